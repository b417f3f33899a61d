/*
 * Holds no state; the constructor takes a Context and ignores it.
 */
package se.braravo.fiveinline.game;

import android.content.Context;

public class ActivePlayerInformation {
	
	/**
	 * Constructor.
	 */
	public ActivePlayerInformation(Context context) {
	}
	
}
