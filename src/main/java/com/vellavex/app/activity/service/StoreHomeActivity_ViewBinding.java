/*
 * Binds StoreHomeActivity's views by id under a source view and wires six clickable views to the
 * activity's handler methods. Each listener is a debouncing listener, which ignores rapid repeated
 * taps. The activity's fields and this class's own references to the clickable views are both kept
 * so that unbind can null the fields and detach every listener. Lookups throw when an id is
 * missing or the view is not of the expected type, so the layout must contain every listed id.
 */
package com.vellavex.app.activity.service;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.youth.banner.Banner;
import com.vellavex.app.R;

public class StoreHomeActivity_ViewBinding implements Unbinder {
  private StoreHomeActivity target;

  /**
   * These hold the clicked views so unbind can remove their listeners. The phone, location, share
   * and evaluation views have no field in the activity, so these are the only references to them.
   */
  private View moreEvaluationView;
  private View reserveBtnView;
  private View storePhoneView;
  private View storeLocationView;
  private View storeShareView;
  private View storeEvaluationView;

  public StoreHomeActivity_ViewBinding(StoreHomeActivity target) {
    // Searching from the decor view requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners below capture it and call its methods.
   */
  public StoreHomeActivity_ViewBinding(final StoreHomeActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.serviceListView = Utils.findRequiredViewAsType(source, R.id.service_list_view, "field 'serviceListView'", RecyclerView.class);
    target.servingListView = Utils.findRequiredViewAsType(source, R.id.serving_list_view, "field 'servingListView'", RecyclerView.class);
    target.teamListView = Utils.findRequiredViewAsType(source, R.id.team_list_view, "field 'teamListView'", RecyclerView.class);
    target.honorListView = Utils.findRequiredViewAsType(source, R.id.honor_list_view, "field 'honorListView'", RecyclerView.class);
    target.assessListView = Utils.findRequiredViewAsType(source, R.id.evaluation_list_view, "field 'assessListView'", RecyclerView.class);
    target.storeView = Utils.findRequiredViewAsType(source, R.id.store_list_view, "field 'storeView'", RecyclerView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.storeScore = Utils.findRequiredViewAsType(source, R.id.store_score, "field 'storeScore'", TextView.class);
    target.storeWorTime = Utils.findRequiredViewAsType(source, R.id.store_worktime, "field 'storeWorTime'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.store_address, "field 'storeAddress'", TextView.class);
    target.storeDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'storeDistance'", TextView.class);
    target.storeBrief = Utils.findRequiredViewAsType(source, R.id.store_brief, "field 'storeBrief'", TextView.class);
    target.noneAssss = Utils.findRequiredViewAsType(source, R.id.none_assess, "field 'noneAssss'", TextView.class);
    // A view that is both a field and a click target is found once, then cast to Button; the cast
    // throws if the view is some other type.
    view = Utils.findRequiredView(source, R.id.more_evaluation, "field 'moreEvaluation' and method 'moreEvaluation'");
    target.moreEvaluation = Utils.castView(view, R.id.more_evaluation, "field 'moreEvaluation'", Button.class);
    moreEvaluationView = view;
    // Taps call the activity's handler only while the debouncer accepts them, so a quick double
    // tap does not trigger two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreEvaluation();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.reserve_btn, "field 'reserveBtn' and method 'onNewUserClick'");
    target.reserveBtn = Utils.castView(view, R.id.reserve_btn, "field 'reserveBtn'", Button.class);
    reserveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewUserClick();
      }
    });
    // This view is bound only for its click handler; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.store_phone, "method 'onPhoneClick'");
    storePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_location, "method 'onLocationClick'");
    storeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_share, "method 'onShareClick'");
    storeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_evaluation, "method 'onEvaluationClick'");
    storeEvaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEvaluationClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoreHomeActivity target = this.target;
    // The target is cleared first, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.serviceListView = null;
    target.servingListView = null;
    target.teamListView = null;
    target.honorListView = null;
    target.assessListView = null;
    target.storeView = null;
    target.storeName = null;
    target.storeScore = null;
    target.storeWorTime = null;
    target.storeAddress = null;
    target.storeDistance = null;
    target.storeBrief = null;
    target.noneAssss = null;
    target.moreEvaluation = null;
    target.banner = null;
    target.reserveBtn = null;

    // Detaching each listener drops the reference the listener holds to the activity; each view
    // field is then set to null.
    moreEvaluationView.setOnClickListener(null);
    moreEvaluationView = null;
    reserveBtnView.setOnClickListener(null);
    reserveBtnView = null;
    storePhoneView.setOnClickListener(null);
    storePhoneView = null;
    storeLocationView.setOnClickListener(null);
    storeLocationView = null;
    storeShareView.setOnClickListener(null);
    storeShareView = null;
    storeEvaluationView.setOnClickListener(null);
    storeEvaluationView = null;
  }
}
