/*
 * Animates dealing a prebuilt stack of card sprites from one point to a list of target positions,
 * handing each arriving card to a player in round-robin order or to a board. init builds the stack
 * and a holder sprite; deal or dealCardForBoard then schedules a timer that moves one card per
 * tick, while onMoveFinish counts arrivals, passes each card on, and fires a one-shot finish
 * callback once the arrival count reaches the card total or the end index. forceDealAllCard skips
 * the animation and places cards directly. The deal paths pair card i with position i, so both
 * vectors share one index space.
 */
package game_base;

import android.util.Log;

import seldarel.BO1SeldarelScreen;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BO1CardDealer extends CCNode {
	private Vector<BO1BasePlayer> mPlayerList;
	private Vector<BO1Card> mCardLists;
	/**
	 * Target positions, indexed like mCardLists; filled by deal, resetToPosition, dealCardForBoard
	 * and setVitualDealingStatus, and emptied by init.
	 */
	private Vector<CGPoint> mToPosistion;

	private int mMaxCard;
	private CGPoint mFromPos;
	private int mFromIndex;
	private int mToIndex;
	private String mFinishCallbackFunc;
	private CCNode mFinishCallbackTarget;
	private BO1BaseBoard mBoard;

	private boolean isDealFinish = false;
	/**
	 * Both set by the reset methods and cleared after a forced deal; forceDealAllCard(true) goes
	 * ahead only while both are set.
	 */
	private boolean isResetPlayerListForceDeal = false;
	private boolean isResetToPositionForceDeal = false;
	private boolean isMustDeal = false;
	private float mScale = 1;
	private int mCardDeckType = 1;
	private int mCardMargin = 9;
	private CCSprite mCardHolder;
	private int mPlayerIndex;
	/**
	 * Index of the next card to send out.
	 */
	private int mCurrentDealIndex;
	/**
	 * Counts arrivals; starts at the first dealt index, so it reaches mToIndex when the last card
	 * of the range lands.
	 */
	private int mCurrentMoveFinishIndex;

	public static final int CAN_RECEIVE_DEAL_CARD = 1;

	public BO1CardDealer() {
		mPlayerList = new Vector<BO1BasePlayer>();
		mCardLists = new Vector<BO1Card>();
		mToPosistion = new Vector<CGPoint>();
	}

	public void setCardDeckType(int type) {
		mCardDeckType = type;
	}

	/**
	 * Drops cards left from an earlier init, copies the players, resets the counters and clears
	 * mBoard so arrivals go to players, then builds maxCard new cards at dealerPos. Positions are
	 * emptied here, so a later deal must supply them.
	 */
	public synchronized void init(Vector<BO1BasePlayer> playerList, int maxCard,
			CGPoint dealerPos) {
		if (!mToPosistion.isEmpty()) {
			mToPosistion.clear();
		}

		if (!mCardLists.isEmpty()) {
			for (int i = 0; i < mCardLists.size(); i++) {
				mCardLists.get(i).removeFromParentAndCleanup(true);
			}
			mCardLists.clear();
		}
		resetPlayerList(playerList);
		mMaxCard = maxCard;
		mFromPos = dealerPos;
		mPlayerIndex = 0;
		mCurrentDealIndex = 0;
		mCurrentMoveFinishIndex = 0;
		mBoard = null;
		renderCard();
	}

	private void renderHolder() {
		mCardHolder = CCSprite.sprite(EncryptManager
				.getInstance()
				.decode("ElFFVFxUURpvX19UVVcDHkdeXw=="));
		mCardHolder.setAnchorPoint(0.5f, 0.5f);
		addChild(mCardHolder, 0);
		resetCardHolderPos();

	}

	private void resetCardHolderPos() {
		// The scale terms cancel: s*35/2 + (1-s)*35/2 is always 17.5 and the y terms give 23.5
		// plus 18/3 = 6 in integer math, so with margin 9 the holder sits at fromPos + (0.5, 6.5)
		// at any scale.
		CGPoint holderPos = CGPoint.make(mFromPos.x - 17, mFromPos.y - 23);
		holderPos.x += (mScale * 35) / 2 + (1 - mScale) * 35 / 2;
		holderPos.y += (mScale * 47) / 2 + (1 - mScale) * 47 / 2
				+ (mCardMargin * 2) / 3;
		mCardHolder.setPosition(holderPos);

		BO1BaseBoard board = null;
		// The holder stays hidden on a BO1SeldarelScreen board.
		if((board=BO1BaseBoard.getCurrentBoard()) != null){
			if(board instanceof BO1SeldarelScreen){
				mCardHolder.setVisible(false);
			}
		}
	}

	/**
	 * The player list is replaced only when its size differs. With resetToPos false, toPos is
	 * appended, so indexes continue from earlier deals.
	 */
	public synchronized void deal(final Vector<BO1BasePlayer> playerList,
			int fromIndex, int toIndex, float totalTime,
			Vector<CGPoint> toPos, boolean resetToPos) {
		try {
			if (playerList.size() != mPlayerList.size()) {
				resetPlayerList(playerList);
			}

			if (resetToPos) {
				resetToPosition(toPos);
			} else {
				for(int i=0;i<toPos.size();i++){
					mToPosistion.add(toPos.get(i));
				}
			}

			mFromIndex = fromIndex;
			mToIndex = toIndex;
			mPlayerIndex = 0;
			mCurrentDealIndex = mFromIndex;
			mCurrentMoveFinishIndex = mFromIndex;
			// One tick per card in the range, e.g. 2.6 s over indexes 0 to 52 gives 0.05 s per
			// card.
			float tick = totalTime / (toIndex - fromIndex);
			// Unscheduling first means a repeated call replaces the running timer rather than
			// adding a second one.
			unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
			schedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="),
					tick);
		} catch (Exception e) {

		}
	}

	/**
	 * Advances the deal index without moving any card and pads positions with zero points so later
	 * indexes line up; e.g. from 0 to 13 at deal index 0 leaves the deal index at 13 and the
	 * arrival count at 26.
	 */
	public void setVitualDealingStatus(int fromIndex, int toIndex) {
		int count = toIndex - fromIndex;
		mCurrentDealIndex += count;
		mCurrentMoveFinishIndex = mCurrentDealIndex + count;
		for (int i = 0; i < count; i++) {
			mToPosistion.add(CGPoint.make(0, 0));
		}
	}

	/**
	 * Each tick sends one card to its position with the current player attached as callback data,
	 * then rotates the player; the finish callback is not fired here but in onMoveFinish when the
	 * card lands.
	 */
	public synchronized void onDealCardTick(float a) {
		try {

			BO1GSound.playSound(6);

			if (mCurrentDealIndex < mCardLists.size()&& mCurrentDealIndex < mToPosistion.size()) {

			} else {
				unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
				return;
			}

			if (mCurrentDealIndex < mCardLists.size()
					&& mCurrentDealIndex < mToPosistion.size()) {
				// A player list emptied during the deal stops the timer instead of indexing past
				// its end.
				if (mPlayerIndex >= mPlayerList.size()) {
					unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
					return;
				}

				mCardLists.get(mCurrentDealIndex).moveToPos(mToPosistion.get(mCurrentDealIndex), this,
								EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"),
								mPlayerList.get(mPlayerIndex));

				// With 4 players and range 0 to 8, cards 0 and 4 go to player 0, cards 1 and 5 to
				// player 1, and so on.
				mPlayerIndex++;

				if (!mPlayerList.isEmpty()
						&& mPlayerIndex == mPlayerList.size()) {
					mPlayerIndex = 0;
				}

				isDealFinish = false;
				mCurrentDealIndex++;
				// The deal stops at the end index or when the stack runs out, whichever comes
				// first.
				if (mCurrentDealIndex == mToIndex
						|| mCardLists.size() == mCurrentDealIndex) {
					mPlayerIndex = 0;
					unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
					invisibleHolder();
					isDealFinish = true;
					isMustDeal = false;
				}
			}
		} catch (Exception e) {

		}
	}

	// Hides the holder for some games at once, for game 6 only once the last card is dealt
	private void invisibleHolder() {
		if(mCardHolder!=null && (ContextB1.currentGame==5 || ContextB1.currentGame==4
				|| ContextB1.currentGame==20 || ContextB1.currentGame==19))
			mCardHolder.setVisible(false);
		else if(mCardHolder!=null && ContextB1.currentGame==6 && mCurrentDealIndex==51)
			mCardHolder.setVisible(false);
	}

	/**
	 * Copies the references so later changes to the caller's Vector do not alter the deal order.
	 */
	public synchronized void resetPlayerList(Vector<BO1BasePlayer> playerList) {

		isResetPlayerListForceDeal = true;
		mPlayerList.clear();
		for(int i=0;i<playerList.size();i++){
			mPlayerList.add(playerList.get(i));
		}

	}

	public void resetToPosition(Vector<CGPoint> toPosNew) {
		
		isResetToPositionForceDeal = true;
		mToPosistion.clear();
		for(int i=0;i<toPosNew.size();i++){
			mToPosistion.add(toPosNew.get(i));
		}
	}

	/**
	 * Called when a card's move ends, with the card as sender and the player as data. The arrival
	 * is counted before the empty check, and the card goes to mBoard when dealCardForBoard set
	 * one, otherwise to the player.
	 */
	public synchronized void onMoveFinish(Object sender, Object data) {
		try {

			mCurrentMoveFinishIndex++;

			if (mPlayerList.isEmpty()) {
				return;
			}

			BO1BasePlayer player = (BO1BasePlayer) data;

			BO1Card card = (BO1Card) sender;
			if (mBoard == null) {
				player.getCardFromDealer(card);
			} else {
				mBoard.getCardFromDealer(card);
			}

			if (mCurrentMoveFinishIndex == mCardLists.size()
					|| mCurrentMoveFinishIndex == mToIndex) {
				handleFinishDealEvent();

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Removes every child, the holder included, and empties all lists; mMaxCard and the flags are
	 * kept, so init must run again before the next deal.
	 */
	public synchronized void clearUpCardDealer() {
		try {
			removeAllChildren(true);
			mToPosistion.clear();
			mPlayerList.clear();
			mCardLists.clear();
			mPlayerIndex = 0;
			mCurrentDealIndex = 0;
			mCurrentMoveFinishIndex = 0;
		} catch (Exception e) {

		}
	}

	/**
	 * Cards are stacked at fromPos shifted by (-17, -23) plus the margin, and the last two step
	 * down by 2 each: with 52 cards, card 50 sits at +7, card 51 at +5 and the rest at +9. The
	 * z-order maxCard - i puts card 0 on top, and the holder at z 0 goes under all of them.
	 */
	private synchronized void renderCard() {
		try {
			CGPoint finalPos;
			float cardMargin = mCardMargin;
			for (int i = 0; i < mMaxCard; i++) {
				mCardLists.add(new BO1Card(100));
				finalPos = CGPoint.zero();
				if (i > mMaxCard - 3) {
					cardMargin -= 2;
					finalPos = CGPoint.make(mFromPos.x, mFromPos.y + cardMargin);
				} else {
					finalPos = CGPoint.make(mFromPos.x, mFromPos.y + cardMargin);
				}
				finalPos.x -= 17;
				finalPos.y -= 23;

				mCardLists.get(i).setPosition(finalPos);
				mCardLists.get(i).setCardType(mCardDeckType);
				mCardLists.get(i).renderView();
				addChild(mCardLists.get(i), mMaxCard - i);

			}
			renderHolder();
		} catch (Exception e) {

		}
	}

	/**
	 * One-shot: handleFinishDealEvent clears it after it fires.
	 */
	public void setOnDealFinishListener(CCNode target, String callbackFunc) {
		mFinishCallbackFunc = callbackFunc;
		mFinishCallbackTarget = target;
	}

	public void removeOnDealFinishListener() {
		mFinishCallbackFunc = "";
		mFinishCallbackTarget = null;
	}

	public void fadeOut() {
		CCFadeOut fadeOut = CCFadeOut.action(1.5f);
		runAction(fadeOut);

	}

	public void fadeIn() {
		CCFadeIn fadeIn = CCFadeIn.action(0.5f);
		runAction(fadeIn);
	}

	/**
	 * With resetPlayerListAndPos true, it deals only if both reset methods ran since the last
	 * forced deal. It then deals 13 rounds, one card per player each round, from index 0: 4
	 * players take cards and positions 0 to 51, so at least 13 per player of each must exist.
	 */
	public synchronized void forceDealAllCard(boolean resetPlayerListAndPos) {
		try {
			if (resetPlayerListAndPos && (!isResetPlayerListForceDeal
					|| !isResetToPositionForceDeal)) {
				return;
			}

			// Stops the animated deal so no tick moves a card placed here.
			unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
			mCurrentDealIndex = 0;
			mCurrentMoveFinishIndex = 0;

			for (int i = 0; i < 13; i++) {
				for (int j = 0; j < mPlayerList.size(); j++) {
					BO1BasePlayer player = mPlayerList.get(j);
					BO1Card card = mCardLists.get(mCurrentDealIndex);
					CGPoint pos = mToPosistion.get(mCurrentDealIndex);
					card.setPosition(pos);
					player.getForceCardFromDealer(card);
					mCurrentDealIndex++;
					mCurrentMoveFinishIndex++;
				}
			}

			isDealFinish = true;
			isMustDeal = false;
			isResetPlayerListForceDeal = false;
			isResetToPositionForceDeal = false;
			handleFinishDealEvent();
			invisibleHolder();
		} catch (Exception e) {

		}
	}

	/**
	 * Same gate as above, but a blocked call only logs. Index checks let it deal whatever cards
	 * exist; a card with no position is still handed over where it lies.
	 */
	public synchronized void forceDealAllCard(boolean resetPlayerListAndPos,
			int maxCardForOnePlayer) {

		try {

			if (resetPlayerListAndPos
					&& (!isResetPlayerListForceDeal || !isResetToPositionForceDeal)) {
				Log.i(EncryptManager.getInstance().decode("JXVkZA=="),
						EncryptManager.getInstance().decode("F19FU111VxBcdlxUclMDVBcB"));
			} else {
				unscheduleAllSelectors();
				mCurrentDealIndex = 0;
				mCurrentMoveFinishIndex = 0;

				for (int i = 0; i < maxCardForOnePlayer; i++) {
					for (int j = 0; j < mPlayerList.size(); j++) {
						BO1BasePlayer player = mPlayerList.get(j);
						if (mCurrentDealIndex < mCardLists.size()) {
							BO1Card card = mCardLists.get(mCurrentDealIndex);
							if (mCurrentDealIndex < mToPosistion.size()) {
								CGPoint pos = mToPosistion
										.get(mCurrentDealIndex);
								card.setPosition(pos);
							}

							player.getForceCardFromDealer(card);
							mCurrentDealIndex++;
							mCurrentMoveFinishIndex++;

						}
					}
				}

				isDealFinish = true;
				isMustDeal = false;
				isResetPlayerListForceDeal = false;
				isResetToPositionForceDeal = false;
				handleFinishDealEvent();
				invisibleHolder();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The callback runs as an action on this node, then the listener and mBoard are cleared, but
	 * only when a listener was set.
	 */
	private void handleFinishDealEvent() {
		if (mFinishCallbackTarget != null && !mFinishCallbackFunc.equals("")) {
			CCCallFuncN cb = CCCallFuncN.action(mFinishCallbackTarget,
					mFinishCallbackFunc);
			runAction(cb);
			mFinishCallbackTarget = null;
			mFinishCallbackFunc = "";
			mBoard = null;
		}
	}

	public boolean isDealFinish() {
		return isDealFinish;
	}

	public void setMustDeal(boolean mustDeal) {
		isMustDeal = mustDeal;
	}

	public boolean isMustDeal() {
		return isMustDeal;
	}

	/**
	 * Needs the holder built by init; resetCardHolderPos then gives the same offset at any scale.
	 */
	public void setScaleAllCard(float scale) {
		mScale = scale;
		for (BO1Card card : mCardLists) {
			card.setScale(mScale);
		}
		mCardHolder.setScale(mScale);
		resetCardHolderPos();
	}

	/**
	 * Uses the given position rather than mToPosistion and does no range check; the arrival is
	 * still counted in onMoveFinish.
	 */
	public synchronized void dealOneCardFor(BO1BasePlayer player,
			CGPoint toPos) {
		mCardLists.get(mCurrentDealIndex).moveToPos(toPos, this,
				EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"), player);
		mCurrentDealIndex++;
	}

	/**
	 * Arrivals go to the board, but the tick still needs a non-empty player list, and onMoveFinish
	 * returns early without one. Unlike deal, it does not unschedule first or reset the player
	 * index.
	 */
	public synchronized void dealCardForBoard(BO1BaseBoard board,
			int fromIndex, int toIndex, float totalTime,
			Vector<CGPoint> toPosList) {
		try {
			for(int i=0;i<toPosList.size();i++){
				mToPosistion.add(toPosList.get(i));
			}

			mBoard = board;
			mFromIndex = fromIndex;
			mToIndex = toIndex;
			mCurrentDealIndex = mFromIndex;
			mCurrentMoveFinishIndex = mFromIndex;
			float tick = totalTime / (toIndex - fromIndex);
			schedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="), tick);
		} catch (Exception e) {

		}
	}
}
