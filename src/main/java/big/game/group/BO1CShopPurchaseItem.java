/*
 * Builds one horizontal card for a purchasable product. The background sprite sets the card size,
 * a provider sprite is centred at the top, the coin amount sits with one half of the shared icon
 * at bottom right, the price is at top right, and a help button is at bottom left. Selection only
 * tints the background. The button targets this item, and onBtnTopHelpClick shows the description
 * in a notify message over the current screen.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;

public class BO1CShopPurchaseItem extends CHorListViewItem{

	public String productId;
	private String name;
	private String description;
	private String cost; 
	private String coin;
	private CCSprite bgNormal;
	
	
	public BO1CShopPurchaseItem(String _productId, String _name,String _description,int _cost,int _coin){
		this.productId = _productId;
		this.name = _name;
		this.description = _description;
		// The cost arrives in cents and is divided as a float, so 199 becomes "1.99$" and 100
		// becomes "1.0$".
		this.cost = (float)_cost/100f+"$"; // usd
		this.coin = ""+_coin;
		
		bgNormal = CCSprite.sprite(               EncryptManager.getInstance().decode("GV9Fb0hQXBRcaENQXkJfQFlX")  );
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);
		
		setContentSize(CGSize.make(bgNormal.getContentSize().width,bgNormal.getContentSize().height));
		
		// market sprite
		CCSprite mProvider = CCSprite.sprite(      EncryptManager.getInstance().decode("BV9HRUhuVhRWVkVURRwBXlA=")   );
		mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		// The anchor (0.5,1) centres the sprite horizontally and hangs it 2 units below the card's
		// top.
		mProvider.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition/2, getContentSize().height*ContextB1.hdPosition-2));
		addChild(mProvider);
		
		// cash icon 
		CCSprite spGold = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		// Like the in-game price icon in BO1CShopGameItem, this uses the right half of the icon
		// texture.
		spGold.setTextureRect(CGRect.make(spGold.getContentSize().width/2,0, spGold.getContentSize().width/2,
				spGold.getContentSize().height));
		spGold.setAnchorPoint(CGPoint.ccp(1, 0));
		spGold.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-4, 10));
		addChild(spGold);
		
		// coin amount text
		CCLabel lbMana = CCLabel.makeLabel(coin,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),  15);
		lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
		// The label's right edge is placed the icon's content width plus 7 units left of the
		// card's right edge, so the amount reads just before the icon.
		lbMana.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition
				-spGold.getContentSize().width*ContextB1.hdPosition-7, 7));
		lbMana.setColor(ccColor3B.ccc3(55,30,250));
		addChild(lbMana);
		
		CCLabel lbCost = CCLabel.makeLabel(cost,EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),  
				15);
		// The top-right anchor places the price 2 units in from the right edge and 7 units below
		// the top.
		lbCost.setAnchorPoint(CGPoint.ccp(1,1));
		lbCost.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-2, getContentSize().height*ContextB1.hdPosition-7));
		lbCost.setColor(ccColor3B.ccc3(55, 30,250));
		addChild(lbCost);
		
		// add infomation button
		CButton btHelp = new CButton(EncryptManager.getInstance().decode("BV9HRUhuWhRcRx5IX1U=")
				,1);
		btHelp.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RFZlXQF4UlxIcl4YU1w="));
		// This is set on the button, while the card's own selection handlers only recolour the
		// background.
		btHelp.setTouchSwallow(true);
		btHelp.setAnchorPoint(CGPoint.ccp(0, 0));
		btHelp.setPosition(CGPoint.ccp(7,9));
		
		addChild(btHelp);
	}
	
	
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(190,255,190));
	}
	
	/**
	 * class care for list  but button care for item 
	 */
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
	}
	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255,255,255));
	}
	
	/**
	 * button trigger event here
	 * @param sender
	 */
	public void onBtnTopHelpClick(Object sender){
		// This passes type -1 and ContextB1.currentScreen, whereas the game-item purchase prompt
		// passes type 29 and null.
		ContextB1.showCNotifyMessage(-1, description, ContextB1.currentScreen);
	}

}
