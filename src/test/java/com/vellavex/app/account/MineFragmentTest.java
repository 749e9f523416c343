package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.fragment.MineFragment;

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
        Account.checkMemberMenu(i -> tapRow(R.id.member_menu_list_view, i));
    }

    @Test
    public void toolsOpenHelpPagesAndAddresses() {
        Account.checkTools(i -> tapRow(R.id.tools_menu_list_view, i), MyAddressActivity.class);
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
        Account.checkDestroyNotice(tap(R.id.search_button));
        assertFalse(main.isFinishing());
    }
}
