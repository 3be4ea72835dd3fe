/*
 * Handles taps on a dynamic list row's praise and reply views. It keeps the row's DynamicInfo and
 * view holder so that the praise response can update that row in place.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.util.NetworkUtils;

class DynamicActionClickListener implements View.OnClickListener {

    final DynamicListActivity.DynamicListAdapter adapter;
    final DynamicListActivity.DynamicViewHolder holder;
    final DynamicInfo info;

    DynamicActionClickListener(DynamicListActivity.DynamicListAdapter adapter, DynamicInfo info, DynamicListActivity.DynamicViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_praise:
                // The waiting dialog stays up until DynamicPraiseResponseCallback dismisses it;
                // praise carries the inverse of the current state, so a praised dynamic sends
                // false.
                adapter.activity.showWaiting();
                String url = NetworkUtils.buildApiUrl("praise_dynamic");
                RequestParams params = new RequestParams();
                params.addBodyParameter("dynamicid", String.valueOf(info.getId()));
                params.addBodyParameter("praise", String.valueOf(!info.isPraised()));
                adapter.activity.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new DynamicPraiseResponseCallback(this));
                break;
            case R.id.llayout_reply:
                adapter.activity.logEvent("首页_动态列表_动态广场_回复");
                // Reply does not post from the list; it opens the detail screen for this dynamic
                // with is_comment set to true.
                Intent intent = new Intent(adapter.activity, DynamicDetailedActivity.class);
                intent.putExtra("dynamic_id", info.getId());
                intent.putExtra("is_comment", true);
                adapter.activity.startActivity(intent);
                break;
        }
    }

}
