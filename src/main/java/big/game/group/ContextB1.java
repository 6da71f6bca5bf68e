/*
 * Holds the app-wide shared state of a cocos2d card-game client, plus the helpers that act on it.
 * These cover screen switching with transitions, the title panel and its buttons, popups and text
 * input, local files for user settings and news, and connection bookkeeping. initB1 resets the
 * shared fields and replaces the MainTick thread. onTick, called with elapsed milliseconds,
 * forwards to the current screen and counts down the keep-alive ping. Most members are static, so
 * setScreen, addTitleText, showTextEdit and the popup helpers expect mainCCScene, titlePanel,
 * currentScreen and mainTextEdit to be set before use. Bit 64 of user.status hides many buttons
 * and popups throughout.
 */
package big.game.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.View;

import seldarel.BO1SeldarelScreen;

import big.mobi.bigone.data.BO1RequestingMessage;
import big.mobi.bigone.data.WMessage;
import big.mobi.bigone.data.item.BO1ItemNews;
import big.mobi.bigone.data.item.BO1ItemSystemIcon;

import binh.BO1BinhScreen;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1Cache;
import blog.BO1ContactListScreen;

import chan.BO1ChanScreen;

import dalrivio.BO1CChessScreen;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import item.BetItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import tordelin.BO1TordelinScreen;

import marketing.BO1DailyRewardScreen;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import poker.BO1PokerScreen;

import tala.BO1TalaScreen;

import tlmb.BO1TLMBScreen;

import tlmn.BO1TLMNScreen;

import valbevel.BO1TLMNDemlaScreen;

import transition.TransitionBackwardScreen;
import transition.TransitionForwardScreen;
import transition.TransitionSetScreen;

import ui.CButton;
import ui.CContextMenu;
import ui.CPopupPanel;
import ui.CTextArea;
import ui.CTitlePanel;

import utils.NodeUtil;
import utils.PushNotificationUtils;

import xam.BO1XamScreen;

import xito.XitoScreen;

/**
 * Mixes static shared state with a few instance methods. The instance methods are needed where a
 * button or delayed action calls back into this object by method name.
 */
public class ContextB1 {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final int AVATAR_COUNT = 9;
    public static final int EMOTICON_COUNT = 25;
    public static final int EMOTICON_HEIGHT = 20;
    public static final int EMOTICON_WIDTH = 20;
    public static final int EMOTION_S_CHAR_ID = 16384;
    public static final String ENV_ID = "android_casino";
    public static final int GAME_COUNT = 24;
    public static final String HOTLINE_DEFAULT = "0900000000";
    /**
     * Starting value of keepAliveTick, which onTick lowers by the elapsed milliseconds before it
     * starts pinging. closeConnection also restores it.
     */
    public static final int KEEP_ALIVE_TIME_ITV = 200000;
    public static final String LANGUAGE = "vi";
    public static final int LEVEL_COUNT = 9;
    public static final int MAINSCENE_HEIGHT = 320;
    public static final int MAINSCENE_WITH = 480;
    public static final int MAX_NEWS_COUNT = 5;
    public static final int MAX_REQUESTING_MESSAGES = 5;
    /**
     * Value that closeConnection restores into pingTimeTick.
     */
    public static final int PING_TIME_ITV = 10000;
    public static final int POPUP_PANEL_OFFSET_X = 5;
    public static final int POPUP_PANEL_OFFSET_Y = 5;
    public static final int PRIORITY_CLOSE_BOX = 0;
    public static final int PRIORITY_CONTEXT_MENU = -2;
    public static final int PRIORITY_EDIT_BG_LAYER = -1000;
    public static final int PRIORITY_SCROLLVIEW_CONTAINER = -1;
    public static final int PRIORITY_TAB_BUTTON = -1;
    public static final int RECONNECT_WAITING_ITV = 40000;
    /**
     * Value that closeConnection restores into requestTimeOutTick.
     */
    public static final int REQUEST_TIMEOUT_ITV = 20000;
    public static final int REVISION = 0;
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final int STATE_COUNT = 6;
    /**
     * Tags mark single nodes so they can be found or replaced with getChildByTag and
     * removeChildByTag. Each value must stay distinct from the others, including the derived
     * title-button tags.
     */
    public static final int TAG_ACTIVE_OVERLAY = 3189790;
    public static final int TAG_ACTIVE_PHONE = 3189789;
    public static final int TAG_AVATAR_HOLDER = 12715817;
    public static final int TAG_CHAT_PANEL_BUTTON = 4885776;
    public static final int TAG_CHAT_PANEL_FRONT = 1813545;
    public static final int TAG_CHAT_PANEL_SCROLLVIEW = 16773128;
    public static final int TAG_CONTEXT_MENU = 16773121;
    public static final int TAG_EVENT = 3189792;
    public static final int TAG_IMAGE_PICKER = 49330775;
    public static final int TAG_LABEL_EVENT = 3189793;
    public static final int TAG_LUCKY_CIRCLE_PANEL = 16773127;
    public static final int TAG_NOTIFY_BOX = 12779951;
    public static final int TAG_NOTIFY_RUN = 16773125;
    public static final int TAG_OPTION_MENU = 16161328;
    public static final int TAG_OVERLAY = 2733511;
    public static final int TAG_OVERLAY_LC = 3189786;
    public static final int TAG_POPUP_HINT = 16773124;
    public static final int TAG_POPUP_OVERLAY = 3189791;
    public static final int TAG_POPUP_PANEL = 16773123;
    public static final int TAG_POPUP_PANEL_CONTAINER = 12942071;
    public static final int TAG_ROOM_BUTTON = 11269533;
    public static final int TAG_ROOM_GROUP = 13832756;
    public static final int TAG_SHARE_IMAGE = 3189787;
    public static final int TAG_TITLE_GAME = 3189788;
    public static final int TAG_TITLE_LABEL = 16773126;
    public static final int TAG_TITLE_LOGO = 16773129;
    /**
     * createTitlePanel gives its six buttons the tags TAG_TITLE_PANEL + 1 to + 6, which are
     * 12578819 to 12578824. No other tag here may fall in that range.
     */
    public static final int TAG_TITLE_PANEL = 12578818;
    public static final int TAG_TUTORIAL_BOX = 12779952;
    public static final int TAG_WAITING_BOX = 8342213;
    public static final int TITLE_PANEL_HEIGHT = 38;
    public static final int VERSION = 50;
    /**
     * Higher values draw above lower ones. The order from top down is notify box 100, waiting box
     * 99, option menu 98, popup hint 97, popup panel 96 and context menu 95. The title panel is at
     * 1.
     */
    public static final int Z_ORDER_CONTEXT_MENU = 95;
    public static final int Z_ORDER_DEFAULT = 0;
    public static final int Z_ORDER_NOTIFY_BOX = 100;
    public static final int Z_ORDER_OPTION_MENU = 98;
    public static final int Z_ORDER_POPUP_HINT = 97;
    public static final int Z_ORDER_POPUP_PANEL = 96;
    public static final int Z_ORDER_TITLE_PANEL = 1;
    public static final int Z_ORDER_WAITING_BOX = 99;

    public static short myChatRoomId;
    public static int moreRoomChatOffset;
    public static float RATIO_X = 1f;
    public static float RATIO_Y = 1f;
    public static byte has_group = 0;
    public static int jointRoomNo = 0;
    /**
     * Lazily created by getInstance. It is only needed for the instance methods, since almost all
     * state is static.
     */
    private static ContextB1 inStance;
    public static BO1MainCCScene mainCCScene;
    public static User user;
    public static Object synchronize = new Object();
    public static float heightKeyBO1ard = 0;
    /**
     * initB1 replaces this with a fresh Object, so a monitor taken before initB1 runs is not the
     * same lock as one taken after.
     */
    public static Object syncRequest;
    public static Object syncCancel;
    /**
     * Only a placeholder object here. initB1 creates it and hands it to each new MainTick.
     */
    public static Object surfaceHolder;
    public static MainTick mainTick;
    public static String serverIP;
    public static int maxUser;
    public static short serverPort;
    public static BO1GameCmd gameCmd;
    /**
     * setScreen dereferences this before comparing, so it must already hold a screen when
     * setScreen is first called.
     */
    public static BO1Screen currentScreen;
    public static int currentGame;
    public static int lastGame;
    public static int chatRoomId;
    public static String chatRoomName;
    public static int chatRoomOwnerId;
    public static String hotLine;
    public static String fanpagePath;
    public static boolean isDisplayLoading;
    /**
     * Set to the BO1CWaitingBox singleton whenever c_request shows the waiting box.
     */
    public static BO1CWaitingBox c_waitingBox;
    public static int lastNewsId;
    public static Vector<BO1GameCmd.GameCmdBuff> closingGameCmdList;
    public static int deviceId;
    public static int deviceState;
    public static int enableGames;
    public static int newsCount;
    public static BO1MainTextEdit mainTextEdit;
    public static boolean isQwertyPad;
    public static int fontSize;
    public static CTitlePanel titlePanel;
    public static boolean isRetina = false;
    /**
     * hdScale multiplies the title panel's size. hdPosition scales positions in addTitleText,
     * showSharePanel and convertToSDCoor.
     */
    public static int hdScale = 1;
    public static float hdPosition = 1.0f;
    public static Vector<ScreenRef> listParentRef;
    public static int isShowGame = -1;
    public static Dialog mDialog;

    public static String sms_content;
    public static String sms_destination;
    public static String sms_failMsg;
    public static BO1Screen sms_screen;
    public static boolean sms_sendToServer;
    public static String sms_successMsg;

    /**
     * Removes any node already tagged TAG_CONTEXT_MENU before tagging and adding the new menu, so
     * repeated calls replace the menu instead of stacking copies.
     */
    public void setContextMenu(CContextMenu _contextMenu) {
        mainCCScene.removeChildByTag(TAG_CONTEXT_MENU, true);
        _contextMenu.setTag(TAG_CONTEXT_MENU);
        mainCCScene.addChild(_contextMenu);
    }

    public static BetItem[] betList;
    public static BO1ItemSystemIcon[] systemIconIds;

    /**
     * Describes the request that currently owns the waiting box. c_request fills it with the
     * request type, the outgoing WMessage sequence and s_sequence.
     */
    public static BO1RequestingMessage waitingRequestMessage;
    public static int waitingRequestSequence;
    public static Vector<BO1RequestingMessage> requestMessages;
    /**
     * initB1, logout and closeConnection all reset this to -1.
     */
    public static int s_sequence;
    public static short validateCode;
    public static boolean isConnecting;
    public static boolean isLogined;
    public static CCNode headerPanel;
    public static int stopInviteNextCount;
    /**
     * notifyRunTick, notifyRunWidth and notifyRunMsg start at 0, 0 and empty in initB1.
     */
    public static int notifyRunTick;
    public static int notifyRunWidth;
    public static String notifyRunMsg;
    public static String cpName;

    public static short hot_event_count;

    public static int defaultAvatarId;
    public static SoundPool soundPlayer;
    public static int splashType;

    public static Paint normalPaint;
    /**
     * pingTimeTick, requestTimeOutTick and keepAliveTick are millisecond countdowns.
     * closeConnection refills them from the matching _ITV constants.
     */
    public static int pingTimeTick;
    public static int requestTimeOutTick;
    public static int keepAliveTick;
    public static boolean isDisplayWebView = false;

    public static int curentRoomType = 0;
    public static int curentGroup = 0;

    public ContextB1(){};

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ContextB1 getInstance() {
        if (inStance == null) {
            inStance = new ContextB1();
        }
        return inStance;
    }

    /**
     * Resets every shared session field to its starting value. It also swaps the background tick
     * thread for a new one, after making sure the old thread has ended and the old game command
     * has been stopped. The new User and sync objects are created first, before anything else
     * touches them.
     */
    public static void initB1() {
        user = new User();
        syncRequest = new Object();
        syncCancel = new Object();
        surfaceHolder = new Object();

        // wait for the previous tick thread to finish
        if (mainTick != null) {
            mainTick.setRunning(false);
            // The InterruptedException is swallowed and the loop tries join again. The method
            // therefore only continues once the old thread has actually ended, so two tick threads
            // never run at once.
            boolean retry = true;
            while (retry) {
                try {
                    mainTick.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }

        // Stops the previous command object before the reference is cleared a few steps below.
        // Otherwise it would be left running with nothing pointing to it.
        if (gameCmd != null) {
            gameCmd.stop();
        }

        // A new MainTick is always built, because a Java Thread that has finished cannot be
        // started again.
        mainTick = new MainTick(surfaceHolder);
        if (!mainTick.isRuning()) {
            mainTick.setRunning(true);
            mainTick.start();
        } else {
            mainTick.onResume();
        }
        serverIP = BO1Config.ADR_GAME_SERVER;
        serverPort = 23456;
        gameCmd = null;
        hotLine = HOTLINE_DEFAULT;
        closingGameCmdList = new Vector<BO1GameCmd.GameCmdBuff>();
        // -1 marks "no game" for currentGame and "no chat room" for chatRoomId. logout restores
        // both to -1.
        currentGame = -1;
        chatRoomId = -1;
        isDisplayLoading = false;
        lastNewsId = 0;
        deviceState = 0;

        BO1GSound.getInstance().soundEnabled = true;

        isQwertyPad = false;

        fontSize = 13;

        // Placeholder with every field at -1 until c_request overwrites it through set.
        waitingRequestMessage = new BO1RequestingMessage(-1, -1, -1, -1);

        requestMessages = new Vector<BO1RequestingMessage>();
        s_sequence = -1;

        validateCode = 0;
        isConnecting = false;
        isLogined = false;

        BO1GameCmd.attemptConnectCount = 0;
        stopInviteNextCount = 0;
        notifyRunTick = 0;
        notifyRunWidth = 0;
        notifyRunMsg = "";

        listParentRef = new Vector<ScreenRef>();

        // Starting value only. getDeviceDescription replaces cpName with the install referrer's
        // value each time it runs.
        cpName = EncryptManager.getInstance().decode("Hl5SQ1dXRg==");
        hot_event_count = 0;
        isDisplayWebView = false;

    }

    public static void onLogin() {
    }

    /**
     * Returns the login state to a logged-out baseline, then calls clearInstance on the game
     * screens (through clearGameInstances) and on each menu, blog, cache and panel singleton. It
     * does not close the network connection; closeConnection does that.
     */
    public static void logout() {
        currentGame = -1;
        chatRoomId = -1;
        s_sequence = -1;
        validateCode = 0;
        isConnecting = false;
        isLogined = false;
        stopInviteNextCount = 0;

        loadUrlImageFailt = 0;

        clearGameInstances();
        BO1LoginScreen.clearInstance();
        BO1MainMenuScreen.clearInstance();
        BO1BlogMainMenuScreen.clearInstance();
        BO1RoomListScreen.clearInstance();
        BO1SearchResultScreen.clearInstance();
        BO1HelpScreen.clearInstance();
        BO1RankingScreen.clearInstance();
        BO1TextScreen.clearInstance();
        BO1ViewPhotoScreen.clearInstance();
        BO1ListFileScreen.clearInstance();
        BO1Cache.clearInstance();
        BO1Blog.clearInstance();
        BO1CameraScreen.clearInstance();
        BO1AccountPanel.clearInstance();
        BO1ShopPanel.clearInstance();
        BO1SearchPanel.clearInstance();
        BO1SettingsPanel.clearInstance();
        BO1TableSetupPanel.clearInstance();
        BO1ContactListScreen.clearInstance();
    }

    /**
     * Calls clearInstance on each per-game screen class. It is called at the start of logout.
     */
    public static void clearGameInstances() {
        BO1CChessScreen.clearInstance();
        BO1ChanScreen.clearInstance();
        BO1TLMNScreen.clearInstance();
        BO1TLMBScreen.clearInstance();
        BO1TalaScreen.clearInstance();
        BO1SeldarelScreen.clearInstance();
        BO1TordelinScreen.clearInstance();
        XitoScreen.clearInstance();
        BO1XamScreen.clearInstance();
        BO1PokerScreen.clearInstance();
        BO1TLMNDemlaScreen.clearInstance();
        BO1BinhScreen.clearInstance();
    }

    /**
     * Shows the splash screen with splashType 0, which is the plain set transition in setScreen.
     */
    public void start() {
        setScreen(BO1SplashScreen.getInstance(), 0);
    }

    /**
     * Always returns the fixed design width of 480, whatever the device. HD scaling is applied
     * separately through hdScale and hdPosition.
     */
    public static float getWidth() {
        return MAINSCENE_WITH;
    }

    public static float getHeight() {
        return MAINSCENE_HEIGHT;
    }

    public static void setScreen(BO1Screen screen, int _splashType) {
        setScreen(screen, _splashType, false);
    }

    /**
     * First marks both the old and the new screen as changing, which makes onTick and c_request
     * skip work. If the target is already current, it only reactivates it, unless noneActive is
     * true. Otherwise it stores splashType, clears the loading flag, closes any waiting box and
     * starts a 0.5 s transition. splashType 0 sets the screen directly, 1 slides forward and 2
     * slides backward. Any other value starts no transition at all.
     */
    public static void setScreen(BO1Screen screen, int _splashType, boolean noneActive) {
        currentScreen.isBeingChangeScreen = true;
        screen.isBeingChangeScreen = true;
        if (currentScreen == screen) {
            if (!noneActive)
                currentScreen.onActivate();
        } else {
            splashType = _splashType;
            isDisplayLoading = false;
            BO1CWaitingBox.getInstance().closeWaitingBox();

            if (splashType == 0) {
                new TransitionSetScreen(0.5f, screen, noneActive).execute();
            } else if (splashType == 1) {
                new TransitionForwardScreen(0.5f, screen, noneActive).execute();
            } else if (splashType == 2) {
                new TransitionBackwardScreen(0.5f, screen, noneActive).execute();
            }
        }
    }

    /**
     * Replaces any existing title panel with a new one, 480 by 38 points times hdScale. It is
     * placed at y = 320 - 38 = 282 so it sits along the top edge. The logo and six buttons are
     * then added as children. Each button's image index is 0 to 5, and its click target is this
     * instance plus a method name.
     */
    public void createTitlePanel(BO1Screen screen) {
        mainCCScene.removeChildByTag(TAG_TITLE_PANEL, false);
        titlePanel = new CTitlePanel(ccColor4B.ccc4(83, 3, 4, 255), getWidth() * hdScale, TITLE_PANEL_HEIGHT * hdScale);

        titlePanel.setTag(TAG_TITLE_PANEL);
        titlePanel.setAnchorPoint(CGPoint.ccp(0, 0));
        float wH = getHeight();
        float wW = getWidth();
        titlePanel.setPosition(CGPoint.ccp(0, wH - TITLE_PANEL_HEIGHT));

        CCSprite topGameLogo = CCSprite.sprite(EncryptManager.getInstance().decode("FlFaVWddXRZfaERXQRwBXlA="));
        topGameLogo.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
        topGameLogo.setPosition(CGPoint.ccp(wW / 2f, 0));
        topGameLogo.setTag(TAG_TITLE_LOGO);
        titlePanel.addChild(topGameLogo);

        CButton backButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 0, 6);
        // Back button, tag +1. The tags from +1 to +6 are how updateTitlePanelButtonVisible finds
        // these buttons later.
        backButton.setTag(TAG_TITLE_PANEL + 1);
        backButton.setAnchorPoint(CGPoint.ccp(0, 0));
        backButton.setPosition(CGPoint.ccp(0, 0));
        backButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl51UVtacR1ZVFtdVQ=="));
        titlePanel.addChild(backButton);

        CButton topupButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 1, 6);
        topupButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl5jX0hEQjNFQ0RXX3EdWVRbXVU="));
        topupButton.setTag(TAG_TITLE_PANEL + 2);
        topupButton.setAnchorPoint(CGPoint.ccp(0, 0));
        topupButton.setPosition(CGPoint.ccp(48, 0));

        // Users with status bit 64 do not get the top-up button.
        if ((user.status & 64) > 0) {
            topupButton.setVisible(false);
        }

        titlePanel.addChild(topupButton);

        CButton accountButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 2, 6);
        accountButton.setTag(TAG_TITLE_PANEL + 3);
        accountButton.setAnchorPoint(CGPoint.ccp(0, 0));
        accountButton.setPosition(CGPoint.ccp(96, 0));
        accountButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl52U1teRx9EdUVMRV0fc1tZW1pXFQ=="));
        titlePanel.addChild(accountButton);

        CButton rankButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 3, 6);
        rankButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl5lUVZacAREQ19Wcl4YU1xVXA=="));
        rankButton.setTag(TAG_TITLE_PANEL + 4);
        rankButton.setAnchorPoint(CGPoint.ccp(0, 0));
        // The right-hand buttons sit at y 1, one point higher than the left-hand ones at y 0.
        rankButton.setPosition(CGPoint.ccp(334, 1));
        titlePanel.addChild(rankButton);

        CButton settingsButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 4, 6);
        settingsButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kVUxFWx9XRHJNRUYeXnRcUVJZFFQ="));
        settingsButton.setTag(TAG_TITLE_PANEL + 5);
        settingsButton.setAnchorPoint(CGPoint.ccp(0, 0));
        settingsButton.setPosition(CGPoint.ccp(382, 1));

        if ((user.status & 64) > 0) {
            settingsButton.setVisible(false);
        }

        titlePanel.addChild(settingsButton);

        CButton menuButton = new CButton(EncryptManager.getInstance().decode("BVlDXF1uQhBeUlxnWFEeXkQeSF9V"), 5, 6);
        menuButton.setTag(TAG_TITLE_PANEL + 6);
        menuButton.setAnchorPoint(CGPoint.ccp(0, 0));
        menuButton.setPosition(CGPoint.ccp(432, 1));
        menuButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl56VVZEcAREQ19Wcl4YU1xVXA=="));
        titlePanel.addChild(menuButton);

        // With bit 64 set, the top-up and settings buttons are hidden. The account button moves
        // into the top-up slot at x 48, and the rank button moves into the settings slot at x 382,
        // so the gaps are filled.
        if ((user.status & 64) > 0) {
            accountButton.setPosition(topupButton.getPosition());
            rankButton.setPosition(settingsButton.getPosition());
        }

        // The panel starts hidden, so screens that want it must make it visible.
        titlePanel.setVisible(false);
        mainCCScene.addChild(titlePanel, Z_ORDER_TITLE_PANEL);
    }

    /**
     * If the screen has a non-empty title, replaces the title label with a new 17-point white
     * label. The label is centred at half the panel's content width times hdPosition, 5 points up,
     * and the logo is hidden. An empty or null title shows the logo instead. Bit 64 hides the logo
     * in every case.
     */
    public static void addTitleText(BO1Screen screen) {
        CCNode titleLogo = titlePanel.getChildByTag(TAG_TITLE_LOGO);

        if (screen.title != null && screen.title.length() > 0) {
            titlePanel.removeChildByTag(TAG_TITLE_LABEL, true);
            CCLabel lbTitle = CCLabel.makeLabel(screen.title, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 17);
            lbTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
            lbTitle.setPosition(CGPoint.ccp(titlePanel.getContentSize().width * hdPosition / 2f, 5));
            lbTitle.setColor(ccColor3B.ccc3(255, 255, 255));
            lbTitle.setTag(TAG_TITLE_LABEL);
            titlePanel.addChild(lbTitle);

            if (titleLogo != null)
                titleLogo.setVisible(false);

        } else {
            titleLogo.setVisible(true);
        }

        if ((user.status & 64) > 0) {
            titleLogo.setVisible(false);
        }
    }

    /**
     * Only changes the text of a label that addTitleText has already created; without that label
     * nothing is shown. A non-empty title hides the logo, but an empty one leaves the logo's
     * visibility as it was.
     */
    public static void setTitleText(String _title) {
        CCLabel lbTitle = (CCLabel) titlePanel.getChildByTag(TAG_TITLE_LABEL);
        CCNode titleLogo = titlePanel.getChildByTag(TAG_TITLE_LOGO);
        if (lbTitle != null) {
            lbTitle.setString(_title);
            if (_title.length() > 0)
                if (titleLogo != null)
                    titleLogo.setVisible(false);
        }

        if ((user.status & 64) > 0) {
            titleLogo.setVisible(false);
        }
    }

    /**
     * Buttons +2 to +5 (top-up, account, rank, settings) are shown only while isLogined is true.
     * Bit 64 then hides top-up, settings and the rank button, which this method calls chatButton.
     * Only the account button stays.
     */
    public static void updateTitlePanelButtonVisible() {
        CCNode topupButton = titlePanel.getChildByTag(TAG_TITLE_PANEL + 2);
        CCNode accountButton = titlePanel.getChildByTag(TAG_TITLE_PANEL + 3);
        CCNode chatButton = titlePanel.getChildByTag(TAG_TITLE_PANEL + 4);
        CCNode settingsButton = titlePanel.getChildByTag(TAG_TITLE_PANEL + 5);

        topupButton.setVisible(isLogined);
        accountButton.setVisible(isLogined);
        chatButton.setVisible(isLogined);
        settingsButton.setVisible(isLogined);

        if ((user.status & 64) > 0) {
            topupButton.setVisible(false);
            settingsButton.setVisible(false);
            chatButton.setVisible(false);
        }

        // This lookup goes to mainCCScene itself, not titlePanel. When a node with this tag is
        // found there, it is shown only while the current screen is a BO1BaseBoard.
        CCNode toggleButton = mainCCScene.getChildByTag(TAG_TITLE_PANEL + 6);
        if (toggleButton != null) {
            if (currentScreen instanceof BO1BaseBoard) {
                toggleButton.setVisible(true);
            } else {
                toggleButton.setVisible(false);
            }
        }

        // The event nodes are removed on every screen except the main menu.
        if (!(currentScreen instanceof BO1MainMenuScreen)) {
            mainCCScene.removeChildByTag(TAG_EVENT, true );
            mainCCScene.removeChildByTag(TAG_LABEL_EVENT, true );
        }
    }

    /**
     * Shuts the client down in order: logout clears session state and screen singletons, the tick
     * thread is stopped and joined, the game command is stopped, and pending connections are
     * closed. Only then does System.exit(0) end the process, so nothing after that call runs.
     */
    public static void stop() {
        logout();
        if (mainTick != null) {
            mainTick.setRunning(false);
            boolean retry = true;
            while (retry) {
                try {
                    mainTick.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }

        if (gameCmd != null) {
            gameCmd.stop();
        }

        BO1GameCmd.closeAllPendingConnection();

        System.exit(0);
    }

    /**
     * Points the shared text editor at the caller and control. A CTextArea gets multi-line input
     * and anything else, including null, gets a single line. The emoticon bar is shown only when
     * the control parses emoticons. The screen is flagged as showing the input box whatever the
     * control is.
     */
    public static void showTextEdit(BO1Screen caller, BO1TextEditControl textEditControl, int type) {
        mainTextEdit.setData(caller, textEditControl, type);
        if (textEditControl instanceof CTextArea) {
            mainTextEdit.setIsMutiline(true);
        } else {
            mainTextEdit.setIsMutiline(false);
        }

        mainTextEdit.getTVLabel().setText("N\u1ed9i dung:");

        if (textEditControl != null) {
            if (textEditControl.isEmoParse()) {
                mainTextEdit.showEmotionBar(true);
                currentScreen.isMessageBoxInputShow = true;
            }
        }
        currentScreen.isMessageBoxInputShow = true;

        mainTextEdit.onActive();
    }

    /**
     * Chat input variant. It is always single-line with the emoticon bar shown, and passes the
     * type through setData.
     */
    public static void showChatTextEdit(BO1Screen caller, int type, BO1TextEditControl textEditControl) {
        mainTextEdit.setData(caller, type, textEditControl);

        mainTextEdit.setIsMutiline(false);
        mainTextEdit.getTVLabel().setText("N\u1ed9i dung:");
        mainTextEdit.showEmotionBar(true);

        mainTextEdit.onActive();
        currentScreen.isMessageBoxInputShow = true;
    }

    /**
     * Variant for chatting to one player, passing the player's id and name through setData3. It is
     * otherwise the same as the typed chat version.
     */
    public static void showChatTextEdit(BO1Screen caller, int playerid, String playerName, BO1TextEditControl textEditControl) {
        mainTextEdit.setData3(caller, playerid, playerName, textEditControl);

        mainTextEdit.setIsMutiline(false);
        mainTextEdit.getTVLabel().setText("N\u1ed9i dung:");
        mainTextEdit.showEmotionBar(true);

        mainTextEdit.onActive();
        currentScreen.isMessageBoxInputShow = true;
    }

    /**
     * Closes the waiting box, then shows an error alert unless an open one is already on screen. A
     * new alert appears when there is no notify box, when the current box has a different type, or
     * when the current box is closing. Repeated errors therefore do not stack identical alerts.
     */
    public static void errorAlert(String text) {
        BO1CWaitingBox.getInstance().closeWaitingBox();
        BO1CNotifyBox notifyBox = (BO1CNotifyBox) mainCCScene.getChildByTag(TAG_NOTIFY_BOX);
        if (notifyBox == null || notifyBox.getType() != BO1CNotifyBox.NB_ERROR_ALERT || notifyBox.isClosing()) {
            ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_ERROR_ALERT,
                    text, null);
        }
    }


    /**
     * Reads the file named recordStoreName followed by the index, so name "X" with index 1 opens
     * "X1". The first four bytes give the record length, which Utils.byteToInt decodes and which
     * must mirror the Utils.toByte encoding in saveRMSData. Returns null if the file is missing or
     * unreadable. Any exception is swallowed.
     */
    public static byte[] loadRMSData(String recordStoreName, int index) {
        FileInputStream fis = null;
        byte[] data = null;
        try {
            fis = AppDelegate.getContext().openFileInput(recordStoreName + index);
            // the first four bytes hold the length of the record
            int a = fis.read();
            int b = fis.read();
            int c = fis.read();
            int d = fis.read();

            byte[] intBytes = new byte[]{(byte) a, (byte) b, (byte) c,
                    (byte) d};
            int length = Utils.byteToInt(intBytes);
            data = new byte[length];
            fis.read(data);
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Writes a 4-byte length prefix followed by the data. MODE_PRIVATE replaces any previous file
     * of that name. Write failures are swallowed, so the caller cannot tell a save from a failed
     * one.
     */
    public static void saveRMSData(byte[] data, String recordStoreName, int index) {
        FileOutputStream fos = null;
        try {
            fos = AppDelegate.getContext().openFileOutput(
                    recordStoreName + index, Context.MODE_PRIVATE);
            byte[] b = Utils.toByte(data.length);
            fos.write(b, 0, 4);
            fos.write(data);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes the file named exactly recordStoreName, with no index appended. This differs from
     * the two-argument form.
     */
    public static void deleteRMSData(String recordStoreName) {
        try {
            AppDelegate.getContext().deleteFile(recordStoreName);
        } catch (Exception e) {
        }
    }

    public static void deleteRMSData(String recordStoreName, int index) {
        try {
            AppDelegate.getContext().deleteFile(recordStoreName + index);
        } catch (Exception e) {
        }
    }

    /**
     * Restores user settings saved by saveUserDataStore from store index 1. The fields must be
     * read in the same order and with the same types they were written in. On success, bit 0 of
     * deviceState is set. On any failure, including a missing file (loadRMSData returns null and
     * the stream constructor then throws), every field falls back to its default and bit 0 is
     * cleared.
     */
    public static void loadUserDataStore() {
        int lastVersion = 0;
        int lastRevision = 0;
        try {
            int index = 1;


            byte[] bytes = loadRMSData(EncryptManager.getInstance().decode("NnJ4AQ=="), index);
            ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(bytes);
            DataInputStream in = new DataInputStream(byteArrayInput);
            user.userid = in.readInt();
            user.username = in.readUTF();
            user.password = in.readUTF();
            user.isGenerate = in.readByte() == 1;

            BO1GSound.getInstance().soundEnabled = in.readByte() == 1;
            isQwertyPad = in.readByte() == 1;
            lastVersion = in.readShort();// version
            user.allowGames = in.readInt(); // enable games
            deviceId = in.readInt(); // diviceId
            hotLine = in.readUTF();
            fontSize = in.readByte();
            // A file saved by another VERSION clears the stored news and cache. The settings just
            // read are kept.
            if (lastVersion != VERSION) {
                clearNews();
                clearCache();
            }

            deviceState = deviceState | 1;

            lastRevision = in.readShort();

            user.isLoginByFacebook = in.readByte() == 1;
            user.isQuickLogin = in.readByte() == 1;

            user.isTutotialRoom = in.readByte() == 1;
            user.isTutotialTLMN = in.readByte() == 1;
            user.isDownloadFiled = in.readByte() == 1;
            user.fileRoot = in.readUTF();
        } catch (Exception e) {
            user.userid = -1;
            user.username = "";
            user.password = "";
            user.isGenerate = false;

            // Masking with -2 (all bits except the lowest) clears only bit 0. For example, 3
            // becomes 2.
            deviceState = deviceState & -2;

            BO1GSound.getInstance().soundEnabled = true;
            isQwertyPad = false;

            user.allowGames = -1;
            deviceId = 0;
            hotLine = HOTLINE_DEFAULT;

            fontSize = 13;

            user.isLoginByFacebook = false;
            user.isQuickLogin = false;

            user.isTutotialRoom = false;
            user.isTutotialTLMN = false;

            user.isDownloadFiled = false;
            user.fileRoot = "";

        }

        // saveUserDataStore always writes 0 in the revision slot and REVISION is 0, so this only
        // clears when a stored revision differs. After a failed load, lastRevision stays 0 and
        // nothing is cleared.
        if (lastRevision != REVISION) {
            clearNews();
            clearCache();
        }
    }

    /**
     * Writes the settings in the exact order loadUserDataStore reads them. The username and
     * password are stored only when rememberAcc is set; otherwise two empty strings keep the
     * layout the same. Errors are swallowed.
     */
    public static void saveUserDataStore() {
        try {
            int index = 1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(user.userid);
            if (user.rememberAcc) {
                out.writeUTF(user.username);
                out.writeUTF(user.password);
            } else {
                out.writeUTF("");
                out.writeUTF("");
            }
            out.writeByte(user.isGenerate ? 1 : 0);
            out.writeByte(BO1GSound.getInstance().soundEnabled ? 1 : 0);

            out.writeByte(isQwertyPad ? 1 : 0);

            // Stamping the current VERSION means the next load only clears news and cache when the
            // stored version differs from the app's.
            out.writeShort(VERSION);

            out.writeInt(user.allowGames);
            out.writeInt(deviceId);

            out.writeUTF(hotLine);

            // Stored as one signed byte and read back with readByte, so only sizes from -128 to
            // 127 survive a round trip.
            out.writeByte(fontSize);

            // Revision slot. It is always 0, which equals REVISION, so a normal reload does not
            // clear anything.
            out.writeShort(0);

            out.writeByte(user.isLoginByFacebook ? 1 : 0);
            out.writeByte(user.isQuickLogin ? 1 : 0);
            out.writeByte(user.isTutotialRoom ? 1 : 0);
            out.writeByte(user.isTutotialTLMN ? 1 : 0);

            out.writeByte(user.isDownloadFiled ? 1 : 0);
            out.writeUTF(user.fileRoot);

            saveRMSData(bytes.toByteArray(), EncryptManager.getInstance().decode("NnJ4AQ=="), index);
        } catch (Exception e) {
        }
    }

    /**
     * Reads a one-byte count followed by that many (id, date, text) records. Returns null if the
     * file is missing or unreadable. If reading fails partway, the array is returned with null
     * entries after the last complete record.
     */
    public static BO1ItemNews[] loadNews() {
        FileInputStream fis = null;
        DataInputStream dis = null;
        BO1ItemNews[] news = null;
        try {
            fis = AppDelegate.getContext().openFileInput(EncryptManager.getInstance().decode("NnJ4AWd/dyZj"));
            dis = new DataInputStream(fis);
            int n = dis.readByte();
            news = new BO1ItemNews[n];
            for (int i = 0; i < n; ++i) {
                news[i] = new BO1ItemNews();
                news[i].news_id = dis.readShort();
                news[i].news_date = dis.readUTF();
                news[i].news_data = dis.readUTF();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
            }
        }


        return news;
    }

    /**
     * Merges the new items in front of the stored ones and keeps at most MAX_NEWS_COUNT of them.
     * For example, 2 new and 4 stored gives size 2 + 4 = 6, capped to 5: the 2 new items first,
     * then the first 3 stored. With 7 new items, only the first 5 are kept and none of the stored
     * ones. An empty array leaves the file untouched.
     */
    public static void saveNews(BO1ItemNews[] news) {
        if (news.length != 0) {
            BO1ItemNews[] oldNews = loadNews();

            int size = news.length;
            if (size > MAX_NEWS_COUNT) {
                size = MAX_NEWS_COUNT;
            }

            if (oldNews != null) {
                size += oldNews.length;
                if (size > MAX_NEWS_COUNT) {
                    size = MAX_NEWS_COUNT;
                }
            }

            BO1ItemNews[] newNews = new BO1ItemNews[size];
            for (int i = 0; i < news.length && i < size; ++i) {
                newNews[i] = news[i];
            }

            if (oldNews != null) {
                for (int i = news.length; i < size; ++i) {
                    newNews[i] = oldNews[i - news.length];
                }
            }

            FileOutputStream fos = null;
            DataOutputStream dos = null;
            try {
                fos = AppDelegate.getContext().openFileOutput(EncryptManager.getInstance().decode("M3lwf3Z0bT91YGM="), Context.MODE_PRIVATE);
                dos = new DataOutputStream(fos);
                // write(int) stores only the low 8 bits of the count. That is enough here, since
                // the count is at most 5.
                dos.write(newNews.length);
                for (int i = 0; i < newNews.length; ++i) {
                    dos.writeShort(newNews[i].news_id);
                    dos.writeUTF(newNews[i].news_date);
                    dos.writeUTF(newNews[i].news_data);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (dos != null) {
                        dos.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    public static void clearInfoData() {
        deleteRMSData(EncryptManager.getInstance().decode("M3lwf3Z0"));
    }

    public static void clearNews() {
        deleteRMSData(EncryptManager.getInstance().decode("M3lwf3Z0bT91YGM="));

    }

    /**
     * Empties the in-memory cache items and deletes the cache's backing file.
     */
    public static void clearCache() {
        BO1Cache.getInstance().deleteAllItems();

        deleteRMSData("BIGONE_CACHE");

    }

    /**
     * Reads only the first record's id. saveNews puts the newest batch first, so this is the first
     * id of the latest save. Returns 0 when there are no records or the file cannot be read.
     */
    public static int getLastNewsId() {
        FileInputStream fis = null;
        DataInputStream dis = null;
        int lastId = 0;
        try {
            fis = AppDelegate.getContext().openFileInput(EncryptManager.getInstance().decode("M3lwf3Z0bT91YGM="));
            dis = new DataInputStream(fis);
            int n = dis.readByte();
            if (n > 0) {
                lastId = dis.readShort();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
            }
        }

        return lastId;
    }

    /**
     * Shows the waiting box with type 0 and no cancel option, without recording any request.
     */
    public static void c_request() {
        isDisplayLoading = true;
        c_waitingBox = BO1CWaitingBox.getInstance();
        c_waitingBox.setInfo(0, false);

        c_waitingBox.onActivate();
    }

    /**
     * Does nothing while a screen change is in progress. Otherwise it shows the waiting box for
     * this request type, with an owner and optional data. The varargs array is null when a caller
     * passes a bare null, as the title buttons do, so the check prevents passing a null array to
     * setData.
     */
    public static void c_request(BO1Screen screen, int type, boolean canCancel, Object... data) {
        if (currentScreen != null && currentScreen.isBeingChangeScreen)
            return;

        isDisplayLoading = true;
        c_waitingBox = BO1CWaitingBox.getInstance();
        c_waitingBox.setInfo(type, canCancel);
        c_waitingBox.setOwner(screen);

        if (data != null) {
            c_waitingBox.setData(data);
        }

        c_waitingBox.onActivate();

        // Only with a live game command does it record the outgoing message sequence and the
        // server's s_sequence, so a reply can be matched to the request that is waiting.
        if (gameCmd != null) {
            waitingRequestSequence = WMessage.m_sequence;
            waitingRequestMessage.set(type, waitingRequestSequence, s_sequence, 0);
        }
    }

    /**
     * With status bit 64 set, only type 3 boxes are shown and every other type returns null.
     * Callers must allow for a null result.
     */
    public static BO1CNotifyBox showCNotifyMessage(int type, String text, BO1Screen screen) {
        BO1CNotifyBox notifyBox = null;
        if (!((user.status & 64) > 0) || type == 3) {
            notifyBox = new BO1CNotifyBox(type, text, screen);

            notifyBox.onActivate();
            notifyBox.openNotifyBox();
        }
        return notifyBox;
    }

    /**
     * Returns null, and shows nothing, when status bit 64 is set.
     */
    public static ActivePhoneLayer showActiveAccount(boolean isSendPhoned, String text, BO1Screen screen) {
        ActivePhoneLayer activeAccount = null;
        if (!((user.status & 64) > 0)) {
            activeAccount = new ActivePhoneLayer(isSendPhoned, text, screen);
            activeAccount.openActiveAccount();
        }
        return activeAccount;
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size. A null view, or any failure
     * such as a zero measured size making createBitmap throw, gives null.
     */
    public static Bitmap captureScreen(View v) {

        Bitmap screenshot = null;
        try {

            if (v != null) {

                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }

        } catch (Exception e) {
        }

        return screenshot;


    }

    /**
     * Reads the whole OpenGL framebuffer, with the director paused so the frame does not change
     * during the read. It then converts the pixels into an Android bitmap. Rows are flipped
     * because GL's row 0 is the bottom of the screen while the Bitmap's row 0 is the top.
     */
    public static Bitmap getScreen() {
        int x = 0, y = 0, w = (int) CCDirector.sharedDirector().winSize().width, h = (int) CCDirector.sharedDirector().winSize().height;
        int b[] = new int[(y + h) * w];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);

        CCDirector.sharedDirector().pause();
        CCDirector.gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
        CCDirector.sharedDirector().resume();

        // swap the red and blue channels and flip the image vertically
        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                // Each int arrives as 0xAABBGGRR. Swapping the low and third bytes gives the
                // 0xAARRGGBB layout Bitmap expects. For example, 0xFF0000FF (opaque red) gives pb
                // = 0x00 and pr = 0x00FF0000, so the result is 0xFFFF0000.
                int pix = b[i * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - k - 1) * w + j] = pix1;
            }
        }

        Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return sb;
    }

    /**
     * Shows the daily reward popup only when status bit 64 is clear.
     */
    public void showDailyReward(int[] listDaily, int myIndex) {
        if (!((user.status & 64) > 0)) {
            BO1DailyRewardScreen dailyScreen = BO1DailyRewardScreen.getInstance();
            dailyScreen.addRewardItem(listDaily, myIndex);
            dailyScreen.showPopup(mainCCScene);
        }
    }

    public static String titleShare = "";
    public static boolean isShowSharing = false;

    /**
     * Skipped when status bit 64 is set. Otherwise it closes the waiting box and places the title
     * sprite at the bottom-right corner, replacing any earlier one. It stores the title in
     * titleShare for onShowShare, then schedules a named callback on this instance after 0.2 s.
     */
    public void showSharePanel(String title) {
        if (!((user.status & 64) > 0)) {
            BO1CWaitingBox.getInstance().closeWaitingBox();

            NodeUtil.removeAllChildByTag(mainCCScene, TAG_TITLE_GAME, true);
            CCSprite title_game = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uVRBdUlJRVl0fVRlAVlY="));
            title_game.setAnchorPoint(0, 0);
            title_game.setPosition(ContextB1.getWidth() - title_game.getContentSize().width * hdPosition, 0);
            mainCCScene.addChild(title_game, 1, TAG_TITLE_GAME);

            titleShare = title;
            makeDelayCallback(0.2f, EncryptManager.getInstance().decode("Hl5kWFdGYRlRRVU="));
        }
    }

    /**
     * The delay action runs on currentScreen, but the callback is looked up by name on this
     * instance. The named method must exist here and take the sender node as its argument.
     */
    protected void makeDelayCallback(float delayTime, String callback) {
        CCDelayTime delay = CCDelayTime.action(delayTime);
        CCCallFuncN cb = CCCallFuncN.action(this, callback);

        CCSequence seq = CCSequence.actions(delay, cb);
        currentScreen.runAction(seq);
    }

    /**
     * The capture is taken while the title sprite from showSharePanel is still in the scene, so it
     * appears in the shared image. The sprite is removed only afterwards.
     */
    public void onShowShare(Object sender) {
        BO1SharePanel shareScreen = new BO1SharePanel();
        shareScreen.setImage(getScreen(), titleShare);
        shareScreen.showPopup(mainCCScene);

        NodeUtil.removeAllChildByTag(mainCCScene, TAG_TITLE_GAME, true);
    }

    public static void showTutorial(int type) {
        BO1CTutorialPanel tutorialScreen = new BO1CTutorialPanel(type);
        tutorialScreen.showPopup(mainCCScene);
    }

    public static void showHintPopup(String title, String text, CGPoint point) {
        BO1CHintPopup hintPopup = new BO1CHintPopup(title, text);
        hintPopup.showHintPopup(point);
    }

    /**
     * Scans every system icon and returns all those with the given icon index, in array order.
     * Returns an empty vector when none match. systemIconIds must already be set.
     */
    public static Vector<BO1ItemSystemIcon> findSystemIcons(int iconIndex) {
        Vector<BO1ItemSystemIcon> res = new Vector<BO1ItemSystemIcon>();
        for (int i = 0; i < systemIconIds.length; ++i) {
            if (systemIconIds[i].icon_index == iconIndex)
                res.addElement(systemIconIds[i]);
        }

        return res;
    }

    /**
     * Drops every pending request and resets both sequence counters. All three timers are refilled
     * to their full intervals and the session is marked logged out. The game command is closed and
     * released, then pending connections are closed and the running notice is hidden.
     */
    public static void closeConnection() {
        requestMessages.removeAllElements();
        waitingRequestSequence = 0;
        WMessage.m_sequence = 0;

        s_sequence = -1;

        requestTimeOutTick = REQUEST_TIMEOUT_ITV;
        pingTimeTick = PING_TIME_ITV;
        keepAliveTick = KEEP_ALIVE_TIME_ITV;

        isLogined = false;

        if (gameCmd != null) {
            gameCmd.closeConnection(-1);
            gameCmd = null;
        }

        BO1GameCmd.closeAllPendingConnection();

        CCNode notifyRunBg = mainCCScene.getChildByTag(TAG_NOTIFY_RUN);
        if (notifyRunBg != null)
            notifyRunBg.setVisible(false);
    }

    /**
     * The backward transition to the login screen is started before the connection is torn down.
     */
    public static void closeConnectionAndReturn() {
        setScreen(BO1LoginScreen.getInstance(), 2);
        closeConnection();
    }


    public static String getDevicePlatform() {
        String platform;
        platform = EncryptManager.getInstance().decode("MF5TQldYVg==");
        return platform;
    }

    /**
     * Builds the semicolon-separated device string sent to the server. It has two empty fields and
     * a profile name, then keyed pairs for total and free memory, cpName, the device id, ENV_ID, a
     * feature mask, a size of 0 and a fixed "0". The push token is appended when non-empty, and
     * the inviter when it has at least 3 characters.
     */
    public static String getDeviceDescription() {
        String encoding = "";
        String configuration = "";
        String profiles = EncryptManager.getInstance().decode("M3lwf3Z0fDRn");

        String imei = Utils.getSysId(AppDelegate.getInstance());

        int func = 0;
        // The three ORs give the feature mask 1 | 2 | 4 = 7.
        func |= (1);
        func |= (2);
        func |= (4);

        int jarSize = 0;
        Runtime r = Runtime.getRuntime();

        // Also refreshes the static deviceToken and cpName as side effects.
        deviceToken = PushNotificationUtils.getInstance().getPushId();

        cpName = BO1InstallReferrerReceiver.getCp();


        String device_description = encoding + ";" + configuration + ";"
                + profiles + EncryptManager.getInstance().decode("SkRaCg==") + r.totalMemory()
                + EncryptManager.getInstance().decode("SlZaCg==") + r.freeMemory()
                + EncryptManager.getInstance().decode("SnFnYHF1CA==") + cpName
                + EncryptManager.getInstance().decode("SllaVVEL") + imei + EncryptManager.getInstance().decode("SlVZRgI=") + ENV_ID
                + EncryptManager.getInstance().decode("SlZCXgI=") + func + EncryptManager.getInstance().decode("SlpEWQI=")
                + jarSize + EncryptManager.getInstance().decode("SkJSRgI=") + "0" + EncryptManager.getInstance().decode("SkRYWwI=");

        //Token
        if (deviceToken != null && deviceToken.length() > 0)
            device_description += deviceToken;


        String inviter = BO1InstallReferrerReceiver.getInviter();

        if (inviter != null && inviter.length() >= 3) {
            device_description += EncryptManager.getInstance().decode("SllBCg==") + inviter;// inviter
        }

        return device_description;
    }

    /**
     * Finds the first betList entry whose roomType matches. That entry's value is the minimum bet
     * and the following entry's value is the maximum, so a matching entry needs a successor. For
     * example, entries (type 1, 100) then (type 2, 500) give {100, 500} for room type 1. With no
     * match, the result is {0, 0}.
     */
    public static int[] getBetRange(int roomType) {
        int count = betList.length;
        int min_bet = 0;
        int max_bet = 0;

        for (int i = 0; i < count; ++i) {
            if (betList[i].roomType == roomType) {
                min_bet = betList[i].value;
                max_bet = betList[i + 1].value;
                break;
            }
        }

        int betRange[] = {min_bet, max_bet};

        return betRange;
    }


    /**
     * Title back button. It forwards to whichever screen is current.
     */
    public void onBackClicked(Object sender) {
        currentScreen.onBackClicked(sender);
    }

    /**
     * Selects the shop's first tab before sending request 5 through the cancellable waiting box,
     * so the panel opens on that tab.
     */
    public void onTopupButtonClicked(Object sender) {
        BO1ShopPanel.getInstance().setActiveTab(0);
        c_request(null, 5, true, null);
    }

    /**
     * Sends request 18 carrying the user's own id as its only data item.
     */
    public void onAccountButtonClicked(Object sender) {
        Object[] tmp = {user.userid};
        c_request(null, 18, true, tmp);
    }

    /**
     * Resets the ranking screen to offset 0 without the online filter, then sends request 54.
     */
    public void onRankButtonClicked(Object sender) {
        BO1RankingScreen rankingScreen = BO1RankingScreen.getInstance();
        rankingScreen.option_offset = 0;
        rankingScreen.option_showOnline = false;
        c_request(null, 54, true, null);
    }

    /**
     * Opens the settings panel in a popup titled "Cấu hình". Closing the popup calls a named
     * method on the settings panel.
     */
    public void onSettingsButtonClicked(Object sender) {
        CPopupPanel popupPanel = new CPopupPanel();
        BO1SettingsPanel settingsPanel = BO1SettingsPanel.getInstance();
        popupPanel.setPanel(settingsPanel);
        popupPanel.setClosedBoxTarget(settingsPanel, EncryptManager.getInstance().decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
        popupPanel.setTitle("C\u1ea5u h\u00ecnh");
        popupPanel.showPopup(mainCCScene);
    }

    public void onMenuButtonClicked(Object sender) {
        currentScreen.onMenuButtonClicked(sender);
    }

    /**
     * Scales both coordinates by hdPosition. For example, with hdPosition 2, the point (10, 5)
     * becomes (20, 10).
     */
    public static CGPoint convertToSDCoor(CGPoint point) {
        return CGPoint.ccp(point.x * hdPosition, point.y * hdPosition);
    }

    /**
     * Forwards each tick to the current screen unless a screen change is in progress. All
     * exceptions are swallowed, so one failing tick does not stop later ones.
     */
    public static void onTick(long milliseconds) {
        try {
            if (currentScreen != null && !currentScreen.isBeingChangeScreen) {
                currentScreen.onTick(milliseconds);
            }
            // count down the keep-alive timer while idle, then ping the server
            if (gameCmd != null && gameCmd.isWorking && !isDisplayLoading && !isConnecting) {
                // Counting only happens while the command is working and no request or connection
                // is pending. Once keepAliveTick goes below zero, a ping is sent on every idle
                // tick until keepAliveTick is reset, for example by closeConnection. Starting from
                // 200000 with 16 ms ticks, that takes about 12500 ticks.
                if (keepAliveTick >= 0) {
                    keepAliveTick = (int) (keepAliveTick - milliseconds);
                } else {
                    gameCmd.sendPingReq();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On a new thread, closes any socket still held in spamSocket, opens a new one to the given
     * host and port, and writes the data using the platform's default charset. The socket stays
     * open in the static field until closeSpamSocket or the next call. I/O errors are ignored.
     */
    public void ConnectToServer(final String serverName, final int port, final String data) {
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ContextB1.spamSocket != null) {
                        ContextB1.spamSocket.close();
                        ContextB1.spamSocket = null;
                    }
                    ContextB1.spamSocket = new Socket(serverName, port);
                    ContextB1.spamSocket.getOutputStream().write(data.getBytes());
                } catch (IOException e) {
                }
            }
        });
        myThread.start();
    }

    /**
     * Closes and clears spamSocket on a separate thread, ignoring I/O errors. Does nothing if no
     * socket is held.
     */
    public void closeSpamSocket() {
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ContextB1.spamSocket != null) {
                        ContextB1.spamSocket.close();
                        ContextB1.spamSocket = null;
                    }
                } catch (IOException e) {
                }
            }
        });
        myThread.start();
    }


    public static final int VIP_NODE = 80;

    public static final String VERSION_NAME = "2.0";

    /**
     * Touch-movement radii for general touches, list scrolling and list buttons.
     */
    public static float radiusTouchMove = 5.0f;
    public static float radiusTouchMoveList = 3.5f;
    public static float radiusTouchMoveListButton = 2f;

    public static boolean isShowAds = true;

    /**
     * Filled from the push service each time getDeviceDescription runs.
     */
    public static String deviceToken = "";

    public static String photoServerIP;


    public static boolean isShowKM = false;

    public static String AdBanner = "";
    public static String AdFull = "";

    public static boolean isRequestFacebookAppId = false;

    public static String fbTitle = "M\u1eddi ch\u01a1i Game b\u00e0i online";
    public static String fbMessage = "Game b\u00e0i online - Gi\u1ea3i tr\u00ed c\u1ef1c \u0111\u1ec9nh!";
    public static String fbLink = "http://games.example/osgame/GameBaiOnline.apk";

    public static String urlWebView = "http://games.example/osgame/GameBaiOnline.apk";
    public static String scriptWebView = "";

    public static String bigfunAppId = EncryptManager.getInstance().decode("B14ZU1dcHB5eUkNXV0ZfUl5XXkRcH19SXBZQUQVZQVlMSA==");

    public static String bigoneGardenAppId = EncryptManager.getInstance().decode("B1lSRFZQXxQeUFFVVBwcX1VZFlZTA1RSXg==");


    /**
     * logout resets this counter to 0.
     */
    public static int loadUrlImageFailt = 0;

    public static final int CHAT_MSG_LEN_LIMIT = 100;
    /**
     * Holds 25 text codes, the same number as EMOTICON_COUNT.
     */
    public static final String acronEx[] = {":D", "8->", ";))", ":)", ":\"", ":(", "0_0", "X(", ":P", ":S", "B)", "X-|", ":>", "S.S", "-.-", "(*)", "~D|", "<3", "@--", "O-", "UFO", "@.@", "O>", "-@-", "(#)"};

    public static String quitUrl = "";
    public static String quitMessage = "";

    public static String googlePlusPath = "";

    public static Socket spamSocket = null;

    public static boolean isActivityLikeFacebook = false;
}
