/*
 * Shows one page of recommended stores in a two-column grid and opens the tapped store in
 * StoreActiveActivity. The cached JSON list for the page is shown first, then getStoreRecommend
 * asks the server for that page near the application's location. A successful reply has each
 * store's cover data rewritten and replaces the shared storeDatas list. The reply is then written
 * back to the cache under the same page key, so the next start shows it at once.
 */
package com.vellavex.app.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.service.StoreActiveActivity;
import com.vellavex.app.adapter.SmallTopicAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 推荐商家
 */
public class StoreFragment extends BaseFragment {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.store_list_view)
    RecyclerView storeView;

    /**
     * Created in initViews; the response callback that notifies it assumes initViews has already
     * run.
     */
    private SmallTopicAdapter storeAdapter;
    /**
     * One-based page number that picks both the cache key and the row offset of the request, so 1
     * asks for the first six rows.
     */
    private int page = 1;

    public StoreFragment() {
    }

    /**
     * Lets a host create one fragment per page; the no-argument constructor keeps page 1.
     */
    public StoreFragment(int page) {
        this.page = page;
    }

    /**
     * The same list is handed to the adapter, so it is changed in place and the adapter is then
     * notified instead of being given a new list.
     */
    private LinkedList<Map> storeDatas = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the layout's root layout parameters are not resolved against the
        // container.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store, null);

        // Binding must come first: storeView stays null until ButterKnife sets it, and initViews
        // uses it at once.
        ButterKnife.bind(this, mView);

        initViews();

        getStoreRecommend();

        return mView;
    }

    public void initViews() {
        storeView.setHasFixedSize(true);
        storeView.addItemDecoration(new GrideViewItemDecoration(20, 2));
        storeView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        storeAdapter = new SmallTopicAdapter(getActivity(), storeDatas);
        storeView.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener(new SmallTopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int p) {
                // p is the tapped position, used as an index into storeDatas, which backs the
                // adapter.
                Map item = storeDatas.get(p);
                mIntent = new Intent(getActivity(), StoreActiveActivity.class);
                // The whole store map goes across as JSON, including the rewritten cover, covers
                // and price keys.
                mIntent.putExtra("store", MyGson.toJson(item));
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });
        storeAdapter.notifyDataSetChanged();
        // Each page has its own cache entry; for example, page 2 reads the key
        // CACHE_STORE_RECOMMEND followed by "2".
        String history = mCache.getAsString(Constants.CACHE_STORE_RECOMMEND+page);

        // With nothing cached, the grid stays empty until the server replies.
        if (history!=null){
            storeDatas.addAll(MyGson.fromJsonLinkedList(history));
            storeAdapter.notifyDataSetChanged();
        }
        getStoreRecommend();
    }

    /* 处理刷新定位 */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage: ");
            // Only a message whose what is 9236 reloads the list; any other message is just
            // logged.
            if (msg.what == 9236){
                Log.e(TAG, "handleMessage: 定位消息");
                getStoreRecommend();
            }

        }
    };

    public void getStoreRecommend() {
        // Without a known location, the request sends 0.0 for both coordinates.
        LatLng location = mBaseApplication.getLocation();
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete:商家推荐 " + result);
                try {
                    Result serviceResult = MyGson.fromJson(result, Result.class);
                    // Only code 0 changes anything; any other code leaves the list, grid and cache
                    // as they are.
                    if (serviceResult.getCode() == 0) {
                        List<Map> storeRecommend = (List<Map>) serviceResult.getData();
                        // The list is cleared rather than appended to, because each request
                        // returns the whole page.
                        storeDatas.clear();
                        for (Map store : storeRecommend) {
                            List<Map> thumbnails = new ArrayList<>();
                            // cover arrives as a JSON string of a list of maps; when it is
                            // missing, thumbnails stays an empty list.
                            if (store.get("cover") != null) {
                                thumbnails = MyGson.fromJsonList(store.get("cover").toString());
                            }
                            // covers keeps the raw cover string, or an empty string when there is
                            // none.
                            store.put("covers", store.get("cover") != null ? store.get("cover").toString() : "");
                            // cover becomes the url of the first thumbnail: a list whose first map
                            // has url "a.jpg" gives "a.jpg", and an empty or missing list gives
                            // "".
                            store.put("cover", thumbnails.size() > 0 ? thumbnails.get(0).get("url") : "");
                            // Every recommended store from the server gets a price of 0.
                            store.put("price", 0);
                        }
                        storeDatas.addAll(storeRecommend);
                        storeAdapter.notifyDataSetChanged();

                        // The cache keeps the rewritten maps, so cached rows already hold the url
                        // form of cover when they are shown at start.
                        mCache.put(Constants.CACHE_STORE_RECOMMEND+page, MyGson.toJson(storeDatas));
                    }
                } catch (Exception e) {
                    // A parse or cast failure is only printed.
                    e.printStackTrace();
                }
            }

            // Cancellation and failure are only logged, so whatever the grid already shows, cached
            // rows included, stays.
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");

            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");

            }
        }, httpTaskHelper);

        // Arguments are positional: longitude comes before latitude, and the second-to-last
        // value is the number of rows before this page (6 a page), from which the page is asked.
        taskHandler.execute(1,
                "",
                "",
                "",
                "",
                location == null ? 0.0 : location.longitude,
                location == null ? 0.0 : location.latitude,
                1, "", "", (page - 1) * 6, 6);
    }


}
