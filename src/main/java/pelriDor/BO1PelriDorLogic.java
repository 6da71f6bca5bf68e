/*
 * Scores a hand of cards and turns a score code into a display label. getCardPoint returns two
 * scores, and showScoreCards maps one of those codes to text. The single shared instance comes
 * from getInstance.
 */
package pelriDor;

import game_base.BO1Card;

import java.util.Vector;

public class BO1PelriDorLogic {

	private static BO1PelriDorLogic mInstance;

	/**
	 * Creates the instance on the first call, and later calls return that same object.
	 */
	public static BO1PelriDorLogic getInstance() {
		if (mInstance == null) {
			mInstance = new BO1PelriDorLogic();
		}
		return mInstance;
	}

	/**
	 * Returns {point, minPoint}. Special codes: 100 = two aces, 99 = ace with a ten-value card,
	 * above 21 = five-card hand, 1 = bust, 0 = under 16.
	 */
	public int[] getCardPoint(Vector<BO1Card> playingCards) {

		int point = 0; 
		int xi = 0;
		int cardCount = playingCards.size();

		// Special pairs are checked only for two-card hands, and an ace with a ten-value card
		// counts in either order.
		if (cardCount == 2) {
			byte card1 = (byte) playingCards.elementAt(0).getValue();
			byte card2 = (byte) playingCards.elementAt(1).getValue();

			// values 44..47 are aces, 28..43 are ten-value cards
			if ((card1 <= 47 && card1 >= 44)) {
				if (card2 <= 47 && card2 >= 44) {
					point = 100;
				} else if (card2 >= 28 && card2 <= 43) {
					point = 99;
				}
			} else if ((card2 <= 47 && card2 >= 44 && card1 >= 28 && card1 <= 43)) {
				point = 99;
			}
		}

		// A special pair returns its code in both entries without scoring the cards.
		if (point != 0) {
			return new int[] {point, point};
		}
		
		// Values up to 27 score 3 + value/4, so 0 scores 3 and 27 scores 9. Values 28..43 score 10
		// and 48 or more score 2. Aces score 0 here and are counted in xi.
		for (int i = 0; i < cardCount; i++) {
			byte card = (byte) playingCards.elementAt(i).getValue();
			int p;
			if (card <= 27) { 
				p = 3 + card / 4;
			} else if (card >= 28 && card <= 43) { 
				p = 10;
			} else if (card >= 48) { 
				p = 2;
			} else { 
				p = 0;
				xi++;
			}
			point += p;
		}
		
		int minPoint = point;
		// The bust check counts each ace as 1. For example, 10 + 10 + ace gives point 20 with xi
		// 1, which is 21 and not bust.
		if (point + xi > 21) {
			point = 1;
			minPoint = 1;
		} else {
			if (cardCount == 5) { 
				// Totals 0..21 map to codes 77..98, all above 21, and a lower total gives a higher
				// code. For example, 17 plus one ace gives 98 - 17 - 1 = 80.
				point = 98 - point - xi;
				minPoint = point;
			} else if (point + xi * 11 < 16) { 
				point = 0;
				minPoint = 0;
			} else if (xi > 0) {
				minPoint = point + xi;
				if (cardCount > 3) { 
					point = minPoint;
				} 
				else if (xi == 1) {
					if (point < 10) {
						point += 11;
					}
					else if (point == 10 || point == 11) {
						point = 21;
					}
					else {
						point++;
					}
				} else if (xi > 1) { 
					// Extra aces add 1 each, and the last ace follows the single-ace rule. For
					// example, two aces + 8 gives 9, then 20.
					point = point + xi - 1; 
					if (point < 10) {
						point += 11; 
					}
					else if (point == 10 || point == 11) {
						point = 21;
					}
					else {
						point++;
					}
				}
				
				if (point < 16) {
					point = 0;
				}
				if (minPoint < 16) {
					minPoint = 0;
				}
			}
		}

		return new int[] {point, minPoint};
	}

	/**
	 * Code 1, 99, 100 and over 21 each get a fixed label, and 0 or below gives an empty string.
	 * When showPointVal is false, 2..20 show a fixed label and 21 still shows its number.
	 */
	public String showScoreCards(int point, boolean showPointVal) {
		String msg = "";

		if (point == 1) {
			msg = "Quắc";
		} else if (point == 99) {
			msg = "Xì dách";
		} else if (point == 100) {
			msg = "Xì bàng";
		} else if (point > 21) {
			msg = "Ngũ linh";
		} else if (point > 0) {
			if (!showPointVal && point != 21) {
				msg = "Đủ tuổi";
			}
			else {
				msg = point + " Điểm";
			}
		}

		return msg;
	}
}
