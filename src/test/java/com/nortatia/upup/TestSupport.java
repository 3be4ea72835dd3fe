package com.nortatia.upup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.server.ApiServer;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the API server stand-in (stubs/server), accounts on it, a signed-in user,
 * and waiting for the server's answers on the main looper.
 */
public final class TestSupport {
    /** The password of every account that newAccount makes. */
    public static final String PASSWORD = "123456";
    private static int accounts;

    private TestSupport() {
    }

    /**
     * The application of every test (robolectric.properties): each test starts as the app does on
     * a phone just touched, with an empty server of its own and the app's static state as at its
     * start; what its screens left running in the background ends with it.
     */
    public static class App extends GeniusApplication implements TestLifecycleApplication {
        /** The app's background tasks (AsyncTask), one after another as AsyncTask runs them. */
        private ExecutorService tasks;

        @Override
        public void beforeTest(Method method) {
            ApiServer.stop();
            server();
            ReflectionHelpers.setStaticField(SessionStore.class, "instance", null);
            ReflectionHelpers.setStaticField(SessionStore.class, "currentUser", null);
            ReflectionHelpers.setStaticField(AppNavigator.class, "lastClickTime", 0L);
            ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
            tasks = Executors.newSingleThreadExecutor();
            ShadowPausedAsyncTask.overrideExecutor(tasks);
            ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        }

        @Override
        public void prepareTest(Object test) {
        }

        @Override
        public void afterTest(Method method) {
            tasks.shutdownNow();
            try {
                tasks.awaitTermination(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet(ReflectionHelpers.getStaticField(HttpUtils.class, "EXECUTOR"));
            quiet(ReflectionHelpers.getStaticField(BitmapUtils.class, "EXECUTOR"));
            ApiServer.stop();
        }

        /** Waits until the pool's threads have run what they were given (their answers are left unread). */
        private static void quiet(ThreadPoolExecutor pool) {
            long end = System.currentTimeMillis() + 30000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(5000000);
            }
        }
    }

    /** Runs the steps with the server out of reach. */
    public static void offline(Runnable steps) {
        System.setProperty("upup.api.base", "http://127.0.0.1:1/api/");
        try {
            steps.run();
        } finally {
            System.setProperty("upup.api.base", TestSupport.server().apiBase());
        }
    }

    /** The server of this test, with the app pointed at it (the setting upup.api.base). */
    public static ApiServer server() {
        try {
            ApiServer server = ApiServer.start();
            System.setProperty("upup.api.base", server.apiBase());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number that no account of this JVM has. */
    public static synchronized String newPhone() {
        return String.format("139%08d", ++accounts);
    }

    /** Makes an account on the server, with PASSWORD, signed out; its user_meta holds its id. */
    public static UserInfo newAccount(String nickname) {
        String json = server().createUser(newPhone(), Md5Util.md5OfString(PASSWORD), nickname);
        return new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Makes an account and signs it in as the login screen does: the user in SessionStore, the
     * session cookie in the app's cookie store.
     */
    public static UserInfo signIn(String nickname) {
        return signIn(newAccount(nickname));
    }

    /** Signs the account in (again), as signIn(String) does for a new one. */
    public static UserInfo signIn(UserInfo user) {
        BasicClientCookie cookie = new BasicClientCookie("sid", server().signIn(user.getPhone()));
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        new PreferencesCookieStore(GeniusApplication.getInstance()).addCookie(cookie);
        SessionStore.getInstance().saveUser(user, true);
        return user;
    }

    /** A POST of name/value pairs through the app's HttpUtils, as the signed-in user; fails the test on a FAIL reply. */
    public static JSONObject post(String api, String... params) {
        RequestParams body = new RequestParams();
        for (int i = 0; i < params.length; i += 2) body.addBodyParameter(params[i], params[i + 1]);
        JSONObject[] json = new JSONObject[1];
        String[] error = new String[1];
        HttpUtils http = new HttpUtils();
        http.configCookieStore(new PreferencesCookieStore(GeniusApplication.getInstance()));
        http.send(HttpMethod.POST, NetworkUtils.buildApiUrl(api), body, new JsonObjectCallback() {
            @Override
            public void onJson(JSONObject j) {
                json[0] = j;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                error[0] = api + ": " + msg;
            }
        });
        idleUntil(() -> json[0] != null || error[0] != null);
        if (error[0] != null) throw new AssertionError(error[0]);
        return json[0];
    }

    /** Idles the main looper until the app's requests are all answered and the answers shown, as a page that has loaded. */
    public static void settle() {
        ThreadPoolExecutor http = ReflectionHelpers.getStaticField(HttpUtils.class, "EXECUTOR");
        idleUntil(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** As idleUntil, with the main looper's clock moving on, for what the screens do later (popups, toasts). */
    public static void until(BooleanSupplier condition) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Idles the main looper until the condition holds: the server answers on a background thread,
     * and the answer is posted to the (paused) main looper. Fails after 30 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the server in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
