package com.nornero.zuti;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.ui.Level;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts Zuti as the manifest does and waits for LoadRouteThread; resets the static state tests share. */
final class AppTestSupport {

    static void reset(boolean introDone) {
        AppState.network = null;
        AppPreferences.setPurchased(false);
        AppPreferences.setLegacyPurchased(false);
        AppPreferences.setIntroVersionCompleted(introDone ? Level.highest().getValue() : 0);
    }

    static ActivityController<Zuti> startZuti() {
        ActivityController<Zuti> controller = Robolectric.buildActivity(Zuti.class).setup();
        awaitNetwork();
        return controller;
    }

    static void awaitNetwork() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (AppState.network == null || !AppState.network.isLoaded())) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("route network loaded", AppState.network != null && AppState.network.isLoaded());
    }
}
