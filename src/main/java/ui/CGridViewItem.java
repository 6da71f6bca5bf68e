/*
 * A grid cell that CGridView positions and drives by touch, with a selection flag, separator
 * spacing and empty hooks for subclasses to override.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

/**
 * Draw item into  a CGridView 
 */
public class CGridViewItem extends CCLayer {
	// ////////////////////Properties//////////////////////////////////
	// Public properties
	public boolean isSelecting;
	/**
	 * Read by CGridView.setList as gaps between cells, scaled there by hdScale.
	 */
	public float seperatorWidth = 0f;
	public float seperatorHeight = 0f;

	// ////////////////////Methods//////////////////////////////////////
	public CGridViewItem() {

	}

	public void onBeginSelect() {
		isSelecting = true;
	}

	public void onEndSelect() {

	}

	public void resetState() {

	}
	
	public void cancelMove() {
		
	}

	public void onAppear() {
		
	}

	// Notify the item when it is visible inside the enclosing scroll view
	@Override
	public void visit(GL10 gl) {
		// After drawing, calls onAppear on each visit during which the enclosing scroll view
		// reports this item visible.
		super.visit(gl);
		if (getParent() != null) {
			CCLayer container = (CCLayer) getParent();
			if (container.getParent() != null) {
				CCNode clipNode = container.getParent();
				if (clipNode.getParent() != null) {
					// Walks three parents up, matching the nesting built by CGridView.setList; the
					// casts fail for any other nesting.
					CCScrollView scrollView = (CCScrollView) clipNode.getParent();
					if (scrollView.isNodeVisible(this)) {
						onAppear();
					}
				}
			}
		}

	}
}
