/*
 * Base layer for screens. It fills the area below the title bar and registers itself as the
 * current screen when activated. It also keeps the back-navigation stack held in
 * ContextB1.listParentRef. A screen that opens another calls setParentB1 on the new one, which
 * pushes a ScreenRef onto the shared stack. backToPreviousScreen later pops that ref and either
 * reshows the parent as it was or asks it to reload from the saved data. Most other methods are
 * empty hooks for subclasses, and showMessageInput opens the shared text editor on the UI thread
 * with this screen as its owner.
 */
package big.game.group;

import android.view.MotionEvent;

import blog.BO1BlogMainMenuScreen;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGSize;

import utils.NodeUtil;

public class BO1Screen extends CCLayer {
	
	/**
	 * Values are not unique across groups: GAME_LIST_SCREEN, INSTANT_MENU_LEFT and
	 * SCREEN_SPLASH_FORWARD are all 1, so compare a value only with constants of the same kind.
	 * The type field is compared with LOGIN_SCREEN, MAIN_MENU_SCREEN and BLOG_MAINMENU_SCREEN in
	 * backToPreviousScreen.
	 */
	public static final int ACCOUNT_SCREEN =		11;
	public static final int CAMERA_SCREEN = 		45;

    public static final int CHAT_SCREEN =			15;
	public static final int COMMENT_SCREEN =		24;
	public static final int DAILY_TASK_SCREEN =		48;
	public static final int FEED_SCREEN =			29;
	public static final int FRIEND_SCREEN =			25;
	public static final int GAME_LIST_SCREEN =		1;
	public static final int GAME_MENU_SCREEN =		7;
	public static final int GRID_ALBUM_SCREEN =		31;
	public static final int GROUP_POST_SCREEN =		41;
	public static final int GROUP_RULES_SCREEN =	39;
	public static final int GROUP_SCREEN =			40;
	public static final int HELP_SCREEN =			12;
	public static final int INSTANT_MENU_LEFT =		1;
	public static final int INSTANT_MENU_MIDDLE =	2;
	public static final int INSTANT_MENU_RIGHT =	3;
	public static final int LIST_ALBUM_SCREEN =		30;
	public static final int LIST_FILE_SCREEN =		33;
	public static final int LIST_MESSAGE_SCREEN =	32;
	public static final int LIST_NOTIFICATION_SCREEN = 35;
	public static final int LOGIN_SCREEN =			6;
	public static final int LUCKY_CIRCLE_SCREEN =	43;
	public static final int MAIN_MENU_SCREEN =		5;
	public static final int MEMBER_SCREEN =			42;
	public static final int NEW_GROUP_SCREEN =		37;
	public static final int NEW_MESSAGE_SCREEN =	22;
    public static final int NEWS_SCREEN =			8;
    public static final int PHONE_INPUT_SCREEN_SCREEN = 46;
    public static final int PERMISSION_SETTING_SCREEN = 34;
	public static final int RANKING_SCREEN =		9;
	public static final int REGISTER_SCREEN =		10;
	public static final int REQUEST_SCREEN =		26;
	public static final int ROOM_LIST_SCREEN =		2;
	public static final int ROOM_SCREEN =			3;
	public static final int SCREEN_SPLASH_BACKWARD =2;
    public static final int SCREEN_SPLASH_FORWARD =	1;
	public static final int SCREEN_SPLASH_NONE =	0;
    public static final int BOARD_SCREEN =      19;
	public static final int TEXT_SCREEN =           20;
    public static final int SCREEN_SPLASH_TIME =	500;
	public static final int SEARCH_SCREEN =			16;
	public static final int SEARCH_RESULT_SCREEN =	17;
	public static final int SETTINGS_SCREEN =		18;
	public static final int SHOP_SCREEN =			13;
	public static final int TABLE_SETUP_SCREEN =	14;
	public static final int FREE_XU_SCREEN =        47;
    public static final int BLOG_MAINMENU_SCREEN =  23;
    public static final int BLOG_NEWS_SCREEN =      44;
    public static final int USER_PROFILE_SCREEN =	27;
	public static final int VIEW_GROUP_SCREEN =		38;
	public static final int VIEW_MESSAGE_SCREEN =	21;
	public static final int VIEW_PHOTO_SCREEN =		28;
	public static final int WAITING_BOARD_SCREEN =	4;
	public static final int ZOOM_PHOTO_SCREEN =		36;
//=========================
	public static final int MENU_BAR_HEIGHT = 		26;
    /**
     * Subtracted from the context height in the constructor to size the layer.
     */
    public static final int TITLE_BAR_HEIGHT =		32;
    public static final int MENU_BAR_WIDTH =	    70;
    public static final int BOTTOM_PANEL_HEIGHT =	30;
    public static final int TITLE_PANEL_HEIGHT =	38;
//==========================

	protected String leftSoftkeyText;
	protected String middleSoftkeyText;
	protected String rightSoftkeyText;
	protected int leftSoftkey;
    protected int rightSoftkey;
    protected int middleSoftkey;
	/**
	 * -1 matches none of the screen ids, so backToPreviousScreen treats such a screen like any
	 * screen other than login or main menu.
	 */
	public int type = -1; 
    /**
     * Command ids meant for the leftSoftkey, middleSoftkey and rightSoftkey fields.
     */
    public static final int SOFTKEY_OK = 1;
    public static final int SOFTKEY_BACK = 2;
    public static final int SOFTKEY_MENU = 3;
    public static final int SOFTKEY_CANCEL = 4;
    
    /**
	 * Stack of screen references in the order in which screens were changed;
	 * the last one is the previous screen of the current screen.
	 */
	public static Vector<ScreenRef> listParentRef = new Vector<ScreenRef> ();
	/**
	 * The ref this screen returns through; backToPreviousScreen compares it with the stack top and
	 * pushes it again if they differ.
	 */
	public ScreenRef parentRef;
	
	/**
	 * Passed into the ScreenRef when a child is opened from this screen, and compared with the
	 * ref's parentOwner_id on return; a mismatch makes the parent reload instead of being reshown.
	 */
	public int owner_id = -1;
	/**
	 * When true, returning to this screen always goes through loadingScreen, even with null saved
	 * data and matching owner ids.
	 */
	public boolean refreshAnyway;
    
    public boolean isHasTitlePanel = true;
    
    public String title = "";
    /**
     * While true, onBackClicked ignores clicks; onActivate and onDeactivate both reset it to
     * false.
     */
    public boolean isBeingChangeScreen = false;
    
    /**
     * Touch is enabled for every screen. Example: on a 480 by 320 context the layer is 480 by 288,
     * because the 32-unit title bar is left out.
     */
    public BO1Screen() {
    	isTouchEnabled_ = true;
        setContentSize(CGSize.make(ContextB1.getWidth(), ContextB1.getHeight() - TITLE_BAR_HEIGHT ));
    }
    
    public void onActivate ()
    {
    	ContextB1.currentScreen = this;
    	ContextB1.addTitleText(this);
    	
    	isBeingChangeScreen = false;
    	// remove all popups
    	NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_POPUP_PANEL_CONTAINER, true);
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL, true);
		removeChildByTag(ContextB1.TAG_OVERLAY, true);
		ContextB1.mainCCScene.removeChildByTag(ContextB1.TAG_OVERLAY_LC, true);
		removeChildByTag(ContextB1.TAG_OPTION_MENU, true);
    }
    
    public float getWidth ()
    {
    	return ContextB1.getWidth();
    }
    
    public float getHeight ()
    {
    	return ContextB1.getHeight();
    }
    
    /**
     * The parent's getParentParams supplies the saved data; the base version returns null, which
     * lets backToPreviousScreen reshow the parent without reloading.
     */
    public void setParentB1 (BO1Screen _parent)
    {
    	Object[] data = _parent.getParentParams();
    	ScreenRef ref = new ScreenRef ( _parent.owner_id, data, _parent );
    	ContextB1.listParentRef.addElement( ref );
    	parentRef = ref;
    }
    
    /**
     * Only peeks at the top of the shared stack and returns its screen, or null when the stack is
     * empty; it reads the stack and not this screen's parentRef.
     */
    public BO1Screen getParentB1 ()
    {
    	BO1Screen pScreen = null;
    	int num = ContextB1.listParentRef.size();
    	if ( num > 0 )
    	{
    		ScreenRef parentRef = ContextB1.listParentRef.get( num - 1 );
    		pScreen = parentRef.previous;
    	}
    	return pScreen;
    }
    
    public void setParentRef ( ScreenRef _eRref )
    {
    	parentRef = _eRref;
    }
    
    public void onDeactivate()
    {
    	isBeingChangeScreen = false;
    }
    
	public void paint()
	{
        
	}
    
    public void pointerReleased(int fromTop, int fromBottom)
    {
        
    }
    
    public void pointerDragged(int fromTop, int fromBottom)
    {
        
    }
   
    public int getInstantMenuIndex(int x, int y)
    {
        return -1;
    }
    
	/**
	 * The two-key form resets the middle key to -1 and its text to "", so an earlier middle key
	 * does not linger.
	 */
	public void setSoftKey(int leftKey, int rightKey, String leftKeyText, String rightKeyText)
	{
		leftSoftkey = leftKey;
		rightSoftkey = rightKey;
		leftSoftkeyText = leftKeyText;
		rightSoftkeyText = rightKeyText;
		middleSoftkey = -1;
		middleSoftkeyText = "";
	}

    public void setSoftKey(int leftKey, int rightKey, int middleKey, String leftKeyText, String rightKeyText, String middleKeyText)
    {
    	leftSoftkey = leftKey;
    	rightSoftkey = rightKey;
    	middleSoftkey = middleKey;
    	leftSoftkeyText = leftKeyText;
    	rightSoftkeyText = rightKeyText;
    	middleSoftkeyText = middleKeyText;
    }

    public void show() 
    {
    }

    public void setData(int id_dichvu, String _data)
    {

    }
    
    public void backToPreviousScreen()
    {
    	// Login screen: when both quitUrl and quitMessage are non-empty, notify message 71 is
    	// shown with this screen as target; otherwise the context is stopped.
    	if(this.type == LOGIN_SCREEN)
		{
    		if ( ContextB1.quitUrl.length() != 0 && ContextB1.quitMessage.length() != 0 )
			{
				ContextB1.showCNotifyMessage ( 71, ContextB1.quitMessage, this);
			}
			else
			{
				ContextB1.stop();
			}
		}
    	else
    	{
    		// The main menu never pops the stack; it shows notify message 3 and returns.
    		if ( type == MAIN_MENU_SCREEN )
			{
				ContextB1.showCNotifyMessage ( 3, "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t?", this );
				return;
			}
    		int size = 0;
    		ScreenRef parentRef = null;
    		if ( ContextB1.listParentRef != null )
        	{
        		size = ContextB1.listParentRef.size();
        	}
        	// A null or empty stack falls back to the main menu singleton.
        	if ( size == 0 )
        	{
        		ContextB1.setScreen( BO1MainMenuScreen.getInstance(), 2 );
        	}
        	else
        	{
        		if ( size > 0 )
            	{
            		parentRef = ContextB1.listParentRef.get( size - 1 );
            	}
        		// If the stack top is not this screen's own ref, that ref is pushed so the pop
        		// below removes it; size grows by one to match the stack again.
        		if ( parentRef != this.parentRef )
        		{
        			ContextB1.listParentRef.add( this.parentRef );
        			parentRef = this.parentRef;
        			size ++;
        		}
        		if ( size > 0  )
        		{
        			// A null ref, or a parent whose type is BLOG_MAINMENU_SCREEN, goes to the blog
        			// main menu instead and leaves the stack as it is.
        			if (parentRef != null && parentRef.previous.type != BLOG_MAINMENU_SCREEN)
                	{
                		// The parent is reused as-is only when the ref holds no data, the parent's
                		// owner_id still equals the ref's parentOwner_id and refreshAnyway is
                		// false; otherwise loadingScreen rebuilds it. Example: data null, both ids
                		// 7 and refreshAnyway false give setScreen(parent, 2, false).
                		if ( parentRef.data == null && parentRef.previous.owner_id == parentRef.parentOwner_id  && !parentRef.previous.refreshAnyway )
                		{
                			ContextB1.setScreen ( parentRef.previous, 2, false );
                		}
                		else
                		{
                			parentRef.previous.loadingScreen ( parentRef.data );
                		}
                		// Pops the used ref and gives the new top to the parent as its parentRef,
                		// so the parent's own back press continues down the stack. Example: with
                		// refs [A, B] and this screen's parentRef B, B is popped, leaving [A], and
                		// screen B gets parentRef A.
                		if ( ContextB1.listParentRef.size() >= size - 1 )
                		{
                			ContextB1.listParentRef.removeElementAt( size - 1 );
                			size = ContextB1.listParentRef.size();
		                	if ( size > 0 )
		                	{
		                		parentRef.previous.parentRef =  ContextB1.listParentRef.get( size - 1 );
		                	}
                		}
                		// Subclass hook, run after the parent has been shown or reloaded and the
                		// stack popped.
                		this.onBackPressed();
                	} 
                	else
                	{
                		BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu ( 2 );
                	}
        		}
        	}
    	}
    }
    public void onBackPressed()
	{
    
	}
    
    public void menuExecute(int commandType)
	{
		
	}
    
	public void optionMenuExecute(int commandType)
	{
		
	}
	
	public void optionMenuClosed()
	{
		
	}

	public void popupFormExecute( )
	{
		
	}
	
	public void popupFormClosed()
	{
		
	}
	
	public void messageBoxInputExecute( String inputText )
	{
		
	}
	
	public void emotionBarExecute(int idx)
	{
		
	}
	
	public boolean isPopupShow()
	{
		return false;
	}
	
	public void onTick(long timemillis)
	{
	    
	}
	
	public int messageBoxInputType;
	public boolean isMessageBoxInputShow;
	/**
	 * Sets up the shared ContextB1.mainTextEdit inside a Runnable passed to AppDelegate's
	 * runOnUiThread, with this screen handed to setData2. messageBoxInputType and
	 * isMessageBoxInputShow are set inside that Runnable, so they change only after it has run,
	 * not when this method returns.
	 */
	public void showMessageInput(final int textType, final String _title, final int inputType)
	{
		AppDelegate.getInstance().runOnUiThread(new Runnable()
		{
			public void run()
			{
				BO1MainTextEdit textEdit = ContextB1.mainTextEdit;
				textEdit.setData2(BO1Screen.this, textType, inputType, null);
				textEdit.getTVLabel().setText(_title);
				textEdit.setIsMutiline(false);
				textEdit.onActive();
		
				messageBoxInputType = inputType;
				isMessageBoxInputShow = true;
			}
		});
	}
	
	/**
	 * A maxLength of -1 leaves the editor's current limit unchanged. A false isEnableEmoObj only
	 * skips showEmotionBar; it does not hide a bar shown earlier.
	 */
	public void showMessageInput(final int textType, final String _title, final int inputType, final int maxLength, final boolean isEnableEmoObj)
	{
		AppDelegate.getInstance().runOnUiThread(new Runnable()
		{
			public void run()
			{
				BO1MainTextEdit textEdit = ContextB1.mainTextEdit;
				textEdit.setData2(BO1Screen.this, textType, inputType, null);
				textEdit.getTVLabel().setText(_title);
				if(maxLength != -1)
				{
					textEdit.setMaxLength(maxLength);
				}
				if(isEnableEmoObj)
				{
					textEdit.showEmotionBar(true);
				}
				textEdit.setIsMutiline(false);
				textEdit.onActive();
				
				messageBoxInputType = inputType;
				isMessageBoxInputShow = true;
			}
		});
	}
	
	/**
	 * The result is stored in the ScreenRef when a child is opened from this screen and later
	 * handed to loadingScreen; null lets the screen be reshown unchanged on return.
	 */
	public Object[] getParentParams()
	{
		return null;
	}
	
	/**
	 * backToPreviousScreen calls this instead of setScreen. The base does nothing, so a subclass
	 * that returns data or sets refreshAnyway must show itself here.
	 */
	public void loadingScreen(Object[] data)
	{
	}
	
	public void fly(boolean isBack)
	{
		
	}
	
	public void sizeChanged( int w, int h )
	{
		
	}
	
	/**
	 * Only stores the text; nothing is redrawn here.
	 */
	public void setTitleU( String _title )
	{
		title = _title;
	}
	
    public void updateTitle()
    {
        
        
    }
    
    public void onMenuButtonClicked(Object sender)
    {
        
    }
    
    /**
     * Returns false without calling super, unlike the other three touch handlers.
     */
    public boolean ccTouchesBegan(MotionEvent event)
    {
        return false;
    }
    
    public boolean ccTouchesEnded(MotionEvent event)
    {  
        return super.ccTouchesEnded(event);
    }
    
    public boolean ccTouchesCancelled(MotionEvent event)
    {
        return super.ccTouchesCancelled(event);
    }
    
    public boolean ccTouchesMoved(MotionEvent event)
    {
        return super.ccTouchesMoved(event);
    }

    public void onBackClicked(Object sender) {
        if(!isBeingChangeScreen)
            backToPreviousScreen();
    }
}
