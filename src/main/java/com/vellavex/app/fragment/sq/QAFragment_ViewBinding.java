/*
 * Fills QAFragment's four view fields, including the parent layout used as the popup anchor, from
 * views found by id under the source view; unbind nulls them again.
 */
package com.vellavex.app.fragment.sq;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class QAFragment_ViewBinding implements Unbinder {
  private QAFragment target;

  public QAFragment_ViewBinding(QAFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the found view is not of the requested class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.qaView = Utils.findRequiredViewAsType(source, R.id.qa_list_view, "field 'qaView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for nulling its fields after this.target is
    // cleared, so a second unbind throws.
    QAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.parent = null;
    target.qaView = null;
    target.noneData = null;
  }
}
