package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads SDK's MobileAds: records the app id it was initialized with.
 */
public final class MobileAds
{
    private static String sAppId = null;

    private MobileAds()
    {
    }

    public static void initialize(Context context, String appId)
    {
        sAppId = appId;
    }
}
