package com.nortatia.upup.activity;

import android.text.TextUtils;

import com.nortatia.upup.bean.local.AppInfo;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.ToastUtils;

/**
 * Creates the app stuff once its icon is uploaded; an empty URL marks a failed upload.
 */
class AppSelectCallback implements ImageUploader.UploadCallback {

    final AddAppActivity activity;
    final AppInfo appInfo;

    AppSelectCallback(AddAppActivity activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public void onUploaded(String url, String errMsg) {
        if (TextUtils.isEmpty(url)) {
            activity.dismissWaiting();
            ToastUtils.showShort(activity, errMsg);
            return;
        }
        activity.createAppStuff(appInfo, url);
    }
}
