/*
 * Wires GrowthRecordActivity's top bar, tab list and two text views to views found by id, and sets
 * them back to null on unbind.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class GrowthRecordActivity_ViewBinding implements Unbinder {
  private GrowthRecordActivity target;

  public GrowthRecordActivity_ViewBinding(GrowthRecordActivity target) {
    // Without a source view, lookups run under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GrowthRecordActivity_ViewBinding(GrowthRecordActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.tabListView = Utils.findRequiredViewAsType(source, R.id.tab_list_view, "field 'tabListView'", RecyclerView.class);
    // Each lookup throws if the id is missing or the view has another type, and puts the quoted
    // field name in that message.
    target.standard = Utils.findRequiredViewAsType(source, R.id.item_standard, "field 'standard'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.item_change, "field 'change'", TextView.class);
  }

  @Override
  public void unbind() {
    GrowthRecordActivity target = this.target;
    // Unbinding twice throws, because target is cleared before the fields on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.tabListView = null;
    target.standard = null;
    target.change = null;
  }
}
