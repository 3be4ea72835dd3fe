/*
 * Closes an add or edit screen once the stuff request returns. A parsed StuffInfo shows a success
 * toast, sets the result and finishes the screen. A failure removes the waiting dialog, shows the
 * server message and leaves the screen open so the user can try again.
 */
package com.nortatia.upup.activity;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.ToastUtils;

/**
 * Hands the saved stuff back to the screen that opened the editor, under "stuff" with RESULT_OK.
 */
class AddTextCallback extends ObjectApiCallback<StuffInfo> {

    final BaseActivity activity;
    /**
     * True when the request edited existing stuff; it only picks the toast wording.
     */
    final boolean isUpdate;

    AddTextCallback(BaseActivity activity, Class<StuffInfo> type, String jsonKey, boolean isUpdate) {
        super(type, jsonKey);
        this.activity = activity;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onObject(StuffInfo stuffInfo) {
        ToastUtils.showShort(activity, isUpdate ? "修改成功" : "添加成功");
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("stuff", stuffInfo));
        activity.finish();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // The success path never calls this, because finish() closes the screen there instead.
        activity.dismissWaiting();
        ToastUtils.showShort(activity, msg);
    }
}
