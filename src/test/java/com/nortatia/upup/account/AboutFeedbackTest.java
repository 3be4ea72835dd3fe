/*
 * Runs the feedback, about, web page and notification-switch screens with a signed-in user and
 * checks what each one shows, starts or saves. Every test starts its screen fresh after the
 * @Before sign-in, drives it with clicks and typed text, and asserts on prompts, dialogs, started
 * intents or stored state. Two private helpers read state the screens don't expose. One searches
 * the window manager's root views for the loading bar. The other asks the server for the user's
 * mask through the screen's own HTTP client. The property set in the update test is process-wide,
 * so it is cleared in a finally block.
 */
package com.nortatia.upup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.AboutActivity;
import com.nortatia.upup.activity.FeedbackActivity;
import com.nortatia.upup.activity.MessageManageActivity;
import com.nortatia.upup.activity.WebViewActivity;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.NetworkUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** Feedback, About (version, update check, user agreement), the web page and the notification switches. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @Before
    public void signedIn() {
        TestSupport.signIn("小绿");
    }

    @Test
    public void feedbackNeedsTextAndIsConfirmed() {
        FeedbackActivity feedback = Ui.start(FeedbackActivity.class);
        // Tapping OK with the content empty must give the prompt; the later awaited success shows
        // the same button works once text is there.
        Ui.click(feedback, R.id.toolbar_ok);
        assertEquals("请输入您的建议或反馈", Ui.toast());
        Ui.type(feedback, R.id.edittext_content, "希望增加夜间模式");
        Ui.type(feedback, R.id.edittext_contact, "qq 10000");
        Ui.click(feedback, R.id.toolbar_ok);
        // Success arrives only after a server reply, so it is awaited rather than read at once,
        // and the screen then closes itself.
        Ui.awaitToast("反馈成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheAgreement() {
        AboutActivity about = Ui.start(AboutActivity.class);
        // The expected label pins version 1.0 behind the fixed prefix.
        assertEquals("版本：1.0", Ui.text(about, R.id.textview_version));
        Ui.click(about, R.id.button_update);
        // With no version property set, the first check finds nothing newer and says so.
        assertEquals("已经是最新版本", Ui.toast());

        // Setting the property to version code 999 makes the second check report a newer version.
        // The finally clears the property even if the click throws, so later tests in the same JVM
        // see no update.
        System.setProperty("umeng.update.version_code", "999");
        try {
            Ui.click(about, R.id.button_update);
        } finally {
            System.clearProperty("umeng.update.version_code");
        }
        // The dialog is checked after the property is cleared, so it must have been built during
        // the click itself.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Ui.click(about, R.id.button_protocol);
        // The agreement opens in the generic web screen, which gets its title through the "title"
        // extra.
        Intent web = Ui.awaitNext(about, WebViewActivity.class);
        assertEquals("用户协议", web.getStringExtra("title"));
    }

    /** Whether a loading popup of the screen is up. */
    private static boolean loading(Activity screen) {
        // Popups are separate windows, not children of the activity's view tree. Every root view
        // the shadowed window manager holds is therefore searched for the progress bar, and false
        // is returned when none has it, including when no popup is open.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            if (root.findViewById(R.id.progress_linear) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWebPageShowsItsTitleAndLoadingWhileItLoads() {
        // The URL is the test server's API base plus the page name; the screen reads both it and
        // the title from its starting intent.
        String url = TestSupport.server().apiBase() + "user_protocol";
        WebViewActivity screen = Ui.start(WebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "用户协议"));
        assertEquals("用户协议", Ui.text(screen, R.id.toolbar_title));
        WebView page = screen.findViewById(R.id.custom_webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // The shadow WebView fetches nothing, so the client's start and finish callbacks are fired
        // by hand. Idling the main looper for a second after each one lets any posted show or
        // dismiss of the popup run before the check.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(loading(screen));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading(screen));
    }

    /** The message mask the server keeps for the user. */
    private static String serversMask(MessageManageActivity screen) {
        RequestParams params = new RequestParams();
        // The lookup is keyed by the screen's logged-in user id.
        params.addQueryStringParameter("userid", screen.getLoginUserId());
        String[] mask = new String[1];
        screen.getHttpUtils().send(HttpRequest.HttpMethod.GET, NetworkUtils.buildApiUrl("get_user_info_by_user"), params,
                new JsonObjectCallback() {
                    @Override
                    public void onJson(JSONObject json) {
                        mask[0] = json.optJSONObject("user_info").optString("message_mask");
                    }
                });
        // The callback fills the one-slot array, which lets the anonymous class hand a value back
        // to this method; the test idles until the slot is set.
        TestSupport.idleUntil(() -> mask[0] != null);
        return mask[0];
    }

    @Test
    public void notificationSwitchesFollowTheMaskAndAreKept() {
        MessageManageActivity screen = Ui.start(MessageManageActivity.class);
        Switch praise = screen.findViewById(R.id.switch_praise_message);
        assertTrue(praise.isChecked());
        // Clicking the praise switch turns it off and changes the stored user's mask to "2" at
        // once, before the server is checked.
        praise.performClick();
        assertEquals("2", SessionStore.getInstance().getCurrentUser().getMessageMask());
        MessageManageActivity sent = screen;
        // The lambda needs an effectively final variable, and screen is reassigned below, hence
        // sent. Each poll makes a new GET, until the server copy also reads "2".
        TestSupport.idleUntil(() -> "2".equals(serversMask(sent)));

        // A new screen shows the switches as built from the saved mask: praise off, concern and
        // reply still on.
        screen = Ui.start(MessageManageActivity.class);
        assertTrue(((Switch) screen.findViewById(R.id.switch_concern_message)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.switch_praise_message)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.switch_reply_message)).isChecked());
    }
}
