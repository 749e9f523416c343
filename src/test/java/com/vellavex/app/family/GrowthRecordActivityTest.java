/*
 * Robolectric tests for the growth record screen. It is opened with a child as JSON in the "child"
 * extra and an int "type" extra. The tests check the standard height, weight and head size text
 * for a baby of each gender, how the text and the change note update after tapping a stage tab,
 * and that type 1 lists three pregnancy stages with height and weight only.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.GrowthRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthRecordActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    /**
     * Builds the screen with the given child JSON and type, then settles so the first stage's data
     * is shown.
     */
    private GrowthRecordActivity open(String child, int type) {
        // as HomeFragment's growth button: the card's child as JSON, type 0 for 育儿期
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrowthRecordActivity.class);
        intent.putExtra("child", child);
        intent.putExtra("type", type);
        GrowthRecordActivity activity = Robolectric.buildActivity(GrowthRecordActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void babyStagesShowTheStandardsOfTheChildsGender() {
        GrowthRecordActivity activity = open("{\"serial\":\"1\",\"type\":\"育儿期\",\"gender\":\"男\"}", 0);
        TextView standard = activity.findViewById(R.id.item_standard);
        // Before any tab is tapped, the standard text belongs to the first stage for a boy.
        assertEquals("身高：54.8cm\n体重：4.5kg\n头围：37.3cm", standard.getText().toString());

        // Tapping the 6个月 tab replaces the text in the same item_standard and item_change views.
        Ui.tap(activity.findViewById(R.id.tab_list_view), "6个月");
        assertEquals("身高：67.6cm\n体重：7.9kg\n头围：43.3cm", standard.getText().toString());
        assertEquals("能靠坐，开始添加辅食。", ((TextView) activity.findViewById(R.id.item_change)).getText().toString());

        // The same stage with 女 as the gender gives different figures, so the standards depend on
        // the child's gender.
        GrowthRecordActivity girl = open("{\"serial\":\"2\",\"type\":\"育儿期\",\"gender\":\"女\"}", 0);
        assertEquals("身高：53.7cm\n体重：4.2kg\n头围：36.5cm", ((TextView) girl.findViewById(R.id.item_standard)).getText().toString());
    }

    @Test
    public void fetusStagesShowHeightAndWeight() {
        // With type 1 and 怀孕期, the tabs become three pregnancy weeks and the standard shows height
        // and weight with no head size.
        GrowthRecordActivity activity = open("{\"serial\":\"3\",\"type\":\"怀孕期\"}", 1);
        assertEquals(java.util.Arrays.asList("孕12周", "孕24周", "孕36周"), Ui.texts(activity.findViewById(R.id.tab_list_view)));
        assertEquals("身高：6.1cm\n体重：14g", ((TextView) activity.findViewById(R.id.item_standard)).getText().toString());
    }
}
