package com.nortatia.upup.fragment;

/**
 * Posted to the UI thread before a first-page load: shows the cached dynamics under the key.
 */
class RestoreListTask implements Runnable {
    final DynamicMessageFragment fragment;
    final String cacheKey;

    RestoreListTask(DynamicMessageFragment fragment, String cacheKey) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        fragment.restoreList(cacheKey);
    }
}
