/*
 * Loads the first reminder list for RemindDetailedActivity, showing the loading indicator from
 * start until the list is bound or the request fails. The received list replaces the activity's
 * reminds and is handed to the adapter, which is then told to redraw.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Remind;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class RemindListCallback extends ListApiCallback<Remind> {

    final RemindDetailedActivity activity;

    RemindListCallback(RemindDetailedActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.hideLoading();
    }

    @Override
    public void onList(ArrayList<Remind> remindItems) {
        // The activity keeps this same list object, which RemindPageCallback later extends with
        // addAll.
        activity.reminds = remindItems;
        activity.remindAdapter.setItems(activity.reminds);
        activity.remindAdapter.notifyDataSetChanged();
        activity.hideLoading();
    }
}
