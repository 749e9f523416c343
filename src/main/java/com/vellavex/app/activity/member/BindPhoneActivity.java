/*
 * Lets a logged-in member replace the phone number on their account. The user enters an
 * 11-character number and taps send_sms, which starts a one-second countdown on the button and
 * requests an SMS code. Entering a 6-character code and tapping cancel_btn posts the saved number
 * and that code to CHANGE_MEMBER_PHONE. On a zero result code the new number is written into the
 * login principal and the cached account, and the screen closes. The hardware Back key goes
 * through myFinish, which offers logout instead of leaving when the account has no phone bound.
 */
package com.vellavex.app.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.activity.login.LoginActivity;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CustomDialog;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.sms_code)
    EditText smsCode;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.phone)
    TextView phoneInp;
    @BindView(R.id.send_sms)
    TextView sendSmsBtn;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Seconds left in the countdown; reset to 30 on each accepted send click and decremented once
     * per tick by runnable.
     */
    int time = 30;
    /**
     * True while a countdown runs; it blocks onSendClick from requesting another code until
     * runnable clears it at zero.
     */
    boolean getFlag = false;
    /**
     * The number captured when a code was requested. changePhone submits this value and stores it
     * on success, not whatever the phone field holds later.
     */
    private String phone;
    private Handler mHandler = new Handler();
    /**
     * Ticks the countdown on the main thread. Posted immediately, it shows 29s at once and reposts
     * itself every second, so time reaches 0 after 30 ticks, about 29 seconds after the click,
     * when the label is restored and getFlag is cleared.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            time--;
            sendSmsBtn.setText(time + "s");
            if (time == 0) {
                sendSmsBtn.setText("获取验证码");
                getFlag = false;
                // Drops any copy still queued, so the self-reposting loop ends here.
                mHandler.removeCallbacks(runnable);
            } else
                mHandler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.activity_bind_phone, null);
        // Binding against the inflated view fills the fields before setContentView, because every
        // id is searched for inside this view.
        ButterKnife.bind(this, view);
        setContentView(view);


        //将状态栏设置为透明
        QMUIStatusBarHelper.translucent(this);
        // 将当前 Activity 的状态栏字体设为深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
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
                // This button closes the screen directly and skips myFinish, so the blank-phone
                // check runs only for the hardware Back key.
                finish();//结束Activity
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        // 设置标题
        mTopBar.setTitle("绑定新号码");
    }

    @OnClick(R.id.send_sms)
    public void onSendClick(View view) {
        // Only the length is checked, so any 11 characters pass; any other length shows a toast
        // and starts neither the request nor the countdown.
        if (phoneInp.getText().toString().length() == 11) {
            // A tap while the countdown is running is silently ignored.
            if (!getFlag) {
                phone = phoneInp.getText().toString();
                time = 30;
                getFlag = true;
                // The countdown starts before the request and keeps running even if sendSms
                // reports failure, so a retry waits up to about 29 seconds.
                mHandler.post(runnable);
                sendSms(phone);
            }
        } else {
            DisplayToast("请填写正确的手机号！");
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View view) {
        String smscode = smsCode.getText().toString().trim();
        // The code is trimmed first, so surrounding spaces do not count toward the required six
        // characters.
        if (smscode.length() != 6) {
            DisplayToast("请填写正确的验证码");
        } else {
            changePhone(smscode);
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
            // Sends the number, with the literal "changePhone" as second task parameter, to
            // GET_SMS. The completion callback ignores the response, so only a task failure
            // reaches the user.
            asyncTaskHandler.execute(phone, "changePhone");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the captured number and the code, then parses the reply as a Result. Code 0 means
     * success; any other code shows the server's message.
     */
    public void changePhone(String smscode) {
        HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.CHANGE_MEMBER_PHONE);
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
                    if (result1.getCode() == 0) {
                        // The in-memory principal is changed first and the whole account is then
                        // re-cached under LOGINED, so the cached copy carries the new number.
                        mBaseApplication.getLoginAccount().getPrincipal().put("phone", phone);
                        //更新缓存
                        mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                        finish();
                    } else {
                        DisplayToast(result1.getMessage());
                    }
                } catch (Exception e) {
                    // Parse or update errors are only printed; the screen stays open and no toast
                    // appears.
                    e.printStackTrace();
                }
            }
        }, httpTaskHelperImpl);
        asyncTaskHandler.execute(phone, smscode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers myFinish and is consumed. Other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops runnable from writing to sendSmsBtn after the activity
        // is gone.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Finishes at once when the account already has a phone. With a blank one it asks whether to
     * quit, since the app requires a bound number.
     */
    public void myFinish() {
        // This local shadows the phone field and reads the account's saved number, not the one
        // being entered.
        String phone = mBaseApplication.getLoginAccount().getPrincipal().get("phone").toString();
        if (StringUtils.isBlank(phone)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("使用青苗园必须要绑定手机号哦。你确定要退出" + getResources().getString(R.string.app_name) + "？");
            builder.setTitle("退出");
            builder.setPositiveButton("是",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //设置未登录
                            mBaseApplication.setLoginAccount(null);
                            mBaseApplication.setLoginDay(0);
                            mCache.remove("LOGINED");
                            mCache.remove("LOGINED_TIME");
                            finish();
                            Intent intent = new Intent(BindPhoneActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });

            builder.setNegativeButton("否",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing 否 only closes the dialog and leaves the user on this
                            // screen.
                            dialog.dismiss();
                        }
                    });
            CustomDialog customDialog = builder.create();
            customDialog.show();
        } else {
            finish();
        }
    }
}
