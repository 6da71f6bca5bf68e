/*
 * Shows a modal loading overlay on the main scene while a network request is in flight, and sends
 * that request through the shared ContextB1.gameCmd according to a numeric type code. Callers
 * configure the single shared instance with setInfo, then setData, setOwner and setCloseBoxTarget
 * as needed, and then call onActivate, which adds the layer to the scene, schedules timer
 * callbacks and sends the request matching the type. The overlay has three looks, chosen from the
 * label strings by setText and updateVisible: a spinning sprite, a text box with a cancel button,
 * or a progress label. The methods taking a float have the shape of scheduler callbacks; they
 * either try one reconnect per activation or show an error alert.
 */
package big.game.group;

import android.view.MotionEvent;

import big.mobi.bigone.data.BO1RequestingMessage;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;

public class BO1CWaitingBox extends CCLayer{
	/**
	 * Base timeout in seconds for the first timer scheduled in onActivate. Upload types multiply
	 * it by 5, so they wait 125 s instead of 25 s.
	 */
	public static final int C_MAX_WAITING_TIME_CLOSE = 25;
	/**
	 * Base delay in seconds for the second timer in onActivate, scaled by the same ratio as the
	 * close timeout.
	 */
	public static final int C_MAX_WAITING_TIME_RECONNECT = 25;
	
	/**
	 * Request type code read by onActivate's switch, isUpload and cancelRequest. Only setInfo
	 * assigns it.
	 */
	private int type;
	private boolean canCancel;
	/**
	 * Arguments for the request, indexed by position. Each case in onActivate casts its entries to
	 * exact boxed types, such as Integer, Byte, Short, Boolean, String or byte[].
	 */
	private Object [] data = null;
	private BO1Screen screen;
	/** Callback invoked when the box is closed */
	private Method invocation;
	protected String selector;
	protected Object targetCallback;
	/**
	 * Set by the two error callbacks and cleared by setInfo and onActivate.
	 */
	boolean forceClose;
	/**
	 * Limits reconnect to once per activation. reconnect sets it, and setInfo and onActivate clear
	 * it.
	 */
	boolean reconnectOnce = false;
	
	/**
	 * Spinner sprite, shown when there is neither description text nor progress text.
	 */
	CCSprite bloading = CCSprite.sprite(EncryptManager.getInstance().decode("E1xYUVxYXBYeR15f"));
	
	/**
	 * Container for the text-box look. It holds the background, the description label and the
	 * cancel button, and it starts hidden.
	 */
	CCNode wBox1;
	CCLabel desc;
	CCLabel progressPercent;

	private static BO1CWaitingBox waitingBox;
	
	/**
	 * Builds all three looks up front so that later calls only toggle visibility and resize the
	 * layer. The layer's content size starts as the spinner's size.
	 */
	public BO1CWaitingBox() {

		bloading.setAnchorPoint(CGPoint.ccp(.5f, .5f));
		bloading.setPosition(CGPoint.ccp(bloading.getContentSize().width/2, bloading.getContentSize().height/2));
		addChild(bloading);
		setContentSize(bloading.getContentSize());
		
		wBox1 = CCNode.node();
																					
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("HV9WVGdTVV9AWVc="));		
		wBox1.setContentSize(bg.getContentSize());		
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));  
		wBox1.addChild(bg);
									
		// 180 degrees every 0.5 s, repeated forever, gives one full turn per second.
		CCRotateBy rotate = CCRotateBy.action(.5f, 180);
		bloading.runAction(CCRepeatForever.action(rotate)); 		
		// The label width is the scaled background width minus 10, so the text keeps 5 px of
		// padding on each side.
		desc = CCLabel.makeLabel("", CGSize.make(bg.getContentSize().width*ContextB1.hdPosition - 10f, 50f), CCLabel.TextAlignment.CENTER, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 16f);
		desc.setAnchorPoint(CGPoint.ccp(.5f, 0));
		desc.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition)/2.0f, 1f * 25));
		desc.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
		wBox1.addChild(desc);
		
		CButton cancel = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="),1);
		cancel.setTouchPriority(0);
		cancel.setTouchMargin(4,4);
		cancel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the button in the top-right corner of the scaled background, 6 px in from the
		// right edge and 3 px down from the top.
		cancel.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition - cancel.getContentSize().width*ContextB1.hdPosition - 6.f, bg.getContentSize().height*ContextB1.hdPosition - cancel.getContentSize().height*ContextB1.hdPosition - 3.0f));
		cancel.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
		wBox1.addChild(cancel);

		addChild(wBox1);
		// The text box appears only when setText or updateVisible finds non-empty description
		// text.
		wBox1.setVisible(false);
        	
	
		// The progress label starts with fixed text but is hidden. setInfo clears it for
		// non-upload types, so its text only counts once setStrUploadedPercent sets it.
		progressPercent = CCLabel.makeLabel("Vui lòng đợi...", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 16f);		
		progressPercent.setAnchorPoint(CGPoint.ccp(0, 0));
		progressPercent.setPosition(CGPoint.ccp(0, 0));  		
		progressPercent.setColor(ccColor3B.ccc3(0, 0, 255));
		progressPercent.setVisible(false);
		addChild(progressPercent);
		
		// The tag lets other code find this layer among the scene's children.
		setTag(ContextB1.TAG_WAITING_BOX);
		isTouchEnabled_ = true;
	}
	
	/**
	 * Resets all per-request state, including data and screen. Call it before setData and
	 * setOwner, or their values are wiped.
	 */
	public void setInfo(int _type, boolean _canCancel){
		type = _type;
		canCancel = _canCancel;
		forceClose = false;
		data = null;
		screen = null;
		desc.setString("");
		// Upload types keep their progress text across setInfo, so a running percentage stays
		// visible.
		if(!isUpload(type)){
			setStrUploadedPercent("");
		}
		reconnectOnce = false;
	}
	
	/**
	 * Creates the instance lazily on first use; every caller then shares this one layer and its
	 * fields.
	 */
	public static BO1CWaitingBox getInstance(){
		if(waitingBox == null){
			waitingBox = new BO1CWaitingBox();
		}
		return waitingBox;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing enabled, together with ccTouchesBegan returning true, keeps
		// touches from reaching nodes beneath while the box is shown.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event){
		return super.ccTouchesEnded(event);
	}
	
	public boolean ccTouchesCancelled(MotionEvent event){
		return super.ccTouchesCancelled(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event){
		return super.ccTouchesMoved(event);
	}
	
	public void setOwner(BO1Screen _screen){		
		screen = _screen;
	}
	
	public void setData(Object [] _data){
		data = _data;
	}
		
	/**
	 * Takes the float that scheduler callbacks receive. It marks the box force-closed, stops one
	 * scheduled callback named by a decoded string and shows the connection-error alert.
	 */
	public void forceCloseWating(float t){
		forceClose = true;
		unschedule(EncryptManager.getInstance().decode("F19FU11yXh5DUmdZRVsfVw=="));
		ContextB1.errorAlert("Lỗi kết nối. Vui lòng đăng nhập lại.");
	}
	
	/**
	 * Same steps as forceCloseWating, but it stops a different scheduled callback.
	 */
	public void showErrorConnection(float t){
		forceClose = true;
		unschedule(EncryptManager.getInstance().decode("AlhYR31DQB5CdF9WX1cSRF5fVg=="));
		ContextB1.errorAlert("Lỗi kết nối. Vui lòng đăng nhập lại.");
	}
	
	/**
	 * Reconnects only if no reconnect has run yet in this activation.
	 */
	public void needReconnectWating(float t){
		if(!reconnectOnce){
			reconnect();
		}
	}
	
	/**
	 * Checks only the oldest pending request, at index 0 of the shared list. It reconnects once
	 * that request is more than 30000 ms old, for example created at t and checked at t+31000. An
	 * empty list does nothing.
	 */
	public void needReconnectFor5sWating(float t){
		if(!reconnectOnce){
			if(ContextB1.requestMessages.size() > 0){
				BO1RequestingMessage rm = ContextB1.requestMessages.get(0);
				if(System.currentTimeMillis() - rm.getCreatedTime() > 30000){
					reconnect();
				}
			}
		}
	}
	
	/**
	 * Does not set forceClose, unlike the other two error callbacks. It stops the callback that
	 * reconnect schedules when the user is not logged in.
	 */
	public void showConnectionErrorWating (float t){		
		unschedule(EncryptManager.getInstance().decode("AlhYR3teXB9VVERRXlw0QkVfSmZTBVlZVw=="));
		ContextB1.errorAlert("Lỗi kết nối. Vui lòng đăng nhập lại.");	
	}
	
	/**
	 * Marks this activation as having reconnected, so the reconnect callbacks do nothing on later
	 * ticks.
	 */
	public void reconnect(){
		reconnectOnce = true;
		ContextB1.requestTimeOutTick = 20000;
		if(ContextB1.isLogined){
			// When logged in, it sends a reconnect request only while
			// BO1GameCmd.attemptConnectCount is below 3. From the third attempt on, it shows the
			// error alert instead.
			if(BO1GameCmd.attemptConnectCount < 3){				
				ContextB1.gameCmd.sendReconnectReq(false);
			}
			else{
				ContextB1.errorAlert("Lỗi kết nối. Vui lòng đăng nhập lại.");
			}
		}
		else{
			// When not logged in, it closes the current connection, starts a fresh BO1GameCmd on
			// its own thread, and then schedules a check after 15 s.
			ContextB1.gameCmd.closeConnection(-1);
			ContextB1.gameCmd = new BO1GameCmd();		
			new Thread(ContextB1.gameCmd).start();			

			schedule(EncryptManager.getInstance().decode("AlhYR3teXB9VVERRXlw0QkVfSmZTBVlZVw=="), 15f);			
		}
	}
	
	/**
	 * Expects setInfo, and setData where the type needs it, to have been called first. Opens the
	 * overlay, resets per-activation flags and timers, then sends the request.
	 */
	public void onActivate(){
		// Any exception here is caught and ignored. This includes a cast or index failure from
		// data that does not match the type, or a null gameCmd. In that case the box stays open
		// with whatever timers were already scheduled.
		try{
			openWaitingBox();
			reconnectOnce = false;
			forceClose = false;
						
			// Clears timers from an earlier activation so that they cannot fire against this
			// request.
			unscheduleAllSelectors();
			//start count
			int ratio = 1;
			// Upload types get five times the base timeouts, for example 5 × 25 = 125 s.
			if(isUpload(type)){
				ratio = 5;
			}
			// Type 7 and type 0 get none of these three timers. The third timer fires every 5 s
			// and runs independently of the scaled timeouts.
			if(type != 7 && type != 0){
				schedule(EncryptManager.getInstance().decode("F19FU11yXh5DUmdZRVsfVw=="), ratio * C_MAX_WAITING_TIME_CLOSE);
				schedule(EncryptManager.getInstance().decode("H1VSVGpUUR5eWVVbRWUQRF5eXw=="), ratio * C_MAX_WAITING_TIME_RECONNECT);
				schedule(EncryptManager.getInstance().decode("H1VSVGpUUR5eWVVbRXQeQgJDb1BGGF5Q"), 5f);
			}
			
			// Type 0 sends no request. It only schedules a single callback 30 s later.
			if (type == 0) {
				schedule(EncryptManager.getInstance().decode("AlhYR31DQB5CdF9WX1cSRF5fVg=="), 30f);		
			} else {
			switch(type){
			case 1:
			case 747:
			case 2048:
				// Types 1, 747 and 2048 start a new connection object on its own thread when none
				// exists. Otherwise they send an init request on the existing one.
				if(ContextB1.gameCmd == null){
					ContextB1.gameCmd = new BO1GameCmd();					
					new Thread(ContextB1.gameCmd).start();
				}				
				else {
					ContextB1.gameCmd.sendInit();
				}
				
				break;
			case 2:
				ContextB1.gameCmd.sendGetGameRoomList(((Integer)data[0]).intValue());
				break;
			case 3:
				ContextB1.gameCmd.sendGetGameRoomInfo(((Integer)data[0]));
				break;
			case 4:
				ContextB1.gameCmd.sendGetPlayerListInGameRoom(((Integer)data[0]));
				break;
			case 5:
				ContextB1.gameCmd.sendGetShopData();
				break;
			case 7:
				// Type 7 switches to the text-box look before sending the invite, so the user can
				// cancel. cancelRequest then withdraws the invite with data[0].
				setText("Vui lòng đợi người chơi đồng ý");
				ContextB1.gameCmd.sendInvitePlayGame(((Integer)data[0]),
						((Integer)data[1]),((Integer)data[2]),((Integer)data[3]));
				break;
			case 9:
				ContextB1.gameCmd.sendInvitePlayGameRsp(((Integer)data[0]),
						((Integer)data[1]),((Boolean)data[2]));
				break;
			case 10:
				ContextB1.gameCmd.sendJoinRandomBoard(((Integer)data[0]).intValue(),
						((Integer)data[1]).intValue());
				break;
			case 11:
				ContextB1.gameCmd.sendGetTableList();
				break;
			case 12:
				ContextB1.gameCmd.sendJoinBoard(((Integer)data[0]),
						((String)data[1]),((Byte)data[2]));
				break;
			case 13:
				ContextB1.gameCmd.sendReadyPlay();
				break;
			case 16:
				ContextB1.gameCmd.sendCreateBoard(((Integer)data[0]),
						((String)data[1]),((Integer)data[2]));
				break;
			case 18:
				ContextB1.gameCmd.sendGetUserData(((Integer)data[0]));
				break;
			case 19:
				ContextB1.gameCmd.sendSetUserInfo(((String)data[0]),
						((String)data[1]),((Integer)data[2]),((String)data[3]),
						((String)data[4]),((Integer)data[5]),((Integer)data[6]),
						((Integer)data[7]),((String)data[8]),((String)data[9]), 
						((String)data[10]), ((String)data[11])); 
				break;
			case 20:
				ContextB1.gameCmd.sendChangeAvatar(((Integer)data[0]));
				break;
			case 21:
				ContextB1.gameCmd.sendGetRateRankingList(((Integer)data[0]),
						((Boolean)data[1]),((Short)data[2]));
				break;
			case 22:
				ContextB1.gameCmd.sendGetBalanceRankingList(((Integer)data[0]),
						((Boolean)data[1]));
				break;
			case 23:
				ContextB1.gameCmd.sendBuyGift(((Integer)data[0]),
						((Integer)data[1]),((String)data[2]));
				break;
			case 24:
				ContextB1.gameCmd.sendBuyAvatar(((Integer)data[0]),
						((Integer)data[1]),((Boolean)data[2]));
				break;
			case 25:
				ContextB1.gameCmd.sendComment(((String)data[0]));
				break;
			case 27:
				ContextB1.gameCmd.sendGetContactList(((Integer)data[0]));
				break;
			case 28:
				ContextB1.gameCmd.sendSearchPlayer(((String)data[0]),
						((Integer)data[1]),((Integer)data[2]),
						((Integer)data[3]),((Integer)data[4]),
						((Integer)data[5]),((Boolean)data[6]));
				break;
			case 30:
				ContextB1.gameCmd.sendAddToContactList(((Integer)data[0]));
				break;
			case 31:
				ContextB1.gameCmd.sendDeleteContact(((Integer)data[0]));
				break;
			case 32:
				ContextB1.gameCmd.sendUserSettings(((Boolean)data[0]),((Integer)data[1]),
						((Boolean)data[2]), ((Boolean)data[3]));
				break;
			case 36:
				ContextB1.gameCmd.sendPlayWithBotReq(((Integer)data[0]));
				break;
			case 38:
				ContextB1.gameCmd.sendEndGameRequest(((Integer)data[0]));
				break;
			case 40:
				ContextB1.gameCmd.sendGetClientUrlInvitation(((String)data[0]));
				break;
			case 41:
				ContextB1.gameCmd.sendViewBoard(((Integer)data[0]),((Byte)data[1]));
				break;
			case 42:
				ContextB1.gameCmd.sendPlayOldGameCnf(((Integer)data[0]));
				break;
			case 45:
				ContextB1.gameCmd.sendGetTopRateByGamePlayerList(((Integer)data[0]),
						((Boolean)data[1]),((Integer)data[2]));
				break;
			case 46:
				ContextB1.gameCmd.sendGameRule(((Integer)data[0]));
				break;
			case 47:
				ContextB1.gameCmd.sendJoinRoomChat(((Integer)data[0]),((Integer)data[1]));
				break;
			case 49:
				ContextB1.gameCmd.sendGetPlayerListInChatRoom(((Integer)data[0]));
				break;
			case 50:
				ContextB1.gameCmd.sendGetRoomChatList();
				break;
			case 51:
				ContextB1.gameCmd.sendGetTableInfo(((Integer)data[0]));
				break;
			case 52:  
				ContextB1.gameCmd.sendUpdateVersion();
				break;
			case 54:
				ContextB1.gameCmd.sendGetRankingList();
				break;
			case 55:
				ContextB1.gameCmd.sendGetFreePlayerListToInvite();
				break;
			case 56:
				ContextB1.gameCmd.sendExitPlayWithBotReq();
				break;
			case 58:
				ContextB1.gameCmd.sendTransferBalance(((Integer)data[0]),((Integer)data[1]));
				break;
			case 59:
				ContextB1.gameCmd.senUpUserImage(((Byte)data[0]),((Integer)data[1]));
				break;
			case 61:
				ContextB1.gameCmd.sendListFeedsReq(((Integer)data[0]),((Integer)data[1]),((Byte)data[2]),((Integer)data[3]));
				break;
			case 62:
				ContextB1.gameCmd.sendCreateNewFeedReq(((Integer)data[0]),((Integer)data[1]),((Byte)data[2]),((String)data[3]),((Integer)data[4]));
				break;
			case 64:
				ContextB1.gameCmd.sendListCommentsReq(((Integer)data[0]),((Integer)data[1]),((Byte)data[2]));
				break;
			case 65:
				ContextB1.gameCmd.sendCreateNewCommentReq(((Integer)data[0]),((Integer)data[1]),((String)data[2]),((Byte)data[3]));
				break;
			case 67:
				ContextB1.gameCmd.sendBlogLikeReq(((Integer)data[0]),((Integer)data[1]),((Integer)data[2]),((Byte)data[3]),((Integer)data[4]),((Byte)data[5]));
				break;
			case 68:
				ContextB1.gameCmd.sendBlogDeleteObjectReq(((Integer)data[0]),((Integer)data[1]), ((Byte)data[2]));
				break;
			case 69:
				ContextB1.gameCmd.sendBlogGetUserProfileReq(((Integer)data[0]));
				break;
			case 70:
				ContextB1.gameCmd.sendBlogMainmenuReq(((Integer)data[0]));
				break;
			case 71:
				ContextB1.gameCmd.sendBlogGetListFriendReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 72:
				ContextB1.gameCmd.sendMakeFriendRequestReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 73:
				ContextB1.gameCmd.sendGetListRequestReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 74:
				ContextB1.gameCmd.sendConfirmRequestReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 75:
				ContextB1.gameCmd.sendRejectRequestReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 76:
				ContextB1.gameCmd.sendDeleteFriendReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 77:
				ContextB1.gameCmd.sendGetAlbumReq(((Integer)data[0]),((Integer)data[1]),((Byte)data[2]),((String)data[3]));
				break;
			case 78:
				ContextB1.gameCmd.sendBlogUpAlbumPhotoReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 79:
				ContextB1.gameCmd.sendBlogGetListAlbumReq(((Integer)data[0]),((Integer)data[1]),((String)data[2]));
				break;
			case 80:
				ContextB1.gameCmd.sendBlogCreateNewAlbumReq(((String)data[0]));
				break;
			case 81:
				ContextB1.gameCmd.sendBlogEditAlbumTitleReq(((Integer)data[0]),((String)data[1]));
				break;
			case 82:
				ContextB1.gameCmd.sendBlogListMessagesReq(((Integer)data[0]), ((Integer)data[1]));
				break;
			case 83:
				ContextB1.gameCmd.sendBlogGetMessageReq(((Integer)data[0]), ((Byte)data[1]));
				break;
			case 84:
				ContextB1.gameCmd.sendBlogCreateNewMessageReq(((Integer)data[0]),((String)data[1]),((String)data[2]));
				break;
			case 91:
				ContextB1.gameCmd.sendGetShopCategory(((Integer)data[0]));
				break;	
			case 92:	
				ContextB1.gameCmd.sendGetGameOrder(((Integer)data[0]),((Integer)data[1]));
				break;
			case 93:
				ContextB1.gameCmd.sendSetPhotoAsAvatarReq(((Integer)data[0]));
				break;
			case 94:
				ContextB1.gameCmd.sendBuyGameItem(((Integer)data[0]));
				break;
			case 95:
				ContextB1.gameCmd.sendGetAccountGiftListReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 96:
				ContextB1.gameCmd.sendGetAccountAvatarListReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 97:
				ContextB1.gameCmd.sendGetAccountGiftDeleteReq(((Integer)data[0]));
				break;
			case 98:
				ContextB1.gameCmd.sendGetAccountAvatarDeleteReq(((Integer)data[0]));
				break;
			case 99:
				ContextB1.gameCmd.sendNotifyBadPhotoReq(((Integer)data[0]),((Integer)data[1]));
				break;
			case 100:
				ContextB1.gameCmd.sendBadAccountNotify(((Integer)data[0]),((String)data[1]));
				break;
			case 101:
				ContextB1.gameCmd.sendBlogSetPermissionReq(((Integer)data[0]),((Byte)data[1]),((Byte)data[2]));
				break;
			case 103:
				ContextB1.gameCmd.sendBlogListNotificationsReq(((Integer)data[0]), ((Integer)data[1]));
				break;
			case 104:
				ContextB1.gameCmd.sendBlogUpdateNotificationReq(((Integer)data[0]),((Byte)data[1]),((Byte)data[2]));
				break;
			case 106:
				ContextB1.gameCmd.sendShopHelpTopupReq(((Byte)data[0]), ((Short)data[1]));
				break;
			case 113:
				ContextB1.gameCmd.sendCreateOrUpdateGroupReq(((Integer)data[0]),((String)data[1]),((String)data[2]), ((Byte)data[3]),((Integer)data[4]),((Integer)data[5]));
				break;
			case 114:
				ContextB1.gameCmd.sendGetGroupInfoReq(((Integer)data[0]));
				break;
			case 115:
				ContextB1.gameCmd.sendGetListGroupReq(((Integer)data[0]),((Byte)data[1]), ((Byte)data[2]), ((Byte)data[3]),((String)data[4]),((Integer)data[5]));
				break;
			case 117:
				ContextB1.gameCmd.sendJoinGroupReq(((Integer)data[0]),((Integer)data[1]),((Byte)data[2]));
				break;
			case 118:
				ContextB1.gameCmd.sendListGroupPostReq(((Integer)data[0]),((Integer)data[1]), ((Integer)data[2]));
				break;
			case 119:
				ContextB1.gameCmd.sendCreateNewPostGroupReq(((Integer)data[0]),((String)data[1]));
				break;
			case 120:
				ContextB1.gameCmd.sendGroupGetListMemberReq(((Integer)data[0]), ((Integer)data[1]), ((Byte)data[2]),((String)data[3]));
				break;
			case 121:
				ContextB1.gameCmd.sendGroupSendMsgToAllMemberReq(((Integer)data[0]),((String)data[1]),((String)data[2]));
				break;
			case 122:
				// The payload in data[2] is passed on as a raw byte array.
				ContextB1.gameCmd.sendUniversalMsgReq(((Short)data[0]),((Integer)data[1]),((byte[])data[2]));
				break;
			case 123:
				ContextB1.gameCmd.sendDeleteGroupReq((Integer)data[0]);
				break;
			case 124:
				// For types 124, 125, 2053 and 2054, a missing connection object is only created
				// and started; the type's own request is sent only when a connection already
				// exists.
				if (ContextB1.gameCmd == null) {
					ContextB1.gameCmd = new BO1GameCmd();					
					new Thread(ContextB1.gameCmd).start();
				}				
				else {
					ContextB1.gameCmd.sendTermOfUseReq();
				}
				break;
			case 125:
				if (ContextB1.gameCmd == null) {
					ContextB1.gameCmd = new BO1GameCmd();					
					new Thread(ContextB1.gameCmd).start();
				}				
				else {
					ContextB1.gameCmd.sendForgotPasswordReq((String)data[0]);
				}
				break;
			case 126:
				ContextB1.gameCmd.sendGroupTransferMoneyReq(((Integer)data[0]),((Integer)data[1]), ((Byte)data[2]));
				break;
			case 127:
				ContextB1.gameCmd.sendActivateUser();
				break;
			case 128:
				ContextB1.gameCmd.sendQuestionYesNoRsp(((Integer)data[0]),((Byte)data[1]));
				break;
			case 130:
				ContextB1.gameCmd.sendJoinLuckyCircle();
				break;
			case 132:
				ContextB1.gameCmd.sendBlogListNewsReq(((Integer)data[0]),((Integer)data[1]), ((Byte)data[2]),((String)data[3]),((Integer)data[4]),((Byte)data[5]));
				break;
			case 135:
				ContextB1.gameCmd.sendGetServerList();
				break;
			case 137:
				ContextB1.gameCmd.sendUserLikeReq(((Integer)data[0]), ((Byte)data[1]));
				break;
			case 138:
				ContextB1.gameCmd.sendChatImgReq(((Integer)data[0]), ((Integer)data[1]));
				break;
			case 139:
				ContextB1.gameCmd.sendCreateChatRoomReq(((Integer)data[0]), ((Integer)data[1]), ((String)data[2]), ((String)data[3]), ((Integer)data[4]));
				break;
			case 140:
				ContextB1.gameCmd.sendJoinChatRoomCustomReq(((String)data[0]), ((Integer)data[1]), ((Integer)data[2]));
				break;
			case 141:
				ContextB1.gameCmd.sendKickPlayerChatRoomReq(((Integer)data[0]));
				break;
			case 142:
				ContextB1.gameCmd.sendFindChatRoomReq(((String)data[0]));
				break;
			case 143:
				ContextB1.gameCmd.sendDeleteChatRoomReq();
				break;
			case 144:
				ContextB1.gameCmd.sendListMoreChatRoomReq();
				break;
			case 145:
				ContextB1.gameCmd.senUpNewsImage(((Integer)data[0]), ((Integer)data[1]),((Integer)data[2]));
				break;
			case 147:
				ContextB1.gameCmd.sendChangeServerReq((Integer)data[0]);
				break;
			
			case 157:
				ContextB1.gameCmd.sendSetUserPassword(((String)data[0]));
				break;
			case 176:
				ContextB1.gameCmd.sendCoupAllTakePiecesReq();
				break;
			
			case 177:
				ContextB1.gameCmd.sendRequestActionByType(((Integer)data[0]));
				break;
			
			case 178:
				ContextB1.gameCmd.sendGetGameRoomList(((Integer)data[0]).intValue(), ((Integer)data[1]).intValue());
				break;
			case 179:
				ContextB1.gameCmd.sendJoinRandomBoard(((Integer)data[0]).intValue(),
						((Integer)data[1]).intValue(), ((Integer)data[2]).intValue());
				break;
			case 754:
				ContextB1.gameCmd.sendListNewGameReq();
				break;
				
			case 756:
				ContextB1.gameCmd.sendSignAccountWithFacebookRsp(((String)data[0]),((String)data[1]));
				break;
			case 761:
				ContextB1.gameCmd.sendActivePhone(((String)data[0]));
				break;
			case 762:
				ContextB1.gameCmd.sendActiveCode(((String)data[0]));
				break;
			case 750:
				ContextB1.gameCmd.sendSearchGPSPlayerReq(((String)data[0]),((Integer)data[1]),((Integer)data[2]),
						((Integer)data[3]),((Integer)data[4]),((Integer)data[5]),((Boolean)data[6]),
						((String)data[7]), ((String)data[8]));
				break;
			case 749:
				ContextB1.gameCmd.sendPurchaseVertify(((String)data[0]),(String)data[1]);
				break;
			case 2050:
				ContextB1.gameCmd.sendJoinLuckyCircleEx();
				break;
			case 2049:
				ContextB1.gameCmd.sendBuyLuckyCircleTicketEx();
				break;
			case 2051:
				ContextB1.gameCmd.sendRollLuckyCircleEx();
				break;
			case 2057:
				ContextB1.gameCmd.sendListDailyTask();
				break;
			case 2058:
				ContextB1.gameCmd.sendDailyTaskReward((Integer)data[0]);
				break;
			case 2059:
				ContextB1.gameCmd.sendDailyRewardReward();
				break;
				//facebook
			case 2053:
				if (ContextB1.gameCmd == null) {
					ContextB1.gameCmd = new BO1GameCmd();					
					new Thread(ContextB1.gameCmd).start();
				}				
				else {
					ContextB1.gameCmd.sendFacebookErrorReq();
				}
				break;
			case 2054:
				if (ContextB1.gameCmd == null) {
					ContextB1.gameCmd = new BO1GameCmd();					
					new Thread(ContextB1.gameCmd).start();
				}				
				else {
					ContextB1.gameCmd.sendTermOfUseReq();
				}
				break;
			}
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * Only type 7 sends anything, a cancel-invite request using data[0]. It always returns true,
	 * so closeBoxClick always goes on to close the box.
	 */
	public boolean cancelRequest(){
		if(type == 7){
			ContextB1.gameCmd.sendCancelInvite((Integer)data[0]);
		}		
		return true;
	}
	
	/**
	 * A null or empty string shows the spinner at its own size. Any other text shows the text box
	 * and re-centres the layer using the size scaled by ContextB1.hdPosition.
	 */
	public void setText(String _text){
		desc.setString(_text);
		progressPercent.setVisible(false);
		if(_text == null || _text == ""){
			setContentSize(bloading.getContentSize());
			wBox1.setVisible(false);
			bloading.setVisible(true);
		}
		else{
			setContentSize(wBox1.getContentSize());
			wBox1.setVisible(true);
			bloading.setVisible(false);
			this.setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width*ContextB1.hdPosition)/2f, (ContextB1.getHeight() - getContentSize().height*ContextB1.hdPosition)/2f));
		}
	}
	
	/**
	 * Also hides the progress label when it is set to an empty string, because updateVisible picks
	 * the look from this text.
	 */
	public void setStrUploadedPercent(String _strProgressPercent){
		progressPercent.setString(_strProgressPercent);
		updateVisible();
	}
	
	/**
	 * These four types are uploads. They get the longer timeouts and keep their progress text in
	 * setInfo.
	 */
	private boolean isUpload(int type){
		return type == 59 || type == 62
				|| type == 78	|| type == 138;
	}
	
	/**
	 * Looks up a public method on the target with the given name and a single Object parameter. If
	 * the lookup fails or either argument is null, invocation stays null and onBoxClosed does
	 * nothing.
	 */
	public void setCloseBoxTarget(Object _target, String _selector){
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if(_target != null && _selector != null){
			Class<?> cls = _target.getClass();
			try{
				invocation = cls.getMethod(_selector, Object.class);
			}
			catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes this box as the callback's argument. A RuntimeException thrown inside the callback is
	 * rethrown unwrapped to the caller; other failures are only printed.
	 */
	public void onBoxClosed(){
		if(targetCallback != null & invocation != null){
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException){
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Order matters here: the request is cancelled first, then the layer is removed, then the
	 * owner's callback runs with the box already off the scene.
	 */
	public void closeBoxClick(Object sender){
		if(cancelRequest()){
			closeWaitingBox();
			onBoxClosed();
		}
	}
	
	/**
	 * Positions the layer from its unscaled content size, centred on the screen.
	 */
	public void openWaitingBox(){
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width) / 2, (ContextB1.getHeight() - getContentSize().height) / 2));
		// Removes the layer from any current parent before re-adding it, since a node can have
		// only one parent.
		if (getParent() != null)
			closeWaitingBox();
		ContextB1.isDisplayLoading = true;
		// Z-order 99 puts the overlay above lower-ordered children of the main scene.
		ContextB1.mainCCScene.addChild(this, 99);
	}
		
	/**
	 * Clears the shared loading flag and removes the layer. Passing false to
	 * removeFromParentAndCleanup means it is not a full cleanup, so the instance can be added
	 * again by openWaitingBox.
	 */
	public void closeWaitingBox(){
		ContextB1.isDisplayLoading = false;
		stopAllActions();
		removeFromParentAndCleanup(false);
	}
	
	/**
	 * Checks in priority order: non-empty progress text wins, then description text, then the
	 * spinner. The layer's content size is resized to match the look it shows.
	 */
	public void updateVisible() {
		if (!progressPercent.getString().equals("")){
			bloading.setVisible(false);
			wBox1.setVisible(false);
			progressPercent.setVisible(true);
			setContentSize(progressPercent.getContentSize());
			// Only the progress look re-centres here, using the scaled size. The other two looks
			// keep their current position.
			setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width*ContextB1.hdPosition)/2f, (ContextB1.getHeight() - getContentSize().height*ContextB1.hdPosition)/2f));
		}
		else
		{
			progressPercent.setVisible(false);
			if(desc.getString() == null || desc.getString() == ""){			
				setContentSize(bloading.getContentSize());
				wBox1.setVisible(false);
				bloading.setVisible(true);
			}
			else{
				setContentSize(wBox1.getContentSize());
				wBox1.setContentSize(wBox1.getContentSize());
				wBox1.setVisible(true);
				bloading.setVisible(false);
			}		
		}
	}
	
	public void setReconnectTimeCount(int reconnectTimeCount)
	{
	}
	
	/**
	 * Re-applies the look each time the layer enters the scene, because the label strings may have
	 * changed while it was detached.
	 */
	public void onEnter() {
		super.onEnter();
		updateVisible();
	}
}
