/*
 * Shows a paged list of reviews for the organization passed in the "org" extra, with
 * pull-to-refresh and load-more. onCreate runs a first refresh. onRefresh and onLoadMore set
 * pullFlag and call httpData, which requests GET_ORGANIZATION_EVALUATION. The reply either
 * replaces or extends assessDatas, the list AssessAdapter renders, and finishRefreh then stops the
 * matching indicator.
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
import com.vellavex.app.adapter.AssessAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvaluationListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private AssessAdapter assessAdapter;
    private String TAG=getClass().getSimpleName();
    /**
     * True for a refresh (offset 0, replace the list), false for load-more (append). httpData
     * reads it when it builds the request, and its callbacks read it again when the reply arrives.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> assessDatas = new LinkedList<>();
    private ImageViewPopupWindow imageViewPopupWindow;
    /**
     * Sent as the first request argument. It is null if the intent has no "org" extra.
     */
    private String org = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate( R.layout.activity_evaluation_list, null );
        ButterKnife.bind(this, view);
        setContentView( view );

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b , 0);
        backButton.setScaleType( ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit transition with slide_still and slide_out_right, and
                // has to follow finish to apply to this exit.
                overridePendingTransition(R.anim.slide_still,R.anim.slide_out_right);
            }
        } );
        mTopBar.setTitle("全部评价");
    }

    private void initView() {
        org = getIntent().getStringExtra("org");
        imageViewPopupWindow = new ImageViewPopupWindow(this);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        assessAdapter = new AssessAdapter(this,assessDatas,parent,imageViewPopupWindow);
        recordListView.setAdapter(assessAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag=true;
        httpData();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag=false;
        httpData();
    }

    /**
     * Ends whichever indicator the last trigger started. The empty placeholder is only updated
     * after a refresh, since a load-more that returns nothing leaves the earlier rows on screen.
     */
    public void finishRefreh(){
        if(pullFlag){
//          下拉刷新
            noneData.setVisibility(assessDatas.size()>0?View.GONE :View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
//          上拉刷新
            refreshLayout.finishLoadMore();
        }
    }


     public void httpData(){
         // Arguments are org, offset and page size 5. A refresh sends offset 0, while a load-more
         // with 10 rows loaded sends offset 10 and asks for the next 5.
         HttpTaskHelperImpl recordtask = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_EVALUATION);
         // Every callback except OnTaskBegin calls finishRefreh, including parse errors through
         // finally, so the indicator is stopped on each outcome.
         new AsyncTaskHandler(new AsyncTaskCallback() {
             @Override
             public void OnTaskBegin() {
                 Log.e(TAG,"OnTaskBegin: ");
             }

             @Override
             public void OnTaskComplete(String s) {
                try {
                    String result = s;
                    Log.e(TAG, "我的评价请求结果:" + result);
                    Result res = MyGson.fromJson(result,Result.class);
                    // A non-zero code leaves the list untouched, and only the indicator is
                    // stopped.
                    if(res.getCode()==0){
                        if(pullFlag){
                            assessDatas.clear();
                        }
                        // If data is not a list or is missing, the cast or the size call throws,
                        // and the catch below keeps the old rows.
                        List<Map> datas = (List<Map>)res.getData();
                        Log.e(TAG, "评价数据OnTaskComplete: "+datas.size() );
                        assessDatas.addAll(datas);
                        assessAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    finishRefreh();
                }
             }

             @Override
             public void OnTaskCancle() {
                 Log.e(TAG,"OnTaskCancle: ");
                 finishRefreh();
             }

             @Override
             public void OnTaskFailed() {
                 Log.e(TAG,"OnTaskFailed: ");
                 finishRefreh();
             }
         },recordtask).execute(org,pullFlag?0:assessDatas.size(),5);
     }


}
