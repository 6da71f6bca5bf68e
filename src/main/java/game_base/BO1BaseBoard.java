/*
 * Base screen for every card and board game table. Its static half maps the shared game id
 * constants to singleton screens, new player objects, titles, seat counts and seat lists. The
 * instance half builds the common table UI: context and option menus, back, menu, bet and share
 * buttons, the sliding ready buttons, the ready countdown and the time-treasure widget. It then
 * moves the board through waiting, playing and finished states as server events arrive:
 * onActivate/onEnter, then onCreateBoard or onBoardInfo, then ready handling, onStartPlay,
 * setWinOrder and onEndGame, and back to waiting through returnWaitingStatus. The methods share
 * playerList, in which index 0 is treated as the local user, and the static viewedPlayerId,
 * betValue, maxPlayer and passwordEnabled. Subclasses fill in the empty hooks such as
 * getBoardGameId, initPlayer, onResetBoard and the render methods.
 */
package game_base;

import seldarel.BO1SeldarelPlayer;
import seldarel.BO1SeldarelScreen;

import big.game.group.AppDelegate;
import big.game.group.BO1GameCmd;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1SettingsPanel;
import big.game.group.BO1ShopPanel;
import big.game.group.ContextB1;
import big.game.group.ScreenRef;
import big.game.group.Utils;
import big.mobi.bigone.data.BO1RequestingMessage;

import binh.BO1BinhPlayer;
import binh.BO1BinhScreen;

import chan.BO1ChanPlayer;
import chan.BO1ChanPlayer2;
import chan.BO1ChanScreen;
import chan.BO1ChanScreen2;

import dalrivio.BO1CChessFastScreen;
import dalrivio.BO1CChessPlayer;
import dalrivio.BO1CChessScreen;

import coup.BO1CoupFastScreen;
import coup.BO1CoupPlayer;
import coup.BO1CoupScreen;

import encrypt.EncryptManager;

import java.util.Vector;

import tordelin.BO1TordelinPlayer;
import tordelin.BO1TordelinScreen;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import poker.BO1PokerPlayer;
import poker.BO1PokerScreen;

import tala.BO1TalaPlayer;
import tala.BO1TalaScreen;

import tlmb.BO1TLMBPlayer;
import tlmb.BO1TLMBScreen;

import tlmn.BO1TLMNPlayer;
import tlmn.BO1TLMNScreen;

import valbevel.BO1TLMNDemlaPlayer;
import valbevel.BO1TLMNDemlaScreen;

import ui.CButton;
import ui.CContextMenu;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.SheetObject;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.NodeUtil;

import xam.BO1XamPlayer;
import xam.BO1XamScreen;

import pelriDor.BO1PelriDorScreen;

import xito.XitoPlayer;
import xito.XitoScreen;

/**
 * Implements IBaseTimerCallback so that the ready countdown created in showReadyTime reports its
 * ticks back through onReadyTimerTick.
 */
public class BO1BaseBoard extends BO1Screen implements IBaseTimerCallback{
    
	/**
	 * Game ids shared with ContextB1.currentGame and the server. Every static switch below keys on
	 * them, and not every id has a screen or player class.
	 */
	public static final int GAME_CARO = 1;
	public static final int GAME_CCHESS = 2;
	public static final int GAME_KINGCHESS = 3;
	public static final int GAME_CARDTLMB = 4;
	public static final int GAME_CARDTLMN = 5;
	public static final int GAME_CARDTALA = 6;
	public static final int GAME_3CARDS = 7;
	public static final int GAME_PELRIDOR = 8;
	public static final int GAME_TORDELIN = 9;
	public static final int GAME_XITO = 10;
	public static final int GAME_BINH = 11;
	public static final int GAME_CHAN = 12;
	public static final int GAME_CARDTAN = 13;
	public static final int GAME_CANGUA = 14;
	public static final int GAME_BATTLE_SHIP = 15;
	public static final int GAME_BAUCUA = 16;
	public static final int GAME_POKER = 17;
	public static final int GAME_TLMN_NEW = 18;
	public static final int GAME_VALBEVEL = 19;
	public static final int GAME_XAM = 20;
        public static final int GAME_COUP = 21;
        public static final int GAME_CHAN2 = 22;
        public static final int GAME_CCHESS_FAST = 23;
        public static final int GAME_COUP_FAST = 24;
	
	/**
	 * Sentinel value of viewedPlayerId meaning the local user is seated at the table rather than
	 * watching someone else's view; isViewing and most handlers compare against it.
	 */
	public static final int PLAY_USER = -1;
	public static int viewedPlayerId;
	/**
	 * Chooses contextMenuBot over contextMenuPlay in onActivate and onStartPlay, and makes
	 * exitBoard send request 56 instead of request 3.
	 */
	public static boolean isPlayWithBot = false;
	
	/**
	 * Returns true for the sixteen ids listed and false for all others. For example GAME_PELRIDOR
	 * gives false here even though getBoardScreen returns a screen for it.
	 */
	public static boolean isGameSupported(int gameId) {
		boolean isSupport = false;
		switch (gameId) {
		case GAME_CARDTLMB:
		case GAME_CARDTLMN:
		case GAME_CARDTALA:
		case GAME_3CARDS:
		case GAME_TORDELIN:
		case GAME_XITO:
		case GAME_BINH:
		case GAME_VALBEVEL:
		case GAME_CHAN:
		case GAME_CHAN2:
		case GAME_XAM:
		case GAME_POKER:
                case GAME_COUP:
                case GAME_COUP_FAST:
		case GAME_CCHESS_FAST:
		case GAME_CCHESS:
			isSupport =  true;
			break;
		default:
			break;
		}
		return isSupport;
	}
	
	/**
	 * The four games treated as the same family: TLMB, TLMN, VALBEVEL and XAM.
	 */
	public static boolean isGameTLType(int gameId) {
		boolean isSupport = false;
		switch (gameId) {
		case GAME_CARDTLMB:
		case GAME_CARDTLMN:
		case GAME_VALBEVEL:
		case GAME_XAM:
			isSupport =  true;
			break;
		default:
			break;
		}
		return isSupport;
	}
	
	/**
	 * Seat count of the current game, computed in onActivate and read by onEnter to choose which
	 * avatar seats to draw.
	 */
	public static int maxPlayer;
	
	/**
	 * Same result as getCurrentBoard: the singleton screen for ContextB1.currentGame, or null.
	 */
	public static BO1BaseBoard getCurrentBoardScreen(){
		return getBoardScreen(ContextB1.currentGame);
	}
	/**
	 * Builds the "waiting" label at (278, 14), hidden at first; changeWaitingState and
	 * setWaitLableVisible toggle it.
	 */
	protected void renderWaitingLable(){
		waitLable = CCLabel.makeLabel("Đợi ...",EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		waitLable.setPosition(278, 14);
		waitLable.setVisible(false);
		addChild(waitLable);
	}
	
	/**
	 * Shows the waiting label and hides the play menu, or the reverse, so the user cannot act
	 * while a reply is pending. menu must already be non-null, since it is dereferenced on every
	 * call, including from onActivate.
	 */
	public void changeWaitingState(boolean _isWaiting){
		isWaiting = _isWaiting;
		waitLable.setVisible(_isWaiting);
		menu.setVisible(!_isWaiting);
	}

	/**
	 * True when viewedPlayerId holds any id other than PLAY_USER, meaning the local user is a
	 * spectator.
	 */
	public static final boolean isViewing() {
		return BO1BaseBoard.viewedPlayerId != BO1BaseBoard.PLAY_USER;
	}
	
	/**
	 * Returns the existing singleton for the id. The result is null for CARO, CANGUA, BATTLE_SHIP,
	 * BAUCUA, CARDTAN and KINGCHESS, and for ids with no case, such as GAME_TLMN_NEW, so callers
	 * must check for null.
	 */
	public static BO1BaseBoard getBoardScreen(int gameId) {
		BO1BaseBoard boardScreen = null;
		switch (gameId) {
		case GAME_CHAN2:
		boardScreen =BO1ChanScreen2.getInstance();
		break;
		case GAME_CARO:
			boardScreen = null;
			break;
		case GAME_CARDTLMB:
			boardScreen = BO1TLMBScreen.getInstance();
			break;
		case GAME_CARDTLMN:
			boardScreen = BO1TLMNScreen.getInstance();
			break;
		case GAME_CARDTALA:
			boardScreen = BO1TalaScreen.getInstance();
			break;
		case GAME_CANGUA:
			boardScreen = null;
			break;
		case GAME_BATTLE_SHIP:
			boardScreen = null;
			break;
                case GAME_COUP:
                        boardScreen = BO1CoupScreen.getInstance();
                        break;
                case GAME_COUP_FAST:
                        boardScreen = BO1CoupFastScreen.getInstance();
                        break;
		case GAME_BAUCUA:
			boardScreen = null;
			break;
		case GAME_PELRIDOR:
			boardScreen = BO1PelriDorScreen.getInstance();
			break;
		case GAME_CARDTAN:
			boardScreen = null;
			break;
		case GAME_CCHESS:
			boardScreen = BO1CChessScreen.getInstance();
			break;
		case GAME_CCHESS_FAST:
			boardScreen = BO1CChessFastScreen.getInstance();
			break;
		case GAME_3CARDS:
			boardScreen = BO1SeldarelScreen.getInstance();
			break;
		case GAME_CHAN:
			boardScreen = BO1ChanScreen.getInstance();
			break;
		case GAME_TORDELIN:
			boardScreen = BO1TordelinScreen.getInstance();
			break;
		case GAME_KINGCHESS:
			boardScreen = null;
			break;
		case GAME_XITO:
			boardScreen = XitoScreen.getInstance();
			break;
		case GAME_BINH:
			boardScreen = BO1BinhScreen.getInstance();
			break;
		case GAME_POKER:
			boardScreen = BO1PokerScreen.getInstance();
			break;
		case GAME_VALBEVEL:
			boardScreen = BO1TLMNDemlaScreen.getInstance();
			break;
		case GAME_XAM:
			boardScreen = BO1XamScreen.getInstance();
			break;

		default:
			break;
		}
		return boardScreen;
	}
	
	public static BO1BaseBoard getCurrentBoard() {
		return getBoardScreen(ContextB1.currentGame);
	}
	
	/**
	 * Creates a new player object on each call. CCHESS and CCHESS_FAST share one class, as do COUP
	 * and COUP_FAST. Ids with empty cases, such as PELRIDOR, and unknown ids give null. onEnter
	 * dereferences the result, so a board's getBoardGameId must map to a player class here.
	 */
	public static BO1BasePlayer getBasePlayer(int gameId){
            BO1BasePlayer player = null;
            switch (gameId) {
            case GAME_BINH:
                    player = new BO1BinhPlayer();
                    break;
            case GAME_3CARDS:
                    player = new BO1SeldarelPlayer();
                    break;
            case GAME_TLMN_NEW:
                    break;
            case GAME_PELRIDOR:
                    break;
            case GAME_VALBEVEL:
                    player = new BO1TLMNDemlaPlayer();
                    break;
            case GAME_TORDELIN:
                    player = new BO1TordelinPlayer();
                    break;
            case GAME_XITO:
                    player = new XitoPlayer();
                    break;
            case GAME_CHAN:
                    player = new BO1ChanPlayer();
                    break;
			
            case GAME_BAUCUA:
                    break;
            case GAME_CANGUA:
                    break;
            case GAME_CCHESS:
            case GAME_CCHESS_FAST:
                    player = new BO1CChessPlayer();
                    break;
            case GAME_CARDTLMB:
                    player = new BO1TLMBPlayer();
                    break;

            case GAME_CARDTLMN:
                    player = new BO1TLMNPlayer();
                    break;
            case GAME_CARDTALA:
                    player = new BO1TalaPlayer();
                    break; 
            case GAME_CHAN2:	
                    player = new BO1ChanPlayer2();
                    break;
            case GAME_KINGCHESS:
                    break;
            case GAME_BATTLE_SHIP:
                    break;
            case GAME_XAM:
                    player = new BO1XamPlayer();
                    break;
            case GAME_COUP:
            case GAME_COUP_FAST:
                    player = new BO1CoupPlayer();
                    break;
            case GAME_POKER:
                    player = new BO1PokerPlayer();
                    break;
            default:
                    break;
            }
            return player;
	}
	
	/**
	 * Full display name of a game; an unknown id falls through and returns the single-space
	 * default.
	 */
	public static String getGameTitle(int gameId) {
		String gameTitle = " ";
		switch (gameId) {
		case GAME_CHAN2:
			gameTitle = "Chắn Bạch Thủ";
			break;
		case GAME_CARO:
			gameTitle = "Caro";
			break;
		case GAME_CARDTLMB:
			gameTitle = "Tiến lên miền Bắc";
			break;
		case GAME_CARDTAN:
			gameTitle = "Tấn";
			break;
		case GAME_CARDTALA: 
			gameTitle = "Phỏm";
			break;
		case GAME_CARDTLMN:
			gameTitle = "Tiến lên miền Nam";
			break;
		case GAME_TLMN_NEW:
			gameTitle = "Tiến lên miền Nam Mới";
			break;
		case GAME_VALBEVEL:
			gameTitle = "TLMN Đếm lá";
			break;
		case GAME_CANGUA:
			gameTitle = "Cờ cá ngựa";
			break;
		case GAME_BATTLE_SHIP:
			gameTitle = "Tàu chiến";
			break;
		case GAME_CCHESS:
			gameTitle = "Cờ tướng";
			break;
		case GAME_CCHESS_FAST:
			gameTitle = "Cờ tướng nhanh";
			break;
		case GAME_COUP:
			gameTitle = "Cờ úp";
			break;
                case GAME_COUP_FAST:
			gameTitle = "Cờ úp nhanh";
			break;
		case GAME_BAUCUA:
			gameTitle = "Bầu cua";
			break;
		case GAME_KINGCHESS:
			gameTitle = "Cờ vua";
			break;
		case GAME_3CARDS:
			gameTitle = "3 Cây";
			break;
		case GAME_CHAN:
			gameTitle = "Chắn";
			break;
		case GAME_TORDELIN:
			gameTitle = "Liêng";
			break;
		case GAME_POKER:
			gameTitle = "Poker";
			break;
		case GAME_PELRIDOR:
			gameTitle = "Xì dách";
			break;
		case GAME_XITO:
			gameTitle = "Xì tố";
			break;
		case GAME_XAM:
			gameTitle = "Xâm";
			break;
		case GAME_BINH:
			gameTitle = "Binh";
			break;
		}
		return gameTitle;
	}

	/**
	 * Short name for list and summary views, such as "TLMB". The default branch assigns "" so the
	 * final local is set on every path.
	 */
	public static String getGameTitleAgg(int gameId) {
		final String gameTitle;
		switch (gameId) {
		case GAME_CHAN2:
			gameTitle = "Chắn Bạch Thủ";
			break;
		case GAME_CHAN:
			gameTitle = "Chắn";
			break;
		case GAME_CARO:
			gameTitle = "Caro";
			break;
		case GAME_CARDTLMB:
			gameTitle = "TLMB";
			break;
		case GAME_CARDTLMN:
			gameTitle = "TLMN";
			break;
		case GAME_VALBEVEL:
			gameTitle = "TL Đếm lá";
			break;
		case GAME_CANGUA:
			gameTitle = "Cá ngựa";
			break;
		case BO1BaseBoard.GAME_BATTLE_SHIP:
			gameTitle = "Tàu chiến";
			break;
		case BO1BaseBoard.GAME_CCHESS_FAST:
			gameTitle = "Cờ tướng nhanh";
			break;
		case BO1BaseBoard.GAME_COUP:
			gameTitle = "Cờ úp";
			break;
                case BO1BaseBoard.GAME_COUP_FAST:
			gameTitle = "Cờ úp nhanh";
			break;
		case GAME_CCHESS:
			gameTitle = "Cờ tướng";
			break;
		case GAME_KINGCHESS:
			gameTitle = "Cờ vua";
			break;
		case GAME_3CARDS:
			gameTitle = "3 Cây";
			break;
		case GAME_TORDELIN:
			gameTitle = "Liêng";
			break;
		case GAME_POKER:
			gameTitle = "Poker";
			break;
		case GAME_TLMN_NEW:
			gameTitle = "TLMN Mới";
			break;
		case GAME_PELRIDOR:
			gameTitle = "Xì dách";
			break;
		case GAME_XITO:
			gameTitle = "Xì tố";
			break;
		case GAME_BINH:
			gameTitle = "Binh";
			break;
		case GAME_XAM:
			gameTitle = "Xâm";
			break;
		case GAME_CARDTALA: 
			gameTitle = "Phỏm";
			break;
		case GAME_CARDTAN:
			gameTitle = "Tấn";
			break;
		case GAME_BAUCUA:
			gameTitle = "Bầu cua";
			break;
		default:
			gameTitle = "";
			break;
		}
		return gameTitle;
	}

	
	/**
	 * Only CARO asks for the winning move to be shown; every other id gives false.
	 */
	public static boolean isShowWinMove(int gameId) {
		boolean isWinMove = false;
		switch (gameId) {
		case GAME_CARO:
			isWinMove  = true;
			break;
		}
		return isWinMove;
	}

	
	/**
	 * Every game shows the winner at the end except BINH and BAUCUA.
	 */
	public static boolean isShowWinOnEndGame(int gameId){
		boolean isWinOnEndGame = true;
		switch (gameId) {
		case GAME_BINH:
		case GAME_BAUCUA:
			isWinOnEndGame = false;
			break;
		}
		return isWinOnEndGame;
	}

	/**
	 * Seats are numbered from 1. Games with four or more seats get all of them; two-seat games and
	 * unknown ids (max 0) get seats 1 and 3, which face each other. Example: POKER (6) gives
	 * {1,2,3,4,5,6}; CCHESS (2) gives {1,3}.
	 */
	public static int[] getAvailablePosList(int gameId) {
		final int maxPlayer = BO1BaseBoard.maxPlayerCountGame(gameId);
		int []res = null;
		if (maxPlayer >= 4) {
			res = new int[maxPlayer];
			for (int i = 0; i < maxPlayer; ++i) {
				res[i] = i+1;
			}
		}else {
			res = new int[2];
			res[0] = 1;  // player 1
			res[1] = 3; // player 3
		}
		return res;
	}

	/**
	 * With exactly two players, seat 1 is paired with its opposite: seat 3, or seat 4 when the
	 * game has more than 5 seats. Example: POKER (6) with 2 players gives {1,4}; CHAN (4) gives
	 * {1,3}. Any other player count behaves like the one-argument version.
	 */
	public static int[] getAvailablePosList(int gameId, int players) {
		final int maxPlayer = BO1BaseBoard.maxPlayerCountGame(gameId);
		int[] res;
		if (players == 2) {
			res = new int[2];
			res[0] = 1;  // player 1
			res[1] = 3; // player 3

			if (maxPlayer > 5) {
				res[1] = 4; // player 4
			}

		} else {
			if (maxPlayer >= 4) {
				res = new int[maxPlayer];
				for (int i = 0; i < maxPlayer; ++i) {
					res[i] = i+1;
				}
			} else {
				res = new int[2];
				res[0] = 1;  // player 1
				res[1] = 3; // player 3
			}
		}
		return res;
	}

	/**
	 * Seat capacity per game: 2 for the chess-like games, 4, 5 or 6 for the others. Unknown ids,
	 * including the base getBoardGameId value -1, give 0.
	 */
	public static int maxPlayerCountGame(int gameId) {
		int max = 0;
		switch (gameId) {
		case GAME_CHAN2:
		case GAME_CHAN:
			max = 4;
			break;
		case GAME_CARO:
		case GAME_CCHESS:
		case GAME_CCHESS_FAST:
                case GAME_COUP:
                case GAME_COUP_FAST:
		case GAME_KINGCHESS:
		case GAME_BATTLE_SHIP:
			max = 2;
			break;
		case GAME_CARDTALA: 
		case GAME_BINH:
		case GAME_CARDTLMB:
		case GAME_CARDTLMN:
		case GAME_TLMN_NEW:
		case GAME_VALBEVEL:
		case GAME_XAM:
		case GAME_CARDTAN:
		case GAME_CANGUA:
			max = 4;
			break;
		case GAME_TORDELIN:
		case GAME_3CARDS:
		case GAME_BAUCUA:
		case GAME_POKER:
			max = 6;
			break;
		case GAME_PELRIDOR:
		case BO1BaseBoard.GAME_XITO:
			max = 5;
			break;
		default:
			break;
		}
		return max;
	}

	/**
	 * Returns false for every game id.
	 */
	public static boolean playWithBotSupported(int gameId) {
		return false;
	}

	/**
	 * The code treats playerList index 0 as the local user: getMyseft, onClickReady,
	 * updateOptionMenuFunction and the join requests all read it.
	 */
	public static final int myPlayerListIndex = 0;
	
	/**
	 * Draw order for child nodes; higher values draw on top. The local player at 51 sits above
	 * played cards at 50, and the play menus at 52 sit above both. These are static and not final,
	 * so any assignment changes them for every board.
	 */
	public static int ZORDER_BACKGROUND = 0;
	public static int ZORDER_ABOVE_MENU = 1;
	public static int ZORDER_PLAY_MENU = 52;
	public static int ZORDER_PLAYER = 2;
	public static int ZORDER_PLAYER_SELF = 51;
	public static int ZORDER_CARDDEALER = 4;
	public static int ZORDER_PLAYED_CARD_LAYER = 50;
	public static int ZORDER_WAITING_STATUS = 2;
	public static int ZORDER_PLAYER_MENU = 52;

	/**
	 * Child tags used with getChildByTag and NodeUtil.removeAllChildByTag. Player nodes and player
	 * menus are removed together by cleanupBoard and removeAllPlayers.
	 */
	public static int TAG_RENDER_PLAY_MENU = 3;
	public static int TAG_RENDER_PLAYER = 1;
	public static int TAG_RENDER_TIMER = 2;
	public static int TAG_RENDER_PLAYED_CARD = 4;
	public static int TAG_RENDER_READY_TIMER = 5;
	public static int TAG_RENDER_PLAYER_MENU = 6;
	
	public static final int BOARD_STATUS_WAITING = 0; // waiting for game start
	public static final int BOARD_STATUS_PLAYING = 1; // game is being played
	public static final int BOARD_STATUS_FINISHED = 2; // game ended. current player is now looking at result

	/**
	 * Bit flag tested with a bitwise AND in onOpponentTurnPos. WIN_TOI_TRANG (3) is the per-player
	 * boardStatus for "finished": onEndGame and setWinOrder set it, and getPlayingCount excludes
	 * it. Elsewhere in this class a player's boardStatus is 0 not ready, 1 ready, 2 playing.
	 */
	public static final byte PLAYER_LAST_TURN_STATUS = 4;
	public static final byte WIN_TOI_TRANG = 3;
	/**
	 * playerList index of the player whose turn it is, set by setCurrentPlay. It is -1 when the id
	 * is not found, and onBoardInfo checks the range before use.
	 */
	protected int currentPlayerIndex;

	/**
	 * True from onStartPlay, for a seated user, until onEndGame or resetBoardS. onTick counts the
	 * time treasure down only while it is set.
	 */
	private boolean isMeInPlay;
	public static byte PASS_TURN_POS_STATUS = 1;
	/**
	 * Bet of the current table. It is static, so it is shared by every board instance; changeBet
	 * writes it and the labels and sendInvitePlayer read it.
	 */
	public static int betValue = 0;
	protected boolean imagesLoaded;
	public boolean isWaiting;
	public boolean started;
	
	/**
	 * Set to -1 by resetBoardS; not otherwise updated in this class.
	 */
	public int turnCount;
	/**
	 * Number of finishing places already given out in the current game. setWinOrder increments it
	 * before assigning, so the first finisher gets 1. parseDataS rebuilds it when joining
	 * mid-game.
	 */
	protected int lastWinOrder;

	/**
	 * Turn time in milliseconds; onActivate and parseDataS load it from timePerTurn, and
	 * onOpponentTurnPos zeroes it.
	 */
	protected int boardTick;
	protected boolean showTime;
	protected boolean stopTime;

	/**
	 * Turn time in whole seconds, for example timePerTurn 30000 gives 30.
	 */
	protected int remainTimeCount;

	protected boolean isShowWinMove;
	protected boolean isShowReadyTimeLine;
	protected int showWinMoveTick;
	protected int color;
	/**
	 * Do-not-disturb state shared by context item 9 and option item 7: true after a 0 was sent to
	 * turn board messages off.
	 */
	protected boolean isCloseMessagePopup;
	protected boolean isJointBoardRequesting;
	/**
	 * Play menu hidden while waiting for a reply. It is declared here but not assigned in this
	 * class.
	 */
	protected CCMenu menu;
	
	//timer
	protected static final int TIME_SHOW_WIN_MOVE = 2000;
	protected static final int TIME_SHOW_WIN_MOVE_ANI = 1000;
	
	/**
	 * Tag for sequences started by makeDelayCallback, so that onExit can cancel a pending delayed
	 * call with stopAction.
	 */
	public static final int PLAYER_NODE_TAG = 1000;
	public static final int MAKE_DELAY_ACTION_TAG = 10422853;
	
	/**
	 * Ids for player option menu entries.
	 */
	public static final int OPTION_MENU_GAME_PLAYER_INFO = 1;
	public static final int OPTION_MENU_BAN_CHAT = 2;
	public static final int OPTION_MENU_FUNCTION = 3;
	public static final int OPTION_MENU_KICK = 4;
	
	public static final int OPTION_MENU_ADD_CONTACT = 5;
	public static final int OPTION_MENU_BE_FRIEND = 6;
	/**
	 * Id handed to the ready BO1BaseTimer and checked in onReadyTimerTick to tell its ticks from
	 * other timers.
	 */
	public static final String ID_READY_TIMER = "ID_READY_TIMER";
	
	
	/**
	 * Set once the local user has sent ready. It stops onMoveReadyAnimation from bringing the
	 * ready buttons back and stops openRemainPlayerCard. changeBet, onNewOpponentJoin, onEndGame,
	 * onBoardInfo and cleanUpReadyAnimation clear it.
	 */
	private boolean isReadyStatusSend = false;
	/**
	 * Ready deadline in milliseconds. onReadyTimerTick compares seconds against 25000/1000, which
	 * is 25.
	 */
	protected static final int TIME_FORCE_READY = 25000;

	/**
	 * The two ready buttons and their slide-in and slide-out sequences are built once in
	 * renderReadyAnimation and reused on every round.
	 */
	private CCMenuItemImage mReadyLeftItem;
	private CCMenuItemImage mReadyRightItem;
	private CCSequence mReadyMoveLeft;
	private CCSequence mReadyMoveRight;
	private CCSequence mReverseReadyMoveLeft;
	private CCSequence mReverseReadyMoveRight;
	/**
	 * isReadyMoving blocks a new slide while one runs and is cleared by the onMoveFinish callback.
	 * isReadyImgShowing records whether the buttons are in or sliding in.
	 */
	protected boolean isReadyMoving = false;
	protected boolean aboveMenuShowed = false;
	private boolean isReadyImgShowing = false;
	
	/**
	 * The render hooks are called from this constructor, so subclass overrides of them run before
	 * the subclass's own field initialisers, as Java requires.
	 */
	public BO1BaseBoard(){
		super();
		this.type = 19;
		readyTimer = null;
		aboveMenuShowed = false;
		isReadyImgShowing = false;
		isHasTitlePanel = false;

		boardGame = -1;
		isSolo = false;
		isShowHeader = true;
		
		// Item ids match the BUTTON_BOARD_* constants. Turn back (5), lose (6) and draw (7) start
		// disabled. All three context menus are given the same click target string, and
		// onContextMenuClick switches on these ids.
		contextMenuPlay = new CContextMenu();
		contextMenuPlay.addItem(2, "Chức năng");
		contextMenuPlay.addItem(5, "Xin đi lại");
		contextMenuPlay.addItem(6, "Xin thua");
		contextMenuPlay.addItem(7, "Cầu hòa");
		contextMenuPlay.addItem(10, "Nạp tiền");
		contextMenuPlay.addItem(12, "Cấu hình");
		contextMenuPlay.setEnabled(5, false);
		contextMenuPlay.setEnabled(6, false);
		contextMenuPlay.setEnabled(7, false);
		contextMenuPlay.onActivate();
		addChild(contextMenuPlay, 95);
		contextMenuPlay.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		
		// Spectator menu: has no turn back, lose or draw items, but has 11 to join the table.
		contextMenuView = new CContextMenu();
		contextMenuView.addItem(2, "Chức năng");
		contextMenuView.addItem(11, "Vào chơi");
		contextMenuView.addItem(10, "Nạp tiền");
		contextMenuView.addItem(12, "Cấu hình");
		contextMenuView.onActivate();
		addChild(contextMenuView, 95);
		contextMenuView.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		// Bot-game menu adds player info (3) and the do-not-disturb toggle (9).
		contextMenuBot = new CContextMenu();
		contextMenuBot.addItem(3, "Thông tin người chơi");
		contextMenuBot.addItem(5, "Xin đi lại");
		contextMenuBot.addItem(6, "Xin thua");
		contextMenuBot.addItem(7, "Cầu hòa");
		contextMenuBot.addItem(9, "Cấm làm phiền");
		contextMenuBot.addItem(10, "Nạp tiền");
		contextMenuBot.addItem(12, "Cấu hình");
		contextMenuBot.setEnabled(5, false);
		contextMenuBot.setEnabled(6, false);
		contextMenuBot.setEnabled(7, false);
		contextMenuBot.onActivate();
		addChild(contextMenuBot, 95);
		contextMenuBot.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		// Initial choice only; onActivate, onStartPlay and returnWaitingStatus reassign
		// contextMenu by play mode.
		contextMenu = contextMenuPlay;
				
		// Item 1 opens bet input and item 7 toggles board messages, both handled in
		// onOptionMenuFunction. updateOptionMenuFunction shows item 1 only to the seated host
		// while waiting.
		optionMenuFunction = new COptionMenu("Lựa chọn");
		optionMenuFunction.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5Nd0cfU0NZV18="));
		optionMenuFunction.addItem(1, "Đặt cược", EncryptManager.getInstance().decode("Hl0ZQFZW"));
		optionMenuFunction.addItem(7, "Cấm làm phiền", EncryptManager.getInstance().decode("Hl0ZQFZW"));
		optionMenuFunction.onActivate();
		
		
		this.looseWhenTimeOut = true;
		// 0 is BOARD_STATUS_WAITING. playerList starts empty, so methods that read index 0 need a
		// player added first.
		this.boardStatus = 0;
		this.playerList = new Vector<BO1BasePlayer>();
		this.basePosition = 1;
		this.tableNumber = 0;
		this.passwordEnabled = false;
		this.gameStateString = "";
		this.isReadyStatusSend = false;
		
		// The background is added first so later children with the same z-order draw above it.
		renderBackground();
		renderGameDescImage();
		renderAboveMenu();
		renderReadyAnimation();
		renderTongleAboveMenu();
		setIsTouchEnabled(true);
		renderWaitingLable();
		
		// Both labels are anchored bottom-left inside boardInfoPanel. Their text is filled by
		// changeBet and onActivate from tableNumber, roomNo and betValue.
		gameDescTableLabel = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		gameDescTableLabel.setColor(ccColor3B.ccc3(200, 200, 200));
		gameDescTableLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		gameDescTableLabel.setPosition(CGPoint.ccp(4, 20));
		
		gameDescBetLabel = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		gameDescBetLabel.setColor(ccColor3B.ccc3(200, 200, 200));
		gameDescBetLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		gameDescBetLabel.setPosition(CGPoint.ccp(4, 3));
		
		// setBoardInfoPanelPosition anchors the panel top-right, 50 units from the right and 31
		// above the top edge; subclasses may override it.
		boardInfoPanel = CCSprite.sprite(EncryptManager.getInstance().decode("E19WQlxuWx9WWG9IUFwUXBlAVlY="));
		boardInfoPanel.addChild(gameDescTableLabel);
		boardInfoPanel.addChild(gameDescBetLabel);
		addChild(boardInfoPanel);
		setBoardInfoPanelPosition();
		
		backBt = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRNRVFtnU10QQlMeSF9V"), 1);
		backBt.setTouchMargin(8, 7);
		backBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl51UVtacAREQ19W"));
		addChild(backBt);
		
		menuBt = new CButton(EncryptManager.getInstance().decode("GFNYXmdcVx9FGUBWVg=="), 1);
		menuBt.setTouchMargin(5, 5);
		menuBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl56VVZEcAREQ19W"));
		addChild(menuBt);
		
		changeBetBt = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRJYVl5fVG0TVUMeSF9V"), 1);
		changeBetBt.setTitle("Đặt cược");
		changeBetBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl50WFlfVRRyUkR6REYFX1k="));
		// Content sizes are multiplied by ContextB1.hdPosition throughout to turn texture size
		// into layout units. The bet button is shown only to the host while waiting
		// (onCreateBoard, onEndGame, onBoardInfo) and hidden by onStartPlay.
		changeBetBt.setPosition(getWidth() - changeBetBt.getContentSize().width*ContextB1.hdPosition, 0);
		addChild(changeBetBt, ZORDER_PLAY_MENU +1);
		changeBetBt.setVisible(false);
		
		setFunctionButtonPostion();
		
		sheetObject = new SheetObject(EncryptManager.getInstance().decode("ElFFVGcEAF9AWVc="), 35, 47);
		chanCardSheet = new SheetObject(EncryptManager.getInstance().decode("ElNWQlxuAEQeR15f"), 38, 146);
		
		// The user data is the time-treasure mode: 0 counts down in onTick, 1 means the bonus can
		// be collected and a tap sends the claim request.
		timeTreasureBt = new CButton(EncryptManager.getInstance().decode("BUJSUUtEQBRvVV9AH0IfVw=="), 0,2);
		timeTreasureBt.setTouchMargin(0, 16, 0, -8);
		timeTreasureBt.setUserData(0);
		timeTreasureBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl5jWVVUZgNVVkNNQ1czRUNEV18="));
		timeTreasureBt.setAnchorPoint(CGPoint.ccp(0,0));
		timeTreasureBt.setPosition(CGPoint.ccp(ContextB1.getWidth()-32, 40));
		addChild(timeTreasureBt);
		
		shareBt = new CButton(EncryptManager.getInstance().decode("E0RZb0tZUwNVaFJXUEAVHkdeXw=="), 1);
		shareBt.setTouchMargin(5, 5);
		shareBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kWFlDVzNFQ0RXXw=="));
		shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
		shareBt.setPosition(CGPoint.ccp(5, 30));
		addChild(shareBt);
		
		timeTreasureValue= 0;
		// timeTreasureValueToSet starts at -1 so the first setTimeTreasureValue call, which
		// computes 0 seconds, differs from it and draws the label.
		lbTimeTreasure = CCLabelAtlas.label("0",EncryptManager.getInstance().decode("F0BEb1FcUxZVRB5IX1U="), 8,8, '.');
		lbTimeTreasure.setScale(0.8f);
		timeTreasureValueToSet = -1;
		setTimeTreasureValue();
		
		lbTimeTreasure.setColor(ccColor3B.ccc3(255,255, 255));
		lbTimeTreasure.setAnchorPoint(CGPoint.ccp(1, 0));
		lbTimeTreasure.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x+timeTreasureBt.getContentSize().width*ContextB1.hdPosition, timeTreasureBt.getPosition().y-11));
		addChild(lbTimeTreasure);
		
		// Hint bubble left of the treasure button, toggled by onTimeTreasureButton and hidden
		// again by hideTimeTreasure.
		timeTreasureHintSprite = CCSprite.sprite(EncryptManager.getInstance().decode("GVlZRGdFWxxVaERKVFMCRUVVFkFcFg=="));
		timeTreasureHintSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		timeTreasureHintSprite.setPosition(CGPoint.ccp(timeTreasureBt.getPosition().x-105, timeTreasureBt.getPosition().y));
		timeTreasureHintSprite.setVisible(false);
		
		lbFlowTimeTreasure = CCLabel.makeLabel("0$",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		lbFlowTimeTreasure.setColor(ccColor3B.ccc3(255,255, 255));
		lbFlowTimeTreasure.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centres the bonus amount label horizontally in the hint bubble.
		lbFlowTimeTreasure.setPosition(CGPoint.ccp(timeTreasureHintSprite.getContentSize().width*ContextB1.hdPosition/2, 7));
		timeTreasureHintSprite.addChild(lbFlowTimeTreasure);
		
		timeTreasureHintSprite.setVisible(false);
		addChild(timeTreasureHintSprite,10);
		
		setTimeTreasurePosition();
		setSharePositon();
		
		// Chip sprite animated from the treasure button to the local avatar in
		// onGetBonusTimeTreasure; the finish callback hides it again.
		chipPlayerTT = new BO1ChipPlayer();
		chipPlayerTT.renderVitualChip(0, timeTreasureBt.getPosition());
		chipPlayerTT.setOnMoveFinishCallback(this, EncryptManager.getInstance().decode("Hl56X05UcB5eQkNsWF8UZEVVWUJHA1VxWVZYQRk="), true);
		chipPlayerTT.setVisible(false);
		addChild(chipPlayerTT);
	}
	/**
	 * Empty hook called at the end of construction so subclasses can move the treasure widgets.
	 */
	public void setTimeTreasurePosition() {
	}
	/**
	 * Moves the share button to the top edge at x 100, replacing the position given in the
	 * constructor.
	 */
	public void setSharePositon(){
		shareBt.setAnchorPoint(CGPoint.ccp(0, 0));
		shareBt.setPosition(CGPoint.ccp(100, getHeight()-shareBt.getContentSize().height*ContextB1.hdPosition));
	}
	
	/**
	 * Converts the remaining milliseconds to whole seconds and redraws only when the second
	 * changes. Example: 3725000 ms gives 3725 s, so hour 1, minute (3725-3600)/60 = 2, second 5,
	 * shown as "01.02.05". 125000 ms gives 125 s, shown as "02.05" because the hour part is
	 * dropped at 0. A negative value shows a fixed string.
	 */
	private void setTimeTreasureValue(){
		if(timeTreasureValue < 0){
			lbTimeTreasure.setString(EncryptManager.getInstance().decode("QQAZAAg="));
			return ;
		}
		int time = (int)(timeTreasureValue/1000);
		if(time != timeTreasureValueToSet){
			timeTreasureValueToSet = time;
			int hour = time/3600;
			String hourT = hour+"";
			if(hour <10) hourT = "0"+hour;

			int minute = (time -(hour*3600))/60;
			String minuteT = minute+"";
			if(minute <10) minuteT = "0"+minute;

			int second =  time%60;
			String secondT = second+"";
			if(second <10) secondT = "0"+second;

			String timeText;
			if(hour ==0) timeText = minuteT+"."+secondT;
			else timeText = hourT+"."+minuteT+"."+secondT;
			lbTimeTreasure.setString(timeText);
		}

	}
	public void setBoardInfoPanelPosition(){		
		boardInfoPanel.setAnchorPoint(CGPoint.ccp(1, 1));
		boardInfoPanel.setPosition(CGPoint.ccp(getContentSize().width-50, getContentSize().height + 31));
	}
	
	/**
	 * The back button is pinned top-left and the menu button at the right edge, anchored at the
	 * top content height.
	 */
	public void setFunctionButtonPostion() {
		backBt.setAnchorPoint(CGPoint.ccp(0, 0));
		backBt.setPosition(CGPoint.ccp(0,getHeight()- backBt.getContentSize().height*ContextB1.hdPosition));

		menuBt.setAnchorPoint(CGPoint.ccp(0, 0));
		menuBt.setPosition(CGPoint.ccp(getContentSize().width - menuBt.getContentSize().width
			* ContextB1.hdPosition, getContentSize().height));
		menuBt.setAnchorPointScale(CGPoint.ccp(1f, 0.5f));
	}
	
	/**
	 * Scale for the avatar holder sprites drawn in onEnter; subclasses return other values for
	 * other seat layouts.
	 */
	public float getAvatarHolderScale(){
		return 1;
	}

	/**
	 * Centres the table background on the screen.
	 */
	protected void renderBackground(){
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnABwbQFA="));
		bg.setPosition(CGPoint.ccp(ContextB1.getWidth()/2, ContextB1.getHeight()/2));
		addChild(bg);
	}

	/**
	 * The image name is built from getBoardGameId, so each game gets its own watermark. Opacity 40
	 * out of 255 keeps it faint.
	 */
	public void renderGameDescImage(){
		CCSprite bgGame = CCSprite.sprite("ig" + getBoardGameId() + EncryptManager.getInstance().decode("X0BZVw=="));
		bgGame.setOpacity(40);
		bgGame.setPosition(CGPoint.ccp(10, 30));
		bgGame.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(bgGame);
	}

	/**
	 * Empty hook called by the constructor.
	 */
	protected void renderAboveMenu(){

	}

	/**
	 * Both buttons start off-screen in a 480-wide, 160-centred layout: left one beyond the left
	 * edge and above centre, right one past x 480 and below centre. Each 0.1 s slide ends in the
	 * same moveDone callback. Example: with width 200, the left item starts at -200 and moves by
	 * 480+100-80 = 500 to 300. The right item starts at 680 and moves by -500 to 180. The reversed
	 * moves give the slide-out sequences.
	 */
	@SuppressWarnings("unchecked")
	protected void renderReadyAnimation(){
		mReadyLeftItem = CCMenuItemImage.item(
				EncryptManager.getInstance().decode("A1VWVEFuA19AWVc="),
				EncryptManager.getInstance().decode("A1VWVEFuA19AWVc="),
				this, 
				EncryptManager.getInstance().decode("Hl50XFFSWSNVVlRB"));

		mReadyRightItem = CCMenuItemImage.item(
				EncryptManager.getInstance().decode("A1VWVEFuAF9AWVc="),
				EncryptManager.getInstance().decode("A1VWVEFuAF9AWVc="),
				this,
				EncryptManager.getInstance().decode("Hl50XFFSWSNVVlRB"));

		CGSize lSize = mReadyLeftItem.getContentSize();
		lSize.width*=ContextB1.hdPosition;
		lSize.height*=ContextB1.hdPosition;
		CGSize rSize = mReadyRightItem.getContentSize();
		rSize.width*=ContextB1.hdPosition;
		rSize.height*=ContextB1.hdPosition;

		mReadyLeftItem.setPosition(-lSize.width, (float)160+lSize.height/2);
		mReadyRightItem.setPosition(480+rSize.width, (float)160-rSize.height/2);
		
		mReadyLeftItem.setVisible(false);
		mReadyRightItem.setVisible(false);
		
		CCMenu menu = CCMenu.menu(mReadyLeftItem, mReadyRightItem);
		menu.setPosition(0, 0);
		addChild(menu, 100);

		CCMoveBy ml = CCMoveBy.action(0.1f, CGPoint.make(480+lSize.width/2-80, 0));
		CCMoveBy mr = CCMoveBy.action(0.1f, CGPoint.make(-480-rSize.width/2+80, 0));
		CCCallFuncN moveDone = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		mReadyMoveLeft = CCSequence.actions(ml, moveDone);
		mReadyMoveRight = CCSequence.actions(mr, moveDone);

		mReverseReadyMoveLeft = CCSequence.actions(ml.reverse(), moveDone);
		mReverseReadyMoveRight = CCSequence.actions(mr.reverse(), moveDone);
	}
	
	/**
	 * Used from onExit: clears every ready flag, stops running slides and puts both buttons back
	 * off-screen. Here the right edge comes from ContextB1.getWidth() rather than the fixed 480.
	 */
	protected void cleanUpReadyAnimation(){
		isReadyImgShowing = false;
		isReadyStatusSend = false;
		isReadyImgShowing = false;
		isReadyMoving = false;
		
		mReadyLeftItem.setVisible(false);
		mReadyRightItem.setVisible(false);

		mReadyLeftItem.stopAllActions();
		mReadyRightItem.stopAllActions();

		CGSize lSize = mReadyLeftItem.getContentSize();
		CGSize rSize = mReadyRightItem.getContentSize();
	
		mReadyLeftItem.setPosition(-lSize.width*ContextB1.hdPosition, 160+lSize.height*ContextB1.hdPosition/2);
		mReadyRightItem.setPosition(ContextB1.getWidth()+rSize.width*ContextB1.hdPosition, (float)160-rSize.height*ContextB1.hdPosition/2);
	}
	
	/**
	 * moveOut=true slides the buttons away and false slides them in. The call is ignored if they
	 * are already in the asked state or a slide is still running. Example: two calls with false in
	 * a row start one slide, because the second sees isReadyImgShowing. Sliding in also hides the
	 * local ready icon.
	 */
	public void moveReadyAnimation(boolean moveOut){
		if(moveOut && !isReadyImgShowing) return;
		if(!moveOut && isReadyImgShowing) return;
		if(isReadyMoving) return;
		mReadyLeftItem.setVisible(true);
		mReadyRightItem.setVisible(true);
		
		isReadyMoving = true;		
		mReadyLeftItem.stopAllActions();
		mReadyRightItem.stopAllActions();

		if(moveOut) {
			isReadyImgShowing = false;
			mReadyLeftItem.runAction(mReverseReadyMoveLeft);
			mReadyRightItem.runAction(mReverseReadyMoveRight);
		} else {
			BO1BasePlayer player = getMyseft();
			if (player != null) {
				player.renderReadyIcon(false);
			}
			isReadyImgShowing = true;
			mReadyLeftItem.runAction(mReadyMoveLeft);
			mReadyRightItem.runAction(mReadyMoveRight);
		}
	}
	
	/**
	 * Snaps the buttons back off-screen at once, with no animation, and clears both flags so the
	 * next moveReadyAnimation(false) can run.
	 */
	public void resetReadyAnimation(){
		isReadyMoving = false;
		isReadyImgShowing = false;
		mReadyLeftItem.setVisible(false);
		mReadyRightItem.setVisible(false);

		CGSize lSize = mReadyLeftItem.getContentSize();
		lSize.width*=ContextB1.hdPosition;
		lSize.height*=ContextB1.hdPosition;

		CGSize rSize = mReadyRightItem.getContentSize();
		rSize.width*=ContextB1.hdPosition;
		rSize.height*=ContextB1.hdPosition;
		
		mReadyLeftItem.setPosition(-lSize.width, (float)160+lSize.height/2);
		mReadyRightItem.setPosition(480+rSize.width, (float)160-rSize.height/2);
		
		mReadyLeftItem.stopAllActions();
		mReadyRightItem.stopAllActions();
	}

	/**
	 * Empty hook called by the constructor.
	 */
	protected void renderTongleAboveMenu(){

	}

	/**
	 * Only flips the flag; subclasses that draw the above menu react to it.
	 */
	public void onTongleAboveMenu(Object sender){
		aboveMenuShowed = !aboveMenuShowed;
	}
	
	/**
	 * The ready request is sent, and index 0 marked ready (1), only while not playing and seated.
	 * The rest runs on every tap: slide the buttons out, show the own ready icon, stop the
	 * countdown and clear win icons. getMyseft must be non-null, so playerList must not be empty.
	 */
	public void onClickReady(Object sender) {
		if(boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING
				&& viewedPlayerId == BO1BaseBoard.PLAY_USER){
			isReadyStatusSend = true;

			BO1BasePlayer myPlayer = playerList.elementAt(BO1BaseBoard.myPlayerListIndex);
			myPlayer.boardStatus = 1;	

			ContextB1.gameCmd.sendReadyPlay();
		}
		moveReadyAnimation(true);
		getMyseft().renderReadyIcon(true);
		if(readyTimer != null) {
			readyTimer.stop();
			readyTimer.setVisible(false);
		}
		
		for (BO1BasePlayer player : playerList) {
			player.showWinOrderIcon(false);
		}
	}

	
	/**
	 * Counts players not yet at status 3. Example: 4 players with one already finished gives 3.
	 * showWinOrderMessage compares against it to spot last place.
	 */
	protected int getPlayingCount(){
		int res = 0;
		int count = playerList.size();
		for (int i=0;i<count;i++){
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.boardStatus != BO1BaseBoard.WIN_TOI_TRANG){
				res++;
			}
		}
		return res;
	}

	/**
	 * First player holding place 1, or null when nobody has won yet.
	 */
	protected BO1BasePlayer getWinner(){
		int count = playerList.size();
		for (int i=0;i<count;i++){
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.winOrder == 1){
				return player;
			}
		}
		return null;
	}

	
	/**
	 * Runs when any ready slide ends, which allows the next slide to start.
	 */
	public void onMoveFinish(Object sender){
		try {
			isReadyMoving = false;
		} catch (Exception e) {
		}
	}
	/**
	 * Created on first use in showReadyTime and null until then, so every user checks for null.
	 */
	protected BO1BaseTimer readyTimer = null;


	/**
	 * elapsed is in seconds. Once it reaches 25, the timer stops and, if this board is the current
	 * game, the room info is requested again. The bar shows the time left: 100-100*elapsed/25, so
	 * 10 s gives 60 and 25 s gives 0.
	 */
	@Override
	public void onReadyTimerTick(float elapsed, String sId) {
		if(sId == "ID_READY_TIMER"){
			if(elapsed >= TIME_FORCE_READY/1000) {
				if(readyTimer != null)
					readyTimer.stop();
				if(getBoardGameId() == ContextB1.currentGame){
					ContextB1.gameCmd.sendGetGameRoomInfo(ContextB1.user.room);
				}
			}
			
			if (readyTimer != null) {
				float percentage = 100-100*elapsed/(TIME_FORCE_READY/1000);
				readyTimer.setPercentage(percentage);
			}
		}
	}

	// should be override from the subclass
	public BO1BasePlayer initPlayer(int userid, String username,byte sex, byte level, int balance, int avatarId, byte position,boolean isHost) {
		return null;
	}

	/**
	 * Message type 1 is a board notice; chat uses type 0. resetBoardS clears only type 1.
	 */
	public void addBoardMessage(BO1BasePlayer player, String msg) {
		if (player != null) {
			player.messageBox.addMessage(msg, 1);
		}
	}

	/**
	 * Looks the player up by userid and drops the message quietly if that user is not at the
	 * table.
	 */
	public void addBoardMessage(int playerId, String msg) {
		BO1BasePlayer player = getGamePlayerById(playerId);
		if (player != null) {
			player.messageBox.addMessage(msg, 1);
		}
	}

	public void addChatMessage(int playerId, String msg) {
		BO1BasePlayer player = getGamePlayerById(playerId);
		if (player != null) {
			player.messageBox.addMessage(msg, 0);
		}
	}

	/**
	 * Empty hook.
	 */
	public void addHostPlayerToList() {
	}
	
	/**
	 * Only appends to the list; onNewOpponentJoin is the path that also renders and resets ready
	 * state.
	 */
	public void addPlayer(BO1BasePlayer player){
		playerList.addElement(player);
	}
	
	/**
	 * Picks the result icon index kOT. Two-seat games and the second case list use win/lose/draw:
	 * place 1 gives 4, place 0 gives 5, anything else 6. The first case list uses win/lose: 4 or
	 * 5. Other games rank places 1 to 4 as icons 0 to 3, and any place after first equal to
	 * getPlayingCount becomes 3. Example: place 2 with getPlayingCount() 2 gives 3, not 1.
	 */
	public void showWinOrderMessage(BO1BasePlayer player) {
		int kOT = 0;
		int mpGame = BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame);
		boolean winLoose = false;
		boolean winLooseDraw = false;
		
		if (mpGame == 2) {
			winLooseDraw = true;
		} else {
			switch (ContextB1.currentGame) {
			case GAME_3CARDS:
			case GAME_XITO:			
			case GAME_CARDTAN:
			case GAME_CANGUA:
			case GAME_BATTLE_SHIP:
			case GAME_POKER:
				winLoose = true;
				break;
			case GAME_PELRIDOR:
			case GAME_TORDELIN:
			case GAME_BINH:
			case GAME_CHAN:
			case BO1BaseBoard.GAME_BAUCUA:
			case GAME_CHAN2:
				winLooseDraw = true;
			}
		}
		
		if (winLoose) {
			if (player.winOrder == 1) {
				kOT = 4;
			} else {
				kOT = 5;
			}
		} else {
			if (winLooseDraw) {
				if (player.winOrder == 1) {
					kOT = 4;
				} else if (player.winOrder == 0){
					kOT = 5;
				}else {
					kOT = 6;
				}
			} else {
				switch (player.winOrder) {
				case 1:
					kOT = 0;
					break;
				case 2:
					kOT = 1;
					break;
				case 3:
					kOT = 2;
					break;
				case 4:
					kOT = 3;
					break;
				}
				
				if (player.winOrder > 1) {
					if (player.winOrder == getPlayingCount()) {
						kOT = 3;
					}
				}
			}
		}
		
		// Place -1, or any place of 0 or less in ranked mode, hides the icon. The animation runs
		// only when the icon was hidden before, so repeat updates do not replay it.
		if ((player.winOrder <= 0 && !(winLoose || winLooseDraw)) || player.winOrder == -1) {
			player.showWinOrderIcon(false);
		}else{
			
			boolean isWinOrderVisibleBefore = player.isWinOrderIconShow();
			player.updateWinOrderIcon(kOT);
			if (!isWinOrderVisibleBefore) {
				player.animateWinOrder();
			}
		}
	}
	
	/**
	 * A new bet cancels every player's ready state, so everyone must ready again. The buttons are
	 * snapped back first so the following slide-in starts from off-screen, and only a seated
	 * non-host local user gets the countdown.
	 */
	public void changeBet(int bet){
		this.isReadyStatusSend = false;
        betValue =  bet;
        String boardTableInfo = "B: " + tableNumber + ", P: " + ContextB1.user.roomNo;
    	String boardBetInfo = "Cược: " + Utils.getDisplayAmount(betValue,'.') + "$";
    	gameDescTableLabel.setString(boardTableInfo);
    	gameDescBetLabel.setString(boardBetInfo);

		int count = playerList.size();
		for(int i = 0 ; i < count ; i ++){
			BO1BasePlayer player = playerList.get(i);
			player.boardStatus = 0;	
			player.renderReadyIcon(false);
		}
		
		resetReadyAnimation();
		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING &&
				viewedPlayerId == BO1BaseBoard.PLAY_USER) {
			moveReadyAnimation(false);
			BO1BasePlayer mainPlayer =  getMainPlayer();
			if(mainPlayer !=null && !mainPlayer.isHost && readyTimer != null) readyTimer.start();
		}
	}
	
	/**
	 * Starts a fresh waiting board and stops any turn countdown. Because boardStatus was just set
	 * to waiting, the bet button appears whenever the local user is seated and is host.
	 */
	public void onCreateBoard(){
		boardStatus = BO1BaseBoard.BOARD_STATUS_WAITING;
		boardData = null;
		basePosition = 1;
		
		this.isIamPlaying = true;
		this.isMeInPlay = false;
		
		updatePlayerMenuFunction();
		
		Timer.getInstance().stop();
		
		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING && 
				viewedPlayerId == BO1BaseBoard.PLAY_USER){
			BO1BasePlayer mainPlayer =  getMainPlayer();
			if(mainPlayer !=null && mainPlayer.isHost){
				changeBetBt.setVisible(true);
			}
		}
	}
	
	/**
	 * Empty hook.
	 */
	public void doWhenTimeOut() {
		
	}

	/**
	 * Picks the context menu for the current mode and hides turn back, lose and draw for seated
	 * users. Setting winOrder to -1 hides every rank, and balances are shown again for the waiting
	 * room.
	 */
	protected void returnWaitingStatus(){
		boardStatus = BO1BaseBoard.BOARD_STATUS_WAITING;
		if (viewedPlayerId == BO1BaseBoard.PLAY_USER) {
			contextMenu = contextMenuPlay;
			contextMenu.setVisibled(5, false);
			contextMenu.setVisibled(6, false);
			contextMenu.setVisibled(7, false);
			contextMenu.onActivate();
		} else {
			contextMenu = contextMenuView;
		}
		
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			player.winOrder = -1;
			player.updateBalanceLabel();
			player.showBalance(true);
		}
		updateOptionMenuFunction();
		updateOptionMenuFunction();
	}

    /**
     * Leaves through request 56 in a bot game or request 3 with the room otherwise, after setting
     * gstate to 1 and playing sound 0.
     */
    public void exitBoard() {
        ContextB1.user.gstate = 1;
        BO1GSound.playSound(0);
        if (isPlayWithBot) {
            ContextB1.c_request(this, 56, true, null);
        } else {
            ContextB1.c_request(this, 3, false, new Object[]{ContextB1.user.room});
            return;
        }
    }

	/**
	 * Only marks images as loaded.
	 */
	protected void getBoardImages(){
		this.imagesLoaded = true;
	}
	
	/**
	 * Linear search by userid; returns null when absent.
	 */
	public BO1BasePlayer getGamePlayerById(int playerId){
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == playerId){
				return player;
			}
		}
		return null;
	}
	/**
	 * Returns the playerList index for the userid, or -1; getGamePlayerIndexById gives the same
	 * result.
	 */
	public int getGamePlayerIdById(int playerId){
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == playerId){
				return i;
			}
		}
		return -1;
	}
	public int getGamePlayerIndexById(int playerId){
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == playerId){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the local user by userid rather than by index 0, so it returns null when the user is
	 * not in playerList.
	 */
	public BO1BasePlayer getMainPlayer() {
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == ContextB1.user.userid){
				return player;
			}
		}
		return null;
	}
	
	/**
	 * Same lookup as getGamePlayerById.
	 */
	public BO1BasePlayer getPlayerById(int playerId){
		for (int i = 0; i < playerList.size(); ++i) {
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == playerId){
				return player;
			}
		}
		return null;
	}

	/**
	 * Makes the main menu the only parent screen, so leaving the board goes back there. maxPlayer
	 * is computed here for onEnter, and the context menu is chosen by mode.
	 * updateOptionMenuFunction reads index 0, so playerList must hold at least one player. In
	 * waiting state the board is reset and the setTimeToReady hook runs; in playing state the turn
	 * timer starts full.
	 */
	@Override
	public void onActivate() {
		BO1Screen.listParentRef.removeAllElements();
		isHasTitlePanel = false;
		ScreenRef parent = new ScreenRef(-1, null, BO1MainMenuScreen.getInstance());
		BO1Screen.listParentRef.addElement(parent);
		maxPlayer = maxPlayerCountGame(ContextB1.currentGame);

		if (viewedPlayerId == BO1BaseBoard.PLAY_USER) {
			if (isPlayWithBot) {
				contextMenu = contextMenuBot;
			} else {
				contextMenu = contextMenuPlay;
			}
		} else {
			contextMenu = contextMenuView;
		}

		turnBackCount = 0;
		drawRequestCount = 0;
		turnBackStep = 0;
		isShowWinMove = false;
		isShowReadyTimeLine = false;
		changeWaitingState(false);
		updateOptionMenuFunction();
		updatePlayerMenuFunction();

		if (boardStatus == BO1BaseBoard.BOARD_STATUS_WAITING) {
			if (!isPlayWithBot) {
				contextMenu.setVisibled(5, false);
				contextMenu.setVisibled(6, false);
				contextMenu.setVisibled(7, false);
				contextMenu.onActivate();
			}
			onResetBoard();
			setTimeToReady();
		}

		if (boardStatus == BO1BaseBoard.BOARD_STATUS_PLAYING) {
			isShowTimeLine = true;
			remainTimeCount = timePerTurn/1000;
			boardTick = timePerTurn;
			started = true;
		} else {
			isShowTimeLine = false;
			remainTimeCount = 0;
			started = false;
		}
		showTime = true;
		stopTime = false;

		String boardTableInfo = "B: " + tableNumber + ", P: " + ContextB1.user.roomNo;
		gameDescTableLabel.setString(boardTableInfo);
		String boardBetInfo = "Cược: " + Utils.getDisplayAmount(betValue,'.') + "$";
		gameDescBetLabel.setString(boardBetInfo);

		// A roomType of 0 is promoted to 1 before later bet-range lookups use it.
		if (ContextB1.user.roomType == 0) {
			ContextB1.user.roomType = 1;
		}
		timeTreasureHintSprite.setVisible(false);
		super.onActivate();
	}

	/**
	 * Closes the round: every player goes to status 3, the turn timer stops and turn back, lose
	 * and draw are disabled. contextMenu is cleared here and then reassigned by
	 * returnWaitingStatus at the end of this method.
	 */
	public void onEndGame(){
		boardStatus = BO1BaseBoard.BOARD_STATUS_FINISHED;
		this.isMeInPlay = false;
		this.isShowWinMove = true;
		changeWaitingState(false);
		this.started = false;
		this.isReadyMoving = false;
		isReadyStatusSend = false;
		Timer.getInstance().stop();

		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			player.boardStatus = BO1BaseBoard.WIN_TOI_TRANG;
			player.updateBalanceLabel();
		}

		if(viewedPlayerId == BO1BaseBoard.PLAY_USER && contextMenu != null){
			contextMenu.setEnabled(5, false);
			contextMenu.setEnabled(6, false);
			contextMenu.setEnabled(7, false);
			contextMenu.resetPosition();
		}
		contextMenu = null;

		// For a seated user a named callback runs 3 seconds later through a delay sequence.
		if(viewedPlayerId == BO1BaseBoard.PLAY_USER){
			CCDelayTime delay = CCDelayTime.action(3);
			CCCallFuncN cb = CCCallFuncN.action(this,EncryptManager.getInstance().decode( "Hl56X05UYBRRU0l5X1scUUNZV18="));
			runAction(CCSequence.actions(delay, cb));
		}

		// boardStatus is FINISHED at this point, so only the seated-host test decides whether the
		// bet button shows.
		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING && 
				viewedPlayerId == BO1BaseBoard.PLAY_USER){
			BO1BasePlayer mainPlayer =  getMainPlayer();
			if(mainPlayer !=null && mainPlayer.isHost){
				changeBetBt.setVisible(true);
			}
		}
		returnWaitingStatus();
		updatePlayerMenuFunction();
		BO1GSound.playSound(12);
	}
	

	/**
	 * In waiting state a join resets everyone's ready flag, so all players must ready again; the
	 * newcomer's balance shows only while waiting. A seated local user who is not playing gets the
	 * ready buttons back and, if not host, the countdown.
	 */
	public void onNewOpponentJoin(BO1BasePlayer player, byte[] data) {
		BO1GSound.playSound(1);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
		if(boardStatus == BO1BaseBoard.BOARD_STATUS_WAITING){
			for (int i=0;i<playerList.size();i++){
				playerList.elementAt(i).boardStatus = 0;
				playerList.elementAt(i).renderReadyIcon(false);
			}
			player.showBalance(true);
		}else{
			player.showBalance(false);
		}
		
		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING &&
				viewedPlayerId == BO1BaseBoard.PLAY_USER) {
			isReadyStatusSend = false;
			moveReadyAnimation(false);
			BO1BasePlayer mainPlayer =  getMainPlayer();
			if(mainPlayer !=null && !mainPlayer.isHost && readyTimer != null) readyTimer.start();
		}
		
		updatePlayerMenuFunction();
	}

	/**
	 * The first pass gives host status to ownerId and clears it on everyone else. If the local
	 * user has just become host, the menus are refreshed so the bet option and kick appear.
	 * Whenever the owner is the local user, its ready countdown stops. The second pass removes the
	 * leaving player and breaks at once, because removal shifts later indices.
	 */
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		BO1GSound.playSound(0);
		int count = playerList.size();
		boolean isChangeHostTM = false;
		for (int i=0; i<count; i++){
			BO1BasePlayer player = playerList.elementAt(i);
			if(player.userid == ownerId) {
				if(!player.isHost && ownerId == ContextB1.user.userid) isChangeHostTM = true;
				player.isHost = true;
				player.renderOwnerIcon(true);
				if(ownerId == ContextB1.user.userid && readyTimer != null) readyTimer.stop();
			}
			else {
				player.isHost = false;
			}
		}
		
		if(isChangeHostTM) {
			updateOptionMenuFunction();
			updatePlayerMenuFunction();
		}

		for (int i=0; i<count; i++){
			BO1BasePlayer player = playerList.elementAt(i);
			if(player.userid == playerId) {
				player.clearupPlayerView();
				playerList.removeElementAt(i);
				break;
			}
		}
	}
	
	/**
	 * Marks the player ready (1) and redraws the ready icon. Unknown ids are ignored.
	 */
	public void onOpponentReady(int player_id){
		BO1BasePlayer player = getGamePlayerById(player_id);
		if(player != null){
			player.boardStatus = 1;	
			player.renderReadyIcon(true);
			if(player.isHost) player.renderOwnerIcon(true);
		}
	}

	/**
	 * Only a non-host local user gets a countdown. An existing timer found by tag is reused.
	 * Otherwise a new one is made at (0, 27) and any child with that tag is removed before adding,
	 * so only one ready timer exists.
	 */
	protected void showReadyTime(){
		BO1BasePlayer mainPlayer =  getMainPlayer();
		if(mainPlayer !=null && !mainPlayer.isHost){
			if(getChildByTag(BO1BaseBoard.TAG_RENDER_READY_TIMER) != null ) {
				readyTimer = (BO1BaseTimer)getChildByTag(BO1BaseBoard.TAG_RENDER_READY_TIMER);
				readyTimer.setVisible(true);
			} else {
				
				readyTimer = new BO1BaseTimer(this, ID_READY_TIMER);
				GraphicUtil.setPos(readyTimer, 0, 27);
				
				readyTimer.initView();
				removeChildByTag(BO1BaseBoard.TAG_RENDER_READY_TIMER,true);
				addChild(readyTimer,100, BO1BaseBoard.TAG_RENDER_READY_TIMER);
				readyTimer.setVisible(true);
			}
			readyTimer.start();				
		}
	}
	
	/**
	 * Brings the ready buttons back and starts the countdown, unless ready was already sent, the
	 * game is running, or the user is a spectator.
	 */
	public void onMoveReadyAnimation(Object sender) {
		try {

			if (!isReadyStatusSend
					&& this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING
					&& viewedPlayerId == BO1BaseBoard.PLAY_USER) {
				moveReadyAnimation(false);				
				showReadyTime();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * True when a local player exists, is not at status 2 (playing) and the user is seated.
	 */
	public boolean isIamWaitingForPlaying() {
		BO1BasePlayer myself = getMyseft();
		return myself != null && myself.boardStatus != 2 && viewedPlayerId == BO1BaseBoard.PLAY_USER;
	}
	
	/**
	 * Code 0 only clears the waiting state; any other code goes through onTurnBackRsp.
	 */
	public void onOpponentTurnBackAccepted(int playerId, byte code) {
		if (code == 0){
			changeWaitingState(false);
		}else {
			onTurnBackRsp(playerId);
		}
	}
	
	/**
	 * st is a bit set. Example: st 5 gives 5 & 4 = 4, so the last-turn branch enters waiting state
	 * and stops the turn timeline. Without that bit this base version does nothing.
	 */
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount2) {
		if (playerId != ContextB1.user.userid) {
		}
		if((st & PLAYER_LAST_TURN_STATUS) == PLAYER_LAST_TURN_STATUS){
			changeWaitingState(true);
			this.isShowTimeLine = false;
			boardTick = 0;
			remainTimeCount = 0;
			return;
		}
	}

	/**
	 * Empty hook.
	 */
	public void onParseData(boolean isStartGame) {
	}
	
	/**
	 * Restores timing for a game joined while already running and marks the local user as not
	 * playing this game. lastWinOrder is rebuilt by counting places already given out: winOrders
	 * -1, 1, 2, -1 raise the counter from 1 to 3, so lastWinOrder becomes 2 and the next finisher
	 * gets 3.
	 */
	public void parseDataS(){
		if(boardStatus == BOARD_STATUS_PLAYING){
			remainTimeCount = timePerTurn/1000;
			boardTick = timePerTurn;
			started = true;
			changeWaitingState(false);
			isShowTimeLine = true;
			showTime = true;
			stopTime = false;

			byte winOrder = 1;
			int count = playerList.size();
			for (int j = 0; j < count; j++){
				BO1BasePlayer player = playerList.elementAt(j);
				if (winOrder <= player.winOrder){
					winOrder++;
				}
			}
			lastWinOrder = winOrder - 1;
			isIamPlaying = false;
			return;
		}
		lastWinOrder = 0;
	}
	
	/**
	 * Cancels any ready UI, picks the play-mode menu and hides the bet option. Then every player
	 * is set playing (2), unranked (-1) and without shown balance. onResetBoard runs before the
	 * flags are set. isMeInPlay, which drives the treasure countdown, is set only for a seated
	 * user.
	 */
	public void onStartPlay(){
		boardStatus = BO1BaseBoard.BOARD_STATUS_PLAYING;
		
		resetReadyAnimation();
		if (readyTimer != null) {
			readyTimer.stop();
			readyTimer.setVisible(false);
        }
		
		BO1GSound.playSound(4);

		if(viewedPlayerId == BO1BaseBoard.PLAY_USER){
			if (isPlayWithBot){
				contextMenu = contextMenuBot;
			}else {
				contextMenu = contextMenuPlay;
				optionMenuFunction.setVisibled(1, false);
				optionMenuFunction.onActivate();
			}
			contextMenu.resetPosition();

		}

		onResetBoard();
		this.started = true;
		this.isShowTimeLine = true;
		this.stopTime = false;
		this.showTime = true;
		changeWaitingState(false);
		
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			player.boardStatus = 2;
			player.winOrder = -1;
			player.showBalance(false);
			player.showWinOrderIcon(false);
		}
		
		this.lastWinOrder = 0;
		if(viewedPlayerId == BO1BaseBoard.PLAY_USER){
			this.isIamPlaying = true;
			this.isMeInPlay = true;
		}
		
		for(int i = 0; i < playerList.size(); i++){
			BO1BasePlayer player = playerList.get(i);
			player.renderReadyIcon(false);
		}
		
		updatePlayerMenuFunction();
		changeBetBt.setVisible(false);
	}

	/**
	 * True only in BOARD_STATUS_PLAYING.
	 */
	protected boolean isBoardPlaying() {
		return this.boardStatus == BO1BaseBoard.BOARD_STATUS_PLAYING;
	}
	
	/**
	 * Removes player and player menu nodes by tag, then empties the list; clearupPlayerView is not
	 * called on the players.
	 */
	public void removeAllPlayers() {
		NodeUtil.removeAllChildByTag(this, BO1BaseBoard.TAG_RENDER_PLAYER, true);
		NodeUtil.removeAllChildByTag(this, BO1BaseBoard.TAG_RENDER_PLAYER_MENU, true);
		playerList.removeAllElements();
	}

    /**
     * Calls the named method on this board after delayTime seconds. The sequence carries
     * MAKE_DELAY_ACTION_TAG so that onExit can cancel it.
     */
    protected void makeDelayCallback(float delayTime, String callback) {
        CCDelayTime delay = CCDelayTime.action(delayTime);
        CCCallFuncN cb = CCCallFuncN.action(this,callback);
        CCSequence seq = CCSequence.actions(delay, cb);
        seq.setTag(MAKE_DELAY_ACTION_TAG);
        runAction(seq);
    }
	
	/**
	 * Asks each player to redraw in list order.
	 */
	public void RenderPlayers() {
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1BasePlayer player = playerList.elementAt(i);
			player.render();
		}
	}
	
	/**
	 * Clears board notices (type 1) but keeps chat, and resets every per-round flag and counter.
	 * turnCount goes to -1 and the local user is marked not playing.
	 */
	public void resetBoardS() {
		
		int count = playerList.size();
		for (int i = 0; i < count; i++) {
			BO1MessageBox mb = playerList.get(i).messageBox;
			if (mb != null) {
				mb.clearMessages(1);
			}
		}
		
		this.gameStateString = "";
		this.isShowWinMove = false;
		this.isShowTimeLine = false;
		this.showTime = true;
		this.stopTime = false;
		this.isShowReadyTimeLine = false;
		this.started = false;
		changeWaitingState(false);
		turnBackCount = 0;
		drawRequestCount = 0;
		turnCount = -1;
		this.isIamPlaying = false;
		this.isMeInPlay = false;
	}
	
	/**
	 * Exchange sort of playerList by seat position, ascending, which is quadratic but small for at
	 * most 6 seats. Afterwards index 0 holds the lowest seat, and index 0 is what getMyseft
	 * returns.
	 */
	public void resetPlayersPosition(){
		int count = playerList.size();

		for (int i = 0; i < count - 1; i++) {
            for (int j = i + 1; j < count; j++) {
                BO1BasePlayer player1 = playerList.elementAt(i);
                BO1BasePlayer player2 = playerList.elementAt(j);
                if (player1.position > player2.position) {
                    playerList.setElementAt(player2, i);
                    playerList.setElementAt(player1, j);
                }
            }
        }
	}
	
	/**
	 * Sends chat only; setData and messageBoxInputExecute add the local echo themselves.
	 */
	public void sendChatMessage(String message) {
		ContextB1.gameCmd.sendChatOnBoard(message);
	}

	/**
	 * Disables further turn-back requests and leaves the waiting state; onTurnBackRsp does the
	 * same work.
	 */
	public void turnBackReq(int playerId) {
		if (viewedPlayerId == BO1BaseBoard.PLAY_USER && contextMenu != null) {
			contextMenu.setEnabled(5, false);
			contextMenu.resetPosition();
		}
		turnBackStep = 2;
		changeWaitingState(false);
	}

	protected void onTurnBackRsp(int playerId) {
		if (viewedPlayerId == BO1BaseBoard.PLAY_USER && contextMenu != null) {
			contextMenu.setEnabled(5, false);
			contextMenu.resetPosition();
		}
		turnBackStep = 2;
		changeWaitingState(false);
	}

	/**
	 * The bet option shows only to a seated host, and only while waiting. get(0) on an empty
	 * playerList throws, so the list must be filled first.
	 */
	protected void updateOptionMenuFunction() {
		BO1BasePlayer myPlayer = playerList.get(BO1BaseBoard.myPlayerListIndex);
		optionMenuFunction.setVisibled(1, viewedPlayerId == BO1BaseBoard.PLAY_USER && myPlayer.isHost);
		if (boardStatus != BO1BaseBoard.BOARD_STATUS_WAITING) {
			optionMenuFunction.setVisibled(1, false);
		}
		optionMenuFunction.onActivate();
	}
	
	 /**
	  * Does nothing while contextMenu is null.
	  */
	 @Override
	    public void onMenuButtonClicked(Object sender) {
	    	if(contextMenu != null) contextMenu.onToggleMenu(sender);
	    }
	 	
	 	/**
	 	 * A seated user who is still playing gets a confirm notice (type 8) instead of leaving;
	 	 * spectators, and players who are not at status 2, leave at once. getMyseft must be
	 	 * non-null in the playing case.
	 	 */
	 	@Override
	    public void backToPreviousScreen() {
	    	if(boardStatus == BO1BaseBoard.BOARD_STATUS_PLAYING && viewedPlayerId == BO1BaseBoard.PLAY_USER && getMyseft().boardStatus == 2 ){
	    		ContextB1.showCNotifyMessage(8, "Bạn có thực sự muốn thoát khỏi bàn? Nếu đang chơi bạn có thể bị mất xu!", this);
	    		return;
	    	}
    		exitBoard();
	    }
	 	
    	/**
    	 * Each case acts on the menu item id; turn back, lose and draw work only after the game
    	 * has started.
    	 */
    	public void onContextMenuClick(Object _sender) {
    		final CContextMenu sender = (CContextMenu)_sender;
    		switch (sender.selectedId) {
				case 2:
						optionMenuFunction.openOptionMenu(ContextB1.mainCCScene);
					break;
				case 5:
						// Enters the waiting state until the opponent answers, which is handled by
						// onOpponentTurnBackAccepted or turnBackReq, and disables the item so only
						// one request is pending.
						if(this.started) {
							changeWaitingState(true);
							ContextB1.gameCmd.sendTurnBackReq();
							turnBackCount ++;
							if (viewedPlayerId == BO1BaseBoard.PLAY_USER && contextMenu != null) {
								contextMenu.setEnabled(5, false);
								contextMenu.resetPosition();
							}
						}
					break;
				case 6:
						if(this.started) {
							// Request 38 with argument 0, the same one endGameQuery sends.
							ContextB1.c_request(this, 38, false, new Object[]{0});
						}
					break;					
				case 7:
						if(this.started) {
							ContextB1.gameCmd.sendEndGameRequest(2);
							drawRequestCount ++;
							// The draw item stays enabled for three requests and is disabled after
							// the fourth, once drawRequestCount reaches 4.
							if (drawRequestCount > 3 && contextMenu != null) {
								contextMenu.setEnabled(7, false);
								contextMenu.resetPosition();
							}
						}
					break;
				case 12:
			        	final CPopupPanel popupPanel = new CPopupPanel();
			        	final BO1SettingsPanel settingsPanel = BO1SettingsPanel.getInstance();
			        	popupPanel.setPanel(settingsPanel);
			        	popupPanel.setClosedBoxTarget(settingsPanel,EncryptManager.getInstance().decode( "Hl5nX0hEQiFRWVVUcl4eQ1JU"));
			        	popupPanel.setTitle("Cấu hình");
			        	popupPanel.showPopup(ContextB1.mainCCScene);
					break;
				case 10:
									// Opens the shop on its first tab, then sends request 5.
									BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();
									shopPanel.setActiveTab(0);
									ContextB1.c_request(null, 5, true, null);
									break;
				case 11:
						// A full table only shows a notice. Otherwise a password-protected table
						// asks for input type 4, handled in messageBoxInputExecute. An open table
						// sends join request 12 with the index 0 userid, an empty password and the
						// game id as a byte.
						if(playerList.size() == BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame)){
							for (int i = 0; i < playerList.size(); i++) {
								final BO1BasePlayer player = playerList.get(i);
								if(player.isBot){
									final int userid = player.userid;
									break;
								}
							}
							ContextB1.showCNotifyMessage(-1, "Bàn đã đủ người chơi", this);
						}
						else{
							if(BO1BaseBoard.passwordEnabled){
								showMessageInput(0,"Mật khẩu:", 4);
							}else{
								BO1BasePlayer player = playerList.get(myPlayerListIndex);
								ContextB1.c_request(this, 12, false, new Object[]{player.userid, "", new Byte((byte)ContextB1.currentGame)});
							}
						}
					break;
				case 9:
					// Flips do-not-disturb: 0 is sent when turning board messages off and 1 when
					// turning them back on. The flag is shared with option item 7, but only this
					// menu's label is updated here.
					if(contextMenu!=null){
						if(!isCloseMessagePopup) {
							contextMenu.setItemText(9, "Bỏ cấm");
							isCloseMessagePopup = true;
							ContextB1.gameCmd.sendOnOffMessageOnBoardReq(0);
						}
						else {
							contextMenu.setItemText(9, "Cấm làm phiền");
							isCloseMessagePopup = false;
							ContextB1.gameCmd.sendOnOffMessageOnBoardReq(1);
						}
					}
					break;
    			default:
    				break;
			}
    	}

    	/**
    	 * Item 1 opens bet input type 12, which messageBoxInputExecute checks against the bet
    	 * range; item 7 is the same toggle as context item 9.
    	 */
    	public void onOptionMenuFunction(Object _sender) {
    		final COptionMenu sender = (COptionMenu)_sender;
    		int item = sender.selectedId;
    		if (item == 1) {
				showMessageInput(2,"Đặt cược:", 12);
			}
    		else if (item == 7) {
				if(!isCloseMessagePopup) {
					optionMenuFunction.setItemText(7, "Bỏ cấm");
					isCloseMessagePopup = true;
	                ContextB1.gameCmd.sendOnOffMessageOnBoardReq(0); 				
				}
				else {
					optionMenuFunction.setItemText(7, "Cấm làm phiền");
					isCloseMessagePopup = false;
	                ContextB1.gameCmd.sendOnOffMessageOnBoardReq(1);
				}
			}
    	}
    	
    	/**
    	 * Kicking needs a seated user who is host or has rights bit 8, and only while waiting.
    	 * Example: rights 0x0C gives 0x0C & 8 = 8, so a non-host can kick. The local user gets
    	 * every option off; every other player gets chat and add-contact on.
    	 */
    	public void updatePlayerMenuFunction() {
    		if(playerList.size() < 1) return;
    		
    		final BO1BasePlayer myPlayer = playerList.get(0);
    		boolean canKick = (viewedPlayerId == BO1BaseBoard.PLAY_USER && (myPlayer.isHost ||(ContextB1.user.rights & 8) > 0));
    		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_WAITING) {
    			canKick = false;
    		}
    		
    		for (final BO1BasePlayer player : playerList)
    			if(player.userid == ContextB1.user.userid) {
    				player.updateMenuItemStatus(false, false, false);
    			}
    			else {
    				player.updateMenuItemStatus(true, true, canKick);
    			}
    	}
    	
    	/**
    	 * Returns {chat, add contact, kick} for the player, or all false when the player or their
    	 * menu is missing.
    	 */
    	public boolean[] getPlayerMenuStatus(int playerId) {
    		boolean[] res = new boolean[] {false, false, false};
    		for (final BO1BasePlayer player : playerList)
    			if(player.userid == playerId) {
    				if(player.playerMenu != null) {
    					res[0] = player.playerMenu.isChatEnable;
    					res[1] = player.playerMenu.isAddContactEnable;
    					res[2] = player.playerMenu.isKickUserEnable;
    					break;
    				}
    			}
    		return res;
    	}
    	

    	/**
    	 * userid of the first host in list order, or -1 when there is none.
    	 */
    	public int getHostId() {
    		for(int i = 0 ; i < playerList.size() ; i ++){
    			BO1BasePlayer player = playerList.get(i);
    			if(player.isHost)
    				return player.userid;
    		}
    		return -1;
    	}

    	/**
    	 * Tear-down runs in order: stop timers, drop player nodes and views, hide menus, reset the
    	 * ready buttons, cancel any delayed callback. cleanUpReadyAnimation comes after
    	 * cleanupBoard so the slide-out that cleanupBoard may start is stopped and the buttons are
    	 * repositioned.
    	 */
    	@Override
    	public void onExit() {
    		if (readyTimer != null) {
    			readyTimer.stop();
    		}
    		Timer.getInstance().stop();
    		cleanupBoard();
    		cleanupAllPlayerView();
    		invisibleMenu();
    		cleanUpReadyAnimation();
    		stopAction(MAKE_DELAY_ACTION_TAG);
    		super.onExit();
    	}

    	/**
    	 * Also slides the ready buttons out and stops both timers; onBoardInfo calls it before
    	 * re-rendering players.
    	 */
    	public void cleanupBoard() {
    		NodeUtil.removeAllChildByTag(this, BO1BaseBoard.TAG_RENDER_PLAYER, true);
    		NodeUtil.removeAllChildByTag(this, BO1BaseBoard.TAG_RENDER_PLAYER_MENU, true);
    		moveReadyAnimation(true);
    		if (readyTimer != null) {
    			readyTimer.stop();
    		}
    		Timer.getInstance().stop();
    	}

    	/**
    	 * The user data is the seat number that onEnter stored on the invite button, and a click
    	 * only acts when that seat is empty. A seated user sends request 55. A spectator's click
    	 * works like joining: full-table notice, password prompt or join request 12.
    	 */
    	public void onInviteButton(Object sender){
    		final CCNode inviteButton = (CCNode)sender;
			final int invitePos = (Integer)inviteButton.getUserData();
			boolean canInvite = true;
			for (int i = 0; i < playerList.size(); i++) {
				BO1BasePlayer player = playerList.get(i);
				if(player.position == invitePos){
					canInvite = false;
				}
			}
			
			if(canInvite){
				if(viewedPlayerId == BO1BaseBoard.PLAY_USER ){
					ContextB1.c_request(this, 55, true, null);
				}else {
					if (playerList.size() == BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame)) {
						for (int i = 0; i < playerList.size(); i++) {
                                                        BO1BasePlayer player = playerList.get(i);
							if(player.isBot){
								final int userid = player.userid;
								break;
							}
						}
						ContextB1.showCNotifyMessage(-1, "Bàn đã đủ người chơi", this);
						return;
					}
					if(BO1BaseBoard.passwordEnabled){
                                            showMessageInput(0,"Mật khẩu:", 4);
					}else{
						BO1BasePlayer player = playerList.get(myPlayerListIndex);
						ContextB1.c_request(this, 12, false, new Object[]{player.userid, "", new Byte((byte)ContextB1.currentGame)});
					}
				}

			}
    	}

    	/**
    	 * Returns index 0 of playerList, or null when the list is empty.
    	 */
    	public BO1BasePlayer getMyseft(){
    		if (playerList.isEmpty()) {
    			return null;
    		}
    		return playerList.get(BO1BaseBoard.myPlayerListIndex);
    	}

        /**
         * Needs a non-empty playerList, since getMyseft's result is used directly.
         */
        public Vector<BO1Card> getMyCardList() {
            return getMyseft().getCardList();
        }

        /**
         * Empty hook called from onExit.
         */
        protected void invisibleMenu() {
    	}
    	
    	protected void invisibleAllTaskbar() {
        }
    	
    	/**
    	 * Clears the taskbar through the hook before showing the wait label, so both are never
    	 * visible together.
    	 */
    	protected void setWaitLableVisible(boolean visible) {
    		if (visible) {
    			invisibleAllTaskbar();
    		}
    		waitLable.setVisible(visible);
    	}
    	
    	/**
    	 * Card values in the same order as the given list.
    	 */
    	protected int[] parseCardValues(Vector<BO1Card> cards) {
    		int[] cardValues = new int[cards.size()];
    		for (int j = 0; j < cards.size(); j++) {
    			BO1Card card = cards.get(j);
    			cardValues[j] = card.getValue();
    		}
    		return cardValues;
    	}
	
    	/**
    	 * True when seated and the local player is at status 2; needs a non-empty playerList.
    	 */
    	public boolean isPlaying() {
    		return this.viewedPlayerId == PLAY_USER && getMyseft().boardStatus == 2;
    	}

    	/**
    	 * Chooses the singleton to clear by ContextB1.currentGame, so it must run before
    	 * currentGame changes.
    	 */
    	public static void clearInstance() {
	    	switch (ContextB1.currentGame) {
	    	
	    	case GAME_CHAN2:
				BO1ChanScreen2.clearInstance();
				break;
	    	case GAME_CARDTLMB:
				BO1TLMBScreen.clearInstance();
				break;
				
	    	
	    	case GAME_CARDTLMN:
				BO1TLMNScreen.clearInstance();
				break;

			case GAME_CARDTALA:
				BO1TalaScreen.clearInstance();
				break;

			case GAME_VALBEVEL:
				BO1TLMNDemlaScreen.clearInstance();
				break;
				
			case GAME_XAM:
				BO1XamScreen.clearInstance();
				break;
				
			case GAME_CCHESS:
					BO1CChessScreen.clearInstance();	
					break;					
			case GAME_CCHESS_FAST:
					BO1CChessFastScreen.clearInstance();	
					break;	                        
	                    case GAME_COUP:
                                BO1CoupScreen.clearInstance();
                                break;
	                    case GAME_COUP_FAST:
                                BO1CoupFastScreen.clearInstance();
                                break;	
				
			case BO1BaseBoard.GAME_TORDELIN:
				BO1TordelinScreen.clearInstance();	
				break;
				
			case GAME_3CARDS:
				BO1SeldarelScreen.clearInstance();	
				break;
				
			case GAME_CHAN:
				BO1ChanScreen.clearInstance();	
				break;	
					
			case GAME_XITO:
				XitoScreen.clearInstance();
				break;
			case BO1BaseBoard.GAME_POKER:
				BO1PokerScreen.clearInstance();
				break;
		}	
	}

	public int basePosition;
	
	/**
	 * Static, so it applies to the current table whatever the instance. It decides whether joining
	 * asks for a password.
	 */
	public static boolean passwordEnabled = false; 
	
	/**
	 * Turn length in milliseconds; onActivate and parseDataS derive boardTick and remainTimeCount
	 * from it.
	 */
	protected int timePerTurn;
	protected int timeAlert;
	
	/**
	 * The code treats index 0 as the local user; resetPlayersPosition and setPlayerList can change
	 * what sits there.
	 */
	public Vector<BO1BasePlayer> playerList;
	
	/**
	 * Stored by setEndGameData for subclasses to read; not used by this class.
	 */
	protected byte endReason;
	protected byte[] endGameData;
	
	/**
	 * Raw board bytes, cleared by onCreateBoard.
	 */
	protected byte[] boardData;
	protected String gameStateString;
	
	/**
	 * Set by onEnter when the game has exactly two seats.
	 */
	public boolean isSolo;
	
	
	public int tableNumber;

	public void setEndGameData(byte endReason, byte[] endGameData) {
		this.endReason = endReason;
		this.endGameData = endGameData;
	}

	public void setBoardData(byte[] boardData){
		this.boardData = boardData;
	}

	/**
	 * Changes status without any of the transitions done by onStartPlay or onEndGame.
	 */
	public void setBoardData(int boardStatus, byte[] boardData){
		this.boardStatus = boardStatus;
		this.boardData = boardData;
	}	

	public void setIsJointBoardRequesting(boolean value) {
		isJointBoardRequesting = value;
	}

	/**
	 * Replaces the list reference, so later changes made here act on the caller's vector.
	 */
	public void setPlayerList(Vector<BO1BasePlayer> playerList) {
		this.playerList = playerList;
	}

	// for subclasses to override
	public void onResetBoard(){}

	protected boolean isShowHeader;

	protected int boardStatus;
	
	/**
	 * Base boards return -1, which maps to no screen, no player class and 0 seats. Subclasses
	 * return their GAME_ id for onEnter, renderGameDescImage and onReadyTimerTick.
	 */
	public int getBoardGameId() {
		return -1;
	}
	
	
	protected boolean isIamPlaying;

    protected boolean looseWhenTimeOut;        

	/**
	 * Empty hook called by onActivate in waiting state.
	 */
	protected void setTimeToReady() {
	}

	/**
	 * id is a playerList index, not a userid. Example: with lastWinOrder 1 the player gets place
	 * 2. Status 3 is set after showWinOrderMessage, so getPlayingCount still counts this player
	 * there; lastMyTurn skips the icon.
	 */
	protected void setWinOrder(int id, boolean lastMyTurn) {
		lastWinOrder++;
		final BO1BasePlayer cPlayer = playerList.elementAt(id);
		cPlayer.winOrder = (byte)lastWinOrder;
		if (!lastMyTurn) {
			showWinOrderMessage(cPlayer);
		}

		cPlayer.boardStatus = 3;
	}

	protected void showBoardSoftKey() {
	}

	protected void startWinMove() {
	}

	/**
	 * Stores the index of the player with that userid, or -1 when nobody matches.
	 */
	public void setCurrentPlay(int playerId) {
		int count = playerList.size();
		for (int i=0;i<count;i++){
			BO1BasePlayer player = playerList.elementAt(i);
			if (player.userid == playerId){
				currentPlayerIndex = i;
				return;
			}
			
		}
		currentPlayerIndex = -1;
	}

	public CButton backBt;
	public CButton menuBt;
	public CButton changeBetBt;
	
	public SheetObject sheetObject;
	public SheetObject chanCardSheet;
	protected CButton timeTreasureBt;
	protected CButton shareBt;

	/**
	 * Time left in milliseconds until the time-treasure bonus; onTick subtracts from it.
	 */
	long timeTreasureValue;
	protected CCLabelAtlas lbTimeTreasure;
	/**
	 * Whole seconds last drawn on the label; 0 or -1 force a redraw.
	 */
	int timeTreasureValueToSet;
	protected CCSprite timeTreasureHintSprite;
	protected CCLabel lbFlowTimeTreasure;

	
	BO1ChipPlayer chipPlayerTT;
	
	CContextMenu contextMenuPlay;
	CContextMenu contextMenuView;
	CContextMenu contextMenuBot;
	/**
	 * The menu in use, one of the three above; onMenuButtonClicked and the turn-back handlers
	 * check it for null.
	 */
	CContextMenu contextMenu;
	

	protected CCLabel waitLable;
	protected COptionMenu optionMenuFunction;
	
	/**
	 * Reset in onActivate and resetBoardS. turnBackStep is 2 after a turn-back reply or request.
	 */
	protected int turnBackStep;
	protected int drawRequestCount;
	protected int turnBackCount;
	protected static final int CHAT_MSG_LEN_LIMIT = 100; 
	

	// game code
	protected int boardGame;
	public CCSprite boardInfoPanel;
	/**
	 * Set when a turn timeline should show; cleared when waiting or after the last turn.
	 */
	public boolean isShowTimeLine;
	
	CCLabel gameDescTableLabel;
	CCLabel gameDescBetLabel;


	/**
	 * Same values as the context menu item ids used in the constructor and onContextMenuClick.
	 */
	public static final int BUTTON_BOARD_FUNCTION = 2;
	public static final int BUTTON_BOARD_PLAYER_INFO = 3;
	public static final int BUTTON_BOARD_SHOP = 10;
	public static final int BUTTON_BOARD_SETTINGS = 12;
	public static final int BUTTON_BOARD_JOIN_GAME = 11;
	public static final int BUTTON_BOARD_TOGGLE_MESSAGE = 9;

	public static final int BUTTON_BOARD_TURN_BACK_REQUEST = 5;
	public static final int BUTTON_BOARD_LOOSE_REQUEST = 6;
        public static final	int BUTTON_BOARD_DRAW_REQUEST = 7;


	/**
	 * Hook; -1 in the base.
	 */
	public int getPlayerMenuAlign(int mPlayerPos) {
		return -1;
	}
	
	/**
	 * Players at status 2, copied into a new vector in list order; getPlayingPlayers does the
	 * same.
	 */
	public Vector<BO1BasePlayer> getPlayingPlayer() {
		Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
		for (final BO1BasePlayer player : playerList) {
			if (player.boardStatus == 2) {
				players.add(player);
			}
		}
		return players;
	}

	public int getCurrentPlayerIndex() {
		return this.currentPlayerIndex;
	}

	/**
	 * Invites with the current bet and game; the last argument is -1.
	 */
	public void sendInvitePlayer(int user_id)
	{
		ContextB1.gameCmd.sendInvitePlayGame(user_id, betValue, ContextB1.currentGame, -1);
	}


	/**
	 * milliseconds is the time since the last tick. The treasure counts down only while the user
	 * plays and the button is in countdown mode (0). During loading or connecting the method
	 * returns before the ping and reconnect checks.
	 */
	@Override
	public void onTick(long milliseconds) {
		super.onTick(milliseconds);
		

		if (isMeInPlay && ((Integer)timeTreasureBt.getUserData()) == 0) {
			timeTreasureValue -= milliseconds;
			setTimeTreasureValue();
		} 


		if (ContextB1.isDisplayLoading || ContextB1.isConnecting) {
			return;
		}

		// Sends a ping once the shared countdown drops below zero; the countdown is not reset in
		// this method.
		if (ContextB1.pingTimeTick >= 0){
			ContextB1.pingTimeTick -= milliseconds;
		}else{
			ContextB1.gameCmd.sendPingReq();
		}

		// While any pending request carries tag 88 or 34, the shared timeout counts down. Once it
		// goes negative, and fewer than 3 connect attempts were made, it is reset to 20000 ms and
		// a reconnect is sent, so retries come about 20 s apart. Any pending request makes the
		// method return here.
		if (ContextB1.requestMessages.size() > 0){
			int rmCount = ContextB1.requestMessages.size();
			boolean reconnectCheck = false;
			for (int i=0;i<rmCount;i++){
				BO1RequestingMessage rm = ContextB1.requestMessages.elementAt(i);
				if (rm.tag == 88 ||
						rm.tag == 34){
					reconnectCheck = true;
					break;
				}
			}
			if (reconnectCheck){
				if (ContextB1.requestTimeOutTick >=0){
					ContextB1.requestTimeOutTick -= milliseconds;
				}else{
					if (BO1GameCmd.attemptConnectCount < 3){
						ContextB1.requestTimeOutTick = 20000;
						ContextB1.gameCmd.sendReconnectReq(false);
					}
				}
			}
			return;
		}

	}
	
	public Vector<BO1BasePlayer> getPlayingPlayers() {
		Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.get(i);
			if (player.boardStatus == 2) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * Empty hook.
	 */
	public void getCardFromDealer(BO1Card card) {
	}
	
	/**
	 * Wraps a CCProgressTimer that is created full (100%) and added to the parent at z 4 as soon
	 * as it is constructed.
	 */
	protected class ProgressTimer {
		public ProgressTimer(String path, int type, CCNode parent) {
			imgPath = path;
			this.type = type;
			this.parent = parent;
			init();
		}
		
		/**
		 * Re-adds the timer under the same parent at a new position.
		 */
		public void addAt(CGPoint pos) {
			parent.removeChild(timer, true);
			timer.setPosition(pos);
			parent.addChild(timer, 4);
		}
		
		private void init() {
			this.timer = CCProgressTimer.progress(imgPath);
			this.timer.setPercentage(100);
			this.timer.setType(type);
			parent.addChild(this.timer, 4);
		}
		
		private String imgPath;
		private int type;
		private CCNode parent;
		private CCProgressTimer timer;
		
		public void setPercentage(float value) {
			timer.setPercentage(value);
		}
	}
	
    /**
     * Players whose getCardValues is not null, in list order.
     */
    public Vector<BO1BasePlayer> getPlayerListEndgame() {
        Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
        for (int i = 0; i < playerList.size(); i++) {
            BO1BasePlayer player = playerList.get(i);
            if (player.getCardValues() != null) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Clears every player's view but keeps them in playerList.
     */
    public void cleanupAllPlayerView() {
        for (int i = 0; i < playerList.size(); i++) {
            BO1BasePlayer player = playerList.get(i);
            player.clearupPlayerView();
        }
    }


    /**
     * Turns shown cards into the values in player.data after a game; it does nothing once ready is
     * sent or while playing. A seated user skips index 0. When counts differ, the first cards are
     * replaced and extra shown cards removed. Example: 5 shown and 3 values: cards 0-2 move and
     * change, cards 3-4 are removed. Extra values beyond the shown cards are ignored.
     */
    protected void openRemainPlayerCard() {
        if (isReadyStatusSend || this.boardStatus == BO1BaseBoard.BOARD_STATUS_PLAYING) {
            return;
        }

        for (int i = 0; i < playerList.size(); i++) {
            BO1BasePlayer player = playerList.get(i);
            if (player.data != null) {
                Vector<CGPoint> posList = CardUtil.getPosOnEndGame(player);
                Vector<BO1Card> cardList = player.getCardList();
                if (viewedPlayerId == BO1BaseBoard.PLAY_USER) {
                    if (i != myPlayerListIndex) {
                        if (player.data.length == cardList.size()) {
                            for (int j = 0; j < player.data.length; j++) {
                                cardList.get(j).moveToPosAndReplace(posList.get(j), player.data[j]);
                            }
                        } else {
                            for (int j = 0; j < player.data.length; j++) {
                                if (j < cardList.size()) {
                                    cardList.get(j).moveToPosAndReplace(posList.get(j), player.data[j]);
                                }
                            }
                            for (int j = player.data.length; j < cardList.size(); j++) {
                                if (j < cardList.size()) {
                                    cardList.get(j).removeFromParentAndCleanup(false);
                                }                                
                            }
                        }
                    }
                } else {
                    if (player.data.length == cardList.size()) {
                        for (int j = 0; j < player.data.length; j++) {
                            if (j < cardList.size()) {
                                cardList.get(j).moveToPosAndReplace(posList.get(j), player.data[j]);
                            }
                        }
                    } else {
                        for (int j = 0; j < player.data.length; j++) {
                            if (j < cardList.size()) {
                                cardList.get(j).moveToPosAndReplace(posList.get(j), player.data[j]);
                            }
                        }
                        for (int j = player.data.length; j < cardList.size(); j++) {
                            if (j < cardList.size()) {
                                cardList.get(j).removeFromParentAndCleanup(false);
                            }                                
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops touch on every card of the local player; needs a non-empty playerList.
     */
    public void disableTouchCard() {
        final Vector<BO1Card> cardList = getMyseft().getCardList();
        for (int i = 0; i < cardList.size(); i++) {
            BO1Card card = cardList.get(i);
            card.setIsTouchEnabled(false);
        }
    }

    /**
     * Button target that forwards to the shared back handling.
     */
    public void onBackButton(Object sender) {
    	onBackClicked(sender);
    }

    public void onMenuButton(Object sender) {
    	onMenuButtonClicked(sender);
    }
   
	/**
	 * Echoes the chat line locally, sends it and clears the input field.
	 */
	public void setData(Object data) {
		addChatMessage(ContextB1.user.userid, (String)data);
		sendChatMessage((String)data);
		isMessageBoxInputShow = false;
		ContextB1.mainTextEdit.setText("");
	}
	
	/**
	 * Input type 4 is the join password, type 1 is chat (empty text is ignored) and type 12 is a
	 * new bet.
	 */
	@Override
	public void messageBoxInputExecute(String text){
		if (messageBoxInputType == 4) {
			BO1BasePlayer player = playerList.elementAt(BO1BaseBoard.myPlayerListIndex);
    		ContextB1.c_request(this, 12, false, new Object[]{player.userid, text, new Byte((byte)ContextB1.currentGame)});
		}else if (messageBoxInputType == 1) {
    		if (text.length()>0){
				addChatMessage(ContextB1.user.userid, text);
				ContextB1.gameCmd.sendChatOnBoard(text);
    		}
		}
		else if (messageBoxInputType == 12) {
			int bet = 0;
			// Text that does not parse leaves bet at 0, which is then caught by the minimum check
			// when the minimum is above 0.
			try {
				bet = Integer.parseInt(text.trim());
			} catch (Exception e) {
			}
			int[] range = ContextB1.getBetRange(ContextB1.user.roomType);
			int minBet = range[0];
			int maxBet = range[1];
			// The highest rights bit wins: 0x200 times 10, else 0x100 times 5, else 0x80 times 2.
			// Example: range [1000, 50000] and rights 0x180 give max 250000. Only a valid bet is
			// sent; the labels change later in changeBet.
			if ((ContextB1.user.rights & 0x200) > 0){
				maxBet = maxBet * 10;
			}else if ((ContextB1.user.rights & 0x100) > 0){
				maxBet = maxBet * 5;
	        }else if ((ContextB1.user.rights & 0x80) > 0){
				maxBet = maxBet * 2;
	        }
			if(bet < minBet){
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn " + minBet + "$", this);
				return;
			}
			if(bet > maxBet){
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn " + maxBet + "$", this);
				return;
			}
			ContextB1.gameCmd.sendChangeBet(bet);
		}						
	}

	/**
	 * Redraws the table from the current state after clearing it. Players are re-rendered:
	 * balances show while waiting, ranks while playing. A seated user in waiting state gets the
	 * ready buttons and the countdown. While playing, the turn timer restarts for
	 * currentPlayerIndex if it is in range. The bet button is hidden, then shown again for a
	 * seated host who is not playing.
	 */
	public void onBoardInfo() {
		this.isReadyStatusSend = false;
		cleanupBoard();
		for (int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.get(i);
			player.renderPlayer(this, BO1BaseBoard.ZORDER_PLAYER, BO1BaseBoard.TAG_RENDER_PLAYER);
			if(boardStatus == BO1BaseBoard.BOARD_STATUS_WAITING){
				player.showBalance(true);
			}else{
				player.showBalance(false);
				player.updateWinOrder();
			}
		}
		
		if(!isViewing() && boardStatus == BO1BaseBoard.BOARD_STATUS_WAITING) {
			moveReadyAnimation(false);
			showReadyTime();
        }
		
		if(this.boardStatus == BO1BaseBoard.BOARD_STATUS_PLAYING){
			if(currentPlayerIndex >= 0 && currentPlayerIndex < playerList.size()){
				Timer.getInstance().stop();
				int currentPlayerId = playerList.get(currentPlayerIndex).userid;
				showTimeLineFor(currentPlayerId);
			}
		}
		else if (this.boardStatus == BO1BaseBoard.BOARD_STATUS_WAITING) {
			for (int i = 0; i < playerList.size(); i++) {
				BO1BasePlayer player = playerList.get(i);
				player.renderReadyIcon(player.boardStatus == 1);
			}
		}
		changeBetBt.setVisible(false);
		if(this.boardStatus != BO1BaseBoard.BOARD_STATUS_PLAYING && 
				viewedPlayerId == BO1BaseBoard.PLAY_USER){
			BO1BasePlayer mainPlayer =  getMainPlayer();
			if(mainPlayer !=null && mainPlayer.isHost){
				changeBetBt.setVisible(true);
			}
		}
		
	}	

	/**
	 * Starts the shared turn Timer at the player's seat with their countdown length.
	 */
	public void showTimeLineFor(int userId) {
		for(int i = 0; i < playerList.size(); i++) {
			BO1BasePlayer player = playerList.get(i);
			if(player.userid == userId) {
				Timer.getInstance().start(player.position, player.maxCountDownTime);
			}
		}
	}

	/**
	 * Moves the shared Timer singleton under this board and rebuilds the avatar holders. For each
	 * seat, a new player object of this game is used only to compute the avatar position. Each
	 * invite button keeps its seat number as user data for onInviteButton. Example: maxPlayer 2
	 * sets isSolo and draws seats {1,3}, or {1,4} for games with more than 5 seats.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		
		Timer timer = Timer.getInstance();
		timer.removeFromParentAndCleanup(true);
		addChild(timer);
		
		ContextB1.titlePanel.setVisible(false);
		ContextB1.titlePanel.setPosition(CGPoint.ccp(0, ContextB1.getHeight() - ContextB1.titlePanel.getContentSize().height ));
		
		NodeUtil.removeAllChildByTag(this, ContextB1.TAG_AVATAR_HOLDER, true);
		
		int numberPos = BO1BaseBoard.maxPlayer;
		
		if(numberPos == 2) {
			isSolo = true;
		}else {
			isSolo = false;
		}
		
		
		
		int[] posList = getAvailablePosList(getBoardGameId(), numberPos);
		
		for (int i = 0; i < posList.length; i++) {
			int pos = posList[i];
			CCNode avatarLayer = CCNode.node();
			CCSprite avatarHolder = CCSprite.sprite(EncryptManager.getInstance().decode("EEZWRFlDbRNfRVRdQxwBXlA="));
			
			avatarHolder.setScale(getAvatarHolderScale());
			avatarHolder.setAnchorPoint(CGPoint.ccp(0, 0));
			
			BO1BasePlayer player = getBasePlayer(getBoardGameId());
			
			player.position = (byte) pos;
			CGPoint cgPos = player.getAvatarPos();
			
			avatarHolder.setAnchorPoint(CGPoint.ccp(0, 0));
			avatarHolder.setPosition(CGPoint.ccp(0, 0));
			avatarHolder.setVisible(true);
			avatarLayer.addChild(avatarHolder, 0);
			avatarLayer.setContentSize(CGSize.make(avatarHolder.getContentSize().width*avatarHolder.getScale(), avatarHolder.getContentSize().height*avatarHolder.getScale()));
			CButton inviteBt = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRheQVlMVBwBXlA="), 0, 2);
			inviteBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl5+Xk5YRhRyQkRMXlw="));
			inviteBt.setAnchorPoint(CGPoint.ccp(0, 0));
			inviteBt.setAnchorPointScale(CGPoint.ccp(0.5f, 0.5f));
			inviteBt.setPosition(CGPoint.ccp(avatarLayer.getContentSize().width*ContextB1.hdPosition/2 - inviteBt.getContentSize().width*ContextB1.hdPosition/2, avatarLayer.getContentSize().height*ContextB1.hdPosition/2 - inviteBt.getContentSize().height*ContextB1.hdPosition/2));
			inviteBt.setUserData(pos);
			avatarLayer.addChild(inviteBt, 0);
			
			avatarLayer.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			avatarLayer.setPosition(cgPos);
			addChild(avatarLayer, 0, ContextB1.TAG_AVATAR_HOLDER);
		}
	}

	/**
	 * Opens the bet change layer for this board.
	 */
	public void onChangeBetButton(Object _sender){
		CChangeBetLayer changeBetLayer = new CChangeBetLayer(this);
		changeBetLayer.openChangeBetLayer();
	}

	 /**
	  * In claim mode (1) the bonus request is sent. Otherwise the hint is toggled, and showing it
	  * unschedules and reschedules the same 5-second callback so repeated taps restart the delay.
	  * hideTimeTreasure unschedules that same selector string.
	  */
	 public void onTimeTreasureButton(Object sender){
	    	if (((Integer)timeTreasureBt.getUserData()) == 1) {
	    		ContextB1.gameCmd.sendReceiveBonusTimeTreasureReq();
	    	}else{
				timeTreasureHintSprite.setVisible(!timeTreasureHintSprite.getVisible());
				
				if (timeTreasureHintSprite.getVisible()){
					unschedule(EncryptManager.getInstance().decode("GVlTVWxYXxRkRVVZQkcDVQ=="));
					this.schedule(EncryptManager.getInstance().decode("GVlTVWxYXxRkRVVZQkcDVQ=="), 5.0f);
				}
			}
	    }
	    
	/**
	 * ContextB1.isShowSharing makes later taps do nothing; this method sets it and does not clear
	 * it. The overlay is built on the UI thread and any old one with the same tag is removed
	 * first. The send runs through a named callback 0.1 s later.
	 */
	public void onShareButton(Object sender){
		if(!ContextB1.isShowSharing) {
			ContextB1.isShowSharing = true;
			final int SHARE_GAME_NODE_TAG = 3189788;
			AppDelegate.getInstance().runOnUiThread(new Runnable() 
			{
		      @Override
		      public void run()
		      {
		    	CCSprite title_game;
		 		
		 		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, SHARE_GAME_NODE_TAG, true);
		 		title_game = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uVRBdUlJRVl0fVRlAVlY="));
		 		title_game.setAnchorPoint(0, 0);
		 		title_game.setPosition(ContextB1.getWidth() - title_game.getContentSize().width*ContextB1.hdPosition, 0);
		 		ContextB1.mainCCScene.addChild(title_game, 1, SHARE_GAME_NODE_TAG);
		      }
		    }
		    );
			
			makeDelayCallback(0.1f, EncryptManager.getInstance().decode("AlVZVGtZUwNV"));
			
		}
	}
	
	/**
	 * Sends request 128 with fixed arguments.
	 */
	public void sendShare(Object sender) {
		ContextB1.c_request(null, 128, true, new Object[]{2000322, (byte)1});
	}
	
	/**
	 * Cancels the auto-hide callback and hides the hint.
	 */
	public void hideTimeTreasure(float delay){
		unschedule(EncryptManager.getInstance().decode("GVlTVWxYXxRkRVVZQkcDVQ=="));
		timeTreasureHintSprite.setVisible(false);
	}
	
    /**
     * Switches the button to claim mode (1), which also stops the countdown in onTick. It is
     * ignored when nobody is at the table.
     */
    public void onFinishTimeTreasure(int money, int time) {
    	if (playerList == null || playerList.size() < 1) return;
    	timeTreasureBt.changeSprite(1,2);
		timeTreasureBt.setUserData(1);
	}

	/**
	 * time is in seconds and is stored as milliseconds. isCanReceive picks the button sprite and
	 * the mode: 1 to claim, 0 to count down.
	 */
	public void onUpdateTimeTreasure(int money, int time, boolean isCanReceive) {
		lbFlowTimeTreasure.setString("Nhận:"+money+"$");
		timeTreasureValue = time*1000;
		timeTreasureValueToSet = 0;
		timeTreasureHintSprite.setVisible(false);
		setTimeTreasureValue();
		timeTreasureBt.changeSprite(isCanReceive?1:0,2);
		timeTreasureBt.setUserData(!isCanReceive?0:1);
	}

	/**
	 * Returns to countdown mode with the new time. The chip flies from the treasure button, offset
	 * (10, 20), to the local avatar. money is added to the local balance here and the balance text
	 * rebuilt, while the hint label shows newMoney.
	 */
	public void onGetBonusTimeTreasure(int money, int newMoney, int newTime) {
		if (playerList == null || playerList.size() < 1) return;
		timeTreasureBt.setUserData(0);
		timeTreasureValue = newTime*1000;
		timeTreasureValueToSet = 0;
		timeTreasureHintSprite.setVisible(false);
		setTimeTreasureValue();
		lbFlowTimeTreasure.setString("Nhận:"+newMoney+"$");
		BO1BasePlayer myPlayer = playerList.get(BO1BaseBoard.myPlayerListIndex);
		chipPlayerTT.setVisible(true);
		
		chipPlayerTT.moveChip(11111, CGPoint.ccp(timeTreasureBt.getPosition().x+10, timeTreasureBt.getPosition().y+20), myPlayer.getAvatarPos(), 400, 2, true);
		
		addBoardMessage(myPlayer,"Bạn nhận được miễn phí từ kho báu thời gian"+money+"$");
		myPlayer.iBalance += money;
		myPlayer.balance = Utils.getDisplayAmount(myPlayer.iBalance,'.')+"$";
		myPlayer.updateBalanceLabel();
		
	}
	
	  /**
	   * Hides the chip and puts the button sprite back to countdown.
	   */
	  public void onMoveBonusTimeTreasureFinish(Object sender, Object data){
	    	try {
	    		chipPlayerTT.setVisible(false);
	    		timeTreasureBt.changeSprite(0,2);
			} catch (Exception e) {
			}
	    }
	  
	  /**
	   * Sends request 38 with argument 0 only for a seated user in a started game.
	   */
	  public void endGameQuery() {
		  if (viewedPlayerId == BO1BaseBoard.PLAY_USER && started) {
			  ContextB1.c_request(this, 38, false, new Object[]{0});
		  }
	  }
}
