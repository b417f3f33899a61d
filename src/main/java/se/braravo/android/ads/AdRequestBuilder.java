/*
 * Produces AdMob requests that either allow personalized ads or ask for non-personalized ones, and
 * this choice can change after construction. AdManager2 creates one builder from the consent
 * answer, changes its setting when the consent form closes, and passes it to the ad units to build
 * their requests from.
 */
package se.braravo.android.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestBuilder
{
	/**
	 * Holds the region flag in a package-visible field for the consent debug setup.
	 */
	public static class TestSettings
	{
		boolean inEU;
		public TestSettings(boolean ofEU)
		{
			inEU = ofEU;
		}
	}
	
	/**
	 * Read on each build, so a change only affects requests built afterwards.
	 */
	private boolean mRestrictToNonPersonalizedAds;
	
	public AdRequestBuilder(boolean restrictToNonPersonalizedAds)
	{
		mRestrictToNonPersonalizedAds = restrictToNonPersonalizedAds;
	}
	
	public void setRestrictToNonPersonalizedAds(boolean restrictToNonPersonalizedAds)
	{
		mRestrictToNonPersonalizedAds = restrictToNonPersonalizedAds;
	}
	
	public AdRequest build()
	{
		AdRequest result = null;
		
		// The npa extra set to 1 is the AdMob network flag that asks for non-personalized ads.
		if (mRestrictToNonPersonalizedAds)
		{
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
            
			AdRequest.Builder builder = new AdRequest.Builder();
			
			// Both branches register the emulator and the same fixed test device ids; only the
			// network extras differ.
			result = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("F81FE9F77E2306E0CA351C9D2B566F7A").addTestDevice("020E325A090449E4B08CC6ABD871BD34").addTestDevice("0AF14B8A10CBDF1FF7567EF70198CB00")
				.addTestDevice("094817C62C175B86504A2779EA55EE10").build();				
		}
		else
		{
			result = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("F81FE9F77E2306E0CA351C9D2B566F7A").addTestDevice("020E325A090449E4B08CC6ABD871BD34").addTestDevice("0AF14B8A10CBDF1FF7567EF70198CB00")
				.addTestDevice("094817C62C175B86504A2779EA55EE10").build();
		}
		
		return result;
	}
}
