/*
 * Builds a touch-enabled tutorial layer tagged with ContextB1.TAG_TUTORIAL_BOX that keeps its type
 * (TB_ROOM or TB_TLMN) and owning screen and can add a title along its top edge.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;

public class BO1CTutorialBox  extends CCLayer{
	public final static short TB_ROOM = 0;
	public final static short TB_TLMN = 1;
	
	int type;
	BO1Screen screen;
	boolean isClosing;
	CButton nextButton;
	CButton endButton;
	CCNode layerBg;
	
	public BO1CTutorialBox(int _type, BO1Screen _screen) {
		this.type = _type;
		this.screen = _screen;
		this.setTag(ContextB1.TAG_TUTORIAL_BOX);
		this.isClosing = false;
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		ContextB1.getWidth();
		ContextB1.getHeight();
        this.isTouchEnabled_ = true;
        this.nextButton=new CButton("",1);
	}
	
	public void setTitle(String _title)
	{
		CCLabel label = CCLabel.makeLabel(_title,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),18);
				
		
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// The position is read from the content size at call time, and the constructor never sets
		// it, so the size must be set first; each call adds another label instead of replacing the
		// last.
		label.setPosition(CGPoint.ccp(this.getContentSize().width*ContextB1.hdPosition/2,this.getContentSize().height*ContextB1.hdPosition - 30));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		this.addChild(label);
	}
}
