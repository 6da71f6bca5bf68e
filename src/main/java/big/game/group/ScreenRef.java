/*
 * Bundles a parent owner id, a data array and a previous screen into one value object.
 */
package big.game.group;

public class ScreenRef {
	public int parentOwner_id;
	public Object[] data;
	public BO1Screen previous;

	public ScreenRef(int parent, Object[] data, BO1Screen previous) {
		parentOwner_id = parent;
		this.data = data;
		this.previous = previous;
	}
}
