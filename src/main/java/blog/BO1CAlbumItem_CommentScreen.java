/*
 * Builds a list row that shows an album's title and a strip of photo thumbnails sized to fit the
 * row's background width. The constructor slices one background texture into top, middle and
 * bottom bands. It records only the node ids of the first photos that fit, and lays out the title
 * and backgrounds without attaching any thumbnail sprite. onAppear later looks each recorded id up
 * in BO1Cache and adds any sprite it finds, so thumbnails appear on the first appearance after the
 * cache holds them.
 */
package blog;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CAlbumItem_CommentScreen extends CListViewItem{
    /**Comment count*/
	private short comment_count = 0;
	/**Album node id*/
    private int album_node_id;
    /**Album screen*/
    private BO1GridAlbumScreen albumScreen;
    /**Cho phep chon hay khong.True=co*/
    private boolean canSelect;
    /**Title*/
    private CMultiLineLabel album_title;
    /**Danh sach hinh*/
    private Vector<BO1CPhoto> photoList;
    /**
     * Constructor
     * @param _albumScreen
     */
    public BO1CAlbumItem_CommentScreen(boolean _canSelect,BO1GridAlbumScreen _albumScreen) {
        
    	// The row's id comes from the screen's owner_id, and getId returns this value.
    	album_node_id = _albumScreen.owner_id;
    	albumScreen =_albumScreen;
        canSelect = _canSelect;
        
        // All three bands load the same texture: the top keeps the first 10*hdScale of its height,
        // the middle the centre minus 20*hdScale, and the bottom the last 10*hdScale, so the
        // middle can later be stretched without distorting the edges.
        CCSprite topBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,10*ContextB1.hdScale));
        topBg.setAnchorPoint(CGPoint.ccp(0, 0));
        

        CCSprite middleBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale, middleBg.getContentSize().width,middleBg.getContentSize().height - 20*ContextB1.hdScale));
        middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
        
        CCSprite bottomBg=CCSprite.sprite(EncryptManager.getInstance().decode("E1doWUxUXy5eUkdLH0IfVw=="));
        bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10*ContextB1.hdScale, bottomBg.getContentSize().width,10*ContextB1.hdScale));
        bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

        addChild(topBg);
        addChild(middleBg);
        addChild(bottomBg);
    	
    	
        // Type 8 is also the type passed to findCPhoto in onAppear, so the slot size used here
        // matches the thumbnails fetched later.
        short temp[] = BO1Cache.getDimensionByType((byte) 8);
        int dimensionW = temp[0];
        int dimensionH = temp[1];
        photoList = new Vector<BO1CPhoto>();
        
        //Maximum number of photos displayed
        int column = (int) (topBg.getContentSize().width / (dimensionW + 5 * ContextB1.hdScale));
        int count_photo;
        //The displayed number of photos
        if (albumScreen.getPhoto_count() > column) {
            count_photo = column;
        } else {
            count_photo = albumScreen.getPhoto_count();
        }
        
        for (int i = 0; i < count_photo; i ++) {
           
        	// Requires the album screen to hold at least count_photo items, indexed from 0.
        	final int photo_node_id = albumScreen.getAlbumItem(i).getPhoto_node_id();
                //create cphoto with known infor
                final BO1CPhoto photo = new BO1CPhoto();
                // A null sprite marks a photo not yet loaded; onAppear fills it in from the cache.
                photo.photo = null;
                photo.photo_node_id = photo_node_id;
                //Add photo to list
                photoList.add(photo);
        }
        album_title = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),ccColor3B.ccc3(255, 255, 0), 14,topBg.getContentSize().width - (4 * ContextB1.hdScale), 1000,20);
        album_title.setEmoParse(true);
        // The title text must be set before the content size is computed, because the row height
        // reads the wrapped label's height.
        album_title.setText(_albumScreen.getAlbumTitle());
        album_title.setMargin(0, 0);
        addChild(album_title);
        //Set ContSize
        setContentSize(CGSize.make(topBg.getContentSize().width, dimensionH * ContextB1.hdScale + album_title.getContentSize().height + 8*ContextB1.hdScale));
        //Set position
        //At this time, the photo contSize has not been changed 
        album_title.setPosition(CGPoint.ccp(2, 3));
        
        // Aligns the top band's upper edge with the row's top, in hdPosition-scaled coordinates.
        topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
        
        // Stretches the middle band over the height left between the two 10*hdScale edge bands,
        // e.g. row height 100, hdScale 1, middle texture 60 high gives scale 80/60 = 1.33.
        middleBg.setScaleY((getContentSize().height - (20 * ContextB1.hdScale))/middleBg.getContentSize().height);
        middleBg.setPosition(CGPoint.ccp(0, 10));
        bottomBg.setPosition(CGPoint.ccp(0, 0));
    }
    /**
     * Get id item
     * @return Album node id
     */
    public int getId(){
        return album_node_id;
    }
    /**
     * @return the comment_count
     */
    public short getComment_count() {
        return comment_count;
    }
    /**
     * @param _comment_count the comment_count to set
     */
    public void setComment_count(short _comment_count) {
        this.comment_count = _comment_count;
        
    }
	@Override
	public void onAppear() {
		/*
         * Photo gallery
         */
        
        int count_photo = photoList.size();        
        for (int i = 0; i < count_photo; i ++) {
            BO1CPhoto photo = photoList.get(i);
            final int photo_node_id = photo.photo_node_id;
            CCSprite sprite = photo.photo;
            // Skips ids of -1, and skips photos that already have a sprite, so repeated
            // appearances do not add a sprite twice; a cache miss is retried on the next onAppear.
            if (photo_node_id != -1 && sprite == null) {
            	sprite = BO1Cache.getInstance().findCPhoto(photo_node_id,(byte) 8);
            	if (sprite != null) {
            		photo.photo = sprite;
            		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
            		// Places thumbnails left to right with 5-unit gaps, top-aligned 4 units below
            		// the row top, e.g. i=2, width 50, hdPosition 1 gives x = 2*55+5 = 115.
            		sprite.setPosition(CGPoint.ccp(i * (5 + sprite.getContentSize().width * ContextB1.hdPosition) + 5, getContentSize().height * ContextB1.hdPosition - sprite.getContentSize().height * ContextB1.hdPosition-4));
            		addChild(sprite);
            	}
            }
        }
	}
	
}
