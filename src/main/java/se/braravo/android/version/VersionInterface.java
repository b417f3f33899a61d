/*
 * Hooks for the host app: per-step update work, then check completion.
 */
package se.braravo.android.version;

public interface VersionInterface {
	public void versionOK();
	public void applyUpdates(int fromVersion, int toVersion);
}
