/*
 * Shows a grid of twelve icon buttons over a centred background and turns each tap into a screen
 * change. The constructor tags each button with BUTTON_MENU_TAG_START plus its id and stores the
 * id as user data. chooseExecute reads that id back, for most ids points the target screen's
 * parent at this menu, and sends a numbered request through ContextB1.c_request; id 9 opens a
 * search popup instead. Badges on the notification, message and request buttons are sprite
 * children that keep their count as user data: setMainmenuParams replaces them from given counts,
 * and the three alert methods add one to a badge that already exists. The screen is a lazily built
 * singleton whose goToBlogMainMenu shows it and sends a refresh request while refreshAnyway is
 * set, which the constructor does.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import group.GroupScreen;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CPopupPanel;

public class BO1BlogMainMenuScreen extends BO1Screen
{
	/**
	 * Button ids; they match the bIds entries and the chooseExecute cases, and each button's tag
	 * is BUTTON_MENU_TAG_START plus its id, so BUTTON_NOTIFICATION is found under tag 2.
	 */
	public static final int BUTTON_WALL = 0;
	public static final int BUTTON_NOTIFICATION = 1;
	public static final int BUTTON_MESSAGE = 2;
	public static final int BUTTON_REQUEST = 3;
	public static final int BUTTON_GROUP = 4;
	public static final int BUTTON_ACCOUNT = 5;
	public static final int BUTTON_FRIEND = 6;
	public static final int BUTTON_PHOTO = 7;
	public static final int BUTTON_HOTALBUM = 8;
	public static final int BUTTON_SEARCH = 9;
	public static final int BUTTON_BLOG = 10;
	public static final int BUTTON_CONTACT_LIST = 11;
	
	/**
	 * Non-final copies of the ids for the three buttons that can carry a badge.
	 */
	public static int BLOG_MM_BUTTON_REQUEST = 3;
	public static int BLOG_MM_BUTTON_MESSAGE = 2;
	public static int BLOG_MM_BUTTON_NOTIFICATION = 1;
	
	/**
	 * Offset added to each id to form the button tags, so the twelve buttons take tags 1 to 12 on
	 * this screen.
	 */
	public static byte BUTTON_MENU_TAG_START = 1;
	/**
	 * Badge tag, looked up among a button's children rather than the screen's, so it does not
	 * collide with button tag 1.
	 */
	public static byte ALERT_BUTTON_LABEL_TAG = 1;
	
	/**
	 * Single shared screen; clearInstance drops it so the next getInstance builds a fresh one.
	 */
	private static BO1BlogMainMenuScreen blogMainMenuScreen = null;
	
	public BO1BlogMainMenuScreen()
	{
		// Makes the first goToBlogMainMenu after construction send the refresh request.
		refreshAnyway = true;
		
		type = 23;
		// Anchored at its centre and placed at half the width and height, so the background sits
		// centred.
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float dW = getWidth();
		float dH = getHeight();
		
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(dW / 2, dH / 2));
		
		this.addChild(bgS);
		
		// ContextB1.listParentRef is shared across screens; building this menu starts it empty.
		ContextB1.listParentRef.removeAllElements();
		
		// Rows are laid out downward from this top edge.
		float wH = getContentSize().height;
		
		CButton button = null;
		// Maps grid slot i*5+j to the id stored on the button; it is the identity here, so moving
		// a button means editing this array, because chooseExecute switches on these values and
		// not on the slot.
		int[] bIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
		
		// Three rows of five slots; the break in the last row stops at slot 11, giving twelve
		// buttons.
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				// 12 buttons: the last row ends after two
				if (i == 2 && j == 2)
				{
					break;
				}

				button = new CButton(EncryptManager.getInstance().decode("Fm9VRUxFXR9DGUBWVg=="), i * 5 + j, 6, 2);
				button.setAnchorPoint(CGPoint.ccp(0, 0));
				// With anchor (0,0) this is the bottom-left corner: x = 20 + 90j and y = wH - 90 -
				// 90i, so slot 7 (i=1, j=2) lands at x=200, y=wH-180.
				button.setPosition(CGPoint.ccp(j * 90 + 20, wH - 90 - i * 90));
				button.setUserData(bIds[i * 5 + j]);
				// Example: BUTTON_REQUEST (3) gets tag 4, the tag setMainmenuParams and
				// setRequestAlert use to find it.
				button.setTag(BUTTON_MENU_TAG_START + bIds[i * 5 + j]);
				
				this.addChild(button);
				
				button.setClickTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
			}
		}
		
		this.setTitleU("Tường");
	}
	
	/**
	 * Builds the screen on the first call and returns that same object until clearInstance; a
	 * rebuilt screen starts with refreshAnyway true again.
	 */
	public static BO1BlogMainMenuScreen getInstance() 
	{
		if(blogMainMenuScreen == null)
		{
			blogMainMenuScreen = new BO1BlogMainMenuScreen();
		}
		return blogMainMenuScreen;
	}
	
	public static void clearInstance()
	{
		blogMainMenuScreen = null;
	}
	
	/**
	 * Expects a CButton whose user data is the Integer id set in the constructor; any other source
	 * fails the cast or the unboxing.
	 */
	public void chooseExecute(Object source) 
	{
		CButton sender = (CButton) source;
		
		int id = (Integer) sender.getUserData();
		
		switch (id)
		{
			case 0:
			{
				// Setting the parent before the request lets the target screen return here; the
				// feed is also told to show the home view.
				BO1FeedScreen.getInstance().setParentB1(this);
				BO1FeedScreen.getInstance().displayHome = 1;
				ContextB1.c_request(this, 61, true, new Object[]{ContextB1.user.userid, 0, (byte)1, -1});
				break;
			}
			case 1:
			{
				BO1ListNotificationScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 103, true, new Object[]{ContextB1.user.userid, 0});
				break;
			}
			case 2:
			{
				BO1ListMessageScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 82, true, new Object[]{ContextB1.user.userid, 0});
				break;
			}
			case 3:
			{
				// Same object as this whenever this menu is the shared instance.
				BO1RequestScreen.getInstance().setParentB1(getInstance());
				ContextB1.c_request(this, 73, true, new Object[]{ContextB1.user.userid, 0});
				break;
			}
			case 4:
			{
				GroupScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 115, true, new Object[]{0, (byte)3, (byte)1, (byte)1, "", -1});
				break;
			}
			case 5:
			{
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
				userProfileScreen.setParentB1(this);
				ContextB1.c_request(this, 69, true, new Object[]{ContextB1.user.userid});
				break;
			}
			case 6:
			{
				BO1FriendScreen friendScreen = BO1FriendScreen.getInstance();
				// Unlike the other cases, the parent is whatever screen ContextB1 holds as
				// current, not necessarily this menu.
				friendScreen.setParentB1(ContextB1.currentScreen);
				ContextB1.c_request(this, 71, true, new Object[]{ContextB1.user.userid, 0});
				break;
			}
			case 7:
			{
				BO1ListAlbumScreen albumScreen = BO1ListAlbumScreen.getInstance();
				albumScreen.setParentB1(this);
				ContextB1.c_request(this, 79, true, new Object[]{ContextB1.user.userid, 0, ""});
				break;
			}
			case 8:
			{
				// Same request code as the photo case, but the album screen's search key is reset
				// first and -2 is sent in place of the user id.
				BO1ListAlbumScreen.getInstance().setParentB1(this);
				BO1ListAlbumScreen.getInstance().resetKeySearch();
				ContextB1.c_request(this, 79, true, new Object[]{-2, 0, ""});
				break;
			}
			case 9:
			{
				// No request is sent here; a new popup wraps the shared search panel on each tap
				// and is shown on the main scene.
				BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
				
				CPopupPanel popupPanel = new CPopupPanel();
				
				popupPanel.setPanel(searchPanel);
				popupPanel.setTitle("Tìm kiếm");
				popupPanel.showPopup(ContextB1.mainCCScene);
				
				break;
			}
			case 10:
			{
				// The parent of the opened screen is not set here, unlike most other cases.
				ContextB1.c_request(this, 132, true, new Object[]{-3, 0, (byte)0, "", -1, (byte)-1});
				break;
			}
			case 11:
			{
				BO1ContactListScreen.getInstance().setParentB1(this);
				// This request carries no user id, only a zero.
				ContextB1.c_request(this, 27, true, new Object[]{0});
				break;
			}
			// Ids outside 0 to 11 do nothing.
			default:
				break;
		}
	}
	
	@Override
	public void backToPreviousScreen() 
	{
		// When bit 0x40 of the user status is set, leaving only asks for confirmation with this
		// screen as the listener; otherwise the menu is left at once.
		if ((ContextB1.user.status & 0x40) > 0)
		{
			ContextB1.showCNotifyMessage(3, "Bạn thực sự muốn thoát?", this);
		}
		else
		{
			// Tells the game side to go back, empties the shared parent list, then switches to the
			// main menu with direction 2.
			ContextB1.gameCmd.sendTurnBackMainMenu();
			ContextB1.listParentRef.removeAllElements();
			
			ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);
		}
	}
	
	/**
	 * Parameters run message, request, notification, which differs from the button order. For each
	 * of the three buttons the old badge is removed first, and a new one is added only for a count
	 * above zero, so 0 or a negative count clears the badge.
	 */
	public void setMainmenuParams(short new_msg_count, short new_req_count, short new_notif_count)
	{
		CButton buttonNotification = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
		if (buttonNotification != null)
		{
			buttonNotification.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if (new_notif_count > 0)
			{
				// White label of the count at size 13; its centre anchor lets it be placed at the
				// sprite's midpoint below.
				CCLabel alertNotification = CCLabel.makeLabel("" + new_notif_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				buttonNotification.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCNode alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
				// Half the badge size, scaled by hdPosition, centres the label inside the badge
				// sprite.
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				// The badge's bottom-left goes at button size minus half the badge size minus 10
				// on each axis; with button width 80, badge width 24 and hdPosition 1, x = 80 - 12
				// - 10 = 58, so the badge's centre sits 10 in from the top-right corner.
				alertS.setPosition(CGPoint.ccp((buttonNotification.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonNotification.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				// The count stored here is what setNotificationAlert reads back and increments.
				alertS.setUserData((int) new_notif_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonNotification.addChild(alertS);
			}
		}
		
		CButton buttonMessage = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_MESSAGE);
		if (buttonMessage != null)
		{
			buttonMessage.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if (new_msg_count > 0)
			{
				CCLabel alertNotification = CCLabel.makeLabel("" + new_msg_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				buttonMessage.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCNode alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp((buttonMessage.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonMessage.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				alertS.setUserData((int) new_msg_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonMessage.addChild(alertS);
			}
		}
		
		CButton buttonRequest = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_REQUEST);
		if (buttonRequest != null)
		{
			buttonRequest.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
			
			if (new_req_count > 0)
			{
				CCLabel alertNotification = CCLabel.makeLabel("" + new_req_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				buttonRequest.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCNode alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp((buttonRequest.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonRequest.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				alertS.setUserData((int) new_req_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonRequest.addChild(alertS);
			}
		}
	}
	
	/**
	 * Only acts when a badge already exists; with none (count was zero), the first notification
	 * has to come through setMainmenuParams. Example: a badge holding 4 is rebuilt showing 5.
	 */
	public void setNotificationAlert()
	{
		CButton buttonNotification = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
		if (buttonNotification != null)
		{
			CCNode alertS = buttonNotification.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			
			if (alertS != null)
			{
				// Read before the badge is removed, since the count lives only on that node.
				int new_notif_count = (Integer)alertS.getUserData();
				
				new_notif_count++;
				
				buttonNotification.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_notif_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp((buttonNotification.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonNotification.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				alertS.setUserData(new_notif_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonNotification.addChild(alertS);
			}
		}
	}
	
	/**
	 * Same as setNotificationAlert but for the message button: an existing badge holding 2 is
	 * rebuilt showing 3, and a missing badge stays missing.
	 */
	public void setMessageAlert()
	{
		CButton buttonMessage = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_MESSAGE);
		if (buttonMessage != null)
		{
			CCNode alertS = buttonMessage.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			
			if (alertS != null)
			{
				int new_msg_count = (Integer)alertS.getUserData();
				
				new_msg_count++;
				
				buttonMessage.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_msg_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				alertS = CCSprite.sprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="));
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp((buttonMessage.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonMessage.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				alertS.setUserData(new_msg_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonMessage.addChild(alertS);
			}
		}
	}
	
	/**
	 * Same increment as the other alert methods for the request button, except the badge is a
	 * 3-patch sprite whose width follows the label.
	 */
	public void setRequestAlert()
	{
		CButton buttonRequest = (CButton) this.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + BO1BlogMainMenuScreen.BUTTON_REQUEST);
		if (buttonRequest != null)
		{
			CCNode alertS = buttonRequest.getChildByTag(ALERT_BUTTON_LABEL_TAG);
			
			if (alertS != null)
			{
				int new_req_count = (Integer)alertS.getUserData();
				
				new_req_count++;
				
				buttonRequest.removeChildByTag(ALERT_BUTTON_LABEL_TAG, true);
				
				CCLabel alertNotification = CCLabel.makeLabel("" + new_req_count, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 13);
				
				alertNotification.setColor(ccColor3B.ccc3(255, 255, 255));
				alertNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				
				float middleW = 0;
				
				// Widens the badge only for labels wider than 15 * hdScale: at hdScale 1 a label
				// 20 wide gives middleW = 20 - 10 = 10, while a narrower label keeps 0.
				if (alertNotification.getContentSize().width > ContextB1.hdScale * 15)
				{
					middleW = alertNotification.getContentSize().width - ContextB1.hdScale * 10;
				}
				
				// middleW is scaled by hdPosition and passed as the last argument, so a longer
				// count gets a wider badge.
				alertS = Utils.create3PatchSprite(EncryptManager.getInstance().decode("EFxSQkxuWwVVWh5IX1U="), 12, 12, middleW * ContextB1.hdPosition);
				alertNotification.setPosition(CGPoint.ccp((alertS.getContentSize().width * ContextB1.hdPosition) / 2, (alertS.getContentSize().height * ContextB1.hdPosition) / 2));
				
				alertS.addChild(alertNotification);
				alertS.setAnchorPoint(CGPoint.ccp(0, 0));
				alertS.setPosition(CGPoint.ccp((buttonRequest.getContentSize().width * ContextB1.hdPosition) - (alertS.getContentSize().width * ContextB1.hdPosition) / 2 - 10, 
										(buttonRequest.getContentSize().height * ContextB1.hdPosition) - (alertS.getContentSize().height * ContextB1.hdPosition) / 2 - 10));
				alertS.setUserData(new_req_count);
				alertS.setTag(ALERT_BUTTON_LABEL_TAG);
				
				buttonRequest.addChild(alertS);
			}
		}
	}
	/**
	 * Shows the shared screen in the given direction; the refresh request is sent only while
	 * refreshAnyway is true and then the flag is cleared, so later visits keep the current badges
	 * until something sets it again.
	 */
	public void goToBlogMainMenu(int direction) {
		ContextB1.setScreen(BO1BlogMainMenuScreen.getInstance(), direction, true);
		if (refreshAnyway) {
			ContextB1.gameCmd.sendBlogMainmenuReq(ContextB1.user.userid);
			refreshAnyway = false;
		}
		
		// Emptied after the switch, then the main menu is made this screen's parent.
		ContextB1.listParentRef.removeAllElements();
		setParentB1(BO1MainMenuScreen.getInstance());
	}
}
