/*
 * Shows the member's coupons in a pull-to-refresh list split into two tabs, unused (status 0) and
 * used (status 1). onCreate binds the layout, builds the top bar and list, fills the list from the
 * cached first page, then calls httpData. Tab clicks and pull gestures set status and pullFlag
 * before calling httpData. Its callback reads those same fields to decide whether to replace or
 * append rows and whether to cache. The complete, cancel and fail callbacks each end in
 * finishRefreh so the refresh indicator is released.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.vellavex.app.ClipBoardUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.CouponAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {
	private String TAG = getClass().getSimpleName();
	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.coupon_list_view)
	RecyclerView couponListView;
	/**
	 * Built over couponDatas, so the adapter shows that same list after each notifyDataSetChanged.
	 */
	private CouponAdapter couponListAdaper;
	@BindView(R.id.none_data)
	RelativeLayout noneData;
	@BindView(R.id.use)
	TextView use;
	@BindView(R.id.done)
	TextView done;
	@BindView(R.id.rule)
	TextView rule;
	
	/**
	 * 0 selects the unused tab and the CACHE_COUPON key, 1 the used tab and CACHE_COUPON_DONE. It
	 * is also sent as the first request argument.
	 */
	private int status=0;
	/**
	 * True means the next response replaces the rows (refresh or tab switch); false means it is
	 * appended (load more). It is read again in the callback and in finishRefreh.
	 */
	private boolean pullFlag =true;
	/**
	 * Never reassigned, only cleared and appended, because the adapter holds this exact list.
	 */
	private LinkedList<Map> couponDatas = new LinkedList<Map>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated by hand so ButterKnife can bind against vcontent before it becomes the content
		// view.
		View vcontent = LayoutInflater.from(this).inflate(R.layout.activity_my_coupon, null);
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
		Button rightButton=mTopBar.addRightTextButton("兑换",0);
		rightButton.setTextColor(getResources().getColor(R.color.colorWhite));
		rightButton.setTextSize(12);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIntent = new Intent(getBaseContext(), CouponExchangeActivity.class);
				ToolsUtil.showActivity(MyCouponActivity.this, mIntent);
			}
		});
		mTopBar.setTitle("我的礼券").setTextColor(getResources().getColor(R.color.colorWhite));
	}

	private void initView(){
		if (MyApplication.appConfig != null) {
			rule.setText(MyApplication.appConfig.getRules());//使用规则
		}
		couponListView.setLayoutManager(new LinearLayoutManager(this));//设置布局
		couponListAdaper = new CouponAdapter(this, couponDatas);
		couponListView.setAdapter(couponListAdaper);
		couponListAdaper.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				Map map = couponDatas.get(position);
				// Used entries ignore taps. Parsing the string as a float accepts both "1" and
				// "1.0".
				if(Float.valueOf(map.get("status").toString())==1)return;//兑换码已用
				// Type 0 copies the coupon number to the clipboard; any other type opens VIP
				// recharge.
				if(Float.valueOf(map.get("type").toString())==0){//优惠券
					// Cleared so an intent left from an earlier VIP tap is not passed on.
					mIntent= null;
					ClipBoardUtil.copy(map.get("number").toString());
					ToolsUtil.displayToast("复制成功！", getBaseContext());
				}else{//VIP
					mIntent = new Intent(getBaseContext(), VipRechargeActivity.class);
				}
				ToolsUtil.showActivity(MyCouponActivity.this, mIntent);
			}
		});
		// status is still 0 here, so only the unused tab's cache is loaded at startup.
		String cacheJson = mCache.getAsString(status==0?Constants.CACHE_COUPON:Constants.CACHE_COUPON_DONE);
		if (cacheJson != null) {
			couponDatas.addAll(MyGson.fromJsonLinkedList(cacheJson));//加载缓存资料
			couponListAdaper.notifyDataSetChanged();
		}
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// With pullFlag still true, this shows the empty view when the cache gave no rows.
		finishRefreh();
	}

	@OnClick(R.id.use)
	public void useClick(){
		use.setTextColor(getResources().getColor(R.color.colorPrimary));
		done.setTextColor(getResources().getColor(R.color.colorText));
		// Switching tab forces replace mode; the old tab's rows stay visible until the new
		// response clears them.
		status=0;
		pullFlag = true;
		httpData();
	}
	@OnClick(R.id.done)
	public void doneClick(){
		use.setTextColor(getResources().getColor(R.color.colorText));
		done.setTextColor(getResources().getColor(R.color.colorPrimary));
		status=1;
		pullFlag = true;
		httpData();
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
	/**
	 * The empty view is re-evaluated only after replace-mode requests; load more just ends the
	 * footer.
	 */
	public void finishRefreh(){
		if (pullFlag) {
			noneData.setVisibility(couponDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	public void httpData(){
		HttpTaskHelperImpl httpTaskImpl = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_COUPON);
		AsyncTaskHandler asyncTskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String jsonStr) {
				try {
					Result result= MyGson.fromJson(jsonStr, Result.class);
					// A non-zero code leaves the list unchanged.
					if(result.getCode()==0){
						if (pullFlag){
							couponDatas.clear();
						}
						// If data is not a list, the resulting exception is caught below.
						List<Map> couponsList= ((List<Map>)result.getData());
						couponDatas.addAll(couponsList);
						couponListAdaper.notifyDataSetChanged();
						/**添加缓存文件*/
						if(pullFlag){
							// Only a first page is cached, under the current tab's key, so cached
							// pages never mix tabs.
							mCache.put(status==0?Constants.CACHE_COUPON:Constants.CACHE_COUPON_DONE,MyGson.toJson(couponsList));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after parse failures too, so the indicator always stops.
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
		// The fourth argument is 0 on refresh and the loaded row count on load more, with 15 last.
		// For example, with 30 rows loaded, a load more sends 30.
		asyncTskHandler.execute(status,"","",!pullFlag ? couponDatas.size(): 0, 15);
	}
}
