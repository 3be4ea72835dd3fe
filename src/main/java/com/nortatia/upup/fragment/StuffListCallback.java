/*
 * Splits a fetched stuff list by type into the owner's app, thing and text lists, then refreshes
 * the three grids and their section titles. Text and video items share the text list, and any
 * other type is dropped. Failures are ignored.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class StuffListCallback extends ListApiCallback<StuffInfo> {
    final PlanStuffFragment owner;

    StuffListCallback(PlanStuffFragment planStuffFragment, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);

        owner = planStuffFragment;
    }

    @Override
    public void onList(ArrayList<StuffInfo> list) {
        // The owner's lists are cleared rather than replaced, because the adapters may still hold
        // these same objects from an earlier response.
        owner.appList.clear();
        owner.thingList.clear();
        owner.textList.clear();
        // The empty text depends on the whole response. For example, five items of an unlisted
        // type still hide it, while all three section titles are hidden too.
        if (list.size() == 0) {
            owner.emptyText.setVisibility(View.VISIBLE);
        } else {
            owner.emptyText.setVisibility(View.GONE);
        }
        for (StuffInfo info : list) {
            EnumData.StuffType type = info.getType();
            if (type == EnumData.StuffType.APP) {
                owner.appList.add(info);
            } else if (type == EnumData.StuffType.TEXT || type == EnumData.StuffType.VIDEO) {
                owner.textList.add(info);
            } else if (type == EnumData.StuffType.THING) {
                owner.thingList.add(info);
            }
        }
        // The incoming list is emptied after sorting; the three owner lists keep their own
        // references to the items.
        list.clear();
        // An empty section hides its title; its adapter holds the same cleared list and is told too.
        if (owner.appList.size() > 0) {
            owner.appAdapter.setItems(owner.appList);
            owner.appAdapter.notifyDataSetChanged();
            owner.appTitleLayout.setVisibility(View.VISIBLE);
        } else {
            owner.appTitleLayout.setVisibility(View.GONE);
            owner.appAdapter.notifyDataSetChanged();
        }
        if (owner.thingList.size() > 0) {
            owner.applianceAdapter.setItems(owner.thingList);
            owner.applianceAdapter.notifyDataSetChanged();
            owner.thingTitleLayout.setVisibility(View.VISIBLE);
        } else {
            owner.thingTitleLayout.setVisibility(View.GONE);
            owner.applianceAdapter.notifyDataSetChanged();
        }
        if (owner.textList.size() > 0) {
            owner.courseAdapter.setItems(owner.textList);
            owner.courseAdapter.notifyDataSetChanged();
            owner.courseTitleLayout.setVisibility(View.VISIBLE);
        } else {
            owner.courseTitleLayout.setVisibility(View.GONE);
            owner.courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
