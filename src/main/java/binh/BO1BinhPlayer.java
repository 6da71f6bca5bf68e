/*
 * Models one seat's player in a thirteen-card table view: it places the avatar and message box by
 * seat number, takes dealt cards and draws them on the screen's shared card layer rather than on
 * this node. Card values must arrive first through saveCardValues, because getCardFromDealer reads
 * them in order for the local player, while other seats' cards are added with their own values at
 * a smaller scale. At round end the cards are moved or snapped into rows or columns of 5, 5 and 3
 * around the seat, and openChi reveals one group while graying the rest. Timer callbacks go to the
 * screen singleton.
 */
package binh;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import utils.CardUtil;
import utils.GraphicUtil;

public class BO1BinhPlayer extends BO1BasePlayer {
	private Vector<BO1Card> mCardList = new Vector<BO1Card>();

	private Vector<Integer> mCardListValues;
	private int mCardValueIndex = 0;
	private boolean forceRemove = false;
	private boolean moveOnDone = false;

	private static final int ZORDER_MY_CARD = 2;
	private static final int ZORDER_MY_CARD_BACK = 1;

	public BO1BinhPlayer() {
		super();
	}

	public BO1BinhPlayer(int _userid, String _userName, byte _sex, byte _level,
			int _money, int _avatarId, byte _position, boolean _isOwner) {
		super(_userid, _userName, _sex, _level, _money, _avatarId, _position,
				_isOwner);

		this.maxCountDownTime = 90;
	}

	@Override
	public void renderPlayer(CCNode layer, int w, int h) {
		super.renderPlayer(layer, w, h);
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());
		if (isHost)
			renderOwnerIcon(true);

		// init message box
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setVisible(true);
	}

	/**
	 * @return position for avatar in cocos coordinate.
	 * */
	public CGPoint getAvatarPos() {
		// Seats 1 to 4 map to fixed points (1 low centre, 3 high centre, 2 right, 4 left). Any
		// other seat number falls back to the origin.
		CGPoint pos = CGPoint.zero();
		switch (position) {
		case 1:
			pos = CGPoint.make(240, 100);
			break;

		case 2:
			pos = CGPoint.make(411, 180);
			break;

		case 3:
			pos = CGPoint.make(240, 267);
			break;

		case 4:
			pos = CGPoint.make(77, 180);
			break;
		}
		return pos;
	}
	
	/**
	 * The cards sit on the screen's card layer, not under this node, so they must be removed
	 * separately before this node is detached.
	 */
	public void clearupPlayerView() {
		super.clearupPlayerView();
		cleanupMyCardList();

		this.removeAllChildren(true);
		this.removeFromParentAndCleanup(true);
	}

	/**
	 * Replaces the value list rather than appending to it. getCardFromDealer and openChi index
	 * into it, so it must be set before cards are dealt to the local player.
	 */
	public synchronized void saveCardValues(int[] cardValues) {
		mCardListValues = new Vector<Integer>();
		for (int i = 0; i < cardValues.length; i++)
			mCardListValues.add(cardValues[i]);
	}

	/**
	 * Counts as local only while no other player's hand is being viewed (viewedPlayerId is -1).
	 */
	public boolean isMySelf() {
		if (ContextB1.user.userid == this.userid
				&& BO1BaseBoard.viewedPlayerId == -1)
			return true;
		else
			return false;
	}

	public CCLayer getParentCardLayer() {
		BO1BinhScreen screen = BO1BinhScreen.getInstance();
		return screen.cardLayer;
	}

	@Override
	public synchronized void getCardFromDealer(BO1Card card) {
		if (isMySelf()) {
			// Each dealt card takes the next saved value. After the increment, the first card gets
			// z-order 3 and each later card sits one above the previous one.
			Integer value = mCardListValues.get(mCardValueIndex);
			mCardValueIndex++;
			mCardList.add(card);
			card.removeFromParentAndCleanup(false);
			card.updateValue(value);
			card.renderView();
			getParentCardLayer().addChild(card, mCardValueIndex + 2);

			card.scaleTo(1.35f);

			// After the 13th card the index wraps to 0 and forceRemove is cleared, so the next
			// forced deal clears the hand again.
			if (mCardValueIndex == 13) {
				forceRemove = false;
				mCardValueIndex = 0;
			}
		} else {
			// Other seats' cards keep their own value, use z-order 1 and are drawn at 0.7 scale.
			mCardList.add(card);
			card.removeFromParentAndCleanup(false);
			getParentCardLayer().addChild(card, 1);
			card.scaleTo(0.7f);
		}
	}

	/**
	 * Only the first forced card of a batch removes the current cards and restarts the value
	 * index. Later calls just deal, until the 13th local card resets forceRemove.
	 */
	public synchronized void getForceCardFromDealer(BO1Card card) {
		if (!forceRemove) {
			forceRemove = true;
			for (int i = 0; i < mCardList.size(); i++) {
				BO1Card lastCard = mCardList.get(i);
				lastCard.removeFromParentAndCleanup(true);
			}
			mCardList.clear();
			mCardValueIndex = 0;
		}

		getCardFromDealer(card);
	}

	@Override
	public synchronized Vector<BO1Card> getCardList() {
		return mCardList;
	}

	@Override
	public synchronized Vector<Integer> getCardValues() {
		return mCardListValues;
	}

	public void cleanupPlayerViewEndgame() {
		cleanupMyCardList();
		moveOnDone = false;
	}

	private synchronized void cleanupMyCardList() {
		for (int i = 0; i < mCardList.size(); i++) {
			BO1Card card = mCardList.get(i);
			card.removeFromParentAndCleanup(true);
		}
		mCardList.clear();
	}

	/**
	 * The flag makes the move run once, until cleanupPlayerViewEndgame or resetPlayerValue clears
	 * it. Positions go to cards in reverse order: with 13 cards, position 0 goes to card 12 and
	 * position 12 to card 0. The size checks skip cards that have no position, as when the list is
	 * empty.
	 */
	public synchronized void moveCardListOnDone() {
		if (!moveOnDone) {
			moveOnDone = true;

			int len = mCardList.size();
			Vector<CGPoint> vPos = getPosListOnDone();
			for (int i = 0; i < len; i++) {
				if (mCardList.size() > len - 1 - i && vPos.size() > i) {
					BO1Card card = mCardList.get(len - 1 - i);
					CGPoint p = vPos.get(i);
					card.moveToPos(p);
				}
			}
		}
	}

	/**
	 * Uses the same reverse mapping as moveCardListOnDone, but places the cards at once and has no
	 * run-once guard.
	 */
	public synchronized void renderCardListOnDone() {
		int len = mCardList.size();
		Vector<CGPoint> vPos = getPosListOnDone();
		for (int i = 0; i < len; i++) {
			if (mCardList.size() > len - 1 - i && vPos.size() > i) {
				BO1Card card = mCardList.get(len - 1 - i);
				card.setPosition(vPos.get(i));
			}
		}
	}

	/**
	 * Builds fresh cards from the saved values. cardListPos needs at least as many entries as
	 * there are values.
	 */
	public synchronized void renderInitCardList(Vector<CGPoint> cardListPos) {
		for (int i = 0; i < mCardListValues.size(); i++) {
			BO1Card card = new BO1Card(mCardListValues.get(i));
			mCardList.add(card);
			card.renderView();
			card.setScale(0.7f);
			card.setPosition(cardListPos.get(i));
			getParentCardLayer().addChild(card, 1);
		}
	}
	/**
	 * Seats 1 and 3 get horizontal rows spaced a full card height (32.9) apart: seat 1 goes up
	 * from y=25 and seat 3 goes down from y=273. Seats 2 and 4 get vertical columns whose cards
	 * step by 2*32.9/3 ≈ 21.93, with the columns shifted 24.5 left from x=445 or right from x=0.
	 * Any seat not matched earlier takes the last branch.
	 */
	private Vector<CGPoint> getPosListOnDone() {
		Vector<CGPoint> cardListPos = new Vector<CGPoint>();

		float cardW = 24.5f;
		float cardH = 32.9f;
		float cardHP = 2 * cardH / 3;
		CGSize cardSize = CGSize.make(cardW, cardH);
		CGPoint pos = CGPoint.zero();

		Vector<CGPoint> cardListPositionTemp = new Vector<CGPoint>();

		// Returns an empty list here, so moving or rendering the local seat-1 hand does nothing.
		if (this.position == 1 && BO1BinhScreen.viewedPlayerId == -1
				&& boardStatus == 2) {
			// no positions for own cards while board status is 2
		} else if (this.position == 1) {
			cardHP = cardH;
			pos = CGPoint.make(getAvatarPos().x, 25);
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang giua
			pos.y += cardHP;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang cuoi
			pos.y += cardHP;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 3,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);
		} else if (this.position == 3) {
			cardHP = cardH;
			pos = CGPoint.make(getAvatarPos().x, 273);
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang giua
			pos.y -= cardHP;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang cuoi
			pos.y -= cardHP;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 3,
					pos, true, cardW);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);
		} else if (this.position == 2) {
			pos = CGPoint.make(445, getAvatarPos().y);
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang giua
			pos.x -= cardW;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang cuoi
			pos.x -= cardW;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 3,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);
		} else {
			pos = CGPoint.make(0, getAvatarPos().y);
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang giua
			pos.x += cardW;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 5,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);

			// hang cuoi
			pos.x += cardW;
			cardListPositionTemp = CardUtil.getPosListAlignCenter(cardSize, 3,
					pos, false, cardHP);
			BO1BinhScreen.addVector(cardListPos, cardListPositionTemp);
		}

		return cardListPos;
	}

	/**
	 * chiIndex 1 covers cards 3 to 7, 2 covers 8 to 12, -1 covers all 13, and any other value
	 * covers cards 0 to 2. Every card whose value is not 100 is grayed first, then the chosen
	 * range is given its saved values and un-grayed. Both lists must hold at least endIndex
	 * entries.
	 */
	public synchronized void openChi(int chiIndex) {
		int beginIndex = 0;
		int endIndex = 3;
		if (chiIndex == 1) {
			beginIndex = 3;
			endIndex = 8;
		} else if (chiIndex == 2) {
			beginIndex = 8;
			endIndex = 13;
		} else if (chiIndex == -1) {
			beginIndex = 0;
			endIndex = 13;
		}

		for (int i = 0; i < mCardList.size(); i++) {
			BO1Card card = mCardList.get(i);
			if (card.getValue() != 100)
				card.addOverLayerGray();
		}

		for (int i = beginIndex; i < endIndex; i++) {
			BO1Card card = mCardList.get(i);
			card.updateValue(mCardListValues.get(i));
			card.renderView();
			card.removeOverLayerOpacity();
		}
	}

	public synchronized void clearnupAllCardOppacity() {
		for (int i = 0; i < mCardList.size(); i++) {
			BO1Card card = mCardList.get(i);
			if (card.getValue() != 100)
				card.removeOverLayerOpacity();
		}
	}

	@Override
	public synchronized void resetPlayerValue() {
		mCardList.clear();
		// mCardListValues is still null if saveCardValues was never called.
		if (mCardListValues != null)
			mCardListValues.clear();
		mCardValueIndex = 0;
		forceRemove = false;
		moveOnDone = false;

		super.resetPlayerValue();
	}

	/**
	 * @return message box position in opengl coordinate.
	 * */
	@Override
	public CGPoint getMesageBoxPos() {
		// Seats 2 and 4 mirror each other: the offset is half the avatar width, scaled by
		// hdPosition, minus or plus 50.
		float x = this.getPlayerPostion().x;
		float y = this.getPlayerPostion().y;
		float avatarW = mAvatarBg.getContentSize().width
				* ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height
				* ContextB1.hdPosition;
		switch (position) {
		case 1:
			x += 60;
			break;

		case 2:
			x += avatarW / 2 - 50;
			break;

		case 3:
			x += 55;
			y += avatarH / 2;
			break;

		case 4:
			x += -avatarW / 2 + 50;
			break;
		}

		return CGPoint.ccp(x, y);
	}

	/**
	 * align corner
	 * */
	public int getAlign() {
		// Returns 0 for seats outside 1 to 4. renderPlayer passes this value to
		// messageBox.setAlign.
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

	/**
	 * A tap inside the avatar opens the player info unless a card is being touched. Every path
	 * returns false, so the event is never claimed.
	 */
	public synchronized boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(),
				event.getY());

		CGRect rectBound = mAvatarBg.getBoundingBox();
		if (CGRect.containsPoint(rectBound, touchpoint)) {
			for (int i = 0; i < mCardList.size(); i++) {
				if (mCardList.get(i).isTouching) {
					return false;
				}
			}
			onClickViewInfo();

			return false;
		}

		return false;
	}

	@Override
	public void onTimerTick(int timeSinceStart, float remainingPercenage) {
		BO1BinhScreen screen = BO1BinhScreen.getInstance();
		screen.onTimerTick(remainingPercenage);
	}

	@Override
	public void onTimeOut(int playerCardSize) {
		BO1BinhScreen screen = BO1BinhScreen.getInstance();
		screen.doWhenTimeOut();
	}

}
