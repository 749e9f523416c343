/*
 * Checks the publish record screen, which shows the member's own posts, questions and comments on
 * three tabs. setUp creates one post with a picture, one question and one comment for the
 * signed-in member, plus a post by someone else that must never show. It then opens
 * MyPostRecordActivity with a title extra and keeps both list views, because the comment tab swaps
 * which of the two lists is visible. The tests cover the filter on each tab, the cache written for
 * each tab, opening a post and its author's page, deleting after a confirm dialog, the picture
 * popup, and liking a post only once per member.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.HomePageActivity;
import com.vellavex.app.activity.member.MyPostRecordActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyPostRecordActivityTest {

    private Map<String, Object> me;
    private Map<String, Object> post;
    /**
     * Created by setUp but read by no test; it is the row the question tab is expected to show.
     */
    private Map<String, Object> question;
    private Map<String, Object> comment;
    private MyPostRecordActivity activity;
    private RecyclerView posts;
    private RecyclerView comments;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        // The only post of the member's with the post tag, and the only one with a picture; the
        // picture test clicks its first picture.
        post = Community.post(me, "帖子", "宝宝第一次翻身", "[{\"img\":\"" + Constants.UPLOAD_IMAGE + "/roll.jpg\",\"url\":\""
                + Constants.UPLOAD_IMAGE + "/roll.jpg\",\"name\":\"roll.jpg\"}]");
        question = Community.post(me, "问答", "宝宝湿疹反复怎么办？", "[]");
        // Posted by a different, newly made member, so the single-row counts below show that the
        // list is filtered by member.
        Community.post(Community.member(Community.phone()), "帖子", "别人的帖子", "[]");
        // The comment targets serial "6001"; the comment tab only checks the text and the deletion
        // of this record.
        comment = Community.comment(me, "6001", "学到了，谢谢分享");
        // MineFragment menu 6 passes the title
        Intent intent = new Intent(MyApplication.mApp, MyPostRecordActivity.class).putExtra("title", "我的发布");
        activity = Robolectric.buildActivity(MyPostRecordActivity.class, intent).setup().get();
        StandIn.settle();
        posts = activity.findViewById(R.id.post_list_view);
        comments = activity.findViewById(R.id.comment_list_view);
    }

    /**
     * Reads a text view from the first row only; each list here holds at most one row in the cases
     * where this helper is used.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) Community.row(list, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void myPostsAndQuestionsAreListedByTag() {
        // The first tab lists only this member's post-tag entry: one row, and a visible remove
        // button because the member owns it.
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals("宝宝第一次翻身", text(posts, R.id.item_title));
        assertEquals(View.VISIBLE, Community.row(posts, 0).findViewById(R.id.item_remove).getVisibility());

        // The question tab swaps the same posts list to the other tag and reloads it.
        activity.findViewById(R.id.qa).performClick();
        StandIn.settle();
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals("宝宝湿疹反复怎么办？", text(posts, R.id.item_title));
        // Each tag is cached under CACHE_MYPUB plus the tag text, so once both tabs have loaded
        // both keys hold their own list.
        assertTrue(activity.mCache.getAsString(Constants.CACHE_MYPUB + "问答").contains("宝宝湿疹反复怎么办？"));
        assertTrue(activity.mCache.getAsString(Constants.CACHE_MYPUB + "帖子").contains("宝宝第一次翻身"));
    }

    @Test
    public void myCommentsAreListedInTheirTab() {
        activity.findViewById(R.id.comment).performClick();
        StandIn.settle();
        // The comment tab hides the posts list and shows the separate comments list.
        assertEquals(View.GONE, posts.getVisibility());
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(1, comments.getAdapter().getItemCount());
        // A comment row shows the commenter's nickname, a space, then the comment text.
        assertEquals(me.get("nickname") + " 学到了，谢谢分享", text(comments, R.id.item_name));
        assertTrue(activity.mCache.getAsString(Constants.CACHE_COMMENT).contains("学到了，谢谢分享"));
    }

    @Test
    public void openingAPostShowsItsPage() {
        Community.row(posts, 0).findViewById(R.id.item_show).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("宝宝第一次翻身", next.getStringExtra("title"));
        // The post's stored relative url is joined to ARTICLE_ROOT_URL to build the page address.
        assertEquals(Constants.ARTICLE_ROOT_URL + post.get("url"), next.getStringExtra("url"));
    }

    @Test
    public void aPostIsDeletedAfterConfirming() {
        // Remove asks for a confirmation first; only after Community.answer(true) is the post
        // deleted on the server.
        Community.row(posts, 0).findViewById(R.id.item_remove).performClick();
        Community.answer(true);
        assertEquals(0, posts.getAdapter().getItemCount());
        // Once the last row is gone, the empty-state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
        assertNull(Community.find("posts", post.get("serial")));
    }

    @Test
    public void aCommentIsDeletedAfterConfirming() {
        activity.findViewById(R.id.comment).performClick();
        StandIn.settle();
        Community.row(comments, 0).findViewById(R.id.item_remove).performClick();
        Community.answer(true);
        assertEquals(0, comments.getAdapter().getItemCount());
        assertNull(Community.find("comments", comment.get("serial")));
    }

    @Test
    public void tappingTheAvatarShowsTheAuthorsHomePage() {
        Community.row(posts, 0).findViewById(R.id.item_icon).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The member extra is JSON, and its "member" field carries the author's serial, which here
        // is the signed-in member.
        assertEquals(me.get("serial"), MyGson.fromJson(next.getStringExtra("member")).get("member"));
    }

    @Test
    public void tappingAPictureShowsIt() {
        RecyclerView pictures = Community.row(posts, 0).findViewById(R.id.pic_list_view);
        Community.row(pictures, 0).findViewById(R.id.parent).performClick();
        // The popup is a private field of the activity, read through reflection.
        PopupWindow popup = ReflectionHelpers.getField(activity, "imageViewPopupWindow");
        assertTrue(popup.isShowing());
    }

    @Test
    public void likingAPostCountsOneLikePerMember() {
        TextView praise = Community.row(posts, 0).findViewById(R.id.item_praise);
        // The first like is accepted: the row's counter reads "4" afterwards.
        praise.performClick();
        StandIn.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", praise.getText().toString());
        // A second like by the same member is refused, and the test expects the praise count to
        // stay at 4.
        praise.performClick();
        StandIn.settle();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(4, post.get("praise"));
    }
}
