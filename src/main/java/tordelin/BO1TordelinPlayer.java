/*
 * Draws and manages one player at a six-seat card table, where the position value 1 to 6 picks
 * fixed screen coordinates for the avatar, message box, chips and hint alignment. Card values are
 * stored first, through saveCardValues or addCardValue, and getCardFromDealer and openCard then
 * use them in order through the mCardIndex cursor, which returns to 0 after the third card.
 * getForceCardFromDealer clears the shown hand once before a fresh deal, and forceRemove guards
 * that clearing until the third card arrives. Chips travel between this seat and
 * BO1TordelinScreen.betPosition through the BO1ChipPlayer that renderPlayer creates, so
 * renderPlayer must run before any chip method.
 */
package tordelin;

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

public class BO1TordelinPlayer extends BO1BasePlayer {
	/**
	 * Card nodes now shown for this player, in the order they were added.
	 */
	private Vector<BO1Card> mCardLists;

	// Card value after deal, it will be set before deal, th value will be
	// removed when the card is removed
	private Vector<Integer> mCardValues;

	/**
	 * Set by the first getForceCardFromDealer call so later forced cards in the same deal don't
	 * wipe the earlier ones; cleared when the third card arrives or when the view is cleaned up.
	 */
	private boolean forceRemove = false;
	/**
	 * Next slot of mCardValues to use; it runs 0, 1, 2 and then resets to 0, so each deal is three
	 * cards.
	 */
	private int mCardIndex = 0;
	private BO1ChipPlayer mChipPlayer;

	private CCSprite upBoIcon;

	/**
	 * Amount shown by updateCurrentBetLabel; a negative value keeps the label hidden.
	 */
	private int currentBet;
	private CCLabel lbCurrentBet;
	private int cardType = 1;

	public BO1TordelinPlayer() {

	}

	public BO1TordelinPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		mCardLists = new Vector<BO1Card>();
		mCardValues = new Vector<Integer>();

		this.maxCountDownTime = 20;
	}

	/**
	 * Puts the icon 20 units below the avatar centre, anchored at its bottom centre, and hides it
	 * until setUpBoIconVisible(true) is called.
	 */
	public void renderUpBoIcon() {
		upBoIcon = CCSprite.sprite(EncryptManager.getInstance().decode("BEBVXxZBXBY="));
		upBoIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		upBoIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 20));
		upBoIcon.setVisible(false);
		playerMenu.addChild(upBoIcon, 1);
	}

	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {

		super.renderPlayer(parent, zOrder, tag);

		// The chip player exists only from here on, so moveBet, moveBetBack and showChipPlayer
		// fail with a null mChipPlayer if they are called before renderPlayer.
		mChipPlayer = new BO1ChipPlayer();
		mChipPlayer.setScoreLableAnchorPoint(getPlayerScoreChipAnchorPoint());
		addChild(mChipPlayer, 100);

		renderUpBoIcon();

		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());

		renderCurrentBetLabel();

		if (isHost) {
			renderOwnerIcon(true);
		}

		// Alignment and position come from the per-seat tables in getAlign and getMesageBoxPos.
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());

		setUpBoIconVisible(false);
		setVisible(true);
	}

	private void renderCurrentBetLabel() {
		lbCurrentBet = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
		lbCurrentBet.setVisible(false);
		lbCurrentBet.setColor(ccColor3B.ccc3(0, 255, 255));
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(1, 0));
		// This second anchor replaces the first. The label therefore sits bottom-centred, halfway
		// across the avatar background's scaled width and 15 units below it.
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbCurrentBet.setPosition(CGPoint.ccp((getAvatarSize().width * ContextB1.hdPosition) / 2, -15));
		mAvatarBg.addChild(lbCurrentBet, mAvatarChildZOrder[1]);
	}

	public void updateCurrentBetLabel() {
		if (lbCurrentBet != null) {
			lbCurrentBet.setVisible(false);
			// The label is shown only while boardStatus is 2, data holds at least 8 entries and
			// the bet is zero or more; in every other case it stays hidden from the line above.
			if (boardStatus == 2 && data != null && data.length >= 8 && currentBet >= 0) {
				lbCurrentBet.setString(Utils.getDisplayAmount(currentBet, '.') + "$");
				lbCurrentBet.setVisible(true);
			}
		}
	}

	/**
	 * Anchor point for render label scoreChip at avatar layer depend on position.
	 */
	private CGPoint getPlayerScoreChipAnchorPoint() {
		CGPoint scorePos = CGPoint.zero();

		// Seats 2 and 3 anchor the score label at its bottom-right (1, 0); every other seat keeps
		// (0, 0).
		switch (position) {
		case 2:
			scorePos = CGPoint.make(1, 0);
			break;
		case 3:
			scorePos = CGPoint.make(1, 0);
			break;
		default:
			break;
		}

		return scorePos;
	}

	public synchronized BO1Card removeCard(int i) {
		BO1Card c = mCardLists.get(i);
		mCardLists.remove(c);
		// Passing false detaches the node without cleaning it up before it is handed back to the
		// caller.
		c.removeFromParentAndCleanup(false);
		return c;
	}

	public CCLayer getParentCardLayer() {
		return BO1TordelinScreen.getInstance().cardLayer;
	}

	public synchronized void removeCards(Vector<BO1Card> refCards) {
		for (int i = 0; i < refCards.size(); i++) {// loop for card need to remove
			for (int j = 0; j < mCardLists.size(); j++) {
				// Cards are matched by value, not identity, so every card with a listed value is
				// removed. The j-- rechecks the card that shifted into slot j after the removal.
				if (refCards.get(i).getValue() == mCardLists.get(j).getValue()) {
					BO1Card c = mCardLists.get(j);
					mCardLists.remove(c);
					c.removeFromParentAndCleanup(false);
					j--;
				}
			}
		}
	}

	public synchronized BO1Card getCard(int i) {
		return mCardLists.get(i);
	}

	@Override
	public synchronized Vector<BO1Card> getCardList() {
		return mCardLists;
	}

	/**
	 * Cleanup all cards in the card list
	 */
	public synchronized void cleanupCardList(boolean cleanUp) {
		for (int i = 0; i < mCardLists.size(); i++) {
			mCardLists.get(i).removeFromParentAndCleanup(cleanUp);
		}

		mCardLists.clear();
	}

	/**
	 * Clear CardValue lists
	 */

	public void clearCardValues() {
		mCardValues.clear();
	}

	/**
	 * @param values
	 *            : save card value to list, call it before deal card
	 */
	public void saveCardValues(int[] values) {
		// Replaces the vector rather than clearing it, so a reference taken earlier from
		// getCardValues no longer sees the new values.
		mCardValues = new Vector<Integer>();

		for (int i = 0; i < values.length; i++) {
			mCardValues.add(values[i]);
		}

		resortCardValue();
	}

	/**
	 * Does no sorting: it only replaces each -1 with 100 and keeps the order, for example [5, -1,
	 * 12] becomes [5, 100, 12].
	 */
	public void resortCardValue() {
		for (int i = 0; i < mCardValues.size(); i++) {
			if (mCardValues.get(i) == -1) {
				mCardValues.set(i, 100);
			}
		}
	}

	public void moveBet(int bet, CGPoint toPos, boolean showOnMoveFinish, CCNode target, String callback) {
		// The finish callback receives the bet amount and this player; the chip starts at the
		// avatar centre given by getPlayerChipPos.
		Object[] data = new Object[2];
		data[0] = bet;
		data[1] = this;
		mChipPlayer.setOnMoveFinishCallback(target, callback, data);
		mChipPlayer.moveChip(bet, getPlayerChipPos(), toPos, 400f, 1, showOnMoveFinish);
	}

	/**
	 * Starts from the avatar's bottom-right corner pushed out by chipW, then each seat overrides
	 * it; for seat 2 the result is x = avatar.x - width/2 - 10, y = avatar.y. Seats outside 1 to 6
	 * keep the corner. The avatar size here is not scaled by hdPosition, unlike getChipPosOnBoard.
	 */
	public CGPoint getPlayerChipPosOnBoard() {
		CGPoint onBoardPos = CGPoint.zero();
		CGPoint avatarPos = getAvatarPos();
		int chipW = 15;// assumed chip image size
		onBoardPos.x = avatarPos.x + getAvatarSize().width / 2 + chipW;
		onBoardPos.y = avatarPos.y - getAvatarSize().height / 2 + chipW;

		switch (position) {
		case 1:
			onBoardPos.x = avatarPos.x - 10;
			onBoardPos.y = avatarPos.y + getAvatarSize().height / 2 + 10;
			break;
		case 2:
			onBoardPos.x = avatarPos.x - getAvatarSize().width / 2 - 10;
			onBoardPos.y = avatarPos.y;
			break;
		case 3:
			onBoardPos.x = avatarPos.x - getAvatarSize().width / 2 - 10;
			onBoardPos.y = avatarPos.y - getAvatarSize().height / 2 - chipW;
			break;
		case 4:
			onBoardPos.x = avatarPos.x - chipW;
			onBoardPos.y = avatarPos.y - getAvatarSize().height / 2 - chipW;
			break;
		case 5:
			onBoardPos.x = avatarPos.x + getAvatarSize().width / 2 + 10;
			onBoardPos.y = avatarPos.y - getAvatarSize().height / 2 - chipW;
			break;
		case 6:
			onBoardPos.x = avatarPos.x + getAvatarSize().width / 2 + 10;
			onBoardPos.y = avatarPos.y;
			break;
		default:
			break;
		}

		return onBoardPos;
	}

	/**
	 * Get chip player position on board
	 */
	public CGPoint getPlayerChipPos() {
		CGPoint playerChipInitPos = null;
		final CGPoint avatarPos = getAvatarPos();

		playerChipInitPos = avatarPos;

		return playerChipInitPos;
	}

	@Override
	public synchronized void getCardFromDealer(BO1Card card) {
		// Takes the next stored value. It throws if fewer values were saved than the cursor needs.
		int value = mCardValues.get(mCardIndex);
		mCardIndex++;
		// The dealt card leaves its current parent, is redrawn with its real value and is moved
		// onto the shared card layer.
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.setCardType(cardType);
		card.renderView();
		getParentCardLayer().addChild(card, ZORDER_CARD);
		mCardLists.add(card);
		// Three dealt cards end a deal: the cursor returns to 0 and the next forced deal may clear
		// the hand again.
		if (mCardIndex == 3) {
			forceRemove = false;
			mCardIndex = 0;
		}
	}

	/**
	 * Reveals the existing cards using the same cursor, so it expects the cursor at 0 and
	 * mCardValues in step with mCardLists. With three cards it reads values 0, 1 and 2 and leaves
	 * the cursor at 0.
	 */
	public synchronized void openCard() {
		for (int i = 0; i < mCardLists.size(); i++) {
			int value = mCardValues.get(mCardIndex);
			mCardIndex++;
			BO1Card card = mCardLists.get(i);
			card.updateValue(value);
			card.setCardType(cardType);
			card.renderView();
			if (mCardIndex == 3) {
				forceRemove = false;
				mCardIndex = 0;
			}
		}
	}

	@Override
	public synchronized void getForceCardFromDealer(BO1Card card) {
		// Only the first forced card of a deal clears the hand and resets the cursor; the next
		// ones just append until the third resets forceRemove.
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

	/**
	 * Both getters return the live vector, not a copy.
	 */
	public Vector<Integer> getStoredCardValues() {
		return mCardValues;
	}

	@Override
	public Vector<Integer> getCardValues() {
		return mCardValues;
	}

	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		// A touch on the avatar opens the info view unless a card reports it is being touched. The
		// method always returns false, so the event is never claimed.
		if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
			for (int i = 0; i < mCardLists.size(); i++) {
				if (mCardLists.get(i).isTouching) {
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
		// Seat 1 sits bottom centre (y 75) and seat 4 top centre (y 274); seats 2 and 3 are
		// measured from the right edge and seats 5 and 6 from the left. Any other position yields
		// (0, 0).
		CGPoint result = CGPoint.zero();

		switch (position) {
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2f, 75f);
			break;
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 38f, 145f);
			break;
		case 3:
			result = CGPoint.make(ContextB1.getWidth() - 90f, 242f);
			break;
		case 4:
			result = CGPoint.make(ContextB1.getWidth() / 2f, 274f);
			break;
		case 5:
			result = CGPoint.make(98f, 242f);
			break;
		case 6:
			result = CGPoint.make(40f, 145f);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float posX = getPlayerPostion().x;
		float posY = getPlayerPostion().y;

		float x = posX;
		float y = posY;

		// Offsets use the avatar background size scaled by hdPosition; for seat 5 with a scaled
		// width of 60, x = posX - 30 - 20.
		float width = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		float height = mAvatarBg.getContentSize().height * ContextB1.hdPosition;

		switch (position) {
		case 1:
			x = posX + 15;
			y = posY + 2;
			break;
		case 2:
			x = width / 2 + posX - 10;
			y = posY + 4;
			break;
		case 3:
			x = width / 2 + posX + 20;
			y = posY + 4;
			break;
		case 4:
			x = width / 2 + posX + 2;
			y = height / 2 + posY + 2;
			break;
		case 5:
			x = posX - width / 2 - 20;
			y = posY + 4;
			break;
		case 6:
			x = posX - width / 2 + 10;
			y = posY + 4;
			break;
		default:
			break;
		}

		return CGPoint.ccp(x, y);
	}

	@Override
	public int getAlign() {
		// Seats map to 17, 18 or 9, which renderPlayer passes to messageBox.setAlign; an unknown
		// seat gives 0.
		int result = 0;

		switch (position) {
		case 1:
			result = 17;
			break;
		case 2:
			result = 18;
			break;
		case 3:
			result = 18;
			break;
		case 4:
			result = 9;
			break;
		case 5:
			result = 17;
			break;
		case 6:
			result = 17;
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	public int getHintAlign() {
		// Gives 1 for seats 2 and 5, 0 for seats 1, 3, 4 and 6, and -1 for any other position.
		int result = -1;

		switch (position) {
		case 1:
			result = 0;
			break;
		case 2:
			result = 1;
			break;
		case 3:
			result = 0;
			break;
		case 4:
			result = 0;
			break;
		case 5:
			result = 1;
			break;
		case 6:
			result = 0;
			break;
		default:
			break;
		}

		return result;
	}

	public void renderCardList() {
		// Appends new cards without clearing mCardLists first, so calling it twice shows each card
		// twice. Only this device's own player keeps touch enabled on its cards.
		if (!mCardValues.isEmpty()) {
			Vector<CGPoint> posList = CardUtil.getCardDealPosForSeldaRelPlayer(this, mCardValues.size(), 35);

			for (int i = 0; i < mCardValues.size(); i++) {
				BO1Card card = new BO1Card(mCardValues.get(i));
				mCardLists.add(card);
				card.setCardType(cardType);
				card.renderView();
				card.setPosition(posList.get(i));
				if (!isMyself()) {
					card.setIsTouchEnabled(false);
				}
				getParentCardLayer().addChild(card, ZORDER_CARD);
			}
		}
	}

	/**
	 * Creates the vector on first use. Unlike saveCardValues, it leaves -1 values as they are.
	 */
	public void addCardValue(Integer value) {
		if (mCardValues == null) {
			mCardValues = new Vector<Integer>();
		}

		mCardValues.add(value);
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		// Does the same card reset as cleanupPlayerViewEndgame, with the base class cleanup in
		// front.
		cleanupCardList(true);
		mCardIndex = 0;
		forceRemove = false;
	}

	public void cleanupPlayerViewEndgame() {
		cleanupCardList(true);
		mCardIndex = 0;
		forceRemove = false;
	}

	public BO1ChipPlayer getChipPlayer() {
		return mChipPlayer;
	}

	public void moveBetBack(int value, boolean showOnMoveFinish) {
		// Chips move from the table's bet position back to this seat's corner given by
		// getChipPosOnBoard.
		mChipPlayer.moveChip(value, BO1TordelinScreen.betPosition, getChipPosOnBoard(), 400f, 1, showOnMoveFinish);
	}

	public void moveBet(int value, boolean showOnMoveFinish, CCNode target, String callback) {
		// This overload sets the showOnMoveFinish flag as the callback data, instead of the [bet,
		// player] array used by the other moveBet.
		mChipPlayer.setOnMoveFinishCallback(target, callback, showOnMoveFinish);
		mChipPlayer.moveChip(value, getChipPosOnBoard(), BO1TordelinScreen.betPosition, 400f, 1, showOnMoveFinish);
	}

	private CGPoint getChipPosOnBoard() {
		CGPoint initPos = CGPoint.zero();

		CGPoint avatarPos = getAvatarPos();

		// Bottom-right of the scaled avatar plus 10 on each axis; for example, avatar (240, 75),
		// size 50x50 and hdPosition 1 give (275, 60).
		initPos.x = avatarPos.x + getAvatarSize().width * ContextB1.hdPosition / 2 + 10;
		initPos.y = avatarPos.y - getAvatarSize().height * ContextB1.hdPosition / 2 + 10;

		return initPos;
	}

	public void renderCardListAt(Vector<CGPoint> posList) {
		// Rebuilds the cards from the stored values and adds them under this player node, not the
		// shared card layer. posList must hold at least as many points as there are values.
		initCardList(mCardValues);
		int count = mCardLists.size();
		for (int i = 0; i < count; i++) {
			BO1Card card = mCardLists.get(i);
			card.setPosition(posList.get(i));
			if (!isMyself()) {
				card.setIsTouchEnabled(false);
			}
			addChild(mCardLists.get(i));
		}
	}

	private void initCardList(Vector<Integer> cardValue) {
		// Any cards already shown are removed with cleanup before the new ones are built.
		if (!mCardLists.isEmpty()) {
			removeAllCard(true);
		}

		for (int i = 0; i < cardValue.size(); i++) {
			BO1Card c = null;
			if (cardValue.get(i) == -1) {
				c = new BO1Card(100);
			} else {
				c = new BO1Card(cardValue.get(i));
			}
			// Priority counts down by index, so three values get 3, 2 and 1.
			c.setPrioty(cardValue.size() - i);
			c.setCardType(cardType);
			c.renderView();
			mCardLists.add(c);
		}
	}

	/**
	 * Cleanup all cardlist
	 */
	public synchronized void removeAllCard(boolean cleanUp) {
		for (int i = 0; i < mCardLists.size(); i++) {
			mCardLists.get(i).removeFromParentAndCleanup(cleanUp);
		}

		mCardLists.clear();
	}

	/**
	 * Empties the existing vector in place, so references returned by getCardValues stay valid,
	 * unlike with saveCardValues.
	 */
	public void resetCardValue() {
		if (mCardValues != null && !mCardValues.isEmpty()) {
			mCardValues.clear();
		}
	}

	public void showChipPlayer(boolean isShow) {
		mChipPlayer.setVisible(isShow);
	}

	public void setCurrentBet(int _currentBet) {
		currentBet = _currentBet;
	}

	public void setUpBoIconVisible(boolean visible) {
		// The null check allows this call before renderUpBoIcon has created the icon.
		if (upBoIcon != null)
			upBoIcon.setVisible(visible);
	}
}
