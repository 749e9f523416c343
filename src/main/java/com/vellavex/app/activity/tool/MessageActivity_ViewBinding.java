/*
 * Wires the message screen's views for ButterKnife. It finds the top bar, the pager and four tab
 * layouts in the given root, stores them in the activity's fields, and routes each tab's click to
 * the matching activity method through a debouncing listener. unbind reverses this once, clearing
 * those fields and the click listeners.
 */
package com.vellavex.app.activity.tool;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

/**
 * 消息
 */
public class MessageActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, so a second unbind throws.
	 */
	private MessageActivity target;

	/**
	 * The four tab views are kept here so unbind can still remove their listeners after the
	 * activity's fields have been cleared.
	 */
	private View noticeTabView;
	private View msgTabView;
	private View chatTabView;
	private View feedbackTabView;

	public MessageActivity_ViewBinding(MessageActivity target) {
		// Binds against the window's decor view, so the activity's layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public MessageActivity_ViewBinding(final MessageActivity target, View source) {
		this.target = target;

		// A missing id, or a view of another type, throws with the quoted field name in the
		// message.
		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		View view = Utils.findRequiredView(source, R.id.tab_notice, "field 'noticeTab' and method 'noticeTabClick'");
		target.noticeTab = Utils.castView(view, R.id.tab_notice, "field 'noticeTab'", LinearLayout.class);
		noticeTabView = view;
		// The debouncing listener drops a click that comes right after another one, so quick taps
		// do not switch pages twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.noticeTabClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tab_msg, "field 'msgTab' and method 'msgTabClick'");
		target.msgTab = Utils.castView(view, R.id.tab_msg, "field 'msgTab'", LinearLayout.class);
		msgTabView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.msgTabClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tab_chat, "field 'chatTab' and method 'chatTabClick'");
		target.chatTab = Utils.castView(view, R.id.tab_chat, "field 'chatTab'", LinearLayout.class);
		chatTabView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chatTabClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tab_feedback, "field 'feedbackTab' and method 'feedbackTabClick'");
		target.feedbackTab = Utils.castView(view, R.id.tab_feedback, "field 'feedbackTab'", LinearLayout.class);
		feedbackTabView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.feedbackTabClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		MessageActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that a repeat call fails at once instead of touching views
		// that have already been nulled.
		this.target = null;

		target.mTopBar = null;
		target.viewPager = null;
		target.noticeTab = null;
		target.msgTab = null;
		target.chatTab = null;
		target.feedbackTab = null;

		noticeTabView.setOnClickListener(null);
		noticeTabView = null;
		msgTabView.setOnClickListener(null);
		msgTabView = null;
		chatTabView.setOnClickListener(null);
		chatTabView = null;
		feedbackTabView.setOnClickListener(null);
		feedbackTabView = null;
	}
}
