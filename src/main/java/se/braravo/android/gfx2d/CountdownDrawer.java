/*
 * Draws a text label with a whole-second countdown number centered beneath it. Calling update with
 * each frame's elapsed time lowers the countdown, and isFinished turns true once the countdown
 * drops below zero.
 */
package se.braravo.android.gfx2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class CountdownDrawer {
	private Paint mFont = new Paint();
	private float mFontSize;
	private double mCountdown = 0;
	private String mText;
	private float mX, mY;
	public CountdownDrawer(float x, float y, int countdown, String text, float textSize, int color) {
		mX = x;
		mY = y;
		mCountdown  = countdown;
		mText = text;
				
		Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		mFont.setColor(color);
		mFont.setTypeface(typeface);
		mFont.setTextSize(textSize);
		mFont.setTextAlign(Paint.Align.CENTER);
		mFont.setAntiAlias(true);
		mFont.setSubpixelText(true);
    mFont.setShadowLayer(2, 0, 0, 0xff888888);
    // The line height, from ascent to descent; draw places the number two line heights below the
    // label.
    mFontSize = mFont.descent() - mFont.ascent();		
	}
	
	  public void draw(Canvas c) {
			// The cast truncates toward zero, so 2.4 shows as 3 and 0.3 shows as 1.
			int secondsLeft = 1 + (int)mCountdown; // +1 to start with '3' instead of '2'

			c.drawText(mText, mX, mY, mFont);
			c.drawText(""+secondsLeft, mX, mY + mFontSize * 2, mFont);
	  }
	  
	  public void update(double delta) {
      mCountdown -= delta;
	  }

	  public boolean isFinished() {
	  	return mCountdown < 0;
	  }
}
