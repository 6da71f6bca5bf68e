/*
 * Holds one player's name, ids, game, sex, level, wayt text, balance, relationship and state.
 */
package big.mobi.bigone.data.item;

public class BO1ItemPlayer {
	public String username;
	public int user_id;
	public int avatar_id;
	public byte gameId;
	public byte sex;
	public byte level;
	public String wayt;
	public int balance;
	public byte relationship;
	public byte state;
}
