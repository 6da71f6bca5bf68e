/*
 * A base row for CListView that holds a selection flag and a separator gap and has empty hooks for
 * subclasses. onAppear is called on each draw while the scroll view reports the row visible.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CListViewItem extends CCLayer  {

	public boolean isSelecting;
	public float seperatorHeight=0;
	public void onBeginSelect()
	{
		this.isSelecting = true;
	}
	
	public void onEndSelect()
	{
		
	}
	public void resetState()
	{}
	
	public void cancelMove()
	{}
	
	public void onAppear()
	{
		
	}
	@Override
	public void visit(GL10 gl)
	{
		super.visit(gl);
		if(getParent() != null)
		{
			CCLayer container = (CCLayer)getParent();
			if(container.getParent() != null)
			{
				CCNode cclipNode = container.getParent();
				if(cclipNode.getParent() != null)
				{
					// Walks three parents up and casts them to the container layer and the
					// CCScrollView, so rows must sit in that hierarchy.
					CCScrollView scrollView = (CCScrollView)cclipNode.getParent();		
					if(scrollView.isNodeVisible(this)){
						 onAppear();
					}
				}
			}
		}
		
	
	}
  
}
