/*
 * Connects OrderShowActivity's view fields to views found by id under a root view, and routes
 * clicks on five views to the activity's payment and order handlers. The constructor must run
 * after the activity's layout is in place, because every lookup is required and fails at once if
 * an id is absent. The views that get listeners are also kept in fields of this class, so that
 * unbind can detach them later. unbind reverses the whole binding and may be called only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

/**
 * 动态生成 代码
 * */
public class OrderShowActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, and that null is how a second unbind is
   * detected.
   */
  private OrderShowActivity target;

  /**
   * The clickable views are kept here, not only in the activity, so that unbind can remove their
   * listeners. pay_btn and cancel_btn have no activity field at all.
   */
  private View aliPayView;

  private View wxPayView;

  private View removeBtnView;

  private View payBtnView;

  private View cancelBtnView;

  public OrderShowActivity_ViewBinding(OrderShowActivity target) {
    // Searches from the window's decor view, so the content view must already be set or every
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public OrderShowActivity_ViewBinding(final OrderShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from the layout or the view has another type. A broken layout therefore fails at
    // bind time rather than at first use.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.avater = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'avater'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.digest = Utils.findRequiredViewAsType(source, R.id.item_digest, "field 'digest'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.item_duration, "field 'duration'", TextView.class);
    target.expiress = Utils.findRequiredViewAsType(source, R.id.item_expr, "field 'expiress'", TextView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.item_box, "field 'box'", LinearLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'number'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'time'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'pay'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.order_pay_time, "field 'payTime'", TextView.class);
    // ali_pay needs both a field and a click handler, so the view is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onAliPay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onWxPay'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxPay(p0);
      }
    });
    target.toolsBtn = Utils.findRequiredViewAsType(source, R.id.tools_btn, "field 'toolsBtn'", LinearLayout.class);
    // removePay takes no arguments, so the clicked view is not passed on, unlike onAliPay and
    // onWxPay.
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'removeBtn' and method 'removePay'");
    target.removeBtn = Utils.castView(view, R.id.remove_btn, "field 'removeBtn'", Button.class);
    removeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removePay();
      }
    });
    target.payBox = Utils.findRequiredViewAsType(source, R.id.pay_box, "field 'payBox'", LinearLayout.class);
    // pay_btn is bound for its click only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelPay'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPay();
      }
    });
  }

  @Override
  public void unbind() {
    OrderShowActivity target = this.target;
    // A second call to unbind throws here instead of failing on the fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.mTopBar = null;
    target.avater = null;
    target.title = null;
    target.digest = null;
    target.duration = null;
    target.expiress = null;
    target.box = null;
    target.number = null;
    target.time = null;
    target.pay = null;
    target.payTime = null;
    target.aliPay = null;
    target.wxPay = null;
    target.toolsBtn = null;
    target.removeBtn = null;
    target.payBox = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references back to the activity.
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
