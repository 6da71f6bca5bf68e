/*
 * Runs one card table through a hand. It deals ten cards per player, then opens a reporting phase
 * (playingState 1), where each player sends a xam report or a decline as a turn message. It then
 * moves to a play phase (playingState 2), where the local player's chosen cards are classified,
 * checked against the cards on the table and sent, while opponents' turns arrive through
 * onOpponentTurnPos. Turn order combines currentPlayerIndex over playerList with playerCircle, the
 * user ids still in the current round; when the turn returns to playingCardGroupOwner or the
 * circle empties, the table is cleared and the circle rebuilt. Hand sorting and grouping share
 * sortCards, findCardGroupCtn and the A-2 helpers, which order cards by rank*4+suit. One shared
 * instance is kept through getInstance and dropped by clearInstance.
 */
package xam;

import android.view.MotionEvent;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1GSound;
import game_base.Timer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.CButton;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1XamScreen extends BO1BaseBoard {
	/**
	 * Bit in a turn status that marks a xam report message rather than a card turn;
	 * onOpponentTurnPos splits on it, and it is the status sent by doWhenTimeOut and
	 * cancelXamReport.
	 */
	public static final byte PLAYER_REPORT_XAM_STATUS = (byte) 0x08;
	private static BO1XamScreen mInstance;
	/**
	 * Board status under which all hand logic here runs: parsing table data, playing, passing and
	 * arranging all require it.
	 */
	private static final int BOARD_STATUS_WAITING_XAM_REPORT = 1;
	public static int TAG_RENDER_WAITING_XAM_REPORT = 3;
	public static int RENDER_TAG_REPORT_XAM_MENU = 4;

	/**
	 * User id of the player who reported xam, or -1 for none; read from boardData or turn data,
	 * and cleared on reset or when that player leaves.
	 */
	public int baoXamPlayerId = -1;
	private CCLabel waitReportXamState;
	private CCMenuItemLabel playItem, passTurnItem, arrangeItem,
			cancelXamItem, reportXamItem;
	/**
	 * Holds every card already played to the table, so removePlayedCards can clear the table in
	 * one call.
	 */
	private CCLayer mPlayedCardLayer;
	/**
	 * Z order for the next played card; it rises by one per card so later cards stack on top, and
	 * is set back to 0 when a round ends.
	 */
	private int mPlayedCardZOrder = 0;
	/**
	 * When true, arrangeCards also pulls runs out after four-of-a-rank blocks;
	 * arrangeCardAnimation switches it.
	 */
	protected boolean ctnSort = false;
	/**
	 * Screen point where the current touch began, used to measure drag distance and angle.
	 */
	private CGPoint mStartTouchPoint;
	public boolean touchInCardArea, playByTouch;
	/**
	 * Set once a drag qualifies as a play gesture, so the check is not repeated until a touch
	 * ending in the card area clears it.
	 */
	private boolean isPlayChecked = false;
	public boolean isClick;
	private Vector<BO1Card> choosenCards = new Vector<BO1Card>();

	/**
	 * Group code of the cards on the table, as getCardGroup assigns it: 0 single, 1 pair, 2 three
	 * of a rank, 3 four of a rank, 4 run; -1 means the table is open.
	 */
	protected int playingCardGroup;
	/**
	 * User id of whoever played the cards now on the table, or -1; the round ends when the turn
	 * comes back to this player.
	 */
	protected int playingCardGroupOwner;
	// cac la bai tren ban
	protected Vector<BO1Card> playingCards = new Vector<BO1Card>();
	/**
	 * Holds user ids, not seat indices; getNextPlay walks it in order, and players who pass on a
	 * group or finish are removed from it.
	 */
	protected Vector<Integer> playerCircle = new Vector<Integer>();// dung de loc
																	// cac
																	// player da
																	// hoc lien
																	// tiep
																	// trong 1
																	// ban

	private CButton chatItem;
	protected BO1CardDealer cardDealer;
	public int playingState; // 1: Dang bao xam, 2: Ko bao
	protected int currentCard;

	/**
	 * True when a touch began with no selected cards, so the drag can only move or select cards,
	 * never play them.
	 */
	public boolean isFirtTouch;

	/**
	 * The wait label from renderBaoXamState must exist before invisibleAllTaskbar or
	 * setWaitXamReportStateVisible runs, because both touch it.
	 */
	public BO1XamScreen() {
		super();

		renderPlayMenu(ZORDER_PLAY_MENU);

		mPlayedCardLayer = CCLayer.node();
		addChild(mPlayedCardLayer, 3);

		setIsTouchEnabled(true);

		cardDealer = new BO1CardDealer();
		cardDealer.setCardDeckType(3);
		this.addChild(cardDealer, ZORDER_CARDDEALER);

		renderBaoXamState();
	}

	/**
	 * Creates the board on the first call and returns the same object afterwards, until
	 * clearInstance makes the next call build a new one.
	 */
	public static BO1XamScreen getInstance() {
		if (mInstance == null) {
			mInstance = new BO1XamScreen();
		}

		return mInstance;
	}

	@Override
	public void renderBackground() {
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1FUW2dWQB5FWVRnAxwbQFA="));
		bg.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2.0F,
				ContextB1.getHeight() / 2.0F));
		addChild(bg);
	}

	public void renderBaoXamState() {
		// Kept hidden until setWaitXamReportStateVisible shows it.
		waitReportXamState = CCLabel.makeLabel("Đợi báo xâm",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		waitReportXamState.setVisible(false);
		waitReportXamState.setPosition(278, 14);
		addChild(waitReportXamState);
	}

	/**
	 * All five items share one CCMenu at the origin, each at its own x on y 14. arrangeItem and
	 * cancelXamItem share x 350, and passTurnItem and reportXamItem share x 439, so the visibility
	 * helpers hide the whole taskbar before showing either set.
	 */
	public void renderPlayMenu(int zOrder) {
		playItem = SpriteUtil.createMenuItemLable("Đánh bài",
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode(
						"Hl50XFFSWSFcVkk="), 201, 14);
		passTurnItem = SpriteUtil.createMenuItemLable("Bỏ lượt",
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode(
						"Hl50XFFSWSFRRENsREAf"), 439, 14);
		arrangeItem = SpriteUtil.createMenuItemLable("Xếp bài",
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode(
						"Hl50XFFSWTBCRVFWVlc="), 350, 14);
		cancelXamItem = SpriteUtil.createMenuItemLable("Hủy báo",
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode(
						"Hl50XFFSWTJRWVNdXWoQXWVVSF5ABQ=="), 350, 14);
		reportXamItem = SpriteUtil.createMenuItemLable("Báo xâm",
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode(
						"Hl50XFFSWSlRWmJdQV0DRA=="), 439, 14);

		// The chat button is added outside the menu and stays hidden until onCreateBoard or
		// onBoardInfo shows it.
		chatItem = new CButton(EncryptManager.getInstance().decode(
				"ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl50XFFSWTJYVkQ="));

		menu = CCMenu.menu(playItem, passTurnItem, arrangeItem, cancelXamItem,
				reportXamItem);
		menu.setPosition(CGPoint.make(0, 0));

		invisibleMenu();

		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	@Override
	protected void invisibleMenu() {
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
		cancelXamItem.setVisible(false);
		reportXamItem.setVisible(false);
	}

	/**
	 * Always shows the timer for playerId. During reporting the menu is left alone. Otherwise a
	 * seated local player gets play and pass only on their own turn, and a spectator gets every
	 * item hidden.
	 */
	protected void showTimeLineAndMenu(int playerId) {
		showTimeLineFor(playerId);

		if (playingState != 1) {
			if (viewedPlayerId == -1) {
				if (playerId == ContextB1.user.userid) {
					playItem.setVisible(true);
					passTurnItem.setVisible(true);
				} else {
					playItem.setVisible(false);
					passTurnItem.setVisible(false);
				}
			} else {
				invisibleMenu();
			}
		}
	}

	/**
	 * Rebuilds face-down hands from the count in each player's data[0], filling every card with
	 * the value 100, the same value the createVitualCard helpers use.
	 */
	private void parseCardListForViewer(boolean withDistribute) {
		for (int i = 0; i < playerList.size(); i++) {
			BO1XamPlayer player = (BO1XamPlayer) playerList.get(i);
			if (player.data != null && player.data.length > 0) {
				int numberCards = player.data[0];
				int[] values = new int[numberCards];
				for ( int j = 0; j < numberCards ; j++ ) {
					values[j] = 100;
				}
				player.initCardList(values);

				// Without a deal the cards go straight to the hand layout with spacing 40; with
				// one they are stacked at the table centre.
				if (!withDistribute) {
					Vector<BO1Card> playerCards = player.getCardList();
					Vector<CGPoint> posList = CardUtil.getInitCardPostion(
							player, playerCards.size(), 40);
					player.renderCardListAt(posList);
				} else {
					player.renderCardListAt(CGPoint.make(
							ContextB1.getWidth() / 2.0F - 17, 137));
				}

				// A hand of exactly two cards gets the renderVitualCard marker, the same rule
				// animateTurningCard applies after each play.
				if (numberCards == 2) {
					player.renderVitualCard();
				}
			}
		}
	}

	/**
	 * ctnSort is flipped here and again below. With withResort false the two flips cancel, so the
	 * current mode is kept (true→false→true). With withResort true only the second flip runs,
	 * which switches between grouping with runs and without.
	 */
	public void arrangeCardAnimation(boolean withResort) {
		if (!withResort) {
			ctnSort = !ctnSort;
		}

		BO1BasePlayer player = getMyseft();
		Vector<BO1Card> myCards = player.getCardList();
		// A clone is arranged, then each real card is matched to it by value, so the hand's card
		// objects stay the same while their order and slots change.
		Vector<BO1Card> tempCards = CardUtil.cloneVector(myCards);

		ctnSort = ctnSort ? false : true;
		arrangeCards(tempCards, ctnSort);
		Vector<CGPoint> pos = CardUtil.getInitXamCardPostion(player,
				tempCards.size(), 47.25f);
		for (int i = 0; i < tempCards.size(); i++) {
			int value = tempCards.get(i).getValue();

			// Each real card whose value equals the i-th arranged card gets z order i and slot i,
			// and is deselected.
			for (int j = 0; j < myCards.size(); j++) {
				if (myCards.get(j).getValue() == value) {
					player.reorderChild(myCards.get(j), i);
					myCards.get(j).moveToPosAndReplace(pos.get(i), value);
					myCards.get(j).setSelected(false);
				}
			}
		}
	}

	/**
	 * For the local player each played card is found in the hand by value and moved into the
	 * played layer. For others the last face-down card is taken and turned into the played value
	 * as it moves. Targets come from getPlayingCardsPos around (240,178).
	 */
	public synchronized void animateTurningCard(int playerId,
			Vector<BO1Card> cardGroups) {
		// An empty group returns before any sound or state change.
		if (cardGroups.size() == 0)
			return;

		BO1GSound.playSound(8);

		BO1XamPlayer player = (BO1XamPlayer) getGamePlayerById(playerId);
		Vector<CGPoint> toPos = getPlayingCardsPos(cardGroups,
				CGPoint.make(240, 178));

		for (int i = 0; i < cardGroups.size(); i++) {
			if (playerId == ContextB1.user.userid) {
				// tim va xoa bai tu myCard
				for (int j = 0; j < player.getCardList().size(); j++) {
					if (player.getCard(j).getValue() == cardGroups.get(i)
							.getValue()) {
						BO1Card pCard = player.removeCard(j);
						BO1Card rCard = CardUtil.replaceCardView(pCard);
						rCard.setIsTouchEnabled(false);

						mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
						rCard.moveToPos(toPos.get(i));
						rCard.scaleTo(1);
					}
				}
			} else {
				// Opponent hands hold only placeholders, so the last card stands in for whichever
				// card was played; a null result skips the animation, but the z order still
				// advances.
				BO1Card pCard = player.removeCard(player.getCardList().size() - 1);
				if (pCard != null) {
					BO1Card rCard = CardUtil.replaceCardView(pCard);
					rCard.setIsTouchEnabled(false);

					mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
					rCard.moveToPosAndReplace(toPos.get(i),
							cardGroups.get(i).getValue());
					rCard.scaleTo(1);
				}
			}
			mPlayedCardZOrder++;
		}

		// The local hand is laid out again to close the gaps left by the played cards.
		if (playerId == ContextB1.user.userid) {
			arrangeCardAnimation(false);
		}

		// The two-card marker is updated for seats other than position 1, which
		// addHostPlayerToList gives the local user, and for every seat while spectating.
		if (player.position != 1 || isViewing()) {
			if ( player.getCardList().size() == 2 ) {
				player.renderVitualCard();
			} else if ( player.getCardList().size() <= 1 ) {
				player.cleanupVitualCard();
			}
		}
	}

	// INIT METHODS.
	@Override
	public BO1XamPlayer initPlayer(int userid, String username, byte sex,
			byte level, int balance, int avatarId, byte position,
			boolean isHost) {
		BO1XamPlayer player = new BO1XamPlayer(userid, username, sex, level,
				balance, avatarId, position, isHost);
		return player;
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatItem.setVisible(true);
	}

	@Override
	public void addHostPlayerToList() {
		// The local user always takes position 1 and is host.
		BO1XamPlayer player = new BO1XamPlayer(ContextB1.user.userid,
				ContextB1.user.username, ContextB1.user.sex, (byte)ContextB1.user.level,
				ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	// --------------------------------------------------------------- ON PARSE
	@Override
	public void onParseData(boolean isStartGame) {
		// In the running status boardData holds the reporter id before index 4, the play state at
		// index 4, and from index 5 the owner and the cards on the table that getParsePlayingCards
		// reads.
		super.parseDataS();
		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			if (boardData != null && boardData.length > 4) {
				baoXamPlayerId = Utils.byteToInt(boardData);
				playingState = boardData[4];

				// During reporting no one holds a turn, so the index is set to -1.
				if (playingState == 1) {
					currentPlayerIndex = -1;
				}
			}
		}

		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			playerCircle = new Vector<Integer>();
			for (int i = 0; i < playerList.size(); i++) {
				BO1BasePlayer player = playerList.elementAt(i);

				// Only players with bit 0x80 in boardStatus join the circle; those bits are
				// cleared a few steps below.
				if ((player.boardStatus & 0x80) != 0x80) {
					continue;
				}

				playerCircle.addElement(player.userid);
			}

			playingCards = new Vector<BO1Card>();
			// Data longer than 5 bytes carries cards on the table; otherwise the table is open.
			if (boardData.length > 5) {
				getParsePlayingCards(boardData);
			} else {
				playingCardGroup = -1;
			}
		} else {
			lastWinOrder = 0;
		}

		// clear turn bits.
		for (int i = 0; i < playerList.size(); i++) {
			// Keeps only the low four bits of each status, after the circle has already been built
			// from bit 0x80.
			playerList.elementAt(i).boardStatus &= 0x0F;
		}

		// At the start of a hand a seated player parses and arranges their own cards and gives
		// everyone else ten hidden cards; a spectator gets ten hidden cards for every seat.
		if (isStartGame) {
			if (viewedPlayerId == -1) {
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				createVitualCardForAllPlayer();
			}
		} else if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			createVitualCardForAllPlayer();
		}
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();

		// Spectators get face-down hands rebuilt from counts; the reporter, if any, is marked.
		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			parseCardListForViewer(false);
		}

		if (baoXamPlayerId != -1) {
			((BO1XamPlayer) getPlayerById(baoXamPlayerId)).renderXamReportVisible(true);
		}

		if (viewedPlayerId == -1) {
			if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
				// For a seated player the wait label shows only in the reporting phase while
				// isIamWaitingForPlaying is true; spectators see it whenever playingState is 1.
				if (isIamWaitingForPlaying() == true) {
					arrangeItem.setVisible(false);
				}

				if ( playingState == 1 && isIamWaitingForPlaying() == true ) {
					setWaitXamReportStateVisible(true);
				} else {
					setWaitXamReportStateVisible(false);
				}
			} else {
				setWaitXamReportStateVisible(false);
			}
			chatItem.setVisible(true);
		} else {
			invisibleMenu();
			chatItem.setVisible(false);

			if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT
					&& playingState == 1) {
				setWaitXamReportStateVisible(true);
			} else {
				setWaitXamReportStateVisible(false);
			}
		}
	}

	// --------------------------------------------------------------------- ON
	// GAME MESSAGE

	public void onShowTimeOnBoard(Object sender) {
		// Relies on currentPlayerIndex being a valid seat index when the callback fires.
		showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();

		// resetPlayerCircle runs before the owner is set below, so it uses the owner value left by
		// the previous state.
		resetPlayerCircle();
		Timer.getInstance().stop();

		// The owner is taken from the seat the base class left in currentPlayerIndex, and only
		// then is the index forced to 0.
		if (currentPlayerIndex < playerList.size() && currentPlayerIndex >= 0) {
			playingCardGroupOwner = playerList.elementAt(currentPlayerIndex).userid;
		} else {
			playingCardGroupOwner = -1;
		}
		currentPlayerIndex = 0;
		
		// Starts the reporting phase, clears the table and deals; onDealFinish continues once
		// dealing ends.
		playingState = 1;
		changeWaitingState(false);
		clearBoard();
		dealCard();
	}

	/**
	 * The turn logic runs before the base call removes the player, so seat indices still include
	 * the leaver. If the leaver held the turn, it moves to the next circle member, and a receipt
	 * is confirmed when that member is the local user.
	 */
	@Override
	public void onOpponentExitBoard(int userid, int ownerId, byte[] data) {
		int currentPlayId = 0;

		if (userid == baoXamPlayerId) {
			baoXamPlayerId = -1;
		}
		
		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			if (playingState > 1) {
				currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
				int nextPlay = getNextPlay();
				if (currentPlayId == userid) {
					currentPlayId = playerList.elementAt(nextPlay).userid;
					if ( currentPlayId == ContextB1.user.userid) {
						ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
					}
					// The table is cleared when the turn lands on the owner, or when at most one
					// player is left in the circle.
					if (playingCardGroupOwner == playerList
							.elementAt(nextPlay).userid
							|| playerCircle.size() <= 1) {
						playingCardGroup = -1;
						playingCards.removeAllElements();

						// reset lai player circle
						resetPlayerCircle();
					}
					showTimeLineAndMenu(playerList.elementAt(nextPlay).userid);
				}

				// If the leaver owned the table, ownership passes to the next seat whose
				// boardStatus is 2.
				if (playingCardGroupOwner == userid) {
					transferNextOwner(userid);
				}
				removePlayerFromCircle(userid);
			} else {
				removePlayerFromCircle(userid);
			}
		}

		super.onOpponentExitBoard(userid, ownerId, data);

		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			// Seat indices shift after removal, so the index is recomputed from the saved user id.
			currentPlayerIndex = getGamePlayerIdById(currentPlayId);

			// With fewer than two players left, the hand stops: timer off, table cleared, and
			// every card removed from every hand.
			if (getPlayingCount() < 2) {
				started = false;
				Timer.getInstance().stop();

				removePlayedCards();
				for ( int i = 0 ; i < playerList.size() ; i++ ) {
					Vector<BO1Card> cards = playerList.get(i).getCardList();
					for ( int j = 0 ; j < cards.size() ; j++) {
						cards.get(j).removeFromParentAndCleanup(false);
					}
					
					cards.clear();
				}
				
			}
		}
	}

	/**
	 * Finishes any unfinished deal, clears the xam mark and sorts each revealed hand, runs
	 * included, before the base end-game logic, then schedules a callback one second later.
	 */
	@Override
	public void onEndGame() {
		invisibleAllTaskbar();
		forceDeallAllCard();

		if (baoXamPlayerId != -1) {
			BO1XamPlayer player = (BO1XamPlayer) getPlayerById(baoXamPlayerId);

			if ( player != null ) {
				player.renderXamReportVisible(false);
			}
		}

		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.data != null && player.data.length > 0) {
				Vector<BO1Card> cards = CardUtil.getCards(player.data);
				/*
				 * Sort the card here by BO1Xam rule make them left to right in view.
				 */

				arrangeCards( cards , true);
				// Player data is replaced by the sorted values, so the revealed hand shows left to
				// right in arrangeCards order.
				player.data = CardUtil.getBytesFromCards(cards);
			}
		}

		super.onEndGame();

		makeDelayCallback(1.f,
				EncryptManager.getInstance().decode("Hl54QF1fYBRdVllWclMDVA=="));
	}

	/**
	 * Acts only outside the running status: it clears the table, reveals the remaining hands and
	 * stops card touches. Any exception is swallowed, leaving the view as it was.
	 */
	public void onOpenRemainCard(Object sender) {
		try {
			if (boardStatus != 1) {
				removePlayedCards();

				openRemainPlayerCard();

				disableTouchCard();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onOpponentTurnPos(int userid, int st, byte[] data, int turnCount) {
		// Messages without data are ignored.
		if (data != null) {
			// During reporting only report-bit messages are handled; during play report-bit
			// messages are dropped.
			if (playingState == 1 && (st & PLAYER_REPORT_XAM_STATUS) == 0)
				return;
			if (playingState == 2 && (st & PLAYER_REPORT_XAM_STATUS) == PLAYER_REPORT_XAM_STATUS)
				return;

			if (viewedPlayerId == -1) {
				if (isIamWaitingForPlaying() == true) {
					invisibleAllTaskbar();
				} else {
					setPlayMenuVisible(true);
				}
			} else {
				invisibleAllTaskbar();
			}

			// A report message ends the reporting phase. With 8 bytes of data, bytes 0-3 give the
			// reporter id and bytes 4-7 the first player.
			if ( ( st & PLAYER_REPORT_XAM_STATUS) == PLAYER_REPORT_XAM_STATUS ) {
				changeWaitingState(false);
				playingState = 2;
				if (data.length == 8) { //Data is baoXamPlayerId+CurrentPlayId
					//parse other info.
					int offset = 0, currentPlayId;
					currentPlayId = Utils.byteToInt(data, offset + 4);
					setCurrentPlay( currentPlayId );
					
					showTimeLineAndMenu(currentPlayId);
					baoXamPlayerId = Utils.byteToInt(data, offset);
					
					if (baoXamPlayerId != -1) {
						((BO1XamPlayer) getPlayerById(baoXamPlayerId)).renderXamReportVisible(true);
					}
					// If the deal animation is still running it is forced to complete, so that
					// play starts with full hands.
					if ( !cardDealer.isDealFinish() && cardDealer.isMustDeal() ) {
						cardDealer.forceDealAllCard(false , 10);
					}
				}
			} else {
				this.turnCount = turnCount;

				if ( (PASS_TURN_POS_STATUS & st ) == PASS_TURN_POS_STATUS) {
					addBoardMessage(userid, "Bỏ lượt");
					playerPassTurn();
				} else {
					if ( !cardDealer.isDealFinish() && cardDealer.isMustDeal() ) {
						cardDealer.forceDealAllCard(false , 10);
					}
					
					getTurnPosPlayingCards(userid, data); // lay thong tin node
													// dang danh
					int pcCount = playingCards.size();

					changeWaitingState(false);
					animateTurningCard(userid, playingCards);

					int nextPlay = getNextPlay();
					// The round ends when the next player owns the table or the circle is empty;
					// the table group then resets to open.
					if (playingCardGroupOwner == playerList.elementAt(nextPlay).userid
							|| playerCircle.size() < 1) {
						playingCards
								.removeAllElements();
						playingCardGroup = -1;
						// reset lai player circle neu endturn
						resetPlayerCircle();
					}

					boolean isLastTurn = false;
					BO1BasePlayer player = getGamePlayerById(userid);

					if (player != null) {
						if (userid == ContextB1.user.userid) {
							if (getMyCardList().size() == 0) {
								isLastTurn = true;
							}
						} else {
							// For opponents, data[0] holds the card count; for example 5 cards
							// minus 3 played leaves 2.
							player.data[0] -= pcCount;
							if (player.data[0] == 0) {
								isLastTurn = true;
							}
						}

						// A finished player leaves the circle, gets a win order using bit 4 (which
						// getTurnPostData sets when a hand is emptied), and passes table ownership
						// on.
						if (isLastTurn) {
							removePlayerFromCircle(userid);
							setWinOrder(currentPlayerIndex,
									(st & 4) == 4);
							transferNextOwner(userid);
						}
					}

					// processing opponent turn none-card status.
					getOpponentTurnPosStatus(player, st);

					currentPlayerIndex = nextPlay;
					
					// A receipt is confirmed when the turn reaches the local seat at index 0,
					// unless the last play carried bit 4.
					if ( currentPlayerIndex == 0 && viewedPlayerId == -1 && (st & 4) != 4 ) {
						ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
					}
					showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
				}
			}

			// The base class sees only non-report messages.
			if ( (st & PLAYER_REPORT_XAM_STATUS ) == 0 ) {
				super.onOpponentTurnPos(userid, st, data, turnCount);
			}
		}
	}

	@Override
	public void onResetBoard() {
		// The table resets to open with no owner, and the xam report is cleared.
		super.resetBoardS();
		ctnSort = true;
		playingCardGroup = -1;
		playingCardGroupOwner = -1;
		playingCards = new Vector<BO1Card>();

		baoXamPlayerId = -1;
	}

	@Override
	public void onOpponentReady(int userid) {
		super.onOpponentReady(userid);

		// Leftovers from the previous hand are removed when an opponent becomes ready.
		removePlayedCards();
		removePlayerRemainCard();
	}

	// -------------------------------------- CALLBACK METHOD
	// --------------------------------------//

	public void clearBoard() {
		removePlayerRemainCard();
		removePlayedCards();
	}

	/**
	 * Removes every card from every seat's hand view.
	 */
	public void removePlayerRemainCard() {
		for ( int i = 0 ; i < playerList.size() ; i++) {
			((BO1XamPlayer) playerList.get(i)).removeAllCard( true);
		}
	}

	/**
	 * setMustDeal(true) comes first, so forceDeallAllCard and backToPreviousScreen treat the deal
	 * as unfinished. The dealer gets 10 cards per player from the end-game list and a timing
	 * argument of 0.4 per player; for example 4 players give 40 cards and 1.6.
	 */
	private void dealCard() {
		cardDealer.setMustDeal( true );
		
		Vector<BO1BasePlayer> newPlayerList = getPlayerListEndgame();
		int maxCard = newPlayerList.size() * 10;

		cardDealer.setCardDeckType(3);
		cardDealer.init( newPlayerList, maxCard,
				CGPoint.ccp(ContextB1.getWidth() / 2.0F, ContextB1.getHeight() / 2.0F));
		cardDealer.deal(newPlayerList, 0, maxCard, newPlayerList.size() * 0.4F	, CardUtil.getBeginGameXamDealPos(newPlayerList) , true);
		cardDealer
				.setOnDealFinishListener(
						this,
						EncryptManager.getInstance().decode(
								"Hl5zVVlddBheXkNQ"));
	}

	/**
	 * With at least two players and reporting not yet ended, the local player gets the report and
	 * cancel items and a spectator gets the wait label. Exceptions are swallowed.
	 */
	public void onDealFinish(Object sender) {
		try {
			if (getPlayingCount() > 1 && playingState != 2) {
				if (viewedPlayerId == -1) {
					setXamReportMenuVisible(true);
				} else {
					setWaitXamReportStateVisible(true);
				}
			}
			
			showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
		} catch (Exception e) {
		}
	}

	@Override
	public void doWhenTimeOut() {
		// A timeout during reporting sends the report bit with payload 0, the same message as
		// cancelXamReport; during play it passes the turn.
		if (playingState == 1) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(PLAYER_REPORT_XAM_STATUS, new byte[] { 0 }, 0);
		} else {
			passTurn();
		}
	}

	/**
	 * Only the seated local player at index 0 who is not waiting can play. Chosen cards are
	 * sorted, classified, reordered for A-2 runs and checked against the table. Valid cards are
	 * sent and the player enters waiting; invalid cards are laid out again.
	 */
	public void handleOnClickPlay() {
		playerList.elementAt(0).messageBox.clearAll();
		if (viewedPlayerId == -1
				&& !isWaiting
				&& currentPlayerIndex == 0
				&& boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			Vector<BO1Card> choosenCards = CardUtil.getChoosenCards(getMyCardList());

			if (choosenCards.size() == 0) {
				addBoardMessage(playerList.elementAt(0),
						"Vui lòng chọn cây bài để đánh");
			} else {
				Vector<BO1Card> sortedCards = sortCards(choosenCards);
				int cardGroup = getCardGroup(sortedCards);

				adjustSortedCards(cardGroup, sortedCards);

				if (isValidTurn(cardGroup, sortedCards)) {
					changeWaitingState(true);
					getTurnPostData(cardGroup, sortedCards);
				} else {
					addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
					// reset lai bai
					arrangeCardAnimation(false);
				}
			}
		} else if (isWaiting) {
			addBoardMessage(getMyseft(), "Chưa tới lượt bạn!");
		}
	}

	/**
	 * The next player is found before the passer leaves the circle, because getNextPlay locates
	 * the current player's place in it. A pass on an open table keeps the passer in the circle.
	 */
	protected void playerPassTurn() {
		if (currentPlayerIndex == 0) {
			changeWaitingState(false);
		}
		int nextPlayer = getNextPlay();
		if (playingCardGroup != -1) {
			removePlayerFromCircle(playerList.elementAt(currentPlayerIndex).userid);
		}
		currentPlayerIndex = nextPlayer;

		// On round end the table is cleared and the played-card z order starts again from 0.
		if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid
				|| playerCircle.size() < 1) {
			removePlayedCards();

			playingCardGroup = -1;
			resetPlayerCircle(); // reset lai player circle khi endturn.
			setPlayedCardLayerZOder(0);
		}

		showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
	}

	/**
	 * Byte 0 is the group code and each later byte is a card value; the sender becomes owner of
	 * the table.
	 */
	protected void getTurnPosPlayingCards(int playerId, byte[] data) {
		playingCardGroup = data[0];
		playingCardGroupOwner = playerId;
		playingCards.removeAllElements();

		for (int i = 1; i < data.length; i++) {
			playingCards.addElement(new BO1Card(data[i]));
		}
	}

	/**
	 * Status bits are 2 for a single rank-12 card, 0x40 for four of a rank, and 4 when the play
	 * empties the hand. The payload is the group code followed by rank*4+suit for each card; for
	 * example rank 3, suit 2 gives 14.
	 */
	protected void getTurnPostData(int gr, Vector<BO1Card> playingCards) {
		int st = 0, pCount = playingCards.size();

		if (gr == 0 && playingCards.elementAt(0).getRank() == 12) {
			st |= 2;
		} else {
			if (gr == 3) {
				st |= 0x40;
			}
		}

		byte[] posData = new byte[pCount + 1];

		posData[0] = (byte) gr;
		for (int i = 0; i < pCount; i++) {
			BO1Card c = playingCards.elementAt(i);
			posData[i + 1] = (byte) (c.getRank() * 4 + c.getSuit());
		}

		if (getMyCardList().size() - pCount == 0) {
			st |= 4;
		}

		ContextB1.gameCmd.sendTurnPos(st, posData, turnCount);
	}

	/**
	 * Turns the same status bits that getTurnPostData sets into board messages for the opponent.
	 */
	private void getOpponentTurnPosStatus(BO1BasePlayer player, int st) {
		if ((st & 2) == 2) {
			addBoardMessage(player, "Đánh 2");
		}

		if ((st & 0x40) == 0x40) {
			addBoardMessage(player, "Tứ quý");
		}
	}

	/**
	 * Removes only the first matching id; an id not in the circle changes nothing.
	 */
	private void removePlayerFromCircle( int userId ) {
		int count = playerCircle.size();
		for (int i = 0; i < count; i++) {
			if ( (int) playerCircle.elementAt(i) == userId ) {
				playerCircle.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Sorts in place in ascending order, which arrangeCards needs before it removes cards by
	 * shifted index.
	 */
	private void sortIndex(int[] id) {
		for (int i = 0; i < id.length - 1; i++) {
			for (int j = i + 1; j < id.length; j++) {
				if (id[i] > id[j]) {
					int tmp = id[i];
					id[i] = id[j];
					id[j] = tmp;
				}
			}
		}
	}

	/**
	 * Rebuilds the circle from every player whose boardStatus is not 3, in seat order, and when
	 * the table has an owner hands the turn to the owner's seat.
	 */
	private void resetPlayerCircle() {
		playerCircle.removeAllElements();
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if ( player.boardStatus != 0x03 ) {
				playerCircle.addElement(player.userid);
			}
		}

		if ( playingCardGroupOwner != -1) {
			currentPlayerIndex = getGamePlayerIdById( playingCardGroupOwner );
		}
	}

	public void cancelXamReport() {
		// Acts only during reporting, sending the report bit with payload 0 and turn count 0.
		if (playingState == 1) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(PLAYER_REPORT_XAM_STATUS, new byte[] { 0 }, 0);
		}
	}

	/***------------------CUSTOM LOGIC ARRANGE CARD -----**/
	public Vector<BO1Card> sortCards(Vector<BO1Card> cards) {
		int count = cards.size();
		Vector<BO1Card> res = new Vector<BO1Card>();

		for (int i = 0; i < count; i++) {
			BO1Card card1 = cards.elementAt(i);
			BO1Card card2 = new BO1Card( card1.getValue());
			
			res.addElement(card2);
		}

		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				BO1Card card1 = res.elementAt(i);
				BO1Card card2 = res.elementAt(j);

				if (card1.getRank() * 4 + card1.getSuit() > card2.getRank() * 4
						+ card2.getSuit()) {
					res.setElementAt(card2, i);
					res.setElementAt(card1, j);
				}
			}
		}

		return res;
	}

	public void baoXam() {
		// Sends status 136, which is 0x80 | 0x08, with payload 1, the opposite of the payload 0
		// sent by cancelXamReport.
		if (viewedPlayerId == -1
				&& !isWaiting
				&& playingState == 1
				&& boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos( 136 , new byte[] { 1 }, 0);
		}
	}

	public void passTurn() {
		// Sends status 1 with no cards, under the same turn checks as playing.
		if (viewedPlayerId == -1
				&& !isWaiting
				&& currentPlayerIndex == 0
				&& boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos( 1, new byte[] {}, turnCount);
		}
	}

	/**
	 * Finds the current player in the circle and returns the seat index of the next entry,
	 * wrapping at the end; for example, circle [7,3,9] with current 9 gives the seat of 7. With
	 * fewer than two members the current index is returned. If the current player is absent, entry
	 * 1 is chosen.
	 */
	private int getNextPlay() {
		int tempNextPlay = currentPlayerIndex;
		int playerId = playerList.elementAt(currentPlayerIndex).userid;
		int count = playerCircle.size();

		if (count > 1) {
			int id = 0;
			for (int i = 0; i < count; i++) {
				if ((int) playerCircle.elementAt(i) == playerId) {
					id = i;
					break;
				}
			}

			id = ( (++id) == count) ? 0 : id;
			tempNextPlay = getGamePlayerIdById((int) playerCircle.elementAt(id));
		}

		return tempNextPlay;
	}

	/**
	 * Walks the seats after playerId, wrapping, and gives ownership to the first with boardStatus
	 * 2; if none qualifies, the owner is unchanged.
	 */
	private void transferNextOwner(int playerId) {
		int qId = getGamePlayerIdById( playerId );

		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			qId = (++qId == count ? 0 : qId);
			BO1BasePlayer player = playerList.elementAt(qId);

			if (player.boardStatus == 2) {
				playingCardGroupOwner = playerList.elementAt(qId).userid;
				break;
			}
		}
	}

	/**
	 * Rebuilds cards in place: first every four-of-a-rank block, then runs if ctnSort is set, each
	 * found again and again until none is left, then the remaining cards in sortCards order.
	 */
	private void arrangeCards(Vector<BO1Card> cards, boolean ctnSort) {
		Vector<BO1Card> sortedCards = sortCards(cards);
		cards.removeAllElements();
		int[] sTypes;
		
		if (ctnSort) {
			sTypes = new int[] {3, 4};
		} else {
			sTypes = new int[] {3};
		}

		for (int i = 0; i < sTypes.length; i++) {
			boolean isEnd = false;
			while (!isEnd) {
				int[] res = findCardGroup(sTypes[i], sortedCards);
				if (res == null) {
					isEnd = true;
				} else {
					for (int j = 0; j < res.length; j++) {
						cards.addElement(sortedCards.elementAt(res[j]));
					}

					// findCardGroupCtnA2 can return indices out of order, so they are sorted
					// first. Each earlier removal shifts later cards left by one, hence res[j]-j;
					// for example {2,5,6} removes at 2, 4 and 4.
					sortIndex(res);
					for (int j = 0; j < res.length; j++) {
						sortedCards.removeElementAt(res[j] - j);
					}
				}
			}
		}

		// add cac con la con lai.
		int count = sortedCards.size();
		for (int i = 0; i < count; i++) {
			cards.addElement(sortedCards.elementAt(i));
		}
	}

	/**
	 * Expects sortCards order. Rank equality between the first and last card implies every card
	 * has that rank. Three cards are a run if a normal or A-2 run is found. Four or more cards
	 * must form a single run covering every card, or the result is -1.
	 */
	private int getCardGroup(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		BO1Card card1, card2, card3, card4;
		int[] res;

		int gr = -1;

		switch ( count ) {
		case 1:
			gr = 0;
			break;
		case 2:
			card1 = sortedCards.elementAt(0);
			card2 = sortedCards.elementAt(1);

			if (card1.getRank() == card2.getRank()) {
				gr = 1;
			}
			break;
		case 3:
			card1 = sortedCards.elementAt(0);
			card3 = sortedCards.elementAt(2);

			if (card1.getRank() == card3.getRank()) {
				gr = 2;
			} else if (findCardGroupCtn(sortedCards) != null) {
				gr = 4;
			} else if (findCardGroupCtnA2(sortedCards) != null) {
				gr = 4;
			}
			break;
		case 4:
			card1 = sortedCards.elementAt(0);
			card4 = sortedCards.elementAt(3);
			if (card1.getRank() == card4.getRank()) {
				gr = 3;
			} else {
				gr = 4;
				res = findCardGroupCtn(sortedCards);
				if (res == null || res.length != sortedCards.size()) {
					res = findCardGroupCtnA2(sortedCards);
					if (res == null || res.length != sortedCards.size()) {
						gr = -1;
					}
				}
			}
			break;
		default:
			gr = 4;
			res = findCardGroupCtn(sortedCards);
			if (res == null || res.length != sortedCards.size()) {
				res = findCardGroupCtnA2(sortedCards);
				if (res == null || res.length != sortedCards.size()) {
					gr = -1;
				}
			}
			break;
		}

		return gr;
	}

	/**
	 * For each start, the first run of at least three consecutive ranks is found, never using rank
	 * 12. A repeated rank neither extends nor breaks the run, so one index per rank is returned.
	 * For example, ranks 3,4,4,5,8 give {0,1,3}.
	 */
	private int[] findCardGroupCtn(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size(), cCount;

		BO1Card card;
		int rank;

		// A start within the last two positions could not reach three cards.
		for (int i = 0; i < count - 2; i++) {
			cCount = 1;
			rank = sortedCards.elementAt(i).getRank();

			for (int j = i + 1; j < count; j++) {
				card = sortedCards.elementAt(j);

				if (card.getRank() != 12 && card.getRank() == rank + 1) {
					cCount++;
					rank = card.getRank();
				} else {
					if (card.getRank() == 12 || card.getRank() > rank + 1) {
						break;
					}
				}
			}

			if (cCount > 2) {
				int[] is = new int[cCount];
				is[0] = i;

				cCount = 1;
				rank = sortedCards.elementAt(i).getRank();

				for (int j = i + 1; j < count; j++) {
					card = sortedCards.elementAt(j);

					if (card.getRank() != 12 && card.getRank() == rank + 1) {
						is[cCount] = j;
						cCount++;
						rank = card.getRank();
					} else {
						if (card.getRank() == 12 || card.getRank() > rank + 1) {
							return is;
						}
					}
				}

				return is;
			}
		}

		return null;
	}
	
	/**
	 * Ranks 11 and 12 map to 0 and 1 and every other rank moves up by 2, so rank 0 becomes 2 and
	 * A-2-3 reads as 0,1,2.
	 */
	private int a2Rank ( BO1Card card) {
		int nRank;
		// A and 2 become the lowest ranks.
		if (card.getRank() >= 11) {
			nRank = card.getRank() - 11;
		} else {
			nRank = card.getRank() + 2;
		}
		
		return nRank;
	}

	/**
	 * Only runs starting at a2Rank 0 or 1 are tried. sortA2Cards keeps the same card objects,
	 * which lets indexOf map each match back to its place in sortedCards. For example ranks
	 * 0,11,12 give {1,2,0}, which is not ascending.
	 */
	private int[] findCardGroupCtnA2(Vector<BO1Card> sortedCards) {
		int count, cCount;

		Vector<BO1Card> a2SortedCards = sortA2Cards(sortedCards);

		BO1Card card;
		int rank;
		count = a2SortedCards.size();

		for (int i = 0; i < count - 2; i++) {
			cCount = 1;
			rank = a2Rank( a2SortedCards.elementAt(i));
			// Treat A - 2 - 3 - 4 never happens. No one play this turn like
			// this.
			if (rank > 1) {
				break;
			}

			for (int j = i + 1; j < count; j++) {
				card = a2SortedCards.elementAt(j);

				if (a2Rank( card ) == rank + 1) {
					cCount++;
					rank = a2Rank( card );
				} else {
					if (a2Rank( card ) > rank + 1) {
						break;
					}
				}
			}

			if (cCount > 2) {
				int[] res = new int[cCount];
				// convert index to real vector.
				res[0] = sortedCards.indexOf(a2SortedCards.elementAt(i));

				cCount = 1;
				rank = a2Rank( a2SortedCards.elementAt(i));

				for (int j = i + 1; j < count; j++) {
					card = a2SortedCards.elementAt(j);

					if (a2Rank( card ) == rank + 1) {
						res[cCount] = sortedCards.indexOf(a2SortedCards.elementAt(j));
						cCount++;
						rank = a2Rank( card );
					} else {
						if (a2Rank( card ) > rank + 1) {
							return res;
						}
					}
				}

				return res;
			}
		}

		return null;
	}

	private int[] findCardGroup(int type, Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();

		switch (type) {
		case 3: {
			// In sorted order four cards of a rank are adjacent, so equal ranks at i and i+3 prove
			// the block.
			for (int i = 0; i < count - 3; i++) {
				BO1Card card1 = sortedCards.elementAt(i);
				BO1Card card4 = sortedCards.elementAt(i + 3);
				if (card1.getRank() == card4.getRank()) {
					int[] res = { i, i + 1, i + 2, i + 3 };
					return res;
				}
			}
			
			break;
		}
		// Normal runs are tried first and the A-2 form only when none is found.
		case 4: {
			int[] res1 = null;
			res1 = findCardGroupCtn(sortedCards);

			if (res1 == null) {
				res1 = findCardGroupCtnA2(sortedCards);
			}

			return res1;
		}
		}

		return null;
	}

	// Sap xep lai sortedCards theo thu tu A-2 cho day noi A2.
	private void adjustSortedCards(int cardGroup, Vector<BO1Card> sortedCards) {
		if (cardGroup == -1) {
			return;
		}

		switch (cardGroup) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		case 3: {
			break;
		}
		case 4: {
			int[] res = findCardGroupCtn(sortedCards);

			if (res == null) {
				int count = sortedCards.size();

				for (int j = 0; j < count - 1; j++) {
					for (int k = j + 1; k < count; k++) {
						BO1Card card1 = sortedCards.elementAt(j);
						BO1Card card2 = sortedCards.elementAt(k);

						if (a2Rank( card1 ) > a2Rank( card2 )) {
							sortedCards.setElementAt(card2, j);
							sortedCards.setElementAt(card1, k);
						}
					}
				}
			}

			break;
		}
		}
	}

	/**
	 * An open table accepts any known group. Otherwise the play needs the same group and count
	 * with a strictly higher top rank, suit ignored, or must be four of a rank against a single
	 * rank-12 card. A play is then refused if every card left in hand would be rank 12; for
	 * example, holding 5,12,12 and playing 5.
	 */
	private boolean isValidTurn(int gr, Vector<BO1Card> sortedCards) {
		boolean ok = false;
		
		if (gr != -1) {
			int count;
			if (playingCardGroup == -1) {
				ok = true;
			} else {
				count = sortedCards.size();
				BO1Card maxCard = sortedCards.elementAt(count - 1);

				int pCount = playingCards.size();
				BO1Card playingMaxCard = playingCards.elementAt(pCount - 1);
				if (gr == playingCardGroup &&
						pCount == sortedCards.size() && maxCard.getRank() > playingMaxCard.getRank()) {
					ok = true;
				} else if ( playingCardGroup == 0 && playingMaxCard.getRank() == 12 && gr == 3 ) {
					ok = true;
				} else {
					ok = false;
				}
			}

			if (ok) {
				// Add condition for last turn with only 2 card.
				count = getMyCardList().size();
				boolean remainAll2 = true;

				// Playing the whole hand, or an empty hand, never counts as leaving only rank-12
				// cards.
				if (count == 0) {
					remainAll2 = false;
				} else if (sortedCards.size() == count) {
					remainAll2 = false;
				} else {
					for (int i = 0; i < count; i++) {
						BO1Card card = getMyCardList().elementAt(i);

						if (CardUtil.inCard(card, sortedCards) == -1
								&& card.getRank() != 12) {
							remainAll2 = false;
							break;
						}
					}
				}

				// found Card to be turn equals the card remains on the hand,
				// and not contain 2
				if (remainAll2) {
					ok = false;
				} else {
					ok = true;
				}
			}
		}

		return ok;
	}

	/**
	 * Returns a new vector holding the same card objects, in ascending a2Rank order.
	 */
	private Vector<BO1Card> sortA2Cards(Vector<BO1Card> cards) {
		int count = cards.size();
		Vector<BO1Card> res = new Vector<BO1Card>();

		for (int i = 0; i < count; i++) {
			BO1Card card1 = cards.elementAt(i);
			res.addElement(card1);
		}

		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				BO1Card card1 = res.elementAt(i);
				BO1Card card2 = res.elementAt(j);

				if (a2Rank(card1) > a2Rank(card2)) {
					res.setElementAt(card2, i);
					res.setElementAt(card1, j);
				}
			}
		}

		return res;
	}

	/**
	 * Changes the passed point by (-17,-23). Spacing starts at 25 for 35-wide cards and drops by 5
	 * until the total width is at most 199; 8 cards give 210, then 20 and 175. One point per
	 * playingCards entry is returned, each spacing further right.
	 */
	public Vector<CGPoint> getPlayingCardsPos(Vector<BO1Card> cardGroups,
			CGPoint pointDelta) {
		// Caculate center coordinate of the card group.
		pointDelta.y -= 23;
		pointDelta.x -= 17;

		Vector<CGPoint> result = new Vector<CGPoint>();
		float onBoardCardMargin = 25;

		float totalCardWidth = 35 + (cardGroups.size() - 1)
				* onBoardCardMargin;
		while (totalCardWidth > 199) {
			onBoardCardMargin -= 5;
			totalCardWidth = 35 + (cardGroups.size() - 1)
					* onBoardCardMargin;
		}

		float firstCardOffx = pointDelta.x - totalCardWidth / 2.f
				- onBoardCardMargin / 2 + (35 - onBoardCardMargin) / 2;
		float currCardOffX = firstCardOffx;

		for (int i = 0; i < playingCards.size(); i++) {
			currCardOffX += onBoardCardMargin;
			result.add( CGPoint.make( currCardOffX , pointDelta.y )) ;
		}

		return result;
	}

	public synchronized void removePlayedCards() {
		// Detaches every played card without cleanup.
		mPlayedCardLayer.removeAllChildren(false);
	}

	public void setPlayedCardLayerZOder(int zOrder) {
		mPlayedCardZOrder = zOrder;
	}

	/**
	 * The next getInstance call then builds a fresh board.
	 */
	public static void clearInstance() {
		mInstance = null;
	}

	@Override
	public void onExit() {
		// Clears player views, the table, the dealer and the menus before the base exit.
		cleanupAllPlayerView();
		removePlayedCards();
		
		cardDealer.clearUpCardDealer();
		invisibleMenu();
		super.onExit();
	}

	public void onClickCancelXamReport(Object sender) {
		cancelXamReport();
	}

	public void onClickXamReport(Object sender) {
		// The confirmation dialog is shown only during reporting.
		if (playingState == 1) {
			ContextB1.showCNotifyMessage(
					65,
					"Bạn có chắc muốn báo xâm?", this);
		}
	}

	@Override
	public void onClickReady(Object sender) {
		super.onClickReady(sender);

		// The table and every hand are cleared when the local player becomes ready.
		clearBoard();
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40,
				true);
	}

	public void onClickPlay(Object sender) {
		handleOnClickPlay();
	}

	public void onClickPassTurn(Object sender) {
		passTurn();
	}

	public void onClickArrange(Object sender) {
		// With nothing selected the call switches the arrange mode; with a selection it keeps the
		// mode and relays the hand, deselecting the cards.
		if (boardStatus == BOARD_STATUS_WAITING_XAM_REPORT) {
			if (CardUtil.getChoosenCards(playerList.get(0).getCardList()).isEmpty())
				arrangeCardAnimation(true);
			else
				arrangeCardAnimation(false);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean ret = false;
		// Touches are ignored during reporting.
		if (playingState != 1){
			isClick = true;
			mStartTouchPoint = CGPoint.make(event.getX(), event.getY());
			choosenCards = CardUtil.getChoosenCards(getMyCardList());
			
			// With cards selected, the code records whether the touch starts on one of them, which
			// makes it a candidate for drag-to-play.
			if (!choosenCards.isEmpty()){
				isFirtTouch = false;
				touchInCardArea = false;
				
				CGPoint touchPoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
				
				for(int i = 0; i < choosenCards.size(); i++)
					if (CGRect.containsPoint(choosenCards.get(i).getBoundingBox(), touchPoint)){
						touchInCardArea = true;
						break;
					}
			}else{
				isFirtTouch = true;
				playByTouch = false;
			}
			
			ret = super.ccTouchesBegan(event);
		}
		
		return ret;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean ret = false;
		if (playingState != 1){
			float accuracy = AppDelegate.convertDpToPixel(5, AppDelegate.getContext());
			
			CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
			// Horizontal movement over 5 dp counts as a drag; smaller moves keep isClick true.
			if (Math.abs(touchPoint.x - mStartTouchPoint.x) > accuracy){
				isClick = false;
				
				float angle = (float) (Math.atan(Math.abs(touchPoint.y - mStartTouchPoint.y)
						/ Math.abs(touchPoint.x - mStartTouchPoint.x))
						* 180f / 3.14f);
				if (!isPlayChecked){
					playByTouch = false;
					float playAnglePermit = 20;
					// The first drag that starts on a selected card at more than 20 degrees from
					// horizontal becomes play-by-touch; for example dx 10, dy 10 is 45 degrees.
					// The selected cards then follow the finger.
					if (!isFirtTouch && touchInCardArea && angle > playAnglePermit) {
						isPlayChecked = true;
						playByTouch = true;
						choosenCards = CardUtil.getChoosenCards(getMyCardList());
						
						CGPoint centerPos = GraphicUtil.convertToRealCoor(event.getX(), event.getY());					
						Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(choosenCards, centerPos);
						for (int i = 0; i < choosenCards.size(); i++)
							choosenCards.get(i).setPosition(posList.get(i));
					}
				}
				
				if (!playByTouch){
					if (isFirtTouch)
						CardUtil.moveAllTouchingCard(getMyCardList());
					else {
						// A drag that did not start on the selection resets the touch period on
						// every card before cards are moved.
						if (!touchInCardArea)
							for (int i = 0; i < getMyCardList().size(); i++)
								getMyCardList().get(i).forceResetTouchPriode();
						CardUtil.moveAllTouchingCard(getMyCardList());
					}
				} else {
					choosenCards = CardUtil.getChoosenCards(getMyCardList());
					
					CGPoint centerPos = GraphicUtil.convertToRealCoor(event.getX(), event.getY());					
					Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(choosenCards, centerPos);
					for (int i = 0; i < choosenCards.size(); i++)
						choosenCards.get(i).setPosition(posList.get(i));
				}
			}
			else {
				isClick = true;
			}
			
			ret = super.ccTouchesMoved(event);
		}
		
		return ret;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean ret = false;
		if (playingState != 1){
			// A touch play goes to onClickPlay only on the local player's turn, with the drag
			// begun on the selection and every chosen card still selected; otherwise the hand is
			// laid out again.
			if (playByTouch){
				if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0 
						&& boardStatus == BOARD_STATUS_WAITING_XAM_REPORT
						&& touchInCardArea) {
					
					Vector<BO1Card> choosenCards = CardUtil.getChoosenCards(getMyCardList());
					
					for(int i = 0; i < choosenCards.size(); i++)
						if (!choosenCards.get(i).isSelected()){
							arrangeCardAnimation(false);
							return ret;
						}
					
					onClickPlay(null);
				} else
					arrangeCardAnimation(false);
			}else {
				if (isClick)
					CardUtil.moveAllTouchingCard(getMyCardList());
			}
			
			// isPlayChecked is cleared only when the touch began in the card area.
			if (touchInCardArea)
				isPlayChecked = false;
			
			ret = super.ccTouchesEnded(event);
		}
		
		return ret;
	}
	
    protected void getParsePlayingCards(byte[] data) {
		// Bytes 5-8 form a big-endian owner id, so bytes 0,0,1,2 give 258. Byte 9 is the group
		// code.
		playingCardGroupOwner = (data[5] << 24) | ((data[6] & 0xff) << 16) | ((data[7] & 0xff) << 8) | (data[8] & 0xff);
    	playingCardGroup = data[9];
    	
		// Card values are read from the boardData field from index 10 on, so data is expected to
		// be boardData.
		for(int i = 10; i < boardData.length; i++) {
			playingCards.addElement(new BO1Card(boardData[i]));
		}
	}
	
	/**
	 * Local player data bytes are card values. They are arranged with runs and saved, except when
	 * there is exactly one value.
	 */
	private void parseMyCard() {
		BO1XamPlayer player = (BO1XamPlayer)getMyseft();
		int[] values = new int[player.data.length];
		
		Vector<BO1Card> beforeArrangeCards = new Vector<BO1Card>();
		for ( int i = 0 ; i < player.data.length ; i++) {
			int value = player.data[i];
			beforeArrangeCards.add( new BO1Card(value) );
		}
		
		arrangeCards( beforeArrangeCards , true);
		
		for ( int i = 0 ; i < beforeArrangeCards.size() ; i++) {
			values[i] = beforeArrangeCards.get(i).getValue();
		}
		
		if ( values.length != 1 ) {
			player.saveCardValues( values );
		}
	}
	
	/**
	 * Every seat except index 0, the local player, gets ten placeholder cards of value 100.
	 */
	private void createVitualCardForRemainPlayer() {
		for ( int i = 0 ; i < playerList.size() ; i++) {
			if ( i != 0 ) {
				BO1XamPlayer player = (BO1XamPlayer) playerList.get(i);
				int[] _values = new int[10];
				for ( int j = 0 ; j < 10 ; j++) {
					_values[j] = 100;
				}
				player.saveCardValues(_values);
			}
		}
	}
	
	/**
	 * Every seat, the local one included, gets ten placeholder cards; this is used for spectators
	 * and for rejoining a running hand.
	 */
	private void createVitualCardForAllPlayer() {
		for ( int i = 0 ; i < playerList.size() ; i++) {
			BO1XamPlayer player = (BO1XamPlayer) playerList.get(i);
			int[] values = new int[10];
			for ( int j = 0 ; j < 10 ;j++ ) {
				values[j] = 100;
			}
			
			player.saveCardValues(values);
		}
	}
	
	/**
	 * Each card value is cast to a byte, in list order.
	 */
	public static byte[] getBytesFromCards( Vector<BO1Card> cards ) {
		int count = cards.size() ;
		byte[] res = new byte[ count ];

		for ( int i = 0 ; i < count ; i++) {
			BO1Card card = cards.get( i );
			res[i] = (byte) (card.getValue());
		}

		return res;
	}
	
	private void forceDeallAllCard() {
		// Acts only when a deal was started and not finished, pointing the dealer at the current
		// players and positions before forcing it to finish.
		if ( !cardDealer.isDealFinish() && cardDealer.isMustDeal() ) {
			Vector<BO1BasePlayer> newPlayerList = getPlayerListEndgame();
			cardDealer.resetPlayerList(newPlayerList);
			
			cardDealer.resetToPosition( CardUtil.getBeginGameXamDealPos(newPlayerList));
			cardDealer.forceDealAllCard(true , 10);
		}
	}
	
	/**
	 * Showing the label hides every other taskbar item first; hiding it touches only the label.
	 */
	private void setWaitXamReportStateVisible(boolean visible) {
		if ( visible )
			invisibleAllTaskbar();
		
		waitReportXamState.setVisible(visible);
	}

	/**
	 * Also hides the base class's waitLable, along with the report items.
	 */
	@Override
	protected void invisibleAllTaskbar() {
		invisibleMenu();
		waitLable.setVisible(false);
		waitReportXamState.setVisible(false);
		cancelXamItem.setVisible(false);
		reportXamItem.setVisible(false);
	}

	public void setXamReportMenuVisible(boolean visible) {
		if ( visible )
			invisibleAllTaskbar();
		
		cancelXamItem.setVisible(visible);
		reportXamItem.setVisible(visible);
	}

	/**
	 * arrangeItem is made visible whatever value is passed.
	 */
	private void setPlayMenuVisible(boolean visible) {
		if ( visible ) {
			invisibleAllTaskbar();
		}
		
		playItem.setVisible(visible);
		passTurnItem.setVisible(visible);
		arrangeItem.setVisible(true);
	}
	
	/**
	 * Places the button near the top-left; the label goes 11 below it and the hint to its right,
	 * at the button width times hdPosition plus 2.
	 */
	@Override
	public void setTimeTreasurePosition() {
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(3, ContextB1.getHeight() - 57));

		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x, timeTreasureBt.getPosition().y - 11));

		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(
				timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width * ContextB1.hdPosition + 2,
				timeTreasureBt.getPosition().y
				));
	}

	@Override
	public void backToPreviousScreen() {
		// Leaving is blocked while a deal is in progress.
		if ( !cardDealer.isMustDeal() || cardDealer.isDealFinish() ) {
			super.backToPreviousScreen();
		}
	}
	
	@Override
	public int getBoardGameId() {
		return 20;
	}
}
