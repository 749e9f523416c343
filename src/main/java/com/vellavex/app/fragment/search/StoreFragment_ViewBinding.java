/*
 * Assigns StoreFragment's refresh container, store list and empty-state view from the inflated
 * layout by id. unbind nulls those fields so the fragment keeps no reference to the old views.
 * Call unbind once per binding: the first call clears the target and a second one throws
 * IllegalStateException.
 */
package com.vellavex.app.fragment.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.storeListView = Utils.findRequiredViewAsType(source, R.id.store_list_view, "field 'storeListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.storeListView = null;
    target.noneData = null;
  }
}
