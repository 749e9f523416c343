/*
 * Lists the user's vaccination reservations, with tab filters, pull-to-refresh and paging. On
 * start, the first page from the last full reload is read from the cache and shown at once, then
 * replaced by the network result. A tab sets the state filter and starts a full reload. Refresh
 * also reloads and load-more appends, all through httpData, which sends the filter and an offset
 * and applies the response to recordDatas, the list ReserveRecordAdapter draws. A generation
 * counter throws away responses that a later full reload has made stale, and each completed
 * response, failure or cancellation ends the matching spinner.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.ReserveRecordAdapter;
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

public class MyReserveActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    /*********记录**********/
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    private ReserveRecordAdapter recordListAdaper;

    /**
     * Each tab's first child must be a TextView, because switchPage recolours it by casting
     * getChildAt(0).
     */
    @BindView(R.id.tab_all)
    LinearLayout allTab;

    @BindView(R.id.tab_yy)
    LinearLayout yyTab;

    @BindView(R.id.tab_qx)
    LinearLayout qxTab;

    @BindView(R.id.tab_gs)
    LinearLayout gsTab;

    @BindView(R.id.tab_wc)
    LinearLayout wcTab;

    /*************数据变量******************************/
    private String TAG = this.getClass().getSimpleName();
    /**
     * When true, the next response replaces the list from offset 0; when false, it is appended as
     * the next page. The flag is captured when the request is sent and used when its response
     * arrives.
     */
    private boolean pullFlag = true;
    /**
     * Incremented by every full reload; a response from an earlier generation is not applied.
     */
    private int requestGen = 0;
    /**
     * ReserveRecordAdapter and the item click both read this list, and its size is the offset sent
     * for the next page.
     */
    private LinkedList<Map> recordDatas = new LinkedList<>();
    private Map<String, Object> child = null;
    /**
     * A comma-separated list of state codes sent with every request. The default holds all four
     * codes and matches the All tab.
     */
    private String state = "1,2,3,4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_reserve, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        // initView shows the cached list before httpData starts the first full reload.
        initView();
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("预约记录");
    }

    public void initView() {
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new ReserveRecordAdapter(this, recordDatas);
        recordListView.setAdapter(recordListAdaper);
        recordListAdaper.setOnItemClickListener(new ReserveRecordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked row is serialized to JSON and passed to ReserveShowActivity under
                // the myReserve extra.
                Map map = recordDatas.get(position);
                mIntent = new Intent(MyReserveActivity.this, ReserveShowActivity.class);
                mIntent.putExtra("myReserve", MyGson.toJson(map));
                ToolsUtil.showActivity(activity, mIntent);
            }
        });
        // 预约数据缓存优先加载
        String reserveCache = mCache.getAsString(Constants.CACHE_RESERVE);
        if (reserveCache != null) {
            // The cached JSON array is turned back into row maps. They stay on screen until the
            // first successful full reload clears them.
            recordDatas.addAll(MyGson.fromJsonLinkedList(reserveCache));
            recordListAdaper.notifyDataSetChanged();
        }
        // This activity handles both refresh gestures itself, through onRefresh and onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick(R.id.tab_all)
    public void allTabClick(View ele) {
        switchPage(0);
    }

    @OnClick(R.id.tab_yy)
    public void yyTabClick(View ele) {
        switchPage(1);
    }

    @OnClick(R.id.tab_qx)
    public void qxTabClick(View ele) {
        switchPage(2);
    }

    @OnClick(R.id.tab_gs)
    public void gsTabClick(View ele) {
        switchPage(3);
    }

    @OnClick(R.id.tab_wc)
    public void wcTabClick(View ele) {
        switchPage(4);
    }

    /**
     * 该方法没有优化
     */
    public void switchPage(int item) {
        // Tab index does not map to state code in order: 1 selects "1", 2 selects "3", 3 selects
        // "2" and 4 selects "4". An index outside 0 to 4 changes neither the state nor the
        // colours, but still reloads.
        switch (item) {
            case 0: {
                // 全部
                state = "1,2,3,4";
                ((TextView) allTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView) yyTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) qxTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) gsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) wcTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            }
            case 1: {
                // 预约(待接种)
                state = "1";
                ((TextView) allTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) yyTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView) qxTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) gsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) wcTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            }
            case 2: {
                // 取消
                state = "3";
                ((TextView) allTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) yyTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) qxTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView) gsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) wcTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            }

            case 3: {
                // 改时间
                state = "2";
                ((TextView) allTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) yyTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) qxTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) gsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView) wcTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            }
            case 4: {
                // 完成
                state = "4";
                ((TextView) allTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) yyTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) qxTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) gsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView) wcTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            }
        }
        // Every tab switch is a full reload from offset 0 with the new filter. The generation bump
        // inside httpData makes any earlier response still in flight be ignored.
        pullFlag = true;
        httpData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pullFlag stays false after a load-more, so each path that wants a full reload sets it
        // back to true first.
        pullFlag = false;
        httpData();
    }

    /**
     * After a full reload, the empty view shows when no rows remain. A load-more only stops its
     * own spinner.
     */
    public void finishRefreh(boolean pull) {
        if (pull) {
            noneData.setVisibility(recordDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        // Finishes the screen when a view with id gIvGoBack is clicked and this activity is that
        // view's listener.
        switch (view.getId()) {
            case R.id.gIvGoBack: {
                finish();
                break;
            }
        }
    }

    public void httpData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MY_RESERVE);
        // The flag and the generation are copied now, so the callback treats the response the way
        // the request was made, even if pullFlag or requestGen changes before it returns.
        final boolean requestPull = pullFlag;
        if (requestPull) {
            // Example: requestGen is 3 and a tab switch raises it to 4. The earlier reload's
            // response still carries 3 and is dropped. A load-more keeps the current generation,
            // so it is dropped too if a reload starts before it returns.
            requestGen++;
        }
        final int gen = requestGen;
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // A stale response is skipped completely, including the cache write.
                    if (res.getCode() == 0 && gen == requestGen) {
                        if (requestPull) {
                            recordDatas.clear();
                        }
                        List list = (List) res.getData();
                        recordDatas.addAll(list);
                        recordListAdaper.notifyDataSetChanged();
                        // 缓存默认数据
                        if (requestPull) {
                            // Only full-reload responses are cached, so the cache holds the first
                            // page for whichever tab filter was active at the time.
                            mCache.put(Constants.CACHE_RESERVE, MyGson.toJson(list));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs for success, for an error code and for stale responses alike, so
                    // the spinner stops for every completed response.
                    finishRefreh(requestPull);
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                // A cancelled or failed request must also stop its spinner, or the refresh header
                // would stay open.
                finishRefreh(requestPull);
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh(requestPull);
            }
        }, httpTaskHelper);
        // A reload sends 0 as the fourth argument and a load-more sends the current row count. For
        // example, with 30 rows shown, a load-more sends 30 and the returned rows are appended
        // after them. The two leading empty strings and the trailing 15 are the same on every
        // call.
        asyncTaskHandler.execute("", "", state, (requestPull ? 0 : recordDatas.size()), 15);
    }

}
