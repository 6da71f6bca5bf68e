/*
 * Runs the client table screen for a card game as one shared layer that builds its card layer, bet
 * slider, card dealer, action menu and pot label once, then reacts to base-board callbacks. Server
 * state arrives as byte arrays (boardData, player.data, turn payloads, endGameData) and is decoded
 * into playingState, camCaiId, the per-seat bets vector and card values. Click handlers send turn
 * commands and set isWaiting, while onOpponentTurnPos recomputes the canRut, canDang and daXet
 * flags from the replies. updateMenuContent then shows only the buttons the local user may press
 * in the current phase. bets is indexed like playerList, so joins and exits must keep both
 * aligned.
 */
package pelriDor;

import android.util.Log;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1ChipPlayer;
import game_base.BO1ScoreAnimation;
import game_base.Timer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.types.CGPoint;

import ui.CButton;
import ui.CSlider;

import utils.CardUtil;
import utils.SpriteUtil;

public class BO1PelriDorScreen extends BO1BaseBoard {
	/**
	 * Filled lazily by getInstance; every callback and delayed selector targets this single
	 * object.
	 */
	private static BO1PelriDorScreen mInstance;

	// gameState
	private static final int GAME_STATE_WAITING = 0; // đang chơ
	/**
	 * Phase codes compared with the byte read from boardData[4] and with the turn payload in
	 * onOpponentTurnPos; onEndGame stores 4, which no case in updateMenuContent handles, so all
	 * action items stay hidden then.
	 */
	private static final int GAME_STATE_BETTING = 1; // vong đặt cược
	private static final int GAME_STATE_SUB_PLAYER_SEQUENCE = 2; // vòng rút
																	// dặt cho
																	// con
	private static final int GAME_STATE_MAIN_PLAYER_SEQUENCE = 3; // vòng rút
																	// dặt cho
																	// chủ
	private int playingState;

	protected CSlider betSlider;
	/**
	 * Tracks whether the bet slider is open, so the first bet click opens it and the next one
	 * closes it and sends the bet.
	 */
	private boolean isBetSliderShowed = false;
	private CCMenuItemLabel itemBet, itemRut, itemDang, itemXetCa, itemXet;
	private CButton chatItem;

	public static final CGPoint BetPosition = CGPoint.make(145, 190);
	public CCLayer cardLayer;

	/**
	 * Sum of the bets of every seat except the camCaiId seat; rebuilt in onParseData, adjusted by
	 * differences in onOpponentTurnPos and shown through sumbetAnimation.
	 */
	private int sumBet;
	/**
	 * User id decoded with Utils.byteToInt from boardData, join or exit data, or endGameData, or
	 * taken from the seat whose player.data[4] is 1.
	 */
	private int camCaiId;

	protected BO1CardDealer cardDealer;
	/**
	 * One entry per playerList seat in the same order; -1 marks a seat with no known bet and
	 * counts as 0 in sumBet.
	 */
	protected Vector<Integer> bets = new Vector<Integer>();
	BO1ScoreAnimation sumbetAnimation;

	/**
	 * canRut and canDang come from the local hand's points; daXet is set once the local hand is
	 * settled and cleared only in onResetBoard.
	 */
	private boolean canRut;
	private boolean canDang;
	private boolean daXet;
	/**
	 * Deck origin for dealing, 100 pixels right of the screen center.
	 */
	public CGPoint dealerPos;
	private BO1PelriDorLogic pelridorLogic;

	/**
	 * Children are built before invisibleAllTaskbar runs, because it dereferences the menu items
	 * that renderPlayMenu creates.
	 */
	private BO1PelriDorScreen() {
		super();

		boardGame = 8;
		setIsTouchEnabled(true);
		dealerPos = CGPoint.make(ContextB1.getWidth() / 2.0f + 100, ContextB1.getHeight() / 2.0f);

		addChild(Timer.getInstance());
		renderCardLayers();
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		renderSumbet();
		invisibleAllTaskbar();

		pelridorLogic = BO1PelriDorLogic.getInstance();
	}

	@Override
	protected void invisibleAllTaskbar() {
		// Hides every action item and the wait label; updateMenuContent calls this first and then
		// re-enables only what the phase allows.
		this.itemDang.setVisible(false);
		this.itemXet.setVisible(false);
		this.itemXetCa.setVisible(false);
		this.itemRut.setVisible(false);
		this.itemBet.setVisible(false);
		this.waitLable.setVisible(false);
	}

	@Override
	public void onExit() {
		// Clears player views and the pot so a later visit starts from an empty table.
		cleanupAllPlayerView();
		sumBet = 0;
		sumbetAnimation.updateScore(0);
		invisibleAllTaskbar();
		super.onExit();
	}

	@Override
	public void backToPreviousScreen() {
		// Leaving is refused only while a required deal is still animating.
		if (!cardDealer.isMustDeal() || cardDealer.isDealFinish())
			super.backToPreviousScreen();
	}

	public static BO1PelriDorScreen getInstance() {
		// Created on the first call; later calls return the same screen.
		if (mInstance == null) {
			mInstance = new BO1PelriDorScreen(); // khoi tao room
		}
		return mInstance;
	}

	/**
	 * data is expected as Object[]{Integer bet, BO1PelriDorPlayer player}, matching the moveBet
	 * callback.
	 */
	public void onMoveBetFinish(Object sender, Object data) {
		Object[] getDatas = (Object[]) data;
		int bet = (Integer) getDatas[0];
		BO1PelriDorPlayer player = (BO1PelriDorPlayer) getDatas[1];
		// The chip label shows this seat's bet, then the pot label shows sumBet, which the caller
		// has already updated.
		player.getChipPlayer().updateAndShowSumbet(bet);

		sumbetAnimation.setVisible(true);
		sumbetAnimation.updateScore(sumBet);
		updateMenuContent();

	}

	public void cleanupBoardOnStartPlay() {
		// Clears cards, dealer, pot and each player's end-of-game view before a new round;
		// onStartPlay calls this after super.onStartPlay.
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		sumbetAnimation.setVisible(false);
		sumbetAnimation.updateScore(0);
		for (int i = 0; i < playerList.size(); i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
			player.cleanupPlayerViewEndgame();

		}
	}

	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		// Z-order 50 puts cards above the dealer (10) and below the bet slider (100).
		addChild(cardLayer, 50);
	}

	public void renderBetSlider() {
		betSlider = new CSlider();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		addChild(betSlider, 100);
	}

	public void renderCardDealer() {
		cardDealer = new BO1CardDealer();
		addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}

	public void renderSumbet() {
		sumbetAnimation = new BO1ScoreAnimation(0.0f);
		sumbetAnimation.scoreLabel.setAnchorPoint(0.5f, 0.5f);
		sumbetAnimation.setVisible(false);
		sumbetAnimation.setPosition(237, 178);
		addChild(sumbetAnimation);
	}

	public void renderPlayMenu() {
		// Each item takes a label, a font and selector name decoded by EncryptManager, size 14,
		// target this and an x,y position; Bet and Rut share x 201, but updateMenuContent shows
		// Bet only while betting and Rut only in the draw phases, so they never overlap.
		itemBet = SpriteUtil.createMenuItemLable("Đặt cược", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWTNVQw=="), 201, 14);

		itemRut = SpriteUtil.createMenuItemLable("Rút", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14,
				this, EncryptManager.getInstance().decode("Hl50XFFSWSVRXFU="), 201, 14);

		itemDang = SpriteUtil.createMenuItemLable("Dằng", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14,
				this, EncryptManager.getInstance().decode("Hl50XFFSWTVRWVc="), 439, 14);

		itemXet = SpriteUtil.createMenuItemLable("Xét", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14,
				this, EncryptManager.getInstance().decode("Hl50XFFSWSlVQw=="), 357, 14);

		itemXetCa = SpriteUtil.createMenuItemLable("Xét cả", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSlVQ3NZ"), 357, 14);

		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);

		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

		// The menu sits at the origin so the item coordinates passed above are layer coordinates.
		menu = CCMenu.menu(itemRut, itemXet, itemDang, itemXetCa, itemBet);
		menu.setPosition(CGPoint.make(0, 0));

		invisibleAllTaskbar();

		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	public void onClickBet(Object sender) {
		// Toggling first means a click that opens the slider returns here, and only the click that
		// closes it sends a bet.
		tongleBetSliderShow();
		// the bet is sent when the slider gets hidden again
		if (isBetSliderShowed)
			return;
		if (isWaiting)
			return;

		// With betValue 10 the slider spans 10 to 50; a value of 37 is sent as 37, and a value of
		// 60 is clamped to 50.
		int bet = (int) betSlider.getValue();
		if (bet > betValue * 5)
			bet = betValue * 5;
		if (bet < betValue || bet > betValue * 5)
			return;
		// Turn code 1 is the same code that onOpponentTurnPos handles as a bet, so the chip move
		// happens when the server echoes it.
		ContextB1.gameCmd.sendTurnPos(1, Utils.toByte(bet), 1);
	}

	private void tongleBetSliderShow() {
		isBetSliderShowed = !isBetSliderShowed; // tongle result
		if (isBetSliderShowed) {
			// The range is set on every opening so a changed betValue takes effect.
			betSlider.setRange(betValue, betValue * 5);
			betSlider.setVisible(true);
		} else {
			betSlider.setVisible(false);
		}
	}

	public void onClickTake(Object sender) {
		// Blocks the camCaiId player during the other players' phase and every other player during
		// the camCaiId phase; the betting and waiting phases pass this check.
		if (playingState == GAME_STATE_SUB_PLAYER_SEQUENCE && camCaiId == ContextB1.user.userid
				|| playingState == GAME_STATE_MAIN_PLAYER_SEQUENCE && camCaiId != ContextB1.user.userid)
			return;
		if (!isWaiting) {
			if (canRut) {
				// isWaiting stays set until the turn-code 8 reply for the local user clears it,
				// which keeps a second draw request from being sent.
				isWaiting = true;
				int cardCount = getMyseft().getCardValues().size();
				Log.i(EncryptManager.getInstance().decode("JXl6dQ=="),
						EncryptManager.getInstance().decode("ElFFVHteRx9E") + cardCount);
				ContextB1.gameCmd.sendTurnPos(8, new byte[0], cardCount);
			}
			updateMenuContent();
		}
	}

	public void onClickDang(Object sender) {
		// Acts only while the board is playing, no other seat is being viewed and no request is
		// pending; doWhenTimeOut also calls this with a null sender.
		if (boardStatus != 1)
			return;
		if (viewedPlayerId != -1)
			return;
		if (isWaiting)
			return;

		if (playingState == GAME_STATE_SUB_PLAYER_SEQUENCE) {
			if (!canDang || camCaiId == ContextB1.user.userid)
				return;

			isWaiting = true;
			int cardCount = getMyseft().getCardValues().size();
			// Turn code 16 carries the current card count, as a draw request does.
			ContextB1.gameCmd.sendTurnPos(16, new byte[0], cardCount);
			updateMenuContent();

		}
	}

	public void onClickXet(Object sender) {
		if (boardStatus != 1)
			return;
		if (viewedPlayerId != -1)
			return;

		// Only the camCaiId player, during the camCaiId phase and with canDang set, gets past this
		// guard.
		if (playingState != GAME_STATE_MAIN_PLAYER_SEQUENCE || !canDang || camCaiId != ContextB1.user.userid)
			return;

		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.data != null && player.data.length > 6 && player.data[6] == 0 && player.userid != camCaiId) {
			}
		}
	}

	public void onClickXetCa(Object sender) {

	}

	@Override
	public void onParseData(boolean isStartGame) {
		// boardStatus 1 first resets the phase, but boardData, when present, overrides it with
		// byte 4 and sets the turn time in milliseconds and the phase label.
		super.parseDataS();

		if (boardStatus == 1) {
			playingState = GAME_STATE_WAITING;
			currentPlayerIndex = -1;
		}
		if (boardData != null) {
			camCaiId = Utils.byteToInt(boardData);
			playingState = boardData[4];

			if (playingState == GAME_STATE_BETTING) {
				timePerTurn = 10000;
				gameStateString = "Đặt cược";
			}
			if (playingState == GAME_STATE_SUB_PLAYER_SEQUENCE) {
				timePerTurn = 30000;
				gameStateString = "Lượt nhà con";
			}
			if (playingState == GAME_STATE_MAIN_PLAYER_SEQUENCE) {
				timePerTurn = 60000;
				gameStateString = "Lượt nhà cái";
			}

		}

		// Rebuilds bets and sumBet from each player.data: an int bet from byte 0, a role flag at
		// byte 4, a card count at byte 7 and card bytes from byte 8.
		sumBet = 0;
		bets = new Vector<Integer>();
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.elementAt(i);
			int bet = -1;
			if (player.data.length > 0) {
				bet = Utils.byteToInt(player.data, 0);
				if (bet > 0) {
					betSlider.setRange(bet * 6, bet);
				}

				// cong tong tien cuoc
				if (player.data[4] == 1) // 1: la cai
					camCaiId = player.userid;
				else
					sumBet += bet;

				int cardCount = player.data[7];

				int[] cardValues = new int[cardCount];
				for (int j = 0; j < cardCount; j++) {
					// With byte 7 set to 2 and bytes 8 and 9 set to 5 and -1, the stored values
					// are {5, 100}.
					cardValues[j] = player.data[j + 8];
					if (cardValues[j] == -1)
						cardValues[j] = 100;
				}
				player.saveCardValues(cardValues);
				player.setCurrentBet(bet);
				player.updateCurrentBetLabel();

			} else {
				// Seats without data get two cards of value 100 and keep bet -1, so bets still
				// gains one entry per seat.
				int[] cardValues = new int[2];
				for (int j = 0; j < 2; j++) {
					cardValues[j] = 100;
				}
				player.saveCardValues(cardValues);
			}
			bets.addElement(bet);
		}
	}

	@Override
	public BO1BasePlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId,
	        byte position, boolean isHost) {
		// Factory hook so the base board creates game-specific players.
		return new BO1PelriDorPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	@Override
	public void addHostPlayerToList() {
		// The local user is added with position 1 and the host flag set.
		BO1PelriDorPlayer p = new BO1PelriDorPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex,
		        (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(p);
		p.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onNewOpponentJoin(BO1BasePlayer player, byte[] data) {
		super.onNewOpponentJoin(player, data);
		camCaiId = Utils.byteToInt(data);
		// Adds -1 so bets grows with playerList and stays aligned with it.
		bets.addElement(-1);
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		int id = getGamePlayerIndexById(playerId);
		// The index must be looked up before super removes the player, because the lookup is by id
		// in playerList.
		bets.removeElementAt(id);
		super.onOpponentExitBoard(playerId, ownerId, data);
		camCaiId = Utils.byteToInt(data);
		// During play, when no remaining seat matches camCaiId, isWaiting shows the wait label and
		// hides the actions.
		if (boardStatus == 1) {
			// nha cai da thoat thi cho
			boolean found = false;
			int count = playerList.size();
			for (int i = 0; i < count; i++) {
				BO1BasePlayer player = playerList.elementAt(i);
				if (player.userid == camCaiId) {
					found = true;
					break;
				}
			}
			if (!found) {
				isWaiting = true;
			}

			return;
		}

	}

	@Override
	public synchronized void onStartPlay() {
		super.onStartPlay();
		cleanupBoardOnStartPlay();
		// The local countdown is 10 for betting; onDealFinish and the phase change raise it to 40.
		getMyseft().maxCountDownTime = 10;
		showTimeLineFor(getMyseft().userid);
		currentPlayerIndex = -1;
		playingState = GAME_STATE_BETTING;
		updateMenuContent();
		for (int i = 0; i < playerList.size(); i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
			player.setChuongIconVisible(camCaiId == player.userid);
		}

		// Replays the chip animations from the bets that onParseData decoded.
		moveBetAtBeginRound();
	}

	public void moveBetAtBeginRound() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
			// Only seated players in status 2 who are not camCaiId and have a positive bet get a
			// chip move; the index i must match bets.
			if (player.boardStatus == 2 && player.userid != camCaiId && bets.get(i).intValue() > 0) {
				player.moveBet(bets.get(i).intValue(), player.getPlayerChipPosOnBoard(), true, this,
				        EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
			}
		}
	}

	public void updateMenuContent() {
		invisibleAllTaskbar();
		// The non-short-circuit & evaluates both checks, and the menu stays hidden while viewing
		// or waiting to join.
		if (!isViewing() & !isIamWaitingForPlaying()) {
			if (isWaiting)
				waitLable.setVisible(true);
			switch (playingState) {
			// Outside the betting phase an open slider is closed through the toggle, so
			// isBetSliderShowed stays in step with it.
			case (GAME_STATE_WAITING):
				if (betSlider.getVisible())
					tongleBetSliderShow();
				break;
			case (GAME_STATE_BETTING):
				if (camCaiId != getMyseft().userid) {
					itemBet.setVisible(true);
				}
				break;
			case (GAME_STATE_SUB_PLAYER_SEQUENCE):
				if (betSlider.getVisible())
					tongleBetSliderShow();
				// Draw phases mirror each other: other players act in SUB, the camCaiId player
				// acts in MAIN, and a pending request hides both buttons.
				if (camCaiId != getMyseft().userid && !isWaiting) {
					if (canRut)
						itemRut.setVisible(true);
					if (canDang)
						itemDang.setVisible(true);
				}
				break;
			case (GAME_STATE_MAIN_PLAYER_SEQUENCE):
				if (betSlider.getVisible())
					tongleBetSliderShow();

				if (camCaiId == getMyseft().userid && !isWaiting) {
					if (canRut)
						itemRut.setVisible(true);
					if (canDang)
						itemDang.setVisible(true);
				}
				break;
			default:
				break;
			}
		}
	}

	private synchronized void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		Vector<BO1BasePlayer> targetPlayers = getPlayingPlayer();
		cardDealer.init(targetPlayers, 52, dealerPos);
		cardDealer.setMustDeal(true);
		// Deals two cards to each playing player from a 52-card deck; with 3 players this is 6
		// cards and a fourth argument of 0.6.
		cardDealer.deal(targetPlayers, 0, targetPlayers.size() * 2, targetPlayers.size() * 0.2f,
		        getInitCardPosition(targetPlayers), true);

		// The finish listener is registered after deal starts and uses a decoded selector name.
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));
	}

	public synchronized void onDealFinish(Object sender) {
		try {
			for (int i = 0; i < playerList.size(); i++) {
				// Every player's countdown becomes 40 for the draw phase.
				playerList.get(i).maxCountDownTime = 40;
			}
			// When currentPlayerIndex is still -1, elementAt throws and the empty catch skips the
			// timeline and menu refresh.
			int currentPlayerId = playerList.elementAt(currentPlayerIndex).userid;


			showTimeLineFor(currentPlayerId);

			updateMenuContent();

		} catch (Exception e) {
		}
	}

	private Vector<CGPoint> getInitCardPosition(Vector<BO1BasePlayer> canReceivePlayerList) {
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		// Each playing player's slot list is built for their current card count with spacing 35.
		for (int i = 0; i < canReceivePlayerList.size(); i++) {
			BO1BasePlayer player = canReceivePlayerList.get(i);

			Vector<CGPoint> playerPos = CardUtil.getCardDealPosForXitoPlayer(player,
			        player.getCardValues().size(), 35);
			vToPos.add(playerPos);

		}
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		if (vToPos.size() > 0) {
			// Interleaves the slots round by round: players A and B with two slots each give A0,
			// B0, A1, B1, the same order as round-robin dealing; the first player's slot count
			// sets the number of rounds.
			for (int i = 0; i < vToPos.get(0).size(); i++) {
				for (int k = 0; k < vToPos.size(); k++) {
					toPos.add(vToPos.get(k).get(i));
				}
			}
		}

		return toPos;
	}

	@Override
	public synchronized void onBoardInfo() {
		super.onBoardInfo();

		// The pot label restarts hidden and at 0; bet chips are then replayed below.
		sumbetAnimation.updateScore(0);
		sumbetAnimation.setVisible(false);

		// Cards are rendered only once play has moved past the betting phase.
		if (boardStatus == 1 && playingState != GAME_STATE_BETTING) {
			for (int i = 0; i < playerList.size(); i++) {
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
				if (player.boardStatus == 2) {
					player.renderCardList();
				}
			}
		}

		if (boardStatus == 1) {
			for (int i = 0; i < playerList.size(); i++) {
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
				if (player.userid == camCaiId)
					player.setChuongIconVisible(true);
				else
					player.setChuongIconVisible(false);

				// Same bet replay rule as moveBetAtBeginRound, applied when board info is received
				// mid-game.
				if (player.boardStatus == 2 && player.userid != camCaiId
				        && bets.get(i).intValue() > 0) {
					player.moveBet(bets.get(i).intValue(), player.getPlayerChipPosOnBoard(), true, this,
					        EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
				}
			}
		}
	}

	public void onCleanupBoardEndGame(Object sender) {
		// Acts only once the board is no longer playing, so a round that has already restarted
		// keeps its view.
		if (boardStatus != 1) {
			cardLayer.removeAllChildren(true);
			cardDealer.clearUpCardDealer();
			sumbetAnimation.setVisible(false);
			sumbetAnimation.updateScore(0);
			for (int i = 0; i < playerList.size(); i++) {
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
				player.cleanupPlayerViewEndgame();
				player.resetPlayerValue();
			}
		}
	}

	public void handleForceDealCard() {
		// Finishes an unfinished opening deal at once with fresh positions, so a card drawn next
		// lands after the first two.
		if (cardDealer.isMustDeal() && !cardDealer.isDealFinish()) {
			Vector<BO1BasePlayer> targetPlayers = getPlayingPlayer();
			Vector<CGPoint> initPos = getInitCardPosition(targetPlayers);

			cardDealer.resetPlayerList(targetPlayers);
			cardDealer.resetToPosition(initPos);
			cardDealer.forceDealAllCard(true, 2);
		}
	}

	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		// st selects the event: 1 bet placed, 2 phase change, 8 card drawn, 32 result; every
		// non-null event ends with a menu refresh.
		if (data != null) {
			if (st == 1) {// dat cuoc
				int bet = Utils.byteToInt(data);
				int id = getGamePlayerIndexById(playerId);
				// Adds only the difference: an old bet of 20 and a new one of 30 add 10, and an
				// old -1 with a new 30 adds 30.
				sumBet += bet - Math.max(0, bets.elementAt(id).intValue());
				bets.setElementAt(bet, id);
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(id);
				CGPoint chipPos = player.getPlayerChipPosOnBoard();
				player.moveBet(bet, chipPos, true, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
				addBoardMessage(playerId, "Cược: " + bet + "$");
			}

			else if (st == 2) {// chuyen luot
				getMyseft().maxCountDownTime = 40;
				showTimeLineFor(getMyseft().userid);
				// data[0] 1 starts the other players' phase and deals two cards each; 2 starts the
				// camCaiId phase.
				if (data[0] == 1) {
					playingState = GAME_STATE_SUB_PLAYER_SEQUENCE;
					gameStateString = "Lượt nhà con";
					checkRutAndDangStatus();
					handleDealCardAtBeginRound();
				}

				else if (data[0] == 2) {
					playingState = GAME_STATE_MAIN_PLAYER_SEQUENCE;
					gameStateString = "Lượt nhà cái";
					if (ContextB1.user.userid == camCaiId) {
						isWaiting = false;
						// The camCaiId player may always draw here and may stop once the top point
						// exceeds 15.
						int maxPoint = pelridorLogic.getCardPoint(getMyCardList())[0];
						canRut = true;
						if (maxPoint > 15) {
							canDang = true;
						} else
							canDang = false;
					} else {
						int id = getGamePlayerIndexById(camCaiId);
						if (id != -1) {
							// Other players see the camCaiId hand: a count at data[1] and values
							// from data[2], opened face up.
							int cardCountCC = data[1];
							BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList
							        .elementAt(id);
							int[] cardValues = new int[cardCountCC];

							for (int i = 0; i < cardCountCC; i++) {
								cardValues[i] = data[i + 2];
							}
							player.saveCardValues(cardValues);
							player.openCardList();
						}
						// A player whose hand is already settled is not put back into waiting.
						if (!daXet)
							isWaiting = true;
						canDang = false;
						canRut = false;
					}
				}
			} else if (st == 8) {// rut bai
				handleForceDealCard();
				int pIdx = getGamePlayerIndexById(playerId);
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList
				        .elementAt(pIdx);
				// The card is appended before the slot is computed, so the last slot of the new
				// layout is the new card's position.
				player.addMoreCardValue(data[0]);

				CGPoint toPos = getDealMoreCardPos(player, player
				        .getCardValues().size());
				cardDealer.dealOneCardFor(player, toPos);

				if (playerId == ContextB1.user.userid) {
					isWaiting = false;
				if (playingState == GAME_STATE_SUB_PLAYER_SEQUENCE
				        && ContextB1.user.userid != camCaiId) {
					checkRutAndDangStatus();
				} else if (playingState == GAME_STATE_MAIN_PLAYER_SEQUENCE
				        && ContextB1.user.userid == camCaiId) {
					int[] points = pelridorLogic.getCardPoint(getMyCardList());
					int Max = points[0];
					int Min = points[1];
					// For the camCaiId player with Max 17 and Min 7: may draw, may stop, not
					// waiting; Max 22 or 1 sets isWaiting.
					if (Min == -1 || Min > 21)
						canRut = false;
					else
						canRut = true;

					if(Max == 1 || Max > 15)
						canDang = true;
					else
						canDang = false;

					// neu bau cua la to hoac > 21 diem thi da xet
					if (Max > 21 || Max == 1)
						isWaiting = true;
				}
			}
		}
			else if (st == 32) {// co ve dang
				handleForceDealCard();
				// Result layout: an int balance change at the start, outcome at byte 4 (1, 0 or
				// 2), card count at byte 7 and cards from byte 8.
				int dBalance = Utils.byteToInt(data);
				int id = getGamePlayerIndexById(playerId);
				BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList
				        .elementAt(id);
				// Marks this seat's own data at bytes 5 and 6 as settled.
				player.data[5] = 1;
				player.data[6] = 1;
				int cardCount = data[7];
				int[] newCardValues = new int[cardCount];
				for (int i = 0; i < cardCount; i++) {
					newCardValues[i] = data[i + 8];
				}
				player.saveCardValues(newCardValues);
				player.openCardList();

				String msg = "";
				if (data[4] == 1)
					msg = "Thắng";
				else if (data[4] == 0)
					msg = "Thua";
				else if (data[4] == 2)
					msg = "Hòa";
				// A change of 50 with outcome 1 shows "Thắng, +50$"; -20 with outcome 0 shows
				// "Thua, -20$".
				msg = msg + ", " + (dBalance >= 0 ? ("+" + dBalance + "$") : dBalance + "$");
				addBoardMessage(player, msg);

				if (ContextB1.user.userid == playerId) {
					// The local player's hand is settled, so both actions end and later phase
					// changes skip waiting.
					daXet = true;
					canRut = false;
					canDang = false;
				}
			}
			updateMenuContent();
		}
	}

	public CGPoint getDealMoreCardPos(BO1BasePlayer player, int maxCard) {

		// Lays out slots for the current card count with spacing 35 and returns the last one.
		Vector<CGPoint> playerPos = CardUtil.getCardDealPosForXitoPlayer(player,
		        player.getCardValues().size(), 35);
		return playerPos.lastElement();
	}

	private void checkRutAndDangStatus() {
		Vector<BO1Card> myCards = getMyCardList();
		// getCardPoint returns the top point at index 0 and the lowest at index 1.
		int[] points = pelridorLogic.getCardPoint(myCards);
		int maxPoint = points[0];
		int minPoint = points[1];

		// The score message is attached to the first seat in playerList.
		addBoardMessage(playerList.elementAt(0), pelridorLogic.showScoreCards(maxPoint, false));

		// 99 hoac 100 thi da xet, duoi 16 ko dc dang, tu 18 ko dc rut
		if (maxPoint == 99 || maxPoint == 100) {
			daXet = true;
		} else {
			// With max 14 and min 14 the player may draw but not stop; a top point of 16 allows
			// stopping.
			if (minPoint == 1 || minPoint >= 18)
				canRut = false;
			else
				canRut = true;

			if (maxPoint != 1 && maxPoint < 16)
				canDang = false;
			else
				canDang = true;

		}
	}

	@Override
	public void onEndGame() {
		playingState = 4;
		// Chips are settled before camCaiId is re-read from endGameData, so the moves use the
		// round's role holder.
		handleGetBetsBack();
		if (endGameData != null)
			camCaiId = Utils.byteToInt(endGameData);
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.elementAt(i);
			// End data layout: point at byte 0 (-1 shows no score), card count at byte 1 and cards
			// from byte 2; arrays of length 8 or more are left untouched.
			if (player.data != null && player.data.length > 0 && player.data.length < 8) {
				int point = player.data[0];
				if (point != -1)
					addBoardMessage(playerList.elementAt(i), pelridorLogic.showScoreCards(point, true));

				int cardCount = player.data[1];
				Vector<BO1Card> cards = BO1Card.getCards(player.data, 2,
				        cardCount);
				int[] newCardValues = new int[cardCount];
				for (int j = 0; j < cardCount; j++) {
					newCardValues[j] = cards.get(j).getValue();
				}
				player.saveCardValues(newCardValues);

				player.openCardList();

			}
		}
		super.onEndGame();
		// Schedules a decoded callback after a delay of 3.
		makeDelayCallback(3, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
	}

	private void handleGetBetsBack() {
		BO1PelriDorPlayer chuongPlayer = (BO1PelriDorPlayer) getGamePlayerById(camCaiId);
		for (int i = 0; i < playerList.size(); i++) {
			BO1PelriDorPlayer player = (BO1PelriDorPlayer) playerList.get(i);
			if (player.boardStatus == 2) {
				// Reads bets with the seat index i, so bets must still match playerList here.
				float value = bets.get(i).intValue();
				BO1ChipPlayer chipPlayer = player.getChipPlayer();
				CGPoint newFromPos = CGPoint.zero();
				// Losing chips start where they were animated to, or from the seat's chip position
				// if they never moved.
				if (!chipPlayer.getToPos().isEmpty()) {
					newFromPos = chipPlayer.getToPos().firstElement();
				} else
					newFromPos = player.getPlayerChipPos();

				if (player.userid != camCaiId) {
					// winOrder 1 moves the bet from the camCaiId seat to the player, 0 moves it
					// from the player to that seat, and any other value removes the chips.
					if (player.winOrder == 1) {
						chipPlayer.moveChip((int) value, chuongPlayer.getPlayerChipPos(),
						        player.getPlayerChipPos(), 400, 1, false);
					} else if (player.winOrder == 0) {
						chipPlayer.moveChip((int) value, newFromPos,
						        chuongPlayer.getPlayerChipPos(), 400, 1, false);
					} else {
						// nguoi choi hoa thanh toan
						chipPlayer.cleanupChipPlayer();
					}
				}
			}
		}
	}

	@Override
	public void doWhenTimeOut() {
		// Runs the stop action first; its guards make it do nothing unless stopping is allowed.
		onClickDang(null);
		super.doWhenTimeOut();
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		// Clears phase and action flags so the next round starts with no actions enabled.
		playingState = GAME_STATE_WAITING;
		canRut = false;
		canDang = false;
		daXet = false;
	}
}
