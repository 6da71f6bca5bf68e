/*
 * Builds one selectable list row that shows a group. The constructor runs a single top-down
 * layout: it sizes the row from the wrapped slogan height plus a fixed band, then places every
 * label relative to that height and stretches a three-slice background to fill it. After
 * construction, setPercent builds the star badge, and setFund and setInfo rewrite label text from
 * the public fields without moving anything. The selection callbacks tint the background slices.
 * onAppear attaches the cached group image once it becomes available.
 */
package group;

import big.game.group.ContextB1;
import big.game.group.Utils;

import blog.BO1Blog;
import blog.BO1Cache;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CGroupItem extends CListViewItem{


	/**
	 * Stays null until onAppear gets a sprite from the cache; the null test there keeps it from
	 * being looked up or attached twice.
	 */
	private CCSprite group_image;
	public int group_id;
	private String name;
	public int author_id;
	private int photo_node_id;
	public int member_count;
	private String created_date;
	private String author_name;
	public short  level;// cap do bang
	public byte joined=0;
	public int point=0;// diem hoat dong
	public int fee;// phi bang
	public int online;// ngay online cua bang
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	public CMultiLineLabel ml_slogan;
	private CCLabel lbInfo;
	/**
	 * Empty container; setPercent clears it and refills it with star sprites on each call.
	 */
	private CCNode starNode;
	private CCLabel  percentS;
	private CCLabel lbFee;
	private CCLabel lbFund;
	private CCLabel lbOnline;
	
	
	/**
	 * Called by both constructors and resets only the image slot, so onAppear will try the cache
	 * lookup.
	 */
	public void setDefault(){	
		group_image=null;
	}	
	
	/**
	 * Creates no sprites or labels, while the setters and selection callbacks use the fields the
	 * full constructor creates, so those methods need an instance built by the other constructor.
	 */
	public CGroupItem(){
		setDefault();
	}
	
	
	public CGroupItem(int _group_id,String _name,String _slogan,
			int _author_id,int _photo_node_id,
			int  _member_count,int _views_count,
			byte _role,String _created_date,String _author_name,
			byte _joined	,int _point ,
			int _fee,int _fund, short _level,short _percent,int _online){

		setDefault();
	
		this.group_id=_group_id;
		this.name= Utils.adaptEmotionText(_name);
		this.author_id=_author_id;
		this.photo_node_id=_photo_node_id;
		this.member_count=_member_count;
		this.created_date=_created_date;
		this.author_name="Bang chủ:"+_author_name;
		// Level 0 is stored as 1, so the star arithmetic in setPercent starts at one star of the
		// first type rather than a negative index.
		this.level=_level==0?(short)1:_level;
		
		// Initial badge text; setPercent later replaces it with its own argument.
		final String str_percent="+"+_percent+"%";
		
		this.joined = _joined;
		this.point = _point;
		this.fee=_fee;
		this.online=_online;
		
		final String str_group_fee="Bang phí:"+ Utils.getDisplayAmount(_fee,'.')+"xu";
		final String str_group_fund="Quỹ bang:"+ Utils.getDisplayAmount(_fund,'.')+"xu";
		
		// For example, 12 members and 340 points gives "(12TV,340điểm)".
		final String str_info="("+this.member_count+"TV,"+this.point+"điểm)";
		final String str_online="Online:"+Utils.getDisplayAmount(_online,'.')+"ngày";
		
		
    	// All three slices cut the same texture. With a texture height of 100 and hdScale 1, top
    	// takes rows 0 to 10, middle takes rows 10 to 90 and bottom takes rows 90 to 100.
    	this.topBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.topBg.setTextureRect(CGRect.make(0, 0, this.topBg.getContentSize().width,ContextB1.hdScale*10));
		this.topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		this.middleBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.middleBg.setTextureRect(CGRect.make(0, ContextB1.hdScale*10, this.middleBg.getContentSize().width,this.middleBg.getContentSize().height-ContextB1.hdScale*20));
		this.middleBg.setAnchorPoint(CGPoint.ccp(0,0));
    	
		this.bottomBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
    	this.bottomBg.setTextureRect(CGRect.make(0, this.bottomBg.getContentSize().height-ContextB1.hdScale*10, this.bottomBg.getContentSize().width,ContextB1.hdScale*10));
		this.bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		// Added before every label, so the backgrounds draw underneath them.
		addChild(this.topBg);
		addChild(this.middleBg);
		addChild(this.bottomBg);
	
		
		 // Created before setContentSize because the row height depends on this label's wrapped
		 // height.
		 ml_slogan=new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, this.topBg.getContentSize().width-ContextB1.hdScale*4,1000,20);
		 ml_slogan.setEmoParse(true);
		 ml_slogan.setText(_slogan);
		 ml_slogan.setMargin(0, 0);
		 addChild(ml_slogan);
		
		 // Row height is the slogan height plus the avatar band plus hdScale*64 for the header
		 // lines. For example, a slogan of 40, avatarWidth 50 and hdScale 1 give 40+50+64=154.
		 setContentSize(CGSize.make(topBg.getContentSize().width, ml_slogan.getContentSize().height+BO1Blog.avatarWidth*ContextB1.hdScale+ContextB1.hdScale*64));
		 
		  // Width leaves room for the avatar column plus 10 scaled units; the label is placed
		  // right of the avatar and 3 below the row top.
		  CMultiLineLabel lbName=new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), ccColor3B.ccc3(255, 255, 0), 14, this.topBg.getContentSize().width-BO1Blog.avatarWidth*ContextB1.hdScale-ContextB1.hdScale*10,1000,20);
		  lbName.setEmoParse(true);
		  lbName.setText(this.name);
		  lbName.setMargin(0, 0);
		  lbName.setAnchorPoint(CGPoint.ccp(0, 0));
		  lbName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+6,getContentSize().height*ContextB1.hdPosition-lbName.getContentSize().height*ContextB1.hdPosition-3));
		  addChild(lbName);
				
				
		lbInfo=CCLabel.makeLabel(str_info, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),13);
		lbInfo.setColor(ccColor3B.ccc3(255, 255, 255));
		lbInfo.setAnchorPoint(CGPoint.ccp(0,0));
		// Info and author lines each sit 20 below the line above, all aligned on the name's x.
		lbInfo.setPosition(CGPoint.ccp(lbName.getPosition().x,lbName.getPosition().y-20));
							
		addChild(lbInfo);
		
		CCLabel lbAuthorT=CCLabel.makeLabel("Bang chủ:", EncryptManager.getInstance().decode("MEJeUVR8Zg=="),13);
		lbAuthorT.setColor(ccColor3B.ccc3(255, 255, 255));
		lbAuthorT.setAnchorPoint(CGPoint.ccp(0,0));
		lbAuthorT.setPosition(CGPoint.ccp(lbName.getPosition().x,lbInfo.getPosition().y-20));
							
		addChild(lbAuthorT);
					
					
		CCLabel lbAuthorName=CCLabel.makeLabel(_author_name, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),13);
		lbAuthorName.setColor(ccColor3B.ccc3(255, 255, 0));
		lbAuthorName.setAnchorPoint(CGPoint.ccp(0,0));
		// Starts 3 units past the right edge of the prefix label so the two read as one line.
		lbAuthorName.setPosition(CGPoint.ccp(lbAuthorT.getPosition().x+lbAuthorT.getContentSize().width*ContextB1.hdPosition+3,lbAuthorT.getPosition().y));
						
		addChild(lbAuthorName);
					
		starNode=CCNode.node();
		addChild(starNode);
					
		
		// No anchor or position is set here; setPercent sets both once the star row exists.
		percentS=CCLabel.makeLabel(str_percent, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		percentS.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(percentS);
		
		
		// Placed under the avatar band, 6 units below it; the fee, fund and online lines then step
		// down 18 each from this y.
		ml_slogan.setPosition(CGPoint.ccp(1,getContentSize().height*ContextB1.hdPosition-BO1Blog.avatarWidth-ml_slogan.getContentSize().height*ContextB1.hdPosition-6));
		
		lbFee=CCLabel.makeLabel(str_group_fee, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		lbFee.setColor(ccColor3B.ccc3(255, 255, 0));
		lbFee.setAnchorPoint(CGPoint.ccp(0, 0));
		lbFee.setPosition(CGPoint.ccp(4,ml_slogan.getPosition().y-18));
		
		// When bit 0x40 of the user status is set, fee and fund are hidden but still added, so
		// setFund and setInfo keep updating their text.
		if((ContextB1.user.status&0x40)>0)
			lbFee.setVisible(false);
		
		addChild(lbFee );
		
		lbFund=CCLabel.makeLabel(str_group_fund, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		lbFund.setColor(ccColor3B.ccc3(255, 255, 0));
		lbFund.setAnchorPoint(CGPoint.ccp(0, 0));
		lbFund.setPosition(CGPoint.ccp(4,lbFee.getPosition().y-18));
		if((ContextB1.user.status&0x40)>0)
			lbFund.setVisible(false);
		
		addChild(lbFund);
		
		
		lbOnline=CCLabel.makeLabel(str_online, EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14);
		lbOnline.setColor(ccColor3B.ccc3(255, 255, 0));
		lbOnline.setAnchorPoint(CGPoint.ccp(0, 0));
		lbOnline.setPosition(CGPoint.ccp(4,lbFund.getPosition().y-18));
		addChild(lbOnline );
	
		
		// Top slice is pinned to the row top and bottom slice to y 0. Middle is stretched to the
		// height minus hdScale*18 and starts at y 10. For example, height 154, hdScale 1 and a
		// middle slice of 80 give scaleY 136/80=1.7.
		topBg.setPosition(CGPoint.ccp(0,getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));	
		middleBg.setScaleY((getContentSize().height- ContextB1.hdScale*18)/middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,10));
		bottomBg.setPosition(CGPoint.ccp(0,0));
	}

	
	
	
	
	/**
	 * Only the text uses the argument; the star count and type come from the level field. Each
	 * call rebuilds the stars and repositions the star node and percentS against the current row
	 * size.
	 */
	public void setPercent(short percent){
		this.starNode.removeAllChildren(true);
		
		// Used only to measure the texture, which is split into three equal columns of width
		// starW, one per star type.
		CCSprite starSprite=CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
		
		float starW=starSprite.getContentSize().width/3f;
		
		// Levels 1, 2 and 3 give 1, 2 and 3 stars of type 0; level 4 gives 1 star of type 1; level
		// 7 gives 1 star of type 2.
		int starCount=(level-1)%3+1;
		int starType=(level-1)/3;
	
		//createStars
		
		starNode.setContentSize(CGSize.make(starCount*starW, starSprite.getContentSize().height));
		
		
		for(int i=0;i<starCount;i++){
			CCSprite sprite=CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
			// Each star crops the column for starType and is laid left to right, starW apart.
			sprite.setTextureRect(CGRect.make(starType*starW, 0,starW,  starSprite.getContentSize().height));
			sprite.setAnchorPoint(CGPoint.ccp(0,0));
			sprite.setPosition(CGPoint.ccp(i*starW*ContextB1.hdPosition,0));
			starNode.addChild(sprite);
		}
		starNode.setAnchorPoint(CGPoint.ccp(0, 0));
		// The star row is right-aligned 45 units from the row's right edge and 4 below its top;
		// the percent text sits 40 from the right edge, 2 below the stars' y.
		starNode.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-starNode.getContentSize().width*ContextB1.hdPosition-45,this.getContentSize().height*ContextB1.hdPosition-starNode.getContentSize().height*ContextB1.hdPosition-4));

		
		final String str_percent="+"+(int)percent+"%";
		
		percentS.setString(str_percent);
		percentS.setAnchorPoint(CGPoint.ccp(0,0));
		percentS.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-40,starNode.getPosition().y-2));
		
		
	}
	

	/**
	 * Only the label changes; the fund value is not kept in any field.
	 */
	public void setFund(int fund){
		
		
		final String str_group_fund="Quỹ bang:"+ Utils.getDisplayAmount(fund,'.')+"xu";
		this.lbFund.setString(str_group_fund);
	}
	
	
	
	/**
	 * Re-renders the fee, info and online lines from the public fields, so callers update fee,
	 * member_count, point and online first. Positions are not recomputed, so the text grows
	 * rightward from the same left edges.
	 */
	public void setInfo(){

		final String str_group_fee="Bang phí:"+ Utils.getDisplayAmount(this.fee,'.')+"xu";
		this.lbFee.setString(str_group_fee);
		
		
		final String str_info="("+this.member_count+"TV,"+this.point+"điểm)";
		
		this.lbInfo.setString(str_info);
		this.lbInfo.setString(str_info);
		
		final String str_online="Online:"+Utils.getDisplayAmount(this.online,'.')+"ngày";
		
		this.lbOnline.setString(str_online);
		
		
	}
	
	
	public int getId() {
		return this.group_id;
	}

	
	/**
	 * While pressed, all three background slices are tinted yellow; onEndSelect and resetState
	 * both set them back to white.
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
	 * photo_node_id -1 means no image. Otherwise the cache is asked on every appearance until it
	 * returns a sprite, which is then inset 3 from the left and 4 from the top.
	 */
	public void onAppear(){

		
		if(this.photo_node_id!=-1&&this.group_image==null){
			this.group_image=BO1Cache.getInstance().findCPhoto(this.photo_node_id,(byte)1);
			if(this.group_image!=null){
				this.group_image.setAnchorPoint(CGPoint.ccp(0, 0));
				this.group_image.setPosition(CGPoint.ccp(3,getContentSize().height*ContextB1.hdPosition-group_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(this.group_image);
			}
		}
		
		

		
	}
	
}
