/*
 * Holds the client's user-facing Vietnamese text as public static final String constants, grouped
 * by screen or game through name prefixes such as account, board, card game, chat, group, shop and
 * settings. The class has no methods and no mutable state. Each field is a compile-time constant
 * initialised from a literal, so the compiler copies its value into every class that reads it.
 * Editing a value therefore reaches those readers only when they are recompiled as well. Non-ASCII
 * letters are written as backslash-u escapes, which Java turns into the real characters before
 * parsing, so the source stays pure ASCII while the runtime strings carry full Vietnamese
 * diacritics.
 */
package big.game.group;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and any instance would
 * carry no state because every member is static. Reading one of these constants does not
 * initialise the class, since the language treats a read of a constant variable as the inlined
 * value itself. Nothing here can be changed at run time: the fields are final and String objects
 * are immutable.
 */
public class Language {
	/**
	 * Only this constant and the next one lack the leading underscore that every other name in the
	 * class carries, so a search or listing that relies on the underscore prefix will skip both.
	 * The text asks whether the user really wants to delete this room and ends with a question
	 * mark, so it reads as a yes/no prompt on its own.
	 */
	public static final String DELETE_ROOM_CHAT_CONFIRM = "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n x\u00f3a ph\u00f2ng n\u00e0y?";
	/**
	 * Warns that entering this chat room costs a fee and asks for confirmation. The amount is not
	 * part of the text, so any figure the user should see has to be shown next to it rather than
	 * inside it.
	 */
	public static final String JOIN_CUSTOM_ROOM_CHAT_INFORM = "Ph\u00f2ng chat n\u00e0y m\u1ea5t ph\u00ed. B\u1ea1n c\u00f3 th\u1ef1c s\u1ef1 mu\u1ed1n v\u00e0o?";
	/**
	 * Asks whether the user agrees to play with someone, and stops right after the word for
	 * "with": there is no trailing space, no name and no question mark. Whatever follows it on
	 * screen has to supply the separator and the closing punctuation, or the sentence runs
	 * straight into the next word.
	 */
	public static final String _ACCEPT_INVITE = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd ch\u01a1i v\u1edbi";
	/**
	 * This constant, _ACCOUNT_HEADER and _ACCOUNT_NAME hold the same word for "account". Equal
	 * string literals are interned into one shared object, so the three fields even compare equal
	 * with ==. Editing one of them still leaves the other two unchanged, so a wording change must
	 * be made in each place where it is wanted.
	 */
	public static final String _ACCOUNT = "T\u00e0i kho\u1ea3n";
	public static final String _ACCOUNT_ABOUTME = "Gi\u1edbi thi\u1ec7u b\u1ea3n th\u00e2n";
	public static final String _ACCOUNT_ADDRESS = "\u0110\u1ecba ch\u1ec9";
	public static final String _ACCOUNT_ANO_LOGIN = "T\u1ef1 t\u1ea1o nick";
	public static final String _ACCOUNT_AVATAR_CHANGE = "Thay \u1ea3nh";
	public static final String _ACCOUNT_AVATAR_HEADER = "\u1ea2nh \u0111\u1ea1i di\u1ec7n";
	public static final String _ACCOUNT_BALANCE = "Ti\u1ec1n";
	public static final String _ACCOUNT_BDATE_INVALID = "Ng\u00e0y sinh kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _ACCOUNT_BUY = "Mua";
	public static final String _ACCOUNT_BUY_MORE = "Mua th\u00eam";
	public static final String _ACCOUNT_CHANGE_AVATAR = "\u0110\u1ed5i avatar";
	/**
	 * This label embeds the expected date pattern dd/mm/yy, a two-digit year, while
	 * _ACCOUNT_DATE_L below is the same label without the pattern hint. The separate day, month
	 * and year words that follow suit a form with three separate fields. Changing the hint here
	 * changes nothing about how a date is parsed, because no parsing happens in this class.
	 */
	public static final String _ACCOUNT_DATE = "Ng\u00e0y sinh (dd/mm/yy)";
	public static final String _ACCOUNT_DATE_DAY = "Ng\u00e0y";
	public static final String _ACCOUNT_DATE_L = "Ng\u00e0y sinh";
	public static final String _ACCOUNT_DATE_MONTH = "Th\u00e1ng";
	public static final String _ACCOUNT_DATE_YEAR = "N\u0103m";
	public static final String _ACCOUNT_DELETE = "X\u00f3a";
	public static final String _ACCOUNT_EMAIL = "Email";
	public static final String _ACCOUNT_ENCASH = "N\u1ea1p ti\u1ec1n";
	public static final String _ACCOUNT_FACEBOOK_INVITE = "M\u1eddi ch\u01a1i";
	public static final String _ACCOUNT_FEMALE = "N\u1eef";
	public static final String _ACCOUNT_FROM_AVATAR_STORE = "L\u1ea5y t\u1eeb kho \u1ea3nh";
	public static final String _ACCOUNT_FROM_CAPTURE = "Ch\u1ee5p \u1ea3nh";
	public static final String _ACCOUNT_FROM_MOBILE_FILE = "L\u1ea5y t\u1eeb \u0111i\u1ec7n tho\u1ea1i";
	public static final String _ACCOUNT_FROM_SHOP = "T\u1eeb c\u1eeda h\u00e0ng";
	public static final String _ACCOUNT_FULLNAME = "H\u1ecd t\u00ean";
	public static final String _ACCOUNT_GIFT_FROM = "T\u1eeb";
	public static final String _ACCOUNT_GIFT_HEADER = "Qu\u00e0 t\u1eb7ng";
	public static final String _ACCOUNT_GIVE = "T\u1eb7ng";
	public static final String _ACCOUNT_HEADER = "T\u00e0i kho\u1ea3n";
	/**
	 * The instructions tell the user to enter the invitee's phone number and press "Gửi". That
	 * word is the exact text of _ACCOUNT_SEND, _ACTIVE_SEND, _HELP_SEND, _POST and _SEND. If the
	 * button text changes, this sentence goes on naming the old word unless it is edited too.
	 */
	public static final String _ACCOUNT_INVITE_FRIEND = "M\u1eddi b\u1ea1n b\u00e8 tham gia ch\u01a1i Game b\u00e0i online \u0111\u1ec3 nh\u1eadn ti\u1ec1n th\u01b0\u1edfng. Nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i c\u1ee7a ng\u01b0\u1eddi mu\u1ed1n m\u1eddi v\u00e0 nh\u1ea5n G\u1eedi.";
	/**
	 * FAILD1 ends with the words for "phone number" and FAILD2 is only the word "failed". Neither
	 * piece carries a leading or trailing space. Joining FAILD1, a space, a number, a space and
	 * FAILD2 yields one complete sentence, whereas joining them directly would glue the words
	 * together. The SUCC1/SUCC2 pair below is split the same way.
	 */
	public static final String _ACCOUNT_INVITE_FRIEND_FAILD1 = "G\u1eedi l\u1eddi m\u1eddi \u0111\u1ebfn s\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
	public static final String _ACCOUNT_INVITE_FRIEND_FAILD2 = "th\u1ea5t b\u1ea1i";
	/**
	 * Unlike its neighbours this text has no diacritics at all. It is 72 characters long, using
	 * only ASCII letters, digits, spaces, a colon and a period, so if it is sent as an SMS body it
	 * fits inside one 160-character GSM 7-bit message. Adding accented Vietnamese letters would
	 * force a different encoding with a much smaller per-message limit.
	 */
	public static final String _ACCOUNT_INVITE_FRIEND_SMS = "GAME BAI ONLINE tren DTDD so 1 Viet Nam: voi 20 game hap dan.DK MIEN PHI";
	/**
	 * Success counterpart of the failure pair above. SUCC1 ends with "phone number" and SUCC2 is
	 * only "successful", so the number has to be placed between them with spaces on both sides to
	 * read as a sentence.
	 */
	public static final String _ACCOUNT_INVITE_FRIEND_SUCC1 = "B\u1ea1n \u0111\u00e3 g\u1eedi l\u1eddi m\u1eddi \u0111\u1ebfn s\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
	public static final String _ACCOUNT_INVITE_FRIEND_SUCC2 = "th\u00e0nh c\u00f4ng";
	public static final String _ACCOUNT_INVITE_HEADER = "T\u1eb7ng b\u1ea1n b\u00e8";
	public static final String _ACCOUNT_INVITE_MOBILE_EMPTY = "Vui l\u00f2ng nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i ng\u01b0\u1eddi nh\u1eadn";
	public static final String _ACCOUNT_LOGIN = "\u0110\u0103ng nh\u1eadp";
	public static final String _ACCOUNT_MALE = "Nam";
	public static final String _ACCOUNT_MOBILE = "\u0110i\u1ec7n tho\u1ea1i";
	public static final String _ACCOUNT_MOBILE_INVALID = "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _ACCOUNT_MORE = "Xem th\u00eam";
	public static final String _ACCOUNT_NAME = "T\u00e0i kho\u1ea3n";
	/**
	 * The message states the username rule: 4 to 20 characters with no special characters. Nothing
	 * in this class checks that rule, so the check that decides when to show this text lives
	 * elsewhere. If the limits change, both that check and this wording need updating. For
	 * example, a 3-letter name or a 21-letter name falls outside the stated range.
	 */
	public static final String _ACCOUNT_NAME_INVALID = "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7, ph\u1ea3i c\u00f3 \u0111\u1ed9 d\u00e0i t\u1eeb 4 \u0111\u1ebfn 20 k\u00fd t\u1ef1, kh\u00f4ng ch\u1ee9a k\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t.";
	public static final String _ACCOUNT_NO_AVATAR = "Kh\u00f4ng c\u00f3 \u1ea3nh \u0111\u1ea1i di\u1ec7n n\u00e0o";
	public static final String _ACCOUNT_NO_GIFT = "Kh\u00f4ng c\u00f3 qu\u00e0 t\u1eb7ng n\u00e0o";
	public static final String _ACCOUNT_NO_GIFT_MSG = "Kh\u00f4ng c\u00f3 l\u1eddi nh\u1eafn";
	public static final String _ACCOUNT_OF_LEADER = "T\u00e0i kho\u1ea3n BC";
	/**
	 * The password group follows: a label, a repeat-password label, a prompt to re-enter, a
	 * minimum-length message and a mismatch message. _ACCOUNT_PASS_INVALID states a minimum of 4
	 * characters, so a 3-character password is the case it describes. _LABEL_ACCOUNT_PASSWORD and
	 * _TABLE_PASSWORD hold the same "Mật khẩu" word as this one.
	 */
	public static final String _ACCOUNT_PASSWORD = "M\u1eadt kh\u1ea9u";
	public static final String _ACCOUNT_PASS_CONFIRM = "Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u";
	public static final String _ACCOUNT_PASS_CONF_EMP = "Vui l\u00f2ng nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u";
	public static final String _ACCOUNT_PASS_INVALID = "Vui l\u00f2ng nh\u1eadp m\u1eadt kh\u1ea9u c\u00f3 \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1";
	public static final String _ACCOUNT_PASS_NOMATCH = "M\u1eadt kh\u1ea9u nh\u1eadp l\u1ea1i kh\u00f4ng tr\u00f9ng";
	/**
	 * Offers to play right away using an account tied to the device. _ACCOUNT_QUICK_PLAY is the
	 * short form of the same idea, and _QUICK_LOGIN_NOT_EMAIL is the message for when no Gmail
	 * account is signed in on the phone.
	 */
	public static final String _ACCOUNT_QUICK_LOGIN = "Ch\u01a1i ngay b\u1eb1ng t\u00e0i kho\u1ea3n m\u00e1y";
	public static final String _ACCOUNT_QUICK_PLAY = "Ch\u01a1i ngay";
	public static final String _ACCOUNT_RANK_HEADER = "Th\u00e0nh t\u00edch";
	public static final String _ACCOUNT_RATE = "\u0110i\u1ec3m";
	public static final String _ACCOUNT_REGISTER = "\u0110\u0103ng k\u00fd";
	public static final String _ACCOUNT_REMEMBER_ACC = "Nh\u1edb t\u00e0i kho\u1ea3n";
	public static final String _ACCOUNT_SAVE = "L\u01b0u";
	public static final String _ACCOUNT_SAVE_CONFIRM = "B\u1ea1n c\u00f3 mu\u1ed1n l\u01b0u th\u00f4ng tin?";
	public static final String _ACCOUNT_SEND = "G\u1eedi";
	public static final String _ACCOUNT_SEX = "Gi\u1edbi t\u00ednh";
	public static final String _ACCOUNT_SEX_UNKNOWN = "Kh\u00f4ng n\u00eau";
	public static final String _ACCOUNT_VIEW = "Xem";
	public static final String _ACCOUNT_VIEW_GIFT_MSG = "L\u1eddi nh\u1eafn";
	/**
	 * Status prompt asking the user what they are thinking, phrased as a question. It serves as
	 * the placeholder-style text for a wall or feed post box, next to _POST_ON_WALL.
	 */
	public static final String _ACCOUNT_WAYT = "B\u1ea1n \u0111ang ngh\u0129 g\u00ec?";
	public static final String _ACTIVATE_USER = "K\u00edch ho\u1ea1t t\u00e0i kho\u1ea3n";
	public static final String _ACTIVE_CODE = "M\u00e3 x\u00e1c th\u1ef1c";
	/**
	 * The activation texts come in field-label and empty-field pairs. _ACTIVE_CODE pairs with
	 * _ACTIVE_CODE_EMPTY, and _ACTIVE_PHONE pairs with _ACTIVE_PHONE_EMPTY. Both empty-field
	 * messages end with a period, unlike most labels in this class, because they are full
	 * sentences.
	 */
	public static final String _ACTIVE_CODE_EMPTY = "Vui l\u00f2ng nh\u1eadp \u0111\u00fang m\u00e3 code k\u00edch ho\u1ea1t.";
	public static final String _ACTIVE_PHONE = "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
	public static final String _ACTIVE_PHONE_EMPTY = "Vui l\u00f2ng nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i.";
	public static final String _ACTIVE_SEND = "G\u1eedi";
	public static final String _ADD_NEW_ALBUM = "T\u1ea1o album";
	public static final String _ADD_PHOTO = "Th\u00eam \u1ea3nh";
	public static final String _ALBUM = "\u1ea2nh, album";
	public static final String _ALBUM_ALL = "To\u00e0n b\u1ed9";
	public static final String _ALBUM_SEARCH = "T\u00ecm ki\u1ebfm";
	/**
	 * Ends with a colon and no number, stating only that the maximum number of photos in an album
	 * is the value that follows. The limit itself is not stored anywhere in this class.
	 */
	public static final String _ALERT_MAX_PHOTO_IN_ALBUM = "S\u1ed1 l\u01b0\u1ee3ng \u1ea3nh t\u1ed1i \u0111a trong album l\u00e0:";
	public static final String _ALL = "To\u00e0n b\u1ed9";
	public static final String _ALL_MEMBER = "To\u00e0n bang:";
	public static final String _ARE_YOU_SURE = "B\u1ea1n c\u00f3 ch\u1eafc?";
	/**
	 * Confirmation asking whether the user is sure about topping up by text message, distinct from
	 * the generic _ARE_YOU_SURE just above it.
	 */
	public static final String _ARE_YOU_SURE_SEND_SMS = "B\u1ea1n c\u00f3 ch\u1eafc n\u1ea1p tin nh\u1eafn?";
	public static final String _ATTACH = "G\u1eafn \u1ea3nh";
	public static final String _ATTACH_IMAGE = "\u1ea2nh \u0111\u1ea1i di\u1ec7n";
	/**
	 * Reads "go back" written without tone marks, in plain ASCII, while _RETURN further down uses
	 * fully accented text for a similar meaning. Other unaccented strings in the class are
	 * _CHAT_CONTENT, _CHAT_EMOTION2, _PHONE_NUMBER and _PHONE_NUMBER_INPUT_NOTE. They look visibly
	 * different from the accented ones when shown side by side.
	 */
	public static final String _BACK1 = "Tro lai";
	public static final String _BAD_PHOTO = "B\u00e1o x\u1ea5u";
	public static final String _BANED_MEMBERS = "B\u1ecb c\u1ea5m tham gia";
	/**
	 * Battleship words: arrange ships, fire, ship fire, our side, enemy side, and random
	 * placement. The two map labels read as "our side" and "the enemy side", which fits a screen
	 * showing two boards.
	 */
	public static final String _BATTLE_SHIP_ARRANGE = "X\u1ebfp t\u00e0u";
	public static final String _BATTLE_SHIP_FIRE = "B\u1eafn";
	public static final String _BATTLE_SHIP_FIRE_BOARD = "Ch\u00e1y t\u00e0u";
	public static final String _BATTLE_SHIP_MY_MAP = "B\u00ean ta";
	public static final String _BATTLE_SHIP_OPP_MAP = "B\u00ean \u0111\u1ecbch";
	public static final String _BATTLE_SHIP_SHUFFLE = "Ng\u1eabu nhi\u00ean";
	/**
	 * Labels for a collapse outcome in the Binh card game, in three strengths: being collapsed,
	 * causing a collapse, and causing a collapse of the whole table ("cả làng").
	 */
	public static final String _BINH_BI_SAP = "S\u1eadp h\u1ea7m";
	public static final String _BINH_LAM_SAP = "L\u00e0m s\u1eadp";
	public static final String _BINH_LAM_SAP_CA_LANG = "L\u00e0m s\u1eadp c\u1ea3 l\u00e0ng";
	public static final String _BLOG = "M\u1ea1ng x\u00e3 h\u1ed9i";
	public static final String _BLOG_CN = "Blog c\u00e1 nh\u00e2n";
	public static final String _BLOG_DELETE_FRIEND = "X\u00f3a b\u1ea1n";
	public static final String _BLOG_FRIEND_LIST = "B\u1ea1n b\u00e8:";
	public static final String _BLOG_HOME_FEED = "Trang ch\u1ee7";
	public static final String _BLOG_MAINMENU = "M\u00e0n h\u00ecnh ch\u00ednh";
	public static final String _BLOG_PERSONAL_FEED = "Trang c\u00e1 nh\u00e2n";
	public static final String _BOARD_BAN_CHAT = "C\u1ea5m chat";
	/**
	 * BET_INVALID is a complete sentence, but BET_TOO_BIG and BET_TOO_SMALL end with "no greater
	 * than" and "no smaller than" and carry no number or trailing space. A limit must be appended
	 * after a space, for example the small-bet text plus " 1000", for the sentence to finish.
	 */
	public static final String _BOARD_BET_INVALID = "Ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _BOARD_BET_TOO_BIG = "Vui l\u00f2ng nh\u1eadp ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng l\u1edbn h\u01a1n";
	public static final String _BOARD_BET_TOO_SMALL = "Vui l\u00f2ng nh\u1eadp ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng nh\u1ecf h\u01a1n";
	public static final String _BOARD_BE_READY = "S\u1eb5n s\u00e0ng";
	public static final String _BOARD_CANT_KICK_HOST = "Kh\u00f4ng th\u1ec3 kick ch\u1ee7 b\u00e0n";
	public static final String _BOARD_CHANGE_BET = "\u0110\u1eb7t c\u01b0\u1ee3c";
	public static final String _BOARD_CLOSE_MESSAGE_POPUP = "C\u1ea5m l\u00e0m phi\u1ec1n";
	public static final String _BOARD_CONTINUE = "Ti\u1ebfp t\u1ee5c";
	public static final String _BOARD_CONTINUE_ASK = "Ti\u1ebfp t\u1ee5c ch\u01a1i?";
	public static final String _BOARD_DRAW = "H\u00f2a";
	public static final String _BOARD_DRAW_REQUEST = "C\u1ea7u h\u00f2a";
	public static final String _BOARD_FUNCTION = "Ch\u1ee9c n\u0103ng";
	/**
	 * The two short labels "B:" and "P:" and the bet label "Cược:" all end with a colon, so the
	 * value shown after each should begin with or be preceded by a space. What B and P abbreviate
	 * is not stated anywhere in this class.
	 */
	public static final String _BOARD_INFO_1 = "B:";
	public static final String _BOARD_INFO_2 = "P:";
	public static final String _BOARD_INFO_3 = "C\u01b0\u1ee3c:";
	public static final String _BOARD_INVITE_PLAYER = "M\u1eddi ng\u01b0\u1eddi ch\u01a1i";
	public static final String _BOARD_JOIN_GAME = "V\u00e0o ch\u01a1i";
	public static final String _BOARD_KICK = "Kick";
	public static final String _BOARD_LOOSE = "Thua";
	public static final String _BOARD_LOOSE_REQUEST = "Xin thua";
	public static final String _BOARD_NO_OPPONENT = "Hi\u1ec7n t\u1ea1i ch\u01b0a c\u00f3 ng\u01b0\u1eddi n\u00e0o tham gia ch\u01a1i v\u1edbi b\u1ea1n.";
	public static final String _BOARD_OPEN_MESSAGE_POPUP = "B\u1ecf c\u1ea5m";
	public static final String _BOARD_OPPONENT_EXIT = "\u0110\u1ed1i th\u1ee7 \u0111\u00e3 r\u1eddi kh\u1ecfi b\u00e0n";
	public static final String _BOARD_PLAYER_FULL = "B\u00e0n \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi ch\u01a1i";
	public static final String _BOARD_PLAYER_INFO = "Th\u00f4ng tin ng\u01b0\u1eddi ch\u01a1i";
	public static final String _BOARD_RESULT = "K\u1ebft qu\u1ea3";
	/**
	 * Take-back texts: accept, request, reject. _BOARD_TB_REQ_MSG and _BOARD_TURN_BACK_REQUEST
	 * hold the identical words "Xin đi lại". _OPPONENT_TURN_BACK_REQUEST further down is the full
	 * question shown to the other player.
	 */
	public static final String _BOARD_TB_REQ_ACCEPT_MSG = "\u0110\u1ed3ng \u00fd \u0111i l\u1ea1i";
	public static final String _BOARD_TB_REQ_MSG = "Xin \u0111i l\u1ea1i";
	public static final String _BOARD_TB_REQ_REJECT_MSG = "T\u1eeb ch\u1ed1i \u0111i l\u1ea1i";
	public static final String _BOARD_TURN_BACK_REQUEST = "Xin \u0111i l\u1ea1i";
	public static final String _BOARD_WAIT = "Vui l\u00f2ng \u0111\u1ee3i ...";
	public static final String _BOARD_WAIT2 = "\u0110\u1ee3i ...";
	public static final String _BOARD_WIN = "Th\u1eafng";
	/**
	 * Finishing places first, second, third and last ("bét"). There are four entries, so a
	 * finishing order of up to four players can be labelled. The fourth entry means last place
	 * rather than fourth, so the same text would also suit a smaller table where the last player
	 * is second or third.
	 */
	public static final String _BOARD_WO_1 = "V\u1ec1 nh\u1ea5t";
	public static final String _BOARD_WO_2 = "V\u1ec1 nh\u00ec";
	public static final String _BOARD_WO_3 = "V\u1ec1 ba";
	public static final String _BOARD_WO_4 = "V\u1ec1 b\u00e9t";
	public static final String _BOT = "M\u00e1y";
	/**
	 * Confirm and cancel buttons for a change dialog. The cancel word is spelled "Huỷ" here and
	 * "Hủy" in _CANCEL, with the same letters but the tone mark placed on a different vowel, so
	 * the two render slightly differently.
	 */
	public static final String _BUTTON_CHANGE_CANCEL = "Hu\u1ef7";
	public static final String _BUTTON_CHANGE_OK = "X\u00e1c nh\u1eadn";
	public static final String _BUY_VIP = "Mua VIP";
	public static final String _CALL_CENTER = "G\u1ecdi t\u1ed5ng \u0111\u00e0i";
	public static final String _CANCEL = "H\u1ee7y";
	public static final String _CARD_BINH_ARRANGE = "X\u1ebfp b\u00e0i";
	public static final String _CARD_BINH_CHANGE_CARD = "\u0110\u1ed5i";
	public static final String _CARD_BINH_CHECK = "Ki\u1ec3m tra";
	public static final String _CARD_BINH_XONG = "Xong";
	/**
	 * Terms for the card game with twos: playing a two, a black two, a red two. The
	 * _CARD_GAME_DOUBLE_2_* constants below extend these to pairs of twos: black, red, and one of
	 * each.
	 */
	public static final String _CARD_GAME_2 = "\u0110\u00e1nh 2";
	public static final String _CARD_GAME_2_BLACK = "2 \u0110en";
	public static final String _CARD_GAME_2_RED = "2 \u0110\u1ecf";
	/**
	 * Three-card game texts: flip one, flip all, the score word "Nước", named scores, show hand,
	 * and peek. The score suffixes appear in the order 1, 10, 2, 5 because the names are sorted as
	 * text, not by number. Only the _1 and _2 labels end with two dots.
	 */
	public static final String _CARD_GAME_3CARDS_OPEN1 = "L\u1eadt";
	public static final String _CARD_GAME_3CARDS_OPEN_ALL = "L\u1eadt c\u1ea3";
	public static final String _CARD_GAME_3CARDS_SCORE = "N\u01b0\u1edbc";
	public static final String _CARD_GAME_3CARDS_SCORE_1 = "T\u1ecbt..";
	public static final String _CARD_GAME_3CARDS_SCORE_10 = "M\u01b0\u1eddi n\u01b0\u1edbc";
	public static final String _CARD_GAME_3CARDS_SCORE_2 = "N\u00e1i..";
	public static final String _CARD_GAME_3CARDS_SCORE_5 = "N\u1eeda \u0111\u1eddi";
	public static final String _CARD_GAME_3CARDS_TURN_CARD = "H\u1ea1 b\u00e0i";
	public static final String _CARD_GAME_3CARDS_VIEW = "N\u1eb7n b\u00e0i";
	/**
	 * Special combinations: three consecutive pairs, four consecutive pairs, and four of a kind.
	 * _HELP_STAKE below refers to these combinations, and to burned twos, as winnings that are not
	 * charged a fee.
	 */
	public static final String _CARD_GAME_3DOUBLECTN = "3 \u0111\u00f4i th\u00f4ng";
	public static final String _CARD_GAME_4DOUBLECTN = "4 \u0111\u00f4i th\u00f4ng";
	public static final String _CARD_GAME_4RANK = "T\u1ee9 qu\u00fd";
	public static final String _CARD_GAME_ARRANGE_CARDS = "X\u1ebfp b\u00e0i";
	/**
	 * Declaring for Xâm: the action label, then a confirmation asking whether the player is sure.
	 * _CARD_GAME_HUY_BAO_XAM cancels the declaration, and _CARD_GAME_WAIT_BAO_XAM is the waiting
	 * text shown while declarations are pending.
	 */
	public static final String _CARD_GAME_BAO_XAM = "B\u00e1o x\u00e2m";
	public static final String _CARD_GAME_BAO_XAM_ASK = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n b\u00e1o x\u00e2m?";
	public static final String _CARD_GAME_BE_CATCH = "B\u1ecb \u0103n";
	public static final String _CARD_GAME_BE_CATCH_3_CARDS = "B\u1ecb \u0103n 3 c\u00e2y";
	public static final String _CARD_GAME_BE_CATCH_CHOT = "B\u1ecb \u0103n ch\u1ed1t";
	/**
	 * The three hands of Binh: first, middle and last. Together with the suffixed type names
	 * below, they label each hand and the rank it forms.
	 */
	public static final String _CARD_GAME_BINH_CHI_1 = "Chi \u0111\u1ea7u";
	public static final String _CARD_GAME_BINH_CHI_2 = "Chi gi\u1eefa";
	public static final String _CARD_GAME_BINH_CHI_3 = "Chi cu\u1ed1i";
	/**
	 * Binh hand types numbered 0 through 6 with no gaps. Types 3 to 6 read three of a kind,
	 * straight, flush and full house, rising in strength. Any lookup that picks one of these by
	 * number therefore has seven entries, 0 to 6.
	 */
	public static final String _CARD_GAME_BINH_TYPE_0 = "R\u00e1c";
	public static final String _CARD_GAME_BINH_TYPE_1 = "D\u00e1ch";
	public static final String _CARD_GAME_BINH_TYPE_2 = "Th\u00fa";
	public static final String _CARD_GAME_BINH_TYPE_3 = "X\u00e1m chi";
	public static final String _CARD_GAME_BINH_TYPE_4 = "S\u1ea3nh";
	public static final String _CARD_GAME_BINH_TYPE_5 = "Th\u00f9ng";
	public static final String _CARD_GAME_BINH_TYPE_6 = "C\u00f9 l\u0169";
	/**
	 * Heading for the special whole-hand wins, followed by EX_1 to EX_10. In order these are 13
	 * red cards, 13 black, 12 red and 1 black, 12 black and 1 red, six pairs, three straights,
	 * three flushes, straight flush, four of a kind, and five consecutive pairs. EX_10 sits right
	 * after EX_1 only because the names are sorted as text.
	 */
	public static final String _CARD_GAME_BINH_TYPE_EX = "M\u1eadu binh";
	public static final String _CARD_GAME_BINH_TYPE_EX_1 = "13 \u0111\u1ecf";
	public static final String _CARD_GAME_BINH_TYPE_EX_10 = "5 \u0111\u00f4i th\u00f4ng";
	public static final String _CARD_GAME_BINH_TYPE_EX_2 = "13 \u0111en";
	public static final String _CARD_GAME_BINH_TYPE_EX_3 = "12 \u0111\u1ecf, 1 \u0111en";
	public static final String _CARD_GAME_BINH_TYPE_EX_4 = "12 \u0111en, 1 \u0111\u1ecf";
	public static final String _CARD_GAME_BINH_TYPE_EX_5 = "6 \u0111\u00f4i";
	public static final String _CARD_GAME_BINH_TYPE_EX_6 = "3 s\u1ea3nh";
	public static final String _CARD_GAME_BINH_TYPE_EX_7 = "3 th\u00f9ng";
	public static final String _CARD_GAME_BINH_TYPE_EX_8 = "Th\u00f9ng ph\u00e1 s\u1ea3nh";
	public static final String _CARD_GAME_BINH_TYPE_EX_9 = "T\u1ee9 qu\u00fd";
	/**
	 * Names the fouled Binh arrangement. The next constant asks whether the player is sure they
	 * have finished arranging, and the finish button itself is _CARD_BINH_XONG.
	 */
	public static final String _CARD_GAME_BINH_TYPE_NOK = "Binh l\u0169ng";
	public static final String _CARD_GAME_BINH_XONG_ASK = "B\u1ea1n c\u00f3 ch\u1eafc \u0111\u00e3 x\u1ebfp b\u00e0i xong?";
	/**
	 * _CARD_GAME_CATCH and _CARD_GAME_GET_CARD_OPP both hold "Ăn", and
	 * _CARD_GAME_CATCH_CARD_INVALID and _CARD_GAME_CHAN_NO_AN both hold "Không thể ăn". These are
	 * separate constants with equal text, so rewording one leaves its twin as it was.
	 */
	public static final String _CARD_GAME_BO = "\u00dap b\u1ecf";
	public static final String _CARD_GAME_CATCH = "\u0102n";
	public static final String _CARD_GAME_CATCH_3_CARDS = "\u0102n 3 c\u00e2y";
	public static final String _CARD_GAME_CATCH_CARD_INVALID = "Kh\u00f4ng th\u1ec3 \u0103n";
	public static final String _CARD_GAME_CATCH_CHOT = "\u0102n ch\u1ed1t";
	public static final String _CARD_GAME_CHAN_BON = "\u0102n b\u00f2n";
	public static final String _CARD_GAME_CHAN_CHIU = "Ch\u00edu";
	public static final String _CARD_GAME_CHAN_CHOOSE_CARD_TO_CATCH = "Nh\u1ea5c m\u1ed9t c\u00e2y b\u00e0i \u0111\u1ec3 \u0103n";
	/**
	 * Starts in lowercase with "đã Ù", so it reads as the end of a sentence whose subject, a
	 * player name, comes first. _CHAN_U below says the same thing with a lowercase ù, so the two
	 * constants differ only in the case of that letter.
	 */
	public static final String _CARD_GAME_CHAN_DA_U = "\u0111\u00e3 \u00d9";
	public static final String _CARD_GAME_CHAN_DOWN = "D\u01b0\u1edbi";
	public static final String _CARD_GAME_CHAN_NO_AN = "Kh\u00f4ng th\u1ec3 \u0103n";
	public static final String _CARD_GAME_CHAN_NO_AN_DOI_CHO = "Kh\u00f4ng \u0111\u01b0\u1ee3c \u0103n c\u1ea1 \u0111\u1ed5i ch\u1edd";
	public static final String _CARD_GAME_CHAN_NO_AN_TREO_TRANH = "Kh\u00f4ng th\u1ec3 \u0103n treo tranh";
	public static final String _CARD_GAME_CHAN_NO_CHAN_CA = "Kh\u00f4ng ph\u1ea3i ch\u1eafn ho\u1eb7c c\u1ea1";
	public static final String _CARD_GAME_CHAN_NO_CHIU = "B\u1ecf ch\u00edu";
	/**
	 * Lowercase unit word "cước", meant to follow a number or name. _CHAN_GA, _CHAN_POINT,
	 * _DAILY_XU and the _GROUP_ITEM_* constants are lowercase units in the same style.
	 */
	public static final String _CARD_GAME_CHAN_SCORE = "c\u01b0\u1edbc";
	public static final String _CARD_GAME_CHAN_XE_CHAN_AN_CA = "Kh\u00f4ng th\u1ec3 x\u00e9 ch\u1eafn \u0103n c\u1ea1";
	public static final String _CARD_GAME_CHOOSE_CATCH_CARDS = "Nh\u1ea5c 2 qu\u00e2n b\u00e0i \u0111\u1ec3 \u0103n";
	public static final String _CARD_GAME_CHOOSE_FOMS = "Vui l\u00f2ng ch\u1ecdn b\u00e0i \u0111\u1ec3 h\u1ea1";
	public static final String _CARD_GAME_CHOOSE_TURN_CARD = "Vui l\u00f2ng ch\u1ecdn c\u00e2y b\u00e0i \u0111\u1ec3 \u0111\u00e1nh";
	public static final String _CARD_GAME_DOUBLE_2_BLACK = "\u0110\u00f4i hai \u0111en";
	public static final String _CARD_GAME_DOUBLE_2_BLACK_RED = "\u0110\u00f4i hai \u0111en \u0111\u1ecf";
	public static final String _CARD_GAME_DOUBLE_2_RED = "\u0110\u00f4i hai \u0111\u1ecf";
	public static final String _CARD_GAME_GET_CARD_OPP = "\u0102n";
	public static final String _CARD_GAME_GET_CARD_PACK = "Nh\u1eadn";
	public static final String _CARD_GAME_HUY_BAO_XAM = "H\u1ee7y b\u00e1o";
	public static final String _CARD_GAME_INVALID_FOMS = "Ch\u1ecdn b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!";
	public static final String _CARD_GAME_INVALID_TURN = "\u0110\u00e1nh b\u00e0i kh\u00f4ng h\u1ee3p l\u1ec7!";
	/**
	 * Score words for the Tordelin game. The numeric suffixes 100, 20 and 50 appear in that order
	 * because the names sort as text. The values are words, not numbers, so nothing about them can
	 * be computed from the suffix.
	 */
	public static final String _CARD_GAME_TORDELIN_SCORE = "N\u01b0\u1edbc";
	public static final String _CARD_GAME_TORDELIN_SCORE_100 = "S\u00e1p";
	public static final String _CARD_GAME_TORDELIN_SCORE_20 = "\u0110\u0129";
	public static final String _CARD_GAME_TORDELIN_SCORE_50 = "Li\u00eang";
	public static final String _CARD_GAME_MOM = "M\u00f3m";
	public static final String _CARD_GAME_PASS_TURN_ASK = "B\u1ea1n mu\u1ed1n b\u1ecf l\u01b0\u1ee3t?";
	public static final String _CARD_GAME_SEND_CARD_FOM = "G\u1eedi";
	public static final String _CARD_GAME_TALA_SCORE = "\u0110i\u1ec3m";
	public static final String _CARD_GAME_TAN_BO = "B\u1ecf";
	public static final String _CARD_GAME_TAN_DK_TAN = "\u0110K T\u1ea5n";
	public static final String _CARD_GAME_TAN_OM = "\u00d4m";
	public static final String _CARD_GAME_TAN_TAN = "T\u1ea5n";
	public static final String _CARD_GAME_TAN_THU = "Th\u1ee7";
	public static final String _CARD_GAME_TAN_THU_FAIL = "Th\u1ee7 th\u1ea5t b\u1ea1i";
	public static final String _CARD_GAME_TAN_THU_SUCCESS = "Th\u1ee7 th\u00e0nh c\u00f4ng";
	public static final String _CARD_GAME_THEO = "Theo";
	public static final String _CARD_GAME_TO = "T\u1ed1";
	public static final String _CARD_GAME_TO_ALL = "T\u1ed1 h\u1ebft";
	public static final String _CARD_GAME_TURN = "\u0110\u00e1nh";
	public static final String _CARD_GAME_TURN_FOM = "H\u1ea1 b\u00e0i";
	/**
	 * Winning calls with exclamation marks: a plain win, and the "khan" variant. _CARD_GAME_WINST
	 * just below is the instant-win call, also ending in an exclamation mark.
	 */
	public static final String _CARD_GAME_U = "\u00d9!";
	public static final String _CARD_GAME_U_KHAN = "\u00d9 khan!";
	public static final String _CARD_GAME_VIEW_CONTINUE = "Ti\u1ebfp";
	public static final String _CARD_GAME_WAIT_BAO_XAM = "\u0110\u1ee3i b\u00e1o x\u00e2m";
	public static final String _CARD_GAME_WINST = "T\u1edbi tr\u1eafng!";
	/**
	 * Pelridor texts: dealer's turn, player's turn, stand ("Dằng"), draw ("Rút"), and the score
	 * word. The suffixed labels that follow use 1, 100, 5C and 99, and 5C mixes a digit with a
	 * letter. A constant name built from a number alone therefore cannot reach that entry.
	 */
	public static final String _CARD_GAME_PELRIDOR_CAI = "L\u01b0\u1ee3t nh\u00e0 c\u00e1i";
	public static final String _CARD_GAME_PELRIDOR_CON = "L\u01b0\u1ee3t nh\u00e0 con";
	public static final String _CARD_GAME_PELRIDOR_DANG = "D\u1eb1ng";
	public static final String _CARD_GAME_PELRIDOR_RUT = "R\u00fat";
	public static final String _CARD_GAME_PELRIDOR_SCORE = "\u0110i\u1ec3m";
	public static final String _CARD_GAME_PELRIDOR_SCORE_1 = "Qu\u1eafc";
	public static final String _CARD_GAME_PELRIDOR_SCORE_100 = "X\u00ec b\u00e0ng";
	public static final String _CARD_GAME_PELRIDOR_SCORE_5C = "Ng\u0169 linh";
	public static final String _CARD_GAME_PELRIDOR_SCORE_99 = "X\u00ec d\u00e1ch";
	public static final String _CARD_GAME_PELRIDOR_SCORE_ENOUGH = "\u0110\u1ee7 tu\u1ed5i";
	/**
	 * "Xét" and "Xét cả" are the single and all-player versions of the same action, the pattern
	 * already used by _CARD_GAME_3CARDS_OPEN1 and _CARD_GAME_3CARDS_OPEN_ALL.
	 */
	public static final String _CARD_GAME_PELRIDOR_XET = "X\u00e9t";
	public static final String _CARD_GAME_PELRIDOR_XET_ALL = "X\u00e9t c\u1ea3";
	/**
	 * Xito hand types numbered 0 through 8 with no gaps, in rising poker order: high card, pair,
	 * two pair, three of a kind, straight, flush, full house, four of a kind, straight flush. This
	 * scale extends the Binh types above with two higher ranks.
	 */
	public static final String _CARD_GAME_XITO_TYPE_0 = "M\u1eadu";
	public static final String _CARD_GAME_XITO_TYPE_1 = "\u0110\u00f4i";
	public static final String _CARD_GAME_XITO_TYPE_2 = "Th\u00fa";
	public static final String _CARD_GAME_XITO_TYPE_3 = "X\u00e1m c\u00f4";
	public static final String _CARD_GAME_XITO_TYPE_4 = "S\u1ea3nh";
	public static final String _CARD_GAME_XITO_TYPE_5 = "Th\u00f9ng";
	public static final String _CARD_GAME_XITO_TYPE_6 = "C\u00f9 l\u0169";
	public static final String _CARD_GAME_XITO_TYPE_7 = "T\u1ee9 qu\u00fd";
	public static final String _CARD_GAME_XITO_TYPE_8 = "Th\u00f9ng ph\u00e1 s\u1ea3nh";
	public static final String _CA_NGUA_LOST_TURN = "M\u1ea5t l\u01b0\u1ee3t";
	public static final String _CA_NGUA_NEXT_STEP = "Ti\u1ebfp";
	/**
	 * Chinese chess texts: check, game over, invalid move, the seven piece names, the
	 * time-remaining prefix ending in a colon, and capturing a piece. The piece named by the
	 * BISHOP constant holds the Vietnamese word for the advisor, and ELEPHANT holds "Tượng".
	 */
	public static final String _CCHESS_CHECK_MATE = "Chi\u1ebfu t\u01b0\u1edbng!";
	public static final String _CCHESS_END_GAME = "H\u1ebft c\u1edd!";
	public static final String _CCHESS_INVALID_MOVE = "N\u01b0\u1edbc \u0111i kh\u00f4ng h\u1ee3p l\u1ec7!";
	public static final String _CCHESS_PIECE_BISHOP = "S\u1ef9";
	public static final String _CCHESS_PIECE_CANNON = "Ph\u00e1o";
	public static final String _CCHESS_PIECE_CAVALRY = "M\u00e3";
	public static final String _CCHESS_PIECE_ELEPHANT = "T\u01b0\u1ee3ng";
	public static final String _CCHESS_PIECE_GENERAL = "T\u01b0\u1edbng";
	public static final String _CCHESS_PIECE_PAWN = "T\u1ed1t";
	public static final String _CCHESS_PIECE_ROOK = "Xe";
	public static final String _CCHESS_PREFIX_TIME_REMAINING = "Th\u1eddi gian c\u00f2n l\u1ea1i:";
	public static final String _CCHESS_TAKE_ONE_PIECE = "\u0102n qu\u00e2n";
	public static final String _CHANGE_SERVER = "Chuy\u1ec3n server";
	public static final String _CHAN_GA = "g\u00e0";
	/**
	 * Lists eight Chắn hands, each worth one "gà", one per line. Each line break is written as a
	 * backslash-n escape followed by a space, so lines two to eight begin with a single space when
	 * shown as-is. Line breaks must stay as backslash-n: a backslash-u escape of a line feed is
	 * turned into a real line break before parsing and would not compile inside a string literal.
	 */
	public static final String _CHAN_GA_LIST = "B\u1ea1ch th\u1ee7 chi: 1 g\u00e0\n \u00d9 b\u00f2n b\u1ea1ch th\u1ee7: 1 g\u00e0\n B\u1ea1ch \u0111\u1ecbnh: 1 g\u00e0\n T\u00e1m \u0111\u1ecf: 1 g\u00e0\n Th\u1eadp th\u00e0nh: 1 g\u00e0\n K\u00ednh t\u1ee9 chi: 1 g\u00e0\n Hoa r\u01a1i c\u1eeda ph\u1eadt: 1 g\u00e0\n Ch\u00ec b\u1ea1ch th\u1ee7: 1 g\u00e0";
	public static final String _CHAN_PLAYER_BOC = "b\u1ed1c c\u00e1i";
	public static final String _CHAN_PLAYER_WAIT = "H\u00e3y \u0111\u1ee3i";
	/**
	 * Tells the player they have won and must now announce the hand. _CHAN_XUONG_TRUE and
	 * _CHAN_XUONG_FAIL report whether the announcement was correct, each as a short sentence
	 * ending in a period.
	 */
	public static final String _CHAN_PLAY_XUONG_CUOC = "B\u1ea1n \u0111\u00e3 \u00f9. H\u00e3y x\u01b0\u1edbng c\u01b0\u1edbc!";
	public static final String _CHAN_POINT = "\u0111i\u1ec3m";
	public static final String _CHAN_SELF_NOC = "B\u1ea1n h\u00e3y Ch\u1ecdn 1 n\u1ecdc \u0111\u1ec3 b\u1ed1c c\u00e1i!";
	public static final String _CHAN_U = "\u0111\u00e3 \u00f9";
	public static final String _CHAN_XUONG = "Xu\u00f4ng";
	public static final String _CHAN_XUONG_CUOC = "x\u01b0\u1edbng c\u01b0\u1edbc";
	public static final String _CHAN_XUONG_FAIL = "X\u01b0\u1edbng sai.";
	public static final String _CHAN_XUONG_TRUE = "X\u01b0\u1edbng \u0111\u00fang.";
	public static final String _CHAT = "Chat";
	public static final String _CHAT_CONTACTS_HEADER = "S. li\u00ean h\u1ec7";
	public static final String _CHAT_CONTENT = "Noi dung chat";
	public static final String _CHAT_DELETE_CONTACT = "X\u00f3a li\u00ean h\u1ec7";
	public static final String _CHAT_EMOTION = "C\u1ea3m x\u00fac";
	public static final String _CHAT_EMOTION2 = "Cam xuc";
	/**
	 * A bracketed ASCII marker with no trailing space. If it is placed before message text, the
	 * caller must add the separating space. Any code that compares text against this marker has to
	 * include the square brackets.
	 */
	public static final String _CHAT_PREFIX = "[chat]";
	/**
	 * Chat room setup labels. The live-time label states its unit, minutes, inside parentheses, so
	 * a value entered in that field is read in minutes. The fee and player-limit labels carry no
	 * unit.
	 */
	public static final String _CHAT_ROOM_CHAT_HEADER = "Ph\u00f2ng chat";
	public static final String _CHAT_ROOM_FEE = "Ph\u00ed tham gia";
	public static final String _CHAT_ROOM_LIVE_TIME = "Th\u1eddi gian chat (ph\u00fat)";
	public static final String _CHAT_ROOM_NUMBER_PLAYER = "Gi\u1edbi h\u1ea1n s\u1ed1 l\u01b0\u1ee3ng ng\u01b0\u1eddi";
	public static final String _CHAT_ROOM_PLAYERS_HEADER = "Ng\u01b0\u1eddi ch\u01a1i";
	public static final String _CHOOSE = "Ch\u1ecdn";
	public static final String _CLEAR = "X\u00f3a";
	public static final String _CLOSE = "\u0110\u00f3ng";
	public static final String _COMMENT = "B\u00ecnh lu\u1eadn";
	public static final String _COMMENT_CONTENT = "N\u1ed9i dung g\u00f3p \u00fd";
	public static final String _CONFIRM_INVITE = "\u0110\u1ed3ng \u00fd";
	public static final String _CONFIRM_REQUEST = "\u0110\u1ed3ng \u00fd";
	public static final String _CONTACT_LIST = "S\u1ed5 li\u00ean h\u1ec7";
	public static final String _CONTENT = "N\u1ed9i dung";
	public static final String _CREATE_GROUP = "\u0110\u00f4ng \u00fd";
	public static final String _CREATE_ROOM = "T\u1ea1o ph\u00f2ng chat";
	public static final String _DAILY_DAY = "Ng\u00e0y";
	/**
	 * Daily reward texts: the day label, the claim button, claimed, not finished, and the claim
	 * word. The coin unit "xu" is lowercase, matching _GROUP_ITEM_COIN.
	 */
	public static final String _DAILY_REWARD_BUTTON = "Nh\u1eadn qu\u00e0";
	public static final String _DAILY_TASK_COMPLE = "\u0110\u00e3 nh\u1eadn";
	public static final String _DAILY_TASK_INCOMP = "Ch\u01b0a xong";
	public static final String _DAILY_TASK_REWARD = "Nh\u1eadn";
	public static final String _DAILY_XU = "xu";
	public static final String _DELETE_ALBUM = "X\u00f3a album";
	/**
	 * Delete confirmations form pairs with their action labels: album, comment, post, friend,
	 * group, message, notification, photo. _DELETE_GROUP_CONFIRM and _DELETE_GROUP_POST_CONFIRM
	 * hold the identical generic question without naming the item.
	 */
	public static final String _DELETE_ALBUM_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a album?";
	public static final String _DELETE_ALL_MSG = "X\u00f3a to\u00e0n b\u1ed9 TN";
	public static final String _DELETE_COMMENT = "X\u00f3a l\u1eddi b\u00ecnh";
	public static final String _DELETE_COMMENT_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a b\u00ecnh lu\u1eadn n\u00e0y?";
	public static final String _DELETE_FEED = "X\u00f3a";
	public static final String _DELETE_FEED_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a b\u00e0i vi\u1ebft n\u00e0y?";
	public static final String _DELETE_FRIEND = "X\u00f3a b\u1ea1n";
	public static final String _DELETE_FRIEND_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a ng\u01b0\u1eddi b\u00e0n n\u00e0y?";
	public static final String _DELETE_GROUP = "X\u00f3a bang";
	public static final String _DELETE_GROUP_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a?";
	public static final String _DELETE_GROUP_POST_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a?";
	public static final String _DELETE_MESSAGE = "X\u00f3a tin nh\u1eafn";
	public static final String _DELETE_MESSAGE_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a tin nh\u1eafn?";
	public static final String _DELETE_NOTIFICATION = "X\u00f3a";
	public static final String _DELETE_NOTIFICATION_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a th\u00f4ng b\u00e1o?";
	public static final String _DELETE_PHOTO = "X\u00f3a \u1ea3nh";
	public static final String _DELETE_PHOTO_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a \u1ea3nh n\u00e0y?";
	public static final String _DELETE_PHOTO_DONE = "K\u1ebft th\u00fac x\u00f3a";
	public static final String _DELETE_POST = "X\u00f3a b\u00e0i vi\u1ebft";
	public static final String _DELETE_READ_MSG = "X\u00f3a TN \u0111\u00e3 \u0111\u1ecdc";
	public static final String _DELETE_ROOM = "X\u00f3a ph\u00f2ng";
	public static final String _DIEN_DAN = "Di\u1ec5n \u0111\u00e0n";
	public static final String _DONE = "Xong";
	public static final String _DOWNLOAD_ERROR = "\u0110\u01b0\u1eddng d\u1eabn kh\u00f4ng \u0111\u00fang";
	public static final String _DOWNLOAD_GAME = "T\u1ea3i";
	public static final String _EDIT = "S\u1eeda";
	public static final String _EDIT_ALBUM_TITLE = "Thay t\u00ean";
	public static final String _EDIT_GROUP = "Ch\u1ec9nh s\u1eeda";
	public static final String _EDIT_GROUP_TITLE = "C\u1eadp nh\u1eadt th\u00f4ng tin";
	public static final String _ENTERTAINMENT = "Gi\u1ea3i tr\u00ed";
	/**
	 * Connection error text that tells the user to log in again. _UNKNOWN_ERROR further down ends
	 * with the same instruction after a different cause.
	 */
	public static final String _ERROR_GAME_CONNECT = "L\u1ed7i k\u1ebft n\u1ed1i. Vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i.";
	public static final String _EVENT = "S\u1ef1 ki\u1ec7n";
	public static final String _EXIT = "Tho\u00e1t";
	public static final String _EXIT_CONFIRM = "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t?";
	/**
	 * Exit confirmation that also warns the player may lose coins if a game is in progress. The
	 * plain _EXIT_CONFIRM just above asks the bare question without the warning.
	 */
	public static final String _EXIT_TABLE_ALERT = "B\u1ea1n c\u00f3 th\u1ef1c s\u1ef1 mu\u1ed1n tho\u00e1t kh\u1ecfi b\u00e0n? N\u1ebfu \u0111ang ch\u01a1i b\u1ea1n c\u00f3 th\u1ec3 b\u1ecb m\u1ea5t xu!";
	public static final String _FACEBOOK = "Facebook";
	public static final String _FACEBOOK_ERROR = "L\u1ed7i \u0111\u0103ng nh\u1eadp Facebook";
	/**
	 * Unlike the surrounding display text, this value is a download address. If it is opened or
	 * shared as a link, it has to stay a well-formed address, and translating or reformatting it
	 * like the other strings would break it.
	 */
	public static final String _FACEBOOK_LINK = "http://downloads.example/osgame/GameBaiOnline.apk";
	public static final String _FACEBOOK_MESSAGE = "Game b\u00e0i online - Gi\u1ea3i tr\u00ed c\u1ef1c \u0111\u1ec9nh!";
	public static final String _FACEBOOK_TITLE = "M\u1eddi ch\u01a1i Game b\u00e0i online";
	public static final String _FEED_HOME_PAGE = "Trang ch\u1ee7:";
	public static final String _FEED_PERSONAL_PAGE = "Trang c\u00e1 nh\u00e2n:";
	public static final String _FILE_MANAGER_IS_NOT_SUPPORTED = "\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n kh\u00f4ng h\u1ed7 tr\u1ee3 t\u00ednh n\u0103ng n\u00e0y";
	public static final String _FILE_SYSTEM = "File h\u1ec7 th\u1ed1ng";
	public static final String _FIND_ROOM = "T\u00ecm ph\u00f2ng";
	public static final String _FORGOT_PASSWORD = "Qu\u00ean m\u1eadt kh\u1ea9u";
	/**
	 * Buttons BT1 to BT6 for the free-coin screen. The labels LB1 to LB7 pair with them: LB1 is
	 * the heading, and LB2 to LB7 each start with a hyphen and a space as a bullet and end with a
	 * colon. LB6 writes fifty thousand as "50.000", using the Vietnamese dot as a thousands
	 * separator.
	 */
	public static final String _FREE_XU_BT1 = "M\u1eddi Facebook";
	public static final String _FREE_XU_BT2 = "Post";
	public static final String _FREE_XU_BT3 = "Quay ngay";
	public static final String _FREE_XU_BT4 = "Like 5*";
	public static final String _FREE_XU_BT5 = "M\u1eddi ch\u01a1i";
	public static final String _FREE_XU_BT6 = "Fan page";
	public static final String _FREE_XU_LB1 = "B\u1ea1n c\u00f3 th\u1ec3 nh\u1eadn xu mi\u1ec5n ph\u00ed qua c\u00e1c c\u00e1ch sau:";
	public static final String _FREE_XU_LB2 = "- M\u1eddi b\u1ea1n b\u00e8 ch\u01a1i qua Facebook nh\u1eadn 2000 xu / 20 l\u1eddi m\u1eddi:";
	public static final String _FREE_XU_LB3 = "- \u0110\u0103ng b\u00e0i l\u00ean t\u01b0\u1eddng Facebook \u0111\u1ec3 nh\u1eadn 1000 xu:";
	public static final String _FREE_XU_LB4 = "- V\u00f2ng quay may m\u1eafn - quay \u0111\u1ec3 nh\u1eadn xu mi\u1ec5n ph\u00ed:";
	public static final String _FREE_XU_LB5 = "- B\u00ecnh lu\u1eadn v\u00e0 like 5* tr\u00ean Google Play Store (1000 xu):";
	public static final String _FREE_XU_LB6 = "- M\u1eddi b\u1ea1n b\u00e8 \u0111\u1ec3 nh\u1eadn 50.000 xu m\u1ed7i l\u01b0\u1ee3t c\u00e0i v\u00e0 \u0111\u0103ng nh\u1eadp Facebook:";
	public static final String _FREE_XU_LB7 = "- Like fan page tr\u00ean Facebook (1000 xu):";
	/**
	 * TEXT0 to TEXT8 state rewards with a plus sign and a dollar sign. TEXT3 writes the same
	 * fifty-thousand figure as "+50000$", with no separator, while LB6 writes "50.000 xu".
	 * Changing a reward means finding both the LB and TEXT forms, because they are separate
	 * constants written differently.
	 */
	public static final String _FREE_XU_TEXT0 = "Nhi\u1ec7m v\u1ee5 h\u00e0ng ng\u00e0y";
	public static final String _FREE_XU_TEXT1 = "M\u1eddi b\u1ea1n b\u00e8 Facebook +2000$ m\u1ed7i l\u1eddi m\u1eddi";
	public static final String _FREE_XU_TEXT2 = "Chia s\u1ebb BigOne l\u00ean t\u01b0\u1eddng Facebook +1000$";
	public static final String _FREE_XU_TEXT3 = "Chia s\u1ebb link t\u1ea3i BigOne +50000$ m\u1ed7i l\u01b0\u1ee3t t\u1ea3i";
	public static final String _FREE_XU_TEXT4 = "V\u00f2ng quay may m\u1eafn";
	public static final String _FREE_XU_TEXT5 = "Chia s\u1ebb Fanpage +1000$";
	public static final String _FREE_XU_TEXT6 = "Like Fanpage +1000$";
	public static final String _FREE_XU_TEXT7 = "B\u00ecnh ch\u1ecdn 5* v\u00e0 g+1 BigOne +1000$";
	public static final String _FREE_XU_TEXT8 = "Chia s\u1ebb Google +1000$";
	public static final String _FREE_XU_TITLE = "Nh\u1eadn xu mi\u1ec5n ph\u00ed";
	public static final String _FRIEND = "B\u1ea1n b\u00e8";
	public static final String _FRIEND_LIST = "B\u1ea1n b\u00e8";
	public static final String _FUNCTION_IN_DEVELOP = "Ch\u1ee9c n\u0103ng n\u00e0y \u0111ang ph\u00e1t tri\u1ec3n. B\u1ea1n vui l\u00f2ng quay l\u1ea1i sau!";
	public static final String _GAMES = "Tr\u00f2 ch\u01a1i";
	public static final String _GAME_BET = "\u0110\u1eb7t c\u01b0\u1ee3c";
	public static final String _GAME_BET2 = "C\u01b0\u1ee3c";
	public static final String _GAME_HELP = "C\u00e1ch ch\u01a1i";
	public static final String _GAME_IN_DEVELOP = "Tr\u00f2 ch\u01a1i n\u00e0y \u0111ang ph\u00e1t tri\u1ec3n. B\u1ea1n vui l\u00f2ng quay l\u1ea1i sau!";
	/**
	 * Game list names. The _AGG variants are shorter forms of the names above them. For example,
	 * TLMB is the four initials of "Tiến lên miền Bắc" and TLMN those of "Tiến lên miền Nam".
	 * _GAME_LIST_CHINESE_CHESS and its _AGG twin hold identical text.
	 */
	public static final String _GAME_LIST_BATTLE_SHIP = "T\u00e0u chi\u1ebfn";
	public static final String _GAME_LIST_BAU_CUA = "B\u1ea7u cua";
	public static final String _GAME_LIST_CANGUA = "C\u1edd c\u00e1 ng\u1ef1a";
	public static final String _GAME_LIST_CANGUA_AGG = "C\u00e1 ng\u1ef1a";
	public static final String _GAME_LIST_CARD_3CARDS = "3 C\u00e2y";
	public static final String _GAME_LIST_CARD_BINH = "Binh";
	public static final String _GAME_LIST_CARD_TORDELIN = "Li\u00eang";
	public static final String _GAME_LIST_CARD_POKER = "Poker";
	public static final String _GAME_LIST_CARD_TALA = "Ph\u1ecfm";
	public static final String _GAME_LIST_CARD_TLMB = "Ti\u1ebfn l\u00ean mi\u1ec1n B\u1eafc";
	public static final String _GAME_LIST_CARD_TLMB_AGG = "TLMB";
	public static final String _GAME_LIST_CARD_TLMN = "Ti\u1ebfn l\u00ean mi\u1ec1n Nam";
	public static final String _GAME_LIST_CARD_TLMN_AGG = "TLMN";
	public static final String _GAME_LIST_CARD_VALBEVEL = "TLMN \u0110\u1ebfm l\u00e1";
	public static final String _GAME_LIST_CARD_VALBEVEL_AGG = "TL \u0110\u1ebfm l\u00e1";
	public static final String _GAME_LIST_CARD_TLMN_NEW = "Ti\u1ebfn l\u00ean mi\u1ec1n Nam M\u1edbi";
	public static final String _GAME_LIST_CARD_TLMN_NEW_AGG = "TLMN M\u1edbi";
	public static final String _GAME_LIST_CARD_XAM = "X\u00e2m";
	public static final String _GAME_LIST_CARD_PELRIDOR = "X\u00ec d\u00e1ch";
	public static final String _GAME_LIST_CARD_XITO = "X\u00ec t\u1ed1";
	public static final String _GAME_LIST_CARO = "Caro";
	public static final String _GAME_LIST_CHAN = "Ch\u1eafn";
	public static final String _GAME_LIST_CHAN2 = "Ch\u1eafn B\u1ea1ch Th\u1ee7";
	public static final String _GAME_LIST_CHINESE_CHESS = "C\u1edd t\u01b0\u1edbng";
	public static final String _GAME_LIST_CHINESE_CHESS_AGG = "C\u1edd t\u01b0\u1edbng";
	public static final String _GAME_LIST_CHINESE_CHESS_FAST_AGG = "C\u1edd t\u01b0\u1edbng nhanh";
	public static final String _GAME_LIST_COUP = "C\u1edd \u00fap";
	public static final String _GAME_LIST_COUP_FAST = "C\u1edd \u00fap nhanh";
	public static final String _GAME_LIST_KING_CHESS = "C\u1edd vua";
	public static final String _GAME_LIST_TAN = "T\u1ea5n";
	public static final String _GAME_MENU_BOT = "Ch\u01a1i v\u1edbi m\u00e1y";
	public static final String _GAME_MENU_GO_ROOM = "V\u00e0o ph\u00f2ng";
	public static final String _GAME_MENU_HELP = "H\u01b0\u1edbng d\u1eabn";
	public static final String _GAME_MENU_INVITE_RANDOM = "M\u1eddi ng\u1eabu nhi\u00ean";
	public static final String _GAME_MENU_PLAY_RANDOM = "T\u1ef1 t\u00ecm b\u00e0n";
	public static final String _GAME_MENU_RANKING = "D.s\u00e1ch cao th\u1ee7";
	public static final String _GAME_ORDER = "V\u1ecb tr\u00ed";
	public static final String _GAME_PLS_SELECT_GAME = "Vui l\u00f2ng ch\u1ecdn game";
	public static final String _GAME_RANKING_HEADER = "Cao th\u1ee7";
	public static final String _GAME_RULE = "Lu\u1eadt ch\u01a1i";
	public static final String _GROUP = "Bang h\u1ed9i";
	public static final String _GROUP_CALCULATE_LEVEL = "C\u00e1ch t\u00ednh level";
	public static final String _GROUP_CREATE = "T\u1ea1o m\u1edbi";
	/**
	 * States that each nick may create only one group. As with the other rule texts here, nothing
	 * in this class enforces the limit; it is only the message shown when the limit applies.
	 */
	public static final String _GROUP_EXISTING = "M\u1ed7i nick ch\u1ec9 \u0111\u01b0\u1ee3c ph\u00e9p t\u1ea1o 1 bang h\u1ed9i";
	/**
	 * _GROUP_FEE ends with a colon for use before a value, and _GROUP_FEE_L drops the colon for
	 * use as a field label. _ACCOUNT_DATE_L follows the same _L convention by dropping the format
	 * hint instead.
	 */
	public static final String _GROUP_FEE = "Bang ph\u00ed:";
	public static final String _GROUP_FEE_INVALID = "Bang ph\u00ed nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _GROUP_FEE_L = "Bang ph\u00ed";
	public static final String _GROUP_FUND = "Qu\u1ef9 bang:";
	public static final String _GROUP_GET_MONEY = "Tr\u00edch qu\u1ef9 bang";
	public static final String _GROUP_GET_MONEY_STR = "S\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n tr\u00edch t\u1eeb qu\u1ef9";
	public static final String _GROUP_IMAGE = "\u1ea2nh \u0111\u1ea1i di\u1ec7n";
	public static final String _GROUP_INTRO = "Gi\u1edbi thi\u1ec7u";
	public static final String _GROUP_INVITE_ALL = "M\u1eddi to\u00e0n server";
	public static final String _GROUP_INVITE_BY_NAME = "M\u1eddi theo nick";
	public static final String _GROUP_ITEM_COIN = "xu";
	public static final String _GROUP_ITEM_DAY = "ng\u00e0y";
	public static final String _GROUP_ITEM_POINT = "\u0111i\u1ec3m";
	public static final String _GROUP_LEADER = "Bang ch\u1ee7:";
	public static final String _GROUP_LEVEL = "C\u1ea5p \u0111\u1ed9:";
	public static final String _GROUP_MEMBER = "th\u00e0nh vi\u00ean";
	public static final String _GROUP_MEMBER_LIST = "Th\u00e0nh vi\u00ean:";
	public static final String _GROUP_NAME = "T\u00ean bang";
	public static final String _GROUP_ONLINE = "Online:";
	public static final String _GROUP_POINT = "\u0110i\u1ec3m t\u00edch l\u0169y:";
	public static final String _GROUP_ROLE = "Ph\u00ea duy\u1ec7t tham gia";
	/**
	 * The approval choices reuse the words for no and yes. These are the same texts as _NO and
	 * _YES, but held in separate constants.
	 */
	public static final String _GROUP_ROLE_NO_REQUIRE_APPROVE = "Kh\u00f4ng";
	public static final String _GROUP_ROLE_REQUIRE_APPROVE = "C\u00f3";
	public static final String _GROUP_SEARCH = "T\u00ecm ki\u1ebfm";
	public static final String _GROUP_SEARCH_TITLE = "S\u1eafp x\u1ebfp theo";
	public static final String _GROUP_SEND_MSG = "G\u1eedi to\u00e0n bang";
	public static final String _GROUP_SHORTNAME = "Vi\u1ebft t\u1eaft";
	public static final String _GROUP_SLOGAN = "Kh\u1ea9u hi\u1ec7u c\u1ee7a bang";
	/**
	 * Sort button text ending in ">>" as a visual arrow. The four _GROUP_SORT_TYPE_* entries after
	 * it are its choices: creation date, member count, level and view count.
	 */
	public static final String _GROUP_SORT = "S\u1eafp x\u1ebfp>>";
	public static final String _GROUP_SORT_TYPE_BY_DATE = "Ng\u00e0y t\u1ea1o";
	public static final String _GROUP_SORT_TYPE_BY_MEMBER_COUNT = "L\u01b0\u1ee3ng th\u00e0nh vi\u00ean";
	public static final String _GROUP_SORT_TYPE_BY_POINT = "C\u1ea5p \u0111\u1ed9";
	public static final String _GROUP_SORT_TYPE_BY_VIEW_COUNT = "S\u1ed1 l\u01b0\u1ee3t xem";
	public static final String _GROUP_TITLE = "Bang:";
	public static final String _GROUP_TRANSFER_MONEY = "S\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n chuy\u1ec3n cho Bang:";
	public static final String _GROUP_VIEW_COUNT = "L\u01b0\u1ee3t xem:";
	public static final String _GROUP_YOUR_GROUP = "Bang c\u1ee7a b\u1ea1n";
	public static final String _HELP = "H\u01b0\u1edbng d\u1eabn";
	public static final String _HELP_COMMENT = "Vui l\u00f2ng vi\u1ebft g\u00f3p \u00fd. Ch\u00fang t\u00f4i s\u1ebd \u0111\u1ecdc v\u00e0 n\u00e2ng c\u1ea5p ch\u01b0\u01a1ng tr\u00ecnh t\u1ed1t h\u01a1n. C\u1ea3m \u01a1n!";
	public static final String _HELP_COMMENT_EMPTY = "Vui l\u00f2ng nh\u1eadp n\u1ed9i dung g\u00f3p \u00fd";
	public static final String _HELP_COMMENT_HEADER = "G\u00f3p \u00fd";
	/**
	 * Five numbered questions and answers in one string, separated by backslash-n escapes. The
	 * answers name menu items by their screen text, such as the account section and the top-up
	 * button, so renaming those screens leaves this text pointing at the old names.
	 */
	public static final String _HELP_FAQ = "C\u00e2u h\u1ecfi th\u01b0\u1eddng g\u1eb7p:\n1. L\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 n\u1ea1p ti\u1ec1n?\nTrong m\u1ee5c T\u00e0i kho\u1ea3n nh\u1ea5n n\u00fat N\u1ea1p ti\u1ec1n. Ho\u1eb7c b\u1ea1n c\u00f3 th\u1ec3 v\u00e0o m\u1ee5c C\u1eeda h\u00e0ng t\u1eeb m\u00e0n h\u00ecnh ch\u00ednh. C\u00f3 th\u1ec3 n\u1ea1p ti\u1ec1n b\u1eb1ng tin nh\u1eafn ho\u1eb7c qua c\u00e1c lo\u1ea1i th\u1ebb m\u00e0 h\u1ec7 th\u1ed1ng h\u1ed7 tr\u1ee3.\n2. Gi\u1edbi thi\u1ec7u cho b\u1ea1n b\u00e8 tham gia ch\u01a1i c\u00f9ng Game b\u00e0i online nh\u01b0 th\u1ebf n\u00e0o?\nTrong m\u1ee5c T\u00e0i kho\u1ea3n, ph\u1ea7n M\u1eddi ch\u01a1i, nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i ng\u01b0\u1eddi mu\u1ed1n m\u1eddi v\u00e0 nh\u1ea5n G\u1eedi.B\u1ea1n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c ph\u1ea7n th\u01b0\u1edfng t\u00f9y theo ch\u1ebf \u0111\u1ed9 khuy\u1ebfn m\u00e3i hi\u1ec7n t\u1ea1i c\u1ee7a Game b\u00e0i online.\n3. L\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 \u0111\u1ed5i Avatar?\nTrong m\u1ee5c T\u00e0i kho\u1ea3n nh\u1ea5n n\u00fat Ch\u1ecdn \u1ea2nh.\n4. C\u00f3 nh\u1eefng c\u00e1ch ki\u1ebfm ti\u1ec1n g\u00ec khi ch\u01a1i Game b\u00e0i online?\n- \u0110\u1eb7t c\u01b0\u1ee3c ti\u1ec1n khi ch\u01a1i v\u00e0 gi\u00e0nh chi\u1ebfn th\u1eafng.\n- Gi\u1edbi thi\u1ec7u cho b\u1ea1n b\u00e8 tham gia v\u00e0o tr\u00f2 ch\u01a1i.\n5. L\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 thay \u0111\u1ed5i m\u1eadt kh\u1ea9u?\nV\u00e0o m\u1ee5c th\u00f4ng tin c\u00e1 nh\u00e2n, nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi. B\u1ea1n n\u00ean \u0111\u1eb7t m\u1eadt kh\u1ea9u kh\u00f3 \u0111\u1ec3 b\u1ea3o v\u1ec7 t\u00e0i kho\u1ea3n c\u1ee7a m\u00ecnh.";
	public static final String _HELP_FAQ_HEADER = "FAQ";
	/**
	 * States that games against the computer score nothing and lists points per game for win, draw
	 * and loss, one game per line. For example, Caro gives 3 for a win, 1 for a draw and 0 for a
	 * loss, and Chinese chess gives 10, 4 and 0. Games listed without a draw value show only win
	 * and loss.
	 */
	public static final String _HELP_RANKING = "Ch\u01a1i v\u1edbi m\u00e1y kh\u00f4ng t\u00ednh \u0111i\u1ec3m.\nKhi ch\u01a1i v\u1edbi \u0111\u1ed1i th\u1ee7 b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c c\u1ed9ng \u0111i\u1ec3m sau m\u1ed7i v\u00e1n ch\u01a1i theo nguy\u00ean t\u1eafc sau:\n- Caro: Th\u1eafng 3, H\u00f2a 1, Thua 0.\n- C\u1edd T\u01b0\u1edbng: Th\u1eafng 10, H\u00f2a 4, Thua 0.\n- C\u1edd Vua: Th\u1eafng 10, H\u00f2a 4, Thua 0.\n- TLMB: Th\u1eafng 5, Thua 0.\n- TLMN: Th\u1eafng 5, Thua 0.\n- Ph\u1ecfm: Th\u1eafng 5, Thua 0.\n- 3 C\u00e2y: Th\u1eafng 1, Thua 0.\n- X\u00ec d\u00e1ch: Th\u1eafng 1, Thua 0.\n- Li\u00eang: Th\u1eafng 1, Thua 0.\n- X\u00ec t\u1ed1: Th\u1eafng 2, Thua 0.\n- Binh: Th\u1eafng 2, H\u00f2a 1, Thua 0.\n- Ch\u1eafn: Th\u1eafng 5, H\u00f2a 2, Thua 0.\n- T\u1ea5n: Th\u1eafng 5, Thua 0.\n- C\u1edd c\u00e1 ng\u1ef1a: Th\u1eafng 5, Thua 0.\n- T\u00e0u chi\u1ebfn: Th\u1eafng 3, Thua 0";
	public static final String _HELP_RANKING_HEADER = "Th\u00e0nh t\u00edch";
	public static final String _HELP_SEND = "G\u1eedi";
	/**
	 * Explains that the bet is set on the table setup screen when a table is created. It adds that
	 * the fee is charged per game, and that winnings from an opponent's burned twos, four of a
	 * kind or consecutive pairs are not charged.
	 */
	public static final String _HELP_STAKE = "B\u1ea1n c\u00f3 th\u1ec3 \u0111\u1eb7t c\u01b0\u1ee3c cho v\u00e1n ch\u01a1i t\u1ea1i m\u00e0n h\u00ecnh c\u1ea5u h\u00ecnh b\u00e0n ch\u01a1i khi ng\u01b0\u1eddi ch\u01a1i t\u1ea1o b\u00e0n ch\u01a1i m\u1edbi.\nH\u1ec7 th\u1ed1ng s\u1ebd ch\u1ec9 thu ph\u00ed theo v\u00e1n ch\u01a1i, s\u1ed1 ti\u1ec1n b\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng ch\u00e1y 2, t\u1ee9 qu\u00fd, \u0111\u00f4i th\u00f4ng s\u1ebd kh\u00f4ng b\u1ecb t\u00ednh ph\u00ed.";
	public static final String _HELP_STAKE_HEADER = "\u0110\u1eb7t c\u01b0\u1ee3c";
	public static final String _HINT_CHANGE_BET = "Ti\u1ec1n c\u01b0\u1ee3c";
	public static final String _HOTALBUM = "Hot albums";
	public static final String _INPUT_ALERT = "Y\u00eau c\u1ea7u nh\u1eadp n\u1ed9i dung";
	public static final String _INPUT_COMMENT_TEXT_ALERT = "Y\u00eau c\u1ea7u nh\u1eadp text";
	public static final String _INPUT_FILE_NAME = "Nh\u1eadp t\u00ean file";
	public static final String _INPUT_GROUP_INFO_REQUIRE = "Y\u00eau c\u1ea7u nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 t\u00ean v\u00e0 kh\u1ea9u hi\u1ec7u c\u1ee7a bang";
	public static final String _INPUT_GROUP_MEMBER = "Vui l\u00f2ng nh\u1eadp t\u00ean th\u00e0nh vi\u00ean";
	public static final String _INPUT_GROUP_NAME = "Vui l\u00f2ng nh\u1eadp t\u00ean bang h\u1ed9i";
	public static final String _INPUT_MSG_REQUIRE = "Nh\u1eadp n\u1ed9i dung tin nh\u1eafn tr\u01b0\u1edbc khi g\u1eedi";
	public static final String _INPUT_TITLE_ALBUM = "Nh\u1eadp t\u00ean c\u1ee7a album";
	public static final String _INPUT__EDIT_TITLE_ALBUM = "Nh\u1eadp t\u00ean m\u1edbi c\u1ee7a album";
	public static final String _INVITE_BY_FACEBOOK = "M\u1eddi ch\u01a1i Facebook";
	public static final String _INVITE_JOIN_GROUP = "M\u1eddi tham gia BH";
	public static final String _JOIN_GROUP = "Nh\u1eadp bang";
	public static final String _KICK_PLAYER = "Kick ng\u01b0\u1eddi ch\u01a1i";
	public static final String _KINGCHESS_CHECK = "Chi\u1ebfu!";
	public static final String _KINGCHESS_PROMOTE_BISHOP = "Phong T\u01b0\u1ee3ng";
	public static final String _KINGCHESS_PROMOTE_KNIGHT = "Phong M\u00e3";
	public static final String _KINGCHESS_PROMOTE_QUEEN = "Phong H\u1eadu";
	public static final String _KINGCHESS_PROMOTE_ROOK = "Phong Xe";
	public static final String _LABEL_ACCOUNT_NAME = "T\u00ean \u0110\u0103ng Nh\u1eadp";
	public static final String _LABEL_ACCOUNT_PASSWORD = "M\u1eadt kh\u1ea9u";
	public static final String _LABEL_ACCOUNT_PASSWORD_CONFIRM = "X\u00e1c nh\u1eadn m\u1eadt kh\u1ea9u";
	public static final String _LABEL_ARRANGE_CARD = "X\u1ebfp b\u00e0i";
	/**
	 * Playing-state captions for the Seldarel game: betting and waiting, each ending in three dots
	 * to suggest an ongoing state.
	 */
	public static final String _LABEL_SELDAREL_PLAYING_STATE_BET = "\u0110ang c\u01b0\u1ee3c...";
	public static final String _LABEL_SELDAREL_PLAYING_STATE_WAIT = "\u0110ang \u0111\u1ee3i...";
	public static final String _LABEL_LUCKY_CIRCLE_HELP1 = "Lu\u1eadt ch\u01a1i";
	/**
	 * Help text saying a free spin ticket is given for each daily login and more can be bought at
	 * 600 xu. _LUCKY_CIRCLE_ROLL_NO_TICKET repeats the 600 figure separately, so a price change
	 * means editing both.
	 */
	public static final String _LABEL_LUCKY_CIRCLE_HELP2 = "- B\u1ea1n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c 1 v\u00e9 quay mi\u1ec5n ph\u00ed b\u1eb1ng c\u00e1ch \u0111\u0103ng nh\u1eadp v\u00e0o h\u1ec7 th\u1ed1ng h\u00e0ng ng\u00e0y.\n- N\u1ebfu h\u1ebft v\u00e9, b\u1ea1n c\u00f3 th\u1ec3 mua th\u00eam ch\u1ec9 v\u1edbi gi\u00e1 600 xu.";
	public static final String _LABEL_LUCKY_CIRCLE_RES1 = "Ch\u00fac m\u1eebng";
	public static final String _LABEL_LUCKY_CIRCLE_RES2 = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c";
	public static final String _LABEL_LUCKY_CIRCLE_RES_FAIL = "L\u1ed7i k\u1ebft n\u1ed1i";
	public static final String _LABEL_LUCKY_CIRCLE_ROLLING = "\u0110ang quay ...";
	public static final String _LABEL_NO_ROOM_REPORT = "Kh\u00f4ng c\u00f3 b\u00e0n n\u00e0o trong ph\u00f2ng n\u00e0y";
	public static final String _LABEL_PASS_TURN = "B\u1ecf l\u01b0\u1ee3t";
	public static final String _LABEL_PLAY_CARD = "\u0110\u00e1nh b\u00e0i";
	public static final String _LABEL_ROLL = "Quay";
	/**
	 * The ticket label is the English word "Free" rather than Vietnamese, like _ROOM_PLAY_LABEL
	 * "Play" and _ZOOM_PHOTO "Zoom".
	 */
	public static final String _LABEL_TICKET = "Free";
	public static final String _LABEL_TIME_TREASURE_GET = "Nh\u1eadn:";
	public static final String _LACK_MEMORY = "\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e0y";
	public static final String _LIKE = "Th\u00edch";
	/**
	 * Group text limits: name 6 to 100 characters, short name 2 to 4, slogan at least 10.
	 * _MIN_ROOM_CHAT_NAME states a 6-character minimum for room names. A 5-character group name is
	 * the shortest case these messages describe as too short.
	 */
	public static final String _LIMIT_LENG_OF_GROUP_NAME = "T\u00ean bang ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 6 k\u00fd t\u1ef1 v\u00e0 c\u00f3 kh\u00f4ng qu\u00e1 100 k\u00fd t\u1ef1";
	public static final String _LIMIT_LENG_OF_GROUP_SHORTNAME = "T\u00ean vi\u1ebft t\u1eaft c\u1ee7a bang ph\u1ea3i c\u00f3 t\u1eeb 2 \u0111\u1ebfn 4 k\u00fd t\u1ef1";
	public static final String _LIMIT_LENG_OF_GROUP_SLOGAN = "Kh\u1ea9u hi\u1ec7u bang ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 10 k\u00fd t\u1ef1";
	public static final String _LIST_FREE_XU = "Th\u01b0\u1edfng xu Mi\u1ec5n Ph\u00ed";
	public static final String _LIST_NEW_GAME_HEADER = "T\u1ea3i Game C\u1ed9ng Xu";
	public static final String _LOADING = "Vui l\u00f2ng \u0111\u1ee3i...";
	public static final String _LOCATION_NOT_FOUND = "D\u1ecbch v\u1ee5 V\u1ecb tr\u00ed ch\u01b0a \u0111\u01b0\u1ee3c b\u1eadt!";
	public static final String _LOGIN_NAME_EMP = "Vui l\u00f2ng nh\u1eadp t\u00ean nick";
	public static final String _LOGIN_PASS_EMP = "Vui l\u00f2ng nh\u1eadp m\u1eadt kh\u1ea9u";
	public static final String _LUCKY_CIRCLE = "V\u00f2ng quay may m\u1eafn";
	public static final String _LUCKY_CIRCLE_ROLL_FAIL = "Kh\u00f4ng nh\u1eadn \u0111\u01b0\u1ee3c k\u1ebft qu\u1ea3 quay may m\u1eafn t\u1eeb server";
	public static final String _LUCKY_CIRCLE_ROLL_NO_TICKET = "B\u1ea1n \u0111\u00e3 h\u1ebft v\u00e9 quay mi\u1ec5n ph\u00ed trong ng\u00e0y. B\u1ea1n c\u00f3 mu\u1ed1n mua th\u00eam v\u1edbi gi\u00e1 600 xu?";
	public static final String _MAIN_MENU_INVALID_ACCOUNT = "B\u1ea1n \u0111\u00e3 \u0111\u0103ng nh\u1eadp sai t\u00ean ho\u1eb7c m\u1eadt kh\u1ea9u";
	public static final String _MANAGEMENT_GROUP = "Th\u00e0nh vi\u00ean";
	public static final String _MEMBER_APPROVE = "\u0110\u1ed3ng \u00fd";
	public static final String _MEMBER_BAN_USER = "Lo\u1ea1i kh\u1ecfi bang";
	/**
	 * Message subjects that end with a colon, meant to be followed by the group name. One is for
	 * the group leader and one for the vice leader.
	 */
	public static final String _MEMBER_MSG_SUBJECT_FROM_LEADER = "Th\u00f4ng b\u00e1o t\u1eeb bang ch\u1ee7 bang:";
	public static final String _MEMBER_MSG_SUBJECT_FROM_VICE_LEADER = "Th\u00f4ng b\u00e1o t\u1eeb bang ph\u00f3 bang:";
	public static final String _MEMBER_NO_APPROVING = "Kh\u00f4ng \u0111\u1ed3ng \u00fd";
	public static final String _MEMBER_REINVITE = "M\u1eddi l\u1ea1i";
	public static final String _MEMBER_SEND_MSG = "G\u1eedi th\u00f4ng b\u00e1o";
	public static final String _MENU = "Menu";
	public static final String _MESSAGE = "Tin nh\u1eafn";
	public static final String _MIN_ROOM_CHAT_NAME = "T\u00ean ph\u00f2ng ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 6 k\u00fd t\u1ef1";
	public static final String _MISS_RANK = "X\u1ebfp h\u1ea1ng";
	public static final String _MISS_SEARCH = "T\u00ecm ki\u1ebfm";
	public static final String _MORE_ROOM = "Xem th\u00eam";
	public static final String _NEWS = "S\u1ef1 ki\u1ec7n hot";
	public static final String _NEWS_HEADER = "Tin t\u1ee9c";
	public static final String _NEWS_NEXT = "Sau";
	public static final String _NEWS_PREVIOUS = "Tr\u01b0\u1edbc";
	public static final String _NEW_GROUP_TITLE = "T\u1ea1o bang h\u1ed9i m\u1edbi";
	public static final String _NEW_MESSAGE = "G\u1eedi tin nh\u1eafn";
	public static final String _NEW_NOTIFICATION = "Th\u00f4ng b\u00e1o m\u1edbi";
	/**
	 * New-version texts: a download error, then INFORM1 announcing a new version and INFORM2
	 * asking whether to download it, as two separate sentences. FORCE1 states that the new version
	 * must be downloaded to keep using the program.
	 */
	public static final String _NEW_VERSION_DOWNLOAD_ERR = "L\u1ed7i x\u1ea3y ra khi t\u1ea3i phi\u00ean b\u1ea3n m\u1edbi v\u1ec1.";
	public static final String _NEW_VERSION_INFORM1 = "\u0110\u00e3 c\u00f3 phi\u00ean b\u1ea3n m\u1edbi";
	public static final String _NEW_VERSION_INFORM2 = "B\u1ea1n c\u00f3 mu\u1ed1n t\u1ea3i v\u1ec1?";
	public static final String _NEW_VERSION_INFORM_FORCE1 = "\u0110\u1ec3 ti\u1ebfp t\u1ee5c s\u1eed d\u1ee5ng ch\u01b0\u01a1ng tr\u00ecnh b\u1ea1n ph\u1ea3i t\u1ea3i phi\u00ean b\u1ea3n m\u1edbi";
	public static final String _NICK_TO_GET_PASS = "Nick c\u1ea7n l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u";
	public static final String _NO = "Kh\u00f4ng";
	public static final String _NORMAL_MEMBERS = "TV ch\u00ednh th\u1ee9c";
	public static final String _NOTIFICATION = "Th\u00f4ng b\u00e1o";
	public static final String _NOTIFY_TYPE_CHAT = "Tin nh\u1eafn t\u1eeb ng\u01b0\u1eddi ch\u01a1i";
	public static final String _NOTIFY_TYPE_INVITE = "M\u1eddi ch\u01a1i t\u1eeb ng\u01b0\u1eddi ch\u01a1i";
	public static final String _NOTIFY_TYPE_MESSAGE = "Th\u00f4ng b\u00e1o";
	public static final String _NOTIFY_TYPE_QUESTION = "C\u00e2u h\u1ecfi";
	public static final String _NOT_CIRCLE_INFORM = "Ch\u01b0a t\u1edbi l\u01b0\u1ee3t b\u1ea1n!";
	public static final String _NO_SUBJECT = "(Kh\u00f4ng ti\u00eau \u0111\u1ec1)";
	/**
	 * Two variants for a feature not yet activated. The first asks whether to activate it now, the
	 * second points to the shop instead. The VIP variant asks the same question for entering a VIP
	 * room.
	 */
	public static final String _NO_USER_RIGHT = "B\u1ea1n ch\u01b0a k\u00edch ho\u1ea1t ch\u1ee9c n\u0103ng n\u00e0y. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t n\u00f3?";
	public static final String _NO_USER_RIGHT2 = "B\u1ea1n ch\u01b0a k\u00edch ho\u1ea1t ch\u1ee9c n\u0103ng n\u00e0y. B\u1ea1n c\u00f3 th\u1ec3 k\u00edch ho\u1ea1t n\u00f3 t\u1ea1i c\u1eeda h\u00e0ng.";
	public static final String _NO_USER_RIGHT_VIP_ACCESS = "B\u1ea1n ph\u1ea3i k\u00edch ho\u1ea1t m\u1edbi c\u00f3 th\u1ec3 v\u00e0o ph\u00f2ng VIP. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t n\u00f3?";
	public static final String _OK = "OK";
	/**
	 * Questions shown to the opponent when a draw, surrender or take-back is requested. Each ends
	 * with "Bạn có đồng ý?", asking whether the user agrees.
	 */
	public static final String _OPPONENT_DRAW_REQUEST = "\u0110\u1ed1i th\u1ee7 c\u1ea7u h\u00f2a. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?";
	public static final String _OPPONENT_LOOSE_REQUEST = "\u0110\u1ed1i th\u1ee7 xin thua. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?";
	public static final String _OPPONENT_TURN_BACK_REQUEST = "\u0110\u1ed1i th\u1ee7 xin \u0111i l\u1ea1i. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?";
	public static final String _OPTION_MENU_TITLE = "L\u1ef1a ch\u1ecdn";
	public static final String _OUT_GROUP = "R\u1eddi bang";
	public static final String _OUT_GROUP_CONFIRM = "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd r\u1eddi bang?";
	public static final String _OUT_OF_TICKET = "H\u1ebft v\u00e9!";
	public static final String _PAGE_INCORRECT = "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang";
	public static final String _PASS_TURN = "B\u1ecf l\u01b0\u1ee3t";
	public static final String _PAYMENT_CARD_INPUT_INCORECT = "B\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang";
	public static final String _PAYMENT_CARD_INPUT_NULL = "B\u1ea1n ch\u01b0a nh\u1eadp";
	public static final String _PAYMENT_CARD_WAIT = "B\u1ea1n \u0111\u00e3 g\u1eedi th\u00f4ng tin th\u1ebb cho server. H\u00e3y ch\u1edd k\u1ebft qu\u1ea3 t\u1eeb server g\u1eedi v\u1ec1";
	public static final String _PENDING_MEMBERS = "Ch\u1edd ph\u00ea duy\u1ec7t";
	/**
	 * Privacy labels for albums, wall posts, private messages and wall viewing. They share four
	 * audience choices: everyone, my friends, friends of my friends, and only me.
	 */
	public static final String _PERMISSION_ALBUM_LABEL = "Nh\u1eefng ai c\u00f3 quy\u1ec1n xem v\u00e0 b\u00ecnh lu\u1eadn album n\u00e0y:";
	public static final String _PERMISSION_ALBUM_TITLE = "Quy\u1ec1n xem album";
	public static final String _PERMISSION_FRIEND = "B\u1ea1n b\u00e8 c\u1ee7a t\u00f4i";
	public static final String _PERMISSION_FRIEND_OF_FRIEND = "B\u1ea1n c\u1ee7a b\u1ea1n t\u00f4i";
	public static final String _PERMISSION_ONLY_ME = "Ch\u1ec9 m\u00ecnh t\u00f4i";
	public static final String _PERMISSION_POST_FEED = "Quy\u1ec1n vi\u1ebft";
	public static final String _PERMISSION_POST_WALL_LABEL = "Nh\u1eefng ai c\u00f3 quy\u1ec1n vi\u1ebft b\u00e0i l\u00ean t\u01b0\u1eddng, vi\u1ebft b\u00ecnh lu\u1eadn cho b\u1ea1n:";
	public static final String _PERMISSION_POST_WALL_TITLE = "Quy\u1ec1n \u0111\u0103ng b\u00e0i l\u00ean t\u01b0\u1eddng";
	public static final String _PERMISSION_PUBLIC = "T\u00e2t c\u1ea3 m\u1ecdi ng\u01b0\u1eddi";
	public static final String _PERMISSION_SEND_PM = "Quy\u1ec1n g\u1eedi tin";
	public static final String _PERMISSION_SEND_PM_LABEL = "Nh\u1eefng ai c\u00f3 quy\u1ec1n g\u1eedi tin nh\u1eafn cho b\u1ea1n:";
	public static final String _PERMISSION_SEND_PM_TITLE = "Quy\u1ec1n g\u1eedi tin nh\u1eafn";
	public static final String _PERMISSION_VIEW_ALBUM = "Quy\u1ec1n xem";
	public static final String _PERMISSION_VIEW_WALL = "Quy\u1ec1n xem";
	public static final String _PERMISSION_VIEW_WALL_LABEL = "Nh\u1eefng ai c\u00f3 quy\u1ec1n xem t\u01b0\u1eddng, xem b\u00ecnh lu\u1eadn c\u1ee7a b\u1ea1n:";
	public static final String _PERMISSION_VIEW_WALL_TITLE = "Quy\u1ec1n xem t\u01b0\u1eddng c\u1ee7a b\u1ea1n";
	/**
	 * Phone number label and input note written without tone marks. The note says the number can
	 * be taken from the phone's menu or contacts, while _PHONE_NUMBER_FROM_CONTACT is the accented
	 * button text for that choice.
	 */
	public static final String _PHONE_NUMBER = "So dien thoai";
	public static final String _PHONE_NUMBER_FROM_CONTACT = "T\u1eeb danh b\u1ea1";
	public static final String _PHONE_NUMBER_INPUT_NOTE = "Ban co the nhap so dien thoai tu Menu/Danh ba";
	public static final String _PHONE_REGIST_CONFIRM = "C\u00f3 ph\u1ea3i s\u1ed1 \u0111i\u1ec7n tho\u1ea1i n\u00e0y b\u1ea1n d\u00f9ng \u0111\u1ec3 \u0111\u0103ng k\u00fd kh\u00f4ng?";
	public static final String _PHOTO = "\u1ea2nh c\u1ee7a t\u00f4i";
	public static final String _PHOTO_ROTATE = "Quay";
	public static final String _PLAYER_ADD_CONTACT = "Th\u00eam li\u00ean h\u1ec7";
	public static final String _PLAYER_BAD_ACCOUNT = "B\u00e1o x\u1ea5u";
	public static final String _PLAYER_BAD_ACCOUNT_TITLE = "L\u00fd do t\u1ed1 c\u00e1o:";
	public static final String _PLAYER_BE_FRIEND = "K\u1ebft b\u1ea1n";
	public static final String _PLAYER_BE_UNFRIEND = "H\u1ee7y k\u1ebft b\u1ea1n";
	public static final String _PLAYER_CHANGE_SERVER = "T\u1edbi m\u00e1y ch\u1ee7 n\u00e0y";
	public static final String _PLAYER_CHAT = "Chat";
	public static final String _PLAYER_GIVE_GIFT = "T\u1eb7ng qu\u00e0";
	public static final String _PLAYER_INFO = "Th\u00f4ng tin";
	public static final String _PLAYER_INVITE = "M\u1eddi ch\u01a1i";
	public static final String _PLAYER_JOIN = "Tham gia";
	public static final String _PLAYER_MENU_ADD_CONTACT = "Th\u00eam l.h\u1ec7";
	public static final String _PLAYER_MENU_BAN_CHAT = "C\u1ea5m chat";
	public static final String _PLAYER_MENU_KICK = "Kick";
	public static final String _PLAYER_MY_POS = "T\u00f4i \u0111ang \u1edf \u0111\u00e2u";
	public static final String _PLAYER_NEXT = "Xem th\u00eam";
	public static final String _PLAYER_SEARCH = "T\u00ecm ki\u1ebfm";
	public static final String _PLAYER_SHOW_ALL = "Hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9";
	public static final String _PLAYER_SHOW_ONLINE = "Hi\u1ec3n th\u1ecb online";
	public static final String _PLAYER_TRANSFER_MONEY = "Chuy\u1ec3n ti\u1ec1n";
	public static final String _PLAYER_TRANSFER_MONEY_AMOUNT = "S\u1ed1 ti\u1ec1n chuy\u1ec3n:";
	public static final String _PLAYER_UPDATE = "C\u1eadp nh\u1eadt";
	public static final String _PLAYER_UPDATE_LIST = "C\u1eadp nh\u1eadt";
	public static final String _PLAYER_VIEW_PLAY = "Xem ch\u01a1i";
	public static final String _PLEASE_INPUT_ALBUMNAME = "Vui l\u00f2ng nh\u1eadp t\u00ean album";
	public static final String _PLEASE_INPUT_FILENAME = "Vui l\u00f2ng nh\u1eadp t\u00ean file";
	public static final String _PLEASE_INPUT_GROUPNAME = "Vui l\u00f2ng nh\u1eadp t\u00ean bang h\u1ed9i";
	public static final String _PLEASE_INPUT_MEMBER = "Vui l\u00f2ng nh\u1eadp t\u00ean th\u00e0nh vi\u00ean";
	public static final String _PLEASE_INPUT_MISS_CODE_OR_NAME = "Vui l\u00f2ng nh\u1eadp t\u00ean th\u00ed sinh ho\u1eb7c m\u00e3 s\u1ed1:";
	public static final String _PLEASE_INPUT_NEWS = "Vui l\u00f2ng nh\u1eadp t\u1eeb kh\u00f3a t\u00ecm ki\u1ebfm";
	public static final String _PLEASE_WAIT = "Vui l\u00f2ng ch\u1edd \u0111\u1ee3i";
	public static final String _POINT = "\u0110i\u1ec3m:";
	public static final String _POST = "G\u1eedi";
	public static final String _POST_ON_GROUP = "N\u1ed9i dung \u0111\u0103ng";
	public static final String _POST_ON_WALL = "Vi\u1ebft l\u00ean t\u01b0\u1eddng";
	public static final String _PROFILE = "Th\u00f4ng tin c\u00e1 nh\u00e2n";
	public static final String _PURCHASE_CANCELLED = "Qu\u00e1 tr\u00ecnh mua b\u00e1n \u0111\u00e3 d\u1eebng l\u1ea1i!";
	public static final String _PURCHASE_FAIL = "Mua kh\u00f4ng th\u00e0nh c\u00f4ng, Xin vui l\u00f2ng th\u1ef1c hi\u1ec7n l\u1ea1i!";
	public static final String _PURCHASE_NOT_SUPPORT = "\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n ch\u01b0a th\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng n\u00e0y!";
	public static final String _PURCHASE_SUCCESS = "B\u1ea1n \u0111\u00e3 mua th\u00e0nh c\u00f4ng!";
	/**
	 * The top-up title says scratch cards give double compared with text messages. The purchase
	 * result texts above it are full sentences ending in an exclamation mark.
	 */
	public static final String _PURCHASE_TITLE = "N\u1ea1p ti\u1ec1n - Th\u1ebb c\u00e0o g\u1ea5p \u0111\u00f4i tin nh\u1eafn";
	public static final String _QUESTION_NO_ANSWER = "Ng\u1eebng h\u1ecfi";
	public static final String _QUESTION_RSP = "Tr\u1ea3 l\u1eddi";
	public static final String _QUICK_LOGIN_NOT_EMAIL = "B\u1ea1n c\u1ea7n \u0111\u0103ng nh\u1eadp gmail v\u00e0o m\u00e1y";
	public static final String _RANKING = "X\u1ebfp h\u1ea1ng";
	public static final String _RANKING_BALANCE_HEADER = "\u0110\u1ea1i gia";
	public static final String _RANKING_HEADER = "B\u1ea3ng x\u1ebfp h\u1ea1ng";
	public static final String _RANKING_OTHER_RANKING = "X\u1ebfp h\u1ea1ng kh\u00e1c";
	public static final String _RECONNECT = "K\u1ebft n\u1ed1i l\u1ea1i";
	public static final String _REFRESH_SCREEN = "C\u1eadp nh\u1eadt";
	public static final String _REJECT_INVITE = "T\u1eeb ch\u1ed1i";
	public static final String _REJECT_REQUEST = "T\u1eeb ch\u1ed1i";
	public static final String _REJECT_REQUEST_ALL = "T\u1eeb ch\u1ed1i c\u1ea3";
	public static final String _REMOVE_VICE = "Thu h\u1ed3i PB";
	public static final String _REPLY = "Tr\u1ea3 l\u1eddi";
	public static final String _REQUEST = "Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n";
	public static final String _REQUEST_SCREEN_TITLE = "Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n";
	public static final String _REQUEST_TEXT = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c y\u00eau c\u1ea7u k\u1ebft b\u1ea1n t\u1eeb";
	public static final String _RETURN = "Tr\u1edf v\u1ec1";
	public static final String _ROLL = "Quay";
	public static final String _ROOM = "Ph\u00f2ng";
	public static final String _ROOM_BET = "C\u01b0\u1ee3c";
	public static final String _ROOM_CHAT = "Ph\u00f2ng chat";
	public static final String _ROOM_CHAT_HEADER = "Chat";
	public static final String _ROOM_CHAT_SETUP_HEADER = "C\u1ea5u h\u00ecnh ph\u00f2ng chat";
	public static final String _ROOM_CHAT_SETUP_NAME = "T\u00ean ph\u00f2ng";
	public static final String _ROOM_CHOOSE_VALID_TABLE = "Vui l\u00f2ng ch\u1ecdn b\u00e0n ch\u01a1i";
	public static final String _ROOM_CO_CHAM = "C\u1edd ch\u1eadm";
	public static final String _ROOM_CO_NHANH = "C\u1edd nhanh";
	public static final String _ROOM_CREATE_BOARD = "T\u1ea1o b\u00e0n";
	public static final String _ROOM_FREEDOM = "T\u1ef1 do";
	public static final String _ROOM_INVITE = "M\u1eddi ch\u01a1i";
	public static final String _ROOM_INVITE_PLAYER = "M\u1eddi ng\u01b0\u1eddi ch\u01a1i";
	public static final String _ROOM_JOIN = "Ch\u01a1i";
	public static final String _ROOM_LIST_GAME_HELP = "H\u01b0\u1edbng d\u1eabn";
	public static final String _ROOM_LIST_GAME_RANKING = "Cao th\u1ee7";
	public static final String _ROOM_LIST_HEADER = "Ph\u00f2ng";
	public static final String _ROOM_LIST_PLAY_RANDOM = "Ch\u01a1i ngay";
	public static final String _ROOM_LIST_REFRESH = "L\u00e0m m\u1edbi";
	/**
	 * Room tiers in rising order: ordinary, premium, VIP. Entering the VIP tier is the case
	 * _NO_USER_RIGHT_VIP_ACCESS prompts about.
	 */
	public static final String _ROOM_LIST_TYPE1 = "Ph\u00f2ng b\u00ecnh d\u00e2n";
	public static final String _ROOM_LIST_TYPE2 = "Ph\u00f2ng cao c\u1ea5p";
	public static final String _ROOM_LIST_TYPE3 = "Ph\u00f2ng VIP";
	public static final String _ROOM_LIST_UPDATE = "C\u1eadp nh\u1eadt danh s\u00e1ch";
	public static final String _ROOM_NAME = "T\u00ean ph\u00f2ng";
	public static final String _ROOM_PLAYERS_HEADER = "Ng\u01b0\u1eddi ch\u01a1i";
	public static final String _ROOM_PLAYER_INFO = "Th\u00f4ng tin \u0111\u1ed1i th\u1ee7";
	public static final String _ROOM_PLAY_BOARD = "V\u00e0o ch\u01a1i";
	public static final String _ROOM_PLAY_LABEL = "Play";
	public static final String _ROOM_PLAY_RANDOM = "Ch\u1ecdn ng\u1eabu nhi\u00ean";
	public static final String _ROOM_PRIVATE_CHAT = "Chat ri\u00eang";
	public static final String _ROOM_RANDOM = "M\u1ee9c c\u01b0\u1ee3c";
	/**
	 * Starts in lowercase with "đã từ chối", meaning has declined your invitation. A player name
	 * has to come first, separated by a space, for the sentence to read correctly.
	 */
	public static final String _ROOM_REJECT_INVITE = "\u0111\u00e3 t\u1eeb ch\u1ed1i l\u1eddi m\u1eddi ch\u01a1i c\u1ee7a b\u1ea1n";
	public static final String _ROOM_SOLO = "Solo";
	public static final String _ROOM_TABLES_HEADER = "B\u00e0n ch\u01a1i";
	public static final String _ROOM_VIEW_BOARD = "Xem b\u00e0n";
	public static final String _SAVE_PHOTO_NOT_SUCCESS = "L\u01b0u \u1ea3nh kh\u00f4ng th\u00e0nh c\u00f4ng";
	public static final String _SAVE_PHOTO_SUCCESS = "L\u01b0u \u1ea3nh th\u00e0nh c\u00f4ng:";
	public static final String _SAVE_PHOTO_TO_PHONE = "L\u01b0u \u1ea3nh";
	public static final String _SAVE_PHOTO_WAIT = "Vui l\u00f2ng \u0111\u1ee3i \u1ea3nh t\u1ea3i xong";
	public static final String _SEARCH = "T\u00ecm ki\u1ebfm";
	public static final String _SEARCH_ACCOUNT_NAME_INVALID = "B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm";
	/**
	 * Age range labels. "đến", meaning "to", is lowercase because it sits between the two age
	 * fields. _SEARCH_AGE_INVALID is the message for an unusable range.
	 */
	public static final String _SEARCH_AGE_FROM = "Tu\u1ed5i t\u1eeb";
	public static final String _SEARCH_AGE_INVALID = "Tu\u1ed5i kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _SEARCH_AGE_TO = "\u0111\u1ebfn";
	public static final String _SEARCH_AROUND = "T\u00ecm g\u1ea7n";
	public static final String _SEARCH_BALANCE_MIN = "Ti\u1ec1n nh\u1ecf nh\u1ea5t";
	public static final String _SEARCH_HEADER = "T\u00ecm ki\u1ebfm";
	public static final String _SEARCH_LEVEL_MIN = "H\u1ea1ng nh\u1ecf nh\u1ea5t";
	public static final String _SEARCH_NICK = "Nick";
	public static final String _SEARCH_PLAYER = "T\u00ecm ki\u1ebfm ng\u01b0\u1eddi ch\u01a1i";
	public static final String _SEARCH_RESULT_HEADER = "K\u1ebft qu\u1ea3 t\u00ecm ki\u1ebfm";
	public static final String _SEARCH_RESULT_NO_RECORD = "Kh\u00f4ng t\u00ecm \u0111\u01b0\u1ee3c ng\u01b0\u1eddi ch\u01a1i theo y\u00eau c\u1ea7u";
	public static final String _SEARCH_SHOW_ONLINE_ONLY = "Ch\u1ec9 hi\u1ec3n th\u1ecb online";
	/**
	 * "PB" appears both here and in _REMOVE_VICE, for promoting and removing the same role.
	 * Changing the abbreviation means editing both constants.
	 */
	public static final String _SELECT_AS_VICE = "Ch\u1ecdn l\u00e0m PB";
	public static final String _SELECT_INVALID_FILE = "Ch\u1ecdn file kh\u00f4ng h\u1ee3p l\u1ec7";
	public static final String _SEND = "G\u1eedi";
	public static final String _SEND_A_MESSAGE = "G\u1eedi tin nh\u1eafn t\u1edbi";
	public static final String _SEND_BY = "G\u1eedi b\u1edfi";
	public static final String _SEND_IMG = "G\u1eedi \u1ea3nh";
	public static final String _SEND_SMS_FAIL = "G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i";
	public static final String _SEND_SMS_SUCC = "G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng";
	public static final String _SEND_TO_FRIEND = "T\u1eb7ng b\u1ea1n b\u00e8";
	public static final String _SETPHOTO_AS_AVATAR = "Ch\u1ecdn l\u00e0m avatar";
	public static final String _SETTINGS = "C\u1ea5u h\u00ecnh";
	public static final String _SETTINGS_BIG_FONT = "Font l\u1edbn";
	public static final String _SETTINGS_BLOCK_PM = "C\u1ea5m chat";
	public static final String _SETTINGS_GAMES = "T\u00f4i ch\u01a1i";
	/**
	 * Ends with a colon because a list of games follows it. The settings font labels near it come
	 * in three sizes: small, medium and big.
	 */
	public static final String _SETTINGS_GAMES_ALLOW = "H\u1ec7 th\u1ed1ng s\u1ebd ch\u1ec9 g\u1eedi l\u1eddi m\u1eddi ch\u01a1i nh\u1eefng tr\u00f2 ch\u01a1i sau:";
	public static final String _SETTINGS_LOGOUT_FACEBOOK = "\u0110.xu\u1ea5t Face";
	public static final String _SETTINGS_MEDIUM_FONT = "Font v\u1eeba";
	public static final String _SETTINGS_QWERTY_PAD = "B\u00e0n ph\u00edm qwerty";
	public static final String _SETTINGS_REFUSE_INVITE = "T\u1eeb ch\u1ed1i m\u1eddi ch\u01a1i";
	public static final String _SETTINGS_ROOM_CHAT_ENABLE = "Chat trong ph\u00f2ng";
	public static final String _SETTINGS_SMALL_FONT = "Font nh\u1ecf";
	public static final String _SETTINGS_SOUND_ENABLE = "B\u1eadt \u00e2m thanh";
	public static final String _SETTING_CHANGE_PASS = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
	public static final String _SETTING_CLEAR_DATA = "X\u00f3a d\u1eef li\u1ec7u";
	public static final String _SETTING_CLEAR_DATA_SUCC = "D\u1eef li\u1ec7u trong m\u00e1y \u0111\u00e3 \u0111\u01b0\u1ee3c x\u00f3a";
	public static final String _SETTING_SAVE = "L\u01b0u";
	public static final String _SET_TOP = "L\u00ean hot album";
	/**
	 * Warns that putting an album on top may cost a fee and asks for agreement, like the chat room
	 * fee notice at the top of the class. No amount is included.
	 */
	public static final String _SET_TOP_ALBUM_CONFIRM = "\u0110\u01b0a album l\u00ean top c\u00f3 th\u1ec3 m\u1ea5t ph\u00ed. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?";
	public static final String _SHARE_ALEAR_INPUT_TEXT = "B\u1ea1n h\u00e3y nh\u1eadp n\u1ed9i dung c\u1ea7n chia s\u1ebb!";
	public static final String _SHARE_BUTTON = "Share";
	public static final String _SHARE_TITLE = "Chia s\u1ebb Facebook";
	public static final String _SHOP = "C\u1eeda h\u00e0ng";
	public static final String _SHOP_AVATAR_HEADER = "\u1ea2nh \u0111\u1ea1i di\u1ec7n";
	public static final String _SHOP_BUY_ITEM_CONFIRM = "B\u1ea1n c\u00f3 mu\u1ed1n mua b\u1ea3o b\u1ed1i n\u00e0y kh\u00f4ng?";
	public static final String _SHOP_CATEGORY = "Xem th\u00eam";
	public static final String _SHOP_DEFAULT_AVATAR = "\u1ea2nh t\u1ed1i";
	public static final String _SHOP_GAME_ITEM_AVAI_Y = "\u0110\u00e3 mua";
	public static final String _SHOP_GAME_ITEM_COST = "Gi\u00e1:";
	public static final String _SHOP_GAME_ITEM_HEADER = "B\u1ea3o b\u1ed1i";
	public static final String _SHOP_GAME_ITEM_NAME = "T\u00ean:";
	public static final String _SHOP_GIFT_HEADER = "Qu\u00e0 t\u1eb7ng";
	/**
	 * Names the platform store for in-app purchase. _SHOP_TOPUP_FAIL and _SHOP_TOPUP_SUCC are the
	 * two top-up outcome sentences.
	 */
	public static final String _SHOP_IN_APP_PURCHASE = "Google Play";
	public static final String _SHOP_OM_BUY = "Mua";
	public static final String _SHOP_OM_GIVE_GIFT = "T\u1eb7ng";
	public static final String _SHOP_OM_VIEW = "Xem";
	public static final String _SHOP_TOPUP = "N\u1ea1p";
	public static final String _SHOP_TOPUP_FAIL = "N\u1ea1p ti\u1ec1n kh\u00f4ng th\u00e0nh c\u00f4ng. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i s\u1ed1 d\u01b0 t\u00e0i kho\u1ea3n m\u1ea1ng c\u1ee7a b\u1ea1n";
	public static final String _SHOP_TOPUP_HEADER = "N\u1ea1p th\u1ebb";
	public static final String _SHOP_TOPUP_HINT = "Nh\u1eadp m\u00e3";
	public static final String _SHOP_TOPUP_SMS_HEADER = "N\u1ea1p SMS";
	public static final String _SHOP_TOPUP_SUCC = "B\u1ea1n \u0111\u00e3 n\u1ea1p ti\u1ec1n th\u00e0nh c\u00f4ng. Vui l\u00f2ng \u0111\u1ee3i trong gi\u00e2y l\u00e1t, s\u1ed1 d\u01b0 t\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c c\u1eadp nh\u1eadt tr\u00ean h\u1ec7 th\u1ed1ng.";
	public static final String _SOUND_ASK = "B\u1eadt \u00e2m thanh?";
	public static final String _STOP_INVITE_NEXT = "B\u1ea1n c\u00f3 mu\u1ed1n t\u1eeb ch\u1ed1i t\u1ea5t c\u1ea3 c\u00e1c l\u1eddi m\u1eddi ti\u1ebfp theo kh\u00f4ng?";
	public static final String _SUBJECT = "Ti\u00eau \u0111\u1ec1";
	public static final String _SYSTEM_TITLE = "H\u1ec7 th\u1ed1ng";
	public static final String _TABLE_PASSWORD = "M\u1eadt kh\u1ea9u";
	public static final String _TABLE_SETUP_BET = "Ti\u1ec1n c\u01b0\u1ee3c";
	public static final String _TABLE_SETUP_GAME = "Tr\u00f2 ch\u01a1i";
	public static final String _TABLE_SETUP_HEADER = "C\u1ea5u h\u00ecnh b\u00e0n";
	public static final String _TABLE_SETUP_MAX_PLAYER = "S\u1ed1 l\u01b0\u1ee3ng ng\u01b0\u1eddi ch\u01a1i";
	public static final String _TABLE_SETUP_OK = "\u0110\u1ed3ng \u00fd";
	public static final String _TABLE_SETUP_PASSWORD = "M\u1eadt kh\u1ea9u";
	public static final String _TERM_OF_USE = "Quy \u0111\u1ecbnh";
	/**
	 * Despite the name, this holds the same generic "content required" text as _INPUT_ALERT and
	 * contains no length number.
	 */
	public static final String _TEXT_LENGTH_MIN_LIMIT = "Y\u00eau c\u1ea7u nh\u1eadp n\u1ed9i dung";
	public static final String _TICKET_COUNT = "S\u1ed1 v\u00e9";
	public static final String _TIME_TREASURE_GET_BONUS = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c mi\u1ec5n ph\u00ed t\u1eeb kho b\u00e1u th\u1eddi gian";
	public static final String _TITLE_CHANGE_BET = "Nh\u1eadp ti\u1ec1n c\u01b0\u1ee3c";
	public static final String _TOPUP = "N\u1ea1p ti\u1ec1n";
	public static final String _TO_PAGE = "Chuy\u1ec3n trang";
	public static final String _TO_PAGE_CONTENT = "Chuy\u1ec3n \u0111\u1ebfn trang:";
	public static final String _TRANSFER_MONEY = "Chuy\u1ec3n ti\u1ec1n";
	public static final String _TRANSFER_MONEY_AMOUNT_INVALID = "S\u1ed1 ti\u1ec1n chuy\u1ec3n kh\u00f4ng h\u1ee3p l\u1ec7";
	/**
	 * Activation explanations: one asks for the code sent to the user's phone, the other says that
	 * verifying the account by phone lets the user recover a lost password or receive rewards.
	 */
	public static final String _TYPE_ACTIVE_CODE = "Nh\u1eadp m\u00e3 x\u00e1c th\u1ef1c \u0111\u00e3 \u0111\u01b0\u1ee3c g\u1eedi t\u1edbi s\u1ed1 \u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n.";
	public static final String _TYPE_ACTIVE_PHONE = "X\u00e1c th\u1ef1c t\u00e0i kho\u1ea3n b\u1eb1ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u1ec3 l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u trong tr\u01b0\u1eddng h\u1ee3p qu\u00ean, m\u1ea5t m\u1eadt kh\u1ea9u ho\u1eb7c nh\u1eadn th\u01b0\u1edfng trong game";
	public static final String _UNKNOWN_ERROR = "C\u00f3 l\u1ed7i kh\u00f4ng r\u00f5 nguy\u00ean nh\u00e2n x\u1ea3y ra. Vui l\u00f2ng \u0111\u0103ng nh\u1eadp l\u1ea1i.";
	public static final String _UPDATE = "C\u1eadp nh\u1eadt danh s\u00e1ch";
	public static final String _UPDATE_VERSION = "C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n";
	public static final String _UPLOADING = "\u0110ang t\u1ea3i:";
	public static final String _USER_COMMENT = "G\u00f3p \u00fd";
	public static final String _USER_VALIDATE_REQUEST = "T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t. H\u00e3y k\u00edch ho\u1ea1t n\u00f3. \u0110\u1ed3ng \u00fd?";
	public static final String _USER_VALIDATE_SEND_FAIL = "G\u1eedi y\u00eau c\u1ea7u k\u00edch ho\u1ea1t th\u1ea5t b\u1ea1i";
	public static final String _USER_VALIDATE_SEND_SUCC = "B\u1ea1n \u0111\u00e3 g\u1eedi y\u00eau c\u1ea7u k\u00edch ho\u1ea1t th\u00e0nh c\u00f4ng. Vui l\u00f2ng \u0111\u1ee3i trong gi\u00e2y l\u00e1t";
	/**
	 * Winning-hand names used in the Chắn game, mostly capitalised as proper terms. _U_CO is a
	 * lowercase connector word, _U_U holds the capital Ù, and _U_XUONG holds the same text as
	 * _CHAN_XUONG.
	 */
	public static final String _U_BACH_DINH = "B\u1ea1ch \u0110\u1ecbnh";
	public static final String _U_BACH_THU = "B\u1ea1ch Th\u1ee7";
	public static final String _U_BACH_THU_CHI = "B\u1ea1ch Th\u1ee7 Chi";
	public static final String _U_BON = "B\u00f2n";
	public static final String _U_CA_LOI_SAN_DINH = "C\u00e1 L\u1ed9i S\u00e2n \u0110\u00ecnh";
	public static final String _U_CHI = "Ch\u00ec";
	public static final String _U_CHIU = "Ch\u00edu";
	public static final String _U_CO = "c\u00f3";
	public static final String _U_DIA_U = "\u0110\u1ecba";
	public static final String _U_HOA_ROI_CUA_PHAT = "Hoa R\u01a1i C\u1eeda Ph\u1eadt";
	public static final String _U_KINH_TU_CHI = "K\u00ednh T\u1ee9 Chi";
	public static final String _U_LEO = "L\u00e8o";
	public static final String _U_TAM_DO = "T\u00e1m \u0110\u1ecf";
	public static final String _U_THAP_THANH = "Th\u1eadp Th\u00e0nh";
	public static final String _U_THIEN_KHAI = "Thi\u00ean Khai";
	public static final String _U_THIEN_U = "Thi\u00ean";
	public static final String _U_THONG = "Th\u00f4ng";
	public static final String _U_TOM = "T\u00f4m";
	public static final String _U_U = "\u00d9";
	public static final String _U_XUONG = "Xu\u00f4ng";
	public static final String _VIDEO_RECORDING_NOT_SUPPORTED = "\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n kh\u00f4ng h\u1ed7 tr\u1ee3 ch\u1ee9c n\u0103ng n\u00e0y";
	public static final String _VIEW = "Xem";
	public static final String _VIEWALBUM = "Xem album";
	public static final String _VIEW_ALBUM = "Xem";
	public static final String _VIEW_BLOG = "Blog c\u00e1 nh\u00e2n";
	public static final String _VIEW_GROUP = "T\u01b0\u1eddng bang";
	public static final String _VIEW_GROUP_TITLE = "Xem th\u00f4ng tin";
	public static final String _VIEW_IMAGE = "Xem \u1ea3nh";
	public static final String _VIEW_PHOTO = "Xem \u1ea3nh";
	public static final String _VIEW_WALL = "Xem t\u01b0\u1eddng";
	public static final String _WAIT_INVITE = "Vui l\u00f2ng \u0111\u1ee3i ng\u01b0\u1eddi ch\u01a1i \u0111\u1ed3ng \u00fd";
	public static final String _WALL = "T\u01b0\u1eddng";
	/**
	 * The wall label with a trailing colon, the counterpart of _WALL above it. The closing yes and
	 * no words are the same texts reused by the group approval choices.
	 */
	public static final String _WALLTTILE = "T\u01b0\u1eddng:";
	public static final String _YES = "C\u00f3";
	public static final String _ZOOM_PHOTO = "Zoom";
}
