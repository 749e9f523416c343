/*
 * Checks the comment editor's emoticon panel and input box, opened by sending message 102 to the
 * page activity's mHandler, and separately checks that a RoundCheckBox toggles on click. setUp
 * opens a page URL without storing a post, since only the editor popup is used. images() counts
 * the ImageSpans in the input, telling how many face codes were turned into images.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.EmoticonsEditText;
import com.vellavex.app.widgets.RoundCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The comment editor's emoticon panel and input box (handler message 102 of a page), and the round check box. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonsTest {

    private PopupWindow editor;
    private EmoticonsEditText input;
    private GridView faces;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn(Community.phone());
        Intent intent = new Intent(MyApplication.mApp, QMUIWebActivity.class)
                .putExtra("title", "宝宝辅食第一口吃什么").putExtra("url", Constants.ARTICLE_ROOT_URL + "/post/6001");
        QMUIWebActivity activity = Robolectric.buildActivity(QMUIWebActivity.class, intent).setup().get();
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        // Message 102 goes to the activity's own handler, and the settle lets the editor show
        // before its views are read.
        handler.sendMessage(Message.obtain(handler, 102));
        StandIn.settle();
        editor = ReflectionHelpers.getField(activity, "commentPopupWindow");
        input = editor.getContentView().findViewById(R.id.chat_inpuText);
        faces = editor.getContentView().findViewById(R.id.emotionbar_gv_display);
    }

    private int images() {
        Spanned text = input.getText();
        return text.getSpans(0, text.length(), ImageSpan.class).length;
    }

    @Test
    public void pickingAFaceInsertsItAtTheCursorAndDeleteRemovesItWhole() {
        assertTrue(editor.isShowing());
        // The face grid has one cell per entry of mEmoticons_Face.
        assertEquals(MyApplication.mEmoticons_Face.size(), faces.getAdapter().getCount());
        input.setText("好可爱");
        input.setSelection(2);
        // Grid item 4 inserts mEmoticons_Face.get(4) at the cursor, here between 好可 and 爱, and
        // moves the cursor past the whole code.
        faces.performItemClick(null, 4, 4);
        String face = MyApplication.mEmoticons_Face.get(4);
        assertEquals("好可" + face + "爱", input.getText().toString());
        assertEquals(2 + face.length(), input.getSelectionStart());
        assertEquals(1, images());

        // The first delete removes the face code as a single unit and puts the cursor back at 2;
        // the second deletes only the character before it, 可.
        editor.getContentView().findViewById(R.id.emotionbar_iv_delete).performClick();
        assertEquals("好可爱", input.getText().toString());
        assertEquals(2, input.getSelectionStart());
        editor.getContentView().findViewById(R.id.emotionbar_iv_delete).performClick();
        assertEquals("好爱", input.getText().toString());
    }

    @Test
    public void typedFaceCodesShowAsImages() {
        // Of the three bracketed codes only two become ImageSpans, and text with no codes gets
        // none.
        input.setText("早上好" + MyApplication.mEmoticons.get(0) + MyApplication.mEmoticons.get(58) + "[微笑]");
        assertEquals(2, images());
        input.setText("没有表情");
        assertEquals(0, images());
    }

    @Test
    public void aRoundCheckBoxTicksAndUnticks() {
        // A bare Activity supplies the context; the box starts unchecked and each click flips it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundCheckBox box = new RoundCheckBox(activity);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
    }
}
