/*
 * Shows a paged list of the user's services, backed by a cache. initView first fills the list from
 * the cache and shows the empty state, then onCreate requests the first page. A refresh asks again
 * from offset 0 and replaces the rows and the cache, while load-more appends rows starting from
 * the current count. Tapping a row opens MyServiceRecordActivity with that row's serial, project
 * name and unit name.
 */
package com.vellavex.app.activity.member;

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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.MyServiceAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyServiceActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener{
    private String TAG = this.getClass().getSimpleName();
    /**
     * True for a refresh, which clears the list, writes the cache and finishes the refresh
     * indicator. False for a load-more, which appends rows and finishes the load-more indicator.
     */
    private boolean pullFlag = true;
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.service_list_view) RecyclerView serviceListView;
    @BindView(R.id.none_data)RelativeLayout noneData;
    private MyServiceAdapter serviceListAdaper;
    /**
     * Shared with the adapter, so a change here plus notifyDataSetChanged updates the screen.
     */
    private LinkedList<Map> serviceDatas = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_my_service, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton btnReturn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        btnReturn.setScaleType(ImageView.ScaleType.CENTER_CROP);//CENTER_CROP图片会填满父布局,按中心固定显示
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(com.vellavex.app.R.anim.slide_still, com.vellavex.app.R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("我的卡包");
    }

    private void initView() {
        serviceListView.setLayoutManager(new LinearLayoutManager(this));
        serviceListAdaper = new MyServiceAdapter(this, serviceDatas);
        serviceListView.setAdapter(serviceListAdaper);
        serviceListAdaper.setOnItemClickListener(new MyServiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map temp = serviceDatas.get(position);
                mIntent = new Intent(MyServiceActivity.this, MyServiceRecordActivity.class);
                // Each extra calls toString, so a row missing "serial", "projectName" or
                // "unitName" throws here. MyServiceRecordActivity reads these three extras in its
                // initView.
                mIntent.putExtra("service", temp.get("serial").toString());
                mIntent.putExtra("serviceName", temp.get("projectName").toString());
                mIntent.putExtra("orgName", temp.get("unitName").toString());
                ToolsUtil.showActivity(MyServiceActivity.this, mIntent);
            }
        });
        // Cached rows show at once, before the network reply arrives. When there is no cache entry
        // the list stays empty.
        String dataCaChe = mCache.getAsString(Constants.CACHE_SERVICE);
        if(null != dataCaChe){
            serviceDatas.addAll(MyGson.fromJsonLinkedList(dataCaChe));
            serviceListAdaper.notifyDataSetChanged();
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // pullFlag is still true here, so this stops the refresh indicator and shows the empty
        // view if the cache gave zero rows.
        finishRefreh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout){
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout){
        pullFlag = false;
        httpData();
    }

    /**
     * 结束刷新
     */
    public void finishRefreh(){
        if(pullFlag){
            noneData.setVisibility(serviceDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(){
        HttpTaskHelperImpl sub = new HttpTaskHelperImpl(HttpConfig.GET_MY_SERVICE);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            /**
             * 任务开始时回调
             */
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            /**
             * 任务结束时回调
             * @param result
             */
            @Override
            public void OnTaskComplete(String result) {
                try{
                    Result serverR = MyGson.fromJson(result, Result.class);
                    if(serverR.getCode() == 0){
                        if(pullFlag)serviceDatas.clear();
                        List data = (List) serverR.getData();
                        serviceDatas.addAll(data);
                        serviceListAdaper.notifyDataSetChanged();
                        // Only a refresh result is cached, so the cache holds just the first page
                        // and never the appended pages.
                        if(pullFlag)mCache.put(Constants.CACHE_SERVICE, MyGson.toJson(data));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    finishRefreh();
                }
            }
            /**
             * 任务被取消时回调
             */
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh();
            }
            /**
             * 任务执行失败时回调
             */
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }

        }, sub).execute("", pullFlag?0:serviceDatas.size(), 15);
    }

}
