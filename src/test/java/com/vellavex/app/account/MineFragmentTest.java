package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.AttentionActivity;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.activity.member.FootprintActivity;
import com.vellavex.app.activity.member.HelpActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.MyFavoriteActivity;
import com.vellavex.app.activity.member.MyPostRecordActivity;
import com.vellavex.app.activity.member.MyServiceActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.fragment.MineFragment;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab of MainActivity, opened from its bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity main;
    private View mine;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13800041001");
        Account.appConfig();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_mine).performClick();
        StandIn.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
    }

    private Intent tapRow(int listId, int position) {
        return Account.tap(main, Account.row(mine.findViewById(listId), position));
    }

    private Intent tap(int id) {
        return Account.tap(main, mine.findViewById(id));
    }

    @Test
    public void memberGridOpensEachScreen() {
        Class<?>[] screens = {MyChildActivity.class, MyServiceActivity.class, MyReserveActivity.class, MyFavoriteActivity.class,
                MessageActivity.class, AttentionActivity.class, MyPostRecordActivity.class, FootprintActivity.class};
        String[] titles = {null, null, null, "我的收藏", "我的消息", "我的社交", "我的发布", "我的足迹"};
        for (int i = 0; i < screens.length; i++) {
            Intent started = tapRow(R.id.member_menu_list_view, i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    @Test
    public void toolsOpenHelpPagesAndAddresses() {
        Intent started = tapRow(R.id.tools_menu_list_view, 0);
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("帮助反馈", started.getStringExtra("title"));
        String[] pages = {null, "/about.html", "/privacy.html", null, null, "/protocol.html"};
        String[] titles = {null, "关于我们", "隐私政策", null, null, "服务协议"};
        for (int i : new int[]{1, 2, 5}) {
            started = tapRow(R.id.tools_menu_list_view, i);
            assertEquals(QMUIWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            assertEquals(Constants.APP_ROOT_URL + pages[i], started.getStringExtra("url"));
        }
        assertEquals(MyAddressActivity.class.getName(), tapRow(R.id.tools_menu_list_view, 3).getComponent().getClassName());
    }

    @Test
    public void avatarOrdersCouponsAndVipOpenTheirScreens() {
        assertEquals(MemberInfoActivity.class.getName(), tap(R.id.login_icon).getComponent().getClassName());
        assertEquals(OrderActivity.class.getName(), tap(R.id.data_order).getComponent().getClassName());
        assertEquals(MyCouponActivity.class.getName(), tap(R.id.data_coupon).getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), tap(R.id.my_vip).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndClosesTheApp() {
        tap(R.id.btn_login_out);
        Account.tapDialog(R.id.positive_btn);
        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED_TIME"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void deletionNoticeLeadsToAccountCancellation() {
        Intent notice = tap(R.id.search_button);
        assertEquals(QMUIWebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("风险提示", notice.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/destroy.html", notice.getStringExtra("url"));
        assertEquals(1, notice.getIntExtra("showBtn", 0));

        QMUIWebActivity page = Robolectric.buildActivity(QMUIWebActivity.class, notice).setup().get();
        Intent next = Account.tap(page, page.findViewById(R.id.btn_option));
        assertEquals(CancelAccountActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.isFinishing());
    }
}
