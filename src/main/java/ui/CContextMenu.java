/*
 * Builds a menu layer that rests just past the right screen edge and eases into view when toggled.
 * addItem stacks item nodes inside frontNode and grows the layer one row at a time. onActivate
 * then sizes a background to the finished height and parks the layer off-screen. Touch began and
 * moved highlight the visible item under the finger; touch ended stores that item's id in
 * selectedId and invokes the reflected callback set by setClickTarget, which then slides the menu
 * out. isClosing blocks activation from the moment a close starts until closeFinished clears it.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CContextMenu extends CCLayer {
	/**
	 * Holds every menu item; all its children are cast to CMenuItem elsewhere, so nothing else may
	 * be added to it.
	 */
	CCNode frontNode;
	GSprite9Patch bgMenu;
	/**
	 * Id of the item being activated, or -1 otherwise; the callback must read it during the call,
	 * because resetAll sets it back to -1 right after activate returns.
	 */
	public int selectedId;
	/**
	 * Set by closeContextMenu and cleared by openContextMenu, onActivate and closeFinished; while
	 * true, activate does nothing.
	 */
	boolean isClosing;
 
	protected Object targetCallback;
	protected String selector;
	/**
	 * Public one-Object-parameter method named by selector on targetCallback, or null when lookup
	 * failed or no target was given.
	 */
	private Method invocation;

	public final static int C_CONTEXT_MENU_WIDTH = 160;
	public final static int C_CONTEXT_MENU_ITEM_HEIGHT = 32;
	public final static int C_CONTEXT_MENU_Y_OFFSET = 8;

	/**
	 * With no items the height is only the scaled 8-unit padding; each addItem adds one scaled
	 * 32-unit row.
	 */
	public CContextMenu() {
		setContentSize(CGSize.make(C_CONTEXT_MENU_WIDTH * ContextB1.hdScale, C_CONTEXT_MENU_Y_OFFSET * ContextB1.hdScale));
		isTouchEnabled_ = true;

		frontNode = CCNode.node();
		frontNode.setContentSize(getContentSize());
		frontNode.setAnchorPoint(CGPoint.ccp(0, 0));
		frontNode.setPosition(CGPoint.ccp(0, 0));

		selectedId = -1;

		// Z order 1 keeps the items above the background that onActivate adds at z 0.
		addChild(frontNode, 1);
		isClosing = false;
	}

	/**
	 * The new item starts at y -24 and the loop below raises every child, itself included, by 32,
	 * so it lands at y 8 while older rows move up; after two items the first sits at 40 and the
	 * second at 8.
	 */
	public void addItem(final int _id, String _text) {
		CCNode menuItem = new CMenuItem(_id, _text);
		CCSprite image = CCSprite.sprite(EncryptManager.getInstance().decode("HkBoXV1fRy5ZQ1VVH0IfVw=="));
		// Only the left half of the texture is shown, and scaleX stretches it to the width
		// CMenuItem's constructor gave the item, because the item's size is overwritten only
		// further down.
		image.setTextureRect(CGRect.make(0, 0, image.getContentSize().width / 2, image.getContentSize().height));
		image.setAnchorPoint(CGPoint.ccp(0, 0));
		image.setPosition(0, 0);
		image.setScaleX(menuItem.getContentSize().width / image.getContentSize().width);
		menuItem.addChild(image);

		CCLabel label = CCLabel.makeLabel(_text, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centred horizontally on the menu width and 16 units up, half of the 32-unit row.
		label.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, 16));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		menuItem.addChild(label);
 
		menuItem.setAnchorPoint(CGPoint.ccp(0, 0));
		menuItem.setPosition(CGPoint.ccp(0, -24));

		menuItem.setContentSize(CGSize.make(C_CONTEXT_MENU_WIDTH * ContextB1.hdScale, C_CONTEXT_MENU_ITEM_HEIGHT * ContextB1.hdScale));

		// The layer copies frontNode's grown size so the touch rectangles in the handlers cover
		// every row.
		frontNode.setContentSize(CGSize.make(C_CONTEXT_MENU_WIDTH * ContextB1.hdScale, frontNode.getContentSize().height + C_CONTEXT_MENU_ITEM_HEIGHT * ContextB1.hdScale));
		setContentSize(frontNode.getContentSize());
		frontNode.addChild(menuItem, 1);

		// shift every item up to make room for the new one at the bottom
		for (CCNode node : frontNode.getChildren()) {
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + C_CONTEXT_MENU_ITEM_HEIGHT));
		}
	}

	/**
	 * Clears the highlight on every item, hidden ones included, as well as selectedId.
	 */
	public void resetAll() {
		for (CCNode mi : frontNode.getChildren()) {
			((CMenuItem) mi).setMISeledted(false);
		}
		selectedId = -1;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing, so a touch this menu claims is not passed to lower-priority
		// delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A parked menu sits at x = 1 + screen width, so returning false here leaves touches
		// unclaimed while it is off-screen.
		if (getPosition().x >= ContextB1.getWidth()) {
			return false;
		}

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		// Hit tests use SD coordinates, so every content size below is multiplied by hdPosition to
		// match.
		local = ContextB1.convertToSDCoor(local);

		CGRect r = CGRect.make(0, 0,
				getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		if (CGRect.containsPoint(r, local)) {
			for (CCNode _mi : frontNode.getChildren()) {

				CMenuItem mi = (CMenuItem) _mi;
				if (mi.getVisible()) {
					// An item's hit area runs from x 0 across its scaled width and from its y
					// position up by its scaled height.
					CGRect mr = CGRect.make(0, mi.getPosition().y, 
							mi.getContentSize().width * ContextB1.hdPosition, 
							mi.getContentSize().height * ContextB1.hdPosition);
					if (CGRect.containsPoint(mr, local)) {
						// Clearing first leaves at most one item highlighted; this also sets
						// selectedId to -1.
						resetAll();
						mi.setMISeledted(true);
					}
				}
			}
		} else {
			// A touch outside closes the menu only once it has reached its right-aligned open
			// position; returning true claims the touch either way.
			if (getPosition().x <= ContextB1.getWidth() * ContextB1.hdScale - getContentSize().width) {
				closeContextMenu();
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);

		CGRect r = CGRect.make(0, 0,
				getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		// Only a release inside the menu activates, and only the first highlighted item found.
		if (CGRect.containsPoint(r, local)) {
			for (CCNode _mi : frontNode.getChildren()) {
				CMenuItem mi = (CMenuItem) _mi;
				if (mi.getMISelected()) {
					selectedId = mi.getId();
					// activate runs before resetAll, so selectedId holds the item's id for the
					// duration of the callback.
					activate();
					resetAll();
					break;
				}
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Dropping the highlight stops an interrupted touch from activating an item.
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);

		CGRect r = CGRect.make(0, 0,
				getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		// Dragging out of the menu clears the highlight; dragging onto another visible item moves
		// it there.
		if (!CGRect.containsPoint(r, local)) {
			resetAll();
		} else {

			for (CCNode _mi : frontNode.getChildren()) {

				CMenuItem mi = (CMenuItem) _mi;
				if (mi.getVisible()) {
					CGRect mr = CGRect.make(0, mi.getPosition().y, 
							mi.getContentSize().width * ContextB1.hdPosition, 
							mi.getContentSize().height * ContextB1.hdPosition);
					if (CGRect.containsPoint(mr, local)) {
						resetAll();
						mi.setMISeledted(true);
					}
				}
			}
		}
		return true;
	}

	/**
	 * If the method lookup fails, the stack trace is printed and invocation stays null, which
	 * makes activate a no-op.
	 */
	public void setClickTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		invocation = null;

		if (_target != null && _selector != null) {
			Class<?> cls = _target.getClass();
			try {
				invocation = cls.getMethod(_selector, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void activate() { 
		if (!isClosing && (targetCallback != null & invocation != null)) {
			try {
				// The callback receives this menu, and the menu closes only if the call returns
				// normally.
				invocation.invoke(targetCallback, this);
				closeContextMenu();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are rethrown unwrapped; checked ones
				// are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Call after all items are added, since the background takes the current content size; tag 300
	 * makes a repeat call replace the old background instead of stacking another.
	 */
	public void onActivate() {
		removeChildByTag(300, true);
		
		bgMenu = new GSprite9Patch(EncryptManager.getInstance().decode("HFVZRVpWHAFeUA=="), 20, 20, 60, 90);
		CCSprite bg = bgMenu.getFinalSprite(CGSize.make(getContentSize().width, getContentSize().height));
		bg.setContentSize(CGSize.make(getContentSize().width, getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		bg.setTag(300);
		addChild(bg, 0);

		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		// Parked at x = 1 + screen width, with y set to the screen height minus the scaled menu
		// height minus one 32-unit row.
		setPosition(CGPoint.ccp(1 + sw, sh - getContentSize().height * ContextB1.hdPosition - C_CONTEXT_MENU_ITEM_HEIGHT));
		setVisible(false);
		isClosing = false;
	}

	/**
	 * Same as onActivate but 6 units lower, matching the y used by the open and close animations.
	 */
	public void resetPosition() {
		onActivate();

		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		setPosition(CGPoint.ccp(1 + sw, sh - getContentSize().height * ContextB1.hdPosition - C_CONTEXT_MENU_ITEM_HEIGHT - 6));
		setVisible(false);
	}

	/**
	 * The argument is ignored; the method opens the menu when it sits at or past the right edge
	 * and closes it otherwise.
	 */
	public void onToggleMenu(Object test) { 
		float sw = ContextB1.getWidth();

		if (getPosition().x >= sw) {
			openContextMenu();
		} else {
			closeContextMenu();
		}
	}

 	public void openContextMenu() {
		isClosing = false;
		setVisible(true);
		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		BO1GSound.playSound(16);

		// Eases over 0.5 s at rate 4 to x = screen width minus the scaled menu width, aligning the
		// menu with the right edge.
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f,
				CGPoint.ccp(sw - getContentSize().width * ContextB1.hdPosition,
						sh - getContentSize().height * ContextB1.hdPosition - C_CONTEXT_MENU_ITEM_HEIGHT - 6)), 4.0f);
		// Stopping first cancels any close sequence still running, so its final call cannot hide
		// the menu partway through opening.
		stopAllActions();
		runAction(ease);
	}

	public void closeContextMenu() {
		isClosing = true;
		float sw = ContextB1.getWidth();
		float sh = ContextB1.getHeight();
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f,
				CGPoint.ccp(1 + sw, sh - getContentSize().height * ContextB1.hdPosition - C_CONTEXT_MENU_ITEM_HEIGHT - 6)), 4.0f);
		// Slides back to the parked position, then calls a method on this layer by the decoded
		// name.
		CCIntervalAction action = CCSequence.actions(ease,
				CCCallFunc.action(this, EncryptManager.getInstance().decode("ElxYQ113Wx9ZRFhdVQ==")));
		stopAllActions();
		runAction(action);
	}

	public void closeFinished() {
		isClosing = false;
		resetAll();
		setVisible(false);
	}

	/**
	 * Linear search returning the first item with the id, or null.
	 */
	public CMenuItem getItem(final int _id) {
		for (CCNode _mi : frontNode.getChildren()) {
			CMenuItem mi = (CMenuItem) _mi;
			if (mi.getId() == _id)
				return mi;
		}
		return null;
	}

	/**
	 * Acts only on an existing item whose visibility actually changes. Items before it in child
	 * order sit above it, so hiding moves those down one row to close the gap and showing moves
	 * them back up. The loop then stops, shrinks or grows the layer by one scaled row, and lifts
	 * or lowers the layer by 32 to make up for it.
	 */
	public void setVisibled(final int _id, boolean _visibled) {
		CMenuItem _item = getItem(_id);
		if (_item != null && _item.getVisible() != _visibled) {
			_item.setVisible(_visibled);
			int sign = _visibled ? 1 : -1;

			for (CCNode _mi : frontNode.getChildren()) {
				CMenuItem mi = (CMenuItem) _mi;
				if (mi.getId() != _id) {
					mi.setPosition(CGPoint.ccp(mi.getPosition().x, mi.getPosition().y + sign * C_CONTEXT_MENU_ITEM_HEIGHT));
				} else {
					mi.setVisible(_visibled);
					frontNode.setContentSize(CGSize.make(frontNode.getContentSize().width, frontNode.getContentSize().height + sign * C_CONTEXT_MENU_ITEM_HEIGHT * ContextB1.hdScale));
					setContentSize(frontNode.getContentSize());
					setPosition(CGPoint.ccp(getPosition().x, getPosition().y - sign * C_CONTEXT_MENU_ITEM_HEIGHT));
					break;
				}
			}
		}
	}

	/**
	 * Enabling is shown by visibility alone; a disabled item is hidden and its row collapsed.
	 */
	public void setEnabled(int _id, boolean _enabled) {
		setVisibled(_id, _enabled);
	}

	public void setItemText(final int _id, String _text) {
		CMenuItem item = getItem(_id);
		if (item != null) {
			// Relies on the child order from addItem, where the image is added before the label.
			CCLabel label = (CCLabel) item.getChildren().get(1);
			label.setString(_text);
		}
	}

}
