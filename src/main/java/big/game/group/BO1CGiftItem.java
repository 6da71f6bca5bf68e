/*
 * Builds one cell of a horizontal list for a gift: a background, a name label, a count label, an
 * optional message button and a delete button, all placed in the constructor relative to the
 * background's size. The gift picture is not built here but fetched from BO1Cache in onAppear, the
 * first time it is available. The selection callbacks tint the background, and resetState restores
 * it to white. The message button opens a popup through ContextB1.showHintPopup with the stored
 * friend name and message, and the delete button sends request 97 carrying the gift id.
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

public class BO1CGiftItem extends CHorListViewItem {

	CCSprite image;
	int giftId;
	String message;
	String friendName;
	CCSprite bgNormal;

	public BO1CGiftItem(int _giftId,String _name,String _friendName, int _count, String _message) {
		giftId = _giftId;
		message = _message;
		friendName = _friendName;

		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("GV9Fb0hQXBRcGUBWVg=="));

		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3,0));
		addChild(bgNormal);

		// The cell takes the background's size, so every later position is measured from the
		// background's edges scaled by ContextB1.hdPosition.
		setContentSize(CGSize.make(bgNormal.getContentSize().width,
				bgNormal.getContentSize().height ));

		// name
		CCLabel lbName = CCLabel.makeLabel(_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbName.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Anchor x 0.5 centres the name horizontally, and its baseline sits 22 units below the top
		// edge.
		lbName.setPosition(CGPoint.ccp((getContentSize().width*ContextB1.hdPosition) / 2, (getContentSize().height*ContextB1.hdPosition) - 22));
		lbName.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(lbName);

		// count
		CCLabel lbCount = CCLabel.makeLabel(""+_count,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		// Anchor x 1 pins the label's right edge, so a count of 5 or 500 both end 12 units left of
		// the cell's right edge.
		lbCount.setAnchorPoint(CGPoint.ccp(1, 0));
		lbCount.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-12, 40));
		addChild(lbCount);
		lbCount.setColor(ccColor3B.ccc3(255, 0, 0));

		// message must not be null; an empty message leaves the message button out.
		if (message.length() > 0) {
			// message
			CButton messageBtn = new CButton(EncryptManager.getInstance().decode("GV9Fb1VUXAQeR15f"), 0, 3);
			messageBtn.setTouchSwallow(true);
			messageBtn.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZ8VwJDVlddcl4YU1w="));
			messageBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			messageBtn.setPosition(CGPoint.ccp(5, 7));
			addChild(messageBtn);
		}
		// delete
		CButton deleteBtn = new CButton(EncryptManager.getInstance().decode("GV9Fb1VUXAQeR15f"), 2, 3);
		deleteBtn.setIsTouchEnabled(true);
		deleteBtn.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RFZ1Vx1VQ1V7XVsSWw=="));
		deleteBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the delete button: with a cell width of 120 and a button width of 30
		// (hdPosition 1), x = 120 - 30 - 2 = 88.
		deleteBtn.setPosition(CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition
				- deleteBtn.getContentSize().width*ContextB1.hdPosition - 2, 7));
		addChild(deleteBtn);

	}
	

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();

		bgNormal.setColor(ccColor3B.ccc3(190,255,190));
	}
	@Override
	public void onEndSelect() {
		super.onEndSelect();

		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
	}

	@Override
	public void resetState() {
		super.resetState();

		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
	}

	@Override
	public void onAppear() {
		super.onAppear();

		// Checking image == null keeps the lookup and addChild to one time only; if the cache
		// returns null, the next onAppear tries again.
		if (giftId != -1 && image == null) {
			image = BO1Cache.getInstance().findCPhoto(giftId,
					(byte) 7);
			if (image != null) {

				image.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				// Centres the picture horizontally with its top 26 units below the cell's top.
				image.setPosition(CGPoint.ccp(
						(getContentSize().width*ContextB1.hdPosition) / 2,
						(getContentSize().height*ContextB1.hdPosition )
						- image.getContentSize().height*ContextB1.hdPosition - 26));
				addChild(image);
			}
		}
	}
	
	public void onBtnMessageClick(Object sender) {
		// The popup is placed in scene coordinates, so the cell's position is converted to world
		// space first.
		CGPoint absolutePosition = convertToWorldSpace(getPosition().x,
				getPosition().y);

		ContextB1.showHintPopup(friendName, message, absolutePosition);
	}
	
	public void onBtnDeleteClick(Object sender) {
		// Only the request is sent here; this cell is not removed by this method.
		ContextB1.c_request(null, 97, true, new Object[] { giftId });
	}
}
