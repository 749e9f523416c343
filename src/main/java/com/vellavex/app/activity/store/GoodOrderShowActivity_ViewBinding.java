/*
 * Looks up each bound view of GoodOrderShowActivity in a source view and assigns it to the
 * matching field, then clears those fields in unbind. With only the activity given, the window's
 * decor view is the source. Each lookup needs the id to exist with the stated view type, and the
 * quoted string names the field in the error raised when it does not. No click listeners are set,
 * so unbind only nulls fields. It also clears target, so a second unbind throws.
 */
package com.vellavex.app.activity.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class GoodOrderShowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private GoodOrderShowActivity target;

  @UiThread
  public GoodOrderShowActivity_ViewBinding(GoodOrderShowActivity target) {
    // Resolves views from the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodOrderShowActivity_ViewBinding(GoodOrderShowActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.goodListView = Utils.findRequiredViewAsType(source, R.id.good_list_view, "field 'goodListView'", RecyclerView.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'number'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'time'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'pay'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.order_pay_time, "field 'payTime'", TextView.class);
    target.addrName = Utils.findRequiredViewAsType(source, R.id.addr_name, "field 'addrName'", TextView.class);
    target.addrPhone = Utils.findRequiredViewAsType(source, R.id.addr_phone, "field 'addrPhone'", TextView.class);
    target.addrAddress = Utils.findRequiredViewAsType(source, R.id.addr_address, "field 'addrAddress'", TextView.class);
    target.orderCost = Utils.findRequiredViewAsType(source, R.id.order_cost, "field 'orderCost'", TextView.class);
    target.orderFreight = Utils.findRequiredViewAsType(source, R.id.order_freight, "field 'orderFreight'", TextView.class);
    target.orderCoupon = Utils.findRequiredViewAsType(source, R.id.order_coupon, "field 'orderCoupon'", TextView.class);
    target.orderActualCost = Utils.findRequiredViewAsType(source, R.id.order_actual_cost, "field 'orderActualCost'", TextView.class);
    // The QR view is bound last; initView loads the order's code image into it.
    target.qr = Utils.findRequiredViewAsType(source, R.id.qr, "field 'qr'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodOrderShowActivity target = this.target;
    // Target is already null after a first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.goodListView = null;
    target.orderState = null;
    target.number = null;
    target.time = null;
    target.pay = null;
    target.payTime = null;
    target.addrName = null;
    target.addrPhone = null;
    target.addrAddress = null;
    target.orderCost = null;
    target.orderFreight = null;
    target.orderCoupon = null;
    target.orderActualCost = null;
    target.qr = null;
  }
}
