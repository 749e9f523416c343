/*
 * Connects CheckupPlanDetailActivity's annotated fields to their views in the given root. It also
 * sends clicks on the sub_btn view to onPayClick. unbind clears all of those references and the
 * listener. It can be called only once per instance.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class CheckupPlanDetailActivity_ViewBinding implements Unbinder {
  private CheckupPlanDetailActivity target;

  private View subBtn;

  public CheckupPlanDetailActivity_ViewBinding(CheckupPlanDetailActivity target) {
    // With only an activity, the window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPlanDetailActivity_ViewBinding(final CheckupPlanDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planItemListView = Utils.findRequiredViewAsType(source, R.id.plan_item_list_view, "field 'planItemListView'", RecyclerView.class);
    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.suite = Utils.findRequiredViewAsType(source, R.id.plan_suite, "field 'suite'", TextView.class);
    target.planRemark = Utils.findRequiredViewAsType(source, R.id.plan_remark, "field 'planRemark'", TextView.class);
    target.planTotal = Utils.findRequiredViewAsType(source, R.id.item_total, "field 'planTotal'", TextView.class);
    target.payBox = Utils.findRequiredViewAsType(source, R.id.pay_box, "field 'payBox'", RelativeLayout.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.plan_price_int, "field 'priceText'", TextView.class);
    target.priceTextDecm = Utils.findRequiredViewAsType(source, R.id.plan_price_decm, "field 'priceTextDecm'", TextView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // Only the view is looked up here, not a typed field; it is kept so unbind can remove its
    // listener.
    subBtn = Utils.findRequiredView(source, R.id.sub_btn, "method 'onPayClick'");
    // DebouncingOnClickListener passes a click to doClick, which calls onPayClick on the activity.
    subBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckupPlanDetailActivity target = this.target;
    // A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.planItemListView = null;
    target.planName = null;
    target.suite = null;
    target.planRemark = null;
    target.planTotal = null;
    target.payBox = null;
    target.priceText = null;
    target.priceTextDecm = null;
    target.noneData = null;

    // Removing the listener releases the anonymous listener's hold on the activity.
    subBtn.setOnClickListener(null);
    subBtn = null;
  }
}
