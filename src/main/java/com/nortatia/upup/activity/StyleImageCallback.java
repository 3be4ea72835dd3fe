/*
 * Bitmap load callback for the plan icon. It puts the loaded bitmap on the target ImageView, and a
 * failed load leaves the view unchanged.
 */
package com.nortatia.upup.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class StyleImageCallback extends BitmapLoadCallBack<ImageView> {
    final StyleLoadCallback owner;

    StyleImageCallback(StyleLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom bitmapLoadFrom) {
        // Uses the view passed in, unlike StyleBackgroundCallback, which writes to headLayout
        // through its owner.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {

    }
}
