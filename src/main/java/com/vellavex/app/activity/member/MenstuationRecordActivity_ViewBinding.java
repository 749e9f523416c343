/*
 * Connects MenstuationRecordActivity to its layout by finding the top bar, empty-state view,
 * refresh layout and list by id and storing them in the activity's fields. unbind nulls them
 * again. No click listeners are attached here.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MenstuationRecordActivity_ViewBinding implements Unbinder {
  private MenstuationRecordActivity target;

  public MenstuationRecordActivity_ViewBinding(MenstuationRecordActivity target) {
    // Uses the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MenstuationRecordActivity_ViewBinding(MenstuationRecordActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenstuationRecordActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.recordListView = null;
  }
}
