package se.braravo.fiveinline.game;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/** Thing with area */
public abstract class GameElement {
	// Rectangle area
	private RectF mArea = new RectF(0, 0, 1.0f, 1.0f);

	/** @return true when point inside element */
	public final boolean inside(float x, float y) {
		return mArea.contains(x,y);
	}

	/** Get area */
	public final RectF getArea() {
		return mArea;
	}

	/** Set size, keeping the center */
	public void setSize(float width, float height) {
		// Resizes around the current center; called before any position is set, it centers on
		// (0.5, 0.5) from the default unit area.
		float cx = mArea.centerX();
		float cy = mArea.centerY();
		mArea.left = cx - 0.5f*width;
		mArea.right = cx + 0.5f*width;
		mArea.top = cy - 0.5f*height;
		mArea.bottom = cy + 0.5f*height;
		// Every size or position change re-lays out sub-elements, so subclasses must be able to
		// run layout with any area.
		layout();
	}
	
	/**
	 * Set width
	 * @param w new width
	 */
	public void setWidth(float w) {
		setSize(w, getHeight());
	}

	/**
	 * Set height
	 * @param h new height
	 */
	public void setHeight(float h) {
		setSize(getWidth(), h);
	}

	/** Set position without changing size */
	public void setPosition(float x, float y) {
		float w = mArea.width();
		float h = mArea.height();
		// Moves the top-left corner to (x, y), unlike setSize which keeps the center.
		mArea.left = x;
		mArea.right = x+w;
		mArea.top = y;
		mArea.bottom = y+h;
		layout();
	}
	
	/** Layout sub-elements */
	protected abstract void layout();

	/**
	 * Draw element
	 * @param canvas Canvas to draw on
	 */
	public abstract void draw(Canvas canvas);

	/** @return width */
	public final float getWidth() {
		return mArea.width();
	}

	/** @return height */
	public final float getHeight() {
		return mArea.height();
	}

	/** @return size */
	public final PointF getSize() {
		return new PointF(mArea.width(), mArea.height());
	}
}
