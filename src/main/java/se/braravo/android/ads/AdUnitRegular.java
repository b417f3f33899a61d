/*
 * Ad unit without a fallback: load success, load failure and update all do nothing, so only the
 * base class shows or hides the AdMob view.
 */
package se.braravo.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdUnitRegular extends AdUnit {

    AdUnitRegular(Activity activity, String adUnitId, AdType adType, RelativeLayout parentView, AdRequestBuilder requestBuilder){
        super(activity, adUnitId, adType, parentView, requestBuilder);
        //Do nothing else
    }

    @Override
    protected void onAdLoadSuccessful(){

    }

    @Override
    protected void onAdLoadFailed(){

    }

    @Override
    protected void update(double timeSlice){

    }
}
