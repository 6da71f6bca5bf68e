/*
 * Builds the list row where a user composes a new feed post: a three-slice background, a caption,
 * a text area, an attach button, a post button and a hidden thumbnail for an attached image. The
 * constructor creates every node first, then sizes the row from the text area and caption heights,
 * and only after that positions the nodes, because the slices and caption are placed against the
 * final content size. onAppear fetches the author photo from BO1Cache the first time it is found,
 * and the two click handlers hand off to the BO1FeedScreen singleton. setBytes_attached_img keeps
 * the stored bytes, their length and the thumbnail visibility in step.
 */
package blog;

import big.game.group.BO1FeedScreen;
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
import ui.CTextArea;

public class BO1CNewFeedItem extends CListViewItem{
	private CCSprite author_image;
	public final int TAG_ATTACHED_IMG = 5697705;
	/**
	 * Image bytes set through setBytes_attached_img; null means nothing is attached.
	 */
	private byte[] bytes_attached_img = null;
	/**
	 * Cached length of bytes_attached_img, kept at 0 while the bytes are null.
	 */
	private int bytes_attached_img_length = 0;
	/**
	 * Photo id that onAppear looks up in BO1Cache; -1 turns the lookup off.
	 */
	private int author_photo_node_id;
	private int _id;
	private CTextArea textarea;
	private CCSprite attached_img;
	
	public BO1CNewFeedItem(int __id, int _author_photo_node_id) {
		super();
		author_photo_node_id = _author_photo_node_id;
		_id = __id;
		// The same background texture is loaded three times and cut into a 10*hdScale top strip, a
		// middle strip and a 10*hdScale bottom strip, so the middle can be stretched vertically
		// without stretching the edges.
		CCSprite topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		 CCSprite middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 // The middle slice starts below the top strip and leaves out both 10*hdScale edge strips,
		 // hence the texture height minus 20*hdScale.
		 middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width ,middleBg.getContentSize().height-20*ContextB1.hdScale));
		 middleBg.setAnchorPoint(CGPoint.ccp(0,0));
		 
		 CCSprite bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
		 // The bottom slice is the last 10*hdScale of the texture, starting at its height minus
		 // that strip.
		 bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height-10*ContextB1.hdScale, bottomBg.getContentSize().width,10*ContextB1.hdScale));
		 bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		 
		 addChild(topBg);
		 addChild(middleBg);
		 addChild(bottomBg);
		 
		 CCLabel lbPost = CCLabel.makeLabel("Viết lên tường",EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		 lbPost.setColor(ccColor3B.ccc3(255,255,255));
		 lbPost.setAnchorPoint(CGPoint.ccp(0, 0));  
		 addChild(lbPost);
		 
		 textarea = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 300);
		 textarea.setAnchorPoint(CGPoint.ccp(0,0));
		 textarea.setEmoParse(true);
		 textarea.setContentSize(ContextB1.hdScale*300,textarea.getContentSize().height);
		 BO1Blog.getInstance();
		 textarea.setAnchorPoint(CGPoint.ccp(0,0));
		 addChild(textarea);
		 
		 CButton btAttach = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRZCWEVIH0IfVw=="), 1);
		 btAttach.setTitle("Gắn ảnh");
		 btAttach.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHlFRhBTX3NUWFkUVA=="));
		 btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		 addChild(btAttach);
		 
		 CButton btPost = new CButton(EncryptManager.getInstance().decode("E0VDRFdfbRZCWEVIH0IfVw=="), 1);
		 btPost.setTitle("Gửi");
		 btPost.setClickTarget(this,EncryptManager.getInstance().decode("Hl51RGheQQVzW1lTVFY="));
		 btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		 addChild(btPost);
		 
		 attached_img = CCSprite.sprite(EncryptManager.getInstance().decode("EERDUVtZVxVvXl1fH0IfVw=="));
		 attached_img.setAnchorPoint(CGPoint.ccp(0,0));
		 attached_img.setTag(TAG_ATTACHED_IMG);
		 addChild(attached_img);
		 // The thumbnail stays hidden until setBytes_attached_img receives non-null bytes.
		 attached_img.setVisible(false);
		 
		 // Row height is the text area plus the caption plus 12*hdScale of padding, and the width
		 // comes from the background texture. It must be set before the positioning below, which
		 // reads getContentSize().
		 setContentSize(CGSize.make(topBg.getContentSize().width, textarea.getContentSize().height+lbPost.getContentSize().height+12*ContextB1.hdScale));		

		 textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+5, 5));
		 // The caption sits 3 points above the top of the text area. Wherever a size feeds a
		 // position, it is multiplied by hdPosition.
		 lbPost.setPosition(CGPoint.ccp(textarea.getPosition().x, textarea.getPosition().y+textarea.getContentSize().height*ContextB1.hdPosition+3));
		 
		 btAttach.setPosition(CGPoint.ccp(textarea.getPosition().x+textarea.getContentSize().width*ContextB1.hdPosition+8, 1));
		 // The post button is stacked 7 points above the attach button, in the same column to the
		 // right of the text area.
		 btPost.setPosition(CGPoint.ccp(btAttach.getPosition().x, 7 + btAttach.getContentSize().height*ContextB1.hdPosition));
		 attached_img.setPosition(CGPoint.ccp(btAttach.getPosition().x+btAttach.getContentSize().width*ContextB1.hdPosition+5,btAttach.getPosition().y+7));
		 // The top slice is pinned to the top edge: row height minus its own height.
		 topBg.setPosition(CGPoint.ccp(0,getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));
		 // The middle slice is stretched to fill the row minus the two 10*hdScale edges. For
		 // example, a 120-high row with hdScale 1 and an 80-high slice gets scaleY (120-20)/80 =
		 // 1.25.
		 middleBg.setScaleY((getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
		 middleBg.setPosition(CGPoint.ccp(0,10));
		 bottomBg.setPosition(CGPoint.ccp(0,0));
	}

	@Override
	public void onAppear() {
		// The null check makes the lookup stop once a photo is found; if the cache has none yet,
		// the next onAppear tries again.
		if (author_photo_node_id!=-1&&author_image==null){
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id,(byte)1);
			if (author_image!=null) {
				author_image.setAnchorPoint(CGPoint.ccp(0,0));
				// The photo is placed 3 points from the left and 4 points below the row's top
				// edge.
				author_image.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition-author_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(author_image);
			}
		}
	}


	public void onBtAttachCliked(Object sender){
		BO1FeedScreen.getInstance().showCamerarOptionMenu();
	}
	
	public void onBtPostCliked(Object sender){
		BO1FeedScreen.getInstance().sendNewFeedReq();
		
	}
	
	public CTextArea getTextArea() {
		return textarea;
	}
	
	public byte[] getBytes_attached_img(){
		return bytes_attached_img;
	}
	
	/**
	 * Null clears the attachment, hides the thumbnail and resets the length to 0, and any other
	 * array shows the thumbnail. Only the bytes are stored; the thumbnail's texture is not changed
	 * here.
	 */
	public void setBytes_attached_img(byte[] _bytes_attached_img) {	
		if (_bytes_attached_img==null) 
			attached_img.setVisible(false);
		else 
			attached_img.setVisible(true);
		
		bytes_attached_img = _bytes_attached_img;
		bytes_attached_img_length = _bytes_attached_img==null ? 0 : _bytes_attached_img.length;
	}

	public int getAttachedFileLength(){
		return bytes_attached_img_length;
	}
}
