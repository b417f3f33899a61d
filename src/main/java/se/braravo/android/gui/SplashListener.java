/*
 * Callbacks reporting when the splash animation starts and when it ends.
 */
package se.braravo.android.gui;

public interface SplashListener {

	public void onSplashStarted();
	public void onSplashEnded();
}
