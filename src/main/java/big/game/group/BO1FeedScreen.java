/*
 * Runs a single shared screen that shows one owner's wall as a paged list of feed entries, with a
 * new-post item first, a row of page buttons, a context menu and a per-entry option menu.
 * setFeedList is the entry point for fresh data: it stores the owner, page state and permissions,
 * then refreshes the title, the context-menu items, the list and the page buttons. Every page
 * change updates page_index, calls setTitle and sends request 61 with {owner_id, page_index,
 * displayHome, -1}, the same shape getParentParams returns. The option-menu callbacks act on
 * currentFeed, which chooseExecute sets. Posting and the image pickers use newFeedItem, which only
 * exists after setFeedList has run.
 */
package big.game.group;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1CFeedItem;
import blog.BO1CNewFeedItem;
import blog.BO1CommentScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1PermissionSettingPanel;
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
 * Implements both caller interfaces so the camera screen and the file-list screen can return
 * picked image bytes through setCameraData and setListFileData.
 */
public class BO1FeedScreen extends BO1Screen implements BO1CameraCaller,
		ListFileCaller {
	/**
	 * Lazily created by getInstance; clearInstance drops it so the next getInstance builds a new
	 * screen with a new node tree.
	 */
	private static BO1FeedScreen feedScreen;

	private BO1CNewFeedItem newFeedItem;
	public final int OPTION_MENU_ON_FEED = 1;
	public final int OPTION_MENU_ON_CAMERA = 2;
	/**
	 * Total number of pages; setTitle and buildNaviButtons both treat values of 1 or less as a
	 * single page.
	 */
	private int page_count;
	/**
	 * Zero-based page index; the title and the buttons show it plus one.
	 */
	private int page_index;
	private byte permission_post_wall;
	private byte permission_view_wall;
	/**
	 * Either 1 or 0; chooses the title prefix on the user's own wall, is the third element of
	 * every page request and is sent as a trailing byte after each new post.
	 */
	public byte displayHome = 1;

	// GUI
	private CCNode bg;
	private CCNode pageNavi;
	private CCLabel titleFeed;
	private CListView lvFeed;
	private String owner_name;
	private CContextMenu _contextMenu;
	private COptionMenu _optionMenuOnCamera;
	/**
	 * Set by chooseExecute and cleared when a non-feed row such as the new-post item is picked;
	 * onOptionMenuFeed and deleteFeed do nothing while it is null.
	 */
	private BO1CFeedItem currentFeed;

	public static BO1FeedScreen getInstance() {
		if (feedScreen == null)
			feedScreen = new BO1FeedScreen();
		return feedScreen;
	}

	public static void clearInstance() {
		feedScreen = null;
	}

	public BO1FeedScreen() {
		type = 29;

		// background
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1FUW19DXQReUx5SQVU="));
		float width = this.getWidth();
		float height = this.getHeight();
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		CCSprite feedBg = CCSprite.sprite(EncryptManager.getInstance().decode(
				"E1doQFlfVx0CGUBWVg=="));
		feedBg.setAnchorPoint(CGPoint.ccp(0, 0));
		feedBg.setPosition(CGPoint.ccp(0, 0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(feedBg.getContentSize().width, feedBg
				.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres bg horizontally using its scaled width; for example a 480 wide screen, a 400
		// wide bg and hdPosition 1 give x = (480 - 400) / 2 = 40, at y 7.
		bg.setPosition(CGPoint.ccp((getContentSize().width - bg
				.getContentSize().width * ContextB1.hdPosition) / 2, 7));

		bg.addChild(feedBg);

		addChild(bg);

		CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode(
				"BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Crops the sprite to the right half of its texture, then stretches that half horizontally
		// so it spans the width of bg.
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
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width,
				titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the title strip directly below topDesc, using the strip's scaled height.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y
				- titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		// Same size as the title strip and drawn inside it; buildNaviButtons clears it and refills
		// it on every call.
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);

		titleFeed = CCLabel.makeLabel(" ", EncryptManager.getInstance()
				.decode("MEJeUVQccB5cU31s"), 15f);
		titleFeed.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centred horizontally over bg and raised 5 units above the bottom of topDesc.
		titleFeed.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition
				/ 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleFeed);

		lvFeed = new CListView(bg, 0f, 0f, titleSearch
				.getContentSize().height * ContextB1.hdPosition, 0f);
		lvFeed.setItemSelectedTarget(this, EncryptManager.getInstance().decode(
				"ElhYX0tUdwlVVEVMVA=="));
		lvFeed.setAnchorPoint(CGPoint.ccp(0, 0));
		lvFeed.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvFeed);

		// Placeholder owner until setFeedList supplies the real one.
		owner_id = 0;
		owner_name = " ";

		// Item ids 0 to 4 match the cases in onContextMenuClick; setFeedList updates the
		// visibility of ids 0 to 3 for each owner, and z-order 95 draws the menu above the list.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Trang chủ");
		_contextMenu.addItem(1, "Trang cá nhân");
		_contextMenu.addItem(2, "Quyền xem");
		_contextMenu.addItem(3, "Quyền viết");
		_contextMenu.addItem(4, "Màn hình chính");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl50X1ZFVwlEelVWRHEdWVRb"));

		// This camera menu is shared through BO1Blog; onOptionMenuCamera treats selectedId 0 as
		// the camera and any other id as the file list.
		_optionMenuOnCamera = new COptionMenu("Lựa chọn");
		BO1Blog.setCOptionMenuOnCamera(_optionMenuOnCamera);
		_optionMenuOnCamera.onActivate();
		_optionMenuOnCamera.setClickTarget(this,
				EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NclMcVUVR"));

		currentFeed = null;
	}

	// ########## LAYOUT UTILS
	public void buildNaviButtons() {

		if (pageNavi != null)
			pageNavi.removeAllChildren(true);

		// Buttons are laid out left to right: first page, previous, current, next, last, then "?".
		// The second constructor argument is 1 only for the button of the current page. With 5
		// pages and page_index 2 the labels are 1, 2, 3, 4, 5, "?". With page_index 0 they are 1
		// (marked current), 2, 5, "?".
		CButton firstBt;
		if (page_index == 0) {
			firstBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 1,
					2);
		} else {
			firstBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0,
					2);
		}
		firstBt.setTitle("" + 1);
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		// cW is the running x cursor: a 5 unit left margin, plus each button's scaled width, plus
		// a 5 unit gap.
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;

		CButton preBt = null;
		// Needs page_index above 1, because on page index 1 the previous page is page 0, which the
		// first button already covers.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0,
					2, "" + (page_index));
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
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 1,
					2, "" + (page_index + 1));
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
		// Hidden on the last page; with 5 pages and page_index 3 this button shows 5 (userData 4),
		// and the last button below is skipped to avoid a duplicate.
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0,
					2, "" + (page_index + 2));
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
		// Skipped when the current page or the next button already reaches the final page.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton(EncryptManager.getInstance().decode(
					"H0VaUl1DbQFRUFUWQVwW"), 0,
					2, "" + page_count);
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, EncryptManager.getInstance().decode(
					"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}

		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		CButton gotoBt = new CButton(EncryptManager.getInstance().decode(
				"H0VaUl1DbQFRUFUWQVwW"), 0,
				2);
		gotoBt.setTitle("?");
		// userData -1 marks the "?" button, which onNaviButtonClicked turns into a typed-page
		// prompt instead of a jump.
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	/**
	 * Reads the target page index from the button's userData; the title is updated before the
	 * request so it shows the new page at once.
	 */
	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		int toPage = (Integer) sender.getUserData();
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			ContextB1.c_request(this, 61, true, new Object[] {
					owner_id, page_index, displayHome, -1 });
		} else
			showMessageInput(2, "Chuyển đến trang::",
					28,
					10, false);
	}

	/**
	 * Adds a home or personal prefix only on the user's own wall. The name and page are joined
	 * with no separator: owner "abc", page_index 1 and page_count 3 give prefix + "abc2/3", and
	 * page_count 0 gives prefix + "abc(0)".
	 */
	public void setTitle() {
		String walltitle;
		if (owner_id == ContextB1.user.userid)
			if (displayHome == 1)
				walltitle = "Trang chủ:";
			else
				walltitle = "Trang cá nhân:";
		else
			walltitle = "";
		if (page_count > 0) {
			if (page_count == 1) {
				titleFeed.setString(walltitle + owner_name);
			} else {
				titleFeed.setString(walltitle + owner_name + (page_index + 1)
						+ "/" + page_count);
			}
		} else
			titleFeed.setString(walltitle + owner_name + "(0)");
	}

	// ###### CLISTVIEW CALLBACK #############
	public void chooseExecute(Object _sender) {
		// A new option menu is built on every selection, so each entry's item visibility is worked
		// out fresh from that entry's fields.
		CListView sender = (CListView) _sender;
		if (sender.selectedItem instanceof BO1CFeedItem) {
			BO1CFeedItem feed = (BO1CFeedItem) sender.selectedItem;
			currentFeed = feed;
			// create menu
			if (currentFeed != null) {
				int curUserId = ContextB1.user.userid;
				COptionMenu _optionMenuOnFeed = new COptionMenu("Lựa chọn");
				BO1Blog.setCActionsOnFeedOptionMenu(_optionMenuOnFeed);
				_optionMenuOnFeed.setClickTarget(this, EncryptManager
						.getInstance().decode("Hl54QExYXR99Ul5Nd1cUVA=="));
				// Items 0 and 1 only for non-album entries, 3 when the author is neither the user
				// nor the wall owner, 4 when there is a photo node, and 5 for album entries; item
				// 2 is never hidden.
				_optionMenuOnFeed.setVisibled(0,
						feed.album_node_id == -1);
				_optionMenuOnFeed.setVisibled(1,
						feed.album_node_id == -1);
				_optionMenuOnFeed.setVisibled(3,
						(feed.author_id != ContextB1.user.userid)
								& (feed.author_id != this.owner_id));
				_optionMenuOnFeed.setVisibled(4,
						(feed.feed_photo_node_id != -1));
				_optionMenuOnFeed.setVisibled(5,
						feed.album_node_id != -1);
				// check edit permission
				boolean canEdit = false;
				canEdit |= feed.receiver_id == curUserId;
				canEdit |= feed.author_id == curUserId;
				_optionMenuOnFeed.setVisibled(6,
						(feed.album_node_id == -1) & canEdit);
				_optionMenuOnFeed.setVisibled(7,
						feed.getRelationship() != 1
								& (feed.author_id != ContextB1.user.userid));
				_optionMenuOnFeed.onActivate();
				_optionMenuOnFeed.openOptionMenu(ContextB1.mainCCScene);
			}
		} else
			currentFeed = null;
	}

	/**
	 * Direction 2 goes back a page and 3 goes forward; moves past either end and any other value
	 * do nothing.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			if (page_index > 0) {
				page_index--;
				setTitle();
				ContextB1
						.c_request(this, 61, true,
								new Object[] { owner_id, page_index,
										displayHome, -1 });
			}
			break;
		case 3:
			if (page_index < page_count - 1) {
				page_index++;
				setTitle();
				ContextB1
						.c_request(this, 61, true,
								new Object[] { owner_id, page_index,
										displayHome, -1 });
			}
			break;
		}
	}

	// ############## command callback ############################
	@Override
	public void setCameraData(int cm_type, Object data) {
		// Only type 21 is handled, which onOptionMenuCamera sets on both picker screens. It
		// switches back to this screen and attaches the bytes to newFeedItem, so setFeedList must
		// have run first.
		if (cm_type == 21) {
			byte[] b = (byte[]) data;
			ContextB1.setScreen(this, 2);
			newFeedItem.setBytes_attached_img(b);
		}
	}

	@Override
	public void setListFileData(int cm_type, Object data) {
		if (cm_type == 21) {
			byte[] b = (byte[]) data;
			ContextB1.setScreen(this, 2);
			newFeedItem.setBytes_attached_img(b);
		}
	}

	/**
	 * itemFeedList is read by length, so it must be non-null; an empty array leaves only the
	 * new-post row.
	 */
	public void setFeedList(int _owner_id, String _owner_name, int _page_count,
			int _page_index, BO1CFeedItem[] itemFeedList, byte focus_index,
			byte _permission_view_wall, byte _permission_post_wall) {
		this.owner_id = _owner_id;
		this.owner_name = _owner_name;
		this.page_count = _page_count;
		this.page_index = _page_index;
		setPermission_view_wall(_permission_view_wall);
		setPermission_post_wall(_permission_post_wall);
		setTitle();
		// Items 0 and 1 switch between the home and personal views, so on the user's own wall only
		// the view not currently shown is offered; items 2 and 3 appear only on the user's own
		// wall.
		_contextMenu.setVisibled(0, ((ContextB1.user.userid == this.owner_id)
				& (displayHome == 0)));
		_contextMenu
				.setVisibled(1,
						((ContextB1.user.userid == owner_id) & (displayHome == 1)));
		_contextMenu.setVisibled(2,
				(ContextB1.user.userid == this.owner_id));
		_contextMenu.setVisibled(3,
				(ContextB1.user.userid == this.owner_id));
		// Called after the visibility changes so the menu lays out only the visible items.
		_contextMenu.resetPosition();

		// the new-post item always comes first in the list
		newFeedItem = new BO1CNewFeedItem(0, ContextB1.user.avatarId);
		Vector<CListViewItem> temp = new Vector<CListViewItem>();
		temp.add(newFeedItem);
		BO1CFeedItem f;
		for (int i = 0; i < itemFeedList.length; i++) {
			f = itemFeedList[i];
			temp.add(f);
		}
		lvFeed.setList(temp, bg);
		lvFeed.onActivate();
		// Runs last so the buttons reflect the page_index and page_count stored above.
		this.buildNaviButtons();
	}

	// #### OPTION MENU CALLBACK ######################
	public void onOptionMenuCamera(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		// Both pickers use type 21 with this screen as caller, so the result arrives in
		// setCameraData or setListFileData.
		if (sender.selectedId == 0) {
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			cameraScreen.setType(21);
			cameraScreen.setCameraCaller(this);
			cameraScreen.startCamera();
		} else {
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			listFile.setType(21);
			listFile.setListFileCaller(this);
			listFile.startListFile();
		}
	}

	public void onOptionMenuFeed(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		// The instanceof test already fails for null, so the null check adds nothing.
		if ((currentFeed instanceof BO1CFeedItem) && (currentFeed != null)) {
			BO1CFeedItem feed = currentFeed;
			int item = sender.selectedId;
			if (item == 0) {
				BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
				boolean hasDeleteRole;
				int curUserId = ContextB1.user.userid;
				// The comment screen gets a copy of the entry and may delete comments only when
				// the current user is the entry's receiver.
				hasDeleteRole = feed.receiver_id != curUserId ? false : true;
				comScreen.setNodeObject(feed.clone(), hasDeleteRole);
				comScreen.setParentB1(this);
				int node_id = feed.node_id;
				ContextB1.c_request(this, 64, true,
						new Object[] { node_id, 0, Byte.valueOf((byte) 1) });
			}

			else if (item == 1) {
				int node_id = feed.node_id;
				int user_id = ContextB1.user.userid;
				int screen_owner_id = owner_id;
				ContextB1.c_request(this, 67, true,
						new Object[] { node_id, user_id, screen_owner_id,
								displayHome, page_index,
								Byte.valueOf((byte) 1) });
			} else if (item == 2) {
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen
						.getInstance();
				userProfileScreen.setParentB1(this);
				ContextB1.c_request(this, 69, true,
						new Object[] { feed.author_id });
			} else if (item == 3) {
				// getInstance returns this same singleton, so the screen becomes its own parent
				// while it reloads page 0 of the author's wall in home view.
				BO1Screen wallScreen = getInstance();
				wallScreen.setParentB1(this);
				displayHome = 1;
				ContextB1.c_request(this, 61, true,
						new Object[] { feed.author_id, 0, (byte) 1, -1 });
			} else if (item == 6) {
				// Only shows a confirmation box here; the actual removal is in deleteFeed.
				ContextB1
						.showCNotifyMessage(BO1CNotifyBox.NB_DELETE_FEED_CONFIRM,
								"Bạn có đồng ý xóa bài viết này?", this);

			} else if (item == 4) {
				BO1ViewPhotoScreen.getInstance().setParentB1(this);
				BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(
						feed.feed_photo_node_id, feed.receiver_id, null,
						(byte) 0, false, null, (byte) 1, (byte) 1, true);
			} else if (item == 5) {
				BO1GridAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 77, true,
						new Object[] { feed.author_id, feed.album_node_id,
								(byte) 0, "" });
			} else if (item == 7) {
				ContextB1.c_request(this, 72, true,
						new Object[] { ContextB1.user.userid, feed.author_id });
			}
		}
	}

	/**
	 * Sends the delete for the selected entry and then at once re-requests the current page with
	 * unchanged parameters.
	 */
	public void deleteFeed() {
		if ((currentFeed instanceof BO1CFeedItem) && (currentFeed != null)) {
			BO1CFeedItem feed = currentFeed;
			int node_id = feed.node_id;
			int screen_owner_id = owner_id;
			ContextB1.gameCmd.sendBlogDeleteObjectReq(node_id,
					screen_owner_id, (byte) 1);
			ContextB1.c_request(this, 61, true, new Object[] {
					owner_id, page_index, displayHome, -1 });
		}
	}

	public void sendNewFeedReq() {
		// The text is trimmed, so a post made only of spaces counts as empty unless an image is
		// attached.
		String feedText = newFeedItem.getTextArea().getText().trim();
		byte[] attached_img = newFeedItem.getBytes_attached_img();
		if ((feedText.length() == 0) && (attached_img == null)) {
			ContextB1.showCNotifyMessage(-1, "Yêu cầu nhập nội dung", this);
			return;
		}
		// Type 1 is text only and type 2 carries an image; the displayHome byte is always sent
		// last.
		byte feedType = attached_img == null ? (byte) 1 : (byte) 2;
		int author_id = ContextB1.user.userid;
		if (attached_img == null) {
			ContextB1.c_request(this, 62, true, new Object[] {
					owner_id, author_id, feedType, feedText, 0 });
			ContextB1.gameCmd.sendData(new byte[] { displayHome });
		} else {
			int length = attached_img.length;
			// Announces the total upload size: for text "hi" and a 1000 byte image it is
			// SIZE_HEADER_M_MSG + 1000 + 13 + 2 + 1, that is the header plus 1016.
			BO1ListFileScreen.getInstance().setTotalFileLength(
					BO1Blog.SIZE_HEADER_M_MSG + length + 13 + feedText.length()
							+ 1);
			// With an image the request is sent with the flag false and the image length, followed
			// by the raw image bytes.
			ContextB1.c_request(this, 62, false,
					new Object[] { owner_id, author_id, feedType, feedText,
							length });
			ContextB1.gameCmd.sendData(attached_img);
			ContextB1.gameCmd.sendData(new byte[] { displayHome });
		}
	}

	// context menu click callback
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	/**
	 * Cases 0 and 1 set displayHome to 1 or 0 and reload page 0. Cases 2 and 3 open the shared
	 * permission panel for view or post rights, using the values stored by setFeedList. Case 4
	 * leaves for the blog main menu.
	 */
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case 0:
			displayHome = 1;
			ContextB1.c_request(this, 61, true,
					new Object[] { owner_id, 0, displayHome, -1 });
			break;
		case 1:
			displayHome = 0;
			ContextB1.c_request(this, 61, true,
					new Object[] { owner_id, 0, displayHome, -1 });

			break;
		case 3: {
			BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel
					.getInstance();
			permissionSettingPanel.setPermission(-1, getPermission_post_wall(),
					"Quyền đăng bài lên tường",
					"Những ai có quyền viết bài lên tường, viết bình luận cho bạn:",
					(byte) 2);
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setClosedBoxTarget(permissionSettingPanel,
					EncryptManager.getInstance().decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
			popupPanel.setPanel(permissionSettingPanel);
			popupPanel.setTitle("Quyền đăng bài lên tường");
			popupPanel.showPopup(ContextB1.mainCCScene);
		}
			break;
		case 2: {
			BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel
					.getInstance();
			permissionSettingPanel.setPermission(-1, getPermission_view_wall(),
					"Quyền xem tường của bạn",
					"Những ai có quyền xem tường, xem bình luận của bạn:",
					(byte) 3);
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setClosedBoxTarget(permissionSettingPanel,
					EncryptManager.getInstance().decode("Hl5nX0hEQiFRWVVUcl4eQ1JU"));
			popupPanel.setPanel(permissionSettingPanel);
			popupPanel.setTitle("Quyền xem tường của bạn");
			popupPanel.showPopup(ContextB1.mainCCScene);
		}
			break;
		case 4:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(
					2);
			break;
		}

	}

	// ###################################
	@Override
	public Object[] getParentParams() {
		// Same array shape as the page requests, so when the screen is returned to, loadingScreen
		// resends it and the page that was showing is loaded again.
		return new Object[] { owner_id, page_index, displayHome, -1 };
	}

	@Override
	public void loadingScreen(Object[] data) {
		// Sets the shared back-navigation flag before resending the saved parameters.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 61, true, data);
	}

	@Override
	public void fly(boolean toRight) {
		// A fling to the right goes to the previous page and any other fling goes to the next one.
		if (toRight)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}

	/**
	 * Stored by setFeedList and shown by the view-permission panel in onContextMenuClick.
	 */
	public byte getPermission_view_wall() {
		return permission_view_wall;
	}

	public void setPermission_view_wall(byte _permission_view_wall) {
		permission_view_wall = _permission_view_wall;
	}

	/**
	 * Stored by setFeedList and shown by the post-permission panel in onContextMenuClick.
	 */
	public byte getPermission_post_wall() {
		return permission_post_wall;
	}

	public void setPermission_post_wall(byte _permission_post_wall) {
		permission_post_wall = _permission_post_wall;
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Only input type 28, the page prompt, is handled; other types are ignored.
		switch (messageBoxInputType) {
		case 28:
			toPage(text);
			break;
		}
	}

	/**
	 * Takes a one-based page number. With 4 pages, "3" gives page_index 2, while "0", "5" or
	 * non-numeric text stay out of range and show an error.
	 */
	public void toPage(String text) {
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception ignored) {
		}
		if (page < 1 || page > page_count) {
			ContextB1.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
		} else {
			page_index = page - 1;
			setTitle();
			ContextB1.c_request(this, 61, true, new Object[] {
					owner_id, page_index, displayHome, -1 });
		}

	}

	/**
	 * Opens the shared camera menu; the user's choice comes back through onOptionMenuCamera.
	 */
	public void showCamerarOptionMenu() {
		_optionMenuOnCamera.openOptionMenu(ContextB1.mainCCScene);
	}
}
