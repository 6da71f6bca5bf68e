/*
 * Shows a singleton, paged list of items and drives every page change through request 132, whose
 * parameter array (owner id, zero-based page, a flag byte, search text, user id, media type) also
 * comes back from getParentParams. setNewsList takes a delivered page, stores its paging state,
 * rebuilds the title, option menu, list and navigation buttons, and brings the context menu to the
 * front. Tapping an item either requests its children, sends request 122 directly, or opens an
 * option menu whose choice also becomes request 122. Camera or file data for the selected item
 * goes out as request 145 followed by the raw bytes, and loadingScreen restores earlier pages from
 * a cache stack.
 */
package blog;

import big.game.group.BO1CameraCaller;
import big.game.group.BO1CameraScreen;
import big.game.group.BO1ListFileScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.ListFileCaller;
import big.game.group.Utils;

import encrypt.EncryptManager;

import java.io.UnsupportedEncodingException;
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

public class BO1ListNewsScreen extends BO1Screen implements BO1CameraCaller, ListFileCaller {
	public final static int OPTION_MENU_NEWS = 111;
	/**
	 * Single shared instance; getInstance creates it lazily and clearInstance discards it along
	 * with its cache, so the next call builds a fresh screen.
	 */
	private static BO1ListNewsScreen listNewsScreen;
	private CListView lvNews;
	private CCNode bg;
	private CCLabel titleNews;
	private CCNode pageNavi;
	private CContextMenu _contextMenu;
	private COptionMenu _optionMenuOnNews;
	private COptionMenu _optionMenuOnCamera;
	/**
	 * Item count of the current page, taken from the delivered list size; when zero, item taps and
	 * option menu picks are ignored.
	 */
	private short news_count;
	/**
	 * Last tapped item; its _id is the target of the option menu, camera, file and write requests.
	 */
	private BO1CNewsItem currentNewsItem = null;
	/**
	 * Total page count; zero makes the title end in "(0)".
	 */
	public int page_count;
	/**
	 * Zero-based page shown; the buttons and the title display it plus one.
	 */
	public int page_index;
	private Vector<CListViewItem> listofNewsItem = null;
	/**
	 * Number of ';'-separated entries in the last option menu string; zero means no option menu is
	 * used, so tapping an item acts directly.
	 */
	private int optionMenuSize = 0;
	public String list_title = " ";
	/**
	 * Stack of earlier list states; loadingScreen pops from the end.
	 */
	public Vector<BO1NewsScreenCacheItem> listNewsScreenCache = null;
	public String optionMenuStr = "";
	public String searchText = "";
	public int user_id = -1;
	public byte blog_view_tyte = -1;
	public byte media_type = -1;
	public static final int OPTION_MENU_ON_CAMERA = 1;

	public static BO1ListNewsScreen getInstance() {
		if (null == listNewsScreen) {
			listNewsScreen = new BO1ListNewsScreen();
		}
		return listNewsScreen;
	}

	public static void clearInstance() {
		if (null != listNewsScreen) {
			listNewsScreen.listNewsScreenCache = null;
			listNewsScreen = null;
		}
	}

	/**
	 * Lays out the page buttons left to right in pageNavi, advancing cW by each button's scaled
	 * width plus a 5 pixel gap. Example with page_count 5 and page_index 2: "1" (page 0), "2" (1),
	 * "3" (2), "4" (3), "5" (4), then "?"; the number stored as user data is the zero-based target
	 * page.
	 */
	public void buildNaviButtons() {
		// Old buttons are removed first so repeated calls from setNewsList don't stack copies.
		if (null != pageNavi) {
			pageNavi.removeAllChildren(true);
		}
		CButton firstBt, preBt, curBt, nextBt, lastBt, gotoBt = null;
		// On the first page the "1" button gets 1 as its second constructor argument, the same
		// value the current-page button uses; otherwise 0.
		if (this.page_index == 0) {
			firstBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					1, 2);
		} else {
			firstBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					0, 2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(
				this,
				EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));

		pageNavi.addChild(firstBt);
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition
				+ 5;
		// The previous-page button is shown only from the third page on, since on the second page
		// its target would be page 0, already covered by "1".
		if (this.page_count > 1 && this.page_index > 1) {
			preBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					0, 2,
					(this.page_index) + "");
			preBt.setUserData(this.page_index - 1);
			preBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		} else {
			preBt = null;
		}
		if (null != preBt) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));

			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// A separate current-page button is needed only after the first page; on page 0 the "1"
		// button already stands for it.
		if (this.page_count > 1 && this.page_index > 0) {
			curBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					1, 2,
					(this.page_index + 1) + "");
			curBt.setUserData(this.page_index);
			curBt.setClickTarget(this,
					EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		} else {
			curBt = null;
		}
		if (null != curBt) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));

			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// A next button exists only when a later page exists; with page_count 3 and page_index 2
		// it is omitted.
		if (this.page_count > 1 && (this.page_index + 1) < this.page_count) {
			nextBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					0, 2,
					(this.page_index + 2) + "");
			nextBt.setUserData(this.page_index + 1);
			nextBt.setClickTarget(this,
					EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		} else {
			nextBt = null;
		}
		if (null != nextBt) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));

			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		// The last-page button is skipped when the current or next button already points at the
		// final page. Example: page_count 5, page_index 3 gives next "5", so no separate "5".
		if (this.page_count > 1
				&& !(this.page_index == this.page_count - 1 || (this.page_index + 1) == this.page_count - 1)) {
			lastBt = new CButton(
					EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
					0, 2,
					(this.page_count) + "");
			lastBt.setUserData(this.page_count - 1);
			lastBt.setClickTarget(
					this,
					EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		} else {
			lastBt = null;
		}
		if (null != lastBt) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));

			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		// The "?" button stores -1, which onNaviButtonClicked treats as a request for the
		// jump-to-page input instead of a page.
		gotoBt = new CButton(
				EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"),
				0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(
				this,
				EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		// The user data is the zero-based target page set in buildNaviButtons, or -1 for "?".
		int toPage = (Integer) sender.getUserData();
		if (toPage != -1) {
			this.page_index = toPage;
			// Title is updated before the request, so it shows the new page while the data loads.
			setTitle();
			ContextB1.c_request(this, 132, true, new Object[] { owner_id,
					page_index, (byte) 1, searchText, user_id, media_type });
		} else {
			// Input type 28 is routed by messageBoxInputExecute to toPage.
			this.showMessageInput(
					2,
					"Chuyển đến trang::",
					28,
					10, false);
		}
	}

	public BO1ListNewsScreen() {
		this.type = 44;
		this.currentNewsItem = null;
		this.listofNewsItem = null;
		this.optionMenuSize = 0;
		this.list_title = " ";
		this.listNewsScreenCache = null;
		this.optionMenuStr = "";
		this.searchText = "";
		this.user_id = -1;
		this.blog_view_tyte = -1;
		this.media_type = -1;
		CCSprite bgS = CCSprite
				.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = this.getWidth();
		float height = this.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		this.addChild(bgS);

		CCSprite newsBg = CCSprite
				.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
		newsBg.setAnchorPoint(CGPoint.ccp(0, 0));
		newsBg.setPosition(CGPoint.ccp(0, 0));

		// The bg node takes the size of the news background sprite and is centred horizontally on
		// the scaled width; all list content is added to it.
		bg = CCNode.node();
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setContentSize(CGSize.make(newsBg.getContentSize().width,
				newsBg.getContentSize().height));
		bg.setPosition(CGPoint.ccp(((getContentSize().width) - bg
				.getContentSize().width * ContextB1.hdPosition) / 2, 7));
		bg.addChild(newsBg);
		this.addChild(bg);

		CCSprite topDesc = CCSprite
				.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Only the right half of the topDesc texture is shown, then it is stretched horizontally
		// to the bg width and placed on the top edge of bg.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height
				* ContextB1.hdPosition));
		bg.addChild(topDesc);

		CCSprite titleSearchBg = CCSprite
				.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));

		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));

		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// The search bar sits directly under topDesc, its scaled height subtracted from topDesc's
		// y.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		// The page buttons share the search bar's node and size, so buildNaviButtons positions
		// them from its left edge.
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);

		CButton searchBtn = new CButton(
				EncryptManager.getInstance().decode("BVJoQ11QQBJYGUBWVg=="),
				2);
		searchBtn
				.setClickTarget(
						this,
						EncryptManager.getInstance().decode("Hl5kVVlDURlyQ157XVsSW1JU"));
		searchBtn.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// The search button is right-aligned inside the bar with a 5 pixel margin.
		searchBtn.setPosition(CGPoint.ccp(
				titleSearch.getContentSize().width * ContextB1.hdPosition
						- searchBtn.getContentSize().width
						* ContextB1.hdPosition - 5, 8));
		titleSearch.addChild(searchBtn);

		titleNews = CCLabel
				.makeLabel(
						" ",
						bg.getContentSize().width - 5,
						20,
						CCLabel.TextAlignment.CENTER,
						EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
						15);

		titleNews.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleNews.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleNews);

		// The list lives inside bg; the fourth argument is the search bar's scaled height.
		lvNews = new CListView(bg, 0, 0, titleSearch.getContentSize().height
				* ContextB1.hdPosition, 0);

		lvNews.setItemSelectedTarget(this,
				EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));

		lvNews.setAnchorPoint(CGPoint.ccp(0, 0));
		lvNews.setPosition(CGPoint.ccp(0, 0));

		bg.addChild(lvNews);

		_contextMenu = new CContextMenu();
		// Item ids, not insertion order, drive onContextMenuClick; item 1 is hidden by setNewsList
		// whenever no search is active.
		_contextMenu.addItem(0, "Tìm kiếm");
		_contextMenu.addItem(1, "Toàn bộ");
		_contextMenu.addItem(4, "Chuyển trang");
		_contextMenu.addItem(3, "Góp ý");
		_contextMenu.addItem(2, "Màn hình chính");
		_contextMenu.onActivate();
		// Z order 95 keeps the context menu above the list content.
		addChild(_contextMenu, 95);
		_contextMenu
				.setClickTarget(
						this,
						EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));

		_optionMenuOnCamera = new COptionMenu("Lựa chọn");
		// The camera option menu is set up by BO1Blog before this screen activates it and wires
		// its clicks to onOptionMenuCamera.
		BO1Blog.setCOptionMenuOnCamera(_optionMenuOnCamera);
		_optionMenuOnCamera.onActivate();
		_optionMenuOnCamera.setClickTarget(this,
				EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NclMcVUVR"));
	}

	/**
	 * Example: list_title "A", page_index 1, page_count 4 gives "A 2/4"; page_count 0 gives
	 * "A(0)".
	 */
	public void setTitle() {
		if (this.page_count > 0) {
			titleNews.setString(this.list_title + " " + (this.page_index + 1)
					+ "/" + this.page_count);
		} else {
			titleNews.setString(this.list_title + "(0)");
		}
	}

	// 2 goes to the previous page, 3 to the next one
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			// Both cases stay within 0 to page_count - 1; at either end nothing changes and no
			// request is sent.
			if (this.page_index > 0) {
				this.page_index--;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] { owner_id,
						page_index, (byte) 1, searchText, user_id, media_type });
			}
			break;
		case 3:
			if (this.page_index < (this.page_count - 1)) {
				this.page_index++;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] { owner_id,
						page_index, (byte) 1, searchText, user_id, media_type });
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With no option menu, an item with children is drilled into by requesting its first page with
	 * flag byte 0 and an empty search; a childless item with nonzero media_type is requested
	 * directly with index -1; otherwise the option menu opens.
	 */
	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		BO1CNewsItem item = (BO1CNewsItem) sender.selectedItem;
		this.currentNewsItem = item;
		if (item != null && news_count > 0) {
			if (optionMenuSize == 0 && item.has_child == 1) {
				ContextB1.c_request(this, 132, true, new Object[] { item._id,
						0, (byte) 0, "", user_id, media_type });
			} else {
				if (optionMenuSize == 0) {
					if (item.media_type != 0) {
						this.onNewsRequest((byte) -1, item._id);
					}
				} else {
					// For media type 13 the text of option entry 1 is swapped depending on whether
					// the tapped item's media_type is 1.
					if (media_type == 13) {
						if (item.media_type == 1 && optionMenuSize >= 2) {
							this._optionMenuOnNews
									.setItemText(1, EncryptManager
											.getInstance().decode("KVVaEOG6ml9a"));
						} else {
							this._optionMenuOnNews.setItemText(1,
									EncryptManager.getInstance().decode(
											"Mljhu75eUBFB4bqcUQ=="));
						}
					}
					_optionMenuOnNews.onActivate();
					_optionMenuOnNews.openOptionMenu(ContextB1.mainCCScene);
				}
			}
		}
	}

	/**
	 * Called with a delivered page; _select_index is accepted but not read here.
	 */
	public void setNewsList(int _parent_id, Vector<CListViewItem> _listofNewsItem, int _page_count, int _page_index,
			byte _isRefresh, String _optionMenuStr, String _list_title, int _select_index, int _user_id,
			byte _blog_view_tyte, byte _media_type) {
		BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
		this.owner_id = _parent_id;
		this.news_count = (short) _listofNewsItem.size();
		this.page_count = _page_count;
		this.page_index = _page_index;
		this.list_title = _list_title;
		this.user_id = _user_id;
		this.blog_view_tyte = _blog_view_tyte;
		this.media_type = _media_type;
		// A refresh value of 0 clears the search text, so the context menu's item 1 is hidden
		// below.
		if (_isRefresh == 0) {
			this.searchText = "";
		}

		this.setTitle();
		// An empty option string resets optionMenuSize to 0, which switches chooseExecute to
		// direct actions.
		if (!_optionMenuStr.equals("")) {
			this.optionMenuStr = _optionMenuStr;
			createOptionMenu(_optionMenuStr);
		} else {
			this.optionMenuStr = "";
			this.optionMenuSize = 0;
		}

		this.listofNewsItem = _listofNewsItem;
		lvNews.setList(_listofNewsItem, bg);
		lvNews.onActivate();

		_contextMenu.setVisibled(1, !searchText.equals(""));
		_contextMenu.resetPosition();
		buildNaviButtons();
		// Removing without cleanup and re-adding moves the context menu to the front above the
		// list just rebuilt, keeping its setup and click target.
		removeChild(_contextMenu, false);
		addChild(_contextMenu, 95);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		// Cases are the context menu item ids: 0 search, 1 clear the search and reload the same
		// page, 2 main menu, 3 feedback input, 4 jump-to-page input.
		switch (sender.selectedId) {
		case 0:
			this.showMessageInput(
					0,
					"Vui lòng nhập từ khóa tìm kiếm:",
					27,
					255, false);
			break;
		case 1:
			this.searchText = "";
			ContextB1.c_request(this, 132, true, new Object[] { owner_id,
					page_index, (byte) 1, searchText, user_id, media_type });
			break;
		case 2:
			ContextB1.setScreen(BO1MainMenuScreen.getInstance(),
					2, true);
			// The shared parent reference list is emptied after leaving for the main menu.
			ContextB1.listParentRef.removeAllElements();
			break;
		case 3:
			this.showMessageInput(
					0,
					"Nội dung góp ý:",
					3,
					255, true);
			break;
		case 4:
			this.showMessageInput(
					2,
					"Chuyển đến trang::",
					28,
					10, false);
			break;
		default:
			break;
		}
	}

	@Override
	public Object[] getParentParams() {
		return new Object[] { owner_id, page_index, (byte) 1, searchText,
				user_id, media_type };
	}

	@Override
	public void setListFileData(int cm_type, Object data) {
		if (null != currentNewsItem && cm_type == 36) {
			byte[] nsData = (byte[]) data;
			BO1ListFileScreen.getInstance().setTotalFileLength(
					nsData.length + BO1Blog.SIZE_HEADER_M_MSG + 12);
			ContextB1.c_request(this, 145, false, new Object[] {
					currentNewsItem._id, page_index, nsData.length });
			// The raw bytes are sent right after request 145 has announced their length.
			ContextB1.gameCmd.sendData(nsData);
			ContextB1.setScreen(this, 2);
		}
	}

	@Override
	public void setCameraData(int cm_type, Object data) {
		// The camera path is the same as setListFileData, but for type 26 and it calls show first.
		if (null != currentNewsItem && cm_type == 26) {
			this.show();
			byte[] nsData = (byte[]) data;
			BO1ListFileScreen.getInstance().setTotalFileLength(
					nsData.length + BO1Blog.SIZE_HEADER_M_MSG + 12);
			ContextB1.c_request(this, 145, false, new Object[] {
					currentNewsItem._id, this.page_index, nsData.length });
			ContextB1.gameCmd.sendData(nsData);
			ContextB1.setScreen(this, 2);
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// The input type chosen by showMessageInput selects the action: 28 page jump, 27 search, 3
		// feedback, 29, 32 and 33 write with types 0, 1 and 2.
		if (messageBoxInputType == 28) {
			toPage(text);
			return;
		} else if (messageBoxInputType == 27) {
			if (text.trim().equals("")) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập từ khóa tìm kiếm", ContextB1.currentScreen);
			} else {
				this.searchText = text;
				// A new search always starts at page 0.
				ContextB1.c_request(this, 132, true, new Object[] { owner_id,
						0, (byte) 1, this.searchText, user_id,
						media_type });
			}
		} else if (messageBoxInputType == 3) {
			ContextB1.c_request(this, 25, true, new Object[] { EncryptManager
					.getInstance().decode("NllWWRhFQBg=") + ":" + text });
		} else if (messageBoxInputType == 29) {
			this.writeNews(text, (byte) 0);
		} else if (messageBoxInputType == 32) {
			this.writeNews(text, (byte) 1);
		} else if (messageBoxInputType == 33) {
			this.writeNews(text, (byte) 2);
		}
		return;
	}

	@Override
	public void loadingScreen(Object[] data) {

		if (null != this.listNewsScreenCache) {
			int size = this.listNewsScreenCache.size();
			BO1Blog.beingBackScreen = true;
			if (size == 0) {
				ContextB1.c_request(this, 132, true, data);
			} else {
				BO1NewsScreenCacheItem item = this.listNewsScreenCache
						.get(size - 1);
				if (null != item && null != item.listofNewsItem
						&& item.listofNewsItem.size() > 0) {
					// Cached item nodes are detached from their former parent so setNewsList can
					// add them to the list view again.
					for (CCNode node : item.listofNewsItem) {
						node.removeFromParentAndCleanup(true);
					}
				}
				if (null != item) {
					this.setNewsList(item.owner_id, item.listofNewsItem,
							item.page_count, item.page_index, item.isRefresh,
							item.optionMenuStr, item.list_title,
							item.selected_index, item.user_id,
							item.blog_view_tyte, item.media_type);
					// The back flag was raised just above and is lowered right after, so mode 2 is
					// chosen while it is still set.
					ContextB1.setScreen(this,
							BO1Blog.beingBackScreen ? 2
									: 1);
					BO1Blog.beingBackScreen = false;
					this.listNewsScreenCache.removeElementAt(size - 1);
				}
			}
		}
	}

	@Override
	public void fly(boolean toRight) {
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	public void createOptionMenu(String optionMenuString) {
		_optionMenuOnNews = new COptionMenu("Lựa chọn");
		// Example: "A;B;C" gives optionMenuSize 3 and items with ids 0, 1, 2; entries past the
		// ninth are counted but not added.
		String[] arr = optionMenuString.split(";");
		optionMenuSize = arr.length;
		if (optionMenuSize > 0) {
			_optionMenuOnNews.removeAll();
			for (int i = 0; i < arr.length; i++) {
				if (i < 9) {
					_optionMenuOnNews.addItem(i, arr[i],
							EncryptManager.getInstance().decode("Hl0ZQFZW"));
				}
			}
			_optionMenuOnNews.onActivate();
		}
		_optionMenuOnNews.setClickTarget(this,
				EncryptManager.getInstance().decode("Hl54QExYXR99Ul5Nf1cGQw=="));
	}

	/**
	 * Entry 0 opens the camera with type 26; every other entry opens the file list with type 36,
	 * and each calls back here.
	 */
	public void onOptionMenuCamera(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		if (sender.selectedId == 0) {
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			cameraScreen.setType(26);
			cameraScreen.setCameraCaller(this);
			cameraScreen.startCamera();
		} else {
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			listFile.setType(36);
			listFile.setListFileCaller(this);
			listFile.startListFile();
		}
	}

	public void onOptionMenuNews(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		if (currentNewsItem != null && news_count > 0) {
			// The chosen entry's id is sent as the index byte.
			onNewsRequest((byte) sender.selectedId, currentNewsItem._id);
		}
	}

	/**
	 * The payload is the id bytes from Utils.toByte, then the index byte, then blog_view_tyte,
	 * sent as request 122 with sub type 6 and its length.
	 */
	public void onNewsRequest(byte index, int _id) {
		byte[] arr_index = { index };
		byte[] arr_btype = { this.blog_view_tyte };
		byte[] data = Utils.concat(Utils.toByte(_id), arr_index);
		data = Utils.concat(data, arr_btype);
		ContextB1.c_request(this, 122, true,
				new Object[] { (short) 6, data.length, data });
	}

	/**
	 * Accepts 1 to page_count and stores it zero-based; out-of-range numbers show a notice.
	 */
	public void toPage(String text) {
		try {
			int page = Integer.parseInt(text);
			if (page >= 1 && page <= this.page_count) {
				this.page_index = page - 1;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] { owner_id,
						page_index, (byte) 1, searchText, user_id, media_type });
			} else {
				ContextB1.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * The payload is the selected item's id bytes, the page bytes, the type byte and the text in a
	 * decoded encoding, sent as request 122 with sub type 7; nothing is sent when no item is
	 * selected.
	 */
	public void writeNews(String string, byte _type) {
		if ("".equals(string.trim())) {
			ContextB1.showCNotifyMessage(-1, BO1Blog.TEXT_LENGTH_MIN_LIMIT, this);
		} else {
			if (null != this.currentNewsItem) {
				byte[] arr = { _type };
				byte[] data = Utils.concat(
						Utils.toByte(this.currentNewsItem._id),
						Utils.toByte(page_index));
				data = Utils.concat(data, arr);
				try {
					data = Utils.concat(data, string.getBytes(EncryptManager
							.getInstance().decode("JGRxHQA=")));
				} catch (UnsupportedEncodingException ex) {
				}
				ContextB1.c_request(this, 122, true,
						new Object[] { (short) 7, data.length, data });
			}
		}
	}

	public void showCamerarOptionMenu() {
		_optionMenuOnCamera.openOptionMenu(ContextB1.mainCCScene);
	}

	public void onSearchBtnClicked(Object sender) {
		this.showMessageInput(
				0,
				"Vui lòng nhập từ khóa tìm kiếm:",
				27, 255,
				false);
	}

	public Vector<CListViewItem> getListOfNewsItem() {
		return listofNewsItem;
	}

	/**
	 * Returns the selected item's _id, or -1 with no selection.
	 */
	public int getSelectedIndex() {

		return this.currentNewsItem == null ? -1 : this.currentNewsItem._id;

	}

	public BO1CNewsItem getSelectedItem() {

		return this.currentNewsItem;

	}
}
