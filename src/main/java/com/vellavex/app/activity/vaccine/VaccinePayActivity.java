/*
 * Runs the payment for the vaccine plan service. onCreate fills a fixed plan map with the
 * configured price, shows it and creates the WeChat API object, and each onResume reloads the
 * member's coupons and preselects the first one. Tapping pay rebuilds the order JSON through
 * getOrder and submits it, then the server's payCode goes to either the Alipay or the WeChat
 * signing request, depending on payType. The Alipay result returns through mHandler, which opens
 * PayResActivity or shows a failure toast. Failures in the order and signing steps show toasts.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.vellavex.app.activity.member.CouponExchangeActivity;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 家医-疫苗接种计划
 *
 */
public class VaccinePayActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    //控件
    @BindView(R.id.checkup_name)
    TextView vaccinePlanName;
    @BindView(R.id.checkup_brief)
    TextView vaccinePlanBrief;
    @BindView(R.id.checkup_price_int)
    TextView vaccinePlanPrice;
    @BindView(R.id.checkup_price_decm)
    TextView vaccinePlanPriceDecm;
    @BindView(R.id.coupon_box)
    RelativeLayout couponBox;
    @BindView(R.id.discount_pay)
    RadioButton discountPay;
    @BindView(R.id.no_pay)
    RadioButton noPay;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    //变量
    private String TAG = getClass().getSimpleName();

    /**
     * 1 selects WeChat and 0 selects Alipay. It starts at WeChat and is changed only by the two
     * payment radio handlers.
     */
    private int payType = 1;//支付方式
    /**
     * Holds the JSON of the order last built by getOrder. toPay rebuilds it right before
     * submission, which replaces the value set in onCreate.
     */
    private String orders = "";
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private Map vaccinePlan;
    /**
     * Holds the first coupon from the latest successful coupon response, or null when that list
     * was empty. getOrder applies it only while discountPay is checked.
     */
    private Map coupon = null;

    /**
     * 刷新优惠券数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a coupon redeemed in CouponExchangeActivity is
        // picked up when the user comes back.
        httpCouponData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化此次缴费
        vaccinePlan = new HashMap();
        vaccinePlan.put("name", "疫苗接种计划服务");
        vaccinePlan.put("brief", "儿童疫苗接种计划");
        // The price goes into the map unscaled. getOrder receives it as a float, and initView
        // divides it by 100 only for display.
        vaccinePlan.put("price", MyApplication.appConfig.getVaccinePrice());
        vaccinePlan.put("serial", "vaccine");
        //设置加载视图
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_checkup_pay, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        //设置全透明状态栏
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        //初始化页面
        initTopBar();
        initView();
        // The coupon request has not run yet at this point, so coupon is still null and this first
        // order carries no coupon.
        orders = getOrder(Float.valueOf(vaccinePlan.get("price").toString()));
        //创建微信api对象
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
    }

    private void initTopBar() {
        // 返回按钮
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // topBar 底部线
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("确认支付").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void initView() {
        //套餐名
        vaccinePlanName.setText(vaccinePlan.get("name").toString());
        //套餐简介
        vaccinePlanBrief.setText(vaccinePlan.get("brief").toString());
        //套餐价格
        String priceFormat = decimalFormat.format(MyApplication.appConfig.getVaccinePrice()*0.01);
        // Uses the same split as the buy screen: "0.00" with US symbols always yields one dot, so
        // index 1 holds the two decimals. For example, 5000 becomes "50.00", shown as "50" and
        // ".00".
        vaccinePlanPrice.setText(priceFormat.split("\\.")[0]);
        vaccinePlanPriceDecm.setText("." + priceFormat.split("\\.")[1]);
    }

    /**
     * 支付宝支付
     * @param view
     */
    @OnClick(R.id.ali_pay)
    public void onAliPay(View view) {
        RadioButton radioButton = ((RadioButton) view);
        // Keeps the two payment buttons exclusive by setting the WeChat button to the opposite of
        // this one. payType becomes 0 whether or not the click left this button checked.
        wxPay.setChecked(!radioButton.isChecked());
        payType = 0;
    }

    /**
     * 微信支付
     * @param view
     */
    @OnClick(R.id.wx_pay)
    public void onWxPay(View view) {
        RadioButton radioButton = ((RadioButton) view);
        aliPay.setChecked(!radioButton.isChecked());
        payType = 1;
    }

    /**
     * 提交付款
     */
    @OnClick(R.id.pay_btn)
    public void toPay() {
        // Rebuilding here uses the coupon selection at the moment of payment, not the one from
        // onCreate.
        orders = getOrder(Double.valueOf(MyApplication.appConfig.getVaccinePrice()).floatValue());
        // Only the WeChat route checks for the installed app through the iwxapi object created in
        // onCreate. When the app is missing, no order is submitted.
        if (payType == 1 && !iwxapi.isWXAppInstalled()) {
            ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！", VaccinePayActivity.this);
            return;
        }
        //提交订单
        httpSubOrder();
    }

    /**
     * 优惠券支付
     * @param view
     */
    @OnClick(R.id.discount_pay)
    public void discountPay(View view) {
        RadioButton radioButton = ((RadioButton) view);
        // Mirrors the payment pair: the no-coupon button takes the opposite state of the coupon
        // button.
        noPay.setChecked(!radioButton.isChecked());
    }

    /**
     * 不用优惠券
     * @param view
     */
    @OnClick(R.id.no_pay)
    public void noCouponPay(View view) {
        RadioButton radioButton = ((RadioButton) view);
        discountPay.setChecked(!radioButton.isChecked());
    }

    /**
     * 去兑换优惠券
     */
    @OnClick(R.id.convert_btn)
    public void convertCoupn(){
        mIntent = new Intent(getBaseContext(), CouponExchangeActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    /**
     * 获取阿里支付签名
     * @param order
     */
    public void httpAliPaySign(String order) {
        // Exceptions while creating or starting the task are only printed. Parse errors in the
        // response and failed tasks show the load-failure toast.
        try {
            //创建任务
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + result);
                        Result res = MyGson.fromJson(result, Result.class);
                        // On code 0, the data is turned into a string and passed to AliPay.pay
                        // together with mHandler, which later receives the payment result. Any
                        // other code hands the server message to DisPlay.
                        if (res.getCode() == 0) {
                            //支付宝支付
                            AliPay.pay(VaccinePayActivity.this, res.getData().toString(), mHandler);
                        } else {
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, httpTaskHelper);
            //提交任务
            asyncTaskHandler.execute(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交微信支付
     * @param order
     */
    public void httpWxPaySign(String order) {
        try {
            //创建任务
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取微信支付结果:" + result);
                        Result res = MyGson.fromJson(result, Result.class);
                        if (res.getCode() == 0) {
                            Map data = (Map) res.getData();
                            // The data map is serialized back to JSON and read as WxPayRes. The
                            // timestamp is then set explicitly from the map's "timestamp" key
                            // before the request goes out through iwxapi.
                            WxPayRes wxPayRes = MyGson.fromJson(MyGson.toJson(res.getData()), WxPayRes.class);
                            wxPayRes.setTimeStamp(data.get("timestamp").toString());
                            //去微信支付
                            WxPay.toPay(iwxapi, wxPayRes);
                        } else {
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, httpTaskHelper);
            //提交任务
            asyncTaskHandler.execute(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     */
    public void httpSubOrder() {
        try {
            //创建任务
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + result);
                        Result res = MyGson.fromJson(result, Result.class);
                        if (res.getCode() == 0) {
                            Map data = (Map) res.getData();
                            // payType is read here, when the response arrives, and it picks which
                            // signing request receives the payCode.
                            if (payType == 0) {
                                //获取支付宝支付参数
                                httpAliPaySign((String) data.get("payCode"));
                            } else {
                                //微信支付
                                httpWxPaySign((String) data.get("payCode"));
                            }
                        } else {
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, httpTaskHelper);
            //提交任务
            asyncTaskHandler.execute(orders, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取优惠券
     */
    public void httpCouponData() {
        //创建任务
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_COUPON);
        // Begin, cancel and failure are only logged, so a failed coupon fetch leaves the previous
        // coupon and box state in place.
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "OnTaskComplete: " + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    if (res.getCode() == 0) {
                        // The data is cast to a list of coupon maps. A non-list value ends in the
                        // catch block, which only prints the error.
                        List<Map> data = (List) res.getData();
                        //取第一张优惠券
                        coupon = data.size() > 0 ? data.get(0) : null;
                        // An empty list clears coupon and hides the coupon box, while a found
                        // coupon is shown and preselected, so getOrder applies it unless the user
                        // picks no_pay. A non-zero code changes nothing.
                        if (coupon != null) {
                            couponBox.setVisibility(View.VISIBLE);
                            discountPay.setChecked(true);
                            noPay.setChecked(false);
                        }else{
                            couponBox.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelper);
        //提交任务
        asyncTaskHandler.execute(0, 1, 1, 0, 1);
    }

    //微信支付
    private IWXAPI iwxapi;

    //处理支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 2067 are handled, and others are ignored after the base
            // call.
            if (msg.what == 2067) {
                Map map = (Map) msg.obj;

                Log.e(TAG, "handleMessage: 我进行了支付：" + MyGson.toJson(msg.obj));
                // Only a resultStatus whose string is "9000" opens PayResActivity. A missing or
                // different status shows the failure toast.
                if (map.get("resultStatus") != null && "9000".equals(map.get("resultStatus").toString())) {
                    //跳转成功提示
                    mIntent = new Intent(VaccinePayActivity.this, PayResActivity.class);
                    ToolsUtil.showActivity(VaccinePayActivity.this, mIntent);
                } else {
                    ToolsUtil.displayToast("支付失败！", VaccinePayActivity.this);
                }
            }
        }
    };

    /**
     * 获取订单数据
     * @param price
     * @return
     */
    public String getOrder(float price) {
        Map orderData = new HashMap();
        // Both costs are the price truncated to an int, so 1999.0 gives 1999 for each.
        orderData.put("actualCost", Float.valueOf(price).intValue());
        orderData.put("sumCost", Float.valueOf(price).intValue());
        orderData.put("beBusiness", vaccinePlan.get("serial"));
        orderData.put("orderType", "vaccine");
        orderData.put("goods", vaccinePlan.get("name"));
        orderData.put("goodCover", vaccinePlan.get("cover"));
        orderData.put("payee", "qmy");
        orderData.put("payeeName", "示例收款方");
        //检测是否使用优惠券
        if (discountPay.isChecked() && coupon != null) {
            // With a selected coupon, its serial is added and actualCost is replaced by 90 percent
            // of the price, truncated. For example, 1999 gives 1799.1 and then 1799, while sumCost
            // stays 1999.
            orderData.put("coupon", coupon.get("serial").toString());
            orderData.put("actualCost", Double.valueOf(price * 0.9).intValue());
        }
        //保存到APP全局支付数据中
        MyApplication.payData = orderData;
        // Each call replaces MyApplication.payData with this map and resets payed to false. The
        // returned JSON is what httpSubOrder sends.
        MyApplication.payed = false;
        return MyGson.toJson(orderData);
    }
}
