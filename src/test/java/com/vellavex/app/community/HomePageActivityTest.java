/*
 * Tests a member's home page in HomePageActivity. setUp makes an author whom me follows and who
 * follows one other member, and gives them 16 posts. It then opens the page with the JSON member
 * extra the attention list passes. Tests cover the header counts, paged posts that open as pages
 * and leave a footprint, liking, following, and starting a chat. open() is called again when a
 * test needs a different member.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.member.HomePageActivity;
import com.vellavex.app.http.Constants;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    private Map<String, Object> me;
    private Map<String, Object> author;
    private Map<String, Object> latest;
    private HomePageActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        author = Community.member(Community.phone());
        // The signature is set on the author's map before the page loads, so the header can show
        // it.
        author.put("signature", "记录宝宝成长的点点滴滴");
        Community.follow(me, author);
        Community.follow(author, Community.member(Community.phone()));
        // Sixteen posts alternating 问答 and 帖子 tags, each starting at 3 praises; latest ends as the
        // 16th, the newest.
        for (int i = 1; i <= 16; i++) {
            latest = Community.post(author, i % 2 == 0 ? "帖子" : "问答", "成长日记第" + i + "篇", "[]");
        }
        activity = open(author);
    }

    private static HomePageActivity open(Map<String, Object> person) {
        // AttentionActivity passes {member, memberName, memberAvater}
        Map<String, Object> member = new HashMap<>();
        member.put("member", person.get("serial"));
        member.put("memberName", person.get("nickname"));
        member.put("memberAvater", "");
        Intent intent = new Intent(MyApplication.mApp, HomePageActivity.class).putExtra("member", MyGson.toJson(member));
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheMemberAndTheirCounts() {
        assertEquals(author.get("nickname"), text(R.id.member_name));
        assertEquals("记录宝宝成长的点点滴滴", text(R.id.member_signature));
        // Counts follow from setUp: the author follows one member, has one fan (me), 16 posts, and
        // 16 × 3 = 48 praises.
        assertEquals("1", text(R.id.member_attend));
        assertEquals("1", text(R.id.member_fan));
        assertEquals("16", text(R.id.member_pub));
        assertEquals("48", text(R.id.member_praise));
    }

    @Test
    public void theMembersPostsArePagedAndOpenAsPages() {
        RecyclerView list = activity.findViewById(R.id.article_list_view);
        // The first page lists 15 posts and onLoadMore adds the 16th.
        assertEquals(15, list.getAdapter().getItemCount());
        activity.onLoadMore((RefreshLayout) activity.findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(16, list.getAdapter().getItemCount());

        Community.row(list, 0).findViewById(R.id.item_show).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("成长日记第16篇", next.getStringExtra("title"));
        // The url ends in the post serial, stripped before comparing. Opening the post also stores
        // a footprint for me in actions, found by objSerial.
        assertEquals(Constants.ARTICLE_ROOT_URL + "/post/", next.getStringExtra("url").replaceAll("\\d+$", ""));
        StandIn.settle();
        Map<String, Object> footprint;
        synchronized (StandIn.server().store) {
            footprint = StandIn.server().store.find("actions", "objSerial", latest.get("serial"));
        }
        assertEquals(me.get("serial"), footprint.get("member"));
        assertEquals("成长日记第16篇", footprint.get("name"));
    }

    @Test
    public void likingAPostCountsTheLike() {
        RecyclerView list = activity.findViewById(R.id.article_list_view);
        Community.row(list, 0).findViewById(R.id.item_praise).performClick();
        StandIn.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Liking latest raises its praise from 3 to 4, both in the row text and in the post row.
        assertEquals("4", ((TextView) Community.row(list, 0).findViewById(R.id.item_praise)).getText().toString());
        assertEquals(4, latest.get("praise"));
    }

    @Test
    public void aFollowedMemberShowsFollowed() {
        assertEquals("已关注", text(R.id.attend));
    }

    @Test
    public void followingTheMemberMarksTheButton() {
        Map<String, Object> other = Community.member(Community.phone());
        // me does not follow this new member yet, so the button starts at 关注. After a click it
        // turns 已关注 and a type member attention is stored.
        activity = open(other);
        assertEquals("关注", text(R.id.attend));
        activity.findViewById(R.id.attend).performClick();
        StandIn.settle();
        assertEquals("已关注", text(R.id.attend));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("member", Community.attention(me, other.get("serial")).get("type"));
    }

    @Test
    public void messagingTheMemberOpensTheChat() {
        activity.findViewById(R.id.chat).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat intent carries the author's serial under member in its JSON extra.
        assertEquals(author.get("serial"), MyGson.fromJson(next.getStringExtra("member")).get("member"));
    }
}
