/*
 * Holds one system icon's node id, icon index and raw metadata bytes. Int constants name the icon
 * kinds: board, piece, card, dice and ship images for several games, plus a lucky circle.
 */
package bio.bigonesdk.network.item;

public class ItemSystemIcon {
	public int node_id;
	public short icon_index;
	public byte[] metaData;
	/**
	 * The kind constants run without gaps from 1 to 27, so a new kind inserted among them would
	 * have to renumber every constant that follows it.
	 */
	public static final int CARO_BOARD = 1;
	public static final int CARO_SELECT = 2;
	public static final int CCHESS_BOARD = 3;
	public static final int CCHESS_PIECES = 4;
	public static final int CCHESS_SELECT = 5;
	public static final int CARD_RANK_BLACK = 6;
	public static final int CARD_RANK_RED = 7;
	public static final int CARD_SUIT_BIG = 8;
	public static final int CARD_SUIT_SMALL = 9;
	public static final int CARD_PIC_JQK = 10;
	public static final int KINGCHESS_PIECES = 11;
	public static final int CARD_DECK = 12;
	public static final int CARD_UP_BO = 13;
	public static final int CARD_XONG = 14;
	public static final int CARD_CHAN = 15;
	public static final int CANGUA_BOARD = 16;
	public static final int CANGUA_PET = 17;
	public static final int CANGUA_KHOI = 18;
	public static final int CANGUA_DICE = 19;
	public static final int BATTLE_SHIP_MAP = 20;
	public static final int BATTLE_SHIP_TAG = 21;
	public static final int BATTLE_SHIP_SHIP = 22;
	public static final int BATTLE_SHIP_FIRE = 23;
	public static final int BATTLE_SHIP_WATER = 24;
	public static final int BAUCUA_PETB = 25;
	public static final int BAUCUA_PETS = 26;
	public static final int BAUCUA_DICE = 27;
	/**
	 * LUCKY_CIRCLE stands apart at 100, outside the 1 to 27 run.
	 */
	public static final int LUCKY_CIRCLE = 100;
}
