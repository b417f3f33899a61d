/*
 * Loads a drawable resource by name into a Bitmap for pixel-exact use. Decoding skips density
 * scaling and dithering, and the result is marked DENSITY_NONE so later drawing does not rescale
 * it either. The three variants differ only in pixel format and in whether the decoded image is
 * then scaled to a given size. A name that resolves to no drawable gives null.
 */
package se.braravo.android.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

public class BitmapLoader
{
	/**
	 * Decodes in ARGB_8888, so alpha is kept.
	 */
	public static Bitmap loadFromResource( Context context, String name )
	{
		Bitmap result = null;
		// getIdentifier returns 0 when no drawable of that name exists in the app package, and the
		// check below turns that into a null result.
		int id = context.getResources().getIdentifier( name, "drawable", context.getPackageName() );
		
		if ( id > 0 )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			result = BitmapFactory.decodeResource( context.getResources(), id, options );
			// If decoding yields null, the bitmap is taken from the drawable instead; a drawable
			// that is not a BitmapDrawable makes the cast throw ClassCastException.
			if ( result == null )
			{
				result = ((BitmapDrawable)(context.getResources().getDrawable( id ))).getBitmap();
			}
			
			result.setDensity( Bitmap.DENSITY_NONE );
		}
		
		return result;
	}
	
	/**
	 * Same as the two-argument loader, but the caller picks the pixel format.
	 */
	public static Bitmap loadFromResource( Context context, String name, Bitmap.Config config )
	{
		Bitmap result = null;
		int id = context.getResources().getIdentifier( name, "drawable", context.getPackageName() );
		
		if ( id > 0 )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inDither = false;
			options.inPreferredConfig = config;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			result = BitmapFactory.decodeResource( context.getResources(), id, options );
			if ( result == null )
			{
				result = ((BitmapDrawable)(context.getResources().getDrawable( id ))).getBitmap();
			}
			
			result.setDensity( Bitmap.DENSITY_NONE );
		}
		
		return result;
	}
	
	/**
	 * Decodes as RGB_565, which has no alpha, then scales to size.x by size.y without filtering.
	 */
	public static Bitmap loadFromResourceLow( Context context, String name, Point size )
	{
		Bitmap tmp;
		Bitmap result = null;
		int id = context.getResources().getIdentifier( name, "drawable", context.getPackageName() );
		
		if ( id > 0 )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			tmp = BitmapFactory.decodeResource( context.getResources(), id, options );
			if ( tmp == null )
			{
				tmp = ((BitmapDrawable)(context.getResources().getDrawable( id ))).getBitmap();
			}
			tmp.setDensity( Bitmap.DENSITY_NONE );
			
			result = Bitmap.createScaledBitmap( tmp, size.x, size.y, false );
			// The decoded copy is recycled once scaled, so only the scaled bitmap stays alive; at
			// the same size the scaled bitmap is the decoded one and is kept.
			if ( result != tmp )
			{
				tmp.recycle();
			}
			
			System.gc();
		}

		return result;
	}
}
