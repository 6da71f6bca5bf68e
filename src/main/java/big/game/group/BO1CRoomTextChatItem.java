/*
 * Builds one chat-list row with a yellow name label at top left, a grey time label right-aligned
 * on the same line, and the wrapped message below them. The row's height follows the wrapped
 * message's height. Selecting the row turns the name red, and ending the selection or calling
 * resetState turns it back to yellow.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CRoomTextChatItem extends CListViewItem{
	
	public int user_id;
	
	public String username;
	public byte state;
	private String content;
	private String timeS;
	
	private CCLabel lbUsername;
	
	public BO1CRoomTextChatItem(int _user_id,String _username,byte _state,String _content,String _timeS){
		user_id = _user_id;
		
		username = _username;
		state = _state;
		content = _content;
		timeS = _timeS;
		
		// name in game
		lbUsername = CCLabel.makeLabel(_username,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),  
				14);
		lbUsername.setColor(ccColor3B.ccc3(255,255,0));
		lbUsername.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(lbUsername);
		
		// text time
		CCLabel lbTimeS = CCLabel.makeLabel(_timeS,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),  
				14);
		lbTimeS.setColor(ccColor3B.ccc3(200, 200, 200));
		lbTimeS.setAnchorPoint(CGPoint.ccp(1,0));
		addChild(lbTimeS);
		
		// content
		CMultiLineLabel mlbText = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255,255,255),
				14,ContextB1.hdScale*276,ContextB1.hdScale*256,
				20);
		mlbText.setEmoParse(true);
		mlbText.setText(_content);
		mlbText.setAnchorPoint(CGPoint.ccp(0, 0));
		mlbText.setPosition(CGPoint.ccp(3,2));
		addChild(mlbText);
		// The row is 278 scaled units wide, 2 more than the text's wrap width of 276, and its
		// height is the text height plus 30 scaled units to leave room for the name line above the
		// text.
		setContentSize(CGSize.make(278*ContextB1.hdScale, mlbText.getContentSize().height+30*ContextB1.hdScale));
		// The name sits 5 units above the top of the text, whose height is scaled by
		// ContextB1.hdPosition before the offset is added.
		lbUsername.setPosition(CGPoint.ccp(3, (mlbText.getContentSize().height*ContextB1.hdPosition) +5));
		// This must run after setContentSize because it reads the row width. The anchor (1,0)
		// makes x the label's right edge, 3 units in from the row's right side, and sharing the
		// name's y puts both labels on one line.
		lbTimeS.setPosition( CGPoint.ccp(
				getContentSize().width*ContextB1.hdPosition-3, lbUsername.getPosition().y
				) );
	}
	
	public void onBeginSelect(){
		super.onBeginSelect();
		lbUsername.setColor(ccColor3B.ccc3(255,0,0));
	}
	public void onEndSelect(){
		super.onEndSelect();
		lbUsername.setColor(ccColor3B.ccc3(255,255,0));
	}
	/**
	 * Unlike onEndSelect, this restores only the colour and does not call the superclass.
	 */
	public void resetState(){
		lbUsername.setColor(ccColor3B.ccc3(255,255,0));
	}

}
