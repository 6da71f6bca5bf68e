/*
 * A vertically scrolling list of CListViewItem rows held in a CCLayer container inside a
 * CCScrollView. Rows are anchored at (0,0) and ordered by y, with the first list entry at the top.
 * setList must run before any other item, scroll or query method, because it creates scrollView,
 * container and viewSizeScroll. A press marks the row under the finger as selecting, and a move
 * either follows the finger or cancels once a drag scrolls the view. A release inside the list
 * picks the selecting row, stores it in selectedItem and invokes the reflected callback.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CListView extends CControl{

	
	public CListViewItem selectedItem;
	CCScrollView scrollView;
	CCLayer container;
	private CGSize viewSizeScroll;
	private Method invocation;
	private CGPoint mTouchmoveListView=new  CGPoint();
	/** Selector of the callback. */
	protected String selector;
	
	/** Target of the callback.
	 * Can be null.
	 */
	protected Object targetCallback;	
	
	/**
	 * Insets from the parent's left, bottom, top and right edges; they are scaled by hdScale when
	 * sizing the view, and xoff and yoff also place the scroll view.
	 */
	float xoff,yoff,topOff,rightOff;
	public CListView(CCNode _parent,float _xoff,float _yoff,float _topOff, float _rightOff)
	{
		super();
		xoff = _xoff;
		yoff=_yoff;
		topOff = _topOff;
		rightOff = _rightOff;
		// View size, e.g. a 480x320 parent with insets 10, 20, 30, 10 and hdScale 1 gives 460x270.
		CGSize vs = CGSize.make(_parent.getContentSize().width-xoff*ContextB1.hdScale-rightOff*ContextB1.hdScale, _parent.getContentSize().height-yoff*ContextB1.hdScale-topOff*ContextB1.hdScale);
		setContentSize(vs);
		this.isTouchEnabled_ = true;
	}
	
	/**
	 * Appends a row at the bottom by placing it one height below zero, then shifting every child,
	 * itself included, up by that height. With hdPosition 1, an old row at y 0 and a new 40-high
	 * row end at 40 and 0.
	 */
	public void addItem(CListViewItem item)
	{
		item.setAnchorPoint(CGPoint.ccp(0, 0));
		item.setPosition(CGPoint.ccp(0, 0-item.getContentSize().height*ContextB1.hdPosition));
		item.setContentSize(CGSize.make(getContentSize().width, item.getContentSize().height));
		container.setContentSize(CGSize.make(container.getContentSize().width, container.getContentSize().height+item.getContentSize().height));
		container.addChild(item);
		if(container.getChildren()!=null)
		{
			for(CCNode simpleChild : container.getChildren())
			{
				simpleChild.setPosition(CGPoint.ccp(simpleChild.getPosition().x,simpleChild.getPosition().y+ item.getContentSize().height*ContextB1.hdPosition));
			}
		}
		// Puts the container back under the scroll view if it has been detached.
		if(container.getParent() == null)
			scrollView.addChild(container);
		
	}
	
	public void insertItemAtTop(CListViewItem item)
	{
		item.setAnchorPoint(CGPoint.ccp(0, 0));
		// The new row goes at the current container height, above all rows, so nothing else has to
		// move.
		item.setPosition(CGPoint.ccp(0, container.getContentSize().height));
		item.setContentSize(CGSize.make(getContentSize().width, item.getContentSize().height));
		container.setContentSize(CGSize.make(container.getContentSize().width, container.getContentSize().height+item.getContentSize().height));
		container.addChild(item);
		if(container.getParent() == null)
			scrollView.addChild(container);
	}
	
	public void insertItemAfterOther(CListViewItem item, CListViewItem itemSelected)
	{
		item.setAnchorPoint(CGPoint.ccp(0, 0));
		// The new row takes itemSelected's slot, and every other row at or above it, itemSelected
		// included, moves up by its height, so it appears right after itemSelected.
		item.setPosition(CGPoint.ccp(0, itemSelected.getPosition().y));
		item.setContentSize(CGSize.make(getContentSize().width, item.getContentSize().height));
		container.setContentSize(CGSize.make(container.getContentSize().width, container.getContentSize().height+item.getContentSize().height));
		container.addChild(item);
		for(CCNode simpleChild : container.getChildren())
		{
			if(simpleChild != item && simpleChild.getPosition().y >= item.getPosition().y)
				simpleChild.setPosition(CGPoint.ccp(simpleChild.getPosition().x, simpleChild.getPosition().y+item.getContentSize().height));
		}
		if(container.getParent() == null)
			scrollView.addChild(container);
	}
	
	public void removeLastItem()
	{
		if(container.getChildren() == null || container.getChildren().size() == 0)
			return;
		
		// Finds the bottom row (lowest y); the strict comparison keeps the earlier child when two
		// rows tie.
		CCNode lastNode = container.getChildren().get(0);
		for(CCNode simpleChild : container.getChildren())
		{
			if(lastNode.getPosition().y > simpleChild.getPosition().y)
			{
				lastNode = simpleChild;
			}
		}
		
		if(lastNode != null )
		{
			container.setContentSize(CGSize.make(container.getContentSize().width, container.getContentSize().height-lastNode.getContentSize().height));
		
			container.removeChild(lastNode, true);
			if(container.getChildren() != null)
			{
				for(CCNode simpleChild : container.getChildren())
				{
					// The remaining rows drop by the removed height, so the new bottom row returns
					// to y 0 when rows are contiguous.
					simpleChild.setPosition(CGPoint.ccp(simpleChild.getPosition().x,simpleChild.getPosition().y- lastNode.getContentSize().height));
				}
			}
		}
		if(container.getParent() == null)
			scrollView.addChild(container);
	}
	
	public void setList(Vector<CListViewItem> _itemds, CCNode _parent)
	{
		// On the first call there are no children, so the not-yet-created scrollView and container
		// are never touched.
		if(getChildren() != null)
		{
			container.removeAllChildren(true);
			scrollView.removeAllChildren(true);
			removeAllChildren(true);
		}
		
		float yoffset = 0;
		
		CGSize vs = CGSize.make(_parent.getContentSize().width-xoff*ContextB1.hdScale-rightOff*ContextB1.hdScale, _parent.getContentSize().height-yoff*ContextB1.hdScale-topOff*ContextB1.hdScale);
		scrollView = new CCScrollView(vs);
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		container = CCLayer.node();
		container.setContentSize(this.getContentSize());
		viewSizeScroll = vs;
		int Item_Count = _itemds.size();
		// Lays out rows from last to first starting at y 0, so entry 0 ends up highest; each step
		// adds the row height plus seperatorHeight times hdScale.
		for(int i = Item_Count - 1; i >= 0 ; i--)
		{
			CListViewItem item = _itemds.get(i);
			item.setAnchorPoint(CGPoint.ccp(0f, 0f));
			item.setPosition(CGPoint.ccp(0f, yoffset*ContextB1.hdPosition));
			item.setContentSize(CGSize.make(getContentSize().width, item.getContentSize().height));
			container.addChild(item);
			yoffset += item.getContentSize().height + item.seperatorHeight*ContextB1.hdScale;
		} 
		// A short list is top-aligned: with a 270-high view and 150 of rows, every row moves up
		// 120 and the content height becomes 270.
		if(yoffset < vs.height)
		{
			float heightOffset = vs.height - yoffset;
			yoffset=vs.height;
			for(int i = Item_Count - 1; i >= 0 ; i--)
			{
				CListViewItem item = _itemds.get(i);
				item.setPosition(CGPoint.ccp(item.getPosition().x, item.getPosition().y + heightOffset*ContextB1.hdPosition));
			}
		}
		container.setAnchorPoint(CGPoint.ccp(0f, 0f));
		container.setContentSize(CGSize.make(getContentSize().width, yoffset));
		container.setPosition(CGPoint.ccp(0, 0));
		// vertical scrolling
		scrollView.direction = 2;
		// A negative offset of (view height minus content height) shows the top of the list, e.g.
		// 270 minus 500 gives -230.
		scrollView.setContentOffset(CGPoint.ccp(0, (vs.height-yoffset)*ContextB1.hdPosition));
		scrollView.addChild(container);
		scrollView.setPosition(CGPoint.ccp(xoff, yoff));
		scrollView.setContentSize(container.getContentSize());
		addChild(scrollView);
		
		
		
	}
	
	/**
	 * Returns to the same top-of-list offset that setList sets.
	 */
	public void onActivate()
	{
		if(container != null)
			container.setPosition(CGPoint.ccp(0, 0));
		if(scrollView != null)
			scrollView.setContentOffset(CGPoint.ccp(0, viewSizeScroll.height*ContextB1.hdPosition-container.getContentSize().height*ContextB1.hdPosition));
	}
	
	public void scrollToBegin()
	{
		// Moves the node that holds the container: it jumps to 0, then animates over 0.3 seconds
		// to the top-of-list offset.
		container.getParent().setPosition(CGPoint.ccp(0,0));
		container.getParent().stopAllActions();
		CCMoveTo moveTo = CCMoveTo.action(0.3f, CGPoint.ccp(0, viewSizeScroll.height*ContextB1.hdPosition-container.getContentSize().height*ContextB1.hdPosition));
		container.getParent().runAction(moveTo);
		
		
	}

	public void scrollToEnd()
	{
		// Offset 0 lines up the content's bottom edge with the view, which shows the last rows.
		CCMoveTo moveTo = CCMoveTo.action(0.3f, CGPoint.ccp(0, 0));
		container.getParent().runAction(moveTo);
	}
	
	public void resetAllState()
	{
		if(container.getChildren() == null)
			return;
		for(CCNode _li : container.getChildren())
		{
			// Every container child is cast to CListViewItem, so any other node type there would
			// throw.
			CListViewItem li = (CListViewItem)_li;
			li.isSelecting = false;
			li.resetState();
		}
	}
	
	public void cancelMove()
	{
		if(container.getChildren() == null)
			return;
		for(CCNode _li:container.getChildren())
		{
			CListViewItem li =(CListViewItem)_li;
			li.isSelecting = false;
			li.cancelMove();
		}
	}
	
	/**
	 * Returns true whenever the list is visible and enabled, even when the touch lands outside its
	 * bounds.
	 */
	@Override
	public boolean ccTouchesBegan(final MotionEvent event)
	{
		if(!super.checkVisibleAndEnable())
		{
			return false;
		}
		super.ccTouchesBegan(event);
		boolean b = false;
		
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = this.convertToNodeSpace(convertedLocation);		
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);
		CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		mTouchmoveListView=convertedLocation;
		if(CGRect.containsPoint(bound,convertedLocation))
		{
			isCancel=false;
			if(container != null && container.getChildren() != null)
			{
				for(CCNode _li:container.getChildren())
				{
					CListViewItem li = (CListViewItem)_li;					
					// The row's y in list space is its own y plus the offsets of the container and
					// the container's parent; width and height are scaled by hdPosition.
					CGRect mr = CGRect.make(0,  li.getPosition().y + container.getPosition().y + container.getParent().getPosition().y , li.getContentSize().width*ContextB1.hdPosition,  li.getContentSize().height*ContextB1.hdPosition);										
					if(CGRect.containsPoint(mr,convertedLocation))
					{
						// Clearing all rows before each match leaves at most one row selecting.
						resetAllState();
						li.onBeginSelect();
					}
				}
			}
		}
		b = true;
		
		return b;
	}
	
	public boolean ccTouchesEnded(final MotionEvent event)
	{
		super.ccTouchesEnded(event);
		boolean b = true;
	
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = this.convertToNodeSpace(convertedLocation);
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);
		CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		if(CGRect.containsPoint(bound,convertedLocation))
		{
			// On a release inside the list the old selection is dropped; the first selecting row
			// in child order becomes selectedItem unless the touch was cancelled.
			selectedItem = null;
			if(container != null && container.getChildren() != null)
			{
				for(CCNode _li:container.getChildren())
				{
					CListViewItem li = (CListViewItem)_li;
					if(li.isSelecting)
					{ 
						if (!isCancel)
						{
							selectedItem= li;
							selectedItem.onEndSelect();
							// The callback runs before the rows are reset and sees selectedItem
							// already set.
							onSelect();
							resetAllState();
							break;
						}
					}
				}
			}
		}
		else 
			resetAllState();
		return b;
	}
	
	public boolean ccTouchesCancelled(final MotionEvent event)
	{
		resetAllState();
		return super.ccTouchesCancelled(event);
	}
	
	public boolean ccTouchesMoved(final MotionEvent event)
	{
		super.ccTouchesMoved(event);
		boolean b = true;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		convertedLocation = convertToNodeSpace(convertedLocation);
		convertedLocation=ContextB1.convertToSDCoor(convertedLocation);
		CGRect bound = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		// A drag past radiusTouchMoveList on either axis, while the scroll view reports movement,
		// cancels the selection. Rows get cancelMove only the first time, and isCancel then blocks
		// selection on release.
		if (((Math.abs(convertedLocation.x-mTouchmoveListView.x)>ContextB1.radiusTouchMoveList)||
				(Math.abs(convertedLocation.y-mTouchmoveListView.y)>ContextB1.radiusTouchMoveList))
				&& scrollView.touchMoved_)
		{
			if (!isCancel)
				cancelMove();
			isCancel =true;
			resetAllState();				
		}
		else if(!CGRect.containsPoint(bound,convertedLocation))
		{
			resetAllState();
		}
		else
		{
			if(container != null && container.getChildren() != null)
			{
				for(CCNode _li:container.getChildren())
				{
					CListViewItem li =(CListViewItem)_li;
					CGRect mr = CGRect.make(0,  li.getPosition().y + container.getPosition().y + container.getParent().getPosition().y, li.getContentSize().width*ContextB1.hdPosition, li.getContentSize().height*ContextB1.hdPosition);										
					if(CGRect.containsPoint(mr,convertedLocation))
					{
						resetAllState();
						// The selecting row follows the finger while it stays inside without
						// scrolling.
						li.isSelecting = true;
					}
				}
			}
		}
		return b;
	}
	
	public void setItemSelectedTarget(Object _target, String _selector)
	{
		this.targetCallback = _target;
		this.selector = _selector;
		this.invocation = null;
		if (_target == null || _selector == null)
			return;
		Class<?> _class = _target.getClass();
		try 
		{
			// Only a public method taking one Object is found; when lookup fails, invocation stays
			// null and onSelect does nothing.
			invocation = _class.getMethod(_selector, Object.class);
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void onSelect() 
	{
		if(targetCallback != null & invocation != null)
		{
			try 
			{
				invocation.invoke(targetCallback, this);
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e) 
			{
				if (e.getTargetException() instanceof RuntimeException)
				{
					throw (RuntimeException)e.getTargetException();
				}
				e.printStackTrace();
			}
		}
	}	
	
	public Vector<CListViewItem> getListItem()
	{
		// The vector follows container child order, which after setList is the reverse of the
		// input since rows are added from last to first.
		Vector<CListViewItem> _list = new Vector<CListViewItem>();
		if(container.getChildren() != null)
		{
			for(CCNode _li : container.getChildren()) 
			{
				CListViewItem li = (CListViewItem)_li;
				_list.add(li);
			}
		}
		return _list;
	}
	
	public CListViewItem getItemAtIndex(int index)
	{
		if(container.getChildren() == null)
			return null;
		int count = container.getChildren().size();
		// Indexes container child order and returns null for an empty list or an index out of
		// range.
		if(0 <= index && index < count)
			return (CListViewItem) container.getChildren().get(index);
		return null;
	}
}
