package se.braravo.fiveinline;

import android.content.Context;
import android.graphics.Point;

import se.braravo.android.game.GameEngine;
import se.braravo.android.game.GameViewer2D;

/**
 * The GameEngine2D class which has to be extended by classes implementing the GameViewer implementation
 * 
 *
 */
public abstract class GameEngine2D extends GameEngine implements GameViewer2D
{
	/**
	 * Starts at 1x1 so the first real resize differs, triggering layout and asset loading.
	 */
	protected Point mScreenSize = new Point(1, 1);
	
	public GameEngine2D(Context context, int numSoundStreams, boolean useAccelerometer) {
		super(context, numSoundStreams, useAccelerometer);
	}

	@Override
	public void resize(Point newScreenSize) {
		// update layout and assets if the window size has changed
		if (newScreenSize.x != mScreenSize.x || newScreenSize.y != mScreenSize.y)
		{
			mScreenSize.set(newScreenSize.x, newScreenSize.y);
			layout();
			reloadAssets();
		}
		// Called even when the size is unchanged, since the activity uses this event to begin
		// startup.
		setGameViewChanged();
	}
	
	/**
	 * Called when the dimensions of the screen have changed
	 */
	protected abstract void layout();
	
	/**
	 * Called to reload assets after the dimensions of the screen have changed
	 */
	protected abstract void reloadAssets();
}
