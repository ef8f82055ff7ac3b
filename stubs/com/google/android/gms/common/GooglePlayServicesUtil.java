/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which is not served for a plain
 * Maven build and needs Google's own services on a device: it answers from the device's
 * installed packages (Play services, and the Play Store to get them from) and shows a plain alert for an error.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		if (isInstalled(context, GOOGLE_PLAY_SERVICES_PACKAGE)) {
			return ConnectionResult.SUCCESS;
		}
		// Play services come from the Play Store: a device with neither is not supported.
		return isInstalled(context, "com.android.vending") ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SERVICE_INVALID;
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services is missing on this device (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
