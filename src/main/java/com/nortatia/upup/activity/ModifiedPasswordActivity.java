/*
 * Lets the user change their password: the OK button handler checks that the new and confirmation
 * entries match, hashes the old and new passwords with Md5Util, and posts both digests to the
 * update_password endpoint, where ModifiedPasswordCallback handles the reply. The three password
 * fields are bound by view injection, and the lifecycle hooks other than initView do nothing.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

/**
 * 修改用户密码Activity
 */
public class ModifiedPasswordActivity extends BaseActivity {

    @ViewInject(R.id.edittext_old_password)
    private EditText oldPasswordEdit;

    @ViewInject(R.id.edittext_new_password)
    private EditText newPasswordEdit;

    @ViewInject(R.id.edittext_confirm_password)
    private EditText confirmPasswordEdit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_modified_password);
    }

    @Override
    public void initData() {
        // DO Nothing
    }

    @Override
    public void initListener() {
        // DO Nothing
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // DO Nothing
    }

    /**
     * 点击View响应事件
     */
    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                // Only the new and confirmation fields are compared, and a mismatch shows a toast
                // and returns before any request is sent. Nothing checks for empty input, so two
                // empty new fields pass.
                if (!TextUtils.equals(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString())) {
                    ToastUtils.showShort(this, "新密码和确认密码不一致");
                    return;
                }

                String oldPwd = oldPasswordEdit.getText().toString();
                String newPwd = newPasswordEdit.getText().toString();
                // Both passwords are hashed here, so the request carries only their digests and
                // never the typed text.
                submitPasswordChange(Md5Util.md5OfString(oldPwd), Md5Util.md5OfString(newPwd));
                break;
            default:
                // DO Nothing
        }
    }

    /**
     * 发送修改密码的请求，并处理返回
     */
    private void submitPasswordChange(String oldPwd, String newPwd) {
        String url = NetworkUtils.buildApiUrl("update_password");
        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        requestParams.addBodyParameter("oldpassword", oldPwd);
        requestParams.addBodyParameter("newpassword", newPwd);
        // The POST goes through the HttpUtils from the base activity, and ModifiedPasswordCallback
        // is given this activity to handle the reply.
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, requestParams, new ModifiedPasswordCallback(this));
    }
}
