/*
 * Attaches StateActivity's annotated view fields by id from a source view and routes sub_btn
 * clicks to subBtnClick; unbind clears them. Each lookup uses ButterKnife's findRequired helpers,
 * which throw if a view is missing or of the wrong type, so a layout without one of these ids
 * fails at bind time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class StateActivity_ViewBinding implements Unbinder {
  private StateActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View subBtnView;

  /**
   * Uses the window's decor view as the source when no root view is given.
   */
  public StateActivity_ViewBinding(StateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StateActivity_ViewBinding(final StateActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.contentBox = Utils.findRequiredViewAsType(source, R.id.content_box, "field 'contentBox'", LinearLayout.class);
    target.predictTime = Utils.findRequiredViewAsType(source, R.id.predict_time, "field 'predictTime'", TextView.class);
    target.lastEndure = Utils.findRequiredViewAsType(source, R.id.last_endure, "field 'lastEndure'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'name'", EditText.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.child_birth, "field 'birth'", TextView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", ImageView.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'subBtnClick'");
    subBtnView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.subBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StateActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.contentBox = null;
    target.predictTime = null;
    target.lastEndure = null;
    target.name = null;
    target.birth = null;
    target.male = null;
    target.female = null;

    // Removing the listener drops the button's reference to the activity.
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
