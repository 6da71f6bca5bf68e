/*
 * Builds one row of a message list: sender name, subject, creation time, a read-state icon, an
 * optional sender photo and a hidden remove button, all over a three-slice stretchable background.
 * The constructor creates the children first, derives the row height from the three text blocks,
 * and only after setContentSize places the labels, icon, button and background against that
 * height. onAppear attaches the sender photo from BO1Cache, changeEditState shows or hides the
 * remove button, and setIsRead swaps the icon frame when the read flag changes.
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

public class BO1CMessageItem extends CListViewItem{
	private CCSprite author_image;
	/**
	 * This is true when the author name equals a fixed decoded name, and it only decides which
	 * unread icon frame is shown.
	 */
	private boolean fromAdmin = false;
	public int node_id;
	public int author_id;
	public String author_name;
	public String subjectText;
	private int author_photo_node_id;
	/**
	 * A value of 1 means read, and any other value is drawn as unread.
	 */
	private byte isRead;
	public String created;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	private CMultiLineLabel mlSubjec;
	private CCSprite imgRead;
	private CButton btRemove;
	
	public BO1CMessageItem(
			int _node_id,
			int _author_id,
			String _author_name,
			String _text,
			int _author_photo_node_id,
			String _created,
			byte _isRead
	){
		author_image = null;
		node_id = _node_id;
		author_id = _author_id;
		author_name = _author_name;
		// An empty subject is replaced with a placeholder text; a null subject throws here because
		// equals is called on it.
		if(_text.equals("")) {
			_text = "(Không tiêu đề)";
		}
		subjectText = _text;
		author_photo_node_id = _author_photo_node_id;
		isRead = _isRead;
		created = _created;
		// author_name must be non-null, because equals is called on it.
		fromAdmin = author_name.equals(EncryptManager.getInstance().decode("EFRaWVY="));
		
		//add background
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
		
		//add created
		CCLabel lbCreated = CCLabel.makeLabel(created, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 13);
		lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
		lbCreated.setAnchorPoint(CGPoint.ccp(1, 0));
		// The label is anchored at its bottom-right corner, so the time ends 5 from the row's
		// right edge and sits 3 above the bottom, whatever its length.
		lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width * ContextB1.hdPosition - 5, 3));
		addChild(lbCreated);
		
		//add subjectText
		mlSubjec = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, (topBg.getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale - 8 * ContextB1.hdScale), 1000, 20);
		mlSubjec.setEmoParse(true);
		mlSubjec.setText(_text);
		mlSubjec.setMargin(0, 0);
		mlSubjec.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(mlSubjec);
		
		//add author label
		CCLabel lbAuthor = CCLabel.makeLabel(author_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
		lbAuthor.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(lbAuthor);
		
		//tinh toan chieu cao
		float iHeight = mlSubjec.getContentSize().height + lbAuthor.getContentSize().height + lbCreated.getContentSize().height + 10 * ContextB1.hdScale;
		if(iHeight < BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale) {
			iHeight = BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale;
		}
		setContentSize(CGSize.make(topBg.getContentSize().width, iHeight));
		
		//set position cho author label
		lbAuthor.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 6, getContentSize().height * ContextB1.hdPosition - lbAuthor.getContentSize().height * ContextB1.hdPosition - 5));
		
		//set position cho subject
		mlSubjec.setPosition(CGPoint.ccp(lbAuthor.getPosition().x - 2, lbAuthor.getPosition().y - mlSubjec.getContentSize().height * ContextB1.hdPosition - 2));
		
		//image read
		imgRead = CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw=="));
		// The icon texture is a strip of image_blog16_icon_count equal frames, and the chosen
		// index times the frame width gives the x offset; for example, a 64-wide strip of 4 frames
		// with index 2 gives x 32 and width 16.
		float readW = imgRead.getContentSize().width/BO1Blog.image_blog16_icon_count;
		// The read state wins over the admin check: the admin frame is used only for unread
		// messages from the fixed name.
		if(isRead == 1) {
			imgRead.setTextureRect(CGRect.make(BO1Blog.READ_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
		} else {
			if(fromAdmin) {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_ADMIN_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
			}else {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
			}
		}
		imgRead.setAnchorPoint(CGPoint.ccp(0, 0));
		// The icon is placed in the top-right corner, 5 from the right and 4 from the top.
		imgRead.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - imgRead.getContentSize().width * ContextB1.hdPosition - 5, getContentSize().height * ContextB1.hdPosition - imgRead.getContentSize().height * ContextB1.hdPosition - 4));
		addChild(imgRead);
		
		//add remove bt
		btRemove = new CButton(EncryptManager.getInstance().decode("FFReRGdSXR9EUl5MH0IfVw=="), 0, 2);
		btRemove.setTouchSwallow(false);
		// A click goes to a method of this item whose name is given by the decoded string.
		btRemove.setClickTarget(this, EncryptManager.getInstance().decode("Hl5lVVVeRBRyWUR7XVsSW1JU"));
		btRemove.setTitle("Xóa");
		btRemove.setAnchorPoint(CGPoint.ccp(0, 0));
		btRemove.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - btRemove.getContentSize().width * ContextB1.hdPosition - 5, getContentSize().height * ContextB1.hdPosition - btRemove.getContentSize().height * ContextB1.hdPosition - 5));
		// The button stays hidden until changeEditState(true) is called.
		btRemove.setVisible(false);
		addChild(btRemove);
		
		//Background
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		// As in the album row, the middle slice is stretched over the height between the two
		// 10*hdScale end strips.
		middleBg.setScaleY( (getContentSize().height - 20 * ContextB1.hdScale)/ middleBg.getContentSize().height );
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));;
	}
	
	public int getId() {
		return node_id;
	}
	public int getAuthor_id() {
		return author_id;
	}
	public String getAuthor_name() {
		return author_name;
	}
	public String getSubjectText() {
		return subjectText;
	}
	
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
	 * This only raises notice 26 through ContextB1 with no extra argument; the item removes
	 * nothing itself.
	 */
	public void onRemoveBntClicked(Object sender) {
		ContextB1.showCNotifyMessage(26, "Bạn có đồng ý xóa tin nhắn?", null);
	}
	
	public void changeEditState(boolean _editState){
		btRemove.setVisible(_editState);
	}
	
	/**
	 * This uses the same lazy rule as the album row: the sender photo is looked up only for an id
	 * other than -1 when none is attached, and it is retried on later calls while the cache
	 * returns null.
	 */
	public void onAppear() {
		if(author_photo_node_id != -1 && author_image == null) {
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte) 1);
			if(author_image != null) {
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - author_image.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(author_image);
			}
		}
	}
	
	public byte getIsRead() {
		return isRead;
	}
	
	/**
	 * This stores the flag and picks the frame offset in the same read-then-admin order as the
	 * constructor, using the sprite's current content width as the frame step; that width follows
	 * the texture rect set last.
	 */
	public void setIsRead(byte _isRead) {
		isRead = _isRead;
		float readW = imgRead.getContentSize().width;
		if(isRead == 1) {
			imgRead.setTextureRect(CGRect.make(BO1Blog.READ_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
		} else {
			if(fromAdmin) {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_ADMIN_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
			}else {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_MSG_ICON_16*readW, 0, readW, imgRead.getContentSize().height));
			}
		}
	}
}
