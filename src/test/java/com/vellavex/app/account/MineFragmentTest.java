/*
 * Runs the account checks against MineFragment, reached by tapping the Mine item in MainActivity's
 * bottom navigation. setUp signs in, loads app config, builds MainActivity and opens the tab. It
 * keeps the fragment's root view in mine, which the tapRow, tap and text helpers search. The tests
 * mirror MemberActivityTest on a different host, and here the version check goes on to download
 * the APK. The controller is kept so a test can pause and resume the activity to make the tab show
 * new data.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.fragment.MineFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.UpgradePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The Mine tab of MainActivity, opened from its bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Stays null if no MineFragment is among the manager's fragments, in which case every helper
     * fails with a NullPointerException.
     */
    private View mine;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13800041001");
        Account.appConfig();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        StandIn.settle();
        main.findViewById(R.id.navigation_mine).performClick();
        StandIn.settle();
        // The fragment is found by type among those the activity's fragment manager holds once the
        // tab has been opened and settled.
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

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void profileVipCountsAndUnreadDotFollowTheMember() throws Exception {
        // A new member shows the default name, no VIP date, the un_vip icon and zero coupons.
        assertEquals("用户1001", text(R.id.login_name));
        assertEquals(View.GONE, mine.findViewById(R.id.vip_end).getVisibility());
        assertEquals(R.mipmap.un_vip, shadowOf(((ImageView) mine.findViewById(R.id.my_vip)).getDrawable()).getCreatedFromResId());
        assertEquals("0折扣券", text(R.id.data_coupon));
        // a new member has the welcome notices unread
        assertEquals("true", MyApplication.mApp.mCache.getAsString("HAS_MESSAGE"));
        ImageView icon = Account.row(mine.findViewById(R.id.member_menu_list_view), 4).findViewById(R.id.item_image);
        assertEquals(R.mipmap.my_xx, Account.glideModel(icon));

        Map<String, Object> member;
        // The stored member is edited inside a block synchronized on the store: a VIP end date,
        // two coupons with arguments 0 and 1, and one order.
        synchronized (StandIn.server().store) {
            member = StandIn.server().store.memberFor("13800041001");
            member.put("vipEnd", "2099-12-31");
            Account.coupon(member, 0);
            Account.coupon(member, 1);
            Account.order(member);
        }
        // Pausing and resuming the same activity, without rebuilding it, is enough for the tab to
        // show the edited member.
        controller.pause().resume();
        StandIn.settle();
        assertEquals("有效期:2099-12-31", text(R.id.vip_end));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vip_end).getVisibility());
        assertEquals(R.mipmap.vip, shadowOf(((ImageView) mine.findViewById(R.id.my_vip)).getDrawable()).getCreatedFromResId());
        assertEquals("1折扣券", text(R.id.data_coupon));
        assertEquals("1个订单", text(R.id.data_order));
        assertEquals("2099-12-31", ((LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED")).getPrincipal().get("vipEnd"));
    }

    @Test
    public void versionCheckOffersTheUpgradeWhichDownloadsTheApk() throws Exception {
        // Constants.BASE_PATH was fixed when the class loaded, in the external storage of that test
        // (FileProvider keeps the roots it read first, so they are read again for this storage)
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.BASE_PATH).getParentFile().toPath());
        // sCache is a private static map in FileProvider; clearing it makes the next lookup read
        // the path roots again under the storage set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The popup already showing from start, if any, is remembered so the assertNotSame proves
        // the tap opened a new one.
        PopupWindow onStart = shadowOf(MyApplication.mApp).getLatestPopupWindow();
        tapRow(R.id.tools_menu_list_view, 4);
        PopupWindow popup = shadowOf(MyApplication.mApp).getLatestPopupWindow();
        assertNotSame(onStart, popup);
        assertTrue(popup instanceof UpgradePopupWindow && popup.isShowing());
        // Upgrading saves the APK named for the offered version, 2.2.0.apk, under
        // Constants.BASE_PATH; settleUntil keeps settling until the file exists.
        popup.getContentView().findViewById(R.id.do_upgrade).performClick();
        File apk = new File(Constants.BASE_PATH, "2.2.0.apk");
        Account.settleUntil(apk::exists);
        assertEquals("APK 青苗园助手 2.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // After the download an activity is started with the package-archive MIME type to install
        // the saved file.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());

        // With no newer version the same row shows the current-version toast, as on
        // MemberActivity.
        Account.withNoNewerVersion(() -> tapRow(R.id.tools_menu_list_view, 4));
        assertEquals("当前版本已是最新版本:V2.1.10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberGridOpensEachScreen() {
        // This is the same shared menu check as on MemberActivity, reached through this tab's
        // member rows.
        Account.checkMemberMenu(i -> tapRow(R.id.member_menu_list_view, i));
    }

    @Test
    public void toolsOpenHelpPagesAndAddresses() {
        // On this host the differing tools row opens MyAddressActivity.
        Account.checkTools(i -> tapRow(R.id.tools_menu_list_view, i), MyAddressActivity.class);
    }

    @Test
    public void avatarOrdersCouponsAndVipOpenTheirScreens() {
        // The header shortcuts here use the login_icon, data_order, data_coupon and my_vip views,
        // unlike the ids on MemberActivity.
        assertEquals(MemberInfoActivity.class.getName(), tap(R.id.login_icon).getComponent().getClassName());
        assertEquals(OrderActivity.class.getName(), tap(R.id.data_order).getComponent().getClassName());
        assertEquals(MyCouponActivity.class.getName(), tap(R.id.data_coupon).getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), tap(R.id.my_vip).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndClosesTheApp() {
        // Confirming logout clears the account and both cache entries and finishes MainActivity
        // itself, closing the app.
        tap(R.id.btn_login_out);
        Account.tapDialog(R.id.positive_btn);
        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED_TIME"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void deletionNoticeLeadsToAccountCancellation() {
        // The deletion notice hangs off the view with id search_button; following it to
        // cancellation must leave MainActivity open.
        Account.checkDestroyNotice(tap(R.id.search_button));
        assertFalse(main.isFinishing());
    }
}
