/*
 * Confirms account deletion with an SMS code sent to the logged-in member's stored number.
 * initView shows that number with four middle characters hidden. send_sms requests a code and runs
 * a 30-tick countdown on the button, and cancel_btn submits a 6-character code to MEMBER_CANCEL. A
 * zero result code opens a dialog that closes only through its button, which wipes the login state
 * from memory and cache and calls clearActivity. The click handler and runnable share the
 * countdown state, and onDestroy stops it.
 */
package com.vellavex.app.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 注销账户页面
 */
public class CancelAccountActivity extends BaseActivity {

    @BindView(R.id.phone)
    TextView phoneView;

    @BindView(R.id.sms_code)
    EditText smsCode;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.send_sms)
    TextView sendSmsBtn;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Countdown value shown on the button; set to 30 on each accepted click and lowered by one per
     * tick.
     */
    int time = 30;
    /**
     * Set while counting down so taps on send_sms cannot request another code.
     */
    boolean getFlag = false;
    private String phone;
    private Handler mHandler = new Handler();
    /**
     * Runs on the main thread. The first tick shows 29s immediately and each repost waits one
     * second, so time hits 0 after 30 ticks, about 29 seconds, when the label returns and getFlag
     * is cleared.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            time--;
            sendSmsBtn.setText(time + "s");
            if (time == 0) {
                sendSmsBtn.setText("获取验证码");
                getFlag = false;
                mHandler.removeCallbacks(runnable);
            } else
                mHandler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.activity_cancel_account, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        //将状态栏设置为透明
        QMUIStatusBarHelper.translucent(this);
        // 将当前 Activity 的状态栏字体设为深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();
    }

    /**
     * 初始化顶部导航按钮
     */
    private void initTopBar() {
        // 添加左侧图标
        final QMUIAlphaImageButton imgbutton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imgbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束Activity
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        // 设置标题
        mTopBar.setTitle("验证手机号");
    }

    public void initView() {
        // Reads the number once at creation; this requires a logged-in account whose principal
        // holds a phone entry.
        phone = mBaseApplication.getLoginAccount().getPrincipal().get("phone").toString();

        // 显示时隐藏中间四位，phone 保留完整号码用于发送验证码
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);

        // For an 11-digit number, characters 1–3 and 8–11 stay visible with four asterisks between
        // them; the substring calls need at least 11 characters.
        phoneView.setText(maskedPhone);
    }


    @OnClick(R.id.send_sms)
    public void onSendClick(View view) {
        // No length check here because the number comes from the account; a tap during the
        // countdown is ignored.
        if (!getFlag) {
            time = 30;
            getFlag = true;
            // The countdown begins before the request is sent and is not stopped if the request
            // fails.
            mHandler.post(runnable);
            sendSms(phone);
        }

    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View view) {
        String smscode = smsCode.getText().toString().trim();
        if (smscode.length() != 6) {
            DisplayToast("请填写正确的验证码");
        } else {
            cancelAccount(smscode);
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSms(String phone) {
        try {
            HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.GET_SMS);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("验证码获取失败");
                }

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskComplete(String result) {
                }
            }, httpTaskHelperImpl);
            // The phone goes to the same GET_SMS endpoint, with "cancelAccount" as second
            // parameter. The response body is ignored, so only a task failure shows a toast.
            asyncTaskHandler.execute(phone, "cancelAccount");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike the SMS request, only the code is passed as a task parameter.
     */
    public void cancelAccount(String smscode) {
        HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.MEMBER_CANCEL);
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
                    String resultStr = String.valueOf(result);
                    Log.e(TAG, "销户请求结果:" + resultStr);
                    Result result1 = MyGson.fromJson(resultStr, Result.class);
                    // The server message is shown for every parsed result, success or not, before
                    // the code is checked.
                    DisplayToast(result1.getMessage());
                    if (result1.getCode() == 0) {
                        // setCancelable(false) means Back or an outside tap cannot close this
                        // dialog, so the only way out is the confirm button, which performs the
                        // logout.
                        new AlertDialog.Builder(CancelAccountActivity.this).setTitle("温馨提示")//设置对话框标题
                                .setMessage("您的账户已注销，如需继续使用，请重新注册。感谢您的使用！")//设置显示的内容
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //注销登录状态
                                        mBaseApplication.setLoginAccount(null);
                                        mBaseApplication.setLoginDay(0);
                                        mCache.remove("LOGINED");
                                        mCache.remove("LOGINED_TIME");
                                        mBaseApplication.clearActivity();
                                    }
                                }).setCancelable(false).create().show();
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, leaving the user on this screen with no
                    // message.
                    e.printStackTrace();
                }
            }
        }, httpTaskHelperImpl);
        asyncTaskHandler.execute(smscode);
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating tick so it cannot update sendSmsBtn after the activity is destroyed.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
