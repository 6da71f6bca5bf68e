package miteria;

import android.os.Bundle;

/**
 * Interface that Market billing service implements.
 */
public interface IMarketBillingService {
	/**
	 * Sends one billing request packed in a Bundle and returns the service's reply, also as a
	 * Bundle.
	 */
	Bundle sendBillingRequest(Bundle params);
}
