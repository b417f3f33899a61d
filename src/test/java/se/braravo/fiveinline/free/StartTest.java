/*
 * Robolectric tests that start the app through AppDriver and check what comes before the main
 * menu. The first test covers the ad-consent form over the menu. The second sets the default time
 * zone to Europe/Stockholm and covers a cookie-consent dialog. The third covers a changelog after
 * an upgrade. Each test clicks through the newest dialog, which it finds with Robolectric's
 * shadows.
 */
package se.braravo.fiveinline.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.braravo.android.ads.AdFallbackView;
import se.braravo.fiveinline.dialogs.FIL_MenuDialog;

/** The start: version check, consent, splash and the main menu with its banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void firstStartShowsConsentFormOverMenuThenHouseBannerAndRemembersChoice()
    {
        AppDriver app = new AppDriver().start();
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);
        assertFalse(app.view(R.id.menuButton_resume).isEnabled());
        for (int id : new int[] { R.id.menuButton_play, R.id.menuButton_score, R.id.menuButton_about, R.id.menuButton_instructions, R.id.menuButton_quit })
            assertTrue(app.view(id).isShown());

        // The stub ConsentForm lists one item per requested option, in the order personalized,
        // non-personalized, ad-free, so three items means all three were requested and item 1 is
        // non-personalized.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(3, shadowOf(form).getItems().length);
        assertEquals(0, ((android.view.ViewGroup) app.view(R.id.mainDialog_ad)).getChildCount());

        shadowOf(form).clickOnItem(1); // non-personalized
        // The stub stores NON_PERSONALIZED and reports the choice to the form's listener; run(500)
        // lets the app act on it.
        app.run(500);
        assertFalse(form.isShowing());
        assertEquals(View.VISIBLE, app.view(R.id.mainDialog_ad).getVisibility());
        View banner = app.view(R.id.adfallback_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner).getDrawable());
        assertTrue(((View) banner.getParent().getParent()) instanceof AdFallbackView);
        assertEquals(View.VISIBLE, ((View) banner.getParent().getParent()).getVisibility());
        String promo = app.text(R.id.adfallback_promotionText);
        assertFalse(promo.isEmpty());
        assertNotEquals("Five in a row wins!", promo);

        // The house banner opens its product's market page
        ((View) banner.getParent().getParent()).performClick();
        // The market id must start with se.braravo. but must not end in fiveinline, so the house
        // banner links to some other package.
        Intent market = shadowOf(app.activity).getNextStartedActivity();
        assertTrue(market.getData().toString().startsWith("market://details?id=se.braravo."));
        assertFalse(market.getData().toString().endsWith("fiveinline"));

        // The status stored by the stub's ConsentInformation survives the restart, so no new form
        // is built (the newest AlertDialog is still the first one) and the ad area shows at once.
        app.finish();
        AppDriver again = new AppDriver().start();
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, again.view(R.id.mainDialog_ad).getVisibility());
    }

    @Test
    public void europeanFirstStartShowsCookieConsentBeforeMenu()
    {
        // The default time zone is global to the JVM, so it is restored in finally to keep later
        // tests in their usual zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try
        {
            AppDriver app = new AppDriver().launch();
            android.app.Dialog consent = ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            // The consent dialog comes before the main view exists.
            assertNull(app.view(R.id.mainView));

            consent.findViewById(R.id.consent_InfoButton).performClick();
            Intent info = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(app.activity.getString(R.string.consent_link_link), info.getData().toString());

            consent.findViewById(R.id.consent_OkButton).performClick();
            app.toMenu();
            assertFalse(consent.isShowing());
            assertTrue(app.topDialog() instanceof FIL_MenuDialog);
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void upgradeShowsChangelogBeforeMenu()
    {
        // commit() writes an older version, 0.9.0 with code 0, synchronously before launch, so
        // this start is taken for an upgrade.
        RuntimeEnvironment.getApplication().getSharedPreferences("VERSION_INFORMATION", Context.MODE_PRIVATE).edit()
            .putString("VersionName", "0.9.0").putInt("VersionCode", 0).commit();
        AppDriver app = new AppDriver().launch();
        app.run(200);
        android.app.Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        LinearLayout panel = changelog.findViewById(R.id.changeLog_Panel);
        assertEquals(3, panel.getChildCount()); // the release heading and its two changes
        assertNull(app.view(R.id.mainView));

        changelog.findViewById(R.id.changeLog_OkButton).performClick();
        app.toMenu();
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);
    }
}
