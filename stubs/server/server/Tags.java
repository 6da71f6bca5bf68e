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
    static final int M_COMMENT_REQ = 25;
    static final int M_CHANGE_SETTINGS_REQ = 32;
    static final int M_UP_USER_IMAGE_REQ = 59;
    static final int M_BLOG_GET_PHOTO_REQ = 63;
    static final int M_SHOP_CATEGORY_REQ = 91;
    static final int M_BUY_GAME_ITEM_REQ = 94;
    static final int M_TOPUP_SMS = 102;
    static final int M_SHOP_HELP_TOPUP_REQ = 106;
    static final int M_CARD_INPUT = 112;
    static final int M_UPDATE_USER_PASSWORD_REQ = 157;
    static final int M_PURCHASE_VERIFY_REQ = 749;
    static final int M_PING_RSP = 66;
    static final int M_RECONNECT_REQ = 87;
    static final int M_PING_REQ = 88;
    static final int M_ACTIVATE_USER_REQ = 127;
    static final int M_INIT_FACEBOOK_REQ = 747;
    static final int M_FACEBOOK_TOKEN = 757;
    static final int M_INIT_QUICK_REQ = 2048;

    // replies and pushes (game server -> client)
    static final int S_MESSAGE = 0x1001;
    static final int S_USER_INFO = 0x1002;
    static final int S_NEWS = 0x1003;
    static final int S_SHOP_LIST_RSP = 0x1006;
    static final int S_USER_DATA_RSP = 0x100E;
    static final int S_USER_RATE_RSP = 0x100F;
    static final int S_USER_GIFT_RSP = 0x1010;
    static final int S_USER_AVATAR_RSP = 0x1011;
    static final int S_USER_DATA_END_RSP = 0x1017;
    static final int S_BLOG_GET_PHOTO_RSP = 0x102F;
    static final int S_NOTIFY_UPLOADING_PROGRESS = 0x103E;
    static final int S_SHOP_CATEGORY_RSP = 0x103F;
    static final int S_SHOP_GIFT_RSP = 0x1040;
    static final int S_SHOP_AVATAR_RSP = 0x1041;
    static final int S_IOS_GET_PRODUCT_IDS_RSP = 0x2E09;
    static final int S_UPDATE_USER_BALANCE_RSP = 0x7006;
    static final int S_BET_LIST = 0x1012;
    static final int S_DISCONNECT_REQ = 0x101C;
    static final int S_PING_REQ = 0x1031;
    static final int S_RECONNECT_RSP = 0x103A;
    static final int S_PING_RSP = 0x103B;
    static final int S_VALIDATION_CODE = 0x103C;
    static final int S_USER_RIGHTS_RSP = 0x1042;
    static final int S_USER_VALIDATE_RSP = 0x1043;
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
