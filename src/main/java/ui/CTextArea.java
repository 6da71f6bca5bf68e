/*
 * Implements a tappable multi-line text box drawn from two nine-patch backgrounds: the normal one
 * at rest and the selected one while a touch is inside. A touch that begins and ends inside
 * without being cancelled switches off touch input and opens the shared text editor through
 * ContextB1.showTextEdit. setText first notifies the target registered with setTextChangeTarget.
 * It then word-wraps the new text into CLineRecord lines and rebuilds textImage's children from as
 * many lines as fit the fixed height. Along the way, emotion characters become sprites cut from
 * one image strip.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.BO1TextEditControl;
import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CTextArea extends CControl implements BO1TextEditControl{

    public static final int TEXTAREA_FEED_WIDTH = 300;
    public static final int TEXTAREA_WIDTH = 360;
    /**
     * TEXTAREA_HEIGHT fixes the box at 60 units tall before ContextB1.hdScale; both the background
     * size and the visible line count derive from it.
     */
    public static final int TEXTAREA_HEIGHT = 60;

    String fontName_;
    int fontSize_;
    /**
     * Unscaled width given to the constructor; sizing and wrapping multiply it by
     * ContextB1.hdScale.
     */
    float width_;

    UIFont font;

    CCSprite normalImage;
    CCSprite selectedImage;

    /**
     * Empty sprite used as a container: setText removes and re-adds all of its label and emotion
     * children.
     */
    CCSprite textImage;
    int limit;

    int marginX;
    int marginY;
    /**
     * Wrapped lines from the last setText, including lines past the visible count.
     */
    Vector<CLineRecord> lines;
    String text;
    boolean emoParse;

    public CTextArea(String _font, float _width){
        isTouchEnabled_ = true;

        fontName_ = _font;
        fontSize_ = 14;
        width_ = _width;
        
        font = new UIFont(_font, fontSize_);

        // init text normal image
        GSprite9Patch tempNormal = new GSprite9Patch(EncryptManager.getInstance().decode("BVEZQFZW"), 6,6,28,28);
        // Both backgrounds get the same scaled size as the control, so swapping their visibility
        // changes only the look.
        normalImage = tempNormal.getFinalSprite(CGSize.make(ContextB1.hdScale*_width, ContextB1.hdScale*TEXTAREA_HEIGHT));
        normalImage.setAnchorPoint(CGPoint.ccp(0, 0));
        normalImage.setPosition(CGPoint.ccp(0, 0));
        
        addChild(normalImage);

        // init text selected image
        GSprite9Patch tempSelect = new GSprite9Patch(EncryptManager.getInstance().decode("BVFoWBZBXBY="), 6,6,28,28);
        selectedImage = tempSelect.getFinalSprite(CGSize.make(ContextB1.hdScale*_width, ContextB1.hdScale*TEXTAREA_HEIGHT));
        selectedImage.setAnchorPoint(CGPoint.ccp(0, 0));
        selectedImage.setPosition(CGPoint.ccp(0, 0));
        addChild(selectedImage);

        normalImage.setVisible(true);
        selectedImage.setVisible(false);

        setContentSize(CGSize.make(ContextB1.hdScale*_width, ContextB1.hdScale*TEXTAREA_HEIGHT));
        limit = 255;
        marginX = 4;
        marginY = 2;

        lines = new Vector<CLineRecord>();
        text = "";
        emoParse = false;
        // init _textImage
        textImage = CCSprite.sprite("");
        textImage.setAnchorPoint(CGPoint.ccp(0, 0));;
        // Positioned at the unscaled margin offset, so every line drawn inside it starts from the
        // inner corner.
        textImage.setPosition(CGPoint.ccp(marginX, marginY));
        textImage.setColor(ccColor3B.ccc3(0, 0, 0));
        
        addChild(textImage);
    }

    public boolean ccTouchesBegan(MotionEvent event) {    	
        if(!super.checkVisibleAndEnable())
            return false;
        super.ccTouchesBegan(event);
            
        // Convert a touch location from OpenGL coordinate system to UI coordinate system' location.
        // ie. (0,0) is at the left bottom conner of the screen in OpenGL, but at left top conner of the screen in UI coordinate system
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 

        // Convert a touch location from the screen coordinate system to this node's coordinate system.
        CGPoint local = convertToNodeSpace(touchLocation);

        // The hit test below compares this SD point with the content size scaled by
        // ContextB1.hdPosition.
        local = ContextB1.convertToSDCoor(local);

        // Saves the start point; ccTouchesMoved measures drift from it to decide whether the touch
        // becomes a cancel.
        mTouchmoveListView = local;

        CGRect r = CGRect.make(0,0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
        
        boolean contains = CGRect.containsPoint(r, local);

        // Claiming the touch clears any earlier cancel, so a clean release can open the editor.
        if(contains){
            // This node handle the touch
        	this.isCancel = false;
            normalImage.setVisible(false);
            selectedImage.setVisible(true);
            return true;
        }

        //Touch not handled
        return false;
    }    

    public boolean ccTouchesEnded(MotionEvent event) {
    	super.ccTouchesEnded(event);
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
        CGPoint local = convertToNodeSpace(touchLocation);

        local = ContextB1.convertToSDCoor(local);

        CGRect r = CGRect.make(0,0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);

        boolean containsTouchLocation = CGRect.containsPoint(r, local);

        if (containsTouchLocation) {
            normalImage.setVisible(true);
            selectedImage.setVisible(false);

            // The editor opens only when the release is inside and the touch was not cancelled;
            // touch input is switched off first, and nothing in this class switches it back on.
            if (!isCancel) {
                setIsTouchEnabled(false);
                activate();
            }
        }else {
            // The touch handle here should not be handled in this node.
            normalImage.setVisible(true);
            selectedImage.setVisible(false);
        }

        // Always reports the end as handled, whether or not it opened the editor.
        return true;
    }
    
    public boolean ccTouchesCancelled (MotionEvent event){
        normalImage.setVisible(true);
        selectedImage.setVisible(false);
        return super.ccTouchesCancelled(event);
    }

    private CGPoint mTouchmoveListView = new CGPoint();
    public boolean ccTouchesMoved(MotionEvent event) {
    	super.ccTouchesMoved(event);
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())); 
        CGPoint local = convertToNodeSpace(touchLocation);

        local = ContextB1.convertToSDCoor(local);

        // Drift beyond ContextB1.radiusTouchMoveListButton on either axis, confirmed by
        // checkCancel, drops the highlight and stops handling; with radius 10, a start at (50, 20)
        // and a point at (65, 22) drift 15 on x.
        if ((Math.abs(local.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveListButton
                || Math.abs(local.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveListButton)
                && super.checkCancel()) {
            normalImage.setVisible(true);
            selectedImage.setVisible(false);
            return false;
        }
        
        CGRect r = CGRect.make(0,0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
        
        boolean containsTouchLocation = CGRect.containsPoint(r, local);
        
        // Otherwise the highlight follows whether the finger is still inside the box.
        if(!containsTouchLocation){
            // The touch handle here should not be handled in this node.
            normalImage.setVisible(true);
            selectedImage.setVisible(false);
        }else{
            normalImage.setVisible(false);
            selectedImage.setVisible(true);
        }
        
        return super.ccTouchesMoved(event);
    }

    protected String selector;

    protected Object targetCallback;

    private Method invocation;    
    
    /**
     * Resolves the target the same way as the tab-change target: a public method taking one
     * Object, or null on failure, in which case setText skips the call.
     */
    public void setTextChangeTarget(Object _target, String _selector){
        targetCallback = _target;
        selector =  _selector;
        
        invocation = null;
        
        if((_target!=null)& (_selector!=null)){
            Class<?> cls = _target.getClass();
            try {
            	invocation = cls.getMethod(selector, Object.class);
            } catch (SecurityException e) {
            	e.printStackTrace();
            } catch (NoSuchMethodException e) {
            	e.printStackTrace();
            }
        }
    }
    
    public void activate() {
        ContextB1.showTextEdit(null, this, -1);
    }

    public int getLimit() {        
        return limit;
    }
    public void setLimit(int _limit){
        limit = _limit;
    }
    
    public void setText(String _text) {
        // The callback fires before text is replaced, so getText inside it still returns the
        // previous text; a runtime exception from it leaves setText before any redraw.
        if((targetCallback!=null) & (invocation!=null)) {
            try {
                invocation.invoke(targetCallback,this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if(e.getTargetException() instanceof RuntimeException){
                    throw (RuntimeException)e.getTargetException();
                }else{
                    e.printStackTrace();
                }            
            }
        }
        
        // Old labels and sprites and the old wrap result are discarded, so the layout is rebuilt
        // from scratch.
        textImage.removeAllChildren(true);
        lines.removeAllElements();

        text = _text;
        int i = 0;
        String line = new String("");
        int currentW = 0;
        int l = text.length();
        // Wrapping uses the width given to the constructor. The usable width
        // is width - 2 * marginX + 6 - 1, all scaled. At hdScale 1 and width 360: 360 - 8 + 5 = 357.
        int width = (int) (ContextB1.hdScale*width_);
        for (; i < l; i++) {
            String word = "";
            boolean isBreakLongWord = false;
            // A word runs until a space or newline. A newline ends a word the same way a space
            // does and does not force a line break. Runs of spaces produce empty words, which are
            // skipped.
            while(i < text.length() && text.charAt(i)!=' ' && text.charAt(i)!='\n') {
                word+=text.charAt(i);
                i++;
                String adaptWord = Utils.adaptEmotionText(word);
                float wordWidth = Utils.getWidthEP(font,adaptWord);
                // Width is rechecked after each added character, so a word that alone reaches the
                // usable width is cut at the character that reaches it, that character included.
                if (wordWidth >= (width - marginX*2*ContextB1.hdScale + ContextB1.hdScale*6 - ContextB1.hdScale*1)) {
                    isBreakLongWord = true;
                    break;
                }
            }
            // a broken word continues with the next character, so it must not be skipped
            if (isBreakLongWord) {
                i--;
            }
            if( word.length() > 0) {
				if (isBreakLongWord == false) {
					String adaptWord = Utils
							.adaptEmotionText(word + " ");
					float wordWidth = Utils.getWidthEP(font,adaptWord);
					// The candidate width includes a trailing space; with a usable width of 357,
					// currentW 300 and a word 60 wide, 360 is not below 357, so the line is stored
					// and the word starts a new one at width 60.
					if (currentW + wordWidth < (width - marginX*2*ContextB1.hdScale + ContextB1.hdScale*6 - ContextB1.hdScale*1)) {
						// currentW is kept as an int, so the fraction of each width is dropped as
						// words are added.
						currentW = (int) (currentW + wordWidth);
						line += adaptWord;
					} else {
						lines.add(new CLineRecord(line,	font));
						currentW = 0;
						line = new String("");
						line += adaptWord;
						currentW = (int) (currentW + wordWidth);
					}
				} else {
					// A cut chunk always gets its own line: pending text is flushed first, and the
					// next word starts on a fresh line.
					if (line.length() > 0) {
						lines.add(new CLineRecord(line, font));
					}
					lines.add(new CLineRecord(Utils
							.adaptEmotionText(word),
							font));
					currentW = 0;
					line = new String("");
				}
             }
        }
        if(line.length() > 0) {
            lines.add(new CLineRecord(line, font));
        }
        
        // Visible lines = inner height / (line height + 2-unit gap), truncated and capped by the
        // line count; hdScale 1 and lineHeight 16 give (60 - 4) / 18 = 3.1, so 3 lines are drawn
        // and later lines are kept but not shown.
        int numberOfVisibleLine = (int) Math.min( (ContextB1.hdScale*(TEXTAREA_HEIGHT)-marginY*2*ContextB1.hdScale)/(font.lineHeight() + ContextB1.hdScale*2),  lines.size());
        
        // aY starts at the top of the inner area and drops by one line pitch per line; labels and
        // sprites are anchored at their top-left, so each line hangs below aY.
        float aY = ContextB1.hdScale*(TEXTAREA_HEIGHT)-marginY*2*ContextB1.hdScale;
        for (int j = 0; j < numberOfVisibleLine; j++) {
        	// get line record
            CLineRecord lineRecord = lines.get(j);
            String lineText = lineRecord.text;            
            float stringWidth = 0;
            // characters from \u4000, one per ContextB1.acronEx entry, stand for emotion icons
            int l1 = lineText.length();
            int ind = 0;
            for(int _index=0;_index<l1;_index++){
            	char charID = lineText.charAt(_index);
            	if(charID < '\u4000' || charID >= '\u4000' + ContextB1.acronEx.length) continue;
            	if(ind != _index){
            		// from ind to _index - 1 is plain text
            		String sub = lineText.substring(ind, _index);
            		// Plain runs become labels in dark grey (30, 30, 30) and advance stringWidth
            		// by their measured width.
            		CCLabel label = CCLabel.makeLabel(sub, fontName_, fontSize_);
    	            label.setAnchorPoint(CGPoint.ccp(0,1));
    	            label.setPosition(CGPoint.ccp(ContextB1.hdPosition*(stringWidth),ContextB1.hdPosition*(aY)));
    	            label.setColor(ccColor3B.ccc3(30, 30, 30));
    	            textImage.addChild(label);
    	            stringWidth += Utils.sizeWithFont(sub,font).width;				         	            		
            	} 
            	// add the emotion sprite
            	CCSprite emotion = CCSprite.sprite(EncryptManager.getInstance().decode("FF1YRFFSXR9DGUBWVg=="));  
            	// 16384 is 0x4000, the first emotion character, so emotionId is the offset into
            	// the strip; id 3 selects a 20 by 20 rect starting at x = 60 at hdScale 1.
            	int emotionId = charID - 16384;
            	emotion.setTextureRect(CGRect.make(ContextB1.hdScale*20*emotionId, 0, ContextB1.hdScale*20, ContextB1.hdScale*20));
            	emotion.setAnchorPoint(CGPoint.ccp(0,1));
            	emotion.setPosition(CGPoint.ccp(ContextB1.hdPosition*(stringWidth),ContextB1.hdPosition*(aY)));
 	            textImage.addChild(emotion);
 	            ind = _index+1;
 	            // Each emotion advances the pen by its 20-unit width plus a 2-unit gap, both
 	            // scaled.
 	            stringWidth += ContextB1.hdScale*(20+2);
 	            // continue after the emotion
            }
            // draw the text remaining after the last emotion
            if(ind < l1){
            	String sub = lineText.substring(ind, l1);
        		CCLabel label = CCLabel.makeLabel(sub, fontName_, fontSize_);
	            label.setAnchorPoint(CGPoint.ccp(0,1));
	            label.setPosition(CGPoint.ccp(ContextB1.hdPosition*(stringWidth),ContextB1.hdPosition*(aY)));
	            label.setColor(ccColor3B.ccc3(30, 30, 30));
	            textImage.addChild(label);
	            stringWidth += Utils.sizeWithFont(sub,font).width;				
            }
            aY = aY-(font.lineHeight() + ContextB1.hdScale*2);            
        }
        
    }


    public String getText() {
        return text;
    }


    public int getTextType() {
        return 0;
    }

    public void setCusorPosition(int pos) {
    }

    public boolean isEmoParse() {
        return emoParse;
    }

    public void setEmoParse(boolean _emoParse) {
        emoParse = _emoParse;
    }

}
