/*
 * Checks rebinding the phone and changing the password for a signed-in account. changePhoneTo
 * walks the bind screen up to the moment before binding. It checks the current number, reveals the
 * bind button, asks for a code for the new phone and types the password. Each bind test then
 * enters a right or a wrong code. The password test ends on the login screen with the stored user
 * cleared.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.BindPhoneActivity;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.activity.ModifiedPasswordActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the bound phone (BindPhoneActivity) and the password (ModifiedPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest {
    private UserInfo user;

    @Before
    public void signedIn() {
        user = TestSupport.signIn("小黑");
    }

    private BindPhoneActivity changePhoneTo(String phone) {
        BindPhoneActivity screen = Ui.start(BindPhoneActivity.class);
        assertEquals(user.getPhone(), Ui.text(screen, R.id.textview_current_num));
        // The bind button stays hidden until the modify button is tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.button_bind).getVisibility());
        Ui.click(screen, R.id.button_modify_phone);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_bind).getVisibility());
        Ui.type(screen, R.id.edittext_phone, phone);
        Ui.click(screen, R.id.button_get_captcha);
        // The code request gets a reply before the sent prompt appears, so the prompt is awaited;
        // the button then counts down in seconds.
        Ui.awaitToast("验证码已发送到" + phone);
        assertTrue(Ui.text(screen, R.id.button_get_captcha).endsWith("秒"));
        Ui.type(screen, R.id.edittext_password, TestSupport.PASSWORD);
        return screen;
    }

    @Test
    public void theNewPhoneIsBoundSavedAndSpread() {
        String phone = TestSupport.newPhone();
        BindPhoneActivity screen = changePhoneTo(phone);
        // The right code is read from the test server by phone.
        Ui.type(screen, R.id.edittext_captcha, TestSupport.server().smsCode(phone));
        Ui.click(screen, R.id.button_bind);
        Ui.awaitToast("绑定成功");
        assertEquals(phone, SessionStore.getInstance().getCurrentUser().getPhone());
        assertTrue(screen.isFinishing());
        // A "user_info_change" broadcast must have been sent for the change to reach other
        // screens; any one among the app's broadcasts is enough.
        assertTrue(shadowOf(GeniusApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(intent -> "user_info_change".equals(intent.getAction())));
    }

    @Test
    public void aWrongCodeIsToldAndCleared() {
        BindPhoneActivity screen = changePhoneTo(TestSupport.newPhone());
        Ui.type(screen, R.id.edittext_captcha, "000000");
        Ui.click(screen, R.id.button_bind);
        Ui.awaitToast("验证码错误");
        // A wrong code empties the code field and leaves the stored phone as it was.
        assertEquals("", Ui.text(screen, R.id.edittext_captcha));
        assertEquals(user.getPhone(), SessionStore.getInstance().getCurrentUser().getPhone());
    }

    @Test
    public void aChangedPasswordNeedsANewLogIn() {
        ModifiedPasswordActivity screen = Ui.start(ModifiedPasswordActivity.class);
        Ui.type(screen, R.id.edittext_old_password, TestSupport.PASSWORD);
        Ui.type(screen, R.id.edittext_new_password, "654321");
        // The confirmation differs from the new password in its last digit, which the screen
        // refuses with a prompt.
        Ui.type(screen, R.id.edittext_confirm_password, "654320");
        Ui.click(screen, R.id.button_ok);
        assertEquals("新密码和确认密码不一致", Ui.toast());

        Ui.type(screen, R.id.edittext_confirm_password, "654321");
        Ui.click(screen, R.id.button_ok);
        // After a successful change the user must log in again: login opens, the stored user is
        // cleared and the screen closes.
        Ui.awaitNext(screen, LoginActivity.class);
        assertEquals("密码更新成功！请重新登录", Ui.toast());
        assertNull(SessionStore.getInstance().getCurrentUser());
        assertTrue(screen.isFinishing());
    }
}
