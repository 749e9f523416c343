package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.AttentionActivity;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.activity.member.FootprintActivity;
import com.vellavex.app.activity.member.HelpActivity;
import com.vellavex.app.activity.member.MyFavoriteActivity;
import com.vellavex.app.activity.member.MyPostRecordActivity;
import com.vellavex.app.activity.member.MyServiceActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.config.AppConfig;
import com.vellavex.app.http.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

/** Small helpers for the ACCOUNT tests: the SMS code the stand-in sent, dialog buttons, list rows. */
final class Account {

    private Account() {
    }

    /** The code the stand-in last sent to this phone for this SMS type (as the SMS would show it). */
    static String smsCode(String phone, String type) {
        return StandIn.server().store.smsCodes.get(phone + "/" + type);
    }

    /** Taps a button (by id) of the dialog shown last. */
    static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        StandIn.settle();
    }

    /** Lets the main looper run until the condition holds (answers that arrive on OkHttp's own threads). */
    static void settleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StandIn.settle();
        }
        StandIn.settle();
    }

    /** A small PNG picture in the app's files, as a picker hands it back: an Intent with its file Uri. */
    static Intent pickedPicture(String name) throws IOException {
        File file = new File(MyApplication.mApp.getFilesDir(), name);
        Files.write(file.toPath(), PNG);
        return new Intent().setData(Uri.fromFile(file));
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The app config as APP_CONFIG answers it (page addresses on the stand-in's app pages). */
    static void appConfig() {
        MyApplication.appConfig = MyGson.fromJson("{\"about\":\"" + Constants.APP_ROOT_URL + "/about.html\",\"law\":\""
                + Constants.APP_ROOT_URL + "/privacy.html\",\"protocol\":\"" + Constants.APP_ROOT_URL
                + "/protocol.html\",\"destroy\":\"" + Constants.APP_ROOT_URL + "/destroy.html\"}", AppConfig.class);
    }

    /** The page the stand-in serves at the address a screen was started with. */
    static String served(Intent page) {
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view of a screen and gives the activity that the tap started (null if none). */
    static Intent tap(Activity host, View view) {
        while (shadowOf(host).getNextStartedActivity() != null) {
            // earlier starts are not this tap's
        }
        view.performClick();
        StandIn.settle();
        return shadowOf(host).getNextStartedActivity();
    }

    /** A handler on the main looper that keeps what it is sent (what, data). */
    static Handler recorder(List<Message> received) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain(msg);
                received.add(copy);
            }
        };
    }

    /** The member grid of MemberActivity and MineFragment: each entry opens its screen (some with a title). */
    static void checkMemberMenu(IntFunction<Intent> tapEntry) {
        Class<?>[] screens = {MyChildActivity.class, MyServiceActivity.class, MyReserveActivity.class, MyFavoriteActivity.class,
                MessageActivity.class, AttentionActivity.class, MyPostRecordActivity.class, FootprintActivity.class};
        String[] titles = {null, null, null, "我的收藏", "我的消息", "我的社交", "我的发布", "我的足迹"};
        for (int i = 0; i < screens.length; i++) {
            Intent started = tapEntry.apply(i);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    /** Their tools: help, the config's about/privacy/agreement pages, and the screen at position 3. */
    static void checkTools(IntFunction<Intent> tapTool, Class<?> third) {
        Intent started = tapTool.apply(0);
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("帮助反馈", started.getStringExtra("title"));
        String[] pages = {null, "/about.html", "/privacy.html", null, null, "/protocol.html"};
        String[] titles = {null, "关于我们", "隐私政策", null, null, "服务协议"};
        for (int i : new int[]{1, 2, 5}) {
            started = tapTool.apply(i);
            assertEquals(QMUIWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            assertEquals(Constants.APP_ROOT_URL + pages[i], started.getStringExtra("url"));
            assertTrue(served(started).contains("<title>" + titles[i] + "</title>"));
        }
        assertEquals(third.getName(), tapTool.apply(3).getComponent().getClassName());
    }

    /** The account-deletion risk notice: the config's page with its button, which opens CancelAccountActivity. */
    static void checkDestroyNotice(Intent notice) {
        assertEquals(QMUIWebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("风险提示", notice.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/destroy.html", notice.getStringExtra("url"));
        assertEquals(1, notice.getIntExtra("showBtn", 0));
        assertTrue(served(notice).contains("注销账户后"));
        QMUIWebActivity page = Robolectric.buildActivity(QMUIWebActivity.class, notice).setup().get();
        Intent next = tap(page, page.findViewById(R.id.btn_option));
        assertEquals(CancelAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A coupon of the member's (status 0 unused, 1 used), as an exchange stores it. */
    static void coupon(Map<String, Object> member, int status) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("member", member.get("serial"));
        coupon.put("name", "满100减10");
        coupon.put("status", status);
        StandIn.server().store.insert("coupons", coupon);
    }

    /** An unpaid order of the member's. */
    static void order(Map<String, Object> member) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("member", member.get("serial"));
        order.put("orderType", "goods");
        StandIn.server().store.insert("orders", order);
    }

    /** The picture Glide was last asked to show in this view (its request's model: an address or a resource id). */
    static Object glideModel(ImageView view) throws ReflectiveOperationException {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** Runs a version check while the app's own version (2.1.10) is the newest published, then 2.2.0 again. */
    static void withNoNewerVersion(Runnable check) {
        Map<String, Object> latest = StandIn.server().store.find("app_versions", "app", "青苗园助手");
        synchronized (StandIn.server().store) {
            latest.put("version", "2.1.10");
        }
        try {
            check.run();
        } finally {
            synchronized (StandIn.server().store) {
                latest.put("version", "2.2.0");
            }
        }
    }

    /** The row view at this position of a list, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
