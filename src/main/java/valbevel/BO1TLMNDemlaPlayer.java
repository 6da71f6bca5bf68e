/*
 * A table player whose hand is a list of card nodes. Card values are queued by saveCardValues, and
 * getCardFromDealer assigns them one by one to the cards dealt in. For players other than the
 * local user, a yellow label on the top card shows how many cards remain. The hand-changing
 * methods are synchronized and refresh that label. Seat position 1 to 4 picks the avatar spot, the
 * message box offset and the align code.
 */
package valbevel;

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

public class BO1TLMNDemlaPlayer extends BO1BasePlayer {

	/**
	 * Cards currently in the hand, in deal order. The last card carries the remaining-count label.
	 */
	private Vector<BO1Card> mCardList = new Vector<BO1Card>();
	/**
	 * Values still to assign to dealt cards, read at cardValueIndex.
	 */
	private Vector<Integer> mCardListValues;
	/**
	 * Set on the first forced deal of a round so the old hand is cleared only once. It is reset
	 * after the 13th card.
	 */
	private boolean forceRemove = false;
	private int cardValueIndex = 0;


	public BO1TLMNDemlaPlayer() {
		super();
	}

	public BO1TLMNDemlaPlayer(int _userId, String userName, byte sex, byte level, int balance,
			int _avatarId, byte _position, boolean isHost) {
		super(_userId, userName, sex, level, balance, _avatarId, _position, isHost);
		maxCountDownTime = 20;
	}

	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {
		super.renderPlayer(parent, zOrder, tag);
		mRemainCardLabel = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		mRemainCardLabel.setVisible(false);
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());
		if(isHost) {
			renderOwnerIcon(true);
		}
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	private synchronized void renderRemainCard() {
		if(userid != ContextB1.user.userid) {
			if(mRemainCardLabel == null) {
				mRemainCardLabel = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);	
			}
			mRemainCardLabel.setVisible(true);
			mRemainCardLabel.setString(""+mCardList.size());
			mRemainCardLabel.setColor(ccColor3B.ccc3(255, 255, 0));
			CGSize lbSize = mRemainCardLabel.getContentSize();
			int padding = 2;
			// Right-aligns the label inside the card with a 2 px padding. A label 10 wide at
			// hdPosition 1 sits at x 35-10-2=23.
			mRemainCardLabel.setPosition(35f - lbSize.width*ContextB1.hdPosition - padding, 47f - lbSize.height*ContextB1.hdPosition/2 - padding);

			if(!mCardList.isEmpty()) {
				BO1Card renderCard = mCardList.get(mCardList.size() - 1);
				// Tag 1 marks a card that already carries the label. Otherwise the label is
				// detached from its previous card and moved onto the new top card.
				if(renderCard.getChildByTag(1) == null) {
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
	public synchronized void getCardFromDealer(BO1Card card) {
		// Does nothing when no values are saved or all have been used, so a card arriving then is
		// not added.
		if(mCardListValues != null && mCardListValues.size() > cardValueIndex){
			Integer value = mCardListValues.get(cardValueIndex);
			cardValueIndex ++;
			// Detaches the card from its previous parent before re-adding it here.
			card.removeFromParentAndCleanup(true);
			card.updateValue(value);
			card.renderView();
			addChild(card, ZORDER_CARD);
			mCardList.add(card);
			// After the 13th card the index wraps to 0, so a later deal starts from the first
			// saved value again.
			if(cardValueIndex == 13){
				forceRemove = false;
				cardValueIndex = 0;
			}
			renderRemainCard();
		}
	}

	@Override
	public synchronized void getForceCardFromDealer(BO1Card card) {
		// Only the first forced card of a round drops the existing hand. The calls that follow
		// just append.
		if(!forceRemove){
			forceRemove = true;
			for(int i = 0; i < mCardList.size(); i ++){
				mCardList.get(i).removeFromParentAndCleanup(true);
			}
			mCardList.clear();
			cardValueIndex = 0;
		}
		getCardFromDealer(card);

	}


	/**
	 * Replaces the queued values but leaves cardValueIndex where it is.
	 */
	public synchronized void saveCardValues(int[] cardValList){
		mCardListValues = new Vector<Integer>();
		for(int i = 0; i < cardValList.length; i ++){
			mCardListValues.add(cardValList[i]);
		}
	}

	@Override
	public synchronized Vector<Integer> getCardValues(){
		// Returns the live vector, so callers see later changes made by saveCardValues.
		return mCardListValues;
	}

	public synchronized void initCardList(int[] cardList){
		removeAllCard(true);
		for(int i=0; i<cardList.length; i++) {
			BO1Card card = new BO1Card(cardList[i]);
			// Earlier cards get higher priority: with 13 cards, the first gets 13 and the last
			// gets 1. The cards are not yet children here; renderCardListAt attaches them.
			card.setPrioty(cardList.length - i);
			card.renderView();
			mCardList.add(card);
		}
	}


	/**
	 * point needs at least as many entries as the hand has cards, or Vector.get throws.
	 */
	public synchronized void renderCardListAt(Vector<CGPoint> point) {
		int count = mCardList.size();

		for (int i = 0; i < count; i++) {
			mCardList.get(i).setPosition(point.get(i));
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
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		if(CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint) ) {
			for(int i=0; i<mCardList.size(); i++) {
				if(mCardList.get(i).isTouching){
					return false;
				}
			}
			onClickViewInfo();
			return false;
		}
		return false;
	}
	@Override
	public CGPoint getAvatarPos() {
		CGPoint result = CGPoint.zero();

		// A position outside 1 to 4 yields (0,0).
		switch (position) {
		case 1:// bottom
			result = CGPoint.make(ContextB1.getWidth()/2, 75);
			break;
		case 2:// right
			result = CGPoint.make(ContextB1.getWidth()-39, 180);
			break;
		case 3:// top
			result = CGPoint.make(ContextB1.getWidth()/2, 267);
			break;
		case 4:// left
			result = CGPoint.make(45, 180);
			break;
		}
		return result;
	}
	
	public synchronized BO1Card getCard(int i){
		return mCardList.get(i);
	}
	
	/**
	 * Removes the card at index remainCount, or returns null when that index is past the end.
	 * Cleanup false keeps the card's actions so it can be reused.
	 */
	public synchronized BO1Card removeCard(int remainCount) {
		BO1Card card;
		if (remainCount >= mCardList.size()) {
			card = null;
		} else {
			card = mCardList.get(remainCount);
			mCardList.remove(card);
			card.removeFromParentAndCleanup(false);
			renderRemainCard();
		}
		return card;
	}
	
	public synchronized void removeCards(Vector<BO1Card> refCards) {
		for (int refIndex = 0; refIndex < refCards.size(); refIndex ++) {
			for (int listIndex = 0; listIndex < mCardList.size(); listIndex ++) {
				// Matches by value, so every hand card equal to a reference card is removed.
				// listIndex is stepped back so the element shifted into the freed slot is still
				// checked.
				if (refCards.get(refIndex).getValue() == mCardList.get(listIndex).getValue()) {
					BO1Card card = mCardList.get(listIndex);
					mCardList.remove(card);
					card.removeFromParentAndCleanup(false);
					listIndex --;
				}
			}
		}
		renderRemainCard();
	}

	/**
	 * closeScreen is passed straight through as the cleanup flag for each card.
	 */
	public synchronized void removeAllCard(boolean closeScreen){
		for(int j=0; j<mCardList.size(); j++) {
			mCardList.get(j).removeFromParentAndCleanup(closeScreen);
		}
		mCardList.clear();
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float x;
		float y;

		x = getPlayerPostion().x;
		y = getPlayerPostion().y;

		float avatarW = mAvatarBg.getContentSize().width*ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height*ContextB1.hdPosition;
		// Offsets start from the player position. With avatar width 60, right adds 20 and left
		// subtracts 20.
		switch (position) {
		case 1:
			// bottom
			x += 15;
			break;
		case 2:
			// right
			x += avatarW/2 - 10;
			break;
		case 3:
			// top
			x += 15;
			y += avatarH/2;
			break;
		case 4:
			// left
			x -= avatarW/2 - 10;
			break;
		}
		return CGPoint.ccp(x, y);
	}

	@Override
	public int getAlign() {
		int result = 0;
		// Each seat maps to a fixed align code for the message box. Any other position gives 0.
		switch (position) {
		case 1:// bottom
			result = 17;
			break;
		case 2:// right
			result = 34;
			break;
		case 3:// top
			result = 9;
			break;
		case 4:// left
			result = 33;
			break;
		}
		return result;
	}
}
