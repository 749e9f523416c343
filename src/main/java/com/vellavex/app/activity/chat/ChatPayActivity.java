/*
 * Shows a confirmation screen for paying for an item passed in as JSON, lets the user pick Alipay
 * or WeChat Pay, and starts that payment. onCreate parses the item, fills the price display and
 * serialises an order once. Tapping pay submits that order, and the response yields a payCode that
 * goes to whichever signing request payType selects. Alipay outcomes come back to mHandler, which
 * opens PayResActivity or shows a failure toast. payType, personal, orders and iwxapi are shared
 * between the click handlers and the asynchronous callbacks.
 */
package com.vellavex.app.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.activity.pay.WxPay;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.WxPayRes;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChatPayActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.checkup_name)
    TextView checkupName;
    @BindView(R.id.checkup_brief)
    TextView checkupBrief;
    @BindView(R.id.checkup_price_int)
    TextView checkupPrice;
    @BindView(R.id.checkup_price_decm)
    TextView checkupPriceDecm;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;


    /**
     * Defaults to WeChat. It is read when the order response arrives, not when pay is tapped, so
     * changing the choice in between changes which signing request is sent.
     */
    private int payType = 1;//0为支付宝支付，1为微信支付
    private IWXAPI iwxapi;
    /**
     * Parsed from the personal extra. price and name must be present because their toString calls
     * are unguarded, while brief may be missing.
     */
    private Map personal;
    /**
     * JSON order body, built once in onCreate and resent unchanged on every pay tap.
     */
    private String orders = "";
    /**
     * Locale.US fixes the decimal separator to a dot, which initView relies on when it splits the
     * formatted price.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // personal has to be parsed first because initView and getOrder both read it.
        personal = MyGson.fromJson(getIntent().getStringExtra("personal"));
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_checkup_pay, null);
        // Binding before initTopBar and initView fills the view fields those methods use.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        initView();
        // The price string is parsed as a float, so a price of "1234" yields an order whose
        // actualCost and sumCost are 1234.
        orders = getOrder(Float.valueOf(personal.get("price").toString()));
        // Created before any click can happen, because toPay and the WeChat flow both use it.
        iwxapi = WXAPIFactory.createWXAPI(ChatPayActivity.this, "YOUR_WECHAT_APP_ID", false);

    }

    private void initTopBar() {
        QMUIAlphaImageButton mTopLeftBt = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        mTopLeftBt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTopLeftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with a slide-out-right animation instead of the default transition.
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("确认支付").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private String TAG = getClass().getSimpleName();

    public void initView() {
        checkupName.setText(personal.get("name").toString());
        checkupBrief.setText((personal.get("brief") == null ? "" : personal.get("brief").toString()));
        // The price is treated as hundredths: 1234 × 0.01 formats to "12.34", shown as "12" in the
        // integer view and ".34" in the decimal view. The "0.00" pattern always gives two
        // decimals, so index 1 exists.
        String price = decimalFormat.format(Float.valueOf(personal.get("price").toString()) * 0.01d);
        checkupPrice.setText(price.split("\\.")[0]);
        checkupPriceDecm.setText("." + price.split("\\.")[1]);
    }

    @OnClick(R.id.ali_pay)
    public void onAliPay(View view) {
        // Sets the other option to the opposite of this button's state after the click, so the two
        // choices stay exclusive. payType becomes 0 even if the click left this button unchecked.
        wxPay.setChecked(!((RadioButton) view).isChecked());
        payType = 0;
    }

    @OnClick(R.id.wx_pay)
    public void onWxPay(View view) {
        // Mirror of onAliPay: the Alipay button takes the opposite state and payType becomes 1.
        aliPay.setChecked(!((RadioButton) view).isChecked());
        payType = 1;
    }

    @OnClick(R.id.pay_btn)
    public void toPay() {
        if (payType == 1) {
            // Only WeChat checks for an installed app; Alipay goes straight to order submission.
            if (!iwxapi.isWXAppInstalled()) {
                ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！", ChatPayActivity.this);
                return;
            }
        }
        httpSubOrder();
    }

    public void httpAliPaySign(String tradNo) {
        try {
            // Sends the payCode to the Alipay signing endpoint. On code 0, the returned data
            // string is passed to AliPay.pay along with mHandler, which later receives the
            // outcome.
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + result);
                        Result aliPayRes = MyGson.fromJson(result, Result.class);
                        // A non-zero code shows the server's message instead of starting a
                        // payment.
                        if (aliPayRes.getCode() == 0) {
                            AliPay.pay(ChatPayActivity.this, aliPayRes.getData().toString(), mHandler);
                        } else {
                            DisPlay(aliPayRes.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskCancle() {

                }
            }, taskHelper).execute(tradNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void httpWxPaySign(String prepayId) {
        try {
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取微信支付结果:" + result);

                        Result wxPayRes = MyGson.fromJson(result, Result.class);
                        if (wxPayRes.getCode() == 0) {
                            // The data is used twice: once as a raw map to read the timestamp key,
                            // and once round-tripped through JSON into WxPayRes.
                            Map wX = (Map) wxPayRes.getData();
                            WxPayRes wxPay = MyGson.fromJson(MyGson.toJson(wxPayRes.getData()), WxPayRes.class);
                            // The timestamp is copied explicitly from the timestamp key after the
                            // JSON conversion, overriding whatever the mapping set.
                            wxPay.setTimeStamp(wX.get("timestamp").toString());
                            WxPay.toPay(iwxapi, wxPay);
                        } else {
                            DisPlay(wxPayRes.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskCancle() {

                }
            }, taskHelper).execute(prepayId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void httpSubOrder() {
        try {
            // Submits the order. A success response's data map carries payCode, which feeds the
            // second request.
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + result);
                        Result subOrderRes = MyGson.fromJson(result, Result.class);
                        if (subOrderRes.getCode() == 0) {
                            Map tradNo = (Map) subOrderRes.getData();
                            // 0 goes to Alipay and any other value goes to WeChat.
                            if (payType == 0) {
                                httpAliPaySign((String) tradNo.get("payCode"));
                            } else {
                                httpWxPaySign((String) tradNo.get("payCode"));
                            }

                        } else {
                            DisPlay(subOrderRes.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskCancle() {

                }
            }, taskHelper).execute(orders, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order map, stores it in MyApplication.payData with payed reset to false, and
     * returns its JSON. intValue truncates, so 12.9 becomes 12, and actualCost and sumCost always
     * hold the same value.
     */
    public String getOrder(float prices) {
        Map sub = new HashMap();
        sub.put("actualCost", Float.valueOf(prices).intValue());
        sub.put("sumCost", Float.valueOf(prices).intValue());
        sub.put("beBusiness", personal.get("serial"));
        sub.put("orderType", "doctor");
        sub.put("goods", personal.get("name"));
        sub.put("payee", "qmy");
        sub.put("payeeName", "Example Ltd.");
        MyApplication.payData = sub;
        MyApplication.payed = false;

        return MyGson.toJson(sub);
    }

    /**
     * Created during activity construction with no explicit looper, so messages are handled on the
     * thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // result message posted by AliPay.pay
                    case 2067:
                        Map result = (Map) msg.obj;
                        Log.e(TAG, "handleMessage: 我进行了支付：" + MyGson.toJson(msg.obj));
                        // Only a resultStatus equal to the string "9000" opens PayResActivity. A
                        // missing or different status shows the failure toast.
                        if ((result.get("resultStatus") != null) && "9000".equals(result.get("resultStatus").toString())) {
                            mIntent = new Intent(ChatPayActivity.this, PayResActivity.class);
                            ToolsUtil.showActivity(ChatPayActivity.this, mIntent);
                        } else {
                            ToolsUtil.displayToast("支付失败！", ChatPayActivity.this);
                        }

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling, such as an obj that is not a Map, is caught here
                // and not rethrown.
                e.getMessage();
            }
        }
    };


}
