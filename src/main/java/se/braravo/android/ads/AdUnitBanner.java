package se.braravo.android.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Banner slot that shows a rotating fallback view in the same parent whenever the AdMob load
 * fails.
 */
public class AdUnitBanner extends AdUnit implements AdFallbackListener {

    private AdFallbackView mAdFallbackView = null;

    private boolean mDisplayingFallbackView = false;
    private double mElapsedHouseAdTime;

    AdUnitBanner(Activity activity, String adUnitId, AdType adType, RelativeLayout parentView, AdRequestBuilder requestBuilder){
        super(activity, adUnitId, adType, parentView, requestBuilder);

        //AdFallback -- Create fallback view and add it
        mAdFallbackView = new AdFallbackView(activity, this);
        // Added after the AdMob view, so it sits above it until the AdMob view is brought to
        // front.
        getParentView().addView(mAdFallbackView);
        //Initially hide fallback view
        mAdFallbackView.setVisibility(View.GONE);
    }

    @Override
    protected void onAdLoadSuccessful(){
        //Mark as no longer displaying fallback view
        mDisplayingFallbackView = false;
        //Hide fallback view
        mAdFallbackView.setVisibility(View.GONE);
    }

    @Override
    protected void onAdLoadFailed(){
        //AdFallback -- Load next helper banner if configured
        try{
            if(mAdFallbackView != null){
                mAdFallbackView.loadNextBanner();
            }
        }
        catch(Exception ex){ /*Ignore*/ }
    }

    @Override
    protected void update(double timeSlice){
        //AdFallback -- Rotate house banners
        if (mDisplayingFallbackView) {
            //Add to elapsed screen time
            mElapsedHouseAdTime += timeSlice;

            //If should show another ad
            if (mElapsedHouseAdTime > 97.0) {
                //Load next house ad
                mAdFallbackView.loadNextBanner();
            }
        }
    }

    /**
     * AdFallbackView listener
     */
    @Override
    public void fallbackAdLoaded(){
        //Mark as currently displaying fallback view
        mDisplayingFallbackView = true;

        //Reset "fallback view show time" to 0
        mElapsedHouseAdTime = 0.0;

        //On UI thread
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                //Show fallback view
                mAdFallbackView.setVisibility(View.VISIBLE);
            }
        });
    }
}
