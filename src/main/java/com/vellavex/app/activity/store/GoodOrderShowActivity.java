/*
 * Fills an order detail page from a JSON string passed as the "order" extra: status text, order
 * number and times, payment method, delivery contact, the ordered items, money amounts and a QR
 * image for the order's code. onCreate parses the extra and binds the views, then initTopBar and
 * initView fill them in. initView parses the extra again and does its work only when it is
 * present. Every key read through toString must be present in the map.
 */
package com.vellavex.app.activity.store;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.good.GoodOrderItemAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodOrderShowActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.good_list_view)
    RecyclerView goodListView;

    @BindView(R.id.order_state)
    TextView orderState;
    @BindView(R.id.order_number)
    TextView number;
    @BindView(R.id.order_time)
    TextView time;
    @BindView(R.id.order_pay)
    TextView pay;
    @BindView(R.id.order_pay_time)
    TextView payTime;

    @BindView(R.id.addr_name)
    TextView addrName;
    @BindView(R.id.addr_phone)
    TextView addrPhone;
    @BindView(R.id.addr_address)
    TextView addrAddress;

    @BindView(R.id.order_cost)
    TextView orderCost;
    @BindView(R.id.order_freight)
    TextView orderFreight;
    @BindView(R.id.order_coupon)
    TextView orderCoupon;
    @BindView(R.id.order_actual_cost)
    TextView orderActualCost;

    @BindView(R.id.qr)
    ImageView qr;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Raw list of the order's "svcInfos" entries, shown by the adapter.
     */
    private LinkedList goods = new LinkedList<>();

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private GoodOrderItemAdapter orderItemAdapter;
    private Map order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = MyGson.fromJson(getIntent().getStringExtra("order"));
        View view = LayoutInflater.from(this).inflate(R.layout.activity_good_order_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this);
        // Dark status-bar mode goes with the white back icon and white title set below.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();
        initView();
    }

    private void initTopBar() {
        QMUIAlphaImageButton imageView = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("订单详细").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void initView() {
        String orderData = getIntent().getStringExtra("order");
        if (orderData != null) {
            order = MyGson.fromJson(orderData);

            // A numeric status such as 2.0 gives 2. Statuses 2 and 3 share a label, 4 to 6 and 8
            // read as completed, and 7 and 10 as refunding. Any value not listed leaves the label
            // as the layout sets it.
            int status = Float.valueOf(order.get("status").toString()).intValue();
            if (status == 1) {
                orderState.setText("待付款");
            } else if (status == 2) {
                orderState.setText("待使用");
            } else if (status == 3) {
                orderState.setText("待使用");
            } else if (status >= 4 && status <= 6) {
                orderState.setText("已完成");
            } else if (status == 11) {
                orderState.setText("已关闭");
            } else if (status == 7) {
                orderState.setText("退款中");
            } else if (status == 8) {
                orderState.setText("已完成");
            } else if (status == 10) {
                orderState.setText("退款中");
            }

            addrName.setText(order.get("contacts").toString());
            addrPhone.setText(order.get("telphone").toString());
            addrAddress.setText(order.get("delivery").toString());


            number.setText(order.get("bookCode").toString());
            time.setText(order.get("subTime").toString());

            // The method is shown only once there is a payTime. payType 2 maps to "支付宝" and any
            // other value to "微信".
            pay.setText(order.get("payTime") == null ? "" : (Float.valueOf(order.get("payType").toString()).floatValue() == 2 ? "支付宝" : "微信"));
            payTime.setText(order.get("payTime") == null ? "未支付" : order.get("payTime").toString());

            List list = (List) order.get("svcInfos");
            // Copies the order's item list into goods before the adapter is built on it.
            goods.addAll(list);

            // activity is inherited from BaseActivity.
            goodListView.setLayoutManager(new LinearLayoutManager(activity));
            orderItemAdapter = new GoodOrderItemAdapter(activity, goods);
            goodListView.setAdapter(orderItemAdapter);
            orderItemAdapter.notifyDataSetChanged();

            Log.e(TAG, "initView: orderData= " + orderData);
            // All amounts are in cents and scaled by 0.01, so 12800 shows as "¥128.00".
            float SvcPrice = Float.valueOf(order.get("cost").toString()).floatValue();
            orderCost.setText("¥" + decimalFormat.format(SvcPrice*0.01));
            orderFreight.setText("¥" + decimalFormat.format(Float.valueOf(order.get("freight").toString())*0.01));

            // The coupon deduction is scaled by the same factor, so 500 shows as "¥5.00".
            orderCoupon.setText("¥" + decimalFormat.format(Float.valueOf(order.get("couponDeduct").toString())*0.01));
            float SvcCutOff = Float.valueOf(order.get("actualCost").toString()).floatValue();
            orderActualCost.setText("¥" + decimalFormat.format(SvcCutOff*0.01));
            // The try covers the encoding call's checked exception and a missing "code". On
            // failure the QR image is simply not loaded.
            try {
                String orderCode = order.get("code").toString();
                // The code is URL-encoded so that it can go in the query string.
                String imagePath = Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/qrcode?code=" + URLEncoder.encode(orderCode, "utf-8");
                Log.e(TAG, "initViews: 图片" + imagePath);
                // options is inherited from BaseActivity.
                Glide.with(this).load(imagePath).apply(options).into(qr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
