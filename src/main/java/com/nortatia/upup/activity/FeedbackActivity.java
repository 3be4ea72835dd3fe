/*
 * Collects feedback text and a contact from two input boxes and posts them to post_suggestion when
 * the toolbar OK action fires. onToolbarOk first checks that the content is not empty and then
 * that a network is available. It shows a short toast and stops at the first failed check.
 * Otherwise submitFeedback sends both values as POST body fields, and FeedbackResponseCallback
 * handles the result.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.edittext_content)
    private EditText contentInput;
    @ViewInject(R.id.edittext_contact)
    private EditText contactInput;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
    }

    /**
     * The contact is sent exactly as entered, including when it is empty, because nothing checks
     * it.
     */
    private void submitFeedback(String content, String contact) {
        String url = NetworkUtils.buildApiUrl("post_suggestion");
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new FeedbackResponseCallback(this));
    }

    @Override
    protected void onToolbarOk(View v) {
        // Only zero-length content is refused; content made only of spaces passes this check and
        // is submitted.
        if (TextUtils.isEmpty(contentInput.getText().toString())) {
            ToastUtils.showShort(this, "请输入您的建议或反馈");
        } else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(this, "网络不可用");
        } else {
            submitFeedback(contentInput.getText().toString(), contactInput.getText().toString());
        }
    }
}
