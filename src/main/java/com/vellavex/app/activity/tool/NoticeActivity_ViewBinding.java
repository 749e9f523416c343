/*
 * Finds the notice screen's top bar, refresh layout and list in a root view for ButterKnife and
 * stores them in the activity, and unbind clears them once. No click listeners are bound here.
 */
package com.vellavex.app.activity.tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

/**
 * 通知
 */
public class NoticeActivity_ViewBinding implements Unbinder {
	private NoticeActivity target;

	public NoticeActivity_ViewBinding(NoticeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
		this.target = target;

		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
				RefreshLayout.class);
		// Each lookup throws if the id is missing or if the view has the wrong type.
		target.noticeListView = Utils.findRequiredViewAsType(source, R.id.notice_list_view, "field 'noticeListView'",
				RecyclerView.class);
	}

	@Override
	public void unbind() {
		NoticeActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes a second unbind throw.
		this.target = null;

		target.mTopBar = null;
		target.refreshLayout = null;
		target.noticeListView = null;
	}
}
