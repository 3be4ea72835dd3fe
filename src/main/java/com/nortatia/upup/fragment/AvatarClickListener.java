/*
 * Click handler that opens another user's personal page for the UserMeta given at construction,
 * navigating from the activity hosting the adapter's fragment.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

/**
 * Opens the page of a dynamic's author.
 */
class AvatarClickListener implements View.OnClickListener {
    /**
     * Used only to reach its fragment's host activity when the click happens.
     */
    final DynamicMessageFragment.DynamicAdapter adapter;
    final UserMeta meta;

    AvatarClickListener(DynamicMessageFragment.DynamicAdapter adapter, UserMeta meta) {
        this.adapter = adapter;
        this.meta = meta;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment's host activity to be a BaseActivity.
        AppNavigator.openOtherPersonalPage(meta.getId(), (BaseActivity) adapter.fragment.getActivity());
    }
}
