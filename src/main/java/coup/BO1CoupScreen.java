/*
 * Runs the play screen of a two-seat board game. It builds the board sprite, a piece layer, 20
 * move markers, looping effects, an explosion and three clocks. A first touch on a piece shows its
 * markers through showAvailableMove, and a second touch on a marker runs handleMove, which checks
 * the move on BO1CoupBoard and sends it with ContextB1.gameCmd. Moves from the server, including
 * the echo of the local move, come in through onOpponentTurnPos; it applies them, flips
 * currentPlayerIndex between the local seat (0) and the other (1), and updates the timeline and
 * avatar blink. The touch, move and tick handlers share the selection, isWaiting, color and clock
 * counters, and one instance lives in a static field until clearInstance.
 */
package coup;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1BaseTimer;
import game_base.BO1GSound;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.util.CGPointUtil;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.pool.OneClassPool;

import ui.CButton;
import ui.SheetObject;

import utils.GraphicUtil;
import utils.NodeUtil;
import utils.SpriteUtil;

/**
 * Actions of the local user are allowed only while viewedPlayerId is -1; other values of it make
 * the screen follow another player's moves.
 */
public class BO1CoupScreen extends BO1BaseBoard {

    /**
     * Lazily filled by getInstance and emptied by clearInstance; each new instance rebuilds every
     * sprite in its constructor.
     */
    private static BO1CoupScreen screen;
    private CCSprite boardBg;
    /**
     * Centre of the board sprite, placed by renderBoardBackground.
     */
    public static final CGPoint boardPos = CGPoint.make(160, 160);
    /**
     * Holds pieces, markers and effect sprites at z-order 3. Pieces carry tag 2010, so
     * cleanupBoard and renderBoardPeices can remove them without touching markers or effects.
     */
    private CCNode peiceLayer;
    public SheetObject pieceAtlas;
    private BO1CoupBoard board;
    /**
     * Fixed pool of 20 markers made hidden in renderAvailablPoints. showAvailableMove turns some
     * of them visible, and invisibleAllPoints hides the whole pool.
     */
    private UCheckPoint[] points;
    /**
     * Set once markers are shown, so the next touch is tested against the markers before the
     * pieces.
     */
    private boolean isCheckPointShowed = false;
    /**
     * selectedPiece and toPoint are set on touch-down and used on touch-up. doMove reads both
     * fields to encode the move, so they stay set until it has run.
     */
    private UPiece selectedPiece;
    private UCheckPoint toPoint;
    private CCSprite checkMateImg;
    private CCRepeatForever checkMateAnimRepeat;
    private CCSprite clickImg;
    private CCRepeatForever clickAnimRepeat;
    private CCSprite avatarBlinkImg;
    private CCRepeatForever avatarAnimRepeat;
    private CCLabelAtlas commonClock;
    private CCLabelAtlas aboveClock;
    private CCLabelAtlas belowClock;
    /**
     * Remaining time per side; onClockTick counts these down and addBoardMessage can overwrite
     * them from a server message.
     */
    private int aboveClockMinutes;
    private int aboveClockSeconds;
    private int belowClockMinutes;
    private int belowClockSeconds;
    /**
     * Tick counter, re-armed to 120 when it reaches 0; each re-arm removes one second.
     */
    private int milisecondsCount;
    private CCMenuItemSprite requestPiecesAnItem;
    private CCMenuItemSprite xinThuaItem;
    private CCMenuItemSprite cauHoaItem;
    private CButton chatItem;
    /**
     * Explosion sprite and its one-shot animation; unlike the other effects it is not wrapped in
     * CCRepeatForever.
     */
    private CCSprite explodeImg;
    private CCAnimate explodeAnimate;

    /**
     * The piece layer must exist before renderAvailablPoints, renderEffect and renderExplodeEffect
     * run, because each of them adds its sprites to peiceLayer.
     */
    public BO1CoupScreen() {
        super();
        renderBoardBackground();
        peiceLayer = CCLayer.node();
        addChild(peiceLayer, 3);
        pieceAtlas = new SheetObject(EncryptManager.getInstance().decode("El9CQGdBWxRTUm9ZXVMCHkdeXw=="), 64, 64);
        board = new BO1CoupBoard();
        renderAvailablPoints();
        renderPlayMenu();
        renderExplodeEffect();
        // renderEffect returns the hidden sprite at index 0 and its looping action at index 1.
        // Here that is 4 frames of 32 by 32 at scale 1, with one loop every 1.5 seconds.
        Object obj[] = renderEffect(EncryptManager.getInstance().decode("ElhSU1NuXxBEUm9ZRV4QQxlAVlY="), 4, 32, 32, 1, 1.5f);
        this.checkMateImg = (CCSprite) obj[0];
        this.checkMateAnimRepeat = (CCRepeatForever) obj[1];
        obj = renderEffect(EncryptManager.getInstance().decode("ElNfVUtCbRNcXl5TblMFXFZDFkFcFg=="), 3, 38, 38, 1, 1.5f);
        this.clickImg = (CCSprite) obj[0];
        this.clickAnimRepeat = (CCRepeatForever) obj[1];
        obj = renderEffect(EncryptManager.getInstance().decode("EEZWRFluUB1ZWVsWQVwW"), 2, 55, 75, 1, 2);
        this.avatarBlinkImg = (CCSprite) obj[0];
        this.avatarAnimRepeat = (CCRepeatForever) obj[1];

        // The three clocks are centred at x 437, with the other seat above at y 236, the shared
        // count at 169 and the local seat below at 108.
        this.commonClock = renderClock(437, 169, "00");
        this.aboveClock = renderClock(437, 236, EncryptManager.getInstance().decode("QQAYAAg="));
        this.belowClock = renderClock(437, 108, EncryptManager.getInstance().decode("QQAYAAg="));

    }

    /**
     * Builds the screen on the first call and returns the same object until clearInstance resets
     * the field.
     */
    public static BO1CoupScreen getInstance() {
        if (screen == null) {
            screen = new BO1CoupScreen();
        }
        return screen;
    }

    public static void clearInstance() {
        screen = null;
    }

    @Override
    public BO1CoupPlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
        return new BO1CoupPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
    }

    @Override
    public void addHostPlayerToList() {
        // The local user always takes seat position 1 as host, with the fields taken from
        // ContextB1.user.
        BO1BasePlayer player = new BO1CoupPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
        playerList.addElement(player);
        player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
    }

    /**
     * Each item gets its selector as an encoded method name on this screen. Only the request item
     * starts enabled; resetMenuState enables the other two when a game starts.
     */
    public void renderPlayMenu() {
        SheetObject sheetObj = new SheetObject(EncryptManager.getInstance().decode("El9CQGdTRwVEWF4WQVwW"), 60, 30);

        cauHoaItem = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, 3, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWTJRQnhXUA=="), 451f, 22f);
        requestPiecesAnItem = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2, 2, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWSNVRkVdQkYhWVJTXUJzHw=="), 394f, 22f);
        xinThuaItem = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1, 2, 1, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWSlZWWRQRFM="), 338f, 22f);
        cauHoaItem.setIsEnabled(false);
        requestPiecesAnItem.setIsEnabled(true);
        xinThuaItem.setIsEnabled(false);
        //Chat item

        chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
        chatItem.setTouchMargin(8, 1);
        chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
        chatItem.setPosition(CGPoint.ccp(390, 48));
        chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

        // The menu sits at the origin, so the coordinates given to createMenuItem act as screen
        // positions. The chat button stays hidden until onBoardInfo or onCreateBoard shows it.
        menu = CCMenu.menu(cauHoaItem, requestPiecesAnItem, xinThuaItem);
        menu.setPosition(CGPoint.make(0, 0));
        invisibleMenu();
        addChild(chatItem);
        chatItem.setVisible(false);
        addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);


    }

    /**
     * The label atlas uses 9 by 15 glyph cells with '/' as its first character. In cocos2d this
     * maps '/' and the digits that follow it in ASCII to consecutive cells, which is why times
     * read like 20/00.
     */
    public CCLabelAtlas renderClock(float x, float y, String intiS) {
        CCLabelAtlas clockAtlas = CCLabelAtlas.label(EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="), EncryptManager.getInstance().decode("ElNfVUtCbR9FWlJdQxwBXlA="), 9, 15, '/');
        clockAtlas.setAnchorPoint(0.5f, 0.5f);
        clockAtlas.setPosition(x, y);
        clockAtlas.setString(intiS);
        addChild(clockAtlas);
        return clockAtlas;
    }

    /**
     * Called once per tick. Each 120 calls take one second off the clock of the side to move:
     * below (index 0, the local player) or above. A side whose seconds reach 0 with a minute left
     * wraps to 59 on the next tick and loses that minute; 00/00 stays. Example after
     * resetAllClock (20/00, counter 0), if started: the first tick wraps seconds to 59 and minutes to 19, re-arms the
     * counter to 120 and takes a second off the active side, so it shows 19/58.
     */
    public void onClockTick(int remainTime) {
        if (aboveClockSeconds == 0 && aboveClockMinutes > 0) {
            aboveClockSeconds = 59;
            if (aboveClockMinutes > 0) {
                aboveClockMinutes--;
            }
        }
        if (belowClockSeconds == 0 && belowClockMinutes > 0) {
            belowClockSeconds = 59;
            if (belowClockMinutes > 0) {
                belowClockMinutes--;
            }
        }
        if (milisecondsCount == 0) {
            milisecondsCount = 120;
            if (started) {
                if (currentPlayerIndex == 0) {
                    if (belowClockSeconds > 0) {
                        belowClockSeconds--;
                    }
                } else if (aboveClockSeconds > 0) {
                    aboveClockSeconds--;
                }
            }
        }
        // The counter decrements on every tick, so after a re-arm to 120 the next second comes off
        // 120 ticks later.
        milisecondsCount--;
        aboveClock.setString(formatTime(aboveClockMinutes) + "/" + formatTime(aboveClockSeconds));
        belowClock.setString(formatTime(belowClockMinutes) + "/" + formatTime(belowClockSeconds));
        commonClock.setString(String.valueOf(remainTime));
        // Only a seated local player whose turn it is triggers the timeout, and only once the
        // shared count shows exactly 0.
        if (viewedPlayerId == -1 && currentPlayerIndex == 0 && remainTime == 0) {
            doWhenTimeOut();
        }
    }

    /**
     * Pads single digits to two characters, e.g. 5 becomes "05" and 12 stays "12".
     */
    private String formatTime(int value) {
        return (value < 10 ? "0" + value : String.valueOf(value));
    }

    /**
     * Shows the node and stops whatever it was running, so one node never runs two effects at
     * once; the same action object is started again on each call.
     */
    private void runAction(CCNode target, CCAction action) {
        target.setVisible(true);
        target.stopAllActions();
        target.runAction(action);
    }

    /**
     * Stops every action on the node, whichever one was running, and hides it.
     */
    private void stopAction(CCNode target, CCAction action) {
        target.stopAllActions();
        target.setVisible(false);
    }

    /**
     * Sends request code 2 each time it is clicked. Once drawRequestCount exceeds 2 (e.g. 0 to 1
     * to 2 to 3 on the third click), the item is disabled.
     */
    public void onClickCauHoa(Object sender) {
        if (viewedPlayerId == -1 && started) {
            ContextB1.gameCmd.sendEndGameRequest(2);
            drawRequestCount++;
            if (drawRequestCount > 2) {
                cauHoaItem.setIsEnabled(false);
            }
        }
    }

    public void onClickDongYDiLai(Object sender) {

    }

    public void onClickKhongDongYDiLai(Object sender) {

    }

    /**
     * Sends only for a seated player during a started game, the same gate the other play buttons
     * use.
     */
    public void onClickRequestPiecesAn(Object sender) {
        if (viewedPlayerId == -1 && started) {
            ContextB1.gameCmd.sendCoupAllTakePiecesReq();
        }
    }

    /**
     * Shows a notify dialog with id 101 and this screen as its target instead of acting at once.
     */
    public void onClickXinThua(Object sender) {
        if (viewedPlayerId == -1 && started) {
            ContextB1.showCNotifyMessage(101, "Bạn có chắc?", this);
        }
    }

    public void onClickChat(Object sender) {
        showMessageInput(0, "Nội dung:", 1, 40, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (isCheckPointShowed) {
            toPoint = (UCheckPoint) pieceForTouch(event, points);
            if (toPoint == null) {
                invisibleAllPoints();
                selectedPiece = pieceForTouch(event, board.pieces);
            }
        } else {
            selectedPiece = pieceForTouch(event, board.pieces);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (viewedPlayerId == -1 && currentPlayerIndex == 0) {
            if (selectedPiece != null) {
                setClickVisibleAt(selectedPiece);
                if (toPoint == null) {
                    isCheckPointShowed = true;
                    selectedPiece.showAvailableMove(board, points);
                } else {
                    invisibleAllPoints();
                    // A marker reached from a piece of the other colour, or while the last move
                    // waits for its echo, plays a sound and moves nothing.
                    if (selectedPiece.getColor() == color && !isWaiting) {
                        // Raises the piece to z-order 200, the same as the markers, so it draws
                        // above pieces added at the default order.
                        peiceLayer.reorderChild(selectedPiece, 200);
                        handleMove(selectedPiece, toPoint);
                    } else {
                        BO1GSound.playSound(19);
                    }
                    selectedPiece = null;
                    toPoint = null;
                }
            } else {
                // A touch that hit neither a piece nor a marker just clears the markers.
                invisibleAllPoints();
            }
            return true;

        }
        // Returns false when the user is a viewer or it is the other seat's turn.
        return false;
    }

    private void handleMove(UPiece peice, UCheckPoint toPoint) {
        // tryMove runs under the screen's monitor, as do the board end checks in doMove and
        // onOpponentTurnPos. Against a bot the turn passes at once; otherwise isWaiting blocks
        // further moves in ccTouchesEnded until the server echo clears it in onOpponentTurnPos. A
        // failed tryMove changes nothing and sends nothing.
        if (peice.getColor() == color) {
            boolean tryMoveOk = false;
            if (selectedPiece != null) {
                synchronized (this) {
                    tryMoveOk = board.tryMove(selectedPiece.getLocation(), toPoint.getLocation());
                }
            }
            if (tryMoveOk) {
                if (isPlayWithBot) {
                    currentPlayerIndex = 1;
                } else {
                    isWaiting = true;
                    showTime = false;
                }
                // doMove reads the fields selectedPiece and toPoint, so it must run before
                // ccTouchesEnded sets them to null.
                doMove();
            }
        }
    }

    @Override
    public void onParseData(boolean isStartGame) {
        super.parseDataS();
        BO1BasePlayer player;
        int count = playerList.size();
        for (int i = 0; i < count; i++) {
            player = playerList.elementAt(i);
            player.boardStatus = (byte) (player.boardStatus & 0x0F);
        }

        if (boardStatus == 1) {
            board.setBoard(boardData, !(basePosition == 1));
        }
        if (isStartGame) {
            board.resetBoard();
        }
    }

    /**
     * Leaves the request item as it is; only the other two items are re-enabled.
     */
    private void resetMenuState() {
        cauHoaItem.setIsEnabled(true);
        xinThuaItem.setIsEnabled(true);
    }

    /**
     * Moves the blink over the avatar of whichever seat currentPlayerIndex points at and restarts
     * its loop.
     */
    private void updateAvataBlink() {
        if (avatarBlinkImg != null) {
            avatarBlinkImg.setPosition(playerList.get(currentPlayerIndex).getAvatarPos());
            runAction(avatarBlinkImg, avatarAnimRepeat);
        }
    }

    @Override
    public void onStartPlay() {
        cleanupBoard();
        showTimeLineFor(playerList.get(currentPlayerIndex).userid);
        if (viewedPlayerId == -1) {
            resetMenuState();
            updateAvataBlink();
        } else {
            cauHoaItem.setIsEnabled(false);
            xinThuaItem.setIsEnabled(false);
        }
        if (basePosition == 1) {
            color = 0;
            board.userColor = color;
        } else {
            color = 1;
            board.userColor = color;
        }
        super.onStartPlay();
        renderBoardPeices();
        aboveMenuShowed = true;
        onTongleAboveMenu(null);
        if (viewedPlayerId == -1) {
            if (!isPlayWithBot) {
            }
        }

    }

    @Override
    public void onBoardInfo() {
        super.onBoardInfo();
        if (viewedPlayerId != -1) {
            if (boardStatus == 1) {
                showTimeLineFor(playerList.get(currentPlayerIndex).userid);
                aboveMenuShowed = true;
                onTongleAboveMenu(null);
                updateAvataBlink();
            }
        }
        if (viewedPlayerId == -1) {
            chatItem.setVisible(true);
        } else {
            chatItem.setVisible(false);
        }
        cauHoaItem.setIsEnabled(false);
        xinThuaItem.setIsEnabled(false);
        if (boardStatus == 1) {
            renderBoardPeices();
        }
    }

    @Override
    public void onResetBoard() {
        super.resetBoardS();

        selectedPiece = null;
        toPoint = null;
        resetAllClock();
        board.resetBoard();
    }

    @Override
    public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
        if (data != null && data.length != 0) {
            this.turnCount = turnCount;
            if (playerId == ContextB1.user.userid) {
                isWaiting = false;
                currentPlayerIndex = 1;
                int _color = 1 - color;
                int ppSrc = data[0] >= 0 ? data[0] : (data[0] + 256);
                int ppDst = data[1] >= 0 ? data[1] : (data[1] + 256);
                board.doMove(ppSrc, ppDst, data[2], data[3]);
                if (board.isEnd(_color)) {
                    isWaiting = true;
                    ContextB1.gameCmd.sendEndGame(1, 1, new byte[0]);
                }
                if (board.isCheckMate(_color)) {
                    UPiece general;
                    // The general is the first or the seventeenth entry of board.pieces, whichever
                    // has the colour being tested.
                    if (board.pieces[0].getColor() == _color) {
                        general = board.pieces[0];
                    } else {
                        general = board.pieces[16];
                    }
                    showCheckMate(general, board.getCheckingMatePiece());
                    addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
                } else {
                    stopAction(checkMateImg, checkMateAnimRepeat);
                }
            } else {
                int ppSrc = data[0] >= 0 ? data[0] : 256 + data[0];
                int ppDst = data[1] >= 0 ? data[1] : 256 + data[1];
                // Moves from a seat other than the one being viewed are rotated into local
                // orientation and hand the turn to seat 0. A seated player confirms receipt unless
                // bit 4 of st is set, e.g. st 2 confirms and st 6 does not. A viewer watching that
                // seat keeps the squares as sent and sets seat 1.
                if (playerId != viewedPlayerId || playerId == -1) {
                    ppSrc = UPosition.ROTATE(ppSrc);
                    ppDst = UPosition.ROTATE(ppDst);
                    currentPlayerIndex = 0;
                    if (viewedPlayerId == -1) {
                        if ((st & 4) != 4) {
                            ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
                        }
                    }
                } else {
                    currentPlayerIndex = 1;
                }
                board.doMove(ppSrc, ppDst, data[2], data[3]);
                // Against a bot this test is skipped; the bot branch below runs the end test first
                // and shows the check effect only if the game goes on.
                if (!isPlayWithBot && board.isCheckMate(color)) {
                    UPiece general;
                    if (board.pieces[0].getColor() == color) {
                        general = board.pieces[0];
                    } else {
                        general = board.pieces[16];
                    }
                    showCheckMate(general, board.getCheckingMatePiece());
                    addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
                } else {
                    stopAction(checkMateImg, checkMateAnimRepeat);
                }
                selectedPiece = null;
                toPoint = null;
                if (isPlayWithBot) {
                    boolean isEndGame;
                    synchronized (this) {
                        isEndGame = board.isEnd(color);
                    }
                    if (isEndGame) {
                        // Zeroes the remaining turn time and blocks input before the end-game
                        // message goes out.
                        remainTimeCount = 0;
                        isWaiting = true;
                        ContextB1.gameCmd.sendEndGame(0, 1, new byte[0]);
                    } else {
                        if (board.isCheckMate(color)) {
                            showCheckMate(board.pieces[0].getColor() == color ? board.pieces[0] : board.pieces[16], board.getCheckingMatePiece());
                            addBoardMessage(playerList.elementAt(1), "Chiếu tướng!");
                        }
                    }
                }
            }
            // chu y ham nay goi sau khi lam het cac viec tren
            super.onOpponentTurnPos(playerId, st, data, turnCount);
            // Runs after super so the timeline and avatar blink follow the currentPlayerIndex set
            // above.
            showTimeLineFor(playerList.get(currentPlayerIndex).userid);
            updateAvataBlink();
        }

    }

    /**
     * Plays the looping effect at 1.5 times scale over the general's board square, with sound 20.
     */
    private void showCheckMate(UPiece general, UPiece piece) {
        checkMateImg.setScale(1.5f);
        checkMateImg.setPosition(general.getBoardCoordinate());
        runAction(checkMateImg, checkMateAnimRepeat);
        BO1GSound.playSound(20);
    }

    @Override
    public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
        started = false;
        currentPlayerIndex = 0;
        stopAction(avatarBlinkImg, avatarAnimRepeat);
        super.onOpponentExitBoard(playerId, ownerId, data);
    }

    @Override
    public void onEndGame() {
        cauHoaItem.setIsEnabled(false);
        xinThuaItem.setIsEnabled(false);
        if (getMyseft().winOrder == 1) {
            BO1GSound.playSound(12);
        } else {
            BO1GSound.playSound(22);
        }
        resetAllClock();
        super.onEndGame();
        this.makeDelayCallback(3f, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
    }

    /**
     * Skips cleanup when started is true, so a game begun during the delay keeps its pieces.
     */
    public void onCleanupBoardEndGame(Object sender) {
        if (!started) {
            cleanupBoard();
        }
    }

    private void resetAllClock() {
        aboveClockMinutes = 20;
        aboveClockSeconds = 0;
        belowClockMinutes = 20;
        belowClockSeconds = 0;
        milisecondsCount = 0;
        commonClock.setString("00");
        aboveClock.setString(EncryptManager.getInstance().decode("QQAYAAg="));
        belowClock.setString(EncryptManager.getInstance().decode("QQAYAAg="));
    }

    @Override
    public void onExit() {
        cleanupBoard();
        cleanupAllPlayerView();
        resetAllClock();
        super.onExit();
    }

    @Override
    protected void onTurnBackRsp(int playerId) {
        super.onTurnBackRsp(playerId);
    }

    @Override
    public void turnBackReq(int playerId) {
        super.turnBackReq(playerId);
    }

    /**
     * Snaps every entry of board.pieces, dead ones included, back to its board coordinate and
     * hides the click marker.
     */
    public void reposBoard() {
        clickImg.setVisible(false);
        for (int i = 0; i < board.pieces.length; i++) {
            board.pieces[i].setPosition(board.pieces[i].getBoardCoordinate());
        }
    }

    /**
     * If the move ends the game for the other colour, input is blocked with isWaiting; otherwise a
     * check on that colour sets bit 2 of st, e.g. st 2. Locations are cast to byte, so 200 is sent
     * as -56, and the receiving side turns it back into 200 by adding 256.
     */
    public void doMove() {
        boolean isCheckMate = false;
        boolean isEndGame;
        synchronized (this) {
            isEndGame = board.isEnd(1 - color);
        }
        if (isEndGame) {
            isWaiting = true;
        } else {
            if (board.isCheckMate(1 - color)) {
                isCheckMate = true;
            }
        }
        int st = 0;
        if (isCheckMate) {
            st |= 2;
        }
        ContextB1.gameCmd.sendTurnPos(st, new byte[]{(byte) selectedPiece.getLocation(), (byte) toPoint.getLocation()}, turnCount);
    }

    @Override
    public void cleanupBoard() {
        NodeUtil.removeAllChildByTag(peiceLayer, 2010, true);
        stopAction(clickImg, clickAnimRepeat);
        stopAction(explodeImg, explodeAnimate);
        stopAction(checkMateImg, checkMateAnimRepeat);
        stopAction(avatarBlinkImg, avatarAnimRepeat);
        invisibleAllPoints();
    }

    @Override
    public void renderGameDescImage() {
    }

    @Override
    protected void renderBackground() {

        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("ElNfVUtCbRxRXl5nU1VfWkdX"));
        bg.setPosition(CGPoint.make(getWidth() / 2.0f, getHeight() / 2.0f));
        addChild(bg);
    }

    protected void renderBoardBackground() {

        boardBg = CCSprite.sprite(EncryptManager.getInstance().decode("El9CQGdTXRBCUx5IX1U="));
        boardBg.setPosition(boardPos);
        addChild(boardBg);
    }

    /**
     * Re-adds every living piece at its board coordinate with tag 2010, after removing the old
     * ones so no piece is added twice.
     */
    private void renderBoardPeices() {
        NodeUtil.removeAllChildByTag(peiceLayer, 2010, true);
        UPiece peice;
        for (int i = 0; i < board.pieces.length; i++) {
            peice = board.pieces[i];
            if (!peice.isDead) {
                peice.setPosition(peice.getBoardCoordinate());
                peice.setTag(2010);
                peiceLayer.addChild(peice);
                peice.restore();
            }
        }
    }

    /**
     * Also clears isCheckPointShowed, so the next touch tests pieces first.
     */
    private void invisibleAllPoints() {
        isCheckPointShowed = false;
        for (int i = 0; i < points.length; i++) {
            points[i].setVisible(false);
        }
    }

    /**
     * A null piece leaves the click marker where it was.
     */
    public void setClickVisibleAt(UPiece piece) {

        if (piece == null) {
            return;
        }

        clickImg.setPosition(piece.getPositionRef());
        runAction(clickImg, clickAnimRepeat);
    }


    /**
     * Converts the touch to GL coordinates and then into each visible, living item's node space.
     * It tests that point against the item's rect with the origin zeroed, i.e. from 0,0 to
     * width,height. The first hit in array order wins, and on no hit the result is null. Pooled
     * objects go back to their pools before returning.
     */
    private UPiece pieceForTouch(MotionEvent event, UPiece[] pieces) {
        PoolHolder holder = PoolHolder.getInstance();
        OneClassPool<CGPoint> pointPool = holder.getCGPointPool();
        OneClassPool<CGRect> rectPool = holder.getCGRectPool();

        CGPoint touchLocation = pointPool.get();
        CGPoint local = pointPool.get();
        CGRect r = rectPool.get();
        UPiece item;
        UPiece retItem = null;

        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchLocation);

        for (int i = 0; i < pieces.length; i++) {
            item = pieces[i];
            if (item.getVisible() && !item.isDead) {

                item.convertToNodeSpace(touchLocation.x, touchLocation.y, local);
                // ... compute the rect of our child node ...
                // NOTE : this method doesn't takes the children of the node into account
                // ... check if the touch was within the bounds of the rect ...
                item.rect(r);
                CGPointUtil.zero(r.origin);
                if (CGRect.containsPoint(r, local)) {
                    retItem = item;
                    if (!(item instanceof UCheckPoint)) {
                        BO1GSound.playSound(21);
                    }
                    break;
                }
            }
        }
        pointPool.free(touchLocation);
        pointPool.free(local);
        rectPool.free(r);
        return (retItem);
    }

    /**
     * Cuts maxFrame cells from row 1 of the sheet and caches them under filePath plus the frame
     * number. The sprite starts hidden on its first frame. The animation spreads the frames over
     * time seconds and restores the first frame, e.g. 4 frames over 1.5 s gives 0.375 s each, and
     * repeats forever.
     */
    private Object[] renderEffect(String filePath, int maxFrame, float w, float h, float ratio, float time) {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        SheetObject sObj = new SheetObject(filePath, w, h);
        for (int i = 1; i <= maxFrame; i++) {
            CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(), CGPoint.zero()), filePath + i);
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(filePath + i));
        }
        CCSprite sprite = CCSprite.sprite(frames.get(0));
        sprite.setScale(ratio);
        sprite.setVisible(false);
        peiceLayer.addChild(sprite);
        CCAnimation animation = CCAnimation.animation(filePath, frames);
        CCAnimate animate = CCAnimate.action(time, animation, true);
        CCRepeatForever repeateAnim = CCRepeatForever.action(animate);
        return new Object[]{sprite, repeateAnim};
    }

    /**
     * Collects 12 frames, rows 1 to 3 by columns 1 to 4. The cache key ends in row then column,
     * e.g. "12" for row 1 column 2; both are single digits, so keys stay unique. A blank 10 by 10
     * ALPHA_8 bitmap gives the sprite a texture until the 0.7 second animation runs.
     */
    private void renderExplodeEffect() {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        SheetObject sObj = new SheetObject(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkZfQFlX"), 105, 90);
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 4; j++) {
                CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, i, j);
                CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(), CGPoint.zero()), EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j);
                frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j));
            }
        }
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        explodeImg = CCSprite.sprite(b);
        explodeImg.setScale(1.5f);
        peiceLayer.addChild(explodeImg);
        CCAnimation animation = CCAnimation.animation(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY="), frames);
        explodeAnimate = CCAnimate.action(0.7f, animation, true);
    }

    /**
     * Plays the explosion once over the piece's board square.
     */
    public void explodeAt(UPiece piece) {
        explodeImg.setPosition(piece.getBoardCoordinate());
        runAction(explodeImg, explodeAnimate);
    }

    /**
     * Markers sit at z-order 200, above pieces added at the default order.
     */
    private void renderAvailablPoints() {
        UCheckPoint point;
        points = new UCheckPoint[20];
        for (int i = 0; i < 20; i++) {
            point = new UCheckPoint();
            point.setVisible(false);
            peiceLayer.addChild(point, 200);
            points[i] = point;
        }
    }

    @Override
    public void addBoardMessage(int playerId, String msg) {
        if (msg.contains("Thời gian còn lại:")) {
            try {
                String subStr = msg.substring(18);
                String ph = subStr.substring(1, subStr.indexOf(112));
                String s = subStr.substring(subStr.indexOf(104) + 2, subStr.indexOf(115));
                if (getGamePlayerById(playerId).position == 1) {
                    belowClockMinutes = Integer.valueOf(ph);
                    belowClockSeconds = Integer.valueOf(s);
                } else {
                    aboveClockMinutes = Integer.valueOf(ph);
                    aboveClockSeconds = Integer.valueOf(s);
                }
            } catch (Exception e) {
            }
        }
        super.addBoardMessage(playerId, msg);
    }

    @Override
    protected void showReadyTime() {
        BO1BasePlayer mainPlayer = getMainPlayer();
        // The ready countdown is shown only when the main player is not the host.
        if (mainPlayer != null && !mainPlayer.isHost) {
            readyTimer = new BO1BaseTimer(this, "ID_READY_TIMER");
            GraphicUtil.setPos(readyTimer, 0, 0);

            readyTimer.initView();
            // The timer is added only once; a later call restarts the one already shown.
            if (getChildByTag(TAG_RENDER_READY_TIMER) == null) {
                addChild(readyTimer, 0, TAG_RENDER_READY_TIMER);
            } else {
                readyTimer = (BO1BaseTimer) getChildByTag(TAG_RENDER_READY_TIMER);
            }
            readyTimer.start();
        }
    }

    @Override
    public void doWhenTimeOut() {
        if (viewedPlayerId == -1) {
            if (currentPlayerIndex == 0) {
                changeWaitingState(true);
                ContextB1.gameCmd.sendEndGame(0, 0, new byte[0]);
            }
        }
    }
    @Override
    public void onCreateBoard() {
        super.onCreateBoard();
        clickImg.setVisible(false);
        explodeImg.setVisible(false);
        checkMateImg.setVisible(false);
        avatarBlinkImg.setVisible(false);
        chatItem.setVisible(true);
    }

    /**
     * An index outside board.pieces leaves the array unchanged.
     */
    public void setPieceAtIndex(int index, UPiece piece) {
        if (index >= 0 && index < board.pieces.length) {
            board.pieces[index] = piece;
        }
    }

    /**
     * Compares by identity and returns -1 when the piece is not in board.pieces.
     */
    public int getPieceIndex(UPiece piece) {
        for (int i = 0; i < board.pieces.length; i++) {
            if (board.pieces[i] == piece) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getBoardGameId() {
        return 21;
    }

    @Override
    public float getAvatarHolderScale() {
        return 0.85f;
    }

    @Override
    public void setFunctionButtonPostion() {
        menuBt.setAnchorPoint(CGPoint.ccp(0, 0));
        menuBt.setPosition(CGPoint.ccp(getContentSize().width - menuBt.getContentSize().width * ContextB1.hdPosition, getContentSize().height));
        menuBt.setAnchorPointScale(CGPoint.ccp(1, 0.5f));
        backBt.setAnchorPoint(CGPoint.ccp(0, 0));
        backBt.setPosition(CGPoint.ccp(305, getHeight() - backBt.getContentSize().height * ContextB1.hdPosition));
    }

    @Override
    public void setBoardInfoPanelPosition() {
        boardInfoPanel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        boardInfoPanel.setPosition(CGPoint.ccp(325, getContentSize().height / 2f + 23));
    }

    @Override
    public void setTimeTreasurePosition() {
        timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth() - 32, 50));
        lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1, 0));
        lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width * ContextB1.hdPosition, timeTreasureBt.getPosition().y - 11));
        timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x - 105, timeTreasureBt.getPosition().y));
    }

    @Override
    public void setSharePositon() {
        shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
        shareBt.setPosition(CGPoint.ccp(360, getHeight() - shareBt.getContentSize().height * ContextB1.hdPosition));
    }

}
