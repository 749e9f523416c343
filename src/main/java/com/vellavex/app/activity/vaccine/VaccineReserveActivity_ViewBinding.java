/*
 * Connects a VaccineReserveActivity to the views of its layout, and later disconnects it. The
 * constructor finds each view by id under a source view and stores it in the activity's fields.
 * Clickable views also get a debounced listener that calls the matching activity handler, and the
 * binding keeps those views in its own fields. unbind() reverses this: it nulls the activity's
 * view fields and detaches every stored listener, and it can succeed only once per binding. Every
 * lookup is required, so the layout must already be in place when the constructor runs.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class VaccineReserveActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here marks the binding as already
   * released.
   */
  private VaccineReserveActivity target;

  /**
   * This field and the view fields below keep each view that got a click listener, so unbind() can
   * detach it even for a view the activity holds no field for.
   */
  private View addressView;

  private View vaccineView;

  private View planView;

  private View manageChildView;

  private View oneView;

  private View twoView;

  private View morningView;

  private View afternoonView;

  private View subBtnView;

  public VaccineReserveActivity_ViewBinding(VaccineReserveActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VaccineReserveActivity_ViewBinding(final VaccineReserveActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the quoted field, when the id is
    // absent under source; the typed variant also throws when the view is of another class.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // object serves as the field value and the listener host.
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onAddressClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressView = view;
    // The debouncing listener ignores taps that arrive before the main thread has processed the
    // previous click, so a quick double tap calls onAddressClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vaccine, "field 'vaccine' and method 'onVaccineClick'");
    target.vaccine = Utils.castView(view, R.id.vaccine, "field 'vaccine'", TextView.class);
    vaccineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVaccineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan, "field 'plan' and method 'onPlanClick'");
    target.plan = Utils.castView(view, R.id.plan, "field 'plan'", TextView.class);
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlanClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_child, "field 'manageChild' and method 'onManageChildClick'");
    target.manageChild = Utils.castView(view, R.id.manage_child, "field 'manageChild'", TextView.class);
    manageChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageChildClick(p0);
      }
    });
    target.calendarBox = Utils.findRequiredViewAsType(source, R.id.calendar_box, "field 'calendarBox'", LinearLayout.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.child_list_view, "field 'childListView'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.serviceTimeListView = Utils.findRequiredViewAsType(source, R.id.service_time_list_view, "field 'serviceTimeListView'", RecyclerView.class);
    target.timeListView = Utils.findRequiredViewAsType(source, R.id.time_list_view, "field 'timeListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.one, "field 'oneTab' and method 'oneClick'");
    target.oneTab = Utils.castView(view, R.id.one, "field 'oneTab'", TextView.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'twoTab' and method 'twoClick'");
    target.twoTab = Utils.castView(view, R.id.two, "field 'twoTab'", TextView.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoClick(p0);
      }
    });
    target.dataNone = Utils.findRequiredViewAsType(source, R.id.data_none, "field 'dataNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.morning, "field 'morning' and method 'onMorningClick'");
    target.morning = Utils.castView(view, R.id.morning, "field 'morning'", RelativeLayout.class);
    morningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMorningClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afternoon, "field 'afternoon' and method 'onAfternoonClick'");
    target.afternoon = Utils.castView(view, R.id.afternoon, "field 'afternoon'", RelativeLayout.class);
    afternoonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfternoonClick(p0);
      }
    });
    target.bevaccineBox = Utils.findRequiredViewAsType(source, R.id.bevaccine_box, "field 'bevaccineBox'", LinearLayout.class);
    target.beunitBox = Utils.findRequiredViewAsType(source, R.id.beunit_box, "field 'beunitBox'", LinearLayout.class);
    target.beUnit = Utils.findRequiredViewAsType(source, R.id.beunit, "field 'beUnit'", EditText.class);
    // The submit button is bound to onClick only, with no activity field, so subBtnView is the one
    // reference through which its listener is later cleared.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VaccineReserveActivity target = this.target;
    // A second unbind(), or one after the target was cleared, fails here instead of reaching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above trips on any later call.
    this.target = null;

    // Dropping these references lets the views be released while the activity object itself still
    // lives.
    target.parent = null;
    target.mTopBar = null;
    target.address = null;
    target.vaccine = null;
    target.plan = null;
    target.manageChild = null;
    target.calendarBox = null;
    target.childListView = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.serviceTimeListView = null;
    target.timeListView = null;
    target.oneTab = null;
    target.twoTab = null;
    target.dataNone = null;
    target.morning = null;
    target.afternoon = null;
    target.bevaccineBox = null;
    target.beunitBox = null;
    target.beUnit = null;

    // Each listener holds the activity through its captured target, so it is removed before the
    // stored view is forgotten.
    addressView.setOnClickListener(null);
    addressView = null;
    vaccineView.setOnClickListener(null);
    vaccineView = null;
    planView.setOnClickListener(null);
    planView = null;
    manageChildView.setOnClickListener(null);
    manageChildView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    morningView.setOnClickListener(null);
    morningView = null;
    afternoonView.setOnClickListener(null);
    afternoonView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
