package se.braravo.android.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import se.braravo.android.products.ProductListListener;
import se.braravo.android.products.ProductListViewer;
import se.braravo.android.products.ProductManager;

/**
 * Paces full-screen ads by accumulated time and falls back to a house ad when AdMob fails.
 */
public class InterstitialUnit {
    private enum InterstitialShowState {
        Waiting,
        Loading,
        Prepared,
        Showing
    }

    private Activity mActivity;

    private ProductManager mProductManager;
    private InterstitialAd mInterstitialAd = null;
    private AdRequest mAdMobRequest;
    /**
     * Floor applied to both display delays in the constructor, and the lead time for starting a
     * load.
     */
    private double mMinInterstitialInterval = 60.0;
    private double mMinRefreshInterval = 30.0;
    /**
     * Time collected since the last flush into mElapsedTotal; flushed only once it exceeds the
     * refresh interval.
     */
    private double mElapsedInterval = 0.0;
    private double mElapsedTotal = 0.0;
    private double mDisplayDelayNow;
    private double mDisplayDelayReset;
    private double mHouseAdDelay;
    private Random mRandom = new Random();
    private volatile InterstitialShowState mShowState = InterstitialShowState.Waiting;
    private boolean mUsingAdMob = true;
    private volatile ProductListViewer mProductListViewer = null;

    private InterstitialUnitListener mPresentUnitListener;

    private AdListener mAdMobInterstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mShowState = InterstitialShowState.Prepared;
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            //Ask ProductManager
            if (mElapsedTotal > mHouseAdDelay ) {
                // A no-fill result goes back to Waiting instead of a house ad; every other error
                // code loads one.
                if (errorCode != AdRequest.ERROR_CODE_NO_FILL) { //Don't ask if couldn't find an ad
                    //Load house ad
                    loadHouseAd();
                }
                else{
                    mShowState = InterstitialShowState.Waiting;
                }
            }
            else{
                mShowState = InterstitialShowState.Waiting;
            }
        }
        @Override
        public void onAdClosed() {
            mShowState = InterstitialShowState.Waiting;
            // Both timers reset on close, so the next ad must wait the full display delay again.
            mElapsedTotal = 0.0;
            mElapsedInterval = 0.0;

            if(mPresentUnitListener != null) {
                mPresentUnitListener.onInterstitialClosed();
            }

        }
    };

    private ProductListListener mHouseAdListener =  new ProductListListener() {
        @Override
        public void dialogClosed() {
            mProductListViewer = null;
            mShowState = InterstitialShowState.Waiting;
            mElapsedTotal = 0.0;
            mElapsedInterval = 0.0;

            if(mPresentUnitListener != null) {
                mPresentUnitListener.onInterstitialClosed();
            }

        }
        @Override
        public void dialogPrepared() {
            //Mark that a house ad is prepared
            mShowState = InterstitialShowState.Prepared;
        }
    };

    InterstitialUnit(Activity activity, String adUnitId, double firstDisplayDelay, double displayDelay, double houseAdDelay, AdRequestBuilder requestBuilder){
        this.mActivity = activity;
        this.mHouseAdDelay = houseAdDelay;

        //AdMob -- Setup first delay
        mDisplayDelayNow = firstDisplayDelay;
        // Example: firstDisplayDelay 20 becomes 60, since a load starts at delay minus 60 and
        // needs a non-negative start.
        if (mDisplayDelayNow < mMinInterstitialInterval) {
            mDisplayDelayNow = mMinInterstitialInterval;
        }

        //AdMob -- Setup reset delay
        mDisplayDelayReset = displayDelay;
        if (mDisplayDelayReset < mMinInterstitialInterval) {
            mDisplayDelayReset = mMinInterstitialInterval;
        }

        //AdMob -- Create interstitial view and add listener
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(mAdMobInterstitialListener);

        //AdMob -- Build ad request
        if(requestBuilder != null){
            mAdMobRequest = requestBuilder.build();
        }

        //Create ProductManager to be able to retrieve house ads
        mProductManager = new ProductManager(activity);
    }

    protected void buildNewRequest(AdRequestBuilder requestBuilder){
        if(requestBuilder != null){
            mAdMobRequest = requestBuilder.build();
        }
    }

    /**
     * Time only advances while this is called, and in steps above 30; e.g. slices of 1 add 31 to
     * the total every 31 calls.
     */
    protected void update(double timeSlice){
        //Add to elapsed time (but only in greater chunks to reduce load)
        mElapsedInterval += timeSlice;
        if (mElapsedInterval > mMinRefreshInterval) {
            //Add elapsed interval to total
            mElapsedTotal += mElapsedInterval;
            //Reset interval timer
            mElapsedInterval = 0.0;

            //If state is in waiting and time has past to load another ad
            if(mShowState == InterstitialShowState.Waiting && mElapsedTotal > mDisplayDelayNow - mMinInterstitialInterval){
                loadAdMobAd();
            }
        }
    }

    protected boolean isReadyToShow() {
        //If time delay has passed
        if (mElapsedTotal >= mDisplayDelayNow) {
            //Depending on next using ad network
            if (shouldShowAdMob()) {
                //Return AdMob status
                return isAdMobReady();
            } else {
                // Unreachable while shouldShowAdMob always returns true.
                return true;
            }
        } else {
            return false;
        }
	}

    private boolean isAdMobReady(){
        return mShowState == InterstitialShowState.Prepared;
    }

    protected void show(InterstitialUnitListener presentUnitListener){
        //If not already being displayed
        if(mShowState != InterstitialShowState.Showing) {
            //Show ad, with what ever network is in queue
            if (shouldShowAdMob()) {
                showAdMob(presentUnitListener);
            }
            //Use regular show delay from now on
            mDisplayDelayNow = mDisplayDelayReset;
        }
    }

    private void showAdMob(final InterstitialUnitListener presentUnitListener){
        //If is ready
        if(mShowState == InterstitialShowState.Prepared) {
            // Set before posting so a second show call cannot display twice while the runnable is
            // queued.
            mShowState = InterstitialShowState.Showing;
            try {
                //Catch any exceptions, such as the ad having gone away
                //Store listener for later callback when got result from view
                mPresentUnitListener = presentUnitListener;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //If using AdMob
                        if(mUsingAdMob){
                            //If interstitial is loaded
                            if(mInterstitialAd.isLoaded()){
                                //Show it
                                mInterstitialAd.show();
                            }
                            //Otherwise
                            else {
                                mShowState = InterstitialShowState.Waiting;
                                // Reports closed when nothing can be shown so the caller is never
                                // left waiting; the timers are not reset here.
                                mPresentUnitListener.onInterstitialClosed();
                            }
                        }
                        //Otherwise house ad
                        else{
                            //If a product list viewer exists
                            if(mProductListViewer != null){
                                if(!mProductListViewer.show()){
                                    //Close by simulating closed
                                    mShowState = InterstitialShowState.Waiting;
                                    mPresentUnitListener.onInterstitialClosed();
                                }
                            }
                            else {
                                mShowState = InterstitialShowState.Waiting;
                                mPresentUnitListener.onInterstitialClosed();
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                mShowState = InterstitialShowState.Waiting;
            }
        }
    }

    private void loadAdMobAd(){
        //If an AdMob ad request exists
        if(mAdMobRequest != null){
            mUsingAdMob = true;
            // Loading blocks update from starting another load until a listener moves the state
            // on.
            mShowState = InterstitialShowState.Loading;
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mInterstitialAd.loadAd(mAdMobRequest);
                        } catch (Exception ex) {

                        }
                    }
                });
            } catch (Exception ex) {

            }
        }
        //Otherwise
        else{
            //Load fallback ad instead
            loadHouseAd();
        }
    }

    private void loadHouseAd(){
        mUsingAdMob = false;
        mShowState = InterstitialShowState.Loading;
        //Create thread for loading the house ad (fetching images etc may lock UI
        //thread otherwise)
        try {
            // A background thread because fetching the house ad may block; its callbacks may
            // arrive off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Retrieve another product to show within the product manager
                    mProductListViewer = mProductManager.getOtherProductsAd(mHouseAdListener);
                    //Prepare the dialog, and if successful, call listener (notify) that the dialog
                    //is ready to be shown using the .show() function
                    mProductListViewer.prepare();
                }
            }).start();
        }
        catch(Exception ex){ /* do nothing */ }
    }

    /**
     * Always AdMob; house ads are still displayed through the AdMob path via mUsingAdMob.
     */
    private boolean shouldShowAdMob(){
        return true;
    }
}
