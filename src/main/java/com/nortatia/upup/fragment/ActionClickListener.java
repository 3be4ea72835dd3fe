/*
 * Handles taps on a dynamic row's praise and reply areas. A praise tap posts to the praise_dynamic
 * API and, on a successful JSON reply, flips the row's praise state, count, icon and toast. A
 * reply tap opens the dynamic's detail screen with is_comment set. The adapter, info and holder
 * are fixed at construction, so one listener serves one row binding, and the host activity must be
 * a BaseActivity.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.activity.DynamicDetailedActivity;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

/**
 * Praise and reply of one row of the user's dynamics. A praise asks the server for the opposite of
 * the row's state; the row changes once the server accepted it.
 */
class ActionClickListener implements View.OnClickListener {
    final DynamicMessageFragment.DynamicAdapter adapter;
    final DynamicInfo info;
    final DynamicMessageFragment.DynamicViewHolder holder;

    ActionClickListener(DynamicMessageFragment.DynamicAdapter adapter, DynamicInfo info,
                        DynamicMessageFragment.DynamicViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_praise:
                String url = NetworkUtils.buildApiUrl("praise_dynamic");
                RequestParams params = new RequestParams();
                params.addBodyParameter("dynamicid", info.getId());
                // Sends the negated current flag as "true" or "false"; the local flag does not
                // change until the server answers.
                params.addBodyParameter("praise", String.valueOf(!info.isPraised()));
                ((BaseActivity) adapter.fragment.getActivity()).getHttpUtils().send(HttpRequest.HttpMethod.POST,
                        url, params, new JsonObjectCallback() {
                            @Override
                            public void onJson(JSONObject json) {
                                // Runs only from onJson, so a failed request leaves the row
                                // unchanged.
                                togglePraise();
                            }
                        });
                break;
            case R.id.llayout_reply:
                Intent intent = new Intent(adapter.fragment.getActivity(), DynamicDetailedActivity.class);
                intent.putExtra("dynamic_id", info.getId());
                intent.putExtra("is_comment", true);
                adapter.fragment.startActivity(intent);
                break;
        }
    }

    void togglePraise() {
        // delta is read before the flag flips. If the row is praised with count "5", delta is -1,
        // the flag becomes false and the count "4"; an unpraised "5" becomes a praised "6".
        // praiseNum must be a decimal integer string for parseInt.
        int delta = info.isPraised() ? -1 : 1;
        info.setIsPraised(!info.isPraised());
        info.setPraiseNum(String.valueOf(delta + Integer.parseInt(info.getPraiseNum())));
        holder.praiseText.setText(info.getPraiseNum());
        holder.praiseImage.setImageResource(info.isPraised() ? R.drawable.praise_std : R.drawable.praise_normal);
        ToastUtils.showShort(adapter.fragment.getActivity(), info.isPraised() ? R.string.praise_success : R.string.cancel_praise);
    }
}
