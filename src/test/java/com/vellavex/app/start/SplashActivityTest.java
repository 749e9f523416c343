/*
 * Robolectric tests of SplashActivity, built and run fresh by splash() each time, with the app
 * cache kept between builds in a test. The first start shows the default picture and caches the
 * server's launch pictures; the next start shows those, and both tapping one and skipping lead on.
 * Without granted permissions a dialog asks to grant them or quit.
 */
package com.vellavex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.http.Constants;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        Screen.clicksEnabled();
    }

    /**
     * Each call builds a new activity; earlier ones stay alive, and a later start sees what an
     * earlier one cached.
     */
    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIn.settle();
        return splash;
    }

    @Test
    public void openShowsCachedLaunchPicturesAndSkipOpensMain() {
        SplashActivity first = splash();
        // a first start has nothing cached: the default picture; APP_LAUNCH fills the cache for the next start
        assertEquals(1, ((Banner) first.findViewById(R.id.banner)).getRealCount());
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_APP_LAUNCH).contains("新春疫苗接种季"));

        // The second start reads the cache filled by the first and shows its two pictures.
        SplashActivity splash = splash();
        assertEquals(2, ((Banner) splash.findViewById(R.id.banner)).getRealCount());
        Screen.click(splash.findViewById(R.id.skip));
        assertEquals("MainActivity", Screen.startedName(splash));
        // Skipping starts MainActivity and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapLaunchPictureOpensItsPage() {
        // This first start only fills the cache; the second one below has the server's pictures to
        // tap.
        splash();
        SplashActivity splash = splash();
        // Index 1 is the second launch picture; its title and URL go to the web activity.
        splash.OnBannerClick(null, 1);
        Intent web = Screen.started(splash);
        // Strips the package part of the short class name.
        assertEquals("QMUIWebActivity", web.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("孕期营养指南", web.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/launch/pregnancy.html", web.getStringExtra("url"));
    }

    @Test
    public void missingPermissionsAskToGrantOrQuit() {
        // No permissions are granted by default, so the splash opens the permission dialog at
        // once.
        SplashActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screen.click(dialog.findViewById(R.id.positive_btn));
        // The positive button requests the permissions, fine location among them.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        splash = splash();
        // On a new splash, the negative button quits by finishing the activity.
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allPermissionsGrantedAsksNothing() {
        // With these eleven granted, the splash has nothing to ask, so no dialog is shown.
        shadowOf(MyApplication.mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.VIBRATE);
        splash();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
