/*
 * Binds an activity's top bar, refresh layout, container, two recycler lists, empty-state layout
 * and three text tabs from a view tree into the activity's fields, and sends clicks on the three
 * tabs to the activity's handlers through debouncing listeners. The constructor must run before
 * any of those fields are used. unbind clears the fields and detaches the listeners, and may run
 * only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyPostRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyPostRecordActivity target;

  /**
   * Kept, like viewQa and viewComment, only so unbind can still reach the view to detach its click
   * listener after the activity's field is cleared.
   */
  private View viewPost;

  private View viewQa;

  private View viewComment;

  public MyPostRecordActivity_ViewBinding(MyPostRecordActivity target) {
    // With no source view given, lookups run against the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyPostRecordActivity_ViewBinding(final MyPostRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name in its message if the id is absent or
    // the view has the wrong type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.postView = Utils.findRequiredViewAsType(source, R.id.post_list_view, "field 'postView'", RecyclerView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_list_view, "field 'commentView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    // The same view is both the typed field and the click target, so the description names both
    // uses for the failure message.
    view = Utils.findRequiredView(source, R.id.post, "field 'post' and method 'postClick'");
    target.post = Utils.castView(view, R.id.post, "field 'post'", TextView.class);
    viewPost = view;
    // The debouncing listener makes rapid repeat taps reach the handler once instead of several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qa, "field 'qa' and method 'qaClick'");
    target.qa = Utils.castView(view, R.id.qa, "field 'qa'", TextView.class);
    viewQa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'commentClick'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPostRecordActivity target = this.target;
    // A second call fails loudly here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.refreshLayout = null;
    target.parent = null;
    target.postView = null;
    target.commentView = null;
    target.noneData = null;
    target.post = null;
    target.qa = null;
    target.comment = null;

    // Listeners are removed through the stored views because the activity's own fields were nulled
    // just above.
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewQa.setOnClickListener(null);
    viewQa = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
