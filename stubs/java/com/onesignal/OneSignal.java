package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK (its early API, whose opened-notification handler takes
 * message, additional data and isActive). Push is not rebuilt: nothing is initialised and no
 * notification arrives, so the lifecycle calls have nothing to report.
 */
public class OneSignal {

	public interface NotificationOpenedHandler {
		void notificationOpened(String message, JSONObject additionalData, boolean isActive);
	}

	public static void onResumed() {
	}

	public static void onPaused() {
	}
}
