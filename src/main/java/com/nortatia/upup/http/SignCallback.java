/*
 * Handles the signing response of an ImageUploader. It copies the upload fields into the uploader
 * and starts the file upload, or reports the failure to the uploader's callback.
 */
package com.nortatia.upup.http;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

class SignCallback extends JsonObjectCallback {

    final ImageUploader owner;

    SignCallback(ImageUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onJson(JSONObject json) {
        // optString gives an empty string for each absent field, so uploadFile still runs with
        // those values empty.
        owner.policy = json.optString("policy");
	    owner.signature = json.optString("signature");
		owner.postUrl = json.optString("post_url");
	    owner.bucket = json.optString("bucket");
	    owner.imageUrl = json.optString("image_url");

        owner.uploadFile();
    }

    /**
     * On failure no upload starts; the uploader's callback gets an empty url and the message.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
	    error.printStackTrace();
	    Log.e("e", msg);
	    owner.callback.onUploaded("", msg);
    }
}
