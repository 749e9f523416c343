/*
 * Binds SearchActivity. The constructor finds the top bar and history list by id under source,
 * stores them in the activity and routes clicks on history_clear to clear() through a debouncing
 * listener. unbind nulls those fields, detaches the listener and throws if called a second time.
 */
package com.vellavex.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View historyClearView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.history_list_view, "field 'historyListView'", RecyclerView.class);
    View view;
    // Throws if history_clear is absent from source; the description text names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.history_clear, "method 'clear'");
    historyClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.historyListView = null;

    historyClearView.setOnClickListener(null);
    historyClearView = null;
  }
}
