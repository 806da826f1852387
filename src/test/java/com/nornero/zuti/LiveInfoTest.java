/*
 * Checks the live line information screen opened from the drawer. setUp starts Zuti, taps Live
 * info, and builds the InfoLiveActivity it requests with code 0, keeping that screen's WebView.
 * The tests then drive the view through its shadow: the URL and settings it was loaded with, the
 * refresh menu item, the client's URL override and error callback, and the chrome client's
 * progress callback.
 */
package com.nornero.zuti;

import static com.nornero.zuti.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.ui.InfoLiveActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** Live line info: drawer Live info -> InfoLiveActivity/LiveInformationFragment (web view; nothing is fetched). */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoTest {

    InfoLiveActivity live;
    WebView web;

    @Before
    public void setUp() {
        reset(true);
        Zuti zuti = startZuti().get();
        drawer(zuti, DrawerMenuItem.LIVE_INFO);
        live = next(zuti, InfoLiveActivity.class, 0);
        web = (WebView) live.findViewById(R.id.wbvInfo);
    }

    @Test
    public void loadsTheLiveStatusPageForThisInstallAndMapAndRefreshReloads() throws Exception {
        // The UserID value is the install id, model and product joined by spaces and URL-encoded
        // as UTF-8, so "a b" becomes "a+b".
        String device = URLEncoder.encode(InstallationId.getInstallationId(live) + " " + Build.MODEL + " " + Build.PRODUCT, "UTF-8");
        assertEquals("https://info.transit-maps.example/default.aspx?App=Zuti&UserID=" + device + "&OS=Android&Lang=en&Map="
                + AppPreferences.getMapVersion().getMapName(false), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(live).clickMenuItem(R.id.menu_refresh);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A URL with the browser- prefix is claimed by the client (returns true) and opened as an
        // ACTION_VIEW intent with the prefix removed.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "browser-https://tfl.example/status"));
        Intent out = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + Uri.parse("https://tfl.example/status"), out.getAction() + " " + out.getData());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40); // back while loading: the progress goes with the screen
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A single back key-up sent to the progress dialog is enough to close it and finish the
        // screen.
        progress.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!progress.isShowing() && live.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheAppsErrorPage() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A host-lookup error on the last loaded URL makes the client replace the page with the
        // live_error string through loadData.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", shadowOf(web).getLastLoadedUrl());
        assertEquals(live.getString(R.string.live_error), shadowOf(web).getLastLoadData().data);
    }
}
