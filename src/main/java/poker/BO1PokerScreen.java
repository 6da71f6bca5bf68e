/*
 * Runs one card-table screen that turns server byte snapshots into per-seat bets, a dealer id and
 * shared board card values, animates the deal to players and board, and shows the local seat's
 * action buttons. Server callbacks change shared state. That state is the bets vector (kept
 * parallel to playerList), boardCardValues, the pot total sumBet, the canTo flag, and the pair
 * currentDealCardIndex/lastDealCardIndex that separates cards already animated from cards still to
 * animate. The card dealer hands each board card back through getCardFromDealer, which consumes
 * boardCardValues in order through boardCardIndex. One shared instance lives from getInstance
 * until clearInstance.
 */
package poker;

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

public class BO1PokerScreen extends BO1BaseBoard {
	/**
	 * Bit values of the turn status st. The handlers test the same values as literals (1, 2, 32,
	 * 64), so editing a constant here does not change what they do.
	 */
	private static final byte STATUS_PLAYER_TO_XU = 32;
	private static final byte STATUS_PLAYER_To_OR_FOLOW = 1;
	private static final byte STATUS_PLAYER_UPTURN_CARD = 2;
	private static final byte STATUS_SERVER_DEAL_MORE_CARD = 64;

	/**
	 * Set by the first forced board card so the old board is cleared only once; cleared again when
	 * the fifth board card arrives.
	 */
	private boolean forceRemove = false;

	/* card action */
	public CCLayer cardLayer;

	protected BO1CardDealer cardDealer;

	public static final CGPoint betPosition = CGPoint.make(145, 140);

	/**
	 * Deal origin, placed 45 to the right of and 20 above the last of six centre card slots.
	 */
	public CGPoint dealerPos;
	/**
	 * Number of cards already animated. lastDealCardIndex is the number dealt so far (two per
	 * player plus board cards), and the gap between them is what the next deal animates. Example:
	 * 3 players give 6; a three-card board deal raises last to 9 while current is 6, so 3 cards
	 * animate.
	 */
	private int currentDealCardIndex = 0;
	private int lastDealCardIndex = 0;
	/**
	 * Next position in boardCardValues that getCardFromDealer will consume; also used as the
	 * z-order of the card it adds.
	 */
	private int boardCardIndex;
	private Vector<Integer> boardCardValues = new Vector<Integer>();

	private Vector<BO1Card> boardCards = new Vector<BO1Card>();
	/**
	 * One entry per playerList seat, in the same order. An entry is -1 for a seat whose snapshot
	 * had no data.
	 */
	protected Vector<Integer> bets = new Vector<Integer>();
	/**
	 * playerList index of the dealer, or 0 when the dealer id is not seated; dealing order starts
	 * from this seat.
	 */
	private int firtPlayerDealIndex;
	protected CSlider betSlider;

	private CCMenuItemLabel itemFlow;
	private CCMenuItemLabel itemTo;
	private CCMenuItemLabel itemGiveUp;
	private CButton chatItem;
	private BO1ChipBoard chipBoard;

	/**
	 * True shows the slider and the "Tố" button; false shows the "Theo" button with a fixed
	 * amount. Set from bit 16 of each turn status and reset to true by onResetBoard.
	 */
	private boolean canTo;

	private int sumBet;

	private int dealerId;

	private CCSprite flowHintSprite;
	private static BO1PokerScreen mInstance = null;

	/**
	 * The widgets are built before invisibleAllTaskbar runs, because that method touches the
	 * slider, the three menu items and flowHintSprite.
	 */
	public BO1PokerScreen() {
		boardGame = 17;
		CGPoint p = CardUtil.getCenterBoardCardPos(6, 20).lastElement();
		dealerPos = CGPoint.make(p.x + 35 + 10, p.y + 23 - 3);
		setIsTouchEnabled(true);
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		invisibleAllTaskbar();
		renderChipBoard();
		renderCardLayers();
	}

	/**
	 * Lazily creates the single screen; after clearInstance the next call builds a fresh one.
	 */
	public static BO1PokerScreen getInstance() {
		if (mInstance == null)
			mInstance = new BO1PokerScreen();
		return mInstance;
	}

	public static void clearInstance() {
		mInstance = null;
	}

	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		// Z-order 50 draws board cards above the dealer (10) and below the bet slider (100).
		addChild(cardLayer, 50);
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

		// render menu button
		itemGiveUp = SpriteUtil.createMenuItemLable("Úp bỏ", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSRAdV8="), 201, 14);
		// itemTo and itemFlow get the same target selector string, so both buttons fire one
		// handler; which amount it sends depends on canTo.
		itemTo = SpriteUtil.createMenuItemLable("Tố", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSVf"), 439, 14);
		itemFlow = SpriteUtil.createMenuItemLable("Theo", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSVf"), 357, 14);
		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

		menu = CCMenu.menu(itemGiveUp, itemFlow, itemTo);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);

		// Holder for the amount label that showTimerAndBetSlider rebuilds each time it is shown.
		flowHintSprite = CCSprite.sprite(EncryptManager.getInstance().decode("GVlZRGdBXQEeR15f"));
		flowHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		flowHintSprite.setPosition(CGPoint.ccp(320, 20));
		flowHintSprite.setVisible(false);
		addChild(flowHintSprite);
	}

	public void renderChipBoard() {
		chipBoard = new BO1ChipBoard(betPosition);
		chipBoard.setPosition(0, 0);
		addChild(chipBoard);
		chipBoard.setVisible(false);
	}

	/**
	 * Acts only for the local seat (index 0), when not spectating and while a hand is running
	 * (status 1). With canTo the slider value is sent; otherwise it sends the gap to the highest
	 * live bet. Example: max 50, own 20 gives 30. turnCount goes with the request.
	 */
	public void onClickTo(Object sender) {
		if ((viewedPlayerId != -1) || currentPlayerIndex != 0 || boardStatus != 1) {
			return;
		}
		betSlider.setVisible(false);
		flowHintSprite.setVisible(false);

		// The slider is hidden even when the click is then dropped because a request is pending.
		if (isWaiting) {
			return;
		}
		changeWaitingState(true);
		if (canTo) {
			int bet = (int) betSlider.getValue();
			ContextB1.gameCmd.sendTurnPos(1, Utils.toByte(bet), turnCount);
		} else {
			int playerMaxBet = getPlayerMaxBet();
			int myBet = bets.elementAt(0);
			int minBet = playerMaxBet - myBet;
			ContextB1.gameCmd.sendTurnPos(1, Utils.toByte(minBet), turnCount);
		}
	}

	/**
	 * Same guards as onClickTo, but the slider is hidden only once the waiting check has passed.
	 */
	public void onClickUpBo(Object sender) {
		if (boardStatus != 1 || currentPlayerIndex != 0 || viewedPlayerId != -1) {
			return;
		}

		if (isWaiting) {
			return;
		}
		betSlider.setVisible(false);
		flowHintSprite.setVisible(false);
		upBo();
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	public void onDealMoreFinsh(Object sender) {
		try {
			changeWaitingState(false);
		} catch (Exception e) {
		}
	}

	public void onDealFinish(Object sender) {
		try {
			showTimerAndBetSlider(null);
		} catch (Exception e) {
		}

	}

	/**
	 * Sends the same request as the "Úp bỏ" button through upBo, which checks only isWaiting, not
	 * the turn or board status.
	 */
	@Override
	public void doWhenTimeOut() {
		// auto up bo
		upBo();
	}

	@Override
	public BO1BasePlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId,
			byte position, boolean isHost) {
		BO1PokerPlayer p = new BO1PokerPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
		return p;
	}

	@Override
	public void addHostPlayerToList() {
		// The local user is appended as host with position byte 1.
		BO1PokerPlayer player = new BO1PokerPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex,
				(byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	// ===========================================================

	@Override
	public synchronized void onParseData(boolean isStartGame) {
		// Rebuilds all per-hand state from a snapshot. boardData holds the dealer id in bytes 0-3
		// and one board card per later byte. Each player's data holds the bet in bytes 0-3, a
		// status in byte 4, a dealer flag in byte 9 and two card bytes at 10-11.
		super.parseDataS();

		bets = new Vector<Integer>();

		// Deal counters restart so lastDealCardIndex ends up counting snapshot board cards plus
		// two per player with data. Example: 3 players and 4 board cards give 10.
		currentDealCardIndex = 0;
		lastDealCardIndex = 0;
		boardCardIndex = 0;
		boardCardValues.clear();

		// boardData: 0-3 - dealer userid, then the open board cards
		// player.data
		// 0-3 - current bet
		// 4 - status
		// 9 - if 1 = dealer
		// 10-11 - card values
		if (boardData != null) {
			dealerId = Utils.byteToInt(boardData);
			int openCardsCount = (boardData.length - 4);
			for (int i = 0; i < openCardsCount; i++) {
				BO1Card card = new BO1Card(boardData[4 + i]);
				boardCardValues.add(card.getValue());
				lastDealCardIndex++;
			}
		}

		int count = playerList.size();
		sumBet = 0;
		for (int i = 0; i < count; i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.elementAt(i);
			int bet = -1;
			if (player.data.length > 0) {
				bet = Utils.byteToInt(player.data, 0);
				sumBet += bet;
				// A seat's dealer flag overrides the dealer id taken from boardData.
				if (player.data[9] == 1) {
					dealerId = player.userid;
				}

				// Own card bytes are stored raw, while board bytes go through BO1Card first.
				int[] cardValues = new int[2];
				for (int j = 0; j < 2; j++) {
					cardValues[j] = player.data[10 + j];
					lastDealCardIndex++;
				}

				// Status byte 4 equal to 0 marks a seat that took "Úp bỏ".
				// handleUpturnOpponentCard writes the same 0, and getPlayerMaxBet counts only
				// status 1.
				if (player.data != null && player.data.length > 8 && player.data[4] == 0) {
					player.setUpBoIconVisible(true);
				} else {
					player.setUpBoIconVisible(false);
				}
				player.setCurrentBet(bet);
				player.updateCurrentBetLabel();
				player.saveCardValues(cardValues);
			}
			bets.addElement(bet);
		}
		// An unknown dealer falls back to seat 0.
		firtPlayerDealIndex = getGamePlayerIndexById(dealerId);
		if (firtPlayerDealIndex == -1)
			firtPlayerDealIndex = 0;
	}

	/**
	 * Returns a copy rotated to start at the given index, for example 4 players from index 2 gives
	 * seats 2,3,0,1. An index outside the list returns an empty vector.
	 */
	private Vector<BO1BasePlayer> reOrderPlayerList(int firtPlayerDealIndex, Vector<BO1BasePlayer> playerList) {
		Vector<BO1BasePlayer> temps = new Vector<BO1BasePlayer>();
		int playerAddCount = 0;
		int maxPlayerCount = playerList.size();

		if (firtPlayerDealIndex < 0 || firtPlayerDealIndex >= playerList.size())
			return temps;

		while (playerAddCount < maxPlayerCount) {
			for (int i = 0; i < playerList.size(); i++) {
				if (i == firtPlayerDealIndex) {
					temps.add(playerList.get(i));
					playerAddCount += 1;
					firtPlayerDealIndex += 1;
					if (firtPlayerDealIndex == maxPlayerCount) {
						firtPlayerDealIndex = 0;
					}
					break;
				}
			}
		}
		return temps;
	}

	@Override
	public void onOpponentReady(int playerId) {
		super.onOpponentReady(playerId);

		resetDealIndex();
	}

	@Override
	public synchronized void onStartPlay() {
		// Old cards are removed and currentDealCardIndex reset before the opening deal, because
		// the deal animates from that index.
		super.onStartPlay();

		removePlayerRemainCard();
		cleanupBoardCard();
		cardLayer.removeAllChildren(true);
		currentDealCardIndex = 0;
		handleDealCardAtBeginRound();
		handleMovePlayerBetToBoard();

		int count = playerList.size();
		chipBoard.setVisible(true);
		for (int i = 0; i < count; i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
			player.showChipPlayer(true);
			// Only seats covered by bets get a bet label.
			if (i < bets.size()) {
				player.setCurrentBet(bets.get(i));
				player.updateCurrentBetLabel();
			}
			player.setUpBoIconVisible(false);
		}

	}

	public void removePlayerRemainCard() {
		for (int i = 0; i < playerList.size(); i++) {
			((BO1PokerPlayer) playerList.get(i)).removeAllCard(true);
		}

	}

	/**
	 * Clears every board and player card view and hides the dealer and pot, without touching bets
	 * or deal counters.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		chipBoard.setVisible(false);
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		cleanupBoardCard();

		for (int i = 0; i < playerList.size(); i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
			player.clearupPlayerViewEndGame();
		}
	}
	
	@Override
	public synchronized void onCreateBoard() {
		super.onCreateBoard();

		chatItem.setVisible(true);
		chipBoard.setVisible(false);
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();

		if (viewedPlayerId != -1) {
			if (boardStatus == 1) {
				buildCurrentGameState();
				chatItem.setVisible(false);
			}
		} else {
			if (boardStatus == 0 || boardStatus == 2) {
				lastDealCardIndex = 0;
			}
			if (boardStatus == 1) {
				buildCurrentGameState();
			}
			chatItem.setVisible(true);
			chipBoard.setVisible(false);
		}

		if (boardStatus == 1) {
			chipBoard.renderChipAndUpdateScore(sumBet);

			for (BO1BasePlayer player : playerList) {
				BO1PokerPlayer pokerPlayer = (BO1PokerPlayer) player;
				pokerPlayer.updateCurrentBetLabel();
			}
			showTimerAndBetSlider(null);
		} else {
			invisibleAllTaskbar();
		}
	}

	/**
	 * Redraws a hand in progress without animation. Player and board cards go straight to their
	 * final slots, then the dealer is marked as having dealt lastDealCardIndex cards.
	 * currentDealCardIndex is set equal so later board deals animate only new cards.
	 */
	private void buildCurrentGameState() {
		if (boardStatus == 1) {
			// set players card, bet, turn face
			Vector<BO1BasePlayer> targetPlayers = reoderAndGetTargetPlayers();

			for (int i = 0; i < targetPlayers.size(); i++) {
				BO1PokerPlayer player = (BO1PokerPlayer) targetPlayers.get(i);
				player.renderCardListAt(
						CardUtil.getCardDealPosForPockerPlayer(player, player.getCardValues().size(), 35));
			}

			// set board card
			renderBoardCardOnBoardInfo();
			cardDealer.setVisible(true);
			if (sumBet != 0) {
				chipBoard.setVisible(true);
				chipBoard.renderChipAndUpdateScore(sumBet);
			} else {
				chipBoard.setVisible(false);
			}
			// Calling reoderAndGetTargetPlayers again also refreshes the dealer icons.
			cardDealer.init(reoderAndGetTargetPlayers(), 19, dealerPos);
			cardDealer.setVitualDealingStatus(0, lastDealCardIndex);
			currentDealCardIndex = lastDealCardIndex;

		}
	}

	/**
	 * Places each stored board value in the next of five centre slots. Afterwards boardCardIndex
	 * equals the number drawn, so getCardFromDealer continues from there.
	 */
	private synchronized void renderBoardCardOnBoardInfo() {
		Vector<CGPoint> bCardPos = CardUtil.getCenterBoardCardPos(5, 20);
		boardCardIndex = 0;
		for (int j = 0; j < boardCardValues.size(); j++) {
			BO1Card bCard = new BO1Card(boardCardValues.get(boardCardIndex));
			bCard.renderView();
			bCard.setPosition(bCardPos.get(j));
			cardLayer.addChild(bCard, boardCardIndex);
			boardCards.add(bCard);
			boardCardIndex++;
		}
	}

	// ================================================================
	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		// Status bit 1 is a bet, otherwise bit 2 is an "Úp bỏ"; bit 64 can come with either and
		// adds board cards. A null payload drops the whole message, including turnCount.
		if (data == null) {
			return;
		}
		// Stored before the handlers run so any request sent afterwards carries the new count.
		this.turnCount = turnCount;
		// The server's echo of the local action ends the waiting state set when it was sent.
		if (playerId == ContextB1.user.userid) {
			changeWaitingState(false);
		}

		if ((st & 1) > 0) {
			handleOpponentToAndFlow(playerId, st, data);
		} else if ((st & 2) > 0) {
			handleUpturnOpponentCard(playerId, st, data);
		}

		if ((st & 64) > 0) {
			handleDealCardForBoard(st, data);
		}

		// When the turn has reached the local seat, receipt is confirmed unless spectating or
		// still waiting.
		if (currentPlayerIndex == 0) {
			if (viewedPlayerId != -1) {
				return;
			}
			if (isWaiting) {
				return;
			}
			ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
		}
	}

	@Override
	public void onNewOpponentJoin(BO1BasePlayer player, byte[] data) {
		// Appends -1 so bets gains an entry for the joined seat.
		super.onNewOpponentJoin(player, data);

		bets.addElement(-1);
	}

	/**
	 * The leaving seat's bet and the current turn holder's id are read before
	 * super.onOpponentExitBoard, while the list still matches its old indices. In a running hand,
	 * data bytes 0-3 carry the next turn id. It replaces the holder only if the leaver held the
	 * turn, and -1 means no one's turn.
	 */
	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		// remove bet
		int id = getGamePlayerIndexById(playerId);
		if (id >= 0 && id < bets.size()) {
			bets.removeElementAt(id);
		}

		int currentPlayId = -1;
		if (boardStatus == 1 && currentPlayerIndex >= 0) {
			currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
		}

		super.onOpponentExitBoard(playerId, ownerId, data);

		if (boardStatus == 1) {
			int curTurnId = Utils.byteToInt(data);
			boolean heldTurn = (playerId == currentPlayId);
			if (heldTurn) {
				currentPlayId = curTurnId;
			}
			currentPlayerIndex = getGamePlayerIndexById(currentPlayId);
			// Example: seats [me, A, B], B leaves holding the turn and data names me, so
			// currentPlayerIndex becomes 0 and receipt is confirmed.
			if (heldTurn && currentPlayerIndex == 0 && viewedPlayerId == -1 && !isWaiting) {
				ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
			} else if (curTurnId == -1) {
				currentPlayerIndex = -1;
				changeWaitingState(true);
			}
		}
	}

	/**
	 * Bets go back before any reset. At end of game each player's data byte 0 is a hand type index
	 * (-1 for none) and bytes 1-2 are two cards. Cards whose value appears in the five endGameData
	 * values get bit 7 of mStatus and an overlay, but only when five board cards exist.
	 */
	@Override
	public synchronized void onEndGame() {
		resetDealIndex();
		sumBet = 0;
		handleGetBetsBack();
		int count = playerList.size();
		int i;
		for (i = 0; i < count; i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.elementAt(i);
			if (player.data != null && player.data.length > 0) {
				// The local seat's cards are already face up unless it is spectating.
				if (i != 0 || viewedPlayerId != -1) {
					// open last two cards on data
					openCardAtEndGame(player);
				}
				int cardType = player.data[0];
				if (cardType != -1) {
					// show Group
					addBoardMessage(player, showTypeCards(cardType));
					
					Vector<BO1Card> playingCards = player.getCardList();
					if (playingCards != null && playingCards.size() == 2) {
						if (endGameData != null && endGameData.length == 5 && boardCards.size() == 5) {
							// mark own cards that are part of the winning hand
							for (int j = 0; j < 2; j++) {
								BO1Card card = playingCards.elementAt(j);
								for (int k = 0; k < 5; k++) {
									if (card.getValue() == endGameData[k]) {
										card.mStatus |= (1 << 7);
									}
								}
							}
						}
					}
				}
				renderCardOverlay(player);
			}
		}

		// highlight board cards that are part of the winning hand
		if (endGameData != null && endGameData.length == 5 && boardCards.size() == 5) {
			for (i = 0; i < 5; i++) {
				BO1Card card = boardCards.elementAt(i);
				for (int j = 0; j < 5; j++) {
					if (card.getValue() == endGameData[j]) {
						card.mStatus |= (1 << 7);
						card.addOverLayerOpacity();
					}
				}
			}
		}

		// Deal state, board values and player values are cleared only after the winning cards have
		// been marked.
		super.onEndGame();
		cardDealer.clearUpCardDealer();
		cardDealer.setVisible(false);
		boardCardValues.clear();
		for (i = 0; i < playerList.size(); i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
			player.resetPlayerValue();
			player.updateCurrentBetLabel();
			player.setDealerIconVisible(false);
		}

		invisibleAllTaskbar();
	}

	/**
	 * Replaces the player's stored values with the two data cards from offset 1, draws them in
	 * their deal slots and schedules a delayed callback of 5.
	 */
	private void openCardAtEndGame(BO1PokerPlayer player) {
		if (player.data != null && player.data.length > 0) {
			Vector<BO1Card> cards = BO1Card.getCards(player.data, 1, 2);
			int cardCount = cards.size();
			int cardValues[] = new int[cardCount];
			for (int j = 0; j < cardCount; j++) {
				cardValues[j] = cards.get(j).getValue();
			}
			player.saveCardValues(cardValues);
			Vector<CGPoint> posList = CardUtil.getCardDealPosForPockerPlayer(player, player.getCardValues().size(), 35);
			player.renderCardListAt(posList);
			makeDelayCallback(5, EncryptManager.getInstance().decode("Hl5lVVVeRBRzVkJcdFwVd1ZdXQ=="));
		}
	}

	/**
	 * Skipped when a new hand (status 1) is already running, so its fresh cards stay. Exceptions
	 * are swallowed.
	 */
	public synchronized void onRemoveCardEndGame(Object sender) {
		try {
			if (boardStatus != 1) {
				// remove all card
				removePlayerRemainCard();
				cleanupBoardCard();
				cardLayer.removeAllChildren(true);
				// remove tag "up bo" image view of all player view.
				int count = playerList.size();
				for (int i = 0; i < count; i++) {
					((BO1PokerPlayer) playerList.get(i)).setUpBoIconVisible(false);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Adds the overlay to cards whose mStatus bit 7 onEndGame set.
	 */
	private void renderCardOverlay(BO1PokerPlayer player) {
		Vector<BO1Card> playingCards = player.getCardList();
		for (int i = 0; i < playingCards.size(); i++) {
			BO1Card card = playingCards.get(i);
			if ((card.mStatus & (1 << 7)) == (1 << 7)) {
				card.addOverLayerOpacity();
			}
		}
	}

	@Override
	public synchronized void onResetBoard() {
		super.resetBoardS();

		// The next hand starts with the slider available.
		canTo = true;
		cardDealer.clearUpCardDealer();

		boardCardValues.clear();
		cleanupBoardCard();
		cardLayer.removeAllChildren(true);
	}

	@Override
	public synchronized void onExit() {
		boardCardValues.clear();
		cleanupBoardCard();
		cardLayer.removeAllChildren(true);
		cleanupAllPlayerView();
		resetDealIndex();
		sumBet = 0;
		chipBoard.updateScore(0);
		cardDealer.clearUpCardDealer();
		invisibleMenu();
		super.onExit();
	}

	/**
	 * Each seat with boardStatus 2 gets bets plus dBalance moved back when positive, e.g. 40 + 60
	 * moves 100. An exception skips hiding the pot.
	 */
	private void handleGetBetsBack() {
		try {
			for (int i = 0; i < playerList.size(); i++) {
				BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
				if (player.boardStatus == 2) {
					float value = bets.get(i) + player.dBalance;
					if (value > 0) {
						player.moveBetBack((int) value, false);
					}
				}
			}

			chipBoard.setVisible(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Maps hand type indices 0-8 to labels; any other value gives an empty string.
	 */
	private String showTypeCards(int type) {
		String msg = "";
		switch (type) {
		case 0:
			msg = "Mậu";
			break;
		case 1:
			msg = "Đôi";
			break;
		case 2:
			msg = "Thú";
			break;
		case 3:
			msg = "Xám cô";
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
		case 7:
			msg = "Tứ quý";
			break;
		case 8:
			msg = "Thùng phá sảnh";
			break;
		}
		return msg;
	}

	/**
	 * Sends action 2 with an empty payload. The waiting flag blocks repeats until the server echo
	 * clears it.
	 */
	private void upBo() {
		if (isWaiting) {
			return;
		}
		changeWaitingState(true);
		ContextB1.gameCmd.sendTurnPos(2, new byte[0], turnCount);
	}

	/**
	 * data bytes 0-3 are the amount added and bytes 4-7 the next turn id, where -1 means nobody
	 * acts now. Example: old bet 20 plus 30 stores 50 in bets and the label.
	 */
	private void handleOpponentToAndFlow(int playerId, int st, byte[] data) {
		int bet = Utils.byteToInt(data);
		sumBet += bet;
		BO1PokerPlayer player = (BO1PokerPlayer) getGamePlayerById(playerId);

		player.moveBet(bet, false, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));

		// update bet for player index
		int playerIndex = getGamePlayerIndexById(playerId);
		int oldBet = bets.elementAt(playerIndex).intValue();
		bets.setElementAt(bet + oldBet, playerIndex);

		// update current bet in player view
		player.setCurrentBet(bet + oldBet);
		player.updateCurrentBetLabel();

		// Bit 32 picks "Theo" over "Tố", and bit 8 replaces either with "Tố hết".
		if ((st & 32) == 0)
			addBoardMessage(playerId,((st & 8) == 0 ? "Tố" : "Tố hết") + ": " + bet + "$");
		else
			addBoardMessage(playerId,((st & 8) == 0 ? "Theo" : "Tố hết") + ": " + bet + "$");

		if ((st & 16) > 0) {
			canTo = false;
		} else {
			canTo = true;
		}

		int turnPlayerId = Utils.byteToInt(data, 4);

		if (turnPlayerId == -1) {
			changeWaitingState(true);
		} else {
			setCurrentPlay(turnPlayerId);
			showTimerAndBetSlider(null);
		}
	}

	/**
	 * data bytes 0-3 are the next turn id. Setting status byte 4 to 0 removes the seat from
	 * getPlayerMaxBet. All of its cards are turned face down and sound 17 plays.
	 */
	private void handleUpturnOpponentCard(int playerId, int st, byte[] data) {
		int playerIndex = getGamePlayerIndexById(playerId);
		addBoardMessage(playerId, "Úp bỏ");
		BO1PokerPlayer player = (BO1PokerPlayer) playerList.elementAt(playerIndex);

		player.data[4] = 0;
		Vector<BO1Card> upTurnCardList = getGamePlayerById(playerId).getCardList();
		BO1GSound.playSound(17);
		for (int i = 0; i < upTurnCardList.size(); i++) {
			upTurnCardList.get(i).upturn();
		}

		if ((st & 16) > 0) {
			canTo = false;
		} else {
			canTo = true;
		}

		player.setUpBoIconVisible(true);
		int turnPlayerId = Utils.byteToInt(data);

		if (turnPlayerId == -1) {
			changeWaitingState(true);
		} else {
			setCurrentPlay(turnPlayerId);
			showTimerAndBetSlider(null);
		}
	}

	private synchronized void handleDealCardForBoard(int st, byte[] data) {
		int off;
		// With a bet in the same message the card bytes start after two ints (offset 8), otherwise
		// after one (offset 4).
		if ((st & 1) > 0) {
			off = 8;
		} else {
			off = 4;
		}

		int count = data.length - off;
		for (int i = 0; i < count; i++) {
			boardCardValues.addElement((int) data[off + i]);
			lastDealCardIndex++;
		}

		// New cards take the slots at the end of the board. Example: 3 stored plus 1 new gives
		// slot index 3 when the deal counters are in step.
		int moreDealCards = lastDealCardIndex - currentDealCardIndex;
		Vector<CGPoint> posList = CardUtil.getCenterBoardCardPos(5, 20);
		Vector<CGPoint> moreCardDealPos = new Vector<CGPoint>();
		for (int i = boardCardValues.size() - moreDealCards; i < boardCardValues.size(); i++) {
			if (i >= 0 && i < posList.size()) {
				moreCardDealPos.add(posList.get(i));
			}
		}

		// Waiting stays on during the deal so no action is sent before the cards land.
		setDealCardsStatus();
		cardDealer.setVisible(true);
		cardDealer.dealCardForBoard(this, currentDealCardIndex, lastDealCardIndex, moreDealCards * 0.2f,
				moreCardDealPos);
		currentDealCardIndex = lastDealCardIndex;
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVldfx5CUnZRX0EZ"));
	}

	/**
	 * Needs currentPlayerIndex to be a valid seat. For the local turn the slider runs from the
	 * call gap to that gap plus 10 times betValue. Example: max 50, own 20, betValue 10 gives 30
	 * to 130; a negative gap counts as 0.
	 */
	private void showTimerAndBetSlider(Object sender) {
		int currentPlayerId = playerList.elementAt(currentPlayerIndex).userid;
		showTimeLineFor(currentPlayerId);

		if (viewedPlayerId == -1) {
			if (currentPlayerIndex == 0) {
				int playerMaxBet = getPlayerMaxBet();
				int myBet = bets.elementAt(0);
				int minBet = playerMaxBet - myBet;
				if (minBet < 0) {
					minBet = 0;
				}
				int maxBet = minBet + betValue * 10;

				itemGiveUp.setVisible(true);
				waitLable.setVisible(false);
				if (canTo) {
					betSlider.setVisible(true);
					itemTo.setVisible(true);
					betSlider.setRange(minBet, maxBet);
					betSlider.resetSlider();
					itemFlow.setVisible(false);
					flowHintSprite.setVisible(false);
				} else {
					itemTo.setVisible(false);
					betSlider.setVisible(false);
					itemFlow.setVisible(true);
					// The amount label is rebuilt each time and centred using the sprite's width
					// times hdPosition.
					flowHintSprite.removeAllChildren(true);
					CCLabel lbFlowBet = CCLabel.makeLabel(minBet + "$",
							EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14.0f);
					lbFlowBet.setColor(ccColor3B.ccc3(0, 0, 0));
					lbFlowBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
					lbFlowBet.setPosition(
							CGPoint.ccp((flowHintSprite.getContentSize().width * ContextB1.hdPosition) / 2f, 18));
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

	/*
	 * Interleaves the players' card positions so that the cards are dealt one
	 * round at a time.
	 */
	private Vector<CGPoint> getInitCardPosition(Vector<BO1BasePlayer> canReceivePlayerList) {

		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		int i;
		for (i = 0; i < canReceivePlayerList.size(); i++) {
			BO1BasePlayer player = canReceivePlayerList.get(i);
			Vector<CGPoint> playerPos = CardUtil.getCardDealPosForPockerPlayer(player,
					player.getCardValues().size(), 35);
			vToPos.add(playerPos);
		}

		// Example: two players with positions a0,a1 and b0,b1 give a0,b0,a1,b1. The first player's
		// card count sets the number of rounds.
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		for (i = 0; i < vToPos.get(0).size(); i++) {
			for (int k = 0; k < vToPos.size(); k++) {
				toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}

	/**
	 * Copies playerList, rotates it to start at the dealer and updates every dealer icon as a side
	 * effect.
	 */
	private Vector<BO1BasePlayer> reoderAndGetTargetPlayers() {
		Vector<BO1BasePlayer> pList = new Vector<BO1BasePlayer>();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.get(i);
			pList.add(player);
		}

		if (firtPlayerDealIndex != 0) {
			pList = reOrderPlayerList(firtPlayerDealIndex, pList);
		}

		updatePlayerListIconView(pList);
		return pList;
	}

	private void updatePlayerListIconView(Vector<BO1BasePlayer> playerList) {
		for (int i = 0; i < playerList.size(); i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
			player.setDealerIconVisible((player.userid == dealerId) ? true : false);
		}
	}

	/**
	 * Animates each player's data bytes 0-3 as their opening bet.
	 */
	private void handleMovePlayerBetToBoard() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1PokerPlayer player = (BO1PokerPlayer) playerList.get(i);
			player.moveBet(Utils.byteToInt(player.data, 0), false, this,
					EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
		}
	}

	public void onMoveBetFinish(Object sender, Object data) {
		try {
			chipBoard.setVisible(true);
			chipBoard.renderChipAndUpdateScore(sumBet);
		} catch (Exception e) {
		}
	}

	private void handleDealCardAtBeginRound() {
		cardDealer.setVisible(true);
		Vector<BO1BasePlayer> targetPlayers = reoderAndGetTargetPlayers();
		// Two cards per seat, e.g. 4 seats set lastDealCardIndex to 8. The deal takes 0.2 per seat
		// and starts at currentDealCardIndex.
		lastDealCardIndex = targetPlayers.size() * 2;
		cardDealer.init(targetPlayers, 19, dealerPos);
		cardDealer.deal(targetPlayers, currentDealCardIndex, lastDealCardIndex, targetPlayers.size() * 0.2f,
				getInitCardPosition(targetPlayers), true);
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));
		currentDealCardIndex = lastDealCardIndex;
	}

	/**
	 * Highest bets entry among seats whose status byte 4 is 1; 0 when none qualify.
	 */
	private int getPlayerMaxBet() {
		int maxBet = 0;
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player != null && player.data != null && player.data.length > 0) {
				if (player.data[4] == 1) {
					int bet = bets.elementAt(i);
					if (maxBet < bet) {
						maxBet = bet;
					}
				}
			}
		}
		return maxBet;
	}

	private void setDealCardsStatus() {
		changeWaitingState(true);
	}

	private void resetDealIndex() {
		currentDealCardIndex = 0;
		lastDealCardIndex = 0;
	}

	@Override
	protected void invisibleAllTaskbar() {
		betSlider.setVisible(false);
		itemTo.setVisible(false);
		itemGiveUp.setVisible(false);
		itemFlow.setVisible(false);
		waitLable.setVisible(false);
		flowHintSprite.setVisible(false);
	}

	@Override
	public synchronized void getCardFromDealer(BO1Card card) {
		// Board cards arrive in deal order and take values from boardCardValues in the same order.
		// After the fifth card the index wraps to 0 and forceRemove clears.
		Integer value = boardCardValues.get(boardCardIndex);
		boardCardIndex++;
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.renderView();
		cardLayer.addChild(card, boardCardIndex);
		boardCards.add(card);

		if (boardCardIndex == 5) {
			boardCardIndex = 0;
			forceRemove = false;
		}
	}

	/**
	 * The first forced card clears the drawn board and restarts at index 0; later forced cards
	 * append until the fifth resets the flag.
	 */
	public void getForceCardFromDealer(BO1Card card) {
		if (!forceRemove) {
			forceRemove = true;
			cleanupBoardCard();
			boardCardIndex = 0;
		}

		getCardFromDealer(card);

	}

	/**
	 * Removes only the card views; boardCardValues is kept.
	 */
	private synchronized void cleanupBoardCard() {
		for (int i = 0; i < boardCards.size(); i++) {
			boardCards.get(i).removeFromParentAndCleanup(true);
		}
		boardCards.clear();
	}

	/**
	 * Matches the boardGame value 17 set in the constructor.
	 */
	@Override
	public int getBoardGameId() {
		return 17;
	}

	@Override
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		// Cards left from the last hand are cleared once the ready action has gone through the
		// base class.
		removePlayerRemainCard();
		cleanupBoardCard();
	}
}
