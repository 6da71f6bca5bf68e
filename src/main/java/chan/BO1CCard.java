/*
 * Represents one card as a cocos2d layer whose `value` packs rank and suit as rank*3+suit, with
 * 100 standing for a face-down card. renderView builds the sprite from that value, so every method
 * that changes `value` (setCard, upturn, the replace moves) rebuilds the image afterwards.
 * Movement methods chain a CCMoveTo with a callback named through EncryptManager, and the
 * isMoveFinish, tempCard and currentDuration fields carry state between a move and its follow-up.
 * The touch handlers record hit tests, and moveOnTouch toggles selection with an animated lift or
 * return. Static helpers build card vectors from byte data and remove cards from vectors.
 */
package chan;

import static org.cocos2d.types.CGPoint.ccp;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import utils.GraphicUtil;
import utils.SpriteUtil;

public class BO1CCard  extends CCLayer{
	/**
	 * Unscaled card size: renderView multiplies it by ContextB1.hdScale for the content size, and
	 * both containsPoint variants scale it again.
	 */
	public static float width = 38;
	public static float height = 146;
	public static int numHeight;
	/**
	 * renderView, addOverLayerOpacity and addBlink treat this value as a face-down card.
	 */
	public static final int CARD_BODY_BACK_VALUE = 100;
	public static final int CARD_TYPE_1 = 1;
	public static final int CARD_TYPE_2 = 2;
	public static final int CARD_TYPE_3 = 3;
	/**
	 * Bit in `status` that setSelected and moveOnTouch set and clear together with mSelected.
	 */
	public static final byte CARD_STATUS_SELECTED = 0x1;
	/**
	 * Speed used by duration(): points per second, so 250 points of travel takes 0.5 s.
	 */
	public static final int MOVE_SPEED_CONFIG = 500;
	private int mType = CARD_TYPE_1;
	public static final int ACTION_BLINK_TAG = 1;
	
	public CCSprite mImage;
	
	public int value;
	public int rank;
	public int suit;
	public byte status;
	/**
	 * Cleared by moveOnTouch and only set again by onMoveFinish or onMoveFinishAndRemove, so a
	 * second toggle waits for the move to end.
	 */
	public boolean isMoveFinish = true;
	public boolean isTouching = false;
	/**
	 * cardMovedOnTouch and oneTouchPreviodDone together limit moveOnTouch to one toggle per touch;
	 * ccTouchesEnded resets both.
	 */
	public boolean cardMovedOnTouch = false;
	public boolean oneTouchPreviodDone = true;
	/**
	 * Duration of the last moveToPos, reused by scaleTo and RotateToAngle so they run as long as
	 * that move.
	 */
	public float currentDuration = 0;
	public boolean mSelected = false;
	public int mTouchedPriority = 0;
	public CGPoint previousTouchePoint = CGPoint.zero();
	public CGPoint currentTouchPoint=CGPoint.zero();
	
	/**
	 * Placeholder child from closeMoveOpen, removed by the move-finish handlers when it is not
	 * null.
	 */
	private BO1CCard tempCard;
	
	public static enum TouchDirection {
		MOVE_FORWARD,
		MOVE_BACKWARD,
	}
	
	/**
	 * Computes value from rank and suit, e.g. rank 4, suit 2 gives 14; no sprite is made until
	 * renderView is called.
	 */
	public BO1CCard(byte rank,  byte suit, byte status)
	{
		this.rank = rank;
		this.suit = suit;
		this.status = status;
		this.value = rank * 3 + suit;
	}
	
	/**
	 * A value of -1 leaves rank and suit at -1, and renderView then does nothing.
	 */
	public BO1CCard(int value){
		updateValue(value);
		setAnchorPoint(0,0);
	}
	
	public void setCardType(int type){
		mType = type;
	}
	
	public int getCardType(){
		return mType;
	}
	
	public void renderView(){
		if(value == -1) return;
		// The old sprite is detached before the new one is added, so a card never shows two
		// images.
		if(mImage != null)mImage.removeFromParentAndCleanup(false);
		if(value == CARD_BODY_BACK_VALUE){
			if(mType == CARD_TYPE_1){
				mImage = CCSprite.sprite(EncryptManager.getInstance().decode("ElNWQlxuUB5UTm9aUFEaHkdeXw=="));
			}
			
			this.setIsTouchEnabled(false);
		}else{
			// Atlas indices are one-based, so suit 0 and rank 0 pick cell (1, 1).
			mImage = SpriteUtil.createSpriteFromAtlas(BO1BaseBoard.getCurrentBoard().chanCardSheet, suit + 1, rank + 1);
			// Only face-up cards take touches; the back branch turns them off.
			this.setIsTouchEnabled(true);
		}
		mImage.setAnchorPoint(0,0);
		mImage.setPosition(0, 0);
		addChild(mImage);
		CGSize cardSize = CGSize.make(width * ContextB1.hdScale, height * ContextB1.hdScale);
		this.setContentSize(cardSize);
	}
	
	/**
	 * Splits value back into rank and suit, e.g. 17 gives rank 5 and suit 2.
	 */
	public void updateValue(int value){
		this.value = value;
		if(value == -1){
			this.rank = -1;
			this.suit = -1;
		}else{
			this.rank = (byte)(value/3);
			this.suit = (byte)(value%3);
		}
	}
	
	/**
	 * Unlike the constructors, this renders at once.
	 */
	public void setCard(byte rank,  byte suit, byte status) {
		this.rank = rank;
		this.status = status;
		this.suit = suit;
		this.value = rank*3 + suit;
		renderView();
	}
	
	/**
	 * Reads numCard bytes starting at index from, one card per byte.
	 */
	public static Vector<BO1CCard> getCards(byte[] mCards, int from, int numCard) {
		Vector<BO1CCard> cards = new Vector<BO1CCard>();
		for (int i = from; i < from + numCard; i++) {
			cards.addElement(new BO1CCard(mCards[i]));
		}
		return cards;
	}
	public void resetRotateCard(){
		setRotation(0);
		setAnchorPoint(0,0);
	}
	
	public void onDisapear(Object sender) {
		this.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Straight-line distance to p divided by MOVE_SPEED_CONFIG, e.g. from (0,0) to (300,400) gives
	 * 500/500 = 1 s.
	 */
	private float duration(CGPoint p){
		CGPoint delta = CGPoint.ccpSub(getPosition(), p);
		float distance = (float)Math.sqrt(delta.x*delta.x + delta.y*delta.y);
		float duration = (distance/(float)MOVE_SPEED_CONFIG);
		return duration;
	}
	
	private float duarationRotate(float angle){
		// 0.002 s per degree of change from the current rotation, so turning 90 degrees takes 0.18
		// s.
		float duration = 0.02f*Math.abs(Math.abs(angle - getRotation()));
		return duration/10f;
	}
	
	/**
	 * Adds a face-down placeholder as a child, which moves along with this node.
	 */
	public void closeMoveOpen(CGPoint p){
		// Each call replaces the field, so only the newest placeholder can be removed by the
		// finish handlers.
		tempCard = new BO1CCard(BO1CCard.CARD_BODY_BACK_VALUE);
		addChild(tempCard);
		CCMoveTo mt = CCMoveTo.action(duration(p), ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		CCSequence seq = CCSequence.actions(mt, onFinishAct);
		this.runAction(seq);
	}
	
	public void moveToPos(CGPoint p) {
		// Stored so that scaleTo or RotateToAngle called afterwards match this move's length.
		currentDuration = duration(p);
		CCMoveTo mt = CCMoveTo.action(currentDuration, ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		CCSequence seq = CCSequence.actions(mt, onFinishAct);
		runAction(seq);
	}
	public void moveToPosAndRemove(CGPoint p, float delayMove, float delayRemove){
		// The duration is fixed at 0.5 s whatever the distance; the delays run before the move and
		// before the callback.
		CCMoveTo mt = CCMoveTo.action(0.5f, ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQcFwVYlJdV0dX"));
		CCSequence seq = CCSequence.actions(CCDelayTime.action(delayMove),mt, CCDelayTime.action(delayRemove),onFinishAct);
		runAction(seq);
	}
	public void moveToPosAndRemove(CGPoint p, float delayMove, float delayRemove,CCNode rcv,String touch){
		CCMoveTo mt = CCMoveTo.action(0.5f, ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQcFwVYlJdV0dX"));
		// Runs after this card's own callback, so rcv is told only once the removal delay has
		// passed.
		CCCallFuncN onFinishMove = CCCallFuncN.action(rcv,touch);
		CCSequence seq = CCSequence.actions(CCDelayTime.action(delayMove),mt, CCDelayTime.action(delayRemove),onFinishAct,onFinishMove);
		runAction(seq);
	}
	
	public void moveToPosBySpeed(CGPoint p, int speed) {
		CGPoint delta = CGPoint.ccpSub(getPosition(), p);
		float distance = (float)Math.sqrt(delta.x*delta.x + delta.y*delta.y);
		float duration = (distance/(float)speed);
		CCMoveTo mt = CCMoveTo.action(duration, ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		CCSequence seq = CCSequence.actions(mt, onFinishAct);
		runAction(seq);
	}
	
	public void scaleTo(float scaleTo) {
		// Uses currentDuration, which is 0 until a moveToPos has run.
		CCScaleTo cse = CCScaleTo.action(currentDuration, scaleTo);
		runAction(cse);
	}
	
	public void moveToPos(CGPoint p, CCNode node, String method, Object param) {
		float duration = duration(p);
		CCMoveTo mt = CCMoveTo.action(duration, ccp(p.x, p.y));
		CCCallFuncND onFinishAct = CCCallFuncND.action(node, method, param);
		CCSequence seq = CCSequence.actions(mt, onFinishAct);
		runAction(seq);
	}
	
	
	
	public void moveToPosAndReplace(CGPoint p, int newValue) {
		// The new value is stored before moving because the deferred callback rebuilds the card by
		// reading `value` through updateValue.
		value = newValue;

		float duration = this.duration(p);
		if(p == getPosition()){
			onReplace(this);
		}else{
			CCMoveTo mt = CCMoveTo.action(duration, ccp(p.x, p.y));
			CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl5lVUhdUxJV"));
			CCSequence seq = CCSequence.actions(mt, onFinishAct);
			runAction(seq);
		}
	}
	
	public void moveToPosAndReplace(CGPoint p, int newValue, boolean addOppacity) {
		value = newValue;
		float duration = this.duration(p);
		if(p == getPosition()){
			onReplace(this);
		}else{
			CCMoveTo mt = CCMoveTo.action(duration, ccp(p.x, p.y));
			// addOppacity travels boxed as the callback data; onReplaceWithOppacity unboxes it.
			CCCallFuncND onFinishAct = CCCallFuncND.action(this,EncryptManager.getInstance().decode("Hl5lVUhdUxJVYFlMWX0BQFZTUUVL"), addOppacity);
			CCSequence seq = CCSequence.actions(mt, onFinishAct);
			runAction(seq);
		}
	}
	
	public void RotateToAngleAndReplace(float angle, CGPoint p, int newValue){
		value = newValue;
		if(p == getPosition()){
			onReplace(this);
		}else{
			// The move always takes 0.25 s; the rotation runs only after the move and its
			// callback.
			float duration = 0.25f;
			CCMoveTo mt = CCMoveTo.action(duration, ccp(p.x, p.y));
			CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl5lVUhdUxJV"));
			duration = duarationRotate(angle);
			CCRotateTo rt = CCRotateTo.action(duration, angle);
			CCSequence seq = CCSequence.actions(mt,onFinishAct,rt);
			runAction(seq);
		}
	}
	
	public void RotateToAngle(float angle, CGPoint p, int newValue){
		// Moves over currentDuration from the last moveToPos; newValue is not used.
		CCMoveTo mt = CCMoveTo.action(currentDuration, ccp(p.x, p.y));
		CCCallFuncN onFinishAct = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		float duration = duarationRotate(angle);
		CCRotateTo rt = CCRotateTo.action(duration, angle);
		CCSequence seq = CCSequence.actions(mt, onFinishAct,rt);
		runAction(seq);
	}
	
	public void RotateImage(float angle) {
		
	}

	// converts degrees to radians
	private float getDegrees(float angle) {
		return (float)Math.PI*angle/180f;
	}
	
	public void moveOnTouch() {
		// Ignores the touch while a move is still running, or if this touch already toggled the
		// card.
		if (!isMoveFinish || (cardMovedOnTouch && !oneTouchPreviodDone)) {
			return;
		}
		cardMovedOnTouch = true;
		mSelected = !mSelected;
		isMoveFinish = false;
		CGPoint p = null;
		if (mSelected) {
			this.status |= CARD_STATUS_SELECTED;
			// Lifts the card 20 points along its rotation from a baseline y of 60, e.g. rotation 0
			// gives (x, 80) and rotation 90 gives (x+20, 60).
			p = ccp(
					this.getPosition().x + (float)Math.sin(this.getRotation()*Math.PI/180)*20f, 
					60 + (float)Math.cos(this.getRotation()*Math.PI/180)*20f);
		} else {
			this.status &= ~CARD_STATUS_SELECTED;
			// Deselecting always returns the card to this fixed spot.
			p = ccp(219.1f, 60);
		}
		CCMoveTo mt = CCMoveTo.action(duration(p), p);
		CCCallFuncN moveFinish = CCCallFuncN.action(this,EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
		this.runAction(CCSequence.actions(mt,moveFinish));
	}
	
	public void onReplace(Object sender) {
		// Re-derives rank and suit from the value set by the replace moves, then redraws and shows
		// the card.
		updateValue(value);
		this.renderView();
		this.setVisible(true);
	}
	
	public void onReplaceWithOppacity(Object sender,Object data) {
		// data must be a Boolean, or the cast fails.
		boolean addOppacity = ((Boolean)data).booleanValue();
		updateValue(value);
		this.renderView();
		this.setVisible(true);
		if(addOppacity)addOverLayerOpacity();
	}
	
	/**
	 * Ends the move started by the move methods and drops any closeMoveOpen placeholder.
	 */
	public void onMoveFinish(Object sender) {
		isMoveFinish = true;
		if(tempCard!=null)tempCard.removeFromParentAndCleanup(true);
	}
	
	public void onMoveFinishAndRemove(Object sender) {
		isMoveFinish = true;
		if(tempCard!=null)tempCard.removeFromParentAndCleanup(true);
		this.removeFromParentAndCleanup(true);
	}
	
	public CCSprite getImage() {
		return mImage;
	}
	
	public boolean containsPoint(CGPoint point,CGPoint anchor) {
		
		boolean a = false;
		float degress = getRotation();
		
		// Rotates the touch point about anchor by the card's rotation so it can be tested against
		// an upright rectangle.
		float xx = (float)Math.cos(getDegrees(degress))*(point.x - anchor.x) - (float)Math.sin(getDegrees(degress))*(point.y - anchor.y) + anchor.x;
		float yy = (float)Math.sin(getDegrees(degress))*(point.x - anchor.x) + (float)Math.cos(getDegrees(degress))*(point.y - anchor.y) + anchor.y;
		// Rectangle origin is position plus anchor point times the scaled size.
		CGRect rect = CGRect.make(CGPoint.make(getPosition().x + getAnchorPoint().x * width * getScaleX(), getPosition().y + getAnchorPoint().y * height * getScaleY()), CGSize.make(width * getScaleX(), height * getScaleY()));
		if(CGRect.containsPoint(rect, CGPoint.make(xx, yy)))a = true;
		return a;
	}
	
	public boolean containsPoint(CGPoint point) {
		float degress = getRotation();
		CGPoint mAnchorPoint = getPosition();
		// The pivot's y is the anchored height offset above the card's position.
		mAnchorPoint.y += getScaleY()* height*getAnchorPoint().y;
		mAnchorPoint.x = 240;
		float xx = (float)Math.cos(getDegrees(degress))*(point.x - mAnchorPoint.x) - (float)Math.sin(getDegrees(degress))*(point.y - mAnchorPoint.y) + mAnchorPoint.x;
		float yy = (float)Math.sin(getDegrees(degress))*(point.x - mAnchorPoint.x) + (float)Math.cos(getDegrees(degress))*(point.y - mAnchorPoint.y) + mAnchorPoint.y;
		// The hit area is 55% of the unscaled card size, shifted by the anchor point; the right
		// and top edges are excluded.
		CGRect r = CGRect.make(mAnchorPoint.x, mAnchorPoint.y, BO1CCard.width*0.55f, BO1CCard.height*0.55f);
		r.origin.x = r.origin.x -  r.size.width*getAnchorPoint().x;
		r.origin.y = r.origin.y -  r.size.height*getAnchorPoint().y;
		float minX = r.origin.x;
		float maxX = r.origin.x + r.size.width;
		float minY = r.origin.y;
		float maxY = r.origin.y + r.size.height;
		return ((xx >= minX) && (xx < maxX) && (yy >= minY) && (yy < maxY));
	}

	

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Marks a touch as in progress, and moveOnTouch refuses a second toggle until
		// ccTouchesEnded.
		this.oneTouchPreviodDone = false;
		previousTouchePoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		currentTouchPoint = previousTouchePoint;
		if (containsPoint(previousTouchePoint)) {
			isTouching = true;
		} else {
			isTouching = false;
		}
		// Returns false after only recording the hit; selection is changed elsewhere through
		// moveOnTouch.
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		currentTouchPoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		if (containsPoint(currentTouchPoint)) {
			isTouching = true;
		} else {
			isTouching = false;
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		this.cardMovedOnTouch = false;
		this.oneTouchPreviodDone = true;
		return true;
	}	
	
	/**
	 * Sets the flag and status bit with no animation, unlike moveOnTouch.
	 */
	public void setSelected(boolean selected) {
		mSelected = selected;
		if (mSelected) {
			this.status |= CARD_STATUS_SELECTED;
		} else {
			this.status &= ~CARD_STATUS_SELECTED;
		}
	}
	
	public boolean isSelected() {
		return mSelected;
	}
	
	public void resetCardMoveStatus() {
		
	}
	
	public byte getStatus() {
		return status;
	}

	public int getValue() {
		return value;
	}
	
	public int getRank() {
		return rank;
	}
	
	public int getSuit() {
		return suit;
	}
	
	public void forceResetTouchPriode() {
		// With cardMovedOnTouch set, this blocks moveOnTouch until the next ccTouchesEnded.
		oneTouchPreviodDone = false;
	}
	

	public void upturn() {
		// Rank and suit become those of 100 (33 and 1), but renderView draws the back.
		updateValue(BO1CCard.CARD_BODY_BACK_VALUE);
		this.renderView();
	}

	public void setPrioty(int prioty) {
		mTouchedPriority = prioty;
	}

	public static boolean removeCard(BO1CCard c, Vector<BO1CCard> cards) {
		boolean isRemove = false;
		int count = cards.size();
		for (int i = 0; i < count; i++) {
			BO1CCard rC = cards.elementAt(i);
			// Matches on the key rank*4+suit rather than on `value`; only the first match is
			// removed and detached.
			if (c.rank*4 + c.suit == rC.rank*4 + rC.suit) {
				rC = cards.elementAt(i);
				cards.removeElementAt(i);
				rC.removeFromParentAndCleanup(true);
				isRemove = true;
				break;
			}
		}
		return isRemove;
	}
	public static boolean removeCardRef(BO1CCard c, Vector<BO1CCard> cards) {
		boolean isRemove = false;
		int count = cards.size();
		for (int i = 0; i < count; i++) {
			BO1CCard rC = cards.elementAt(i);
			// Matches by identity; breaking right after removal keeps the cached count from
			// running past the shrunken vector.
			if (c==rC) {
				cards.removeElementAt(i);
				c.removeFromParentAndCleanup(true);
				isRemove = true;
				break;
			}
		}
		return isRemove;
	}
	
	public void addOverLayerOpacity(){
		// Adds a grey layer at alpha 100 of 255 to the sprite; renderView drops it with the old
		// sprite.
		if (mImage != null && value != BO1CCard.CARD_BODY_BACK_VALUE) {
			CCColorLayer overLayer = CCColorLayer.node(new ccColor4B(100, 100, 100, 100));
			overLayer.setContentSize(mImage.getContentSize());
			mImage.addChild(overLayer);
		}
	}
	
	public static Vector<BO1CCard> getCards(byte[] data,int offset){
		Vector<BO1CCard> vt=new Vector<BO1CCard>();
		// Length-prefixed form: data[offset] is the count and the cards follow it, e.g. {2, 5, 7}
		// with offset 0 gives cards 5 and 7.
		if(data!=null&&data.length>offset){
			int count=data[offset];
			for(int i=0;i<count;i++)vt.addElement(new BO1CCard(data[i+offset+1]));
		}
		return vt;
	}
	public void addBlink(){
		if (mImage != null && value != BO1CCard.CARD_BODY_BACK_VALUE) {
			CCColorLayer overLayer = CCColorLayer.node(new ccColor4B(250, 10, 20, 100));
			overLayer.setContentSize(mImage.getContentSize());
			// The red layer is tagged ACTION_BLINK_TAG so it can be found on the sprite by tag.
			mImage.addChild(overLayer,0,ACTION_BLINK_TAG);
		}
	}
	public void removeBlink(){
	}
	/**
	 * Flag changed only through setArrange and read through isArranged.
	 */
	private boolean arranged=false;
	public void setArrange(boolean aStatus){
		arranged=aStatus;
		
	}
	public boolean isArranged(){
		return arranged;
	}
}
