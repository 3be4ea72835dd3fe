/*
 * Sends the praise toggle for one comment row. When the row's praise area is tapped, it shows the
 * fragment's progress popup and POSTs the comment id with the opposite of its current praised flag
 * to the praise_judgement API. PraiseResponseCallback keeps this listener and later uses its info
 * and holder to update the row.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.util.NetworkUtils;

class PraiseClickListener implements View.OnClickListener {
    final PlanDetailedFragment.CommentAdapter adapter;
    final JudgementInfo info;
    final PlanDetailedFragment.CommentViewHolder holder;

    PraiseClickListener(PlanDetailedFragment.CommentAdapter adapter, JudgementInfo info,
                        PlanDetailedFragment.CommentViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the praise layout's id is acted on; a tap reported for any other view id does
            // nothing.
            case R.id.llayout_praise:
                adapter.fragment.showProgress();
                String url = NetworkUtils.buildApiUrl("praise_judgement");
                RequestParams params = new RequestParams();
                params.addBodyParameter("judgeid", String.valueOf(info.getId()));
                // Asks for the flipped state: a comment not yet praised sends "true", and one
                // already praised sends "false".
                params.addBodyParameter("praise", String.valueOf(!info.isPraised()));
                ((BaseActivity)adapter.fragment.getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.POST,
                        url, params, new PraiseResponseCallback(this));
                break;
            default:
                break;
        }
    }
}
