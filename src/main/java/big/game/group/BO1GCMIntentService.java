/*
 * Receives push events from the GCM library. A new registration ID is logged and sent through
 * ContextB1.gameCmd, while unregistration and errors are only logged. The text of each message,
 * read from a string extra, becomes a system notification. Tapping it either opens a decoded URI
 * or brings AppDelegate forward, depending on whether the text contains a decoded marker.
 */
package big.game.group;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jalnoria.bai.vui.R;
import com.google.android.gcm.GCMBaseIntentService;

import encrypt.EncryptManager;

public class BO1GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "===GCMIntentService===";
	
	public BO1GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Failures while forwarding the ID are logged, not thrown, so registration callbacks
		// never throw from here.
		try {
			Log.i(TAG, EncryptManager.getInstance().decode("NVVBWVtUEgNVUFlLRVcDVVMKGENXFnlTEAU=") + registrationId);
			ContextB1.gameCmd.sendNotificationId(registrationId);
		} catch (Exception ex) {
			Log.e(TAG, "Failed to send registration ID", ex);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, EncryptManager.getInstance().decode("BF5FVV9YQQVVRVVcEQ8=")+ registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, EncryptManager.getInstance().decode("H1VAEFVUQQJRUFUF"));
		String message = intent.getExtras().getString(EncryptManager.getInstance().decode("HFVEQ1lWVw=="));
		generateNotification(context, message);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, EncryptManager.getInstance().decode("I1VUVVFHVxUQUkJKXkBL")+ errorId);
	}

	/**
	 * Returning the base result keeps the library's default retry decision.
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = null;
		// A message containing the decoded marker opens a fixed URI in a viewer; any other message
		// brings the app forward.
		if (message.contains(EncryptManager.getInstance().decode("MuG6nUcQVlnhup8F"))){
			notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(Uri.parse(EncryptManager.getInstance().decode("HFFFW11FCF4fU1VMUFsdQwhZXAxRHl0ZV1lcVxNRXl9WXVsfVQ==")));
		}else{
			notificationIntent = new Intent(context, AppDelegate.class);
			// CLEAR_TOP with SINGLE_TOP reuses a running AppDelegate at the top of its task
			// instead of stacking a new one.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		notification.contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, notification.contentIntent);
		// AUTO_CANCEL removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed ID 0 makes each new message replace the notification already shown.
		notificationManager.notify(0, notification);

	}
}
