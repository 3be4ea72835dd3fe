/*
 * Form for creating or editing a text stuff item made of a name and a URL. A StuffInfo passed in
 * the intent extras under stuff fills the fields, and its id makes the save an update; without one
 * a new item is created. The toolbar OK button checks the fields and saveStuff posts them, with
 * AddTextCallback handling the reply.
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
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class AddTextActivity extends BaseActivity {
    @ViewInject(R.id.edittext_name)
    private EditText nameEdit;
    @ViewInject(R.id.edittext_url)
    private EditText urlEdit;
    /**
     * Stays empty for a new item; a null id on a passed item also counts as empty, so the save
     * creates rather than updates.
     */
    private String stuffId = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_text);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        AppNavigator.limitInputLength(AddTextActivity.this, nameEdit, 18, getString(R.string.title_count, 18));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            StuffInfo stuffInfo = (StuffInfo) bundle.getSerializable("stuff");
            if(null!=stuffInfo){
                stuffId = stuffInfo.getId();
                nameEdit.setText(stuffInfo.getName());
                urlEdit.setText(stuffInfo.getUrl());
            }
        }
        // The keyboard opens for the name field on entry and is hidden in onPause, so it does not
        // stay up once the screen loses the foreground.
        KeyboardUtils.showKeyboard(nameEdit, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(nameEdit, this);
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.button_paste:
                String url = AppLauncher.getClipboardText(this);
                // An empty clipboard leaves the current URL untouched.
                if (!TextUtils.isEmpty(url)) urlEdit.setText(url);
                break;
        }
    }

    @Override
    protected void onToolbarOk(View v) {
        // Trimming only decides emptiness: a name of spaces is refused, but '  ab  ' passes and is
        // sent with its spaces, since the length check and saveStuff use the raw text.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showShort(AddTextActivity.this, "名称不可以为空");
            return;
        }
        // Backs up the 18-character limit put on the field in initData.
        if (nameEdit.getText().toString().length() > 18) {
            ToastUtils.showShort(AddTextActivity.this, "东西标题的最大字数为18字");
            return;
        }
        String url = AppLauncher.formatUrl(urlEdit.getText().toString());
        if (!AppLauncher.isValidUrl(url)) {
            ToastUtils.showShort(AddTextActivity.this, "请输入正确的URL地址");
            return;
        }

        saveStuff();
    }

    private void saveStuff() {
        boolean isUpdate = !TextUtils.isEmpty(stuffId);
        // isUpdate selects update_stuff_info with a stuffid field, otherwise create_stuff without
        // one.
        String apiUrl = NetworkUtils.buildApiUrl(isUpdate ? "update_stuff_info" : "create_stuff");

        RequestParams params = new RequestParams();
        if (isUpdate) params.addBodyParameter("stuffid", stuffId);
        params.addBodyParameter("type", "text");
        params.addBodyParameter("name", nameEdit.getText().toString());
        params.addBodyParameter("url", AppLauncher.formatUrl(urlEdit.getText().toString()));

        getHttpUtils().send(HttpRequest.HttpMethod.POST, apiUrl, params,
                new AddTextCallback(this, StuffInfo.class, "stuff_info", isUpdate));
    }
}
