/*
 * Connects CheckupPlanChooiceActivity's annotated view fields to views found in a source view and
 * clears them in unbind; it binds no click handlers. ButterKnife.bind(this, inflate) in that
 * activity's onCreate uses the two-argument constructor, with the inflated layout as the source.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class CheckupPlanChooiceActivity_ViewBinding implements Unbinder {
  private CheckupPlanChooiceActivity target;

  public CheckupPlanChooiceActivity_ViewBinding(CheckupPlanChooiceActivity target) {
    // Uses the window's decor view as the source, which holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPlanChooiceActivity_ViewBinding(CheckupPlanChooiceActivity target, View source) {
    this.target = target;

    // Every field is required: a missing id or a view of another type makes the lookup throw, with
    // the quoted field name in its message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planItemListView = Utils.findRequiredViewAsType(source, R.id.plan_item_list_view, "field 'planItemListView'", RecyclerView.class);
    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.suite = Utils.findRequiredViewAsType(source, R.id.plan_suite, "field 'suite'", TextView.class);
    target.planRemark = Utils.findRequiredViewAsType(source, R.id.plan_remark, "field 'planRemark'", TextView.class);
    target.planPriceInt = Utils.findRequiredViewAsType(source, R.id.plan_price_int, "field 'planPriceInt'", TextView.class);
    target.planPriceDecm = Utils.findRequiredViewAsType(source, R.id.plan_price_decm, "field 'planPriceDecm'", TextView.class);
    target.planTotal = Utils.findRequiredViewAsType(source, R.id.item_total, "field 'planTotal'", TextView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckupPlanChooiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail with the exception
    // above.
    this.target = null;

    // After this, the activity's view fields are all null, and any later use of them throws.
    target.mTopBar = null;
    target.refreshLayout = null;
    target.planItemListView = null;
    target.planName = null;
    target.suite = null;
    target.planRemark = null;
    target.planPriceInt = null;
    target.planPriceDecm = null;
    target.planTotal = null;
    target.noneData = null;
  }
}
