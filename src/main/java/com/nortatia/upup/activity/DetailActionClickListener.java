/*
 * Dispatches taps on the detail screen's praise, reply and submit views by view id; one instance
 * is shared by all three views.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;

class DetailActionClickListener implements View.OnClickListener {

    final DynamicDetailLoadCallback owner;
    final DynamicInfo info;

    DetailActionClickListener(DynamicDetailLoadCallback owner, DynamicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Shows the waiting dialog, then posts the opposite of the current praised state;
            // DetailPraiseResponseCallback flips the local state and dismisses the dialog. For
            // example, praised false sends praise=true.
            case R.id.llayout_praise:
                owner.activity.showWaiting();
                String url = NetworkUtils.buildApiUrl("praise_dynamic");
                RequestParams params = new RequestParams();
                params.addBodyParameter("dynamicid", String.valueOf(info.getId()));
                params.addBodyParameter("praise", String.valueOf(!info.isPraised()));
                owner.activity.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new DetailPraiseResponseCallback(this));
                break;
            case R.id.llayout_reply:
                owner.activity.logEvent("计划详情_动态_动态详情_评论");
                // The edit box is made focusable before requestFocus, since requestFocus does
                // nothing on a view that can't take focus; the flag and hint then mark the reply
                // as aimed at the dynamic itself.
                owner.activity.commentEdit.setFocusable(true);
                owner.activity.commentEdit.setFocusableInTouchMode(true);
                owner.activity.commentEdit.requestFocus();
                owner.activity.isReplyToDynamic = true;
                owner.activity.commentEdit.setHint(R.string.reply_dynamic_comment);
                KeyboardUtils.showKeyboard(owner.activity.commentEdit, owner.activity);
                break;
            case R.id.textview_comment_submit:
                owner.activity.sendReply();
                break;
        }
    }

}
