/*
 * Shows a settings screen built from a preference resource and runs a two-stage device
 * registration: first with Google Cloud Messaging, then with the app's server through
 * ApiRequestHelper. onCreate picks the stage from two flags kept in Preferences. Each stage runs
 * in GcmRegTask off the main thread behind a non-cancelable progress dialog, and on success it
 * stores its flag so a later onCreate moves on to the next stage. The GCM stage saves the
 * registration id and an account email, which the server stage reads back. While resumed, the
 * activity refreshes preference summaries on every shared preference change, and the notification
 * sound is chosen through the system ringtone picker.
 */
package com.quatetro.c2p;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.util.Patterns;
import android.view.Menu;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quatetro.c2p.util.ApiRequestHelper;
import com.quatetro.c2p.util.ApiResponse;
import com.quatetro.c2p.util.Logger;
import com.quatetro.c2p.util.UIHelper;
import com.quatetro.c2p.util.UIHelper.Command;

import java.util.regex.Pattern;

public class SettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener{

	/**
	 * Assigned only when checkPlayServices passes, and both tasks are started after that, so
	 * REG_GCM never sees it unset.
	 */
	GoogleCloudMessaging googleCloudMessaging;

	Preferences preferences;
	Logger logger;
	UIHelper uiHelper;

	/**
	 * Selects the branch GcmRegTask takes in both doInBackground and onPostExecute.
	 */
	public static enum RegisterType {
		REG_GCM,
		REG_SERVER
	}

	/**
	 * Request code for the ringtone picker; onActivityResult matches on it.
	 */
	private static final int REQUEST_SELECT_SOUND = 101;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.settings_layout);

		// These helpers are created before checkPlayServices runs, because it uses logger.
		preferences = new Preferences(this);
		logger = new Logger(this);
		uiHelper = new UIHelper(this);

		// Check if device is supported
		if(checkPlayServices()){
			googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
			// Stages run in order. For example, isGcmRegDone true with isRegOnServer false starts
			// REG_SERVER, and both flags true go straight to init.
			if(!preferences.getIsGcmRegDone()){
				logger.debug("Registering Device on Google Cloud...");
				new GcmRegTask(this, RegisterType.REG_GCM).execute();
			}else if(!preferences.getIsRegOnServer()){
				logger.debug("Registering Device on Local Server...");
				new GcmRegTask(this, RegisterType.REG_SERVER).execute();
			}else{
				init();
			}
		}else if(!isFinishing()){
			uiHelper.showAlertDialog("Update Google Play", "Please update your google play !", null);
		}


	}

	private void init() {

	}

	/**
	 * Determine if the device is supported
	 */
	private boolean checkPlayServices() {
		// Any result other than SUCCESS returns false. Recoverable errors get the Play services
		// dialog, and all other errors close the activity.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show(); 
			} else {
				logger.debug("This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}



	/**
	 * Returns the first Google account name that matches the email pattern, or null if there is
	 * none. The REG_GCM success path stores this value.
	 */
	private String getEmail(Context context) {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				return account.name;
			}
		}

		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSummaries();
		// Summaries are refreshed first so they are current on return. The listener stays
		// registered only between onResume and onPause.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case REQUEST_SELECT_SOUND: {
			if (resultCode == Activity.RESULT_OK) {
				// A canceled pick, or one with no URI, leaves the stored sound unchanged.
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					String path = uri.toString();
					logger.debug("Path - "+path);
					preferences.setNotificationSoundURI(path);
				}
			}
			break;
		}
		}
	}

	/**
	 * Sets the summaries from stored values. Concatenating with "" turns a null value into the
	 * text "null". Each call also reattaches the sound preference's click handler.
	 */
	void updateSummaries(){
		ListPreference notificationTypePref = (ListPreference) getPreferenceScreen().findPreference("ALERT_NOTIFICATIONS_TYPE");
		if(notificationTypePref != null){
			notificationTypePref.setSummary(""+preferences.getNotificationType());
		}

		Preference notificationSoundPref = getPreferenceScreen().findPreference("NOTIFICATION_SOUND_URI");
		if(notificationSoundPref != null){
			notificationSoundPref.setSummary(""+preferences.getNotificationSoundURI());
		}
		notificationSoundPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Notification Sound");
				// The existing URI is passed only when a sound is stored, so the picker can
				// preselect it.
				if (!preferences.getNotificationSoundURI().equals(""))
					intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(preferences.getNotificationSoundURI()));
				startActivityForResult(intent, REQUEST_SELECT_SOUND);
				return true;
			}
		});
	}
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		updateSummaries();
	}

	/**
	 * Shows the dialog in onPreExecute on the UI thread, does the blocking registration in
	 * doInBackground, and stores the results in onPostExecute back on the UI thread.
	 */
	private class GcmRegTask extends AsyncTask<Void, Void, ApiResponse>{

		Context context;
		ProgressDialog progressDialog;
		RegisterType registerType;


		public GcmRegTask(Context context, RegisterType registerType) {
			super();
			this.context = context;
			this.registerType = registerType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected ApiResponse doInBackground(Void... params) {
			ApiResponse apiResponse = new ApiResponse();
			switch(registerType){
			case REG_GCM:

				try {
					// Any exception from the GCM call becomes success=false with no data, which
					// onPostExecute reports as a failure.
					String registrationID = googleCloudMessaging.register(context.getResources().getString(R.string.gcm_id));
					logger.debug("Device registered successfully...Device Id is -"+registrationID);
					apiResponse.setData(registrationID);
					apiResponse.setSuccess(true);
				} catch (Exception e) {
					e.printStackTrace();
					apiResponse.setSuccess(false);
				}
				break;

			case REG_SERVER:
				ApiRequestHelper helper = new ApiRequestHelper(context);
				// Sends the GCM id and email that the REG_GCM stage saved earlier.
				apiResponse = helper.register(preferences.getGCMId(), preferences.getEmail());
				break;
			}

			return apiResponse;
		}

		@Override
		protected void onPostExecute(final ApiResponse result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it is still showing.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			switch(registerType){
			case REG_GCM:
				// Success.
				if(result.isSuccess()){
					// Server registration is not started here. It begins on a later onCreate, once
					// isGcmRegDone is true.
					preferences.setEmail(getEmail(context));
					preferences.setGCMId(""+result.getData());
					preferences.setIsGcmRegDone(true);
					init();
				}else{
					// Failure
					uiHelper.showAlertDialog("Error", "Failed to register device for GCM", new Command() {

						@Override
						public void run() {
							finish();
						}
					});
				}
				break;
			case REG_SERVER:
				if(result.isSuccess()){
					// Show indication
					Toast.makeText(context, "Successfully registered device on server", Toast.LENGTH_LONG).show();
					preferences.setRegOnServer(true);
				}else{
					uiHelper.showAlertDialog("Error", "Failed to register device on server", null);
				}
				// init runs whether this stage succeeds or fails. A failure leaves isRegOnServer
				// false, so the next onCreate tries again.
				init();
				break;
			}

		}
	}

}
