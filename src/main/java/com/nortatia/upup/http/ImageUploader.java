/*
 * Uploads one image in two requests. requestSignature posts the picture type to the signing API.
 * SignCallback then stores the returned policy, signature, post URL and image URL in this object's
 * package-private fields and calls uploadFile, which posts the file with that policy and signature
 * to the post URL. UploadResponseCallback finally reports the image URL through the
 * UploadCallback. The callback must be set before requestSignature, because both callbacks call it
 * without a null check.
 */
package com.nortatia.upup.http;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.NetworkUtils;

import java.io.File;

/**
 * 先请求上传签名，再把图片上传到签名返回的地址
 *
 */
public class ImageUploader {
	private Activity activity;

	String signature;
	String policy;
	String imageUrl;

	String postUrl;
	String bucket;
	private String filePath;
	UploadCallback callback;
	private String picType;

	public ImageUploader(Activity activity, String path, String picType) {
		this.activity = activity;
		this.filePath = path;
		this.picType = picType;
	}

	public void setCallback(UploadCallback callback){
		this.callback = callback;
	}

	public interface UploadCallback{
		void onUploaded(String url, String errMsg);
	}

    public void requestSignature() {
        // The activity passed in must be a BaseActivity, or this cast fails.
        HttpUtils http = ((BaseActivity) activity).getHttpUtils();
        com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
        param.addBodyParameter("pic_type", picType);
        param.addBodyParameter("suffix", "png");
		String url = NetworkUtils.buildUrl("get_image_sign", false);

        http.send(HttpRequest.HttpMethod.POST, url, param, new SignCallback(this));
    }

    final void uploadFile() {
        HttpUtils http = ((BaseActivity) activity).getHttpUtils();
        com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
		param.addBodyParameter("file", new File(filePath));
		param.addBodyParameter("policy", policy);
		param.addBodyParameter("signature", signature);
		http.send(HttpRequest.HttpMethod.POST,
                postUrl,
				param
                , new UploadResponseCallback(this));
    }
}
