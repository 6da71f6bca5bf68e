/*
 * Builds a tab widget from a background sprite, a strip of CTabButtons above it and a front panel
 * that holds one content node per tab. addTab appends a panel and a button together, so button i
 * and panel i share index i, and the button keeps that panel index as its user data. Selecting by
 * click, by index, by item id or through onActivate always unselects every button and hides every
 * panel, then selects and shows the pair at current. Of these, only a click plays a sound and
 * reports the change through the reflective callback set by setTabChangedTarget.
 */
package ui;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CTabControl extends CCLayer {
	/**
	 * Default left inset of the first tab button and default gap between buttons, used until
	 * setTabInfo replaces them.
	 */
	final static public float TB_OFFSET_X = 5;
	final static public float TB_BUTTON_SEP = 1;
	/**
	 * Index of the selected tab; it starts at 0 as a Java int field, and onActivate sets it to -1
	 * when there are no tabs.
	 */
	public int current;

	/**
	 * Should hold only CTabButton children, because the selection code casts every child; child i
	 * pairs with frontPanel child i.
	 */
	CCNode buttonPanel;
	CCNode frontPanel;
	String tabButtonFile;
	ccColor3B captionColor = ccColor3B.ccc3(255, 255, 255);
	ccColor3B selectColor = ccColor3B.ccc3(255, 255, 255);
	float tbOffsetX = TB_OFFSET_X;
	float tbButtonSep = TB_BUTTON_SEP;
	boolean tabButtonAnimatedWhenClick = false;
	/**
	 * -1 makes addTab build buttons with CTabButton's own width; any other value set through
	 * setTabInfo is passed as a fixed width.
	 */
	float tabButtonWidth;

	/**
	 * The current version just only create container and tabbutton
	 * 
	 * @param _bgFile
	 * @param _tabButtonFile
	 *            file taben by tab
	 * @param _frontPanelOffY
	 *            offset Y of front panel means total height of container to be
	 *            draw
	 */
	public CTabControl(String _bgFile, String _tabButtonFile, float _frontPanelOffY) {
		tabButtonFile = _tabButtonFile;
		tabButtonWidth = -1;
		
		CCSprite frameBg = CCSprite.sprite(_bgFile);
		frameBg.setAnchorPoint(CGPoint.ccp(0, 0));
		frameBg.setPosition(CGPoint.ccp(0, 0));
		addChild(frameBg);

		frontPanel = CCNode.node();
		frontPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		frontPanel.setPosition(CGPoint.ccp(0, 0));
		// The front panel is as wide as the background but shorter by _frontPanelOffY scaled by
		// ContextB1.hdScale; a background 200 high with offset 30 at hdScale 1 leaves 170.
		frontPanel.setContentSize(CGSize.make(frameBg.getContentSize().width,
				frameBg.getContentSize().height - ContextB1.hdScale * _frontPanelOffY));
		addChild(frontPanel);
		
		CCSprite tabButtonBg = CCSprite.sprite(_tabButtonFile);
		buttonPanel = CCNode.node();
		buttonPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The button strip sits on top of the background, at the background height multiplied by
		// ContextB1.hdPosition.
		buttonPanel.setPosition(CGPoint.ccp(0, frameBg.getContentSize().height * ContextB1.hdPosition));
		buttonPanel.setContentSize(
				CGSize.make(frameBg.getContentSize().width, tabButtonBg.getContentSize().height));
		addChild(buttonPanel);
		
		// The reported size covers the background plus one button height, so the strip counts in
		// layout around this layer.
		setContentSize(CGSize.make(frameBg.getContentSize().width,
				frameBg.getContentSize().height + tabButtonBg.getContentSize().height));
	}
	
	/**
	 * Only buttons added afterwards are affected, because addTab reads these fields when it
	 * creates and places each button.
	 */
	public void setTabInfo(float _tbOffsetX, float _tbButtonSep, boolean _tabButtonAnimatedWhenClick,
			float _tabButtonWith){
		tbOffsetX = _tbOffsetX;
		tbButtonSep = _tbButtonSep;
		tabButtonAnimatedWhenClick = _tabButtonAnimatedWhenClick;
		tabButtonWidth = _tabButtonWith;
	}
	
	public void setCaptionColor(ccColor3B _color){
		captionColor = _color;
	}
	
	/**
	 * add detail tab
	 * @param caption caption tab
	 * @param panel container to be added to tabcontrol
	 * @param itemId id custom
	 */
	public void addTab(String caption, CCNode panel, int itemId) {
		// Panel and button are appended in the same call so their indexes in frontPanel and
		// buttonPanel stay equal; every selection path relies on that pairing.
		frontPanel.addChild(panel);
		
		CTabButton tabButton ;
		if(tabButtonWidth == -1)
			tabButton = new CTabButton(tabButtonFile, caption, captionColor, selectColor);
		else
			tabButton = new CTabButton(tabButtonFile, caption, captionColor, selectColor,tabButtonWidth);
		tabButton.setAnimatedWhenClick(tabButtonAnimatedWhenClick);
		buttonPanel.addChild(tabButton);
		// Buttons are laid out left to right by index: x = tbOffsetX + (width * hdPosition +
		// tbButtonSep) * index, so offset 5, width 80, gap 1 and hdPosition 1 put the third button
		// (index 2) at 5 + 81 * 2 = 167.
		int tabIndex = buttonPanel.getChildren().size() - 1;
		tabButton.setAnchorPoint(CGPoint.ccp(0, 0));
		tabButton.setPosition(CGPoint.ccp(
				tbOffsetX + (tabButton.getContentSize().width * ContextB1.hdPosition + tbButtonSep) * tabIndex, 0));
		tabButton.itemId = itemId;
		
		
		// The button remembers its panel's index as user data; tabButtonClick parses it back to
		// find which pair to select.
		tabButton.setUserData(frontPanel.getChildren().size() - 1);
		
		// The selector name handed to the button is resolved at runtime through EncryptManager.
		tabButton.setClickTarget(this, EncryptManager.getInstance().decode("BVFVck1FRh5edFxRUlk="));
		// Every added panel starts visible; the others are hidden only when onActivate or a
		// selection runs.
		panel.setVisible(true);
	}

	/**
	 * Selects the clicked button's tab; clicking the tab that is already current does nothing,
	 * with no sound and no callback.
	 */
	public void tabButtonClick(Object _sender) {
		CTabButton sender = (CTabButton)_sender;
		int tabIndex = 0;
		// If the user data is missing or not a number, the exception is swallowed and tabIndex
		// stays 0, which selects the first tab.
		try{
			tabIndex = Integer.parseInt(sender.getUserData().toString());
		}catch(Exception e){			
		}
		
		if (tabIndex >= 0 && tabIndex < frontPanel.getChildren().size() ) {
			if (current != tabIndex) {
				BO1GSound.playSound(13);
				current = tabIndex;

				CCNode selectedPanel = frontPanel.getChildren().get(current);

				// Everything is cleared before the chosen pair is shown, so afterwards exactly one
				// button is selected and one panel is visible.
				for (CCNode _tb : buttonPanel.getChildren()) {
					CTabButton tb = (CTabButton) _tb;
					tb.unSelectTab();
				}

				for (CCNode node : frontPanel.getChildren()) {
					node.setVisible(false);
				}
				CTabButton selectedButton = (CTabButton) buttonPanel.getChildren().get(current);
				selectedButton.selectTab();
				selectedPanel.setVisible(true);
				// Runs last so the callback reads the updated current.
				onTabChanged();
			}
		}
	}

	 
	
    protected void registerWithTouchDispatcher() 
	    {
	    	// Registers as a targeted touch delegate with priority 0 that swallows the touches it
	    	// claims.
	    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	    }

	// this method will be called when your UI shows up
	public void onActivate() {
		// Restores a consistent selection when shown: with no buttons current becomes -1, and a
		// current of -1 falls back to the first tab.
		if (buttonPanel.getChildren().size() == 0) {
			current = -1; // nothing to activate
		} else {
			if (current == -1)
				current = 0;

			for (CCNode _tb : buttonPanel.getChildren()) {
				CTabButton tb = (CTabButton) _tb;
				tb.unSelectTab();
			}
			CTabButton selectedButton = (CTabButton) buttonPanel.getChildren().get(current);
			selectedButton.selectTab();
			CCNode selectedPanel = frontPanel.getChildren().get(current);

			for (CCNode node : frontPanel.getChildren()) {
				node.setVisible(false);
			}
			selectedPanel.setVisible(true);
		}
	}

	// activates the tab at the given index
	public void setActiveTab(int tabId) {
		// tabId must index an existing tab in both panels. Unlike a click, this neither plays a
		// sound nor calls onTabChanged.
		current = tabId;

		CCNode selectedPanel = frontPanel.getChildren().get(current);

		for (CCNode _tb : buttonPanel.getChildren()) {
			CTabButton tb = (CTabButton) _tb;
			tb.unSelectTab();
		}

		for (CCNode node : frontPanel.getChildren()) {
			node.setVisible(false);
		}
		CTabButton selectedButton = (CTabButton) buttonPanel.getChildren().get(current);
		selectedButton.selectTab();
		selectedPanel.setVisible(true);
	}

	/**
	 * Picks the first button whose itemId equals _id; if none matches, the selection is left
	 * unchanged.
	 */
	public void setActiveTabPerId(int _id) {
		int count = buttonPanel.getChildren().size();
		for (int i = 0; i < count; i++) {
			CTabButton tb = (CTabButton) buttonPanel.getChildren().get(i);
			if (tb.itemId == _id) {
				setActiveTab(i);
				break;
			}
		}
	}

	/**
	 * When you create an object CTabControl, you also need set the event change
	 * on tab, you can set the event add call back function
	 * 
	 * @param _target
	 *            class to target you need call back
	 * @param _selector
	 *            function to call back, arg of this function have one argument
	 *            is Object.
	 */
	protected String selector;

	/**
	 * Target object, method name and resolved Method for the tab-change callback; invocation stays
	 * null unless resolution succeeds.
	 */
	protected Object targetCallback;

	private Method invocation;

	public void setTabChangedTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;

		invocation = null;

		// Looks up a public method on the target's class that takes one Object parameter; when the
		// lookup fails the error is printed and invocation stays null, so onTabChanged does
		// nothing.
		if ((_target != null) & (_selector != null)) {
			Class<?> cls = _target.getClass();
			try {
				invocation = cls.getMethod(selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void onTabChanged() {
		if (targetCallback != null & invocation != null) {
			try {
				// Passes this control as the single argument, so the callback can read current.
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are rethrown unwrapped; other failures
				// are only printed.
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	public CCNode getFrontPanel() {
		return frontPanel;
	}

}
