/*
 * Shows the posts returned by the GET_MATERIAL endpoint for the current search name in a
 * two-column staggered grid, with pull-to-refresh and load-more. onCreateView binds the views and
 * calls initViews to wire the adapter and listeners. getPostIt then loads the first page, and it
 * also serves refreshes, load-more and changeName. Before posts are added, and again on each
 * resume, packagePrincipal rewrites the logged-in account's own posts with its current nickname
 * and avatar. Request sequence numbers keep stale responses away from postDatas. A tapped post
 * opens in QMUIWebActivity and is passed to FooterUtil as an Action.
 */
package com.vellavex.app.fragment.search;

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

/**
 * Lists the posts found for a search name.
 */
public class PostFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener{
    @BindView(R.id.post_list_view)
    RecyclerView postView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private StaggeredAdapter staggeredAdapter;
    private String TAG=this.getClass().getSimpleName();

    private boolean pullFlag=true;
    private LinkedList<Map> postDatas=new LinkedList<>();

    private String name="";

    /**
     * Raised by each getPostIt call. A response whose captured number differs from it is dropped.
     */
    private int requestSeq;

    public PostFragment(String name){
        this.name=name;
    }
    /**
     * Fetches the first page at once, and the response touches the adapter and bound views, so
     * this must only be called after onCreateView.
     */
    public void changeName(String name){
        this.name=name;
        pullFlag = true;
        getPostIt();
    }

    /**
     * Used when the framework recreates the fragment. name then starts empty until onCreateView
     * restores it from the saved state.
     */
    public PostFragment(){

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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_post, null);
        ButterKnife.bind(this,view);
        initViews();
        getPostIt();
        return view;
    }

    public void initViews(){
        // Initialize the post list
        StaggeredGridLayoutManager staggeredGridLayoutManagers = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        postView.setLayoutManager(staggeredGridLayoutManagers);
        staggeredAdapter =new StaggeredAdapter(getActivity(), postDatas);

        staggeredAdapter.setOnItemClickListener(new StaggeredAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // title, url and serial must be present, because a missing one throws on toString.
                // A missing cover becomes an empty string in the Action.
                Map map=postDatas.get(position);

                Intent intent=new Intent(getActivity(), QMUIWebActivity.class);
                intent.putExtra("title",map.get("title").toString());
                intent.putExtra("url",Constants.ARTICLE_ROOT_URL+map.get("url").toString());
                ToolsUtil.showActivity(getActivity(), intent);

                Log.e(TAG, "onClick: "+MyGson.toJson(map));
                Action action=new Action(map.get("title").toString(),map.get("cover")==null?"":map.get("cover").toString(),map.get("serial").toString(),"post", map.get("url").toString());

                FooterUtil.footer(action);

            }
        });

        postView.setAdapter(staggeredAdapter);
        staggeredAdapter.notifyDataSetChanged();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag=true;
        getPostIt();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag=false;
        getPostIt();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the account's current nickname and avatar to posts already loaded, so a
        // changed name or picture shows when the fragment resumes.
        packagePrincipal(postDatas);

        if(postDatas.size()>0){
            staggeredAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless an account is logged in and its principal has a serial. Posts whose
     * member equals that serial take the account's nickname and accountPic; other posts are
     * written back with their own values. With a principal serial of "7", only posts with member
     * "7" change. Every post must have a member, or toString throws.
     */
    public void packagePrincipal(List<Map> postDatas){
        if(mBaseApplication.getLoginAccount()!=null){
            Map principal=mBaseApplication.getLoginAccount().getPrincipal();

            if(principal.get("serial")!=null){
                for(Map data:postDatas){
                    data.put("memberName",principal.get("serial").toString().equals(data.get("member").toString())? principal.get("nickname"): data.get("memberName"));
                    data.put("memberAvater",principal.get("serial").toString().equals(data.get("member").toString())? principal.get("accountPic"):data.get("memberAvater"));
                }
            }
        }

    }

    public void finishRefreh(){
        // Only a first-page load updates the empty view, because only then is the list replaced. A
        // load-more just closes its own indicator.
        if(pullFlag){
            noneData.setVisibility(postDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Get posts through interface
     */
    public void getPostIt() {
        try{
            final int seq = ++requestSeq;
            // Every change to pullFlag is followed by a new request, so a response that passes the
            // sequence check sees pullFlag equal to this captured value.
            final boolean refresh = pullFlag;
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MATERIAL);

            AsyncTaskHandler userAsyncTask = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String taskResult) {
                    if (seq != requestSeq) {
                        // A dropped load-more still closes its indicator, since a newer refresh
                        // would only close the refresh one.
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    try {
                        String reslut = String.valueOf(taskResult);
                        Log.e(TAG, "帖子请求结果:" + reslut);
                        Result result = MyGson.fromJson(reslut, Result.class);
                        if (result.getCode() == 0) {
                            // The list is cleared before data is read, so on a first-page load a
                            // null or non-list data leaves it empty and the empty view appears.
                            if(pullFlag){
                                postDatas.clear();
                            }
                            // Data is successful
                            List<Map> list = (List) result.getData();
                            // Runs before addAll so that new posts already carry the account's
                            // current name and avatar. If it throws, nothing from this page is
                            // added.
                            packagePrincipal(list);
                            postDatas.addAll(list);
                            staggeredAdapter.notifyDataSetChanged();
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
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            }, taskHelper);
            // With 40 posts held and pullFlag false, the offset sent is 40; a first-page load
            // sends 0. The other arguments, including 2 and 20, go out as they stand.
            userAsyncTask.execute(2,name, "", "", "帖子", pullFlag ?0 : postDatas.size(), 20);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

}
