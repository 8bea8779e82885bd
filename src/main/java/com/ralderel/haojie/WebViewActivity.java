/*
 * Shows a web page inside the app with its own progress bar and title. registerPush builds the
 * address from the "link" extra. onCreate configures cookies, storage, cache and the user agent,
 * then loads that address, and the two inner clients keep progress and title up to date. Back,
 * from the key or the toolbar, walks the page history before closing the screen.
 */
package com.ralderel.haojie;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralderel.common.IntentUtils;

@SuppressWarnings("deprecation")
public class WebViewActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = registerPush();
        setupToolbar("", true, WebViewClickListener.create(this));
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.web);
        // Cookies are accepted app-wide through the shared CookieManager; third-party cookies for
        // this WebView need API 21.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        String dir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(dir);
        // The app tag is appended straight after the system user agent, with no separator added
        // here.
        String ua = settings.getUserAgentString();
        String appUA = IntentUtils.userAgent(AppConfig.userAgentTag, "HJB", "1.0.0");
        settings.setUserAgentString(ua + appUA);
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        webView.loadUrl(url);
    }

    void onBackClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * An empty link loads the host; a link not starting with "http" is treated as relative, e.g.
     * "faq" becomes host + "faq". Then "app=" plus the app id is added as a query through
     * appendQuery.
     */
    private String registerPush() {
        String url = getIntent().getStringExtra("link");
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.host);
        } else if (!url.startsWith("http")) {
            url = getString(R.string.host) + url;
        }
        String app =  "app=" + getString(R.string.app_id);
        url = IntentUtils.appendQuery(url, app);
        return url;
    }

    /**
     * Back is always consumed: it goes back in the page history when it can, otherwise finishes;
     * other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            result = true;
        } else {
            result = false;
        }
        return result ? result : super.onKeyDown(keyCode, event);
    }

    static void onBackClicked(WebViewActivity activity, View view) {
        activity.onBackClicked(view);
    }

    private class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides, and any lower value shows it again, so a new navigation brings
            // it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips empty titles and those starting with "http", so the toolbar does not show a
            // bare URL.
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                setTitle(title);
            }
        }
    }

    /**
     * Setting any WebViewClient keeps clicked links loading in this WebView instead of an outside
     * browser.
     */
    private class WebViewClientImpl extends WebViewClient {
    }
}
