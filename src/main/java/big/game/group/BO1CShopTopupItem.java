/*
 * Builds one selectable entry for a horizontal list view. Each constructor stacks a background
 * sprite, a provider icon and a right-aligned value label, and sizes the item to the background.
 * The three constructors choose the icon differently: from an integer value, as one fixed icon, or
 * from keywords in a command string. The selection callbacks tint the background.
 * onBtnTopHelpClick sends a request built from topupType and an id taken either from this item or
 * from a BO1ItemCard stored as user data, so card items need that user data set before the click.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemCard;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorListViewItem;

public class BO1CShopTopupItem extends CHorListViewItem{
	/**
	 * Kept as a field so the selection callbacks can recolour it after construction.
	 */
	private CCSprite bgNormal;
	private String msisdn;
	public int _id;
	/**
	 * Decides the branch in onBtnTopHelpClick; the first constructor never assigns it, so it stays
	 * 0, which equals C_TOPUP_TYPE_SMS.
	 */
	public int topupType;
	public static final int C_TOPUP_TYPE_SMS = 0;
	public static final int C_TOPUP_TYPE_CARD = 1;
	public static final int C_TOPUP_TYPE_FACEBOOK = 3;
	/**
	 * The icon comes from _smsValue: 15 gives grid cell 1, 10 gives cell 2, and any other value
	 * falls back to a separate whole-sprite icon (spId 0).
	 */
	public BO1CShopTopupItem(int __id, int _smsValue, int _manaValue, String _msisdn){
		super();
		_id = __id;
		msisdn = _msisdn;
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("GV9Fb0hQXBRcaENQXkJfQFlX"));
		bgNormal.setAnchorPoint(CGPoint.ccp(0,0));
		bgNormal.setPosition(CGPoint.ccp(3,0));
		addChild(bgNormal);
		
		// The size is set before any child is placed, because every later position is computed
		// from getContentSize().
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		
		int spId;
		if(_smsValue == 15){
			spId = 1;
		}else if(_smsValue == 10){
			spId = 2;
		}else{
			spId = 0;
		}
		CCSprite mProvider;
		if(spId == 0){
			mProvider = CCSprite.sprite(EncryptManager.getInstance().decode("BV9HRUhuVhRWVkVURRwBXlA="));
		}else{
			mProvider = CCSprite.sprite(EncryptManager.getInstance().decode("BV9HRUhuQgNfQVlcVEACHkdeXw=="));
			float w = mProvider.getContentSize().width/4;
			float h = mProvider.getContentSize().height/2;
			// The sheet is read as a 4-column, 2-row grid indexed by spId-1. For example, a
			// 400x100 sheet gives 100x50 cells, and spId 2 maps to column 1, row 0, rect (100, 0,
			// 100, 50).
			int column = (spId-1)%4;
			int row = (spId-1)/4;
			mProvider.setTextureRect(CGRect.make(column*w, row*h, w, h));
		}
		mProvider.setAnchorPoint(CGPoint.ccp(0.5f,1));
		mProvider.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition/2, getContentSize().height * ContextB1.hdPosition -2));
		addChild(mProvider);
		
		CCSprite spGold = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		// Shows only the right half of the texture: the rect starts at half the width and spans
		// the remaining half.
		spGold.setTextureRect(CGRect.make(spGold.getContentSize().width/2, 0 ,spGold.getContentSize().width/2 ,spGold.getContentSize().height));
		spGold.setAnchorPoint(CGPoint.ccp(1,0));
		spGold.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition -4, 10));
		addChild(spGold);
		
		CCLabel lbMana = CCLabel.makeLabel(""+_manaValue, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		lbMana.setAnchorPoint(CGPoint.ccp(1,0));
		// Puts the label's right edge to the left of the gold icon: the full scaled width, minus
		// the icon width scaled by hdPosition, minus 7 more.
		lbMana.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition -  spGold.getContentSize().width*ContextB1.hdPosition -7, 7));
		lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(lbMana);
	}
	
	/**
	 * Uses one fixed icon and forces the type to C_TOPUP_TYPE_FACEBOOK; this icon hangs 10 below
	 * the top edge instead of 2.
	 */
	public BO1CShopTopupItem(int __id, int _manaValue){
		super();
		_id = __id;
		topupType = C_TOPUP_TYPE_FACEBOOK;
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("GV9Fb0hQXBRcaENQXkJfQFlX"));
		bgNormal.setAnchorPoint(CGPoint.ccp(0,0));
		bgNormal.setPosition(CGPoint.ccp(3,0));
		addChild(bgNormal);
		
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		
		CCSprite mProvider;
		mProvider = CCSprite.sprite(EncryptManager.getInstance().decode("F1JoWVZHWwVVGUBWVg=="));
		mProvider.setAnchorPoint(CGPoint.ccp(0.5f,1));
		mProvider.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition/2, getContentSize().height * ContextB1.hdPosition -10));
		addChild(mProvider);
		
		CCSprite spGold = CCSprite.sprite(EncryptManager.getInstance().decode("CUVoV1ddVl9AWVc="));
		spGold.setTextureRect(CGRect.make(spGold.getContentSize().width/2, 0 ,spGold.getContentSize().width/2 ,spGold.getContentSize().height));
		spGold.setAnchorPoint(CGPoint.ccp(1,0));
		spGold.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition -4, 10));
		addChild(spGold);
		
		CCLabel lbMana = CCLabel.makeLabel(""+_manaValue, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		lbMana.setAnchorPoint(CGPoint.ccp(1,0));
		lbMana.setPosition(CGPoint.ccp(getContentSize().width  * ContextB1.hdPosition -  spGold.getContentSize().width*ContextB1.hdPosition -7, 7));
		lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(lbMana);		
	}
	
	/**
	 * _command must not be null. The icon comes from keywords in it, and the label comes from its
	 * text in parentheses; this variant draws no gold icon.
	 */
	public BO1CShopTopupItem(int __id, int _topupType, String _command) {
		super();
		_id = __id;
		topupType = _topupType;
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("GV9Fb0hQXBRcaENQXkJfQFlX"));
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);

		setContentSize(bgNormal.getContentSize());

		CCSprite mProvider;
		int spId;

		// Upper-casing makes the keyword test case-insensitive. The checks run in order and the
		// first contained keyword wins, so a command holding several keywords gets the earliest
		// one's cell; if none matches, spId is 0.
		String s = _command.toUpperCase();
		if (s.contains(EncryptManager.getInstance().decode("PH91eX5+fDQ="))) {
			spId = 3;
		} else if (s.contains(EncryptManager.getInstance().decode("J3lyZGx0fg=="))) {
			spId = 4;
		} else if (s.contains(EncryptManager.getInstance().decode("J3l5cWh5fT91"))) {
			spId = 5;
		} else if (s.contains(EncryptManager.getInstance().decode("J3N4eXY="))) {
			spId = 6;
		} else if (s.contains(EncryptManager.getInstance().decode("N2BjEH9wZjQ="))) {
			spId = 7;
		} else if (s.contains(EncryptManager.getInstance().decode("PHVwcQ=="))) {
			spId = 8;
		} else {
			spId = 0;
		}
		if (spId == 0) {
			mProvider = CCSprite.sprite(EncryptManager.getInstance().decode("BV9HRUhuVhRWVkVURRwBXlA="));
		} else {
			mProvider = CCSprite.sprite(EncryptManager.getInstance().decode("BV9HRUhuQgNfQVlcVEACHkdeXw=="));
			float w = mProvider.getContentSize().width / 4;
			float h = mProvider.getContentSize().height / 2;
			// Traced through the 4x2 grid, spId 3 to 8 land at (column, row) (2,0), (3,0), (0,1),
			// (1,1), (2,1) and (3,1).
			int column = (spId - 1) % 4;
			int row = (spId - 1) / 4;
			mProvider.setTextureRect(CGRect.make(column * w, row * h, w, h));
		}

		mProvider.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		mProvider.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height
				* ContextB1.hdPosition - 2));
		addChild(mProvider);

		String sRate = "";
		int start = 0, end = 0;
		// The loop keeps overwriting, so start and end end up at the last '(' and the last ')',
		// not the first.
		if (_command.contains("(") && _command.contains(")")) {
			int i;
			char[] temp = _command.toCharArray();
			for (i = 0; i < temp.length; i++) {
				if (temp[i] == '(') {
					start = i;
				}
				if (temp[i] == ')') {
					end = i;
				}
			}
		}
		// The enclosed text is used only when that ')' comes after that '('. "PAY (10K)" gives
		// "10K", while ")x(" gives start 2 and end 0 and leaves the label empty.
		if (start < end) {
			sRate = _command.substring(start + 1, end);
		}

		CCLabel lbMana = CCLabel.makeLabel(sRate, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		lbMana.setAnchorPoint(CGPoint.ccp(1, 0));
		// With no gold icon here, the label simply sits 7 in from the right edge.
		lbMana.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - 7, 7));
		lbMana.setColor(ccColor3B.ccc3(55, 30, 250));
		addChild(lbMana);
	}
	
	public String getMsisdn(){
		return msisdn;
	}
	
	public int getId(){
		return _id;
	}
	
	public int getTopupType(){
		return topupType;
	}
	
	public void setTopupType(int _topupType){
		topupType = _topupType;
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// A light green tint while pressed; onEndSelect and resetState restore plain white.
		bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	/**
	 * Sends request 106 with the type narrowed to a byte and an id as a short.
	 */
	public void onBtnTopHelpClick(Object sender) {
		short topupId;
		if(topupType==C_TOPUP_TYPE_SMS){
			topupId = (short) _id;
		}else if(topupType==C_TOPUP_TYPE_CARD){
			// getUserData must hold a BO1ItemCard for card items, otherwise the cast fails, and a
			// null causes a NullPointerException.
			BO1ItemCard itemCard = (BO1ItemCard)getUserData();
			topupId = itemCard._id;
		}else{
			// The short cast keeps only the low 16 bits, so an _id above 32767 wraps; for example,
			// 40000 becomes -25536.
			topupId = (short) _id;
		}
		ContextB1.c_request(null, 106, true, new Object[] { (byte)topupType, topupId });
	}
}
