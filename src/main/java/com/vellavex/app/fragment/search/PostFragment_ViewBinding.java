/*
 * Copies PostFragment's refresh container, post list and empty-state view from an inflated layout
 * into the fragment's fields, and clears them again on unbind. The constructor needs a view tree
 * that holds all three ids. unbind may run only once, because it nulls its own target first and
 * throws on any later call.
 */
package com.vellavex.app.fragment.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.postView = Utils.findRequiredViewAsType(source, R.id.post_list_view, "field 'postView'", RecyclerView.class);
    target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.postView = null;
    target.noneData = null;
  }
}
