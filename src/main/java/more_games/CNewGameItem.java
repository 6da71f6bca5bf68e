/*
 * Builds one list row that offers another game from a BO1ItemNewGame: its name, a multi-line
 * description, a bonus text and coin icon between two separators, and a download button that hands
 * the item's download URL to Utils.goLink. The game logo loads lazily: onAppear asks
 * ImageFromUrlCache, which returns null and queues the URL until a sprite is cached, so the logo
 * shows on a later onAppear once it is ready. As in the daily-task row, the selection callbacks
 * tint the background and the end and reset callbacks restore white.
 */
package more_games;

import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.item.BO1ItemNewGame;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CNewGameItem extends CListViewItem {
	/**
	 * Stays null until the cache has a sprite; the null check in onAppear keeps the logo from
	 * being fetched or added twice.
	 */
	private CCSprite gameLogo = null;
	private CCSprite bgNormal;
	/**
	 * Holds the name, description, bonus, logo URL and download URL, and getItem returns it.
	 */
	private BO1ItemNewGame ig;

	public CNewGameItem() {
	}

	public CNewGameItem(BO1ItemNewGame ig_) {
		this.ig = ig_;
		this.bgNormal = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcV1xSUB1LXV0FHl5eXFRKFFQZQFZW"));
		bgNormal.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		bgNormal.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(bgNormal);

		CCLabel lbName = CCLabel.makeLabel(ig.name, EncryptManager
				.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbName.setAnchorPoint(0.0f, 0.0f);
		lbName.setPosition(
				120f * ContextB1.hdPosition,
				bgNormal.getContentSize().height * ContextB1.hdPosition - 20);
		lbName.setColor(ccColor3B.ccc3(0, 255, 255));
		addChild(lbName);

		CMultiLineLabel lbDesc = new CMultiLineLabel(EncryptManager
				.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255,
				255), 10, bgNormal.getContentSize().width / 2, 1000f, 20);
		lbDesc.setAnchorPoint(0.0f, 1.0f);
		// The description is anchored at its top-left, 15 below the scaled top, so it starts
		// beside the name and runs downward.
		lbDesc.setPosition(
				(120) * ContextB1.hdPosition,
				(bgNormal.getContentSize().height * ContextB1.hdPosition - 15));
		lbDesc.setEmoParse(true);
		lbDesc.setText(ig.description);
		lbDesc.setMargin(0, 0);
		addChild(lbDesc);

		CCSprite sLineBreak1 = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcHx1ZWVUWWFwVVU9VXB9CH1c="));
		sLineBreak1.setAnchorPoint(0.0f, 0.0f);
		// The separator x is the description's x (120 * hdPosition) plus half the background
		// width, scaled.
		sLineBreak1.setPosition(lbDesc.getPosition().x
				+ (bgNormal.getContentSize().width / 2.0f)
				* ContextB1.hdPosition, 0.0f);
		addChild(sLineBreak1);
		// line phan cach

		CCLabel lbBonus = CCLabel.makeLabel(ig.bonusXu, EncryptManager
				.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbBonus.setAnchorPoint(0.0f, 0.0f);
		lbBonus.setPosition(sLineBreak1.getPosition().x + 10, 20);
		lbBonus.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbBonus);

		CCSprite sCoinLogo = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcV1xIQhBRUl0fQxlZVlVXCVVTHkhfVQ=="));
		sCoinLogo.setAnchorPoint(0.0f, 0.0f);
		// The coin icon follows the bonus text, so its x grows with the width of ig.bonusXu.
		sCoinLogo.setPosition(lbBonus.getPosition().x
				+ lbBonus.getContentSize().width * ContextB1.hdPosition + 10f,
				20f);
		addChild(sCoinLogo);

		CCSprite sLineBreak2 = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcHx1ZWVUWWFwVVU9VXB9CH1c="));
		sLineBreak2.setAnchorPoint(0.0f, 0.0f);
		sLineBreak2.setPosition(sLineBreak1.getPosition().x
				+ (bgNormal.getContentSize().width / 5.0f)
				* ContextB1.hdPosition, 0.0f);
		addChild(sLineBreak2);

		// download button
		CButton btDownload = new CButton(
				EncryptManager
						.getInstance()
						.decode("BVFeV1lcV1xSQkRMXlxfWVlUXUlXFR5HXl8="),
				2);
		btDownload.setTouchSwallow(true);
		btDownload.setTitle("Tải",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12,
				ccColor3B.ccc3(255, 255, 255));
		btDownload.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl5zX09fXh5RU3NUWFEa"));
		btDownload.setAnchorPoint(0.0f, 0.0f);
		// The button is 80 from the scaled right edge and 15 up.
		btDownload.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 80, 15);
		addChild(btDownload);

		setContentSize(bgNormal.getContentSize());
	}

	public void onDownloadClick(Object sender) {
		Utils.goLink(ig.url_download);		
	}

	@Override
	public void onAppear() {
		// While the cache still returns null, each onAppear asks again; getImage queues a given
		// URL only once, so repeated calls add nothing to the queue.
		if (gameLogo == null) {
			// logo is fetched in the background; null until it is cached
			gameLogo = ImageFromUrlCache.getInstance().getImage(ig.url_logo);
			if (gameLogo != null) {
				// The logo sits at (3, 3) at the left of the row and is added after the other
				// children at the default z-order, so it draws on top of the background.
				gameLogo.setAnchorPoint(0.0f, 0.0f);
				gameLogo.setPosition(3f, 3f);
				addChild(gameLogo);
			}
		}
	}

	public BO1ItemNewGame getItem() {
		return this.ig;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 55, 255));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
