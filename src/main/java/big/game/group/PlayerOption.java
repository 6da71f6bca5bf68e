/*
 * Builds and handles the context menu shown for a player. createPlayerOptionMenu fills a
 * COptionMenu with fixed ids. c_updatePlayerOptionMenu shows or hides items based on the viewer's
 * status and the target's id, state and relationship. onOptionMenuPlayer turns the chosen id into
 * a ContextB1.c_request call or a local popup. The handler reads the target from the menu's user
 * data, so a BO1CPlayerItem must be attached before a click arrives. Bit 0x40 of the current
 * user's status hides play and money transfer and also suppresses incoming invites.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import blog.BO1ContactListScreen;
import blog.BO1UserProfileScreen;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import ui.COptionMenu;
import ui.CPopupPanel;

public class PlayerOption {
	/**
	 * These are the menu item ids. The same values are matched by both switch statements and by
	 * the setVisibled and setItemText calls, so a change to one must be made in all of them.
	 */
	public static final  int PO_BUTTON_PLAY = 1;
	public static final  int PO_BUTTON_CHAT = 2;
	public static final  int PO_BUTTON_VIEW_ACCOUNT = 3;
	public static final  int PO_BUTTON_GROUP_INVITE = 4;
	public static final  int PO_BUTTON_VIEW_WALL = 5;
	public static final  int PO_BUTTON_ADD_CONTACT = 6;
	
	public static final  int PO_BUTTON_BE_FRIEND = 7;
	public static final  int PO_BUTTON_GIVE_GIFT = 8;
	public static final  int PO_BUTTON_TRANSFER_MONEY = 9;
	public static final  int PO_BUTTON_BAD_ACCOUNT = 10;
	public static final  int PO_BUTTON_KICK_PLAYER = 11;
	
	public static final  int PO_BUTTON_CHANGE_SERVER = 12;
	
	/**
	 * Menu ids sit in a separate range from the button ids 1 to 12, so the two sets cannot
	 * collide.
	 */
	public static final int OPTION_MENU_FREE_PLAYER_TO_INVITE = 100;
	public static final int OPTION_MENU_QUESTION_SELECT = 101;
	public static final int OPTION_MENU_PLAYERS_LIST = 102;
	
	private static PlayerOption inStance = null; 
	
	/**
	 * Creates the single shared instance on the first call and returns that same object on every
	 * later call; createPlayerOptionMenu registers it as the click target.
	 */
	public static PlayerOption getInstance() {
		if(inStance ==null) {
			inStance = new PlayerOption();
		}
		return inStance;
	}
	
	/**
	 * Creates a new menu on each call with items 1, 2, 3, 6, 7, 9 and 12, in that order. It sets
	 * neither user data nor visibility, so the caller must attach the target player and run
	 * c_updatePlayerOptionMenu before showing it.
	 */
	public COptionMenu createPlayerOptionMenu() {
		COptionMenu optionMenu = new COptionMenu("L\u1ef1a ch\u1ecdn");
		int id = 0;
		String text;

		id = PO_BUTTON_PLAY;
		text = "M\u1eddi ch\u01a1i";
		// Shared padding for most items; the remove-contact item passes 10 and its own decoded
		// argument instead.
		int padding = 8;
		optionMenu.addItem(id, 
			text, EncryptManager.getInstance().decode("AV8ZQFZW"), 0, padding);
		id = PO_BUTTON_CHAT;
		text = "Chat";
		optionMenu.addItem(id, 
			text, EncryptManager.getInstance().decode("AV8ZQFZW"), 1, padding);
		
		id = PO_BUTTON_VIEW_ACCOUNT;
		text = "T\u00e0i kho\u1ea3n";
		optionMenu.addItem(id, 
			text, EncryptManager.getInstance().decode("AV8ZQFZW"), 3, padding);

		// The label is chosen from the screen that is current when the menu is built, but the
		// handler chooses request 31 or 30 from the screen that is current at click time. Label
		// and request therefore match only while the menu is used on the same kind of screen it
		// was built on.
		if(ContextB1.currentScreen instanceof BO1ContactListScreen) {
			id = PO_BUTTON_ADD_CONTACT;
			text = "Xóa liên hệ";
			optionMenu.addItem(id, 
				text, EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), 1, 10);
		}else {
			
			id = PO_BUTTON_ADD_CONTACT;
			text = "Thêm liên hệ";
			optionMenu.addItem(id, 
				text, EncryptManager.getInstance().decode("AV8ZQFZW"), 4, padding);
		}

		id = PO_BUTTON_BE_FRIEND;
		text = "K\u1ebft b\u1ea1n";
		optionMenu.addItem(id, 
			text, EncryptManager.getInstance().decode("AV8ZQFZW"), 5, padding);

		// chuyen tien
		id = PO_BUTTON_TRANSFER_MONEY;
		text = "Chuy\u1ec3n ti\u1ec1n";
		optionMenu.addItem(id, 
				text, EncryptManager.getInstance().decode("AV8ZQFZW"), 7, padding);
		// toi may chu nay
		id = PO_BUTTON_CHANGE_SERVER;
		text = "Tới máy chủ này";
		// Uses the shorter addItem overload, which takes no index or padding argument.
		optionMenu.addItem(id, 
				text, EncryptManager.getInstance().decode("Hl0ZQFZW"));
		// Registers this singleton as the receiver of clicks, passing a second argument that is
		// decoded at runtime.
		optionMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYV4QSVJC"));
		return optionMenu;
	}
	
	/**
	 * Reads selectedId and the BO1CPlayerItem stored as user data, and acts against
	 * ContextB1.currentScreen. If the user data is null, any id that reaches a case throws on its
	 * first field access. Ids with no case, such as 8, 10 and 11, do nothing.
	 */
	public void onOptionMenuPlayer(Object sender) {
		COptionMenu optionMenu = ((COptionMenu)sender);
		int buttonId = optionMenu.selectedId;
		
		BO1CPlayerItem player = ((BO1CPlayerItem)optionMenu.getUserData());			
		BO1Screen screen = ContextB1.currentScreen;
		
		switch (buttonId) {
		case PlayerOption.PO_BUTTON_PLAY: {
			// States 1 and 4 open the table setup popup. State 2 sends request 12 or prompts for a
			// password. State 3 sends request 41. Any other state does nothing.
			if (player.state == 1 || player.state == 4) {
				c_invitePlayer(screen, player);
			} else if (player.state == 2) {
				if (BO1BaseBoard.isGameSupported(player.gameId)) {
					if (!player.passwordEnabled) {
						// vao luon
						BO1BaseBoard.viewedPlayerId = -1;
						// Setting -1 first clears any earlier viewed player; the request then
						// carries the user id, an empty string and the game id.
						ContextB1.c_request(screen, 12, false,
								new Object[] { Integer.valueOf(player.userid), "", Byte.valueOf(player.gameId) });
					} else {
						// input password
						ContextB1.currentScreen.showMessageInput(0, "M\u1eadt kh\u1ea9u:", 4);
					}
				} else {
					ContextB1.showCNotifyMessage(-1,
							"Tr\u00F2 ch\u01A1i n\u00E0y \u0111ang ph\u00E1t tri\u1EC3n. B\u1EA1n vui l\u00F2ng quay l\u1EA1i sau!", null);
				}
			} else if (player.state == 3) {
				// xem choi thoi
				if (BO1BaseBoard.isGameSupported(player.gameId)) {
					// Records the target as the viewed player before request 41, which sends the
					// target id and game id.
					BO1BaseBoard.viewedPlayerId = player.userid;
					ContextB1.c_request(screen, 41, false,
							new Object[] { Integer.valueOf(player.userid), Byte.valueOf(player.gameId) });
				} else {
					ContextB1.showCNotifyMessage(-1,
							"Tr\u00F2 ch\u01A1i n\u00E0y \u0111ang ph\u00E1t tri\u1EC3n. B\u1EA1n vui l\u00F2ng quay l\u1EA1i sau!", null);
				}
			}
		}
		
			break;
		case PlayerOption.PO_BUTTON_CHAT: {
			ContextB1.showChatTextEdit(screen, player.userid, player.username, null);
		}
			break;
		case PlayerOption.PO_BUTTON_VIEW_ACCOUNT:
		{
			// Links the profile screen singleton to the current screen as its parent, then
			// requests 69 with the target id.
			BO1UserProfileScreen up = BO1UserProfileScreen.getInstance();
			up.setParentB1(screen);
			ContextB1.c_request(screen, 69,
					true, new Object[] { Integer.valueOf(player.userid) });
		}
			break;
		case PlayerOption.PO_BUTTON_GROUP_INVITE: {
			// Sends request 117 with the target id, -1 and byte 6; createPlayerOptionMenu adds no
			// item with this id.
			ContextB1.c_request(screen, 117, true, new Object[] { Integer.valueOf(player.userid), Integer.valueOf(-1), Byte.valueOf((byte) 6) });
		}
			break;
		case PlayerOption.PO_BUTTON_VIEW_WALL:
		{
			// Prepares the feed screen singleton (its parent, and displayHome set to 1), then
			// requests 61 with the target id, 0, byte 1 and -1.
			BO1Screen feedScreen = BO1FeedScreen.getInstance();
			feedScreen.setParentB1(screen);
			BO1FeedScreen.getInstance().displayHome = 1;
			ContextB1.c_request(screen, 61, true,
					new Object[] { Integer.valueOf(player.userid), Integer.valueOf(0),
							Byte.valueOf((byte) 1), Integer.valueOf(-1) });
		}
			break;
		case PlayerOption.PO_BUTTON_ADD_CONTACT: {
			// One id serves both cases: request 31 on the contact list screen and request 30
			// anywhere else.
			if (screen instanceof BO1ContactListScreen)
				ContextB1.c_request(screen, 31, true, new Object[] { Integer.valueOf(player.userid) });
			else
				ContextB1.c_request(screen, 30, true, new Object[] { Integer.valueOf(player.userid) });
		}
			break;
		case PlayerOption.PO_BUTTON_BE_FRIEND: {
			// Request 72 carries the current user's id followed by the target id twice.
			ContextB1.c_request(screen, 72, true,
					new Object[] {
							Integer.valueOf(ContextB1.user.userid),
							Integer.valueOf(player.userid),
							Integer.valueOf(player.userid)
					});
		}
			break;
		case PlayerOption.PO_BUTTON_TRANSFER_MONEY: {
			// Opens input box 2 for the amount only when status bit 0x40 is clear; the amount
			// checks live in c_transferMoney.
			if ((ContextB1.user.status & 0x40) == 0) {
				screen.showMessageInput(2, "S\u1ed1 ti\u1ec1n chuy\u1ec3n:",
						5);
			}
		}
			break;
		case PlayerOption.PO_BUTTON_CHANGE_SERVER: {
			// Request 147 with the target id; c_updatePlayerOptionMenu makes this item visible
			// only for state 5.
			ContextB1.c_request(screen, 147, true, new Object[] { Integer.valueOf(player.userid) });
		}
			break;
		default:
			break;
		}
	}	
	
	public static void setMessageBoxInput(BO1Screen screen) {
	}
	/**
	 * Runs a chosen button for a given screen and player without going through a menu. Play, chat,
	 * transfer and change server behave as in onOptionMenuPlayer. The contact id always sends
	 * request 30, even on the contact list, and ids 3, 4, 5 and 7 fall to the default case and do
	 * nothing.
	 */
	public void c_playerMenuExecute(BO1Screen screen, int buttonId, BO1CPlayerItem player) {
		switch (buttonId) {
		case PlayerOption.PO_BUTTON_PLAY: {
			if (player.state == 1 || player.state == 4) {
				PlayerOption.c_invitePlayer(screen, player);
			} else if (player.state == 2) {
				if (BO1BaseBoard.isGameSupported(player.gameId)) {
					// The password prompt goes to ContextB1.currentScreen rather than to the
					// screen argument, while the requests use the argument.
					if (!player.passwordEnabled) {
						// vao luon
						BO1BaseBoard.viewedPlayerId = -1;
						ContextB1.c_request(screen, 12, false,
								new Object[] { Integer.valueOf(player.userid), "", Byte.valueOf(player.gameId) });
					} else {
						// input password
						ContextB1.currentScreen.showMessageInput(0, "M\u1eadt kh\u1ea9u:", 4);
					}
				} else {
					ContextB1.showCNotifyMessage(-1,
							"Tr\u00F2 ch\u01A1i n\u00E0y \u0111ang ph\u00E1t tri\u1EC3n. B\u1EA1n vui l\u00F2ng quay l\u1EA1i sau!", null);
				}
			} else if (player.state == 3) {
				// xem choi thoi
				if (BO1BaseBoard.isGameSupported(player.gameId)) {
					BO1BaseBoard.viewedPlayerId = player.userid;
					ContextB1.c_request(screen, 41, false,
							new Object[] { Integer.valueOf(player.userid), Byte.valueOf(player.gameId) });
				} else {
					ContextB1.showCNotifyMessage(-1,
							"Tr\u00F2 ch\u01A1i n\u00E0y \u0111ang ph\u00E1t tri\u1EC3n. B\u1EA1n vui l\u00F2ng quay l\u1EA1i sau!", null);
				}
			}
		}
			break;
		case PlayerOption.PO_BUTTON_CHAT: {
			ContextB1.showChatTextEdit(screen, player.userid, player.username, null);
		}
			break;
		case PlayerOption.PO_BUTTON_ADD_CONTACT: {
			ContextB1.c_request(screen, 30, true, new Object[] { Integer.valueOf(player.userid) });
		}
			break;
		case PlayerOption.PO_BUTTON_TRANSFER_MONEY: {

			if ((ContextB1.user.status & 0x40) == 0) {
				screen.showMessageInput(2, "S\u1ed1 ti\u1ec1n chuy\u1ec3n:",
						5);
			}
		}
			break;
		case PlayerOption.PO_BUTTON_CHANGE_SERVER: {
				ContextB1.c_request(screen, 147, true,
						new Object[] { Integer.valueOf(player.userid) });
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets visibility for one target, then activates the menu. Items a path leaves untouched keep
	 * their previous visibility: view account is never changed, and states above 5 leave play,
	 * chat and change server as they were.
	 */
	public static void c_updatePlayerOptionMenu(BO1Screen screen, COptionMenu optionMenu, BO1CPlayerItem player) {
		// When the target is the viewer, everything except view account is hidden.
		if (ContextB1.user.userid == player.userid) {
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_PLAY, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHAT, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_ADD_CONTACT, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_BE_FRIEND, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_TRANSFER_MONEY, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHANGE_SERVER, false);
		} else {
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_BE_FRIEND, true);
			// State 0 hides play, chat and change server. Any state up to 4, including negative
			// ones, shows play and chat with a label chosen by state. State 5 replaces play with
			// change server.
			if (player.state == 0) {
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_PLAY, false);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHAT, false);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHANGE_SERVER, false);
			} else if (player.state <= 4) {
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHANGE_SERVER, false);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_PLAY, true);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHAT, true);
				
				// For example, state 4 gets "Mời chơi" like state 1, state 2 gets "Tham gia", and
				// state 3 or a negative state falls through to "Xem chơi".
				if(player.state == 1 || player.state == 4){
					optionMenu.setItemText(PlayerOption.PO_BUTTON_PLAY, "Mời chơi");
				}else if(player.state == 2){
					optionMenu.setItemText(PlayerOption.PO_BUTTON_PLAY, "Tham gia");
				}else{
					optionMenu.setItemText(PlayerOption.PO_BUTTON_PLAY, "Xem chơi");
				}
				
			} 
			else if(player.state == 5){
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_PLAY, false);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHANGE_SERVER, true);
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_CHAT, true);
			}
			
			// hide the add contact button when the player is already a contact; on the contact list the item removes the contact
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_ADD_CONTACT, ContextB1.currentScreen instanceof BO1ContactListScreen || (player.relationship & 2) == 0);
			
			// This branch only ever turns transfer on; the block below hides it when bit 0x40 is
			// set, so for another player it ends up visible exactly when the bit is clear.
			if ((ContextB1.user.status & 0x40) == 0) {
				optionMenu.setVisibled(PlayerOption.PO_BUTTON_TRANSFER_MONEY, true);
			}
		}
		//anh huong khong nen chuyen tien
		if((ContextB1.user.status & 0x40) > 0){
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_PLAY, false);
			optionMenu.setVisibled(PlayerOption.PO_BUTTON_TRANSFER_MONEY, false);
		}
		// Activated only after every visibility and label change has been applied.
		optionMenu.onActivate();
	}

	/**
	 * Reuses the BO1TableSetupPanel singleton, sets the opponent and calls setTable, then wraps
	 * the panel in a fresh CPopupPanel shown on ContextB1.mainCCScene. c_invitePlayer2 performs
	 * the same steps.
	 */
	public static void invitePlayer2(BO1Screen screen, int userId) {
			BO1TableSetupPanel dialogPanel = BO1TableSetupPanel.getInstance();
			dialogPanel.setOpponentId(userId);
			dialogPanel.setTable();

			CPopupPanel tableTracker = new CPopupPanel();
			tableTracker.setPanel(dialogPanel);
			tableTracker.setTitle("C\u1EA5u h\u00ECnh b\u00E0n");
			tableTracker.showPopup(ContextB1.mainCCScene);
	}

	/**
	 * Passes only the player's userid on to invitePlayer2.
	 */
	public static void c_invitePlayer(BO1Screen screen, BO1CPlayerItem player) {
		invitePlayer2(screen, player.userid);
	}

	public static void c_invitePlayer2(BO1Screen screen, int playerId) {
			BO1TableSetupPanel dialogPanel = BO1TableSetupPanel.getInstance();
			dialogPanel.setOpponentId(playerId);
			dialogPanel.setTable();

			CPopupPanel tableTracker = new CPopupPanel();
			tableTracker.setPanel(dialogPanel);
			tableTracker.setTitle("C\u1EA5u h\u00ECnh b\u00E0n");
			tableTracker.showPopup(ContextB1.mainCCScene);
	}
	
	public static void c_transferMoney(BO1Screen screen, BO1CPlayerItem player, String s_amount) {
		// Right position 1 gives mask 2, so rights of 6 pass and rights of 5 fail; a user without
		// the right gets notice 28.
		if ((ContextB1.user.rights & ((byte) (1 << User.RIGHT_TRANSFER_MONEY))) > 0) {
			int amount = 0;
			// Any parse failure (null, non-numeric text or overflow) leaves amount at 0, which
			// gives the same invalid-amount notice as zero or a negative value. For example, "500"
			// sends request 58 with 500, while "-5" and "abc" send nothing.
			try {
				amount = Integer.parseInt(s_amount);
			} catch (Exception e) {
			}
			if (amount <= 0) {
				ContextB1.showCNotifyMessage(-1, "S\u1ED1 ti\u1EC1n chuy\u1EC3n kh\u00F4ng h\u1EE3p l\u1EC7", screen);
			} else {
				ContextB1.c_request(screen, 58,
						true, new Object[] { Integer.valueOf(player.userid), Integer.valueOf(amount) });
			}
		} else {
			ContextB1.showCNotifyMessage(28, "B\u1EA1n ch\u01B0a k\u00EDch ho\u1EA1t ch\u1EE9c n\u0103ng n\u00E0y. B\u1EA1n c\u00F3 mu\u1ED1n k\u00EDch ho\u1EA1t n\u00F3?", screen);
		}
	}

	public static void c_badAccountInform(BO1Screen screen, BO1CPlayerItem player, String content) {
		// Sends request 100 with the target id and the text passed through unchecked.
		ContextB1.c_request(screen, 100,
				true, new Object[] { Integer.valueOf(player.userid), content });
	}

	/**
	 * Shows an accept prompt only when status bit 0x40 is clear and the game is supported;
	 * otherwise the invite is dropped silently. The player and game ids are attached to the notify
	 * box as data, and the bet is formatted with '.' as the separator.
	 */
	public static void getInvite(BO1Screen screen, int playerId, String playerName, int betAmount, int gameId) {
		String gameTitle = BO1BaseBoard.getGameTitle(gameId);
		if ((ContextB1.user.status & 0x40) == 0
				&& BO1BaseBoard.isGameSupported(gameId)) {
			ContextB1.showCNotifyMessage(BO1CNotifyBox.NB_ACCEPT_INVITE, "B\u1EA1n c\u00F3 \u0111\u1ED3ng \u00FD ch\u01A1i v\u1EDBi " + playerName + ". " + gameTitle + ". C\u01B0\u1EE3c "
					+ Utils.getDisplayAmount(betAmount, '.') + "$", screen).setData(new Object[] { Integer.valueOf(playerId), Integer.valueOf(gameId) });
		}
	}

	/**
	 * Lists at most the first 8 players. Each item id is the player's user_id, and each label is
	 * the name plus the formatted balance. An empty array still opens an empty menu, and a null
	 * array throws. Clicks go to the BO1RoomListScreen singleton, not to this object.
	 */
	public void showFreePlayersToInvite(BO1Screen screen, BO1ItemPlayer[] players) {
		{
			COptionMenu optionMenuInvite = new COptionMenu("L\u1EF1a ch\u1ECDn");
			optionMenuInvite.setOptionMenuWidth(250.0f);

			int MAX_PLAYER_INVITE_COUNT = 8;
			for (int i = 0; i < players.length && i < MAX_PLAYER_INVITE_COUNT; i++) {
				BO1ItemPlayer ip = players[i];
				optionMenuInvite.addItem(ip.user_id, ip.username
						+ " (" + Utils.getDisplayAmount(ip.balance, '.') + "$)",
						EncryptManager.getInstance().decode("Hl0ZQFZW"));
			}
			optionMenuInvite.onActivate();
			optionMenuInvite.setClickTarget(BO1RoomListScreen.getInstance(), EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NeFwHWUNV"));
			optionMenuInvite.openOptionMenu(ContextB1.mainCCScene);
		}
	}
}
