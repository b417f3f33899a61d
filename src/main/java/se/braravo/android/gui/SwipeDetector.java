/*
 * Touch listener that turns a press and release into a swipe in one of four directions. On press
 * it stores the position and the time in seconds; on release it computes displacement and
 * velocity, picks the dominant axis, and calls the listener only when both distance and speed pass
 * their thresholds.
 */
package se.braravo.android.gui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

	private float mStartX;
	private float mStartY;
	private double mStartTime;
	private float mMinSwipeX;
	private float mMinSwipeY;
	private float mMinSwipeVelocity;
	
	private SwipeListener mSwipeListener;
	
	public SwipeDetector(Activity activity, SwipeListener listener ) {
		mSwipeListener = listener;
		// In pixels per second, since positions are pixels and times are seconds.
		mMinSwipeVelocity = 200;

		// Calculate percentage of screen as minimum swipe distance.
		DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The threshold is 15% of the smaller screen side: 1080x1920 gives 162 and 288, so both
        // axes use 162 pixels.
        mMinSwipeX = metrics.widthPixels * 0.15f;
        mMinSwipeY = metrics.heightPixels * 0.15f;
        
        // Use the smaller of width and height as the criteria
        mMinSwipeX = Math.min(mMinSwipeX, mMinSwipeY);
        mMinSwipeY = mMinSwipeX;
	}
		

	@Override
	public boolean onTouch(View view, MotionEvent event) {		
		if ( mSwipeListener != null ) {
			if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				mStartX = event.getX();
				mStartY = event.getY();
				mStartTime = 0.001 * System.currentTimeMillis();
				// Returning true claims the gesture so the release event is delivered to this
				// listener later.
				return true;
			}
			else if ( event.getAction() == MotionEvent.ACTION_UP ) {
				double timeDiff = 0.001 * System.currentTimeMillis() - mStartTime;
				// Skips releases within about a millisecond of the press to avoid dividing by a
				// near-zero duration.
				if ( timeDiff > 0.001f ) {
					float dx = event.getX() - mStartX;
					float dy = event.getY() - mStartY;
					float vx = dx / (float) timeDiff;
					float vy = dy / (float) timeDiff;
					// Equal horizontal and vertical distances fall to the vertical branch.
					// Example: dx = -300, dy = 40 over 0.5 s gives vx = -600, so with a 162-pixel
					// minimum this is a left swipe.
					if ( Math.abs(dx) > Math.abs(dy)) {
						if ( Math.abs(dx) > mMinSwipeX && Math.abs(vx) > mMinSwipeVelocity) {
							// Swipe in x-direction
							if ( dx > 0 ) {
								// Swipe right
								mSwipeListener.onSwipeRight();
							}
							else {
								// Swipe left
								mSwipeListener.onSwipeLeft();
							}
						}
					}
					else {
						if ( Math.abs(dy) > mMinSwipeY && Math.abs(vy) > mMinSwipeVelocity) {
							// Swipe in y-direction
							if ( dy > 0 ) {
								// Swipe down
								mSwipeListener.onSwipeDown();
							}
							else {
								// Swipe up
								mSwipeListener.onSwipeUp();
							}
						}
					}				
				}
				
			}
		}
		// Reached for every event except a press with a listener set, including the release.
		return false;
	}
}
