/*
 * Static helpers for a cocos2d card game: matching cards by value, moving cards between lists,
 * converting cards to and from bytes, and working out screen positions for each player's cards.
 * Wherever cards are matched, they are compared by the integer from getValue(), not by object
 * identity. The position helpers take a player's seat number and avatar geometry and return a
 * Vector of CGPoints with one entry per card, in card order. The getBegin*DealPos methods call the
 * per-player helpers and interleave their results into a single dealing order. Several layouts
 * center a row of cards within a 0–480 horizontal span.
 */
package utils;

import big.game.group.ContextB1;

import chan.BO1CCard;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;

import java.util.Vector;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CardUtil {
		
	/**
	 * Removes only the first card whose value equals c's value and reports whether one was found.
	 * The loop breaks right after remove, so the cached count is never used against the shrunken
	 * list.
	 */
	public static boolean removeCard(BO1Card c, Vector<BO1Card> cards){
		int count = cards.size();
		boolean removed = false;
		for(int i = 0; i < count; i++){
			BO1Card card = cards.get(i);
			if(c.getValue() == card.getValue()){
				cards.remove(card);
				removed = true;
				break;
			}
		}
		return removed;
	}
	
	public static Vector<CGPoint> getCenterBoardCardPos(int maxCardForCurrentGame, int cardMargin) {
		Vector<CGPoint> posList = new Vector<CGPoint>();

		// Width of the row is the spacing between the cards plus a fixed 35. With 3 cards and
		// margin 20 this is 2*20+35 = 75, so the first x is (480-75)/2 = 202.5 and the cards land
		// at 202.5, 222.5 and 242.5, all at y 160.
		float totalCardWidth = ((maxCardForCurrentGame - 1) * cardMargin + 35);
		// Starts one margin to the left because the loop adds the margin before each card is
		// placed.
		float currCardOffX = (480 - totalCardWidth) / 2 - cardMargin;

		for(int i= 0; i < maxCardForCurrentGame; i++){
			currCardOffX += cardMargin;
			posList.add(CGPoint.make(currCardOffX,  160));
		}
		return posList;
	}
	
	/**
	 * Nearly all cards share one point. Only the last two (for three or more cards) or the last
	 * one (for two cards) are nudged right, and the nudges add up. For example, with three cards
	 * and center (100,50), the results are (100,50), (102,50) and (106,50).
	 */
	public static Vector<CGPoint> getPosOnPlayByTouch(Vector<BO1Card> choosenCard, CGPoint centerPos) {
		Vector<CGPoint> posList = new Vector<CGPoint>();
		
		int count = choosenCard.size();
		
		for(int i = 0; i < count; i++){
			if(count >=3){
				if(i == choosenCard.size() - 2)
					centerPos = CGPoint.make(centerPos.x + 2, centerPos.y);
				else if(i == choosenCard.size() - 1)
					centerPos = CGPoint.make(centerPos.x + 4, centerPos.y);
			}else if(count == 2 ){
				if(i == choosenCard.size() - 1)
					centerPos = CGPoint.make(centerPos.x + 2, centerPos.y);
			}
			// Every entry before the first nudge is the same point object, because centerPos is
			// reassigned only when a nudge happens.
			posList.add(centerPos);
		}
		return posList;
	}
	
	public static Vector<CGPoint> getPosOnEndGame(BO1BasePlayer player) {
		float cardMargin =  15.0f;
		
		Vector<CGPoint> result = new Vector<CGPoint>();
		Vector<BO1Card> cards = player.getCardList();
		// For the local seat (position 1), the count comes from the card list. Other seats use the
		// length of player.data. Every index below count is read from cards, so cards must hold at
		// least count entries.
		int count = player.data.length;
		
		if(player.position == 1){
			count = cards.size();
		}
		
		float yCoord = 116;
		if(player.position != 1){
			// Other seats place the row 47 units below the bottom edge of the avatar, where the
			// avatar height is scaled by ContextB1.hdPosition.
			yCoord = player.getAvatarPos().y - player.getAvatarSize().height*ContextB1.hdPosition/2 - 47;
		}
		float totalCardWidth = ((count - 1)*cardMargin + 35);
		float firstCardOffx = (480 - totalCardWidth)/ 2;

		float currCardOffX = firstCardOffx - cardMargin;
		// Seat 2 is right-aligned so that the row ends at 480, seat 4 starts at x 0, and every
		// other seat is centered. With 3 cards at margin 15, the width is 65, so the first x is
		// 415 for seat 2, 0 for seat 4, and 207.5 otherwise.
		if(player.position == 2){
			currCardOffX = 480 - totalCardWidth - cardMargin;
		}else if(player.position == 4){
			currCardOffX = -cardMargin;
		}
			
		for(int i = 0; i < count; i++){
			currCardOffX += cardMargin;
			result.add(CGPoint.make(currCardOffX, yCoord));
			// Turns off key input on each card that is laid out for the end of the game.
			cards.get(i).setIsKeyEnabled(false);
		}
		
		
		return result;
	}

	/**
	 * Builds a new card from the old card's value, position and type, then renders it. The old
	 * card is left as it is, and the caller must replace it in any list or scene.
	 */
	public static BO1Card replaceCardView(BO1Card card){
		BO1Card rCard = new BO1Card(card.getValue());
		rCard.setPosition(card.getPosition());
		rCard.setCardType(card.getCardType());
		rCard.renderView();
		return rCard;
	}
	
	/**
	 * Needs at least five bytes. The first four are read as a big-endian int and the fifth as a
	 * flag. Every byte from index 5 on is appended to playingCards as one card.
	 */
	public void getParsePlayingCards(byte[] data, Vector<BO1Card> playingCards, int playingCardOwnerId, byte playingCardGroup){
		int header = data[0]<<24 | data[1]<<16 |data[2]<<8 | data[3]&0xff;
		byte flag = data[4];
		for(int j = 5; j < data.length; j++){
			playingCards.add(new BO1Card(data[j]));
		}
	}

	/**
	 * Calls moveOnTouch on each card whose isTouching flag is set, in list order.
	 */
	public static void moveAllTouchingCard(Vector<BO1Card> cardList) {
		Vector<BO1Card> touchingCards = getTouchingCards(cardList);
		
		for(int i = 0; i < touchingCards.size(); i++){
			touchingCards.get(i).moveOnTouch();
		}
	}
	
	public static Vector<BO1Card> getChoosenCards(Vector<BO1Card> myCards){
		Vector<BO1Card> mChoosenCards = new Vector<BO1Card>();
		int count = myCards.size();
		for(int i = 0; i < count; i++){
			BO1Card card = myCards.get(i);
			// A card counts as chosen when the lowest bit of its status is set, whatever the other
			// bits are.
			if((card.getStatus() & 0x01) == 0x01){
				mChoosenCards.add(card);
			}
		}
		return mChoosenCards;
	}
	
	public static Vector<BO1Card> getTouchingCards(Vector<BO1Card> myCards){
		Vector<BO1Card> touchingCards = new Vector<BO1Card>();
		int count = myCards.size();
		for(int i = 0; i < count; i++){
			BO1Card card = myCards.get(i);
			if(card.isTouching){
				touchingCards.add(card);
			}
		}
		return touchingCards;
	}
	
	/**
	 * The copies are new cards built only from each value. Position, type and selection are not
	 * carried over, unlike in replaceCardView.
	 */
	public static Vector<BO1Card> cloneVector(Vector<BO1Card> srcList){
		Vector<BO1Card> result = new Vector<BO1Card>();
		for(int i = 0; i < srcList.size(); i++){
			int value = srcList.get(i).getValue();
			BO1Card c = new BO1Card(value);
			result.add(c);
		}
		
		return result;
	}
	
	public static void changeArray(Vector<BO1Card> cards, Vector<BO1Card> sourceArray, Vector<BO1Card> destinationArray){
		BO1Card temp = null;
		// For each card, the matching entry in the source is looked up first, so that it can be
		// captured in temp, made untouchable and deselected before removeCard drops it from the
		// source.
		for(int i = 0; i < cards.size(); i++){
			BO1Card card = cards.get(i);
			for(int j = 0; j < sourceArray.size(); j++){
				temp = sourceArray.get(j);
				if(card.getValue() == temp.getValue()){
					temp = sourceArray.get(j);
					temp.setIsTouchEnabled(false);
					temp.setSelected(false);
					break;
				}
			}
			// Appends only when a match was actually removed. A card that is absent from the
			// source adds nothing to the destination.
			if(removeCard(card, sourceArray)){
				destinationArray.add(temp);
			}
		}
	}
	
	/**
	 * The destination is indexed by the match's position in the source, so destinationArray must
	 * hold at least j+1 cards. The source card is detached from its scene parent, and the
	 * destination card at the same index takes over its value and becomes visible.
	 */
	public static void changeCardParent(BO1Card card, Vector<BO1Card> sourceArray, Vector<BO1Card> destinationArray){
		BO1Card temp;
		for(int j = 0; j < sourceArray.size(); j++){
			temp = sourceArray.get(j);
			if(card.getValue() == temp.getValue()){
				sourceArray.remove(temp);
				temp.removeFromParentAndCleanup(true);
				destinationArray.get(j).updateValue(temp.getValue());
				destinationArray.get(j).setVisible(true);
				destinationArray.get(j).renderView();
				break;
			}
		}
	}
	
	public static void changeCardParent(Vector<BO1Card> sourceArray, Vector<BO1Card> destinationArray){
		BO1Card temp;
		// Drains the source from the front. The i-th removed card's value goes into destination
		// slot i, so the destination needs at least as many entries as the source started with.
		for(int i = 0; !sourceArray.isEmpty(); i++){
			temp = sourceArray.get(0);
			sourceArray.remove(temp);
			temp.removeFromParentAndCleanup(true);
			destinationArray.get(i).updateValue(temp.getValue());
			destinationArray.get(i).setVisible(true);
			destinationArray.get(i).renderView();
		}
	}
	
	/**
	 * Returns the index of the first card with the same value, or -1 when there is none or the
	 * list is empty.
	 */
	public static int inCard(BO1Card c, Vector<BO1Card> cards){
		int count = cards.size();
		for(int i = 0; i < count; i++){
			BO1Card card = cards.elementAt(i);
			if(c.getValue() == card.getValue()){
				return i;
			}
		}
		return -1;
	}
	
	public static Vector<BO1Card> getCards(byte[] data){
		Vector<BO1Card> cards = new Vector<BO1Card>();
		for(int i = 0; i < data.length; i++){
			cards.addElement(new BO1Card(data[i]));
		}
		return cards;
	}
	
	public static byte[] getBytesFromCards(Vector<BO1Card> cards){
		int count = cards.size();
		byte[] res = new byte[count];
		for(int i = 0; i < count; i++){
			BO1Card card = cards.elementAt(i);
			// The narrowing cast keeps only the low 8 bits, so this inverts getCards only for
			// values in the byte range.
			res[i] = (byte) card.getValue();
		}
		return res;
	}
	
	public static Vector<CGPoint> getInitCardPostion(BO1BasePlayer player, int count, int cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		
		// Only the local user sitting at seat 1 gets a centered row at y 32. Everyone else,
		// including another user at seat 1, gets a stacked pile near a fixed anchor for their
		// seat.
		if(player.position == 1 && player.userid == ContextB1.user.userid){
			float totalCardWidth = ((count - 1)*cardMargin + 35);
			float firstCardOffx = (480 - totalCardWidth)/ 2;
			
			float currCardOffX = firstCardOffx - cardMargin;
			for(int i = 0; i < count; i++){
				currCardOffX += cardMargin;
				result.add(CGPoint.make(currCardOffX, 32));
			}
			
		}else{
			// A seat outside 1–4 keeps the anchor at (0,0).
			CGPoint originalPos = CGPoint.zero();
			int xOff = 40;
			if(player.position == 1){
				originalPos = CGPoint.make(ContextB1.getWidth()/2 + xOff, 38);
			}else if(player.position == 2){
				originalPos = CGPoint.make(ContextB1.getWidth()-76 -xOff, 140);
			}else if(player.position == 3){
				originalPos = CGPoint.make(ContextB1.getWidth()/2 + xOff, 230);
			}else if(player.position == 4){
				originalPos = CGPoint.make(85, 140);
			}
			
			// the first two cards step the stack upwards, the rest sit on top of them
			CGPoint finalPos = CGPoint.zero();
			for(int i = 0; i < count; i++){
				if(i < 2){
					// With an anchor y of 140, the y values are 143 and 146 for the first two
					// cards, and 149 for every card after them.
					originalPos = CGPoint.make(originalPos.x, originalPos.y + 3);
					finalPos = originalPos;
				}else{
					finalPos = CGPoint.make(originalPos.x, originalPos.y + 3);
				}
				result.add(finalPos);
			}
		}
		return result;
	}
	public static Vector<CGPoint> getInitXamCardPostion(BO1BasePlayer player, int count, float cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		
		if(player.position == 1 && player.userid == ContextB1.user.userid){
			// Same row layout as getInitCardPostion, but with a fixed 47.25 in place of 35 and a
			// float margin.
			float totalCardWidth = ((count - 1)*cardMargin + 47.25f);
			float firstCardOffx = (480 - totalCardWidth)/ 2;
			
			float currCardOffX = firstCardOffx - cardMargin;
			// Shifts the whole row right by 35*0.35000002/2, which is about 6.125.
			currCardOffX+=35*Math.abs(-0.35000002f)/2;
			for(int i = 0; i < count; i++){
				currCardOffX += cardMargin;
				result.add(CGPoint.make(currCardOffX, 32));
			}
			
		}else{
			CGPoint originalPos = CGPoint.zero();
			int xOff = 40;
			if(player.position == 1){
				originalPos = CGPoint.make(ContextB1.getWidth()/2 + xOff, 38);
			}else if(player.position == 2){
				originalPos = CGPoint.make(ContextB1.getWidth()-76 -xOff, 140);
			}else if(player.position == 3){
				originalPos = CGPoint.make(ContextB1.getWidth()/2 + xOff, 230);
			}else if(player.position == 4){
				originalPos = CGPoint.make(85, 140);
			}
			
			CGPoint finalPos = CGPoint.zero();
			for(int i = 0; i < count; i++){
				if(i < 2){
					originalPos = CGPoint.make(originalPos.x, originalPos.y + 3);
					finalPos = originalPos;
				}else{
					finalPos = CGPoint.make(originalPos.x, originalPos.y + 3);
				}
				result.add(finalPos);
			}
		}
		return result;
	}
	public static Vector<CGPoint> getInitTaLaCardPostion(BO1BasePlayer player, int count, float myCardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		
		CGPoint avatarPos = player.getAvatarPos();
		CGSize avatarSize = player.getAvatarSize();
	
		if(player.position == 1 && player.userid == ContextB1.user.userid){
			float offY = 0;
			// The local player's spacing is 1.35 times the given margin, so the margin of 35 used
			// by getBeginDealPosForTalaPlayer becomes 47.25.
			float distanceCardMargin = myCardMargin*1.35f;
			float totalCardWidth = ((count - 1)*distanceCardMargin + 47.25f);
			float firstCardOffx = (480 - totalCardWidth)/ 2;
			
			float currCardOffX = firstCardOffx - distanceCardMargin;
			for(int i = 0; i < count; i++){
				currCardOffX += distanceCardMargin;
				result.add(CGPoint.make(currCardOffX, 32+offY));
			}
		}else{
			float subW = 0;
			float subH = 0;
			CGPoint finalPos = CGPoint.zero();
			// Other seats stack their cards at the avatar's bottom-right corner, scaled by
			// ContextB1.hdPosition. Seat 2 moves the anchor to the left edge of the avatar, one
			// margin further left.
			CGPoint originalPos = CGPoint.make(avatarPos.x + avatarSize.width*ContextB1.hdPosition/2, avatarPos.y-avatarSize.height*ContextB1.hdPosition/2);
			if(player.position == 2){
				originalPos.x = avatarPos.x - avatarSize.width*ContextB1.hdPosition/2-myCardMargin;
			}
			for(int i = 0; i < count; i++){
				if(i < 2){
					// Steps of 2 here give offsets of +2 and +4 for the first two cards, and +6
					// for all the cards after them.
					originalPos = CGPoint.make(originalPos.x, originalPos.y + 2);
					finalPos = originalPos;
				}else{
					finalPos = CGPoint.make(originalPos.x, originalPos.y + 2);
				}
				
				result.add(CGPoint.make(finalPos.x - subW, finalPos.y-subH));
			}
		}
		return result;
	}
	
	public static Vector<CGPoint> getInitChanCardPostion(BO1BasePlayer player, int chancaCount, int cardListCount){
		Vector<CGPoint> result = new Vector<CGPoint>();
		
		CGPoint avatarPos = player.getAvatarPos();
	
		// For the local player, every card in the list shares one point, 20.9 left of the avatar
		// at y 60.
		if(player.position == 1 && player.userid == ContextB1.user.userid){
			for(int i = 0; i < cardListCount; i++){
				result.add(CGPoint.make(avatarPos.x-20.9f, 60));
			}
		}else{
			float xMargine = 5;
			// Other players get a row spaced 5 apart and centered on the avatar's x. It is then
			// moved left by half of 0.55 times BO1CCard.width and placed 80.3 below the avatar's
			// y.
			float totalCardWidth = (cardListCount - 1)*xMargine + 20.9f;
			float firstCardOffx = avatarPos.x - totalCardWidth/2;
			firstCardOffx-=(BO1CCard.width*0.55f)/2;
			for(int i = 0; i < cardListCount; i++){
				CGPoint tempPos = CGPoint.zero();
				tempPos.x = firstCardOffx + i*xMargine;
				tempPos.y = avatarPos.y - 80.3f;
				result.add(tempPos);
			}
		}
		return result;
	}
	
	public static Vector<CGPoint> getCardDealPosForXitoPlayer(BO1BasePlayer player, int maxCurrentCard, int cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		int cardSpacing = 20;
		// The width is fixed at 115, whatever the card count. Seat 5 starts at x 5, seat 2 starts
		// at 365 so that the row ends at 480, and other seats are centered on the avatar.
		float totalCardWidth = 20*4 + 35;
		float xCoord = player.getAvatarPos().x - totalCardWidth/2;
		// Cards sit on the avatar's bottom edge, with the height scaled by ContextB1.hdPosition.
		float yCoord = player.getAvatarPos().y - player.getAvatarSize().height*ContextB1.hdPosition/2;
		float margin = 5;
		if(player.position == 5){
			xCoord = margin;
		}else if(player.position == 2){
			xCoord = 480 - totalCardWidth;
		}
		
		for(int j = 0; j < maxCurrentCard; j++){
			result.add(CGPoint.make(xCoord, yCoord));
			xCoord += cardSpacing;
		}
		return result;
	}
	public static Vector<CGPoint> getCardDealPosForPockerPlayer(BO1BasePlayer player, int maxCurrentCard, int cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		int cardSpacing = 20;
		// Unlike the other deal layouts, the width follows the card count. Two cards give 20+35 =
		// 55, so the first card is at avatar x minus 27.5.
		float totalCardWidth = (maxCurrentCard - 1)*cardSpacing + 35;
		float xCoord = player.getAvatarPos().x - totalCardWidth/2;
		float yCoord = player.getAvatarPos().y - player.getAvatarSize().height*ContextB1.hdPosition/2;
		
		for(int j = 0; j < maxCurrentCard; j++){
			result.add(CGPoint.make(xCoord, yCoord));
			xCoord += cardSpacing;
		}
		return result;
	}
	public static Vector<CGPoint> getCardDealPosForTordelinPlayer(BO1BasePlayer player, int maxCurrentCard, int cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		int cardSpacing = 20;
		// A fixed width of 75 puts the first card 37.5 left of the avatar's x, and each following
		// card is 20 further right.
		float totalCardWidth = 75;
		float xCoord = player.getAvatarPos().x - totalCardWidth/2;
		float yCoord = player.getAvatarPos().y - player.getAvatarSize().height*ContextB1.hdPosition/2;
		
		for(int j = 0; j < maxCurrentCard; j++){
			result.add(CGPoint.make(xCoord, yCoord));
			xCoord += cardSpacing;
		}
		return result;
	}
	public static Vector<CGPoint> getCardDealPosForSeldaRelPlayer(BO1BasePlayer player, int maxCurrentCard, int cardMargin){
		Vector<CGPoint> result = new Vector<CGPoint>();
		int cardSpacing = 20;
		float totalCardWidth = 75;
		float xCoord = player.getAvatarPos().x - totalCardWidth/2;
		float yCoord = player.getAvatarPos().y - player.getAvatarSize().height*ContextB1.hdPosition/2;
		float smallMargin = 3;
		// When the local user is at seat 1 and no other player is being viewed (viewedPlayerId is
		// -1), the cards overlap at a 3-unit step. Otherwise they are spread 20 apart.
		if(player.position==1 && ContextB1.user.userid==player.userid && BO1BaseBoard.viewedPlayerId==-1){
			for(int j = 0; j < maxCurrentCard; j++){
				float xCoordNew = xCoord+j*smallMargin;
				result.add(CGPoint.make(xCoordNew, yCoord));
			}
		}else{
		
			for(int j = 0; j < maxCurrentCard; j++){
				result.add(CGPoint.make(xCoord, yCoord));
				xCoord += cardSpacing;
			}
		}
		return result;
	}
	
	public static Vector<CGPoint> getPlayingCardPosForTalaPlayer(BO1BasePlayer player, int maxCurrentCard, int cardMargin, float ratio){
		Vector<CGPoint> result = new Vector<CGPoint>();
		int cardSpacing = 20;
		// The width grows with ratio. Here the avatar height is halved without the hdPosition
		// scaling that the other deal helpers apply.
		float totalCardWidth = 80 + 35*ratio;
		float xCoord = player.getAvatarPos().x - totalCardWidth/2;
		float yCoord = player.getAvatarPos().y - player.getAvatarSize().height/2;
		float margin = 5;
		if(player.position == 5){
			xCoord = margin;
		}else if(player.position == 2){
			xCoord = 480 - totalCardWidth;
		}
		
		for(int j = 0; j < maxCurrentCard; j++){
			result.add(CGPoint.make(xCoord, yCoord));
			xCoord += cardSpacing;
		}
		return result;
	}
	
	public static Vector<CGPoint> getBeginGameDealPos(Vector<BO1BasePlayer> canReceivePlayerList){
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for(int i = 0; i < canReceivePlayerList.size(); i++){
			BO1BasePlayer player = canReceivePlayerList.get(i);
			// Players whose card values are null are skipped, so at least one player must have
			// values, or firstElement throws NoSuchElementException.
			if(player.getCardValues() != null){
				Vector<CGPoint> playerPos = getInitCardPostion(player,player.getCardValues().size(),35);
				vToPos.add(playerPos);
			}
		}
		
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		// Interleaves round by round: card 0 for each player, then card 1, and so on. Players A
		// and B with two cards each give A0, B0, A1, B1. The number of rounds is the first list's
		// size.
		for(int i = 0; i < vToPos.firstElement().size(); i++){
			for(int k = 0; k < vToPos.size(); k++){
				toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}
	public static Vector<CGPoint> getBeginGameXamDealPos(Vector<BO1BasePlayer> canReceivePlayerList){
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for(int i = 0; i < canReceivePlayerList.size(); i++){
			BO1BasePlayer player = canReceivePlayerList.get(i);
			if(player.getCardValues() != null){
				int count = player.getCardValues().size();
				// Uses 47.25 as the local row's margin. get(0) throws if no player had card
				// values.
				Vector<CGPoint> playerPos = getInitXamCardPostion(player,count,47.25f);
				vToPos.add(playerPos);
			}
		}
		
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		for(int i = 0; i < vToPos.get(0).size(); i++){
			for(int k = 0; k < vToPos.size(); k++){
				toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}
	
	
	public static Vector<CGPoint> getBeginDealPosForTalaPlayer(Vector<BO1BasePlayer> reOrderPlayerList){
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for(int i = 0; i < reOrderPlayerList.size(); i++){
			Vector<CGPoint> playerPos;
			BO1BasePlayer player = reOrderPlayerList.get(i);
			if(player.getCardValues() == null || player.getCardValues().isEmpty()){
				// A player with no card values still gets 13 positions, so every player in the
				// list takes part in the deal.
				playerPos = getInitTaLaCardPostion(player,13,35);
			}else{
				playerPos = getInitTaLaCardPostion(player,player.getCardValues().size(),35);
			}
			vToPos.add(playerPos);
		}
		
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		// Only the first 9 rounds are dealt. The size check skips a player whose list is shorter
		// than the current round.
		for(int i = 0; i < 9; i++){
			for(int k = 0; k < vToPos.size(); k++){
				if(vToPos.get(k).size() > i)
					toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}
	
	/**
	 * Lays objects out along one axis, centered on centerPos, with marginObj between the starts of
	 * neighbouring objects. The other coordinate is copied from centerPos.
	 */
	public static Vector<CGPoint> getPosListAlignCenter(CGSize objectSize, int maxObjects, CGPoint centerPos, boolean isHorizental, float marginObj){
		Vector<CGPoint> posList = new Vector<CGPoint>();
		
		float totalCardWidth = 0;
		float firstCardOffset = 0;

		if(isHorizental){
			totalCardWidth = (maxObjects - 1)*marginObj + objectSize.width;
			firstCardOffset = centerPos.x - totalCardWidth/2;
		}else{
			totalCardWidth = (maxObjects - 1)*marginObj + objectSize.height;
			firstCardOffset = centerPos.y - totalCardWidth/2;
		}
		
		float currCardOffset= firstCardOffset - marginObj;
		
		for(int i = 0; i < maxObjects; i++){
			currCardOffset += marginObj;
			if(isHorizental){
				// Each x is moved by half the difference between 35 and the object width. For
				// example, width 35, three objects, margin 20 and center x 100 give a span of 75,
				// so the objects land at 62.5, 82.5 and 102.5 with no shift.
				posList.add(CGPoint.make(currCardOffset - (35 - objectSize.width)/2, centerPos.y));
			}else{
				// Vertical layouts use the same rule, but with 47 compared against the object
				// height.
				posList.add(CGPoint.make(centerPos.x, currCardOffset - ( 47- objectSize.height)/2));
			}
		}
		return posList;
	}
}
