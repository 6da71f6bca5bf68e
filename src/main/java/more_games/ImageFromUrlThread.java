/*
 * Runs an endless background loop that works through the URL queue held by the ImageFromUrlCache
 * singleton, one URL at a time from the head. Each image is downloaded, wrapped in a cocos2d
 * sprite and stored in the cache's URL-to-sprite map, and the URL is then dropped from the queue.
 * The loop polls every 100 ms while URLs are waiting and every second once the queue is empty.
 * getBitmapFromURL fetches each image twice: once to read its size and once to decode a
 * scaled-down copy.
 */
package more_games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.nodes.CCSprite;

public class ImageFromUrlThread extends Thread
{
	/**
	 * Pause between polls in milliseconds; each pass of the loop resets it.
	 */
	int sleep_time = 100;

	@Override
	public void run()
	{
		while(true)
		{
			if(ImageFromUrlCache.getInstance().arrUrl.size() > 0)
			{
				String strUrl = null;
				try
				{
					// Only the head is read here; it is removed by value once handled, so the next
					// pass sees the following URL.
					strUrl = ImageFromUrlCache.getInstance().arrUrl.get(0);
					Bitmap bm = getBitmapFromURL(strUrl);
					CCSprite sprite = CCSprite.sprite(bm, null);
					ImageFromUrlCache.getInstance().mapUrlToSprite.put(strUrl, sprite);
					// On an exception the URL is also taken off the queue so later URLs still load.
					ImageFromUrlCache.getInstance().arrUrl.remove(strUrl);
					sleep_time = 100;
				}
				catch (Exception e)
				{
					if (strUrl != null)
					{
						ImageFromUrlCache.getInstance().arrUrl.remove(strUrl);
					}
					sleep_time = 100;
				}
			}
			else
			{
				sleep_time = 1000;
			}

			try
			{
				// InterruptedException is only printed, so the thread cannot be stopped by
				// interrupting it.
				Thread.sleep(sleep_time);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public Bitmap getBitmapFromURL(String strUrl)
	{
		Bitmap bitout = null;
		try 
		{
			URL myFileUrl = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			InputStream is = conn.getInputStream();
			
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
 
 		    // Target longest side in pixels used to work out the sample size below.
 		    int IMAGE_MAX_SIZE = 100;
		    BitmapFactory.decodeStream(is,null,options);
		    Boolean portrait = options.outHeight >= options.outWidth;
		    // Divides the longer side by 100, e.g. 400x300 gives inSampleSize 4 and roughly a
		    // 100x75 bitmap; images under 100 px give 0, which BitmapFactory treats as 1.
		    options.inSampleSize = portrait ? options.outHeight / IMAGE_MAX_SIZE : options.outWidth / IMAGE_MAX_SIZE;
		    options.inJustDecodeBounds = false;
		    is.close();

			// A second connection is opened because the bounds-only decode has already consumed
			// the first stream.
			URL myFileUrl1 = new URL(strUrl);
			HttpURLConnection conn1 = (HttpURLConnection)myFileUrl1.openConnection();
		    InputStream is1 = conn1.getInputStream();
		    bitout = BitmapFactory.decodeStream(is1, new Rect(0, 0, options.outWidth, options.outHeight), options);
			is1.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bitout = null;
		}
		return bitout;
	}
}
