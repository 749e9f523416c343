/*
 * Connects MyReserveActivity to its layout. It looks up the top bar, the refresh layout, the
 * record list, the empty-state layout and five tab layouts by id, and stores them in the
 * activity's fields. Each tab's click goes to the matching activity method through a debouncing
 * listener. The binding keeps the clicked views so unbind can detach their listeners, and unbind
 * may run only once, after which the activity's bound view fields are all null.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

/**
 * A non-null target means the bindings are live; unbind sets it to null.
 */
public class MyReserveActivity_ViewBinding implements Unbinder {
  private MyReserveActivity target;

  private View allTabClicked;

  private View yyTabClicked;

  private View qxTabClicked;

  private View gsTabClicked;

  private View wcTabClicked;

  @UiThread
  public MyReserveActivity_ViewBinding(MyReserveActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReserveActivity_ViewBinding(final MyReserveActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // The tab is found once as a plain View and then cast for the field, so the same instance both
    // fills allTab and receives the click listener.
    view = Utils.findRequiredView(source, R.id.tab_all, "field 'allTab' and method 'allTabClick'");
    target.allTab = Utils.castView(view, R.id.tab_all, "field 'allTab'", LinearLayout.class);
    allTabClicked = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // main thread, so a quick double tap calls allTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_yy, "field 'yyTab' and method 'yyTabClick'");
    target.yyTab = Utils.castView(view, R.id.tab_yy, "field 'yyTab'", LinearLayout.class);
    yyTabClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yyTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_qx, "field 'qxTab' and method 'qxTabClick'");
    target.qxTab = Utils.castView(view, R.id.tab_qx, "field 'qxTab'", LinearLayout.class);
    qxTabClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qxTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_gs, "field 'gsTab' and method 'gsTabClick'");
    target.gsTab = Utils.castView(view, R.id.tab_gs, "field 'gsTab'", LinearLayout.class);
    gsTabClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gsTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_wc, "field 'wcTab' and method 'wcTabClick'");
    target.wcTab = Utils.castView(view, R.id.tab_wc, "field 'wcTab'", LinearLayout.class);
    wcTabClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wcTabClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyReserveActivity target = this.target;
    // A second unbind fails here rather than calling into the already cleared click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.recordListView = null;
    target.noneData = null;
    target.allTab = null;
    target.yyTab = null;
    target.qxTab = null;
    target.gsTab = null;
    target.wcTab = null;

    // Listeners are removed before the references are dropped, so the tab views no longer hold
    // callbacks into the activity.
    allTabClicked.setOnClickListener(null);
    allTabClicked = null;
    yyTabClicked.setOnClickListener(null);
    yyTabClicked = null;
    qxTabClicked.setOnClickListener(null);
    qxTabClicked = null;
    gsTabClicked.setOnClickListener(null);
    gsTabClicked = null;
    wcTabClicked.setOnClickListener(null);
    wcTabClicked = null;
  }
}
