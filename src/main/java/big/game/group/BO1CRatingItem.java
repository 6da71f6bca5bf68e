/*
 * Builds one row of a per-game rating list. For a supported game id it shows the game icon and
 * title, level stars, the percent and score values with a caption, and a rotated badge that starts
 * hidden; otherwise it shows only the background. Pressing the row tints the background green.
 * Releasing it toggles the badge, which pops in by scaling from 2 down to 1. cancelMove and
 * setNoticeVisible hide or set the badge from outside, and getGame returns the id the row was
 * built for.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CRatingItem extends CListViewItem {
	int game;
	CCSprite bgNormal;
	CCSprite notice_item;

	public BO1CRatingItem(int _game, int _level, int _rate, byte _percent_rate) {
		super();
		game = _game;
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dTVV9AWVc="));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		addChild(this.bgNormal);
		if (BO1BaseBoard.isGameSupported(_game)) {
			// The icon file name is "ig" followed by the game id and a decoded suffix, so each
			// game id needs its own image.
			CCSprite gameS = CCSprite.sprite("ig" + _game + EncryptManager.getInstance().decode("X0BZVw=="));
			gameS.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			gameS.setScale(0.7f);
			gameS.setPosition(CGPoint.ccp(5, bgNormal.getContentSize().height	* ContextB1.hdPosition / 2 + 2));
			addChild(gameS);

			CCLabel gameTitle = CCLabel.makeLabel(BO1BaseBoard.getGameTitleAgg(_game),EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14f);
			gameTitle.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			// The title starts 8 units past the icon's width scaled by the same 0.7.
			gameTitle.setPosition(CGPoint.ccp(8 + gameS.getContentSize().width* 0.7f* ContextB1.hdPosition, bgNormal.getContentSize().height* ContextB1.hdPosition / 2 + 3));
			gameTitle.setColor(ccColor3B.ccc3(0, 0, 0));
			addChild(gameTitle);

			CCSprite starSprite = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
			float starW = starSprite.getContentSize().width / 3;
			// Uses the same level-to-frame mapping as the player row, but these stars do not
			// overlap, so the group width is starCount*starW.
			int starCount = (_level - 1) % 3 + 1;
			int starType = (_level - 1) / 3;
			CCNode starNode = CCNode.node();
			starNode.setContentSize(CGSize.make(starCount * starW, starSprite.getContentSize().height));
			for (int i = 0; i < starCount; i++) {
				CCSprite sprite = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
				sprite.setTextureRect(CGRect.make(starType * starW, 0, starW, starSprite.getContentSize().height));
				sprite.setAnchorPoint(CGPoint.ccp(0, 0));
				sprite.setPosition(CGPoint.ccp(i * starW * ContextB1.hdPosition, 0));
				starNode.addChild(sprite);
			}
			// Anchored at its right middle on the row's centre, so the stars end at the centre and
			// the percent label begins 5 units to the right of it.
			starNode.setAnchorPoint(CGPoint.ccp(1, 0.5f));
			starNode.setPosition(CGPoint.ccp(bgNormal.getContentSize().width	* ContextB1.hdPosition / 2, bgNormal.getContentSize().height	* ContextB1.hdPosition / 2 + 3));
			addChild(starNode);

			CCLabel percentS = CCLabel.makeLabel(_percent_rate + "",EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
			percentS.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			percentS.setPosition(CGPoint.ccp(5 + bgNormal.getContentSize().width* ContextB1.hdPosition / 2, bgNormal.getContentSize().height	* ContextB1.hdPosition / 2 + 3));
			percentS.setColor(ccColor3B.ccc3(0, 0, 0));
			addChild(percentS);

			CCLabel rateS = CCLabel.makeLabel(_rate + "",EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
			rateS.setAnchorPoint(CGPoint.ccp(1, 0.5f));
			rateS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition - 55, bgNormal.getContentSize().height* ContextB1.hdPosition / 2 + 3));
			rateS.setColor(ccColor3B.ccc3(150, 20, 20));
			addChild(rateS);

			CCLabel rateTitle = CCLabel.makeLabel("Điểm",EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
			rateTitle.setAnchorPoint(CGPoint.ccp(1, 0.5f));
			rateTitle.setPosition(CGPoint.ccp(bgNormal.getContentSize().width	* ContextB1.hdPosition - 15, bgNormal.getContentSize().height* ContextB1.hdPosition / 2 + 3));
			rateTitle.setColor(ccColor3B.ccc3(0, 0, 50));
			addChild(rateTitle);
			
			this.notice_item = CCSprite.sprite(EncryptManager.getInstance().decode("H19DWVtUbRhEUl0WQVwW"));
			this.notice_item.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Placed 100 units right of centre, then rotated -30 degrees and hidden until a
			// release shows it.
			this.notice_item.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition/2+100, bgNormal.getContentSize().height* ContextB1.hdPosition/2+4));
			
			CCLabel lbNotice = CCLabel.makeLabel("Vị trí", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
			lbNotice.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			lbNotice.setPosition(CGPoint.ccp(notice_item.getContentSize().width* ContextB1.hdPosition/2, notice_item.getContentSize().height* ContextB1.hdPosition/2));
			lbNotice.setColor(ccColor3B.ccc3(200, 0, 50));
			this.notice_item.addChild(lbNotice);
			this.notice_item.setRotation(-30);
			this.notice_item.setVisible(false);
			addChild(this.notice_item);
		}
		// Set after the children are added, so the row size is the background's size.
		setContentSize(bgNormal.getContentSize());
	}

	public void onBeginSelect() {
		super.onBeginSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	public void onEndSelect() {
		super.onEndSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		// A second release hides the badge; cleanup first stops a scale that may still be running.
		if (notice_item.getVisible()) {
			this.notice_item.cleanup();
			this.notice_item.setVisible(false);
		}
		else {
			// Starts at double size and shrinks to normal over 0.3 seconds each time it is shown.
			this.notice_item.setScale(2);
			CCScaleTo scale = CCScaleTo.action(0.3f, 1);
			this.notice_item.setVisible(true);
			this.notice_item.runAction(scale);
		}
	}
	
	/**
	 * A drag hides the badge, so only a press that ends as a tap shows it.
	 */
	@Override
	public void cancelMove() {
		super.cancelMove();
		this.notice_item.cleanup();
		this.notice_item.setVisible(false);
	}

	public void resetState() {
		super.resetState();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	/**
	 * Lets the list read the badge state, for example to hide the badge on other rows.
	 */
	public boolean getNoticeVisible() {
		return notice_item.getVisible();
	}
	
	public void setNoticeVisible(boolean visible) {
		this.notice_item.setVisible(visible);
	}

	public int getGame() {
		return game;
	}
}
