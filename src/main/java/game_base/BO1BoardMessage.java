/*
 * Holds one chat or board message text with its type; when onMessageEndShow fires, it asks the
 * owning BO1MessageBox to remove this message.
 */
package game_base;

import org.cocos2d.nodes.CCNode;

public class BO1BoardMessage extends CCNode{
	
	public static final int CHAT_MESSAGE =0;
	public static final int BOARD_MESSAGE =1;
	
	private BO1MessageBox messageBox;

	public String message;
	public int type;
	
	public BO1BoardMessage(BO1MessageBox _messageBox,String _message, int _type){
		messageBox = _messageBox;
		message = _message;
		type = _type;
	}
	
	public void onMessageEndShow(float _dt){
		messageBox.removeMessage(this);
	}

}
