/*
 * A player seat for a cocos2d card game that holds the hand as BO1Card nodes plus an avatar, a
 * report icon and a remaining-card badge. Dealing needs saveCardValues first to store the hand's
 * values. getCardFromDealer then gives them to incoming card nodes in order through
 * cardValueIndex. getForceCardFromDealer clears the current hand once before dealing the same way.
 * Calls that change the hand refresh the badge through renderRemainCard, and most of them are
 * synchronized on the player.
 */
package xam;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BasePlayer;
import game_base.BO1Card;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import utils.CardUtil;
import utils.GraphicUtil;

public class BO1XamPlayer extends BO1BasePlayer{

	/**
	 * Card nodes currently held, in the order they were added.
	 */
	private Vector<BO1Card> mCardList;
	/**
	 * Values waiting to be dealt, read in order at cardValueIndex. It stays null until
	 * saveCardValues runs.
	 */
	private Vector<Integer> mCardListValues;
	
	private CCSprite mReportXam;
	
	private final static int TAG_RENDER_VITUAL_CARD = 1;
	
	/**
	 * Set by the first forced deal so the hand is cleared only once, and reset after ten cards are
	 * dealt.
	 */
	private boolean forceRemove = false;
	private int cardValueIndex = 0;
	
	public BO1XamPlayer()
	{
		mCardList = new Vector<BO1Card>();
	}
	
	public BO1XamPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId,
			byte position, boolean isHost) {
		super(userid, username, sex, level, balance, avatarId, position,
				isHost);
		mCardList = new Vector<BO1Card>();
		maxCountDownTime = 20;
	}
	
	@Override
	public void renderPlayer(CCNode parent, int zOrder, int tag)
	{
		super.renderPlayer(parent, zOrder, tag);
		
		// The label is created hidden, and only renderRemainCard shows it.
		mRemainCardLabel = CCLabel.makeLabel("0", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14.0f);
		mRemainCardLabel.setVisible(false);
		mAvatarBg.setAnchorPoint(0.5f, 0.5f);
		mAvatarBg.setPosition(getAvatarPos());
		
		if(isHost)
		{
			renderOwnerIcon(true);
		}
		
		// The report icon starts hidden, and renderXamReportVisible toggles it.
		renderXamReport(1);
		
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		
		setVisible(true);
	}
	
	/**
	 * Applies only to other players, so the local user never sees the badge.
	 */
	private synchronized void renderRemainCard()
	{
		if(userid != ContextB1.user.userid)
		{
			if(mCardList.size() == 1)
			{		
				mRemainCardLabel.setVisible(true);
				mRemainCardLabel.setString("1");
				
				CGSize lbSize = mRemainCardLabel.getContentSize();
				int padding = 2;
				// Places the label's right edge at 35 minus its width scaled by hdPosition and
				// padding.
				mRemainCardLabel.setPosition(35.0f - lbSize.width * ContextB1.hdPosition - padding,
						47.0f - lbSize.height * ContextB1.hdPosition / 2 - padding);
				
				mRemainCardLabel.setColor(ccColor3B.ccc3(0, 0, 255));
				
				if(!mCardList.isEmpty())
				{
					BO1Card renderCard = mCardList.get(mCardList.size() - 1);
					// Moves the label under the last card only if that card has no child with this
					// tag, so it is not added twice.
					if(renderCard.getChildByTag(TAG_RENDER_VITUAL_CARD) == null)
					{
						mRemainCardLabel.removeFromParentAndCleanup(true);
						renderCard.addChild(mRemainCardLabel, 0, TAG_RENDER_VITUAL_CARD);
					}
				}
			}
			else
			{
				// With zero or two or more cards, the label is hidden and detached.
				mRemainCardLabel.setVisible(false);
				mRemainCardLabel.removeFromParentAndCleanup(true);
			}
		}
	}
	
	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		removeAllCard(true);
		cleanupVitualCard();
	}
	
	@Override
	public synchronized void getCardFromDealer(BO1Card card)
	{
		// Each card node takes the next saved value, whatever value it had before.
		Integer value = mCardListValues.get(cardValueIndex);
		cardValueIndex++;
		
		card.removeFromParentAndCleanup(true);
		card.updateValue(value);
		card.setCardType(3);
		card.renderView();
		
		if(isMyself())
		{
			card.scaleTo(1.35f);
		}
		
		addChild(card, ZORDER_CARD);
		mCardList.add(card);
		
		// a full hand of 10 cards has been dealt
		if(cardValueIndex == 10)
		{
			forceRemove = false;
			cardValueIndex = 0;
		}
		
		renderRemainCard();
	}
	
	@Override
	public synchronized void getForceCardFromDealer(BO1Card card)
	{
		// Only the first forced card clears the hand and index, and later forced cards just
		// append.
		if(!forceRemove)
		{
			forceRemove = true;
			for(int i = 0; i < mCardList.size(); i++)
			{
				mCardList.get(i).removeFromParentAndCleanup(true);
			}
			mCardList.clear();
			cardValueIndex = 0;
		}
		getCardFromDealer(card);
	}
	
	/**
	 * Replaces the values and resets the index, so the next deal reads from value 0.
	 */
	public synchronized void saveCardValues(int cardListValue[])
	{
		mCardListValues = new Vector<Integer>();
		cardValueIndex = 0;
		
		for(int i = 0; i < cardListValue.length; i++)
		{
			mCardListValues.add(Integer.valueOf(cardListValue[i]));
		}
	}
	
	@Override
	public synchronized Vector<Integer> getCardValues()
	{
		return mCardListValues;
	}
	
	/**
	 * Builds nodes without adding them to the scene, so renderCardListAt must follow. Priority
	 * counts down from the list length to 1.
	 */
	public synchronized void initCardList(int cardList[])
	{
		removeAllCard(true);
		for(int i = 0; i < cardList.length; i++)
		{
			BO1Card c = new BO1Card(cardList[i]);
			c.setPrioty(cardList.length - i);
			c.setCardType(3);
			c.renderView();
			mCardList.add(c);
		}
	}
	
	/**
	 * posList needs at least as many points as there are cards.
	 */
	public synchronized void renderCardListAt(Vector<CGPoint> posList)
	{
		int count = mCardList.size();
		for(int i = 0; i < count; i++)
		{
			mCardList.get(i).setPosition(posList.get(i));
			addChild(mCardList.get(i), ZORDER_CARD);
		}
		
		renderRemainCard();
	}
	
	@Override
	public synchronized Vector<BO1Card> getCardList()
	{
		return mCardList;
	}
	
	@Override
	public CGPoint getAvatarPos()
	{
		// Seats 1 to 4 have fixed points, and any other position gives the origin.
		CGPoint result = CGPoint.zero();
		switch(position)
		{
		case 1:
			result = CGPoint.make(ContextB1.getWidth() / 2.0f, 75);
			break;
		case 2:
			result = CGPoint.make(ContextB1.getWidth() - 39, 180);
			break;
		case 3:
			result = CGPoint.make(ContextB1.getWidth() / 2.0f, 267);
			break;
		case 4:
			result = CGPoint.make(45, 180);
			break;
		}
		return result;
	}
	
	@Override
	public synchronized boolean ccTouchesBegan(MotionEvent event)
	{
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		
		// A tap on the avatar opens player info unless a card is being touched. The method returns
		// false in every case.
		if(CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint))
		{
			for(int i = 0; i < mCardList.size(); i++)
			{
				if(mCardList.get(i).isTouching)
				{
					return false;
				}
			}
			
			onClickViewInfo();
			return false;
		}

		return false;
	}
	
	public synchronized BO1Card getCard(int index)
	{
		return mCardList.get(index);
	}
	
	public synchronized BO1Card removeCard(int index)
	{
		// An index past the end returns null instead of throwing.
		if(index >= mCardList.size())
			return null;
		BO1Card c = mCardList.get(index);
		mCardList.remove(c);
		// The node is kept rather than cleaned up, so the caller can reuse the returned card.
		c.removeFromParentAndCleanup(false);
		
		renderRemainCard();
		
		return c;
	}
	
	public synchronized void removeCards(Vector<BO1Card> refCards)
	{
		for(int j = 0; j < refCards.size(); j++)
		{
			for(int j2 = 0; j2 < mCardList.size(); j2++)
			{
				// Cards are matched by value. j2-- re-checks the element that shifted down, so
				// duplicates are removed too.
				if(refCards.get(j).getValue() == mCardList.get(j2).getValue())
				{
					BO1Card c = mCardList.get(j2);
					mCardList.remove(c);
					c.removeFromParentAndCleanup(false);
					j2--;
				}
			}
		}
		renderRemainCard();
	}
	
	public synchronized void removeAllCard(boolean cleanUp)
	{
		for(int j = 0; j < mCardList.size(); j++)
		{
			mCardList.get(j).removeFromParentAndCleanup(cleanUp);
		}
		mCardList.clear();
	}
	
	/**
	 * Stacks every card on one point at the first player child z-order.
	 */
	public synchronized void renderCardListAt(CGPoint pos)
	{
		int count = mCardList.size();
		for(int i = 0; i < count; i++)
		{
			mCardList.get(i).setPosition(pos);
			addChild(mCardList.get(i), mPlayerChildZOrder[0]);
		}
		
		renderRemainCard();
	}
	
	private void renderXamReport(int zOrder)
	{
		mReportXam = CCSprite.sprite(EncryptManager.getInstance().decode("CVFaHkhfVQ=="));
		// Places the icon relative to the avatar size scaled by hdPosition.
		mReportXam.setPosition((getAvatarSize().width) * ContextB1.hdPosition - 12, (getAvatarSize().height * ContextB1.hdPosition) / 2 + 12);
		mAvatarBg.addChild(mReportXam, zOrder);
		mReportXam.setVisible(false);
	}
	
	public void renderXamReportVisible(boolean visible)
	{
		mReportXam.setVisible(visible);
	}
	
	public void renderVitualCard()
	{
		// Added to the player under TAG_RENDER_VITUAL_CARD, which cleanupVitualCard later removes.
		BO1Card vCard = new BO1Card(100);
		vCard.setCardType(3);
		vCard.renderView();
		Vector<CGPoint> posList = CardUtil.getInitCardPostion(this, 1, 35);
		vCard.setPosition(CGPoint.make(posList.get(0).x, posList.get(0).y + 6));
		vCard.scaleTo(1.0f);
		addChild(vCard, ZORDER_CARD, TAG_RENDER_VITUAL_CARD);
	}
	
	public void cleanupVitualCard()
	{
		removeChildByTag(TAG_RENDER_VITUAL_CARD, true);
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float x;
		float y;
		
		CGPoint playerPos = getPlayerPostion();
		
		x = playerPos.x;
		y = playerPos.y;
		
		float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
		float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;
		
		// Offsets the message box from the player position depending on the seat.
		switch(position)
		{
		case 1:
			x = playerPos.x + 15;
			y = playerPos.y;
			break;
		case 2:
			x = playerPos.x + avatarW / 2 - 10;
			y = playerPos.y;
			break;
		case 3:
			x = playerPos.x + 15;
			y = playerPos.y + avatarH / 2;
			break;
		case 4:
			x = playerPos.x - avatarW / 2 + 10;
			y = playerPos.y;
			break;
		}
		
		return CGPoint.ccp(x, y);
	}
	
	@Override
	public int getAlign()
	{
		int align = 0;
		
		// Each seat gets its own alignment code, and any other position gives 0.
		switch(position)
		{
		case 1:
			align = 17;
			break;
		case 2:
			align = 34;
			break;
		case 3:
			align = 9;
			break;
		case 4:
			align = 33;
			break;
		}
		
		return align;
	}
}
