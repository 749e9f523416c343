/*
 * Binds MyChildActivity's top bar and RecyclerView fields by id and forwards debounced sub_btn
 * clicks to onNewUserClick. unbind clears those fields and detaches the listener, and may be
 * called only once.
 */
package com.vellavex.app.activity.member.child;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MyChildActivity_ViewBinding implements Unbinder {
  private MyChildActivity target;

  private View subBtnClickView;

  public MyChildActivity_ViewBinding(MyChildActivity target) {
    // Searches from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyChildActivity_ViewBinding(final MyChildActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.baby_list_view, "field 'childListView'", RecyclerView.class);
    // sub_btn gets no field, only a listener, which unbind later removes through subBtnClickView.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onNewUserClick'");
    subBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyChildActivity target = this.target;
    // A second call throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.childListView = null;

    subBtnClickView.setOnClickListener(null);
    subBtnClickView = null;
  }
}
