/*
 * Builds a list row that shows one photo on a frame cut from a single texture into a fixed top
 * cap, a stretched middle strip and a fixed bottom cap. The row is as high as the photo height
 * BO1Cache gives for the dimension type, plus 10*hdScale. The photo sprite is not loaded at
 * construction. The BO1Cache singleton supplies it on the first onAppear where the lookup
 * succeeds, and the row then keeps it.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CListViewItem;

public class BO1CPhotoItem extends CListViewItem {

	private int photo_node_id;
	private CCSprite photo; 
	private short comment_count; 
	private byte dimension_type;
	private boolean canSelect;
	
	public BO1CPhotoItem(boolean _canSelect, byte _dimension_type, int _photo_node_id) {
		super();
		
		this.photo = null;
		this.comment_count = 0;
		this.canSelect = _canSelect;
		this.dimension_type = _dimension_type;
		this.photo_node_id = _photo_node_id;
		
		// Together the three rects cover the whole texture: the top cap takes rows 0 to
		// 10*hdScale, the middle runs up to 10*hdScale from the bottom, and the bottom cap takes
		// the rest.
		CCSprite topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0,
			topBg.getContentSize().width, 10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		CCSprite middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, 
				middleBg.getContentSize().width,
				middleBg.getContentSize().height-20*ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));		
		
		CCSprite bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale, 
				bottomBg.getContentSize().width,
				10*ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));	
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		short[] temp = BO1Cache.getDimensionByType(dimension_type);
		
		// Element 0 is the width and element 1 the height; only the height sizes the row.
		int widthPhoto = temp[0]*ContextB1.hdScale; // chieu rong
		int heightPhoto = temp[1]*ContextB1.hdScale; // chieu cao
		
		//set kich co
		setContentSize(CGSize.make(
			topBg.getContentSize().width,
			10*ContextB1.hdScale+heightPhoto));
		
		topBg.setPosition(CGPoint.ccp(0, 
			getContentSize().height*ContextB1.hdPosition-
			topBg.getContentSize().height*ContextB1.hdPosition));
		
		//do do dai vao
		middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/
			middleBg.getContentSize().height);
		// The middle strip was just stretched over the height between the two caps. For example,
		// hdScale 1 and a 100-pixel photo give a 110-pixel row, so a 40-pixel strip scales by
		// 90/40 = 2.25.
		middleBg.setPosition(CGPoint.ccp(0,10));
		
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}
	
	public int getId() {
		return photo_node_id;
	}
	
	/**
	 * A sprite set here makes onAppear skip the cache lookup; this method does not add it as a
	 * child.
	 */
	public void setPhoto(CCSprite _photo) {
		photo = _photo;
	}
	
	public void setComment_count(short _comment_count) {
		comment_count = _comment_count;
	}
	
	public short getComment_count() {
		return this.comment_count;
	}
	
	@Override
	public void onAppear() {
		// -1 means the row has no photo; a lookup that returns null is retried on the next
		// appearance.
		if (photo_node_id != -1 && photo == null) {
			photo = BO1Cache.getInstance().findCPhoto(photo_node_id, dimension_type);
			
			if (photo != null) {
				photo.setAnchorPoint(CGPoint.ccp(0, 0));
				photo.setPosition(CGPoint.ccp(
						(getContentSize().width*ContextB1.hdPosition-photo.getContentSize().width*ContextB1.hdPosition)/2, 
						5));
				addChild(photo);
			}
		}
	}

}
