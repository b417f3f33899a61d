/*
 * Holds one banner that ProductManager builds: a loaded image, promotion text, and a link made of
 * the market prefix plus a package name, all set once in the package-private constructor.
 */
package se.braravo.android.products;

import android.graphics.Bitmap;

/**
 * One product's banner: its image, promotion text and market link.
 */
public class HouseAdBanner
{
	private Bitmap mBitmap;
	private String mPromoText;
	private String mMarketLink;
	
	HouseAdBanner(Bitmap bitmap, String promoText, String marketLink)
	{
		mBitmap = bitmap;
		mPromoText = promoText;
		mMarketLink = marketLink;
	}
	
	public Bitmap getBitmap()
	{
		return mBitmap;
	}
	
	public String getPromoText()
	{
		return mPromoText;
	}
	
	public String getMarketLink()
	{
		return mMarketLink;
	}
}
