/*
 * Builds one cell of a horizontal avatar list: a background, a name label and two buttons, plus
 * handlers that send ContextB1.c_request codes 20 and 98 with the avatar id. The picture loads
 * lazily in onAppear from BO1Cache. Selection tints the background green and deselection or reset
 * turns it back to white.
 */
package big.game.group;

import blog.BO1Cache;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;

public class BO1CAvatarItem extends CHorListViewItem {
		
		/**
		 * An id of -1 means no picture is loaded for this cell.
		 */
		int avatarId;
		CCSprite image;
		CCSprite bgNormal;

	public BO1CAvatarItem(int _avatarId, String _name, String _friendName) {
		super();

		avatarId = _avatarId;

		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("GV9Fb0hQXBRcGUBWVg=="));

		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);

		// The cell takes the background's size, and the label and delete-button positions below
		// read it.
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		
		CCLabel lbName = CCLabel.makeLabel(_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbName.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Centers the name horizontally, 22 units below the top edge.
        lbName.setPosition(CGPoint.ccp( getContentSize().width * ContextB1.hdPosition /2,getContentSize().height * ContextB1.hdPosition  - 22));
        
        lbName.setColor(ccColor3B.ccc3(100, 0, 100));
        addChild(lbName);
        
        CButton setAvatarBtn = new CButton(EncryptManager.getInstance().decode("GV9Fb1VUXAQeR15f"), 1, 3);
        setAvatarBtn.setIsTouchEnabled(true);
        setAvatarBtn.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZiVwVxQVFMUEAyXF5TUw=="));
        setAvatarBtn.setAnchorPoint(CGPoint.ccp(0,0));
    	setAvatarBtn.setPosition(CGPoint.ccp(5, 7));
    	addChild(setAvatarBtn);
    	
    	CButton deleteBtn = new CButton(EncryptManager.getInstance().decode("GV9Fb1VUXAQeR15f"), 2, 3);
    	deleteBtn.setIsTouchEnabled(true);
    	deleteBtn.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZ1Vx1VQ1V7XVsSWw=="));
    	deleteBtn.setAnchorPoint(CGPoint.ccp(0,0));
    	// Aligns the second button to the right edge, 2 units in, at the same height as the first.
    	deleteBtn.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - deleteBtn.getContentSize().width * ContextB1.hdPosition - 2 , 7));
    	addChild(deleteBtn);
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		
		bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();

		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	
	@Override
	public void onAppear() {
		super.onAppear();
		
		// The null check keeps repeated onAppear calls from adding the picture twice; if the cache
		// returns null, the next onAppear tries again.
		if(avatarId != -1 && image == null){
			image = BO1Cache.getInstance().findCPhoto(avatarId,(byte)7);
			if(image != null){
				
		        image.setAnchorPoint( CGPoint.ccp( 0.5f, 0 ));
		    	// Centers the picture horizontally with its top 26 units below the cell's top
		    	// edge.
		    	image.setPosition(CGPoint.ccp( getContentSize().width * ContextB1.hdPosition /2,getContentSize().height * ContextB1.hdPosition  - image.getContentSize().height * ContextB1.hdPosition- 26));
		    	addChild(image);
			} 
		}
		
		
	}
	

	public void onBtnSetAvatarClick(Object sender)
	{
		// Sends request 20 with the avatar id as its only argument.
		ContextB1.c_request(null, 20, true, new Object[]{avatarId});
	}
	
	public void onBtnDeleteClick(Object sender)
	{
		// Sends request 98 with the avatar id as its only argument.
		ContextB1.c_request(null, 98, true, new Object[]{avatarId});

	}
	
}
