/*
 * Connects MenstruationSetActivity to its layout. It finds each required view by id, stores the
 * top bar and the three text fields in the activity's fields, and attaches click listeners that
 * forward to the activity's handlers. It keeps the clickable views so that unbind can detach their
 * listeners and null every reference it set.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MenstruationSetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MenstruationSetActivity target;

  private View lastTimeView;
  private View daysView;
  private View periodView;
  private View subBtnView;

  public MenstruationSetActivity_ViewBinding(MenstruationSetActivity target) {
    // Uses the window's decor view, so the activity's content must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MenstruationSetActivity_ViewBinding(final MenstruationSetActivity target, View source) {
    this.target = target;

    // The findRequiredView helpers throw if the id is missing or the view has the wrong type, and
    // the message names the field or method.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.last_time, "field 'lastTimeEdit' and method 'onLastTimeClick'");
    target.lastTimeEdit = Utils.castView(view, R.id.last_time, "field 'lastTimeEdit'", TextView.class);
    lastTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not open
    // two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastTimeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_day, "field 'daysEdit' and method 'onContinueClick'");
    target.daysEdit = Utils.castView(view, R.id.continue_day, "field 'daysEdit'", TextView.class);
    daysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_day, "field 'periodEdit' and method 'onPeriodDayClick'");
    target.periodEdit = Utils.castView(view, R.id.period_day, "field 'periodEdit'", TextView.class);
    periodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeriodDayClick(p0);
      }
    });
    // The submit button is looked up only to attach its listener; no activity field holds it.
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
    MenstruationSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.lastTimeEdit = null;
    target.daysEdit = null;
    target.periodEdit = null;

    // Each listener is detached before its reference is dropped, so the views no longer call back
    // into the activity.
    lastTimeView.setOnClickListener(null);
    lastTimeView = null;
    daysView.setOnClickListener(null);
    daysView = null;
    periodView.setOnClickListener(null);
    periodView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
