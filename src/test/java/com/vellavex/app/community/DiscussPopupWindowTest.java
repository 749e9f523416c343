/*
 * Exercises a post page's comment list popup and its comment editor. setUp stores a post with 16
 * comments of its own plus one on another post, and opens the page in QMUIWebActivity. It then
 * sends the page's bridge a discuss message so the activity shows discussPopupWindow. The bridge,
 * both popups and the WebView are private fields read with ReflectionHelpers. Tests click views
 * inside the popups, settle, and check the list, toasts and stored rows. The same
 * commentPopupWindow posts text whether opened from the list or from a bridge comment message.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.js.OfficeJavascriptInterface;
import com.vellavex.app.widgets.DiscussPopupWindow;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The comments list of a post page: the page's bridge message "discuss" shows it (handler message 100). */
@RunWith(RobolectricTestRunner.class)
public class DiscussPopupWindowTest {

    private Map<String, Object> post;
    private Map<String, Object> newest;
    private QMUIWebActivity activity;
    private DiscussPopupWindow discuss;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Map<String, Object> me = StandIn.signIn(Community.phone());
        post = Community.post(me, "帖子", "宝宝辅食做法分享", "[]");
        Map<String, Object> other = Community.post(me, "帖子", "另一篇", "[]");
        // A comment on the other post, which must not be listed or counted here.
        Community.comment(me, String.valueOf(other.get("serial")), "不在这篇下面");
        // Fifteen numbered comments and then newest, whose text ends with the first emoticon code:
        // 16 belong to the post, so the total reads 16条评论.
        for (int i = 1; i <= 15; i++) {
            Community.comment(me, String.valueOf(post.get("serial")), "第" + i + "条评论");
        }
        newest = Community.comment(me, String.valueOf(post.get("serial")), "太棒了" + MyApplication.mEmoticons.get(0));
        Intent intent = new Intent(MyApplication.mApp, QMUIWebActivity.class)
                .putExtra("title", "宝宝辅食做法分享").putExtra("url", Constants.ARTICLE_ROOT_URL + post.get("url"));
        activity = Robolectric.buildActivity(QMUIWebActivity.class, intent).setup().get();
        OfficeJavascriptInterface bridge = ReflectionHelpers.getField(activity, "officeJavascriptInterface");
        // Only after this discuss message and a settle does discussPopupWindow show with its first
        // page loaded, so the popup field is read afterwards.
        bridge.dealMessage(new JSONObject().put("msgId", "discuss").put("serial", post.get("serial")).put("type", 1));
        StandIn.settle();
        discuss = ReflectionHelpers.getField(activity, "discussPopupWindow");
        list = discuss.getContentView().findViewById(R.id.comment_list_view);
    }

    @Test
    public void theCommentsOfThePostAreListedAndLoadMore() {
        assertTrue(discuss.isShowing());
        assertEquals("16条评论", ((TextView) discuss.getContentView().findViewById(R.id.total)).getText());
        // The first page holds 15 comments and onLoadMore fetches the 16th. Rows come newest
        // inserted first, so the last position, 15, holds the earliest, 第1条评论.
        assertEquals(15, list.getAdapter().getItemCount());
        discuss.onLoadMore((RefreshLayout) discuss.getContentView().findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("第1条评论", ((TextView) Community.row(list, 15).findViewById(R.id.item_brief)).getText().toString());
    }

    @Test
    public void aCommentShowsItsEmoticonAsAnImage() {
        // Row 0 is newest, the last comment inserted.
        CharSequence text = ((TextView) Community.row(list, 0).findViewById(R.id.item_brief)).getText();
        assertTrue(text.toString().startsWith("太棒了"));
        ImageSpan[] faces = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, faces.length);
        // The emoticon code follows the three characters 太棒了, so its single ImageSpan starts at
        // offset 3.
        assertEquals(3, ((Spanned) text).getSpanStart(faces[0]));
    }

    @Test
    public void theInputBarAndTheEmoticonIconOpenTheCommentEditor() {
        PopupWindow editor = ReflectionHelpers.getField(activity, "commentPopupWindow");
        discuss.getContentView().findViewById(R.id.comment_key).performClick();
        StandIn.settle();
        assertTrue(editor.isShowing());
        // Opening from comment_key leaves the emoticon panel chat_eiv_inputview gone;
        // comment_icons opens the same editor with the panel visible.
        assertEquals(View.GONE, editor.getContentView().findViewById(R.id.chat_eiv_inputview).getVisibility());
        editor.dismiss();
        assertFalse(editor.isShowing());

        discuss.getContentView().findViewById(R.id.comment_icons).performClick();
        StandIn.settle();
        assertTrue(editor.isShowing());
        assertEquals(View.VISIBLE, editor.getContentView().findViewById(R.id.chat_eiv_inputview).getVisibility());
    }

    @Test
    public void aCommentTypedInTheListIsStoredOnThePost() {
        discuss.getContentView().findViewById(R.id.comment_key).performClick();
        StandIn.settle();
        PopupWindow editor = ReflectionHelpers.getField(activity, "commentPopupWindow");
        ((EditText) editor.getContentView().findViewById(R.id.chat_inpuText)).setText("学到了");
        editor.getContentView().findViewById(R.id.chat_send).performClick();
        StandIn.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Sending raises the post's comment count, as seen through post, from 0 to 1.
        assertEquals(1, post.get("comment"));
    }

    @Test
    public void praisingACommentCountsIt() {
        // Praising newest at row 0 raises its praise from 0 to 1, both in the row's item_praise
        // text and in the stored comment.
        Community.row(list, 0).findViewById(R.id.praise).performClick();
        StandIn.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) Community.row(list, 0).findViewById(R.id.item_praise)).getText().toString());
        assertEquals(1, newest.get("praise"));
    }

    /** CommentPopupWindow: the page asks to reply to a comment of the post (bridge message "comment"). */
    @Test
    public void aReplyWithAnEmoticonIsPostedAndAddedToThePage() throws Exception {
        OfficeJavascriptInterface bridge = ReflectionHelpers.getField(activity, "officeJavascriptInterface");
        // A comment message carries the post serial and the serial of the comment being replied
        // to, and opens the editor rather than the list.
        bridge.dealMessage(new JSONObject().put("msgId", "comment").put("serial", post.get("serial"))
                .put("comment", newest.get("serial")).put("type", 1));
        StandIn.settle();
        PopupWindow editor = ReflectionHelpers.getField(activity, "commentPopupWindow");
        assertTrue(editor.isShowing());
        String reply = "说得对" + MyApplication.mEmoticons.get(1);
        ((EditText) editor.getContentView().findViewById(R.id.chat_inpuText)).setText(reply);
        editor.getContentView().findViewById(R.id.chat_send).performClick();
        StandIn.settle();

        assertFalse(editor.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored;
        synchronized (StandIn.server().store) {
            // The reply is stored as a comment whose parent is newest's serial, with the emoticon
            // code kept in its text.
            stored = StandIn.server().store.find("comments", "parent", newest.get("serial"));
        }
        assertEquals(reply, stored.get("reply"));
        assertEquals(1, post.get("comment"));
        WebView page = ReflectionHelpers.getField(activity, "mWebView");
        // After posting, the page is updated through a javascript: URL calling plusComment with
        // the post serial, the parent comment's serial and a JSON object; only that prefix is
        // checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:plusComment('" + post.get("serial") + "','"
                + newest.get("serial") + "','{"));
    }
}
