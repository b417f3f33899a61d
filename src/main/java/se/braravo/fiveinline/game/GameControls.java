package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import se.braravo.android.gfx.BitmapLoader;
import se.braravo.android.gfx.ImageMatrix;
import se.braravo.fiveinline.R;

/** In game controls */
public class GameControls extends GameElement {
	// Paint
    private Paint mPaint = new Paint();
	/**
	 * Controls height is this fraction of width, e.g. width 500 gives height 100.
	 */
	private float mHeightFactor = 0.20f;

	// Buttons
	private GameButton mUndoButton;

    // Current game controller
    private GameController mGameController;
    
	/**
	 * Constructor
	 * @param context context used to load resources
	 */
	public GameControls(Context context) {
		super();
		
        // Set up paint
        mPaint.setColor(Color.DKGRAY);

        // Create buttons
		Bitmap undoImg = BitmapLoader.loadFromResource(context, "gui_undo");
		// The undo image holds three frames in a 3x1 grid for normal, clicked and disabled states.
		ImageMatrix undoImgMatrix = ImageMatrix.fromBitmap(undoImg, 3, 1);
        // Undo starts disabled until enableUndo is called.
        mUndoButton = new GameButton(context, 
        		            context.getString(R.string.ingame_undo), 
        		            undoImgMatrix, true, false);        
	}
	
	/** Set game controller */
	public void setGameController(GameController gameController) {
		mGameController = gameController;
	}
	
	/** Set width of this element. Keeps height ratio */
	@Override
	public void setWidth(float width) {
		setSize(width, width*mHeightFactor);
	}

	@Override
	public void draw(Canvas canvas) {
		// Draw buttons
		mUndoButton.draw(canvas);
	}

	@Override
	protected void layout() {
		RectF area = getArea();
      	// Set button positions
        float x = area.left;
        float y = area.top+10;
		// Width is a third of the area after margins; the button takes the third slot, two widths
		// plus gaps in from the left.
		float btnWidth = 0.33f * (getArea().width() - 20); 
        float btnHeight = area.height()-10;
        // setPosition keeps the button's old size, so setSize afterwards recenters it on that
        // position's center.
        mUndoButton.setPosition(x+2*(10+btnWidth), y);
        mUndoButton.setSize(btnWidth, btnHeight);
	}

	/** Handle touch event */
	public boolean handleClick(float x, float y) {
		if (mGameController!=null) {
			// A click inside the button is consumed even when disabled, so it does not fall
			// through to other handlers.
			if (mUndoButton.inside(x, y)) {
				if (mUndoButton.isEnabled()) {
					mGameController.undoGameAction();
					mUndoButton.setClicked(false);
				}
				return true;
			}
			// A release outside cancels any pressed look set in handleTouchDown.
			mUndoButton.setClicked(false);
		}
		return false;
	}

	/** Handle touch event */
	public void handleTouchDown(float x, float y) {
		if (mGameController!=null) {
			if (mUndoButton.inside(x, y)) {
				if (mUndoButton.isEnabled()) {
					mUndoButton.setClicked(true);
				}
			} else {
				mUndoButton.setClicked(false);
			}
		}
	}
	
	/** Enable undo button */
	public void enableUndo() {
		mUndoButton.setEnabled(true);
	}

	/** Disable undo button */
	public void disableUndo() {
		mUndoButton.setEnabled(false);
	}

}
