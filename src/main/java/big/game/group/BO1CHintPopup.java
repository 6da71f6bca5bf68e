/*
 * Shows a title and multi-line text on a nine-patch background sized to fit them, as a layer added
 * to ContextB1.mainCCScene. The constructor only lays out the contents. showHintPopup clamps the
 * position to the screen, replaces any earlier popup with the same tag, scales in and schedules a
 * named selector every 5 seconds. hideHintPopup scales out, and when that ends,
 * finishHideHintPopup removes the layer. A touch that ends outside the popup's bounds starts the
 * hide.
 */
package big.game.group;

import android.view.MotionEvent;

import encrypt.EncryptManager;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.GSprite9Patch;

public class BO1CHintPopup extends CCLayer {
	
	

	@Override
	protected void registerWithTouchDispatcher()
	{
		// Registers as a targeted delegate at priority 0 with the swallow flag set to true.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0,true);
	}
	public BO1CHintPopup(String title, String text) {
		setIsTouchEnabled(true);

		CCLabel lbTitle = CCLabel.makeLabel(title, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 16);
		lbTitle.setColor(ccColor3B.ccc3(0, 0, 100));

		// The 200 by 100 box, scaled by hdScale, only bounds the text label; after setText, the
		// label's own content size is used instead.
		float hintW = ContextB1.hdScale * (200);
		float hintH = ContextB1.hdScale * (100);
		CMultiLineLabel mlbText = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B
				.ccc3(0, 0, 0), 15, hintW, hintH, 20);
		mlbText.setEmoParse(true);
		mlbText.setAnchorPoint(CGPoint.ccp(0, 0));
		mlbText.setText(text);

		// Worked sizing with hdScale 1: text 180 wide and 60 tall, title 60 wide and 20 tall,
		// gives 190 by 100.
		hintW = Math.max(mlbText.getContentSize().width, lbTitle
				.getContentSize().width)
				+ ContextB1.hdScale * (10);
		hintH = mlbText.getContentSize().height + lbTitle.getContentSize().height +  ContextB1.hdScale * (20);

		GSprite9Patch temp = new GSprite9Patch(EncryptManager.getInstance().decode("GVlZRGdBXQEeR15f"), 30.0f, 15.0f,
				40.0f, 12.0f);

		CCSprite bg = temp.getFinalSprite(CGSize.make(hintW, hintH));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);

		// Both the screen clamping and the touch test rely on the popup's size being the
		// background's size.
		setContentSize(bg.getContentSize());

		lbTitle.setAnchorPoint(CGPoint.ccp(0, 0));
		lbTitle
				.setPosition(CGPoint.ccp(5, (bg.getContentSize().height*ContextB1.hdPosition)
						- (lbTitle.getContentSize().height*ContextB1.hdPosition) - 5));
		addChild(lbTitle);

		mlbText.setAnchorPoint(CGPoint.ccp(0, 0));
		// The text goes directly below the title with a 2-unit gap.
		mlbText.setPosition(CGPoint.ccp(0, lbTitle.getPosition().y - mlbText.getContentSize().height*ContextB1.hdPosition - 2));
		addChild(mlbText);
		
		// This tag is what lets showHintPopup remove an earlier popup before adding this one.
		setTag(0xFFF004);
	}

	public void showHintPopup(CGPoint point)
	{
		setAnchorPoint( CGPoint.ccp( 0 , 0) );
		
		float sw  = ContextB1.getWidth() ;
		float sh  = ContextB1.getHeight() ;
		
		// point is changed in place, so the caller's CGPoint changes too. Example: screen width
		// 480, popup width 200 and x 350 give x = 280.
		if( point.x < 0 )
			point.x  = 0;
		if( point.y < 0 )
			point.y = 0;
		
		if( point.x + getContentSize().width*ContextB1.hdPosition > sw)
			point.x  = sw - getContentSize().width*ContextB1.hdPosition;
		if( point.y + getContentSize().height*ContextB1.hdPosition > sh )
		{
			point.y = sh - getContentSize().height*ContextB1.hdPosition;
		}


		setPosition(point);
	
		// Starting at scale 0, the layer grows to full size over 0.3 s, eased with rate 3.
		setScale(0);
		
		CCScaleTo scale = CCScaleTo.action(0.3f,1  );
		
		ContextB1.mainCCScene.removeChildByTag(0xFFF004, true);
		ContextB1.mainCCScene.addChild(this, 97);
		
		runAction(CCEaseInOut.action(scale , 3));
		
		// The selector repeats every 5 seconds, and hideHintPopup unschedules the same name.
		schedule( EncryptManager.getInstance().decode("GVlTVXBYXAVgWEBNQQ=="),5);
		
	}
	
	public void hideHintPopup(float delay)
	{
		CCScaleTo scale = CCScaleTo.action(0.3f,0  );
		// Removal waits until the 0.3 s shrink has finished.
		CCCallFunc finishHideHintPopup = CCCallFunc.action(this, EncryptManager.getInstance().decode("F1lZWUtZehhUUnhRX0YhX0dFSA=="));
		runAction( CCSequence.actions( scale , finishHideHintPopup ) );

		unschedule( EncryptManager.getInstance().decode("GVlTVXBYXAVgWEBNQQ=="));
	}
	
	public void finishHideHintPopup()
	{
		removeFromParentAndCleanup(true);
	}
	



	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		touchLocation = convertToNodeSpace(touchLocation);
		
		// touchLocation is already in node space, so the rectangle starts at the origin and is not
		// scaled.
		CGRect r = CGRect.make(0,0,getContentSize().width,getContentSize().height);
		
		if( !CGRect.containsPoint(r, touchLocation))
		{
			// Stops any running scale-in before the shrink action starts.
			cleanup();
			hideHintPopup(0);
		}
		
		
		// Every touch is reported as handled, whether it lands inside or outside the popup.
		return true;
	}

	
	
	
	
}
