package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for GCMRegistrar of Google's legacy GCM client library (gcm.jar). Push is not rebuilt:
 * register() asks no Google service; it delivers a registration intent to the app's own
 * GCMBroadcastReceiver, whose service then hands out the id (see GCMBaseIntentService). The id is
 * kept in shared preferences, as the library keeps it.
 */
public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName()));
	}

	// The stored registration id, or "" before the first registration.
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
