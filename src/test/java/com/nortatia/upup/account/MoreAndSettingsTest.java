/*
 * Checks the personal centre and the settings screen for a signed-in user: what the centre shows,
 * which screen each row, menu item or button starts, and logging out. opens clicks one view and
 * waits for the given screen to be started. logOut goes through the confirm dialog and checks that
 * the stored user is cleared and settings is finishing. It runs once with the network and once
 * inside TestSupport.offline, so the same assertions must hold when the server call fails.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.AboutActivity;
import com.nortatia.upup.activity.BindPhoneActivity;
import com.nortatia.upup.activity.DynamicListActivity;
import com.nortatia.upup.activity.FeedbackActivity;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.activity.MessageManageActivity;
import com.nortatia.upup.activity.ModifiedPasswordActivity;
import com.nortatia.upup.activity.MoreActivity;
import com.nortatia.upup.activity.MyFriendsActivity;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.activity.SettingActivity;
import com.nortatia.upup.activity.UserInfoActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal centre (MoreActivity) and the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndSettingsTest {
    /**
     * The signed-in account, kept so its id can be compared with the friends screen's extra.
     */
    private UserInfo user;

    @Before
    public void signedIn() {
        user = TestSupport.signIn("小白");
    }

    private static void opens(Activity screen, int id, Class<? extends Activity> next) {
        Ui.click(screen, id);
        Ui.awaitNext(screen, next);
    }

    @Test
    public void thePersonalCentreShowsTheUserAndOpensEachRow() {
        MoreActivity more = Ui.start(MoreActivity.class);
        assertEquals("小白", Ui.text(more, R.id.textview_user_name));
        // A new account is expected with a quality value of 0, the sex icon selected and no VIP
        // mark.
        assertEquals("人品值：0", Ui.text(more, R.id.textview_quality_value));
        assertTrue(more.findViewById(R.id.imageview_sex).isSelected());
        assertFalse(more.findViewById(R.id.imageview_vip).isSelected());
        // The friend-dynamic count is filled in only after start, so it is polled for rather than
        // read once.
        TestSupport.idleUntil(() -> "0".equals(Ui.text(more, R.id.textview_friend_dynamic)));

        opens(more, R.id.rlayout_user, UserInfoActivity.class);
        Ui.click(more, R.id.rlayout_my_friend);
        // The friends screen receives the user's id in its "user_id" extra.
        assertEquals(user.getUserMeta().getId(), Ui.awaitNext(more, MyFriendsActivity.class).getStringExtra("user_id"));
        opens(more, R.id.rlayout_friends_dynamic, DynamicListActivity.class);
        opens(more, R.id.rlayout_my_stuff, MyStuffActivity.class);
        opens(more, R.id.rlayout_questions_or_advices, FeedbackActivity.class);
        // Settings is a menu item, not a view, so it is clicked through the activity shadow.
        shadowOf(more).clickMenuItem(R.id.action_settings);
        Ui.awaitNext(more, SettingActivity.class);
        Ui.click(more, R.id.rlayout_appraise);
        // Rating the app opens a market: URI naming the app's own package, read from the next
        // started intent.
        Intent market = shadowOf(more).getNextStartedActivity();
        assertEquals("market://details?id=" + more.getPackageName(), market.getDataString());
    }

    @Test
    public void settingsOpenTheirScreensAndTellWhyBindingFailed() {
        SettingActivity settings = Ui.start(SettingActivity.class);
        opens(settings, R.id.rlayout_phone, BindPhoneActivity.class);
        opens(settings, R.id.rlayout_password, ModifiedPasswordActivity.class);
        opens(settings, R.id.rlayout_message_manage, MessageManageActivity.class);
        opens(settings, R.id.rlayout_about, AboutActivity.class);
        Ui.click(settings, R.id.imageview_weibo);
        // Weibo binding fails in the test, and the prompt gives the reason.
        assertEquals("绑定失败：无法使用SINA账号登录", Ui.toast());
    }

    private static SettingActivity logOut() {
        SettingActivity settings = Ui.start(SettingActivity.class);
        Ui.click(settings, R.id.button_logout);
        // Logging out goes ahead only after the positive button of the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.awaitNext(settings, LoginActivity.class);
        assertNull(SessionStore.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        return settings;
    }

    @Test
    public void logOutAfterTheConfirm() {
        MoreActivity more = Ui.start(MoreActivity.class);
        logOut();
        // The centre started before logging out also finishes, so logging out closes more than the
        // settings screen.
        assertTrue(more.isFinishing());
    }

    @Test
    public void logOutAlsoWhenTheServerFails() {
        // The same steps and checks run offline, so the user must be cleared and login opened even
        // when the server call fails.
        TestSupport.offline(MoreAndSettingsTest::logOut);
    }
}
