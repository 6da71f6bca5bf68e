/*
 * Holds shared constants for the blog and group screens: search, sort, node, notification and
 * message type codes, icon indices, layout sizes and colours. It also provides static builders
 * that fill a COptionMenu with the actions for feeds, group posts, comments, friends, members,
 * requests, the camera, groups and invitations. Each builder clears the menu and adds items under
 * fixed ids, each with a label, a key decoded by EncryptManager and, for most items, an icon index
 * and count. Four builders then hide items when bit 64 of ContextB1.user.status is set. A lazily
 * built singleton resets the static image widths, and transferGroupMoney checks an amount before
 * sending request 126.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import ui.COptionMenu;

public class BO1Blog {

    /**
     * Copied from Language once, when this class initialises; because the field is not final, a
     * later assignment here changes only this copy and not the Language value.
     */
    public static String TEXT_LENGTH_MIN_LIMIT = big.game.group.Language._TEXT_LENGTH_MIN_LIMIT;
    public static final String PAGE_INCORRECT = "S\u1ED1 trang b\u1EA1n nh\u1EADp kh\u00F4ng \u0111\u00FAng";
    /*
     * --------------Blog----------
     */
    public static final byte GROUP_SEARCH_TYPE_ALL = 1;
    /**
     * The numeric codes, not the order of declaration, are what count: BY_TEXT is 0, ALL is 1 and
     * YOUR_GROUP is 2.
     */
    public static final byte GROUP_SEARCH_TYPE_BY_TEXT = 0;
    public static final byte GROUP_SEARCH_TYPE_YOUR_GROUP = 2;

    public static final int ADMIN_ID = 41676;
    /**
     * Sort codes run from 0 to 3 with no gaps, so each one can serve directly as an item id in an
     * option list.
     */
    public static final byte GROUP_SORT_TYPE_BY_DATE = 0;
    public static final byte GROUP_SORT_TYPE_BY_MEMBER_COUNT = 1;
    public static final byte GROUP_SORT_TYPE_BY_VIEW_COUNT = 2;
    public static final byte GROUP_SORT_TYPE_BY_POINT_COUNT = 3;
    public static final byte GROUP_ROLE_REQUIRE_APPROVE = 0;
    public static final byte GROUP_ROLE_NO_REQUIRE_APPROVE = 1;
    /**
     * Codes for the kind of entry in a folder listing; ORDER_UNKNOW (5) sits between TEXT (4) and
     * VIDEO (6), so the values do not follow the order of the names.
     */
    public static final byte ORDER_FOLDER = 0;
    public static final byte ORDER_BACK_FOLDER = 1;
    public static final byte ORDER_IMAGE = 2;
    public static final byte ORDER_SONG = 3;
    public static final byte ORDER_TEXT = 4;
    public static final byte ORDER_UNKNOW = 5;
    public static final byte ORDER_VIDEO = 6;
    /**
     * Mutable static flag shared by every user of this class; nothing in this class reads or
     * writes it after it is declared.
     */
    public static boolean beingBackScreen = false;
    /**
     * Permission levels run from 1 to 4, widening from ONLY_ME to PUBLIC.
     */
    public static final int PERMISSION_ONLY_ME = 1;
    public static final int PERMISSION_FRIEND = 2;
    public static final int PERMISSION_FRIEND_OF_FRIEND = 3;
    public static final int PERMISSION_PUBLIC = 4;
    /**
     * Count of file-type icons, kept in a non-final static so other code can change it at run
     * time.
     */
    public static int filetype_icon_count = 7;
    public final static short ZOOM_PHOTO_WIDTH = 400;
    public final static short ZOOM_PHOTO_HEIGHT = 400;
    /**
     * These colour values have 0xFF in the top byte, while ITEM_HIGHLIGHT_COLOR has 0x66 there;
     * read as ARGB, only the highlight is partly transparent.
     */
    public static int HEADERITEM_BG_COLOR = 0xFFDDDDEE;
    public static int ITEM_BG_COLOR = 0xFFFFFFFF;
    public static int ITEM_HIGHLIGHT_COLOR = 0x66664400;
    public static int BOTTOM_LIKE_COLOR = 0xFF9F9F9F;
    /**
     * Widths given as percentages, as the names state, next to fixed pixel paddings and heights
     * that stay bytes, so each must stay within 127.
     */
    public static byte AVATAR_WIDTH_PERCENT = 17;
    public static byte USERPROFILEIMGWIDTH_PERCENT = 30;
    public static byte ITEMPADDINGLEFT = 4;
    public static byte ITEMPADDINGBOTTOM = 5;
    public static byte CONTROLMARGINBOTTOM = 3;
    public static byte HEADERITEMHIGHT = 25;
    public static byte TEXTHEIGHT = 16;
    public static byte ICONSIZE = 18;
    /**
     * Pixel widths that the constructor sets again, so clearInstance followed by getInstance puts
     * back 64, 55 and 71 after other code has changed them.
     */
    public static int giftImg_Width = 64;
    public static int avatarWidth = 55;
    public static int userProfileImg_Width = 71;
    /**
     * Left at 0 until the constructor runs, which sets 71 and 120; code reading these before the
     * first getInstance sees 0.
     */
    public static int photoAlbum_width;
    public static int photoOnCommentScreen_width;
    public static final byte ALBUM_SPACE_X = 2;
    public static final byte ALBUM_SPACE_Y = 2;
    /**
     * At NUM_PHOTO_IN_ROW = 4 per row, a full album of 100 photos fills 25 rows, and an admin
     * album of 500 fills 125 rows.
     */
    public static final short MAX_PHOTO_IN_ALBUM = 100;
    public static final short MAX_PHOTO_IN_ADMIN_ALBUM = 500;
    public static final byte NUM_PHOTO_IN_ROW = 4;
    /*
	 * Icon cho blog 
     */
    public static int image_blog16_icon_count = 6;
    public static byte BOOKMARK_NEW_ICON_16 = 0;
    public static byte COMMENT_ICON_16 = 1;
    public static byte LIKE_ICON_16 = 2;
    public static byte READ_MSG_ICON_16 = 3;
    public static byte UNREAD_MSG_ICON_16 = 4;
    public static byte UNREAD_ADMIN_MSG_ICON_16 = 5;
    /*
	 * Icon cho khu nhom 
     */
    public static int image_group16_icon_count = 5;
    public static byte MEMBER_FORMAL_ICON_16 = 0;
    public static byte MEMBER_AWAITING_ICON_16 = 1;
    public static byte MEMBER_BANED_ICON_16 = 2;
    public static byte GROUP_ICON_16 = 3;
    public static byte MEMBER_VICE_LEADER_ICON_16 = 4;
    /**
     * The ten 24-pixel icon indices run 0 to 9; the menu builders pair each with this count of 10.
     */
    public static int image_blog24_icon_count = 10;
    public static byte COMMENT_ICON_24 = 0;
    public static byte DELETE_ICON_24 = 1;
    public static byte INBOX_ICON_24 = 2;
    public static byte LIKE_ICON_24 = 3;
    public static byte NOTIFY_ICON_24 = 4;
    public static byte REQUEST_ICON_24 = 5;
    public static byte VIEWALBUM_ICON_24 = 6;
    public static byte VIEWPHOTO_ICON_24 = 7;
    public static byte VIEWPROFILE_ICON_24 = 8;
    public static byte VIEWWALL_ICON_24 = 9;
    public static int SIZE_HEADER_M_MSG = 17;
    public static int blog_mainmenu_count = 11;
    /**
     * Member search codes 0 to 4 use the same numbering scheme as the group search codes, with 0
     * meaning search by text.
     */
    public static final byte MEMBER_SEARCH_TYPE_BY_TEXT = 0;
    public static final byte MEMBER_SEARCH_TYPE_NORMAL = 1;
    public static final byte MEMBER_SEARCH_TYPE_AWAITING = 2;
    public static final byte MEMBER_SEARCH_TYPE_BANED = 3;
    public static final byte MEMBER_SEARCH_TYPE_ONLINE = 4;
    /**
     * Member status codes start at 1, so 0 is not a valid status.
     */
    public static final byte MEMBER_STATUS_NORMAL = 1;
    public static final byte MEMBER_STATUS_BAN = 2;
    public static final byte MEMBER_STATUS_AWAITING = 3;
    public static final byte MEMBER_STATUS_LEADER = 4;
    public static final byte MEMBER_STATUS_VICE_LEADER = 5;
    public static final byte FEED_TYPE_TEXT = 1;
    public static final byte FEED_TYPE_PHOTO = 2;
    public static final byte FEED_TYPE_ALBUM = 3;
    /**
     * Node type codes skip 11 to 14, so NODE_TYPE_GROUP_POST is 15 and not 11.
     */
    public static final byte NODE_TYPE_FEED = 1;
    public static final byte NODE_TYPE_PHOTO = 2;
    public static final byte NODE_TYPE_ENTRY = 3;
    public static final byte NODE_TYPE_MESSAGE = 4;
    public static final byte NODE_TYPE_ALBUM = 5;
    public static final byte NODE_TYPE_COMMENT = 6;
    public static final byte NODE_TYPE_TAG = 7;
    public static final byte NODE_TYPE_REQUEST = 8;
    public static final byte NODE_TYPE_AVATAR = 9;
    public static final byte NODE_TYPE_MAINMENU_ICON = 10;
    public static final byte NODE_TYPE_GROUP_POST = 15;
    /**
     * Notification codes skip 8 and 9, jumping from LIKE_TO_OWNER (7) to BE_FRIEND (10).
     */
    public static final byte NOTIFICATION_TYPE_FEED = 1;
    public static final byte NOTIFICATION_TYPE_COMMENT_TO_AUTHOR = 2;
    public static final byte NOTIFICATION_TYPE_COMMENT_TO_OWNER = 3;
    public static final byte NOTIFICATION_TYPE_COMMENT_TO_COMMENTED_USERS = 4;
    public static final byte NOTIFICATION_TYPE_COMMENT_TO_LIKED_USERS = 5;
    public static final byte NOTIFICATION_TYPE_LIKE_TO_AUTHOR = 6;
    public static final byte NOTIFICATION_TYPE_LIKE_TO_OWNER = 7;
    public static final byte NOTIFICATION_TYPE_BE_FRIEND = 10;
    public static final byte NOTIFICATION_TYPE_GROUP_INVITE = 11;
    public static final byte NOTIFICATION_TYPE_GROUP_POST = 12;
    public static final byte ALBUM_SEARCH_TYPE_BY_TEXT = 0;
    public static final byte ALBUM_SEARCH_TYPE_ALL = 1;
    /**
     * Fixed step of 25 units for each movement.
     */
    public final static int MOVE_STEP = 25;
    /**
     * The declared order differs from the codes; GROUP_RULES (1) is declared after types 2 to 5,
     * and types 8 and 9 are declared at the end of the class.
     */
    public static final short UNIVERSAL_MSG_TYPE_CALCULATE_GROUP_LEVEL = 2;
    public static final short UNIVERSAL_MSG_TYPE_SET_TOP_FOR_ALBUM = 3;
    public static final short UNIVERSAL_MSG_TYPE_DELETE_READ_MSG = 4;
    public static final short UNIVERSAL_MSG_TYPE_DELETE_ALL_MSG = 5;
    public static final short UNIVERSAL_MSG_TYPE_GROUP_RULES = 1;
    public static final short UNIVERSAL_MSG_TYPE_MEDIA_CMD = 6;
    public static final short UNIVERSAL_MSG_TYPE_WRITE_NEWS = 7;
    /**
     * Action codes run from 1 to 4.
     */
    public static final byte ACTION_TYPE_VIEW_ALBUM = 1;
    public static final byte ACTION_TYPE_POST_FEED_AND_COMMENT = 2;
    public static final byte ACTION_TYPE_VIEW_WALL_AND_COMMENT = 3;
    public static final byte ACTION_TYPE_SEND_PM = 4;
    /**
     * Single shared instance, created only by getInstance and dropped by clearInstance.
     */
    private static BO1Blog instance = null;
    /**
     * Sets the static widths on each construction, so a new instance undoes any run-time changes
     * to them. It calls BO1Cache.getInstance() and discards the result.
     */
    public BO1Blog() {
        avatarWidth = 55;
        userProfileImg_Width = 71;
        giftImg_Width = 64;
        photoAlbum_width = 71;
        photoOnCommentScreen_width = 120;
        BO1Cache.getInstance();
    }

    /**
     * Creates the instance on first use; later calls return the same object until clearInstance
     * runs.
     */
    public static BO1Blog getInstance() {
        if (instance == null) {
            instance = new BO1Blog();
        }
        return instance;
    }

    /**
     * After this call, the next getInstance builds a new object and runs the constructor again,
     * which resets the widths.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Every builder calls removeAll first, so calling it again rebuilds the same list instead of
     * adding to it. This one sets feed actions under ids 0 to 7.
     */
    public static void setCActionsOnFeedOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        // Items whose icon comes from the 24-pixel blog set pass one of its constants together
        // with image_blog24_icon_count, which is 10. Items using the other decoded key pass a
        // literal index together with 8.
        optionMenu.addItem(0, "B\u00ECnh lu\u1EADn", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.COMMENT_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(1, "Th\u00EDch", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.LIKE_ICON_24, BO1Blog.image_blog24_icon_count);
        // Literal icon indices such as 3, 2 and 5 with a count of 8 belong to a separate icon set
        // from the BO1Blog constants.
        optionMenu.addItem(2, "T\u00E0i kho\u1EA3n", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(3, "Xem t\u01B0\u1EDDng", EncryptManager.getInstance().decode("AV8ZQFZW"), 2, 8);
        optionMenu.addItem(4, "Xem \u1EA3nh", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.VIEWPHOTO_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(5, "Xem", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.VIEWALBUM_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(6, "X\u00F3a", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(7, "K\u1EBFt b\u1EA1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
    }

    /**
     * Ids here start at 2 and run to 8; callers match on these ids, not on positions in the list.
     */
    public static void setCActionsOnGroupPostOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(2, "X\u00F3a b\u00E0i vi\u1EBFt", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(3, "T\u00E0i kho\u1EA3n", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(4, "Xem t\u01B0\u1EDDng", EncryptManager.getInstance().decode("AV8ZQFZW"), 2, 8);
        optionMenu.addItem(5, "Lo\u1EA1i kh\u1ECFi bang", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(6, "K\u1EBFt b\u1EA1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
        optionMenu.addItem(7, "Chuy\u1EC3n ti\u1EC1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 7, 8);
        optionMenu.addItem(8, "Chat", EncryptManager.getInstance().decode("AV8ZQFZW"), 1, 8);

        // Reads ContextB1.user at call time, so it must be set before this builder runs. When bit
        // 64 of its status is set, item 7 is hidden but stays in the menu. For example, a status
        // of 65 has bit 64 set, so item 7 is hidden.
        if ((ContextB1.user.status & 64) > 0) {
            optionMenu.setVisibled(7, false);
        }
    }

    /**
     * Comment actions use ids 0 to 3, with no status check.
     */
    public static void setCActionsOnCommentOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "T\u00E0i kho\u1EA3n", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(1, "Th\u00EDch", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.LIKE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(2, "X\u00F3a l\u1EDDi b\u00ECnh", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(3, "K\u1EBFt b\u1EA1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
    }

    /**
     * Friend ids run 0 to 7 and then 9 and 10.
     */
    public static void setCActionsOnFriendOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "T\u00E0i kho\u1EA3n", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(1, "K\u1EBFt b\u1EA1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
        optionMenu.addItem(2, "Xem t\u01B0\u1EDDng", EncryptManager.getInstance().decode("AV8ZQFZW"), 2, 8);
        optionMenu.addItem(3, "X\u00F3a b\u1EA1n", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        // The three-argument form of addItem adds an item with no icon pair.
        optionMenu.addItem(4, "M\u1EDDi tham gia BH", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(5, "M\u1EDDi ch\u01A1i", EncryptManager.getInstance().decode("AV8ZQFZW"), 0, 8);
        optionMenu.addItem(6, "Chat", EncryptManager.getInstance().decode("AV8ZQFZW"), 1, 8);
        optionMenu.addItem(7, "Th\u00EAm li\u00EAn h\u1EC7", EncryptManager.getInstance().decode("AV8ZQFZW"), 4, 8);
        optionMenu.addItem(9, "Chuy\u1EC3n ti\u1EC1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 7, 8);
        optionMenu.addItem(10, "G\u1EEDi tin nh\u1EAFn", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.INBOX_ICON_24, BO1Blog.image_blog24_icon_count);

        // With bit 64 set, ids 5, 8 and 9 are passed to setVisibled(false).
        if ((ContextB1.user.status & 64) > 0) {
            optionMenu.setVisibled(5, false);
            optionMenu.setVisibled(8, false);
            optionMenu.setVisibled(9, false);
        }
    }

    /**
     * Member actions use ids 0 to 10, with no gaps.
     */
    public static void setCActionsOnMemberOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "Lo\u1EA1i kh\u1ECFi bang", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(1, "\u0110\u1ED3ng \u00FD", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(2, "M\u1EDDi l\u1EA1i", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(3, "Kh\u00F4ng \u0111\u1ED3ng \u00FD", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(4, "G\u1EEDi th\u00F4ng b\u00E1o", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.INBOX_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(5, "T\u00E0i kho\u1EA3n", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(6, "K\u1EBFt b\u1EA1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
        optionMenu.addItem(7, "Ch\u1ECDn l\u00E0m PB", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(8, "Thu h\u1ED3i PB", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(9, "Chuy\u1EC3n ti\u1EC1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 7, 8);
        optionMenu.addItem(10, "Chat", EncryptManager.getInstance().decode("AV8ZQFZW"), 1, 8);

        // Only item 9 is hidden when bit 64 of the user status is set.
        if ((ContextB1.user.status & 64) > 0) {
            optionMenu.setVisibled(9, false);
        }
    }

    /**
     * Two items, 0 and 1, each added without an icon.
     */
    public static void setCActionsOnRequestOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "\u0110\u1ED3ng \u00FD", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(1, "T\u1EEB ch\u1ED1i", EncryptManager.getInstance().decode("Hl0ZQFZW"));
    }

    /**
     * Both camera items take their icons from a set of 4, using indices 1 and 2.
     */
    public static void setCOptionMenuOnCamera(COptionMenu optionMenuOnCamera) {
        optionMenuOnCamera.removeAll();
        optionMenuOnCamera.addItem(0, "Ch\u1EE5p \u1EA3nh", EncryptManager.getInstance().decode("EEZWRFlDbQJEWEJdH0IfVw=="), 1, 4);
        optionMenuOnCamera.addItem(1, "L\u1EA5y t\u1EEB \u0111i\u1EC7n tho\u1EA1i", EncryptManager.getInstance().decode("EEZWRFlDbQJEWEJdH0IfVw=="), 2, 4);
    }

    /**
     * Group ids run 0 to 6 and then 8; id 7 is never added.
     */
    public static void setCActionsOnGroupOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "T\u01B0\u1EDDng bang", EncryptManager.getInstance().decode("AV8ZQFZW"), 2, 8);
        optionMenu.addItem(1, "Nh\u1EADp bang", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.LIKE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(2, "R\u1EDDi bang", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(3, "Ch\u1EC9nh s\u1EEDa", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.NOTIFY_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(4, "Th\u00E0nh vi\u00EAn", EncryptManager.getInstance().decode("AV8ZQFZW"), 5, 8);
        optionMenu.addItem(5, "X\u00F3a bang", EncryptManager.getInstance().decode("GF1WV11uUB1fUAIMH0IfVw=="), BO1Blog.DELETE_ICON_24, BO1Blog.image_blog24_icon_count);
        optionMenu.addItem(6, "T\u00E0i kho\u1EA3n BC", EncryptManager.getInstance().decode("AV8ZQFZW"), 3, 8);
        optionMenu.addItem(8, "Chuy\u1EC3n ti\u1EC1n", EncryptManager.getInstance().decode("AV8ZQFZW"), 7, 8);

        // With bit 64 set, items 1 and 8 are hidden.
        if ((ContextB1.user.status & 64) > 0) {
            optionMenu.setVisibled(1, false);
            optionMenu.setVisibled(8, false);
        }
    }

    /**
     * Same two-item layout as the request menu, using ids 0 and 1.
     */
    public static void setCActionsOnInviteOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "\u0110\u1ED3ng \u00FD", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(1, "T\u1EEB ch\u1ED1i", EncryptManager.getInstance().decode("Hl0ZQFZW"));
    }

    /**
     * Four items with ids 0 to 3, each added without an icon.
     */
    public static void setCSortTypeGroupOptionMenu(COptionMenu optionMenu) {
        optionMenu.removeAll();
        optionMenu.addItem(0, "C\u1EA5p \u0111\u1ED9", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(1, "Ng\u00E0y t\u1EA1o", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(2, "L\u01B0\u1EE3ng th\u00E0nh vi\u00EAn", EncryptManager.getInstance().decode("Hl0ZQFZW"));
        optionMenu.addItem(3, "S\u1ED1 l\u01B0\u1EE3t xem", EncryptManager.getInstance().decode("Hl0ZQFZW"));
    }

    /**
     * Parses the amount string, sends request 126 with owner_id, the amount and type when the
     * amount is valid, and otherwise shows an error notice on the given screen.
     */
    public static void transferGroupMoney(BO1Screen screen, int owner_id, String s_amount, byte type) {
        int amount = 0;
        try {
            // A string that fails to parse, including one too large for an int such as
            // "99999999999", leaves amount at 0, so it is rejected below.
            amount = Integer.parseInt(s_amount);
        } catch (Exception e) {
        }
        // Accepts amounts from 1 to 10000000, both ends included. For example, "5000" passes,
        // while "0", "-3" and "10000001" fail.
        if (amount > 0 && amount <= 10000000) {
            // The arguments go in a fixed order (owner id, amount, type), boxed as Integer,
            // Integer and Byte; the true flag is passed along as given.
            ContextB1.c_request(screen, 126, true, new Object[]{Integer.valueOf(owner_id), Integer.valueOf(amount), Byte.valueOf(type)});
        } else {
            // Called with -1 as the first argument and the screen that asked for the transfer.
            ContextB1.showCNotifyMessage(-1, "S\u1ED1 ti\u1EC1n chuy\u1EC3n kh\u00F4ng h\u1EE3p l\u1EC7", screen);
        }
    }
    /**
     * Declared final, unlike the type code that follows, which is a plain static and can change at
     * run time.
     */
    public static final short UNIVERSAL_MSG_TYPE_CHECKVERSION = 8;
    /**
     * Not final, so its value of 9 can be reassigned by any code that uses this class.
     */
    public static short UNIVERSAL_MSG_TYPE_CONFIRM_GET_IMG = 9;
}
