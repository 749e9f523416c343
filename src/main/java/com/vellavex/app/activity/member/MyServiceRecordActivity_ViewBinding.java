/*
 * Binds four views of MyServiceRecordActivity by id into its fields, and unbind clears them again.
 * The one-argument constructor uses the window's decor view as the root to search.
 * findRequiredViewAsType fails if an id is missing or if the view found has another type.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyServiceRecordActivity_ViewBinding implements Unbinder {
  private MyServiceRecordActivity target;

  public MyServiceRecordActivity_ViewBinding(MyServiceRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyServiceRecordActivity_ViewBinding(MyServiceRecordActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.serviceListView = Utils.findRequiredViewAsType(source, R.id.service_list_view, "field 'serviceListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyServiceRecordActivity target = this.target;
    // Each binding can be unbound once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.serviceListView = null;
    target.noneData = null;
  }
}
