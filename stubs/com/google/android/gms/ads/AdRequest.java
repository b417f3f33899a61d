package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads SDK's AdRequest: holds the test devices and network extras that
 * the builder was given, and decides whether an ad unit id can be filled.
 */
public final class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> mTestDevices;
    private final Map<Class<?>, Bundle> mNetworkExtras;

    private AdRequest(Builder builder)
    {
        mTestDevices = new ArrayList<String>(builder.mTestDevices);
        mNetworkExtras = new HashMap<Class<?>, Bundle>(builder.mNetworkExtras);
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass)
    {
        return mNetworkExtras.get(adapterClass);
    }

    public boolean isTestDevice(String deviceId)
    {
        return mTestDevices.contains(deviceId);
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
        private final List<String> mTestDevices = new ArrayList<String>();
        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<Class<?>, Bundle>();

        public Builder addTestDevice(String deviceId)
        {
            mTestDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
        {
            mNetworkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(this);
        }
    }
}
