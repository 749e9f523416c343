/*
 * Lets a logged-in member pick one of three VIP plans, optionally apply a member coupon, and pay
 * through Alipay or WeChat Pay. Plan labels and prices come from MyApplication.appVips. showPay
 * rebuilds the order JSON in orders whenever the plan or the coupon choice changes. Paying is a
 * chain of requests: httpSubOrder submits orders, its payCode goes to httpAliPaySign or
 * httpWxPaySign depending on payType, and the signed data is handed to AliPay or WxPay. Alipay
 * results come back through mHandler, while the coupon lookup runs on each onResume and then
 * recomputes the shown total.
 */
package com.vellavex.app.activity.member;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.app.DataTransferUtil;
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipRechargeActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    /**
     * Glide options for the avatar: the launcher icon shows while loading and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @BindView(R.id.login_icon)
    ImageView avaterImg;//头像
    @BindView(R.id.login_name)
    TextView loginName;
    @BindView(R.id.deadline)
    TextView deadline;
    @BindView(R.id.name_30)
    TextView name30;
    @BindView(R.id.price_30)
    TextView price30;
    @BindView(R.id.item_30)
    TextView item30;
    @BindView(R.id.pay_30)
    RelativeLayout pay30;
    @BindView(R.id.name_75)
    TextView name75;
    @BindView(R.id.price_75)
    TextView price75;
    @BindView(R.id.item_75)
    TextView item75;
    @BindView(R.id.pay_75)
    RelativeLayout pay75;
    @BindView(R.id.name_180)
    TextView name180;
    @BindView(R.id.price_180)
    TextView price180;
    @BindView(R.id.item_180)
    TextView item180;
    @BindView(R.id.pay_180)
    RelativeLayout pay180;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    @BindView(R.id.sum_price)
    TextView sumShow;
    @BindView(R.id.discount_pay)
    RadioButton discountPay;
    @BindView(R.id.no_pay)
    RadioButton noPay;
    @BindView(R.id.coupon_box)
    RelativeLayout couponBox;

    /**
     * Index of the selected plan in MyApplication.appVips. showPay only accepts 0 to 2, so any
     * other value from the intent leaves orders empty.
     */
    private int type = 0;//0 30天，1 75天，2 180天
    /**
     * Read when the order response arrives, not when the pay button is pressed, so the channel
     * follows the latest radio choice.
     */
    private int payType = 1;//0 支付宝，1 微信
    /**
     * Principal of the logged-in account; getOrder reads its vipEnd to decide where a new period
     * starts.
     */
    private Map<String, Object> member = new HashMap<>();//当前用户
    /**
     * JSON order body built by getOrder and sent unchanged by httpSubOrder; it stays empty until
     * showPay picks a plan.
     */
    private String orders = "";
    /**
     * Prices are multiplied by 0.01 and then formatted with exactly two decimals, so a price of
     * 3000 shows as 30.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Created at the end of onCreate. toPay uses it to check that WeChat is installed, and
     * WxPay.toPay sends the payment through it.
     */
    private IWXAPI iwxapi;
    /**
     * First coupon from the last coupon lookup, or null. The 10% discount applies only while this
     * is set and discountPay is checked.
     */
    private Map coupon = null;//会员优惠券
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated first so ButterKnife can bind the fields to it before it becomes
        // the content view.
        View mLayout = LayoutInflater.from(this).inflate(R.layout.activity_vip_recharge, null);
        ButterKnife.bind(this, mLayout);
        setContentView(mLayout);

        initTopBar();
        initView();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The caller may choose the plan; otherwise the first plan is used.
        type = getIntent().getIntExtra("type", 0);
        // member must be set before showPay below, because getOrder reads its vipEnd.
        member = mBaseApplication.getLoginAccount().getPrincipal();

        Log.e(TAG, "onCreate: " + MyGson.toJson(member));
        if(member.get("vipEnd")!=null) {
            String vipEnd = member.get("vipEnd").toString();
            // Dates are compared as yyyy-MM-dd strings, whose text order matches date order, so an
            // end date earlier than today counts as not a member.
            if(vipEnd.compareTo(DataTransferUtil.getDate("yyyy-MM-dd"))<0){
                deadline.setText("您还不是会员哦！");
            }else{
                deadline.setText("会员"+vipEnd+"到期");
            }
        }else{
            deadline.setText("您还不是会员哦！");
        }
        loginName.setText(member.get("nickname").toString());
        Glide.with(this).load(member.get("accountPic")).apply(options).into(avaterImg);
        // No coupon is loaded yet at this point, so the first total and order are at full price;
        // the lookup in onResume recomputes them.
        showPay(type);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the coupon state is fetched again after returning from
        // CouponExchangeActivity.
        httpCouponData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("会员购买");

    }
    public void initView(){
        // Fills the three plan slots by list position. Entries beyond the third are ignored, and
        // missing ones leave their labels untouched.
        List<Vip> vipList = MyApplication.appVips;
        for (int i=0;i<vipList.size();i++){
            Vip vip = vipList.get(i);
            switch(i){
                case 0:
                    name30.setText(vip.getName());
                    // Example: a price of 3000 and an original price of 4500 show as 30.00 and
                    // ¥45.00.
                    price30.setText(decimalFormat.format(vip.getPrice()*0.01));
                    item30.setText("¥"+decimalFormat.format(vip.getOriginalPrice()*0.01));
                    break;
                case 1:
                    name75.setText(vip.getName());
                    price75.setText(decimalFormat.format(vip.getPrice()*0.01));
                    item75.setText("¥"+decimalFormat.format(vip.getOriginalPrice()*0.01));
                    break;
                case 2:
                    name180.setText(vip.getName());
                    price180.setText(decimalFormat.format(vip.getPrice()*0.01));
                    item180.setText("¥"+decimalFormat.format(vip.getOriginalPrice()*0.01));
            }
        }
    }

    /**
     * Each plan tile selects its index through showPay, which also rebuilds the order for that
     * plan.
     */
    @OnClick(R.id.pay_30)
    public void onPay30Click(){
        showPay(0);
    }
    @OnClick(R.id.pay_75)
    public void onPay75Click(){
        showPay(1);
    }
    @OnClick(R.id.pay_180)
    public void onPay180Click(){
        showPay(2);
    }

    @OnClick(R.id.ali_pay)
    public void onAliPay(View view) {
        // Only the WeChat button is flipped from this state, and payType becomes 0 on every click
        // whether or not this button ends up checked.
        boolean isChecked = ((RadioButton) view).isChecked();// 点击后是否处于选中状态
        wxPay.setChecked(!isChecked);
        payType = 0;
    }
    @OnClick(R.id.wx_pay)
    public void onWxPay(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();// 点击后是否处于选中状态
        // Mirror of onAliPay: the Alipay button is flipped and payType becomes 1.
        aliPay.setChecked(!isChecked);
        payType = 1;
    }
    @OnClick(R.id.to_pay)
    public void toPay() {
        // Only WeChat Pay requires an installed app; Alipay goes straight to order submission.
        if (payType == 1) {//微信支付必须要安装了微信app
            if (!iwxapi.isWXAppInstalled()) {
                ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！", this);
                return;
            }
        }

        httpSubOrder();
    }
    @OnClick(R.id.discount_pay)
    public void discountPay(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();// 点击后是否处于选中状态
        // Rebuilding through showPay keeps the order body and the total in step with the coupon
        // choice, since getOrder and the total both read discountPay.
        noPay.setChecked(!isChecked);
        showPay(type);
    }
    @OnClick(R.id.no_pay)
    public void noCouponPay(View view) {
        boolean isChecked = ((RadioButton) view).isChecked();// 点击后是否处于选中状态
        // Same as discountPay: the other button flips, and the order is rebuilt without the
        // coupon.
        discountPay.setChecked(!isChecked);
        showPay(type);
    }
    @OnClick(R.id.convert_coupon)
    public void convertCoupn() {
        mIntent = new Intent(getBaseContext(), CouponExchangeActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    public void showPay(int toPay){
        List<Vip> vipList = MyApplication.appVips;
        // Sets type, rebuilds orders and the total, and highlights the chosen tile with
        // background_corners_vip while the other two get vip_price_chooice.
        switch(toPay){
            case 0:
                orders = getOrder(vipList.get(0));
                type = 0;
                // Example: a price of 3000 shows 30.00, or 27.00 with the coupon applied (3000 ×
                // 0.01 × 0.9).
                sumShow.setText(decimalFormat.format(discountPay.isChecked()&&coupon!=null?vipList.get(0).getPrice()*0.01*0.9:vipList.get(0).getPrice()*0.01));
                pay30.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
                pay75.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                pay180.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                break;
            case 1:
                orders = getOrder(vipList.get(1));
                type = 1;
                sumShow.setText(decimalFormat.format(discountPay.isChecked()&&coupon!=null?vipList.get(1).getPrice()*0.01*0.9:vipList.get(1).getPrice()*0.01));
                pay30.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                pay75.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
                pay180.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                break;
            case 2:
                orders = getOrder(vipList.get(2));
                type = 2;
                sumShow.setText(decimalFormat.format(discountPay.isChecked()&&coupon!=null?vipList.get(2).getPrice()*0.01*0.9:vipList.get(2).getPrice()*0.01));
                pay30.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                pay75.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
                pay180.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
                break;
            // Any other index changes nothing, so orders and the highlighted tile keep their
            // previous state.
            default:
                break;
        }
    }

    /**
     * Asks the server for Alipay data for the given payCode. On code 0 it passes the returned
     * string to AliPay.pay together with mHandler, so the result arrives there as a message.
     */
    public void httpAliPaySign(String orderId) {
        try{
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG,"获取阿里支付结果:"+result);
                        Result res = MyGson.fromJson(result, Result.class);
                        // A non-zero code shows the server's message; any parse or cast failure
                        // falls to the catch and shows a generic toast.
                        if(res.getCode()==0){
                            AliPay.pay(VipRechargeActivity.this,res.getData().toString(),mHandler);
                        }else{
                            DisPlay(res.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }

                }
                @Override
                public void OnTaskBegin() { }
                @Override
                public void OnTaskCancle() { }
            }, taskHelper);
            taskHandler.execute(orderId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for WeChat Pay parameters for the given payCode and starts the payment
     * through iwxapi.
     */
    public void httpWxPaySign(String orderId) {
        try{
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG,"获取微信支付结果:"+result);
                        Result res = MyGson.fromJson(result, Result.class);
                        if(res.getCode()==0){
                            Map<String,Object> payInfo = (Map<String, Object>) res.getData();
                            // The data map is converted to WxPayRes by a JSON round trip, and the
                            // timestamp is then copied by hand from the raw timestamp key. If that
                            // key is absent, toString throws and the catch shows the failure
                            // toast.
                            WxPayRes payRes = MyGson.fromJson(MyGson.toJson(res.getData()),WxPayRes.class);
                            payRes.setTimeStamp(payInfo.get("timestamp").toString());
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
                public void OnTaskBegin() { }
                @Override
                public void OnTaskCancle() { }
            }, taskHelper);
            taskHandler.execute(orderId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Submits orders as the order body; on code 0 the returned payCode is routed to the signing
     * request that matches payType.
     */
    public void httpSubOrder() {
        try{
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_ORDER);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG,"获取支付结果:"+result);
                        Result res = MyGson.fromJson(result, Result.class);
                        if(res.getCode()==0){
                            Map<String,Object> orderRes = (Map<String, Object>) res.getData();
                            // payType is read here, when the response arrives, so a radio change
                            // made during the request decides the channel.
                            if(payType==0) {
                                httpAliPaySign((String) orderRes.get("payCode"));
                            }else{
                                httpWxPaySign((String) orderRes.get("payCode"));

                            }
                        }else{
                            DisPlay(res.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }

                }
                @Override
                public void OnTaskBegin() { }
                @Override
                public void OnTaskCancle() { }
            }, taskHelper);
            // Sends the order built at the last showPay call; it is not rebuilt here.
            taskHandler.execute(orders,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads the member's coupons and keeps only the first one in coupon.
     */
    public void httpCouponData() {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_COUPON);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG,"OnTaskFailed: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG,"OnTaskComplete: "+result);
                    Result res = MyGson.fromJson(result,Result.class);
                    // A non-zero code leaves coupon and the coupon box as they were.
                    if(res.getCode()==0){
                        List<Map> couponList = (List<Map>) res.getData();
                        // An empty list clears coupon and hides the box; a non-empty list shows
                        // the box and preselects the discount.
                        coupon = couponList.size()>0?couponList.get(0):null;

                        if(coupon!=null) {
                            couponBox.setVisibility(View.VISIBLE);
                            discountPay.setChecked(true);
                            noPay.setChecked(false);
                        }else{
                            couponBox.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // showPay runs even after a parse failure, so the total and the order always
                    // reflect the current coupon field.
                    showPay(type);
                }
            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG,"OnTaskBegin: ");
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG,"OnTaskCancle: ");
            }
        }, taskHelper);
        taskHandler.execute(0,1,"",0,1);
    }

    /**
     * Receives the Alipay results posted through AliPay.pay. Only what 2067 is handled, and any
     * other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2067://支付宝支付结果
                {
                    Log.e(TAG, "handleMessage: 我进行了支付：" + MyGson.toJson(msg.obj));
                    Map<String,Object> payResult = (Map<String, Object>) msg.obj;
                    // Only a resultStatus of 9000 opens PayResActivity; a missing or different
                    // status shows a failure toast.
                    if(payResult.get("resultStatus")!=null&& "9000".equals(payResult.get("resultStatus").toString())){
                        mIntent = new Intent(VipRechargeActivity.this,PayResActivity.class);
                        ToolsUtil.showActivity(VipRechargeActivity.this,mIntent);
                    }else{
                        ToolsUtil.displayToast("支付失败！",VipRechargeActivity.this);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Builds the order map for one plan, stores it in MyApplication.payData with payed reset to
     * false, and returns it as JSON.
     */
    public String getOrder(Vip vip){
        String beginDate = DataTransferUtil.getDate("yyyy-MM-dd");
        // A membership that ends after today is extended from its end date; otherwise the new
        // period starts today.
        if(member.get("vipEnd")!=null&&member.get("vipEnd").toString().compareTo(beginDate)>0){
            beginDate = member.get("vipEnd").toString();
        }
        Map<String,Object> data = new HashMap();
        // Both costs start as the plan price cut to a whole number; actualCost is replaced below
        // when the coupon applies.
        data.put("actualCost",Float.valueOf(vip.getPrice()).intValue());
        data.put("sumCost",Float.valueOf(vip.getPrice()).intValue());
        data.put("beBusiness",vip.getSerial());
        data.put("orderType","vip");
        data.put("goods","开通示例应用"+vip.getName());
        // remark is the period written as begin至end, where end is what
        // DataTransferUtil.getNextMonth returns for the plan duration counted from beginDate.
        data.put("remark",beginDate+"至"+DataTransferUtil.getNextMonth(vip.getDuration(),"yyyy-MM-dd",DataTransferUtil.string2Date("yyyy-MM-dd",beginDate)));
        data.put("payee","qmy");//收款方
        data.put("payeeName","Example Co.");
        if(discountPay.isChecked()&&coupon!=null){
            data.put("coupon",coupon.get("serial").toString());
            // The discount truncates: a price of 2999 gives 2699.1, which is sent as 2699.
            data.put("actualCost",Double.valueOf(vip.getPrice()*0.9).intValue());
        }

        // Every showPay call overwrites the shared payData and clears payed, even when no payment
        // follows.
        MyApplication.payData = data;
        MyApplication.payed = false;
        return MyGson.toJson(data);
    }

}
