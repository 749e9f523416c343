/*
 * Checks the favourites screen against five favourites of five types: post, store, topic, good and
 * material, saved for one signed-in member. setUp saves them, opens MyFavoriteActivity with a
 * title extra and settles so the list is loaded before any test reads it. The tests then read rows
 * of the attend list: the count on each tab, the text each row type shows, and the screen each row
 * opens. They also cover post pictures, removing a favourite by long press, and following a post's
 * author. Rows are found through Community.row and clicked directly, and started screens are read
 * from the Robolectric shadow.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.MyFavoriteActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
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
public class MyFavoriteActivityTest {

    /**
     * Two pictures in the post's pics array, each with an image and a link under
     * Constants.UPLOAD_IMAGE; the picture test expects exactly these two in both the row's picture
     * list and the popup pager.
     */
    private static final String PICS = "[{\"img\":\"" + Constants.UPLOAD_IMAGE + "/park1.jpg\",\"url\":\""
            + Constants.UPLOAD_IMAGE + "/park1.jpg\",\"name\":\"park1.jpg\"},{\"img\":\"" + Constants.UPLOAD_IMAGE
            + "/park2.jpg\",\"url\":\"" + Constants.UPLOAD_IMAGE + "/park2.jpg\",\"name\":\"park2.jpg\"}]";

    /**
     * The signed-in member's record, which owns every favourite saved in setUp and is queried
     * again for attention records.
     */
    private Map<String, Object> me;
    private MyFavoriteActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The server and sign-in come first, since each Community.attend call below is made for
        // the member that signIn returns.
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        // newest first: post, store, topic, good, material
        Community.attend(me, "material", "新生儿黄疸怎么护理", "3101", "/news/3101", "", "");
        Community.attend(me, "good", "婴儿纸尿裤L码", "4101", "", "", "");
        Community.attend(me, "topic", "科学育儿100问", "2101", "{\"serial\":\"2101\",\"name\":\"科学育儿100问\"}", "", "");
        // The distance of 1234 is what the first test expects to see rendered as "1.23Km" on the
        // store row.
        Community.attend(me, "store", "贝贝母婴生活馆", "3301", "{\"serial\":\"3301\",\"name\":\"贝贝母婴生活馆\",\"distance\":1234,"
                + "\"active\":1,\"score\":4.5,\"county\":\"鼓楼区\",\"tag\":\"母婴店\"}", "", "");
        // The author serial 5002 and name are passed both inside the JSON and as the last two
        // arguments; the follow test later looks up attention "5002" and expects this name.
        Community.attend(me, "post", "周末带娃去公园", "6003", "{\"serial\":\"6003\",\"title\":\"周末带娃去公园\","
                + "\"digest\":\"第一次一个人带娃出门\",\"url\":\"/post/6003\",\"member\":\"5002\",\"memberName\":\"小米爸爸\","
                + "\"memberAvater\":\"\",\"subTime\":\"2026-12-12 16:20:00\",\"reading\":36,\"praise\":5,\"comment\":0,"
                + "\"attend\":1,\"pics\":" + PICS + "}", "5002", "小米爸爸");
        // MineFragment menu 3 passes the title
        Intent intent = new Intent(MyApplication.mApp, MyFavoriteActivity.class).putExtra("title", "我的收藏");
        // setup() takes the activity through create, start and resume, and settle then lets the
        // first load fill the list; without it the adapter would not yet hold the five rows.
        activity = Robolectric.buildActivity(MyFavoriteActivity.class, intent).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.attend_list_view);
    }

    /**
     * Clicks a row's parent view and returns the intent it started; getNextStartedActivity removes
     * that intent from the shadow's queue, so each call sees only the screen opened by its own
     * click.
     */
    private Intent open(int position) {
        Community.row(list, position).findViewById(R.id.parent).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void favouritesAreListedByTab() {
        // With the all tab showing, each of the five saved favourites gets one row, newest first,
        // so row 0 is the post and row 1 is the store.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("小米爸爸", ((TextView) Community.row(list, 0).findViewById(R.id.post_name)).getText());
        assertEquals("贝贝母婴生活馆", ((TextView) Community.row(list, 1).findViewById(R.id.store_name)).getText());
        // The 1234 distance is shown in kilometres with two decimals: 1234 / 1000 = 1.234, shown
        // as "1.23Km".
        assertEquals("1.23Km", ((TextView) Community.row(list, 1).findViewById(R.id.store_distance)).getText());
        // The material title is the oldest favourite, so finding it in the cached text shows that
        // the whole favourite list was cached, not just the first rows.
        assertTrue(activity.mCache.getAsString(Constants.CACHE_FAVORITE).contains("新生儿黄疸怎么护理"));

        // Each type tab filters the list to one favourite, and a settle follows every tab click
        // because the rows are only checked after the reload.
        activity.findViewById(R.id.goodTitle).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("婴儿纸尿裤L码", ((TextView) Community.row(list, 0).findViewById(R.id.material_title)).getText());
        activity.findViewById(R.id.storeTitle).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.topicTitle).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Going back to the all tab must bring back all five rows, so the filter is undone and not
        // kept from the topic tab.
        activity.findViewById(R.id.allTitle).performClick();
        StandIn.settle();
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void eachFavouriteOpensItsScreen() {
        // A post opens the web page with the post's relative url "/post/6003" joined to
        // ARTICLE_ROOT_URL, and with its title.
        Intent post = open(0);
        assertEquals(QMUIWebActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("周末带娃去公园", post.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + "/post/6003", post.getStringExtra("url"));
        // Store and topic rows pass their saved JSON on, so the test checks only that the serial
        // appears in the extra.
        Intent store = open(1);
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getStringExtra("store").contains("3301"));
        Intent topic = open(2);
        assertEquals(TopicShowActivity.class.getName(), topic.getComponent().getClassName());
        assertTrue(topic.getStringExtra("topic").contains("2101"));
        // A good row passes only its serial, "4101", not a JSON object; its saved extra field was
        // empty.
        Intent good = open(3);
        assertEquals(GoodShowActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("4101", good.getStringExtra("good"));
        // A material row opens the same web page as a post, built from its relative path
        // "/news/3101".
        Intent material = open(4);
        assertEquals(QMUIWebActivity.class.getName(), material.getComponent().getClassName());
        assertEquals("新生儿黄疸怎么护理", material.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/3101", material.getStringExtra("url"));
    }

    @Test
    public void tappingAPostPictureShowsThePictures() {
        // Row 0 is the post, and its nested picture list holds one row for each entry in PICS.
        RecyclerView pictures = Community.row(list, 0).findViewById(R.id.pic_list_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        Community.row(pictures, 1).findViewById(R.id.parent).performClick();
        // The popup is held in a private field, so the test reads it through reflection; tapping
        // the second picture must still show a pager over both pictures.
        PopupWindow popup = ReflectionHelpers.getField(activity, "imageViewPopupWindow");
        assertTrue(popup.isShowing());
        assertEquals(2, ((ViewPager) popup.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void longPressAndConfirmRemovesTheFavourite() {
        // Row 1 is the store 3301; the long press opens a confirm dialog that
        // Community.answer(true) accepts.
        Community.row(list, 1).findViewById(R.id.parent).performLongClick();
        Community.answer(true);
        assertEquals(4, list.getAdapter().getItemCount());
        assertNull(Community.attention(me, "3301"));
        // After the removal the remaining rows move up by one, so the good that was at row 3 is
        // now at row 2.
        assertEquals("婴儿纸尿裤L码", ((TextView) Community.row(list, 2).findViewById(R.id.material_title)).getText());
    }

    @Test
    public void followingAPostsAuthorMarksTheButton() {
        // The follow button on the post row follows the post's author, member 5002, not the post
        // itself.
        Community.row(list, 0).findViewById(R.id.post_attend).performClick();
        StandIn.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", ((TextView) Community.row(list, 0).findViewById(R.id.post_attend)).getText());
        assertEquals("小米爸爸", Community.attention(me, "5002").get("name"));
    }

    @Test
    public void aPostRowBoundAgainShowsThatPostWithItsOwnFollowButton() {
        // This post is saved last, so it becomes row 0 and moves the earlier post 6003 to row 1;
        // it has no praise field, and its author is not followed.
        Community.attend(me, "post", "宝宝第一次走路", "6004", "{\"serial\":\"6004\",\"title\":\"宝宝第一次走路\","
                + "\"url\":\"/post/6004\",\"member\":\"5003\",\"memberName\":\"小豆妈妈\",\"pics\":[]}", "5003", "小豆妈妈");
        activity.findViewById(R.id.allTitle).performClick();
        StandIn.settle();
        // Following 6003's author changes the button on row 1 only.
        Community.row(list, 1).findViewById(R.id.post_attend).performClick();
        StandIn.settle();
        RecyclerView.ViewHolder followed = list.getChildViewHolder(Community.row(list, 1));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(followed, 0);
        assertEquals("小豆妈妈", ((TextView) followed.itemView.findViewById(R.id.post_name)).getText());
        assertEquals("0", ((TextView) followed.itemView.findViewById(R.id.post_praise)).getText());
        assertEquals("关注", ((TextView) followed.itemView.findViewById(R.id.post_attend)).getText());
    }

    @Test
    public void aStoreWithoutAScoreIsShownWholeAndOpens() {
        // This store has no score and a distance under 1000; saved last, it is row 0 on the store
        // tab.
        Community.attend(me, "store", "乐乐母婴店", "3302", "{\"serial\":\"3302\",\"name\":\"乐乐母婴店\",\"distance\":850,"
                + "\"active\":0,\"county\":\"台江区\",\"tag\":\"母婴店\"}", "", "");
        activity.findViewById(R.id.storeTitle).performClick();
        StandIn.settle();
        // A missing score is shown as "5.0分".
        assertEquals("5.0分", ((TextView) Community.row(list, 0).findViewById(R.id.store_score)).getText());
        // A distance under 1000 stays in metres with two decimals: 850 is shown as "850.00m".
        assertEquals("850.00m", ((TextView) Community.row(list, 0).findViewById(R.id.store_distance)).getText());
        assertTrue(open(0).getStringExtra("store").contains("3302"));
    }
}
