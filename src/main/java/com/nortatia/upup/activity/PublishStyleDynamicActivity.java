/*
 * Composes a dynamic post for one style, taken from the "style_id" and "style_name" extras, with a
 * 140-character text limit. Tapping the image view picks an image. The cropped image is uploaded
 * under "stuff" through ImageUploader with a PublishCallback. The toolbar OK button then POSTs the
 * text together with whatever mediaUrl holds at that moment.
 */
package com.nortatia.upup.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class PublishStyleDynamicActivity extends ImagePickActivity {

    private String styleId;

    private String styleName;

    @ViewInject(R.id.textview_style_name)
    private TextView styleNameText;

    @ViewInject(R.id.edittext_dynamic_content)
    private EditText contentEdit;

    String mediaUrl;

    @ViewInject(R.id.imageview_dynamic)
    ImageView dynamicImage;

    @Override
    public void initView() {
        setContentView(R.layout.activity_publish_style_dynamic);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Caps the content at 140 characters and passes the formatted word-count hint for that
        // limit.
        AppNavigator.limitInputLength(this, contentEdit, 140,
                getString(R.string.content_word_count, 140));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            styleId = extras.getString("style_id");
            styleName = extras.getString("style_name");
        }
        // If the style_name extra is absent, string concatenation shows "@null".
        styleNameText.setText("@" + styleName);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // The keyboard is shown when the page opens and hidden again in onPause.
        KeyboardUtils.showKeyboard(contentEdit, this);

    }


    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.imageview_dynamic:
                pickImage();
                break;
        }

    }


    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * A cropped image only starts the upload under "stuff". The post itself is sent from
     * postDynamic.
     */
    @Override
    protected void onImageCropped(Bitmap bitmap, String filePath) {
        // Starts the upload by requesting a signature first; the loading state stays visible until
        // the callback handles the result.
        showLoading();
        ImageUploader uploader = new ImageUploader(PublishStyleDynamicActivity.this, filePath, "stuff");
        uploader.setCallback(new PublishCallback(this));
        uploader.requestSignature();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(contentEdit, this);
    }

    private void postDynamic() {
        String content = contentEdit.getText().toString();
        // Empty text stops the post with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(PublishStyleDynamicActivity.this, "动态内容为空");
        } else {
            showWaiting();
            RequestParams params = new RequestParams();
            params.addBodyParameter("styleid", String.valueOf(styleId));
            params.addBodyParameter("content", content);
            // media_type is always "image", even when mediaUrl holds no value.
            params.addBodyParameter("media_type", "image");
            params.addBodyParameter("media_url", mediaUrl);
            String url = NetworkUtils.buildApiUrl("post_dynamic");
            getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new PublishResponseCallback(this));
        }
    }

    @Override
    protected void onToolbarOk(View view) {
        // A repeated fast tap returns early, so neither the base handler nor the post runs twice.
        if (AppNavigator.isFastClick())
            return;
        super.onToolbarOk(view);
        postDynamic();
    }

}
