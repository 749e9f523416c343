/*
 * Binds CheckupPlanResultActivity's view fields and its sub_btn click to the views under a root
 * view, which ButterKnife.bind uses. The constructor looks up each required view by id, casts it
 * to the field's type, and attaches a debounced listener that calls onPayClick. unbind clears the
 * fields and the listener, and it may run only once.
 */
package com.vellavex.app.activity.checkup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class CheckupPlanResultActivity_ViewBinding implements Unbinder {
  private CheckupPlanResultActivity target;

  private View subBtnView;

  public CheckupPlanResultActivity_ViewBinding(CheckupPlanResultActivity target) {
    // Without a given root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CheckupPlanResultActivity_ViewBinding(final CheckupPlanResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.parent = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'parent'", ScrollView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.planItemListView = Utils.findRequiredViewAsType(source, R.id.plan_item_list_view, "field 'planItemListView'", RecyclerView.class);
    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.suggest = Utils.findRequiredViewAsType(source, R.id.suggest, "field 'suggest'", TextView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onPayClick'");
    // Kept so unbind can remove the click listener.
    subBtnView = view;
    // Debouncing ignores a second tap that comes right after the first, so a quick double tap does
    // not save the image twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckupPlanResultActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.planItemListView = null;
    target.planName = null;
    target.suggest = null;
    target.noneData = null;

    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
