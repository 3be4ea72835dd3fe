/*
 * Checks logging in from a signed-out start and the sign-out that a dead session forces. The
 * @Before clears the stored user, makes a new account and opens the login screen, which every test
 * then uses. logIn fills in phone and password, taps login and returns the waiting dialog. Tests
 * use it to check that the dialog closes once the reply has come.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.FeedbackActivity;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.SettingActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in with phone and password, and being sent back to it when the session is gone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private UserInfo account;
    private LoginActivity login;

    @Before
    public void signedOut() {
        SessionStore.getInstance().clearUser();
        account = TestSupport.newAccount("小明");
        login = Ui.start(LoginActivity.class);
    }

    private Dialog logIn(String password) {
        Ui.type(login, R.id.edittext_name, account.getPhone());
        Ui.type(login, R.id.edittext_password, password);
        Ui.click(login, R.id.button_login);
        // The waiting dialog must be up right after the click, which shows the login went on past
        // the local checks.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        return waiting;
    }

    @Test
    public void logInStoresTheUserAndOpensTheMainScreen() {
        // A four-digit name fails the phone-format check and gets its prompt.
        Ui.type(login, R.id.edittext_name, "1234");
        Ui.click(login, R.id.button_login);
        assertEquals("请输入正确的手机号码", Ui.toast());

        Dialog waiting = logIn(TestSupport.PASSWORD);
        Ui.awaitNext(login, MainActivity.class);
        assertEquals("登录成功！！", Ui.toast());
        // The waiting dialog is dismissed on success as well as on the failure below.
        assertFalse(waiting.isShowing());
        assertEquals(account.getPhone(), SessionStore.getInstance().getCurrentUser().getPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Dialog waiting = logIn("wrong");
        Ui.awaitToast("密码错误");
        assertFalse(waiting.isShowing());
        // On a wrong password nothing is started and no user is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SessionStore.getInstance().getCurrentUser());
    }

    /** A request without a session: the server's not-logged-in FAIL signs the user out (ApiStringCallback). */
    @Test
    public void aDeadSessionFinishesEveryScreenAndOpensLogIn() {
        TestSupport.signIn("小刚");
        SettingActivity settings = Ui.start(SettingActivity.class);
        FeedbackActivity feedback = Ui.start(FeedbackActivity.class);
        // Clearing the app's persisted cookies drops the session while the stored user stays, so
        // the feedback request is sent without it.
        new PreferencesCookieStore(GeniusApplication.getInstance()).clear();

        Ui.type(feedback, R.id.edittext_content, "很好用");
        Ui.click(feedback, R.id.toolbar_ok);
        // The sign-out happens after the reply, so the test waits for settings, a screen the
        // request never came from, to finish. The login screen opened in @Before is finishing too.
        TestSupport.idleUntil(settings::isFinishing);
        assertTrue(feedback.isFinishing() && login.isFinishing());
        assertNull(SessionStore.getInstance().getCurrentUser());
        // Every activity is finishing by now, so the new login screen is looked up on the
        // application.
        Intent next = shadowOf(GeniusApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
