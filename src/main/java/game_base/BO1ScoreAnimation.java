/*
 * Animates a number label counting from its current value toward a new target. updateScore picks a
 * step sized by the distance and schedules a 0.03 s callback, and onScoreChange adds that step on
 * each tick until the target is reached, then snaps the value to the target.
 */
package game_base;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class BO1ScoreAnimation extends CCNode {
	float score = 0;
	float maxScore = 0;
	float detalValue = 0;
	private boolean isIncrease = true;
	private float currentTime = 0, lastTime = 0;
	public CCLabelAtlas scoreLabel;

	public BO1ScoreAnimation(float maxScore) {
		scoreLabel = CCLabelAtlas.label(
				EncryptManager.getInstance().decode("Xx8HAQoCBkQGAAgB"),
				EncryptManager.getInstance().decode(
						"H0VaUl1DbRhdVlddQhwBXlA="), 12, 20, '.');
		scoreLabel.setScale(1.2f);
		scoreLabel.setAnchorPoint(0, 0);
		scoreLabel.setPosition(0, 0);
		scoreLabel.setString("" + 0 + "/");
		addChild(scoreLabel);
	}
	/**
	 * If a count is still running (currentTime non-zero), the old target becomes the start value.
	 * The step is negated when counting down.
	 */
	public void updateScore(float maxScore) {
		if (currentTime != 0)
			score = this.maxScore;
		this.maxScore = maxScore;
		detalValue = calculateDeltaValue(Math.abs(maxScore - score));
		if (maxScore > score) {
			isIncrease = true;
		} else {
			isIncrease = false;
			detalValue = -detalValue;
		}
		unschedule(EncryptManager.getInstance().decode("Hl5kU1dDVzJYVl5fVA=="));
		schedule(EncryptManager.getInstance().decode("Hl5kU1dDVzJYVl5fVA=="),
				0.03f);
	}

	public synchronized void onScoreChange(float elapsed) {
		currentTime += elapsed;

		scoreLabel.setVisible(true);
		// The check uses reached-or-passed because the fixed step can overshoot the target. When
		// the count ends, a final value of zero or below hides the label.
		if ((score >= maxScore && isIncrease)
				|| (score <= maxScore && !isIncrease)) {
			// update finished
			unschedule(EncryptManager.getInstance().decode(
					"Hl5kU1dDVzJYVl5fVA=="));
			currentTime = 0;
			lastTime = 0;
			score = maxScore;
			if (score <= 0)
				scoreLabel.setVisible(false);
		} else {
			score += detalValue;
			// Sound 11 plays at most once per half second of animation time, not on every tick.
			if (currentTime - lastTime > 0.5f) {
				lastTime = currentTime;
				BO1GSound.playSound(11);
			}
		}
		scoreLabel.setString("" + (int) score + "/");
	}

	/**
	 * Adds 10^i to 2 for each division by 10 that still leaves at least 10. For 50, the check
	 * 50/10 = 5 fails at once, so the step is 2.
	 */
	private float calculateDeltaValue(float maxValue) {
		double value = 2;
		int divition = 10;
		/**
		 * eg. maxvalue = 2345. 2345/10 = 234.5 234.5/10 = 23.45 total 2
		 * divitions Detal value = 2 + 10^(1) + 10^(2)
		 */
		int i = 1;
		while (maxValue / divition >= divition) {
			maxValue /= divition;
			value += Math.pow(divition, i);
			i++;
		}
		return Math.round(value);
	}

	public synchronized void resetScore() {
		score = 0;
		scoreLabel.setString("" + (int) score + "/");
	}

	public synchronized void setScoreLableAnchorPoint(CGPoint anchor) {
		scoreLabel.setAnchorPoint(anchor);
	}

}
