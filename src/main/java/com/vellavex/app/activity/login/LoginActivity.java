/*
 * Runs a login screen with three routes in: phone number plus SMS code posted to the member login
 * endpoint, a WeChat auth request, and an Alipay auth whose code the server exchanges. A
 * successful phone or Alipay login stores the returned account in the application object and in
 * the cache under LOGINED with a LOGINED_TIME stamp, then closes the screen. The WeChat route
 * instead polls ToolsUtil.isLogin until the login has been stored elsewhere. One Handler drives
 * both the 30-second SMS countdown and that poll, and onDestroy removes both. Each login route
 * first requires the agreement checkbox, which starts unchecked.
 */
package com.vellavex.app.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.Gson;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CustomDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Simple name of the runtime class, used as the log tag.
     */
    private String TAG = getClass().getSimpleName();

    Button loginBtn;
    Button sendSmsBtn;
    EditText account;
    EditText password;
    ScrollView parent;
    /**
     * True while a phone login request is in flight, so further taps send nothing. The failure,
     * cancel and completion paths all reset it.
     */
    boolean loging = false;
    /**
     * Seconds left before another code may be requested; reset to 30 on each send.
     */
    int time = 30;
    /**
     * True while the SMS countdown runs. It blocks a new send until runnable clears it at zero.
     */
    boolean getFlag = false;
    private ImageView loginQQ, loginWeichat;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so the
     * posted runnables may update views directly.
     */
    private Handler mHandler = new Handler();
    private IWXAPI iwxapi;
    CheckBox protocolAgree;
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolsUtil.setAndroidNotchScreen(this, true, true);
        setContentView(R.layout.activity_login);
        account = findViewById(R.id.account_input);
        password = findViewById(R.id.pwd_input);
        protocolAgree = findViewById(R.id.protocol_agree);
        // Always unchecked on start, so the user must tick it each time this screen opens.
        protocolAgree.setChecked(false);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        sendSmsBtn = findViewById(R.id.send_sms);
        sendSmsBtn.setOnClickListener(this);
        parent = findViewById(R.id.parent);
        QMUISpanTouchFixTextView showProtocol = findViewById(R.id.show_protocol);
        showProtocol.setMovementMethodDefault();
        // setMovementMethodDefault lets the text view pass touches to the clickable spans that
        // generateSp puts on the protocol text.
        showProtocol.setText(generateSp(showProtocol, getResources().getString(R.string.protocol)));

        loginWeichat = findViewById(R.id.login_weichat);
        loginWeichat.setOnClickListener(this);
        loginQQ = findViewById(R.id.login_qq);
        loginQQ.setOnClickListener(this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Built and shown on every create. Agreeing only dismisses it; refusing calls
        // clearActivity() on the application object.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("尊敬的会员，感谢您对晨星一直以来的使用！\n我们依据相关的法律制定了《用户协议》和《隐私政策》，\n请您在点击同意之前仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解自己的权利。\n我们将通过《隐私政策》向您说明：\n1.为了您可以更好的享受周边单位提供的服务，我们会根据您的授权内容，收集和使用对应的必要信息（例如您的联系电话、位置信息、证件号码等）。\n2.您可以对上述信息进行访问、更正、删除及注销账户。\n3.未经您的授权同意，我们不会将上述信息共享给第三方或用于您未授权的其他用途");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("拒绝", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mBaseApplication.clearActivity();

            }
        });
        builder.create().show();
    }

    /**
     * Scans source for each occurrence of 服务协议 and then of 隐私政策 and covers each one with a
     * touchable span. Each span opens QMUIWebActivity with a title and a page under
     * Constants.ARTICLE_ROOT_URL.
     */
    private SpannableString generateSp(TextView tv, String source) {
        SpannableString ss = new SpannableString(source);
        int pos = 0;
        while (pos > -1) {
            int start = source.indexOf("服务协议", pos);
            if (start > -1) {
                // Both phrases are four characters long, so start + 4 is both the span end and the
                // next search start. For a match at index 10 the span covers 10 to 14 and the next
                // indexOf begins at 14.
                pos = start + 4;
                ss.setSpan(new QMUITouchableSpan(tv,
                        R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(LoginActivity.this,
                                QMUIWebActivity.class);
                        intent.putExtra("title", "注册协议");
                        intent.putExtra("url", Constants.ARTICLE_ROOT_URL + "/protocol/20200818104000TN.html");
                        startActivity(intent);
                    }
                }, start, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // No further match ends the loop, so a source without the phrase gets no span for
                // it.
                pos = -1;
            }
        }

        // Reset so the second phrase is searched from the start of source, independent of the
        // first loop.
        pos = 0;
        while (pos > -1) {
            int start = source.indexOf("隐私政策", pos);
            if (start > -1) {
                pos = start + 4;
                ss.setSpan(new QMUITouchableSpan(tv,
                        R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(LoginActivity.this,
                                QMUIWebActivity.class);
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("url", Constants.ARTICLE_ROOT_URL + "/protocol/20200113145114EW.html");
                        startActivity(intent);
                    }
                }, start, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                pos = -1;
            }
        }

        return ss;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms:
                // Only the trimmed length is checked, so any 11 characters pass, and the untrimmed
                // text is what gets sent.
                if (account.getText().toString().trim().length() != 11) {
                    DisplayToast("请填写正确的手机号！");
                    return;
                }
                // While the countdown runs, getFlag is true and taps are ignored. The countdown
                // starts before the request, so a failed send still waits out the 30 seconds.
                if (!getFlag) {
                    time = 30;
                    getFlag = true;
                    // post runs runnable almost at once, which drops time to 29 and shows 29s
                    // right away.
                    mHandler.post(runnable);
                    sendSms(account.getText().toString());
                }
                break;
            case R.id.login_btn:
                // Checks run in order and stop at the first failure, so only one toast appears.
                // The code must be exactly 6 characters after trimming.
                boolean check = true;
                if (account.getText().toString().trim().length() != 11) {
                    DisplayToast("手机号码不正确");
                    check = false;
                }
                if (check && password.getText().toString().trim().length() != 6) {
                    DisplayToast("验证码输入不正确");
                    check = false;
                }
                // Unlike the two checks above, this one returns at once. It is reached only when
                // the phone number and code are valid.
                if(check && !protocolAgree.isChecked()){
                    ToolsUtil.displayToast("您尚未同意《服务协议》及《隐私政策》！",this);
                    return;
                }
                // loging is set before the request, so a second tap while waiting does nothing.
                if (check && !loging) {
                    loging = true;
                    login(account.getText().toString(), password.getText().toString(), LoginActivity.this);
                }
                break;
            case R.id.login_weichat:
                if(!protocolAgree.isChecked()){
                    ToolsUtil.displayToast("您尚未同意《服务协议》及隐私政策！",this);
                    return;
                }
                // Only sends the request through the WeChat API; no login is stored here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                iwxapi.sendReq(req);
                // poll until the WeChat callback has stored the login
                mHandler.removeCallbacks(loginRunnable);
                // Removing first means repeated taps leave only one polling chain.
                mHandler.postDelayed(loginRunnable, 500);
                break;
            case R.id.login_qq:
                if(!protocolAgree.isChecked()){
                    ToolsUtil.displayToast("您尚未同意《服务协议》及隐私政策！",this);
                    return;
                }
                openAuthScheme(v);
                break;
            default:
                break;
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // time is decremented before it is shown, so the button counts from 29s down to 1s and
            // at 0 shows 获取验证码 again. That is 30 ticks, one second apart.
            time--;
            sendSmsBtn.setText(time + "s");
            if (time == 0) {
                // Clearing getFlag enables sending again.
                getFlag = false;
                sendSmsBtn.setText("获取验证码");
                mHandler.removeCallbacks(runnable);
            } else {
                mHandler.postDelayed(runnable, 1 * 1000);
            }
        }

    };

    /**
     * Reschedules itself every 500 ms and stops once ToolsUtil.isLogin reports a stored
     * login, then closes this screen. It is also stopped when this screen is destroyed.
     */
    private Runnable loginRunnable = new Runnable() {

        @Override
        public void run() {
            // The poll has no limit. While no login is stored it keeps rescheduling until
            // onDestroy removes it.
            if(ToolsUtil.isLogin(mBaseApplication)){
                mHandler.removeCallbacks(loginRunnable);
                finish();
            }else{
                mHandler.postDelayed(loginRunnable, 500);
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Both runnables are removed so neither touches views or calls finish() after destroy.
        mHandler.removeCallbacks(loginRunnable);
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * super.onKeyDown is not called for Back, so Back only opens this confirmation. Leaving happens
     * through clearActivity() when the user confirms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("你确定要退出" + getResources().getString(R.string.app_name) + "？");
            builder.setTitle("退出");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mBaseApplication.clearActivity();
                }

            });
            builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return false;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Writes each key as key=>value, one per line, or the text null for a null bundle. An empty
     * bundle gives an empty string.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }

        return sb.toString();
    }

    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String resultMessage, Bundle result) {
            // Only result code 9000 is treated as success; any other code shows the failure toast.
            if (resultCode == 9000) {
                // 授权成功，获取auth code,通过auth code换取到access token
                String authCode = result.getString("auth_code");
                // The code goes to the server through getZfbAccessToken, which stores the login
                // and closes the screen.
                getZfbAccessToken(authCode, LoginActivity.this);
            } else {
                DisplayToast("支付宝授权失败！");
            }
        }
    };

    public void openAuthScheme(View view) {
        // 调用open auth sdk
        Map<String, String> params = new HashMap<String, String>();
        // The auth URL carries AliPay.PAY_ID as app_id. The result arrives in openAuthCallback.
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + AliPay.PAY_ID +
                "&scope=auth_user&state=init");

        OpenAuthTask task = new OpenAuthTask(this);
        task.execute(
                "__alipaysdkdemo__",
                OpenAuthTask.BizType.AccountAuth,
                params,
                openAuthCallback,
                false);
    }

    /**
     * Posts authCode to ZFB_LOGIN. On code 0 it stores the account as the phone login does, but it
     * calls finish() on this activity and sets no result code.
     */
    private void getZfbAccessToken(String authCode, final Activity activity) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(
                    HttpConfig.ZFB_LOGIN);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String responseText) {
                    try {
                        Log.e(TAG, "OnTaskComplete: 支付宝授权登录" + responseText);
                        // Parsed with a plain Gson here, while login() uses MyGson.
                        Result result = new Gson().fromJson(responseText, Result.class);
                        if (result.getCode() == 0) {
                            // The round trip through JSON turns the generic data object into a
                            // LoginAccount.
                            LoginAccount loginAccount = MyGson.fromJson(MyGson.toJson(result.getData()), LoginAccount.class);
                            mBaseApplication.setLoginAccount(loginAccount);
                            mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                            // LOGINED_TIME is stored in milliseconds since the epoch, in the same
                            // way as in login().
                            mCache.put("LOGINED_TIME", new Date().getTime());
                            finish();
                        } else {
                            DisplayToast(result.getMessage());
                        }
                    } catch (Exception e) {
                        // Any exception, such as a null Result from an empty response, ends in the
                        // generic failure toast.
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }
            }, httpTaskHelper).execute(authCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the mobile number and the fixed type dynamic to GET_SMS. Only a failed task is
     * reported; a completed response is not inspected.
     */
    private void sendSms(String mobile) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(
                    HttpConfig.GET_SMS);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("验证码获取失败");
                }

                @Override
                public void OnTaskComplete(String responseText) {

                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }
            }, httpTaskHelper).execute(mobile,"dynamic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the mobile number and code to MEMBER_LOGIN. Code 0 stores the account, then sets
     * result 928 on the given activity and finishes it.
     */
    private void login(String mobile, String smsCode, final Activity activity) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(
                    HttpConfig.MEMBER_LOGIN);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    loging = false;
                    loginBtn.setText("立即登录");
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String obj) {
                    try {
                        // String.valueOf turns a null response into the text null, which parses to
                        // a null Result and ends in the catch.
                        String responseText = String.valueOf(obj);
                        Log.e(TAG, "请求结果:" + responseText);
                        Result result = MyGson.fromJson(responseText, Result.class);
                        Log.e("转换结果", "登录什么鬼" + result.getMessage());
                        if (result.getCode() == 0) {
                            LoginAccount loginAccount = MyGson.fromJson(MyGson.toJson(result.getData()), LoginAccount.class);
                            Log.e(TAG, "OnTaskComplete:手机号 " + MyGson.toJson(loginAccount));
                            mBaseApplication.setLoginAccount(loginAccount);
                            mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                            mCache.put("LOGINED_TIME", new Date().getTime());
                            // A caller that started this screen for a result receives 928.
                            activity.setResult(928);
                            activity.finish();
                        } else {
                            DisplayToast(result.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "OnTaskComplete:不知道什么原因 " + e.getMessage());
                        DisplayToast("数据加载失败");

                    } finally {
                        // Runs on success, server error and exception alike, so the button is
                        // always usable again once a response arrives.
                        loging = false;
                        loginBtn.setText("立即登录");
                    }
                }

                @Override
                public void OnTaskCancle() {
                    loging = false;
                    loginBtn.setText("立即登录");
                }

                @Override
                public void OnTaskBegin() {

                }
            }, httpTaskHelper).execute(mobile, smsCode);
        } catch (Exception e) {
            // If creating or starting the task throws, loging is reset so the user can tap again,
            // but the button label is left unchanged.
            e.printStackTrace();
            loging = false;
        }
    }

}
