/*
 * Static helpers shared by the community tests. They insert posts, comments, attentions and
 * actions straight into the StandIn server's store and look rows up again. Other helpers lay out a
 * RecyclerView so a row's view can be clicked, answer the latest dialog, and feed picked pictures
 * back to an activity. Every store access here holds the store's monitor, the same lock the tests
 * take when they read the store directly. Helpers that act on the UI call StandIn.settle()
 * afterwards so requests finish before the caller asserts.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.StandIn;
import com.vellavex.server.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Community test helpers: rows a member made earlier, rows of a list, the confirm dialog. */
final class Community {

    /**
     * Counter behind phone(), static so numbers keep rising across tests in one JVM: the first
     * call gives 13900090000, the next 13900091000, eleven digits each.
     */
    private static int phones = 13900090;

    private Community() {
    }

    /** A phone number no other test signs in with (community tests use 139 0009 xxxx). */
    static String phone() {
        return (phones++) + "000";
    }

    /**
     * Inserts a type 2 posts row by member, copying their serial, nickname and accountPic. It
     * starts at 3 praises, 0 comments, 1 attend and 10 readings, which tests count from: 16 posts
     * give 48 praises, and one like gives 4. The url /post/<serial> is added to the row insert
     * returns, since the serial is known only then.
     */
    static Map<String, Object> post(Map<String, Object> member, String tag, String title, String pics) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("type", "2");
        post.put("tag", tag);
        post.put("title", title);
        post.put("digest", title + "，欢迎大家交流");
        post.put("content", title + "，欢迎大家交流");
        post.put("cover", "");
        post.put("pics", pics);
        post.put("member", member.get("serial"));
        post.put("memberName", member.get("nickname"));
        post.put("memberAvater", member.get("accountPic"));
        post.put("subTime", "2026-12-15 10:00:00");
        post.put("praise", 3);
        post.put("comment", 0);
        post.put("attend", 1);
        post.put("reading", 10);
        Map<String, Object> row = insert("posts", post);
        row.put("url", "/post/" + row.get("serial"));
        return row;
    }

    /**
     * Inserts a top-level comment (empty parent, zero praises) on the post whose serial is passed
     * as material.
     */
    static Map<String, Object> comment(Map<String, Object> member, String material, String reply) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("material", material);
        comment.put("parent", "");
        comment.put("member", member.get("serial"));
        comment.put("nickname", member.get("nickname"));
        comment.put("avater", "");
        comment.put("reply", reply);
        comment.put("subTime", "2026-12-15 11:00:00");
        comment.put("praise", 0);
        return insert("comments", comment);
    }

    /** follower follows the member followed (type member), or favourites a thing of another type. */
    static Map<String, Object> attend(Map<String, Object> follower, String type, String name, String objSerial,
                                      String content, String holder, String holderName) {
        // The follower's serial goes under member, which is the column attention() filters on;
        // memberAvater and memberDigest stay empty.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("name", name);
        row.put("objSerial", objSerial);
        row.put("cover", "");
        row.put("digest", name);
        row.put("content", content);
        row.put("holder", holder);
        row.put("holderName", holderName);
        row.put("member", follower.get("serial"));
        row.put("memberName", follower.get("nickname"));
        row.put("memberAvater", "");
        row.put("memberDigest", "");
        return insert("attentions", row);
    }

    /**
     * For a member follow, objSerial, content and holder all carry the followed member's serial,
     * and name and holderName carry their nickname.
     */
    static Map<String, Object> follow(Map<String, Object> follower, Map<String, Object> followed) {
        String serial = String.valueOf(followed.get("serial"));
        String name = String.valueOf(followed.get("nickname"));
        return attend(follower, "member", name, serial, serial, serial, name);
    }

    /**
     * Inserts a footprint (an actions row of type post) for member; resource is the page path the
     * footprint later opens.
     */
    static Map<String, Object> action(Map<String, Object> member, String name, String resource) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member.get("serial"));
        row.put("type", "post");
        row.put("name", name);
        row.put("resource", resource);
        row.put("cover", "");
        row.put("digest", name);
        return insert("actions", row);
    }

    /** The follow or favourite of objSerial that member holds, or null. */
    static Map<String, Object> attention(Map<String, Object> member, Object objSerial) {
        Store store = StandIn.server().store;
        synchronized (store) {
            for (Map<String, Object> row : store.where("attentions", "member", member.get("serial"))) {
                if (String.valueOf(objSerial).equals(String.valueOf(row.get("objSerial")))) {
                    return row;
                }
            }
            return null;
        }
    }

    /**
     * Looks a member up through the store's memberFor by phone; tests use it for members other
     * than the signed-in one.
     */
    static Map<String, Object> member(String phone) {
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.memberFor(phone);
        }
    }

    static Map<String, Object> find(String table, Object serial) {
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.find(table, "serial", serial);
        }
    }

    private static Map<String, Object> insert(String table, Map<String, Object> row) {
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.insert(table, row);
        }
    }

    /** The item view of a list row, the list laid out as on screen. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels makes the RecyclerView bind the
        // rows that fit, so findViewHolderForAdapterPosition has a holder to return for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps 确定 / 确认 (or 取消) in the dialog on screen. */
    static void answer(boolean confirm) {
        // Casts the latest dialog to the framework AlertDialog. confirm picks the positive button,
        // otherwise the negative one, and the settle lets any request the answer starts complete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(confirm ? DialogInterface.BUTTON_POSITIVE
                : DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.settle();
    }

    /** Taps the grid's add tile, picks these small PNG pictures and waits until their uploads show in the grid. */
    static void pickPictures(Activity activity, RecyclerView gallery, String... names) throws IOException {
        // The add tile is the grid's last item, so its index is the item count before picking.
        int before = gallery.getAdapter().getItemCount();
        row(gallery, before - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The add tile must have started an activity for result with request code 923; the same
        // intent is answered below.
        assertEquals(923, pick.requestCode);
        ClipData picked = null;
        for (String name : names) {
            File file = new File(activity.getFilesDir(), name);
            // Each name is written as the same embedded image bytes in the activity's files dir.
            // The first file becomes the ClipData and later ones are added as items, so the result
            // carries one URI per name.
            Files.write(file.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            if (picked == null) {
                picked = ClipData.newRawUri(name, Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivers RESULT_OK with the clip against the pick intent, as a picker returning would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // Settles up to 100 rounds until the grid has grown by one item per name; after 100 rounds
        // it returns without asserting.
        for (int i = 0; i < 100 && gallery.getAdapter().getItemCount() < before + names.length; i++) {
            StandIn.settle();
        }
    }
}
