package com.nortatia.upup.activity;

/**
 * Passes the cache key captured at construction to loadStyleList when run.
 */
class FindingCacheKeyRunnable implements Runnable {

    final FindingActivity activity;
    final String cacheKey;

    FindingCacheKeyRunnable(FindingActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        activity.loadStyleList(cacheKey);
    }

}
