/*
 * Connects VaccinePlanActivity's view fields to views found by id in a source view, and wires the
 * two tab views to the activity's childClick and aultClick handlers. The constructor does every
 * lookup at once and throws if any required view is missing or has the wrong type. unbind reverses
 * each assignment, detaches both click listeners and may run only once.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class VaccinePlanActivity_ViewBinding implements Unbinder {
  private VaccinePlanActivity target;

  /**
   * Kept so unbind can detach the click listener from the tab view with id one after the
   * activity's fields have been cleared.
   */
  private View oneView;

  private View twoView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set before
   * this runs.
   */
  public VaccinePlanActivity_ViewBinding(VaccinePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VaccinePlanActivity_ViewBinding(final VaccinePlanActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.child_list_view, "field 'childListView'", RecyclerView.class);
    target.childsBox = Utils.findRequiredViewAsType(source, R.id.item_childs, "field 'childsBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.one, "field 'oneTab' and method 'childClick'");
    target.oneTab = Utils.castView(view, R.id.one, "field 'oneTab'", TextView.class);
    oneView = view;
    // The debouncing listener suppresses a rapid second click, so a double tap reaches childClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.childClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'twoTab' and method 'aultClick'");
    target.twoTab = Utils.castView(view, R.id.two, "field 'twoTab'", TextView.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.aultClick(clicked);
      }
    });
    target.vaccineListView = Utils.findRequiredViewAsType(source, R.id.vaccine_list_view, "field 'vaccineListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.switchTab = Utils.findRequiredViewAsType(source, R.id.switch_tab, "field 'switchTab'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VaccinePlanActivity target = this.target;
    // this.target doubles as the bound flag. It is nulled before the fields, so a second unbind
    // call finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.childListView = null;
    target.childsBox = null;
    target.oneTab = null;
    target.twoTab = null;
    target.vaccineListView = null;
    target.noneData = null;
    target.switchTab = null;

    // Listeners are removed through the saved views rather than the target's fields, because those
    // fields were just set to null.
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
  }
}
