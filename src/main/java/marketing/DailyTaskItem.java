/*
 * Builds one daily-task row for a CListViewItem list: a background, an icon, a title and a
 * condition line at x = 120 * hdPosition, two vertical separators, a bonus text followed by a coin
 * icon, and on the right either a status label or a claim button. Which of those two shows depends
 * on state. The selection callbacks tint the background while it is pressed, and the end, reset
 * and cancel callbacks turn it back to white. Pressing the claim button sends request 2058 through
 * ContextB1.c_request with this row's id.
 */
package marketing;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;

public class DailyTaskItem extends CListViewItem {
	private CCSprite bgNormal;
	/**
	 * This is the only value onRewardClick sends with the claim request.
	 */
	public int id;

	public DailyTaskItem() {
	}

	public DailyTaskItem(int id_, String taskTitle, String conditionInfo,
			String bonusReward, int state) {

		this.id = id_;
		this.bgNormal = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcV1xSUB1LXV0FHl5eXFRKFFQZQFZW"));
		// The background is anchored at the origin, so its content size gives the row bounds that
		// setContentSize copies at the end.
		bgNormal.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		bgNormal.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(bgNormal);

		CCSprite sLogo = CCSprite
				.sprite(EncryptManager.getInstance().decode(
						"CUVRQl1UHxhTWF5LAQJfQFlX"));
		sLogo.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		sLogo.setPosition(CGPoint.ccp(5.0f, 8.0f));
		addChild(sLogo);

		CCLabel lbTitle = CCLabel.makeLabel(taskTitle, EncryptManager
				.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbTitle.setAnchorPoint(0.0f, 0.0f);
		lbTitle.setPosition(
				120f * ContextB1.hdPosition,
				bgNormal.getContentSize().height * ContextB1.hdPosition - 20);
		lbTitle.setColor(ccColor3B.ccc3(0, 255, 255));
		addChild(lbTitle);

		CCLabel lbAction = CCLabel.makeLabel(conditionInfo, EncryptManager
				.getInstance().decode("MEJeUVR8Zg=="), 12);
		lbAction.setAnchorPoint(0.0f, 1.0f);
		// The title's bottom sits 20 below the scaled top, and this label is anchored at its top
		// 30 below the top, so the condition text hangs under the title.
		lbAction.setPosition(
				(120) * ContextB1.hdPosition,
				(bgNormal.getContentSize().height * ContextB1.hdPosition - 30));
		lbAction.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbAction);

		CCSprite sLineBreak1 = CCSprite
				.sprite(EncryptManager
						.getInstance()
						.decode("BVFeV1lcHx1ZWVUWWFwVVU9VXB9CH1c="));
		sLineBreak1.setAnchorPoint(0.0f, 0.0f);
		// The first separator is half the background width (scaled) to the right of the title's x;
		// the second is a further fifth. For example, with width 400 and hdPosition 1 they land at
		// 120 + 200 = 320 and 320 + 80 = 400.
		sLineBreak1.setPosition(lbTitle.getPosition().x
				+ (bgNormal.getContentSize().width / 2.0f)
				* ContextB1.hdPosition, 0.0f);
		addChild(sLineBreak1);
		// line phan cach

		CCLabel lbBonus = CCLabel.makeLabel(bonusReward, EncryptManager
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
		// The coin icon follows the bonus text, at bonus x + text width * hdPosition + 10, so it
		// moves with the length of bonusReward.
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

		// task state
		String strState = "";
		// Only states 0 and 2 get text and a colour; any other state leaves the label empty, and
		// it is hidden below anyway.
		if (state == 0) {
			strState = "Chưa xong";
		} else if (state == 2) {
			strState = "Đã nhận";
		}
		CCLabel lbState = CCLabel.makeLabel(strState, EncryptManager
				.getInstance().decode("MEJeUVR8Zg=="), 12);
		lbState.setAnchorPoint(0.5f, 0.0f);
		lbState.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 50, 20f);
		if (state == 0) {
			lbState.setColor(ccColor3B.ccc3(255, 255, 255));
		} else if (state == 2) {
			lbState.setColor(ccColor3B.ccc3(0, 255, 255));
		}
		addChild(lbState);

		// reward button
		CButton btDownload = new CButton(
				EncryptManager
						.getInstance()
						.decode("BVFeV1lcV1xSQkRMXlxfWVlUXUlXFR5HXl8="),
				2);
		btDownload.setTouchSwallow(true);
		btDownload.setTitle("Nhận",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 12,
				ccColor3B.ccc3(255, 255, 255));
		btDownload.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl5lVU9QQBVzW1lbWg=="));
		btDownload.setAnchorPoint(0.0f, 0.0f);
		// The button is 78 from the scaled right edge and 15 up, which is the same area as the
		// status label it replaces.
		btDownload.setPosition(bgNormal.getContentSize().width
				* ContextB1.hdPosition - 78, 15);
		addChild(btDownload);

		// States 0 and 2 show the status text; every other state value shows the claim button
		// instead.
		if (state == 0 || state == 2) {
			lbState.setVisible(true);
			btDownload.setVisible(false);
		} else {
			lbState.setVisible(false);
			btDownload.setVisible(true);
		}

		setContentSize(bgNormal.getContentSize());
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Magenta-like tint while the row is pressed; the other callbacks set it back to plain
		// white.
		this.bgNormal.setColor(ccColor3B.ccc3(255, 55, 255));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void cancelMove() {
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void onRewardClick(Object sender) {
		// The request carries a one-element array holding this row's id.
		ContextB1.c_request(null, 2058, true, new Object[]{this.id});
	}
}
