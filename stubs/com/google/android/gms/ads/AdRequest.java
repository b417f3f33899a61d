package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads SDK's AdRequest: the builder takes test devices and network
 * extras; whether an ad unit id can be filled is decided here.
 */
public final class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest()
    {
    }

    /**
     * The error code a load of the given unit id ends with, or -1 when it fills: only a
     * well-formed AdMob unit id ("ca-app-pub-" + 16 digits + "/" + 10 digits) can be filled.
     */
    static int errorFor(String adUnitId)
    {
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}"))
            return ERROR_CODE_INVALID_REQUEST;
        return -1;
    }

    public static final class Builder
    {
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        /**
         * The extras are dropped here, while the SDK sends them with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
