/*
 * Tests the review form for a store: three star ratings and a comment are submitted, the review is
 * saved under the store's serial, and the store's score changes. An empty comment is refused and
 * leaves the page open. A picked picture is uploaded and stored with the review. setUp signs in a
 * member and opens the form with the store map that the store home page passes, and reviews()
 * reads the saved rows back from the server.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.service.EvaluationActivity;
import com.vellavex.app.http.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    private EvaluationActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        // The expected reviewer name in the first test ends in the last four digits of this
        // number, 0011.
        StandIn.signIn("13900010011");
        // as StoreHomeActivity's 写点评 passes its store
        activity = Robolectric.buildActivity(EvaluationActivity.class,
                Stores.intent(EvaluationActivity.class, Stores.store("O501", "青苗社区卫生服务中心"))).setup().get();
    }

    /**
     * Reads every review saved for O501; the tests take row 0 as the review they just submitted.
     */
    private List<Map<String, Object>> reviews() {
        return StandIn.server().store.where("org_evaluations", "unit", "O501");
    }

    @Test
    public void rateCommentAndSubmitSavesTheReview() {
        assertEquals("青苗社区卫生服务中心", ((TextView) activity.findViewById(R.id.talk_title)).getText().toString());
        ((SimpleRatingBar) activity.findViewById(R.id.score_enviroment)).setRating(5);
        ((SimpleRatingBar) activity.findViewById(R.id.score_service)).setRating(4);
        ((SimpleRatingBar) activity.findViewById(R.id.score_attitude)).setRating(3);
        ((EditText) activity.findViewById(R.id.talk_content)).setText("月嫂很专业，餐食可口。");
        // Submitting sends the request; settle follows so the toast, the finish and the saved row
        // are all in place before they are checked.
        Stores.tap(activity.findViewById(R.id.sub_btn));
        StandIn.settle();

        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Object> review = reviews().get(0);
        assertEquals("月嫂很专业，餐食可口。", review.get("content"));
        // Ratings are stored as strings such as "5.0", while score is a number: the mean of 5, 4
        // and 3 is 12 / 3 = 4.0.
        assertEquals("5.0", review.get("enviroment"));
        assertEquals("3.0", review.get("attitude"));
        assertEquals(4.0, review.get("score"));
        assertEquals("用户0011", review.get("memberName"));
        // With no picture attached, pics is an empty JSON array, not null or missing.
        assertEquals("[]", review.get("pics"));
        // the store's score is now the mean of its reviews
        assertEquals(4.0, StandIn.server().store.find("organizations", "serial", "O501").get("score"));
    }

    @Test
    public void emptyCommentIsRefusedAndThePageStays() {
        // The count is taken first, so a refusal is proven by the row count staying the same, not
        // only by the toast.
        int before = reviews().size();
        Stores.tap(activity.findViewById(R.id.sub_btn));
        StandIn.settle();
        assertEquals("请填写点评内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, reviews().size());
    }

    @Test
    public void attachedPictureIsUploadedAndSavedWithTheReview() throws Exception {
        RecyclerView gallery = activity.findViewById(R.id.gallery_list_view);
        // Clicking gallery item 0 starts a picker for a result, and that result is routed back by
        // request code 923.
        Stores.clickItem(gallery, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(923, pick.requestCode);
        // The picture is written under the app's files dir so that Uri.fromFile gives a path the
        // page can read when the result comes back.
        File picture = new File(activity.getFilesDir(), "review-10071.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Delivering the result to the same pick intent makes the activity handle it as the answer
        // to request 923.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture shows up only after several rounds of work, so settle repeats until the
        // gallery goes from one item to two, capped at 100 rounds so the test cannot spin forever.
        for (int i = 0; i < 100 && gallery.getAdapter().getItemCount() < 2; i++) {
            StandIn.settle();
        }
        assertEquals(2, gallery.getAdapter().getItemCount());

        for (int id : new int[]{R.id.score_enviroment, R.id.score_service, R.id.score_attitude}) {
            ((SimpleRatingBar) activity.findViewById(id)).setRating(4);
        }
        ((EditText) activity.findViewById(R.id.talk_content)).setText("环境不错，附上照片。");
        Stores.tap(activity.findViewById(R.id.sub_btn));
        StandIn.settle();
        // pics is a JSON string; each entry carries the file's name and the url under which it was
        // uploaded.
        List<Map> pics = MyGson.fromJsonList(reviews().get(0).get("pics").toString());
        assertEquals(1, pics.size());
        assertEquals("review-10071.png", pics.get(0).get("name"));
        // The url starts with UPLOAD_IMAGE and a slash, so the saved entry points at the uploaded
        // copy rather than the local file.
        assertTrue(pics.get(0).get("url").toString().startsWith(Constants.UPLOAD_IMAGE + "/"));
    }
}
