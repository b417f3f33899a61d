/*
 * Keeps the arguments for an ad unit and builds the unit only when create() is called, so the
 * AdMob view is added to the parent layout at that point rather than at construction. Until then
 * isCreated() is false and getUnit() returns null.
 */
package se.braravo.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdUnitProxy {
    private Activity mActivity;
    private String mAdUnitId;
    private AdUnit.AdType mAdType;
    private RelativeLayout mParentView;
    private AdRequestBuilder mAdRequestBuilder;

    private AdUnit mAdUnit;

    AdUnitProxy(Activity activity, String adUnitId, AdUnit.AdType type, RelativeLayout parentView, AdRequestBuilder requestBuilder){
        this.mActivity = activity;
        this.mAdUnitId = adUnitId;
        this.mAdType = type;
        this.mParentView = parentView;
        this.mAdRequestBuilder = requestBuilder;
    }

    void create(){
        // Repeated calls keep the first unit, so the parent layout never gets a second AdMob view.
        if(mAdUnit == null) {
            // Only Banner gets the subclass with a fallback view; LargeBanner and MediumRectangle
            // get AdUnitRegular.
            if (mAdType == AdUnit.AdType.Banner) {
                mAdUnit = new AdUnitBanner(this.mActivity, this.mAdUnitId, this.mAdType, this.mParentView, this.mAdRequestBuilder);
            }
            else
                mAdUnit = new AdUnitRegular(this.mActivity, this.mAdUnitId, this.mAdType, this.mParentView, this.mAdRequestBuilder);
        }
    }

    boolean isCreated(){
        return mAdUnit != null;
    }

    AdUnit getUnit(){
        return mAdUnit;
    }
}
