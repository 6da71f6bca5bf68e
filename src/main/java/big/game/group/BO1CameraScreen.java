/*
 * Lazily created singleton that starts the system image-capture activity and keeps a type code and
 * a caller that its getters return later.
 */
package big.game.group;

import android.content.Intent;
import android.provider.MediaStore;

public class BO1CameraScreen {
	
	public static final int CM_FEED_IMAGE = 21;
	
	public static final int CM_USER_IMAGE = 22;
	
	public static final int CM_ALBUM_IMAGE = 23;
	
	public static final int CM_GROUP_IMAGE = 24;
	
	public static final int CM_CHAT_IMAGE = 25;
	
	public static final int CM_NEWS_IMAGE = 26;
	

	private static BO1CameraScreen screen = null;
	
	private BO1CameraCaller caller;

	/**
	 * Starts at 45, which matches none of the CM_ constants.
	 */
	private int type = 45;
	
	public static BO1CameraScreen getInstance(){
		if(screen==null)
			screen = new BO1CameraScreen();		
		return screen;
	}
	
	/**
	 * The next getInstance builds a fresh object, which resets type and caller.
	 */
	public static void clearInstance(){
		screen = null;
	}

	/**
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	public void setCameraCaller(BO1CameraCaller _caller) {
		this.caller = _caller;
	}

	public void startCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 2 comes back with this capture's activity result.
		AppDelegate.getInstance().startActivityForResult(cameraIntent, 2);
	}
	
	public int getCameraType() {
		return type;
	}

	public BO1CameraCaller getCameraCaller() {
		return caller;
	}
}
