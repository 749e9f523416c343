/*
 * Lists stores matching a search name from the organizations endpoint, sending the last known
 * location along, with pull-to-refresh and load-more paging. pullFlag decides whether a response
 * replaces or extends storeDatas and which indicator finishRefreh ends. An increasing request
 * number lets only the latest response modify the list. Each store gets a string copy of its cover
 * under covers before display, and a tap opens the store home screen with the item serialized to
 * JSON.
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

import com.amap.api.maps.model.LatLng;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.adapter.StoreAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StoreFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.store_list_view)
    RecyclerView storeListView;
    private StoreAdapter storeListAdaper;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True means replace the list and request from offset 0; false means append from offset
     * storeDatas.size().
     */
    private boolean pullFlag = true;
    private LinkedList<Map> storeDatas = new LinkedList<>();

    private String name = "";

    /**
     * Bumped once per httpData call; responses that carry an older number are dropped.
     */
    private int requestSeq;

    public StoreFragment() {
    }

    public StoreFragment(String name) {
        this.name = name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
    }

    public void changeName(String name) {
        this.name = name;
        // Switching the query restarts from the first page, so the old name's results are cleared
        // when the reply arrives.
        pullFlag = true;
        httpData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name", name);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_store, null);
        // Views must be bound before initView and the first fetch, because both use them.
        ButterKnife.bind(this, view);
        Log.e(TAG, "onCreateView: 专题视图");
        initView();
        httpData();
        return view;
    }

    private void initView() {
        /** 店铺推荐视图*/
        storeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        storeListAdaper = new StoreAdapter(getActivity(), storeDatas);
        storeListView.setAdapter(storeListAdaper);
        storeListAdaper.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The whole raw item, including the added covers key, goes to the next screen as
                // JSON.
                Map map = storeDatas.get(position);
                mIntent = new Intent(getActivity(), StoreHomeActivity.class);
                mIntent.putExtra("store", MyGson.toJson(map));
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        httpData();
    }

    public void finishRefreh() {
        if (pullFlag) {
            // Only a refresh updates the empty-state view; load-more never shows or hides it.
            noneData.setVisibility(storeDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 店铺推荐
     */
    public void httpData() {
        // With no location, longitude and latitude are sent as 0.
        LatLng latLng = mBaseApplication.getLocation();
        final int seq = ++requestSeq;
        final boolean refresh = pullFlag;
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String response) {
                Log.e(TAG, "OnTaskComplete店铺推荐: " + response);
                // A newer call has started. A stale load-more only stops its spinner, and a stale
                // refresh leaves everything to the newer response.
                if (seq != requestSeq) {
                    if (!refresh) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                try {
                    Result result = MyGson.fromJson(response, Result.class);
                    if (result.getCode() == 0) {
                        if (pullFlag) {
                            storeDatas.clear();
                        }
                        List<Map> list = (List<Map>) result.getData();
                        // Every item needs a non-null cover. A missing one throws before addAll,
                        // so none of that page is added.
                        for (Map map : list) {
                            map.put("covers", map.get("cover").toString());
                        }
                        storeDatas.addAll(list);
                        storeListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Notifies here because a refresh may already have cleared storeDatas before
                    // the exception.
                    storeListAdaper.notifyDataSetChanged();
                } finally {
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancellation and failure both end the pending indicator without changing the
                // data.
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        }, httpTaskHelper);
        // The last two arguments are the offset (0 or storeDatas.size()) and 15. For example, with
        // 30 stores loaded, a load-more asks from 30.
        asyncTaskHandler.execute("", name, "", "", "", latLng == null ? 0 : latLng.longitude, latLng == null ? 0 : latLng.latitude, 1, "", "", pullFlag ? 0 : storeDatas.size(), 15);
    }
}
