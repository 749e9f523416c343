/*
 * Lists the vaccination records of the child selected in the application, with pull-to-refresh,
 * paged load-more and a sort popup. Every load goes through getVaccineRecord, which reads pullFlag
 * to decide whether the response replaces or extends the list and which offset to request.
 * onRefresh, onLoadMore and the sort handler each set pullFlag before calling it. The sort popup
 * reports its choice through mHandler, which sets orderName or orderTime and reloads from the
 * start.
 */
package com.vellavex.app.activity.vaccine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.VaccineRecordAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.VaccineRecordSortWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VaccineRecordActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {

    private String TAG = getClass().getSimpleName();

    private ImageView goBack;

    private RelativeLayout parent;

    private TextView mTitle;

    private TextView other;

    private RefreshLayout refreshLayout;
    private RecyclerView recordListView;//接种记录列表
    private RelativeLayout noneData;
    /**
     * True means the next load starts at offset 0 and replaces the rows. False means it continues
     * after the rows already held.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> recordDatas = new LinkedList<>();
    private VaccineRecordAdapter recordListAdaper;//接种记录列表的适配器


    /**
     * Read once in onCreate; its serial entry identifies whose records are requested.
     */
    private Map<String, Object> child = null;//选择的孩子
    //按时间排序
    private String orderTime = "";
    //按名称排序
    private String orderName = "";

    //排序窗口
    private PopupWindow sortPopupWindow;

    /**
     * Handles messages from the sort window. 203 sorts by name, 204 by time, and any other code
     * keeps the current order.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any sort message restarts from the first page, so the reordered rows replace the old
            // ones instead of being appended after them.
            pullFlag = true;
            switch (msg.what) {
                case 203:
                    orderName = "1";
                    orderTime = "";
                    break;
                case 204:
                    orderName = "";
                    orderTime = "1";
                    break;
            }
            getVaccineRecord();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_reserve);
        //获取选择孩子的信息
        child = mBaseApplication.getSelectedChild();

        mTitle = (TextView) findViewById(R.id.gTvMenuTitle);
        mTitle.setText("接种记录");
        goBack = (ImageView) findViewById(R.id.gIvGoBack);
        goBack.setOnClickListener(this);
        other = (TextView) findViewById(R.id.other);
        other.setText("排序");
        other.setVisibility(View.VISIBLE);
        other.setTextColor(getResources().getColor(R.color.colorTextBrief));
        other.setOnClickListener(this);//排序

        parent = (RelativeLayout) findViewById(R.id.parent);
        // The popup gets mHandler so its choices come back as messages handled above.
        sortPopupWindow = new VaccineRecordSortWindow(this,mBaseApplication,mHandler);

        noneData = (RelativeLayout) findViewById(R.id.none_data);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        /*
         * 初始化接种记录列表
         * */
        recordListView = (RecyclerView) findViewById(R.id.hospital_list_view);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new VaccineRecordAdapter(this,recordDatas);
        recordListView.setAdapter(recordListAdaper);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        getVaccineRecord();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        getVaccineRecord();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        getVaccineRecord();
    }

    /**
     * The flag passed in is the one captured when the request started. Only the refresh branch
     * updates the empty-state view, so a load-more that returns nothing leaves it as it was.
     */
    public void finishRefreh(boolean refresh) {
        if (refresh) {
            noneData.setVisibility(recordDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gIvGoBack:
                finish();
                break;
            case R.id.other:
                // Shows the sort popup across the top of the root layout.
                sortPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                break;
            default:
                break;
        }
    }

    /****************************
     * 服务器请求函数
     ********************************************/
    /*
     * 获取接种记录列表
     * */
    public void getVaccineRecord() {
        try {
            // pullFlag is copied because it can change before the response arrives, for example if
            // a refresh starts while a load-more is pending. The callback must clear or append
            // according to the request it belongs to.
            final boolean refresh = pullFlag;
            AsyncTaskCallback aCallback = new AsyncTaskCallback() {

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String serinfo = String.valueOf(result);
                        Log.e(TAG,"接种记录请求结果:"+serinfo);
                        Result rs = MyGson.fromJson(serinfo,Result.class);
                        if (rs.getCode()==0){
                            if(refresh){
                                recordDatas.clear();
                            }
                            // On a refresh the rows were cleared just above, so the new page
                            // replaces them; on load-more the page is appended after the existing
                            // rows.
                            recordDatas.addAll((List)rs.getData());
                            recordListAdaper.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finishRefreh(refresh);
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    // A failed request shows a toast before ending the animation.
                    VaccineRecordActivity.this.DisplayToast("数据加载失败");
                    finishRefreh(refresh);
                }

            };
            HttpTaskHelperImpl item = new HttpTaskHelperImpl(HttpConfig.GET_MY_VACCINE_RECORD);

            AsyncTaskHandler loader = new AsyncTaskHandler(aCallback, item);
            //分页：刷新从0开始，加载更多从已有条数开始，每页15条
            loader.execute(child.get("serial"),orderTime,orderName,pullFlag?0:recordDatas.size(),15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
