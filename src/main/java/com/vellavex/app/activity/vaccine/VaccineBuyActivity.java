/*
 * Shows the vaccine plan price and leads to payment. onCreate inflates the layout, binds the
 * annotated views to it, makes the status bar translucent in dark mode, then builds the top bar
 * and fills in the price. Tapping sub_btn opens VaccinePayActivity.
 */
package com.vellavex.app.activity.vaccine;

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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 家医-疫苗接种计划
 *
 */
public class VaccineBuyActivity extends BaseActivity {

  @BindView(R.id.topbar)
  QMUITopBarLayout mTopBar;
  @BindView(R.id.vaccine_price)
  TextView priceText;
  @BindView(R.id.vaccine_price_decm)
  TextView priceTextDecm;
  private String TAG = getClass().getSimpleName();
  /**
   * Locale.US symbols keep the decimal separator a dot, which initView relies on when it splits
   * the formatted price.
   */
  private DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置加载视图
    View rootView = LayoutInflater.from(this).inflate(R.layout.activity_vaccine_buy, null);
    // Binding against the inflated root sets the annotated fields before setContentView is called
    // and before initView reads them.
    ButterKnife.bind(this, rootView);
    setContentView(rootView);
    //设置全透明状态栏
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarDarkMode(this);
    //初始化页面
    initTopBar();
    initView();
  }

  private void initTopBar() {
    // 返回按钮
    QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
    backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        // After finishing, plays a slide-out-right exit animation in place of the default one.
        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
      }
    });
    // topBar 底部线
    mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
  }

  public void initView() {
    // The configured price is scaled by 0.01 and printed with exactly two decimals. For example,
    // 12345 becomes "123.45", shown as "123" in the large text and ".45" in the small one.
    String priceFormat = decimalFormat.format(MyApplication.appConfig.getVaccinePrice()*0.01);
    priceText.setText(priceFormat.split("\\.")[0]);
    priceTextDecm.setText("." + priceFormat.split("\\.")[1]);
  }

  @OnClick(R.id.sub_btn)
  public void toBuy(){
    mIntent = new Intent(this, VaccinePayActivity.class);
    ToolsUtil.showActivity(this, mIntent);
  }
}
