/*
 * Binds a MyFavoriteActivity's views to its fields and wires four title views to its click
 * handlers, in ButterKnife's Unbinder pattern. The constructor looks up each required view by id
 * under the source view, casts it, and stores it on the target. For each clickable title it also
 * keeps the raw view so unbind() can detach the listener later. unbind() may run only once: it
 * nulls every field it set and clears the listeners, and a second call throws.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyFavoriteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(); a null value means the bindings have
   * already been cleared.
   */
  private MyFavoriteActivity target;

  /**
   * Each of these view fields keeps a clicked view so unbind() can detach its listener later.
   */
  private View allTitleView;

  private View goodTitleView;

  private View topicTitleView;

  private View storeTitleView;

  public MyFavoriteActivity_ViewBinding(MyFavoriteActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyFavoriteActivity_ViewBinding(final MyFavoriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.allTitle, "field 'allTitle' and method 'onAllClick'");
    target.allTitle = Utils.castView(view, R.id.allTitle, "field 'allTitle'", TextView.class);
    allTitleView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick(p0);
      }
    });
    // A tap on goodTitle is routed to onNewsClick.
    view = Utils.findRequiredView(source, R.id.goodTitle, "field 'goodTitle' and method 'onNewsClick'");
    target.goodTitle = Utils.castView(view, R.id.goodTitle, "field 'goodTitle'", TextView.class);
    goodTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topicTitle, "field 'topicTitle' and method 'onTopicClick'");
    target.topicTitle = Utils.castView(view, R.id.topicTitle, "field 'topicTitle'", TextView.class);
    topicTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopicClick(p0);
      }
    });
    // A tap on storeTitle is routed to onQaClick.
    view = Utils.findRequiredView(source, R.id.storeTitle, "field 'storeTitle' and method 'onQaClick'");
    target.storeTitle = Utils.castView(view, R.id.storeTitle, "field 'storeTitle'", TextView.class);
    storeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQaClick(p0);
      }
    });
    // The refresh layout and list view get no listeners, so no raw view is kept for them.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.attendListView = Utils.findRequiredViewAsType(source, R.id.attend_list_view, "field 'attendListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.allTitle = null;
    target.goodTitle = null;
    target.topicTitle = null;
    target.storeTitle = null;
    target.refreshLayout = null;
    target.attendListView = null;

    // Each listener captures the activity, so clearing them stops the views from holding it after
    // unbind.
    allTitleView.setOnClickListener(null);
    allTitleView = null;
    goodTitleView.setOnClickListener(null);
    goodTitleView = null;
    topicTitleView.setOnClickListener(null);
    topicTitleView = null;
    storeTitleView.setOnClickListener(null);
    storeTitleView = null;
  }
}
