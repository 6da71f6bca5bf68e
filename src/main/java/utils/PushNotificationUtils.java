package utils;

import big.game.group.AppDelegate;

import com.google.android.gcm.GCMRegistrar;

public class PushNotificationUtils {

	// The same sender as BO1GCMIntentService.
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static PushNotificationUtils instance;

	public static PushNotificationUtils getInstance() {
		if (instance == null) {
			instance = new PushNotificationUtils();
		}
		return instance;
	}

	/**
	 * The device's push registration id, "" until the first registration has come back. Without
	 * one, registration is started; its id reaches the server through
	 * BO1GCMIntentService.onRegistered.
	 */
	public String getPushId() {
		String regId = GCMRegistrar.getRegistrationId(AppDelegate.getInstance());
		if (regId.length() == 0) {
			GCMRegistrar.register(AppDelegate.getInstance(), SENDER_ID);
		}
		return regId;
	}
}
