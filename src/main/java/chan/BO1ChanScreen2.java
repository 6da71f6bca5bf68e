/*
 * Runs one table of a turn-based card game on cocos2d-android. It lays out the sprites and
 * buttons, lets the local player pick cards by touch, checks a move locally and sends it with
 * ContextB1.gameCmd.sendTurnPos as an action code plus a card byte of rank * 3 + suit. Moves come
 * back through onOpponentTurnPos, the local player's own included. Its handlers update the piles,
 * currentPlayerIndex, playingState and chiuState, and then updateMenuContent redraws the buttons.
 * Index 0 of playerList is the local player throughout. A round runs from a placeholder dealing
 * animation and a pick (code 128), through play, to a declaration sent with code 129.
 */
package chan;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.WMessage;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1GSound;
import game_base.BO1MessageBox;
import game_base.Timer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListView;
import ui.SheetObject;

import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1ChanScreen2 extends BO1BaseBoard {
    /**
     * Index values of the declaration list items. getTextXuong switches on BO1CItemULayer.index
     * against these to choose the phrase each item adds. The last five are counted rather than
     * named.
     */
    public static final int U_XUONG = 0, U_THONG = 1, U_CHI = 2, U_THIEN_U = 3, U_DIA_U = 4, U_CHIU_U = 5, U_U_BON = 6, U_BACH_THU = 7,
            U_BACH_THU_CHI = 8, U_BACH_DINH = 9, U_TAM_DO = 10, U_THAP_THANH = 11, U_KINH_TU_CHI = 12, U_HOA_ROI_CUA_PHAT = 13,
            U_CA_LOI_SAN_DINH = 14, U_CO_LEO = 15, U_CO_TOM = 16, U_THIEN_KHAI = 17, U_CO_BON = 18, U_CO_CHIU = 19;

    /**
     * Z order given to the park counter sprite sbgNoc. The separate expression CHAN_ORDER_PARK -
     * 16 - 21, used for the park count, evaluates to 23.
     */
    public static final int CHAN_ORDER_PARK = 60;
    /**
     * Values of gameState. FRONT_DOOR is set by onStartPlay, BEEN_GOTTEN by handleBocCai and
     * CHI_DOOR by the -127 event, and WAIT_TURN returns after a declaration is sent or the game
     * ends. Only CHI_DOOR opens the noc view and keeps uMenu visible in updateMenuContent.
     * ONE_PLAYER_U (4) is also stored into playingState, where 4 shows only the waiting label.
     */
    public static final int GAME_STATE_WAIT_TURN = 0;
    public static final int GAME_STATE_CARD_BEING_ON_FRONT_DOOR = 1;
    public static final int GAME_STATE_CARD_BEEN_GOTTEN = 2;
    public static final int GAME_STATE_CARD_BEING_ON_CHI_DOOR = 3;
    public static final int GAME_STATE_ONE_PLAYER_U = 4;
    private static final int OFFSET_DATA = 10;
    private static BO1ChanScreen2 screen;

    /**
     * Deal animation counters. mCurrentDealIndex counts onDealCardTick steps up to 5, and
     * mCurrentMoveFinishIndex counts onMoveChanFinish calls up to 10. handleFinishDealEvent resets
     * both.
     */
    private int mCurrentMoveFinishIndex = 0;
    private int mCurrentDealIndex = 0;
    /**
     * isMyselfDeal is true while the local player must pick one of the cardRs cards. isBocFinish
     * turns true once handleBocCai runs, which blocks further picks and any repeat of the -128
     * handling.
     */
    private boolean isMyselfDeal = false;
    /**
     * Counter shown on the park sprite. It is reset to 23 at the start of a round and lowered by
     * one per draw, but never below 1.
     */
    private int numberParkCard = 23;
    private boolean isBocFinish = false;

    public CCLayer cardLayer, cardLayerNoc;

    /**
     * Per-round card lists. uCards holds the winning hand revealed after a U and nocCards the
     * cards shown in the noc view. boAnCards holds the cards this player passed on and daDanhCards
     * those it played; both forbid later eating or playing of the same card. cardLs and cardRs are
     * the placeholders of the dealing animation.
     */
    private Vector<BO1CCard> uCards, nocCards, boAnCards, daDanhCards, cardLs, cardRs;
    /**
     * Items picked in the U list, one entry per click, so an item appears as many times as its
     * type.value counts.
     */
    private Vector<BO1CItemULayer> listCuoc;
    private Vector<CGPoint> cardPosLeft, cardPosRight;
    /**
     * Decides which buttons the local player gets. 0 means waiting, 1 may eat the previous
     * player's discard or draw, 2 must play a card, 3 may eat the drawn card or pass, and 4 means
     * waiting during a U.
     */
    private int playingState;
    /**
     * Card this player declined to chiu. Afterwards catchCard refuses to eat any card of the same
     * value until onResetBoard clears it.
     */
    private BO1CCard boChiuCard;
    private CCMenu uMenu;
    public BO1ULayer xuongULayer;
    private CCMenuItemSprite takeItem, playItem, reportUItem, takeParkItem, nextItem, chiuItem, skipChiuItem, turnDoorItem;
    private CCSprite sbgNoc, xemnocItem;
    private CCLabel textParkAllCard;
    private boolean isDisplayNoc = false, isDisplayGa = false;
    private CCSprite gaItem, sbgMessage;
    private CCLabelAtlas labelClock;
    private CCLabel textMessageChan;
    private CCSprite sbgClock;
    public BO1ULayerMessage messageULayer, messageGaLayer;
    /**
     * Seconds left on the declaration clock. openTickU sets it to 60 and onTickXuong lowers it
     * once per second.
     */
    private int timeOut = 60;
    private String uText;
    /**
     * uPoint and uChanCount come from bytes 4 and 5 of the U payload, and uPlayerId from its
     * leading bytes. savedCurrentPlay holds the turn index that is restored after a chiu detour
     * has moved currentPlayerIndex.
     */
    private int uPoint, uPlayerId, uChanCount, savedCurrentPlay;
    /**
     * onFillNoc uses up nocCount and leaves it at 0. chanCount, caCount and badauCount are the
     * counts returned by arrangeCards in resetCards. catchCard and checkMyChiu index the hand in
     * pairs by these counts.
     */
    public int nocCount;
    public int chanCount;
    public int caCount;
    public int badauCount;
    /**
     * 0 means no chiu is pending, 1 that a card is offered and the candidate has not answered. 2
     * means the chiu was taken and the candidate must play a card back with action 7.
     */
    private int chiuState;
    private BO1CCard cardChiu;
    private BO1CCard cardCurent;
    /**
     * isIamChiu marks the local player as the chiu candidate, and cantCatch and cantCatchBoChiu
     * block eating in onClickTake. isChiuCuaTren says the offered card was a played card rather
     * than a drawn one, which decides whose pile the chiu takes from.
     */
    private boolean isIamChiu, cantCatch, cantCatchBoChiu, isChiuCuaTren;
    private CButton chatItem;
    private String textXuong;
    /**
     * Read from boardData at the start of a game and used by the pick animation. cardBocValue
     * stays -1 until onParseData sets it.
     */
    int bocCaiID = 0;
    int gameState = GAME_STATE_WAIT_TURN;
    int cardBocValue = -1;
    /**
     * Raw payload of the -127 event, kept until the delayed handleUGame parses it.
     */
    private byte[] UdataGame;
    private int DealPlayerId;

    /**
     * Constructor order matters. renderPlayMenu creates the buttons and uMenu that
     * invisibleAllTaskbar hides, and invisibleAllTaskbar also calls hidenMessage, which needs
     * sbgMessage from renderBackground. addULayer creates sbgClock, which onResetBoard and
     * onEndGame later hide.
     */
    public BO1ChanScreen2() {
        super();
        boardGame = 22;
        looseWhenTimeOut = false;
        uCards = new Vector<BO1CCard>();
        nocCards = new Vector<BO1CCard>();
        boAnCards = new Vector<BO1CCard>();
        daDanhCards = new Vector<BO1CCard>();
        cardLs = new Vector<BO1CCard>();
        cardRs = new Vector<BO1CCard>();
        cardPosLeft = new Vector<CGPoint>();
        cardPosRight = new Vector<CGPoint>();
        listCuoc = new Vector<BO1CItemULayer>();
        renderCardLayers();
        renderPlayMenu();
        invisibleAllTaskbar();
        addULayer();
        addMessageULayer();
    }

    public void displayMessage(String str) {
        sbgMessage.setVisible(true);
        textMessageChan.setString(str);
    }

    public void hidenMessage() {
        sbgMessage.setVisible(false);
        textMessageChan.setString("");
    }

    /**
     * Draws the table background at the centre. It builds the park counter, 10 units right of
     * centre, scaled 0.8 and hidden until onDealFinish. It also builds the message strip with a
     * left-aligned black label.
     */
    @Override
    protected void renderBackground() {
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnUloQXhlaSFY="));
        bg.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2.0f, ContextB1.getHeight() / 2.0f));
        addChild(bg);
        sbgNoc = CCSprite.sprite(EncryptManager.getInstance().decode("FVlWb1ZeUV9AWVc="));
        sbgNoc.setAnchorPoint(0.5f, 0.5f);
        sbgNoc.setPosition(CGPoint.ccp(ContextB1.getWidth() / 2.0f + 10.0f, ContextB1.getHeight() / 2.0f));

        // 60 - 16 - 21 gives 23, the park count shown at the start of a round. onStartPlay and
        // onResetBoard recompute the same value.
        numberParkCard = CHAN_ORDER_PARK - 16 - 21;
        textParkAllCard = CCLabel.makeLabel(String.format("%d", numberParkCard),
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31sH0YFVg=="), 14);
        textParkAllCard.setPosition(CGPoint.make(80, 32));
        sbgNoc.addChild(textParkAllCard);
        sbgNoc.setScale(0.8f);
        addChild(sbgNoc, CHAN_ORDER_PARK);
        sbgNoc.setVisible(false);

        sbgMessage = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFdBRwEeR15f"));
        sbgMessage.setAnchorPoint(0.5f, 0.5f);
        sbgMessage.setPosition(CGPoint.make(250, 80));
        textMessageChan = CCLabel.makeLabel("", CGSize.make(250, 12), CCLabel.TextAlignment.LEFT,
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31sH0YFVg=="), 11);
        textMessageChan.setColor(new ccColor3B(0, 0, 0));
        textMessageChan.setAnchorPoint(0, 0.5f);
        textMessageChan.setPosition(CGPoint.make(10, 20));
        sbgMessage.addChild(textMessageChan);
        addChild(sbgMessage, 60);
        sbgMessage.setVisible(true);
    }

    public void ResetParkCard() {
        textParkAllCard.setString(String.format("%d", numberParkCard));
    }

    @Override
    public void renderGameDescImage() {
    }

    /**
     * Recomputes the visible buttons, checking chiuState first and playingState second. Everything
     * is hidden first; uMenu is then restored only in CHI_DOOR, so an open declaration menu
     * survives a refresh. Buttons appear only for a seated player who is not waiting. A pending
     * chiu overrides the normal states: the candidate gets chiu and skip in state 1 and
     * return-door in state 2, while others see only the waiting label.
     */
    public void updateMenuContent() {
        boolean uMenuShown = uMenu.getVisible();
        invisibleAllTaskbar();
        if (gameState == GAME_STATE_CARD_BEING_ON_CHI_DOOR) {
            uMenu.setVisible(uMenuShown);
        }
        if (!isViewing() && !isIamWaitingForPlaying()) {
            setIsTouchEnabled(true);
            chatItem.setVisible(true);
            if (chiuState == 1) {
                if (isIamChiu) {
                    chiuItem.setVisible(true);
                    skipChiuItem.setVisible(true);
                } else {
                    waitLable.setVisible(isWaiting);
                }
            } else if (chiuState == 2) {
                if (isIamChiu) {
                    turnDoorItem.setVisible(true);
                } else {
                    waitLable.setVisible(isWaiting);
                }
            } else {
                if (playingState == 0) {
                    if (chiuState == 1) {
                        waitLable.setVisible(true);
                    }
                } else if (playingState == 1) {
                    takeParkItem.setVisible(true);
                    takeItem.setVisible(true);
                } else if (playingState == 2) {
                    playItem.setVisible(true);
                } else if (playingState == 3) {
                    takeItem.setVisible(true);
                    nextItem.setVisible(true);
                } else if (playingState == 4) {
                    waitLable.setVisible(true);
                }
                // keep the U menu only while a U is being declared
                if (gameState != GAME_STATE_CARD_BEING_ON_CHI_DOOR) {
                    uMenu.setVisible(false);
                }
            }
        }
    }

    /**
     * All action items are cut from one sheet. play, turnDoor, takePark and chiu share the
     * trailing arguments 45, 15. updateMenuContent never shows two of them together, because each
     * belongs to a different playingState or chiuState case.
     */
    public void renderPlayMenu() {
        SheetObject sheetObj = new SheetObject(EncryptManager.getInstance().decode("ElhWXmdTRwVEWF4WQVwW"), 82.5f, 27);
        playItem = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="), 45, 15);
        turnDoorItem = SpriteUtil.createMenuItem(sheetObj, 1, 3, 1, 4, this,
                EncryptManager.getInstance().decode("Hl50XFFSWSFcVklqVEYEQll0V15A"), 45, 15);
        takeItem = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSVRXFU="), 439, 15);
        reportUItem = SpriteUtil.createMenuItem(sheetObj, 2, 3, 2, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSNVR19KRWc="),
                130, 15);
        takeParkItem = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSVRXFVoUFEa"),
                45, 15);
        nextItem = SpriteUtil.createMenuItem(sheetObj, 3, 3, 3, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWT9VT0Q="), 130, 15);
        chiuItem = SpriteUtil.createMenuItem(sheetObj, 4, 1, 4, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWTJYXkU="), 45, 15);
        skipChiuItem = SpriteUtil
                .createMenuItem(sheetObj, 4, 3, 4, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSJbXkB7WVsE"), 120, 15);
        CCMenuItemSprite xuongItem = SpriteUtil.createMenuItem(sheetObj, 5, 1, 5, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSlFWF5f"),
                360, 15);
        CCMenuItemSprite xoaItem = SpriteUtil.createMenuItem(sheetObj, 5, 3, 5, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSlfVg=="),
                439, 15);

        chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
        chatItem.setTouchMargin(6, 1);
        chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
        chatItem.setPosition(CGPoint.ccp(53, 295));
        chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

        xemnocItem = CCSprite.sprite(EncryptManager.getInstance().decode("CVVaXldSHAFeUA=="));
        xemnocItem.setAnchorPoint(CGPoint.ccp(0, 0));
        xemnocItem.setPosition(CGPoint.ccp(360, 250));

        gaItem = CCSprite.sprite(EncryptManager.getInstance().decode("FlEZQFZW"));
        gaItem.setAnchorPoint(CGPoint.ccp(0, 0));
        gaItem.setPosition(CGPoint.ccp(400, 250));

        // The eight action items live in menu. The two declaration items live in the separate
        // uMenu, so that menu can stay open on its own.
        menu = CCMenu.menu(playItem, takeItem, takeParkItem, reportUItem, nextItem, chiuItem, skipChiuItem, turnDoorItem);
        menu.setPosition(CGPoint.make(0, 0));
        invisibleMenu();
        addChild(chatItem);
        addChild(xemnocItem);
        addChild(gaItem);
        chatItem.setVisible(false);
        menu.setPosition(CGPoint.make(0, 0));
        invisibleMenu();
        addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
        uMenu = CCMenu.menu(xuongItem, xoaItem);
        uMenu.setPosition(CGPoint.make(0, 0));
        addChild(uMenu);
        uMenu.setVisible(false);
    }

    /**
     * cardLayerNoc shares the z order of cardLayer but starts hidden. displayNoc swaps the two
     * layers so the noc cards replace the table while a touch is held.
     */
    private void renderCardLayers() {
        cardLayer = CCLayer.node();
        addChild(cardLayer, ZORDER_PLAYED_CARD_LAYER);

        cardLayerNoc = CCLayer.node();
        addChild(cardLayerNoc, ZORDER_PLAYED_CARD_LAYER);
        cardLayerNoc.setVisible(false);
    }

    /**
     * Hides every action item, uMenu, the noc button and the message strip. Callers then reveal
     * only what the current state allows.
     */
    @Override
    protected void invisibleAllTaskbar() {
        takeItem.setVisible(false);
        playItem.setVisible(false);
        waitLable.setVisible(false);
        reportUItem.setVisible(false);
        takeParkItem.setVisible(false);
        nextItem.setVisible(false);
        chiuItem.setVisible(false);
        skipChiuItem.setVisible(false);
        turnDoorItem.setVisible(false);
        uMenu.setVisible(false);
        xemnocItem.setVisible(false);
        this.hidenMessage();
    }

    /**
     * Answers a chiu offer with action 6 and byte 0. handleChiu treats byte 0 as a refusal.
     */
    public void onClickSkipChiu(Object sender) {
        if (isIamChiu && chiuState == 1) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(6, new byte[] { 0 }, turnCount);
        }
    }

    /**
     * In chiuState 1 this accepts the offer with action 6 and byte 1. In chiuState 2 the same item
     * instead plays the first selected card back with action 7, once canTurnCard accepts it. A
     * hand with no selected card gets a prompt and nothing is sent.
     */
    public void onClickChiu(Object sender) {
        Vector<BO1CCard> myCards = getMyCards();
        if (isIamChiu) {
            if (chiuState == 1) {
                changeWaitingState(true);
                ContextB1.gameCmd.sendTurnPos(6, new byte[] { 1 }, turnCount);
            } else if (chiuState == 2) {
                BO1CCard turnCard = null;
                for (int i = 0, count = myCards.size(); i < count; i++) {
                    if ((myCards.elementAt(i).status & 1) > 0) {
                        turnCard = myCards.elementAt(i);
                        break;
                    }
                }
                if (turnCard == null) {
                    addBoardMessage(playerList.elementAt(0), "Vui lòng chọn cây bài để đánh");
                    return;
                }
                if (canTurnCard(turnCard)) {
                    changeWaitingState(true);
                    ContextB1.gameCmd.sendTurnPos(7, new byte[] { (byte) (turnCard.rank * 3 + turnCard.suit) }, turnCount);
                } else {
                    addBoardMessage(playerList.firstElement(), "Đánh bài không hợp lệ!");
                    return;
                }
            }
        }
    }

    /**
     * Action 5 passes on the drawn card. handleTurnOverCard then adds that card to boAnCards for
     * the local player.
     */
    public void onClickNext(Object sender) {
        if (playingState == 3) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(5, new byte[] {}, turnCount);
        }
    }

    /**
     * Takes the first card with status bit 1 set, scanning from index 0. turnCard then validates
     * it and sends action 1.
     */
    public void onClickPlay(Object sender) {
        BO1CCard turnCard = null;
        Vector<BO1CCard> myCards = getMyCards();

        for (int i = 0; i < myCards.size(); i++) {
            if ((myCards.elementAt(i).status & 1) > 0) {
                turnCard = myCards.elementAt(i);
                break;
            }
        }
        if (turnCard == null) {
            addBoardMessage(getMyseft(), "Vui lòng chọn cây bài để đánh");
            return;
        } else {
            turnCard(turnCard);
        }
    }

    /**
     * Same flow as onClickChiu in chiuState 2, but without checking chiuState or isIamChiu.
     */
    public void onClickPlayReturnDoor(Object sender) {
        Vector<BO1CCard> myCards = getMyCards();
        BO1CCard turnCard = null;
        for (int i = 0, count = myCards.size(); i < count; i++) {
            if ((myCards.elementAt(i).status & 1) > 0) {
                turnCard = myCards.elementAt(i);
                break;
            }
        }
        if (turnCard == null) {
            addBoardMessage(playerList.elementAt(0), "Vui lòng chọn cây bài để đánh");
            return;
        }
        if (canTurnCard(turnCard)) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(7, new byte[] { (byte) (turnCard.rank * 3 + turnCard.suit) }, turnCount);
        } else {
            addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
            return;
        }
    }

    /**
     * State 1 eats the previous player's discard and is blocked by either flag. State 3 eats the
     * card just drawn and is blocked only by cantCatchBoChiu. Other states do nothing.
     */
    public void onClickTake(Object sender) {
        switch (playingState) {
            case 1: // eat the previous player's card
                if (cantCatch || cantCatchBoChiu) {
                    addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                    return;
                }
                catchCard(true);
                break;
            case 3: // eat the card just drawn
                if (cantCatchBoChiu) {
                    addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                    return;
                }
                catchCard(false);
                break;
        }
    }

    public void onClickReportU(Object sender) {
    }

    /**
     * Action 3 draws from the park. It is sent only in playingState 1, where eating was the
     * alternative.
     */
    public void onClickTakePack(Object sender) {
        if (playingState == 1) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(3, new byte[] {}, turnCount);
        }
    }

    public void onClickChat(Object sender) {
        showMessageInput(0, "Nội dung:", 1, 40, true);
    }

    /**
     * Sends action 129 with the U list's bit mask and the composed text, then closes both layers
     * and clears the picked items. getXuongData turns empty text into the default word.
     */
    public void onClickXuong(Object sender) {
        int uBits = xuongULayer.getUBits();
        byte[] uData = getXuongData(uBits, textXuong);
        ContextB1.gameCmd.sendTurnPos(129, uData, turnCount);
        xuongULayer.closeULayer();
        messageULayer.closeMessageULayer();
        gameState = GAME_STATE_WAIT_TURN;
        this.resetListCuoc();
        updateMenuContent();
    }

    /**
     * Clears the picked items and puts the default declaration text back.
     */
    public void onClickXoa(Object sender) {
        this.resetListCuoc();
        textXuong = "Xuông";
        messageULayer.setText(textXuong);
    }

    @Override
    public BO1ChanPlayer2 initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
        return new BO1ChanPlayer2(userid, username, sex, level, balance, avatarId, position, isHost);
    }

    /**
     * Resets all per-round state. savedCurrentPlay is seeded from the current index so that a
     * later restore has a valid value. The unschedule stops the clock that openTickU starts, since
     * both use the same name string decoded by EncryptManager.
     */
    @Override
    public void onResetBoard() {
        super.resetBoardS();
        playingState = 0;
        gameState = GAME_STATE_WAIT_TURN;
        boChiuCard = null;
        uCards = new Vector<BO1CCard>();
        nocCards = new Vector<BO1CCard>();
        uChanCount = 0;
        nocCount = 0;
        numberParkCard = CHAN_ORDER_PARK - 16 - 21;
        boAnCards = new Vector<BO1CCard>();
        daDanhCards = new Vector<BO1CCard>();
        cardLs = new Vector<BO1CCard>();
        cardRs = new Vector<BO1CCard>();
        cardChiu = null;
        cardCurent = null;
        isIamChiu = false;
        chiuState = 0;
        cantCatch = false;
        cantCatchBoChiu = false;
        isChiuCuaTren = false;
        savedCurrentPlay = currentPlayerIndex;
        uText = "";
        textXuong = "Xuông";
        uPoint = -1;
        uPlayerId = -1;
        xuongULayer.closeULayer();
        messageULayer.closeMessageULayer();
        sbgClock.setVisible(false);
        unschedule(EncryptManager.getInstance().decode("Hl5jWVtaagRfWVc="));
        this.resetListCuoc();
    }

    /**
     * Lazily created single instance. clearInstance drops it, so the next getInstance builds a
     * fresh screen.
     */
    public static BO1ChanScreen2 getInstance() {
        if (screen == null) {
            screen = new BO1ChanScreen2();
        }
        return screen;
    }

    public static void clearInstance() {
        screen = null;
    }

    /**
     * An endGameData of length 1 is a plain end and goes straight to the base class. A longer
     * payload is a U result: the leading bytes give the winner id, byte 4 the points and byte 9
     * the gà points, and a UTF string is read from offset 11. If the string reads, two callbacks
     * are scheduled at 2 and 5 seconds. If reading fails, uText is emptied and no callback is
     * scheduled.
     */
    @Override
    public void onEndGame() {
        gameState = GAME_STATE_WAIT_TURN;
        messageULayer.closeMessageULayer();
        xuongULayer.closeULayer();
        sbgClock.setVisible(false);
        unschedule(EncryptManager.getInstance().decode("Hl5jWVtaagRfWVc="));

        if (endGameData.length == 1) {
            playingState = 0; // wait turn
            uChanCount = 0;
            nocCount = 0;
            invisibleAllTaskbar();
            super.onEndGame();
        } else {
            changeWaitingState(true);
            playingState = GAME_STATE_ONE_PLAYER_U;
            uPlayerId = Utils.byteToInt(endGameData);
            BO1BasePlayer uPlayer = this.getPlayerById(uPlayerId);
            if (uPlayer != null) {
                String msg = uPlayer.username + " đã Ù";
                addBoardMessage(uPlayer, msg);
            }
            updateMenuContent();
            // If byte 4 is 3 and byte 9 is 0, the shorter format receives the read text, 3 and the
            // word điểm. A positive byte 9 also passes that value and the word gà.
            int pointU = endGameData[4];
            int pointGa = endGameData[9];
            if (endGameData[10] == 0) {
            }
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(endGameData, 11, endGameData.length - 10));
            try {
                uText = dis.readUTF();
                if (pointGa <= 0) {
                    uText = String.format(EncryptManager.getInstance().decode("VEMXFVwRFwI="), uText, pointU, "điểm");
                } else {
                    uText = String.format(EncryptManager.getInstance().decode("VEMXFVwRFwIcFxVcERcC"), uText, pointU, "điểm", pointGa,
                            "gà");
                }
                makeDelayCallback(2, EncryptManager.getInstance().decode("FVVbUUFiWh5Hb0VXX1U="));
                makeDelayCallback(5, EncryptManager.getInstance().decode("FVVbUUF0XBV3Vl1d"));
            } catch (Exception e) {
                uText = "";
            }
            invisibleAllTaskbar();
        }
    }

    /**
     * Lays out the first uChanCount * 2 cards of uCards on the row at y 140. Each card starts at
     * the winner's avatar and slides in at scale 0.45. For a local winner the row is centred in
     * the area right of a strip 130 * hdScale wide. Any exception is swallowed and leaves the row
     * undrawn.
     */
    public synchronized void onMoveChan(Object sender) {
        try {
            int allChanCount = uChanCount * 2;
            float cardW = BO1CCard.width * 0.45f;
            BO1ChanPlayer2 uPlayer = (BO1ChanPlayer2) this.getGamePlayerById(uPlayerId);
            Vector<CGPoint> chanPos;
            if (uPlayer.isMyself()) {
                chanPos = BO1ChanPlayer2.getAlignPos(allChanCount, CGPoint
                        .ccp(ContextB1.hdScale * 130 + (ContextB1.getWidth() - ContextB1.hdScale * 130) / 2.0f, ContextB1.getHeight() / 2.0f),
                        cardW, cardW);
            } else {
                chanPos = BO1ChanPlayer2.getAlignPos(allChanCount, CGPoint.ccp(ContextB1.getWidth() / 2.0f,
                        ContextB1.getHeight() / 2.0f), cardW, cardW);
            }
            // chan
            for (int i = 0; i < allChanCount; i++) {
                BO1CCard chanCard = uCards.get(i);
                chanCard.setPosition(uPlayer.getPlayerPostion());
                chanCard.renderView();
                cardLayer.addChild(chanCard);
                chanCard.moveToPos(CGPoint.make(chanPos.get(i).x, 140));
                chanCard.scaleTo(0.45f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lays out the cards between the chan row and the last two on the row at y 80. With uChanCount
     * 6 and 20 cards, indices 12 to 17 take aligned positions 0 to 5.
     */
    public synchronized void onMoveCa(Object sender) {
        try {
            int allChanCount = uChanCount * 2;
            float cardW = BO1CCard.width * 0.45f;
            BO1ChanPlayer2 uPlayer = (BO1ChanPlayer2) this.getGamePlayerById(uPlayerId);
            Vector<CGPoint> caPos;
            if (uPlayer.isMyself()) {
                caPos = BO1ChanPlayer2.getAlignPos(uCards.size() - allChanCount - 2, CGPoint.ccp(
                        (ContextB1.getWidth() - ContextB1.hdScale * 130) / 2.0f + ContextB1.hdScale * 130, ContextB1.getHeight() / 2.0f), cardW,
                        cardW);
            } else {
                caPos = BO1ChanPlayer2.getAlignPos(uCards.size() - allChanCount - 2, CGPoint.ccp(ContextB1.getWidth() / 2.0f,
                        ContextB1.getHeight() / 2.0f), cardW, cardW);
            }
            // ca
            for (int i = allChanCount; i < uCards.size() - 2; i++) {
                BO1CCard chanCard = uCards.get(i);
                chanCard.setPosition(uPlayer.getPlayerPostion());
                chanCard.renderView();
                cardLayer.addChild(chanCard);
                chanCard.moveToPos(CGPoint.make(caPos.get(i - allChanCount).x, 80));
                chanCard.scaleTo(0.45f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Places the last two cards of uCards on the row at y 20. For a local winner it also opens
     * uMenu and lowers the centre by the message layer's height so the cards clear that layer.
     */
    public synchronized void onMoveRemainCard(Object sender) {
        try {
            float cardW = BO1CCard.width * 0.45f;
            BO1ChanPlayer2 uPlayer = (BO1ChanPlayer2) this.getGamePlayerById(uPlayerId);
            Vector<CGPoint> remainCardPos;
            if (uPlayer.isMyself()) {
                uMenu.setVisible(true);
                remainCardPos = BO1ChanPlayer2.getAlignPos(2,
                        CGPoint.ccp(ContextB1.hdScale * 130 + (ContextB1.getWidth() - ContextB1.hdScale * 130) / 2.0f,
                                (ContextB1.getHeight() - messageULayer.getContentSize().height) / 2.0f), cardW, cardW);
            } else {
                remainCardPos = BO1ChanPlayer2.getAlignPos(2, CGPoint.ccp(ContextB1.getWidth() / 2.0f,
                        ContextB1.getHeight() / 2.0f), cardW, cardW);
            }
            for (int i = uCards.size() - 2; i < uCards.size(); i++) {
                BO1CCard chanCard = uCards.get(i);
                chanCard.setPosition(uPlayer.getPlayerPostion());
                chanCard.renderView();
                cardLayer.addChild(chanCard);
                chanCard.moveToPos(CGPoint.make(remainCardPos.get(i - (uCards.size() - 2)).x, 20));
                chanCard.scaleTo(0.45f);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the message layer with the formatted uText.
     */
    public void delayShowXuong(Object sender) {
        messageULayer.openMessageULayer();
        messageULayer.setText(uText);
    }

    /**
     * Closes the U layers, lifts the waiting state and completes the end of game in the base
     * class.
     */
    public void delayEndGame(Object sender) {
        messageULayer.closeMessageULayer();
        xuongULayer.closeULayer();
        changeWaitingState(false); // don't wait any action
        playingState = 0; // wait turn
        super.onEndGame();
    }

    /**
     * Makes the default move for the current state and then waits. A chiu candidate declines in
     * state 1 and returns a playable card in state 2. Otherwise the client draws in playingState
     * 1, plays a playable card in 2 and passes in 3, and other states send nothing. Any exception
     * is swallowed before the waiting state is set.
     */
    @Override
    public void doWhenTimeOut() {
        try {
            boolean ok = false;
            if (isIamChiu) {
                if (chiuState == 1) {
                    ok = true;
                    ContextB1.gameCmd.sendTurnPos(6, new byte[] { 0 }, turnCount);
                } else if (chiuState == 2) {
                    ok = true;
                    BO1CCard card = getForceOneTurnCard();
                    ContextB1.gameCmd.sendTurnPos(7, new byte[] { (byte) (card.rank * 3 + card.suit) }, turnCount);
                }
            } else if (playingState == 1) {
                ok = true;
                ContextB1.gameCmd.sendTurnPos(3, new byte[] {}, turnCount);
            } else if (playingState == 2) {
                ok = true;
                BO1CCard card = getForceOneTurnCard();
                ContextB1.gameCmd.sendTurnPos(1, new byte[] { (byte) (card.rank * 3 + card.suit) }, turnCount);
            } else if (playingState == 3) {
                ok = true;
                ContextB1.gameCmd.sendTurnPos(5, new byte[] {}, turnCount);
            }
            if (ok) {
                changeWaitingState(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks whether the selected hand card may eat the target, then sends action 2 or 4. When
     * inCuaTren the target is the previous player's last played card; otherwise it is player 0's
     * last card. The target must share the rank: an identical card forms a chan, a same-rank card
     * of another suit a ca. Each failed rule shows its own message and stops the send.
     */
    private void catchCard(boolean inCuaTren) {
        Vector<BO1CCard> myCards = getMyCards();
        BO1CCard catchCard = null;

        int count = myCards.size();
        for (int i = 0; i < count; i++) {
            if ((myCards.elementAt(i).status & 1) > 0) {
                catchCard = myCards.elementAt(i);
                break;
            }
        }
        if (catchCard == null) {
            addBoardMessage(playerList.elementAt(0), "Nhấc một cây bài để ăn");
            return;
        } else {
            boolean ok = true;
            int pId;
            if (inCuaTren) {
                pId = getPrevousPlay(currentPlayerIndex);
            } else {
                pId = 0;
            }

            // Index 0 is the local player, so in state 3 this is the card just drawn.
            Vector<BO1CCard> pTurnCards = ((BO1ChanPlayer2) playerList.get(pId)).getPlayingCard();

            BO1CCard cardT = pTurnCards.elementAt(pTurnCards.size() - 1);

            if (cardT.rank != catchCard.rank) {
                ok = false;
                addBoardMessage(playerList.elementAt(0), "Không phải chắn hoặc cạ");
            } else // rank equals
            {
                // cards that may no longer be eaten
                Vector<BO1CCard> allNoAnCards = new Vector<BO1CCard>();
                // Cards this player passed on or played may not be eaten again, matched by exact
                // rank and suit.
                int ccount = boAnCards.size();
                for (int i = 0; i < ccount; i++) {
                    allNoAnCards.addElement(boAnCards.elementAt(i));
                }
                ccount = daDanhCards.size();
                for (int i = 0; i < ccount; i++) {
                    allNoAnCards.addElement(daDanhCards.elementAt(i));
                }
                if (isInCards(allNoAnCards, cardT)) {
                    ok = false;
                }
                // A card equal in value to a declined chiu card stays forbidden for the rest of
                // the round.
                if (boChiuCard != null && boChiuCard.value == cardT.value) {
                    ok = false;
                }

                if (!ok) {
                    addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                } else // not in allnoAn cards
                {
                    // For a ca, any passed or played card of the same rank blocks the eat, not
                    // only an exact copy.
                    if (cardT.suit != catchCard.suit) {
                        ccount = allNoAnCards.size();
                        for (int i = 0; i < ccount; i++) {
                            BO1CCard card = allNoAnCards.elementAt(i);
                            if (card.rank == catchCard.rank) {
                                ok = false;
                                break;
                            }
                        }
                    }
                    if (!ok) {
                        addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                    } else // not boan or danh truoc card
                    {
                        // card catch in my cards (treo tranh)
                        if (cardT.suit != catchCard.suit && isInCards(myCards, cardT)) {
                            // A ca is refused while the hand already holds an exact copy of the
                            // target.
                            ok = false;
                        }

                        if (!ok) {
                            addBoardMessage(playerList.elementAt(0), "Không thể ăn treo tranh");
                        } else // not treo tranh
                        {
                            // ca den
                            if (cardT.suit != catchCard.suit) {
                                // Ca pairs follow the chan pairs in the arranged hand. The refusal
                                // applies when a held ca pair has the target's rank but neither of
                                // its suits matches. Example: chanCount 3 and caCount 2 check
                                // indices 6–7 and 8–9.
                                for (int i = chanCount; i < (chanCount + caCount); i++) {
                                    BO1CCard card1 = myCards.elementAt(i * 2);
                                    BO1CCard card2 = myCards.elementAt(i * 2 + 1);
                                    if (card1.rank == cardT.rank) {
                                        if (card1.suit != cardT.suit && card2.suit != cardT.suit) {
                                            ok = false;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!ok) {
                                addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                            } else // not ca den
                            {
                                // ca doi
                                boolean isTurnOneCa = false;
                                // Searches for any two played cards of equal rank, and once one is
                                // found every ca is refused. The break leaves only the inner loop,
                                // so the outer loop keeps scanning, but the flag stays set.
                                int daDanhCount = daDanhCards.size();
                                for (int i = 0; i < daDanhCount - 1; i++) {
                                    BO1CCard card1 = daDanhCards.elementAt(i);
                                    for (int j = (i + 1); j < daDanhCount; j++) {
                                        BO1CCard card2 = daDanhCards.elementAt(j);
                                        if (card1.rank == card2.rank) {
                                            isTurnOneCa = true;
                                            break;
                                        }
                                    }
                                }

                                if (isTurnOneCa && cardT.suit != catchCard.suit) {
                                    ok = false;
                                }

                                if (!ok) {
                                    addBoardMessage(playerList.elementAt(0), "Không thể ăn");
                                } else // not ca doi
                                {
                                    // caclulte total chan caba
                                    int cStates[] = getTotalCardsState();
                                    // The totals cover pairs already laid down plus the pairs
                                    // still in hand.
                                    int _chanCount = cStates[0];
                                    int _caCount = cStates[1];

                                    // 5 chắn 4 cạ: eating a cạ to change the waiting card is not allowed
                                    if (_chanCount == 5 && _caCount == 4) {
                                        // With 5 chan and 4 ca, the arranged hand ends with the
                                        // single waiting card. Eating a ca onto that same card is
                                        // refused, while an identical card (a chan) is allowed.
                                        BO1CCard singleCard = myCards.elementAt(myCards.size() - 1);
                                        if (singleCard.rank == catchCard.rank && singleCard.suit == catchCard.suit) {
                                            if (cardT.rank == singleCard.rank && cardT.suit != singleCard.suit) {
                                                ok = false;
                                                addBoardMessage(playerList.elementAt(0), "Không được ăn cạ đổi chờ");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (ok) {
                // Two or four exact copies of the chosen card mean it belongs to one or two chan
                // pairs, so a ca would break a pair. Example: holding two identical cards and
                // eating a same-rank target of another suit is refused.
                int cccCount = 0; // copies of the chosen card in my cards
                for (int i = 0; i < myCards.size(); i++) {
                    if (myCards.elementAt(i).rank == catchCard.rank && myCards.elementAt(i).suit == catchCard.suit) {
                        cccCount++;
                    }
                }

                if (cccCount == 2 || cccCount == 4) {
                    if (cardT.suit != catchCard.suit) {
                        ok = false;
                        addBoardMessage(playerList.elementAt(0), "Không thể xé chắn ăn cạ");
                    }
                }
            }

            if (ok) {
                changeWaitingState(true);
                int st;
                if (inCuaTren) {
                    st = 2;
                } else {
                    st = 4;
                }
                // Action 2 eats the discard and action 4 eats the drawn card. The echoes arrive in
                // handleTakingCardFromFrontDoor and handelTakingCardFromChiDoor.
                ContextB1.gameCmd.sendTurnPos(st, new byte[] { (byte) (catchCard.rank * 3 + catchCard.suit) }, turnCount);
            }
        }
    }

    // return cards as follow { chanCount, caCount, badauCount }
    private int[] getTotalCardsState() {
        // caclulte total chan caba
        int _chanCount = 0;
        int _caCount = 0;
        Vector<BO1CCard> chanCaCards = ((BO1ChanPlayer2) this.getMyseft()).getChanCaCards();
        // Laid-down cards are stored in pairs at 2i and 2i+1; a same-suit pair counts as chan, any
        // other as ca. Example: pairs with suits (1,1) and (0,2) give one chan and one ca, and the
        // hand counts from resetCards are then added. An odd trailing card is ignored by the
        // shift.
        int cCount = chanCaCards.size() >> 1; // divide by two
        for (int i = 0; i < cCount; i++) {
            BO1CCard card1 = chanCaCards.elementAt(i * 2);
            BO1CCard card2 = chanCaCards.elementAt(i * 2 + 1);
            if (card1.suit == card2.suit) {
                _chanCount++;
            } else {
                _caCount++;
            }
        }
        _chanCount += chanCount;
        _caCount += caCount;
        int _badauCount = badauCount;
        return new int[] { _chanCount, _caCount, _badauCount };
    }

    /**
     * Validates with canTurnCard, then sends action 1 with the card byte; rank 5 suit 2 becomes 5
     * * 3 + 2 = 17.
     */
    private void turnCard(BO1CCard card) {
        if (canTurnCard(card)) {
            changeWaitingState(true);
            ContextB1.gameCmd
                    .sendTurnPos(1, new byte[] { (byte) (card.rank * 3 + card.suit) }, turnCount);
        } else {
            addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
            return;
        }
    }

    /**
     * Chooses a card for an automatic move. It scans from the end of the hand, marks the first
     * card canTurnCard accepts with bit 1 and returns it. If no card passes, the loop has left
     * card at index 0, and that card is marked and returned anyway.
     */
    private BO1CCard getForceOneTurnCard() {
        BO1CCard card = null;
        Vector<BO1CCard> myCards = getMyCards();
        int count = myCards.size();
        for (int i = count - 1; i >= 0; i--) {
            card = myCards.elementAt(i);
            if (canTurnCard(card)) {
                card.status = (byte) (card.status | 1);
                return card;
            }
        }
        card.status = (byte) (card.status | 1);
        return card;
    }

    /**
     * Refuses a card whose exact copy is in boAnCards, daDanhCards or the laid-down pairs. Once
     * any laid-down pair is a ca, a card is also refused if a played card of the same rank has
     * status bit 2 clear.
     */
    private boolean canTurnCard(BO1CCard card) {
        boolean ok = true;
        if (isInCards(boAnCards, card)) {
            ok = false;
        }
        if (ok) {
            if (isInCards(daDanhCards, card)) {
                ok = false;
            }
        }
        if (ok) {
            if (isInCards(((BO1ChanPlayer2) this.getMyseft()).getChanCaCards(), card)) {
                ok = false;
            }
        }
        if (ok) {
            if (isAnCa()) {
                int ccount = daDanhCards.size();
                for (int i = 0; i < ccount; i++) {
                    BO1CCard scard = daDanhCards.elementAt(i);
                    if ((scard.status & 2) == 0) {
                        if (scard.rank == card.rank) {
                            return false;
                        }
                    }
                }
            }
        }
        return ok;
    }

    /**
     * True as soon as one laid-down pair has differing suits.
     */
    private boolean isAnCa() {
        Vector<BO1CCard> chanCaCards = ((BO1ChanPlayer2) this.getMyseft()).getChanCaCards();
        int cCount = chanCaCards.size() >> 1;
        for (int i = 0; i < cCount; i++) {
            BO1CCard card1 = chanCaCards.elementAt(i * 2);
            BO1CCard card2 = chanCaCards.elementAt(i * 2 + 1);
            if (card1.suit != card2.suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on rank and suit only, not on object identity.
     */
    private boolean isInCards(Vector<BO1CCard> cards, BO1CCard card) {
        int ccount = cards.size();
        for (int i = 0; i < ccount; i++) {
            BO1CCard sCard = cards.elementAt(i);
            if (card.rank == sCard.rank && card.suit == sCard.suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Echo of action 1. It clears highlight bit 4 on every pile, shrinks the previous current card
     * to 0.45, advances the turn and records the new card as cardCurent. When the turn reaches the
     * local player it enters playingState 1 and confirms receipt unless only viewing. Flag 0x10
     * opens a chiu offer on this card with isChiuCuaTren set.
     */
    public void handlePlayCard(int playerId, int st, byte[] data) {
        if (data.length >= 1) {
            cantCatch = false;
            cantCatchBoChiu = false;
            // Decodes the card byte: 17 gives rank 17 / 3 = 5 and suit 17 % 3 = 2.
            BO1CCard card = new BO1CCard((byte) (data[0] / 3), (byte) (data[0] % 3), (byte) 4);
            clearCAllTurnCards();
            if (cardCurent != null) {
                cardCurent.setScale(0.45f);
            }
            currentPlayerIndex = getNextPlay(currentPlayerIndex);
            BO1ChanPlayer2 player = (BO1ChanPlayer2) getGamePlayerById(playerId);

            player.playCard(card.getValue());
            BO1GSound.playSound(8);
            if (player.getPlayingCard().size() > 0) {
                cardCurent = player.getPlayingCard().lastElement();
            }
            if (ContextB1.user.userid == playerId) {
                playingState = 0;
                changeWaitingState(false);
                daDanhCards.add(card);
            } else if (currentPlayerIndex == 0) {
                playingState = 1;
                if (BO1BaseBoard.viewedPlayerId == -1) {
                    ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
                }
            }
            // special case
            if ((st & 0x10) == 16) {
                changeWaitingState(true);
                cardChiu = card;
                isChiuCuaTren = true;
                chiuState = 1; // được chíu chưa quyết định
                checkMyChiu();
            }
        }
    }

    /**
     * Echo of action 2. The previous player's last card moves to the eater, and flag 0x40 adds the
     * Ăn bòn message.
     */
    public void handleTakingCardFromFrontDoor(int playerId, int st, byte[] data) {
        if (data.length >= 1) {
            BO1CCard card = new BO1CCard((byte) (data[0] / 3), (byte) (data[0] % 3), (byte) 0);
            getCatchCard(playerId, card, true);
            BO1GSound.playSound(8);

            if ((st & 0x40) == 64) {
                addBoardMessage(playerId, "Ăn bòn");
            }
        }
    }

    /**
     * Returns the fixed point 240, 160, where a drawn card's animation starts.
     */
    private CGPoint getParkPos() {
        int parkRemainCard = 10;
        CGPoint.zero();
        CGPoint returnPos = CGPoint.make(240, 160);

        return returnPos;
    }

    /**
     * Echo of action 3; the drawn card goes from the park point to the drawer's pile. If the local
     * player drew while eating was allowed, the previous discard joins boAnCards as a card it
     * passed on, and the player enters state 3. Both catch flags are cleared for the next move.
     * Flag 0x10 offers a chiu on the drawn card with isChiuCuaTren false.
     */
    public void handleTakingCardFromPark(int playerId, int st, byte[] data) {
        if (data.length >= 1) {
            BO1CCard card = new BO1CCard((byte) (data[0] / 3), (byte) (data[0] % 3), (byte) 6);
            clearCAllTurnCards();
            if (cardCurent != null) {
                cardCurent.setScale(0.45f);
            }
            BO1ChanPlayer2 player = (BO1ChanPlayer2) getGamePlayerById(playerId);
            player.takeOneCardFromVitualPark(card.getValue(), getParkPos());
            BO1GSound.playSound(8);
            if (player.getPlayingCard().size() > 0) {
                cardCurent = player.getPlayingCard().lastElement();
            }
            if (ContextB1.user.userid == playerId) {
                if (!cantCatch) {
                    int pId = getPrevousPlay(currentPlayerIndex);
                    Vector<BO1CCard> pTurnCards = ((BO1ChanPlayer2) playerList.get(pId)).getPlayingCard();
                    if (pTurnCards.size() > 0) {
                        BO1CCard cardT = pTurnCards.lastElement();
                        boAnCards.addElement(cardT);
                    }
                }
                playingState = 3;
                changeWaitingState(false); // allow to click
            }
            cantCatch = false;
            cantCatchBoChiu = false;
            // special case
            if ((st & 0x10) == 16) {
                changeWaitingState(true);
                cardChiu = card; // dang doi tra loi xem co chiu hay khong
                isChiuCuaTren = false;
                chiuState = 1; // được chíu chưa quyết định
                checkMyChiu();
            }
        }
    }

    /**
     * Echo of action 4. It restarts the turn timer from timePerTurn and moves the drawn card
     * within the eater's own piles, since the source index is the eater's.
     */
    public void handelTakingCardFromChiDoor(int playerId, int st, byte[] data) {
        if (data.length >= 1) {
            remainTimeCount = timePerTurn / 1000;
            boardTick = timePerTurn;
            BO1CCard card = new BO1CCard(data[0]);
            getCatchCard(playerId, card, false);
            BO1GSound.playSound(8);
            if ((st & 0x40) == 64) {
                addBoardMessage(playerId, "Ăn bòn");
            }
        }
    }

    /**
     * Echo of action 5. It advances the turn; if the local player passed, its last pile card, the
     * drawn one, joins boAnCards.
     */
    public void handleTurnOverCard(int playerId, int st, byte[] data) {
        cantCatch = false;
        cantCatchBoChiu = false;
        currentPlayerIndex = getNextPlay(currentPlayerIndex);
        if (ContextB1.user.userid == playerId) {
            BO1ChanPlayer2 mySelf = (BO1ChanPlayer2) getMyseft();
            Vector<BO1CCard> turnCards = mySelf.getPlayingCard();
            if (turnCards.size() > 0) {
                BO1CCard cardT = turnCards.lastElement();
                boAnCards.addElement(cardT);
            }
            playingState = 0;
            changeWaitingState(false); // allow to click
        } else if (currentPlayerIndex == 0) {
            playingState = 1;
            if (BO1BaseBoard.viewedPlayerId == -1) {
                ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
            }
        }
    }

    /**
     * Echo of action 6. Byte 0 is a refusal: the candidate keeps the card in boChiuCard and
     * restores the saved turn, and if that turn is its own it may not eat. Otherwise the chiu
     * player takes the card from the previous player's pile (played card) or the current player's
     * (drawn card). If the chiu player already has the turn, the chiu ends with playingState 2 for
     * it. Otherwise chiuState becomes 2 and the turn moves to the chiu player.
     */
    public void handleChiu(int playerId, int st, byte[] data) {
        changeWaitingState(false);
        byte okChiu = data[0];
        if (okChiu == 0) {
            if (isIamChiu) {
                boChiuCard = cardChiu;
                currentPlayerIndex = savedCurrentPlay;
                if (currentPlayerIndex == 0) {
                    cantCatchBoChiu = true;
                }
            }
            chiuState = 0; // đợi chờ lượt đi
            isIamChiu = false;
        } else {
            if (isIamChiu) {
                currentPlayerIndex = savedCurrentPlay;
            }

            int pIdx;
            if (isChiuCuaTren) {
                pIdx = getPrevousPlay(currentPlayerIndex);
            } else {
                pIdx = currentPlayerIndex;
            }

            BO1ChanPlayer2 chiuPlayer = (BO1ChanPlayer2) getGamePlayerById(playerId);
            BO1ChanPlayer2 prePlayer = (BO1ChanPlayer2) playerList.get(pIdx);
            chiuPlayer.takeChiuCard(cardChiu, prePlayer);
            BO1GSound.playSound(8);
            int chiuId = getGamePlayerIndexById(playerId);
            addBoardMessage(playerList.elementAt(chiuId), "Chíu");
            // close all choose card status
            if (isIamChiu) {
                resetCards();
            }

            if (currentPlayerIndex == chiuId) // the chíu player already has the turn
            {
                chiuState = 0;
                cardChiu = null;
                if (isIamChiu) {
                    playingState = 2;
                } else {
                    playingState = 0; // waiting
                }
                isIamChiu = false;
            } else {
                chiuState = 2;
                // The local candidate already saved the turn in checkMyChiu, so only other clients
                // save it here.
                if (!isIamChiu) {
                    savedCurrentPlay = currentPlayerIndex;
                }
                currentPlayerIndex = chiuId;
            }
        }
    }

    /**
     * Echo of action 7. It restores the saved turn, and the returned card lands on the pile of the
     * player the chiu was taken from. The chiu state clears, but flag 0x10 starts another offer on
     * the returned card and keeps isChiuCuaTren for it.
     */
    public void handlePlayingCardReturnDoor(int playerId, int st, byte[] data) {
        if (data.length >= 1) {
            cantCatchBoChiu = false; // finish chiu state
            cantCatch = false;
            BO1CCard card = new BO1CCard(data[0]);
            currentPlayerIndex = savedCurrentPlay;
            int pIdx;
            if (isChiuCuaTren) {
                pIdx = getPrevousPlay(currentPlayerIndex);
            } else {
                pIdx = currentPlayerIndex;
            }

            clearCAllTurnCards();
            if (cardCurent != null) {
                cardCurent.setScale(0.45f);
            }
            BO1ChanPlayer2 chiuPlayer = (BO1ChanPlayer2) getGamePlayerById(playerId);
            BO1ChanPlayer2 turnPlayer = (BO1ChanPlayer2) playerList.get(pIdx);
            chiuPlayer.playCardReturnDoor(turnPlayer, card.getValue());
            BO1GSound.playSound(8);
            if (turnPlayer.getPlayingCard().size() > 0) {
                cardCurent = turnPlayer.getPlayingCard().lastElement();
            }
            if (ContextB1.user.userid == playerId) {
                daDanhCards.addElement(card);
                resetCards(); // close all choose card status
                changeWaitingState(false);
            }
            chiuState = 0;
            cardChiu = null;
            isIamChiu = false;
            // special case: chiu again
            if ((st & 0x10) == 16) {
                changeWaitingState(true);
                waitLable.setVisible(true);
                cardChiu = card; // dang doi tra loi xem co chiu hay khong
                checkMyChiu();
            } else {
                isChiuCuaTren = false;
            }
        }
    }

    /**
     * Entry point for every move echo; turnCount is kept for the next send. -128 names the player
     * chosen in the pick and is handled once per round. -127 reports a U, and its payload is
     * handled after 2 seconds. Other codes dispatch on the low four bits, matching actions 1 to 7,
     * and then refresh the timeline and buttons. Example: st 0x13 is a draw that also opens a chiu
     * offer.
     */
    @Override
    public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
        if (data != null) {
            this.turnCount = turnCount;

            if (st == -128) {
                int indexCai = 0;

                // The payload holds a user id. Its list index is passed to handleBocCai, where it
                // also indexes the touched card in cardRs.
                int playerCaiId = Utils.byteToInt(data);
                for (int i = 0; i < playerList.size(); i++) {
                    if (playerList.get(i).userid == playerCaiId) {
                        indexCai = i;
                        break;
                    }
                }
                if (!isBocFinish) {
                    handleBocCai(indexCai);
                }

            } else if (st == -127) {
                gameState = GAME_STATE_CARD_BEING_ON_CHI_DOOR;
                UdataGame = data;
                makeDelayCallback(2.0f, EncryptManager.getInstance().decode("GVFZVFRUZzZRWlU="));
            } else {
                int hst = st & 0xf;
                if (hst == 1) {
                    handlePlayCard(playerId, st, data);
                } else if (hst == 2) {
                    handleTakingCardFromFrontDoor(playerId, st, data);
                } else if (hst == 3) {
                    // The counter drops before the draw is applied and is held at 1 or above.
                    if (numberParkCard > 1) {
                        numberParkCard--;
                    }
                    handleTakingCardFromPark(playerId, st, data);
                    ResetParkCard();
                } else if (hst == 4) {
                    handelTakingCardFromChiDoor(playerId, st, data);
                } else if (hst == 5) {
                    handleTurnOverCard(playerId, st, data);
                } else if (hst == 6) {
                    handleChiu(playerId, st, data);
                } else if (hst == 7) {
                    handlePlayingCardReturnDoor(playerId, st, data);
                }

                // Bit 0x20 makes the client wait after the handler, whatever state the handler
                // set.
                if ((st & 0x20) == 32) {
                    changeWaitingState(true);
                }
                onShowTimeOnBoard(null);
                updateMenuContent();
            }
        }
    }

    /**
     * The local player can chiu when the offered card matches the first card of one of its chan
     * pairs and another exact copy lies in the rest of the hand, so three identical cards are
     * held. The candidate then takes the turn temporarily as index 0, and the old turn is saved
     * for handleChiu to restore.
     */
    private void checkMyChiu() {
        if (cardChiu != null) {
            Vector<BO1CCard> myCards = getMyCards();
            int count = myCards.size();
            for (int i = 0; i < chanCount; i++) {
                BO1CCard card1 = myCards.elementAt(i * 2);
                if (card1.rank == cardChiu.rank && card1.suit == cardChiu.suit) {
                    for (int k = chanCount * 2; k < count; k++) {
                        BO1CCard card2 = myCards.elementAt(k);
                        if (card2.rank == card1.rank && card2.suit == card1.suit) {
                            isIamChiu = true;
                            chiuState = 1; // given chiu card, not make decitions
                            changeWaitingState(false);
                            savedCurrentPlay = currentPlayerIndex;
                            currentPlayerIndex = 0;
                            updateMenuContent();
                            return;
                        }
                    }
                }
            }
        }
    }

    public Vector<BO1CCard> getMyCards() {
        BO1ChanPlayer2 mySeft = (BO1ChanPlayer2) getMyseft();
        return mySeft.getCCardList();
    }

    /**
     * Clears status bit 4 on every played card of every player before a new card arrives, so only
     * the newest card keeps it.
     */
    private void clearCAllTurnCards() {
        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.get(i);
            Vector<BO1CCard> turnCards = player.getPlayingCard();
            int ccount = turnCards.size();
            for (int j = 0; j < ccount; j++) {
                BO1CCard card = turnCards.elementAt(j);
                card.status &= ~4;
            }
        }
    }

    /**
     * From the front door the source is the previous active player; otherwise the source is the
     * eater itself. A local eater must then play, in state 2.
     */
    private void getCatchCard(int playerId, BO1CCard card, boolean inCuaTren) {
        int id = getGamePlayerIndexById(playerId);
        int pIdx;
        if (inCuaTren) {
            pIdx = getPrevousPlay(currentPlayerIndex);
        } else {
            pIdx = id;
        }

        BO1ChanPlayer2 getPlayer = (BO1ChanPlayer2) playerList.get(id);
        BO1ChanPlayer2 turnPlayer = (BO1ChanPlayer2) playerList.get(pIdx);
        getPlayer.takeCardFromDoor(card, turnPlayer);
        if (ContextB1.user.userid == playerId) {
            playingState = 2; // need to turn
            changeWaitingState(false);
        }
    }

    /**
     * Steps forward round the table, wrapping to 0, until it meets a player whose boardStatus is
     * 2. Example: with 4 players, qId 3 and player 0 active, it returns 0. If no one is active, it
     * goes full circle and returns qId.
     */
    private int getNextPlay(int qId) {
        final int count = playerList.size();

        for (int i = 0; i < count; i++) {
            qId++;
            if (qId == count) {
                qId = 0;
            }
            BO1BasePlayer player = playerList.elementAt(qId);
            if (player.boardStatus == 2) {
                break;
            }
        }
        return qId;
    }

    /**
     * Mirror of getNextPlay that steps backwards and wraps to the last index.
     */
    private int getPrevousPlay(int qId) {
        final int count = playerList.size();

        for (int i = 0; i < count; i++) {
            qId--;
            if (qId < 0) {
                qId = count - 1;
            }
            BO1BasePlayer player = playerList.elementAt(qId);
            if (player.boardStatus == 2) {
                break;
            }
        }
        return qId;
    }

    /**
     * Clears every view and list left from the previous round, including the deal counters and
     * pick flags, so a new pick can run.
     */
    public synchronized void cleanupBoardOnStartPlay() {
        for (int i = 0; i < playerList.size(); i++) {
            BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.get(i);
            player.cleanupPlayerViewEndgame(); // clear view
        }
        cardLayer.removeAllChildren(true);
        cardLayerNoc.removeAllChildren(true);
        sbgNoc.setVisible(false);
        this.hidenMessage();
        isMyselfDeal = false;
        isBocFinish = false;
        mCurrentDealIndex = 0;
        mCurrentMoveFinishIndex = 0;
        cardLs.clear();
        cardRs.clear();
        uCards.clear();
        nocCount = 0;
        nocCards.clear();
        this.resetListCuoc();
        xuongULayer.closeULayer();
        messageULayer.closeMessageULayer();
    }

    /**
     * Sets the front door state, clears the board and resets the park counter. A seated local
     * player who starts the round gets state 2. When uChanCount is positive, uCards is refilled
     * from bytes 6 to 25 of endGameData, and then the deal animation begins.
     */
    @Override
    public void onStartPlay() {
        super.onStartPlay();
        gameState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
        cleanupBoardOnStartPlay();
        numberParkCard = CHAN_ORDER_PARK - 16 - 21;
        ResetParkCard();

        if (viewedPlayerId == -1) {
            playingState = (currentPlayerIndex == 0) ? 2 : 0;
        }
        // parse remain cards
        if (uChanCount > 0) {
            for (int i = 6; i < 26; i++) {
                uCards.addElement(new BO1CCard(endGameData[i]));
            }
        }
        handleDealCard();
    }

    /**
     * Lays the noc cards out in rows of at most 8, each row 60 units below the one before.
     * Example: 19 cards give rowMax 3 and rows of 8, 8 and 3 at y 140, 80 and 20. nocCount is used
     * up as the rows are placed.
     */
    public void onFillNoc() {
        try {
            xemnocItem.setVisible(true);
            float cardW = BO1CCard.width * 0.45f;
            BO1ChanPlayer2 uPlayer = (BO1ChanPlayer2) this.getGamePlayerById(uPlayerId);
            if (nocCount > 0) {
                int rowMax = (nocCount / 8) + 1;
                for (int i = 0; i < rowMax; i++) {
                    if (nocCount <= 0) {
                        break;
                    }
                    int num;
                    if (nocCount >= 8) {
                        num = 8;
                    } else {
                        num = nocCount;
                    }
                    Vector<CGPoint> nocPos;
                    if (uPlayer.isMyself()) {
                        nocPos = BO1ChanPlayer2.getAlignPos(num,
                                CGPoint.ccp(
                                        ContextB1.hdScale * 130 + (ContextB1.getWidth() - ContextB1.hdScale * 130) / 2.0f,
                                        ContextB1.getHeight() / 2.0f), cardW, cardW);
                    } else {
                        nocPos = BO1ChanPlayer2.getAlignPos(num, CGPoint.ccp(ContextB1.getWidth() / 2.0f, ContextB1.getHeight() / 2.0f), cardW, cardW);
                    }
                    for (int j = 0; j < num; j++) {
                        BO1CCard card = nocCards.get(i * 8 + j);
                        card.setPosition(CGPoint.make(nocPos.get(j).x, 140 - i * 60));
                        card.renderView();
                        cardLayerNoc.addChild(card);
                        card.scaleTo(0.45f);
                    }
                    nocCount -= num;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each active player takes its cards from the park. The local player's avatar is shrunk to
     * 0.65 and moved to the self z order.
     */
    public void handleDealingCardAtBeginRound() {
        for (int i = 0; i < playerList.size(); i++) {
            BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.get(i);
            if (player.boardStatus == 2) {
                BO1GSound.playSound(8);
                if (player.isMyself()) {
                    player.getAvatarBg().setScale(0.65f);
                    this.reorderChild(player, ZORDER_PLAYER_SELF);
                }
                player.takeCardsFromPark();
            }
        }
    }

    @Override
    public void addHostPlayerToList() {
        BO1BasePlayer player = new BO1ChanPlayer2(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex,
                (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);

        playerList.addElement(player);

        player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
    }

    /**
     * Reads the board state. During play (boardStatus 1) each player's piles are rebuilt from its
     * data: a count, that many laid-down cards, a second count and that many played cards.
     * Example: data 2, a, b, 1, c gives laid-down a and b and played c. At game start a seated
     * player reads its real hand and gives placeholders to the others; a viewer or rejoin gives
     * placeholders to everyone.
     */
    @Override
    public void onParseData(boolean isStartGame) {
        super.parseDataS();

        if (boardData != null) {
            gameState = boardData[0];
            if (isStartGame) {
                // At start, the leading bytes give the pick player's id and the bytes from offset
                // 4 give the pick card's value. Byte 0 has already been stored as gameState above.
                bocCaiID = Utils.byteToInt(boardData, 0);
                cardBocValue = Utils.byteToInt(boardData, 4);
            }
        }

        // parse data for all other players
        if (boardStatus == 1) {
            playingState = GAME_STATE_WAIT_TURN;
            int count = playerList.size();

            for (int i = 0; i < count; i++) {
                BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.elementAt(i);
                if (player.data.length > 0) {
                    int pC = player.data[0];
                    int boff = 1;
                    for (int j = 0; j < pC; j++) {
                        player.addChanCaCard(new BO1CCard(player.data[j + boff]));
                    }
                    boff += pC;
                    pC = player.data[boff++];
                    for (int j = 0; j < pC; j++) {
                        player.addCardToPlayingCards(new BO1CCard(player.data[j + boff]));
                    }
                }
            }
        } else if (boardStatus == 0) {
            // clear all cards
            boAnCards.removeAllElements();
            daDanhCards.removeAllElements();
        }

        // current play user order id in board
        if (isStartGame) {
            if (viewedPlayerId == -1) {
                parseMyCard();
                resetCards();
                createVitualCardForRemainPlayer(currentPlayerIndex);
            } else {
                createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
            }
        } else if (boardStatus == 1) {
            createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
        }
    }

    @Override
    public void onCreateBoard() {
        super.onCreateBoard();
        gameState = GAME_STATE_WAIT_TURN;
        chatItem.setVisible(true);
        invisibleAllTaskbar();
    }

    /**
     * Fills the players' hands with hidden placeholder cards.
     */
    private void createVitualCardForAllPlayer(int fistPlayUserIndex, boolean isStartGame) {
        for (int i = 0; i < playerList.size(); i++) {
            BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.get(i);
            if (isStartGame) {
                // Each hand gets 19 placeholders of value 100, and the first player gets 20. At
                // start every player is filled; later only active players are.
                int maxCard = 19;
                if (i == fistPlayUserIndex) {
                    maxCard++;
                }
                int[] values = new int[maxCard];
                for (int j = 0; j < maxCard; j++) {
                    values[j] = 100;
                }
                player.saveMyCardValues(values);
            } else if (player.boardStatus == 2) {
                int maxCard = 19;
                if (i == fistPlayUserIndex) {
                    maxCard++;
                }
                int[] values = new int[maxCard];
                for (int j = 0; j < maxCard; j++) {
                    values[j] = 100;
                }
                player.saveMyCardValues(values);
            }
        }
    }

    private void parseMyCard() {
        // Only a seated player before play begins reads its own hand from its data. It stores the
        // values and then arranges them.
        if (viewedPlayerId == -1 && boardStatus == 0) {
            Vector<BO1CCard> myCards = BO1CCard.getCards(getMyseft().data, 10);
            resetCards();
            BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.elementAt(0);

            int[] cardValues = new int[myCards.size()];
            for (int i = 0; i < myCards.size(); i++) {
                cardValues[i] = myCards.get(i).getValue();
            }

            player.saveMyCardValues(cardValues);
        }
    }

    /**
     * Gives placeholders of value 100 to every player except index 0; the first player gets 20
     * instead of 19.
     */
    private void createVitualCardForRemainPlayer(int fistPlayUserIndex) {
        for (int i = 0; i < playerList.size(); i++) {
            if (i != 0) {
                BO1ChanPlayer2 player = (BO1ChanPlayer2) playerList.get(i);
                int maxCard = 19;
                if (i == fistPlayUserIndex) {
                    maxCard++;
                }

                int[] _values = new int[maxCard];
                for (int j = 0; j < maxCard; j++) {
                    _values[j] = 100;
                }
                player.saveMyCardValues(_values);
            }
        }
    }

    /**
     * Rebuilds the local hand from its stored values and sorts it, and arrangeCards returns the
     * chan, ca and ba đầu counts. The order after arrangement is saved back. catchCard and
     * checkMyChiu rely on that order to find pairs at 2i and 2i+1. Selection bits are cleared on
     * the way.
     */
    public void resetCards() {
        Vector<BO1CCard> myCards = new Vector<BO1CCard>();
        Vector<Integer> myCardValues;
        BO1ChanPlayer2 mySelf = (BO1ChanPlayer2) this.getMyseft();
        myCardValues = ((BO1ChanPlayer2) this.getMyseft()).getCardValues();
        for (int i = 0; i < myCardValues.size(); i++) {
            myCards.add(new BO1CCard(myCardValues.get(i).intValue()));
        }

        BO1ChanLogic.getInstance().sortCards(myCards);
        // counts: [0] chắn, [1] cạ, [2] ba đầu
        int[] typeCounts = BO1ChanLogic.getInstance().arrangeCards(myCards);
        // clear the selected flag
        int cardCount = myCards.size();
        for (int i = 0; i < cardCount; i++) {
            myCards.elementAt(i).status &= ~1;
        }

        // save the arranged card values
        int[] arrangedCardValues = new int[myCards.size()];
        for (int i = 0; i < myCards.size(); i++) {
            arrangedCardValues[i] = myCards.get(i).getValue();
        }
        mySelf.saveMyCardValues(arrangedCardValues);
        chanCount = typeCounts[0];
        caCount = typeCounts[1];
        badauCount = typeCounts[2];
    }

    /**
     * Applies the turn change when a player leaves during play. The leading bytes give the new
     * current player, with -1 meaning none. Byte 6 equal to 1 ends a pending chiu. Byte 4 equal to
     * 1 stops the new local current player from eating. A local player in state 0 moves to state
     * 1.
     */
    @Override
    public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
        int currentPlayId = Utils.byteToInt(data);
        super.onOpponentExitBoard(playerId, ownerId, data);
        if (boardStatus == 1) {
            if (currentPlayId == -1) {
                currentPlayerIndex = -1;
                changeWaitingState(true);
            } else {

                currentPlayerIndex = this.getGamePlayerIndexById(currentPlayId);
                onShowTimeOnBoard(null);
                savedCurrentPlay = currentPlayerIndex;
                if (chiuState > 0) {
                    if (data[6] == 1) { // chiu
                        chiuState = 0; // finish chiu state
                        cardChiu = null;
                        isIamChiu = false;
                        isChiuCuaTren = false;
                        changeWaitingState(false);
                    }
                }
                if (data[4] == 1 && currentPlayId == ContextB1.user.userid) {
                    cantCatch = true;
                }
                if (ContextB1.user.userid == currentPlayId && playingState == 0) {
                    playingState = 1;
                }
            }
        }
        if (currentPlayerIndex == 0) {
            updateMenuContent();
        }
    }

    /**
     * Refreshes the buttons. During play it also schedules a callback after 0.01 seconds and
     * redraws the players' cards.
     */
    @Override
    public void onBoardInfo() {
        super.onBoardInfo();
        invisibleAllTaskbar();
        if (BO1BaseBoard.viewedPlayerId != -1) {
            chatItem.setVisible(false);
        } else {
            chatItem.setVisible(true);
        }

        if (boardStatus == 1) {
            makeDelayCallback(0.01f, EncryptManager.getInstance().decode("Hl5kWFdGZhhdUn9Wc10QQlM="));

            for (BO1BasePlayer player : playerList) {

                if (!isIamWaitingForPlaying() || player.userid == ContextB1.user.userid) {
                    ((BO1ChanPlayer2) player).renderAllCardOnBoardInfo();
                }
                else if ((!isIamWaitingForPlaying() && viewedPlayerId != -1) || (player.userid == ContextB1.user.userid)) {
                }
                else {
                    ((BO1ChanPlayer2) player).renderAllCardOnBoardInfo();
                }
            }
        }
    }

    /**
     * Shows the turn timer for the current player; currentPlayerIndex must be a valid list index
     * here.
     */
    public void onShowTimeOnBoard(Object sender) {
        showTimeLineFor(playerList.get(currentPlayerIndex).userid);
    }

    @Override
    public synchronized void onExit() {
        cardLayer.removeAllChildren(true);
        cardLayerNoc.removeAllChildren(true);
        unschedule(EncryptManager.getInstance().decode("Hl5jWVtaagRfWVc="));
        cleanupAllPlayerView();
        invisibleMenu();
        invisibleAllTaskbar();
        super.onExit();
    }

    /**
     * Scans the hand from the last card back, so the first touched card wins, and touches over the
     * avatar are ignored. An already selected card is toggled back, keeping one selection. Holding
     * the gà sprite shows its table, and the noc button works only in CHI_DOOR. A picker touching
     * a cardRs card sends action 128 with the id of the player at the same list index.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
        Vector<BO1CCard> myCards = this.getMyCards();
        if (myCards != null && myCards.size() > 0) {
            BO1CCard card;
            boolean isChoosed = false;
            for (int i = myCards.size() - 1; i >= 0; i--) {
                card = myCards.get(i);
                if (card.isTouching == true
                        && !CGRect.containsPoint(this.getMyseft().getAvatarBg().getBoundingBox(), touchpoint) && isChoosed == false) {
                    card.moveOnTouch();
                    isChoosed = true;
                    BO1BasePlayer mySeft = getMyseft();
                    if (mySeft != null) {
                        BO1MessageBox mb = mySeft.messageBox;
                        if (mb != null) {
                            mb.clearMessages(1);
                        }
                    }
                } else if (card.mSelected == true) {
                    card.moveOnTouch();
                }
            }
        }
        if (CGRect.containsPoint(gaItem.getBoundingBox(), touchpoint)) {
            isDisplayGa = true;
            displayGa(true);
        }
        if (CGRect.containsPoint(xemnocItem.getBoundingBox(), touchpoint)) {
            if (gameState == GAME_STATE_CARD_BEING_ON_CHI_DOOR) {
                isDisplayNoc = true;
                displayNoc(true);
            }
        }
        if (isMyselfDeal && !isBocFinish) {
            for (int i = 0; i < cardRs.size(); i++) {
                BO1CCard cardB = cardRs.get(i);
                if (CGRect.containsPoint(cardB.getBoundingBox(), touchpoint)) {
                    int bocPlayerID = playerList.get(i).userid;
                    ContextB1.gameCmd.sendTurnPos(128, Utils.toByte(bocPlayerID), turnCount);
                    break;
                }
            }
        }
        return super.ccTouchesBegan(event);
    }

    /**
     * Hides the pop-ups opened on touch-down and consumes the event without passing it on.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (isDisplayGa) {
            displayGa(false);
        }
        if (isDisplayNoc) {
            displayNoc(false);
        }
        return true;
    }

    /**
     * Writes the mask as an int and then the text as UTF into the shared WMessage, which is reset
     * first. An empty text becomes the default word.
     */
    public byte[] getXuongData(int uBits, String textXuong) {
        if (textXuong.length() == 0) {
            textXuong = "Xuông";
        }
        WMessage wMessage = WMessage.getInstance();
        wMessage.reset();
        wMessage.writeInt(uBits);
        wMessage.writeUTF(textXuong);

        return wMessage.getBytesTest();
    }

    @Override
    public void onClickReady(Object sender) {
        super.onClickReady(sender);
        this.cleanupBoardOnStartPlay();
    }

    /**
     * Anchors the button 32 units from the right edge and 65 below the top. Its label is
     * right-aligned just under it and the hint sprite sits 105 units to its left.
     */
    @Override
    public void setTimeTreasurePosition() {
        ContextB1.getInstance();
        timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth() - 32, ContextB1.getHeight() - 65));
        lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
        lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width
                * ContextB1.hdPosition, timeTreasureBt.getPosition().y - 11));
        timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x - 105, timeTreasureBt.getPosition().y));
    }

    @Override
    public int getBoardGameId() {
        return 22;
    }

    public synchronized void onDealCardTimeout(float a) {
    }

    /**
     * Opens or closes the gà table with the same text on both paths. Closing also clears the flag
     * set on touch-down.
     */
    public void displayGa(boolean isDisplay) {
        if (isDisplay) {
            messageGaLayer.openMessageULayer();
            messageGaLayer
                    .setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
        } else {
            messageGaLayer.closeMessageULayer();
            messageGaLayer
                    .setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
            isDisplayGa = false;
        }
    }

    /**
     * Shows the noc layer in place of the table cards; hiding restores the table and clears the
     * flag.
     */
    public void displayNoc(boolean display) {
        if (!display) {
            cardLayer.setVisible(true);
            cardLayerNoc.setVisible(false);
            isDisplayNoc = false;
        } else {
            cardLayerNoc.setVisible(true);
            cardLayer.setVisible(false);
        }
    }

    /**
     * One deal step moves the next left and right placeholders to their slots at a 30 degree tilt,
     * each with a completion callback. After the fifth step it unschedules its own timer, which
     * uses the same name string that dealCardForBoard schedules.
     */
    public synchronized void onDealCardTick(float a) {
        try {
            BO1GSound.playSound(6);
            if (mCurrentDealIndex < 5) {
                cardLs.get(mCurrentDealIndex).moveToPos(cardPosLeft.get(mCurrentDealIndex), this, EncryptManager.getInstance().decode("Hl56X05UcRlRWXZRX1sCWA=="), null);
                cardLs.get(mCurrentDealIndex).setRotation(30);

                cardRs.get(mCurrentDealIndex).moveToPos(cardPosRight.get(mCurrentDealIndex), this, EncryptManager.getInstance().decode("Hl56X05UcRlRWXZRX1sCWA=="), null);
                cardRs.get(mCurrentDealIndex).setRotation(30);
                mCurrentDealIndex++;

                if (mCurrentDealIndex == 5) {
                    unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Spreads five steps over totalTime, so 2 seconds gives a tick every 0.2 seconds. Unscheduling
     * first avoids a second timer if a deal restarts.
     */
    public synchronized void dealCardForBoard(float totalTime) {
        try {
            unschedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="));
            float tick = totalTime / 10;
            schedule(EncryptManager.getInstance().decode("Hl5zVVldcRBCU2RRUlk="), tick);
        } catch (Exception e) {

        }
    }

    /**
     * Builds five left and five right placeholders at the centre at scale 0.35, then starts the
     * tick timer. The slot positions are filled once and reused after that.
     */
    public synchronized void handleDealCard() {
        if (cardPosLeft.size() < 5) {
            cardPosLeft.clear();
            cardPosLeft.add(CGPoint.make(180, 160));
            cardPosLeft.add(CGPoint.make(140, 200));
            cardPosLeft.add(CGPoint.make(100, 160));
            cardPosLeft.add(CGPoint.make(120, 110));
            cardPosLeft.add(CGPoint.make(160, 110));
        }
        cardLs.clear();
        for (int i = 0; i < cardPosLeft.size(); i++) {
            BO1CCard card = new BO1CCard(100);
            card.setPosition(CGPoint.make(getWidth() / 2.0f, getHeight() / 2.0f));
            card.scaleTo(0.35f);
            card.renderView();
            cardLayer.addChild(card);
            cardLs.add(card);
        }

        if (cardPosRight.size() < 5) {
            cardPosRight.clear();
            cardPosRight.add(CGPoint.make(300, 160));
            cardPosRight.add(CGPoint.make(340, 200));
            cardPosRight.add(CGPoint.make(380, 160));
            cardPosRight.add(CGPoint.make(320, 110));
            cardPosRight.add(CGPoint.make(360, 110));
        }
        cardRs.clear();
        for (int i = 0; i < cardPosRight.size(); i++) {
            BO1CCard card = new BO1CCard(100);
            card.setPosition(CGPoint.make(getWidth() / 2.0f, getHeight() / 2.0f));
            card.scaleTo(0.35f);
            card.renderView();
            cardLayer.addChild(card);
            cardRs.add(card);
        }
        dealCardForBoard(2.0f);
    }

    /**
     * Counts finished moves; the tenth call, matching five left and five right moves, ends the
     * deal.
     */
    public synchronized void onMoveChanFinish(Object sender, Object data) {
        try {
            mCurrentMoveFinishIndex++;
            if (mCurrentMoveFinishIndex == 10) {
                handleFinishDealEvent();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends each seat's left card to its player's deal point and removes it. The right card moves
     * but stays, so it can be touched for the pick. Seats past the player list send both cards to
     * 240, 400. The dealer is then told to pick and the others to wait. cardLs.get(i) requires no
     * more players than the five placeholders.
     */
    public synchronized void handleFinishDealEvent() {
        mCurrentMoveFinishIndex = 0;
        mCurrentDealIndex = 0;
        for (int i = 0; i < playerList.size(); i++) {
            BO1BasePlayer player = playerList.get(i);
            if (player != null && player.boardStatus == 2) {
                CGPoint point = ((BO1ChanPlayer2) player).getDealPos();
                cardLs.get(i).moveToPosAndRemove(point, 0f, 0.1f);
                cardRs.get(i).moveToPos(point);
            } else {
                cardLs.get(i).moveToPosAndRemove(CGPoint.make(240, 400), 0f, 0.1f);
                cardRs.get(i).moveToPos(CGPoint.make(240, 400));
            }
        }
        for (int j = playerList.size(); j < cardLs.size(); j++) {
            cardLs.get(j).moveToPosAndRemove(CGPoint.make(240, 400), 0f, 0.1f);
            cardRs.get(j).moveToPos(CGPoint.make(240, 400));
        }

        cardLs.clear();
        BO1ChanPlayer2 playerDeal = (BO1ChanPlayer2) getGamePlayerById(bocCaiID);
        if (playerDeal.isMyself()) {
            String textMessage = "Bạn hãy Chọn 1 nọc để bốc cái!";
            isMyselfDeal = true;
            displayMessage(textMessage);
        } else {
            String textMessage = "Hãy đợi " + playerDeal.username.toString() + " bốc cái";
            isMyselfDeal = false;
            displayMessage(textMessage);
        }
        setIsTouchEnabled(true);
    }

    /**
     * Turns the picked card face up and works out who receives it. Active players are sorted by
     * position. The card's value / 3 plus 2, wrapped to 1 above 9, counts round from the picker.
     * Example: value 10 gives 3 + 2 = 5; with 4 players 5 % 4 - 1 = 0, and a picker at sorted
     * index 2 gives receiver 2. A result of -1, as from 8 % 4 - 1, becomes the last player.
     */
    private void handleBocCai(int index) {
        isBocFinish = true;
        hidenMessage();
        BO1CCard card = new BO1CCard(cardBocValue);
        card.setPosition(cardRs.get(index).getPosition());
        card.scaleTo(0.35f);
        card.renderView();
        cardLayer.addChild(card);

        int numberPlayer = playerList.size();
        int indexBoc = 0;
        Vector<BO1BasePlayer> _listPlayerDeal = new Vector<BO1BasePlayer>();
        for (int i = 0; i < numberPlayer; i++) {
            BO1BasePlayer player = playerList.get(i);
            if (player != null && player.boardStatus == 2) {
                _listPlayerDeal.add(player);
            }
        }

        // sort list player deal
        for (int i = 0; i < _listPlayerDeal.size() - 1; i++) {
            for (int j = i + 1; j < _listPlayerDeal.size(); j++) {
                if (_listPlayerDeal.get(i).position > _listPlayerDeal.get(j).position) {
                    BO1BasePlayer tem = _listPlayerDeal.get(i);
                    _listPlayerDeal.set(i, _listPlayerDeal.get(j));
                    _listPlayerDeal.set(j, tem);
                }
            }
        }
        numberPlayer = _listPlayerDeal.size();
        int indexCardBoc = cardBocValue / 3;
        indexCardBoc += 2;
        if (indexCardBoc > 9) {
            indexCardBoc = 1;
        }
        for (int i = 0; i < numberPlayer; i++) {
            if (_listPlayerDeal.get(i).userid == bocCaiID) {
                indexBoc = i;
                break;
            }
        }

        int indexCai = ((indexCardBoc % numberPlayer) - 1);
        if (indexCai < 0) {
            indexCai = numberPlayer - 1;
        }
        indexCai = ((indexCai + indexBoc) % numberPlayer);

        card.moveToPosAndRemove(_listPlayerDeal.get(indexCai).getAvatarPos(), 1.0f, 1.0f, this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));

        // Each remaining right card flies to an avatar, rotated so the touched card lines up with
        // the receiver. Example: with 4 players, receiver 2 and touched card 1, player 2 gets card
        // (0 + 1) % 4 = 1 and player 3 gets card 2.
        for (int i = 0; i < numberPlayer; i++) {
            int tem = (-indexCai + i + numberPlayer) % numberPlayer;
            cardRs.get((tem + index) % numberPlayer).moveToPosAndRemove(_listPlayerDeal.get(i).getAvatarPos(), 1.0f, 1.0f);
        }
        gameState = GAME_STATE_CARD_BEEN_GOTTEN;
    }

    /**
     * Shows the park counter, clears the deal sprites, deals the real hands and schedules a
     * refresh after 2 seconds.
     */
    public synchronized void onDealFinish(Object sender) {
        sbgNoc.setVisible(true);

        cardLayer.removeAllChildren(true);
        handleDealingCardAtBeginRound();
        makeDelayCallback(2, EncryptManager.getInstance().decode("FVVbUUFkQhVRQ1V7XlwFVVlE"));
    }

    public void delayUpdateContent(Object sender) {
        onShowTimeOnBoard(null);
        updateMenuContent();
    }

    /**
     * Builds the declaration list, whose item clicks go to a selector decoded by EncryptManager.
     * It also builds the hidden clock that openTickU reveals.
     */
    public void addULayer() {
        xuongULayer = new BO1ULayer();
        xuongULayer.onActivate();
        xuongULayer.lvUlayer.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5ifFlIVwN5Q1VVcl4YU1w="));
        addChild(xuongULayer, 100);

        sbgClock = CCSprite.sprite(EncryptManager.getInstance().decode("E1d0XFdSWV9AWVc="));
        sbgClock.setAnchorPoint(0.5f, 0.5f);
        sbgClock.setPosition(40, 30);

        labelClock = CCLabelAtlas.label(EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="),
                EncryptManager.getInstance().decode("ElNfVUtCbR9FWlJdQxwBXlA="), 9, 15, '/');
        labelClock.setAnchorPoint(0.5f, 0.5f);
        labelClock.setPosition(20, 20);
        labelClock.setString("60");
        sbgClock.addChild(labelClock);

        addChild(sbgClock, 100);
        sbgClock.setVisible(false);
    }

    /**
     * Shows the remaining seconds as two digits, 9 as 09 and 60 as 60, then counts down. Once the
     * count drops below 0 it stops its own schedule.
     */
    public synchronized void onTickXuong(float remainTime) {
        if (timeOut < 0) {
            unschedule(EncryptManager.getInstance().decode("Hl5jWVtaagRfWVc="));
            return;
        }
        if (timeOut < 10) {
            labelClock.setString(String.format("0%d", timeOut));
        } else {
            labelClock.setString(String.format("%d", timeOut));
        }
        timeOut--;
    }

    public void addMessageULayer() {
        messageULayer = new BO1ULayerMessage(ContextB1.hdScale * 182, ContextB1.hdScale * 100);
        messageULayer.onActivate();
        addChild(messageULayer, 95);

        messageGaLayer = new BO1ULayerMessage(ContextB1.hdScale * 182, ContextB1.hdScale * 160);
        messageGaLayer.onActivate();
        addChild(messageGaLayer, 100);
        messageGaLayer
                .setText("Bạch thủ chi: 1 gà\n Ù bòn bạch thủ: 1 gà\n Bạch định: 1 gà\n Tám đỏ: 1 gà\n Thập thành: 1 gà\n Kính tứ chi: 1 gà\n Hoa rơi cửa phật: 1 gà\n Chì bạch thủ: 1 gà");
    }

    /**
     * Shows the clock and restarts the countdown from 60, ticking once per second.
     */
    public void openTickU() {
        sbgClock.setVisible(true);
        timeOut = 60;
        schedule(EncryptManager.getInstance().decode("Hl5jWVtaagRfWVc="), 1.0f);
    }

    /**
     * Handles the delayed -127 payload. Leading bytes hold the winner id, byte 4 the points and
     * byte 5 the chan count. Bytes 6 to 25 hold 20 hand cards when that count is positive, byte 26
     * the noc count, and the noc cards follow. The winner gets the declaration list while others
     * see a waiting message. The cards then appear in three steps while the turn timer is stopped.
     */
    public void handleUGame(Object sender) {
        this.cleanupBoardOnStartPlay();
        playingState = GAME_STATE_ONE_PLAYER_U;
        BO1BasePlayer mySelf = this.getMyseft();
        if (mySelf != null) {
            mySelf.getAvatarBg().setScale(1.0f);
            this.reorderChild(mySelf, ZORDER_PLAYER);
        }

        openTickU();
        updateMenuContent();

        uPlayerId = Utils.byteToInt(UdataGame);// 0,1,2,3 byte
        BO1BasePlayer player = getPlayerById(uPlayerId);
        // open lable
        if (player.isMyself()) {
            messageULayer.setText("Bạn đã ù. Hãy xướng cược!");
            messageULayer.openMessageULayer();
            xuongULayer.openULayer();
        } else {
            messageULayer.setText(player.username + " đã ù\nHãy đợi " + player.username + " xướng cược");
            messageULayer.openMessageULayer();
        }

        uPoint = UdataGame[4];
        uChanCount = UdataGame[5];

        // parse remain cards
        if (uChanCount > 0) {
            for (int i = 6; i < 26; i++) {
                uCards.addElement(new BO1CCard(UdataGame[i]));
            }
        }
        nocCount = UdataGame[26];
        // parse noc
        if (nocCount > 0) {
            for (int i = 27; i < UdataGame.length; i++) {
                nocCards.addElement(new BO1CCard(UdataGame[i]));
            }
        }
        // fill noc
        this.onFillNoc();
        // move cards
        CCDelayTime delay = CCDelayTime.action(0.5f);
        CCCallFuncN moveChanCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UcRlRWQ=="));
        CCCallFuncN moveCaCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UcRA="));
        CCCallFuncN moveRemainCardCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UYBRdVllWclMDVA=="));
        // Each call is preceded by a 0.5 second delay, so the rows appear at about 0.5, 1.0 and
        // 1.5 seconds.
        CCSequence seq = CCSequence.actions(delay, moveChanCb, delay, moveCaCb, delay, moveRemainCardCb);

        this.runAction(seq);
        changeWaitingState(true);
        isShowTimeLine = false;
        stopTime = true;
        showTime = false;
        Timer.getInstance().stop();
    }

    /**
     * Zeros each picked item's count and removes it. The paired i++ and i-- keep i at 0, so the
     * head is removed until the list is empty.
     */
    private void resetListCuoc() {
        for (int i = 0; listCuoc.size() > 0; i++, i--) {
            listCuoc.get(i).type.value = 0;
            listCuoc.remove(i);
        }
    }

    /**
     * Item 0 clears the declaration. Other items count up by one per click to maxValue and add a
     * list entry each time; the next click resets the count and removes its entries through
     * Utils.clearItemULayer. Example with maxValue 2: clicks give 1, 2, then 0. The text is
     * recomposed after every click.
     */
    public void onULayerItemClick(Object _sender) {
        CListView sender = ((CListView) _sender);
        BO1CItemULayer item = (BO1CItemULayer) sender.selectedItem;
        BO1UType _type = item.type;

        if (item.index < 1) {
            this.resetListCuoc();
            textXuong = "Xuông";
        } else {
            if (_type.value < _type.maxValue) {
                _type.value++;
                listCuoc.add(item);
            } else {
                _type.value = 0;
                Utils.clearItemULayer(listCuoc, item);
            }
            textXuong = getTextXuong(listCuoc);
        }

        messageULayer.setText(textXuong);
    }

    /**
     * Composes the declaration text after sorting the list in place by index, which also reorders
     * the caller's list. Groups are joined by commas: the first two kinds, the named U kinds, then
     * named patterns and counted extras. One extra reads có plus its name; more put the count
     * before the name. Example: Thông, Thiên Ù and two Tôm give Thông, Thiên Ù, 2Tôm. An empty
     * list gives the default word; only U_XUONG gives an empty string.
     */
    public String getTextXuong(Vector<BO1CItemULayer> _list) {
        String output = "";
        String FS = "", MS = "", ES = "";
        int numTom = 0;
        int numLeo = 0;
        int numChiu = 0;
        int numThienKhai = 0;
        int numBon = 0;

        if (_list.size() > 0) {
            for (int i = 0; i < _list.size() - 1; i++) {
                for (int j = i + 1; j < _list.size(); j++) {
                    if (_list.get(i).index > _list.get(j).index) {
                        BO1CItemULayer tem = _list.get(i);
                        _list.set(i, _list.get(j));
                        _list.set(j, tem);
                    }
                }

            }

            for (int i = 0; i < _list.size(); i++) {
                switch (_list.get(i).index) {
                    case U_XUONG:
                        break;
                    case U_THONG:
                        FS += "Thông";
                        break;
                    case U_CHI:
                        if (FS.length() > 0) {
                            FS += ", Chì";
                        } else {
                            FS += "Chì";
                        }
                        break;
                    case U_THIEN_U:
                        if (MS.length() > 0) {
                            MS += ", Thiên Ù";
                        } else {
                            MS += "Thiên Ù";
                        }
                        break;
                    case U_DIA_U:
                        if (MS.length() > 0) {
                            MS += ", Địa Ù";
                        } else {
                            MS += "Địa Ù";
                        }
                        break;
                    case U_CHIU_U:
                        if (MS.length() > 0) {
                            MS += ", Chíu Ù";
                        } else {
                            MS += "Chíu Ù";
                        }
                        break;
                    case U_U_BON:
                        if (MS.length() > 0) {
                            MS += ", Ù Bòn";
                        } else {
                            MS += "Ù Bòn";
                        }
                        break;
                    case U_BACH_THU:
                        if (MS.length() > 0) {
                            MS += ", Bạch Thủ";
                        } else {
                            MS = "Bạch Thủ";
                        }
                        break;
                    case U_BACH_THU_CHI:
                        if (MS.length() > 0) {
                            MS += ", Bạch Thủ Chi";
                        } else {
                            MS += "Bạch Thủ Chi";
                        }
                        break;
                    case U_BACH_DINH:
                        if (ES.length() > 0) {
                            ES += ", Bạch Định";
                        } else {
                            ES += "Bạch Định";
                        }
                        break;
                    case U_TAM_DO:
                        if (ES.length() > 0) {
                            ES += ", Tám Đỏ";
                        } else {
                            ES += "Tám Đỏ";
                        }
                        break;
                    case U_THAP_THANH:
                        if (ES.length() > 0) {
                            ES += ", Thập Thành";
                        } else {
                            ES += "Thập Thành";
                        }
                        break;
                    case U_KINH_TU_CHI:
                        if (ES.length() > 0) {
                            ES += ", Kính Tứ Chi";
                        } else {
                            ES += "Kính Tứ Chi";
                        }
                        break;
                    case U_HOA_ROI_CUA_PHAT:
                        if (ES.length() > 0) {
                            ES += ", Hoa Rơi Cửa Phật";
                        } else {
                            ES += "Hoa Rơi Cửa Phật";
                        }
                        break;
                    case U_CA_LOI_SAN_DINH:
                        if (ES.length() > 0) {
                            ES += ", Cá Lội Sân Đình";
                        } else {
                            ES += "Cá Lội Sân Đình";
                        }
                        break;
                    case U_CO_LEO:
                        numLeo++;
                        break;
                    case U_CO_TOM:
                        numTom++;
                        break;
                    case U_THIEN_KHAI:
                        numThienKhai++;
                        break;
                    case U_CO_BON:
                        numBon++;
                        break;
                    case U_CO_CHIU:
                        numChiu++;
                        break;
                }
            }
            // A count above 1 goes through a format string decoded by EncryptManager when ES
            // already has text, and through %d plus the name when it does not.
            if (numLeo > 0) {
                if (numLeo > 1) {
                    if (ES.length() > 0) {
                        ES += String.format(EncryptManager.getInstance().decode("XRASVA==") + "Lèo", numLeo);
                    } else {
                        ES += String.format("%dLèo", numLeo);
                    }
                } else {
                    if (ES.length() > 0) {
                        ES += ", có Lèo";
                    } else {
                        ES += "có Lèo";
                    }
                }
            }
            if (numTom > 0) {
                if (numTom > 1) {
                    if (ES.length() > 0) {
                        ES += String.format(EncryptManager.getInstance().decode("XRASVA==") + "Tôm", numTom);
                    } else {
                        ES += String.format("%dTôm", numTom);
                    }
                } else {
                    if (ES.length() > 0) {
                        ES += ", có Tôm";
                    } else {
                        ES += "có Tôm";
                    }
                }
            }
            if (numChiu > 0) {
                if (numChiu > 1) {
                    if (ES.length() > 0) {
                        ES += String.format(EncryptManager.getInstance().decode("XRASVA==") + "Chíu", numChiu);
                    } else {
                        ES += String.format("%dChíu", numChiu);
                    }
                } else {
                    if (ES.length() > 0) {
                        ES += ", có Chíu";
                    } else {
                        ES += "có Chíu";
                    }
                }
            }
            if (numThienKhai > 0) {
                if (numThienKhai > 1) {
                    if (ES.length() > 0) {
                        ES += String.format(EncryptManager.getInstance().decode("XRASVA==") + "Thiên Khai", numThienKhai);
                    } else {
                        ES += String.format("%dThiên Khai", numThienKhai);
                    }
                } else {
                    if (ES.length() > 0) {
                        ES += ", có Thiên Khai";
                    } else {
                        ES += "có Thiên Khai";
                    }
                }
            }
            if (numBon > 0) {
                if (numBon > 1) {
                    if (ES.length() > 0) {
                        ES += String.format(EncryptManager.getInstance().decode("XRASVA==") + "Bòn", numBon);
                    } else {
                        ES += String.format("%dBòn", numBon);
                    }
                } else {
                    if (ES.length() > 0) {
                        ES += ", có Bòn";
                    } else {
                        ES += "có Bòn";
                    }
                }
            }

            output += FS;
            if (MS.length() > 0) {
                if (output.length() > 0) {
                    output += ", " + MS;
                } else {
                    output = MS;
                }
            }

            if (ES.length() > 0) {
                if (output.length() > 0) {
                    output += ", " + ES;
                } else {
                    output = ES;
                }
            }
        } else {
            output = "Xuông";
        }

        return output;
    }
}
