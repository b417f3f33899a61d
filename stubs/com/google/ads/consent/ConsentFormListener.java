package com.google.ads.consent;

/**
 * Stand-in for Google's consent SDK: callbacks of a ConsentForm that callers override; every one
 * does nothing by default.
 */
public abstract class ConsentFormListener
{
    public void onConsentFormLoaded()
    {
    }

    public void onConsentFormOpened()
    {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
    {
    }

    public void onConsentFormError(String errorDescription)
    {
    }
}
