/*
 * Connects KnowledegFragment's annotated fields to views in its layout and routes clicks on the
 * new-record view to onRecord. The constructor looks up each view and fails if an id is missing or
 * the view has the wrong type. unbind later clears those references and the click listener, so the
 * fragment no longer holds the views.
 */
package com.vellavex.app.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class KnowledegFragment_ViewBinding implements Unbinder {
  private KnowledegFragment target;

  /**
   * Kept so unbind can remove the listener after the target's field has been cleared.
   */
  private View newRecordView;

  public KnowledegFragment_ViewBinding(final KnowledegFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_record, "field 'newRecord' and method 'onRecord'");
    target.newRecord = Utils.castView(view, R.id.new_record, "field 'newRecord'", ImageView.class);
    newRecordView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a double
    // tap does not open PostPubActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecord();
      }
    });
  }

  @Override
  public void unbind() {
    KnowledegFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.viewPager = null;
    target.newRecord = null;

    newRecordView.setOnClickListener(null);
    newRecordView = null;
  }
}
