/*
 * Shows the user's orders in a refreshable list, filtered by a category (type) and a
 * comma-separated status set (state). Rows come from the server in pages, and the first page is
 * cached per category. Category tabs and status tabs reset the list and refetch. Pull-to-refresh
 * and load-more both go through httpData, and pullFlag decides whether a reply replaces or appends
 * rows and which indicator stops. Row actions open detail or refund screens, or build cancel,
 * delete and complete tasks for a confirmation dialog; on success those tasks edit the local row.
 * A separate path fetches a payment sign string and receives the payment result through mHandler.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.activity.store.GoodOrderShowActivity;
import com.vellavex.app.activity.store.address.RefundActivity;
import com.vellavex.app.adapter.OrderAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    private String TAG = getClass().getSimpleName();
    /**
     * True for a refresh from offset 0 and false for load-more. httpData reads it to pick the
     * offset. The reply handler reads it again when the reply arrives, to decide whether to clear
     * the list, write the cache and which indicator to stop.
     */
    private boolean pullFlag = true;
    /**
     * Rows shown by the adapter, which is built with this list. Every change here is followed by
     * notifyDataSetChanged.
     */
    private LinkedList<Map> recordDatas = new LinkedList<>();
    /**
     * Status filter sent with each request. It starts as states[0], the full set.
     */
    private String state = "1,2,3,4,5,6,7,8,9,10,11";
    /**
     * Category sent with each request and appended to the cache key. The category tabs replace it.
     */
    private String type = "goods";
    private OrderAdapter recordListAdaper;
    @BindView(R.id.top_menu)
    LinearLayout topMenu;
    /**
     * Children of top_menu in layout order. The clicked tab's index i selects states[i], so that
     * index must stay below the length of states.
     */
    private List<View> menus = new ArrayList<>();
    /**
     * Status filters by tab position. Index 0 is every status and the others are subsets; for
     * example, the fourth tab sends "6".
     */
    private String[] states = {"1,2,3,4,5,6,7,8,9,10,11", "1,2", "3,4,5", "6", "11"};

    @BindView(R.id.goods)
    TextView goodsView;
    @BindView(R.id.service)
    TextView serviceView;
    @BindView(R.id.topic)
    TextView topicView;
    @BindView(R.id.vip)
    TextView vipView;
    private PopupWindow reasonPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so ButterKnife can bind the fields against it before it
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_order, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        initView();
        // initView has to run before this request, because the reply handler writes through the
        // adapter that initView creates.
        httpData();
    }


    private void initTopBar() {
        QMUIAlphaImageButton backImageView = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the slide-out animation applies to this exit.
                OrderActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的订单").setTextColor(getResources().getColor(R.color.colorWhite));

    }

    public void initView() {
        noneData = findViewById(R.id.none_data);

        // Collects the status tabs so the click handlers can map a clicked view to its index.
        for (int i = 0; i < topMenu.getChildCount(); i++) {
            menus.add(topMenu.getChildAt(i));
        }
        recordListView.setHasFixedSize(true);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new OrderAdapter(this, recordDatas, 1);
        recordListView.setAdapter(recordListAdaper);
        // The adapter reports a row position and an action code. Any code other than 0, -1, 1 and
        // 2 does nothing.
        recordListAdaper.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, int type) {
                Map order = recordDatas.get(position);
                if (type == 0) {//查看
                    // Goods orders open the goods detail screen, and every other orderType opens
                    // OrderShowActivity. The whole row goes along as JSON under "order".
                    Class obj = "goods".equals(order.get("orderType").toString()) ? GoodOrderShowActivity.class : OrderShowActivity.class;
                    mIntent = new Intent(OrderActivity.this, obj);
                    mIntent.putExtra("order", MyGson.toJson(order));
                    ToolsUtil.showActivity(OrderActivity.this, mIntent);

                } else if (type == -1) {//取消或删除
                    // status is parsed through Float, so numeric text such as "1" or "1.0" both
                    // equal 1. Status 1 offers cancelling payment, and any other status offers
                    // deletion.
                    if (Float.valueOf(order.get("status").toString()) == 1) {
                        // cancelOrder, removeOrder and doneOrder return tasks that are built but
                        // not started here. The dialog receives the task together with the order's
                        // serial.
                        ToolsUtil.showNegativeDialog(OrderActivity.this, "是否取消支付？",
                                cancelOrder(position), order.get("serial").toString());
                    } else {
                        ToolsUtil.showNegativeDialog(OrderActivity.this, "是否删除我的订单？",
                                removeOrder(position), order.get("serial").toString());
                    }


                } else if (type == 1) {//退款请求
                    mIntent = new Intent(OrderActivity.this, RefundActivity.class);
                    // The refund screen gets only the serial, not the whole row.
                    mIntent.putExtra("order", order.get("serial").toString());
                    ToolsUtil.showActivity(OrderActivity.this, mIntent);

                } else if (type == 2) {//完成
                    ToolsUtil.showNegativeDialog(OrderActivity.this, "是否完成订单？",
                            doneOrder(position), order.get("serial").toString());
                }
            }
        });

        recordListAdaper.setOnItemPayClickListener(new OrderAdapter.OnItemPayClickListener() {
            @Override
            public void onClick(int position) {
                // The pay button opens OrderShowActivity with the full row, whatever the
                // orderType.
                mIntent = new Intent(OrderActivity.this, OrderShowActivity.class);
                mIntent.putExtra("order", MyGson.toJson(recordDatas.get(position)));
                ToolsUtil.showActivity(OrderActivity.this, mIntent);
            }
        });

        // Cached rows for the starting category are shown before the first reply arrives. The
        // refresh reply then clears and replaces them.
        String orders = mCache.getAsString(Constants.CACHE_ORDER + type);
        if (orders != null) {
            recordDatas.addAll(MyGson.fromJsonLinkedList(orders));
            recordListAdaper.notifyDataSetChanged();
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // pullFlag starts true, so this stops the refresh indicator and shows the empty view when
        // no cached rows were loaded.
        finishRefreh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at offset 0 and lets the reply replace the list.
        pullFlag = true;
        httpData();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more asks for rows after those already shown and lets the reply append them.
        pullFlag = false;
        httpData();
    }

    /**
     * Called however a request ends. The empty view is updated only on the refresh path, so an
     * empty load-more page leaves it as it was.
     */
    public void finishRefreh() {
        if (pullFlag) {
            noneData.setVisibility(recordDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @OnClick(R.id.vip)
    public void vipClick(View v) {
        // Switching category drops the old category's rows at once. It also resets to the full
        // status set and to refresh mode, so the next reply replaces rows rather than appending
        // them.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        // Four categories are sent as one comma-separated type, and the same string forms the
        // cache key.
        type = "vip,vaccine,checkup,doctor";
        pullFlag = true;
        state = states[0];

        goodsView.setTextColor(getResources().getColor(R.color.colorText));
        serviceView.setTextColor(getResources().getColor(R.color.colorText));
        topicView.setTextColor(getResources().getColor(R.color.colorText));
        vipView.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Cached rows for the new category fill the list until the reply arrives.
        String orders = mCache.getAsString(Constants.CACHE_ORDER + type);
        if (orders != null) {
            recordDatas.addAll(MyGson.fromJsonLinkedList(orders));
            recordListAdaper.notifyDataSetChanged();
        }
        httpData();
    }

    @OnClick(R.id.goods)
    public void goodsClick(View v) {
        // Same reset as vipClick, for the goods category.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        type = "goods";
        pullFlag = true;
        state = states[0];

        goodsView.setTextColor(getResources().getColor(R.color.colorPrimary));
        serviceView.setTextColor(getResources().getColor(R.color.colorText));
        topicView.setTextColor(getResources().getColor(R.color.colorText));
        vipView.setTextColor(getResources().getColor(R.color.colorText));

        String orders = mCache.getAsString(Constants.CACHE_ORDER + type);
        if (orders != null) {
            recordDatas.addAll(MyGson.fromJsonLinkedList(orders));
            recordListAdaper.notifyDataSetChanged();
        }
        httpData();
    }

    @OnClick(R.id.service)
    public void serviceClick(View v) {
        // Same reset as vipClick, for the service category.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        type = "service";
        pullFlag = true;
        state = states[0];
        goodsView.setTextColor(getResources().getColor(R.color.colorText));
        serviceView.setTextColor(getResources().getColor(R.color.colorPrimary));
        topicView.setTextColor(getResources().getColor(R.color.colorText));
        vipView.setTextColor(getResources().getColor(R.color.colorText));

        String orders = mCache.getAsString(Constants.CACHE_ORDER + type);
        if (orders != null) {
            recordDatas.addAll(MyGson.fromJsonLinkedList(orders));
            recordListAdaper.notifyDataSetChanged();
        }
        httpData();
    }

    @OnClick(R.id.topic)
    public void topicClick(View v) {
        // Same reset as vipClick, for the topic category.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        type = "topic";
        pullFlag = true;
        state = states[0];

        goodsView.setTextColor(getResources().getColor(R.color.colorText));
        serviceView.setTextColor(getResources().getColor(R.color.colorText));
        topicView.setTextColor(getResources().getColor(R.color.colorPrimary));
        vipView.setTextColor(getResources().getColor(R.color.colorText));

        String orders = mCache.getAsString(Constants.CACHE_ORDER + type);
        if (orders != null) {
            recordDatas.addAll(MyGson.fromJsonLinkedList(orders));
            recordListAdaper.notifyDataSetChanged();
        }
        httpData();
    }

    @OnClick(R.id.all)
    public void onAllClick(View view) {

        // Walks every status tab. The clicked tab sets state from its states entry, starts a
        // refresh and is highlighted, while the other tabs are greyed. This handler does not clear
        // the list first, but the reply still replaces it because pullFlag is set to true.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == view.getId()) {
                state = states[i];
                pullFlag = true;
                httpData();
                Log.e(TAG, "onClick: 看这里");
                // Each tab is a LinearLayout whose first child is its label TextView, so these
                // casts depend on that layout.
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorText));
            }
        }

    }

    @OnClick(R.id.pay)
    public void onPayClick(View view) {
        // The list is emptied while the filtered request is in flight.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == view.getId()) {
                state = states[i];
                pullFlag = true;
                httpData();
                Log.e(TAG, "onClick: 看这里");
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    }


    @OnClick(R.id.use)
    public void onUseClick(View view) {
        // Same flow as onPayClick. This tab's position in top_menu picks its states entry.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == view.getId()) {
                state = states[i];
                pullFlag = true;
                httpData();
                Log.e(TAG, "onClick: 看这里");
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    }

    @OnClick(R.id.done)
    public void onDoneClick(View view) {
        // Same flow as onPayClick. This tab's position in top_menu picks its states entry.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();

        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == view.getId()) {
                state = states[i];
                pullFlag = true;
                httpData();
                Log.e(TAG, "onClick: 看这里");
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    }


    @OnClick(R.id.close)
    public void onCloseClick(View view) {

        // Same flow as onPayClick. This tab's position in top_menu picks its states entry.
        recordDatas.clear();
        recordListAdaper.notifyDataSetChanged();
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getId() == view.getId()) {
                state = states[i];
                pullFlag = true;
                httpData();
                Log.e(TAG, "onClick: 看这里");
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                TextView orderTiem = (TextView) (((LinearLayout) menus.get(i)).getChildAt(0));
                orderTiem.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    }

    /**
     * 读取服务器订单数据
     */
    public void httpData() {
        // Each call builds a new helper and task for the orders endpoint.
        HttpTaskHelperImpl mHttpHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORDERS);
        final String reqType = type;
        AsyncTaskHandler mHttpTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    // A reply for a tab that is no longer selected is ignored.
                    if (!reqType.equals(type)) {
                        return;
                    }
                    Result resJson = MyGson.fromJson(result, Result.class);
                    // A code other than 0 leaves the list unchanged, and the finally block still
                    // stops the indicator.
                    if (resJson.getCode() == 0) {
                        // pullFlag is read when the reply arrives, not when the request was sent.
                        if (pullFlag) {
                            recordDatas.clear();
                        }

                        List<Map> datas = (List<Map>) resJson.getData();
                        // Each row gets a string serial, taken from mserial when serial is absent.
                        // If both are missing, toString throws, the catch logs it and none of this
                        // page is added.
                        for (Map order : datas) {

                            Object serial = order.get("serial");
                            if (serial == null) {
                                serial = order.get("mserial");
                            }
                            order.put("serial", serial.toString());
                        }
                        recordDatas.addAll(datas);
                        recordListAdaper.notifyDataSetChanged();
                        if (pullFlag) {
                            // Only refresh replies are cached, so the cache holds a category's
                            // first page.
                            mCache.put(Constants.CACHE_ORDER + type, MyGson.toJson(datas));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh();

            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, mHttpHelper);
        // Example: with 30 rows shown, load-more sends offset 30, while a refresh always sends 0.
        // The last argument is fixed at 15.
        int offset = pullFlag ? 0 : recordDatas.size();
        mHttpTask.execute(type, state, offset, 15);

    }

    /**
     * Builds an unstarted task for the cancel endpoint. The position is fixed when the dialog
     * opens. On success, that row is marked status 11, the value the last status tab filters on,
     * and redrawn without a refetch.
     */
    public AsyncTaskHandler cancelOrder( final int position){
        HttpTaskHelperImpl mCancelHelper = new HttpTaskHelperImpl(HttpConfig.CANCEL_ORDER);
        AsyncTaskHandler mCancelTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                // Only failure shows a toast here. A non-zero code leaves the row unchanged and
                // says nothing.
                DisplayToast("数据加载失败");
            }

            @Override
            public void OnTaskCancle() {
            }

            @Override
            public void OnTaskBegin() {
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "获取取消支付结果:" + result);
                    Result resJson = MyGson.fromJson(result, Result.class);
                    if (resJson.getCode() == 0) {
                        DisplayToast("取消支付成功！");
                        recordDatas.get(position).put("status", 11);
                        recordListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mCancelHelper);
        return mCancelTask;
    }

    public AsyncTaskHandler removeOrder(final int position){
        // The row is taken now, not looked up when the reply arrives. LinkedList.remove(Object)
        // compares by equals, so the first row whose map contents equal it is the one removed.
        final Map item = recordDatas.get(position);
        HttpTaskHelperImpl mRemoveHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_ORDER);
        AsyncTaskHandler mRemoveTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除订单请求结果:" + result);
                    Result resJson = MyGson.fromJson(result, Result.class);
                    if (resJson.getCode() == 0) {
                        // The row taken when the dialog was opened is removed, even after a reload.
                        recordDatas.remove(item);
                        recordListAdaper.notifyDataSetChanged();
                        DisplayToast("删除我的订单成功！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mRemoveHelper);
        return mRemoveTask;
    }

    /**
     * Builds an unstarted task for the done endpoint. On success, the row at position gets status
     * 6, matching the fourth status tab, and is redrawn locally.
     */
    public AsyncTaskHandler doneOrder(final int position) {
        HttpTaskHelperImpl mDoneHelper = new HttpTaskHelperImpl(HttpConfig.DONE_ORDER);
        AsyncTaskHandler mDoneTask = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "完成订单请求结果:" + result);
                    Result resJson = MyGson.fromJson(result, Result.class);
                    if (resJson.getCode() == 0) {
                        recordDatas.get(position).put("status", 6);
                        recordListAdaper.notifyDataSetChanged();
                        DisplayToast("完成我的订单成功！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mDoneHelper);
        return mDoneTask;
    }


    /**
     * Fetches a sign string for orderSN. When the code is 0, it hands the data to AliPay.pay
     * together with mHandler, so the payment result comes back as a message. Errors from building
     * or executing the task are caught and logged.
     */
    public void httpAliPaySign(final String orderSN) {
        try {
            HttpTaskHelperImpl mSignHelper = new HttpTaskHelperImpl(HttpConfig.PAY_ALI);
            new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取阿里支付结果:" + result);
                        Result resJson = MyGson.fromJson(result, Result.class);
                        if (resJson.getCode() == 0) {
                            AliPay.pay(OrderActivity.this, resJson.getData().toString(), mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mSignHelper).execute(orderSN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument during field initialization, so it handles messages on the
     * thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 2067 is handled, and its obj is read as a string map. When
            // resultStatus equals "4000", the memo is shown as a toast; other statuses are only
            // logged.
            switch (msg.what) {
                case 2067:
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    Log.e(TAG, "handleMessage: 我进行了支付：" + MyGson.toJson(msg.obj));
                    // 这里面包括显示支付结果
                    if ("4000".equals(resultMap.get("resultStatus").toString())) {
                        DisplayToast("" + resultMap.get("memo").toString());
                    }
                    break;
            }
        }
    };


}
