package com.nortatia.upup.util;

import android.content.Context;

/**
 * Converts dp to pixels for the screen the context is on.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
