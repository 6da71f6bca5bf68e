/*
 * Builds a notification row: a three-slice background, a yellow timestamp right-aligned at the
 * bottom, a wrapped message above it and a hidden remove button in the top-right corner. The
 * message color follows the read status through updateFont, which the constructor calls right
 * after creating the message label. Selection tints the background only when canSelect is true.
 * changeEditState shows or hides the remove button, and clicking it shows a ContextB1 notify
 * message with code 39.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CNotificationItem extends CListViewItem {
	int iHeight;
	int object_node_id;//id cua feed/album,...
	byte notification_type;//(he thong, ban be dang bai,binh luan, like,...)
	byte node_type;
	int node_author_id;
	byte notification_status; //da xem hay chua
	/**
	 * Creation time text, shown unchanged by the timestamp label.
	 */
	String created;
	boolean canSelect;
	
	CCSprite topBg ;
	CCSprite middleBg;
	CCSprite bottomBg;
	 CMultiLineLabel content;
	 CButton btRemove;
	public BO1CNotificationItem(String _text,boolean _canSelect,int _object_node_id,byte _notification_type, byte _node_type,int _node_author_id,byte _notification_status,String _created) {
		super();

		object_node_id = _object_node_id;
		notification_type = _notification_type;
		node_type = _node_type;
		node_author_id = _node_author_id;
		notification_status = _notification_status;
		created = _created;
		canSelect=_canSelect;
		
		 topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,10*ContextB1.hdScale));
		 topBg.setAnchorPoint(CGPoint.ccp(0,0));
		 
		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width ,middleBg.getContentSize().height-20*ContextB1.hdScale));
		 middleBg.setAnchorPoint(CGPoint.ccp(0,0));
		 
			bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height-10*ContextB1.hdScale, bottomBg.getContentSize().width,10*ContextB1.hdScale));
		 bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		 
			
		 addChild(topBg);
		 addChild(middleBg);
		 addChild(bottomBg);
		 
		 // The timestamp is anchored at its right edge, 5 points in from the row's right side and
		 // 3 points up.
		 CCLabel lbCreated = CCLabel.makeLabel(_created, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 13);
		 lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
		 lbCreated.setAnchorPoint(CGPoint.ccp(1,0));
		 lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width*ContextB1.hdPosition-5,3));
		 addChild(lbCreated);
		 
		 
			// The message is narrower than the row by 5*hdScale. updateFont can only run after
			// this label exists, because it sets the label's color.
			content = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
					ccColor3B.ccc3(255, 255, 255), 14, topBg.getContentSize().width-5*ContextB1.hdScale, 1000, 20);
			updateFont();
			content.setEmoParse(true);
			content.setText(_text);
			content.setMargin(5, 0);
			content.setAnchorPoint(CGPoint.ccp(0, 0));
			// The message sits 2 points above the timestamp.
			content.setPosition(CGPoint.ccp(2,lbCreated.getPosition().y+lbCreated.getContentSize().height*ContextB1.hdPosition+2));
			addChild(content );
			
			// Row height is the message plus the timestamp plus 7*hdScale. It must be set before
			// the button and the background slices are positioned against it.
			setContentSize(CGSize.make(topBg.getContentSize().width, content.getContentSize().height+lbCreated.getContentSize().height+7*ContextB1.hdScale));
			
			btRemove = new CButton(EncryptManager.getInstance().decode("FFReRGdSXR9EUl5MH0IfVw=="),0,2);
			btRemove.setTouchSwallow(false);
			btRemove.setClickTarget(this,EncryptManager.getInstance().decode("Hl5lVVVeRBRyWUR7XVsSW1JU")); 
			btRemove.setTitle("Xóa");
			btRemove.setAnchorPoint(CGPoint.ccp(0, 0));
			// The button sits 5 points in from the row's top-right corner.
			btRemove.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-btRemove.getContentSize().width*ContextB1.hdPosition-5,
											getContentSize().height*ContextB1.hdPosition-btRemove.getContentSize().height*ContextB1.hdPosition-5));
			btRemove.setVisible(false);
			addChild(btRemove);
			
			topBg.setPosition(CGPoint.ccp(0,getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));
			 middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
			 middleBg.setPosition(CGPoint.ccp(0,10));
			 bottomBg.setPosition(CGPoint.ccp(0,0));
	}
	
	public int getId(){
		return getObject_node_id();
	}

	public byte getNotification_type() {
		return notification_type;
	}


	public int getObject_node_id() {
		return object_node_id;
	}


	public byte getNode_type() {
		return node_type;
	}


	public int getNode_author_id() {
		return node_author_id;
	}


	public byte getNotification_status() {
		return notification_status;
	}
	public void setNotification_status(byte _notification_status){
		notification_status = _notification_status;
	}
	
	public void updateFont(){
		// Status 0 gets a pink color and any other status white. setNotification_status does not
		// recolor, so callers must call updateFont after changing the status.
		if (notification_status==0){
			content.setFontColor(ccColor3B.ccc3(255,150,200));
		}else
			content.setFontColor(ccColor3B.ccc3(255,255,255));;
	}
	 public void onBeginSelect(){
		 super.onBeginSelect();
		 // Rows built with canSelect false keep their white background when pressed.
		 if (canSelect){
		 	topBg.setColor(ccColor3B.ccc3(255,255,0));
		 	 middleBg.setColor(ccColor3B.ccc3(255,255,0));
		 	 bottomBg.setColor(ccColor3B.ccc3(255,255,0));
		 }
	 }

	 public void onEndSelect(){
		 super.onEndSelect();
		 if (canSelect){
			 topBg.setColor(ccColor3B.ccc3(255,255,255));
			 middleBg.setColor(ccColor3B.ccc3(255,255,255));
			 bottomBg.setColor(ccColor3B.ccc3(255,255,255));
		 }
		 
	 }
	 
	 public void resetState(){
		 super.resetState();
		 if (canSelect){
			 topBg.setColor(ccColor3B.ccc3(255,255,255));
			 middleBg.setColor(ccColor3B.ccc3(255,255,255));
			 bottomBg.setColor(ccColor3B.ccc3(255,255,255));
		 }
	 }
	 
	/**
	 * Only shows ContextB1 notify message 39 with a null last argument; this method removes
	 * nothing itself.
	 */
	public void onRemoveBntClicked(Object sender){
		ContextB1.showCNotifyMessage(39,"Bạn có đồng ý xóa thông báo?",null);
	}
	
	/**
	 * Edit mode only toggles whether the remove button is visible.
	 */
	public void changeEditState(boolean _editState){
		btRemove.setVisible(_editState);
	}
}
