/*
 * Fills the category grid of RegisterSelectCategoryActivity from a list request. The parsed string
 * list is wrapped in an ArrayAdapter that uses the platform's simple expandable list item layout.
 * On failure nothing happens, so the grid keeps its current adapter.
 */
package com.nortatia.upup.activity;

import android.widget.ArrayAdapter;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class CategoryCallback extends ListApiCallback<String> {

    final RegisterSelectCategoryActivity activity;

    CategoryCallback(RegisterSelectCategoryActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
    }

    @Override
    public void onList(ArrayList<String> categories) {
        // Each successful response installs a new adapter, replacing any earlier one.
        activity.gridView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_expandable_list_item_1, categories));
    }
}
