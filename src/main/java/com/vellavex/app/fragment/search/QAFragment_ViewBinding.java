/*
 * Binds QAFragment's refresh container, outer parent layout, list and empty-state view by id into
 * its fields, failing if a required id is absent or has another type. unbind nulls those fields so
 * the fragment no longer references the old view tree.
 */
package com.vellavex.app.fragment.search;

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

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.qaView = Utils.findRequiredViewAsType(source, R.id.qa_list_view, "field 'qaView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before the fields makes a repeated unbind hit the null check above.
    this.target = null;

    target.refreshLayout = null;
    target.parent = null;
    target.qaView = null;
    target.noneData = null;
  }
}
