/*
 * Shows the recommendation layout; its other lifecycle hooks are empty.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;

import com.nortatia.upup.R;

public class RecommendationActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommendation);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    public void onPostInit(Bundle savedInstanceState) {

    }

}
