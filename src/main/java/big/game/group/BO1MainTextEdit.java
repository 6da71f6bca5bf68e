/*
 * Connects one Android input dialog (a label, an EditText, an OK button and an emoticon bar) to
 * the game's text controls and chat. A caller first loads a mode with a setData variant, which
 * stores the caller, control and type and sets the field's input type. onActive then shows
 * ContextB1.mDialog with the soft keyboard. finishExecute runs on OK, Enter, Back or IME Done: it
 * either writes the text back to the control and calling screen, or trims it and sends it as chat
 * according to type. It then hides the keyboard, drops the control and dismisses the dialog.
 * resizeButton sizes the emoticon buttons, and onClick inserts the matching ContextB1.acronEx
 * entry at the cursor.
 */
package big.game.group;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalnoria.bai.vui.R;

import org.cocos2d.nodes.CCDirector;

import ui.CTextArea;
import ui.CTextBox;

/**
 * The class is itself the click listener for the emoticon buttons wired in resizeButton; the OK
 * button gets its own anonymous listener in setOnClick.
 */
public class BO1MainTextEdit implements OnClickListener{
		/**
		 * Input codes are stored in type and handed back through caller.setData(type, text) when
		 * the dialog is not in chat mode.
		 */
		public static final int TRANSFER_MONEY_INPUT = 5;
		public static final int TABLE_PASSWORD_INPUT = 4;
		public static final int COMMENT_INPUT = 3;
		public static final int PHONE_NUMBER_INPUT = 2;
		public static final int CHAT_INPUT = 1;
		public static final int CREANEW_FEED_INPUT = 6;
		public static final int CREANEW_COMMENT_INPUT = 7;
		public static final int CREANEW_ALBUM_INPUT = 8;
		public static final int EDIT_ALBUM_TITLE_INPUT = 9;
		public static final int NEW_MESSAGE_INPUT = 10;
		public static final int SUBJECT_MESSAGE_INPUT = 11;
		public static final int BET_CHANGE_INPUT = 12;
		public static final int SHOP_GIFT_MSG = 13;
		public static final int BAD_ACCOUNT = 14;
		public static final int INPUT_FILE_NAME = 15;
		public static final int CARD_BET = 16;
		public static final int GROUP_NAME_INPUT=17;
		public static final int GROUP_SLOGAN_INPUT=18;
		public static final int GROUP_SEARCH_INPUT=19;
		public static final int CREANEW_POST_INPUT=20;
		public static final int MEMBER_SEARCH_INPUT=21;
		public static final int GROUP_TRANSFER_MONEY=22;
		public static final int NICK_TO_GET_PASS=22;
		public static final int GROUP_FEE=23;
		public static final int CARD_INPUT=23;
		public static final int ALBUM_SEARCH_INPUT=24;
		public static final int GROUP_GET_MONEY = 25;
		public static final int MISS_SEARCH=26;
		public static final int NEWS_SEARCH=27;
		public static final int TO_PAGE=28;
		public static final int WRINEWS=29;
		public static final int ROOM_CHAT_PASSWORD_INPUT=30;
		public static final int ROOM_CHAT_NAME=31;
		public static final int EDIT_TITLE_NEWS=32;
		public static final int EDIT_DESC_NEWS=33;
		/**
		 * Chat codes are read by the switch in finishExecute only when forChat is true, so their
		 * overlap with input codes 1 to 3 does not mix the two paths.
		 */
		public static final int PRIVATE_CHAT_TYPE = 1;
		public static final int GAME_ROOM_CHAT_TYPE = 2;
		public static final int CHAT_ROOM_CHAT_TYPE = 3;
		/**
		 * Set by close() and cleared by setIsMutiline().
		 */
		boolean isCancel;
		boolean isMutiLine;
		/**
		 * Chooses the finishExecute path: true sends chat through ContextB1.gameCmd, false writes
		 * back to textEditControl and caller.
		 */
		boolean forChat;
		/**
		 * When true, onActive puts the emoticon bar and spacer at the top of the panel.
		 */
		boolean emoParse = true;
		int limit = 1000;
		LinearLayout panel;
		TextView tvLabel;
		EditText textBox;
		Button btnOK;
		LinearLayout emotionBarView;
		LinearLayout space;
		LinearLayout emotion1;
		LinearLayout emotion2;
		BO1Screen caller;
		/**
		 * The control being edited; finishExecute sets it to null, so each showing needs a fresh
		 * setData call.
		 */
		BO1TextEditControl textEditControl;
		int type;//caller type
		/**
		 * Target player for private chat; the chat setData overload resets it to -1.
		 */
		int playerid;
		String playerName;
	/**
	 * After construction the field is empty and password-masked with suggestions off; any setData
	 * call replaces this input type.
	 */
	public BO1MainTextEdit(LinearLayout _panel,TextView _tvLabel,EditText _textBox, Button _btnOK, LinearLayout _emotionBarView, LinearLayout _space, LinearLayout _emotion1, LinearLayout _emotion2)
	{
		super();
		panel = _panel;
		tvLabel = _tvLabel;
		textBox = _textBox;
		btnOK = _btnOK;
		emotionBarView = _emotionBarView;
		space = _space;
		emotion1 = _emotion1;
		emotion2 = _emotion2;
		// Has to run after btnOK is assigned, since it registers a listener on that button.
		setOnClick();
		textBox.setImeOptions(0x10000000);
        // Enter or Back on key-down finishes input; returning false lets the EditText and dialog
        // handle the key as well.
        textBox.setOnKeyListener(new OnKeyListener() {
        	
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	if((event.getAction() == KeyEvent.ACTION_DOWN)){
	            	if((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_BACK)){
	            		finishExecute();
	            	}
            	}
				return false;
            }
        });
        // IME Done also finishes input; returning false keeps the editor's own handling of the
        // action.
        textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	if(actionId == EditorInfo.IME_ACTION_DONE){
            		finishExecute();
            	}
				return false;
            }
        });
        int textInputSetting=EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
        textInputSetting|=(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		textBox.setRawInputType(textInputSetting);
		textBox.setInputType(textInputSetting);
		textBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
		textBox.setText("");
	}
	public void setData(final BO1Screen _caller, final BO1TextEditControl _textEditControl, final int _type, final boolean _emoParse){
		setData(_caller,_textEditControl,_type);
	}
		
	/**
	 * The fields change only when the posted runnable runs on the UI thread, not when this method
	 * returns.
	 */
	public void setData(final BO1Screen _caller, final BO1TextEditControl _textEditControl, final int _type )
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			public void run() 
			{	
				forChat = false;
				caller = _caller;
				textEditControl = _textEditControl;
				// Emoticons are on only if a control exists and reports isEmoParse; a null control
				// turns them off.
				emoParse=textEditControl!=null&&textEditControl.isEmoParse();
				type = _type;
				// A null control means an empty field limited to 255 characters.
				textBox.setText(textEditControl==null ? "": textEditControl.getText());
				setMaxLength(textEditControl==null ? 255 : textEditControl.getLimit());
				int inputType=0;
				// Clears any masking left from an earlier password mode; only the 65536 case puts
				// it back.
				textBox.setTransformationMethod(null);
				// text types: 0 plain, 2 number, 3 phone, 65536 password
				switch(textEditControl==null ? 0 : textEditControl.getTextType())
				{
					case 0:
					    {
						    inputType=EditorInfo.TYPE_CLASS_TEXT;
						    break;	
					    }
					case 2:
					    {
						    inputType=EditorInfo.TYPE_CLASS_NUMBER;
						    break;	
					    }
					case 3:
					    {
						    inputType=EditorInfo.TYPE_CLASS_PHONE;
						    break;	
					    }    
					case 65536:
					    {
						    inputType=EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
						    textBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
						    break;	
					    }
					// Unlisted text types fall back to plain text, as with 0.
					default:
					{
						inputType=EditorInfo.TYPE_CLASS_TEXT;
						break;
					}
				}
				// Every type also gets no-suggestions; for example, text type 3 ends as
				// TYPE_CLASS_PHONE with that flag.
				inputType|=(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				// The raw and regular input types are both set to the same value.
				textBox.setRawInputType(inputType);
				textBox.setInputType(inputType);
			}
		});
	}
	
	/**
	 * Chat setup for room chat: field starts empty, 100 characters at most, plain text, emoticons
	 * on, and playerid -1 with no player name.
	 */
	public void setData(final BO1Screen _caller, final int _type, final BO1TextEditControl _textEditControl)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			public void run() 
			{	
				textEditControl = _textEditControl;
				forChat = true;
				emoParse=true;
				caller = _caller;
				type = _type;
				playerid=-1;
				playerName="";
				textBox.setText("");
				setMaxLength(100);
				int inputType=EditorInfo.TYPE_CLASS_TEXT;
				textBox.setTransformationMethod(null);
				inputType|=(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				textBox.setRawInputType(inputType);
				textBox.setInputType(inputType);
			}
		});
	}
	
	/**
	 * Takes the text type directly and keeps emoticons off. With no phone case, a text type of 3
	 * stays TYPE_CLASS_TEXT from the initial value.
	 */
	public void setData2(final BO1Screen _caller, final int _textType,  final int _type, final BO1TextEditControl _textEditControl)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			public void run() 
			{	
				textEditControl = _textEditControl;
				forChat = false;	
				emoParse=false;
				caller = _caller;
				type = _type;
				textBox.setText("");
				setMaxLength(255);
				int inputType=EditorInfo.TYPE_CLASS_TEXT;
				textBox.setTransformationMethod(null);
				switch(_textType)
				{
					case 0:
					    {
						    inputType=EditorInfo.TYPE_CLASS_TEXT;
						    break;	
					    }
					case 2:
					    {
						    inputType=EditorInfo.TYPE_CLASS_NUMBER;
						    break;	
					    }
					case 65536:
					    {
						    inputType=EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
						    textBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
						    break;	
					    }    
				}
				inputType|=(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				textBox.setRawInputType(inputType);
				textBox.setInputType(inputType);
			}
		});
	}
	
	/**
	 * Private-chat setup: type is forced to PRIVATE_CHAT_TYPE, and playerid is later passed to
	 * sendChat in finishExecute.
	 */
	public void setData3(final BO1Screen _caller,final int _playerid, final String _playerName, final BO1TextEditControl _textEditControl)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			public void run() 
			{	
				textEditControl = _textEditControl;
				forChat = true;
				emoParse=true;
				caller = _caller;
				type = PRIVATE_CHAT_TYPE;
				playerid=_playerid;
				playerName=_playerName;	
				textBox.setText("");
				setMaxLength(100);
				int inputType=EditorInfo.TYPE_CLASS_TEXT;
				textBox.setTransformationMethod(null);
				inputType|=(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				textBox.setRawInputType(inputType);
				textBox.setInputType(inputType);
			}
		});
	}
	
	/**
	 * Swaps all filters on the field for a single LengthFilter; text beyond the limit is blocked
	 * by the filter as it is entered.
	 */
	public void setMaxLength(int _limit){
		AppDelegate.getInstance().runOnUiThread(new SetMaxLength(textBox,_limit));
	}
 
	/**
	 * Also resets isCancel; onActive reads isMutiLine only when the control is a CTextArea.
	 */
	public void setIsMutiline(boolean _isMutiline){
		isCancel = false;
		isMutiLine = _isMutiline;
	}
	
	
	/**
	 * Replaces the selected range with str, or inserts it at the cursor when nothing is selected.
	 */
	public void addText(final String str)
	{
		AppDelegate.getInstance().runOnUiThread(new Runnable()
		{
			public void run() {
				int start = textBox.getSelectionStart();
				int end = textBox.getSelectionEnd();
				// min/max cover a selection dragged backwards: start 5 and end 2 replace
				// characters 2 to 5.
				textBox.getText().replace(Math.min(start, end), Math.max(start, end),
						str, 0, str.length());
			}
		});
	}	
	public TextView getTVLabel(){
		return tvLabel;
	}	
	public void setTVLabel(TextView _tvLabel){
		tvLabel = _tvLabel;
	}	
	public Button getBtnOK(){
		return btnOK;
	}
	public void setBtnOK(Button _btnOK){
		btnOK = _btnOK;
	}
	public View getPanel(){
		return panel;
	}
	public void setPanel(LinearLayout _panel){
		this.panel = _panel;
	}
	public void setText(String text)
	{
		AppDelegate.getInstance().runOnUiThread(new SetText(textBox,text));
	}
	/**
	 * Only multiline edits lose their text on close; single-line text stays in the field.
	 */
	public void close(){
		isCancel = true;
		if( isMutiLine )
			textBox.setText("");
	}
	/**
	 * True if either the current control or the emoParse field asks for emoticons.
	 */
	public boolean getEmoParse()
	{
		if((textEditControl!=null&&textEditControl.isEmoParse())||emoParse)
			return true;
		else
			return false;
	}
	/**
	 * INVISIBLE hides the field but keeps its layout space, unlike GONE.
	 */
	public void setVisible(boolean isVisible)
	{
		if(isVisible)
			textBox.setVisibility(View.VISIBLE);
		else
			textBox.setVisibility(View.INVISIBLE);
	}
	/**
	 * Only swaps the reference; the key and editor listeners set in the constructor remain on the
	 * previous EditText.
	 */
	public void setEditText(EditText _editText)
	{
		textBox=_editText;
	}
	//các hàm phục vụ cho text edit
	
	public EditText getEditText()
	{
		return textBox;
	}
	
	/**
	 * Only sets the flag; the bar is added or removed the next time onActive runs.
	 */
	public void showEmotionBar(boolean isShow)
	{
		emoParse=isShow;
	}
	
	public void setOnClick(){
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					finishExecute();
        	} 
        }); 
	}
	
	/**
	 * Touch is turned back on for CTextArea and CTextBox controls before the text is handed on.
	 */
	public void finishExecute()
	{
		boolean showEmoLayout;
		if(textEditControl!=null&&textEditControl instanceof CTextArea){
			CTextArea temp=(CTextArea)textEditControl;
			temp.setIsTouchEnabled(true);
		}
		if(textEditControl!=null&&textEditControl instanceof CTextBox){
			CTextBox temp=(CTextBox)textEditControl;
			temp.setIsTouchEnabled(true);
		}
		// Computed before textEditControl is cleared at the end of the method.
		if((textEditControl!=null&& textEditControl.isEmoParse())||emoParse)
			showEmoLayout=true;
		else
			showEmoLayout=false;
    	String text=textBox.getText().toString();
    	// Non-chat path: the control always gets the text, even when empty. caller.setData fires
    	// only for non-empty text, while messageBoxInputExecute and show always fire when a caller
    	// is set.
    	if(!forChat)
    	{
    		if(textEditControl!=null)
    			textEditControl.setText(text);
    		if(text.length()>0)
    			if(caller != null)
    	    		caller.setData(type, text);
	    	if(caller != null)
	    		caller.messageBoxInputExecute(text);
	    	if(showEmoLayout)
	    		showEmotionBar(false);
	    	if(caller != null)
	    		caller.show();
    	}
    	else
    	{
    		// Chat text is trimmed and newlines become spaces: "  hi\nthere " is sent as "hi
    		// there".
    		text=text.trim().replace('\n', ' ');
    		// Empty chat sends nothing and skips caller.show(), but the keyboard is still hidden
    		// and the dialog dismissed below.
    		if(text.length()>0)
    		{
	    		// A type outside the three chat codes sends nothing, yet still hides the emoticon
	    		// bar and shows the caller.
	    		switch(type)
	    		{
					case PRIVATE_CHAT_TYPE:
					{
						ContextB1.gameCmd.sendChat(playerid, text);
						break;
					}
					
					case GAME_ROOM_CHAT_TYPE:
					{
						ContextB1.gameCmd.sendGameRoomChat(text);
						break;
					}
					case CHAT_ROOM_CHAT_TYPE:
					{
						ContextB1.gameCmd.sendChatRoomChat(text);
						break;
					}
				}
				showEmotionBar(false);
				if(caller != null)
					caller.show();
    		}
    	}
    	// Runs on both paths, so the keyboard closes whether or not anything was sent.
    	InputMethodManager imm = (InputMethodManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);
		// Dropping the control here is why finishExecute and onActive rely on a setData call
		// before the next showing.
		textEditControl = null;
    	ContextB1.mDialog.dismiss();
	}
	/**
	 * Does nothing while the dialog is already showing, so repeated calls do not toggle the
	 * keyboard twice.
	 */
	public void onActive()
	{
		if(!ContextB1.mDialog.isShowing())
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					  public void run() {
						  textBox.setFocusable(true);
						  // Puts the cursor after the last character so typing appends to any
						  // preloaded text.
						  textBox.setSelection(textBox.getText().toString().length());
						  // Line mode is changed only for CTextArea controls; other controls keep
						  // whatever mode the field already has.
						  if(textEditControl instanceof CTextArea &&isMutiLine)
				    	  {
				    		  textBox.setSingleLine(false);
				    	  }
				    	  else if(textEditControl instanceof CTextArea &&!isMutiLine)
				    	  {
				    		  textBox.setSingleLine(true);
				    	  }
						  
						// Both views are removed first so re-adding them cannot fail because they
						// already have a parent, and the bar never appears twice.
						ContextB1.mainTextEdit.panel.removeView(space);
		    			ContextB1.mainTextEdit.panel.removeView(emotionBarView);
		    			if(emoParse)
		    			{
		    				// Index 0 and 1 place the emoticon bar and then the spacer above the
		    				// rest of the panel.
		    				ContextB1.mainTextEdit.panel.addView(emotionBarView, 0);
		    				ContextB1.mainTextEdit.panel.addView(space, 1);
		    			}
		    			InputMethodManager imm = (InputMethodManager)CCDirector.sharedDirector().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED opens the keyboard even though the dialog is not yet
                        // showing.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
						ContextB1.mDialog.show();
					  }
				   });
		}
	}
	
	/**
	 * Only handed to runOnUiThread here, so run() executes on the UI thread rather than as a
	 * separate thread.
	 */
	class SetText extends Thread{
		EditText textEdit;
		private String text;
		
		public SetText(EditText textEdit, String text) {
			this.textEdit = textEdit;
			this.text = text;
		}

		public void run() {
			textEdit.setText(text);
       	}
	}
	
	/**
	 * Used the same way as SetText: run() executes on the UI thread through runOnUiThread.
	 */
	class SetMaxLength extends Thread{
		EditText textEdit;
		private int limit;
		
		public SetMaxLength(EditText textEdit, int limit) {
			this.textEdit = textEdit;
			this.limit = limit;
		}

		public void run() {
             InputFilter[] FilterArray = new InputFilter[1];
             FilterArray[0] = new InputFilter.LengthFilter(this.limit);
             textEdit.setFilters(FilterArray);
       	}
	}
	/**
	 * Pins the dialog to the top of the screen at full width, then sizes each emoticon button as a
	 * square of width/13.
	 */
	public void resizeButton(){
		Window window = ContextB1.mDialog.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();
	    wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	    wlp.x=0;
	    wlp.y=0;
	    wlp.width=(int)CCDirector.sharedDirector().winSize().width;
	    int numBtn=13;
	    float bigScreenWidth=CCDirector.sharedDirector().winSize().width;
	    // For a width of 800, size is 61 and sub is 800 - 793 = 7, so e0 and e13 get a left margin
	    // of 3.
	    int size=(int)(bigScreenWidth/numBtn);
	    int sub=(int)(bigScreenWidth%numBtn);
	    LayoutParams params0=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    // params0 and params1 hold the same values; each goes to a single button, e0 or e13.
	    params0.setMargins(sub/2, 0, 0, 0);
	    params0.width=size;
	    params0.height=size;
	    LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    params1.setMargins(sub/2, 0, 0, 0);
	    params1.width=size;
	    params1.height=size;
	    Button e0 = (Button)ContextB1.mDialog.findViewById(R.id.e0);
	    e0.setLayoutParams(params0);
	    // Each button is registered with this object, so onClick below receives the press.
	    e0.setOnClickListener(this);
	    
	    Button e1 = (Button)ContextB1.mDialog.findViewById(R.id.e1);
	    e1.setLayoutParams(new LayoutParams(size,size));
	    e1.setOnClickListener(this);
	    
	    Button e2 = (Button)ContextB1.mDialog.findViewById(R.id.e2);
	    e2.setLayoutParams(new LayoutParams(size,size));
	    e2.setOnClickListener(this);
	    
	    Button e3 = (Button)ContextB1.mDialog.findViewById(R.id.e3);
	    e3.setLayoutParams(new LayoutParams(size,size));
	    e3.setOnClickListener(this);
	    
	    Button e4 = (Button)ContextB1.mDialog.findViewById(R.id.e4);
	    e4.setLayoutParams(new LayoutParams(size,size));
	    e4.setOnClickListener(this);
	    
	    Button e5 = (Button)ContextB1.mDialog.findViewById(R.id.e5);
	    e5.setLayoutParams(new LayoutParams(size,size));
	    e5.setOnClickListener(this);
	    
	    Button e6 = (Button)ContextB1.mDialog.findViewById(R.id.e6);
	    e6.setLayoutParams(new LayoutParams(size,size));
	    e6.setOnClickListener(this);
	    
	    Button e7 = (Button)ContextB1.mDialog.findViewById(R.id.e7);
	    e7.setLayoutParams(new LayoutParams(size,size));
	    e7.setOnClickListener(this);
	    
	    Button e8 = (Button)ContextB1.mDialog.findViewById(R.id.e8);
	    e8.setLayoutParams(new LayoutParams(size,size));
	    e8.setOnClickListener(this);
	    
	    Button e9 = (Button)ContextB1.mDialog.findViewById(R.id.e9);
	    e9.setLayoutParams(new LayoutParams(size,size));
	    e9.setOnClickListener(this);
	    
	    Button e10 = (Button)ContextB1.mDialog.findViewById(R.id.e10);
	    e10.setLayoutParams(new LayoutParams(size,size));
	    e10.setOnClickListener(this);
	    
	    Button e11 = (Button)ContextB1.mDialog.findViewById(R.id.e11);
	    e11.setLayoutParams(new LayoutParams(size,size));
	    e11.setOnClickListener(this);
	    
	    Button e12 = (Button)ContextB1.mDialog.findViewById(R.id.e12);
	    e12.setLayoutParams(new LayoutParams(size,size));
	    e12.setOnClickListener(this);
	    
	    Button e13 = (Button)ContextB1.mDialog.findViewById(R.id.e13);
	    // e13 gets the same left margin as e0; every other button gets a plain size-by-size
	    // LayoutParams.
	    e13.setLayoutParams(params1);
	    e13.setOnClickListener(this);
	    
	    Button e14 = (Button)ContextB1.mDialog.findViewById(R.id.e14);
	    e14.setLayoutParams(new LayoutParams(size,size));
	    e14.setOnClickListener(this);
	    
	    Button e15 = (Button)ContextB1.mDialog.findViewById(R.id.e15);
	    e15.setLayoutParams(new LayoutParams(size,size));
	    e15.setOnClickListener(this);
	    
	    Button e16 = (Button)ContextB1.mDialog.findViewById(R.id.e16);
	    e16.setLayoutParams(new LayoutParams(size,size));
	    e16.setOnClickListener(this);
	    
	    Button e17 = (Button)ContextB1.mDialog.findViewById(R.id.e17);
	    e17.setLayoutParams(new LayoutParams(size,size));
	    e17.setOnClickListener(this);
	    
	    Button e18 = (Button)ContextB1.mDialog.findViewById(R.id.e18);
	    e18.setLayoutParams(new LayoutParams(size,size));
	    e18.setOnClickListener(this);
	    
	    Button e19 = (Button)ContextB1.mDialog.findViewById(R.id.e19);
	    e19.setLayoutParams(new LayoutParams(size,size));
	    e19.setOnClickListener(this);
	    
	    Button e20 = (Button)ContextB1.mDialog.findViewById(R.id.e20);
	    e20.setLayoutParams(new LayoutParams(size,size));
	    e20.setOnClickListener(this);
	    
	    Button e21 = (Button)ContextB1.mDialog.findViewById(R.id.e21);
	    e21.setLayoutParams(new LayoutParams(size,size));
	    e21.setOnClickListener(this);
	    
	    Button e22 = (Button)ContextB1.mDialog.findViewById(R.id.e22);
	    e22.setLayoutParams(new LayoutParams(size,size));
	    e22.setOnClickListener(this);
	    
	    Button e23 = (Button)ContextB1.mDialog.findViewById(R.id.e23);
	    e23.setLayoutParams(new LayoutParams(size,size));
	    e23.setOnClickListener(this);
	    
	    Button e24 = (Button)ContextB1.mDialog.findViewById(R.id.e24);
	    e24.setLayoutParams(new LayoutParams(size,size));
	    e24.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Button eN inserts ContextB1.acronEx[N] at the cursor through addText; ids without a case
		// are ignored.
		int id=v.getId();
		switch(id){
			case R.id.e0:
				addText(ContextB1.acronEx[0]);
				break;
			case R.id.e1:
				addText(ContextB1.acronEx[1]);
				break;
			case R.id.e2:
				addText(ContextB1.acronEx[2]);
				break;
			case R.id.e3:
				addText(ContextB1.acronEx[3]);
				break;
			case R.id.e4:
				addText(ContextB1.acronEx[4]);
				break;
			case R.id.e5:
				addText(ContextB1.acronEx[5]);
				break;
			case R.id.e6:
				addText(ContextB1.acronEx[6]);
				break;
			case R.id.e7:
				addText(ContextB1.acronEx[7]);
				break;
			case R.id.e8:
				addText(ContextB1.acronEx[8]);
				break;
			case R.id.e9:
				addText(ContextB1.acronEx[9]);
				break;
			case R.id.e10:
				addText(ContextB1.acronEx[10]);
				break;
			case R.id.e11:
				addText(ContextB1.acronEx[11]);
				break;
			case R.id.e12:
				addText(ContextB1.acronEx[12]);
				break;
			case R.id.e13:
				addText(ContextB1.acronEx[13]);
				break;
			case R.id.e14:
				addText(ContextB1.acronEx[14]);
				break;
			case R.id.e15:
				addText(ContextB1.acronEx[15]);
				break;
			case R.id.e16:
				addText(ContextB1.acronEx[16]);
				break;
			case R.id.e17:
				addText(ContextB1.acronEx[17]);
				break;
			case R.id.e18:
				addText(ContextB1.acronEx[18]);
				break;
			case R.id.e19:
				addText(ContextB1.acronEx[19]);
				break;
			case R.id.e20:
				addText(ContextB1.acronEx[20]);
				break;
			case R.id.e21:
				addText(ContextB1.acronEx[21]);
				break;
			case R.id.e22:
				addText(ContextB1.acronEx[22]);
				break;
			case R.id.e23:
				addText(ContextB1.acronEx[23]);
				break;
			case R.id.e24:
				addText(ContextB1.acronEx[24]);
				break;
		}
	}
}
