/*
 * Binds PostPubActivity's title bar, title and content fields, tag label and image grid, and
 * routes clicks on talk_tag_box and sub_btn to onTagClick and onClick. The two clickable views are
 * kept so that unbind can detach their listeners; unbind also clears the activity's fields and
 * refuses to run a second time.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

/**
 * 动态生成 代码
 * */
public class PostPubActivity_ViewBinding implements Unbinder {
  private PostPubActivity target;

  private View talkTagBoxView;

  private View subBtnView;

  public PostPubActivity_ViewBinding(PostPubActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PostPubActivity_ViewBinding(final PostPubActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id or wrong view type throws IllegalStateException here, naming the quoted
    // field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.talk_title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.talk_content, "field 'content'", EditText.class);
    target.talkTag = Utils.findRequiredViewAsType(source, R.id.talk_tag, "field 'talkTag'", TextView.class);
    target.picListView = Utils.findRequiredViewAsType(source, R.id.gallery_list_view, "field 'picListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.talk_tag_box, "method 'onTagClick'");
    talkTagBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagClick(p0);
      }
    });
    // sub_btn goes to onClick, which checks the title and content before it starts the request.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    subBtnView = view;
    // Debouncing stops a quick double tap from starting two submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PostPubActivity target = this.target;
    // A second unbind throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.title = null;
    target.content = null;
    target.talkTag = null;
    target.picListView = null;

    // Clearing the listeners releases the activity captured by each anonymous class.
    talkTagBoxView.setOnClickListener(null);
    talkTagBoxView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
