/*
 * Shows one order passed as JSON in the intent extra "order" and lets the user pay for it, cancel
 * it or delete it. onCreate parses that extra into the order map, binds the views and fills them
 * in initView. Status 1 shows the payment choices, and any other status shows only the delete
 * button. Paying posts the order JSON to SUB_ORDER and sends the returned payCode to the Alipay or
 * WeChat signing request, chosen by payType. Cancel and delete pass a ready request handler to a
 * confirm dialog, and mHandler receives Alipay results.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.activity.pay.WxPay;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.Vip;
import com.vellavex.app.entity.WxPayRes;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CancelPopupWindow;

import java.text.DecimalFormat;
import java.util.Map;

public class OrderShowActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.order_number)
    TextView number;

    @BindView(R.id.order_time)
    TextView time;

    @BindView(R.id.order_pay)
    TextView pay;

    @BindView(R.id.order_pay_time)
    TextView payTime;

    @BindView(R.id.item_icon)
    ImageView avater;

    @BindView(R.id.item_title)
    TextView title;

    @BindView(R.id.item_digest)
    TextView digest;

    @BindView(R.id.item_expr)
    TextView expiress;

    @BindView(R.id.item_duration)
    TextView duration;

    @BindView(R.id.item_box)
    LinearLayout box;

    @BindView(R.id.ali_pay)
    RadioButton aliPay;

    @BindView(R.id.wx_pay)
    RadioButton wxPay;

    @BindView(R.id.pay_box)
    LinearLayout payBox;

    @BindView(R.id.tools_btn)
    LinearLayout toolsBtn;

    @BindView(R.id.remove_btn)
    Button removeBtn;

    private String TAG = this.getClass().getSimpleName();

    /**
     * The parsed order fields are read with get().toString(). initView therefore needs status,
     * orderType, sumCost, bookCode, subTime and payType to be present.
     */
    private Map order;

    private IWXAPI iwxapi;
    /**
     * Built in initView with mHandler so it can post messages back to this activity.
     */
    private PopupWindow reasonPopupWindow;

    /**
     * 0 means Alipay and 1 means WeChat. initView and the two radio clicks set it, and
     * httpSubOrder reads it when the submit response arrives.
     */
    private int payType = 0;

    /**
     * JSON copy of order. toPay sets it just before httpSubOrder sends it.
     */
    private String orders = "";

    /**
     * Formats amounts with exactly two decimals, for example 19.9 becomes "19.90".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before any view work because initView reads order on its first line.
        order = MyGson.fromJson(getIntent().getStringExtra("order"));
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_order_show, null);
        // Binding to the inflated view before setContentView works because the lookups search
        // mView itself.
        ButterKnife.bind(this, mView);
        setContentView(mView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        initView();
        // iwxapi is created after initView and is used only later, when httpWxPaySign hands it to
        // WxPay.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the closing slides out to the right instead of
                // using the default animation.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(this.getResources().getColor(R.color.transparent));
        mTopBar.setTitle("订单详细").setTextColor(this.getResources().getColor(R.color.colorWhite));
    }

    public void initView() {
        // The popup is given mHandler so its messages reach handleMessage below.
        reasonPopupWindow = new CancelPopupWindow(this, mHandler);
        // Status goes through Float.valueOf of its string, so both "1" and "1.0" match 1.
        if (Float.valueOf(order.get("status").toString()) == 1) {
            payBox.setVisibility(View.VISIBLE);
            toolsBtn.setVisibility(View.VISIBLE);
            removeBtn.setVisibility(View.GONE);
        } else {
            payBox.setVisibility(View.GONE);
            toolsBtn.setVisibility(View.GONE);
            removeBtn.setVisibility(View.VISIBLE);
        }
        if ("vip".equals(order.get("orderType").toString())) {
            box.setVisibility(View.VISIBLE);
        } else {
            box.setVisibility(View.GONE);
        }
        // The cover is shown only when its string is longer than 20 characters. A null cover is
        // hidden, and Glide is given "" instead.
        avater.setVisibility(order.get("goodCover") == null || order.get("goodCover").toString().length() <= 20 ? View.GONE : View.VISIBLE);
        Glide.with(activity).load(order.get("goodCover") == null ? "" : order.get("goodCover")).apply(options).into(avater);
        title.setText(order.get("goods") == null ? "" : order.get("goods").toString());
        // sumCost is scaled by 0.01, so "2500" gives 25.0 and displays as "25.00".
        digest.setText(decimalFormat.format(Float.valueOf(order.get("sumCost").toString()) * 0.01));
        expiress.setText("有效日期：" + (order.get("remark") == null ? "" : order.get("remark").toString()));
        // The months come from the VIP tier the order bought, as in OrderAdapter.
        int months = 0;
        for (Vip vip : MyApplication.appVips) {
            // Later matches overwrite earlier ones, so the last matching tier wins. With no match,
            // months stays 0.
            if (vip.getSerial().equals(String.valueOf(order.get("beBusiness")))) months = vip.getDuration();
        }
        duration.setText("开通时长：" + months + "个月");
        number.setText(order.get("bookCode").toString());
        time.setText(order.get("subTime").toString());
        // The label is empty while payTime is null. payType 2 shows Alipay, and any other value
        // shows WeChat.
        pay.setText(order.get("payTime") == null ? "" : (Float.valueOf(order.get("payType").toString()) == 2 ? "支付宝" : "微信"));
        payTime.setText(order.get("payTime") == null ? "未支付" : order.get("payTime").toString());
        aliPay.setChecked(Float.valueOf(order.get("payType").toString()) == 2);
        wxPay.setChecked(Float.valueOf(order.get("payType").toString()) != 2);
        // Maps the server's payType to the local code: "2" or "2.0" gives 0 (Alipay), and anything
        // else gives 1 (WeChat).
        payType = Float.valueOf(order.get("payType").toString()) == 2 ? 0 : 1;
    }

    /**
     * 支付宝
     */
    @OnClick(R.id.ali_pay)
    public void onAliPay(View v) {
        // Sets WeChat to the opposite of the tapped Alipay button's state, so only one method
        // stays checked.
        wxPay.setChecked(!((RadioButton)v).isChecked());
        payType = 0;
    }

    /**
     * 微信支付
     */
    @OnClick(R.id.wx_pay)
    public void onWxPay(View v) {
        aliPay.setChecked(!((RadioButton)v).isChecked());
        payType = 1;
    }

    /**
     * 支付
     */
    @OnClick(2131296994)
    public void toPay() {
        // orders must be filled before the submit, because httpSubOrder sends this field rather
        // than the map.
        orders = MyGson.toJson(order);
        httpSubOrder();
    }

    /**
     * 取消支付
     */
    @OnClick(R.id.cancel_order_pay)
    public void cancelPay() {
        // httpCancelOrder() only builds the request handler here. The dialog receives it together
        // with the order serial.
        ToolsUtil.showNegativeDialog(OrderShowActivity.this, "是否取消支付？", httpCancelOrder(), order.get("serial").toString());
    }

    /**
     * 删除订单
     */
    @OnClick(R.id.remove_btn)
    public void removePay() {
        ToolsUtil.showNegativeDialog(OrderShowActivity.this, "是否删除订单？", removeOrder(), order.get("serial").toString());
    }

    /**
     * 异步请求阿里支付签名
     */
    public void httpAliPaySign(String str) {
        // Failures while building or starting the task are only printed, so the user sees nothing
        // in that case.
        try {
            HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            AsyncTaskHandler async = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String str) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + str);
                        Result result = MyGson.fromJson(str, Result.class);
                        // Only code 0 starts the Alipay flow; any other code shows the server message.
                        if (result.getCode() == 0) {
                            // The signed data string goes to AliPay together with mHandler, which
                            // later receives the payment result message.
                            AliPay.pay(OrderShowActivity.this, result.getData().toString(), mHandler);
                        } else {
                            DisPlay(result.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTask);
            async.execute(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步请求微信支付签名
     */
    public void httpWxPaySign(String str) {
        try {
            HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            AsyncTaskHandler async = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String str) {
                    try {
                        Log.e(TAG, "获取微信支付结果:" + str);
                        Result result = MyGson.fromJson(str, Result.class);
                        if (result.getCode() == 0) {
                            // The data is read as a Map so the "timestamp" key can be copied into
                            // WxPayRes through setTimeStamp after the general conversion.
                            Map timeStamp = (Map) result.getData();
                            WxPayRes wxPayRes = MyGson.fromJson(MyGson.toJson(result.getData()), WxPayRes.class);
                            wxPayRes.setTimeStamp(timeStamp.get("timestamp").toString());
                            WxPay.toPay(iwxapi, wxPayRes);
                        } else {
                            DisPlay(result.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTask);
            async.execute(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步请求提交支付
     */
    public void httpSubOrder() {
        try {
            HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);
            AsyncTaskHandler async = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String str) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + str);
                        Result result = MyGson.fromJson(str, Result.class);
                        if (result.getCode() == 0) {
                            Map map = (Map) result.getData();
                            // payType is read when the response arrives, so a radio change made
                            // after tapping pay decides which signing request runs.
                            if (payType == 0) { // 阿里支付
                                httpAliPaySign((String) map.get("payCode"));
                            } else { // 微信支付
                                httpWxPaySign((String) map.get("payCode"));
                            }
                        } else
                            DisPlay(result.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTask);
            // Sends the serialized order set by toPay, so this call depends on toPay having run
            // first.
            async.execute(orders, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求取消订单
     */
    public AsyncTaskHandler httpCancelOrder() {
        HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.CANCEL_ORDER);
        AsyncTaskHandler async = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String str) {
                try {
                    Log.e(TAG, "获取取消支付结果:" + str);
                    Result result = MyGson.fromJson(str, Result.class);
                    // The toast and the closing come only on code 0.
                    if (result.getCode() == 0) {
                        DisplayToast("取消支付成功！");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {
                DisplayToast("数据加载失败");
            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTask);
        return async;
    }

    /**
     * 请求删除订单
     */
    public AsyncTaskHandler removeOrder() {
        HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.REMOVE_ORDER);
        AsyncTaskHandler async = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String str) {
                try {
                    Log.e(TAG, "删除订单请求结果:" + str);
                    Result result = MyGson.fromJson(str, Result.class);
                    // Same pattern as cancel.
                    if (result.getCode() == 0) {
                        DisplayToast("删除我的订单成功！");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
        }, httpTask);
        return async;
    }

    /**
     * Created as a field initializer, so it already exists when initView passes it to
     * CancelPopupWindow and when AliPay is called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 2067 are handled. Among those, only resultStatus "4000"
            // shows the memo as a toast, and other statuses are just logged.
            if (msg.what == 2067) {
                Map map = (Map) msg.obj;
                Log.e(TAG, "handleMessage: 我进行了支付：" + MyGson.toJson(msg.obj));
                if ("4000".equals(map.get("resultStatus").toString())) {
                    DisplayToast(map.get("memo").toString());
                }
            }
        }
    };
}
