package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads SDK's AdListener (not served here): callbacks that callers
 * override; every one does nothing by default.
 */
public class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdClosed()
    {
    }
}
