/*
 * Binds DoctorActivity's five view fields to views under a root view by id; a missing view or one
 * of the wrong type throws during binding. unbind sets the fields back to null and may run only
 * once.
 */
package com.vellavex.app.activity.doctor;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class DoctorActivity_ViewBinding implements Unbinder {
  private DoctorActivity target;

  public DoctorActivity_ViewBinding(DoctorActivity target) {
    // Without a given root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorActivity_ViewBinding(DoctorActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.doctorListView = Utils.findRequiredViewAsType(source, R.id.doctor_list_view, "field 'doctorListView'", RecyclerView.class);
    target.keyText = Utils.findRequiredViewAsType(source, R.id.input_key, "field 'keyText'", EditText.class);
  }

  @Override
  public void unbind() {
    DoctorActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.doctorListView = null;
    target.keyText = null;
  }
}
