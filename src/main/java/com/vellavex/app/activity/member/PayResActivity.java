/*
 * Shows the payment-success screen. It reads the order data kept in MyApplication.payData and
 * shows the amount paid to two decimals. For vaccine orders it also sets a flag on the logged-in
 * account and writes that account back to the cache under "LOGINED". Two buttons lead away from
 * the screen: one returns home, the other opens the order list and closes this screen.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 支付结果页面
 */
public class PayResActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    /**
     * The pattern "0.00" always shows two decimals, for example 5 becomes "5.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.order_state)
    TextView state;

    @BindView(R.id.order_tips)
    TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and bound by searching that root, so binding can
        // happen before setContentView.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_pay_res, null);
        ButterKnife.bind(this, root);
        setContentView(root);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
    }

    public void initView(){
        Map resPaData = MyApplication.payData;
        // With no payData the tips text keeps its layout default and no account flag is set.
        if(resPaData==null) return;
        // 金额以分为单位，显示为元
        tips.setText(decimalFormat.format(Float.valueOf(resPaData.get("actualCost").toString()) * 0.01));
        if("vaccine".equals(resPaData.get("orderType").toString())){
            mBaseApplication.getLoginAccount().getPrincipal().put("vaccine",1);
            // The principal is changed in memory and the same account object is then stored again
            // under "LOGINED", so the cached copy carries the vaccine flag as well.
            mCache.put("LOGINED", mBaseApplication.getLoginAccount());
        }
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn =  mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResActivity.this.finish();
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));

        // The title is fixed and does not depend on payData; the state field is not written
        // anywhere in this class.
        mTopBar.setTitle("支付成功");


    }

    @OnClick(R.id.gohome)
    public void goHome(View view){
        mBaseApplication.backHome();
    }

    @OnClick(R.id.show_order)
    public void goOrder(View view){
        mIntent = new Intent(this, OrderActivity.class);
        ToolsUtil.showActivity(this, mIntent);
        // Finishing after the launch means that going back from the order list does not return to
        // this result screen.
        finish();
    }
}
