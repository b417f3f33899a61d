package se.braravo.fiveinline.game;

import android.graphics.Canvas;

/**
 * Drawable item that reports when it is done, so it can be removed.
 */
public interface GameDrawable {
	/** Draw method */
	public void draw(Canvas canvas); 
	
	/** @return true if finished */
	public boolean isFinished();
}
