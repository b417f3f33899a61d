/*
 * Same pattern for the quit popup. A medium-rectangle ad is created in its ad container, turned on
 * after the base activation and turned off after the base deactivation.
 */
package se.braravo.fiveinline.free;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.ads.AdUnit;
import se.braravo.android.ads.AdUnitProxy;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.dialogs.GameQuitPopup;

public class GameQuitPopupFree extends GameQuitPopup
{
    private AdUnitProxy mAdUnit;

    public GameQuitPopupFree(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener)
    {
        super(iActivity, iPopupView, iPopupListener);

        RelativeLayout adParent = (RelativeLayout) getView().findViewById(R.id.gameQuit_ad);
        // Uses its own ad unit ID, separate from the paused popup's.
        mAdUnit = AdManager2.getInstance().createAd("YOUR_QUIT_AD_UNIT_ID", AdUnit.AdType.MediumRectangle, adParent);
    }

    @Override
    protected void onDialogActivating()
    {
        super.onDialogActivating();

        if(mAdUnit != null)
            AdManager2.getInstance().activateUnit(mAdUnit);
    }

    @Override
    protected void onDialogDeactivating()
    {
        super.onDialogDeactivating();

        // Passes false, as the paused popup does.
        if(mAdUnit != null)
            AdManager2.getInstance().deactivateUnit(mAdUnit, false);
    }
}
