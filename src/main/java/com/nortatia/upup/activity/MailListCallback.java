/*
 * Fills the mail tab of DirectMessageActivity from a mail list response, and only toasts the
 * message on failure.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Mail;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.ToastUtils;

import java.util.ArrayList;

class MailListCallback extends ListApiCallback<Mail> {

    final DirectMessageActivity activity;

    MailListCallback(DirectMessageActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showShort(activity, msg);
    }

    @Override
    public void onList(ArrayList<Mail> list) {
        // The adapter is created as an inner instance of the activity on the first response and
        // reused after that. Each response replaces its items rather than adding to them. Pointing
        // messageList at it also swaps out the message adapter.
        if (activity.mailAdapter == null) {
            activity.mailAdapter = activity.new MailAdapter();
        }
        activity.mailAdapter.setItems(list);
        activity.messageList.setAdapter(activity.mailAdapter);
    }
}
