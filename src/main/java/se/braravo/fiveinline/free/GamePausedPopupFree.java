/*
 * Adds a medium-rectangle ad to the paused popup. The ad is created once in the constructor inside
 * the popup's ad container. It is activated each time the popup activates and deactivated when it
 * deactivates, in both cases after the base class's own handling.
 */
package se.braravo.fiveinline.free;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.ads.AdUnit;
import se.braravo.android.ads.AdUnitProxy;
import se.braravo.android.gui.DialogFactory;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.dialogs.GamePausedPopup;

public class GamePausedPopupFree extends GamePausedPopup
{
    private AdUnitProxy mAdUnit;

    public GamePausedPopupFree(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener, GameContext iGameContext, DialogFactory iDialogFactory)
    {
        super(iActivity, iPopupView, iPopupListener, iGameContext, iDialogFactory);

        RelativeLayout adParent = (RelativeLayout) getView().findViewById(R.id.gamePaused_ad);
        mAdUnit = AdManager2.getInstance().createAd("YOUR_PAUSED_AD_UNIT_ID", AdUnit.AdType.MediumRectangle, adParent);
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

        // Deactivated with false, while the main-view banner in DialogManagerFree passes true.
        if(mAdUnit != null)
            AdManager2.getInstance().deactivateUnit(mAdUnit, false);
    }
}
