/*
 * Singleton countdown layer that notifies registered ITimerCallback listeners. start sets the
 * seconds and position id and schedules a per-frame selector. Each update lowers tickCount and,
 * while the timer runs, sends onTimerTick with the remaining time. Once tickCount drops below zero
 * it sends onTimeOut with the finished position id instead. stop cancels the schedule and sends
 * onTimerVisible(false).
 */
package game_base;

import encrypt.EncryptManager;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class Timer extends CCLayer {
	private float tickCount;
	private boolean stoped = true;
	private static Timer instance;
	private ArrayList<ITimerCallback> callbacks;
	private int currentPosId;

	private Timer() {
		callbacks = new ArrayList<ITimerCallback>();
	}

	public static Timer getInstance() {
		if (instance == null) {
			instance = new Timer();
		}
		return instance;
	}

	public void clearInstance() {
		removeAllChildren(true);
		callbacks.clear();
	}

	public static void registerListener(ITimerCallback timerCallback) {
		getInstance().callbacks.add(timerCallback);
	}

	public static void removeListener(ITimerCallback timerCallback) {
		getInstance().callbacks.remove(timerCallback);
	}

	public void update(float t) {
		// tickCount keeps falling even while stopped, because the selector stays scheduled after a
		// timeout. start overwrites it.
		tickCount -= t;
		if (!stoped) {
			if (tickCount < 0) {
				int timedOutPosId = currentPosId;
				currentPosId= -1;
				// stop timer
				stoped = true;
				if (!callbacks.isEmpty()) {
					for (int i = 0; i < callbacks.size(); i++) {
						callbacks.get(i).onTimeOut(timedOutPosId);
					}
				}
			} else {
				if (!callbacks.isEmpty()) {
					for (int i = 0; i < callbacks.size(); i++) {
						callbacks.get(i).onTimerTick(currentPosId, tickCount);
					}
				}
			}
		}
	}

	public void start(int positionId, int totalSeconds) {
			// Unschedules first, so a restart replaces the running schedule instead of adding
			// another one.
			unschedule(EncryptManager.getInstance().decode("BEBTUUxU"));
			stoped = false;
			tickCount = totalSeconds;
			if (currentPosId != positionId) {
				currentPosId = positionId;
			}
			schedule(EncryptManager.getInstance().decode("BEBTUUxU"));
	}

	public void stop() {
		// Listeners are notified only if the timer was running.
		if (!stoped) {
			unschedule(EncryptManager.getInstance().decode("BEBTUUxU"));
			stoped = true;
			tickCount = 0;
			if (!callbacks.isEmpty()) {
				for (int i = 0; i < callbacks.size(); i++) {
					callbacks.get(i).onTimerVisible(false);
				}
			}
		}
	}
}
