package com.nortatia.upup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.server.ApiServer;
import com.nortatia.upup.util.Md5Util;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the API server stand-in (stubs/server), accounts on it, a signed-in user,
 * and waiting for the server's answers on the main looper.
 */
public final class TestSupport {
    /** The password of every account that newAccount makes. */
    public static final String PASSWORD = "123456";
    private static final ApiServer SERVER = start();
    private static int accounts;

    private TestSupport() {
    }

    private static ApiServer start() {
        try {
            ApiServer server = ApiServer.start();
            System.setProperty("upup.api.base", server.apiBase());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server, started once per JVM, with the app pointed at it (the setting upup.api.base) as
     * soon as this class is used; a test that drives a screen calls this before the screen sends.
     */
    public static ApiServer server() {
        return SERVER;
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
        UserInfo user = newAccount(nickname);
        BasicClientCookie cookie = new BasicClientCookie("sid", server().signIn(user.getPhone()));
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        new PreferencesCookieStore(GeniusApplication.getInstance()).addCookie(cookie);
        SessionStore.getInstance().saveUser(user, true);
        return user;
    }

    /**
     * Idles the main looper until the condition holds: the server answers on a background thread,
     * and the answer is posted to the (paused) main looper. Fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
