/*
 * Coordinates banner and interstitial ad units around AdMob start-up, user consent and the
 * activity lifecycle. initialize starts a consent lookup. Its callback, or the consent form
 * closing, calls lateInit, which starts MobileAds only once consent is not needed or has been
 * given, then creates every recorded unit and gives each one a fresh request. While resumed, a
 * looper thread delivers a timer message every ten seconds, and refresh passes the elapsed seconds
 * to each created unit. Flags shared by these paths decide which step may run. initialize must
 * come first, resume only works after start-up, and pause or destroy stop the loop.
 */
package se.braravo.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class AdManager2
{
	/**
	 * Receives the outcome of openGatherConsentFlow; onConsentUpdated gets the ad-free preference
	 * chosen in the form.
	 */
	public interface ConsentFlowListener
	{
		public void onFailedToLoadConsentDialog();
		public void onConsentUpdated(boolean isRestricted);
	};
	
	/**
	 * Every unit created while an activity is set, whether or not it is created yet; destroy
	 * clears both lists.
	 */
	private Vector<AdUnitProxy> mAdUnits = new Vector<AdUnitProxy>();
	private Vector<InterstitialUnitProxy> mInterstitials = new Vector<InterstitialUnitProxy>();

	/**
	 * Millisecond timestamps used by getElapsedTime.
	 */
	private long mPrevTime;
	private long mCurrentTime;
	private Activity mActivity = null;
	private boolean mAdsEnabled = false;
	/**
	 * Starts true, so a fresh manager counts as stopped until initialize runs.
	 */
	private boolean mDestroyed = true;
	private boolean mInitialized = false;

	private String mAdMobAppId = null;
	private String mAdMobPublisherId = null;
	private boolean mNeedsConsent = false;
	private boolean mHasConsent = false;
	private boolean mConsentStatusChecked = false;
	private boolean mFailedToCheckConsent = false;
	private boolean mAppHasPurchasedOption;
	private AdRequestBuilder.TestSettings mTestSettings;
	private AdRequestBuilder mAdRequestBuilder = null;
	/**
	 * True from initialize until lateInit finishes; it blocks a second initialize while the
	 * consent check is running.
	 */
	private boolean mInitStarted = false;
	private ConsentForm mConsentForm;
	private boolean mConsentFormPrepared = false;
	private boolean mConsentFormLoading = false;
	/**
	 * Set when openGatherConsentFlow asks for a form that is not loaded yet; onConsentFormLoaded
	 * then shows it.
	 */
	private boolean mAutoShowConsentForm = false;
	private ConsentFlowListener mConsentFlowListener = null;

	/**
	 * Written by the refresh thread and polled by resume's helper thread, hence volatile; it is
	 * null while paused.
	 */
	private volatile Handler mRefreshHandler;
	private RefreshThread mRefreshThread;
	private static final int TIMER_MESSAGE = 202;
	private static final long TIMER_MESSAGE_INTERVAL = 10000;

	/**
	 * Shared instance for getInstance; managers from createInstance are independent and are not
	 * stored here.
	 */
	private static AdManager2 mInstance;

	public static synchronized AdManager2 getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new AdManager2();
		}

		return mInstance;
	}

	public static AdManager2 createInstance()
	{
		return new AdManager2();
	}

	private AdManager2()
	{
		// Sets mCurrentTime so later intervals are measured from now; the returned value is
		// discarded.
		getElapsedTime();
	}
	
	public boolean isInitialized()
	{
		return mInitialized;
	}

	public void initialize(Activity activity, String adMobAppId, String adMobPublisherId, boolean adsEnabled, boolean appHasPurchasedOption, final AdRequestBuilder.TestSettings testSettings)
	{
		// A second call during or after the consent check does nothing. After destroy both flags
		// are false again, so a new call starts over.
		if (!mInitialized && !mInitStarted)
		{
			mInitStarted = true;
			
			mActivity = activity;
			mAdMobAppId = adMobAppId;
			mAdMobPublisherId = adMobPublisherId;
			mDestroyed = false;
			mAdsEnabled = adsEnabled;
			mAppHasPurchasedOption = appHasPurchasedOption;
			mTestSettings = testSettings;
			
			if (mTestSettings != null)
			{
				// The test settings are handed over before the consent lookup, so the lookup uses
				// them.
				ConsentManager.setAsDebug(mActivity, mTestSettings);
			}
			
			checkAdConsent();
		}
	}
	
	private void lateInit()
	{
		// Starts ads when consent is not needed, or is needed and given. For example, needsConsent
		// true with hasConsent false waits until the consent form closes.
		if (!mInitialized && mInitStarted && mConsentStatusChecked && (mNeedsConsent == mHasConsent || !mNeedsConsent))
		{
			MobileAds.initialize(mActivity, mAdMobAppId);
			// Resets the clock, so the first refresh delta is measured from the start of ads and
			// not from construction.
			getElapsedTime();
			mInitialized = true;
			// Clearing this stops recheckConsent and checkAdConsent from running again.
			mInitStarted = false;
			initializeAdProxies();
			// Units recorded before the consent answer were given no request builder.
			rebuildAdRequests();
		}
	}
	
	public void recheckConsent()
	{
		// Retries only after a failed lookup while start-up is still pending.
		if (!mInitialized && mInitStarted && mFailedToCheckConsent)
		{
			checkAdConsent();
		}
	}
	
	private void checkAdConsent()
	{
		if (mInitStarted)
		{
			// Cleared so needsToCheckConsent reports false while this lookup runs.
			mFailedToCheckConsent = false;
			
			ConsentManager.getConsentInformation(mActivity, mAdMobPublisherId,
				new ConsentManager.ConsentListener()
				{
					@Override
					public void onConsentUpdated(boolean needsConsent, boolean hasConsent, boolean nonPersonalizedAd)
					{
						mConsentStatusChecked = true;
						mNeedsConsent = needsConsent;
						mHasConsent = hasConsent;
						// The request builder exists only from here on; units made earlier receive
						// null and get a request through rebuildAdRequests once ads start.
						mAdRequestBuilder = new AdRequestBuilder(nonPersonalizedAd);
						
						// lateInit may start ads at once. If consent is needed but missing it
						// returns without effect, and the form is prepared so it can be shown.
						lateInit();
						
						if (mNeedsConsent)
						{
							prepareConsentForm();
						}
					}

					@Override
					public void onConsentFailedToUpdate()
					{
						// mInitStarted stays set, so recheckConsent can retry.
						mFailedToCheckConsent = true;
					}
				});
		}
	}
	
	public boolean needsConsent()
	{
		return mNeedsConsent;
	}

	public boolean needsToCheckConsent()
	{
		// True only when a started lookup failed and no answer has arrived, which tells the caller
		// to use recheckConsent.
		return mInitStarted && !mInitialized && !mConsentStatusChecked && mFailedToCheckConsent;
	}

	public boolean needsToCollectConsent()
	{
		return mNeedsConsent && !mHasConsent;
	}

	private void refresh()
	{
		// Runs on the refresh thread through RefreshHandler.
		if (mActivity != null && mInitialized)
		{
			// Seconds since the previous tick, about ten while the loop runs steadily.
			double timeDelta = getElapsedTime();
			
			for (AdUnitProxy adUnit : mAdUnits)
			{
				// While ads are disabled no unit is updated, but the loop keeps rescheduling
				// itself.
				if (adUnit.isCreated() && adUnit.getUnit().isActive() && mAdsEnabled)
				{
					adUnit.getUnit().update(timeDelta);
				}
			}
			
			for (InterstitialUnitProxy interstitialUnit : mInterstitials)
			{
				if (interstitialUnit.isCreated() && mAdsEnabled)
				{
					interstitialUnit.getUnit().update(timeDelta);
				}
			}
			
			// Do again after a little while
			mRefreshHandler.sendEmptyMessageDelayed(TIMER_MESSAGE, TIMER_MESSAGE_INTERVAL);
		}		    	
	}
	
	private double getElapsedTime()
	{
		mPrevTime = mCurrentTime;
		mCurrentTime = System.currentTimeMillis();
		// Converts milliseconds to seconds: previous 1000 and current 11000 give 10.0.
		return (mCurrentTime - mPrevTime) * 0.001;
	}
	
	public void resume()
	{
		// lateInit does not start the refresh loop, so the first resume must come after start-up
		// to have any effect.
		if (mInitialized)
		{
			final AdManager2 instance = this;
			
	        // Runs off the calling thread because it waits for the new looper thread to publish
	        // its handler.
	        new Thread(new Runnable()
	        {
				public void run()
				{
					if (mActivity != null && !mDestroyed && mInitialized)
					{
			            // Start a new refresh thread and schedule the timer message again
			            mRefreshThread = new RefreshThread(instance);
			            mRefreshThread.start();
			            
			            //We have to wait for the thread to be set before doing anything to it.
			            try
			            {
			            	// Polls every 250 ms until RefreshThread.run has created the handler.
			            	while (mRefreshHandler == null)
			            	{
			            		Thread.sleep(250);
			            	}
			            	
			            	if (!mDestroyed)
			            	{
			            		// Schedules the first tick, and refresh schedules each one after
			            		// it.
			            		mRefreshHandler.sendEmptyMessageDelayed(TIMER_MESSAGE, TIMER_MESSAGE_INTERVAL);
			            	}
			            }
			            catch (Exception e) { }
			            
			            try
			            {
			            	if (mActivity != null && !mDestroyed && mInitialized)
			            	{
				            	// Units are resumed on the UI thread.
				            	mActivity.runOnUiThread(new Runnable()
							    {
				            		public void run()
									{
				            			for (AdUnitProxy adUnit : mAdUnits)
							            {
				            				// Only units that are created and active are resumed;
				            				// the ads-enabled flag is not checked here.
				            				if (adUnit.isCreated() && adUnit.getUnit().isActive())
				            				{
				            					adUnit.getUnit().resume();
				            				}
							            }
						      		}
							   	});
			            	}
			            }
			            catch (Exception e) { }
					}
				}
			}).start();
		}
	}

	private void initializeAdProxies()
	{
		if (mActivity != null && mInitialized)
		{
			for (AdUnitProxy adUnit : mAdUnits)
            {
				// Units recorded before start-up are created here once it completes.
				if (!adUnit.isCreated())
				{
					adUnit.create();
				}
            }
			
			for (InterstitialUnitProxy interstitialUnit : mInterstitials)
            {
				if (!interstitialUnit.isCreated())
				{
					interstitialUnit.create();
				}
            }
		}
	}
	
	public void pause()
	{
		// Without start-up no unit is created, so there is nothing to pause.
		if (mActivity != null && mInitialized)
		{
			for (AdUnitProxy adUnit : mAdUnits)
            {
				if(adUnit.isCreated())
				{
					adUnit.getUnit().pause();
				}
            }
			
			try
			{
				if (mRefreshHandler != null)
				{
					// Drops the pending tick, so refresh does not run after pause.
					mRefreshHandler.removeMessages(TIMER_MESSAGE);
				}
			}
			catch (Exception e) { }
			
			try
			{
				if (mRefreshThread != null)
				{
					// Quits the looper, which ends RefreshThread.run.
					mRefreshThread.stopLooping();
				}
			}
			catch (Exception e) { }
			
			// null these so that we cannot attempt to run any logic until next resume();
			mRefreshHandler = null;
			mRefreshThread = null;
		}
	}
	
	public void destroy()
	{
        // Set first, so a running handler or resume thread sees the manager as stopped.
        mDestroyed = true;
        
        if (mInitialized)
        {
			for (AdUnitProxy adUnit : mAdUnits)
            {
				if(adUnit.isCreated())
				{
					// Only created banner units are destroyed here; interstitials are just removed
					// from their list below.
					adUnit.getUnit().destroy();
				}
            }
        }
        // The units belong to the destroyed activity; the next one creates its own.
        mAdUnits.clear();
        mInterstitials.clear();

        mConsentForm = null;
        mConsentFormPrepared = false;
        mConsentFormLoading = false;
        mAutoShowConsentForm = false;
        mConsentFlowListener = null;
        // A new builder arrives with the next consent answer.
        mAdRequestBuilder = null;
        mInitStarted = false;
        mConsentStatusChecked = false;
        mFailedToCheckConsent = false;
        mInitialized = false;
        // The ids and ad flag are kept so initialize can start the manager again with a new
        // activity.
        mActivity = null;
        
        // Keep the rest so that we can restart.
	}
	
	/**
	 * Returns null when no activity is set, that is before initialize or after destroy.
	 */
	public AdUnitProxy createAd(String adUnitId, AdUnit.AdType type, RelativeLayout adContainerView)
	{
		if (mActivity != null)
		{
			// Units made before consent resolves get a null builder here, and a request once
			// ads start.
			AdUnitProxy proxy = new AdUnitProxy(mActivity, adUnitId, type, adContainerView, mAdRequestBuilder);
			
			if (proxy != null)
			{
				mAdUnits.add(proxy);
			}
			
			// Otherwise creation waits for initializeAdProxies in lateInit.
			if (mInitialized)
			{
				proxy.create();
			}
			
			return proxy;
		}
		
		return null;
	}
	
	/**
	 * Follows the same rules as createAd; the timing values are passed to the proxy unchanged.
	 */
	public InterstitialUnitProxy createInterstitial(String adUnitId, double initialDelay, double minInterval, double cooldown)
	{
		if (mActivity != null)
		{
			InterstitialUnitProxy proxy = new InterstitialUnitProxy(mActivity, adUnitId, initialDelay, minInterval, cooldown, mAdRequestBuilder);
			
			mInterstitials.add(proxy);
			
			if (mInitialized)
			{
				proxy.create();
			}
			
			return proxy;
		}
		
		return null;
	}

	public void disableAds()
	{
		// Active units are deactivated with a fade; inactive or uncreated ones are left alone.
		if (mAdsEnabled)
		{
			mAdsEnabled = false;
			
			for (AdUnitProxy adUnit : mAdUnits)
            {
				if (adUnit.isCreated() && adUnit.getUnit().isActive())
				{
					adUnit.getUnit().deactivate(true);
				}
            }
		}
	}

	public void enableAds()
	{
		// Only sets the flag; units are not reactivated here, so activateUnit must be called for
		// each one.
		if (!mAdsEnabled)
		{
			mAdsEnabled = true;
		}
	}
	
	public void activateUnit(AdUnitProxy adUnitProxy)
	{
		// Ignored while ads are disabled or before start-up, and deactivateUnit follows the same
		// rule.
		if (mAdsEnabled && mInitialized)
		{
			if (adUnitProxy != null && adUnitProxy.isCreated())
			{
				adUnitProxy.getUnit().activate();
			}
		}
	}
	
	public void deactivateUnit(AdUnitProxy adUnitProxy, boolean fade)
	{
		if (mAdsEnabled && mInitialized)
		{
			if (adUnitProxy != null && adUnitProxy.isCreated())
			{
				adUnitProxy.getUnit().deactivate(fade);
			}
		}
	}
	
	public boolean isAdsEnabled()
	{
		return mAdsEnabled;
	}
	
	/**
	 * Static and holding a weak reference, so a queued message does not keep the manager alive.
	 */
	private static class RefreshHandler extends Handler
	{
		WeakReference<AdManager2> mAdManager2;
		
		public RefreshHandler(AdManager2 adManager2)
		{
			mAdManager2 = new WeakReference<AdManager2>(adManager2);
		}
		
	    @Override
	    public void handleMessage(Message msg)
	    {
    		if (msg.what == TIMER_MESSAGE)
    		{
    			try
		    	{
		    		// Drops queued duplicates, for example one from resume plus one from refresh,
		    		// so only one tick chain runs.
		    		removeMessages(TIMER_MESSAGE);
		    		
			    	// Get a strong reference and check it
			    	AdManager2 adManager2 = mAdManager2.get();
			    	
			    	// A collected or destroyed manager ends the chain, because only refresh
			    	// schedules the next tick.
			    	if (adManager2 != null && !adManager2.mDestroyed)
			    	{
			    		adManager2.refresh();
			    	}
		    	}
		    	catch (Exception e)
		    	{
			    	// Try again after a little while
			    	sendEmptyMessageDelayed(TIMER_MESSAGE, TIMER_MESSAGE_INTERVAL);
		    	}
    		}
	    }
	}
	
	/**
	 * An inner class, so it can write the handler straight into the manager's field.
	 */
	private class RefreshThread extends Thread
	{
		private AdManager2 mAdManager2;
		private Looper mMyLooper;
		
		public RefreshThread(AdManager2 adManager2)
		{
			mAdManager2 = adManager2;
		}
		
		public void run()
        {
            // A looper must exist on this thread before a handler can be bound to it.
            Looper.prepare();
            
            mMyLooper = Looper.myLooper();
            // Publishing the handler here ends the polling loop in resume.
            mRefreshHandler = new RefreshHandler(mAdManager2);
            
            // Blocks until stopLooping quits the looper.
            Looper.loop();
        }
		
		public void stopLooping()
		{
			// If this is called before run has stored the looper, nothing is quit.
			if (mMyLooper != null)
			{
				mMyLooper.quit();
			}
		}
	}
	
	private void prepareConsentForm()
	{
		if (mNeedsConsent)
		{
			URL privacyUrl = null;
			
			try
			{
				// If the URL is malformed, the form is built with a null privacy URL.
				privacyUrl = new URL("http://www.vendor.example/privacy_policy.html");
			}
			catch (MalformedURLException e)
			{
			}

			// The ad-free choice is offered only when the app sells an option for it.
			if (mAppHasPurchasedOption)
			{
				mConsentForm = new ConsentForm.Builder(mActivity, privacyUrl).withListener(mConsentFormListener)
						.withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build();
			}
			else
			{
				mConsentForm = new ConsentForm.Builder(mActivity, privacyUrl).withListener(mConsentFormListener)
						.withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
			}

			// Set before load, so openGatherConsentFlow waits for this load instead of starting
			// another.
			mConsentFormLoading = true;
			mConsentForm.load();
		}
	}
	
	public void openGatherConsentFlow(final ConsentFlowListener consentFlowListener)
	{
		if (mNeedsConsent)
		{
			// Runs on the UI thread, where the form is shown.
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Replaces any earlier listener, so only the latest one hears the result.
					mConsentFlowListener = consentFlowListener;
					
					if (mConsentFormPrepared)
					{
						mConsentForm.show();
					}
					else
				    {
						// The show is deferred until the form loads, because a form is usable once
						// only; a form still loading is the one shown.
						mAutoShowConsentForm = true;
						if (!mConsentFormLoading)
						{
							prepareConsentForm();
						}
				    }
				}
			});
		}
	}
	
	/**
	 * Gives every created unit a new request from the current builder; units not yet created are
	 * skipped.
	 */
	private void rebuildAdRequests()
	{
		if (mActivity != null && mInitialized)
		{
			for (AdUnitProxy adUnit : mAdUnits)
            {
				if(adUnit.isCreated())
				{
					adUnit.getUnit().buildNewRequest(mAdRequestBuilder);
				}
            }
			
			for (InterstitialUnitProxy interstitialUnit : mInterstitials)
            {
				if (interstitialUnit.isCreated())
				{
					interstitialUnit.getUnit().buildNewRequest(mAdRequestBuilder);
				}
            }
		}
	}
    
    private ConsentFormListener mConsentFormListener = new ConsentFormListener()
    {
      @Override
      public void onConsentFormLoaded()
      {
    	  // A loaded form can be shown; onConsentFormOpened clears this flag again.
    	  mConsentFormPrepared = true;
    	  mConsentFormLoading = false;
    	  
    	  if (mAutoShowConsentForm)
    	  {
    		  mAutoShowConsentForm = false;
    		  // Avoids a second show when the form is already on screen.
    		  if (!mConsentForm.isShowing())
    		  {
    			  mConsentForm.show();
    		  }
    	  }
      }

      @Override
      public void onConsentFormOpened()
      {
    	  // A shown form cannot be reused, so the next flow loads a new one.
    	  mConsentFormPrepared = false;
      }

      @Override
      public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
      {
		  // Only PERSONALIZED lifts the restriction; every other status, UNKNOWN included, keeps
		  // requests non-personalized.
		  if (consentStatus == ConsentStatus.PERSONALIZED)
		  {
			  mAdRequestBuilder.setRestrictToNonPersonalizedAds(false);
		  }
		  else
		  {
			  mAdRequestBuilder.setRestrictToNonPersonalizedAds(true);
		  }
		  
		  // Any answer other than UNKNOWN counts as consent, which lets lateInit start ads.
		  mHasConsent = consentStatus != ConsentStatus.UNKNOWN;
		  
		  // Units already created get a request that uses the new personalization choice. This
		  // runs before lateInit, which builds the requests itself when it starts ads, so each
		  // close builds them once.
		  rebuildAdRequests();
		  
		  lateInit();
		  
		  if (mConsentFlowListener != null)
		  {
			  mConsentFlowListener.onConsentUpdated(userPrefersAdFree);
		  }
		  
		  // Cleared so each listener hears a single result per flow.
		  mConsentFlowListener = null;
      }

      @Override
      public void onConsentFormError(String errorDescription)
      {
    	  // Clearing this lets the next openGatherConsentFlow start a new load; the auto-show flag
    	  // stays set.
    	  mConsentFormLoading = false;
    	  if (mConsentFlowListener != null)
		  {
			  mConsentFlowListener.onFailedToLoadConsentDialog();
		  }
      }
    };
}
