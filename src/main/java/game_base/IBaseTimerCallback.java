/*
 * Callback that receives a ready-timer tick with time and text.
 */
package game_base;

public interface IBaseTimerCallback {

	public void onReadyTimerTick(float t, String text);
	
}
