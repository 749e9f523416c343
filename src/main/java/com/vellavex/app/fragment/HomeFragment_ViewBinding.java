/*
 * Connects HomeFragment to its layout. The constructor finds each required view, stores it in its
 * field and, for six views, attaches a click listener that calls a fragment method. Those six
 * views are also kept in this binding's own fields, so unbind can remove their listeners after it
 * clears the fragment's fields. unbind clears the fields and listeners and can run only once.
 */
package com.vellavex.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.vellavex.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Views that got click listeners are kept here because unbind has to detach the listeners, and
   * the fragment fields are cleared first.
   */
  private View childAvaterClickView;
  private View childSwitchClickView;
  private View znkClickView;
  private View dcbClickView;
  private View childChangeClickView;
  private View childGrowthClickView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.banner_menu, "field 'menuListView'", Banner.class);
    target.storeListView = Utils.findRequiredViewAsType(source, R.id.banner_store, "field 'storeListView'", Banner.class);
    target.goodsView = Utils.findRequiredViewAsType(source, R.id.good_list_view, "field 'goodsView'", RecyclerView.class);
    target.topicListView = Utils.findRequiredViewAsType(source, R.id.banner_topic, "field 'topicListView'", Banner.class);
    target.childInfo = Utils.findRequiredViewAsType(source, R.id.child_info, "field 'childInfo'", RelativeLayout.class);
    // The description string names both the field and the method, so the exception for a missing
    // view says what needed it.
    view = Utils.findRequiredView(source, R.id.child_avater, "field 'childAvater' and method 'onChildInfoClick'");
    target.childAvater = Utils.castView(view, R.id.child_avater, "field 'childAvater'", ImageView.class);
    childAvaterClickView = view;
    // DebouncingOnClickListener passes a click to the fragment only if no other click was handled
    // just before it, so a fast double tap calls onChildInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildInfoClick(p0);
      }
    });
    target.childAge = Utils.findRequiredViewAsType(source, R.id.child_age, "field 'childAge'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'childName'", TextView.class);
    target.childHeight = Utils.findRequiredViewAsType(source, R.id.child_height, "field 'childHeight'", TextView.class);
    target.childWeight = Utils.findRequiredViewAsType(source, R.id.child_weight, "field 'childWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.child_switch, "field 'childSwitch' and method 'onChildSwitchClick'");
    target.childSwitch = Utils.castView(view, R.id.child_switch, "field 'childSwitch'", TextView.class);
    childSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildSwitchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_growth, "field 'childGrowth' and method 'onChildGrowthClick'");
    target.childGrowth = Utils.castView(view, R.id.child_growth, "field 'childGrowth'", ImageView.class);
    childGrowthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildGrowthClick(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // znk and dcb call fragment methods that take no View, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.img_znk, "field 'znk' and method 'znkClick'");
    target.znk = Utils.castView(view, R.id.img_znk, "field 'znk'", ImageView.class);
    znkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.znkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_dcb, "field 'dcb' and method 'dcbClick'");
    target.dcb = Utils.castView(view, R.id.img_dcb, "field 'dcb'", ImageView.class);
    dcbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dcbClick();
      }
    });
    target.storeBox = Utils.findRequiredViewAsType(source, R.id.store_box, "field 'storeBox'", LinearLayout.class);
    // child_change is bound only to a click method, with no field, so the view is reached through
    // childChangeClickView alone.
    view = Utils.findRequiredView(source, R.id.child_change, "method 'onChildChangeClick'");
    childChangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildChangeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.menuListView = null;
    target.storeListView = null;
    target.goodsView = null;
    target.topicListView = null;
    target.childInfo = null;
    target.childAvater = null;
    target.childAge = null;
    target.childName = null;
    target.childHeight = null;
    target.childWeight = null;
    target.childSwitch = null;
    target.childGrowth = null;
    target.banner = null;
    target.refreshLayout = null;
    target.znk = null;
    target.dcb = null;
    target.storeBox = null;

    // Detaching the listeners stops later clicks from calling a fragment that has already been
    // unbound.
    childAvaterClickView.setOnClickListener(null);
    childAvaterClickView = null;
    childSwitchClickView.setOnClickListener(null);
    childSwitchClickView = null;
    childGrowthClickView.setOnClickListener(null);
    childGrowthClickView = null;
    znkClickView.setOnClickListener(null);
    znkClickView = null;
    dcbClickView.setOnClickListener(null);
    dcbClickView = null;
    childChangeClickView.setOnClickListener(null);
    childChangeClickView = null;
  }
}
