/*
 * Shows notices kept only in the local cache and makes no network request. iniView loads the
 * cached list, a tap marks one notice read, saves the list back and opens its article in
 * QMUIWebActivity, and changeRead marks every notice read. Refresh and load-more only stop their
 * indicators. After each change, checkMsg rescans the list and reports to the host MessageActivity
 * whether an unread notice remains.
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
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.adapter.NoticeAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

public class NoticeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.notice_list_view)
	RecyclerView noticeListView;
	@BindView(R.id.none_data)
	RelativeLayout noneData;

	private NoticeAdapter noticeAdapter;

	private String TAG = getClass().getSimpleName();
	/**
	 * Only onRefresh and onLoadMore set this flag, so it decides just which indicator finishRefreh
	 * stops; nothing is fetched either way.
	 */
	private boolean pullFlag = true;

	private LinkedList<Map> noticeDatas = new LinkedList<>();
	private MessageActivity activity;

	public NoticeFragment() {
	}

	/**
	 * A given activity takes precedence over the context in onAttach. checkMsg needs one of them,
	 * since it calls into the activity.
	 */
	public NoticeFragment(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (activity == null)
			activity = (MessageActivity) context;
	}

	@Override
	public void onResume() {
		super.onResume();
		checkMsg();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, null);
		ButterKnife.bind(this, view);
		iniView();
		finishRefreh();
		return view;
	}

	public void iniView() {
		// The cache is read before the adapter is built, so the list starts out with the cached
		// notices.
		String json = mCache.getAsString(Constants.CACHE_NOTICE);
		if (!StringUtils.isBlank(json)) {
			noticeDatas.clear();
			noticeDatas.addAll(MyGson.fromJsonLinkedList(json));
		}
		noticeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		noticeAdapter = new NoticeAdapter(getActivity(), noticeDatas);
		noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				Map map = noticeDatas.get(position);
				// The full list is cached after the change, so the read mark survives the fragment
				// being recreated.
				map.put("reading", true);
				noticeAdapter.notifyDataSetChanged();
				mCache.put(Constants.CACHE_NOTICE, MyGson.toJson(noticeDatas));
				mIntent = new Intent(getActivity(), QMUIWebActivity.class);
				mIntent.putExtra("title", map.get("title").toString());
				// Each entry's url is appended to ARTICLE_ROOT_URL. A missing title or url throws
				// NullPointerException after the read mark has already been cached.
				mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + map.get("url").toString());
				ToolsUtil.showActivity(getActivity(), mIntent);
				checkMsg();
			}
		});
		noticeListView.setAdapter(noticeAdapter);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		finishRefreh();
		checkMsg();
	}

	public void changeRead() {
		// The stored notices are marked, so none cached since the list was loaded is lost.
		String json = mCache.getAsString(Constants.CACHE_NOTICE);
		if (!StringUtils.isBlank(json)) {
			noticeDatas.clear();
			noticeDatas.addAll(MyGson.fromJsonLinkedList(json));
		}
		for (Map map : noticeDatas) {
			map.put("reading", true);
		}
		// changeRead may run before onCreateView, when no adapter exists yet, and the marks still
		// reach the cache.
		if (noticeAdapter != null)
			noticeAdapter.notifyDataSetChanged();
		mCache.put(Constants.CACHE_NOTICE, MyGson.toJson(noticeDatas));
		checkMsg();
	}

	public void checkMsg() {
		boolean noteRead = false;
		for (Map map : noticeDatas) {
			// Uses the same rule as MsgFragment.checkMsg: a missing or non-true reading counts as
			// unread, and an empty list clears the mark.
			if (map.get("reading") == null || !Boolean.valueOf(map.get("reading").toString())) {
				noteRead = true;
			}
		}
		Log.e(TAG, "checkMsg: " + noteRead);
		if (noteRead) {
			mCache.put("HAS_MESSAGE", "true");
			// Shares the HAS_MESSAGE key with MsgFragment, passing 0 where MsgFragment passes 1.
			activity.changeTabNotice(true, 0);
		} else {
			mCache.remove("HAS_MESSAGE");
			activity.changeTabNotice(false, 0);
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// No request is made, so a refresh brings in no new notices and only stops the indicator
		// and updates the empty-state view.
		pullFlag = true;
		finishRefreh();
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		pullFlag = false;
		finishRefreh();
	}

	public void finishRefreh() {
		if (pullFlag) {
			noneData.setVisibility(noticeDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

}
