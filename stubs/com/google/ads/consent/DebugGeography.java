package com.google.ads.consent;

/**
 * Stand-in for Google's consent SDK: a location that overrides the device's for testing.
 */
public enum DebugGeography
{
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
