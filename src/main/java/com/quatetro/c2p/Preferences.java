/*
 * Wraps the app's default shared preferences in typed getters and setters, with one constant key
 * per stored value. Each setter commits at once, so a getter called right after it reads the new
 * value. The notification type has only a getter, because the settings screen writes it through
 * its preference with the same key.
 */
package com.quatetro.c2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored values, in the default shared preferences that the settings screen writes.
 */
public class Preferences {
	/**
	 * Keys are shared with the settings screen: the last two must equal the preference keys it
	 * uses, or the screen and these getters read different entries.
	 */
	private static final String GCM_ID = "GCM_ID";
	private static final String EMAIL = "EMAIL";
	private static final String IS_GCM_REG_DONE = "IS_GCM_REG_DONE";
	private static final String IS_REG_ON_SERVER = "IS_REG_ON_SERVER";
	private static final String ALERT_NOTIFICATIONS_TYPE = "ALERT_NOTIFICATIONS_TYPE";
	private static final String NOTIFICATION_SOUND_URI = "NOTIFICATION_SOUND_URI";

	/**
	 * The same default store the preference screen writes, so values set on screen are visible
	 * here without copying.
	 */
	private SharedPreferences sharedPreferences;

	@SuppressWarnings("deprecation")
	public Preferences(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getGCMId() {
		// Null until the first GCM registration stores an id.
		return sharedPreferences.getString(GCM_ID, null);
	}

	public void setGCMId(String gcmId) {
		sharedPreferences.edit().putString(GCM_ID, gcmId).commit();
	}

	public String getEmail() {
		return sharedPreferences.getString(EMAIL, null);
	}

	public void setEmail(String email) {
		sharedPreferences.edit().putString(EMAIL, email).commit();
	}

	public boolean getIsGcmRegDone() {
		return sharedPreferences.getBoolean(IS_GCM_REG_DONE, false);
	}

	public void setIsGcmRegDone(boolean isGcmRegDone) {
		sharedPreferences.edit().putBoolean(IS_GCM_REG_DONE, isGcmRegDone).commit();
	}

	public boolean getIsRegOnServer() {
		return sharedPreferences.getBoolean(IS_REG_ON_SERVER, false);
	}

	public void setRegOnServer(boolean isRegOnServer) {
		sharedPreferences.edit().putBoolean(IS_REG_ON_SERVER, isRegOnServer).commit();
	}

	public String getNotificationType() {
		return sharedPreferences.getString(ALERT_NOTIFICATIONS_TYPE, null);
	}

	public String getNotificationSoundURI() {
		// Defaults to "" rather than null, so before a sound is picked the summary is empty and
		// the ringtone picker gets no existing URI.
		return sharedPreferences.getString(NOTIFICATION_SOUND_URI, "");
	}

	public void setNotificationSoundURI(String notificationSoundURI) {
		sharedPreferences.edit().putString(NOTIFICATION_SOUND_URI, notificationSoundURI).commit();
	}
}
