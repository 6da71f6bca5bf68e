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
    static final int S_BET_LIST = 0x1012;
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
