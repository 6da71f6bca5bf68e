/*
 * Shows a stack of chip sprites for a bet amount with a score label beside it. Chips come from the
 * BO1ChipFactory denomination breakdown and are stacked by getPosArray; the label stays hidden
 * until a bet is rendered or a score is updated.
 */
package game_base;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BO1ChipBoard extends CCNode {

	Vector<CCSprite> mChips;
	BO1ScoreAnimation mSumBet;
	CGPoint mPos;

	/**
	 * Builds a sample stack for 111 (100, 10 and 1, so three chips) with the label hidden.
	 */
	public BO1ChipBoard(CGPoint pos) {
		mPos = pos;
		renderSumbet();
		renderVitualChip();
		mSumBet.setVisible(false);
	}

	private synchronized void renderVitualChip() {

		mChips = BO1ChipFactory.getInst().buildChipImages(111);
		int count = mChips.size();

		Vector<CGPoint> pos = getPosArray(count, mPos);
		for (int i = 0; i < count; i++) {
			CCSprite chip = mChips.get(i);
			chip.setPosition(pos.get(i));
			addChild(chip);
		}

	}

	private synchronized void renderSumbet() {
		CGPoint pos = CGPoint.make(mPos.x + 12, mPos.y);
		mSumBet = new BO1ScoreAnimation(0.0f);
		mSumBet.setScale(0.5f);
		mSumBet.setPosition(pos);
		addChild(mSumBet);

		mSumBet.updateScore(0.0f);
	}

	public synchronized void renderChipAndUpdateScore(int totalBet) {

		mSumBet.setVisible(true);
		// Old sprites come off the node before the vector is replaced, so they are not left drawn.
		cleanUpAllChip();
		mChips = BO1ChipFactory.getInst().buildChipImages(totalBet);
		int count = mChips.size();

		Vector<CGPoint> pos = getPosArray(count, mPos);
		for (int i = 0; i < count; i++) {
			CCSprite chip = mChips.get(i);
			chip.setPosition(pos.get(i));
			addChild(chip);
		}
		mSumBet.updateScore(totalBet);
	}

	public synchronized void updateScore(int totalBet) {
		mSumBet.setVisible(true);
		mSumBet.updateScore(totalBet);
	}

	public synchronized void cleanUpAllChip() {

		if (!mChips.isEmpty()) {
			for (int i = 0; i < mChips.size(); i++) {
				mChips.get(i).removeFromParentAndCleanup(true);
			}
		}
	}

	public synchronized void invisible() {
		mSumBet.setVisible(false);
	}

	/**
	 * All but the last four positions share pos, and the last four rise by 3 each: for 6 chips,
	 * indexes 2 to 5 get +3, +6, +9 and +12.
	 */
	private Vector<CGPoint> getPosArray(int size, CGPoint pos) {
		int alignY = 0;
		Vector<CGPoint> result = new Vector<CGPoint>();
		for (int i = 0; i < size; i++) {

			if (i > size - 5) {
				alignY += 3;
				result.add(CGPoint.make(pos.x, pos.y + alignY));
			} else {
				result.add(pos);
			}
		}
		return result;
	}

	public synchronized void resetChipBoard() {
		mSumBet.resetScore();
		cleanUpAllChip();
		// Emptied only after removal, since cleanUpAllChip walks this vector.
		mChips.clear();
		mSumBet.setVisible(false);
	}
	
	public synchronized void setScoreLableAnchorPoint(CGPoint anchor){
		mSumBet.setScoreLableAnchorPoint(anchor);
	}
}
