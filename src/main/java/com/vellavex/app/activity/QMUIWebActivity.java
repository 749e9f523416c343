/*
 * Shows a web page in a QMUI web view container, loading the url and title given as intent extras,
 * and turns requests from the page into native popups and a share request. Page messages reach the
 * bridge handler, which parses each one as JSON and hands it to OfficeJavascriptInterface. That
 * interface and the popups post Message codes to mHandler, which opens the comment, discuss or
 * share popup at the bottom of parent, or calls changeShareData. onCreate must run initWebView
 * before it builds the popups and the interface, because both take mWebView, which is null until
 * then.
 */
package com.vellavex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUILangHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.webview.QMUIBridgeWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewBridgeHandler;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.js.OfficeJavascriptInterface;
import com.vellavex.app.widgets.CommentPopupWindow;
import com.vellavex.app.widgets.DiscussPopupWindow;
import com.vellavex.app.widgets.ImageViewPopupWindow;
import com.vellavex.app.widgets.QDWebView;
import com.vellavex.app.widgets.SharePopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QMUIWebActivity extends BaseActivity {
    private String TAG = QMUIWebActivity.class.getSimpleName();
    @BindView(R.id.topbar)
    protected QMUITopBarLayout mTopBarLayout;
    @BindView(R.id.webview_container)
    QMUIWebViewContainer mWebViewContainer;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.btn_option)
    Button btnOption;
    /**
     * Created in initWebView and set to null in onDestroy; the comment popup, the JavaScript
     * interface and changeShareData all use this one instance.
     */
    protected QDWebView mWebView;
    private String mUrl;
    private String mTitle;
    /**
     * Read only by handleUrl; while it is false, urls are stored without decoding.
     */
    private boolean mNeedDecodeUrl = false;
    private PopupWindow commentPopupWindow;
    private PopupWindow discussPopupWindow;
    private PopupWindow sharePopupWindow;
    public ImageViewPopupWindow imageViewPopupWindow;
    /**
     * The bridge handler reads this field each time a page message arrives, so it only has to be
     * assigned by the time the first message is handled, not when getWebViewClient runs.
     */
    protected OfficeJavascriptInterface officeJavascriptInterface;


    /**
     * Message codes: 100 shows the comments list, 101 shows the comment popup, 102 shows it with
     * emotes, 928 shows the share popup, and 929 reposts share data. Any exception inside a branch is caught and printed, so a
     * malformed message does not end the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // which is the main thread, so messages posted from other threads are still handled
            // where popups may be shown.
            try {
                if (msg.what == 101) {
                    String materialString = msg.getData().getString("material");
                    // A missing comment value becomes an empty string before it reaches
                    // setMaterial, and a missing type defaults to 0.
                    String fractionString = msg.getData().getString("comment");
                    ((CommentPopupWindow) commentPopupWindow).setMaterial(materialString, fractionString == null ? "" : fractionString);
                    ((CommentPopupWindow) commentPopupWindow).changeType(msg.getData().getInt("type", 0));
                    // Every popup is anchored to the bottom of the root layout parent with no
                    // offset.
                    commentPopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0);
                } else if (msg.what == 100) {
                    ((DiscussPopupWindow) discussPopupWindow).setMaterial(msg.getData().getString("material"), msg.getData().getInt("type", 0));
                    discussPopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0);
                } else if (msg.what == 102) {
                    ((CommentPopupWindow) commentPopupWindow).showEmote();
                    // Code 102 sets no material here; it only switches the comment popup to its
                    // emote panel before showing it.
                    commentPopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0);
                } else if (msg.what == 928) {
                    String shareDataString = msg.getData().getString("shareMessage");
                    // The shareMessage extra is a JSON string that MyGson turns into a
                    // ShareMessage; if anything in this branch throws, the popup is never shown.
                    ShareMessage shareMessage = MyGson.fromJson(shareDataString, ShareMessage.class);
                    ((SharePopupWindow) sharePopupWindow).modifyMessage(shareMessage);
                    sharePopupWindow.showAtLocation(parent,
                            Gravity.BOTTOM, 0, 0);
                } else if (msg.what == 929) {
                    String serial = msg.getData().getString("serial");
                    int type = msg.getData().getInt("type", 0);
                    Log.e(TAG, "handleMessage: 返回刷新");
                    // Type falls back to 0 when absent, and serial is passed on unchanged even
                    // when it is null.
                    changeShareData(type, serial);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding searches the inflated tree rather than the window, so it works before
        // setContentView.
        View mContentView = LayoutInflater.from(this).inflate(R.layout.activity_qmui_web, null);
        ButterKnife.bind(this, mContentView);
        setContentView(mContentView);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        mUrl = getIntent().getStringExtra("url");
        Log.e(TAG, "onCreate: " + mUrl);
        // A missing title leaves the top bar title unset until the page reports one.
        mTitle = getIntent().getStringExtra("title");

        // The option button is shown only when the showBtn extra is exactly 1; an absent extra
        // defaults to 0 and hides it.
        btnOption.setVisibility(getIntent().getIntExtra("showBtn", 0) == 1 ? View.VISIBLE : View.GONE);

        initTopbar();
        initWebView();
        commentPopupWindow = new CommentPopupWindow(this, mHandler, mWebView);
        discussPopupWindow = new DiscussPopupWindow(this, mHandler);
        sharePopupWindow = new SharePopupWindow(this, mBaseApplication, mHandler);
        imageViewPopupWindow = new ImageViewPopupWindow(this);

        officeJavascriptInterface = new OfficeJavascriptInterface(this, mBaseApplication, parent, mWebView, mHandler);

    }

    protected void initTopbar() {
        QMUIAlphaImageButton backBtn = mTopBarLayout.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the slide-out-right
                // animation applies to this exit.
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // A transparent separator color hides the line under the top bar.
        mTopBarLayout.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        updateTitle(mTitle);

    }

    /**
     * Null and empty titles are ignored, so a blank page title never clears what is shown; any
     * non-empty title overwrites mTitle, including one that came from the intent.
     */
    private void updateTitle(String title) {
        if (title != null && !title.equals("")) {
            mTitle = title;
            mTopBarLayout.setTitle(mTitle);
        }
    }

    protected void initWebView() {
        // The web view is built in code and placed into the container instead of being declared in
        // the layout.
        mWebView = new QDWebView(this);

        // getWebViewClient queries the same hook again, so an override should return the same
        // value each time.
        boolean needDispatchSafeAreaInset = needDispatchSafeAreaInset();

        mWebViewContainer.addWebView(mWebView, needDispatchSafeAreaInset);
        mWebViewContainer.setCustomOnScrollChangeListener(new QMUIWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView webView, int l, int t, int oldl, int oldt) {
                onScrollWebContent(l, t, oldl, oldt);
            }
        });

        RelativeLayout.LayoutParams outerLP = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();
        // With the default false, the container fits system windows itself; when insets are
        // dispatched to the page, it does not.
        if (needDispatchSafeAreaInset) {
            mWebViewContainer.setFitsSystemWindows(false);
        } else {
            mWebViewContainer.setFitsSystemWindows(true);
        }
        mWebView.setWebChromeClient(getWebViewChromeClient());
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.requestFocus(View.FOCUS_DOWN);
        // configWebView runs after both clients are set and before loadUrl, so anything an
        // override changes is in place for the first load.
        configWebView(mWebViewContainer, mWebView);

        mWebView.loadUrl(mUrl);
        Log.e(TAG, "initWebView: >>>>>>>" + ".jna");

    }

    protected void configWebView(QMUIWebViewContainer mWebViewContainer, QMUIWebView mWebView) {

    }

    /**
     * Subclasses may override this; the value decides fitsSystemWindows on the container and the
     * first argument of the bridge client.
     */
    protected boolean needDispatchSafeAreaInset() {
        return false;
    }

    /**
     * Called for every scroll change of the web view, with the new and old offsets; it does
     * nothing here.
     */
    protected void onScrollWebContent(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    /**
     * Stores url in mUrl, decoding it as UTF-8 first when mNeedDecodeUrl is set; for example, with
     * decoding on, a%20b is stored as "a b". If decoding throws UnsupportedEncodingException, the
     * raw url is kept.
     */
    private void handleUrl(String url) {
        if (mNeedDecodeUrl) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            mUrl = url;
        } else {
            mUrl = url;
        }
    }

    /**
     * Fills the title from the page when each load starts and when it finishes, but only while
     * mTitle is still empty, so an intent title or an earlier page title is kept.
     */
    protected class ExplorerWebViewClient extends QMUIWebViewClient {

        public ExplorerWebViewClient(boolean needDispatchSafeAreaInset) {
            super(needDispatchSafeAreaInset, true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (QMUILangHelper.isNullOrEmpty(mTitle)) {
                updateTitle(view.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (QMUILangHelper.isNullOrEmpty(mTitle)) {
                updateTitle(view.getTitle());
            }
        }
    }

    protected WebChromeClient getWebViewChromeClient() {
        return new ExplorerWebViewChromeClient(this);
    }

    /**
     * Builds the bridge client whose handler receives page messages; each message must be the text
     * of a JSON object.
     */
    protected QMUIWebViewClient getWebViewClient() {
        QMUIWebViewBridgeHandler mBridgeHandler = new QMUIWebViewBridgeHandler(mWebView) {

            @Override
            protected List<String> getSupportedCmdList() {
                return new ArrayList<>();
            }

            @Override
            protected void handleMessage(String message, MessageFinishCallback callback) {
                // Each message is parsed and passed to dealMessage, then answered with code 100
                // and a fixed text; the return keeps the callback from being finished a second
                // time with null.
                try {
                    officeJavascriptInterface.dealMessage(new JSONObject(message));
                    JSONObject result = new JSONObject();
                    result.put("code", 100);
                    result.put("message", "Native 的执行结果");
                    callback.finish(result);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when parsing or dealMessage throws JSONException, so the page still
                // gets a reply, which is null.
                callback.finish(null);
            }
        };

        // Inset handling follows the same hook as initWebView; both url overrides only defer to
        // the parent class.
        return new QMUIBridgeWebViewClient(needDispatchSafeAreaInset(), false, mBridgeHandler) {
            @Override
            protected boolean onShouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.onShouldOverrideUrlLoading(webView, request);
            }

            @Override
            protected boolean onShouldOverrideUrlLoading(WebView webView, String url) {
                return super.onShouldOverrideUrlLoading(webView, url);
            }
        };
    }


    /**
     * The class is static, so it reaches the activity only through mFragment, which is set once in
     * the constructor.
     */
    public static class ExplorerWebViewChromeClient extends WebChromeClient {
        private QMUIWebActivity mFragment;

        public ExplorerWebViewChromeClient(QMUIWebActivity activity) {
            mFragment = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Unlike ExplorerWebViewClient, this runs on every received title, so any non-empty
            // page title replaces the intent title.
            mFragment.updateTitle(view.getTitle());
        }

        @Override
        public void onHideCustomView() {

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Any request to show a full-screen custom view is ended at once by reporting it
            // hidden, so this client never displays one.
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is destroyed after super.onDestroy and the field is cleared, so mWebView
        // is null from here on.
        mWebViewContainer.destroy();
        mWebView = null;
    }

    /**
     * 素材分享
     */
    public void changeShareData(Integer type, String serial) {
        try {
            // Sends type and serial to the SHARE_NEWS endpoint through an AsyncTaskHandler, and
            // the reply comes back in OnTaskComplete.
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SHARE_NEWS);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String resultStr = String.valueOf(result);
                        Log.e(TAG, "素材分享请求结果:" + resultStr);

                        // The reply's message is shown as a toast whatever its code; only code 0
                        // goes on to update the page.
                        Result res = MyGson.fromJson(resultStr, Result.class);
                        DisplayToast(res.getMessage());

                        if (res.getCode() == 0) {
                            // post queues the JavaScript call on the web view's UI thread.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Calls the page's modifyOption function with fixed arguments,
                                    // so the loaded page must define it.
                                    mWebView.loadUrl("javascript:modifyOption(0, 0, 1, 0)");
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void OnTaskFailed() {
                    // 这是任务错误后的响应
                    DisplayToast("数据加载失败");
                }
            }, taskHelper);
            // type and serial are handed to the task as its parameters, in that order.
            asyncTaskHandler.execute(type, serial);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_option)
    public void setBtnOptionClick(){
        // Opens CancelAccountActivity and keeps the intent in the inherited mIntent field.
        mIntent = new Intent(this, CancelAccountActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }
}
