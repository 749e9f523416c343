/*
 * Shows goods from the server in a two-column grid that can be refreshed and paged, under a top
 * bar with a search field, filter and sort tabs, and reset and confirm buttons. The current search
 * text, type and four sort flags are held in fields, and httpData sends them all with an offset.
 * pullFlag chooses between a first-page request (offset 0, replaces the list and caches it) and a
 * next-page request (offset is the current item count, appends). GoodsPopupWindow reports the
 * user's choices through the handler, and each choice restarts at the first page. onCreateView
 * does the setup once and starts the goods and type requests, showing the cached first page until
 * the network answers.
 */
package com.vellavex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.adapter.good.GoodAdapter;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GoodsPopupWindow;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

public class GoodsFragment extends QMUIFragment implements View.OnClickListener, TextWatcher, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.goods_list_view)
    RecyclerView goodListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private View rootView, headerView;
    private TextView itemType, itemOrder;
    private EditText keyEditor;
    private GoodsPopupWindow goodsPopupWindow;
    /**
     * name follows every keystroke in keyEditor; type is set by the popup's type message and
     * cleared by reset; both are sent unchanged as the first two request arguments.
     */
    private String name = "", type = "";
    /**
     * The order message sets at most one of these to "1" and clears the others, and the type
     * message clears all four.
     */
    private String sortPrice = "", sortRecommend = "", sortSale = "", sortTime = "";
    private GoodAdapter goodListAdaper;
    private Intent mIntent;
    /**
     * rootViewInit makes the setup in onCreateView run once; pullFlag true means the next httpData
     * call loads the first page, false means it loads the next page.
     */
    private boolean rootViewInit = false, pullFlag = true;
    // 商品列表数据
    private LinkedList<Map> goodDatas = new LinkedList<Map>();
    /**
     * App-wide cache; it holds the JSON of the last first page received so the grid can be filled
     * before the network answers.
     */
    private ACache mCache = MyApplication.mApp.mCache;

    @Override
    protected View onCreateView() {
        // The inflated view is kept and reused, so when the fragment view is created again the
        // list, header and state are not rebuilt.
        rootView = rootView == null ? LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goods, null) : rootView;
        ButterKnife.bind(this, rootView);
        Log.e(TAG, "onCreateView: 看看视图2" + rootViewInit);
        // After the first pass rootViewInit is true, so a reused root view skips the top bar
        // setup, listener setup and the two initial requests.
        if (rootView != null && !rootViewInit) {
            rootViewInit = !rootViewInit;
            QMUIStatusBarHelper.translucent(getActivity());
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
            initHeaderView();
            initTopBar();
            initView();
            httpData();
            httpTypeData();
        }
        return rootView;
    }


    /**
     * 初始化各共建
     */
    public void initView() {
        // The popup gets this fragment's handler, and its filter and sort choices come back as
        // messages 8124 and 8125.
        goodsPopupWindow = new GoodsPopupWindow(getActivity(), handler);
        goodListView.setHasFixedSize(true);
        goodListView.addItemDecoration(new GrideViewItemDecoration(5));
        goodListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodListAdaper = new GoodAdapter(getActivity(), goodDatas, 0);
        goodListView.setAdapter(goodListAdaper);
        goodListAdaper.setOnItemClickListener(new GoodAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mIntent = new Intent(getActivity(), GoodShowActivity.class);
                // Opens the detail screen with the tapped item's "serial" value converted to a
                // string.
                mIntent.putExtra("good", goodDatas.get(position).get("serial").toString());
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });
        // 取出缓存中商品数据
        String goodsCache = mCache.getAsString(Constants.CACHE_SHOP_GOODS);
        // No cache entry leaves the list empty until the first response; a first-page response
        // later clears whatever the cache supplied.
        if (goodsCache != null) {
            goodDatas.addAll(MyGson.fromJsonLinkedList(goodsCache));
            goodListAdaper.notifyDataSetChanged();
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initHeaderView() {
        // The popup's tool layout is reused as the header, given a transparent background and
        // added to the top bar, so its controls sit above the grid.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_store_tools, null);
        headerView.findViewById(R.id.parent).setBackground(new ColorDrawable(Color.TRANSPARENT));
        itemType = headerView.findViewById(R.id.item_type);
        itemType.setOnClickListener(this);
        itemOrder = headerView.findViewById(R.id.item_order);
        itemOrder.setOnClickListener(this);
        headerView.findViewById(R.id.item_reset).setOnClickListener(this);
        headerView.findViewById(R.id.item_confirm).setOnClickListener(this);
        keyEditor = headerView.findViewById(R.id.item_key);
        keyEditor.addTextChangedListener(this);
        keyEditor.setOnEditorActionListener(this);
    }

    private void initTopBar() {
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.colorBg));
        mTopBar.addView(headerView);
    }


    /**
     * 筛选点击
     *
     * @param type 0=筛选 1=排序
     */
    private void showPopup(int type) {
        // Highlights the tab that was pressed and dims the other one.
        itemType.setTextColor(getResources().getColor(type == 0 ? R.color.colorPrimary : R.color.colorTextBrief));
        itemOrder.setTextColor(getResources().getColor(type == 1 ? R.color.colorPrimary : R.color.colorTextBrief));
        goodsPopupWindow.changType(type);
        // changType runs first, so pressing either tab while the popup is open switches its
        // content and then closes it.
        if (!goodsPopupWindow.isShowing()) {
            goodsPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
        } else {
            goodsPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_type:
                showPopup(0);
                break;
            case R.id.item_order:
                showPopup(1);
                break;
            // Reset clears only the type; the search text and sort flags stay and are sent again
            // with the first-page request.
            case R.id.item_reset:
                type = "";
                pullFlag = true;
                httpData();
                break;
            case R.id.item_confirm:
                pullFlag = true;
                httpData();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only stores the text; a request is made later from the editor action or the confirm button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(TAG, "onTextChanged: " + s);
        name = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only action id 3 triggers a search, and an empty name does not, so clearing the field
        // and pressing the key does not reload the list; returning false leaves the key to the
        // editor's default handling.
        if (actionId == 3) {
            pullFlag = true;
            if (name.length() > 0) {
                httpData();
            }
        }
        return false;
    }

    /**
     * 顶部筛选栏点击事件
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage: 重新请求数据！" + msg);
            // Any message resets to the first page, even a what code that matches no case and so
            // starts no request.
            pullFlag = true;
            switch (msg.what) {
                case 8124:
                    Bundle dataOrder = msg.getData();
                    String orderType = dataOrder.get("order").toString();
                    // "0" sorts by sale, "1" by time and "2" by price; any other value keeps the
                    // previous flags but still reloads.
                    switch (orderType) {
                        case "0":
                            sortPrice = "";
                            sortRecommend = "";
                            sortSale = "1";
                            sortTime = "";
                            break;
                        case "1":
                            sortPrice = "";
                            sortRecommend = "";
                            sortSale = "";
                            sortTime = "1";
                            break;
                        case "2":
                            sortPrice = "1";
                            sortRecommend = "";
                            sortSale = "";
                            sortTime = "";
                            break;
                        default:
                            break;
                    }
                    Log.e(TAG, "handleMessageSort: " + orderType);
                    httpData();
                    break;
                case 8125:
                    Bundle dataType = msg.getData();
                    // Choosing a type drops every sort flag, so the list comes back in the
                    // server's default order for that type.
                    sortPrice = "";
                    sortRecommend = "";
                    sortSale = "";
                    sortTime = "";
                    type = dataType.get("type").toString();
                    httpData();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more asks for the page that starts after the items already shown.
        pullFlag = false;
        httpData();
    }

    /**
     * 上拉下拉加载
     */
    public void finishRefreh() {
        if (pullFlag) {
            // The empty placeholder is updated only after a first-page request, because a next
            // page that returns nothing should not hide the items already loaded.
            noneData.setVisibility(goodDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 请求商品列表
     */
    public void httpData() {
        // pullFlag is copied when the request starts, because a later refresh or load-more can
        // change it before this response arrives; the copy decides whether the list is cleared and
        // cached.
        final boolean firstPage = pullFlag;
        AsyncTaskHandler loadTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result backResult = MyGson.fromJson(result, Result.class);
                    // A non-zero code leaves the list and the cache unchanged, and the spinner
                    // still stops in finally.
                    if (backResult.getCode() == 0) {
                        if (firstPage) {
                            goodDatas.clear();
                        }
                        List<Map> backData = (List) backResult.getData();
                        goodDatas.addAll(backData);
                        goodListAdaper.notifyDataSetChanged();
                        if (firstPage) {
                            // Only first pages are cached, so the cache holds at most one page:
                            // the first page for the filters active at that time.
                            mCache.put(Constants.CACHE_SHOP_GOODS, MyGson.toJson(backData));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the refresh or load-more spinner stops even when parsing or
                    // casting the response throws.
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
        }, new HttpTaskHelperImpl(HttpConfig.GET_SHOP_PRODUCT_LIST));
        // Arguments are name, type, the four sort flags, an empty string, the offset and a page
        // size of 15; after two pages of 15 items a load-more sends offset 30.
        loadTask.execute(name, type, sortPrice, sortRecommend, sortSale, sortTime, "", pullFlag ? 0 : goodDatas.size(), 15);
    }

    /**
     * 请求商品类型列表
     */
    public void httpTypeData() {
        // Fetches the type list once at setup and passes it to the popup; failures are only logged
        // because no spinner is waiting on this request.
        AsyncTaskHandler loadTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result backResult = MyGson.fromJson(result, Result.class);
                    if (backResult.getCode() == 0) {
                        List<Map> backData = (List) backResult.getData();
                        goodsPopupWindow.updateTypeDatas(backData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, new HttpTaskHelperImpl(HttpConfig.GET_SHOP_PRODUCT_TYPE));
        loadTask.execute("");
    }
}
