/*
 * ButterKnife binding for StoreFragment: the constructor finds the store_list_view RecyclerView in
 * the inflated view and sets storeView, and unbind sets it back to null.
 */
package com.vellavex.app.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellavex.app.R;

public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.storeView = Utils.findRequiredViewAsType(source, R.id.store_list_view, "field 'storeView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreFragment target = this.target;
    // A second unbind throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeView = null;
  }
}
