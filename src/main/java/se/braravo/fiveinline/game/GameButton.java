/*
 * Draws a button as a background drawable, an optional three-frame image and an optional text
 * label to the image's right. The constructor loads the background and font; layout() fits the
 * image square into the area set through GameElement. draw() picks the background state and image
 * frame from the enabled and clicked flags. The setters only change those flags, so the change
 * shows on the next draw.
 */
package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import se.braravo.android.gfx.ImageMatrix;
import se.braravo.fiveinline.R;

/** Custom game button */
public class GameButton extends GameElement {
	// Button text
    private String mText;

    // Images
	private RectF mImageRect = new RectF();
	/**
	 * Frame 0 is drawn when enabled and not clicked, 1 when enabled and clicked, and 2 when
	 * disabled.
	 */
	private ImageMatrix mImageMatrix;
    private Paint mBitmapPaint = new Paint();
    
    // Button background 
    private Drawable mButtonBackground;
    
    // Text
    private Paint mFont; 
    /**
     * Half the font's ascent minus its descent; it is added to the area's centerY to set the text
     * baseline.
     */
    private float mTextOffset;
    
    // State
    private boolean mClickStyle = true;
    /**
     * Shown only while enabled; a disabled button draws as disabled whatever this flag holds.
     */
    private boolean mClicked = false;
    private boolean mEnabled = false;
   
	/**
	 * Constructor
	 * @param context
	 * @param text button text, may be null
	 * @param imageMatrix button images (normal, clicked, disabled), may be null
	 * @param clickStyle click style
	 * @param enabled initial enabled state
	 */
	public GameButton(Context context, String text, ImageMatrix imageMatrix, boolean clickStyle, boolean enabled) {
		super();
		
		// Create element parts
		mText = text;
		// An empty string replaces null, so the length checks in draw and layout need no null
		// test.
		if (mText==null)
			mText = "";
		mImageMatrix = imageMatrix;
		mClickStyle = clickStyle;
		mEnabled = enabled;
		
        // Set up the paint for use with our Bitmap
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);

        // Get button image
        mButtonBackground = context.getResources().getDrawable(R.drawable.game_button);

        // Load fonts 
        mFont = new Paint();
        mFont.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        mFont.setTextAlign(Paint.Align.LEFT);
        mFont.setAntiAlias(true);
        mFont.setColor(Color.rgb(100, 100, 20));
        mFont.setTextSize(context
        		.getResources()
        		.getDimensionPixelSize(R.dimen.game_controls_button_textsize));
        // ascent() is negative, so ascent -20 with descent 5 gives 15 and an offset of 7.5.
        final float fontHeight = -mFont.ascent()-mFont.descent();
        mTextOffset = fontHeight * 0.5f;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF area = getArea();
		mButtonBackground.setBounds((int)area.left, (int)area.top, 
				(int)area.right, (int)area.bottom);
		
		if (mEnabled) {
			if (!mClicked) {
				// A negated attribute id means the state must be absent, so this matches the
				// enabled, unpressed item of the drawable.
				mButtonBackground.setState(new int[] { 
						android.R.attr.state_enabled, 
						-android.R.attr.state_pressed});
			} else {
		        mButtonBackground.setState(new int[] {
		        		android.R.attr.state_enabled,
		        		android.R.attr.state_pressed});
			}
		} else {
	        mButtonBackground.setState(new int[] {
	        		-android.R.attr.state_enabled,
	        		-android.R.attr.state_pressed});
		}
		
        mButtonBackground.draw(canvas);

		if (mImageMatrix!=null) { 
	        Bitmap img = null; 
	        if (mEnabled) {
	        	if (!mClicked) {
	        		img = mImageMatrix.getImage(0);
	        	} else {
	        		img = mImageMatrix.getImage(1);
	        	}
	        } else {
	        	img = mImageMatrix.getImage(2);
	        }
	        if (img!=null)
	        	canvas.drawBitmap(img, null, mImageRect, mBitmapPaint);
		}
        
        // The text starts at the image's right edge, so layout must run before draw for it to sit
        // beside the image.
        if (mText.length()>0)
        	canvas.drawText(mText, mImageRect.right, area.centerY()+mTextOffset, mFont);
	}
	
	@Override
	protected void layout() {
		RectF area = getArea();
		float width = area.width(); 
		float height = area.height();

      	// Compute positions for image
        float size = Math.min(width, height)-14;
      	// Example: a 100x60 area gives size 46, x_off 27 and y_off 7.
      	float x_off = (width-size)*0.5f;
      	float y_off = (height-size)*0.5f;
		if (mText.length()==0) {
			// Just center image
	      	mImageRect.set(area.left+x_off, area.top+y_off, 
	      			area.left+x_off+size, area.top+y_off+size);
		} else {
			// Center image + text
			float text_width = mFont.measureText(mText);
			text_width += size;
			// This re-centres image and text together; width 200, size 46 and text 80 gives x_off
			// 37.
			x_off = (area.width() - text_width)*0.5f;
	      	mImageRect.set(area.left+x_off, area.top+y_off, 
	      			area.left+x_off+size, area.top+y_off+size);
		}
	}

	/**
	 * Nothing is redrawn here.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setClicked(boolean clicked) {
		mClicked = clicked;
	}
	
	public boolean isClicked() {
		return mClicked;
	}
	
	public boolean isEnabled() {
		return mEnabled;
	}

}
