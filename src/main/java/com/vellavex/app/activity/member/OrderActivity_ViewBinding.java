/*
 * Binds the order list screen's views and click handlers from a root view, and unbind undoes that
 * binding. The constructor looks up each required view by id and stores it in a field of
 * OrderActivity. Each clickable view gets a debouncing listener that forwards the click to the
 * matching OrderActivity method. The nine clickable views are also kept in this object so unbind
 * can detach their listeners. unbind clears the target first, so it can succeed only once per
 * binding.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. unbind sets it to null, and that null is the marker its
   * guard checks on a second call.
   */
  private OrderActivity target;

  /**
   * These click views are kept only so unbind can remove their listeners. goods, service, topic
   * and vip are also activity fields, but all, pay, use, done and close exist only here.
   */
  private View goodsClickView;
  private View serviceClickView;
  private View topicClickView;
  private View vipClickView;
  private View allClickView;
  private View payClickView;
  private View useClickView;
  private View doneClickView;
  private View closeClickView;

  public OrderActivity_ViewBinding(OrderActivity activity) {
    // Uses the window's decor view as the search root, so every id in the activity's content can
    // be found. It must run after the content view is set, or the required lookups below throw.
    this(activity, activity.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final com.vellavex.app.activity.member.OrderActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong type. The quoted
    // text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // This single local is reused for each clickable view that follows.
    View view;
    // Lookup and cast are split so the same View can both fill the field and receive the listener.
    view = Utils.findRequiredView(source, R.id.goods, "field 'goodsView' and method 'goodsClick'");
    target.goodsView = Utils.castView(view, R.id.goods, "field 'goodsView'", TextView.class);
    goodsClickView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click has been
    // handled, so goodsClick is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "field 'serviceView' and method 'serviceClick'");
    target.serviceView = Utils.castView(view, R.id.service, "field 'serviceView'", TextView.class);
    serviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic, "field 'topicView' and method 'topicClick'");
    target.topicView = Utils.castView(view, R.id.topic, "field 'topicView'", TextView.class);
    topicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topicClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip, "field 'vipView' and method 'vipClick'");
    target.vipView = Utils.castView(view, R.id.vip, "field 'vipView'", TextView.class);
    vipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipClick(p0);
      }
    });
    // The next five ids get only a click method and no activity field, so nothing is cast here.
    view = Utils.findRequiredView(source, R.id.all, "method 'onAllClick'");
    allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'onPayClick'");
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use, "method 'onUseClick'");
    useClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClick'");
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field makes a second unbind hit the
    // IllegalStateException guard.
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views from the old layout.
    target.mTopBar = null;
    target.topMenu = null;
    target.refreshLayout = null;
    target.recordListView = null;
    target.noneData = null;
    target.goodsView = null;
    target.serviceView = null;
    target.topicView = null;
    target.vipView = null;

    // Removing each listener means the views no longer hold the anonymous listeners, which capture
    // the target activity.
    goodsClickView.setOnClickListener(null);
    goodsClickView = null;
    serviceClickView.setOnClickListener(null);
    serviceClickView = null;
    topicClickView.setOnClickListener(null);
    topicClickView = null;
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    useClickView.setOnClickListener(null);
    useClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
