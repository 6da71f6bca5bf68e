/*
 * Builds a list row holding a wrapped text label inside the three-strip framed background, with
 * the text and font supplied by the caller. Its height follows the label alone, with no minimum.
 * Tinting on press is optional. When canSelect is false, the selection and reset hooks still run
 * the base behaviour but leave the frame colour as it is.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CTextItem extends CListViewItem {

	private int _id;
	private CCSprite topBg, middleBg, bottomBg;
	private CMultiLineLabel label_text;
	private boolean canSelect;

	public BO1CTextItem(String text, String font, int __id,
			boolean _canSelect) {
		_id = __id;
		canSelect = _canSelect;

		topBg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,
				10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));

		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale,
				middleBg.getContentSize().width, middleBg.getContentSize().height
						- 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));

		bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height
				- 10 * ContextB1.hdScale, bottomBg.getContentSize().width,
				10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		// The label width is the row width less 5*hdScale. The font comes from the caller, where
		// the other rows pass a decoded name.
		label_text = new CMultiLineLabel(font, ccColor3B.ccc3(255, 255, 255),
				15, topBg.getContentSize().width - 5 * ContextB1.hdScale, 1000,
				20);
		label_text.setEmoParse(true);
		label_text.setText(text);
		label_text.setMargin(0, 0);
		label_text.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(label_text);
		
		// 13*hdScale of padding surrounds the text; for example, a 40-high label with hdScale 1
		// gives a 53-high row.
		float iHeight = label_text.getContentSize().height + 13
				* ContextB1.hdScale;

		// set kich co
		setContentSize(CGSize.make(topBg.getContentSize().width,
				iHeight));

		// set vi tri cho label_text, sat mep tren
		label_text.setPosition(CGPoint.ccp(
				6,
				getContentSize().height*ContextB1.hdPosition
						- label_text.getContentSize().height*ContextB1.hdPosition - 9));

		// The label above sits 6 from the left and 9 below the top edge. This top cap is also
		// pinned to the top edge, so both depend on the content size just set.
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition
				- topBg.getContentSize().height*ContextB1.hdPosition));

		// do do dai vao
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale)
				/ middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));

		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return _id;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// The base hook runs before this check, so its behaviour is kept even for rows that never
		// tint.
		if (!canSelect) {
			return;
		}

		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (!canSelect) {
			return;
		}

		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		if (!canSelect) {
			return;
		}

		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
