/*
 * Connects VipActivity's annotated fields and click handlers to a given view tree. The constructor
 * looks up each view by id, stores it on the activity, and attaches click listeners that call the
 * matching handler. unbind reverses this by clearing the fields and detaching the listeners, and
 * may run only once per binding.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellavex.app.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them even after the activity's
   * own fields are cleared.
   */
  private View pay30ClickView;
  private View pay75ClickView;
  private View pay180ClickView;
  private View goBackClickView;
  private View payBtnClickView;

  public VipActivity_ViewBinding(VipActivity target) {
    // Without an explicit root, every id is searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.gTvMenuTitle, "field 'mTitle'", TextView.class);
    target.item30 = Utils.findRequiredViewAsType(source, R.id.item_30, "field 'item30'", TextView.class);
    target.item75 = Utils.findRequiredViewAsType(source, R.id.item_75, "field 'item75'", TextView.class);
    target.item180 = Utils.findRequiredViewAsType(source, R.id.item_180, "field 'item180'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_30, "field 'pay30' and method 'onPay30Click'");
    target.pay30 = Utils.castView(view, R.id.pay_30, "field 'pay30'", LinearLayout.class);
    pay30ClickView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // runs onPay30Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay30Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_75, "field 'pay75' and method 'onPay75Click'");
    target.pay75 = Utils.castView(view, R.id.pay_75, "field 'pay75'", LinearLayout.class);
    pay75ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay75Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_180, "field 'pay180' and method 'onPay180Click'");
    target.pay180 = Utils.castView(view, R.id.pay_180, "field 'pay180'", LinearLayout.class);
    pay180ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay180Click();
      }
    });
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.menu_list_view, "field 'menuListView'", RecyclerView.class);
    // The back and pay buttons bind only a method, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.gIvGoBack, "method 'onBack'");
    goBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onToPay'");
    payBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToPay();
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the binding no longer holds the activity.
    this.target = null;

    target.mTitle = null;
    target.item30 = null;
    target.item75 = null;
    target.item180 = null;
    target.pay30 = null;
    target.pay75 = null;
    target.pay180 = null;
    target.menuListView = null;

    // Removing the listeners stops these views from calling the activity's handlers after
    // unbinding.
    pay30ClickView.setOnClickListener(null);
    pay30ClickView = null;
    pay75ClickView.setOnClickListener(null);
    pay75ClickView = null;
    pay180ClickView.setOnClickListener(null);
    pay180ClickView = null;
    goBackClickView.setOnClickListener(null);
    goBackClickView = null;
    payBtnClickView.setOnClickListener(null);
    payBtnClickView = null;
  }
}
