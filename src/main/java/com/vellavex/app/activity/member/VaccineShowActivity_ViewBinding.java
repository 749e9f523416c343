/*
 * Attaches VaccineShowActivity's five text views and top bar by id from a source view and clears
 * them again in unbind. The required lookups throw if an id is missing or has the wrong view type,
 * so layout mismatches fail at bind time; this binding has no click handlers.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class VaccineShowActivity_ViewBinding implements Unbinder {
  private VaccineShowActivity target;

  /**
   * Uses the window's decor view as the source when no root view is given.
   */
  public VaccineShowActivity_ViewBinding(VaccineShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VaccineShowActivity_ViewBinding(VaccineShowActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.fullname = Utils.findRequiredViewAsType(source, R.id.ins_fullname, "field 'fullname'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.ins_location, "field 'location'", TextView.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.ins_apply, "field 'apply'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.ins_tips, "field 'tips'", TextView.class);
    target.reaction = Utils.findRequiredViewAsType(source, R.id.ins_reaction, "field 'reaction'", TextView.class);
  }

  /**
   * Throws on a second call, since the first one has already cleared the target.
   */
  @Override
  public void unbind() {
    VaccineShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.fullname = null;
    target.location = null;
    target.apply = null;
    target.tips = null;
    target.reaction = null;
  }
}
