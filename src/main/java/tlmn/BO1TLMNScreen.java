/*
 * Runs one multiplayer card-game board: it builds the play, pass and arrange menu, deals 13 cards
 * to each playing player and tracks the group lying on the table (playingCardGroup,
 * playingCardGroupOwner, playingCards) along with the circle of players still in the current round
 * (playerCircle). A local play goes from handleOnClickPlay through sortCards, getCardGroup and
 * isValidTurn to getTurnPostData, which sends the move. Each move, the local one included, comes
 * back through onOpponentTurnPos, which animates the cards, advances currentPlayerIndex with
 * getNextPlay and clears the round when the turn returns to the group's owner. onParseData
 * rebuilds this state from board data, and the touch handlers let an upward swipe over selected
 * cards play them.
 */
package tlmn;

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

public class BO1TLMNScreen extends BO1BaseBoard {
	
	/**
	 * Shared board built lazily by getInstance; clearInstance drops it so the next getInstance
	 * call builds a fresh board.
	 */
	private static BO1TLMNScreen	mInstance					= null;
	
	private CCMenuItemLabel			playItem;
	private CCMenuItemLabel			passTurnItem;
	private CButton				chatItem;
	private CCMenuItemLabel			arrangeItem;
	/**
	 * Stays true while the finger has moved no more than about 5dp horizontally, so the gesture
	 * still counts as a tap.
	 */
	private boolean         		isClick;
	/**
	 * Incremented once per card laid on the table, so later cards stack above earlier ones;
	 * playerPassTurn sets it back to 0 when the round is cleared.
	 */
	private int	            		mPlayedCardZOrder			= 0;
	/**
	 * When true, arrangeCards also pulls straight runs (type 4) out of the hand; when false it
	 * groups only fours of a kind and consecutive pairs.
	 */
	private boolean	        		ctnSort						= false;
	private CCLayer         		mPlayedCardLayer;
	/**
	 * Set once a swipe qualifies as playing the selected cards; ccTouchesEnded then sends or
	 * cancels the play.
	 */
	private boolean         		playByTouch;
	private CGPoint	         		mStartTouchPoint;
	/**
	 * Makes the swipe-to-play angle test run at most once per gesture; it is cleared in
	 * ccTouchesEnded.
	 */
	private boolean         		isPlayChecked				= false;
	/**
	 * Group code of the cards on the table (0 single, 1 pair, 2 triple, 3 four of a kind, 4 run, 5
	 * consecutive pairs); -1 means the table is empty and any valid group may lead.
	 */
	protected int           		playingCardGroup;
	/**
	 * userid of the player whose group is on the table; the round ends when the turn comes back to
	 * this id.
	 */
	protected int           		playingCardGroupOwner;
	protected BO1CardDealer			cardDealer;
	/**
	 * True when the gesture began with no card selected, so moving drags cards instead of playing
	 * them.
	 */
	private boolean         		isFirtTouch;
	/**
	 * True when the gesture began on one of the already selected cards, the only start that allows
	 * swipe-to-play.
	 */
	private boolean					touchInCardArea;
	private Vector<BO1Card> 		choosenCards				= new Vector<BO1Card>();
	
	/**
	 * userids still taking part in the current round; passing removes a player, and
	 * resetPlayerCircle refills the list when the round ends.
	 */
	protected Vector<Integer> 		playerCircle				= new Vector<Integer>();
	/**
	 * Cards of the last group played, in the order they were sent; isValidTurn treats the last
	 * element as the group's highest card.
	 */
	protected Vector<BO1Card> 		playingCards				= new Vector<BO1Card>();

	public BO1TLMNScreen() {
		super();
		// Same game id that getBoardGameId returns.
		boardGame = 5;
		setIsTouchEnabled(true);
		// Played cards go on their own layer, so removePlayedCards can clear the table with one
		// call.
		mPlayedCardLayer = CCLayer.node();
		addChild(mPlayedCardLayer, ZORDER_PLAYED_CARD_LAYER);
		cardDealer = new BO1CardDealer();
		addChild(cardDealer, ZORDER_CARDDEALER);
		renderPlayMenu();
	}
	
	public static BO1TLMNScreen getInstance() {
		if(mInstance == null) {
			mInstance = new BO1TLMNScreen();
		}
		return mInstance;
	}
	
	public static void clearInstance(){
		mInstance = null;
	}

	public void renderPlayMenu() {
		// Play, arrange and pass items sit along the bottom at x 201, 350 and 439, y 14; their
		// visible labels are Vietnamese text.
		playItem = SpriteUtil.createMenuItemLable("Đánh bài", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="), 201.0f, 14.0f);
		passTurnItem = SpriteUtil.createMenuItemLable("Bỏ lượt", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFRRENsREAf"), 439f, 14.0f);
		arrangeItem = SpriteUtil.createMenuItemLable("Xếp bài", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWTBCRVFWVlc="), 350.0f, 14.0f);
		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8f,1f);
		chatItem.setAnchorPoint(CGPoint.ccp(0f,0f));
		chatItem.setPosition(CGPoint.ccp(20f, 1f));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));
		// The menu holds only the three play items; the chat button is added on its own and stays
		// hidden until onCreateBoard or onBoardInfo shows it.
		menu = CCMenu.menu(playItem, passTurnItem, arrangeItem);
		menu.setPosition(CGPoint.make(0f, 0f));
		// Items are hidden from the start; showTimeLineAndMenu shows play and pass only on the
		// local player's turn.
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}
	
	/**
	 * Deals 13 cards per playing player from the screen centre; for example 4 players give 52
	 * cards. The finish listener is registered before deal starts.
	 */
	private void renderCardDealer() {
		cardDealer.setMustDeal(true);
		Vector<BO1BasePlayer> pl = getPlayingPlayers();
		int maxCard = pl.size() * 13;
		cardDealer.init(pl, maxCard, CGPoint.ccp(ContextB1.getWidth() / 2.0f, ContextB1.getHeight() / 2.0f));
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5xWVZYQTVVVlx7UEAV"));
		cardDealer.deal(pl, 0, maxCard, 1f, CardUtil.getBeginGameDealPos(pl), true);
	}

	/**
	 * Any exception is swallowed, for example an out-of-range currentPlayerIndex after the player
	 * list has changed.
	 */
	public void onFinisDealCard(Object sender) {
		try {
			showTimeLineAndMenu(playerList.get(currentPlayerIndex).userid);
		} catch (Exception e) {
		}
	}
    
	public void clearBoard(){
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
	 * The timeline shows only while boardStatus is 1 and currentPlayerIndex points into
	 * playerList. A spectator (viewedPlayerId not -1) never sees the buttons; otherwise play and
	 * pass appear only when playerId is the local user.
	 */
	protected void showTimeLineAndMenu(int playerId) {
		if (boardStatus == 1 && currentPlayerIndex != -1 && currentPlayerIndex < playerList.size()) {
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
	 * For a board joined mid-game, data[0] of each player holds their card count; each player gets
	 * that many cards of placeholder value 100, laid out by CardUtil.
	 */
	private void parseCardListForViewer() {
		BO1TLMNPlayer pl;
		for (int i = 0; i < playerList.size(); i++) {
			pl = (BO1TLMNPlayer) playerList.get(i);
			if(pl.data !=null && pl.data.length>0){
				int numberCards = pl.data[0];
				int[] values = new int[numberCards];
				if (boardStatus == 1) {
					// Hidden cards use the placeholder value 100
					for (int j = 0; j < numberCards; j++) {
						values[j] = 100;
					}
					pl.initCardList(values);
					Vector<BO1Card> playerCards = pl.getCardList();
					Vector<CGPoint> posList = CardUtil.getInitCardPostion(pl, playerCards.size(), 35);
					pl.renderCardListAt(posList);
				}
			}
		}
	}

	
	/**
	 * Re-sorts a clone of the local hand, then finds each sorted value in the real hand and moves
	 * that card to slot i, restacked at z-order i and deselected. ctnSort is flipped once here
	 * when withResort is false and again below, so false keeps the current grouping mode and true
	 * switches it. For example, with ctnSort true, a call with true sorts without runs, and a call
	 * with false keeps sorting with runs.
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
		int value;
		for (int i = 0; i < tempCards.size(); i++) {
			value = tempCards.get(i).getValue();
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
	 * Synchronized like removePlayedCards, so cards are not added to the played layer while it is
	 * being cleared; an empty group does nothing.
	 */
	public synchronized void animateTurningCard(int playerId, Vector<BO1Card> cardGroup) {
		if (cardGroup.size() == 0) {
			return;
		}
		BO1GSound.playSound(8);
		BO1TLMNPlayer player = (BO1TLMNPlayer) getGamePlayerById(playerId);
		BO1Card pCard;
		BO1Card rCard;
		// Target slots are centred on (240, 178) before getPlayingCardsPos applies its own offset.
		Vector<CGPoint> toPos = getPlayingCardsPos(cardGroup, CGPoint.make(240f, 178f));
		for (int i = 0; i < cardGroup.size(); i++) {
			// The local player's cards are found by value; another player holds face-down
			// placeholders, so their last card is taken and turned to the played value as it
			// moves.
			if (playerId == ContextB1.user.userid) {
				for (int j = 0; j < player.getCardList().size(); j++) {
					if (player.getCard(j).getValue() == cardGroup.get(i).getValue()) {
						pCard = player.removeCard(j);
						rCard = CardUtil.replaceCardView(pCard);
						rCard.setIsTouchEnabled(false);
						mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
						rCard.moveToPos(toPos.get(i));
					}
				}
			} else {
				pCard = player.removeCard(player.getCardList().size() - 1);
				if (pCard != null) {
					rCard = CardUtil.replaceCardView(pCard);
					rCard.setIsTouchEnabled(false);
					mPlayedCardLayer.addChild(rCard, mPlayedCardZOrder);
					rCard.moveToPosAndReplace(toPos.get(i), cardGroup.get(i).getValue());
				}
			}
			mPlayedCardZOrder++;
		}
		// Rearranging the local hand after a play closes the gaps left by the removed cards.
		if (playerId == ContextB1.user.userid) {
			arrangeCardAnimation(false);
		}
	}

	@Override
	public BO1TLMNPlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
		return new BO1TLMNPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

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
		// The local user is added as host at position 1.
		BO1BasePlayer player = new BO1TLMNPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();
		if (boardStatus == 1) {
			started = true;
			changeWaitingState(false);
			// Counts how far the win order has advanced. For example, with player winOrders 0, 1,
			// 2 in list order: 1<=0 fails, 1<=1 gives 2, 2<=2 gives 3, so lastWinOrder is 2.
			byte winOrder = 1;
			int i;
			BO1BasePlayer player;
			for (i = 0; i < playerList.size(); i++) {
				player = playerList.elementAt(i);
				if (winOrder <= player.winOrder){
					winOrder++;
				}
			}
			lastWinOrder = winOrder - 1;
			isIamPlaying = false;
			playerCircle = new Vector<Integer>();
			for (i = 0; i < playerList.size(); i++) {
				player = playerList.elementAt(i);
				// Bit 0x80 of a player's status marks them as still in the round; the circle must
				// be built before the loop below strips the high bits.
				if ((player.boardStatus & 0x80) == 0x80) {
					playerCircle.addElement(player.userid);
				}
			}

			// Non-empty boardData carries the group on the table, in the format read by
			// getParsePlayingCards.
			if (boardData.length > 0) {
				getParsePlayingCards(boardData);
			} else {
				playingCardGroup = -1;
			}
		} else {
			lastWinOrder = 0;
		}

		for (int i = 0; i < playerList.size(); i++) {
			// Keeps only the low nibble, so later checks such as boardStatus == 2 or != 3 see the
			// plain status.
			playerList.elementAt(i).boardStatus &= 0x0F;
		}

		// At game start the local player parses their real cards and other seats get 13
		// placeholders; a spectator gets placeholders for everyone.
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

	/**
	 * Order matters: the instant-win check reads the saved card values before clearBoard and the
	 * deal run. The end-game reason 3 sent here is the same code onEndGame tests before announcing
	 * the winner.
	 */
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
		if(viewedPlayerId == -1){
			// Status 2 marks the local user as playing this game, the only case that shows the
			// arrange button.
			if(getMyseft().boardStatus == 2){
				arrangeItem.setVisible(true);
			}
		}
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		int currentPlayId = 0;
		if (boardStatus == 1) {
			currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
			int nextPlay = getNextPlay();
			if (currentPlayId == playerId) {
				currentPlayId = playerList.elementAt(nextPlay).userid;
				if (currentPlayId == ContextB1.user.userid) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				// If the turn now reaches the table owner, or at most one player is left in the
				// circle, the table is cleared and a new round starts.
				if (playingCardGroupOwner == playerList.elementAt(nextPlay).userid || playerCircle.size() <= 1) {
					playingCardGroup = -1;
					playingCards.clear();
					resetPlayerCircle();
				}
				showTimeLineAndMenu(playerList.elementAt(nextPlay).userid);
			}
			// If the leaver owned the table group, ownership moves to the next playing seat, so
			// the round-end check still has a live owner.
			if (playingCardGroupOwner == playerId) {
				transferNextOwner(playerId);
			}
			removePlayerFromCircle(playerId);
		}
		super.onOpponentExitBoard(playerId, ownerId, data);
		if (boardStatus == 1) {
			// Converts the saved userid back to an index in the shrunk list; currentPlayId stays 0
			// when no game was running.
			currentPlayerIndex = getGamePlayerIdById(currentPlayId);
			// With fewer than two playing, the game stops: the timer halts, and the table and
			// every hand are cleared without cleanup.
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
		// Reason 3 is the instant win sent from onStartPlay; the winner gets a board message.
		if (endReason == 3) {
			BO1BasePlayer player = getWinner();
			if (player != null) {
				addBoardMessage(player, "Tới trắng!");
			}
		}
		super.onEndGame();
		// If the game ends during dealing, the remaining cards are dealt at once, 13 to each
		// player on the end-game list.
		if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
			Vector<BO1BasePlayer> newPlayerList = getPlayerListEndgame();
			cardDealer.resetPlayerList(newPlayerList);
			cardDealer.resetToPosition(CardUtil.getBeginGameDealPos(newPlayerList));
			cardDealer.forceDealAllCard(true, 13);
		}
		makeDelayCallback(1f, EncryptManager.getInstance().decode("Hl54QF1fYBRdVllWclMDVA=="));
		invisibleMenu();
	}

	/**
	 * Runs only once the board has left the playing state: it clears the table, shows the players'
	 * remaining cards and stops card touches.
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
			if ((PASS_TURN_POS_STATUS & st) == PASS_TURN_POS_STATUS) {
				addBoardMessage(playerId, "Bỏ lượt");
				playerPassTurn();
			} else {
				// A move that arrives mid-deal finishes the deal first, so the hands hold every
				// card before any are removed.
				if (!cardDealer.isDealFinish() && cardDealer.isMustDeal()) {
					cardDealer.forceDealAllCard(false);
				}
				getTurnPosPlayingCards(playerId, data);
				// The size is saved because the round reset below can clear playingCards before
				// the card count is reduced.
				int playingCardSize = playingCards.size();
				animateTurningCard(playerId, playingCards);
				int nextPlayer = getNextPlay();
				// The round resets when the next player is the group owner (everyone else passed)
				// or the circle is empty.
				if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid || playerCircle.size() < 1) {
					playingCards.clear();
					playingCardGroup = -1;
					resetPlayerCircle();
				}
				BO1BasePlayer player = getGamePlayerById(playerId);
				if (player != null) {
					boolean isLastTurn;
					if (playerId == ContextB1.user.userid) {
						if(player.getCardList().size() == 0){
							isLastTurn = true;
						}else
							isLastTurn = false;
					} else {
						// data[0] tracks an opponent's card count; for example 13 minus a 3-card
						// play leaves 10, and 0 means that hand is done.
						player.data[0] -= playingCardSize;
						if (player.data[0] == 0) {
							isLastTurn = true;
						} else {
							isLastTurn = false;
						}
					}
					if (isLastTurn) {
						removePlayerFromCircle(playerId);
						// Bit 4 of st is the last-move flag that getTurnPostData sets when the
						// sender empties their hand with at most two players left.
						setWinOrder(currentPlayerIndex, (st & 4) == 4);
						transferNextOwner(playerId);
					}
				}
				getOpponentTurnPosStatus(player, st);
				currentPlayerIndex = nextPlayer;
				// Only the local seat (index 0) confirms a turn received, and not on a last move.
				if (currentPlayerIndex == 0 && viewedPlayerId == -1 && (st & 4) != 4) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
				showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
			}
			super.onOpponentTurnPos(playerId, st, data, turnCount);
		}
	}

	@Override
	public void onResetBoard() {
		// ctnSort is set before the base reset, so the next grouping starts with runs; the table
		// state goes back to empty.
		ctnSort = true;
		super.resetBoardS();
		playingCardGroup = -1;
		playingCardGroupOwner = -1;
		playingCards = new Vector<BO1Card>();
	}

	public void removePlayerRemainCard() {
		for (int i = 0; i < playerList.size(); i++) {
			((BO1TLMNPlayer) playerList.get(i)).removeAllCard(true);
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


	private void parseMyCard() {
		// data holds the local player's card values; they are arranged with runs before saving. A
		// single-value array is not saved.
		BO1TLMNPlayer player = (BO1TLMNPlayer) getMyseft();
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

	private void createVitualCardForRemainPlayer() {
		for (int i = 0; i < playerList.size(); i++) {
			// Index 0 is the local player throughout this class, so only the other seats get 13
			// placeholders of value 100.
			if (i != 0) {
				BO1TLMNPlayer pl = (BO1TLMNPlayer) playerList.get(i);
				int[] _values = new int[13];
				for (int j = 0; j < 13; j++) {
					_values[j] = 100;
				}
				pl.saveCardValues(_values);
			}
		}

	}

	private void createVitualCardForAllPlayer() {
		// Gives every seat, index 0 included, 13 placeholders, for spectators and for mid-game
		// parses.
		for (int i = 0; i < playerList.size(); i++) {
			BO1TLMNPlayer pl = (BO1TLMNPlayer) playerList.get(i);
			int[] values = new int[13];
			for (int j = 0; j < 13; j++) {
				values[j] = 100;
			}
			pl.saveCardValues(values);
		}

	}

	
	protected void arrangeCards(Vector<BO1Card> cards, boolean ctnSort) {
		// Works on a sorted copy and refills cards in this order: fours of a kind, consecutive
		// pairs, then runs if ctnSort, then the leftovers in ascending order. Each type is taken
		// repeatedly until findCardGroup returns null.
		Vector<BO1Card> sortedCards = sortCards(cards);
		cards.clear();
		int[] sTypes;
		if (ctnSort) {
			sTypes = new int[] { 3, 5, 4 };
		} else {
			sTypes = new int[] { 3, 5 };
		}

		for (int i = 0; i < sTypes.length; i++) {
			boolean isEnd = false;
			while (!isEnd) {
				int[] res = findCardGroup(sTypes[i], sortedCards);
				if (res == null) {
					isEnd = true;
					continue;
				}
				int j;
				for (j = 0; j < res.length; j++) {
					cards.add(sortedCards.get(res[j]));
				}
				for (j = 0; j < res.length; j++) {
					// The indices are ascending, and each removal shifts later cards left by one;
					// for example {2,3,4,5} removes at index 2 four times.
					sortedCards.remove(res[j] - j);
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

	protected void playerPassTurn() {
		// The next seat is chosen before the passer leaves the circle. A pass with an empty table
		// (playingCardGroup -1) keeps the passer in the circle.
		int nextPlayer = getNextPlay();
		if (playingCardGroup != -1) {
			removePlayerFromCircle(playerList.elementAt(currentPlayerIndex).userid);
		}
		currentPlayerIndex = nextPlayer;
		// When play returns to the owner or nobody is left, the table is cleared and the z-order
		// restarts at 0.
		if (playingCardGroupOwner == playerList.elementAt(nextPlayer).userid || playerCircle.size() < 1) {
			removePlayedCards();
			playingCardGroup = -1;
			resetPlayerCircle();
			setPlayedCardLayerZOder(0);
		}
		showTimeLineAndMenu(playerList.elementAt(currentPlayerIndex).userid);
	}

	public void passTurn() {
		// Sends a pass only on the local player's own turn; the waiting state blocks a second send
		// until the server's reply reaches onOpponentTurnPos.
		if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(PASS_TURN_POS_STATUS, new byte[0], turnCount);
		}
	}

	/**
	 * Selected cards are sorted and classified. A valid group is sent and waits for the echo; an
	 * invalid one shows a message and restores the hand layout, deselecting the cards.
	 */
	public void handleOnClickPlay() {
		playerList.elementAt(0).messageBox.clearAll();
		if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
			Vector<BO1Card> choosenCard = CardUtil.getChoosenCards(getMyCardList());
			Vector<BO1Card> sortedCards = sortCards(choosenCard);
			int cardGroup = getCardGroup(sortedCards);
			if (isValidTurn(cardGroup, sortedCards)) {
				changeWaitingState(true);
				getTurnPostData(cardGroup, sortedCards);
			} else {
				addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
				arrangeCardAnimation(false);
			}
		} else if (isWaiting) {
			addBoardMessage(getMyseft(), "Chưa tới lượt bạn!");
		}
	}

	/**
	 * Refills the circle with every seat whose status is not 3, then gives the turn to the owner
	 * of the last group if there is one.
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
	 * Returns an ascending-by-value copy made by exchange sort; the input vector is left in its
	 * order.
	 */
	public Vector<BO1Card> sortCards(Vector<BO1Card> cards) {
		int count = cards.size();
		BO1Card card1;
		BO1Card card2;
		Vector<BO1Card> res = new Vector<BO1Card>();
		for (int i = 0; i < count; i++) {
			card1 = cards.get(i);
			res.add(card1);
		}
		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				card1 = res.get(i);
				card2 = res.get(j);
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
	 * Maps a value-sorted selection to a group code or -1. Two cards need equal rank; three are a
	 * triple if first and last ranks match, else a 3-card run; four are a four of a kind or a run
	 * using all four. Five or more must be one full run or full consecutive pairs. An empty
	 * selection falls to default and gives -1.
	 */
	protected int getCardGroup(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		BO1Card card1;
		BO1Card card2;
		BO1Card card3;
		BO1Card card4;
		switch (count) {
		case 1:
			return 0;
		case 2:
			card1 = sortedCards.get(0);
			card2 = sortedCards.get(1);
			if (card1.getRank() == card2.getRank()) {
				return 1;
			}
			return -1;
		case 3:
			card1 = sortedCards.get(0);
			card3 = sortedCards.get(2);
			if (card1.getRank() == card3.getRank()) {
				return 2;
			}
			if (findCardGroupCtn(sortedCards) != null) {
				return 4;
			}
			return -1;
		case 4: {
			card1 = sortedCards.get(0);
			card4 = sortedCards.get(3);
			if (card1.getRank() == card4.getRank()) {
				return 3;
			}
			int[] res = findCardGroupCtn(sortedCards);
			if (res != null && res.length == sortedCards.size()) {
				return 4;
			}
			return -1;
		}
		default: {
			int[] res = findCardGroupCtn(sortedCards);
			if (res != null && res.length == sortedCards.size()) {
				return 4;
			}
			res = findCardGroup2Ctn(sortedCards);
			if (res != null && res.length == sortedCards.size()) {
				return 5;
			}
			return -1;
		}
		}
	}

	/**
	 * Checks the local hand for an instant win: 5 or more consecutive pairs (10+ cards), a run of
	 * 12 or more, 6 pairs by count, or four cards of rank 12. With no saved values the result is
	 * false.
	 */
	protected boolean checkForWinST() {
		int[] res;
		boolean stwin;
		BO1TLMNPlayer myPlayer = (BO1TLMNPlayer) getMyseft();
		Vector<Integer> cardValues = myPlayer.getCardValues();
		if (cardValues == null) {
			stwin = false;
		} else {
			int count;
			int[] intArray = new int[cardValues.size()];
			for (int i = 0; i < cardValues.size(); i++) {
				intArray[i] = cardValues.get(i);
			}
			Vector<BO1Card> myCards = new Vector<BO1Card>();
			for (int i : intArray) {
				myCards.add(new BO1Card(i));
			}

			Vector<BO1Card> sortedCards = sortCards(myCards);
			res = findCardGroup2Ctn(sortedCards);
			if (res != null && res.length >= 10) {
				return true;
			}
			res = findCardGroupCtn(sortedCards);
			if (res != null && res.length >= 12) {
				return true;
			}
			if (findCardGroup2Count(sortedCards) == 6) {
				return true;
			}
			// Four twos
			count = sortedCards.size();
			for (int i = 0; i < count - 3; i++) {
				BO1Card card1 = sortedCards.get(i);
				BO1Card card4 = sortedCards.get(i + 3);
				if (card1.getRank() == 12 && card4.getRank() == card1.getRank()) {
					return true;
				}
			}
			stwin = false;
		}
		return stwin;
	}

	/**
	 * For each start i, it walks forward counting cards whose rank is exactly one above the last
	 * and not 12. A card of equal rank is skipped, and rank 12 or a gap ends the walk. The first
	 * chain of 3 or more is walked again to fill in its indices. For example, ranks 3,4,4,5 give
	 * {0,1,3}.
	 */
	private int[] findCardGroupCtn(Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		Object card;
		int rank;
		for (int i = 0; i < count - 2; i++) {
			int cCount = 1;
			rank = sortedCards.get(i).getRank();
			int j;
			for (j = i + 1; j < count; j++) {
				card = (BO1Card) sortedCards.get(j);
				if (((BO1Card) card).getRank() != 12 && ((BO1Card) card).getRank() == rank + 1) {
					cCount++;
					rank = ((BO1Card) card).getRank();
				} else if (((BO1Card) card).getRank() == 12 || ((BO1Card) card).getRank() > rank + 1) {
					break;
				}
			}
			if (cCount <= 2) {
				continue;
			}
			int[] is = new int[cCount];
			is[0] = i;
			cCount = 1;
			rank = sortedCards.get(i).getRank();
			for (j = i + 1; j < count; j++) {
				card = (BO1Card) sortedCards.get(j);
				if (((BO1Card) card).getRank() != 12 && ((BO1Card) card).getRank() == rank + 1) {
					is[cCount] = j;
					cCount++;
					rank = ((BO1Card) card).getRank();
				} else if (((BO1Card) card).getRank() == 12 || ((BO1Card) card).getRank() > rank + 1) {
					break;
				}
			}
			return is;
		}

		return null;
	}

	/**
	 * Looks for 3 or more consecutive pairs. Starts run only while at least 6 cards remain, and
	 * iChk skips starts already covered by an earlier walk. The first walk counts pairs and breaks
	 * on a single card, a gap or rank 12. The second walk takes the first two cards of each rank.
	 * For example, ranks 3,3,3,4,4,5,5 give {0,1,3,4,5,6}.
	 */
	private int[] findCardGroup2Ctn(Vector<BO1Card> sortedCards) {
		int iChk = 0;
		int count = sortedCards.size();
		Object card;
		int rank;
		for (int i = 0; i < count - 5; i++) {
			if (i >= iChk) {
				int cCount = 0;
				int rCount = 0;
				rank = sortedCards.get(i).getRank();
				int j;
				for (j = i; j < count; j++) {
					iChk = j;
					card = (BO1Card) sortedCards.get(j);
					if (((BO1Card) card).getRank() == rank) {
						rCount++;
						if (rCount == 2) {
							cCount++;
						}
					} else {
						if (rCount < 2) {
							break;
						}
						rCount = 0;
						if (((BO1Card) card).getRank() != 12 && ((BO1Card) card).getRank() - rank == 1) {
							rCount++;
							rank = ((BO1Card) card).getRank();
						} else {
							break;
						}
					}
				}
				if (cCount > 2) {
					int[] is = new int[cCount * 2];
					rCount = 0;
					int k = 0;
					rank = sortedCards.get(i).getRank();
					for (j = i; j < count; j++) {
						card = (BO1Card) sortedCards.get(j);
						if (((BO1Card) card).getRank() == rank) {
							rCount++;
							if (rCount >= 3) {
								continue;
							}
							is[k] = j;
							k++;
						} else {
							if (rCount < 2) {
								return is;
							}
							rCount = 0;
							if (((BO1Card) card).getRank() == 12 || ((BO1Card) card).getRank() - rank != 1 || k >= cCount * 2) {
								return is;
							}
							rCount++;
							rank = ((BO1Card) card).getRank();
							is[k] = j;
							k++;
						}
					}
					return is;
				}
			}
		}

		return null;
	}

	/**
	 * Counts pairs in a sorted hand, resetting after each pair, so three of a rank count as one
	 * pair and four count as two.
	 */
	private int findCardGroup2Count(Vector<BO1Card> sortedCards) {
		BO1Card card;
		if (sortedCards.size() == 0) {
			return 0;
		}
		int cCount = 0;
		int rCount = 1;
		card = sortedCards.get(0);
		int rank = card.getRank();
		int count = sortedCards.size();
		for (int i = 1; i < count; i++) {
			BO1Card card1 = sortedCards.get(i);
			if (card1.getRank() == rank) {
				rCount++;
				if (rCount == 2) {
					cCount++;
					rCount = 0;
				}
			} else {
				rCount = 1;
				rank = card1.getRank();
			}
		}
		return cCount;
	}

	/**
	 * For type 3, sorted order places four cards of one rank next to each other, so only the first
	 * and fourth are compared. Types 4 and 5 delegate, and any other type returns null.
	 */
	private int[] findCardGroup(int type, Vector<BO1Card> sortedCards) {
		int count = sortedCards.size();
		BO1Card card1;
		BO1Card card4;
		switch (type) {
		case 3:
			for (int i = 0; i < count - 3; i++) {
				card1 = sortedCards.get(i);
				card4 = sortedCards.get(i + 3);
				if (card1.getRank() == card4.getRank()) {
					return new int[] { i, i + 1, i + 2, i + 3 };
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
	 * With a group on the table, a play must normally match its code and size and have a higher
	 * top value. There are exceptions: a single rank-12 card can be beaten by consecutive pairs or
	 * four of a kind. A rank-12 pair falls to four consecutive pairs (8 cards) or four of a kind.
	 * Three consecutive pairs fall to four of a kind or four pairs, and four of a kind falls to
	 * four pairs.
	 */
	protected boolean isValidTurn(int cardGroup, Vector<BO1Card> sortedCards) {
		if (cardGroup == -1) {
			return false;
		}
		if (playingCardGroup != -1) {
			int count = sortedCards.size();
			BO1Card chooseMaxCard = sortedCards.get(count - 1);
			int pCount = playingCards.size();
			BO1Card playingMaxCard = playingCards.get(pCount - 1);
			if ((cardGroup != playingCardGroup || pCount != sortedCards.size() || chooseMaxCard.getValue() <= playingMaxCard.getValue())&& !(playingCardGroup == 0 && playingMaxCard.getRank() == 12 && (cardGroup == 5 || cardGroup == 3))&& !(playingCardGroup == 1 && playingMaxCard.getRank() == 12 && (cardGroup == 5 && count == 8 || cardGroup == 3))&& !(playingCardGroup == 5 && pCount == 6 && (cardGroup == 3 || cardGroup == 5 && count == 8))&& !(playingCardGroup == 3 && cardGroup == 5 && count == 8)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Layout: byte 0 is the group code and each further byte is one card value; the sender becomes
	 * the owner.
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

	protected void getParsePlayingCards(byte[] data) {
		// Owner id is stored big-endian in the first four bytes
		playingCardGroupOwner = (data[0] << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
		// Byte 4 is the group code and the bytes after it are card values, appended after any
		// cards already held.
		playingCardGroup = data[4];
		for (int i = 5; i < data.length; i++) {
			playingCards.add(new BO1Card(data[i]));
		}
	}

	protected void getTurnPostData(int playingCardGroup, Vector<BO1Card> playingCards) {
		// Status bits: 2 black two, 8 red two, 0x10 pair of twos of one color,
		// 0x20 three consecutive pairs, 0x40 four of a kind, 0x80 four consecutive pairs
		int st = 0;
		int pCount = playingCards.size();
		BO1Card card;
		// The two flags apply only to a single or pair whose top card has rank 12; a suit below 2
		// gives bit 2, any other gives bit 8.
		if (playingCardGroup < 2 && playingCards.get(pCount - 1).getRank() == 12) {
			card = playingCards.get(0);
			if (playingCardGroup == 0) {
				if (card.getSuit() < 2) {
					st |= 2;
				} else {
					st |= 8;
				}
				st &= ~0x10;
			} else {
				BO1Card card2 = playingCards.get(1);
				if (card.getSuit() < 2) {
					st |= 2;
				} else {
					st |= 8;
				}
				if (card2.getSuit() < 2) {
					st |= 2;
				} else {
					st |= 8;
				}
				// A pair of suits 0 and 3 gives st 2|8 = 10 without 0x10; two suits below 2 give
				// 2|0x10.
				if (card.getSuit() < 2 && card2.getSuit() < 2 || card.getSuit() >= 2 && card2.getSuit() >= 2) {
					st |= 0x10;
				} else {
					st &= ~0x10;
				}
			}
		} else if (playingCardGroup == 5 && pCount == 6) {
			st |= 0x20;
		} else if (playingCardGroup == 3) {
			st |= 0x40;
		} else if (playingCardGroup == 5 && pCount == 8) {
			st |= 0x80;
		}
		// The payload is the group code followed by each card value, the same layout
		// getTurnPosPlayingCards reads.
		byte[] posData = new byte[pCount + 1];
		posData[0] = (byte) playingCardGroup;
		Vector<BO1Card> myCards = getMyCardList();
		for (int i = 0; i < pCount; i++) {
			card = playingCards.get(i);
			posData[i + 1] = (byte) card.getValue();
		}
		// Bit 4 marks a play that empties the hand while at most two are playing.
		if (myCards.size() - pCount == 0 && getPlayingCount() <= 2) {
			st |= 4;
		}
		ContextB1.gameCmd.sendTurnPos(st, posData, turnCount);
	}

	protected void getOpponentTurnPosStatus(BO1BasePlayer player, int st) {
		// Turns the status bits of a received move into board messages: the colour of the twos
		// first, then at most one of the 0x20, 0x40 and 0x80 patterns.
		if ((st & 0x10) == 0x10) {
			if ((st & 2) == 2) {
				addBoardMessage(player, "Đôi hai đen");
			} else {
				addBoardMessage(player, "Đôi hai đỏ");
			}
		} else {
			if ((st & 2) == 2 && (st & 8) == 8) {
				addBoardMessage(player, "Đôi hai đen đỏ");
			} else if ((st & 2) == 2) {
				addBoardMessage(player, "2 Đen");
			} else if ((st & 8) == 8) {
				addBoardMessage(player, "2 Đỏ");
			}
		}

		if ((st & 0x20) == 0x20) {
			addBoardMessage(player, "3 đôi thông");
		} else if ((st & 0x40) == 0x40) {
			addBoardMessage(player, "Tứ quý");
		} else if ((st & 0x80) == 0x80) {
			addBoardMessage(player, "4 đôi thông");
		}
	}

	protected int getNextPlay() {
		// Steps to the next userid after the current player in playerCircle, wrapping at the end.
		// If the current player is not in the circle, id stays 0 and the turn goes to the circle's
		// second entry. With one player or none, the index is unchanged.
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
			if (++id == count) {
				id = 0;
			}
			tmpPlay = getGamePlayerIdById(playerCircle.elementAt(id).intValue());
		}
		return tmpPlay;
	}

	protected void transferNextOwner(int playerId) {
		// Walks forward from the given seat, wrapping around, and hands ownership to the first
		// seat with status 2; if none is found, the owner stays as it was.
		int qId = getGamePlayerIdById(playerId);
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			if (++qId == count) {
				qId = 0;
			}
			BO1BasePlayer player = playerList.elementAt(qId);
			if (player.boardStatus == 2) {
				playingCardGroupOwner = playerList.elementAt(qId).userid;
				break;
			}
		}
	}

	protected void removePlayerFromCircle(int playerId) {
		// Removes the first matching userid; an absent id leaves the circle unchanged.
		int count = playerCircle.size();
		for (int i = 0; i < count; i++) {
			if (playerCircle.elementAt(i).intValue() == playerId) {
				playerCircle.removeElementAt(i);
				break;
			}
		}
	}

	protected Vector<BO1Card> getChoosenCardsByPlayerId(int playerId) {
		// Whichever id matches, the cards read come from getMyCardList; bit 0x1 of mStatus marks a
		// card as chosen, and an id not in playerList gives an empty vector.
		Vector<BO1Card> mChoosenCards = new Vector<BO1Card>();
		int i = 0;
		while (i < playerList.size()) {
			if (playerList.get(i).userid != playerId) { i++; continue; }
			Vector<BO1Card> mCards = getMyCardList();
			int count = mCards.size();
			for (int j = 0; j < count; j++) {
				BO1Card card = mCards.get(j);
				if ((card.mStatus & 0x1) == 1) {
					mChoosenCards.add(card);
				}
			}
			break;
		}
		return mChoosenCards;
	}

	public int getPlayingCardSize(){
		return playingCards.size();
	}
	
	public Vector<CGPoint> getPlayingCardsPos(Vector<BO1Card> cardGroups, CGPoint groupCenterPos) {

		// Changes the passed point in place; the caller passes a fresh point.
		groupCenterPos.y = groupCenterPos.y - 23;
		groupCenterPos.x = groupCenterPos.x - 17;

		Vector<CGPoint> result = new Vector<CGPoint>();

		float onBoardCardMargin = 25f;
		// Cards are 35 wide and overlap by the margin, which shrinks by 5 until the group fits in
		// 199. For example, 8 cards: 7*25+35 = 210 is too wide, so the margin becomes 20 and the
		// width 175.
		float totalCardWidth = (cardGroups.size() - 1) * onBoardCardMargin + 35;

		// Narrow the spacing until the group fits on the board
		while (totalCardWidth > 199) {
			onBoardCardMargin -= 5;
			totalCardWidth = (cardGroups.size() - 1) * onBoardCardMargin + 35;
		}

		// Each point adds the margin before use, which centres the group. With centre x 223 and 8
		// cards, this starts at 133, so the cards run from x 153 to 293.
		float firstCardOffx = groupCenterPos.x - totalCardWidth / 2 - onBoardCardMargin / 2 + (35 - onBoardCardMargin) / 2;
		float currCardOffX = firstCardOffx;

		// The number of points follows playingCards, which is the vector animateTurningCard passes
		// in.
		for (int i = 0; i < playingCards.size(); i++) {
			currCardOffX += onBoardCardMargin;
			result.add(CGPoint.make(currCardOffX, groupCenterPos.y));
		}

		return result;
	}

	public synchronized void removePlayedCards() {
		// Synchronized with animateTurningCard; children are removed without cleanup.
		mPlayedCardLayer.removeAllChildren(false);
	}
	
	
	public void setPlayedCardLayerZOder(int zOrder){
		mPlayedCardZOrder = zOrder;
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}
	
	public void onClickPlay(Object sender) {
		handleOnClickPlay();
	}
	
	public void onClickPassTurn(Object sender) {
		passTurn();
	}
	
	/**
	 * With nothing selected the grouping mode switches; with a selection the hand keeps its mode
	 * and is only re-laid out and deselected.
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
	
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		clearBoard();
	}
	
	
	
	public boolean ccTouchesBegan(MotionEvent event) {
		// Records the start point, and whether the touch began on an already selected card, in
		// converted screen coordinates.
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

	public boolean ccTouchesMoved(MotionEvent event) {
		// Only horizontal travel above 5dp ends the tap. The angle from horizontal is in degrees,
		// and dx is above the threshold, so the division is never by zero.
		float accuracy = AppDelegate.convertDpToPixel(5f, AppDelegate.getContext());
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());

		if (Math.abs(touchPoint.x - mStartTouchPoint.x) > accuracy) {
			isClick = false;

			float cornerAngle = (float) Math.atan(Math.abs(touchPoint.y - mStartTouchPoint.y) / Math.abs(touchPoint.x - mStartTouchPoint.x)) * 180 / 3.14f;
			if (!isPlayChecked) {
				playByTouch = false;
				float playAnglePermit = 20;
				if (!isFirtTouch) {
					if (touchInCardArea) {
						// A swipe steeper than 20 degrees that began on a selected card becomes a
						// play; for example dx 10, dy 10 gives 45 degrees. The selected cards then
						// follow the finger.
						if (cornerAngle > playAnglePermit) {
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
			}
			if (!playByTouch) {
				if (isFirtTouch) {
					CardUtil.moveAllTouchingCard(getMyCardList());
				} else {
					// A drag that began away from the selection resets each card's touch period
					// before the cards move.
					if (!touchInCardArea) {
                       for(int i=0;i<getMyCardList().size();i++){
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

	public boolean ccTouchesEnded(MotionEvent event) {
		// A swiped play is sent only on the local player's own turn and only if it began on a
		// selected card. It is also dropped if any chosen card has lost its selection, which
		// re-lays out the hand and returns false without calling super. Otherwise the cards snap
		// back.
		if (playByTouch) {
			if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0 && boardStatus == 1) {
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
			if (isClick) {
				CardUtil.moveAllTouchingCard(getMyCardList());
			}
		}
		// isPlayChecked is set only when touchInCardArea is true, so it is cleared under the same
		// condition.
		if (touchInCardArea) {
			isPlayChecked = false;
		}
		return super.ccTouchesEnded(event);
	}

	/**
	 * When the turn timer runs out, the turn is passed, under the same guards as the pass button.
	 */
	public void doWhenTimeOut() {
		passTurn();
	}
	
	/**
	 * Unlike invisibleMenu, this also hides the chat button.
	 */
	protected void invisibleAllTaskbar(){
		playItem.setVisible(false);
		passTurnItem.setVisible(false);
		arrangeItem.setVisible(false);
		chatItem.setVisible(false);
	}

	public void clearnUpAllPlayerView(){
		for(int i=0;i<playerList.size();i++){
			playerList.get(i).clearupPlayerView();
		}
	}

	
	/**
	 * Maps seat positions 1 to 4 onto menu alignments 2, 0, 3 and 1; any other position gives -1.
	 */
	public int getPlayerMenuAlign(int mPlayerPos){
		int i = -1;
		switch(mPlayerPos){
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
		}
		return i;	
	}
	
	
	public void setTimeTreasurePosition(){
		// The button sits 57 above the top-left corner's bottom edge, its label 11 below it, and
		// the hint 2 to the right of the button's width scaled by hdPosition.
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0,0));
		timeTreasureBt.setPosition(CGPoint.ccp(3,ContextB1.getHeight()-57));
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0,0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x,timeTreasureBt.getPosition().y-11));
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0,0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x+timeTreasureBt.getContentSize().width*ContextB1.hdPosition+2,timeTreasureBt.getPosition().y));
	}
	
	public void backToPreviousScreen(){
		// Leaving is blocked while cards are still being dealt
		if(!cardDealer.isMustDeal() || cardDealer.isDealFinish()){
			super.backToPreviousScreen();
		}
	}

	@Override
	public int getBoardGameId() {
		return 5;
	}
}
