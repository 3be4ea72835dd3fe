/*
 * Static helpers that turn UI actions into Android calls: loading an avatar, starting the profile,
 * web and picture-preview screens by Intent with string or bitmap extras, building week-day labels
 * from a string array, broadcasting a finish-all action, throttling clicks and capping EditText
 * length. The methods do not depend on one another, and the only state is the last accepted click
 * time that isFastClick keeps. limitInputLength pairs a LengthFilter with a MaxLengthWatcher, so
 * the field stops at the limit and also shows the prompt.
 */
package com.nortatia.upup.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.activity.PicturePreviewActivity;
import com.nortatia.upup.activity.WebViewActivity;

/**
 * 用户和界面之间的接口，app专属类
 */
public class AppNavigator {

    /**
     * Shows the default user icon when url is null or empty: an ImageView gets it as its image,
     * any other view as its background. A non-empty url is handed to the application's
     * getBitmapUtils().display.
     */
    public static void loadAvatar (View view, String url) {
        if (TextUtils.isEmpty(url)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.user_icon);
            } else {
                view.setBackgroundResource(R.drawable.user_icon);
            }
        } else {
            GeniusApplication.getInstance().getBitmapUtils().display(view, url);
        }

    }

    /**
     * The id is sent as the extra "user_id", so the receiving screen has to read that same key.
     */
    public static void openOtherPersonalPage(String userId, BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, OtherPersonalPageActivity.class);
        intent.putExtra("user_id", userId);
        baseActivity.startActivity(intent);
    }

    /**
     * A null or empty url starts nothing and gives no feedback. A null title is still put into the
     * Intent.
     */
    public static void openWebView(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * weekDay indexes the per_week string array directly, so it must run from 0 to the array
     * length minus one; any other value throws ArrayIndexOutOfBoundsException. The chosen name is
     * then inserted into the per_week_day format string.
     */
    public static String formatWeekDay(Context context, int weekDay) {

        return context.getString(R.string.per_week_day, context.getResources().getStringArray(R.array.per_week)[weekDay]);
    }

    /**
     * Same array lookup as formatWeekDay, without the surrounding format string.
     */
    public static String getWeekDay(Context context, int weekDay) {
        return context.getResources().getStringArray(R.array.per_week)[weekDay];
    }

    public static void openPicturePreview(Context context, String url, String thumbUrl) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumb_url", thumbUrl);
        context.startActivity(intent);
    }

    /**
     * Bitmap is Parcelable, so the image itself travels inside the Intent as "thumb_bitmap"
     * instead of the "thumb_url" string used by openPicturePreview.
     */
    public static void openPicturePreviewBitmap(Context context, String url, Bitmap bitmap) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumb_bitmap", bitmap);
        context.startActivity(intent);
    }

    /**
     * Sends an implicit broadcast with the action "finish_all_activity"; only receivers registered
     * for that action react to it.
     */
    public static void broadcastFinishAll(Context context) {
        Intent intent = new Intent("finish_all_activity");
        context.sendBroadcast(intent);
    }

    /**
     * Epoch milliseconds of the last click that isFastClick accepted. It starts at 0, so the first
     * call is accepted.
     */
    private static long lastClickTime;
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 1000 ms of the last accepted one counts as fast and does not move
        // lastClickTime, so the window runs from the accepted click. For example, clicks at 0, 600
        // and 1100 ms give false, true, false. synchronized keeps the check and the update
        // together across threads.
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 限制输入长度，并提示
     */
    public static void limitInputLength(Context context, EditText editText, int maxLength, String prompt) {
        // setFilters replaces any filters already on the field with this single LengthFilter.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new MaxLengthWatcher(editText, maxLength, context, prompt));
    }
}
