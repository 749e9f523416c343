/*
 * Shows the instant-message chat list, read only from the CACHE_IM_LIST cache entry; refresh and
 * load-more both just reload that entry. Tapping a row opens ChatActivity with the row's JSON and
 * marks every stored row of the same member as read. readAll marks all stored rows as read. After
 * such changes, checkMsg looks for unread rows, sets or removes the HAS_MESSAGE cache flag, and
 * turns the host MessageActivity's tab notice on or off.
 */
package com.vellavex.app.fragment.message;

import android.content.Context;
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

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.adapter.InstantMsgAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

/**
 * 即时消息列表
 */
public class ImFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.notice_list_view)
    RecyclerView imListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private boolean pullFlag = true;

    private InstantMsgAdapter imAdapter;
    private LinkedList<Map<String,Object>> imDatas = new LinkedList<>();

    /**
     * Host used by checkMsg; set by the constructor, or in onAttach when the no-argument
     * constructor was used.
     */
    private MessageActivity activity;

    public ImFragment() {
    }

    public ImFragment(MessageActivity activity) {
        this.activity = activity;
    }

    /**
     * When the fragment is built through the no-argument constructor, the host is taken from the
     * context; a host that is not a MessageActivity makes the cast throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (activity == null)
            activity = (MessageActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, null);

        ButterKnife.bind(this, mView);

        iniView();
        initData();

        return mView;
    }

    public void iniView() {
        imListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imAdapter = new InstantMsgAdapter(getActivity(), imDatas);
        imAdapter.setOnItemClickListener(new InstantMsgAdapter.OnItemClickListener() {
            @Override
            public void onClick(int p) {
                // p indexes imDatas, the list behind the adapter.
                Map<String, Object> member = imDatas.get(p);
                Log.e(TAG, "onClick: 点击了"+ MyGson.toJson(member));

                mIntent = new Intent(getActivity(), ChatActivity.class);
                mIntent.putExtra("member",MyGson.toJson(member));
                ToolsUtil.showActivity(getActivity(),mIntent);

                // The tapped chat is marked read in the stored rows, which keep the chats that came
                // in while the list was shown.
                loadStored();
                for (Map<String,Object> item : imDatas){
                    // Rows match by the string form of their member value, so every row of that
                    // member is marked.
                    if (item.get("member").toString().equals(member.get("member").toString())){
                        item.put("reading",true);
                    }
                }
                // The marks are written back to the cache, which loadStored reads each time.
                mCache.put(Constants.CACHE_IM_LIST, MyGson.toJson(imDatas));
                imAdapter.notifyDataSetChanged();

            }
        });
        imListView.setAdapter(imAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public void initData(){
        loadStored();
        Log.e(TAG, "initData: "+mCache);
        noneData.setVisibility(imDatas.size()>0? View.GONE:View.VISIBLE);
        imAdapter.notifyDataSetChanged();

        // Both modes reload the whole list, so a load-more only ends its indicator.
        finishRefreh();

        // The badge is recomputed from the reloaded rows.
        checkMsg();
    }

    /* 全部已读 */
    public void readAll() {
        // The stored rows are marked, also when this tab was never opened and its list is empty.
        loadStored();
        for (Map<String,Object> item : imDatas){
            item.put("reading",true);
        }
        // imAdapter is null when readAll runs before the view was created.
        if (imAdapter!=null){
            imAdapter.notifyDataSetChanged();
        }

        mCache.put(Constants.CACHE_IM_LIST, MyGson.toJson(imDatas));

        checkMsg();
    }

    /**
     * Replaces imDatas in place with the cached rows; a blank or missing entry leaves it empty.
     */
    private void loadStored() {
        imDatas.clear();
        String imStr = mCache.getAsString(Constants.CACHE_IM_LIST);
        if (!StringUtils.isBlank(imStr)){
            imDatas.addAll(MyGson.fromJsonList(imStr));
        }
    }

    public void checkMsg(){
        boolean flag =false;
        for (Map item:imDatas){
            // A row counts as unread when reading is missing or is anything but "true" (ignoring
            // case); one unread row is enough to set the flag.
            if (item.get("reading")==null || !Boolean.valueOf(item.get("reading").toString())){
                flag = true;
            }
        }
        Log.e(TAG, "checkMsg: Im"+flag);
        if (flag){
            // The flag is stored only while an unread row exists and is removed otherwise.
            mCache.put("HAS_MESSAGE","true");
            activity.changeTabNotice(true,2);
        }else {
            mCache.remove("HAS_MESSAGE");
            activity.changeTabNotice(false,2);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        initData();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        initData();

    }

    public void finishRefreh(){
        if (pullFlag){
            noneData.setVisibility(imDatas.size()>0? View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the rows already loaded; it does not reload the cache.
        checkMsg();
    }
}
