/*
 * Fills ArticleFragment's three view fields by id from the inflated layout and clears them again
 * on unbind. The constructor assigns the list, the refresh layout and the empty view. unbind drops
 * its target first, so a second call throws IllegalStateException.
 */
package com.vellavex.app.fragment.fx;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  private ArticleFragment target;
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;
    // Each lookup casts the found view to the field's type; the quoted string names the field in
    // the error for a missing view.
    target.articleView = Utils.findRequiredViewAsType(source, R.id.article_list_view, "field 'articleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }
    //解绑
  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.articleView = null;
    target.refreshLayout = null;
    target.noneData = null;
  }
}
