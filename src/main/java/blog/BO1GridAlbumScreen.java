/*
 * Shows one user's photo album as a grid and handles the actions on it. setAlbum fills in the
 * title, the grid items and which context-menu entries are visible; tapping an item opens the
 * photo viewer, or ends delete mode if delete mode is on. Adding a photo goes through an option
 * menu to the camera or file-list screen, which call back into setCameraData or setListFileData to
 * upload the bytes. Search, delete and back navigation all reissue request 77 with the user id,
 * owner id and the stored search type and text, so those filters carry over between reloads.
 */
package blog;

import big.game.group.BO1CameraCaller;
import big.game.group.BO1CameraScreen;
import big.game.group.BO1ListFileScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;
import big.game.group.ListFileCaller;
import big.mobi.bigone.data.item.BO1AlbumRef;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.CContextMenu;
import ui.CGridView;
import ui.CGridViewItem;
import ui.COptionMenu;

/**
 * Acts as the callback target for both the camera screen and the file-list screen, so either
 * source can return photo bytes to this screen for upload.
 */
public class BO1GridAlbumScreen extends BO1Screen implements BO1CameraCaller,ListFileCaller {

    public static final int OPTION_MENU_CAMERA1 = 1;
    /**
     * Lazily created shared instance; clearInstance drops it so the next getInstance builds a
     * fresh screen.
     */
    private static BO1GridAlbumScreen gridAlbumScreen;
    /**
     * Search filter that is stored by searchByNameOrCode and resent on every reload: 0 until a
     * search runs, 1 from context item 6 (with empty text), 2 from the text-input search.
     */
    private byte searchType = 0;
    private String searchText = "";
    /**
     * Taken from setAlbum's count, or recounted from the grid by resetAlbum; addNewPhoto compares
     * it against the album limit.
     */
    private int photo_count;
    private int user_id;
    private String albumTitle;
    /**
     * True when the album's user id equals the logged-in user's id. It gates the delete entry and
     * the automatic camera prompt in onActivate.
     */
    private boolean is_author;
    private COptionMenu _optionMenuCamera;
    private CCSprite bg;
    private CCLabel titleAlbum;
    private CGridView gvPhoto;
    /**
     * Last grid item tapped; deletePhoto acts on it and does nothing while it is null.
     */
    private BO1CGridAlbumItem currentPhoto;
    /**
     * Its user data holds the delete-mode flag: 0 is normal and 1 means items are in edit state.
     * The constructor sets it to 0 before any click can read it.
     */
    private CContextMenu _contextMenu;

    public static BO1GridAlbumScreen getInstance() {
        if (gridAlbumScreen == null) {
            gridAlbumScreen = new BO1GridAlbumScreen();
        }
        return gridAlbumScreen;
    }
    public static void clearInstance (){
        gridAlbumScreen = null;
    }
    public BO1GridAlbumScreen() {
        type = 31;
        albumTitle = "";
        
        //Init option menu
        _optionMenuCamera = new COptionMenu("Lựa chọn");
        BO1Blog.setCOptionMenuOnCamera(_optionMenuCamera);
        _optionMenuCamera.onActivate();
        _optionMenuCamera.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NclMcVUVR"));

        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = getWidth();
        float height = getHeight();
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        addChild(bgS);
        
        //Init bg
        bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centres bg horizontally using its width scaled by hdPosition, 7 units above the bottom
        // edge.
        bg.setPosition(CGPoint.ccp((getContentSize().width-bg.getContentSize().width*ContextB1.hdPosition)/2, 7));
        addChild(bg);
        
        //Init top text
        CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
        float topDescW = topDesc.getContentSize().width;
        // Crops the texture to its right half, since x starts at half the width and the crop is
        // half the width wide, then stretches the result so it spans bg's width.
        topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
        topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
        topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
        topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height*ContextB1.hdPosition));
        bg.addChild(topDesc);
        
        //Init title Album
        titleAlbum = CCLabel.makeLabel("", bg.getContentSize().width - 5, 20, CCLabel.TextAlignment.CENTER, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
        titleAlbum.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        titleAlbum.setPosition(CGPoint.ccp(bg.getContentSize().width*ContextB1.hdPosition / 2, topDesc.getPosition().y + 5));
        bg.addChild(titleAlbum);

        short[] temp = BO1Cache.getDimensionByType((byte) 8);

        int dimensionW = ContextB1.hdScale*temp[0];
        int i = ContextB1.hdScale*temp[1];
        // Integer division drops the remainder; e.g. a bg width of 300, an item width of 50 and
        // hdScale 1 give 300 / 55 = 5 columns.
        int column = (int) (bg.getContentSize().width / (dimensionW + 5*ContextB1.hdScale));
        gvPhoto = new CGridView(column, bg, 0, 0, 0, 0);
        gvPhoto.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl5nWFdFXThEUl1rVF4UU0NVXA=="));
        gvPhoto.setAnchorPoint(CGPoint.ccp(0, 0));
        gvPhoto.setPosition(CGPoint.ccp(0, 0));
        bg.addChild(gvPhoto);
        currentPhoto = null;
        _contextMenu = new CContextMenu();
        // Item ids, not insertion order, are what onContextMenuClick switches on and what
        // setVisibled refers to.
        _contextMenu.addItem(0, "Xóa ảnh");
        _contextMenu.addItem(1, "Thêm ảnh");
        _contextMenu.addItem(2, "Bình luận");
        _contextMenu.addItem(5, "Tìm kiếm");
        _contextMenu.addItem(6, "Xếp hạng");
        _contextMenu.addItem(3, "Tài khoản");
        _contextMenu.addItem(4, "Màn hình chính");
        _contextMenu.onActivate();
        _contextMenu.setUserData(0);
        addChild(_contextMenu, 95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Auto-opens the add-photo menu only for the album's author, only for an empty album, and
        // only when the pending request tag is 80. It also flags the album list to refresh.
        if (ContextB1.waitingRequestMessage.tag == 80 && this.is_author) {
            if (photo_count == 0) {
                _optionMenuCamera.openOptionMenu(ContextB1.mainCCScene);
                BO1ListAlbumScreen.getInstance().refreshAnyway = true;
            }
        }
    }

    /**
     * ham case su kien danh cho option menu camera
     * @param _sender 
     */
    public void onOptionMenuCamera(Object _sender) {
        COptionMenu sender = (COptionMenu) _sender;
        // Id 0 picks the camera; any other id picks the file list. The type passed here (23 or 31)
        // is the one the matching callback checks before uploading.
        if (sender.selectedId == 0) {
            //request camera
            BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
            cameraScreen.setType(23);
            cameraScreen.setCameraCaller(this);
            cameraScreen.startCamera();
        } else {
            //request file list
            BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
            listFile.setType(31);
            listFile.setListFileCaller(this);
            listFile.startListFile();
        }
    }

    /**
     * ham xu ly su kien khi click vao cac phan tu cua luoi 
     * @param _sender
     */
    public void onPhotoItemSelected(Object _sender) {
        CGridView sender =(CGridView) _sender;
        BO1CGridAlbumItem item = (BO1CGridAlbumItem) sender.selectedItem;
        currentPhoto = item;
        // In delete mode a tap only leaves delete mode and opens no photo, although currentPhoto
        // is still updated.
        if (((Integer)_contextMenu.getUserData()).intValue() == 1){
            offEditState();
        } else if (item != null) {
            int photo_node_id = item.getPhoto_node_id();
            BO1ViewPhotoScreen.getInstance().setParentB1(this);
            // The viewer gets byte flag 1 when the album has an owner id and 0 when owner_id is
            // -1. All other arguments are the same.
            if (owner_id != -1) {
                BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(photo_node_id,user_id, new BO1AlbumRef(this), (byte) 1, false, null, (byte) 1, (byte) 1, true);
            } else {
                BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(photo_node_id,user_id, new BO1AlbumRef(this), (byte) 0, false, null, (byte) 1, (byte) 1, true);
            }
        }
    }

    public void resetAlbum(){
        // Recounts photos from the grid itself. Unlike setAlbum, it shows entries 0, 1, 5 and 6
        // without checking who the user is.
        photo_count = this.gvPhoto.getListItem().size();
        _contextMenu.setVisibled(0, true);
        _contextMenu.setVisibled(1, true);
        _contextMenu.setVisibled(5, true);
        _contextMenu.setVisibled(6, true);
        if (owner_id == -1) {
            _contextMenu.setVisibled(2, false);
        } else {
            _contextMenu.setVisibled(2, true);
        }
        _contextMenu.resetPosition();
    }
    /**
     * ham nay dung de hien thi ra gird view
     * @param _user_id
     * @param _owner_id
     * @param _album_title
     * @param _listPhotoNodeID
     * @param _photoCount 
     */
    public void setAlbum(int _user_id,int _owner_id,String _album_title,int[] _listPhotoNodeID, int _photoCount) {
        // _listPhotoNodeID must hold at least _photoCount entries, or the loop below throws
        // ArrayIndexOutOfBoundsException. The grid index i and the node id are paired position by
        // position.
        photo_count = _photoCount;
        user_id = _user_id;
        is_author = (user_id == ContextB1.user.userid);
        owner_id = _owner_id;
        albumTitle = _album_title;
        titleAlbum.setString(albumTitle);
        // Delete is shown only to the author; add is shown to the author or to user id 41676;
        // search and ranking are shown only to user id 41676. Comments are hidden when owner_id is
        // -1.
        _contextMenu.setVisibled(0, is_author);
        _contextMenu.setVisibled(1, user_id == 41676 | is_author);
        _contextMenu.setVisibled(5, user_id == 41676);
        _contextMenu.setVisibled(6, user_id == 41676);
        if (owner_id == -1) {
            _contextMenu.setVisibled(2, false);
        } else {
            _contextMenu.setVisibled(2, true);
        }
        // Repositions the menu after the visibility changes so hidden entries leave no gaps.
        _contextMenu.resetPosition();
        Vector<CGridViewItem> _photoList = new Vector<CGridViewItem>();
        for (int i = 0; i < _photoCount; i++) {
            _photoList.add(new BO1CGridAlbumItem(i, _listPhotoNodeID[i]));
        }
        gvPhoto.setList(_photoList,bg);
        gvPhoto.onActivate();
    }
    public int getPhoto_count(){
        return this.photo_count;
    }
    public String getAlbumTitle(){
        return albumTitle;
    }

    public void commentAlbum() {
        BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
        boolean hasDeleteRole = false;
        int curUserId = ContextB1.user.userid;
        // Only the album's own user gets delete rights on the comments.
        if (this.user_id == curUserId) {
            hasDeleteRole = true;
        } else {
            hasDeleteRole = false;
        }
        BO1CAlbumItem_CommentScreen listviewItem = new BO1CAlbumItem_CommentScreen(false, this);
        comScreen.setNodeObject(listviewItem,hasDeleteRole);
        int node_id = listviewItem.getId();
        BO1CommentScreen.getInstance().setParentB1(this);
        // Fetches comments via request 64 for the node id produced by the comment item, with 0 and
        // type byte 5.
        ContextB1.c_request(this, 64,true,new Object[]{node_id,0,(byte) 5});
    }

    @Override
    public void setCameraData(int cm_type, Object data) {
        // Uploads only when the type matches the one onOptionMenuCamera set. Request 78 announces
        // the owner id and byte length before the raw bytes are sent. The total length adds the
        // message header plus 8, so a 1000-byte photo reports 1008 + SIZE_HEADER_M_MSG.
        if (cm_type == 23) {
            ContextB1.setScreen(this, 2);
            byte[] photo = (byte[]) data;
            BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 8);
            ContextB1.c_request(this, 78, 
                    false, new Object[]{owner_id, photo.length});
            ContextB1.gameCmd.sendData(photo);
        }
    }

    @Override
    public void setListFileData(int cm_type, Object data) {
        // Same upload sequence as the camera path, keyed on type 31 from the file-list screen.
        if (cm_type == 31) {
            byte[] photo = (byte[]) data;
            BO1ListFileScreen.getInstance().setTotalFileLength(photo.length + BO1Blog.SIZE_HEADER_M_MSG + 8);
            ContextB1.c_request(this, 78, 
                    false, new Object[]{owner_id, photo.length});
            ContextB1.gameCmd.sendData(photo);
        }
    }

    @Override
    public void messageBoxInputExecute(String text) {


        // Type 26 is the input box that context item 5 opens. Blank or whitespace-only text shows
        // a notice instead of searching.
        switch (messageBoxInputType) {
            case 26:
                if (text.trim().equals("")) {
                    ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên album",
                            ContextB1.currentScreen);
                } else {

                    searchByNameOrCode((byte) 2, text);

                }
        }
    }

    public void deletePhoto() {
        if (currentPhoto == null) {
            return;
        }
        int photo_node_id = currentPhoto.getPhoto_node_id();
        int screen_user_id = owner_id;
        // Sends the delete request for the selected node with type byte 2, then reloads the album
        // with the current search filters.
        ContextB1.gameCmd.sendBlogDeleteObjectReq(photo_node_id, screen_user_id, (byte) 2);
        ContextB1.c_request(this, 77, true, new Object[]{
                    user_id, owner_id, searchType, searchText});
    }

    @Override
    public Object[] getParentParams() {
        // Same array layout that loadingScreen passes back to request 77, so returning to this
        // screen restores the same filtered album.
        return new Object[]{user_id,owner_id,searchType,searchText};
    }

    @Override
    public void loadingScreen(Object[] data) {
        // Marks the reload as backward navigation before requesting.
        BO1Blog.beingBackScreen = true;
        ContextB1.c_request(this, 77, true, data);
    }

    public void addNewPhoto() {
        //Check tai khoan cu
        if ((ContextB1.user.status & 0x04) == 0) {
            ContextB1.c_request(this, 127, true, null);
        } else {
            BO1ListAlbumScreen.getInstance().refreshAnyway = true;
            // The limit is 100 photos, or 500 for user id 41676. For example, an ordinary user
            // with 100 photos gets the limit notice rather than the menu.
            int max_photo = 100;
            if (this.user_id == 41676) {
                max_photo = 500;
            }
            if (photo_count < max_photo) {
                _optionMenuCamera.openOptionMenu(ContextB1.mainCCScene);
            } else {
                ContextB1.showCNotifyMessage(-1,"Số lượng ảnh tối đa trong album là:" + max_photo, this);
            }
        }
    }

    public void searchByNameOrCode(byte _searchType,String _searchText) {
        // Stored in fields so later reloads from deletePhoto and getParentParams reuse the same
        // filter.
        this.searchType = _searchType;
        this.searchText = _searchText;
        ContextB1.c_request(this, 77, true,
                    new Object[]{this.user_id, this.owner_id, this.searchType, this.searchText});
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        _contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object _sender) {
        CContextMenu sender = (CContextMenu) _sender;
        switch (sender.selectedId) {
            case 0:
                Integer nState = (Integer) sender.getUserData();
                // Toggles delete mode: switches the flag, relabels item 0, and puts every grid
                // item in or out of edit state.
                if (nState == 0) {
                    sender.setUserData(1);
                    sender.setItemText(0, "Kết thúc xóa");
                    Vector<CGridViewItem> listItem = gvPhoto.getListItem();
                    for (CGridViewItem _node : listItem) {
                        BO1CGridAlbumItem node = (BO1CGridAlbumItem) _node;
                        node.changeEditState(true);
                    }
                } else {
                    sender.setUserData(0);
                    sender.setItemText(0, "Xóa ảnh");
                    Vector<CGridViewItem> listItem = gvPhoto.getListItem();
                    for (CGridViewItem _node : listItem) {
                        BO1CGridAlbumItem node = (BO1CGridAlbumItem) _node;
                        node.changeEditState(false);
                    }
                }
                break;
            case 1:
                addNewPhoto();
                break;
            case 2:
                commentAlbum();
                break;
            case 3:
                BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
                userProfileScreen.setParentB1(this);
                ContextB1.c_request(this, 69, true, new Object[]{this.user_id});
                break;
            case 4:
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            case 5:
                ContextB1.mainTextEdit.setMaxLength(100);
                // Input type 26 routes the entered text to messageBoxInputExecute, with length
                // capped at 100 characters just above.
                showMessageInput(0, "Vui lòng nhập tên thí sinh hoặc mã số::", 26);
                break;

            case 6:
                // Ranking reuses the search request with type 1 and empty text.
                searchByNameOrCode((byte) 1, "");
                break;
        }
    }

    public void confirmDeletePhoto() {
        // Marks the album list for refresh before asking for confirmation with notice id 25.
        BO1ListAlbumScreen.getInstance().refreshAnyway = true;
        ContextB1.showCNotifyMessage(25, "Bạn có đồng ý xóa ảnh này?", this);
    }
    /** 
     * Turn off editState of all album items
     */
    public void offEditState(){
        // Same reset as the second branch of context item 0, for use outside the menu, such as a
        // tap in delete mode.
        _contextMenu.setUserData(0);
        _contextMenu.setItemText(0, "Xóa ảnh");
        Vector<CGridViewItem> listItem = gvPhoto.getListItem();
        for (CGridViewItem _node : listItem) {
            BO1CGridAlbumItem node = (BO1CGridAlbumItem) _node;
            node.changeEditState(false);
        }
    }
    /** 
     * Get and Return album item at @param index
     */
    public BO1CGridAlbumItem getAlbumItem(int index){
        // Casts whatever the grid returns, so every grid item must be a BO1CGridAlbumItem, as
        // setAlbum builds them.
        return (BO1CGridAlbumItem) gvPhoto.getItemAtIndex(index);
    }
    /** 
     * Gets and returns current selected album item in the album
     */
    public BO1CGridAlbumItem getSelectedAlbumItem(){
        return this.currentPhoto;
    }
    /** 
     * Get an return photo list of current album
     */
    public Vector<CGridViewItem> getPhotoList(){
        // Returns the grid's own list, not a copy made here.
        return this.gvPhoto.getListItem();
    }

    public void removeSelectedItem(){}
    
}
