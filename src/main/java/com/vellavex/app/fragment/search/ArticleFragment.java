/*
 * Shows the articles returned by the GET_NEWS endpoint for the current search name in a vertical
 * list, with pull-to-refresh and load-more, and opens a tapped article in QMUIWebActivity.
 * onCreateView binds the views through ButterKnife, wires the adapter and listeners in initViews
 * and fetches the first page. getArticle serves that first load, later refreshes, load-more and
 * changeName. Each request takes a sequence number so that only the newest response changes
 * articleDatas, and pullFlag decides whether that response replaces or appends. The name survives
 * recreation through the saved instance state.
 */
package com.vellavex.app.fragment.search;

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
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.SmallLeftArticleAdapter;
import com.vellavex.app.config.BaseFragment;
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
 *  Lists the articles found for a search name
 *
 */
public class ArticleFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener{
    @BindView(R.id.article_list_view)
    RecyclerView articleView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private SmallLeftArticleAdapter articleAdapter;
    private Unbinder unbinder;

    private String TAG=this.getClass().getSimpleName();

    private boolean pullFlag=true;
    private LinkedList<Map> articleDatas=new LinkedList<>();// Article

    private String name="";

    /**
     * Raised by each getArticle call. A response whose captured number differs from it is dropped.
     */
    private int requestSeq;

    /**
     * Sets the search name used by the first load in onCreateView.
     */
    public ArticleFragment(String name){
        this.name=name;
    }
    /**
     * Fetches the first page immediately. The response touches the adapter and
     * the bound views, so this must only be called after onCreateView.
     */
    public void changeName(String name){
        this.name=name;
        pullFlag = true;
        getArticle();
    }

    /**
     * Used when the framework recreates the fragment. name then starts empty until onCreateView
     * restores it from the saved state.
     */
    public ArticleFragment(){

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        if (bundle != null) {
            // On recreation the saved name replaces the field. Without a saved value the current
            // one is kept.
            name = bundle.getString("name", name);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_article, null);
        unbinder = ButterKnife.bind(this,view);
        initViews();
        getArticle();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the three bound views and throws if called twice, so the Unbinder is
        // cleared after use.
        if(unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
    }

    public void initViews(){
        // Initialize the article list
        articleView.setHasFixedSize(true);
        articleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        articleAdapter =new SmallLeftArticleAdapter(getActivity(), articleDatas);

        articleAdapter.setOnItemClickListener(new SmallLeftArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each article must hold title and url, because a missing key throws on toString.
                Map map=articleDatas.get(position);

                mIntent=new Intent(getActivity(), QMUIWebActivity.class);
                mIntent.putExtra("title",map.get("title").toString());
                mIntent.putExtra("url",Constants.ARTICLE_ROOT_URL+map.get("url").toString());
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });

        articleView.setAdapter(articleAdapter);
        // Redraws with any articles already held, which matters when the view is rebuilt while
        // articleDatas keeps its contents.
        articleAdapter.notifyDataSetChanged();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag=true;
        getArticle();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag=false;
        getArticle();
    }
    public void finishRefreh(){
        // unbind nulls refreshLayout in onDestroyView, so a response after the view is gone skips
        // the indicator and the empty view.
        if(refreshLayout==null){
            return;
        }
        if(pullFlag){
            noneData.setVisibility(articleDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }
    /**
     * Get articles
     */
    public void getArticle() {
        try{
            // seq and refresh are captured per request. Every change to pullFlag is followed by a
            // new request, so a response that passes the sequence check sees pullFlag equal to its
            // own refresh value.
            final int seq = ++requestSeq;
            final boolean refresh = pullFlag;
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_NEWS);

            AsyncTaskHandler userAsyncTask = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String taskResult) {
                    // A dropped load-more still closes its indicator, which a newer refresh would
                    // not. Take load-more as request 3 and changeName as request 4: response 3
                    // closes load-more here, and response 4 closes the refresh.
                    if (seq != requestSeq) {
                        if (!refresh && refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    try {
                        // String.valueOf turns a null result into the text "null" rather than
                        // throwing here.
                        String reslut = String.valueOf(taskResult);
                        Log.e(TAG, "资讯请求结果:" + reslut);
                        Result result = MyGson.fromJson(reslut, Result.class);
                        if (result.getCode() == 0) {
                            // The list is cleared before data is read. On a first-page load, a
                            // null or non-list data therefore leaves the list empty, and
                            // finishRefreh then shows the empty view.
                            if(pullFlag){
                                articleDatas.clear();
                            }
                            // Data is successful
                            List<Map> list = (List) result.getData();
                            articleDatas.addAll(list);
                            articleAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        finishRefreh();
                    }

                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    // A failure shows a toast and closes the indicator. The list is left as is.
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            }, taskHelper);
            // The offset is 0 on a first-page load and otherwise the count held, so 30 articles
            // and a load-more send 30. The other arguments, including 15, go out as they stand.
            userAsyncTask.execute(name, "", "", "", pullFlag ?0 : articleDatas.size(), 15);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

}
