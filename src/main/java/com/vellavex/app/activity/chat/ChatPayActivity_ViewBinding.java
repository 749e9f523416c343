/*
 * Binds the payment screen's views and click handlers to a ChatPayActivity, and releases both in
 * unbind. The two radio buttons become fields and also forward their clicks to onAliPay and
 * onWxPay. The pay button is not kept as a field and only forwards clicks to toPay.
 */
package com.vellavex.app.activity.chat;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class ChatPayActivity_ViewBinding implements Unbinder {
  private ChatPayActivity target;

  /**
   * Views that hold listeners are kept here so unbind can detach them, since each listener
   * captures the activity.
   */
  private View aliPayView;
  private View wxPayView;
  private View toPayView;

  @UiThread
  public ChatPayActivity_ViewBinding(ChatPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatPayActivity_ViewBinding(final ChatPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.checkupName = Utils.findRequiredViewAsType(source, R.id.checkup_name, "field 'checkupName'", TextView.class);
    target.checkupBrief = Utils.findRequiredViewAsType(source, R.id.checkup_brief, "field 'checkupBrief'", TextView.class);
    target.checkupPrice = Utils.findRequiredViewAsType(source, R.id.checkup_price_int, "field 'checkupPrice'", TextView.class);
    target.checkupPriceDecm = Utils.findRequiredViewAsType(source, R.id.checkup_price_decm, "field 'checkupPriceDecm'", TextView.class);
    // Looked up once as a plain View and then cast for the field. The error text names both the
    // field and the method that need this view.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onAliPay'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not fire the handler twice.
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
    // Only a handler is bound here, but a missing pay_btn still throws because the method requires
    // the view.
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
    toPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.checkupName = null;
    target.checkupBrief = null;
    target.checkupPrice = null;
    target.checkupPriceDecm = null;
    target.aliPay = null;
    target.wxPay = null;

    // Removing the listeners stops these views from calling into, or holding on to, the activity
    // after unbinding.
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    toPayView.setOnClickListener(null);
    toPayView = null;
  }
}
