/*
 * Drives the first-start intro, the upgrade screen and the ad banner through Robolectric while
 * billing reports no purchase. onboarding() starts the main activity, builds the intro from the
 * intent it fires and jumps the pager to its last slide. click() presses a button inside whichever
 * shown fragment holds it, then drains the main looper so posted work runs before the asserts.
 * Purchase and intro state are read back through AppPreferences.
 */
package com.nornero.zuti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.ui.Level;
import com.nornero.zuti.ui.OnboardingActivity;
import com.nornero.zuti.ui.PurchaseActivity;
import com.nornero.zuti.ui.PurchaseFragment;
import com.nornero.zuti.ui.ThankYouFragment;
import com.nornero.zuti.ui.ZutiAdFragment;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 12: onboarding, upgrade and ads, with billing answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndAdsTest {

    @Before
    public void setUp() {
        // Runs with false here; the tests that go straight to the map screen call reset(true)
        // again before starting the app.
        AppTestSupport.reset(false);
        // Every test starts on the first map spec.
        AppPreferences.setMapVersion(MapConfig.MAP_SPECS[0]);
    }

    /** Starts Zuti on a first start; returns the onboarding it opens, shown on its last slide. */
    static OnboardingActivity onboarding(Class<? extends Fragment> lastSlide) {
        Zuti zuti = AppTestSupport.startZuti().get();
        // The first start must fire the intro as its next started activity. That same intent is
        // used to build it.
        Intent intro = shadowOf(zuti).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), intro.getComponent().getClassName());
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class, intro).setup().get();
        int n = a.getPager().getAdapter().getCount();
        // Jumping to the last index and then idling the looper settles the page change before the
        // adapter's last item is checked.
        a.getPager().setCurrentItem(n - 1);
        ShadowLooper.idleMainLooper();
        assertTrue(lastSlide.isInstance(((com.github.paolorotolo.appintro.PagerAdapter) a.getPager().getAdapter()).getItem(n - 1)));
        // With six pages, index n - 1 = 5 is the last slide. Its type is the one that differs
        // between unpaid and legacy-paid users.
        assertEquals("five slides (two maps), then the extra one", 6, n);
        return a;
    }

    static void click(android.app.Activity a, int id) {
        View v = null;
        // Scans every support fragment. Only a shown fragment whose view holds the id counts, and
        // if several match, the last one in the manager's list wins.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f != null && f.getView() != null && f.getView().findViewById(id) != null && f.isVisible()) v = f.getView().findViewById(id);
        // Some visible fragment must hold the view. Idling afterwards runs work the click posted
        // to the main thread before the caller asserts.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartOpensTheIntroWhosePurchaseSlideBuysNothingAndWhoseOtherButtonEndsIt() {
        OnboardingActivity intro = onboarding(PurchaseFragment.class);
        // The purchase button records no purchase and leaves the intro open, because billing
        // answers unpaid.
        click(intro, R.id.button_one);
        assertFalse("billing answers unpaid", AppPreferences.isPurchased() || intro.isFinishing());
        click(intro, R.id.button_two);
        assertTrue(intro.isFinishing() && AppPreferences.isIntroCompleted(Level.highest()));
        // With the shared planner dropped, the restart has to read the stored intro flag, and this
        // time no activity may be started.
        AppState.network = null;
        assertNull("not again", shadowOf(AppTestSupport.startZuti().get()).getNextStartedActivity());
    }

    @Test
    public void aLegacyPurchaserGetsTheThankYouSlide() {
        // With the legacy flag set before the first start, the last slide is the thank-you page,
        // and its first button ends the intro.
        AppPreferences.setLegacyPurchased(true);
        OnboardingActivity intro = onboarding(ThankYouFragment.class);
        click(intro, R.id.button_one);
        assertTrue(intro.isFinishing() && AppPreferences.isIntroCompleted(Level.highest()));
    }

    @Test
    public void upgradeFromTheDrawerOpensThePurchaseScreenThatStaysUnpaid() {
        AppTestSupport.reset(true);
        Zuti zuti = AppTestSupport.startZuti().get();
        MapScreenTest.choose(zuti, DrawerMenuItem.UPGRADE);
        // The drawer's upgrade entry must start the purchase screen as the activity's next started
        // intent.
        Intent upgrade = shadowOf(zuti).getNextStartedActivity();
        PurchaseActivity p = Robolectric.buildActivity(PurchaseActivity.class, upgrade).setup().get();
        // As on the intro slide, buying leaves the screen open and unpaid. The second button then
        // closes it with nothing recorded.
        click(p, R.id.button_one);
        assertFalse(AppPreferences.isPurchased() || p.isFinishing());
        click(p, R.id.button_two);
        assertTrue(p.isFinishing());
        assertFalse(AppPreferences.isPurchased());
    }

    @Test
    public void unpaidShowsTheBannerAndOffersTheInterstitialUntilAPurchaseIsRecorded() throws Exception {
        AppTestSupport.reset(true);
        ShadowLog.clear();
        Zuti zuti = AppTestSupport.startZuti().get();
        // The banner is looked up once and kept, so the later check sees this same view change
        // visibility.
        AdView ad = (AdView) zuti.findViewById(R.id.ad);
        assertTrue(ad.isShown());
        // The log was cleared above, so only entries from this start count. At least one is logged
        // under the app's tag.
        assertFalse(ShadowLog.getLogsForTag("Zuti").isEmpty());
        // While unpaid, the drawer offers no route planning entry.
        assertFalse(MapScreenTest.drawerThenClose(zuti).contains(DrawerMenuItem.ROUTE));
        zuti.onBackPressed();
        // One back press with the drawer closed leaves exactly one entry under that tag.
        assertEquals(1, ShadowLog.getLogsForTag("MultiPaneBaseActivity").size());
        // Both purchase flags are set, and the looper is idled so the app acts on them before the
        // banner is checked.
        AppPreferences.setLegacyPurchased(true);
        AppPreferences.setPurchased(true);
        ShadowLooper.idleMainLooper();
        assertFalse("banner hidden", ad.isShown());
        // Once paid, the route entry appears in the drawer.
        assertTrue(MapScreenTest.drawerThenClose(zuti).contains(DrawerMenuItem.ROUTE));
        zuti.onBackPressed();
        // The count is still one, so the back press after the purchase adds no entry.
        assertEquals(1, ShadowLog.getLogsForTag("MultiPaneBaseActivity").size());
        // The field is private, so reflection reads it from the fragment tagged "ad" in a freshly
        // started map screen.
        java.lang.reflect.Field adView = ZutiAdFragment.class.getDeclaredField("adView");
        adView.setAccessible(true); // a map screen opened after the purchase holds no banner, nor the last screen's
        assertNull(adView.get(AppTestSupport.startZuti().get().getSupportFragmentManager().findFragmentByTag("ad")));
    }
}
