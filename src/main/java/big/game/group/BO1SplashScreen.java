/*
 * Shows the loading screen, steps through startup loading one stage per scheduled tick, then picks
 * how to log in. The constructor builds the background, the text label and a progress timer inside
 * a container node. onEnter schedules the first tick. Each timeHandle call runs the stage for the
 * current percentCompleted, shows progress with setSplassPercent and reschedules itself. At 50 it
 * stops ticking, starts file handling and, if files were already marked downloaded, calls
 * processScene. processScene saves user data and either starts Facebook login, sends a login
 * request, or opens the login screen.
 */
package big.game.group;

import bio.bigonesdk.cocos2d.ext.B1StreamProvider;
import bio.bigonesdk.utils.file.FileManager;
import bio.bigonesdk.utils.file.FileSocket;

import blog.BO1Blog;
import blog.BO1Cache;

import com.jalnoria.bai.vui.R;

import encrypt.EncryptManager;

import game_base.BO1ChipFactory;
import game_base.BO1GSound;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.ContentHelper;

import utils.FBUtils;

public class BO1SplashScreen extends BO1Screen
{

    /**
     * Lazily created single instance returned by getInstance; the field shares the class name, so
     * inside this class the bare name refers to the field.
     */
    private static BO1SplashScreen BO1SplashScreen = null;
    CCSprite bmProgress1;
    CCSprite bmProgress2;
    boolean isLoading;
    /**
     * Stage counter for timeHandle, raised by 10 per tick; only the multiples 0 to 40 select a
     * loading stage.
     */
    int percentCompleted = 0;
    /**
     * Progress bar drawn inside bmProgress; setSplassPercent drives its percentage.
     */
    CCProgressTimer mTimeLine = null;
    
    public static BO1SplashScreen getInstance() {
        if (BO1SplashScreen == null) BO1SplashScreen = new BO1SplashScreen();
        return BO1SplashScreen;
    }

    private BO1SplashScreen() {
        //Load user data
        ContextB1.loadUserDataStore();
        BO1Blog.getInstance();
        BO1Cache.getInstance();

        //Background sprite
        bgSprite = new CCSprite(EncryptManager.getInstance().decode("AkBbUUtZbRNXGUBWVg=="));
        bgSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgSprite.setPosition(CGPoint.ccp(240, 160));
        addChild(bgSprite);

        //Progress bar container
        bmProgress = CCSprite.node();
        bmProgress.setAnchorPoint(CGPoint.ccp(0, 0));
        // With anchor (0,0) this is the bottom-left corner of the bar; mTimeLine sits at (0,0)
        // inside it, so moving this node moves the whole bar.
        bmProgress.setPosition(CGPoint.ccp(148, 68));
        addChild(bmProgress, 1);

        //Load text
        lbBet= CCLabel.makeLabel("Vui lòng đợi...", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12);
        lbBet.setColor(ccColor3B.ccc3(255, 255, 255));
        lbBet.setAnchorPoint(CGPoint.ccp(0, 0));
        lbBet.setPosition(CGPoint.ccp(190, 90));
        addChild(lbBet);
        lbBet.setVisible(true);
        
        //Progress bar
        mTimeLine = CCProgressTimer.progress(EncryptManager.getInstance().decode("AkBbUUtZbQFCGUBWVg=="));
        mTimeLine.setType(2);
        mTimeLine.setPercentage(0.0f);
        mTimeLine.setVisible(true);
        mTimeLine.setAnchorPoint(CGPoint.ccp(0, 0));
        mTimeLine.setPosition(0, 0);
        bmProgress.addChild(mTimeLine);        
    }
    CCNode bmProgress;
    CCLabel lbBet;
    CCSprite bgSprite;

    /**
     * One loading step per call. onEnter starts it at 0.4s and each call reschedules it at 0.2s.
     * Trace: calls with counter 0,10,20,30,40 run their stage and reschedule. The call with 50
     * unschedules and finishes setup. After it the counter reads 60 and no further call comes.
     */
    public void timeHandle(float ft) {
        switch (this.percentCompleted) {
            case 0:
                BO1Blog.getInstance();
                ContextB1.loadUserDataStore();
                break;
            case 10:
                setSplassPercent(10);                
                CCTexture2D.loadFont(EncryptManager.getInstance().decode("MEJeUVR8Zl9EQ1Y="));
                CCTexture2D.loadFont(EncryptManager.getInstance().decode("MEJeUVQccB5cU31sH0YFVg=="));
                ContextB1.lastNewsId = ContextB1.getLastNewsId();
                ContextB1.cpName = Utils.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
                break;
            case 20:
                setSplassPercent(20);
                BO1GSound.getInstance().loadAllSoundResource();
                break;
            case 30:
                setSplassPercent(30);
                // The message fetch runs on its own thread so the network read does not hold up
                // the scheduled ticks.
                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        final String firstMessage = BO1Config.readMessageFromUrl();
                        // Replies shorter than 10 characters are ignored and no notice is shown.
                        if (firstMessage.length() >= 10) {
                            // The notice is posted back with runOnUiThread so the notify box is
                            // built on the UI thread, not the network thread.
                            AppDelegate.getInstance().runOnUiThread(new Runnable() {

                                public void run() {
                                    // A reply such as "text;address" splits into a message and a
                                    // URL and opens a go-to-URL notice. Java's split drops
                                    // trailing empty parts, so "abcdefghij;" yields one part and
                                    // falls to the plain notice.
                                    if(firstMessage.split(";").length>=2){
                                         BO1Config.firstMessage = firstMessage.split(";")[0];
                                         BO1Config.firstUrl = firstMessage.split(";")[1];
                                          ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_GO_URL, BO1Config.firstMessage, ContextB1.currentScreen);
                                    }else{
                                         ContextB1.showCNotifyMessage(-1, firstMessage, ContextB1.currentScreen);
                                    }
                                }
                            });
                        }

                    }
                });
                thread.start();
                break;
            case 40:
                setSplassPercent(40);
                BO1ChipFactory.getInst().init();
                this.isLoading = true;
                break;
        }
        if (percentCompleted < 50) {
            // Unscheduling before scheduling again replaces the earlier interval (0.4s from
            // onEnter) with 0.2s.
            unschedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="));
            schedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="), 0.2f);
        } else {
            unschedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="));
            FileManager.getInstance().init();
            FileManager.fileRoot = ContextB1.user.fileRoot;
            // The socket is started only when it is not already running, so reaching this point a
            // second time does not start it twice.
            if (!FileSocket.getInstance().isAlive()) {
                FileSocket.getInstance().start();
            }
            if (ContextB1.user.isDownloadFiled) {
                this.processScene();
            }
        }
        percentCompleted += 10;
    }

    /**
     * Completes loading and chooses a login path in priority order: Facebook flag, then quick
     * login, then stored username and password, else the login screen. Marking the download done
     * and saving the store first lets the next launch pass the isDownloadFiled check in
     * timeHandle.
     */
    public void processScene() {
        setSplassPercent(100);
        ContextB1.user.isDownloadFiled = true;
        ContextB1.user.fileRoot = FileManager.fileRoot;
        ContextB1.saveUserDataStore();
        ContentHelper.sharedHelper().setExternalLoader(new B1StreamProvider());
        if (ContextB1.user.isLoginByFacebook) {
            FBUtils.getInstance().login();
        } else if (ContextB1.user.isQuickLogin) {
            // Quick login with no stored credentials takes the device account name as username and
            // the system id as password.
            if (ContextB1.user.username.length() == 0 || ContextB1.user.password.length() == 0) {
                String  systemAccountName = Utils.getSystemAccountName(AppDelegate.getInstance());
                String systemId = Utils.getSysId(AppDelegate.getInstance());
                ContextB1.user.username = systemAccountName;
                ContextB1.user.password = systemId;
            }
            ContextB1.user.loginType = 0;
            ContextB1.user.isLoginByFacebook = false;
            ContextB1.user.isQuickLogin = true;
            ContextB1.user.rememberAcc = true;
            // An empty username here means the device has no account name to use, so a notice is
            // shown instead of request 2048.
            if (ContextB1.user.username.length() > 0) {
                ContextB1.c_request(this, 2048, true, null);
            } else {
                ContextB1.showCNotifyMessage(-1, "Bạn cần đăng nhập gmail vào máy", null);
            }
        } else if (ContextB1.user.username.length() > 0 && ContextB1.user.password.length() > 0) {
            ContextB1.user.loginType = 0;
            ContextB1.user.rememberAcc = true;
            ContextB1.c_request(this, 1, true, null);
        } else {
            ContextB1.setScreen(BO1LoginScreen.getInstance(), 0);
        }
    }

    /**
     * Because percent is a float, the label reads for example "Vui lòng đợi...10.0%". It is made
     * visible again in case something hid it.
     */
    public void setSplassPercent(float percent) {
        if (!lbBet.getVisible()) {
            lbBet.setVisible(true);
        }
        String textLoad = "Vui lòng đợi..." + percent + "%";
        lbBet.setString(textLoad);
        mTimeLine.setPercentage(percent);
    }

    public void onEnter() {
        super.onEnter();

        schedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="), 0.4f);

    }

    /**
     * The notify node tagged TAG_NOTIFY_RUN is hidden before the base activation runs; it is
     * skipped when absent.
     */
    public void onActivate() {
        CCNode notify = ContextB1.mainCCScene.getChildByTag(ContextB1.TAG_NOTIFY_RUN);
        if (notify != null) {
            notify.setVisible(false);
        }
        super.onActivate();
    }
    
}
