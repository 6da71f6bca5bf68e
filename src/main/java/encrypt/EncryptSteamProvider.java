/*
 * Serves content files by looking up an encrypted "hd/" asset under an encoded name, falling back
 * to the plain asset when that fails.
 */
package encrypt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

public class EncryptSteamProvider implements ContentHelper.StreamProvider {

    @Override
    public InputStream openStream(String filename)  throws IOException{
        InputStream r;
        String original = filename;
        try {
            // Drops the first three characters of the name, so "hd/a.png" is looked up as "hd/"
            // plus encode("a.png").
            filename = filename.substring(3, filename.length());
            filename = "hd/"+ EncryptManager.getInstance().encode(filename);
            byte[] buff = EncryptManager.getInstance().decryptFile(filename);
            r = new ByteArrayInputStream(buff);
        } catch (Exception e){
            // Opens the filename as originally requested.
            r = CCDirector.theApp.getAssets().open(original);
        }
        return r;
    }
}
