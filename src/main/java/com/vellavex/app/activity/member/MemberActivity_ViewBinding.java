/*
 * Connects a MemberActivity to its layout. The constructor finds each required view by id, stores
 * it in the activity's fields, and wires six views to activity methods through debounced click
 * listeners. The clickable views are also kept in this object's own fields, because unbind needs
 * them to detach those listeners after it clears the activity's fields. Construction must come
 * before the activity uses those fields, and unbind may run only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellavex.app.R;

public class MemberActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, which is how a second unbind is detected.
   */
  private MemberActivity target;

  private View myVipView;

  private View memberInfoView;

  private View orderView;

  private View couponView;

  private View logoutView;

  private View destoryView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public MemberActivity_ViewBinding(MemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted string names
    // the field in that error.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", TextView.class);
    target.loginSignature = Utils.findRequiredViewAsType(source, R.id.login_signature, "field 'loginSignature'", TextView.class);
    target.avaterImg = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'avaterImg'", ImageView.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.member_menu_list_view, "field 'menuListView'", RecyclerView.class);
    target.toolsMenuView = Utils.findRequiredViewAsType(source, R.id.tools_menu_list_view, "field 'toolsMenuView'", RecyclerView.class);
    target.dataCoupon = Utils.findRequiredViewAsType(source, R.id.data_coupon, "field 'dataCoupon'", TextView.class);
    target.dataOrder = Utils.findRequiredViewAsType(source, R.id.data_order, "field 'dataOrder'", TextView.class);
    target.vipEnd = Utils.findRequiredViewAsType(source, R.id.vip_end, "field 'vipEnd'", TextView.class);
    // my_vip is both a field and a click target. It is fetched once as a plain View, cast for the
    // field, and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.my_vip, "field 'myVip' and method 'goVip'");
    target.myVip = Utils.castView(view, R.id.my_vip, "field 'myVip'", ImageView.class);
    myVipView = view;
    // The debouncing listener drops a tap that arrives while an earlier debounced click is still
    // pending, so a double tap does not run goVip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip(p0);
      }
    });
    // member_info is needed only for its click handler, so no activity field is set. The same
    // holds for order, coupon, logout and destory below.
    view = Utils.findRequiredView(source, R.id.member_info, "method 'onMemberInfo'");
    memberInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemberInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "method 'goOrder'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOrder(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon, "method 'goCoupon'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCoupon(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory, "method 'onRestroy'");
    destoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestroy(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberActivity target = this.target;
    // After the first call target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.loginName = null;
    target.loginSignature = null;
    target.avaterImg = null;
    target.menuListView = null;
    target.toolsMenuView = null;
    target.dataCoupon = null;
    target.dataOrder = null;
    target.vipEnd = null;
    target.myVip = null;

    // Listeners are removed from the kept views so taps can no longer reach the activity after
    // unbinding.
    myVipView.setOnClickListener(null);
    myVipView = null;
    memberInfoView.setOnClickListener(null);
    memberInfoView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    destoryView.setOnClickListener(null);
    destoryView = null;
  }
}
