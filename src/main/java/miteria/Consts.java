package miteria;

/**
 * Market billing codes, as far as AppDelegate's purchase observer reads them.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}
}
