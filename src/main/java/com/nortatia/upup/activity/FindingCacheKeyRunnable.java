package com.nortatia.upup.activity;

/**
 * Passes the keyword captured at construction to setListData when run.
 */
class FindingCacheKeyRunnable implements Runnable {

    final FindingActivity activity;
    final String keyword;

    FindingCacheKeyRunnable(FindingActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.loadStyleList(keyword);
    }

}
