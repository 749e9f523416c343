/*
 * Binds HelpActivity's view fields and its feedback click handler to views in a given layout, and
 * releases them again in unbind. The constructor looks up each required view by id and casts it to
 * the field's type. It also attaches a debounced listener that forwards taps to feedBack. After
 * unbind, the binding cannot be used again.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View feedBackView;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // When no root is given, views are looked up in the whole window, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.helpListView = Utils.findRequiredViewAsType(source, R.id.help_list_view, "field 'helpListView'", RecyclerView.class);
    target.keyText = Utils.findRequiredViewAsType(source, R.id.input_key, "field 'keyText'", EditText.class);
    // The feedback view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.feed_back, "method 'feedBack'");
    feedBackView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so feedBack
    // does not start the feedback screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.feedBack(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.noneData = null;
    target.refreshLayout = null;
    target.helpListView = null;
    target.keyText = null;

    feedBackView.setOnClickListener(null);
    feedBackView = null;
  }
}
