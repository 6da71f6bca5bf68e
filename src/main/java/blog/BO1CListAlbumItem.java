/*
 * Builds one list row for a photo album: a three-slice stretchable background, a caption made of
 * the title followed by the photo count in parentheses, and a cover photo fetched lazily from
 * BO1Cache. The constructor sizes the row from the caption height, never below the avatar-based
 * minimum, and then positions the caption and background pieces against that height. The list
 * calls onBeginSelect, onEndSelect and resetState to tint or restore the background, and onAppear
 * to attach the cover photo once the cache can supply it.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CListAlbumItem extends CListViewItem{
	private CCSprite present_photo = null;
	private int album_node_id;
	private String album_title;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	private CMultiLineLabel album_label;
	private short photos_count;
	/**
	 * A value of -1 means the album has no cover photo, and onAppear then skips the cache lookup.
	 */
	private int present_photo_node_id;
	public byte permission;
	
	public BO1CListAlbumItem(
		int _album_node_id,
		String _album_title,
		short _photos_count,
		int _present_photo_node_id,
		byte _permission
	){
		album_node_id = _album_node_id;
		album_title = _album_title;
		
		// One texture is cut into three horizontal slices: a fixed 10*hdScale strip at the top,
		// the same strip at the bottom, and the middle remainder, which is stretched later so the
		// ends keep their shape at any row height.
		topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, ContextB1.hdScale * 10));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
				
		bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		// The caption wraps at the background width minus the avatar column and an 8*hdScale
		// margin; for example, width 300, avatarWidth 40 and hdScale 1 give 252.
		album_label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, (topBg.getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale - 8 * ContextB1.hdScale), 1000, 20);
		album_label.setEmoParse(true);
		// With a title of Trip and 12 photos, the caption reads Trip(12).
		album_label.setText(_album_title+"("+(int)_photos_count+")");
		album_label.setMargin(0, 0);
		album_label.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(album_label);
		
		photos_count = _photos_count;
		
		present_photo_node_id = _present_photo_node_id;
		
		permission = _permission;
		
		// The row is the caption height plus 3*hdScale, raised to avatarWidth*hdScale + 7*hdScale
		// so the cover fits; with hdScale 1, avatarWidth 40 and a 20-high caption, 23 becomes 47.
		float iHeight = album_label.getContentSize().height + 3 * ContextB1.hdScale;
		if(iHeight < BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale) {
			iHeight = BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale;
		}
		
		setContentSize(CGSize.make(topBg.getContentSize().width, iHeight));
		// This needs the final content size, so it must come after setContentSize; the caption's
		// top sits 5 below the row's top, right of the avatar column.
		album_label.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, getContentSize().height * ContextB1.hdPosition - album_label.getContentSize().height * ContextB1.hdPosition - 5));
		
		//Background
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		// The middle slice is stretched over the height left between the two 10*hdScale end
		// strips; for example, row height 47, hdScale 1 and a 30-high middle slice give a scale of
		// 27/30 = 0.9.
		middleBg.setScaleY( (getContentSize().height - 20 * ContextB1.hdScale)/ middleBg.getContentSize().height );
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));;
	}
	
	public int getId() {
		return album_node_id;
	}
	
	public void setPresent_photo(CCSprite _present_photo) {
		present_photo = _present_photo;
	}
	public void setPresent_photo_node_id(int _present_photo_node_id) {
		present_photo_node_id = _present_photo_node_id;
	}
	
	/**
	 * The count shown is the stored photos_count from the constructor.
	 */
	public void setAlbum_title(String _album_title) {
		album_title = _album_title;
		album_label.setText(_album_title+"("+(int)photos_count+")");
	}
	public String getAlbum_title() {
		return album_title;
	}
	
	public byte getPermission() {
		return permission;
	}
	public void setPermission(byte _permission) {
		permission = _permission;
	}
	
	/**
	 * All three slices are tinted yellow while the row is pressed; onEndSelect and resetState
	 * restore white, which leaves the texture untinted.
	 */
	public void onBeginSelect() {
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}
	
	public void onEndSelect() {
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	public void resetState() {
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	/**
	 * The cover is loaded only when an id was given and no sprite is held, so it is added at most
	 * once, and a null from the cache means the next call tries again. A sprite set through
	 * setPresent_photo makes this skip, and it is not added as a child here.
	 */
	public void onAppear() {
		if(present_photo_node_id != -1 && present_photo == null) {
			present_photo = BO1Cache.getInstance().findCPhoto(present_photo_node_id, (byte) 1);
			if(present_photo != null) {
				present_photo.setAnchorPoint(CGPoint.ccp(0, 0));
				// The cover is pinned to the top-left corner, 3 in from the left and 4 below the
				// top edge.
				present_photo.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - present_photo.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(present_photo);
			}
		}
	}
}
