/*
 * Binds VaccineRandomActivity's top bar, refresh layout, tab, list, scroll and empty-state fields
 * to views by id, and routes clicks on the two tabs to childClick and aultClick. Each lookup
 * throws at construction if its view is missing or has the wrong type. unbind clears the same
 * fields and listeners once and throws if called again.
 */
package com.vellavex.app.activity.vaccine;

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

public class VaccineRandomActivity_ViewBinding implements Unbinder {
  private VaccineRandomActivity target;

  private View oneView;

  private View twoView;

  /**
   * The activity binds through ButterKnife.bind with its inflated root, which reaches the
   * two-argument constructor instead of this one.
   */
  public VaccineRandomActivity_ViewBinding(VaccineRandomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VaccineRandomActivity_ViewBinding(final VaccineRandomActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The tab with id one is both a field and a click target. It is looked up once as a plain
    // View, then cast for the field and kept in oneView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.one, "field 'childTab' and method 'childClick'");
    target.childTab = Utils.castView(view, R.id.one, "field 'childTab'", TextView.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.childClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'adultTab' and method 'aultClick'");
    target.adultTab = Utils.castView(view, R.id.two, "field 'adultTab'", TextView.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.aultClick(clicked);
      }
    });
    target.vaccineListView = Utils.findRequiredViewAsType(source, R.id.vaccine_list_view, "field 'vaccineListView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.vaccine_scroll, "field 'scrollView'", ScrollView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VaccineRandomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.childTab = null;
    target.adultTab = null;
    target.vaccineListView = null;
    target.scrollView = null;
    target.noneData = null;

    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
  }
}
