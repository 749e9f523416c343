/*
 * Connects MyPreparePlusActivity's top bar and form fields to views found in a given root and
 * wires the submit button to onClick, passing the clicked view through. unbind nulls those fields,
 * detaches the listener and throws if it is called a second time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MyPreparePlusActivity_ViewBinding implements Unbinder {
  private MyPreparePlusActivity target;

  private View subBtnView;

  public MyPreparePlusActivity_ViewBinding(MyPreparePlusActivity target) {
    // Binds against the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  public MyPreparePlusActivity_ViewBinding(final MyPreparePlusActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amount'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc_input, "field 'desc'", EditText.class);
    subBtnView = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    // Debounced listener, so quick repeat taps on submit are dropped rather than each one sending
    // a request.
    subBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPreparePlusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.amount = null;
    target.name = null;
    target.desc = null;

    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
