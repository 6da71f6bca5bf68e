/*
 * Runs the play screen of a two-player board game on top of BO1BaseBoard. The constructor builds
 * the board sprite, a piece layer, 20 move-target markers, looping effect sprites and three clock
 * labels, and the base class then drives play through server callbacks. A touch picks a piece in
 * ccTouchesBegan, and ccTouchesEnded shows its targets or passes a move to handleMove, which runs
 * board.tryMove and then doMove, which sends it with sendTurnPos. Incoming moves reach
 * onOpponentTurnPos, which applies them to the BO1CChessBoard, marks check and passes the turn
 * through currentPlayerIndex. The touch, move and network paths share selectedPiece, toPoint,
 * isWaiting and currentPlayerIndex, and one instance lives in a static field behind getInstance
 * and clearInstance.
 */
package dalrivio;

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
import utils.SpriteUtil;

public class BO1CChessFastScreen extends BO1BaseBoard {

	/**
	 * Holds piece placement and move rules; its pieces array is the one walked by hit testing,
	 * rendering, undo repositioning and cleanup.
	 */
	private BO1CChessBoard board;

	public static final CGPoint boardPos = CGPoint.make(160, 160);
	public SheetObject pieceAtlas;
	private CCSprite boardBg;
	/**
	 * Fixed pool of 20 target markers built once; showAvailableMove fills them and
	 * invisibleAllPoints hides every one.
	 */
	private CheckPoint[] points;
	/**
	 * Set by a touch on a piece and cleared after a move attempt, an incoming move, an undo or a
	 * board reset.
	 */
	private Piece selectedPiece;
	private CCSprite explodeImg;
	private CCNode peiceLayer;
	private CCAnimate explodeAnimate;
	private CCSprite checkMateImg;
	private CCRepeatForever checkMateAnimRepeat;
	private CCSprite clickImg, avatarBlinkImg;
	private CCRepeatForever clickAnimRepeat, avatarAnimRepeat;
	private CCMenuItemSprite xinThuaItem, diLaiItem, cauHoaItem;
	private CButton chatItem;
	private CCLabelAtlas aboveClock, belowClock, commonClock;
	/**
	 * True while target markers are showing, so the next touch is tested against the markers
	 * before the pieces.
	 */
	private boolean isCheckPointShowed = false;
	/**
	 * Per-player countdown kept as separate minute and second fields; resetAllClock sets them to
	 * 10 and 0, and addBoardMessage can overwrite them from a server message.
	 */
	private int aboveClockMinutes, belowClockMinutes;
	private int aboveClockSeconds, belowClockSeconds;
	private static BO1CChessFastScreen screen;

	/**
	 * Counts clock ticks down from 120; whenever it reaches 0, one second comes off the running
	 * clock.
	 */
	private int milisecondsCount;
	/**
	 * Marker hit by the last touch while markers were showing; null means the touch was not on a
	 * marker.
	 */
	private CheckPoint toPoint;

	/**
	 * Builds the screen on the first call and returns that same object afterwards until
	 * clearInstance empties the field.
	 */
	public static BO1CChessFastScreen getInstance() {
		if (screen == null)
			screen = new BO1CChessFastScreen();
		return screen;
	}

	public static void clearInstance() {
		screen = null;
	}

	/**
	 * peiceLayer is created before renderAvailablPoints, renderExplodeEffect and renderEffect run,
	 * because each of them adds its sprites to that layer.
	 */
	public BO1CChessFastScreen() {
		super();
		// board background
		renderBoardBackground();
		// board pieces
		peiceLayer = CCLayer.node();
		addChild(peiceLayer, 3);

		pieceAtlas = new SheetObject(
				EncryptManager.getInstance().decode(
						"ElNfVUtCbQFZUlNdblMdUUQeSF9V"), 64, 64);

		board = new BO1CChessBoard();

		renderAvailablPoints();

		renderPlayMenu();

		renderExplodeEffect();

		// Each renderEffect result is a two-slot array: index 0 holds the hidden sprite and index
		// 1 its looping action. Here it is 4 frames of 32x32 at scale 1, with 1.5 seconds per
		// loop.
		Object[] arrObj = renderEffect(EncryptManager.getInstance().decode(
				"ElhSU1NuXxBEUm9ZRV4QQxlAVlY="), 4, 32, 32, 1, 1.5f);
		checkMateImg = (CCSprite) arrObj[0];
		checkMateAnimRepeat = (CCRepeatForever) arrObj[1];

		arrObj = renderEffect(EncryptManager.getInstance().decode(
				"ElNfVUtCbRNcXl5TblMFXFZDFkFcFg=="), 3, 38, 38, 1, 1.5f);
		clickImg = (CCSprite) arrObj[0];
		clickAnimRepeat = (CCRepeatForever) arrObj[1];

		arrObj = renderEffect(EncryptManager.getInstance().decode(
				"EEZWRFluUB1ZWVsWQVwW"), 2, 55, 75, 1, 2);
		avatarBlinkImg = (CCSprite) arrObj[0];
		avatarAnimRepeat = (CCRepeatForever) arrObj[1];

		// commonClock shows the raw remaining turn time passed to onClockTick; the other two show
		// each player's MM/SS total.
		commonClock = renderClock(437, 169, "00");
		aboveClock = renderClock(437, 236,
				EncryptManager.getInstance().decode("QQAYAAg="));
		belowClock = renderClock(437, 108,
				EncryptManager.getInstance().decode("QQAYAAg="));
	}

	@Override
	public BO1CChessPlayer initPlayer(int userid, String username, byte sex,
			byte level, int balance, int avatarId, byte position,
			boolean isHost) {
		return new BO1CChessPlayer(userid, username, sex, level, balance,
				avatarId, position, isHost);
	}

	/**
	 * Builds the local player from ContextB1.user with position 1 and the host flag set, then adds
	 * and draws it.
	 */
	@Override
	public void addHostPlayerToList() {
		BO1BasePlayer player = new BO1CChessPlayer(ContextB1.user.userid, ContextB1.user.username,
				ContextB1.user.sex, (byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId,
				(byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}
	
	
	/**
	 * All three menu items start disabled; resetMenuState and doMove enable them during play. The
	 * chat button stays hidden until onBoardInfo or onCreateBoard shows it.
	 */
	public void renderPlayMenu() {
		SheetObject sheetObj = new SheetObject(EncryptManager.getInstance()
				.decode("ElNfVUtCbRNFQ0RXXxwBXlA="), 60, 30);
		cauHoaItem = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, 3, 3,
				BO1CChessFastScreen.this, EncryptManager.getInstance().decode(
						"Hl50XFFSWTJRQnhXUA=="), 451, 22);
		diLaiItem = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2,
				2, 3, BO1CChessFastScreen.this, EncryptManager.getInstance()
						.decode("Hl50XFFSWTVZe1FR"), 394, 22);
		xinThuaItem = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1,
				2, 1, 3, BO1CChessFastScreen.this, EncryptManager.getInstance()
						.decode("Hl50XFFSWSlZWWRQRFM="), 338, 22);
		

		cauHoaItem.setIsEnabled(false);
		diLaiItem.setIsEnabled(false);
		xinThuaItem.setIsEnabled(false);

		chatItem = new CButton(EncryptManager.getInstance().decode(
				"ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(390, 48));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl50XFFSWTJYVkQ="));
		menu = CCMenu.menu(cauHoaItem, diLaiItem, xinThuaItem);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	/**
	 * The label atlas uses 9x15 glyphs whose first glyph is '/'. Each character maps to its offset
	 * from '/', so the "MM/SS" separator uses glyph 0 and the digits follow it.
	 */
	public CCLabelAtlas renderClock(float x, float y, String intiS) {
		CCLabelAtlas clockAtlas = CCLabelAtlas.label(
				EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="),
				EncryptManager.getInstance().decode(
						"ElNfVUtCbR9FWlJdQxwBXlA="), 9, 15, '/');
		clockAtlas.setAnchorPoint(0.5f, 0.5f);
		clockAtlas.setPosition(x, y);
		clockAtlas.setString(intiS);
		addChild(clockAtlas);
		return clockAtlas;
	}

	/**
	 * The below clock belongs to the local player (index 0) and the above clock to the opponent. A
	 * zero second field wraps to 59 at once and takes a minute off while a minute is left; 00/00
	 * stays. After resetAllClock (10/00) the first tick shows 09/59.
	 */
	public void onClockTick(int remainTime) {
		if (aboveClockSeconds == 0 && aboveClockMinutes > 0) {
			aboveClockSeconds = 59;
			if (aboveClockMinutes > 0)
				aboveClockMinutes--;
		}
		if (belowClockSeconds == 0 && belowClockMinutes > 0) {
			belowClockSeconds = 59;
			if (belowClockMinutes > 0)
				belowClockMinutes--;
		}
		// one clock second passes every 120 ticks
		if (milisecondsCount == 0) {
			milisecondsCount = 120;
			// Time runs only after the game has started, and only on the clock of the player to
			// move: index 0 drives the below clock and anything else the above clock.
			if (started) {
				if (currentPlayerIndex == 0) {
					if (belowClockSeconds > 0)
						belowClockSeconds--;
				} else if (aboveClockSeconds > 0)
					aboveClockSeconds--;
			}
		}
		milisecondsCount--;
		aboveClock.setString(formatTime(aboveClockMinutes) + "/"
				+ formatTime(aboveClockSeconds));
	
		belowClock.setString(formatTime(belowClockMinutes) + "/"
				+ formatTime(belowClockSeconds));
		// Only a seated player (viewedPlayerId -1) whose turn it is ends the game when the shared
		// turn time reaches 0; spectators just display it.
		commonClock.setString(String.valueOf(remainTime));

		if (viewedPlayerId == -1) {
			if (currentPlayerIndex == 0) {
				if (remainTime == 0) {
					doWhenTimeOut();
				}

			}
		}
	}

	/**
	 * Pads to two digits: 5 gives "05" and 12 gives "12".
	 */
	private String formatTime(int value) {
		if (value < 10)
			return "0" + value;
		else
			return String.valueOf(value);
	}

	/**
	 * Shows the node and stops whatever it was running, so starting a looping action again begins
	 * it from the first frame.
	 */
	private void runAction(CCNode target, CCAction action) {
		target.setVisible(true);
		target.stopAllActions();
		target.runAction(action);

	}

	/**
	 * Stops every action on the node and hides it.
	 */
	private void stopAction(CCNode target, CCAction action) {
		target.stopAllActions();
		target.setVisible(false);

	} 

	/**
	 * Sends end-game request code 2 only from a seated player in a started game. The button turns
	 * off once drawRequestCount passes 2.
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

	/**
	 * Accepting an undo treats playerList entry 1 as the opponent. It rolls the board back locally
	 * through turnBackReq before sending the confirmation.
	 */
	public void onClickDongYDiLai(Object sender) {

		int playerId = playerList.get(1).userid;
		turnBackReq(playerId);
		ContextB1.gameCmd.sendTurnBackAcceptCnf(true);

	}

	public void onClickKhongDongYDiLai(Object sender) {
		ContextB1.gameCmd.sendTurnBackAcceptCnf(false);
	}

	/**
	 * Sets isWaiting so ccTouchesEnded refuses moves until a reply arrives. turnBackCount limits
	 * how often doMove re-enables the button.
	 */
	public void onClickDiLai(Object sender) {
		if (viewedPlayerId == -1 && started) {
			isWaiting = true;
			ContextB1.gameCmd.sendTurnBackReq();
			turnBackCount++;
		}
	}

	/**
	 * Shows a confirmation dialog with notify id 101 instead of resigning at once.
	 */
	public void onClickXinThua(Object sender) {
		if (viewedPlayerId == -1 && started) {
			ContextB1.showCNotifyMessage(101,
					"Bạn có chắc?", this);
		}
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40,
				true);
	}

	/**
	 * A marker hit is kept in toPoint. A miss hides the markers and falls back to picking a piece.
	 * It always returns true so the matching end event is delivered.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isCheckPointShowed) {
			toPoint = (CheckPoint) pieceForTouch(event, points);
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
		// Only a seated player on their own turn gets taps handled here. Returning false leaves
		// the touch to other handlers.
		if (viewedPlayerId == -1 && currentPlayerIndex == 0) {

			if (selectedPiece != null) {
				setClickVisibleAt(selectedPiece);
				// A first tap on a piece shows its targets; a tap on a marker while they show
				// completes the move.
				if (toPoint == null) {
					isCheckPointShowed = true;
					selectedPiece.showAvailableMove(board, points);

				} else {
					invisibleAllPoints();
					// Tapping a target after picking an opponent's piece, or while the last move
					// waits for its echo, only plays a sound and clears the selection.
					if (selectedPiece.getColor() == color && !isWaiting) {
						peiceLayer.reorderChild(selectedPiece, 200); // top
																		// layer
						handleMove(selectedPiece, toPoint);
					} else
						BO1GSound.playSound(19);
					selectedPiece = null;
					toPoint = null;
				}
			} else {
				invisibleAllPoints();
			}
			return true;
		}
		return false;
	}

	/**
	 * board.tryMove runs under the same lock on this as the isEnd checks in doMove and in the bot
	 * branch of onOpponentTurnPos. On success, a bot game hands the turn to index 1 locally. An
	 * online game waits instead until the server echoes the move to onOpponentTurnPos, which
	 * clears isWaiting.
	 */
	private void handleMove(Piece peice, CheckPoint toPoint) {
		if (peice.getColor() == color) {
			boolean tryMoveOk = false;
			if (selectedPiece != null) {
				synchronized (this) {
					tryMoveOk = board.tryMove(selectedPiece.getLocation(),
							toPoint.getLocation());
				}
			}
			if (tryMoveOk) {
				if (isPlayWithBot)
					currentPlayerIndex = 1;
				else {
					isWaiting = true;
					showTime = false;

				}
				doMove();
			}

		}
	}

	/**
	 * Keeps only the low 4 bits of each player's boardStatus, so 0x3A becomes 0x0A. Board data is
	 * loaded only when boardStatus is 1, flipped unless basePosition is 1, and a fresh start
	 * resets the board afterwards.
	 */
	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			player.boardStatus &= 0x0F;
		}

		if (boardStatus == 1)
			board.setBoard(boardData, (basePosition == 1 ? false : true));

		if (isStartGame) {
			board.resetBoard();
		}
	}

	/**
	 * Undo stays disabled until doMove re-enables it after the player's own move.
	 */
	private void resetMenuState() {
		cauHoaItem.setIsEnabled(true);
		xinThuaItem.setIsEnabled(true);
		diLaiItem.setIsEnabled(false);
	}

	/**
	 * Moves the blink effect onto the avatar of the player at currentPlayerIndex and restarts it.
	 */
	private void updateAvataBlink() {
		if (avatarBlinkImg != null) {
			avatarBlinkImg
					.setPosition(playerList.get(currentPlayerIndex)
							.getAvatarPos());
			runAction(avatarBlinkImg, avatarAnimRepeat);
		}
	}

	/**
	 * Old sprites are cleared before anything is drawn. Then the color is chosen (basePosition 1
	 * gives 0, anything else 1) and stored on both the screen and the board before
	 * super.onStartPlay and renderBoardPeices run.
	 */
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
			diLaiItem.setIsEnabled(false);
		}
		if (basePosition == 1) {
			color = 0;
			board.userColor = 0;
		} else {
			color = 1;
			board.userColor = 1;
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

	

	/**
	 * A spectator joining a game in progress (boardStatus 1) gets the turn timeline and avatar
	 * blink here. Every viewer gets all three menu items disabled, and pieces are drawn only while
	 * a game is running.
	 */
	@Override
	public void onBoardInfo() {
		super.onBoardInfo();
		if ((viewedPlayerId != -1)
				&& (boardStatus == 1)) {
			showTimeLineFor(playerList.get(currentPlayerIndex).userid);
			aboveMenuShowed = true;
			onTongleAboveMenu(null);
			updateAvataBlink();
		}
			if (viewedPlayerId == -1) {
				chatItem.setVisible(true);
			} else
				chatItem.setVisible(false);
			cauHoaItem.setIsEnabled(false);
			xinThuaItem.setIsEnabled(false);
			diLaiItem.setIsEnabled(false);
		if (boardStatus == 1) {
			renderBoardPeices();
		}
	}

	/**
	 * Clears the pending selection and target so a touch from the previous game cannot turn into a
	 * move.
	 */
	@Override
	public void onResetBoard() {
		super.resetBoardS();
		selectedPiece = null;
		toPoint = null;
		resetAllClock();
		board.resetBoard();
	}

	/**
	 * Empty data is ignored. A move tagged with the local user id is the echo of this player's own
	 * move: it clears isWaiting, passes the turn to index 1 and is applied without rotation. If
	 * that move ends the game for the opponent color, the end is reported with sendEndGame(1, 1).
	 */
	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		if (data == null || data.length == 0)
			return;
		this.turnCount = turnCount;
		if (playerId == ContextB1.user.userid) {
			isWaiting = false;
			currentPlayerIndex = 1;
			int _color = 1 - color;
			// Bytes arrive signed, so a negative value has 256 added: -56 becomes 200. This
			// restores the locations doMove wrote as bytes.
			int ppSrc = (data[0] >= 0) ? data[0] : (data[0] + 256);
			int ppDst = (data[1] >= 0) ? data[1] : (data[1] + 256);
			board.doMove(ppSrc, ppDst);
			if (board.isEnd(_color)) {
				isWaiting = true;
				// if is end
				ContextB1.gameCmd.sendEndGame(1, 1, new byte[0]);
			}
			if (board.isCheckMate(_color)) {
				Piece general;
				// The general checked for is pieces[0] when its color matches, otherwise
				// pieces[16].
				if (board.pieces[0].getColor() == _color)
					general = board.pieces[0];
				else
					general = board.pieces[16];
				showCheckMate(general, board.getCheckingMatePiece());
				addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
			} else
				stopAction(checkMateImg, checkMateAnimRepeat);
		} else {
			int ppSrc = (data[0] >= 0) ? data[0] : (data[0] + 256);
			int ppDst = (data[1] >= 0) ? data[1] : (data[1] + 256);
			// A move by anyone other than the viewed player comes from the other side of the
			// board. It is rotated into this view and gives the turn to index 0.
			if (playerId != viewedPlayerId || playerId == -1) {
				ppSrc = Position.ROTATE(ppSrc);
				ppDst = Position.ROTATE(ppDst);
				currentPlayerIndex = 0;
				// Receipt is confirmed only by a seated player, and only when st does not have the
				// bit with value 4 set.
				if (viewedPlayerId == -1 && (st & 4) != 4)
						ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
			} else
				currentPlayerIndex = 1;
			board.doMove(ppSrc, ppDst);
			if (board.isCheckMate(color)) {
				Piece general;
				if (board.pieces[0].getColor() == color)
					general = board.pieces[0];
				else
					general = board.pieces[16];
				showCheckMate(general, board.getCheckingMatePiece());
				addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
			} else
				stopAction(checkMateImg, checkMateAnimRepeat);
			selectedPiece = null;
			toPoint = null;

			// In a bot game the end check runs locally for this player's color and ends the game
			// with sendEndGame(0, 1).
			if (isPlayWithBot) {
				boolean isEndGame;
				synchronized (this) {
					isEndGame = board.isEnd(color);
				}
				if (isEndGame) {
					remainTimeCount = 0;
					isWaiting = true;
					ContextB1.gameCmd.sendEndGame(0, 1, new byte[0]);
				}
			}
		}
		// The base handler runs first, so the timeline and blink follow the currentPlayerIndex set
		// above.
		super.onOpponentTurnPos(playerId, st, data, turnCount);
		showTimeLineFor(playerList.get(currentPlayerIndex).userid);
		updateAvataBlink();
	}

	/**
	 * Shows the check mark at 1.5x scale on the given general, loops it, and plays sound 20.
	 */
	private void showCheckMate(Piece general, Piece piece) {

		checkMateImg.setScale(1.5f);
		checkMateImg.setPosition(general.getBoardCoordinate());
		runAction(checkMateImg, checkMateAnimRepeat);

		BO1GSound.playSound(20);
	}

	/**
	 * Stops the game and the avatar blink before the base class handles the departure.
	 */
	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		started = false;
		currentPlayerIndex = 0;
		stopAction(avatarBlinkImg, avatarAnimRepeat);
		super.onOpponentExitBoard(playerId, ownerId, data);
	}

	/**
	 * Plays sound 12 when getMyseft().winOrder is 1, otherwise sound 22. It resets the clocks and
	 * schedules a delayed callback after 3 seconds.
	 */
	@Override
	public void onEndGame() {

		cauHoaItem.setIsEnabled(false);
		xinThuaItem.setIsEnabled(false);
		diLaiItem.setIsEnabled(false);

		if (getMyseft().winOrder == 1)
			BO1GSound.playSound(12);
		else
			BO1GSound.playSound(22);
		resetAllClock();
		super.onEndGame();
		this.makeDelayCallback(3.0f,
				EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
	}

	/**
	 * Skips the cleanup if a new game has started since the delayed callback was scheduled.
	 */
	public void onCleanupBoardEndGame(Object sender) {
		if (!started) {
			cleanupBoard();
		}
	}

	/**
	 * Zeroing milisecondsCount makes the next started tick take a second off at once.
	 */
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

	/**
	 * If it is index 0's turn when the undo arrives, the opponent has already replied, so two
	 * half-moves are taken back; otherwise one. A seated player then always moves next. A
	 * spectator gets the same rule mirrored around the viewed player.
	 */
	@Override
	protected void onTurnBackRsp(int playerId) {
		if (viewedPlayerId == -1) {
			if (currentPlayerIndex == 0)
				board.turnBack(2);
			else
				board.turnBack(1);
			currentPlayerIndex = 0;
		} else {
			if (viewedPlayerId == playerId) {
				if (currentPlayerIndex == 0)
					board.turnBack(1);
				else
					board.turnBack(2);
				currentPlayerIndex = 1;
			} else {
				if (currentPlayerIndex == 0)
					board.turnBack(2);
				else
					board.turnBack(1);
				currentPlayerIndex = 0;
			}
		}
		selectedPiece = null;
		super.onTurnBackRsp(playerId);
		reposBoard();
		showTimeLineFor(playerList.get(currentPlayerIndex).userid);
		updateAvataBlink();
	}

	/**
	 * Granting the opponent's undo takes back 1 half-move if it is this player's turn, otherwise
	 * 2, and the opponent at index 1 moves next.
	 */
	@Override
	public void turnBackReq(int playerId) {
		if (currentPlayerIndex == 0)
			board.turnBack(1);
		else
			board.turnBack(2);
		currentPlayerIndex = 1;
		selectedPiece = null;
		super.turnBackReq(playerId);
		reposBoard();
		showTimeLineFor(playerList.get(currentPlayerIndex).userid);
		updateAvataBlink();
	}

	/**
	 * After an undo the board model has changed, so every sprite is snapped to its board
	 * coordinate and the stale click marker is hidden.
	 */
	public void reposBoard() {
		clickImg.setVisible(false);
		for (int i = 0; i < board.pieces.length; i++) {
			board.pieces[i]
					.setPosition(board.pieces[i].getBoardCoordinate());
		}
	}

	/**
	 * Runs after tryMove has applied the move. If the opponent color (1 - color) is finished, it
	 * waits; otherwise a check sets bit 2, so st is 0 or 2. Locations are sent as single bytes,
	 * and values above 127 go negative until the receiver adds 256.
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

		ContextB1.gameCmd
				.sendTurnPos(st, new byte[] { (byte) selectedPiece.getLocation(), 
						(byte) toPoint.getLocation()}, turnCount);
		// turnBackStep counts down once per move. Undo becomes available only after it reaches 0
		// while turnBackCount is below 3.
		if (turnBackStep > 0)
			turnBackStep--;
		if (turnBackCount < 3 && turnBackStep == 0) {
			if (!isPlayWithBot)
				diLaiItem.setIsEnabled(true);
			else
				diLaiItem.setIsEnabled(true);
		}
	}
	

	/**
	 * Hides all pieces rather than removing them, so renderBoardPeices can show them again without
	 * re-adding.
	 */
	@Override
	public void cleanupBoard() {
		for (int i = 0; i < board.pieces.length; i++) {
			board.pieces[i].setVisible(false);
		}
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
		boardBg = CCSprite.sprite(EncryptManager.getInstance().decode("ElNfVUtCbRNfVkJcH0IfVw=="));
		boardBg.setPosition(boardPos);
		addChild(boardBg);
	}

	/**
	 * Dead pieces are skipped. A piece is added to the layer only when it has no parent, so
	 * repeated calls do not add it twice.
	 */
	private void renderBoardPeices() {
		Piece peice;
		for (int i = 0; i < board.pieces.length; i++) {
			peice = board.pieces[i];
			if (peice.isDead)
				continue;
			peice.setPosition(peice.getBoardCoordinate());
			// add peice to layer
			if (peice.getParent() == null) {
				peiceLayer.addChild(peice);

			}
			peice.restore();
		}
	}

	private void invisibleAllPoints() {
		isCheckPointShowed = false;
		for (int i = 0; i < points.length; i++) {
			points[i].setVisible(false);
		}
	}

	/**
	 * Places the looping click marker on the piece and restarts it.
	 */
	public void setClickVisibleAt(Piece piece) {
		if (piece != null) {
			clickImg.setPosition(piece.getPositionRef());
			runAction(clickImg, clickAnimRepeat);
		}
	}

	/**
	 * Borrows a point and rect from the shared pools and returns them before exiting. The touch is
	 * converted to GL space and then into each visible live item's node space. The rect origin is
	 * zeroed so it covers the item's own bounds. The first hit in array order wins, and sound 21
	 * plays only for pieces, not markers.
	 */
	private Piece pieceForTouch(MotionEvent event, Piece[] pieces) {
		PoolHolder holder = PoolHolder.getInstance();
		OneClassPool<CGPoint> pointPool = holder.getCGPointPool();
		OneClassPool<CGRect> rectPool = holder.getCGRectPool();

		CGPoint touchLocation = pointPool.get();
		CGPoint local = pointPool.get();
		CGRect r = rectPool.get();
		Piece retItem = null;
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(),
				touchLocation);
		for (int i = 0; i < pieces.length; i++) {
			Piece item = pieces[i];
			if (item.getVisible() && !item.isDead) {
				item.convertToNodeSpace(touchLocation.x, touchLocation.y, local);
				item.rect(r);
				CGPointUtil.zero(r.origin);
				if (CGRect.containsPoint(r, local)) {
					retItem = item;
					if (!(item instanceof CheckPoint)) {
						BO1GSound.playSound(21);
					}
					break;
				}

			}
		}

		pointPool.free(touchLocation);
		pointPool.free(local);
		rectPool.free(r);

		return retItem;
	}

	/**
	 * Frames come from row 1, columns 1 to maxFrame, of a w x h sheet. Each is cached under
	 * filePath plus its index, so 4 frames use keys ending 1 to 4. The sprite starts on frame 0,
	 * hidden, in peiceLayer, and time is the length of one full animation pass.
	 */
	private Object[] renderEffect(String filePath, int maxFrame, float w,
			float h, float ratio, float time) {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCSprite sp;
		SheetObject sObj = new SheetObject(filePath, w, h);
		for (int i = 1; i <= maxFrame; i++) {
			sp = SpriteUtil.createSpriteFromAtlas(sObj, 1, i);
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
					CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(),
							CGPoint.zero()), filePath + i);
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache()
					.getSpriteFrame(filePath + i));
		}

		// create animate
		CCSprite sprite = CCSprite.sprite(frames.get(0));
		sprite.setScale(ratio);
		sprite.setVisible(false);
		peiceLayer.addChild(sprite);
		CCAnimation animation = CCAnimation.animation(filePath, frames);

		// run the animation by using the CCAnimate action
		CCAnimate animate = CCAnimate.action(time, animation, true);
		CCRepeatForever repeateAnim = CCRepeatForever.action(animate);
		return new Object[] { sprite, repeateAnim };
	}

	/**
	 * Reads a 3x4 grid of 105x90 cells row by row into 12 frames, caching each under a key
	 * suffixed with row then column ("11" to "34"). The sprite starts from a blank 10x10 ALPHA_8
	 * bitmap, and the animation plays once in 0.7 seconds without repeating.
	 */
	private void renderExplodeEffect() {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		CCSprite sp;
		SheetObject sObj = new SheetObject(
				EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkZfQFlX"), 105, 90);
		for (int i = 1; i <= 3; i++)
			for (int j = 1; j <= 4; j++) {
				sp = SpriteUtil.createSpriteFromAtlas(sObj, i, j);
				CCSpriteFrameCache.sharedSpriteFrameCache()
						.addSpriteFrame(
								CCSpriteFrame.frame(sp.getTexture(),
										sp.getTextureRect(), CGPoint.zero()),
								EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j);
				frames.add(CCSpriteFrameCache
						.sharedSpriteFrameCache().getSpriteFrame(
								EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i
										+ j));
			}
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
		explodeImg = CCSprite.sprite(b);
		explodeImg.setScale(1.5f);
		peiceLayer.addChild(explodeImg);
		CCAnimation animation = CCAnimation.animation(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY="),
				frames);
		explodeAnimate = CCAnimate.action(0.7f, animation, true);

	}

	public void explodeAt(Piece piece) {
		explodeImg.setPosition(piece.getBoardCoordinate());
		runAction(explodeImg, explodeAnimate);
	}

	/**
	 * Markers are added at z 200 so they draw above the pieces.
	 */
	private void renderAvailablPoints() {
		points = new CheckPoint[20];
		CheckPoint point;
		for (int i = 0; i < 20; i++) {
			point = new CheckPoint();
			point.setVisible(false);
			peiceLayer.addChild(point, 200);
			points[i] = point;
		}
	}

	@Override
	public void addBoardMessage(int playerId, String msg) {

		// Reads clock values from a message with this fixed 18-character prefix. For a remainder "
		// 5ph 30s", minutes are taken from index 1 up to 'p' ("5") and seconds from two past 'h'
		// up to 's' ("30"). Position 1 updates the below clock, any other the above clock. Parse
		// failures are ignored, and the message is always passed on.
		if (msg.contains("Thời gian còn lại:")) {
			try {
				String subStr = msg.substring(18);
				String ph = subStr.substring(1, subStr.indexOf('p'));
				String s = subStr.substring(subStr.indexOf('h') + 2, subStr
						.indexOf('s'));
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
	
	/**
	 * Only a non-host player gets a ready timer. A new timer is built each call, but it is added
	 * under the tag only if none is attached yet; otherwise the attached one is restarted.
	 */
	@Override
	protected void showReadyTime() {
		BO1BasePlayer mainPlayer = getMainPlayer();
		if (mainPlayer != null && !mainPlayer.isHost) {
			readyTimer = new BO1BaseTimer(this, "ID_READY_TIMER");
			GraphicUtil.setPos(readyTimer, 0, 0);
			readyTimer.initView();
			if (getChildByTag(TAG_RENDER_READY_TIMER) == null) {
				addChild(readyTimer, 0, TAG_RENDER_READY_TIMER);
			} else {
				readyTimer = (BO1BaseTimer) getChildByTag(TAG_RENDER_READY_TIMER);
			}
			readyTimer.start();
		}
	}

	/**
	 * Only a seated player on their own turn enters the waiting state and reports the timeout with
	 * sendEndGame(0, 0).
	 */
	@Override
	public void doWhenTimeOut() {
		if ((viewedPlayerId == -1) && (currentPlayerIndex == 0)) {
			changeWaitingState(true);
			ContextB1.gameCmd.sendEndGame(0, 0, new byte[0]);
		}
	}

	/**
	 * Hides all effect sprites left from an earlier game and shows the chat button.
	 */
	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		clickImg.setVisible(false);
		explodeImg.setVisible(false);
		checkMateImg.setVisible(false);
		avatarBlinkImg.setVisible(false);
		chatItem.setVisible(true);
	}
	
	@Override
	public float getAvatarHolderScale() {
		return 0.85f;
	}

	@Override
	public void setFunctionButtonPostion() {
		// The menu button is placed at the top right, offset left by its width scaled by
		// ContextB1.hdPosition.
		menuBt.setAnchorPoint(CGPoint.ccp(0, 0));
		menuBt.setPosition(CGPoint.ccp(getContentSize().width
				- menuBt.getContentSize().width * ContextB1.hdPosition,
				getContentSize().height));
		menuBt.setAnchorPointScale(CGPoint.ccp(1.0f, 0.5f));
		backBt.setAnchorPoint(CGPoint.ccp(0, 0));
		backBt.setPosition(CGPoint.ccp(305, getHeight() - backBt.getContentSize().height * ContextB1.hdPosition));
	}

	@Override
	public void setBoardInfoPanelPosition() {
		boardInfoPanel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		boardInfoPanel.setPosition(CGPoint.ccp(325, getContentSize().height / 2 + 23));
	}

	@Override
	public void setTimeTreasurePosition() {					
		// The label is right-anchored at the button's right edge, 11 units lower, and the hint
		// sits 105 units to the button's left.
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth() - 32, 50));
	
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1f, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x
				+ timeTreasureBt.getContentSize().width * ContextB1.hdPosition,timeTreasureBt.getPosition().y - 11));
	
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x - 105,timeTreasureBt.getPosition().y));
	}

	@Override
	public void setSharePositon() {
		shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
		shareBt.setPosition(CGPoint.ccp(360, getHeight() - shareBt.getContentSize().height * ContextB1.hdPosition));
	}

	/**
	 * Fixed game id this screen reports to the base board.
	 */
	@Override
	public int getBoardGameId() {
		return 23;
	
	}
}
