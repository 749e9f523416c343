/*
 * Connects HospitalStockShowActivity's annotated fields and click handlers to views under a given
 * root. The constructor looks up seven required views by id and stores them in the activity's
 * fields, then attaches click listeners on org_switch and location that call switchOrg and
 * location. unbind reverses all of this and may run only once.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class HospitalStockShowActivity_ViewBinding implements Unbinder {
  private HospitalStockShowActivity target;

  /**
   * Kept so unbind can detach this view's listener later.
   */
  private View orgSwitchView;

  private View locationView;

  public HospitalStockShowActivity_ViewBinding(HospitalStockShowActivity target) {
    // Uses the window's decor view as the root when no explicit root is given.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalStockShowActivity_ViewBinding(final HospitalStockShowActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // layout must keep every id and class used here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.org_time, "field 'time'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.org_address, "field 'address'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.org_phone, "field 'phone'", TextView.class);
    target.vaccineListView = Utils.findRequiredViewAsType(source, R.id.vaccine_list_view, "field 'vaccineListView'", RecyclerView.class);
    target.changeTime = Utils.findRequiredViewAsType(source, R.id.change_time, "field 'changeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.org_switch, "method 'switchOrg'");
    orgSwitchView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOrg();
      }
    });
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
  public void unbind() {
    HospitalStockShowActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.name = null;
    target.time = null;
    target.address = null;
    target.phone = null;
    target.vaccineListView = null;
    target.changeTime = null;

    // The listeners are removed so these views no longer call into the activity.
    orgSwitchView.setOnClickListener(null);
    orgSwitchView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
