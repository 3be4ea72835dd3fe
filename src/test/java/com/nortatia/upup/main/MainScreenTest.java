/*
 * Robolectric tests of MainActivity as seen by a freshly signed-in user: the toolbar's name and
 * VIP mark, the unread-message dot, the two-press back exit, the update check and the kept-alive
 * ForegroundService, the tabs and their reminder badge, and the push receivers. Server data is
 * made with Api under a separate session, so it reaches the screen only through the app's own
 * requests, which the tests wait for with TestSupport.idleUntil or settle. Broadcasts and posted
 * work run only when the main looper is idled, so most steps that send or wait idle it explicitly.
 * MainTabsTest imports the static helpers defined here.
 */
package com.nortatia.upup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.DirectMessageActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.RemindDetailedActivity;
import com.nortatia.upup.activity.UserInfoActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.service.ForegroundService;
import com.nortatia.upup.view.BadgeView;
import com.nortatia.upup.view.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The main screen: its toolbar, the message badge, leaving with back, what it starts, its tabs; the receivers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private UserInfo me;

    @Before
    public void signIn() {
        me = TestSupport.signIn("小明");
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the test reads them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String nextScreen(Activity screen) {
        // getNextStartedActivity removes the Intent it returns, so two calls in a row see two
        // different starts; it gives null when nothing was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The badge put somewhere under the view, or null. */
    static BadgeView badgeIn(View view) {
        // Searches depth-first in child order and returns the first BadgeView met; the view itself
        // counts.
        if (view instanceof BadgeView) return (BadgeView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView badge = badgeIn(((ViewGroup) view).getChildAt(i));
            if (badge != null) return badge;
        }
        return null;
    }

    static boolean shows(BadgeView badge) {
        // False both when there is no badge and when a badge exists but is hidden.
        return badge != null && badge.getVisibility() == View.VISIBLE;
    }

    @Test
    public void toolbarShowsTheUserOpensTheProfileAndFollowsAChange() {
        // The title is saved with the session before the activity starts, so the VIP mark is
        // visible from the first draw.
        me.getUserMeta().setTitle(EnumData.UserTitle.DA_REN);
        SessionStore.getInstance().saveUser(me, true);
        MainActivity main = start(MainActivity.class);
        assertEquals("小明", text(main, R.id.toolbar_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageview_vip).getVisibility());

        main.findViewById(R.id.imagebutton_user_icon).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextScreen(main));
        // The toolbar title opens the profile just as the icon does; the icon's Intent was already
        // consumed by the previous check.
        main.findViewById(R.id.toolbar_title).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextScreen(main));

        me.getUserMeta().setNickname("大明");
        me.getUserMeta().setTitle(null);
        SessionStore.getInstance().saveUserInfo(me);
        // The change is saved first and then announced; on the broadcast the screen shows the
        // saved user, and the null title hides the VIP mark.
        main.sendBroadcast(new Intent("user_info_change"));
        // Idling the main looper is what delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大明", text(main, R.id.toolbar_title));
        assertEquals(View.GONE, main.findViewById(R.id.imageview_vip).getVisibility());
    }

    @Test
    public void newMessagesPutADotOnTheMessageIconUntilTheyAreRead() throws Exception {
        // A second account calls do_concern_user with my id, which the test expects to give me an
        // unread message.
        Api.as(TestSupport.newAccount("粉丝"), "do_concern_user", "userid", me.getUserMeta().getId());
        MainActivity main = start(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TestSupport.idleUntil(() -> shows(badgeIn(toolbar)));

        ((ViewGroup) badgeIn(toolbar).getParent()).getChildAt(0).performClick();
        // The click target is the first child of the badge's parent, the message icon under the
        // dot.
        assertEquals(DirectMessageActivity.class.getName(), nextScreen(main));
        DirectMessageActivity messages = start(DirectMessageActivity.class);
        // Waiting until a message row shows lets the messages screen load them, after which a new
        // main screen finds nothing unread.
        TestSupport.idleUntil(() -> messages.findViewById(R.id.item_name) != null);

        MainActivity again = start(MainActivity.class);
        Toolbar againToolbar = again.findViewById(R.id.toolbar);
        // settle lets the new screen's message check finish before the badge is read.
        TestSupport.settle();
        assertFalse(shows(badgeIn(againToolbar)));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast and opens the two-second window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms runs the posted reset past the window, so the next press counts as a
        // first press again and the screen stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // A press right after the previous one falls inside the window and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // a screen collected before its two seconds are up leaves the pending reset nothing to do
        MainActivity gone = start(MainActivity.class);
        gone.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // exitHandler and its activityRef are private and reached by reflection; clearing the
        // reference leaves the handler as it would be once the activity has been garbage
        // collected.
        Object exitHandler = ReflectionHelpers.getField(gone, "exitHandler");
        ((java.lang.ref.Reference<?>) ReflectionHelpers.getField(exitHandler, "activityRef")).clear();
        // The test passes if the pending reset runs with an empty reference and throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void startChecksForAnUpdateAndKeepsTheServiceRunning() {
        // A version code far above the app's makes the update check report a new version; the
        // finally block clears it so it cannot reach other tests, even if start throws.
        System.setProperty("umeng.update.version_code", "9999");
        try {
            start(MainActivity.class);
        } finally {
            System.clearProperty("umeng.update.version_code");
        }
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Application app = RuntimeEnvironment.getApplication();
        // Starting the main screen also starts ForegroundService.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Destroying the service leads to a new start request for it, which is seen after the
        // looper runs.
        Robolectric.buildService(ForegroundService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A boot-completed broadcast starts the service as well; each getNextStartedService call
        // consumes one start, so each assertion sees a new one.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tabsOpenOnPlansAndFollowTapsAndSwipes() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        SlidingTabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // The pager opens on index 1, the plans tab, which sits between reminders and dynamics.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("提醒", ((TextView) tabs.getTabView(0)).getText().toString());
        assertEquals("动态", ((TextView) tabs.getTabView(2)).getText().toString());

        tabs.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // A drag from x 10 to width - 10 over 150 ms moves right; the first move, to x 100, passes
        // the touch slop, and the swipe turns from page 2 back to page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, pager.getWidth() - 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, pager.getWidth() - 10, y, 0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aBadgeMarksTheRemindersTabWhileRemindersExistUntilItIsVisited() throws Exception {
        // Api.plan gives the plan a daily task at 23:59, so today has a reminder and the reminders
        // tab gets a badge.
        Api.plan(me, "早起");
        MainActivity main = start(MainActivity.class);
        SlidingTabLayout tabs = main.findViewById(R.id.sliding_tabs);
        TestSupport.idleUntil(() -> shows(badgeIn(tabs)));

        BadgeView badge = badgeIn(tabs);
        ((ViewGroup) badge.getParent()).getChildAt(0).performClick();
        assertFalse(shows(badge));
        assertFalse(GeniusApplication.getInstance().isDebug());
    }

    @Test
    public void noBadgeOnTheRemindersTabWithoutReminders() {
        MainActivity main = start(MainActivity.class);
        // The no-reminder text shows that the reminder load has finished, so the missing badge is
        // not just a load still running.
        TestSupport.idleUntil(() -> main.findViewById(R.id.textview_no_remind).getVisibility() == View.VISIBLE);
        // The check is for null rather than hidden: no BadgeView is added at all.
        assertNull(badgeIn(main.findViewById(R.id.sliding_tabs)));
    }

    @Test
    public void pushOpensTheMainScreenOrTheRemindedPlan() {
        Application app = RuntimeEnvironment.getApplication();
        // The JPush actions are sent with the app's package as category; a custom message opens
        // the main screen.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.nortatia.upup")
                .putExtra("cn.jpush.android.MESSAGE", "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // An opened notification of type remind opens that plan's reminder detail and passes its
        // style_id.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.nortatia.upup")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"remind\",\"style_id\":\"7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("style_id"));

        // Any other type, here news, starts nothing.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.nortatia.upup")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"news\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
