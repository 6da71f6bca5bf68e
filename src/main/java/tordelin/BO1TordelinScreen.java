/*
 * Runs the table screen for a three-card betting game on a cocos2d layer. It builds the bet
 * slider, card dealer, action menu, card layer and chip board once. After that it reacts to board
 * callbacks (board info, start, opponent turns, joins, exits, end game) by dealing cards, moving
 * chips and showing or hiding controls. The bets vector is indexed like playerList, and sumBet
 * holds the pot total that the chip board draws. Local actions (Tố, Theo, Úp bỏ, timeout) go out
 * through ContextB1.gameCmd.sendTurnPos and set a waiting state, which onOpponentTurnPos clears
 * when the local user's turn arrives.
 */
package tordelin;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1ChipBoard;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CSlider;

import utils.CardUtil;
import utils.SpriteUtil;

public class BO1TordelinScreen extends BO1BaseBoard {

	/**
	 * Lazily created by getInstance and dropped by clearInstance, so the next getInstance call
	 * builds a new screen with fresh children.
	 */
	private static BO1TordelinScreen mInstance;
	/**
	 * Status codes passed as the first argument of sendTurnPos: 1 sends a bet amount, 2 sends an
	 * empty payload for Úp bỏ.
	 */
	private static final int STATUS_PLAYER_TO_XU = 1;
	private static final int STATUS_PLAYER_UPTURN_CARD = 2;

	/**
	 * Anchor handed to the chip board, which renders the pot.
	 */
	public static final CGPoint betPosition = CGPoint
			.make(145, 170);
	/**
	 * Screen centre, used as the origin from which cards are dealt.
	 */
	public static final CGPoint dealerPos = CGPoint.make(
			ContextB1.getWidth() / 2.0f, ContextB1.getHeight() / 2.0f);
	protected BO1CardDealer cardDealer;
	/**
	 * Chooses which controls the local player gets: true shows the slider and Tố, false shows only
	 * Theo with the call amount. It is reset to true by onResetBoard and set from bit 16 of each
	 * turn status.
	 */
	private boolean canTo;
	/**
	 * Running pot: the sum of every parsed seat bet plus each bet received in a turn. It is zeroed
	 * at end game and on exit.
	 */
	private int sumBet;
	protected CSlider betSlider;

	/**
	 * One entry per seat, in the same order as playerList; -1 marks a seat with no bet yet. Join
	 * appends and exit removes so the indexes stay aligned.
	 */
	private Vector<Integer> bets;
	private CButton chatItem;
	private BO1ChipBoard chipBoard;
	CCSprite flowHintSprite;
	private CCMenuItemLabel itemTo;
	private CCMenuItemLabel itemGiveUp;
	private CCMenuItemLabel itemFlow;

	/**
	 * Maps a getCardPoint result to a label. Values of 100 and up are Sáp and 50 to 99 are Liêng.
	 * Exactly 20 is Đĩ, and anything else is shown as a count. Plain point totals are reduced mod
	 * 10, so they never reach 20 and cannot collide with Đĩ.
	 */
	private String showScoreCards(int point) {
		String msg = "";
		if (point >= 100) {
			msg = "Sáp";
		} else if (point >= 50) {
			msg = "Liêng";
		} else if (point == 20) {
			msg = "Đĩ";
		} else
			msg = point + " Nước";

		return msg;
	}

	public static BO1TordelinScreen getInstance() {
		if (mInstance == null) {
			mInstance = new BO1TordelinScreen();
		}
		return mInstance;
	}

	public static void clearInstance() {
		mInstance = null;
	}

	/**
	 * The render calls must come before invisibleAllTaskbar, because it touches the slider, menu
	 * items and hint sprite that they create.
	 */
	public BO1TordelinScreen() {
		boardGame = 9;
		setIsTouchEnabled(true);
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		renderCardLayers();
		renderChipBoard();
		invisibleAllTaskbar();
	}

	public void renderChipBoard() {
		chipBoard = new BO1ChipBoard(betPosition);
		chipBoard.setPosition(0, 0);
		addChild(chipBoard);
		chipBoard.setVisible(false);

	}

	public void renderCardDealer() {
		cardDealer = new BO1CardDealer();
		addChild(cardDealer, 10);
		cardDealer.setVisible(false);
	}

	public void renderBetSlider() {
		betSlider = new CSlider();
		betSlider.init();
		betSlider.setPosition(410, 36);
		betSlider.setVisible(false);
		addChild(betSlider, 100);
	}

	public void renderPlayMenu() {
		// The same font name is decoded for all three menu items. Tố and Theo share one selector,
		// so both buttons end in the same handler.
		itemGiveUp = SpriteUtil.createMenuItemLable(
				"Úp bỏ",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14,
				this,
				EncryptManager.getInstance().decode("Hl50XFFSWSRAdV8="),
				201, 14);

		itemTo = SpriteUtil.createMenuItemLable(
				"Tố",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14,
				this,
				EncryptManager.getInstance().decode("Hl50XFFSWSVf"),
				439, 14);
		itemFlow = SpriteUtil.createMenuItemLable(
				"Theo",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14,
				this,
				EncryptManager.getInstance().decode("Hl50XFFSWSVf"),
				357, 14);

		chatItem = new CButton(
				EncryptManager.getInstance()
						.decode("ElhWRGdTRwVEWF4WQVwW"),
				1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this,
				EncryptManager.getInstance()
						.decode("Hl50XFFSWTJYVkQ="));

		// The menu holds only the three action items; the chat button is added to the layer on its
		// own.
		menu = CCMenu.menu(itemGiveUp, itemFlow, itemTo);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
		flowHintSprite = CCSprite.sprite(EncryptManager.getInstance().decode(
				"GVlZRGdBXQEeR15f"));
		flowHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		flowHintSprite.setPosition(CGPoint.ccp(320, 20));
		flowHintSprite.setVisible(false);
		addChild(flowHintSprite);
	}

	public CCLayer cardLayer;

	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		// Z-order 50 puts cards above the chip board and players but below the dealer (10 is
		// lower, so the dealer sits under this layer) and the slider (100).
		addChild(cardLayer, 50);
	};

	@Override
	protected void invisibleAllTaskbar() {
		betSlider.setVisible(false);
		itemTo.setVisible(false);
		itemGiveUp.setVisible(false);
		itemFlow.setVisible(false);
		waitLable.setVisible(false);
		flowHintSprite.setVisible(false);
	}

	/**
	 * Acts only when the local user is playing (not spectating), holds the turn and the round is
	 * running. A repeated tap while waiting is ignored.
	 */
	public void onClickTo(Object sender) {
		if (viewedPlayerId == -1
				&& currentPlayerIndex == 0
				&& boardStatus == 1) {
			betSlider.setVisible(false);
			if (!isWaiting) {
				if (canTo) {
					// Tố vào slider vua keo
					int bet = 0;
					try {
						// A failing slider read leaves bet at 0, so a zero raise is sent rather
						// than nothing.
						bet = (int) (betSlider.getValue());
					} catch (Exception e) {
					}

					if (bet >= 0) {
						changeWaitingState(true);
						showTime = false;
						ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_TO_XU,
								Utils.toByte(bet), turnCount);
					}
				} else {
					// When raising is not allowed, the amount sent is the call: the highest active
					// bet minus this seat's bet, floored at 0. For example, max 500 and own 300
					// send 200.
					changeWaitingState(true);
					showTime = false;
					int plmax = getPlayerMaxBet();
					int mybet = bets.elementAt(0);
					int betr = plmax - mybet;
					if (betr < 0)
						betr = 0;

					ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_TO_XU,
							Utils.toByte(betr), turnCount);
				}
			}
		}
	}

	public void onClickUpBo(Object sender) {
		if (boardStatus == 1
				&& currentPlayerIndex == 0
				&& viewedPlayerId == -1 && !isWaiting) {
			upBo();
			betSlider.setVisible(false);
			flowHintSprite.setVisible(false);
		}
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40,
				true);
	}

	public void onDealMoreFinsh(Object sender) {
		changeWaitingState(false);
	};

	/**
	 * Runs when the opening deal animation ends. It re-shows the turn controls and, for a seated
	 * player, posts the local hand's label. For example, ranks 3, 4, 5 score 55 and show Liêng.
	 */
	public void onDealFinish(Object sender) {
		invisibleAllTaskbar();
		cardDealer.setVisible(false);
		showTimerAndBetSlider(null);

		if (BO1BaseBoard.viewedPlayerId == -1) {
			int point = getCardPoint(getMyCardList());
			addBoardMessage(playerList.get(0),
					showScoreCards(point));
		}
	}

	public void doWhenTimeOut() {
		upBo();
	}

	@Override
	public BO1BasePlayer initPlayer(int userid, String username, byte sex,
			byte level, int balance, int avatarId, byte position, boolean isHost) {
		return new BO1TordelinPlayer(userid, username, sex, level, balance,
				avatarId, position, isHost);
	}

	@Override
	public void addHostPlayerToList() {
		// The host is built from the logged-in user with position 1 and appended, so it lands at
		// whatever index playerList has reached. Index 0 is treated as the local seat elsewhere.
		BO1TordelinPlayer player = new BO1TordelinPlayer(ContextB1.user.userid,
				ContextB1.user.username, ContextB1.user.sex,
				(byte) ContextB1.user.level, ContextB1.user.balance,
				ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onParseData(boolean isStartPlay) {
		super.parseDataS();
		bets = new Vector<Integer>();
		sumBet = 0;
		for (int i = 0, count = playerList.size(); i < count; ++i) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.elementAt(i);
			int bet = -1;
			if (player.data.length > 0) {
				bet = Utils.byteToInt(player.data, 0);
				sumBet += bet;
				player.saveCardValues(new int[] { player.data[9],
						player.data[10], player.data[11] });

				if (player.data == null || player.data.length <= 4
						|| player.data[4] != 0)
					player.setUpBoIconVisible(false);
				else
					player.setUpBoIconVisible(true);

			} else {
				// A seat with no data gets -1 as its bet. Its three card values are set to 100,
				// unless the local user is still waiting, in which case the loop breaks at once
				// and leaves all three at 0.
				int[] cardValues = new int[3];
				for (int j = 0; j < 3; j++) {
					// hide the cards while I am still waiting to play
					if (j == 0 && isIamWaitingForPlaying())
						break;
					else
						cardValues[j] = 100;
				}
				player.saveCardValues(cardValues);
			}

			player.setCurrentBet(bet);
			player.updateCurrentBetLabel();
			bets.addElement(bet);
		}

	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatItem.setVisible(true);
		// A fresh board has only the local seat, so bets starts with a single -1 entry.
		bets = new Vector<Integer>();
		bets.addElement(-1);
		chipBoard.updateScore(0);
		chipBoard.setVisible(false);
		invisibleAllTaskbar();
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		canTo = true;
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		// Old cards are removed before dealing, then bets fly to the pot. onMoveBetFinish redraws
		// the pot from sumBet as each move ends.
		removePlayerRemainCard();
		handleDealCardAtBeginRound();
		handleMovePlayerBetToBoard();
		chipBoard.setVisible(true);

		for (int i = 0, count = playerList.size(); i < count; i++) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.showChipPlayer(true);

			// Guarded because a player can be listed without a matching bets entry.
			if (i < bets.size()) {
				player.setCurrentBet(bets.get(i));
				player.updateCurrentBetLabel();
			}
		}
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		// A spectator rebuilds the table every time and loses the chat button. A seated player
		// rebuilds only when a round is running.
		if (viewedPlayerId != -1) {
			buildCurrentGameState();
			chatItem.setVisible(false);
		} else {
			if (boardStatus == 1) {
				buildCurrentGameState();
			}
			chatItem.setVisible(true);
			chipBoard.setVisible(false);
		}

		if (boardStatus == 1) {
			chipBoard.renderChipAndUpdateScore(sumBet);
			for (BO1BasePlayer player : playerList) {
				((BO1TordelinPlayer) player).updateCurrentBetLabel();
			}
			showTimerAndBetSlider(null);
		} else {
			invisibleAllTaskbar();
		}

	}

	/**
	 * Only players whose data byte 4 is 1 are drawn. Their current cards are placed at scale 35
	 * and a deal is started for them. The dealer is then hidden and re-initialised with a dealt
	 * count of three cards per player.
	 */
	private void buildCurrentGameState() {
		Vector<BO1BasePlayer> targetPlayers = getCanReceiveCardPlayers();
		if (boardStatus == 1) {
			for (int i = 0; i < targetPlayers.size(); i++) {
				BO1TordelinPlayer player = (BO1TordelinPlayer) targetPlayers.get(i);
				player.renderCardListAt(CardUtil
						.getCardDealPosForTordelinPlayer(player, player
								.getCardValues().size(), 35));
			}
		}

		if (!targetPlayers.isEmpty())
			handleDealCardAtBeginRound();

		cardDealer.setVisible(false);
		cardDealer.init(getCanReceiveCardPlayers(), 18, dealerPos);
		cardDealer.setVitualDealingStatus(0, targetPlayers.size() * 3);

	}

	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data,
			int turnCount) {
		// Null data is ignored entirely, including the turn counter.
		if (data != null) {
			this.turnCount = turnCount;
			if (playerId == ContextB1.user.userid) {
				changeWaitingState(false);
				showTime = true;
			}
			// Bit 1 of st marks a bet (Tố or Theo). Bit 2 marks Úp bỏ and is checked only when bit
			// 1 is clear.
			if ((st & 1) > 0)
				handleOpponentToAndFlow(playerId, st, data);
			else if ((st & 2) > 0)
				handleUpturnOpponentCard(playerId, st, data);
			// The confirmation is sent only when the new turn belongs to the seated local user and
			// no request is pending.
			if (currentPlayerIndex == 0
					&& viewedPlayerId == -1 && !isWaiting)
				ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
		}
	}

	/**
	 * For Úp bỏ, data holds just the next turn's player id. The leaver's flag byte is cleared so
	 * getCanReceiveCardPlayers and getPlayerMaxBet skip them, and their cards are flipped face
	 * down.
	 */
	private void handleUpturnOpponentCard(int playerId, int st, byte[] data) {
		int playerIndex = getGamePlayerIndexById(playerId);
		if (playerIndex < playerList.size()) {
			addBoardMessage(playerId, "Úp bỏ");
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList
					.get(playerIndex);
			if (player.data != null && player.data.length > 4)
				player.data[4] = 0;
			Vector<BO1Card> upTurnCardList = getGamePlayerById(playerId)
					.getCardList();
			BO1GSound.playSound(17);
			for (int i = 0; i < upTurnCardList.size(); i++) {
				upTurnCardList.get(i).upturn();
			}
			player.setUpBoIconVisible(true);
			if ((st & 16) > 0)
				canTo = false;
			else
				canTo = true;
			// An id of -1 means no one holds the turn, so the screen waits for the next server
			// message.
			int turnPlayerId = Utils.byteToInt(data);
			if (turnPlayerId == -1)
				changeWaitingState(true);
			else {
				setCurrentPlay(turnPlayerId);
				showTimerAndBetSlider(null);
			}
		}
	}

	/**
	 * For a bet, data holds the amount at offset 0 and the next turn's player id at offset 4. The
	 * amount is added both to the pot and to the seat's running bet. For example, an old bet of
	 * 100 plus 50 gives 150.
	 */
	private void handleOpponentToAndFlow(int playerId, int st, byte[] data) {
		int bet = Utils.byteToInt(data);

		sumBet += bet;
		BO1TordelinPlayer player = (BO1TordelinPlayer) getGamePlayerById(playerId);
		player.moveBet(bet, false, this,
				EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
		int playerIndex = getGamePlayerIndexById(playerId);
		if (playerIndex < bets.size()) {
			int oldBet = bets.elementAt(playerIndex);

			bets.setElementAt(bet + oldBet, playerIndex);
			player.setCurrentBet(bet + oldBet);
			player.updateCurrentBetLabel();
			// Bit 32 chooses the Theo wording over Tố, and bit 8 overrides both with Tố hết.
			if ((st & 32) == 0)
				addBoardMessage(playerId, ((st & 8) == 0 ? "Tố" : "Tố hết")
						+ ": " + bet + "$");
			else
				addBoardMessage(playerId, ((st & 8) == 0 ? "Theo" : "Tố hết")
						+ ": " + bet + "$");
			// Bit 16 disables raising for whoever acts next, which switches showTimerAndBetSlider
			// to the call-only layout.
			if ((st & 16) > 0)
				canTo = false;
			else
				canTo = true;
			int turnPlayerId = Utils.byteToInt(data, 4);
			if (turnPlayerId == -1)
				changeWaitingState(true);
			else {
				setCurrentPlay(turnPlayerId);
				showTimerAndBetSlider(0);
			}
		}
	}

	@Override
	public void onNewOpponentJoin(BO1BasePlayer player, byte[] data) {
		super.onNewOpponentJoin(player, data);
		bets.addElement(-1);
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		// The seat's index and the current turn holder's id are read before the base class handles
		// the exit, so the bets entry removed matches the leaving player.
		int idx = getGamePlayerIndexById(playerId);
		bets.removeElementAt(idx);
		int currentPlayId = -1;
		if (boardStatus == 1 && currentPlayerIndex >= 0)
			currentPlayId = playerList.elementAt(currentPlayerIndex).userid;

		super.onOpponentExitBoard(playerId, ownerId, data);
		if (boardStatus == 1) {
			int curTurnId = Utils.byteToInt(data);

			boolean leaverHadTurn = playerId == currentPlayId;
			if (leaverHadTurn) {
				currentPlayId = curTurnId;
			}

			// The turn is mapped back to an index by user id. If the leaver held the turn, the id
			// is the one the server sent as the next turn.
			currentPlayerIndex = getGamePlayerIndexById(currentPlayId);

			if ((leaverHadTurn
					&& currentPlayerIndex == 0
					&& viewedPlayerId == -1 && !isWaiting)) {
				ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);

			} else if (curTurnId == -1) {
				currentPlayerIndex = -1;
				changeWaitingState(true);
			}
		}
	}

	@Override
	public void onEndGame() {

		sumBet = 0;

		// Chips go back before the players' data is read for scores, and before cards are reset.
		handleGetBetsBack();
		int count = playerList.size();
		int i, point;
		for (i = 0; i < count; i++) {
			final BO1TordelinPlayer player = (BO1TordelinPlayer) playerList
					.elementAt(i);
			if (player.data == null || player.data.length <= 0)
				continue;
			// At end game, data[0] is the seat's score and the cards follow from offset 1. A score
			// of -1 posts no label.
			point = player.data[0];
			if (point != -1)
				addBoardMessage(playerList.elementAt(i), showScoreCards(point));
			// The local seat's cards are shown face up only for a spectator; every other seat
			// always gets its cards opened.
			if (i != 0
					|| viewedPlayerId != -1)
				openCardAtEndGame(player);

		}
		resetAllPlayerCardValue();
		super.onEndGame();
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);

		for (i = 0; i < count; i++) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.updateCurrentBetLabel();
		}

		invisibleAllTaskbar();
	}

	@Override
	public void onExit() {
		super.cleanupAllPlayerView();
		{
			sumBet = 0;
			invisibleMenu();
			chipBoard.updateScore(0);
			invisibleAllTaskbar();
			cardDealer.clearUpCardDealer();
		}
		super.onExit();
	}

	/**
	 * Clears cards, dealer and pot view, then asks each player to clear its own end-game view.
	 * Player data and bets are left as they are.
	 */
	public void onCleanupBoardEndGame(Object sender) {
		removePlayerRemainCard();
		cardLayer.removeAllChildren(true);

		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);

		chipBoard.setVisible(false);

		for (int i = 0; i < playerList.size(); i++) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.cleanupPlayerViewEndgame();

		}
	}

	private void handleMovePlayerBetToBoard() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.moveBet(
					Utils.byteToInt(player.data, 0),
					false,
					this,
					EncryptManager.getInstance()
							.decode("Hl56X05UcBREcVlWWEEZ"));
		}
	}

	/**
	 * Deals three cards per active player, with a duration that grows by 0.4 s per player. For
	 * example, 4 players get 12 cards over 1.6 s.
	 */
	private void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);

		Vector<BO1BasePlayer> targetPlayers = getCanReceiveCardPlayers();
		cardDealer.init(targetPlayers, 18, dealerPos);
		cardDealer.deal(targetPlayers, 0, targetPlayers.size() * 3,
				targetPlayers.size() * 0.40f, getInitCardPosition(targetPlayers), true);
		cardDealer.setOnDealFinishListener(
				this,
				EncryptManager.getInstance()
						.decode("Hl5zVVlddBheXkNQ"));
	}

	/**
	 * Flattens each player's target positions card by card, so the order matches a round-robin
	 * deal. With 2 players the order is P0 card 0, P1 card 0, P0 card 1, and so on. It needs a
	 * non-empty list and reads the count from the first player.
	 */
	private Vector<CGPoint> getInitCardPosition(
			Vector<BO1BasePlayer> canReceivePlayerList) {
		final int dealingScale = 35;
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for (int i = 0; i < canReceivePlayerList.size(); ++i) {
			BO1BasePlayer player = canReceivePlayerList.get(i);
			Vector<CGPoint> playerPos = CardUtil
					.getCardDealPosForTordelinPlayer(player,
							player.getCardValues().size(), dealingScale);
			vToPos.add(playerPos);
		}
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		for (int i = 0; i < vToPos.get(0).size(); ++i) {
			for (int k = 0; k < vToPos.size(); ++k) {
				toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}

	/**
	 * A player takes part only when their data has at least five bytes and byte 4 is 1.
	 */
	private Vector<BO1BasePlayer> getCanReceiveCardPlayers() {
		Vector<BO1BasePlayer> pList = new Vector<BO1BasePlayer>();
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.get(i);
			byte[] data = player.data;
			if (data != null && data.length > 4 && data[4] == 1) {
				pList.add(playerList.get(i));
			}
		}
		return pList;
	}

	public void onMoveBetFinish(Object sender, Object data) {
		chipBoard.setVisible(true);
		chipBoard.renderChipAndUpdateScore(sumBet);
	}

	private void handleGetBetsBack() {
		for (int i = 0; i < playerList.size(); i++) {
			final BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			// The amount returned is the seat's bet plus its balance change; only a positive
			// result moves chips back. For example, a bet of 200 with a change of -200 returns
			// nothing.
			float value = bets.get(i) + player.dBalance;
			if (value > 0) {

				player.moveBetBack((int) value, false);
			}
		}
		chipBoard.invisible();
	}

	@Override
	public BO1TordelinPlayer getMyseft() {
		return playerList.isEmpty() ? null
				: (BO1TordelinPlayer) playerList.get(0);
	}

	private void openCardAtEndGame(final BO1TordelinPlayer player) {
		// Card values are read from offset 1 through the end of data, then redrawn at scale 15,
		// which is tighter than the deal spacing of 35.
		Vector<BO1Card> cards = BO1Card.getCards(player.data, 1,
				player.data.length - 1);
		int cardCount = cards.size();
		int[] cardValues = new int[cardCount];
		for (int j = 0; j < cardCount; ++j) {
			cardValues[j] = cards.get(j).getValue();
		}
		player.saveCardValues(cardValues);

		Vector<CGPoint> posList = CardUtil.getCardDealPosForTordelinPlayer(player,
				player.getCardValues().size(), 15);
		player.renderCardListAt(posList);

		changeWaitingState(false);
		// A delayed callback runs 3 seconds after the cards are opened.
		makeDelayCallback(3f, EncryptManager.getInstance().decode("Hl5lVVVeRBRzVkJcdFwVd1ZdXQ=="));
	}

	private void resetAllPlayerCardValue() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.resetCardValue();
		}

	}

	private void removePlayerRemainCard() {
		for (int i = 0; i < playerList.size(); ++i) {
			BO1TordelinPlayer player = (BO1TordelinPlayer) playerList.get(i);
			player.removeAllCard(true);
		}
	}

	/**
	 * When the board has stopped, it removes all card sprites and hides every Úp bỏ icon. Any
	 * exception is swallowed, so a late call after teardown does nothing.
	 */
	public synchronized void onRemoveCardEndGame(Object sender) {
		try {
			if (boardStatus != 1) {
				removePlayerRemainCard();
				cardLayer.removeAllChildren(true);
				for (int i = 0, count = playerList.size(); i < count; i++)
					((BO1TordelinPlayer) playerList.get(i))
							.setUpBoIconVisible(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends Úp bỏ at most once per wait: the waiting flag is set before sending, so a second tap
	 * or timeout adds nothing until a turn clears it.
	 */
	public synchronized void upBo() {
		if (!isWaiting) {
			changeWaitingState(true);
			showTime = false;
			ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_UPTURN_CARD,
					new byte[] {}, turnCount);

		}
	}

	private int getCardPoint(Vector<BO1Card> playingCards) {
		int cardPoint;
		if (playingCards != null && playingCards.size() >= 3) {
			int[] ranks = new int[3];
			int idx;
			for (idx = 0; idx < 3; idx++)
				ranks[idx] = playingCards.elementAt(idx).getValue() / 4;
			// sort ranks ascending
			for (idx = 0; idx < 2; idx++) {
				for (int j = idx + 1; j < 3; j++) {
					if (ranks[idx] > ranks[j]) {
						int tmp = ranks[idx];
						ranks[idx] = ranks[j];
						ranks[j] = tmp;
					}
				}
			}

			if (ranks[0] == ranks[1] && ranks[1] == ranks[2]) {
				// Sáp
				int rank = ranks[0];
				if (rank == 12) {
					rank = 0;
				} else {
					rank++;
				}
				cardPoint = rank + 100;
			} else if ((ranks[0] + 1 == ranks[1])
					&& (ranks[1] + 1 == ranks[2]) && (ranks[2] < 12))
				// Liêng
				cardPoint = ranks[0] + 52;
			else if (ranks[0] == 0 && ranks[1] == 11 && ranks[2] == 12)
				// Liêng đặc biệt
				cardPoint = 50;
			else if (ranks[0] == 0 && ranks[1] == 1 && ranks[2] == 12)
				// Liêng đặc biệt
				cardPoint = 51;
			else if (ranks[0] >= 8 && ranks[2] <= 10)
				// Đĩ
				cardPoint = 20;
			else {
				// nước
				int point = 0;
				// Rank 11 counts 1 and rank 12 counts 2. Ranks below 7 count rank + 3, and ranks 7
				// to 10 count 0. The total is kept mod 10, so ranks 2, 5, 11 give 5 + 8 + 1 = 14,
				// which becomes 4.
				for (idx = 0; idx < 3; idx++) {
					if (ranks[idx] == 11)
						point += 1;
					else if (ranks[idx] == 12)
						point += 2;
					else if (ranks[idx] < 7)
						point += ranks[idx] + 3;
				}
				cardPoint = point % 10;
			}

		} else
			cardPoint = -1;
		return cardPoint;
	}

	/**
	 * Returns the largest entry in bets among seats whose byte 4 is 1, or 0 if no seat is active.
	 * That value is what the local seat must match to call.
	 */
	private int getPlayerMaxBet() {
		int maxBet = 0;
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player != null && player.data != null && player.data.length > 0
					&& player.data[4] == 1) {
				int bet = bets.elementAt(i);
				if (maxBet < bet)
					maxBet = bet;
			}
		}
		return maxBet;
	}

	private void showTimerAndBetSlider(Object sender) {
		// Requires currentPlayerIndex to be a valid index; the turn timeline is shown for that
		// player in every case.
		int currentPlayerId = playerList.elementAt(currentPlayerIndex).userid;
		showTimeLineFor(currentPlayerId);
		if (viewedPlayerId == -1
				&& currentPlayerIndex == 0
				&& !isIamWaitingForPlaying()) {
			if (currentPlayerIndex == 0) {
				int plmax = getPlayerMaxBet();
				int mybet = bets.elementAt(0);
				int betr = plmax - mybet;
				if (betr < 0)
					betr = 0;

				// The slider runs from the call amount up to the call plus ten times betValue. For
				// example, a call of 200 with betValue 20 gives 200 to 400.
				int betm = betr + (betValue * 10);

				itemGiveUp.setVisible(true);
				waitLable.setVisible(false);
				if (canTo) {
					betSlider.setVisible(true);
					itemTo.setVisible(true);
					betSlider.setRange(betr, betm);
					betSlider.resetSlider();
					itemFlow.setVisible(false);
					flowHintSprite.setVisible(false);
				} else {
					itemTo.setVisible(false);
					betSlider.setVisible(false);
					itemFlow.setVisible(true);
					// The old amount label is removed before the new one is added, so repeated
					// turns do not stack labels on the hint sprite.
					flowHintSprite.removeAllChildren(true);
					CCLabel lbFlowBet = CCLabel
							.makeLabel(
									betr
											+ "$",
									EncryptManager
											.getInstance()
											.decode("MEJeUVQccB5cU31s"),
									14);
					lbFlowBet.setColor(ccColor3B.ccc3(0, 0, 0));
					lbFlowBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
					lbFlowBet.setPosition(CGPoint.ccp(flowHintSprite
							.getContentSize().width * ContextB1.hdPosition / 2.0f, 18));
					flowHintSprite.addChild(lbFlowBet);
					flowHintSprite.setVisible(true);
				}
			} else {
				invisibleAllTaskbar();
			}
		} else {
			invisibleAllTaskbar();
		}
	}

	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		// Leftover cards from the previous round are cleared once the player marks ready.
		removePlayerRemainCard();
	}

	@Override
	public int getBoardGameId() {
		return 9;
	}

}
