/*
 * Drives the follow and fan list screen against the StandIn server's store. setUp signs in a fresh
 * member, creates one member they follow and one fan who follows them, and opens AttentionActivity
 * with the title extra. The follow tab shows first, and clicking the fensi view switches to fans.
 * Each test taps rows or tabs and calls StandIn.settle() so the responses reach the adapter. It
 * then checks both the rendered rows and the attentions rows in the store.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.AttentionActivity;
import com.vellavex.app.activity.member.HomePageActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

    /**
     * me is the signed-in member; followed and fan are store members, whose serial and nickname
     * are what the rows and the intent extras must carry.
     */
    private Map<String, Object> me;
    private Map<String, Object> followed;
    private Map<String, Object> fan;
    private AttentionActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        followed = Community.member(Community.phone());
        fan = Community.member(Community.phone());
        // Two attentions rows of type member: me to followed feeds the follow tab, fan to me feeds
        // the fan tab, so each tab starts with exactly one row.
        Community.follow(me, followed);
        Community.follow(fan, me);
        // MineFragment menu 5 passes the title
        Intent intent = new Intent(MyApplication.mApp, AttentionActivity.class).putExtra("title", "我的社交");
        activity = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        // Settling after setup lets the first load of the follow tab reach the adapter before list
        // is read by the tests.
        StandIn.settle();
        list = activity.findViewById(R.id.attend_list_view);
    }

    /**
     * Reads a TextView of the first row; going through Community.row lays the list out so the
     * row's view holder exists.
     */
    private String text(int id) {
        return ((TextView) Community.row(list, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void followsAndFansAreListedInTheirTabs() {
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(followed.get("nickname"), text(R.id.item_name));
        // me already follows this member, so the row's button offers 取消关注.
        assertEquals("取消关注", text(R.id.item_check));

        activity.findViewById(R.id.fensi).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(fan.get("nickname"), text(R.id.item_name));
        assertEquals("关注", text(R.id.item_check));
        // The fan tab's response is also kept in the activity cache under CACHE_ATTENTION, so the
        // fan's nickname must appear in the cached string.
        assertTrue(activity.mCache.getAsString(Constants.CACHE_ATTENTION).contains(fan.get("nickname").toString()));
    }

    @Test
    public void openingAPersonShowsTheirHomePage() {
        // Tapping the row body starts HomePageActivity with a JSON member extra holding the serial
        // under member and the nickname under memberName, the shape HomePageActivityTest builds by
        // hand.
        Community.row(list, 0).findViewById(R.id.parent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        Map member = MyGson.fromJson(next.getStringExtra("member"));
        assertEquals(followed.get("serial"), member.get("member"));
        assertEquals(followed.get("nickname"), member.get("memberName"));
    }

    @Test
    public void unfollowingOnTheFollowTabRemovesTheRow() {
        Community.row(list, 0).findViewById(R.id.item_check).performClick();
        StandIn.settle();
        // Unfollowing on the follow tab drops the row, leaving zero items, and deletes me's
        // attentions row for followed.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(Community.attention(me, followed.get("serial")));
    }

    @Test
    public void followingAFanBackMarksTheRowFollowed() {
        activity.findViewById(R.id.fensi).performClick();
        StandIn.settle();
        // Tapping 关注 on the fan row stores a type member attention from me whose name is the fan's
        // nickname.
        Community.row(list, 0).findViewById(R.id.item_check).performClick();
        StandIn.settle();
        assertEquals("取消关注", text(R.id.item_check));
        Map<String, Object> follow = Community.attention(me, fan.get("serial"));
        assertNotNull(follow);
        assertEquals("member", follow.get("type"));
        assertEquals(fan.get("nickname"), follow.get("name"));

        // and unfollowed again: the fan stays listed, no longer followed
        Community.row(list, 0).findViewById(R.id.item_check).performClick();
        // Unlike the follow tab, unfollowing here keeps the fan's row (the count stays 1) and only
        // flips its button back to 关注.
        StandIn.settle();
        assertNull(Community.attention(me, fan.get("serial")));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("关注", text(R.id.item_check));
    }

    @Test
    public void aFollowMadeInTheAppListsTheFollowerWithTheirSignatureAmongTheFans() {
        // The signature is put on me's map before the follow back, so it can reach the fan's view
        // as item_brief; rows made by Community.follow leave memberDigest empty.
        me.put("signature", "爱分享的妈妈");
        activity.findViewById(R.id.fensi).performClick();
        StandIn.settle();
        Community.row(list, 0).findViewById(R.id.item_check).performClick();
        StandIn.settle();
        // Signing in as the fan and rebuilding the activity from the same intent shows the screen
        // from the fan's side, where me now appears among the fans.
        StandIn.signIn(fan.get("phone").toString());
        activity = Robolectric.buildActivity(AttentionActivity.class, activity.getIntent()).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.attend_list_view);
        activity.findViewById(R.id.fensi).performClick();
        StandIn.settle();
        assertEquals(me.get("nickname"), text(R.id.item_name));
        assertEquals("爱分享的妈妈", text(R.id.item_brief));
    }

    @Test
    public void anEmptyTabShowsTheEmptyView() {
        // Removes every attentions row the fan holds, under the store's lock, so me has no fans
        // left while the follow tab is untouched.
        synchronized (StandIn.server().store) {
            StandIn.server().store.table("attentions").removeIf(row -> fan.get("serial").equals(row.get("member")));
        }
        activity.findViewById(R.id.fensi).performClick();
        StandIn.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // none_data is the empty view and must be visible once the fan tab returns no rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
    }
}
