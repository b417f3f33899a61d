/*
 * Checks the main menu's buttons and the screens they open. Each test starts the app through
 * AppDriver and answers the consent form first. Clicks and Back go through AppDriver, and
 * topDialog tells which dialog is in front, so most steps assert the dialog type or a view's
 * visibility and text before the next step. Activities started from About, such as the market
 * page, are read back as intents recorded by Robolectric's activity shadow.
 */
package se.braravo.fiveinline.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import se.braravo.fiveinline.dialogs.FIL_AboutDialog;
import se.braravo.fiveinline.dialogs.FIL_InstructionsDialog;
import se.braravo.fiveinline.dialogs.FIL_MenuDialog;
import se.braravo.fiveinline.dialogs.FIL_PlayDialog;
import se.braravo.fiveinline.dialogs.FIL_ScoreDialog;

/** The main menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    @Test
    public void menuButtonsOpenTheirScreensAndBackOrCloseReturns()
    {
        AppDriver app = new AppDriver().start().consent();
        app.click(R.id.menuButton_play);
        assertTrue(app.topDialog() instanceof FIL_PlayDialog);
        app.back();
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);

        app.click(R.id.menuButton_score);
        assertTrue(app.topDialog() instanceof FIL_ScoreDialog);
        // A new start has no played games yet.
        assertEquals("0", app.text(R.id.score_playedGames));
        app.click(R.id.score_closeButton);
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);

        app.click(R.id.menuButton_instructions);
        assertTrue(app.topDialog() instanceof FIL_InstructionsDialog);
        ViewGroup content = (ViewGroup) app.view(R.id.instructionsContent);
        int shown = 0;
        // The instruction views form a fixed set: each one must be visible exactly when it has
        // text. More than two but fewer than all of them are expected to show, so some stay empty
        // and hidden.
        for (int i = 0; i < content.getChildCount(); i++)
        {
            TextView text = (TextView) content.getChildAt(i);
            assertEquals(text.getText().length() > 0, text.getVisibility() == View.VISIBLE);
            shown += text.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertTrue(shown > 2 && shown < content.getChildCount());
        app.back();
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);

        app.click(R.id.menuButton_about);
        assertTrue(app.topDialog() instanceof FIL_AboutDialog);
        app.click(R.id.about_closeButton);
        assertTrue(app.topDialog() instanceof FIL_MenuDialog);
    }

    @Test
    public void quitAsksByButtonOrBackWithOnlyOneBannerAndYesFinishes()
    {
        AppDriver app = new AppDriver().start().consent();
        // The menu's own banner, checked while the quit popup opens and closes.
        View banner = app.view(R.id.mainDialog_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());

        app.click(R.id.menuButton_quit);
        assertTrue(app.view(R.id.gameQuit_popup).isShown());
        // The quit popup shows its own banner and hides the menu's, so only one banner is visible
        // at a time.
        assertEquals(View.VISIBLE, app.view(R.id.gameQuit_ad).getVisibility());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        app.click(R.id.gameQuit_no);
        assertNull(app.view(R.id.gameQuit_popup));
        // No closes the popup, brings the menu banner back and keeps the activity running.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(app.activity.isFinishing());

        // Back at the main menu opens the same quit popup, which again hides the menu banner.
        app.back();
        assertTrue(app.view(R.id.gameQuit_popup).isShown());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        app.click(R.id.gameQuit_yes);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a device does
    public void playSetupSwitchesOpponentKeepsNamesAndBrowsesOnlyUnlockedProfiles()
    {
        AppDriver app = new AppDriver().start().consent();
        app.click(R.id.menuButton_play);
        assertEquals(View.VISIBLE, app.view(R.id.createSingle_aiSelection).getVisibility());
        // Start stands fully above the banner at the screen's foot
        View start = app.view(R.id.createSingle_buttonStart);
        int[] startAt = new int[2], bannerAt = new int[2];
        start.getLocationInWindow(startAt);
        app.view(R.id.mainDialog_ad).getLocationInWindow(bannerAt);
        // Window y grows downward, so Start's bottom edge, its top plus its height, must not pass
        // the banner's top.
        assertTrue(startAt[1] + start.getHeight() <= bannerAt[1]);
        assertEquals(View.INVISIBLE, app.view(R.id.createSingle_humanSelection).getVisibility());
        // The second checkbox switches to human players, hiding the AI selection and showing the
        // human names; the first checkbox switches back.
        app.click(R.id.createSingle_checkBox2);
        assertEquals(View.INVISIBLE, app.view(R.id.createSingle_aiSelection).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.createSingle_humanSelection).getVisibility());
        app.click(R.id.createSingle_checkBox1);
        assertEquals(View.VISIBLE, app.view(R.id.createSingle_aiSelection).getVisibility());

        String first = app.activity.getString(R.string.playerinfo_ai_name_01);
        TextView name = (TextView) app.view(R.id.createSingle_aiName);
        assertEquals(first, name.getText().toString());
        assertNotNull(((android.widget.ImageView) app.view(R.id.createSingle_aiPortrait)).getDrawable());
        // The first profile has a portrait and a rating of exactly one (tolerance 0).
        assertEquals(1, ((android.widget.RatingBar) app.view(R.id.createSingle_aiRating)).getRating(), 0);
        // The second profile is locked: the right arrow is dimmed and does not reach it
        int dimmed = app.activity.getResources().getColor(R.color.game_button_color_deactivated);
        assertEquals(dimmed, ((TextView) app.view(R.id.createSingle_rightArrow)).getCurrentTextColor());
        app.click(R.id.createSingle_rightArrow);
        assertEquals(first, name.getText().toString());

        ((EditText) app.view(R.id.createSingle_player1Name)).setText("Alice");
        // Leaving the setup with Back and reopening it keeps the typed name.
        app.back();
        app.click(R.id.menuButton_play);
        assertEquals("Alice", app.text(R.id.createSingle_player1Name));
    }

    @Test
    public void aboutShowsVersionAndOpensMarketChangelogAndOtherGames()
    {
        AppDriver app = new AppDriver().start().consent();
        app.click(R.id.menuButton_about);
        assertEquals("Version 1.0.0", app.text(R.id.versionTextView));

        app.click(R.id.info_versionLink);
        // Robolectric records the intent instead of opening it; its data is a market details URI
        // built from R.string.marketLink.
        Intent market = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.activity.getString(R.string.marketLink), market.getData().toString());

        app.click(R.id.info_versionChangeLog);
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        // The changelog dialog holds three entries and closes on its OK button.
        assertEquals(3, ((ViewGroup) changelog.findViewById(R.id.changeLog_Panel)).getChildCount());
        changelog.findViewById(R.id.changeLog_OkButton).performClick();
        assertFalse(changelog.isShowing());

        app.click(R.id.info_companyProducts);
        // The product list opens as a further dialog. The first entry's title, and the package its
        // click opens, are fixed strings.
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        TextView product = list.findViewById(R.id.productList_title1);
        assertEquals("Aces Up", product.getText().toString());
        // Eleven other products fill the nine places; the app itself is not listed
        assertEquals(View.VISIBLE, list.findViewById(R.id.productList_title9).getVisibility());
        // Titles 1, 5 and 9 are sampled to check that the app's own name is not among them.
        for (int id : new int[] { R.id.productList_title1, R.id.productList_title5, R.id.productList_title9 })
            assertNotEquals("Five in Line", ((TextView) list.findViewById(id)).getText().toString());
        product.performClick();
        assertEquals("market://details?id=se.braravo.acesup", shadowOf(app.activity).getNextStartedActivity().getData().toString());
        list.findViewById(R.id.productList_continueButton).performClick();
        // Continue closes the list and leaves the About dialog in front.
        assertFalse(list.isShowing());
        assertTrue(app.topDialog() instanceof FIL_AboutDialog);
    }
}
