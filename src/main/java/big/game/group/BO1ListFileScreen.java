/*
 * Holds the state for one file-picker request through a singleton. It records the requesting
 * ListFileCaller and a type code, then launches the system chooser for openable content. It also
 * stores the chosen file's byte length, and storing that length updates the waiting box's upload
 * text.
 */
package big.game.group;

import android.content.Intent;

import encrypt.EncryptManager;

public class BO1ListFileScreen   {
	private static BO1ListFileScreen listFile =null;
	private ListFileCaller caller;
	/**
	 * Starts as FILE_SYSTEM_FFED_IMAGE until setType changes it; getCameraType returns this value.
	 */
	private int type = FILE_SYSTEM_FFED_IMAGE; // kiểu nào gọi
	int totalFileLength;
	
	public static final int LF_FEED_IMAGE = 21;
	public static final int LF_USER_IMAGE =22;
	public static final int LF_ALBUM_IMAGE = 23;
	public static final int LF_GROUP_IMAGE = 24;
	public static final int LF_CHAT_IMAGE = 25;
	public static final int LF_NEWS_IMAGE = 26;
	
	/**
	 * Each FILE_SYSTEM_ value is its LF_ counterpart plus 10, for example 21 and 31.
	 */
	public static final int FILE_SYSTEM_ALBUM_IMAGE =31;
	public static final int FILE_SYSTEM_USER_AVATAR = 32;
	public static final int FILE_SYSTEM_FFED_IMAGE = 33;
	public static final int FILE_SYSTEM_GROUP_IMAGE=34;
	public static final int FILE_SYSTEM_CHAT_IMAGE=35;
	public static final int FILE_SYSTEM_NEWS_IMAGE=36;
	/*
	 * singleton
	 */
	public static BO1ListFileScreen getInstance(){
		if(listFile == null)
			listFile = new BO1ListFileScreen();
		
		return listFile;
	}

	
	public static void clearInstance() {
		listFile = null;
	}
	
	public void setType(int type) {
		this.type = type;

		
	}

	public void setListFileCaller(ListFileCaller _caller) {
		caller = _caller;
	}
	  /*
     * start picking a file through the system chooser
     */
	public void startListFile(){
		Intent temp = new Intent();
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks Android for content the app can open as a
		// stream.
		temp.setAction(Intent.ACTION_GET_CONTENT);
		temp.setType(EncryptManager.getInstance().decode("GF1WV10eGA=="));
		temp.addCategory(Intent.CATEGORY_OPENABLE); 
		// Request code 1 is the code the activity's result callback receives for this pick.
		AppDelegate.getInstance().startActivityForResult(Intent.createChooser(temp, EncryptManager.getInstance().decode("ElhYX0tUEhhdVldd")), 1);
	}
	public int getCameraType() {
		return this.type;
	}
	
	public ListFileCaller getListFileCaller() {
		return this.caller;
	}
	public int getTotalFileLength() {
		return totalFileLength;
	}

	public void setTotalFileLength(int totalFileLength) {
		this.totalFileLength = totalFileLength;
		// Integer division rounds the size down to whole kilobytes. For example, 2500 bytes gives
		// 2.
		ContextB1.getInstance().c_waitingBox.setStrUploadedPercent("Đang tải:" + EncryptManager.getInstance().decode("VFQfAFNTHQ==")
				+ totalFileLength / 1024 + "kb)");
	}
}
