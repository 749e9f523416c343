/*
 * Binds the topic screen's views to the activity's fields and connects two click handlers, then
 * undoes all of it in unbind. The constructor looks up each required view by id under the given
 * root and casts it to the field's type. The two clickable views are kept in this object so that
 * unbind can detach their listeners. unbind works only once: it clears target first, so a second
 * call throws.
 */
package com.vellavex.app.activity.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class TopicShowActivity_ViewBinding implements Unbinder {
  private TopicShowActivity target;

  /**
   * These are kept only so unbind can remove the listeners, because the activity has no fields for
   * these two buttons.
   */
  private View subBtnView;
  private View topicCollectBtnView;

  public TopicShowActivity_ViewBinding(TopicShowActivity target) {
    // The one-argument form uses the window's decor view as the root, so every id must be
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TopicShowActivity_ViewBinding(final TopicShowActivity target, View source) {
    this.target = target;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.topicCover = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'topicCover'", ImageView.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'topicName'", TextView.class);
    target.topicRead = Utils.findRequiredViewAsType(source, R.id.topic_read, "field 'topicRead'", TextView.class);
    target.topicTime = Utils.findRequiredViewAsType(source, R.id.topic_time, "field 'topicTime'", TextView.class);
    target.topicCollect = Utils.findRequiredViewAsType(source, R.id.topic_collect, "field 'topicCollect'", ImageView.class);
    target.topicCollectLabel = Utils.findRequiredViewAsType(source, R.id.topic_collect_label, "field 'topicCollectLabel'", TextView.class);
    target.topicDigest = Utils.findRequiredViewAsType(source, R.id.topic_digest, "field 'topicDigest'", TextView.class);
    target.topicPrice = Utils.findRequiredViewAsType(source, R.id.topic_price, "field 'topicPrice'", TextView.class);
    target.chapterListView = Utils.findRequiredViewAsType(source, R.id.chapter_list_view, "field 'chapterListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.payBox = Utils.findRequiredViewAsType(source, R.id.pay_box, "field 'payBox'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onPayClick'");
    subBtnView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap does not call onPayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_collect_btn, "method 'onCollectClick'");
    topicCollectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCollectClick();
      }
    });
  }

  @Override
  public void unbind() {
    TopicShowActivity target = this.target;
    // The field is copied to a local and nulled before anything else, so a repeated unbind fails
    // here instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.topicCover = null;
    target.topicName = null;
    target.topicRead = null;
    target.topicTime = null;
    target.topicCollect = null;
    target.topicCollectLabel = null;
    target.topicDigest = null;
    target.topicPrice = null;
    target.chapterListView = null;
    target.refreshLayout = null;
    target.payBox = null;

    // The listeners are cleared before the references are dropped, so the buttons no longer hold
    // anonymous classes that capture the activity.
    subBtnView.setOnClickListener(null);
    subBtnView = null;
    topicCollectBtnView.setOnClickListener(null);
    topicCollectBtnView = null;
  }
}
