/*
 * Binds the four views of a MyInspectionActivity to its fields by id, searching the decor view
 * unless another root is given. None of them gets a click listener, so no raw views are kept, and
 * unbind() only nulls the fields.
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

public class MyInspectionActivity_ViewBinding implements Unbinder {
  private MyInspectionActivity target;

  public MyInspectionActivity_ViewBinding(MyInspectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInspectionActivity_ViewBinding(MyInspectionActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyInspectionActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.recordListView = null;
    target.noneData = null;
  }
}
