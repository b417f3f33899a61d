package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import se.braravo.android.gfx.BitmapLoader;

/**
 * Class for loading and drawing the screen background.
 *
 *
 */
public class ScreenBackground
{
	private RectF mScreenRect = new RectF();
	private Bitmap mBitmap = null;
	private Paint mPaint = new Paint();
	private Context mContext;

	/**
	 * Create a background image that will fill the screen.
	 * @param context Context used to load the image.
	 */
	public ScreenBackground(Context context)
	{
		mContext = context;
	}

	/**
	 * Resize and reload background image.
	 *
	 * @param totalScreenSize Full screen size (not only the game surface view).
	 */
	public void reload(Point totalScreenSize)
	{
		// The rect covers the whole screen, so the bitmap is stretched to it whatever its aspect
		// ratio.
		mScreenRect.set(0, 0, totalScreenSize.x, totalScreenSize.y);
		// The image is loaded again on every call, even if the size has not changed.
		mBitmap = BitmapLoader.loadFromResource(mContext, "background");
	}

	public void draw(Canvas canvas)
	{
		// Before the first reload(), or if loading gave null, nothing is drawn.
		if (mBitmap != null)
		{
			canvas.drawBitmap(mBitmap, null, mScreenRect, mPaint);
		}
	}




}
