/*
 * Shows one checkup plan passed in as a JSON string under the intent extra "plan": its name,
 * suiteAge, remark and price, plus a pull-to-refresh list of the plan's check items. initView
 * parses the extra and fills the header. onCreate and onRefresh then call httpData, which requests
 * the items by the plan's "serial" and replaces planItemDatas, the list the adapter reads.
 * Load-more is turned off, so every request here is a refresh.
 */
package com.vellavex.app.activity.checkup;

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

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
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

public class CheckupPlanChooiceActivity extends BaseActivity implements OnRefreshListener
{

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout    refreshLayout;
    @BindView(R.id.plan_item_list_view)
    RecyclerView     planItemListView;

    @BindView(R.id.plan_name)
    TextView planName;
    @BindView(R.id.plan_suite)
    TextView suite;

    @BindView(R.id.plan_remark)
    TextView planRemark;
    @BindView(R.id.plan_price_int)
    TextView planPriceInt;
    @BindView(R.id.plan_price_decm)
    TextView planPriceDecm;

    @BindView(R.id.item_total)
    TextView planTotal;


    @BindView(R.id.none_data)
    RelativeLayout noneData;


    /**
     * Plan parsed from the intent extra; it stays null when the extra is blank, and httpData reads
     * its "serial", so it relies on a non-blank extra.
     */
    private Map<String, Object>   plan;
    private String                 TAG               = getClass().getSimpleName();
    private PlanItemAdapter       planItemListAdaper;
    private boolean                pullFlag          = true;
    private LinkedList<Map>        planItemDatas       = new LinkedList();
    /**
     * Fixed US symbols keep '.' as the decimal mark, which the split in initView depends on; the
     * pattern gives at least one integer digit and exactly two decimals.
     */
    private DecimalFormat decimalFormat=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));






    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_checkup_plan_chooice, null);
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();
        initView();
        httpData();
    }


    /**
     * 初始化标题栏
     */
    private void initTopBar()
    {
        QMUIAlphaImageButton qmuiAlphaImageButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        qmuiAlphaImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qmuiAlphaImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("体检计划详情").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void initView()
    {
        String extra = getIntent().getStringExtra("plan");
        if(!StringUtils.isBlank(extra))
        {
            // The parsed map must hold name, suiteAge, remark and price; a missing key throws on
            // toString.
            plan = MyGson.fromJson(extra);
            planName.setText(plan.get("name").toString());
            suite.setText(plan.get("suiteAge").toString());
            planRemark.setText(plan.get("remark").toString());
            // price is stored in cents
            String valString = decimalFormat.format((Float.valueOf(plan.get("price").toString()))*0.01);

            Log.e(TAG, "initView: "+valString );

            // Example: price 12345 becomes 123.45, formatted "123.45" and split into "123" and
            // ".45"; price 5 gives "0.05", so there are always two parts.
            String[] splitIntFloat = valString.split("\\.");
            planPriceInt.setText(splitIntFloat[0]);
            planPriceDecm.setText("."+splitIntFloat[1]);

        }

        planItemListView.setLayoutManager(new LinearLayoutManager(this));
        planItemListAdaper = new PlanItemAdapter(this, planItemDatas,true);
        planItemListView.setAdapter(planItemListAdaper);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is offered; the items are requested by serial, with no offset or
        // page size.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override public void onRefresh(RefreshLayout refreshLayout)
    {
        pullFlag = true;
        httpData();
    }

    /**
     * Stops the refresh spinner and shows the empty view when no items are held.
     */
    public void finishRefreh()
    {
        if (pullFlag)
        {
            noneData.setVisibility(planItemDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    public void httpData()
    {
        HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.GET_CHECK_PLAN_ITEM);

        AsyncTaskHandler taskController = new AsyncTaskHandler(new AsyncTaskCallback()
        {
            @Override
            public void OnTaskBegin()
            {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result)
            {
                try
                {

                    Result parse = MyGson.fromJson(result, Result.class);

                    if (parse.getCode()==0)
                    {
                        // Rows are cleared only on a successful reply, so a failure keeps the
                        // items already shown.
                        if (pullFlag)
                            planItemDatas.clear();

                        List datas = (List) parse.getData();
                        planItemDatas.addAll(datas);
                        planItemListAdaper.notifyDataSetChanged();
                        // The count comes from this reply's list, which matches the shown total
                        // because the list was just cleared.
                        planTotal.setText("共"+datas.size()+"项检查");

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Runs whatever the outcome, so the spinner stops even when parsing throws or
                    // the code is non-zero.
                    finishRefreh();

                }

            }

            @Override
            public void OnTaskCancle()
            {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancel and failure stop the spinner without touching the list.
                finishRefreh();
            }

            @Override
            public void OnTaskFailed()
            {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();

            }
        }, httpTask);

        // The plan's serial is the only argument sent.
        taskController.execute(plan.get("serial").toString());
    }
}
