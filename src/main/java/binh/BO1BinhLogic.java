/*
 * Ranks and compares hands of byte card codes, where code / 4 is the raw rank and code % 4 the
 * suit. Raw rank 12 counts as lowest: getNewRank maps it to 0 and shifts the other ranks up, and
 * getNewCard does the same for whole codes, so both sorts put those cards first. getCardsType
 * reads a hand sorted that way as a type and a sub value, and compareCardPoint compares two hands
 * by type, then by type-specific tie breaks, ending in comparePerSingleCard or
 * comparePerSingleCardEx. The one shared instance has no fields.
 */
package binh;

import game_base.BO1Card;

import java.util.Vector;

public class BO1BinhLogic {
	/**
	 * Created on the first getInstance call; since the object has no fields, sharing it carries no
	 * state between callers.
	 */
	private static BO1BinhLogic mInstance;
	public static BO1BinhLogic getInstance () {
		if (mInstance == null)
			mInstance = new BO1BinhLogic();
		return mInstance;
	}

	// sort ascending; cards of rank 12 go first
	public void sortCards(Vector<BO1Card> cards) {

		int countCard = cards.size();

		for (int i = 0; i < countCard - 1; i++) {
			for (int j = i + 1; j < countCard; j++) {
				// Both cards are read again on every inner step, because a swap replaces the card
				// at i and later comparisons must use the new one.
				BO1Card card1 = cards.elementAt(i);
				BO1Card card2 = cards.elementAt(j);

				int val1;
				if (card1.mRank == 12) {
					val1 = card1.mSuit;
				} else {
					// Same key as getNewCard gives for a byte code: rank 0 suit 2 gives (0 + 1) *
					// 4 + 2 = 6, while rank 12 suit 3 gives 3, so the rank 12 card sorts first.
					val1 = (card1.mRank + 1) * 4 + card1.mSuit;
				}

				int val2;
				if (card2.mRank == 12) {
					val2 = card2.mSuit;
				} else {
					val2 = (card2.mRank + 1) * 4 + card2.mSuit;
				}

				// Only a strictly greater key causes a swap.
				if (val1 > val2) {
					cards.setElementAt(card2, i);
					cards.setElementAt(card1, j);
				}
			}
		}
	}

	public void sortCards(byte[] cards) {

		int countCard = cards.length;

		for (int i = 0; i < countCard - 1; i++) {
			for (int j = i + 1; j < countCard; j++) {
				// Keys are recomputed each step for the same reason as in the Vector version;
				// codes 49 and 5 give 1 and 9, so 49 moves ahead of 5.
				int val1 = getNewCard(cards[i]);
				int val2 = getNewCard(cards[j]);
				if (val1 > val2) {
					byte tmp = cards[i];
					cards[i] = cards[j];
					cards[j] = tmp;
				}
			}
		}
	}

	/**
	 * returns {type, sub}; type 7: tu quy, 6: cu lu, 5: thung, 4: sanh,
	 * 3: sam, 2: thu, 1: doi, 0: mau thau
	 */
	public int[] getCardsType(byte[] sortedCards) {
		// Expects the hand already sorted by sortCards, so equal ranks sit side by side and every
		// test below can check fixed positions.
		byte[] ranks = new byte[sortedCards.length];
		for (int i = 0; i < sortedCards.length; i++) {
			ranks[i] = (byte) getNewRank(sortedCards[i]);
		}

		// In three sorted cards, ranks[0] == ranks[2] already covers all three; a pair's sub is
		// the index of its first card, 0 or 1, and three different ranks fall through to {0, -1}.
		if (sortedCards.length == 3){
			if (ranks[0] == ranks[2])
				return new int[] { 3, ranks[2] };
			else if (ranks[0] == ranks[1])
				return new int[] { 1, 0 };
			else if (ranks[1] == ranks[2])
				return new int[] { 1, 1 };
		}else if (sortedCards.length == 5) {
			// Four of a kind: ranks[2] always belongs to the four.
			if (ranks[0] == ranks[3] || ranks[1] == ranks[4])
				return new int[] { 7, ranks[2] };

			// Full house in either order, three then two or two then three; in both, position 2
			// lies inside the three, so the sub is their rank.
			if (ranks[0] == ranks[2] && ranks[3] == ranks[4] || ranks[0] == ranks[1] && ranks[2] == ranks[4] )
				return new int[] { 6, ranks[2] };

			// bộ thùng
			if (sortedCards[0] % 4 == sortedCards[1] % 4 && sortedCards[1] % 4 == sortedCards[2] % 4
					&& sortedCards[2] % 4 == sortedCards[3] % 4	&& sortedCards[3] % 4 == sortedCards[4] % 4) {
				// This sub is not read, since compareCardPoint compares flushes card by card. The
				// suit test runs before the straight test, so five cards of one suit in sequence
				// return type 5.
				return new int[] { 5, -1 };
			}

			// A straight's sub packs its top card as rank * 4 + suit, so rank decides first and
			// suit breaks ties: top new rank 9 of suit 2 gives 38. The second test accepts new
			// ranks 0, 1, 2, 3 with 12 last and takes card 3 as the top, scoring 3 * 4 + its suit.
			if (ranks[0] == ranks[1] - 1 && ranks[1] == ranks[2] - 1 && ranks[2] == ranks[3] -1
					&& ranks[3] == ranks[4] - 1)
				return new int[] { 4, ranks[4] * 4 + sortedCards[4] % 4};
			else if (ranks[0] == ranks[1] - 1 && ranks[1] == ranks[2] - 1 &&  ranks[2] == ranks[3] - 1
					&& ranks[4] == 12 && ranks[0] == 0)
				return new int[] { 4, ranks[3] * 4 + sortedCards[3] % 4 };

			// Any three equal ranks in a row must include position 2, so ranks[2] is their rank;
			// fours and full houses were already returned above.
			if (ranks[0] == ranks[2] || ranks[1] == ranks[3] || ranks[2] == ranks[4])
				return new int[] { 3, ranks[2] };

			// For two pairs the sub is the index of the odd card: pairs at 0-1 and 2-3 leave card
			// 4, pairs at 0-1 and 3-4 leave card 2, pairs at 1-2 and 3-4 leave card 0.
			if (ranks[0] == ranks[1] && ranks[2] == ranks[3])
				return new int[] { 2, 4 };
			else if (ranks[0] == ranks[1] && ranks[3] == ranks[4])
				return new int[] { 2, 2 };
			else if (ranks[1] == ranks[2] && ranks[3] == ranks[4])
				return new int[] { 2, 0 };

			// One pair: the sub is the index of the pair's first card, found scanning from the low
			// end.
			for (int i = 0; i < (sortedCards.length - 1); i++) {
				if (ranks[i] == ranks[i + 1])
					return new int[] { 1, i };
			}
		}
		// Reached by any hand length other than 3 or 5 and by hands that match no pattern.
		return new int[] { 0, -1 };
	}

	/**
	 * compare 2 cards arrays: 0 if cards1 is greater than cards2,
	 * 1 if cards1 is less than cards2
	 * **/
	public int compareCardPoint(byte[] cards1, byte[] cards2) {
		// Returns 0 when cards1 wins and 1 otherwise; a null cards1 is checked first, so two null
		// hands give 1.
		if (cards1 == null)
			return 1;
		if (cards2 == null)
			return 0;

		int[] types1 = getCardsType(cards1);
		int[] types2 = getCardsType(cards2);

		int type1 = types1[0];
		int sub1 = types1[1];
		int type2 = types2[0];
		int sub2 = types2[1];

		// The type number decides first; sub values matter only when both types are equal.
		if (type1 > type2) {
			return 0;
		} else if (type1 < type2) {
			return 1;
		} else  if(cards1.length == cards2.length){
			// compare same cards types
			switch (type1) {
			// These types carry a rank or packed card value as sub and compare by sub alone; an
			// equal sub returns 1, so ties go to cards2.
			case 8:
			case 7:
			case 6:
			case 4:
			case 3:
				if (sub1 > sub2)
					return 0;
				return 1;

			// Flushes and hands with no match compare card by card from the top.
			case 5:
			case 0:
				int result = comparePerSingleCard(cards1, cards2);
				return result;

			case 1:
				// The sub is the index of the pair's first card, so cards[sub] gives the pair's
				// rank.
				int couple1 = getNewRank(cards1[sub1]);
				int couple2 = getNewRank(cards2[sub2]);
				if (couple1 != couple2) {
					if (couple1 > couple2)
						return 0;
					else
						return 1;
				} else {
					// On equal pair rank, both hands drop their pair at positions sub and sub + 1
					// and the rest is compared card by card; for sub 1 in five cards, positions 0,
					// 3 and 4 remain.
					byte[] remainCards1 = new byte[cards1.length - 2];
					byte[] remainCards2 = new byte[cards2.length - 2];
					int c = 0;
					for (int i = 0; i < cards1.length; i++) {
						if (!(i == sub1 || i == (sub1 + 1))) {
							remainCards1[c] = cards1[i];
							c++;
						}
					}

					c = 0;
					for (int i = 0; i < cards2.length; i++) {
						if (!(i == sub2 || i == (sub2 + 1))) {
							remainCards2[c] = cards2[i];
							c++;
						}
					}

					int cp = comparePerSingleCard(remainCards1, remainCards2);
					if (cp == -1) {
						if (cards1[sub1+1] > cards2[sub2+1])
							return 0;
						else
							return 1;
					}

					return cp;
				}

			case 2:
				int couplef1, couplel1, single1, cardl1;
				int couplef2, couplel2, single2, cardl2;

				// The odd card's index fixes where the lower pair, higher pair and single sit;
				// cardl is the top card of the higher pair as a getNewCard value.
				if (sub1 == 0) {
					couplef1 = getNewRank(cards1[1]);
					couplel1 = getNewRank(cards1[4]);
					single1 = getNewRank(cards1[0]);
					cardl1 = getNewCard(cards1[4]);
				} else if (sub1 == 2) {
					couplef1 = getNewRank(cards1[0]);
					couplel1 = getNewRank(cards1[4]);
					single1 = getNewRank(cards1[2]);
					cardl1 = getNewCard(cards1[4]);
				} else {
					couplef1 = getNewRank(cards1[0]);
					couplel1 = getNewRank(cards1[3]);
					single1 = getNewRank(cards1[4]);
					cardl1 = getNewCard(cards1[3]);
				}

				if (sub2 == 0) {
					couplef2 = getNewRank(cards2[1]);
					couplel2 = getNewRank(cards2[4]);
					single2 = getNewRank(cards2[0]);
					cardl2 = getNewCard(cards2[4]);
				} else if (sub2 == 2) {
					couplef2 = getNewRank(cards2[0]);
					couplel2 = getNewRank(cards2[4]);
					single2 = getNewRank(cards2[2]);
					cardl2 = getNewCard(cards2[4]);
				} else {
					couplef2 = getNewRank(cards2[0]);
					couplel2 = getNewRank(cards2[3]);
					single2 = getNewRank(cards2[4]);
					cardl2 = getNewCard(cards2[3]);
				}

				// Tie breaks run: higher pair rank, then lower pair rank, then the single, then
				// the higher pair's top card, which differs only by suit once ranks match.
				// Example: pairs of new rank 5 and 9 beat pairs of 7 and 8, since 9 > 8.
				if (couplel1 != couplel2) {
					if (couplel1 > couplel2)
						return 0;
					else
						return 1;
				} else if (couplef1 != couplef2) {
					if (couplef1 > couplef2)
						return 0;
					else
						return 1;
				} else if (single1 != single2) {
					if (single1 > single2)
						return 0;
					else
						return 1;
				} else {
					if (cardl1 > cardl2)
						return 0;
					else
						return 1;
				}
			default:
				break;
			}
		}else{
			//differ length
			if(type1 == 1){
				// Three-card hands give only types 0, 1 and 3, so these are the cases met when
				// lengths differ; after an equal pair rank, one leftover card is set against three
				// by comparePerSingleCardEx.
				int couple1 = getNewRank(cards1[sub1]);
				int couple2 = getNewRank(cards2[sub2]);
				if (couple1 != couple2) {
					if (couple1 > couple2)
						return 0;
					else
						return 1;
				} else {
					byte[] remainCards1 = new byte[cards1.length - 2];
					byte[] remainCards2 = new byte[cards2.length - 2];
					int c = 0;
					for (int i = 0; i < cards1.length; i++) {
						if (!(i == sub1 || i == (sub1 + 1))) {
							remainCards1[c] = cards1[i];
							c++;
						}
					}
	
					c = 0;
					for (int i = 0; i < cards2.length; i++) {
						if (!(i == sub2 || i == (sub2 + 1))) {
							remainCards2[c] = cards2[i];
							c++;
						}
					}
	
					return comparePerSingleCardEx(remainCards1, remainCards2);
				}
			}else if(type1 == 3){
				// Triples compare by triple rank.
				if (sub1 > sub2)
					return 0;
				return 1;
			}else{
				// Hands of differing lengths with no match go to the padded compare.
				return comparePerSingleCardEx(cards1,cards2);
			}
		}
		return 0;
	}

	/**
	 * get new rank: raw rank 12 becomes 0, other raw ranks are shifted up by 1;
	 * -1 stays -1
	 */
	private int getNewRank(int value) {
		if (value != -1) {
			// Code 50 has raw rank 12 and gives 0; code 7 has raw rank 1 and gives 2.
			int rank = value / 4;
			if (rank == 12)
				return 0;
			return rank + 1;
		} else
			return -1;

	}

	/**
	 * get new card value: values from 48 map to their suit (0..3),
	 * lower values are shifted up by 4; -1 stays -1
	 */
	private int getNewCard(int value) {
		if (value != -1) {
			// Codes 48 to 51 become 0 to 3 and lower codes move up by 4, so codes 0 to 51 keep
			// distinct values with the raw rank 12 group lowest.
			if (value >= 48)
				return value % 4;
			else
				return value + 4;
		} else
			return -1;

	}

	/**
	 * sorted cards from least to highest; return 0 if string1 is greater than
	 * string2, otherwise 1 (also when they are equal)
	 * **/
	private int comparePerSingleCard(byte[] sortedCards1, byte[] sortedCards2) {
		// Walks both hands from the highest index down using sortedCards1's length for both, so
		// sortedCards2 must be at least as long.
		int count = sortedCards1.length;
		for (int i = count - 1; i >= 0; i--) {
			int rC1 = getNewRank(sortedCards1[i]);
			int rC2 = getNewRank(sortedCards2[i]);
			// The first differing rank decides: new ranks 1, 4, 9 against 2, 4, 9 match at indexes
			// 2 and 1, then 1 < 2 returns 1. When all ranks match, the raw top codes decide, and
			// with equal ranks they differ only by suit.
			if (rC1 > rC2)
				return 0;
			else if (rC1 < rC2)
				return 1;
		}

		// if both strings are equal
		if (sortedCards1[count - 1] > sortedCards2[count - 1])
			return 0;
		else if (sortedCards1[count - 1] <= sortedCards2[count - 1])
			return 1;
		return 0;
	}
	
	/**
	 * like comparePerSingleCard for arrays of different length;
	 * the shorter one is padded with -1 at the front
	 */
	private int comparePerSingleCardEx(byte[] sortedCards1, byte[] sortedCards2) {
		// Expects arrays of different lengths, which is how compareCardPoint calls it.
		int count,rC1,rC2;
		byte[] nCards1 = null , nCards2 = null;
		count = 0;


		// The shorter hand is copied right-aligned into a new array with -1 in front, which
		// getNewRank keeps as -1, below every real rank. Example: a single card of new rank 9
		// against 3, 5, 9 becomes -1, -1, 9, ties at the top, then -1 < 5 returns 1.
		if(sortedCards1.length < sortedCards2.length){
			int dif  = sortedCards2.length - sortedCards1.length;
			byte[] isertCards = new byte[sortedCards2.length];
			for(int i = 0;i< dif ;i++){
				isertCards[i] =  -1;
			}
			for(int i = dif;i<sortedCards2.length;i++){
				isertCards[i] = sortedCards1[i-dif];
			}
			nCards1 = isertCards;
			nCards2 = sortedCards2;
			count = sortedCards2.length;
		}else if(sortedCards1.length > sortedCards2.length){
			int dif  = sortedCards1.length - sortedCards2.length;
			byte[] isertCards = new byte[sortedCards1.length];
			for(int i = 0;i< dif ;i++){
				isertCards[i] =  -1;
			}
			for(int i = dif;i<sortedCards1.length;i++){
				isertCards[i] = sortedCards2[i-dif];
			}
			nCards1 = sortedCards1;
			nCards2 = isertCards;
			count = sortedCards1.length;
		}
		
		// Same scan and raw top-card tie break as comparePerSingleCard, run on the aligned arrays.
		for (int i = count - 1; i >= 0; i--) {
			rC1 = getNewRank(nCards1[i]);
			rC2 = getNewRank(nCards2[i]);
			if (rC1 > rC2)
				return 0;
			else if (rC1 < rC2)
				return 1;
		}

		// if both strings are equal
		if (nCards1[count - 1] > nCards2[count - 1])
			return 0;
		else if (nCards1[count - 1] <= nCards2[count - 1])
			return 1;
		return 0;
	}
}
