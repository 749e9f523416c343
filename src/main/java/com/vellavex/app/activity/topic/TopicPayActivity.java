/*
 * Lets the user buy a topic that arrives as a JSON extra, paying with Alipay or WeChat Pay and
 * optionally using a member coupon. getOrder builds the order JSON, first in onCreate and again on
 * each pay tap, so the latest coupon choice is used. httpSubOrder posts that JSON, and the payCode
 * in its response goes to httpAliPaySign or httpWxPaySign depending on payType. Alipay results
 * come back through mHandler, which opens PayResActivity on success. onResume reloads coupons
 * every time the screen comes back, so a coupon exchanged in CouponExchangeActivity shows up
 * without a restart.
 */
package com.vellavex.app.activity.topic;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:购买专题页面
 */
public class TopicPayActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.topic_name)
    TextView topicName;
    @BindView(R.id.topic_price)
    TextView topicPrice;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    @BindView(R.id.coupon_box)
    RelativeLayout couponBox;
    @BindView(R.id.discount_pay)
    RadioButton discountPay;
    @BindView(R.id.no_pay)
    RadioButton noPay;

    /**
     * Parsed from the "topic" extra. The keys read are "name", "price", "serial" and "cover", and
     * price is in hundredths of the amount shown.
     */
    private Map topic;
    private String TAG = getClass().getSimpleName();
    /**
     * The default of 1 selects WeChat Pay until the Alipay button is tapped.
     */
    private int payType = 1;//0 支付宝 1微信
    private IWXAPI iwxapi; // 微信支付
    /**
     * The order JSON that httpSubOrder sends; toPay rebuilds it before each submit.
     */
    private String orders = "";//支付订单
    private DecimalFormat decimalFormat=new DecimalFormat("0.00");
    /**
     * The first coupon returned by httpCouponData, or null when there is none or the request has
     * not finished yet.
     */
    private Map coupon = null;//优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("topic");
        this.topic = MyGson.fromJson(data);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_topic_pay, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        initView();

        // getOrder reads discountPay, so it must run after ButterKnife.bind. At this point coupon
        // is still null, so this first order never carries a discount.
        orders = getOrder(Float.valueOf(topic.get("price").toString()));
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false); // 初始化微信api
    }

    @Override
    protected void onResume() {
        super.onResume();
        httpCouponData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicPayActivity.this.finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("购买专题").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void initView() {
        topicName.setText(topic.get("name").toString());
        // Price is stored in hundredths: for example "1990" becomes 1990 × 0.01 and is shown as
        // "19.90".
        topicPrice.setText(decimalFormat.format(Float.valueOf(topic.get("price").toString()).floatValue()*0.01));
    }

    @OnClick(R.id.ali_pay)
    public void onAliPay(View sender) {
        RadioButton button = (RadioButton) sender;
        // The two pay buttons are kept exclusive by hand: tapping one sets the other to the
        // opposite state, and payType follows whichever button was tapped last.
        wxPay.setChecked(!button.isChecked());
        payType = 0;
    }

    @OnClick(R.id.wx_pay)
    public void onWxPay(View sender) {
        RadioButton button = (RadioButton) sender;
        aliPay.setChecked(!button.isChecked());
        payType = 1;
    }

    @OnClick(R.id.to_pay)
    public void toPay(){
        orders = getOrder(Float.valueOf(topic.get("price").toString()));
        // Only WeChat Pay needs the installed-app check; Alipay goes straight to order submission.
        if (payType == 1 && !iwxapi.isWXAppInstalled()) {
            ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！",this);
        }else{
            httpSubOrder();
        }
    }

    @OnClick(R.id.discount_pay)
    public void discountPay(View sender) {
        RadioButton button = (RadioButton) sender;
        // The coupon and no-coupon pair is kept exclusive the same way, and getOrder reads only
        // discountPay.
        noPay.setChecked(!button.isChecked());
    }

    @OnClick(R.id.no_pay)
    public void noCouponPay(View sender) {
        RadioButton button = (RadioButton) sender;
        discountPay.setChecked(!button.isChecked());
    }

    @OnClick(R.id.to_convert)
    public void convertCoupn() {
        mIntent = new Intent(getBaseContext(), CouponExchangeActivity.class);
        ToolsUtil.showActivity(this,mIntent);
    }

    /**
     * desc：生成支付宝签名
     */
    public void httpAliPaySign(String payCode) {
        try {
            //1.组建数据请求对象
            final HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            //2.进入请求
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskComplete(String resReg) {
                    try {
                        //对返回结果进型处理
                        Log.e(TAG,"获取阿里支付结果:"+resReg);
                        Result res = MyGson.fromJson(resReg, Result.class);
                        // A code of 0 passes the returned data, as a string, to AliPay.pay with
                        // mHandler for the result; any other code shows the server's message.
                        if(res.getCode() == 0){
                            AliPay.pay(TopicPayActivity.this,res.getData().toString(),mHandler);
                        }else{
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }
                @Override
                public void OnTaskBegin(){ }
                @Override
                public void OnTaskCancle(){ }
            },helper).execute(payCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void httpWxPaySign(String payCode){
        try {
            final HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskComplete(String resReg) {
                    try {
                        Log.e(TAG,"获取微信支付结果:"+resReg);
                        //对返回结果进型处理
                        Result res = MyGson.fromJson(resReg, Result.class);
                        if(res.getCode() == 0){
                            Map data = (Map) res.getData();
                            // The response map is turned into a WxPayRes through a JSON round
                            // trip, and its timestamp is then set from the response's lowercase
                            // "timestamp" key.
                            WxPayRes payRes = MyGson.fromJson(MyGson.toJson(res.getData()), WxPayRes.class);
                            payRes.setTimeStamp(data.get("timestamp").toString());
                            WxPay.toPay(iwxapi,payRes);
                        }else{
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }
                @Override
                public void OnTaskBegin(){ }
                @Override
                public void OnTaskCancle(){ }
            },helper).execute(payCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void httpSubOrder(){
        try {
            final HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskComplete(String resReg) {
                    try {
                        //对返回结果进型处理
                        Log.e(TAG,"获取阿里支付结果:"+resReg);
                        Result res = MyGson.fromJson(resReg, Result.class);
                        if(res.getCode() == 0){
                            Map data = (Map) res.getData();
                            // payType is read when the response arrives, not when the order was
                            // sent, and it decides which signing request gets the server's
                            // payCode.
                            if(payType == 0){
                                httpAliPaySign((String) data.get("payCode"));
                            }else{
                                httpWxPaySign((String) data.get("payCode"));
                            }
                        }else{
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        // Errors here are only logged; unlike the signing requests, no toast is
                        // shown.
                        e.printStackTrace();
                    }
                }
                @Override
                public void OnTaskBegin(){ }
                @Override
                public void OnTaskCancle(){ }
            },helper).execute(orders,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the activity. That is normally the main thread, so it can start activities and
     * show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2067) {
                Map payResult = (Map)msg.obj;
                Log.e(TAG, "handleMessage: 我进行了支付："+ MyGson.toJson(msg.obj) );
                // Only messages whose what is 2067 are handled. A resultStatus equal to "9000"
                // opens PayResActivity, and any other or missing status shows a failure toast.
                if(payResult.get("resultStatus") != null && "9000".equals(payResult.get("resultStatus").toString())){
                    mIntent = new Intent(TopicPayActivity.this, PayResActivity.class);
                    ToolsUtil.showActivity(TopicPayActivity.this,mIntent);
                }else{
                    ToolsUtil.displayToast("支付失败！",TopicPayActivity.this);
                }
            }
        }
    };

    //优惠券
    public void httpCouponData() {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_COUPON);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskComplete(String resReg) {
                try {
                    Log.e(TAG, "OnTaskComplete: "+resReg );
                    Result res = MyGson.fromJson(resReg, Result.class);
                    // On a non-zero code, a failed task or a parse error, coupon and the box keep
                    // whatever the previous load set.
                    if(res.getCode() == 0){
                        List data = (List)res.getData();
                        // Only the first coupon in the list is used, and an empty list sets coupon
                        // to null and hides the box. When a coupon is found, the discount option
                        // is checked again on every resume, replacing any earlier no-coupon
                        // choice.
                        coupon = data.size() > 0 ? (Map) data.get(0) : null;
                        if(coupon != null){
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
            public void OnTaskBegin(){
                Log.e(TAG, "OnTaskBegin: " );
            }
            @Override
            public void OnTaskCancle(){
                Log.e(TAG, "OnTaskCancle: " );
            }
        },helper);
        handler.execute(0,1,1,0,1);
    }

    /**
     * 订单
     */
    public String getOrder(float price) {
        Map order = new HashMap<String, Object>();
        // actualCost and sumCost both start as the truncated price. With the discount checked and
        // a coupon present, actualCost drops to 90%: for example 999 → 899.1 → 899, while sumCost
        // stays 999.
        order.put("actualCost", Float.valueOf(price).intValue());
        order.put("sumCost", Float.valueOf(price).intValue());
        order.put("beBusiness", topic.get("serial"));
        order.put("orderType", "topic");
        order.put("goods", topic.get("name"));
        order.put("goodCover", topic.get("cover"));
        //乙方信息
        order.put("payee", "qmy");
        order.put("payeeName", "示例商户");
        if(discountPay.isChecked() && coupon != null){
            order.put("coupon", coupon.get("serial").toString());
            order.put("actualCost", Double.valueOf((price*0.9)).intValue());
        }
        // The order map is also stored in the static MyApplication.payData, and payed is reset to
        // false each time an order is built, including the build in onCreate.
        MyApplication.payData = order;
        MyApplication.payed = false;
        return MyGson.toJson(order);
    }

}
