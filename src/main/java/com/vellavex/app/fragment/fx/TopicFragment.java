/*
 * Shows a pull-to-refresh list of topics. onCreateView binds the views, and initViews wires the
 * adapter and fills the list from cached JSON. getTopic then fetches fresh data, and finishRefreh
 * settles the empty view. onRefresh and onLoadMore set pullFlag before calling getTopic, and the
 * callback uses that flag to replace or append items, to decide whether to rewrite the cache, and
 * to pick which animation to stop. Each fetched topic gets a "collect" value of 0.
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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.adapter.TopicAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//专题
public class TopicFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    /**
     * True for a pull-down refresh or the first load, false for load-more; it sets the request
     * offset, the clear-and-cache step and finishRefreh's branch.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> topicDatas = new LinkedList<>();
    private TopicAdapter topicAdapter;
    @BindView(R.id.topic_list_view)
    RecyclerView topicView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    // inflater 为布局对象  本次通过getActivity获取Context
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; binding must happen before initViews touches the bound views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic,null);
        ButterKnife.bind(this,view);
        Log.e(TAG, "onCreateView: 专题视图");
        initViews();
        getTopic();
        // Sets the empty view from the items present now, which come from the cache; the request
        // callback calls finishRefreh again when it handles the answer.
        finishRefreh();
        return view;
    }

    @SuppressWarnings("unchecked")
    public void initViews() {
        //固定列表尺寸
        topicView.setHasFixedSize(true);
        // 使用一个列表显示
        topicView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicAdapter = new TopicAdapter(getActivity(), topicDatas);
        topicAdapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                //定义跳转的activity
                Map topic = topicDatas.get(postion);
                mIntent = new Intent(getActivity(), TopicShowActivity.class);
                // The whole topic map, including the added collect field, goes to
                // TopicShowActivity as JSON under "topic".
                mIntent.putExtra("topic", MyGson.toJson(topic));
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });
        topicView.setAdapter(topicAdapter);
        topicAdapter.notifyDataSetChanged();

        //首次加载使用缓存
        String datas = mCache.getAsString(Constants.CACHE_TOPIC);
        if (datas != null) {
            topicDatas.addAll(MyGson.fromJsonLinkedList(datas));
            topicAdapter.notifyDataSetChanged();
        }
        //监听refreshLayout
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        getTopic();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        getTopic();
    }
    public void finishRefreh() {
        if (pullFlag) {
            // Only a pull-down touches the empty view; load-more only stops the footer animation.
            noneData.setVisibility(topicDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void getTopic() {
        try {
            final HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.GET_TOPICS);
            // 实例化回调函数AsyncTaskHandler(function对象接口，请求方法对象)
            AsyncTaskHandler myAsyncTask = new AsyncTaskHandler(
                    new AsyncTaskCallback() {
                        @Override
                        public void OnTaskBegin() {
                        }
                        // 请求失败
                        @Override
                        public void OnTaskFailed() {
                            DisplayToast("数据加载失败");
                            finishRefreh();
                        }
                        @Override
                        public void OnTaskComplete(String result) {
                            try {

                                String topicStr = String.valueOf(result);
                                Log.e(TAG, "为您推荐转图数据请求结果发现:" + topicStr);
                                // A code of 0 marks success; other codes leave the list unchanged,
                                // and the finally block still ends the animation.
                                com.vellavex.app.http.Result overAllResult = MyGson.fromJson(topicStr, com.vellavex.app.http.Result.class);
                                //成功之后
                                if (overAllResult.getCode() == 0) {
                                    // 下拉刷新时清除之前的数据
                                    if (pullFlag) topicDatas.clear();
                                    List<Map<String,Object>> datas = (List<Map<String,Object>>) overAllResult.getData();
                                    for (Map topic : datas) {
                                        // Every fetched topic is given collect 0 before it is
                                        // stored, so both the list and the cached JSON carry that
                                        // value.
                                        topic.put("collect", 0);
                                    }
                                    topicDatas.addAll(datas);
                                    topicAdapter.notifyDataSetChanged();
                                    // Only a pull-down page is cached, so appended pages never
                                    // reach the cache.
                                    if (pullFlag)
                                        //将数据缓存起来
                                        mCache.put(Constants.CACHE_TOPIC, MyGson.toJson(datas));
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
            // The third argument is 0 on a pull-down and otherwise the current count; with 15
            // topics shown, a load-more passes 15 and then 15.
            myAsyncTask.execute("", "", pullFlag ? 0 : topicDatas.size(), 15);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
