/*
 * Shows a searchable, filterable list of stores in a pull-to-refresh RecyclerView, and tapping a
 * row opens that store's detail screen. The filter state (name, type, sort, catlog) lives in
 * fields. The header search box, the StorePopupWindow (through the Handler) and the reset and
 * confirm buttons change those fields before calling httpData. Each request captures pullFlag and
 * a sequence number, so its response either replaces the list from offset 0 or appends a page, and
 * only the newest response changes the list. The first page for each catlog is cached and shown at
 * startup before the network answers.
 */
package com.vellavex.app.activity.service;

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
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.StoreAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.StorePopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 门店信息列表视图
 */
public class StoreActivity extends BaseActivity implements OnRefreshListener,
		OnLoadMoreListener,
		OnClickListener,
		TextWatcher,
		OnEditorActionListener{

	@BindView(R.id.parent)
	RelativeLayout parent;

	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;

	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;

	@BindView(R.id.store_list_view)
	RecyclerView storeListView;

	@BindView(R.id.none_data)
	RelativeLayout noneData;
	
	private String TAG = this.getClass().getSimpleName();
	private StoreAdapter storeListAdaper;
	
	/**
	 * True means replace the list from offset 0; false means append the next page. Each response
	 * uses the value from when its request was sent.
	 */
	private boolean pullFlag = true;
	/**
	 * Incremented for every list request; only the newest request's response changes the list.
	 */
	private int requestSeq = 0;
	/**
	 * Shared with StoreAdapter, which reads this same list, so it is changed in place and followed
	 * by notifyDataSetChanged rather than replaced with a new list.
	 */
	private LinkedList<Map> storeDatas = new LinkedList<>();
	private LinkedList<Map> typeDatas = new LinkedList<>();
	private LinkedList<Map> orderDatas = new LinkedList<>();
	
	/**
	 * Search text, updated on every keystroke but sent only when httpData runs.
	 */
	private String name = "";
	private String type = "";
	/**
	 * A sort of "1" or "0" sets one of two flag arguments in httpData; any other value sends
	 * neither flag.
	 */
	private String sort = "";
	/**
	 * Category id, read from the launching intent and changeable from the popup; it is also part
	 * of the cache key.
	 */
	private int catlog = 0;

	private StorePopupWindow storePopupWindow;
	
	private View headerView;
	private TextView itemType;
	private TextView itemOrder;
	private EditText keyEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View wrapView = LayoutInflater.from(this).inflate(R.layout.activity_store, null);
		ButterKnife.bind(this, wrapView);
		setContentView(wrapView);
		QMUIStatusBarHelper.translucent(this);
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		initHeaderView();
		initTopBar();
		initView();
		httpTypeData();
		httpData();
	}
	
	private void initHeaderView() {
		// The header is the popup_store_tools layout with a transparent background; its buttons
		// and search box all report back to this activity.
		headerView = LayoutInflater.from(this).inflate(R.layout.popup_store_tools, null);
		View parent = headerView.findViewById(R.id.parent);
		parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
		headerView.findViewById(R.id.tool_left).setOnClickListener(this);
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
		mTopBar.updateBottomSeparatorColor(this.getResources().getColor(R.color.colorBg));
		mTopBar.addView(headerView);
	}
	
	/**
	 * 初始化操作
	 */
	private void initView()
	{
		// Without the extra, catlog is 0, which both filters the request and selects the cache
		// key.
		catlog = getIntent().getIntExtra("catlog", 0);
		// The popup posts the user's choices back through handler, which is set when the field is
		// initialized, so it already exists here.
		storePopupWindow = new StorePopupWindow(this, handler);
		storeListView.setLayoutManager(new LinearLayoutManager(this));
		storeListAdaper = new StoreAdapter(this, storeDatas);
		storeListView.setAdapter(storeListAdaper);
		storeListAdaper.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The tapped row's map is serialized to JSON and passed as the "store" extra.
				Map item = storeDatas.get(position);
				mIntent = new Intent(StoreActivity.this, StoreHomeActivity.class);
				mIntent.putExtra("store", MyGson.toJson(item));
				ToolsUtil.showActivity(StoreActivity.this, mIntent);
			}
		});
		
		/** 尝试读取缓存数据 */
		String result = mCache.getAsString(Constants.CACHE_STORE_MODULE + catlog);
		// A first page cached by an earlier successful refresh of this catlog is shown at once;
		// the network response replaces it later.
		if (result != null) {
			storeDatas.addAll(MyGson.fromJsonLinkedList(result));
			storeListAdaper.notifyDataSetChanged();
		}

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// pullFlag is still true here, so this shows the empty view only when the cache gave no
		// rows, and it ends any refresh state.
		finishRefreh();
	}
	
	private void showPopup(int index) {
		// Index 0 is the type tab and 1 is the order tab; the chosen tab is highlighted before the
		// popup switches to that list. A tap while the popup is open closes it, whichever tab was
		// tapped.
		itemType.setTextColor(getResources().getColor(index == 0 ? R.color.colorPrimary : R.color.colorTextBrief));
		itemOrder.setTextColor(getResources().getColor(index == 1 ? R.color.colorPrimary : R.color.colorTextBrief));
		storePopupWindow.changType(index);
		if (!storePopupWindow.isShowing()) {
			storePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
		} else {
			storePopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tool_left:
				finish();
				break;
			case R.id.item_order:
				showPopup(1);
				break;
			case R.id.item_type:
				showPopup(0);
				break;
			case R.id.item_reset:
				// Reset clears only the type; name, sort and catlog keep their values.
				type = "";
				pullFlag = true;
				httpData();
				break;
			case R.id.item_confirm:
				pullFlag = true;
				httpData();
				break;
			default:
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.e(TAG, "onTextChanged: " + s);
		// Typing only records the text; a request waits for the search key or the confirm button.
		name = s.toString();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			pullFlag = true;
			httpData();
		}
		// Returning false lets the editor's default action handling still run.
		return false;
	}

	/** 接收弹窗选择的排序(8124)或类型(8125)，重新请求数据 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e(TAG, "handleMessage: 重新请求数据！" + msg);
			switch (msg.what) {
				case 8124:
					sort = msg.getData().get("order").toString();
					pullFlag = true;
					httpData();
					break;
				case 8125:
					type = msg.getData().get("type").toString();
					// An empty catlog value keeps the current category; any other value is parsed
					// as an int.
					if (!"".equals(msg.getData().get("catlog"))) catlog = Integer.valueOf(msg.getData().get("catlog").toString());
					pullFlag = true;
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
		// An append sends the current row count as the offset in httpData.
		pullFlag = false;
		httpData();
	}

	public void finishRefreh() {
		finishRefreh(pullFlag);
	}

	/**
	 * A pull sets the empty-data view from the list size and ends the refresh animation; an append
	 * only ends the load-more animation.
	 */
	private void finishRefreh(boolean pull) {
		if (pull) {
			noneData.setVisibility(storeDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}
	
	public void httpData() {
		Log.e(TAG, "重新请求数据: " + sort + " " + type + " " + name);
		// When no location is known, 0.0 is sent for both coordinates.
		LatLng latLng = mBaseApplication.getLocation();
		HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
		// Both values are copied into finals so the callbacks act for their own request even if
		// pullFlag or requestSeq changes before the response arrives.
		final boolean pull = pullFlag;
		final int seq = ++requestSeq;
		/** Handler回调，结合HttpTaskHelper进行Http请求操作 */
		AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			/** Task请求开始前操作。 */
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			/** Task请求完成的简单处理。 */
			@Override
			public void OnTaskComplete(String result) {
				Log.e(TAG, "OnTaskComplete: " + result);
				try {
					Result mResult = MyGson.fromJson(result, Result.class);
					// A stale response leaves the list alone but still reaches finally. For
					// example, a refresh sends seq 4 and a confirm then sends seq 5; if 4 answers
					// after 5 was sent, requestSeq is 5 and the rows from 4 are dropped.
					if (mResult.getCode() == 0 && seq == requestSeq) {
						List<Map> datas = (List<Map>) mResult.getData();
						for(Map map : datas) {
							// Each row gets its cover copied as a string under "covers"; a row
							// without "cover" throws, and the catch then drops the whole page.
							map.put("covers", map.get("cover").toString());
						}
						if (pull) {
							storeDatas.clear();
						}
						storeDatas.addAll(datas);
						storeListAdaper.notifyDataSetChanged();
						/** 尝试写缓存操作 */
						if (pull) {
							// Only this response's page is cached, not the accumulated list, under
							// the catlog current at response time.
							mCache.put(Constants.CACHE_STORE_MODULE + catlog, MyGson.toJson(datas));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether parsing succeeded, failed or was stale, so the indicator for
					// this request's mode stops in every case.
					finishRefreh(pull);
				}
			}

			/** Task被取消后的处理。 */
			@Override
			public void OnTaskCancle() {
				Log.e(TAG, "OnTaskCancle: ");
				finishRefreh(pull);
			}

			/** Task中断或则异常后进行的处理。 */
			@Override
			public void OnTaskFailed() {
				Log.e(TAG, "OnTaskFailed: ");
				finishRefreh(pull);
			}
		}, httpTaskHelperImpl);
		// The arguments are positional: name, type, the two sort flags, longitude then latitude,
		// catlog, and second to last the offset. The offset is 0 for a refresh and the current row
		// count for a load-more, for example 30 when 30 rows are shown.
		asyncTaskHandler.execute("",
				name,
				type,
				sort.equals("1") ? 1 : "",
				sort.equals("0") ? 1 : "",
				latLng == null ? 0.0d : latLng.longitude,
				latLng == null ? 0.0d : latLng.latitude,
				1,
				catlog,
				"",
				pullFlag ? 0 : storeDatas.size(),
				15);
	}
	
	/**
	 * Fetches the service types once at startup and hands them to the popup's type list. Failure
	 * or cancellation leaves the popup unchanged and touches no refresh state.
	 */
	public void httpTypeData() {
		HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.GET_SERVICE_TYPE);
		/** Handler回调，结合HttpTaskHelper进行Http请求操作 */
		AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			/** Task请求开始前操作。 */
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			/** Task请求完成的简单处理。 */
			@Override
			public void OnTaskComplete(String result) {
				Log.e(TAG, "OnTaskComplete: " + result);
				try {
					Result mResult = MyGson.fromJson(result, Result.class);
					if (mResult.getCode() == 0) {
						List<Map> datas = (List<Map>) mResult.getData();
						storePopupWindow.updateTypeDatas(datas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/** Task被取消后的处理。 */
			@Override
			public void OnTaskCancle() {
				Log.e(TAG, "OnTaskCancle: ");
			}

			/** Task中断或则异常后进行的处理。 */
			@Override
			public void OnTaskFailed() {
				Log.e(TAG, "OnTaskFailed: ");
			}
		}, httpTaskHelperImpl);
		asyncTaskHandler.execute("");
	}
}
