/*
 * Connects ReserveShowActivity's annotated fields and click handlers to views found in a given
 * tree, and undoes this on unbind. The constructor looks up each id in source, casts it to the
 * field's type and stores it on the target. The cancel and location views also get click listeners
 * that forward to the activity's cancel and location methods. unbind nulls every field and
 * listener and may be called only once.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.R;

public class ReserveShowActivity_ViewBinding implements Unbinder {
  private ReserveShowActivity target;

  private View cancelView;

  private View locationView;

  @UiThread
  public ReserveShowActivity_ViewBinding(ReserveShowActivity target) {
    // Without an explicit tree it searches the window's decor view; the activity itself binds
    // against its inflated layout instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReserveShowActivity_ViewBinding(final ReserveShowActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so a layout lacking any of these ids fails at bind time.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'state'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.order_tips, "field 'tips'", TextView.class);
    target.waite = Utils.findRequiredViewAsType(source, R.id.order_waite, "field 'waite'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.order_childname, "field 'childName'", TextView.class);
    target.project = Utils.findRequiredViewAsType(source, R.id.order_project, "field 'project'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'time'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'number'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.order_unit, "field 'unit'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'address'", TextView.class);
    target.orderStep = Utils.findRequiredViewAsType(source, R.id.order_step, "field 'orderStep'", LinearLayout.class);
    // The cancel view is looked up once and serves both the cancle field and the click handler; it
    // is kept in cancelView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancle' and method 'cancel'");
    target.cancle = Utils.castView(view, R.id.cancel, "field 'cancle'", Button.class);
    cancelView = view;
    // The debouncing listener ignores further clicks until the main looper runs again after the
    // first, so a fast double tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    // location has no field, so this view is kept only in locationView for unbinding.
    view = Utils.findRequiredView(source, R.id.location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveShowActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.state = null;
    target.tips = null;
    target.waite = null;
    target.childName = null;
    target.project = null;
    target.time = null;
    target.number = null;
    target.unit = null;
    target.address = null;
    target.orderStep = null;
    target.cancle = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
