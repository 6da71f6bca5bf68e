/*
 * Holds one chat message: sender name and id, text, hour, minute and a state byte.
 */
package big.mobi.bigone.data.item;

public class BO1ItemChat {
	public String username;
	public String content;
	public int user_id;
	public byte hour;
	public byte minute;
	public byte state;
}
