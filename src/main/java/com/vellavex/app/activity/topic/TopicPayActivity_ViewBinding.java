/*
 * Binds the views of a TopicPayActivity layout to its fields and routes clicks on six of those
 * views to its handler methods. The constructor finds each view under the given root and casts it
 * to the field's type where there is a field. It keeps its own reference to every clickable view
 * so unbind can later detach the listener. unbind may run only once: it clears the target's fields
 * and listeners, and a second call throws.
 */
package com.vellavex.app.activity.topic;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class TopicPayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private TopicPayActivity target;

  /**
   * These references exist only so unbind can remove the click listeners. The pay button and
   * convert box have no field on the target, so the two fields for them are the only references
   * kept here.
   */
  private View aliPayView;
  private View wxPayView;
  private View discountPayView;
  private View noPayView;
  private View payBtnView;
  private View convertBoxView;

  public TopicPayActivity_ViewBinding(TopicPayActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TopicPayActivity_ViewBinding(final TopicPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
    target.topicPrice = Utils.findRequiredViewAsType(source, R.id.topic_price, "field 'topicPrice'", TextView.class);
    // findRequiredView throws if the id is missing, and the description string is used only in
    // that error message.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier click is still
    // being dispatched, so a quick double tap calls onAliPay only once.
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
    // No field is bound here; only the click is routed, and toPay and convertCoupn take no view
    // argument.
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
    TopicPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.topicName = null;
    target.topicPrice = null;
    target.aliPay = null;
    target.wxPay = null;
    target.couponBox = null;
    target.discountPay = null;
    target.noPay = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures the target activity and the view would otherwise keep holding it.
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
