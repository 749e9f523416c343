/*
 * Shows the service plans an organization offers, fetched from the server, and hands the one the
 * user taps back to the caller as JSON with result code 69. onCreate binds the views, reads the
 * "org" and "beSale" extras and starts the first request. Pull-to-refresh and load-more both
 * repeat the same request with the same arguments and differ only in pullFlag. The response
 * handler refills the shared planDatas list in place, and every callback ends in finishRefreh,
 * which uses pullFlag to decide which indicator to stop.
 */
package com.vellavex.app.activity.service;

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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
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
 * 体检计划选择
 */
public class ServiceChooiceActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private String TAG = getClass().getSimpleName();


    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.plan_item_list_view)
    RecyclerView planListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    /**
     * Built over planDatas itself, so the response handler changes that list in place and then
     * calls notifyDataSetChanged.
     */
    private CheckupPlanChooiceAdapter planListAdaper;

    /**
     * True while a pull-to-refresh is pending: the empty view is updated. False for load-more.
     * The flag is read when a response arrives, not when the request starts.
     */
    private boolean pullFlag = true;

    /**
     * Each row is a raw map from the response, which gains "remark", sometimes "tag", and "select"
     * when tapped.
     */
    private LinkedList<Map> planDatas = new LinkedList<>();

    /**
     * Replaced in onCreate by the launch extras, which are null if the caller did not set them,
     * and sent unchanged with every request.
     */
    private String org = "";
    private String beSale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_service_chooice, null);
        // Binding against the inflated view works before setContentView, and initTopBar and
        // initView below need these bound fields.
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();

        org = getIntent().getStringExtra("org");
        beSale = getIntent().getStringExtra("beSale");

        // pullFlag starts true, so this first load finishes as a refresh and shows or hides the
        // empty view.
        httpData(org, beSale);

    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("选择项目");
    }

    private void initView() {
        planListView.setLayoutManager(new LinearLayoutManager(this));
        planListAdaper = new CheckupPlanChooiceAdapter(this, planDatas,0);
        planListView.setAdapter(planListAdaper);
        planListAdaper.setOnItemSelectListener(new CheckupPlanChooiceAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int position) {
                // Set before serializing, so the returned JSON also carries "select": true.
                planDatas.get(position).put("select", true);
                planListAdaper.notifyDataSetChanged();
                // Reuses the launching intent, so the result still holds the "org" and "beSale"
                // extras beside "plan".
                mIntent = getIntent();
                mIntent.putExtra("plan", MyGson.toJson(planDatas.get(position)));
                // The caller has to check for 69 to receive the chosen plan.
                setResult(69, mIntent);
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Set before the request, because finishRefreh reads it only when the answer arrives.
        pullFlag = true;
        httpData(org, beSale);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        httpData(org, beSale);
    }

    /**
     * Only a refresh recomputes the empty view: a refresh returning zero rows shows noneData, and
     * load-more never changes it.
     */
    public void finishRefreh() {
        if (pullFlag) {
            noneData.setVisibility(planDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(String org, String beSale) {

        HttpTaskHelperImpl helpre = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_SERVICE);
        AsyncTaskHandler handler = new AsyncTaskHandler(
                new AsyncTaskCallback() {
                    @Override
                    public void OnTaskBegin() {
                        Log.e(TAG, "OnTaskBegin: ");
                    }

                    @Override
                    public void OnTaskComplete(String response) {
                        try {
                            // Only code 0 touches the list; any other code leaves the rows as they
                            // are, and the finally block still stops the indicator.
                            Result result = MyGson.fromJson(response, Result.class);
                            if (result.getCode() == 0) {
                                // The request is not paged, so every answer replaces the rows.
                                // Cleared only once the new list has parsed, so a failed request
                                // keeps the old rows.
                                planDatas.clear();
                                List<Map> list1 = (List) result.getData();
                                for (Map m : list1) {
                                    // Copies each row's "content" value under the "remark" key.
                                    m.put("remark", m.get("content"));
                                    // Rows whose method equals this literal get a "tag" with the
                                    // same text, and other rows get no tag.
                                    if ("体验".equals(m.get("method").toString())) {
                                        m.put("tag", "体验");
                                    }
                                }
                                planDatas.addAll(list1);
                                planListAdaper.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs for success, non-zero codes and exceptions alike, so the
                            // indicator never stays spinning after a response.
                            finishRefreh();
                        }
                    }

                    @Override
                    public void OnTaskCancle() {
                        Log.e(TAG, "OnTaskCancle: ");
                        // Cancel and failure leave the rows untouched and only stop the active
                        // indicator.
                        finishRefreh();
                    }

                    @Override
                    public void OnTaskFailed() {
                        Log.e(TAG, "OnTaskFailed: ");
                        finishRefreh();
                    }
                },
                helpre);
        // org and beSale are passed to the task as its execute parameters.
        handler.execute(org, beSale);
    }

}
