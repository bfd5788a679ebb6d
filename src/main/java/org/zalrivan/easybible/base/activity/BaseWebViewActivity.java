/*
 * onCreate sets the subclass's layout, fills wvContent through BaseWebViewActivity_ViewBinding,
 * and enables JavaScript and DOM storage. It then hands page events to a BaseWebViewClient built
 * with this activity, and only after that loads getUrl. Back walks the page history before leaving
 * the screen. onDestroy destroys the WebView before unbinding the views.
 */
package org.zalrivan.easybible.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Unbinder;
import ui.base.BaseActivity;
import ui.base.BaseWebViewClient;

/**
 * A screen showing one web page in its R.id.wv_content: the subclass names its layout and the
 * page; it is told when a page finished loading and may keep links from loading in place.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public WebView wvContent;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The binding has to run after setContentView and before any use of wvContent, because the
        // lines below dereference that field at once.
        unbinder = new BaseWebViewActivity_ViewBinding(this, getWindow().getDecorView());
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl so that the first page load already reports to
        // onPageLoaded and interceptUrlLoading.
        wvContent.setWebViewClient(new BaseWebViewClient(this));
        wvContent.loadUrl(getUrl());
    }

    /** A page finished loading. */
    public void onPageLoaded() {
    }

    /** True keeps a link the user follows from loading in this page. */
    public boolean interceptUrlLoading() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (wvContent != null && wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks let onDestroy finish even when onCreate stopped before the views were bound.
        if (wvContent != null) {
            wvContent.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
