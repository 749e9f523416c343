/*
 * Shows a searched, paged list of topics from the topics endpoint with pull-to-refresh and
 * load-more. A refresh, a name change or the first creation sets pullFlag so the response replaces
 * topicDatas from offset 0; load-more appends from the current size. A per-request sequence number
 * discards responses overtaken by a newer call. Each topic is marked with collect = 0 on arrival,
 * and a tap opens the topic screen with the item as JSON.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.adapter.TopicAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopicFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.topic_list_view)
    RecyclerView topicView;
    private TopicAdapter topicAdapter;   //专题适配器
    private String TAG = this.getClass().getSimpleName();
    private boolean pullFlag = true;
    private LinkedList<Map> topicDatas = new LinkedList<>();

    private String name = "";

    /**
     * Only the callback holding the latest value of this counter may alter topicDatas.
     */
    private int requestSeq;

    public TopicFragment() {
    }

    /**
     * The name is also written to saved state, so a recreated instance built through the empty
     * constructor keeps the same search text.
     */
    public TopicFragment(String name) {
        this.name = name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
    }

    /**
     * Restarts paging for the new name; the reply clears the old topics.
     */
    public void changeName(String name) {
        this.name = name;
        pullFlag = true;
        getTopic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Keeps the current name when the bundle lacks the key.
            name = savedInstanceState.getString("name", name);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic, null);
        ButterKnife.bind(this, view);
        Log.e(TAG, "onCreateView: 专题视图");
        initViews();
        getTopic();
        return view;
    }

    public void initViews() {
        topicView.setHasFixedSize(true);
        topicView.setLayoutManager(new LinearLayoutManager(getActivity()));
        topicAdapter = new TopicAdapter(getActivity(), topicDatas);
        topicAdapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position maps straight into topicDatas, and the whole item is passed on as
                // JSON under topic.
                Map map = topicDatas.get(position);
                mIntent = new Intent(getActivity(), TopicShowActivity.class);
                mIntent.putExtra("topic", MyGson.toJson(map));
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });
        topicView.setAdapter(topicAdapter);
        topicAdapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        getTopic();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        getTopic();
    }

    public void finishRefreh() {
        // Only a refresh updates the empty-state view; load-more leaves it as it was.
        if (pullFlag) {
            noneData.setVisibility(topicDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取专题列表
     */
    public void getTopic() {
        try {
            // seq tags this request, and refresh stores its mode for the stale case below.
            final int seq = ++requestSeq;
            final boolean refresh = pullFlag;
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_TOPICS);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    // Overtaken by a newer request: an old load-more stops its spinner and
                    // returns, and an old refresh returns without touching the list or the
                    // indicator.
                    if (seq != requestSeq) {
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    try {
                        Log.e(TAG, "为您推荐转图数据请求结果发现:" + result);
                        Result resultPar = MyGson.fromJson(result, Result.class);
                        if (resultPar.getCode() == 0) {
                            // A refresh replaces the list; a load-more keeps existing items and
                            // appends.
                            if (pullFlag) {
                                topicDatas.clear();
                            }
                            List<Map> list = (List<Map>) resultPar.getData();
                            for (Map map : list) {
                                // Every new topic starts with collect set to 0, overwriting any
                                // value the server sent.
                                map.put("collect", 0);
                            }
                            topicDatas.addAll(list);
                            topicAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Runs on success, on a non-zero code and on a parse error, so the
                        // indicator is ended whenever the response is current.
                        finishRefreh();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    // Failure shows a toast and ends the indicator.
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            }, httpTaskHelper);
            // The offset is 0 on refresh, otherwise topicDatas.size(), followed by 15. With 45
            // topics loaded, a load-more sends 45.
            asyncTaskHandler.execute("", name, pullFlag ? 0 : topicDatas.size(), 15);
        } catch (Exception ex) {
            // Exceptions while building or starting the request are only printed, and no indicator
            // is stopped.
            ex.printStackTrace();
        }
    }
}
