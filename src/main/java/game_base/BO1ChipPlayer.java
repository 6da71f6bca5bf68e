/*
 * Animates a bet as a pile of chip sprites that travel from a source point to a layered stack, and
 * shows the bet total in a score label beside the pile. moveChip builds the chips at the source,
 * computes each chip's target with getToPosArray and schedules a repeating tick. onMoveTick sends
 * one chip per tick, with a move action followed by a callback selector. onMoveFinish counts its
 * calls as arrivals; when the count equals the chip total it runs the callback stored by
 * setOnMoveFinishCallback and, unless isShowOnMoveFinish is true, blinks and fades the chips.
 * renderVitualChip places a separate pile instantly, and cleanupChipPlayer clears both piles and
 * the label.
 */
package game_base;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BO1ChipPlayer extends CCNode {

    /**
     * Vertical step in points between the raised chips at the top of a stack; getToPosArray adds
     * it once per raised chip.
     */
    private static final int CHIP_OVERLAP_DISTANCE = 3;

    /**
     * Score label for the bet total, created hidden in renderSumbet and placed by
     * updateAndShowSumbet.
     */
    private BO1ScoreAnimation             mSumBet;

    private CGPoint                       mFromPos;
    private Vector<CGPoint>               mToPos;
    /**
     * Chips of the current move, replaced on each moveChip and read by onMoveTick, onMoveFinish
     * and updateAndShowSumbet.
     */
    private Vector<CCSprite>              mChips;
    /**
     * Pile placed without animation, replaced on each renderVitualChip and kept apart from the
     * moving chips.
     */
    private Vector<CCSprite>              mVitualChips;

    /**
     * Travel speed in points per second; a chip's move time is its distance divided by this.
     */
    private float                         mSpeed    = 400f;
    /**
     * Interval in seconds between launching consecutive chips.
     */
    private float                         mTick     = 0.2f;
    /**
     * Index of the next chip to launch; reset to 0 by moveChip and by onMoveFinish once all chips
     * have been sent.
     */
    private int                           mCurrIndex;
    /**
     * Counts arrival callbacks for the current move; only moveChip resets it.
     */
    private int                           mArrivedCount;
    private boolean                       isShowOnMoveFinish;

    private String                        mCallback;
    private Object                        mData;
    private CCNode                        mTarget;

    /**
     * For a pile of n chips, those at an index above n - maxOverLap are raised, so at most
     * maxOverLap - 1 of them rise; resetMaxOverlapChip changes it.
     */
    private int                           maxOverLap  =5;

    public BO1ChipPlayer() {
        super();

        mChips = new Vector<CCSprite>();
        mToPos = new Vector<CGPoint>();
        mVitualChips = new Vector<CCSprite>();
        renderSumbet();
    }

    /**
     * The label starts at score 0, at half scale and hidden, until updateAndShowSumbet shows it.
     */
    private synchronized void renderSumbet() {
        mSumBet = new BO1ScoreAnimation(0);
        mSumBet.setScale(0.5f);
        addChild(mSumBet);
        mSumBet.updateScore(0);
        mSumBet.setVisible(false);
    }

    /**
     * 
     * @param target
     * @param method
     *            selector called on the target with data once all chips have arrived
     * @param data
     */
    public void setOnMoveFinishCallback(CCNode target, String method, Object data) {
        // Kept until onMoveFinish sees the last arrival of a move; nothing fires there while
        // target is null or method is empty.
        mTarget = target;
        mCallback = method;
        mData = data;
    }

    public synchronized Vector<CCSprite> getChipImages() {
        return mChips;
    }

    /**
     * Removes any previous virtual chips from this node, then builds sprites for totalValue from
     * BO1ChipFactory and puts each directly at its stacked target, with no animation.
     */
    public void renderVitualChip(int totalValue, CGPoint pos) {
        if (!mVitualChips.isEmpty()) {
            for (CCSprite sprite : mVitualChips)
                sprite.removeFromParentAndCleanup(true);
        }
        mVitualChips = BO1ChipFactory.getInst().buildChipImages(totalValue);
        Vector<CGPoint> posList = getToPosArray(mVitualChips.size(), pos);
        for (int i = 0; i < mVitualChips.size(); i++) {
            mVitualChips.get(i).setPosition(posList.get(i));
            addChild(mVitualChips.get(i));
        }
    }

    /**
     * Chips from an earlier move are removed first. New sprites are built for totalBet and all
     * start at from, so each flight begins there. The label text stays hidden until
     * updateAndShowSumbet.
     */
    public synchronized void moveChip(int totalBet, CGPoint from, CGPoint to, float speed, float totalTime, boolean isShowOnMoveFinish) {
        mSumBet.scoreLabel.setVisible(false);
        mSpeed = speed;
        cleanupChips();
        mToPos.clear();
        mChips = BO1ChipFactory.getInst().buildChipImages(totalBet);
        mToPos = getToPosArray(mChips.size(), to);
        this.isShowOnMoveFinish = isShowOnMoveFinish;
        mFromPos = from;

        int count = mChips.size();
        for (int i = 0; i < count; i++) {
            CCSprite chip = mChips.get(i);
            chip.setPosition(mFromPos);
            addChild(chip);
        }

        // Both counters must restart here, because onMoveFinish compares mArrivedCount with the
        // new chip count.
        mCurrIndex = 0;
        mArrivedCount = 0;

        // Launches chips one per mTick seconds through the selector decoded from this string;
        // onMoveTick and onMoveFinish unschedule the same string.
        schedule(EncryptManager.getInstance().decode("Hl56X05UZhhTXA=="), mTick);

    }

    public synchronized void onMoveTick(float dt) {
        // Once every chip has been launched, the tick stops itself.
        if (mCurrIndex >= mToPos.size() || mCurrIndex >= mChips.size()) {

            unschedule(EncryptManager.getInstance().decode("Hl56X05UZhhTXA=="));
        } else {
            if (mCurrIndex < mChips.size() && mCurrIndex < mToPos.size()) {
                // Duration comes from distance and speed: 200 points at speed 400 gives a 0.5
                // second move, so every chip travels at the same speed whatever its distance.
                float moveDur = CGPoint.ccpDistance(mChips.get(mCurrIndex).getPosition(), mToPos.get(mCurrIndex)) / mSpeed;
                CCMoveTo moveTo = CCMoveTo.action(moveDur, mToPos.get(mCurrIndex));
                CCCallFuncN cb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"));
                // The callback runs only after the move completes, once per chip.
                mChips.get(mCurrIndex).runAction(CCSequence.actions(moveTo, cb));
                mCurrIndex++;
            }
        }

    }

    // The last chips are stacked upwards so the pile looks layered
    private Vector<CGPoint> getToPosArray (int size,  CGPoint toPos) {
        // count accumulates the lift, so each raised chip sits one CHIP_OVERLAP_DISTANCE above the
        // one before it.
        int count = 0;
        Vector<CGPoint> result = new Vector<CGPoint>();
        for (int i = 0; i < size; i++) {
            // With size 8 and maxOverLap 5, indexes 0 to 3 stay at toPos and indexes 4 to 7 get y
            // plus 3, 6, 9 and 12. When size is below maxOverLap every chip is raised, the first
            // by 3.
            if(i > size - maxOverLap){
                count += CHIP_OVERLAP_DISTANCE;
                result.add(CGPoint.make(toPos.x, toPos.y + count));
            }else {
                // The same toPos instance is added for each unraised chip.
                result.add(toPos);
            }
        }
        return result;
    }

    public synchronized void onMoveFinish(Object sender) {
        try {
            // Runs on each chip's arrival. The callback fires only once every chip of the
            // current move has arrived.
            mArrivedCount++;
            // Fires once per move, when the last arrival brings the count to the chip total.
            if (mArrivedCount == mChips.size() && mTarget != null && !mCallback.equals("")) {
                CCCallFuncND cb = CCCallFuncND.action(mTarget, mCallback, mData);
                runAction(cb);
                // When the chips should not stay, each one blinks 3 times over one second while
                // fading out in parallel, then runs a per-chip selector; the total label is hidden
                // too.
                if (isShowOnMoveFinish == false) {
                    for (int i = 0; i < mChips.size(); i++) {
                        CCSprite c = mChips.get(i);
                        float blinkDuration = 1;
                        c.runAction(CCSequence.actions(CCBlink.action(blinkDuration, 3), CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl5lVVVeRBRzX1lI"))));
                        c.runAction(CCFadeOut.action(blinkDuration));
                    }

                    mSumBet.setVisible(false);
                }

            }
            // Stops the launch tick once all chips have been sent, even if the tick has not yet
            // run its own check.
            if (mCurrIndex >= mChips.size()) {
                unschedule(EncryptManager.getInstance().decode("Hl56X05UZhhTXA=="));
                mCurrIndex = 0;

            }
        } catch (Exception e) {
        }
    }

    public synchronized void onRemoveChip(Object sender) {
        // sender is the node the action ran on; it is cast to a sprite and detached, with its
        // actions cleaned up.
        CCSprite chip = (CCSprite) sender;
        chip.removeFromParentAndCleanup(true);
    }

    
    /**
     * Places the label against the first chip, then shows it with score. With the first chip at
     * (100, 50), size 40 by 40 and hdPosition 1, anchor x 1 gives (80, 30) and any other anchor
     * gives (120, 30). With no chips the label keeps its earlier position.
     */
    public synchronized void updateAndShowSumbet(int score) {
        CGPoint firstChipPos = null;
        CGSize firstChipSize = null;
        if (!mChips.isEmpty()) {
            firstChipPos = mChips.firstElement().getPosition();
            firstChipSize = mChips.firstElement().getContentSize();
             if(mSumBet.scoreLabel.getAnchorPoint().x == 0){
                 mSumBet.setPosition(CGPoint.make(firstChipPos.x + firstChipSize.getWidth() * ContextB1.hdPosition / 2,
                                                  firstChipPos.y - firstChipSize.height * ContextB1.hdPosition / 2));
             }
             else if(mSumBet.scoreLabel.getAnchorPoint().x == 1){
                 mSumBet.setPosition(CGPoint.make(firstChipPos.x - firstChipSize.getWidth() * ContextB1.hdPosition / 2,
                                                  firstChipPos.y - firstChipSize.height * ContextB1.hdPosition / 2));
             }
             else{
                 mSumBet.setPosition(CGPoint.make(firstChipPos.x + firstChipSize.getWidth() * ContextB1.hdPosition / 2,
                                                  firstChipPos.y - firstChipSize.height * ContextB1.hdPosition / 2)); 
             }
        }

        mSumBet.setVisible(true);
        mSumBet.updateScore(score);
    }

    public synchronized void cleanupChipPlayer() {
        cleanupChips();

        cleanupVitualChip();

        // Stops this node's own actions, including any callback action started by onMoveFinish.
        stopAllActions();
        mSumBet.resetScore();
        mSumBet.setVisible(false);
    }

    public synchronized void cleanupVitualChip() {
        if (!mVitualChips.isEmpty()) {

            for (int i = 0; i < mVitualChips.size(); i++) {
                mVitualChips.get(i).removeFromParentAndCleanup(true);
            }
            mVitualChips.clear();
        }
    }

    public Vector<CCSprite> getVitualChip() {
        return mVitualChips;
    }

    public synchronized void setScoreLableAnchorPoint(CGPoint anchor) {
        mSumBet.setScoreLableAnchorPoint(anchor);
    }
    
    /**
     * Takes effect at the next getToPosArray call, from moveChip or renderVitualChip.
     */
    public void resetMaxOverlapChip(int maxOverlapChip){
        maxOverLap = maxOverlapChip;
    }

    public synchronized void cleanupChips() {
        if (!mChips.isEmpty()) {
            for (int i = 0; i < mChips.size(); i++) {
                mChips.get(i).removeFromParentAndCleanup(true);
            }
            mChips.clear();
        }
    }

    /**
     * Only stores the point; the next moveChip overwrites it with its own from.
     */
    public void resetFromPos(CGPoint fromPos) {
        mFromPos = fromPos;
    }

    public Vector<CGPoint> getToPos() {
        return mToPos;
    }

}
