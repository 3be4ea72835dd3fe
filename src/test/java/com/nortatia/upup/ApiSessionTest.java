package com.nortatia.upup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.ApiStringCallback;
import com.nortatia.upup.http.ErrorCodes;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The app's http classes and SessionStore against the API server stand-in: sign-up and login, sessions, a plan. */
@RunWith(RobolectricTestRunner.class)
public class ApiSessionTest {

    /** Records what reaches a callback: the JSON of an OK reply, or a FAIL reply's error code. */
    static class Reply extends JsonObjectCallback {
        JSONObject json;
        String errorCode;

        @Override
        public void onJson(JSONObject json) {
            this.json = json;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorCode = error.getMessage();
        }

        boolean done() {
            return json != null || errorCode != null;
        }
    }

    /** Sends a request as the screens do, through HttpUtils with the app's cookie store. */
    private static void send(HttpMethod method, String api, ApiStringCallback callback, String... params) {
        RequestParams requestParams = new RequestParams();
        for (int i = 0; i < params.length; i += 2) {
            if (method == HttpMethod.GET) requestParams.addQueryStringParameter(params[i], params[i + 1]);
            else requestParams.addBodyParameter(params[i], params[i + 1]);
        }
        com.lidroid.xutils.d http = new com.lidroid.xutils.d();
        http.a(new PreferencesCookieStore(GeniusApplication.getInstance()));
        http.send(method, NetworkUtils.buildApiUrl(api), requestParams, callback);
    }

    private static Reply call(HttpMethod method, String api, String... params) {
        Reply reply = new Reply();
        send(method, api, reply, params);
        TestSupport.idleUntil(reply::done);
        return reply;
    }

    @Test
    public void signUpCodeVerifyAndLoginGiveAStoredUser() {
        String phone = TestSupport.newPhone();
        assertNotNull(call(HttpMethod.POST, "get_phone_verify_code", "phone", phone, "usage", "register").json);
        assertEquals(ErrorCodes.VERIFY_FAIL,
                call(HttpMethod.POST, "verify_phone_verify_code", "phone", phone, "code", "x").errorCode);
        String code = TestSupport.server().smsCode(phone);
        assertNotNull(call(HttpMethod.POST, "verify_phone_verify_code", "phone", phone, "code", code).json);
        assertNotNull(call(HttpMethod.POST, "register", "phone", phone, "code", code,
                "password", Md5Util.md5OfString("secret"), "nickname", "小明", "sex", "male").json);

        UserInfo[] loggedIn = new UserInfo[1];
        send(HttpMethod.POST, "login", new ObjectApiCallback<UserInfo>(UserInfo.class, "user_info") {
            @Override
            public void onObject(UserInfo user) {
                SessionStore.getInstance().saveUser(user, true);
                loggedIn[0] = user;
            }
        }, "phone", phone, "password", Md5Util.md5OfString("secret"), "device_type", "android");
        TestSupport.idleUntil(() -> loggedIn[0] != null);

        // Read back from the preferences, not the held copy.
        ReflectionHelpers.setStaticField(SessionStore.class, "currentUser", null);
        UserInfo user = SessionStore.getInstance().loadUser();
        assertEquals(phone, user.getPhone());
        assertEquals("小明", user.getUserMeta().getNickname());
        // The session cookie that login set signs the next request in.
        assertNotNull(call(HttpMethod.GET, "get_my_style_list", "start_index", "1", "count", "-1").json);
    }

    @Test
    public void aRequestWithoutSessionFailsAndOpensLogin() {
        SessionStore.getInstance().clearUser();
        SessionStore.getInstance().saveUser(TestSupport.newAccount("小红"), true);

        assertEquals(ErrorCodes.NOT_LOGIN, call(HttpMethod.GET, "get_my_style_list", "start_index", "1", "count", "-1").errorCode);

        assertNull(SessionStore.getInstance().getCurrentUser());
        Intent next = shadowOf(GeniusApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCreatedPlanShowsInMyPlanList() {
        TestSupport.signIn("小刚");
        String id = call(HttpMethod.POST, "create_style", "title", "每天早起", "image_url", "", "summary", "六点起床",
                "period", "30", "task-0-title", "起床", "task-0-mode", "everyday", "task-0-hour", "6", "task-0-minute", "0",
                "task-0-effect_time", "0", "privacy", "false", "group", "false", "start", "true", "suggest", "false")
                .json.optString("styleid");

        List<List<StyleMeta>> plans = new ArrayList<>();
        send(HttpMethod.GET, "get_my_style_list", new ListApiCallback<StyleMeta>(new TypeToken<ArrayList<StyleMeta>>() {
        }, "style_meta_list") {
            @Override
            public void onList(ArrayList<StyleMeta> list) {
                plans.add(list);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                throw new AssertionError(msg);
            }
        }, "start_index", "1", "count", "-1");
        TestSupport.idleUntil(() -> !plans.isEmpty());

        assertEquals(1, plans.get(0).size());
        assertEquals(id, plans.get(0).get(0).getId());
        assertEquals("每天早起", plans.get(0).get(0).getName());
    }
}
