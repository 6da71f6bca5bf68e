/*
 * Runs the client board for a multi-player betting card game. It builds the bet slider, action
 * menu, chip board and card dealer, then turns server events into bet moves, card deals and turn
 * changes. Each player's state lives in playerList, and bets is a parallel vector with the same
 * indexes. Each player's data bytes carry a bet, a flag at byte 4 (1 marks players who still
 * receive cards) and card values. Turn messages go through onOpponentTurnPos to the raise/follow,
 * upturn and deal-more handlers, which update bets, canTo and the current turn.
 * showTimerAndBetSlider then picks which controls the local player, always at index 0, can see.
 */
package xito;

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

public class XitoScreen extends BO1BaseBoard {

  /**
   * Created on the first getInstance call and dropped by clearInstance, so the next call builds a
   * fresh screen with new widgets.
   */
  private static XitoScreen mInstance;

  // gameStatus from server

  private static final byte STATUS_PLAYER_To_OR_FOLOW = 0x01;
  /**
   * Sent by upBo with an empty payload; in incoming status masks, bit 0x02 is only examined when
   * bit 0x01 is clear.
   */
  private static final byte STATUS_PLAYER_UPTURN_CARD = 0x02;
  private static final byte STATUS_PLAYER_TO_XU = 0x20;
  private static final byte STATUS_SERVER_DEAL_MORE_CARD = 0x40;

  protected BO1CardDealer cardDealer;

  private CButton chatItem;

  private CCMenuItemLabel itemGiveUp, itemTo, itemFlow;

  /**
   * One entry per playerList position, holding that player's total bet in the round or -1 when
   * none is known. Entries are appended on join and removed at the leaving index on exit, so
   * indexes keep matching playerList.
   */
  protected Vector<Integer> bets;

  protected CSlider betSlider;

  // lastDealCardIndex made from last Card Index

  private int currentDealCardIndex = 0, lastDealCardIndex = 0;

  /**
   * Centre of the screen, set in the constructor and used as the card dealer's starting point.
   */
  public static CGPoint dealerPos;

  public static final CGPoint BetPosition = CGPoint.make(145, 190);

  private BO1ChipBoard chipBoard;

  private int sumBet;

  private CCSprite flowHintSprite;

  /**
   * True when the local player may pick a raise amount on the slider. False after a server message
   * with bit 0x10, which leaves only the follow button. onResetBoard sets it back to true.
   */
  private boolean canTo;

  public XitoScreen() {
    super();
    boardGame = 10;
    currentDealCardIndex = 0;
    lastDealCardIndex = 0;
    bets = new Vector<Integer>();
    setIsTouchEnabled(true);
    dealerPos = CGPoint.make(ContextB1.getWidth() / 2f, ContextB1.getHeight() / 2f);
    // The slider and menu items must exist before invisibleAllTaskbar, which touches all of them.
    renderBetSlider();
    renderCardDealer();
    renderPlayMenu();
    invisibleAllTaskbar();
    renderChipBoard();
  }

  @Override
  public void renderBackground() {
    CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnAxwbQFA="));
    bg.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2f, ContextB1.getHeight() / 2f));
    addChild(bg);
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
    itemGiveUp = SpriteUtil.createMenuItemLable("\u00dap b\u1ecf",
        EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this,
        EncryptManager.getInstance().decode("Hl50XFFSWSRAdV8="), 201, 14f);
    itemTo = SpriteUtil.createMenuItemLable("T\u1ed1",
        EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this,
        EncryptManager.getInstance().decode("Hl50XFFSWSVf"), 439, 14f);
    itemFlow = SpriteUtil.createMenuItemLable("Theo",
        EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this,
        EncryptManager.getInstance().decode("Hl50XFFSWSVf"), 357, 14f);

    chatItem =
        new CButton(
            EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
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

    // hint sprite
    flowHintSprite =
        CCSprite.sprite(EncryptManager.getInstance().decode("GVlZRGdBXQEeR15f"));
    flowHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
    flowHintSprite.setPosition(CGPoint.ccp(320, 20));
    flowHintSprite.setVisible(false);
    addChild(flowHintSprite);
  }

  public void renderChipBoard() {
    chipBoard = new BO1ChipBoard(BetPosition);
    chipBoard.setPosition(0, 0);
    addChild(chipBoard);
  }

  /**
   * Lazy creation: the first call constructs the screen and builds all its widgets through the
   * constructor.
   */
  public static XitoScreen getInstance() {
    if (mInstance == null) {
      mInstance = new XitoScreen();
    }
    return mInstance;
  }

  public static void clearInstance() {
    mInstance = null;
  }

  /**
   * Đặt by button click
   * 
   * @param sender
   */
  public void onClickTo(Object sender) {
    // Acts only for a seated player (viewedPlayerId -1) whose turn it is (index 0) while a round
    // runs (boardStatus 1).
    if (viewedPlayerId == -1) {
      if (currentPlayerIndex == 0 && boardStatus == 1) {
        betSlider.setVisible(false);
        flowHintSprite.setVisible(false);
        if (!isWaiting) {
          // The waiting state is set before sending, so repeated clicks send nothing until the
          // server's own turn echo clears it in onOpponentTurnPos.
          changeWaitingState(true);
          if (canTo) {
            int bet = (int) betSlider.getValue();
            ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_To_OR_FOLOW, Utils.toByte(bet), turnCount);
          } else {
            // The follow amount is what matches the highest bet among players still in. For
            // example, a highest bet of 50 and an own bet of 20 sends 30.
            int playerMaxBet = getPlayerMaxBet();
            int myBet = bets.elementAt(0);
            int minBet = playerMaxBet - myBet;
            ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_To_OR_FOLOW, Utils.toByte(minBet),
                turnCount);
          }
        }
      }
    }
  }

  /**
   * Up Bo invoke by button click
   * 
   * @param sender
   */
  public void onClickUpBo(Object sender) {
    // Same guard as onClickTo: own turn, round running, not viewing, not already waiting.
    if (boardStatus == 1 && currentPlayerIndex == 0
        && viewedPlayerId == -1 && !isWaiting) {
      betSlider.setVisible(false);
      flowHintSprite.setVisible(false);
      upBo();
    }
  }

  public void onClickChat(Object sender) {
    showMessageInput(0,
        "N\u1ed9i dung:",
        1, 40, true);
  }

  /**
   * Invoked by the card dealer when dealing more cards finishes
   * 
   * @param sender
   */
  public void onDealMoreFinsh(Object sender) {
    // Lifts the waiting state that handleDealMoreCard set through setDealCardsStatus, once the
    // extra cards have been animated.
    changeWaitingState(false);
  }

  /**
   * After initDealCard to Player finish invoke this callback
   * 
   * @param sender
   */
  public synchronized void onDealFinish(Object sender) {
    try {
      // Shows the turn timer and the local controls once the opening cards have landed.
      showTimerAndBetSlider(null);
    } catch (Exception ex) {

    }
  }

  @Override
  public void onClickReady(Object sender) {
    super.onClickReady(sender);
    removePlayerRemainCard();
  }

  @Override
  public void doWhenTimeOut() {
    // Running out of time counts as the local player upturning their cards.
    upBo();
  }

  @Override
  public BO1BasePlayer initPlayer(int userid, String username, byte sex, byte level, int balance,
      int avatarId, byte position, boolean isHost) {
    return new XitoPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
  }

  @Override
  public void addHostPlayerToList() {
    XitoPlayer player =
        new XitoPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex,
            (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1,
            true);
    playerList.addElement(player);
    player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
  }

  @Override
  public synchronized void onCreateBoard() {
    super.onCreateBoard();
    chatItem.setVisible(true);
    chipBoard.setVisible(false);
  }

  @Override
  public void onParseData(boolean isStartGame) {
    // Rebuilds bets and sumBet from each player's data: bytes 0–3 hold the bet, byte 9 the card
    // count, and the cards follow from byte 10. Each card read advances lastDealCardIndex, so the
    // opening deal covers them all. For example, three players with two cards each raise it by 6.
    super.parseDataS();
    bets = new Vector<Integer>();
    sumBet = 0;
    int count = playerList.size();
    for (int i = 0; i < count; i++) {
      XitoPlayer player = (XitoPlayer) playerList.elementAt(i);
      // Players with empty data still get a -1 entry so bets stays aligned with playerList.
      int bet = -1;
      if ((player.data.length > 0)) {
        bet = Utils.byteToInt(player.data, 0);
        sumBet += bet;
        int cardCount = player.data[9];
        int[] cardValues = new int[cardCount];
        for (int j = 0; j < cardCount; j++) {
          cardValues[j] = player.data[10 + j];
          lastDealCardIndex++;
        }
        // Set Bet
        player.setCurrentBet(bet);
        player.updateCurrentBetLabel();
        // Set Card
        player.saveCardValues(cardValues);

        // A zero at byte 4 marks a player who has upturned, so their icon is shown.
        if ((player.data != null) && player.data.length > 8 && player.data[4] == 0) {
          player.setUpBoIconVisible(true);
        } else {
          player.setUpBoIconVisible(false);
        }
      }
      bets.addElement(bet);
    }
  }

  /**
   * Respone when opponnent ready, invoked on base class
   * 
   * @param playerId
   */
  @Override
  public void onOpponentReady(int playerId) {
    super.onOpponentReady(playerId);
    resetDealIndex();
  }

  @Override
  public synchronized void onStartPlay() {
    // Old cards are removed and currentDealCardIndex is reset before dealing, so the deal runs
    // from 0 to the lastDealCardIndex counted in onParseData.
    super.onStartPlay();
    removePlayerRemainCard();
    currentDealCardIndex = 0;
    handleDealCardAtBeginRound();
    handleMovePlayerBetToBoard();
    int count = playerList.size();
    chipBoard.setVisible(true);
    for (int i = 0; i < count; i++) {
      XitoPlayer player = (XitoPlayer) playerList.get(i);
      player.showChipPlayer(true);
      // Guards against bets being shorter than playerList.
      if (i < bets.size()) {
        player.setCurrentBet(bets.get(i));
        player.updateCurrentBetLabel();
      }
      player.setUpBoIconVisible(false);
    }
  }

  @Override
  public synchronized void onBoardInfo() {
    super.onBoardInfo();
    // A viewer always rebuilds the table. A seated player rebuilds only mid-round, and the card
    // count is zeroed when no round is running.
    if (viewedPlayerId != -1) {
      buildCurrentGameState();
      chatItem.setVisible(false);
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
    // During a round the pot, bet labels and turn timer are restored; otherwise all action
    // controls are hidden.
    if (boardStatus == 1) {
      chipBoard.renderChipAndUpdateScore(sumBet);
      for (BO1BasePlayer player : playerList) {
        ((XitoPlayer) player).updateCurrentBetLabel();
      }
      showTimerAndBetSlider(null);
    } else {
      invisibleAllTaskbar();
    }

  }

  /**
   * Redraws each active player's saved cards in place. The dealer is then marked as having
   * virtually dealt indexes 0 to lastDealCardIndex, so the next real deal starts after them.
   */
  private synchronized void buildCurrentGameState() {
    if (boardStatus == 1) {
      Vector<BO1BasePlayer> targetPlayers = getCanReceiveCardPlayers();
      for (int i = 0; i < targetPlayers.size(); i++) {
        XitoPlayer player = (XitoPlayer) targetPlayers.get(i);
        player.renderCardListAt(CardUtil.getCardDealPosForXitoPlayer(player, player.getCardValues()
            .size(), 35));
      }
    }
    cardDealer.setVisible(true);
    cardDealer.init(getCanReceiveCardPlayers(), 25, dealerPos);
    cardDealer.setVitualDealingStatus(0, lastDealCardIndex);
    currentDealCardIndex = lastDealCardIndex;
  }

  @Override
  public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
    if (data != null) {
      this.turnCount = turnCount;
      if (playerId == ContextB1.user.userid) {
        changeWaitingState(false);
      }
      // Bits 0x01 (raise or follow) and 0x02 (upturn) are exclusive branches, with 0x01 checked
      // first.
      if ((st & 0x01) > 0) {
        handleOpponentToAndFlow(playerId, st, data);
      } else if ((st & 0x02) > 0) {
        handleUpturnOpponentCard(playerId, st, data);
      }

      // A deal-more can arrive in the same message; its card bytes sit after the fields read by
      // the branch above.
      if ((st & 0x40) > 0) {
        handleDealMoreCard(st, data);
      }

      // Acknowledges the turn only when the next move is the local seated player's and no request
      // is pending.
      if (currentPlayerIndex == 0 && viewedPlayerId == -1 && !isWaiting) {
        ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
      }
    }
  }

  @Override
  public void onNewOpponentJoin(BO1BasePlayer player, byte[] data) {
    super.onNewOpponentJoin(player, data);
    // Keeps bets aligned with the player appended by the base class.
    bets.addElement(-1);
  }

  @Override
  public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
    // Looked up and removed before super removes the player, while indexes still match.
    int id = getGamePlayerIndexById(playerId);
    bets.removeElementAt(id);
    int currentPlayId = -1;
    // The current turn is remembered by user id, because removing a player shifts the indexes.
    if (boardStatus == 1 && currentPlayerIndex >= 0) {
      currentPlayId = playerList.elementAt(currentPlayerIndex).userid;
    }
    super.onOpponentExitBoard(playerId, ownerId, data);
    if (boardStatus == 1) {
      // data holds the user id of whoever acts next, or -1 when nobody does.
      int curTurnId = Utils.byteToInt(data);
      boolean turnPassed = playerId == currentPlayId;
      if (turnPassed) {
        currentPlayId = curTurnId;
      }
      currentPlayerIndex = getGamePlayerIndexById(currentPlayId);
      if (turnPassed && currentPlayerIndex == 0 && viewedPlayerId == -1
          && !isWaiting) {
        ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
      } else if (curTurnId == -1) {
        currentPlayerIndex = -1;
        changeWaitingState(true);
      }

    }
  }

  @Override
  public synchronized void onEndGame() {
    // At game end each player's data has a different layout: byte 0 is the hand type (-1 for
    // none), byte 1 the card count, and the cards start at byte 2.
    resetDealIndex();
    sumBet = 0;
    // Chips go back to winners before the board state is reset.
    handleGetBetsBack();
    int count = playerList.size();
    for (int i = 0; i < count; i++) {
      XitoPlayer player = (XitoPlayer) playerList.elementAt(i);
      if ((player.data != null) && player.data.length > 0) {
        int cardType = player.data[0];
        if (cardType != -1) {
          addBoardMessage(playerList.elementAt(i), showTypeCards(cardType));
        }
        // my own cards are only opened here when viewing
        if (i != 0 || viewedPlayerId != -1) {
          openCardAtEndGame(player);
        }
      }
    }
    // Card values are cleared only after openCardAtEndGame has rendered them.
    resetAllPlayerCardValue();
    super.onEndGame();
    cardDealer.clearUpCardDealer();
    cardDealer.setVisible(false);
    for (int i = 0; i < count; i++) {
      XitoPlayer player = (XitoPlayer) playerList.get(i);
      player.updateCurrentBetLabel();
    }
    invisibleAllTaskbar();
  }

  public void onRemoveCardEndGame(Object sender) {
    try {
      // Clears cards only if no new round has started during the delay, so freshly dealt cards are
      // kept.
      if (boardStatus != 1) {
        removePlayerRemainCard();
        int count = playerList.size();
        for (int i = 0; i < count; i++) {
          XitoPlayer player = (XitoPlayer) playerList.get(i);
          player.setUpBoIconVisible(false);
        }
      }

    } catch (Exception ex) {

    }
  }

  private void openCardAtEndGame(XitoPlayer player) {
    // Example: data {t, 3, a, b, c} gives cardValues {a, b, c}.
    int cardCount = player.data[1];
    int[] cardValues = new int[cardCount];
    for (int j = 2; j < (cardCount + 2); j++) {
      cardValues[j - 2] = player.data[j];
    }
    player.saveCardValues(cardValues);
    Vector<CGPoint> posList =
        CardUtil.getCardDealPosForXitoPlayer(player, player.getCardValues().size(), 15);
    player.renderCardListAt(posList);
    // Schedules a callback five seconds later.
    makeDelayCallback(5.0f, EncryptManager.getInstance().decode("Hl5lVVVeRBRzVkJcdFwVd1ZdXQ=="));
  }

  @Override
  public void onResetBoard() {
    super.resetBoardS();
    // A new round allows raising again.
    canTo = true;
  }

  @Override
  public synchronized void onExit() {
    cleanupAllPlayerView();
    resetDealIndex();
    sumBet = 0;
    chipBoard.updateScore(0);
    cardDealer.clearUpCardDealer();
    invisibleMenu();
    super.onExit();
  }

  private void resetAllPlayerCardValue() {
    for (int i = 0; i < playerList.size(); i++) {
      XitoPlayer player = (XitoPlayer) playerList.get(i);
      player.resetCardValue();
    }
  }

  /**
   * Make Move Bet to Player at EndGame
   */
  private synchronized void handleGetBetsBack() {
    for (int i = 0; i < playerList.size(); i++) {
      XitoPlayer player = (XitoPlayer) playerList.get(i);
      // Only players whose boardStatus is 2 receive chips, and the amount is their bet plus
      // dBalance. A bet of 30 with dBalance 40 moves 70, while a bet of 30 with dBalance -30 moves
      // nothing.
      if (player.boardStatus == 2) {
        float value = bets.get(i) + player.dBalance;
        if (value > 0) {
          player.moveBetBack((int) value, false);
        }
      }
    }
    chipBoard.invisible();
  }

  /************************************* HANDLE LOGIC **************************************/

  /**
   * Eqls To Type
   * 
   * @param type
   * @return
   */
  private String showTypeCards(int type) {
    // Maps hand types 0 to 8 to display names; any other value yields the empty string.
    String msg = "";
    switch (type) {
      case 0:
        msg = "M\u1eadu";
        break;
      case 1:
        msg = "\u0110\u00f4i";
        break;
      case 2:
        msg = "Th\u00fa";
        break;
      case 3:
        msg = "X\u00e1m c\u00f4";
        break;
      case 4:
        msg = "S\u1ea3nh";
        break;
      case 5:
        msg = "Th\u00f9ng";
        break;
      case 6:
        msg = "C\u00f9 l\u0169";
        break;
      case 7:
        msg = "T\u1ee9 qu\u00fd";
        break;
      case 8:
        msg = "Th\u00f9ng ph\u00e1 s\u1ea3nh";
        break;
    }
    return msg;
  }

  private void upBo() {
    // Ignored while a previous request is still pending.
    if (!isWaiting) {
      changeWaitingState(true);
      ContextB1.gameCmd.sendTurnPos(STATUS_PLAYER_UPTURN_CARD, new byte[] {}, turnCount);
    }
  }

  private void handleOpponentToAndFlow(int playerId, int st, byte[] data) {
    // Payload: bytes 0–3 hold the amount just put in, and bytes 4–7 hold the next player's id.
    int bet = Utils.byteToInt(data);
    sumBet += bet;
    XitoPlayer player = (XitoPlayer) getGamePlayerById(playerId);
    player.moveBet(bet, false, this, EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
    int playerIndex = getGamePlayerIndexById(playerId);
    // The amount is added to the player's running bet. For example, an old bet of 20 plus 30
    // becomes 50.
    int oldBet = bets.elementAt(playerIndex);
    bets.setElementAt(bet + oldBet, playerIndex);
    // update Current Bet
    player.setCurrentBet(bet + oldBet);
    player.updateCurrentBetLabel();
    // Bit 0x20 picks the follow label over the raise label, and bit 0x08 replaces either one with
    // a third label.
    if ((st & 0x20) == 0) {
      addBoardMessage(playerId, (((st & 8) == 0) ? "T\u1ed1" : "T\u1ed1 h\u1ebft") + ": " + bet + "$");
    } else {
      addBoardMessage(playerId, (((st & 8) == 0) ? "Theo" : "T\u1ed1 h\u1ebft") + ": " + bet + "$");
    }
    if ((st & 0x10) > 0) {
      canTo = false;
    } else {
      canTo = true;
    }
    int turnPlayerId = Utils.byteToInt(data, 4);

    // -1 means no one acts next, so the board waits for the server.
    if (turnPlayerId == -1) {
      changeWaitingState(true);
    } else {
      setCurrentPlay(turnPlayerId);
      showTimerAndBetSlider(null);
    }
  }

  /**
   * Handle Upturn Card Opponnent
   * 
   * @param playerId
   * @param st
   * @param data
   */
  private void handleUpturnOpponentCard(int playerId, int st, byte[] data) {
    int playerIndex = getGamePlayerIndexById(playerId);
    // Skips players that cannot be found in playerList.
    if (playerIndex < playerList.size()) {
      addBoardMessage(playerId, "\u00dap b\u1ecf");
      XitoPlayer player = (XitoPlayer) playerList.elementAt(playerIndex);
      if (player.data != null && player.data.length > 4) {
        // Zeroing byte 4 drops this player from getCanReceiveCardPlayers and getPlayerMaxBet.
        player.data[4] = 0;
      }
      Vector<BO1Card> upTurnCardList = getGamePlayerById(playerId).getCardList();
      BO1GSound.playSound(17);
      for (int i = 0; i < upTurnCardList.size(); i++) {
        upTurnCardList.get(i).upturn();
      }
      player.setUpBoIconVisible(true);
      if ((st & 0x10) > 0) {
        canTo = false;
      } else {
        canTo = true;
      }

      // For an upturn, the next player's id sits at bytes 0–3.
      int turnPlayerId = Utils.byteToInt(data);
      if (turnPlayerId == -1) {
        changeWaitingState(true);
      } else {
        setCurrentPlay(turnPlayerId);
        showTimerAndBetSlider(null);
      }
    }
  }

  /**
   * Deal more Card with data receive
   * 
   * @param st
   * @param data
   */
  private synchronized void handleDealMoreCard(int st, byte[] data) {
    int count = playerList.size();
    int c = 0;
    for (int i = 0; i < count; i++) {
      // Starts at the current turn and wraps around. For example, with 4 players and
      // currentPlayerIndex 2, the order is 2, 3, 0, 1.
      int id = (currentPlayerIndex + i) % count;
      XitoPlayer player = (XitoPlayer) playerList.elementAt(id);
      int[] newCardValue = new int[1];
      if (player.data != null && player.data.length > 4 && player.data[4] == 1) {
        int off;
        // Card bytes start after the raise/follow fields (8 bytes) or after the upturn's turn id
        // (4 bytes). The c-th active player takes the c-th card, so after a follow two active
        // players read data[8] and data[9].
        if ((st & 0x01) > 0) {
          off = 8;
        } else {
          off = 4;
        }
        newCardValue[0] = data[off + c];
        player.saveCardValues(newCardValue);
        lastDealCardIndex++;
        c++;
      }
    }
    // Blocks input until onDealMoreFinsh runs.
    setDealCardsStatus();
    // Deal the last card.
    Vector<BO1BasePlayer> players = getCanReceiveCardPlayers();
    cardDealer.deal(players, currentDealCardIndex, lastDealCardIndex, 0.4f,
        getDealMoreCardPos(players), false);
    cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVldfx5CUnZRX0EZ"));
    // The next deal starts where this one ended.
    currentDealCardIndex = lastDealCardIndex;
  }

  /**
   * Get Last Card Deal Pos in Vecot<BO1GAmePlayer>
   * 
   * @param canReceiveCardPlayers
   * @return
   */
  private Vector<CGPoint> getDealMoreCardPos(Vector<BO1BasePlayer> canReceiveCardPlayers) {
    Vector<CGPoint> toPos = new Vector<CGPoint>();
    for (int i = 0; i < canReceiveCardPlayers.size(); i++) {
      BO1BasePlayer player = canReceiveCardPlayers.get(i);
      // Counts rendered cards plus values not yet drawn. With 3 on the table and 1 new card this
      // is 4, so slot index 3 is used.
      int maxCurrentCard = player.getCardList().size() + player.getCardValues().size();
      Vector<CGPoint> playerPos =
          CardUtil.getCardDealPosForXitoPlayer(player, maxCurrentCard, 35);
      toPos.add(playerPos.elementAt(maxCurrentCard - 1));
    }
    return toPos;
  }

  private void showTimerAndBetSlider(Object sender) {
    // Requires currentPlayerIndex to point into playerList.
    int currentPlayerId = playerList.elementAt(currentPlayerIndex).userid;
    showTimeLineFor(currentPlayerId);
    if (viewedPlayerId == -1) {
      if (currentPlayerIndex == 0) {
        int playerMaxBet = getPlayerMaxBet();
        int myBet = bets.elementAt(0);
        int minBet = playerMaxBet - myBet;
        // A player already at or above the highest bet owes nothing.
        if (minBet < 0) {
          minBet = 0;
        }
        // Example: minBet 30 with betValue 5 gives a slider range of 30 to 80.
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
          // The amount label is rebuilt on every turn so only the current amount is shown.
          flowHintSprite.removeAllChildren(true);
          CCLabel lbFlowBet =
              CCLabel.makeLabel(minBet + "$", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
          lbFlowBet.setColor(ccColor3B.ccc3(0, 0, 0));
          lbFlowBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
          // Centred horizontally on the hint sprite, with the width scaled by hdPosition.
          lbFlowBet.setPosition(CGPoint.ccp(flowHintSprite.getContentSize().width * ContextB1.hdPosition / 2, 18));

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

  /**
   * Get Pos Vector<CGPoint> from Vector <BO1GamePlayer> by equals called cardDeal.init();
   * 
   * @param canReceivePlayerList
   * @return
   */
  private Vector<CGPoint> getInitCardPosition(Vector<BO1BasePlayer> canReceivePlayerList) {
    Vector<Vector<CGPoint>> vToPos = new Vector<Vector<CGPoint>>();
    for (int i = 0; i < canReceivePlayerList.size(); i++) {
      BO1BasePlayer player = canReceivePlayerList.get(i);
      Vector<CGPoint> playerPos =
          CardUtil.getCardDealPosForXitoPlayer(player, player.getCardValues().size(), 35);
      vToPos.add(playerPos);
    }
    Vector<CGPoint> toPos = new Vector<CGPoint>();
    // Interleaves players card by card, matching the dealing order. Two players with two cards
    // each give p0c0, p1c0, p0c1, p1c1. The first player's card count is used for everyone.
    for (int i = 0; i < vToPos.get(0).size(); i++) {
      for (int k = 0; k < vToPos.size(); k++) {
        toPos.add(vToPos.get(k).get(i));
      }
    }
    return toPos;
  }

  /**
   * Reset All View Player Card
   */
  private void removePlayerRemainCard() {
    for (int i = 0; i < playerList.size(); i++) {
      ((XitoPlayer) playerList.get(i)).removeAllCard(true);
    }
  }

  private Vector<BO1BasePlayer> getCanReceiveCardPlayers() {
    Vector<BO1BasePlayer> pList = new Vector<BO1BasePlayer>();
    for (int i = 0; i < playerList.size(); i++) {
      BO1BasePlayer player = playerList.get(i);
      byte[] data = player.data;
      // Only players whose data byte 4 is 1 get cards.
      if ((data != null) && (data.length > 4) && (data[4]) == 1) {
        pList.add(playerList.get(i));
      }
    }
    return pList;
  }

  private void handleMovePlayerBetToBoard() {
    for (int i = 0; i < playerList.size(); i++) {
      XitoPlayer player = (XitoPlayer) playerList.get(i);
      // Each player's opening bet, from data bytes 0–3, is animated onto the board.
      player.moveBet(Utils.byteToInt(player.data, 0), false, this,
          EncryptManager.getInstance().decode("Hl56X05UcBREcVlWWEEZ"));
    }
  }

  /**
   * invoke on Move Bet Finish
   * 
   * @param sender
   */
  public void onMoveBetFinish(Object sender, Object data) {
    try {
      // The pot is drawn only after the chip animation ends.
      chipBoard.setVisible(true);
      chipBoard.renderChipAndUpdateScore(sumBet);
    } catch (Exception e) {

    }
  }

  private synchronized void handleDealCardAtBeginRound() {
    cardDealer.setVisible(true);
    Vector<BO1BasePlayer> targetPlayers = getCanReceiveCardPlayers();
    cardDealer.init(targetPlayers, 25, dealerPos);
    // The deal takes 0.5 seconds per receiving player, for example 1.5 seconds for three.
    cardDealer.deal(targetPlayers, currentDealCardIndex, lastDealCardIndex,
        (targetPlayers.size() * 0.5f), getInitCardPosition(targetPlayers), true);
    cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));
    currentDealCardIndex = lastDealCardIndex;
  }

  private int getPlayerMaxBet() {
    int maxBet = 0;
    int count = playerList.size();
    for (int i = 0; i < count; i++) {
      BO1BasePlayer player = playerList.elementAt(i);
      if (player != null) {
        if ((player.data != null) && player.data.length > 0) {
          // Only bets of players still in count. If active players have bets 20 and 50 and a
          // player who upturned had 80, the result is 50.
          if (player.data[4] == 1) {
            int bet = bets.elementAt(i);
            if (maxBet < bet) {
              maxBet = bet;
            }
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
    // main view
    betSlider.setVisible(false);
    itemTo.setVisible(false);
    itemGiveUp.setVisible(false);
    itemFlow.setVisible(false);
    waitLable.setVisible(false);
    flowHintSprite.setVisible(false);
  }

  @Override
  public int getBoardGameId() {
    // Matches the boardGame value set in the constructor.
    return 10;
  }
  
  @Override
  public void setSharePositon() {
    shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
    shareBt.setPosition(CGPoint.ccp(50, getHeight() - shareBt.getContentSize().height * ContextB1.hdPosition));
  }
}
