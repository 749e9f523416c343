/*
 * Connects the vaccine payment screen's views to fields and click handlers on a
 * VaccinePayActivity, then undoes it. The constructor looks up each required view by id and stores
 * it in the activity's fields. For six views it also attaches a debouncing click listener that
 * forwards to a named activity method. unbind() nulls every field it set, removes every listener
 * and then refuses to run a second time.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class VaccinePayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), and unbind() also uses it to detect a second call.
   */
  private VaccinePayActivity target;

  /**
   * These view references are kept only so that unbind() can detach the click listeners it
   * attached.
   */
  private View aliPayView;

  private View wxPayView;

  private View discountPayView;

  private View noPayView;

  private View payBtnView;

  private View convertBoxView;

  public VaccinePayActivity_ViewBinding(VaccinePayActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is "required": ButterKnife throws if an id is missing or the view has the wrong
   * type, and the quoted description string goes into that error message.
   */
  public VaccinePayActivity_ViewBinding(final VaccinePayActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.vaccinePlanName = Utils.findRequiredViewAsType(source, R.id.checkup_name, "field 'vaccinePlanName'", TextView.class);
    target.vaccinePlanBrief = Utils.findRequiredViewAsType(source, R.id.checkup_brief, "field 'vaccinePlanBrief'", TextView.class);
    target.vaccinePlanPrice = Utils.findRequiredViewAsType(source, R.id.checkup_price_int, "field 'vaccinePlanPrice'", TextView.class);
    target.vaccinePlanPriceDecm = Utils.findRequiredViewAsType(source, R.id.checkup_price_decm, "field 'vaccinePlanPriceDecm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread has had a pass, so a
    // double tap calls onAliPay once.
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
    target.couponBox = Utils.findRequiredViewAsType(source, R.id.coupon_box, "field 'couponBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.discount_pay, "field 'discountPay' and method 'discountPay'");
    target.discountPay = Utils.castView(view, R.id.discount_pay, "field 'discountPay'", RadioButton.class);
    discountPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discountPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_pay, "field 'noPay' and method 'noCouponPay'");
    target.noPay = Utils.castView(view, R.id.no_pay, "field 'noPay'", RadioButton.class);
    noPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCouponPay(p0);
      }
    });
    // The pay button and the convert box have no activity field, so payBtnView and convertBoxView
    // are their only references. They exist only for the click handlers.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_box, "method 'convertCoupn'");
    convertBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertCoupn();
      }
    });
  }

  @Override
  public void unbind() {
    VaccinePayActivity target = this.target;
    // A second unbind() throws here before touching anything, because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.vaccinePlanName = null;
    target.vaccinePlanBrief = null;
    target.vaccinePlanPrice = null;
    target.vaccinePlanPriceDecm = null;
    target.aliPay = null;
    target.wxPay = null;
    target.couponBox = null;
    target.discountPay = null;
    target.noPay = null;

    // These holders were all set in the constructor, so they are non-null here on the first
    // unbind().
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    discountPayView.setOnClickListener(null);
    discountPayView = null;
    noPayView.setOnClickListener(null);
    noPayView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    convertBoxView.setOnClickListener(null);
    convertBoxView = null;
  }
}
