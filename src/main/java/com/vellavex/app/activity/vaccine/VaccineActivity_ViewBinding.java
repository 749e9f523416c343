/*
 * Connects a VaccineActivity to its layout: the constructor finds each required view by id under a
 * root view, casts it and stores it in the activity's fields. It also attaches debounced click
 * listeners to the two tab views, which forward to childClick and aultClick. unbind reverses this
 * by clearing every field and removing both listeners, and it may run only once per binding.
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
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class VaccineActivity_ViewBinding implements Unbinder {
  private VaccineActivity target;

  private View oneView;

  private View twoView;

  /**
   * With only the activity given, the window's decor view is the search root, so the activity's
   * content must already be set when this runs.
   */
  public VaccineActivity_ViewBinding(VaccineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VaccineActivity_ViewBinding(final VaccineActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The tab view is both stored in a field and given a listener, so it is looked up once and
    // then cast separately. It is also kept in oneView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.one, "field 'childTab' and method 'childClick'");
    target.childTab = Utils.castView(view, R.id.one, "field 'childTab'", TextView.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.childClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'adultTab' and method 'aultClick'");
    target.adultTab = Utils.castView(view, R.id.two, "field 'adultTab'", TextView.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aultClick(p0);
      }
    });
    target.vaccineListView = Utils.findRequiredViewAsType(source, R.id.vaccine_list_view, "field 'vaccineListView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.vaccine_scroll, "field 'scrollView'", ScrollView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VaccineActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.childTab = null;
    target.adultTab = null;
    target.vaccineListView = null;
    target.scrollView = null;
    target.noneData = null;

    // Removing the listeners drops the anonymous classes' hold on the activity through the
    // captured target.
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
  }
}
