/*
 * Connects GoodShowActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click handlers that call the
 * activity's toOrder, toCar, toShare, toCollect and toMycart methods. The five clicked views are
 * kept in this object so that unbind can later detach their listeners. unbind then clears every
 * field it set and can run only once.
 */
package com.vellavex.app.activity.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.youth.banner.Banner;
import com.vellavex.app.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GoodShowActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private GoodShowActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for the other
   * four view fields below.
   */
  private View toOrderView;

  private View toCarView;

  private View shopShareView;

  private View shopCollectView;

  private View shopCartView;

  /**
   * Searches the window's decor view, so the activity must already have its content view set when
   * this is called.
   */
  public GoodShowActivity_ViewBinding(GoodShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each click listener below captures it.
   */
  public GoodShowActivity_ViewBinding(final GoodShowActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has another type, so the layout must contain every id used here.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.goodName = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'goodName'", TextView.class);
    target.goodPrice = Utils.findRequiredViewAsType(source, R.id.good_price, "field 'goodPrice'", TextView.class);
    target.goodOprice = Utils.findRequiredViewAsType(source, R.id.good_oprice, "field 'goodOprice'", TextView.class);
    target.goodVip = Utils.findRequiredViewAsType(source, R.id.good_vip, "field 'goodVip'", TextView.class);
    target.goodSale = Utils.findRequiredViewAsType(source, R.id.good_sale, "field 'goodSale'", TextView.class);
    target.goodFreight = Utils.findRequiredViewAsType(source, R.id.good_freight, "field 'goodFreight'", TextView.class);
    target.buyAmount = Utils.findRequiredViewAsType(source, R.id.buy_amount, "field 'buyAmount'", TextView.class);
    target.standard = Utils.findRequiredViewAsType(source, R.id.standard, "field 'standard'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    target.collectLabel = Utils.findRequiredViewAsType(source, R.id.collect_label, "field 'collectLabel'", TextView.class);
    target.cartCount = Utils.findRequiredViewAsType(source, R.id.cart_count, "field 'cartCount'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'contentTextView'", HtmlTextView.class);
    target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.item_notice, "field 'noticeTextView'", HtmlTextView.class);
    // Views bound only for clicks are looked up without a type check, since only
    // setOnClickListener is needed on them.
    view = Utils.findRequiredView(source, R.id.toOrder, "method 'toOrder'");
    toOrderView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls toOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.toCar, "method 'toCar'");
    toCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_share, "method 'toShare'");
    shopShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_collect, "method 'toCollect'");
    shopCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_cart, "method 'toMycart'");
    shopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMycart();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then nulling it makes any later unbind call throw instead of clearing the
    // fields twice.
    GoodShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.parent = null;
    target.banner = null;
    target.goodName = null;
    target.goodPrice = null;
    target.goodOprice = null;
    target.goodVip = null;
    target.goodSale = null;
    target.goodFreight = null;
    target.buyAmount = null;
    target.standard = null;
    target.collect = null;
    target.collectLabel = null;
    target.cartCount = null;
    target.contentTextView = null;
    target.noticeTextView = null;

    // Removing the listeners detaches the anonymous handlers, which hold a reference to the
    // activity, from the views.
    toOrderView.setOnClickListener(null);
    toOrderView = null;
    toCarView.setOnClickListener(null);
    toCarView = null;
    shopShareView.setOnClickListener(null);
    shopShareView = null;
    shopCollectView.setOnClickListener(null);
    shopCollectView = null;
    shopCartView.setOnClickListener(null);
    shopCartView = null;
  }
}
