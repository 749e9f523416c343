/*
 * Shows a two-column staggered feed of post maps from the GET_MATERIAL request, filled first from
 * the cached copy of the last refreshed page. onCreateView binds the views and runs initViews
 * before the first getPostIt call. Pull to refresh and load more both call getPostIt and differ
 * only by pullFlag. The callbacks read that flag again when the response arrives, and it decides
 * replace or append, the offset, whether the cache is rewritten and which indicator stops.
 * packagePrincipal overwrites the name and avatar on items that belong to the logged-in account.
 */
package com.vellavex.app.fragment.sq;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.vellavex.app.adapter.StaggeredAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.entity.Action;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PostFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.post_list_view)
    RecyclerView postView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    private StaggeredAdapter staggeredAdapter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True for a refresh, false for load more; it is set just before each request and read again
     * in the callbacks, so the latest gesture decides how a response is applied.
     */
    private boolean pullFlag = true;
    /**
     * Shared with the adapter, which reads it directly; every change here is followed by
     * notifyDataSetChanged so the grid matches.
     */
    private LinkedList<Map> postDatas = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sq = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_post, null);
        ButterKnife.bind(this, sq);
        initViews();
        getPostIt();
        // Runs before any response arrives, with pullFlag still true, so at this point the empty
        // hint reflects only the cached items.
        finishRefreh();
        return sq;
    }

    public void initViews() {
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        postView.setLayoutManager(layout);
        staggeredAdapter = new StaggeredAdapter(getActivity(), postDatas);
        staggeredAdapter.setOnItemClickListener(new StaggeredAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //点击帖子列表
                Map data = postDatas.get(position);
                Intent intent = new Intent(getActivity(), QMUIWebActivity.class);
                intent.putExtra("title", data.get("title").toString());
                intent.putExtra("url", Constants.ARTICLE_ROOT_URL + data.get("url").toString());
                ToolsUtil.showActivity(getActivity(), intent);
                Log.e(TAG, "onClick: " + MyGson.toJson(data));
                //点击事件
                Action action = new Action(data.get("title").toString(), data.get("cover")==null?"":data.get("cover").toString(), data.get("serial").toString(), "post", data.get("url").toString());
                FooterUtil.footer(action);
            }
        });
        postView.setAdapter(staggeredAdapter);
        staggeredAdapter.notifyDataSetChanged();
        //读取缓存数据
        String cache = mCache.getAsString(Constants.CACHE_POST);
        // The cache holds the JSON of the most recent refreshed page only, so these items show
        // until the first response clears and replaces them.
        if (cache != null) {
            postDatas.addAll(MyGson.fromJsonLinkedList(cache));
            staggeredAdapter.notifyDataSetChanged();
        }
        //设置监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        finishRefreh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        getPostIt();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        getPostIt();
    }

    @Override
    public void onResume() {
        super.onResume();
        packagePrincipal(postDatas);
        if (postDatas.size() > 0) {
            staggeredAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the account's serial with each item's member as strings. On a match, memberName and
     * memberAvater take the account's nickname and accountPic; otherwise the old values are put
     * back. With serial "42", only items whose member is "42" change. Does nothing when nobody is
     * logged in or the serial is absent.
     */
    public void packagePrincipal(List<Map> datas) {
        if (mBaseApplication.getLoginAccount() != null) {
            Map principal = mBaseApplication.getLoginAccount().getPrincipal();
            if (principal.get("serial") != null)
                for (Map data : datas) {
                    data.put("memberName", principal.get("serial").toString().equals(data.get("member").toString()) ? principal.get("nickname") : data.get("memberName"));
                    data.put("memberAvater", principal.get("serial").toString().equals(data.get("member").toString()) ? principal.get("accountPic") : data.get("memberAvater"));
                }
        }
    }

    /**
     * On load more only the footer indicator stops and the empty hint keeps its last state; only a
     * refresh re-evaluates the hint from the list size.
     */
    public void finishRefreh() {
        if (pullFlag) {//下拉刷新时隐藏无数据提示
            noneData.setVisibility(postDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else
            refreshLayout.finishLoadMore();
    }

    /**
     * 帖子接口
     */
    public void getPostIt() {
        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MATERIAL);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }

                @Override
                public void OnTaskComplete(String response) {
                    try {
                        String result = String.valueOf(response);
                        Log.e(TAG, "帖子请求结果:" + result);
                        Result resultData = MyGson.fromJson(result, Result.class);
                        // Only code 0 touches the list; any other code leaves it as it is, and the
                        // finally block still stops the indicator.
                        if (resultData.getCode() == 0) {
                            if (pullFlag)
                                postDatas.clear();
                            List entity = (List) resultData.getData();
                            // Applied before adding and caching, so the cached page already
                            // carries the account's own name and avatar.
                            packagePrincipal(entity);
                            postDatas.addAll(entity);
                            staggeredAdapter.notifyDataSetChanged();
                            if (pullFlag) { //下拉刷新时才更新缓存
                                // Stores just this page, not the whole accumulated list, so at
                                // most one page is restored at the next start.
                                mCache.put(Constants.CACHE_POST, MyGson.toJson(entity));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so the spinner stops even when parsing or casting the
                        // response throws.
                        finishRefreh();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {
                }
            }, helper);
            // Refresh starts at offset 0 and load more starts at the current list size, asking for
            // 20 items; with 40 posts shown, the next page starts at 40.
            asyncTaskHandler.execute(2, "", "", "", "帖子", pullFlag ? 0 : postDatas.size(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
