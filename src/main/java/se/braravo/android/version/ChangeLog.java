/*
 * Holds parsed releases, newest first as read; auto-show is decided by the first release only, and
 * only when its name matches exactly.
 */
package se.braravo.android.version;

import java.util.ArrayList;

public class ChangeLog {
	
	public ArrayList<ChangeLogRelease> items;
	
	public ChangeLog() {
		items = new ArrayList<ChangeLogRelease>();
	}
	
	public boolean autoShowVersion(String version) {
		if (items.size() > 0 && items.get(0).versionName.equals(version)) {
			return items.get(0).autoShow;
		}
		return false;
	}
}
