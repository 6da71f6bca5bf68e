/*
 * Runs the client side of a Tala card table: it deals the opening hands through BO1CardDealer,
 * shows the action buttons that match playingState, checks the local player's picks with
 * BO1TalaLogic and sends them to the server through ContextB1.gameCmd. Server replies enter at
 * onOpponentTurnPos, which splits on the status byte into handlers for the local player
 * (playerList index 0) and handlers for opponents; these update cards and hand the turn on with
 * getNextPlay. Send paths call changeWaitingState(true) first, and the click handlers refuse input
 * while isWaiting is set. Card mStatus bits carry selection (1), the caught card (4) and
 * catch-group marks (8, 0x10) that limit which cards may be played. One shared screen is kept
 * through getInstance and clearInstance.
 */
package tala;

import android.view.MotionEvent;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.CButton;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.SpriteUtil;

/**
 * A Tala board on top of BO1BaseBoard; other code reaches it through getInstance and feeds it
 * server events through the base board's override points.
 */
public class BO1TalaScreen extends BO1BaseBoard {

    /**
     * Status bits sent with sendTurnPos and tested as masks in onOpponentTurnPos. They overlap, so
     * the order of the tests there matters: 0x60 & 0x50 is 0x40, not 0x50, so a send status never
     * reads as a lay-down status.
     */
    private static final byte TURN_STATUS_PLAY_CARD = 0x01;
    private static final byte TURN_STATUS_GET_DEALER_CARD = 0x02;
    private static final byte TURN_STATUS_TURN_FOM_MYSELF = 0x50;
    private static final byte TURN_STATUS_SEND_CARD_MYSELF = 0x60;
    /**
     * For opponents the status is read as (st >> 4) & 7, so 0x05 and 0x06 are the high nibbles of
     * TURN_STATUS_TURN_FOM_MYSELF (0x50) and TURN_STATUS_SEND_CARD_MYSELF (0x60).
     */
    private static final byte TURN_STATUS_OPP_TURN_FOM = 0x05;
    private static final byte TURN_STATUS_OPP_SEND_CARD = 0x06;
    private static final byte TURN_STATUS_FORCE_GET_DEALER_CARD = 0x08;
    /**
     * End reasons passed to sendEndGame and compared with endReason in onEndGame; the literal 3
     * used in other sendEndGame calls equals END_GAME_STATUS_U.
     */
    private static final byte END_GAME_STATUS_U = 0x03;
    private static final byte END_GAME_STATUS_U_KHAN = 0x05;

    /**
     * Values of playingState; updateMenuContent picks the visible buttons from them, and forceTurn
     * picks the timeout action from them.
     */
    public static final int GAME_STATE_WAIT_TURN = 0;
    public static final int GAME_STATE_MY_TURN = 1;
    public static final int GAME_STATE_GET_CARD = 2;
    public static final int GAME_STATE_TURN_FOM = 3;
    public static final int GAME_STATE_SEND_CARD = 4;
    public static final int WAIT_DATA = 5;
    /**
     * Copy of currentPlayerIndex taken when dealing starts; onDealFinish(null) steps it back by
     * one with wrap-around before the extra card is dealt to that seat.
     */
    private int firstPlayerIndex;
    private CCMenuItemLabel arrangeItem;
    private CCMenuItemLabel playItem;
    private CCMenuItemLabel turnFomItem;
    private CCMenuItemLabel getCardParkItem;
    private CCMenuItemLabel getOppCardItem;
    protected int playingState;
    public boolean ctnSort;
    /**
     * Set by forceTurn on timeout. While true, isCanExecute and onClickPlay refuse input, and
     * handlers take automatic paths (play any free card, skip sending, forceTurnFoms).
     */
    private boolean isForceTurn;
    /**
     * Number of catches this round; it also sets the mark bit, 4 << fomFromOppCount, given to each
     * caught group, and a non-zero value makes onClickTurnFom refuse an empty lay-down.
     */
    public int fomFromOppCount;
    /**
     * When true, onClickGetCard does nothing; onOpponentExitBoard sets it when the card to catch
     * came from a player who has left.
     */
    private boolean cantCatch;
    private CButton chatItem;
    public CCLayer cardLayer;
    protected BO1CardDealer cardDealer;
    public static CGPoint betPosition = CGPoint.make(100, 100);
    private static BO1TalaScreen mInstance;
    /**
     * Feeds the catch status in onClickGetCard (count + 1, or 4 for a last-round catch);
     * onOpponentExitBoard clears it when the leaver's next active player is the local seat.
     */
    protected int cardNeighborCatchCount;
    /**
     * Reaching 2 regroups the catch marks and reaching 3 ends the game in
     * handleGetCardFromNeigbor.
     */
    private int cardCatchCount;
    private CCMenuItemLabel sendCardFomItem;
    private boolean isClick;
    private CGPoint mStartTouchPoint;
    private boolean isPlayChecked;
    private boolean touchInCardArea;
    private boolean isFirtTouch;
    private boolean isDealToFirstPlayerd;
    private boolean playByTouch;
    private BO1TalaLogic talaLogic = BO1TalaLogic.getInstance();
    /**
     * Shared scratch list reassigned by the click handlers and touch handlers; it always holds
     * cards whose mStatus bit 1 is set at the time it was filled.
     */
    private Vector<BO1Card> choosenCards = new Vector<BO1Card>();
    private CGPoint dealerPos;

    /**
     * Order matters: invisibleAllTaskbar dereferences the six menu items, so renderPlayMenu must
     * run before it. dealerPos is raised by half a scaled card: 0.3 * 47 = 14.1, so y = 160 + 7.05
     * = 167.05.
     */
    public BO1TalaScreen() {
        super();
        boardGame = 6;
        isPlayChecked = false;

        float suitScale = 0.3f;
        float cardHeight = Math.abs(suitScale) * 47f;
        dealerPos = CGPoint.make(240f, 160f + cardHeight / 2);

        setIsTouchEnabled(true);
        renderCardDealer();
        renderPlayMenu();
        renderCardLayers();
        invisibleAllTaskbar();
    }

    /**
     * Card sprites placed on cardLayer are dropped in one call by removeAllChildren on reset,
     * end-of-game cleanup and exit.
     */
    private void renderCardLayers() {
        cardLayer = CCLayer.node();
        addChild(cardLayer, ZORDER_PLAYED_CARD_LAYER);
    }

    /**
     * The dealer stays hidden until a round is dealt or board info shows a round in progress.
     */
    private void renderCardDealer() {
        cardDealer = new BO1CardDealer();
        addChild(cardDealer, ZORDER_CARDDEALER);
        cardDealer.setVisible(false);
    }

    /**
     * Starts the opening deal animation. The dealer holds 13 cards per playing player but deals 9
     * each; with 4 players that is 52 held and 36 dealt. The duration argument grows by 0.5 per
     * player. When the deal ends, the dealer calls back through a selector string decoded at
     * runtime.
     */
    public void handleDealCardAtBeginRound() {

        isDealToFirstPlayerd = false;
        this.firstPlayerIndex = currentPlayerIndex;

        cardDealer.setVisible(true);
        cardDealer.setMustDeal(true);
        Vector<BO1BasePlayer> playingPlayers = getPlayingPlayers();
        int maxCard = 13 * playingPlayers.size();
        int maxDealCard = 9 * playingPlayers.size();
        cardDealer.init(playingPlayers, maxCard, dealerPos);

        cardDealer.setScaleAllCard(0.7f);

        cardDealer.setOnDealFinishListener(this, EncryptManager.getInstance().decode("Hl5zVVlddBheXkNQ"));

        cardDealer.deal(playingPlayers, 0, maxDealCard, 0.5f * playingPlayers.size(),
                CardUtil.getBeginDealPosForTalaPlayer(playingPlayers), true);

    }

    /**
     * Runs only while a round is in play (boardStatus 1). A null sender comes from
     * forceDealAllCard: firstPlayerIndex wraps from -1 to the last list index (0 becomes size - 1)
     * and the extra card is requested at once. Otherwise a second decoded selector is scheduled
     * after 0.3 s. Exceptions are swallowed, so a failure here leaves the board as it was without
     * an error.
     */
    public void onDealFinish(Object sender) {
        try{
            if (boardStatus == 1) {
                if (sender == null) {
                    firstPlayerIndex--;
                    if (firstPlayerIndex == -1) {
                        firstPlayerIndex = playerList.size() - 1;
                    }
                    onDealToFirstPlayingPlayer(null);
                } else {
                    makeDelayCallback(0.3f, EncryptManager.getInstance().decode("Hl5zVVldZh52XkJLRWIdUU5ZVlZiHVFOVUo="));
                }
            }
        }catch(Exception e){}
    }

    /**
     * Lays out maxCard cards for the player's hand at 35 spacing and returns the last slot;
     * callers pass hand size + 1 so the new card lands just after the current hand.
     */
    public CGPoint getDealMoreCardPos(BO1BasePlayer player, int maxCard) {
        Vector<CGPoint> playerPos = CardUtil.getInitTaLaCardPostion(player, maxCard, 35f);
        return playerPos.get(playerPos.size() - 1);
    }

    /**
     * Deals one extra card to the seat at firstPlayerIndex, aimed at slot 10, because that seat
     * opens with ten cards. The flag lets this happen once per round; forceDealAllCard sets the
     * flag before calling onDealFinish(null), so nothing is dealt here on that path.
     */
    public void onDealToFirstPlayingPlayer(Object sender) {
        try{
            if (!isDealToFirstPlayerd) {
                isDealToFirstPlayerd = true;
                BO1BasePlayer player = playerList.get(this.firstPlayerIndex);
                CGPoint toPos = getDealMoreCardPos(player, 10);
                cardDealer.dealOneCardFor(player, toPos);
                updateTimeLineCircle();
            }
        }catch(Exception e){}
    }

    /**
     * Callback entry points that forward to handleTurnFomTest and handleTurnFomTest2.
     */
    public void onRenderFirstFom(Object sender) {
        handleTurnFomTest();
    }

    public void onRenderSecondFom(Object sender) {
        handleTurnFomTest2();
    }

    /**
     * Builds six text buttons whose font and click selector are strings decoded at runtime.
     * Several share an x position (198 for lay-down and draw, 439 for catch and send);
     * updateMenuContent never shows two buttons of one pair in the same state, so they do not
     * overlap on screen.
     */
    public  void renderPlayMenu() {
        playItem = SpriteUtil.createMenuItemLable("\u0110\u00e1nh b\u00e0i",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="),
                201, 14);

        getOppCardItem = SpriteUtil.createMenuItemLable("\u0102n",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWTZVQ3NZQ1Y="),
                439, 14);

        arrangeItem = SpriteUtil.createMenuItemLable("X\u1ebfp b\u00e0i",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWTBCRVFWVlc="),
                350, 14);

        turnFomItem = SpriteUtil.createMenuItemLable("H\u1ea1 b\u00e0i",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWSVFRV5+Xl8="),
                198, 14);

        getCardParkItem = SpriteUtil.createMenuItemLable("Nh\u1eadn",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWTZVQ3NZQ1YhUVRb"),
                198, 14);

        sendCardFomItem = SpriteUtil.createMenuItemLable("G\u1eedi",
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14, this, EncryptManager.getInstance().decode("Hl50XFFSWSJVWVR7UEAV"),
                439, 14);

        chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
        chatItem.setTouchMargin(8, 1);
        chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
        chatItem.setPosition(CGPoint.ccp(20, 1));
        chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

        menu = CCMenu.menu(playItem, getOppCardItem, arrangeItem, turnFomItem, getCardParkItem, sendCardFomItem);

        menu.setPosition(CGPoint.ccp(0, 0));

        invisibleMenu();

        addChild(chatItem);
        chatItem.setVisible(false);

        addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);

    }

    /**
     * Hides all six buttons, then shows the ones for playingState: play and arrange on my turn,
     * catch and draw when a card is to be taken, lay-down or send after the fourth play. In the
     * lay-down and send states the player's cards are auto-selected first. A viewer sees none of
     * them, and chat is shown to anyone who is not viewing.
     */
    public void updateMenuContent() {
        invisibleAllTaskbar();

        if (isViewing()) {

        } else if (playingState == WAIT_DATA) {
            invisibleAllTaskbar();
        } else if (playingState == GAME_STATE_MY_TURN) {
            playItem.setVisible(true);
            arrangeItem.setVisible(true);
        } else if (playingState == GAME_STATE_WAIT_TURN) {
            arrangeItem.setVisible(true);
        } else if (playingState == GAME_STATE_TURN_FOM) {
            (getMyseft()).autoSelectCard();
            turnFomItem.setVisible(true);
            arrangeItem.setVisible(true);
        } else if (playingState == GAME_STATE_SEND_CARD) {
            (getMyseft()).autoSelectCard();
            arrangeItem.setVisible(false);
            sendCardFomItem.setVisible(true);
        } else if (playingState == GAME_STATE_GET_CARD) {
            getOppCardItem.setVisible(true);
            getCardParkItem.setVisible(true);
            arrangeItem.setVisible(true);
        }

        if (!isViewing()) {
            chatItem.setVisible(true);
        }

    }

    /**
     * Lays down the selected cards as complete groups. Three checks come first: every caught card
     * (bit 4) must be among the chosen cards, the chosen cards must all split into groups, and no
     * group may hold more than one caught card. An empty choice is allowed only when nothing was
     * caught, and it sends an empty payload.
     */
    public void onClickTurnFom(Object sender) {

        if (!isCanExecute()) {
            return;
        } else if (playingState != GAME_STATE_TURN_FOM) {
            return;
        }
        choosenCards = getChoosenCards();

        if (fomFromOppCount > 0 && choosenCards.size() == 0) {
            addBoardMessage(playerList.elementAt(0), "Vui l\u00f2ng ch\u1ecdn b\u00e0i \u0111\u1ec3 h\u1ea1");
            return;
        }

        // Passed to isAllFom and then read as the list of groups; when nothing is chosen, the &&
        // skips that call and foms stays empty.
        Vector<Vector<BO1Card>> foms = new Vector<Vector<BO1Card>>();
        choosenCards = talaLogic.sortCards(choosenCards);
        Vector<BO1Card> myCards = getMyCardList();
        boolean ok = true;

        for (int i = 0; i < myCards.size(); i++) {
            BO1Card card = myCards.elementAt(i);
            // a caught card that is not chosen must still be laid down
            if (choosenCards.indexOf(card) == -1 && (card.mStatus & 4) == 4) {
                ok = false;
                break;
            }
        }

        if (choosenCards.size() > 0 && (!ok || !talaLogic.isAllFom(foms, choosenCards))) {
            addBoardMessage(playerList.elementAt(0), "Ch\u1ecdn b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
            return;
        }

        ok = true;
        for (int i = 0; i < foms.size(); i++) {
            Vector<BO1Card> fom = foms.elementAt(i);
            int sF = 0;
            for (int j = 0; j < fom.size(); j++) {
                BO1Card card = fom.elementAt(j);
                if ((card.mStatus & 4) == 4) {
                    sF++;
                }
            }

            if (sF > 1) {
                ok = false;
                break;
            }
        }

        if (!ok) {
            addBoardMessage(playerList.elementAt(0), "Ch\u1ecdn b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
            return;
        }

        // The cards left in hand after this lay-down; they decide whether anything could still be
        // added to groups on the table.
        Vector<BO1Card> tempCards = talaLogic.clone(myCards);

        for (int i = 0; i < choosenCards.size(); i++) {
            BO1Card.removeCard(choosenCards.elementAt(i), tempCards);
        }

        int st = TURN_STATUS_TURN_FOM_MYSELF;
        boolean noSendCard = false;
        Vector<Vector<BO1Card>> myFoms = getMyseft().getFoms();
        // Bit 0x80 tells the server the send step can be skipped: either nothing is or will be
        // laid down, or none of the cards left in hand fits any group.
        if (myFoms.size() == 0 && choosenCards.size() == 0) {
            noSendCard = true;
        } else {
            if (talaLogic.sendCardsToFoms(tempCards, playerList).size() == 0) {
                noSendCard = true;
            }
        }

        if (noSendCard) {
            st = st | 0x80;
        }

        if (choosenCards.size() > 0) {

            // Payload is the group count, then for each group its length and card values, where a
            // value is rank * 4 + suit. Two groups of three make 1 + 2 + 6 = 9 bytes: 02 03 a b c
            // 03 d e f. The size formula counts each chosen card once, so it matches only when the
            // groups cover exactly the chosen cards.
            byte[] res = new byte[choosenCards.size() + 1 + foms.size()];
            res[0] = (byte) foms.size();
            int j = 1;
            for (int i = 0; i < foms.size(); i++) {
                Vector<BO1Card> fom = foms.elementAt(i);
                res[j] = (byte) (fom.size());
                j++;
                for (int k = 0; k < fom.size(); k++) {
                    BO1Card card = fom.elementAt(k);
                    res[j] = (byte) (card.mRank * 4 + card.mSuit);
                    j++;
                }
            }

            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(st, res, turnCount);
        } else {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(st, new byte[0], turnCount);
        }
    }

    /**
     * Groups of active players (boardStatus 2) in list order; a position in the result is turned
     * back into a player by getFomOwner, which counts the same way.
     */
    public Vector<Vector<Vector<BO1Card>>> getAllPlayerFoms() {
        Vector<Vector<Vector<BO1Card>>> vPlayerFoms = new Vector<Vector<Vector<BO1Card>>>();
        BO1TalaPlayer player;
        for (int i = 0; i < playerList.size(); i++) {
            player = (BO1TalaPlayer) playerList.get(i);
            if (player.boardStatus == 2) {
                vPlayerFoms.add(player.getFoms());
            }
        }
        return vPlayerFoms;
    }

    /**
     * Maps a position in getAllPlayerFoms back to its player by counting only active players. With
     * statuses [2, 1, 2, 2], fomIdx 1 gives list index 2. Returns null when the position is past
     * the last active player.
     */
    private BO1BasePlayer getFomOwner(int fomIdx) {
        int n = 0;
        for (int i = 0; i < playerList.size(); i++) {
            if (playerList.get(i).boardStatus == 2) {
                if (n == fomIdx) {
                    return playerList.get(i);
                }
                n++;
            }
        }
        return null;
    }

    /**
     * Draws from the deck; only when it is the local player's turn in the draw state, not waiting
     * and not viewing. The server's reply comes back as TURN_STATUS_FORCE_GET_DEALER_CARD and is
     * handled in handleGetMoreCardFromDealer.
     */
    public void onClickGetCardPack(Object sender) {
        if (boardStatus == 1 && viewedPlayerId == -1 && playingState == GAME_STATE_GET_CARD && !isWaiting
                && currentPlayerIndex == 0) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(TURN_STATUS_GET_DEALER_CARD, new byte[] {}, turnCount);
        }
    }

    /**
     * With nothing selected, the send step is skipped with an empty payload. Otherwise every
     * chosen card must fit a group on the table, or the player gets an error message. The targets
     * are then found on a cloned, simulated table from joinFomsLogic, so the real groups stay
     * unchanged until the server confirms.
     */
    public void onClickSendCard(Object sender) {
        Vector<BO1Card> choosenCards = getChoosenCards();

        for (int i = 0; i < choosenCards.size(); i++) {
        }

        if (choosenCards.size() == 0) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, new byte[] {}, turnCount);

        } else {
            Vector<BO1Card> cardsTF = talaLogic.sendCardsToFoms(choosenCards, playerList);
            if (cardsTF.size() < choosenCards.size()) {
                addBoardMessage(playerList.elementAt(0), "Ch\u1ecdn b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
            } else {
                BO1Card card;
                Vector<BO1Card> cards = talaLogic.clone(choosenCards);
                Vector<Vector<Vector<BO1Card>>> vPlayerFomsTemp = joinFomsLogic(cards, 0);

                // Each card takes six bytes: its value, the target player's user id as four
                // big-endian bytes, and another card of that fom. User id 0x01020304 is written as 01 02 03
                // 04. A card with no matching fom (cif[0] == -1) keeps zeros in bytes 1 to 5.
                byte[] res = new byte[choosenCards.size() * 6];

                for (int i = 0; i < choosenCards.size(); i++) {
                    card = choosenCards.elementAt(i);
                    res[i * 6] = (byte) card.getValue();
                    // cif[0] is a position among active players' groups, mapped to an owner with
                    // getFomOwner; cif[1] goes into the sixth byte of the record.
                    int[] cif = talaLogic.findCardInFomsLogic(card.getValue(), vPlayerFomsTemp);

                    if (cif[0] != -1) {
                        int playerId = getFomOwner(cif[0]).userid;
                        res[i * 6 + 1] = (byte) ((playerId >> 24) & 0xFF);
                        res[i * 6 + 2] = (byte) ((playerId >> 16) & 0xFF);
                        res[i * 6 + 3] = (byte) ((playerId >> 8) & 0xFF);
                        res[i * 6 + 4] = (byte) (playerId & 0xFF);
                        res[i * 6 + 5] = (byte) cif[1];
                    }
                }

                changeWaitingState(true);
                ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, res, turnCount);
            }
        }

    }

    public void onClickChat(Object sender) {
        showMessageInput(0, "N\u1ed9i dung:", 1, 40, true);
    }

    /**
     * Repeats the isCanExecute checks one by one. When play is refused, raised cards drop back
     * into the hand. In the my-turn state exactly one card must be chosen; turnCard then validates
     * and sends it. In other states an allowed click does nothing.
     */
    public void onClickPlay(Object sender) {

        boolean isCanPlay = true;
        if (viewedPlayerId != -1) {
            isCanPlay = false;
        }

        if (isWaiting) {
            isCanPlay = false;
        }

        if (boardStatus != 1) {
            isCanPlay = false;
        }

        if (currentPlayerIndex != 0) {
            isCanPlay = false;
        }

        if (playerList.elementAt(0).boardStatus != 2) {
            isCanPlay = false;
        }

        if (isForceTurn) {
            isCanPlay = false;
        }

        if (!isCanPlay) {
            getMyseft().resetCardListPos();
        } else {
            Vector<BO1Card> choosenCards = getChoosenCards();

            if (playingState == GAME_STATE_MY_TURN) {

                if (choosenCards.size() != 1) {
                    addBoardMessage(playerList.elementAt(0),
                            "Vui l\u00f2ng ch\u1ecdn c\u00e2y b\u00e0i \u0111\u1ec3 \u0111\u00e1nh");
                } else {
                    BO1Card card = choosenCards.elementAt(0);
                    turnCard(card);
                    return;
                }
                getMyseft().resetCardListPos();
            }
        }
    }

    /**
     * Catches the previous active player's last played card with two cards from hand. Needs at
     * least three cards in hand and exactly two chosen, and neither chosen card may itself be a
     * caught card. The three cards must form a group. If a chosen card carries a catch-group mark
     * (8 or 0x10), the rest of the hand must stay valid without it. Ignored while cantCatch is
     * set.
     */
    public void onClickGetCard(Object sender) {

        if (!isCanExecute()) {
            return;
        } else if (playingState != GAME_STATE_GET_CARD) {
            return;
        }

        Vector<BO1Card> myCards = getMyCardList();
        choosenCards = getChoosenCards();

        if (!this.cantCatch) {

            if (myCards.size() < 3 || choosenCards.size() != 2) {
                addBoardMessage(playerList.elementAt(0), "Nh\u1ea5c 2 qu\u00e2n b\u00e0i \u0111\u1ec3 \u0103n");
            } else {
                BO1Card card1 = choosenCards.elementAt(0);
                BO1Card card2 = choosenCards.elementAt(1);

                int pId = getPrevousPlay(currentPlayerIndex);
                BO1TalaPlayer neigbor = (BO1TalaPlayer) playerList.get(pId);
                Vector<BO1Card> playingCards = neigbor.getPlayingCard();

                BO1Card lCard = playingCards.elementAt(playingCards.size() - 1);

                boolean ok = true;

                if ((card1.mStatus & 4) == 0 && (card2.mStatus & 4) == 0) {
                    if (!talaLogic.isFom(card1, card2, lCard)) {
                        ok = false;
                    }
                } else {
                    ok = false;
                }

                if (ok) {

                    Vector<BO1Card> tempCards = talaLogic.clone(myCards);
                    tempCards.removeElement(card1);
                    tempCards.removeElement(card2);
                    if ((card1.mStatus & 8) == 0 && (card1.mStatus & 0x10) == 0
                            && (card2.mStatus & 8) == 0 && (card2.mStatus & 0x10) == 0) {

                    } else {
                        if (!talaLogic.isValidCards(tempCards)) {
                            ok = false;
                        }
                    }
                }

                if (ok) {
                    // The catch status goes in the high nibble: a first catch sends 1 << 4 = 0x10
                    // and a second 0x20. A catch made while isCardChot is true and fewer than two
                    // neighbour catches have happened sends 4 << 4 = 0x40.
                    // handleGetCardFromNeigbor reads the number back as vst.
                    int st = 1;
                    if (isCardChot() && this.cardNeighborCatchCount < 2) {
                        st = 4;
                    } else {
                        st = this.cardNeighborCatchCount + 1;
                    }

                    changeWaitingState(true);
                    int vst = st << 4;
                    ContextB1.gameCmd.sendTurnPos(vst,
                            new byte[]{(byte) (lCard.mRank * 4 + lCard.mSuit)},
                            turnCount);
                } else {
                    addBoardMessage(playerList.elementAt(0), "Kh\u00f4ng th\u1ec3 \u0103n");
                }
            }
        }
    }

    /**
     * Re-sorts the local hand on the player's request.
     */
    public void onClickArrange(Object sender) {
        if (boardStatus == 1 || this.viewedPlayerId == -1) {
            getMyseft().arrangeCards();
        }
    }

    /**
     * Lazily builds the single screen; clearInstance drops it, so the next call constructs a new
     * one with fresh menus and dealer.
     */
    public static BO1TalaScreen getInstance() {
        if (mInstance == null) {
            mInstance = new BO1TalaScreen();
        }
        return mInstance;
    }

    /**
     * ctnSort decides ties between the two arrangements tried in handleForceTurnFom; it is reset
     * to true here and on each reset or parse.
     */
    @Override
    public void onActivate() {
        super.onActivate();
        ctnSort = true;
    }

    @Override
    public synchronized void onResetBoard() {
        super.resetBoardS();
        ctnSort = true;
        playingState = GAME_STATE_WAIT_TURN;
        isForceTurn = false;
        fomFromOppCount = 0;
        cardCatchCount = 0;
        cardNeighborCatchCount = 0;
        cantCatch = false;
        isForceTurn = false;
        cardLayer.removeAllChildren(true);

    }

    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * Factory used by the base board, so every player in playerList is a BO1TalaPlayer; the many
     * casts in this class rely on it.
     */
    @Override
    public BO1TalaPlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId,
            byte position, boolean isHost) {
        return new BO1TalaPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
    }

    @Override
    public void onCreateBoard() {
        super.onCreateBoard();
        chatItem.setVisible(true);
    }

    @Override
    public void addHostPlayerToList() {

        BO1BasePlayer player = new BO1TalaPlayer(
                ContextB1.user.userid,
                ContextB1.user.username, ContextB1.user.sex,
                (byte) ContextB1.user.level, ContextB1.user.balance,
                ContextB1.user.avatarId, (byte) 1, true);
        playerList.addElement(player);
        player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
    }

    @Override
    public void onParseData(boolean isStartGame) {
        super.parseDataS();

        for (int i = 0; i < playerList.size(); i++) {
            BO1BasePlayer player = playerList.get(i);
            player.resetPlayerValue();
        }
        ctnSort = true;
        isForceTurn = false;
        fomFromOppCount = 0;
        cardCatchCount = 0;
        cardNeighborCatchCount = 0;
        cantCatch = false;
        isDealToFirstPlayerd = false;

        if (boardStatus == 1) {

            playingState = GAME_STATE_WAIT_TURN;
            updateMenuContent();
            int count = playerList.size();
            for (int i = 0; i < count; i++) {
                BO1TalaPlayer player = (BO1TalaPlayer) playerList.elementAt(i);

                if (player.data.length > 0) {
                    int pC = (int) player.data[0];
                    int boff = 1;
                    for (int j = 0; j < pC; j++) {
                        player.addPlayingCard(new BO1Card(player.data[j + boff]));
                    }

                    boff += pC;

                    pC = (int) player.data[boff];
                    boff++;

                    for (int j = 0; j < pC; j++) {
                        player.addCatchCard(new BO1Card(player.data[j + boff]));
                    }

                    boff += pC;
                    int fC = (int) player.data[boff];
                    boff++;

                    for (int j = 0; j < fC; j++) {
                        Vector<BO1Card> fom = new Vector<BO1Card>();
                        int n = (int) player.data[boff];
                        boff++;
                        for (int k = 0; k < n; k++) {
                            fom.addElement(new BO1Card(player.data[boff]));
                            boff++;
                        }
                        player.addFom(fom);
                    }
                }

            }

        }

        if (isStartGame) {
            if (viewedPlayerId == -1) {
                parseMyCard();
                createVitualCardForRemainPlayer(currentPlayerIndex);
            } else {
                createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
            }
        } else {
            if (boardStatus == 1) {
                createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
            }
        }
    }

    /**
     * Returns the local player's cards as reported by getInvisibleCardList.
     */
    private Vector<BO1Card> getMyInvisibleCard() {
        BO1TalaPlayer mySeft = getMyseft();

        Vector<BO1Card> myCards = mySeft.getInvisibleCardList();

        return myCards;
    }

    @Override
    public void onStartPlay() {

        super.onStartPlay();
        cleanupBoardOnStartPlay();
        handleDealCardAtBeginRound();
        if (viewedPlayerId == -1) {
            playingState = (currentPlayerIndex == 0 ? GAME_STATE_MY_TURN : GAME_STATE_WAIT_TURN);

            Vector<BO1Card> myCards = getMyInvisibleCard();

            int[] fCounts = talaLogic.arrangeCards(myCards, true, true);
            int fCount = 0;

            for (int i = 0; i < fCounts.length; i++) {
                if (fCounts[i] > 0) {
                    fCount++;
                } else {
                    break;
                }
            }
            int wST = -1;
            Vector<BO1Card> sortedCards = talaLogic.sortCards(myCards);
            if (fCount == 0) {
                if (talaLogic.findCardGroup(1, sortedCards) != null) {

                } else if (talaLogic.findCardGroup(4, sortedCards) != null) {

                } else {
                    wST = 0;
                }
            } else if (myCards.size() == 9 && talaLogic.isAllFom(new Vector<Vector<BO1Card>>(), sortedCards)) {
                wST = 1;
            }

            if (wST >= 0) {
                changeWaitingState(true);
                ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, wST == 0 ? END_GAME_STATUS_U_KHAN : END_GAME_STATUS_U,
                        new byte[]{});
            }
        }

        if (BO1BaseBoard.viewedPlayerId == -1) {
            if (getMyseft().boardStatus == 2) {
                arrangeItem.setVisible(true);
            }
        }

    }

    /**
     * Only at game start (boardStatus 0) for a seated player: player.data holds the dealt card
     * values, widened byte by byte to int, then saved and sorted.
     */
    private void parseMyCard() {
        if (this.viewedPlayerId == -1 && boardStatus == 0) {
            BO1TalaPlayer player = (BO1TalaPlayer) playerList.elementAt(0);

            int[] cardValues = new int[player.data.length];

            for (int i = 0; i < player.data.length; i++) {
                cardValues[i] = player.data[i];
            }

            player.saveMyCardValues(cardValues);
            player.arrangeCardValues();
        }
    }

    /**
     * Gives every other active player a hand of placeholder values (100): 9 cards, or 10 for the
     * seat that opens. That matches the extra card dealt to the first player.
     */
    private void createVitualCardForRemainPlayer(int fistPlayUserIndex) {
        for (int i = 0; i < playerList.size(); i++) {
            if (i != 0) {
                BO1TalaPlayer player = (BO1TalaPlayer) playerList.get(i);
                if (player.boardStatus == 2) {
                    int maxCard = 9;
                    if (i == fistPlayUserIndex) {
                        maxCard = 10;
                    }

                    int[] _values = new int[maxCard];
                    for (int j = 0; j < (maxCard); j++) {
                        _values[j] = 100;
                    }
                    player.saveMyCardValues(_values);
                }
            }
        }

    }

    /**
     * At game start every seat gets placeholders, whatever its boardStatus; when rejoining a
     * round, only active players (boardStatus 2) do. The first seat gets 10 and the rest get 9.
     */
    private void createVitualCardForAllPlayer(int fistPlayUserIndex, boolean isStartGame) {
        for (int i = 0; i < playerList.size(); i++) {
            BO1TalaPlayer player = (BO1TalaPlayer) playerList.get(i);

            if (!isStartGame) {
                if (player.boardStatus == 2) {
                    int maxCard = 9;
                    if (i == fistPlayUserIndex) {
                        maxCard = 10;
                    }

                    int[] values = new int[maxCard];
                    for (int j = 0; j < (maxCard); j++) {
                        values[j] = 100;
                    }
                    player.saveMyCardValues(values);
                }
            } else {
                int maxCard = 9;
                if (i == fistPlayUserIndex) {
                    maxCard = 10;
                }
                int[] values = new int[maxCard];
                for (int j = 0; j < (maxCard); j++) {
                    values[j] = 100;
                }
                player.saveMyCardValues(values);
            }
        }

    }

    /**
     * Runs 10 s after onEndGame by delayed callback. It acts only if no new round is in play
     * (boardStatus != 1), so a round started within those 10 s keeps its cards. Exceptions are
     * swallowed.
     */
    public void onCleanupBoardEndGame(Object sender) {
        try{
            if (boardStatus != 1) {

                BO1TalaPlayer player;
                for (int i = 0; i < playerList.size(); i++) {
                    player = (BO1TalaPlayer) playerList.elementAt(i);
                    player.cleanupPlayerViewEndgame();
                    player.resetPlayerValue();
                }
                cardLayer.removeAllChildren(true);
                cardDealer.clearUpCardDealer();
            }
        }catch(Exception e){}
    }

    /**
     * Clears end-of-game card views, played-card sprites and dealer cards before a new deal;
     * unlike onCleanupBoardEndGame it keeps player values.
     */
    public synchronized void cleanupBoardOnStartPlay() {

        BO1TalaPlayer player;
        for (int i = 0; i < playerList.size(); i++) {
            player = (BO1TalaPlayer) playerList.elementAt(i);
            player.cleanupPlayerViewEndgame();
        }
        cardLayer.removeAllChildren(true);
        cardDealer.clearUpCardDealer();
    }

    @Override
    public void onEndGame() {
        makeDelayCallback(10f, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
        if (endReason == END_GAME_STATUS_U || endReason == END_GAME_STATUS_U_KHAN) {
            BO1BasePlayer player = getWinner();
            if (player != null) {
                addBoardMessage(player, endReason == END_GAME_STATUS_U ? "\u00d9!" : "\u00d9 khan!");
            }
        }

        int score;

        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            BO1TalaPlayer player = (BO1TalaPlayer) playerList.elementAt(i);
            if (player.data != null && player.data.length > 0) {
                score = (int) player.data[0];
                if (score != -1) {
                    addBoardMessage(playerList.elementAt(i), "\u0110i\u1ec3m: " + score);
                }

                if (i == 0 && !isViewing()) {
                    player.cleanupPlayingCards();
                } else {
                    Vector<BO1Card> cards = BO1Card.getCards(player.data, 1, player.data.length - 1);

                    for (int j = 0; j < cards.size(); j++) {
                        player.addMoreCardValues(cards.get(j).getValue());
                    }

                    player.cleanupPlayingCards();
                    player.openRemainCard(cards);
                }
            }
        }

        invisibleAllTaskbar();
        cardDealer.setVisible(false);
        arrangeItem.setVisible(false);
        super.onEndGame();
    }

    @Override
    public void doWhenTimeOut() {
        forceTurn();
    }

    /**
     * True when the next active player already has four played cards; handleOppSendCard then does
     * not pass the turn.
     */
    private boolean isLastTurn() {
        int nextPlay = getNextPlay(currentPlayerIndex);

        BO1TalaPlayer nextPlayer = (BO1TalaPlayer) playerList.get(nextPlay);

        Vector<BO1Card> playingCards = nextPlayer.getPlayingCard();

        return (playingCards.size() == 4);
    }

    /**
     * Collects cards of the local hand whose selection bit (mStatus & 1) is set, in hand order.
     */
    private Vector<BO1Card> getChoosenCards() {
        Vector<BO1Card> choosenCards = new Vector<BO1Card>();
        BO1Card card;
        Vector<BO1Card> myCards = getMyCardList();

        int count = myCards.size();
        for (int i = 0; i < count; i++) {
            card = myCards.elementAt(i);
            if ((card.mStatus & 1) == 1) {
                choosenCards.addElement(card);
            }
        }
        return choosenCards;

    }

    /**
     * Server confirmed the local player's play of value data[0]. Cards still being touched are
     * cleared first so a drag does not leave them selected. Before the fourth play the turn passes
     * on. On the fourth, the state becomes lay-down and groups are pre-selected. A hand whose
     * remaining cards all form groups then ends the game with reason 3; otherwise a fourth play
     * goes to handleForceTurnFom.
     */
    public void handlePlayCard(byte[] data) {
        changeWaitingState(false);

        BO1TalaPlayer mySeft = getMyseft();

        Vector<BO1Card> mCards = mySeft.getCardList();

        for (BO1Card mCard : mCards) {
            if (mCard.isTouching) {
                mCard.mStatus = 0;
            }
        }

        mySeft.playCard(data[0]);

        Vector<BO1Card> myCards = getMyCardList();
        myCards = talaLogic.clone(myCards);

        int playingCardCount = mySeft.getPlayingCard().size();

        if (playingCardCount < 4) {
            currentPlayerIndex = getNextPlay(currentPlayerIndex);
            playingState = GAME_STATE_WAIT_TURN;
            updateTimeLineCircle();
        } else {
            if (!isForceTurn) {
                handleForceTurnFomLogic();
            }
            playingState = GAME_STATE_TURN_FOM;
        }

        updateMenuContent();

        if (talaLogic.isAllFom(new Vector<Vector<BO1Card>>(), talaLogic.sortCards(myCards))) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, 3, new byte[]{});
        } else if (playingCardCount >= 4) {
            handleForceTurnFom();
        } else {
            isForceTurn = false;
        }
    }

    /**
     * Chooses cards to lay down. On a forced turn talaLogic.forceTurnFoms does it. Otherwise the
     * hand is arranged two ways on clones, and the arrangement with more leading groups wins. A
     * tie picks the first when ctnSort is true and the second when it is false. For example
     * [3,3,0] counts 2 groups and [4,0] counts 1, so the first wins. If neither finds a group, an
     * empty lay-down is sent at once.
     */
    public void handleForceTurnFom() {
        Vector<BO1Card> myCards = getMyCardList();

        if (isForceTurn) {
            changeWaitingState(true);
            talaLogic.forceTurnFoms(this.getMyseft(),
                    myCards, turnCount);
        } else {
            int[] fCounts;
            int[] fCounts1;
            int[] fCounts2;

            Vector<BO1Card> cards;
            Vector<BO1Card> cards1;
            Vector<BO1Card> cards2;

            cards1 = talaLogic.clone(myCards);
            cards2 = talaLogic.clone(myCards);

            int fCount1 = 0;
            int fCount2 = 0;
            int fCount = 0;

            fCounts1 = talaLogic.arrangeCards(cards1, true, true);

            for (int i = 0; i < fCounts1.length; i++) {
                if (fCounts1[i] > 0) {
                    fCount1++;
                } else {
                    break;
                }
            }

            fCounts2 = talaLogic.arrangeCards(cards2, false, true);

            for (int i = 0; i < fCounts2.length; i++) {
                if (fCounts2[i] > 0) {
                    fCount2++;
                } else {
                    break;
                }
            }

            if (fCount1 >= fCount2 && (fCount1 != fCount2 || ctnSort)) {
                fCount = fCount1;
                fCounts = fCounts1;
                cards = cards1;

            } else {
                fCount = fCount2;
                fCounts = fCounts2;
                cards = cards2;
            }

            if (fCount > 0) {
                BO1Card card;

                int k = 0;
                // arrangeCards puts group cards at the front, so setting bit 1 on the first
                // fCounts[0] + ... + fCounts[fCount-1] cards selects exactly the grouped cards.
                for (int i = 0; i < fCount; i++) {
                    for (int j = 0; j < fCounts[i]; j++) {
                        card = cards.elementAt(k);
                        card.mStatus |= 1;
                        k++;
                    }
                }

                playingState = GAME_STATE_TURN_FOM;
                updateMenuContent();

            } else {
                changeWaitingState(true);
                ContextB1.gameCmd.sendTurnPos(TURN_STATUS_TURN_FOM_MYSELF, new byte[]{}, turnCount);
            }

        }
    }

    /**
     * Same selection as handleForceTurnFom, but when no group is found nothing is sent;
     * handlePlayCard calls this first to set the state and selection.
     */
    public void handleForceTurnFomLogic() {
        Vector<BO1Card> myCards = getMyCardList();

        if (isForceTurn) {
            changeWaitingState(true);
            talaLogic.forceTurnFoms(this.getMyseft(),
                    myCards, turnCount);
        } else {
            int[] fCounts;
            int[] fCounts1;
            int[] fCounts2;

            Vector<BO1Card> cards;
            Vector<BO1Card> cards1;
            Vector<BO1Card> cards2;

            cards1 = talaLogic.clone(myCards);
            cards2 = talaLogic.clone(myCards);

            int fCount1 = 0;
            int fCount2 = 0;
            int fCount = 0;

            fCounts1 = talaLogic.arrangeCards(cards1, true, true);

            for (int i = 0; i < fCounts1.length; i++) {
                if (fCounts1[i] > 0) {
                    fCount1++;
                } else {
                    break;
                }
            }

            fCounts2 = talaLogic.arrangeCards(cards2, false, true);

            for (int i = 0; i < fCounts2.length; i++) {
                if (fCounts2[i] > 0) {
                    fCount2++;
                } else {
                    break;
                }
            }

            if (fCount1 >= fCount2 && (fCount1 != fCount2 || ctnSort)) {
                fCount = fCount1;
                fCounts = fCounts1;
                cards = cards1;

            } else {
                fCount = fCount2;
                fCounts = fCounts2;
                cards = cards2;
            }

            if (fCount > 0) {
                BO1Card card;

                int k = 0;
                for (int i = 0; i < fCount; i++) {
                    for (int j = 0; j < fCounts[i]; j++) {
                        card = cards.elementAt(k);
                        card.mStatus |= 1;
                        k++;
                    }
                }

                playingState = GAME_STATE_TURN_FOM;
                updateMenuContent();

            }

        }
    }

    /**
     * Compares with the logged-in user's id, which is how onOpponentTurnPos tells the local
     * player's echoes from opponents' moves.
     */
    private boolean isMySeft(int playerId) {
        return (ContextB1.user.userid == playerId);
    }

    /**
     * Server confirmed the local player's send. Each 6-byte record uses only its first byte, the
     * card value. The cards are removed from a clone of the hand to see what would remain; an
     * empty remainder ends the game with reason 3. Otherwise the cards join groups on the table,
     * starting from the sender's seat, and the turn passes on.
     */
    public void handleSendCard(int playerId, byte[] data) {
        Vector<BO1Card> myCards = getMyCardList();
        myCards = talaLogic.clone(myCards);

        if (data.length > 0) {
            int cardCount = data.length / 6;
            Vector<BO1Card> cards = new Vector<BO1Card>();
            for (int i = 0; i < cardCount; i++) {
                BO1Card card = new BO1Card(data[i * 6]);
                cards.addElement(card);
                CardUtil.removeCard(card, myCards);
            }

            BO1GSound.playSound(10);
            joinFoms(this.getMyseft(), cards, this.getGamePlayerIndexById(playerId));
        }

        if (myCards.size() == 0) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, 3, new byte[]{});
        } else {
            changeWaitingState(false);
            playingState = GAME_STATE_WAIT_TURN;
            updateMenuContent();
            this.currentPlayerIndex = getNextPlay(currentPlayerIndex);
            updateTimeLineCircle();
        }
        isForceTurn = false;
        getMyseft().resetCardListPos();
    }

    /**
     * Server confirmed the local lay-down; data uses the layout built in onClickTurnFom (count,
     * then length and values per group). An empty hand afterwards ends the game with reason U.
     * Without bit 0x80 the send step follows: no groups shows a no-group message and skips
     * sending, and a forced turn also skips. Otherwise sendable cards are pre-selected and the
     * state becomes send; with bit 0x80 nothing more happens here.
     */
    public void handleTurnFom(byte[] data, int st) {
        getMyseft().resetCardListPos();
        changeWaitingState(false);
        fomFromOppCount = 0;

        BO1TalaPlayer mySeft = getMyseft();

        Vector<Vector<BO1Card>> myFoms = mySeft.getFoms();

        if (data.length > 0) {

            int fCount = (int) data[0];
            int k = 1;
            for (int i = 0; i < fCount; i++) {
                int lFom = data[k];
                k++;

                Vector<BO1Card> fom = new Vector<BO1Card>();

                for (int j = 0; j < lFom; j++) {
                    BO1Card card = new BO1Card(data[k]);
                    fom.addElement(card);
                    k++;
                }

                myFoms.addElement(fom);
            }

        }

        mySeft.turnFoms();
        Vector<BO1Card> myCards = getMyCardList();

        if (myCards.size() == 0) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, END_GAME_STATUS_U, new byte[]{});
        } else if (((st & 0x80) != 0x80)) {
            if (myFoms.size() == 0) {
                changeWaitingState(true);
                addBoardMessage(playerList.elementAt(0), "M\u00f3m");
                ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, new byte[]{}, turnCount);
            } else {
                if (isForceTurn) {
                    changeWaitingState(true);
                    ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, new byte[]{}, turnCount);
                } else {
                    Vector<BO1Card> sendCards = talaLogic.sendCardsToFoms(myCards, playerList);

                    boolean sendCardTF = sendCards.size() > 0;
                    if (!sendCardTF) {
                        changeWaitingState(true);
                        ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, new byte[]{}, turnCount);
                    } else {
                        for (int i = 0; i < sendCards.size(); i++) {
                            BO1Card card = sendCards.elementAt(i);
                            card.mStatus |= 1;
                        }
                        playingState = GAME_STATE_SEND_CARD;
                        updateMenuContent();
                    }
                }
            }
        }
    }

    /**
     * Adds a fixed group of card values 5, 6 and 7 to the local player's groups and lays them out.
     */
    public void handleTurnFomTest() {

        BO1TalaPlayer mySeft = getMyseft();

        Vector<Vector<BO1Card>> myFoms = mySeft.getFoms();

        int fCount = 1;
        int k = 0;
        int[] datatemp = new int[]{5, 6, 7};

        for (int i = 0; i < fCount; i++) {
            int lFom = 3;

            Vector<BO1Card> fom = new Vector<BO1Card>();

            for (int j = 0; j < lFom; j++) {
                BO1Card card = new BO1Card(datatemp[k]);
                fom.addElement(card);
                k++;
            }

            myFoms.addElement(fom);
        }

        mySeft.turnFoms();
    }

    /**
     * Like handleTurnFomTest, with card values 8, 9 and 10.
     */
    public void handleTurnFomTest2() {

        BO1TalaPlayer mySeft = getMyseft();

        Vector<Vector<BO1Card>> myFoms = mySeft.getFoms();

        int fCount = 1;
        int k = 0;
        int[] datatemp = new int[]{8, 9, 10};

        for (int i = 0; i < fCount; i++) {
            int lFom = 3;

            Vector<BO1Card> fom = new Vector<BO1Card>();

            for (int j = 0; j < lFom; j++) {
                BO1Card card = new BO1Card(datatemp[k]);
                fom.addElement(card);
                k++;
            }

            myFoms.addElement(fom);
        }

        mySeft.turnFoms();
    }

    /**
     * The server dealt the local player card value data[0]. On a forced turn the card to play is
     * chosen from the hand before the new card is added, by scanning from the end for the first
     * card with neither mark 8 nor 0x10. Otherwise the state returns to my-turn. The new card is
     * then animated to slot size + 1.
     */
    public void handleGetMoreCardFromDealer(byte[] data) {
        changeWaitingState(false);
        BO1TalaPlayer mySeft = getMyseft();

        Vector<BO1Card> myCards = getMyCardList();
        if (isForceTurn) {
            BO1Card card;
            int count = myCards.size();

            for (int i = 0; i < count; i++) {
                card = myCards.elementAt(count - i - 1);

                if ((card.mStatus & 8) == 0 && (card.mStatus & 0x10) == 0) {
                    turnCard(card);
                    break;
                }
            }
        } else {
            playingState = GAME_STATE_MY_TURN;
            updateMenuContent();
        }

        mySeft.addMoreCardValues(data[0]);

        CGPoint toPos = getDealMoreCardPos(mySeft, mySeft.getCardList().size() + 1);
        mySeft.setTranslate(true);
        cardDealer.dealOneCardFor(mySeft, toPos);
    }

    /**
     * An opponent played card data[0]. playingCardCount is the count after this play; below 4 the
     * turn passes on. If it reaches the local seat, the state becomes catch-or-draw and a receipt
     * is confirmed to the server unless viewing. On a fourth play the turn stays with that
     * opponent for lay-down.
     */
    public void handleOppPlayCard(int playerId, byte[] data) {
        if (data.length >= 1) {
            BO1TalaPlayer player = (BO1TalaPlayer) getGamePlayerById(playerId);
            BO1Card card = new BO1Card(data[0]);
            int playingCardCount = player.getPlayingCard().size() + 1;
            player.playCard(card.getValue());

            if (playingCardCount < 4) {
                currentPlayerIndex = getNextPlay(currentPlayerIndex);
                updateTimeLineCircle();
                if (currentPlayerIndex == 0) {
                    cantCatch = false;
                    playingState = GAME_STATE_GET_CARD;
                    updateMenuContent();
                    if (this.viewedPlayerId == -1) {
                        isForceTurn = false;
                        ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
                    }
                }
            }
        }
    }

    /**
     * An empty payload means the opponent laid nothing down; the no-group message shows only if
     * that player has no groups. Otherwise groups are read in the onClickTurnFom layout, and each
     * value is split as rank = v / 4, suit = v % 4, so 22 becomes rank 5, suit 2.
     */
    public void handleOppTurnFom(int playerId, byte[] data) {

        BO1TalaPlayer player = (BO1TalaPlayer) getGamePlayerById(playerId);

        if (data.length == 0) {
            if (player.getFoms().size() == 0) {
                addBoardMessage(playerId, "M\u00f3m");
            }
        } else {
            int fCount = (int) data[0];
            int k = 1;

            for (int i = 0; i < fCount; i++) {
                int lFom = data[k];
                k++;

                Vector<BO1Card> fom = new Vector<BO1Card>();

                for (int j = 0; j < lFom; j++) {
                    BO1Card card = new BO1Card((byte) (data[k] / 4),
                            (byte) (data[k] % 4), (byte) 0);
                    fom.addElement(card);
                    k++;
                }

                player.addFom(fom);
            }
            player.turnFoms();
        }

    }

    /**
     * Cards sent by an opponent, read from the first byte of each 6-byte record, join groups on
     * the table starting from that opponent's seat. The turn passes on unless the next active
     * player already has four played cards; in that case the board enters the waiting state
     * instead.
     */
    public void handleOppSendCard(int playerId, byte[] data) {
        if (data.length > 0) {
            int cc = data.length / 6;
            Vector<BO1Card> cards = new Vector<BO1Card>();
            for (int i = 0; i < cc; i++) {
                BO1Card card = new BO1Card(data[i * 6]);
                cards.addElement(card);
            }

            BO1GSound.playSound(10);
            joinFoms((BO1TalaPlayer) getGamePlayerById(playerId), cards, this.getGamePlayerIndexById(playerId));
        }

        if (!isLastTurn()) {
            currentPlayerIndex = getNextPlay(currentPlayerIndex);
            updateTimeLineCircle();
            if (currentPlayerIndex == 0) {
                cantCatch = false;
                playingState = GAME_STATE_GET_CARD;
                updateMenuContent();
                if (this.viewedPlayerId == -1) {
                    ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
                }
            }
        } else {
            changeWaitingState(true);

        }
    }

    /**
     * Delayed-callback target that shows the turn timer on the current player.
     */
    public void onShowTimeOnBoard(Object sender) {
        showTimeLineFor(playerList.get(currentPlayerIndex).userid);
    }

    @Override
    public void onBoardInfo() {
        super.onBoardInfo();

        if (BO1BaseBoard.viewedPlayerId != -1) {
            invisibleMenu();
            chatItem.setVisible(false);
        } else {
            if (isIamWaitingForPlaying()) {
                arrangeItem.setVisible(false);
            }
            chatItem.setVisible(true);
        }
        if (boardStatus == 1) {

            showTimeLineFor(playerList.get(currentPlayerIndex).userid);
            BO1TalaPlayer player;
            for (BO1BasePlayer bO1BasePlayer : playerList) {
                player = (BO1TalaPlayer) bO1BasePlayer;

                if(isIamWaitingForPlaying() && player.userid != ContextB1.user.userid) {

                }else{
                    player.renderAllCardOnBoardInfo();
                }

                if( !isIamWaitingForPlaying() || player.userid == ContextB1.user.userid ) {
                    continue;
                }
                player.renderAllCardOnBoardInfo();
            }

            cardDealer.setVisible(true);
            cardDealer.setMustDeal(false);

            int maxCard = getMaxDealerCardOnBoardInfo();

            cardDealer.init(playerList, maxCard, dealerPos);

            cardDealer.setScaleAllCard(0.7f);
        }
    }

    public void onShowTimeLineOnBoardInfo(Object sender) {
        showTimeLineFor(playerList.get(this.currentPlayerIndex).userid);
    }

    /**
     * 13 cards per active player; three active players give 39.
     */
    private int getMaxDealerCardOnBoardInfo() {
        int maxCard = 0;
        BO1TalaPlayer player;
        for (int i = 0; i < playerList.size(); i++) {
            player = (BO1TalaPlayer) playerList.get(i);
            if (player.boardStatus == 2) {
                maxCard += 13;
            }
        }
        return maxCard;
    }

    /**
     * Completes the opening deal instantly with 9 cards each when a move arrives first. The flag
     * is set and the finish listener removed before onDealFinish(null), so the normal finish path
     * neither fires again nor deals the extra card a second time.
     */
    private void forceDealAllCard() {
        isDealToFirstPlayerd = true;
        Vector<BO1BasePlayer> playingPlayers = getPlayingPlayer();
        cardDealer.resetPlayerList(playingPlayers);
        Vector<CGPoint> posList = CardUtil.getBeginDealPosForTalaPlayer(playingPlayers);
        cardDealer.resetToPosition(posList);
        cardDealer.removeOnDealFinishListener();
        cardDealer.forceDealAllCard(true, 9);
        onDealFinish(null);
    }

    @Override
    public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
        if(data == null) {
            return;
        }

        if (cardDealer.isMustDeal()) {
            if (!isDealToFirstPlayerd) {
                forceDealAllCard();
            }
        }

        this.turnCount = turnCount;
        if (isMySeft(playerId)) {
            if ((st & TURN_STATUS_PLAY_CARD) == TURN_STATUS_PLAY_CARD) {
                handlePlayCard(data);
            } else if ((st & TURN_STATUS_TURN_FOM_MYSELF) == TURN_STATUS_TURN_FOM_MYSELF) {
                handleTurnFom(data, st);
            } else if ((st & TURN_STATUS_SEND_CARD_MYSELF) == TURN_STATUS_SEND_CARD_MYSELF) {
                handleSendCard(playerId, data);
            } else if ((st & TURN_STATUS_FORCE_GET_DEALER_CARD)
                    == TURN_STATUS_FORCE_GET_DEALER_CARD) {
                handleGetMoreCardFromDealer(data);
            } else {
                handleGetCardFromNeigbor(st);
            }
        } else {
            if ((st & TURN_STATUS_PLAY_CARD) == TURN_STATUS_PLAY_CARD) {
                handleOppPlayCard(playerId, data);
            } else if ((st & TURN_STATUS_GET_DEALER_CARD) == TURN_STATUS_GET_DEALER_CARD) {
                handleOppGetMoreCardFromDealer(playerId);
            } else {
                // Bit 0x80 and bit 3 are masked away: 0xD0 >> 4 = 0xD, and 0xD & 7 = 5, a
                // lay-down. Values 1 to 4 are catch kinds.
                int vst = st >> 4;
                vst &= 0x7;
                if (vst == 1 || vst == 2 || vst == 3 || vst == 4) {
                    handleOppGetCardFromNeigbor(playerId, vst);
                } else if (vst == TURN_STATUS_OPP_TURN_FOM) {
                    handleOppTurnFom(playerId, data);
                } else if (vst == TURN_STATUS_OPP_SEND_CARD) {
                    handleOppSendCard(playerId, data);
                }
            }

            this.turnCount = turnCount;

            // The base board is not told about deck draws; for other moves it gets the status with
            // bit 4 cleared, so 0x85 from a fourth play arrives as 0x81.
            if ((st & TURN_STATUS_GET_DEALER_CARD) != TURN_STATUS_GET_DEALER_CARD) {
                super.onOpponentTurnPos(playerId, st & ~4,
                        data, turnCount);
            }
        }
    }

    /**
     * Shows an opponent catching the previous active player's last played card. vst 4 shows the
     * last-round catch message, 3 the third-card message and 1 or 2 a plain catch, on both the
     * catcher and the player caught from.
     */
    public void handleOppGetCardFromNeigbor(int playerId, int vst) {
        int playerIdx = getGamePlayerIdById(playerId);
        int previousPlayerIdx = getPrevousPlay(playerIdx);
        BO1TalaPlayer prevousPlayer = (BO1TalaPlayer) playerList.get(previousPlayerIdx);
        BO1TalaPlayer currentPlayer = (BO1TalaPlayer) getPlayerById(playerId);
        currentPlayer.getCardFromNeigbor(prevousPlayer);
        BO1GSound.playSound(9);
        talaLogic.transferPlayingCard(previousPlayerIdx, playerList);

        if (vst == 4) {
            addBoardMessage(playerList.elementAt(playerIdx), "\u0102n ch\u1ed1t");
            addBoardMessage(playerList.elementAt(previousPlayerIdx), "B\u1ecb \u0103n ch\u1ed1t");
        } else if (vst == 3) {
            addBoardMessage(playerList.elementAt(playerIdx), "\u0102n 3 c\u00e2y");
            addBoardMessage(playerList.elementAt(previousPlayerIdx), "B\u1ecb \u0103n 3 c\u00e2y");
        } else {
            addBoardMessage(playerList.elementAt(playerIdx), "\u0102n");
            addBoardMessage(playerList.elementAt(previousPlayerIdx), "B\u1ecb \u0103n");
        }
    }

    /**
     * Animates one face-down card from the dealer to the opponent's next hand slot.
     */
    public void handleOppGetMoreCardFromDealer(int playerId) {
        BO1TalaPlayer player = (BO1TalaPlayer) getPlayerById(playerId);

        CGPoint toPos = getDealMoreCardPos(player, player.getCardList().size() + 1);
        cardDealer.dealOneCardFor(player, toPos);
    }

    /**
     * Server accepted the local catch. The two cards are those still selected from onClickGetCard;
     * if the selection no longer has exactly two, the method returns after leaving the waiting
     * state. The caught card gets status 4, and all three cards get the mark 4 << fomFromOppCount.
     * A first catch therefore marks with 8 and a second with 0x10, which are the marks that
     * turnCard and onClickGetCard check.
     */
    public void handleGetCardFromNeigbor(int st) {
        int vst = st >>= 4;
        vst &= 0x7;

        if (vst == 1 || vst == 2 || vst == 3 || vst == 4) {
            changeWaitingState(false);
            choosenCards = getChoosenCards();

            if (choosenCards.size() != 2) {
                return;
            }

            BO1Card card1 = choosenCards.elementAt(0);
            BO1Card card2 = choosenCards.elementAt(1);
            int previousIdx = getPrevousPlay(currentPlayerIndex);
            BO1TalaPlayer neigbor = (BO1TalaPlayer) playerList.get(previousIdx);
            Vector<BO1Card> playingCards = neigbor.getPlayingCard();
            BO1Card lastCard = playingCards.lastElement();
            BO1TalaPlayer mySeft = getMyseft();
            mySeft.getCardFromNeigbor(neigbor);
            Vector<BO1Card> myCards = mySeft.getCardList();
            lastCard.mStatus = 4;
            fomFromOppCount++;
            cardCatchCount++;
            cardNeighborCatchCount++;

            // Records whether this catch reuses a card from the first catch's group (mark 8);
            // after the second catch that group must be rebuilt.
            boolean changeFom = false;
            if ((card1.mStatus & 8) == 8 || (card2.mStatus & 8) == 8) {
                changeFom = true;
            }
            card1.mStatus |= (4 << fomFromOppCount);
            card2.mStatus |= (4 << fomFromOppCount);
            lastCard.mStatus |= (4 << fomFromOppCount);

            card1.mStatus &= ~1;
            card2.mStatus &= ~1;

            BO1GSound.playSound(9);
            talaLogic.transferPlayingCard(previousIdx, playerList);

            if (vst == 4) {
                addBoardMessage(playerList.elementAt(0), "\u0102n ch\u1ed1t");
                addBoardMessage(playerList.elementAt(previousIdx), "B\u1ecb \u0103n ch\u1ed1t");
            } else if (vst == 3) {
                addBoardMessage(playerList.elementAt(0), "\u0102n 3 c\u00e2y");
                addBoardMessage(playerList.elementAt(previousIdx), "B\u1ecb \u0103n 3 c\u00e2y");
            } else {
                addBoardMessage(playerList.elementAt(0), "\u0102n");
                addBoardMessage(playerList.elementAt(previousIdx), "B\u1ecb \u0103n");
            }

            playingState = GAME_STATE_MY_TURN;
            updateMenuContent();

            // A hand of three cards after the catch, or a third catch, ends the game with reason
            // 3.
            if (myCards.size() == 3) {
                changeWaitingState(true);
                playingState = GAME_STATE_WAIT_TURN;
                updateMenuContent();
                ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, 3, new byte[]{});

            } else if (this.cardCatchCount == 2) {

                int id = 0;
                // Finds the last card that is both caught and marked 8, clears mark 8 everywhere,
                // regroups around that card with findFomListEx, and re-marks with 8 the first
                // group that holds no 0x10 card.
                if (changeFom) {

                    for (int i = 0; i < myCards.size(); i++) {
                        BO1Card card = myCards.elementAt(i);
                        if ((card.mStatus & 4) == 4 && (card.mStatus & 8) == 8) {
                            id = i;
                        }
                        if ((card.mStatus & 8) == 8) {
                            card.mStatus &= ~8;
                        }
                    }

                    Vector<Vector<BO1Card>> foms = talaLogic.findFomListEx(myCards, id);

                    for (int i = 0; i < foms.size(); i++) {
                        Vector<BO1Card> fom = foms.elementAt(i);
                        boolean found = false;
                        for (int j = 0; j < fom.size(); j++) {
                            if ((fom.elementAt(j).mStatus & 0x10) == 0x10) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            for (int j = 0; j < fom.size(); j++) {
                                BO1Card card = fom.elementAt(j);
                                card.mStatus |= 8;
                            }

                            break;
                        }

                    }
                }

            } else if (this.cardCatchCount == 3) {
                changeWaitingState(true);
                playingState = GAME_STATE_WAIT_TURN;
                updateMenuContent();
                ContextB1.gameCmd.sendEndGame(TURN_STATUS_PLAY_CARD, 3, new byte[]{});
            }
        }
    }

    /**
     * Timeout action, skipped while waiting. All selections are cleared, then per state: on my
     * turn the last free card is played, unless four are already played; in the draw state a deck
     * draw is sent; for lay-down forceTurnFoms chooses; in the send state the step is skipped.
     */
    public synchronized void forceTurn() {

        if (!isWaiting) {

            Vector<BO1Card> myCards = getMyCardList();
            BO1TalaPlayer mySeft = getMyseft();

            isForceTurn = true;

            int count = myCards.size();
            BO1Card card;
            for (int i = 0; i < count; i++) {
                myCards.elementAt(i).mStatus &= ~1;
            }

            if (playingState == GAME_STATE_MY_TURN) {

                Vector<BO1Card> playingCards = mySeft.getPlayingCard();

                if (playingCards.size() != 4) {

                    for (int i = 0; i < count; i++) {
                        card = myCards.elementAt(count - i - 1);
                        if ((card.mStatus & 8) == 0 && (card.mStatus & 0x10) == 0) {
                            turnCard(card);
                            break;
                        }
                    }
                }
            } else if (playingState == GAME_STATE_GET_CARD) {

                changeWaitingState(true);

                ContextB1.gameCmd.sendTurnPos(TURN_STATUS_GET_DEALER_CARD, new byte[]{}, turnCount);
            } else if (playingState == GAME_STATE_TURN_FOM) {
                changeWaitingState(true);
                talaLogic.forceTurnFoms(this.getMyseft(),
                        myCards, turnCount);
            } else if (playingState == GAME_STATE_SEND_CARD) {
                changeWaitingState(true);
                ContextB1.gameCmd.sendTurnPos(TURN_STATUS_SEND_CARD_MYSELF, new byte[]{}, turnCount);
            }
        }
    }

    /**
     * Adds sent cards to groups on the table. Players are visited in turn from startPlayerIdx,
     * e.g. 4 players starting at 2 go 2, 3, 0, 1. Each card position of each cloned group makes
     * one joinFom attempt. A hit records the player, group index and card value. The recorded
     * joins are then applied to the real players, which draw the moved cards.
     */
    private void joinFoms(BO1TalaPlayer sendPlayer, Vector<BO1Card> cards, int startPlayerIdx) {
        int playerCount = playerList.size();
        Vector<Vector<BO1Card>> foms;
        Vector<BO1Card> fom;
        int joinedCardValue;
        Vector<Integer> cardValues = new Vector<Integer>();
        int[] targetPlayerIdx = new int[cards.size()];
        int[] targetFomIdx = new int[cards.size()];
        int playerIdx;
        BO1TalaPlayer targetPlayer;
        int index = 0;

        for (int i = 0; i < playerCount; i++) {
            playerIdx = (i + startPlayerIdx) % playerCount;
            foms = talaLogic.cloneVector(((BO1TalaPlayer) playerList.get(playerIdx)).getFoms());
            for (int j = 0; j < foms.size(); j++) {
                fom = (foms.elementAt(j));
                for (int k = 0; k < fom.size(); k++) {
                    joinedCardValue = 0;
                    while (joinedCardValue != -1) {
                        joinedCardValue = talaLogic.joinFom(fom, cards);
                        if (joinedCardValue != -1) {
                            targetPlayerIdx[index] = playerIdx;
                            cardValues.add(joinedCardValue);
                            targetFomIdx[index] = j;
                            index++;
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < cardValues.size(); i++) {
            targetPlayer = (BO1TalaPlayer) playerList.get(targetPlayerIdx[i]);
            targetPlayer.joinCardToFom(sendPlayer, cardValues.get(i), targetFomIdx[i]);
        }
    }

    /**
     * Simulates sending: on the vector from cloneVVector of all active players' groups, joinFom is
     * repeated on each group until it returns -1. The result gives onClickSendCard where each card
     * would go, without touching the real players.
     */
    private Vector<Vector<Vector<BO1Card>>> joinFomsLogic(Vector<BO1Card> cards,
            int startId) {

        Vector<Vector<Vector<BO1Card>>> vPlayerFomsAfterJointing = talaLogic.cloneVVector(getAllPlayerFoms());
        Vector<Vector<BO1Card>> foms;
        int id;
        Vector<BO1Card> fom;
        int cFom;
        int count = vPlayerFomsAfterJointing.size();

        for (int i = 0; i < count; i++) {
            foms = vPlayerFomsAfterJointing.elementAt((i + startId) % count);
            cFom = foms.size();

            for (int j = 0; j < cFom; j++) {
                fom = foms.elementAt(j);
                id = 0;
                while (id != -1) {
                    id = talaLogic.joinFom(fom, cards);
                }
            }
        }
        return vPlayerFomsAfterJointing;
    }

    /**
     * Validates and sends one card to play. A caught card (bit 4) is refused. A card marked 8 or
     * 0x10 may go only on a forced turn, or if the rest of the hand stays valid. On the fourth
     * play, if no group can be arranged from what remains, bit 4 is added. Bit 0x80 is added too
     * when the player has no groups yet or nothing in hand fits a group on the table.
     */
    private void turnCard(BO1Card card) {
        BO1TalaPlayer myseft = getMyseft();
        Vector<BO1Card> myCards = getMyCardList();

        Vector<BO1Card> tempCards = talaLogic.clone(myCards);
        tempCards.removeElement(card);

        boolean ok = false;
        if ((card.mStatus & 4) == 4) {
            addBoardMessage(playerList.elementAt(0), "\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
        } else {
            if (isForceTurn) {
                ok = true;
            } else if ((card.mStatus & 8) == 0 && (card.mStatus & 0x10) == 0) {
                ok = true;
            }

            if (!ok) {
                if (!talaLogic.isValidCards(tempCards)) {
                    addBoardMessage(playerList.elementAt(0), "\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!");
                } else {
                    ok = true;
                }
            }

            if (ok) {
                changeWaitingState(true);
                int st = TURN_STATUS_PLAY_CARD;

                Vector<BO1Card> playingCards = getMyseft().getPlayingCard();

                if (playingCards.size() >= 3) {

                    int[] fCounts = talaLogic.arrangeCards(tempCards, true, true);

                    if (fCounts[0] == 0) {
                        st |= 4;

                        boolean noSendCard = false;

                        if (myseft.getFoms().size() == 0) {
                            noSendCard = true;
                        } else if (talaLogic.sendCardsToFoms(myCards, playerList).size() == 0) {
                            noSendCard = true;
                        }

                        if (noSendCard) {
                            st = st | 0x80;
                        }
                    }
                }

                ContextB1.gameCmd.sendTurnPos(st, new byte[]{
                    (byte) (card.mRank * 4 + card.mSuit)}, turnCount);
            }
        }
    }

    /**
     * Next active (boardStatus 2) seat after qId, wrapping at the end. With statuses [2, 1, 2, 2],
     * from 0 it skips 1 and returns 2. If no other seat is active it comes back to qId after a
     * full loop.
     */
    private int getNextPlay(int qId) {
        BO1BasePlayer player;

        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            qId++;
            if (qId == count) {
                qId = 0;
            }
            player = playerList.elementAt(qId);
            if (player.boardStatus == 2) {
                break;
            }
        }

        return qId;
    }

    /**
     * Previous active seat, the one a catch takes from, wrapping below 0. With statuses [2, 1, 2,
     * 2], from 2 it skips 1 and returns 0.
     */
    private int getPrevousPlay(int currenPlayerIndex) {
        BO1BasePlayer player;

        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            currenPlayerIndex--;
            if (currenPlayerIndex < 0) {
                currenPlayerIndex = count - 1;
            }
            player = playerList.elementAt(currenPlayerIndex);
            if (player.boardStatus == 2) {
                break;
            }
        }

        return currenPlayerIndex;
    }

    @Override
    public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
        int currentPlayId = 0;
        int id = getGamePlayerIdById(playerId);

        if (boardStatus == 1) {
            currentPlayId = playerList.elementAt(this.currentPlayerIndex).userid;

            if (playerList.elementAt(id).boardStatus == 2) {
                int oldPlayId = currentPlayId;
                int nextPlay = getNextPlay(currentPlayerIndex);
                updateTimeLineCircle();
                if (currentPlayId == playerId) {
                    currentPlayId = ((playerList.elementAt(nextPlay)).userid);
                    if (currentPlayId == ContextB1.user.userid) {
                        playingState = GAME_STATE_GET_CARD;
                        updateMenuContent();
                        if (oldPlayId == playerId) {
                            cantCatch = true;
                        }
                    }
                }
                nextPlay = getNextPlay(id);

                if (nextPlay == 0) {
                    cardNeighborCatchCount = 0;
                }

                if (nextPlay == currentPlayerIndex) {
                    if (currentPlayerIndex == 0 && playingState == GAME_STATE_GET_CARD) {
                        cantCatch = true;
                    }
                }
            }
        }
        super.onOpponentExitBoard(playerId, ownerId, data);

        if (this.boardStatus == 1) {
            this.currentPlayerIndex = getGamePlayerIdById(currentPlayId);
        }
    }

    /**
     * True when every player has at least three played cards or has boardStatus 3. A catch then
     * counts as a last-round catch in onClickGetCard. With no players it returns true.
     */
    private boolean isCardChot() {
        BO1TalaPlayer player;

        boolean z;
        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            player = (BO1TalaPlayer) playerList.elementAt(i);
            if (player.getPlayingCard().size() >= 3 || player.boardStatus == 3) {
                continue;
            } else {
                z = false;
                return z;
            }
        }

        z = true;

        return z;
    }

    /**
     * Shared gate for the lay-down and catch buttons: seated (not viewing), not waiting, local
     * turn, round in play, local player active, not on a forced turn.
     */
    private boolean isCanExecute() {
        if (viewedPlayerId != -1) {
            return false;
        }

        if (isWaiting) {
            return false;
        }

        if (currentPlayerIndex != 0) {
            return false;
        }

        if (boardStatus != 1) {
            return false;
        }

        if (playerList.elementAt(0).boardStatus != 2) {
            return false;
        }

        if (isForceTurn) {
            return false;
        }

        return true;
    }

    @Override
    protected void invisibleAllTaskbar() {
        getOppCardItem.setVisible(false);
        arrangeItem.setVisible(false);
        playItem.setVisible(false);
        turnFomItem.setVisible(false);
        getCardParkItem.setVisible(false);
        sendCardFomItem.setVisible(false);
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
        if (playingState == GAME_STATE_TURN_FOM ||
                playingState == GAME_STATE_SEND_CARD) {
            return false;
        }

        float accuracy = AppDelegate.convertDpToPixel(5, AppDelegate.getContext());
        CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
        if ((Math.abs(touchPoint.x - mStartTouchPoint.x) > accuracy)) {
            isClick = false;

            float angle = (float) Math.atan(Math.abs(touchPoint.y - mStartTouchPoint.y)
                    / Math.abs(touchPoint.x - mStartTouchPoint.x)) * 180 / 3.14f;

            // isPlayChecked makes the play-or-move decision once per gesture; ccTouchesEnded
            // clears it when the touch began on a selected card.
            if (!isPlayChecked) {
                playByTouch = false;
                float playAnglePermit = 20;
                if (!isFirtTouch && touchInCardArea && angle > playAnglePermit) {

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
            if (viewedPlayerId == -1 && !isWaiting && currentPlayerIndex == 0
                    && boardStatus == 1 && touchInCardArea && playingState != GAME_STATE_GET_CARD) {
                Vector<BO1Card> choosenCards = CardUtil.getChoosenCards(getMyCardList());
                for (int i = 0; i < choosenCards.size(); i++) {
                    if (!choosenCards.get(i).isSelected()) {
                        getMyseft().resetCardListPos();
                        return false;
                    }
                }

                onClickPlay(null);

            } else {
                getMyseft().resetCardListPos();
            }
        } else {
            if (isClick) {
                CardUtil.moveAllTouchingCard(getMyCardList());
            }
        }

        if (touchInCardArea) {
            isPlayChecked = false;
        }

        return super.ccTouchesEnded(event);
    }


    /**
     * Shows the turn timer on the current player. The action menu is refreshed only for a seated
     * player who is not waiting to join; others get all buttons hidden.
     */
    protected void updateTimeLineCircle() {
        int playerId = playerList.get(currentPlayerIndex).userid;

        showTimeLineFor(playerId);

        if ((this.viewedPlayerId == -1) && !isIamWaitingForPlaying()) {
            updateMenuContent();
        } else {
            invisibleAllTaskbar();
        }

    }

    @Override
    public BO1TalaPlayer getMyseft() {
        return playerList.isEmpty() ? null : (BO1TalaPlayer) playerList.get(0);
    }

    /**
     * The player at currentPlayerIndex, or null when that index is past the end of the list.
     */
    public BO1TalaPlayer getFirtCircurPlayer() {
        return ((currentPlayerIndex < playerList.size()) ? (BO1TalaPlayer) playerList.get(currentPlayerIndex) : null);
    }

    @Override
    public synchronized void onExit() {
        cardLayer.removeAllChildren(true);
        cleanupAllPlayerView();
        cardDealer.clearUpCardDealer();
        invisibleMenu();
        super.onExit();
    }

    @Override
    public void onClickReady(Object sender) {
        super.onClickReady(sender);
        cleanupBoardOnStartPlay();
    }

    @Override
    public void renderBackground() {
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnAxwbQFA="));
        bg.setPosition(CGPoint.ccp(ContextB1.getWidth()/2f, ContextB1.getHeight()/2f));
        addChild(bg);
    }

    @Override
    public void setTimeTreasurePosition() {
        timeTreasureBt.setAnchorPoint(CGPoint.ccp(0f,0f));
        timeTreasureBt.setPosition(CGPoint.ccp(3f, ContextB1.getHeight()-57));
        
        lbTimeTreasure.setAnchorPoint(CGPoint.ccp(0f,0f));
        lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x, timeTreasureBt.getPosition().y-11));
        
        timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0f,0f));
        timeTreasureHintSprite.setPosition(
        		CGPoint.ccp(timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width * ContextB1.hdPosition + 2, 
        				timeTreasureBt.getPosition().y));
    }

    @Override
    public void backToPreviousScreen() {
        if (!cardDealer.isMustDeal() || cardDealer.isDealFinish()) {
            super.backToPreviousScreen();
        }
    }

    @Override
    public int getBoardGameId() {
            return 6;
    }

}
