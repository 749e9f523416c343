/*
 * Connects the child checkup plan screen's seven view fields to its layout and routes the
 * child_switch click to onChildSwitchClick; unbind clears those fields and removes the listener.
 * The two-argument constructor finds each view by id under the source view and casts it, failing
 * at bind time if one is missing or of another type. The activity binds through the inflated root
 * before setContentView, so this constructor receives that view as source.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class CheckupChildPlanActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private CheckupChildPlanActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity holds no field for this view.
   */
  private View childSwitchClick;

  public CheckupChildPlanActivity_ViewBinding(CheckupChildPlanActivity target) {
    // Needs the content view already set on the window, because ids are searched under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupChildPlanActivity_ViewBinding(final CheckupChildPlanActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.childAvater = Utils.findRequiredViewAsType(source, R.id.child_avater, "field 'childAvater'", ImageView.class);
    target.childAge = Utils.findRequiredViewAsType(source, R.id.child_age, "field 'childAge'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'childName'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planListView = Utils.findRequiredViewAsType(source, R.id.plan_item_list_view, "field 'planListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.child_switch, "method 'onChildSwitchClick'");
    childSwitchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildSwitchClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckupChildPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call throws rather than running twice.
    this.target = null;

    target.mTopBar = null;
    target.childAvater = null;
    target.childAge = null;
    target.childName = null;
    target.refreshLayout = null;
    target.planListView = null;
    target.noneData = null;

    // Detaching the listener releases the anonymous class that references the activity.
    childSwitchClick.setOnClickListener(null);
    childSwitchClick = null;
  }
}
