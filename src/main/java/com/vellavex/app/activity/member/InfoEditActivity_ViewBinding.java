/*
 * ButterKnife view binding for the edit screen. The constructor finds the top bar and the text
 * field in the source view and assigns them to the activity's fields. It also routes publish_data
 * clicks through a debouncing listener to the activity's onClick. unbind clears those fields and
 * the listener, and throws if it is called a second time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class InfoEditActivity_ViewBinding implements Unbinder {
  private InfoEditActivity target;

  private View publishDataView;

  public InfoEditActivity_ViewBinding(InfoEditActivity target) {
    // Binds against the window's decor view when no separate source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public InfoEditActivity_ViewBinding(final InfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.addContent = Utils.findRequiredViewAsType(source, R.id.add_content, "field 'addContent'", EditText.class);
    // Only the click handler is bound for publish_data, so the view is kept here solely so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.publish_data, "method 'onClick'");
    publishDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoEditActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.addContent = null;

    publishDataView.setOnClickListener(null);
    publishDataView = null;
  }
}
