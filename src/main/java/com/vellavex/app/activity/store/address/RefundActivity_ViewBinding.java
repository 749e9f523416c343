/*
 * Binds RefundActivity's top bar, reason field and picture grid from the layout, and forwards
 * debounced taps on the submit button to onClick. unbind clears the three fields and the button
 * listener, and throws IllegalStateException if the binding was already cleared.
 */
package com.vellavex.app.activity.store.address;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View subBtn;

  public RefundActivity_ViewBinding(RefundActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_reason, "field 'content'", EditText.class);
    target.picListView = Utils.findRequiredViewAsType(source, R.id.gallery_list_view, "field 'picListView'", RecyclerView.class);
    // The button has no field in the activity, so it is kept here only so that unbind can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    subBtn = view;
    // Debouncing keeps a double tap from sending the refund request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above.
    this.target = null;

    target.mTopBar = null;
    target.content = null;
    target.picListView = null;

    subBtn.setOnClickListener(null);
    subBtn = null;
  }
}
