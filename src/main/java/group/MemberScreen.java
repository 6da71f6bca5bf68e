/*
 * Shows one page of a group's member list with page buttons, a screen context menu and a
 * per-member option menu, and sends the member actions the user picks to the server. setMemberList
 * takes each loaded page: it stores the group, flag and paging state, fills lvMember, then
 * rebuilds the context menu visibility and the page buttons. Each page change, filter or name
 * search writes page_index, searchType or searchText and calls requestListMember. That request
 * carries the same four values that getParentParams returns, so loadingScreen can replay it. Text
 * typed into input boxes comes back through messageBoxInputExecute.
 */
package group;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1NewMessageScreen;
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

/**
 * The screen is kept as one shared instance: getInstance builds it on first use and clearInstance
 * drops it, so the next call builds it again from scratch.
 */
public class MemberScreen extends BO1Screen {


    public static final int OPTION_MENU_MEMBER = 102;
    

    /**
     * Shared instance for getInstance; it stays null until the first call and after clearInstance.
     */
    private static MemberScreen memberScreen;
    /**
     * The author's user id; comparing it with ContextB1.user.userid decides the author-only menu
     * items in both menus.
     */
    private int author_id;
    private String groupName;
    private byte hasBanedUser;
    /**
     * Awaiting and banned flags from the server; only the value 1 unhides context items 2 and 3.
     */
    private byte hasAwaitingUser;
    private int member_count;
    /**
     * Zero-based page number, so the label and button captions show page_index + 1; page_count is
     * the total number of pages.
     */
    private int page_index;
    private int page_count;
    /**
     * Name searched for; only sent while searchType is 0, because requestListMember blanks it for
     * every other type.
     */
    private String searchText;
    private COptionMenu optionMenuMember;
    private CContextMenu _contextMenu;
    private boolean is_vice_leader = false;
    /**
     * Member picked last in lvMember; every option-menu action works on it, and getCurrentPlayer
     * builds its player from it.
     */
    private CMemberItem currentMember;
    /**
     * 0 is a name search and 1 to 4 are the views picked by context items 1 to 4; it starts at 1,
     * the view that the vice-leader reset in setMemberList treats as the main list.
     */
    private byte searchType = 1;
    private CCNode bg;
    private CCNode pageNavi;
    private CCLabel titleMember;
    private CListView lvMember;

    /**
     * Builds both menus and the layout once. Sizes are multiplied by ContextB1.hdPosition where
     * they become positions or widths.
     */
    public MemberScreen() {
        type = 42;
        optionMenuMember = new COptionMenu("L\u1ef1a ch\u1ecdn");
        BO1Blog.setCActionsOnMemberOptionMenu(optionMenuMember);
        optionMenuMember.onActivate();
        optionMenuMember.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NfFccUlJC"));

        // Item ids 0 to 9 are the selectedId values that onContextMenuClick switches on, so they
        // must stay in step with it.
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(0, "T\u00ecm ki\u1ebfm");
        _contextMenu.addItem(1, "TV ch\u00ednh th\u1ee9c");
        _contextMenu.addItem(2, "Ch\u1edd ph\u00ea duy\u1ec7t");
        _contextMenu.addItem(3, "B\u1ecb c\u1ea5m tham gia");
        _contextMenu.addItem(4, "Hi\u1ec3n th\u1ecb online");
        _contextMenu.addItem(5, "G\u1eedi to\u00e0n bang");
        _contextMenu.addItem(6, "M\u1eddi theo nick");
        _contextMenu.addItem(7, "M\u1eddi to\u00e0n server");
        _contextMenu.addItem(8, "Tr\u00edch qu\u1ef9 bang");
        _contextMenu.addItem(9, "M\u00e0n h\u00ecnh ch\u00ednh");
        _contextMenu.onActivate();
        this.addChild(_contextMenu, 95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
        // No member is picked yet, so onOptionMenuMember returns at once until chooseExecute sets
        // one.
        currentMember = null;

       
		//background
        
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = this.getWidth();
		float height = this.getHeight();
		
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		this.addChild(bgS);
		// doc bg
        CCSprite memberBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
        memberBg.setAnchorPoint(CGPoint.ccp(0, 0));
        memberBg.setPosition(CGPoint.ccp(0, 0));
        // bg takes the size of memberBg and holds every other panel part, so they are laid out in
        // bg's coordinates.
        bg = CCNode.node();
        bg.setContentSize(CGSize.make(memberBg.getContentSize().width, memberBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centres bg horizontally with its scaled width; for example, a 480 wide screen and a 400
        // wide bg at hdPosition 1 put it at x = 40, 7 above the bottom.
        bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
        bg.addChild(memberBg);
        this.addChild(bg);
        // Take The rectangle
		CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the texture, then stretches that strip across bg's width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits the strip at bg's scaled top edge; titleSearch and titleMember are placed relative
		// to its y.
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);
        // thanh paging
        CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSearchBg.setPosition(CGPoint.ccp(0, 0));
        CCNode titleSearch = CCNode.node();
        titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
        titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
        // Places the paging bar directly under the top strip, one scaled bar height lower.
        titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
        titleSearch.addChild(titleSearchBg);
        bg.addChild(titleSearch);

        // Empty container the same size as the paging bar; buildNaviButtons clears and refills it
        // after each page load.
        pageNavi = CCNode.node();
        pageNavi.setContentSize(titleSearch.getContentSize());
        pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
        pageNavi.setPosition(CGPoint.ccp(0, 0));
        titleSearch.addChild(pageNavi);

        titleMember = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
        titleMember.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Title is centred across bg and sits 5 above the top strip; setTitle later replaces its
        // blank text.
        titleMember.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
        bg.addChild(titleMember);


        float titleSearchHeight = titleSearch.getContentSize().height;
        float listWidth = ContextB1.hdPosition * titleSearchHeight;
        // The list is attached to bg and reports its selection through the target set on the next
        // line.
        lvMember = new CListView(bg, 0, 0, listWidth, 0);
        lvMember.setItemSelectedTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
        lvMember.setAnchorPoint(CGPoint.ccp(0, 0));
        lvMember.setPosition(CGPoint.ccp(0, 0));
        bg.addChild(lvMember);

    }


    public static MemberScreen getInstance() {
        if (memberScreen == null) {
            memberScreen = new MemberScreen();
        }

        return memberScreen;
    }


    public static void clearInstance() {
        memberScreen = null;
    }


    /**
     * Clears ContextB1.currentGame to -1 before the base class activates the screen.
     */
    @Override
    public void onActivate() {
        ContextB1.currentGame = -1;
        super.onActivate();
    }


    /**
     * Rebuilds the page buttons from page_index and page_count, left to right, advancing cW by
     * each scaled button width plus a 5 gap. Every button stores a zero-based page in its user
     * data, or -1 for the '?' prompt. Example with page_index 3 and page_count 10: 1, 3, 4
     * (current), 5, 10, ?.
     */
    public void buildNaviButtons() {
        if (pageNavi != null) {
            pageNavi.removeAllChildren(true);
        }
        CButton firstBt = null;
        // The first button always targets page 0; the second constructor argument is 1 only when
        // page 0 is the current page.
        if (page_index == 0) {
            firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
        } else {
            firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
        }
        firstBt.setTitle("1");
        firstBt.setUserData(0);
        firstBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
        firstBt.setPosition(CGPoint.ccp(5, 8));
        pageNavi.addChild(firstBt);


        // cW is the x of the next button: a 5 margin, the first button's scaled width, then a 5
        // gap.
        float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;

        CButton preBt = null;
        // The previous page is only shown from page_index 2 on, because at page_index 1 the
        // previous page is page 0, which the first button already covers. Its caption page_index
        // is the previous page in one-based form.
        if (page_count > 1 && page_index > 1) {
            preBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + page_index);
            preBt.setUserData(page_index - 1);
            preBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (preBt != null) {
            preBt.setAnchorPoint(CGPoint.ccp(0, 0));
            preBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(preBt);
            cW = cW + preBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        CButton curBt = null;
        // On page 0 the first button already marks the current page, so a separate current button
        // only appears from page_index 1 on.
        if (page_count > 1 && page_index > 0) {
            curBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2, "" + (page_index + 1));
            curBt.setUserData(page_index);
            curBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (curBt != null) {
            curBt.setAnchorPoint(CGPoint.ccp(0, 0));
            curBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(curBt);
            cW = cW + curBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        CButton nextBt = null;
        // Next page exists while page_index + 1 is below page_count; for 10 pages that means
        // page_index up to 8.
        if (page_count > 1 && page_index + 1 < page_count) {
            nextBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + (page_index + 2));
            nextBt.setUserData(page_index + 1);
            nextBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (nextBt != null) {
            nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
            nextBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(nextBt);
            cW = cW + nextBt.getContentSize().width * ContextB1.hdPosition + 5;
        }

        CButton lastBt = null;
        // Skipped on the last page and on the second-to-last page, where the next button already
        // points at the last one.
        if (page_count > 1 && page_index != page_count - 1 && page_index + 1 != page_count - 1) {
            lastBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + page_count);
            lastBt.setUserData(page_count - 1);
            lastBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        }

        if (lastBt != null) {
            lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
            lastBt.setPosition(CGPoint.ccp(cW, 8));
            pageNavi.addChild(lastBt);
            cW = cW + lastBt.getContentSize().width * ContextB1.hdPosition + 5;
        }
        // The '?' button is always added; its -1 makes onNaviButtonClicked ask for a page number.
        CButton gotoBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
        gotoBt.setTitle("?");
        gotoBt.setUserData(-1);
        gotoBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
        gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
        gotoBt.setPosition(CGPoint.ccp(cW, 8));
        pageNavi.addChild(gotoBt);
    }


    /**
     * Page buttons land here; a real page index reloads that page. The 28 passed for -1 matches
     * the type that messageBoxInputExecute sends to toPage.
     */
    public void onNaviButtonClicked(Object _sender) {
        CButton sender = (CButton) _sender;
        int toPage = (Integer) sender.getUserData();
        if (toPage != -1) {
            page_index = toPage;
            setTitle();
            requestListMember();
        } else {
            this.showMessageInput(2, "Chuy\u1ec3n \u0111\u1ebfn trang::", 28, 10, false);
        }
    }


    /**
     * Writes the page label; for example, group "A" on page_index 1 of 5 pages gives "Thành
     * viên:A2/5". Zero pages show "(0)", and a single page shows no numbers.
     */
    public void setTitle() {
        if (page_count > 0) {
            if (page_count == 1) {
                titleMember.setString("Th\u00e0nh vi\u00ean:" + groupName);
            } else {
                titleMember.setString("Th\u00e0nh vi\u00ean:" + groupName + (page_index + 1) + "/" + page_count);
            }
        } else {
            titleMember.setString("Th\u00e0nh vi\u00ean:" + groupName + "(0)");
        }
    }


    /**
     * 2 moves one page back and 3 one page forward, each only inside 0..page_count-1; any other
     * value does nothing.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (page_index > 0) {
                    page_index--;
                    setTitle();
                    requestListMember();
                }
                break;
            case 3:
                if (page_index < page_count - 1) {
                    page_index++;
                    setTitle();
                    requestListMember();
                }
                break;
        }
    }


    /**
     * Works out option visibility for the picked row before opening the menu, then stores the row
     * as currentMember for the action handler.
     */
    public void chooseExecute(Object _sender) {
        CListView sender = (CListView) _sender;
        CMemberItem seletedItem = (CMemberItem) sender.selectedItem;
        setVisibleOfOptionMenu(seletedItem);
        optionMenuMember.openOptionMenu(ContextB1.mainCCScene);
        currentMember = seletedItem;
    }


    /**
     * Runs the picked option on currentMember; case numbers are the option ids that
     * setVisibleOfOptionMenu shows or hides. Several cases change member.status locally before
     * request 117, so the row's next visibility check uses the new status.
     */
    public void onOptionMenuMember(Object _sender) {
        COptionMenu sender = (COptionMenu) _sender;
        CMemberItem member = currentMember;

        if (member == null) {
            return;
        }

        // Built before the switch; it is non-null here because member was checked just above.
        BO1CPlayerItem player = getCurrentPlayer();

        switch (sender.selectedId) {
            case 0:
                // Only shown for status 1 rows; the action byte sent differs per case (2, 3, 4, 9,
                // 10), with the member id and the group id.
                member.status = 2;
                ContextB1.c_request(this, 117, true, new Object[]{new Integer(member.member_user_id), new Integer(owner_id), new Byte((byte) 2)});
                break;
            case 1:
                member.status = 1;
                ContextB1.c_request(this, 117, true, new Object[]{new Integer(member.member_user_id), new Integer(owner_id), new Byte((byte) 3)});
                break;

            case 2:
                member.status = 1;
                ContextB1.c_request(this, 117, true, new Object[]{new Integer(member.member_user_id), new Integer(owner_id), new Byte((byte) 4)});
                break;
            case 3:
                // Sent through gameCmd, not c_request, with the same two ids; the list is then
                // reloaded.
                ContextB1.gameCmd.sendJoinGroupReq(member.member_user_id, owner_id, (byte) 5);
                this.requestListMember();
                break;
            case 4: {
                BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
                // Opens a message to this one member; the byte 1 here contrasts with the byte 2
                // used for the whole-group message in onContextMenuClick.
                mScreen.setNewScreen(member.member_user_id, member.member_name, "Th\u00f4ng b\u00e1o t\u1eeb bang ch\u1ee7 bang:" + groupName, (byte) 1);
                mScreen.setParentB1(this);
                ContextB1.setScreen(mScreen, 1);
                break;
            }
            case 5: {
                BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
                userProfileScreen.setParentB1(this);
                // The profile screen gets this screen as its parent before request 69 is sent with
                // the member's id.
                ContextB1.c_request(this, 69, true, new Object[]{new Integer(member.member_user_id)});
                break;
            }
            case 6:
                // Sends the current user's id together with the member's id.
                ContextB1.c_request(this, 72, true, new Object[]{new Integer(ContextB1.user.userid), new Integer(member.member_user_id)});
                break;
            case 7:
                // Sets status 5, the value is_vice_leader looks for; case 8 sets it back to 1.
                member.status = 5;
                ContextB1.c_request(this, 117, true, new Object[]{new Integer(member.member_user_id), new Integer(owner_id), new Byte((byte) 9)});
                break;
            case 8:
                member.status = 1;
                ContextB1.c_request(this, 117, true, new Object[]{new Integer(member.member_user_id), new Integer(owner_id), new Byte((byte) 10)});
                break;

            case 9: {
                // Cases 9 and 10 pass the player built from currentMember to PlayerOption, with
                // menu codes 9 and 2.
                PlayerOption.getInstance().c_playerMenuExecute(this, 9, player);
                break;
            }
            case 10: {
                PlayerOption.getInstance().c_playerMenuExecute(this, 2, player);
                break;
            }

            default:
                break;
        }
    }


    /**
     * Receives one loaded page and stores the paging state before the views that read it are
     * updated. Steps run in order: title, list, vice-leader flag (which scans the new list), menu
     * visibility (which reads the flag), then page buttons.
     */
    public void setMemberList(int _author_id, int _group_id, String _group_name, byte _hasBanedUser, byte _hasAwaitingUser, Vector<CListViewItem> _itemList, byte _searchType, int _page_count, int _page_index) {
        this.author_id = _author_id;
        // Must be compared before owner_id is overwritten with the new group id on the next line.
        boolean sameGroup = this.owner_id == _group_id;
        this.owner_id = _group_id;
        this.groupName = _group_name;
        this.hasBanedUser = _hasBanedUser;
        this.hasAwaitingUser = _hasAwaitingUser;
        this.searchType = _searchType;
        this.page_count = _page_count;
        this.page_index = _page_index;
        // Counts the rows on this page only, not the whole group.
        this.member_count = _itemList.size();

        setTitle();
        // The list must be filled first, because is_vice_leader below scans lvMember's items.
        lvMember.setList(_itemList, bg);
        lvMember.onActivate();
        // The vice-leader flag is reset for a new group or on page 0 of the main list; a row with
        // status 5 for the user on any loaded list sets it.
        if (!sameGroup || (page_index == 0 && searchType == 1)) {
            is_vice_leader = false;
        }
        if (is_vice_leader(ContextB1.user.userid)) {
            is_vice_leader = true;
        }
        // Runs after the flag is settled, because items 5 and 6 depend on it.
        setVisibleOfContextMenu();
        buildNaviButtons();
    }


    @Override
    public void onMenuButtonClicked(Object sender) {
        _contextMenu.onToggleMenu(sender);
    }


    /**
     * Context menu handler. Items 1 to 4 switch the view and reload. Item 0 asks for a name (input
     * type 21), and item 8 asks for an amount (type 25).
     */
    public void onContextMenuClick(Object _sender) {
        boolean is_author = false;
        CContextMenu sender = (CContextMenu) _sender;
        switch (sender.selectedId) {
            case 0:
                this.showMessageInput(0, "Vui l\u00f2ng nh\u1eadp t\u00ean th\u00e0nh vi\u00ean:", 21);
                break;
            case 1:
                // The view is switched without resetting page_index, so the request asks for the
                // current page number in the new view.
                searchType = 1;
                requestListMember();
                break;
            case 2:
                searchType = 2;
                requestListMember();
                break;
            case 3:
                searchType = 3;
                requestListMember();
                break;
            case 4:
                searchType = 4;
                requestListMember();
                break;
            case 5: {
                // Only the header text depends on whether the user is the author; the message
                // itself goes to owner_id, the group id, with the byte 2.
                if (ContextB1.user.userid == author_id) {
                    is_author = true;
                }
                BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
                mScreen.setNewScreen(owner_id, "To\u00e0n bang:" + groupName, is_author ? "Th\u00f4ng b\u00e1o t\u1eeb bang ch\u1ee7 bang:" + groupName : "Th\u00f4ng b\u00e1o t\u1eeb bang ph\u00f3 bang:" + groupName, (byte) 2);
                mScreen.setParentB1(this);
                ContextB1.setScreen(mScreen, 1);
                break;
            }
            case 6: {

                BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
                CPopupPanel popupPanel = new CPopupPanel();
                popupPanel.setPanel(searchPanel);
                popupPanel.setTitle("T\u00ecm ki\u1ebfm");
                popupPanel.showPopup(ContextB1.mainCCScene);

                break;
            }
            case 7: {
                // Needs bit 0x8000 in the user's rights; the request then uses -1 in place of a
                // member id, with action byte 8. Without that bit a notice with type 28 is shown
                // instead.
                if ((ContextB1.user.rights & 0x8000) > 0) {
                    ContextB1.c_request(this, 117, true, new Object[]{new Integer(-1), new Integer(owner_id), new Byte((byte) 8)});
                } else {
                    ContextB1.showCNotifyMessage(28, "B\u1ea1n ch\u01b0a k\u00edch ho\u1ea1t ch\u1ee9c n\u0103ng n\u00e0y. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t n\u00f3?", this);
                }
                break;
            }
            case 8:
                // Caps the amount field at 100 characters before the input box opens.
                ContextB1.mainTextEdit.setMaxLength(100);
                this.showMessageInput(2, "S\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n tr\u00edch t\u1eeb qu\u1ef9:", 25);
                break;
            case 9:
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            default:
                break;
        }
    }


    /**
     * Routes typed text by messageBoxInputType. Blank input is ignored, except that a blank name
     * search shows a notice.
     */
    @Override
    public void messageBoxInputExecute(String text) {
        if (text.trim().equals("")) {
            if (messageBoxInputType == 21) {
                ContextB1.showCNotifyMessage(-1, "Vui l\u00f2ng nh\u1eadp t\u00ean th\u00e0nh vi\u00ean", ContextB1.currentScreen);
            }
        } else {
            // Type 28 matches none of the branches below, so it only reaches toPage.
            if (messageBoxInputType == 28) {
                toPage(text);
            }
            if (messageBoxInputType == 21) {
                // A name search uses searchType 0, which keeps searchText in the request, and
                // starts again at page 0.
                searchType = 0;
                searchText = text;
                page_index = 0;
                requestListMember();
            } else if (messageBoxInputType == 5) {
                PlayerOption.c_transferMoney(this, getCurrentPlayer(), text);
            } else if (messageBoxInputType == 25) {
                BO1Blog.transferGroupMoney(this, owner_id, text, (byte) 1);
            }
        }
    }


    /**
     * Same four values, in the same order, that requestListMember sends, so loadingScreen can
     * repeat the request with them.
     */
    @Override
    public Object[] getParentParams() {
        return new Object[]{new Integer(owner_id), new Integer(page_index), new Byte(searchType), searchText};
    }


    /**
     * Sets BO1Blog.beingBackScreen before sending request 120 with the saved parameters.
     */
    @Override
    public void loadingScreen(Object[] data) {
        BO1Blog.beingBackScreen = true;
        ContextB1.c_request(this, 120, true, data);
    }


    /**
     * A swipe to the right goes to the previous page, and a swipe to the left goes to the next
     * one.
     */
    @Override
    public void fly(boolean toRight) {
        if (toRight) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }


    public void requestListMember() {
        // Any type other than 0 blanks the text, so a stale search never reaches a filtered view.
        if (searchType != 0) {
            searchText = "";
        }
        ContextB1.c_request(this, 120, true, new Object[]{new Integer(owner_id), new Integer(page_index), new Byte(searchType), searchText});
    }


    /**
     * Items 0 and 9 are never changed here. Items 1 to 4 are hidden while their view is the
     * current one, and items 5 to 8 depend on author or vice-leader rights.
     */
    public void setVisibleOfContextMenu() {
        boolean is_author;
        if (ContextB1.user.userid == author_id) {
            is_author = true;
        } else {
            is_author = false;
        }

        _contextMenu.setVisibled(1, searchType != 1);
        // The awaiting and banned views also need their server flag to equal 1.
        _contextMenu.setVisibled(2, (searchType != 2) & (hasAwaitingUser == 1));
        _contextMenu.setVisibled(3, (searchType != 3) & (hasBanedUser == 1));
        _contextMenu.setVisibled(4, !(searchType == 4));
        _contextMenu.setVisibled(5, is_vice_leader | is_author);
        _contextMenu.setVisibled(6, is_vice_leader | is_author);
        _contextMenu.setVisibled(7, is_author);
        _contextMenu.setVisibled(8, is_author);
        // Status bit 0x40 hides item 8 even for the author.
        if ((ContextB1.user.status & 0x40) > 0) {
            _contextMenu.setVisibled(8, false);
        }
        _contextMenu.resetPosition();
    }


    /**
     * Shows option ids by the user's rights and the selected row's status (1, 2, 3 or 5). Option 5
     * is never changed here. For example, the author viewing a status 1 row sees 0 and 7, plus 4,
     * 6 and 9 when the row is someone else.
     */
    public void setVisibleOfOptionMenu(CMemberItem seletedItem) {
        boolean is_author;
        if (ContextB1.user.userid == author_id) {
            is_author = true;
        } else {
            is_author = false;
        }

        // Options 0, 1 and 3 are open to the author or a vice leader; option 2 is open to the
        // author only.
        optionMenuMember.setVisibled(0, (is_author || is_vice_leader) && (seletedItem.status == 1));
        optionMenuMember.setVisibled(1, (is_author || is_vice_leader) && (seletedItem.status == 3));
        optionMenuMember.setVisibled(2, is_author && (seletedItem.status == 2));
        optionMenuMember.setVisibled(3, (is_author || is_vice_leader) && (seletedItem.status == 3));
        // Options 4, 6, 8, 9 and 10 are hidden on the user's own row; option 10 also needs the row
        // to be online.
        optionMenuMember.setVisibled(4, (is_author || is_vice_leader) && (ContextB1.user.userid != seletedItem.member_user_id));
        optionMenuMember.setVisibled(6, (ContextB1.user.userid != seletedItem.member_user_id));
        optionMenuMember.setVisibled(7, (is_author) && (seletedItem.status == 1));
        optionMenuMember.setVisibled(8, (is_author) && (seletedItem.status == 5) & (ContextB1.user.userid != seletedItem.member_user_id));
        optionMenuMember.setVisibled(9, (ContextB1.user.userid != seletedItem.member_user_id));
        optionMenuMember.setVisibled(10, (ContextB1.user.userid != seletedItem.member_user_id) && (seletedItem.isOnline != 0));
        // As in the context menu, status bit 0x40 hides option 8.
        if ((ContextB1.user.status & 0x40) > 0) {
            optionMenuMember.setVisibled(8, false);
        }
        optionMenuMember.onActivate();
    }


    /**
     * Builds a new player from currentMember on each call, copying isOnline into state; it returns
     * null if no row is picked.
     */
    public BO1CPlayerItem getCurrentPlayer() {
        BO1CPlayerItem player;
        CMemberItem seletedItem = currentMember;
        if (seletedItem == null) {
            player = null;
        } else {
            player = new BO1CPlayerItem();
            player.state = seletedItem.isOnline;
            player.userid = seletedItem.member_user_id;
            player.username = seletedItem.member_name;
            player.gameId = seletedItem.gameId;
        }
        return player;
    }


    /**
     * Scans only the rows now in lvMember for this user with status 5, so it gives false on an
     * empty or missing list.
     */
    public boolean is_vice_leader(int user_id) {
        Vector<CListViewItem> listMember = lvMember.getListItem();
        if (listMember != null && listMember.size() > 0) {
            for (int i = 0; i < listMember.size(); i++) {
                CMemberItem item = (CMemberItem) listMember.get(i);
                if (item.member_user_id == user_id && item.status == 5) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Turns a one-based page number from the prompt into page_index; for example, "3" with
     * page_count 5 loads page_index 2.
     */
    public void toPage(String text) {
        int page = -1;
        try {
            page = Integer.parseInt(text);
        } catch (Exception e) {
        }
        // A failed parse leaves page at -1, so text that is not a number gets the same notice as
        // an out-of-range page.
        if (page >= 1 && page <= page_count) {
            page_index = page - 1;
            setTitle();
            requestListMember();
        } else {
            ContextB1.showCNotifyMessage(-1, "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
        }
    }
}
