/*
 * Runs the order confirmation and payment screen for goods passed in as JSON. initView totals the
 * checked products of each shop, and the pay button turns that same list plus the chosen address
 * into an order request. The request chain runs in a fixed order: httpSubOrder submits the order,
 * its success handler passes the returned payCode to httpWxPaySign, and that reply goes to
 * WxPay.toPay with the iwxapi instance created in onCreate. The address map is shared state:
 * initView and onResume fill it from the cache, and toPay reads it. cost is filled once in
 * initView and reused as the order amount.
 */
package com.vellavex.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.vellavex.app.activity.pay.WxPay;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.adapter.good.GoodBuyAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.WxPayRes;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodBuyActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.cost)
    TextView sumCost;
    @BindView(R.id.item_address)
    LinearLayout hasAddress;

    @BindView(R.id.addr_name)
    TextView addrName;
    @BindView(R.id.addr_phone)
    TextView addrPhone;

    @BindView(R.id.addr_address)
    TextView addrAddress;

    @BindView(R.id.good_list_view)
    RecyclerView buyGoodListView;
    @BindView(R.id.good_cost)
    TextView goodCost;
    @BindView(R.id.good_freight)
    TextView goodFreight;
    @BindView(R.id.good_coupon)
    TextView goodCoupon;
    @BindView(R.id.blank_address)
    RelativeLayout blankAddr;

    /**
     * Sum of price times quantity for checked products, using memberPrice when isVip. Amounts are
     * kept in the smallest unit and shown after multiplying by 0.01. Accumulated with += in
     * initView, so it is only correct if initView runs once.
     */
    private float cost;
    /**
     * Same sum at regular price; allCost minus cost is shown as the member discount.
     */
    private float allCost;

    /**
     * Set only in initView from the account's vipEnd value; stays false when that value is
     * missing.
     */
    private boolean isVip = false;

    private GoodBuyAdapter goodBuyAdapter;
    /**
     * One map per shop, each with a shop key and a products list. The adapter renders this same
     * list, and toPay rewrites prices inside it.
     */
    private LinkedList<Map> buyGoods = new LinkedList<>();
    private String orders = "";

    /**
     * Read for the keys name, phone, address and region.
     */
    private Map address = new HashMap<>();
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    private IWXAPI iwxapi;

    /**
     * 支付
     */
    @OnClick(R.id.pay_btn)
    public void toPay() {

        // Checked first, so nothing is submitted when the payment step could not be launched.
        if (!iwxapi.isWXAppInstalled()) {
            ToolsUtil.displayToast("请先安装微信应用，再进行微信支付！", this);
            return;
        }


        if (address == null) {
            DisPlay("请选择收货地址！");
            return;
        }

        Map freightByShop = new HashMap();
        Map promotionByShop = new HashMap();
        Map shop_products = new HashMap();

        // For each shop, sums the freight of checked products and stores it as a string keyed by
        // shop; freights 500 and 300 give "800.0". Promotions are fixed at "0.00".
        for (Map buyGood : buyGoods) {
            List<Map> goods = (List<Map>) buyGood.get("products");
            float freight = 0;

            for (Map good : goods) {
                Boolean checked = (Boolean) good.get("checked");

                if (checked) {
                    // Overwrites price with memberPrice for members, so the products sent carry
                    // the price actually charged; this also changes the entries the adapter shows.
                    // Unchecked products stay unchanged but remain in the list.
                    good.put("price", isVip ? good.get("memberPrice").toString() : good.get("price").toString());
                    freight += Float.valueOf(good.get("freight").toString());
                }
            }
            freightByShop.put(buyGood.get("shop").toString(), freight + "");
            promotionByShop.put(buyGood.get("shop").toString(), "0.00");
            shop_products.put(buyGood.get("shop").toString(), goods);
        }

        // Stops when no address with a region is loaded, for example when the cache held nothing
        // and address is still the empty map.
        if (address.get("region") == null) {
            DisPlay("请先选择收货地址！");
            return;
        }

        Map addr = new HashMap();

        // region holds a JSON string array whose first three entries are read as province, city
        // and county; fewer than three entries throws ArrayIndexOutOfBoundsException.
        String[] regions = MyGson.fromJson(address.get("region").toString(), String[].class);
        addr.put("userName", address.get("name"));
        addr.put("provinceName", regions[0]);
        addr.put("cityName", regions[1]);
        addr.put("countyName", regions[2]);
        addr.put("detailInfo", address.get("address"));

        addr.put("telNumber", address.get("phone"));

        Map param = new HashMap();
        param.put("JSON_shop_product", MyGson.toJson(shop_products));
        param.put("JSON_address", MyGson.toJson(addr));
        param.put("JSON_shop_freight", MyGson.toJson(freightByShop));
        param.put("JSON_shop_promotions", MyGson.toJson(promotionByShop));
        param.put("JSON_shop_coupons", "{}");
        // Both amounts carry cost, the goods total from initView without freight, since freight is
        // sent per shop.
        param.put("sumCost", cost + "");
        param.put("appType", "1");
        param.put("invoiceType", "-1");
        param.put("actualCost", cost + "");
        param.put("orderType", "goods");
        // Stored on the application object with payed reset to false before the request, so code
        // outside this screen can read the pending order.
        MyApplication.payData = param;
        MyApplication.payed = false;
        httpSubOrder(param);
        Log.e(TAG, "toPay: " + MyGson.toJson(shop_products));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is only printed, which leaves the screen partly initialized.
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View rootView = inflater.inflate(R.layout.activity_good_buy, null);
            // Binding uses the inflated rootView directly, so it works before setContentView.
            ButterKnife.bind(this, rootView);
            setContentView(rootView);
            QMUIStatusBarHelper.translucent(this);
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
            // Must succeed before the pay button is used, because toPay and the payment reply both
            // use iwxapi.
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            initTopBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(this.getResources().getColor(R.color.transparent));
        // 其他一些可选的属性在 QMUITopBar 里设置
        mTopBar.setTitle("订单确认")
                .setTextColor(this.getResources().getColor(R.color.colorWhite));

    }

    public void initView() {
        // vipEnd is compared as text with today's date in yyyy-MM-dd form, which orders correctly
        // when both share that format. A vipEnd equal to today still counts, because compareTo
        // returns 0 there.
        Object vipEnd = mBaseApplication.getLoginAccount().getPrincipal().get("vipEnd");
        Log.e(TAG, "initView: 什么》？" + vipEnd);
        String vip = vipEnd == null ? "" : vipEnd.toString();
        if (!"".equals(vip)) {
            String today = DataTransferUtil.getDate("yyyy-MM-dd");
            isVip = vip.compareTo(today) >= 0;
        }
        Log.e(TAG, "initView: 什么》？" + isVip);
        //购买物品清单
        buyGoodListView.setLayoutManager(new LinearLayoutManager(this));
        goodBuyAdapter = new GoodBuyAdapter(this, buyGoods);
        buyGoodListView.setAdapter(goodBuyAdapter);


        // shopGoods is a JSON list of shop maps; without it the list stays empty and every total
        // shows 0.00.
        String shopGoodDatas = getIntent().getStringExtra("shopGoods");
        if (shopGoodDatas != null) {
            List<Map> list = MyGson.fromJsonList(shopGoodDatas);
            buyGoods.addAll(list);
            goodBuyAdapter.notifyDataSetChanged();
        }

        float freight = 0;
        // Totals run across all shops, and the labels are rewritten after each shop, so they hold
        // the full sums only after the last one. Example: a member with one checked product at
        // price 2000, memberPrice 1500, curBuy 2 and freight 500 gets cost 3000 and allCost 4000.
        // The labels then read "35.00元", discount "10.00" and freight "5.00".
        for (Map buyGood : buyGoods) {
            List<Map> goods = (List<Map>) buyGood.get("products");

            for (Map good : goods) {
                if ((Boolean) good.get("checked")) {
                    cost += Float.valueOf((isVip ? good.get("memberPrice") : good.get("price")).toString()) * Float.valueOf(good.get("curBuy").toString());
                    allCost += Float.valueOf(good.get("price").toString()) * Float.valueOf(good.get("curBuy").toString());
                    // Freight is added once per checked product, not multiplied by curBuy.
                    freight += Float.valueOf(good.get("freight").toString());
                }
            }
            sumCost.setText(decimalFormat.format((cost + freight) * 0.01) + "元");
            goodCost.setText(decimalFormat.format(cost * 0.01));
            goodCoupon.setText(decimalFormat.format((allCost - cost) * 0.01));
            goodFreight.setText(decimalFormat.format(freight * 0.01));
        }

        // A selected address is read first, then replaced by CACHE_ADDRESS when that entry exists.
        String sadds = this.mCache.getAsString("CACHE_SELECT_ADDRESS");
        if (sadds != null) {
            address = MyGson.fromJson(sadds);
        }

        String adds = this.mCache.getAsString(Constants.CACHE_ADDRESS);
        if (adds != null) {
            blankAddr.setVisibility(View.GONE);
            hasAddress.setVisibility(View.VISIBLE);
            address = MyGson.fromJson(adds);
            // name, phone and address must be present in the cached map, or toString throws and
            // the catch in onCreate ends setup.
            addrName.setText(address.get("name").toString());
            addrPhone.setText(address.get("phone").toString());
            addrAddress.setText(address.get("address").toString());
        } else {
            blankAddr.setVisibility(View.VISIBLE);
            hasAddress.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.blank_address)
    public void onBlankAddressClick(View view) {
        // Both address views open MyAddressActivity with type 1; onResume then shows whatever
        // address it cached.
        mIntent = new Intent(this, MyAddressActivity.class);
        mIntent.putExtra("type", 1);
        ToolsUtil.showActivity(this, mIntent);
    }

    @OnClick(R.id.item_address)
    public void onAddressClick(View view) {
        mIntent = new Intent(this, MyAddressActivity.class);
        mIntent.putExtra("type", 1);
        ToolsUtil.showActivity(this, mIntent);
    }

    /**
     * 获取微信支付签名信息
     */
    public void httpWxPaySign(String payCode) {
        try {
            // Sends payCode to HttpConfig.PAY_WX; only reached from a successful order submission.
            HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.PAY_WX);
            AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String data) {
                    try {
                        Log.e(TAG, "获取微信支付结果:" + data);
                        Result result = MyGson.fromJson(data, Result.class);
                        // Code 0 means success, and data holds the payment parameters, converted
                        // to WxPayRes by a JSON round trip. The timestamp entry is then set
                        // explicitly through setTimeStamp before the request is passed to
                        // WxPay.toPay.
                        if (result.getCode() == 0) {
                            Map params = (Map) result.getData();
                            WxPayRes wxRes = MyGson.fromJson(MyGson.toJson(result.getData()), WxPayRes.class);
                            wxRes.setTimeStamp(params.get("timestamp").toString());
                            WxPay.toPay(iwxapi, wxRes);
                        } else {
                            DisPlay(result.getMessage());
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
                public void OnTaskBegin() {

                }
            }, httpTask);

            handler.execute(payCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成订单
     */
    public void httpSubOrder(Map param) {
        try {
            // Posts the order map to HttpConfig.SUB_SHOP_ORDER. Only a code 0 reply continues to
            // httpWxPaySign with the returned payCode; other codes show the server message.
            HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.SUB_SHOP_ORDER);
            AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String data) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + data);
                        Result result = MyGson.fromJson(data, Result.class);
                        if (result.getCode() == 0) {
                            Map params = (Map) result.getData();
                            httpWxPaySign((String) params.get("payCode"));
                        } else {
                            DisPlay(result.getMessage());
                        }

                    } catch (Exception e) {
                        // A reply that cannot be parsed is only printed; no message reaches the
                        // user here.
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }
            }, httpTask);

            handler.execute(param, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the address part of initView, so an address chosen in MyAddressActivity appears
        // on return. The selected-address cache entry is not reread here.
        String adds = this.mCache.getAsString(Constants.CACHE_ADDRESS);
        if (adds != null) {
            blankAddr.setVisibility(View.GONE);
            hasAddress.setVisibility(View.VISIBLE);
            address = MyGson.fromJson(adds);
            addrName.setText(address.get("name").toString());
            addrPhone.setText(address.get("phone").toString());
            addrAddress.setText(address.get("address").toString());
        } else {
            blankAddr.setVisibility(View.VISIBLE);
            hasAddress.setVisibility(View.GONE);
        }
    }
}
