/*
 * Shows the user's period history as a paged list with pull-to-refresh and load-more. The first
 * load in onCreate and both gestures all go through httpData. The pullFlag field tells the shared
 * response callback whether to replace the list or append a page, and which spinner to stop.
 * recordDatas is the same list instance the adapter was given, so results are added to it in place
 * and the adapter is then told to redraw.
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
import com.vellavex.app.adapter.MenstruationRecordAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MenstuationRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.record_list_view)
    RecyclerView recordListView;

    private String TAG = getClass().getSimpleName();
    private MenstruationRecordAdapter recordListAdaper;
    /**
     * True for the first load and for refreshes, false for load-more; it is read again when the
     * response arrives.
     */
    private boolean pullFlag = true;
    /**
     * Must not be reassigned, because the adapter holds this exact instance.
     */
    private LinkedList<Map> recordDatas = new LinkedList<>();
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewContent = LayoutInflater.from(this).inflate(R.layout.activity_menstruation_record, null);
        ButterKnife.bind(this, viewContent);
        setContentView(viewContent);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        // Runs after initView because the response callback uses the adapter and listeners set up
        // there. pullFlag starts true, so this first load is treated as a refresh.
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b,  0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("历史记录");
    }

    public void initView(){
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new MenstruationRecordAdapter(this, recordDatas);
        recordListView.setAdapter(recordListAdaper);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        httpData();
    }
    public void finishRefreh() {
        if (pullFlag) {
            // The empty-state view is updated only after a refresh; after a load-more it keeps
            // whatever state it had.
            noneData.setVisibility((recordDatas.size() > 0) ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MENSTRUATION);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }


            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result resultObj = MyGson.fromJson(result, Result.class);
                    if (resultObj.getCode() == 0) {
                        if (MenstuationRecordActivity.this.pullFlag)
                            recordDatas.clear();
                        // A data value that is not a list throws here and is caught below.
                        List list = (List) resultObj.getData();
                        recordDatas.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, server error and parse failure alike, so the list shows
                    // what is left in recordDatas and the refresh or load-more spinner always
                    // stops.
                    recordListAdaper.notifyDataSetChanged();
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancel and failure only stop the spinner; there is no redraw, because
                // recordDatas is unchanged.
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        };
        // Arguments are an empty first value, the offset and a page size of 15. A refresh asks
        // from offset 0 and a load-more from the number of rows already held, so after two full
        // pages the next request starts at 30.
        new AsyncTaskHandler(callback, httpTaskHelper).execute(
                "",
                pullFlag ? 0 : recordDatas.size(),
                15
        );
    }
}
