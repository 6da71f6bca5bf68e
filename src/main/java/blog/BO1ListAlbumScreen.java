/*
 * Shows a user's albums as a paged list with a row of page buttons, a search menu and, when the
 * viewer owns the albums, an option menu of per-album actions. The server answer arrives through
 * setAlbumList, which stores the paging state, picks the option menu by ownership and rebuilds the
 * list and the page buttons. Every page change, search or delete goes back out through
 * requestListAlbum with the triple owner_id, page_index, searchText. Text typed into the shared
 * input box returns through messageBoxInputExecute and is routed by messageBoxInputType to paging,
 * search, create or rename. Item actions work on currentAlbum, so a list selection must come
 * first.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.Utils;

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

public class BO1ListAlbumScreen extends BO1Screen {

	/**
	 * Lazily created single instance. clearInstance drops it so the next getInstance runs the
	 * constructor again and re-reads the current user's rights.
	 */
	private static BO1ListAlbumScreen listAlbumScreen = null;

	private boolean isAlbumAdmin;
	/**
	 * Total pages as reported by the server. page_index is zero-based, so valid indexes run from 0
	 * to page_count - 1.
	 */
	private int page_count;
	private int page_index;
	private int album_count;
	/**
	 * 0 means requests carry searchText as a filter; any other value makes requestListAlbum reset
	 * searchText to " ", which lists every album.
	 */
	private byte searchType;
	private String searchText;
	private boolean is_author;

	private COptionMenu _optionMenuOnAlbum, _optionMenuOnSearch;
	/**
	 * Points to _optionMenuOnAlbum only while the viewer owns the list, otherwise null;
	 * chooseExecute uses the null to open the album directly instead of showing a menu.
	 */
	private COptionMenu _optionMenu;

	private CCNode bg;
	private CCNode pageNavi;
	private CCLabel titleAlbum;
	private CListView lvAlbum;
	private CContextMenu _contextMenu;

	/**
	 * Last item picked in the list view; the rename, delete, permission and top actions all act on
	 * it and do nothing while it is null.
	 */
	private BO1CListAlbumItem currentAlbum;

	public BO1ListAlbumScreen() {
		// The admin flag is true only when bit 0x20000000 of the user's rights is set.
		isAlbumAdmin = ((ContextB1.user.rights & 0x20000000) > 0) ? true : false;
		// Starts unfiltered: searchType 1 with a single-space search text, the same pair that
		// resetKeySearch restores.
		searchType = 1;
		searchText = " ";
		type = 30;
		// Ids 0, 1, 2, 4 and 6 are the cases handled in onOptionMenu; ids 7 and 8 go to
		// onOptionMenuSearch.
		_optionMenuOnAlbum = new COptionMenu("Lựa chọn");
		_optionMenuOnAlbum.addItem(0, "Xem", //
				EncryptManager.getInstance().decode("Hl0ZQFZW"));
		_optionMenuOnAlbum.addItem(1, "Xóa album", EncryptManager.getInstance().decode(
				"Hl0ZQFZW"));
		_optionMenuOnAlbum.addItem(2, "Thay tên", EncryptManager.getInstance().decode("Hl0ZQFZW"));
		_optionMenuOnAlbum.addItem(4, "Quyền xem", EncryptManager.getInstance().decode(
				"Hl0ZQFZW"));
		_optionMenuOnAlbum.addItem(6, "Lên hot album", EncryptManager.getInstance()
				.decode("Hl0ZQFZW"));

		_optionMenuOnAlbum.onActivate();
		_optionMenuOnAlbum.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5N"));

		_optionMenuOnSearch = new COptionMenu("Lựa chọn");// khi menu search
		_optionMenuOnSearch.addItem(7, "Tìm kiếm", EncryptManager.getInstance().decode(
				"Hl0ZQFZW"));
		_optionMenuOnSearch.addItem(8, "Toàn bộ", EncryptManager.getInstance().decode(
				"Hl0ZQFZW"));
		_optionMenuOnSearch.onActivate();
		_optionMenuOnSearch.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYlcQQlRY"));

		_optionMenu = null;

		// tao background chinh
		final CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		final float width = getWidth();
		final float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);
		// background trang grid

		final CCSprite albumBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
		albumBg.setAnchorPoint(CGPoint.ccp(0, 0));
		albumBg.setPosition(CGPoint.ccp(0, 0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make((albumBg.getContentSize().width), albumBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the grid background horizontally using its width scaled by hdPosition, 7 units
		// above the bottom. For a screen 480 wide and a 400-wide background at scale 1, x is (480
		// - 400) / 2 = 40.
		bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7f));
		bg.addChild(albumBg);
		addChild(bg);

		// background logo album
		final CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		final float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the texture (x from w/2, width w/2), then stretches that
		// half across the full background width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		topDesc.setScaleX((bg.getContentSize().width) / topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);

		// background 2
		final CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		final CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the search bar directly under the top strip, which sits at the top edge of bg.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		// them node navi
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);

		// nut search
		final CButton searchBtn = new CButton(EncryptManager.getInstance().decode("BVJoQ11QQBJYGUBWVg=="), 2);
		searchBtn.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kVVlDURlyQ157XVsSW1JU"));
		searchBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the search button inside the bar with a 5-unit margin.
		searchBtn.setPosition(CGPoint.ccp(titleSearch.getContentSize().width * ContextB1.hdPosition - searchBtn.getContentSize().width
				* ContextB1.hdPosition - 5, 8f));
		titleSearch.addChild(searchBtn);

		// add title photo album
		titleAlbum = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15f);
		titleAlbum.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centres the title on the background, 5 units above the bottom edge of the top strip.
		titleAlbum.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition) / 2, 5f + topDesc.getPosition().y));
		bg.addChild(titleAlbum);

		// The list is given the search bar height, so the bar reserves its space inside bg.
		lvAlbum = new CListView(bg, 0, 0, titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		lvAlbum.setItemSelectedTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
		lvAlbum.setAnchorPoint(CGPoint.ccp(0, 0));
		lvAlbum.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvAlbum);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Tạo album");
		_contextMenu.addItem(1, "Màn hình chính");
		_contextMenu.onActivate();
		// Z order 95 keeps the context menu above the list and backgrounds.
		this.addChild(_contextMenu, 95);

		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));

	}

	/**
	 * Rebuilds the page bar left to right. cW advances by each button's scaled width plus a 5-unit
	 * gap. It shows button "1", then previous, current and next, then last, and finally a "?"
	 * button. Each button's user data holds its target index, and -1 on "?". Example with
	 * page_count 5 and page_index 2: buttons "1", "2", "3", "4", "5", "?" with data 0, 1, 2, 3, 4,
	 * -1. It must run after page_count and page_index are set.
	 */
	public void buildNaviButtons() {
		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}

		CButton firstBt;
		// The second constructor argument is 1 only for the button of the current page; "1" gets
		// it when page_index is 0.
		if (page_index == 0) {
			firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
		} else {
			firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8f));
		pageNavi.addChild(firstBt);
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;

		CButton preBt = null;
		// Skipped at page_index 1, since the previous page would be index 0, which the "1" button
		// already covers.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + (page_index));
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton curBt = null;
		// Skipped at page_index 0 for the same reason: the first button already stands for that
		// page.
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2, "" + (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + (page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton lastBt = null;
		// Left out when the current or the next page is the last one, so no page number appears
		// twice. With 5 pages and page_index 3, next already shows "5".
		if (page_count > 1 && page_index != page_count - 1 && page_index + 1 != page_count - 1) {
			lastBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + page_count);
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		final CButton gotoBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8f));
		pageNavi.addChild(gotoBt);

	}

	/**
	 * Reads the target index from the clicked button. -1 opens input box type 28 instead, and
	 * messageBoxInputExecute routes that text to toPage.
	 */
	public void onNaviButtonClicked(final Object _sender) {
		final CButton sender = (CButton) _sender;
		final int toPage = (Integer) sender.getUserData();
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			requestListAlbum();
		} else {
			showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
		}
	}

	public static BO1ListAlbumScreen getInstance() {
		if (listAlbumScreen == null) {
			listAlbumScreen = new BO1ListAlbumScreen();
		}
		return listAlbumScreen;
	}

	public static void clearInstance() {
		listAlbumScreen = null;
	}

	/**
	 * owner_id -2 gets a fixed title. Otherwise the title shows "current/total" only for more than
	 * one page; with page_index 1 of 4 it reads "2/4".
	 */
	public void setTitle() {
		if (owner_id != -2) {
			if (page_count > 0) {
				if (page_count == 1) {
					titleAlbum.setString("Ảnh, album");
				} else {
					titleAlbum.setString("Ảnh, album " + (page_index + 1) + "/" + page_count);
				}
			} else {
				titleAlbum.setString("Ảnh, album(0)");
			}
		} else {
			titleAlbum.setString("Hot albums");
		}
	}

	/**
	 * Direction 2 steps back and 3 steps forward. Either step is ignored at the matching end of
	 * the range, so no request is sent beyond the first or last page.
	 */
	public void gotoNewPage(final int direction) {
		switch (direction) {
		case 2:
			if (page_index > 0) {
				--page_index;
				requestListAlbum();
				setTitle();
			}
			break;
		case 3:
			if (page_index < (page_count - 1)) {
				++page_index;
				requestListAlbum();
				setTitle();
			}
			break;
		}
	}

	/**
	 * Called by the list view on selection. Without an option menu the album is opened right away
	 * with request 77. Otherwise the menu opens, and entries 1 and 2 (delete and rename, both by
	 * id and by position) are hidden for an item whose id is -1.
	 */
	public void chooseExecute(Object _sender) {
		final CListView sender = (CListView) _sender;
		final BO1CListAlbumItem albumItem = (BO1CListAlbumItem) sender.selectedItem;
		currentAlbum = albumItem;
		if (currentAlbum != null) {
			if (_optionMenu == null) {
				BO1GridAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 77, true, new Object[] { getUser_id(), albumItem.getId(), (byte) 0, "" });
			} else {
				if (albumItem.getId() == -1) {
					_optionMenu.setVisibled(1, false);
					_optionMenu.setVisibled(2, false);
				} else {
					_optionMenu.setVisibled(1, true);
					_optionMenu.setVisibled(2, true);
				}
				_optionMenu.onActivate();
				_optionMenu.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}

	/**
	 * Applies one page from the server. The caller's paging values replace the local ones, and the
	 * title and page buttons are rebuilt from them. Only the owner gets the option menu and the
	 * visible context menu entry 0.
	 */
	public void setAlbumList(int user_id, final Vector<CListViewItem> itemAlbumList, int _page_count, int _page_index) {
		getInstance().refreshAnyway = false;

		// cap nhat trang va tieu de
		owner_id = user_id;
		album_count = itemAlbumList.size();
		page_count = _page_count;
		page_index = _page_index;
		setTitle();
		// khoi tao grid va truyen list
		is_author = user_id == ContextB1.user.userid;
		if (is_author) {
			_optionMenu = _optionMenuOnAlbum;
			_contextMenu.setVisibled(0, true);
			_contextMenu.resetPosition();
		} else {
			_optionMenu = null;
			_contextMenu.setVisibled(0, false);
			_contextMenu.resetPosition();
		}

		lvAlbum.setList(itemAlbumList, bg);
		lvAlbum.onActivate();
		buildNaviButtons();
	}

	/**
	 * Acts on currentAlbum by the selected id. Ids 1 and 9 share the delete confirmation, code 24.
	 * Id 6 asks for confirmation with code 63. Id 2 caps the text editor at 100 characters before
	 * opening input type 9, which editTitle receives.
	 */
	public void onOptionMenu(final Object _sender) {
		final COptionMenu sender = (COptionMenu) _sender;
		final BO1CListAlbumItem albumItem = currentAlbum;
		final int item = sender.selectedId;
		if (albumItem != null) {
			switch (item) {
			case 0:// xem album
				BO1GridAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 77, true, new Object[] { getUser_id(), albumItem.getId(), (byte) 0, " " });
				break;
			case 4:// quyen xem album
				if (albumItem != null) {
					BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel.getInstance();
					permissionSettingPanel.setPermission(albumItem.getId(), albumItem.getPermission(), "Quyền xem album:" + albumItem.getAlbum_title(),
							"Những ai có quyền xem và bình luận album này:", (byte) 1);
					// The popup's close target is the permission panel itself.
					CPopupPanel popupPanel = new CPopupPanel();
					popupPanel.setClosedBoxTarget(permissionSettingPanel, EncryptManager.getInstance().decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
					popupPanel.setPanel(permissionSettingPanel);
					popupPanel.setTitle("Quyền xem tường của bạn");
					popupPanel.showPopup(ContextB1.mainCCScene);
				}
				break;
			case 6:// top album
				ContextB1.showCNotifyMessage(63,
						"Đưa album lên top có thể mất phí. " + "Bạn có đồng ý?", this);
				break;
			case 1:
			case 9:
				ContextB1.showCNotifyMessage(24, "Bạn có đồng ý xóa album?", this);
				break;
			case 2:
				ContextB1.mainTextEdit.setMaxLength(100);
				showMessageInput(0, "Nhập tên mới của album", 9);
				break;
			}
		}
	}

	/**
	 * Id 7 asks for search text with input type 24. Id 8 returns to the unfiltered list from the
	 * first page.
	 */
	public void onOptionMenuSearch(final Object _sender) {
		final COptionMenu sender = (COptionMenu) _sender;
		final int item = sender.selectedId;
		switch (item) {
		case 7:
			showMessageInput(0, "Vui lòng nhập tên album", 24);
			break;
		case 8:
			searchType = 1;
			page_index = 0;
			requestListAlbum();
			break;
		}

	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Blank or whitespace-only text is rejected before routing, so an empty page number gets
		// the album-name prompt, not the page error.
		super.messageBoxInputExecute(text);
		final String album_title = text;
		if (album_title.trim().equals("")) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên album", ContextB1.currentScreen);
		} else if (messageBoxInputType == 28) {
			toPage(album_title);
		} else if (messageBoxInputType == 24) {
			// searchType 0 keeps searchText intact through requestListAlbum, and the search starts
			// at the first page.
			searchType = 0;
			searchText = album_title;
			page_index = 0;
			requestListAlbum();
		} else if (messageBoxInputType == 8) {
			newAlbumRequest(album_title);
		} else if (messageBoxInputType == 9) {
			editTitle(album_title);
		}
	}

	public void newAlbumRequest(String album_title) {
		BO1GridAlbumScreen.getInstance().setParentB1(this);
		ContextB1.c_request(this, 80, true, new Object[] { album_title });
	}

	public int getUser_id() {
		return owner_id;
	}

	/**
	 * The new title is set on the local item before request 81 is sent, and nothing here reverts
	 * it.
	 */
	public void editTitle(final String album_title) {
		final BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			albumItem.setAlbum_title(album_title);
			int album_node_id = albumItem.getId();
			ContextB1.c_request(this, 81, true, new Object[] { album_node_id, album_title });
		}
	}

	/**
	 * Sends the delete with object type byte 5 and asks for the list again right away, without
	 * waiting for a reply.
	 */
	public void deleteAlbum() {
		final BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			final int node_id = albumItem.getId();
			final int screen_owner_id = getUser_id();
			ContextB1.gameCmd.sendBlogDeleteObjectReq(node_id, screen_owner_id, (byte) 5);
			requestListAlbum();
		}
	}

	@Override
	public Object[] getParentParams() {
		// Same triple and order that requestListAlbum sends, so loadingScreen can pass it straight
		// back to request 79.
		return new Object[] { owner_id, page_index, searchText };
	}

	@Override
	public void loadingScreen(Object[] data) {
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 79, true, data);
	}

	@Override
	public void fly(final boolean toRight) {
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	public void requestListAlbum() {
		if (searchType != 0) {
			searchText = " ";
		}
		ContextB1.c_request(this, 79, true, new Object[] { owner_id, page_index, searchText });
	}

	public void resetKeySearch() {
		this.searchType = 1;
		this.searchText = " ";
	}

	/**
	 * Add new album: bat gui request group
	 */
	public void addNewAlbum() {
		// When bit 4 of the user's status is clear, request 127 is sent with no parameters instead
		// of the name prompt.
		if ((ContextB1.user.status & 4) == 0) {
			ContextB1.c_request(this, 127, true, null);
		} else {
			showMessageInput(0, "Nhập tên của album", 8);
		}
	}

	public void setTopAlbum() {
		final BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			// Copies the first Integer.SIZE / 8 = 4 bytes of the converted id and sends them with
			// the short 3 and their length 4.
			final byte[] data = Utils.toByte(albumItem.getId());
			final byte[] temp = new byte[Integer.SIZE / 8];
			for (int i = 0, length = temp.length; i < length; i++) {
				temp[i] = data[i];
			}
			ContextB1.c_request(this, 122, true, new Object[] { new Short((short) 3), new Integer(temp.length), temp });
		}
	}

	/**
	 * Takes a one-based page number. "3" with page_count 5 sets page_index 2. Non-numeric text
	 * leaves page at -1, so it fails the range check just like 0 or 6.
	 */
	public void toPage(final String text) {
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
			// not a number: page stays -1 and is rejected below
		}
		if (page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			requestListAlbum();
		} else {
			ContextB1.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(final Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case 0: // them album
			addNewAlbum();
			break;
		case 1: // mainmenu
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		}
	}

	public void onSearchBtnClicked(Object sender) {
		_optionMenuOnSearch.openOptionMenu(ContextB1.mainCCScene);
	}

	public BO1CListAlbumItem getSelectedItem() {
		return currentAlbum;
	}
}
