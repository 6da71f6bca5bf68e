/*
 * Holds one card entry's header, labels, id and validation fields as public values.
 */
package big.mobi.bigone.data.item;

public class BO1ItemCard {
	public String header;
	public String labels;
	public short _id;
	public String validationRequire;
	public short validationType;
}
