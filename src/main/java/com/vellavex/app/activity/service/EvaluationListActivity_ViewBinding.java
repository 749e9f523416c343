/*
 * Assigns EvaluationListActivity's five annotated view fields from a source view and nulls them on
 * unbind. It registers no listeners, because refresh and load-more are hooked up in the activity's
 * initView. The one-argument form searches the window's decor view, so the content view must
 * already be set.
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

public class EvaluationListActivity_ViewBinding implements Unbinder {
  private EvaluationListActivity target;

  public EvaluationListActivity_ViewBinding(EvaluationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationListActivity_ViewBinding(EvaluationListActivity target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // RefreshLayout is an interface, so this lookup checks that the view with this id implements
    // it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EvaluationListActivity target = this.target;
    // Unbinding twice throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.recordListView = null;
    target.noneData = null;
  }
}
