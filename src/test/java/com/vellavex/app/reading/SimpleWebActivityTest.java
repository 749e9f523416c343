/*
 * Starts SimpleWebActivity directly with title and url extras and checks that its WebView loads
 * that url under the given title. It then feeds the activity's own WebViewClient a main-frame
 * host-lookup error. The test checks that the error panel appears, that its refresh button
 * reloads, and that the back button closes the screen.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.tool.SimpleWebActivity;
import com.vellavex.app.http.Constants;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts SimpleWebActivity: it is started through its manifest entry, as the host would. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {

    @Test
    public void showsThePageAndItsErrorPanel() {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class);
        intent.putExtra("title", "用户服务协议");
        intent.putExtra("url", Constants.ARTICLE_ROOT_URL + "/topic/TN3001");
        // Both extras are used as given: the loaded url must equal the extra unchanged, and the
        // menu title must show the title text.
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        TextView title = web.findViewById(R.id.gTvMenuTitle);
        assertEquals(Constants.ARTICLE_ROOT_URL + "/topic/TN3001", shadowOf(page).getLastLoadedUrl());
        assertEquals("用户服务协议", title.getText().toString());

        // Request and error are built as anonymous instances, so the error callback of the
        // installed client can be called without any network.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(Constants.ARTICLE_ROOT_URL + "/topic/TN3001");
            }

            // Marks the failure as belonging to the page itself rather than to a subresource.
            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                // A host-lookup failure, the code a WebView reports when a name does not resolve.
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // After the error the WebView is hidden and the net_error panel shown; refresh must call
        // reload exactly once.
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.net_error).getVisibility());
        web.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // The back arrow finishes the activity.
        web.findViewById(R.id.gIvGoBack).performClick();
        assertTrue(web.isFinishing());
    }
}
