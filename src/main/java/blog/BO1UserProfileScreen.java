/*
 * Builds a single shared profile screen for one user: a centred backdrop, a panel node sized to a
 * framed sprite, a yellow title label, a list view and a one-entry context menu. SetUserProfile
 * stores the owner's id, name and photo node id, then fills the list with a profile row followed
 * by text rows carrying ids 1 to 6. chooseExecute switches on the selected row's id to open the
 * info, wall, album, friends, blog or new-message flow, mostly through ContextB1.c_request with
 * the owner id. loadingScreen resends request 69 with whatever data it receives.
 */
package blog;

import big.game.group.BO1AccountPanel;
import big.game.group.BO1FeedScreen;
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
import org.cocos2d.types.ccColor3B;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;

public class BO1UserProfileScreen extends BO1Screen {
	/**
	 * Created lazily by getInstance; clearInstance nulls it so the next getInstance call builds a
	 * fresh screen with new nodes.
	 */
	private static BO1UserProfileScreen inStance = null;

	private String user_name;
	/**
	 * Compared with ContextB1.defaultAvatarId in chooseExecute, so tapping a default avatar opens
	 * no photo viewer.
	 */
	private int user_photo_node_id;
	private CCNode bg;
	private CCLabel titleUser;
	private CListView lvProfile;
	private CContextMenu _contextMenu;
	private Vector listOwner;

	public BO1UserProfileScreen() {
		super();
		type = 27;
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));

		float width = this.getWidth();
		float height = this.getHeight();

		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		this.addChild(bgS);

		CCSprite profileBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
		profileBg.setAnchorPoint(CGPoint.ccp(0, 0));
		profileBg.setPosition(CGPoint.ccp(0, 0));

		bg = CCNode.node();
		bg.setContentSize(CGSize.make(profileBg.getContentSize().width,
				profileBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres bg horizontally using its width scaled by hdPosition, at a fixed y of 7; e.g.
		// screen width 480, bg width 320 and hdPosition 1 give x = (480 - 320) / 2 = 80.
		bg
				.setPosition(CGPoint.ccp(
						(this.getContentSize().width - bg.getContentSize().width
								* ContextB1.hdPosition) / 2, 7));
		bg.addChild(profileBg);

		this.addChild(bg);

		CCSprite topDesc = CCSprite
				.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the texture (origin at half width, half width wide), and
		// the next step stretches that half across bg by dividing bg's width by the sprite's width
		// read after this change.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits on bg's top edge, using bg's height scaled by hdPosition, so the title below can be
		// placed from its y.
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height
				* ContextB1.hdPosition));
		bg.addChild(topDesc);

		titleUser = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode(
				"MEJeUVQccB5cU31s"), 15);
		titleUser.setColor(ccColor3B.ccc3(255, 255, 0));
		titleUser.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centred over bg and 5 units above the top strip; it starts as a blank string until
		// SetUserProfile sets the name.
		titleUser.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition / 2,
				topDesc.getPosition().y + 5));
		bg.addChild(titleUser);

		// Created with zero bounds; its rows are supplied only later, by SetUserProfile through
		// setList.
		lvProfile = new CListView(bg, 0, 0, 0, 0);
		lvProfile.setItemSelectedTarget(this,
				EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
		lvProfile.setAnchorPoint(CGPoint.ccp(0, 0));
		lvProfile.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvProfile);

		// Single entry with id 0, the only id onContextMenuClick handles; z order 95 keeps it
		// above the other children.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Màn hình chính");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, 95);
		_contextMenu.setClickTarget(this, EncryptManager.getInstance().decode(
				"Hl50X1ZFVwlEelVWRHEdWVRb"));

		listOwner = new Vector();
		setTitleU("Tài khoản");
	}

	public static BO1UserProfileScreen getInstance() {
		if (inStance == null)
			inStance = new BO1UserProfileScreen();
		return inStance;
	}

	public static void clearInstance() {
		inStance = null;
	}

	public void chooseExecute(Object sender) {
		// The profile row only opens the photo viewer; with a default avatar the tap does nothing.
		if (lvProfile.selectedItem instanceof BO1CUserProfileItem) {
			if (user_photo_node_id != ContextB1.defaultAvatarId) {
				BO1ViewPhotoScreen.getInstance().setParentB1(this);
				BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(
						user_photo_node_id, getUser_id(), null, (byte) 0,
						false, null, (byte) 1, (byte) 1, true);
			}
		} else {
			// Any other row is cast to BO1CTextItem; its id comes from SetUserProfile, and ids
			// outside 1 to 6 match no case and do nothing.
			BO1CTextItem item = (BO1CTextItem) lvProfile.selectedItem;
			int curIndex = item.getId();
			switch (curIndex) {
			case 1: // thong tin co ban
				BO1AccountPanel.getInstance().setActiveTab(0);
				ContextB1.c_request(this, 18, true,
						new Object[] { Integer.valueOf(getUser_id()) });
				break;
			case 2: // xem tuong
				BO1Screen wallScreen = BO1FeedScreen.getInstance();
				wallScreen.setParentB1(this);
				// Set before request 61 is sent.
				BO1FeedScreen.getInstance().displayHome = 1;
				ContextB1.c_request(this, 61, true,
						new Object[] { Integer.valueOf(getUser_id()),
								Integer.valueOf(0), Byte.valueOf((byte) 1),
								Integer.valueOf(-1) });
				break;
			case 3: // xem album
				BO1ListAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 79, true,
						new Object[] { Integer.valueOf(getUser_id()),
								Integer.valueOf(0), "" });
				break;
			case 4: // ban be
				BO1FriendScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 71, true,
						new Object[] { Integer.valueOf(getUser_id()),
								Integer.valueOf(0) }); // xem sang trang quan ly ban be
				break;
			case 5: // blog
				ContextB1.c_request(this, 132, true,
						new Object[] { Integer.valueOf(-2), Integer.valueOf(0),
								Byte.valueOf((byte) 0), "",
								Integer.valueOf(getUser_id()),
								Byte.valueOf((byte) -1) });

				break;
			case 6:
				// send message to this person. switch to new message screen
				BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
				// Unlike the other cases, this switches screens directly without a request; the
				// row exists only on other users' profiles.
				mScreen.setNewScreen(getUser_id(), user_name, "", (byte) 0);
				mScreen.setParentB1(this);
				ContextB1.setScreen(mScreen, 1);
				break;
			}
		}
	}

	public void SetUserProfile(int _user_id, String _user_name,
			int _user_photo_node_id, String birthday, byte has_feed,
			String last_feed_text) {
		// Stored in the inherited owner_id, which getUser_id and getParentParams read, so every
		// request in chooseExecute uses this id.
		this.owner_id = _user_id;
		this.user_name = _user_name;
		this.user_photo_node_id = _user_photo_node_id;
		// A new vector on each call, so setList replaces rows from an earlier profile rather than
		// appending to them.
		Vector<CListViewItem> listofUserProfileItem = new Vector<CListViewItem>();
		listofUserProfileItem.add(new BO1CUserProfileItem(_user_id, user_name,
				last_feed_text, user_photo_node_id));
		titleUser.setString(user_name);
		listofUserProfileItem.add(new BO1CTextItem("Thông tin cá nhân",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 1, true));
		listofUserProfileItem.add(new BO1CTextItem("Xem tường",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 2, true));
		listofUserProfileItem.add(new BO1CTextItem("Xem album",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 3, true));
		listofUserProfileItem.add(new BO1CTextItem("Bạn bè",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 4, true));
		listofUserProfileItem.add(new BO1CTextItem("Blog cá nhân",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 5, true));
		// The message row (id 6) is added only when the profile is not the logged-in user's own.
		if (_user_id != ContextB1.user.userid)
			listofUserProfileItem.add(new BO1CTextItem("Gửi tin nhắn tới "
					+ user_name, EncryptManager.getInstance().decode(
					"MEJeUVR8Zg=="), 6, true));
		lvProfile.setList(listofUserProfileItem, bg);

		// Activated only after setList, once the rows exist.
		lvProfile.onActivate();
	}

	public void setParentB1(BO1Screen parent) {
		super.setParentB1(parent);
	}

	public int getUser_id() {
		return owner_id;
	}

	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		// Only id 0 is handled, sending the user back to the blog main menu with argument 2; other
		// ids do nothing.
		switch (sender.selectedId) {
		case 0: // tro lai man hinh chinh
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		}
	}

	public Object[] getParentParams() {
		// Returns a one-element array holding the owner id kept by SetUserProfile.
		return new Object[] { Integer.valueOf(owner_id) };
	}

	public void loadingScreen(Object[] data) {
		// The flag is set before request 69, which is sent with the caller's data unchanged.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 69, true,
				data);
	}

}
