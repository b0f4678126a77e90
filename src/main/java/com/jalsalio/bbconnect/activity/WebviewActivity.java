/*
 * Loads the URL passed in the extras into a WebView, with the extras' title in the action bar. A
 * progress bar is shown while each page loads. The action bar's up arrow and the back key both
 * leave the screen with the back transition.
 */
package com.jalsalio.bbconnect.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;

/**
 * Shows a web page or a document (an invoice, a statement line's reference, an uploaded order) in
 * a WebView. Extras: "URL", and "Title" for the action bar. A PDF is shown through the Google Docs
 * viewer, as MyOrderHistoryActivity shows an order's document.
 */
public class WebviewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressbar;
    private String mUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
    }

    private void init() {
        try {
            writeActivityName(this);
            Bundle extras = getIntent().getExtras();
            // Without extras, mUrl stays "" and that empty URL is what gets loaded.
            if (extras != null) {
                mUrl = extras.getString("URL", "");
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(extras.getString("Title", ""));
                }
            }
            mProgressbar = findViewById(R.id.progressbar);
            mWebView = findViewById(R.id.webview);
            // Setting a WebViewClient keeps links that are followed inside this WebView. Its
            // callbacks show the bar at each page start and hide it at each page finish.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mProgressbar.setVisibility(View.GONE);
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
            if (mUrl.contains(".pdf")) {
                mUrl = "https://docs.google.com/gview?embedded=true&url=" + mUrl;
            }
            mWebView.loadUrl(mUrl);
        } catch (Exception e) {
            Common.writelog("WebviewActivity 66 :", e.getMessage(), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so that it closes the screen with the same
            // back transition as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClickAnimation();
    }
}
