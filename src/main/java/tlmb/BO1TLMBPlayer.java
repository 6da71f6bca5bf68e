/*
 * Models one seat at a four-seat card table. It keeps the seat's hand as card nodes, plus a list
 * of card values stored by saveCardValues, and draws the avatar, message box and a remaining-card
 * counter. Dealing needs saveCardValues first. Each getCardFromDealer call then takes the next
 * value at cardValueIndex and stamps it onto the incoming node. getForceCardFromDealer empties the
 * hand once before the first forced card. A hand can also be built by initCardList and then placed
 * by renderCardListAt. Each removal method refreshes the counter.
 */
package tlmb;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BasePlayer;
import game_base.BO1Card;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

public class BO1TLMBPlayer extends BO1BasePlayer {
	/**
	 * Card nodes held by this seat, in deal order; the last one carries the counter label.
	 */
	private Vector<BO1Card> mCardList;
	/**
	 * Values stored for dealing; they are read by position and never removed.
	 */
	private Vector<Integer> mCardListValues;

	/**
	 * Set once a forced deal has cleared the hand, so later forced cards in the same round append
	 * instead; cleared after the 13th dealt card.
	 */
	private boolean forceRemove = false;

	/**
	 * Next position to read in mCardListValues; wraps to 0 after 13 cards.
	 */
	private int cardValueIndex = 0;

	public BO1TLMBPlayer() {
		super();
		mCardList = new Vector<BO1Card>();
	}

	public BO1TLMBPlayer(int userid, String username, byte sex, byte level,
			int balance, int avatarId, byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		mCardList = new Vector<BO1Card>();
		// Only this constructor sets the 20 countdown; the no-argument one keeps the base value.
		maxCountDownTime = 20;
	}

	@Override
	public void renderPlayer(CCNode paren, int zOrder, int tag) {
		super.renderPlayer(paren, zOrder, tag);

		// Created hidden here; renderRemainCard makes it visible only for seats other than the
		// local user.
		mRemainCardLabel = CCLabel.makeLabel("0",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		mRemainCardLabel.setVisible(false);

		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, .5f));
		mAvatarBg.setPosition(getAvatarPos());

		if (isHost) {
			renderOwnerIcon(true);
		}

		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	/**
	 * Does nothing for the local user's seat. For other seats it writes the hand size into the
	 * label and attaches the label under tag 1 to the last card, so the count moves with the top
	 * card.
	 */
	private synchronized void renderRemainCard() {
		if (userid != ContextB1.user.userid) {
			if (mRemainCardLabel == null) {
				mRemainCardLabel = CCLabel.makeLabel("0",
						EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
						14f);
			}

			mRemainCardLabel.setVisible(true);
			mRemainCardLabel.setString("" + mCardList.size());
			mRemainCardLabel.setColor(ccColor3B.ccc3(255, 255, 0));

			CGSize lbSize = mRemainCardLabel.getContentSize();

			int padding = 2;
			// Example with label width 10, height 16 and hdPosition 1: x = 35 - 10 - 2 = 23, y =
			// 47 - 8 - 2 = 37, in the card's own space once attached.
			mRemainCardLabel.setPosition(35 - lbSize.width
					* ContextB1.hdPosition - padding, 47 - lbSize.height
					* ContextB1.hdPosition / 2 - padding);

			if (!mCardList.isEmpty()) {
				BO1Card renderCard = mCardList.get(mCardList.size() - 1);

				// Skips re-parenting if the top card already holds the label; otherwise the label
				// is detached first, since a node can have only one parent.
				if (renderCard.getChildByTag(1) == null) {
					mRemainCardLabel.removeFromParentAndCleanup(true);
					renderCard.addChild(mRemainCardLabel, 0, 1);
				}
			} else {
				mRemainCardLabel.removeFromParentAndCleanup(true);
			}
		}
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		removeAllCard(true);
	}

	@Override
	public synchronized void getCardFromDealer(BO1Card newCard) {
		// The value comes from the stored list, not from newCard, so saveCardValues must have run
		// with enough entries.
		int cardValue = mCardListValues.get(cardValueIndex);
		cardValueIndex++;

		newCard.removeFromParentAndCleanup(true);
		newCard.updateValue(cardValue);
		newCard.setCardType(2);
		newCard.renderView();

		addChild(newCard, ZORDER_CARD);
		mCardList.add(newCard);

		// Example: the 13th card reads index 12, the index becomes 13 and is reset here, so the
		// next forced deal clears the hand again.
		if (cardValueIndex == 13) {
			forceRemove = false;
			cardValueIndex = 0;
		}

		renderRemainCard();
	}

	@Override
	public synchronized void getForceCardFromDealer(BO1Card newCard) {
		// Only the first forced card of a round empties the hand and rewinds the index; later ones
		// go straight to normal dealing.
		if (!forceRemove) {
			forceRemove = true;
			for (int i = 0; i < mCardList.size(); i++) {
				mCardList.get(i).removeFromParentAndCleanup(true);
			}
			mCardList.clear();
			cardValueIndex = 0;
		}

		getCardFromDealer(newCard);
	}

	/**
	 * Replaces the stored list wholesale and leaves cardValueIndex unchanged.
	 */
	public synchronized void saveCardValues(int[] cardValues) {
		mCardListValues = new Vector<Integer>();

		for (int i = 0; i < cardValues.length; i++) {
			mCardListValues.add(cardValues[i]);
		}

	}

	@Override
	public synchronized Vector<Integer> getCardValues() {
		return mCardListValues;
	}

	/**
	 * Priority counts down from the hand size, e.g. 3 cards get 3, 2, 1. The nodes are not added
	 * to the scene until renderCardListAt runs.
	 */
	public synchronized void initCardList(int[] cardsValue) {

		removeAllCard(true);
		for (int i = 0; i < cardsValue.length; i++) {
			BO1Card card = new BO1Card(cardsValue[i]);
			card.setPrioty(cardsValue.length - i);
			card.setCardType(2);
			card.renderView();
			mCardList.add(card);
		}
	}

	/**
	 * Point i goes to card i, so the vector needs at least as many points as there are cards.
	 */
	public synchronized void renderCardListAt(Vector<CGPoint> vector) {
		int cardCount = mCardList.size();
		for (int i = 0; i < cardCount; i++) {
			mCardList.get(i).setPosition(vector.get(i));
			addChild(mCardList.get(i), ZORDER_CARD);
		}

		renderRemainCard();
	}

	@Override
	public synchronized Vector<BO1Card> getCardList() {
		return mCardList;
	}

	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		
			CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(),
					event.getY());
			CGRect rectBound = mAvatarBg.getBoundingBox();
			if (CGRect.containsPoint(rectBound, touchpoint)) {
				// a card being touched takes priority over the info popup
				for (int i = 0; i < mCardList.size(); i++) {
					if (mCardList.get(i).isTouching) {
						return false;
					}
				}

				onClickViewInfo();
			}
			return false;
		}

	@Override
	public CGPoint getAvatarPos() {
		CGPoint result = CGPoint.zero();

		// Seats 1 and 3 are centred horizontally at heights 75 and 267, seat 4 sits at the left
		// and seat 2 at the right edge; any other seat gets the origin.
		switch (position) {
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2.0f, 75);
			break;
		case 3:
			result = CGPoint.make(ContextB1.getWidth() / 2.0f, 267);
			break;
		case 4:
			result = CGPoint.make(45, 180);
			break;
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 39, 180);
			break;
		default:
			break;
		}

		return result;
	}

	public synchronized BO1Card getCard(int index) {
		return mCardList.get(index);
	}

	/**
	 * An index at or past the size yields null. The node is detached without cleanup, so the
	 * caller can reuse it.
	 */
	public synchronized BO1Card removeCard(int index) {
		BO1Card item = null;

		if (index >= mCardList.size()) {
			item = null;
		} else {
			item = mCardList.get(index);
			mCardList.remove(item);
			item.removeFromParentAndCleanup(false);
			renderRemainCard();
		}

		return item;
	}

	/**
	 * Matches by card value, not identity, so every held card sharing a value is removed. The j--
	 * offsets the shift left after each removal.
	 */
	public synchronized void removeCards(Vector<BO1Card> refCards) {
		for (int i = 0; i < refCards.size(); i++) {
			for (int j = 0; j < mCardList.size(); j++) {
				if (refCards.get(i).getValue() == mCardList.get(j).getValue()) {
					BO1Card item = mCardList.get(j);
					mCardList.remove(item);
					item.removeFromParentAndCleanup(false);
					j--;
				}
			}
		}

		renderRemainCard();
	}

	/**
	 * The cleanUp flag is passed to each node's detach before the list is emptied.
	 */
	public synchronized void removeAllCard(boolean cleanUp) {
		for (int i = 0; i < mCardList.size(); i++) {
			mCardList.get(i).removeFromParentAndCleanup(cleanUp);
		}
		mCardList.clear();
	}

	@Override
	public CGPoint getMesageBoxPos() {

		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX;
		float y = playerPosY;

		float avatarW = mAvatarBg.getContentSize().width
				* ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height
				* ContextB1.hdPosition;

		switch (position) {
		case 1: {

			x = playerPosX + 15;
			y = playerPosY;
		}
			break;
		case 3: {

			x = playerPosX + 15;
			y = playerPosY + avatarH / 2;
		}
			break;
		case 4: {

			x = playerPosX - avatarW / 2 + 10;
			y = playerPosY;
		}
			break;
		case 2: {

			x = playerPosX + avatarW / 2 - 10;
			y = playerPosY;
		}
			break;
		}

		return CGPoint.ccp(x, y);
	}

	@Override
	public int getAlign() {
		int result = 0;
		switch (position) {
		case 3:
			result = 9;
			break;
		case 1:
			result = 17;
			break;
		case 4:
			result = 33;
			break;
		case 2:
			result = 34;
			break;
		}
		return result;
	}

}
