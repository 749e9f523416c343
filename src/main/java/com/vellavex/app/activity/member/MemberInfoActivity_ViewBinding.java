/*
 * Binds MemberInfoActivity's top bar and its two setting lists by id from the given root view,
 * with no click handlers. Unbind clears those three fields and throws if called twice.
 */
package com.vellavex.app.activity.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or has another type,
    // so the layout must contain all three views.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.menu01ListView = Utils.findRequiredViewAsType(source, R.id.menu01_list_view, "field 'menu01ListView'", RecyclerView.class);
    target.menu02ListView = Utils.findRequiredViewAsType(source, R.id.menu02_list_view, "field 'menu02ListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.menu01ListView = null;
    target.menu02ListView = null;
  }
}
