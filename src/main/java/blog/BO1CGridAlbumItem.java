/*
 * Stands for one photo cell in an album grid. Its size comes from cache dimension type 8, its
 * photo is fetched in onAppear, and it holds a delete button that stays hidden until
 * changeEditState(true). A click on the button goes to the album screen's confirmDeletePhoto, so
 * the cell itself removes nothing.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CGridViewItem;

public class BO1CGridAlbumItem extends CGridViewItem
{
	int _id = 0;
	/**
	 * -1 means there is no photo, so onAppear never looks one up.
	 */
	int photo_node_id = -1;
	CCSprite photo;
	CButton delButton;
	
	public BO1CGridAlbumItem(int __id, int _photo_node_id) 
	{
		this._id = __id;
		this.photo_node_id = _photo_node_id;
		this.photo = null;
		
		short[] temp = BO1Cache.getDimensionByType((byte) 8);
		int dimensionW = temp[0] * ContextB1.hdScale;
		int dimensionH = temp[1] * ContextB1.hdScale;
		setContentSize(CGSize.make(dimensionW, dimensionH));
		
		seperatorWidth = 5;
		seperatorHeight = 5;
		
		this.delButton = new CButton(EncryptManager.getInstance().decode("BVFVb1tdXQJVGUBWVg=="), 1);
		this.delButton.setTouchMargin(5, 5);
		this.delButton.setClickTarget(this, EncryptManager.getInstance().decode("Hl5zVVRzRwVEWF57XVsSW1JU"));
		this.delButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The button sits in the top-right corner, 3 in from the right and 5 below the top. It is
		// added at z order 1 so that it draws above the photo, which onAppear adds later at the
		// default order.
		this.delButton.setPosition(CGPoint.ccp(this.getContentSize().width*ContextB1.hdPosition - this.delButton.getContentSize().width*ContextB1.hdPosition - 3, this.getContentSize().height*ContextB1.hdPosition - this.delButton.getContentSize().height*ContextB1.hdPosition - 5));
		this.delButton.setVisible(false);
		this.addChild(delButton, 1);
	}
	
	public int getId()
	{
		return _id;
	}
	
	public int getPhoto_node_id(){
		return photo_node_id;
	}
	
	public CCSprite getPhoto(){
		return photo;
	}
	
	/**
	 * This only stores the sprite and does not attach it. A non-null value stops onAppear from
	 * loading the photo.
	 */
	public void setPhoto(CCSprite _photo){
		photo = _photo;
	}
	
	public void onBeginSelect()
	{
		super.onBeginSelect();
	}
	
	public void onEndSelect()
	{
		super.onEndSelect();
	}
	
	public void resetState()
	{
		super.resetState();
	}
	
	public void onAppear()
	{
		if(photo_node_id != -1 && photo == null) 
		{
			// The photo sits 3 in from the left and 4 below the top, under the delete button.
			photo = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 8);
			if(photo != null){
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition - photo.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(photo);
			}
		}
	}
	
	public void onDelButtonClicked(Object sender) 
	{
		// No id goes with the call, so the screen has to find out which photo to delete on its
		// own.
		BO1GridAlbumScreen.getInstance().confirmDeletePhoto();
	}
	
	public void changeEditState(boolean _editState) {
		delButton.setVisible(_editState);
	}
}
