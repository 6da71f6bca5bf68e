/*
 * Callback that receives camera data tagged with a capture type code.
 */
package big.game.group;

public interface BO1CameraCaller {
	
	public void setCameraData(int cmType, Object data);
	
}
