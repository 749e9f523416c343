/*
 * Checks the screen that shows a finished checkup's results. setUp opens it with a paid plan from
 * Screens.checkup that carries a suggestion and two items, each with a recorded result, which the
 * first test reads back. The second test taps save and follows the picture through the platform:
 * an insert into MediaStore images, a file named by the inserted display name in a QMY folder
 * under external storage, the bytes written to the inserted URI, and a media scanner broadcast.
 * FileImageDecoderShadow is installed so Robolectric can decode the saved file during that insert.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPlanResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class CheckupPlanResultActivityTest {

    private Map<String, Object> member;
    private CheckupPlanResultActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070071");
        // Passing 1 as payed and a result string marks a completed, paid checkup; the third string
        // of each item is its result, which this screen shows in the place where the pre-payment
        // screen shows the item's description.
        activity = Robolectric.buildActivity(CheckupPlanResultActivity.class, Screens.checkup(member, 1, "发育良好，建议半年后复查视力。",
                new String[]{"身高体重", "评估生长发育是否正常", "身高75cm，体重9.6kg，正常"},
                new String[]{"视力筛查", "检查眼睛对光反应和追视", "未见异常"})).setup().get();
        StandIn.settle();
    }

    @Test
    public void showsTheResultsAndSuggestion() {
        View screen = activity.getWindow().getDecorView();
        assertEquals("婴儿基础体检", Screens.text(screen, R.id.plan_name));
        assertEquals("发育良好，建议半年后复查视力。", Screens.text(screen, R.id.suggest));
        List<View> items = Screens.rows((RecyclerView) activity.findViewById(R.id.plan_item_list_view));
        assertEquals(2, items.size());
        assertEquals("视力筛查", Screens.text(items.get(1), R.id.item_name));
        assertEquals("未见异常", Screens.text(items.get(1), R.id.item_desc));
    }

    @Test
    public void savesTheResultAsAPictureInTheGallery() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Fixes the id of the next insert so the inserted row's URI is the one the output stream
        // below is registered for, so whatever the app writes there lands in stored.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);
        ViewGroup scroll = activity.findViewById(R.id.score_view);

        activity.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        assertEquals("体检结果保存成功，请前往相册查看！", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        String name = insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(new File(new File(Environment.getExternalStorageDirectory(), "QMY"), name).exists());
        // the picture in the gallery is the whole result page
        Bitmap picture = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // The whole page is measured as the scroll view's width by its content child's height, so
        // content beyond the visible scroll area is included.
        assertEquals(scroll.getWidth(), picture.getWidth());
        assertEquals(scroll.getChildAt(0).getHeight(), picture.getHeight());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
