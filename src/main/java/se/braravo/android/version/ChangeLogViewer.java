package se.braravo.android.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ChangeLogViewer {

	private Activity mActivity;
	private ChangeLogListener mCallbackInterface;
	private ChangeLog mChangeLog;
	
	/**
	 * Constructor
	 * @param parent Parent activity
	 * @param callbackInterface Callback interface for user defined actions
	 */
	public ChangeLogViewer(Activity parent, ChangeLogListener callbackInterface) {
		mActivity = parent;
		mCallbackInterface = callbackInterface;
	}
	
	/**
	 * Loads the change log from the assets folder
	 * @return true if a change log could be loaded successfully
	 */
	public boolean loadChangeLog() {
		InputStream localeChangeLog = null;
		InputStream changeLog = null;
		
		try {
			// Try to load a language specific change log/help if available
			try {
				String language = Locale.getDefault().getLanguage();
				// Looks up, for example, "changelog-sv.xml" for a Swedish locale before falling
				// back to the generic file.
				localeChangeLog = mActivity.getAssets().open("changelog-" + language + ".xml");
			}
			catch (Exception e1) {
			}
			
			// If no language-specific ChangeLog could be loaded, load the default
			if (localeChangeLog == null) {
				// An IOException here leaves changeLog null, and the loader then returns null.
				localeChangeLog = mActivity.getAssets().open("changelog.xml");
			}
			
			if (localeChangeLog != null) {
				changeLog = localeChangeLog;
			}
		}
		catch (IOException e2) {
		}
		
		// Parse the requested Change Log (if any)
		mChangeLog = ChangeLogLoader.loadChangeLogXMLStream(mActivity, changeLog);
		
		return mChangeLog != null;
	}
	
	/**
	 * Returns true if the current version should be automatically shown
	 * @param currentVersionName
	 * @return
	 */
	public boolean shouldAutoShow(String currentVersionName) {
		boolean result = false;
		
		// If available check for change log
		if (mChangeLog != null) {
			result = mChangeLog.autoShowVersion(currentVersionName); 
		}
		
		return result;
	}
	
	/**
	 * Shows the already loaded change-log dialog if available. If not, the callbackInterface -
	 * will be called immediately.
	 */
	public void showChangeLog() {
		// If available check for change log
		if (mChangeLog != null) {
			showDialog(mActivity, mCallbackInterface, mChangeLog);
		}
		else {
			// Keeps the contract that the listener is always called, even with no log.
			mCallbackInterface.onChangeLogClosed();
		}
	}
	
	/**
	 * Loads the change log and shows it if there is one available.
	 * 
	 * <p>
	 * The assets folder is searched for files in the following order: <br>
	 * 1) changelog-[ISO CODE].xml - if present for the current locale<br>
	 * 2) changelog.xml<p>
	 */
	public void loadAndShowChangeLog() {
		
		if (loadChangeLog()) {
			showChangeLog();
		}
		else {
			mCallbackInterface.onChangeLogClosed();
		}
	}
	
	/**
	 * Shows the change-log dialog
	 * @param callbackInterface
	 * @param changeLog
	 */
	private static void showDialog(final Activity parent, final ChangeLogListener callbackInterface, ChangeLog changeLog) {
		try {
			// Get any available layout inflater
			LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
			// Setup the dialog
			final Dialog dialog = new Dialog(parent, R.style.ChangesDialogTheme);
			dialog.setContentView(R.layout.changelog_layout);
			
			// Update the title with localized name of the application
			TextView changeLogTitle = (TextView)dialog.findViewById(R.id.changeLog_Title);
			changeLogTitle.setText(parent.getString(R.string.app_name));
			
			// Get the panel where our release items will be added
			LinearLayout changeLogPanel = (LinearLayout)dialog.findViewById(R.id.changeLog_Panel);
			
			// At most the first four releases are shown, newest first.
			for (int i = 0; i < changeLog.items.size() && i < 4; i++) {
				ChangeLogRelease release = changeLog.items.get(i);
				
				TextView versionTextView = new TextView(parent);
				versionTextView.setText(parent.getString(R.string.version_version) + " " + release.versionName + " (" + release.versionDate + ")");
				versionTextView.setPadding(0, 15, 0, 0);
				changeLogPanel.addView(versionTextView);
				
				for (int changesIndex = 0; changesIndex < release.changes.size(); changesIndex++) {
					LinearLayout changeLogItemLayout = 
								(LinearLayout)inflater.inflate(R.layout.changelog_release_item_layout, null);
					TextView changeLogItem = (TextView)changeLogItemLayout.findViewById(R.id.changeLog_releaseItem);
					changeLogItem.setText(release.changes.get(changesIndex));
					changeLogPanel.addView(changeLogItemLayout);
				}
			}
			
	        Button okButton = (Button)dialog.findViewById(R.id.changeLog_OkButton);
	        okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callbackInterface.onChangeLogClosed();
				}
			});
	        
	        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					callbackInterface.onChangeLogClosed();
				}
			});
	        
	        dialog.show();
		}
		catch (Exception e) {
			// Skip everything - e.g. layout problems !
			callbackInterface.onChangeLogClosed();
		}
	}
}
