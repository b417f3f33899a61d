/*
 * Callback a caller gets once an interstitial closes or fails to show.
 */
package se.braravo.android.ads;

public interface InterstitialUnitListener {
    void onInterstitialClosed();
}
