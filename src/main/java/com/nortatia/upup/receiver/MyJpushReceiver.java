/*
 * Handles JPush SDK broadcasts by action, logging each one with all its extras first. A custom
 * message opens MainActivity carrying the same extras, and an opened notification whose JSON extra
 * has type "remind" opens RemindDetailedActivity with its style_id. Registration,
 * notification-arrival, rich-push and connection-change actions are only logged. handleExtras is
 * called for custom messages but has an empty body. Activities are started from the receiver's
 * context, which is why each intent sets FLAG_ACTIVITY_NEW_TASK.
 */
package com.nortatia.upup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.RemindDetailedActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private GeniusApplication app;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every broadcast, handled or not, is logged with its full extras before the action is
        // checked.
        LogUtils.d("[MyJpushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration id is only logged; the application object is fetched into app, but
            // nothing is stored in it here.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            app = (GeniusApplication) context.getApplicationContext();
            LogUtils.d("[MyJpushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("[MyJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleExtras(context, bundle);

            // The incoming bundle is copied onto the MainActivity intent so the message fields
            // reach it. CLEAR_TOP brings an existing MainActivity to the front instead of stacking
            // another, and NEW_TASK is needed because a receiver context is not an Activity.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtras(bundle);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("[MyJpushReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.d("[MyJpushReceiver] 接收到推送下来的通知的ID: " + notificationId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d("[MyJpushReceiver] 用户点击打开了通知");
            // EXTRA_EXTRA holds the JSON payload sent with the notification; if parsing fails, the
            // stack trace is printed and jsonObject stays null, so no activity is started.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns "" for a missing key, so a payload without "type" never matches
            // "remind". A missing style_id is likewise passed on as "".
            if (jsonObject != null && TextUtils.equals(jsonObject.optString("type"), "remind")) {
                Intent remindIntent = new Intent(context, RemindDetailedActivity.class);
                remindIntent.putExtra("style_id", jsonObject.optString("style_id"));
                remindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(remindIntent);

            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.d("[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.i("[MyJpushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.d("[MyJpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Values under JPushInterface.EXTRA_NOTIFICATION_ID are read as int and under
        // JPushInterface.EXTRA_CONNECTION_CHANGE as boolean, matching onReceive; every other key is
        // read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Each entry starts with a newline, so an empty bundle gives an empty string.
        return sb.toString();
    }

    /**
     * Called only for custom messages, just before MainActivity is started; with an empty body the
     * call has no effect.
     */
    private void handleExtras(Context context, Bundle bundle) {
    }
}
