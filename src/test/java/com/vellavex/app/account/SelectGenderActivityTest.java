/*
 * Checks that choosing a row in SelectGenderActivity's list changes the signed-in principal's
 * gender. The activity is opened with title, key and current-value extras. The new value must be
 * written both to the in-memory LoginAccount and to the copy cached under LOGINED. The activity
 * must then finish with result code 928 and return the key and the new value in its result intent.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.tool.SelectGenderActivity;
import com.vellavex.app.config.LoginAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectGenderActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13800040501");
    }

    @Test
    public void chosenGenderUpdatesThePrincipalAndIsReturned() {
        Intent intent = new Intent(MyApplication.mApp, SelectGenderActivity.class)
                .putExtra("title", "性别").putExtra("key", "gender").putExtra("data", "男");
        SelectGenderActivity gender = Robolectric.buildActivity(SelectGenderActivity.class, intent).setup().get();
        // The current value passed in is 男 and row 1 yields 女, so every assertion below sees a
        // change rather than the starting value.
        Account.row(gender.findViewById(R.id.gender_list_view), 1).performClick();

        assertEquals("女", MyApplication.mApp.getLoginAccount().getPrincipal().get("gender"));
        assertEquals("女", ((LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED")).getPrincipal().get("gender"));
        assertTrue(gender.isFinishing());
        assertEquals(928, shadowOf(gender).getResultCode());
        assertEquals("女", shadowOf(gender).getResultIntent().getStringExtra("data"));
        assertEquals("gender", shadowOf(gender).getResultIntent().getStringExtra("key"));
    }
}
