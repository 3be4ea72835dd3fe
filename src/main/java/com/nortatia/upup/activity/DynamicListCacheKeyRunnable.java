package com.nortatia.upup.activity;

/**
 * Passes the keyword captured at construction to setListData when run.
 */
class DynamicListCacheKeyRunnable implements Runnable {

    final DynamicListActivity activity;
    final String keyword;

    DynamicListCacheKeyRunnable(DynamicListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.setListData(keyword);
    }

}
