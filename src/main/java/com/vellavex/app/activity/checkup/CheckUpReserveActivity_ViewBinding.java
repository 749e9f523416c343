/*
 * Connects the checkup reservation screen's layout views to the activity's fields and routes six
 * views' clicks to its handler methods, then undoes both in unbind. The two-argument constructor
 * looks up every view by resource id under the source view and casts it to the field's type. A
 * missing or wrongly typed view fails at bind time with the quoted field or method description.
 * Views that carry click handlers are also kept in this object's own fields so unbind can detach
 * their listeners. unbind may run once, after the constructor.
 */
package com.vellavex.app.activity.checkup;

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

public class CheckUpReserveActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set back to null in unbind, which is how a second unbind is
   * detected.
   */
  private CheckUpReserveActivity target;

  /**
   * These six views are kept here only so unbind can remove the listeners set on them.
   */
  private View addressClick;
  private View planClick;
  private View manageChildClick;
  private View morningClick;
  private View afternoonClick;
  private View subBtnClick;

  /**
   * Searches ids in the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public CheckUpReserveActivity_ViewBinding(CheckUpReserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckUpReserveActivity_ViewBinding(final CheckUpReserveActivity target, View source) {
    this.target = target;

    // Reused for every view that both fills a field and receives a click handler, so the same
    // found view is cast and wired.
    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onAddressClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressClick = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to
    // onAddressClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan, "field 'plan' and method 'onPlanClick'");
    target.plan = Utils.castView(view, R.id.plan, "field 'plan'", TextView.class);
    planClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlanClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_child, "field 'manageChild' and method 'onManageChildClick'");
    target.manageChild = Utils.castView(view, R.id.manage_child, "field 'manageChild'", TextView.class);
    manageChildClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageChildClick(p0);
      }
    });
    target.childListView = Utils.findRequiredViewAsType(source, R.id.child_list_view, "field 'childListView'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.timeListView = Utils.findRequiredViewAsType(source, R.id.time_list_view, "field 'timeListView'", RecyclerView.class);
    target.dataNone = Utils.findRequiredViewAsType(source, R.id.data_none, "field 'dataNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.morning, "field 'morning' and method 'onMorningClick'");
    target.morning = Utils.castView(view, R.id.morning, "field 'morning'", RelativeLayout.class);
    morningClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMorningClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.afternoon, "field 'afternoon' and method 'onAfternoonClick'");
    target.afternoon = Utils.castView(view, R.id.afternoon, "field 'afternoon'", RelativeLayout.class);
    afternoonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfternoonClick(p0);
      }
    });
    target.beunitBox = Utils.findRequiredViewAsType(source, R.id.beunit_box, "field 'beunitBox'", LinearLayout.class);
    target.beUnit = Utils.findRequiredViewAsType(source, R.id.beunit, "field 'beUnit'", EditText.class);
    // sub_btn has a click handler but no field on the activity, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    subBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared before anything else, so a repeat call throws
    // instead of nulling fields twice.
    CheckUpReserveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.address = null;
    target.plan = null;
    target.manageChild = null;
    target.childListView = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.timeListView = null;
    target.dataNone = null;
    target.morning = null;
    target.afternoon = null;
    target.beunitBox = null;
    target.beUnit = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it after unbind.
    addressClick.setOnClickListener(null);
    addressClick = null;
    planClick.setOnClickListener(null);
    planClick = null;
    manageChildClick.setOnClickListener(null);
    manageChildClick = null;
    morningClick.setOnClickListener(null);
    morningClick = null;
    afternoonClick.setOnClickListener(null);
    afternoonClick = null;
    subBtnClick.setOnClickListener(null);
    subBtnClick = null;
  }
}
