/*
 * Callback through which the fallback ad view reports that its content is displayed.
 */
package se.braravo.android.ads;

public interface AdFallbackListener
{
	public void fallbackAdLoaded();
}
