/*
 * Holds one product entry: its productId, a purchaseDolar amount and a receivedXu amount, plus a
 * shortName and description, all set as given by the constructor.
 */
package big.mobi.bigone.data.item;

public class BO1ItemIOSProduct {
	public String productId;
	public int purchaseDolar;
	public int receivedXu;
	public String shortName;
	public String description;
	
	public BO1ItemIOSProduct (String productId, int purchaseDolar, int receivedXu, String shortName, String description) {
		this.productId = productId;
		this.purchaseDolar = purchaseDolar;
		this.receivedXu = receivedXu;
		this.shortName = shortName;
		this.description = description;
	}
}
