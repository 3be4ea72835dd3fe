/*
 * Keeps the logged-in user in shared preferences as a string encoded by Base64Serializer, and
 * caches it in a static field so every SessionStore instance sees the same in-memory user.
 * loadUser fills the cache from storage on first use. The save methods write through and set the
 * cache. clearUser blanks the stored user, clears the saved cookies and drops the cache.
 */
package com.nortatia.upup.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.Base64Serializer;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class SessionStore {
    public static final String USER_INFO_KEY= "KEY_NAME";
    public static final String USER_FLAG_KEY= "KEY_TYPE";
    private static SessionStore instance;
    private SharedPreferences prefs;
    /**
     * getCurrentUser reads only this cache, so it is null until loadUser, saveUser or saveUserInfo
     * runs in this process.
     */
    private static UserInfo currentUser = null;

    /**
     * Built lazily on the application context; synchronized so that concurrent first calls create
     * one instance.
     */
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore(GeniusApplication.getInstance());
        }
        return instance;
    }

    public SessionStore(Context context) {
        this.prefs = context.getSharedPreferences("UserSharedPreUtil", Context.MODE_APPEND);
    }

    /**
     * Writes both the user and the flag. saveUserInfo below writes only the user and leaves the
     * stored flag as it was.
     */
    public synchronized void saveUser(UserInfo userInfo, boolean flag) {
        final SharedPreferences.Editor editor = this.prefs.edit();
        String encoded = "";
        try {
            encoded = Base64Serializer.encodeObject(userInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        editor.putString(USER_INFO_KEY, encoded);
        editor.putBoolean(USER_FLAG_KEY, flag);
        editor.apply();
        currentUser = userInfo;
    }

    public synchronized void saveUserInfo(UserInfo userInfo) {
        final SharedPreferences.Editor editor = this.prefs.edit();
        String encoded = "";
        try {
            encoded = Base64Serializer.encodeObject(userInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        editor.putString(USER_INFO_KEY, encoded);
        editor.apply();
        currentUser = userInfo;
    }

    public synchronized UserInfo loadUser() {
        if (currentUser == null) {
            // If nothing decodes, this blank UserInfo is returned. On a read error, such as an
            // empty store, null is returned and nothing is cached.
            UserInfo user = new UserInfo();
            String stored = this.prefs.getString(USER_INFO_KEY, "");

            try {
                Object decoded = Base64Serializer.decodeObject(stored);
                if (decoded != null) {
                    user = (UserInfo) decoded;
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            currentUser = user;
        }

        return currentUser;
    }

    /**
     * Only the user string is blanked; the flag stored by saveUser stays.
     */
    public synchronized void clearUser(){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(USER_INFO_KEY, "");
        editor.apply();
        new PreferencesCookieStore(GeniusApplication.appContext).clear();
        currentUser = null;
    }

	/**
	 * Unsynchronized, and it never loads from storage, unlike loadUser.
	 */
	public UserInfo getCurrentUser() {
		return currentUser;
	}
}
