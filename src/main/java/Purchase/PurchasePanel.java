/*
 * Builds a full-screen popup layer holding a background, a back button, a title and a list view
 * whose rows are PurchaseItem objects supplied through setFreeXuList. showPopup adds the layer to
 * a parent and slides it down from above the screen. hidePopup slides it back up and, once the
 * move ends, invokes a method on this layer by name. A "closed" callback and a "closing" callback
 * are each resolved by reflection when set, then invoked with this panel as the argument. setPanel
 * hosts an outside node under a fixed tag, and onHideFinished and onExit remove it by that tag.
 */
package Purchase;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.CPopupPanel;

public class PurchasePanel extends CCLayer {
    public PurchasePanel() {
        setAnchorPoint(CGPoint.ccp(0, 0));
        ContextB1.getWidth();
        ContextB1.getHeight();
        CCSprite popupBg =(CCSprite)CCSprite.sprite(EncryptManager.getInstance().decode("E1doQE1DURlRRFVnQVMfVVseSF9V"));
        popupBg.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(popupBg);
        
        CButton back=new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRNRVFtnU10QQlMeSF9V"), 1);
        back.setTouchPriority(0);
        back.setTouchMargin(4, 4);
        back.setAnchorPoint(CGPoint.ccp(0, 0));
        // Places the button 15 in from the left, with its top edge 15 below the background's top.
        // For example, with a 320-high background, a 40-high button and hdPosition 1, y = 320 - 20
        // - 15 = 285.
        back.setPosition(CGPoint.ccp(15, popupBg.getContentSize().height*ContextB1.hdPosition - back.getContentSize().height*ContextB1.hdPosition/2-15));
        back.setClickTarget(this, EncryptManager.getInstance().decode("E1FUW3peSjJcXlNT"));
        addChild(back);
        
        labelTitle =  CCLabel.makeLabel("Nạp tiền - Thẻ cào gấp đôi tin nhắn", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 18);
        labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        
        // Anchor 0.5 centres the title horizontally. For example, a 480-wide background gives x =
        // 240, and the title sits 25 below the top.
        labelTitle.setPosition(CGPoint.ccp((popupBg.getContentSize().width*ContextB1.hdPosition)/2, popupBg.getContentSize().height*ContextB1.hdPosition-25));
        labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
        this.addChild(labelTitle);
        // Added last, the list draws above the background, button and title at the same z-order.
        lvPurchase = new CListView(this, 7, 1, 50, 7);
        lvPurchase.setAnchorPoint(CGPoint.ccp(0, 0));
        lvPurchase.setPosition(CGPoint.ccp(0, 0));
        lvPurchase.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5+RF1ccR1ZVFs="));
        addChild(lvPurchase);
    }
    /**
     * Each row's index is its array position, which onItemClick reads back. The content array must
     * be at least as long as imageUrl, or the loop throws ArrayIndexOutOfBoundsException. The new
     * rows replace the list's contents before it is activated.
     */
    public void setFreeXuList(String imageUrl[], String content[]) {
        Vector <CListViewItem> purchaseList = new Vector <CListViewItem> (imageUrl.length);
        for(int i = 0; i < imageUrl.length; i++) {
            PurchaseItem item = new PurchaseItem(i, imageUrl[i], content[i]);
            purchaseList.add(item);
        }
        lvPurchase.setList(purchaseList, this);
        lvPurchase.onActivate();
    }
    public void  onItemClick(Object _sender)
    {
        CListView sender=(CListView)_sender;
        PurchaseItem purchaseItem=(PurchaseItem)sender.selectedItem;
        int index=purchaseItem.index;
        
    }
    @Override
    protected void registerWithTouchDispatcher() {
        // Passing true makes this layer swallow the touches it claims, so delegates with lower
        // priority do not receive them.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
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
     * Target and method for the closed callback. getMethod finds only public methods, including
     * inherited ones, that take a single Object parameter.
     */
    protected Object targetCallback;
    protected String selector;
    private Method invocation;
    /**
     * invocation is cleared first, so null arguments or a failed lookup leave no callback at all
     * rather than an older one. A lookup failure is only printed.
     */
    public void setClosedBoxTarget(Object _target, String _selector)
    {
        this.targetCallback=_target;
        this.selector=_selector;
        this.invocation=null;
        if (_target != null && _selector != null)
        {
            final Object target = _target;
            final String methodName = _selector;
            final Class<?> cls = target.getClass();
            try {
                invocation = cls.getMethod(methodName, new Class[] { Object.class });
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    protected Object targetCallback_;
    protected String selector_;
    private Method invocation_;
	private CListView lvPurchase;
    /**
     * Uses the same lookup rules as setClosedBoxTarget, but stores the closing callback that
     * onBoxClosing invokes.
     */
    public void setClosingBoxTarget(Object _target, String _selector)
    {
        this.targetCallback_=_target;
        this.selector_=_selector;
        this.invocation_=null;
        if (_target != null && _selector != null)
        {
            final Object target = _target;
            final String methodName = _selector;
            final Class<?> cls = target.getClass();
            try {
                invocation_ = cls.getMethod(methodName, new Class[] { Object.class });
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The callback runs only when both the target and the resolved method are set. A
     * RuntimeException thrown inside the callback is unwrapped and rethrown, while other failures
     * are only printed.
     */
    public void onBoxClosed()
    {
        boolean hasInvocation =
            (((targetCallback != null)  & 
                    (invocation!=null)));
        if (hasInvocation) {
            try {
                invocation.invoke(targetCallback, new Object[] { this });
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
     * Mirrors onBoxClosed for the closing callback.
     */
    public void onBoxClosing()
    {
        boolean hasInvocation =
            (((targetCallback_ != null)  & 
                    (invocation_!=null)));
        if (hasInvocation) {
            try {
                invocation_.invoke(targetCallback_, new Object[] { this });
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
    public void  showPopup(CCNode parent)
    {
        // The tag lets the parent find this panel, and z-order 96 draws it above siblings with
        // lower z.
        setTag(12942071);
        parent.addChild(this,96);
        ContextB1.getWidth();
        float h =ContextB1.getHeight();
        // The layer starts one screen height up at (0, h) and eases to (0, 0) in 0.05 s, so it
        // appears almost at once.
        CGPoint startPoint=CGPoint.ccp(0, h);
        CGPoint endPoint=CGPoint.ccp(0, 0);
            this.setAnchorPoint(CGPoint.ccp(0, 0));
            this.setPosition(startPoint);        
        CCMoveTo move=CCMoveTo.action(0.05f, endPoint);
        CCEaseAction ease = CCEaseInOut.action(move, 2);
        this.runAction(ease);
        BO1GSound.playSound(14);
    }
    public void hidePopup()
    {
        ContextB1.isShowSharing = false;
        float w = ContextB1.getWidth();
        float h =ContextB1.getHeight();
        // The end x centres the layer across the screen. For example, an 800-wide screen, a
        // 480-wide layer and hdPosition 1 give (800 - 480) / 2 = 160. A y of h puts the layer just
        // above the top edge.
        CGPoint endPoint=CGPoint.ccp((w-getContentSize().width*ContextB1.hdPosition)/2, h);
            setAnchorPoint(CGPoint.ccp(0, 0));   
        CCMoveTo move=CCMoveTo.action(0.5f, endPoint);
        CCEaseAction ease = CCEaseInOut.action(move, 2);
        CCCallFunc onHideFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5/WVxUdBheXkNQVFY="));
        // The sequence fires the callback only after the 0.5 s move finishes.
        this.runAction(CCSequence.actions(ease,onHideFinished));
    }
    public void backBoxClick(Object sender) {
        // The slide only starts here, so the closed callback runs before the panel has left the
        // screen.
        hidePopup();
        onBoxClosed();
    }
    public void onHideFinished() {
        // Removes the hosted node with cleanup, then detaches this layer without cleaning up its
        // own actions.
        removeChildByTag(16773123, true);
        removeFromParentAndCleanup(false);
    }
    private CCLabel labelTitle;
    /**
     * If the node's parent is a CPopupPanel sitting directly in mainCCScene, the node stays where
     * it is. The node's parent must be null or a CPopupPanel, because it is cast before any check.
     */
    public void setPanel(CCNode panel)
    {
            CPopupPanel popupPanel=((CPopupPanel)panel.getParent()); 
            if(popupPanel!=null&&ContextB1.mainCCScene==popupPanel.getParent())
                    return;
            
            panel.setAnchorPoint(CGPoint.ccp(0, 0));
            // Centres the node horizontally, 5 above the bottom. For example, a 480-wide layer and
            // a 300-wide node give x = (480 - 300) / 2 = 90.
            panel.setPosition(CGPoint.ccp((getContentSize().width*ContextB1.hdPosition-panel.getContentSize().width*ContextB1.hdPosition)/2, 5));
            panel.setTag(16773123);
            panel.removeFromParentAndCleanup(true);
            addChild(panel);    
    }
    @Override
    public void onExit()
    {
        // Removes the hosted node before CCLayer's own exit handling.
        removeChildByTag(16773123, true);
        super.onExit();
    }
}
