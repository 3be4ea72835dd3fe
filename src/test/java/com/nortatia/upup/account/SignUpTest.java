/*
 * Checks sign-up from a signed-out start: requesting and checking an SMS code, then the password,
 * category and user-info steps, and the third-party sign-ins that fail. The @Before calls the test
 * server before clearing the stored user. requestCode opens the sign-up screen, asks for a code
 * for a phone and waits for the sent prompt. Codes are read back from the test server by phone, so
 * the tests that need a code use a new phone. Each later step is started by hand from the intent
 * the step before it started, since Robolectric launches no activity by itself.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.PasswordActivity;
import com.nortatia.upup.activity.RegisterActivity;
import com.nortatia.upup.activity.RegisterSelectCategoryActivity;
import com.nortatia.upup.activity.RegisterUserInfoActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Sign-up (RegisterActivity and the steps after it) and the third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void signedOut() {
        // Its result is unused; the call is made before any screen starts.
        TestSupport.server();
        SessionStore.getInstance().clearUser();
    }

    /** Requests a sign-up code for the phone on the sign-up screen. */
    private static RegisterActivity requestCode(String phone) {
        RegisterActivity register = Ui.start(RegisterActivity.class);
        Ui.type(register, R.id.edittext_phone, phone);
        Ui.click(register, R.id.button_get_captcha);
        Ui.awaitToast("验证码已发送到" + phone);
        return register;
    }

    @Test
    public void aCodeIsSentCountedDownAndVerified() {
        String phone = TestSupport.newPhone();
        RegisterActivity register = requestCode(phone);
        Button button = register.findViewById(R.id.button_get_captcha);
        // While the count runs the button can't be clicked and shows the seconds left. After 61
        // seconds of idled main-looper time the count has ended, and the button reads resend and
        // can be clicked again.
        assertFalse(button.isClickable());
        assertTrue(button.getText().toString().endsWith("秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isClickable());

        String code = TestSupport.server().smsCode(phone);
        Ui.type(register, R.id.edittext_captcha, code);
        Ui.click(register, R.id.button_register);
        // The checked phone and code are handed on to the password step as extras.
        Intent next = Ui.awaitNext(register, PasswordActivity.class);
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(code, next.getStringExtra("captcha"));
    }

    @Test
    public void refusedPhonesAndCodesAreTold() {
        RegisterActivity register = Ui.start(RegisterActivity.class);
        Ui.type(register, R.id.edittext_phone, "12345");
        Ui.click(register, R.id.button_get_captcha);
        // A five-digit phone is refused before any code is asked for.
        assertEquals("请输入正确的手机号", Ui.toast());

        // The phone of an existing account is used to reach the already-registered reply.
        Ui.type(register, R.id.edittext_phone, TestSupport.newAccount("老用户").getPhone());
        ConnectivityManager connectivity = (ConnectivityManager) GeniusApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen reports no connection. The saved NetworkInfo is then
        // restored, so the next click gets the server's registered-phone reply.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Ui.click(register, R.id.button_get_captcha);
        assertEquals("没有联网，请联网后重试", Ui.toast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Ui.click(register, R.id.button_get_captcha);
        Ui.awaitToast("该手机号已被注册");

        Ui.type(register, R.id.edittext_phone, TestSupport.newPhone());
        // A new phone with a wrong code is refused and no next step is started.
        Ui.type(register, R.id.edittext_captcha, "000000");
        Ui.click(register, R.id.button_register);
        Ui.awaitToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theStepsAfterTheCodeMakeTheAccountAndOpenTheMainScreen() {
        String phone = TestSupport.newPhone();
        requestCode(phone);
        PasswordActivity password = Ui.start(PasswordActivity.class, new Intent()
                .putExtra("phone", phone).putExtra("captcha", TestSupport.server().smsCode(phone)));
        Ui.click(password, R.id.button_next);
        assertEquals("请输入密码", Ui.toast());
        Ui.type(password, R.id.edittext_password, TestSupport.PASSWORD);
        Ui.click(password, R.id.button_next);

        RegisterSelectCategoryActivity categories = Ui.start(RegisterSelectCategoryActivity.class,
                Ui.awaitNext(password, RegisterSelectCategoryActivity.class));
        GridView grid = categories.findViewById(R.id.gridview_category);
        // The categories load after start, so the test waits for the grid's adapter.
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        assertEquals("运动", grid.getAdapter().getItem(1));
        // Picking positions 1 and 3 joins their names with 、, giving 运动、兴趣, where position 1 is
        // 运动.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        assertEquals("运动、兴趣", Ui.text(categories, R.id.textview_selected));
        Ui.click(categories, R.id.button_next);

        RegisterUserInfoActivity info = Ui.start(RegisterUserInfoActivity.class,
                Ui.awaitNext(categories, RegisterUserInfoActivity.class));
        Ui.type(info, R.id.edittext_nickname, "新用户");
        Ui.click(info, R.id.radio_button_female);
        Ui.type(info, R.id.edittext_age, "20");
        Ui.click(info, R.id.button_finish);

        Ui.awaitNext(info, MainActivity.class);
        UserInfo user = SessionStore.getInstance().getCurrentUser();
        assertEquals(phone, user.getPhone());
        assertEquals("新用户", user.getUserMeta().getNickname());
        assertEquals(EnumData.Sex.FEMALE, user.getUserMeta().getSex());
        assertEquals("20", user.getAge());
        // Every sign-up step is finishing once the main screen has been started.
        assertTrue(password.isFinishing() && categories.isFinishing() && info.isFinishing());
    }

    @Test
    public void thirdPartySignInEndsInTheFailureShown() {
        // QQ and WeChat sign-in both fail in the test, and each prompt names its platform.
        Ui.click(Ui.start(RegisterActivity.class), R.id.llayout_login_qq);
        assertEquals("无法使用QQ账号登录", Ui.toast());
        Ui.click(Ui.start(LoginActivity.class), R.id.llayout_login_wechat);
        assertEquals("无法使用WEIXIN账号登录", Ui.toast());
    }
}
