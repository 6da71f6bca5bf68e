/*
 * Shows one photo full-screen and, when an album reference is given, lets the user swipe through
 * that album. Callers reach the shared instance from getInstance through viewPhotoByNodeID or
 * loadingScreen. Those call setPhoto, which stores the user, the photo node id in owner_id and the
 * permission flags, sets context menu visibility and rebuilds a CCScrollLayer of one to three
 * pages, with the current photo on the bg page. The photo is not loaded here: visit polls BO1Cache
 * every frame until a sprite for owner_id appears, then swaps the spinner for the photo, the
 * like/comment label and the buttons. Swiping to an edge page runs scrollLayer, fly, gotoNewPage
 * and loadPhoto in turn, which move albumRef.photoIndex and rebuild the pages.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import big.mobi.bigone.data.item.BO1AlbumRef;

import blog.BO1BlogMainMenuScreen;
import blog.BO1CPhotoItem;
import blog.BO1Cache;
import blog.BO1CacheItem;
import blog.BO1CommentScreen;

import encrypt.EncryptManager;

import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCScrollLayer;
import ui.CCScrollLayerDelegate;
import ui.CContextMenu;

/**
 * Screen type 28 that is also the delegate of its own scroll layer, so page changes arrive in
 * scrollLayer(CCScrollLayer, int).
 */
public class BO1ViewPhotoScreen extends BO1Screen implements CCScrollLayerDelegate
{

    /**
     * Created lazily by getInstance and dropped by clearInstance.
     */
    private static BO1ViewPhotoScreen viewPhotoScreen;
    private CCScrollLayer scrollLayer;
    private CCLayer bg;
    /**
     * Null until visit finds the photo in BO1Cache; its like_count and comment_count feed lbLike.
     */
    public BO1CacheItem cacheItem;

    /**
     * Zero-based position in the album, or -1 without an album; gotoNewPage keeps it in step with
     * albumRef.photoIndex.
     */
    private int photoIndex;
    /**
     * Stays -1 without an album, so both bounds checks in gotoNewPage fail: with index -1 and
     * count -1, -1 > 0 and -1 < -2 are both false.
     */
    private int photo_count;
    /**
     * Null means not shown yet: visit keeps polling while it is null, and gotoNewPage and
     * onMenuButtonClicked ignore input.
     */
    private CCSprite photo;
    private int user_id;
    private BO1CPhotoItem listviewItem;
    private BO1AlbumRef albumRef;
    /**
     * Each of the three permission bytes enables its feature only when it equals 1.
     */
    private byte canSetAvatar;
    private byte canWriteComment;
    private byte canLike;
    private boolean disPlayMenu;
    private CCLabel lbLike;
    private CButton btLike;
    private CButton btComment;
    private CCSprite bloading;
    /**
     * Counts loadPhoto calls; the check runs before the increment, so an interstitial is shown on
     * the 4th, 7th, 10th load and so on.
     */
    private int countLoad = 0;
    /**
     * Its item ids 0 to 5 are the cases handled in onContextMenuClick.
     */
    private CContextMenu _contextMenu;

    public BO1ViewPhotoScreen()
    {
        super();
        this.type = 28;
        isHasTitlePanel = false;

        // Size is the screen scaled by hdScale, and later positions multiply it by hdPosition.
        setContentSize(CGSize.make(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));

        bg = CCLayer.node();
        bg.setContentSize(this.getContentSize());
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        bg.setPosition(CGPoint.ccp(0, 0));
        // Placeholder single-page scroll layer; setPhoto replaces it before anything is shown.
        Vector<CCLayer> temp = new Vector<CCLayer>();
        temp.add(bg);
        scrollLayer = new CCScrollLayer(temp, 0);
        scrollLayer.delegate = this;
        scrollLayer.showPagesIndicator = false;
        addChild(scrollLayer);
        photo = null;
        cacheItem = null;
        canSetAvatar = 0;
        canWriteComment = 0;
        canLike = 0;
        disPlayMenu = true;
        btLike = btComment = null;


        // Loading spinner centred on the screen, hidden until setPhoto or loadPhoto starts its
        // rotation and hidden again in visit.
        bloading = CCSprite.sprite(EncryptManager.getInstance().decode("E1xYUVxYXBYeR15f"));
        bloading.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bloading.setPosition(CGPoint.ccp(((this.getContentSize().width * ContextB1.hdPosition) / 2), ((this.getContentSize().height * ContextB1.hdPosition) / 2)));
        this.addChild(bloading);
        bloading.setVisible(false);


        // Visibility of each item is decided per photo in setPhoto; z-order 95 keeps the menu
        // above the scroll layer, which is added at the default order.
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(0, "Bình luận");
        _contextMenu.addItem(1, "Thích");
        _contextMenu.addItem(2, "Chọn làm avatar");
        _contextMenu.addItem(3, "Báo xấu");
        _contextMenu.addItem(4, "Lưu ảnh");
        _contextMenu.addItem(5, "Màn hình chính");
        _contextMenu.onActivate();
        this.addChild(_contextMenu, 95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
    }

    @Override
    public void onActivate()
    {
        super.onActivate();
        // The banner and an interstitial are shown only while ads are enabled.
        if (ContextB1.isShowAds)
        {
            AppDelegate.getInstance().showAd(true);
            AppDelegate.getInstance().showIntertitial();
        }
    }

    @Override
    public void onExit()
    {
        super.onExit();
        // Hides the banner that onActivate showed.
        if (ContextB1.isShowAds)
        {
            AppDelegate.getInstance().showAd(false);
        }
    }

    /**
     * Resets index and count to -1, then takes them from the album reference when one is given, so
     * a call without an album leaves paging disabled.
     */
    public void setPhoto(int _user_id, BO1CPhotoItem _listviewItem, int _photo_node_id, BO1AlbumRef _albumRef, byte _canSetAvatar, byte _canWriteComment, byte _canLike)
    {
        user_id = _user_id;
        listviewItem = _listviewItem;
        owner_id = _photo_node_id;
        albumRef = _albumRef;
        photoIndex = -1;
        photo_count = -1;
        canSetAvatar = _canSetAvatar;
        canWriteComment = _canWriteComment;
        canLike = _canLike;

        _contextMenu.setVisibled(0, canWriteComment == 1);
        _contextMenu.setVisibled(1, canLike == 1);
        _contextMenu.setVisibled(2, canSetAvatar == 1);
        // Report is hidden for the viewer's own photos and for user_id -1; the non-short-circuit
        // OR is harmless here because both operands are plain comparisons.
        _contextMenu.setVisibled(3, !(user_id == ContextB1.user.userid | user_id == -1));
        // Save is offered only for photos that belong to an album, meaning an album_node_id other
        // than -1.
        boolean isAlbumPhoto = _albumRef == null ? false : (_albumRef.album_node_id != -1);
        _contextMenu.setVisibled(4, isAlbumPhoto);
        _contextMenu.resetPosition();

        if (_albumRef != null)
        {
            photoIndex = albumRef.photoIndex;
            photo_count = albumRef.photo_count;
            setTitleU("Xem ảnh " + (photoIndex + 1) + "/" + photo_count);
            ContextB1.setTitleText("Xem ảnh " + (photoIndex + 1) + "/" + photo_count);

            // The old bg and scroll layer are detached with cleanup, and bg is then reused as the
            // page that holds the photo.
            this.bg.removeFromParentAndCleanup(true);
            this.scrollLayer.removeFromParentAndCleanup(true);

            boolean hasPrivous = false;
            Vector<CCLayer> layers = new Vector<CCLayer>();
            // Empty neighbour pages act only as swipe targets. Example with 5 photos: index 0
            // gives [bg, next], index 2 gives [prev, bg, next], index 4 gives [prev, bg].
            if (photoIndex > 0)
            {
                hasPrivous = true;
                CCLayer prevNode = CCLayer.node();
                prevNode.setContentSize(this.getContentSize());
                prevNode.setAnchorPoint(CGPoint.ccp(0, 0));
                prevNode.setPosition(CGPoint.ccp(0, 0));
                layers.add(prevNode);
            }

            layers.add(bg);

            if (photoIndex < photo_count - 1)
            {
                CCLayer nextNode = CCLayer.node();
                nextNode.setContentSize(this.getContentSize());
                nextNode.setAnchorPoint(CGPoint.ccp(0, 0));
                nextNode.setPosition(CGPoint.ccp(0, 0));
                layers.add(nextNode);
            }
            this.scrollLayer = new CCScrollLayer(layers, 0);
            this.scrollLayer.delegate = this;
            this.scrollLayer.showPagesIndicator = false;
            this.addChild(this.scrollLayer);

            // When a previous page exists, bg is page 1, so the layer is moved there; otherwise bg
            // is already page 0.
            if (hasPrivous)
            {
                this.scrollLayer.selectPage(1);
                this.scrollLayer.selectPage(1);
            }

        } else
        {
            setTitleU("Xem ảnh");
            ContextB1.setTitleText("Xem ảnh");

            this.bg.removeFromParentAndCleanup(true);
            this.scrollLayer.removeFromParentAndCleanup(true);
            Vector<CCLayer> layers = new Vector<CCLayer>();
            layers.add(bg);
            this.scrollLayer = new CCScrollLayer(layers, 0);
            this.scrollLayer.delegate = this;
            this.scrollLayer.showPagesIndicator = false;
            this.addChild(this.scrollLayer);
        }
        // Clearing photo makes visit start polling the cache for the new owner_id.
        photo = null;
        bg.removeAllChildren(true);
        CCRotateBy rotate = CCRotateBy.action(0.5f, 180);
        bloading.setVisible(true);
        // Stops any earlier rotation so the repeat actions do not pile up; the spinner then turns
        // 180 degrees every 0.5 s until visit hides it.
        bloading.cleanup();
        bloading.runAction(CCRepeatForever.action(rotate));
    }

    public static BO1ViewPhotoScreen getInstance()
    {
        if (BO1ViewPhotoScreen.viewPhotoScreen == null)
        {
            BO1ViewPhotoScreen.viewPhotoScreen = new BO1ViewPhotoScreen();
        }
        // Always the same object until clearInstance is called; the next call then builds a fresh
        // screen.
        return (BO1ViewPhotoScreen.viewPhotoScreen);
    }

    public static void clearInstance()
    {
        BO1ViewPhotoScreen.viewPhotoScreen = null;
    }

    /**
     * Direction 2 goes to the previous photo and 3 to the next one, and other values do nothing.
     * albumRef.photoIndex is updated as well, so getParentParams hands back the current position.
     */
    public void gotoNewPage(int direction)
    {
        // Paging waits until the current photo is on screen, so a swipe cannot start a load over
        // one that is still pending.
        if (photo != null)
        {

            switch (direction)
            {
                case 2: //go to previous page
                    if (photoIndex > 0)
                    {
                        photoIndex--;
                        albumRef.photoIndex--;
                        this.loadPhoto();
                    }
                    break;
                case 3:
                    if (photoIndex < photo_count - 1)
                    {
                        photoIndex++;
                        albumRef.photoIndex++;
                        this.loadPhoto();
                    }
                    break;
            }
        }
    }

    /**
     * Needs a non-null albumRef whose photoListId covers photoIndex; owner_id becomes the node id
     * at that position.
     */
    public void loadPhoto()
    {
        if (countLoad > 0 && countLoad % 3 == 0)
        {
            AppDelegate.getInstance().showIntertitial();
        }
        countLoad++;

        setTitleU("Xem ảnh " + (photoIndex + 1) + "/" + photo_count);
        ContextB1.setTitleText("Xem ảnh " + (photoIndex + 1) + "/" + photo_count);
        owner_id = albumRef.photoListId[photoIndex];
        photo = null;
        CCRotateBy rotate = CCRotateBy.action(0.5f, 180);
        bloading.setVisible(true);
        bloading.cleanup();
        bloading.runAction(CCRepeatForever.action(rotate));
        // Built with the same arguments viewPhotoByNodeID uses, so the comment actions work on the
        // new photo's node.
        listviewItem = new BO1CPhotoItem(false, (byte) 5, owner_id);

        // bg is emptied and detached because it is added again as the middle page below.
        bg.removeAllChildren(true);
        bg.removeFromParentAndCleanup(true);
        scrollLayer.removeFromParentAndCleanup(true);

        boolean hasPrivous = false;
        Vector<CCLayer> layers = new Vector<CCLayer>();
        if (photoIndex > 0)
        {
            hasPrivous = true;
            CCLayer prevNode = CCLayer.node();
            prevNode.setContentSize(this.getContentSize());
            prevNode.setAnchorPoint(CGPoint.ccp(0, 0));
            prevNode.setPosition(CGPoint.ccp(0, 0));
            layers.add(prevNode);
        }

        layers.add(bg);

        if (photoIndex < photo_count - 1)
        {
            CCLayer nextNode = CCLayer.node();
            nextNode.setContentSize(this.getContentSize());
            nextNode.setAnchorPoint(CGPoint.ccp(0, 0));
            nextNode.setPosition(CGPoint.ccp(0, 0));
            layers.add(nextNode);
        }


        this.scrollLayer = new CCScrollLayer(layers, 0);
        this.scrollLayer.delegate = this;
        this.scrollLayer.showPagesIndicator = false;
        this.addChild(this.scrollLayer);

        if (hasPrivous)
        {
            this.scrollLayer.selectPage(1);
            this.scrollLayer.selectPage(1);
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender)
    {
        // The menu opens only when the caller allowed it and the photo has finished loading.
        if (disPlayMenu && photo != null)
        {
            _contextMenu.onToggleMenu(sender);
        }
    }

    /**
     * Raises the cached like count at once, then sends request 67 with the photo node id, the
     * viewer id and the photo owner's id; lbLike is not refreshed here.
     */
    public void onBtLikeClicked(Object sender)
    {
        cacheItem.like_count += 1;
        int screen_owner_id = user_id;

        ContextB1.c_request(this,
                67,
                true,
                new Object[]
                {
                    owner_id,
                    ContextB1.user.userid,
                    screen_owner_id,
                    (byte) 1,
                    -1,
                    (byte) 2
                });
    }

    public void onBtCommentClicked(Object sender)
    {
        boolean hasDeleteRole;
        BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
        int curUserId = ContextB1.user.userid;
        // Delete rights on comments are given only when viewers look at their own photos.
        if (user_id != curUserId)
        {
            hasDeleteRole = false;
        } else
        {
            hasDeleteRole = true;
        }
        BO1CommentScreen.getInstance().setParentB1(this);
        // The item is detached from its current parent before the comment screen takes it over.
        listviewItem.removeFromParentAndCleanup(true);
        comScreen.setNodeObject(listviewItem, hasDeleteRole);
        int node_id = listviewItem.getId();
        // Request 64 for this node id, with 0 and 2 as its other arguments.
        ContextB1.c_request(this, 64, true, new Object[]
                {
                    node_id,
                    0,
                    (byte) 2
                });
    }

    /**
     * Same comment path as onBtCommentClicked, reached from another menu callback.
     */
    public void onMenuCommentSelected(Object sender)
    {
        boolean hasDeleteRole;
        BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
        int curUserId = ContextB1.user.userid;
        if (user_id != curUserId)
        {
            hasDeleteRole = false;
        } else
        {
            hasDeleteRole = true;
        }
        BO1CommentScreen.getInstance().setParentB1(this);
        listviewItem.removeFromParentAndCleanup(true);
        comScreen.setNodeObject(listviewItem, hasDeleteRole);
        int node_id = listviewItem.getId();
        ContextB1.c_request(this, 64, true, new Object[]
                {
                    node_id,
                    0,
                    (byte) 2
                });

    }

    /**
     * Dispatches on the id of the chosen item, using the ids given to addItem in the constructor.
     */
    public void onContextMenuClick(Object _sender)
    {
        CContextMenu sender = (CContextMenu) _sender;
        switch (sender.selectedId)
        {
            case 0:// binh luan
                boolean hasDeleteRole;
                BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
                int curUserId = ContextB1.user.userid;
                if (user_id != curUserId)
                {
                    hasDeleteRole = false;
                } else
                {
                    hasDeleteRole = true;
                }
                BO1CommentScreen.getInstance().setParentB1(this);
                listviewItem.removeFromParentAndCleanup(true);
                comScreen.setNodeObject(listviewItem, hasDeleteRole);
                int node_id = listviewItem.getId();
                ContextB1.c_request(this, 64, true, new Object[]
                        {
                            node_id,
                            0,
                            (byte) 2
                        });
                break;
            case 1:
                cacheItem.like_count += 1;
                int screen_owner_id = user_id;

                ContextB1.c_request(this,
                        67,
                        true,
                        new Object[]
                        {
                            owner_id,
                            ContextB1.user.userid,
                            screen_owner_id,
                            (byte) 1,
                            -1,
                            (byte) 2
                        });
                break;
            case 2:
                // Bit 1 of the user's rights must be set to send request 93 for this photo;
                // otherwise notification 28 asks whether to activate the feature.
                if ((ContextB1.user.rights & 1) > 0)
                {
                    ContextB1.c_request(this, 93, true, new Object[]
                            {
                                owner_id
                            });
                } else
                {
                    ContextB1.showCNotifyMessage(28, "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?", this);
                }
                break;
            case 3:// bao xau
                // Request 99 carries the reporting user's id and the photo node id.
                ContextB1.c_request(this, 99, true, new Object[]
                        {
                            ContextB1.user.userid,
                            owner_id
                        });
                break;
            case 4:// luu anh
                // Saving needs the photo to be loaded; a null bitmap from findPhoto2 is skipped
                // without a message.
                if(cacheItem != null  && photo != null)
                {
                    Bitmap uiPhoto = BO1Cache.getInstance().findPhoto2(cacheItem);
                    if(uiPhoto != null)
                        saveBitmap(uiPhoto);
                }
                else
                {
                    ContextB1.showCNotifyMessage(-1, "Vui lòng đợi ảnh tải xong", ContextB1.currentScreen);
                }
                break;
            case 5:// man hinh chinh
                // Leaves the viewer for the blog main menu with mode 2.
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as a PNG to external storage; the file name depends only on user_id, so
     * all photos of one user map to the same path.
     */
    public void saveBitmap(Bitmap bm)
    {
        String mBaseFolderPath;
        String mFilePath;
        try
        {
            mBaseFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ EncryptManager.getInstance().decode("XnR0eXUecRBdUkJZHg==");
            mFilePath = mBaseFolderPath +"b1_" + user_id + EncryptManager.getInstance().decode("X0BZVw==");
            FileOutputStream stream = new FileOutputStream(mFilePath);
            try
            {
                // The quality value 100 has no effect for the lossless PNG format.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } finally
            {
                // The stream is closed even if compress or flush throws, and any exception then
                // reaches the catch below.
                stream.close();
            }
            ContextB1.showCNotifyMessage(-1, "Lưu ảnh thành công:", null);
        }
        catch (Exception e)
        {
            Log.e(EncryptManager.getInstance().decode("Ml9CXFwRXB5EF0NZR1c="), e.toString());
            ContextB1.showCNotifyMessage(-1, "Lưu ảnh không thành công", null);
        }
    }

    public void saveImageSuccess()
    {
    }

    /**
     * Always sets up the shared instance rather than the receiver and then makes it the current
     * screen, using mode 2 when going back and 1 otherwise.
     */
    public void viewPhotoByNodeID(int _photo_node_id, int _user_id, BO1AlbumRef _albumRef,
            byte _canSetAvatar, boolean _beingBackScreen,
            BO1CPhotoItem _parentItem, byte _canWriteComment, byte _canLike, boolean _disPlayMenu)
    {
        disPlayMenu = _disPlayMenu;
        BO1ViewPhotoScreen photoScreen = BO1ViewPhotoScreen.getInstance();

        // Without a parent item, a new BO1CPhotoItem is built for the node so the comment actions
        // have something to work on.
        if (_parentItem == null)
        {
            BO1CPhotoItem photoItem = new BO1CPhotoItem(false, (byte) 5, _photo_node_id);
            photoScreen.setPhoto(
                    _user_id,
                    photoItem,
                    _photo_node_id,
                    _albumRef,
                    _canSetAvatar,
                    _canWriteComment,
                    _canLike);
        } else
        {
            photoScreen.setPhoto(
                    _user_id,
                    _parentItem,
                    _photo_node_id,
                    _albumRef,
                    _canSetAvatar,
                    _canWriteComment,
                    _canLike);
        }

        ContextB1.setScreen(photoScreen,
                _beingBackScreen == true ? 2 : 1);
    }

    /**
     * Adds delta to the cached comment count and rebuilds the label text. Example: 3 likes and 2
     * comments give "3 Thích 2 Bình luận"; 0 likes and 2 comments give " 2 Bình luận" with a
     * leading space.
     */
    public void changeCommentCount(short delta)
    {
        // Nothing happens before the photo has loaded, because cacheItem is still null.
        if (cacheItem != null)
        {
            cacheItem.comment_count += delta;
            String likeString = "";
            if (cacheItem != null && cacheItem.like_count > 0)
            {
                likeString = (int) cacheItem.like_count + " Thích";
            }
            if (cacheItem != null && cacheItem.comment_count > 0)
            {
                likeString += " " + (int) cacheItem.comment_count + " Bình luận";
            }

            if (lbLike != null)
            {
                lbLike.setString(likeString);
            }
        }
    }

    @Override
    public Object[] getParentParams()
    {
        BO1AlbumRef album = albumRef;
		if (album == null) {
			album = null;
		}
        return new Object[]
                {
                    owner_id, user_id, album, canSetAvatar, listviewItem, canWriteComment, canLike
                };
    }

    @Override
    public void loadingScreen(Object[] data)
    {
        Object albumData = data[2];
        this.viewPhotoByNodeID((Integer) data[0], (Integer) data[1], (BO1AlbumRef) albumData, (Byte) data[3], true, (BO1CPhotoItem) data[4], (Byte) data[5], (Byte) data[6], disPlayMenu);
    }

    @Override
    public void fly(boolean toRight)
    {
        if (toRight)
        {
            this.gotoNewPage(2);
        } else
        {
            this.gotoNewPage(3);
        }
    }

    @Override
    public void visit(GL10 gl)
    {
        super.visit(gl);
        if (owner_id != -1 && photo == null)
        {
            photo = BO1Cache.getInstance().findCPhoto(owner_id, (byte) 4);
            if (photo != null)
            {
                photo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                photo.setPosition(CGPoint.ccp(((this.getContentSize().width * ContextB1.hdPosition) / 2), ((this.getContentSize().height * ContextB1.hdPosition) / 2)));
                // Emptying bg removes the label and buttons left from an earlier photo before new
                // ones are added.
                bg.removeAllChildren(true);
                bloading.cleanup();
                bloading.setVisible(false);
                bg.addChild(photo);
                cacheItem = BO1Cache.getInstance().findCacheItem(owner_id, (byte) 4);
                //tao label like comment
                String likeString = "";
                if (cacheItem != null && cacheItem.like_count > 0)
                {
                    likeString = (int) cacheItem.like_count + " Thích";
                }
                if (cacheItem != null && cacheItem.comment_count > 0)
                {
                    likeString += " " + (int) cacheItem.comment_count + " Bình luận";
                }

                // White label at size 15, in a font whose name comes from EncryptManager; it may
                // be an empty string when both counts are zero.
                lbLike = CCLabel.makeLabel(likeString,
                        EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
                lbLike.setColor(ccColor3B.ccc3(255, 255, 255));
                // Without comment permission the label is plain text. Otherwise it is wrapped in a
                // menu item so that tapping it calls a handler on this screen.
                if (canWriteComment != 1)
                {
                    lbLike.setAnchorPoint(CGPoint.ccp(0, 0));
                    // Right-aligned 5 units from the right edge and 3 units above the bottom,
                    // using the label's width scaled by hdPosition.
                    lbLike.setPosition(CGPoint.ccp(((this.getContentSize().width * ContextB1.hdPosition) - (lbLike.getContentSize().width * ContextB1.hdPosition) - 5), 3));
                    bg.addChild(lbLike);
                } else
                {
                    CCMenu commentMenu = CCMenu.menu();
                    commentMenu.setContentSize(lbLike.getContentSize());
                    commentMenu.setAnchorPoint(CGPoint.ccp(0, 0));
                    commentMenu.setPosition(CGPoint.ccp(((this.getContentSize().width * ContextB1.hdPosition) - (lbLike.getContentSize().width * ContextB1.hdPosition) - 5), 3));
                    CCMenuItem menuItem = CCMenuItemLabel.item(lbLike, this,
                            EncryptManager.getInstance().decode("Hl56VVZEcR5dWlVWRWEUXFJTTFRW"));
                    menuItem.setAnchorPoint(CGPoint.ccp(0, 0));
                    menuItem.setPosition(CGPoint.ccp(0, 0));
                    commentMenu.addChild(menuItem);
                    bg.addChild(commentMenu);
                }
                //tao button like + binh luan, cau hinh

                btLike = new CButton(
                        EncryptManager.getInstance().decode("AVhYRFduXhhbUh5IX1U="), 1, 2);
                btLike.setTouchMargin(3, 3);
                btLike.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHRYWRRzW1lbWlcV"));
                btLike.setAnchorPoint(CGPoint.ccp(0, 0));
                btLike.setPosition(CGPoint.ccp(5, 3));
                btLike.setVisible(canLike == 1);
                bg.addChild(btLike);

                btComment = new CButton(
                        EncryptManager.getInstance().decode("AVhYRFduXhhbUh5IX1U="), 0, 2);
                btComment.setTouchMargin(3, 3);
                btLike.setTouchMargin(3, 3);
                btComment.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHteXxxVWUR7XVsSW1JU"));
                btComment.setAnchorPoint(CGPoint.ccp(0, 0));
                // Placed 10 units right of the like button's right edge: x = 10 + likeWidth *
                // hdPosition + 5.
                btComment.setPosition(CGPoint.ccp(10 + btLike.getContentSize().width * ContextB1.hdPosition + btLike.getPosition().x, 3));
                btComment.setVisible(canWriteComment == 1);
                bg.addChild(btComment);

            }

        }

    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Every touch is reported as handled.
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        boolean ret = true;
        // Unscheduling first means each tap restarts the 7-second countdown instead of adding a
        // second timer.
        unschedule(EncryptManager.getInstance().decode("GVlTVWxYRh1VZ1FWVF4="));
        // A tap toggles the title panel, and the banner is moved to offset 0 or 80 to match.
        if (ContextB1.titlePanel.getVisible())
        {
            ContextB1.titlePanel.setVisible(false);
            // Detached without cleanup so the menu keeps its actions, then added again at z-order
            // 95.
            this.removeChild(_contextMenu, false);
            this.addChild(_contextMenu, 95);

            if (ContextB1.isShowAds)
            {
                AppDelegate.getInstance().showAds(0);
            }
        } else
        {
            ContextB1.titlePanel.setVisible(true);
            this.schedule(EncryptManager.getInstance().decode("GVlTVWxYRh1VZ1FWVF4="), 7f);

            if (ContextB1.isShowAds)
            {
                AppDelegate.getInstance().showAds(80);
            }
        }



        return ret;
    }

    /**
     * Timer callback that hides the panel and the context menu, moves the banner to offset 0 and
     * cancels the timer that ccTouchesEnded scheduled.
     */
    public void hideTitlePanel(float time)
    {
        if (ContextB1.isShowAds)
        {
            AppDelegate.getInstance().showAds(0);
        }
        ContextB1.titlePanel.setVisible(false);
        if(_contextMenu!=null)_contextMenu.closeContextMenu();
        this.unschedule(EncryptManager.getInstance().decode("GVlTVWxYRh1VZ1FWVF4="));
    }

    @Override
    public void scrollLayerScrollingStarted(CCScrollLayer sender)
    {
    }

    @Override
    public void scrollLayer(CCScrollLayer sender, int page)
    {
        // Landing on the last page pages forward and landing on page 0 pages back. Example with
        // [prev, bg, next]: page 2 calls fly(false), so gotoNewPage(3). With one page, page 0 is
        // the last page, so gotoNewPage(3) runs and does nothing while photo_count is -1.
        int totalScreen = scrollLayer.totalScreens();
        if (totalScreen > 0)
        {

            if (page == totalScreen - 1)
            {
                fly(false);
            } else if (page == 0)
            {
                fly(true);
            }
        }
        // Detached without cleanup and added again at z-order 95 after every page change.
        this.removeChild(_contextMenu, false);
        this.addChild(_contextMenu, 95);
    }

}
