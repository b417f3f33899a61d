/*
 * Plays a stored near-won game to its end in the free app and checks that, with no network ad to
 * be had, the interstitial after the game is the house list of other products. While the list is
 * open the app's dialog view is gone; closing it with its continue button brings that view back
 * and leaves the interstitial no longer ready to show.
 */
package se.braravo.android.ads;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.braravo.fiveinline.free.AppDriver;

/** The interstitial after a game: with no ad to be had, the house list of other games. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
    @Test
    public void afterItsDelaysTheHouseListShowsAfterAGameAndTheMenuComesBackWhenItCloses()
    {
        // The human has four in the bottom row from column 1, so one drop in column 5 wins the
        // game.
        AppDriver.storeNearWin(RuntimeEnvironment.getApplication());
        AppDriver app = new AppDriver().start().consent();
        // The interstitial proxy is a private field of the dialog manager, reached by reflection.
        InterstitialUnitProxy proxy = (InterstitialUnitProxy) AppDriver.field(AppDriver.field(app.activity, "mDialogManager"), "mInterstitial");
        InterstitialUnit unit = proxy.getUnit();
        // Twenty minutes of play pass in refresh periods; every network load fails
        for (int i = 0; i < 40; i++)
        {
            unit.update(31);
            app.run(40);
        }
        // Fails after 5000 ms of looper steps if the unit never becomes ready.
        app.until(unit::isReadyToShow, 5000);

        // Resumes the stored game from the menu.
        app.click(R.id.menuButton_resume);
        app.until(app::humanToMove, 5000);
        app.drop(5);
        app.until(() -> app.view(R.id.gameResults_dialog) != null, 10000);
        app.click(R.id.gameResults_buttonContinue);
        // The latest dialog shown is the product list, checked by one of its image slots.
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertNotNull(list.findViewById(R.id.productList_image1));
        assertEquals(View.GONE, app.view(R.id.dialogView).getVisibility());

        list.findViewById(R.id.productList_continueButton).performClick();
        // Gives the dismiss listener and the menu's return 600 ms to run before the asserts.
        app.run(600);
        assertFalse(list.isShowing());
        assertEquals(View.VISIBLE, app.view(R.id.dialogView).getVisibility());
        assertFalse(unit.isReadyToShow());
    }
}
