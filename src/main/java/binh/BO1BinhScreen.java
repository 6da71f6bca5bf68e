/*
 * Runs one table of a 13-card game in which each player arranges a hand into a 3-card group and
 * two 5-card groups. At round start it deals 13 cards per playing player. The local player swaps
 * cards by tapping two of them, and the arrangement is checked as they go. Once finished, the card
 * values are passed to ContextB1.gameCmd.sendTurnPos. At game end a timer reveals one group per
 * step from each player's data array, then shows flags and balance changes. The steps share
 * sochiCount, isDone, the two selected cards and the message-throttling fields, and one instance
 * is kept statically.
 */
package binh;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1GSound;
import game_base.Timer;

import java.util.Vector;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CButton;

import utils.CardUtil;
import utils.SpriteUtil;

public class BO1BinhScreen extends BO1BaseBoard {

	/**
	 * Created on the first getInstance call and dropped by clearInstance, so the next getInstance
	 * builds a fresh screen.
	 */
	private static BO1BinhScreen screen;

	/**
	 * Counts the players with boardStatus 2 at onStartPlay; onOpponentTurnPos compares the number
	 * of finished players against it.
	 */
	private int maxPlayingPlayer = 0;// luu so nguoi tham gia choi
	/**
	 * Last text shown by checkAndShowGroupType; with lastShowMsgTime it lets the same text repeat
	 * only after the 4-second window of isTimeExpried.
	 */
	private String lastMsg = "";
	private long lastShowMsgTime = 0;
	/**
	 * Set by the Next button so the next onShowWinTick reschedules itself at a 3-second interval
	 * instead of 5.
	 */
	private boolean isShowWinTickRestart = false;
	// Item
	CCMenuItemLabel checkItem, nextItem, doneItem;

	protected BO1CardDealer cardDealer;
	/**
	 * Blocks card swapping and a second Done confirmation once true; onResetBoard clears it.
	 */
	private boolean isDone = false;// khi nguoi choi an Done-> hoan thanh xep bai
									// -> cap nhat lai state cua User trong
									// player |0:chua xep 1:xep xong|
	private BO1BinhLogic binhLogic = BO1BinhLogic.getInstance();
	/**
	 * Parent of the local player's card nodes; the touch handlers reorder its children by z-order,
	 * and cleanup and onExit empty it.
	 */
	public CCLayer cardLayer = CCLayer.node();
	/**
	 * First card tapped; it is held until a second card is tapped, then both swap places in
	 * ccTouchesEnded.
	 */
	BO1Card card_reoder_1; // the truoc
	BO1Card card_reoder_2; // the sau
	CButton chatItem;

	/**
	 * Index of the group being revealed (0, 1, 2) and the offset into each player's data; -1 means
	 * no reveal is running, which makes pending ticks stop the schedule.
	 */
	private int sochiCount;
	/**
	 * Read from data[14] of the first player: -1 means the local hand is sorted for arranging, and
	 * a value above 0 selects a text from getMauBinhString.
	 */
	private int mauBinhType;

	/**
	 * Worked value of the y set in the constructor: 160 + 0.3 * 47 / 2 + 1 + 9 = 177.05, so cards
	 * are dealt from (240, 177.05).
	 */
	private CGPoint dealerPos;

	// Clock
	private CCLabelAtlas commonClock;

	// must constructor
	public BO1BinhScreen() {
		// Builds the layers in order: card layer at z 5, the hidden dealer, the menu, then the
		// clock starting at "0"; boardGame 11 matches getBoardGameId.
		super();
		addChild(cardLayer, 5);
		dealerPos = CGPoint.make(
				240,
				160 + Math.abs(0.3f) * 47 / 2 + 1 + 9);
		looseWhenTimeOut = false;
		boardGame = 11;
		renderCardDealer();
		renderPlayMenu();
		commonClock = renderClock(439f, 14f, "0");
	}

	/**
	 * Builds a char-map label from two decoded resource strings, with 9x15 cells and '/' as the
	 * first character, scales it 1.3, centres it at (x, y) and adds it to this screen.
	 */
	public CCLabelAtlas renderClock(float x, float y, String intiS) {
		CCLabelAtlas cl = CCLabelAtlas.label(
				EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="),
				EncryptManager.getInstance().decode("ElNfVUtCbR9FWlJdQxwBXlA="), 9,
				15, '/');
		cl.setScale(1.3f);
		cl.setAnchorPoint(0.5f, 0.5f);
		cl.setPosition(x, y);
		cl.setString(intiS);
		addChild(cl);
		return cl;
	}

	/**
	 * Truncates the remaining time, so 12.7 shows "12".
	 */
	public void onTimerTick(float remain) {
		commonClock.setString(String.valueOf((int) remain));
	}
	/**
	 * Check sits at x 201, while Next and Done share x 350, so other methods keep at most one of
	 * those two visible. Selector names are decoded at runtime.
	 */
	public void renderPlayMenu() {

		checkItem = SpriteUtil.createMenuItemLable("Kiểm tra",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ContextB1.fontSize, this,
				EncryptManager.getInstance().decode("Hl50XFFSWTJYUlNT"), 201, 14);
		nextItem = SpriteUtil.createMenuItemLable("Tiếp tục",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ContextB1.fontSize, this,
				EncryptManager.getInstance().decode("Hl50XFFSWT9VT0Q="), 350, 14);
		doneItem = SpriteUtil.createMenuItemLable("Xong",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ContextB1.fontSize, this,
				EncryptManager.getInstance().decode("Hl50XFFSWTVfWVU="), 350, 14);

		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"),
				1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));
		menu = CCMenu.menu(checkItem, nextItem, doneItem);
		menu.setPosition(CGPoint.make(0, 0));

		// The menu starts hidden; onDealFinish shows the task bar once cards are on the table.
		invisibleMenu();
		addChild(chatItem);
		// Chat stays hidden until onBoardInfo or onCreateBoard decides whether the local user is a
		// viewer.
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);

	}

	/**
	 * Only a seated player who is not waiting for the next round can check; viewers and waiting
	 * users are ignored.
	 */
	public void onClickCheck(Object sender) {
		if (!isViewing()) {
			if (!isIamWaitingForPlaying())
				checkAndShowGroupType();
		}
	}

	public void onClickNext(Object sender) {
		if (!isViewing()) {
			if (!isIamWaitingForPlaying()) {
				// Makes onShowWinTick restart its schedule at 3 seconds, then reveals the next
				// group at once.
				isShowWinTickRestart = true;
				continueSoChi();
			}
		}
	}

	public void onClickDone(Object sender) {
		if (!isViewing()) {
			if (!isIamWaitingForPlaying()) {
				if (!isDone) {
					// Only asks for confirmation through notify dialog id 41; isDone stays false
					// until completeArrange or the timeout path sets it.
					ContextB1.showCNotifyMessage(41, "Bạn có chắc đã xếp bài xong?", this);
				}
			}
		}
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	@Override
	public void onResetBoard() {
		// Clears the swap selection and throttling, and sets sochiCount and mauBinhType to -1, so
		// no reveal continues and no special hand is assumed.
		super.resetBoardS();
		card_reoder_1 = null;
		card_reoder_2 = null;
		lastShowMsgTime = 0;
		isShowWinTickRestart = false;
		isDone = false;
		sochiCount = -1;
		mauBinhType = -1;
	}

	/**
	 * Lazily creates the single screen on the first call; later calls return the same object until
	 * clearInstance.
	 */
	public static BO1BinhScreen getInstance() {
		if (screen == null) {
			screen = new BO1BinhScreen();
		}
		return screen;
	}

	public static void clearInstance() {
		screen = null;
	}

	@Override
	public BO1BasePlayer initPlayer(final int userid, final String username, final byte sex,
			final byte level, final int balance, final int avatarId, final byte position,
			final boolean isHost) {
		return new BO1BinhPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	/**
	 * If a required deal started but has not finished, it is completed at once to the current
	 * players' positions, so code that reads the hands afterwards sees all cards placed.
	 */
	private void handleForceDeal() {
		if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
			Vector<BO1BasePlayer> playingPlayers = getPlayingPlayer();
			Vector<CGPoint> resetPos = getBeginDealPosForBinhPlayer(playingPlayers);
			cardDealer.resetPlayerList(playingPlayers);
			cardDealer.resetToPosition(resetPos);
			cardDealer.forceDealAllCard(true);

		}
	}

	/**
	 * Finishes any deal in progress, hides the clock, and starts the reveal with sochiCount 0.
	 * With two or more playing players, a tick is scheduled every 5 seconds and group 0 is shown
	 * now. Otherwise sochiCount becomes 3, so continueSoChi increments it to 4 and goes straight
	 * to final results.
	 */
	@Override
	public void onEndGame() {

		handleForceDeal();

		commonClock.setVisible(false);
		changeWaitingState(false);
		showTime = false;
		sochiCount = 0;
		gameStateString = "Chi đầu";
		if (!isViewing()) {
			if (!isIamWaitingForPlaying()) {
				invisibleAllTaskbar();
				nextItem.setVisible(true);
			}
		}

		if (currentPlayingPlayerCount() > 1) {
			this.schedule(
					EncryptManager.getInstance().decode("Hl5kWFdGZRheY1lbWg=="),
					5f);
			showWinOrderChi();
		} else {
			sochiCount = 3;
			continueSoChi();
		}
		// Queues a delayed callback with id 13 and a decoded selector. The game timer is stopped
		// afterwards so it cannot fire a timeout during the reveal.
		makeDelayCallback(13, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
		Timer.getInstance().stop();
	}

	/**
	 * Runs on each reveal tick. After a Next press it reschedules at 3 seconds. When group 2 is
	 * shown, it stops the action tagged 10422853 on this node and queues the delayed callback with
	 * id 3. It then advances unless the sequence already ended at -1.
	 */
	public void onShowWinTick(float time) {
		if (isShowWinTickRestart) {
			unscheduleAllSelectors();
			schedule(EncryptManager.getInstance().decode("Hl5kWFdGZRheY1lbWg=="),
					3f);
		}
		if (sochiCount == 2) {
			CCAction currentAction = CCActionManager.sharedManager().getAction(
					10422853, this);
			if (currentAction != null)
				currentAction.stop();
			makeDelayCallback(3, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
		}
		if (sochiCount == -1) {
			unscheduleAllSelectors();
		} else {
			isShowWinTickRestart = false;
			continueSoChi();
		}
	}

	@Override
	public void onOpponentExitBoard(int pid, int playerNewOwnBoard, byte[] pData) {
		// With fewer than two players left, the reveal ticks stop before the base class removes
		// the player.
		if (currentPlayingPlayerCount() < 2)
			unscheduleAllSelectors();
		super.onOpponentExitBoard(pid, playerNewOwnBoard, pData);
	}

	/**
	 * Counts players whose boardStatus is 2, the same test getPlayingPlayers uses.
	 */
	private int currentPlayingPlayerCount() {
		int count = 0;
		for (int i = 0; i < playerList.size(); i++) {
			if (playerList.get(i).boardStatus == 2)
				count++;
		}
		return count;
	}

	@Override
	public void addHostPlayerToList() {
		// Adds the local user at position 1 with the host flag true; getBeginDealPosForBinhPlayer
		// gives this seat the three-row layout.
		BO1BinhPlayer bp = new BO1BinhPlayer(ContextB1.user.userid, ContextB1.user.username,
				ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance,
				ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(bp);
		bp.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);

	}

	/**
	 * For each player with data, data[sochiCount] is the result (1 shows "Thắng", 0 "Thua",
	 * anything else "Hòa"). data[sochiCount + 3] is the group type, where -1 shows "Binh lũng".
	 * For example, sochiCount 1 reads data[1] and data[4].
	 */
	private void showWinOrderChi() {

		if (sochiCount == -1) {
			unscheduleAllSelectors();
		} else {
			int count = playerList.size();
			BO1GSound.playSound(10);

			for (int i = 0; i < count; i++) {

				BO1BinhPlayer bp = (BO1BinhPlayer) playerList.elementAt(i);
				if (bp.data != null && bp.data.length > 0) {

					bp.messageBox.clearAll();
					int winOrder = bp.data[sochiCount];
					int chiType = bp.data[sochiCount + 3];
					String msg = "";
					if (chiType == -1)
						msg = "Binh lũng";
					else
						msg = showTypeCards(chiType);
					msg += "\n";
					if (winOrder == 1) {
						msg += "Thắng";
					} else if (winOrder == 0) {
						msg += "Thua";
					} else {
						msg += "Hòa";
					}
					addBoardMessage(playerList.elementAt(i), msg);
					Vector<BO1Card> cards = new Vector<BO1Card>();
					// The check covers normal types and -1; values 100 and above take the else
					// branch, which opens all cards at once with openChi(-1) on group 0 only.
					if (chiType < 100) // : se co truong hop chiType ==-1
					{
						if (sochiCount == 0) {// tra bai chi dau
							int offData = 6;
							int lenData = 13;
							// The 13 revealed card values sit at data[6] through data[18]; they
							// are saved and laid out once, on the first group.
							cards = BO1Card.getCards(bp.data, offData, lenData);
							int[] values = new int[cards.size()];
							for (int j = 0; j < cards.size(); j++) {
								values[j] = cards.get(j).getValue();
							}
							bp.saveCardValues(values);
							bp.moveCardListOnDone();
						}
						bp.openChi(sochiCount);
					} else {
						if (sochiCount == 0) { // open all card displayed on
												// table
							bp.moveCardListOnDone();
							cards = BO1Card.getCards(bp.data, 6, 13);
							int[] values = new int[cards.size()];
							for (int j = 0; j < cards.size(); j++) {
								values[j] = cards.get(j).getValue();
							}
							bp.saveCardValues(values);
							bp.openChi(-1);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the prefix "Mậu binh" plus a newline and one of ten names for ids 1 to 10; any other
	 * id returns only the prefix.
	 */
	private String getMauBinhString(int idMauBinh) {
		String msg = "Mậu binh\n";
		switch (idMauBinh) {
		case 1:
			msg += "13 đỏ";
			break;
		case 2:
			msg += "13 đen";
			break;
		case 3:
			msg += "12 đỏ, 1 đen";
			break;
		case 4:
			msg += "12 đen, 1 đỏ";
			break;
		case 5:
			msg += "6 đôi";
			break;
		case 6:
			msg += "3 sảnh";
			break;
		case 7:
			msg += "3 thùng";
			break;
		case 8:
			msg += "Thùng phá sảnh";
			break;
		case 9:
			msg += "Tứ quý";
			break;
		case 10:
			msg += "5 đôi thông";
			break;
		}
		return msg;
	}

	/**
	 * Moves to the next group; groups 0 to 2 are revealed. Past 2, it sets sochiCount to -1, stops
	 * all schedules and shows per-player summaries before handing off to the base end-game logic.
	 */
	private void continueSoChi() {
		sochiCount++;
		if (sochiCount <= 2) {
			showWinOrderChi();
		}

		if (sochiCount > 2) {
			sochiCount = -1;
			this.unscheduleAllSelectors();
			invisibleAllTaskbar();
			int count = playerList.size();
			for (int i = 0; i < count; i++) {
				BO1BinhPlayer currentPlayer = (BO1BinhPlayer) playerList.elementAt(i);
				if (currentPlayer.data != null && currentPlayer.data.length > 0) {
					// Bi Sap
					if (currentPlayer.data.length >= 22) {
						// Flags are read only when data holds at least 22 bytes; data[21] takes
						// precedence, otherwise data[19] and data[20] may both add a message.
						int lamSap = currentPlayer.data[19];
						int biSap = currentPlayer.data[20];
						int lamSapCaLang = currentPlayer.data[21];
						if (lamSapCaLang > 0) {
							addBoardMessage(currentPlayer, "Làm sập cả làng");
						} else {
							if (lamSap > 0) {
								addBoardMessage(currentPlayer, "Làm sập");
							}
							if (biSap > 0) {
								addBoardMessage(currentPlayer, "Sập hầm");
							}
						}
					}
					showWinOrderMessage(currentPlayer);
					// Builds the signed text: 50 gives "+50$", -30 gives "-30$" and 0 gives "+0$".
					addBoardMessage(currentPlayer, currentPlayer.dBalance >= 0 ? "+"
							+ currentPlayer.dBalance + "$" : +currentPlayer.dBalance + "$");
					currentPlayer.clearnupAllCardOppacity();
				}
			}
			super.onEndGame();
		}
	}

	/**
	 * Acts only for a non-viewer who is not waiting while boardStatus is 1. The current list order
	 * is the arrangement: indexes 0-2, 3-7 and 8-12 form the three groups, matching
	 * checkAndShowGroupType.
	 */
	public void completeArrange() {
		if (viewedPlayerId == -1 && !isWaiting && boardStatus == 1) {
			isDone = true;
			doneItem.setVisible(false);
			Vector<BO1Card> cards = getMyCardList();
			int count = cards.size();
			byte[] turns = new byte[count];
			for (int i = 0; i < count; i++) {
				BO1Card card = cards.elementAt(i);
				card.mStatus = 0;
				turns[i] = (byte) card.getValue();
			}
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(1, turns, 1);
		}
	}

	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] pData, int turnCount) {
		if (pData != null) {
			handleForceDeal();
			this.turnCount = turnCount;
			if (st == 1) {
				BO1BasePlayer currentPlayer = getPlayerById(playerId);
				currentPlayer.data[0] = (byte) 1;
				((BO1BinhPlayer) currentPlayer).moveCardListOnDone();
				BO1GSound.playSound(2);
				int count = 0;
				for (int j = 0; j < playerList.size(); j++) {
					// Players whose data is empty are skipped, so they never count toward the
					// finished total.
					if (playerList.get(j).data.length > 0) {
						if (playerList.get(j).data[0] == 1)
							count++;
					}
				}
				if (count == maxPlayingPlayer) {
					isDone = true;
					commonClock.setString("0");
					Timer.getInstance().stop();
					if (!isViewing()) {
						if (!isIamWaitingForPlaying()) {
							invisibleAllTaskbar();
							nextItem.setVisible(true);
						}
					}
				}

			}

		}

	}

	@Override
	public void onBoardInfo() {
		if (isViewing() || isIamWaitingForPlaying()) {
			invisibleAllTaskbar();
			if (boardStatus == 1) {
				Vector<BO1BasePlayer> players = getPlayingPlayers();
				for (int i = 0; i < players.size(); i++) {
					BO1BinhPlayer p = (BO1BinhPlayer) players.get(i);
					p.renderInitCardList(getInitPosList(p));
					if (p.data[0] == (byte) 1) {
						p.moveCardListOnDone();
					}
				}
			}
		}
		if (viewedPlayerId != -1) {
			chatItem.setVisible(false);
		} else
			chatItem.setVisible(true);
		super.onBoardInfo();

		if (boardStatus == 1) {
			commonClock.setVisible(true);
			commonClock.setString("90");
			showTimeLineFor(playerList.firstElement().userid);
		} else {
			commonClock.setVisible(false);
		}
	}

	@Override
	protected void invisibleAllTaskbar() // all
	{
		nextItem.setVisible(false);
		waitLable.setVisible(false);
		checkItem.setVisible(false);
		doneItem.setVisible(false);
	}
	protected void visibleAllTaskbar() // all
	{
		nextItem.setVisible(true);
		checkItem.setVisible(true);
		doneItem.setVisible(true);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		commonClock.setVisible(true);
		cleanupBoardOnStartPlay();
		this.unscheduleAllSelectors();
		invisibleAllTaskbar();
		maxPlayingPlayer = 0;
		int i;
		for (i = 0; i < playerList.size(); i++) {
			if (playerList.get(i).boardStatus == 2) {
				maxPlayingPlayer++;
			}
		}
		currentPlayerIndex = -1;

		// Chi xem khong can xep bai nua

		if (viewedPlayerId == -1) {
			mauBinhType = playerList.elementAt(0).data[14];

			if (mauBinhType == -1) {

				// With no special hand, the first 13 card values are sorted through binhLogic
				// before being saved, so the hand starts in sorted order for arranging.
				Vector<Integer> cardValues = getMyseft().getCardValues();

				// Init card unarranged in Binh palyer
				Vector<BO1Card> beforeArrangeCards = new Vector<BO1Card>();
				for (i = 0; i < 13; i++) {

					beforeArrangeCards.add(new BO1Card(cardValues.get(i)));
				}

				// sort cards before arrange.
				binhLogic.sortCards(beforeArrangeCards);
				int[] values = new int[13];
				for (i = 0; i < beforeArrangeCards.size(); i++) {
					values[i] = beforeArrangeCards.get(i).getValue();
				}

				if (values.length != 1)
					((BO1BinhPlayer) getMyseft()).saveCardValues(values);

			}
		}
		if (mauBinhType > 0) {
			addBoardMessage(playerList.elementAt(0), getMauBinhString(mauBinhType));
		}
		gameStateString = "Xếp bài";
		handleDealCardAtBeginRound();
	}

	/**
	 * During play, a non-viewer's own cards come from data, and the other seats get 13 placeholder
	 * values of 100. A viewer, or a non-playing state with boardStatus 1, gets placeholders for
	 * every player with boardStatus 2.
	 */
	@Override
	public void onParseData(boolean isPlaying) {
		super.parseDataS();
		if (boardStatus == 1) {
			currentPlayerIndex = -1;
			gameStateString = "Xếp bài";
		}
		if (isPlaying) {
			if (viewedPlayerId == -1) {
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				createVitualCardForAllPlayer();
			}
		} else if (boardStatus == 1) {
			createVitualCardForAllPlayer();
		}
	}

	/**
	 * Copies data[1] through data[13] into values[0..12]; it needs more than 14 bytes of data,
	 * otherwise nothing is saved.
	 */
	private void parseMyCard() {
		BO1BinhPlayer myself = (BO1BinhPlayer) getMyseft();

		if (myself != null && myself.data.length > 14) {
			int[] values = new int[13];
			for (int i = 1; i < 14; i++) {
				values[i - 1] = myself.data[i];
			}
			if (values.length != 1)
				myself.saveCardValues(values);
		}
	}

	/**
	 * Create back cards for remain players board
	 */
	private void createVitualCardForRemainPlayer() {

		// Skips index 0 and gives every other player, whatever their boardStatus, 13 values of
		// 100.
		for (int i = 0; i < playerList.size(); i++) {
			if (i != 0) {
				BO1BinhPlayer rp = (BO1BinhPlayer) playerList.get(i);
				int[] _vl = new int[13];
				for (int m = 0; m < _vl.length; m++) {
					_vl[m] = 100;
				}
				rp.saveCardValues(_vl);
			}
		}

	}

	/**
	 * Unlike the remain-player variant, it covers index 0 too but only players with boardStatus 2.
	 */
	private void createVitualCardForAllPlayer() {

		for (int i = 0; i < playerList.size(); i++) {
			BO1BinhPlayer rp = (BO1BinhPlayer) playerList.get(i);
			if (rp.boardStatus == 2) {
				int[] _vl = new int[13];
				for (int m = 0; m < _vl.length; m++) {
					_vl[m] = 100;
				}
				rp.saveCardValues(_vl);
			}
		}

	}

	/**
	 * Types 3 and 7 share one label. Values above 100 map through getMauBinhString, so 105 gives
	 * the prefix plus "6 đôi". Exactly 100 and other unknown values return "".
	 */
	private String showTypeCards(int type) {
		String msg = "";
		switch (type) {
		case 0:
			msg = "Rác";
			break;
		case 1:
			msg = "Dách";
			break;
		case 2:
			msg = "Thú";
			break;
		case 3:
		case 7:
			msg = "Xám chi";
			break;
		case 4:
			msg = "Sảnh";
			break;
		case 5:
			msg = "Thùng";
			break;
		case 6:
			msg = "Cù lũ";
			break;
		default:
			if (type > 100)
				msg = getMauBinhString(type - 100);
			break;
		}
		return msg;
	}

	/**
	 * Deals 13 cards per playing player with a time argument of 0.3 per player; for example, 4
	 * players give 52 cards and 1.2. onDealFinish is attached as the finish listener through a
	 * decoded selector.
	 */
	public void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		cardDealer.setMustDeal(true);
		Vector<BO1BasePlayer> playingPlayers = getPlayingPlayers();
		int maxCard = playingPlayers.size() * 13;
		int maxDealCard = playingPlayers.size() * 13;
		cardDealer.init(playingPlayers, maxCard, dealerPos);

		cardDealer.setScaleAllCard(0.7f);
		cardDealer.setOnDealFinishListener(this,
				EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));
		cardDealer.deal(playingPlayers, 0, maxDealCard, playingPlayers.size() * 0.3f,
				getBeginDealPosForBinhPlayer(playingPlayers), true);
	}

	/**
	 * Appends v2's points to src in order; v2 is left unchanged.
	 */
	public static void addVector(Vector<CGPoint> src, Vector<CGPoint> v2) {
		for (int i = 0; i < v2.size(); i++) {
			src.add(v2.get(i));
		}
	}

	/**
	 * The local player at position 1 gets three centred rows of 3, 5 and 5 cards at y 105, 75 and
	 * 35, matching the group split. Others use getInitPosList. The lists are then interleaved, so
	 * with players A and B the result is A0, B0, A1, B1, and so on, one card per player each
	 * round.
	 */
	public Vector<CGPoint> getBeginDealPosForBinhPlayer(Vector<BO1BasePlayer> playerList) {
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer p = playerList.get(i);
			Vector<CGPoint> playerPos = new Vector<CGPoint>();
			CGPoint alignPos = CGPoint.make(240, 105);

			CGSize cardSize = CGSize.make(35f, 47f);
			if (p.position == 1 && p.userid == ContextB1.user.userid) {
				Vector<CGPoint> pos = new Vector<CGPoint>();
				pos = CardUtil.getPosListAlignCenter(cardSize, 3, alignPos, true,
						35f);
				addVector(playerPos, pos);

				alignPos.y = 75f;
				pos = CardUtil.getPosListAlignCenter(cardSize, 5, alignPos, true,
						35f);
				addVector(playerPos, pos);

				alignPos.y = 35f;
				pos = CardUtil.getPosListAlignCenter(cardSize, 5, alignPos, true,
						35f);
				addVector(playerPos, pos);
			} else
				playerPos = getInitPosList(p);
			vToPos.add(playerPos);
		}
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		for (int i = 0; i < 13; i++) {
			for (int k = 0; k < vToPos.size(); k++) {
				// Lists shorter than 13 simply contribute fewer points instead of failing.
				if (vToPos.get(k).size() > i)
					toPos.add(vToPos.get(k).get(i));

			}
		}
		return toPos;
	}

	/**
	 * Returns 13 positions near the avatar. Seat 1 uses a row at y 25 and seat 3 a row at the
	 * avatar, both spaced by 2 * 35 / 3 ≈ 23.3. Seat 2 uses x 480 - 35 = 445 and every other seat
	 * x 0, both spaced by 47 / 3 ≈ 15.7 with the flag false.
	 */
	public Vector<CGPoint> getInitPosList(BO1BasePlayer player) {
		Vector<CGPoint> aList = new Vector<CGPoint>();
		CGPoint avatarPos = CGPoint.make(240, 100);
		CGSize cardsize = CGSize.make(35f, 47f);
		avatarPos = player.getAvatarPos();
		float top = 47f;
		float left = 35f;
		CGSize cardSize = CGSize.make(left, top);
		float wRatio = 2 * left / 3;
		float hRatio = top / 3;
		if (player.position == 1) {
			CGPoint alignPos = CGPoint.make(avatarPos.x, 25);
			aList = CardUtil.getPosListAlignCenter(cardSize, 13, alignPos, true, wRatio);
		} else if (player.position == 3) {
			CGPoint alignPos = CGPoint.make(avatarPos.x, avatarPos.y);
			aList = CardUtil.getPosListAlignCenter(cardSize, 13, alignPos, true, wRatio);
		} else if (player.position == 2) {
			CGPoint alignPos = CGPoint.make(480 - cardsize.width, avatarPos.y);
			aList = CardUtil.getPosListAlignCenter(cardSize, 13, alignPos, false, hRatio);
		} else {
			CGPoint alignPos = CGPoint.make(0, avatarPos.y);
			aList = CardUtil.getPosListAlignCenter(cardSize, 13, alignPos, false, hRatio);
		}
		return aList;
	}

	/**
	 * Shows Check and Done once cards are placed but keeps Next hidden, since it is used only
	 * after everyone finishes.
	 */
	public void onDealFinish(Object sender) {
		showTimeLineFor(playerList.firstElement().userid);
		cardDealer.setVisible(false);
		if (!isViewing()) {
			if (!isIamWaitingForPlaying()) {
				visibleAllTaskbar();
				nextItem.setVisible(false);
			}
		}
	}

	@Override
	public void doWhenTimeOut() {
		isDone = true;
		invisibleAllTaskbar();
		if (!isViewing()) {
			if (!isIamWaitingForPlaying()) {
				checkItem.setVisible(true);
				completeArrange();
			}
		}

	}

	@Override
	public Vector<BO1BasePlayer> getPlayingPlayers() {
		Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.get(i);
			if (player.boardStatus == 2) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * The dealer starts hidden; handleDealCardAtBeginRound shows it and onDealFinish hides it
	 * again.
	 */
	private void renderCardDealer() {
		cardDealer = new BO1CardDealer();
		addChild(cardDealer, 5);
		cardDealer.setVisible(false);
	}

	@Override
	synchronized public void onExit() {
		// Card nodes are removed before the base exit runs.
		cardLayer.removeAllChildren(true);
		super.onExit();
	}

	/*
	 * implements reoder cards
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The first tap on the local cards sets and highlights card_reoder_1. Later taps replace
		// card_reoder_2. Returning false leaves the event to other handlers.
		if (viewedPlayerId == -1 && !isIamWaitingForPlaying()) {
			if (!isDone) {
				if (boardStatus == 1) {
					Vector<BO1Card> cards = CardUtil.getTouchingCards(getMyCardList());
					if (card_reoder_1 == null) {
						if (cards.size() != 0) {
							card_reoder_1 = BO1Card.cardForTouch(event, cards);
							card_reoder_1.addOverLayerOpacity();
						}
					} else {
						if (cards.size() != 0) {
							card_reoder_2 = BO1Card.cardForTouch(event, cards);
							card_reoder_2.addOverLayerOpacity();
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	synchronized public boolean ccTouchesEnded(MotionEvent event) {

		if (viewedPlayerId == -1 && !isIamWaitingForPlaying()) {
			if (!isDone && boardStatus == 1) {
				if (card_reoder_1 != null && card_reoder_2 != null) {
					// The second card's position is captured before either card moves, so the
					// first card can be sent there afterwards.
					CGPoint tempPos = card_reoder_2.getPositionRef();
					int zOrderTemp = card_reoder_2.getZOrder();
					cardLayer.reorderChild(card_reoder_2, card_reoder_1.getZOrder());
					cardLayer.reorderChild(card_reoder_1, zOrderTemp);

					changeElementPos(getMyCardList(), card_reoder_1, card_reoder_2);
					BO1GSound.playSound(7);
					zOrderTemp = 0;
					for (int i = 0; i < getMyCardList().size(); i++) {
						BO1Card card = getMyCardList().get(i);
						card.removeOverLayerOpacity();
						cardLayer.reorderChild(card, zOrderTemp);
						zOrderTemp++;

					}
					card_reoder_2.moveToPos(card_reoder_1.getPositionRef());
					card_reoder_1.moveToPos(tempPos);
					card_reoder_1 = null;
					card_reoder_2 = null;
					checkAndShowGroupType();

				}
			}
		}

		return false;
	}

	/**
	 * True once at least 4000 ms have passed since lastShowMsgTime.
	 */
	private boolean isTimeExpried() {

		long currentTime = System.currentTimeMillis();
		return currentTime - lastShowMsgTime >= 4 * 1000;
	}

	/**
	 * A special hand repeats its text at most once per 4 seconds. Otherwise each card is encoded
	 * as rank * 4 + suit (rank 5, suit 2 gives 22) for the three groups. The groups are named only
	 * if both comparisons return 1, else "Binh lũng" is shown. New text appears at once, while
	 * repeated text waits for the 4-second window.
	 */
	public void checkAndShowGroupType() {
		if (viewedPlayerId == -1 && !isIamWaitingForPlaying()) {

			// add message to myself if card group type is Mau Binh otherwise
			// show you cards group type
			if (mauBinhType > 0) {
				if (lastShowMsgTime == 0 || isTimeExpried()) {
					lastShowMsgTime = System.currentTimeMillis();

					addBoardMessage(playerList.elementAt(0), getMauBinhString(mauBinhType));
				}
			} else {

				// 13 card sorted group chi
				Vector<BO1Card> myCards = getMyCardList();

				// Get card Chi 1 with 3 cards
				byte[] chi1 = new byte[3];
				for (int i = 0; i < 3; i++) {
					BO1Card card = myCards.elementAt(i);
					chi1[i] = (byte) (card.mRank * 4 + card.mSuit);
				}
				// Get card Chi 2 with 5 cards
				byte[] chi2 = new byte[5];
				for (int i = 0; i < 5; i++) {
					BO1Card card = myCards.elementAt(i + 3);
					chi2[i] = (byte) (card.mRank * 4 + card.mSuit);
				}
				// Get card Chi 3 with 5 cards
				byte[] chi3 = new byte[5];
				for (int i = 0; i < 5; i++) {
					BO1Card card = myCards.elementAt(i + 8);
					chi3[i] = (byte) (card.mRank * 4 + card.mSuit);
				}
				// sort 3 chi
				binhLogic.sortCards(chi1);
				binhLogic.sortCards(chi2);
				binhLogic.sortCards(chi3);

				// compare 3 group chi if not is binh lung show type card of
				// three chi.
				if (binhLogic.compareCardPoint(chi1, chi2) == 1
						&& binhLogic.compareCardPoint(chi2, chi3) == 1)
				{
					String msg = "";
					msg = showTypeCards(binhLogic.getCardsType(chi1)[0]) + ", "
							+ showTypeCards(binhLogic.getCardsType(chi2)[0]) + ", "
							+ showTypeCards(binhLogic.getCardsType(chi3)[0]);
					if (!lastMsg.equals(msg)
							|| (lastMsg.equals(msg) && isTimeExpried()) || lastShowMsgTime == 0) {
						lastShowMsgTime = System.currentTimeMillis();
						lastMsg = msg;
						addBoardMessage(playerList.elementAt(0), msg);
					}

				} else {
					if ((!lastMsg.equals("Binh lũng") || lastShowMsgTime == 0)
							|| (lastMsg.equals("Binh lũng") && isTimeExpried())) {
						lastShowMsgTime = System.currentTimeMillis();
						lastMsg = "Binh lũng";
						addBoardMessage(playerList.elementAt(0), lastMsg);
					}

				}

			}

		}

	}

	/**
	 * Matches cards by getValue, so it relies on each value appearing once in the list; temp is
	 * read before set, so each slot swaps only once.
	 */
	private void changeElementPos(Vector<BO1Card> cardList, BO1Card card1, BO1Card card2) {
		for (int i = 0; i < cardList.size(); i++) {
			BO1Card temp = cardList.get(i);
			if (temp.getValue() == card1.getValue()) {
				cardList.set(i, card2);
			}
			if (temp.getValue() == card2.getValue()) {
				cardList.set(i, card1);
			}
		}
	}

	/* cleanup when end game */
	public synchronized void onCleanupBoardEndGame(Object sender) {
		// Skips cleanup while boardStatus is 1, so a round already under way keeps its cards.
		if (boardStatus != 1) {
			try {
				for (int i = 0; i < this.playerList.size(); i++) {
					BO1BinhPlayer bp = (BO1BinhPlayer) playerList.get(i);
					bp.cleanupPlayerViewEndgame();
					bp.resetPlayerValue();
				}
				cardLayer.removeAllChildren(true);
				cardDealer.clearUpCardDealer();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears every player's end-game view, the card layer and the dealer, and hides the task bar
	 * before a new deal.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		for (int i = 0; i < this.playerList.size(); i++) {
			BO1BinhPlayer bp = (BO1BinhPlayer) playerList.get(i);
			bp.cleanupPlayerViewEndgame();
		}
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		invisibleAllTaskbar();

	}

	@Override
	public void backToPreviousScreen() {
		// Leaving is refused while a required deal is still running.
		if (!cardDealer.isMustDeal() || (cardDealer.isMustDeal() && cardDealer.isDealFinish()))
			super.backToPreviousScreen();
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatItem.setVisible(true);
		invisibleAllTaskbar();
	}

	@Override
	public int getBoardGameId() {
		return 11;
	}

	@Override
	public void setTimeTreasurePosition() {
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(3, ContextB1.getHeight() - 48 - 9));
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x,
				timeTreasureBt.getPosition().y - 11));
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x
				+ (timeTreasureBt.getContentSize().width * ContextB1.hdPosition) + 2,
				timeTreasureBt.getPosition().y));
	}
}
