/*
 * Tests MessageActivity, whose tabs tab_notice, tab_msg, tab_chat and tab_feedback sit on a
 * ViewPager. Each tab shows its items in a RecyclerView with id notice_list_view. Notices and
 * chats come from cache entries that setUp seeds with one unread item each; member messages and
 * feedback come from the server's messages and feedbacks collections. Tests check unread dots,
 * read markers, started activities and what is written back to the cache or server, including the
 * top bar's 全部已读 action.
 */
package com.vellavex.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.tool.NoticeActivity;
import com.vellavex.app.fragment.message.FeedbackFragment;
import com.vellavex.app.fragment.message.ImFragment;
import com.vellavex.app.fragment.message.MsgFragment;
import com.vellavex.app.fragment.message.NoticeFragment;
import com.vellavex.app.http.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Bumped in each setUp so every test signs in a new phone and gets its own memberSerial and
     * server messages; the first test to run uses 13700001401.
     */
    private static int next = 0;
    private String memberSerial;

    @Before
    public void setUp() {
        StandIn.server();
        next++;
        memberSerial = StandIn.signIn("1370000" + (1400 + next)).get("serial").toString();
        // the system notices the app keeps (as pushed to it) and a chat GlobalEventListener cached
        List<Map<String, Object>> notices = new ArrayList<>();
        // reading false gives the notice tab its dot, and later tests look for false or true in
        // the raw cached string.
        notices.add(row("title", "系统升级通知", "content", "今晚系统升级", "url", "/notice/1.html", "reading", false));
        MyApplication.mApp.mCache.put(Constants.CACHE_NOTICE, MyGson.toJson(notices));
        List<Map<String, Object>> chats = new ArrayList<>();
        // doc-msg is the id a tap on this chat must pass on to ChatActivity.
        chats.add(row("member", "doc-msg", "memberName", "赵医生", "message", "记得复诊", "avater", "", "time", "10:00", "reading", false));
        MyApplication.mApp.mCache.put(Constants.CACHE_IM_LIST, MyGson.toJson(chats));
    }

    /**
     * Builds an ordered map from alternating keys and values. Keys must be Strings, and an odd
     * argument count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static MessageActivity open() {
        // Settles after setup so server-loaded tabs have data. A second call builds a new
        // activity, which tests use to see dots re-read from the cache.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type; a fragment not yet created fails the
     * test instead of returning null.
     */
    private static <T extends Fragment> T tab(MessageActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void show(MessageActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        StandIn.settle();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.notice_list_view);
    }

    /**
     * Binds a new holder each call, so rebinding after a click shows the changed state.
     */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static boolean dot(MessageActivity activity, int tabId) {
        // A tab's unread dot is taken as child 0 of its LinearLayout, and its label as child 1.
        return ((LinearLayout) activity.findViewById(tabId)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsSwitchPagesAndShowUnreadDots() {
        MessageActivity activity = open();
        assertTrue(dot(activity, R.id.tab_notice));
        assertTrue(dot(activity, R.id.tab_msg));
        assertTrue(dot(activity, R.id.tab_chat));

        show(activity, R.id.tab_feedback);
        // The feedback tab is page 3, and its label turns colorPrimary when selected.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        TextView label = (TextView) ((LinearLayout) activity.findViewById(R.id.tab_feedback)).getChildAt(1);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), label.getCurrentTextColor());
    }

    @Test
    public void markAllReadReadsNoticesMessagesAndChats() {
        MessageActivity activity = open();
        show(activity, R.id.tab_chat);
        QMUITopBarLayout topBar = activity.findViewById(R.id.topbar);
        clickText(topBar, "全部已读");
        StandIn.settle();

        for (Map<String, Object> message : StandIn.server().store.where("messages", "member", memberSerial)) {
            // Server messages mark read as 1, unlike the booleans in the caches.
            assertEquals(1, message.get("reading"));
        }
        assertFalse(MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE).contains("false"));
        assertFalse(dot(activity, R.id.tab_msg));
        assertFalse(dot(activity, R.id.tab_notice));
    }

    @Test
    public void markAllReadKeepsTheStoredChatsAndNoticesOfTabsNotLoaded() {
        MessageActivity activity = open();
        String notices = MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE);
        // A second unread notice is spliced into the cached JSON after the activity has loaded, in
        // single-quote form. Mark-all-read must therefore act on the stored notices, not just
        // those its tabs hold.
        MyApplication.mApp.mCache.put(Constants.CACHE_NOTICE, notices.replace("}]", "},{title:'新通知',url:'/notice/2.html',reading:false}]"));
        clickText(activity.findViewById(R.id.topbar), "全部已读");

        List<Map> chats = MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST));
        // The chat tab was never shown here, yet its cached chat is marked read.
        assertEquals(true, chats.get(0).get("reading"));
        assertEquals(2, MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE)).size());
        assertFalse(MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE).contains("false"));
    }

    /**
     * Walks the view tree depth first and clicks a TextView whose text equals text; contentEquals
     * compares the CharSequence directly.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }

    @Test
    public void memberMessagesAreListedAndATapMarksOneRead() {
        MessageActivity activity = open();
        MsgFragment messages = tab(activity, MsgFragment.class);
        RecyclerView list = list(messages);
        // A fresh member has two server messages, the first titled 欢迎加入.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("欢迎加入", ((TextView) bind(list, 0).findViewById(R.id.item_title)).getText().toString());

        bind(list, 0).findViewById(R.id.parent).performClick();
        StandIn.settle();
        List<Map<String, Object>> stored = StandIn.server().store.where("messages", "member", memberSerial);
        // Summing reading counts read messages: one tap must leave exactly one at 1.
        int read = 0;
        for (Map<String, Object> message : stored) {
            read += ((Number) message.get("reading")).intValue();
        }
        assertEquals(1, read);
    }

    @Test
    public void pullingMessagesReloadsThemFromTheServer() {
        MessageActivity activity = open();
        MsgFragment messages = tab(activity, MsgFragment.class);
        // Inserted after the tab loaded, so a count of 3 must come from onRefresh fetching again.
        StandIn.server().store.insert("messages", row("member", memberSerial, "title", "预约成功", "content", "您的预约已确认",
                "subTime", "2024-06-01 08:00:00", "reading", 0));
        messages.onRefresh(null);
        StandIn.settle();
        assertEquals(3, list(messages).getAdapter().getItemCount());
    }

    @Test
    public void cachedChatOpensTheChatAndIsMarkedRead() {
        MessageActivity activity = open();
        show(activity, R.id.tab_chat);
        RecyclerView list = list(tab(activity, ImFragment.class));
        assertEquals(1, list.getAdapter().getItemCount());
        bind(list, 0).findViewById(R.id.parent).performClick();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("doc-msg", MyGson.fromJson(chat.getStringExtra("member")).get("member"));
        // A tapped chat's marker becomes the normal circle; unread rows show the theme circle.
        assertEquals(R.drawable.background_corners_normal_cicle,
                shadowOf(bind(list, 0).findViewById(R.id.item_read).getBackground()).getCreatedFromResId());
        // A newly opened activity shows no chat dot, so the read flag reached the cache, not only
        // the row.
        assertFalse(dot(open(), R.id.tab_chat));
    }

    @Test
    public void openingAChatKeepsTheChatsThatCameInWhileTheListWasShown() {
        MessageActivity activity = open();
        show(activity, R.id.tab_chat);
        RecyclerView list = list(tab(activity, ImFragment.class));
        List<Map> stored = MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST));
        // A second chat is cached after the list loaded, as if it arrived while the list was
        // shown.
        stored.add(row("member", "nurse-msg", "memberName", "郑护士", "message", "您好", "avater", "", "time", "10:05", "reading", false));
        MyApplication.mApp.mCache.put(Constants.CACHE_IM_LIST, MyGson.toJson(stored));
        bind(list, 0).findViewById(R.id.parent).performClick();

        List<Map> chats = MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST));
        // Marking the tap read must not overwrite the cache with the tab's older copy: both chats
        // stay, and the unread second keeps the dot on.
        assertEquals(2, chats.size());
        assertEquals(true, chats.get(0).get("reading"));
        assertEquals("nurse-msg", chats.get(1).get("member"));
        assertEquals(false, chats.get(1).get("reading"));
        assertTrue(dot(open(), R.id.tab_chat));
    }

    @Test
    public void noticeOpensItsPageAndIsKeptRead() {
        MessageActivity activity = open();
        RecyclerView list = list(tab(activity, NoticeFragment.class));
        bind(list, 0).findViewById(R.id.parent).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL joins Constants.ARTICLE_ROOT_URL with the notice's relative url.
        assertEquals(Constants.ARTICLE_ROOT_URL + "/notice/1.html", page.getStringExtra("url"));
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE).contains("true"));
    }

    @Test
    public void pushedNoticeIsListedUnreadOpensItsPageAndIsReadWithAll() {
        // the broadcast the push service sends when a notification arrives
        MyApplication.mApp.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.vellavex.app")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "疫苗到货")
                .putExtra(JPushInterface.EXTRA_ALERT, "九价疫苗已到货")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"/notice/2.html\"}"));
        StandIn.settle();
        MessageActivity activity = open();
        RecyclerView list = list(tab(activity, NoticeFragment.class));
        // The pushed notice is row 0, and it shows the theme circle while unread.
        View row = bind(list, 0);
        assertEquals("疫苗到货", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("九价疫苗已到货", ((TextView) row.findViewById(R.id.item_digest)).getText().toString());
        assertEquals(R.drawable.background_corners_theme_cicle, shadowOf(row.findViewById(R.id.item_read).getBackground()).getCreatedFromResId());

        row.findViewById(R.id.parent).performClick();
        assertEquals(Constants.ARTICLE_ROOT_URL + "/notice/2.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Row 0 shows read after the tap, before mark-all-read runs.
        assertEquals(R.drawable.background_corners_normal_cicle,
                shadowOf(bind(list, 0).findViewById(R.id.item_read).getBackground()).getCreatedFromResId());
        clickText(activity.findViewById(R.id.topbar), "全部已读");
        assertFalse(MyApplication.mApp.mCache.getAsString(Constants.CACHE_NOTICE).contains("false"));
        assertFalse(dot(activity, R.id.tab_notice));
    }

    @Test
    public void ownFeedbackShowsRepliesAndUnansweredOnesAsRead() {
        Map<String, Object> replied = StandIn.server().store.insert("feedbacks", row("memberSerial", memberSerial,
                "opinion", "希望增加夜间模式", "platform", "App", "reply", "感谢建议，已安排", "subTime", "2024-06-01 09:00:00"));
        StandIn.server().store.insert("feedbacks", row("memberSerial", memberSerial, "opinion", "预约页面打不开",
                "platform", "App", "reply", null, "subTime", "2024-06-02 09:00:00"));
        MessageActivity activity = open();
        show(activity, R.id.tab_feedback);
        RecyclerView list = list(tab(activity, FeedbackFragment.class));

        // Row 0 is the second-inserted feedback, which has no reply: its digest reads 待回复 and its
        // marker shows the read circle.
        assertEquals(2, list.getAdapter().getItemCount());
        View unanswered = bind(list, 0);
        assertEquals("待回复", ((TextView) unanswered.findViewById(R.id.item_digest)).getText().toString());
        assertEquals(R.drawable.background_corners_normal_cicle,
                shadowOf(unanswered.findViewById(R.id.item_read).getBackground()).getCreatedFromResId());
        assertEquals(replied.get("reply"), ((TextView) bind(list, 1).findViewById(R.id.item_digest)).getText().toString());
    }

    @Test
    public void noticeScreenStartedByTheHostListsTheCachedNotices() {
        // NoticeActivity lists the CACHE_NOTICE entry seeded in setUp, and a tapped notice opens
        // QMUIWebActivity.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_list_view);
        assertEquals("系统升级通知", ((TextView) bind(list, 0).findViewById(R.id.item_title)).getText().toString());
        bind(list, 0).findViewById(R.id.parent).performClick();
        assertEquals(QMUIWebActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }
}
