/*
 * Reads and writes app settings in two private SharedPreferences files. The general file is
 * accessed through putPref and getPref, which pick the typed SharedPreferences method from the
 * runtime class name of the value or default, so a key must be written and read with the same
 * wrapper type. The second file holds the last dynamic id for each id the caller passes. The
 * message-time key includes the signed-in user's id, so each user keeps a separate value.
 */
package com.nortatia.upup.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortatia.upup.GeniusApplication;

public class PrefsUtils {
    /**
     * Public key names: gettingMessageTime is used with a user-id prefix, and lastDynamicId with
     * "__" plus an id appended.
     */
    public static final String ringtone = "ringtone";
    public static final String gettingMessageTime = "getting_message_time";
    public static final String lastDynamicId = "last_dynamic_id";

    private static final String prefName = "upup_pref";
    private static final String dynamicDataPrefName = "dynamic_data";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void putPref(Context context, String key, Object data) {
        // Null data throws NullPointerException here. An int argument arrives boxed as Integer, so
        // putPref(ctx, "ringtone", true) takes the Boolean branch.
        String type = data.getClass().getSimpleName();

        SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE).edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }

        // A type outside the five handled, such as Double, writes nothing, but apply still runs.
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getPref(Context context, String key,
                                 Object defaultObject) {
        // The default's class picks the getter, so reading a key stored as a String with an
        // Integer default throws ClassCastException inside SharedPreferences.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // Reached only when the default has an unhandled type, and then the stored value is not
        // read.
        return null;
    }

    public static String getGettingMessageTime(Context context) {
        // Stored as a String for the signed-in user, as the message cache is. "0" is returned
        // when it was never set.
        return (String) getPref(context, messageTimeKey(), "0");
    }

    public static void setGettingMessageTime(Context context, String time) {
        putPref(context, messageTimeKey(), time);
    }

    private static String messageTimeKey() {
        // The key has the form of the current user's id, then "_", then getting_message_time, so
        // it changes with whoever is signed in.
        return GeniusApplication.getInstance().getUserInfo().getUserMeta().getId() + "_" + gettingMessageTime;
    }

    public static String getLastDynamicId(Context context, String id) {
        // Uses the dynamic_data file, not upup_pref. The key is last_dynamic_id__ followed by the
        // id, and an empty string means nothing is stored.
        return context.getSharedPreferences(dynamicDataPrefName, Context.MODE_PRIVATE).getString(lastDynamicId + "__" + id, "");
    }

    public static void setLastDynamicId(Context context, String id, String dynamicId) {
        // A null context skips the write without any error.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(dynamicDataPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(lastDynamicId + "__" + id, dynamicId).apply();
        }
    }
}
