/*
 * Runs a two-player board game screen on cocos2d. It draws the board, pieces, move markers, effect
 * animations and three clocks, turns touches into moves on a BO1CoupBoard, and sends them through
 * ContextB1.gameCmd. A first touch selects a piece and shows its reachable markers. A second touch
 * on a marker checks the move with board.tryMove, and doMove sends it. onOpponentTurnPos applies
 * moves coming back for either side and updates check and end-of-game state. The shared fields
 * color, currentPlayerIndex, isWaiting, started and viewedPlayerId decide whose turn it is; a
 * viewedPlayerId of -1 gates the menu actions, touch moves and the time-out.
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

public class BO1CoupFastScreen extends BO1BaseBoard {

    /**
     * Centre of the board background sprite; piece board coordinates are drawn on the same layer
     * space.
     */
    public static final CGPoint boardPos = CGPoint.make(160, 160);

    /**
     * Lazily built single screen; clearInstance drops it so the next getInstance call builds a
     * fresh screen with a new board and sprites.
     */
    private static BO1CoupFastScreen screen = null;

    /**
     * Per-side clock values shown as mm/ss: "above" is the side of currentPlayerIndex 1, "below"
     * the side of index 0; resetAllClock sets each to 10:00.
     */
    private int aboveClockMinutes;
    private int aboveClockSeconds;
    private int belowClockMinutes;
    private int belowClockSeconds;
    /**
     * Tick countdown for the clocks: onClockTick reloads it to 120 when it reaches 0, so one clock
     * second passes every 120 ticks.
     */
    private int milisecondsCount;

    private CCSprite boardBg;

    /**
     * True while move markers for the selected piece are visible; ccTouchesBegan then tests the
     * markers before the pieces.
     */
    private boolean isCheckPointShowed = false;

    /**
     * Pool of 20 reusable markers, created hidden once and shown by UPiece.showAvailableMove.
     */
    private UCheckPoint[] points;

    /**
     * Layer at z 3 that holds the pieces, markers and effect sprites, so they draw above the board
     * background.
     */
    private CCNode peiceLayer;
    public SheetObject pieceAtlas;

    private CCMenuItemSprite cauHoaItem;
    private CCMenuItemSprite requestPiecesAnItem;
    private CCMenuItemSprite xinThuaItem;
    private CButton chatItem;

    private BO1CoupBoard board;

    /**
     * Touch state carried from ccTouchesBegan to ccTouchesEnded; doMove reads both, so they must
     * stay set until the move is sent.
     */
    private UPiece selectedPiece;
    private UCheckPoint toPoint;

    private CCSprite checkMateImg;
    private CCRepeatForever checkMateAnimRepeat;

    private CCSprite clickImg;
    private CCRepeatForever clickAnimRepeat;

    private CCSprite avatarBlinkImg;
    private CCRepeatForever avatarAnimRepeat;

    private CCAnimate explodeAnimate;
    private CCSprite explodeImg;

    private CCLabelAtlas aboveClock;
    private CCLabelAtlas belowClock;
    private CCLabelAtlas commonClock;

    public static BO1CoupFastScreen getInstance() {
        if (screen == null) {
            screen = new BO1CoupFastScreen();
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
        // The local user always joins as host at position 1.
        BO1BasePlayer player = new BO1CoupPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
        playerList.addElement(player);
        player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
    }

    /**
     * The order matters: peiceLayer must exist before the markers and effect sprites are added to
     * it, and the clocks must exist before resetAllClock or onClockTick can run.
     */
    public BO1CoupFastScreen() {
        renderBoardBackground();
        peiceLayer = CCLayer.node();
        addChild(peiceLayer, 3);
        this.pieceAtlas = new SheetObject(EncryptManager.getInstance().decode("El9CQGdBWxRTUm9ZXVMCHkdeXw=="), 64, 64);
        board = new BO1CoupBoard();

        renderAvailablPoints();
        renderPlayMenu();
        renderExplodeEffect();

        Object[] arrObj = renderEffect(EncryptManager.getInstance().decode("ElhSU1NuXxBEUm9ZRV4QQxlAVlY="), 4, 32, 32, 1, 1.5f);
        checkMateImg = (CCSprite) arrObj[0];
        checkMateAnimRepeat = (CCRepeatForever) arrObj[1];

        arrObj = renderEffect(EncryptManager.getInstance().decode("ElNfVUtCbRNcXl5TblMFXFZDFkFcFg=="), 3, 38, 38, 1, 1.5f);
        clickImg = (CCSprite) arrObj[0];
        clickAnimRepeat = (CCRepeatForever) arrObj[1];

        arrObj = renderEffect(EncryptManager.getInstance().decode("EEZWRFluUB1ZWVsWQVwW"), 2, 55, 75, 1, 2);
        avatarBlinkImg = (CCSprite) arrObj[0];
        avatarAnimRepeat = (CCRepeatForever) arrObj[1];

        // The shared turn-time clock sits between the two per-side clocks, at x 437 with y 236
        // above and 108 below.
        commonClock = renderClock(437, 169, "00");
        aboveClock = renderClock(437, 236, EncryptManager.getInstance().decode("QQAYAAg="));
        belowClock = renderClock(437, 108, EncryptManager.getInstance().decode("QQAYAAg="));
    }

    public void renderPlayMenu() {
        SheetObject sheetObj = new SheetObject(EncryptManager.getInstance().decode("El9CQGdTRwVEWF4WQVwW"), 60, 30);
        // Each button takes column 1 to 3 of its own row in a 60 by 30 sheet, and fires the
        // handler whose name is stored encoded.
        cauHoaItem = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, 3, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWTJRQnhXUA=="), 451, 22);
        requestPiecesAnItem = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2, 2, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWSNVRkVdQkYhWVJTXUJzHw=="), 394, 22);
        xinThuaItem = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1, 2, 1, 3, this, EncryptManager.getInstance().decode("Hl50XFFSWSlZWWRQRFM="), 338, 22);

        cauHoaItem.setIsEnabled(false);
        // Only the request button starts enabled; the draw and resign buttons are switched on by
        // resetMenuState when a game starts.
        requestPiecesAnItem.setIsEnabled(true);
        xinThuaItem.setIsEnabled(false);

        chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
        chatItem.setTouchMargin(8, 1);
        chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
        chatItem.setPosition(CGPoint.ccp(390, 48));
        chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

        menu = CCMenu.menu(cauHoaItem, requestPiecesAnItem, xinThuaItem);
        menu.setPosition(CGPoint.make(0, 0));
        invisibleMenu();
        addChild(chatItem);
        chatItem.setVisible(false);
        addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
    }

    //return clock
    public CCLabelAtlas renderClock(float x, float y, String intiS) {
        // The '/' passed as the start character is the atlas's first glyph, so the "mm/ss" strings
        // map '/' and the digits onto glyphs counted from that slot.
        CCLabelAtlas clockAtlas = CCLabelAtlas.label(EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="), EncryptManager.getInstance().decode("ElNfVUtCbR9FWlJdQxwBXlA="),
                9, 15, '/');
        clockAtlas.setAnchorPoint(0.5f, 0.5f);
        clockAtlas.setPosition(x, y);
        clockAtlas.setString(intiS);
        addChild(clockAtlas);
        return clockAtlas;
    }

    /**
     * The running side loses one second each time the tick counter wraps; a clock stops at 00:00
     * because neither branch changes it when minutes and seconds are both 0. After resetAllClock
     * the counter is 0, so the first started tick turns 10:00 into 09:59 at once.
     */
    public void onClockTick(int remainTime) {
        if (milisecondsCount == 0) {
            milisecondsCount = 120;
            if (started) {
                if (currentPlayerIndex == 0) {
                    if (belowClockSeconds > 0) {
                        belowClockSeconds--;
                    } else if (belowClockMinutes > 0) {
                        belowClockMinutes--;
                        belowClockSeconds = 59;
                    }
                } else {
                    if (aboveClockSeconds > 0) {
                        aboveClockSeconds--;
                    } else if (aboveClockMinutes > 0) {
                        aboveClockMinutes--;
                        aboveClockSeconds = 59;
                    }
                }
            }
        }
        // Decrementing after the reload means the next 119 ticks pass without touching the clocks.
        milisecondsCount--;

        aboveClock.setString(formatTime(aboveClockMinutes) + "/" + formatTime(aboveClockSeconds));
        belowClock.setString(formatTime(belowClockMinutes) + "/" + formatTime(belowClockSeconds));
        commonClock.setString(String.valueOf(remainTime));
        // A time-out is raised only for the local player's own turn (index 0) and only when the
        // shared countdown shows 0.
        if (viewedPlayerId == -1) {
            if (currentPlayerIndex == 0 && remainTime == 0) {
                doWhenTimeOut();
            }
        }
    }

    private String formatTime(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Stopping all actions first lets the same CCRepeatForever instance be restarted from its
     * start on every call.
     */
    private void runAction(CCNode target, CCAction action) {
        target.setVisible(true);
        target.stopAllActions();
        target.runAction(action);
    }

    /**
     * The action argument is not used: every action on the target is stopped and the node hidden.
     */
    private void stopAction(CCNode target, CCAction action) {
        target.stopAllActions();
        target.setVisible(false);
    }

    public void onClickCauHoa(Object sender) {
        if (viewedPlayerId == -1) {
            if (started) {
                ContextB1.gameCmd.sendEndGameRequest(2);
                // Counts draw requests; once the count passes 2 the button is disabled, so from 0
                // the third request is the last one allowed.
                drawRequestCount++;
                if (drawRequestCount > 2) {
                    cauHoaItem.setIsEnabled(false);
                }
            }
        }
    }

    public void onClickDongYDiLai(Object sender) {
    }

    public void onClickKhongDongYDiLai(Object sender) {
    }

    public void onClickRequestPiecesAn(Object sender) {
        if (viewedPlayerId == -1) {
            if (started) {
                ContextB1.gameCmd.sendCoupAllTakePiecesReq();
            }
        }
    }

    public void onClickXinThua(Object sender) {
        if (viewedPlayerId == -1) {
            if (started) {
                ContextB1.showCNotifyMessage(101, "Bạn có chắc?", this);
            }
        }
    }

    public void onClickChat(Object sender) {
        showMessageInput(0, "Nội dung:", 1, 40, true);
    }

    /**
     * Always claims the touch. When markers are shown, a hit on a marker keeps the earlier
     * selectedPiece as the piece to move. A miss hides the markers and tries a new piece.
     */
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
        // Spectators and the opponent's turn leave the touch unhandled, so markers can only appear
        // on the local player's turn.
        if (viewedPlayerId != -1 || currentPlayerIndex != 0) {
            return false;
        }

        if (selectedPiece != null) {
            setClickVisibleAt(selectedPiece);
            if (toPoint == null) {
                isCheckPointShowed = true;
                selectedPiece.showAvailableMove(board, points);
            } else {
                invisibleAllPoints();
                // A move is tried only for a piece of the player's own color while no server reply
                // is awaited; otherwise sound 19 plays and the selection is dropped.
                if (selectedPiece.getColor() == color && !isWaiting) { //Quân mình
                    // Lifts the moving piece to z 200 so it draws above the other pieces and level
                    // with the markers.
                    peiceLayer.reorderChild(selectedPiece, 200);
                    handleMove(selectedPiece, toPoint);
                } else {
                    BO1GSound.playSound(19);
                }
                selectedPiece = null;
                toPoint = null;
            }
        } else {
            invisibleAllPoints();
        }

        return true;
    }

    /**
     * board.tryMove both validates and applies the move. A bot game hands the turn to index 1 at
     * once. An online game waits with isWaiting set until onOpponentTurnPos echoes the move back.
     */
    private void handleMove(UPiece peice, UCheckPoint toPoint) {
        boolean tryMoveOk = false;
        if (peice.getColor() == color) {
            if (selectedPiece != null) {
                synchronized (this) {
                    // Locked on the screen so board checks on other paths, which also synchronize
                    // on this, do not run during the move.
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
                doMove();
            }
        }
    }

    @Override
    public void onParseData(boolean isStartGame) {
        super.parseDataS();

        int count = playerList.size();
        BO1BasePlayer player;
        for (int i = 0; i < count; i++) {
            player = playerList.elementAt(i);
            // Masks each player's status to its low four bits, e.g. 0x35 becomes 0x05.
            player.boardStatus &= 0x0F;
        }

        if (boardStatus == 1) {
            // The orientation flag is false only when basePosition is 1.
            board.setBoard(boardData, basePosition == 1 ? false : true);
        }

        if (isStartGame) {
            board.resetBoard();
        }
    }

    /**
     * Re-enables draw and resign at game start; drawRequestCount is not touched here.
     */
    private void resetMenuState() {
        cauHoaItem.setIsEnabled(true);
        xinThuaItem.setIsEnabled(true);
    }

    private void updateAvataBlink() {
        if (avatarBlinkImg != null) {
            // Moves the blink to the avatar of whichever player currentPlayerIndex points at.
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

        // basePosition 1 plays color 0, any other value plays color 1; board.userColor is kept
        // equal to color.
        if (basePosition == 1) {
            color = 0;

            board.userColor = 0;
        } else {
            color = 1;
            board.userColor = 1;
        }
        super.onStartPlay();
        renderBoardPeices();
        // The flag is set to true before the toggle call so the toggle always starts from the same
        // state at game start.
        aboveMenuShowed = true;
        onTongleAboveMenu(null);
        if (viewedPlayerId == -1 && !isPlayWithBot) {
        }
    }

    @Override
    public void onBoardInfo() {
        super.onBoardInfo();
        // A spectator joining a running game gets the turn marker and blink that players get from
        // onStartPlay.
        if (viewedPlayerId != -1 && boardStatus == 1) {
            showTimeLineFor(playerList.get(currentPlayerIndex).userid);
            aboveMenuShowed = true;
            onTongleAboveMenu(null);
            updateAvataBlink();
        }
        if (viewedPlayerId == -1) chatItem.setVisible(true);
        else chatItem.setVisible(false);
        // Draw and resign stay off here whatever the state; only onStartPlay turns them on again.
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

    /**
     * data holds the source square, the target square and two more bytes passed through to
     * board.doMove. An empty or null array is ignored, including the turn count and base handling.
     */
    @Override
    public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
        if (data == null || data.length == 0) {
            return;
        }
        this.turnCount = turnCount;
        // The mover is the local user: this is the server echo of a move sent by doMove, so
        // waiting ends and the turn passes to index 1.
        if (playerId == ContextB1.user.userid) {  // User turn pos
            isWaiting = false;
            currentPlayerIndex = 1;
            int _color = 1 - color;
            int ppSrc, ppDst;
            // Bytes are signed in Java, so squares above 127 arrive negative; adding 256 restores
            // 0 to 255, e.g. -116 becomes 140.
            if (data[0] >= 0) {
                ppSrc = data[0];
            } else {
                ppSrc = data[0] + 256;
            }
            if (data[1] >= 0) {
                ppDst = data[1];
            } else {
                ppDst = data[1] + 256;
            }
            board.doMove(ppSrc, ppDst, data[2], data[3]);

            // After the user's move, the end and check tests run for the opponent's color (1 -
            // color).
            if (board.isEnd(_color)) {
                isWaiting = true;
                ContextB1.gameCmd.sendEndGame(1, 1, new byte[0]);
            }
            if (board.isCheckMate(_color)) {
                UPiece general;
                // The general of a color sits in slot 0 or slot 16; the slot whose piece has that
                // color is used.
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
        } else { // Partner turn pos
            {
                int ppSrc, ppDst;
                if (data[0] >= 0) {
                    ppSrc = data[0];
                } else {
                    ppSrc = data[0] + 256;
                }
                if (data[1] >= 0) {
                    ppDst = data[1];
                } else {
                    ppDst = data[1] + 256;
                }

                // When the mover is the player being watched, squares are used as sent and the
                // turn goes to index 1. Otherwise they pass through UPosition.ROTATE and the turn
                // comes back to index 0.
                if (playerId == viewedPlayerId && playerId != -1) {
                    currentPlayerIndex = 1;
                } else {
                    ppSrc = UPosition.ROTATE(ppSrc);
                    ppDst = UPosition.ROTATE(ppDst);
                    currentPlayerIndex = 0;
                    if (viewedPlayerId == -1) { //Tran choi
                        // A receipt confirmation is sent only when bit 0x04 of st is clear, and
                        // only by a playing client.
                        if ((st & 0x04) != 0x04) {
                            ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
                        }
                    }
                }

                board.doMove(ppSrc, ppDst, data[2], data[3]);
                // In an online game the check marker shows when the opponent's move checks the
                // local color; bot games handle check in the block below instead.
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

                // In a bot game the end test for the local color decides the game, and the local
                // player reports it with sendEndGame.
                if (isPlayWithBot) {
                    boolean isEndGame;
                    synchronized (this) {
                        isEndGame = board.isEnd(color);
                    }
                    if (isEndGame) {
                        remainTimeCount = 0;
                        isWaiting = true;
                        ContextB1.gameCmd.sendEndGame(0, 1, new byte[0]);
                    } else if (board.isCheckMate(color)) {
                        showCheckMate(color == board.pieces[0].getColor() ? board.pieces[0] : board.pieces[16], board.getCheckingMatePiece());
                        addBoardMessage(playerList.elementAt(1), "Chiếu tướng!");
                    }
                }
            }
        }
        // The base handler runs after the board is updated, and the turn marker and avatar blink
        // then follow the new currentPlayerIndex.
        super.onOpponentTurnPos(playerId, st, data, turnCount);
        showTimeLineFor(playerList.get(currentPlayerIndex).userid);
        updateAvataBlink();
    }

    private void showCheckMate(UPiece general, UPiece piece) {
        checkMateImg.setScale(1.5f);
        checkMateImg.setPosition(general.getBoardCoordinate());
        runAction(checkMateImg, checkMateAnimRepeat);
        BO1GSound.playSound(20);
    }

    @Override
    public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
        // Clearing started lets the delayed onCleanupBoardEndGame clear the board.
        started = false;
        currentPlayerIndex = 0;
        stopAction(avatarBlinkImg, avatarAnimRepeat);
        super.onOpponentExitBoard(playerId, ownerId, data);
    }

    @Override
    public void onEndGame() {
        cauHoaItem.setIsEnabled(false);
        xinThuaItem.setIsEnabled(false);
        // Sound 12 plays for first place (winOrder 1); any other outcome plays sound 22.
        if (getMyseft().winOrder == 1) BO1GSound.playSound(12);
        else BO1GSound.playSound(22);
        resetAllClock();
        super.onEndGame();
        // After 3 seconds, a method whose name is stored encoded is called back by name.
        makeDelayCallback(3.0f, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
    }

    public void onCleanupBoardEndGame(Object sender) {
        // The game may have restarted during the delay, so the board is cleared only if no game is
        // running.
        if (!started) { //Check again
            this.cleanupBoard();
        }
    }

    private void resetAllClock() {
        aboveClockMinutes = 10;
        aboveClockSeconds = 0;
        belowClockMinutes = 10;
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
     * Hides the click marker and snaps every piece back to its board coordinate, including pieces
     * marked dead.
     */
    public void reposBoard() {
        clickImg.setVisible(false);
        for (int i = 0; i < board.pieces.length; i++) {
            board.pieces[i].setPosition(board.pieces[i].getBoardCoordinate());
        }
    }

    /**
     * Sends the move with st bit 0x02 set when it puts the opponent in check; an end-of-game
     * result only sets isWaiting, and the end is reported when the server echo reaches
     * onOpponentTurnPos. It reads selectedPiece and toPoint, so it must run before they are
     * cleared.
     */
    public void doMove() {
        boolean isCheckMate = false;
        boolean isEndGame;
        synchronized (this) {
            isEndGame = this.board.isEnd(1 - color);
        }
        if (isEndGame) {
            isWaiting = true;
        } else if (board.isCheckMate(1 - color)) {
            isCheckMate = true;
        }
        int st = 0;
        if (isCheckMate) st |= 0x02;
        ContextB1.gameCmd.sendTurnPos(st, new byte[]{(byte) selectedPiece.getLocation(), (byte) toPoint.getLocation()}, turnCount);
    }

    @Override
    public void cleanupBoard() {
        // Only the pieces carry tag 2010, so the markers and effect sprites on the same layer stay
        // and are just stopped and hidden below.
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

    private void renderBoardPeices() {
        // Pieces are removed and added again each time, tagged 2010 so cleanupBoard and the next
        // render can find them; dead pieces are left off the layer.
        NodeUtil.removeAllChildByTag(peiceLayer, 2010, true);
        for (int i = 0; i < board.pieces.length; i++) {
            UPiece peice = board.pieces[i];
            if (!peice.isDead) {
                peice.setPosition(peice.getBoardCoordinate());
                peice.setTag(2010);
                peiceLayer.addChild(peice);
                peice.restore();
            }
        }
    }

    private void invisibleAllPoints() {
        isCheckPointShowed = false;
        for (int i = 0; i < points.length; i++) {
            points[i].setVisible(false);
        }
    }

    public void setClickVisibleAt(UPiece piece) {
        if (piece != null) {
            clickImg.setPosition(piece.getPositionRef());
            runAction(clickImg, clickAnimRepeat);
        }
    }

    /**
     * Returns the first visible, live piece whose local rect holds the touch. The rect origin is
     * zeroed because the touch is turned into the piece's own node space. Pooled points and rects
     * go back to the pool before returning. Marker hits play no sound; piece hits play sound 21.
     */
    private UPiece pieceForTouch(MotionEvent event, UPiece[] pieces) {
        PoolHolder holder = PoolHolder.getInstance();
        OneClassPool<CGPoint> pointPool = holder.getCGPointPool();
        OneClassPool<CGRect> rectPool = holder.getCGRectPool();
        CGPoint touchLocation = pointPool.get();
        CGPoint local = pointPool.get();
        CGRect r = rectPool.get();

        UPiece retItem = null;

        CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchLocation);
        for (int i = 0; i < pieces.length; i++) {
            UPiece item = pieces[i];
            if (!item.getVisible() || item.isDead) continue;
            item.convertToNodeSpace(touchLocation.x, touchLocation.y, local);

            item.rect(r);
            CGPointUtil.zero(r.origin);

            if (CGRect.containsPoint(r, local)) {
                retItem = item;
                if (!(item instanceof UCheckPoint)) BO1GSound.playSound(21);
                break;
            }
        }
        pointPool.free(touchLocation);
        pointPool.free(local);
        rectPool.free(r);
        return retItem;
    }


    /**
     * Returns a two-element array of the hidden sprite and its endless animation, which callers
     * cast back in that order. Frames are columns 1 to maxFrame of row 1 and are cached under
     * filePath plus the frame number.
     */
    private Object[] renderEffect(String filePath, int maxFrame, float w, float h, float ratio, float time) {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        SheetObject sObj = new SheetObject(filePath, w, h);
        for (int i = 1; i <= maxFrame; i++) {
            CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
                    CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(), CGPoint.zero()), filePath + i);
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

    private void renderExplodeEffect() {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        SheetObject sObj = new SheetObject(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkZfQFlX"), 105, 90);

        // Twelve frames, rows 1 to 3 by columns 1 to 4, cached under a key built from the encoded
        // prefix plus row and column, e.g. row 2 column 3 ends in "23".
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 4; j++) {
                CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, i, j);
                CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
                        CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(), CGPoint.zero()), EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j);
                frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j));
            }
        }

        // The sprite starts from a blank 10 by 10 alpha bitmap because the animation supplies
        // every visible frame; it stays on the layer and onCreateBoard hides it.
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        explodeImg = CCSprite.sprite(b);
        explodeImg.setScale(1.5f);
        peiceLayer.addChild(explodeImg);
        CCAnimation animation = CCAnimation.animation(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY="), frames);
        // Unlike the other effects this animation is not repeated, so explodeAt plays it once over
        // 0.7 seconds.
        explodeAnimate = CCAnimate.action(0.7f, animation, true);
    }

    public void explodeAt(UPiece piece) {
        explodeImg.setPosition(piece.getBoardCoordinate());
        runAction(explodeImg, explodeAnimate);
    }

    private void renderAvailablPoints() {
        points = new UCheckPoint[20];
        for (int i = 0; i < 20; i++) {
            UCheckPoint point = new UCheckPoint();
            point.setVisible(false);
            peiceLayer.addChild(point, 200);
            points[i] = point;
        }
    }

    @Override
    public void addBoardMessage(int playerId, String msg) {
        // Parses the remaining time from the message text, e.g. a tail of " 5ph 30s" gives minutes
        // "5" (from index 1 up to 'p') and seconds "30" (from two past 'h' up to 's'). Any parse
        // or lookup failure is swallowed, and the clocks keep their values.
        if (msg.contains("Thời gian còn lại:")) {
            try {
                // Skipping 18 characters assumes the checked prefix starts the message.
                String subStr = msg.substring(18);
                String ph = subStr.substring(1, subStr.indexOf('p'));
                String s = subStr.substring(subStr.indexOf('h') + 2, subStr.indexOf('s'));
                // Position 1 is the local seat given in addHostPlayerToList, so its time goes to
                // the below clock.
                if (getGamePlayerById(playerId).position == 1) {
                    belowClockMinutes = Integer.valueOf(ph);
                    belowClockSeconds = Integer.valueOf(s);
                } else {
                    aboveClockMinutes = Integer.valueOf(ph);
                    aboveClockSeconds = Integer.valueOf(s);
                }
            } catch (Exception ex) {
            }
        }
        super.addBoardMessage(playerId, msg);
    }

    @Override
    protected void showReadyTime() {
        BO1BasePlayer mainPlayer = getMainPlayer();
        if (mainPlayer != null) {
            // Only a non-host player gets the ready countdown; the timer is added to the screen
            // only when none is there yet, else the one shown is restarted.
            if (!mainPlayer.isHost) {
                // A new timer is built on every call, but when one already has the tag the new one
                // is not added and the shown timer is restarted instead.
                readyTimer = new BO1BaseTimer(this, "ID_READY_TIMER");
                GraphicUtil.setPos(readyTimer, 0, 0);
                readyTimer.initView();
                if (getChildByTag(TAG_RENDER_READY_TIMER) == null)
                    addChild(readyTimer, 0, TAG_RENDER_READY_TIMER);
                else
                    readyTimer = (BO1BaseTimer) getChildByTag(TAG_RENDER_READY_TIMER);
                readyTimer.start();
            }
        }
    }

    @Override
    public void doWhenTimeOut() {
        // Only the player whose turn ran out ends the game, and input is blocked first so no move
        // follows the timeout report.
        if (viewedPlayerId == -1 && currentPlayerIndex == 0) {
            changeWaitingState(true);
            ContextB1.gameCmd.sendEndGame(0, 0, new byte[0]);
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

    public void setPieceAtIndex(int index, UPiece piece) {
        // Indexes outside the piece array are ignored without error.
        if (index >= 0 && index < board.pieces.length) {
            board.pieces[index] = piece;
        }
    }

    /**
     * Compares by reference, so only the exact piece object is found; -1 means it is not on the
     * board.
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
    public float getAvatarHolderScale() {
        return 0.85f;
    }

    @Override
    public void setFunctionButtonPostion() {
        menuBt.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-anchors the menu button at the top edge; the width is scaled by
        // ContextB1.hdPosition to match the sprite scale.
        menuBt.setPosition(CGPoint.ccp(this.getContentSize().width - menuBt.getContentSize().width * ContextB1.hdPosition, this.getContentSize().height));
        menuBt.setAnchorPointScale(CGPoint.ccp(1, 0.5f));
        backBt.setAnchorPoint(CGPoint.ccp(0, 0));
        backBt.setPosition(CGPoint.ccp(305, getHeight() - backBt.getContentSize().height * ContextB1.hdPosition));
    }

    @Override
    public void setBoardInfoPanelPosition() {
        boardInfoPanel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        boardInfoPanel.setPosition(CGPoint.ccp(325, this.getContentSize().height / 2 + 23));
    }

    @Override
    public void setTimeTreasurePosition() {
        timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth() - 32, 50));
        lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1, 0));
        // The label's right edge lines up with the button's scaled right edge, 11 points lower.
        lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width * ContextB1.hdPosition, timeTreasureBt.getPosition().y - 11));
        timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
        timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x - 105, timeTreasureBt.getPosition().y));
    }

    @Override
    public void setSharePositon() {
        shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
        shareBt.setPosition(CGPoint.ccp(360, getHeight() - shareBt.getContentSize().height * ContextB1.hdPosition));
    }

    @Override
    public int getBoardGameId() {
        return 21;
    }
}
