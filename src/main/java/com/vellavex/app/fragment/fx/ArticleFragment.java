/*
 * Shows a pull-to-refresh list of news articles. onCreateView binds the views, and initViews wires
 * the adapter and fills the list from cached JSON. getArticle then fetches fresh data. onRefresh
 * and onLoadMore set pullFlag and call getArticle, and the request callback reads that flag to
 * decide whether to replace or append items, whether to rewrite the cache, and which animation
 * finishRefreh stops. Tapping an item opens it in a web page activity and records it through
 * FooterUtil.
 */
package com.vellavex.app.fragment.fx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.FooterUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.SmallLeftArticleAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.entity.Action;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//资讯
public class ArticleFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private String TAG = getClass().getSimpleName();
    /**
     * True while the current request is a pull-down refresh or the first load, false for
     * load-more; the request offset, the clear-and-cache step and finishRefreh all read it.
     */
    private boolean pullFlag = true;
    /**
     * The item maps handed to the adapter; every change here is followed by notifyDataSetChanged
     * so the list redraws.
     */
    private LinkedList<Map> articleDatas = new LinkedList<>();
    private SmallLeftArticleAdapter articleAdapter;
    @BindView(R.id.article_list_view)
    RecyclerView articleView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    //显示无数据时候显示
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used; binding must come before
        // initViews, which uses the bound views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_article, null);
        ButterKnife.bind(this, view);

        initViews();
        // pullFlag is still true here, so this requests from offset 0 and its answer replaces
        // whatever the cache loaded.
        getArticle();
        return view;
    }

    public void initViews() {
        //固定列表尺寸
        articleView.setHasFixedSize(true);
        // 使用一个列表显示
        articleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter = new SmallLeftArticleAdapter(getActivity(), articleDatas);
        articleAdapter.setOnItemClickListener(new SmallLeftArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                //定义跳转的activity
                Map data = articleDatas.get(postion);
                mIntent = new Intent(getActivity(), QMUIWebActivity.class);
                mIntent.putExtra("title", data.get("title").toString());
                mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + data.get("url").toString());
                ToolsUtil.showActivity(getActivity(), mIntent);
                // Records the opened article as an Action tagged "news" with the same title and
                // url as the page just launched.
                FooterUtil.footer(new Action(data.get("title").toString(), data.get("cover").toString(), data.get("serial").toString(), "news",data.get("url").toString()));
            }
        });
        articleView.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();

        //首次加载使用缓存
        String datas = mCache.getAsString(Constants.CACHE_KNOWLEDEG);
        if (datas != null) {
            articleDatas.addAll(MyGson.fromJsonLinkedList(datas));
            articleAdapter.notifyDataSetChanged();
        }
        //监听refreshLayout
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // pullFlag is true at this point, so this shows the empty view when the cache gave no
        // items and stops the refresh header.
        finishRefreh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        getArticle();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        getArticle();
    }
    //完成动画
    public void finishRefreh() {
        // Only a pull-down updates the empty view; a load-more just stops the footer animation, so
        // an empty page leaves the empty view as it was.
        if (pullFlag) {
            //显示特殊视图
            noneData.setVisibility(articleDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    //获取网络资讯
    public void getArticle() {
        try {

            //构造请求对象
            final HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.GET_NEWS);
            // 实例化回调函数AsyncTaskHandler(function对象接口，请求方法对象)
            AsyncTaskHandler myAsyncTask = new AsyncTaskHandler(
                    new AsyncTaskCallback() {
                        @Override
                        public void OnTaskBegin() {
                        }
                        // 请求失败
                        @Override
                        public void OnTaskFailed() {
                            // A toast is shown and the animation is stopped.
                            DisplayToast("数据加载失败");
                            finishRefreh();
                        }
                        @Override
                        public void OnTaskComplete(String result) {
                            try {

                                String articleStr = String.valueOf(result);
                                Log.e(TAG, "资讯请求结果:" + articleStr);
                                // A code of 0 marks success; any other code leaves the list
                                // unchanged, and the finally block still ends the animation.
                                com.vellavex.app.http.Result overAllResult = MyGson.fromJson(articleStr, com.vellavex.app.http.Result.class);
                                //成功之后
                                if (overAllResult.getCode() == 0) {
                                    // 下拉刷新时清除之前的数据
                                    if (pullFlag) articleDatas.clear();
                                   // After a pull-down clear, the list becomes exactly this page;
                                   // on load-more the page is appended after the current items.
                                   List<Map<String,Object>> datas = (List<Map<String,Object>>) overAllResult.getData();
                                    articleDatas.addAll(datas);
                                    articleAdapter.notifyDataSetChanged();
                                    // Only pull-down results are cached, so the cache keeps the
                                    // newest first page and never appended pages.
                                    if (pullFlag)
                                        //将数据缓存起来
                                        mCache.put(Constants.CACHE_KNOWLEDEG, MyGson.toJson(datas));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                //结束刷新动画
                                finishRefreh();
                            }
                        }
                        @Override
                        public void OnTaskCancle() {
                        }
                    }, httpTask);
            // The fifth argument is 0 on a pull-down and otherwise the current item count; with 30
            // items shown, a load-more passes 30 and then 15.
            myAsyncTask.execute("", "", "", "", pullFlag ? 0 : articleDatas.size(), 15);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
