/*
 * Builds a list row for one comment: author name, wrapped comment text, an optional like icon with
 * its count, and the author's avatar once it is cached. The constructor stores the fields, builds
 * a three-band background from one texture, and creates the labels. It then takes the row height
 * as the taller of a left column (avatar plus like icon) and a right column (name plus text), and
 * positions every child relative to that height. The selection callbacks tint the background bands
 * yellow and back to white, and onAppear attaches the avatar lazily from BO1Cache.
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

public class BO1CCommentItem extends CListViewItem {
    /**Node id of this comment item*/
    public int node_id;
    /**Author id*/
    public int author_id;
    /**Author name*/
    private String author_name;
    /**Author photo*/
    private CCSprite author_image=null;
    /**Author photo node id*/
    private int author_photo_node_id;

    /**Comment text*/
    public CMultiLineLabel commentText;
    /**Likes amount*/
    private int like_count=0;
    /**Likes amount as text*/
    private String like_count_str=" ";
    /**Relationship*/
    private byte relationship;
    /**Top back ground*/
    private CCSprite topBg;
    /**Middle back ground*/
    private CCSprite middleBg;
    /**Bottom back ground*/
    private CCSprite bottomBg;

    /**
     * Creates a comment item.
     * 
     * @param _node_id Comment node id
     * @param _author_id Author id
     * @param _author_name Author name
     * @param _text Comment text
     * @param _like_count Likes amount
     * @param _author_photo_node_id Author photo node id
     * @param _relationship Relationship
     */
    public BO1CCommentItem(final int _node_id,final int _author_id,final String _author_name,final String _text,final int _like_count,final int _author_photo_node_id,final byte _relationship) {
    	

        /*
         * Kh?i t?o thu?c tính
         */
    	node_id = _node_id;
    	author_id = _author_id;
    	author_name = _author_name;
    	author_photo_node_id = _author_photo_node_id;
    	like_count = _like_count;
    	// The like count is also kept as decimal text.
    	like_count_str = ""+_like_count;
    	relationship = _relationship;

        /*
         * Kh?i t?o hình n?n cho khung comment
         */
        
        topBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        // Same slicing as the other list items: 10*hdScale top and bottom strips and a middle
        // strip that is stretched later to the row height.
        topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,10*ContextB1.hdScale));
        topBg.setAnchorPoint(CGPoint.ccp(0, 0));
        

        middleBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width,middleBg.getContentSize().height - 20*ContextB1.hdScale));
        middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
        
        bottomBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10*ContextB1.hdScale, bottomBg.getContentSize().width,10*ContextB1.hdScale));
        bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));  
        
        addChild(topBg);
        addChild(middleBg);
        addChild(bottomBg);
        /*
         * n?i dung comment
         */
        commentText = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="),ccColor3B.ccc3(255, 255, 255), 14,topBg.getContentSize().width-BO1Blog.avatarWidth * ContextB1.hdScale - (8 * ContextB1.hdScale), 1000,20);
        commentText.setEmoParse(true);
        commentText.setText(_text);
        commentText.setMargin(0, 0);
        addChild(commentText);

        
        // The left column starts as the avatar height plus 7, scaled, e.g. avatarWidth 40, hdScale
        // 2 gives 94.
        float leftHeight = BO1Blog.avatarWidth+7;
        leftHeight = leftHeight *  ContextB1.hdScale;
        float rightHeight = 0;
        CCSprite likeS = null;
        CCLabel lbLike = null;
        // The like icon and its count label are created only for a positive count; zero or
        // negative shows neither.
        if(_like_count>0)
        {
            likeS = CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw=="));
            // Cuts one cell from a horizontal icon strip, where each cell is width/icon_count wide
            // and cell LIKE_ICON_16 is chosen, e.g. strip width 160, 10 icons, index 3 gives rect
            // x 48, width 16.
            likeS.setTextureRect(CGRect.make(BO1Blog.LIKE_ICON_16 * likeS.getContentSize().width / BO1Blog.image_blog16_icon_count,0, likeS.getContentSize().width / BO1Blog.image_blog16_icon_count, likeS.getContentSize().height));
            likeS.setAnchorPoint(CGPoint.ccp(0, 0));
            addChild(likeS);        
           
            lbLike = CCLabel.makeLabel(_like_count+"", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
            lbLike.setAnchorPoint(CGPoint.ccp(0,0));
            lbLike.setColor(ccColor3B.ccc3(255, 255, 255));
            addChild(lbLike);
            
            // The icon sits below the avatar, so it lengthens the left column by its height plus
            // 2*hdScale.
            leftHeight += likeS.getContentSize().height + 2*ContextB1.hdScale;
        }

        CCLabel lbAuthor = CCLabel.makeLabel(author_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
        lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
        lbAuthor.setAnchorPoint(CGPoint.ccp(0, 0));
        addChild(lbAuthor);
        // The right column stacks the author name and the comment text, each with 3*hdScale
        // spacing.
        rightHeight += lbAuthor.getContentSize().height + 3*ContextB1.hdScale;
        rightHeight += commentText.getContentSize().height + 3*ContextB1.hdScale;
        // The row takes the taller column, e.g. left 94 and right 30+3+60+3 = 96 gives 96.
        float iHeight = leftHeight;
        if(iHeight<rightHeight)
        	iHeight = rightHeight;
        /*
         * Kích th??c c?a item
         */
        setContentSize(CGSize.make(topBg.getContentSize().width, iHeight));
        // likeS and lbLike are always created together, so checking one covers both.
        if(likeS!=null)
        {
	        // Puts the icon at x 3, below the avatar area (avatarWidth+6 down from the row top),
	        // with the count label 2 units to its right and 1 lower.
	        likeS.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - BO1Blog.avatarWidth-6 - likeS.getContentSize().height * ContextB1.hdPosition));
	        lbLike.setPosition(CGPoint.ccp(likeS.getPosition().x+likeS.getContentSize().width*ContextB1.hdPosition+2, likeS.getPosition().y-1));
        }
        /*
         * Tên ng??i noi comment, n?i dung
         */
        lbAuthor.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+6, getContentSize().height * ContextB1.hdPosition - lbAuthor.getContentSize().height * ContextB1.hdPosition-4));
        // The comment text sits just below the author name and starts 2 units further left.
        commentText.setPosition(CGPoint.ccp((lbAuthor.getPosition().x - 2), lbAuthor.getPosition().y - commentText.getContentSize().height * ContextB1.hdPosition - 2));

        topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
        // Stretches the middle band to fill the row height minus both 10*hdScale edge bands.
        middleBg.setScaleY((getContentSize().height - (20 * ContextB1.hdScale))/middleBg.getContentSize().height);
        middleBg.setPosition(CGPoint.ccp(0, 10));
        bottomBg.setPosition(CGPoint.ccp(0, 0));
    }

    /**
     * Returns the comment's node id as the list item id.
     */
    public int getId(){
        return  node_id;
        
    }
    /**
     * @param _author_image
     */
    public void setAuthor_image(CCSprite _author_image) {
        // Only stores the reference: it does not attach the sprite, and a non-null value makes
        // onAppear skip its cache lookup.
        this.author_image = _author_image;
    }
    /**
     * @return the relationship
     */
    public byte getRelationship() {
        return relationship;
    }
	@Override
	public void onBeginSelect() {
		// Runs the base selection handling first, then tints all three bands yellow as a
		// highlight.
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		// Restores the untinted white on all three bands.
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState()
	{
		// Returns the bands to white as onEndSelect does, without the superclass call.
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	@Override
	public void onAppear() {

		// Add the author avatar once it is available in the cache
        if (author_photo_node_id != -1 && author_image==null) {
        	// Uses type 1 for the avatar lookup; a miss leaves author_image null, so the lookup is
        	// retried on the next onAppear.
        	author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id,(byte) 1);
        	if (author_image != null) {
        		author_image.setAnchorPoint(CGPoint.ccp(0, 0));
        		// Anchors the avatar at the row's top-left, 3 units in and 4 below the top, in the
        		// space the left column reserves.
        		author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition-author_image.getContentSize().height * ContextB1.hdPosition-4 ));
        		addChild(author_image);
        	}
        }
	}
}
