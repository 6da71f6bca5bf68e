/*
 * Runs one card-table screen. The constructor builds the bet slider, card dealer, menu, card layer
 * and total-bet label. Base-board callbacks (parse, start play, opponent turn, end game) then set
 * playingState and call updateMenuContent, which picks the controls to show. Bets are held in a
 * Vector aligned by index with playerList, and sumBet keeps their running total for
 * sumbetAnimation. The local player's three cards are revealed by the open or turn buttons or by
 * dragging them, and cardOpenCount counts reveals from 0 to 2. getInstance keeps one shared
 * instance until clearInstance drops it.
 */
package seldarel;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1ChipPlayer;
import game_base.BO1GSound;
import game_base.BO1ScoreAnimation;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import ui.CButton;
import ui.CSlider;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1SeldarelScreen extends BO1BaseBoard {
	/**
	 * onParseData copies boardData[4] straight into playingState, so these values are compared
	 * against that byte.
	 */
	private static final int	GAME_STATE_WAITING	= 0;
	private static final int	GAME_STATE_BETTING	= 1;
	private static final int	GAME_STATE_TURN_CARD	= 2;
	private static final int	GAME_STATE_END_GAME	= 3;

	/**
	 * Status codes sent through sendTurnPos and matched in onOpponentTurnPos; code 8 carries the
	 * local player's cards and starts the deal.
	 */
	private final static byte			TURN_STATUS_BET_INFOM	= 1;
	private final static byte			TURN_STATUS_PUBLIC_CARD	= 2;
	private final static byte			TURN_STATUS_SERVER_CARD_RSP= 8;
	private CCMenuItemLabel				itemBet, itemOpenCard, itemTurnCard;
	protected CSlider							betSlider;
	private CButton chatItem;
	
	private boolean						isBetSliderShowed			= false;
	private boolean						isCardTouch					= false;

	protected BO1CardDealer									cardDealer;
	private Vector<Integer>						bets;
	private int								sumBet;
	private static BO1SeldarelScreen	mInstance;
	/**
	 * Set from server data, from button clicks and from the callbacks, then read by
	 * updateMenuContent and the touch handlers.
	 */
	private int							playingState				= 0;
	/**
	 * User id taken from the first four bytes of board, join, exit and end-game data; that player
	 * gets no bet slider, places no bet and is left out of sumBet, and the dealt deck starts
	 * beside their avatar.
	 */
	private int							camChuongId;
	public CCLayer						cardLayer;
	/**
	 * 0 to 2; at 2 all touch handlers return at once and the open button does nothing.
	 */
	private int cardOpenCount =0;
	private BO1Card							touchingCard;
	BO1ScoreAnimation        sumbetAnimation;
	/**
	 * Filled by getInitCardPosition from the first receiving player's first deal slot; dragging
	 * keeps a card on this y and caps its x from this x.
	 */
	private CGPoint firtCardPos = CGPoint.zero();
	
	/** constructor */
	public BO1SeldarelScreen() {
		// Same id that getBoardGameId returns.
		boardGame = 7;
		cardOpenCount=0;
		setIsTouchEnabled(true);
		// renderBetSlider and renderPlayMenu must run before invisibleAllTaskbar, which hides the
		// objects they create.
		renderBetSlider();
		renderCardDealer();
		renderPlayMenu();
		renderCardLayers();
		renderSumbet();
		invisibleAllTaskbar();
	}
	
	/**
	 * Creates the screen lazily on first call; later calls return it until clearInstance resets
	 * the field.
	 */
	public static BO1SeldarelScreen getInstance() {
		if (mInstance == null) {
			mInstance = new BO1SeldarelScreen();
		}
		return mInstance;
	}
	public static void clearInstance(){
		mInstance = null;
	}
	@Override
	public void renderBackground() {
		// Sprite path is decoded at runtime; the sprite is centred on the screen.
		CCSprite bg =CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnAxwbQFA="));
		bg.setPosition(CGPoint.ccp(ContextB1.getWidth()/2.0f,ContextB1.getHeight()/2.0f));
		addChild(bg);
	}
	
	public void renderSumbet(){
		sumbetAnimation = new BO1ScoreAnimation(0);
		sumbetAnimation.scoreLabel.setAnchorPoint(0.5f, 0.5f);
        sumbetAnimation.setVisible(false);
        sumbetAnimation.setPosition(237,170);
        sumbetAnimation.setScale(0.7f);
        this.addChild(sumbetAnimation);
	}
	public void renderCardDealer() {
		cardDealer = new BO1CardDealer();
		// z-order 10 keeps dealt cards below cardLayer (50) and the slider (100).
		addChild(cardDealer,10);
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
		// Each item gets its click selector as a decoded string, so renaming the onClick methods
		// breaks the binding; the last two numbers place the items along the bottom bar.
		itemTurnCard = SpriteUtil.createMenuItemLable("Hạ bài", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14,
				this, EncryptManager.getInstance().decode("Hl50XFFSWSVFRV57UEAV"), 201, 14);
		itemBet = SpriteUtil.createMenuItemLable("Đặt cược", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this,
				EncryptManager.getInstance().decode("Hl50XFFSWTNVQw=="), 439, 14);
		itemOpenCard = SpriteUtil.createMenuItemLable("Lật", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this,
				EncryptManager.getInstance().decode("Hl50XFFSWT5AUl57UEAV"), 357, 14);
		chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(20, 1));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));
		// chatItem is not part of this menu, so invisibleMenu leaves it alone and its visibility
		// is set separately.
		menu = CCMenu.menu(itemTurnCard, itemOpenCard, itemBet);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}
	
	private void renderCardLayers() {
		cardLayer = CCLayer.node();
		addChild(cardLayer,50);
	}
	
	@Override
	protected void invisibleAllTaskbar() {
		betSlider.setVisible(false);
		itemBet.setVisible(false);
		itemOpenCard.setVisible(false);
		itemTurnCard.setVisible(false);
		waitLable.setVisible(false);
	}
	
	/**
	 * Ignored while waiting or viewing. Otherwise it reveals all cards and sets cardOpenCount to 2
	 * so dragging stops. It then moves to END_GAME, whose menu branch shows nothing, and sends
	 * PUBLIC_CARD with an empty payload.
	 */
	public void onClickTurnCard(Object sender) {
		if (isWaiting || isViewing()) {
			
		} else {
			getMyseft().openAllCard();
			cardOpenCount=2;
			playingState = GAME_STATE_END_GAME;
			updateMenuContent();
			changeWaitingState(true);
			itemOpenCard.setVisible(false);
			itemTurnCard.setVisible(false);
			ContextB1.gameCmd.sendTurnPos(TURN_STATUS_PUBLIC_CARD, new byte[] {} , TURN_STATUS_PUBLIC_CARD);
		}
	}
	
	/**
	 * Each call flips the flag; on show the range is betValue to five times it, so betValue 100
	 * gives 100..500.
	 */
	private void tongleBetSliderShow() {
		isBetSliderShowed = !isBetSliderShowed;
		if (isBetSliderShowed) {
			betSlider.setRange(betValue, betValue * 5);
			betSlider.resetSlider();
			betSlider.setVisible(true);
		} else {
			betSlider.setVisible(false);
		}
	}
	/**
	 * The first click only opens the slider, and the second closes it and sends the value. A value
	 * of 620 with betValue 100 is clamped to 500, and anything under betValue is not sent.
	 */
	public void onClickBet(Object sender) {
		tongleBetSliderShow();
		if (!isBetSliderShowed) {
			if (isWaiting) {
				
			} else {
				int bet = (int) betSlider.getValue();
				if (bet > betValue * 5) bet = betValue * 5;
				if (bet >= betValue && bet <= betValue * 5) {
					ContextB1.gameCmd.sendTurnPos(TURN_STATUS_BET_INFOM, Utils.toByte(bet) , TURN_STATUS_BET_INFOM);
				}
			}
		}
	}
	
	/**
	 * Reveals the local cards and shows their score message without sending anything, and only
	 * while fewer than two reveals have happened.
	 */
	public void onClickOpenCard(Object sender) {
		if (cardOpenCount == 2) {
			
		} else {
			BO1SeldarelPlayer myself = getMyseft();
			myself.openAllCard();
			cardOpenCount=2;
			itemOpenCard.setVisible(false);
			showScoreCards(myself.getCardList());
		}
	}
	
	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}
	
	@Override
	public void doWhenTimeOut() {
	}
	
	/**
	 * Hides every control first, then shows only what the state allows.
	 */
	public void updateMenuContent() {
		invisibleAllTaskbar();
		waitLable.setString("Đợi ...");
		// viewedPlayerId -1 selects the local player's controls; any other value only shows a wait
		// label.
		if (viewedPlayerId == -1) {
			waitLable.setVisible(false);
			if (isIamWaitingForPlaying()) {

			} else {
				switch (playingState) {
					case GAME_STATE_WAITING: {
						// In WAITING and BETTING the flag is forced false before toggling, so the
						// slider always ends up open for every player except camChuongId.
						if (camChuongId != ContextB1.user.userid) {
							isBetSliderShowed = false;
							tongleBetSliderShow();
							itemBet.setVisible(true);
						}
					}
						break;
					case GAME_STATE_BETTING: {
						if (camChuongId != ContextB1.user.userid) {
							itemBet.setVisible(true);
							isBetSliderShowed = false;
							tongleBetSliderShow();
						}
					}
						break;
					case GAME_STATE_TURN_CARD: {
						showTimeLineFor(getMyseft().userid);
						itemTurnCard.setVisible(true);
						itemOpenCard.setVisible(true);
					}
						break;
					case GAME_STATE_END_GAME: {
						
					}
						break;
					// Any state outside 0..3 falls back to showing only the open-card button.
					default: {
						itemOpenCard.setVisible(true);
					}
				}
			}
		} else {
			switch (playingState) {
				case GAME_STATE_WAITING: {
					waitLable.setString("Đang đợi...");
					waitLable.setVisible(true);
				}
					break;
				case GAME_STATE_BETTING: {
					waitLable.setString("Đang cược...");
					waitLable.setVisible(true);
				}
					break;
			}
		}
	}
	@Override
	public BO1SeldarelPlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId,
			byte position, boolean isHost) {
		return new BO1SeldarelPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}
	
	@Override
	public void addHostPlayerToList() {
		// The host is added at seat position 1 with isHost set.
		BO1SeldarelPlayer hostPlayer = new BO1SeldarelPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex, (byte) ContextB1.user.level,
				ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(hostPlayer);
		hostPlayer.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}
	
	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();
		if (boardStatus == 1) {
			playingState = 0;
			currentPlayerIndex = -1;
			updateMenuContent();
		}
		if (boardData != null) {
			camChuongId = Utils.byteToInt(boardData);//ID ông
			playingState = boardData[4];
			updateMenuContent();
		}
		// Rebuilt from scratch on every parse so each index again matches playerList; -1 marks a
		// player without data.
		bets = new Vector<Integer>();
		sumBet = 0;
		for (int i = 0, count = playerList.size(); i < count; i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.elementAt(i);
			int bet = -1;
			// Bytes 0 to 7 are read here, so any non-empty data must have at least eight bytes.
			if (player.data.length > 0) {
				bet = Utils.byteToInt(player.data, 0);
				if (player.data[4] == 1) {
					camChuongId = player.userid;
				} else {
					sumBet += bet;
				}
				int[] cardValues = new int[3];
				for (int j = 0; j < 3; j++) {
					cardValues[j] = player.data[j + 5];
				}
				player.saveCardValues(cardValues);
			} else {
				// Players without data get three placeholder values of 100; if the local player is
				// waiting, the loop breaks at j == 0 and all three stay 0.
				int[] cardValues = new int[3];
				for (int j = 0; j < 3; j++) {
					if (j == 0) {
						if (isIamWaitingForPlaying()) {
							break;
						}
					}
					cardValues[j] = 100;
				}
				player.saveCardValues(cardValues);
			}
			bets.addElement(bet);
		}
		
	}
	
	@Override
	public void onCreateBoard() {
		// After super, the local user becomes camChuongId, and bets gets one -1 entry for that
		// single seat.
		super.onCreateBoard();
		chatItem.setVisible(true);
		camChuongId = ContextB1.user.userid;
		for (int i=0;i<playerList.size();i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
			player.setChuongIconVisible((camChuongId == player.userid));
		}
		bets = new Vector<Integer>();
		bets.addElement(-1);
		sumbetAnimation.updateScore(0);
        sumbetAnimation.setVisible(false);
		invisibleAllTaskbar();
	}
	
	@Override
	public void onResetBoard() {
		// Resets only the state and the reveal count; bets and sumBet are rebuilt by the next
		// onParseData.
		super.resetBoardS();
		playingState= 0;
		cardOpenCount=0;
	}

    @Override
	public void onEndGame() {
    	// If the local player is playing and revealed fewer than two cards, every card is moved to
    	// its open slot. The index runs 2-cardOpenCount after resetting the count, so three cards
    	// move as indexes 2, 1, 0.
    	if (isViewing()||isIamWaitingForPlaying()) {
		}else if(cardOpenCount < 2){
			cardOpenCount=0;
			for(int i=0;i<getMyCardList().size();i++){
				BO1Card card =getMyCardList().get(2-cardOpenCount);
				card.moveToPos(getMyseft().getOpenCardPos(2-cardOpenCount));
				cardOpenCount++;
			}
		}
		// Chips are settled before camChuongId is replaced below, so winnings move to or from the
		// player who held it during the round.
		handleGetBetsBack();
		playingState = GAME_STATE_END_GAME;
		updateMenuContent();
		if (endGameData != null) {
			camChuongId = Utils.byteToInt(endGameData);
			for (int i=0;i<playerList.size();i++) {
				BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
				player.setChuongIconVisible((camChuongId == player.userid));
			}
		}
		// Per-player data here starts with a score byte (-1 means no message) followed by card
		// bytes; seat 0 is redrawn only when viewing, because the local cards are already shown.
		for (int i = 0, count = playerList.size(); i < count; i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.elementAt(i);
			if (player.data != null && player.data.length > 0) {
				int score = player.data[0];
				if (score != -1) {
					addBoardMessage(playerList.elementAt(i), score + " Nước");
				}
				if (i != 0 || BO1BaseBoard.viewedPlayerId != -1) {
					Vector<BO1Card> cards = BO1Card.getCards(player.data, 1, player.data.length - 1);
					player.saveCardValues(parseCardValues(cards));
					player.renderCardList();
				}
			}
	
		}
		if (isIamWaitingForPlaying()) {
			BO1SeldarelPlayer myself = getMyseft();
			if (myself.data != null && myself.data.length > 0) {
				myself.openAllCard();
			}
		}
		super.onEndGame();
		// Board cleanup runs through a decoded selector five seconds later.
		makeDelayCallback(5.0f, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
	}
	
	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		if (data != null) {
			// A turn that arrives mid-deal first finishes the deal at once so card positions are
			// settled before new data is applied.
			if ( !cardDealer.isDealFinish() && cardDealer.isMustDeal() ) {
				cardDealer.forceDealAllCard(false,3);
			}
			this.turnCount = turnCount;
			if (st == TURN_STATUS_BET_INFOM) {
				int bet = Utils.byteToInt(data);
				int playerIdx = getGamePlayerIndexById(playerId);
				// Swaps the player's previous bet for the new one, with -1 counted as 0: sumBet
				// 1000, old 200, new 300 gives 1100.
				sumBet = sumBet + bet - Math.max(0, bets.elementAt(playerIdx));
				bets.setElementAt(bet, playerIdx);
				BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer)  getGamePlayerById(playerId);
				seldarelPlayer.moveBet(bet, seldarelPlayer.getPlayerChipPosOnBoard(), true, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
				addBoardMessage(playerId, "Cược: "+bet+"$");
			}else if (st == TURN_STATUS_PUBLIC_CARD) {
				BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer)  getGamePlayerById(playerId);
				int[] cardValues = new int[3];
				for (int i = 0; i < 3; i++) {
					BO1Card card = new BO1Card(0);
					// Each byte is split into value/4 and value%4 for setCard; for example 25
					// gives 6 and 1.
					card.setCard((byte)(data[i] /4) , (byte) (data[i] % 4), (byte)0);
					cardValues[i] = card.getValue();
				}
				seldarelPlayer.saveCardValues(cardValues);
				BO1GSound.playSound(10);
				seldarelPlayer.renderCardList();
			}else if(st ==TURN_STATUS_SERVER_CARD_RSP){
				// Only a three-byte payload sets the local cards, and only while the local player
				// is playing; the state change and deal happen for any payload.
				if (data.length == 3) {
					if (isIamPlaying) {
						int[] cardValues = new int[3];
						for (int i = 0; i < 3; i++) {
							cardValues[i] = data[i];
						}
						BO1SeldarelPlayer myself = getMyseft();
						myself.saveCardValues(cardValues);
					}
				}
				playingState = GAME_STATE_TURN_CARD;
				handleDealCardAtBeginRound();
			}
		}
	}
	
	@Override
	public void onStartPlay() {
		// Clears the previous round and enters BETTING, then animates each bet held in bets for
		// every player who is not camChuongId.
		super.onStartPlay();
		cleanupBoardOnStartPlay();
		if (viewedPlayerId == -1) {
			if (isIamWaitingForPlaying()) {
			} else {
				showTimeLineFor(getMyseft().userid);
			}
		}
		currentPlayerIndex = -1;
		playingState = GAME_STATE_BETTING;
		updateMenuContent();
		for (int i=0;i<playerList.size();i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
			player.setChuongIconVisible((camChuongId == player.userid));
		}
		moveBetAtBeginRound();
	}
	
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		betSlider.setVisible(false);
		sumbetAnimation.updateScore(0);
		sumbetAnimation.setVisible(false);
		invisibleAllTaskbar();
		if (BO1BaseBoard.viewedPlayerId != -1) {
			chatItem.setVisible(false);
		}else {
			chatItem.setVisible(true);
		}
		
		if(boardStatus == 1 && playingState != GAME_STATE_BETTING){
			for (int i = 0; i < playerList.size(); i++) {
				BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer) playerList.get(i);
				if (seldarelPlayer.boardStatus == 2) {
					seldarelPlayer.renderCardList();
				}
			}
		}
		for (int i=0;i<playerList.size();i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
			player.setChuongIconVisible((player.userid==camChuongId));
		}		
		if(boardStatus == 1){
			for (int i=0;i<playerList.size();i++) {
				BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
				if (player.boardStatus == 2) {
					if (player.userid != camChuongId) {
						// bets can be shorter than playerList here; missing entries are skipped.
						if(i >= bets.size()) continue;
						if (bets.get(i)>0) {
							player.moveBet(bets.get(i), player.getPlayerChipPosOnBoard(), true, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
						}
					}
				}
			}
		}
	}
	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		// The index is taken and the bet removed before super drops the player, so the entry
		// removed belongs to the leaving player.
		int idx  = getGamePlayerIndexById(playerId);
		if (idx < bets.size()) {
			bets.removeElementAt(idx);
		}
		super.onOpponentExitBoard(playerId, ownerId, data);
		camChuongId = Utils.byteToInt(data);
		for (int i=0;i<playerList.size();i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
			player.setChuongIconVisible((camChuongId == player.userid));
		}
		// While a round runs, if no remaining player matches the new camChuongId, the screen
		// switches to waiting.
		if (boardStatus == 1) {
			int i = 0, count = playerList.size();
			for (; i < count; i++) {
				BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.elementAt(i);
				if (player.userid == camChuongId) {
					break;
				}
			}
			if (i == count) {
				changeWaitingState(true);
			}
		}
	}
	
	@Override
	public void onNewOpponentJoin(BO1BasePlayer newPlayer, byte[] data) {
		super.onNewOpponentJoin(newPlayer, data);
		camChuongId = Utils.byteToInt(data);
		for (int i=0;i<playerList.size();i++) {
			BO1SeldarelPlayer player = (BO1SeldarelPlayer) playerList.get(i);
			player.setChuongIconVisible((camChuongId == player.userid));
		}
		// Appends a -1 so the new player has a bets entry to look up by index.
		bets.addElement(-1);
	}
	@Override
	public BO1SeldarelPlayer getMyseft() {
		return (BO1SeldarelPlayer) playerList.get(0);
	}
	/**
	 * Deals three cards to each receiving player from a 36-card deck placed 35 px left of
	 * camChuongId's avatar. For 4 receivers that is 12 cards, and the fourth deal argument becomes
	 * 1.6. onDealFinish is bound through a decoded selector.
	 */
	private void handleDealCardAtBeginRound() {
		if (viewedPlayerId == -1) {
			if (isIamWaitingForPlaying()) {
			} else {
				showTimeLineFor(getMyseft().userid);
			}
		}
		cardDealer.setVisible(true);
		Vector<BO1BasePlayer> targetPlayers = getCanReceiveCardPlayers();
		cardDealer.setMustDeal(true);
		BO1SeldarelPlayer ownerPlayer = (BO1SeldarelPlayer)getGamePlayerById(camChuongId);
		CGPoint ownerPos = ownerPlayer.getAvatarPos();
		ownerPos.x = ownerPos.x - 35;
		cardDealer.setCardDeckType(2);
		cardDealer.init(targetPlayers, 36, ownerPos);
		cardDealer.setScaleAllCard(0.5f);
		cardDealer.deal(targetPlayers, 0, targetPlayers.size() * 3, targetPlayers.size() *0.4f, getInitCardPosition(targetPlayers), true);
		cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));
	}
	// Callback
    public void onDealFinish(Object sender) {
    	// Hides the dealer and rebuilds the menu for TURN_CARD; the local player's placeholder
    	// cards are removed only when the local player is playing.
    	cardDealer.setVisible(false);
    	updateMenuContent();
        if (isViewing() || isIamWaitingForPlaying()) {
        } else {
            getMyseft().cleanupAllVitualCard();
        }
    }
	/**
	 * Interleaves each player's slots so cards go out round-robin. For players A and B that is A0,
	 * B0, A1, B1, A2, B2. The slot count of the first player bounds every row.
	 */
	private Vector<CGPoint> getInitCardPosition(Vector<BO1BasePlayer> canReceivePlayerList) {
		Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
		for (int i = 0; i < canReceivePlayerList.size(); i++) {
			BO1BasePlayer bo1BasePlayer = canReceivePlayerList.get(i);
			Vector<CGPoint> playerPos = CardUtil.getCardDealPosForSeldaRelPlayer(bo1BasePlayer, bo1BasePlayer.getCardValues().size(), 35);
			if (i == 0) {
				firtCardPos = playerPos.firstElement();
			}
			vToPos.add(playerPos);
		}
		Vector<CGPoint> toPos = new Vector<CGPoint>();
		for (int i = 0; i < vToPos.get(0).size(); i++) {
			for (int k = 0; k < vToPos.size(); k++) {
				toPos.add(vToPos.get(k).get(i));
			}
		}
		return toPos;
	}
	/**
	 * A player receives cards only when their data is longer than four bytes and their boardStatus
	 * is 2.
	 */
	private Vector<BO1BasePlayer> getCanReceiveCardPlayers() {
		Vector<BO1BasePlayer> pList = new Vector<BO1BasePlayer>();
		int i = 0;
		while (i < playerList.size()) {
			BO1BasePlayer bo1BasePlayer = playerList.get(i);
			byte[] data = bo1BasePlayer.data;
			if (data != null) {
				if (data.length > 4 && bo1BasePlayer.boardStatus == 2) {
					pList.add(playerList.get(i));	
				}
			}
			i++;
		}
		return pList;
	}
    /**
     * Cleans up only when boardStatus is not 1, so a cleanup delayed past the start of a new round
     * does nothing. Any exception inside is caught and dropped.
     */
    public synchronized void onCleanupBoardEndGame(Object sender) {
    	try {
    	if (boardStatus != 1) {
    		cardLayer.removeAllChildren(true);
			cardDealer.clearUpCardDealer();
			sumbetAnimation.setVisible(false);
			sumbetAnimation.updateScore(0);
			cardOpenCount=0;
			for (int i = 0, count = playerList.size(); i < count; i++) {
				BO1SeldarelPlayer bo1Player = (BO1SeldarelPlayer) playerList.get(i);
				bo1Player.cleanupPlayerViewEndgame();
			}
    	}
    	} catch (Exception e) {
		}
	}
	/**
	 * Same cleanup as onCleanupBoardEndGame but unconditional, and it leaves cardOpenCount alone.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		cardLayer.removeAllChildren(true);
		cardDealer.clearUpCardDealer();
		sumbetAnimation.setVisible(false);
		sumbetAnimation.updateScore(0);
		for (int i = 0, count = playerList.size(); i < count; i++) {
			BO1SeldarelPlayer bo1Player =  (BO1SeldarelPlayer) playerList.get(i);
			bo1Player.cleanupPlayerViewEndgame();
		}
	}

	/**
	 * For each player other than camChuongId with boardStatus 2: winOrder 1 moves the bet from
	 * camChuongId to the player, winOrder 0 moves it from the table chip spot to camChuongId, and
	 * other values clear the chips. A missing bets entry counts as 0.
	 */
	private void handleGetBetsBack() {
		BO1SeldarelPlayer primaryPlayer = (BO1SeldarelPlayer) getGamePlayerById(camChuongId);
		for (int i = 0; i < playerList.size(); i++) {
			BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer) playerList.get(i);
			if (seldarelPlayer.boardStatus == 2) {
				float value = 0;
				if (i < bets.size()) value = bets.get(i);
				BO1ChipPlayer chipPlayer = seldarelPlayer.getChipPlayer();
				CGPoint chipfromPostion = CGPoint.zero();
				if (!chipPlayer.getToPos().isEmpty()) {
					chipfromPostion = chipPlayer.getToPos().firstElement();
				} else {
					chipfromPostion = seldarelPlayer.getPlayerChipPos();
				}
				if (seldarelPlayer.userid != camChuongId) {
					if (seldarelPlayer.winOrder == 1) {
						chipPlayer.moveChip((int)value, primaryPlayer.getPlayerChipPos(), seldarelPlayer.getPlayerChipPos(), 400, 1, false);
					} else if (seldarelPlayer.winOrder == 0) {
						chipPlayer.moveChip((int)value, chipfromPostion, primaryPlayer.getPlayerChipPos(), 400, 1, false);
					}  else {
						chipPlayer.cleanupChipPlayer();
					}
				}
			}
		}
	}
	
	/**
	 * Sums the points of the first three cards and keeps the last digit, with 0 read as 10. Card
	 * ranks 5, 7 and 11 give 8 + 10 + 1 = 19, so the score is 9.
	 */
	private void showScoreCards(Vector<BO1Card> playingCards) {
		int point = 0;
		String msg = "";
		for (int i=0;i<3;i++) {
			point += getCardPoint((byte) playingCards.elementAt(i).getValue());
		}
		point = point % 10;
		if (point == 0) point = 10;
		if (point == 10) {
			msg = "Mười nước";
		} else if (point == 1 ) {
			msg = "Tịt..";
		} else if (point == 2 ) {
			msg = "Nái..";
		} else if (point == 5) {
			msg = "Nữa đời";
		} else {
			msg = point + " Nước";
		}
		addBoardMessage(playerList.elementAt(0), msg);
	}
	
	/**
	 * Rank is value/4: rank 12 scores 2, rank 11 scores 1, and every other rank scores rank + 3,
	 * so rank 0 scores 3.
	 */
	private int getCardPoint(byte value) {
		int point = 0;
		byte x = (byte) (value / 4);
		if ( x == 12) {
			point = 2;
		} else if (x == 11) {
			point = 1;
		} else {
			point = x + 3;
		}
		return point;
	}
	
	/**
	 * data is expected as {bet, player}; a cast failure is caught and ignored. The shown total is
	 * sumBet, not just this bet.
	 */
	public void onMoveBetFinish(Object sender, Object data) {
		try {
			Object[] getDatas = (Object[]) data;
			int bet = (Integer) getDatas[0];
			BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer) getDatas[1];
			seldarelPlayer.getChipPlayer().updateAndShowSumbet(bet);
			sumbetAnimation.setVisible(true);
	        sumbetAnimation.updateScore(sumBet);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses bets.get(i) for each index, so bets must cover every player with boardStatus 2.
	 */
	public void moveBetAtBeginRound() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1SeldarelPlayer seldarelPlayer = (BO1SeldarelPlayer) playerList.get(i);
			if (seldarelPlayer.boardStatus == 2) {
				if (!(seldarelPlayer.userid == camChuongId)) {
					seldarelPlayer.moveBet(bets.get(i), seldarelPlayer.getPlayerChipPosOnBoard(), true, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
				}
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
	// Once both cards are open, touches are consumed without reaching super.
	if (cardOpenCount==2) {
		return true;
	}else {
		isCardTouch = false;
		if (getMyCardList().isEmpty()) {
			
		}else {
			// Reveals go from the last card inward: with no reveals the last card is draggable,
			// after one reveal the card at index 1. Dragging starts only if that card reports
			// isTouching.
			if (cardOpenCount==0) {
				touchingCard = getMyCardList().lastElement();
			}else if (cardOpenCount==1) {
				touchingCard = getMyCardList().get(1);
			}
			if (touchingCard != null) {
				if (touchingCard.isTouching) {
					isCardTouch = true;
				} else {
					isCardTouch = false;
				}
			}
		}
	}
	return super.ccTouchesBegan(event);
	}
	
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (cardOpenCount==2) {
			return true;
		}else {
			if (isCardTouch) {
				CGPoint point = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
				// Drags stay on the first card's row, and x is capped at firtCardPos.x + (2 -
				// cardOpenCount) * 35; with x 100 and no reveals the cap is 170.
				point.y = firtCardPos.y;
				float currentMaxX = firtCardPos.x + ((2 - cardOpenCount)*35);
				if (point.x > currentMaxX) {
					point.x = currentMaxX;
				}
				touchingCard.moveToPos(point);
			}
		}
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (cardOpenCount==2) {
			return true;
		}else {
			// A release counts only in TURN_CARD. It snaps the card at index 2-cardOpenCount to
			// its open slot and increments the count, and the second reveal shows the score.
			if (isCardTouch && playingState == GAME_STATE_TURN_CARD) {
				if (cardOpenCount == 1 ||cardOpenCount ==0) {
					isCardTouch = false;
					if (getMyCardList().size() > 2-cardOpenCount) {
					getMyCardList().elementAt(2-cardOpenCount).moveToPos(getMyseft().getOpenCardPos(2-cardOpenCount));
					cardOpenCount++;
					}
					if (cardOpenCount == 2) {
						showScoreCards(getMyCardList());
					}
				}
			}
		}
		return super.ccTouchesEnded(event);
	}
	
	@Override
	public void onExit() {
		// Clears player views, the total and the menus before the base class leaves the scene.
		cleanupAllPlayerView();
		sumBet  = 0;
		invisibleMenu();
		sumbetAnimation.updateScore(0);
		invisibleAllTaskbar();
		super.onExit();
	}
	
	@Override
	public void backToPreviousScreen() {
		// Leaving is blocked while a required deal is still running.
		if (cardDealer.isMustDeal() && !cardDealer.isDealFinish()) {
			
		} else {
			super.backToPreviousScreen();
		}
	}
	@Override
	public int getBoardGameId() {
		return 7;
	}
}
