/*
 * Lists the member's messages in a pull-to-refresh view, fetches them in batches from the server,
 * marks one or all of them read through a second request, and tells the host MessageActivity
 * whether any unread entry remains. onCreateView binds the views, iniView fills the list from the
 * cache and wires up the adapter, and then httpData fetches the first batch. Every completed
 * request ends in finishRefreh and then checkMsg. noticeDatas is the list handed to the adapter,
 * and the click handler and every callback read it.
 */
package com.vellavex.app.fragment.message;

import android.content.Context;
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
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.adapter.NoticeAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.notice_list_view)
	RecyclerView noticeListView;
	@BindView(R.id.none_data)
	RelativeLayout noneData;

	private NoticeAdapter noticeAdapter;
	private String TAG = getClass().getSimpleName();
	/**
	 * True for a refresh and false for a load-more. It decides whether a reply replaces or extends
	 * the list, whether the cache is rewritten, which offset httpData sends and which indicator
	 * finishRefreh stops.
	 */
	private boolean pullFlag = true;

	private LinkedList<Map> noticeDatas = new LinkedList<>();
	private MessageActivity activity;

	public MsgFragment() {
	}

	/**
	 * An activity given here is kept. onAttach falls back to the context, cast to MessageActivity,
	 * only when none was passed.
	 */
	public MsgFragment(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (activity == null)
			activity = (MessageActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice, null);
		ButterKnife.bind(this, view);
		iniView();
		httpData();
		return view;
	}

	public void iniView() {
		noticeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		noticeAdapter = new NoticeAdapter(getActivity(), noticeDatas);
		noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// position indexes noticeDatas directly, and the tapped map is passed on so
				// readData can update that same object in place.
				Map map = noticeDatas.get(position);
				readData(map, "0");
			}
		});
		noticeListView.setAdapter(noticeAdapter);
		String json = mCache.getAsString(Constants.CACHE_MESSAGE);
		if (!StringUtils.isBlank(json)) {
			noticeDatas.clear();
			noticeDatas.addAll(MyGson.fromJsonLinkedList(json));
		}
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// pullFlag is still true here, so this shows the empty-state view only when the cache gave
		// no entries.
		finishRefreh();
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
			noneData.setVisibility(noticeDatas.size() > 0 ? View.GONE : View.VISIBLE);
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	public void httpData() {
		HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_MESSAGE);
		AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String result) {

				try {
					Result retult = MyGson.fromJson(result, Result.class);
					if (retult.getCode() == 0) {
						// The list is cleared only after a success, so old entries stay when the
						// server returns a non-zero code.
						if (pullFlag)
							noticeDatas.clear();
						List<Map> data_list = (List<Map>) retult.getData();
						// the server sends "reading" as a number; 1 means read
						for (Map m : data_list) {
							// Float parsing accepts "1" as well as "1.0", so 1.0 becomes true and
							// 0.0 becomes false whichever number type arrived.
							float f = Float.valueOf(m.get("reading").toString());
							m.put("reading", f == 1);
						}
						noticeDatas.addAll(data_list);
						noticeAdapter.notifyDataSetChanged();
						// Only a refresh batch is cached, so the cache never holds entries that
						// load-more added.
						if (pullFlag) {
							mCache.put(Constants.CACHE_MESSAGE, MyGson.toJson(data_list));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so the refresh or load-more indicator always
					// stops and the tab badge matches the list.
					finishRefreh();
					checkMsg();
				}
			}

			@Override
			public void OnTaskCancle() {
				Log.e(TAG, "OnTaskCancle: ");
				// Cancel and failure stop the indicator but leave the list and the tab mark as
				// they were.
				finishRefreh();
			}

			@Override
			public void OnTaskFailed() {
				Log.e(TAG, "OnTaskFailed: ");
				finishRefreh();
			}
		}, taskHelper);
		// Refresh sends 0 and load-more sends the current item count, for example 30 once the list
		// holds 30 entries. The second argument is always 15.
		taskHandler.execute(pullFlag ? 0 : noticeDatas.size(), 15);
	}

	public void readAll() {
		HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.READ_MEMBER_MESSAGE);
		AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					Result retult = MyGson.fromJson(result, Result.class);
					if (retult.getCode() == 0) {
						// Only the loaded entries are marked and the cache is not rewritten, so
						// cached entries keep their old reading values.
						for (Map map : noticeDatas) {
							map.put("reading", true);
						}
						noticeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					finishRefreh();
					checkMsg();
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
		}, taskHelper);
		// empty serial with flag "1" marks every message as read
		taskHandler.execute("", "1");
	}

	public void readData(final Map map, String flag) {
		HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.READ_MEMBER_MESSAGE);
		AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {
				Log.e(TAG, "OnTaskBegin: ");
			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					Result retult = MyGson.fromJson(result, Result.class);
					if (retult.getCode() == 0) {
						map.put("reading", true);
						noticeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					finishRefreh();
					checkMsg();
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
		}, taskHelper);
		// A missing "serial" key throws NullPointerException before the request is sent.
		taskHandler.execute(map.get("serial").toString(), flag);
	}
	
	public void checkMsg(){
		// One missing or non-true "reading" value is enough to set the mark, and an empty list
		// counts as all read.
		boolean noteRead = false;
		for (Map map : noticeDatas) {
			if (map.get("reading")==null || !Boolean.valueOf(map.get("reading").toString())) {
				noteRead = true;
			}
		}
		Log.e(TAG, "checkMsg: "+noteRead );
		if(noteRead){
			// NoticeFragment.checkMsg writes the same HAS_MESSAGE key, so the stored value follows
			// whichever fragment checked last. This fragment passes 1 where NoticeFragment passes
			// 0.
			mCache.put("HAS_MESSAGE", "true");
			activity.changeTabNotice(true, 1);
		}else{
			mCache.remove("HAS_MESSAGE");
			activity.changeTabNotice(false, 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkMsg();
	}
}
