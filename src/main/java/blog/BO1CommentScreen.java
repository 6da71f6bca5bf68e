/*
 * Shows one blog object's comments as a paged list with page buttons, a per-comment option menu
 * and a context menu, all built once by the constructor and kept by a lazily created shared
 * instance. Comment data arrives through setCommentList, which puts the object item first and a
 * new-comment item last, updates the title and rebuilds the page buttons. Every page change
 * (button, swipe, typed number, delete) detaches the object item and sends request 64 with
 * owner_id, page_index and node_type. getParentParams and loadingScreen save and restore that same
 * state as a five-element array.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class BO1CommentScreen extends BO1Screen{
    //Type options menu
    public static final int OPTION_MENU_ACTIONS_ON_COMMENT = 1; //option menu for actions on a comment
	
    /**
     * Shared instance made by getInstance and dropped by clearInstance, so the next getInstance
     * builds a fresh screen.
     */
    private static BO1CommentScreen commentScreen;
    /**
     * Sent unchanged with every list request; set only by setCommentList and loadingScreen.
     */
    private byte node_type;
    private int page_count;
    /**
     * Zero-based page; buttons and title show it plus one.
     */
    private int page_index;
    /**
     * Object the comments belong to, always inserted at list index 0 by setCommentList, which lets
     * getParentParams read it back from index 0.
     */
    private CListViewItem objectItem = null;
    private COptionMenu optionMenuActionsOnComment;
    private boolean hasDeleteRole;
    private CCNode bg;
    private CCNode pageNavi;
    private CCLabel titleComment;
    private CListView lvComment;
    private CContextMenu _contextMenu;
    /**
     * Comment last picked in the list, read by the option-menu handler and deleteComment; null
     * when a non-comment row was picked.
     */
    private BO1CCommentItem currentComment;
    
    public BO1CommentScreen(){
        type = 24;

        optionMenuActionsOnComment = new COptionMenu("Lựa chọn");
        BO1Blog.setCActionsOnCommentOptionMenu(optionMenuActionsOnComment);
        optionMenuActionsOnComment.onActivate();
        optionMenuActionsOnComment.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5Ncl0cXVJeTA=="));
        owner_id = 0;
        hasDeleteRole = true;
        
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
        float height = getHeight();
        bgS.setPosition(CGPoint.ccp(width/2f,height/2f));
        addChild(bgS);
        
        CCSprite feedBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
        feedBg.setAnchorPoint(CGPoint.ccp(0f,0f));
        feedBg.setPosition(CGPoint.ccp(0f,0f));
        bg = CCNode.node();
        // The container takes the size of its background sprite so the list and strips below can
        // be laid out against it.
        bg.setContentSize(CGSize.make(feedBg.getContentSize().width,feedBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0f,0f));
        // Centres the panel horizontally using its width scaled by hdPosition and lifts it 7 units
        // off the bottom.
        bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition)/2f,7f));
        bg.addChild(feedBg);
        addChild(bg);
        
        CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
        float topDescW = topDesc.getContentSize().width;
        // Uses only the right half of the texture: the rect starts at half the width and is half
        // the width wide.
        topDesc.setTextureRect(CGRect.make(topDescW/2f,0f,topDescW/2f,topDesc.getContentSize().height));
        // Stretches that half horizontally to span the full panel width.
        topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
        topDesc.setAnchorPoint(CGPoint.ccp(0f,0f));
        topDesc.setPosition(CGPoint.ccp(0f, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);
        
        CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0f,0f));
        titleSearchBg.setPosition(CGPoint.ccp(0f, 0f));
        CCNode titleSearch = CCNode.node();
        titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width,titleSearchBg.getContentSize().height));
        titleSearch.setAnchorPoint(CGPoint.ccp(0f,0f));
        // Places the strip directly under topDesc by subtracting its own scaled height from
        // topDesc's y.
        titleSearch.setPosition(CGPoint.ccp(0f, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
        titleSearch.addChild(titleSearchBg);
        bg.addChild(titleSearch);
        
        pageNavi = CCNode.node();
        // The navigation node covers the whole strip; buildNaviButtons fills it.
        pageNavi.setContentSize(titleSearch.getContentSize());
        pageNavi.setAnchorPoint(CGPoint.ccp(0f,0f));
        pageNavi.setPosition(CGPoint.ccp(0f, 0f));
        titleSearch.addChild(pageNavi);
        
        //Top Desc
        titleComment = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15f);
        titleComment.setAnchorPoint(CGPoint.ccp(0.5f,0f));
        titleComment.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition)/2f, 5f + topDesc.getPosition().y));
        bg.addChild(titleComment);
        
        // The strip's scaled height is passed so the list is sized relative to the page strip.
        lvComment = new CListView(bg, 0f, 0f, titleSearch.getContentSize().height * ContextB1.hdPosition, 0f);
        lvComment.setItemSelectedTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
        lvComment.setAnchorPoint(CGPoint.ccp(0f,0f));
        lvComment.setPosition(CGPoint.ccp(0f,0f));
        bg.addChild(lvComment);
        
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(0,"Màn hình chính");
        _contextMenu.onActivate();
        // Added at z-order 95 so the menu draws above the list and panel.
        addChild(_contextMenu,95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));

        currentComment = null;
    }

    public static BO1CommentScreen getInstance(){
        if (commentScreen == null){
            commentScreen = new BO1CommentScreen();
        }
        return commentScreen;
    }

    public static void clearInstance(){
        commentScreen = null;
    }
    
    /**
     * Rebuilds the page buttons left to right, advancing x by each button's scaled width plus a
     * 5-unit gap; every button stores its zero-based target page as user data, and the trailing
     * "?" stores -1. With 5 pages on index 2 the row reads 1, 2, 3, 4, 5, ?; on index 3 it reads
     * 1, 3, 4, 5, ? because the last button is skipped when next already shows the final page.
     * With one page or none only 1 and ? appear.
     */
    public void buildNaviButtons(){
        if (pageNavi != null){
            pageNavi.removeAllChildren(true);
        }
        //first button
        CButton firstBt;
        // The second constructor argument is 1 only for the button of the current page, here when
        // page_index is 0, matching curBt below.
        if (page_index == 0){
            firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
        }
        else{
            firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),0, 2);
        }
        firstBt.setTitle("1");
        firstBt.setUserData(0);
        firstBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        firstBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
        firstBt.setPosition(CGPoint.ccp(5f, 8f));
        pageNavi.addChild(firstBt);
        float cW = firstBt.getPosition().x + firstBt.getContentSize().width * ContextB1.hdPosition + 5f;

        //pre button
        CButton preBt = null;
        // Skipped on page index 1 because the previous page would then be page 1, which the first
        // button already shows.
        if ((page_count > 1) && (page_index > 1)){
            preBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),0, 2, "" + page_index);
            preBt.setUserData(page_index - 1);
            preBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (preBt != null){
            preBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
            preBt.setPosition(CGPoint.ccp(cW, 8f));
            pageNavi.addChild(preBt);
            cW += preBt.getContentSize().width * ContextB1.hdPosition + 5f;
        }

        //current button
        CButton curBt = null;
        // Index 0 is already covered by the first button, so the current-page button appears only
        // from index 1.
        if ((page_count > 1) && (page_index > 0)){
            curBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2, "" + (page_index + 1));
            curBt.setUserData(page_index);
            curBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (curBt != null){
            curBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
            curBt.setPosition(CGPoint.ccp(cW, 8f));
            pageNavi.addChild(curBt);
            cW += curBt.getContentSize().width * ContextB1.hdPosition + 5f;
        }

        //next button
        CButton nextBt = null;
        if ((page_count > 1) && ((page_index + 1)< page_count)){
            nextBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + (page_index + 2));
            nextBt.setUserData(page_index + 1);
            nextBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (nextBt != null){
            nextBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
            nextBt.setPosition(CGPoint.ccp(cW, 8f));
            pageNavi.addChild(nextBt);
            cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5f;
        }
        //last button
        CButton lastBt = null;
        // Shown only when neither the current nor the next button already points at the final
        // page.
        if ((page_count > 1) && (page_index != (page_count -1)) && ((page_index + 1) != (page_count -1))){
            lastBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),0, 2, "" + page_count);
            lastBt.setUserData(page_count - 1);
            lastBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }
        
        if (lastBt != null){
            lastBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
            lastBt.setPosition(CGPoint.ccp(cW, 8f));
            pageNavi.addChild(lastBt);
            cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5f;
        }
        //goto button
        CButton gotoBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),0, 2);
        gotoBt.setTitle("?");
        gotoBt.setUserData(-1);
        gotoBt.setClickTarget(this,EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        gotoBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
        gotoBt.setPosition(CGPoint.ccp(cW, 8f));
        pageNavi.addChild(gotoBt);
    }

    /**
     * A user-data value of -1 means the "?" button; it opens number input of type 28, which
     * messageBoxInputExecute routes to toPage.
     */
    public void onNaviButtonClicked(Object _sender){
        CButton sender = (CButton)_sender;
        int toPage = (Integer)sender.getUserData();
        if (toPage != -1){
            page_index = toPage;
            setTitle();
            // Detaches the object item so setCommentList can insert it again at index 0 when the
            // new page arrives; this path expects objectItem to be set.
            objectItem.removeFromParentAndCleanup(true);
            setNodeObject(objectItem, hasDeleteRole);
            ContextB1.c_request(this, 64, true,
                new Object[]{owner_id,page_index,node_type});  
        }
        else{
            showMessageInput(2,"Chuyển đến trang:", 28,10,false);
        }
    }

    /**
     * With 3 pages on index 1 the title reads "Bình luận 2/3"; a single page shows no numbers and
     * zero pages shows a count of 0.
     */
    public void setTitle(){
        if (page_count > 0){
            if (page_count == 1){
                titleComment.setString("Bình luận");
            }
            else{
                titleComment.setString("Bình luận " + (page_index +1) + "/" + page_count);
            }
        }
        else{
            titleComment.setString("Bình luận(0)");
        }
    }
    
    /**
     * Non-comment rows clear currentComment so the option handler and deleteComment do nothing for
     * them.
     */
    public void chooseExecute(Object _sender){
        CListView sender = (CListView)_sender;
        if (sender.selectedItem instanceof BO1CCommentItem){
            BO1CCommentItem comment = (BO1CCommentItem)sender.selectedItem;
            currentComment = comment;
            // Option 2 is visible when the screen grants delete rights or the current user wrote
            // the comment.
            optionMenuActionsOnComment.setVisibled(2,
                        hasDeleteRole | (comment.author_id == ContextB1.user.userid));

            // Option 3 is visible only for other users' comments whose relationship value is not
            // 1.
            optionMenuActionsOnComment.setVisibled(3,
                        (comment.getRelationship() != 1) & (comment.author_id != ContextB1.user.userid));

            optionMenuActionsOnComment.onActivate();
            optionMenuActionsOnComment.openOptionMenu(ContextB1.mainCCScene);
        }else{
            currentComment = null;
        }
    }

    /**
     * Direction 2 moves back and 3 moves forward; the bounds checks make moves past the first or
     * last page do nothing, and other values are ignored.
     */
    public void gotoNewPage(int direction){
        switch(direction){
            case 2:
            {
                if (page_index > 0){
                    page_index--;
                    setTitle();
                    objectItem.removeFromParentAndCleanup(true);
                    setNodeObject(objectItem, hasDeleteRole);
                    ContextB1.c_request(this, 64, true,
                        new Object[]{owner_id,page_index,node_type});  
                }
                break;
            }
            case 3:
            {
                if (page_index < (page_count - 1)){
                    page_index++;
                    setTitle();
                    objectItem.removeFromParentAndCleanup(true);
                    setNodeObject(objectItem, hasDeleteRole);
                    ContextB1.c_request(this, 64, true,
                        new Object[]{owner_id,page_index,node_type});
                }
                break;
            }
        }
    }
    
    /**
     * Mutates the given vector: the object item goes in front and a new-comment item at the end,
     * so the list always has at least that last row even with no comments.
     */
    public void setCommentList(int _object_node_id, int _page_count, int _page_index,Vector<CListViewItem> _itemCommentList, byte _node_type){
        owner_id = _object_node_id;
        this.page_count = _page_count;
        this.page_index = _page_index;
        this.node_type = _node_type;
        setTitle();
        if (objectItem != null){
            _itemCommentList.add(0, objectItem);
        }
        // The new-comment item's avatar is the current user's avatarId.
        _itemCommentList.add(new BO1CNewCommentItem(0, ContextB1.user.avatarId));
        lvComment.setList(_itemCommentList, bg);
        lvComment.onActivate();
        // Buttons are rebuilt after page_count and page_index are stored, since their layout
        // depends on both.
        buildNaviButtons();
    }
    
    /**
     * Menu ids match the visibility rules in chooseExecute: 0 requests the author's profile, 1
     * sends request 67, 2 asks for confirmation, 3 sends request 72 with the current user and
     * author ids.
     */
    public void onOptionMenuComment(Object _sender){
        COptionMenu sender = (COptionMenu)_sender;
        if (currentComment instanceof BO1CCommentItem){
            BO1CCommentItem comment = currentComment;
            if (comment != null){
                int item = sender.selectedId;
                if (item == 0){
                    // The profile screen gets this screen as its parent before the request is
                    // sent.
                    BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
                    userProfileScreen.setParentB1(this);
                    ContextB1.c_request(this, 69, true,
                        new Object[]{(Integer)comment.author_id});
                }
                else if (item == 1){
                    int node_id = comment.node_id;//reply
                    int user_id = ContextB1.user.userid;
                    int screen_owner_id = owner_id;
                    objectItem.removeFromParentAndCleanup(true);
                    setNodeObject(objectItem, hasDeleteRole);
                    ContextB1.c_request(this, 67, true,
                            new Object[]{node_id,user_id,screen_owner_id,
                                         (byte)1,page_index,(byte)6});
                }else if (item == 2){
                    // Only shows a notify message with code 23; the actual removal is in
                    // deleteComment.
                    ContextB1.showCNotifyMessage(23,
							"Bạn có đồng ý xóa bình luận này?", this);
                }else if (item == 3){
                    ContextB1.c_request(this, 72, true,
                        new Object[]{(Integer)ContextB1.user.userid, (Integer)comment.author_id});
                }
            }
        }
    }
    
    /**
     * Text is trimmed first, so whitespace-only input is rejected like empty input.
     */
    public void createNewComment(BO1CNewCommentItem createNewCommentItem){
        String comment = createNewCommentItem.getTextarea().getText().trim();
        if (comment.length() == 0){
            ContextB1.showCNotifyMessage(-1, "Yêu cầu nhập text", this);
        }
        else{
            objectItem.removeFromParentAndCleanup(true);
            setNodeObject(objectItem, hasDeleteRole);
            int author_id = ContextB1.user.userid;
            //tao node
            ContextB1.c_request(this, 65, true,
                    new Object[]{owner_id,author_id,comment,node_type});
            // The object's comment count is raised locally right after the request is sent, before
            // any response.
            changeCommentCountOfObject((short)1);//+1
        }
    }

    /**
     * Other methods call this with the current values to keep the same object and rights after
     * detaching the item.
     */
    public void setNodeObject(CListViewItem item, boolean _hasDeleteRole){
        objectItem = item;
        hasDeleteRole = _hasDeleteRole;
    }

    /**
     * Sends the delete directly through gameCmd, then requests the current page again; does
     * nothing when no comment is selected.
     */
    public void deleteComment(){
        BO1CCommentItem comment = currentComment;
        if (comment != null){
            int node_id = comment.node_id;
            int screen_owner_id = owner_id;
            ContextB1.gameCmd.sendBlogDeleteObjectReq(node_id,screen_owner_id,(byte)6);
            objectItem.removeFromParentAndCleanup(true);
            setNodeObject(objectItem, hasDeleteRole);
            ContextB1.c_request(this, 64, true,
                    new Object[]{owner_id,page_index,node_type});
        }
    }

    /**
     * Routes the delta by the object item's type: photos update the photo viewer, feed and album
     * items update their own count, and any other type is ignored. The sum is cast back to short.
     */
    public void changeCommentCountOfObject(short delta){
        if (objectItem instanceof BO1CPhotoItem){
            BO1ViewPhotoScreen.getInstance().changeCommentCount(delta);
        }else if (objectItem instanceof BO1CFeedItem){
            ((BO1CFeedItem)objectItem).setComment_count((short)(((BO1CFeedItem)objectItem).getComment_count() + delta));
        }else if (objectItem instanceof BO1CAlbumItem_CommentScreen){
            ((BO1CAlbumItem_CommentScreen)objectItem).setComment_count((short)(((BO1CAlbumItem_CommentScreen)objectItem).getComment_count() + delta));
        }
    }
    
    public void onMenuButtonClicked(Object sender)
	{
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object _sender)
	{
		CContextMenu sender = (CContextMenu)_sender;
		switch(sender.selectedId)
		{
            case 0:
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
		}
	}

    /**
     * Array layout is read back by loadingScreen: item at 0, rights as byte 1 or 0, then owner_id,
     * page_index and node_type.
     */
    public Object[] getParentParams(){
        return new Object[]{lvComment.getItemAtIndex(0),
                (byte)(hasDeleteRole?1:0),
                owner_id,
                page_index,
                node_type};
    }

    /**
     * Restores the saved object and rights, detaches the item if present and requests the saved
     * page from elements 2 to 4.
     */
    public void loadingScreen(Object[] data){
        BO1Blog.beingBackScreen = true;
        setNodeObject((CListViewItem)data[0],((Byte)data[1]).intValue() == 1);
        if (objectItem != null) objectItem.removeFromParentAndCleanup(true);
        ContextB1.c_request(this, 64, true,
                new Object[]{data[2],data[3],data[4]});
    }
    
    /**
     * A rightward swipe goes to the previous page, any other swipe to the next.
     */
    public void fly(boolean toRight){
        if (toRight){
            gotoNewPage(2);
        }
        else{
              gotoNewPage(3);
        }
    }

    public void messageBoxInputExecute(String text){
        if (messageBoxInputType == 28){
            toPage(text);
        }
    }

    /**
     * Input is a one-based page number; unparsable text stays -1 and fails the range check, and
     * with zero pages every number is rejected. Typing "3" sets page_index to 2.
     */
    public void toPage(String text){
        int page = -1;
        try{
            page = Integer.parseInt(text);
        }catch(Exception e){
            
        }
        if ((page < 1) || (page > page_count)){
            ContextB1.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
        else{
            page_index = page - 1;
            setTitle();
            objectItem.removeFromParentAndCleanup(true);
            setNodeObject(objectItem, hasDeleteRole);
            ContextB1.c_request(this, 64, true,
                new Object[]{owner_id,page_index,node_type});  
        }
    }
}
