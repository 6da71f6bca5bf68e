package miteria;

/**
 * The Market billing requests whose replies reach a PurchaseObserver.
 */
public class BillingService {

	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}
}
