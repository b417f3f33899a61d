/*
 * Wraps the consent SDK's ConsentInformation singleton. setAsDebug picks a simulated geography for
 * testing, and getConsentInformation asks for the consent status of one publisher id, reducing the
 * result to three flags passed to a ConsentListener.
 */
package se.braravo.android.ads;

import android.app.Activity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

public class ConsentManager {
    public static void setAsDebug(Activity activity, AdRequestBuilder.TestSettings settings){

        ConsentInformation.getInstance(activity).addTestDevice("YOUR_TEST_DEVICE_ID");

        // settings must not be null; inEU picks the simulated EEA or non-EEA geography.
        if(settings.inEU) {
            ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        else{
            ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }
    }

    private static ConsentInformation getConsentInformation(Activity activity){
        return ConsentInformation.getInstance(activity);
    }

    static void getConsentInformation(final Activity activity, String admobId, final ConsentListener consentListener){
        //Find consent information
        getConsentInformation(activity).requestConsentInfoUpdate(new String[]{admobId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location counts as EEA, so consent rules still apply when the
                // location can't be determined.
                boolean inEea = getConsentInformation(activity).isRequestLocationInEeaOrUnknown();
                // UNKNOWN status gives false, meaning the user has not yet chosen.
                boolean isConsentSet = (consentStatus == ConsentStatus.PERSONALIZED ||
                        consentStatus == ConsentStatus.NON_PERSONALIZED);
                // Non-personal ads apply only inside the EEA (or unknown location) with a
                // NON_PERSONALIZED choice; for example, outside the EEA with NON_PERSONALIZED this
                // is false.
                boolean useNonPersonal = (inEea && consentStatus == ConsentStatus.NON_PERSONALIZED);
                //Notify listener about consent info
                consentListener.onConsentUpdated(inEea, isConsentSet, useNonPersonal);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                //Notify listener about failed consent info update
                consentListener.onConsentFailedToUpdate();
            }
        });
    }

    interface ConsentListener{
        void onConsentUpdated(boolean inEea, boolean isConsentSet, boolean useNonPersonal);
        void onConsentFailedToUpdate();
    }
}
