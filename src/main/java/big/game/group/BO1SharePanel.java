/*
 * Builds a full-screen modal layer: a dark overlay under a centered dialog with a background
 * sprite, a close button, a 300-wide text area, a share button and a title label. A caller fills
 * the preview through one of the setImage overloads, then showPopup attaches the layer to a parent
 * and slides it down from above the screen. hidePopup slides it back up and runs a decoded
 * callback once the move ends. Only the Bitmap overload stores bitmapScreen and arrayImage, and
 * onBtnShareClick needs both before it passes the text plus ContextB1.fbLink to
 * FBUtils.publishFeed. Owners can register reflective callbacks for the closing and closed events,
 * and onExit clears ContextB1.isShowSharing.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CPopupPanel;
import ui.CTextArea;

import utils.FBUtils;

public class BO1SharePanel extends CCLayer
{  private Bitmap bitmapScreen;
   /**
    * Container for every dialog element, so the whole dialog can be centered as one node.
    */
   private CCNode mbgNode;
   private CTextArea ta_status;
   private CCLabel labelTitle;
   /**
    * Bytes of bitmapScreen handed to publishFeed, set only by setImage(Bitmap, String).
    */
   private byte[] arrayImage;
   /**
    * Assembles the overlay and dialog; no preview image exists until a setImage overload is
    * called.
    */
   public BO1SharePanel()
   {
      this.setAnchorPoint(CGPoint.ccp(0, 0));
      bitmapScreen = null;
      mbgNode = CCNode.node();
      mbgNode.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
      float w = ContextB1.getWidth();
      float h = ContextB1.getHeight();
      CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1dkWFlDV19AWVc="));
      bg.setAnchorPoint(CGPoint.ccp(0, 0));
      mbgNode.addChild(bg);
      CButton closeButton = new CButton(EncryptManager.getInstance().decode("E0RZb0tZUwNVaFNUXkEUHkdeXw=="), 1);
      closeButton.setTouchPriority(0);
      closeButton.setTouchMargin(4, 4);
      closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
      // Puts the close button at the background's top-right corner, 2 units in from the right and
      // raised by half its height minus 15, with sizes scaled by hdPosition.
      closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition-closeButton.getContentSize().width*ContextB1.hdPosition-2, bg.getContentSize().height*ContextB1.hdPosition-closeButton.getContentSize().height*ContextB1.hdPosition/2-15));
      closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
      ta_status = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 300);
      ta_status.setEmoParse(true);
      ta_status.setAnchorPoint(CGPoint.ccp(0, 0));
      ta_status.setPosition(CGPoint.ccp(7, 2));      
      mbgNode.addChild(ta_status);
      CButton shareButton = new CButton(EncryptManager.getInstance().decode("E0RZb0tZUwNVGUBWVg=="), 1);
      shareButton.setAnchorPoint(CGPoint.ccp(0, 0));
      // Places the share button 3 units to the right of the 300-wide text area, on the same
      // baseline.
      shareButton.setPosition(CGPoint.ccp(ta_status.getPosition().x+300+3, ta_status.getPosition().y));
      shareButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZiWhBCUnNUWFEa"));
      mbgNode.addChild(shareButton);
      labelTitle = CCLabel.makeLabel("Chia sẻ Facebook", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 18);
      labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
      labelTitle.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition/2, bg.getContentSize().height*ContextB1.hdPosition-25));
      labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
      mbgNode.addChild(labelTitle);
      // The dialog takes the background's size so that its 0.5/0.5 anchor and the position on the
      // next line center it on a w by h screen.
      mbgNode.setContentSize(bg.getContentSize());
      mbgNode.setPosition(CGPoint.ccp(w/2, h/2));      
      // Z order 2 keeps the close button above the preview image, which is added at z 1.
      mbgNode.addChild(closeButton, 2);
      CCColorLayer overLayer;
      // Alpha 200 of 255 dims everything behind the dialog, and adding it before mbgNode at z 1
      // keeps it underneath.
      overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
      addChild(overLayer);

      this.addChild(mbgNode, 1);
      this.setContentSize(CGSize.make(ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale));
      this.setPosition(CGPoint.ccp(0, 0));
      // Lets the layer take part in touch handling through registerWithTouchDispatcher.
      isTouchEnabled_ = true;
   }

   public void setImage(Bitmap bitmap, String title) {
      // The result is kept in bitmapScreen, which onBtnShareClick checks before it shares.
      bitmapScreen = Bitmap.createBitmap(bitmap);
      labelTitle.setString(title);

      // Removing the previous preview by tag keeps repeated calls from stacking images.
      mbgNode.removeChildByTag(ContextB1.TAG_SHARE_IMAGE, true);
      
      CCSprite sImage = CCSprite.sprite(bitmapScreen, null);
      // Scales the preview to a displayed width of 360*hdScale; for example a 720-wide bitmap with
      // hdScale 1 gets scale 0.5.
      sImage.setScale(ContextB1.hdScale*360/sImage.getContentSize().width);
      sImage.setAnchorPoint(CGPoint.ccp(0, 0));
      // Left-aligns the preview with the text area at x 7 and sets it 2 units above the text
      // area's top.
      sImage.setPosition(CGPoint.ccp(7, ta_status.getPosition().y+ta_status.getContentSize().height*ContextB1.hdPosition+2));
      mbgNode.addChild(sImage, 1, ContextB1.TAG_SHARE_IMAGE);	 

      // Cached here so that a share does not re-encode the bitmap.
      arrayImage = Utils.convertBitmapToByteArray(bitmapScreen);
   }
   
	/**
	 * Shows an existing sprite as the preview but leaves bitmapScreen and arrayImage as they were,
	 * so sharing depends on any earlier Bitmap call.
	 */
	public void setImage(CCSprite spriteBG) {
		labelTitle.setString(EncryptManager.getInstance().decode("BVVERA=="));

		mbgNode.removeChildByTag(ContextB1.TAG_SHARE_IMAGE, true);
		spriteBG.setScale(ContextB1.hdScale * 360 / spriteBG.getContentSize().width);
		spriteBG.setAnchorPoint(CGPoint.ccp(0, 0));
		spriteBG.setPosition(CGPoint.ccp(7, ta_status.getPosition().y + ta_status.getContentSize().height * ContextB1.hdPosition + 2));
		mbgNode.addChild(spriteBG, 1, ContextB1.TAG_SHARE_IMAGE);
	}

   @Override
   protected void registerWithTouchDispatcher()
   {
      // Priority 0 with swallowing on means that touches this layer claims are not delivered to
      // lower-priority delegates.
      CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
   }

   @Override
   public boolean ccTouchesBegan(MotionEvent event)
   {
      return super.ccTouchesBegan(event);
   }

   @Override
   public boolean ccTouchesEnded(MotionEvent event)
   {
      return super.ccTouchesEnded(event);
   }

   @Override
   public boolean ccTouchesCancelled(MotionEvent event)
   {
      return super.ccTouchesCancelled(event);
   }

   @Override
   public boolean ccTouchesMoved(MotionEvent event)
   {
      return super.ccTouchesMoved(event);
   }


   /**
    * Target and method called after the close button is used, resolved once in setClosedBoxTarget.
    */
   protected Object targetCallback;
   protected String selector;
   private Method invocation;

   /**
    * Sets the target whose selector is called when the box has been closed.
    */
   public void setClosedBoxTarget(Object _target, String _selector)
   {
      targetCallback = _target;
      selector = _selector;
      invocation = null;
      if (_target != null && _selector != null) {
         Class<?> targetClass = _target.getClass();

         try {
            // The method must be public and take a single Object; if it cannot be found,
            // invocation stays null and onBoxClosed does nothing.
            invocation = targetClass.getMethod(_selector, new Class[] { Object.class });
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

   /**
    * Sets the target whose selector is called when the box is closing.
    */
   public void setClosingBoxTarget(Object _target, String _selector)
   {
      targetCallback_ = _target;
      selector_ = _selector;
      invocation_ = null;
      if (_target != null && _selector != null) {
         Class<?> targetClass = _target.getClass();

         try {
            invocation_ = targetClass.getMethod(_selector, new Class[] { Object.class });
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
         }
      }
   }


   public void onBoxClosed()
   {
      // The panel itself is passed as the single argument.
      if ((targetCallback != null) & (invocation != null))
         try {
            invocation.invoke(targetCallback, new Object[] { this });
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            // Runtime exceptions thrown by the target are rethrown unwrapped, while checked ones
            // are only printed.
            if (e.getTargetException() instanceof RuntimeException)
               throw (RuntimeException) e.getTargetException();

            e.printStackTrace();
         }
   }

   public void onBoxClosing()
   {
      // Same contract as onBoxClosed, but it uses the closing target registered through
      // setClosingBoxTarget.
      if ((targetCallback_ != null) & (invocation_ != null))
         try {
            invocation_.invoke(targetCallback_, new Object[] { this });
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            if (e.getTargetException() instanceof RuntimeException)
               throw (RuntimeException) e.getTargetException();

            e.printStackTrace();
         }
   }


   public void onBtnShareClick(Object sender)
   {
      String message = ta_status.getText();
      // ContextB1.fbLink is appended to the text, so the length check below also counts the link.
      message += ContextB1.fbLink;
      if (bitmapScreen != null && message.length() > 0) {
         // The panel starts sliding away before publishing begins.
         hidePopup();
         if (arrayImage != null)
            FBUtils.getInstance().publishFeed(message, ContextB1.fbLink, arrayImage);
      } else
         ContextB1.showCNotifyMessage(-1, "Bạn hãy nhập nội dung cần chia sẻ!", null);
   }
   
   /**
    * Tags the layer and adds it to parent at z 96, then slides it from y = h down to 0 over 0.05 s
    * with ease rate 2.
    */
   public void showPopup(CCNode parent) {
		setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		parent.addChild(this, 96);
		ContextB1.getWidth();
		float h = ContextB1.getHeight();

		CGPoint startPoint = CGPoint.ccp(0, h);
		CGPoint endPoint = CGPoint.ccp(0, 0);

		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(startPoint);
		
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.05f, endPoint), 2);
		runAction(ease);

		BO1GSound.playSound(14);
	}

	public void hidePopup() {
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		// The end point is at y = h, which is off the top of the screen. x centers the content, so
		// with w 800, a content width of 800 and hdPosition 1, x is 0.
		CGPoint endPoint = CGPoint.ccp((w - getContentSize().width * ContextB1.hdPosition) / 2, h);

		setAnchorPoint(CGPoint.ccp(0, 0));

		CCMoveTo move = CCMoveTo.action(0.5f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move, 2);
		CCCallFunc onHideFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5/WVxUdBheXkNQVFY="));

		// The sequence makes the decoded callback run only after the 0.5 s move completes.
		runAction(CCSequence.actions(ease, onHideFinished));
	}

   public void closeBoxClick(Object sender)
   {
      hidePopup();
      
      // onBoxClosed fires at once, before the slide-out animation finishes.
      onBoxClosed();
   }

   public void onHideFinished() {
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		// Detaches the layer after hiding; false leaves its actions and schedules without cleanup.
		removeFromParentAndCleanup(false);
	}
   
   
   public void setPanel(CCNode panel)
   {
      // The cast assumes that any existing parent of panel is a CPopupPanel; any other parent type
      // throws ClassCastException.
      CPopupPanel currentParent = (CPopupPanel) panel.getParent();
      // Re-parents only when panel has no parent or when its CPopupPanel is not a direct child of
      // ContextB1.mainCCScene.
      if (currentParent == null || ContextB1.mainCCScene != currentParent.getParent()) {
         panel.setAnchorPoint(CGPoint.ccp(0.0f, 0f));
         // Centers panel horizontally within this layer, 5 units above the bottom.
         panel.setPosition(CGPoint.ccp((this.getContentSize().width*ContextB1.hdPosition-panel.getContentSize().width*ContextB1.hdPosition)/2.0f, 5));
         panel.setTag(ContextB1.TAG_POPUP_PANEL);
         // The panel is detached from its current parent before addChild, since a node can have
         // only one parent.
         panel.removeFromParentAndCleanup(true);
         this.addChild(panel);
      }
   }

	@Override
	public void onExit() {
		// Clears the sharing flag and drops any embedded panel whenever the layer leaves the
		// scene, however it was closed.
		ContextB1.isShowSharing = false;
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);		
		super.onExit();
	}
}
