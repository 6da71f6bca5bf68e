/*
 * Sorts a hand of BO1CCard and regroups it through one shared instance, which getInstance creates
 * on first use. sortCards orders the cards, findCardGroup finds a group by looking only at
 * neighbouring cards, and arrangeCards takes groups out in type order, then appends the leftover
 * cards. Both sortCards and arrangeCards change the vector passed in.
 */
package chan;

import java.util.Vector;

public class BO1ChanLogic {
	private static BO1ChanLogic mInstance;
	public static BO1ChanLogic getInstance(){
		if(mInstance == null){
			mInstance = new BO1ChanLogic();
		}
		return mInstance;
	}
	
	/**
	 * Shallow copy: the new vector holds the same card objects.
	 */
	public Vector<BO1CCard> clone(Vector<BO1CCard> cs){
		Vector<BO1CCard> rs = new Vector<BO1CCard>();
		int count = cs.size();
		for(int i=0;i<count;i++){
			rs.addElement(cs.elementAt(i));
		}
		return rs;
	}
	
	/**
	 * Returns the ascending indices of the first matching adjacent group, or null if none matches,
	 * so the input must already be sorted.
	 */
	public int[] findCardGroup(int cardType, Vector<BO1CCard> cardsIn){
		int[] resuft = null;
		BO1CCard cardForward = null;
		BO1CCard cardLast = null;
		BO1CCard card1 = null;
		BO1CCard card2 = null;
		BO1CCard card3 = null;
		boolean isOK = false;
		int count = cardsIn.size();
		int sCard = 1;
		int sT1 = 2;
		switch (cardType) {
		case BO1CCard.CARD_TYPE_1:
			for(int i=0;i<count-sCard;i++){
				card1 = cardsIn.elementAt(i);
				card2 = cardsIn.elementAt(i + sCard);
				if(card1.rank == card2.rank && card1.suit == card2.suit){
					return new int[]{i, i + sCard};
				}
			}
			break;
		case BO1CCard.CARD_TYPE_2:
			for(int i=0;i<count-sCard;i++){// quan 2 chay lieu
				card1 = cardsIn.elementAt(i);
				card2 = cardsIn.elementAt(i + sCard);
				// A same-rank pair counts only if the cards just before and after it differ in
				// rank, so with three same-rank cards in a row it is left for CARD_TYPE_3.
				if(card1.rank == card2.rank && card1.suit != card2.suit){
					cardForward = null;
					cardLast = null;
					isOK = true;
					if(i > 0) cardForward = cardsIn.elementAt(i - sCard);// quan bai truoc;
					if(i < count - sT1) cardLast = cardsIn.elementAt(i + sT1);// quan bai sau
					if(cardForward != null && cardForward.rank == card1.rank){
						isOK = false;// 3 quan
					}
					if(cardLast != null && cardLast.rank == card2.rank){
						isOK = false;// 3 quan
					}
					if(isOK){
						return new int[]{i, i + sCard};
					}
				}
			} break;
		case BO1CCard.CARD_TYPE_3:
			for(int i=0;i<count-sT1;i++){
				card1 = cardsIn.elementAt(i);
				card2 = cardsIn.elementAt(i + sCard);
				card3 = cardsIn.elementAt(i + sT1);
				// Only neighbouring suits are compared, so the first and third card may share a
				// suit.
				if(card1.rank == card2.rank && card1.suit != card2.suit && card1.rank == card3.rank && card2.suit != card3.suit){
					return new int[]{i, i + sCard, i+sT1};
				}
			} break;
		default:
			break;
		}
		return resuft;

	}
	
	public void sortCards(Vector<BO1CCard> _cards){
		int count = _cards.size();
		for(int i=0;i<count-1;i++){
			for(int j=i+1;j<count;j++){
				BO1CCard c1 = _cards.elementAt(i);
				BO1CCard c2 = _cards.elementAt(j);
				// Sort key: value+3, except that value 24 becomes 0 and sorts first, e.g. values 0
				// and 24 give keys 3 and 0.
				int v1 = c1.rank*3+c1.suit;
				int v2 = c2.rank*3+c2.suit;
				v1 = v1==24?0:v1+3; 
				v2 = v2==24?0:v2+3; 
				if(v1 > v2){
					_cards.setElementAt(c2, i);
					_cards.setElementAt(c1, j);
				}
			}
		}
	}
	
	public int[] arrangeCards(Vector<BO1CCard> _sortedCards){
		Vector<BO1CCard> arrangedCardSet = new Vector<BO1CCard>();
		int[] sTypes = {BO1CCard.CARD_TYPE_1,BO1CCard.CARD_TYPE_2,BO1CCard.CARD_TYPE_3}; 
		int[] typeCounts = {0,0,0}; 
		int[] resuft = null;
		int count = 0;
		for(int i=0;i<sTypes.length;i++){
			boolean isEnd=false;
			while(!isEnd){
				resuft = findCardGroup(sTypes[i], _sortedCards);
				if(resuft ==null){
					isEnd=true;
				} else {
					// typeCounts is indexed by type minus 1, so it returns counts for types 1, 2
					// and 3 in that order.
					typeCounts[sTypes[i] - 1]++;
					for(int j=0;j<resuft.length;j++){
						arrangedCardSet.addElement(_sortedCards.elementAt(resuft[j]));
					}
					for(int j=0;j<resuft.length;j++){
						// The indices ascend, so each earlier removal shifts the later ones down
						// by one, e.g. {4, 5} removes 4 and then 5-1=4.
						_sortedCards.removeElementAt(resuft[j] - j);
					}
				}
			}
		}
		count = _sortedCards.size();
		// Cards left in no group go after all groups.
		for(int i=0;i<count;i++) arrangedCardSet.addElement(_sortedCards.elementAt(i));
		count = arrangedCardSet.size();
		_sortedCards.removeAllElements();
		for(int i=0;i<count;i++){
			_sortedCards.addElement(arrangedCardSet.elementAt(i));
		}
		return typeCounts;
	}
}
