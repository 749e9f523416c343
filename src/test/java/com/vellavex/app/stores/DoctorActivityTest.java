/*
 * Exercises the doctor list page end to end: once set up it shows three doctors, writes the
 * fetched list to the application cache, narrows the list to one row on a keyword search, and
 * starts the detail page with the tapped doctor serialized as JSON. setUp builds the activity
 * fresh for each test and keeps the list and keyword field that both tests drive. StandIn.settle()
 * is called after each action and before the list is read.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.doctor.DoctorActivity;
import com.vellavex.app.activity.doctor.DoctorShowActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoctorActivityTest {

    private DoctorActivity activity;
    private RecyclerView list;
    private EditText key;

    @Before
    public void setUp() {
        // The server is prepared before the activity is built, because setup() already starts the
        // first list load that the assertions read.
        StandIn.server();
        activity = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.doctor_list_view);
        key = activity.findViewById(R.id.input_key);
    }

    @Test
    public void listsAndSearchesDoctorsThenOpensOne() {
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = Stores.texts(Stores.row(list, 0));
        assertTrue(shown, shown.contains("张慧") && shown.contains("儿科主任医师") && shown.contains("擅长：小儿呼吸道疾病、儿童生长发育"));
        // The cache under CACHE_DOCTOR holds the whole fetched list, so a doctor from a later row
        // must appear in it as well as the one shown in row 0.
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).mCache.getAsString(Constants.CACHE_DOCTOR).contains("陈明"));

        key.setText("刘");
        // Firing IME_ACTION_SEARCH on the field is what the keyboard's search key does; the page
        // runs its search from this editor action, not from text changes.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        Stores.clickItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorShowActivity.class.getName(), next.getComponent().getClassName());
        // The "doctor" extra is the row's JSON, so parsing it back and reading "name" shows which
        // row was handed on.
        assertEquals("刘婷", MyGson.fromJson(next.getStringExtra("doctor")).get("name"));
    }

    @Test
    public void searchWithoutKeywordKeepsTheList() {
        // Typing a keyword and clearing it before searching checks that an empty field brings back
        // all three rows rather than filtering by the text typed earlier.
        key.setText("无此医生");
        key.setText("");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
