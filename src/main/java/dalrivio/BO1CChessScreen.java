/*
 * Runs one side of a two-player board game on a cocos2d layer: it draws the board, pieces, move
 * markers, clocks, effects and a three-item play menu, and turns touches into moves on a
 * BO1CChessBoard model. A touch-begin records a piece or a highlighted target point, and touch-end
 * either lights the reachable points or calls handleMove, which checks the move with board.tryMove
 * and lets doMove send it through ContextB1.gameCmd. Moves from the server arrive in
 * onOpponentTurnPos, are applied to the same board, and then drive the check and end tests,
 * currentPlayerIndex, the timeline and the avatar blink. Every handler reads the shared fields
 * currentPlayerIndex (0 is the bottom, local side), isWaiting and viewedPlayerId (-1 for a playing
 * user). One instance lives from getInstance until clearInstance.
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

/**
 * The constructor builds every sprite once, so pieces, markers and effects are reused across games
 * by hiding and showing them rather than being recreated.
 */
public class BO1CChessScreen extends BO1BaseBoard {

	/** Position Configs */

	public static final CGPoint boardPos = CGPoint.make(160, 160);

	/** Single Instance */

	private static BO1CChessScreen screen;

	private CCSprite boardBg;

	public SheetObject pieceAtlas;

	/**
	 * All three items start disabled; onStartPlay enables them for a playing user, and doMove
	 * enables the turn-back item.
	 */
	private CCMenuItemSprite cauHoaItem;
	private CCMenuItemSprite diLaiItem;
	private CCMenuItemSprite xinThuaItem;

	private CCLabelAtlas commonClock;
	private CCLabelAtlas aboveClock;
	private CCLabelAtlas belowClock;

	/**
	 * Container at z 3 for pieces, markers and effect sprites, so they share one coordinate space
	 * and reorderChild can lift a moving piece.
	 */
	private CCNode peiceLayer;
	private CButton chatItem;

	/** Board Logic */
	private BO1CChessBoard board;
	/**
	 * Set on touch-begin and used on touch-end; cleared after a move attempt, a turn back or a
	 * board reset.
	 */
	private Piece selectedPiece;
	/**
	 * Non-null only when the touch began on a visible marker while markers were shown.
	 */
	private CheckPoint toPoint;
	/**
	 * Fixed pool of markers that showAvailableMove lights up for the selected piece.
	 */
	private CheckPoint[] points;
	private boolean isCheckPointShowed = false;

	/** Board Peice Effects */
	private CCSprite explodeImg;
	/**
	 * A one-shot animation, unlike the other effects, which are wrapped in CCRepeatForever.
	 */
	private CCAnimate explodeAnimate;

	private CCSprite checkMateImg;
	private CCRepeatForever checkMateAnimRepeat;

	private CCSprite clickImg;
	private CCRepeatForever clickAnimRepeat;

	private CCSprite avatarBlinkImg;
	private CCRepeatForever avatarAnimRepeat;

	/** Timeline Logic */
	private int aboveClockMinutes;
	private int aboveClockSeconds;

	private int belowClockMinutes;
	private int belowClockSeconds;

	/**
	 * Tick counter for the clocks: a side loses one second each time it runs down to 0 and is
	 * reset to 120.
	 */
	private int milisecondsCount;

	/**
	 * peiceLayer must exist before the markers and effects are built, because all of them are
	 * added to it.
	 */
	public BO1CChessScreen() {
		renderBoardBackground();

		peiceLayer = CCLayer.node();
		addChild(peiceLayer, 3);

		pieceAtlas = new SheetObject(EncryptManager.getInstance().decode("ElNfVUtCbQFZUlNdblMdUUQeSF9V"), 64, 64);

		board = new BO1CChessBoard();
		renderAvailablPoints();
		renderPlayMenu();
		renderExplodeEffect();

		// renderEffect returns the sprite first and the repeating action second, which these casts
		// rely on.
		Object[] checkMateEffect = renderEffect(EncryptManager.getInstance().decode("ElhSU1NuXxBEUm9ZRV4QQxlAVlY="), 4, 32, 32, 1f, 1.5f);
		checkMateImg = (CCSprite) checkMateEffect[0];
		checkMateAnimRepeat = (CCRepeatForever) checkMateEffect[1];

		Object[] clickEffect = renderEffect(EncryptManager.getInstance().decode("ElNfVUtCbRNcXl5TblMFXFZDFkFcFg=="), 3, 38, 38, 1f, 1.5f);
		clickImg = (CCSprite) clickEffect[0];
		clickAnimRepeat = (CCRepeatForever) clickEffect[1];

		Object[] eff = renderEffect(EncryptManager.getInstance().decode("EEZWRFluUB1ZWVsWQVwW"), 2, 55, 75, 1f, 2);
		avatarBlinkImg = (CCSprite) eff[0];
		avatarAnimRepeat = (CCRepeatForever) eff[1];

		// All clocks sit at x 437: the middle one shows the turn's remaining seconds, and the
		// upper and lower ones show minutes and seconds for each side.
		commonClock = renderClock(437, 169, "00");
		aboveClock = renderClock(437, 236, EncryptManager.getInstance().decode("QQAYAAg="));
		belowClock = renderClock(437, 108, EncryptManager.getInstance().decode("QQAYAAg="));
	}

	@Override
	public BO1CChessPlayer initPlayer(int userid, String username, byte sex, byte level,
			int balance, int avatarId, byte position, boolean isHost) {
		// Factory hook so the base class creates players of this game's player type.
		return new BO1CChessPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	@Override
	public void addHostPlayerToList() {
		// The local user always enters as position 1 and host.
		BO1BasePlayer player = new BO1CChessPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex,
				(byte) ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte) 1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	/**
	 * Lazily creates the instance on first call.
	 */
	public static BO1CChessScreen getInstance() {
		if (screen == null) {
			screen = new BO1CChessScreen();
		}

		return screen;
	}

	public static void clearInstance() {
		screen = null;
	}

	/**
	 * The three items are cut from different columns of one 60x30 sheet, and each one's decoded
	 * selector names a click handler on this object. The menu and the chat button start hidden;
	 * onBoardInfo and onCreateBoard show the chat button.
	 */
	public void renderPlayMenu() {
		SheetObject sheetObj = new SheetObject(EncryptManager.getInstance().decode("ElNfVUtCbRNFQ0RXXxwBXlA="), 60, 30);
		cauHoaItem = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, 3, 3, this,
				EncryptManager.getInstance().decode("Hl50XFFSWTJRQnhXUA=="), 451, 22);
		diLaiItem = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2, 2, 3, this,
				EncryptManager.getInstance().decode("Hl50XFFSWTVZe1FR"), 394, 22);
		xinThuaItem = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1, 2, 1, 3, this,
				EncryptManager.getInstance().decode("Hl50XFFSWSlZWWRQRFM="), 338, 22);

		cauHoaItem.setIsEnabled(false);
		diLaiItem.setIsEnabled(false);
		xinThuaItem.setIsEnabled(false);

		this.chatItem = new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8, 1);
		chatItem.setAnchorPoint(CGPoint.ccp(0, 0));
		chatItem.setPosition(CGPoint.ccp(390, 48));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

		menu = CCMenu.menu(cauHoaItem, diLaiItem, xinThuaItem);
		menu.setPosition(CGPoint.make(0, 0));
		invisibleMenu();

		addChild(chatItem);
		chatItem.setVisible(false);
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	/**
	 * The atlas maps '/' to its first 9x15 glyph, so the '/' that onClockTick puts between minutes
	 * and seconds is drawn from it.
	 */
	public CCLabelAtlas renderClock(float x, float y, String intiS) {
		CCLabelAtlas clockAtlas = CCLabelAtlas.label(EncryptManager.getInstance().decode("XgEFAwwEBEYIDg=="),
				EncryptManager.getInstance().decode("ElNfVUtCbR9FWlJdQxwBXlA="), 9, 15, '/');
		clockAtlas.setAnchorPoint(0.5f, 0.5f);
		clockAtlas.setPosition(x, y);
		clockAtlas.setString(intiS);
		addChild(clockAtlas);

		return clockAtlas;
	}

	/**
	 * Example after resetAllClock (20:00 for both sides, counter 0): on the first tick both clocks
	 * roll to 19:59, the counter becomes 120, and in a started game the side to move drops to
	 * 19:58. The next second is charged after 120 more ticks.
	 */
	public void onClockTick(int remainTime) {
		if (this.aboveClockSeconds == 0 && this.aboveClockMinutes > 0) {
			this.aboveClockSeconds = 59;
			if (this.aboveClockMinutes > 0)
				this.aboveClockMinutes--;
		}
		if (this.belowClockSeconds == 0 && this.belowClockMinutes > 0) {
			this.belowClockSeconds = 59;
			if (this.belowClockMinutes > 0)
				this.belowClockMinutes--;
		}
		if (this.milisecondsCount == 0) {
			this.milisecondsCount = 2 * 60;
			if (this.started) {
				// Index 0 charges the lower clock and any other index charges the upper one.
				if (this.currentPlayerIndex == 0) {
					if (this.belowClockSeconds > 0)
						this.belowClockSeconds--;
				} else {
					if (this.aboveClockSeconds > 0)
						this.aboveClockSeconds--;
				}
			}
		}
		this.milisecondsCount--;

		aboveClock.setString(formatTime(aboveClockMinutes) + "/" + formatTime(aboveClockSeconds));
		belowClock.setString(formatTime(belowClockMinutes) + "/" + formatTime(belowClockSeconds));
		commonClock.setString(String.valueOf(remainTime));

		// Only the playing user (not a viewer) on their own turn times out
		if (this.viewedPlayerId == -1 && this.currentPlayerIndex == 0 && remainTime == 0) {
			this.doWhenTimeOut();
		}
	}

	/**
	 * Pads to two digits, e.g. 7 becomes "07"; values of 10 or more are printed as they are.
	 */
	private String formatTime(int value) {
		return value < 10 ? ("0" + value) : String.valueOf(value);
	}

	// === Event handling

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
	 * Only a playing user in a started game may send request code 2; after the third request the
	 * item is disabled (count above 2).
	 */
	public void onClickCauHoa(Object sender) {
		if (this.viewedPlayerId == -1 && this.started) {
			ContextB1.gameCmd.sendEndGameRequest(2);
			drawRequestCount++;
			if (this.drawRequestCount > 2) {
				cauHoaItem.setIsEnabled(false);
			}
		}
	}

	/**
	 * Undoes the board locally for the opponent at list index 1 before confirming acceptance to
	 * the server.
	 */
	public void onClickDongYDiLai(Object sender) {
		int playerId = this.playerList.get(1).userid;
		this.turnBackReq(playerId);

		// Send an accept to server
		ContextB1.gameCmd.sendTurnBackAcceptCnf(true);
	}

	public void onClickKhongDongYDiLai(Object sender) {
		ContextB1.gameCmd.sendTurnBackAcceptCnf(false);
	}

	/**
	 * isWaiting blocks local moves until a reply arrives, and turnBackCount caps when doMove
	 * re-enables this item (below 3).
	 */
	public void onClickDiLai(Object sender) {
		if (viewedPlayerId == -1 && started) {
			isWaiting = true;
			ContextB1.gameCmd.sendTurnBackReq();
			turnBackCount++;
		}
	}

	/**
	 * Shows a confirmation with id 101 and passes this screen as the listener; nothing is sent
	 * here.
	 */
	public void onClickXinThua(Object sender) {
		if (viewedPlayerId == -1 && started) {
			ContextB1.showCNotifyMessage(101, "Bạn có chắc?", this);
		}
	}

	public void onClickChat(Object sender) {
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	/**
	 * With markers shown, a hit on a marker becomes toPoint and keeps the earlier selection; a
	 * miss hides the markers and selects afresh, possibly null. It always returns true so the end
	 * event follows.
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

	/**
	 * The first tap on a piece shows its markers, and the second tap on a marker tries the move.
	 * Any visible piece can show markers, but the move goes ahead only for a piece of the user's
	 * own colour while not waiting; otherwise sound 19 plays. Both fields are cleared whatever the
	 * result.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean isTouchHandled = false;

		if (viewedPlayerId == -1 && currentPlayerIndex == 0) {
			if (selectedPiece != null) {
				setClickVisibleAt(selectedPiece);
				if (toPoint == null) {
					isCheckPointShowed = true;
					selectedPiece.showAvailableMove(board, points);
				} else {
					invisibleAllPoints();

					if (selectedPiece.getColor() == color && !isWaiting) {
						// Raises the moving piece to z 200, the same layer as the markers.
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

			isTouchHandled = true;
		}

		return isTouchHandled;
	}

	// ========= Game Logic Parts ================

	private void handleMove(Piece peice, CheckPoint toPoint) {
		if (peice.getColor() == this.color) {
			boolean tryMoveOk = false;

			if (selectedPiece != null) {
				synchronized (this) {
					tryMoveOk = board.tryMove(selectedPiece.getLocation(), toPoint.getLocation());
				}
			}

			if (tryMoveOk) {
				if (!isPlayWithBot) {
					this.isWaiting = true;
					this.showTime = false;
				} else {
					currentPlayerIndex = 1;
				}

				doMove();
			}
		}
	}

	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();

		int count = this.playerList.size();
		// New commer
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = this.playerList.elementAt(i);
			// Keeps only the low four bits, e.g. 0x25 becomes 0x05.
			player.boardStatus = (byte) (player.boardStatus & 0x0F);
		}

		if (boardStatus == 1) {
			// The board is flipped unless basePosition is 1.
			board.setBoard(this.boardData, !(this.basePosition == 1));
		}

		if (isStartGame) {
			board.resetBoard();
		}
	}

	/**
	 * Turn-back stays disabled until the user's own first move re-enables it in doMove.
	 */
	private void resetMenuState() {
		cauHoaItem.setIsEnabled(true);
		xinThuaItem.setIsEnabled(true);
		diLaiItem.setIsEnabled(false);
	}

	private void updateAvataBlink() {
		if (avatarBlinkImg != null) {
			// Requires playerList to hold an element at currentPlayerIndex.
			avatarBlinkImg.setPosition(playerList.get(this.currentPlayerIndex).getAvatarPos());
			runAction(avatarBlinkImg, avatarAnimRepeat);
		}
	}

	@Override
	public void onStartPlay() {
		cleanupBoard();

		showTimeLineFor(this.playerList.get(this.currentPlayerIndex).userid);
		if (this.viewedPlayerId == -1) {
			resetMenuState();
			updateAvataBlink();
		} else {
			cauHoaItem.setIsEnabled(false);
			xinThuaItem.setIsEnabled(false);
			diLaiItem.setIsEnabled(false);
		}

		if (this.basePosition == 1) {
			this.color = 0;
			this.board.userColor = 0;
		} else {
			this.color = 1;
			this.board.userColor = 1;
		}

		super.onStartPlay();

		renderBoardPeices();

		// The flag is set first so the toggle always acts from the shown state.
		aboveMenuShowed = true;
		onTongleAboveMenu(null);

		if (this.viewedPlayerId == -1 && !this.isPlayWithBot) {
		}
	}

	@Override
	public void onBoardInfo() {
		super.onBoardInfo();

		if (this.viewedPlayerId != -1 && boardStatus == 1) {
			showTimeLineFor(this.playerList.get(this.currentPlayerIndex).userid);
			aboveMenuShowed = true;
			onTongleAboveMenu(null);
			updateAvataBlink();
		}

		if (this.viewedPlayerId == -1) {
			chatItem.setVisible(true);
		} else {
			chatItem.setVisible(false);
		}

		cauHoaItem.setIsEnabled(false);
		xinThuaItem.setIsEnabled(false);
		diLaiItem.setIsEnabled(false);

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
	public void onOpponentTurnPos(final int playerId, int st, byte[] data, int turnCount) {
		if (data == null || data.length == 0)
			return;
		
		this.turnCount = turnCount;

		if (playerId == ContextB1.user.userid) {
			isWaiting = false;
			this.currentPlayerIndex = 1;
			final int _color = (1 - this.color);

			int ppSrc = (data[0] >= 0) ? (int) data[0] : (data[0] + 256);
			int ppDst = (data[1] >= 0) ? (int) data[1] : (data[1] + 256);
			board.doMove(ppSrc, ppDst);

			
			if (board.isEnd(_color)) {
				isWaiting = true;
				// Arguments 1 and 1 are used when the opponent's side is at its end; the bot
				// branch below uses 0 and 1 for the local side.
				ContextB1.gameCmd.sendEndGame(1, 1, new byte[0]);
			}
			
			if (board.isCheckMate(_color)) {
				// The general is taken to be pieces[0] or pieces[16], depending on which one has
				// the checked colour.
				Piece general = (board.pieces[0].getColor() == _color) ? board.pieces[0] : board.pieces[16];
				showCheckMate(general, board.getCheckingMatePiece());
				addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
			} else {
				stopAction(checkMateImg, checkMateAnimRepeat);
			}
		} else {
			// A move by the viewed player keeps its coordinates and hands the turn to index 1. Any
			// other move is rotated into local orientation and makes it the local turn. Receipt is
			// confirmed only by a playing user and only when bit 4 of st is clear, e.g. st 2
			// confirms and st 6 does not.
			int ppSrc = (data[0] >= 0) ? (int) data[0] : (data[0] + 256);
			int ppDst = (data[1] >= 0) ? (int) data[1] : (data[1] + 256);

			if (playerId == viewedPlayerId && playerId != -1) {
				this.currentPlayerIndex = 1;
			} else {
				ppSrc = Position.ROTATE(ppSrc);
				ppDst = Position.ROTATE(ppDst);
				this.currentPlayerIndex = 0;

				if (viewedPlayerId == -1 && ((st & 4) != 4)) {
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
				}
			}
			board.doMove(ppSrc, ppDst);

			// In bot games the check test is deferred to the end test below, so it runs only if
			// the game continues.
			if (!this.isPlayWithBot && board.isCheckMate(this.color)) {
				Piece general = (board.pieces[0].getColor() == this.color) ? board.pieces[0] : board.pieces[16];
				showCheckMate(general, board.getCheckingMatePiece());
				addBoardMessage(ContextB1.user.userid, "Chiếu tướng!");
			} else {
				stopAction(checkMateImg, checkMateAnimRepeat);
			}

			selectedPiece = null;
			toPoint = null;

			if (this.isPlayWithBot) {
				boolean isEndGame;
				synchronized (this) {
					isEndGame = board.isEnd(this.color);
				}
				if (isEndGame) {
					this.remainTimeCount = 0;
					this.isWaiting = true;
					ContextB1.gameCmd.sendEndGame(0, 1, new byte[0]);
				} else {
					boolean isCheckMate = board.isCheckMate(this.color);
					if (isCheckMate) {
						Piece general = (board.pieces[0].getColor() == this.color) ? board.pieces[0]
								: board.pieces[16];
						showCheckMate(general, board.getCheckingMatePiece());
						addBoardMessage(playerList.elementAt(1), "Chiếu tướng!");
					}
				}
			}
		}

		// The base class runs after the local board is updated, then the timeline and blink follow
		// the new current player.
		super.onOpponentTurnPos(playerId, st, data, turnCount);
		showTimeLineFor(this.playerList.get(this.currentPlayerIndex).userid);
		updateAvataBlink();
	}

	/**
	 * Centres the scaled, repeating indicator on the general and plays sound 20.
	 */
	private void showCheckMate(Piece general, Piece piece) {
		checkMateImg.setScale(1.5f);
		checkMateImg.setPosition(general.getBoardCoordinate());
		runAction(checkMateImg, checkMateAnimRepeat);
		BO1GSound.playSound(20);
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		started = false;
		this.currentPlayerIndex = 0;
		stopAction(avatarBlinkImg, avatarAnimRepeat);

		super.onOpponentExitBoard(playerId, ownerId, data);
	}

	@Override
	public void onEndGame() {
		cauHoaItem.setIsEnabled(false);
		xinThuaItem.setIsEnabled(false);
		diLaiItem.setIsEnabled(false);

		if (getMyseft().winOrder == 1) {
			BO1GSound.playSound(12);
		} else {
			BO1GSound.playSound(22);
		}
		resetAllClock();

		super.onEndGame();

		makeDelayCallback(3, EncryptManager.getInstance().decode("Hl50XF1QXARAdV9ZQ1Y0XlN3WVxX"));
	}

	/**
	 * Skips the cleanup if a new game has already started during the delay.
	 */
	public void onCleanupBoardEndGame(Object sender) {
		if (!started) {
			cleanupBoard();
		}
	}

	/**
	 * Both sides return to 20 minutes, and the tick counter to 0 so the next tick starts a new
	 * second.
	 */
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
		if (this.viewedPlayerId == -1) {
			if (this.currentPlayerIndex == 0) {
				board.turnBack(2);
			} else {
				board.turnBack(1);
			}

			currentPlayerIndex = 0;
		} else {
			if (this.viewedPlayerId == playerId) {
				if (this.currentPlayerIndex == 0) {
					board.turnBack(1);
				} else {
					board.turnBack(2);
				}
				currentPlayerIndex = 1;
			} else {
				if (this.currentPlayerIndex == 0) {
					board.turnBack(2);
				} else {
					board.turnBack(1);
				}
				currentPlayerIndex = 0;
			}
		}
		
		this.selectedPiece = null;

		super.onTurnBackRsp(playerId);
		reposBoard();
		showTimeLineFor(this.playerList.get(this.currentPlayerIndex).userid);
		updateAvataBlink();
	}

	@Override
	public void turnBackReq(int playerId) {
		if (this.currentPlayerIndex == 0) {
			board.turnBack(1);
		} else {
			board.turnBack(2);
		}

		currentPlayerIndex = 1;
		selectedPiece = null;
		super.turnBackReq(playerId);
		reposBoard();
		showTimeLineFor(this.playerList.get(this.currentPlayerIndex).userid);
		updateAvataBlink();
	}

	/**
	 * Snaps every piece sprite to the coordinate of its current board location and hides the click
	 * marker.
	 */
	public void reposBoard() {
		clickImg.setVisible(false);
		for (int i = 0; i < board.pieces.length; i++) {
			board.pieces[i].setPosition(board.pieces[i].getBoardCoordinate());
		}
	}

	/**
	 * Reads the selectedPiece and toPoint fields, so it must run before ccTouchesEnded clears
	 * them. The move is still sent when the game has ended; isWaiting then blocks further local
	 * moves.
	 */
	public void doMove() {
		boolean isEndGame = false;
		boolean isCheckMate = false;
		synchronized (this) {
			isEndGame = board.isEnd(1 - this.color);
		}

		if (isEndGame) {
			this.isWaiting = true;
		} else {
			isCheckMate = board.isCheckMate(1 - this.color);
		}

		int st = 0;
		if (isCheckMate) {
			// Bit value 2 marks a move that gives check.
			st |= 2;
		}

		// Locations are cast to byte; values above 127 go negative and the receiver restores them
		// by adding 256.
		ContextB1.gameCmd.sendTurnPos(st, new byte[] { (byte) selectedPiece.getLocation(), (byte) toPoint.getLocation() },
				this.turnCount);
		if (turnBackStep > 0) {
			turnBackStep--;
		}

		if (turnBackCount < 3 && turnBackStep == 0) {
			if (!isPlayWithBot) {
				diLaiItem.setIsEnabled(true);
			} else {
				diLaiItem.setIsEnabled(true);
			}
		}
	}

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

	// ===== Rendering part ===================

	@Override
	public void renderGameDescImage() {

	}

	@Override
	protected void renderBackground() {
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("ElNfVUtCbRxRXl5nU1VfWkdX"));
		bg.setPosition(CGPoint.make(getWidth() / 2f, getHeight() / 2f));
		addChild(bg);
	}

	protected void renderBoardBackground() {
		boardBg = CCSprite.sprite(EncryptManager.getInstance().decode("ElNfVUtCbRNfVkJcH0IfVw=="));
		boardBg.setPosition(boardPos);
		addChild(boardBg);
	}

	/**
	 * Dead pieces are skipped. A piece is added to the layer only on the first render, when it has
	 * no parent, and restore runs every time.
	 */
	private void renderBoardPeices() {
		for (int i = 0; i < board.pieces.length; i++) {
			Piece peice = board.pieces[i];

			if (peice.isDead)
				continue;

			peice.setPosition(peice.getBoardCoordinate());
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

	public void setClickVisibleAt(Piece piece) {
		if (piece != null) {
			clickImg.setPosition(piece.getPositionRef());
			runAction(clickImg, clickAnimRepeat);
		}
	}

	/**
	 * The screen point is converted to GL space and then into each piece's node space, then tested
	 * against the piece's own bounds with origin zeroed. Hidden and dead pieces are skipped, and
	 * the first hit in array order wins. Pooled objects go back to the pool whether or not
	 * anything is hit.
	 */
	private Piece pieceForTouch(MotionEvent event, Piece[] pieces) {
		PoolHolder holder = PoolHolder.getInstance();
		OneClassPool<CGPoint> pointPool = holder.getCGPointPool();
		OneClassPool<CGRect> rectPool = holder.getCGRectPool();

		CGPoint touchLocation = pointPool.get();
		CGPoint local = pointPool.get();
		CGRect r = rectPool.get();
		Piece retItem = null;
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchLocation);

		final int len = pieces.length;
		for (int i = 0; i < len; i++) {
			Piece item = pieces[i];

			if (!item.getVisible() || item.isDead) {
				continue;
			}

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

		pointPool.free(touchLocation);
		pointPool.free(local);
		rectPool.free(r);

		return retItem;
	}

	/**
	 * Frames 1..maxFrame come from row 1 of the sheet and are cached under filePath plus the
	 * index. The sprite starts hidden at scale ratio inside peiceLayer. Example: 4 frames over 1.5
	 * gives about 0.375 per frame, and the animation repeats forever.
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

		return new Object[] { sprite, repeateAnim };
	}

	/**
	 * Reads 3 rows by 4 columns, 12 frames, keyed by prefix plus row plus column, e.g. row 2
	 * column 3 gives prefix + "23". The blank 10x10 bitmap is only a carrier, since the animation
	 * supplies every visible frame. 0.7 over 12 frames is about 0.058 per frame.
	 */
	private void renderExplodeEffect() {
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		SheetObject sObj = new SheetObject(EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkZfQFlX"), 105, 90);

		for (int i = 1; i <= 3; i++) {
			for (int j = 1; j <= 4; j++) {
				CCSprite sp = SpriteUtil.createSpriteFromAtlas(sObj, i, j);
				CCSpriteFrameCache.sharedSpriteFrameCache()
						.addSpriteFrame(
								CCSpriteFrame.frame(sp.getTexture(), sp.getTextureRect(), CGPoint.zero()),
								EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j);
				frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(
						EncryptManager.getInstance().decode("FEhHXFdVVy5VUVZdUkY=") + i + j));
			}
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
	 * Twenty markers at z 200, so at most that many targets can be lit at once.
	 */
	private void renderAvailablPoints() {
		int maxAvailablePoints = 20;
		points = new CheckPoint[maxAvailablePoints];
		for (int i = 0; i < maxAvailablePoints; i++) {
			CheckPoint point = new CheckPoint();
			point.setVisible(false);

			peiceLayer.addChild(point, 200);
			points[i] = point;
		}
	}

	@Override
	public void addBoardMessage(int playerId, String msg) {
		if (msg.contains("Th\u1eddi gian c\u00f2n l\u1ea1i:")) {
			try {
				String subStr = msg.substring(18);
				String ph = subStr.substring(1, subStr.indexOf('p'));
				String s = subStr.substring(subStr.indexOf('h') + 2, subStr.indexOf('s'));
				if (getGamePlayerById(playerId).position == 1) {
					belowClockMinutes = Integer.valueOf(ph);
					belowClockSeconds = Integer.valueOf(s);
				} else {
					aboveClockMinutes = Integer.valueOf(ph);
					aboveClockSeconds = Integer.valueOf(s);
				}
			} catch (Exception e) {
				// we cant track remain time so just ignore
			}
		}

		super.addBoardMessage(playerId, msg);
	}

	// ========= Override extension part ========== //
	@Override
	protected void showReadyTime() {
		BO1BasePlayer mainPlayer = this.getMainPlayer();
		// Only a non-host main player gets the ready countdown. The child is added only when no
		// node with that tag exists; otherwise that node is the one restarted.
		if (mainPlayer != null && !mainPlayer.isHost) {
			readyTimer = new BO1BaseTimer(this, "ID_READY_TIMER");
			GraphicUtil.setPos(readyTimer, 0, 0);
			readyTimer.initView();

			if (this.getChildByTag(TAG_RENDER_READY_TIMER) == null) {
				this.addChild(readyTimer, 0, TAG_RENDER_READY_TIMER);
			} else {
				readyTimer = (BO1BaseTimer) this.getChildByTag(TAG_RENDER_READY_TIMER);
			}
			readyTimer.start();
		}
	}

	@Override
	public void doWhenTimeOut() {
		if (this.viewedPlayerId == -1 && this.currentPlayerIndex == 0) {
			this.changeWaitingState(true);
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

	@Override
	public float getAvatarHolderScale() {
		return 0.85f;
	}

	@Override
	public void setFunctionButtonPostion() {
		menuBt.setAnchorPoint(CGPoint.ccp(0, 0));
		menuBt.setPosition(CGPoint.ccp(getContentSize().width - menuBt.getContentSize().width * ContextB1.hdPosition,
				getContentSize().height));
		menuBt.setAnchorPointScale(CGPoint.ccp(1, 0.5f));		
		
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
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth() - 32, 50));

		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x + timeTreasureBt.getContentSize().width
				* ContextB1.hdPosition, timeTreasureBt.getPosition().y - 11));
		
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
		return 2;
	}
}
