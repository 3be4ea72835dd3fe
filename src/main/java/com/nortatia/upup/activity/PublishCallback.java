package com.nortatia.upup.activity;

import com.nortatia.upup.http.ImageUploader;

/**
 * Stores the upload URL as mediaUrl and previews it; errMsg is not used.
 */
class PublishCallback implements ImageUploader.UploadCallback {

    final PublishStyleDynamicActivity activity;

    PublishCallback(PublishStyleDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String uploadUrl, String errMsg) {
        activity.hideLoading();
        activity.mediaUrl = uploadUrl;
        activity.app.getBitmapUtils().display(activity.dynamicImage, activity.mediaUrl);
    }
}
