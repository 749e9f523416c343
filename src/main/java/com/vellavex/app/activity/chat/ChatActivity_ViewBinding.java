/*
 * Wires the chat screen's views into a ChatActivity. The constructor looks up each required view
 * by id under a root view and assigns it to the activity's fields, and unbind releases them all.
 * It must be built on the UI thread once the activity's content view is set, and unbind may run
 * only once per instance.
 */
package com.vellavex.app.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;
import com.vellavex.app.widgets.EmoteInputView;
import com.vellavex.app.widgets.EmoticonsEditText;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class.
    // The quoted string names the field in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'mChatListView'", RecyclerView.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.chat_eiv_inputview, "field 'mInputView'", EmoteInputView.class);
    target.mEitorPlusView = Utils.findRequiredViewAsType(source, R.id.chat_eiv_plus, "field 'mEitorPlusView'", GridView.class);
    target.mEetTextDitorEditer = Utils.findRequiredViewAsType(source, R.id.chat_inpuText, "field 'mEetTextDitorEditer'", EmoticonsEditText.class);
    target.mBtnTextDitorSend = Utils.findRequiredViewAsType(source, R.id.chat_send, "field 'mBtnTextDitorSend'", Button.class);
    target.mIvOptionMore = Utils.findRequiredViewAsType(source, R.id.chat_more_option, "field 'mIvOptionMore'", ImageView.class);
    target.mIbTextDitorKeyBoard = Utils.findRequiredViewAsType(source, R.id.chat_key_editor, "field 'mIbTextDitorKeyBoard'", ImageButton.class);
    target.mIbTextDitorPlus = Utils.findRequiredViewAsType(source, R.id.chat_plus, "field 'mIbTextDitorPlus'", ImageButton.class);
    target.mIbTextDitorEmote = Utils.findRequiredViewAsType(source, R.id.chat_emote, "field 'mIbTextDitorEmote'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Clearing the target before touching the fields means a repeated call fails here instead of
    // reaching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once the bindings are
    // released.
    target.mTopBar = null;
    target.refreshLayout = null;
    target.mChatListView = null;
    target.mInputView = null;
    target.mEitorPlusView = null;
    target.mEetTextDitorEditer = null;
    target.mBtnTextDitorSend = null;
    target.mIvOptionMore = null;
    target.mIbTextDitorKeyBoard = null;
    target.mIbTextDitorPlus = null;
    target.mIbTextDitorEmote = null;
  }
}
