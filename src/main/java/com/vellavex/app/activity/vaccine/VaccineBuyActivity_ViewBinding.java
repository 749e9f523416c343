/*
 * Binds VaccineBuyActivity's top bar and two price text views by id under a root view, and makes a
 * tap on sub_btn call toBuy through a debounced listener. unbind clears those fields and the
 * listener, and throws if the binding was already cleared.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class VaccineBuyActivity_ViewBinding implements Unbinder {
  private VaccineBuyActivity target;

  private View subBtnView;

  public VaccineBuyActivity_ViewBinding(VaccineBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VaccineBuyActivity_ViewBinding(final VaccineBuyActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.vaccine_price, "field 'priceText'", TextView.class);
    target.priceTextDecm = Utils.findRequiredViewAsType(source, R.id.vaccine_price_decm, "field 'priceTextDecm'", TextView.class);
    // sub_btn is bound only for its click method and is not stored in the activity, so this class
    // keeps it in subBtnView to remove the listener in unbind.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'toBuy'");
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuy();
      }
    });
  }

  @Override
  public void unbind() {
    VaccineBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.priceText = null;
    target.priceTextDecm = null;

    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
