/*
 * Draws one row of the free-coin list: a background, a logo at the row's origin and a white label
 * to its right. The background is tinted while the row is pressed.
 */
package marketing;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class CFreeXuItem extends CListViewItem {

	private CCSprite bgNormal;
	public int index;

	private String logoPath;
	private String text;

	public CFreeXuItem() {

	}

	public CFreeXuItem(int index, String logoPath, String text) {
		this.index = index;
		this.logoPath = logoPath;
		this.text = text;
		this.bgNormal = CCSprite.sprite(EncryptManager.getInstance()
				.decode("CUVRQl1UHwJcWEQWQVwW"));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		this.addChild(bgNormal);

		CCSprite sLogo = CCSprite.sprite(logoPath);
		sLogo.setAnchorPoint(CGPoint.ccp(0, 0));
		sLogo.setPosition(CGPoint.ccp(0, 0));
		addChild(sLogo);

		CCLabel lbText = CCLabel.makeLabel(text,
				EncryptManager.getInstance()
						.decode("MEJeUVQccB5cU31s"),
				14);
		lbText.setAnchorPoint(0, 0);
		// The label starts 10 units right of the logo's scaled width and 10 units up from the
		// bottom.
		lbText.setPosition(sLogo.getPosition().x + sLogo.getContentSize().width * ContextB1.hdPosition + 10f, 10f);
		lbText.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbText);

		// Height is 2 units more than the background's, leaving a gap between stacked rows.
		this.setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height + 2f));
	}

	/**
	 * Pressing tints the background reddish. Ending the press, resetting, or cancelling a move
	 * each set it back to plain white.
	 */
	public void onBeginSelect() {
		super.onBeginSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(181, 130, 130));
	};

	public void onEndSelect() {
		super.onEndSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	};

	@Override
	public void resetState() {
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void cancelMove() {
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

}
