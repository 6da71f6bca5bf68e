/*
 * Runs the client board for a 13-card shedding game. It deals cards, keeps the local hand
 * arranged, and checks and sends the local player's plays. It also applies turn, exit and end
 * messages from the server through the BO1BaseBoard callbacks. Turn state is shared across these
 * handlers: the table group code and its cards, the group's owner, and playerCircle, the userids
 * still allowed to answer the current group. getNextPlay, playerPassTurn and resetPlayerCircle
 * keep these in step with currentPlayerIndex. Card grouping uses one sort by value plus finders
 * that return index arrays into that sorted list.
 */
package valbevel;

import android.view.MotionEvent;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.CButton;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1TLMNDemlaScreen extends BO1BaseBoard {
	
    /**
     * Single shared board, created lazily by getInstance and dropped by clearInstance so that the
     * next getInstance builds a fresh one.
     */
    private static BO1TLMNDemlaScreen mInstance;
    private CCMenuItemLabel playItem, passTurnItem, arrangeItem;
    private CButton chatItem;
    /**
     * Z-order given to the next card added to mPlayedCardLayer. It rises by one per played card so
     * later plays draw on top, and playerPassTurn sets it back to 0 when the table is cleared.
     */
    private int mPlayedCardZOrder = 0;
    /**
     * ctnSort picks whether arrangeCards also groups runs (group type 4). The other flags carry
     * one touch gesture from ccTouchesBegan through ccTouchesEnded.
     */
    private boolean ctnSort = false, isFirtTouch, touchInCardArea, playByTouch, isPlayChecked = false, isClick;
    private Vector<BO1Card> choosenCards = new Vector<BO1Card>();
    private CGPoint mStartTouchPoint;
	
	/**
	 * Userids that may still answer the group on the table. Players leave it on a pass or when
	 * their hand empties, and resetPlayerCircle refills it from playerList.
	 */
	protected Vector<Integer> playerCircle = new Vector<Integer>();
	protected BO1CardDealer cardDealer;
	/**
	 * playingCardGroup is the group code of the cards on the table, as returned by getCardGroup,
	 * or -1 when the table is open. playingCardGroupOwner is the userid whose cards those are, or
	 * -1.
	 */
	protected int playingCardGroup, playingCardGroupOwner;
	protected Vector<BO1Card> playingCards = new Vector<BO1Card>();
	
	/** list card đã đánh, hiển thị trên bàn */
	private CCLayer mPlayedCardLayer;
	
	/**
	 * renderPlayMenu must run before anything touches playItem and the other menu fields, because
	 * those fields are created there.
	 */
	public BO1TLMNDemlaScreen() {
		boardGame = 5;
		setIsTouchEnabled(true);
		renderPlayMenu();
		mPlayedCardLayer = CCLayer.node();
		cardDealer = new BO1CardDealer();
		addChild(cardDealer, ZORDER_CARDDEALER);
		addChild(mPlayedCardLayer, ZORDER_PLAYED_CARD_LAYER);
		renderPlayMenu();
	}
	
	/**
	 * Lazy creation with no locking, so it should only be called from one thread.
	 */
	public static BO1TLMNDemlaScreen getInstance() {
		if (mInstance == null) {
			mInstance = new BO1TLMNDemlaScreen();
		}
		return mInstance;
	}
	
	public static void clearInstance() {
		mInstance = null;
	}
	
	/**
	 * The second and fifth arguments are decoded at runtime by EncryptManager before use. The
	 * fifth names the callback selector that the item invokes on this board. The items sit at x
	 * 201, 439 and 350 and start hidden through invisibleMenu.
	 */
	public void renderPlayMenu() {
		playItem = SpriteUtil.createMenuItemLable(
				"\u0110\u00e1nh b\u00e0i",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="), 201, 14);
		passTurnItem = SpriteUtil.createMenuItemLable(
				"B\u1ecf l\u01b0\u1ee3t",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFRRENsREAf"), 439, 14);
		arrangeItem = SpriteUtil.createMenuItemLable(
				"X\u1ebfp b\u00e0i",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWTBCRVFWVlc="), 350, 14);
		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0,0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));
		menu = CCMenu.menu(playItem, passTurnItem, arrangeItem);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}
	
	/**
	 * Asks the dealer for 13 cards per playing player, dealt from the screen centre. When the deal
	 * finishes, the listener named by the decoded selector is notified.
	 */
	private void renderCardDealer() {
		cardDealer.setMustDeal(true);
		Vector<BO1BasePlayer> playingPlayers = getPlayingPlayers();
		// For example, 4 playing players give a 52-card deal.
		int maxCard = playingPlayers.size() * 13;
		cardDealer.init(playingPlayers, maxCard,
				CGPoint.ccp(ContextB1.getWidth() / 2, ContextB1.getHeight() / 2));
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5xWVZYQTVVVlx7UEAV"));
		cardDealer.deal(playingPlayers, 0, maxCard, 1, CardUtil.getBeginGameDealPos(playingPlayers), true);
	}
	
	/**
	 * Any exception from the lookup or the display call is swallowed, so a bad currentPlayerIndex
	 * only skips showing the timer.
	 */
	public void onFinisDealCard(Object sender) {
		try {
			showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
		} catch (Exception e) {}
	}
	
	/**
	 * Xóa hết quân còn lại, xóa bộ bài đã chia bàn
	 */
	public void clearBoard() {
		removePlayerRemainCard();
		removePlayedCards();
	}
	
	@Override
	protected void invisibleMenu() {
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
	}

	/**
	 * Shows the turn timer only while boardStatus is 1 and the index is in range. The play and
	 * pass buttons appear only when the turn belongs to the local user and no other player is
	 * being viewed (viewedPlayerId -1).
	 */
	protected void showTimeLineAndMenu(int playerId) {
		if (boardStatus == 1) {
			if (currentPlayerIndex != -1 && currentPlayerIndex < playerList.size()) {
				showTimeLineFor(playerId);
			}
		}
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
	
	/**
	 * For each player, the first data byte is the card count. While boardStatus is 1, it builds
	 * that many cards of value 100 and lays them out with a 35 spacing.
	 */
	private void parseCardListForViewer() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) playerList.get(i);
			if (player.data != null && player.data.length > 0) {
				int numberCards = player.data[0];
				int[] values = new int[numberCards];
				if (boardStatus == 1) {
					for (int j = 0; j < numberCards; j++) {
						values[j] = 100;
					}
					player.initCardList(values);
					Vector<BO1Card> playerCards = player.getCardList();
					Vector<CGPoint> posList = CardUtil.getInitCardPostion(player, playerCards.size(), 35);
					player.renderCardListAt(posList);
				}
			}
		}
	}
	
	/**
	 * When withResort is false, ctnSort is flipped twice and the current mode is kept. When it is
	 * true, ctnSort is flipped once, so repeated presses alternate between grouping with runs and
	 * without. The hand vector keeps its order. Only each card's child z-order and screen position
	 * are changed to match the arranged copy, and every card is deselected.
	 */
	public void arrangeCardAnimation(boolean withResort) {
		if (!withResort) {
			ctnSort = !ctnSort;
		}
		BO1BasePlayer player = getMyseft();
		Vector<BO1Card> myCards = player.getCardList();
		Vector<BO1Card> tempCards = CardUtil.cloneVector(myCards);
		ctnSort = !ctnSort;
		arrangeCards(tempCards, ctnSort);
		Vector<CGPoint> pos = CardUtil.getInitCardPostion(player, tempCards.size(), 35);
		for (int i = 0; i < tempCards.size(); i++) {
			int value = tempCards.get(i).getValue();
			// Cards are matched by value, so each hand card moves to slot i of the arranged copy.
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
	 * Synchronized against removePlayedCards, which clears the same layer. Every played card gets
	 * a position from getPlayingCardsPos, centred on (240, 178) before its shift.
	 */
	public synchronized void animateTurningCard(int playerId, Vector<BO1Card> cardGroups) {
		if (cardGroups.size() != 0) {
			BO1GSound.playSound(8);
			BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) getGamePlayerById(playerId);
			Vector<CGPoint> toPos = getPlayingCardsPos(cardGroups, CGPoint.make(240, 178));
			for (int i = 0; i < cardGroups.size(); i++) {
				if (playerId == ContextB1.user.userid) {
					for (int j = 0; j < player.getCardList().size(); j++) {
						// For the local player, the exact cards with matching values are taken out
						// of the hand and their replacement views fly to the table.
						if (player.getCard(j).getValue() == cardGroups.get(i).getValue()) {
							BO1Card pCard = player.removeCard(j);
							BO1Card rCard = CardUtil.replaceCardView(pCard);
							rCard.setIsTouchEnabled(false);
							mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
							rCard.moveToPos(toPos.get(i));
						}
					}
				} else {
					// Only the count of an opponent's hand is tracked, so its last card view is
					// taken. moveToPosAndReplace then gives it the played value as it moves.
					BO1Card pCard = player.removeCard(player.getCardList().size() - 1);
					if (pCard != null) {
						BO1Card rCard = CardUtil.replaceCardView(pCard);
						rCard.setIsTouchEnabled(false);
						mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
						rCard.moveToPosAndReplace(toPos.get(i), cardGroups.get(i).getValue());
					}
				}
				mPlayedCardZOrder++;
			}
			// Re-lays the local hand so the gaps left by the played cards close.
			if (playerId == ContextB1.user.userid) {
				arrangeCardAnimation(false);
			}
		}
	}

	@Override
	public BO1TLMNDemlaPlayer initPlayer(int userid, String username, byte sex, byte level, int balance,
			int avatarId, byte position, boolean isHost) {
		return new BO1TLMNDemlaPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatItem.setVisible(true);
	}

	@Override
	public void onOpponentReady(int playerId) {
		super.onOpponentReady(playerId);
		removePlayedCards();
		removePlayerRemainCard();
	}

	@Override
	public void addHostPlayerToList() {
		BO1BasePlayer player = new BO1TLMNDemlaPlayer(ContextB1.user.userid, ContextB1.user.username,
				ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId,
				(byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();
		if (boardStatus == 1) {
			started = true;
			changeWaitingState(false);
			waitLable.setVisible(false);
			// Counts upward through the players' win orders in list order. For example, win orders
			// 0,1,2,0 move winOrder from 1 to 3, giving lastWinOrder 2.
			byte winOrder = 1;
			for (int i = 0; i < playerList.size(); i++) {
				BO1BasePlayer player = playerList.elementAt(i);
				if (winOrder <= player.winOrder) {
					winOrder++;
				}
			}
			lastWinOrder = winOrder - 1;
			isIamPlaying = false;
			playerCircle = new Vector<Integer>();
			for (int i = 0; i < playerList.size(); i++) {
				BO1BasePlayer player = playerList.elementAt(i);
				if ((player.boardStatus & 0x80) == 128) {
					playerCircle.addElement(player.userid);
				}
			}
			// When boardData is non-empty, the table group is restored through
			// getParsePlayingCards. When it is empty, the table is treated as open.
			if (boardData.length > 0) {
				getParsePlayingCards(boardData);
			} else {
				playingCardGroup = -1;
			}
		} else {
			lastWinOrder = 0;
		}
		for (int i = 0; i < playerList.size(); i++) {
			playerList.elementAt(i).boardStatus &= 0x0F;
		}
		// At game start, a playing user gets their real cards and everyone else gets 13
		// placeholders of value 100. A viewer gets placeholders for all players, and so does
		// anyone joining mid-game with boardStatus 1.
		if (isStartGame) {
			if (viewedPlayerId == -1) {
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				createVitualCardForAllPlayer();
			}
		} else {
			if (boardStatus == 1) {
				createVitualCardForAllPlayer();
			}
		}
	}
	
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		parseCardListForViewer();
		if (viewedPlayerId != -1) {
			invisibleMenu();
			chatItem.setVisible(false);
		} else {
			if (isIamWaitingForPlaying()) {
				arrangeItem.setVisible(false);
			}
			chatItem.setVisible(true);
		}
	}
	
	public void onShowTimeOnBoard(Object sender) {
		showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		resetPlayerCircle();
		Timer.getInstance().stop();
		showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
		if (checkForWinST()) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendEndGame(1, 3, new byte[0]);
		} else {
			changeWaitingState(false);
		}
		clearBoard();
		renderCardDealer();
		// The arrange button is offered only to a local player whose own boardStatus is 2.
		if (viewedPlayerId == -1 && getMyseft().boardStatus == 2) {
			arrangeItem.setVisible(true);
		}
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		int currentPlayId = 0;
		if (boardStatus == 1) {
			currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
			int nextPlay = getNextPlay();
			// If the leaving player held the turn, the turn passes to the next player in the
			// circle. The table is cleared when that player owns the group or at most one player
			// is left in the circle.
			if (currentPlayId == playerId) {
				currentPlayId = playerList.elementAt(nextPlay).userid;
				if (currentPlayId == ContextB1.user.userid) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				if (playingCardGroupOwner == playerList.elementAt(nextPlay).userid || playerCircle.size() <= 1) {
					playingCardGroup = -1;
					playingCards.clear();
					resetPlayerCircle();
				}
				showTimeLineAndMenu(playerList.elementAt(nextPlay).userid);
			}
			// Ownership of the table group moves on so that the group is not left tied to a player
			// who is gone.
			if (playingCardGroupOwner == playerId) {
				transferNextOwner(playerId);
			}
			removePlayerFromCircle(playerId);
		}
		
		super.onOpponentExitBoard(playerId, ownerId, data);
		
		if (boardStatus == 1) {
			currentPlayerIndex = getGamePlayerIdById(currentPlayId);
			// With fewer than 2 players playing, the round stops and every card view is removed
			// from its parent, with no cleanup, before the hands are emptied.
			if (getPlayingCount() < 2) {
				started = false;
				Timer.getInstance().stop();
				removePlayedCards();
				for (int i = 0; i < playerList.size(); i++) {
					Vector<BO1Card> cards = playerList.get(i).getCardList();
					for (int j = 0; j < cards.size(); j++) {
						cards.get(j).removeFromParentAndCleanup(false);
					}
					cards.clear();
				}
			}
		}
	}

	@Override
	public void onEndGame() {
		if (endReason == 3) {
			BO1BasePlayer player = getWinner();
			if (player != null) {
				addBoardMessage(player, "T\u1edbi tr\u1eafng!");
			}
		}
		super.onEndGame();
		if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
			Vector<BO1BasePlayer> newPlayerList = getPlayerListEndgame();
			cardDealer.resetPlayerList(newPlayerList);
			cardDealer.resetToPosition(CardUtil.getBeginGameDealPos(newPlayerList));
			cardDealer.forceDealAllCard(true, 13);
		}
		makeDelayCallback(1, EncryptManager.getInstance().decode("Hl54QF1fYBRdVllWclMDVA=="));
		invisibleMenu();
	}
	
	/**
	 * Acts only once boardStatus is no longer 1: it clears the table, reveals the others'
	 * remaining cards and disables card touch. Exceptions are swallowed.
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
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		if (data != null) {
			changeWaitingState(false);
			this.turnCount = turnCount;
			if ((st & PASS_TURN_POS_STATUS) == PASS_TURN_POS_STATUS) {
				addBoardMessage(playerId, "B\u1ecf l\u01b0\u1ee3t");
				playerPassTurn();
			} else {
				if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
					cardDealer.forceDealAllCard(false);
				}
				getTurnPosPlayingCards(playerId, data);
				// The count is taken now because playingCards may be cleared a few steps later,
				// before the opponent's hand count is reduced.
				int playingCardSize = playingCards.size();
				animateTurningCard(playerId, playingCards);
				int nextPlayer = getNextPlay();
				// Right after a play, the owner is the player who played. So this clear happens
				// when getNextPlay returns that same player, which is the case for a circle of
				// size 0 or 1, or when the circle is empty.
				if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid || playerCircle.size() < 1) {
					playingCards.clear();
					playingCardGroup = -1;
					resetPlayerCircle();
				}
				BO1BasePlayer player = getGamePlayerById(playerId);
				if (player != null) {
					// For the local player, the hand is already reduced by animateTurningCard. For
					// others, data[0] holds the card count and is lowered here. For example, 5
					// minus 3 played leaves 2.
					boolean isLastTurn;
					if (playerId == ContextB1.user.userid) {
						if (player.getCardList().size() == 0) {
							isLastTurn = true;
						} else {
							isLastTurn = false;
						}
					} else {
						player.data[0] -= playingCardSize;
						if (player.data[0] == 0) {
							isLastTurn = true;
						} else {
							isLastTurn = false;
						}
					}
					// A player whose hand becomes empty leaves the circle, gets a win order, and
					// hands group ownership to the next player with boardStatus 2.
					if (isLastTurn) {
						removePlayerFromCircle(playerId);
						setWinOrder(currentPlayerIndex, (st & 0x04) == 0x04);
						transferNextOwner(playerId);
					}
				}
				getOpponentTurnPosStatus(player, st);
				currentPlayerIndex = nextPlayer;
				// Index 0 is the slot the code treats as the local player in passTurn and
				// handleOnClickPlay. Receipt is confirmed only when the turn lands there for a
				// non-viewer and the play did not carry bit 0x04.
				if (currentPlayerIndex == 0 && viewedPlayerId == -1 && (st & 0x04) != 0x04) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
			}
			super.onOpponentTurnPos(playerId, st, data, turnCount);
		}
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();
		ctnSort = true;
		playingCardGroup = -1;
		playingCardGroupOwner = -1;
		playingCards = new Vector<BO1Card>();
	}

	/**
	 * Xoá hết quân còn lại của các gamer
	 */
	public void removePlayerRemainCard() {
		for (int i = 0; i < playerList.size(); i++) {
			((BO1TLMNDemlaPlayer) playerList.get(i)).removeAllCard(true);
		}
	}

	@Override
	public void onExit() {
		cleanupAllPlayerView();
		removePlayedCards();
		cardDealer.clearUpCardDealer();
		invisibleMenu();
		super.onExit();
	}

	/**
	 * The dealt values are stored in arranged order with runs grouped. A single value is not
	 * saved.
	 */
	private void parseMyCard() {
		BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) getMyseft();
		int[] values = new int[player.data.length];
		Vector<BO1Card> beforeArrangeCards = new Vector<BO1Card>();
		for (int i = 0; i < player.data.length; i++) {
			beforeArrangeCards.add(new BO1Card(player.data[i]));
		}
		arrangeCards(beforeArrangeCards, true);
		for (int i = 0; i < beforeArrangeCards.size(); i++) {
			values[i] = beforeArrangeCards.get(i).getValue();
		}
		if (values.length != 1) {
			player.saveCardValues(values);
		}
	}
	
	/**
	 * Index 0 is skipped because parseMyCard fills that player's real cards.
	 */
	private void createVitualCardForRemainPlayer() {
		for (int i = 0; i < playerList.size(); i++) {
			if (i != 0) {
				BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) playerList.get(i);
				int[] _values = new int[13];
				for (int j = 0; j < 13; j++) {
					_values[j] = 100;
				}
				player.saveCardValues(_values);
			}
		}
	}
	
	private void createVitualCardForAllPlayer() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) playerList.get(i);
			int[] values = new int[13];
			for (int j = 0; j < 13; j++) {
				values[j] = 100;
			}
			player.saveCardValues(values);
		}
	}
	
	/**
	 * Rebuilds cards in place. Four-of-a-rank groups (type 3) come first, then consecutive pairs
	 * (type 5), then runs (type 4) when ctnSort is true. Leftover cards follow in ascending value.
	 * Each finder is run repeatedly until it returns null, so every disjoint group is pulled out.
	 */
	protected void arrangeCards(Vector<BO1Card> cards, boolean ctnSort) {
		Vector<BO1Card> sortedCards = sortCards(cards);
		cards.clear();
		int[] sTypes;
		if (ctnSort) {
			sTypes = new int[]{3, 5, 4};
		} else {
			sTypes = new int[]{3, 5};
		}
		for (int i = 0; i < sTypes.length; i++) {
			boolean isEnd = false;
			while (!isEnd) {
				int[] res = findCardGroup(sTypes[i], sortedCards);
				if (res == null) {
					isEnd = true;
					continue;
				} else {
					for (int j = 0; j < res.length; j++) {
						cards.add(sortedCards.get(res[j]));
					}
					for (int j = 0; j < res.length; j++) {
						// The indices are ascending, so subtracting j corrects for earlier
						// removals. For example, {2,3,4,5} removes index 2 four times.
						sortedCards.remove(res[j] - j);
					}
				}
			}
		}
		int count = sortedCards.size();
		for (int i = 0; i < count; i++) {
			cards.add(sortedCards.get(i));
		}
	}
	
	public void handleExitBoard() {
		super.exitBoard();
	}
	
	/**
	 * The next player is found before the passer is removed, because getNextPlay looks up the
	 * current player's position in the circle. Leaving the circle applies only when a group is on
	 * the table.
	 */
	protected void playerPassTurn() {
		int nextPlayer = getNextPlay();
		if (playingCardGroup != -1) {
			removePlayerFromCircle(playerList.elementAt(currentPlayerIndex).userid);
		}
		currentPlayerIndex = nextPlayer;
		// The table clears when the turn returns to the group's owner or the circle is empty. The
		// z-order restarts at 0 for the next group.
		if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid || playerCircle.size() < 1) {
			removePlayedCards();
			playingCardGroup = -1;
			resetPlayerCircle();
			setPlayedCardLayerZOder(0);
		}
		showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
	}

	public void passTurn() {
		if (viewedPlayerId == -1) {
			// A pass is sent only when it is the local slot's turn (index 0), while boardStatus is
			// 1 and no reply is pending. changeWaitingState(true) blocks repeat sends.
			if (!isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
				changeWaitingState(true);
				ContextB1.gameCmd.sendTurnPos(PASS_TURN_POS_STATUS, new byte[0], turnCount);
			}
		}
	}
	
	public void handleOnClickPlay() {
		playerList.elementAt(0).messageBox.clearAll();
		if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
			// The selected cards are sorted so that getCardGroup and isValidTurn can rely on
			// ascending value. A valid play is sent and the client waits. An invalid play shows a
			// message and re-lays the hand, which deselects it.
			Vector<BO1Card> choosenCard = CardUtil.getChoosenCards(getMyCardList());
			Vector<BO1Card> sortedCards = sortCards(choosenCard);
			int cardGroup = getCardGroup(sortedCards);
			if (isValidTurn(cardGroup, sortedCards)) {
				changeWaitingState(true);
				getTurnPostData(cardGroup, sortedCards);
			} else {
				addBoardMessage(playerList.elementAt(0), "\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
				arrangeCardAnimation(false);
			}
		} else if (isWaiting) {
 			addBoardMessage(getMyseft(), "Ch\u01b0a t\u1edbi l\u01b0\u1ee3t b\u1ea1n!");
		}
	}
	
	/**
	 * Every player whose boardStatus is not 3 rejoins the circle. When a group owner exists, the
	 * turn moves to them.
	 */
	protected void resetPlayerCircle() {
		playerCircle.removeAllElements();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.boardStatus != 3) {
				playerCircle.addElement(player.userid);
			}
		}
		if (playingCardGroupOwner != -1) {
			currentPlayerIndex = getGamePlayerIdById(playingCardGroupOwner);
		}
	}
	
	/**
	 * Works on a copy sorted ascending by getValue through swap-by-move. The input vector is not
	 * changed, which arrangeCards relies on before it clears its argument.
	 */
	public Vector<BO1Card> sortCards(Vector<BO1Card> cards) {
		int count = cards.size();
		Vector<BO1Card> res = new Vector<BO1Card>();
		for (int i = 0; i < count; i++) {
			BO1Card card1 = cards.get(i);
			res.add(card1);
		}
		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				BO1Card card1 = res.get(i);
				BO1Card card2 = res.get(j);
				if (card1.getValue() > card2.getValue()) {
					res.remove(card2);
					res.add(i, card2);
					res.remove(card1);
					res.add(j, card1);
				}
			}
		}
		return res;
	}

	/**
	 * Returns the group codes used everywhere else: 0 for one card, 1 for two cards of one rank, 2
	 * for three of one rank, 3 for four of one rank, 4 when a run covers every card, 5 when
	 * consecutive pairs cover every card, and -1 for anything else. Same-rank checks compare only
	 * the first and last card, which depends on the sort keeping equal ranks adjacent.
	 */
	protected int getCardGroup(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		int res = -1;
		if (count == 1) {
			return 0;
		} else if (count == 2) {
			BO1Card card1 = sortedCards.get(0);
			BO1Card card2 = sortedCards.get(1);
			if (card1.getRank() == card2.getRank()) {
				return 1;
			} else {
				return res;
			}
		} else if (count == 3) {
			BO1Card card1 = sortedCards.get(0);
			BO1Card card3 = sortedCards.get(2);
			if (card1.getRank() == card3.getRank()) {
				return 2;
			} else if (findCardGroupCtn(sortedCards) != null) {
				return 4;
			} else {
				return res;
			}
		} else if (count == 4) {
			BO1Card card1 = sortedCards.get(0);
			BO1Card card4 = sortedCards.get(3);
			if (card1.getRank() == card4.getRank()) {
				return 3;
			} else {
				int[] res1 = findCardGroupCtn(sortedCards);
				if (res1 != null && res1.length == sortedCards.size()) {
					return 4;
				} else {
					return res;
				}
			}
		} else {
			int[] res1 = findCardGroupCtn(sortedCards);
			if (res1 != null && res1.length == sortedCards.size()) {
				return 4;
			}
			res1 = findCardGroup2Ctn(sortedCards);
			if (res1 != null && res1.length == sortedCards.size()) {
				return 5;
			}
			return res;
		}
	}

	/**
	 * Checks the stored hand in four steps. It returns true for consecutive pairs covering at
	 * least 10 cards, a run of at least 12 distinct ranks, six pairs by findCardGroup2Count, or
	 * four cards of rank 12. It returns false when no values are stored.
	 */
	protected boolean checkForWinST() {
		BO1TLMNDemlaPlayer player = (BO1TLMNDemlaPlayer) getMyseft();
		Vector<Integer> cardValues = player.getCardValues();
		if (cardValues == null) {
			return false;
		} else {
			Vector<BO1Card> myCards = new Vector<BO1Card>();
			for (Integer cardValue : cardValues) {
				myCards.add(new BO1Card(cardValue.intValue()));
			}
			Vector<BO1Card> sortedCards = sortCards(myCards);
			int[] res = findCardGroup2Ctn(sortedCards);
			if (res != null && res.length >= 10) {
				return true;
			} else {
				res = findCardGroupCtn(sortedCards);
				if (res != null && res.length >= 12) {
					return true;
				} else if (findCardGroup2Count(sortedCards) == 6)
					return true;
				else {
					int count = sortedCards.size();
					// Cards i and i+3 both having rank 12 means four cards of that rank in sorted
					// order.
					for (int i = 0; i < count - 3; i++) {
						BO1Card card1 = sortedCards.get(i);
						BO1Card card2 = sortedCards.get(i + 3);
						if (card1.getRank() == 12
								&& card2.getRank() == card1.getRank()) {
							return true;
						}
					}
					return false;
				}
			}
		}
	}
	
	/**
	 * Finds the first run of at least three consecutive ranks. Duplicate ranks are skipped, and
	 * rank 12 ends a run. Returns the index of the first card of each rank. For example, ranks
	 * 3,4,4,5,7 give {0,1,3}.
	 */
	private int[] findCardGroupCtn(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		for (int i = 0; i < (count - 2); i++) {
			int cCount = 1;
			BO1Card card = sortedCards.get(i);
			int rank = card.getRank();
			for (int j = i + 1; j < count; j++) {
				card = sortedCards.get(j);
				int rank1 = card.getRank();
				if (rank1 != 12 && rank1 == rank + 1) {
					cCount++;
					rank = rank1;
				} else if (rank1 == 12 || rank1 > rank + 1) {
					break;
				}
			}
			// The second pass repeats the same walk to fill an array sized from the first pass's
			// count.
			if (cCount > 2) {
				int[] res = new int[cCount];
				res[0] = i;
				cCount = 1;
				card = sortedCards.get(i);
				rank = card.getRank();
				for (int j = i + 1; j < count; j++) {
					card = sortedCards.get(j);
					int rank1 = card.getRank();
					if (rank1 != 12 && rank1 == rank + 1) {
						res[cCount] = j;
						cCount++;
						rank = rank1;
					} else if (rank1 == 12 || rank1 > rank + 1) {
						return res;
					}
				}
				return res;
			}
		}
		return null;
	}
	
	/**
	 * Finds the first chain of at least three pairs on consecutive ranks, stopping at rank 12. It
	 * returns two indices per rank. For example, ranks 3,3,4,4,4,5,5 give {0,1,2,3,5,6}. Starts
	 * below count-5 are tried, so at least 6 cards are needed.
	 */
	private int[] findCardGroup2Ctn(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		int iChk = 0;
		for (int i = 0; i < (count - 5); i++) {
			if (i < iChk) {
				continue;
			}
			int cCount = 0;
			int rCount = 0;
			BO1Card card = sortedCards.get(i);
			int rank = card.getRank();
			for (int j = i; j < count; j++) {
				// iChk records how far a failed start reached. Later starts before that point are
				// skipped, because they lie inside a sequence that has already been scanned.
				iChk = j;
				card = sortedCards.get(j);
				int rank1 = card.getRank();
				if (rank1 == rank) {
					rCount++;
					if (rCount == 2) {
						cCount++;
					}
				} else {
					if (rCount < 2) {
						break;
					}
					rCount = 0;
					if (rank1 != 12 && rank1 - rank == 1) {
						rCount++;
						rank = rank1;
					} else {
						break;
					}
				}
			}
			if (cCount > 2) {
				// k < cCount*2 keeps the fill within the array sized by the first pass.
				int[] res = new int[cCount * 2];
				rCount = 0;
				int k = 0;
				card = sortedCards.get(i);
				rank = card.getRank();
				for (int j = i; j < count; j++) {
					card = sortedCards.get(j);
					int rank1 = card.getRank();
					if (rank1 == rank) {
						rCount++;
						if (rCount < 3) {
							res[k] = j;
							k++;
						}
					} else {
						if (rCount < 2) {
							return res;
						}
						rCount = 0;
						if (rank1 != 12 && rank1 - rank == 1 && k < cCount * 2) {
							rCount++;
							rank = rank1;
							res[k] = j;
							k++;
						} else {
							return res;
						}
					}
				}
				return res;
			}
		}
		return null;
	}
	
	/**
	 * Counts disjoint pairs of equal rank. The counter resets after each pair, so three of a rank
	 * count once and four count twice. For example, ranks 5,5,5,5 return 2.
	 */
	private int findCardGroup2Count(Vector<BO1Card> sortedCards) {
		int cCount = 0;
		int count = sortedCards.size();
		if (count == 0) {
			return cCount;
		}
		int rCount = 1;
		BO1Card card = sortedCards.get(0);
		int rank = card.getRank();
		for (int i = 1; i < count; i++) {
			card = sortedCards.get(i);
			int rank1 = card.getRank();
			if (rank1 == rank) {
				rCount++;
				if (rCount == 2) {
					cCount++;
					rCount = 0;
				}
			} else {
				rCount = 1;
				rank = rank1;
			}
		}
		return cCount;
	}
	
	/**
	 * Dispatches arrangeCards' group types. Type 3 returns the first four cards sharing a rank,
	 * and unknown types return null.
	 */
	private int[] findCardGroup(int type, Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		switch (type) {
			case 3:
				for (int i = 0; i < count - 3; i++) {
					BO1Card card1 = sortedCards.get(i);
					BO1Card card4 = sortedCards.get(i + 3);
					if (card1.getRank() == card4.getRank()) {
						return new int[]{i, i + 1, i + 2, i + 3};
					}
				}
				break;
			case 4:
				return findCardGroupCtn(sortedCards);
			case 5:
				return findCardGroup2Ctn(sortedCards);
		}
		return null;	
	}
	
	/**
	 * A group played onto an open table is valid as long as it has a code. Otherwise it must match
	 * the table group's code and size and have a higher top value. The listed cases also let a
	 * type 3 or type 5 group beat the table: a single of rank 12, a pair of rank 12 (needing an
	 * 8-card type 5), a 6-card type 5, or a type 3 (needing an 8-card type 5).
	 */
	protected boolean isValidTurn(int cardGroup, Vector<BO1Card> sortedCards) {
		boolean isValidTurnRet = true;
		if (cardGroup == -1) {
		    isValidTurnRet = false;
		} else if (playingCardGroup != -1) {
		    int count = sortedCards.size();
		    BO1Card maxCard = sortedCards.get(count - 1);
		    int pCount = playingCards.size();
		    BO1Card playingMaxCard = playingCards.get(pCount - 1);
		    if (cardGroup == playingCardGroup && pCount == sortedCards.size() && maxCard.getValue() > playingMaxCard.getValue()) {
		        
		    } else if (playingCardGroup == 0 
		    		&& playingMaxCard.getRank() == 12 
		    		&& (cardGroup == 5 || cardGroup == 3)) {
		    	
		    } else if (playingCardGroup == 1 
		    		&& playingMaxCard.getRank() == 12
		    		&& ((cardGroup == 5 && count == 8) || cardGroup == 3)) {
		    	
		    } else if (playingCardGroup == 5 
		    		&& pCount == 6 
		    		&& (cardGroup == 3 
		    		|| (cardGroup == 5 && count == 8))) {
		    
		    } else if (playingCardGroup == 3 
		    		&& (cardGroup == 5 && count == 8)) {
		    } else {
		        isValidTurnRet = false;
		    }
		}
		return isValidTurnRet;
	}
	
	/**
	 * Message layout: byte 0 is the group code and each later byte is one card value. The sender
	 * becomes the group owner.
	 */
	protected void getTurnPosPlayingCards(int playerId, byte[] data) {
		playingCardGroup = data[0];
		playingCardGroupOwner = playerId;
		playingCards.clear();
		for (int i = 1; i < data.length; i++) {
			BO1Card pC = new BO1Card(data[i]);
			playingCards.add(pC);
		}
	}
	
	/**
	 * Restore layout: bytes 0 to 3 hold the owner userid in big-endian order, byte 4 holds the
	 * group code, and the rest are card values.
	 */
	protected void getParsePlayingCards(byte[] data) {
		playingCardGroupOwner = ((data[0] << 24) | ((data[1] & 0xff) << 16) 
				| ((data[2] & 0xff) << 8) | (data[3] & 0xff));
		playingCardGroup = data[4];
		for (int i = 5; i < data.length; i++) {
			playingCards.add(new BO1Card(data[i]));
		}
	}
	
	/**
	 * Builds the status bits sent with a play. For singles or pairs topped by rank 12, it sets
	 * 0x02 for a suit below 2 and 0x08 otherwise, and a pair with both cards on the same side also
	 * sets 0x10. It sets 0x20 for a 6-card type 5, 0x40 for type 3 and 0x80 for an 8-card type 5.
	 * getOpponentTurnPosStatus reads these same bits.
	 */
	protected void getTurnPostData(int playingCardGroup, Vector<BO1Card> playingCards) {
		int st = 0;
		int pCount = playingCards.size();
		BO1Card card;
		if (playingCardGroup < 2 && playingCards.get(pCount - 1).getRank() == 12) {
			card = playingCards.get(0);
			if (playingCardGroup == 0) {
				if (card.getSuit() < 2){
					st |= 0x02;
				} else {
					st |= 0x08;
				}
				st &= ~0x10;
			} else {
				BO1Card card2 = playingCards.get(1);
				if (card.getSuit() < 2) {
					st |= 0x02;
				} else {
					st |= 0x08;
				}
				if (card2.getSuit() < 2) {
					st |= 0x02;
				} else {
					st |= 0x08;
				}
				if ((card.getSuit() < 2 && card2.getSuit() < 2) 
						|| (card.getSuit() >= 2 && card2.getSuit() >= 2)) {
					st |= 0x10;
				} else {
					st &= ~0x10;
				}
			}
		} else if (playingCardGroup == 5 
				&& pCount == 6) {
			st |= 0x20;
		} else if (playingCardGroup == 3) {
			st |= 0x40;
		} else if (playingCardGroup == 5 && pCount == 8) {
			st |= 0x80;
		}
		// The payload is the group code followed by each card value as one byte.
		byte[] posData = new byte[pCount + 1];
		posData[0] = (byte) playingCardGroup;
		Vector<BO1Card> myCards = getMyCardList();
		for (int i = 0; i < pCount; i++) {
			card = playingCards.get(i);
			posData[i + 1] = (byte) card.getValue();
		}
		// Bit 0x04 is set when the play empties the hand and at most two players are playing. It
		// also stops the receipt confirmation in onOpponentTurnPos.
		if (myCards.size() - pCount == 0 && getPlayingCount() <= 2) {
			st |= 0x04;
		}
		ContextB1.gameCmd.sendTurnPos(st, posData, turnCount);
	}
	
	/**
	 * The first chain picks a message from the bits 0x10, 0x02 and 0x08. The second chain picks
	 * one from 0x20, 0x40 and 0x80, so one play can show two messages.
	 */
	protected void getOpponentTurnPosStatus(BO1BasePlayer player, int st) {
		if ((st & 0x10) == 0x10) {
			if ((st & 0x02) == 0x02) {
				addBoardMessage(player, "\u0110\u00f4i hai \u0111en");
			} else {
				addBoardMessage(player, "\u0110\u00f4i hai \u0111\u1ecf");
			}
        } else if ((st & 0x02) == 0x02 
        		&& (st & 0x08) == 0x08) {
        	addBoardMessage(player, "\u0110\u00f4i hai \u0111en \u0111\u1ecf");
        } else if ((st & 0x02) == 0x02) {
        	addBoardMessage(player, "2 \u0110en");
        } else if ((st & 0x08) == 0x08) {
        	addBoardMessage(player, "2 \u0110\u1ecf");
        }
        if ((st & 0x20) == 0x20) {
        	addBoardMessage(player, "3 \u0111\u00f4i th\u00f4ng");
        } else if ((st & 0x40) == 0x40) {
        	addBoardMessage(player, "T\u1ee9 qu\u00fd");
        } else if ((st & 0x80) == 0x80) {
        	addBoardMessage(player, "4 \u0111\u00f4i th\u00f4ng");
        }
	}
	
	/**
	 * Returns the playerList index of the circle entry after the current player, wrapping around.
	 * For example, circle [7,9,4] with current userid 4 gives userid 7. With one or no entries, it
	 * returns the current index.
	 */
	protected int getNextPlay() {
		int tmpPlay = currentPlayerIndex;
		int playerId = playerList.elementAt(currentPlayerIndex).userid;
		int count = playerCircle.size();
		if (count > 1) {
			int id = 0;
			for (int i = 0; i < count; i++) {
				if (playerCircle.elementAt(i).intValue() == playerId) {
					id = i;
					break;
				}
			}
			id++;
			if (id == count) {
				id = 0;
			}
			tmpPlay = getGamePlayerIdById(playerCircle.elementAt(id).intValue());
		}
		return tmpPlay;
	}

	/**
	 * Walks playerList forward from the given player, wrapping, and makes the first player with
	 * boardStatus 2 the owner. If there is none, the owner is unchanged.
	 */
	protected void transferNextOwner(int playerId) {
		int qId = getGamePlayerIdById(playerId);
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			qId++;
			if (qId == count) {
				qId = 0;
			}
			BO1BasePlayer player = playerList.elementAt(qId);
			if (player.boardStatus == 2) {
				playingCardGroupOwner = playerList.elementAt(qId).userid;
				break;
			}
		}
	}

	/**
	 * Removes only the first matching entry. An unknown id leaves the circle as it is.
	 */
	protected void removePlayerFromCircle(int playerId) {
		int count = playerCircle.size();
		for (int i = 0; i < count; i++) {
			if (playerCircle.elementAt(i).intValue() == playerId) {
				playerCircle.removeElementAt(i);
				break;
			}
		}
	}
	
	/**
	 * Once a player with this id is found, it collects the cards from getMyCardList whose mStatus
	 * low bit is set. If no such player exists, the result is empty.
	 */
	protected Vector<BO1Card> getChoosenCardsByPlayerId(int playerId) {
		Vector<BO1Card> mChoosenCards = new Vector<BO1Card>();
		for (int i = 0; i < playerList.size(); i++) {
			if (playerList.get(i).userid == playerId) {
				Vector<BO1Card> mCards = getMyCardList();
				int count = mCards.size();
				for (int j = 0; j < count; j++) {
					BO1Card card = mCards.get(j);
					if ((card.mStatus & 1) == 1) {
						mChoosenCards.add(card);
					}
				}
				break;
			}
		}
		return mChoosenCards;
	}
	
	/**
	 * @return Trả về số quân đang được đánh trên bàn
	 */
	public int getPlayingCardSize() {
		return playingCards.size();
	}
	
	/**
	 * @param groupCenterPos là vị trí tâm của nhóm bài sẽ được chia theo size <playingCards>
	 * @return Trả về list pos đã tính toán theo <playingCards>
	 */
	public Vector<CGPoint> getPlayingCardsPos(Vector<BO1Card> cardGroups, CGPoint groupCenterPos) {
		groupCenterPos.y -= 23;
		groupCenterPos.x -= 17;
		Vector<CGPoint> result = new Vector<CGPoint>();
		float onBoardCardMargin = 25;
		float totalCardWidth = (cardGroups.size() - 1) * onBoardCardMargin + 35;
		while (totalCardWidth > 199) {
			onBoardCardMargin -= 5;
			totalCardWidth = (cardGroups.size() - 1) * onBoardCardMargin + 35;
		}
		// Each position adds the margin before use, so the cards end up centred. For example, 3
		// cards around x 223 land at 198, 223 and 248.
		float firstCardOffx = groupCenterPos.x - totalCardWidth / 2 - onBoardCardMargin / 2 
				+ (35 - onBoardCardMargin) / 2;
		float currCardOffX = firstCardOffx;
		for (int i = 0; i < playingCards.size(); i++) {
			currCardOffX += onBoardCardMargin;
			result.add(CGPoint.make(currCardOffX, groupCenterPos.y));
		}
		return result;
	}
	
	/** 
	 * Xóa list card đã đánh
	 */
	public synchronized void removePlayedCards() {
		mPlayedCardLayer.removeAllChildren(false);
	}

	public void setPlayedCardLayerZOder(int zOrder) {
		this.mPlayedCardZOrder = zOrder;
	}
	
	public void onClickChat(Object sender) {
		showMessageInput(0, "N\u1ed9i dung:", 1, 40, true);
	}
	
	public void onClickPlay(Object sender) {
		handleOnClickPlay();
	}
	
	public void onClickPassTurn(Object sender) {
		passTurn();
	}
	
	/**
	 * With no card selected, pressing the button switches the arrange mode. With a selection, the
	 * hand is re-laid in the current mode, which clears the selection.
	 */
	public void onClickArrange(Object sender) {
		if (boardStatus == 1) {
			if (CardUtil.getChoosenCards(playerList.get(0).getCardList()).isEmpty()) {
				arrangeCardAnimation(true);
			} else {
				arrangeCardAnimation(false);
			}
		}
	}

	@Override
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		clearBoard();
	}
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event) {
		isClick = true;
		mStartTouchPoint = CGPoint.make(event.getX(), event.getY());
		choosenCards = CardUtil.getChoosenCards(getMyCardList());
		if (!choosenCards.isEmpty()) {
			isFirtTouch = false;
			touchInCardArea = false;
			CGPoint touchPoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
			for (int i = 0; i < choosenCards.size(); i++) {
				if (CGRect.containsPoint(choosenCards.get(i).getBoundingBox(), touchPoint)) {
					touchInCardArea = true;
					break;
				}
			}
		} else {
			isFirtTouch = true;
			playByTouch = false;
		}
		return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
    	isClick = false;
    	float accuracy = AppDelegate.convertDpToPixel(5, AppDelegate.getContext());
        CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
        if (Math.abs(touchPoint.x - mStartTouchPoint.x) > accuracy) {
			isClick = false;
			float angle = (float)Math.atan(
    				Math.abs(touchPoint.y - mStartTouchPoint.y) / Math.abs(touchPoint.x - mStartTouchPoint.x)) * 180 / 3.14f;
			if (!isPlayChecked) {
				playByTouch = false;
				float playAnglePermit = 20;
				if (!isFirtTouch && touchInCardArea) {
					if (angle > playAnglePermit) {
						isPlayChecked = true;
						playByTouch = true;
						choosenCards = CardUtil.getChoosenCards(getMyCardList());
						CGPoint centerPos = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
						Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(choosenCards, centerPos);
						for (int i = 0; i < choosenCards.size(); i++) {
							choosenCards.get(i).setPosition(posList.get(i));
						}
					}
				}
			}
    		if (!playByTouch) {
    			if (isFirtTouch) {
    				CardUtil.moveAllTouchingCard(getMyCardList());
    			} else {
    				if (!touchInCardArea) {
    					for (int i = 0; i < getMyCardList().size(); i++) {
	    					getMyCardList().get(i).forceResetTouchPriode();
	    				}
    				}
    				CardUtil.moveAllTouchingCard(getMyCardList());
    			}
    		} else {
    			choosenCards = CardUtil.getChoosenCards(getMyCardList());
    			CGPoint centerPos = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
    			Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(choosenCards, centerPos);
    			for (int i = 0; i < choosenCards.size(); i++) {
    				choosenCards.get(i).setPosition(posList.get(i));
    			}
    		}
        } else {
        	isClick = true;
        }
        return super.ccTouchesMoved(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
    	if (playByTouch) {
    		if (viewedPlayerId == -1) {
    			if (!isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
    				if (touchInCardArea) {
    					Vector<BO1Card> choosenCards = CardUtil.getChoosenCards(getMyCardList());
    					for (int i = 0; i < choosenCards.size(); i++) {
    						if (!choosenCards.get(i).isSelected()) {
    							arrangeCardAnimation(false);
    							return false;
    						}
    					}
	    				onClickPlay(0);
    				} else {
    					arrangeCardAnimation(false);
    				}
    			} else {
    				arrangeCardAnimation(false);
    			}
    		} else {
    			arrangeCardAnimation(false);
    		}
    	} else{
    		if (isClick) {
    			CardUtil.moveAllTouchingCard(getMyCardList());
    		}
    	}
    	if (touchInCardArea) {
    		isPlayChecked = false;
    	}
        return super.ccTouchesEnded(event);
    }
	
	@Override
	public void doWhenTimeOut() {
		passTurn();
	}
	
	@Override
	protected void invisibleAllTaskbar() {
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
		chatItem.setVisible(false);
	}
	
	public void clearnUpAllPlayerView(){
		for (int i = 0; i < playerList.size(); i++) {
			playerList.get(i).clearupPlayerView();
		}
	}
	
	/**
	 * Ham tra ve menu trai phai theo player
	 * @param mPlayerPos: vi tri player tu 1 den 4
	 */
	@Override
	public int getPlayerMenuAlign(int mPlayerPos) {
		int align = -1;
		switch (mPlayerPos) {
			case 1:
				align = 2;
				break;
			case 2:
				align = 0;
				break;
			case 3:
				align = 3;
				break;
			case 4:
				align = 1;
				break;
		}
		return align;
	}
	
	@Override
	public void setTimeTreasurePosition(){
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(3, ContextB1.getHeight() - 57));
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x, timeTreasureBt.getPosition().y - 11));
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint
				.ccp(timeTreasureBt.getPosition().x
				+ timeTreasureBt.getContentSize().width
				* ContextB1.hdPosition + 2, timeTreasureBt.getPosition().y));
	}
	
	@Override
	public void backToPreviousScreen() {
		if (!cardDealer.isMustDeal() || cardDealer.isDealFinish()) {
			super.backToPreviousScreen();
		}
	}
	
	@Override
	public int getBoardGameId(){
		return 19;
	}
}
