/*
 * Wires MineFragment's views and click handlers to the inflated layout, and later undoes that
 * wiring. The constructor looks up each view by id and stores it in the fragment's field. For each
 * clickable view it also keeps the view in a private field and attaches a listener that forwards
 * the click to a fragment method. unbind must be called once, after the fragment no longer needs
 * its views: it clears the fragment fields and detaches every listener, so the layout no longer
 * holds the fragment.
 */
package com.vellavex.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellavex.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that has already been
   * cleared.
   */
  private MineFragment target;

  /**
   * These views are kept only so unbind can remove the listeners that were set on them.
   */
  private View myVipClickView;
  private View dataCouponClickView;
  private View dataOrderClickView;
  private View avaterImgClickView;
  private View loginOutClickView;
  private View searchButtonClickView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.my_vip, "field 'myVip' and method 'goVip'");
    target.myVip = Utils.castView(view, R.id.my_vip, "field 'myVip'", ImageView.class);
    myVipClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap calls goVip only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_coupon, "field 'dataCoupon' and method 'goCoupon'");
    target.dataCoupon = Utils.castView(view, R.id.data_coupon, "field 'dataCoupon'", TextView.class);
    dataCouponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCoupon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_order, "field 'dataOrder' and method 'goOrder'");
    target.dataOrder = Utils.castView(view, R.id.data_order, "field 'dataOrder'", TextView.class);
    dataOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOrder(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_icon, "field 'avaterImg' and method 'onMemberInfo'");
    target.avaterImg = Utils.castView(view, R.id.login_icon, "field 'avaterImg'", ImageView.class);
    avaterImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onMemberInfo takes no argument, so the clicked view is not passed on.
        target.onMemberInfo();
      }
    });
    // These views are bound without listeners, so unbind only nulls them.
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", TextView.class);
    target.loginSignature = Utils.findRequiredViewAsType(source, R.id.login_signature, "field 'loginSignature'", TextView.class);
    target.vipEnd = Utils.findRequiredViewAsType(source, R.id.vip_end, "field 'vipEnd'", TextView.class);
    target.toolsMenuView = Utils.findRequiredViewAsType(source, R.id.tools_menu_list_view, "field 'toolsMenuView'", RecyclerView.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.member_menu_list_view, "field 'menuListView'", RecyclerView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    // Only a method is bound here: the logout button has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'onLogout'");
    loginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onRestroy'");
    searchButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestroy(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here instead of going on to touch views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVip = null;
    target.dataCoupon = null;
    target.dataOrder = null;
    target.avaterImg = null;
    target.loginName = null;
    target.loginSignature = null;
    target.vipEnd = null;
    target.toolsMenuView = null;
    target.menuListView = null;
    target.parent = null;

    myVipClickView.setOnClickListener(null);
    myVipClickView = null;
    dataCouponClickView.setOnClickListener(null);
    dataCouponClickView = null;
    dataOrderClickView.setOnClickListener(null);
    dataOrderClickView = null;
    avaterImgClickView.setOnClickListener(null);
    avaterImgClickView = null;
    loginOutClickView.setOnClickListener(null);
    loginOutClickView = null;
    searchButtonClickView.setOnClickListener(null);
    searchButtonClickView = null;
  }
}
