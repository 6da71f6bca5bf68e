/*
 * Lays out and animates one seat's cards on a shared cocos2d card layer, keeping three node lists
 * (hand, played, and the chanCaCards pile) plus the hand's values in mCardListValues. Seat number
 * 1 to 4 picks every screen position, and isMyself() splits each action into a face-up fanned hand
 * for the local seat versus plain moves for other seats. Cards pass between lists, and between
 * players, by removal from one Vector, re-parenting at a new z-order, then a moveTo animation to a
 * recomputed slot. Hand values must be stored via saveMyCardValues before takeCardsFromPark or
 * renderCardListOnBoardInfo, since both build cards from mCardListValues.
 */
package chan;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import game_base.BO1BasePlayer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import utils.CardUtil;
import utils.GraphicUtil;

public class BO1ChanPlayer2 extends BO1BasePlayer
{

	/**
	 * Avatar size in layout units, used as the gap between a seat's avatar and its played or
	 * chanCaCards rows.
	 */
	public final float realAvatarWidth = 34.0f;
	public final float realAvatarHeight = 50.0f;

	public boolean isFirtDeal;

	/**
	 * Card widths after the 0.55 scale used for the local hand and the 0.45 scale used for other
	 * seats' cards.
	 */
	public static final float realMyCardWidth = BO1CCard.width * 0.55f;
	public static final float realOptCardWidth = BO1CCard.width * 0.45f;

	/**
	 * Margins equal the scaled widths, so neighbouring cards in a row touch edge to edge.
	 */
	public static final float realMyCardMargin = realMyCardWidth;
	public static final float realOptCardMargin = realOptCardWidth;

	public static final float realOppCardHeight = BO1CCard.height * 0.45f;
	public static final float realMyCardHeight = BO1CCard.height * 0.55f;

	// z-order
	public static int ZORDER_PLAYING_CARD = 20;
	public static int ZORDER_CATCH_CARD = 0;
	public static int ZORDER_MY_CARD = 50;
	public static int ZORDER_MY_CARD_BACK = 0;

	/**
	 * Hand card nodes; their order is the on-screen order used by the position lists.
	 */
	private Vector<BO1CCard> mCardList;
	/**
	 * Hand values in arranged order; rearrangCards rewrites this list, so it can differ from the
	 * order of mCardList.
	 */
	public Vector<Integer> mCardListValues;

	private Vector<BO1CCard> mPlayingCards;
	private Vector<BO1CCard> chanCaCards;

	/**
	 * Leaves the card lists null; only the full constructor creates them, and every card method
	 * dereferences them.
	 */
	public BO1ChanPlayer2() {
		isFirtDeal = true;
	}

	public BO1ChanPlayer2(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		isFirtDeal = true;

		mCardList = new Vector<BO1CCard>();
		mCardListValues = new Vector<Integer>();

		mPlayingCards = new Vector<BO1CCard>();
		chanCaCards = new Vector<BO1CCard>();

		iBalance = balance;

		// Countdown length for this player's turn timer, kept in the base class.
		maxCountDownTime = 20;
	}

	@Override
	public void renderPlayer(CCNode pNode, int zOrder, int tag) {
		// The base class creates mAvatarBg and messageBox, so it must run before they are
		// repositioned here.
		super.renderPlayer(pNode, zOrder, tag);

		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());

		if (isHost) {
			renderOwnerIcon(true);
		}
		// render messageBox
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	@Override
	public CGPoint getAvatarPos() {
		CGPoint defaultPos = CGPoint.zero();
		// Seats are placed clockwise from the bottom centre; any seat outside 1 to 4 gets (0,0).
		switch (position) {
		case 1:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f, 50);
			break;
		case 2:
			defaultPos = CGPoint.make(ContextB1.getWidth() - 50, ContextB1.getHeight() / 2.0f);
			break;
		case 3:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f, ContextB1.getHeight() - 50);
			break;
		case 4:
			defaultPos = CGPoint.make(50, ContextB1.getHeight() / 2.0f);
			break;
		}

		return defaultPos;
	}

	/**
	 * Seat-specific target where dealt cards land; like getAvatarPos it falls back to (0,0) for
	 * unknown seats.
	 */
	public CGPoint getDealPos() {
		CGPoint defaultPos = CGPoint.zero();
		switch (position) {
		case 1:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f - 17, 100);
			break;
		case 2:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f + 50, ContextB1.getHeight() / 2.0f);
			break;
		case 3:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f - 17, ContextB1.getHeight() - 120);
			break;
		case 4:
			defaultPos = CGPoint.make(ContextB1.getWidth() / 2.0f - 50 - 17, ContextB1.getHeight() / 2.0f);
			break;
		}

		return defaultPos;
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX;
		float y = playerPosY;

		// Avatar size is scaled by hdPosition so the box offset follows the rendered avatar size.
		final float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		final float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;

		switch (position) {
		case 1:
			x = playerPosX + 15;
			y = playerPosY;
			break;
		case 2:
			x = avatarW / 2 + playerPosX - 10;
			y = playerPosY;
			break;
		case 3:
			x = playerPosX + 15;
			y = playerPosY + avatarH / 2;
			break;
		case 4:
			x = playerPosX - avatarW / 2 + 10;
			y = playerPosY;
			break;
		}
		return CGPoint.ccp(x, y);
	}

	@Override
	public int getAlign() {
		int result = 0;
		switch (position) {
		case 1:
			result = 17;
			break;
		case 2:
			result = 34;
			break;
		case 3:
			result = 9;
			break;
		case 4:
			result = 33;
			break;
		}
		return result;
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();

		cleanupPlayerViewEndgame();
	}

	/**
	 * Removes every card node of all three lists from the layer and empties the lists, leaving
	 * mCardListValues untouched.
	 */
	public synchronized void cleanupPlayerViewEndgame() {
		cleanUpCardList(mCardList, true);
		cleanUpCardList(mPlayingCards, true);
		cleanUpCardList(chanCaCards, true);
	}

	private void cleanUpCardList(Vector<BO1CCard> cardList, boolean cleanup) {
		// Only cards still attached are detached; an empty list is left as is.
		if (!cardList.isEmpty()) {
			for (BO1CCard card : cardList) {
				if (card.getParent() != null) {
					card.removeFromParentAndCleanup(cleanup);
				}
			}
			cardList.clear();
		}
	}

	public void renderAllCardOnBoardInfo() {
		renderCardListOnBoardInfo();
		renderPlayingCardOnBoardInfo();
		renderCatchCardOnBoardInfo();
	}

	@Override
	public void resetPlayerValue() {
		iBalance = 0;
	}

	/**
	 * Builds one placeholder card (value 100) per stored hand value, starting at (200,150). The
	 * local seat fans them: with integer division, 5 cards give n/2 = 2 and angles -28, -14, 0,
	 * 14, 28, and each card rotates into its slot and takes its real value. Other seats' cards are
	 * scaled to 0 and only moved.
	 */
	public synchronized void takeCardsFromPark() {
		Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards.size(), mCardListValues.size());
		int numberCard = mCardListValues.size();
		for (int i = 0; i < mCardListValues.size(); i++) {
			BO1CCard card = new BO1CCard(100);
			mCardList.add(card);
			card.setPosition(CGPoint.make(200, 150));
			card.renderView();
			if (isMyself()) {
				getParentCardLayer().addChild(card, ZORDER_MY_CARD);
				card.scaleTo(0.55f);
				card.setAnchorPoint(0.5f, -0.05f);
				float angleCurent = (i - numberCard / 2) * 14.0f;
				card.RotateToAngleAndReplace(angleCurent, posList.get(i), mCardListValues.get(i));
			} else {
				getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);
				card.scaleTo(0.0f);
				card.moveToPos(posList.get(i));
			}
		}

	}

	/**
	 * Rebuilds the hand at once from stored values, with no animation, for restoring a board;
	 * cards are appended without clearing mCardList and start at scale 0.
	 */
	public synchronized void renderCardListOnBoardInfo() {
		Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards.size(), mCardListValues.size());
		for (int i = 0; i < mCardListValues.size(); i++) {
			BO1CCard card = new BO1CCard(mCardListValues.get(i));
			mCardList.add(card);
			card.renderView();
			card.setScale(0.0f);
			card.setPosition(posList.get(i));
			getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);
		}

	}

	/**
	 * Every card node goes on the screen singleton's cardLayer, so that screen must exist before
	 * any card is rendered.
	 */
	public CCLayer getParentCardLayer() {
		return BO1ChanScreen2.getInstance().cardLayer;
	}

	public synchronized void addCardToPlayingCards(BO1CCard card) {
		mPlayingCards.add(card);
	}

	/**
	 * Returns the live Vector, not a copy, so callers such as takeCardFromDoor change this
	 * player's played cards directly.
	 */
	public synchronized Vector<BO1CCard> getPlayingCard() {
		return mPlayingCards;
	}

	public synchronized void renderPlayingCardOnBoardInfo() {
		int count = mPlayingCards.size();
		Vector<CGPoint> toPos = getPlayingCardPos(count);

		for (int i = 0; i < count; i++) {
			BO1CCard card = mPlayingCards.get(i);
			card.renderView();

			// Only other seats shrink to 0.45; the local seat keeps the card's own scale.
			if (!isMyself()) {
				card.setScale(0.45f);
			}

			card.setPosition(toPos.get(i));

			getParentCardLayer().addChild(card, ZORDER_PLAYING_CARD);
		}
	}

	/**
	 * Snaps nothing; it animates every played card to its slot in the layout for the current
	 * count.
	 */
	public synchronized void resetPlayingCardPos() {
		Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());
		for (int i = 0; i < mPlayingCards.size(); i++) {
			BO1CCard card = mPlayingCards.get(i);
			card.moveToPos(toPos.get(i));
		}
	}

	/**
	 * Two rows, filled alternately: i % 2 picks the row (0 or 20 units lower) and i / 2 the
	 * column. For example i = 3 goes in column 1, lower row. Seats 1 and 2 grow leftward, seats 3
	 * and 4 rightward; seats 2 and 3 use fixed x 480 and y 320 instead of avatar offsets.
	 */
	public Vector<CGPoint> getChanCaCardPos(int maxCard) {
		final float oppMargin = 2;
		Vector<CGPoint> posList = new Vector<CGPoint>();
		for (int i = 0; i < maxCard; i++) {
			CGPoint playingCardPos = CGPoint.zero();
			CGPoint centerPos = CGPoint.make(getAvatarPos().x, getAvatarPos().y);

			switch (position) {
			case 1:
				playingCardPos.x = centerPos.x - oppMargin  - realAvatarWidth - realOptCardWidth - realOptCardWidth * (i / 2);
				playingCardPos.y = 20 - (i % 2) * 20;
				break;
			case 2:
				playingCardPos.x = 480 - oppMargin - realOptCardWidth - (i / 2) * realOptCardWidth;
				playingCardPos.y = centerPos.y + 50 - (i % 2) * 20;
				break;
			case 3:
				playingCardPos.x = centerPos.x + oppMargin + realAvatarWidth + (i / 2) * realOptCardWidth;
				playingCardPos.y = 320 - realOppCardHeight - (i % 2) * 20;
				break;
			case 4:
				playingCardPos.x = (i / 2) * realOptCardWidth + oppMargin;
				playingCardPos.y = centerPos.y + 50 - (i % 2) * 20;
				break;
			}
			posList.add(playingCardPos);
		}
		return posList;
	}

	/**
	 * Seven cards per row: i % 7 gives the column and i / 7 drops each row by 20. For example i =
	 * 9 lands in column 2 of the second row. Seats 1 and 4 extend right of the avatar, seats 2 and
	 * 3 left; the local seat at 1 starts one realMyCardHeight from centre.
	 */
	private Vector<CGPoint> getPlayingCardPos(int maxCard) {
		final float oppMargin = 2;
		Vector<CGPoint> posList = new Vector<CGPoint>();
		for (int i = 0; i < maxCard; i++) {
			CGPoint playingCardPos = CGPoint.zero();
			CGPoint centerPos = CGPoint.make(getAvatarPos().x, getAvatarPos().y);

			switch (position) {
			case 1:
				if(isMyself()){
					playingCardPos.x = centerPos.x + oppMargin +realMyCardHeight+ realOptCardWidth * (i % 7);
					playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				}else{
					playingCardPos.x = centerPos.x + oppMargin +realAvatarWidth+ realOptCardWidth * (i % 7);
					playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				}
				break;
			case 2:
				playingCardPos.x = centerPos.x - oppMargin - realAvatarWidth - realOptCardWidth - realOptCardWidth * (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			case 3:
				playingCardPos.x = centerPos.x - oppMargin - realAvatarWidth - realOptCardMargin - realOptCardWidth * (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			case 4:
				playingCardPos.x = centerPos.x + oppMargin + realAvatarWidth + realOptCardWidth * (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			}
			posList.add(playingCardPos);
		}
		return posList;
	}

	public synchronized void renderCatchCardOnBoardInfo() {
		int count = chanCaCards.size();
		Vector<CGPoint> pos = getChanCaCardPos(chanCaCards.size());
		for (int i = 0; i < count; i++) {
			BO1CCard card = chanCaCards.get(i);
			card.renderView();
			card.setScale(0.45f);
			card.setPosition(pos.get(i));
			getParentCardLayer().addChild(card, ZORDER_CATCH_CARD);
		}
	}

	/**
	 * Centres maxCurrentCard cards on the pivot: total width is (n - 1) * xMargin + cardW, then
	 * the start shifts left by half a 0.55-scaled card. For n = 3, margin 10, cardW 20, the total
	 * is 40 and the first x is pivot.x - 20 - 0.275 * BO1CCard.width.
	 */
	public static Vector<CGPoint> getAlignPos(int maxCurrentCard, CGPoint pivotCenterPos, float xMargin, float cardW) {
		Vector<CGPoint> result = new Vector<CGPoint>();
		final float totalCardWidth = (maxCurrentCard - 1) * xMargin + cardW;
		float firstCardOffx = pivotCenterPos.x - totalCardWidth / 2;

		firstCardOffx -= (Math.abs(0.55f) * BO1CCard.width / 2);

		for (int i = 0; i < maxCurrentCard; i++) {
			CGPoint tempPos = CGPoint.zero();
			tempPos.x = i * xMargin + firstCardOffx;
			tempPos.y = pivotCenterPos.y;

			result.add(tempPos);
		}
		return result;
	}

	public synchronized void addChanCaCard(BO1CCard card) {
		chanCaCards.add(card);
	}

	/**
	 * Replaces the stored values wholesale; a null array would throw.
	 */
	public synchronized void saveMyCardValues(int[] values) {
		mCardListValues.clear();
		for (int i = 0; i < values.length; i++) {
			mCardListValues.add(values[i]);
		}
	}

	public synchronized Vector<BO1CCard> getCCardList() {
		return mCardList;
	}

	/**
	 * The local seat picks by value, looking first at cards whose status has the low bit set and
	 * then at any card of that value. Another seat's hand is face down, so its last card is taken
	 * and given the played value.
	 */
	public synchronized void playCard(int cardValue) {
		if (isMyself()) {
			BO1CCard pCardPlay = null;
			// prefer a selected card with the played value
			for (int i = 0; i < mCardList.size(); i++) {
				BO1CCard pCard = mCardList.get(i);
				if (pCard.getValue() == cardValue && ((pCard.status & 1) == 1)) {
					pCardPlay = pCard;
					break;
				}
			}
			// Fallback to the first card of that value when none has the low bit set; if none
			// matches, only the hand is re-fanned.
			if (pCardPlay == null) {
				for (int i = 0; i < mCardList.size(); i++) {
					BO1CCard pCard = mCardList.get(i);
					if (pCard.getValue() == cardValue) {
						pCardPlay = pCard;
						break;
					}
				}
			}
			if (pCardPlay != null) {
				BO1CCard.removeCardRef(pCardPlay, mCardList);
				mPlayingCards.addElement(pCardPlay);
				pCardPlay.resetRotateCard();
				reAddChildToCardLayer(pCardPlay, ZORDER_PLAYING_CARD);
				// The layout is computed after adding, so lastElement() is the slot for the card
				// just played.
				Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());
				pCardPlay.moveToPos(toPos.lastElement());
				pCardPlay.scaleTo(0.5f);
			}
			rearrangCards();
		} else {
			BO1CCard pCard = mCardList.lastElement();
			mCardList.remove(pCard);
			pCard.updateValue(cardValue);
			pCard.renderView();

			movePlayingCard(pCard);
			resetCardListPos();
		}
	}

	/**
	 * Same card choice as playCard, but the card joins turnPlayer's played cards instead of this
	 * player's.
	 */
	public synchronized void playCardReturnDoor(BO1ChanPlayer2 turnPlayer, int cardValue) {
		if (isMyself()) {
			BO1CCard pCardPlay = null;
			for (BO1CCard pCard : mCardList) {
				if (pCard.getValue() == cardValue && ((pCard.status & 1) == 1)) {
					pCardPlay = pCard;
					break;
				}
			}
			if (pCardPlay == null) {
				for (BO1CCard pCard : mCardList) {
					if (pCard.getValue() == cardValue) {
						pCardPlay = pCard;
						break;
					}
				}
			}
			if (pCardPlay != null) {
				BO1CCard.removeCardRef(pCardPlay, mCardList);
				pCardPlay.resetRotateCard();
				turnPlayer.movePlayingCard(pCardPlay);
			}
			rearrangCards();
		} else {
			BO1CCard pCard = mCardList.lastElement();
			mCardList.remove(pCard);
			pCard.updateValue(cardValue);
			pCard.renderView();

			turnPlayer.movePlayingCard(pCard);
			resetCardListPos();
		}
	}

	/**
	 * Appends the card to this player's played list, animates it to the newest slot at half scale,
	 * then repositions the whole row for the new count.
	 */
	private synchronized void movePlayingCard(BO1CCard pCard) {
		reAddChildToCardLayer(pCard, ZORDER_PLAYING_CARD);
		mPlayingCards.add(pCard);

		Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());
		pCard.moveToPos(toPos.lastElement());
		pCard.scaleTo(0.5f);
		resetPlayingCardPos();
	}

	/**
	 * Re-lays the hand for the current hand and chanCaCards counts and clears each card's
	 * selection.
	 */
	private synchronized void resetCardListPos() {
		Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards.size(), mCardList.size());
		for (int j = 0; j < mCardList.size(); j++) {
			BO1CCard card = mCardList.get(j);
			card.moveToPos(posList.get(j));
			card.setSelected(false);
		}
	}

	/**
	 * Detaches without cleanup so the node keeps its running actions, then re-adds it under the
	 * card layer at the new z-order.
	 */
	private void reAddChildToCardLayer(CCNode node, int newZorder) {
		node.removeFromParentAndCleanup(false);
		getParentCardLayer().addChild(node, newZorder);
	}

	/**
	 * Moves turnPlayer's newest played card into this player's chanCaCards, then one hand card of
	 * turnCard's value. The local seat returns early if turnPlayer has no played card.
	 */
	public synchronized void takeCardFromDoor(BO1CCard turnCard, BO1ChanPlayer2 turnPlayer) {
		if (isMyself()) {
			if (turnPlayer.getPlayingCard().isEmpty())
				return;

			BO1CCard card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);
			chanCaCards.add(card);

			// take a matching card from the hand, if any
			BO1CCard myCardTake = null;
			// This loop has no break, so when several cards qualify the last one in the hand is
			// chosen.
			for (int i = 0; i < mCardList.size(); i++) {
				BO1CCard myCardCa = mCardList.get(i);
				if (myCardCa.getValue() == turnCard.getValue() && ((myCardCa.status & 1) == 1)) {
					myCardTake = myCardCa;
				}
			}
			if (myCardTake == null) {
				for (int i = 0; i < mCardList.size(); i++) {
					BO1CCard myCardCa = mCardList.get(i);
					if (myCardCa.getValue() == turnCard.getValue()) {
						myCardTake = myCardCa;
					}
				}

			}
			if (myCardTake != null) {
				mCardList.remove(myCardTake);
				myCardTake.resetRotateCard();
				reAddChildToCardLayer(myCardTake, ZORDER_CATCH_CARD);
				chanCaCards.add(myCardTake);
			}

			// render new arrange chanCa pos
			resetChanCaPosMyself(0.45f);

			rearrangCards();
		} else {
			// Reserves two slots beyond the current pile: with 4 cards, positions 0 to 5 are
			// built, the taken card goes to slot 4 and the hand card to slot 5.
			int maxCardCaChan = chanCaCards.size() + 2;
			Vector<CGPoint> pos = getChanCaCardPos(maxCardCaChan);

			BO1CCard card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);
			chanCaCards.add(card);
			card.moveToPos(pos.get(maxCardCaChan - 2));

			BO1CCard myCardCa = mCardList.lastElement();
			mCardList.remove(myCardCa);
			// Status is zeroed, clearing the low bit along with any other flags before the card
			// joins the pile.
			myCardCa.status = 0;
			reAddChildToCardLayer(myCardCa, ZORDER_CATCH_CARD);
			chanCaCards.add(myCardCa);
			myCardCa.moveToPosAndReplace(pos.lastElement(), turnCard.getValue());

			resetChanCaOptPos();
			resetCardListPos();
		}
	}

	/**
	 * Positions depend only on the index: x = 2 + realOptCardWidth * (i / 2) and y is 20 for even
	 * i, 0 for odd. For example i = 5 gives x = 2 + 2 * realOptCardWidth, y = 0.
	 */
	public Vector<CGPoint> getChanCaPosMySelf(int chanCaCardCount, int cardListCount) {
		Vector<CGPoint> result = new Vector<CGPoint>();

		final float oppMargin = 2;
		
		for (int i = 0; i < chanCaCardCount; i++) {
			final float currCardOffX = oppMargin + realOptCardWidth * (i / 2);
			final float currCardOffY = 20 - (i % 2) * 20;

			result.add(CGPoint.make(currCardOffX, currCardOffY));
		}

		return result;
	}

	/**
	 * Moves turnPlayer's newest played card into chanCaCards showing chiuCard's value, plus hand
	 * cards of that value.
	 */
	public synchronized void takeChiuCard(BO1CCard chiuCard, BO1ChanPlayer2 turnPlayer) {
		if (isMyself()) {
			if (turnPlayer.getPlayingCard().isEmpty())
				return;
			BO1CCard card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);
			chanCaCards.add(card);
			card.moveToPosAndReplace(getChanCaPosMySelf(chanCaCards.size(), mCardList.size()).lastElement(), chiuCard.getValue());
			for (int i = 0; i < mCardList.size(); i++) {
				BO1CCard myCard = mCardList.get(i);
				if (myCard.getValue() == chiuCard.getValue()) {
					mCardList.remove(myCard);
					BO1CCard card2 = myCard;
					card2.resetRotateCard();
					chanCaCards.add(card2);
					reAddChildToCardLayer(card2, ZORDER_CATCH_CARD);
					card2.moveToPosAndReplace(getChanCaPosMySelf(chanCaCards.size(), mCardList.size()).lastElement(), chiuCard.getValue());
					// Stepping back after a removal keeps the next card, which shifted into index
					// i, from being skipped.
					i--;
				}

			}

			// render new arrange chanCa pos
			resetChanCaPosMyself(0.45f);

			rearrangCards();
		} else {
			// Reserves four slots: with 2 cards already in the pile, slots 0 to 5 exist, the
			// played card goes to 2 and three hand cards to 3, 4 and 5.
			int maxCardCaChan = chanCaCards.size() + 4;
			Vector<CGPoint> pos = getChanCaCardPos(maxCardCaChan);

			BO1CCard card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
			chanCaCards.add(card);
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);
			card.moveToPos(pos.get(maxCardCaChan - 4));

			// Takes the first three hand cards, so the hand must hold at least three or get(0)
			// throws.
			for (int i = 0; i < 3; i++) {
				BO1CCard myCardCa = mCardList.get(0);
				mCardList.removeElementAt(0);
				chanCaCards.add(myCardCa);
				reAddChildToCardLayer(myCardCa, ZORDER_CATCH_CARD);
				myCardCa.moveToPosAndReplace(pos.get(maxCardCaChan - (3 - i)), chiuCard.getValue());
			}

			resetChanCaOptPos();
			resetCardListPos();
		}
	}

	/**
	 * Moves every chanCaCards card to its local-seat slot and scales it by ratio.
	 */
	private synchronized void resetChanCaPosMyself(float ratio) {
		Vector<CGPoint> pos = getChanCaPosMySelf(chanCaCards.size(), mCardList.size());
		for (int i = 0; i < chanCaCards.size(); i++) {
			BO1CCard c = chanCaCards.get(i);
			c.moveToPos(pos.get(i));
			c.scaleTo(ratio);
		}
	}

	/**
	 * Sorts and arranges copies made from the hand's values, so the real nodes are untouched until
	 * matched. The grouping counts go to the screen, the arranged values replace mCardListValues,
	 * and each value is matched to the first real card not yet flagged arranged, which keeps
	 * duplicates from sharing one slot.
	 */
	public synchronized void rearrangCards() {
		Vector<BO1CCard> myCards = new Vector<BO1CCard>();
		for (int i = 0; i < mCardList.size(); i++) {
			myCards.add(new BO1CCard(mCardList.get(i).getValue()));
		}
		BO1ChanLogic.getInstance().sortCards(myCards);
		int[] typeCounts = BO1ChanLogic.getInstance().arrangeCards(myCards);
		int cardCount = myCards.size();
		for (int i = 0; i < cardCount; i++) {
			// Clears the low status bit on the copies only; the hand nodes keep theirs.
			myCards.elementAt(i).status &= ~1;
		}
		final int[] arrangedCardValues = new int[myCards.size()];
		
		// save arranged card values
		for (int i = 0; i < myCards.size(); i++) {
			arrangedCardValues[i] = myCards.get(i).getValue();
		}
		
		saveMyCardValues(arrangedCardValues);

		// store the arrange counts on the screen
		final BO1ChanScreen2 cs = BO1ChanScreen2.getInstance();
		
		// Count order follows the array returned by arrangeCards: index 0, 1, 2 into chanCount,
		// caCount, badauCount.
		cs.chanCount = typeCounts[0];
		cs.caCount = typeCounts[1];
		cs.badauCount = typeCounts[2];
		
		// re-arrangeCardsOnHand
		final Vector<CGPoint> pos = CardUtil.getInitChanCardPostion(this, chanCaCards.size(), mCardList.size());
		
		// New z-orders count up from the first hand card's current z-order, so arranged order is
		// also draw order.
		int curentOrder = mCardList.isEmpty() ? 0 : mCardList.firstElement().getZOrder();
		
		for (int i = 0, j = 0; i < arrangedCardValues.length; i++) {
			
			for (j = 0; j < mCardList.size(); j++) {
				final BO1CCard card = mCardList.get(j);
				if (card.getValue() == arrangedCardValues[i] && !card.isArranged()) {
					card.setArrange(true);
					getParentCardLayer().reorderChild(card, curentOrder++);
					
					// Uses the fan formula of takeCardsFromPark with the freshly saved values, so
					// card and slot i agree.
					final float angleCurent = (i - mCardListValues.size() / 2) * 14.0f;
					card.RotateToAngle(angleCurent, pos.get(i),mCardListValues.get(i));
					
					break;
				}
			}
		}
		// Arranged flags must be cleared, or the next rearrange would skip every card.
		resetArrangeStatus(mCardList);
	}

	/**
	 * Clears the per-card arranged marker used while matching values to nodes.
	 */
	public void resetArrangeStatus(Vector<BO1CCard> cards) {
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setArrange(false);
		}
	}

	public void resetZorderMyCards() {
		if (mCardList.size() > 0) {
			int order = mCardList.firstElement().getZOrder();
			for (int i = 0; i < mCardList.size(); i++) {
				// The step grows by i each time, so a first z of 10 gives 10, 11, 13, 16 for four
				// cards.
				order += i;
				getParentCardLayer().reorderChild(mCardList.get(i), order);
			}
		}

	}

	/**
	 * Other seats' version of resetChanCaPosMyself, always at 0.45 scale.
	 */
	private synchronized void resetChanCaOptPos() {
		Vector<CGPoint> pos = getChanCaCardPos(chanCaCards.size());
		for (int i = 0; i < chanCaCards.size(); i++) {
			BO1CCard c = chanCaCards.get(i);
			c.moveToPos(pos.get(i));
			c.scaleTo(0.45f);
		}
	}

	public synchronized void arrangeCards() {
		if (isMyself()) {
			for (int i = 0; i < mCardList.size(); i++) {
				// Any card still moving aborts the whole arrange, so it never starts
				// mid-animation.
				if (mCardList.get(i).isMoveFinish == false) {
					return;
				}
			}
			for (int i = 0; i < mCardList.size(); i++) {
				BO1CCard card = mCardList.elementAt(i);
				card.status &= ~1;
			}
			Vector<BO1CCard> tempCards = BO1ChanLogic.getInstance().clone(mCardList);
			BO1ChanLogic.getInstance().arrangeCards(tempCards);
			// mCardList becomes the arranged clone, and the loop below then places those cards.
			mCardList = tempCards;

			Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards.size(), mCardList.size());
			for (int i = 0; i < posList.size(); i++) {
				int value = tempCards.get(i).getValue();
				for (int j = 0; j < mCardList.size(); j++) {
					BO1CCard card = mCardList.get(j);
					if (card.getValue() == value && !card.isArranged()) {
						card.setArrange(true);
						card.moveToPos(posList.get(i));
						card.setSelected(false);
						break;
					}
				}
			}
			resetArrangeStatus(mCardList);
		}
	}

	/**
	 * Creates a placeholder card (value 100) at parkPos, gives it cardValue, adds it to the played
	 * list and animates it to the newest slot at half scale.
	 */
	public synchronized void takeOneCardFromVitualPark(int cardValue, CGPoint parkPos) {
		BO1CCard card = new BO1CCard(100);
		card.renderView();
		card.setPosition(parkPos);
		getParentCardLayer().addChild(card, ZORDER_PLAYING_CARD);
		card.updateValue(cardValue);

		mPlayingCards.add(card);
		card.scaleTo(0.5f);
		card.moveToPosAndReplace(getPlayingCardPos(mPlayingCards.size()).lastElement(), cardValue, true);

		resetPlayingCardPos();
	}

	@Override
	public synchronized Vector<Integer> getCardValues() {
		return mCardListValues;
	}

	public synchronized Vector<BO1CCard> getChanCaCards() {
		return chanCaCards;
	}

	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		// Touch coordinates are converted to layout space before the hit test against the avatar.
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());

		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			onClickViewInfo();
		}
		// Always returns false, whether or not the avatar was hit.
		return false;
	}

	@Override
	public synchronized void onExit() {
		// Detaches all card nodes with cleanup but leaves the lists filled; the base class exit
		// runs last.
		for (BO1CCard card : mCardList) {
			card.removeFromParentAndCleanup(true);
		}

		for (BO1CCard card : mPlayingCards) {
			card.removeFromParentAndCleanup(true);
		}

		for (BO1CCard card : chanCaCards) {
			card.removeFromParentAndCleanup(true);
		}

		super.onExit();
	}
}
