package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.topic.TopicPayActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicShowActivityTest {

    /**
     * Only the header comes from this JSON; the chapters are not in it. The assertions expect
     * price 1990 to show as 19.90 and reading 1200 as 阅读：1200.
     */
    static final String TOPIC = "{\"serial\":\"T2001\",\"name\":\"孕期营养全攻略\",\"cover\":\"\",\"reading\":1200,"
            + "\"subTime\":\"2026-03-01\",\"collect\":0,\"digest\":\"从孕早期到孕晚期的饮食安排\",\"price\":1990}";

    private StandInServer server;
    /**
     * The signed-in member, whose serial the bought-topic test puts on its order row.
     */
    private Map<String, Object> me;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.signIn("13800080003");
    }

    private TopicShowActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicShowActivity.class);
        intent.putExtra("topic", TOPIC);
        TopicShowActivity topic = Robolectric.buildActivity(TopicShowActivity.class, intent).setup().get();
        StandIn.settle();
        return topic;
    }

    private View chapter(TopicShowActivity topic, int position) {
        return Pages.row((RecyclerView) topic.findViewById(R.id.chapter_list_view), position);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTopicItsChaptersAndThePayBox() {
        TopicShowActivity topic = open();

        assertEquals("孕期营养全攻略", text(topic.getWindow().getDecorView(), R.id.topic_name));
        assertEquals("阅读：1200", text(topic.getWindow().getDecorView(), R.id.topic_read));
        assertEquals("19.90", text(topic.getWindow().getDecorView(), R.id.topic_price));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.pay_box).getVisibility());
        // Three chapters are loaded for T2001; the first is titled 孕早期要补充哪些营养.
        assertEquals(3, ((RecyclerView) topic.findViewById(R.id.chapter_list_view)).getAdapter().getItemCount());
        assertEquals("孕早期要补充哪些营养", text(chapter(topic, 0), R.id.item_title));
    }

    @Test
    public void freeChapterOpensButAPaidOneStaysShutUntilBought() {
        TopicShowActivity topic = open();
        // Chapter 0 is free and opens QMUIWebActivity on its article url. Chapter 1 is paid, so
        // while nothing is bought its click starts nothing and getNextStartedActivity returns
        // null.
        chapter(topic, 0).performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.ARTICLE_ROOT_URL + "/topic/TN3001", next.getStringExtra("url"));

        chapter(topic, 1).performClick();
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void boughtTopicHidesThePayBoxAndOpensPaidChapters() {
        // The assertions treat an orders row as a bought topic when it has this member, orderType
        // topic, beBusiness T2001 and status 3. It is stored before open() because the pay box is
        // checked right after the screen loads.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("member", me.get("serial"));
        order.put("orderType", "topic");
        order.put("beBusiness", "T2001");
        order.put("status", 3);
        synchronized (server.store) {
            server.store.insert("orders", order);
        }
        TopicShowActivity topic = open();
        assertEquals(View.GONE, topic.findViewById(R.id.pay_box).getVisibility());

        chapter(topic, 1).performClick();
        assertEquals("孕中期体重怎样管理", shadowOf(topic).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void collectAndUncollectToggleTheLabel() {
        TopicShowActivity topic = open();
        topic.findViewById(R.id.topic_collect_btn).performClick();
        StandIn.settle();
        assertEquals("已收藏", text(topic.getWindow().getDecorView(), R.id.topic_collect_label));
        assertEquals("topic", server.store.find("attentions", "objSerial", "T2001").get("type"));
        // A freshly opened screen also shows 已收藏, so the collected state is read back from the
        // server and not kept only in the first activity.
        assertEquals("已收藏", text(open().getWindow().getDecorView(), R.id.topic_collect_label));

        // A second tap on the same button undoes the collect: the label returns to 收藏 and the
        // attentions row for T2001 is gone.
        topic.findViewById(R.id.topic_collect_btn).performClick();
        StandIn.settle();
        assertEquals("收藏", text(topic.getWindow().getDecorView(), R.id.topic_collect_label));
        assertNull(server.store.find("attentions", "objSerial", "T2001"));
    }

    @Test
    public void buyOpensTopicPayWithTheTopic() {
        TopicShowActivity topic = open();
        topic.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicPayActivity.class.getName(), next.getComponent().getClassName());
        // The regex keeps only the serial value: from text containing "serial":"T2001" it leaves
        // T2001. It relies on the extra being one line, since . does not match line breaks without
        // DOTALL.
        assertEquals("T2001", next.getStringExtra("topic").replaceAll(".*\"serial\":\"(\\w+)\".*", "$1"));
    }
}
