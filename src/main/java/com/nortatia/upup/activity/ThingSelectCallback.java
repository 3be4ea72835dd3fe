package com.nortatia.upup.activity;

import android.text.TextUtils;

import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.ToastUtils;

/**
 * Keeps the uploaded picture's URL for saving and shows it; an empty URL marks a failed upload.
 */
class ThingSelectCallback implements ImageUploader.UploadCallback {

    final AddThingActivity activity;

    ThingSelectCallback(AddThingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String url, String errMsg) {
        activity.hideLoading();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(activity, errMsg);
            return;
        }
        activity.imageUrl = url;
        activity.app.getBitmapUtils().display(activity.imageView, url);
    }
}
