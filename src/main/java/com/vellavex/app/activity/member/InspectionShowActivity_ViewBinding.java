/*
 * ButterKnife view binding for the inspection detail screen. The constructor finds the top bar,
 * four text views and the project list in the source view, and assigns them to the activity's
 * fields. It also routes sub_btn clicks through a debouncing listener to the activity's onClick.
 * unbind clears all of these and throws if called a second time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class InspectionShowActivity_ViewBinding implements Unbinder {
  private InspectionShowActivity target;

  private View subBtnView;

  /**
   * Binds against the window's decor view when no separate source view is given.
   */
  public InspectionShowActivity_ViewBinding(InspectionShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionShowActivity_ViewBinding(final InspectionShowActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ins_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.ins_time, "field 'time'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.ins_focus, "field 'focus'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.ins_tips, "field 'tips'", TextView.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.ins_projects, "field 'recordListView'", RecyclerView.class);
    // sub_btn only has a click handler and no field, so this reference exists only so unbind can
    // detach its listener.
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
    InspectionShowActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.title = null;
    target.time = null;
    target.focus = null;
    target.tips = null;
    target.recordListView = null;

    // Detaching the listener drops its reference to the activity before the view reference itself
    // is cleared.
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
