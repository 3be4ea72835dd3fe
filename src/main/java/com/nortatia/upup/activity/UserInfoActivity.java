/*
 * Screen where the logged-in user views and edits avatar, nickname, sex and age. onPostInit fills
 * the views from the session's user info, and viewclick routes each tapped row to the image picker
 * or an edit dialog. updateUserInfo posts whichever fields it is given. The three init hooks are
 * empty here, so all setup happens in onPostInit.
 */
package com.nortatia.upup.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class UserInfoActivity extends ImagePickActivity {

    /**
     * Fields marked with ViewInject are filled by xUtils view injection from the given layout ids.
     */
    @ViewInject(R.id.imageview_icon)
    ImageView avatarView;
    @ViewInject(R.id.textview_nickname)
    TextView nicknameView;
    @ViewInject(R.id.textview_sex)
    TextView sexView;
    @ViewInject(R.id.textview_age)
    TextView ageView;

    UserInfo userInfo;
    UserMeta userMeta;
    String pendingValue;
    SessionStore sessionStore = SessionStore.getInstance();
    String imageUrl;
    private String cacheKey;
    private EnumData.Sex sex;

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // userMeta is kept here and read later by editNickname and editSex for their starting
        // values, so those dialogs depend on onPostInit having run.
        userInfo = getUserInfo();
        userMeta = userInfo.getUserMeta();
        AppNavigator.loadAvatar(avatarView, userInfo.getUserMeta().getImageThumb());
        nicknameView.setText(userMeta.getNickname());
        // Any sex other than MALE, including null, shows the female label.
        sexView.setText(userMeta.getSex() == EnumData.Sex.MALE ? R.string.male : R.string.female);
        ageView.setText(userInfo.getAge());
    }

    /**
     * Each row is routed by its view id, and an id not listed does nothing.
     */
    public void viewclick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_icon:
                pickImage();
                break;
            case R.id.rlayout_nickname:
                editNickname();
                break;
            case R.id.rlayout_sex:
                editSex();
                break;
            case R.id.rlayout_age:
                editAge();
                break;
        }
    }

    @Override
    protected void onImageCropped(Bitmap bitmap, String imagePath) {
        // After cropping, the loading indicator is shown and the file at imagePath goes to
        // ImageUploader. The callback is set before requestSignature so it is in place when the
        // uploader reports back.
        showLoading();
        ImageUploader uploader = new ImageUploader(this, imagePath, "stuff");
        uploader.setCallback(new AvatarUploadCallback(this));
        uploader.requestSignature();
    }

    private void editNickname() {
        View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
        EditText editText = (EditText) view.findViewById(R.id.edittext_content);
        editText.setText(userMeta.getNickname());
        // AppNavigator.limitInputLength is given a cap of 12 and a notice saying the nickname
        // allows at most 12 characters.
        AppNavigator.limitInputLength(this, editText, 12, "昵称最多12个字");

        new AlertDialog.Builder(this).setTitle("昵称").setView(view)
                .setPositiveButton("确定", new EditNameClickListener(this, editText))
                .setNegativeButton("取消", new UserInfoDismissListener(this))
                .show();
    }

    private void editSex() {
        // Item 0 is preselected for MALE, otherwise item 1.
        new AlertDialog.Builder(this).setTitle("性别")
                .setSingleChoiceItems(R.array.sex, userMeta.getSex() == EnumData.Sex.MALE ? 0 : 1, new SexClickListener(this))
                .show();
    }

    private void editAge() {
        View view = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
        EditText editText = (EditText) view.findViewById(R.id.edittext_content);
        editText.setText(userInfo.getAge());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button is built with a null listener and given its real one after show().
        // AlertDialog closes on builder-set button clicks, and getButton returns null until the
        // dialog is shown, so AgeConfirmClickListener receives the dialog and it stays open unless
        // that listener closes it.
        builder.setTitle("年龄").setView(view).setPositiveButton("确定", null).setNegativeButton("取消", new UserInfoCancelListener(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AgeConfirmClickListener(this, editText, dialog));
    }

    final void updateUserInfo(String nickname, EnumData.Sex sex, String age, String image) {
        // With no network the update is dropped after a toast, and nothing is retried.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(this, "网络不可用");
        } else {
            String url = NetworkUtils.buildApiUrl("update_user_info");
            RequestParams params = new RequestParams();
            // Each field is sent only when non-empty or non-null, so updateUserInfo(null,
            // Sex.MALE, null, null) posts just sex, as the enum's toString in lower case. The
            // reply goes to UpdateUserInfoCallback with UserInfo.class and the "user_info" key.
            if (!TextUtils.isEmpty(nickname)) {
                params.addBodyParameter("nickname", nickname);
            }
            if (sex != null) {
                params.addBodyParameter("sex", sex.toString().toLowerCase());
            }
            if (!TextUtils.isEmpty(age)) {
                params.addBodyParameter("age", age);
            }
            if (!TextUtils.isEmpty(image)) {
                params.addBodyParameter("image", image);
            }
            getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new UpdateUserInfoCallback(this, UserInfo.class, "user_info"));
        }
    }
}
