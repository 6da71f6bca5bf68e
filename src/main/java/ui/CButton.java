/*
 * Builds a touchable cocos2d button node from a sprite sheet or a ready sprite, shows it in
 * normal, pressed or disabled form, and on a completed tap calls a method on a target object
 * through reflection. Each constructor cuts frames out of a texture and adds them as children. It
 * then copies the normal frame's size into the button's content size, and the touch handlers use
 * that size, widened by four margins, as the hit rectangle. ccTouchesBegan records whether the
 * touch started inside and gives press feedback, ccTouchesMoved and ccTouchesEnded keep that
 * feedback in step with the finger, and ccTouchesEnded calls activate only for a touch that began
 * and ended inside while isCancel is false. activate does nothing until setClickTarget has
 * resolved and cached the Method.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CButton extends CControl {

	/**
	 * Default scale applied to normalImage while pressed when there is no selected frame; setInfo
	 * copies it into selectScale.
	 */
	public static final float    SELECT_SCALE = 0.8f;
	/**
	 * Tag that marks the title label under each frame, so setTitle can remove the old label with
	 * removeChildByTag before adding a new one instead of stacking labels.
	 */
	public static final int      TAG_LABEL_TITLE_BUTTON = 539353;
	/**
	 * Default first dip of the shrinkGrow bounce; shrinkGrow scales to this value, back to 1, then
	 * to SHRINK_GROW_MIN2.
	 */
	public static final float    SHRINK_GROW_MIN1 = 0.85f;
	public static final float    SHRINK_GROW_MIN2 = 0.95f;
	/**
	 * Position where the current touch began, in the same converted coordinates as the hit test;
	 * ccTouchesMoved measures how far the finger has travelled from it.
	 */
	private CGPoint mTouchmoveListView = new CGPoint();
	protected Object       targetCallback;
	protected String       selector;
	/**
	 * Method resolved once by setClickTarget and reused by activate; it stays null when there is
	 * no target or no matching method.
	 */
	private Method         invocation;
	/**
	 * Set by every ccTouchesBegan, so ccTouchesEnded fires only for a touch that also began inside
	 * the hit rectangle.
	 */
	private boolean        touchBeganInside;

	CCSprite normalImage;
	CCSprite selectedImage;
	CCSprite disabledImage;
	String title;
	
	float selectScale;
	float shrinkGrowMin1;
	float shrinkGrowMin2;
	
	/**
	 * Hit-rectangle margins: X and Y move the origin left and down, and R and B add to the far
	 * side of the width and height. For example, X = 10 and R = 5 turn a width of 100 into a span
	 * from -10 to 105.
	 */
	float touchMarginX;
	float touchMarginY;
	float touchMarginR;
	float touchMarginB;
	
	/**
	 * stateCount is expected to be 1, 2 or 3. The frames sit side by side in one horizontal strip,
	 * in the order normal, selected, disabled.
	 */
	public CButton(String bgFileName, int stateCount) {
		super();
		
		setInfo();
		
		if (stateCount == 1) {
			normalImage = CCSprite.sprite(bgFileName);
			normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// The single-frame layout is centred, with anchor 0.5, at half its size times
			// hdPosition. The 2- and 3-frame layouts below are anchored at the bottom-left corner
			// instead.
			normalImage.setPosition(CGPoint.ccp((ContextB1.hdPosition * normalImage.getContentSize().width / 2), (ContextB1.hdPosition * normalImage.getContentSize().height / 2)));
			this.addChild(normalImage);
		} else if (stateCount == 2) {
			normalImage = CCSprite.sprite(bgFileName);
			// Left half of the strip. For a 200-wide image, normal covers x 0 to 100 and selected
			// covers x 100 to 200.
			normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width/2, normalImage.getContentSize().height));
			normalImage.setAnchorPoint(CGPoint.ccp(0, 0));
			normalImage.setPosition(CGPoint.ccp(0, 0));
			this.addChild(normalImage);

			selectedImage = CCSprite.sprite(bgFileName);
			selectedImage.setTextureRect(CGRect.make(selectedImage.getContentSize().width/2, 0, selectedImage.getContentSize().width/2, selectedImage.getContentSize().height));
			selectedImage.setAnchorPoint(CGPoint.ccp(0, 0));
			selectedImage.setPosition(CGPoint.ccp(0, 0));
			this.addChild(selectedImage);
		} else if (stateCount == 3) {
			normalImage = CCSprite.sprite(bgFileName);
			normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width/3, normalImage.getContentSize().height));
			normalImage.setAnchorPoint(CGPoint.ccp(0, 0));
			normalImage.setPosition(CGPoint.ccp(0, 0));
			this.addChild(normalImage);
			
			selectedImage = CCSprite.sprite(bgFileName);
			selectedImage.setTextureRect(CGRect.make(selectedImage.getContentSize().width/3, 0, selectedImage.getContentSize().width/3, selectedImage.getContentSize().height));
			selectedImage.setAnchorPoint(CGPoint.ccp(0, 0));
			selectedImage.setPosition(CGPoint.ccp(0, 0));
			this.addChild(selectedImage);
			
			disabledImage = CCSprite.sprite(bgFileName);
			// With three frames on a 300-wide strip, normal starts at x 0, selected at 100 and
			// disabled at 200, each 100 wide.
			disabledImage.setTextureRect(CGRect.make(disabledImage.getContentSize().width*2/3, 0, disabledImage.getContentSize().width/3, disabledImage.getContentSize().height));
			disabledImage.setAnchorPoint(CGPoint.ccp(0, 0));
			disabledImage.setPosition(CGPoint.ccp(0, 0));
			this.addChild(disabledImage);
		}

		// After setTextureRect the sprite's content size is a single frame, so the button's size
		// and hit area match one frame, not the whole strip.
		this.setContentSize(normalImage.getContentSize());
		updateImagesVisibilit();
	}

	/**
	 * Uses frame _imagePart from a strip of _imagePartCount equal frames. For example, width 400
	 * and count 4 give bw 100, so part 2 starts at x 200.
	 */
	public CButton(String bgFileName, int _imagePart, int _imagePartCount) {
		super();
		
		setInfo();

		normalImage = CCSprite.sprite(bgFileName);
		
		float bw = normalImage.getContentSize().width / _imagePartCount;
		
		normalImage.setTextureRect(CGRect.make(_imagePart * bw, 0, bw, normalImage.getContentSize().height));
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalImage.setPosition(CGPoint.ccp((ContextB1.hdPosition * normalImage.getContentSize().width / 2), (ContextB1.hdPosition * normalImage.getContentSize().height / 2)));
		this.addChild(normalImage);

		this.setContentSize(normalImage.getContentSize());
	}
	
	/**
	 * Uses a grid of frames numbered row by row from the texture's origin. With 3 columns, part 5
	 * gives column 5 % 3 = 2 and row 5 / 3 = 1.
	 */
	public CButton(String bgFileName, int _imagePart, int _imagePartColum, int _imagePartRow) {
		super();
		
		setInfo();

		normalImage = CCSprite.sprite(bgFileName);
		
		float bw = normalImage.getContentSize().width / _imagePartColum;
		float bh = normalImage.getContentSize().height / _imagePartRow;
		
		int _idC = _imagePart%_imagePartColum;
		int _idR = _imagePart/_imagePartColum;
		
		normalImage.setTextureRect(CGRect.make(_idC*bw, _idR*bh, bw, bh));
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalImage.setPosition(CGPoint.ccp((ContextB1.hdPosition * normalImage.getContentSize().width / 2), (ContextB1.hdPosition * normalImage.getContentSize().height / 2)));
		this.addChild(normalImage);

		this.setContentSize(normalImage.getContentSize());
	}
	
	/**
	 * Builds a titled button. If the label plus padding is wider than the chosen frame, the frame
	 * is stretched horizontally to fit.
	 */
	public CButton(String bgFileName, int _imagePart, int _imagePartCount, String _title) {
		super();		
		
		setInfo();
		
		title = _title;
		// The font name comes from EncryptManager's decode of a stored string, with size 15.
		// setTitle(String) uses the same font.
		CCLabel label = CCLabel.makeLabel(_title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		label.setTag(TAG_LABEL_TITLE_BUTTON);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		
		CCSprite innerImage = CCSprite.sprite(bgFileName);
		float bw = innerImage.getContentSize().width / _imagePartCount;
		
		innerImage.setTextureRect(CGRect.make(_imagePart * bw, 0, bw, innerImage.getContentSize().height));
		
		// The padding is hdScale times 10. For example, with hdScale 1, a 50-wide label fits a
		// 100-wide frame, so the frame is used directly.
		if (label.getContentSize().width + ContextB1.hdScale*10 < innerImage.getContentSize().width) {
			normalImage = innerImage;
		} else {
			// Otherwise an empty sprite becomes normalImage and holds the stretched frame. For
			// example, an 80-wide label on a 60-wide frame with hdScale 1 gives scaleX 90 / 60 =
			// 1.5 and a container 90 wide.
			normalImage = new CCSprite("");
			innerImage.setScaleX((label.getContentSize().width + ContextB1.hdScale*10)/innerImage.getContentSize().width);
			normalImage.setContentSize(CGSize.make(innerImage.getContentSize().width * innerImage.getScaleX(), innerImage.getContentSize().height));
			innerImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			innerImage.setPosition(CGPoint.ccp((normalImage.getContentSize().width * ContextB1.hdPosition / 2), (normalImage.getContentSize().height * ContextB1.hdPosition / 2)));
			normalImage.addChild(innerImage);
		}
		
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The label sits 1 unit above the vertical centre of normalImage.
		label.setPosition(CGPoint.ccp((normalImage.getContentSize().width * ContextB1.hdPosition / 2), ((normalImage.getContentSize().height * ContextB1.hdPosition / 2) + 1)));
		normalImage.addChild(label);
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalImage.setPosition(CGPoint.ccp((normalImage.getContentSize().width * ContextB1.hdPosition / 2), (normalImage.getContentSize().height * ContextB1.hdPosition / 2)));
		this.addChild(normalImage);

		this.setContentSize(normalImage.getContentSize());
	}
	
	/**
	 * Wraps an existing sprite as the only frame, centred like the single-frame constructors.
	 */
	public CButton(CCSprite sprite) {
		super();
		
		setInfo();
		
		normalImage = sprite;
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		normalImage.setPosition(CGPoint.ccp((normalImage.getContentSize().width * ContextB1.hdPosition / 2), (normalImage.getContentSize().height * ContextB1.hdPosition / 2)));
		this.addChild(normalImage);

		this.setContentSize(normalImage.getContentSize());
		updateImagesVisibilit();
	}
	
	/**
	 * Moves normalImage's texture rect to x = _imagePart times the frame's current width, keeping
	 * the width and height. For example, a width of 100 and part 2 give x 200.
	 */
	public void changeSprite(int _imagePart, int _imagePartCount){
		float bw = normalImage.getContentSize().width;
		normalImage.setTextureRect(CGRect.make(_imagePart * bw, 0, bw, normalImage.getContentSize().height));
	}
	
	/**
	 * Called first in every constructor to reset scales, frames and margins to their defaults; the
	 * constructors assign the frames only after this call.
	 */
	public void setInfo(){
		isTouchEnabled_ = true;
		
		selectScale = SELECT_SCALE;
		shrinkGrowMin1 = SHRINK_GROW_MIN1;
		shrinkGrowMin2 = SHRINK_GROW_MIN2;
				
		normalImage = null;
		selectedImage = null;
		disabledImage = null;
				
		touchMarginX = 0;
		touchMarginY = 0;
		touchMarginR = 0;
		touchMarginB = 0;
	}
	
	/**
	 * Applies the same horizontal margin on both sides and the same vertical margin at top and
	 * bottom.
	 */
	public void setTouchMargin(float _touchMarginX, float _touchMarginY){
		touchMarginX = _touchMarginX;
		touchMarginY = _touchMarginY;
		touchMarginR = _touchMarginX;
		touchMarginB = _touchMarginY;
	}
	
	public void setTouchMargin(float _touchMarginX, float _touchMarginY, float _touchMarginR, float _touchMarginB){
		touchMarginX = _touchMarginX;
		touchMarginY = _touchMarginY;
		touchMarginR = _touchMarginR;
		touchMarginB = _touchMarginB;
	}
	
	/**
	 * Places normalImage so that anchor times size times hdPosition matches its position, the same
	 * rule the constructors use with anchor 0.5.
	 */
	public void setAnchorPointScale(CGPoint anchorPoint){
		normalImage.setAnchorPoint(anchorPoint);
		normalImage.setPosition(CGPoint.ccp(anchorPoint.x * normalImage.getContentSize().width * ContextB1.hdPosition, anchorPoint.y * normalImage.getContentSize().height * ContextB1.hdPosition));
	}
	
	public void setShrinkParameter(float select_scale, float shrink1, float shrink2){
		selectScale = select_scale;
		shrinkGrowMin1 = shrink1;
		shrinkGrowMin2 = shrink2;
	}
	
	/**
	 * When enabled, only normalImage is shown, in white. When disabled, the disabled frame is
	 * shown if there is one; otherwise normalImage stays visible but is tinted grey (110, 100,
	 * 100).
	 */
	public void updateImagesVisibilit() {
		if (isEnabled) {
			if (normalImage != null) {
				normalImage.setColor(ccColor3B.ccc3(255, 255, 255));
				normalImage.setVisible(true);
			}
			if (selectedImage != null) {
				selectedImage.setVisible(false);
			}
			if (disabledImage != null) {
				disabledImage.setVisible(false);
			}
		} else {
			if (disabledImage != null) {
				if (normalImage != null) {
					normalImage.setColor(ccColor3B.ccc3(255, 255, 255));
					normalImage.setVisible(false);
				}
				if (selectedImage != null) {
					selectedImage.setVisible(false);
				}
				if (disabledImage != null) {
					disabledImage.setVisible(true);
				}
			} else {
				if (normalImage != null) {
					normalImage.setColor(ccColor3B.ccc3(110, 100, 100));
					normalImage.setVisible(true);
				}
				if (selectedImage != null) {
					selectedImage.setVisible(false);
				}
				if (disabledImage != null) {
					disabledImage.setVisible(false);
				}
			}
		}
	}
	
	public void setTitle(String _title) {
		setTitle(_title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15, ccColor3B.ccc3(255, 255, 255));
	}
	
	public void setTitle(String _title, ccColor3B _color) {
		setTitle(_title, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15, _color);
	}

	/**
	 * Replaces the title label on every frame that exists. Each label is centred on the button's
	 * content size, 2 units above the centre, so all frames show the same text in the same place.
	 */
	public void setTitle(String _title, String _fontName, int _fontSize, ccColor3B _color) {
		title = _title;
		
		normalImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
		
		CCLabel label = CCLabel.makeLabel(_title, _fontName, _fontSize);
		label.setTag(TAG_LABEL_TITLE_BUTTON);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2), ((getContentSize().height * ContextB1.hdPosition / 2)+ 2)));
		label.setColor(_color);
		normalImage.addChild(label);
		
		if(selectedImage != null){
			selectedImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
			label = CCLabel.makeLabel(_title, _fontName, _fontSize);
			label.setTag(TAG_LABEL_TITLE_BUTTON);
			label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2), ((getContentSize().height * ContextB1.hdPosition / 2)+ 2)));
			label.setColor(_color);
			selectedImage.addChild(label);
		}
		
		if(disabledImage != null){
			disabledImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
			label = CCLabel.makeLabel(_title, _fontName, _fontSize);
			label.setTag(TAG_LABEL_TITLE_BUTTON);
			label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2), ((getContentSize().height * ContextB1.hdPosition / 2)+ 2)));
			label.setColor(_color);
			disabledImage.addChild(label);
		}
	}
	
	/**
	 * Same as the four-argument setTitle, with each label shifted by offsetX and offsetY from the
	 * centred position.
	 */
	public void setTitle(String _title, String _fontName, int _fontSize, ccColor3B _color, float offsetX, float offsetY) {
		title = _title;
		CCLabel label = CCLabel.makeLabel(_title, _fontName, _fontSize);
		label.setTag(TAG_LABEL_TITLE_BUTTON);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2) + offsetX, ((getContentSize().height * ContextB1.hdPosition / 2)+ 2) + offsetY));
		label.setColor(_color);
		normalImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
		normalImage.addChild(label);
		
		if(selectedImage != null){
			selectedImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
			label = CCLabel.makeLabel(_title, _fontName, _fontSize);
			label.setTag(TAG_LABEL_TITLE_BUTTON);
			label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2) + offsetX, ((getContentSize().height * ContextB1.hdPosition / 2)+ 2) + offsetY));
			label.setColor(_color);
			selectedImage.addChild(label);
		}
		
		if(disabledImage != null){
			disabledImage.removeChildByTag(TAG_LABEL_TITLE_BUTTON, true);
			label = CCLabel.makeLabel(_title, _fontName, _fontSize);
			label.setTag(TAG_LABEL_TITLE_BUTTON);
			label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			label.setPosition(CGPoint.ccp((getContentSize().width * ContextB1.hdPosition / 2) + offsetX, ((getContentSize().height * ContextB1.hdPosition / 2)+ 2) + offsetY));
			label.setColor(_color);
			disabledImage.addChild(label);
		}
	}
	
	/**
	 * Recolours only the label on normalImage. Labels on the selected and disabled frames keep
	 * their colour.
	 */
	public void setTitleColor(ccColor3B _color) {
		CCLabel label = (CCLabel)normalImage.getChildByTag(TAG_LABEL_TITLE_BUTTON);
		if(label != null){
			label.setColor(_color);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		boolean result = false;
		
		// The superclass is notified before the visibility and enable check.
		super.ccTouchesBegan(event);
		
		if(super.checkVisibleAndEnable()){
			CGPoint m_pos = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			// Screen coordinates go to GL space, then to this node's space, then through
			// convertToSDCoor, so the point is compared against a rectangle scaled by hdPosition.
			// The handlers for moved and ended do the same.
			CGPoint pos = this.convertToNodeSpace(m_pos);
			pos = ContextB1.convertToSDCoor(pos);		
			mTouchmoveListView = pos;
	        CGRect r = CGRect.make(0-touchMarginX, 0-touchMarginY, getContentSize().width * ContextB1.hdPosition + touchMarginX + touchMarginR, getContentSize().height * ContextB1.hdPosition + touchMarginY + touchMarginB);
	        if (CGRect.containsPoint(r, pos)) {
	        	// A new press clears isCancel, so an earlier cancelled touch does not block this
	        	// one.
	        	isCancel = false;
	        	if (selectedImage == null) {
	        		// Stopping any running shrinkGrow first keeps its animation from overriding
	        		// the press scale.
	        		normalImage.stopAllActions();
					normalImage.setScale(selectScale);
	        	} else {
					normalImage.setVisible(false);
					selectedImage.setVisible(true);
	        	}
	        	result = true;
	        }
		}
		
		// Stays false when the button is hidden, disabled or touched outside, so the later
		// handlers treat the touch as a miss.
		touchBeganInside = result;
		return result;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		super.ccTouchesEnded(event);
		
		CGPoint m_pos = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint pos = this.convertToNodeSpace(m_pos);
		pos = ContextB1.convertToSDCoor(pos);
		
        CGRect r = CGRect.make(0-touchMarginX, 0-touchMarginY, getContentSize().width * ContextB1.hdPosition + touchMarginX + touchMarginR, getContentSize().height * ContextB1.hdPosition + touchMarginY + touchMarginB);
		// All three checks must hold: the touch began inside, the button is still visible and
		// enabled, and the release point is inside the widened rectangle.
		if (touchBeganInside && super.checkVisibleAndEnable() && CGRect.containsPoint(r, pos)) {
        	if (selectedImage == null) {
        		// With no selected frame, the release plays the bounce from the current press
        		// scale instead of jumping straight back to 1.
        		shrinkGrow();
        		
        		// activate is skipped when isCancel is set, though the visual reset still happens.
        		if(!isCancel){
        			activate();
        		}
        	} else {
				normalImage.setVisible(true);
				selectedImage.setVisible(false);
        		if(!isCancel){
        			activate();
        		}
			}
		} else {
        	// A release outside, or one that did not begin inside, only restores the unpressed
        	// look.
        	if (selectedImage == null) {
        		normalImage.stopAllActions();
				normalImage.setScale(1f);
        	} else {
				normalImage.setVisible(true);
				selectedImage.setVisible(false);
        	}
		}
		
		return true;
	}
	
	/**
	 * Five 0.1 s steps, 0.5 s in total. With the defaults the scale goes to 1, 0.85, 1, 0.95, then
	 * 1.
	 */
	public void shrinkGrow() {
		CCIntervalAction seq = CCSequence.actions(CCScaleTo.action(0.1f, 1f), CCScaleTo.action(0.1f, shrinkGrowMin1), CCScaleTo.action(0.1f, 1f), CCScaleTo.action(0.1f, shrinkGrowMin2), CCScaleTo.action(0.1f, 1f));
		normalImage.stopAllActions();
		normalImage.runAction(seq);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event){
    	if (selectedImage == null) {
    		normalImage.stopAllActions();
			normalImage.setScale(1.0f);
    	} else {
			normalImage.setVisible(true);
			selectedImage.setVisible(false);
    	}
		
	    return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		super.ccTouchesMoved(event);

		CGPoint m_pos = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint pos = this.convertToNodeSpace(m_pos);
		pos = ContextB1.convertToSDCoor(pos);
		
		// checkCancel is only consulted once the touch has moved beyond the list-button radius
		if((Math.abs(pos.x - mTouchmoveListView.x) > ContextB1.radiusTouchMoveListButton) 
				|| (Math.abs(pos.y - mTouchmoveListView.y) > ContextB1.radiusTouchMoveListButton)){
			
			if(!super.checkCancel()){
				

			}
		}
		
		CGRect r = CGRect.make(0-touchMarginX, 0-touchMarginY, getContentSize().width * ContextB1.hdPosition + touchMarginX + touchMarginR, getContentSize().height * ContextB1.hdPosition + touchMarginY + touchMarginB);
		// Feedback follows the finger: sliding out restores the normal look, and sliding back in
		// shows the press again, so a release there still activates.
		if (!CGRect.containsPoint(r, pos)) {
        	if (selectedImage == null) {
        		normalImage.stopAllActions();
				normalImage.setScale(1.0f);
        	} else {
				normalImage.setVisible(true);
				selectedImage.setVisible(false);
        	}
		} else {
        	if (selectedImage == null) {
        		normalImage.stopAllActions();
				normalImage.setScale(selectScale);
        	} else {
				normalImage.setVisible(false);
				selectedImage.setVisible(true);
        	}
		}
	    return true;
	}


	
	/**
	 * Looks up a public method named _selector that takes one Object parameter, including
	 * inherited ones. If the lookup fails, only a stack trace is printed and invocation stays
	 * null, so activate does nothing.
	 */
	public void setClickTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector       = _selector;
		invocation     = null;
		if (_target != null && _selector != null) {
			Class<?> clazz = _target.getClass();
			try {
				invocation = clazz.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes this button as the callback argument. A RuntimeException thrown by the callback is
	 * rethrown unwrapped, while other failures are only printed.
	 */
	public void activate() {
		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tints only normalImage. updateImagesVisibilit later resets this tint to white or grey.
	 */
	public void setColor(ccColor3B _color){
		normalImage.setColor(_color);
	}
	
	
	
}
