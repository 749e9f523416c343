/*
 * Lists checkup plans for the organization and child passed as intent extras. The list is paged
 * through pull-to-refresh and load-more. Both gestures call httpData; pullFlag tells it whether to
 * replace the list from offset 0 or append from the current size, and tells finishRefreh which
 * spinner to stop. Tapping a row opens CheckupPlanChooiceActivity with that plan. The select
 * action marks the plan, returns it to the caller with result code 69 and closes.
 */
package com.vellavex.app.activity.checkup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.CheckupPlanChooiceAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 体检套餐列表
 */
public class CheckupPlanListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.parent) RelativeLayout parent;
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.plan_list_view) RecyclerView planListView;
    @BindView(R.id.none_data) RelativeLayout noneData;

    private String TAG = getClass().getSimpleName();

    /**
     * Set by onRefresh and onLoadMore just before httpData; the async callback reads it later, so
     * a refresh and a load-more running at once share this one flag.
     */
    private boolean pullFlag = true;
    /**
     * Also gives the paging offset: its size is sent as the start index when loading more.
     */
    private LinkedList<Map> planDatas = new LinkedList<>();
    private CheckupPlanChooiceAdapter planListAdaper;

    // 请求参数
    private String org = "";
    /**
     * Both values come from intent extras in initView and are sent unchanged as the first two
     * request arguments.
     */
    private String child = "";

    /** 初始化布局 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contextView = LayoutInflater.from(this).inflate(R.layout.activity_checkup_plan_list, null);
        ButterKnife.bind(this, contextView);
        setContentView(contextView);

        // 配置顶部返回键
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        // 初始化界面
        initView();
        // 加载数据
        httpData();
    }

    private void initTopBar() {
        ImageView imageView = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("项目选择");
    }

    /** 初始化控件*/
    private void initView() {
        org = getIntent().getStringExtra("org");
        child = getIntent().getStringExtra("child");
        // 绑定适配器
        planListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds planDatas itself, so later changes to the list show after
        // notifyDataSetChanged.
        planListAdaper = new CheckupPlanChooiceAdapter(this, planDatas, 1);
        planListView.setAdapter(planListAdaper);

        // 点击事件
        planListAdaper.setOnItemClickListener(new CheckupPlanChooiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Row click opens the plan in its own screen and leaves this list open.
                mIntent = new Intent(CheckupPlanListActivity.this, CheckupPlanChooiceActivity.class);
                mIntent.putExtra("plan", MyGson.toJson(planDatas.get(position)));
                ToolsUtil.showActivity(CheckupPlanListActivity.this, mIntent);
            }
        });

        // 点击选择事件
        planListAdaper.setOnItemSelectListener(new CheckupPlanChooiceAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int position) {
                // Marks the chosen map with "select" = true; this key is also part of the JSON
                // sent back.
                planDatas.get(position).put("select", true);
                planListAdaper.notifyDataSetChanged();
                // Reuses the intent that started this screen as the result, so its original extras
                // go back to the caller along with "plan".
                mIntent = getIntent();
                mIntent.putExtra("plan", MyGson.toJson(planDatas.get(position)));
                setResult(69, mIntent);
                finish();
            }
        });

        // 绑定刷新事件
        refreshLayout.setOnRefreshListener(this);
        // Load-more is enabled here, unlike the detail screen, because this list is paged.
        refreshLayout.setOnLoadMoreListener(this);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }

    // 上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more keeps the current items and asks for the next page.
        pullFlag = false;
        httpData();
    }

    /** 刷新控件*/
    public void finishRefreh() {
        // Only the refresh branch updates the empty-data view; a load-more that brings nothing
        // leaves it as it was.
        if (pullFlag) {
            noneData.setVisibility(planDatas.size() > 0? View.GONE: View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /** 网络请求 */
    public void httpData() {
        // Paging arguments are org, child, offset and page size 15; the offset is 0 on refresh and
        // planDatas.size() on load-more, so with 30 plans loaded, the next request starts at 30.
        HttpTaskHelperImpl impl = new HttpTaskHelperImpl(HttpConfig.GET_CHECK_PLAN);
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
                    if(result.getCode() == 0){
                        // Clears only on refresh, so load-more pages are appended after the
                        // current items.
                        if(pullFlag) {
                            planDatas.clear();
                        }
                        List<Map> plans = (List<Map>) result.getData();
                        planDatas.addAll(plans);
                        planListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // The toast shows only when parsing or casting throws; a non-zero code fails
                    // without a message.
                    DisplayToast("数据加载失败");
                } finally {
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
                // Network failure and cancel also stop the spinner, so the layout never stays in
                // its loading state.
                finishRefreh();
            }
        }, impl);
        // 参数：机构、child、偏移量、每页条数
        handler.execute(org, child, !pullFlag? planDatas.size(): 0, 15);
    }
}
