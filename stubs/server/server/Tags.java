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
    static final int M_TOP_RATE_PLAYER_LIST_REQ = 21;
    static final int M_TOP_BALANCE_PLAYER_LIST_REQ = 22;
    static final int M_GET_CONTACT_LIST_REQ = 27;
    static final int M_SEARCH_PLAYER_REQ = 28;
    static final int M_ADD_TO_CONTACT_LIST_REQ = 30;
    static final int M_DELETE_CONTACT_REQ = 31;
    static final int M_TOP_RATE_BY_GAME_PLAYER_LIST_REQ = 45;
    static final int M_TOP_PLAYER_LIST_REQ = 54;
    static final int M_TRANSFER_BALANCE_REQ = 58;
    static final int M_PING_RSP = 66;
    static final int M_BLOG_MAKE_FRIEND_REQUEST_REQ = 72;
    static final int M_RECONNECT_REQ = 87;
    static final int M_PING_REQ = 88;
    static final int M_GET_GAME_ORDER_REQ = 92;
    static final int M_CREATE_OR_UPDATE_GROUP_REQ = 113;
    static final int M_GET_GROUP_INFO_REQ = 114;
    static final int M_LIST_GROUPS_REQ = 115;
    static final int M_JOIN_GROUP_REQ = 117;
    static final int M_LIST_GROUP_POST_REQ = 118;
    static final int M_CREATE_NEW_GROUP_POST_REQ = 119;
    static final int M_GROUP_GET_LIST_MEMBER_REQ = 120;
    static final int M_DELETE_GROUP_REQ = 123;
    static final int M_GROUP_TRANSFER_MONEY_REQ = 126;
    static final int M_ACTIVATE_USER_REQ = 127;
    static final int M_CHANGE_SERVER_REQ = 147;
    static final int M_SEARCH_GPS_PLAYER_REQ = 750;
    static final int M_INIT_FACEBOOK_REQ = 747;
    static final int M_FACEBOOK_TOKEN = 757;
    static final int M_INIT_QUICK_REQ = 2048;

    // replies and pushes (game server -> client)
    static final int S_MESSAGE = 0x1001;
    static final int S_USER_INFO = 0x1002;
    static final int S_NEWS = 0x1003;
    static final int S_PLAYER_LIST_RSP = 0x1005;
    static final int S_BET_LIST = 0x1012;
    static final int S_DISCONNECT_REQ = 0x101C;
    static final int S_PING_REQ = 0x1031;
    static final int S_RECONNECT_RSP = 0x103A;
    static final int S_PING_RSP = 0x103B;
    static final int S_VALIDATION_CODE = 0x103C;
    static final int S_USER_RIGHTS_RSP = 0x1042;
    static final int S_USER_VALIDATE_RSP = 0x1043;
    static final int S_TOP_RANKING_LIST_RSP = 0x1055;
    static final int S_SEND_GROUP_INFO_RSP = 0x1045;
    static final int S_LIST_GROUPS_RSP = 0x1046;
    static final int S_LIST_GROUP_POST_RSP = 0x1048;
    static final int S_GROUP_GET_LIST_MEMBER_RSP = 0x1049;
    static final int S_FACEBOOK_ID_INFORM = 0x3001;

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
