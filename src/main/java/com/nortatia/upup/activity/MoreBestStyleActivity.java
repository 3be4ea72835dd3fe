/*
 * Fills the shared style list with recent best styles: it names the get_recent_best_style_list
 * endpoint, shows no header, returns null as its params, and uses the no_style text when the list
 * is empty.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;

/**
 * 更多最佳风格列表
 */
public class MoreBestStyleActivity extends StyleListActivity {

    @Override
    protected void initHeader() {
        // DO Nothing
    }

    @Override
    protected com.lidroid.xutils.http.RequestParams buildParams() {
        return null;
    }

    @Override
    protected String getListUrl() {
        return "get_recent_best_style_list";
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_style);
    }
}
