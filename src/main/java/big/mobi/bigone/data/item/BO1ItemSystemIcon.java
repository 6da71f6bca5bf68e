/*
 * Names icon kinds as int constants and holds one icon record: a node id, an icon index and raw
 * metadata bytes.
 */
package big.mobi.bigone.data.item;

public class BO1ItemSystemIcon {
	public static final int CARO_BOARD = 1;
	public static final int CARO_SELECT = CARO_BOARD + 1;
	
	public static final int CCHESS_BOARD = CARO_SELECT + 1;
	public static final int CCHESS_PIECES = CCHESS_BOARD + 1;
	public static final int CCHESS_SELECT = CCHESS_PIECES + 1;
	public static final int KINGCHESS_PIECES = 11;
	
	public static final int CARD_PIC_JQK = 10;
	/**
	 * Continues after CCHESS_SELECT (5), so the card rank and suit icons take 6 to 9, filling the
	 * gap below the fixed CARD_PIC_JQK = 10 and KINGCHESS_PIECES = 11.
	 */
	public static final int CARD_RANK_BLACK = CCHESS_SELECT + 1;
	public static final int CARD_RANK_RED = CARD_RANK_BLACK + 1;
	public static final int CARD_SUIT_BIG = CARD_RANK_RED + 1;
	public static final int CARD_SUIT_SMALL = CARD_SUIT_BIG + 1;
	
	/**
	 * Restarts the chain after KINGCHESS_PIECES at 12; each later group follows the one before,
	 * ending with BAUCUA_DICE = 27, so the values 1 to 27 are each used exactly once.
	 */
	public static final int CARD_DECK = KINGCHESS_PIECES + 1;
	public static final int CARD_UP_BO = CARD_DECK + 1; 
	public static final int CARD_XONG = CARD_UP_BO + 1;
	public static final int CARD_CHAN = CARD_XONG + 1;
	
	public static final int CANGUA_BOARD = CARD_CHAN + 1;
	public static final int CANGUA_PET = CANGUA_BOARD + 1;
	public static final int CANGUA_KHOI = CANGUA_PET + 1;
	public static final int CANGUA_DICE = CANGUA_KHOI + 1;
	
	public static final int BATTLE_SHIP_MAP = CANGUA_DICE + 1;
	public static final int BATTLE_SHIP_TAG = BATTLE_SHIP_MAP + 1;
	public static final int BATTLE_SHIP_SHIP = BATTLE_SHIP_TAG + 1;
	public static final int BATTLE_SHIP_FIRE = BATTLE_SHIP_SHIP + 1;
	public static final int BATTLE_SHIP_WATER = BATTLE_SHIP_FIRE + 1;
	
	public static final int BAUCUA_PETB = BATTLE_SHIP_WATER + 1;
	public static final int BAUCUA_PETS = BAUCUA_PETB + 1;
	public static final int BAUCUA_DICE = BAUCUA_PETS + 1;
	
	/**
	 * Fixed at 100, away from the chained values 1 to 27; adding a constant inside a chain shifts
	 * every later value up by one.
	 */
	public static final int LUCKY_CIRCLE = 100;
	
	public int node_id;
	public short icon_index;
	public byte[] metaData;
}
