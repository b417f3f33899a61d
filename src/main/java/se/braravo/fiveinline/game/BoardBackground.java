package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

public class BoardBackground {

	/** Background image */
	private Bitmap mBoardBackground;
	
	/** Vertical and horizontal borders */
	private float mBordersX[] = new float[2];
	private float mBordersY[] = new float[2];
	
	/**
	 * Minus one means no board loaded; the border factor getters return zero for it.
	 */
	private int mBoardId = -1;
	
	/**
	 * Loads background for board with specified id.
	 */
	public void load(Context context, PointF dimension, int boardId) {
		// The id must be set before setSize, which looks up the border factors by that id.
		mBoardBackground = BoardBackgroundBuilder.createBackground(context, dimension, boardId);
		mBoardId = boardId;
		setSize(dimension.x, dimension.y);
	}
	
	/**
	 * Reloads board if the board id is new.
	 * return true if board was reloaded, otherwise false
	 */
	public boolean reloadBoard(Context context, PointF dimension, int boardId) {
		// Only the id is compared, so a changed dimension with the same id does not rebuild the
		// bitmap.
		if( mBoardId != boardId ) {
			load(context, dimension, boardId);
			return true;
		}
		return false;
	}
	
	/**
	 * Sets board borders from dimensions.
	 */
	public void setSize(float x, float y) {
		// Each border is a fraction of the size, e.g. a factor of 0.1 on a 600 wide view gives 60.
		mBordersX[0] = BoardBackgroundBuilder.getLeftBorderFactor(mBoardId) * x;
		mBordersX[1] = BoardBackgroundBuilder.getRightBorderFactor(mBoardId) * x;
		mBordersY[0] = BoardBackgroundBuilder.getTopBorderFactor(mBoardId) * y;
		mBordersY[1] = BoardBackgroundBuilder.getBottomBorderFactor(mBoardId) * y;
	}
	
	/**
	 * Returns the total border width (x axis), left plus right.
	 */
	public float getBorderWidthX() {
		return mBordersX[0] + mBordersX[1];
	}
	
	/**
	 * Returns the total border height (y axis), top plus bottom.
	 */
	public float getBorderWidthY() {
		return mBordersY[0] + mBordersY[1];
	}
	
	/**
	 * Returns the position (x axis) where the left border ends and the board begins.
	 */
	public float getLeftBorder() {
		return mBordersX[0];
	}
	
	/**
	 * Returns the position (y axis) where the top border ends and the board begins.
	 */
	public float getTopBorder() {
		return mBordersY[0];
	}
	
	/**
	 * Draws background view.
	 */
	public void draw(Canvas canvas, RectF rect) {
		if( mBoardBackground != null )
			canvas.drawBitmap(mBoardBackground, null, rect, null);
	}	
}
