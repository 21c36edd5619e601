/*
 * Runs without a presenter, since createPresenter returns null. initView finds the WebView and
 * titles the toolbar with the app name, initData loads the page, and onDestroy destroys the
 * WebView.
 */
package com.mellerex.oldphotos.mvp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellerex.oldphotos.R;
import com.mellerex.oldphotos.base.BaseActivity;
import com.mellerex.oldphotos.base.BasePresenter;

/**
 * Shows the web page named by the "htmlUrl" extra.
 */
public class HtmlActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int getLayout() {
        return R.layout.activity_html;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);
        initToolbar(getString(R.string.app_name));
    }

    @Override
    protected void initData() {
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("htmlUrl"));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes away, so its resources are freed.
        mWebView.destroy();
        super.onDestroy();
    }
}
