/*
 * Singleton cache from URL to CCSprite; the first getInstance also starts an ImageFromUrlThread.
 * getImage returns the cached sprite, or returns null and queues the URL in arrUrl if it is
 * neither cached nor already queued. Both collections are public synchronized wrappers that are
 * shared with whatever fills them.
 */
package more_games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCSprite;

public class ImageFromUrlCache {
	private static ImageFromUrlCache _instance = null;
	private ImageFromUrlThread getImgThread;
	public Map<String,CCSprite> mapUrlToSprite = Collections.synchronizedMap(new HashMap<String, CCSprite>());
	public List<String> arrUrl = Collections.synchronizedList(new ArrayList<String>());

	public static ImageFromUrlCache getInstance() {
		if (_instance == null) {
			_instance = new ImageFromUrlCache();
			_instance.getImgThread = new ImageFromUrlThread();
			_instance.getImgThread.start();
		}
		return _instance;
	}

	public CCSprite getImage(String url) {
		CCSprite sprite = mapUrlToSprite.get(url);
		// unknown urls are queued for the loader thread
		synchronized (arrUrl) {
			// The contains check and the add run under one lock on arrUrl, so two callers asking
			// for the same URL at once queue it only once.
			if(sprite==null && !arrUrl.contains(url)){
				arrUrl.add(url);
			}
		}
		return sprite;
	}
}
