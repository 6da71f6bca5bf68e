/*
 * Represents one seat at a Xito card table on a cocos2d scene: it draws the avatar, a bet label, a
 * hidden icon and a chip pile, and holds both the dealt card values and the card sprites shown.
 * Values arrive first through saveCardValues, which moves face-down entries (-1) to the front.
 * getCardFromDealer then takes them one at a time from the front, while renderCardListAt rebuilds
 * the whole hand at once through initCardList. The seat number, 1 to 5, drives the layout methods:
 * avatar position, message box position, alignment flags and the side of the avatar where chips
 * sit.
 */
package xito;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1ChipPlayer;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

public class XitoPlayer extends BO1BasePlayer {
	
	protected static final String TAG = XitoPlayer.class.getSimpleName();
	/**
	 * Card sprites currently in the hand, in the order they were added; storedCardValues holds the
	 * values they are built from.
	 */
	private Vector<BO1Card> mCardList = new Vector<BO1Card>();
	/**
	 * Stays null until saveCardValues assigns it, so clearCardValues, resortCardValue and
	 * getCardFromDealer need that call first; only resetCardValue checks for null.
	 */
	private Vector<Integer> storedCardValues;

	private BO1ChipPlayer chipPlayer; // tao chip cho nguoi choi
	private CCLabel lbCurrentBet;
	private int currentBet;
	private CCSprite upBoIcon;

	// Tao mot thang choi moi
	public XitoPlayer() {
		super();
	}
	public XitoPlayer(int userid, String username, byte sex, byte level,
			int balance, int avatarId, byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		currentBet = 0;
		// Only this constructor sets currentBet and the countdown limit of 20; the no-argument
		// constructor leaves the base defaults.
		maxCountDownTime = 20;
	}
	public void renderUpBoIcon(){
		// Starts hidden, with its bottom middle 20 units below the avatar centre;
		// setUpBoIconVisible shows or hides it later.
		upBoIcon = CCSprite.sprite(EncryptManager.getInstance().decode("BEBVXxZBXBY="));
		upBoIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		upBoIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 20));
		upBoIcon.setVisible(false);
		playerMenu.addChild(upBoIcon, 1);
	}

	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {
		super.renderPlayer(parent, zOrder, tag);
		renderUpBoIcon();
		// Centring the avatar background makes getAvatarPos its centre, which getCHipPos measures
		// its offsets from.
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());

		renderCurrentBetLabel();

		//add owner
		if (this.isHost)
			this.renderOwnerIcon(true);
		// init chip player
		chipPlayer = new BO1ChipPlayer();
		chipPlayer.renderVitualChip(iBalance, getCHipPos());
		addChild(chipPlayer);

		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());

		setUpBoIconVisible(false);
		setVisible(true);
	}

	// hien so tien da dat cuoc
	private void renderCurrentBetLabel() {
		lbCurrentBet = CCLabel.makeLabel("0", EncryptManager.getInstance()
				.decode("MEJeUVQccB5cU31s"), 13);
		lbCurrentBet.setVisible(false);
		lbCurrentBet.setColor(ccColor3B.ccc3(0, 255, 255));
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(1, 0));
		// The second anchor call replaces the first, so the label is centred horizontally: half
		// the scaled avatar width across and 15 below the avatar background's origin.
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbCurrentBet.setPosition(CGPoint.ccp(getAvatarSize().width
				* ContextB1.hdPosition / 2, -15));
		mAvatarBg.addChild(lbCurrentBet, mAvatarChildZOrder[1]);
	}

	// cap nhat so tien dat cuoc
	public void updateCurrentBetLabel() {
		if (lbCurrentBet != null) {
			lbCurrentBet.setVisible(false);
			// The label is hidden on every call and shown again only when boardStatus is 2, data
			// holds at least 8 entries and currentBet is not negative; the text is the amount
			// grouped with '.' followed by '$'.
			if (boardStatus == 2 && data != null && data.length >= 8 && currentBet >=0) {
				lbCurrentBet.setString(Utils.getDisplayAmount(currentBet, '.') + "$");
				lbCurrentBet.setVisible(true);
			}
		}
	}

	public Vector<BO1Card> getCardList() {
		return mCardList;
	}

	public synchronized BO1Card removeCard(int i) {
		BO1Card c = mCardList.get(i);
		// Removes by object, so the first equal element goes; the sprite is detached without
		// cleanup so the returned card can be reused.
		mCardList.remove(c);
		c.removeFromParentAndCleanup(false);
		return c;
	}

	/*********************************************************************
	 * Remove các quân bài cầm trên tay
	 * 
	 ********************************************************************/
	public synchronized void removeCards(Vector<BO1Card> refCards) {
		for (int j = 0; j < refCards.size(); j++) {
			for (int j2 = 0; j2 < mCardList.size(); j2++) {
				// Matches by card value, not by object, so held cards whose value equals a
				// reference card's value are removed and detached.
				if (refCards.get(j).getValue() == mCardList.get(j2).getValue()) {
					BO1Card c = mCardList.get(j2);
					mCardList.remove(c);
					c.removeFromParentAndCleanup(false);
				}
			}
		}
	}

	public synchronized BO1Card getCard(int i) {
		return mCardList.get(i);
	}

	public synchronized void removeAllCard(boolean bcleanup) {
		for (int j = 0; j < mCardList.size(); j++) {
			mCardList.get(j).removeFromParentAndCleanup(bcleanup);
		}
		// Each sprite is detached before the list is cleared, so the node keeps no card sprites
		// that the list no longer tracks.
		mCardList.clear();
	}

	public void cleanupPlayer(boolean cleanup) {
		this.removeAllCard(cleanup);
		// Removes cards first, then every remaining child of this node, including chipPlayer.
		removeAllChildren(cleanup);
	}

	public synchronized void clearCardValues() {
		storedCardValues.clear();
	}

	/**
	 * 
	 * luu gia tri cac quan bai duoc chia
	 **/
	public synchronized void saveCardValues(int[] arrCard) {
		// Replaces the vector rather than clearing it, so a vector handed out earlier by
		// getCardValues keeps the old values.
		storedCardValues = new Vector<Integer>();
		for (int i = 0; i < arrCard.length; i++) {
			storedCardValues.add(arrCard[i]);
		}
		resortCardValue();
	}

	/*********************************************************************
	 * Dua cac quan bai up (-1) len dau danh sach
	 ********************************************************************/
	public synchronized void resortCardValue() {
		// Trace: [5, -1, 7] at i = 1 removes the -1 and reinserts it at 0, giving [-1, 5, 7]; the
		// element now at i was already checked, so other values keep their order.
		for (int i = 0; i < storedCardValues.size(); i++) {
			if (storedCardValues.get(i) == -1) {
				Integer temp = storedCardValues.get(i);
				// i is an int, so this calls remove(int) and removes by index, not
				// remove(Object) by value.
				storedCardValues.remove(i);
				storedCardValues.add(0, temp);
			}
		}
	}

	/***********************************************************************
	 * tra tien cuoc ve cho nguoi choi
	 */

	public void moveBetBack(int value, boolean showOnMoveFinish) {
		// Chips travel from the table bet position back to this seat's chip spot, the reverse of
		// moveBet; this method sets no finish callback itself.
		chipPlayer.moveChip(value, XitoScreen.BetPosition, getCHipPos(), 400,
				1, showOnMoveFinish);
	}

	public void moveBet(final int bet, boolean showOnMoveFinish, CCNode target,
			String callback) {
		// The callback is registered before the move starts so it is in place when the move ends.
		chipPlayer.setOnMoveFinishCallback(target, callback, showOnMoveFinish);
		chipPlayer.moveChip(bet, getCHipPos(), XitoScreen.BetPosition, 400, 1,
				showOnMoveFinish);

	}

	private CGPoint getCHipPos() {
		int _align = this.getAlign();
		CGPoint initPos = CGPoint.zero();
		CGPoint avatarPos = getAvatarPos();
		// Bit 2 of the align value picks the side: seats 2 and 4 (align 18 and 10) put chips 11
		// units left of the avatar's left edge, seats 1, 3 and 5 (17, 9, 17) 11 units right of its
		// right edge; y is 20 above the avatar's bottom edge.
		if ((_align & 2) == 2) {
			// right hand
			initPos.x = avatarPos.x - (getAvatarSize().width*ContextB1.hdPosition / 2) - 11;
			initPos.y = avatarPos.y - (getAvatarSize().height*ContextB1.hdPosition / 2) + 20;
		} else {
			// left hand
			initPos.x = avatarPos.x + (getAvatarSize().width*ContextB1.hdPosition / 2) + 11;
			initPos.y = avatarPos.y - (getAvatarSize().height*ContextB1.hdPosition / 2) + 20;
		}
		return initPos;
	}

	/*********************************************************************
	 * Nhan bai tu tay chia bai
	 **********************************************************************/
	@Override
	public synchronized void getCardFromDealer(BO1Card card) {
		// The front value is taken first, so after resortCardValue the face-down values are dealt
		// first; remove(Object) on the Integer drops the first equal entry, which is the one just
		// read.
		Integer value = storedCardValues.get(0);
		storedCardValues.remove(value);
		card.removeFromParentAndCleanup(true);
		// A face-down value (-1) is drawn as the card back (100), as initCardList does.
		card.updateValue(value == -1 ? 100 : value);
		card.renderView();

		if (!isMyself())
			card.setIsTouchEnabled(false);
		addChild(card, ZORDER_CARD);
		mCardList.add(card);
		// Only the first card dealt to seat 1 gets the overlay, and only while
		// BO1BaseBoard.viewedPlayerId is -1.
		if (mCardList.size() == 1 && this.position == 1) {
			if(BO1BaseBoard.viewedPlayerId == -1)
				card.addOverLayerOpacity();
		}
	}

	public synchronized Vector<Integer> getStoredCardValues() {
		return storedCardValues;
	}

	/**
	 * Gia tri quan bai chia cho nguoi choi
	 */
	@Override
	public synchronized Vector<Integer> getCardValues() {
		return storedCardValues;
	}

	/*********************************************************************
	 * Ve cac quan bai tai cac vi tri cho truoc
	 *********************************************************************/
	public synchronized void renderCardListAt(Vector<CGPoint> posList) {
		// Rebuilds sprites from the stored values without consuming them; posList needs at least
		// as many points as there are cards.
		initCardList(storedCardValues);
		int count = mCardList.size();
		for (int i = 0; i < count; i++) {
			BO1Card card = mCardList.get(i);
			card.setPosition(posList.get(i));
			if (!isMyself())
				card.setIsTouchEnabled(false);
			addChild(mCardList.get(i));
		}
	}

	private synchronized void initCardList(Vector<Integer> values) {
		if (!mCardList.isEmpty()) {
			removeAllCard(true);
		}
		for (int i = 0; i < values.size(); i++) {
			BO1Card c;
			if (values.get(i) == -1)
				c = new BO1Card(100);
			else
				c = new BO1Card(values.get(i));
			// Priority counts down from the hand size: three values give 3, 2, 1.
			c.setPrioty(values.size() - i);
			c.renderView();

			mCardList.add(c);
		}
	}

	/*****************************************************************************
	 * Click vao o nguoi choi de xem thong tin
	 * 
	 ******************************************************************************/
	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(
				event.getX(), event.getY());
		// Player info opens only when the avatar is hit and no card reports a touch; the method
		// returns false on every path.
		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			for (int i = 0; i < mCardList.size(); i++) {
				if (mCardList.get(i).isTouching)
					return false;
			}
			onClickViewInfo();
			return false;
		}
		return false;
	}

	/*********************************************************************
	 * xoa gia tri cac quan bai da luu
	 ********************************************************************/
	public synchronized void resetCardValue() {
		if (storedCardValues != null && !storedCardValues.isEmpty()) 
			storedCardValues.clear();
	}

	/***************************************
	 * Vi tri avatar cua nguoi choi
	 * 
	 **************************************/
	public CGPoint getAvatarPos() {
		CGPoint result = CGPoint.zero();
		// Example: with a width of 800, seat 2 gives (754, 180). On solo boards seats 3 and 4
		// share the top centre; any other position returns the zero point.
		switch (this.position) {
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2.0f, 75);
			break;
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 46, 180);
			break;
		case 3:
			if (BO1BaseBoard.getCurrentBoard().isSolo)
				result = CGPoint.make(ContextB1.getWidth() / 2.0f, 274);
			else
				result = CGPoint.make(ContextB1.getWidth() - 158, 274);
			break;
		case 4:
			if (BO1BaseBoard.getCurrentBoard().isSolo)
				result = CGPoint.make(ContextB1.getWidth() / 2.0f, 274);
			else
				result = CGPoint.make(161, 274);
			break;
		case 5:
			result = CGPoint.make(47, 180);
			break;
		default:
			break;
		}
		return result;
	}

	public CGPoint getMesageBoxPos() {

		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;

		float x = playerPosX;
		float y = playerPosY;

		float avatarW = mAvatarBg.getContentSize().width*ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height*ContextB1.hdPosition;

		// Offsets are taken from getPlayerPostion and the scaled avatar size; any other position
		// leaves the box at the player position.
		switch (position) {
		case 1:
			x = playerPosX + 15;
			y = playerPosY + 2;
			break;
		case 2:
			x = playerPosX + (avatarW / 2) - 10;
			y = playerPosY + 4;
			break;
		case 3:
			x = playerPosX + (avatarW / 2) + 5;
			y = playerPosY + (avatarH / 2) + 2;
			break;
		case 4:
			x = playerPosX - (avatarW / 2) - 21;
			y = playerPosY + (avatarH / 2) + 2;
			break;
		case 5:
			x = playerPosX - (avatarW / 2) + 10;
			y = playerPosY + 4;
			break;
		default:
			break;
		}
		return CGPoint.ccp(x, y);
	}

	public int getAlign() {
		int result = 0;
		// These flags are passed to messageBox.setAlign and read by getCHipPos through bit 2;
		// unknown positions give 0.
		switch (position) {
		case 1:
			result = 17;
			break;
		case 2:
			result = 18;
			break;
		case 3:
			result = 9;
			break;
		case 4:
			result = 10;
			break;
		case 5:
			result = 17;
			break;
		default:
			break;
		}
		return result;
	}

	public void showChipPlayer(boolean isShow) {
		// chipPlayer is null until renderPlayer has run.
		chipPlayer.setVisible(isShow);
	}

	public void setCurrentBet(int _currentBet) {
		currentBet = _currentBet;
	}

	public void setUpBoIconVisible(boolean visible){
		if(upBoIcon != null){
			upBoIcon.setVisible(visible);
		}
	}
}
