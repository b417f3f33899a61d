/*
 * Loads disc images from named resources through BitmapLoader, either as one bitmap scaled to a
 * requested disc size or as an ImageMatrix of frames cut at that size. Each loader recycles the
 * decoded source after use and requests garbage collection. reverseAnimations decodes nothing; it
 * rebuilds an existing matrix in a new frame order.
 */
package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import se.braravo.android.gfx.BitmapLoader;
import se.braravo.android.gfx.ImageMatrix;

public class DiscImageDecoder {

	public static ImageMatrix decodeWhiteAnimations(Context context, Point disc_size) {
		Bitmap decoded = BitmapLoader.loadFromResource(context, "reversi_anim");
		ImageMatrix anim = ImageMatrix.fromBitmap(decoded, 10, 8, disc_size.x, disc_size.y);
		decoded.recycle();
		System.gc();
		return anim;
	}
	
	/**
	 * Reverses animations both horizontally and vertically.
	 */
	public static ImageMatrix reverseAnimations(ImageMatrix anims) {
		Point white_size = anims.getImageCount();
		ImageMatrix ret_white = new ImageMatrix(white_size.x, white_size.y);
		
		// Copy all animations in reverse order horizontally and vertically
		int rowOrder[] = new int[] { 4, 5, 6, 7, 0, 1, 2, 3}; 
		// Row y takes source row rowOrder[y], which swaps the first four rows with the last four
		// (row 0 reads row 4, row 4 reads row 0). Each row's columns are added last to first.
		// rowOrder has eight entries, so the matrix may have at most eight rows.
		for( int y = 0; y < white_size.y; ++y ) {
			for( int x = white_size.x - 1; x >= 0; --x ) {
				ret_white.addImage(anims.getImage(x, rowOrder[y]));
			}
		}
		
		return ret_white;
	}
	
	public static Bitmap decodeWhiteFixed(Context context, Point disc_size) {
		Bitmap decoded = BitmapLoader.loadFromResource(context, "reversi_white");
		// The copy keeps the decoded pixel config, and the null source rect scales the whole image
		// into disc_size.
		Bitmap ret = Bitmap.createBitmap(disc_size.x, disc_size.y, decoded.getConfig());
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(decoded, null, new Rect(0,0,disc_size.x,disc_size.y), null);	
		decoded.recycle();
		System.gc();
		return ret;
	}
	
	public static Bitmap decodeBlackFixed(Context context, Point disc_size) {
		Bitmap decoded = BitmapLoader.loadFromResource(context, "reversi_black");
		Bitmap ret = Bitmap.createBitmap(disc_size.x, disc_size.y, decoded.getConfig());
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(decoded, null, new Rect(0,0,disc_size.x,disc_size.y), null);					
		decoded.recycle();
		System.gc();
		return ret;
	}

}
