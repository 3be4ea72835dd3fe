/*
 * Static helpers that show a short, long or caller-timed Toast from either text or a string
 * resource id. Each one does nothing when the shared enabled switch is off or the context is null,
 * so one flag silences every toast shown through this class.
 */
package com.nortatia.upup.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Public and mutable, so any caller can turn all toasts off or back on; it is checked again at
     * each show call.
     */
    public static boolean enabled = true;

    /**
     * Throwing keeps the class from being instantiated, even through reflection on this private
     * constructor.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence message) {
        if (enabled && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 因为这个里面只有resId，没有Duration所以默认为是短时间的
     */
    public static void showShort(Context context, int resId) {
        if (enabled && context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 因为这个里面只有文字，没有Duration所以这里默认为是长时间的
     */
    public static void showLong(Context context, CharSequence message) {
        if (enabled && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 因为这个里面只有resId，没有Duration所以这里默认为是长时间的
     */
    public static void showLong(Context context, int resId) {
        if (enabled && context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 这个toast里面什么都有，显示时长由duration指定
     */
    public static void show(Context context, CharSequence message, int duration) {
        // duration is passed straight to Toast, so it is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        if (enabled && context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * 这个toast里面什么都有，显示时长由duration指定
     */
    public static void show(Context context, int resId, int duration) {
        if (enabled && context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }
}
