/*
 * Keeps raw photo bytes in memory, keyed by a node id plus a dimension type, and turns them into
 * Android bitmaps or cocos2d sprites and textures on request. Lookups go through findCacheItem: a
 * hit with bytes returns the item, while a miss stores a placeholder with null bytes and either
 * sends a photo request through ContextB1.gameCmd or queues the placeholder in arrUrlPhotos. When
 * a response arrives, updateCacheItem fills the matching placeholder, so a later find call can
 * decode its bytes from offset 13. One shared instance owns both lists, and the release methods
 * evict loaded items other than system icons.
 */
package blog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import big.game.group.ContextB1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class BO1Cache {

	private static BO1Cache cache;
	/**
	 * Creates the instance lazily on first call; after clearInstance the next call builds a fresh
	 * cache with empty lists.
	 */
	public static BO1Cache getInstance(){
		if(cache == null)
			cache = new BO1Cache();
		return cache;
	}
	public static void clearInstance(){
		cache = null;
	}
	
	/**
	 * Bytes of free heap that releaseCache tries to keep left over after an image of the requested
	 * size is loaded.
	 */
	public static final int SAFE_HEAP_MEMORY = 50*1024;
	public static final int UPSIZE_PER_TIME = 20*1024;
	public static final byte DIMENSION_TYPE_USER_AVATAR_PHOTO = 1; 	//dinh nghia cac kieu kich thuoc photo khi co node_id
	public static final byte DIMENSION_TYPE_FEED_PHOTO = 2;
	public static final byte DIMENSION_TYPE_USER_PROFILE_PHOTO = 3;
	public static final byte DIMENSION_TYPE_PHOTO_FULLSCREEN = 4;
	public static final byte DIMENSION_TYPE_PHOTO_ON_COMMENTSCREEN = 5;
	
	public static final byte DIMENSION_TYPE_GIFT = 7;
	
	public static final byte DIMENSION_TYPE_ALBUM_PHOTO_GRID = 8;
	public static final byte DIMENSION_TYPE_ALBUM_PHOTO_LIST = 10;
	public static final byte DIMENSION_TYPE_NEWS_ICON = 16;
	public static final byte DIMENSION_TYPE_ICON = 9;
	public static final byte DIMENSION_TYPE_AVATAR = 14;
	public static final byte DIMENSION_TYPE_ZOOM_PHOTO = 15;
	public static final byte DIMENSION_TYPE_GAME_ITEM = 13;
	public static final byte DIMENSION_TYPE_GAME_ITEM_IOS = 19;
	
	/**
	 * Returns {width, height} in unscaled units; any type without a case, such as
	 * DIMENSION_TYPE_GAME_ITEM_IOS, falls back to avatarWidth for both sides.
	 */
	public static short[] getDimensionByType(byte dimension_type){
		short wPhoto = (short)BO1Blog.avatarWidth;
		short hPhoto = (short)BO1Blog.avatarWidth;
		switch(dimension_type){
			case DIMENSION_TYPE_AVATAR:
				wPhoto = (short)(BO1Blog.avatarWidth);
				hPhoto = (short)(BO1Blog.avatarWidth);
				break;
			case DIMENSION_TYPE_USER_AVATAR_PHOTO:
				wPhoto = (short)(BO1Blog.avatarWidth);
				hPhoto = (short)(BO1Blog.avatarWidth);
				break;
			case DIMENSION_TYPE_USER_PROFILE_PHOTO:
				wPhoto = (short)(BO1Blog.userProfileImg_Width);
				hPhoto = (short)(BO1Blog.userProfileImg_Width);
				break;
				
			case DIMENSION_TYPE_GAME_ITEM:
				wPhoto = (short)(40);
				hPhoto = (short)(40);
				break;
				
			case DIMENSION_TYPE_FEED_PHOTO:				
				wPhoto = (short)(40);
				hPhoto = (short)(40);
				break;
			
			case DIMENSION_TYPE_GIFT:
				wPhoto = (short)(BO1Blog.giftImg_Width);
				hPhoto = (short)(BO1Blog.giftImg_Width);
				break;
				
			case DIMENSION_TYPE_ICON:
				wPhoto = (short)(BO1Blog.avatarWidth);
				hPhoto = (short)(BO1Blog.avatarWidth);
				break;
				
			//photo khi zoom
			case DIMENSION_TYPE_ZOOM_PHOTO:
				wPhoto = (short)(400);
				hPhoto = (short)(400);
				break;
				
			case DIMENSION_TYPE_PHOTO_FULLSCREEN:
				wPhoto = (short)(ContextB1.getWidth());
				// Full-screen photos take the whole screen width but leave 40 units of height
				// free.
				hPhoto = (short)(ContextB1.getHeight() - 40);
				break;
				
			case DIMENSION_TYPE_ALBUM_PHOTO_GRID:
				wPhoto = (short)BO1Blog.photoAlbum_width;
				hPhoto = (short)BO1Blog.photoAlbum_width;
				break;
				
			case DIMENSION_TYPE_ALBUM_PHOTO_LIST:
				wPhoto = (short)BO1Blog.avatarWidth;
				hPhoto = (short)BO1Blog.avatarWidth;
				break;
				
			case DIMENSION_TYPE_PHOTO_ON_COMMENTSCREEN:
				wPhoto = (short)BO1Blog.photoOnCommentScreen_width;
				hPhoto = (short)BO1Blog.photoOnCommentScreen_width;
				break;
			case DIMENSION_TYPE_NEWS_ICON:
				wPhoto = (short)BO1Blog.avatarWidth;
				hPhoto = (short)BO1Blog.avatarWidth;
				break;
		}
		
		return new short[]{wPhoto,hPhoto}; 
	}
	
	/*
	 * Ham xac dinh dimension type co duoc cache trong recordstore hay khong
	 */
	private boolean cacheInRecordstore(byte dimension_type){
		// Only these four types consult FindPhotoInRs before a request is sent; every other type
		// goes straight to the server on a miss.
		switch(dimension_type){
			case DIMENSION_TYPE_AVATAR:
			case DIMENSION_TYPE_GIFT:
			case DIMENSION_TYPE_ICON:
			case DIMENSION_TYPE_GAME_ITEM:
				return true;
		}
		return false;
	}
	/*
	 * Ham xac dinh xem 1 item co phai la 1 avatar cua 1 trong cac icon he thong ma ung dung hay xai
	 * neu la icon he thong thi sau khi dung xong khong xoa khoi cache
	 */
	private boolean canbeDeleted(BO1CacheItem photoitem){
		// Placeholders with null bytes are never evicted, so a pending request keeps its entry to
		// be filled later.
		if(photoitem.photo != null){
			for(int i =0; i< ContextB1.systemIconIds.length; i++){
				// Matches on node id alone, so every dimension type of a system icon is kept.
				if(ContextB1.systemIconIds[i].node_id == photoitem.photo_node_id)
					return false;
			}
			return true;
		}
		return false;
	}
	
	/*
	 * Ham giai phong tat ca cac record khong phai la system icon trong cache ung dung
	 */
	
	public void releaseAllCache(){
		int i = 0;
		// The index only advances when an item is kept, because removeElementAt shifts later items
		// left into slot i.
		while(arrPhotos.size() > i){
			BO1CacheItem photoitem = arrPhotos.elementAt(i);
			if(this.canbeDeleted(photoitem)){
				arrPhotos.removeElementAt(i);
			}else{
				i ++;
			}
		}
	}
	
	/*
	 * Ham giai phong 1 so luong record trong mang de cho ra
	 */
	public boolean releaseCache(int imageSize)
	{
		int lackingRam;
		int releasableRam 	= 0;

		int i = 0;
		Runtime r = Runtime.getRuntime();
		// Example: imageSize 30000 with 60000 bytes free gives 30000 - 60000 + 51200 = 21200, so
		// items are evicted until at least 21200 bytes of photo data are dropped.
		lackingRam = (imageSize - (int)r.freeMemory() + SAFE_HEAP_MEMORY) ;
		
		if(lackingRam > 0){
			// Stops once enough bytes are counted or the list end is reached; both conditions are
			// evaluated on each pass.
			while((releasableRam < lackingRam) & (arrPhotos.size() > i)){
				BO1CacheItem photoitem = arrPhotos.elementAt(i);
				if(this.canbeDeleted(photoitem)){
					releasableRam += photoitem.photo.length;
					arrPhotos.removeElementAt(i);
				}else{
					i ++;
				}
			}
			// Returns true whether or not enough memory was released, and also when none was
			// needed.
			return true;
		}else{
			return true;
		}
	}	
	public Bitmap findPhoto(BO1CacheItem citem)
	{		
		try {
			if(citem != null){
				// Skips the first 13 bytes of the stored buffer; a placeholder with null bytes
				// throws here and the catch turns that into null.
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);			
				return image;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	public Bitmap findPhoto(int photo_node_id, byte dimension_type)
	{
		BO1CacheItem citem = findCacheItem(photo_node_id, dimension_type);		
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);			
				return image;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	public Bitmap findPhoto2(BO1CacheItem citem)
	{
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);			
				return image;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	public Bitmap findPhoto2(int photo_node_id, byte dimension_type)
	{
		BO1CacheItem citem = findCacheItem(photo_node_id, dimension_type);		
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);			
				return image;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	//ham tra ve citem nhung voi dang Cocos2d
	public CCSprite findCPhoto(BO1CacheItem citem)
	{
		CCSprite ccs = null;
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);	
				// Wraps the decoded bitmap in a new sprite; decoding or sprite failures give null
				// instead of throwing.
				ccs = CCSprite.sprite(image, null);
				return ccs;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	//ham tra ve citem nhung voi dang Cocos2d
	public CCTexture2D findCTexturePhoto(BO1CacheItem citem)
	{
		CCTexture2D texture = null;
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);	
				// Registers the bitmap in the shared cocos2d texture cache, so each call adds a
				// texture there.
				texture = CCTextureCache.sharedTextureCache().addImage(image, null);
				return texture;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	

	public CCSprite findCPhoto(int photo_node_id, byte dimension_type)
	{
		BO1CacheItem citem = findCacheItem(photo_node_id, dimension_type);	
		CCSprite ccs = null;
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);	
				ccs = CCSprite.sprite(image, null);
				return ccs;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	public CCTexture2D findCTexturePhoto(int photo_node_id, byte dimension_type)
	{
		BO1CacheItem citem = findCacheItem(photo_node_id, dimension_type);	
		CCTexture2D texture = null;
		try {
			if(citem != null){
				Bitmap image = BitmapFactory.decodeByteArray(citem.photo, 13, citem.photo.length - 13);	
				texture = CCTextureCache.sharedTextureCache().addImage(image, null);
				return texture;
			}else{
				return null;
			}
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * In-memory cache entries, searched linearly by node id and dimension type; entries with null
	 * bytes are placeholders for requests in flight.
	 */
	private Vector<BO1CacheItem> arrPhotos 		= new Vector<BO1CacheItem>();
	
  /**
   * Placeholders waiting to be loaded by URL instead of by a game command.
   */
  public ArrayList<BO1CacheItem> arrUrlPhotos = new ArrayList<BO1CacheItem>();//cac url photo phai load

	public BO1CacheItem findCacheItem(int photo_node_id, byte dimension_type){	
		
		int i, n;
		n = arrPhotos.size();
		for(i = 0; i < n; i ++){
			BO1CacheItem photoitem = arrPhotos.elementAt(i);				
			// The first entry with the same key decides the result: a placeholder returns null
			// without sending another request.
			if(photoitem.photo_node_id == photo_node_id){
				if(photoitem.dimension_type == dimension_type){
					if(photoitem.photo != null)
						return photoitem;
					else
						return null;
				}
			}
		}//end for
		
		//neu khong tim thay trong mang thi tim trong cac recordstore cua Rms
		
		
		//tim trong RecordStore		
		if(cacheInRecordstore(dimension_type)){			
			BO1CacheItem citem = this.FindPhotoInRs(photo_node_id, dimension_type);
			if(citem != null){
				if(citem.photo != null){
					return citem;
				}
			}
		}

		//khong tim thay thi tao ra 1 BO1CacheItem null
		BO1CacheItem ccitem = new BO1CacheItem(photo_node_id, dimension_type, (short)0,(short)0, null);		
		// Storing the placeholder before the request means later lookups for the same key hit it
		// and do not repeat the request.
		arrPhotos.addElement(ccitem);
		
		//gui yeu cau load photo ve
		short[] dimension = getDimensionByType(dimension_type);
		// Compound assignment narrows the scaled size back to short.
		dimension[0] *= ContextB1.hdScale; 
		dimension[1] *= ContextB1.hdScale;
		// Falls back to the game command when no photo server address is set or more than three
		// URL loads have failed.
		if(ContextB1.photoServerIP.equals("") ||  ContextB1.loadUrlImageFailt>3){

			ContextB1.gameCmd.sendGetPhotoReq(photo_node_id, dimension_type, dimension[0], dimension[1]);
		} else {
			arrUrlPhotos.add(ccitem);
		}
		


		return null;
	}
	
	private BO1CacheItem FindPhotoInRs(int photo_node_id, byte dimension_type){
		return null;
	}
	
	public void insertToRecordStore(int photo_node_id, byte dimension_type, short n_likes,
			short n_comments, byte[] photo)
	{
	}
	
	public void updateCacheItem(int photo_node_id, byte dimension_type, short n_likes,
			short n_comments, byte[] photo)
	{
		BO1CacheItem ccitem;
		int i, n;
		n = arrPhotos.size();
		// Updates only the first entry with this key; if none exists nothing in memory changes,
		// but the values are still passed on below.
		for(i = 0; i < n; i ++){
			ccitem = arrPhotos.elementAt(i);				
			if(ccitem.photo_node_id == photo_node_id){
				if(ccitem.dimension_type == dimension_type){
					ccitem.like_count 		= n_likes;
					ccitem.comment_count 	= n_comments;
					ccitem.photo 			= photo;
					break;
				}
			}
		}//end for
		
		//day vao RMS
		this.insertToRecordStore(photo_node_id, dimension_type, n_likes, n_comments, photo);
	}
	
	public static int NUMBER_REMOVE_CACHEITEM_WHEN_OUTOF_RAMMEMORY = 10;

	public void deleteAllItems(){
		arrPhotos.removeAllElements();
	}
	
	public void deleteItemByNodeID(int photo_node_id, byte dimension_type){
		BO1CacheItem ccitem;
		int i, n;
		n = arrPhotos.size();
		// Breaking after the first removal matters because n was read before removeElementAt
		// shrank the list.
		for(i = 0; i < n; i ++){
			ccitem = arrPhotos.elementAt(i);				
			if(ccitem.photo_node_id == photo_node_id){
				if(ccitem.dimension_type == dimension_type){
					arrPhotos.removeElementAt(i);
					break;
				}
			}
		}//end for
	}
	
	/**
	 * Parses the 9-byte prefix of the response (int node id, byte type, two shorts) and keeps the
	 * whole buffer as the photo, which is why decoding later starts past this prefix.
	 */
	public BO1CacheItem updateCacheItem(byte[] image_data){	
		BO1CacheItem ccitem = null;
		try {
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(image_data));
			
			int photo_node_id 	= dis.readInt();
			byte dimension_type = dis.readByte(); 
			short n_likes 		= dis.readShort();
			short n_comments 	= dis.readShort();
			
			// Built up front so the caller still gets an item when no placeholder matches; that
			// item is not added to arrPhotos.
			ccitem = new BO1CacheItem(photo_node_id, dimension_type, n_likes, n_comments, image_data);		
			
			BO1CacheItem photoitem;
			int i, n;
			n = arrPhotos.size();
			for(i = 0; i < n; i ++){
				photoitem = arrPhotos.elementAt(i);				
				if(photoitem.photo_node_id == photo_node_id){
					if(photoitem.dimension_type == dimension_type){						
						photoitem.like_count = n_likes;
						photoitem.comment_count = n_comments;
						// Filling the existing entry in place lets earlier lookups of the same key
						// now decode the photo.
						photoitem.photo = image_data;
						return photoitem;
					}
				}
			}//end for
		}catch (Exception e) {
			// A buffer shorter than the prefix makes the reads throw, and the method then returns
			// null.
			ccitem = null;
		}
		return ccitem;
	}
}
