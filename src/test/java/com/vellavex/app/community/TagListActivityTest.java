/*
 * Robolectric tests for the tag picker screen, started with no extras. They check that it lists
 * exactly two categories in order. They also check that tapping the second row's parent view
 * finishes the screen with result code 96 and puts that row's label in the "pickData" extra.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.activity.tool.TagListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    @Test
    public void choosingACategoryReturnsIt() {
        // PostPubActivity starts it for result 96, without extras
        TagListActivity activity = Robolectric.buildActivity(TagListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tag_list_view);
        // The adapter holds only the two categories, so row indexes 0 and 1 cover the whole list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("帖子", ((TextView) Community.row(list, 0).findViewById(R.id.item_label)).getText());
        assertEquals("问答", ((TextView) Community.row(list, 1).findViewById(R.id.item_label)).getText());

        // The click goes to the row's view with id parent, and the label checked above is what
        // must come back as the result.
        Community.row(list, 1).findViewById(R.id.parent).performClick();
        assertEquals(96, shadowOf(activity).getResultCode());
        assertEquals("问答", shadowOf(activity).getResultIntent().getStringExtra("pickData"));
        assertTrue(activity.isFinishing());
    }
}
