/*
 * ButterKnife view binding for the record publishing screen. The constructor finds five views in
 * the source view and assigns them to the activity's fields. Clicks on remove_btn go through a
 * debouncing listener to onClick, and clicks on sub_btn go to onSubClick. unbind nulls every field
 * and listener, and throws if called a second time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class InspectionPubActivity_ViewBinding implements Unbinder {
  private InspectionPubActivity target;

  private View removeBtnView;

  private View subBtnView;

  public InspectionPubActivity_ViewBinding(InspectionPubActivity target) {
    // Binds against the window's decor view when no separate source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionPubActivity_ViewBinding(final InspectionPubActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.talk_content, "field 'content'", EditText.class);
    target.picListView = Utils.findRequiredViewAsType(source, R.id.gallery_list_view, "field 'picListView'", RecyclerView.class);
    // remove_btn is both a field and a click target, so it is found once, cast to Button for the
    // field, and kept for unbind. sub_btn is handled the same way.
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'removeBtn' and method 'onClick'");
    target.removeBtn = Utils.castView(view, R.id.remove_btn, "field 'removeBtn'", Button.class);
    removeBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so one tap starts at most one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onSubClick'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", Button.class);
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InspectionPubActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.content = null;
    target.picListView = null;
    target.removeBtn = null;
    target.subBtn = null;

    // The listeners are removed before the references are dropped, so the buttons no longer hold
    // the activity through their click handlers.
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
