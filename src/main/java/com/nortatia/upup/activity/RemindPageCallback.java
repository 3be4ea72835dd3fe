/*
 * Appends a further page of reminders to the list that RemindDetailedActivity already shows. A
 * non-empty page sets preview mode, relabels the next button as collapse, extends the shared list
 * and moves the selection to its end. An empty page or a failure changes nothing.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Remind;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class RemindPageCallback extends ListApiCallback<Remind> {

    final RemindDetailedActivity activity;

    RemindPageCallback(RemindDetailedActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String message) {

    }

    @Override
    public void onList(ArrayList<Remind> remindItems) {
        if (remindItems.size() > 0) {
            activity.previewing = true;
            activity.nextRemindButton.setText("收起");
            // Requires reminds to be non-null already, as set by RemindListCallback.
            activity.reminds.addAll(remindItems);
            activity.remindAdapter.setItems(activity.reminds);
            activity.remindAdapter.notifyDataSetChanged();
            // Selects at reminds.size(), one past the last index; e.g. 10 old plus 5 new items
            // selects 15.
            activity.remindListView.setSelection(activity.reminds.size());
        }
    }
}
