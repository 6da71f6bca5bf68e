/*
 * Models one seat at a cocos2d card table: the dealt card sprites in mCardLists, the integer card
 * values in mCardValues, a bet label, a chip animator and two status icons, all hung off the
 * avatar background or the screen's shared card layer. Card values are stored first through
 * saveCardValues, then either dealt one at a time by getCardFromDealer, which consumes them in
 * order through mCardIndex, or built all at once by renderCardList or renderCardListAt. Avatar,
 * message box and chip positions all derive from the seat number in position, with seats 1 to 5
 * handled and any other seat falling back to defaults. resetPlayerValue clears the card state
 * between rounds, and most card methods synchronize on the player instance.
 */
package pelriDor;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1ChipPlayer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import utils.CardUtil;
import utils.GraphicUtil;

import xito.XitoPlayer;

public class BO1PelriDorPlayer extends BO1BasePlayer {
	protected static final String TAG = XitoPlayer.class.getSimpleName();
	private Vector<BO1Card> mCardLists = new Vector<BO1Card>();
	/**
	 * Index of the next entry in mCardValues to hand to a dealt card; it is reset to 0 by the
	 * first forced deal, by renderCardList and by resetPlayerValue.
	 */
	private int mCardIndex = 0;
	/**
	 * This stays null until saveCardValues is called. clearCardValues, addMoreCardValue and
	 * renderCardList all need it set, while resetCardValue and resetPlayerValue accept null.
	 */
	private Vector<Integer> mCardValues;
	private CCSprite upBoIcon;
	private CCSprite mChuongIcon;
	private int currentBet ;
	private CCLabel lbCurrentBet;
	/**
	 * Makes getForceCardFromDealer discard the existing hand only on its first call;
	 * resetPlayerValue sets it back to false.
	 */
	private boolean forceRemove = false;
	private BO1ChipPlayer mChipPlayer;
	
	public BO1PelriDorPlayer(int userid, String username, byte sex, byte level,
			int balance, int avatarId, byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		maxCountDownTime = 10;
	}

	/**
	 * The icon is placed in avatar-local coordinates at the scaled avatar width minus 12 and half
	 * the scaled height plus 12, and starts hidden; setChuongIconVisible needs this to have run.
	 */
	private void renderChuongIcon() {
		mChuongIcon = CCSprite.sprite(EncryptManager.getInstance().decode("ElhCX1ZWHAFeUA=="));
		mChuongIcon.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition - 12f,
				getAvatarSize().height * ContextB1.hdPosition / 2 + 12f));
		mAvatarBg.addChild(mChuongIcon, 1);
		mChuongIcon.setVisible(false);
	}
	
	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {
		// The base rendering runs first because the following steps use mAvatarBg and messageBox.
		// upBoIcon is still null here unless renderUpBoIcon ran earlier, in which case the hide
		// call does nothing.
		super.renderPlayer(parent, zOrder, tag);
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());
		renderCurrentBetLabel();
		if (isHost) {
			renderOwnerIcon(true);
		}
		mChipPlayer = new BO1ChipPlayer();
		mChipPlayer.setScoreLableAnchorPoint(getPlayerScoreChipAnchorPoint());
		addChild(mChipPlayer);
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		
		setUpBoIconVisible(false);
		setVisible(true);
		renderChuongIcon();
	}
	
	/**
	 * Seat 2 anchors the score at its bottom-right corner (1,0); every other seat uses the
	 * bottom-left origin.
	 */
	private CGPoint getPlayerScoreChipAnchorPoint() {
		CGPoint anchorPoint = CGPoint.zero();
		switch (position) {
		// Right player
		case 2:
			anchorPoint = CGPoint.make(1.f, 0.f);
			break;

		default:
			break;
		}
		
		return anchorPoint;
	}
	private void renderCurrentBetLabel() {
		lbCurrentBet = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13.0f);
		lbCurrentBet.setVisible(false);
		lbCurrentBet.setColor(ccColor3B.ccc3(0, 255, 255));
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		lbCurrentBet.setPosition(CGPoint.ccp(getAvatarSize().width * ContextB1.hdPosition / 2f, -15f));
		mAvatarBg.addChild(lbCurrentBet, mAvatarChildZOrder[1]);
	}
	
	public BO1ChipPlayer getChipPlayer() {
		return this.mChipPlayer;
	}

	public void renderUpBoIcon() {
		upBoIcon = CCSprite.sprite(EncryptManager.getInstance().decode("BEBVXxZBXBY="));
		upBoIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		upBoIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y
				- 20f));
		upBoIcon.setVisible(false);
		playerMenu.addChild(upBoIcon, 1);
	}

	public void updateCurrentBetLabel() {
		// The label is hidden first and shown again only when boardStatus is 2, data holds at
		// least 8 entries and currentBet is not negative; any other state leaves it hidden.
		if (lbCurrentBet != null) {
			lbCurrentBet.setVisible(false);
			if (boardStatus == 2) {
				if (data != null && data.length >= 8 && currentBet >= 0) {
					lbCurrentBet.setString(Utils.getDisplayAmount(currentBet, '.') + "$");
					lbCurrentBet.setVisible(true);
				}
			}
		}
	}
	
	private synchronized void renderRemainCard() {
		// For seats other than 1 that hold exactly one card, the "1" label is attached to that
		// card under tag 1. The tag check keeps it from being added twice, and the label is not
		// hidden again here when the count changes.
		if (position != 1 && mCardLists.size() == 1) {
			mRemainCardLabel.setVisible(true);
			mRemainCardLabel.setString("1");
			if (mCardLists.get(mCardLists.size() - 1).getChildByTag(1) == null) {
				mCardLists.get(mCardLists.size() - 1).addChild(mRemainCardLabel, 0, 1);
			}
		}
	}
	
	@Override
	public Vector<BO1Card> getCardList() {
		return mCardLists;
	}

	public void setChuongIconVisible(boolean visible) {
		mChuongIcon.setVisible(visible);
	}
	
	public synchronized  BO1Card removeCard(int i) {
		// Vector.get throws for an out-of-range index. Passing false to the removal call keeps the
		// returned card's actions alive.
		BO1Card c = mCardLists.get(i);
		mCardLists.remove(c);
		c.removeFromParentAndCleanup(false);
		renderRemainCard();
		return c;
	}

	
	/**
	 * Cards are matched by value, so every card in the hand equal to a reference value is removed.
	 * The j2-- re-reads the index after the vector shifts: a hand of [5,7,5] with reference [5]
	 * removes index 0, re-checks the 7 now at index 0, then removes the 5 now at index 1, leaving
	 * [7].
	 */
	public synchronized void removeCards(Vector<BO1Card> refCards) {
		for (int j = 0; j < refCards.size(); j++) {
			for (int j2 = 0; j2 < mCardLists.size(); j2++) {
				if (refCards.get(j).getValue() == mCardLists.get(j2).getValue()) {
					BO1Card c = mCardLists.get(j2);
					mCardLists.remove(c);
					c.removeFromParentAndCleanup(false);
					j2--;
				}
			}
		}
		renderRemainCard();
	}

	public synchronized BO1Card getCard(int i) {
		return mCardLists.get(i);
	}
	
	
	public synchronized void removeAllCard(boolean cleanUp) {
		for (int j = 0; j < mCardLists.size(); j++) {
			mCardLists.get(j).removeFromParentAndCleanup(cleanUp);
		}
		mCardLists.clear();
	}
	
	public void cleanupPlayer(boolean cleanup) {
		removeAllCard(cleanup);
		removeAllChildren(cleanup);
	}


	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		// This player node is detached before the card sprites, which live on the card layer
		// rather than under this node.
		removeFromParentAndCleanup(true);

		for (int i = 0; i < mCardLists.size(); i++) {
			mCardLists.get(i).removeFromParentAndCleanup(true);
		}

		mCardLists.clear();
	}
	
	public synchronized void clearCardValues() {
		mCardValues.clear();
	}
	
	/**
	 * A new vector replaces the old one, so a vector obtained earlier from getCardValues keeps the
	 * old values. mCardIndex is not reset here.
	 */
	public synchronized void saveCardValues(int[] values) {
		mCardValues = new Vector<Integer>();
		for (int i = 0; i < values.length; i++) {
			mCardValues.add(values[i]);
		}
	}
	
	public void openCardList() {
		// Cards and values are paired by index; cards beyond the number of stored values keep
		// their current face.
		for (int i = 0; i < mCardLists.size(); i++) {
			BO1Card card = mCardLists.get(i);
			if (mCardValues.size() > i) {
				card.updateValue(mCardValues.get(i));
				card.renderView();
				card.removeOverLayerOpacity();
			}
		}
	}
	

	
	public void moveBet(int bet, CGPoint toPos, boolean showOnMoveFinish, CCNode target, String callback) {
		// The bet and this player are passed as callback data, and the chips start from
		// getCHipPos.
		Object[] data = { bet, this };
		mChipPlayer.setOnMoveFinishCallback(target, callback, data);
		mChipPlayer.moveChip(bet, getCHipPos(), toPos, 400.0f, 1.0f, showOnMoveFinish);
	}
	

	public CGPoint getPlayerChipPos() {
		CGPoint avatarPos = getAvatarPos();
		return avatarPos;
	}

	
	public CGPoint getPlayerChipPosOnBoard() {
		// The default places the chip right of and below the avatar's centre. For seat 1, with the
		// avatar at (width/2, 75), the result is x = width/2 - 10 and y = 75 + scaled height/2 +
		// 15.
		CGPoint onBoardPos = CGPoint.zero();
		CGPoint avatarPos = this.getAvatarPos();
		int chipW = 15;
		onBoardPos.x = avatarPos.x + (getAvatarSize().width / 2) + chipW;
		onBoardPos.y = avatarPos.y - (getAvatarSize().height / 2) + chipW;
		switch(position) {
		case 1:
			onBoardPos.x = avatarPos.x - 10.0f;
			onBoardPos.y = avatarPos.y + (getAvatarSize().height * ContextB1.hdPosition / 2) + chipW;
			break;
		case 2:
			onBoardPos.x = avatarPos.x - (getAvatarSize().width * ContextB1.hdPosition / 2) - chipW;
			onBoardPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2);
			break;
		case 3:
			onBoardPos.x = avatarPos.x - (getAvatarSize().width * ContextB1.hdPosition / 2) - chipW;
			onBoardPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2) - chipW;
			break;
		case 4:
			onBoardPos.x = avatarPos.x - chipW;
			onBoardPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2) - chipW;
			break;
		case 5:
			onBoardPos.x = avatarPos.x + (getAvatarSize().width * ContextB1.hdPosition / 2) + chipW;
			onBoardPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2) ;
			break;
		default:
			break; 
		}
		
		return onBoardPos;
}


	
	private CGPoint getCHipPos() {
		// Bit value 2 of the align decides the side: seats 2 (18) and 4 (10) have it set and put
		// chips left of the avatar, while seats 1 and 5 (17) and seat 3 (9) put them right.
		int _align = this.getAlign();
		CGPoint initPos = CGPoint.zero();
		CGPoint avatarPos = this.getAvatarPos();
		if ((_align & 2) == 2) {
			initPos.x = avatarPos.x - (getAvatarSize().width * ContextB1.hdPosition / 2) - 11f;
			initPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2) + 20;
		} else {
			initPos.x = avatarPos.x + (getAvatarSize().width * ContextB1.hdPosition / 2) + 11f;
			initPos.y = avatarPos.y - (getAvatarSize().height * ContextB1.hdPosition / 2) + 20;
		}

		return initPos;
	}
	
	
	@Override
	public synchronized void getCardFromDealer(BO1Card card) {
		// The next stored value is written onto the dealt card. Once every value is used, further
		// cards are ignored and never added to the hand.
		if (mCardIndex < mCardValues.size()) {
			Integer value = mCardValues.get(mCardIndex);
			mCardIndex++;
			card.removeFromParentAndCleanup(true);
			card.updateValue(value);
			card.renderView();

			if (!isMyself()) {
				card.setIsTouchEnabled(false);
			}

			getParentCardLayer().addChild(card, ZORDER_CARD);
			mCardLists.add(card);
		}
	}
	
	@Override
	public synchronized void getForceCardFromDealer(BO1Card card) {
		// Only the first forced deal wipes the hand and restarts the value index, so the rest of a
		// forced deal appends normally.
		if (!forceRemove) {
			forceRemove = true;
			for (int i = 0; i < mCardLists.size(); i++) {
				mCardLists.get(i).removeFromParentAndCleanup(true);
			}

			mCardLists.clear();
			mCardIndex = 0;
		}

		getCardFromDealer(card);
	}
	
	public synchronized Vector<Integer> getStoredCardValues() {
		// Returns the live vector, not a copy.
		return mCardValues;
	}

	@Override
	public synchronized Vector<Integer> getCardValues() {
		return mCardValues;
	}
	
	public synchronized void renderCardListAt(Vector<CGPoint> posList) {
		// Unlike renderCardList, the cards are added to this node instead of the card layer.
		// posList needs at least as many points as there are stored values.
		initCardList(mCardValues);
		int count = mCardLists.size();
		for (int i = 0; i < count; i++) {
			BO1Card card = mCardLists.get(i);
			card.setPosition(posList.get(i));

			if (!isMyself()) {
				card.setIsTouchEnabled(false);
			}
			this.addChild(mCardLists.get(i));
		}
	}
	

	private synchronized void initCardList(Vector<Integer> values) {
		if (!mCardLists.isEmpty()) {
			removeAllCard(true);
		}

		for (int i = 0; i < values.size(); i++) {
			BO1Card c;
			// A value of -1 becomes a card built with 100. Priority counts down from the first
			// card, so three values get 3, 2 and 1.
			if (values.get(i) == -1) {
				c = new BO1Card(100);
			} else {
				c = new BO1Card(values.get(i));
			}
			c.setPrioty(values.size() - i);
			c.renderView();
			mCardLists.add(c);
		}
	}
	
	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		// The method always returns false. The info view opens only when the avatar is touched
		// while no card reports a touch.
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			for (int i = 0; i < mCardLists.size(); i++)
				if (mCardLists.get(i).isTouching) {
					return false;
				}

			// Show player's info
			onClickViewInfo();
		}

		return false;
	}


	/**
	 * reset card values
	 */
	
	public synchronized void resetCardValue() {
		// The same vector is kept and emptied, so holders of a reference see the empty list.
		if (mCardValues != null && !mCardValues.isEmpty()) {
			mCardValues.clear();
		}
	}

	/**
	 * Get players position
	 */
	
	@Override
	public CGPoint getAvatarPos() {
		// A seat outside 1 to 5 stays at the origin.
		CGPoint result = CGPoint.zero();
		switch (position) {
		// Bottom player
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2f, 75f);
			break;
		// Right player
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 46f, 180f);
			break;
		// Top right player
		case 3:
			result = CGPoint.make(ContextB1.getWidth() - 158f, 274f);
			break;
		// Top left player
		case 4:
			result = CGPoint.make(161f, 274f);
			break;
		// Left player
		case 5:
			result = CGPoint.make(47f, 180f);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Get mesage box position
	 */
	
	@Override
	public CGPoint getMesageBoxPos() {
		// The offsets use the avatar content size scaled by ContextB1.hdPosition; an unknown seat
		// returns the player position unchanged.
		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX;
		float y = playerPosY;
		float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;
		switch (position) {
		case 1:
			x = playerPosX + 15f;
			y = playerPosY + 2;
			break;
		case 2:
			x = playerPosX + (avatarW / 2) - 10f;
			y = playerPosY + 4;
			break;
		case 3:
			x = playerPosX + (avatarW / 2) + 5f;
			y = playerPosY + (avatarH / 2) + 2;
			break;
		case 4:
			x = playerPosX - (avatarW / 2) - 21f;
			y = playerPosY + (avatarH / 2) + 2;
			break;
		case 5:
			x = playerPosX - (avatarW / 2) + 10f;
			y = playerPosY + 4;
			break;
		default:
			break;
		}

		return CGPoint.ccp(x, y);
	}
	
	/**
	 * Get align of view
	 */
	@Override
	public int getAlign() {
		// The results act as bit flags, and getCHipPos tests the bit valued 2. Seats 1 and 5 share
		// 17, and unknown seats get 0.
		int result = 0;
		switch (position) {
		// Bottom player
		case 1:
			result = 17;
			break;

		// Right player
		case 2:
			result = 18;
			break;

		// Top right player
		case 3:
			result = 9;
			break;

		// Top left player
		case 4:
			result = 10;
			break;

		// Left player
		case 5:
			result = 17;
			break;
		default:
			break;
		}

		return result;
	}
	public void setCurrentBet(int _currentBet) {
		// The label is not refreshed here; updateCurrentBetLabel must run to show the new amount.
		this.currentBet = _currentBet;
	}
	
	public void setUpBoIconVisible(boolean visible) {
		if (upBoIcon != null) {
			upBoIcon.setVisible(visible);
		}
	}

	public void cleanupPlayerViewEndgame() {
		// Unlike resetPlayerValue, this keeps mCardValues and mCardIndex, so openCardList can
		// still use the values.
		for (int i = 0; i < mCardLists.size(); i++) {
			mCardLists.get(i).removeFromParentAndCleanup(true);
		}
		mCardLists.clear();
		this.setChuongIconVisible(false);
	}

	public void renderCardList() {
		// mCardValues must be set before this runs. mCardIndex ends equal to the value count, so
		// getCardFromDealer adds nothing afterwards until more values are appended or the index is
		// reset.
		if (!mCardValues.isEmpty()) {
			if (mCardLists.size() > 0) {
				removeAllCard(true);
			}
			Vector<CGPoint> posList = CardUtil.getCardDealPosForXitoPlayer(this, mCardValues.size(), 35);
			mCardIndex = 0;
			for (int i = 0; i < mCardValues.size(); i++) {
				BO1Card card = new BO1Card(mCardValues.get(i));
				mCardLists.add(card);
				card.renderView();
				card.setPosition(posList.get(i));
				mCardIndex++;
				if (!isMyself()) {
					card.setIsTouchEnabled(false);
				}
				getParentCardLayer().addChild(card, ZORDER_CARD);
			}
		}
	}
	
	public void addMoreCardValue(int value) {
		// An appended value becomes the next one getCardFromDealer consumes when the index has
		// reached the old end.
		mCardValues.add(value);
	}

	public CCLayer getParentCardLayer() {
		// Dealt cards are parented to the screen singleton's card layer, not to this player.
		return BO1PelriDorScreen.getInstance().cardLayer;
	}
	
	/**
	 * The card list is cleared without detaching the sprites, which removeAllCard or
	 * cleanupPlayerViewEndgame do. forceRemove is re-armed so the next forced deal starts a fresh
	 * hand.
	 */
	@Override
	public void resetPlayerValue() {
		forceRemove = false;
		mCardLists.clear();
		mCardIndex = 0;
		if (mCardValues != null)
			mCardValues.clear();
		super.resetPlayerValue();
	}
}
