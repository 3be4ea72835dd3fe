/*
 * Hands subclasses the response body as a JSONObject through onJson, and on failure only logs the
 * message. If the body cannot be parsed again, the error is printed and onJson is skipped.
 */
package com.nortatia.upup.http;

import com.lidroid.xutils.exception.HttpException;

import com.lidroid.xutils.util.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectCallback extends ApiStringCallback {

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e(msg);
	}

	public abstract void onJson(JSONObject json);

	@Override
	public void handleData(String response) {
		try
        {
          JSONObject json = new JSONObject(response);
          onJson(json);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
	}

}
