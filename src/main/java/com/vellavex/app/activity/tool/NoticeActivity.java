/*
 * Lists notices read from the app cache and opens a tapped one in a web page screen. The cached
 * JSON is parsed once when the screen starts, and an empty view is shown when the list has no
 * entries. Pull-to-refresh and load-more only end the gesture; refresh also recomputes the empty
 * view from the same list, and no new data is fetched here.
 */
package com.vellavex.app.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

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
import com.vellavex.app.adapter.NoticeAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

/**
 * 通知
 */
public class NoticeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.notice_list_view)
	RecyclerView noticeListView;
	private RelativeLayout noneData;

	private String TAG = getClass().getSimpleName();
	/**
	 * True after a refresh gesture and false after a load-more, so finishRefreh can end the right
	 * one.
	 */
	private boolean pullFlag = true;
	private LinkedList<Map> noticeDatas = new LinkedList<>();
	private NoticeAdapter noticeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = LayoutInflater.from(this).inflate(R.layout.fragment_notice, null);
		ButterKnife.bind(this, mView);
		setContentView(mView);
		// 透明状态栏
		QMUIStatusBarHelper.translucent(this);
		// 状态栏字体为深色
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		initTopBar();
		iniView();
	}

	private void initTopBar() {
		QMUIAlphaImageButton mBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
		mBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
			}
		});
		mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
		mTopBar.setTitle("系统消息");
	}

	public void iniView() {
		noneData = (RelativeLayout) findViewById(R.id.none_data);
		String noticeStr = mCache.getAsString(Constants.CACHE_NOTICE);
		// A blank cache string leaves the list empty, which makes the empty view show.
		if (!StringUtils.isBlank(noticeStr)) {
			noticeDatas.clear();
			noticeDatas.addAll(MyGson.fromJsonLinkedList(noticeStr));
		}
		// Checked after loading, so the empty view shows only when nothing was cached.
		noneData.setVisibility(noticeDatas.size() > 0 ? View.GONE : View.VISIBLE);
		noticeListView.setLayoutManager(new LinearLayoutManager(this));
		noticeAdapter = new NoticeAdapter(this, noticeDatas);
		noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// Each entry needs "title" and "url" values, because a missing one fails at
				// toString. The page address is the article root followed directly by the entry's
				// url, so a url of "a/1.html" is appended with no separator added.
				Map goData = noticeDatas.get(position);
				Intent intent = new Intent(NoticeActivity.this, QMUIWebActivity.class);
				intent.putExtra("title", goData.get("title").toString());
				intent.putExtra("url", Constants.ARTICLE_ROOT_URL + goData.get("url").toString());
				ToolsUtil.showActivity(activity, intent);
			}
		});
		noticeListView.setAdapter(noticeAdapter);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
	}

	@Override
	public void onRefresh(RefreshLayout p0) {
		pullFlag = true;
		finishRefreh();
	}

	@Override
	public void onLoadMore(RefreshLayout p0) {
		pullFlag = false;
		finishRefreh();
	}

	/**
	 * Ends the gesture recorded in pullFlag; a refresh also re-evaluates the empty view from
	 * noticeDatas, while a load-more leaves it as it is.
	 */
	public void finishRefreh() {
		if (pullFlag) {
			noneData.setVisibility(noticeDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

}
