/*
 * Shows a child's vaccine list fetched from the server and, after each load, scrolls to a position
 * computed from that list. onCreate reads the child id and birth date from the intent, binds the
 * adapter to vaccineDatas and starts httpData. OnTaskComplete replaces the rows, rebuilds offsetY
 * from the group and row heights, and always ends in finishRefreh. finishRefreh closes the refresh
 * indicator, toggles the empty view and then smooth-scrolls to offsetY. A pull-to-refresh repeats
 * the same request with the same child id.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.DensityUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.VaccineAgeAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPubActivity extends BaseActivity
        implements View.OnClickListener, OnRefreshListener {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Picks between finishing a pull refresh (true) and a load-more (false) in finishRefreh, and
     * decides whether a response first clears the list. This class only ever sets it to true.
     */
    private boolean pullFlag = true;
    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.vaccine_list_view) RecyclerView vaccineListView;
    @BindView(R.id.vaccine_scroll) ScrollView scrollView;
    @BindView(R.id.none_data)RelativeLayout noneData;
    private VaccineAgeAdapter vaccineListAdaper;
    /**
     * Backing list shared with the adapter. Each element maps a group title to a list of row maps,
     * and each row carries a "priority" entry read by the scroll calculation.
     */
    private LinkedList<Map> vaccineDatas = new LinkedList<>();
    private String child;                                   // 孩子id
    private String childBirth;
    /**
     * Scroll target in pixels. It is rebuilt on each completed response and applied in
     * finishRefreh, and stays 0 until the first response.
     */
    private int offsetY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_my_pub, null);
        // Binding on the inflated root fills the annotated fields before setContentView, so
        // initTopBar can use mTopBar right away.
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        // Both extras must be read before the adapter is built and before httpData runs, because
        // both use them. Intent.getStringExtra returns null when an extra is absent.
        child = getIntent().getStringExtra("child");
        childBirth = getIntent().getStringExtra("childBirth");
        vaccineListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, so later edits to vaccineDatas only need
        // notifyDataSetChanged to show.
        vaccineListAdaper = new VaccineAgeAdapter(this, vaccineDatas, childBirth, view);
        vaccineListView.setAdapter(vaccineListAdaper);
        scrollView = findViewById(R.id.vaccine_scroll);
        noneData = findViewById(R.id.none_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        httpData(child);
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
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的发布");
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout){
        pullFlag = true;
        httpData(child);
    }

    /**
     * 结束刷新
     */
    public void finishRefreh(){
        // In refresh mode the empty-state view appears only when the list holds zero rows after
        // the response.
        if(pullFlag){
            noneData.setVisibility(vaccineDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
        scrollView.setSmoothScrollingEnabled(true);
        // The scroll is posted instead of run directly, so it happens after the current UI work
        // and the rows added by notifyDataSetChanged get a chance to lay out first.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, offsetY);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gIvGoBack:
                finish();
                break;
        }
    }


    /**
     * Sends the child id to the vaccine endpoint. Every callback path except OnTaskBegin ends in
     * finishRefreh, so the refresh indicator always stops.
     */
    public void httpData(String child){
        HttpTaskHelperImpl sub = new HttpTaskHelperImpl(HttpConfig.GET_MY_VACCINE);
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
                Log.e(TAG, "OnTaskComplete: "+result);
                try{
                    Result serverR = MyGson.fromJson(result, Result.class);
                    // Only code 0 replaces the rows. With any other code the old rows stay, but
                    // the scroll offset below is still recomputed from them.
                    if(serverR.getCode() == 0){
                        if(pullFlag)vaccineDatas.clear();
                        List data = (List) serverR.getData();
                        vaccineDatas.addAll(data);
                        vaccineListAdaper.notifyDataSetChanged();
                    }
                    // sum adds 60dp for each group header and 70dp for each priority-0 row passed.
                    // flag turns true at the first row with non-zero priority, and nothing is
                    // added after that.
                    int sum = 0;
                    offsetY = 0;
                    boolean flag = false;
                    int baby_month_age = ToolsUtil.getMyMonthAge(childBirth);
                    // 计算滚动位置：累加各分组标题与条目的高度
                    for (Map temp:vaccineDatas){
                        Set<String> keys = temp.keySet();
                        for (String timeTitle:keys){
                            if(!flag){
                                sum += DensityUtil.dip2px(activity, 60);
                                List<Map> names = (List<Map>)temp.get(timeTitle);
                                for (Map nameInfo:names){
                                    if(!flag){
                                        // A missing priority throws. The catch then ends the
                                        // calculation, and finishRefreh still runs.
                                        if(Float.valueOf(nameInfo.get("priority").toString()) == 0){
                                            sum += DensityUtil.dip2px(activity, 70);
                                        }else{
                                            flag = true;
                                        }
                                    }
                                }
                                // Once this group holds a non-zero-priority row, the target is the
                                // height of everything above that row, which overwrites any
                                // age-based offset. Later groups are skipped because flag stays
                                // true.
                                if(flag){
                                    offsetY = sum;
                                }else{
                                    // Turns the title part before "-" into parts split on "|". For
                                    // example, "6月龄" becomes ["6"], "1岁6月" becomes "1|06" and then
                                    // ["1","06"], "2岁" becomes ["2","0"], and "刚出生" becomes ["0"].
                                    String[] temps = timeTitle.split("-")[0].replace("刚出生", "0").replace("月", "").replace("龄", "").replace("岁","|0").trim().split("\\|");
                                    float feadMonth = 0;
                                    if(temps.length == 1){
                                        feadMonth = Float.valueOf(temps[0]);
                                    }else{
                                        // Years become months: ["1","06"] gives 1×12+6 = 18. A
                                        // title that does not parse throws, and the catch below
                                        // stops the calculation.
                                        feadMonth = Float.valueOf(temps[0])*12+Float.valueOf(temps[1]);
                                    }
                                    // A group that starts before the child's age in months adds
                                    // its full height, so a group with three rows adds
                                    // 3×70dp+60dp. This offset holds only if no non-zero priority
                                    // is found in any group.
                                    if(feadMonth < baby_month_age){
                                        offsetY = offsetY+(((List<Map>)temp.get(timeTitle)).size()*DensityUtil.dip2px(activity, 70)+DensityUtil.dip2px(activity, 60));
                                    }
                                }
                            }
                        }
                    }
                    Log.e(TAG, "有设置的结束 "+offsetY);

                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs on success and on any exception, so the scroll still happens, using
                    // whatever offsetY had reached.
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

        }, sub).execute(child);
    }


}
