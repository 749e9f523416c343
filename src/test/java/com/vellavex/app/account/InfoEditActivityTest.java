/*
 * Drives InfoEditActivity through one edit. The launching intent's title, key and data extras fill
 * the top bar title and the text box. Tapping publish after changing the text must finish the
 * screen with result code 928 and a result intent carrying the new text under data and the
 * unchanged key under key.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.InfoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoEditActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    @Test
    public void editedTextIsReturnedWithResult928() {
        // The key extra never appears on screen, so reading it back from the result is the only
        // check that it passes through untouched.
        Intent intent = new Intent(MyApplication.mApp, InfoEditActivity.class)
                .putExtra("title", "昵称").putExtra("key", "nickname").putExtra("data", "小雨妈妈");
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class, intent).setup().get();
        EditText content = edit.findViewById(R.id.add_content);
        assertEquals("小雨妈妈", content.getText().toString());
        assertEquals("昵称", ((QMUITopBarLayout) edit.findViewById(R.id.topbar)).getTopBar().getTitle().toString());

        // Only the text box content changes before publishing; the result must carry this new
        // value, not the data extra it opened with.
        content.setText("豆豆妈");
        edit.findViewById(R.id.publish_data).performClick();
        // Settling after the click and before the checks lets the work started by publish
        // complete, including finishing the screen and setting its result.
        StandIn.settle();

        assertTrue(edit.isFinishing());
        // 928 is the result code the screen sets on publish; MemberInfoActivityTest hands this
        // same code back to its caller.
        assertEquals(928, shadowOf(edit).getResultCode());
        assertEquals("豆豆妈", shadowOf(edit).getResultIntent().getStringExtra("data"));
        assertEquals("nickname", shadowOf(edit).getResultIntent().getStringExtra("key"));
    }
}
