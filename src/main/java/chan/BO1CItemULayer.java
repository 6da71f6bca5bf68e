/*
 * Builds one list-view row of fixed size (130 by 32, scaled by hdScale) with a background sprite
 * anchored at its bottom-left corner and a black 14-point label. index and type stay public for
 * whoever handles the row.
 */
package chan;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CItemULayer extends CListViewItem {
	public int index;
	private String text;
	public BO1UType type;
	private CCSprite bgNormal;

	/**
	 * Leaves the row empty, with no size, background or label.
	 */
	public BO1CItemULayer(){}
	public BO1CItemULayer(int _index,String _text,BO1UType _type) {
		super();
		index = _index;
		text = _text;
		type = _type;
		this.setContentSize(CGSize.make(
				130*ContextB1.hdScale, 32*ContextB1.hdScale));
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("HFVZRWdYRhRdGUBWVg=="));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		this.addChild(bgNormal);
		CCLabel label = CCLabel.makeLabel(
				text, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// x is half the scaled row width. With the bottom-centre anchor, this centres the
		// text horizontally.
		label.setPosition(CGPoint.ccp(65*ContextB1.hdScale, 4));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(label);
	}
}
