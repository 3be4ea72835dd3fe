/*
 * Sends a praise or un-praise request for one judgement row when its praise area is tapped,
 * showing the activity's waiting dialog first. The reply goes to JudgementPraiseCallback, which
 * reads this listener's adapter, judgement and view holder to update the row.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.util.NetworkUtils;

class JudgementPraiseClickListener implements View.OnClickListener {

    final StyleCommentActivity.CommentAdapter adapter;
    final JudgementInfo judgement;
    final StyleCommentActivity.CommentViewHolder viewHolder;

    JudgementPraiseClickListener(StyleCommentActivity.CommentAdapter adapter, JudgementInfo judgement, StyleCommentActivity.CommentViewHolder viewHolder) {
        this.adapter = adapter;
        this.judgement = judgement;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Only the llayout_praise id starts a request; a click from any other view bound to this
        // listener does nothing.
        switch (v.getId()) {
            case R.id.llayout_praise:
                // send request
                adapter.activity.showWaiting();
                String url = NetworkUtils.buildApiUrl("praise_judgement");
                com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                // The judgement id is sent as a decimal string in the POST body.
                params.addBodyParameter("judgeid", String.valueOf(judgement.getId()));
                // Sends the opposite of the current flag, so the same tap praises or un-praises.
                // The local flag is flipped only when JudgementPraiseCallback succeeds.
                params.addBodyParameter("praise", String.valueOf(!judgement.isPraised()));
                adapter.activity.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new JudgementPraiseCallback(this));
                break;
            default:
                break;
        }
    }
}
