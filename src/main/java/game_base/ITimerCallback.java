/*
 * Listener for per-position timer ticks, visibility changes, and timeouts.
 */
package game_base;

public interface ITimerCallback {
	public void onTimerTick(int positionId, float t);
	public void onTimerVisible(boolean v);
	public void onTimeOut(int positionId);
}
