/*
 * Shows a side panel that slides in from the left with a list of twenty labelled options, and
 * packs the values set on those options into one int. The constructor builds the background and
 * list, and initItem fills the list. onActivate parks the panel hidden off-screen. onToggleLayer
 * then calls openULayer or closeULayer, and each runs an eased move. getUBits reads every item's
 * BO1UType and ORs its value in at that type's bit position.
 */
package chan;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CControl;
import ui.CListView;
import ui.CListViewItem;

public class BO1ULayer extends CControl {
	
	public static final int C_CONTEXT_U_ITEM_HEIGHT = 32;
	public static final int C_CONTEXT_U_WIDTH = 130;
	public static final int C_CONTEXT_U_Y_OFFSET = 8;
	
	public int selectedId;
	public CListView lvUlayer;
	/**
	 * Set true by onActivate and for the length of a close animation; set false by openULayer and
	 * by closeFinished.
	 */
	boolean isClosing;
	
	public BO1ULayer() {
		// Swallowing keeps touches on the open panel from reaching the layers beneath it.
		setTouchSwallow(true);
		setIsTouchEnabled(true);
		
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("CUVYXl9SRx5TGUBWVg=="));
		// The panel is 130 by 320 units scaled by hdScale, and the background is stretched to that
		// size.
		setContentSize(CGSize.make(C_CONTEXT_U_WIDTH * ContextB1.hdScale, 320*ContextB1.hdScale));
		
		bg.setContentSize(CGSize.make(getContentSize().width, getContentSize().height));
		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg, 0);
	
		
		lvUlayer = new CListView(this,3,0,67.0f,7.0f);
		lvUlayer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		lvUlayer.setPosition(CGPoint.ccp(0.0f,50.0f));
		addChild(lvUlayer);
		
		initItem();
		
		
	}
	
	public void initItem() {
	// texts, indexs and the types vector are parallel, with 20 entries each; item i takes entry i
	// of all three, so all three must change together.
	String[] texts  =  {"Xuông", "Thông", "Chì","Thiên Ù","Địa Ù", "Bạch Thủ","Bạch Thủ Chi","Thiên Khai","có Bòn","Ù Bòn","có Tôm","có Chíu","Chíu Ù","có Lèo","Bạch Định","Tám Đỏ", "Thập Thành","Kính Tứ Chi", "Hoa Rơi Cửa Phật", "Cá Lội Sân Đình" };
	int[] indexs = {0,1,2,3,4, 7,8,17,18, 6, 16,19, 5, 15, 9,10, 11, 12, 13, 14 };
	Vector<BO1UType> types = new Vector<BO1UType>(); 
	
	// Each position is the lowest bit an entry owns. A maxValue 1 entry uses one bit, and a
	// maxValue 4 entry uses three bits, so the next entry starts 3 higher: value 4 at pos 6 sets
	// bit 8, and the next type starts at 9. The top bit used is 28, which fits in an int.
	types.add(new BO1UType(-1,0,0));
	types.add(new BO1UType(0,0,1));
	types.add(new BO1UType(1,0,1));
	types.add(new BO1UType(2,0,1));
	types.add(new BO1UType(3,0,1));
	types.add(new BO1UType(4,0,1));
	types.add(new BO1UType(5,0,1));
	
	types.add(new BO1UType(6,0,4));
	types.add(new BO1UType(9,0,4));
	
	types.add(new BO1UType(12,0,1));
	
	types.add(new BO1UType(13,0,4));
	types.add(new BO1UType(16,0,4));
	
	types.add(new BO1UType(19,0,1));
	types.add(new BO1UType(20,0,4));
	
	types.add(new BO1UType(23,0,1));
	types.add(new BO1UType(24,0,1));
	types.add(new BO1UType(25,0,1));
	types.add(new BO1UType(26,0,1));
	types.add(new BO1UType(27,0,1));
	types.add(new BO1UType(28,0,1));
	
	Vector<CListViewItem> uLayerList = new Vector<CListViewItem>(texts.length);
		for (int i = 0; i < texts.length; i++) {
			BO1CItemULayer item = new BO1CItemULayer(indexs[i],Utils.upperFirstString(texts[i]),types.get(i));
			uLayerList.add(item);
		}
		lvUlayer.setList(uLayerList,this);
		lvUlayer.onActivate();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// The list is activated again on every entry into the scene, not only when the items are
		// built.
		lvUlayer.onActivate();
		
	}
	
	public void onActivate() {
		// Moving left by exactly the scaled width puts the whole panel past the left edge.
		setPosition(CGPoint.ccp(C_CONTEXT_U_WIDTH * -1*ContextB1.hdScale, 0));
		setVisible(false);
		
		isClosing = true;
	}
	
	public void onToggleLayer(Object test) {
		// The x position, not isClosing, decides the direction, so any negative x counts as
		// closed, including partway through a close animation.
		if (getPosition().x < 0) {
			openULayer();
		}else{
			closeULayer();
		}
	}
	
	public void openULayer() {
		isClosing = false;
		setVisible(true);
		
		ContextB1.getWidth();
		ContextB1.getHeight();
		BO1GSound.playSound(16);
		// Moves to x = 0 over 0.5 s with ease rate 4. Stopping actions first cancels a running
		// close sequence and its callback.
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)),4.0f);
		stopAllActions();
		runAction(ease);
	}
	
	public void closeULayer() {
		isClosing = true;
		
		ContextB1.getWidth();
		ContextB1.getHeight();
		CCEaseAction ease = CCEaseInOut.action(CCMoveTo.action(0.5f, CGPoint.ccp(-130.0f, 0)),4.f);
		// The callback, whose selector name is decoded at runtime, runs only after the eased move
		// has finished.
		CCIntervalAction action = CCSequence.actions(ease, CCCallFunc.action(this, EncryptManager.getInstance().decode("ElxYQ113Wx9ZRFhdVQ==")));
		stopAllActions();
		runAction(action);
	}
	
	public void closeFinished() {
		isClosing = false;
		
		// Writes the touch-enabled field directly rather than through setIsTouchEnabled.
		isTouchEnabled_ = false;
		
		setVisible(false);
	}
	
	/**
	 * For example, a value of 3 at pos 6 gives 3<<6 = 192, and adding a value of 1 at pos 0 gives
	 * 193. Shift binds tighter than |, and zero values are skipped.
	 */
	public int getUBits() {
		int uBits = 0; 
		
		// Each selected item's value is placed at its own bit position
		Vector<CListViewItem> _list = lvUlayer.getListItem();
		for (int i = 0; i < _list.size(); i++) {
			BO1CItemULayer item = (BO1CItemULayer)_list.get(i);
			if(item.type.value > 0) {
				uBits = uBits | item.type.value<<item.type.pos ;
			}
		}
		
		return uBits;
		
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers at priority 100 with swallowing on, so touches claimed by this layer are not
		// passed on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 100, true);
	}
	

}
