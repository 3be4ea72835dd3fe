package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class PlanFollowCallback extends JsonObjectCallback {
    final PlanDetailedInfoActivity activity;
    final boolean isFollowed;

    PlanFollowCallback(PlanDetailedInfoActivity activity, boolean isFollowed) {
        this.activity = activity;
        this.isFollowed = isFollowed;
    }

    @Override
    public void onJson(JSONObject json) {
        // For isFollowed == true, the owner is told the plan ended and anyone else that they stopped
        // following. For false, a plan at progress "100" restarts, otherwise it is joined.
        String message = isFollowed ? (activity.isOwner ? "已结束该计划！" : "取消跟随成功！")
                : ("100".equals(activity.styleInfo.getProgress()) ? "计划重新开始！" : "跟随成功！");
        ToastUtils.showShort(activity, message);

        // Leaving the plan closes the screen. Joining rebuilds it with recreate().
        if (isFollowed) {
            activity.finish();
        } else {
            activity.recreate();
        }
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        // The server's failure message is shown as it is.
        ToastUtils.showShort(activity, strMsg);
    }
}
