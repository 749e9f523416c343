/*
 * Connects MyPrepareActivity's annotated fields to views found in a given root and wires the add
 * button to onPlusClick. The constructor looks up each view by ID and fails at once if one is
 * missing or has the wrong type. unbind later nulls the same fields and detaches the click
 * listener.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MyPrepareActivity_ViewBinding implements Unbinder {
  private MyPrepareActivity target;

  private View plusPrepareView;

  /**
   * Uses the window's decor view as the root, whereas MyPrepareActivity binds against its own
   * inflated root view.
   */
  public MyPrepareActivity_ViewBinding(MyPrepareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPrepareActivity_ViewBinding(final MyPrepareActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.doneListView = Utils.findRequiredViewAsType(source, R.id.done_list_view, "field 'doneListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.percentLineOut = Utils.findRequiredViewAsType(source, R.id.percent_line_out, "field 'percentLineOut'", RelativeLayout.class);
    target.recordBox = Utils.findRequiredViewAsType(source, R.id.record_box, "field 'recordBox'", LinearLayout.class);
    target.doneBox = Utils.findRequiredViewAsType(source, R.id.done_box, "field 'doneBox'", LinearLayout.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.percentLine = Utils.findRequiredViewAsType(source, R.id.percent_line, "field 'percentLine'", TextView.class);
    plusPrepareView = Utils.findRequiredView(source, R.id.plus_prepare, "method 'onPlusClick'");
    // Debounced listener, so rapid repeat taps are dropped rather than each one opening the add
    // screen.
    plusPrepareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyPrepareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call clears
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.recordListView = null;
    target.doneListView = null;
    target.noneData = null;
    target.percentLineOut = null;
    target.recordBox = null;
    target.doneBox = null;
    target.percent = null;
    target.percentLine = null;

    plusPrepareView.setOnClickListener(null);
    plusPrepareView = null;
  }
}
