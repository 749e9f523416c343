/*
 * Binds VipRechargeActivity's layout to its view fields and click handlers through ButterKnife,
 * and undoes that binding on unbind. The constructor finds each required view by id and stores it
 * in the matching activity field. For the clickable views it also keeps the view here and attaches
 * a listener that calls the activity's handler. unbind is the only teardown: it clears the
 * activity fields, detaches each stored listener and drops the stored views, and it may run only
 * once per instance.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class VipRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared, which is how a second
   * unbind call is detected.
   */
  private VipRechargeActivity target;

  /**
   * Each ...ClickView field keeps the view that received a listener, so unbind can remove it,
   * including pay_btn and convert_box, which have no activity field.
   */
  private View pay180ClickView;

  private View pay75ClickView;

  private View pay30ClickView;

  private View aliPayClickView;

  private View wxPayClickView;

  private View discountPayClickView;

  private View noPayClickView;

  private View payBtnClickView;

  private View convertBoxClickView;

  /**
   * Uses the window's decor view as the search root, so every id below must already be in the
   * activity's content view when this runs.
   */
  public VipRechargeActivity_ViewBinding(VipRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a wrong view class makes the Utils lookups throw an IllegalStateException
   * whose message includes the quoted field or method description, so the layout and these ids
   * must stay in step.
   */
  public VipRechargeActivity_ViewBinding(final VipRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.avaterImg = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'avaterImg'", ImageView.class);
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", TextView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", TextView.class);
    target.sumShow = Utils.findRequiredViewAsType(source, R.id.sum_price, "field 'sumShow'", TextView.class);
    target.name30 = Utils.findRequiredViewAsType(source, R.id.name_30, "field 'name30'", TextView.class);
    target.name75 = Utils.findRequiredViewAsType(source, R.id.name_75, "field 'name75'", TextView.class);
    target.name180 = Utils.findRequiredViewAsType(source, R.id.name_180, "field 'name180'", TextView.class);
    target.item30 = Utils.findRequiredViewAsType(source, R.id.item_30, "field 'item30'", TextView.class);
    target.item75 = Utils.findRequiredViewAsType(source, R.id.item_75, "field 'item75'", TextView.class);
    target.item180 = Utils.findRequiredViewAsType(source, R.id.item_180, "field 'item180'", TextView.class);
    target.price30 = Utils.findRequiredViewAsType(source, R.id.price_30, "field 'price30'", TextView.class);
    target.price75 = Utils.findRequiredViewAsType(source, R.id.price_75, "field 'price75'", TextView.class);
    target.price180 = Utils.findRequiredViewAsType(source, R.id.price_180, "field 'price180'", TextView.class);
    // The single view variable is reused: each clickable view is found once, cast into its field,
    // stored and given its listener before view moves on to the next id.
    view = Utils.findRequiredView(source, R.id.pay_180, "field 'pay180' and method 'onPay180Click'");
    target.pay180 = Utils.castView(view, R.id.pay_180, "field 'pay180'", RelativeLayout.class);
    pay180ClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending on the main thread, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay180Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_75, "field 'pay75' and method 'onPay75Click'");
    target.pay75 = Utils.castView(view, R.id.pay_75, "field 'pay75'", RelativeLayout.class);
    pay75ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay75Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_30, "field 'pay30' and method 'onPay30Click'");
    target.pay30 = Utils.castView(view, R.id.pay_30, "field 'pay30'", RelativeLayout.class);
    pay30ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay30Click();
      }
    });
    // The payment-method and coupon radio handlers receive the clicked view, while the package
    // handlers above take no argument.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onWxPay'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    wxPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWxPay(p0);
      }
    });
    target.couponBox = Utils.findRequiredViewAsType(source, R.id.coupon_box, "field 'couponBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.discount_pay, "field 'discountPay' and method 'discountPay'");
    target.discountPay = Utils.castView(view, R.id.discount_pay, "field 'discountPay'", RadioButton.class);
    discountPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discountPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_pay, "field 'noPay' and method 'noCouponPay'");
    target.noPay = Utils.castView(view, R.id.no_pay, "field 'noPay'", RadioButton.class);
    noPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCouponPay(p0);
      }
    });
    // pay_btn and convert_box are bound only for clicks; the activity has no field for them, so
    // unbind clears only the views stored here.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
    payBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_box, "method 'convertCoupn'");
    convertBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertCoupn();
      }
    });
  }

  @Override
  public void unbind() {
    VipRechargeActivity target = this.target;
    // A second call throws here because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even while the activity
    // object is still referenced.
    target.mTopBar = null;
    target.avaterImg = null;
    target.loginName = null;
    target.deadline = null;
    target.sumShow = null;
    target.name30 = null;
    target.name75 = null;
    target.name180 = null;
    target.item30 = null;
    target.item75 = null;
    target.item180 = null;
    target.price30 = null;
    target.price75 = null;
    target.price180 = null;
    target.pay180 = null;
    target.pay75 = null;
    target.pay30 = null;
    target.aliPay = null;
    target.wxPay = null;
    target.couponBox = null;
    target.discountPay = null;
    target.noPay = null;

    // Each listener captured the activity, so removing it breaks the view-to-activity reference;
    // these nine views are non-null here because the constructor sets all of them.
    pay180ClickView.setOnClickListener(null);
    pay180ClickView = null;
    pay75ClickView.setOnClickListener(null);
    pay75ClickView = null;
    pay30ClickView.setOnClickListener(null);
    pay30ClickView = null;
    aliPayClickView.setOnClickListener(null);
    aliPayClickView = null;
    wxPayClickView.setOnClickListener(null);
    wxPayClickView = null;
    discountPayClickView.setOnClickListener(null);
    discountPayClickView = null;
    noPayClickView.setOnClickListener(null);
    noPayClickView = null;
    payBtnClickView.setOnClickListener(null);
    payBtnClickView = null;
    convertBoxClickView.setOnClickListener(null);
    convertBoxClickView = null;
  }
}
