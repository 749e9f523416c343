/*
 * Shows a paged list of archived inspection records, with pull-to-refresh, load-more and an
 * empty-state view. Rows can be opened, and new records can be added through
 * InspectionPubActivity. onCreate loads nothing; onResume always reloads from the start, which
 * covers the first display and each return from the publish screen. Each request captures its own
 * refresh or load-more mode, so a response is merged and its indicator stopped according to the
 * gesture that started it, whatever pullFlag holds by then.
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
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.InspectionRecordAdapter;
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

public class MyInspectionRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    /**
     * Handed to the adapter together with the shared popup window.
     */
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    private InspectionRecordAdapter recordListAdaper;
    private String TAG = getClass().getSimpleName();

    private boolean pullFlag = true;
    private ImageViewPopupWindow imageViewPopupWindow;
    private LinkedList<Map> recordDatas = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_inspection_record, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();

    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInspectionRecordActivity.this.finish();
                MyInspectionRecordActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);

            }
        });

        mTopBar.setTitle("单子存档");
    }

    private void initView(){
        // One popup window is created here and shared by every row through the adapter.
        imageViewPopupWindow = new ImageViewPopupWindow(this);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new InspectionRecordAdapter(this, recordDatas,parent,imageViewPopupWindow);
        recordListView.setAdapter(recordListAdaper);
        recordListAdaper.setOnItemClickListener(new InspectionRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Map myInspection = recordDatas.get(pos);
                Intent intent = new Intent(MyInspectionRecordActivity.this,InspectionPubActivity.class);
                intent.putExtra("myInspection",MyGson.toJson(myInspection));
                // Request code 245 is not read here; the list is instead reloaded by onResume when
                // the user returns.
                ToolsUtil.showActivityResult(activity, intent,245);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        httpData();
    }

    /**
     * Takes the mode as an argument, so each callback ends the indicator of its own request.
     */
    public void finishRefreh(boolean pull) {
        if (pull){
            noneData.setVisibility(recordDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Bound by ButterKnife to the right_text view; it opens InspectionPubActivity with no record
     * extra, unlike a row tap.
     */
    @OnClick(R.id.right_text)
    public void onRecord (){
        ToolsUtil.showActivity(this, new Intent(MyInspectionRecordActivity.this,InspectionPubActivity.class));

    }
    public void httpData() {

        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_INSPECTION_RECORD);
        // Captured when the request starts, so a later gesture that flips pullFlag does not change
        // how this response is applied.
        final boolean isPull = pullFlag;

        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Result rs = MyGson.fromJson(result, Result.class);
                    if (rs.getCode() == 0) {
                        if (isPull)
                            recordDatas.clear();
                        List<Map> list = (List<Map>) rs.getData();
                        recordDatas.addAll(list);
                        // The adapter is notified only after a page with code 0 has been merged.
                        recordListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    finishRefreh(isPull);
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh(isPull);
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh(isPull);
            }
        }, helper);
        // Sends 0 on refresh or the current row count on load more, followed by 15; for example,
        // 15 rows held gives (15, 15).
        handler.execute(pullFlag ? 0 : recordDatas.size(), 15);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from 0, also after a load-more.
        pullFlag = true;
        httpData();
    }


}
