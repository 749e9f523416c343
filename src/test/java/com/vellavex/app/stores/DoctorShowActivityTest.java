/*
 * Checks that the doctor detail page fills its text views only from the JSON "doctor" extra, and
 * that its consult button starts a chat flagged as a doctor chat. The map is read from the
 * server's "doctors" table by serial, so the extra has the same shape as a list row.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.doctor.DoctorShowActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoctorShowActivityTest {

    /**
     * Reads a view's text by id; the cast fails if the id points at something other than a
     * TextView.
     */
    private static String text(DoctorShowActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDoctorAndConsultOpensADoctorChat() {
        StandIn.server();
        // the row as DoctorActivity hands it on
        Map<String, Object> doctor = StandIn.server().store.find("doctors", "serial", "d1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorShowActivity.class)
                .putExtra("doctor", MyGson.toJson(doctor));
        // No settle is needed before the assertions, because the page takes everything it shows
        // from the intent during setup().
        DoctorShowActivity activity = Robolectric.buildActivity(DoctorShowActivity.class, intent).setup().get();
        assertEquals("张慧", text(activity, R.id.doctor_name));
        assertEquals("儿科主任医师", text(activity, R.id.doctor_jobtitle));
        assertEquals("市妇幼保健院 儿科", text(activity, R.id.doctor_digest));
        assertEquals("小儿呼吸道疾病、儿童生长发育", text(activity, R.id.doctor_summary));
        assertEquals("从事儿科临床工作二十年", text(activity, R.id.doctor_experience));

        Stores.tap(activity.findViewById(R.id.doctor_qa));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes the assertion fail when the extra is missing, not only when it is
        // wrong.
        assertEquals(1, chat.getIntExtra("isDoctor", 0));
        Map member = MyGson.fromJson(chat.getStringExtra("member"));
        assertEquals("张慧", member.get("memberName"));
        // The chat member id is "doctor-" followed by the doctor's serial, so serial "d1" gives
        // "doctor-d1".
        assertEquals("doctor-d1", member.get("member"));
    }
}
