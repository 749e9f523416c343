/*
 * Looks up the five views that HospitalActivity declares with @BindView, assigns them to its
 * fields, and nulls them again in unbind. No click handlers are bound, so unbind only has to clear
 * fields.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class HospitalActivity_ViewBinding implements Unbinder {
  private HospitalActivity target;



  public HospitalActivity_ViewBinding(HospitalActivity target) {
    // The window's decor view is the root, so every id must be present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalActivity_ViewBinding(HospitalActivity target, View source) {
    this.target = target;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.organizationListView = Utils.findRequiredViewAsType(source, R.id.hospital_list_view, "field 'organizationListView'", RecyclerView.class);
    target.keyText = Utils.findRequiredViewAsType(source, R.id.input_key, "field 'keyText'", EditText.class);
  }

  @Override
  public void unbind() {
    HospitalActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.organizationListView = null;
    target.keyText = null;
  }
}
