/*
 * Lets a new user tick categories in a grid and hands them to the next sign-up screen. onPostInit
 * asks the server for the category list, and CategoryCallback fills the grid. Each tap rebuilds
 * the label from the grid's checked positions. viewclick builds the same selection again and adds
 * it to a copy of the incoming intent.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.R;
import com.nortatia.upup.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up: the categories the new user cares for, picked in a grid that CategoryCallback fills.
 * They go on, with the extras phone, captcha and password, to RegisterUserInfoActivity.
 */
public class RegisterSelectCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.gridview_category)
    GridView gridView;

    @ViewInject(R.id.textview_selected)
    private TextView selectedText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register_select_category);
        // Pushed onto ActivityStack so that RegisterLoginCallback's finishAll closes this screen
        // too once sign-up succeeds.
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initListener() {
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        String url = NetworkUtils.buildApiUrl("get_category_list");
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
                new CategoryCallback(this, new StringListTypeToken(this), "category_list"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label joins names with 、 and viewclick joins them with a comma, so the two differ
        // only in separator. For example, checking A and C shows "A、C" here and sends "A,C".
        selectedText.setText(TextUtils.join("、", selectedCategories()));
    }

    private List<String> selectedCategories() {
        List<String> categories = new ArrayList<>();
        // Only positions that were ever toggled have entries, and get(i) returns false for every
        // other position.
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        for (int i = 0; i < gridView.getCount(); i++) {
            if (checked.get(i)) {
                // Positions are read in grid order, so the list keeps that order and not the order
                // of taps.
                categories.add((String) gridView.getItemAtPosition(i));
            }
        }
        return categories;
    }

    public void viewclick(View v) {
        // Copying getIntent() carries the phone, captcha and password extras forward, and setClass
        // points the copy at the next screen.
        Intent intent = new Intent(getIntent()).setClass(this, RegisterUserInfoActivity.class);
        // With nothing checked, "categories" is still sent, as an empty joined string.
        startActivity(intent.putExtra("categories", TextUtils.join(",", selectedCategories())));
    }
}
