/*
 * Callback run when the consent step ends, shown or skipped.
 */
package se.braravo.android.version;

public interface ConsentListener {
	public void onFinished();
}
