/*
 * Tells the GCM library which IntentService handles incoming messages by returning one fixed class
 * name.
 */
package big.game.group;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class MyGCMBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return SERVICE_NAME;
	}

	private static final String SERVICE_NAME = "big.game.group.BO1GCMIntentService";

}
