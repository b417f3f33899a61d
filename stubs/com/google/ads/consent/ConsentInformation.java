package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's consent SDK: keeps the chosen consent status on the device and answers
 * update requests with it. The location is unknown here, so it counts as in the EEA unless a
 * debug geography says otherwise.
 */
public class ConsentInformation
{
    private static final String PREFS = "consent_stand_in";
    private static final String KEY_STATUS = "status";
    private static DebugGeography sDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private final SharedPreferences mPreferences;

    private ConsentInformation(Context context)
    {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The information of the given context's device; the debug settings are shared. */
    public static ConsentInformation getInstance(Context context)
    {
        return new ConsentInformation(context);
    }

    /** Every device is one here: the debug geography always applies. */
    public void addTestDevice(String deviceId)
    {
    }

    public void setDebugGeography(DebugGeography debugGeography)
    {
        sDebugGeography = debugGeography;
    }

    public boolean isRequestLocationInEeaOrUnknown()
    {
        return sDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public ConsentStatus getConsentStatus()
    {
        return ConsentStatus.valueOf(mPreferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus)
    {
        mPreferences.edit().putString(KEY_STATUS, consentStatus.name()).commit();
    }

    /** Answers on the main thread with the stored status. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }
}
