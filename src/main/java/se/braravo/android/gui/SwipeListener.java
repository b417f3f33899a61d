/*
 * Four directional callbacks fired by the swipe detector for a recognized swipe.
 */
package se.braravo.android.gui;

public interface SwipeListener {
	public void onSwipeRight();
	public void onSwipeLeft();
	public void onSwipeDown();
	public void onSwipeUp();
}
