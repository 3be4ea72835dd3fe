/*
 * Reacts to the result of a Umeng update check started from AboutActivity. It first closes the
 * activity's waiting indicator, then picks what to show from the result code.
 */
package com.nortatia.upup.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.nortatia.upup.util.ToastUtils;

class AboutUpdateListener implements UmengUpdateListener {

    final AboutActivity activity;

    AboutUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int result, UpdateResponse response) {
        activity.dismissWaiting();
        // Code 0 opens Umeng's update dialog with the response. Codes 1, 2 and 3 toast "already
        // the latest version", "no wifi, updates only over wifi" and "timed out". Any other code
        // shows nothing.
        switch (result) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, response);
                break;
            case 1:
                ToastUtils.showShort(activity, "已经是最新版本");
                break;
            case 2:
                ToastUtils.showShort(activity, "没有wifi连接， 只在wifi下更新");
                break;
            case 3:
                ToastUtils.showShort(activity, "超时");
                break;
            default:
                break;
        }
    }
}
