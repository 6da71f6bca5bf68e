/*
 * Builds and drives a paged list screen for the user's messages, held as one lazily created shared
 * instance. The constructor lays out a background, a title label, a title bar with the edit toggle
 * and page buttons, a list view, an option menu for a picked message and a context menu for bulk
 * actions. Page changes from buttons, swipes or typed input all set page_index, refresh the title
 * and send request 82 with the user id and that index. setMessageList then stores the counts and
 * items and rebuilds the page buttons, so it must run after any change to page_count or page_index
 * for the buttons to match.
 */
package blog;

import big.game.group.BO1Screen;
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
import ui.CPopupPanel;

public class BO1ListMessageScreen extends BO1Screen {
	public static final int OPTION_MENU_MESSAGE = 1;
	private COptionMenu optionMenuMessage;
	private BO1CMessageItem currentMessage;
	/**
	 * Shared instance returned by getInstance; clearInstance sets it to null so the next
	 * getInstance call builds a fresh screen.
	 */
	private static BO1ListMessageScreen listMessageScreen;

	public static BO1ListMessageScreen getInstance() {
		if (null == listMessageScreen) {
			listMessageScreen = new BO1ListMessageScreen();
		}
		return listMessageScreen;
	}

	public static void clearInstance() {
		listMessageScreen = null;
	}

	private CCNode bg;
	private CCNode pageNavi;

	private CCLabel titleMessage;
	private CListView lvMessage;
	private CContextMenu _contextMenu;
	private CButton editButton;

	/**
	 * Number of items in the current page's list, not a total; the selection and option-menu
	 * handlers only act on items when it is above zero.
	 */
	private short message_count;
	private int page_index;
	private int page_count;
	private byte permission_send_pm;
	private short new_message_count;

	public BO1ListMessageScreen() {
		super();
		// The four menu items get ids 0 to 3, and onOptionMenuMessage switches on those same ids,
		// so reordering or renumbering them here changes which action runs.
		type = 32;

		optionMenuMessage = new COptionMenu("Lựa chọn");
		optionMenuMessage.removeAll();
		optionMenuMessage.addItem(0, "Xem", EncryptManager.getInstance()
				.decode("GF1WV11uUB1fUAIMH0IfVw=="),
				BO1Blog.INBOX_ICON_24,
				BO1Blog.image_blog24_icon_count);
		optionMenuMessage.addItem(1, "Trả lời",
				EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="),
				BO1Blog.COMMENT_ICON_24,
				BO1Blog.image_blog24_icon_count);
		optionMenuMessage.addItem(2, "Xóa tin nhắn",
				EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="),
				BO1Blog.DELETE_ICON_24,
				BO1Blog.image_blog24_icon_count);
		optionMenuMessage.addItem(3, "Tài khoản",
				EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
		optionMenuMessage.onActivate();
		optionMenuMessage.setClickTarget(this, EncryptManager.getInstance()
				.decode("Hl54QExYXR99Ul5NfFcCQ1ZXXQ=="));
		currentMessage = null;

		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
		float height = getHeight();
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		CCSprite messageBg = CCSprite.sprite(EncryptManager.getInstance()
				.decode("E1doQFlfVx0CGUBWVg=="));
		messageBg.setAnchorPoint(CGPoint.ccp(0, 0));
		messageBg.setPosition(CGPoint.ccp(0, 0));

		bg = CCNode.node();
		bg.setContentSize(CGSize.make(messageBg.getContentSize().width,
				messageBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres bg horizontally using its width scaled by hdPosition, 7 units above the bottom.
		bg.setPosition(CGPoint.ccp(
				(getContentSize().width - bg.getContentSize().width
						* ContextB1.hdPosition) / 2, 7));
		bg.addChild(messageBg);
		addChild(bg);

		CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance()
				.decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Shows only the right half of the texture: the rectangle starts at half the width and
		// spans half the width; the next call then stretches that half across bg's width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height
				* ContextB1.hdPosition));
		bg.addChild(topDesc);

		CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance()
				.decode("BVlDXF1uQRRRRVNQH0IfVw=="));
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));

		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(
				titleSearchBg.getContentSize().width,
				titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the title bar directly under topDesc by subtracting its own scaled height from
		// topDesc's y.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y
				- titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));

		editButton = new CButton(EncryptManager.getInstance().decode(
				"FFReRGdSXR9EUl5MH0IfVw=="), 1, 2);
		editButton.setTitle("Sửa");
		// Edit state lives in the button's user data: 0 means normal and 1 means edit mode;
		// chooseExecute, onEditMessageClicked and offEditState all read or reset it.
		editButton.setUserData(0);
		editButton.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl5yVFFFfxRDRFFfVHEdWVRbXVU="));
		editButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the edit button in the title bar with a 3-unit margin, while pageNavi sits
		// at the bar's origin, so page buttons fill from the left.
		editButton.setPosition(CGPoint.ccp(titleSearch.getContentSize().width
				* ContextB1.hdPosition - editButton.getContentSize().width
				* ContextB1.hdPosition - 3, 8));
		titleSearch.addChild(editButton);

		titleSearch.addChild(pageNavi);

		titleMessage = CCLabel.makeLabel("Tin nhắn", bg.getContentSize().width
				* ContextB1.hdPosition - 10, 20,
				CCLabel.TextAlignment.CENTER,
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		titleMessage.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleMessage.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleMessage);

		lvMessage = new CListView(bg, 0, 0,
				titleSearch.getContentSize().height
						* ContextB1.hdPosition, 0);
		lvMessage.setItemSelectedTarget(this, EncryptManager.getInstance()
				.decode("ElhYX0tUdwlVVEVMVA=="));
		lvMessage.setAnchorPoint(CGPoint.ccp(0, 0));
		lvMessage.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvMessage);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Quyền gửi tin");
		_contextMenu.addItem(1, "Xóa TN đã đọc");
		_contextMenu.addItem(2, "Xóa toàn bộ TN");
		_contextMenu.onActivate();
		// Z-order 95 draws the context menu above children added with the default order.
		addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl50X1ZFVwlEelVWRHEdWVRb"));
	}

	/**
	 * Lays out page buttons left to right, each at x = cW, with cW advanced by the button's scaled
	 * width plus 5. Example, page_index 2 and page_count 5: "1" (data 0), "2" (data 1), "3"
	 * highlighted (data 2), "4" (data 3), "5" (data 4), then "?". With page_index 0 and page_count
	 * 5 only "1" highlighted, "4"… no: only "1" highlighted, "2", "5" and "?" appear.
	 */
	public void buildNaviButtons() {
		if (pageNavi != null) {
			// Clears the old buttons so repeated calls from setMessageList do not stack
			// duplicates.
			pageNavi.removeAllChildren(true);
		}
		float cW;
		CButton firstBt;

		// The second constructor argument marks the highlighted style: "1" is highlighted only
		// when the first page is current.
		if (page_index == 0) {
			firstBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 1, 2);
		} else {
			firstBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition +5;

		CButton preBt = null;
		// Needs page_index above 1, because at index 1 the previous page is page 0, already shown
		// by the "1" button.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + page_index);
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, EncryptManager.getInstance().decode(
					"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		CButton curBt = null;
		// At index 0 the current page is the "1" button, so no separate current button is added.
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 1, 2, "" + (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, EncryptManager.getInstance().decode(
					"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + (page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, EncryptManager.getInstance().decode(
					"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton lastBt = null;
		// Skipped when the current or the next page is already the last page, so the last page
		// number never appears twice.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0, 2, "" + page_count);
            lastBt.setUserData(page_count - 1);
            lastBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton gotoBt = new CButton(EncryptManager.getInstance().decode(
				"H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		gotoBt.setTitle("?");
		// -1 is the sentinel onNaviButtonClicked uses to ask for a typed page number instead of
		// jumping.
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	public void onNaviButtonClicked(Object target) {
		CButton sender = (CButton) target;
		// User data holds a zero-based page index, or -1 for the "?" button.
		int toPage = (Integer) sender.getUserData();
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			ContextB1.c_request(
							this,
							82,
							true,
							new Object[] { ContextB1.user.userid, page_index });
		} else {
			// Input type 28 is what messageBoxInputExecute checks before passing the text to
			// toPage.
			showMessageInput(2, "Chuyển đến trang:",
					28, 10, false);
		}
	}

	/**
	 * Page counts shown are one-based: new_message_count 3, page_index 1, page_count 4 gives "Tin
	 * nhắn (3) 2/4"; a single page omits the fraction.
	 */
	public void setTitle() {
		if (page_count > 0) {
			if (page_count == 1) {
				titleMessage.setString("Tin nhắn (" + new_message_count + ")");
			} else {
				titleMessage.setString("Tin nhắn (" + new_message_count + ") "
						+ (page_index + 1) + "/" + page_count);
			}
		} else {
			titleMessage.setString("Tin nhắn(0)");
		}
	}

	/**
	 * Bounds checks keep page_index within 0 to page_count - 1; at either end the call does
	 * nothing and sends no request.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2: // trang truocs
			if (page_index > 0) {
				page_index--;
				setTitle();
				ContextB1
						.c_request(
								this,
								82,
								true,
								new Object[] { ContextB1.user.userid,
										page_index });
			}
			break;
		case 3: // trang sau
			if (page_index < page_count - 1) {
				page_index++;
				setTitle();
				ContextB1
						.c_request(
								this,
								82,
								true,
								new Object[] { ContextB1.user.userid,
										page_index });
			}
			break;
		}
	}

	/**
	 * In edit mode a tap only leaves edit mode and does not open the option menu; currentMessage
	 * is still updated when the list has items.
	 */
	public void chooseExecute(Object target) {
		CListView sender = (CListView) target;
		if (message_count > 0) {
			currentMessage = (BO1CMessageItem) sender.selectedItem;
		}
		if ((Integer) editButton.getUserData() == 1) {
			offEditState();
		} else {
			if (message_count > 0) {
				optionMenuMessage.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}

	/**
	 * Fields are set before setTitle and buildNaviButtons because both read new_message_count,
	 * page_count and page_index. The main menu screen's refreshAnyway flag is also set on every
	 * call.
	 */
	public void setMessageList(Vector<CListViewItem> itemMessagetList,
			short _new_message_count, int _page_count, int _page_index,
			byte _permission_send_pm) {
		BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
		setNew_message_count(_new_message_count);
		// Counts only the items on this page, so it can be zero even when other pages exist.
		message_count = (short) itemMessagetList.size();
		page_count = _page_count;
		page_index = _page_index;
		setPermission_send_pm(_permission_send_pm);
		setTitle();
		lvMessage.setList(itemMessagetList, bg);
		lvMessage.onActivate();
		buildNaviButtons();
	}

	public void onOptionMenuMessage(Object target) {
		COptionMenu sender = (COptionMenu) target;
		// Acts on currentMessage as last set by chooseExecute.
		if (message_count > 0) {
			BO1CMessageItem messageItem = currentMessage;
            switch (sender.selectedId) {
            case 0: // xem tin nhắn
                viewMessage(messageItem);
                break;
            case 1: // trả lời
                BO1NewMessageScreen mScreen = BO1NewMessageScreen
                        .getInstance();
                mScreen.setNewScreen(messageItem.getAuthor_id(),
                        messageItem.getAuthor_name(),
                        messageItem.getSubjectText(), (byte) 0);
                mScreen.setParentB1(this);
                ContextB1.setScreen(mScreen,
                        1);
                break;
            case 2: // xóa tin nhắn
                ContextB1
                        .showCNotifyMessage(
                                26,
                                "Bạn có đồng ý xóa tin nhắn?",
                                this);

                break;
            case 3: // tai khoan
                BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen
                        .getInstance();
                // The profile screen's parent is set here, while request 69 carries the author id.
                userProfileScreen.setParentB1(this);
                ContextB1.c_request(
                        this,
                        69,
                        true,
                        new Object[] { messageItem.getAuthor_id() });
                break;
            default:
                break;
            }
		}
	}

	// Context menu
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	/**
	 * Ids match the three items added to _contextMenu in the constructor.
	 */
	public void onContextMenuClick(Object target) {
		CContextMenu sender = (CContextMenu) target;
		switch (sender.selectedId) {
		case 0:
			BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel
					.getInstance();
			// Passes -1, the stored permission_send_pm value and a byte of 4 to the shared
			// permission panel before it is wrapped in a popup.
			permissionSettingPanel.setPermission(-1, permission_send_pm,
					"Quyền gửi tin nhắn", "Những ai có quyền gửi tin nhắn cho bạn:",
					(byte) 4);
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setClosedBoxTarget(permissionSettingPanel,
					EncryptManager.getInstance().decode(
							"Hl5nX0hEQiFRWVVUcl4eQ1JU"));
			popupPanel.setPanel(permissionSettingPanel);
			popupPanel.setTitle("Quyền gửi tin nhắn");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		case 1: // Xóa Tin nhắn đã đọc
			// Both bulk deletes send request 122 with an empty byte array; only the short, 4 or 5,
			// differs between the two actions.
			byte[] temp = {};
			ContextB1
					.c_request(
							this,
							122,
							true,
							new Object[] { (short) 4, 0, temp });
			break;
		case 2: // Xóa toàn bộ tin nhắn
			byte[] temp1 = {};
			ContextB1
					.c_request(
							this,
							122,
							true,
							new Object[] { (short) 5, 0, temp1 });
			break;
		default:
			break;
		}
	}

	// =============getter and setter=======================
	public void setPermission_send_pm(byte _permission_send_pm) {
		permission_send_pm = _permission_send_pm;
	}

	public void setNew_message_count(short _new_message_count) {
		this.new_message_count = _new_message_count;
	}

	/**
	 * The request carries the read flag as it was before this call. Only on the first view of an
	 * unread item is the flag set to 1 and new_message_count lowered by one, so opening a message
	 * again does not lower the count twice.
	 */
	public void viewMessage(BO1CMessageItem messageItem) {
		ContextB1
				.c_request(
						this,
						83,
						true,
						new Object[] { messageItem.getId(),
								messageItem.getIsRead() });
		if (messageItem.getIsRead() == 0) {
			messageItem.setIsRead((byte) 1);
			new_message_count--;
			setTitle();
		}
	}

	/**
	 * Sends the delete for currentMessage with object type 4, then asks for the same page_index
	 * again through request 82.
	 */
	public void deleteMesage() {
		BO1CMessageItem messageItem = currentMessage;
		ContextB1.gameCmd.sendBlogDeleteObjectReq(
				messageItem.getId(), ContextB1.user.userid,
				(byte) 4); // xoa 1 message
		ContextB1
				.c_request(
						this,
						82,
						true,
						new Object[] { ContextB1.user.userid, page_index });
	}

	@Override
	public Object[] getParentParams() {
		return new Object[] { ContextB1.user.userid, page_index };
	}

	@Override
	public void loadingScreen(Object[] data) {
		super.loadingScreen(data);
		BO1Blog.beingBackScreen = true;
		// Sends request 82 with the array it was given unchanged and sets BO1Blog.beingBackScreen
		// first.
		ContextB1.c_request(this,
				82, true, data);// back 1 màn hình
	}

	@Override
	public void fly(boolean toRight) {
		super.fly(toRight);
		// A swipe to the right goes to the previous page (direction 2), and a swipe to the left
		// goes to the next page (direction 3).
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		if (messageBoxInputType == 28) {
			toPage(text);
		}
	}

	/**
	 * Input is one-based: "3" with page_count 5 sets page_index 2. Text that does not parse leaves
	 * page at -1, which fails the range check and shows the error notice.
	 */
	public void toPage(String text) {
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
		}

		if (page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			ContextB1
					.c_request(
							this,
							82,
							true,
							new Object[] { ContextB1.user.userid,
									page_index });
		} else {
			ContextB1.showCNotifyMessage(
					-1,
					"Số trang bạn nhập không đúng", this);
		}
	}

	/**
	 * Toggles between states 0 and 1, updating the button title and switching every list item's
	 * edit state to match.
	 */
	public void onEditMessageClicked(Object target) {
		CButton sender = (CButton) target;
		Integer nState = (Integer) sender.getUserData();
		if (nState == 0) {
			sender.setUserData(1);
			sender.setTitle("Xong");
			Vector<CListViewItem> listItem = lvMessage.getListItem();
			for (CListViewItem _node : listItem) {
				BO1CMessageItem node = (BO1CMessageItem) _node;
				node.changeEditState(true);
			}
		} else {
			sender.setUserData(0);
			sender.setTitle("Sửa");
			Vector<CListViewItem> listItem = lvMessage.getListItem();
			for (CListViewItem _node : listItem) {
				BO1CMessageItem node = (BO1CMessageItem) _node;
				node.changeEditState(false);
			}
		}
	}

	/**
	 * Forces state 0 no matter the current state, unlike onEditMessageClicked.
	 */
	public void offEditState() {
		editButton.setUserData(0);
		editButton.setTitle("Sửa");
		Vector<CListViewItem> listItem = lvMessage.getListItem();
		for (CListViewItem _node : listItem) {
			BO1CMessageItem node = (BO1CMessageItem) _node;
			node.changeEditState(false);
		}
	}
}
