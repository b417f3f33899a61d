package se.braravo.android.products;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import se.braravo.android.gfx.BitmapLoader;

/**
 * Dialog listing products, each with its logo and name; a product opens its market link. The
 * listener hears once when the list is prepared and once when the shown list is closed.
 */
public class ProductListViewer
{
	/**
	 * The layout has nine slots, so products past the ninth are never shown. IMAGES and TITLES
	 * must keep the same length and slot order.
	 */
	private static final int[] IMAGES = { R.id.productList_image1, R.id.productList_image2, R.id.productList_image3,
		R.id.productList_image4, R.id.productList_image5, R.id.productList_image6, R.id.productList_image7,
		R.id.productList_image8, R.id.productList_image9 };
	private static final int[] TITLES = { R.id.productList_title1, R.id.productList_title2, R.id.productList_title3,
		R.id.productList_title4, R.id.productList_title5, R.id.productList_title6, R.id.productList_title7,
		R.id.productList_title8, R.id.productList_title9 };
	
	private Activity mActivity;
	private int mTitle;
	private ArrayList<String[]> mProducts;
	private ProductListListener mListener;
	private Bitmap[] mLogos;
	
	/**
	 * @param products name, logo drawable name and market link of each product
	 */
	ProductListViewer(Activity activity, int title, ArrayList<String[]> products, ProductListListener listener)
	{
		mActivity = activity;
		mTitle = title;
		mProducts = products;
		mListener = listener;
	}
	
	/**
	 * Loads the logos; may run on a worker thread.
	 */
	public void prepare()
	{
		try
		{
			// Only as many logos as there are slots. An empty product list gives an empty array,
			// which show refuses.
			Bitmap[] logos = new Bitmap[Math.min(mProducts.size(), IMAGES.length)];
			for (int i = 0; i < logos.length; i++)
				logos[i] = BitmapLoader.loadFromResource(mActivity, mProducts.get(i)[1]);
			// Assigned only after every logo has loaded. A failed load leaves mLogos null, show
			// returns false, and the listener hears nothing.
			mLogos = logos;
			
			if (mListener != null)
				mListener.dialogPrepared();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Shows the prepared list; must be called on the UI thread.
	 * @return false when the list could not be shown
	 */
	public boolean show()
	{
		// Not prepared, prepare failed, or no products: there is nothing to show.
		if (mLogos == null || mLogos.length == 0)
			return false;
		
		try
		{
			final Dialog dialog = new Dialog(mActivity, R.style.ProductListTheme);
			dialog.setContentView(R.layout.product_listing);
			((TextView) dialog.findViewById(R.id.productList_title)).setText(mTitle);
			
			for (int i = 0; i < IMAGES.length; i++)
			{
				ImageView image = (ImageView) dialog.findViewById(IMAGES[i]);
				TextView title = (TextView) dialog.findViewById(TITLES[i]);
				// mLogos.length is the number of products shown, at most nine.
				if (i < mLogos.length)
				{
					// Each slot's listener holds its own link, and the image and title open the
					// same one.
					final String link = mProducts.get(i)[2];
					View.OnClickListener openMarket = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// With no app to handle the link, startActivity throws and the
								// click does nothing.
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
							}
							catch (Exception e)
							{
							}
						}
					};
					image.setImageBitmap(mLogos[i]);
					image.setOnClickListener(openMarket);
					title.setText(mProducts.get(i)[0]);
					title.setOnClickListener(openMarket);
				}
				else
				{
					// Unused slots are removed from the layout rather than left blank.
					image.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
				}
			}
			
			dialog.findViewById(R.id.productList_continueButton).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			// Back and cancel dismiss too, so the listener hears of every close here, once
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface d)
				{
					if (mListener != null)
						mListener.dialogClosed();
				}
			});
			dialog.show();
			return true;
		}
		catch (Exception e)
		{
			// A list that never showed is never dismissed, so dialogClosed does not come.
			return false;
		}
	}
}
