/*
 * Builds a resizable nine-patch sprite: the image is cut once into a three-by-three grid of
 * sprites, and each size request stretches the middle row and column to fill it. The constructor
 * records the insets, doubling them on retina so they match texture pixels. It then loads the
 * sheet and a full sprite to learn the image size, and init9PatchSprite slices the nine pieces.
 * getFinalSprite scales and places those same nine pieces under one container sprite, so each call
 * rearranges the pieces and the container from earlier calls.
 */
package ui;

import android.graphics.Bitmap;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GSprite9Patch extends CCNode {

	// base info for final image
	private float mInsetLeft ;
	private float mInsetTop;
	private float mInsetRight;
	private float mInsetBottom;
	/**
	 * Size of the stretchable middle region; the right and bottom insets are derived from it in
	 * init9PatchSprite.
	 */
	private float mInsetWidth;
	private float mInsetHeight;

	/**
	 * Sheet that every piece is cut from; mOriginSpt is only used to read the full image size.
	 */
	private CCSpriteSheet mOriginSptSheet;
	private CCSprite mOriginSpt;
	private CGSize mOriginSptSize;

	private CCSprite mTopLeftSpt;
	private CCSprite mTopSpt;
	private CCSprite mTopRightSpt;
	private CCSprite mLeftSpt;
	private CCSprite mCenterSpt;
	private CCSprite mRightSpt;
	private CCSprite mBottomLeftSpt;
	private CCSprite mBottomSpt;
	private CCSprite mBottomRightSpt;

	/**
	 * Container returned by getFinalSprite; created on the first call and reused afterwards.
	 */
	private CCSprite mFinalSprite;


	public float getInsetTop() {
		return mInsetTop;
	}

	public float getInsetBottom() {
		return mOriginSptSize.height - (mInsetTop + mInsetHeight);
	}

	public float getInsetLeft(){
		return mInsetLeft;
	}

	public GSprite9Patch(String file,float insetLeft, float insetTop, float insetWidth, float insetHeight)
	{
		mInsetLeft = insetLeft;
		mInsetTop = insetTop;
		mInsetWidth = insetWidth;
		mInsetHeight = insetHeight;

		mOriginSptSheet = CCSpriteSheet.spriteSheet(file);

		if(ContextB1.isRetina){
			mInsetLeft *= 2;
			mInsetTop *= 2;
			mInsetWidth *= 2;
			mInsetHeight *= 2;
		}

		mOriginSpt = CCSprite.sprite(file);
		mOriginSptSize = mOriginSpt.getContentSize();

		init9PatchSprite();

	}

	private void init9PatchSprite()
	{
		float[] x = new float[3];
		float[] y= new float[3];
		x[0] = 0;
		y[0] = 0;
		x[1] = mInsetLeft;
		y[1] = mInsetTop;
		x[2] = mInsetLeft + mInsetWidth;
		y[2] = mInsetTop + mInsetHeight;

		// Right and bottom borders are what is left of the image after the left/top border and the
		// middle; e.g. a 40x40 image with left 10 and width 20 gives right 10.
		mInsetRight = mOriginSptSize.width - (mInsetLeft + mInsetWidth);
		mInsetBottom = mOriginSptSize.height - (mInsetTop + mInsetHeight);
		float[] width = {mInsetLeft, mInsetWidth, mInsetRight};
		float[] height = {mInsetTop, mInsetHeight, mInsetBottom};
		
		// top left
		mTopLeftSpt = getComponentSprite(x[0], y[0], width[0], height[0]);

		// top 
		mTopSpt = getComponentSprite(x[1], y[0], width[1], height[0]);

		// top right
		mTopRightSpt = getComponentSprite(x[2], y[0], width[2], height[0]);

		// left
		mLeftSpt = getComponentSprite(x[0], y[1], width[0], height[1]);

		// center    
		mCenterSpt = getComponentSprite(x[1], y[1], width[1],  height[1]);

		// right   
		mRightSpt = getComponentSprite(x[2], y[1], width[2], height[1]);
 
		// bottom left
		mBottomLeftSpt = getComponentSprite(x[0], y[2], width[0], height[2]);

		// bottom     
		mBottomSpt = getComponentSprite(x[1], y[2], width[1], height[2]);

		// bottom right   
		mBottomRightSpt = getComponentSprite(x[2], y[2], width[2],height[2]);
	}

	private CCSprite getComponentSprite(float x, float y, float width, float height) {
		// The rect is cut from the sheet with rows counted from the top, matching the top/bottom
		// labels in init9PatchSprite.
		CCSprite spt = CCSprite.sprite(mOriginSptSheet,CGRect.make(x, y, width, height));
		return spt;
	}

	/**
	 * Example with 10-pixel borders and a 20x20 middle asking for 100x60: the stretch area is
	 * 80x40, the scales are 4 and 2, columns sit at x 0,10,90 and rows at y 0,10,50.
	 */
	public CCSprite getFinalSprite(CGSize preferedSize) {
		// fix scale

		float finalInsetWidth = preferedSize.width - (mInsetLeft + mInsetRight);
		float finalInsetHeight = preferedSize.height - (mInsetTop + mInsetBottom);
		float[] x = new float[3];
		float[] y= new float[3];
		x[0] = 0;
		y[0] = 0;
		x[1] = mInsetLeft;
		// Layout rows run bottom-up because node positions grow upward, so the bottom border
		// height sets the second row.
		y[1] = mInsetBottom;
		x[2] = mInsetLeft + finalInsetWidth;
		y[2] = mInsetBottom + finalInsetHeight;

		// With no room to stretch, the right column sits right after the left border and the
		// middle column is left out.
		if(finalInsetWidth <= 0)
		{
			x[0] = 0;
			x[1] = mInsetLeft;
			x[2] = mInsetLeft;
		}   
		if(finalInsetHeight <= 0)
		{
			y[0] = 0;
			y[1] = mInsetBottom;
			y[2] = mInsetBottom;
		}

		float heightScale = 1.0f;
		if (finalInsetHeight > 0)
			heightScale = finalInsetHeight / mInsetHeight;


		float widthScale = 1.0f;
		if (finalInsetWidth > 0)
			widthScale = finalInsetWidth / mInsetWidth;


		// Only the middle column stretches horizontally and only the middle row vertically;
		// corners keep scale 1.
		mTopSpt.setScaleX(widthScale);
		mBottomSpt.setScaleX(widthScale);
		mCenterSpt.setScaleX(widthScale);


		mLeftSpt.setScaleY(heightScale);
		mRightSpt.setScaleY(heightScale);
		mCenterSpt.setScaleY(heightScale);
		
		setAnchorPoints( CGPoint.make(0, 0),mBottomLeftSpt, mBottomSpt, mBottomRightSpt, mLeftSpt, mCenterSpt, mRightSpt, mTopLeftSpt, mTopSpt, mTopRightSpt);
		int minW = (int) (mInsetLeft + mInsetRight);
		int minH = (int) (mInsetTop + mInsetBottom);
		int preferedW = (int) preferedSize.width;
		int preferedH = (int) preferedSize.height;
		CGPoint posBL = CGPoint.make(0, 0);
		CGPoint posB = CGPoint.make(0, 0);
		CGPoint posBR = CGPoint.make(0, 0);
		CGPoint posL = CGPoint.make(0, 0);
		CGPoint posC = CGPoint.make(0, 0);
		CGPoint posR = CGPoint.make(0, 0);
		CGPoint posTL = CGPoint.make(0, 0);
		CGPoint posT = CGPoint.make(0, 0);
		CGPoint posTR = CGPoint.make(0, 0);
		CGSize bSize = null;
		
		// An axis with no stretch room shrinks the container to the two borders; e.g. a 15-wide
		// request with 10-pixel side borders gives width 20.
		if (finalInsetWidth <= 0 && finalInsetHeight <= 0) {

			bSize = CGSize.make(minW, minH);

		} else if (finalInsetWidth <= 0 && finalInsetHeight > 0) {

			bSize = CGSize.make(minW, preferedH);

		} else if (finalInsetWidth > 0 && finalInsetHeight <= 0) {

			bSize = CGSize.make(preferedW, minH);

		} else {

			bSize = CGSize.make(preferedW, preferedH);

		}
		
		
	    posBL = CGPoint.make(x[0], y[0]);
	    posB = CGPoint.make(x[1], y[0]);
	    posBR = CGPoint.make(x[2], y[0]);
	  
	    posL = CGPoint.make(x[0], y[1]);
	    posC = CGPoint.make(x[1], y[1]);
	    posR = CGPoint.make(x[2], y[1]);
	  
	    posTL = CGPoint.make(x[0], y[2]);
	    posT = CGPoint.make(x[1], y[2]);
	    posTR = CGPoint.make(x[2], y[2]);
		
	    // Insets were doubled for retina in the constructor, so positions are halved back.
	    if(ContextB1.isRetina)
	    {
	    	posBL = CGPoint.make(x[0] / 2, y[0] / 2);
	    	posB = CGPoint.make(x[1] / 2, y[0] / 2);
	    	posBR = CGPoint.make(x[2] / 2, y[0] / 2);
	    	
	    	posL = CGPoint.make(x[0] / 2, y[1] / 2);
	    	posC = CGPoint.make(x[1] / 2, y[1] / 2);
	    	posR = CGPoint.make(x[2] / 2, y[1] / 2);
	    	
	    	posTL = CGPoint.make(x[0] / 2, y[2] / 2);
	    	posT = CGPoint.make(x[1] / 2, y[2] / 2);
	    	posTR = CGPoint.make(x[2] / 2, y[2] / 2);
        }
		mBottomLeftSpt.setPosition(posBL);
		mBottomSpt.setPosition(posB);
		mBottomRightSpt.setPosition(posBR);
		mLeftSpt.setPosition(posL);
		mCenterSpt.setPosition(posC);
		mRightSpt.setPosition(posR);
		mTopLeftSpt.setPosition(posTL);
		mTopSpt.setPosition(posT);
		mTopRightSpt.setPosition(posTR);

		// The bitmap size is fixed on the first call; later calls only clear the old pieces and
		// reset the content size.
		if(mFinalSprite == null){
			Bitmap finalBitmap = Bitmap.createBitmap((int)bSize.width, (int)bSize.height, Bitmap.Config.ARGB_4444);
			mFinalSprite = CCSprite.sprite(finalBitmap, "");
		}else{
			mFinalSprite.removeAllChildren(true);
		}
		
		// Pieces of a collapsed middle row or column are left out, so only the borders show on
		// that axis.
		if(finalInsetWidth <= 0 && finalInsetHeight <= 0)
		{ 
			addChilds(mFinalSprite, 0,mBottomLeftSpt, mBottomRightSpt, mTopLeftSpt, mTopRightSpt);
			
		}   
		else if(finalInsetWidth <= 0 && finalInsetHeight >0)
		{
			 
			addChilds(mFinalSprite,0, mBottomLeftSpt, mBottomRightSpt, mTopLeftSpt, mTopRightSpt, mLeftSpt, mRightSpt);

		}     
		else if(finalInsetWidth >0 && finalInsetHeight <=0)
		{   
			addChilds(mFinalSprite, 0,mBottomLeftSpt, mBottomRightSpt, mTopLeftSpt, mTopRightSpt, mTopSpt, mBottomSpt);

		}
		else
		{ 
			addChilds(mFinalSprite,0, mBottomLeftSpt, mBottomRightSpt, mBottomSpt, mLeftSpt, mCenterSpt, mRightSpt, mTopLeftSpt, mTopSpt, mTopRightSpt);

		}
		// Content size follows the request even when the layout shrank to the borders.
		mFinalSprite.setContentSize(preferedSize);
		mFinalSprite.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		return mFinalSprite;
	}

	private void setAnchorPoints(CGPoint anp, CCNode... nodes) {
		for(int i = 0; i < nodes.length; i++) {
			nodes[i].setAnchorPoint(anp);
		}
	}
	private void addChilds(CCNode node, int z,CCNode... ccNodes) {
		for(int i = 0; i < ccNodes.length; i++) {
			node.addChild(ccNodes[i],z); 
		}
	}
}
