/*
 * An abstract receiver for Market billing replies: a subclass implements the four callbacks, and
 * the constructor keeps the activity and handler for it in final fields.
 */
package miteria;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the Market billing replies on the activity's handler.
 */
public abstract class PurchaseObserver {
	/**
	 * Kept for subclasses; nothing in this class reads them.
	 */
	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
}
