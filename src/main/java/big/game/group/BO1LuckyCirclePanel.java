/*
 * Shows a spinning lucky-wheel popup with twelve prize sectors and a ticket counter. A touch on
 * the center button or the surrounding board calls roll, which uses up a ticket, resets the spin
 * state, starts a scheduled callback and sends a spin request through ContextB1.gameCmd. The
 * server reply arrives in onGetLuckyCircleResult and sets rollResult. timeHandle then turns the
 * board from the elapsed seconds it is given: full speed until a result is known, then a stepped
 * slowdown that stops inside that sector. finishRoll, or a 30-second timeout, shows the prize,
 * moves a chip and refreshes the balance labels.
 */
package big.game.group;

import android.view.MotionEvent;

import encrypt.EncryptManager;

import game_base.BO1ChipPlayer;
import game_base.BO1GSound;

import java.util.Random;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CPopupPanel;

import utils.NodeUtil;

public class BO1LuckyCirclePanel extends CCLayer {

	/**
	 * Lazily created shared instance; after clearInstance the next getInstance builds a fresh
	 * panel.
	 */
	private static BO1LuckyCirclePanel inStance = null;
	
	public static BO1LuckyCirclePanel getInstance(){
		if(inStance==null)
			inStance = new BO1LuckyCirclePanel();
		return inStance;
	}
	
	public static void clearInstance(){
		inStance = null;
	}
	
	public static final float TICKET_COST = 60;
	
	/**
	 * Set in ccTouchesBegan to record which region the press started in, and read in
	 * ccTouchesEnded.
	 */
	private boolean isBoardTouchBegan = false;
	private boolean isRollTouchBegan  = false;
	/**
	 * Sector index 0..11 from the server, or -1 until a reply arrives; it indexes resList and
	 * gives the stop angle rollResult*30.
	 */
	public int rollResult = -1;
	public int rollTicketCount = 0;
	
	
	private CButton closeButton;
	
	private CCSprite board;
	private CCSprite rollT;
	
	private CCLabel labelTicket;
	private CCLabel labelRolling; 
	private CCLabel labelRes1; 
	private CCLabel labelRes2; 
	
	private BO1ChipPlayer chipPlayerTT;
	

	
	/**
	 * Shared center of the board and spin button, in the coordinates produced by
	 * ContextB1.convertToSDCoor; touches are converted the same way before any distance test.
	 */
	private static final CGPoint CENTER_ROLL_POINT = CGPoint.ccp(110,107);
	
	private static final float BOARD_RADIUS = 90;
	private static final float ROLL_RADIUS = 25;
	/**
	 * Speed is in degrees per second; ROLL_TIME_OUT is in seconds of totalTime.
	 */
	private static final float ROLL_SPEED_DEFAULT = 360;
	private static final float ROLL_TIME_OUT = 30;
	
	/**
	 * totalAngle grows without bound and is reduced modulo 360 or 30 when read; timeToSlowDown
	 * holds the totalTime when slowing began, and 0 means it has not begun.
	 */
	private float totalAngle = 0;
	private float totalTime = 0;
	private float timeToSlowDown = 0;
	
	private boolean isTimeToSlowDown = false;
	private boolean isRollFinished = false;
	private boolean isRolling = false;
	/**
	 * Java's % keeps the sign of nextInt(), so this is in -4..4.
	 */
	private int offsetRandom = 0;
	
	
	/**
	 * One prize per 30-degree sector, indexed by rollResult; e.g. rollResult 5 pays 2000.
	 */
	private int[] resList = {1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100};
	

	public BO1LuckyCirclePanel(){
		setAnchorPoint(CGPoint.ccp(0, 0));
		
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("B0FaXWdTVV9AWVc="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		
		closeButton = new CButton(EncryptManager.getInstance().decode("B0FaXWdJHAFeUA=="),
				1);
		closeButton.setTouchPriority(0);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Pins the close button to the background's top-right corner, scaled by hdPosition and
		// nudged 10 right and 22 down.
		closeButton.setPosition(CGPoint.ccp(
				bg.getContentSize().width * ContextB1.hdPosition - closeButton.getContentSize().width * ContextB1.hdPosition + 10, 
				bg.getContentSize().height * ContextB1.hdPosition - closeButton.getContentSize().height * ContextB1.hdPosition - 22));		
		closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		
		setContentSize(bg.getContentSize());
		// Centered horizontally and placed at y = h until showPopup repositions it.
		setPosition(CGPoint.ccp((w - getContentSize().width * ContextB1.hdPosition)/2, h));
		
		addChild(closeButton);
		
		board = CCSprite.sprite(EncryptManager.getInstance().decode("B0FaXWdTXRBCUx5IX1U="));
		board.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		board.setPosition(CENTER_ROLL_POINT);
		addChild(board);
		
		CCSprite rollBoard = CCSprite.sprite(EncryptManager.getInstance().decode("B0FaXWdDXR1caFIWQVwW"));
		rollBoard.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		rollBoard.setPosition(CENTER_ROLL_POINT);
		addChild(rollBoard);
		
		CCLabel labelRoll = CCLabel.makeLabel("Quay", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 11);
		labelRoll.setAnchorPoint(CGPoint.ccp(.5f,0));
		labelRoll.setPosition(CGPoint.ccp(CENTER_ROLL_POINT.x, CENTER_ROLL_POINT.y+4));
		labelRoll.setColor(ccColor3B.ccc3(255,255,255));
		addChild(labelRoll);
		
		labelTicket = CCLabel.makeLabel("0 Free", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		labelTicket.setAnchorPoint(CGPoint.ccp(.5f,0));
		labelTicket.setPosition(CGPoint.ccp(CENTER_ROLL_POINT.x, CENTER_ROLL_POINT.y-16));
		labelTicket.setColor(ccColor3B.ccc3(200,200,200));
		addChild(labelTicket);
		
		rollT = CCSprite.sprite(EncryptManager.getInstance().decode("B0FaXWdDXR1caEQWQVwW"));
		// Off-center anchor, so the rotation in timeHandle pivots this sprite around that point.
		rollT.setAnchorPoint(CGPoint.ccp(.7108f, .8095f));
		rollT.setPosition(CGPoint.ccp(168,209));
		addChild(rollT);
		
		labelRolling = CCLabel.makeLabel("\u0110ang quay ...", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		labelRolling.setAnchorPoint(CGPoint.ccp(0,0));
		labelRolling.setPosition(CGPoint.ccp(250, 150));
		labelRolling.setColor(ccColor3B.ccc3(255,255,255));
		addChild(labelRolling);
		
		labelRes1 = CCLabel.makeLabel("Ch\u00fac m\u1eebng", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 12);
		labelRes1.setAnchorPoint(CGPoint.ccp(0,0));
		labelRes1.setPosition(CGPoint.ccp(230, 150));
		labelRes1.setColor(ccColor3B.ccc3(255,255,255));
		addChild(labelRes1);
		
		labelRes2 = CCLabel.makeLabel("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		labelRes2.setAnchorPoint(CGPoint.ccp(0,0));
		labelRes2.setPosition(CGPoint.ccp(labelRes1.getPosition().x, labelRes1.getPosition().y-18));
		labelRes2.setColor(ccColor3B.ccc3(255,255,255));
		addChild(labelRes2);
		
		// Result and status labels stay hidden until roll or finishRoll shows them.
		labelRolling.setVisible(false);
		labelRes1.setVisible(false);
		labelRes2.setVisible(false);
		
		CCLabel labelHelp1 = CCLabel.makeLabel("Lu\u1eadt ch\u01a1i", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 10);
		labelHelp1.setAnchorPoint(CGPoint.ccp(0,0));
		labelHelp1.setPosition(CGPoint.ccp(227, 90));
		labelHelp1.setColor(ccColor3B.ccc3(255,255,0));
		addChild(labelHelp1);
		
		CMultiLineLabel mlbHelp2 = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
				ccColor3B.ccc3(255,255,255), 8, 250, 300, 20);
		mlbHelp2.setEmoParse(true);
		mlbHelp2.setText("- B\u1ea1n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c 1 v\u00e9 quay mi\u1ec5n ph\u00ed b\u1eb1ng c\u00e1ch \u0111\u0103ng nh\u1eadp v\u00e0o h\u1ec7 th\u1ed1ng h\u00e0ng ng\u00e0y.\n"+
	                     "- N\u1ebfu h\u1ebft v\u00e9, b\u1ea1n c\u00f3 th\u1ec3 mua th\u00eam ch\u1ec9 v\u1edbi gi\u00e1 600 xu.");
		mlbHelp2.setAnchorPoint(CGPoint.ccp(0,0));
		mlbHelp2.setPosition(CGPoint.ccp(225, 20));
		addChild(mlbHelp2);
		
		// The chip is hidden until finishRoll moves it; its move-finish callback hides it again.
		chipPlayerTT = new BO1ChipPlayer();
		chipPlayerTT.renderVitualChip(0, CGPoint.ccp(140, 160));
		chipPlayerTT.setOnMoveFinishCallback(this, EncryptManager.getInstance().decode("Hl56X05UcR5ZWXZRX1sCWA=="), true);
		chipPlayerTT.setVisible(false);
		addChild(chipPlayerTT);
		
		isTouchEnabled_ = true;
	}
	
	
	/**
	 * Runs each time the panel enters a scene. It clears the spin state, stops any leftover
	 * rotation actions and the scheduled callback, and leaves rollTicketCount untouched.
	 */
	public void onEnter(){
		closeButton.isEnabled = true;
		closeButton.updateImagesVisibilit();
		
		isRollFinished = false;
		isRolling = false;
		rollResult = -1;
		labelRes1.setVisible(false);
		labelRes2.setVisible(false);
		rollT.stopAllActions();
		board.stopAllActions();
		// Uses the same selector string as schedule in roll and unschedule in finishRoll.
		unschedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="));
		
		super.onEnter();
	}
	
	
	/**
	 * Requires the parent to be a CPopupPanel; any other parent type makes the cast throw.
	 */
	public void closePanel(){
		if(getParent()!=null){
			CPopupPanel popupPanel = (CPopupPanel)getParent();
			popupPanel.hidePopup();
		}
	}
	
	public void onPopupPanelClosed(Object sender){
	
	}
	
	
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted delegate at priority 0 with swallowing enabled.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
		// Both flags are cleared on every press, so an old press cannot trigger a roll.
		isBoardTouchBegan = false;
		isRollTouchBegan  = false;
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		
		// Compares squared distance with squared radius, so no square root is needed. E.g. local
		// (120,107) gives diff 100 < 625, which hits the button; the board flag is set only
		// outside the button and inside radius 90.
		float diff = (local.x - CENTER_ROLL_POINT.x)*(local.x - CENTER_ROLL_POINT.x) +
				     (local.y - CENTER_ROLL_POINT.y)*(local.y - CENTER_ROLL_POINT.y);
		if(diff<ROLL_RADIUS*ROLL_RADIUS)
			isRollTouchBegan = true;
			
		if(!isRollTouchBegan && diff<BOARD_RADIUS*BOARD_RADIUS)
			isBoardTouchBegan = true;
		
		return true;
    }
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		
		// A press that starts on the board spins wherever the finger lifts. The button spins only
		// if the lift is also inside its radius.
		if(isBoardTouchBegan){
			onBoardSlided();
		}
		
		float diff = (local.x - CENTER_ROLL_POINT.x)*(local.x - CENTER_ROLL_POINT.x) +
			     (local.y - CENTER_ROLL_POINT.y)*(local.y - CENTER_ROLL_POINT.y);
		if(diff<ROLL_RADIUS*ROLL_RADIUS && isRollTouchBegan){
			onRollClicked();
		}
		
		return false;
	}
	
	
	private void onBoardSlided(){
		roll();
	}
	
	private void onRollClicked(){
		roll();
	}
	
	private void roll(){
		// With no tickets, message 69 is shown only when no spin is running. A running spin
		// ignores any further taps.
		if(rollTicketCount<=0){
			if(!isRolling){
				ContextB1.showCNotifyMessage(69, "B\u1ea1n \u0111\u00e3 h\u1ebft v\u00e9 quay mi\u1ec5n ph\u00ed trong ng\u00e0y. B\u1ea1n c\u00f3 mu\u1ed1n mua th\u00eam v\u1edbi gi\u00e1 600 xu?", null);
			}
			return;
		}
		else if(isRolling)
			return;
		
		// The ticket is spent locally at once; onGetLuckyCircleResult later replaces the count
		// with the server's value.
		rollTicketCount--;
		
		totalTime  = 0;
		totalAngle = 0;
		timeToSlowDown = 0;
		isTimeToSlowDown = false;
		isRollFinished = false;
		isRolling = true;
		rollResult = -1;
		Random r = new Random(System.currentTimeMillis());
		offsetRandom = r.nextInt()%5;
		
		labelRolling.setVisible(true);
		labelRes1.setVisible(false);
		labelRes2.setVisible(false);
		
		// Reset so that the board's rotation stays equal to totalAngle, which starts again from 0.
		board.setRotation(0);
		
		// Disabled while spinning; finishRoll enables it again.
		closeButton.isEnabled = false;
		closeButton.updateImagesVisibilit();
		
		schedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="));
		// The request is sent after scheduling, so the wheel turns at full speed while the reply
		// is pending.
		ContextB1.gameCmd.sendRollLuckyCircleEx();
	}
	
	/**
	 * success is true when the wheel stops on the result and false on timeout.
	 */
	private void finishRoll(boolean success){
		closeButton.isEnabled = true;
		closeButton.updateImagesVisibilit();
		
		isRollFinished = true;
		isRolling = false;
		labelRolling.setVisible(false);
		labelRes1.setVisible(true);
		if(success)
			labelRes1.setString("Ch\u00fac m\u1eebng");
		else
			labelRes1.setString("L\u1ed7i k\u1ebft n\u1ed1i");
			
		
		// Stays 0 for any rollResult outside 0..11.
		int coin = 0;
		// rollResult stays -1 when the server never answered
		if(rollResult>=0 && rollResult<12)
			coin = resList[rollResult];
		if(success){
			labelRes2.setString("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c "+coin+"xu");
			labelRes2.setVisible(true);
		}
		
		labelTicket.setString(rollTicketCount+" Free");
		
		unschedule(EncryptManager.getInstance().decode("BVlaVXBQXBVcUg=="));
		
		chipPlayerTT.setVisible(true);
		// Moves the chip from (140,160) to the origin; onMoveCoinFinish hides it when the move
		// ends.
		chipPlayerTT.moveChip(11111, 
				CGPoint.ccp(140, 160),
				CGPoint.ccp(0, 0),
				400, 2, true);
		
		BO1MainMenuScreen.getInstance().updateBalanceLabel();
		BO1RoomListScreen.getInstance().updateBalanceLabel();
	}
	
	public void timeHandle(float delta){
		// Does nothing once isRollFinished is set. After finishRoll is called inside this method,
		// the current frame's rotation step still runs.
		if(!isRollFinished){
			totalTime += delta;
			float speed = ROLL_SPEED_DEFAULT;
			if(totalTime<3)
				speed = ROLL_SPEED_DEFAULT;
			else{
				// Angle modulo 360, e.g. totalAngle 1000 gives 1000 - 2*360 = 280.
				float currentRot = totalAngle - ((int)(totalAngle/360))*360;
				if(totalTime>ROLL_TIME_OUT){// time out
					finishRoll(false);
				}
				else if(rollResult==-1){
					speed = ROLL_SPEED_DEFAULT;//ban chua nhan duoc ket qua
				}
				else{
					// Slowing starts once the wheel comes within 5 degrees of the sector start,
					// e.g. result 3 means currentRot between 85 and 95.
					if(!isTimeToSlowDown && Math.abs(currentRot - rollResult*30)<5){
						isTimeToSlowDown = true;
					}
					if(!isTimeToSlowDown){
						speed = ROLL_SPEED_DEFAULT;//time roll , find position
					}
					else{
						if(timeToSlowDown==0)
							timeToSlowDown = totalTime;
						
					    float lastTime = totalTime - timeToSlowDown;
					    float ratio = 0; 
						// Speed steps down over time since slowing began, e.g. lastTime 1.0 gives
						// ratio 0.3, which is 108 degrees per second.
						if(lastTime<0.2)
							ratio = 0.9f;
						else if(lastTime<0.5)
							ratio = 0.7f;
						else if(lastTime<0.9)
							ratio = 0.5f;
						else if(lastTime<1.4)
							ratio = 0.3f;
						else if(lastTime<2.0)
							ratio = 0.15f;
						else if(lastTime<2.7)
							ratio = 0.10f;
						else if(lastTime<3.5)
							ratio = 0.05f;
						else {
							ratio = 0.05f;
							// After 3.5 s, stops within 5 degrees of rollResult*30 + 15 -
							// offsetRandom, near the sector middle. E.g. result 3 with offset 2
							// gives a target of 103, so it stops between 98 and 108.
							if(Math.abs(currentRot - rollResult*30 - 15 + offsetRandom)<5){
								ratio = 0;
								finishRoll(true);
							}
						}
						
						speed = ROLL_SPEED_DEFAULT*ratio;
					}
				}
			}
			
			totalAngle += speed*delta;
			
			board.setRotation(totalAngle);
			
			// The angle within the current 30-degree sector, divided by 5, tilts rollT 0..6
			// degrees per sector, e.g. totalAngle 75 gives 15, so 3 degrees.
			float rollP = totalAngle - ((int)(totalAngle/30))*30;
			rollT.setRotation(rollP/5);
		}
	}
	
	/**
	 * No-op, and onBoxClosed is empty too, though closeBoxClick and onHideFinished still call it.
	 */
	public void setClosedBoxTarget(){
		
	}
	
	public void onBoxClosed(){		
		
	}
	
	
	/**
	 * Centers the panel at scale 0 and detaches it from any old parent. It then replaces the dim
	 * overlay found by tag, adds the overlay at z 98 and the panel at z 100 so the panel draws
	 * above it, and scales in over 0.2 s.
	 */
	public void showPopup(CCNode parent){
		setTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL);
		setAnchorPoint(CGPoint.ccp(.5f, .5f));
		setPosition(CGPoint.ccp((ContextB1.getWidth()-getContentSize().width*ContextB1.hdPosition)/2,
				                (ContextB1.getHeight()-getContentSize().height*ContextB1.hdPosition)/2));
		setScale(0f);
		
		removeFromParentAndCleanup(true);
		
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY_LC, true);
	    CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
	    ContextB1.mainCCScene.addChild(overLayer, 98, ContextB1.TAG_OVERLAY_LC);
	    ContextB1.mainCCScene.addChild(this, 100);
	    BO1GSound.playSound(14);
	    
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(.2f, 1f), 4f);
	    CCIntervalAction action = CCSequence.actions(ease);
		stopAllActions();
		runAction(action);
	}
	
	
	public void hidePopup(){
		// Removes the overlay at once, then scales to 0 and ends with a callback named by a
		// decoded string.
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY_LC, true);
		setScale(1.0f);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(.2f, 0f), 4f);
		runAction(ease);
		CCCallFunc onCloseFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl5/WVxUdBheXkNQVFY="));
		CCIntervalAction action1 = CCSequence.actions(ease, onCloseFinished);
		stopAllActions();
		runAction(action1);		
	}

	public void closeBoxClick(Object sender){
		hidePopup();
		onBoxClosed();
	}
	
	public void onHideFinished(){
		onBoxClosed();
		// Detaches without cleanup.
		removeFromParentAndCleanup(false);
	}
	
	
	/**
	 * Same effect as onJoinLuckyCircle: it stores the count and refreshes the label.
	 */
	public void onGetFreeTicket(int ticketCount){
		rollTicketCount = ticketCount;
		labelTicket.setString(ticketCount+" Free");
	}
	
	
	public void onJoinLuckyCircle(int ticketCount){
		rollTicketCount = ticketCount;
		labelTicket.setString(ticketCount+" Free");
	}
	
	
	public void onGetLuckyCircleResult(int ticketCount, int _rollResult){
		// timeHandle watches rollResult; once it leaves -1, the slowdown can begin.
		rollResult = _rollResult;
		rollTicketCount = ticketCount;
		labelTicket.setString(ticketCount+" Free");
	}
	
	
	/**
	 * Hides the chip after its move, and ignores any exception.
	 */
	public void onMoveCoinFinish(Object sender, Object data){
		try{
			chipPlayerTT.setVisible(false);
		}
		catch(Exception e){
			
		}
	}
}
