/*
 * Loads the style detail for the reminder screen, with showLoading on start and hideLoading on
 * both success and failure. On success it shows the plan period in days and keeps the style name
 * on the activity. It shows a dynamic button with the count when there are dynamics, and hides
 * that layout otherwise.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.http.ObjectApiCallback;

class RemindDetailCallback extends ObjectApiCallback {

    final RemindDetailedActivity activity;

    RemindDetailCallback(RemindDetailedActivity activity, Class clazz, String jsonKey) {
        super(clazz, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object t) {
        // The superclass must be built with RemindDetailedActivity.StyleDetail as its class, or
        // this cast fails.
        bindDetail((RemindDetailedActivity.StyleDetail) t);

    }

    @Override
    public void onFailure(HttpException exception, String message) {
        // The superclass failure handling still runs before the loading indicator is hidden.
        super.onFailure(exception, message);
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    public void bindDetail(RemindDetailedActivity.StyleDetail styleDetail) {
        StyleInfo styleInfo = styleDetail.styleInfo;
        activity.daysText.setText(styleInfo.getStyleMeta().getPeriod() + "天");
        // A count of 0 or less hides the whole layout; e.g. 3 shows as "3动态".
        if (styleDetail.dynamicCount > 0) {
            activity.dynamicLayout.setVisibility(View.VISIBLE);
            activity.dynamicButton.setText(styleDetail.dynamicCount + "动态");
        } else {
            activity.dynamicLayout.setVisibility(View.GONE);
        }
        activity.styleName = styleInfo.getStyleMeta().getName();
        // Hidden last, so the indicator stays up until every view is bound.
        activity.hideLoading();
    }
}
