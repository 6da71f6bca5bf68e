/*
 * Opens cocos2d content streams through FileManager, dropping the first three characters of the
 * requested name.
 */
package bio.bigonesdk.cocos2d.ext;

import android.util.Log;

import bio.bigonesdk.utils.file.FileManager;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.utils.ContentHelper;

public class B1StreamProvider implements ContentHelper.StreamProvider {
	@Override
	public InputStream openStream(String theme) throws IOException {
		Log.e("",theme);

		String realName = theme.substring(3);
		return FileManager.getInstance().open(realName);
	}
}
