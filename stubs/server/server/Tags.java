// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

/**
 * The app's own tags (big.mobi.bigone.data.MessageTags, bio.bigonesdk.network.file.MessageFileTags,
 * BO1GameCmd.execute), same names and values; the server compiles on its own, so they are
 * repeated here. Add a tag here when a handler needs it.
 */
final class Tags {
    // requests (client -> game server)
    static final int M_INIT_REQ = 1;
    static final int M_SHOP_LIST_REQ = 5;
    static final int M_USER_DATA_REQ = 18;
    static final int M_UPDATE_USER_INFO_REQ = 19;
    static final int M_TOP_RATE_PLAYER_LIST_REQ = 21;
    static final int M_TOP_BALANCE_PLAYER_LIST_REQ = 22;
    static final int M_COMMENT_REQ = 25;
    static final int M_CHAT = 26;
    static final int M_GET_CONTACT_LIST_REQ = 27;
    static final int M_SEARCH_PLAYER_REQ = 28;
    static final int M_ADD_TO_CONTACT_LIST_REQ = 30;
    static final int M_DELETE_CONTACT_REQ = 31;
    static final int M_CHANGE_SETTINGS_REQ = 32;
    static final int M_GET_CLIENT_URL_INVITATION = 40;
    static final int M_TOP_RATE_BY_GAME_PLAYER_LIST_REQ = 45;
    static final int M_JOIN_ROOM_CHAT_REQ = 47;
    static final int M_CHAT_ROOM_CHAT = 48;
    static final int M_UPDATE_VERSION_REQ = 52;
    static final int M_TOP_PLAYER_LIST_REQ = 54;
    static final int M_TRANSFER_BALANCE_REQ = 58;
    static final int M_UP_USER_IMAGE_REQ = 59;
    static final int M_BLOG_GET_PHOTO_REQ = 63;
    static final int M_GAME_ROOM_LIST_REQ = 2;
    static final int M_GAME_ROOM_INFO_REQ = 3;
    static final int M_INVITE_PLAY_GAME_REQ = 7;
    static final int M_INVITE_PLAY_GAME_CANCEL_REQ = 8;
    static final int M_INVITE_PLAY_GAME_RSP = 9;
    static final int M_RANDOM_PLAY_REQ = 10;
    static final int M_TABLE_LIST_REQ = 11;
    static final int M_JOIN_BOARD_REQ = 12;
    static final int M_PLAY_READY_REQ = 13;
    static final int M_ON_OFF_CHAT_ON_BOARD_REQ = 14;
    static final int M_CHAT_ON_BOARD_REQ = 15;
    static final int M_CREATE_TABLE_REQ = 16;
    static final int M_TURN_POS_REQ = 34;
    static final int M_END_GAME_REQ = 35;
    static final int M_GAME_PLAYER_INFO_REQ = 37;
    static final int M_QUERY_END_GAME_REQ = 38;
    static final int M_ACCEPT_END_GAME_CNF = 39;
    static final int M_VIEW_BOARD_REQ = 41;
    static final int M_TURN_BACK_REQ = 43;
    static final int M_TURN_BACK_ACCEPT_CNF = 44;
    static final int M_GAME_RULE_REQ = 46;
    static final int M_ON_OFF_MESSAGE_ON_BOARD_REQ = 53;
    static final int M_TURN_POS_RECEIVED_CONFIRM = 86;
    static final int M_CHANGE_BET_REQ = 89;
    static final int M_KICK_REQ = 90;
    static final int M_RECEIVE_BONUS_TIME_TREASURE_REQ = 2052;
    static final int M_PING_RSP = 66;
    static final int M_BLOG_MAKE_FRIEND_REQUEST_REQ = 72;
    static final int M_RECONNECT_REQ = 87;
    static final int M_PING_REQ = 88;
    static final int M_SHOP_CATEGORY_REQ = 91;
    static final int M_GET_GAME_ORDER_REQ = 92;
    static final int M_BUY_GAME_ITEM_REQ = 94;
    static final int M_TOPUP_SMS = 102;
    static final int M_SHOP_HELP_TOPUP_REQ = 106;
    static final int M_CARD_INPUT = 112;
    static final int M_CREATE_OR_UPDATE_GROUP_REQ = 113;
    static final int M_GET_GROUP_INFO_REQ = 114;
    static final int M_LIST_GROUPS_REQ = 115;
    static final int M_JOIN_GROUP_REQ = 117;
    static final int M_LIST_GROUP_POST_REQ = 118;
    static final int M_CREATE_NEW_GROUP_POST_REQ = 119;
    static final int M_GROUP_GET_LIST_MEMBER_REQ = 120;
    static final int M_DELETE_GROUP_REQ = 123;
    static final int M_TERM_OF_USE_REQ = 124;
    static final int M_FORGOT_PASSWORD_REQ = 125;
    static final int M_GROUP_TRANSFER_MONEY_REQ = 126;
    static final int M_ACTIVATE_USER_REQ = 127;
    static final int M_QUESTION_YES_NO_RSP = 128;
    static final int M_QUESTION_SELECT_RSP = 129;
    static final int M_JOIN_LUCKY_CIRCLE_REQ = 130;
    static final int M_ROLL_LUCKY_CIRCLE_REQ = 131;
    static final int M_GET_SERVER_LIST_REQ = 135;
    static final int M_CREATE_ROOM_CHAT_REQ = 139;
    static final int M_DELETE_ROOM_CHAT = 143;
    static final int M_CHANGE_SERVER_REQ = 147;
    static final int M_UPDATE_USER_PASSWORD_REQ = 157;
    static final int M_REQUEST_ACTION_BY_TYPE_REQ = 177;
    static final int M_INIT_FACEBOOK_REQ = 747;
    static final int M_PURCHASE_VERIFY_REQ = 749;
    static final int M_SEARCH_GPS_PLAYER_REQ = 750;
    static final int M_SEND_NOTIFICATION_ID = 751;
    static final int M_LIST_NEW_GAME_REQ = 754;
    static final int M_LIST_EXIST_GAME_REQ = 755;
    static final int M_FACEBOOK_TOKEN = 757;
    static final int M_ACTIVE_PHONE_REQ = 761;
    static final int M_ACTIVE_CODE_REQ = 762;
    static final int M_INIT_QUICK_REQ = 2048;
    static final int M_BUY_LUCKY_CIRCLE_TICKET_EX_REQ = 2049;
    static final int M_JOIN_LUCKY_CIRCLE_EX_REQ = 2050;
    static final int M_ROLL_LUCKY_CIRCLE_EX_REQ = 2051;
    static final int M_FACEBOOK_ERROR_REQ = 2053;
    static final int M_LIST_DAILY_TASK_REQ = 2057;
    static final int M_DAILY_REWARD_REWARD_REQ = 2059;

    // replies and pushes (game server -> client)
    static final int S_MESSAGE = 0x1001;
    static final int S_USER_INFO = 0x1002;
    static final int S_NEWS = 0x1003;
    static final int S_PLAYER_LIST_RSP = 0x1005;
    static final int S_SHOP_LIST_RSP = 0x1006;
    static final int S_USER_DATA_RSP = 0x100E;
    static final int S_USER_RATE_RSP = 0x100F;
    static final int S_USER_GIFT_RSP = 0x1010;
    static final int S_USER_AVATAR_RSP = 0x1011;
    static final int S_BET_LIST = 0x1012;
    static final int S_CHAT = 0x1014;
    static final int S_USER_DATA_END_RSP = 0x1017;
    static final int S_ROOM_LIST_RSP = 0x1004;
    static final int S_INVITE_PLAY_REQ = 0x1008;
    static final int S_TABLE_LIST_RSP = 0x1009;
    static final int S_OPPONENT_READY_INFORM = 0x100A;
    static final int S_CHAT_ON_BOARD_INFORM = 0x100B;
    static final int S_OPPONENT_EXIT_PLAY_INFORM = 0x100C;
    static final int S_CREATE_TABLE_RSP = 0x100D;
    static final int S_END_GAME_INFORM = 0x1018;
    static final int S_OPPONENT_TURN_POS_INFORM = 0x1019;
    static final int S_QUERY_END_GAME_REQ = 0x101D;
    static final int S_BOARD_INFO = 0x1023;
    static final int S_NEW_PLAYER_JOIN_BOARD_INFORM = 0x1024;
    static final int S_START_GAME_INFORM = 0x1025;
    static final int S_TURN_BACK_REQ = 0x1027;
    static final int S_GAME_CHAT_HISTORY_RSP = 0x1028;
    static final int S_MESSAGE_ON_BOARD = 0x1029;
    static final int S_GAME_RULE_RSP = 0x102A;
    static final int S_TURN_BACK_ACCEPT_RSP = 0x102B;
    static final int S_CHANGE_BET_RSP = 0x103D;
    static final int S_UPDATE_TIME_TREASURE_RSP = 0x7001;
    static final int S_FINISH_TIME_TREASURE_RSP = 0x7002;
    static final int S_UPDATE_USER_BALANCE_RSP = 0x7006;
    static final int S_RECEIVE_BONUS_TIME_TREASURE_RSP = 0x7007;
    static final int S_DISCONNECT_REQ = 0x101C;
    static final int S_NEW_VERSION_INFORM = 0x101E;
    static final int S_GET_CLIENT_URL_INVITATION_RSP = 0x101F;
    static final int S_ROOM_CHAT_HISTORY_RSP = 0x1020;
    static final int S_ROOM_CHAT_LIST_RSP = 0x1021;
    static final int S_CHAT_ROOM_CHAT = 0x1022;
    static final int S_BLOG_GET_PHOTO_RSP = 0x102F;
    static final int S_PING_REQ = 0x1031;
    static final int S_RECONNECT_RSP = 0x103A;
    static final int S_PING_RSP = 0x103B;
    static final int S_VALIDATION_CODE = 0x103C;
    static final int S_NOTIFY_UPLOADING_PROGRESS = 0x103E;
    static final int S_SHOP_CATEGORY_RSP = 0x103F;
    static final int S_SHOP_GIFT_RSP = 0x1040;
    static final int S_SHOP_AVATAR_RSP = 0x1041;
    static final int S_USER_RIGHTS_RSP = 0x1042;
    static final int S_USER_VALIDATE_RSP = 0x1043;
    static final int S_SEND_GROUP_INFO_RSP = 0x1045;
    static final int S_LIST_GROUPS_RSP = 0x1046;
    static final int S_LIST_GROUP_POST_RSP = 0x1048;
    static final int S_GROUP_GET_LIST_MEMBER_RSP = 0x1049;
    static final int S_FORGOT_PASSWORD_RSP = 0x104A;
    static final int S_QUESTION_YES_NO_INFORM = 0x104B;
    static final int S_QUESTION_SELECT_INFORM = 0x104C;
    static final int S_CHANGE_SERVER_IP = 0x104D;
    static final int S_JOIN_LUCKY_CIRCLE_RSP = 0x104E;
    static final int S_ROLL_LUCKY_CIRCLE_RSP = 0x104F;
    static final int S_SEND_INT_RSP = 0x1051;
    static final int S_GET_SERVER_LIST_REQ = 0x1054;
    static final int S_TOP_RANKING_LIST_RSP = 0x1055;
    static final int S_NOTIFY_RUN_RSP = 0x1E07;
    static final int S_SHOW_ACTIVE_PHONE_RSP = 0x2000;
    static final int S_ACTIVE_PHONE_RSP = 0x2001;
    static final int S_IOS_GET_PRODUCT_IDS_RSP = 0x2E09;
    static final int S_LIST_NEW_GAME_RSP = 0x2E0A;
    static final int S_FACEBOOK_ID_INFORM = 0x3001;
    static final int S_JOIN_LUCKY_CIRCLE_EX_RSP = 0x7003;
    static final int S_ROLL_LUCKY_CIRCLE_EX_RSP = 0x7004;
    static final int S_FREE_LUCKY_CIRCLE_TICKET_EX_RSP = 0x7005;
    static final int S_QUIT_ADVERTISE_MESSAGE_RSP = 0x7008;
    static final int S_LIST_DAILY_TASK_RSP = 0x7009;
    static final int S_LIST_DAILY_REWARD_REP = 0x700A;
    static final int S_ACTION_EVENT_RSP = 0x700B;

    // file server
    static final int TAG_M_GET_FILE = 0x01;
    static final int TAG_S_FILES_INFO = 0x1001;
    static final int TAG_S_FILE_DATA_RSP = 0x1002;

    /** Frames BO1GameCmd always processes and that do not move the client's s_sequence. */
    static boolean unsequenced(int tag) {
        return tag == S_VALIDATION_CODE || tag == S_FACEBOOK_ID_INFORM || tag == S_RECONNECT_RSP;
    }

    private Tags() {
    }
}
