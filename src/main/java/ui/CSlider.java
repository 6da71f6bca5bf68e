/*
 * Implements a vertical slider layer made of a track sprite, a draggable button sprite, an atlas
 * label with the current integer value, and min and max labels beside the track. init must run
 * first, because it creates every sprite and label and sets the button limits minPos and maxPos
 * that setRange, resetSlider and showSlider rely on. Each touch is converted to node space and
 * then by ContextB1.convertToSDCoor. The button's y, clamped to [minPos, maxPos], is mapped
 * linearly onto [mMinValue, mMaxValue] by updateCurrentValue, which also refreshes the label.
 * mIsButtonTouched carries the drag state from touch begin to touch end.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import utils.GraphicUtil;

public class CSlider extends CCLayer {
	public int mMaxValue;
	public int mMinValue;
	public int mCurrentValue;

	/**
	 * Set when a touch begins on the enlarged button area and cleared only in ccTouchesEnded;
	 * ccTouchesMoved drags the button only while it is true.
	 */
	boolean mIsButtonTouched;

	CCSprite sprBackground;
	CCSprite sprButton;
	CCLabelAtlas lblValue;
	CCLabel minValueLabel;
	CCLabel maxValueLabel;

	/**
	 * Lowest and highest y the button may take in local coordinates; init sets them to 154 and 4
	 * from the track constants.
	 */
	public float maxPos;
	public float minPos;

	float bgW = 0;
	float bgH = 0;
	/**
	 * Margin added on every side of the button's bounding box when testing whether a touch grabs
	 * it.
	 */
	float ButtonRadius = 7;
	/**
	 * The button is anchored at its bottom, so half of this is subtracted from the track ends to
	 * centre the button on them; it is also added to maxPos for the tap-area height.
	 */
	float ButtonHeight = 20;

	public void init() {

		sprBackground = null;
		sprButton = null;
		lblValue = null;
		mIsButtonTouched = false;
		setIsTouchEnabled(true);

		float WhiteTrackposY = 14;
		float WhiteTrackHeight = 150;

		sprBackground = CCSprite
				.sprite(EncryptManager.getInstance().decode(
						"AlxeVF1DbRNXGUBWVg=="));
		sprBackground.setAnchorPoint(0, 0);
		sprBackground.setPosition(0, 0);
		this.addChild(sprBackground);

		bgW = GraphicUtil.getSpriteW(sprBackground);
		bgH = GraphicUtil.getSpriteH(sprBackground);

		sprButton = CCSprite
				.sprite(EncryptManager.getInstance().decode(
						"AlxeVF1DbRNFQ0RXXxwBXlA="));
		sprButton.setAnchorPoint(0, 0);
		// Centred horizontally on the track and resting at y = 0; resetSlider later moves it to
		// minPos.
		sprButton.setPosition(bgW / 2 - GraphicUtil.getSpriteW(sprButton) / 2, 0);
		this.addChild(sprButton);

		lblValue = CCLabelAtlas
				.label(EncryptManager.getInstance().decode("Xx8HAQoCBkQGAAgB"),
						EncryptManager
								.getInstance()
								.decode("H0VaUl1DbRhdVlddQhwBXlA="), 12, 20,
						'.');
		lblValue.setAnchorPoint(0.5f, 0);
		lblValue.setScale(0.7f);

		// Placed near the top of the track, with the offsets scaled by ContextB1.hdPosition.
		lblValue.setPosition(bgW
				/ 2
				- lblValue.getContentSize().width
				* ContextB1.hdPosition
				/ 2,
				bgH
						- lblValue.getContentSize().height
						* ContextB1.hdPosition / 2);
		addChild(lblValue);

		// With the track at y 14 and 150 tall, maxPos = 14 + 150 - 10 = 154 and minPos = 14 - 10 =
		// 4.
		this.maxPos = WhiteTrackposY + WhiteTrackHeight - ButtonHeight * 0.5f;
		this.minPos = WhiteTrackposY - ButtonHeight * 0.5f;

		this.mMaxValue = 100;
		this.mMinValue = 0;
		// The argument 0 is below minPos (4), so updateCurrentValue yields mMinValue and the label
		// starts at the minimum.
		this.updateCurrentValue(this.mMinValue);
		
		
		
		
		minValueLabel = CCLabel.makeLabel("0$", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		minValueLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		// Anchored at its right edge and placed at x = 0, so the label sits just left of the
		// slider at the height of minPos; maxValueLabel is placed the same way at maxPos.
		minValueLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		minValueLabel.setPosition(CGPoint.ccp(0, minPos));
		addChild(minValueLabel);
		
		maxValueLabel = CCLabel.makeLabel(EncryptManager.getInstance().decode("QAAHFA=="), EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
		maxValueLabel.setColor(ccColor3B.ccc3(255, 255, 0));
		maxValueLabel.setAnchorPoint(CGPoint.ccp(1, 0));
		maxValueLabel.setPosition(CGPoint.ccp(0, maxPos));
		addChild(maxValueLabel);

	}

	protected void registerWithTouchDispatcher() {

		// Registered with priority -1 and swallowing enabled, so this layer is asked before
		// default-priority delegates, and a touch it claims is not passed on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1,
				true);
	}

	/**
	 * Needs init first, since it writes to the labels it creates; it then moves the button back to
	 * minPos and the value to the new minimum. Equal bounds make ccTouchesBegan ignore all
	 * touches.
	 */
	public void setRange(int min_value, int max_value) {
		this.mMaxValue = max_value;
		this.mMinValue = min_value;
		minValueLabel.setString(min_value+"$");
		maxValueLabel.setString(max_value+"$");
		this.resetSlider();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the layer is hidden, or when either the value range or the position range is
		// empty, it returns false and does not claim the touch.
		if (this.getVisible() && this.mMinValue != this.mMaxValue && this.minPos != this.maxPos) {

			float xPos = event.getX();
			float yPos = event.getY();
			CGPoint touchedPos = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(xPos, yPos));
			touchedPos = convertToNodeSpace(touchedPos);
			touchedPos = ContextB1.convertToSDCoor(touchedPos);

			// The hit box grows by ButtonRadius on each side; for example, a 20-wide button
			// accepts touches across 34 units.
			CGRect bb = sprButton.getBoundingBox();
			if (CGRect.containsPoint(CGRect.make(bb.origin.x - ButtonRadius, 
					bb.origin.y- ButtonRadius, bb.size.width + ButtonRadius*2,
					bb.size.height + ButtonRadius*2), touchedPos)) {
				mIsButtonTouched = true;
			}

			// A tap elsewhere, inside width bgW and height maxPos + ButtonHeight, jumps the button
			// straight to the tap's y, clamped to the limits.
			if (!mIsButtonTouched
					&& GraphicUtil.checkInside(bgW, this.maxPos
							+ this.ButtonHeight, touchedPos)) {

				float adjusPosY = touchedPos.y;
				if (adjusPosY > maxPos) {
					adjusPosY = maxPos;
				}
				if (adjusPosY < minPos) {
					adjusPosY = minPos;
				}
				sprButton.setPosition(CGPoint.ccp(sprButton.getPosition().x,
						adjusPosY));
				this.updateCurrentValue(adjusPosY);
			}
			// Returning true claims the touch for the dispatcher; only touches inside the track
			// sprite's box are claimed.
			return CGRect.containsPoint(sprBackground.getBoundingBox(),
					touchedPos);
		}

		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) 
	{
		float xPos = event.getX();
        float yPos = event.getY();
        CGPoint movingPos=CCDirector.sharedDirector().convertToGL(CGPoint.make(xPos,yPos));
        movingPos = convertToNodeSpace(movingPos);
        movingPos = ContextB1.convertToSDCoor(movingPos);
        CGPoint buttonPos = sprButton.getPosition();
        
        // Inside the limits the button follows the finger; at or beyond a limit it is pinned
        // there, so the value stays in range.
        if(this.mIsButtonTouched)
        {
        	if(movingPos.y <= this.maxPos && movingPos.y >= this.minPos)
        	{
        		sprButton.setPosition(CGPoint.ccp(buttonPos.x, movingPos.y));
        		// The y is truncated to an int before mapping, so the value comes from the
        		// whole-number part of the position.
        		this.updateCurrentValue((int)movingPos.y);
        	}
        	
        	if(movingPos.y >= this.maxPos)
        	{
        		sprButton.setPosition(CGPoint.ccp(buttonPos.x, this.maxPos));
        		this.updateCurrentValue(this.maxPos);
        	}
        	
        	if(movingPos.y <= this.minPos)
        	{
        		sprButton.setPosition(CGPoint.ccp(buttonPos.x, this.minPos));
        		this.updateCurrentValue(this.minPos);
        	}
        }

		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		// Ends any drag; later moves are ignored until a new touch grabs the button.
		this.mIsButtonTouched = false;
		return true;
	}

	/**
	 * Maps a button y to a value: with range 0..100 and limits 4..154, y = 79 gives 100 * 75 / 150
	 * = 50, and the int cast truncates toward zero.
	 */
	private void updateCurrentValue(float currentPos) {
		// When the position range or value range is empty or inverted, the formula is skipped and
		// the value starts at mMinValue before the clamps.
		if (this.maxPos <= this.minPos || this.mMaxValue <= this.mMinValue) {
			this.mCurrentValue = this.mMinValue;
		} else {
			if (currentPos >= this.maxPos) {
				this.mCurrentValue = this.mMaxValue;
			} else {
				if (currentPos <= this.minPos) {
					this.mCurrentValue = this.mMinValue;
				} else {
					this.mCurrentValue = (int) ((this.mMaxValue - this.mMinValue) * (currentPos - this.minPos) / (this.maxPos - this.minPos) )
							+ this.mMinValue;
				}
			}
		}

		// The clamps keep the stored value within the bounds even if the formula overshoots.
		if (this.mCurrentValue < this.mMinValue) {
			this.mCurrentValue = this.mMinValue;
		}

		if (this.mCurrentValue > this.mMaxValue) {
			this.mCurrentValue = this.mMaxValue;
		}

		this.mCurrentValue = this.mCurrentValue;

		// update lblValue
		this.lblValue.setString(mCurrentValue + "/");
	}

	/**
	 * Returns the integer value widened to float.
	 */
	public float getValue() {
		return mCurrentValue;
	}

	/**
	 * Each showing makes the slider visible and puts the button and the value back at the minimum.
	 */
	public void showSlider() {

		this.setVisible(true);
		this.resetSlider();
	}

	public void resetSlider() 
	{
		// Keeps the button's x and moves it to minPos, which maps to mMinValue.
		sprButton.setPosition(sprButton.getPosition().x, this.minPos);
		this.updateCurrentValue(this.minPos);
	}

}
