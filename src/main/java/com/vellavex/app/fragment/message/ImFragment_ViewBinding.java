/*
 * ButterKnife binding for ImFragment: the constructor finds the refresh layout, the list and the
 * empty-data view and sets the fields, and unbind clears them. The list is looked up by
 * notice_list_view, the same id FeedbackFragment binds, because both fragments inflate
 * fragment_notice.
 */
package com.vellavex.app.fragment.message;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class ImFragment_ViewBinding implements Unbinder {
  private ImFragment target;

  public ImFragment_ViewBinding(ImFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.imListView = Utils.findRequiredViewAsType(source, R.id.notice_list_view, "field 'imListView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImFragment target = this.target;
    // A second unbind throws, as the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.imListView = null;
    target.noneData = null;
  }
}
