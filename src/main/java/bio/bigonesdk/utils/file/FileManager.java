/*
 * Stores downloaded resource files in an app-private directory and drives the startup download.
 * loadFiles compares each listed file with its local copy by MD5, requests any that are missing or
 * different through MessageFileWriter, and counts them in totalSize. Each saveFile call adds to
 * curSize and updates splash progress on the UI thread. When curSize reaches totalSize it calls
 * startListGame. getInstance must run first, because its init call sets the imageFolder that every
 * other method uses.
 */
package bio.bigonesdk.utils.file;

import android.os.Environment;

import big.game.group.AppDelegate;
import big.game.group.BO1SplashScreen;
import big.game.group.ContextB1;

import bio.bigonesdk.network.file.MessageFileTags;
import bio.bigonesdk.network.file.MessageFileWriter;
import bio.bigonesdk.network.item.ItemFileInfo;

import encrypt.EncryptManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileManager {
	/**
	 * Name passed to getDir in init; the files live under that app directory.
	 */
	public static String ROOT_DIRECTORY = EncryptManager.getInstance().decode("B14ZWFYfURlfXlJZWEQEWQ==");
	private static FileManager fileManager = null;
	private static File imageFolder = null;
	public static String fileRoot = "";

	/**
	 * totalSize counts files requested and curSize counts files saved; neither is ever reset or
	 * decremented.
	 */
	private long totalSize = 0;
	private long curSize = 0;
	/**
	 * Last percent shown on the splash screen; it is read and written only inside runnables posted
	 * to the UI thread.
	 */
	int curPercent = 0;
	int curGame = 0;
	
	public static FileManager getInstance() {
	    if (fileManager == null) {
	    	fileManager = new FileManager();
	    	fileManager.init();
	    }
	    return fileManager;
    }
	
    /**
     * Resolves imageFolder/fileRoot/filePath and returns null when the file is missing; the caller
     * must close the returned stream.
     */
    public InputStream open(String filePath) {
        FileInputStream fis = null;
        try {
            File file = new File(imageFolder, fileRoot + File.separatorChar + filePath);
            fis = new FileInputStream(file);
        } catch (FileNotFoundException error) {
            // File không tồn tại: trả về null
        }
        return fis;
    }
    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory. It stops and returns false at the first failure.
     */
    public static boolean deleteDirectory(File pFileOrDirectory){
		if (pFileOrDirectory.isDirectory()){
			String[] children = pFileOrDirectory.list();
			int childrenCount = children.length;
			for (int i = 0; i < childrenCount; i++){
				boolean success = deleteDirectory(new File(pFileOrDirectory, children[i]));
				if (!success){
					return false;
				}
			}
		}
		return pFileOrDirectory.delete();
	}
    
	public boolean init() {
	    boolean status = true;
	    imageFolder = new File( Environment.getDataDirectory()+EncryptManager.getInstance().decode("XnFZVEpeWxUfU1FMUA==")+"/"+ROOT_DIRECTORY );
	    String s = Environment.getDataDirectory()+EncryptManager.getInstance().decode("XnFZVEpeWxUfU1FMUA==")+"/"+ROOT_DIRECTORY;
	    // getDir with mode 0 creates the directory if it is absent, and its result replaces the
	    // File built above.
	    imageFolder = AppDelegate.getInstance().getDir(ROOT_DIRECTORY, 0);
	    if (!imageFolder.exists()) {        
	        status = imageFolder.mkdirs();        
	    }
	    return status;
    }
	
	public void loadFiles(ArrayList<ItemFileInfo> filesInfo) {
		for (int i = 0; i < filesInfo.size(); i++) {
			if (!isExist(filesInfo.get(i))) {
				totalSize++;
				requestFileFromServer(filesInfo.get(i).filename);
			}
		}
		// When every file already matches, no saveFile call will follow, so the list screen must
		// start here. For example, with 3 listed files of which 3 match, totalSize stays 0.
		if (totalSize == 0) {
			startListGame();
		}
	}

	/**
	 * Gửi request file lên server khi file không tồn tại
	 */
	private void requestFileFromServer(String filename) {
		MessageFileWriter.getInstance().writeMessage(MessageFileTags.TAG_M_GET_FILE, filename);
	}
	
	public String genMD5File(File file) {
		String s = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream fis = new FileInputStream(file);
			try {
				// Reads the file in 1024-byte chunks. Any exception, including a missing file,
				// makes the method return an empty string, which never equals a real hash.
				byte[] dataBytes = new byte[1024];
				int nread = 0;
				while ((nread = fis.read(dataBytes)) != -1) {
					md.update(dataBytes, 0, nread);
				}
			} finally {
				fis.close();
			}
			byte[] mdbytes = md.digest();

			//convert the byte to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mdbytes.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
				// keeping a zero. For example, byte 0x0a becomes 0x10a, then "10a", then "0a".
				sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}

			return sb.toString();
		} catch (Exception e) {
		}
		return s;

	}
	
	/**
	 * Kiểm tra xem file có tồn tại hay không.
	 * @return true nếu file đã tồn tại và đúng mã hash.
	 */
	private boolean isExist(ItemFileInfo fileInfo) {	
		// Server paths may use backslashes. This check resolves the path directly under
		// imageFolder, without fileRoot.
		String filename = fileInfo.filename.replace('\\', File.separatorChar);
		File file =  new File(imageFolder, filename);
		String fHash = genMD5File(file);
		boolean fExist = file.exists();
		return fExist && fHash.equals(fileInfo.hashKey);
	}

	
	public void saveFile(String filename, byte[] data) {
	    String[] paths = filename.split(EncryptManager.getInstance().decode("KmxrbGQebw=="));
	    // The name must split into at least a directory and a file name, and must resolve inside
	    // imageFolder. Each directory level is created in turn with mkdir.
	    if (paths.length >= 2 && isInImageFolder(paths)) {
	        File file = imageFolder;
	        for (int i = 0; i < paths.length - 1; i ++) {
	            file = new File(file, paths[i]);
	            if (!file.exists()) {
	                file.mkdir();
	            }
	        }
	        File file1 = new File(file, paths[paths.length - 1]);
	        try {  
	            FileOutputStream fos = new FileOutputStream(file1);  
	            try {
	                fos.write(data);  
	            } finally {
	                fos.close(); 
	            }
	            curSize ++;
	            // Maps download progress onto splash values from 50 to 100. For example, with
	            // totalSize 4 and curSize 1, newPercent is 25 and the splash shows 25/2+50 = 62.
	            final int newPercent = (int) (curSize * 100 / totalSize);
	            AppDelegate.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Skips the update unless progress has advanced at least one point since
						// the last value shown.
						if((newPercent-curPercent) >= 1) {
							curPercent = newPercent;
							BO1SplashScreen.getInstance().setSplassPercent((newPercent/2)+50);
						}
					}
				});
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        } 
	    }
	    // Checked on every call, including rejected or failed saves, which do not advance curSize.
	    if (curSize >= totalSize) {
	    	startListGame();
	    }
	}

	/**
	 * Joins all parts under imageFolder and requires the canonical result to start with
	 * imageFolder's canonical path plus a separator. Parts such as ".." that lead outside, or a
	 * result equal to the folder itself, return false. I/O errors also return false.
	 */
	private boolean isInImageFolder(String[] paths) {
		File target = imageFolder;
		for (String path : paths) {
			target = new File(target, path);
		}
		try {
			String base = imageFolder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public void startListGame(){
		// When the user's isDownloadFiled flag is set, the splash scene is not advanced.
		if (!ContextB1.user.isDownloadFiled) { // Tải thành công, mới show ra LISTGAME
			AppDelegate.getInstance().runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					BO1SplashScreen.getInstance().processScene();
				}
			});
		}
		
	}
	
}
