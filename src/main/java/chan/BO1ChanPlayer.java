/*
 * Tracks and draws one seat's cards in a card game: the hand (mCardList with its values in
 * mCardListValues), the face-up played cards (mPlayingCards) and the captured sets (chanCaCards),
 * all added as children of the screen's shared card layer. The seat number in position (1 bottom,
 * 2 right, 3 top, 4 left) picks where the avatar, message box and card rows go. Game events
 * (playCard, playCardReturnDoor, takeCardFromDoor, takeChiuCard, takeOneCardFromVitualPark) move
 * cards between lists and animate them. Each event then re-lays out the lists it changed. The
 * local player's hand is fanned, face up and re-sorted by rearrangCards; other seats' hand cards
 * are kept hidden and get their value only when played. Most methods are synchronized, so one
 * player's lists are changed by one thread at a time.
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

public class BO1ChanPlayer extends BO1BasePlayer {

	/**
	 * The local hand is drawn at 0.55 of full card size and other seats at 0.45; each margin
	 * equals its width, so neighbouring cards touch edge to edge.
	 */
	public static final float realMyCardWidth = BO1CCard.width * 0.55f;
	public static final float realOptCardWidth = BO1CCard.width * 0.45f;
	public static final float realMyCardMargin = realMyCardWidth;
	public static final float realOptCardMargin = realOptCardWidth;
	public static final float realOppCardHeight = BO1CCard.height * 0.45f;
	public static final float realMyCardHeight = BO1CCard.height * 0.55f;
	public final float realAvatarWidth = 34;
	public final float realAvatarHeight = 50;

	/**
	 * Catch cards (0) sit below played cards (20), which sit below the local hand (50).
	 */
	public static int ZORDER_PLAYING_CARD = 20;
	public static int ZORDER_CATCH_CARD = 0;
	public static int ZORDER_MY_CARD = 50;
	public static int ZORDER_MY_CARD_BACK = 0;
	private Vector<BO1CCard> mCardList;

	private Vector<BO1CCard> mPlayingCards;
	private Vector<BO1CCard> chanCaCards;
	/**
	 * Card values for the hand in display order; takeCardsFromPark and rearrangCards index it in
	 * step with the card positions and fan angles.
	 */
	public Vector<Integer> mCardListValues;

	public boolean isFirtDeal = true;

	public BO1ChanPlayer() {
		super();
	}

	/**
	 * The card lists are created only by this constructor; the no-argument one leaves them null.
	 * Also sets the turn countdown to 25.
	 */
	public BO1ChanPlayer(final int userid, final String username, final byte sex, final byte level,
			final int balance,
			final int avatarId, final byte position, final boolean isHost) {
		super(userid, username, sex, level, balance, avatarId,
				position, isHost);
		mCardList = new Vector<BO1CCard>();
		mCardListValues = new Vector<Integer>();

		mPlayingCards = new Vector<BO1CCard>();
		chanCaCards = new Vector<BO1CCard>();

		this.iBalance = balance;
		this.maxCountDownTime = 25;

	}

	/**
	 * After the base rendering, centres the avatar on its seat position and aligns the message box
	 * for that seat.
	 */
	@Override
	public void renderPlayer(final CCNode parent, final int zOrder, final int tag) {
		super.renderPlayer(parent, zOrder, tag);
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());

		if (isHost) {
			renderOwnerIcon(true);
		}

		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());

		setVisible(true);
	}

	@Override
	public CGPoint getAvatarPos() {
		CGPoint result = CGPoint.zero();
		switch (position) {
		// bottom
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2, 50);
			break;
		// right
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 50, ContextB1.getHeight() / 2);
			break;
		// top
		case 3:
			result = CGPoint.make(ContextB1.getWidth() / 2, ContextB1.getHeight() - 50);
			break;
		// left
		case 4:
			result = CGPoint.make(50, ContextB1.getHeight() / 2);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public CGPoint getMesageBoxPos() {

		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX;
		float y = playerPosY;

		float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;
		switch (position) {
		// bottom
		case 1:
			x = playerPosX + 15;
			y = playerPosY;
			break;
		// right
		case 2:
			x = avatarW / 2 + playerPosX - 10;
			y = playerPosY;
			break;
		// top
		case 3:
			x = playerPosX + 15;
			y = playerPosY + avatarH / 2;
			break;
		// left
		case 4:
			x = playerPosX - avatarW / 2 + 10;
			y = playerPosY;
			break;
		default:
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
		default:
			break;
		}

		return result;
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();

		cleanupPlayerViewEndgame();
	}

	synchronized public void cleanupPlayerViewEndgame() {

		cleanUpCardList(mCardList, true);

		cleanUpCardList(mPlayingCards, true);

		cleanUpCardList(chanCaCards, true);

	}

	/**
	 * Detaches only cards that still have a parent, then empties the list; an empty list is left
	 * as is.
	 */
	private void cleanUpCardList(Vector<BO1CCard> cardList, boolean cleanup) {

		if (!cardList.isEmpty()) {

			for (final BO1CCard card : cardList) {
				if (card.getParent() != null) {
					card.removeFromParentAndCleanup(cleanup);
				}

			}
			cardList.clear();
		}

	}

	/**
	 * Rebuilds all three card groups from saved state: hand, then played cards, then catch cards.
	 */
	public void renderAllCardOnBoardInfo() {
		renderCardListOnBoardInfo();
		renderPlayingCardOnBoardInfo();
		renderCatchCardOnBoardInfo();
	}

	@Override
	public void resetPlayerValue() {
		this.iBalance = 0;
	}

	/**
	 * Deals the hand from the values saved by saveMyCardValues. Each card starts at (200,150) with
	 * a placeholder value.
	 */
	synchronized public void takeCardsFromPark() {

		final Vector<CGPoint> posList = CardUtil
				.getInitChanCardPostion(this, chanCaCards.size(), mCardListValues.size());

		for (int i = 0; i < mCardListValues.size(); i++) {

			final BO1CCard card = new BO1CCard(0x64);

			// added reference to mycard
			mCardList.add(card);

			card.setPosition(CGPoint.make(200, 150));
			card.renderView();

			if (this.isMyself()) {

				getParentCardLayer().addChild(card, ZORDER_MY_CARD);

				card.scaleTo(0.55f);

				// Pivot is the horizontal centre just below the card's bottom edge, so the
				// rotation spreads cards like a held fan.
				card.setAnchorPoint(0.5f, -0.05f);

				// fan the cards around the middle of the hand
				final float angleCurent = (i - mCardListValues.size() / 2) * 14.0f;

				card.RotateToAngleAndReplace(angleCurent, posList.get(i), mCardListValues.get(i));
			} else {
				getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);
				// Other seats' hand cards are shrunk to scale 0, so they are never shown, only
				// moved into their slots.
				card.scaleTo(0);
				card.moveToPos(posList.get(i));

			}

		}

	}

	/**
	 * Creates hand cards with their real values but at scale 0, placed straight into their slots
	 * without animation.
	 */
	synchronized public void renderCardListOnBoardInfo() {

		final Vector<CGPoint> posList = CardUtil
				.getInitChanCardPostion(this, chanCaCards.size(), mCardListValues.size());

		for (int i = 0; i < mCardListValues.size(); i++) {
			final BO1CCard card = new BO1CCard(mCardListValues.get(i));
			// added reference to mycard
			mCardList.add(card);

			card.renderView();
			card.setScale(0);
			card.setPosition(posList.get(i));
			getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);

		}

	}

	public CCLayer getParentCardLayer() {
		return BO1ChanScreen.getInstance().cardLayer;
	}

	synchronized public void addCardToPlayingCards(final BO1CCard card) {
		mPlayingCards.add(card);
	}

	synchronized public Vector<BO1CCard> getPlayingCard() {
		return mPlayingCards;
	}

	/**
	 * Places existing played cards without animation; only other seats are scaled to 0.45, and the
	 * local player's cards keep their current scale.
	 */
	synchronized public void renderPlayingCardOnBoardInfo() {

		final int count = mPlayingCards.size();
		final Vector<CGPoint> toPos = getPlayingCardPos(count);

		for (int i = 0; i < count; i++) {
			final BO1CCard card = mPlayingCards.get(i);
			card.renderView();
			if (!isMyself()) {
				card.setScale(0.45f);
			}

			card.setPosition(toPos.get(i));
			getParentCardLayer().addChild(card, ZORDER_PLAYING_CARD);
		}

	}

	/**
	 * Animates every played card back to its slot, so earlier cards shift when the count changes
	 * the layout.
	 */
	synchronized public void resetPlayingCardPos() {

		final Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());

		for (int i = 0; i < mPlayingCards.size(); i++) {
			mPlayingCards.get(i).moveToPos(toPos.get(i));
		}

	}

	/**
	 * Catch cards are laid out in columns of two: i/2 picks the column and i%2 drops the second
	 * card 20 units. For seat 1, i=0 sits at avatar x-36-w with y 20, i=1 at the same x with y 0,
	 * and i=2 one more width w to the left.
	 */
	public Vector<CGPoint> getChanCaCardPos(final int maxCard) {
		final float oppMargin = 2;
		final Vector<CGPoint> posList = new Vector<CGPoint>();

		for (int i = 0; i < maxCard; i++) {

			CGPoint playingCardPos = CGPoint.zero();
			final CGPoint centerPos = CGPoint.make(this.getAvatarPos().x, this.getAvatarPos().y);

			switch (position) {
			case 1:
				playingCardPos.x = centerPos.x - oppMargin - 34 - realOptCardWidth - realOptCardWidth
						* (i / 2);
				playingCardPos.y = 20 - (i % 2) * 20;
				break;
			case 3:
				playingCardPos.x = centerPos.x + oppMargin + 34 + (i / 2) * realOptCardWidth;
				playingCardPos.y = 320 - realOppCardHeight - (i % 2) * 20;
				break;
			case 2:
				playingCardPos.x = 480 - oppMargin - realOptCardWidth - (i / 2) * realOptCardWidth;
				playingCardPos.y = centerPos.y + 50 - (i % 2) * 20;
				break;
			case 4:
				playingCardPos.x = (i / 2) * realOptCardWidth + oppMargin;
				playingCardPos.y = centerPos.y + 50 - (i % 2) * 20;
				break;
			default:
				break;
			}

			posList.add(playingCardPos);
		}
		return posList;
	}

	/**
	 * Played cards wrap in rows of seven: i%7 is the column and i/7 moves the row down 20. For
	 * example, i=8 is column 1 of row 1, at y = avatar y-45. Seat 1 starts the local player's row
	 * after a hand-card height instead of the fixed 34.
	 */
	private Vector<CGPoint> getPlayingCardPos(final int maxCard) {
		final float oppMargin = 2;
		final Vector<CGPoint> posList = new Vector<CGPoint>();
		for (int i = 0; i < maxCard; i++) {

			CGPoint playingCardPos = CGPoint.zero();
			final CGPoint centerPos = CGPoint.make(this.getAvatarPos().x, this.getAvatarPos().y);

			switch (position) {
			case 1:
				if (this.isMyself()) {
					playingCardPos.x = centerPos.x + oppMargin + 0 + realMyCardHeight
							+ realOptCardWidth * (i % 7);
					playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				}
				else {
					playingCardPos.x = centerPos.x + oppMargin + 34 + realOptCardWidth * (i % 7);
					playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				}

				break;
			case 2:
				playingCardPos.x = centerPos.x - oppMargin - 34 - realOptCardWidth - realOptCardWidth
						* (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			case 3:
				playingCardPos.x = centerPos.x - oppMargin - 34 - realOptCardMargin - realOptCardWidth
						* (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			case 4:
				playingCardPos.x = centerPos.x + oppMargin + 34 + realOptCardWidth * (i % 7);
				playingCardPos.y = centerPos.y - 25 - (i / 7) * 20;
				break;
			default:
				break;
			}

			posList.add(playingCardPos);
		}
		return posList;
	}

	synchronized public void renderCatchCardOnBoardInfo() {
		int count = chanCaCards.size();
		final Vector<CGPoint> pos = getChanCaCardPos(chanCaCards.size());
		for (int i = 0; i < count; i++) {
			BO1CCard card = chanCaCards.get(i);
			card.renderView();
			card.setScale(0.45f);
			card.setPosition(pos.get(i));
			getParentCardLayer().addChild(card, ZORDER_CATCH_CARD);

		}

	}

	/**
	 * Spreads n cards evenly around a pivot. The total span is (n-1)*xMargin+cardW and the first x
	 * is pivot.x minus half that span minus 0.275 card widths. With n=3, margin 10 and cardW 20,
	 * the span is 40 and the cards sit at first, first+10 and first+20.
	 */
	public static Vector<CGPoint> getAlignPos(final int maxCurrentCard, CGPoint pivotCenterPos,
			float xMargin,
			float cardW) {

		final Vector<CGPoint> result = new Vector<CGPoint>();
		float totalCardWidth = (maxCurrentCard - 1) * xMargin + cardW;

		final float firstCardOffx = pivotCenterPos.x - totalCardWidth / 2 -
				Math.abs(0.55f) * BO1CCard.width / 2;
		for (int i = 0; i < maxCurrentCard; i++) {

			final CGPoint temPos = CGPoint.zero();
			temPos.x = i * xMargin + firstCardOffx;
			temPos.y = pivotCenterPos.y;
			result.add(temPos);
		}
		return result;
	}

	synchronized public void addChanCaCard(final BO1CCard card) {
		chanCaCards.add(card);
	}

	/**
	 * Replaces the saved values in the order given; an empty array leaves an empty list.
	 */
	synchronized public void saveMyCardValues(final int[] cardValues) {
		mCardListValues.clear();

		for (int i = 0; i < cardValues.length; i++) {
			mCardListValues.add(cardValues[i]);
		}
	}

	synchronized public Vector<BO1CCard> getCCardList() {
		return mCardList;
	}

	/**
	 * Local player: plays the first hand card with this value whose lowest status bit is set, then
	 * re-sorts the hand; if none matches, only the re-sort happens. Other seats: the last hidden
	 * card takes the value, joins the played cards, and the rest of the hand closes up.
	 */
	synchronized public void playCard(int cardValue) {
		if (isMyself()) {
			for (int i = 0; i < mCardList.size(); i++) {
				BO1CCard pCard = mCardList.get(i);
				if (pCard.getValue() == cardValue && (pCard.status & 0x01) == 1) {
					BO1CCard.removeCardRef(pCard, mCardList);
					mPlayingCards.addElement(pCard);
					pCard.resetRotateCard();
					reAddChildToCardLayer(pCard, ZORDER_PLAYING_CARD);

					// The list already includes this card, so the last slot is its target.
					final Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());
					pCard.moveToPos(toPos.lastElement());
					pCard.scaleTo(0.5f);

					break;
				}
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
	 * Same selection as playCard, but the card joins turnPlayer's played cards instead of this
	 * player's.
	 */
	synchronized public void playCardReturnDoor(BO1ChanPlayer turnPlayer, int cardValue) {
		if (isMyself()) {

			for (final BO1CCard pCard : mCardList) {
				if (pCard.getValue() == cardValue && (pCard.status & 0x01) == 1) {
					BO1CCard.removeCardRef(pCard, mCardList);
					pCard.resetRotateCard();
					turnPlayer.movePlayingCard(pCard);
					break;
				}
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
	 * Raises the card to the played-card layer and appends it. It then animates the card to the
	 * new last slot and shifts the earlier played cards to fit the new count.
	 */
	synchronized private void movePlayingCard(final BO1CCard pCard) {
		reAddChildToCardLayer(pCard, ZORDER_PLAYING_CARD);

		mPlayingCards.add(pCard);

		final Vector<CGPoint> toPos = getPlayingCardPos(mPlayingCards.size());
		pCard.moveToPos(toPos.lastElement());
		pCard.scaleTo(0.5f);

		resetPlayingCardPos();
	}

	/**
	 * Animates the remaining hand into slots for the current catch and hand sizes and clears any
	 * selection.
	 */
	synchronized private void resetCardListPos() {

		final Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards.size(),
				mCardList.size());
		for (int j = 0; j < mCardList.size(); j++) {

			final BO1CCard card = mCardList.get(j);
			card.moveToPos(posList.get(j));
			card.setSelected(false);
		}
	}

	/**
	 * Removes without cleanup so the node keeps its actions and state while it is re-parented at
	 * the new z-order.
	 */
	private void reAddChildToCardLayer(CCNode node, int newZorder) {

		node.removeFromParentAndCleanup(false);

		getParentCardLayer().addChild(node, newZorder);

	}

	/**
	 * Captures turnPlayer's latest played card together with one hand card of turnCard's value,
	 * adding both to chanCaCards.
	 */
	synchronized public void takeCardFromDoor(BO1CCard turnCard, BO1ChanPlayer turnPlayer) {
		BO1CCard card, myCardCa;
		if (isMyself()) {

			// The local branch does nothing when turnPlayer has no played card.
			if (!turnPlayer.getPlayingCard().isEmpty()) {

				card = turnPlayer.getPlayingCard().lastElement();
				BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());

				reAddChildToCardLayer(card, ZORDER_CATCH_CARD);

				chanCaCards.add(card);

				for (int i = 0; i < mCardList.size(); i++) {
					myCardCa = mCardList.get(i);
					if (myCardCa.getValue() == turnCard.getValue() && (myCardCa.status & 0x01) == 1) {
						mCardList.remove(myCardCa);
						myCardCa.resetRotateCard();
						reAddChildToCardLayer(myCardCa, ZORDER_CATCH_CARD);
						chanCaCards.add(myCardCa);
						break;
					}
				}

				resetChanCaPosMyself(0.45f);

				rearrangCards();

			}
		} else {
			// Slots are computed for two more cards. With 4 catch cards already held, 6 slots are
			// made: the taken card goes to index 4 and the hand card to index 5.
			int maxCardCaChan = chanCaCards.size() + 2;
			final Vector<CGPoint> pos = getChanCaCardPos(maxCardCaChan);
			card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);

			chanCaCards.add(card);
			card.moveToPos(pos.get(maxCardCaChan - 2));

			// Other seats' hand cards are hidden, so the last one is used and revealed with
			// turnCard's value as it moves.
			myCardCa = mCardList.lastElement();
			mCardList.remove(myCardCa);
			myCardCa.status = 0;

			reAddChildToCardLayer(myCardCa, ZORDER_CATCH_CARD);

			chanCaCards.add(myCardCa);
			myCardCa.moveToPosAndReplace(pos.lastElement(), turnCard.getValue());

			resetChanCaOptPos();
			resetCardListPos();
		}
	}

	/**
	 * Local catch slots start at the left edge in columns of two: i=0 at (2,20), i=1 at (2,0), i=2
	 * at (2+w,20).
	 */
	public Vector<CGPoint> getChanCaPosMySelf(int chanCaCardCount, int cardListCount) {
		Vector<CGPoint> result = new Vector<CGPoint>();
		final float oppMargin = 2;

		for (int i = 0; i < chanCaCardCount; i++) {
			float currCardOffX = oppMargin + realOptCardWidth
					* (i / 2);
			float currCardOffY = 20
					- (i % 2) * 20;

			result.add(CGPoint.make(currCardOffX, currCardOffY));
		}

		return result;
	}

	/**
	 * Captures turnPlayer's latest played card plus hand cards of chiuCard's value.
	 */
	synchronized public void takeChiuCard(BO1CCard chiuCard, BO1ChanPlayer turnPlayer) {

		BO1CCard card, myCardCa, myCard;

		if (isMyself()) {

			if (!turnPlayer.getPlayingCard().isEmpty()) {
				card = turnPlayer.getPlayingCard().lastElement();
				BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());
				reAddChildToCardLayer(card, ZORDER_CATCH_CARD);
				chanCaCards.add(card);

				card.moveToPosAndReplace(getChanCaPosMySelf(chanCaCards.size(), mCardList.size())
						.lastElement(), chiuCard.getValue());

				// Removes every hand card with this value; i-- makes the loop recheck the index
				// the next card shifts into after a removal.
				for (int i = 0; i < mCardList.size(); i++) {
					myCard = mCardList.get(i);
					if (myCard.getValue() == chiuCard.getValue()) {
						i--;
						mCardList.remove(myCard);
						myCard.resetRotateCard();
						chanCaCards.add(myCard);
						reAddChildToCardLayer(myCard, ZORDER_CATCH_CARD);
						myCard.moveToPosAndReplace(getChanCaPosMySelf(chanCaCards.size(),
								mCardList.size()).lastElement(),
								chiuCard.getValue());
					}

				}

				resetChanCaPosMyself(0.45f);

				rearrangCards();

			}
		} else {
			// Four new slots: the taken card goes at index size, and three hand cards fill size+1
			// to size+3, because maxCardCaChan-(3-i) gives max-3, max-2 and max-1.
			int maxCardCaChan = chanCaCards.size() + 4;
			final Vector<CGPoint> pos = getChanCaCardPos(maxCardCaChan);
			card = turnPlayer.getPlayingCard().lastElement();
			BO1CCard.removeCardRef(card, turnPlayer.getPlayingCard());

			chanCaCards.add(card);
			reAddChildToCardLayer(card, ZORDER_CATCH_CARD);

			card.moveToPos(pos.get(maxCardCaChan - 4));

			for (int i = 0; i < 3; i++) {
				// Always takes the first three hidden cards, so the hand must hold at least three.
				myCardCa = mCardList.get(0);
				mCardList.removeElementAt(0);
				chanCaCards.add(myCardCa);

				reAddChildToCardLayer(myCardCa, ZORDER_CATCH_CARD);
				myCardCa.moveToPosAndReplace(pos.get(maxCardCaChan - (3 - i)), chiuCard.getValue());
			}

			resetChanCaOptPos();
			resetCardListPos();
		}
	}

	synchronized private void resetChanCaPosMyself(float ratio) {
		BO1CCard c;

		final Vector<CGPoint> pos = getChanCaPosMySelf(chanCaCards.size(), mCardList.size());
		for (int i = 0; i < chanCaCards.size(); i++) {

			c = chanCaCards.get(i);
			c.moveToPos(pos.get(i));

			c.scaleTo(ratio);
		}
	}

	/**
	 * Re-sorts the local hand. Value copies are sorted and arranged by the game logic, and the
	 * result is saved as mCardListValues. The three counts it returns go to the screen's
	 * chanCount, caCount and badauCount.
	 */
	synchronized public void rearrangCards() {

		Vector<BO1CCard> myCards = new Vector<BO1CCard>();
		for (int i = 0; i < mCardList.size(); i++) {
			myCards.add(new BO1CCard(mCardList.get(i).getValue()));
		}

		BO1ChanLogic.getInstance().sortCards(myCards);

		int[] typeCounts = BO1ChanLogic.getInstance().arrangeCards(myCards);
		int count = myCards.size();
		for (int i = 0; i < count; i++) {
			myCards.elementAt(i).status &= ~1;
		}

		int[] arrangedCardValues = new int[myCards.size()];
		for (int i = 0; i < myCards.size(); i++) {
			arrangedCardValues[i] = myCards.get(i).getValue();
		}

		this.saveMyCardValues(arrangedCardValues);

		BO1ChanScreen cs = BO1ChanScreen.getInstance();
		cs.chanCount = typeCounts[0];
		cs.caCount = typeCounts[1];
		cs.badauCount = typeCounts[2];

		Vector<CGPoint> pos = CardUtil
				.getInitChanCardPostion(this, chanCaCards.size(), mCardList.size());
		// The z-order counts up from the first card's current order; an empty hand has none.
		int curentOrder = mCardList.isEmpty() ? 0 : mCardList.firstElement().getZOrder();
		for (int i = 0; i < arrangedCardValues.length; i++) {
			// Matches each arranged value to the first hand card not yet placed. The isArranged
			// flag keeps duplicate values from claiming the same card twice; the flags are cleared
			// at the end.
			for (int j = 0; j < mCardList.size(); j++) {
				final BO1CCard card = mCardList.get(j);
				if (card.getValue() == arrangedCardValues[i] && !card.isArranged()) {
					card.setArrange(true);
					getParentCardLayer().reorderChild(card, curentOrder++);
					final float angleCurent = (i - mCardListValues.size() / 2) * 14.0f;
					card.RotateToAngle(angleCurent, pos.get(i), mCardListValues.get(i));
					break;
				}
			}
		}

		this.resetArrangeStatus(mCardList);

	}

	public void resetArrangeStatus(final Vector<BO1CCard> cards) {
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setArrange(false);
		}
	}

	/**
	 * Starts from the first card's z-order and adds the index cumulatively: starting at 50 gives
	 * 50, 51, 53, 56.
	 */
	public void resetZorderMyCards() {

		if (mCardList.size() > 0) {
			int order = mCardList.firstElement().getZOrder();
			for (int i = 0; i < mCardList.size(); i++) {
				order = order + i;
				getParentCardLayer().reorderChild(mCardList.get(i), order);
			}
		}

	}

	/**
	 * Re-lays every catch card for another seat and shrinks it to 0.45.
	 */
	synchronized private void resetChanCaOptPos() {

		BO1CCard c;
		final Vector<CGPoint> pos = getChanCaCardPos(chanCaCards.size());
		for (int i = 0; i < chanCaCards.size(); i++) {

			c = chanCaCards.get(i);
			c.moveToPos(pos.get(i));
			c.scaleTo(0.45f);
		}

	}

	/**
	 * Returns without change while any hand card is still moving. Otherwise it clears each card's
	 * lowest status bit and replaces the hand with the arranged clone. It then moves each card to
	 * its slot and deselects it.
	 */
	synchronized public void arrangeCards() {

		if (isMyself()) {
			for (int i = 0; i < mCardList.size(); i++) {
				if (!mCardList.get(i).isMoveFinish) {
					return;
				}
			}

			int i;
			for (i = 0; i < mCardList.size(); i++) {
				mCardList.elementAt(i).status &= ~1;
			}

			Vector<BO1CCard> tempCards = BO1ChanLogic.getInstance().clone(mCardList);

			BO1ChanLogic.getInstance().arrangeCards(tempCards);

			mCardList = tempCards;

			final Vector<CGPoint> posList = CardUtil.getInitChanCardPostion(this, chanCaCards
					.size(), mCardList.size());
			int value;
			BO1CCard card;
			for (i = 0; i < posList.size(); i++) {
				value = tempCards.get(i).getValue();
				for (int j = 0; j < mCardList.size(); j++) {
					card = mCardList.get(j);
					if (card.getValue() == value && !card.isArranged()) {
						card.setArrange(true);
						card.moveToPos(posList.get(i));
						card.setSelected(false);
						break;
					}
				}
			}
			this.resetArrangeStatus(mCardList);
		}

	}

	/**
	 * Creates a played card at the park position with a placeholder value, then sets the given
	 * value. It grows the card to 0.5 as it moves to the last played slot, and the earlier played
	 * cards shift to fit.
	 */
	synchronized public void takeOneCardFromVitualPark(final int cardValue, final CGPoint parkPos) {

		BO1CCard card = new BO1CCard(0x64);
		card.renderView();
		card.setPosition(parkPos);

		getParentCardLayer().addChild(card, ZORDER_PLAYING_CARD);

		card.updateValue(cardValue);
		mPlayingCards.add(card);
		card.scaleTo(0.5f);

		card.moveToPosAndReplace(getPlayingCardPos(mPlayingCards.size()).lastElement(),
				cardValue, true);
		resetPlayingCardPos();

	}

	@Override
	synchronized public Vector<Integer> getCardValues() {
		return mCardListValues;
	}

	synchronized public Vector<BO1CCard> getChanCaCards() {
		return chanCaCards;
	}

	@Override
	synchronized public boolean ccTouchesBegan(final MotionEvent event) {

		// Opens the player info only when the touch falls inside the avatar; the method returns
		// false in every case.
		final CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());

		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			onClickViewInfo();
		}

		return false;
	}

	@Override
	synchronized public void onExit() {

		for (final BO1CCard card : mCardList) {
			card.removeFromParentAndCleanup(true);
		}

		for (final BO1CCard card : mPlayingCards) {
			card.removeFromParentAndCleanup(true);
		}

		for (final BO1CCard card : chanCaCards) {
			card.removeFromParentAndCleanup(true);
		}

		super.onExit();
	}
}
