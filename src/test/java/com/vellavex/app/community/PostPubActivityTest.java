/*
 * Checks the publish screen: choosing a tag, the checks run before submitting, the picture grid,
 * and what reaches the server's "posts" records. Each test signs in and opens PostPubActivity with
 * no extras. pickTag runs the tag list round trip through the shadow, publish fills title and
 * content and submits, and myPosts reads back the member's stored posts. The tests show that a
 * question can be published with no pictures, that a post with no tag picked is stored with the
 * post tag and needs a picture, and that a successful publish closes the page.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.PostPubActivity;
import com.vellavex.app.activity.tool.TagListActivity;
import com.vellavex.app.http.Constants;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostPubActivityTest {

    private Map<String, Object> me;
    private PostPubActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        // KnowledegFragment's record button starts it without extras
        activity = Robolectric.buildActivity(PostPubActivity.class).setup().get();
    }

    /**
     * Clicking the tag box must start TagListActivity; its result is then fed back with 96 as the
     * result code and the chosen tag under "pickData".
     */
    private void pickTag(String tag) {
        activity.findViewById(R.id.talk_tag_box).performClick();
        StandIn.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, 96, new Intent().putExtra("pickData", tag));
    }

    /**
     * Fills both fields and submits, then settles so the toast and the server write have happened
     * before the caller checks them.
     */
    private void publish(String title, String content) {
        ((EditText) activity.findViewById(R.id.talk_title)).setText(title);
        ((EditText) activity.findViewById(R.id.talk_content)).setText(content);
        activity.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
    }

    /**
     * Reads the store while holding its lock, the same way other store reads in these tests do,
     * and returns every post whose member is the signed-in member.
     */
    private List<Map<String, Object>> myPosts() {
        synchronized (StandIn.server().store) {
            return StandIn.server().store.where("posts", "member", me.get("serial"));
        }
    }

    @Test
    public void pickingATagShowsIt() {
        pickTag("问答");
        assertEquals("问答", ((TextView) activity.findViewById(R.id.talk_tag)).getText());
    }

    @Test
    public void aQuestionIsPublishedAndThePageCloses() {
        // A question needs no picture: it is stored with an empty pics array "[]" and given a url.
        pickTag("问答");
        publish("宝宝几个月可以喝水？", "六个月内纯母乳喂养需要额外喂水吗？");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, myPosts().size());
        Map<String, Object> post = myPosts().get(0);
        assertEquals("宝宝几个月可以喝水？", post.get("title"));
        assertEquals("问答", post.get("tag"));
        assertEquals("[]", post.get("pics"));
        assertNotNull(post.get("url"));
    }

    @Test
    public void titleAndContentAreRequired() {
        pickTag("问答");
        // An empty title is refused, and so is content of a single space, so whitespace counts as
        // empty.
        publish("", "六个月内纯母乳喂养需要额外喂水吗？");
        assertEquals("请先完善标题和内容！", ShadowToast.getTextOfLatestToast());
        publish("宝宝几个月可以喝水？", " ");
        assertEquals("请先完善标题和内容！", ShadowToast.getTextOfLatestToast());
        // Neither refused submit closes the page or stores a post.
        assertFalse(activity.isFinishing());
        assertTrue(myPosts().isEmpty());
    }

    @Test
    public void aPostNeedsAPicture() {
        // With no tag picked the entry is a post, and a post without a picture is refused with its
        // own toast.
        publish("宝宝第一次翻身", "记录一下今天的小进步");
        assertEquals("请先上传图片，再发布帖子！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(myPosts().isEmpty());
    }

    @Test
    public void picturesAreUploadedIntoTheGridAndCanBeRemoved() throws Exception {
        RecyclerView gallery = activity.findViewById(R.id.gallery_list_view);
        Community.pickPictures(activity, gallery, "sprout.png", "smile.png");
        // Two picked pictures give three grid cells, one more than the number of pictures.
        assertEquals(3, gallery.getAdapter().getItemCount());

        // Row 0 holds smile.png, so closing it leaves sprout.png as the only picture; the grid
        // drops to two cells and one picture is published.
        Community.row(gallery, 0).findViewById(R.id.item_close).performClick();
        StandIn.settle();
        assertEquals(2, gallery.getAdapter().getItemCount());
        publish("宝宝的小手", "今天拍的照片");
        List<Map> pics = MyGson.fromJsonList(myPosts().get(0).get("pics").toString());
        assertEquals(1, pics.size());
        assertEquals("sprout.png", pics.get(0).get("name"));
    }

    @Test
    public void aPostWithAPictureIsPublishedAndThePageCloses() throws Exception {
        // No tag is picked, so the stored tag is the post tag; the uploaded picture's url must sit
        // under Constants.UPLOAD_IMAGE.
        Community.pickPictures(activity, activity.findViewById(R.id.gallery_list_view), "roll-over.png");
        publish("宝宝第一次翻身", "记录一下今天的小进步");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Object> post = myPosts().get(0);
        assertEquals("帖子", post.get("tag"));
        List<Map> pics = MyGson.fromJsonList(post.get("pics").toString());
        assertTrue(pics.get(0).get("url").toString().startsWith(Constants.UPLOAD_IMAGE + "/"));
    }
}
