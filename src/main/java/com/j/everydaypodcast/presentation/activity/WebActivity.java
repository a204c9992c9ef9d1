/*
 * Loads the URL passed in EXTRA_URL into a WebView with JavaScript enabled. A chrome client keeps
 * the activity title and a progress bar in step with the page. The options menu either opens the
 * current page in another app or copies its URL, and Back walks the WebView history before
 * leaving. An interstitial is requested on every create, whether or not a URL was given.
 */
package com.j.everydaypodcast.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.InterstitialAdManager;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;

public class WebActivity extends BaseActivity {
    /**
     * Intent extra key for the page address; without it the WebView stays empty.
     */
    public static final String EXTRA_URL = "WebActivity.EXTRA_URL";

    private WebView mWeb;
    private ProgressBar mProgressIndicator;

    /**
     * Copies each page title into the activity title and drives the progress bar from load
     * progress.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress runs from 0 to 100: at 45 the bar shows 45, and at 100 it is hidden.
            if (newProgress >=100) {
                mProgressIndicator.setVisibility(View.GONE);
            } else {
                mProgressIndicator.setVisibility(View.VISIBLE);
            }

            mProgressIndicator.setProgress(newProgress);

            Log.d("English Podcast","Web load " + newProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mWeb = findViewById(R.id.webView);
        mProgressIndicator = findViewById(R.id.pbIndicator);
        // Clients, JavaScript and loading are set up only when a URL extra is present.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString(EXTRA_URL) != null) {
                // Setting a plain WebViewClient keeps link taps loading inside this WebView
                // instead of being handed to another app.
                mWeb.setWebViewClient(new WebViewClient());
                mWeb.setWebChromeClient(mWebChromeClient);
                mWeb.getSettings().setJavaScriptEnabled(true);
                mWeb.loadUrl(getIntent().getExtras().getString(EXTRA_URL));
            }
        }

        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two page actions fall through to the superclass result, while Home finishes the
        // screen and reports the event as handled.
        switch (item.getItemId()) {
            case R.id.menu_item_open_in_browser: {
                openInBrowser();
                break;
            }
            case R.id.menu_item_copy_url: {
                copyUrl();
                break;
            }
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and only closes the activity
        // when there is no history left.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void copyUrl() {
        // Uses the WebView's current URL, which may differ from the starting extra after link
        // navigation, labelled with the page title.
        Helper.copyUrlToClipboard(WebActivity.this, getTitle().toString(), mWeb.getUrl());
        Helper.toast(this, R.string.msg_url_copied);
    }

    private void openInBrowser() {
        // Hands the current page to whichever app handles ACTION_VIEW and closes this screen.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWeb.getUrl())));
        finish();
    }
}
