/*
 * Builds one cell of a horizontal game grid: a picture chosen by the game id, with the title from
 * BO1BaseBoard.getGameTitleAgg drawn below it. Selection tints the picture green, and deselection
 * or reset turns it back to white.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorGridViewItem;

public class BO1CGameItemMain extends CHorGridViewItem {
	
	private int _id;
	private CCSprite image;

	
	public BO1CGameItemMain(int __id) {
		super();
		_id 	 =  __id;

		// The sprite file name starts with "ig" plus the id, so id 5 gives a name beginning "ig5".
		image = CCSprite.sprite("ig" + _id+EncryptManager.getInstance().decode("X0BZVw=="));
		image.setAnchorPoint(CGPoint.ccp(0, 0));
		
		image.setPosition(CGPoint.ccp(0, 0));
    	addChild(image);
    	
    	String title = BO1BaseBoard.getGameTitleAgg(_id);
    	CCLabel labelTitle = CCLabel.makeLabel(title, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// The title sits 15 units below the cell's bottom edge, outside its content size.
		labelTitle.setPosition(CGPoint.ccp(image.getContentSize().width*ContextB1.hdPosition / 2, -15));  
		labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelTitle);
		
		// The size comes from the picture alone, so the title below is not counted in the cell's
		// bounds.
		setContentSize(CGSize.make(image.getContentSize().width, image.getContentSize().height));

	}

	public int getId(){
		return _id;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		
		image.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		
		image.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		image.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
