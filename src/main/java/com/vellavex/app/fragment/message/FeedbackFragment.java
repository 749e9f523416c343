/*
 * Lists the user's feedback entries from the server, with pull-to-refresh and load-more. pullFlag
 * picks the mode: a refresh asks from row 0 and replaces the list, while a load-more asks from the
 * current row count and appends. Each reply's entries are rewritten into the title, reading and
 * content keys that NoticeAdapter shows. finishRefreh then ends whichever indicator is running.
 * Only refresh replies are written to the cache.
 */
package com.vellavex.app.fragment.message;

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
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.adapter.NoticeAdapter;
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

public class FeedbackFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.notice_list_view)
    RecyclerView noticeListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    /**
     * True for a refresh and false for a load-more; it is set before each request and read again
     * when the reply arrives, to decide clearing, caching and which indicator to end.
     */
    private boolean pullFlag = true;

    private NoticeAdapter noticeAdapter;
    /**
     * Shared with the adapter, so it is changed in place and then the adapter is notified.
     */
    private LinkedList<Map> noticeDatas = new LinkedList<>();

    private MessageActivity activity;

    public FeedbackFragment() {
    }

    public FeedbackFragment(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, null);

        ButterKnife.bind(this, mView);

        iniView();

        // pullFlag starts true, so the first request is a refresh from row 0.
        httpData();


        return mView;
    }

    public void iniView() {
        noticeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noticeAdapter = new NoticeAdapter(getActivity(), noticeDatas);
        noticeListView.setAdapter(noticeAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Runs before any data arrives, so with pullFlag true it shows the empty view and ends the
        // refresh indicator.
        finishRefreh();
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

    public void finishRefreh(){
        if (pullFlag){
            // The empty view is only updated after a refresh; after a load-more it keeps its
            // state.
            noneData.setVisibility(noticeDatas.size()>0? View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(){
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MINE_FEEDBACK);
        AsyncTaskHandler taskHandler=new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Result serviceResult = MyGson.fromJson(result, Result.class);
                    Log.e(TAG, "OnTaskComplete: " + result);
                    if (serviceResult.getCode() == 0) {
                        // A refresh replaces the list; a load-more appends to it.
                        if (pullFlag){noticeDatas.clear();}
                        List<Map> notices = (List<Map>) serviceResult.getData();
                        for (Map notice : notices){
                            // A missing opinion gives an empty title.
                            notice.put("title",notice.get("opinion")==null?"":notice.get("opinion").toString());
                            // reading is true with no reply yet and false once replied; content
                            // falls back to the "待回复" text.
                            notice.put("reading",notice.get("reply")==null);
                            notice.put("content",notice.get("reply")==null?"待回复":notice.get("reply").toString());
                        }
                        noticeDatas.addAll(notices);
                        noticeAdapter.notifyDataSetChanged();

                        // Only the rows of a refresh reply are cached, not the rows appended by
                        // later load-mores.
                        if (pullFlag){
                            mCache.put(Constants.CACHE_FEEDBACK,MyGson.toJson(notices));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally, so the indicator is ended after success, a non-zero code
                    // or a parse failure alike.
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
        },httpTaskHelper);

        // Offset and count follow "App": a refresh asks for 15 rows from 0, and a load-more after
        // 30 loaded rows asks for 15 from 30.
        taskHandler.execute("App",pullFlag?0:noticeDatas.size(),15);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
