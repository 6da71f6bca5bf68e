/*
 * Builds a chat-room row for a list view, showing the room name on the left and its size on the
 * right. The stt parity picks one of two background stripes, so adjacent rows alternate. The name
 * turns red when the row is the room in ContextB1.chatRoomId, and selection tints the background
 * red.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class BO1CChatRoomItem extends CListViewItem {
	
	/**
	 * Row index whose parity picks the background stripe.
	 */
	public int stt;
	public int roomChatId;
	public String roomChatName;
	public int roomChatSize; 

	private CCSprite bgNormal;
	
	
	public BO1CChatRoomItem(int _stt, int _roomChatId, String _roomChatName, int _roomChatSize) {
		super();
		
		stt = _stt;		
		roomChatId = _roomChatId; 
		roomChatName = _roomChatName;
		roomChatSize = _roomChatSize;
		
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("AkRDb1FFVxxvVVcWQVwW"));
		// Uses one half of the background image: even stt takes y 0 and odd stt takes y h/2, at
		// 183 × hdScale wide and h/2 tall. For a 40-tall image, stt 3 gives y 20 and height 20.
		bgNormal.setTextureRect(CGRect.make(0, (( _stt % 2  )*bgNormal.getContentSize().height)/2,183*ContextB1.hdScale,bgNormal.getContentSize().height/2 ));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		addChild(bgNormal);

		// Read after setTextureRect, so the row height is the half stripe.
		setContentSize(bgNormal.getContentSize());
	
		 CCLabel lbName = CCLabel.makeLabel(_roomChatName, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
         // Marks the room the player is currently in with red text.
         if(ContextB1.chatRoomId == roomChatId)
	        	 lbName.setColor(ccColor3B.ccc3(255, 0, 0));
	         else lbName.setColor(ccColor3B.ccc3(255, 255, 255));
         lbName.setAnchorPoint(CGPoint.ccp(0,0));
         lbName.setPosition(CGPoint.ccp(3, (getContentSize().height*ContextB1.hdPosition - lbName.getContentSize().height*ContextB1.hdPosition)/2));
         addChild(lbName);
         
         CCLabel lbSize = CCLabel.makeLabel("" + _roomChatSize, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
         lbSize.setColor(ccColor3B.ccc3(255, 255, 0));
         lbSize.setAnchorPoint(CGPoint.ccp(1,0));
         // Right-aligns the count 4 units from the edge and centers it vertically using the name
         // label's height.
         lbSize.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition -4,(getContentSize().height*ContextB1.hdPosition - lbName.getContentSize().height*ContextB1.hdPosition)/2));
         addChild(lbSize);
	}
	
	public int getId(){
		return roomChatId;
	}	
	
	public String getName(){
		return roomChatName;
	}	
	
	public int getSize(){
		return roomChatSize;
	}
	
	@Override
	public void onBeginSelect() {
		
		bgNormal.setColor(ccColor3B.ccc3(255, 0, 0));
		super.onBeginSelect();
	}
	
	@Override
	public void onEndSelect() {
		
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		
		super.onEndSelect();
	}

	@Override
	public void resetState() {
		// Restores the white tint that onBeginSelect changed to red.
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
