/*
 * Gathers the last profile fields and posts them, together with the earlier screens' extras, to
 * the register endpoint. SexCheckListener keeps the sex field current while the user changes the
 * radio group. RegisterLoginCallback parses the reply under user_info and saves it through
 * sessionStore.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.NetworkUtils;

/**
 * Sign-up, last step: nickname, sex and age, sent with what the steps before gathered (extras
 * phone, captcha, password, categories). RegisterLoginCallback signs the new user in.
 */
public class RegisterUserInfoActivity extends BaseActivity {

    @ViewInject(R.id.edittext_nickname)
    private EditText nicknameEdit;

    @ViewInject(R.id.radio_group_sex)
    private RadioGroup sexGroup;

    @ViewInject(R.id.edittext_age)
    private EditText ageEdit;

    /**
     * Stays MALE until the radio group changes. It is sent lowercased, so MALE goes as "male".
     */
    EnumData.Sex sex = EnumData.Sex.MALE;
    /**
     * Package-private because RegisterLoginCallback saves the new user through it.
     */
    SessionStore sessionStore = SessionStore.getInstance();

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_user_info);
        // Pushed so that the sign-up callback's finishAll closes this screen along with the
        // earlier ones.
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initListener() {
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
    }

    public void viewclick(View v) {
        // Holds the extras put by the earlier screens. getString returns null for any key that is
        // missing.
        Bundle extras = getIntent().getExtras();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", extras.getString("phone"));
        // The captcha extra is sent under the parameter name code.
        params.addBodyParameter("code", extras.getString("captcha"));
        params.addBodyParameter("password", extras.getString("password"));
        params.addBodyParameter("categories", extras.getString("categories"));
        params.addBodyParameter("nickname", nicknameEdit.getText().toString());
        params.addBodyParameter("sex", sex.toString().toLowerCase());
        // Age is sent as the raw text of the field.
        params.addBodyParameter("age", ageEdit.getText().toString());
        getHttpUtils().send(HttpRequest.HttpMethod.POST, NetworkUtils.buildApiUrl("register"), params,
                new RegisterLoginCallback(this, UserInfo.class, "user_info"));
    }
}
