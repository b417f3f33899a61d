/*
 * Draws one line of anti-aliased sans-serif text with a soft gray shadow at a fixed point. setText
 * swaps the string used by the following draws.
 */
package se.braravo.android.gfx2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextDrawer {
  private Paint mFont = new Paint();
  private float mX, mY;
  private String mText;

  public TextDrawer(float x, float y, String text, float size, int color) {
    mX = x;
    mY = y;
    mText = text;

    Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    mFont.setColor(color);
    mFont.setTypeface(typeface);
    mFont.setTextSize(size);
    // With center alignment, mX is the horizontal center of the text and mY is its baseline.
    mFont.setTextAlign(Paint.Align.CENTER);
    mFont.setAntiAlias(true);
    mFont.setSubpixelText(true);
    // A radius of 2 with no offset gives a glow around the glyphs.
    mFont.setShadowLayer(2, 0, 0, 0xff888888);
  }
  
  public void setText(String text) {
    mText = text;
  }

  public void draw(Canvas c) {
    c.drawText(mText, mX, mY, mFont);
  }
}
