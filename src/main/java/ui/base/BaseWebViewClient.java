/*
 * Forwards WebView callbacks to the owning BaseWebViewActivity: onPageLoaded after each finished
 * page, and interceptUrlLoading for every URL. A true result stops the WebView from loading that
 * URL itself.
 */
package ui.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.zalrivan.easybible.base.activity.BaseWebViewActivity;

public final class BaseWebViewClient extends WebViewClient {

    public final BaseWebViewActivity activity;

    public BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.onPageLoaded();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.activity.interceptUrlLoading();
    }
}
