/*
 * Connects CheckupPayActivity to its layout: each annotated field is looked up by id in a source
 * view and cast to its type, and each click-annotated view gets a debounced listener that calls
 * the matching activity method. The clickable views are also kept in fields so unbind can detach
 * their listeners. unbind clears every field set here and may run only once.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class CheckupPayActivity_ViewBinding implements Unbinder {
  private CheckupPayActivity target;

  private View viewAliPay;
  private View viewWxPay;
  private View viewDiscountPay;
  private View viewNoPay;
  private View viewPayBtn;
  private View viewConvertBox;

  public CheckupPayActivity_ViewBinding(CheckupPayActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this constructor is used.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPayActivity_ViewBinding(final CheckupPayActivity target, View source) {
    this.target = target;

    // A view that is absent or of another type throws with the quoted field description, so a
    // layout missing any of these ids fails at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.checkupName = Utils.findRequiredViewAsType(source, R.id.checkup_name, "field 'checkupName'", TextView.class);
    target.checkupBrief = Utils.findRequiredViewAsType(source, R.id.checkup_brief, "field 'checkupBrief'", TextView.class);
    target.checkupPrice = Utils.findRequiredViewAsType(source, R.id.checkup_price_int, "field 'checkupPrice'", TextView.class);
    target.checkupPriceDecm = Utils.findRequiredViewAsType(source, R.id.checkup_price_decm, "field 'checkupPriceDecm'", TextView.class);
    View view;
    // Looked up once as a plain View so the same reference serves the field cast, the listener and
    // the cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    viewAliPay = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls onAliPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAliPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onWxPay'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    viewWxPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWxPay(v);
      }
    });
    target.couponBox = Utils.findRequiredViewAsType(source, R.id.coupon_box, "field 'couponBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.discount_pay, "field 'discountPay' and method 'discountPay'");
    target.discountPay = Utils.castView(view, R.id.discount_pay, "field 'discountPay'", RadioButton.class);
    viewDiscountPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discountPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_pay, "field 'noPay' and method 'noCouponPay'");
    target.noPay = Utils.castView(view, R.id.no_pay, "field 'noPay'", RadioButton.class);
    viewNoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noCouponPay(v);
      }
    });
    // pay_btn and convert_box have no activity field; only the view is kept here so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
    viewPayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_box, "method 'convertCoupn'");
    viewConvertBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.convertCoupn();
      }
    });
  }

  @Override
  public void unbind() {
    CheckupPayActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.checkupName = null;
    target.checkupBrief = null;
    target.checkupPrice = null;
    target.checkupPriceDecm = null;
    target.aliPay = null;
    target.wxPay = null;
    target.couponBox = null;
    target.discountPay = null;
    target.noPay = null;

    // Listeners are removed so these views no longer reach the activity through the anonymous
    // listeners that call its methods.
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewDiscountPay.setOnClickListener(null);
    viewDiscountPay = null;
    viewNoPay.setOnClickListener(null);
    viewNoPay = null;
    viewPayBtn.setOnClickListener(null);
    viewPayBtn = null;
    viewConvertBox.setOnClickListener(null);
    viewConvertBox = null;
  }
}
