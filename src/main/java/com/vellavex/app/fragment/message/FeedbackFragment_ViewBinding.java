/*
 * ButterKnife binding for FeedbackFragment: the constructor finds the refresh layout, the notice
 * list and the empty-data view in the inflated view and sets the matching fields, and unbind
 * clears them. Each lookup is required, so a layout missing one of these ids fails at bind time.
 */
package com.vellavex.app.fragment.message;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.noticeListView = Utils.findRequiredViewAsType(source, R.id.notice_list_view, "field 'noticeListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.noticeListView = null;
    target.noneData = null;
  }
}
