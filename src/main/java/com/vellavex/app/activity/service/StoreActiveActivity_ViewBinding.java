/*
 * Wires StoreActiveActivity's annotated fields and click handlers to the views under a given root,
 * and undoes that wiring on unbind. The constructor looks up each required view by id and assigns
 * it straight into the activity's fields, then attaches click listeners that forward to
 * onGoStoreClick and onPhoneClick. The two clicked views are kept so unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.vellavex.app.activity.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.youth.banner.Banner;
import com.vellavex.app.R;

public class StoreActiveActivity_ViewBinding implements Unbinder {
  private StoreActiveActivity target;

  private View goStoreView;
  private View phoneView;

  public StoreActiveActivity_ViewBinding(StoreActiveActivity target) {
    // This form binds against the window's decor view, while the activity itself binds to its own
    // inflated root.
    this(target, target.getWindow().getDecorView());
  }

  public StoreActiveActivity_ViewBinding(final StoreActiveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.storeScore = Utils.findRequiredViewAsType(source, R.id.store_score, "field 'storeScore'", TextView.class);
    target.storeScoreShow = Utils.findRequiredViewAsType(source, R.id.store_score_show, "field 'storeScoreShow'", SimpleRatingBar.class);
    target.storeWorTime = Utils.findRequiredViewAsType(source, R.id.store_worktime, "field 'storeWorTime'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.store_address, "field 'storeAddress'", TextView.class);
    target.storeDistance = Utils.findRequiredViewAsType(source, R.id.store_distance, "field 'storeDistance'", TextView.class);
    target.activeContent = Utils.findRequiredViewAsType(source, R.id.active_content, "field 'activeContent'", TextView.class);
    target.picListView = Utils.findRequiredViewAsType(source, R.id.pic_list_view, "field 'picListView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.go_store, "method 'onGoStoreClick'");
    goStoreView = view;
    // The debouncing listener keeps rapid repeated taps from calling the handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoStoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.store_phone, "method 'onPhoneClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoreActiveActivity target = this.target;
    // target is set to null just below, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.storeName = null;
    target.storeScore = null;
    target.storeScoreShow = null;
    target.storeWorTime = null;
    target.storeAddress = null;
    target.storeDistance = null;
    target.activeContent = null;
    target.picListView = null;
    target.banner = null;

    // Clearing the listeners stops these views from holding a reference to the activity.
    goStoreView.setOnClickListener(null);
    goStoreView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
