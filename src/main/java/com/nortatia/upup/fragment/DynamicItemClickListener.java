/*
 * Turns a tap on a list row into opening DynamicDetailedActivity for that row's dynamic id.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.activity.DynamicDetailedActivity;

/**
 * Opens the tapped dynamic; rows without an id, such as the footer, are ignored.
 */
class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment supplies both the adapter and the context that starts the activity.
     */
    final DynamicMessageFragment fragment;

    DynamicItemClickListener(DynamicMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item title is the dynamic id; TextUtils.isEmpty is true for null as well
        // as empty, and either one means no navigation.
        String dynamicId = fragment.adapter.getItemTitle(position);
        if (!TextUtils.isEmpty(dynamicId)) {
            Intent intent = new Intent(fragment.getActivity(), DynamicDetailedActivity.class);
            intent.putExtra("dynamic_id", dynamicId);
            fragment.startActivity(intent);
        }
    }
}
