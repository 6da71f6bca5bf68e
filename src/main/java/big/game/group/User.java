/*
 * Holds an account's profile, balance, game counters and flags as public mutable fields, with -1
 * or empty strings marking values not yet filled. status and rights are bit sets read by other
 * code, and each right is tested with 1 << RIGHT_x.
 */
package big.game.group;

import android.graphics.Bitmap;

public class User {
	public int userid = -1;
	public String username = "";
	public String realUsername = "";
	public String password = "";
	public boolean rememberAcc = false;
	
	public byte sex = -1;
	public byte bday = -1;
	public byte bmonth = -1;
	public byte byear = -1;

	public String mobile = "";
	public String email = "";
	public String fullname = "";
	public String address = "";
	public String aboutMe = "";
	
	public int balance = 0;
	public int avatarId = 1;
	public int room = -1;
	public int roomNo = 0;
	public int color = 0;
	public int win = 0;
	public int loose = 0;
	public int rate = 0;
	public int level = 1;
	
	public Bitmap avatar;

	public int gstate = 0; // game state
	public boolean isGenerate = false;
	public int loginType = 0;
	public boolean isLoginByFacebook = false;//login da su dung facebook khong
	public boolean isQuickLogin = false;//dang nhap nhanh
	public boolean isTutotialRoom = false;
	public boolean isTutotialTLMN = false;
	public boolean isDownloadFiled = false;//tải xml lỗi
	public String fileRoot = "";//ten path
	/**
	 * Flag bits read by the shown code: 0x40 hides play and transfer and blocks invites and SMS,
	 * and 0x80 also blocks SMS.
	 */
	public int status = 0;
	public int allowGames;
	public int roomType;

	/**
	 * The RIGHT_ constants are bit positions, not masks: position 1 (transfer) masks to 2 and
	 * position 14 masks to 16384. Position 16 is unassigned, and 31 is the int sign bit, so
	 * holding that right makes rights negative.
	 */
	public int rights;
	public static final byte RIGHT_CAPTURE_2_AVATAR = 0;
	public static final byte RIGHT_TRANSFER_MONEY = 1;
	public static final byte RIGHT_TABLE_SETUP = 2;
	public static final byte RIGHT_KICK = 3;
	public static final byte RIGHT_BLOCK_CHAT = 4;
	public static final byte RIGHT_VIP = 5;
	public static final byte RIGHT_BAN_KICK = 6;
	public static final byte RIGHT_SET_BET_2 = 7;
	public static final byte RIGHT_SET_BET_5 = 8;
	public static final byte RIGHT_SET_BET_10 = 9;
	public static final byte RIGHT_LEVEL_PLUS_2 = 10;
	public static final byte RIGHT_LEVEL_PLUS_3 = 11;
	public static final byte RIGHT_LEVEL_PLUS_5 = 12;
	public static final byte RIGHT_GAME_RATE_DOUBLE = 13;
	public static final byte RIGHT_CREATE_GROUP = 14;
	public static final byte RIGHT_GROUP_INVITE_ALL = 15;
	public static final byte RIGHT_SUBSCRIPTION_VIETTEL = 17;
	public static final byte HAS_DELETE_GROUP_ROLE = 31;
}
