package big.game.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Receives the store's INSTALL_REFERRER broadcast and keeps its cp and inviter parameters (the
 * referrer is a query string) for the device description sent at login.
 */
public class BO1InstallReferrerReceiver extends BroadcastReceiver {

	private static final String PREFERENCES = "install_referrer";
	private static final String KEY_CP = "cp";
	private static final String KEY_INVITER = "inviter";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		Uri uri = Uri.parse("?" + Uri.decode(referrer));
		SharedPreferences.Editor edit = prefs(context).edit();
		edit.putString(KEY_CP, uri.getQueryParameter(KEY_CP));
		edit.putString(KEY_INVITER, uri.getQueryParameter(KEY_INVITER));
		edit.commit();
	}

	// The referrer's cp; without one, the app's own (ContextB1.cpName, read from R.raw.cp).
	public static String getCp() {
		String cp = prefs(AppDelegate.getInstance()).getString(KEY_CP, null);
		return cp != null && cp.length() > 0 ? cp : ContextB1.cpName;
	}

	public static String getInviter() {
		return prefs(AppDelegate.getInstance()).getString(KEY_INVITER, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
