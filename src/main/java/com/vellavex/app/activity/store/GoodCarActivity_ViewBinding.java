/*
 * Assigns GoodCarActivity's annotated fields from views found in a source view, and routes taps on
 * the order button to toOrder. The one-argument constructor uses the window's decor view as the
 * source, while the activity binds against its own inflated root. unbind nulls the fields and
 * removes the click listener, and since it also clears target, a second call throws.
 */
package com.vellavex.app.activity.store;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class GoodCarActivity_ViewBinding implements Unbinder {
  private GoodCarActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View viewToOrder;

  @UiThread
  public GoodCarActivity_ViewBinding(GoodCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodCarActivity_ViewBinding(final GoodCarActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.hospital_list_view, "field 'cartListView'", RecyclerView.class);
    target.carCost = Utils.findRequiredViewAsType(source, R.id.car_cost, "field 'carCost'", TextView.class);
    target.carAmount = Utils.findRequiredViewAsType(source, R.id.car_amount, "field 'carAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toOrder, "method 'toOrder'");
    viewToOrder = view;
    // Taps that come in quick succession are debounced, so a double tap does not open checkout
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
  }

  @Override
  public void unbind() {
    GoodCarActivity target = this.target;
    // Guards against a second unbind, once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.cartListView = null;
    target.carCost = null;
    target.carAmount = null;

    viewToOrder.setOnClickListener(null);
    viewToOrder = null;
  }
}
