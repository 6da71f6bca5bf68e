/*
 * Manages one player's seat at the card table: the player's avatar, chip animation, an extra
 * status icon, and the cards dealt to that seat. It keeps two pieces of state side by side:
 * mCardValues, the card values received for this seat, and mCardLists, the card sprites placed on
 * BO1SeldarelScreen's shared card layer. Values are stored first through saveCardValues or
 * addCardValue. getCardFromDealer, getForceCardFromDealer, openCard or renderCardList then turn
 * those values into sprites, with mCardIndex walking the values in rounds of three. Seat positions
 * 1 to 6 map to fixed screen points and alignment codes, and the cleanup methods reset the sprites
 * and the dealing cursor between games.
 */
package seldarel;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1ChipPlayer;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import utils.CardUtil;
import utils.GraphicUtil;
import utils.NodeUtil;

public class BO1SeldarelPlayer extends BO1BasePlayer {
    /**
     * Tag on the placeholder child that renderVitualCard adds, so that cleanupAllVitualCard can
     * find and remove it again.
     */
    private static final int TAG_RENDER_VITUAL_CARD = 1;
    /**
     * Created in renderPlayer; moveBet and getChipPlayer depend on renderPlayer having run first.
     */
    private BO1ChipPlayer mChipPlayer;
    private CCSprite mChuongIcon;
    /**
     * Set when getForceCardFromDealer clears the hand for a new deal. It is reset after the third
     * card, or on cleanup, so that the next forced deal clears the hand again.
     */
    private boolean forceRemove = false;
    /**
     * Index into mCardValues of the next value to hand out; it returns to 0 once it reaches 3.
     */
    private int mCardIndex = 0;
    /**
     * Scale for this player's own dealt cards; getOpenCardPos also multiplies card spacing by it.
     */
    private float scaleRatio = 1.5f;
    private int cardType = 2;
    private Vector<BO1Card> mCardLists;
    private Vector<Integer> mCardValues;

    /**
     * Leaves mCardLists and mCardValues unset; only addCardValue creates mCardValues on demand.
     */
    public BO1SeldarelPlayer() {
        super();
    }

    public BO1SeldarelPlayer(int userid, String username, byte sex, byte level,
                          int balance, int avatarId, byte position, boolean isHost) {
        super(userid, username, sex, level, balance, avatarId, position, isHost);
        mCardLists = new Vector<BO1Card>();
        mCardValues = new Vector<Integer>();
        this.iBalance = balance;
        this.maxCountDownTime = 20;
    }

    @Override
    public void renderPlayer(CCNode layer, int zOrder, int tag) {
        super.renderPlayer(layer, zOrder, tag);
        mChipPlayer = new BO1ChipPlayer();
        mChipPlayer.setScoreLableAnchorPoint(getPlayerScoreChipAnchorPoint());
        addChild(mChipPlayer, 100);
        renderChuongIcon();
        mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        mAvatarBg.setPosition(getAvatarPos());
        if (isHost) {
            renderOwnerIcon(true);
        }
        messageBox.setAlign(getAlign());
        messageBox.setPos(getMesageBoxPos());
        this.setVisible(true);
    }

    /**
     * Loads the icon from an encoded sprite name and parents it to mAvatarBg, so its position is
     * in the avatar's local space. The position is the avatar width * hdPosition - 12 across and
     * half the scaled height + 12 up. The icon starts hidden until setChuongIconVisible is called.
     */
    private void renderChuongIcon() {
        mChuongIcon = CCSprite
                .sprite(EncryptManager.getInstance().decode(
                        "ElhCX1ZWHAFeUA=="));
        mChuongIcon.setPosition(CGPoint.ccp(
                getAvatarSize().width * ContextB1.hdPosition - 12,
                getAvatarSize().height * ContextB1.hdPosition / 2.0f + 12));
        mAvatarBg.addChild(mChuongIcon, 1);
        mChuongIcon.setVisible(false);
    }

    public void setChuongIconVisible(boolean visble) {
        mChuongIcon.setVisible(visble);
    }

    /**
     * Seats 2 and 3 anchor the score label at its bottom-right corner (1,0); every other seat
     * keeps the bottom-left (0,0).
     */
    private CGPoint getPlayerScoreChipAnchorPoint() {
        CGPoint anchorPoint = CGPoint.zero();
        switch (this.position) {
            case 0:
            case 1:
                break;
            case 2:
                anchorPoint = CGPoint.make(1, 0);
                break;
            case 3:
                anchorPoint = CGPoint.make(1, 0);
                break;
            case 4:
            case 5:
                break;
            default:
                break;
        }
        return anchorPoint;
    }

    /**
     * Detaches the card without cleanup and returns it, so the caller can still use it.
     */
    public synchronized BO1Card removeCard(int i) {
        BO1Card c = mCardLists.get(i);
        mCardLists.remove(c);
        c.removeFromParentAndCleanup(false);
        return c;
    }

    public CCLayer getParentCardLayer() {
        return BO1SeldarelScreen.getInstance().cardLayer;
    }

    /**
     * For each reference card, removes the first held card with the same value and detaches it.
     * Example: held values [5,5,9] and reference [5] leave [5,9]; a reference of [5,5] leaves [9].
     */
    public synchronized void removeCards(Vector<BO1Card> refCards) {
        for (int j = 0; j < refCards.size(); j++) {
            for (int j2 = 0; j2 < this.mCardLists.size(); j2++) {
                if (refCards.get(j).getValue() == mCardLists.get(j2)
                        .getValue()) {
                    BO1Card c = this.mCardLists.get(j2);
                    this.mCardLists.remove(c);
                    c.removeFromParentAndCleanup(false);
                    break;
                }
            }
        }
    }

    public synchronized BO1Card getCard(int i) {
        return this.mCardLists.get(i);
    }

    @Override
    public synchronized Vector<BO1Card> getCardList() {
        return mCardLists;
    }

    /**
     * Detaches every sprite, then empties the list; the isCleanUp flag is passed on to each
     * removal.
     */
    public synchronized void cleanupCardList(boolean isCleanUp) {
        for (int j = 0; j < mCardLists.size(); j++) {
            BO1Card c = mCardLists.get(j);
            c.removeFromParentAndCleanup(isCleanUp);
        }
        mCardLists.clear();
    }

    public synchronized void clearCardValues() {
        mCardValues.clear();
    }

    /**
     * Replaces the stored values with a new vector, then maps each -1 to 100.
     */
    public synchronized void saveCardValues(int[] temp) {
        mCardValues = new Vector<Integer>();
        for (int i = 0; i < temp.length; i++) {
            mCardValues.add(temp[i]);
        }
        resortCardValue();
    }

    /**
     * Does not reorder anything; it only replaces -1 entries with 100, the same value
     * renderVitualCard gives its placeholder. Example: [-1,12,-1] becomes [100,12,100].
     */
    public synchronized void resortCardValue() {
        for (int i = 0; i < mCardValues.size(); i++) {
            int value = mCardValues.get(i);
            if (value == -1) {
                mCardValues.set(i, 100);
            }
        }
    }

    public void moveBet(int amount, CGPoint dstPoint,
                        boolean isShowScoreChipLableOnMoveFinish,
                        CCNode onMoveFinish, String callbackFnc) {
        // The callback receives [amount, this player].
        Object[] data = new Object[2];
        data[0] = amount;
        data[1] = this;
        mChipPlayer.setOnMoveFinishCallback(onMoveFinish, callbackFnc, data);
        // The chip always starts from the avatar position (getPlayerChipPos).
        mChipPlayer.moveChip(amount, getPlayerChipPos(), dstPoint, 400,
                1.0f, isShowScoreChipLableOnMoveFinish);
    }

    /**
     * The default case offsets from the avatar's corner without hdPosition. Seats 1 to 6 each
     * override both coordinates. Example for seat 2: x = avatar.x - width*hdPosition/2 - 10, and y
     * = avatar.y.
     */
    public CGPoint getPlayerChipPosOnBoard() {
        CGPoint onBoardPos = CGPoint.zero();
        CGPoint avatarPos = getAvatarPos();
        int chipW = 15;
        onBoardPos.x = avatarPos.x + getAvatarSize().width / 2.0f + chipW;
        onBoardPos.y = avatarPos.y - getAvatarSize().height / 2.0f + chipW;
        switch (this.position) {
            case 1:
                onBoardPos.x = avatarPos.x - 10;
                onBoardPos.y = avatarPos.y + getAvatarSize().height
                        * ContextB1.hdPosition / 2.0f + 10;
                break;
            case 2:
                onBoardPos.x = avatarPos.x - getAvatarSize().width
                        * ContextB1.hdPosition / 2.0f - 10;
                onBoardPos.y = avatarPos.y;
                break;
            case 3:
                onBoardPos.x = avatarPos.x - getAvatarSize().width
                        * ContextB1.hdPosition / 2.0f - 10;
                onBoardPos.y = avatarPos.y - getAvatarSize().height
                        * ContextB1.hdPosition / 2.0f - chipW;
                break;
            case 4:
                onBoardPos.x = avatarPos.x - chipW;
                onBoardPos.y = avatarPos.y - getAvatarSize().height
                        * ContextB1.hdPosition / 2.0f - chipW;
                break;
            case 5:
                onBoardPos.x = avatarPos.x + getAvatarSize().width
                        * ContextB1.hdPosition / 2.0f + 10;
                onBoardPos.y = avatarPos.y - getAvatarSize().height
                        * ContextB1.hdPosition / 2.0f - chipW;
                break;
            case 6:
                onBoardPos.x = avatarPos.x + getAvatarSize().width
                        * ContextB1.hdPosition / 2.0f + 10;
                onBoardPos.y = avatarPos.y;
                break;
            default:
                break;
        }
        return onBoardPos;
    }

    public CGPoint getPlayerChipPos() {
        CGPoint pos = this.getAvatarPos();
        return pos;
    }

    @Override
    public synchronized void getCardFromDealer(BO1Card card) {
        if (mCardIndex < mCardValues.size()) {
            Integer value = mCardValues.get(mCardIndex);
            mCardIndex++;
            card.removeFromParentAndCleanup(true);
            card.updateValue(value);
            card.renderView();
            // Display more card for myself
            if (isMyself() && !BO1SeldarelScreen.getInstance().isIamWaitingForPlaying()) {
                renderVitualCard(card);
                card.scaleTo(scaleRatio);
            } else {
                card.scaleTo(1);
            }
            getParentCardLayer().addChild(card, ZORDER_CARD);
            mCardLists.add(card);
            if (mCardIndex == 3) {
                forceRemove = false;
                mCardIndex = 0;
            }
        }
    }

    /**
     * Assigns stored values to existing sprites in list order, starting at mCardIndex. If
     * mCardIndex is 1, the first sprite gets value 1. Sprites beyond the stored values stay
     * unchanged.
     */
    public synchronized void openCard() {
        for (int i = 0; i < mCardLists.size(); i++) {
            if (mCardIndex < mCardValues.size()) {
                int value = mCardValues.get(mCardIndex);
                mCardIndex++;
                BO1Card card = mCardLists.get(i);
                card.updateValue(value);
                card.renderView();
                if (mCardIndex == 3) {
                    forceRemove = false;
                    mCardIndex = 0;
                }
            }
        }
    }

    /**
     * Adds a placeholder card on top of the given card.
     */
    private void renderVitualCard(BO1Card cardParent) {
        // Value 100 at (0,0) with a (0,0) anchor places the placeholder on the parent card's
        // corner in the parent's local space.
        BO1Card card = new BO1Card(100);
        card.setPosition(0, 0);
        card.setAnchorPoint(0, 0);
        card.setCardType(cardType);
        card.renderView();
        cardParent.addChild(card, ZORDER_CARD + 3, TAG_RENDER_VITUAL_CARD);
    }

    /**
     * Only removes children with the placeholder tag; the cards themselves stay in the list.
     */
    public synchronized void cleanupAllVitualCard() {
        for (int i = 0; i < mCardLists.size(); i++) {
            BO1Card c = mCardLists.get(i);
            if (c.getChildByTag(TAG_RENDER_VITUAL_CARD) != null) {
                NodeUtil.removeAllChildByTag(c, TAG_RENDER_VITUAL_CARD, true);
            }
        }
    }

    @Override
    public synchronized void getForceCardFromDealer(BO1Card card) {
        if (!forceRemove) {
            forceRemove = true;
            for (int i = 0; i < mCardLists.size(); i++) {
                BO1Card c = mCardLists.get(i);
                c.removeFromParentAndCleanup(true);
            }
            mCardLists.clear();
            mCardIndex = 0;
        }
        getCardFromDealer(card);
    }

    /**
     * Returns the same live vector as getCardValues.
     */
    public synchronized Vector<Integer> getStoredCardValues() {
        return mCardValues;
    }

    @Override
    public synchronized Vector<Integer> getCardValues() {
        return mCardValues;
    }

    @Override
    public synchronized boolean ccTouchesBegan(MotionEvent event) {
        boolean ret = false;
        CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
        if (CGRect.containsPoint(mAvatarBg.getBoundingBox(), touchpoint)) {
            for (int i = 0; i < mCardLists.size(); i++) {
                BO1Card card = mCardLists.get(i);
                if (card.isTouching) {
                    return ret;
                }
            }
            onClickViewInfo();
        }
        return false;
    }

    @Override
    public CGPoint getAvatarPos() {
        CGPoint result = CGPoint.zero();
        switch (this.position) {
            case 1:
                result = CGPoint.make(ContextB1.getWidth() / 2.0f, 75);
                break;
            case 2:
                result = CGPoint.make(ContextB1.getWidth() - 38.0f, 145);
                break;
            case 3:
                result = CGPoint.make(ContextB1.getWidth() - 90.0f, 242);
                break;
            case 4:
                result = CGPoint.make(ContextB1.getWidth() / 2.0f, 274);
                break;
            case 5:
                result = CGPoint.make(98, 242);
                break;
            case 6:
                result = CGPoint.make(40, 145);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public CGPoint getMesageBoxPos() {
        float playerPosX, playerPosY;
        playerPosX = getPlayerPostion().x;
        playerPosY = getPlayerPostion().y;
        float x, y;
        x = playerPosX;
        y = playerPosY;

        float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
        float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;

        switch (this.position) {
            case 1:
                x = playerPosX + 15;
                y = playerPosY + 2;
                break;
            case 2:
                x = playerPosX - 10 + avatarW / 2;
                y = playerPosY + 4;
                break;
            case 3:
                x = playerPosX + 20 + avatarW / 2;
                y = playerPosY + 4;
                break;
            case 4:
                x = playerPosX + 2 + avatarW / 2;
                y = playerPosY + 2 + avatarH / 2;
                break;
            case 5:
                x = playerPosX - 20 - avatarW / 2;
                y = playerPosY + 4;
                break;
            case 6:
                x = playerPosX + 10 - avatarW / 2;
                y = playerPosY + 4;
                break;
            default:
                break;
        }
        return CGPoint.ccp(x, y);
    }

    @Override
    public int getAlign() {
        int result = 0;
        switch (this.position) {
            case 0:
                break;
            case 1:
                result = 17;
                break;
            case 2:
                result = 18;
                break;
            case 3:
                result = 18;
                break;
            case 4:
                result = 9;
                break;
            case 5:
                result = 17;
                break;
            case 6:
                result = 17;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getHintAlign() {
        int result = -1;
        switch (this.position) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 0;
                break;
            case 4:
                result = 0;
                break;
            case 5:
                result = 1;
                break;
            case 6:
                result = 0;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds one sprite for each stored value and appends it without clearing mCardLists first.
     * Deal positions come from CardUtil with 35, the same step getOpenCardPos uses. If fewer
     * positions come back, the extra cards keep their default position, and only this player's own
     * cards stay touchable.
     */
    public synchronized void renderCardList() {
        if (mCardValues != null && !mCardValues.isEmpty()) {
            Vector<CGPoint> posList = CardUtil
                    .getCardDealPosForSeldaRelPlayer(this, mCardValues.size(),
                            35);
            for (int i = 0; i < mCardValues.size(); i++) {
                BO1Card card = new BO1Card(mCardValues.get(i));
                mCardLists.add(card);
                card.setCardType(cardType);
                card.renderView();
                if (i < posList.size()) {
                    card.setPosition(posList.get(i));
                }
                if (!isMyself()) {
                    card.setIsTouchEnabled(false);
                }
                getParentCardLayer().addChild(card, ZORDER_CARD);
            }
        }
    }

    /**
     * Unlike saveCardValues, this does not map -1 to 100.
     */
    public synchronized void addCardValue(Integer value) {
        if (mCardValues == null) {
            mCardValues = new Vector<Integer>();
        }
        mCardValues.add(value);
    }

    /**
     * Needs at least three sprites, otherwise it does nothing. It stops each card's running
     * actions before moving it, so an unfinished move does not compete with the new one.
     */
    public synchronized void openAllCard() {
        if (mCardLists.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                BO1Card card = mCardLists.get(i);
                card.stopAllActions();
                card.moveToPos(getOpenCardPos(i));
            }
        }
    }

    /**
     * x = first card x + index * 35 * 1.5 + 1. Example: with the first card at x 100, index 2
     * gives 100 + 105 + 1 = 206, and index 0 gives 101.
     */
    public synchronized CGPoint getOpenCardPos(int index) {
        CGPoint firstPos = mCardLists.firstElement().getPosition();
        CGPoint toPos = firstPos;
        toPos.x = firstPos.x + index * 35
                * scaleRatio;
        toPos.x = toPos.x + 1;
        return toPos;
    }

    @Override
    public void clearupPlayerView() {
        super.clearupPlayerView();
        cleanupAllVitualCard();
        cleanupCardList(true);
        mCardIndex = 0;
        forceRemove = false;
    }

    /**
     * Same reset as clearupPlayerView but without the superclass cleanup.
     */
    public void cleanupPlayerViewEndgame() {
        cleanupAllVitualCard();
        cleanupCardList(true);
        mCardIndex = 0;
        forceRemove = false;
    }

    public BO1ChipPlayer getChipPlayer() {
        return this.mChipPlayer;
    }

}
