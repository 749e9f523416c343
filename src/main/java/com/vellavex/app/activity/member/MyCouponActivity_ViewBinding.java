/*
 * Connects MyCouponActivity's annotated fields and click methods to views under a given root view,
 * and undoes that in unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and wires the use and done views to useClick and doneClick. Those two views are
 * kept so unbind can detach their listeners. unbind clears every bound field and may be called
 * only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyCouponActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private MyCouponActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View useView;

  private View doneView;

  public MyCouponActivity_ViewBinding(MyCouponActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyCouponActivity_ViewBinding(final MyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.couponListView = Utils.findRequiredViewAsType(source, R.id.coupon_list_view, "field 'couponListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // The description string names the field and method and is used in the error raised when the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.use, "field 'use' and method 'useClick'");
    target.use = Utils.castView(view, R.id.use, "field 'use'", TextView.class);
    useView = view;
    // The debouncing listener ignores rapid repeat clicks before calling useClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'doneClick'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCouponActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.couponListView = null;
    target.noneData = null;
    target.use = null;
    target.done = null;
    target.rule = null;

    useView.setOnClickListener(null);
    useView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
