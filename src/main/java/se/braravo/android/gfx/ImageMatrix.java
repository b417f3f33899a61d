/*
 * Cuts a sprite sheet into a grid of equal cells and stores them row by row, so the cell at column
 * x and row y sits at index y * countX + x. The sheet is expected to have a one-pixel line before,
 * between and after the cells on both axes. Each factory builds an empty matrix with the grid
 * count, then one extractImages call fills it by stepping past those lines. After that, cells can
 * be read, replaced in place, or appended up to the grid's capacity.
 */
package se.braravo.android.gfx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ImageMatrix
{
	private Vector< Bitmap >	mImages = new Vector< Bitmap >();
	private Point				mImageCount = new Point( 0, 0 );
	private Point				mImageSize = new Point( 0, 0 );


	public ImageMatrix( int x, int y )
	{
		mImageCount.set( x, y );
	}
	
	
	public static ImageMatrix fromBitmap( Bitmap bm, int x, int y )
	{
		ImageMatrix result = new ImageMatrix( x, y );
		result.extractImages( bm );
		return result;
	}
	
	
	public static ImageMatrix fromBitmap( Bitmap bm, int x, int y, float scale )
	{
		ImageMatrix result = new ImageMatrix( x, y );
		result.extractImages( bm, scale );
		return result;
	}
	
	
	public static ImageMatrix fromBitmap( Bitmap bm, int x, int y, int w, int h )
	{
		ImageMatrix result = new ImageMatrix( x, y );
		result.extractImages( bm, w, h );
		return result;
	}

	
	/**
	 * The stream is closed here. If decoding fails, the matrix keeps its grid count but holds no
	 * cells, so addImage can still fill it.
	 */
	public static ImageMatrix fromStream( InputStream stream, int x, int y )
	{
		ImageMatrix result = new ImageMatrix( x, y );
		Bitmap bm = null;
		
		try
		{	
			bm = BitmapFactory.decodeStream( stream );
			stream.close();
		}
		catch ( IOException e )
		{
			bm = null;
		}
		
		if ( bm != null )
		{
			result.extractImages( bm );
			bm.recycle();
		}
		
		return result;
	}
	
	
	protected void extractImages( Bitmap bm )
	{
		if ( bm != null )
		{
			Point stride = new Point();
			// Cell size is what remains after subtracting count + 1 separator lines, divided by
			// count: a 100-pixel-wide sheet with 3 columns gives (100 - 3 - 1) / 3 = 32, with
			// cells starting at 1, 34 and 67. A count of zero throws ArithmeticException.
			stride.x = (bm.getWidth() - mImageCount.x - 1) / mImageCount.x;
			stride.y = (bm.getHeight() - mImageCount.y - 1) / mImageCount.y;
			int top = 1;
			
			mImageSize = new Point();
			mImageSize.set( stride.x, stride.y );
			
			for ( int iY = 0; iY < mImageCount.y; ++iY )
			{
				int left = 1;
				
				for ( int iX = 0; iX < mImageCount.x; ++iX )
				{
					Bitmap bitmap = Bitmap.createBitmap( bm, left, top, stride.x, stride.y );
					mImages.add( bitmap );
					
					left += stride.x + 1;
				}
				
				top += stride.y + 1;
			}
		}
		else
		{
			// A null sheet empties the grid, which also leaves addImage no room.
			mImageCount.set( 0, 0 );
		}
	}


	protected void extractImages( Bitmap bm, float scale )
	{
		if ( bm != null )
		{
			Point stride = new Point();
			stride.x = (bm.getWidth() - mImageCount.x - 1) / mImageCount.x;
			stride.y = (bm.getHeight() - mImageCount.y - 1) / mImageCount.y;
			
			// Cells are resampled by the scale factor and truncated: a 32-pixel stride at 1.5
			// gives 48.
			int w = (int)(stride.x * scale);
			int h = (int)(stride.y * scale);
			
			int top = 1;
			
			mImageSize.set( w, h );
			Rect dstRect = new Rect( 0, 0, w, h );
			
			for ( int iY = 0; iY < mImageCount.y; ++iY )
			{
				int left = 1;
				
				for ( int iX = 0; iX < mImageCount.x; ++iX )
				{
					Bitmap bitmap = Bitmap.createBitmap( w, h, bm.getConfig() );
					
					Canvas canvas = new Canvas( bitmap );
					Rect srcRect = new Rect( left, top, left + stride.x, top + stride.y );
					canvas.drawBitmap( bm, srcRect, dstRect, null );
					
					mImages.add( bitmap );
					left += stride.x + 1;
				}
				
				top += stride.y + 1;
			}
		}
		else
		{
			mImageCount.set( 0, 0 );
		}
	}
	
	
	/**
	 * Same cutting as the scaled variant, but every cell is stretched to exactly w by h, whatever
	 * the stride.
	 */
	protected void extractImages( Bitmap bm, int w, int h )
	{
		if ( bm != null )
		{
			Point stride = new Point();
			stride.x = (bm.getWidth() - mImageCount.x - 1) / mImageCount.x;
			stride.y = (bm.getHeight() - mImageCount.y - 1) / mImageCount.y;
			
			int top = 1;
			mImageSize.set( w, h );
			Rect dstRect = new Rect( 0, 0, w, h );
			
			for ( int iY = 0; iY < mImageCount.y; ++iY )
			{
				int left = 1;
				
				for ( int iX = 0; iX < mImageCount.x; ++iX )
				{
					Bitmap bitmap = Bitmap.createBitmap( w, h, bm.getConfig() );
					
					Canvas canvas = new Canvas( bitmap );
					Rect srcRect = new Rect( left, top, left + stride.x, top + stride.y );
					canvas.drawBitmap( bm, srcRect, dstRect, null );
					
					mImages.add( bitmap );
					left += stride.x + 1;
				}
				
				top += stride.y + 1;
			}
		}
		else
		{
			mImageCount.set( 0, 0 );
		}
	}
	
	
	public Bitmap getImage( int x, int y )
	{
		// Only the flat index is bounds-checked, so an x past the row reads into the next row: in
		// a 3-wide grid, (4, 0) returns the cell at (1, 1).
		int index = y * mImageCount.x + x;
		if ( index >= 0 && index < mImages.size() )
		{
			return mImages.get( index );
		}
		
		return null;
	}
	
	
	public Bitmap getImage( int index )
	{
		if ( index >= 0 && index < mImages.size() )
		{
			return mImages.get( index );
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Replaces an existing cell only; a null bitmap or an index outside the filled list is
	 * ignored.
	 */
	public void putImage( Bitmap bitmap, int x, int y )
	{
		int index = y * mImageCount.x + x;
		if ( bitmap != null && index >= 0 && index < mImages.size() )
		{
			mImages.set( index, bitmap );
		}
	}
	
	
	public void putImage( Bitmap bitmap, int index )
	{
		if ( bitmap != null && index >= 0 && index < mImages.size() )
		{
			mImages.set( index, bitmap );
		}
	}
	
	
	public void addImage( Bitmap bitmap )
	{
		// Appends only while below capacity, and records the new bitmap's size as the cell size.
		if ( mImages.size() < mImageCount.x * mImageCount.y )
		{
			mImages.add( bitmap );
			mImageSize.set( bitmap.getWidth(), bitmap.getHeight() );
		}
	}
	
	
	/**
	 * Returns the internal Point, not a copy, so changing it changes this matrix.
	 */
	public Point getImageSize()
	{
		return mImageSize;
	}
	
	
	public Point getImageCount()
	{
		return mImageCount;
	}
	
	
	public int getImageCountX()
	{
		return mImageCount.x;
	}
	
	
	public int getImageCountY()
	{
		return mImageCount.y;
	}


	public int getNumImages()
	{
		return mImages.size();
	}
}
