/*
 * Shows a two-column grid of shop products that can be searched by name, filtered by type and
 * sorted, with pull-to-refresh and load-more. The filter fields name, group and the four sort
 * flags are shared state. The header bar, the filter popup (through handler messages) and the
 * search key all change them and then call httpData. httpData sends them with a start position and
 * then replaces or extends goodDatas. The last first page received is cached and shown on the next
 * start before the network reply arrives, and a separate request fills the popup's type list once
 * at creation.
 */
package com.vellavex.app.activity.store;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.good.GoodAdapter;
import com.vellavex.app.config.BaseActivity;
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

public class GoodsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {

  /**
   * Adapter over goodDatas; the list is changed in place and the adapter is notified, never given
   * a new list.
   */
  private GoodAdapter goodListAdaper;
  private GoodsPopupWindow goodsPopupWindow;
  private String TAG = this.getClass().getSimpleName();
  @BindView(R.id.parent)
  RelativeLayout parent;
  @BindView(R.id.topbar)
  QMUITopBarLayout mTopBar;
  @BindView(R.id.none_data)
  RelativeLayout noneData;
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;
  @BindView(R.id.goods_list_view)
  RecyclerView goodListView;
  /**
   * Search text, copied from keyEditor on each change; empty means no name filter.
   */
  private String name = "";
  /**
   * Type filter, taken from the launching intent's "group" extra or from the popup; empty means
   * all types.
   */
  private String group = "";
  /**
   * Sort flags: a sort choice in the popup sets one of them to "1" and the others to empty.
   */
  private String sortPrice = "";
  private String sortRecommend = "";
  private String sortSale = "";
  private String sortTime = "";
  private Intent mIntent;
  private View headerView;
  private TextView itemType;
  private TextView itemOrder;
  private boolean rootViewInit = false;
  private View rootView;
  /**
   * Whether the next httpData call reloads from the start (true) or appends a further page
   * (false); httpData reads it once and captures the value.
   */
  private boolean pullFlag = true;
  /**
   * Incremented for every list request; only the newest request's response changes the list.
   */
  private int requestSeq = 0;
  /**
   * Items shown by the grid, in the order the server returned them; the item click reads each
   * map's "serial" entry.
   */
  private LinkedList<Map> goodDatas = new LinkedList<>();
  /**
   * App-wide cache holding the JSON of the last first page.
   */
  private ACache mCache = MyApplication.mApp.mCache;
  private EditText keyEditor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are bound on the inflated view before it becomes the content view, so the fields are
    // ready for the init methods.
    View view = LayoutInflater.from(this).inflate(R.layout.activity_goods, null);
    ButterKnife.bind(this, view);
    setContentView(view);
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    // initHeaderView must run before initTopBar, which adds the header to the top bar. initView
    // must run before httpData and httpTypeData, whose callbacks use the adapter and popup it
    // creates.
    initHeaderView();
    initTopBar();
    initView();
    httpData();
    httpTypeData();
  }

  public void initView() {
    String group = getIntent().getStringExtra("group");
    this.group = group;
    if (group == null) {
      this.group = "";
    }
    // The popup reports the user's choices back through handler messages.
    goodsPopupWindow = new GoodsPopupWindow(this, handler);
    goodListView.setHasFixedSize(true);
    goodListView.addItemDecoration(new GrideViewItemDecoration(5));
    goodListView.setLayoutManager(new GridLayoutManager(this, 2));
    goodListAdaper = new GoodAdapter(this, goodDatas, 0);
    goodListView.setAdapter(goodListAdaper);
    goodListAdaper.setOnItemClickListener(new GoodAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        mIntent = new Intent(GoodsActivity.this, GoodShowActivity.class);
        // Opens the product detail screen, passing the item's serial as the "good" extra.
        mIntent.putExtra("good", goodDatas.get(position).get("serial").toString());
        ToolsUtil.showActivity(GoodsActivity.this, mIntent);
      }
    });
    // Cached items are shown at once; a later refresh clears them before adding the server list.
    String cacheGoodDatas = mCache.getAsString(Constants.CACHE_SHOP_GOODS);
    if (cacheGoodDatas != null) {
      goodDatas.addAll(MyGson.fromJsonLinkedList(cacheGoodDatas));
      goodListAdaper.notifyDataSetChanged();
    }
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadMoreListener(this);
  }

  private void initHeaderView() {
    headerView = LayoutInflater.from(this).inflate(R.layout.popup_store_tools, null);
    // The header reuses the popup's tool layout, with a transparent background so that it sits on
    // the top bar.
    headerView.findViewById(R.id.parent).setBackground(new ColorDrawable(Color.TRANSPARENT));
    itemType = headerView.findViewById(R.id.item_type);
    itemType.setOnClickListener(this);
    itemOrder = headerView.findViewById(R.id.item_order);
    itemOrder.setOnClickListener(this);
    headerView.findViewById(R.id.item_reset).setOnClickListener(this);
    headerView.findViewById(R.id.item_confirm).setOnClickListener(this);
    keyEditor = headerView.findViewById(R.id.item_key);
    // Text changes only update name; a search runs on the keyboard's search action.
    keyEditor.addTextChangedListener(this);
    keyEditor.setOnEditorActionListener(this);
  }

  private void initTopBar() {
    mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.colorBg));
    mTopBar.addView(headerView);
  }


  /**
   * Highlights the tab at position (0 type, 1 order) and switches the popup to that page. It then
   * toggles the popup, so a tap while the popup shows closes it, whichever tab was tapped.
   */
  private void showPopup(int position) {
    itemType.setTextColor(getResources().getColor(position == 0 ? R.color.colorPrimary : R.color.colorTextBrief));
    itemOrder.setTextColor(getResources().getColor(position == 1 ? R.color.colorPrimary : R.color.colorTextBrief));
    goodsPopupWindow.changType(position);
    if (!goodsPopupWindow.isShowing()) {
      goodsPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    } else {
      goodsPopupWindow.dismiss();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.item_confirm:
        // Reloads from the first page with the current filters.
        pullFlag = true;
        httpData();
        break;
      case R.id.item_order:
        showPopup(1);
        break;
      case R.id.item_reset:
        // Reset clears only the type filter; the name and the sort flags stay as they are.
        group = "";
        pullFlag = true;
        httpData();
        break;
      case R.id.item_type:
        showPopup(0);
        break;
    }
  }


  /**
   * Receives the popup's choices; every message forces the next request to start from the first
   * page.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Log.e(TAG, "handleMessage: 重新请求数据！" + msg);
      pullFlag = true;
      switch (msg.what) {
        // type filter chosen in the popup
        case 8125:
          // A new type clears all sort flags before that type is loaded.
          sortPrice = "";
          sortRecommend = "";
          sortSale = "";
          sortTime = "";
          group = msg.getData().get("type").toString();
          httpData();
          break;
        // sort order chosen in the popup
        case 8124:
          String order = msg.getData().get("order").toString();
          // Each known order value sets exactly one sort flag; an unknown value leaves the flags
          // unchanged but still triggers a reload.
          switch (order) {
            default:
              break;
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
          }
          Log.e(TAG, "handleMessageSort: " + msg.getData().get("order").toString());
          httpData();
          break;
      }
    }
  };


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Log.e(TAG, "onTextChanged: " + s);
    // Keeps name equal to the full editor text, so clearing the box removes the name filter at the
    // next request.
    name = s.toString();
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      pullFlag = true;
      // An empty search sends no request.
      if (name.length() > 0) {
        httpData();
      }
    }
    // Returning false lets the editor's default action handling continue.
    return false;
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    pullFlag = true;
    httpData();
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Load-more appends, so the request starts after the items already held.
    pullFlag = false;
    httpData();
  }

  /**
   * On a reload, the empty-state view appears only when no items are held; on load-more it is left
   * unchanged.
   */
  public void finishRefreh(boolean pull) {
    if (pull) {
      noneData.setVisibility(goodDatas.size() > 0 ? View.GONE : View.VISIBLE);
      refreshLayout.finishRefresh();
    } else {
      refreshLayout.finishLoadMore();
    }
  }

  public void httpData() {
    HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_SHOP_PRODUCT_LIST);
    // pull and seq are captured now because pullFlag and requestSeq may change before the reply
    // arrives.
    final boolean pull = pullFlag;
    // Example: a refresh takes seq 5 and a load-more then takes 6. When the refresh reply arrives,
    // 5 != 6, so it is ignored and only the load-more reply changes the list.
    final int seq = ++requestSeq;
    AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
      @Override
      public void OnTaskBegin() {
        Log.e(TAG, "OnTaskBegin: ");
      }

      @Override
      public void OnTaskComplete(String result) {
        Log.e(TAG, "OnTaskComplete: " + result);
        Result restResult = null;
        try {
          restResult = MyGson.fromJson(result, Result.class);
          // A reply is applied only if it succeeds and no newer list request has started; a stale
          // reply still stops the indicator in finally.
          if (restResult.getCode() == 0 && seq == requestSeq) {
            if (pull)
              goodDatas.clear();
            List<Map> datas = (List<Map>) restResult.getData();
            goodDatas.addAll(datas);
            goodListAdaper.notifyDataSetChanged();
            // Only first pages are cached, so the cache holds what a fresh start would show.
            if (pull)
              mCache.put(Constants.CACHE_SHOP_GOODS, MyGson.toJson(datas));
          }
        } catch (Exception e) {
          // A reply that fails to parse is logged, and the list stays as it was.
          e.printStackTrace();
        } finally {
          // Runs whether the reply was applied, skipped or failed to parse, so the refresh or
          // load-more indicator stops.
          finishRefreh(pull);
        }
      }

      @Override
      public void OnTaskCancle() {
        Log.e(TAG, "OnTaskCancle: ");
        finishRefreh(pull);
      }

      @Override
      public void OnTaskFailed() {
        Log.e(TAG, "OnTaskFailed: ");
        finishRefreh(pull);
      }
    }, httpTaskHelper);

    // Filters are passed by position. The eighth argument is 0 on a reload and the number of items
    // held on load-more, so with 30 items loaded it is 30, followed by a fixed 15.
    handler.execute(name, group, sortPrice, sortRecommend, sortSale, sortTime, "", pull ? 0 : goodDatas.size(), 15);
  }

  /**
   * Loads the product types for the popup's type page; cancellation and failure are only logged,
   * leaving the popup's types as they were.
   */
  public void httpTypeData() {
    HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_SHOP_PRODUCT_TYPE);
    AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
      @Override
      public void OnTaskBegin() {
        Log.e(TAG, "OnTaskBegin: ");
      }

      @Override
      public void OnTaskComplete(String result) {
        Log.e(TAG, "OnTaskComplete: " + result);
        Result restResult = null;
        try {
          restResult = MyGson.fromJson(result, Result.class);
          if (restResult.getCode() == 0) {
            List<Map> datas = (List<Map>) restResult.getData();
            goodsPopupWindow.updateTypeDatas(datas);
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
    }, httpTaskHelper);

    handler.execute("");
  }

}
