/*
 * Draws a white full-screen rectangle whose alpha rises to 255 and then falls back to 0, each half
 * taking half of flashTime. Callers call update and draw each frame, then use isFullyBlended to
 * catch the peak and isFinished to catch the end. reset starts the flash over.
 */
package se.braravo.android.gfx2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FlashBlender {
	private boolean mBlendIn = true;
	private int mAlpha;
	private float mSizeX, mSizeY;
	private double mHalfFlashTime;
	private Paint mPaint = new Paint();
	public FlashBlender(float sizeX, float sizeY, double flashTime) {
		mSizeX = sizeX;
		mSizeY = sizeY;
		mHalfFlashTime = flashTime * 0.5;

		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(0);
	}
	
	public void reset() {
		mBlendIn = true;
		mAlpha = 0;
	}
	
	public void update(double delta) {
		// The alpha step is scaled to the half duration: with flashTime 0.5 (half 0.25) and delta
		// 0.05, diff is 51.
		int diff = (int)(255*delta/mHalfFlashTime);
		if(mBlendIn) {
			mAlpha += diff;
			// An overshoot is clamped to 255 and turns the direction to fading out, which happens
			// only once until reset.
			if(mAlpha > 255) {
				mAlpha = 255;
				mBlendIn = false;				
			}
		} else {
			mAlpha -= diff;
			if(mAlpha < 0) mAlpha = 0;
		}
	}
	
	public void draw(Canvas c) {
		mPaint.setAlpha(mAlpha);
		c.drawRect(0, 0, mSizeX, mSizeY, mPaint);		
	}
	
	public boolean isFinished() {
		return !mBlendIn && mAlpha == 0;
	}
	public boolean isFullyBlended() {
		return mAlpha == 255;
	}
}
