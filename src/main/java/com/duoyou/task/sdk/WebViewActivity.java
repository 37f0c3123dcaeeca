/*
 * onCreate wires the title bar, progress bar, back and close buttons and pull-to-refresh, then
 * enables JavaScript and DOM storage and loads the url. Back presses walk the page history before
 * leaving. The helper listeners and ChromeClient each receive this activity, whose views and
 * filePathCallback are public fields.
 */
package com.duoyou.task.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormerio.app.R;

import app.task.core.page.config.SdkManager;
import app.webview.BackClickListener;
import app.webview.ChromeClient;
import app.webview.CloseClickListener;
import app.webview.ScrollUpChecker;

/**
 * Shows the page at the starting intent's "url" under a title bar with back and close.
 */
public class WebViewActivity extends Activity {

    public TextView titleView;
    public ProgressBar progressBar;
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleView = findViewById(R.id.tv_title);
        String title = SdkManager.getInstance().getTitle();
        // A null or empty title from SdkManager leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new CloseClickListener(this));

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        // The checker answers whether the page can still scroll up; while it can, a pull scrolls
        // the page instead of refreshing.
        refreshLayout.setOnChildScrollUpCallback(new ScrollUpChecker(this));
        refreshLayout.setOnRefreshListener(() -> {
            webView.reload();
            // The spinner is stopped right after the reload starts, not when the page finishes.
            refreshLayout.setRefreshing(false);
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 0x9001 with a pending callback is handled. A cancel or
        // empty result sends null so the page's chooser is still answered, and the callback is
        // cleared so it is used only once.
        if (requestCode == 0x9001 && filePathCallback != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
