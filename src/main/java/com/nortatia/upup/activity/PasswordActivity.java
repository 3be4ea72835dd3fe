/*
 * Takes the new account's password and rejects empty input with a toast. It then forwards the MD5
 * hash of the password, together with every extra this screen received. The view step also pushes
 * the activity onto ActivityStack; the other lifecycle hooks do nothing.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.R;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.ToastUtils;

/**
 * Sign-up, after the SMS code: the password of the new account. The extras phone and captcha go on
 * with it to RegisterSelectCategoryActivity.
 */
public class PasswordActivity extends BaseActivity {

    @ViewInject(R.id.edittext_password)
    private EditText passwordEdit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_password);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
    }

    public void viewclick(View v) {
        String password = passwordEdit.getText().toString();
        // isEmpty checks only the length, so a password of spaces passes.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }
        // Copying getIntent() carries every incoming extra, such as phone and captcha, on to the
        // next screen.
        Intent intent = new Intent(getIntent()).setClass(this, RegisterSelectCategoryActivity.class);
        // Only the hash goes into the intent; the typed text is never added.
        startActivity(intent.putExtra("password", Md5Util.md5OfString(password)));
    }
}
