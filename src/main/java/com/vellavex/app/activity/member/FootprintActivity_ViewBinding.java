/*
 * Wires FootprintActivity's top bar, refresh layout and article list to views found by id, and
 * clears those fields again on unbind.
 */
package com.vellavex.app.activity.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class FootprintActivity_ViewBinding implements Unbinder {
  private FootprintActivity target;

  public FootprintActivity_ViewBinding(FootprintActivity target) {
    // With no source view given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FootprintActivity_ViewBinding(FootprintActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // findRequiredViewAsType throws if the id is absent or the view is not of the stated type,
    // naming the field in the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.articleListView = Utils.findRequiredViewAsType(source, R.id.article_list_view, "field 'articleListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FootprintActivity target = this.target;
    // target is cleared before the fields, so any repeat call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.articleListView = null;
  }
}
