/*
 * Runs a launch-time version check. It reads the installed version name and code, compares them
 * with the values saved in shared preferences, saves the installed values at once, and asks the
 * callback to run update steps when the code went up. A one-time consent dialog may then show for
 * devices judged to be in a listed country. Only after that step ends does the change log appear,
 * and only for a newer version name.
 */
package se.braravo.android.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import java.util.TimeZone;

public class VersionManager {
	
	/**
	 * With this off, each check goes straight to versionOK once the consent step ends.
	 */
	private static final boolean   SHOW_CHANGELOG = true;

	/**
	 * Preference file and keys for the last seen version; the consent flag lives in a separate
	 * file.
	 */
	private static final String    VERSION_INFORMATION = "VERSION_INFORMATION";
	private static final String    STORED_VERSION_NAME = "VersionName";
	private static final String    STORED_VERSION_CODE = "VersionCode";
	
	// Country codes for which the cookie consent dialog is shown
	private static enum EUCountry {
		AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE,
		GB, GF, PF, TF, EL, UK, ME, IS, AL, RS, TR, MK; 

		/**
		 * Matches a code against the constant names, ignoring case, so "se" matches SE; a null or
		 * unknown code gives false.
		 */
		public static boolean contains(String iso) {
			boolean result = false;			
			for (EUCountry country : EUCountry.values()) {
				if (country.name().equalsIgnoreCase(iso)) {
					result = true;
					break;
				}
			}
			
			return result; 
		}
	};

	public static void checkVersion(final Activity activity, final VersionInterface callbackInterface, boolean showConsent) {
		try {
			// Get current information
			final String packageVersionName = getPackageVersionName(activity, "1.0.0");
			// Stored values default to the installed ones, so on a first run no update steps run
			// and no change log shows.
			final String storedVersionName = getStoredVersionName(activity, packageVersionName);
			final int packageVersionCode = getPackageVersionCode(activity, 1);
			// These are read before the save below overwrites them. The save comes before any
			// dialog, so the next launch compares against this version even if this one never
			// reaches versionOK.
			final int storedVersionCode = getStoredVersionCode(activity, packageVersionCode);
			
			// Store Version information immediately
			storeVersionInformation(activity, packageVersionName, packageVersionCode);
			
			// An update ?
			if (storedVersionCode < packageVersionCode) {
				// A lower or equal installed code runs no steps.
				applyUpdates(activity, callbackInterface, storedVersionCode, packageVersionCode);
			}
			
			// Cookie Consent 
			showCookieConsent(activity, showConsent, new ConsentListener() {
				@Override
				public void onFinished() {
					// The newer test uses names, not codes, so a higher code with the same name
					// shows no change log.
					if (SHOW_CHANGELOG && isNewerVersion(packageVersionName, storedVersionName)) {
						new ChangeLogAutoViewer(activity, callbackInterface, packageVersionName).run();
					}
					else {
						callbackInterface.versionOK();
					}
				}});
		}
		catch (Exception e) {
			// An exception thrown in the steps above also ends in versionOK.
			callbackInterface.versionOK();
		}
	}
	
	private static String getStoredVersionName(Activity parent, String defaultValue) {
		SharedPreferences prefs = parent.getSharedPreferences(VERSION_INFORMATION, Context.MODE_PRIVATE);
		return prefs.getString(STORED_VERSION_NAME, defaultValue);
	}
	
	private static String getPackageVersionName(Activity parent, String defaultValue) {
		String retval = defaultValue;
		try {
			PackageInfo packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
			retval = packageInfo.versionName;
		}
		catch (Exception e1) {
		}
		return retval;
	}

	private static int getStoredVersionCode(Activity parent, int defaultValue) {
		SharedPreferences prefs = parent.getSharedPreferences(VERSION_INFORMATION, Context.MODE_PRIVATE);
		return prefs.getInt(STORED_VERSION_CODE, defaultValue);
	}

	private static int getPackageVersionCode(Activity parent, int defaultValue) {
		int retval = defaultValue;
		try {
			PackageInfo packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
			retval = packageInfo.versionCode;
		}
		catch (Exception e1) {
		}
		return retval;
	}
		
	// Simple version checking, returns true if the version string 'a' is higher than 
	// version string 'b', e.g. "2.3.2" is a higher version than "1.5.23" 
	
	private static boolean isNewerVersion(String a, String b) {
		// Compares part by part from the left and stops at the first difference, so "1.10.0"
		// against "1.9.5" gives true at the second part; equal versions give false.
		int[] aVersion = versionStringToVersionArray(a);
		int[] bVersion = versionStringToVersionArray(b);
		
		for (int i = 0; i < aVersion.length && i < bVersion.length; i++) {
			if (bVersion[i] < aVersion[i]) {
				return true;
			}
			if (bVersion[i] > aVersion[i]) {
				return false;
			}
		}
		
		return false;
	}
	
	private static int[] versionStringToVersionArray(String versionStr) {
		// Parts missing from the string keep these defaults, so "3" becomes {3, 0, 0} and an empty
		// string {1, 0, 0}.
		int[] retval = { 1, 0, 0 };
		
		String intStr = "";
		int arrayPos = 0;
		
		for (int i = 0; i < versionStr.length(); i++) {
			// Characters are gathered until a dot or the last character, which is appended before
			// parsing, so "2.10" yields {2, 10, 0}.
			if (versionStr.charAt(i) != '.' && i != versionStr.length()-1) {
				intStr = intStr + versionStr.charAt(i);
			}
			else {
				try {
					if (i == versionStr.length()-1) {
						intStr = intStr + versionStr.charAt(i);
					}
					// A part that is not a number, or a fourth part past the array, throws and is
					// skipped without advancing, so "1.x.4" yields {1, 4, 0}.
					retval[arrayPos] = Integer.parseInt(intStr);
					intStr = "";
					arrayPos++;
				}
				catch (Exception e) {
					intStr = "";
				}
			}
		}
		
		return retval;
	}
	
	private static void storeVersionInformation(Activity parent, String versionName, int versionCode) {
		SharedPreferences prefs = parent.getSharedPreferences(VERSION_INFORMATION, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(STORED_VERSION_NAME, versionName);
		editor.putInt(STORED_VERSION_CODE, versionCode);
		editor.commit();
	}
	
	private static void applyUpdates(Activity activity, VersionInterface callbackInterface, int fromVersionCode, int toVersionCode) {
		// Apply any existing updates for the new version
		for (int applyUpdateVersionCode = fromVersionCode; applyUpdateVersionCode < toVersionCode; applyUpdateVersionCode++) {
			callbackInterface.applyUpdates(applyUpdateVersionCode, toVersionCode);
		}
	}
	
	private static void showCookieConsent(final Activity activity, boolean showConsent, final ConsentListener consentInterface) {
		boolean showConsentDialog = false;
		
		try {
			if (showConsent && isEuropeanUnion(activity)) {

				final SharedPreferences prefs = activity.getSharedPreferences("localCookiePreferences", Context.MODE_PRIVATE);

				// The flag is set on OK or cancel, so after either the dialog never shows again
				// while the preference is kept.
				if (!prefs.getBoolean("isCookieConsentShown", false)) {
					final Dialog dialog = new Dialog(activity, R.style.ConsentDialogTheme);
					dialog.setContentView(R.layout.consent_layout);
				
					final String link = (String)activity.getText(R.string.consent_link_link); 
				
			        Button infoButton = (Button)dialog.findViewById(R.id.consent_InfoButton);
			        // The info button only opens the linked page; it neither dismisses the dialog
			        // nor ends the step.
			        infoButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							if (webIntent != null) {
								activity.startActivity(webIntent);
							}
						}
					});

			        Button okButton = (Button)dialog.findViewById(R.id.consent_OkButton);
			        okButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							prefs.edit().putBoolean("isCookieConsentShown", true).commit();
							consentInterface.onFinished();
						}
					});
			        
			        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							prefs.edit().putBoolean("isCookieConsentShown", true).commit();
							consentInterface.onFinished();
						}
					});
			        
			        dialog.show();
			        // From here the dialog's OK or cancel handler calls onFinished, so the check
			        // below skips it.
			        showConsentDialog = true;
				}
			}
		}
		catch (Exception e) {
		}
		
		// Reached when no dialog was shown, including when building it threw, so the chain still
		// goes on.
		if (!showConsentDialog) {
			consentInterface.onFinished();
		}
	}
	
	private static boolean isEuropeanUnion(Activity activity) {
		// Tries the SIM country, then the network country, then the time zone, stopping at the
		// first match.
		boolean result = false;
		
		// Method #1 - SIM ISO
		try {
			TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			String iso = telephonyManager.getSimCountryIso();
			// Only two-letter codes are looked up; null or other values fall through to the next
			// method.
			if (iso != null && iso.length() == 2) {
				if (EUCountry.contains(iso.toUpperCase()))
					result = true;
			}
		}
		catch (Exception e) {
		}

		// Method #2 - Network ISO
		
		if (!result) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				
				// Skip CDMA devices and devices without a phone radio, otherwise use the
				// ISO-code of the network provider
				if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					String iso = telephonyManager.getNetworkCountryIso();
					if (iso != null && iso.length() == 2) {
						if (EUCountry.contains(iso.toUpperCase()))
							result = true;
					}
				}
			}
			catch (Exception e) {
			}
		}

		// Method #3 - Check time zone for ID containing Europe
		
		if (!result) {
			try {
				// Get the current timezone and check for "Euro" - e.g. "Europe/Stockholm"
				String currentTimeZone = TimeZone.getDefault().getID().toLowerCase();
				// The ID is lower-cased first, so "Europe/Stockholm" matches; IDs shorter than ten
				// characters never match.
				if (currentTimeZone.length() >= 10 && currentTimeZone.contains("euro")) {
					result = true;
				}
			}
			catch (Exception e) {
			}
		}
		
		return result;
	}
}
