/*
 * Connects CheckupPlanActivity's annotated fields to views in a source view, and routes clicks on
 * the child switch to onChildSwitchClick; unbind clears them again. ButterKnife.bind(this,
 * inflate) in onCreate uses the two-argument constructor, with the inflated layout as the source.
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

public class CheckupPlanActivity_ViewBinding implements Unbinder {
  private CheckupPlanActivity target;

  private View childSwitchView;

  public CheckupPlanActivity_ViewBinding(CheckupPlanActivity target) {
    // This form looks the views up in the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPlanActivity_ViewBinding(final CheckupPlanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view is of another
    // type.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.childAvater = Utils.findRequiredViewAsType(source, R.id.child_avater, "field 'childAvater'", ImageView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'childName'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planListView = Utils.findRequiredViewAsType(source, R.id.plan_list_view, "field 'planListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.child_switch, "method 'onChildSwitchClick'");
    childSwitchView = view;
    // The debouncing listener drops clicks that follow too quickly on the first one, so one tap
    // opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChildSwitchClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CheckupPlanActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.childAvater = null;
    target.childName = null;
    target.refreshLayout = null;
    target.planListView = null;
    target.noneData = null;

    // childSwitchView is kept only so its click listener can be detached here.
    childSwitchView.setOnClickListener(null);
    childSwitchView = null;
  }
}
