package com.nortatia.upup.activity;

/**
 * Passes the cache key captured at construction to setListData when run.
 */
class DynamicListCacheKeyRunnable implements Runnable {

    final DynamicListActivity activity;
    final String cacheKey;

    DynamicListCacheKeyRunnable(DynamicListActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        activity.setListData(cacheKey);
    }

}
