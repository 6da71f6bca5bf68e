/*
 * Builds each outgoing request as a byte array. Every builder takes the message object from
 * WMessage.getInstance(), resets it, writes a header carrying a fixed short message id, appends
 * its arguments with the typed write calls in a fixed order, and returns getBytes(). Since each
 * call resets that object before writing, two builds must not interleave if the object is shared;
 * the synchronized builders hold the class lock for the whole build. A few builders read or change
 * shared state in ContextB1: login flags, the validation code that passwords are hashed with, the
 * resend buffer, the chat room offset and stored paths. Builders that send a file or image pass a
 * size to getBytes(int) and write none of that data themselves.
 */
package big.mobi.bigone.data;

import big.game.group.ContextB1;
import big.game.group.Utils;

import java.util.ArrayList;

/**
 * Holds only static builders and no fields of its own, so any state a build reads or changes lives
 * in ContextB1 or WMessage. Within each builder the order of the write calls is the layout of the
 * body: moving, adding or dropping one write shifts every later field for whatever decodes the
 * bytes.
 */
public class MessageWriter {

    /**
     * Builds the login request. The header id comes from ContextB1.user: 747 when
     * isLoginByFacebook is set, otherwise 2048 when isQuickLogin is set, otherwise 1, so the
     * Facebook flag wins when both are set. The user name goes both into the header and into the
     * body. The password is not sent as given; it is first passed through Utils.hashCodeStr
     * together with ContextB1.validateCode, so the bytes sent depend on that code's value at the
     * moment of the call.
     */
    public synchronized static byte[] createMInitReq(byte os, byte clientVersion, short newsID, int DeviceState, String user, String pass,
                                                     String language, short width, short height, String package_name, String device_type, int IMEINumber) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        if (ContextB1.user.isLoginByFacebook) {
            // Only a non-empty realUsername replaces the caller's name. Example: with
            // isLoginByFacebook true and realUsername empty, the caller's user is kept and the
            // header is still 747; with realUsername set, that name is used in the header and
            // again in the body below.
            if (ContextB1.user.realUsername.length() > 0) {
                user = ContextB1.user.realUsername;
            }
            mess.writeHeader((short) 747, user);
        } else {
            if (ContextB1.user.isQuickLogin) {
                mess.writeHeader((short) 2048, user);
            } else {
                mess.writeHeader((short) 1, user);
            }
        }

        // Body order from here: os and client version as bytes, newsID as a short, device state as
        // an int, user, hashed password, language, width and height as shorts, package name,
        // device type, and finally IMEINumber as a four-byte int.
        mess.writeByte(os);
        mess.writeByte(clientVersion);
        mess.writeShort(newsID);
        mess.writeInt(DeviceState);
        mess.writeUTF(user);
        // Hashing happens at build time, so a caller that changes ContextB1.validateCode after
        // building this message has no effect on the value already written.
        mess.writeUTF(Utils.hashCodeStr(ContextB1.validateCode, pass));
        mess.writeUTF(language);
        mess.writeShort(width);
        mess.writeShort(height);
        mess.writeUTF(package_name);
        mess.writeUTF(device_type);
        mess.writeInt(IMEINumber);
        return mess.getBytes();

    }// end of createMInitReq()

    /**
     * Sends only the new password, hashed with ContextB1.validateCode through the same
     * Utils.hashCodeStr call the login request uses; header 157 carries nothing else.
     */
    public synchronized static byte[] createMUpdateUserPasswordReq(String password) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 157);
        mess.writeUTF(Utils.hashCodeStr(ContextB1.validateCode, password));
        return mess.getBytes();

    }// end of createMUpdateUserPasswordReq()

    /**
     * Header-only request with id 124 and no body; the other builders that take no arguments and
     * write nothing after the header follow the same three-step shape.
     */
    public synchronized static byte[] createMTermOfUseReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 124);

        return mess.getBytes();

    }// end of createMTermOfUseReq()

    /**
     * Both overloads of this name use header 2; this one sends only the game id as a single byte,
     * and the other one appends an int filter after it, so the two differ only in whether those
     * four bytes follow.
     */
    public synchronized static byte[] createMGameRoomListReq(byte gameid) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2);
        mess.writeByte(gameid);

        return mess.getBytes();
    }// end of createMGameRoomListReq()

    /**
     * Same header and same leading game id byte as the one-argument overload, followed by
     * gameTypeFilter written as a four-byte int.
     */
    public synchronized static byte[] createMGameRoomListReq(byte gameid, int gameTypeFilter) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2);
        mess.writeByte(gameid);
        mess.writeInt(gameTypeFilter);

        return mess.getBytes();
    }// end of createMGameRoomListReq()

    /**
     * The room id is sent as a two-byte short right after header 3, so only values in short range
     * can be requested.
     */
    public synchronized static byte[] createMGameRoomInfoReq(short roomId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 3);
        mess.writeShort(roomId);

        return mess.getBytes();
    }// end of createMGameRoomInfoReq()

    /**
     * Sends a paging offset as an int after header 4; the caller chooses the offset for each page
     * requested.
     */
    public synchronized static byte[] createMPlayListInGameRoomReq(int offset) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 4);
        mess.writeInt(offset);

        return mess.getBytes();
    }

    /**
     * Header-only request with id 5; the category-level request below uses a separate header and
     * adds the category id.
     */
    public synchronized static byte[] createMShopListReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 5);

        return mess.getBytes();
    }// end of createMShopListReq()

    /**
     * Category id travels as an int after header 91.
     */
    public synchronized static byte[] createMShopCategoryReq(int categoryId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 91);
        mess.writeInt(categoryId);

        return mess.getBytes();
    }// end of createMShopCategoryReq()

    /**
     * Body is friend id and bet as ints, then game id and maximum user count as single bytes, in
     * that order.
     */
    public synchronized static byte[] createMInvitePlayGameReq(int friendid, int betvalue, byte gameid, byte maxuser) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 7);
        mess.writeInt(friendid);
        mess.writeInt(betvalue);
        mess.writeByte(gameid);
        mess.writeByte(maxuser);

        return mess.getBytes();
    }

    /**
     * Carries only the friend id, matching the first field of the invite request so both refer to
     * the same player by the same int.
     */
    public synchronized static byte[] createMInvitePlayGameCancelReq(int friendId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 8);
        mess.writeInt(friendId);

        return mess.getBytes();
    }

    /**
     * The answer travels as one raw byte after the friend id; this builder does not check or limit
     * its value.
     */
    public synchronized static byte[] createMInvitePlayGameRsp(int friendId, byte accept) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 9);
        mess.writeInt(friendId);
        mess.writeByte(accept);

        return mess.getBytes();
    }

    /**
     * Both random-play overloads use header 10 and the same leading byte game id and short room
     * id; this one stops there.
     */
    public synchronized static byte[] createMRandomPlayReq(byte gameId, short roomId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 10);
        mess.writeByte(gameId);
        mess.writeShort(roomId);

        return mess.getBytes();
    }// end of createMRandomPlayReq()

    /**
     * Adds baseBet as a trailing int after the fields the shorter overload writes, so a message
     * built here is four bytes longer for the same game and room.
     */
    public synchronized static byte[] createMRandomPlayReq(byte gameId, short roomId, int baseBet) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 10);
        mess.writeByte(gameId);
        mess.writeShort(roomId);
        mess.writeInt(baseBet);

        return mess.getBytes();
    }// end of createMRandomPlayReq()

    /**
     * Header-only request with id 11.
     */
    public synchronized static byte[] createMTableListReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 11);

        return mess.getBytes();
    }

    /**
     * Owner id, then the table password as plain UTF, then game id. Unlike the account passwords
     * elsewhere in this class, this password is written as given without passing through
     * Utils.hashCodeStr.
     */
    public synchronized static byte[] createMJoinBoardReq(int ownerid, String pass, byte gameid) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 12);
        mess.writeInt(ownerid);
        mess.writeUTF(pass);
        mess.writeByte(gameid);

        return mess.getBytes();
    }// end of createMJoinBoardReq()

    /**
     * Player id as an int followed by the game id byte, the same pair order the game player info
     * request uses with its own header.
     */
    public synchronized static byte[] createMViewBoardReq(int playerId, byte gameId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 41);
        mess.writeInt(playerId);
        mess.writeByte(gameId);

        return mess.getBytes();
    }// end of createMViewBoardReq()

    /**
     * Header-only request with id 13.
     */
    public synchronized static byte[] createMPlayReadyReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 13);

        return mess.getBytes();
    }

    /**
     * The on/off flag byte comes before the target id, the reverse of the id-then-flag order in
     * the invite response.
     */
    public synchronized static byte[] createMOnOffChatOnBoardReq(byte onOff, int targetId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 14);
        mess.writeByte(onOff);
        mess.writeInt(targetId);

        return mess.getBytes();
    }// end of createMOnOffChatOnBoardReq()

    /**
     * Board chat text is a single UTF string after header 15; nothing identifies a receiver in the
     * body.
     */
    public synchronized static byte[] createMChatOnBoardReq(String content) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 15);
        mess.writeUTF(content);
        return mess.getBytes();
    }// end of createMChatOnBoardReq()

    /**
     * New bet is sent as an int after header 89.
     */
    public synchronized static byte[] createMChangeBetReq(int bet) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 89);
        mess.writeInt(bet);
        return mess.getBytes();
    }

    /**
     * The player id to act on is the only field after header 90.
     */
    public synchronized static byte[] createMKickReq(int playerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 90);
        mess.writeInt(playerId);
        return mess.getBytes();
    }

    /**
     * Bet as an int, the table password as given, then the maximum player count as one byte.
     */
    public synchronized static byte[] createMCreateTableReq(int bet, String password, byte maxplayer) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 16);
        mess.writeInt(bet);
        mess.writeUTF(password);
        mess.writeByte(maxplayer);

        return mess.getBytes();
    }// end of createMCreateTableReq()

    /**
     * Requests data for one user id sent as an int after header 18.
     */
    public synchronized static byte[] createMUserDataReq(int userId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 18);
        mess.writeInt(userId);

        return mess.getBytes();
    }

    /**
     * Writes twelve fields after header 19. Only the password is hashed with
     * ContextB1.validateCode, as at login; the other strings are written as given. Day, month and
     * year of birth are each one byte, so birthdayyear holds -128..127 and cannot carry a
     * four-digit year as is.
     */
    public synchronized static byte[] createMUpdateUserInfoReq(String sDisplayName, String sPassword, byte gender, String fullname,
                                                               byte birthdayday, byte bithdaymonth, byte birthdayyear, String email,
                                                               String phone, String location, String status, String wayt) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 19);
        mess.writeUTF(sDisplayName);
        mess.writeUTF(Utils.hashCodeStr(ContextB1.validateCode, sPassword));
        mess.writeByte(gender);
        mess.writeUTF(fullname);
        mess.writeByte(birthdayday);
        mess.writeByte(bithdaymonth);
        mess.writeByte(birthdayyear);
        mess.writeUTF(email);
        mess.writeUTF(phone);
        mess.writeUTF(location);
        mess.writeUTF(status);
        mess.writeUTF(wayt);
        return mess.getBytes();
    }// end of createMUpdateUserInfoReq()

    /**
     * Avatar id is sent as an int after header 20.
     */
    public synchronized static byte[] createMChangeAvatarReq(int avatarId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 20);
        mess.writeInt(avatarId);

        return mess.getBytes();
    }

    /**
     * Offset as an int, the online-only flag as a byte, then historyId as a short; this layout
     * starts with the offset, unlike the per-game ranking request further down.
     */
    public synchronized static byte[] createMTopRatePlayerListReq(int offset, byte onlineonly, short historyId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 21);
        mess.writeInt(offset);
        mess.writeByte(onlineonly);
        mess.writeShort(historyId);

        return mess.getBytes();
    }// end of createMTopRatePlayerListReq()

    /**
     * Same leading offset and online flag as the rate ranking, but no history id follows.
     */
    public synchronized static byte[] createMTopBalancePlayerListReq(int offset, byte onlineonly) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 22);
        mess.writeInt(offset);
        mess.writeByte(onlineonly);

        return mess.getBytes();
    }// end of createMTopBalancePlayerListReq()

    /**
     * Header-only request with id 54.
     */
    public synchronized static byte[] createMTopPlayerListReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 54);

        return mess.getBytes();
    }// end of createMTopPlayerListReq()

    /**
     * Gift id and player id as ints, then a UTF message that goes with the gift.
     */
    public synchronized static byte[] createMBuyGiftReq(int giftId, int playerId, String message) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 23);
        mess.writeInt(giftId);
        mess.writeInt(playerId);
        mess.writeUTF(message);

        return mess.getBytes();
    }// end of createMBuyGiftReq()

    /**
     * Avatar id and then player id, both as ints, with header 24.
     */
    public synchronized static byte[] createMBuyAvatarReq(int avatarid, int playerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 24);
        mess.writeInt(avatarid);
        mess.writeInt(playerId);

        return mess.getBytes();
    }// end of createMBuyAvatarReq()

    /**
     * Item id as an int after header 94.
     */
    public synchronized static byte[] createMBuyGameItemReq(int itemId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 94);
        mess.writeInt(itemId);

        return mess.getBytes();
    }

    /**
     * Free-text comment as a single UTF string.
     */
    public synchronized static byte[] createMCommentReq(String content) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 25);
        mess.writeUTF(content);

        return mess.getBytes();
    }// end of createMCommentReq()

    /**
     * Friend id first and then the text, so a reader takes four bytes of id before the string.
     */
    public synchronized static byte[] createMChat(int friendid, String message) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 26);
        mess.writeInt(friendid);
        mess.writeUTF(message);

        return mess.getBytes();
    }// end of createMChat()

    /**
     * Paging offset as an int after header 27.
     */
    public synchronized static byte[] createMGetContactListReq(int offset) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 27);
        mess.writeInt(offset);

        return mess.getBytes();
    }

    /**
     * Name first, then the filters: sex, age from and age to as bytes, balance as an int, level
     * and online flag as bytes. The GPS search builder below writes this same sequence under
     * header 750 and appends latitude and longitude.
     */
    public synchronized static byte[] createMSearchPlayerReq(String player, byte sex, byte from, byte to, int balance,
                                                            byte level, byte online) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 28);
        mess.writeUTF(player);
        mess.writeByte(sex);
        mess.writeByte(from);
        mess.writeByte(to);
        mess.writeInt(balance);
        mess.writeByte(level);
        mess.writeByte(online);

        return mess.getBytes();
    }// end of createMSearchPlayerReq()

    /**
     * Game room chat text under header 29, separate from board chat (15) and chat room chat (48),
     * though all three send just one UTF string.
     */
    public synchronized static byte[] createMGameRoomChat(String content) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 29);
        mess.writeUTF(content);

        return mess.getBytes();
    }// end of createMGameRoomChat()

    /**
     * Adds the player with this id to the contact list; only the int id follows header 30.
     */
    public synchronized static byte[] createMAddToContactListReq(int id) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 30);
        mess.writeInt(id);

        return mess.getBytes();
    }// end of createMAddToContactListReq()

    /**
     * Removes a contact by id; same body shape as the add request, with header 31.
     */
    public synchronized static byte[] createMDeleteContactReq(int id) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 31);
        mess.writeInt(id);

        return mess.getBytes();
    }// end of createMDeleteContactReq()

    /**
     * Target id and amount as two ints; the amount is a signed int and this builder applies no
     * range check.
     */
    public synchronized static byte[] createMTransferBalanceReq(int to, int balance) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 58);
        mess.writeInt(to);
        mess.writeInt(balance);

        return mess.getBytes();
    }// end of createMTransferBalanceReq()

    /**
     * Target account id, then the message text describing the report.
     */
    public synchronized static byte[] createMBadAccountReq(int to, String message) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 100);
        mess.writeInt(to);
        mess.writeUTF(message);

        return mess.getBytes();
    }// end of createMBadAccountReq()

    /**
     * Room chat flag as a byte, allowed games as an int, then the spam-block and refuse-invite
     * flags as bytes.
     */
    public synchronized static byte[] createMChangeSettingsReq(byte roomChatEnabled, int allowGames, byte blockSpam, byte refuseInvite) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 32);
        mess.writeByte(roomChatEnabled);
        mess.writeInt(allowGames);
        mess.writeByte(blockSpam);
        mess.writeByte(refuseInvite);

        return mess.getBytes();
    }

    /**
     * The position count is written as one byte before the bytes themselves, so it matches
     * pos.length only while that length is at most 127; for example, 200 positions would be
     * announced as -56 while 200 bytes still follow. The turn counter trails the array as an int.
     */
    public synchronized static byte[] createMTurnPosReq(byte turn, byte[] pos, int currentTurnCount) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 34);
        mess.writeByte(turn);
        mess.writeByte((byte) pos.length);
        mess.writeBytes(pos);
        mess.writeInt(currentTurnCount);

        return mess.getBytes();
    }// end of createMTurnPosReq()

    /**
     * Same count-then-bytes pattern as the turn request, with the count cast to a byte: two status
     * bytes, the count, then the position bytes.
     */
    public synchronized static byte[] createMEndGameReq(byte nWin, byte status, byte[] position) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 35);
        mess.writeByte(nWin);
        mess.writeByte(status);
        mess.writeByte((byte) position.length);
        mess.writeBytes(position);

        return mess.getBytes();
    }// end of createMEndGameReq()

    /**
     * Game id byte after header 36.
     */
    public synchronized static byte[] createMPlayWithBotReq(byte gameId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 36);
        mess.writeByte(gameId);

        return mess.getBytes();
    }// end of createMPlayWithBotReq()

    /**
     * Header-only request with id 56.
     */
    public synchronized static byte[] createMExitPlayWithBotReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 56);

        return mess.getBytes();
    }// end of createMExitPlayWithBotReq()

    /**
     * User id as an int, then game id as a byte.
     */
    public synchronized static byte[] createMGamePlayerInfoReq(int userId, byte gameId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 37);
        mess.writeInt(userId);
        mess.writeByte(gameId);

        return mess.getBytes();
    }// end of createMGamePlayerInfoReq()

    /**
     * Both end-game query and its confirmation carry only nWin as one byte; they differ only by
     * header, 38 versus 39.
     */
    public synchronized static byte[] createMQueryEndGameReq(byte nWin) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 38);
        mess.writeByte(nWin);

        return mess.getBytes();
    }// end of createMQueryEndGameReq()

    /**
     * Confirmation carries the same nWin byte as the query it answers.
     */
    public synchronized static byte[] createMAcceptEndGameCnf(byte nWin) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 39);
        mess.writeByte(nWin);

        return mess.getBytes();
    }// end of createMAcceptEndGameCnf()

    /**
     * Sends the invited phone number as a UTF string.
     */
    public synchronized static byte[] createMGetClientUrlInvitationReq(String phoneNumberInvited) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 40);
        mess.writeUTF(phoneNumberInvited);

        return mess.getBytes();
    }// end of createMGetClientUrlInvitationReq()

    /**
     * Client version as one byte after header 52.
     */
    public synchronized static byte[] createMUpdateVersionReq(byte clientversion) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 52);
        mess.writeByte(clientversion);

        return mess.getBytes();
    }// end of createMUpdateVersionReq()

    /**
     * Header-only request with id 127.
     */
    public synchronized static byte[] createMActivateUserReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 127);

        return mess.getBytes();
    }//end of createMActivateUserReq()

    /**
     * Header-only request with id 135.
     */
    public synchronized static byte[] createMGetServerListReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 135);

        return mess.getBytes();
    }//end of createMGetServerListReq()

    //CHAT ROOM ***********************************************************************
    public synchronized static byte[] createMChatRoomChat(String content) {
        // Chat room text uses header 48; the body is only the UTF string.
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 48);
        mess.writeUTF(content);

        return mess.getBytes();
    }// end of createMChatRoomChat()

    /**
     * Game id byte after header 46.
     */
    public synchronized static byte[] createMGameRuleReq(byte gameId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 46);
        mess.writeByte(gameId);

        return mess.getBytes();
    }// end of createMGameRuleReq()

    /**
     * Writes the game id before the offset and online flag, so the field order differs from the
     * general rate ranking even though the other two fields are the same.
     */
    public synchronized static byte[] createMTopRateByGamePlayerListReq(int offset, byte onlineonly, byte gameid) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 45);
        mess.writeByte(gameid);
        mess.writeInt(offset);
        mess.writeByte(onlineonly);

        return mess.getBytes();
    }// end of createMTopRateByGamePlayerListReq()

    /**
     * Room number as a byte, then the private chat id as an int.
     */
    public synchronized static byte[] createMJoinRoomChatReq(byte roomNumber, int privateChatId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 47);
        mess.writeByte(roomNumber);
        mess.writeInt(privateChatId);

        return mess.getBytes();
    }// end of createMJoinRoomChatReq()

    /**
     * One flag byte after header 105.
     */
    public synchronized static byte[] createMOnOffRoomChatReq(byte onOff) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 105);
        mess.writeByte(onOff);

        return mess.getBytes();
    }// end of createMOnOffRoomChatReq()

    /**
     * Header-only request with id 57.
     */
    public synchronized static byte[] createMTurnBackMainMenuReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 57);

        return mess.getBytes();
    }// end of createMTurnBackMainMenuReq()

    /**
     * Paging offset into the chat room player list, sent as an int.
     */
    public synchronized static byte[] createMGetPlayerListInChatRoomReq(int offset) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 49);
        mess.writeInt(offset);

        return mess.getBytes();
    }// end of createMGetPlayerListInChatRoomReq()

    /**
     * Header-only request with id 50.
     */
    public synchronized static byte[] createMRoomChatListReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 50);

        return mess.getBytes();
    }// end of createMRoomChatListReq()

    /**
     * Table owner id as an int after header 51.
     */
    public synchronized static byte[] createMTableInfoReq(int tbOwnerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 51);
        mess.writeInt(tbOwnerId);

        return mess.getBytes();
    }// end of createMTableInfoReq()

    /**
     * Single accept byte after header 42.
     */
    public synchronized static byte[] createMPlayOldGameCnf(byte accept) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 42);
        mess.writeByte(accept);

        return mess.getBytes();
    }// end of createMPlayOldGameCnf()

    /**
     * Header-only request with id 43; the answer to it is built by the accept confirmation below.
     */
    public synchronized static byte[] createMTurnBackReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 43);

        return mess.getBytes();
    }// end of createMTurnBackReq()

    /**
     * Carries the accept byte that answers a turn-back request, under header 44.
     */
    public synchronized static byte[] createMTurnBackAcceptCnf(byte accept) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 44);
        mess.writeByte(accept);

        return mess.getBytes();
    }// end of createMTurnBackAcceptCnf()

    /**
     * Header-only request with id 55.
     */
    public synchronized static byte[] createMGetFreePlayerListToInviteReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 55);

        return mess.getBytes();
    }// end of createMGetFreePlayerListToInviteReq()

    /**
     * One code byte after header 53.
     */
    public synchronized static byte[] createMOnOffMessageOnBoardReq(byte code) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 53);
        mess.writeByte(code);

        return mess.getBytes();
    }///end of createMOnOffMessageOnBoardReq()

    /**
     * Ping response uses header 66 and the ping request uses 88; neither carries a body.
     */
    public synchronized static byte[] createMPingRsp() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 66);

        return mess.getBytes();
    }///end of createMPingRsp()

    public synchronized static byte[] createMPingReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 88);

        return mess.getBytes();
    }///end of createMPingReq()

    /**
     * Builds the reconnect request: user id, the password hashed with ContextB1.validateCode, then
     * the sequence number of the first message to resend.
     */
    public synchronized static byte[] createMReconnectReq(int userid, String MD5pass) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 87);
        mess.writeInt(userid);//userid
        mess.writeUTF(Utils.hashCodeStr(ContextB1.validateCode, MD5pass));//password hashed with the validation code
        // When ContextB1.requestMessages is empty the static WMessage.m_sequence is sent;
        // otherwise the m_sequence of the first buffered entry. Example: with buffered entries
        // numbered 40, 41 and 42 the value is 40; with none buffered and m_sequence at 43 the
        // value is 43.
        int first_buffer_mseq;
        //write buffer start, first Mgseq
        if (ContextB1.requestMessages.size() == 0) {
            first_buffer_mseq = WMessage.m_sequence;
        } else {
            first_buffer_mseq = ContextB1.requestMessages.elementAt(0).m_sequence;
        }
        mess.writeInt(first_buffer_mseq);//first_buffer_mseq

        return mess.getBytes();
    }

    /**
     * Turn counter sent back as an int after header 86.
     */
    public synchronized static byte[] createMCreateTurnPosReceivedConfirm(int turnCnt) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 86);
        mess.writeInt(turnCnt);

        return mess.getBytes();
    }// end of createMCreateTurnPosReceivedConfirm()

    /**
     * Game id byte, then player id as an int.
     */
    public synchronized static byte[] createMGetGameOrderReq(byte gameId, int playerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 92);
        mess.writeByte(gameId);
        mess.writeInt(playerId);

        return mess.getBytes();
    }

    /**
     * Account id as an int and a short offset; the avatar list request uses the same layout with
     * header 96.
     */
    public synchronized static byte[] createMAccountGiftListReq(int accountId, short offset) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 95);
        mess.writeInt(accountId);
        mess.writeShort(offset);

        return mess.getBytes();
    }

    /**
     * Same account-id-then-short-offset layout as the gift list request.
     */
    public synchronized static byte[] createMAccountAvatarListReq(int accountId, short offset) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 96);
        mess.writeInt(accountId);
        mess.writeShort(offset);

        return mess.getBytes();
    }

    /**
     * Gift id as an int after header 97.
     */
    public synchronized static byte[] createMAccountGiftDeleteReq(int giftId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 97);
        mess.writeInt(giftId);

        return mess.getBytes();
    }

    /**
     * Avatar id as an int after header 98.
     */
    public synchronized static byte[] createMAccountAvatarDeleteReq(int avatarId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 98);
        mess.writeInt(avatarId);

        return mess.getBytes();
    }

    // blog requests
    public synchronized static byte[] createMUserImage(byte imgType, int imgSize) {
        // Writes the image type and its size, then hands the same size to getBytes(int). No image
        // bytes are written by this method.
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 59);
        mess.writeByte(imgType);
        mess.writeInt(imgSize);
        return mess.getBytes(imgSize);
    }

    /**
     * Friend id as an int, then the isUnLike flag byte.
     */
    public synchronized static byte[] createMUserLikeReq(int friendId, byte isUnLike) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 137);
        mess.writeInt(friendId);
        mess.writeByte(isUnLike);

        return mess.getBytes();
    }

    /**
     * Owner id, page index, a display flag byte and the selected node id.
     */
    public synchronized static byte[] createMListFeedsReq(int ownerId, int pageIndex, byte displayHome, int selectedNodeId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 61);
        mess.writeInt(ownerId);
        mess.writeInt(pageIndex);
        mess.writeByte(displayHome);
        mess.writeInt(selectedNodeId);

        return mess.getBytes();
    }

    /**
     * Writes hcpLength into the body and passes hcpLength + 1 to getBytes, one more than the
     * written length; for hcpLength 2048 the call gets 2049.
     */
    public synchronized static byte[] createMCreateNewFeedReq(int ownerId, int authorId, byte feedType, String content, int hcpLength) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 62);
        mess.writeInt(ownerId);
        mess.writeInt(authorId);
        mess.writeByte(feedType);
        mess.writeUTF(content);
        mess.writeInt(hcpLength);

        return mess.getBytes(hcpLength + 1);
    }

    /**
     * Node id, image type byte, then width and height as shorts.
     */
    public synchronized static byte[] createMPhotoReq(int nodeId, byte imgType, short imgWidth, short imgHeight) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 63);
        mess.writeInt(nodeId);
        mess.writeByte(imgType);
        mess.writeShort(imgWidth);
        mess.writeShort(imgHeight);
        return mess.getBytes();
    }

    /**
     * Node id and page index as ints, then the node type byte.
     */
    public synchronized static byte[] createMListCommentsReq(int nodeId, int pageIndex, byte nodeType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 64);
        mess.writeInt(nodeId);
        mess.writeInt(pageIndex);
        mess.writeByte(nodeType);

        return mess.getBytes();
    }

    /**
     * Object node id, author id, the comment text, then the node type byte last.
     */
    public synchronized static byte[] createMCreateNewCommentReq(int objectNodeId, int authorId, String comment, byte nodeType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 65);
        mess.writeInt(objectNodeId);
        mess.writeInt(authorId);
        mess.writeUTF(comment);
        mess.writeByte(nodeType);

        return mess.getBytes();
    }

    /**
     * Six fields: object node id, user id and screen owner id as ints, a display flag byte, page
     * index as an int, then node type as a byte.
     */
    public synchronized static byte[] createMBlogLikeReq(int objectNodeId, int userId, int screenOwnerId, byte displayHome, int pageIndex, byte nodeType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 67);
        mess.writeInt(objectNodeId);
        mess.writeInt(userId);
        mess.writeInt(screenOwnerId);
        mess.writeByte(displayHome);
        mess.writeInt(pageIndex);
        mess.writeByte(nodeType);

        return mess.getBytes();
    }

    /**
     * Object id and screen owner id as ints, then node type.
     */
    public synchronized static byte[] createMBlogDeleteObjectReq(int objId, int screenOwnerId, byte nodeType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 68);
        mess.writeInt(objId);
        mess.writeInt(screenOwnerId);
        mess.writeByte(nodeType);

        return mess.getBytes();
    }

    /**
     * User id as an int after header 69.
     */
    public synchronized static byte[] createMBlogGetUserProfileReq(int userId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 69);
        mess.writeInt(userId);

        return mess.getBytes();
    }

    /**
     * User id as an int after header 70.
     */
    public synchronized static byte[] createBlogMainmenuReq(int userId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 70);
        mess.writeInt(userId);

        return mess.getBytes();
    }

    /**
     * User id and page index as ints, under header 71.
     */
    public synchronized static byte[] createBlogGetListFriendReq(int userId, int pageIndex) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 71);
        mess.writeInt(userId);
        mess.writeInt(pageIndex);

        return mess.getBytes();
    }

    /**
     * Headers 72 to 76 each send two ints with the user id first; only the header and the meaning
     * of the second int set apart send, list, confirm, reject and delete.
     */
    public synchronized static byte[] createBlogSendMakeFriendRequestReq(int userId, int friendId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 72);
        mess.writeInt(userId);
        mess.writeInt(friendId);

        return mess.getBytes();
    }

    public synchronized static byte[] createBlogSendGetListRequestReq(int userId, int pageIndex) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 73);
        mess.writeInt(userId);
        mess.writeInt(pageIndex);

        return mess.getBytes();
    }

    public synchronized static byte[] createBlogSendConfirmRequestReq(int userId, int requestNodeId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 74);
        mess.writeInt(userId);
        mess.writeInt(requestNodeId);

        return mess.getBytes();
    }

    public synchronized static byte[] createBlogSendRejectRequestReq(int userId, int requestNodeId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 75);
        mess.writeInt(userId);
        mess.writeInt(requestNodeId);

        return mess.getBytes();
    }

    public synchronized static byte[] createBlogSendDeleteFriendReq(int userId, int friendId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 76);
        mess.writeInt(userId);
        mess.writeInt(friendId);

        return mess.getBytes();
    }

    /**
     * Author id and album node id as ints, an action byte, then a UTF keyword.
     */
    public synchronized static byte[] createBlogsendGetAlbumReq(int authorId, int albumNodeId, byte actionType, String keyword) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 77);
        mess.writeInt(authorId);
        mess.writeInt(albumNodeId);
        mess.writeByte(actionType);
        mess.writeUTF(keyword);

        return mess.getBytes();
    }

    /**
     * Node id and hcpSize go into the body and hcpSize is passed again to getBytes(int); the photo
     * bytes are not written here.
     */
    public synchronized static byte[] createUpAlbumPhotoReq(int nodeId, int hcpSize) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 78);
        mess.writeInt(nodeId);
        mess.writeInt(hcpSize);
        return mess.getBytes(hcpSize);
    }

    /**
     * Same shape as the album photo upload with header 138: id, size, and the size handed to
     * getBytes(int).
     */
    public synchronized static byte[] createChatImgReq(int id, int hcpSize) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 138);
        mess.writeInt(id);
        mess.writeInt(hcpSize);
        return mess.getBytes(hcpSize);
    }

    /**
     * User id and page index as ints, then the search text.
     */
    public synchronized static byte[] createBlogGetListAlbumReq(int userId, int pageIndex, String searchText) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 79);
        mess.writeInt(userId);
        mess.writeInt(pageIndex);
        mess.writeUTF(searchText);

        return mess.getBytes();
    }

    /**
     * Album name as a single UTF string.
     */
    public synchronized static byte[] createBlogCreateNewAlbumReq(String albumName) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 80);
        mess.writeUTF(albumName);

        return mess.getBytes();
    }

    /**
     * Node id first, then the new album name.
     */
    public synchronized static byte[] createBlogEditAlbumTitleReq(int nodeId, String albumName) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 81);
        mess.writeInt(nodeId);
        mess.writeUTF(albumName);

        return mess.getBytes();
    }

    /**
     * User id and page index as ints, under header 82.
     */
    public synchronized static byte[] createListMessagesReq(int userId, int pageIndex) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 82);
        mess.writeInt(userId);
        mess.writeInt(pageIndex);

        return mess.getBytes();
    }

    /**
     * Node id as an int, then the isRead flag byte.
     */
    public synchronized static byte[] createGetMessageReq(int nodeId, byte isRead) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 83);
        mess.writeInt(nodeId);
        mess.writeByte(isRead);

        return mess.getBytes();
    }

    /**
     * Receiver id, subject and content, in that order.
     */
    public synchronized static byte[] createNewMessageReq(int toId, String subject, String content) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 84);
        mess.writeInt(toId);
        mess.writeUTF(subject);
        mess.writeUTF(content);

        return mess.getBytes();
    }

    /**
     * Node id as an int after header 93.
     */
    public synchronized static byte[] createSetPhotoAsAvatarReq(int nodeId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 93);
        mess.writeInt(nodeId);

        return mess.getBytes();
    }

    /**
     * Target id and photo id as ints.
     */
    public synchronized static byte[] createNotifyBadPhotoReq(int toid, int photoid) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 99);
        mess.writeInt(toid);
        mess.writeInt(photoid);

        return mess.getBytes();
    }

    /**
     * Object node id, then privacy id and action type bytes.
     */
    public synchronized static byte[] createBlogSetPermissionReq(int objectNodeId, byte privacyId, byte actionType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 101);
        mess.writeInt(objectNodeId);
        mess.writeByte(privacyId);
        mess.writeByte(actionType);

        return mess.getBytes();
    }

    /**
     * User id and page index as ints, under header 103.
     */
    public synchronized static byte[] createListNotificationsReq(int userId, int pageIndex) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 103);
        mess.writeInt(userId);
        mess.writeInt(pageIndex);

        return mess.getBytes();
    }

    /**
     * Object node id as an int, then object type and action type bytes.
     */
    public synchronized static byte[] createUpdateNotificationReq(int objectNodeId, byte objectType, byte actionType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 104);
        mess.writeInt(objectNodeId);
        mess.writeByte(objectType);
        mess.writeByte(actionType);

        return mess.getBytes();
    }

    /**
     * Three UTF strings, written as given: user name, destination, content.
     */
    public synchronized static byte[] createMTopupSMS(String username, String destination, String content) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 102);
        mess.writeUTF(username);
        mess.writeUTF(destination);
        mess.writeUTF(content);

        return mess.getBytes();
    }

    /**
     * Card type as a short, then the number of serials as a short and each serial as UTF. The loop
     * bound is the short count, so an empty array writes 0 and no strings, and with more than
     * 32767 serials the count turns negative and no serial is written.
     */
    public synchronized static byte[] createMCardInput(short cardType, String[] serials) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 112);
        mess.writeShort(cardType);
        short length = (short) serials.length;
        mess.writeShort(length);
        for (int i = 0; i < length; i++) {
            mess.writeUTF(serials[i]);
        }
        return mess.getBytes();
    }

    /**
     * Group id, name, slogan, role byte and hcpLength go into the body; the image and short name
     * are not written here but counted in the size passed to getBytes(int).
     */
    public synchronized static byte[] createMCreateOrUpdateGroupReq(int groupId, String name, String slogan, byte role, int hcpLength, int shortNameLength) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 113);
        mess.writeInt(groupId);
        mess.writeUTF(name);
        mess.writeUTF(slogan);
        mess.writeByte(role);
        mess.writeInt(hcpLength);

        // room for the photo, a length field and the short name
        return mess.getBytes(hcpLength + 4 + shortNameLength);
    }

    /**
     * Group id as an int after header 114.
     */
    public synchronized static byte[] createMGetGroupInfoReq(int groupId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 114);
        mess.writeInt(groupId);

        return mess.getBytes();
    }

    /**
     * Page index, three sort or search bytes, the keyword, then the selected group id as an int.
     */
    public synchronized static byte[] createMGetListGroupReq(int pageIndex, byte sortType, byte sortDirection, byte searchType, String keyword, int selectedGroupId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 115);
        mess.writeInt(pageIndex);
        mess.writeByte(sortType);
        mess.writeByte(sortDirection);
        mess.writeByte(searchType);
        mess.writeUTF(keyword);
        mess.writeInt(selectedGroupId);

        return mess.getBytes();
    }

    /**
     * User id and group id as ints, then the type byte.
     */
    public synchronized static byte[] createMJoinGroupReq(int userId, int groupId, byte type) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 117);
        mess.writeInt(userId);
        mess.writeInt(groupId);
        mess.writeByte(type);

        return mess.getBytes();
    }

    /**
     * Group id, page index and selected node id, all ints.
     */
    public synchronized static byte[] createMListGroupPostReq(int groupId, int pageIndex, int selectedNodeId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 118);
        mess.writeInt(groupId);
        mess.writeInt(pageIndex);
        mess.writeInt(selectedNodeId);

        return mess.getBytes();
    }

    /**
     * Group id, then the post text.
     */
    public synchronized static byte[] createMCreateNewPostGroupReq(int groupId, String postContent) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 119);
        mess.writeInt(groupId);
        mess.writeUTF(postContent);

        return mess.getBytes();
    }

    /**
     * Group id and page index as ints, then search type and keyword.
     */
    public synchronized static byte[] createGroupGetListMemberReq(int groupId, int pageIndex, byte searchType, String keyword) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 120);
        mess.writeInt(groupId);
        mess.writeInt(pageIndex);
        mess.writeByte(searchType);
        mess.writeUTF(keyword);

        return mess.getBytes();
    }

    /**
     * Group id, subject, then message text.
     */
    public synchronized static byte[] createSendAllMemberReq(int groupId, String subject, String message) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 121);
        mess.writeInt(groupId);
        mess.writeUTF(subject);
        mess.writeUTF(message);

        return mess.getBytes();
    }

    /**
     * Wraps another message: header 122, then messId as a short, then the body through
     * writeBytes(bodyLength, body), so one outer header can carry any inner id and body the caller
     * supplies.
     */
    public synchronized static byte[] createUniversalMsgReq(short messId, int bodyLength, byte[] body) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 122);
        mess.writeShort(messId);
        mess.writeBytes(bodyLength, body);

        return mess.getBytes();
    }

    /**
     * Group id as an int after header 123.
     */
    public synchronized static byte[] createDeleteGroupReq(int groupId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 123);
        mess.writeInt(groupId);

        return mess.getBytes();
    }

    /**
     * Group id and amount as ints, then the type byte.
     */
    public synchronized static byte[] createGroupTransferMoneyReq(int groupId, int money, byte type) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 126);
        mess.writeInt(groupId);
        mess.writeInt(money);
        mess.writeByte(type);

        return mess.getBytes();
    }

    /**
     * Top-up type as a byte, then top-up id as a short.
     */
    public synchronized static byte[] createMShopHelpTopupReq(byte topupType, short topupId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 106);
        mess.writeByte(topupType);
        mess.writeShort(topupId);

        return mess.getBytes();
    }

    /**
     * User name as the only body field; no password or hash is involved.
     */
    public synchronized static byte[] createMForgotPasswordReq(String userName) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 125);

        mess.writeUTF(userName);

        return mess.getBytes();
    }// end of createMForgotPasswordReq()


    /**
     * Question id as an int, then the yes or no byte.
     */
    public synchronized static byte[] createMQuestionYesNoRsp(int qid, byte result) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 128);
        mess.writeInt(qid);
        mess.writeByte(result);

        return mess.getBytes();
    }

    /**
     * Question id, the chosen answer byte, and the thinking time as an int.
     */
    public synchronized static byte[] createMQuestionSelectRsp(int qid, byte answer, int thinkingTime) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 129);
        mess.writeInt(qid);
        mess.writeByte(answer);
        mess.writeInt(thinkingTime);

        return mess.getBytes();
    }

    /**
     * Header-only request with id 130; the roll request that follows uses 131.
     */
    public synchronized static byte[] createMJoinLuckyCircleReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 130);

        return mess.getBytes();
    }

    /**
     * Header-only request with id 131.
     */
    public synchronized static byte[] createMRollLuckyCircleReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 131);

        return mess.getBytes();
    }

    /**
     * Header-only request with id 134.
     */
    public synchronized static byte[] createMStopInviteNextReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 134);

        return mess.getBytes();
    }

    /**
     * Parent id and page index as ints, refresh flag byte, keyword, user id, and media type byte.
     */
    public synchronized static byte[] createListNewsReq(int parentId, int pageIndex, byte isRefresh, String keyword, int userId, byte mediaType) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 132);
        mess.writeInt(parentId);
        mess.writeInt(pageIndex);
        mess.writeByte(isRefresh);
        mess.writeUTF(keyword);
        mess.writeInt(userId);
        mess.writeByte(mediaType);

        return mess.getBytes();
    }

//******************MAIL_CHATROOM***************************************************
    public static byte[] createCreateChatRoomReq(int roomFee, int maxRoomSize, String roomName, String password, int timeLive) {
        // Room fee and maximum size as ints, room name, password as given, and lifetime as an int.
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 139);
        mess.writeInt(roomFee);
        mess.writeInt(maxRoomSize);
        mess.writeUTF(roomName);
        mess.writeUTF(password);
        mess.writeInt(timeLive);

        return mess.getBytes();
    }

    /**
     * Shares its name with the builder above but writes header 140 and a different body: password,
     * then user id and owner id.
     */
    public static byte[] createCreateChatRoomReq(String password, int userId, int ownerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 140);
        mess.writeUTF(password);
        mess.writeInt(userId);
        mess.writeInt(ownerId);

        return mess.getBytes();
    }

    /**
     * playerID is an Integer and is unboxed for writeInt, so a null argument throws
     * NullPointerException partway through the build.
     */
    public static byte[] createKickPlayerChatRoomReq(Integer playerID) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 141);
        mess.writeInt(playerID);

        return mess.getBytes();
    }

    public static byte[] createFindChatRoomReq(String roomName) {

        // Room name as the only body field, under header 142.
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 142);
        mess.writeUTF(roomName);

        return mess.getBytes();
    }

    /**
     * Header-only request with id 143.
     */
    public static byte[] createDeleteChatRoomReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 143);

        return mess.getBytes();
    }

    /**
     * Each call advances ContextB1.moreRoomChatOffset before sending it, so repeated calls page
     * forward; an offset of 3 before the call sends 4 and leaves 4 stored.
     */
    public static byte[] createListMoreChatRoomReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 144);
        ContextB1.moreRoomChatOffset++;
        mess.writeInt(ContextB1.moreRoomChatOffset);
        return mess.getBytes();
    }

    /**
     * News id, page index and size go into the body, and size is also passed to getBytes(int).
     */
    public static byte[] createMNewsImage(int newsId, int pageIndex, int size) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 145);
        mess.writeInt(newsId);
        mess.writeInt(pageIndex);
        mess.writeInt(size);

        return mess.getBytes(size);
    }

    /**
     * Player id as an int after header 147.
     */
    public static byte[] createMChangeServer(int playerId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 147);
        mess.writeInt(playerId);

        return mess.getBytes();
    }

    /**
     * Registration id as a single UTF string under header 751.
     */
    public static byte[] createMSendNotificationId(String idRegister) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 751);
        mess.writeUTF(idRegister);

        return mess.getBytes();
    }

    /**
     * Same field order as the plain player search, under header 750, with latitude and longitude
     * appended as UTF strings.
     */
    public static byte[] createMSearchGPSPlayerReq(String username, byte sex, byte age_from, byte age_to, int balance, byte level, byte onlineonly, String lat, String lon) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 750);
        mess.writeUTF(username);
        mess.writeByte(sex);
        mess.writeByte(age_from);
        mess.writeByte(age_to);
        mess.writeInt(balance);
        mess.writeByte(level);
        mess.writeByte(onlineonly);
        mess.writeUTF(lat);
        mess.writeUTF(lon);

        return mess.getBytes();
    }

    /**
     * Latitude and longitude as two UTF strings under header 752.
     */
    public static byte[] createMHidenLocationInf(String lat, String lon) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 752);
        mess.writeUTF(lat);
        mess.writeUTF(lon);

        return mess.getBytes();
    }

    /**
     * Result code, request id, then the list size as an int followed by each id as UTF; an empty
     * list sends a count of 0 and no strings.
     */
    public static byte[] createMFacebookResult(int code, String requestId, ArrayList<String> ids) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 753);
        mess.writeInt(code);
        mess.writeUTF(requestId);
        mess.writeInt(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            mess.writeUTF(ids.get(i));
        }
        return mess.getBytes();
    }

    /**
     * Header-only request with id 176.
     */
    public static byte[] createMCoupAllTakePiecesReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 176);
        return mess.getBytes();
    }

    /**
     * The action type as an int is the only body field.
     */
    public static byte[] createMRequestActionByType(int type) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 177);
        mess.writeInt(type);
        return mess.getBytes();
    }

    /**
     * Headers 2049 to 2052 are header-only requests with no body.
     */
    public static byte[] createMBuyLuckyCircleTicketExReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2049);
        return mess.getBytes();
    }

    public static byte[] createMJoinLuckyCircleExReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2050);
        return mess.getBytes();
    }

    public static byte[] createMRollLuckyCircleExReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2051);
        return mess.getBytes();
    }

    public static byte[] createMReceiveBonusTimeTreasureReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2052);
        return mess.getBytes();
    }

    /**
     * Header-only request with id 754.
     */
    public static byte[] createMListNewGameReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 754);
        return mess.getBytes();
    }

    /**
     * Type as an int, then the packs string as given.
     */
    public static byte[] createMListExistGameReq(int type, String packs) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 755);
        mess.writeInt(type);
        mess.writeUTF(packs);
        return mess.getBytes();
    }

    /**
     * Facebook id and token as two UTF strings.
     */
    public static byte[] createSignAccountWithFacebookRsp(String fbid, String fbtoken) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 756);
        mess.writeUTF(fbid);
        mess.writeUTF(fbtoken);
        return mess.getBytes();
    }

    /**
     * Header-only request with id 2053; the next builder uses 2054.
     */
    public synchronized static byte[] createMFacebookErrorReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2053);
        return mess.getBytes();
    }

    public synchronized static byte[] createMFacebookTestReq() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2054);
        return mess.getBytes();
    }

    /**
     * Sends the two strings unchanged, receipt data first and signature second.
     */
    public synchronized static byte[] createPurchaseVertifyReq(String repostData, String signature) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 749);
        mess.writeUTF(repostData);
        mess.writeUTF(signature);
        return mess.getBytes();
    }

    /**
     * App id, then user token.
     */
    public static byte[] createFacebookToken(String appId, String userToken) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 757);
        mess.writeUTF(appId);
        mess.writeUTF(userToken);
        return mess.getBytes();
    }

    /**
     * Request and result codes as ints, then ContextB1.googlePlusPath as UTF, read at build time.
     */
    public static byte[] createGooglePlusResult(int requestCode, int resultCode) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 759);
        mess.writeInt(requestCode);
        mess.writeInt(resultCode);
        mess.writeUTF(ContextB1.googlePlusPath);

        return mess.getBytes();
    }

    /**
     * Request and result codes as ints; the string after them is read from ContextB1.fanpagePath
     * at build time.
     */
    public static byte[] createLikeFanPage(int requestCode, int resultCode, String fanpagePath) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 760);
        mess.writeInt(requestCode);
        mess.writeInt(resultCode);
        mess.writeUTF(ContextB1.fanpagePath);

        return mess.getBytes();
    }

    /**
     * Phone number as a single UTF string under header 761.
     */
    public static byte[] createMActivePhone(String phoneNumberActive) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 761);
        mess.writeUTF(phoneNumberActive);
        return mess.getBytes();
    }

    /**
     * Code string as the only body field under header 762.
     */
    public static byte[] createMActiveCode(String code) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 762);
        mess.writeUTF(code);
        return mess.getBytes();
    }

    /**
     * Header-only request with id 2057.
     */
    public static byte[] createMListDailyTask() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2057);
        return mess.getBytes();
    }

    /**
     * Task id as an int after header 2058.
     */
    public static byte[] createMDailyTaskReward(int taskId) {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2058);
        mess.writeInt(taskId);
        return mess.getBytes();
    }
    /**
     * Header-only request with id 2059.
     */
    public static byte[] creatMDailyRewardReward() {
        WMessage mess = WMessage.getInstance();
        mess.reset();
        mess.writeHeader((short) 2059);
        return mess.getBytes();
    }
} // end of class
