/*
 * Bitmap load callback for the plan header background. On success it applies the bitmap to the
 * activity's headLayout through AppLauncher.applyBackground. A failed load does nothing, so the
 * current background stays.
 */
package com.nortatia.upup.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nortatia.upup.util.AppLauncher;

class StyleBackgroundCallback extends BitmapLoadCallBack<RelativeLayout> {
    final StyleLoadCallback owner;

    StyleBackgroundCallback(StyleLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadCompleted(RelativeLayout relativeLayout, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom bitmapLoadFrom) {
        // Ignores the passed layout and reaches headLayout through the owning StyleLoadCallback.
        AppLauncher.applyBackground(bitmap, owner.activity.headLayout);
    }

    @Override
    public void onLoadFailed(RelativeLayout relativeLayout, String uri, Drawable drawable) {

    }
}
