/*
 * A cocos2d layer for one playing card that packs rank and suit into one value, rank*4+suit, with
 * CARD_BODY_BACK_VALUE meaning a face-down back. renderView swaps the sprite between a back image
 * and a cell from the current board's atlas, and turns touch on or off to match. Moves run a
 * CCMoveTo whose duration is distance divided by a speed, followed by a completion callback.
 * moveOnTouch toggles selection and raises or lowers the card, gated by isMoveFinish and by
 * touch-period flags that ccTouchesBegan and ccTouchesEnded maintain. Static helpers search,
 * remove or hit-test cards in a Vector.
 */
package game_base;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.util.CGPointUtil;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.pool.OneClassPool;

import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1Card extends CCLayer {
	
	/**
	 * The bit in mStatus that marks selection; setSelected and moveOnTouch set or clear only this
	 * bit and keep the others.
	 */
	public static final byte	CARD_STATUS_SELECTED	= 0x01;
	public static final int		CARD_BODY_BACK_VALUE	= 100;
	public static final int		CARD_TYPE_1	= 1;
	public static final int		CARD_TYPE_2	= 2;
	public static final int		CARD_TYPE_3	= 3;

	private int mType = CARD_TYPE_1;
	public static enum TouchDirection {
		MOVE_FORWARD, 
		MOVE_BACKWARD
	}
	public CCSprite		mImage;
	public boolean 		isMoveFinish = true;
	private BO1Card	tempCard;
	public  boolean 		isTouching = false;
	public boolean cardMovedOnTouch=false;
	public boolean	oneTouchPreviodDone = true;
	/**
	 * Speed in units per second: a card 250 units from its target arrives in 0.5 s.
	 */
	public  static final int MOVE_SPEED_CONFIG = 500;
	
	public boolean	  mSelected = false;
	
	private int width, height;

	public BO1Card(byte rank, byte suit, byte status) {
		super();
		mRank = (int) rank;
		mSuit = (int) suit;		
		mStatus = status;
		// Example: rank 3, suit 2 gives value 14, and updateValue reverses it as 14/4=3 and
		// 14%4=2.
		mValue = rank*4 + suit;
		width = 35;
		height = 47;									 
		
	}
	/**
	 * A value of -1 means no card; rank and suit become -1 and renderView later does nothing.
	 */
	public BO1Card(int value){
		super();
		updateValue(value);
		width = 35;
		height = 47;	
	}
	public void setCardType(int type){
		mType = type;
	}
	public int getCardType(){
		return mType;
	}
	public void renderView(){		
		if(mValue != -1){
			if(mImage != null){
				// The old sprite is detached before a new one is added, so repeated renders never
				// stack images.
				mImage.removeFromParentAndCleanup(false);
			}
			if (mValue == CARD_BODY_BACK_VALUE) {
				if(mType == CARD_TYPE_1){
					mImage = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("ElFFVGdTXRVJaFJZUllfQFlX"));
				}
				else if(mType == CARD_TYPE_2){
					mImage = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("ElFFVGdTXRVJaFJZUllDHkdeXw=="));
				}
				else{
					mImage = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("ElFFVGdTXRVJaFJZUllCHkdeXw=="));
				}
				// A face-down card ignores touch; a face-up card (below) accepts it.
				setIsTouchEnabled(false);
			}
			else{
				// Suit and rank are each shifted up by one for the atlas lookup.
				mImage = SpriteUtil.createSpriteFromAtlas(BO1BaseBoard.getCurrentBoard().sheetObject, mSuit+1, mRank+1);
				setIsTouchEnabled(true);
			}		
			mImage.setAnchorPoint(0, 0);
			addChild(mImage);
			// The content size is scaled by hdScale so that rect() and hit tests match the drawn
			// card, e.g. 35x47 at scale 2 becomes 70x94.
			CGSize cardSize = CGSize.make(width*ContextB1.hdScale, height*ContextB1.hdScale);
			this.setContentSize(cardSize);
		}
	}
	public void updateValue(int value){
		mValue = value;
		if(mValue == -1){
			mRank = -1;
			mSuit = -1;
		}
		else{
			mRank = mValue/4;
			mSuit = mValue%4;
		}
	}
	public void setCard(byte rank, byte suit, byte status) {		
		mRank = (int) rank;
		mSuit = (int) suit;		
		
		mStatus = status;
		
		mValue = mRank * 4 + mSuit;
		
		renderView();		
	}	
	/**
	 * Each byte from data[start] to data[start+count-1] becomes a card through the int
	 * constructor; a byte of -1 yields an empty card, and no sprite exists until renderView runs.
	 */
	public static Vector<BO1Card> getCards(byte[] data, int start, int count) {
		Vector<BO1Card> retCards = new Vector<BO1Card>();
		for (int idx = start; idx < (start + count); idx++)
			retCards.addElement(new BO1Card(data[idx]));
		
		return retCards;
	}
	
	public void onDisapear(Object sender){
		 this.removeFromParentAndCleanup(true);
	}
	/**
	 * Straight-line distance divided by MOVE_SPEED_CONFIG: moving 300 across and 400 up covers 500
	 * units in 1 s; a zero distance gives a zero duration.
	 */
	private float duration(CGPoint toPos){
		CGPoint distVec = CGPoint.ccpSub(this.getPosition(), toPos);
		float duration = (float) Math.sqrt(distVec.x*distVec.x + distVec.y*distVec.y)/BO1Card.MOVE_SPEED_CONFIG;
		return duration;
	}
	public void moveToPos(CGPoint toPos) {
		// Stored so that a following scaleTo runs for the same time as this move.
		currentDuration = duration(toPos);
		CCMoveTo mt = CCMoveTo.action(currentDuration,
				CGPoint.make(toPos.x, toPos.y));
		 CCCallFuncN onFinishAct = CCCallFuncN.action(this,encrypt.EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		 
		 CCSequence seq = CCSequence.actions(mt,onFinishAct);
		
		this.runAction(seq);
	}
	/**
	 * Like moveToPos but at a caller-given speed; currentDuration is left unchanged, so scaleTo
	 * keeps the last moveToPos time.
	 */
	public void moveToPosBySpeed(CGPoint toPos,int speed) {
		CGPoint distVec = CGPoint.ccpSub(this.getPosition(), toPos);
		float distance = (float) Math.sqrt(distVec.x*distVec.x + distVec.y*distVec.y);
		float duration = distance/speed;
		
		CCMoveTo mt = CCMoveTo.action(duration,
				CGPoint.make(toPos.x, toPos.y));
		 CCCallFuncN onFinishAct = CCCallFuncN.action(this,encrypt.EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		 
		 CCSequence seq = CCSequence.actions(mt,onFinishAct);
		
		this.runAction(seq);
	}
	public void scaleTo(float toScale){
		CCScaleTo scaleTo = CCScaleTo.action(currentDuration, toScale);
		this.runAction(scaleTo);
	}
	
	/**
	 * The callback goes to the given caller together with data instead of to a selector on this
	 * card.
	 */
	public void moveToPos(CGPoint toPos, CCNode caller, String callback, Object data ) {
		float duration = duration(toPos);
		CCMoveTo mt = CCMoveTo.action(duration,
				CGPoint.make(toPos.x, toPos.y));
		CCCallFuncND onFinishAct = CCCallFuncND.action(caller,callback,data);
		
		CCSequence seq = CCSequence.actions(mt,onFinishAct);
		
		this.runAction(seq);
	}
	public void moveToPosAndReplace(CGPoint toPos, int newValue) {
		// The new value is stored first; rank, suit and sprite are refreshed only in onReplace,
		// once the card arrives.
		mValue = newValue;
		float duration = duration(toPos);
		// This compares references, so only the card's own position object skips the move; an
		// equal but different point still runs a zero-length move before onReplace.
		if(toPos==this.getPosition()){
			this.onReplace(this);
		}
		else{
			CCMoveTo mt = CCMoveTo.action(duration,
					CGPoint.make(toPos.x, toPos.y));
			CCCallFuncN onFinishAct = CCCallFuncN.action(this,encrypt.EncryptManager.getInstance().decode("Hl5lVUhdUxJV"));
			 
			 CCSequence seq = CCSequence.actions(mt,onFinishAct);
			
			this.runAction(seq);
		}
		
		
	}
	public void resetCardMoveStatus(){
	}
	public float currentDuration=0;
	public void moveOnTouch(){
		// It moves only when the previous move has finished, and at most once per touch: after the
		// first move cardMovedOnTouch stays true and oneTouchPreviodDone stays false until
		// ccTouchesEnded. In the shown code, only onMoveFinish sets isMoveFinish back.
		if(isMoveFinish && (!cardMovedOnTouch||oneTouchPreviodDone)){
			cardMovedOnTouch = true;

			mSelected = !mSelected;
			isMoveFinish = false;
			CGPoint toPos;
			if(mSelected){
				this.mStatus	|= BO1Card.CARD_STATUS_SELECTED;
				// Selected cards rise to y=52 and deselected ones return to y=32, a 20-unit step,
				// keeping x.
				toPos = CGPoint.make(this.getPosition().x, 52);
			}
			else{
				this.mStatus	&= ~BO1Card.CARD_STATUS_SELECTED;
				toPos = CGPoint.make(this.getPosition().x, 32);
			}
			CCMoveTo mt = CCMoveTo.action(duration(toPos),	toPos);
			CCCallFuncN moveFinish = CCCallFuncN.action(this, encrypt.EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
			
			this.runAction(CCSequence.actions(mt,moveFinish));
		}	
	}
	
	/**
	 * The finish step of moveToPosAndReplace: it derives rank and suit again from the value stored
	 * earlier, rebuilds the sprite and shows the card.
	 */
	public void onReplace(Object sender){
		updateValue(mValue);
		renderView();
		this.setVisible(true);
	}
	public void onMoveFinish(Object sender){
		isMoveFinish = true;
		if(tempCard != null){
			tempCard.removeFromParentAndCleanup(true);
		}
	}

	public CCSprite getImage() {
		return mImage;
	}

	public byte		mStatus;

	public int		mRank;

	public int		mSuit;

	public int		mValue;

	public int getRank() {
		return mRank;
	}

	public int getSuit() {
		return mSuit;
	}
	
	public int			mTouchedPriority	= 0;
	public CGPoint previousTouchePoint = CGPoint.zero();
	public CGPoint currentTouchPoint = CGPoint.zero();
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		oneTouchPreviodDone = false;
		// Screen coordinates are converted first; isTouching then records whether the touch lies
		// inside this card's bounding box.
		previousTouchePoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());	
		currentTouchPoint = previousTouchePoint;
		CGRect rectBound = this.getBoundingBox();
		if(CGRect.containsPoint(rectBound, previousTouchePoint)){
			isTouching = true;
		}
		else{
			isTouching= false;
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		currentTouchPoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		if(CGRect.containsPoint(this.getBoundingBox(), currentTouchPoint))
		{
			isTouching = true;
		}
		else{
			isTouching = false;
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Ending a touch closes the touch period, so the next moveOnTouch can act again.
		cardMovedOnTouch = false;
		oneTouchPreviodDone = true;
		return true;
	}
	public void setSelected(boolean selected){
		mSelected = selected;
		if(mSelected){
			this.mStatus	|= BO1Card.CARD_STATUS_SELECTED;
		}
		else{
			this.mStatus	&= ~BO1Card.CARD_STATUS_SELECTED;
		}
	}
	public boolean isSelected(){
		return mSelected;
	}
	/**
	 * Reopens the touch period, which blocks moveOnTouch after a move until the next
	 * ccTouchesEnded.
	 */
	public void forceResetTouchPriode(){
		oneTouchPreviodDone = false;
	}
	public void upturn(){
		// Value 100 decodes to rank 25, suit 0; renderView then draws the back matching mType and
		// disables touch.
		updateValue(CARD_BODY_BACK_VALUE);
		renderView();
	}
	public byte getStatus() {
		return mStatus;
	}
	public int getValue(){
		return mValue;
	}
	public void setPrioty(int prioty){
		mTouchedPriority = prioty;
	}
	/**
	 * Tints apply only to face-up cards: yellow here, gray in addOverLayerGray, and white in
	 * removeOverLayerOpacity to clear either tint.
	 */
	public void addOverLayerOpacity(){ 
		if(mImage!=null){
			if(mValue != CARD_BODY_BACK_VALUE){
				mImage.setColor(ccColor3B.ccc3(255, 255, 0));
			}
		}
	}
	/**
	 * Cards match by rank*4+suit rather than identity; only the first match is removed, both from
	 * the vector and from the scene. It returns false when nothing matches.
	 */
	public static boolean removeCard(BO1Card c, Vector<BO1Card> v){
		int c_count = v.size();
		for(int i=0; i < c_count; ++i){
			BO1Card rC = v.elementAt(i);
			if( (c.mRank*4+c.mSuit) == (rC.mRank*4+rC.mSuit) ){
				rC = v.elementAt(i);
				v.removeElementAt(i);
				rC.removeFromParentAndCleanup(true);
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the index of the first card with the same rank and suit, or -1.
	 */
	public static int inCard(BO1Card c, Vector<BO1Card> v){
		int c_count = v.size();
		for(int i = 0 ;i < c_count;i++){
			BO1Card rC = v.elementAt(i);
			if(c.mRank*4+c.mSuit == rC.mRank*4+rC.mSuit){
				return i;
			}
		}
		return -1;
	}
	public void addOverLayerGray(){ 
		if(mImage!=null){
			if(mValue != CARD_BODY_BACK_VALUE){
				mImage.setColor(ccColor3B.ccc3(100, 100, 100));
			}
		}
	}
	public void removeOverLayerOpacity(){ 
		if(mImage!=null){
			if(mValue != CARD_BODY_BACK_VALUE){
				mImage.setColor(ccColor3B.ccWHITE);
			}
		}
	}
	/**
	 * Point and rect objects are borrowed from the shared pools and returned before the result is
	 * chosen. If no visible card contains the touch, firstElement on the empty list throws
	 * NoSuchElementException.
	 */
	public static BO1Card cardForTouch(MotionEvent me, Vector<BO1Card> cards){
		PoolHolder GHolder = PoolHolder.getInstance();
		OneClassPool<CGPoint> pointPool = GHolder.getCGPointPool();
		OneClassPool<CGRect> rectPool = GHolder.getCGRectPool();
		
		CGPoint touchLocation =  pointPool.get();
		CGPoint local = pointPool.get();
		CGRect r = rectPool.get();
		
		Vector<BO1Card> retItem = new Vector<BO1Card>();
		CCDirector.sharedDirector().convertToGL(me.getX(), me.getY(), touchLocation);
 		for (int i = 0; i < cards.size(); i++) {
 			BO1Card item = cards.get(i);
 			if (item.getVisible() == false) {
 				continue;
 			}
 		    // The touch is converted into each card's local space and the rect origin is zeroed,
 		    // so the test runs against (0,0,width,height).
 		    item.convertToNodeSpace(touchLocation.x,touchLocation.y,local);
 			
 			item.rect(r);
 			CGPointUtil.zero(r.origin);
 			if (CGRect.containsPoint(r, local)) {
 				retItem.add(item);
 			}
 		}
		
 		pointPool.free(touchLocation);
 		pointPool.free(local);
 		rectPool.free(r);
 		
 		// the topmost touched card wins
 		BO1Card rItem = retItem.firstElement();
 		// The highest z-order wins; on a tie, the earlier card in the list is kept.
 		for(int i =0 ;i< retItem.size();i++){
 			if(retItem.get(i).getZOrder()>rItem.getZOrder()){
 				rItem=retItem.get(i);
 			}
 		}
 		return rItem;
 	}
	
	/**
	 * Parent-space bounds: position minus anchor times size. With position (100,50), anchor
	 * (0.5,0.5) and size 70x94, the origin is (65,3).
	 */
	public CGRect rect(){
		CGPoint pos = this.getPositionRef();
		CGPoint pnt = this.getAnchorPointRef();
		CGSize size = this.getContentSizeRef();
		return CGRect.make(
				pos.x - size.width * pnt.x, 
				pos.y - size.height * pnt.y, 
				size.width, size.height);
	}
	
	/**
	 * Para rect se va a crear un objeto y eso es malo si la funcion es llamada muchas veces<br>
	 * mejor usar esta funcion y pasarle un rect...<br>
	 */
	public void rect(CGRect ret){
		CGPoint pos = this.getPositionRef();
		CGPoint pnt = this.getAnchorPointRef();
		CGSize size = this.getContentSizeRef();
		ret.set(pos.x - size.width * pnt.x, 
				pos.y - size.height * pnt.y, 
				size.width, size.height);
	}

}
