/*
 * Finds a device location and sends the nearby-player search as request 750 through
 * ContextB1.c_request. requestSearchGPSPlayer either picks a location at once or waits for one
 * later fix. sendSearch then turns that location into latitude and longitude strings, placed after
 * the search filters.
 */
package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

import java.util.List;

public class GPSUtils {

	private static GPSUtils instance;

	public static GPSUtils getInstance() {
		if (instance == null) {
			instance = new GPSUtils();
		}
		return instance;
	}

	/**
	 * Searches for players around the device (request 750). The newest last-known location of the
	 * enabled providers is used; without one, the search waits for a single fix. With no provider
	 * enabled it goes out with an empty location.
	 */
	public void requestSearchGPSPlayer(final String accountName, final int sex, final int ageFrom, final int ageTo,
			final int minBalance, final int minLevel, final boolean onlineOnly) {
		LocationManager lm = (LocationManager) AppDelegate.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are listed, so an empty list sends at once with no location
		// rather than waiting.
		List<String> providers = lm.getProviders(true);
		Location best = null;
		for (String provider : providers) {
			Location l = lm.getLastKnownLocation(provider);
			// Keeps the fix with the largest timestamp. For example, fixes at times 1000 and 5000
			// choose the second, and providers with no last fix are skipped.
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		if (best != null || providers.isEmpty()) {
			sendSearch(best, accountName, sex, ageFrom, ageTo, minBalance, minLevel, onlineOnly);
			return;
		}
		// Only the first enabled provider is asked. The listener runs on the main looper, so that
		// later sendSearch happens on the main thread.
		lm.requestSingleUpdate(providers.get(0), new LocationListener() {
			public void onLocationChanged(Location location) {
				sendSearch(location, accountName, sex, ageFrom, ageTo, minBalance, minLevel, onlineOnly);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}

	private void sendSearch(Location location, String accountName, int sex, int ageFrom, int ageTo, int minBalance,
			int minLevel, boolean onlineOnly) {
		// A null location gives empty strings for both coordinates, which still fill the last two
		// request fields.
		String lat = location == null ? "" : String.valueOf(location.getLatitude());
		String lon = location == null ? "" : String.valueOf(location.getLongitude());
		ContextB1.c_request(ContextB1.currentScreen, 750, true, new Object[] { accountName, sex, ageFrom, ageTo,
				minBalance, minLevel, onlineOnly, lat, lon });
	}
}
