/*
 * Builds one selectable list row for a post. The left column holds the avatar and optional like
 * and comment icon rows; the right holds the author name and wrapped text, with the creation date
 * at the bottom right. The constructor first measures both columns and makes the row as tall as
 * the taller one, then places everything from the top down and stretches a three-slice background
 * to fit. The selection callbacks tint the background; onAppear attaches the author's cached photo
 * once it becomes available.
 */
package group;

import big.game.group.ContextB1;

import blog.BO1Blog;
import blog.BO1Cache;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CGroupPostItem extends CListViewItem{


	/**
	 * If set non-null through setAuthor_image before onAppear, the cache lookup is skipped and
	 * this class does not add the sprite as a child.
	 */
	private CCSprite author_image;
	
	public short like_count=0;
	
	public String like_count_str="";
	
	private String comment_count_str="";
	
	public int node_id;
	
	public int author_id;
	
	public String author_name;
	
	private int author_photo_node_id;
	
	/**
	 * Only a positive count at construction makes the comment icon and its label.
	 */
	private short comment_count;
	
	
	private String created;
	
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	private CMultiLineLabel text;

	public CGroupPostItem(int _node_id,int _author_id,String _author_name,
			String _text,short _comment_count,
			short _like_count,int _author_photo_node_id,String _created){

		this.node_id=_node_id;
		this.author_id=_author_id;
		this.author_name=_author_name;
		this.author_photo_node_id=_author_photo_node_id;
		this.comment_count=_comment_count;
		this.comment_count_str=""+_comment_count;
		this.like_count=_like_count;
		this.like_count_str=""+_like_count;
		this.created=_created;
		
    	this.topBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.topBg.setTextureRect(CGRect.make(0, 0, this.topBg.getContentSize().width,ContextB1.hdScale*10));
		this.topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		this.middleBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.middleBg.setTextureRect(CGRect.make(0, ContextB1.hdScale*10, this.middleBg.getContentSize().width,this.middleBg.getContentSize().height-ContextB1.hdScale*20));
		this.middleBg.setAnchorPoint(CGPoint.ccp(0,0));
    	
		this.bottomBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.bottomBg.setTextureRect(CGRect.make(0, this.bottomBg.getContentSize().height-ContextB1.hdScale*10, this.bottomBg.getContentSize().width,ContextB1.hdScale*10));
		this.bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		addChild(this.topBg);
		addChild(this.middleBg);
		addChild(this.bottomBg);
		
		// First pass, measuring the icon column: the avatar band plus 7 scaled units, plus each
		// shown icon's height and 2. For example, avatarWidth 50, hdScale 1 and two 16-high icons
		// give 57+18+18=93.
		float y_icon=(BO1Blog.avatarWidth+7)*ContextB1.hdScale;
		CCSprite likeS=null;
		CCLabel lbLike=null;
		CCSprite commentS=null;
		CCLabel lbComment=null;
		
		if(this.like_count>0){
			likeS=CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw=="));
			
			// The icon strip holds image_blog16_icon_count equal columns, and LIKE_ICON_16 picks
			// one. For example, a 160-wide strip with 10 icons and index 3 crops x 48, width 16.
			likeS.setTextureRect(CGRect.make((BO1Blog.LIKE_ICON_16*likeS.getContentSize().width)/BO1Blog.image_blog16_icon_count,0, likeS.getContentSize().width/BO1Blog.image_blog16_icon_count,likeS.getContentSize().height));
			likeS.setAnchorPoint(CGPoint.ccp(0,0));
			addChild(likeS);
			
			lbLike=CCLabel.makeLabel(""+_like_count, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
			lbLike.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(lbLike);
			
			
			y_icon+=likeS.getContentSize().height+ContextB1.hdScale*2;
		}
		
		if(this.comment_count>0){
			commentS=CCSprite.sprite(EncryptManager.getInstance().decode("GF1WV11uUB1fUAEOH0IfVw=="));
			commentS.setTextureRect(CGRect.make((BO1Blog.COMMENT_ICON_16*commentS.getContentSize().width)/BO1Blog.image_blog16_icon_count,0, commentS.getContentSize().width/BO1Blog.image_blog16_icon_count,commentS.getContentSize().height));
			commentS.setAnchorPoint(CGPoint.ccp(0,0));
			addChild(commentS);
			
			lbComment=CCLabel.makeLabel(""+_comment_count, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
			lbComment.setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(lbComment);
			
			
			y_icon+=commentS.getContentSize().height+ContextB1.hdScale*2;
		}
			
		
		CCLabel lbCreated=CCLabel.makeLabel(created, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),13);
		lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
		// Anchored at its right edge, so the date is right-aligned 5 from the row's right side, 3
		// above the bottom.
		lbCreated.setAnchorPoint(CGPoint.ccp(1, 0));
		lbCreated.setPosition(CGPoint.ccp(this.topBg.getContentSize().width*ContextB1.hdPosition-5,3));
		addChild(lbCreated);
		
	
		// Text spans the full row width minus the avatar column.
		float feedtext_Width=this.topBg.getContentSize().width-BO1Blog.avatarWidth*ContextB1.hdScale;
		
		this.text=new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="),ccColor3B.ccc3(255, 255, 255), 14, feedtext_Width,1000,20);
    	
    	text.setEmoParse(true);
    	text.setText(_text);
    	this.text.setMargin(0, 0);

    	text.setAnchorPoint(CGPoint.ccp(0, 0));
    	
    	// offY accumulates the text column height from the bottom: a reserved hdScale*18 band for
    	// the date line, then the text, then the author line plus 5. The text position set here is
    	// replaced once the height is known.
    	float offY=ContextB1.hdScale*18;
    	
    	text.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+4,ContextB1.hdPosition*(offY)));
    	
    	
    	addChild(text);
    	

    	offY+=text.getContentSize().height;
    	
    	CCLabel lbAuthor=CCLabel.makeLabel(_author_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
    	lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
    	
    	lbAuthor.setAnchorPoint(CGPoint.ccp(0, 0));
    	
    	addChild(lbAuthor);
    	
    	offY+=lbAuthor.getContentSize().height+ContextB1.hdScale*5;
    	
    	// The row is at least as tall as the icon column. For example, 18+40+14+5=77 against an
    	// icon column of 93 gives 93.
    	if(offY<y_icon)
    		offY=y_icon;
    	
 
    	setContentSize(CGSize.make(this.topBg.getContentSize().width, offY));
    	
    	// Author is placed 5 below the row top, and the text directly below it with a gap of 2.
    	lbAuthor.setPosition(CGPoint.ccp(text.getPosition().x+2,getContentSize().height*ContextB1.hdPosition-lbAuthor.getContentSize().height*ContextB1.hdPosition-5));
    	text.setPosition(CGPoint.ccp(text.getPosition().x,lbAuthor.getPosition().y-text.getContentSize().height*ContextB1.hdPosition-2));
    	
    	 
    	// Second pass, placing icons from the top: starting at the avatar band plus 5, each icon
    	// is 3 scaled units below the last, so the comment icon takes the first slot when there is
    	// no like icon.
    	y_icon=(BO1Blog.avatarWidth+5)*ContextB1.hdScale;
    	
    	if(likeS!=null){
    		 	likeS.setPosition(CGPoint.ccp(4,getContentSize().height*ContextB1.hdPosition-ContextB1.hdPosition*y_icon-likeS.getContentSize().height*ContextB1.hdPosition));
    		 	lbLike.setPosition(CGPoint.ccp(likeS.getPosition().x+likeS.getContentSize().width*ContextB1.hdPosition+2,likeS.getPosition().y-1));
        		y_icon+=likeS.getContentSize().height+ContextB1.hdScale*3;
    	    	
    	}
    	
    	
    	if(commentS!=null){
    		commentS.setPosition(CGPoint.ccp(4,getContentSize().height*ContextB1.hdPosition-ContextB1.hdPosition*y_icon-commentS.getContentSize().height*ContextB1.hdPosition));
        	lbComment.setPosition(CGPoint.ccp(commentS.getPosition().x+commentS.getContentSize().width*ContextB1.hdPosition+2,commentS.getPosition().y-1));
    	}
    	
    	
    	topBg.setPosition(CGPoint.ccp(0,getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));	
    	// Middle slice spans the height minus hdScale*20, starting at y 10 above the bottom slice.
    	middleBg.setScaleY((getContentSize().height- ContextB1.hdScale*20)/middleBg.getContentSize().height);
 			
    	middleBg.setPosition(CGPoint.ccp(0,10));
    	bottomBg.setPosition(CGPoint.ccp(0,0));
      	
	}

	public int getId() {
		return this.node_id;
	}

	/**
	 * Only stores the sprite; it is neither positioned nor added to the row here.
	 */
	public void setAuthor_image(CCSprite _author_image) {
		this.author_image = _author_image;
	}

	/**
	 * Updates the stored count and its string only; the comment label and icon built by the
	 * constructor keep their old text, and are absent if the count was 0 then.
	 */
	public void setComment_count(short _comment_count) {
		this.comment_count = _comment_count;
		this.comment_count_str=""+_comment_count;
	}

	public short getComment_count() {
		return comment_count;
	}

	/**
	 * While pressed, all three slices are tinted yellow; onEndSelect and resetState restore white.
	 */
	public void onBeginSelect(){
		super.onBeginSelect();
		
		this.topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}
	
	public void onEndSelect(){
		super.onEndSelect();

		this.topBg.setColor(ccColor3B.ccc3(255, 255, 255));		
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));

	}
	

	public void resetState(){
		super.resetState();
		
		this.topBg.setColor(ccColor3B.ccc3(255, 255, 255));		
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	/**
	 * author_photo_node_id -1 means no photo. Otherwise the cache is asked on every appearance
	 * until it returns a sprite, which is then placed 3 from the left and 4 below the top.
	 */
	public void onAppear(){

		if(this.author_photo_node_id!=-1&&this.author_image==null){
			this.author_image=BO1Cache.getInstance().findCPhoto(this.author_photo_node_id,(byte)1);
			if(this.author_image!=null){
				this.author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				this.author_image.setPosition(CGPoint.ccp(3,getContentSize().height*ContextB1.hdPosition-author_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(this.author_image);
			}
		}
		
	}
	
}
