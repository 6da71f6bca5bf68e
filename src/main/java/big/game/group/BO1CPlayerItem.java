/*
 * Builds one row of a player list and reacts to its selection. The constructor splits the packed
 * state byte and formats the balance text. It then stacks onto the node a full background (z -2),
 * a name, level stars or a fixed icon, a gender icon, an optional VIP badge, a state icon, the
 * current game title and a status message. Two background slices at z -1 are added after the
 * message at z -1, so they are drawn over its ends and hide any overflow. The selection callbacks
 * tint all three backgrounds, and releasing the row scrolls an overflowing message once and back.
 * onAppear attaches the cached avatar the first time it is found.
 */
package big.game.group;

import blog.BO1Blog;
import blog.BO1Cache;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CPlayerItem extends CListViewItem {
	CCSprite image;
	public int userid;
	public String username;
	public byte sex;
	/**
	 * Low seven bits of the raw state byte; used as the frame index into the six-frame state icon
	 * strip.
	 */
	public byte state;
	/**
	 * Taken from the high bit of the same raw byte.
	 */
	public boolean passwordEnabled;
	public int level;
	public String balance;
	public int avatarId;
	public String wayt;
	public byte gameId;
	public byte relationship;
	private boolean isShowRank;
	CCSprite bgNormal;
	CMultiLineLabel lbWayt;
	CCSprite bgNormalL;
	CCSprite bgNormalR;
	/**
	 * Resting x of the message label, restored before and after every scroll.
	 */
	float waytStartX;
	/**
	 * Width of the window between the left and right background slices in which the message is
	 * visible.
	 */
	float waytWidthView;
	/**
	 * Decided once in the constructor by comparing the label width with that window; onEndSelect
	 * scrolls only when it is set.
	 */
	boolean waytNeedRun;

	public BO1CPlayerItem() {
		super();
	}

	public BO1CPlayerItem(int _userid, String _username, byte _sex, byte _state, int _level, int _balance, int _avatarId,
			String _wayt, byte _gameId, byte _relationship, boolean _isShowRank) {
		super();
		userid = _userid;
		username = _username;
		sex = _sex;
		// Example: a raw _state of 0x85 gives state 5 and passwordEnabled true, because 0x85 &
		// 0x80 is 128.
		state = (byte) (_state & 0x7f);
		passwordEnabled = (_state & 0x80) == 128;
		level = _level;
		// With rank shown, the amount gets a "$" suffix unless bit 0x40 of the current user's
		// status is set, and then a fixed decoded string replaces it.
		if (_isShowRank) {
			if ((ContextB1.user.status&0x40) == 0)
				balance = Utils.getDisplayAmount(_balance, '.') + "$";
			else
				balance = EncryptManager.getInstance().decode("QRBTWV1c");
		} else {
			balance = Utils.getDisplayAmount(_balance, '.');
			// When the pending request's tag is 750 the number is shown in metres or kilometres:
			// 640 gives "640 m", and 2500 gives the formatted 2 plus "km", because integer
			// division drops the remainder.
			if (ContextB1.waitingRequestMessage.tag==750) {
				if (_balance<1000)
					balance += " m";
				else {
					balance = Utils.getDisplayAmount(_balance/1000, '.');
					balance += "km";
				}
			}
		}
		avatarId = _avatarId;
		// The field holds the adapted text, while the label further down gets the raw _wayt and
		// parses emotions itself through setEmoParse.
		wayt = Utils.adaptEmotionText(_wayt);
		gameId = _gameId;
		relationship = _relationship;
		isShowRank = _isShowRank;
		bgNormal = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFRQSxRCGUBWVg=="));
		bgNormal.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgNormal.setPosition(CGPoint.ccp(0, 0));
		addChild(this.bgNormal, -2);
		// The row takes the full background's size, so the list lays rows out by that sprite.
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		
		boolean isShowVip = false;
		// VIP needs a nonzero state and bit 0x8 of relationship; it turns the name red and adds
		// the badge next to the gender icon.
		if (state>0 && (relationship&0x8)>0)
			isShowVip = true;
		CCLabel lbUserName = CCLabel.makeLabel(_username,EncryptManager.getInstance().decode("MEJeUVR8Zg=="),14f);
		lbUserName.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, bgNormal.getContentSize().height	* ContextB1.hdPosition- 23));
		if (isShowVip)
			lbUserName.setColor(ccColor3B.ccc3(200, 0, 0));
		else
			lbUserName.setColor(ccColor3B.ccc3(200, 200, 0));
		if (isShowRank) {
			CCSprite starSprite = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
			float starW = starSprite.getContentSize().width / 3;
			// Each group of three levels uses the next frame of a three-frame star strip. For
			// example, level 5 gives starCount 2 and starType 1, which means two stars cut from
			// the second frame.
			int starCount = (_level-1)%3+1;
			int starType = (_level-1)/3;
			CCNode starNode = CCNode.node();
			// Each star after the first overlaps its neighbour by 9*hdScale. With starW 20,
			// hdScale 1 and three stars, the width is 20 + 2*11 = 42.
			starNode.setContentSize(CGSize.make(starW + ((starCount-1) * (starW-9*ContextB1.hdScale)), starSprite.getContentSize().height));
			for (int i=0; i<starCount; i++) {
				CCSprite sprite  = CCSprite.sprite(EncryptManager.getInstance().decode("A1FZW2dCRhBCRB5IX1U="));
				sprite.setTextureRect(CGRect.make(starType * starW, 0, starW, starSprite.getContentSize().height));
				sprite.setAnchorPoint(CGPoint.ccp(0, 0));
				sprite.setPosition(CGPoint.ccp(i	* (starW * ContextB1.hdPosition-9), 0));
				starNode.addChild(sprite);
			}
			starNode.setAnchorPoint(CGPoint.ccp(0, 0));
			// Right-aligns the star group 3 units from the background's right edge, near the top.
			starNode.setPosition(CGPoint.ccp(bgNormal.getContentSize().width * ContextB1.hdPosition- starNode.getContentSize().width * ContextB1.hdPosition-3, bgNormal.getContentSize().height* ContextB1.hdPosition- 20));
			addChild(starNode);
		} else {
			CCSprite starS = CCSprite.sprite(EncryptManager.getInstance().decode("AkRWQhZBXBY="));
			starS.setAnchorPoint(CGPoint.ccp(0, 0));
			starS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition- starS.getContentSize().width* ContextB1.hdPosition -3, bgNormal.getContentSize().height* ContextB1.hdPosition - 24));
			addChild(starS);
		}
		addChild(lbUserName);
		// Formatted by the same rules as the balance field, for the label below.
		String sBalance;
		if (_isShowRank) {
			if ((ContextB1.user.status&0x40) == 0)
				sBalance = Utils.getDisplayAmount(_balance, '.') + "$";
			else
				sBalance = EncryptManager.getInstance().decode("QRBTWV1c");
		} else {
			sBalance = Utils.getDisplayAmount(_balance, '.');
			if (ContextB1.waitingRequestMessage.tag==750) {
				if (_balance<1000)
					sBalance += " m";
				else {
					sBalance = Utils.getDisplayAmount(_balance/1000, '.');
					sBalance += "km";
				}
			}
		}
		// The balance label is shown only while bit 0x40 of the user's status is clear. Its right
		// edge sits 35 units from the background's right edge.
		if ((ContextB1.user.status&0x40) == 0) {
			CCLabel lbBalance = CCLabel.makeLabel(sBalance,EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
			lbBalance.setAnchorPoint(CGPoint.ccp(1f, 0f));
			lbBalance.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition	-35, bgNormal.getContentSize().height* ContextB1.hdPosition - 23));
			lbBalance.setColor(ccColor3B.ccc3(0, 255, 255));
			addChild(lbBalance);
		}
		CCSprite sexS = CCSprite.sprite(EncryptManager.getInstance().decode("AlVPHkhfVQ=="));
		float sexW = sexS.getContentSize().width	/ 3;
		// The gender strip has three frames, and _sex + 1 picks the frame: 0 gives the second
		// frame, 1 the third and -1 the first.
		sexS.setTextureRect(CGRect.make((_sex + 1) * sexW, 0, sexW, sexS.getContentSize().height));
		sexS.setAnchorPoint(CGPoint.ccp(0f, 0f));
		sexS.setPosition(CGPoint.ccp(lbUserName.getPosition().x, 7));
		addChild(sexS);
		if (isShowVip) {
			CCSprite vipS = CCSprite.sprite(EncryptManager.getInstance().decode("B1lHHkhfVQ=="));
			vipS.setAnchorPoint(CGPoint.ccp(0f, 0f));
			vipS.setPosition(CGPoint.ccp(sexS.getPosition().x+20, 7));
			addChild(vipS,1);
		}

		CCSprite stateS = CCSprite.sprite(EncryptManager.getInstance().decode("AkRWRF1CHAFeUA=="));
		float stateW = stateS.getContentSize().width/6;
		stateS.setTextureRect(CGRect.make(state * stateW, 0, stateW,	stateS.getContentSize().height));
		stateS.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Right-aligned 3 units from the edge, below the stars.
		stateS.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition	- stateS.getContentSize().width* ContextB1.hdPosition -3, 17));
		addChild(stateS);

		CCLabel lbPlayingGame = CCLabel.makeLabel(BO1BaseBoard.getGameTitle(_gameId),EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14f);
		lbPlayingGame.setColor(ccColor3B.ccc3(255, 255, 0));
		lbPlayingGame.setAnchorPoint(CGPoint.ccp(1f, 0f));
		// Right-anchored just left of the state icon; hidden under the same status bit 0x40 that
		// hides the balance.
		lbPlayingGame.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition	- stateS.getContentSize().width* ContextB1.hdPosition -10, 22));
		if ((ContextB1.user.status&0x40) > 0) {
			lbPlayingGame.setVisible(false);
		}
		addChild(lbPlayingGame);
		this.lbWayt = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(255, 255, 255), 14, ContextB1.hdScale * 6000, ContextB1.hdScale * 20, 4);
		lbWayt.setEmoParse(true);
		lbWayt.setText(_wayt);
		lbWayt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lbWayt.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 23, 6));
		addChild(lbWayt,-1);

		bgNormalL = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFRQSxRCGUBWVg=="));
		// Cuts the left part of the background texture, up to where the message starts, and draws
		// it over the message so text scrolled left vanishes under it.
		bgNormalL.setTextureRect(CGRect.make(0, 0, (BO1Blog.avatarWidth + 23) * ContextB1.hdScale, bgNormalL.getContentSize().height));
		bgNormalL.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgNormalL.setPosition(CGPoint.ccp(0, 0));
		addChild(bgNormalL, -1);
		
		this.bgNormalR = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFRQSxRCGUBWVg=="));
		// Takes the last 55 scaled units of the background texture and places it at the matching
		// right edge, masking the message's right overflow.
		bgNormalR.setTextureRect(CGRect.make(bgNormalR.getContentSize().width-55*ContextB1.hdScale, 0, 55*ContextB1.hdScale, bgNormalR.getContentSize().height));
		bgNormalR.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgNormalR.setPosition(CGPoint.ccp(bgNormal.getContentSize().width* ContextB1.hdPosition - 55, 0));
		addChild(bgNormalR, -1);

		waytStartX = this.lbWayt.getPosition().x;
		// Example: with bgNormalR at x 300, hdScale 1 and a left slice 60 wide, the message has
		// 240 units of visible width.
		waytWidthView = this.bgNormalR.getPosition().x * ContextB1.hdScale - bgNormalL.getContentSize().width;
		if (lbWayt.getContentSize().width>waytWidthView)
			waytNeedRun = true;
		else
			waytNeedRun = false;
	}

	/**
	 * Tints every background slice yellow while the row is pressed.
	 */
	public void onBeginSelect() {
		super.onBeginSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 0));
		bgNormalL.setColor(ccColor3B.ccc3(255, 255, 0));
		bgNormalR.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	public void onEndSelect() {
		super.onEndSelect();
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
		// runW is the overflow. The move takes 3*runW/170 seconds, so 170 units of overflow take 3
		// seconds. The move shifts the label left until its end meets the window's right edge,
		// then holds 3 seconds and returns in 1. cleanup and the position reset make a repeated
		// release start again from rest.
		if (waytNeedRun) {
			float runW = lbWayt.getContentSize().width-waytWidthView;
			this.lbWayt.cleanup();
			this.lbWayt.setPosition(CGPoint.ccp(waytStartX, this.lbWayt.getPosition().y));
			CCMoveTo move = CCMoveTo.action(3*runW/170, CGPoint.ccp((-lbWayt.getContentSize().width	* ContextB1.hdPosition) + waytWidthView*ContextB1.hdPosition + waytStartX , lbWayt.getPosition().y));
			CCDelayTime delay = CCDelayTime.action(3);
			CCMoveTo moveBack = CCMoveTo.action(1, CGPoint.ccp(waytStartX, this.lbWayt.getPosition().y));
			lbWayt.runAction(CCSequence.actions(move, delay, moveBack));
		}
	}

	/**
	 * Restores the untinted backgrounds without touching a scroll already under way.
	 */
	public void resetState() {
		this.bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	/**
	 * Tries only while no avatar is attached and avatarId is not -1, so a cache miss is retried
	 * the next time the row appears. A found image is added once, at the left edge and vertically
	 * centred.
	 */
	public void onAppear() {
		if (avatarId != -1 && image == null) {
			image = BO1Cache.getInstance().findCPhoto(avatarId, (byte)1);
			if (image != null) {
				image.setAnchorPoint(CGPoint.ccp(0, 0.5f));
				image.setPosition(CGPoint.ccp(0, getContentSize().height* ContextB1.hdPosition	/ 2 + 1));
				addChild(image);
			}
		}
	}

	/**
	 * Clears the pressed tint when a touch turns into a drag, leaving the message where it is.
	 */
	public void cancelMove() {
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalL.setColor(ccColor3B.ccc3(255, 255, 255));
		bgNormalR.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
