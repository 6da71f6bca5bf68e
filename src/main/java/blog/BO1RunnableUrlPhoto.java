/*
 * Runs forever on its own thread, taking queued photo requests from the cache one per pass and
 * downloading each from the photo server at a size scaled for the screen. A reply that is missing,
 * 13 bytes or shorter, rejected by the cache or thrown as an exception makes it ask for the same
 * photo through the game command channel instead. Each pass ends with a 10 ms sleep, even when the
 * queue is empty.
 */
package blog;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

public class BO1RunnableUrlPhoto implements Runnable {
	@Override
	public void run() {
		while (true) {
			boolean checkGetPhotoFromServer;
			BO1CacheItem cItem;
			
			// one queued photo per pass, then a short pause
			if (BO1Cache.getInstance().arrUrlPhotos.size() > 0) {
				checkGetPhotoFromServer = false;
				cItem = BO1Cache.getInstance().arrUrlPhotos.get(0);
				BO1Cache.getInstance().arrUrlPhotos.remove(0);
				
				short[] dimension = BO1Cache.getDimensionByType(cItem.dimension_type);
				
				// Compound assignment on short narrows the scaled float back to short, truncating
				// the fraction. The scaled array is used both in the URL and in the fallback
				// request.
				dimension[0] *= ContextB1.hdScale;
				dimension[1] *= ContextB1.hdScale;
				try {
					String url = ContextB1.photoServerIP +
					String.format(EncryptManager.getInstance().decode("TkBfX0xebR9fU1VnWFZMFVMWXFhfFF5EWVdfbQVJR1UFFFZXR15UTFkPVFQRWF1YVRlEChVc")
								, cItem.photo_node_id, cItem.dimension_type,
								dimension[0], dimension[1]
						);
					byte[] bytesFromURL = Utils.getBytesFromURL(url);
					if (bytesFromURL == null || bytesFromURL.length <= 13) {
						checkGetPhotoFromServer = true;
					}else {
						if(BO1Cache.getInstance().updateCacheItem(bytesFromURL) == null){
							checkGetPhotoFromServer = true;
						}
					}

				} catch (Exception e) {
					ContextB1.loadUrlImageFailt ++;
					checkGetPhotoFromServer = true;
				}
				if (checkGetPhotoFromServer) {
					ContextB1.gameCmd.sendGetPhotoReq(cItem.photo_node_id,
							cItem.dimension_type, dimension[0], dimension[1]);
				}
			}
			try {
				// An interrupt is ignored, so the loop keeps running.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

}
