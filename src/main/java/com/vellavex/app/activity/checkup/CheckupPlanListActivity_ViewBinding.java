/*
 * Connects CheckupPlanListActivity's five annotated fields to their views in the given root, and
 * unbind sets them back to null. This screen binds no click handlers, so there is no listener to
 * remove. A second unbind throws IllegalStateException.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class CheckupPlanListActivity_ViewBinding implements Unbinder {
  private CheckupPlanListActivity target;

  public CheckupPlanListActivity_ViewBinding(CheckupPlanListActivity target) {
    // Without a root view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPlanListActivity_ViewBinding(CheckupPlanListActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup fail, and the message names the field.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planListView = Utils.findRequiredViewAsType(source, R.id.plan_list_view, "field 'planListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckupPlanListActivity target = this.target;
    // Target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.planListView = null;
    target.noneData = null;
  }
}
