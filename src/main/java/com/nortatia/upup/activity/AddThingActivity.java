/*
 * Form for creating or editing a thing stuff item made of a name and a picture. A StuffInfo passed
 * under stuff fills the name, shows its image and makes the save an update. Tapping the picture
 * runs pickImage from ImagePickActivity, and the cropped file from onImageCropped is uploaded
 * through ImageUploader with ThingSelectCallback. The OK button saves only when the name is valid
 * and imageUrl holds a value.
 */
package com.nortatia.upup.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class AddThingActivity extends ImagePickActivity {
    @ViewInject(R.id.edittext_name)
    private EditText nameEdit;
    @ViewInject(R.id.imageview_picture)
    ImageView imageView;
    /**
     * Within this class only a passed item sets it; it is package-visible, so other code in the
     * package can also fill it.
     */
    String imageUrl;
    private String stuffId = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_thing);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        AppNavigator.limitInputLength(AddThingActivity.this, nameEdit, 18, getString(R.string.title_count, 18));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            StuffInfo stuffInfo = (StuffInfo) bundle.getSerializable("stuff");
            if(null!=stuffInfo){
                stuffId = stuffInfo.getId();
                nameEdit.setText(stuffInfo.getName());
                imageUrl = stuffInfo.getImage();
                // Shows the existing picture straight from its URL using app's BitmapUtils.
                app.getBitmapUtils().display(imageView, imageUrl);
            }
        }
        KeyboardUtils.showKeyboard(nameEdit, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(nameEdit, this);
    }

    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.imageview_picture:
                pickImage();
                break;
        }
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void onToolbarOk(View v) {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showShort(AddThingActivity.this, "名称不可以为空");
            return;
        }
        // The same 18-character cap set on the field in initData is checked again here before
        // saving.
        if (nameEdit.getText().toString().length() > 18) {
            ToastUtils.showShort(AddThingActivity.this, "东西标题的最大字数为18字");
            return;
        }
        // A thing needs a picture, so an empty or null imageUrl blocks the save, as on a new item
        // whose picture never finished uploading.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort(AddThingActivity.this, "用品图片不可以为空");
            return;
        }

        saveStuff();
    }

    @Override
    protected void onImageCropped(Bitmap bitmap, String fileName) {
        // Only the file name reaches the uploader; the cropped bitmap is not used here. The
        // loading indicator is shown before the signature request starts.
        showLoading();
        ImageUploader uploader = new ImageUploader(this, fileName, "stuff");
        uploader.setCallback(new ThingSelectCallback(this));
        uploader.requestSignature();
    }

    private void saveStuff() {
        boolean isUpdate = !TextUtils.isEmpty(stuffId);
        String apiUrl = NetworkUtils.buildApiUrl(isUpdate ? "update_stuff_info" : "create_stuff");

        RequestParams params = new RequestParams();
        if (isUpdate) params.addBodyParameter("stuffid", stuffId);
        params.addBodyParameter("type", "thing");
        params.addBodyParameter("name", nameEdit.getText().toString());
        params.addBodyParameter("image", imageUrl);

        getHttpUtils().send(HttpRequest.HttpMethod.POST, apiUrl, params,
                new AddThingCallback(this, StuffInfo.class, "stuff_info", isUpdate));
    }
}
