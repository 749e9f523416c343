/*
 * Binds MyAddressActivity's top bar and address list fields from the layout, and forwards
 * debounced taps on the submit button to onNewAddressClick. unbind clears both fields and the
 * button listener, and throws IllegalStateException if the binding was already cleared.
 */
package com.vellavex.app.activity.store.address;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  private View subBtn;

  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MyAddressActivity_ViewBinding(final MyAddressActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.baby_list_view, "field 'addressListView'", RecyclerView.class);
    // The button has no field in the activity, so it is kept here only so that unbind can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onNewAddressClick'");
    subBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAddressClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above.
    this.target = null;

    target.mTopBar = null;
    target.addressListView = null;

    subBtn.setOnClickListener(null);
    subBtn = null;
  }
}
