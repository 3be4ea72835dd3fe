// Stand-in for UMeng's MobclickAgent (obfuscated name f): no analytics service here; each call is logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class f {
    private static final String TAG = "MobclickAgent";

    /** openActivityDurationTrack */
    public static void e(boolean enabled) {
        Log.d(TAG, "openActivityDurationTrack " + enabled);
    }

    /** onResume */
    public static void b(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    /** onPause */
    public static void a(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    /** onPageStart */
    public static void a(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    /** onPageEnd */
    public static void b(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }
}
