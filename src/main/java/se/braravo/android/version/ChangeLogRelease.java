/*
 * Holds one release's version name, code, date and auto-show flag, plus the change texts the
 * loader appends in document order.
 */
package se.braravo.android.version;

import java.util.ArrayList;

/**
 * Container class for a single release with change-items, and release/version information
 */
public class ChangeLogRelease {
	
	public String versionName;
	public int versionCode;
	public String versionDate;
	public ArrayList<String> changes;
	/**
	 * The constructor always overwrites this default with its argument.
	 */
	public boolean autoShow = false;
	
	public ChangeLogRelease(String versionName, int versionCode, String versionDate, boolean autoShow) {
		changes = new ArrayList<String>();
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.versionDate = versionDate;
		this.autoShow = autoShow;
	}
}
