/*
 * Connects the five bound fields of ServiceChooiceActivity to views found by id under a given root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup is required, so ButterKnife fails with the quoted field name if a view
 * is missing or has the wrong type. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.vellavex.app.activity.service;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class ServiceChooiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ServiceChooiceActivity target;

  public ServiceChooiceActivity_ViewBinding(ServiceChooiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceChooiceActivity_ViewBinding(ServiceChooiceActivity target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planListView = Utils.findRequiredViewAsType(source, R.id.plan_item_list_view, "field 'planListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServiceChooiceActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding its views after unbinding.
    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.planListView = null;
    target.noneData = null;
  }
}
