/*
 * Shows a checkup item's name, description and price, lets the user pick Alipay or WeChat Pay and
 * whether to use a coupon, then places the order and starts payment. The item arrives as JSON in
 * the "checkup" intent extra, while the price comes from the app config rather than from the item.
 * Paying runs as a chain of async requests: toPay builds the order JSON into orders, httpSubOrder
 * submits it, and the returned payCode goes to httpAliPaySign or httpWxPaySign according to
 * payType. The Alipay outcome comes back through mHandler, whereas the WeChat path only hands the
 * signed data to the SDK. The coupon list is reloaded on every resume and only its first entry is
 * kept.
 */
package com.vellavex.app.activity.checkup;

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
 *  检验检查支付
 */
public class CheckupPayActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    // 顶部导航栏
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    // 项目名称
    @BindView(R.id.checkup_name) TextView checkupName;
    // 项目详情
    @BindView(R.id.checkup_brief) TextView checkupBrief;
    // 项目价格
    @BindView(R.id.checkup_price_int) TextView checkupPrice;
    // 价格小数位
    @BindView(R.id.checkup_price_decm) TextView checkupPriceDecm;

    // 支付宝支付
    @BindView(R.id.ali_pay) RadioButton aliPay;

    // 微信支付
    @BindView(R.id.wx_pay) RadioButton wxPay;

    // 优惠券区域
    @BindView(R.id.coupon_box) RelativeLayout couponBox;

    // 使用优惠券
    @BindView(R.id.discount_pay) RadioButton discountPay;

    // 不使用优惠券
    @BindView(R.id.no_pay) RadioButton noPay;

    // 检查信息
    private Map checkup;

    // 支付类型
    private int payType = 1;

    // 微信应用对象
    private IWXAPI iwxapi;

    // 订单数据
    private String orders = "";

    // 格式化价格
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    // 优惠券数据
    private Map coupon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before the layout is built because initView reads projectName and projectContent
        // from this map, and getOrder later reads serial and name.
        checkup = MyGson.fromJson(getIntent().getStringExtra("checkup"));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent so the bound fields come from this view; binding happens before
        // setContentView and before any init method touches a field.
        View view = inflater.inflate(R.layout.activity_checkup_pay, null);

        ButterKnife.bind(this, view);
        setContentView(view);

        // 设置状态栏为沉浸式
        QMUIStatusBarHelper.translucent(this);
        // 设置状态栏字体为白色
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        // Top bar and view setup both use fields filled by ButterKnife.bind, so they must run
        // after it.
        initTopBar();
        // 初始化视图
        initView();

        // 初始化微信应用
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from the
        // coupon exchange screen, so the coupon box follows the current coupon list.
        httpCouponData();
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTopBar() {
        QMUIAlphaImageButton back = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Applied right after finish so the closing screen slides out to the right instead
                // of using the default transition.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // 隐藏底部分隔线
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("确认支付").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * 初始化视图
     */
    public void initView(){
        // 项目名称
        checkupName.setText(checkup.get("projectName").toString());
        // 项目简介
        checkupBrief.setText(checkup.get("projectContent") == null?"":checkup.get("projectContent").toString());

        // The config price is scaled by 0.01 and formatted to two decimals, e.g. 12345 gives
        // "123.45", shown as "123" in the large text and ".45" in the small one.
        String payPrice = decimalFormat.format(MyApplication.appConfig.getCheckupPrice() * 0.01);
        // Locale.US fixes the decimal separator to '.', which this split relies on; the "0.00"
        // pattern always yields a part after the dot, so index 1 exists.
        checkupPrice.setText(payPrice.split("\\.")[0]);
        checkupPriceDecm.setText("."+payPrice.split("\\.")[1]);
    }

    /**
     * 支付宝支付
     * @param view
     */
    @OnClick(R.id.ali_pay)
    public void onAliPay(View view){
        RadioButton rbAliPay = (RadioButton) view;
        // The clicked button is already checked when this runs, so the other one is cleared by
        // hand; exclusivity between the two depends on this handler and onWxPay.
        wxPay.setChecked(!rbAliPay.isChecked());
        // payType 0 selects Alipay and 1 selects WeChat, which is the default; httpSubOrder
        // branches on this value when its response arrives.
        payType = 0;
    }

    /**
     * 微信支付 单选
     * @param view
     */
    @OnClick(R.id.wx_pay)
    public void onWxPay(View view){
        RadioButton rbWxPay = (RadioButton) view;
        aliPay.setChecked(!rbWxPay.isChecked());
        payType = 1;
    }

    /**
     * 进行支付动作
     */
    @OnClick(R.id.pay_btn)
    public void toPay(){
        // Built before the WeChat check, so every tap rewrites MyApplication.payData and resets
        // payed; httpSubOrder sends this orders field, so it has to be set first.
        orders = getOrder(Double.valueOf(MyApplication.appConfig.getCheckupPrice()).floatValue());
        // 检查是否安装微信应用
        if(payType ==1 && !iwxapi.isWXAppInstalled()){
            // Because WeChat is the default method, a user without the WeChat app must switch to
            // Alipay before any order is submitted.
            ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！",this);
            return;
        }
        httpSubOrder();
    }

    /**
     * 使用优惠券支付
     */
    @OnClick(R.id.discount_pay)
    public void discountPay(View view){
        RadioButton discount = (RadioButton) view;
        // Keeps the two coupon choices exclusive; getOrder reads discountPay to decide whether the
        // coupon serial and reduced cost go into the order.
        noPay.setChecked(!discount.isChecked());
    }

    /**
     * 无优惠券支付
     */
    @OnClick(R.id.no_pay)
    public void noCouponPay(View view){
        RadioButton noPay = (RadioButton) view;
        discountPay.setChecked(!noPay.isChecked());

    }

    /**
     * 兑换优惠券
     */
    @OnClick(R.id.convert_box)
    public void convertCoupn(){
        // No result is read back here; the coupon list is refreshed by onResume when this screen
        // returns.
        mIntent = new Intent(getBaseContext(), CouponExchangeActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    /**
     * 支付宝获取签名信息
     */
    public void httpAliPaySign(String orderData){
        try{
            HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);

            AsyncTaskCallback mCallBack = new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String json) {
                    try{
                        Log.e(TAG,"获取阿里支付结果:"+json);

                        Result res = MyGson.fromJson(json, Result.class);

                        // Only code 0 proceeds: the data string is handed to AliPay.pay together
                        // with mHandler, which later receives the outcome; any other code ends the
                        // chain without a message.
                        if(res.getCode() == 0){
                            AliPay.pay(CheckupPayActivity.this, res.getData().toString(), mHandler);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }
            };

            // orderData is the payCode taken from the httpSubOrder response.
            new AsyncTaskHandler(mCallBack, httpHelper).execute(orderData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 微信获取签名信息
     */
    public void httpWxPaySign(final String orderData){
        try{
            HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.PAY_WX);

            AsyncTaskCallback mCallBack = new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String json) {
                    try{
                        Log.e(TAG,"获取微信支付结果:"+json);

                        Result res =  MyGson.fromJson(json, Result.class);
                        if(res.getCode() == 0){
                            // 设置支付数据
                            Map resData = (Map) res.getData();

                            // The response data is round-tripped through JSON to fill WxPayRes,
                            // then the timestamp is copied separately from the raw map's
                            // "timestamp" key as a string.
                            WxPayRes wxPayRes = MyGson.fromJson(MyGson.toJson(res.getData()), WxPayRes.class);
                            // If "timestamp" is absent this throws, the catch below only prints
                            // it, and no WeChat payment is started.
                            wxPayRes.setTimeStamp(resData.get("timestamp").toString());

                            WxPay.toPay(iwxapi, wxPayRes);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }
            };
            new AsyncTaskHandler(mCallBack, httpHelper).execute(orderData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 提交检验订单
     */
    public void httpSubOrder(){
        try{
            HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);

            AsyncTaskCallback mCallBack = new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String json) {
                    try{
                        Log.e(TAG,"获取阿里支付结果:"+json);

                        Result res = MyGson.fromJson(json, Result.class);

                        // A non-zero code shows the server message; otherwise the data map's
                        // payCode goes to the signing request chosen by payType as read at
                        // response time, not at tap time.
                        if(res.getCode() != 0){
                            DisPlay(res.getMessage());
                        }else if(payType == 0){
                            httpAliPaySign((String) ((Map) res.getData()).get("payCode"));
                        }else{
                            httpWxPaySign((String) ((Map) res.getData()).get("payCode"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }
            };

            // Sends the JSON that toPay stored in orders just before this call.
            new AsyncTaskHandler(mCallBack, httpHelper).execute(orders, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取优惠券列表
     */
    public void httpCouponData(){
        final HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_COUPON);

        AsyncTaskCallback mCallBack = new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try{
                    Log.e(TAG, "OnTaskComplete: "+result );
                    Result res = MyGson.fromJson(result, Result.class);

                    if(res.getCode() == 0){
                        // 获取优惠券数据
                        List<Map> couponList = (List<Map>) res.getData();

                        // Only the first coupon is kept; an empty list leaves coupon null, which
                        // also stops getOrder from applying a discount.
                        coupon = (couponList.size()>0)?couponList.get(0):null;


                        // 检查是否有优惠券
                        if(coupon != null){
                            // 存在优惠券
                            couponBox.setVisibility(View.VISIBLE);
                            // Preselects the discount whenever a coupon exists, so each resume
                            // overrides an earlier "no coupon" choice.
                            discountPay.setChecked(true);
                            noPay.setChecked(false);
                        }else{
                            // 不存在优惠券
                            couponBox.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: " );
            }
        };

        AsyncTaskHandler helperImpl = new AsyncTaskHandler(mCallBack, helper);

        helperImpl.execute(0, 1, 1, 0, 1);
    }

    /**
     * Builds the order map, stores it in MyApplication.payData with payed reset to false, and
     * returns it as JSON for httpSubOrder. Both costs are the float truncated to int, e.g. 12345.0
     * gives actualCost and sumCost 12345.
     */
    public String getOrder(float deposit){
        Map params = new HashMap();
        params.put("actualCost", Float.valueOf(deposit).intValue());
        params.put("sumCost", Float.valueOf(deposit).intValue());
        params.put("beBusiness", checkup.get("serial"));
        params.put("orderType", "checkup");
        params.put("goods", checkup.get("name"));
        params.put("payee", "qmy");
        params.put("payeeName", "示例单位");

        // 如果选择使用优惠券
        if(discountPay.isChecked() && coupon != null){
            params.put("coupon", coupon.get("serial").toString());
            // With a coupon, actualCost becomes 90% truncated, e.g. 12345 * 0.9 = 11110.5 gives
            // 11110, while sumCost keeps the full 12345 and the coupon serial is added.
            params.put("actualCost", Double.valueOf(deposit*0.9).intValue());
        }

        MyApplication.payData = params;
        MyApplication.payed = false;

        return MyGson.toJson(params);
    }

    /**
     * 支付处理结果处理
     */
    private Handler mHandler = new Handler(){
        // Receives messages posted by AliPay.pay; only what 2067 is handled, carrying a Map, and
        // every other message is ignored.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            // 支付宝支付结果消息
            if(msg.what == 2067){

                // 将json 数据转换为map数据
                Map resMap = (Map) msg.obj;

                // Only a resultStatus of "9000" opens PayResActivity; a missing or different
                // status shows the failure toast.
                Log.e(TAG, "handleMessage: 我进行了支付："+MyGson.toJson(msg.obj));

                // 获取支付宝返回的信息 进行信息判断。
                if(resMap.get("resultStatus") != null && "9000".equals(resMap.get("resultStatus").toString())){
                    // 支付成功则跳转视图
                    mIntent = new Intent(CheckupPayActivity.this, PayResActivity.class);
                    ToolsUtil.showActivity(CheckupPayActivity.this, mIntent);
                }else{
                    ToolsUtil.displayToast("支付失败！", CheckupPayActivity.this);
                }
            }
        }
    };
}
