/*
 * A coloured panel that runs the action of its EventItem when tapped. A touch inside its bounding
 * box while it is visible calls processEvent, which switches on item.eventType to send a screen
 * request, show account activation or open item.eventLink. Touch began always returns false, so
 * the touch is never claimed and keeps going to other delegates despite the priority -1 swallowing
 * registration.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.AppDelegate;
import big.game.group.BO1RankingScreen;
import big.game.group.BO1ShopPanel;
import big.game.group.ContextB1;
import big.game.group.Utils;

import item.EventItem;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

import utils.GraphicUtil;

public class CEventPanel extends CCColorLayer {

	/**
	 * Values compared against item.eventType in processEvent.
	 */
	public static final int EVENT_SHOP = 1;
	public static final int EVENT_RANK = 2;
	public static final int EVENT_ACTIVE = 3;
	public static final int EVENT_NEW_GAME = 4;
	public static final int EVENT_OTHERS = 5;
	public static final int EVENT_FAN_PAGE = 6;

	private EventItem item;
	boolean isTouching = false;

	public CEventPanel(ccColor4B color) {
		super(color);
		isTouchEnabled_ = true;
	}

	public CEventPanel(ccColor4B color, float width, float height) {
		super(color, width, height);
		isTouchEnabled_ = true;
	}

	public void setEventItem(EventItem _item) {
		item = _item;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1,
				true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Only this panel's own visibility is checked, not its ancestors'.
		if (visible_) {
			CGPoint currentTouchPoint = GraphicUtil.convertToRealCoor(
					event.getX(), event.getY());
			CGRect rectBound = this.getBoundingBox();
			if (CGRect.containsPoint(rectBound, currentTouchPoint)) {
				processEvent();
			}
		}
		return false;
	}

	private void processEvent() {
		// With no item, or an unmatched type, a tap does nothing.
		if (item != null) {
			switch (item.eventType) {
			case EVENT_SHOP:
				BO1ShopPanel shopPanel = BO1ShopPanel.getInstance();
				// The shop's first tab is chosen before the request so the panel opens on it.
				shopPanel.setActiveTab(0);
				ContextB1.c_request(
						null,
						5, true,
						null);
				break;
			case EVENT_RANK:
				BO1RankingScreen rankingScreen = BO1RankingScreen.getInstance();
				// The ranking is reset to offset 0 with online display off before the request
				// opens it.
				rankingScreen.option_offset = 0;
				rankingScreen.option_showOnline = false;
				ContextB1.c_request(
						null,
						54,
						true, null);
				break;
			case EVENT_ACTIVE:
				ContextB1.showActiveAccount(false, "",null);
				break;
			case EVENT_OTHERS:
				Utils.goLink(item.eventLink);
				break;
			case EVENT_FAN_PAGE:
				AppDelegate.getInstance().openPage(item.eventLink);
				break;
			case EVENT_NEW_GAME:
				ContextB1.c_request(ContextB1.currentScreen, 754, true, null);
				break;
			default:
				break;
			}
		}
	}
}
