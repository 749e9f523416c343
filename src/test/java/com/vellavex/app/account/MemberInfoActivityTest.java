/*
 * Tests MemberInfoActivity, the profile screen. It seeds the stored member's nickname, signature
 * and gender before signing in, then reads and edits those values through the screen's two lists.
 * Each edit row starts a screen for a result. The test then either runs that screen itself or
 * builds the result by hand, and returnFrom delivers it back and settles. member is the live map
 * from the store, so its values show what was saved, while row text and the cached LOGINED
 * principal show what the screen took in.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.AvaterActivity;
import com.vellavex.app.activity.member.BindPhoneActivity;
import com.vellavex.app.activity.member.InfoEditActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.tool.SelectGenderActivity;
import com.vellavex.app.config.LoginAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {

    private static final String PHONE = "13800040401";

    private MemberInfoActivity info;
    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        // Seeding comes before signIn and before the screen is built, so the rows show these
        // values from the first layout.
        member = StandIn.server().store.memberFor(PHONE);
        member.put("nickname", "小雨妈妈");
        member.put("signature", "陪宝宝慢慢长大");
        member.put("gender", "女");
        StandIn.signIn(PHONE);
        info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        return info.findViewById(id);
    }

    /**
     * item_tag holds the value column of a row, as opposed to item_name, which holds its label.
     */
    private String tag(int listId, int position) {
        return ((TextView) Account.row(list(listId), position).findViewById(R.id.item_tag)).getText().toString();
    }

    /** Runs the screen started for a result as the user would, and hands its result back. */
    private void returnFrom(ShadowActivity.IntentForResult started, Intent result, int resultCode) {
        // receiveResult delivers the result as if the started screen had finished; settling
        // afterwards lets any save it triggers complete before the checks.
        shadowOf(info).receiveResult(started.intent, resultCode, result);
        StandIn.settle();
    }

    @Test
    public void profileRowsShowThePrincipal() {
        assertEquals("小雨妈妈", tag(R.id.menu01_list_view, 1));
        assertEquals("女", tag(R.id.menu01_list_view, 2));
        assertEquals("陪宝宝慢慢长大", tag(R.id.menu01_list_view, 3));
        // The phone row masks the number, keeping the first three and last four digits with four
        // asterisks between.
        assertEquals("138****0401", tag(R.id.menu02_list_view, 0));
    }

    @Test
    public void newAvatarComesBackIntoTheProfile() {
        Account.row(list(R.id.menu01_list_view), 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AvaterActivity.class.getName(), started.intent.getComponent().getClassName());

        // AvaterActivity saved the uploaded picture and answers 100 with its URL
        String url = "http://127.0.0.1/upload/40401.png";
        // AvaterActivity is not built in this test, so the principal update it would make is done
        // by hand before its result is delivered with code 100.
        MyApplication.mApp.getLoginAccount().getPrincipal().put("accountPic", url);
        returnFrom(started, new Intent(started.intent).putExtra("avaterUrl", url), 100);

        // After the result, row 0 still carries its label and the principal keeps the URL, while
        // the stored nickname is untouched by the avatar path.
        assertEquals("头像", ((TextView) Account.row(list(R.id.menu01_list_view), 0).findViewById(R.id.item_name)).getText());
        assertEquals(url, MyApplication.mApp.getLoginAccount().getPrincipal().get("accountPic"));
        assertEquals("小雨妈妈", member.get("nickname"));
    }

    @Test
    public void editedNicknameIsSavedAndCached() {
        Account.row(list(R.id.menu01_list_view), 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        // The nickname row asks for a result with request code 998; the real InfoEditActivity is
        // built from the started intent, so its title, key and data come from this screen.
        assertEquals(998, started.requestCode);
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.add_content)).setText("豆豆妈");
        edit.findViewById(R.id.publish_data).performClick();
        // The edit screen's own result code and intent are handed back, leading to a save
        // confirmed by the toast, the stored member, the row and the cache.
        returnFrom(started, shadowOf(edit).getResultIntent(), shadowOf(edit).getResultCode());

        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("豆豆妈", member.get("nickname"));
        assertEquals("豆豆妈", tag(R.id.menu01_list_view, 1));
        LoginAccount cached = (LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED");
        assertEquals("豆豆妈", cached.getPrincipal().get("nickname"));
    }

    @Test
    public void chosenGenderIsSaved() {
        Account.row(list(R.id.menu01_list_view), 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectGenderActivity.class.getName(), started.intent.getComponent().getClassName());
        // Tapping row 0 of the gender list sets the result that is handed back; the value it
        // carries must end up in the store and in the gender row.
        SelectGenderActivity gender = Robolectric.buildActivity(SelectGenderActivity.class, started.intent).setup().get();
        Account.row(gender.findViewById(R.id.gender_list_view), 0).performClick();
        returnFrom(started, shadowOf(gender).getResultIntent(), shadowOf(gender).getResultCode());
        assertEquals("男", member.get("gender"));
        assertEquals("男", tag(R.id.menu01_list_view, 2));
    }

    @Test
    public void phoneRowOpensTheBindPhoneScreen() {
        // Only the class of the started screen is checked for the phone row.
        Account.row(list(R.id.menu02_list_view), 0).performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAnEditWithoutSavingChangesNothing() {
        Account.row(list(R.id.menu01_list_view), 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        // A null intent with result code 0, RESULT_CANCELED, models the edit screen closed without
        // publishing; neither the row nor the stored nickname may change.
        returnFrom(started, null, 0);
        assertEquals("小雨妈妈", tag(R.id.menu01_list_view, 1));
        assertEquals("小雨妈妈", member.get("nickname"));
    }
}
