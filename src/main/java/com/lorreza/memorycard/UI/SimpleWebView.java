/*
 * Shows one web page full screen in a WebView that is built in code with no layout file; the page
 * address is read once in onCreate, and the view is destroyed with the activity.
 */
package com.lorreza.memorycard.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.util.NavigationBarUtil;

/**
 * 显示网页（用户协议、隐私政策），地址来自intent的"url"。返回键关闭页面
 */
public class SimpleWebView extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // isStatusTran is set in BaseActivity.onCreate, so super.onCreate has to run before this
        // check.
        if (isStatusTran) {
            //状态栏透明时下移一个状态栏高度
            root.setPadding(0, NavigationBarUtil.getStatusBarHeight(this), 0, 0);
        }
        webView = new WebView(this);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        // With no "url" extra the page stays blank rather than loading anything.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy, while the activity still exists; setting
        // it to null makes a second call skip this step.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
