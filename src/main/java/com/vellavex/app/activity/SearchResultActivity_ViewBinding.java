/*
 * Connects SearchResultActivity's annotated fields and tab click handlers to views found under a
 * source view, and disconnects them again in unbind. Each tab view is looked up once and stored in
 * the activity field. It is also kept here for unbinding, and it gets a click listener that calls
 * the matching handler.
 */
package com.vellavex.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View newsTabClickView;
  private View topicTabClickView;
  private View postTabClickView;
  private View qaTabClickView;
  private View storeTabClickView;

  /**
   * Uses the window's decor view as the search root. SearchResultActivity instead passes its
   * inflated layout through ButterKnife.bind, which reaches the two-argument constructor.
   */
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field when the id is missing or the view
    // has another type, so a layout change shows up at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.tab_news, "field 'newsTab' and method 'newsTabClick'");
    target.newsTab = Utils.castView(view, R.id.tab_news, "field 'newsTab'", LinearLayout.class);
    // Kept so unbind can remove the listener from this exact view after the activity's field is
    // cleared.
    newsTabClickView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newsTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_topic, "field 'topicTab' and method 'topicTabClick'");
    target.topicTab = Utils.castView(view, R.id.tab_topic, "field 'topicTab'", LinearLayout.class);
    topicTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topicTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_post, "field 'postTab' and method 'postTabClick'");
    target.postTab = Utils.castView(view, R.id.tab_post, "field 'postTab'", LinearLayout.class);
    postTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_qa, "field 'qaTab' and method 'qaTabClick'");
    target.qaTab = Utils.castView(view, R.id.tab_qa, "field 'qaTab'", LinearLayout.class);
    qaTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qaTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_store, "field 'storeTab' and method 'storeTabClick'");
    target.storeTab = Utils.castView(view, R.id.tab_store, "field 'storeTab'", LinearLayout.class);
    storeTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeTabClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target marks the binding as spent, so a second unbind throws instead of touching
    // views that were already cleared.
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.viewPager = null;
    target.newsTab = null;
    target.topicTab = null;
    target.postTab = null;
    target.qaTab = null;
    target.storeTab = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    newsTabClickView.setOnClickListener(null);
    newsTabClickView = null;
    topicTabClickView.setOnClickListener(null);
    topicTabClickView = null;
    postTabClickView.setOnClickListener(null);
    postTabClickView = null;
    qaTabClickView.setOnClickListener(null);
    qaTabClickView = null;
    storeTabClickView.setOnClickListener(null);
    storeTabClickView = null;
  }
}
