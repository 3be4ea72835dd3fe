/*
 * Chrome client for the web view screen that runs the default handling and then logs each load
 * progress value, from 0 to 100, at error level through LogUtils.
 */
package com.nortatia.upup.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.lidroid.xutils.util.LogUtils;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.e(newProgress + "");
    }
}
