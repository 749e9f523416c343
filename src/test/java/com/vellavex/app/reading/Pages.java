package com.vellavex.app.reading;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.js.OfficeJavascriptInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Section helpers: a web page opened as the app's callers open it, the page's bridge messages sent as its
 * script would send them, the scripts the app then runs in the page, and a row of a list.
 */
final class Pages {

    private Pages() {
    }

    static QMUIWebActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QMUIWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(QMUIWebActivity.class, intent).setup().get();
    }

    static WebView webView(QMUIWebActivity page) {
        return (WebView) field(page, "mWebView");
    }

    /** Sends one bridge message as the page's script does and returns the scripts the app runs in the page. */
    static List<String> send(QMUIWebActivity page, String message) throws Exception {
        OfficeJavascriptInterface bridge = (OfficeJavascriptInterface) field(page, "officeJavascriptInterface");
        bridge.dealMessage(new JSONObject(message));
        return scripts(page);
    }

    /** Runs the main looper one task at a time, noting each script loaded into the page. */
    static List<String> scripts(QMUIWebActivity page) {
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(webView(page)).getLastLoadedUrl();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String url = shadowOf(webView(page)).getLastLoadedUrl();
            if (url != null && !url.equals(last)) {
                scripts.add(url);
                last = url;
            }
        }
        return scripts;
    }

    /** The title a QMUI top bar shows. */
    static String title(View view) {
        if (view instanceof QMUIQQFaceView) {
            return String.valueOf(((QMUIQQFaceView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String title = title(((ViewGroup) view).getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object field(Object target, String name) {
        try {
            Field field = QMUIWebActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
