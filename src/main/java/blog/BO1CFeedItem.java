/*
 * Builds one list row for a feed entry: three background slices, optional like and comment
 * counters with icons, a creation-time label, the wrapped feed text and the author name. The
 * constructor first measures the right-hand text column and the left-hand icon column, and takes
 * the taller one as the row height. It then places every child down from the top edge, because all
 * anchors sit at the bottom-left. Selection hooks tint the slices yellow and later restore white.
 * onAppear attaches the author avatar and feed photo from the shared BO1Cache, and keeps trying on
 * later calls until the cache returns each sprite.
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

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CFeedItem extends CListViewItem
{
/**
 * Both stay null until onAppear gets them from the cache; a null value is what makes onAppear try
 * the lookup again.
 */
private CCSprite author_image,feed_image;
private short comment_count;
public short like_count ;
public String like_count_str;
public int node_id;
public int receiver_id;
public int author_id;
private String author_name;
private int author_photo_node_id;
/**
 * -1 means the entry has no photo; that skips the photo space in the layout and the lookup in
 * onAppear.
 */
public int feed_photo_node_id;
private String created;
public int album_node_id;
private byte relationship;

private String text;
private CCSprite topBg,middleBg,bottomBg;
private CMultiLineLabel feedText ;



/**
 * Every argument is kept in a field so that clone can build an identical item from them.
 */
public BO1CFeedItem(int _node_id, int _author_id, int _receiver_id, String _author_name, String _text, int _feed_photo_node_id,short _comment_count, 
		short _like_count,int _author_photo_node_id, String _created, int _album_node_id, byte _relationship) 
{
	this.comment_count = 0;
	this.like_count =  0;
		
	this.node_id = _node_id;
	this.receiver_id = _receiver_id;
	this.author_id = _author_id;
	this.author_name = _author_name;
	this.author_photo_node_id = _author_photo_node_id;	
	this.comment_count = _comment_count;
	this.like_count = _like_count;
	this.feed_photo_node_id = _feed_photo_node_id;
	this.created = _created;
	this.album_node_id = _album_node_id;
	this.relationship = _relationship;
	this.text = _text;
		
	// background is cut into top, stretchable middle and bottom slices
	topBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
	// The top slice takes the first 10*hdScale of the texture and the bottom slice the last
	// 10*hdScale. The middle slice takes what lies between and is stretched later, so the row can
	// take any height while the two edge bands keep their size.
	topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
	topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
	middleBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
	middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width, middleBg.getContentSize().height-20 * ContextB1.hdScale));
	middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
	bottomBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
	bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale, bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
	bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

	this.addChild(topBg);
	this.addChild(middleBg);
	this.addChild(bottomBg);
		
	CCSprite likeS = null;
	CCLabel lbLike = null;
	CCSprite commentS = null;
	CCLabel lbComment = null;
		
	// This gives the minimum height of the left column: the avatar plus 7, then plus each shown
	// icon and a 2*hdScale gap. It is only compared with the text height here, and it is reset
	// before the icons are placed.
	float y_icon = (BO1Blog.avatarWidth + 7) * ContextB1.hdScale;
		
	if( like_count> 0)
	{
		likeS = CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw==")); 
		// The icon sheet is a horizontal strip of image_blog16_icon_count equal frames, and the
		// frame index is multiplied by the frame width. For example, a 64-wide sheet with 4 frames
		// gives frames 16 wide, and index 2 starts at x = 32.
		float likeW = likeS.getContentSize().width / BO1Blog.image_blog16_icon_count;
		likeS.setTextureRect(CGRect.make(BO1Blog.LIKE_ICON_16*likeW, 0, likeW, likeS.getContentSize().height));
		likeS.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(likeS);
		
		// The icon and its label exist only for a count above zero; otherwise likeS and lbLike
		// stay null, and the placement code below checks for that.
		lbLike = CCLabel.makeLabel(""+(int)_like_count, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		lbLike.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(lbLike);
		y_icon += (likeS.getContentSize().height + 2 * ContextB1.hdScale);
	}
	
	if( comment_count > 0)
	{
		commentS = CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw=="));
		commentS.setTextureRect(CGRect.make(BO1Blog.COMMENT_ICON_16*commentS.getContentSize().width/BO1Blog.image_blog16_icon_count, 0, commentS.getContentSize().width/BO1Blog.image_blog16_icon_count, commentS.getContentSize().height));
		commentS.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(commentS);
		
		lbComment = CCLabel.makeLabel(""+(int)_comment_count, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
		lbComment.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(lbComment);
		y_icon += (commentS.getContentSize().height + 2 * ContextB1.hdScale);
	}
		
	CCLabel lbCreated = CCLabel.makeLabel(created, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),  13); 
	lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
	lbCreated.setAnchorPoint(CGPoint.ccp(1, 0));
	// The right-edge anchor (1, 0) right-aligns the date 5 in from the row's right edge and 3
	// above its bottom.
	lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width*ContextB1.hdPosition - 5, 3));
	this.addChild(lbCreated);
		
	// The text wraps to the row width minus the avatar column.
	float feedtext_Width = (topBg.getContentSize().width -  BO1Blog.avatarWidth*ContextB1.hdScale );
		
	feedText = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, feedtext_Width, 1000, 20);
	feedText.setEmoParse(true);
	feedText.setText(_text);
		
	feedText.setMargin(0, 0);
		
	feedText.setAnchorPoint(CGPoint.ccp(0,0));
	// offY builds the right column's height from the bottom up: an 18*hdScale margin, then the
	// feed photo height (cache dimension type 2) plus 5*hdScale when there is a photo, then the
	// text height and the author label height.
	float offY = 18 * ContextB1.hdScale ;
	if(feed_photo_node_id != -1){
		offY += (BO1Cache.getDimensionByType((byte) 2)[1] * ContextB1.hdScale + 5*ContextB1.hdScale);
	}
	feedText.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, offY*ContextB1.hdPosition));
	this.addChild(feedText); // y position is updated again once the content size is known
	offY += feedText.getContentSize().height;
		
	CCLabel lbAuthor = CCLabel.makeLabel(_author_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
	lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
	lbAuthor.setAnchorPoint(CGPoint.ccp(0, 0));
	this.addChild(lbAuthor);
	offY += lbAuthor.getContentSize().height + 5 * ContextB1.hdScale;
		


	// For example, if the text column comes to 60 but the avatar and icons need 80, the row is 80
	// high, so the icons are not cut off.
	if(offY < y_icon) offY = y_icon;
	
	setContentSize(CGSize.make(topBg.getContentSize().width, offY));
	
	// The author label sits 5 below the top edge. The text then moves to 2 below the label, so
	// only the x of its first position (avatarWidth + 4) survives.
	lbAuthor.setPosition(CGPoint.ccp(feedText.getPosition().x + 2, getContentSize().height*ContextB1.hdPosition  - lbAuthor.getContentSize().height*ContextB1.hdPosition - 5));
	feedText.setPosition(CGPoint.ccp(feedText.getPosition().x,lbAuthor.getPosition().y  - feedText.getContentSize().height*ContextB1.hdPosition - 2));
		
		
	// The icons are now laid out top to bottom under the avatar, starting at avatar plus 5. Each
	// icon adds its height plus 3*hdScale.
	y_icon = (BO1Blog.avatarWidth+5)*ContextB1.hdScale ;
		
	if(likeS!=null)
	{
		likeS.setPosition(CGPoint.ccp(4, getContentSize().height*ContextB1.hdPosition - y_icon*ContextB1.hdPosition - likeS.getContentSize().height*ContextB1.hdPosition));
		lbLike.setPosition(CGPoint.ccp(likeS.getPosition().x + likeS.getContentSize().width*ContextB1.hdPosition + 2, likeS.getPosition().y -1 ));
		y_icon += ( likeS.getContentSize().height + 3 * ContextB1.hdScale );
	}
			
	if(commentS!=null)
	{
		commentS.setPosition(CGPoint.ccp(4, getContentSize().height*ContextB1.hdPosition - y_icon*ContextB1.hdPosition - commentS.getContentSize().height*ContextB1.hdPosition));
		lbComment.setPosition(CGPoint.ccp(commentS.getPosition().x + commentS.getContentSize().width*ContextB1.hdPosition + 2, commentS.getPosition().y - 1));
	}
	
	topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));
	// The middle slice's height is its texture rect, and it is scaled to fill the row minus the
	// two 10*hdScale edge slices. For example, a row 100 high with a 40-high slice at hdScale 1
	// gives a scaleY of 2.
	middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale)/middleBg.getContentSize().height);
	middleBg.setPosition(CGPoint.ccp(0,  10));
	bottomBg.setPosition(CGPoint.ccp(0, 0));
}

/**
 * The current counters are passed on, so a count changed through setComment_count carries into the
 * copy, and the copy then draws that count.
 */
public CListViewItem clone()
{
	return new BO1CFeedItem(node_id, author_id, receiver_id, author_name, text, feed_photo_node_id, comment_count,like_count,
			author_photo_node_id, created, album_node_id, relationship);
}

public int getId()
{
	return node_id;
}
public byte getRelationship(){
	return relationship;
}
/**
 * This only stores the value; the counter label already drawn on this item keeps its old text.
 */
public void setComment_count(short _comment_count) 
{
	this.comment_count = _comment_count ;
}
public short getComment_count()
{
	return this.comment_count;
}
public void onBeginSelect() 
{
	super.onBeginSelect();
	topBg.setColor(ccColor3B.ccc3(255, 255, 0));
	middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
	bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
}
public void onEndSelect() 
{
	super.onEndSelect();
	topBg.setColor(ccColor3B.ccc3(255, 255, 255));
	middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
	bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
}

/**
 * This restores the white tint of all three slices without the selection callbacks.
 */
public void resetState()
{
	topBg.setColor(ccColor3B.ccc3(255, 255, 255));
	middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
	bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
}

public void onAppear()
{
	// The avatar uses cache type 1 and sits 3 in from the left and 4 below the top edge.
	if(author_photo_node_id != -1 && author_image == null) 
	{
		author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte) 1);
		if(author_image != null)
		{
			author_image.setAnchorPoint(CGPoint.ccp(0, 0));
			author_image.setPosition(CGPoint.ccp(3, getContentSize().height*ContextB1.hdPosition - author_image.getContentSize().height*ContextB1.hdPosition - 4));
			addChild(author_image);
		}
	}
	if(feed_photo_node_id != -1 && feed_image == null)
	{
		feed_image = BO1Cache.getInstance().findCPhoto(feed_photo_node_id, (byte) 2);
		if(feed_image != null)
		{
			feed_image.setAnchorPoint(CGPoint.ccp(0, 0));
			// The photo goes in the space that the constructor reserved above the 18 bottom
			// margin, 2 to the right of the text's left edge.
			feed_image.setPosition(CGPoint.ccp(feedText.getPosition().x + 2,  18));
			addChild(feed_image);
		}
	}
}
}
