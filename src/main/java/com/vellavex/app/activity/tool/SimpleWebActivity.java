/*
 * Shows a web page whose address and initial title come from the launching intent, in a WebView
 * with JavaScript, DOM storage and app cache on and file access off. onCreate looks up the views
 * by id and wires the back and refresh buttons, then initViews configures and loads the page. The
 * two inner clients keep the title in step with the page. They swap the WebView for an error panel
 * when the main page fails or reports the not-found title. The hardware back key walks the WebView
 * history before closing.
 */
package com.vellavex.app.activity.tool;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;

public class SimpleWebActivity extends BaseActivity implements View.OnClickListener {

    WebView webview;
    private String TAG = this.getClass().getSimpleName();
    private String url = "";
    TextView mTitle;
    ImageView goBack;
    LinearLayout netError;
    TextView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Views are looked up by id rather than bound by annotation, so these ids must exist in
        // activity_web.
        webview = (WebView) this.findViewById(R.id.web_view);
        mTitle = (TextView) this.findViewById(R.id.gTvMenuTitle);
        goBack = (ImageView) this.findViewById(R.id.gIvGoBack);
        netError = (LinearLayout) this.findViewById(R.id.net_error);
        refresh = (TextView) this.findViewById(R.id.refresh);
        goBack.setOnClickListener(this);
        refresh.setOnClickListener(this);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gIvGoBack:
                finish();
                break;
            case R.id.refresh:
                // Reload retries the current page; a later normal title callback hides the error
                // panel again.
                webview.reload();
                break;
        }
    }

    public void initViews() {
        mTitle.setText(getIntent().getStringExtra("title"));
        String urladdr  = getIntent().getStringExtra("url");
        // Only a non-null, non-blank value that is not the literal text "null" replaces url;
        // otherwise url keeps its initial value.
        if(urladdr != null && !"null".equals(urladdr) && urladdr.trim().length()>0){
            url = urladdr;
        }
        Log.e(TAG, "initViews: "+url );
        WebSettings _webSettings = webview.getSettings();
        _webSettings.setJavaScriptEnabled(true);
        _webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        _webSettings.setDomStorageEnabled(true);
        _webSettings.setDatabaseEnabled(true);
        // The cache directory is the app's private files path with the inherited
        // APP_CACAHE_DIRNAME suffix appended.
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        _webSettings.setAppCachePath(appCachePath);
        _webSettings.setAppCacheEnabled(true);
        _webSettings.setAllowFileAccess(false);
        _webSettings.setAllowFileAccessFromFileURLs(false);
        _webSettings.setAllowUniversalAccessFromFileURLs(false);
        _webSettings.setBuiltInZoomControls(false);
        webview.loadUrl(url);
        webview.setWebChromeClient(new webChromeClient());
        webview.setWebViewClient(new webViewClient());
    }

    /**
     * 监听按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class webChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A page titled 找不到网页 ("page not found") is treated as a failure: the title becomes
            // 网页无法打开 and the error panel replaces the WebView. Any other title restores the page.
            if (!"找不到网页".equals(title)) {
                //设置顶部标题
                mTitle.setText(title);
                webview.setVisibility(View.VISIBLE);
                netError.setVisibility(View.GONE);
            } else {
                mTitle.setText("网页无法打开");
                webview.setVisibility(View.GONE);
                netError.setVisibility(View.VISIBLE);
            }
        }

    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link here keeps navigation inside this WebView
            // rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A main document error hides the page and shows the error panel, with the app name as
            // the title.
            if (request.isForMainFrame()) {
                webview.setVisibility(View.GONE);
                netError.setVisibility(View.VISIBLE);
                mTitle.setText(getResources().getString(R.string.app_name));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
