/*
 * Checks MemberActivity for a member signed in through StandIn.signIn: header name, VIP state and
 * counts, the member and tools menus, header shortcuts, logout and the destroy notice. setUp signs
 * in, calls Account.appConfig and builds the screen, then settles so the loaded data is in place
 * before any test reads it. Menu and destroy-notice checks come from Account and take a function
 * from row index to started intent. MineFragmentTest runs those same checks on the Mine tab, so
 * the two screens are held to the same behaviour.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MemberActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.tool.NotificationActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.widgets.UpgradePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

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
        // Settling after the build lets the screen's loading finish before the header and count
        // checks read it.
        StandIn.settle();
    }

    private String opened(int id) {
        // Account.tap clicks the view and returns the intent of the activity it started; only the
        // target class name is compared.
        return Account.tap(member, member.findViewById(id)).getComponent().getClassName();
    }

    private String text(int id) {
        return ((TextView) member.findViewById(id)).getText().toString();
    }

    @Test
    public void headerVipCountsAndUnreadMarkFollowTheMember() throws Exception {
        // A fresh member shows a name ending in the phone's last four digits, no VIP end date and
        // the un_vip icon.
        assertEquals("用户0901", text(R.id.login_name));
        assertEquals(View.GONE, member.findViewById(R.id.vip_end).getVisibility());
        assertEquals(R.mipmap.un_vip, shadowOf(((ImageView) member.findViewById(R.id.my_vip)).getDrawable()).getCreatedFromResId());

        // The stored member is edited inside a block synchronized on the store: a far VIP end
        // date, two coupons added with arguments 0 and 1, and one order.
        synchronized (StandIn.server().store) {
            Map<String, Object> stored = StandIn.server().store.memberFor("13800040901");
            stored.put("vipEnd", "2099-12-31");
            Account.coupon(stored, 0);
            Account.coupon(stored, 1);
            Account.order(stored);
        }
        // Rebuilding the activity makes it read the edited member again; although two coupons were
        // added, the label shows one, so only one of them is counted.
        member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        StandIn.settle();
        assertEquals("有效期:2099-12-31", text(R.id.vip_end));
        assertEquals(View.VISIBLE, member.findViewById(R.id.vip_end).getVisibility());
        assertEquals(R.mipmap.vip, shadowOf(((ImageView) member.findViewById(R.id.my_vip)).getDrawable()).getCreatedFromResId());
        // The new vipEnd also reaches the cached LOGINED principal, not just the screen.
        assertEquals("2099-12-31", ((LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED")).getPrincipal().get("vipEnd"));
        assertEquals("1折扣券", text(R.id.data_coupon));
        assertEquals("1个订单", text(R.id.data_order));
        // the welcome notices are still unread
        assertEquals("true", MyApplication.mApp.mCache.getAsString("HAS_MESSAGE"));
        // Row 4 of the member menu is the messages entry; with unread notices its icon is loaded
        // from my_xx, which Account.glideModel reads back.
        View messages = Account.row(member.findViewById(R.id.member_menu_list_view), 4);
        assertEquals(R.mipmap.my_xx, Account.glideModel(messages.findViewById(R.id.item_image)));
    }

    @Test
    public void updateCheckOffersTheUpgradeOrSaysItIsTheLatest() {
        // Row 4 of the tools menu runs the version check; by default a newer version is offered in
        // an UpgradePopupWindow, which do_close dismisses.
        Account.tap(member, Account.row(member.findViewById(R.id.tools_menu_list_view), 4));
        PopupWindow popup = shadowOf(MyApplication.mApp).getLatestPopupWindow();
        assertTrue(popup instanceof UpgradePopupWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.do_close).performClick();
        assertFalse(popup.isShowing());

        // Account.withNoNewerVersion runs the same tap with no newer version available, so a toast
        // naming the current version shows instead of a popup.
        Account.withNoNewerVersion(() -> Account.tap(member, Account.row(member.findViewById(R.id.tools_menu_list_view), 4)));
        assertEquals("当前版本已是最新版本:V2.1.10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberMenuOpensEachScreen() {
        // Account.checkMemberMenu is given a function from row index to started intent and checks
        // the screen each row opens.
        Account.checkMemberMenu(i -> Account.tap(member, Account.row(member.findViewById(R.id.member_menu_list_view), i)));
    }

    @Test
    public void toolsOpenHelpPagesAndPrivacySettings() {
        // The tools rows are checked the same way; the class passed is the one screen that differs
        // between hosts, NotificationActivity here and MyAddressActivity on the Mine tab.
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
        // Cancelling the logout dialog leaves the screen open; confirming clears the in-memory
        // account and both cache entries, then finishes the screen.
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
        // Account.checkDestroyNotice takes the intent started by the destory view and follows it
        // through to account cancellation.
        Account.checkDestroyNotice(Account.tap(member, member.findViewById(R.id.destory)));
    }
}
