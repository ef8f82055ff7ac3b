package com.quatetro.c2p;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Robolectric's simulated device, readied as a user's would be, and the launcher that opens the app.
 */
class SimulatedDevice {
	static final String EMAIL = "user@example.com";
	static final String DEVICE_ID = "356938035643809";

	/** Installs the Play Store and, when asked, Play services; adds the Google account when one is given; gives a device id. */
	static void ready(boolean playServices, String googleAccount) {
		Application application = RuntimeEnvironment.getApplication();
		for (String packageName : playServices ? new String[] {"com.android.vending", "com.google.android.gms"} : new String[] {"com.android.vending"}) {
			PackageInfo packageInfo = new PackageInfo();
			packageInfo.packageName = packageName;
			shadowOf(application.getPackageManager()).installPackage(packageInfo);
		}
		if (googleAccount != null) {
			shadowOf(AccountManager.get(application)).addAccount(new Account(googleAccount, "com.google"));
		}
		shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		shadowOf(application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// Background work runs to its end before the main thread takes its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the app from its launcher intent and lets its work finish. */
	@SuppressWarnings("unchecked")
	static SettingsActivity open() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<SettingsActivity> launcherActivity = (Class<SettingsActivity>) Class.forName(launch.getComponent().getClassName());
		SettingsActivity activity = Robolectric.buildActivity(launcherActivity, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
