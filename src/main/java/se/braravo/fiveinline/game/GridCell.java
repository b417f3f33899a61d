package se.braravo.fiveinline.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Represents a single cell in the grid.
 *
 *
 */
public class GridCell
{
	private DiscTextures mTextures;
	private RectF mArea = new RectF(0, 0, 1, 1);
	private int mOwningPlayer;
	private boolean mVisible = false;
	private int mTextureIndexX = 0;
	private int mTextureIndexY = 0;
	private float mDx = 0;
	private float mDy = 0;
	private Paint mPaint = new Paint();
	private Paint mHighlightPaint = new Paint();

	private int mGridX;
	private int mGridY;

	/**
	 * Constructor with position in grid specified.
	 * @param x
	 * @param y
	 */
	public GridCell(int x, int y, DiscAssignListener assignListener)
	{
		mGridX = x;
		mGridY = y;
		mHighlightPaint.setColor(Color.WHITE);
		mHighlightPaint.setAlpha(128);
		mHighlightPaint.setStyle(Paint.Style.STROKE);
		mHighlightPaint.setStrokeWidth(4.0f);
		// mOwningPlayer is still 0 here, so a new cell starts hidden until reset() or
		// setVisible(true).
		mVisible = mOwningPlayer > 0;
		mPaint.setAntiAlias(true);
	}

	/**
	 * Set textures used by this cell.
	 * @param textures
	 */
	public void setTextures(DiscTextures textures)
	{
		mTextures = textures;
	}

	/**
	 * Reset cell to default values.
	 * @param defaultPlayer	Player that owns this cell.
	 */
	public void reset(int defaultPlayer)
	{
		mOwningPlayer = defaultPlayer;
		// Only a positive owner makes the cell visible; owner 0 means an empty cell that draw()
		// skips.
		mVisible = mOwningPlayer > 0;
		mTextureIndexX = 0;
		mTextureIndexY = 0;
		mDx = 0;
		mDy = 0;
	}

	/**
	 * Set player that owns this cell.
	 * @param player	Player index, 1 or 2; other values are ignored.
	 */
	public void setOwningPlayer(int player)
	{
		// Values outside 1..2, including 0, leave the current owner unchanged, so this cannot
		// clear a cell; use reset(0) for that.
		if ((player > 0) && (player < 3))
		{
			mOwningPlayer = player;
		}
	}

	/**
	 * Set animation offset, the texture row used when drawing.
	 * @param offset	Texture row index.
	 */
	public void setAnimationOffset(int offset)
	{
		mTextureIndexY = offset;
	}

	/**
	 * Get number of animation steps used to flip the disc on this cell.
	 * @return	number_of_flipping_steps
	 */
	public int getNumAnimationSteps()
	{
		if (mTextures != null)
		{
			// Column 0 is the resting frame, so a row of N textures gives N-1 flip steps, e.g. 8
			// textures give 7 steps.
			return mTextures.getNumTexturesX() - 1;
		}
		return 0;
	}

	/**
	 * Step to next frame when flipping the disc.
	 * If the disc has been flipped the owner will be changed automatically.
	 * @return	true if flipping is not finished, false if it is.
	 */
	public boolean stepFlipAnimation()
	{
		if (mTextures != null)
		{
			mTextureIndexX++;
			// Passing the last column ends the flip: the index wraps to 0 and ownership swaps 1 to
			// 2 or anything else to 1.
			if (mTextureIndexX >= mTextures.getNumTexturesX())
			{
				int last_player = 1;
				if (mOwningPlayer == 1)
				{
					last_player = 2;
				}
				mTextureIndexX = 0;
				mOwningPlayer = last_player;
				return false;
			}
			return true;
		}
		// Without textures there is nothing to step, so the flip counts as already finished and
		// the owner stays as it is.
		return false;
	}

	/**
	 * Set position to use for this grid cell while drawing.
	 *
	 * This offset effectively translates the contents of the
	 * cell while drawing it.
	 *
	 * @param pos
	 */
	public void setPositionOffset(PointF pos)
	{
		mDx = pos.x;
		mDy = pos.y;
	}

	/**
	 * Get x position in grid.
	 * @return	Grid coordinate x.
	 */
	public int getX()
	{
		return mGridX;
	}

	/**
	 * Get y position in grid.
	 * @return	Grid coordinate y.
	 */
	public int getY()
	{
		return mGridY;
	}

	public void setArea(float x0, float y0, float x1, float y1)
	{
		mArea.set(x0, y0, x1, y1);
		// Highlight ring thickness follows the cell size, e.g. a 50 px wide cell gives a 5 px
		// stroke.
		mHighlightPaint.setStrokeWidth(mArea.width() * 0.1f);
	}

	public RectF getArea()
	{
		return mArea;
	}



	/**
	 * Render this grid cell.
	 * @param canvas
	 */
	public void draw(Canvas canvas, int alpha)
	{
		if (mTextures != null)
		{
			canvas.save();
			// The offset moves only the disc bitmap; drawHighlight() ignores it and always draws
			// at the resting area.
			canvas.translate(mDx, mDy);
			/* Texture owner 0 means nobody owns this disc */
			if ((mVisible) && (mTextures != null) && (mOwningPlayer > 0))
			{
				Bitmap bitmap = mTextures.getTexture(mOwningPlayer, mTextureIndexX, mTextureIndexY);
				if (bitmap != null)
				{
					canvas.drawBitmap(bitmap, null, mArea, mPaint);
				}
			}
			canvas.restore();
		}
	}

	/**
	 * Draw a highlight ring around this cell.
	 * 
	 * @param canvas
	 */
	public void drawHighlight(Canvas canvas)
	{
		// Radius 0.4 of the width plus half the stroke (0.05 of the width) reaches 0.45, keeping
		// the ring inside the cell.
		canvas.drawCircle(getArea().centerX(), getArea().centerY(), getArea().width() * 0.4f, mHighlightPaint);
	}

	/**
	 * Set whether this cell should be visible or not.
	 * @param value
	 */
	public void setVisible(boolean value)
	{
		mVisible = value;
	}


}
