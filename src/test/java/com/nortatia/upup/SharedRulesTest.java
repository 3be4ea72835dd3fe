/*
 * Checks, under Robolectric, how shared app classes behave. The session store saves, reloads and
 * clears the user, and TimeFormatter gives texts for post times relative to now. A server list
 * reply with lower-case enum values is parsed through ListApiCallback, and the default API base
 * address is checked. The MD5 of a mapped file must match the string hash and leave the file
 * closed. Tests that change JVM-wide settings, the default time zone and the upup.api.base
 * property, put them back in finally blocks.
 */
package com.nortatia.upup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Message;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.TimeFormatter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules of the shared classes that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** Log-in keeps the user, a new start reads it back, log-out leaves no user behind. */
    @Test
    public void sessionStoreKeepsReloadsAndClearsTheUser() {
        GeniusApplication app = (GeniusApplication) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserMeta(new UserMeta("7", "小明", EnumData.Sex.FEMALE, "", EnumData.Relation.SELF));
        SessionStore.getInstance().saveUser(user, true);

        // a new start of the app: nothing held in memory, the user comes from the preferences
        ReflectionHelpers.setStaticField(SessionStore.class, "currentUser", null);
        UserInfo loaded = app.getUserInfo();
        assertEquals("7", loaded.getUserMeta().getId());
        assertEquals("小明", loaded.getUserMeta().getNickname());
        assertEquals(EnumData.Sex.FEMALE, loaded.getUserMeta().getSex());

        SessionStore.getInstance().clearUser();
        assertNull(app.getUserInfo());
        // A second read checks that the first, empty read cached nothing.
        assertNull("no blank user is kept after reading the empty store", app.getUserInfo());
        assertNull(SessionStore.getInstance().getCurrentUser());
    }

    @Test
    public void postTimeTexts() {
        // Saved so the finally block can restore the JVM default for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone in which it is now about noon, so that the times below fall on today
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Minutes since UTC midnight, e.g. 09:30 UTC gives 570.
            int minutesOfDay = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
            // The offset is (720 − 570) minutes = 9,000,000 ms, which puts local time at noon, so
            // 3 hours back and 1 hour ahead stay on the same local day.
            TimeZone.setDefault(new SimpleTimeZone((12 * 60 - minutesOfDay) * 60000, "noon"));
            Context context = RuntimeEnvironment.getApplication();
            long now = System.currentTimeMillis();

            // Ten seconds back gives the just-now text, and five minutes and one second back gives
            // the five-minutes-ago text.
            assertEquals("刚刚", TimeFormatter.formatPostTime(context, now - 10 * 1000));
            assertEquals("5分钟前", TimeFormatter.formatPostTime(context, now - 5 * 60 * 1000 - 1000));
            long earlierToday = now - 3 * 60 * 60 * 1000;
            assertEquals(format("HH:mm", earlierToday), TimeFormatter.formatPostTime(context, earlierToday));
            long laterToday = now + 60 * 60 * 1000;
            // A time later today is shown with its date, not as a time alone.
            assertEquals(format("MM月dd日 HH:mm", laterToday), TimeFormatter.formatPostTime(context, laterToday));
            long twoDaysAgo = now - 2 * 24 * 60 * 60 * 1000;
            // A time two days back shows the date only.
            assertEquals(format("MM月dd日", twoDaysAgo), TimeFormatter.formatPostTime(context, twoDaysAgo));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The enums come in lower case, as the server writes them and the app sends them. */
    @Test
    public void beanWithEnumsReadFromTheServersJson() {
        final ArrayList<Message> received = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the ArrayList<Message> type for Gson, and
        // "message_list" names the key that holds the list. handleData is fed the reply text
        // directly, so no request is made.
        new ListApiCallback<Message>(new TypeToken<ArrayList<Message>>() {}, "message_list") {
            @Override
            public void onList(ArrayList<Message> list) {
                received.addAll(list);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        }.handleData("{\"status\":\"OK\",\"message_list\":[{\"id\":\"3\",\"type\":\"apply_friend\","
                + "\"timestamp\":1700000000000,\"user_meta\":{\"id\":\"9\",\"nickname\":\"阿花\","
                + "\"sex\":\"female\",\"relation\":\"fans\",\"title\":\"da_ren\"},"
                + "\"dynamic_info\":{\"id\":\"5\",\"media_type\":\"image\",\"praise_num\":\"2\",\"is_praised\":true}}]}");

        // get(0) throws if onList was never called, which fails the test.
        Message message = received.get(0);
        assertEquals(EnumData.MessageType.APPLY_FRIEND, message.getType());
        assertEquals(EnumData.Sex.FEMALE, message.getUserMeta().getSex());
        assertEquals(EnumData.Relation.FANS, message.getUserMeta().getRelation());
        assertEquals(EnumData.UserTitle.DA_REN, message.getUserMeta().getTitle());
        assertEquals(EnumData.MediaType.IMAGE, message.getDynamicInfo().getMediaType());
        // praise_num stays the string it was sent as.
        assertEquals("2", message.getDynamicInfo().getPraiseNum());
        assertTrue(message.getDynamicInfo().isPraised());
    }

    /** Unset, the setting leaves the app's own live address, which is reached over HTTPS. */
    @Test
    public void theLiveApiAddressIsHttps() {
        String base = System.getProperty("upup.api.base");
        // Cleared so buildApiUrl falls back to its built-in base. The finally block puts back any
        // value that TestSupport had set.
        System.clearProperty("upup.api.base");
        try {
            assertEquals("https://www.appserver.example/api/login", NetworkUtils.buildApiUrl("login"));
        } finally {
            if (base != null) System.setProperty("upup.api.base", base);
        }
    }

    @Test
    public void aMappedFileIsHashedAndLeftClosed() throws Exception {
        // The temp file is created on disk, so the hash below reads it through a file mapping.
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "upup".getBytes());
        assertEquals(Md5Util.md5OfString("upup"), Md5Util.md5OfMappedFile(file));
        // On Linux, each entry under /proc/self/fd links to a file this process holds open, and
        // none may point at the hashed file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor closed between the listing and this read throws and is skipped.
                assertNotEquals(file.toPath(), Files.readSymbolicLink(fd.toPath()));
            } catch (IOException closedMeanwhile) {
            }
        }
    }

    private static String format(String pattern, long time) {
        // Formats in the JVM default zone, which is also set for TimeFormatter above, so expected
        // and actual texts agree.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
