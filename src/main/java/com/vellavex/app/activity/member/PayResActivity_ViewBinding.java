/*
 * Binds PayResActivity's title bar and two text views, and sends clicks on gohome and show_order
 * to goHome and goOrder. The two clickable views are kept so that unbind can detach their
 * listeners before it clears the activity's fields.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

/**
 * 动态生成 代码
 * */
public class PayResActivity_ViewBinding implements Unbinder {
  private PayResActivity target;

  private View gohomeView;

  private View showOrderView;

  public PayResActivity_ViewBinding(PayResActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PayResActivity_ViewBinding(final PayResActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'state'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.order_tips, "field 'tips'", TextView.class);
    // gohome has a click binding only, so the view is kept here just so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.gohome, "method 'goHome'");
    gohomeView = view;
    // Debouncing ignores a repeat tap made while the first tap is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_order, "method 'goOrder'");
    showOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOrder(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayResActivity target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.state = null;
    target.tips = null;

    // Removing the listeners drops their captured reference to the activity.
    gohomeView.setOnClickListener(null);
    gohomeView = null;
    showOrderView.setOnClickListener(null);
    showOrderView = null;
  }
}
