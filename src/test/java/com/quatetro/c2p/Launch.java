package com.quatetro.c2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Robolectric is the app's host. Readies the device, opens the app from
 * its launcher twice, as a user opening it and then reopening it, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@SuppressWarnings("deprecation")
	@Test
	public void launch() throws Exception {
		SimulatedDevice.ready(true, SimulatedDevice.EMAIL);
		for (int launch = 1; launch <= 2; launch++) {
			SettingsActivity activity = SimulatedDevice.open();
			System.out.println("== Launch " + launch + ": " + activity.getTitle());
			PreferenceScreen screen = activity.getPreferenceScreen();
			for (int i = 0; i < screen.getPreferenceCount(); i++) {
				Preference preference = screen.getPreference(i);
				System.out.println(preference.getTitle() + ": " + preference.getSummary());
			}
			// The host asks the activity for its options menu, as the action bar does.
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				System.out.println("Menu: " + menu.getItem(i).getTitle());
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog instanceof AlertDialog) {
					System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
				}
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			activity.finish();
			ShadowDialog.reset();
			ShadowToast.reset();
		}
	}
}
