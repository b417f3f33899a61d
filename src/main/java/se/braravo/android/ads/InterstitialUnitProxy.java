/*
 * Stores interstitial settings and creates the InterstitialUnit lazily on create(). Before that,
 * isReadyToShow reports false and show reports the interstitial as closed at once, so callers can
 * use the proxy without checking isCreated.
 */
package se.braravo.android.ads;

import android.app.Activity;

public class InterstitialUnitProxy {
    private Activity mActivity;
    private String mAdMobUnitId;
    private double mFirstDisplayDelay, mDisplayDelay, mHouseAdDelay;
    private AdRequestBuilder mAdRequestBuilder;

    private InterstitialUnit mInterstitialUnit = null;

    InterstitialUnitProxy(Activity activity, String admobUnitId, double firstDisplayDelay, double displayDelay, double houseAdDelay, AdRequestBuilder requestBuilder){
        this.mActivity = activity;
        this.mAdMobUnitId = admobUnitId;
        this.mFirstDisplayDelay = firstDisplayDelay;
        this.mDisplayDelay = displayDelay;
        this.mHouseAdDelay = houseAdDelay;
        this.mAdRequestBuilder = requestBuilder;
    }

    void create(){
        if(mInterstitialUnit == null){
            mInterstitialUnit = new InterstitialUnit(this.mActivity, this.mAdMobUnitId, this.mFirstDisplayDelay, this.mDisplayDelay, this.mHouseAdDelay, this.mAdRequestBuilder);
        }
    }

    boolean isCreated(){ return  mInterstitialUnit != null; }

    InterstitialUnit getUnit(){ return this.mInterstitialUnit; }

    public boolean isReadyToShow(){
        if(mInterstitialUnit != null){
            return mInterstitialUnit.isReadyToShow();
        }
        else{
            return false;
        }
    }

    public void show(InterstitialUnitListener presentUnitListener){
        if(mInterstitialUnit != null){
            // The unit shows only a prepared ad; otherwise it returns without calling the
            // listener, so check isReadyToShow before calling.
            mInterstitialUnit.show(presentUnitListener);
        }
        else{
            // Calling the listener at once lets a caller waiting for the close continue when no
            // unit exists; presentUnitListener must not be null here.
            presentUnitListener.onInterstitialClosed();
        }
    }
}
