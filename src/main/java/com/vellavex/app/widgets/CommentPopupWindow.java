/*
 * Full-screen popup holding a text box and an emoticon panel for posting a comment. The
 * constructor wires the keyboard button, the emoticon button and the send image to onClick, and
 * the editor to the text and touch listeners. Those handlers switch the two toggle buttons and the
 * panel so that the system keyboard and the emoticon panel are not shown together. A caller sets
 * material and comment through setMaterial, and the first request value through changeType.
 * Sending posts these with the typed text through an AsyncTaskHandler. A zero result code calls
 * plusComment in the WebView page, while a cancel or failure puts the text back in the box.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import org.afinal.simplecache.ACache;

public class CommentPopupWindow extends PopupWindow implements View.OnTouchListener, TextWatcher, View.OnClickListener {

    String TAG = "评论区域";
    Activity activity;
    Handler handler;
    private RelativeLayout parent;
    PopupWindow popupWindow;
    /**
     * material and comment are set by setMaterial; both are sent with each request and handed back
     * to the page in plusComment.
     */
    private String material = "";
    private String comment = "";
    private WebView webView;
    /**
     * Sent as the first request argument; changed through changeType.
     */
    private int type = 0;

    /**
     * 表情键盘
     */
    private EmoteInputView mInputView;

    private ImageButton mIbTextDitorKeyBoard;

    private ImageButton mIbTextDitorEmote;

    private ImageView mBtnTextDitorSend;

    private EmoticonsEditText mEetTextDitorEditer;
    private ACache mcache = MyApplication.mApp.mCache;
    private MyApplication mBaseApplication;


    public CommentPopupWindow(Activity activity, Handler handler,WebView webView) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;
        this.popupWindow = this;
        this.mBaseApplication = MyApplication.mApp;
        //设置弹窗外部轮廓
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);//点击弹窗外部关闭弹窗
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //通过LayoutInflater实例化布局文件
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_comment, null, false);
        //初始化布局文件中的控件
        this.setContentView(view);//为弹窗设置布局文件
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        // Taps on the root layout fall into onClick's default branch and close the popup.
        parent.setOnClickListener(this);

        this.mInputView = (EmoteInputView) view.findViewById(R.id.chat_eiv_inputview);
        this.mIbTextDitorKeyBoard = (ImageButton) view.findViewById(R.id.chat_key_editor);
        this.mIbTextDitorEmote = (ImageButton) view.findViewById(R.id.chat_emote);
        this.mBtnTextDitorSend = (ImageView) view.findViewById(R.id.chat_send);
        this.mEetTextDitorEditer = (EmoticonsEditText) view.findViewById(R.id.chat_inpuText);
        this.mIbTextDitorKeyBoard.setOnClickListener(this);
        this.mIbTextDitorEmote.setOnClickListener(this);
        this.mBtnTextDitorSend.setOnClickListener(this);
        this.mEetTextDitorEditer.addTextChangedListener(this);
        // Touching the editor closes the emoticon panel; see onTouch.
        this.mEetTextDitorEditer.setOnTouchListener(this);
        this.mInputView.setEditText(mEetTextDitorEditer);
        initData(view);
    }

    public void changeType(int type){
        this.type = type;
    }

    public void initData(View view) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //根据是否有输入切换发送按钮的显示
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send image shows only while the box has text. Whitespace counts here, but onClick
        // trims it, so for "  " the image shows and a tap sends nothing.
        if (TextUtils.isEmpty(s)) {
            mBtnTextDitorSend.setVisibility(View.GONE);
        } else {
            mBtnTextDitorSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the editor registers this listener, so every touch takes the default branch: the
        // panel closes and the emoticon button returns in place of the keyboard button.
        switch (view.getId()) {
            default:
                mIbTextDitorKeyBoard.setVisibility(View.GONE);
                mIbTextDitorEmote.setVisibility(View.VISIBLE);
                mInputView.setVisibility(View.GONE);
                break;
        }
        // Returning false leaves the event to the EditText, so it still takes focus and places the
        // cursor.
        return false;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden and the box cleared on every dismissal, so reopening starts
        // empty. restoreUnsent relies on this clearing, since it only refills an empty box.
        super.dismiss();
        hideKeyBoard();
        mEetTextDitorEditer.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                String msg = mEetTextDitorEditer.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    // The text is passed as an argument before dismiss clears the box, so the
                    // request still carries it.
                    httpData(type,msg);
                    mInputView.setVisibility(View.GONE);
                    dismiss();
                }
                break;
            case R.id.chat_key_editor:
                mIbTextDitorKeyBoard.setVisibility(View.GONE);
                mIbTextDitorEmote.setVisibility(View.VISIBLE);
                // showKeyBoard also closes the emoticon panel if it is open.
                showKeyBoard();
                break;
            case R.id.chat_emote:
                //点击表情后显示键盘切换按钮
                mIbTextDitorKeyBoard.setVisibility(View.VISIBLE);
                mIbTextDitorEmote.setVisibility(View.GONE);
                mEetTextDitorEditer.requestFocus();
                // The keyboard is hidden in both branches; the panel is made visible only when it
                // is not already showing.
                if (mInputView.isShown()) {
                    hideKeyBoard();
                } else {
                    hideKeyBoard();
                    mInputView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                // Reached by the root layout registered in the constructor.
                this.dismiss();
                break;
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(mEetTextDitorEditer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showKeyBoard() {
        if (mInputView.isShown()) {
            mInputView.setVisibility(View.GONE);
        }
        mEetTextDitorEditer.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // The editor must hold focus for showSoftInput to attach to it, hence requestFocus above;
        // SHOW_IMPLICIT requests the keyboard without forcing it.
        imm.showSoftInput(mEetTextDitorEditer, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the emoticon panel directly; unlike the chat_emote click it does not hide the system
     * keyboard first.
     */
    public void showEmote() {
        //点击表情后显示键盘切换按钮
        mIbTextDitorKeyBoard.setVisibility(View.VISIBLE);
        mIbTextDitorEmote.setVisibility(View.GONE);
        mEetTextDitorEditer.requestFocus();
        if (!mInputView.isShown()) {
            mInputView.setVisibility(View.VISIBLE);
        }

    }

    public void setMaterial(String material,String comment) {
        this.material = material;
        this.comment = comment;
    }

    //转义为 JavaScript 单引号字符串中的内容
    private static String escapeJs(String s) {
        // Backslashes are doubled first; doing this after the quote step would turn the added \'
        // into \\' and end the string early. For example, it's becomes it\'s. A null argument
        // becomes the text "null" through String.valueOf.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    public void httpData(int type, final String content) {
        // A new helper and task are built for each send, aimed at the SUB_COMMENTS endpoint
        // constant.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_COMMENTS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // The server's message is shown whatever the code; only code 0 updates the
                    // page.
                    Toast.makeText(activity, res.getMessage(), Toast.LENGTH_LONG).show();
                    if (res.getCode()==0) {
                        // post queues the script call on the WebView's UI thread, where loadUrl
                        // must run.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each value is escaped because it sits inside a single-quoted
                                // JavaScript string; the third is the response data turned back
                                // into JSON.
                                webView.loadUrl("javascript:plusComment('"+escapeJs(material)+"','"+escapeJs(comment)+"','"+escapeJs(MyGson.toJson(res.getData()))+"')");
                            }
                        });
                    }
                }catch (Exception e){
                    // A reply that cannot be parsed lands here and shows the failure toast, but
                    // the text is not put back into the box.
                    e.printStackTrace();
                    Toast.makeText(activity, "评论发送失败", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancel and failure refill the box with the unsent text, which dismiss had
                // cleared.
                restoreUnsent(content);
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                restoreUnsent(content);
            }
        }, httpTaskHelper);

        // The four values go out in the order type, material, comment, typed text; which request
        // fields they fill is decided by HttpTaskHelperImpl.
        asyncTaskHandler.execute(type,material,comment, content);


    }

    //发送失败时放回未发送的内容并提示
    private void restoreUnsent(String content) {
        // Refills only an empty box, so text typed after reopening is not overwritten.
        if (TextUtils.isEmpty(mEetTextDitorEditer.getText())) {
            mEetTextDitorEditer.setText(content);
        }
        Toast.makeText(activity, "评论发送失败", Toast.LENGTH_LONG).show();
    }


}
