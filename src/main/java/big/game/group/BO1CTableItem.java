/*
 * Builds one lobby tile for a table. The tile has a background chosen by how many seats the
 * current game has, one seat marker per seated player around the table edges, the table number,
 * the bet amount, an optional lock icon and a hidden "Play" badge. All layout happens once in the
 * constructor, and afterwards only the background tint and the badge change. The selection
 * overrides drive a two-tap flow: the first completed tap pops the badge in, and a tap while it is
 * showing hides it and sets isDoubleClick. resetState, cancelMove and setNoticeVisible each undo
 * only part of that state.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CHorGridViewItem;

public class BO1CTableItem extends CHorGridViewItem
{	
	public int tableNo;
	/**
	 * Holds the raw bet with a "$" suffix, so 1000 becomes "1000$"; the on-screen label is
	 * formatted separately from the constructor argument and this string has no grouping
	 * separators.
	 */
	public String bet;  //muc cuoc cuoc ban
	public int playerCount;  //so nguoi dang ngoi
	public int ownerid;
	/**
	 * Stored only; the seat layout below is picked from the game's seat count, not from this
	 * value.
	 */
	public int maxPlayer;
	public  int state;
	public boolean passwordEnabled; //false : ko có mk, true: có mk 

	/**
	 * Reference for every child position and for the item's content size, and its tint shows the
	 * pressed state.
	 */
	private CCSprite bgNormal;
	/**
	 * Badge that the first tap reveals; its visibility is the toggle that onEndSelect reads.
	 */
	private CCSprite notice_item;
	/**
	 * Set by onEndSelect: true when the tap closed a visible badge, false when it opened one.
	 */
	public boolean isDoubleClick=false;
	/**
	 * _passwordEnabled is a Boolean unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public BO1CTableItem(int _ownerid,int _tableNo, int _bet, int _playerCount, Boolean _passwordEnabled,int _maxPlayer , int _state)
	{
		ownerid = _ownerid;
		tableNo = _tableNo;
		bet = _bet + "$";
		playerCount = _playerCount;
		passwordEnabled = _passwordEnabled;
		maxPlayer = _maxPlayer;
		state = _state;
		
		// The seat count picks the background and marker layout and must come out as 2, 4, 5 or 6,
		// since any other value leaves bgNormal null and the label placement after the branches
		// dereferences it.
		int mpGame = BO1BaseBoard.maxPlayerCountGame(ContextB1.currentGame);
		// Room type 101 forces the two-seat layout whatever the game reports.
		if(ContextB1.curentRoomType == 101) mpGame = 2;
		
		if(mpGame == 2){			
			this.bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdFUxNcUgIWQVwW"));
			bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			// Markers are added in seat order, one per seated player, so playerCount 0 draws none
			// and counts above the seat total draw only the seats this branch has.
			if( playerCount >= 1 )
			{				
				CCSprite p1 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// The anchor is the centre, so half the marker height sets it flush on the bottom
				// edge: with a 100-wide background, marker height 20 and hdPosition 1, the marker
				// lands at (50, 10).
				p1.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,0 + p1.getContentSize().height*ContextB1.hdPosition/2  ));
				addChild(p1);
			}
			if( playerCount >= 2 )
			{				
				CCSprite p2 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// Rotated 180 so the top-edge marker faces the table centre; its y is the
				// background height minus half the marker height, e.g. 60 - 10 = 50 for a 60-high
				// background.
				p2.setRotation(180);
				p2.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition- p2.getContentSize().height*ContextB1.hdPosition/2 - 0));
				addChild(p2);
			}
		}
		else if(mpGame == 4){			
			bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdFUxNcUgQWQVwW"));
			bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if( playerCount >= 1 )
			{				
				CCSprite p1 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p1.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,p1.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p1);
			}
			if( playerCount >= 2 )
			{				
				CCSprite p2 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180);
				p2.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition- p2.getContentSize().height*ContextB1.hdPosition/2));
				addChild(p2);
			}
			
			if( playerCount >= 3 )
			{				
				CCSprite p3 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// A marker turned -90 lies on its side, so its height, not its width, sets the
				// inset from the right edge.
				p3.setRotation(-90);
				p3.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - p3.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2  ));
				addChild(p3);
			}
			if( playerCount >= 4 )
			{				
				CCSprite p4 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setRotation(90);
				// Turned 90 for the left edge and inset by half its height from x = 0.
				p4.setPosition(CGPoint.ccp(p4.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p4);
			}
			
		}
		else if(mpGame == 5){			
			bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdFUxNcUgUWQVwW"));
			bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if( playerCount >= 1 )
			{				
				CCSprite p1 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p1.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2,p1.getContentSize().height*ContextB1.hdPosition/2  ));
				addChild(p1);
			}
			if( playerCount >= 2 )
			{				
				CCSprite p2 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180);
				// Five seats put two markers on the top edge at the fixed x values 39 and 74,
				// which are not multiplied by hdPosition like the other coordinates.
				p2.setPosition(CGPoint.ccp(39,bgNormal.getContentSize().height*ContextB1.hdPosition - p2.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p2);
			}

			if( playerCount >= 3 )
			{				
				CCSprite p3 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p3.setRotation(180);
				p3.setPosition(CGPoint.ccp(74,bgNormal.getContentSize().height*ContextB1.hdPosition - p3.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p3);
			}
			
			if( playerCount >= 4 )
			{				
				CCSprite p4 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setRotation(-90);
				p4.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - p4.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p4);
			}
			if( playerCount >= 5 )
			{				
				CCSprite p5 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p5.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p5.setRotation(90);
				p5.setPosition(CGPoint.ccp(p5.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p5);
			}
		}
		else if(mpGame == 6){			
			bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdFUxNcUgYWQVwW"));
			bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
			bgNormal.setPosition(CGPoint.ccp(0, 0));
			addChild(bgNormal);
			if( playerCount >= 1 )
			{				
				CCSprite p1 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				// Six seats place two markers on each of the bottom and top edges at the fixed x
				// values 74 and 39, with the other two on the left and right edges.
				p1.setPosition(CGPoint.ccp(74,p1.getContentSize().height*ContextB1.hdPosition/2  ));
				addChild(p1);
			}
			if( playerCount >= 2 )
			{				
				CCSprite p2 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p2.setRotation(180);
				p2.setPosition(CGPoint.ccp(74,bgNormal.getContentSize().height*ContextB1.hdPosition - p2.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p2);
			}

			if( playerCount >= 3 )
			{				
				CCSprite p3 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p3.setRotation(90);
				p3.setPosition(CGPoint.ccp(p3.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p3);
			}
			
			if( playerCount >= 4 )
			{				
				CCSprite p4 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p4.setPosition(CGPoint.ccp(39, p4.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p4);
			}
			if( playerCount >= 5 )
			{				
				CCSprite p5 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p5.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p5.setRotation(-90);
				p5.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition - p5.getContentSize().height*ContextB1.hdPosition/2,bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
				addChild(p5);
			}
			
			if( playerCount >= 6 )
			{				
				CCSprite p6 = CCSprite.sprite(EncryptManager.getInstance().decode("A19YXWdBXhBJUkIWQVwW"));
				p6.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
				p6.setRotation(180);
				p6.setPosition(CGPoint.ccp(39, bgNormal.getContentSize().height*ContextB1.hdPosition -p6.getContentSize().height*ContextB1.hdPosition/2  ));
				addChild(p6);
			}
			
		}
		
		CCLabel lbTableNo = CCLabel.makeLabel(String.valueOf(tableNo),EncryptManager.getInstance().decode("MEJeUVR8Zg=="),12);
		lbTableNo.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// With a bottom-centre anchor at x 10, the number sits 14 below the scaled top edge, in
		// the top-left corner.
		lbTableNo.setPosition(CGPoint.ccp(10, (bgNormal.getContentSize().height*ContextB1.hdPosition) - 14.0f));
		lbTableNo.setColor(ccColor3B.ccc3(255, 255, 255));
		this.addChild(lbTableNo);
		// Formatted from the integer argument with '.' grouping, unlike the bet field.
		CCLabel lbBet = CCLabel.makeLabel(Utils.getDisplayAmount(_bet,'.')+"$", EncryptManager.getInstance().decode("MEJeUVR8Zg=="),15);
		lbBet.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		lbBet.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2, bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
		lbBet.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(lbBet);
		this.notice_item = CCSprite.sprite(EncryptManager.getInstance().decode("H19DWVtUbRhEUl0WQVwW"));
		notice_item.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The badge is centred over the bet label, so showing it covers the amount.
		notice_item.setPosition(CGPoint.ccp(bgNormal.getContentSize().width*ContextB1.hdPosition/2, bgNormal.getContentSize().height*ContextB1.hdPosition/2 ));
		
		CCLabel lbNotice = CCLabel.makeLabel("Play",EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),15);
		lbNotice.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));	
		// Placed in the badge's own coordinates, so the text moves, scales and tilts with the
		// badge.
		lbNotice.setPosition(CGPoint.ccp(notice_item.getContentSize().width*ContextB1.hdPosition/2, notice_item.getContentSize().height*ContextB1.hdPosition/2));
		lbNotice.setColor(ccColor3B.ccc3(255, 0, 0));
		
		this.notice_item.addChild(lbNotice);
		notice_item.setRotation(-30);

		// Starts hidden; onEndSelect is what first shows it.
		notice_item.setVisible(false);
		this.addChild(notice_item);        

        if( passwordEnabled )
        {
			CCSprite tbLock = CCSprite.sprite(EncryptManager.getInstance().decode("BVJbb1ReURoeR15f"));
			tbLock.setAnchorPoint(CGPoint.ccp(0, 0));
			// The lock icon sits in the bottom-left corner, 2 units in from each edge.
			tbLock.setPosition(CGPoint.ccp(2, 2));
			addChild(tbLock);
        }

		// Uses the background's content size as is, without the hdPosition factor applied to the
		// child positions.
		this.setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		// Tints the background reddish while pressed; onEndSelect and resetState restore white.
		bgNormal.setColor(ccColor3B.ccc3(200, 155, 155));
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		// A completed tap while the badge shows stops its running actions, hides it and flags a
		// double click.
		if (this.notice_item.getVisible()) {
			this.notice_item.cleanup();
			this.notice_item.setVisible(false);	
			this.isDoubleClick =true;
		}
		else{
			// First tap: the badge starts at twice its size and shrinks to normal over 0.3
			// seconds, so it pops in.
			notice_item.setScale(2.0f);
			CCScaleTo scale = CCScaleTo.action(0.3f,1.0f);
			this.notice_item.setVisible(true);
			this.notice_item.runAction(scale);
			this.isDoubleClick =false;
		}
	}

	@Override
	public void resetState() {
		// Only clears the tint; the badge and isDoubleClick keep their values.
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}	
	@Override
	public void cancelMove() {
		// Stops any running scale action and hides the badge without touching isDoubleClick or the
		// tint.
		this.notice_item.cleanup();
		this.notice_item.setVisible(false);		
	}
	public boolean getNoticeVisible(){
		return this.notice_item.getVisible();
	}
	public void setNoticeVisible(boolean visible){
		// Changes visibility only; a scale action already running on the badge keeps going.
		this.notice_item.setVisible(visible);
	}
}
