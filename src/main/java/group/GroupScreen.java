/*
 * Shows a paged, sortable and searchable list of groups on a cocos2d screen, and turns taps on it
 * into numbered requests sent through ContextB1.c_request. The constructor of the single shared
 * instance lays out the background, title label, search bar with page buttons, list view and
 * menus. Every list request goes through requestListGroup, which reads the page, sort and search
 * fields; setGroupList writes those fields back and rebuilds the title, menu visibility, list and
 * page buttons. Selecting a row stores it in currentGroup, which the option-menu handler,
 * deleteGroup, outGroup and the money-transfer input read later. Text prompts come back through
 * messageBoxInputExecute, which branches on the input type chosen when the prompt was opened.
 */
package group;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1UserProfileScreen;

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
import ui.CPopupPanel;

public class GroupScreen extends BO1Screen {
    public final static int OPTION_MENU_ON_GROUP = 1;
    public final static int OPTION_MENU_SORT_TYPE = 2;
    /**
     * Holds the lazily created shared screen. It stays null until getInstance runs, and again
     * after clearInstance.
     */
    private static GroupScreen groupScreen = null;
    /**
     * The row picked most recently in the list. It is shared state for the option-menu actions,
     * deleteGroup, outGroup and money transfer, so each of them acts on whatever row was tapped
     * last.
     */
    private CGroupItem currentGroup;
    /**
     * page_count and page_index are zero-based for the index and drive the title text, the page
     * buttons and the bounds checks in gotoNewPage and toPage.
     */
    private int page_count;
    private int page_index;
    /**
     * Search filter sent with each list request: 0 is a name search using searchText, and 1 and 2
     * are the two filters chosen from the context menu.
     */
    private byte searchType = 1;
    private String searchText = " ";
    /**
     * Sort key and direction sent with each list request. The direction is 1 or -1 and is flipped
     * by onOptionMenuSort when the same key is chosen twice.
     */
    private byte sortType = 0;
    private byte sortDirection = 1;
    /**
     * Container for the list panel. Most widgets are children of it, so their positions are
     * relative to its lower-left corner.
     */
    private CCNode bg;
    private CCNode pageNavi;
    private CCLabel titleGroup;
    private CListView lvGroup;
    private CContextMenu _contextMenu;
    private COptionMenu _optionMenuOnGroup;
    private COptionMenu _optionMenuSortType;

    public GroupScreen() {
        super();
        this.type = 40;
        this.owner_id = -1;
        // The sprite name is decoded at run time. The background is centred on the screen by its
        // middle anchor.
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = this.getWidth();
        float height = this.getHeight();
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        this.addChild(bgS);
        CCSprite groupBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
        groupBg.setAnchorPoint(CGPoint.ccp(0, 0));
        groupBg.setPosition(CGPoint.ccp(0, 0));
        bg = CCNode.node();
        bg.setContentSize(CGSize.make(groupBg.getContentSize().width, groupBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centres the panel horizontally using its width scaled by ContextB1.hdPosition, and
        // raises it 7 points from the bottom.
        bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7f));
        bg.addChild(groupBg);
        this.addChild(bg);
        CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
        float topDescW = topDesc.getContentSize().width;
        // Shows only the right half of the texture: the rect starts at half the width and spans
        // half the width. The strip is then stretched horizontally to the panel width.
        topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
        topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
        topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
        // Sits directly on top of the panel, at the panel height scaled by hdPosition.
        topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);
        CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSearchBg.setPosition(CGPoint.ccp(0, 0));
        CCNode titleSearch = CCNode.node();
        titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
        titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
        // Places the search bar just under the top strip, by subtracting its own scaled height
        // from the strip's y.
        titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
        titleSearch.addChild(titleSearchBg);
        bg.addChild(titleSearch);
        // Page buttons are built into this node by buildNaviButtons. It shares the search bar's
        // size, and buildNaviButtons clears its children before each rebuild.
        pageNavi = CCNode.node();
        pageNavi.setContentSize(titleSearch.getContentSize());
        pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
        pageNavi.setPosition(CGPoint.ccp(0, 0));
        titleSearch.addChild(pageNavi);
        // Click handlers here and below are registered by a method name that EncryptManager
        // decodes at run time, so a rename must keep those names matching.
        CButton searchBtn = new CButton(
                EncryptManager.getInstance().decode("BVJoQ11QQBJYGUBWVg=="), 2);
        searchBtn.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kVVlDURlyQ157XVsSW1JU"));
        searchBtn.setAnchorPoint(CGPoint.ccp(0, 0));
        // Right-aligns the search button inside the search bar with a 5-point margin, with both
        // widths scaled by hdPosition.
        searchBtn.setPosition(CGPoint.ccp(
                titleSearch.getContentSize().width * ContextB1.hdPosition - searchBtn.getContentSize().width * ContextB1.hdPosition - 5,
                8));
        titleSearch.addChild(searchBtn);
        titleGroup = CCLabel.makeLabel(
                " ",
                bg.getContentSize().width - 5,
                20,
                CCLabel.TextAlignment.CENTER,
                EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
                15);
        titleGroup.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Centres the title horizontally over the panel and places it 5 points above the top
        // strip.
        titleGroup.setPosition(CGPoint.ccp(
                bg.getContentSize().width * ContextB1.hdPosition / 2,
                5 + topDesc.getPosition().y));
        bg.addChild(titleGroup);
        // The list is a child of the panel and receives the search bar's scaled height as a
        // constructor argument.
        lvGroup = new CListView(bg
                , 0, 0
                , titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
        lvGroup.setItemSelectedTarget(
                this,
                EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
        lvGroup.setAnchorPoint(CGPoint.ccp(0, 0));
        lvGroup.setPosition(CGPoint.ccp(0, 0));
        bg.addChild(lvGroup);
        // Context menu ids 1 to 7 and 9 are the selectedId values that onContextMenuClick switches
        // on. Id 8 is not added.
        this._contextMenu = new CContextMenu();
        this._contextMenu.addItem(1, "Toàn bộ");
        this._contextMenu.addItem(2, "Bang của bạn");
        this._contextMenu.addItem(3, "Sắp xếp>>");
        this._contextMenu.addItem(4, "Tạo mới");
        this._contextMenu.addItem(5, "Giới thiệu");
        this._contextMenu.addItem(6, "Cách tính level");
        this._contextMenu.addItem(7, "Góp ý");
        this._contextMenu.addItem(9, "Màn hình chính");
        this._contextMenu.onActivate();
        // Added at z-order 95 so it draws above the screen's other children. setGroupList re-adds
        // it at this same order.
        this.addChild(_contextMenu, 95);
        this._contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
        this._optionMenuOnGroup = new COptionMenu("Lựa chọn");
        // The items of both option menus are filled in by BO1Blog. Only their click targets are
        // set here.
        BO1Blog.setCActionsOnGroupOptionMenu(_optionMenuOnGroup);
        this._optionMenuOnGroup.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NdkAeRUc="));
        this._optionMenuSortType = new COptionMenu("Lựa chọn");
        BO1Blog.setCSortTypeGroupOptionMenu(_optionMenuSortType);
        this._optionMenuSortType.onActivate();
        this._optionMenuSortType.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYl0DRA=="));
    }

    /**
     * Builds the screen on first use and returns that same object on later calls.
     */
    public static GroupScreen getInstance() {
        if (groupScreen == null) {
            groupScreen = new GroupScreen();
        }
        return groupScreen;
    }

    /**
     * Drops the shared screen, so the next getInstance builds a fresh one with the default page,
     * sort and search fields.
     */
    public static void clearInstance() {
        groupScreen = null;
    }

    /**
     * Rebuilds the page buttons from page_count and page_index: first page, the pages before, at
     * and after the current one, the last page, and a "?" button. Each button stores its
     * zero-based target page in userData. The second constructor argument is 1 only for the button
     * of the current page. Example with page_count 5 and page_index 2: the labels are 1, 2, 3, 4,
     * 5 and ?, the userData values are 0, 1, 2, 3, 4 and -1, and "3" is built with argument 1.
     */
    public void buildNaviButtons() {
        if (pageNavi != null) {
            pageNavi.removeAllChildren(true);
        }
        CButton b;
        // The "1" button gets argument 1 only when page 0 is current. That is why the current-page
        // block further down requires page_index greater than 0.
        if (page_index == 0) {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
        } else {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
        }
        b.setTitle("1");
        b.setUserData(0);
        b.setClickTarget(
                this,
                EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        b.setAnchorPoint(CGPoint.ccp(0, 0));
        b.setPosition(CGPoint.ccp(5, 8));
        pageNavi.addChild(b);
        // cW is the running x position. It starts after the first button with 5 points on each
        // side, and each added button advances it by its scaled width plus 5.
        float cW = 5 + b.getContentSize().width * ContextB1.hdPosition + 5;
        b = null;
        // The previous page is shown only when it is not page 0, so it never repeats the "1"
        // button. For page_index 1 this button is skipped.
        if (page_count > 1 && page_index > 1) {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, page_index + "");
            b.setUserData(page_index - 1);
            b.setClickTarget(
                    this,
                    EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }
        if (b != null) {
            b.setAnchorPoint(CGPoint.ccp(0, 0));
            b.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(b);
            cW += b.getContentSize().width * ContextB1.hdPosition + 5;
        }
        b = null;
        // Button for the current page, labelled with the one-based number page_index + 1.
        if (page_count > 1 && page_index > 0) {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2, (page_index + 1) + "");
            b.setUserData(page_index);
            b.setClickTarget(
                    this,
                    EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }
        if (b != null) {
            b.setAnchorPoint(CGPoint.ccp(0, 0));
            b.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(b);
            cW += b.getContentSize().width * ContextB1.hdPosition + 5;
        }
        b = null;
        // Button for the next page, shown only when a next page exists.
        if (page_count > 1 && page_index + 1 < page_count) {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, (page_index + 2) + "");
            b.setUserData(page_index + 1);
            b.setClickTarget(
                    this,
                    EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }
        if (b != null) {
            b.setAnchorPoint(CGPoint.ccp(0, 0));
            b.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(b);
            cW += b.getContentSize().width * ContextB1.hdPosition + 5;
        }
        b = null;
        // Button for the last page, skipped when the current or next button already shows it.
        // Example with page_count 5: for page_index 3 or 4 it is skipped, and for page_index 2 it
        // shows "5".
        if (page_count > 1 && page_index != page_count - 1 && page_index + 1 != page_count - 1) {
            b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, page_count + "");
            b.setUserData(page_count - 1);
            b.setClickTarget(
                    this,
                    EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }
        if (b != null) {
            b.setAnchorPoint(CGPoint.ccp(0, 0));
            b.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(b);
            cW += b.getContentSize().width * ContextB1.hdPosition + 5;
        }
        // The trailing "?" button carries -1, which onNaviButtonClicked turns into a page-number
        // prompt instead of a jump.
        b = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
        b.setTitle("?");
        b.setUserData(-1);
        b.setClickTarget(
                this,
                EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        b.setAnchorPoint(CGPoint.ccp(0, 0));
        b.setPosition(CGPoint.ccp(cW, 8));
        pageNavi.addChild(b);
    }

    /**
     * Jumps to the page stored in the tapped button's userData. For -1 it opens a prompt with
     * input type 28, whose answer messageBoxInputExecute passes to toPage.
     */
    public void onNaviButtonClicked(Object _sender) {
        CButton sender = (CButton) _sender;
        int toPage = ((Integer) sender.getUserData()).intValue();
        if (toPage != -1) {
            page_index = toPage;
            setTitle();
            requestListGroup();
        } else {
            showMessageInput(2, "Chuyển đến trang:",
                    28, 10, false);
        }
    }

    /**
     * Writes the title from the page fields. Example: page_count 5 and page_index 2 give "Bang hội
     * 3/5". A single page shows no counter, and zero pages show "(0)".
     */
    public void setTitle() {
        if (page_count > 0) {
            if (page_count == 1) {
                titleGroup.setString("Bang hội");
            } else {
                titleGroup.setString("Bang hội "
                        + (page_index + 1) + "/" + page_count);
            }
        } else {
            titleGroup.setString("Bang hội(0)");
        }
    }

    /**
     * Stores the tapped row and opens the per-group option menu. Entry 0 is always shown. Entries
     * 1 and 2 appear only for someone other than the author, depending on whether joined is 0 or
     * 1. Entry 3 appears only for the author. Entry 5 appears only when the user's rights have bit
     * 0x40000000 set.
     */
    public void chooseExecute(Object _sender) {
        CListView sender = (CListView) _sender;
        CGroupItem curGroup = (CGroupItem) sender.selectedItem;
        currentGroup = curGroup;
        if (currentGroup != null) {
            int cur_user_id = ContextB1.user.userid;
            _optionMenuOnGroup.setVisibled(0, true);
            _optionMenuOnGroup.setVisibled(1, cur_user_id != curGroup.author_id & curGroup.joined == 0);
            _optionMenuOnGroup.setVisibled(2, cur_user_id != curGroup.author_id & curGroup.joined == 1);
            _optionMenuOnGroup.setVisibled(3, cur_user_id == curGroup.author_id);
            _optionMenuOnGroup.setVisibled(5, (ContextB1.user.rights & 0x40000000) > 0);
            _optionMenuOnGroup.onActivate();
            _optionMenuOnGroup.openOptionMenu(ContextB1.mainCCScene);
        }
    }

    /**
     * Direction 2 moves back one page and 3 moves forward one. At either end nothing is requested,
     * and any other value is ignored.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (page_index > 0) {
                    page_index--;
                    setTitle();
                    requestListGroup();
                }
                break;
            case 3:
                if (page_index < page_count - 1) {
                    page_index++;
                    setTitle();
                    requestListGroup();
                }
                break;
        }

    }

    /**
     * Takes the list state and rows supplied by the caller. It overwrites the local sort, search
     * and page fields, so later requests continue from these values, and then refreshes every part
     * of the screen that depends on them.
     */
    public void setGroupList(
            byte _sortType,
            byte _sortDirection,
            byte _searchType,
            int _page_count,
            int _page_index,
            Vector<CListViewItem> _itemGroupList) {
        sortType = _sortType;
        sortDirection = _sortDirection;
        searchType = _searchType;
        page_count = _page_count;
        page_index = _page_index;
        setTitle();
        setVisibleOfContextMenu();
        lvGroup.setList(_itemGroupList, bg);
        lvGroup.onActivate();
        buildNaviButtons();
        // Removing and re-adding the context menu at z-order 95 places it after any children added
        // since, so it stays drawn over them.
        removeChild(_contextMenu, false);
        addChild(_contextMenu, 95);
    }

    /**
     * Runs the chosen action on currentGroup and does nothing when no row is stored.
     */
    public void onOptionMenuGroup(Object _sender) {
        COptionMenu sender = (COptionMenu) _sender;
        int item = sender.selectedId;
        CGroupItem group = currentGroup;
        if (group != null) {
            switch (item) {
                case 0:
                    GroupPostScreen.getInstance().setParentB1(this);
                    ContextB1.c_request(
                            this,
                            118,
                            true,
                            new Object[]{
                                Integer.valueOf(group.group_id), /*groupID : int*/
                                Integer.valueOf(0),
                                Integer.valueOf(-1)
                            });
                    break;
                case 1:
                    // Request 117 with flag 0 is the same request outGroup sends with flag 1.
                    // joined is set to 1 locally right after sending, without waiting for any
                    // reply here.
                    ContextB1.c_request(
                            this,
                            117,
                            true,
                            new Object[]{
                                Integer.valueOf(ContextB1.user.userid), /* memberID: int*/
                                Integer.valueOf(group.group_id), /*groupID: int*/
                                Byte.valueOf((byte) 0)
                            });
                    group.joined = 1;
                    break;
                case 2:
                    // Cases 2 and 5 only raise a confirmation message, with ids 48 and 45. No
                    // request is sent from this method for them.
                    ContextB1.showCNotifyMessage(
                            48,
                            "Bạn có đồng ý rời bang?",
                            this);
                    break;
                case 3:
                    ContextB1.c_request(
                            this,
                            114,
                            true,
                            new Object[]{
                                Integer.valueOf(group.group_id) /* groupID: int*/
                            });
                    break;
                case 4:
                    MemberScreen.getInstance().setParentB1(this);
                    ContextB1.c_request(
                            this,
                            120,
                            true,
                            new Object[]{
                                Integer.valueOf(group.group_id), /*groupID : int*/
                                Integer.valueOf(0),
                                Byte.valueOf((byte) 1),
                                ""
                            });
                    break;
                case 5:
                    ContextB1.showCNotifyMessage(
                            45,
                            "Bạn có đồng ý xóa?",
                            this);
                    break;
                case 6:
                    BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
                    userProfileScreen.setParentB1(this);
                    ContextB1.c_request(
                            this,
                            69,
                            true,
                            new Object[]{
                                Integer.valueOf(group.author_id),});
                    break;

                case 8://Chuyển tiền
                    // Limits the shared text editor to 100 characters before the amount prompt
                    // opens. The answer arrives in messageBoxInputExecute as input type 22.
                    ContextB1.mainTextEdit.setMaxLength(100);
                    showMessageInput(2, "Số tiền bạn muốn chuyển cho Bang::",
                            22);
                    break;
            }
        }
    }

    /**
     * Maps the menu entries to sort keys: entry 0 to 3, 1 to 0, 2 to 1 and 3 to 2. Choosing the
     * key already in use flips the direction between 1 and -1, while a new key starts at direction
     * 1. Example: with sortType 0 and direction 1, entry 1 gives direction -1. The list is
     * re-requested on the current page in every case, including an unlisted entry.
     */
    public void onOptionMenuSort(Object _sender) {
        COptionMenu sender = (COptionMenu) _sender;
        int item = sender.selectedId;
        switch (item) {
            case 0:
                if (sortType == 3) {
                    sortDirection = (byte) -sortDirection;
                } else {
                    sortDirection = 1;
                    sortType = 3;
                }
                break;
            case 1:
                if (sortType == 0) {
                    sortDirection = (byte) -sortDirection;
                } else {
                    sortDirection = 1;
                    sortType = 0;
                }
                break;
            case 2:
                if (sortType == 1) {
                    sortDirection = (byte) -sortDirection;
                } else {
                    sortDirection = 1;
                    sortType = 1;
                }
                break;
            case 3:
                if (sortType == 2) {
                    sortDirection = (byte) -sortDirection;
                } else {
                    sortDirection = 1;
                    sortType = 2;
                }
                break;
        }
        requestListGroup();
    }

    /**
     * Opens or closes the context menu, passing the tapping control through to it.
     */
    public void onMenuButtonClicked(Object sender) {
        this._contextMenu.onToggleMenu(sender);
    }

    /**
     * Handles the context-menu ids. Ids 1 and 2 switch the search filter; only id 2 goes back to
     * the first page. Id 3 opens the sort menu. Id 7 prompts for text with input type 3. Id 9
     * leaves for the blog main menu.
     */
    public void onContextMenuClick(Object _sender) {
        CContextMenu sender = (CContextMenu) _sender;
        switch (sender.selectedId) {
            case 0:
                showMessageInput(
                        0, "Vui lòng nhập tên bang hội:",
                        19);
                break;
            case 1:
                searchType = 1;
                requestListGroup();
                break;
            case 2:
                searchType = 2;
                page_index = 0;
                requestListGroup();
                break;
            case 3:
                _optionMenuSortType.openOptionMenu(ContextB1.mainCCScene);
                break;
            case 4:
                // Creating a group is refused when has_group is 1. Otherwise the creation panel
                // opens only if the rights bit 0x4000 is set; without it, confirmation 28 is
                // raised instead.
                if (ContextB1.has_group == 1) {
                    ContextB1.showCNotifyMessage(
                            -1,
                            "Mỗi nick chỉ được phép tạo 1 bang hội",
                            this);
                } else {
                    if ((ContextB1.user.rights & 0x4000) > 0) {
                        NewGroupPanel newGroupPanel = NewGroupPanel.getInstance();
                        // Starts the shared creation panel with empty fields, -1 and 200 before
                        // showing it in a new popup on the main scene.
                        newGroupPanel.setGroupScreen(-1, "", "", 200, (byte) 1, "");
                        CPopupPanel popupPanel = new CPopupPanel();
                        popupPanel.setPanel(newGroupPanel);
                        popupPanel.setTitle("Tạo bang hội mới");
                        popupPanel.showPopup(ContextB1.mainCCScene);
                    } else {
                        ContextB1.showCNotifyMessage(
                                28,
                                "Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?",
                                this);
                    }
                }
                break;
            case 5:
                // Ids 5 and 6 send the same request 122 and differ only in the leading short
                // value, 1 or 2.
                ContextB1.c_request(
                        this,
                        122,
                        true,
                        new Object[]{
                            Short.valueOf((short) 1),
                            Integer.valueOf(0),
                            new byte[0]
                        });
                break;
            case 6:
                ContextB1.c_request(
                        this,
                        122,
                        true,
                        new Object[]{
                            Short.valueOf((short) 2),
                            Integer.valueOf(0),
                            new byte[0]
                        });
                break;
            case 7:
                showMessageInput(
                        0, "Nội dung góp ý:",
                        3);
                break;
            case 9:
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    /**
     * A swipe to the right goes to the previous page, and any other swipe goes to the next one.
     */
    public void fly(boolean toRight) {
        if (toRight) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }
    /**
     * Routes prompt answers by the input type chosen when the prompt was opened. Type 28 is a page
     * number, 19 a group name, 3 feedback text and 22 a transfer amount. Other types are ignored.
     */
    public void messageBoxInputExecute(String text) {
        if (messageBoxInputType == 28) {
            toPage(text);
        } else if (messageBoxInputType == 19) {
            // A blank or all-space name is rejected. A non-blank one becomes a name search from
            // the first page, and it is the only search type that requestListGroup keeps the text
            // for.
            if (text.trim().equals("")) {
                ContextB1.showCNotifyMessage(
                        -1,
                        "Vui lòng nhập tên bang hội",
                        ContextB1.currentScreen);
            } else {
                searchType = 0;
                searchText = text;
                page_index = 0;
                requestListGroup();
            }
        } else if (messageBoxInputType == 3) {//Nội dung góp ý:
            ContextB1.c_request(
                    this,
                    25,
                    true,
                    new Object[]{
                        text /*text : string*/
                    });
        } else if (messageBoxInputType == 22) {//Chuyển tiền sang BANG
            CGroupItem item = currentGroup;
            if (item != null) {
                // The amount is passed on as the raw text, and nothing is sent when no row was
                // selected.
                BO1Blog.transferGroupMoney(this, item.group_id, text, (byte) 0);
            }
        }
    }
    /**
     * page_index is not reset here. A new name search or the own-groups filter sets it to the first
     * page before calling.
     */
    public void requestListGroup() {
        // only a search by name keeps its search text
        if (searchType != 0) {
            searchText = "";
        }
        // Sends request 115. The trailing -1 is always the same for this request.
        ContextB1.c_request(
                this,
                115,
                true,
                new Object[]{
                    Integer.valueOf(page_index), /*pageIndex : int*/
                    Byte.valueOf(sortType), /*sordIndex: byte*/
                    Byte.valueOf(sortDirection), /*sortDirection: byte*/
                    Byte.valueOf(searchType), /*searchType: byte*/
                    searchText, /*searchValue : string*/
                    Integer.valueOf(-1)
                });
    }

    /**
     * Hides the context-menu entry for whichever filter (1 or 2) is already active, then re-lays
     * out the menu, since its visible entries have changed.
     */
    public void setVisibleOfContextMenu() {
        _contextMenu.setVisibled(1, searchType != 1);
        _contextMenu.setVisibled(2, searchType != 2);
        _contextMenu.resetPosition();
    }

    /**
     * Sends request 123 for the selected row. Without a selection it does nothing.
     */
    public void deleteGroup() {
        CGroupItem group = this.currentGroup;
        if (group != null) {
            ContextB1.c_request(
                    this,
                    123,
                    true,
                    new Object[]{
                        Integer.valueOf(group.group_id) /*groupID : int*/
                    });
        }
    }

    /**
     * Uses request 117 with flag 1 and marks the row as not joined locally as soon as the request
     * is sent.
     */
    public void outGroup() {
        CGroupItem group = this.currentGroup;
        if (group != null) {
            ContextB1.c_request(
                    this,
                    117,
                    true,
                    new Object[]{
                        Integer.valueOf(ContextB1.user.userid), /*userID: int*/
                        Integer.valueOf(group.group_id), /*groupID: int*/
                        Byte.valueOf((byte) 1)
                    });
            group.joined = 0;
        }
    }

    /**
     * Converts a one-based page number typed by the user. Text that does not parse keeps page at
     * -1 and is rejected along with values outside 1 to page_count. Example: "3" with page_count 5
     * sets page_index 2, while "0", "6" or "abc" show an error.
     */
    public void toPage(String text) {
        int page = -1;
        try {
            page = Integer.parseInt(text);
        } catch (Exception e) {
        }
        if (page < 1 || page > page_count) {
            ContextB1.showCNotifyMessage(
                    -1, "Số trang bạn nhập không đúng", this);
        } else {
            page_index = page - 1;
            setTitle();
            requestListGroup();
        }
    }

    /**
     * Opens the same name prompt as the search entry of the context menu. The answer comes back to
     * messageBoxInputExecute as input type 19.
     */
    public void onSearchBtnClicked(Object sender) {
        showMessageInput(
                0, "Vui lòng nhập tên bang hội:",
                19);
    }

}
