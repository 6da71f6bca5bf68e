/*
 * Shows a full-screen daily reward popup: a dimmed backdrop behind a centred panel that holds a
 * row of per-day reward items and a reward button. A caller lays out the days with addRewardItem,
 * then slides the layer in with showPopup. Pressing the button flies a chip animation from the
 * current day, refreshes two balance labels and sends request 2059. onMoveCoinFinish hides the
 * popup and then calls the closed-box callback that setClosedBoxTarget resolved by reflection. One
 * lazily created instance is shared, so its children and flags carry over between showings.
 */
package marketing;

import android.view.MotionEvent;

import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1ChipPlayer;
import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;

public class BO1DailyRewardScreen extends CCLayer {
    /**
     * Created on the first getInstance call and never reset in this class, so every caller reuses
     * the same panel, its items and its claim flag.
     */
    public static BO1DailyRewardScreen instance;

    public static BO1DailyRewardScreen getInstance() {
        if (instance == null) {
            instance = new BO1DailyRewardScreen();
        }
        return instance;
    }

    /**
     * Start point of the chip animation. The constructor sets it to the button's world position;
     * addRewardItem replaces it with a point 100 units right of the current day's item, at height
     * 160.
     */
    private CGPoint pointCurentDaily;
    private BO1ChipPlayer chipPlayerTT;
    CCLayer container;
    CCScrollView scrollView;
    private CCNode mbgNode;
    /**
     * Receiver and reflected method for the closed-box callback; the underscored fields below hold
     * the same pair for the closing-box callback.
     */
    protected Object targetCallback;
    protected String selector;
    protected Object targetCallback_;
    protected String selector_;
    private Method invocation, invocation_;
    private int curentDaily = 0;
    /**
     * Set by the first button press and cleared only by showPopup, so repeated taps during one
     * showing send a single request.
     */
    private boolean isClaiming = false;

    /**
     * Adds one item per entry of listCoin to the panel, with day numbers starting at 1. The entry
     * whose day equals the given day is marked current, and the last entry is marked finished.
     * This method never removes earlier items, so a second call stacks a new row over the old one.
     * An empty array adds nothing and keeps the previous chip start point.
     */
    public void addRewardItem(int[] listCoin, int day) {
        curentDaily = day;
        float width = mbgNode.getContentSize().width * ContextB1.hdPosition;
        float itemWidth = 0;
        float space = 0;
        int sizeDaily = listCoin.length;
        if (sizeDaily > 0) {
            for (int i = 0; i < sizeDaily; i++) {
                boolean isCur = false;
                boolean isFinish = i == (sizeDaily - 1);
                if (day == (i + 1))
                    isCur = true;
                DailyRewardItem item = new DailyRewardItem(i + 1, listCoin[i], isFinish, isCur);
                // Spacing is fixed from the first item's width and assumes five items with six
                // equal gaps across the panel. Example: panel 600 wide and item 100 wide gives
                // (600 - 500) / 6 ≈ 16.7, so item i sits at x = (i+1)*16.7 + i*100, which is 250
                // for i = 2.
                if (itemWidth <= 0) {
                    itemWidth = item.getContentSize().width * ContextB1.hdPosition;
                    space = (width - 5 * itemWidth) / 6;
                }
                item.setAnchorPoint(CGPoint.ccp(0, 0));
                item.setPosition(CGPoint.ccp(((i + 1) * space + (i) * itemWidth), 30));
                // Only the current day's item moves the chip start point; if no entry matches the
                // day, the constructor's value stays.
                if (item.isCurentDaily) {
                    pointCurentDaily = CGPoint.ccp(100f + item.getPosition().x, 160);
                }
                mbgNode.addChild(item);
            }
        }
    }

    /**
     * Builds the panel once. The background sprite sets the panel size, the button sits 30 units
     * in from the panel's right edge at the bottom, and a hidden chip player starts at the
     * button's position.
     */
    public BO1DailyRewardScreen() {
        this.setAnchorPoint(CGPoint.ccp(0, 0));
        mbgNode = CCNode.node();
        mbgNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        float width = ContextB1.getWidth();
        float height = ContextB1.getHeight();
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance()
                .decode("AERfXmdTUxJbUEJXRFwVHkdeXw=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        mbgNode.addChild(bg);
        mbgNode.setContentSize(bg.getContentSize());
        CButton btnReward = new CButton(EncryptManager.getInstance().decode(
                "E0RZYl1GUwNUGUBWVg=="), 1);

        btnReward.setTitle("Nhận quà", ccColor3B.ccc3(0, 0, 0));
        btnReward.setAnchorPoint(CGPoint.ccp(0, 0));
        btnReward.setPosition(CGPoint.ccp(mbgNode.getContentSize().width * ContextB1.hdPosition - btnReward.getContentSize().width * ContextB1.hdPosition - 30, 0));
        btnReward.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZjVwZRRVR7XVsSWw=="));
        mbgNode.addChild(btnReward);
        // Semi-transparent black layer covering the scaled screen. It is added before the panel,
        // which goes in at z-order 1, so it draws beneath the panel and dims the scene behind.
        CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200),
                ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight()* ContextB1.hdScale);
        this.addChild(overLayer);
        mbgNode.setPosition(CGPoint.ccp(width / 2, height / 2));
        this.addChild(mbgNode, 1);
        chipPlayerTT = new BO1ChipPlayer();
        chipPlayerTT.renderVitualChip(0, btnReward.getPosition());
        // The chip player reports the end of its move through a reflected callback on this layer;
        // it stays invisible until the button is pressed.
        chipPlayerTT.setOnMoveFinishCallback(this,
                EncryptManager.getInstance().decode("Hl56X05UcR5ZWXZRX1sCWA=="),
                true);
        chipPlayerTT.setVisible(false);
        this.addChild(chipPlayerTT, 1);
        pointCurentDaily = convertToWorldSpace(btnReward.getPosition().x,
                btnReward.getPosition().y);
        this.setContentSize(CGSize.make(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));
        this.setPosition(CGPoint.ccp(0,0));
        this.isTouchEnabled_ = true;

    }

    @Override
    protected void registerWithTouchDispatcher() {
        // Priority 0 with swallowing on, so touches this layer claims are not passed on to
        // targeted delegates behind it.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,
                true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return super.ccTouchesCancelled(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {

        return super.ccTouchesMoved(event);
    }

    /**
     * Looks up, by name, a public method on the target's class that takes one Object parameter;
     * onBoxClosed later calls it with this layer. A null target or selector, or a name that
     * doesn't resolve, leaves no method, and onBoxClosed then does nothing.
     */
    public void setClosedBoxTarget(Object _target, String _selector) {

        targetCallback = _target;
        this.selector = _selector;
        invocation = null;
        if (_target == null || _selector == null)
            return;
        Class<?> c = _target.getClass();
        try {
            Method method;
            method = c.getMethod(_selector, Object.class);
            invocation = method;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setClosedBoxTarget, stored separately for onBoxClosing.
     */
    public void setClosingBoxTarget(Object _target, String _selector) {
        targetCallback_ = _target;
        this.selector_ = _selector;
        invocation_ = null;
        if (_target == null || _selector == null)
            return;
        Class<?> c = _target.getClass();
        try {
            Method method;
            method = c.getMethod(_selector, Object.class);
            invocation_ = method;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the closed-box method when one was resolved. A RuntimeException thrown inside the
     * callback is rethrown unwrapped to the caller; other failures are only printed.
     */
    public void onBoxClosed() {
        boolean bSelectorExist = targetCallback != null
                & (invocation != null);
        if (bSelectorExist) {
            try {
                invocation.invoke(targetCallback, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException) e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of onBoxClosed for the closing-box callback, with the same error handling.
     */
    public void onBoxClosing() {
        boolean bSelectorExist = targetCallback_ != null
                & (invocation_ != null);
        if (bSelectorExist) {
            try {
                invocation_.invoke(targetCallback_, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException) e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs at most once per showing. The chip flies from pointCurentDaily toward the origin, both
     * balance labels refresh, and request 2059 is sent with no response target. The labels refresh
     * before the request goes out, so they show the balance held locally at that moment.
     */
    public void onBtnRewardClick(Object sender) {
        if (isClaiming)
            return;
        isClaiming = true;
        // bắn ra hình ảnh
        chipPlayerTT.setVisible(true);
        chipPlayerTT.moveChip(11111, pointCurentDaily,
                CGPoint.ccp(0, 0), 400f, 2, true);
        BO1MainMenuScreen.getInstance().updateBalanceLabel();
        BO1RoomListScreen.getInstance().updateBalanceLabel();
        ContextB1.c_request(null, 2059, true, null);

    }

    /**
     * Ends the reward sequence: hides the chip, slides the popup away, then notifies the
     * closed-box target. If any step throws, the steps after it are skipped and the exception goes
     * no further.
     */
    public void onMoveCoinFinish(Object sender, Object data) {
        try {
            chipPlayerTT.setVisible(false);
            hidePopup();
            onBoxClosed();
        } catch (Exception e) {

        }
    }

    /**
     * Adds the layer to parent at z-order 96. It then slides the layer from one screen height
     * above down to the origin over 0.05 s, with ease-in-out rate 2, and plays sound 14. Clearing
     * the flag lets each showing accept one new press.
     */
    public void showPopup(CCNode parent) {
        isClaiming = false;
        parent.addChild(this, 96);
        float width = ContextB1.getWidth();
        float height = ContextB1.getHeight();
        CGPoint point1 = CGPoint.ccp(0, height);
        CGPoint point2 = CGPoint.ccp(0, 0);
        this.setAnchorPoint(CGPoint.ccp(0f, 0f));
        this.setPosition(point1);
        CCEaseAction bounce = CCEaseInOut.action(CCMoveTo.action(0.05f,
                point2), 2);
        this.runAction(bounce);
        BO1GSound.playSound(14);
    }

    /**
     * Slides the layer up to one screen height above, centred horizontally by its scaled width,
     * over 0.5 s. After the move ends, a reflected call-back action runs.
     */
    public void hidePopup() {
        float width = ContextB1.getWidth();
        float height = ContextB1.getHeight();
        CGPoint point2 = CGPoint.ccp((width - this
                .getContentSize().width * ContextB1.hdPosition) / 2, height);
        this.setAnchorPoint(CGPoint.ccp(0, 0));
        CCMoveTo moveAction = CCMoveTo.action(0.5f, point2);
        CCEaseAction bounceAction = CCEaseInOut.action(moveAction, 2);
        CCCallFunc a = CCCallFunc.action(this,
                EncryptManager.getInstance()
                        .decode("Hl5/WVxUdBheXkNQVFY="));

        this.runAction(CCSequence.actions(bounceAction, a));

    }

    /**
     * Removes the tagged panel child, then detaches the layer without cleanup, so the shared
     * instance keeps its children and showPopup can add it again.
     */
    public void onHideFinished() {
        this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
        this.removeFromParentAndCleanup(false);
    }

    /**
     * Runs whenever the layer leaves the scene, so the sharing flag is cleared and the tagged
     * child removed however the popup was dismissed.
     */
    public void onExit() {
        ContextB1.isShowSharing = false;
        this.removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
        super.onExit();
    }
}
