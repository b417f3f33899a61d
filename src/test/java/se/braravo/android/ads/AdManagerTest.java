/*
 * Tests AdManager2 under Robolectric, running the main looper by hand so each test decides when
 * queued consent and ad callbacks are handled. returningUser builds an activity with a stored
 * non-personalized consent status, as if consent had been answered on an earlier start. The cases
 * check that a banner created before the consent answer is handled still loads after activation,
 * that the consent flow opened while the first form is loading shows that form, and that the
 * single manager, destroyed and initialized again for a new activity, keeps only the new
 * activity's units.
 */
package se.braravo.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import se.braravo.fiveinline.free.AppDriver;

/** The ad manager: consent, ad requests, and a start for a new activity. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest
{
    /**
     * A unit id in the publisher/unit form; the third case uses it for both a banner and an
     * interstitial.
     */
    private static final String BANNER_ID = "ca-app-pub-1234567890123456/1234567890";

    /**
     * Runs the activity through its full lifecycle, then stores a non-personalized consent status
     * for it.
     */
    private static Activity returningUser()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        return activity;
    }

    @Test
    public void aBannerAskedForBeforeTheConsentAnswerLoadsItsAd()
    {
        Activity activity = returningUser();
        AdManager2 ads = AdManager2.createInstance();
        ads.initialize(activity, "app", "publisher", true, false, null);
        RelativeLayout slot = new RelativeLayout(activity);
        // Created before the looper idles, so the unit exists before the queued consent answer is
        // handled; the idle that follows handles it.
        AdUnitProxy banner = ads.createAd(BANNER_ID, AdUnit.AdType.Banner, slot);
        shadowOf(Looper.getMainLooper()).idle();

        // Activating after the consent answer must load the ad; idling runs the load callback that
        // adds the AdView to the slot.
        ads.activateUnit(banner);
        shadowOf(Looper.getMainLooper()).idle();
        View top = slot.getChildAt(slot.getChildCount() - 1); // a loaded ad comes to the front
        assertTrue(top instanceof AdView);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The AdView's text names its size, so this also checks that the banner size, 320x50, was
        // requested.
        assertEquals("Ad 320x50", ((AdView) top).getText().toString());
    }

    @Test
    public void theConsentFlowOpenedWhileTheFirstFormLoadsShowsThatForm()
    {
        // No consent status is stored, so initializing asks for consent and loads its form.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2 ads = AdManager2.createInstance();
        ads.initialize(activity, "app", "publisher", true, false, null);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the consent answer; its form loads

        // Opened while the first form is still loading; idling then lets that load finish, and the
        // flow must show the form it loaded.
        ads.openGatherConsentFlow(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(form);
        assertTrue(form.isShowing());
    }

    @Test
    public void aManagerStartedAgainForANewActivityHoldsOnlyItsUnits()
    {
        // One manager across two activities, as the single instance is kept when a new activity
        // starts.
        AdManager2 ads = AdManager2.createInstance();
        Activity first = returningUser();
        ads.initialize(first, "app", "publisher", true, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        ads.createAd(BANNER_ID, AdUnit.AdType.Banner, new RelativeLayout(first));
        ads.createInterstitial(BANNER_ID, 60, 180, 1200);
        // Destroying here is what leaving the first activity does; the units made above must not
        // carry over.
        ads.destroy();

        Activity second = returningUser();
        ads.initialize(second, "app", "publisher", true, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        ads.createAd(BANNER_ID, AdUnit.AdType.Banner, new RelativeLayout(second));
        // Reads the private unit lists by reflection: the second activity made one banner and no
        // interstitial, so any larger count is left from the first.
        assertEquals(1, ((Vector<?>) AppDriver.field(ads, "mAdUnits")).size());
        assertEquals(0, ((Vector<?>) AppDriver.field(ads, "mInterstitials")).size());
    }
}
