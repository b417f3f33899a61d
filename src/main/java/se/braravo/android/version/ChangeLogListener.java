/*
 * Callback the change-log viewer runs when its dialog ends or is skipped.
 */
package se.braravo.android.version;

public interface ChangeLogListener {
	public void onChangeLogClosed();
}
