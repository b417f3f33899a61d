package se.braravo.android.products;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Random;

import se.braravo.android.gfx.BitmapLoader;

/**
 * Reads the product list from the parallel product_* arrays and offers the products other than
 * the running app as house banners or as a list.
 */
public class ProductManager
{
	/**
	 * A package name is appended to this to make its market details link.
	 */
	static final String MARKET_LINK = "market://details?id=";
	
	private Activity mActivity;
	private ArrayList<Integer> mOthers = new ArrayList<Integer>();
	private String[] mNames;
	private String[] mPackages;
	private String[] mPromos;
	private String[] mBanners;
	private String[] mLogos;
	private Random mRandom = new Random();
	
	public ProductManager(Activity activity)
	{
		mActivity = activity;
		
		Resources res = activity.getResources();
		// The five arrays are parallel: index i describes one product in each, so they must share
		// length and order.
		mNames = res.getStringArray(R.array.product_names);
		mPackages = res.getStringArray(R.array.product_packages);
		mPromos = res.getStringArray(R.array.product_promo);
		mBanners = res.getStringArray(R.array.product_banners);
		mLogos = res.getStringArray(R.array.product_logos);
		
		// The running app and its full version are not "other" products
		String ownPackage = activity.getPackageName();
		// A product matches here only if this string holds a bare package name, as
		// product_packages does.
		String fullVersion = activity.getString(R.string.marketLink);
		for (int i = 0; i < mPackages.length; i++)
		{
			if (!mPackages[i].equals(ownPackage) && !mPackages[i].equals(fullVersion))
				mOthers.add(i);
		}
	}
	
	/**
	 * @return the banner of a random other product, or null when there is none
	 */
	public HouseAdBanner generateRandomBanner()
	{
		if (mOthers.isEmpty())
			return null;
		
		// mOthers holds indices into the parallel arrays; each other product is equally likely.
		int i = mOthers.get(mRandom.nextInt(mOthers.size()));
		// The banner image is loaded on the calling thread.
		return new HouseAdBanner(BitmapLoader.loadFromResource(mActivity, mBanners[i]), mPromos[i], MARKET_LINK + mPackages[i]);
	}
	
	/**
	 * The list of other products as a house ad; it is prepared and shown by the caller.
	 */
	public ProductListViewer getOtherProductsAd(ProductListListener listener)
	{
		// Uses the second title and leaves prepare to the caller, which may run it off the UI
		// thread.
		return new ProductListViewer(mActivity, R.string.product_listing_title2, otherProducts(), listener);
	}
	
	/**
	 * Shows the list of other products at once; must be called on the UI thread.
	 */
	public void showOtherProducts(ProductListListener listener)
	{
		ProductListViewer viewer = new ProductListViewer(mActivity, R.string.product_listing_title1, otherProducts(), listener);
		// prepare runs here on the UI thread, so the logos are loaded before show. With no other
		// products show returns false and dialogClosed never comes.
		viewer.prepare();
		viewer.show();
	}
	
	private ArrayList<String[]> otherProducts()
	{
		ArrayList<String[]> products = new ArrayList<String[]>();
		for (int i : mOthers)
			products.add(new String[] { mNames[i], mLogos[i], MARKET_LINK + mPackages[i] });
		return products;
	}
}
