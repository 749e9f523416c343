/*
 * Lists the member's favorites in a pull-to-refresh list with four filter tabs, and lets a long
 * press remove one. onCreate binds views, builds the top bar and list, shows the cached unfiltered
 * first page, then calls httpData. Tab clicks set type and pullFlag, and pull gestures set
 * pullFlag. httpData's callback reads both fields to replace or append rows and to decide whether
 * to cache. A tap opens a screen chosen by the row's type field. A long press builds an
 * unsubscribe request with removeData and hands it to a confirmation dialog.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.adapter.AttendAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener{
	private String TAG = getClass().getSimpleName();
	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.attend_list_view)
	RecyclerView attendListView;
	private AttendAdapter attendAdaper;
	@BindView(R.id.allTitle)
	TextView allTitle;
	@BindView(R.id.goodTitle)
	TextView goodTitle;
	@BindView(R.id.topicTitle)
	TextView topicTitle;
	@BindView(R.id.storeTitle)
	TextView storeTitle;
	/**
	 * Not bound by ButterKnife but looked up in initView, so finishRefreh depends on initView
	 * having run.
	 */
	private RelativeLayout noneData;
	/**
	 * True makes the next response replace the rows; false appends them.
	 */
	private boolean pullFlag =true;
	/**
	 * Shared with the adapter, so it is mutated in place and never reassigned.
	 */
	private LinkedList<Map> attendDatas = new LinkedList<Map>();
	/**
	 * "" means all favorites. Any other value is sent as a filter and also turns caching off.
	 */
	private String type="";
	private ImageViewPopupWindow imageViewPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View vcontent = LayoutInflater.from(this).inflate(R.layout.activity_my_favorite, null);
		ButterKnife.bind(this, vcontent);
		setContentView(vcontent);
		QMUIStatusBarHelper.translucent(this);
		QMUIStatusBarHelper.setStatusBarDarkMode(this);
		initTopBar();
		initView();
		httpData();
	}
	
	private void initTopBar() {
		QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
			}
		});
		mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
		mTopBar.setTitle("我的收藏").setTextColor(getResources().getColor(R.color.colorWhite));
	}

	public void initView(){
		// Created first because the adapter takes the popup in its constructor.
		imageViewPopupWindow = new ImageViewPopupWindow(this);
		noneData = (RelativeLayout) findViewById(R.id.none_data);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		attendListView.setLayoutManager(new LinearLayoutManager(this));//设置布局
		attendAdaper = new AttendAdapter(this, attendDatas,imageViewPopupWindow);
		attendListView.setAdapter(attendAdaper);
		attendAdaper.setOnItemClickListener(new AttendAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				Map map = attendDatas.get(position);
				String labelType = map.get("type").toString();
				// Material rows use name as the title and append content to ARTICLE_ROOT_URL.
				if("material".equals(labelType)){//资料信息
					mIntent = new Intent(MyFavoriteActivity.this, QMUIWebActivity.class);
					mIntent.putExtra("title", map.get("name").toString());
					mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + map.get("content").toString());
				}else if("post".equals(labelType)){//专栏文件
					// Post rows carry JSON in content, which is parsed into a map that supplies
					// the title and URL path.
					Map nVeiwMap = MyGson.fromJson(map.get("content").toString());//文件转换
					mIntent = new Intent(MyFavoriteActivity.this, QMUIWebActivity.class);
					mIntent.putExtra("title", nVeiwMap.get("title").toString());
					mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + nVeiwMap.get("url").toString());
				}else if("store".equals(labelType)){//店铺
					mIntent = new Intent(MyFavoriteActivity.this, StoreHomeActivity.class);
					mIntent.putExtra("store", map.get("content").toString());
				}else if("topic".equals(labelType)){//话题
					mIntent = new Intent(MyFavoriteActivity.this, TopicShowActivity.class);
					mIntent.putExtra("topic", map.get("content").toString());
				}else if("good".equals(labelType)){//商品
					mIntent = new Intent(MyFavoriteActivity.this, GoodShowActivity.class);
					mIntent.putExtra("good", map.get("objSerial").toString());
				}
				ToolsUtil.showActivity(activity, mIntent);
			}
		});
		attendAdaper.setOnItemLongClickListener(new AttendAdapter.OnItemLongClickListener() {
			@Override
			public void onClick(int position) {
				Map map = attendDatas.get(position);
				// removeData runs here, when the dialog is built, so the request captures this row
				// now; objSerial is passed alongside it.
				ToolsUtil.showMessageNegativeDialog(activity,removeData(position),map.get("objSerial").toString());
			}
		});
		// One key serves every tab, because only the unfiltered first page is ever written.
		String cacheJson = mCache.getAsString(Constants.CACHE_FAVORITE);
		if (cacheJson != null) {
			attendDatas.addAll(MyGson.fromJsonLinkedList(cacheJson));//加载缓存资料
			attendAdaper.notifyDataSetChanged();
		}
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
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
		if (pullFlag) {
			// The empty view is updated only in replace mode, including after a removal.
			noneData.setVisibility(attendDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	@OnClick(R.id.allTitle)
	public void onAllClick(View view){
		allTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
		goodTitle.setTextColor(getResources().getColor(R.color.colorText));
		topicTitle.setTextColor(getResources().getColor(R.color.colorText));
		storeTitle.setTextColor(getResources().getColor(R.color.colorText));
		// The empty string selects all favorites and is also the value that lets the response be
		// cached.
		type="";
		pullFlag = true;
		httpData();
	}
	@OnClick(R.id.goodTitle)
	public void onNewsClick(View view){
		allTitle.setTextColor(getResources().getColor(R.color.colorText));
		goodTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
		topicTitle.setTextColor(getResources().getColor(R.color.colorText));
		storeTitle.setTextColor(getResources().getColor(R.color.colorText));
		// Sends "good" as the filter and restarts from the first page.
		type="good";
		pullFlag = true;
		httpData();
	}
	@OnClick(R.id.topicTitle)
	public void onTopicClick(View view){
		allTitle.setTextColor(getResources().getColor(R.color.colorText));
		goodTitle.setTextColor(getResources().getColor(R.color.colorText));
		topicTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
		storeTitle.setTextColor(getResources().getColor(R.color.colorText));
		type="topic";
		pullFlag = true;
		httpData();
	}
	@OnClick(R.id.storeTitle)
	public void onQaClick(View view){
		allTitle.setTextColor(getResources().getColor(R.color.colorText));
		goodTitle.setTextColor(getResources().getColor(R.color.colorText));
		topicTitle.setTextColor(getResources().getColor(R.color.colorText));
		storeTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
		type="store";
		pullFlag = true;
		httpData();
	}
	public void httpData(){
		HttpTaskHelperImpl httpTaskImpl = new HttpTaskHelperImpl(HttpConfig.GET_FAVORITE);
		AsyncTaskHandler asyncTskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String jsonStr) {
				Log.e(TAG, "我的收藏 "+jsonStr);
				try {
					Result result= MyGson.fromJson(jsonStr, Result.class);
					if(result.getCode()==0){
						if (pullFlag){
							attendDatas.clear();
						}
						List<Map> attendsList= ((List<Map>)result.getData());
						attendDatas.addAll(attendsList);
						attendAdaper.notifyDataSetChanged();
						/**添加缓存文件*/
						if(pullFlag&&"".equals(type)){
							mCache.put(Constants.CACHE_FAVORITE,MyGson.toJson(attendsList));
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
			public void OnTaskFailed() {
				Log.e(TAG, "OnTaskFailed: ");
				finishRefreh();
			}
		}, httpTaskImpl);
		// Sends type, then 0 or the loaded count, then 15. For example, with 15 rows loaded, a
		// load more sends 15.
		asyncTskHandler.execute(type,!pullFlag ? attendDatas.size(): 0, 15);
	}
	
	/**
	 * 取消收藏请求
	 * @param position
	 */
	public AsyncTaskHandler removeData(final int position) {
		// The row is captured when the handler is built and later removed by equality, so shifted
		// positions don't change which entry goes. If a refresh replaced the list meanwhile,
		// remove finds nothing.
		final Map item = attendDatas.get(position);
		HttpTaskHelperImpl httpTaskImpl = new HttpTaskHelperImpl(HttpConfig.SUB_UNSUBSCRIBE);
		AsyncTaskHandler asyncTskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String jsonStr) {
				try {
					Log.e(TAG,"删除收藏请求结果:" + jsonStr);
					Result result = MyGson.fromJson(jsonStr, Result.class);
					// The server message is toasted whatever the result code.
					DisplayToast(result.getMessage());
					if(result.getCode()==0){
						attendDatas.remove(item);
						attendAdaper.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Re-checks the empty view, which appears after the last favorite is removed
					// while pullFlag is true.
					finishRefreh();
				}
			}

			@Override
			public void OnTaskCancle() {
				// Cancel and failure only log; the list and the indicator are left as they are.
				Log.e(TAG, "OnTaskCancle: ");
			}

			@Override
			public void OnTaskFailed() {
				Log.e(TAG, "OnTaskFailed: ");
			}
		}, httpTaskImpl);
		// Returned without being executed; the receiver decides when to start it.
		return asyncTskHandler;
	}
}
