/*
 * Shows one checkup plan that arrives as JSON in the "plan" intent extra. It fills in the plan's
 * name and content and a price read from the app config. It then requests the plan's items using
 * the plan's "serial" and lists them under a pull-to-refresh layout. Every outcome of that request
 * ends in finishRefreh, which stops the spinner and shows or hides the empty-data view. initView
 * must run before httpData, because the request reads plan and the completion callback updates the
 * adapter that initView creates; the pay button forwards the same plan to CheckupPayActivity.
 */
package com.vellavex.app.activity.checkup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.PlanItemAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnRefreshListener so a pull on refreshLayout calls onRefresh, which sends the item
 * request again.
 */
public class CheckupPlanDetailActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.plan_item_list_view) RecyclerView planItemListView;

    @BindView(R.id.plan_name) TextView planName;
    @BindView(R.id.plan_suite) TextView suite;
    @BindView(R.id.plan_remark) TextView planRemark;
    @BindView(R.id.item_total) TextView planTotal;
    @BindView(R.id.pay_box) RelativeLayout payBox;
    @BindView(R.id.plan_price_int) TextView priceText;
    @BindView(R.id.plan_price_decm) TextView priceTextDecm;
    @BindView(R.id.none_data) RelativeLayout noneData;

    private String TAG = getClass().getSimpleName();

    /**
     * Chooses which spinner finishRefreh stops: true ends a pull refresh, false ends a load-more.
     */
    private boolean pullFlag = true;
    /**
     * Parsed from the "plan" extra in initView and stays null if that extra is blank; httpData
     * reads its "serial" entry and onPayClick sends the whole map on.
     */
    private Map<String, Object> plan;
    /**
     * Shared by reference with PlanItemAdapter, so it is changed in place and then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    private LinkedList<Map> planItemDatas = new LinkedList<>();
    private PlanItemAdapter planItemListAdaper;

    /**
     * Locale.US fixes the decimal separator as '.', which the split in initView relies on; "#0.00"
     * always gives two decimals and at least one integer digit.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /** 初始化布局 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and binds the annotated fields to it before setContentView, so all
        // views are set before initTopBar and initView use them.
        View contextView = LayoutInflater.from(this).inflate(R.layout.activity_checkup_plan_chooice, null);
        ButterKnife.bind(this, contextView);
        setContentView(contextView);

        // 配置顶部返回键
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        // 初始化界面
        initView();
        // 加载数据
        httpData();
    }

    private void initTopBar() {
        // The back button closes the screen and plays the slide-out-right exit animation.
        ImageView imageView = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("体检计划详情").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /** 初始化控件*/
    private void initView() {
        payBox.setVisibility(View.VISIBLE);

        String planStr = getIntent().getStringExtra("plan");
        suite.setVisibility(View.GONE);
        // When the extra is blank, plan stays null and the name, remark and price views keep their
        // layout defaults.
        if(!StringUtils.isBlank(planStr)) {
            plan = MyGson.fromJson(planStr);
            planName.setText(plan.get("projectName").toString());
            planRemark.setText(plan.get("projectContent").toString());

            // The configured price is scaled by 0.01, so the stored value is in hundredths: 12345
            // becomes "123.45", the integer view shows "123" and the decimal view shows ".45".
            String price = decimalFormat.format(MyApplication.appConfig.getCheckupPrice() * 0.01);
            priceText.setText(price.split("\\.")[0]);
            priceTextDecm.setText("." + price.split("\\.")[1]);
        }

        planItemListView.setLayoutManager(new LinearLayoutManager(this));
        planItemListAdaper = new PlanItemAdapter(this, planItemDatas, false);
        planItemListView.setAdapter(planItemListAdaper);

        // 绑定刷新事件
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, because the item list is fetched whole and never paged.
        refreshLayout.setEnableLoadMore(false);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always a full reload, so finishRefreh takes the refresh branch.
        pullFlag = true;
        httpData();
    }

    /** 刷新控件*/
    public void finishRefreh() {
        // The empty-data view is updated only in the refresh branch, after the list holds the
        // latest result.
        if (pullFlag) {
            noneData.setVisibility(planItemDatas.size() > 0? View.GONE: View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /** 网络请求 */
    public void httpData() {
        // Each call builds a new helper and handler, so every refresh is a separate request.
        HttpTaskHelperImpl impl = new HttpTaskHelperImpl(HttpConfig.GET_CHECK_PLAN_RESULT);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String httpResult) {
                try {
                    // 解析服务器返回结果
                    Result result = MyGson.fromJson(httpResult, Result.class);
                    // Any code other than 0 leaves the current list as it is; finishRefreh still
                    // runs in the finally block.
                    if(result.getCode() == 0){
                        // Clears the list first so the new result replaces the old items instead
                        // of being added to them.
                        planItemDatas.clear();
                        List<Map> planItems = (List<Map>) result.getData();
                        // Copies each item's "itemName" value into a "name" key before the items
                        // are added, so every map carries both keys.
                        for(Map planItem: planItems) {
                            planItem.put("name", planItem.get("itemName"));
                        }
                        planItemDatas.addAll(planItems);
                        planItemListAdaper.notifyDataSetChanged();
                        // The count comes from this response, for example "共3项检查" for three items.
                        planTotal.setText("共" + planItems.size() + "项检查");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Runs on success, on a non-zero code and on a parse or cast exception, so the
                    // spinner always stops.
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        }, impl);
        // The plan's "serial" is the only request argument.
        handler.execute(plan.get("serial").toString());
    }

    /** 点击支付按钮*/
    @OnClick(R.id.sub_btn)
    public void onPayClick() {
        // Reuses the inherited mIntent field and sends the current plan, serialized back to JSON,
        // as the "checkup" extra.
        mIntent = new Intent(this, CheckupPayActivity.class);
        mIntent.putExtra("checkup", MyGson.toJson(plan));
        ToolsUtil.showActivity(activity, mIntent);
    }
}
