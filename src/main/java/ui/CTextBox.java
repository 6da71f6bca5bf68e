/*
 * Implements a tappable text field for a cocos2d scene, built from a background sprite, a grey
 * hint label and a dark text label added as children. The background comes from one of two
 * sources. One is a sprite strip holding normal, pressed and disabled frames side by side,
 * switched by moving the texture rectangle. The other is three separate sprites switched by
 * visibility, and selected_image being null tells every method which mode is active. Touch began,
 * moved and ended swap between the normal and pressed looks, and a release inside the box that
 * dragging did not cancel calls activate, which hands the box to a ContextB1 text editor. The
 * editor writes back through setText, which masks password text, toggles the hint and calls an
 * optional reflective callback.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.BO1TextEditControl;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CTextBox extends CControl implements BO1TextEditControl 
{
	
	//-------------properties---------------------
	protected String selector;
	/**
	 * Object whose method, named by selector, is called after every setText; it is set together
	 * with invocation in setTextChangeTarget.
	 */
	protected Object targetCallback;
	/**
	 * Resolved public one-argument method, or null when no target or selector was given or the
	 * lookup failed, in which case setText skips the callback.
	 */
	private Method invocation;
	
	/**
	 * 0 by default; 65536 is the one value this class acts on, making setText display asterisks
	 * instead of the text.
	 */
	private int textType;
	/**
	 * Only stored here and reported through getLimit; it defaults to 100.
	 */
	private int limit;
	private String text;
	private boolean emoParse;
	/**
	 * Touch-down point in the coordinates returned by ContextB1.convertToSDCoor; ccTouchesMoved
	 * measures drag distance from it.
	 */
	private CGPoint mTouchmoveListView = new CGPoint();
			
	private CCSprite image;
	private CCSprite selected_image;
	private CCSprite disable_image;
		
	private CCLabel label;
	private CCLabel hintLabel;
	
	private String font;
	/**
	 * Left inset of both labels, and twice this is taken off their width; marginY does the same
	 * for their height.
	 */
	private int marginX;
	private int marginY;
	
	public CTextBox(String _font, String _spriteName)
	{
		isTouchEnabled_ = true;
		text = "";
		marginX = 3;
		marginY = 3;
		textType = 0;
		limit = 100;
		emoParse = false;
		
		font = _font;
    	image = CCSprite.sprite(_spriteName);
    	
    	//sprite sheet holds three states side by side: normal, selected, disabled
    	image.setTextureRect(CGRect.make(0,0, image.getContentSize().width/3, image.getContentSize().height));
    	image.setAnchorPoint(CGPoint.make(0,0));
    	image.setPosition(CGPoint.make(0, 0));
    	addChild(image);
    	
    	selected_image = null;
    	disable_image = null;
    	
    	//hint text 
    	hintLabel = CCLabel.makeLabel("", image.getContentSize().width*ContextB1.hdPosition - marginX*2, image.getContentSize().height*ContextB1.hdPosition - marginY*2,
    			CCLabel.TextAlignment.LEFT, _font, 15);
    	hintLabel.setAnchorPoint(CGPoint.make(0, 0.5f));
    	// Anchored at its left middle, so the label sits marginX from the left edge and is
    	// vertically centred; its size uses the frame size scaled by ContextB1.hdPosition.
    	hintLabel.setPosition(CGPoint.make(marginX, image.getContentSize().height*ContextB1.hdPosition/2));
    	hintLabel.setColor(ccColor3B.ccc3(130, 130, 130));
    	addChild(hintLabel); 
    	
    	//entered text
    	label = CCLabel.makeLabel("", image.getContentSize().width*ContextB1.hdPosition - marginX*2, image.getContentSize().height*ContextB1.hdPosition - marginY*2,
    			CCLabel.TextAlignment.LEFT, _font, 15);
    	label.setAnchorPoint(CGPoint.make(0, 0.5f));
    	label.setPosition(CGPoint.make(marginX, image.getContentSize().height*ContextB1.hdPosition/2));
    	label.setColor(ccColor3B.ccc3(30, 30, 30));
    	addChild(label);

    	// The content size is a single frame, which the touch handlers scale by hdPosition to
    	// build their hit rectangle.
    	setContentSize(image.getContentSize());
	}
	
	public CTextBox(String _font, String _spriteName, String _spriteName_selected, String _spriteName_disable)
	{
		isTouchEnabled_ = true;
		text = "";
		marginX = 3;
		marginY = 3;
		textType = 0;
		limit = 100;
		emoParse = false;
		
		font = _font;
    	// In this mode the normal sprite keeps its full texture; selected_image and disable_image
    	// start hidden and are swapped in by visibility.
    	image = CCSprite.sprite(_spriteName);
    	
    	image.setAnchorPoint(CGPoint.make(0, 0));
    	image.setPosition(CGPoint.make(0, 0));
    	addChild(image);
    	
    	selected_image = CCSprite.sprite(_spriteName_selected);
    	selected_image.setAnchorPoint(CGPoint.make(0, 0));
    	selected_image.setPosition(CGPoint.make(0, 0));
    	addChild(selected_image);
    	selected_image.setVisible(false);
    	
    	disable_image = CCSprite.sprite(_spriteName_disable);
    	disable_image.setAnchorPoint(CGPoint.make(0, 0));
    	disable_image.setPosition(CGPoint.make(0, 0));
    	addChild(disable_image);
    	disable_image.setVisible(false);
    	
    	//hint text 
    	hintLabel = CCLabel.makeLabel("", image.getContentSize().width*ContextB1.hdPosition - marginX*2, image.getContentSize().height*ContextB1.hdPosition - marginY*2,
    			CCLabel.TextAlignment.LEFT, _font, 15);
    	hintLabel.setAnchorPoint(CGPoint.make(0, 0.5f));
    	hintLabel.setPosition(CGPoint.make(marginX, image.getContentSize().height*ContextB1.hdPosition/2));
    	hintLabel.setColor(ccColor3B.ccc3(130, 130, 130));
    	addChild(hintLabel); 
    	
    	//entered text
    	label = CCLabel.makeLabel("", image.getContentSize().width*ContextB1.hdPosition - marginX*2, image.getContentSize().height*ContextB1.hdPosition - marginY*2,
    			CCLabel.TextAlignment.LEFT, _font, 15);
    	label.setAnchorPoint(CGPoint.make(0, 0.5f));
    	label.setPosition(CGPoint.make(marginX, image.getContentSize().height*ContextB1.hdPosition/2));
    	label.setColor(ccColor3B.ccc3(30, 30, 30));
    	addChild(label);
    	
    	setContentSize(image.getContentSize());
	}	

	public CTextBox(String _font)
	{
		// The decoded string is used as the sprite name, so a box built this way uses the
		// three-frame strip mode.
		this(_font, EncryptManager.getInstance().decode("BVYZQFZW"));
		
	}
		
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		// When the control is hidden or disabled the method returns false, so the touch is not
		// claimed and no moved or ended events follow.
		if(super.checkVisibleAndEnable())
		{
			 super.ccTouchesBegan(event);
		        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL( CGPoint.make(event.getX(), event.getY()) );
		        
		        CGPoint local = convertToNodeSpace(touchLocation);
	    		local = ContextB1.convertToSDCoor(local);
	    		// Stored as the drag origin for the move threshold check in ccTouchesMoved.
	    		mTouchmoveListView = local;
	    		// The hit rectangle is the content size scaled by hdPosition, tested against a
	    		// point converted the same way as in the other handlers.
	    		CGRect r = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
	    		if(CGRect.containsPoint(r, local))
	    		{
	    			if(selected_image == null)
	    			{
	    				// Strip mode shifts the texture rectangle one frame width to the right to
	    				// show the pressed frame.
	    				image.setTextureRect(CGRect.make(image.getContentSize().width, 0, 
	    						image.getContentSize().width, image.getContentSize().height)
	    						);	
	    			}
	    			else
	    			{
	    				image.setVisible(false);
	    				selected_image.setVisible(true);
	    			}
	    			
	    			// The hint is hidden while pressed only when no text is shown; with text
	    			// present, setText has already hidden it.
	    			if(label.getString() == null || label.getString().length() == 0)
	    				hintLabel.setVisible(false);

	    			// Clears the cancel flag left by an earlier gesture, so ccTouchesEnded will
	    			// activate unless this drag cancels it.
	    			isCancel = false;
	    			return true;
	    		}
	    		
	    		
		}
		return false;
	}
	
	@Override
	public  boolean ccTouchesEnded(MotionEvent event)
	{
		
		// Ended always restores the normal look and returns true; only a release inside the box
		// can open the editor.
		super.ccTouchesEnded(event);
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL( CGPoint.make(event.getX(), event.getY()) );
		CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);
		CGRect r = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
		if(CGRect.containsPoint(r, local))
		{
			if(selected_image == null)
				image.setTextureRect(CGRect.make(0, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
			else
			{
				image.setVisible(true);
				selected_image.setVisible(false);
			}
			
			if(label.getString() == null || label.getString().length() == 0)
				hintLabel.setVisible(true);

			if(!isCancel)
			{
				// Touch input for the box is switched off before the editor is shown.
				setIsTouchEnabled(false);
				
				activate();
				
				
			}	
		}
		else {
			if(selected_image == null)
				image.setTextureRect(CGRect.make(0, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
			else
			{
				image.setVisible(true);
				selected_image.setVisible(false);
			}
			
			if(label.getString() == null || label.getString().length() == 0)
				hintLabel.setVisible(true);
		}
    	
		return true;
	}

	
	@Override
    public boolean ccTouchesCancelled(MotionEvent event)
	{
		// Restores the normal look and hint without activating the editor.
		if(selected_image == null)
			image.setTextureRect(CGRect.make(0, 0, 
					image.getContentSize().width, image.getContentSize().height)
					);
		else
		{
			image.setVisible(true);
			selected_image.setVisible(false);
		}
		
		if(label.getString() == null || label.getString().length() == 0)
			hintLabel.setVisible(true);


		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		super.ccTouchesMoved(event);

	    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL( CGPoint.make(event.getX(), event.getY()) );
	    CGPoint local = convertToNodeSpace(touchLocation);
		local = ContextB1.convertToSDCoor(local);

		// A drag beyond radiusTouchMoveListButton on either axis from the touch-down point may
		// cancel the tap; with a radius of 10, moving from x 50 to x 61 qualifies.
		if ((Math.abs(local.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveListButton) ||
			(Math.abs(local.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveListButton))
		{
			// When the superclass reports the gesture cancelled, the normal look is restored and
			// ccTouchesEnded will not open the editor.
			if (super.checkCancel())
			{
				if(selected_image == null)
					image.setTextureRect(CGRect.make(0, 0, 
							image.getContentSize().width, image.getContentSize().height)
							);
				else
				{
					image.setVisible(true);
					selected_image.setVisible(false);
				}
				
				if(label.getString() == null || label.getString().length() == 0)
					hintLabel.setVisible(true);
				
				return true;
			}
		}
		
		// Otherwise the look follows the finger: normal while outside the box, pressed while
		// inside.
		CGRect r = CGRect.make(0, 0, getContentSize().width*ContextB1.hdPosition, getContentSize().height*ContextB1.hdPosition);
		if(!CGRect.containsPoint(r, local))
		{
			if(selected_image == null)
				image.setTextureRect(CGRect.make(0, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
			else
			{
				image.setVisible(true);
				selected_image.setVisible(false);
			}
			
			if(label.getString() == null || label.getString().length() == 0)
				hintLabel.setVisible(true);
		}
		else
		{
			if(selected_image == null)
				image.setTextureRect(CGRect.make(image.getContentSize().width, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
			else
			{
				image.setVisible(false);
				selected_image.setVisible(true);
			}
			
			if(label.getString() == null || label.getString().length() == 0)
				hintLabel.setVisible(false);
		}

		
		return true;
	}
	
	/**
	 * The lookup uses getMethod, so the target needs a public method with that name taking exactly
	 * one Object, and it receives this text box; a null target or selector clears the callback.
	 */
	public void setTextChangeTarget(Object _target, String _selector)
	{
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		
		if(_target != null) 
		{
			if(_selector != null) 
			{
				Class<? extends Object> cls = _target.getClass();
				try
				{
					invocation = cls.getMethod(_selector, new Class[]{Object.class});
					
				}
				catch(SecurityException e)
				{
					// Lookup failures are only printed, and invocation stays null.
					e.printStackTrace();
				}
				catch(NoSuchMethodException e)
				{
					e.printStackTrace();
				}

			}

		}
	}
	
	/**
	 * Picks the editor from the node's user data. A CTabChatItem with a real itemId opens the chat
	 * editor for that item and player name. One with itemId -1 opens the chat editor with the
	 * fixed value 3. Any other user data, or none, opens the plain text editor with -1.
	 */
	public void activate()
	{
		CTabChatItem tabItem = null;
		
		Object obj = getUserData();
		if (obj != null)
		{
			if (obj instanceof CTabChatItem)
				tabItem = (CTabChatItem)obj;
		}
		
		if (tabItem == null)
			ContextB1.showTextEdit(null, this, -1);
		else
		{
			if (tabItem.itemId != -1) //User/channel in tab
				ContextB1.showChatTextEdit(null, tabItem.itemId, tabItem.playerName, this);
			else
				ContextB1.showChatTextEdit(null, 3, this);
		}
	}

	public void setTextType(int _textType)	{
		if(_textType == 0)
			textType = 0;
		else
			textType = _textType;
	}
	
	public void setLimit(int _limit) { limit = _limit; }
	
	public void setHintText(String _text) { hintLabel.setString(_text); }
	
	/**
	 * Appends to the stored unmasked text and goes through setText, so masking, hint and callback
	 * all apply; "ab" plus "c" sets "abc".
	 */
	public void addText(String aText) { setText(getText() + aText); }
	
	/**
	 * Returns one asterisk per character, so "abc" gives "***"; a null argument throws
	 * NullPointerException.
	 */
	public String passwordText(String _text) {
		String str = new String("");
		for(int i=0;i<_text.length();i++) {
			str += "*";
		}
		return str;
	}
	
	/**
	 * Clears only the displayed label; the stored text, the hint visibility and the callback are
	 * left unchanged.
	 */
	public void clearText() {
		label.setString("");
	}
	
	@Override
	public void setCusorPosition(int pos) {
		//Cursor position is ignored
	}
	
	/**
	 * Strip mode shows frame 0 when enabled and frame 2, at x equal to twice the frame width, when
	 * disabled; sprite mode swaps image and disable_image visibility and leaves selected_image as
	 * it is.
	 */
	public void setTBEnable(boolean _isEnabled)
	{
		isEnabled = _isEnabled;
		if(selected_image == null)
		{
			if(_isEnabled)
				image.setTextureRect(CGRect.make(0, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
			else
				image.setTextureRect(CGRect.make(2*image.getContentSize().width, 0, 
						image.getContentSize().width, image.getContentSize().height)
						);
		}
		else
		{
			if(_isEnabled)
			{
				image.setVisible(true);
				disable_image.setVisible(false);
			}
			else
			{
				
				disable_image.setVisible(true);
				image.setVisible(false);
			}
		}
			
	}

    
    @Override
    public void setText(String _text)
    {
    	// The raw text is stored before masking, so getText returns what was typed rather than the
    	// asterisks; a null argument throws at length().
    	this.text = _text;
   		String vText = _text;
   		if(textType == 65536) //password input
   			vText = passwordText(_text);
   		
   		label.setString(vText);
		if(_text.length() > 0)
			hintLabel.setVisible(false);
		else hintLabel.setVisible(true);
		//Invoke callback
		if(targetCallback != null & invocation != null) 
		{
			 // The callback runs on every setText, including calls made through addText.
			 try
			 {
				   invocation.invoke(targetCallback, new Object[]{this});
			 }
			 catch(IllegalArgumentException e)
			 {
				e.printStackTrace();
			 }
			 catch(IllegalAccessException e)
			 {
				 e.printStackTrace();
			 }
			 catch(InvocationTargetException e)
			 {
				 // A RuntimeException thrown inside the callback is rethrown unwrapped to the
				 // caller; checked causes are only printed.
				 if (e.getTargetException() instanceof RuntimeException) 
				 {
					 	throw (RuntimeException) e.getTargetException();
				 }
				 else 
				 {
					 e.printStackTrace();
				 }
			 }
		}
    }

    @Override
	public String getText()
    {
    	// Unmasked text from the last setText; it starts as an empty string.
    	return this.text;
    }
    
    @Override
	public int getTextType() 
    { 
    	return this.textType; 
    }
    
    @Override
	public int getLimit() 
    { 
    	return this.limit; 
    }
    
    @Override
	public boolean isEmoParse() { return this.emoParse; }
    
    @Override
	public void setEmoParse(boolean _emoParse) { this.emoParse = _emoParse; }
}
