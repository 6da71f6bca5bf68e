/*
 * Runs the table screen of a turn-based card game in which each player gets 13 cards and must beat
 * the group of cards currently on the table or pass. A played group is packed into a 16-bit code
 * holding its type, card count, rank and suits. getCardGroup builds that code, isValidTurn
 * compares it with the table's playingCardGroup, and getPlayingCards rebuilds cards from it.
 * Server events (onParseData, onOpponentTurnPos, onOpponentExitBoard) update the owner of the
 * table group and playerCircle, the userids still in the current round. A round ends and the table
 * clears when the turn comes back to the owner or nobody is left in the circle. Local moves go out
 * through ContextB1.gameCmd, either from the menu buttons or from a swipe gesture on selected
 * cards.
 */
package tlmb;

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

public class BO1TLMBScreen extends BO1BaseBoard 
{
	/**
	 * Single shared screen: getInstance creates it on first use and clearInstance drops it, so the
	 * next getInstance builds a fresh board.
	 */
	private static BO1TLMBScreen mInstance;
	/**
	 * Z-order for the next card added to mPlayedCardLayer. animateTurningCard raises it by one per
	 * card so later cards draw on top, and playerPassTurn sets it back to 0 when a round clears.
	 */
	private int mPlayedCardZOrder = 0;
	// sap xep tu to dong hoa
	private boolean ctnSort = false;
	private CCMenuItemLabel playItem, passTurnItem, arrangeItem;
	protected BO1CardDealer cardDealer;
	/**
	 * Latch set once a drag qualifies as a play-by-swipe, so the angle test in ccTouchesMoved runs
	 * at most once per gesture. ccTouchesEnded clears it only when the touch began on a selected
	 * card.
	 */
	private boolean isPlayChecked = false;
	/**
	 * Last snapshot of the local user's selected cards, refreshed on each touch event.
	 */
	private Vector<BO1Card> choosenCards = new Vector<BO1Card>();
	private CButton chatItem;
	// DANH MA DONG
	private CGPoint mStartTouchPoint;
	/**
	 * Touch-gesture state shared by ccTouchesBegan, ccTouchesMoved and ccTouchesEnded. isClick
	 * means the finger has not moved sideways past the threshold. isFirtTouch means no card was
	 * selected when the touch began. touchInCardArea means the touch began on a selected card.
	 * playByTouch means the selected cards are following the finger to be played.
	 */
	private boolean isClick, isFirtTouch, touchInCardArea, playByTouch;


	/**
	 * Parent layer for every card shown on the table. Clearing it through removePlayedCards
	 * empties the table in one step.
	 */
	private CCLayer mPlayedCardLayer;
	/**
	 * Packed code of the group that must be beaten, in the layout described in getCardGroup. It is
	 * -1 when the table is free and any valid group may be played.
	 */
	protected int playingCardGroup;
	/**
	 * Userid of the player who laid playingCardGroup, or -1 after onResetBoard. The round restarts
	 * when the turn reaches this player again.
	 */
	protected int playingCardGroupOwner;
	/**
	 * Userids still allowed to act in the current round. Passing while a group is on the table, or
	 * playing out all cards, removes a player; resetPlayerCircle refills it.
	 */
	protected Vector<Integer> playerCircle = new Vector<Integer>();
	/**
	 * Cards decoded from playingCardGroup by getPlayingCards; they are what animateTurningCard
	 * moves onto the table.
	 */
	protected Vector<BO1Card> playingCards = new Vector<BO1Card>();

	public BO1TLMBScreen() {
		super();
		// Board game id 4, the same value getBoardGameId returns.
		this.boardGame = 4;
		this.setIsTouchEnabled(true);
		renderPlayMenu();

		// The played-card layer and the dealer are added with their board z-orders, so table cards
		// and dealing cards stack correctly against players and menus.
		mPlayedCardLayer = CCLayer.node();
		cardDealer = new BO1CardDealer();
		cardDealer.setCardDeckType(2);
		addChild(cardDealer, ZORDER_CARDDEALER);
		addChild(mPlayedCardLayer, ZORDER_PLAYED_CARD_LAYER);

		renderPlayMenu();
	}

	public static BO1TLMBScreen getInstance() {
		if (mInstance == null) {
			mInstance = new BO1TLMBScreen();
		}
		return mInstance;
	}

	public static void clearInstance() {
		mInstance = null;
	}

	/**
	 * Builds the play, pass and arrange menu items at fixed x positions along the bottom, plus a
	 * chat button at the left. Their callback method names are passed through
	 * EncryptManager.decode. Everything starts hidden; showTimeLineAndMenu, onBoardInfo,
	 * onCreateBoard and onStartPlay reveal parts of it later.
	 */
	public void renderPlayMenu() {

		playItem = SpriteUtil.createMenuItemLable("Đánh bài",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="), 201+0f, 14.0f);
		passTurnItem = SpriteUtil.createMenuItemLable("Bỏ lượt",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFRRENsREAf"), 439+0f, 14.0f);
		arrangeItem = SpriteUtil.createMenuItemLable("Xếp bài",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				14, this, EncryptManager.getInstance().decode("Hl50XFFSWTBCRVFWVlc="), 350+0f, 14.0f);		
		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

		// The menu is added with TAG_RENDER_PLAY_MENU so the base board can find it by tag.
		menu = CCMenu.menu(playItem, passTurnItem, arrangeItem);
		menu.setPosition(CGPoint.make(0.0f, 0.0f));
		invisibleMenu();

		addChild(chatItem);
		chatItem.setVisible(false);

		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	/**
	 * Deals 13 cards per playing player from the screen centre. For example, 4 players deal 52
	 * cards. When the last card lands, the dealer calls back the listener registered here, which
	 * shows the turn timer.
	 */
	private void renderCardDealer() {
		cardDealer.setMustDeal(true);
		cardDealer.setCardDeckType(2);
		Vector<BO1BasePlayer> playingPlayers = this.getPlayingPlayers();
		int maxCard = playingPlayers.size() * 13;
		cardDealer.init(playingPlayers, maxCard,
				CGPoint.ccp(ContextB1.getWidth() / 2.0f,
						ContextB1.getHeight() / 2.0f));
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5xWVZYQTVVVlx7UEAV"));
		cardDealer.deal(playingPlayers, 0, maxCard, 1, CardUtil
				.getBeginGameDealPos(playingPlayers), true);
	}

	/**
	 * Called by the dealer when dealing ends. Any exception, such as currentPlayerIndex being out
	 * of range after a player leaves, is ignored so the callback cannot break the scene.
	 */
	public void onFinisDealCard(Object sender) {
		try {
			this.showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
		} catch (Exception e) {

		}

	}

	public void clearBoard() {
		removePlayerRemainCard();
		removePlayedCards();
	}

	protected void invisibleMenu() {
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
	}

	/**
	 * The timer is drawn only while the board is playing (boardStatus 1) and currentPlayerIndex
	 * points into playerList. Play and pass buttons appear only when viewedPlayerId is -1 and it
	 * is the local user's turn; otherwise the whole menu is hidden.
	 */
	protected void showTimeLineAndMenu(int playerId) {
		if (boardStatus == 1 && currentPlayerIndex != -1
				&& currentPlayerIndex < playerList.size()) {
			showTimeLineFor(playerId);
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
	 * For each player whose data array is non-empty, data[0] is taken as the card count. While
	 * playing, it lays out that many cards with value 100, the same value the virtual-card methods
	 * use for unseen cards, spaced 35 apart.
	 */
	private void parseCardListForViewer() {
		for (int i = 0; i < playerList.size(); ++i) {
			BO1TLMBPlayer player = (BO1TLMBPlayer) playerList.get(i);
			if (player.data != null && player.data.length > 0) {
				int numberCards = player.data[0];
				int[] values = new int[numberCards];
				if (boardStatus == 1) {
					for (int j = 0; j < numberCards; ++j) {
						values[j] = 100;
					}
					player.initCardList(values);
					Vector<BO1Card> playerCards = player.getCardList();
					Vector<CGPoint> posList = CardUtil.getInitCardPostion(player,
							playerCards.size(), 35);
					player.renderCardListAt(posList);
				}
			}
		}
	}

	/**
	 * Re-lays out the local hand. If withResort is false, ctnSort is flipped twice, so the mode is
	 * unchanged and the cards just snap back to their slots unselected. If withResort is true, the
	 * mode flips once, alternating arrangement with and without runs. arrangeCards runs on a clone
	 * because it clears and refills its argument. Each on-screen card whose value matches the i-th
	 * sorted card is then moved to slot i.
	 */
	public void arrangeCardAnimation(boolean withResort) {
		if (!withResort)
			ctnSort = !ctnSort;
		BO1BasePlayer player = getMyseft();
		Vector<BO1Card> myCards = player.getCardList();
		Vector<BO1Card> tempCards = CardUtil.cloneVector(myCards);
		ctnSort = (ctnSort ? false : true);
		arrangeCards(tempCards, ctnSort);
		Vector<CGPoint> pos = CardUtil.getInitCardPostion(player, tempCards.size(),
				35);
		for (int i = 0; i < tempCards.size(); ++i) {
			int value = tempCards.get(i).getValue();
			for (int j = 0; j < myCards.size(); ++j) {
				if (myCards.get(j).getValue() == value) {
					player.reorderChild(myCards.get(j), i);
					myCards.get(j).moveToPosAndReplace(pos.get(i), value);
					myCards.get(j).setSelected(false);
				}
			}
		}
	}

	/**
	 * Moves a played group from a player's hand to the table around (240, 178). For the local
	 * user, the hand cards with matching values are taken out. For others, the last face-down card
	 * is removed and turned to the played value. Synchronized with removePlayedCards, so the table
	 * layer is not cleared midway through adding cards.
	 */
	public synchronized void animateTurningCard(int playerId,
			Vector<BO1Card> cardGroups) {
		if (cardGroups.size() != 0) {
			BO1GSound.playSound(8);
			BO1TLMBPlayer player = (BO1TLMBPlayer) getGamePlayerById(playerId);
			Vector<CGPoint> toPos = getPlayingCardsPos(cardGroups, CGPoint.make(
					240, 178));

			for (int i = 0; i < cardGroups.size(); ++i) {
				if (playerId == ContextB1.user.userid) {
					for (int j = 0; j < player.getCardList().size(); j++) {

						if (player.getCard(j).getValue() == cardGroups.get(i)
								.getValue()) {

							BO1Card pCard = player.removeCard(j);
							BO1Card rCard = CardUtil.replaceCardView(pCard);
							rCard.setIsTouchEnabled(false);
							mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
							rCard.moveToPos(toPos.get(i));
						}
					}

				} else {
					BO1Card pCard = player
							.removeCard((player.getCardList().size() - 1));

					if (pCard != null) {

						BO1Card rCard = CardUtil.replaceCardView(pCard);
						rCard.setIsTouchEnabled(false);
						mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
						rCard.moveToPosAndReplace(toPos.get(i), cardGroups.get(i)
								.getValue());
					}
				}
				++mPlayedCardZOrder;
			}

			// Closes the gap left in the local hand, keeping the current arrangement mode.
			if (playerId == ContextB1.user.userid) {
				arrangeCardAnimation(false);
			}
		}
	}

	@Override
	public BO1TLMBPlayer initPlayer(int userid, String username, byte sex,
			byte level, int balance, int avatarId, byte position, boolean isHost) {
		return new BO1TLMBPlayer(userid, username, sex, level, balance, avatarId,
				position, isHost);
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
		// The local user is seated at position 1 as host and added first, so index 0 of playerList
		// is the local seat throughout this class.
		BO1BasePlayer player = new BO1TLMBPlayer(ContextB1.user.userid,
				ContextB1.user.username, ContextB1.user.sex,
				(byte) ContextB1.user.level, ContextB1.user.balance,
				ContextB1.user.avatarId, (byte) 1, true);

		playerList.addElement(player);

		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onParseData(boolean isStartGame) {
		// Fills boardStatus, boardData and each player's data from the server message before the
		// game-specific parsing below.
		super.parseDataS();

		if (boardStatus == 1) {
			started = true;
			changeWaitingState(false);
			waitLable.setVisible(false);
			int i;

			// Counts finished positions. winOrder is raised each time a player's winOrder is at
			// least the running value. For example, players with winOrder 1 then 2 raise it to 3,
			// so lastWinOrder becomes 2.
			byte winOrder = 1;
			for (i = 0; i < playerList.size(); ++i) {
				BO1BasePlayer player = playerList.elementAt(i);
				if (winOrder <= player.winOrder) {
					winOrder++;
				}
			}
			this.lastWinOrder = winOrder - 1;

			isIamPlaying = false;

			playerCircle = new Vector<Integer>();
			// Bit 0x80 of a player's boardStatus marks that player as still in the round on the
			// server side.
			for (i = 0; i < playerList.size(); ++i) {
				BO1BasePlayer player = playerList.elementAt(i);
				if ((player.boardStatus & 0x80) == 0x80) {
					playerCircle.addElement(player.userid);
				}
			}

			// boardData holds the table owner as 4 big-endian bytes followed by the 2-byte group
			// code; see getParsePlayingCards.
			if (boardData.length > 0) {
				// có boardata -> có chủ bài
				getParsePlayingCards(boardData);
			} else
				playingCardGroup = -1;
		} else {
			lastWinOrder = 0;
		}

		// Strips the flag bits so later checks against status values 2 and 3 see only the low
		// nibble.
		for (int i = 0; i < playerList.size(); ++i)
			playerList.elementAt(i).boardStatus &= 0x0F;

		// At game start the local user's real cards come from data, and the other seats get 13
		// hidden cards each. A spectator gets hidden cards for every seat.
		if (isStartGame) {
			if (viewedPlayerId == -1) {
				parseMyCard();
				createVitualCardForRemainPlayer();
			} else {
				createVitualCardForAllPlayer();
			}
		} else {
			if (boardStatus == 1)
				createVitualCardForAllPlayer();
		}
	}

	/**
	 * After the base board info arrives, face-down hands are drawn for each seat. Spectators lose
	 * the menu and chat; a seated user waiting for the next game does not see the arrange button.
	 */
	public void onBoardInfo() {
		super.onBoardInfo();
		parseCardListForViewer();
		if (viewedPlayerId != -1) {
			invisibleMenu();
			chatItem.setVisible(false);
		} else {
			if (this.isIamWaitingForPlaying()) {
				arrangeItem.setVisible(false);
			}
			chatItem.setVisible(true);
		}

	}

	public void onShowTimeOnBoard(Object sender) {
		this.showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
	}

	/**
	 * resetPlayerCircle runs before the timer is shown so currentPlayerIndex may already point at
	 * the table owner. If the local hand wins outright (checkForWinST), the end of game is sent at
	 * once with reason 3.
	 */
	public void onStartPlay() {
		super.onStartPlay();

		resetPlayerCircle();
		Timer.getInstance().stop();
		showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);

		if (checkForWinST()) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendEndGame(1, 3, new byte[] {});
		} else {
			changeWaitingState(false);
		}
		clearBoard();

		renderCardDealer();
		// Arrange is offered only when viewedPlayerId is -1 and the local seat's boardStatus is 2.
		if ((viewedPlayerId == -1) && (getMyseft().boardStatus == 2))
			arrangeItem.setVisible(true);

	}

	/**
	 * Turn order, circle and ownership must be fixed while the leaving player is still in
	 * playerList. The base call removes that player and shifts indices, so afterwards
	 * currentPlayerIndex is rebuilt from the saved userid. If fewer than two players remain, play
	 * stops and every card view is detached.
	 */
	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		int currentPlayId = 0;
		// cap nhat playercircle
		if (boardStatus == 1) {
			currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
			int nextPlay = getNextPlay();
			// If the leaver held the turn, it moves to the next player in the circle. The local
			// user confirms when the turn reaches them, and the table clears if that player owns
			// the group or the circle is almost empty.
			if (currentPlayId == playerId) {
				currentPlayId = playerList.elementAt(nextPlay).userid;
				if (currentPlayId == ContextB1.user.userid) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				if (playingCardGroupOwner == playerList.elementAt(nextPlay).userid
						|| playerCircle.size() <= 1) {
					playingCardGroup = -1;
					playingCards.clear();
					this.resetPlayerCircle();
				}
				showTimeLineAndMenu(playerList.elementAt(nextPlay).userid);
			}

			if (playingCardGroupOwner == playerId) {
				transferNextOwner(playerId);
			}

			removePlayerFromCircle(playerId);
		}

		super.onOpponentExitBoard(playerId, ownerId, data);

		if (boardStatus == 1) {
			currentPlayerIndex = getGamePlayerIdById(currentPlayId);
			if (getPlayingCount() < 2) {
				started = false;
				Timer.getInstance().stop();

				removePlayedCards();

				for (int i = 0; i < playerList.size(); ++i) {
					// get all card.
					Vector<BO1Card> cards = playerList.get(i).getCardList();
					for (int j = 0; j < cards.size(); ++j) {
						cards.get(j).removeFromParentAndCleanup(false);
					}
					cards.clear();
				}
			}
		}
	}

	/**
	 * Reason 3 is the one onStartPlay sends for an instant win, so the winner gets a board
	 * message. If dealing was still running, the dealer skips to the end and places 13 cards per
	 * remaining player. The remaining hands are then opened after a delayed callback.
	 */
	public void onEndGame() {
		if (endReason == 3) {
			BO1BasePlayer player = this.getWinner();
			if (player != null) {
				this.addBoardMessage(player, "Tới trắng!");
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
	 * Opens the remaining hands only after play has ended (boardStatus other than 1). Any
	 * exception is ignored.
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

	/**
	 * Applies one move from the server: a pass, or a group of cards. For a group, it decodes and
	 * animates the cards, moves the turn to the next circle member, updates the mover's card
	 * count, and ranks the player if the hand is empty. The local user confirms the turn when it
	 * arrives, unless status bit 4 is set.
	 */
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount)
	/**
	 * @playerId: player user id
	 * @st: status
	 * @data: data
	 */
	{
		if (data != null) {
			changeWaitingState(false);

			this.turnCount = turnCount;

			if ((PASS_TURN_POS_STATUS & st) == PASS_TURN_POS_STATUS) {
				// pass turn
				this.addBoardMessage(playerId, "Bỏ lượt");
				playerPassTurn();
			} else {
				// force deal xong nếu đến lượt
				if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
					cardDealer.forceDealAllCard(false);
				}
				// verify card
				getTurnPosPlayingCards(playerId, data);
				// The size is read before animateTurningCard and the round reset below, because
				// the reset clears playingCards.
				int playingCardSize = playingCards.size();

				animateTurningCard(playerId, playingCards);

				int nextPlayer = getNextPlay();
				// The turn coming back to the group owner, or an empty circle, means everyone else
				// passed, so the table group is dropped and a new round starts.
				if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid
						|| playerCircle.size() < 1) {
					// moi nguoi bo luot
					playingCards.clear();
					playingCardGroup = -1;
					this.resetPlayerCircle();
				}

				// kiem tra khong co quan bai
				BO1BasePlayer player = getGamePlayerById(playerId);
				if (player != null) {
					boolean isLastTurn;

					if (playerId == ContextB1.user.userid) {
						isLastTurn = (player.getCardList().size() == 0) ? true
								: false;
					} else {
						// Opponents' hands are tracked only as a count in data[0]. It drops by the
						// number of cards played, and zero means that player is out.
						player.data[0] -= playingCardSize;
						isLastTurn = (player.data[0] == 0) ? true : false;
					}

					if (isLastTurn) {
						this.removePlayerFromCircle(playerId);
						// Status bit 4 is set by getTurnPostData when a player empties the hand
						// with at most two playing.
						setWinOrder(currentPlayerIndex, (st & 4) == 4);
						this.transferNextOwner(playerId);
					}
				}

				this.getOpponentTurnPosStatus(player, st);

				currentPlayerIndex = nextPlayer;

				if (currentPlayerIndex == 0 && viewedPlayerId == -1
						&& (st & 4) != 4) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
			}

			super.onOpponentTurnPos(playerId, st, data, turnCount);

		}
	}

	/**
	 * Clears table state for a new game. ctnSort set to true means the next withResort arrangement
	 * switches to the mode without runs.
	 */
	public void onResetBoard() {
		super.resetBoardS();
		ctnSort = true;
		playingCardGroup = -1;
		playingCardGroupOwner = -1;
		playingCards = new Vector<BO1Card>();
	}

	public void removePlayerRemainCard() {
		for (int i = 0; i < playerList.size(); ++i) {
			((BO1TLMBPlayer) playerList.get(i)).removeAllCard(true);
		}
	}

	public void onExit() {
		this.cleanupAllPlayerView();
		removePlayedCards();
		cardDealer.clearUpCardDealer();
		invisibleMenu();
		super.onExit();
	}

	/**
	 * Builds the local hand from the card values in data, orders it with runs grouped, and stores
	 * the values on the player. Nothing is stored when data holds exactly one value.
	 */
	private void parseMyCard() {
		BO1TLMBPlayer player = (BO1TLMBPlayer) getMyseft();
		int[] values = new int[player.data.length];
		Vector<BO1Card> beforeArrangeCards = new Vector<BO1Card>();
		int i;
		for (i = 0; i < player.data.length; ++i) {
			beforeArrangeCards.add(new BO1Card(player.data[i]));
		}
		arrangeCards(beforeArrangeCards, true);
		for (i = 0; i < beforeArrangeCards.size(); ++i)
			values[i] = beforeArrangeCards.get(i).getValue();
		if (values.length != 1)
			player.saveCardValues(values);

	}

	/**
	 * Seat 0 is skipped because the local user's real cards were already saved by parseMyCard.
	 */
	private void createVitualCardForRemainPlayer() {
		for (int i = 0; i < playerList.size(); ++i) {
			if (i != 0) {
				BO1TLMBPlayer player = (BO1TLMBPlayer) playerList.get(i);
				int[] _values = new int[13];
				for (int j = 0; j < 13; ++j)
					_values[j] = 100;
				player.saveCardValues(_values);
			}

		}
	}

	private void createVitualCardForAllPlayer() {
		for (int i = 0; i < playerList.size(); ++i) {
			BO1TLMBPlayer player = (BO1TLMBPlayer) playerList.get(i);
			int[] values = new int[13];
			for (int j = 0; j < 13; ++j)
				values[j] = 100;
			player.saveCardValues(values);
		}
	}

	/**
	 * Sắp xếp lại bài.
	 * 
	 * @param cards
	 * @param ctnSort chế độ xếp bài (true: gom thêm sảnh)
	 */
	protected void arrangeCards(Vector<BO1Card> cards, boolean ctnSort) {
		// Fills cards in place: groups found by findCardGroup in the order given by sTypes come
		// first, then the leftovers in value order. Each found group's indices ascend, so removing
		// res[j] - j accounts for earlier removals. For example, indices {1, 4, 6} are removed as
		// positions 1, 3 and 4.
		Vector<BO1Card> sortedCards = sortCards(cards);
		cards.clear();
		/*
		 * sTypes là mảng chứa thứ tự các loại nhóm bài cần gom trước
		 * (3: tứ quý, 4: sảnh)
		 */
		int[] sTypes;

		if (ctnSort)
			sTypes = new int[] { 3, 5, 4 };
		else
			sTypes = new int[] { 3, 5 };
		int i, j;
		for (i = 0; i < sTypes.length; ++i) {
			boolean isEnd = false;
			while (!isEnd) {
				int[] res = findCardGroup(sTypes[i], sortedCards);
				if (res == null) {
					isEnd = true;
					continue;
				}
				for (j = 0; j < res.length; ++j) {
					cards.add(sortedCards.get(res[j]));
				}

				for (j = 0; j < res.length; ++j) {
					sortedCards.remove(res[j] - j);
				}
			}
		}

		int count = sortedCards.size();
		for (i = 0; i < count; ++i) {
			cards.add(sortedCards.get(i));
		}
	}

	/**
	 * Leaves the board through the base exitBoard.
	 */
	public void handleExitBoard() {
		super.exitBoard();
	}

	/**
	 * A player who passes while a group is on the table leaves the circle for this round. The next
	 * player is chosen before that removal because getNextPlay looks up the current player's place
	 * in the circle.
	 */
	protected void playerPassTurn() {
		int nextPlayer = getNextPlay();

		if (this.playingCardGroup != -1)
			this.removePlayerFromCircle(playerList.elementAt(currentPlayerIndex).userid);

		currentPlayerIndex = nextPlayer;

		if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid
				|| playerCircle.size() < 1) {
			// tiến hành cho chủ bài mới nếu mọi người đều bỏ lượt hoặc hết lá
			removePlayedCards();
			playingCardGroup = -1;
			this.resetPlayerCircle();
			setPlayedCardLayerZOder(0);
		}
		showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
	}

	/**
	 * Sends a pass only when viewedPlayerId is -1, no reply is awaited, it is seat 0's turn and
	 * the game is running. The waiting state blocks a second send until the server answers.
	 */
	public void passTurn() {
		if (viewedPlayerId == -1 && !isWaiting
				&& currentPlayerIndex == 0
				&& boardStatus == 1) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(PASS_TURN_POS_STATUS, new byte[] {},
					turnCount);
		}
	}

	/**
	 * Checks the selected cards locally before sending. An invalid group gets a board message and
	 * the cards snap back. If a reply is already awaited, the user is told it is not their turn.
	 */
	public void handleOnClickPlay() {
		playerList.elementAt(0).messageBox
				.clearAll();

		if (viewedPlayerId == -1 && !isWaiting
				&& currentPlayerIndex == 0
				&& boardStatus == 1) {
			Vector<BO1Card> choosenCard = CardUtil
					.getChoosenCards(getMyCardList());

			Vector<BO1Card> sortedCards = sortCards(choosenCard);
			/*
			 * verify card
			 */
			int cardGroup = getCardGroup(sortedCards);
			if (isValidTurn(cardGroup, sortedCards)) {
				changeWaitingState(true);

				// send net client argument cardGroup
				getTurnPostData(cardGroup, sortedCards);
			} else {
				addBoardMessage(playerList.elementAt(0),
						"Đánh bài không hợp lệ!");
				arrangeCardAnimation(false);
			}

		} else if (isWaiting) {
			addBoardMessage(getMyseft(),
					"Chưa tới lượt bạn!");

		}

	}

	// reset danh sách các người có thể đến lượt mình
	protected void resetPlayerCircle() {
		// Every player whose boardStatus is not 3 re-enters the circle. The turn goes to the table
		// owner when there is one, which starts the new round with them.
		playerCircle.removeAllElements();
		for (int i = 0; i < playerList.size(); ++i) {

			BO1BasePlayer player = playerList.elementAt(i);
			if (player.boardStatus != 3) {
				playerCircle.addElement(player.userid);
			}
		}

		if (playingCardGroupOwner != -1)
			currentPlayerIndex = getGamePlayerIdById(playingCardGroupOwner);
	}

	/**
	 * Returns a new vector sorted by getValue using pairwise swaps, O(n²). The input vector is
	 * left in its original order.
	 */
	public Vector<BO1Card> sortCards(Vector<BO1Card> cards) {
		int count = cards.size();
		Vector<BO1Card> res = new Vector<BO1Card>();
		int i;
		for (i = 0; i < count; ++i) {
			BO1Card card1 = cards.get(i);
			res.add(card1);
		}

		for (i = 0; i < count - 1; ++i) {
			for (int j = i + 1; j < count; ++j) {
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
	 * Packs a sorted selection into a group code, or -1 if it forms no group. For example, a
	 * single card of rank 5, suit 2 gives (5 << 8) | 0x10 | (2 << 12) = 0x2510. Pairs need suits 0
	 * and 1, or 2 and 3, unless both cards have rank 12. Four of a kind stores no suits. A run
	 * stores its count, first rank, first suit and last suit.
	 */
	protected int getCardGroup(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		int res = -1;
		/*
		 * bit 0-3: loai bo bai
		 *   00: bai le
		 *   01: doi
		 *   02: sam
		 *   03: tu quy
		 *   04: sanh
		 * bit 4-7: so la, bit 8-11: rank, bit 12-13 va 14-15: chat
		 */
		if (count == 1) {
			BO1Card card1 = sortedCards.elementAt(0);
			res = (card1.mRank << 8) | 0x10 | (card1.mSuit << 12);
		} else if (count == 2) {
			BO1Card card1 = sortedCards.elementAt(0);
			BO1Card card2 = sortedCards.elementAt(1);
			if (card1.mRank == card2.mRank
					&& ((card1.mSuit == 0 && card2.mSuit == 1) || (card1.mSuit == 2 && card2.mSuit == 3)))
				res = (card1.mRank << 8) | 0x21 | (card1.mSuit << 12) | (card2.mSuit << 14);
			else if (card1.mRank == 12 && card2.mRank == 12) {
				res = (card1.mRank << 8) | 0x21 | (card1.mSuit << 12) | (card2.mSuit << 14);
			} else
				res = -1;
		} else if (count == 3) {
			BO1Card card1 = sortedCards.elementAt(0);
			BO1Card card2 = sortedCards.elementAt(1);
			BO1Card card3 = sortedCards.elementAt(2);

			// Three cards of one rank. With them in suit order, the suit field records the one
			// suit missing from the four, which getPlayingCards uses to rebuild the other three.
			if (card1.mRank == card3.mRank) {
				int suit;
				if (card1.mSuit == 1)
					suit = 0;
				else if (card3.mSuit == 2)
					suit = 3;
				else if (card2.mSuit == 1)
					suit = 2;
				else
					suit = 1;
				res = (card1.mRank << 8) | 0x32 | (suit << 12);
			} else if (isCardGroupType3(sortedCards))
				res = (card1.mRank << 8) | 0x34 | (card1.mSuit << 12) | (card3.mSuit << 14);
			else
				res = -1;
		} else if (count == 4) {
			BO1Card card1 = sortedCards.elementAt(0);
			BO1Card card4 = sortedCards.elementAt(3);
			if (card1.mRank == card4.mRank) {
				res = (card1.mRank << 8) | 0x43;
			} else if (isCardGroupType3(sortedCards))
				res = (count << 4) | 4 | (card1.mRank << 8) | (card1.mSuit << 12) | (card4.mSuit << 14);
			else
				res = -1;
		} else if (isCardGroupType3(sortedCards)) {
			BO1Card card1 = sortedCards.elementAt(0);
			BO1Card cardL = sortedCards.elementAt(sortedCards.size() - 1);

			res = (count << 4) | 4 | (card1.mRank << 8) | (card1.mSuit << 12) | (cardL.mSuit << 14);
		} else {
			res = -1;
		}
		return res;
	}

	/**
	 * True when there are at least three cards and each card is one rank above the previous in the
	 * same suit. The next card may have any suit if its rank is 12.
	 */
	private boolean isCardGroupType3(Vector<BO1Card> sortedCards) {
		boolean res = false;
		int count = sortedCards.size();
		if (count >= 3) {
			int i;
			for (i = 0; i < count - 1; ++i) {
				BO1Card card1 = sortedCards.elementAt(i);
				BO1Card card2 = sortedCards.elementAt(i + 1);
				if (card1.mSuit == card2.mSuit || card2.mRank == 12) {
					if (card2.mRank == card1.mRank + 1)
						continue;
					res = false;
					break;

				} else {
					res = false;
					break;
				}
			}

			if (i == count - 1) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * True when the sorted hand has four cards of rank 12, found as card i and card i + 3 both
	 * being rank 12.
	 */
	protected boolean checkForWinST() {
		boolean res = false;
		BO1TLMBPlayer player = (BO1TLMBPlayer) getMyseft();
		Vector<Integer> cardValues = player.getCardValues();
		if (cardValues != null) {
			Vector<BO1Card> myCards = new Vector<BO1Card>();
			for (Integer cardValue : cardValues) {
				myCards.add(new BO1Card(cardValue.intValue()));
			}
			Vector<BO1Card> sortedCards = sortCards(myCards);
			int count = sortedCards.size();
			int i;
			for (i = 0; i < count - 3; ++i) {
				BO1Card card1 = sortedCards.elementAt(i);
				BO1Card card2 = sortedCards.elementAt(i + 3);
				if (card1.mRank == 12 && card2.mRank == card1.mRank) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	/**
	 * Searches a value-sorted list for the first group of a type: 1 pair, 2 three of a kind, 3
	 * four of a kind, 4 run of at least three. It returns the group's indices in ascending order,
	 * or null if there is none or the type is unhandled. Runs collect later cards of the same suit
	 * whose rank is one above the last one taken, never using rank 12.
	 */
	private int[] findCardGroup(int type, Vector<BO1Card> cards) {
		int count = cards.size();
		int[] res;
		int i;
		switch (type) {
		case 1:
			for (i = 0; i < count - 1; ++i) {
				BO1Card card1 = cards.elementAt(i);
				BO1Card card2 = cards.elementAt(i + 1);

				if (card1.mRank == card2.mRank
						&& ((card1.mSuit == 0 && card2.mSuit == 1) || (card1.mSuit == 2 && card2.mSuit == 3))) {
					res = new int[] { i, i + 1 };
					return res;
				} else if (card1.mRank == 12 && card2.mRank == 12) {
					res = new int[] { i, i + 1 };
					return res;
				}
			}
			break;

		case 2:
			for (i = 0; i < count - 2; ++i) {
				BO1Card card1 = cards.elementAt(i);
				BO1Card card3 = cards.elementAt(i + 2);

				if (card1.mRank == card3.mRank) {
					res = new int[] { i, i + 1, i + 2 };
					return res;
				}
			}
			break;

		case 3:
			for (i = 0; i < count - 3; ++i) {
				BO1Card card1 = cards.elementAt(i);
				BO1Card card4 = cards.elementAt(i + 3);

				if (card1.mRank == card4.mRank) {
					res = new int[] { i, i + 1, i + 2, i + 3 };
					return res;
				}
			}
			break;

		case 4:
			Vector<Integer> sameSuitCard = new Vector<Integer>();
			for (i = 0; i < count - 2; ++i) {
				BO1Card card1 = cards.elementAt(i);
				int rank = card1.mRank;
				sameSuitCard.removeAllElements();
				sameSuitCard.addElement(i);

				int j;
				for (j = i + 1; j < count; ++j) {
					BO1Card card2 = cards.elementAt(j);
					if (card1.mSuit == card2.mSuit && card2.mRank != 12) {
						if (card2.mRank <= rank + 1) {
							rank++;
							sameSuitCard.addElement(j);
						} else
							break;
					}
				}
				if (rank - card1.mRank > 1) {
					res = new int[rank - card1.mRank + 1];
					for (j = 0; j < rank - card1.mRank + 1; ++j) {
						res[j] = sameSuitCard.elementAt(j);
					}
					return res;
				}
			}
			break;

		}
		return null;
	}

	/**
	 * The rules are tried in order. A rank-12 single, pair or triple beats any same-size group
	 * below rank 12. Rank-12 singles and pairs beat lower-suited ones of the same rank. Like
	 * groups beat by higher rank with equal suits. Runs beat by higher start rank with the same
	 * first suit. Four of a kind beats a rank-12 single. For example, a table single at rank 12,
	 * suit 1 is beaten by rank 12, suit 3.
	 */
	protected boolean isValidTurn(int cardGroup, Vector<BO1Card> sortedCards) {
		boolean res = false;
		if (cardGroup == -1)
			res = false;
		else {
			if (playingCardGroup == -1)
				res = true;
			else {
				int pType = playingCardGroup & 0x0F;
				int pCount = (playingCardGroup >> 4) & 0x0F;
				int pRank = (playingCardGroup >> 8) & 0x0F;
				int pSuit1 = (playingCardGroup >> 12) & 0x03;

				int pSuit2 = (playingCardGroup >> 14) & 0x03;

				int cType = cardGroup & 0x0F;
				int cCount = (cardGroup >> 4) & 0x0F;
				int cRank = (cardGroup >> 8) & 0x0F;
				int cSuit1 = (cardGroup >> 12) & 0x03;
				int cSuit2 = (cardGroup >> 14) & 0x03;

				if (pType < 3 && pCount == cCount && pRank < 12
						&& cRank == 12)
					res = true;
				else if (pType == 0 && cType == 0 && pRank == 12 && cRank == 12
						&& pSuit1 < cSuit1)
					res = true;
				else if (pType == 1 && pRank == 12 && cRank == 12
						&& pSuit2 < cSuit2)
					res = true;
				else if (pType == cType && pCount == cCount && pRank < cRank
						&& pSuit1 == cSuit1 && pSuit2 == cSuit2)
					res = true;
				else if (pType == 4 && cType == 4 && pCount == cCount
						&& pRank < cRank && pSuit1 == cSuit1)
					res = true;
				else if (cType == 3 && pType == 0 && pRank == 12) {
					res = true;
				}
				else
					res = false;
			}
			// A play that would leave only rank-12 cards in the hand is refused. Playing the whole
			// hand is exempt.
			if (res) {
				// khong duoc de lai toan quan 2 tren tay
				Vector<BO1Card> myCards = getMyCardList();
				int count = myCards.size();
				boolean remainAll2 = true;
				if (count == 0)
					remainAll2 = false;
				else {
					if (sortedCards.size() != count) {
						for (int i = 0; i < count; ++i) {
							BO1Card card = myCards.elementAt(i);
							if (BO1Card.inCard(card, sortedCards) == -1
									&& card.mRank != 12) {
								remainAll2 = false;
								break;
							}

						}
					} else
						remainAll2 = false;
				}
				if (remainAll2)
					res = false;
			}
		}
		return res;
	}

	/**
	 * The 2-byte group comes low byte first, the same order getTurnPostData sends it in.
	 */
	protected void getTurnPosPlayingCards(int playerId, byte[] data) {
		this.playingCardGroupOwner = playerId;
		this.playingCardGroup = (0x00ff & data[0])
				| ((0x00ff & data[1]) << 8);
		getPlayingCards();
	}

	/**
	 * Rebuilds playingCards from playingCardGroup. A triple gets every suit except pSuit1, four of
	 * a kind gets all four suits, and a run gets pCount consecutive ranks in pSuit1, with the
	 * rank-12 card in pSuit2.
	 */
	protected void getPlayingCards() {
		playingCards.removeAllElements();
		int pType = playingCardGroup & 0x0F;
		int pCount = (playingCardGroup >> 4) & 0x0F;
		int pRank = (playingCardGroup >> 8) & 0x0F;
		int pSuit1 = (playingCardGroup >> 12) & 0x03;
		int pSuit2 = (playingCardGroup >> 14) & 0x03;

		switch (pType) {
		case 0:
			playingCards.addElement(new BO1Card((byte) pRank,
					(byte) pSuit1, (byte) 0));
			break;
		case 1:
			playingCards.addElement(new BO1Card((byte) pRank,
					(byte) pSuit1, (byte) 0));
			playingCards.addElement(new BO1Card((byte) pRank,
					(byte) pSuit2, (byte) 0));
			break;
		case 2:
			for (int i = 0; i < 4; ++i) {
				if (pSuit1 != i)
					playingCards.addElement(new BO1Card((byte) pRank,
							(byte) i, (byte) 0));
			}
			break;
		case 3:
			for (int i = 0; i < 4; ++i) {
				playingCards.addElement(new BO1Card((byte) pRank,
						(byte) i, (byte) 0));
			}
			break;
		case 4:
			for (int i = 0; i < pCount; ++i) {
				int i1 = (pRank + i == 12) ? pSuit2 : pSuit1;
				playingCards.addElement(new BO1Card((byte) (pRank + i),
						(byte) i1, (byte) 0));
			}
		}
	}

	/**
	 * Parse to have chu ban
	 * 
	 * @param data
	 */
	protected void getParsePlayingCards(byte[] data) {
		// Owner userid is a 32-bit big-endian value in bytes 0 to 3. The group code follows in
		// bytes 4 and 5, low byte first.
		this.playingCardGroupOwner = (data[0] << 24) | ((0xff & data[1]) << 16)
				| ((0xff & data[2]) << 8) | (0xff & data[3]);
		this.playingCardGroup = (0x00ff & data[4])
				| ((0x00ff & data[5]) << 8);
		getPlayingCards();
	}

	/**
	 * Builds the status bits sent with a play. A rank-12 single sets bit 2 for suits 0 and 1, or
	 * bit 8 otherwise. Four of a kind sets 0x10. Emptying the hand with at most two playing sets
	 * bit 4. getOpponentTurnPosStatus turns bits 2, 8 and 0x10 into board messages.
	 */
	protected void getTurnPostData(int playingCardGroup,
			Vector<BO1Card> playingCards) {
		int st = 0;
		if ((playingCardGroup & 0x0F) == 0
				&& ((playingCardGroup >> 8) & 0x0F) == 12) {
			int suit = (playingCardGroup >> 12) & 0x03;
			if (suit < 2)
				st |= 2;
			else
				st |= 8;
		} else if ((playingCardGroup & 0x0F) == 3)
			st |= 0x10;

		Vector<BO1Card> myCards = getMyCardList();
		if (myCards.size() - playingCards.size() == 0
				&& this.getPlayingCount() <= 2)
			st |= 4;

		ContextB1.gameCmd.sendTurnPos(st, new byte[] {
				(byte) (playingCardGroup & 0xff),
				(byte) ((playingCardGroup >> 8) & 0xff) }, turnCount);
	}

	protected void getOpponentTurnPosStatus(BO1BasePlayer player, int st) {
		if ((st & 2) == 2) {
			this.addBoardMessage(player, "2 Đen");
		} else if ((st & 8) == 8) {
			this.addBoardMessage(player, "2 Đỏ");
		} else if ((st & 0x10) == 0x10) {
			this.addBoardMessage(player, "Tứ quý");
		}
	}

	/**
	 * Cập nhật lại đến lượt ai
	 * 
	 * @return
	 */
	protected int getNextPlay() {
		// Returns the playerList index of the circle member after the current player, wrapping
		// around. For example, circle [10, 20, 30] with 30 to move gives the index of 10. If the
		// current player is not in the circle, the second member is chosen. With one member or
		// none, the index is unchanged.
		int tmpPlay = currentPlayerIndex;
		int playerId = playerList.elementAt(currentPlayerIndex).userid;
		int count = playerCircle.size();
		if (count > 1) {
			int id = 0;
			for (int i = 0; i < count; ++i) {
				if (playerCircle.elementAt(i) == playerId) {
					id = i;
					break;
				}
			}

			if (++id == count) {
				id = 0;
			}

			tmpPlay = getGamePlayerIdById(playerCircle.elementAt(id));
		}
		return tmpPlay;
	}

	/**
	 * Gives ownership of the table group to the first player after playerId, in seat order with
	 * wrap-around, whose boardStatus is 2. If no one qualifies, the owner stays the same.
	 */
	protected void transferNextOwner(int playerId) {
		int qId = getGamePlayerIdById(playerId);
		int count = playerList.size();
		for (int i = 0; i < count; ++i) {
			if (++qId == count)
				qId = 0;

			BO1BasePlayer player = playerList.elementAt(qId);
			if (player.boardStatus == 2) {
				playingCardGroupOwner = playerList.elementAt(qId).userid;
				break;
			}
		}
	}

	protected void removePlayerFromCircle(int playerId) {
		int count = playerCircle.size();
		for (int i = 0; i < count; ++i) {
			if (playerCircle.elementAt(i) == playerId) {
				playerCircle.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Checks only that playerId is seated; the selection (mStatus bit 0) is always read from the
	 * local hand.
	 */
	protected Vector<BO1Card> getChoosenCardsByPlayerId(int playerId) {
		Vector<BO1Card> mChoosenCards = new Vector<BO1Card>();
		for (int i = 0; i < playerList.size(); ++i) {
			if (playerList.get(i).userid == playerId) {
				Vector<BO1Card> mCards = getMyCardList();
				int count = mCards.size();
				for (int j = 0; j < count; ++j) {
					BO1Card card = mCards.get(j);
					if ((card.mStatus & 0x01) == 1) {
						mChoosenCards.add(card);
					}
				}
				break;
			}
		}
		return mChoosenCards;
	}

	public int getPlayingCardSize() {
		return playingCards.size();
	}

	/**
	 * Lays the table group out centred near the given point. The point is changed in place, moved
	 * 17 left and 23 down. Card spacing starts at 25 and shrinks by 5 until the total width is at
	 * most 199. For example, 8 cards give 35 + 7 × 25 = 210, so the spacing becomes 20 and the
	 * width 175.
	 */
	public Vector<CGPoint> getPlayingCardsPos(Vector<BO1Card> cardGroups,
			CGPoint groupCenterPos) {
		groupCenterPos.y -= 23.0f;
		groupCenterPos.x -= 17.0f;
		Vector<CGPoint> result = new Vector<CGPoint>();
		float onBoardCardMargin = 25.0f;

		float totalCardWidth = 35 + (cardGroups.size() - 1)
				* onBoardCardMargin;

		while (totalCardWidth > 199.0f) {
			onBoardCardMargin -= 5.0f;
			totalCardWidth = 35 + (cardGroups.size() - 1)
					* onBoardCardMargin;
		}

		// For a centre x of 223 and 8 cards at spacing 20, this gives 223 − 87.5 − 10 + 7.5 = 133,
		// so the first card lands at 153.
		float firstCardOffx = groupCenterPos.x - totalCardWidth / 2.0f
				- onBoardCardMargin / 2.0f + (35 - onBoardCardMargin) / 2.0f;

		float currCardOffX = firstCardOffx;

		for (int i = 0; i < playingCards.size(); ++i) {
			currCardOffX += onBoardCardMargin;
			result.add(CGPoint.make(currCardOffX, groupCenterPos.y));
		}
		return result;
	}

	/**
	 * Clear card on desktop
	 */
	public synchronized void removePlayedCards() {

		// Detaches every table card without cleaning it up. Synchronized with animateTurningCard.
		mPlayedCardLayer.removeAllChildren(false);

	}

	/**
	 * Only the next card's z-order changes; cards already on the table keep theirs.
	 */
	public void setPlayedCardLayerZOder(int zOrder) {
		mPlayedCardZOrder = zOrder;
	}

	public void onClickChat(Object sender) {
		this.showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	public void onClickPlay(Object sender) {
		handleOnClickPlay();
	}

	public void onClickPassTurn(Object sender) {
		passTurn();
	}

	/**
	 * With nothing selected, the arrangement mode switches; with a selection, the hand only snaps
	 * back and is deselected.
	 */
	public void onClickArrange(Object sender) {
		if (boardStatus == 1) {
			if ((CardUtil.getChoosenCards(playerList.get(0).getCardList())).isEmpty()) {
				arrangeCardAnimation(true);
			} else {
				arrangeCardAnimation(false);
			}
		}
	}

	/**
	 * Clears leftover hands and table cards when the local user gets ready for the next game.
	 */
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		clearBoard();

	}

	// DANH ma dong
	public boolean ccTouchesBegan(MotionEvent event) {
		// Starts a gesture. If cards are already selected, it records whether the finger is on one
		// of them, which is needed to swipe them onto the table.
		this.isClick = true;
		mStartTouchPoint = CGPoint.make(event.getX(), event.getY());

		choosenCards = CardUtil.getChoosenCards(getMyCardList());
		if (!choosenCards.isEmpty()) {
			isFirtTouch = false;
			touchInCardArea = false;
			
			CGPoint touchPoint = GraphicUtil.convertToRealCoor(event.getX(),
					event.getY());
			for (int i = 0; i < choosenCards.size(); ++i) {
				if (CGRect.containsPoint(choosenCards.get(i).getBoundingBox(),
						touchPoint)) {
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
		
		// A move counts as a drag only once the finger has gone more than 5 dp sideways from the
		// start.
		float accuracy = AppDelegate.convertDpToPixel(5,
				AppDelegate.getContext());
		
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		
		if (Math.abs(touchPoint.x - mStartTouchPoint.x) > accuracy) {
			this.isClick = false;
			
			// Angle of the drag from horizontal in degrees, using 3.14 as the value of pi. A steep
			// move that starts on a selected card means playing by swipe.
			float angle = (float) Math.atan(Math.abs(touchPoint.y
					- mStartTouchPoint.y)
					/ Math.abs(touchPoint.x - mStartTouchPoint.x))
					* 180 / 3.14f;
			
			if (!isPlayChecked) {
				playByTouch = false;
				
				float PLAY_ANGLE_PERMIT = 20f;
				
				if (!isFirtTouch && touchInCardArea && angle > PLAY_ANGLE_PERMIT) {
					isPlayChecked = true;

					playByTouch = true;
					choosenCards = CardUtil.getChoosenCards(getMyCardList());
					CGPoint centerPos = GraphicUtil.convertToRealCoor(event
							.getX(), event.getY());
					Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(
							choosenCards, centerPos);
					for (int i = 0; i < choosenCards.size(); ++i) {
						choosenCards.get(i).setPosition(posList.get(i));
					}
				}
			}

			// Without a swipe, the touched cards slide within the hand. If the touch began off the
			// selected cards, each card's touch state is reset first.
			if (!playByTouch) {
				if (isFirtTouch) {
					CardUtil.moveAllTouchingCard(getMyCardList());
				} else {
					if (!touchInCardArea) {
						for (int i = 0; i < getMyCardList().size(); ++i) {
							getMyCardList().get(i).forceResetTouchPriode();
						}
					}
					CardUtil.moveAllTouchingCard(getMyCardList());
				}
			} else {
				choosenCards = CardUtil.getChoosenCards(getMyCardList());
				CGPoint centerPos = GraphicUtil.convertToRealCoor(event.getX(),
						event.getY());
				Vector<CGPoint> posList = CardUtil.getPosOnPlayByTouch(
						choosenCards, centerPos);
				for (int i = 0; i < choosenCards.size(); ++i) {
					choosenCards.get(i).setPosition(posList.get(i));
				}
			}
		} else {
			this.isClick = true;
		}

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// A swipe plays the selection only when it is the local user's turn and the touch began on
		// a selected card. If any gathered card is not selected, or it is not the user's turn, the
		// cards snap back instead.
		if (playByTouch) {
			if (viewedPlayerId == -1 && !isWaiting
					&& currentPlayerIndex == 0
					&& boardStatus == 1
					&& touchInCardArea) {
				Vector<BO1Card> choosenCards = CardUtil
						.getChoosenCards(getMyCardList());
				for (int i = 0; i < choosenCards.size(); ++i) {
					if (!choosenCards.get(i).isSelected()) {
						this.arrangeCardAnimation(false);
						return false;
					}
				}
				onClickPlay(0);
			} else {
				arrangeCardAnimation(false);
			}
		} else if (isClick) {
			CardUtil.moveAllTouchingCard(getMyCardList());
		}

		if (touchInCardArea) {
			this.isPlayChecked = false;
		}

		return super.ccTouchesEnded(event);
	}

	// END DANH MA DONG

	@Override
	public void doWhenTimeOut() {
		
		// On timeout a pass is sent, but passTurn's guards allow it only on the local user's own
		// turn.
		this.passTurn();
	}

	@Override
	protected void invisibleAllTaskbar() {
		// Hides the chat button as well as the three menu items that invisibleMenu hides.
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
		chatItem.setVisible(false);
	}

	public void clearnUpAllPlayerView() // Clear All Player View
	{
		for (int i = 0; i < playerList.size(); ++i) {
			playerList.get(i).clearupPlayerView();
		}
	}

	@Override
	public int getPlayerMenuAlign(int mPlayerPos) {
		int i;
		switch (mPlayerPos) {
		case 1:
			i = 2;
			break;
		case 2:
			i = 0;
			break;
		case 3:
			i = 3;
			break;
		case 4:
			i = 1;
			break;

		default:
			i = -1;
			break;
		}
		return i;
	}

	@Override
	public void setTimeTreasurePosition() {
		// The button sits 57 units below the top edge, its label 11 units below it, and the hint
		// sprite just right of the button's width scaled by hdPosition.
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(3, ContextB1.getHeight()
				- 57.0f));
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x, timeTreasureBt
				.getPosition().y - 11));
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x
				+ timeTreasureBt.getContentSize().width * ContextB1.hdPosition + 2,
				timeTreasureBt.getPosition().y));
	}

	@Override
	public void backToPreviousScreen()
	/**
	 * Kiểm tra chia bài xong hay chưa:
	 * phải chia bài xong mới được thoát.
	 */
	{
		// Leaving is allowed only when no deal is required or the deal has finished.
		if (!cardDealer.isMustDeal() || cardDealer.isDealFinish())
			super.backToPreviousScreen();
	}

	@Override
	public int getBoardGameId() {
		return 4;
	}
}
