/*
 * Bubble node that stacks recent board messages as lines of text over a nine-patch background and
 * places itself against an anchor point by alignment bit flags. addMessage appends a
 * BO1BoardMessage child, tags it and schedules a selector on it every 4 seconds. updateMessage
 * then rebuilds the text, resizes the box and repositions it. clearMessages, clearAll and
 * removeMessage drop messages and run the same relayout; the box is visible only while it holds
 * messages.
 */
package game_base;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.GSprite9Patch;

import utils.NodeUtil;

public class BO1MessageBox extends CCNode {
	/**
	 * Tag given to every message child, so clearAll can detach them all at once.
	 */
	public static final int MB_MESSAGE_TAG = 219856;
	
	/**
	 * Horizontal flags use bits 0 to 2 and vertical flags bits 3 to 5, and can be combined with |,
	 * e.g. MB_TEXT_ALIGN_RIGHT | MB_TEXT_ALIGN_TOP.
	 */
	public static final int MB_TEXT_ALIGN_LEFT = 0x01;
	public static final int MB_TEXT_ALIGN_RIGHT = 0x02;
	public static final int MB_TEXT_ALIGN_HCENTER = 0x04;
	
	public static final int MB_TEXT_ALIGN_TOP = 0x08;
	public static final int MB_TEXT_ALIGN_BOTTOM = 0x10;
	public static final int MB_TEXT_ALIGN_VCENTER = 0x20;
	
	CMultiLineLabel mlbMessage;
	CCSprite spBg;
	CGPoint pos;
	int align;

	GSprite9Patch bg9Scale;

	int realWidth;
	
	Vector<BO1BoardMessage> messages;	
	
	public BO1MessageBox(CGPoint _pos, int _align, int _hintAlign) {
		mlbMessage = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(0, 0, 0) , 13, 100, 1000, 0);
		mlbMessage.setEmoParse(true);
		
		pos = _pos;
		align = _align;
			
		realWidth = 0;
		messages = new Vector<BO1BoardMessage>();
		
		mlbMessage.setAnchorPoint(CGPoint.ccp(0, 0));
		mlbMessage.setPosition(CGPoint.ccp(0, 0));		
		// A _hintAlign of -1 picks the background by the right-align bit of _align. Any other
		// value picks directly: 0 gets the left-aligned background, and every other value gets the
		// one used for right alignment.
		if (_hintAlign == -1) {
			if((_align & MB_TEXT_ALIGN_RIGHT) == MB_TEXT_ALIGN_RIGHT ) {
				bg9Scale = new GSprite9Patch(EncryptManager.getInstance().decode("AV9HRUhuURlRQ29KWFUZRBlAVlY="), 12, 12, 210, 34);
			} else {
				bg9Scale = new GSprite9Patch(EncryptManager.getInstance().decode("AV9HRUhuURlRQ29UVFQFHkdeXw=="), 26, 12, 210, 34);
			}	
		} else if (_hintAlign == 0){
			bg9Scale = new GSprite9Patch(EncryptManager.getInstance().decode("AV9HRUhuURlRQ29UVFQFHkdeXw=="), 26, 12, 210, 34);
		} else {
			bg9Scale = new GSprite9Patch(EncryptManager.getInstance().decode("AV9HRUhuURlRQ29KWFUZRBlAVlY="), 12, 12, 210, 34);
		}
		
		// Starts as a 10 by 10 background; updateMessage asks for a new sprite at the real size.
		spBg = bg9Scale.getFinalSprite(CGSize.make(10, 10));
			
		spBg.setAnchorPoint(CGPoint.ccp(0, 0));
		spBg.setPosition(CGPoint.ccp(0, 0));
		addChild(spBg);		
		
		spBg.addChild(mlbMessage);						
		setContentSize(CGSize.make(mlbMessage.getContentSize().width + (13), mlbMessage.getContentSize().height + (12)));		
	}
	
	public void setAlign(int _align) {
		align = _align;
	}

	public void setPos(CGPoint _pos) {		
		pos = _pos;
	}
	
	public void addMessage(String msg, int type) {		
		// When more than 15 messages are held, the oldest is dropped before the new one is added,
		// so the list peaks at 16.
		if (messages.size() > 15) {
			messages.removeElementAt(0);
		}
		
		BO1BoardMessage boardMessage = new BO1BoardMessage(this, msg, type);
		messages.add(boardMessage);		
		
		addChild(boardMessage);
		boardMessage.setTag(MB_MESSAGE_TAG);
		// Each message schedules its own selector every 4 seconds.
		boardMessage.schedule(EncryptManager.getInstance().decode("Hl56VUtCUxZVcl5cYloeRw=="), 4.0f);
				
		updateMessage();
	}
	
	public void updateMessage() {
		StringBuffer _mbText = new StringBuffer("");
		for (int i = 0; i < messages.size(); i++) {
			_mbText.append(messages.get(i).message);
			_mbText.append("\n");
		}
		
		String _text = _mbText.toString();
		// Text wraps at 100 points times hdScale.
		mlbMessage.setWidth(ContextB1.hdScale * 100);
		mlbMessage.setText(_text);
				
		mlbMessage.setPosition(CGPoint.ccp(5, 13));
				
		// Width is the label width plus 13 scaled points of padding, but never below 45 scaled
		// points.
		float mbW = 45 * ContextB1.hdScale;
		if (mbW < mlbMessage.getContentSize().width + (ContextB1.hdScale * 13)) {
			mbW = mlbMessage.getContentSize().width + (ContextB1.hdScale * 13);
		}
		
		setContentSize(CGSize.make(mbW, mlbMessage.getContentSize().height + (ContextB1.hdScale * 12)));		
		spBg = bg9Scale.getFinalSprite(getContentSize());
		spBg.setAnchorPoint(CGPoint.ccp(0, 0));
		spBg.addChild(mlbMessage);
						
		setAnchorPoint(CGPoint.ccp(0, 0));
		// TOP is tested before BOTTOM, and LEFT before RIGHT, so when both flags of a pair are set
		// the first one wins. With height 40, hdPosition 1 and pos.y 200, TOP puts the bottom edge
		// at 160 so the box hangs below pos, BOTTOM puts it at 200, and neither puts it at 180.
		if((align & MB_TEXT_ALIGN_TOP) == MB_TEXT_ALIGN_TOP) {
			setPosition(CGPoint.ccp(getPosition().x, pos.y - getContentSize().height * ContextB1.hdPosition)) ;
		} else if ((align & MB_TEXT_ALIGN_BOTTOM) == MB_TEXT_ALIGN_BOTTOM) {
			setPosition(CGPoint.ccp(getPosition().x, pos.y)) ;		
		} else {
			// vertically centered
			setPosition(CGPoint.ccp(getPosition().x, pos.y - getContentSize().height * ContextB1.hdPosition / 2)) ;		
		}
		
		if((align & MB_TEXT_ALIGN_LEFT) == MB_TEXT_ALIGN_LEFT) {
			setPosition(CGPoint.ccp(pos.x, getPosition().y)) ;
		} else if ((align & MB_TEXT_ALIGN_RIGHT) == MB_TEXT_ALIGN_RIGHT) {
			// Right alignment puts the right edge at pos.x.
			setPosition(CGPoint.ccp(pos.x - getContentSize().width * ContextB1.hdPosition, getPosition().y)) ;		
		} else {
			// horizontally centered
			setPosition(CGPoint.ccp(pos.x - getContentSize().width * ContextB1.hdPosition / 2, getPosition().y)) ;		
		}
		
		if (messages.size() > 0) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}
	
	public void clearMessages(int type) {
		BO1BoardMessage boardMessage;
		// i advances only when nothing is removed, since a removal shifts the next message into
		// slot i.
		for (int i = 0; i < messages.size(); ) {
			boardMessage = messages.get(i);
			if (boardMessage.type == type) {
				messages.remove(boardMessage);
			} else {
				i++;
			}
		}
		
		updateMessage();
	}
	
	public void clearAll() {
		messages.clear();
		updateMessage();
		// Messages leave the list first, then every tagged child is detached.
		NodeUtil.removeAllChildByTag(this, MB_MESSAGE_TAG, true);
	}
	
	public boolean isShow() {	
		return messages.size() > 0;
	}

	public void removeMessage(BO1BoardMessage boardMessage) {		
		messages.remove(boardMessage);				
		updateMessage();
		
		// Detached after the relayout, with cleanup so its scheduled selector stops.
		boardMessage.removeFromParentAndCleanup(true);
	}
	
}
