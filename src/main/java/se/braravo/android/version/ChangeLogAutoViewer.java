/*
 * Decides whether the change log shows for the current version. Every path ends in the callback's
 * versionOK: directly when loading fails or auto-show is off, or through onChangeLogClosed once
 * the dialog ends.
 */
package se.braravo.android.version;

import android.app.Activity;

public class ChangeLogAutoViewer
	implements ChangeLogListener
{
	private Activity mActivity;
	private VersionInterface mVersionCallback;
	private String mCurrentVersionName;
	
	public ChangeLogAutoViewer(Activity parent, VersionInterface versionCallback, String version) {
		mActivity = parent;
		mVersionCallback = versionCallback;
		mCurrentVersionName = version;
	}
	
	public void run() {
		ChangeLogViewer viewer = new ChangeLogViewer(mActivity, this);
		
		if (viewer.loadChangeLog()) {
			if (viewer.shouldAutoShow(mCurrentVersionName)) {
				viewer.showChangeLog();
			}
			else {
				mVersionCallback.versionOK();
			}
		}
		else {
			mVersionCallback.versionOK();
		}
	}

	@Override
	public void onChangeLogClosed() {
		// The viewer also calls this when building the dialog throws, so versionOK still follows.
		mVersionCallback.versionOK();
	}
}
