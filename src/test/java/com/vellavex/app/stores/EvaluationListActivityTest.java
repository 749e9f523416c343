/*
 * Tests the full review list of one store: reviews load five per page and a load-more adds the
 * rest, tapping one of a review's pictures opens a viewer holding all of that review's pictures,
 * and the follow button on a row records a follow of the reviewer. setUp signs in, opens the page
 * with only the store serial in "org", and settles before keeping the list.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.service.EvaluationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluationListActivityTest {

    private EvaluationListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900010041");
        // as StoreHomeActivity's 查看全部 passes the store serial
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationListActivity.class).putExtra("org", "O502");
        activity = Robolectric.buildActivity(EvaluationListActivity.class, intent).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.record_list_view);
    }

    @Test
    public void browsesReviewsFivePerPage() {
        // The first page holds five rows; row 0 shows reviewer, time, score with one decimal, text
        // and the store's reply.
        assertEquals(5, list.getAdapter().getItemCount());
        String shown = Stores.texts(Stores.row(list, 0));
        assertTrue(shown, shown.contains("小葵妈妈") && shown.contains("2026-11-20 10:12") && shown.contains("评分：4.7分")
                && shown.contains("护士很细心，宝宝游得很开心。") && shown.contains("商家回复：感谢您的认可，欢迎再来！"));
        // onLoadMore is called directly with the refresh layout, in place of a pull gesture, to
        // fetch the next page.
        activity.onLoadMore(activity.findViewById(R.id.refreshLayout));
        StandIn.settle();
        // The second page adds a single review to the five before it (5 + 1 = 6), so the store has
        // six reviews in all.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(list, 5)).contains("价格有点高，效果还可以。"));
    }

    @Test
    public void tapOnAReviewPictureShowsAllItsPictures() {
        RecyclerView pictures = Stores.row(list, 0).findViewById(R.id.pic_list_view);
        // The picture at index 1 is tapped, yet the viewer pages hold both of the review's
        // pictures, not only the tapped one.
        Stores.clickItem(pictures, 1);
        PopupWindow viewer = Stores.latestPopup();
        assertTrue(viewer.isShowing());
        assertEquals(2, ((ViewPager) viewer.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void followAReviewer() {
        // The follow button belongs to row 1, whose reviewer is the member followed below.
        android.widget.Button attend = Stores.row(list, 1).findViewById(R.id.item_attend);
        Stores.tap(attend);
        StandIn.settle();
        assertEquals("已关注", attend.getText().toString());
        // The follow is saved in "attentions" keyed by the reviewer's member serial, with type
        // "member" and the reviewer's name.
        java.util.Map<String, Object> followed = StandIn.server().store.where("attentions", "objSerial", "m9002").get(0);
        assertEquals("member", followed.get("type"));
        assertEquals("豆豆爸", followed.get("name"));
    }
}
