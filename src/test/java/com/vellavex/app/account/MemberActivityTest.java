package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.AttentionActivity;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.activity.member.FootprintActivity;
import com.vellavex.app.activity.member.HelpActivity;
import com.vellavex.app.activity.member.MemberActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.MyFavoriteActivity;
import com.vellavex.app.activity.member.MyPostRecordActivity;
import com.vellavex.app.activity.member.MyServiceActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.tool.NotificationActivity;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MemberActivity: nothing in the app starts it, so it is started through its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    private MemberActivity member;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13800040901");
        Account.appConfig();
        member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        StandIn.settle();
    }

    private Intent tapMenu(int position) {
        RecyclerView menu = member.findViewById(R.id.member_menu_list_view);
        return Account.tap(member, Account.row(menu, position));
    }

    private Intent tapTool(int position) {
        RecyclerView tools = member.findViewById(R.id.tools_menu_list_view);
        return Account.tap(member, Account.row(tools, position));
    }

    @Test
    public void memberMenuOpensEachScreen() {
        Class<?>[] screens = {MyChildActivity.class, MyServiceActivity.class, MyReserveActivity.class, MyFavoriteActivity.class,
                MessageActivity.class, AttentionActivity.class, MyPostRecordActivity.class, FootprintActivity.class};
        String[] titles = {null, null, null, "我的收藏", "我的消息", "我的社交", "我的发布", "我的足迹"};
        for (int i = 0; i < screens.length; i++) {
            Intent started = tapMenu(i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    @Test
    public void toolsOpenHelpPagesAndPrivacySettings() {
        Intent started = tapTool(0);
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("帮助反馈", started.getStringExtra("title"));
        String[] pages = {null, "/about.html", "/privacy.html", null, null, "/protocol.html"};
        String[] titles = {null, "关于我们", "隐私政策", null, null, "服务协议"};
        for (int i : new int[]{1, 2, 5}) {
            started = tapTool(i);
            assertEquals(QMUIWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            assertEquals(Constants.APP_ROOT_URL + pages[i], started.getStringExtra("url"));
        }
        assertEquals(NotificationActivity.class.getName(), tapTool(3).getComponent().getClassName());
    }

    @Test
    public void headerCountsAndVipOpenTheirScreens() {
        assertEquals(MemberInfoActivity.class.getName(), Account.tap(member, member.findViewById(R.id.member_info)).getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), Account.tap(member, member.findViewById(R.id.my_vip)).getComponent().getClassName());
        assertEquals(OrderActivity.class.getName(), Account.tap(member, member.findViewById(R.id.order)).getComponent().getClassName());
        assertEquals(MyCouponActivity.class.getName(), Account.tap(member, member.findViewById(R.id.coupon)).getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmClearsTheLoginAndClosesScreens() {
        member.findViewById(R.id.logout).performClick();
        StandIn.settle();
        Account.tapDialog(R.id.negative_btn);
        assertFalse(member.isFinishing());

        member.findViewById(R.id.logout).performClick();
        StandIn.settle();
        Account.tapDialog(R.id.positive_btn);
        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED_TIME"));
        assertTrue(member.isFinishing());
    }

    @Test
    public void destroyNoticeLeadsToAccountCancellation() {
        Intent notice = Account.tap(member, member.findViewById(R.id.destory));
        assertEquals(QMUIWebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("风险提示", notice.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/destroy.html", notice.getStringExtra("url"));
        assertEquals(1, notice.getIntExtra("showBtn", 0));

        QMUIWebActivity page = Robolectric.buildActivity(QMUIWebActivity.class, notice).setup().get();
        Intent next = Account.tap(page, page.findViewById(R.id.btn_option));
        assertEquals(CancelAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
