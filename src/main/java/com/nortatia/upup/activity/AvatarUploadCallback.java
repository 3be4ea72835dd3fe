/*
 * Receives the result of an avatar image upload, hides the activity's loading indicator and passes
 * the returned URL as the fourth updateUserInfo argument.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.http.ImageUploader;

class AvatarUploadCallback implements ImageUploader.UploadCallback {

    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(String url, String errMsg) {
        activity.hideLoading();
        activity.updateUserInfo(null, null, null, url);
    }
}
