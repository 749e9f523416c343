/*
 * Lists the usage records of one service picked on the previous screen, with the same refresh and
 * load-more paging as the service list. initView reads the service id and the two names from the
 * intent before onCreate sends the first request. Each returned row gets the service and
 * organisation names copied into its map before it is appended. There is no cache, so the empty
 * view is set only after the first response.
 */
package com.vellavex.app.activity.member;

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
import com.vellavex.app.adapter.ServiceRecordAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyServiceRecordActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener{
    private String TAG = this.getClass().getSimpleName();
    private boolean pullFlag = true;
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.service_list_view) RecyclerView serviceListView;
    @BindView(R.id.none_data)RelativeLayout noneData;
    private ServiceRecordAdapter serviceListAdaper;
    private LinkedList<Map> serviceDatas = new LinkedList<>();
    /**
     * Replaced in initView by the "service" extra, which becomes null when that extra is absent.
     */
    private String service = "65686";
    private String serviceName = "";
    private String orgName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // This screen reuses the service list layout, so the ids bound above come from that
        // layout.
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
        mTopBar.setTitle("服务记录");
    }

    private void initView(){
        // These must be set before httpData runs, because the request sends service and each row
        // takes the two names.
        service = getIntent().getStringExtra("service");
        serviceName = getIntent().getStringExtra("serviceName");
        orgName = getIntent().getStringExtra("orgName");
        serviceListView.setLayoutManager(new LinearLayoutManager(this));
        serviceListAdaper = new ServiceRecordAdapter(this, serviceDatas);
        serviceListView.setAdapter(serviceListAdaper);
        serviceListAdaper.setOnItemClickListener(new ServiceRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map temp = serviceDatas.get(position);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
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

    public void finishRefreh(){
        if(pullFlag){
            noneData.setVisibility(serviceDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(){
        HttpTaskHelperImpl sub = new HttpTaskHelperImpl(HttpConfig.GET_MY_SERVICE_RECORD);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try{
                    Result serverR = MyGson.fromJson(result, Result.class);
                    if(serverR.getCode() == 0){
                        if(pullFlag)serviceDatas.clear();
                        List data = (List) serverR.getData();
                        // Rows are assumed to be maps. A null data list or a non-map element
                        // throws here, after the list may already have been cleared.
                        for (Object temp:data){
                            ((Map)temp).put("orgName", orgName);
                            ((Map)temp).put("serviceName", serviceName);
                        }
                        serviceDatas.addAll(data);
                        serviceListAdaper.notifyDataSetChanged();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // The list may have been cleared before the failure, so the adapter is
                    // notified here to keep the shown rows in step with serviceDatas.
                    serviceListAdaper.notifyDataSetChanged();
                }finally {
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

        }, sub).execute(service, pullFlag?0:serviceDatas.size(), 15);
    }

}
