package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads SDK's AdMobAdapter: only its class names the network extras
 * bundle of an AdRequest.
 */
public final class AdMobAdapter
{
    private AdMobAdapter()
    {
    }
}
