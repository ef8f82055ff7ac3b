/*
 * Drives the app on Robolectric through SimulatedDevice: each test readies the device, opens the
 * launcher activity, then checks the screen, dialogs, toasts and stored Preferences. Registration
 * takes two launches: the first gets a GCM id and stores it with the e-mail, and the second sends
 * them to the server, so the server tests open the app twice. Tests that need a live server start
 * AppServer and stop it in finally, because it binds a fixed loopback port; the server-down test
 * relies on none running.
 */
package com.quatetro.c2p;

import static com.quatetro.c2p.SimulatedDevice.EMAIL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;

import com.quatetro.c2p.test.MockServerResponseGenerator;
import com.quatetro.c2p.util.ApiRequest;
import com.quatetro.c2p.util.ApiRequestHelper;
import com.quatetro.c2p.util.ApiResponse;
import com.quatetro.c2p.util.ResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.AppServer;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Reads the same default shared preferences as the activity, so assertions see what the app
	 * stored; Robolectric gives each test a fresh application.
	 */
	private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());

	@Test
	public void launcherOpensTheSettingsScreenWithSummariesAndMenu() throws Exception {
		SimulatedDevice.ready(true, EMAIL);
		SettingsActivity activity = SimulatedDevice.open();

		ListPreference type = (ListPreference) activity.findPreference("ALERT_NOTIFICATIONS_TYPE");
		assertArrayEquals(activity.getResources().getStringArray(R.array.alertNotifications), type.getEntries());
		// No type has been chosen yet, so the stored value is null and the summary shows the text
		// "null".
		assertEquals("null", type.getSummary());
		// Empty because the sound URI defaults to "".
		assertEquals("", activity.findPreference("NOTIFICATION_SOUND_URI").getSummary());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
	}

	@Test
	public void withoutPlayServicesTheErrorAndUpdateAlertsShowAndNothingRegisters() throws Exception {
		// Play Store without Play services gives SERVICE_MISSING, a recoverable error, so both the
		// error dialog and the "Update Google Play" alert show.
		SimulatedDevice.ready(false, EMAIL);
		SimulatedDevice.open();

		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertEquals(2, dialogs.size());
		assertTrue(dialogs.get(0).isShowing());
		assertEquals("Update Google Play", shadowOf((AlertDialog) dialogs.get(1)).getTitle());
		assertFalse(preferences.getIsGcmRegDone());
		assertNull(preferences.getGCMId());
	}

	@Test
	public void unsupportedDeviceFinishesWithoutRegistering() throws Exception {
		SimulatedDevice.ready(false, EMAIL);
		// With the Play Store gone as well, the result is SERVICE_INVALID, which is not
		// recoverable, so the activity finishes instead of prompting.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.android.vending");
		SettingsActivity activity = SimulatedDevice.open();

		assertTrue(activity.isFinishing());
		assertFalse(preferences.getIsGcmRegDone());
	}

	@Test
	public void firstLaunchRegistersWithGcmAndStoresIdAndEmail() throws Exception {
		SimulatedDevice.ready(true, EMAIL);
		SimulatedDevice.open();

		assertTrue(preferences.getIsGcmRegDone());
		// GoogleCloudMessaging.register returns the sender id from R.string.gcm_id, then ":" and a
		// random part; the server flag stays false until a later launch.
		assertTrue(preferences.getGCMId().startsWith(RuntimeEnvironment.getApplication().getString(R.string.gcm_id)));
		assertEquals(EMAIL, preferences.getEmail());
		assertFalse(preferences.getIsRegOnServer());
	}

	@Test
	public void gcmFailureAlertClosesTheApp() throws Exception {
		// No Google account, so GCM registration throws and the failure alert appears.
		SimulatedDevice.ready(true, null);
		SettingsActivity activity = SimulatedDevice.open();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Failed to register device for GCM", shadowOf(alert).getMessage());
		// The first dialog shown has already been dismissed when the failure alert comes up.
		assertTrue(shadowOf(ShadowDialog.getShownDialogs().get(0)).hasBeenDismissed());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued by the click, so the activity's finish has taken effect before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(preferences.getIsGcmRegDone());
	}

	@Test
	public void secondLaunchRegistersOnTheServer() throws Exception {
		AppServer server = new AppServer();
		try {
			SimulatedDevice.ready(true, EMAIL);
			SimulatedDevice.open();
			// The second launch finds the stored GCM id and sends it to the server.
			SimulatedDevice.open();

			// The server keys registrations by GCM id, and each value holds the decoded form
			// fields.
			Map<String, String> registration = server.registrations.get(preferences.getGCMId());
			assertEquals(EMAIL, registration.get("email"));
			assertEquals(Build.MODEL, registration.get("model"));
			assertEquals(SimulatedDevice.DEVICE_ID, registration.get("uid"));
			assertEquals("Successfully registered device on server", ShadowToast.getTextOfLatestToast());
			assertTrue(preferences.getIsRegOnServer());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownShowsTheAlertAndLeavesTheFlagForARetry() throws Exception {
		SimulatedDevice.ready(true, EMAIL);
		SimulatedDevice.open();
		// No AppServer is running, so the connection fails and becomes a CommunicationException
		// shown as an alert.
		SimulatedDevice.open();

		assertEquals("Failed to register device on server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(preferences.getIsRegOnServer());
	}

	@Test
	public void serverRefusalWithoutGcmIdIsAnUnsuccessfulResponse() throws Exception {
		AppServer server = new AppServer();
		try {
			SimulatedDevice.ready(true, EMAIL);
			// For an empty GCM id the server answers 400 with success false; HttpHelper reads the
			// error stream and ResponseHelper maps it to GENERAL_ERROR, with nothing stored.
			ApiResponse response = new ApiRequestHelper(RuntimeEnvironment.getApplication()).register("", EMAIL);

			assertFalse(response.isSuccess());
			assertEquals(ApiResponse.ApiError.GENERAL_ERROR, response.getError());
			assertTrue(server.registrations.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void mockServerAnswersRegisterSuccessfully() throws Exception {
		// Only the name is set; the mock answers from the name alone.
		ApiRequest request = new ApiRequest();
		request.setRequestName(ApiRequest.RequestName.REGISTER);
		MockServerResponseGenerator mock = new MockServerResponseGenerator(RuntimeEnvironment.getApplication());

		assertTrue(new ResponseHelper(RuntimeEnvironment.getApplication()).getApiResponse(mock.getMockResponse(request)).isSuccess());
	}

	@Test
	public void choosingANotificationTypeShowsItAsTheSummary() throws Exception {
		SimulatedDevice.ready(true, EMAIL);
		SettingsActivity activity = SimulatedDevice.open();
		ListPreference type = (ListPreference) activity.findPreference("ALERT_NOTIFICATIONS_TYPE");

		// Going through the preference writes to shared preferences, and the summary shows the
		// entry value rather than its label.
		type.setValue(type.getEntryValues()[1].toString());

		assertEquals(type.getEntryValues()[1], preferences.getNotificationType());
		assertEquals(type.getEntryValues()[1], type.getSummary());
	}

	@Test
	public void ringtonePickerStoresThePickedSoundAndPreselectsIt() throws Exception {
		SimulatedDevice.ready(true, EMAIL);
		SettingsActivity activity = SimulatedDevice.open();
		Preference sound = activity.findPreference("NOTIFICATION_SOUND_URI");
		Uri picked = Uri.parse("content://media/internal/audio/media/7");

		Intent picker = pickSound(activity, sound);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		// The stored sound is still "", so no existing URI is passed.
		assertFalse(picker.hasExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals(picked.toString(), preferences.getNotificationSoundURI());
		assertEquals(picked.toString(), sound.getSummary());

		picker = pickSound(activity, sound);
		assertEquals(picked, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
		// A result without a picked URI leaves the stored sound unchanged.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
		assertEquals(picked.toString(), preferences.getNotificationSoundURI());
	}

	private Intent pickSound(SettingsActivity activity, Preference sound) {
		// Calls the click listener directly rather than clicking a view, then returns the intent
		// the activity started for a result.
		sound.getOnPreferenceClickListener().onPreferenceClick(sound);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}
}
