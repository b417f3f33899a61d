package se.braravo.android.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base for an ad slot holding one AdMob view inside a caller-supplied parent layout; subclasses
 * react to load results and get a per-frame update.
 */
public abstract class AdUnit {

    public enum AdType {
        Banner,
        LargeBanner,
        MediumRectangle
    }

    /**
     * Milliseconds; activating again within 40000 ms of the last load result reuses the current ad
     * instead of requesting a new one.
     */
    private static final int MIN_RELOAD_TIME = 40000;

    private Activity mActivity;
    private RelativeLayout mParentView;

    private boolean mActive = false;

    private AdView mAdMobView = null;
    private AdRequest mAdMobRequest = null;
    private long mPreviousShowTime;
    private boolean mFirstAdLoaded = false;

    private AdListener mAdMobListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failures arriving after deactivate are ignored entirely, including the timestamp, so
            // the next activate loads again.
            if(mActive) {
                // Stamping a failure counts as a recent load, so reactivating within the reload
                // window shows the view without requesting.
                mPreviousShowTime = System.currentTimeMillis();

                onAdLoadFailed();

                mAdMobView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdLoaded() {
            // Stamped even when inactive, unlike the failure path, so a late success still
            // suppresses an immediate reload.
            mPreviousShowTime = System.currentTimeMillis();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set before the active check so an ad that finished loading while inactive
                    // can be reused on the next activate.
                    mFirstAdLoaded = true;

                    if(mActive) {
                        onAdLoadSuccessful();

                        mAdMobView.setVisibility(View.VISIBLE);
                        // Brought to front so it draws above any sibling view a subclass added to
                        // the same parent.
                        mAdMobView.bringToFront();
                        mParentView.invalidate();
                    }
                }
            });
        }
    };

    /**
     * The parent layout is hidden here; it only becomes visible once activate runs.
     */
    AdUnit(Activity activity, String adUnitId, AdType adType, RelativeLayout parentView, AdRequestBuilder requestBuilder)
    {
        //Store references
        mActivity = activity;
        mParentView = parentView;

        //ADMOB -- Create and add AdMob view
        mAdMobView = new AdView(activity);
        // Any type without its own branch falls back to the standard banner size.
        if(adType == AdType.Banner){
            mAdMobView.setAdSize(AdSize.BANNER);
        }
        else if(adType == AdType.LargeBanner){
            mAdMobView.setAdSize(AdSize.LARGE_BANNER);
        }
        else if(adType == AdType.MediumRectangle){
            mAdMobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        else{
            mAdMobView.setAdSize(AdSize.BANNER);
        }
        mParentView.addView(mAdMobView);
        //ADMOB -- Set ad unit id and add listener
        mAdMobView.setAdUnitId(adUnitId);
        mAdMobView.setAdListener(mAdMobListener);

        //ADMOB -- Build ad request
        if(requestBuilder != null){
            mAdMobRequest = requestBuilder.build();
        }

        //ADMOB -- Setup delay variables
        mPreviousShowTime = System.currentTimeMillis() - MIN_RELOAD_TIME;
        //Initially hide the parent view
        mParentView.setVisibility(View.INVISIBLE);
    }

    /**
     * A null builder keeps the previous request rather than clearing it.
     */
    protected void buildNewRequest(AdRequestBuilder requestBuilder){
        if(requestBuilder != null){
            mAdMobRequest = requestBuilder.build();
        }
    }

    /**
     * Getter to allow accessing the parent view of this unit
     * @return Parent view of this unit
     */
    protected final RelativeLayout getParentView(){
        return mParentView;
    }

    /**
     * Getter to allow access to the rendering Activity
     * @return Rendering Activity
     */
    protected final Activity getActivity() { return this.mActivity; }

    /**
     * Get the activation state of this ad unit
     * @return True if ad unit is active
     */
    public final boolean isActive(){ return mActive; }

    /**
     * Pause this ad unit
     * Used by the Activity to properly handle things on pause
     */
    protected final void pause(){
        //If currently active
        if(mActive) {
            //If an AdMob view exists, pause it
            if (mAdMobView != null)
                mAdMobView.pause();
        }
    }

    /**
     * Resume this ad unit
     * Used by the Activity to properly handle things on resume
     */
    protected final void resume(){
        //If currently active
        if(mActive) {
            //If an AdMob view exists, resume it
            if (mAdMobView != null)
                mAdMobView.resume();
        }
    }

    /**
     * Destroy this ad unit
     * Used by the Activity to properly handle things on destroy
     */
    protected final void destroy(){
        //Remove all views
        mParentView.removeAllViews();

        //If an AdMob view exists, destroy it and dereference it
        if (mAdMobView != null) {
            // Nulled after destroy so every later pause, resume or activate skips the view; the
            // unit cannot be reused.
            mAdMobView.destroy();
            mAdMobView = null;
        }
    }

    /**
     * Activate this ad unit
     */
    protected final void activate(){
        //On UI thread
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                //If not currently active
                if (!mActive) {
                    //Make parent view visible
                    mParentView.setVisibility(View.VISIBLE);

                    //If ad was loaded recently and something has been loaded before
                    if (System.currentTimeMillis() - mPreviousShowTime < MIN_RELOAD_TIME && mFirstAdLoaded) {
                        if (mAdMobView != null) {
                            // Toggling GONE then VISIBLE forces the view to be laid out again
                            // after resume.
                            mAdMobView.setVisibility(View.GONE);

                            //Resume and show previously loaded ad
                            mAdMobView.resume();
                            mAdMobView.setVisibility(View.VISIBLE);
                        }
                    }
                    //Otherwise load a new ad
                    else {
                        //If an AdMob view exists
                        if (mAdMobView != null) {
                            //Set AdMob view to be hidden until ad is loaded
                            mAdMobView.setVisibility(View.GONE);
                            // A deactivate paused the view; it runs again for the new ad.
                            mAdMobView.resume();

                            //If an AdMob request exists
                            if(mAdMobRequest != null) {
                                //Load the AdMob ad
                                mAdMobView.loadAd(mAdMobRequest);
                            }
                            //Otherwise call onAdLoadFailed since no ad can be loaded
                            else{
                                // Stamped like a real failure so a quick reactivation does not
                                // retry a request that cannot exist.
                                mPreviousShowTime = System.currentTimeMillis();
                                onAdLoadFailed();
                            }
                        }
                    }
                    //Set active to true now that this is activated
                    mActive = true;
                }
            }
        });
    }

    /**
     * Deactivate the unit
     */
    protected final void deactivate(final boolean hide){
        //On UI thread
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                //If currently active
                if (mActive) {
                    //If an AdMob view exists, pause it
                    if (mAdMobView != null)
                        mAdMobView.pause();

                    // When hide is false the parent stays visible, showing the paused ad until
                    // hide() is called.
                    if(hide) {
                        //Hide the parent
                        mParentView.setVisibility(View.INVISIBLE);
                    }

                    //Mark as not active anymore
                    mActive = false;
                }
            }
        });
    }

    /**
     * Hide the parent view if the unit is not active
     */
    protected final void hide(){
        //On UI thread
        mActivity.runOnUiThread(new Runnable() {
            // Only hides while inactive, so a deactivate followed by a reactivate before this runs
            // leaves the parent shown.
            public void run() {
                //If not currently active
                if(!mActive) {
                    mParentView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Update function
     * Used to handle updating of any internal data
     * @param timeSlice Time step to advance the unit by
     */
    protected abstract void update(double timeSlice);

    protected abstract void onAdLoadSuccessful();

    protected abstract void onAdLoadFailed();

};
