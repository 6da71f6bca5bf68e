/*
 * Plain holder for a bet amount paired with a room type code.
 */
package item;

public class BetItem {
	public int value;
	public byte roomType;

	public BetItem(int value, byte roomType) {
		super();
		this.value = value;
		this.roomType = roomType;
	}
}
