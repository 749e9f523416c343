/*
 * Checks the given-dose record screen, opened with a dose's JSON under "myReserve". One test edits
 * a field through InfoEditActivity and checks it is shown and saved; the other shows a project's
 * values read-only. setUp signs a member in, adds a child born 2025-05-05 and records that child's
 * first 乙肝疫苗 dose, the record both tests open.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.InfoEditActivity;
import com.vellavex.app.activity.vaccine.ReserveDoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReserveDoneActivityTest {

    private Map<String, Object> dose;

    @Before
    public void setUp() {
        VaccineTests.start();
        Map<String, Object> child = VaccineTests.child(StandIn.signIn("13600060007"), "小诺", "2025-05-05");
        dose = VaccineTests.givenDose(child, "vc01", "乙肝疫苗", 1, "2025-05-06");
    }

    /** Opened as the plan's "more" opens it, with the dose JSON. */
    private Activity open(Map<String, Object> record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveDoneActivity.class);
        intent.putExtra("myReserve", MyGson.toJson(record));
        return Robolectric.buildActivity(ReserveDoneActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFieldEditedInInfoEditIsShownAndSaved() {
        Activity activity = open(dose);
        assertEquals("乙肝疫苗", text(activity, R.id.item_name));
        // The total of 3 is not among givenDose's arguments; only the dose number 1 is.
        assertEquals("(第1剂/共3剂)", text(activity, R.id.item_desc));

        VaccineTests.tap(activity.findViewById(R.id.item_number_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("疫苗批号", edit.getStringExtra("title"));
        // The editor is built from the very intent the record screen started, so it receives the
        // same title and extras.
        Activity editor = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.add_content)).setText("B20250506");
        VaccineTests.tap(editor.findViewById(R.id.publish_data));
        // Robolectric does not pass a result between two separately built activities, so the
        // editor's result code and intent are delivered by hand, under the request intent the
        // record screen sent.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        StandIn.settle();

        assertEquals("B20250506", text(activity, R.id.item_number));
        // The map returned by givenDose reflects the saved batch number, and the doctor field,
        // untouched by this edit, is saved as an empty string.
        assertEquals("B20250506", dose.get("number"));
        assertEquals("", dose.get("doctor"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoseOfAProjectShowsTheProjectsValuesAndCannotBeEdited() {
        dose.put("project", "p1");
        // projectContent is a JSON array of projects. Its p1 entry supplies the manufacturer and
        // the unit shown.
        dose.put("projectContent", "[{\"serial\":\"p1\",\"model\":\"10μg/0.5ml\",\"business\":\"华北制药\",\"orgName\":\"阳光社区卫生服务中心\"}]");
        Activity activity = open(dose);
        assertEquals("华北制药", text(activity, R.id.item_business));
        assertEquals("阳光社区卫生服务中心", text(activity, R.id.item_unit));
        // When the dose belongs to a project, the manufacturer's edit control is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.item_business_edit).getVisibility());
    }
}
