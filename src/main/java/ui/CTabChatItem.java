/*
 * Holds data for one chat tab: caption, id, player name and player state.
 */
package ui;

public class CTabChatItem {
	public String caption;
	public int itemId;

	public String playerName;
	public int playerState;
	
	public CTabChatItem(String _caption,int _itemId){
		this.caption = _caption;
		this.itemId = _itemId;
		
		// Defaults are an empty name and state -1 until the caller fills them in.
		this.playerName="";
		this.playerState=-1;
	}
}
