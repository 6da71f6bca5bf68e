/*
 * Models one seat at a poker table on top of the shared base player. It draws a dealer marker, a
 * second icon, a bet label and a chip stack around the avatar, placed by seat number 1 to 6. It
 * also keeps the player's cards. saveCardValues stores values first, with -1 stored as 100.
 * getCardFromDealer then gives each dealt card the next stored value and puts it on the screen's
 * card layer. getForceCardFromDealer first discards the current hand. renderCardListAt builds all
 * cards from the stored values at once. chipPlayer, the icons and the label are created only in
 * renderPlayer.
 */
package poker;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1ChipPlayer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

public class BO1PokerPlayer extends BO1BasePlayer{

	// sprite
	private CCSprite upBoIcon;
	private CCSprite dealerIcon;

	/**
	 * Index of the next stored value to hand to a dealt card; wraps to 0 after the second card.
	 */
	private int mCardIndex=0;
	/**
	 * Set once a forced deal has cleared the old hand, so the deal's second forced card does not
	 * clear it again.
	 */
	private boolean forceRemove=false;
	public boolean isIamDealer=false;
	// chip player
	private BO1ChipPlayer chipPlayer;
	// label
	private CCLabel lbCurrentBet;

	// data
	private int currentBet;

	private Vector<Integer> mCardValues;
	private Vector<BO1Card> mCardLists;
	

	public BO1PokerPlayer() {
	}
	/**
	 * Only this constructor creates the two vectors; the no-argument one leaves them null.
	 */
	public BO1PokerPlayer(int userid, String username, byte sex, byte level, int balance,int avatarId, byte position, boolean isHost){
		super(userid, username, sex, level, balance, avatarId, position, isHost);
		mCardValues = new Vector<Integer>();
		mCardLists = new Vector<BO1Card>();
		maxCountDownTime=20;
		
	}
	public void renderDealerIcon() {
		dealerIcon = CCSprite.sprite(EncryptManager.getInstance().decode("FVVWXF1DHAFeUA=="));
		// Sits near the right edge of the avatar background, 14 px above its vertical middle, and
		// starts hidden.
		dealerIcon.setPosition(getAvatarSize().width*ContextB1.hdPosition - 12, (getAvatarSize().height*ContextB1.hdPosition)/2 + 14);
		mAvatarBg.addChild(dealerIcon, 1);
		dealerIcon.setVisible(false);
	}

	
	public void renderUpBoIcon() {
		upBoIcon = CCSprite.sprite(EncryptManager.getInstance().decode("BEBVXxZBXBY="));
		upBoIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Anchored at its bottom centre, 20 px below the avatar position, on playerMenu.
		upBoIcon.setPosition(CGPoint.ccp(getAvatarPos().x, getAvatarPos().y - 20));
		upBoIcon.setVisible(false);
		playerMenu.addChild(upBoIcon, 1);
	}
	
	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag) {
		// The base rendering runs first; the icons and label below attach to mAvatarBg and
		// playerMenu.
		super.renderPlayer(parent, zOrder, tag);
		renderDealerIcon();
		renderUpBoIcon();

		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());
		renderCurrentBetLabel();
		if (isHost){
			renderOwnerIcon(true);
		}
		
		// A new chip stack is built on every call from the current balance.
		chipPlayer = new BO1ChipPlayer();
		chipPlayer.renderVitualChip(iBalance, getCHipPos());
		this.addChild(chipPlayer);

		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		setDealerIconVisible(false);
		setUpBoIconVisible(false);
		this.setVisible(true);
	}
	private void renderCurrentBetLabel(){
		lbCurrentBet = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
		lbCurrentBet.setVisible(false);
		lbCurrentBet.setColor(ccColor3B.ccc3(0, 255, 255));
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(1, 0));
		// This later call decides the anchor: the label's bottom centre sits 15 px below the
		// middle of the avatar background.
		lbCurrentBet.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbCurrentBet.setPosition(CGPoint.ccp(getAvatarSize().width*ContextB1.hdPosition / 2, -15));
		mAvatarBg.addChild(lbCurrentBet, mAvatarChildZOrder[1]);
	}
	public void updateCurrentBetLabel(){
		if (lbCurrentBet != null){
			lbCurrentBet.setVisible(false);
			// The label shows only when boardStatus is 2, data holds at least 8 entries and the
			// bet is not negative; otherwise it stays hidden.
			if(boardStatus==2&&data!=null&&data.length>=8&&currentBet>=0){
				lbCurrentBet.setString(Utils.getDisplayAmount(currentBet, '.')+"$");
				lbCurrentBet.setVisible(true);
			}
		}
	}
	private CGPoint getCHipPos(){
		int _align = getAlign();
		CGPoint initPos=CGPoint.zero();
		CGPoint avatarPos = getAvatarPos();
		// Bit 2 of the align flags picks the side: seats 2 and 3 (align 18) put the stack 11 px
		// left of the avatar, and seats 1, 4, 5 and 6 (17 or 9) put it 11 px right.
		if((_align & 2) == 2){
			initPos.x=avatarPos.x-getAvatarSize().width*ContextB1.hdPosition / 2-11;
			initPos.y=avatarPos.y-getAvatarSize().height*ContextB1.hdPosition/2+20;
		}else{
			initPos.x=avatarPos.x+getAvatarSize().width*ContextB1.hdPosition / 2+11;
			initPos.y=avatarPos.y-getAvatarSize().height*ContextB1.hdPosition/2+20;
		}
		return initPos;
	}
	@Override
	public Vector<BO1Card> getCardList(){
		return mCardLists;
	}
	public synchronized BO1Card removeCard(int i){
		BO1Card c=mCardLists.get(i);
		mCardLists.remove(c);
		// Detached without cleanup so the returned card can be reused.
		c.removeFromParentAndCleanup(false);
		return c;
	}
	/**
	 * remove a list of card/ use when turn over card
	 * @param refCards
	 */
	public synchronized void removeCards(Vector<BO1Card> refCards){
		BO1Card c;
		for(int j=0;j<refCards.size();j++){
			for(int j2=0;j2<mCardLists.size();j2++){
				// Cards are matched by value rather than identity.
				if(refCards.get(j).getValue()==mCardLists.get(j2).getValue()){
					c=mCardLists.get(j2);
					mCardLists.remove(c);
					c.removeFromParentAndCleanup(false);
				}
			}
		}
	}
	public BO1Card getCard(int i){
		return mCardLists.get(i);
	}
	/**
	 * Does the same work as removeAllCard, but is synchronized with the other card-list methods.
	 */
	public synchronized void cleanupCardList(boolean cleanUp){
		BO1Card c;
		for(int j=0;j<mCardLists.size();j++){
			c=mCardLists.get(j);
			c.removeFromParentAndCleanup(cleanUp);
		}
		mCardLists.clear();
	}
	public void removeAllCard(boolean cleanUp){
		BO1Card c;
		for(int j=0;j<mCardLists.size();j++){
			c=mCardLists.get(j);
			c.removeFromParentAndCleanup(cleanUp);
		}
			mCardLists.clear();
	}


	/**
	 * override for poker game
	 */
	@Override
	public void clearupPlayerView(){
		// Unlike clearupPlayerViewEndGame, this also removes every child node, including the chip
		// stack.
		super.clearupPlayerView();
		cleanupCardList(true);
		mCardIndex=0;
		forceRemove=false;
		this.removeAllChildren(true);
	}
	public void clearupPlayerViewEndGame(){
		super.clearupPlayerView();
		cleanupCardList(true);
		mCardIndex=0;
		forceRemove=false;
	}
	
	public void resetPlayerValues(){
		mCardValues.clear();
		mCardIndex=0;
		forceRemove=false;
	}
	public void clearCardValues(){
		mCardValues.clear();
	}
	/**
	 * 
	 * @param value
	 */
	public void saveCardValues(int[] value){
			// A fresh vector replaces the old one, so any vector already returned by getCardValues
			// keeps the previous values.
			mCardValues = new Vector<Integer>();
		for(int i=0;i<value.length;i++)
		{
			mCardValues.add(value[i]);
		}
		normalizeCardValue();
	}
	public void normalizeCardValue(){
		// Turns every -1 into 100, e.g. [12, -1] becomes [12, 100].
		for(int i=0;i<mCardValues.size();i++){
			if(mCardValues.get(i)==-1){
				mCardValues.set(i, 100);
			}
		}
	}
	
	
	/**
	 * move chip back from main board to player
	 */
	public void moveBetBack(int value, boolean showOnMoveFinish){
		chipPlayer.moveChip(value, BO1PokerScreen.betPosition, getChipPos() , 400, 1, showOnMoveFinish);;
	}
	/**
	 * move bet to betting point
	 * @param bet
	 */
	public void moveBet(int bet, boolean showOnMoveFinish, CCNode target, String callback){
		// The callback is set before the move starts, so target is notified when the chips arrive.
		chipPlayer.setOnMoveFinishCallback(target, callback, showOnMoveFinish);
		chipPlayer.moveChip(bet, getChipPos(), BO1PokerScreen.betPosition, 400, 1, showOnMoveFinish);
	}
	private CGPoint getChipPos(){
		CGPoint initPos=CGPoint.zero();
		CGPoint avatarPos = this.getAvatarPos();
		// Defaults to the avatar's lower right corner with a 10 px inset. Seat 1 moves up to the
		// top edge, and seats 2 and 3 mirror to the left. For example, avatar x 200, width 60 and
		// hdPosition 1 give x 240, or 160 for seats 2 and 3. This differs from getCHipPos, which
		// places the stack at render time.
		initPos.x=avatarPos.x+getAvatarSize().width*ContextB1.hdPosition / 2 + 10;
		initPos.y=avatarPos.y-getAvatarSize().height*ContextB1.hdPosition/2 + 10;
		if (position == 1){
			initPos.y = avatarPos.y + getAvatarSize().height*ContextB1.hdPosition/2 -10;
		}else if (position == 2){
			initPos.x = avatarPos.x - getAvatarSize().width*ContextB1.hdPosition / 2 - 10;
		}else if (position == 3){
			initPos.x = avatarPos.x - getAvatarSize().width*ContextB1.hdPosition / 2 - 10;
		}

		return initPos;
	}
	public CCLayer getParentCardLayer(){
		return BO1PokerScreen.getInstance().cardLayer;
	}
	public  Vector<Integer> getStoredCardValues(){
		return mCardValues;
	}
	
	/**
	 * add card received from dealer
	 * @param card
	 */
	@Override
	public synchronized void getCardFromDealer(BO1Card card){
		// Needs saveCardValues to have stored at least mCardIndex+1 values; otherwise Vector.get
		// throws.
		Integer value=mCardValues.get(mCardIndex);
		mCardIndex++;
		// The card is detached from its previous parent before it joins the card layer.
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.renderView();
		if(!isMyself()){
			card.setIsTouchEnabled(false);
		}
		this.getParentCardLayer().addChild(card,ZORDER_CARD);
		mCardLists.add(card);
		// Each deal gives two cards; after the second, the index and the forced-clear flag are
		// reset for the next deal.
		if( mCardIndex == 2 ){
			forceRemove=false;
			mCardIndex = 0;
		}
	}
	
	/**
	 * get card for too hold
	 */
	@Override
	public synchronized void getForceCardFromDealer(BO1Card cardSprite){
		
		// Only the first forced card of a deal clears the existing hand; the second is simply
		// appended.
		if(!forceRemove){
			forceRemove=true;
			BO1Card c;
			for(int j=0;j<mCardLists.size();j++){
				c=mCardLists.get(j);
				c.removeFromParentAndCleanup(true);
			}
			mCardLists.clear();
			mCardIndex=0;
		}
		getCardFromDealer(cardSprite);
		
	}
	/**
	 * get card values
	 * @return
	 */
	@Override
	public Vector<Integer> getCardValues(){
		return mCardValues;
	}
	
	public void renderCardListAt(Vector<CGPoint> posList){
		// Cards are rebuilt from the stored values and attached to this node, not to the card
		// layer; posList needs at least one point per value.
		initCardList(mCardValues);
		int count = mCardLists.size();
		for(int i = 0; i < count; i++){
			BO1Card card = mCardLists.get(i);
			card.setPosition(posList.get(i));
			if(!isMyself()){
				card.setIsTouchEnabled(false);
			}
			this.addChild(mCardLists.get(i));
		}
	}
	private synchronized void initCardList(Vector<Integer> values){
		if(!mCardLists.isEmpty())
			cleanupCardList(true);
		
		BO1Card c;
		for(int i=0;i<values.size();i++){
			if(values.get(i)==-1)
				c = new BO1Card(100);
			else
			    c=new BO1Card(values.get(i));
			// Priorities count down, so with two values the first card gets 2 and the second gets
			// 1.
			c.setPrioty(values.size()-i);
			c.renderView();
			mCardLists.add(c);
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		// A tap on the avatar opens the player info unless a card is being touched; false is
		// always returned, so the touch is never claimed.
		if(CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)){
			for(int i=0;i<mCardLists.size();i++){
				if(mCardLists.get(i).isTouching){
					return false;
				}
			}
			onClickViewInfo();
			return false;
		}
		return false;
	};
	public void resetCardValue(){

		if(mCardValues!=null&&!mCardValues.isEmpty())
			mCardValues.clear();

	}
	
	@Override
	public CGPoint getAvatarPos(){
		CGPoint result = CGPoint.zero();
		// Fixed screen spots per seat: 1 bottom centre, 4 top centre, 2 and 3 on the right, 5 and
		// 6 on the left; any other seat gives (0,0).
		switch (position) {
		case 1:
			result = CGPoint.make(ContextB1.getWidth()/2f, 75);
			break;

		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 38, 145);
			break;

		case 3:
			result = CGPoint.make(ContextB1.getWidth() - 90, 242);
			break;

		case 4:
			result = CGPoint.make(ContextB1.getWidth()/2f, 274);
			break;

		case 5:
			result = CGPoint.make(98, 242);
			break;

		case 6:
			result = CGPoint.make(40, 145);
			break;

		default:
			break;
		}
		return result;
	}
	
	@Override
	public CGPoint getMesageBoxPos(){
		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX;
		float y = playerPosY;
		// Offsets below are taken from the player position, scaled by the avatar background size
		// for seats 2 to 6.
		float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;
		switch (position) {
		case 1:
			
			x = playerPosX + 15;
			y = playerPosY +2;
			break;

		case 2:
			
			x = avatarW/2 + playerPosX -10;
			y = playerPosY + 4;
			break;

		case 3:
			
			x = avatarW/2 + playerPosX + 20;
			y = playerPosY + 4;
			break;
			
		case 4:
			
			x = avatarW/2 + playerPosX + 2;
			y = avatarH/2 + playerPosY + 2;
			break;

		case 5:
			
			x = playerPosX - avatarW/2 - 20;
			y = playerPosY + 4;
			break;

		case 6:
			
			x = playerPosX - avatarW/2 + 10;
			y = playerPosY +4;
			break;

		default:
			break;
		}
		return CGPoint.ccp(x, y);
	}
	
	@Override
	public int getAlign(){
		int result = 0;
		// Flag values: 17 = 16+1, 18 = 16+2, 9 = 8+1; getCHipPos tests the 2 bit. Unknown seats
		// give 0.
		switch (position) {
		case 1:
			result = 17;
			break;
			
		case 2:
			result = 18;
			break;
			
		case 3:
			result = 18;
			break;
			
		case 4:
			result = 9;
			break;

		case 5:
			result = 17;
			break;

		case 6:
			result = 17;
			break;

		default:
			break;
		}
		return result;
	}
	@Override
	public int getHintAlign(){
		// Unknown seats give -1.
		int result = -1;
		switch (position) {
		case 1:
			result = 0;
			break;
			
		case 2:
			result = 1;
			break;
			
		case 3:
			result = 0;
			break;
			
		case 4:
			result =0;
			break;

		case 5:
			result = 1;
			break;

		case 6:
			result = 0;
			break;

		default:
			break;
		}
		return result;
	}
	/**
	 * show status of dealer
	 */
	
	public void setDealerIconVisible(boolean visible) {
		if(dealerIcon != null){
			dealerIcon.setVisible(visible);
		}
	}
	/**
	 * show chip play
	 */
	public void showChipPlayer(boolean isShow){
		// chipPlayer exists only after renderPlayer.
		chipPlayer.setVisible(isShow);
	}
	
	public void setCurrentBet(int _currentBet){
		// The label is not refreshed here; updateCurrentBetLabel must follow.
		currentBet = _currentBet;
	}
	
	public void setUpBoIconVisible(boolean visible) {
		if(upBoIcon != null){
			upBoIcon.setVisible(visible);
		}
	}
}
