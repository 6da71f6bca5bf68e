package ui;

import android.view.MotionEvent;

import encrypt.EncryptManager;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * Horizontal pager: each layer in layers_ is one page, and page i sits at x = i * (content width -
 * pagesWidthOffset).
 */
public class CCScrollLayer extends CCLayer {

	    public int currentScreen;
	    private Method invocation;
	    private Method invocation_;
	    public Vector pages;
	    protected String selector;
	    protected String selector_;
	    protected Object targetCallback;
	    protected Object targetCallback_;

	    /** delegate that is called when a scrolling screen has stopped.
	     */
	    public CCScrollLayerDelegate delegate;
	    /** layers that should be scrolled. */
	    public Vector<CCLayer> layers_;
	    
	    /** x position of the touch when touchBegan was called
	     */
	    public float startSwipe_;
	    public boolean stealTouches_;
	    public float minimumTouchLengthToSlide_;
	    public float minimumTouchLengthToChangePage_;
	    /** scrolling offset outside of the defined gfx, simulated with elasticity.
	     */
	    public float marginOffset_;
	    public boolean showPagesIndicator_;
	    public CGPoint pagesIndicatorPosition_;
	    public ccColor4B pagesIndicatorNormalColor_;
	    public ccColor4B pagesIndicatorSelectedColor_;
	    /** current screen number.
	     */
	    public int currentScreen_;
	    // holds the screen we left most recently
	    public int prevScreen_;
	    
	    public float pagesWidthOffset_;	

	    /** Total number of screen*/
	    private int totalScreens;
	    
	    
	    public MotionEvent scrollTouch_;
	    
	    public enum scrollEnum
	    {
	        kCCScrollLayerStateIdle,
	        kCCScrollLayerStateSliding,
	    }

	    
	    /** current touch state.
	     */
	    public scrollEnum state_;
	    
	    
		public boolean stealTouches;

		public float minimumTouchLengthToSlide;

		public float minimumTouchLengthToChangePage;

		public float marginOffset;

		public boolean showPagesIndicator;

		public CGPoint pagesIndicatorPosition;

		public ccColor4B pagesIndicatorNormalColor;

		public ccColor4B pagesIndicatorSelectedColor;

		public float pagesWidthOffset;
		
		public int totalScreens() {
			return layers_.size();
		}

	    /**
	     * someLayers is kept by reference, so later edits through addPage and removePage change
	     * the caller's Vector too.
	     */
	    public CCScrollLayer( Vector someLayers,int widthOffset ) {
	    	
	    	setIsTouchEnabled(true);
	    	this.stealTouches = true;
	    	this.minimumTouchLengthToSlide = 30;
	    	this.minimumTouchLengthToChangePage = 100;
	    	this.marginOffset = CCDirector.sharedDirector().winSize().width;
	    	this.showPagesIndicator = true;
	    	// Uses this layer's content size at construction time, so it does not follow later
	    	// resizes.
	    	this.pagesIndicatorPosition = CGPoint.ccp(this.getContentSize().width/2, (float) Math.ceil(this.getContentSize().height/8));
	    	this.pagesIndicatorNormalColor = ccColor4B.ccc4(150, 150, 150, 255);
	    	this.pagesIndicatorSelectedColor = ccColor4B.ccc4(255, 255, 255, 255);
	    	//默认为第一页
	    	this.currentScreen_ = 0;
            
            pagesWidthOffset=widthOffset;
	    	layers_ = someLayers;
	    	updatePages();
	    	
	    }
	    
	    
	    /**
	     * Lays pages out in list order. With width 480 and offset 20, page 2 lands at x = 920.
	     * Only parentless layers are added, so calling this again just repositions them.
	     */
	    public void updatePages() {
	    	
	    	int i=0;	    	
	    	for (CCLayer l : layers_) {
	            l.setAnchorPoint(CGPoint.ccp(0,0));
	            l.setContentSize(CCDirector.sharedDirector().winSize());
	            l.setPosition(CGPoint.ccp(i* (this.getContentSize().width-pagesWidthOffset), 0));
	            if (l.getParent()==null) {
	            	addChild(l);
	            }
	    		i++;
	    	}
	    	
	    }
	    
	    @Override
		public void visit(GL10 gl) {
			super.visit(gl);
		}

		public void moveToPageEnded() {
	    	// The delegate hears only about real page changes. A snap back to the same page stays
	    	// silent.
	    	if (prevScreen_!=currentScreen_) {
		    	if(delegate != null)
		        {
		            delegate.scrollLayer(this,currentScreen_);
		        }	
	    	}
	    	// Both fields are re-synced from the actual position once the move has finished.
	    	prevScreen_ = currentScreen_ = pageNumberForPosition(getPosition());
	    	
	    }
	    
	    
	    /** determines which screen is visible.
	     determines according to the current x offset of the layer which screen is visible.
	     
	     @return the screen index of the current position
	     */

	    public int pageNumberForPosition(CGPoint position) {

	    	// Rounds to the nearest page, with ties going down. With width 480, offset 0 and x =
	    	// -720: 1.5 becomes ceil 2, then drops to 1.
	    	float pageFloat = -position.x/(this.getContentSize().width-pagesWidthOffset);
	    	int result=(int) Math.ceil(pageFloat);
	    	if ((float)result - pageFloat >= 0.5f) {
	    		result = result - 1;
	    	}
	    	// Positions right of page 0 map to page 0.
	    	result = Math.max(0, result);
	    	result = Math.min(layers_.size()-1, result);
	    	return result;
	    	
	    }
	    
	    
	    /** returns the layer position that shows the given screen.
	     
	     @param pageNumber the screen to find the position for
	     @return the position for given screen
	     */
	    public CGPoint positionForPageWithNumber(int pageNumber) {
	    	// Example: page 2, width 480, offset 20 gives x = -920.
	    	return CGPoint.ccp(-pageNumber*(this.getContentSize().width-pagesWidthOffset), 0);
	    	
	    }
	    
	    
	    public void moveToPage(int page) {
	    	
	    	// Out-of-range pages are ignored.
	    	if (page>=0 && page<layers_.size()) {
	    		
	    		CCMoveTo temp = CCMoveTo.action(0.3f, positionForPageWithNumber(page));
	    		// The callback method is named by an encoded string that EncryptManager resolves
	    		// at run time. It runs only after the 0.3 s move.
	    		CCSequence changePage = CCSequence.actions(temp,CCCallFunc.action(this, EncryptManager.getInstance().decode("HF9BVWxeYhBXUnVWVVcV")));
	    		this.runAction(changePage);
	    		// Set at once, while prevScreen_ keeps the old page until the callback runs.
	    		currentScreen_ = page;  		
	    		
	    	}
	    	
	    }
	    
	    
	    /** immediately sets scroll layer to given screen
	     
	     @param page the screen to set
	     */
	    public void selectPage(int page) {

	    	if (page>=0 && page<layers_.size()) {
	    		
	    		// Jumps with no animation and no delegate call.
	    		setPosition(positionForPageWithNumber(page));
	    		prevScreen_ = currentScreen_;
	    		currentScreen_ = page;
	    	}
	    	
	    }
	    
	    
	    /** adds a page to the end of the scroll layer
	     
	     @param aPage the page to add
	     */
	    public void addPage(CCLayer aPage) {
	    	addPage(aPage, layers_.size());
	    }

	    
	    
	    public void addPage(CCLayer aPage, int pageNumber) {

	    	// Clamped into [0, size]: -3 becomes 0, and 99 becomes size.
	    	int page = Math.max(Math.min(pageNumber, layers_.size()), 0);
	    	layers_.add(page, aPage);
	    	updatePages();
	    	// Re-animates because the insert may have shifted page positions. currentScreen_ keeps
	    	// its index, not its layer.
	    	moveToPage(currentScreen_);
	    	
	    }
	    
	    /** removes a page from the scroll layer 
	     
	     @param aPage the page to remove
	     */
	    public void removePage(CCLayer aPage) {

			layers_.remove(aPage);
			removeChild(aPage, true);
			updatePages();
			prevScreen_ = currentScreen_;
			// Removing the last remaining page yields -1, which moveToPage ignores.
			currentScreen_ = Math.min(currentScreen_, layers_.size()-1);
			moveToPage(currentScreen_);
	
	    }
	    
	    public void removePageWithNumber(int page) {
	    	if (page>=0 && page<layers_.size()) {
	    		removePage( layers_.get(page));
	    	}
	    }
	    
	    @Override
		public void registerWithTouchDispatcher() {
			// Priority -1 runs before priority-0 delegates such as CCheckBox. With false the touch
			// is not swallowed, so those delegates still receive it.
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, false);
			
		}
		

		/** hook for claiming a touch; does nothing here
	    */
	    public void claimTouch(MotionEvent aTouch){}
	    
		@Override
		public boolean ccTouchesCancelled(MotionEvent event) {
			
			// A cancelled touch snaps straight back to the current page.
			selectPage(currentScreen_);
			return super.ccTouchesCancelled(event);
	        
		}



		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
			startSwipe_ = touchPoint.x;
			state_ = scrollEnum.kCCScrollLayerStateIdle;    		
			
			// Returning true keeps the moved, ended and cancelled events coming for this touch.
			return true;
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) {
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
			
			// If finger is dragged for more distance then minimum - start sliding.
            // Of course only if we not already in sliding mode
			if( (state_ != scrollEnum.kCCScrollLayerStateSliding) 
					&& (Math.abs(touchPoint.x - startSwipe_) >= minimumTouchLengthToSlide) )
            {                
                state_ = scrollEnum.kCCScrollLayerStateSliding;   
                
				// The start point is reset to where the threshold was crossed, so the page does
				// not jump by those 30 units.
				startSwipe_ = touchPoint.x;

                if(stealTouches)
                {
                	this.claimTouch(event);
                }            
                if(delegate!=null)
                {
                    delegate.scrollLayerScrollingStarted(this);
                }
            }
			
			if(state_ == scrollEnum.kCCScrollLayerStateSliding)
            {
                // Update scroll.
                float desiredX = -currentScreen_*(this.getContentSize().width-pagesWidthOffset) + (touchPoint.x - startSwipe_);
				int realX = this.pageNumberForPosition(CGPoint.ccp(desiredX,0));
				// See how far across the desired point is from the actual point
				float outOfBounds = desiredX - this.positionForPageWithNumber(realX).x;
				if((realX == 0 && outOfBounds > 0) || (realX == (layers_.size()-1) && outOfBounds < 0)) { 
					// Past the first or last page: dampen the overscroll by marginOffset_.
	                outOfBounds -= (outOfBounds * marginOffset_ / CCDirector.sharedDirector().winSize().width); 
				} else {
					// Inside the page range the layer follows the finger exactly.
					outOfBounds = 0;
				}
				float posX = desiredX - outOfBounds;
                this.setPosition(CGPoint.ccp(posX,0));
            }
			return true;
		}		

		

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));

			// Swipe is discrete. We either slide to the next page, or back to the current one
			int newScreen = currentScreen_;
			// Once sliding started, startSwipe_ was moved. A page change then needs about 30 + 100
			// = 130 units from touch-down.
			float delta = touchPoint.x - startSwipe_;
            if( Math.abs(delta) >= minimumTouchLengthToChangePage ) {
					newScreen = this.pageNumberForPosition(this.getPosition());
					// If newScreen equals currentScreen then this is a blocked swipe
					if(newScreen == currentScreen_) {
						// A left swipe (negative delta) goes forward, bounded by the first and
						// last page.
						if(delta < 0 && newScreen < (layers_.size()-1)) {
							newScreen++;
						} else if (delta > 0 && newScreen > 0) {
							newScreen--;
						}
						
					}
			}

			// Short swipes land here unchanged and snap back to currentScreen_.
			moveToPage(newScreen);
			
			return true;
			
		}		
    
	

}
