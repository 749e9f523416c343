/*
 * Connects GoodsActivity to its layout by looking up five required views by id and storing them in
 * the activity's fields, failing if any is missing or has another type. unbind clears them again
 * and throws if called a second time. No click handlers are bound here, so there are no listeners
 * to detach.
 */
package com.vellavex.app.activity.store;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class GoodsActivity_ViewBinding implements Unbinder {
  private GoodsActivity target;

  public GoodsActivity_ViewBinding(GoodsActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsActivity_ViewBinding(GoodsActivity target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.goodListView = Utils.findRequiredViewAsType(source, R.id.goods_list_view, "field 'goodListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.goodListView = null;
  }
}
