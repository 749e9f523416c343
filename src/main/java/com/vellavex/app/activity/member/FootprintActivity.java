/*
 * Shows the user's footprint list of articles with pull-to-refresh and load-more paging, starting
 * from a cached first page. onCreate builds the top bar and the list, then calls httpData.
 * onRefresh and onLoadMore set pullFlag before calling httpData, which takes a copy of it so the
 * callback knows whether to replace or append and which spinner to stop. articleDatas is the one
 * list that the adapter, the click handlers and both network callbacks all use. Tapping an item
 * opens it in QMUIWebActivity, and removing one goes through a confirmation dialog that carries a
 * request built by removeData.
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
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.FootArticleAdapter;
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

/**
 * 我的足迹
 */
public class FootprintActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;//标题栏
    /**
     * Not bound by ButterKnife; iniView looks it up by id and finishRefreh toggles it as the
     * empty-state view.
     */
    private RelativeLayout noneData;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.article_list_view)
    RecyclerView articleListView;
    private FootArticleAdapter articleAdapter;
    /**
     * True means the fetch is a refresh from offset 0, and false means a load-more appended at the
     * end. It starts true so the first fetch from onCreate counts as a refresh.
     */
    private boolean pullFlag = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_footprint, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色字体

        // Order matters: iniView creates articleAdapter and noneData, which httpData's callbacks
        // use, so it must run before the first fetch.
        initTopBar();
        iniView();
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的足迹");
    }

    public void iniView() {
        noneData = (RelativeLayout) findViewById(R.id.none_data);
        articleListView.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new FootArticleAdapter(this, articleDatas);
        articleAdapter.setOnItemClickListener(new FootArticleAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                // Each item map must carry non-null "name" and "resource"; the URL is
                // Constants.ARTICLE_ROOT_URL with the resource appended.
                Map tempMap = articleDatas.get(position);
                mIntent = new Intent(FootprintActivity.this, QMUIWebActivity.class);
                mIntent.putExtra("title", tempMap.get("name").toString());
                mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + tempMap.get("resource").toString());
                ToolsUtil.showActivity(activity, mIntent);
            }
        });

        articleAdapter.setOnItemRemoveListener(new FootArticleAdapter.OnItemRemoveListener() {

            @Override
            public void onClick(int position) {
                Map tempMap = articleDatas.get(position);
                // removeData builds the delete request without starting it. The dialog helper
                // receives it with the item's "serial", and the position is fixed now, when the
                // dialog opens.
                ToolsUtil.showMessageNegativeDialog(FootprintActivity.this, removeData(position), tempMap.get("serial").toString());
            }
        });
        articleListView.setAdapter(articleAdapter);

        // Shows the first page saved by the last successful refresh while the network request
        // runs; the refresh result then clears it and replaces it.
        String cache = mCache.getAsString(Constants.CACHE_FOOT);
        if (cache != null) {
            articleDatas.addAll(MyGson.fromJsonLinkedList(cache));
            articleAdapter.notifyDataSetChanged();
        }

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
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
        pullFlag = false;//加载更多
        httpData();
    }

    /**
     * Uses the current pullFlag rather than a copy taken at request time; removeData's callbacks
     * rely on it.
     */
    public void finishRefreh() {
        finishRefreh(pullFlag);
    }

    /**
     * Only the refresh path updates the empty-state view, so it reflects the list right after a
     * replace; a load-more only stops its spinner.
     */
    private void finishRefreh(boolean refresh) {
        if (refresh) {
            noneData.setVisibility(articleDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private LinkedList<Map> articleDatas = new LinkedList<Map>();

    /**
     * Fetches one page and either replaces or appends it, then stops the matching spinner however
     * the request ends.
     */
    public void httpData() {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ACTIONS);
        // Copy of the flag at request time, so a later onRefresh or onLoadMore cannot change how
        // this response is applied.
        final boolean refresh = pullFlag;
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "足迹请求结果:" + result);
                    @SuppressWarnings("rawtypes")
                    Result re = MyGson.fromJson(result, Result.class);
                    // Any code other than 0 leaves the list unchanged. A parse error is caught and
                    // logged, and the finally block still stops the spinner.
                    if (re.getCode() == 0) {
                        if (refresh)
                            articleDatas.clear();
                        List<Map> data = (List<Map>) re.getData();
                        articleDatas.addAll(data);
                        articleAdapter.notifyDataSetChanged();
                        if (refresh) {
                            // Only refresh results are cached, so the cache holds just the first
                            // page, not pages added by load-more.
                            mCache.put(Constants.CACHE_FOOT, MyGson.toJson(data));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finishRefreh(refresh);
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh(refresh);
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh(refresh);
            }
        }, taskHelper);
        // The offset is 0 for a refresh and the current list size for a load-more. For example,
        // with 30 items shown, a load-more asks from 30 and appends after them.
        taskHandler.execute("", "", refresh ? 0 : articleDatas.size(), 15);
    }

    /**
     * Returns the handler without executing it; calling execute on it starts the delete. On code 0
     * the item at the captured index leaves the list.
     */
    public AsyncTaskHandler removeData(final int index) {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_ACTION);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void OnTaskComplete(String result) {
                try {
                    @SuppressWarnings("rawtypes")
                    Result re = MyGson.fromJson(result, Result.class);
                    if (re.getCode() == 0) {
                        articleDatas.remove(index);
                        articleAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stops whichever spinner pullFlag points to, since a delete keeps no flag
                    // copy of its own.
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
        return taskHandler;
    }
}
