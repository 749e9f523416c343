/*
 * Binds MenstruationActivity to its layout. Seven views are looked up by id into the activity's
 * fields, and the shezhi_edit and do_day views are wired to onSetClick and doDay through debounced
 * click listeners. Those two clickable views are not activity fields, so they are kept here;
 * unbind needs them to remove the listeners after it clears the seven fields.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.R;

public class MenstruationActivity_ViewBinding implements Unbinder {
  private MenstruationActivity target;

  private View shezhiEditView;

  private View doDayView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  public MenstruationActivity_ViewBinding(MenstruationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenstruationActivity_ViewBinding(final MenstruationActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.setDays = Utils.findRequiredViewAsType(source, R.id.set_days, "field 'setDays'", TextView.class);
    // The calendar view and its enclosing layout are bound separately, and both ids must exist
    // with exactly these types.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.yearMonth = Utils.findRequiredViewAsType(source, R.id.year_month, "field 'yearMonth'", TextView.class);
    // Both handlers take no arguments, so doClick drops the clicked view.
    view = Utils.findRequiredView(source, R.id.shezhi_edit, "method 'onSetClick'");
    shezhiEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_day, "method 'doDay'");
    doDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDay();
      }
    });
  }

  @Override
  public void unbind() {
    MenstruationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.setDays = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.recordListView = null;
    target.parent = null;
    target.yearMonth = null;

    // Listeners are detached so later taps cannot call into the unbound activity.
    shezhiEditView.setOnClickListener(null);
    shezhiEditView = null;
    doDayView.setOnClickListener(null);
    doDayView = null;
  }
}
