/*
 * Gives each message type a fixed 16-bit code, grouped under the existing client-send and
 * server-send comments. The values are compile-time short constants: WMessage.writeHeader writes
 * the chosen one as two big-endian bytes right after the 4-byte length slot, and
 * BO1RMessage.readShort reads two bytes back the same way. Java inlines such constants into the
 * classes that use them, so changing a number here only reaches those classes once they are
 * recompiled, and a peer decoding the stream must use the same numbers.
 */
package big.mobi.bigone.data;

/**
 * Only static members exist, so the class carries no state and is used purely for its constant
 * values.
 */
public class MessageTags {
	//client send
	public static final short M_NONE_REQ = 0;
	/**
	 * Every code in this table is non-negative and below 32768, so a tag read with readShort can
	 * be compared to these constants directly, without masking it to an unsigned value.
	 */
	public static final short M_INIT_REQ = 1;
	/**
	 * Declared beside the init request but numbered 2048, far from the 1 to 157 block; writeShort
	 * sends it as the bytes 8 then 0.
	 */
	public static final short M_INIT_QUICK_REQ = 2048;

	public static final short M_GAME_ROOM_LIST_REQ = 2;
	/**
	 * Being constant expressions, these values can serve as case labels in a switch over the tag
	 * read from a message header.
	 */
	public static final short M_GAME_ROOM_INFO_REQ = 3;
	public static final short M_GET_PLAYER_LIST_IN_GAME_ROOM_REQ = 4;

	public static final short M_SHOP_LIST_REQ = 5;
	public static final short M_IMAGE_REQ = 6;
	public static final short M_INVITE_PLAY_GAME_REQ = 7;
	public static final short M_INVITE_PLAY_GAME_CANCEL_REQ = 8;
	public static final short M_INVITE_PLAY_GAME_RSP = 9;
	public static final short M_RANDOM_PLAY_REQ = 10;
	public static final short M_TABLE_LIST_REQ = 11;
	public static final short M_JOIN_BOARD_REQ = 12;
	public static final short M_PLAY_READY_REQ = 13;
	public static final short M_ON_OFF_CHAT_ON_BOARD_REQ = 14;
	public static final short M_CHAT_ON_BOARD_REQ = 15;
	public static final short M_CREATE_TABLE_REQ = 16;
	/**
	 * 17 is skipped, so nothing in this table maps to it and a received 17 would match none of
	 * these constants.
	 */
	public static final short M_USER_DATA_REQ = 18;
	public static final short M_UPDATE_USER_INFO_REQ = 19;
	public static final short M_CHANGE_AVATAR_REQ = 20;
	public static final short M_TOP_RATE_PLAYER_LIST_REQ = 21;
	public static final short M_TOP_BALANCE_PLAYER_LIST_REQ = 22;
	public static final short M_BUY_GIFT_REQ = 23;
	public static final short M_BUY_AVATAR_REQ = 24;
	public static final short M_COMMENT_REQ = 25;
	public static final short M_CHAT = 26; //chat chung
	public static final short M_GET_CONTACT_LIST_REQ = 27;
	public static final short M_SEARCH_PLAYER_REQ = 28; //tim player
	public static final short M_GAME_ROOM_CHAT = 29; //chat ban
	public static final short M_ADD_TO_CONTACT_LIST_REQ = 30;
	public static final short M_DELETE_CONTACT_REQ = 31;
	public static final short M_CHANGE_SETTINGS_REQ = 32;
	public static final short M_ACCOUNT_IMAGE_REQ = 33;
	public static final short M_TURN_POS_REQ = 34;
	public static final short M_END_GAME_REQ = 35;
	public static final short M_PLAY_WITH_BOT_REQ = 36;
	public static final short M_GAME_PLAYER_INFO_REQ = 37;
	public static final short M_QUERY_END_GAME_REQ = 38;
	public static final short M_ACCEPT_END_GAME_CNF = 39;
	public static final short M_GET_CLIENT_URL_INVITATION = 40;
	public static final short M_VIEW_BOARD_REQ = 41; //xem ban choi
	public static final short M_PLAY_OLD_GAME_CNF = 42;
	public static final short M_TURN_BACK_REQ = 43;
	public static final short M_TURN_BACK_ACCEPT_CNF = 44;

	/**
	 * 45 follows directly after 44, so the numbering from 18 up to 84 has no holes.
	 */
	public static final short M_TOP_RATE_BY_GAME_PLAYER_LIST_REQ = 45;
	public static final short M_GAME_RULE_REQ = 46;
	public static final short M_JOIN_ROOM_CHAT_REQ = 47;
	public static final short M_CHAT_ROOM_CHAT = 48;
	public static final short M_GET_PLAYER_LIST_IN_CHAT_ROOM_REQ = 49;
	public static final short M_ROOM_CHAT_LIST_REQ = 50;
	public static final short M_TABLE_INFO_REQ = 51;
	public static final short M_UPDATE_VERSION_REQ = 52;
	public static final short M_ON_OFF_MESSAGE_ON_BOARD_REQ = 53;
	public static final short M_TOP_PLAYER_LIST_REQ = 54;
	public static final short M_GET_FREE_PLAYER_LIST_TO_INVITE_REQ = 55;
	public static final short M_EXIT_PLAY_WITH_BOT_REQ = 56;
	public static final short M_TURN_BACK_MAIN_MENU_REQ = 57;
	public static final short M_TRANSFER_BALANCE_REQ = 58;
	public static final short M_UP_USER_IMAGE_REQ = 59;
	public static final short M_HEARTBEAT_REQ = 60;
	public static final short M_LIST_FEEDS_REQ = 61;
	public static final short M_CREATE_NEW_FEED_REQ = 62;
	public static final short M_BLOG_GET_PHOTO_REQ = 63;
	public static final short M_LIST_COMMENTS_REQ = 64;
	public static final short M_CREATE_NEW_COMMENT_REQ = 65;
	public static final short M_PING_RSP = 66;
	public static final short M_BLOG_LIKE_REQ = 67;
	public static final short M_BLOG_DELETE_OBJECT_REQ = 68;
	public static final short M_BLOG_GET_USER_PROFILE_REQ = 69;
	public static final short M_BLOG_MAIN_MENU_REQ = 70;
	public static final short M_BLOG_GET_LIST_FRIEND_REQ = 71;
	public static final short M_BLOG_MAKE_FRIEND_REQUEST_REQ = 72;
	public static final short M_BLOG_LIST_REQUESTS_REQ = 73;
	public static final short M_BLOG_CONFIRM_REQUEST_REQ = 74;
	public static final short M_BLOG_REJECT_REQUEST_REQ = 75;
	public static final short M_BLOG_DELETE_FRIEND_REQ = 76;
	public static final short M_BLOG_GET_ALBUM_REQ = 77;
	public static final short M_BLOG_UP_ALBUM_PHOTO_REQ = 78;
	public static final short M_BLOG_LIST_ALBUMS_REQ = 79;
	public static final short M_BLOG_CREATE_NEW_ALBUM_REQ = 80;
	public static final short M_BLOG_EDIT_ALBUM_TITLE_REQ = 81;
	public static final short M_BLOG_LIST_MESSAGES_REQ = 82;
	public static final short M_BLOG_GET_MESSAGE_REQ = 83;
	public static final short M_BLOG_CREATE_NEW_MESSAGE_REQ = 84;
	/**
	 * 85 is skipped between 84 and 86.
	 */
	public static final short M_TURN_POS_RECEIVED_CONFIRM = 86;
	public static final short M_RECONNECT_REQ = 87;
	public static final short M_PING_REQ = 88;
	public static final short M_CHANGE_BET_REQ = 89;
	public static final short M_KICK_REQ = 90;
	public static final short M_SHOP_CATEGORY_REQ = 91;
	public static final short M_GET_GAME_ORDER_REQ = 92;
	public static final short M_SET_PHOTO_AS_AVATAR_REQ = 93;
	public static final short M_BUY_GAME_ITEM_REQ = 94;

	public static final short M_ACCOUNT_GIFT_LIST_REQ = 95;
	public static final short M_ACCOUNT_AVATAR_LIST_REQ = 96;
	public static final short M_ACCOUNT_GIFT_DELETE_REQ = 97;
	public static final short M_ACCOUNT_AVATAR_DELETE_REQ = 98;
	public static final short M_NOTIFY_BAD_PHOTO_REQ = 99;
	public static final short M_BAD_ACCOUNT_REQ = 100;
	public static final short M_BLOG_SET_PERMISSION = 101;
	public static final short M_TOPUP_SMS = 102;
	public static final short M_BLOG_LIST_NOTIFICATIONS_REQ = 103;
	public static final short M_BLOG_UPDATE_NOTIFICATION_REQ = 104;
	public static final short M_ON_OFF_ROOM_CHAT_REQ = 105;
	public static final short M_SHOP_HELP_TOPUP_REQ = 106;
	/**
	 * The count jumps from 106 to 112, leaving 107 through 111 unassigned in this table.
	 */
	public static final short M_CARD_INPUT = 112;
	//group request
	public static final short M_CREATE_OR_UPDATE_GROUP_REQ = 113;
	/**
	 * Codes 113 through 124 form an unbroken run under the group heading, and 125 picks up
	 * immediately after.
	 */
	public static final short M_GET_GROUP_INFO_REQ = 114;
	public static final short M_LIST_GROUPS_REQ = 115;
	public static final short M_GET_GROUP_RULE_REQ = 116;
	public static final short M_JOIN_GROUP_REQ = 117;
	public static final short M_LIST_GROUP_POST_REQ = 118;
	public static final short M_CREATE_NEW_GROUP_POST_REQ = 119;
	public static final short M_GROUP_GET_LIST_MEMBER_REQ = 120;
	public static final short M_GROUP_SEND_MSG_ALL_MEMBER_REQ = 121;
	public static final short M_UNIVERSAL_MSG_REQ = 122;
	public static final short M_DELETE_GROUP_REQ = 123;
	public static final short M_TERM_OF_USE_REQ = 124;

	public static final short M_FORGOT_PASSWORD_REQ = 125;
	public static final short M_GROUP_TRANSFER_MONEY_REQ = 126;
	public static final short M_ACTIVATE_USER_REQ = 127;
	/**
	 * 128 lies outside the signed byte range of -128 to 127, so this code and every later one
	 * needs the full 2-byte short field that writeShort produces.
	 */
	public static final short M_QUESTION_YES_NO_RSP = 128;
	public static final short M_QUESTION_SELECT_RSP = 129;
	//<!--Lucky Circle-->
	public static final short M_JOIN_LUCKY_CIRCLE_REQ = 130;
	/**
	 * 130 and 131 continue the count directly from 129, so the lucky-circle heading does not start
	 * a new numeric range.
	 */
	public static final short M_ROLL_LUCKY_CIRCLE_REQ = 131;
	public static final short M_BLOG_LIST_NEWS_REQ = 132;
	/**
	 * 133 is unused here, and 136 is skipped two lines further down as well.
	 */
	public static final short M_STOP_INVITE_NEXT = 134;
	public static final short M_GET_SERVER_LIST_REQ = 135;
	public static final short M_USER_LIKE_REQ = 137;
	public static final short M_CHAT_SEND_IMG_REQ = 138;
	public static final short M_CREATE_ROOM_CHAT_REQ = 139;
	public static final short M_JOIN_CHAT_ROOM_CUSTOM_REQ = 140;
	public static final short M_KICK_PLAYER_CHAT_ROOM = 141;
	public static final short M_FIND_CHAT_ROOM_REQ = 142;
	public static final short M_DELETE_ROOM_CHAT = 143;
	public static final short M_LIST_MORE_ROOM_CHAT_REQ = 144;
	public static final short M_UP_NEWS_IMAGE_REQ = 145;
	/**
	 * 146 is skipped between 145 and 147.
	 */
	public static final short M_CHANGE_SERVER_REQ = 147;

	/**
	 * Stands alone numerically; 148 to 156 are not assigned, and the next codes in use are 176 to
	 * 179.
	 */
	public static final short M_UPDATE_USER_PASSWORD_REQ = 157;

	// 2049-client send
	public static final short M_BUY_LUCKY_CIRCLE_TICKET_EX_REQ = 2049;
	public static final short M_JOIN_LUCKY_CIRCLE_EX_REQ = 2050;
	/**
	 * 2054 is declared here ahead of 2051 to 2053, so declaration order does not follow numeric
	 * order; across 2048 to 2059 only 2055 and 2056 are unused.
	 */
	public static final short M_FACEBOOK_TEST_REQ = 2054;
	// 2051 -client send
	public static final short M_ROLL_LUCKY_CIRCLE_EX_REQ = 2051;
	// 2052 -client send
	public static final short M_RECEIVE_BONUS_TIME_TREASURE_REQ = 2052;
	// 2053 -client send
	public static final short M_FACEBOOK_ERROR_REQ = 2053;
	// 2057 -client send
	public static final short M_LIST_DAILY_TASK_REQ = 2057;
	// 2058 -client send
	public static final short M_DAILY_TASK_REWARD_REQ = 2058;
	// 2059 -client send
	public static final short M_DAILY_REWARD_REWARD_REQ = 2059;

	//web service
	public static final short M_ACTIVE_PHONE_REQ = 761;
	/**
	 * The web-service block spans 747 to 762 but is listed out of order; 758 is the only value in
	 * that span left unassigned.
	 */
	public static final short M_ACTIVE_CODE_REQ = 762;
	public static final short M_SEARCH_GPS_PLAYER_REQ = 750;
	public static final short M_INIT_FACEBOOK_REQ = 747;
	public static final short M_HIDEN_LOCATION_INFORM = 752; //an don vi tri nguoi choi
	public static final short M_IOS_GET_PRODUCT_IDS_REQ = 748;
	public static final short M_IOS_SEND_PURCHASE_SESSION_REQ = 749;
	public static final short M_SEND_NOTIFICATION_ID = 751;
	public static final short M_FACEBOOK_RESULT = 753;
	public static final short M_LIST_NEW_GAME_REQ = 754;
	public static final short M_LIST_EXIST_GAME_ON_CLIENT_INFORM = 755;
	public static final short M_SIGN_ACCOUNT_WITH_FACEBOOK_RSP = 756;
	public static final short M_FACEBOOK_TOKEN = 757;
	public static final short M_GOOGLE_PLUS_RESULT = 759;
	public static final short M_LIKE_FANPAGE = 760;
	/**
	 * 176 to 179 fill one run; 179 and 178 sit under the web-service heading in descending order,
	 * with 177 and 176 declared after them under their own headings, so grouping follows position
	 * rather than value.
	 */
	public static final short M_BET_RANDOM_PLAY_REQ = 179;
	public static final short M_GAME_GROUP_ROOM_LIST_REQ = 178;
	//action 
	public static final short M_REQUEST_ACTION_BY_TYPE_REQ = 177;
	//coup request
	public static final short M_COUP_ALL_TAKE_PIECES_REQ = 176;

	//server send
	public static final short S_MESSAGE = 4097;// Thong bao chat chung
	/**
	 * Server codes run from 4097 to 4177 without a gap, then 4180 and 4181; none overlaps a client
	 * code, and no two constants in the table share a value, so a single switch over both sets has
	 * no clashing labels.
	 */
	public static final short S_USER_INFO = 4098;
	public static final short S_NEWS = 4099;// tin tuc trang chinh
	public static final short S_ROOM_LIST_RSP = 4100;
	public static final short S_PLAYER_LIST_RSP = 4101;//player list tren web
	public static final short S_SHOP_LIST_RSP = 4102;
	public static final short S_IMAGE_RSP = 4103;
	public static final short S_INVITE_PLAY_REQ = 4104;
	public static final short S_TABLE_LIST_RSP = 4105;
	public static final short S_OPPONENT_READY_INFORM = 4106;
	public static final short S_CHAT_ON_BOARD_INFORM = 4107;
	public static final short S_OPPONENT_EXIT_PLAY_INFORM = 4108;
	public static final short S_CREATE_TABLE_RSP = 4109;
	public static final short S_USER_DATA_RSP = 4110;
	public static final short S_USER_RATE_RSP = 4111;
	public static final short S_USER_GIFT_RSP = 4112;
	public static final short S_USER_AVATAR_RSP = 4113;
	public static final short S_BET_LIST = 4114;
	public static final short S_ROOM_INFO_END = 4115;
	public static final short S_CHAT = 4116;
	public static final short S_ACCOUNT_IMAGE_RSP = 4117;
	public static final short S_GAME_ROOM_CHAT = 4118;
	public static final short S_USER_DATA_END_RSP = 4119;
	public static final short S_END_GAME_INFORM = 4120;
	public static final short S_OPPONENT_TURN_POS_INFORM = 4121;
	public static final short S_CREATE_BOARD_WITH_BOT_RSP = 4122;
	public static final short S_EXIT_PLAY_WITH_BOT_RSP = 4123;
	public static final short S_DISCONNECT_REQ = 4124;
	public static final short S_QUERY_END_GAME_REQ = 4125;
	public static final short S_NEW_VERSION_INFORM = 4126;
	public static final short S_GET_CLIENT_URL_INVITATION_RSP = 4127;
	public static final short S_ROOM_CHAT_HISTORY_RSP = 4128;
	public static final short S_ROOM_CHAT_LIST_RSP = 4129;
	public static final short S_CHAT_ROOM_CHAT = 4130;
	public static final short S_BOARD_INFO = 4131;
	public static final short S_NEW_PLAYER_JOIN_BOARD_INFORM = 4132;
	public static final short S_START_GAME_INFORM = 4133;
	public static final short S_PLAY_OLD_GAME_REQ = 4134;
	public static final short S_TURN_BACK_REQ = 4135;
	public static final short S_GAME_CHAT_HISTORY_RSP = 4136;
	public static final short S_MESSAGE_ON_BOARD = 4137;
	public static final short S_GAME_RULE_RSP = 4138;
	public static final short S_TURN_BACK_ACCEPT_RSP = 4139;
	public static final short S_UP_USER_IMAGE = 4140;
	public static final short S_HEARTBEAT_RSP = 4141;
	public static final short S_LIST_FEEDS_RSP = 4142;
	public static final short S_BLOG_GET_PHOTO_RSP = 4143;
	public static final short S_LIST_COMMENTS_RSP = 4144;
	public static final short S_PING_REQ = 4145;
	public static final short S_BLOG_GET_USER_PROFILE_RSP = 4146;
	public static final short S_BLOG_MAIN_MENU_RSP = 4147;
	public static final short S_BLOG_GET_LIST_FRIEND_RSP = 4148;
	public static final short S_BLOG_GET_LIST_REQUEST_RSP = 4149;
	public static final short S_BLOG_GET_ALBUM_RSP = 4150;
	public static final short S_BLOG_LIST_ALBUMS_RSP = 4151;
	public static final short S_BLOG_LIST_MESSAGES_RSP = 4152;
	public static final short S_BLOG_GET_MESSAGE_RSP = 4153;
	public static final short S_RECONNECT_RSP = 4154;
	public static final short S_PING_RSP = 4155;
	public static final short S_VALIDATION_CODE = 4156;
	public static final short S_CHANGE_BET_RSP = 4157;
	public static final short S_NOTIFY_UPLOADING_PROGRESS = 4158;
	public static final short S_SHOP_CATEGORY_RSP = 4159;
	public static final short S_SHOP_GIFT_RSP = 4160;
	public static final short S_SHOP_AVATAR_RSP = 4161;
	public static final short S_USER_RIGHTS_RSP = 4162;
	public static final short S_USER_VALIDATE_RSP = 4163;
	public static final short S_BLOG_LIST_NOTIFICATIONS_RSP = 4164;
	public static final short S_SEND_GROUP_INFO_RSP = 4165;
	public static final short S_LIST_GROUPS_RSP = 4166;
	public static final short S_GET_GROUP_RULE_RSP = 4167;
	public static final short S_LIST_GROUP_POST_RSP = 4168;
	public static final short S_GROUP_GET_LIST_MEMBER_RSP = 4169;
	public static final short S_FORGOT_PASSWORD_RSP = 4170;
	public static final short S_QUESTION_YES_NO_INFORM = 4171;
	public static final short S_QUESTION_SELECT_INFORM = 4172;
	public static final short S_CHANGE_SERVER_IP = 4173;
	public static final short S_JOIN_LUCKY_CIRCLE_RSP = 4174;
	public static final short S_ROLL_LUCKY_CIRCLE_RSP = 4175;
	public static final short S_BLOG_LIST_NEWS_RSP = 4176;
	public static final short S_SEND_INT_RSP = 4177;
	/**
	 * 4178 and 4179 are not assigned, so this code follows 4177 after a gap of two.
	 */
	public static final short S_GET_SERVER_LIST_REQ = 4180;
	public static final short S_TOP_RANKING_LIST_RSP = 4181;

	/**
	 * Written big-endian by writeShort, this goes out as the bytes 48 then 1.
	 */
	public static final short S_FACEBOOK_ID_INFORM = 12289;
	/**
	 * The 28673 to 28683 block is declared out of order (28680 before 28679, 28674 after 28683),
	 * yet every value in that span is used exactly once.
	 */
	public static final short S_UPDATE_TIME_TREASURE_RSP = 28673;
	public static final short S_QUIT_ADVERTISE_MESSAGE_RSP = 28680;
	public static final short S_RECEIVE_BONUS_TIME_TREASURE_RSP = 28679;
	public static final short S_LIST_DAILY_TASK_RSP = 28681;
	public static final short S_LIST_DAILY_REWARD_REP = 28682;
	/**
	 * The largest code here; it stays below the short maximum of 32767, and a literal above that
	 * would not compile without a cast. writeShort sends it as the bytes 112 and 11, since 112
	 * times 256 plus 11 is 28683.
	 */
	public static final short S_ACTION_EVENT_RSP = 28683;
	public static final short S_FINISH_TIME_TREASURE_RSP = 28674;
	public static final short S_JOIN_LUCKY_CIRCLE_EX_RSP = 28675;
	public static final short S_ROLL_LUCKY_CIRCLE_EX_RSP = 28676;
	public static final short S_FREE_LUCKY_CIRCLE_TICKET_EX_RSP = 28677;
	public static final short S_UPDATE_USER_BALANCE_RSP = 28678;

	/**
	 * Numerically it sits between the 8192 pair and 12289, though it is declared before both; on
	 * the wire it becomes the bytes 46 and 9.
	 */
	public static final short S_IOS_GET_PRODUCT_IDS_RSP = 11785;
	public static final short S_LIST_NEW_GAME_RSP = 11786;
	/**
	 * Lowest of the server codes above 4181; it goes out as the bytes 30 and 7.
	 */
	public static final short S_NOTIFY_RUN_RSP = 7687;

	//web service
	public static final short S_SHOW_ACTIVE_PHONE_RSP = 8192;
	/**
	 * 8193 directly follows 8192, the pair forming the only server-side web-service group; 8192 is
	 * sent as the bytes 32 and 0.
	 */
	public static final short S_ACTIVE_PHONE_RSP = 8193;

}
