package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MemberActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.tool.NotificationActivity;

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

    private String opened(int id) {
        return Account.tap(member, member.findViewById(id)).getComponent().getClassName();
    }

    @Test
    public void memberMenuOpensEachScreen() {
        Account.checkMemberMenu(i -> Account.tap(member, Account.row(member.findViewById(R.id.member_menu_list_view), i)));
    }

    @Test
    public void toolsOpenHelpPagesAndPrivacySettings() {
        Account.checkTools(i -> Account.tap(member, Account.row(member.findViewById(R.id.tools_menu_list_view), i)),
                NotificationActivity.class);
    }

    @Test
    public void headerCountsAndVipOpenTheirScreens() {
        assertEquals(MemberInfoActivity.class.getName(), opened(R.id.member_info));
        assertEquals(VipActivity.class.getName(), opened(R.id.my_vip));
        assertEquals(OrderActivity.class.getName(), opened(R.id.order));
        assertEquals(MyCouponActivity.class.getName(), opened(R.id.coupon));
    }

    @Test
    public void logoutAfterConfirmClearsTheLoginAndClosesScreens() {
        Account.tap(member, member.findViewById(R.id.logout));
        Account.tapDialog(R.id.negative_btn);
        assertFalse(member.isFinishing());

        Account.tap(member, member.findViewById(R.id.logout));
        Account.tapDialog(R.id.positive_btn);
        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED_TIME"));
        assertTrue(member.isFinishing());
    }

    @Test
    public void destroyNoticeLeadsToAccountCancellation() {
        Account.checkDestroyNotice(Account.tap(member, member.findViewById(R.id.destory)));
    }
}
