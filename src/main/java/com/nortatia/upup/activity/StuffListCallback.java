/*
 * Receives the user's stuff list, sorts it by type into the activity's app, thing and text lists,
 * and refreshes the matching adapters and section headers. An empty reply shows a message naming
 * the owner as me or as the other user. The loading indicator is hidden after both success and
 * failure.
 */
package com.nortatia.upup.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class StuffListCallback extends ListApiCallback<StuffInfo> {
    final MyStuffActivity activity;

    StuffListCallback(MyStuffActivity activity, TypeToken typeToken,
            String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onList(ArrayList<StuffInfo> allStuffs) {
        // The three lists are cleared before sorting, so a repeated load does not duplicate items.
        activity.appStuffs.clear();
        activity.thingStuffs.clear();
        activity.textStuffs.clear();

        if (allStuffs.size() == 0) {
            activity.emptyTextView.setVisibility(View.VISIBLE);
            // Compares the viewed userId with the logged-in user; TextUtils.equals treats two
            // nulls as equal.
            String prefix = TextUtils.equals(activity.userId, activity.getLoginUserId()) ? "我" : "对方";
            activity.emptyTextView.setText(activity.getString(R.string.who_has_no_stuff, prefix));
        } else {
            activity.emptyTextView.setVisibility(View.GONE);
        }

        for (StuffInfo stuff : allStuffs) {
            EnumData.StuffType type = stuff.getType();
            if (type == EnumData.StuffType.APP) {
                activity.appStuffs.add(stuff);
            } else if (type == EnumData.StuffType.TEXT || type == EnumData.StuffType.VIDEO) {
                activity.textStuffs.add(stuff);
            } else if (type == EnumData.StuffType.THING) {
                activity.thingStuffs.add(stuff);
            }
        }

        // The incoming list is emptied after sorting; its items remain only in the three activity
        // lists.
        allStuffs.clear();

        // app stuff
        if (activity.appStuffs.size() > 0) {
            activity.appStuffAdapter.setItems(activity.appStuffs);
            activity.appStuffAdapter.notifyDataSetChanged();
            activity.appTitleLayout.setVisibility(View.VISIBLE);
        } else {
            activity.appTitleLayout.setVisibility(View.GONE);
        }

        // thing stuff
        if (activity.thingStuffs.size() > 0) {
            activity.applianceStuffAdapter.setItems(activity.thingStuffs);
            activity.applianceStuffAdapter.notifyDataSetChanged();
            activity.thingTitleLayout.setVisibility(View.VISIBLE);
        } else {
            activity.thingTitleLayout.setVisibility(View.GONE);
        }

        // text video stuff
        if (activity.textStuffs.size() > 0) {
            activity.courseStuffAdapter.setItems(activity.textStuffs);
            activity.courseStuffAdapter.notifyDataSetChanged();
            activity.courseTitleLayout.setVisibility(View.VISIBLE);
        } else {
            activity.courseTitleLayout.setVisibility(View.GONE);
        }

        activity.hideLoading();
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        activity.hideLoading();
    }
}
