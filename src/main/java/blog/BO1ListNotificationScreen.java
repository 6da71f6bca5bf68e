package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import group.GroupPostScreen;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

//***********************************************************************
public class BO1ListNotificationScreen extends BO1Screen {

    private CCNode pageNavi;
    private CCLabel titleNotification;
    private CListView lvNotification;
    private CButton editButton;
    private static BO1ListNotificationScreen inStance = null;
    private short notification_count;
    private short new_notification_count;
    private int page_index;
    private int page_count;
    private COptionMenu inviteOptionMenu;
    public static int OPTION_MENU_ON_GROUP_INVITE = 1;
    private BO1CNotificationItem currentNotification;
    private CCNode bg;

    //***********************************************************************
    public BO1ListNotificationScreen() {
        this.type = 35;
        this.inviteOptionMenu = new COptionMenu("L\u1ef1a ch\u1ecdn");
        BO1Blog.setCActionsOnInviteOptionMenu(this.inviteOptionMenu);
        this.inviteOptionMenu.onActivate();
        this.inviteOptionMenu.setClickTarget(this,
                EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NeFwHWUNV"));
        this.currentNotification = null;
        CCSprite bg1 = CCSprite.sprite(EncryptManager.getInstance().
                decode(""));
        float screenWidth = getWidth();
        float screenHeight = getHeight();
        bg1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bg1.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight / 2));
        addChild(bg1);
        CCSprite notifyBg = CCSprite.sprite(EncryptManager.getInstance().
                decode(""));
        notifyBg.setAnchorPoint(CGPoint.ccp(0, 0));
        notifyBg.setPosition(CGPoint.ccp(0, 0));
        this.bg = CCNode.node();
        this.bg.setContentSize(CGSize.make(notifyBg.getContentSize().width,
                notifyBg.getContentSize().height));
        this.bg.setAnchorPoint(CGPoint.ccp(0, 0));
        this.bg.setPosition(CGPoint.ccp(
                (this.getContentSize().width -
                this.bg.getContentSize().width * ContextB1.hdPosition) / 2,
                7));
        this.bg.addChild(notifyBg);
        this.addChild(this.bg);
        CCSprite f = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
        float fWidth = f.getContentSize().width;
        f.setTextureRect(CGRect.make(fWidth / 2, 0, fWidth / 2, f.getContentSize().height));
        f.setScaleX(this.bg.getContentSize().width / f.getContentSize().width);
        f.setAnchorPoint(CGPoint.ccp(0, 0));
        f.setPosition(CGPoint.ccp(0, this.bg.getContentSize().height * ContextB1.hdPosition));
        this.bg.addChild(f);
        CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().
                decode(""));
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSearchBg.setPosition(CGPoint.ccp(0, 0));
        CCNode titleSearch = CCNode.node();
        titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width,
                titleSearchBg.getContentSize().height));
        titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSearch.setPosition(CGPoint.ccp(0, f.getPosition().y -
                titleSearch.getContentSize().height * ContextB1.hdPosition));
        titleSearch.addChild(titleSearchBg);
        this.bg.addChild(titleSearch);
        this.pageNavi = CCNode.node();
        this.pageNavi.setContentSize(titleSearch.getContentSize());
        this.pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
        this.pageNavi.setPosition(CGPoint.ccp(0, 0));
        String key = EncryptManager.getInstance().
                decode("");

        this.editButton = new CButton(key, 1, 2);
        this.editButton.setTitle("S\u1eeda");
        this.editButton.setUserData(0);
        this.editButton.setClickTarget(this,
                EncryptManager.getInstance().
                decode(""));
        this.editButton.setAnchorPoint(CGPoint.ccp(0, 0));
        float x = titleSearch.getContentSize().width * ContextB1.hdPosition -
                this.editButton.getContentSize().width * ContextB1.hdPosition - 3;
        this.editButton.setPosition(CGPoint.ccp(x, 8));
        titleSearch.addChild(this.editButton);
        titleSearch.addChild(this.pageNavi);
        this.titleNotification = CCLabel.makeLabel(" ", EncryptManager.
                getInstance().decode("MEJeUVQccB5cU31s"), 15);
        this.titleNotification.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        this.titleNotification.setPosition(CGPoint.ccp(
                this.bg.getContentSize().width * ContextB1.hdPosition / 2,
                5 + f.getPosition().y));
        this.bg.addChild(this.titleNotification);
        float top = titleSearch.getContentSize().height;
        float height = ContextB1.hdPosition * top;
        this.lvNotification = new CListView(
                this.bg, 0, 0,
                height, 0);
        this.lvNotification.setItemSelectedTarget(this,
                EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
        this.lvNotification.setAnchorPoint(CGPoint.ccp(0, 0));
        this.lvNotification.setPosition(CGPoint.ccp(0, 0));
        this.bg.addChild(this.lvNotification);
    }

    //***********************************************************************
    public static BO1ListNotificationScreen getInstance() {
        if (inStance == null) {
            inStance = new BO1ListNotificationScreen();
        }
        return inStance;
    }

    //***********************************************************************
    public static void clearInstance() {
        inStance = null;
    }

    //***********************************************************************
    public void buildNaviButtons() {
        float cW;
        if (this.pageNavi != null) {
            this.pageNavi.removeAllChildren(true);
        }
        CButton firstBt;
        if (this.page_index == 0) {
            firstBt = new CButton(
                    EncryptManager.getInstance().
                    decode(""),
                    1,
                    2);
        } else {
            firstBt = new CButton(
                    EncryptManager.getInstance().
                    decode(""),
                    0,
                    2);
        }
        firstBt.setTitle("1");
        firstBt.setUserData(0);

        firstBt.setClickTarget(this,
                EncryptManager.getInstance().
                decode(""));

        firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
        firstBt.setPosition(CGPoint.ccp(5, 8));
        this.pageNavi.addChild(firstBt);
        cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;

        CButton preBt = null;
        if (this.page_count > 1) {
            if (this.page_index > 1) {

                preBt = new CButton(
                        EncryptManager.getInstance().
                        decode(""),
                        0, 2,
                        this.page_index + "");
                preBt.setUserData(this.page_index - 1);
                preBt.setClickTarget(this,
                        EncryptManager.getInstance().
                        decode(""));
            }
        }
        if (preBt != null) {
            preBt.setAnchorPoint(CGPoint.ccp(0, 0));
            preBt.setPosition(CGPoint.ccp(cW, 8));
            this.pageNavi.addChild(preBt);
            cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        CButton curBt = null;
        if (this.page_count > 1) {
            if (this.page_index > 0) {
                curBt = new CButton(
                        EncryptManager.getInstance().
                        decode(""),
                        1, 2,
                        (this.page_index + 1) + "");
                curBt.setUserData(this.page_index);
                curBt.setClickTarget(this,
                        EncryptManager.getInstance().
                        decode(""));
            }
        }
        if (curBt != null) {
            curBt.setAnchorPoint(CGPoint.ccp(0, 0));
            curBt.setPosition(CGPoint.ccp(cW, 8));
            this.pageNavi.addChild(curBt);
            cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;

        }
        CButton nextBt = null;
        if (this.page_count > 1) {
            if (this.page_index + 1 < this.page_count) {
                nextBt = new CButton(
                        EncryptManager.getInstance().
                        decode(""),
                        0, 2,
                        (this.page_index + 2) + "");
                nextBt.setUserData(this.page_index + 1);
                nextBt.setClickTarget(this,
                        EncryptManager.getInstance().
                        decode(""));

            }
        }
        if (nextBt != null) {
            nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
            nextBt.setPosition(CGPoint.ccp(cW, 8));
            this.pageNavi.addChild(nextBt);
            cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;

        }
        CButton lastBt = null;
        if (this.page_count > 1) {
            if (this.page_index != this.page_count - 1) {
                if (this.page_index + 1 != this.page_count - 1) {
                    lastBt = new CButton(
                            EncryptManager.getInstance().
                            decode(""),
                            0, 2,
                            this.page_count + "");
                    lastBt.setUserData(this.page_count - 1);
                    lastBt.setClickTarget(this,
                            EncryptManager.getInstance().
                            decode(""));

                }
            }
        }
        if (lastBt != null) {
            lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
            lastBt.setPosition(CGPoint.ccp(cW, 8));
            this.pageNavi.addChild(lastBt);
            cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;

        }
        // "?" button asks for a page number to jump to
        CButton gotoBt = new CButton(
                EncryptManager.getInstance().
                decode(""),
                0, 2);
        gotoBt.setTitle("?");
        gotoBt.setUserData(-1);

        gotoBt.setClickTarget(this,
                EncryptManager.getInstance().
                decode(""));

        gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
        gotoBt.setPosition(CGPoint.ccp(cW, 8));
        this.pageNavi.addChild(gotoBt);
    }

    //***********************************************************************
    public void onNaviButtonClicked(Object sender) {
        CButton button = (CButton) sender;
        int toPage = (Integer) button.getUserData();
        if (toPage != -1) {
            this.page_index = toPage;
            setTitle();
            ContextB1.c_request(this, 103, true,
                    new Object[]{ContextB1.user.userid, this.page_index});
        } else {
            this.showMessageInput(2,
                    "Chuy\u1ec3n \u0111\u1ebfn trang::", 28, 10, false);
        }

    }

    //***********************************************************************
    public void setTitle() {
        if (this.page_count > 0) {
            if (this.page_count == 1) {
                this.titleNotification.setString("Th\u00f4ng b\u00e1o m\u1edbi (" + this.new_notification_count + ")");
            } else {
                this.titleNotification.setString(
                        "Th\u00f4ng b\u00e1o m\u1edbi (" + this.new_notification_count + ") " +
                        (this.page_index + 1) + "/" + this.page_count);
            }
        } else {
            this.titleNotification.setString("Th\u00f4ng b\u00e1o m\u1edbi" + "(0)");
        }
    }

    //***********************************************************************
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (this.page_index > 0) {
                    this.page_index--;
                    setTitle();
                    ContextB1.c_request(this, 103, true,
                            new Object[]{ContextB1.user.userid, this.page_index});
                }
                break;
            case 3:
                if (this.page_index < this.page_count - 1) {
                    this.page_index++;
                    setTitle();
                    ContextB1.c_request(this, 103, true,
                            new Object[]{ContextB1.user.userid, this.page_index});
                }
                break;
        }
    }

    //***********************************************************************
    public void chooseExecute(Object sender) {
        CListView list = (CListView) sender;
        if (this.notification_count > 0) {
            BO1CNotificationItem item = (BO1CNotificationItem) list.selectedItem;
            this.currentNotification = item;
        }
        if (((Integer) this.editButton.getUserData()).intValue() == 1) {
            offEditState();
        } else {
            if (this.notification_count > 0) {
                BO1CNotificationItem item = (BO1CNotificationItem) list.selectedItem;
                byte node_type = item.getNode_type();
                switch (item.getNotification_type()) {
                    case 1:
                        gotoFeed((byte) 0, ContextB1.user.userid, -1);
                        break;
                    case 2:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 2:
                                gotoPhoto(item.getObject_node_id(), ContextB1.user.userid);
                                break;
                            case 5:
                                gotoAlbum(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 3:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 0, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 4:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 2:
                                gotoPhoto(item.getObject_node_id(), item.getNode_author_id());
                                break;
                            case 5:
                                gotoAlbum(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 5:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 2:
                                gotoPhoto(item.getObject_node_id(), item.getNode_author_id());
                                break;
                            case 5:
                                gotoAlbum(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 6:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 2:
                                gotoPhoto(item.getObject_node_id(), ContextB1.user.userid);
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 7:
                        switch (node_type) {
                            case 1:
                                gotoFeed((byte) 1, item.getNode_author_id(), item.getObject_node_id());
                                break;
                            case 15:
                                gotoGroupPost(item.getNode_author_id(),
                                        item.getObject_node_id());
                                break;
                        }
                        break;
                    case 10:
                        gotoUserProfile(item.getObject_node_id());
                        break;
                    case 11:
                        this.inviteOptionMenu.openOptionMenu(ContextB1.mainCCScene);
                        break;
                    case 12:
                        gotoGroupPost(item.getObject_node_id(), -1);
                        break;
                }
                ContextB1.gameCmd.sendBlogUpdateNotificationReq(
                        item.getObject_node_id(),
                        item.getNotification_type(), (byte) 0);
                item.setNotification_status((byte) 1);
                item.updateFont();
            }
        }
    }

    //***********************************************************************
    public void gotoFeed(byte displayHome, int ownerId, int selectedNodeId) {
        BO1FeedScreen.getInstance().setParentB1(this);
        BO1FeedScreen.getInstance().displayHome = displayHome;
        ContextB1.c_request(this, 61, true,
                new Object[]{
                    ownerId,
                    0,
                    displayHome,
                    selectedNodeId});
    }

    //***********************************************************************
    public void gotoAlbum(int authorId, int albumNodeId) {
        BO1GridAlbumScreen.getInstance().setParentB1(this);
        ContextB1.c_request(this, 77, true,
                new Object[]{
                    authorId,
                    albumNodeId,
                    (byte) 0,
                    ""
                });
    }

    //***********************************************************************
    public void gotoPhoto(int photoNodeId, int photoAuthorId) {
        BO1ViewPhotoScreen.getInstance().setParentB1(this);
        BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(photoNodeId, photoAuthorId, null,
                (byte) 0, false, null,
                (byte) 1, (byte) 1, true);
    }

    //***********************************************************************
    public void gotoUserProfile(int userId) {
        BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
        userProfileScreen.setParentB1(this);
        ContextB1.c_request(this, 69, true,
                new Object[]{userId});
    }

    //***********************************************************************
    public void gotoGroupPost(int groupId, int selectedNodeId) {
        GroupPostScreen.getInstance().setParentB1(this);
        ContextB1.c_request(this, 118, true,
                new Object[]{groupId, 0, selectedNodeId});
    }

    //***********************************************************************
    public void onOptionMenuInvite(Object sender) {
        COptionMenu menu = (COptionMenu) sender;
        if (this.notification_count > 0) {
            BO1CNotificationItem item = this.currentNotification;
            switch (menu.selectedId) {
                case 0:
                    ContextB1.c_request(this, 117, true,
                            new Object[]{ContextB1.user.userid,
                                item.getObject_node_id(), (byte) 7});
                    break;
            }
        }
    }

    //***********************************************************************
    public void setNotificationList(Vector<CListViewItem> itemNotificationList,
            short newNotificationCount, int pageCount, int pageIndex) {
        BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
        this.setNew_notification_count(newNotificationCount);
        this.notification_count = (short) itemNotificationList.size();
        this.page_count = pageCount;
        this.page_index = pageIndex;
        setTitle();
        this.lvNotification.setList(itemNotificationList, this.bg);
        this.lvNotification.onActivate();
        this.buildNaviButtons();
    }

    //***********************************************************************
    public void setNew_notification_count(short newNotificationCount) {
        this.new_notification_count = newNotificationCount;
    }

    //***********************************************************************
    @Override
    public Object[] getParentParams() {
        return new Object[]{
                    ContextB1.user.userid, this.page_index};
    }

    //***********************************************************************
    @Override
    public void loadingScreen(Object[] data) {
        BO1Blog.beingBackScreen = true;
        ContextB1.c_request(this, 103, true,
                data);
    }

    //***********************************************************************
    @Override
    public void fly(boolean toRight) {
        if (toRight) {
            this.gotoNewPage(2);
        } else {
            this.gotoNewPage(3);
        }
    }

    //***********************************************************************
    public void deleteNotification() {
        BO1CNotificationItem item = this.currentNotification;
        if (item != null) {
            int object_node_id = item.getObject_node_id();
            byte notification_type = item.getNotification_type();
            ContextB1.gameCmd.sendBlogUpdateNotificationReq(object_node_id,
                    notification_type, (byte) 1);
            ContextB1.c_request(this, 103, true,
                    new Object[]{ContextB1.user.userid, this.page_index});
        }
    }

    //***********************************************************************
    @Override
    public void messageBoxInputExecute(String text) {
        if (messageBoxInputType == 28) {
            this.toPage(text);
        }
    }

    //***********************************************************************
    public void toPage(String text) {
        int page = -1;
        try {
            page = Integer.parseInt(text);
        } catch (Exception e) {
        }
        if (page >= 1 && page <= this.page_count) {
            this.page_index = page - 1;
            setTitle();
            ContextB1.c_request(this, 103, true,
                    new Object[]{ContextB1.user.userid, this.page_index});
        } else {
            ContextB1.showCNotifyMessage(-1,
                    "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
        }
    }

    //***********************************************************************
    public void onEditNotificationClicked(Object sender) {
        CButton button = (CButton) sender;
        Integer nState = (Integer) (button.getUserData());
        if (nState.intValue() == 0) {
            button.setUserData(1);
            button.setTitle("Xong");
            Vector<CListViewItem> listItem = this.lvNotification.getListItem();
            if (listItem.size() > 0) {
                for (CListViewItem entry : listItem) {
                    BO1CNotificationItem node = (BO1CNotificationItem) entry;
                    node.changeEditState(true);
                }
            }
        } else {
            button.setUserData(0);
            button.setTitle("S\u1eeda");
            Vector<CListViewItem> listItem = this.lvNotification.getListItem();
            if (listItem.size() > 0) {
                for (CListViewItem entry : listItem) {
                    BO1CNotificationItem node = (BO1CNotificationItem) entry;
                    node.changeEditState(false);
                }
            }

        }
    }

    //***********************************************************************
    public void offEditState() {
        this.editButton.setUserData(0);
        this.editButton.setTitle("S\u1eeda");
        Vector<CListViewItem> listItem = this.lvNotification.getListItem();
        if (listItem.size() > 0) {
            for (CListViewItem entry : listItem) {
                BO1CNotificationItem node = (BO1CNotificationItem) entry;
                node.changeEditState(false);
            }
        }
    }

}
