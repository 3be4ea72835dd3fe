/*
 * Shows a web page in a WebView. onPostInit reads the "url" and "title" extras, and when a url is
 * present the view is set up for JavaScript, zoom and fit-to-width layout before loading. Without
 * a url nothing is loaded. onPause also pauses the WebView.
 */
package com.nortatia.upup.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.custom_webview)
    private WebView webView;
    private String url;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            setTitle(bundle.getString("title"));
        }
        // A missing bundle or an empty url skips all of the setup below.
        if (!TextUtils.isEmpty(url)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);//支持JavaScript
            settings.setPluginState(WebSettings.PluginState.ON);//支持插件
            settings.setSupportZoom(true);//支持缩放
            // setDisplayZoomControls exists only from Honeycomb on, hence the version check.
            // Together with setBuiltInZoomControls(true) below, it keeps pinch zoom while hiding
            // the on-screen buttons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 隐藏缩放按钮
                settings.setDisplayZoomControls(false);
            }
            // A wide viewport with overview mode lays the page out at its own width and zooms out
            // to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);//设置支持缩放
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//优先使用单列显示
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(url);
            // This client replaces the plain WebChromeClient set before loadUrl, and the
            // WebViewClient is also installed only after loadUrl is called.
            webView.setWebChromeClient(new WebViewChromeClient(this));
            webView.setWebViewClient(new WebViewStateClient(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The WebView's onPause is called by reflection, so a missing method or a failed call
            // only prints a stack trace and does not stop the activity.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
