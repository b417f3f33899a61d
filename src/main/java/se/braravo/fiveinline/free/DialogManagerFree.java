/*
 * Adds ads to the shared dialog manager: a banner in the main view and an interstitial between
 * games. The banner is turned on when the view becomes visible, after results open, on resume and
 * when the quit question closes. It is turned off when the view hides, when the quit question
 * opens, or just before an interstitial shows. When results close, show runs either directly or
 * from onInterstitialClosed, so it runs once either way. dialogResumed is called on each resume to
 * handle consent.
 */
package se.braravo.fiveinline.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.ads.AdUnit;
import se.braravo.android.ads.AdUnitProxy;
import se.braravo.android.ads.InterstitialUnitListener;
import se.braravo.android.ads.InterstitialUnitProxy;
import se.braravo.android.gui.DialogFactory;
import se.braravo.fiveinline.FIL_DialogManager;
import se.braravo.fiveinline.GameContext;

public class DialogManagerFree extends FIL_DialogManager implements InterstitialUnitListener
{
    /**
     * Every use except the one in the consent callback checks this unit for null first.
     */
    private AdUnitProxy mAdUnit;
    /**
     * Created once per manager during field initialization, before the constructor body runs.
     */
    private InterstitialUnitProxy mInterstitial = AdManager2.getInstance().createInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID", 60.0, 180.0, 1200.0);

    public DialogManagerFree(Activity iActivity, ViewAnimator iDialogAnimator, FrameLayout iPopupFrame, RelativeLayout iMainView, DialogFactory iDialogFactory, GameContext iGameContext)
    {
        super(iActivity, iDialogAnimator, iPopupFrame, iMainView, iDialogFactory, iGameContext);

        RelativeLayout adParent = (RelativeLayout)(iMainView.findViewById(R.id.mainDialog_ad));
        mAdUnit = AdManager2.getInstance().createAd("YOUR_BANNER_AD_UNIT_ID", AdUnit.AdType.Banner, adParent);
    }

    public void dialogResumed()
    {
        // Exactly one branch runs: recheck consent, else gather consent, else activate the banner
        // directly. In the gather branch, the banner is activated only from the callback.
        if(AdManager2.getInstance().needsToCheckConsent())
            AdManager2.getInstance().recheckConsent();
        else if(AdManager2.getInstance().needsToCollectConsent())
        {
            AdManager2.getInstance().openGatherConsentFlow(new AdManager2.ConsentFlowListener()
            {
                @Override
                public void onFailedToLoadConsentDialog()
                {
                }

                @Override
                public void onConsentUpdated(boolean iResult)
                {
                    // A false result activates the banner. A true result opens the game's store
                    // page and finishes the activity.
                    if(!iResult)
                        AdManager2.getInstance().activateUnit(mAdUnit);
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getActivity().getString(R.string.marketLink)));
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
        }
        else if(mAdUnit != null)
            AdManager2.getInstance().activateUnit(mAdUnit);
    }

    @Override
    protected void visibilityChanged(boolean iVisible)
    {
        // The banner state changes before the base class handles the visibility change.
        if(iVisible)
        {
            if(mAdUnit != null)
                AdManager2.getInstance().activateUnit(mAdUnit);
        }
        else
        {
            if(mAdUnit != null)
                AdManager2.getInstance().deactivateUnit(mAdUnit, true);
        }

        super.visibilityChanged(iVisible);
    }

    @Override
    protected void onResultsViewOpened()
    {
        super.onResultsViewOpened();

        if(mAdUnit != null)
            AdManager2.getInstance().activateUnit(mAdUnit);
    }

    @Override
    protected void onResultsViewClosed()
    {
        boolean interstitialShown = false;

        // The engine is reset before either path, so the reset happens whether or not an
        // interstitial shows.
        resetGameEngine();

        if(mInterstitial != null && mInterstitial.isReadyToShow())
        {
            // The banner is turned off while the full-screen ad is showing.
            if(mAdUnit != null)
                AdManager2.getInstance().deactivateUnit(mAdUnit, true);
            mInterstitial.show(this);
            interstitialShown = true;
        }

        // With no ready interstitial, show runs right away; otherwise onInterstitialClosed calls
        // it.
        if(!interstitialShown)
            show();
    }

    // Called when interstitial has closed.
    @Override
    public void onInterstitialClosed()
    {
        // Requests garbage collection after the interstitial, before the dialogs are shown again.
        System.gc();

        show();
    }

    // Called when quit question was opened.
    @Override
    public void onQuitQuestionOpened()
    {
        if(mAdUnit != null)
            AdManager2.getInstance().deactivateUnit(mAdUnit, true);
    }

    // Called when quit question was closed.
    @Override
    public void onQuitQuestionClosed()
    {
        if(mAdUnit != null)
            AdManager2.getInstance().activateUnit(mAdUnit);
    }
}
