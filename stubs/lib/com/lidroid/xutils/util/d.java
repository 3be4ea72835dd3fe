// Stand-in for xUtils' LogUtils (obfuscated name d), on android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class d {
    private static final String TAG = "xUtils";

    /** debug */
    public static void a(String message) {
        Log.d(TAG, message);
    }

    /** error */
    public static void b(String message) {
        Log.e(TAG, message);
    }

    /** verbose */
    public static void c(String message) {
        Log.v(TAG, message);
    }

    /** info */
    public static void e(String message) {
        Log.i(TAG, message);
    }
}
