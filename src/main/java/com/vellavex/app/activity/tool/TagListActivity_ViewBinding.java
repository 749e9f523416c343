/*
 * Binds TagListActivity's top bar, refresh layout and tag list fields to views found by id, and
 * nulls all three on unbind. The single-argument constructor searches the activity's window decor
 * view.
 */
package com.vellavex.app.activity.tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class TagListActivity_ViewBinding implements Unbinder {
  private TagListActivity target;

  public TagListActivity_ViewBinding(TagListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagListActivity_ViewBinding(TagListActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Each required lookup throws, naming the field, if the id is missing or the view cannot be
    // cast to the requested type; the refresh layout is taken through its RefreshLayout interface.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tag_list_view, "field 'tagListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.tagListView = null;
  }
}
