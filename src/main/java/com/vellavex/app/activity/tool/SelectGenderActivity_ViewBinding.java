/*
 * Binds SelectGenderActivity's top bar and gender list fields to views located by id, and nulls
 * them on unbind. Without an explicit source view, the activity's window decor view is searched.
 */
package com.vellavex.app.activity.tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
  private SelectGenderActivity target;

  public SelectGenderActivity_ViewBinding(SelectGenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectGenderActivity_ViewBinding(SelectGenderActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, with the quoted field name in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.genderListView = Utils.findRequiredViewAsType(source, R.id.gender_list_view, "field 'genderListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.genderListView = null;
  }
}
