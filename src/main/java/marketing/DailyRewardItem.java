/*
 * Builds one reward tile on a fixed 100x200 node: an icon centred on the node, a day-number title
 * above the icon and a coin amount below it. The icon image depends on whether the reward is
 * today's. Both labels take their y from the icon's position and height, so the icon has to be
 * placed before either label. The layer takes the inner node's size so that a parent can lay tiles
 * out by it.
 */
package marketing;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class DailyRewardItem extends CCLayer {
	private CCNode bgNormal;
	private int id;
	private int coin;
	/**
	 * Set once from isToDayReward in the argument constructor; the no-argument constructor leaves
	 * it false.
	 */
	public boolean isCurentDaily;

	public DailyRewardItem() {
	}

	public DailyRewardItem(int id_, int coin_, boolean isMaxDailyReward,
			boolean isToDayReward) {
		this.id = id_;
		this.coin = coin_;
		this.bgNormal = CCNode.node();
		// The size has to be set before anything is placed, because every position below is read
		// back from it; the icon centre is (50 * hdPosition, 100 * hdPosition), e.g. (50, 100)
		// when hdPosition is 1.
		bgNormal.setContentSize(CGSize.make(100, 200));
		isCurentDaily = isToDayReward;
		CCSprite sLogo = null;
		// The two branches differ only in the sprite image, so sLogo is non-null after them, which
		// the label placement depends on.
		if (isToDayReward) {
			sLogo = CCSprite
					.sprite(EncryptManager
							.getInstance()
							.decode("A1VAUUpVbRJfXl5nUFEFWUFVFkFcFg=="));
			sLogo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sLogo.setPosition(CGPoint.ccp(bgNormal.getContentSize().width
					* ContextB1.hdPosition / 2, bgNormal.getContentSize().height
					* ContextB1.hdPosition / 2));
			bgNormal.addChild(sLogo);
		} else {
			sLogo = CCSprite
					.sprite(EncryptManager
							.getInstance()
							.decode("A1VAUUpVbRJfXl5nWFwQU0NZTlQcAV5Q"));
			sLogo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sLogo.setPosition(CGPoint.ccp(bgNormal.getContentSize().width
					* ContextB1.hdPosition / 2, bgNormal.getContentSize().height
					* ContextB1.hdPosition / 2));
			bgNormal.addChild(sLogo);
		}

		CCLabel lbTitle = CCLabel.makeLabel("Ngày " + String.valueOf(this.id)
				+ " ",
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbTitle.setAnchorPoint(0.5f, 0.0f);
		// With a bottom-centre anchor, the title sits 10 above the icon's top edge: icon y + icon
		// height * hdPosition / 2 + 10.
		lbTitle.setPosition((bgNormal.getContentSize().width * ContextB1.hdPosition) / 2,
				(sLogo.getContentSize().height * ContextB1.hdPosition) / 2
						+ sLogo.getPosition().y + 10);
		lbTitle.setColor(ccColor3B.ccc3(0, 255, 255));
		bgNormal.addChild(lbTitle);
		// For the last tier the trailing space becomes "+", e.g. id 7 gives "Ngày 7+".
		if (isMaxDailyReward) {
			lbTitle.setString("Ngày " + String.valueOf(this.id) + "+");
		}

		CCLabel lbCoin = CCLabel.makeLabel(
				String.valueOf(coin)
						+ "xu",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 16);
		lbCoin.setAnchorPoint(CGPoint.ccp(0.5f, 1.0f));
		// This mirrors the title: with a top-centre anchor, the label hangs 10 below the icon's
		// bottom edge.
		lbCoin.setPosition(CGPoint.ccp(
				(bgNormal.getContentSize().width * ContextB1.hdPosition) / 2,
				sLogo.getPosition().y
						- (sLogo.getContentSize().height * ContextB1.hdPosition)
						/ 2 - 10));

		lbCoin.setColor(ccColor3B.ccc3(255, 255, 0));
		bgNormal.addChild(lbCoin);

		addChild(bgNormal);
		// The unscaled 100x200 size is copied, not the hdPosition-scaled positions.
		setContentSize(bgNormal.getContentSize());
	}
}
