package com.nortatia.upup.activity;

import android.os.Bundle;

import com.nortatia.upup.R;

/**
 * Static screen: it only sets its layout and has no listeners, focus or data.
 */
public class RecommendationActivity extends BaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_recommendation);
    }

    @Override
    public void requestInitialFocus() {

    }

    @Override
    public void bindListeners() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
