/*
 * Shows a house-ad banner, or a coloured text label when no banner is available, in place of a
 * network ad. The constructor inflates the layout and hides every child. loadNextBanner then picks
 * the content on the UI thread, shows either the image and promotion text or the text label, and
 * notifies the listener. The banner chosen last is kept in a field, so the click handler can open
 * its market link, and it falls back to the vendor website.
 */
package se.braravo.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

import se.braravo.android.products.HouseAdBanner;
import se.braravo.android.products.ProductManager;

public class AdFallbackView extends LinearLayout
{	
	private Activity mActivity;
	private AdFallbackListener mListener = null;
	private ProductManager mProductManager;
	private TextView mFallbackPromotionText;
	private TextView mFallbackText;
	private ImageView mFallbackImage;
	/**
	 * Parallel lists: the background at index i goes with the foreground at the same index, so
	 * both lists must grow together.
	 */
	private Vector<Integer> mForegroundColors = new Vector<Integer>();
	private Vector<Integer> mBackgroundColors = new Vector<Integer>();
	private HouseAdBanner mBanner = null;
	
	public AdFallbackView(Activity activity, AdFallbackListener listener)
	{
		// The view itself gets the application context, while the inflater and the click intents
		// use the activity.
		super(activity.getApplicationContext());
		
		mActivity = activity;
		mListener = listener;
		
		final LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view (last argument true) makes the inflated children its own, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.fallback_layout, this, true);
        
        mFallbackPromotionText = (TextView) findViewById(R.id.adfallback_promotionText);
        mFallbackText = (TextView) findViewById(R.id.adfallback_fallbackText);
        mFallbackImage = (ImageView) findViewById(R.id.adfallback_image);
        // All three children start hidden, and nothing shows until loadNextBanner runs.
        mFallbackPromotionText.setVisibility(View.INVISIBLE);
        mFallbackText.setVisibility(View.INVISIBLE);
        mFallbackImage.setVisibility(View.INVISIBLE);
        
        mProductManager = new ProductManager(mActivity);
        
        mBackgroundColors.add(Color.rgb(91, 168, 238));
        mBackgroundColors.add(Color.rgb(22, 128, 22));
        mForegroundColors.add(Color.rgb(0, 0, 0));
        mForegroundColors.add(Color.rgb(255, 255, 255));
        
        // The whole view is the click target, and what a click opens depends on mBanner at that
        // moment.
        setOnClickListener(mOnClickBannerListener);
	}
	
	public void loadNextBanner()
	{
		// Views may only be changed on the UI thread, so the whole choice runs there, and the
		// listener is called on that thread too.
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The result replaces the previous banner, so a later click uses the one now on
				// screen. Null means there is no house banner, which leads to the text label.
				mBanner = mProductManager.generateRandomBanner();
				if (mBanner != null)
				{
					mFallbackImage.setImageBitmap(mBanner.getBitmap());
					mFallbackPromotionText.setText(mBanner.getPromoText());
					mFallbackPromotionText.setVisibility(View.VISIBLE);
					mFallbackText.setVisibility(View.INVISIBLE);
					mFallbackImage.setVisibility(View.VISIBLE);
				}
				else
				{
					Random rand = new Random();
					// With the two-entry lists this picks 0 or 1. For example, index 1 gives the
					// green background with white text.
					int index = rand.nextInt(mBackgroundColors.size());
					mFallbackText.setBackgroundColor(mBackgroundColors.get(index));
					mFallbackText.setTextColor(mForegroundColors.get(index));
					mFallbackText.setText("Example Studio");
					mFallbackPromotionText.setVisibility(View.INVISIBLE);
					mFallbackText.setVisibility(View.VISIBLE);
					mFallbackImage.setVisibility(View.INVISIBLE);
				}
					
				// Called in both branches and without a null check, so the listener passed to the
				// constructor must not be null.
				mListener.fallbackAdLoaded();
			}
		});
	}

	private View.OnClickListener mOnClickBannerListener = 
            new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
	    {
			// When a banner is shown its market link is tried first; with no banner the website is
			// opened directly, and every failure is swallowed.
			if (mBanner != null)
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mBanner.getMarketLink()));
					mActivity.startActivity(intent);
				}
				catch (Exception e)
				{
					// Market link could not be opened, fall back to the website
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
						mActivity.startActivity(intent);
					}
					catch (Exception e2)
					{
					}
				}
			}
			else
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
					mActivity.startActivity(intent);
				}
				catch (Exception e2)
				{
				}
			}
	    }
    };
};
