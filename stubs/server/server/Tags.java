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
    static final int M_LIST_FEEDS_REQ = 61;
    static final int M_CREATE_NEW_FEED_REQ = 62;
    static final int M_LIST_COMMENTS_REQ = 64;
    static final int M_CREATE_NEW_COMMENT_REQ = 65;
    static final int M_PING_RSP = 66;
    static final int M_BLOG_LIKE_REQ = 67;
    static final int M_BLOG_DELETE_OBJECT_REQ = 68;
    static final int M_BLOG_GET_USER_PROFILE_REQ = 69;
    static final int M_BLOG_MAIN_MENU_REQ = 70;
    static final int M_BLOG_GET_LIST_FRIEND_REQ = 71;
    static final int M_BLOG_MAKE_FRIEND_REQUEST_REQ = 72;
    static final int M_BLOG_LIST_REQUESTS_REQ = 73;
    static final int M_BLOG_CONFIRM_REQUEST_REQ = 74;
    static final int M_BLOG_REJECT_REQUEST_REQ = 75;
    static final int M_BLOG_DELETE_FRIEND_REQ = 76;
    static final int M_BLOG_GET_ALBUM_REQ = 77;
    static final int M_BLOG_UP_ALBUM_PHOTO_REQ = 78;
    static final int M_BLOG_LIST_ALBUMS_REQ = 79;
    static final int M_BLOG_CREATE_NEW_ALBUM_REQ = 80;
    static final int M_BLOG_EDIT_ALBUM_TITLE_REQ = 81;
    static final int M_BLOG_LIST_MESSAGES_REQ = 82;
    static final int M_BLOG_GET_MESSAGE_REQ = 83;
    static final int M_BLOG_CREATE_NEW_MESSAGE_REQ = 84;
    static final int M_RECONNECT_REQ = 87;
    static final int M_PING_REQ = 88;
    static final int M_SET_PHOTO_AS_AVATAR_REQ = 93;
    static final int M_NOTIFY_BAD_PHOTO_REQ = 99;
    static final int M_BLOG_SET_PERMISSION = 101;
    static final int M_BLOG_LIST_NOTIFICATIONS_REQ = 103;
    static final int M_BLOG_UPDATE_NOTIFICATION_REQ = 104;
    static final int M_UNIVERSAL_MSG_REQ = 122;
    static final int M_ACTIVATE_USER_REQ = 127;
    static final int M_BLOG_LIST_NEWS_REQ = 132;
    static final int M_INIT_FACEBOOK_REQ = 747;
    static final int M_FACEBOOK_TOKEN = 757;
    static final int M_INIT_QUICK_REQ = 2048;

    // replies and pushes (game server -> client)
    static final int S_MESSAGE = 0x1001;
    static final int S_USER_INFO = 0x1002;
    static final int S_NEWS = 0x1003;
    static final int S_BET_LIST = 0x1012;
    static final int S_DISCONNECT_REQ = 0x101C;
    static final int S_LIST_FEEDS_RSP = 0x102E;
    static final int S_LIST_COMMENTS_RSP = 0x1030;
    static final int S_PING_REQ = 0x1031;
    static final int S_BLOG_GET_USER_PROFILE_RSP = 0x1032;
    static final int S_BLOG_MAIN_MENU_RSP = 0x1033;
    static final int S_BLOG_GET_LIST_FRIEND_RSP = 0x1034;
    static final int S_BLOG_GET_LIST_REQUEST_RSP = 0x1035;
    static final int S_BLOG_GET_ALBUM_RSP = 0x1036;
    static final int S_BLOG_LIST_ALBUMS_RSP = 0x1037;
    static final int S_BLOG_LIST_MESSAGES_RSP = 0x1038;
    static final int S_BLOG_GET_MESSAGE_RSP = 0x1039;
    static final int S_RECONNECT_RSP = 0x103A;
    static final int S_PING_RSP = 0x103B;
    static final int S_VALIDATION_CODE = 0x103C;
    static final int S_USER_RIGHTS_RSP = 0x1042;
    static final int S_USER_VALIDATE_RSP = 0x1043;
    static final int S_BLOG_LIST_NOTIFICATIONS_RSP = 0x1044;
    static final int S_BLOG_LIST_NEWS_RSP = 0x1050;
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
