/*
 * Ends an ImageUploader's upload by reporting to its callback. On success it passes the image URL
 * from the signing response with an empty message; on failure it passes an empty URL with the
 * error message.
 */
package com.nortatia.upup.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nortatia.upup.bean.UpYun;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseCallback extends RequestCallBack<String> {
	final ImageUploader owner;

	UploadResponseCallback(ImageUploader imageUploader) {
		this.owner = imageUploader;
	}


	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try {
			// If the body is not JSON, the exception is only printed and the uploader's callback
			// is never called.
			JSONObject json = new JSONObject(response.result);
			Gson gson = new Gson();
			UpYun upYun = gson.fromJson(json.toString(), UpYun.class);

			owner.callback.onUploaded(owner.imageUrl, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
		owner.callback.onUploaded("", msg);
		Log.e("e", msg);
	}
}
