/*
 * Binds the record screen's container, top bar, refresh layout, record list and empty-state layout
 * into the activity, and sends clicks on the add button to onSubtnClick. unbind undoes this and
 * may run only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyPregnancyActivity_ViewBinding implements Unbinder {
  private MyPregnancyActivity target;

  /**
   * Held only so unbind can remove the listener; the add button has no field on the activity.
   */
  private View viewSubBtn;

  public MyPregnancyActivity_ViewBinding(MyPregnancyActivity target) {
    // Lookups run against the decor view, so the layout must already be set as content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity passes its inflated root here before calling setContentView, so lookups search
   * that tree.
   */
  public MyPregnancyActivity_ViewBinding(final MyPregnancyActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // Bound as a click target only; the lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onSubtnClick'");
    viewSubBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyPregnancyActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.refreshLayout = null;
    target.recordListView = null;
    target.noneData = null;

    viewSubBtn.setOnClickListener(null);
    viewSubBtn = null;
  }
}
