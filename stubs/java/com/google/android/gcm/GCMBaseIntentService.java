package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for GCMBaseIntentService of Google's legacy GCM client library (gcm.jar). Push is not
 * rebuilt: a registration intent gets the id already handed out, or a new random
 * one, which is kept (GCMRegistrar.getRegistrationId) and passed to onRegistered; a message intent
 * goes to onMessage. Registration never fails and nothing unregisters.
 */
public abstract class GCMBaseIntentService extends IntentService {

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.length() == 0) {
				regId = UUID.randomUUID().toString().replace("-", "");
			}
			GCMRegistrar.setRegistrationId(this, regId);
			onRegistered(this, regId);
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	// As in the library: true asks for the failed registration to be retried. The stand-in's
	// registration does not fail.
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
