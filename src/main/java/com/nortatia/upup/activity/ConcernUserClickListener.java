/*
 * Sends the row's user id as "userid" to the "do_concern_user" API when pressed. It keeps the
 * adapter, user, row holder and message so that ConcernUserCallback can update that same row and
 * its cached message once the server answers.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.bean.Message;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.NetworkUtils;

class ConcernUserClickListener implements View.OnClickListener {

    final DirectMessageActivity.MessageAdapter adapter;
    final UserMeta userMeta;
    final DirectMessageActivity.MessageViewHolder holder;
    final Message message;

    ConcernUserClickListener(DirectMessageActivity.MessageAdapter messageAdapter,
                             UserMeta userMeta, DirectMessageActivity.MessageViewHolder viewHolder, Message message) {
        this.adapter = messageAdapter;
        this.userMeta = userMeta;
        this.holder = viewHolder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        String url = NetworkUtils.buildApiUrl("do_concern_user");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userMeta.getId());
        // Nothing on screen changes until the reply arrives, so a second tap before then sends
        // another request.
        adapter.activity.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new ConcernUserCallback(this));
    }

}
