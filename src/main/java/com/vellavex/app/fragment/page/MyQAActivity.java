/*
 * Shows a list of record maps fetched from the GET_MY_MATERIAL endpoint. A tapped record opens in
 * QMUIWebActivity, and a long-pressed one is deleted through REMOVE_MY_MATERIAL after a confirm
 * dialog. onCreate wires the views and adapter and sends the first request. httpData fills or
 * extends recordDatas, and each of its outcomes except begin ends in finishRefreh. The shared
 * pullFlag sets both the request offset and whether a response replaces or appends to the list, so
 * it must be set before httpData is called. Pull-to-refresh and load-more are switched off in
 * onCreate, and the two tab titles trigger reloads.
 */
package com.vellavex.app.fragment.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.QAAdapter;
import com.vellavex.app.adapter.StaggeredNormalAdapter;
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

public class MyQAActivity extends BaseActivity implements View.OnClickListener ,OnRefreshListener,OnLoadMoreListener {
    private TextView qTitle;
    private TextView aTitle;

    private TextView mTitle;
    private ImageView goBack;

    private String TAG=this.getClass().getSimpleName();


    private RecyclerView recordListView;
    private RelativeLayout noneData;
    private RefreshLayout refreshLayout;

    private QAAdapter recordListAdaper;

    /**
     * True makes the next request start at offset 0, and makes its response replace recordDatas
     * and update the empty view. False appends the returned records after those already held.
     */
    private boolean pullFlag=true;
    /**
     * Records shown by QAAdapter. The click handlers index this list by adapter position, and each
     * change to it is followed by notifyDataSetChanged.
     */
    private LinkedList<Map> recordDatas=new LinkedList<>();


    /**
     * Selected tab: "mother" for the question title, "baby" for the answer title. It starts with
     * the question tab's value.
     */
    private String type="mother";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qa);

        qTitle=findViewById(R.id.qTitle);
        aTitle=findViewById(R.id.aTitle);

        qTitle.setOnClickListener(this);
        aTitle.setOnClickListener(this);

        mTitle=(TextView)findViewById(R.id.gTvMenuTitle);
        mTitle.setText("我的问答");
        goBack=(ImageView)findViewById(R.id.gIvGoBack);
        goBack.setOnClickListener(this);

        noneData=(RelativeLayout)findViewById(R.id.none_data);
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);


        recordListView=(RecyclerView)findViewById(R.id.record_list_view);
        recordListView.setLayoutManager(new LinearLayoutManager(this));

        recordListAdaper=new QAAdapter(this,recordDatas,1);
        recordListView.setAdapter(recordListAdaper);

        recordListAdaper.setOnItemClickListener(new QAAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each record must hold title and url, because a missing key throws on toString.
                // The page address is ARTICLE_ROOT_URL followed by the record's url.
                Map map=recordDatas.get(position);

                Intent intent = new Intent(MyQAActivity.this, QMUIWebActivity.class);
                intent.putExtra("title", map.get("title").toString());
                intent.putExtra("url", Constants.ARTICLE_ROOT_URL + map.get("url").toString());
                ToolsUtil.showActivity(activity, intent);
            }
        });

        recordListAdaper.setOnItemLongClickListener(new StaggeredNormalAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(final int position) {
                // The record is captured when pressed, so the confirm button deletes that record's
                // serial even if the list changes while the dialog is open.
                final Map data=recordDatas.get(position);

                new AlertDialog.Builder(MyQAActivity.this).setTitle("温馨提示").setMessage("是否删除我的帖子？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeData(data.get("serial").toString(),position);
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });

        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能

        // pullFlag starts true, so this loads from offset 0 and fills the empty list.
        httpData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from offset 0, and the response replaces the list.
        pullFlag=true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the records after those already held, and the response appends them.
        pullFlag=false;
        httpData();
    }

    public void finishRefreh(){
        // Only a first-page load updates the empty view, because only then is the list replaced. A
        // load-more just closes its own indicator.
        if(pullFlag){
            noneData.setVisibility(recordDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gIvGoBack:
                finish();
                break;
            case R.id.qTitle:
                // Highlights the question title, stores its type and reloads from offset 0,
                // replacing the current list.
                qTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                aTitle.setTextColor(getResources().getColor(R.color.colorText));

                type="mother";
                pullFlag=true;
                httpData();
                break;
            case R.id.aTitle:
                // Same as the question tab, with the colours swapped and type set to "baby".
                qTitle.setTextColor(getResources().getColor(R.color.colorText));
                aTitle.setTextColor(getResources().getColor(R.color.colorPrimary));

                type="baby";
                pullFlag=true;
                httpData();
                break;
        }
    }

    /**
     * 我的问答
     */
    public void httpData() {
        // Each callback below except begin closes the indicator through finishRefreh, which acts
        // on the pullFlag value at the moment the callback runs.
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MY_MATERIAL);
        AsyncTaskHandler userAsyncTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");

            }
            @Override
            public void OnTaskComplete(String taskResult) {
                Log.e(TAG, "OnTaskComplete: " + taskResult);
                try {
                    Result result = MyGson.fromJson(taskResult, Result.class);
                    // Any code other than 0 leaves the list untouched but still reaches
                    // finishRefreh in the finally block.
                    if (result.getCode() == 0) {
                        // Data is successful
                        // If data is not a list, the cast throws. If it is null, addAll throws.
                        // Both are caught below and the list is left unchanged.
                        List<Map> list = (List) result.getData();
                        if(pullFlag && list != null){
                            recordDatas.clear();
                        }
                        recordDatas.addAll(list);
                        recordListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
        }, taskHelper);
        // The offset argument is 0 on a first-page load and otherwise the number of records held.
        // With 30 records and pullFlag false it sends 30, so the next records follow them. The
        // other arguments, including 15, are sent as they stand.
        userAsyncTask.execute(2, "", "问答", "", "", pullFlag?0:recordDatas.size(), 15);
    }

    /**
     * Sends data to SUB_MY_PREPARE. A success only redraws the list and never changes recordDatas.
     * Each outcome except begin calls finishRefreh with whatever pullFlag holds then.
     */
    public void httpSubData(String data){

        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_MY_PREPARE);

        AsyncTaskHandler userAsyncTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");

            }
            @Override
            public void OnTaskComplete(String taskResult) {
                Log.e(TAG, "OnTaskComplete: " + taskResult);
                try {
                    Result result = MyGson.fromJson(taskResult, Result.class);
                    if (result.getCode() == 0) {
                        // Data is successful
                        recordListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
        }, taskHelper);
        userAsyncTask.execute(data);
    }

    /**
     * Deletes the record with this serial on the server, then drops it locally. The local removal
     * matches by serial, not by position, so a reload between the tap and the response cannot
     * remove a different row. Only the first match is removed. Cancel and failure only log,
     * leaving the list and the indicator untouched.
     */
    public void removeData(String serial,final int position) {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_MY_MATERIAL);
        AsyncTaskHandler userAsyncTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");

            }
            @Override
            public void OnTaskComplete(String taskResult) {
                try {
                    Log.e(TAG, "删除成长请求结果:" + taskResult);
                    Result result = MyGson.fromJson(taskResult, Result.class);
                    if (result.getCode() == 0) {
                        //数据成功
                        for (int i = 0; i < recordDatas.size(); i++) {
                            // String.valueOf turns a missing serial into text instead of throwing,
                            // so a record without one does not break the search.
                            if (serial.equals(String.valueOf(recordDatas.get(i).get("serial")))) {
                                recordDatas.remove(i);
                                break;
                            }
                        }
                        recordListAdaper.notifyDataSetChanged();
                        DisplayToast("删除我的问答成功！");

                        // The empty view is updated here because this path never calls
                        // finishRefreh.
                        noneData.setVisibility(recordDatas.size()>0?View.GONE:View.VISIBLE);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, taskHelper);
        userAsyncTask.execute(serial);
    }



}
