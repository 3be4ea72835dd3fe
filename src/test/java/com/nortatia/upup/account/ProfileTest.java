/*
 * Checks edits to the signed-in user's own profile: each is made through a dialog, awaited until
 * its label shows it, and read back from the stored user. editIn takes the most recent alert
 * dialog and sets its text field, so it must run after the click that opens the dialog. awaitText
 * polls because a label changes only after the server has answered. The avatar test feeds in a
 * gallery result, then fetches the stored thumbnail URL over HTTP.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.MoreActivity;
import com.nortatia.upup.activity.UserInfoActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The own profile (UserInfoActivity): each change saved on the server, shown, and spread to the screens showing the user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private UserInfoActivity profile;

    @Before
    public void signedIn() {
        TestSupport.signIn("小红");
        profile = Ui.start(UserInfoActivity.class);
    }

    private static AlertDialog editIn(String text) {
        // Only the most recent alert dialog is touched; calling this before the right dialog opens
        // would edit an older one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_content)).setText(text);
        return dialog;
    }

    private void awaitText(int id, String text) {
        TestSupport.idleUntil(() -> text.equals(Ui.text(profile, id)));
    }

    @Test
    public void nicknameSexAndAgeAreSavedShownAndSpread() {
        MoreActivity more = Ui.start(MoreActivity.class);
        assertEquals("小红", Ui.text(profile, R.id.textview_nickname));
        assertEquals("男", Ui.text(profile, R.id.textview_sex));

        Ui.click(profile, R.id.rlayout_nickname);
        AlertDialog dialog = editIn("一二三四五六七八九十一二三");
        // Thirteen characters are typed; the field keeps 12 and shows the limit.
        assertEquals("昵称最多12个字", Ui.toast());
        assertEquals(12, ((EditText) dialog.findViewById(R.id.edittext_content)).length());
        editIn("小红帽").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitText(R.id.textview_nickname, "小红帽");
        // The centre started at the top must show the new nickname too, so the change is spread
        // beyond this screen.
        TestSupport.idleUntil(() -> "小红帽".equals(Ui.text(more, R.id.textview_user_name)));

        Ui.click(profile, R.id.rlayout_sex);
        // Item 1 of the sex list gives female: the label reads 女 and the stored sex is FEMALE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        awaitText(R.id.textview_sex, "女");

        Ui.click(profile, R.id.rlayout_age);
        dialog = editIn("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An age of 5 lies outside the allowed 6 to 80, so a prompt appears and the dialog stays
        // open; 30 is accepted and closes it.
        assertEquals("年龄必须在6岁~80岁", Ui.toast());
        assertTrue(dialog.isShowing());
        editIn("30").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        awaitText(R.id.textview_age, "30");

        // After all three edits the stored user holds each new value, with the age kept as a
        // string.
        UserInfo saved = SessionStore.getInstance().getCurrentUser();
        assertEquals("小红帽", saved.getUserMeta().getNickname());
        assertEquals(EnumData.Sex.FEMALE, saved.getUserMeta().getSex());
        assertEquals("30", saved.getAge());
    }

    @Test
    public void aPickedAvatarIsUploadedToTheServersImageStoreAndSaved() throws Exception {
        Ui.click(profile, R.id.rlayout_icon);
        // The negative button leads to the gallery pick, shown by the ACTION_GET_CONTENT intent;
        // idling the looper lets that start run first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves three bytes as the picked picture's data, which the
        // upload reads.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

        // Upload and save finish after the result, so the test waits until the stored thumbnail
        // URL is no longer empty.
        TestSupport.idleUntil(() -> !SessionStore.getInstance().getCurrentUser().getUserMeta().getImageThumb().isEmpty());
        String url = SessionStore.getInstance().getCurrentUser().getUserMeta().getImageThumb();
        // The URL is fetched over plain HTTP to show the server stores the image and serves it
        // back with status 200 and a non-empty body.
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(image.getInputStream().readAllBytes().length > 0);
    }
}
