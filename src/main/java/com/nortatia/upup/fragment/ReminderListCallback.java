/*
 * Handles the reminder groups response. It updates the main activity's feed badge and toggles
 * between the list and the empty text. It then rebuilds the owner's group heads, group counts and
 * flat list and hands them to the two adapters. On failure it shows the server's message as a
 * short toast.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.bean.Remind;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ReminderListCallback extends ListApiCallback<List<Remind>> {
    final ReminderFragment owner;
    ReminderListCallback(ReminderFragment reminderFragment, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        owner = reminderFragment;
    }

    @Override
    public void onList(ArrayList<List<Remind>> list) {
        // Skipped when getActivity() returns null; otherwise the cast requires a MainActivity. The flag
        // counts groups, so empty groups still make it true.
        if (owner.getActivity() != null) {
            ((MainActivity) owner.getActivity()).setFeedBadgeVisible(list.size() > 0);
        }
        if (list.size() == 0) {
            owner.listView.setVisibility(View.GONE);
            owner.emptyText.setVisibility(View.VISIBLE);
        } else {
            owner.listView.setVisibility(View.VISIBLE);
            owner.emptyText.setVisibility(View.GONE);
            // Fresh lists are built on every response, so a reload replaces the old rows instead
            // of adding to them.
            owner.groupHeads = new ArrayList<Remind>(list.size());
            owner.groupCounts = new ArrayList<Integer>(list.size());
            owner.allReminds = new ArrayList<Remind>();
            for (List<Remind> remindList : list) {
                // For example, groups of sizes 2, 0 and 3 give two heads, counts [2, 3] and five
                // flat reminders. The empty group adds nothing to either list.
                if (remindList.size() > 0) {
                    owner.groupHeads.add(remindList.get(0));
                    owner.groupCounts.add(remindList.size());
                }
                for (Remind remind : remindList) {
                    owner.allReminds.add(remind);
                }
            }
            owner.groupedAdapter.setItems(owner.groupHeads);
            owner.groupedAdapter.notifyDataSetChanged();
            owner.flatAdapter.setItems(owner.allReminds);
            owner.flatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showShort(owner.getActivity(), s);
    }
}
