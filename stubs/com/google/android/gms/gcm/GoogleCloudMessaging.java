/*
 * Stand-in for Google Cloud Messaging, which is not served for a plain Maven build and needs
 * Google's own services on a device: register() hands out a new registration id when the
 * device has a Google account.
 */
package com.google.android.gms.gcm;

import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (AccountManager.get(context).getAccountsByType("com.google").length == 0) {
			throw new IOException("ACCOUNT_MISSING");
		}
		return senderIds[0] + ":" + UUID.randomUUID();
	}
}
