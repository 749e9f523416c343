/*
 * Screen for sending written feedback. The submit button trims the text, rejects an empty value
 * with a toast, and otherwise posts it to the SUB_FEEDBACK endpoint through AsyncTaskHandler. The
 * response JSON is parsed into Result and its message is shown. The screen closes only when the
 * result code is 0. Network failure and parse errors both show the same load-failed toast.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    private QMUITopBarLayout mTopBar;
    private EditText opinion;
    private Button subBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent before being set as the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar = view.findViewById(R.id.topbar);
        opinion = view.findViewById(R.id.opinion);
        subBtn = view.findViewById(R.id.sub_btn);
        initTopBar();
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = opinion.getText().toString().trim();
                // Whitespace-only input counts as empty, because the text is trimmed first.
                if (content.length() == 0) {
                    DisplayToast("请填写您的意见");
                } else {
                    subFeedback(content);
                }
            }
        });
    }

    private void initTopBar() {
        // Left back button that finishes the screen with a slide-out-right animation.
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // Hides the top bar's bottom divider by making it transparent.
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("意见反馈");
    }

    public void subFeedback(String content) {
        HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.SUB_FEEDBACK);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                DisplayToast("数据加载失败");
            }

            @Override
            public void OnTaskBegin() {
            }

            @Override
            public void OnTaskCancle() {
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    // null becomes the text "null", so a missing result falls through to the catch
                    // branch.
                    String resultStr = String.valueOf(result);
                    Log.e(TAG, "意见反馈请求结果:" + resultStr);
                    Result result1 = MyGson.fromJson(resultStr, Result.class);
                    DisplayToast(result1.getMessage());
                    // Code 0 means success, so the screen closes; any other code leaves the text
                    // in place for another attempt.
                    if (result1.getCode() == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DisplayToast("数据加载失败");
                }
            }
        }, httpTaskHelperImpl);
        // Sends the feedback text first, then the fixed source label "App".
        asyncTaskHandler.execute(content, "App");
    }
}
