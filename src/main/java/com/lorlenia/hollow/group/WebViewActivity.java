/*
 * Shows the web page given as "key_url", titled with "key_title", and keeps every link and popup
 * inside the one WebView. Page script can call the "SearchSong" bridge to open a song share dialog
 * on the screen's thread. The progress bar follows loading, and the back key steps through page
 * history before closing the screen. The screen registers with EventBus in onCreate and finishes
 * on an event of type 2007.
 */
package com.lorlenia.hollow.group;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.dialog.share.SongShareDialog;

public class WebViewActivity extends BaseTitleActivity implements EventBus.EventListener {

    @Bind (R.id.d5)
    ProgressBar mProgress;
    @Bind (R.id.fv)
    WebView mWebView;
    @Bind (R.id.cl)
    RelativeLayout mRoot;

    /**
     * Loading the URL here and returning true keeps link clicks in this WebView instead of handing
     * them to another app.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies location to every origin, and retain false means the page is asked again next
            // time rather than remembered.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides; any lower value shows it and sets it. For example, 40 makes it
            // visible at 40.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                //开始加载网页时显示进度条
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
                //设置进度值
                mProgress.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new window's first load is its page; it opens here instead.
            WebView window = new WebView(view.getContext());
            // The popup's first URL is caught before it loads and is sent to mWebView; the popup
            // WebView itself never shows anything.
            window.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView window, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
            // Hands the popup WebView back to the WebView that asked, and returning true tells it
            // a window was made.
            resultMsg.sendToTarget();
            return true;
        }
    };

    /**
     * onCreateWindow is only called when multiple windows are supported, and automatic opening
     * lets script-driven window.open reach it.
     */
    private void enableMultiWindow(WebSettings settings) {
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Turns on DOM storage, the database and the app cache, with the cache kept in the app's cache
     * directory.
     */
    private void enableStorage(WebSettings settings) {
            settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
    }

    private void initViews() {
        WebSettings settings = mWebView.getSettings();

        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);

        // JavaScript must be on for the page to reach the bridge added next, whose
        // @JavascriptInterface methods appear to the page as SearchSong.
        settings.setJavaScriptEnabled(true);

        mWebView.addJavascriptInterface(new SongJsBridge(), "SearchSong");

        enableStorage(settings);
        enableMultiWindow(settings);

        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(webViewClient);

        String url = getIntent().getStringExtra("key_url");
        // Without a URL the view stays blank but the screen still opens.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        setTitle(getIntent().getStringExtra("key_title"));

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onEvent(Event event) {
        // Any other event type is ignored.
        switch (event.getType()) {
            case 2007:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        setContentView(R.layout.at);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads an empty page to stop the running one and clears its history, then detaches
            // the view from mRoot before destroying it; the field is nulled so the null check
            // guards against a second teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mRoot.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page's own history first and only closes the screen when none is
        // left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class SongJsBridge {
        @JavascriptInterface
        public void getSongLink(String link, String title, String subTitle) {
            Logger.log(getTagName(), "link => " + link + ", title=>" + title + ", subTitle => " + subTitle);
            show(new SongShareDialog.SongShareDialogBuilder(WebViewActivity.this)
                    .setTitle(title)
                    .setSubTitle(subTitle)
                    .setLink(link));
        }

        @JavascriptInterface
        public void getSongObject(String songObj, String title, String subTitle) {
            Logger.log(getTagName(), "songObj =>" + songObj + ", title=>" + title + ", subTitle => " + subTitle);
            show(new SongShareDialog.SongShareDialogBuilder(WebViewActivity.this)
                    .setTitle(title)
                    .setSubTitle(subTitle)
                    .setSongObject(songObj));
        }

        /** The page calls in on its own thread; the dialog is shown on the screen's. */
        private void show(final SongShareDialog.SongShareDialogBuilder dialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.build().show();
                }
            });
        }
    }
}
