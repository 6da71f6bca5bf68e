/*
 * Builds a ranking tab for a list view from one texture split in half. The left half is the normal
 * background and the right half the selected one, both stacked at the origin with the tab name
 * centred on top. The selection callbacks swap which half is visible.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CTopRankingItem extends CListViewItem {
	public short topRankingId;	//id bảng xếp hạng
	public String topRankingName;  //tên bảng xếp hạng
	
	CCSprite bgNormal;
	CCSprite bgSelected;

	public BO1CTopRankingItem(short _topRankingId,String _topRankingName)
	{
		this.topRankingId = _topRankingId;
		this.topRankingName = _topRankingName;
		
		// create nomal item
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("HFVZRWdYRhRdGUBWVg=="));
		// Keeps only the left half of the texture, which also halves the sprite's content size: a
		// 200x40 texture gives a 100x40 tab.
		bgNormal.setTextureRect(CGRect.make(0,0,bgNormal.getContentSize().width/2,bgNormal.getContentSize().height));
		bgNormal.setAnchorPoint(CGPoint.ccp(0,0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		this.addChild(bgNormal);
		// Taken after the trim, so the item is half the texture wide.
		this.setContentSize(bgNormal.getContentSize());
		// create selected item
		bgSelected = CCSprite.sprite(EncryptManager.getInstance().decode("HFVZRWdYRhRdGUBWVg=="));
		// bgSelected is still untrimmed here, so half its width is the x offset of the right half.
		bgSelected.setTextureRect(CGRect.make(bgSelected.getContentSize().width/2,0,bgSelected.getContentSize().width/2,bgSelected.getContentSize().height));
		bgSelected.setAnchorPoint(CGPoint.ccp(0,0));
		bgSelected.setPosition(CGPoint.ccp(0, 0));
		bgSelected.setVisible(false);
		this.addChild(bgSelected);
		
		// create tabname
		CCLabel lbName = CCLabel.makeLabel(_topRankingName,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),15);
		lbName.setColor(ccColor3B.ccc3(255, 255, 255));
		lbName.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		lbName.setPosition(CGPoint.ccp(this.getContentSize().width*ContextB1.hdPosition/2,this.getContentSize().height*ContextB1.hdPosition/2));
		addChild(lbName);
	}
	
	@Override
	public void onBeginSelect() {
		bgNormal.setVisible(false);
		bgSelected.setVisible(true);
		super.onBeginSelect();
	}

	@Override
	public void onEndSelect() {
		bgNormal.setVisible(true);
		bgSelected.setVisible(false);		
		super.onEndSelect();
	}
	
	@Override
	public void resetState() {
		// Restores the normal half without calling the superclass, unlike onEndSelect.
		bgNormal.setVisible(true);
		bgSelected.setVisible(false);	
	}
}
