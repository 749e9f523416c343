/*
 * Assigns the five views that HospitalShowActivity binds and sends clicks on the location view to
 * its location method. unbind clears the fields and the listener, and a second call to it throws.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class HospitalShowActivity_ViewBinding implements Unbinder {
  private HospitalShowActivity target;

  /**
   * Kept only so unbind can detach the listener, because the activity has no field for this view.
   */
  private View locationView;

  public HospitalShowActivity_ViewBinding(HospitalShowActivity target) {
    // The window's decor view is the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalShowActivity_ViewBinding(final HospitalShowActivity target, View source) {
    this.target = target;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.org_time, "field 'time'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.org_address, "field 'address'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.org_phone, "field 'phone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.location, "method 'location'");
    locationView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a double tap does not launch the map twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.location();
      }
    });
  }

  @Override
  public void unbind() {
    HospitalShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.name = null;
    target.time = null;
    target.address = null;
    target.phone = null;

    // Clearing the listener drops the anonymous class that holds the activity.
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
