/*
 * Builds one horizontal shop card for an in-game item. The background sprite sets the card size,
 * and every other element is placed relative to it: the name, the "$" price and the "G" price each
 * next to one half of a shared icon, the wrapped description, a rotated "bought" stamp, and a
 * picture cut from a 6-by-2 sheet chosen by the item id. Ownership is read from the bit
 * userRightBit of ContextB1.user.rights. Ending a selection on an item that is not owned opens a
 * notify message of type 29 carrying the item id.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorListViewItem;
import ui.CMultiLineLabel;

public class BO1CShopGameItem extends CHorListViewItem{
	
	private int _id;
	public String name;
	public String description;
	/**
	 * The value is kept as a display string, so a cost of 150 becomes "150$" and a gold cost of 20
	 * becomes "20G".
	 */
	public String cost; // only cost in game 
	public String goldCost;
	/**
	 * This is the bit index tested against ContextB1.user.rights, both here and in onEndSelect.
	 */
	public byte userRightBit;
	private CCSprite bgNormal;
	private CCSprite image;
	
	public BO1CShopGameItem(int __id, String _name,String _description,int _cost,int _goldCost
			,byte _userRightBit){
		
		_id = __id;
		this.name = _name;
		this.description = _description;
		this.cost = _cost+"$";
		this.goldCost = _goldCost+"G";
		userRightBit = _userRightBit;
		
		
		bgNormal = CCSprite.sprite(  EncryptManager.getInstance().decode("FlFaVWdYRhRdaFJfH0IfVw=="));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);
		
		// Later layout reads getContentSize, so this must come after bgNormal is loaded.
		setContentSize(CGSize.make(bgNormal.getContentSize().width,bgNormal.getContentSize().height));
		
		// This is the left edge of the text column, which sits to the right of the picture centred
		// at x 42.
		float xImageOff = 80f;
		
		// game name
		CCLabel lbName = CCLabel.makeLabel(_name,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),  15);
		lbName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbName.setPosition(CGPoint.ccp(xImageOff, getContentSize().height*ContextB1.hdPosition-26));
		lbName.setColor(ccColor3B.ccc3(100,0,100));
		addChild(lbName);
		
		// game price
		CCLabel lb_price = CCLabel.makeLabel(this.cost,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),  15);
		lb_price.setAnchorPoint(CGPoint.ccp(0,0));
		// The price line is 30 below the name and indented 20 so the icon placed at xImageOff fits
		// to its left.
		lb_price.setPosition(CGPoint.ccp(xImageOff+20, lbName.getPosition().y-30));
		lb_price.setColor(ccColor3B.ccc3(255,0,255));
		addChild(lb_price);

		CCLabel lb_priceGold = CCLabel.makeLabel(this.goldCost,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),  15);
		lb_priceGold.setAnchorPoint(CGPoint.ccp(0,0));
		lb_priceGold.setPosition(CGPoint.ccp(xImageOff+20, lb_price.getPosition().y-20));
		lb_priceGold.setColor(ccColor3B.ccc3(200,90,0));
		addChild(lb_priceGold);
		
		// price icon 
		CCSprite mana = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		// The in-game price uses the right half of the icon texture, and the gold price below uses
		// the left half.
		mana.setTextureRect(CGRect.make(mana.getContentSize().width/2,0, mana.getContentSize().width/2,
				mana.getContentSize().height));
		mana.setAnchorPoint(CGPoint.ccp(0, 0));
		mana.setPosition(CGPoint.ccp(xImageOff, lb_price.getPosition().y+3));
		addChild(mana);
		
		CCSprite goldMana = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		goldMana.setTextureRect(CGRect.make(0,0, goldMana.getContentSize().width/2,
				goldMana.getContentSize().height));
		goldMana.setAnchorPoint(CGPoint.ccp(0, 0));
		goldMana.setPosition(CGPoint.ccp(xImageOff, lb_priceGold.getPosition().y+3));
		addChild(goldMana);
		
		// description
		CMultiLineLabel mlb_des = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(0,0,250),
				15,getContentSize().width-6*ContextB1.hdScale,80,
				20);
		mlb_des.setEmoParse(true);
		mlb_des.setText(_description);
		mlb_des.setAnchorPoint(CGPoint.ccp(0, 0));
		// With a bottom-left anchor, subtracting the scaled text height puts the description's top
		// 80 units below the card's top.
		mlb_des.setPosition(CGPoint.ccp(5, getContentSize().height*ContextB1.hdPosition-80
				-mlb_des.getContentSize().height*ContextB1.hdPosition));
		addChild(mlb_des);
		
		// check bought
		if((ContextB1.user.rights & (1<<userRightBit))>0){
			CCSprite sBought  = CCSprite.sprite(EncryptManager.getInstance().decode("E19CV1BFHAFeUA=="));
			sBought.setAnchorPoint(CGPoint.ccp(0, 0));
			// The stamp's right edge is placed 3 units past the card's right edge.
			sBought.setPosition(CGPoint.ccp(
					getContentSize().width*ContextB1.hdPosition-sBought.getContentSize().width*ContextB1.hdPosition+3
					,0));
			
			CCLabel lbBought = CCLabel.makeLabel("Đã mua",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),  15);
			lbBought.setAnchorPoint(CGPoint.ccp(0,0));
			lbBought.setPosition(CGPoint.ccp(32,-5));
			lbBought.setColor(ccColor3B.ccc3(0, 200,30));
			// The label is a child of the stamp, so its position and its -36 degree tilt are
			// relative to the stamp.
			lbBought.setRotation(-36);
			sBought.addChild(lbBought);
			
			addChild(sBought);
		}
		
		// A value of -1 means no cell, so any id outside the switch gets no picture.
		int imgIndexC = -1;
		int imgIndexR = -1;
		// image cell in the item sheet (6 columns, 2 rows)
		switch(_id){
		case 76:
			imgIndexC = 0;
			imgIndexR = 0;
			break;
		case 78:
			imgIndexC = 1;
			imgIndexR = 0;
			break;
		case 80:
			imgIndexC = 2;
			imgIndexR = 0;
			break;
		case 81:
			imgIndexC = 3;
			imgIndexR = 0;
			break;
		case 82:
			imgIndexC = 4;
			imgIndexR = 0;
			break;
		case 83:
			imgIndexC = 0;
			imgIndexR = 1;
			break;
		case 84:
			imgIndexC = 1;
			imgIndexR = 1;
			break;
		case 85:
			imgIndexC = 2;
			imgIndexR = 1;
			break;
		case 86:
			imgIndexC = 3;
			imgIndexR = 1;
			break;
		case 87:
			imgIndexC = 4;
			imgIndexR = 1;
			break;
		case 88:
			imgIndexC = 5;
			imgIndexR = 1;
			break;
		} // end switch
		
		if(imgIndexC>=0){
			image = CCSprite.sprite(   EncryptManager.getInstance().decode("FlFaVWdYRhRdaFZRSRwBXlA=")); 
			// Each cell is one sixth of the sheet width and one half of its height. On a 600x200
			// sheet, id 84 (column 1, row 1) gives the rect (100, 100, 100, 100).
			float imagePW = image.getContentSize().width/6;
			float imagePH = image.getContentSize().height/2;
			image.setTextureRect(CGRect.make(imgIndexC*imagePW, imgIndexR*imagePH, imagePW, imagePH));
			image.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
			image.setPosition(CGPoint.ccp(42, getContentSize().height*ContextB1.hdPosition-43));
			addChild(image);
		}
		
	}
	
	public int getId(){
		return _id;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(190,255,190));
	}
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
		// This uses the same ownership test as the constructor with the result inverted, so an
		// owned item opens no dialog.
		if((ContextB1.user.rights&(1<<userRightBit))==0){ // you did not have this item 
			// show dialog yes or no for buy
			ContextB1.showCNotifyMessage(29, "Bạn có muốn mua bảo bối này không?",null).
			setData(new Object[]{_id});
		}
	}
	/**
	 * This clears only the tint and does not call the superclass.
	 */
	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
	}
	
	
	
}
