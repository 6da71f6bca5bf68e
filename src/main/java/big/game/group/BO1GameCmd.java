/*
 * Runs one TCP connection to the game server on its own thread and carries every client request
 * and server reply over it. run opens the socket, sends a reconnect request when a user is already
 * logged in, then loops reading a 15-byte header and its payload and hands each accepted payload
 * to execute, which routes it by tag to a MessageReader handler. Outgoing traffic goes through
 * sendRequestMessage: it records bufferable requests in ContextB1.requestMessages so they can be
 * resent or matched to replies, and queues the bytes on the single-thread writer. The many send
 * methods only build a message with MessageWriter and pass it there. Shared sequence numbers
 * (WMessage.m_sequence, ContextB1.s_sequence) decide which frames are new, which pending requests
 * a frame acknowledges, and when replaced connections parked in ContextB1.closingGameCmdList are
 * closed.
 */
package big.game.group;

import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.BO1RequestingMessage;
import big.mobi.bigone.data.MessageReader;
import big.mobi.bigone.data.MessageWriter;
import big.mobi.bigone.data.WMessage;

import blog.BO1Cache;

import game_base.BO1BaseBoard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Each instance handles one connection attempt and is run on its own thread; sendReconnectReq
 * starts a new instance rather than reusing this one, and a successful reconnect makes the new
 * instance ContextB1.gameCmd.
 */
public class BO1GameCmd implements Runnable {

    /**
     * Loop condition of run. It becomes true only after initSocket succeeds. closeConnection(-1)
     * and stop clear it, and the IOException handler checks it so that a connection closed on
     * purpose does not trigger a reconnect.
     */
    public boolean isWorking = false;
    /**
     * Set by closeConnection(-1); while it is true, run's generic exception handler shows no error
     * alert. run's finally block clears it again before the final close.
     */
    public boolean isClosing = false;
    public short validateCode;
    /**
     * When true, a reconnecting instance closes the previous ContextB1.gameCmd at once instead of
     * parking it in closingGameCmdList until a later acknowledgement.
     */
    private boolean forceClose = false;

    /**
     * Pairs a replaced connection with the client sequence that was current when it was replaced.
     * run closes the parked connection once a frame acknowledges a higher sequence, so replies to
     * requests sent before the switch can still arrive on it.
     */
    public class GameCmdBuff {

        /**
         * Value of WMessage.m_sequence at the moment of replacement; compared with strict
         * less-than against each incoming frame's m_sequence.
         */
        public int m_sequence;
        public BO1GameCmd gameCmd;

        public GameCmdBuff(int m_sequence, BO1GameCmd gameCmd) {
            this.m_sequence = m_sequence;
            this.gameCmd = gameCmd;
        }
    };
    /**
     * All three are null until initSocket succeeds and are set back to null by
     * closeConnection(-1); sendRequestMessage and sendData read os on the writer thread when the
     * write runs, not when it is queued.
     */
    private Socket sConn;
    private InputStream is;
    private OutputStream os;
    /** Writes requests, and the raw data sent after them, in order off the caller's thread. */
    private final java.util.concurrent.ThreadPoolExecutor writer = new java.util.concurrent.ThreadPoolExecutor(0, 1, 1,
            java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>());
    /**
     * Shared by every instance. sendReconnectReq increments it, every ordinary accepted frame and
     * closeAllPendingConnection reset it to 0, and run reconnects automatically after an I/O error
     * only while it is below 3. For example, three failed attempts in a row leave it at 3 and the
     * next failure closes without retrying.
     */
    public static int attemptConnectCount = 0;

    /**
     * Used by sendReconnectReq, so connections opened by automatic reconnects always have
     * forceClose false.
     */
    public BO1GameCmd() {
    }

    public BO1GameCmd(boolean forceClose) {
        this.forceClose = forceClose;
    }

    /**
     * closeConnection(-1) sets isClosing back to true, so after stop the read thread's resulting
     * error produces no alert; isWorking stays false, so no reconnect follows either.
     */
    public void stop() {
        isWorking = false;
        isClosing = false;
        closeConnection(-1);
    }

    /**
     * Steps must stay in this order: the socket is opened, the connection is made current (logged
     * in only), and then frames are read. Every exit passes through the finally block, which
     * either starts a reconnect or fully closes this socket.
     */
    @Override
    public void run() {
        // Set only in the IOException handler; the finally block reads it to choose between
        // reconnecting and closing.
        boolean forceReconnect = false;
        try {
            isWorking = false;
            isClosing = false;
            sConn = null;
            is = null;
            os = null;

            // While this flag is true, sendRequestMessage records bufferable requests but writes
            // nothing to the socket. The code below clears it on an accepted acknowledging frame,
            // on a frame with tag 0x103C while logged in, in the slow-connect exit, or in the
            // finally block of a connection that is not current.
            ContextB1.isConnecting = true;
            // Start time for the slow-connect check below; it measures only how long initSocket
            // blocked.
            long now = System.currentTimeMillis();
            initSocket();
            isWorking = true;

            // A connect that took 40 seconds or more is dropped without becoming the current
            // connection. The timers are reset to their defaults, and the return passes through
            // finally. There, forceReconnect is false, so the freshly opened socket is closed. For
            // example, a connect finishing after 41000 ms is discarded.
            if (System.currentTimeMillis() - now >= 40000) {
                this.isWorking = false;
                ContextB1.isConnecting = false;
                ContextB1.pingTimeTick = 10000;
                ContextB1.keepAliveTick = 200000;
                ContextB1.requestTimeOutTick = 5000;
                return;
            }

            // syncRequest is held so that no sendRequestMessage call can record or queue a request
            // while the reconnect request is written and ContextB1.gameCmd is switched to this
            // instance.
            if (ContextB1.isLogined) {
                synchronized (ContextB1.syncRequest) {
                    // The reconnect request is written directly on this thread, not through the
                    // writer, so it reaches the new socket before any queued request.
                    os.write(MessageWriter.createMReconnectReq(ContextB1.user.userid, ContextB1.user.password));
                    os.flush();
                    // The previous connection is parked with the current client sequence unless
                    // forceClose is set. A parked connection stays open and keeps reading until a
                    // frame on this connection acknowledges a later sequence.
                    if (ContextB1.gameCmd != null) {
                        if (forceClose) {
                            ContextB1.gameCmd.closeConnection(-1);
                        } else {
                            ContextB1.gameCmd.closeConnection(WMessage.m_sequence);
                        }
                    }

                    // Only this logged-in branch makes the new instance current; in the other
                    // branch ContextB1.gameCmd is left unchanged.
                    ContextB1.gameCmd = this;
                }
            } else {
                // With no logged-in user, both sequences start over. Setting s_sequence to -1
                // makes the first frame with any server sequence of 0 or more count as new.
                WMessage.m_sequence = 0;
                ContextB1.s_sequence = -1;
            }

            // One iteration per frame. The header is always consumed in full and then either the
            // payload is read or it is skipped, so the stream stays aligned on frame boundaries.
            while (isWorking) {

                // header: length(4), tag(2), status(1), m_sequence(4), s_sequence(4)
                byte h[] = new byte[15];
                // read may return fewer bytes than asked, so the loop repeats until all 15 header
                // bytes are in. End of stream (-1) becomes an IOException, which leads to the
                // reconnect path.
                int c = 0;
                while (c < h.length) {
                    int realLength = is.read(h, c, h.length - c);
                    if (realLength == -1) {
                        throw new IOException("closed by the server");
                    }
                    c += realLength;
                }
                c = 0;

                // Big-endian length of the whole frame, header included. For example, bytes 00 00
                // 00 20 give 32, which leaves 17 payload bytes.
                int len = ((h[c++] & 0xff) << 24)
                        | ((h[c++] & 0xff) << 16)
                        | ((h[c++] & 0xff) << 8) | (h[c++] & 0xff);
                // A length below the header size would make the payload size negative. The
                // IllegalStateException lands in the generic handler, which shows an alert but
                // does not reconnect.
                if (len < h.length) {
                    throw new IllegalStateException("Invalid message length: " + len);
                }
                // The next two header bytes form the tag that execute switches on.
                short tag = (short) ((h[c++] << 8) + h[c++]);

                // Status byte: 0 on a frame lets it remove the pending request with the same
                // sequence and close the waiting box for the awaited request.
                byte status = h[c++];

                int m_sequence = ((h[c++] & 0xff) << 24)
                        | ((h[c++] & 0xff) << 16)
                        | ((h[c++] & 0xff) << 8) | (h[c++] & 0xff);
                int s_sequence = ((h[c++] & 0xff) << 24)
                        | ((h[c++] & 0xff) << 16)
                        | ((h[c++] & 0xff) << 8) | (h[c++] & 0xff);
                // A frame is processed when its server sequence is newer than the last one seen,
                // or when its tag is 0x103C, 0x3001 or 0x103A, which pass regardless of sequence.
                // Anything else is treated as stale and its payload is skipped. For example, with
                // s_sequence at 7 a frame carrying 7 is skipped and one carrying 8 is handled.
                if (ContextB1.s_sequence < s_sequence || tag == 0x103C
                        || tag == 0x3001 || tag == 0x103A) {
                    // A 0x103C frame ends the connecting state only for a logged-in user; for
                    // others, isConnecting stays as it was until an ordinary frame arrives.
                    if (tag == 0x103C && ContextB1.isLogined) {
                        ContextB1.isConnecting = false;
                    }

                    // Only ordinary frames advance the stored server sequence, reset the reconnect
                    // counter and reset the ping timer; the three tags that bypass the sequence
                    // check never move it.
                    if (tag != 0x103A && tag != 0x103C && tag != 0x3001) {
                        attemptConnectCount = 0;
                        ContextB1.s_sequence = s_sequence;

                        ContextB1.pingTimeTick = 10000;
                    }

                    // xóa các game cmd cũ.
                    if (m_sequence != -1) {
                        // This block and the request bookkeeping after it are skipped when the
                        // frame's m_sequence is -1. Otherwise, each parked connection whose saved
                        // sequence is below the frame's is closed and removed; i is stepped back
                        // after each removal so the element that shifts into slot i is still
                        // examined.
                        for (int i = 0; i < ContextB1.closingGameCmdList.size(); i++) {
                            GameCmdBuff gcb = BO1GameCmd.GameCmdBuff.class
                                    .cast(ContextB1.closingGameCmdList.elementAt(i));
                            if (gcb.m_sequence < m_sequence) {
                                gcb.gameCmd.closeConnection(-1);
                                ContextB1.closingGameCmdList.removeElementAt(i);
                                i--;
                            }
                        }

                        // xóa các message cũ
                        if (tag != 0x103A && tag != 0x103C && tag != 0x3001) {
                            // Pending requests with a lower sequence are dropped, and one with the
                            // same sequence is dropped only when the frame's status is 0. For
                            // example, if the frame acknowledges 12, requests 11 and (on status 0)
                            // 12 go while 13 stays. The three special tags never remove requests.
                            for (int i = 0; i < ContextB1.requestMessages.size(); i++) {
                                BO1RequestingMessage rm = BO1RequestingMessage.class
                                        .cast(ContextB1.requestMessages.elementAt(i));
                                if (rm.m_sequence < m_sequence
                                        || (rm.m_sequence == m_sequence && status == 0)) {
                                    ContextB1.requestMessages.removeElementAt(i);
                                    i--;
                                }
                            }
                        }

                        // send các message đang chờ.
                        int c2 = 0;
                        // The size is taken once before locking. At most the first five entries
                        // are examined, because c2 counts every entry visited, not only the resent
                        // ones. Each deferred entry (status 2) among them is written directly on
                        // this thread and marked 0. For example, with eight pending requests only
                        // entries 0 to 4 are looked at.
                        int rmCount = ContextB1.requestMessages.size();
                        // syncRequest keeps sendRequestMessage from adding or sending requests
                        // while deferred ones are flushed out here.
                        synchronized (ContextB1.syncRequest) {
                            for (int i = 0; i < rmCount; i++) {
                                BO1RequestingMessage rm = BO1RequestingMessage.class
                                        .cast(ContextB1.requestMessages
                                        .elementAt(i));
                                if (rm.status == 2) {
                                    rm.status = 0;
                                    os.write(rm.getData());
                                    os.flush();
                                }
                                // Counting every visited entry limits each frame to examining five
                                // pending requests, even when none of them is deferred.
                                c2++;
                                if (c2 >= 5) {
                                    break;
                                }
                            }
                        }

                        // An acknowledging frame restores the timeouts and ends the connecting
                        // state, so sendRequestMessage writes directly again.
                        ContextB1.requestTimeOutTick = 20000;
                        ContextB1.keepAliveTick = 200000;
                        ContextB1.isConnecting = false;
                    }

                    // Decided before the handler runs, from the header alone; the waiting box is
                    // closed only if the handler is then actually called.
                    boolean stopLoading = false;
                    // The loading indicator stops when the frame answers the awaited request with
                    // status 0, or when the frame's m_sequence is -2 whatever its status.
                    if ((ContextB1.waitingRequestMessage.m_sequence == m_sequence
                            && status == 0) || m_sequence == -2) {
                        stopLoading = true;
                    }

                    // Receives the full frame length, header included, before the payload is read.
                    BO1Cache.getInstance().releaseCache(len);

                    // The payload is read even if the handler is cancelled below, so the next
                    // header starts at the right byte.
                    byte[] data = readPayload(len - 15);

                    // syncCancel is held while checking for cancellation and running the handler,
                    // so marking a request cancelled cannot interleave with the dispatch of its
                    // reply.
                    synchronized (ContextB1.syncCancel) {
                        boolean cancelReq = false;
                        for (int i = 0; i < ContextB1.requestMessages.size(); i++) {
                            BO1RequestingMessage rm = BO1RequestingMessage.class
                                    .cast(ContextB1.requestMessages.elementAt(i));
                            if (rm.m_sequence == m_sequence
                                    && rm.status == 1) {
                                cancelReq = true;
                                break;
                            }
                        }

                        // The awaited request is checked separately because it need not be in
                        // requestMessages; a status of 1 on either copy suppresses the handler.
                        if (ContextB1.waitingRequestMessage.m_sequence == m_sequence
                                && ContextB1.waitingRequestMessage.status == 1) {
                            cancelReq = true;
                        }

                        // A cancelled reply is dropped silently: its payload was already consumed,
                        // the handler is not called and the loading box stays as it is.
                        if (!cancelReq) {
                            execute(this, data, tag);
                            // stopLoading was fixed before the handler ran, so a handler that
                            // starts a new waiting request for this frame still sees the box
                            // closed afterwards.
                            if (stopLoading) {
                                ContextB1.isDisplayLoading = false;
                                BO1CWaitingBox.getInstance().closeWaitingBox();
                            }
                        }
                    }
                } else {
                    // Stale frames still have their payload drained so the stream stays aligned;
                    // skip returns at once when the payload is empty.
                    skip(len - 15);
                }
            }
        } catch (IOException ex) {
            // Only the current connection, still marked working, reconnects; a connection closed
            // on purpose or already replaced just ends. After three failed attempts in a row the
            // counter blocks further automatic retries.
            if (this == ContextB1.gameCmd && isWorking) {
                if (attemptConnectCount < 3) {
                    forceReconnect = true;
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a bad frame length, ends the connection without a
            // reconnect. The alert is shown only for the current connection and not during an
            // intentional close.
            if (this == ContextB1.gameCmd && !isClosing) {
                ContextB1.errorAlert("Lỗi kết nối. Vui lòng đăng nhập lại.");
            }
        } finally {
            // Runs for a connection that is not current: one replaced by a reconnect, one dropped
            // after a slow connect, or one opened with no logged-in user. It clears the connecting
            // state that this instance may have set.
            if (this != ContextB1.gameCmd) {
                ContextB1.isConnecting = false;
                ContextB1.requestTimeOutTick = 20000;

                // The waiting box's reconnect count is reset only when a loading indicator is
                // showing.
                if (ContextB1.isDisplayLoading) {
                    ContextB1.c_waitingBox.setReconnectTimeCount(0);
                }
            }

            // The reconnect is started through the current connection, which is this instance
            // here. This socket is not closed now: the new instance, with forceClose false, parks
            // it until a later acknowledgement closes it.
            if (forceReconnect) {
                ContextB1.requestTimeOutTick = 20000;
                ContextB1.gameCmd.sendReconnectReq(true);
            } else {
                // isClosing is cleared first, but closeConnection(-1) sets it again while shutting
                // the streams and socket.
                isClosing = false;
                closeConnection(-1);
            }
        }
    }

    /**
     * Discards len bytes from the input stream, reading through a buffer of at most 8192 bytes. A
     * len of 0 or less returns without reading, because the buffer then has length 0 and the loop
     * exits at once.
     */
    private void skip(int len) throws IOException {
        // For example, len 20000 uses an 8192-byte buffer and reads at most 8192, 8192 and then
        // 3616 bytes, or more passes when read returns less.
        byte data[] = new byte[Math.min(Math.max(len, 0), 8192)];
        int c = 0;
        while (true) {
            // c counts bytes consumed; the loop stops once it reaches len.
            if (c >= len) {
                break;
            }
            // The request size is capped at the bytes still owed, so no byte of the next header is
            // swallowed.
            long realLength = is.read(data, 0, Math.min(data.length, len - c));
            if (realLength == -1) {
                throw new IOException("closed by the server");
            }
            c += realLength;
        }
    }

    /**
     * Reads exactly size bytes, or throws IOException if the stream ends first. run passes len
     * minus 15, which the length check keeps at 0 or more; size 0 yields an empty array.
     */
    private byte[] readPayload(int size) throws IOException {
        // The buffer and the output stream's initial capacity are both capped at 8192, so a large
        // declared length does not allocate everything up front.
        int chunk = Math.min(size, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = size;
        while (remaining > 0) {
            // Each read asks for no more than the remaining count, so bytes belonging to the next
            // frame are never consumed.
            int realLength = is.read(buf, 0, Math.min(buf.length, remaining));
            if (realLength == -1) {
                throw new IOException("closed by the server");
            }
            out.write(buf, 0, realLength);
            remaining -= realLength;
        }
        return out.toByteArray();
    }

    /**
     * Has two modes. Any value other than -1 only parks this connection in closingGameCmdList with
     * that sequence, leaving the socket and flags untouched. -1 closes it at once.
     */
    public void closeConnection(int currentMSeq) {
        // A parked connection keeps running its read loop; run later closes it through the -1 path
        // once a frame with a higher m_sequence arrives, or closeAllPendingConnection closes every
        // parked connection.
        if (currentMSeq != -1) {
            // change cmd
            ContextB1.closingGameCmdList.addElement(new GameCmdBuff(
                    currentMSeq, this));
        } else {
            // Flags change before the streams close, so the read thread's resulting IOException
            // finds isWorking false and does not reconnect, and the generic handler sees isClosing
            // true and shows no alert.
            isClosing = true;
            isWorking = false;

            // Each stream and the socket are closed in its own try block. Because exceptions are
            // ignored, a failure on one still lets the later steps run, and calling this twice
            // does no harm to fields that are already null.
            if (is != null) {
                try {
                    sConn.shutdownInput();
                    is.close();
                    is = null;
                } catch (Exception ex) {
                }
            }
            if (os != null) {
                try {
                    sConn.shutdownOutput();
                    os.close();
                    os = null;
                } catch (Exception ex) {
                }
            }
            // Closing the socket makes a read blocked on another thread fail, which ends that
            // thread's loop through the IOException path.
            if (sConn != null) {
                try {
                    sConn.close();
                    sConn = null;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Wraps the payload in a BO1RMessage and calls the MessageReader handler for the tag. Tags
     * with no case are ignored. Any exception from parsing or from a handler is printed and
     * swallowed, so one bad message does not end the read loop.
     */
    private void execute(BO1GameCmd gameCmd, byte[] data, short tag) {
        try {
            // Built once per frame before the switch, so parsing failures are caught by the same
            // handler as handler failures.
            BO1RMessage rMessage = new BO1RMessage(data);

            // Only the handlers for 0x103A, 0x103C and 0x3001 receive this connection itself;
            // these are also the tags run lets through regardless of sequence.
            switch (tag) {

                case 0x1001:
                    MessageReader.onSMessage(rMessage);
                    break;

                case 0x1002:
                    MessageReader.onSUserInfo(rMessage);
                    break;
                case 0x1003:
                    MessageReader.onSNews(rMessage);
                    break;
                case 0x1004:
                    MessageReader.onSRoomListRsp(rMessage);
                    break;
                case 0x1005:
                    MessageReader.onSPlayerListRsp(rMessage);
                    break;
                case 0x1006:
                    MessageReader.onSShopListRsp(rMessage);
                    break;

                case 0x1008:
                    MessageReader.onSInvitePlayReq(rMessage);
                    break;
                case 0x1009:
                    MessageReader.onSTableListRsp(rMessage);
                    break;
                case 0x100A:
                    MessageReader.onSOpponentReadyInform(rMessage);
                    break;
                case 0x100B:
                    MessageReader.onSChatOnboardInform(rMessage);
                    break;
                case 0x100C:
                    MessageReader.onSOpponentExitPlayInform(rMessage);
                    break;
                case 0x100D:
                    MessageReader.onSCreateTableRsp(rMessage);
                    break;
                case 0x100E:
                    MessageReader.onSUserDataRsp(rMessage);
                    break;
                case 0x100F:
                    MessageReader.onSUserRateRsp(rMessage);
                    break;
                case 0x1010:
                    MessageReader.onSUserGiftRsp(rMessage);
                    break;
                case 0x1011:
                    MessageReader.onSUserAvatarRsp(rMessage);
                    break;
                case 0x1012:
                    MessageReader.onSBetList(rMessage);
                    break;
                case 0x1014:
                    MessageReader.onSChat(rMessage);
                    break;
                case 0x1017:
                    MessageReader.onSUserDataEndRsp(rMessage);
                    break;
                case 0x1018:
                    MessageReader.onSEndGameInform(rMessage);
                    break;

                case 0x1019:
                    MessageReader.onSOpponentTurnPosInform(rMessage);
                    break;

                case 0x101A:
                    MessageReader.onSCreateBoardWithBotRsp(rMessage);
                    break;
                case 0x101B:
                    MessageReader.onSExitPlayWithBotRsp(rMessage);
                    break;
                case 0x101C:
                    MessageReader.onSDisconnectReq(rMessage);
                    break;
                case 0x101D:
                    MessageReader.onSQueryEndGameInform(rMessage);
                    break;
                case 0x101E:
                    MessageReader.onSNewVersionInform(rMessage);
                    break;
                case 0x101F:
                    MessageReader.onSGetClientUrlInvitationRsp(rMessage);
                    break;
                case 0x1020:
                    MessageReader.onSRoomChatHistoryRsp(rMessage);
                    break;
                case 0x1021:
                    MessageReader.onSRoomChatListRsp(rMessage);
                    break;
                case 0x1022:
                    MessageReader.onSChatRoomChat(rMessage);
                    break;
                case 0x1023:
                    MessageReader.onSBoardInfo(rMessage);
                    break;
                case 0x1024:
                    MessageReader.onSNewPlayerJoinBoardInform(rMessage);
                    break;
                case 0x1025:
                    MessageReader.onSStartGameInform(rMessage);
                    break;
                case 0x1026:
                    MessageReader.onSPlayOldGameReq(rMessage);
                    break;
                case 0x1027:
                    MessageReader.onSTurnBackReq(rMessage);
                    break;
                case 0x1028:
                    MessageReader.onSGameChatHistoryRsp(rMessage);
                    break;
                case 0x1029:
                    MessageReader.onSMessageOnBoard(rMessage);
                    break;
                case 0x102A:
                    MessageReader.onSGameRuleRsp(rMessage);
                    break;
                case 0x102B:
                    MessageReader.onSTurnBackAcceptRsp(rMessage);
                    break;
                case 0x102E:
                    MessageReader.onSListFeedsRsp(rMessage);
                    break;
                case 0x102F:
                    // This handler also receives the raw payload array alongside the parsed
                    // message.
                    MessageReader.onSPhotoRsp(rMessage, data);
                    break;
                case 0x1030:
                    MessageReader.onSListCommentsRsp(rMessage);
                    break;
                case 0x1031:
                    MessageReader.onSPingReq(rMessage);
                    break;

                case 0x1032:
                    MessageReader.onSBlogGetUserProfileRsp(rMessage);
                    break;
                case 0x1033:
                    MessageReader.onSBlogMainmenuRsp(rMessage);
                    break;
                case 0x1034:
                    MessageReader.onSBlogGetListFriendRsp(rMessage);
                    break;
                case 0x1035:
                    MessageReader.onSBlogGetListRequestRsp(rMessage);
                    break;

                case 0x1036:
                    MessageReader.onSBlogGetListAlbumPhotoRsp(rMessage);
                    break;
                case 0x1037:
                    MessageReader.onSBlogGetListAlbumRsp(rMessage);
                    break;
                case 0x1038:
                    MessageReader.onSBlogGetListMessageRsp(rMessage);
                    break;
                case 0x1039:
                    MessageReader.onSBlogGetMessageRsp(rMessage);
                    break;

                case 0x103A:
                    // Gets the connection the reply arrived on, which may differ from
                    // ContextB1.gameCmd while an older connection is still parked.
                    MessageReader.onSReconnectRsp(gameCmd, rMessage);
                    break;

                case 0x103B:
                    // Xu ly Ping response
                    MessageReader.onSPingRsp(rMessage);
                    break;
                case 0x103C:
                    // Passed the connection that received the frame; run has already cleared
                    // isConnecting for a logged-in user before this runs.
                    MessageReader.onSValidationCode(gameCmd, rMessage);
                    break;
                case 0x103D:
                    MessageReader.onSChangeBetRsp(rMessage);
                    break;
                case 0x103E:
                    MessageReader.onSNotifyUploadingProgress(rMessage);
                    break;
                case 0x103F:
                    MessageReader.onSShopCategoryRsp(rMessage);
                    break;
                case 0x1040:
                    MessageReader.onSShopGiftRsp(rMessage);
                    break;
                case 0x1041:
                    MessageReader.onSShopAvatarRsp(rMessage);
                    break;
                case 0x1042:
                    MessageReader.onSUserRights(rMessage);
                    break;
                case 0x1043:
                    MessageReader.onSUserValidateRsp(rMessage);
                    break;
                case 0x1044:
                    MessageReader.onSBlogGetListNotificationRsp(rMessage);
                    break;
                case 0x1045:
                    MessageReader.onSSendGroupInfoRsp(rMessage);
                    break;
                case 0x1046:
                    MessageReader.onSListGroupsRsp(rMessage);
                    break;

                case 0x1048:
                    MessageReader.onSListGroupPostRsp(rMessage);
                    break;
                case 0x1049:
                    MessageReader.onSGroupGetListMemberdRsp(rMessage);
                    break;

                case 0x104A:
                    MessageReader.onSForgotPasswordRsp(rMessage);
                    break;
                case 0x104B:
                    MessageReader.onSQuestionYesNoInform(rMessage);
                    break;
                case 0x104C:
                    MessageReader.onSQuestionSelectInform(rMessage);
                    break;
                case 0x104D:
                    MessageReader.onSChangeServerIP(rMessage);
                    break;
                case 0x104E:
                    MessageReader.onSJoinLuckyCircleRsp(rMessage);
                    break;
                case 0x104F:
                    MessageReader.onSRollLuckyCircleRsp(rMessage);
                    break;
                case 0x1050:
                    MessageReader.onSBlogGetListNewsRsp(rMessage);
                    break;
                case 0x1051:
                    MessageReader.onSSendIntRsp(rMessage);
                    break;
                case 0x1054:
                    MessageReader.onSGetServerListRsp(rMessage);
                    break;
                case 0x1055:
                    MessageReader.onSTopRankingListRsp(rMessage);
                    break;
                case 0x1E07:
                    MessageReader.onSNofityRun(rMessage);
                    break;
                case 0x2000:
                    MessageReader.onSShowActivePhoneRsp(rMessage);
                    break;
                case 0x2001:
                    MessageReader.onSSendedPhoneRep(rMessage);
                    break;
                case 0x2E09: {
                    MessageReader.onSAndroidGetProductIdsRsp(rMessage);
                    break;
                }
                case 0x2E0A:
                    MessageReader.onSListGameRsp(rMessage);
                    break;
                case 0x3001:
                    // Like the other two special tags, this frame does not advance s_sequence or
                    // remove pending requests in run.
                    MessageReader.onFacebookIdInform(gameCmd, rMessage);
                    break;
                case 0x7001:
                    MessageReader.onSUpdateTimeTreasureRsp(rMessage);
                    break;
                case 0x7002:
                    MessageReader.onSFinishTimeTreasureRsp(rMessage);
                    break;
                case 0x7003:
                    MessageReader.onSJoinLuckyCircleExRsp(rMessage);
                    break;
                case 0x7004:
                    MessageReader.onSRollLuckyCircleExRsp(rMessage);
                    break;
                case 0x7005:
                    MessageReader.onSFreeLuckyCircleTicketExRsp(rMessage);
                    break;
                case 0x7006:
                    MessageReader.onSUpdateUserBalanceRsp(rMessage);
                    break;
                case 0x7007:
                    MessageReader.onSReceiveBonusTimeTreasureRsp(rMessage);
                    break;
                case 0x7008:
                    MessageReader.onSQuitAdvertiseMessageRsp(rMessage);
                    break;
                case 0x7009:
                    MessageReader.onSDailyTaskRsp(rMessage);
                    break;
                case 0x700A:
                    MessageReader.onSDailyRewardRsp(rMessage);
                    break;
                case 0x700B:
                    MessageReader.onSActionEventRep(rMessage);
                    break;
            }
        } catch (Exception ex) {
            // Only printed; the caller carries on with the next frame.
            ex.printStackTrace();
        }
    }

    /**
     * Records and queues one outgoing message under syncRequest, which run also holds while
     * writing the reconnect request and resending deferred requests. The lock covers the
     * bookkeeping and queuing, not the write itself, which happens later on the writer thread in
     * call order.
     */
    public void sendRequestMessage(final byte[] data) {
        synchronized (ContextB1.syncRequest) {
            try {
                // The tag sits in bytes 4 and 5, right after the 4-byte length, the same layout as
                // incoming headers.
                int tag = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);

                boolean waitToSend = false;
                // Any request other than tag 63 first removes deferred tag-63 requests and their
                // cache entries, so other traffic is not held back behind them.
                if (tag != 63) {
                    clearOldPhotoRequest();
                }
                // A tag-63 request is deferred (status 2) when five or more requests are already
                // pending, unless its node id is one of ContextB1.systemIconIds. For example, with
                // five requests pending and an unlisted node id, it is stored but not written.
                if (tag == 63 && ContextB1.requestMessages.size() >= 5) {
                    waitToSend = true;
                    // Big-endian int from bytes 17 to 20, the same bytes clearOldPhotoRequest
                    // reads as the photo node id.
                    int photoNodeId = ((data[17] & 0xFF) << 24)
                            | ((data[18] & 0xFF) << 16)
                            | ((data[19] & 0xFF) << 8) | (data[20] & 0xFF);
                    // A matching system icon id is exempt from deferral and is written right away
                    // even when the queue is full.
                    for (int i = 0; i < ContextB1.systemIconIds.length; i++) {
                        if (ContextB1.systemIconIds[i].node_id
                                == photoNodeId) {
                            waitToSend = false;
                            break;
                        }
                    }
                }

                // The new entry is stamped with the current client and server sequences, so a
                // later frame can acknowledge it. Status 0 means written now, and 2 means run will
                // write it after a later acknowledgement.
                if (canBuffered(tag)) {
                    BO1RequestingMessage rm = new BO1RequestingMessage(tag,
                            WMessage.m_sequence, ContextB1.s_sequence,
                            waitToSend ? 2 : 0);
                    rm.setData(data);
                    ContextB1.requestMessages.addElement(rm);
                }

                // Nothing is written while a connection is being opened or for a deferred request.
                // Bufferable requests then wait in requestMessages, while non-bufferable ones are
                // not stored.
                if (!ContextB1.isConnecting && !waitToSend) {
                    // The write runs on the writer's single thread in submission order. Its
                    // exceptions are swallowed, so a failed write leaves any recorded entry
                    // pending with status 0.
                    writer.execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                os.write(data);
                                os.flush();
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes every deferred (status 2) tag-63 request and deletes the cache entry for its node id
     * and dimension byte. The index steps back after each removal so no entry is skipped.
     */
    public void clearOldPhotoRequest() {
        for (int i = 0; i < ContextB1.requestMessages.size(); i++) {
            BO1RequestingMessage rm = BO1RequestingMessage.class
                    .cast(ContextB1.requestMessages.elementAt(i));
            // Requests with status 0 or 1 are kept even when their tag is 63; only deferred ones
            // are cleared.
            if (rm.status == 2 && rm.tag == 63) {
                byte[] data = rm.getData();
                int photoNodeId = ((data[17] & 0xFF) << 24)
                        | ((data[18] & 0xFF) << 16)
                        | ((data[19] & 0xFF) << 8) | (data[20] & 0xFF);
                // Byte 21, right after the node id, is passed to the cache together with it to
                // pick the entry to delete.
                byte dimensionType = data[21];
                BO1Cache.getInstance().deleteItemByNodeID(photoNodeId, dimensionType);

                ContextB1.requestMessages.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Tags listed here are never stored in requestMessages. As a result, they are never resent by
     * run, never acknowledged, and cannot be cancelled through a stored entry.
     */
    public static boolean canBuffered(int tag) {
        switch (tag) {

            case 0x3e:
            case 0x3b:
            case 0x4e:
            case 0x8a:
            case 0x91:
                return false;
        }
        return true;
    }

    /**
     * Queues raw bytes with no tag, length or bookkeeping and without flushing. Because the writer
     * is single-threaded, the bytes go out after any request queued before this call.
     */
    public void sendData(final byte[] data) {
        // after the request it belongs to, which the writer sends
        writer.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    os.write(data);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not through the writer queue; failures, including an os already
     * set to null, are ignored.
     */
    public void flush() {
        try {
            os.flush();
        } catch (Exception ex) {
        }
    }

    /**
     * Both sequences are reset before the init request is built, so WMessage.m_sequence starts
     * from 0 and the server's first reply is accepted whatever its sequence.
     */
    public void sendInit() {
        WMessage.m_sequence = 0;
        ContextB1.s_sequence = -1;

        sendRequestMessage(MessageWriter.createMInitReq(
                (byte) ContextB1.user.loginType, (byte) 50, (short) ContextB1.lastNewsId,
                ContextB1.deviceState,
                ContextB1.user.username, ContextB1.user.password, "vi",
                (short) ContextB1.getWidth(), (short) ContextB1.getHeight(),
                ContextB1.getDevicePlatform(),
                ContextB1.getDeviceDescription(), ContextB1.deviceId));
    }

    /**
     * Uses the same sequence reset as sendInit before its request.
     */
    public void sendTermOfUseReq() {
        WMessage.m_sequence = 0;
        ContextB1.s_sequence = -1;
        sendRequestMessage(MessageWriter.createMTermOfUseReq());
    }

    public void sendPlayWithBotReq(int gameId) {
        BO1BaseBoard.getCurrentBoard();
        sendRequestMessage(MessageWriter.createMPlayWithBotReq((byte) gameId));
    }

    public void sendExitPlayWithBotReq() {
        sendRequestMessage(MessageWriter.createMExitPlayWithBotReq());
    }

    public void sendGetGameRoomList(int gameId) {
        sendRequestMessage(MessageWriter.createMGameRoomListReq((byte) gameId));
    }

    public void sendGetGameRoomList(int gameId, int typeGroup) {
        sendRequestMessage(MessageWriter.createMGameRoomListReq((byte) gameId, typeGroup));
    }

    public void sendGetGameRoomInfo(int roomId) {
        sendRequestMessage(MessageWriter
                .createMGameRoomInfoReq((short) roomId));
    }

    public void sendGetPlayerListInGameRoom(int offset) {
        sendRequestMessage(MessageWriter
                .createMPlayListInGameRoomReq(offset));
    }

    public void sendGetTableList() {
        sendRequestMessage(MessageWriter.createMTableListReq());
    }

    public void sendCancelInvite(int opponentId) {
        sendRequestMessage(MessageWriter
                .createMInvitePlayGameCancelReq(opponentId));
    }

    /**
     * The board screen for the game is requested only on acceptance, before the response is
     * queued; a refusal sends the response alone.
     */
    public void sendInvitePlayGameRsp(int opponentId, int gameId,
            boolean accepted) {
        byte ac_b = (byte) (accepted ? 1 : 0);
        if (accepted) {
            BO1BaseBoard.getBoardScreen(gameId);
        }
        sendRequestMessage(MessageWriter.createMInvitePlayGameRsp(
                opponentId, ac_b));
    }

    /**
     * The board screen lookup for the game happens before the invitation is queued, as in the join
     * and view methods below.
     */
    public void sendInvitePlayGame(int opponentId, int bet, int gameId,
            int maxPlayer) {
        BO1BaseBoard.getBoardScreen(gameId);
        sendRequestMessage(MessageWriter.createMInvitePlayGameReq(
                opponentId, bet, (byte) gameId, (byte) maxPlayer));

    }

    public void sendJoinBoard(int opponentId, String password, byte gameId) {
        BO1BaseBoard.getBoardScreen(gameId);
        sendRequestMessage(MessageWriter.createMJoinBoardReq(opponentId,
                password, gameId));
    }

    public void sendViewBoard(int opponentId, byte gameId) {
        BO1BaseBoard.getBoardScreen(gameId);
        sendRequestMessage(MessageWriter.createMViewBoardReq(opponentId, gameId));
    }

    public void sendJoinRandomBoard(int game_id, int room_id) {
        BO1BaseBoard.getBoardScreen(game_id);
        sendRequestMessage(MessageWriter.createMRandomPlayReq(
                (byte) game_id, (short) room_id));
    }

    public void sendJoinRandomBoard(int game_id, int room_id, int base_bet) {
        BO1BaseBoard.getBoardScreen(game_id);
        sendRequestMessage(MessageWriter.createMRandomPlayReq(
                (byte) game_id, (short) room_id, base_bet));
    }

    /**
     * Uses ContextB1.currentGame for the board screen, since the create request itself carries no
     * game id.
     */
    public void sendCreateBoard(int bet, String password, int max_player) {
        BO1BaseBoard.getBoardScreen(ContextB1.currentGame);
        sendRequestMessage(MessageWriter.createMCreateTableReq(bet,
                password, (byte) max_player));
    }

    public void sendReadyPlay() {
        sendRequestMessage(MessageWriter.createMPlayReadyReq());
    }

    public void sendEndGame(int nWin, int st, byte[] data) {
        sendRequestMessage(MessageWriter.createMEndGameReq((byte) nWin,
                (byte) st, data));
    }

    public void sendTurnPos(int st, byte[] data, int turnCount) {
        sendRequestMessage(MessageWriter.createMTurnPosReq((byte) st,
                data, turnCount));
    }

    public void sendChatOnBoard(String message) {
        sendRequestMessage(MessageWriter.createMChatOnBoardReq(message));
    }

    public void sendChangeBet(int bet) {
        sendRequestMessage(MessageWriter.createMChangeBetReq(bet));
    }

    public void sendKickPlayer(int playerId) {
        sendRequestMessage(MessageWriter.createMKickReq(playerId));
    }

    public void sendSetUserInfo(String username, String wayt, int sex,
            String mobile, String fullname, int bdate_day, int bdate_month,
            int bdate_year, String email, String address, String aboutme,
            String password) {
        // The builder takes the arguments in a different order from this method: password follows
        // username, mobile comes after email, and wayt is last. Check the order here when changing
        // either signature.
        sendRequestMessage(MessageWriter.createMUpdateUserInfoReq(
                username, password, (byte) sex, fullname,
                (byte) bdate_day, (byte) bdate_month, (byte) bdate_year, email,
                mobile, address, aboutme, wayt));
    }

    public void sendGetRankingList() {
        sendRequestMessage(MessageWriter.createMTopPlayerListReq());
    }

    public void sendGetUserData(int userid) {
        sendRequestMessage(MessageWriter.createMUserDataReq(userid));
    }

    public void sendGetShopData() {
        sendRequestMessage(MessageWriter.createMShopListReq());
    }

    public void sendGetShopCategory(int category) {
        sendRequestMessage(MessageWriter.createMShopCategoryReq(category));
    }

    public void sendBuyGift(int giftid, int friendid, String message) {
        sendRequestMessage(MessageWriter.createMBuyGiftReq(giftid,
                friendid, message));
    }

    /**
     * Up to two requests are queued in order: the purchase first, then the avatar change when
     * isChangeAvatar is true. The single writer keeps them in that order on the wire.
     */
    public void sendBuyAvatar(int avatarid, int friendid,
            boolean isChangeAvatar) {
        sendRequestMessage(MessageWriter.createMBuyAvatarReq(avatarid,
                friendid));
        if (isChangeAvatar) {
            sendRequestMessage(MessageWriter.createMChangeAvatarReq(avatarid));
        }
    }

    public void sendBuyGameItem(int itemId) {
        sendRequestMessage(MessageWriter.createMBuyGameItemReq(itemId));
    }

    public void sendChangeAvatar(int avatarid) {
        sendRequestMessage(MessageWriter.createMChangeAvatarReq(avatarid));
    }

    public void sendComment(String comment) {
        sendRequestMessage(MessageWriter
                .createMCommentReq(comment));
    }

    public void sendChat(int playerid, String content) {
        sendRequestMessage(MessageWriter.createMChat(playerid,
                content));
    }

    public void sendGameRoomChat(String content) {
        sendRequestMessage(MessageWriter.createMGameRoomChat(content));

    }

    public void sendAddToContactList(int playerid) {
        sendRequestMessage(MessageWriter
                .createMAddToContactListReq(playerid));
    }

    public void sendDeleteContact(int playerid) {
        sendRequestMessage(MessageWriter.createMDeleteContactReq(
                playerid));
    }

    public void sendTransferBalance(int playerId, int amount) {
        sendRequestMessage(MessageWriter.createMTransferBalanceReq(
                playerId, amount));
    }

    public void sendBadAccountNotify(int playerId, String content) {
        sendRequestMessage(MessageWriter.createMBadAccountReq(
                playerId, content));
    }

    public void sendSearchPlayer(String playername, int sex, int age_from,
            int age_to, int minBalance, int minLevel, boolean showOnlineOnly) {
        sendRequestMessage(MessageWriter.createMSearchPlayerReq(
                playername, (byte) sex, (byte) age_from, (byte) age_to,
                minBalance, (byte) minLevel, (byte) (showOnlineOnly ? 1 : 0)));
    }

    public void sendUserSettings(boolean roomChatEnabled, int allowGames,
            boolean blockSpam, boolean refuseInvite) {
        sendRequestMessage(MessageWriter.createMChangeSettingsReq(
                (byte) (roomChatEnabled ? 1 : 0), allowGames,
                (byte) (blockSpam ? 1 : 0), (byte) (refuseInvite ? 1 : 0)));
    }

    public void sendGetGamePlayerInfo(int playerId, byte gameId) {
        sendRequestMessage(MessageWriter.createMGamePlayerInfoReq(
                playerId, gameId));
    }

    public void sendEndGameRequest(int nWin) {
        sendRequestMessage(MessageWriter
                .createMQueryEndGameReq((byte) nWin));
    }

    public void sendEndGameRsp(int nWin) {
        sendRequestMessage(MessageWriter
                .createMAcceptEndGameCnf((byte) nWin));
    }

    public void sendGetClientUrlInvitation(String phoneNumber) {
        sendRequestMessage(MessageWriter.createMGetClientUrlInvitationReq(phoneNumber));
    }

    public void sendUpdateVersion() {
        sendRequestMessage(MessageWriter
                .createMUpdateVersionReq((byte) 50));
    }

    public void sendGameRule(int gameId) {
        sendRequestMessage(MessageWriter
                .createMGameRuleReq((byte) gameId));
    }

    public void sendGetTopRateByGamePlayerList(int offset, boolean isShowOnline, int gameId) {
        sendRequestMessage(MessageWriter
                .createMTopRateByGamePlayerListReq(offset, (byte) (isShowOnline ? 1 : 0), (byte)gameId));
    }

    public void sendGetRateRankingList(int offset, boolean isShowOnline, short currentTopRankingId) {
        sendRequestMessage(MessageWriter
                .createMTopRatePlayerListReq(offset, (byte) (isShowOnline ? 1 : 0), currentTopRankingId));
    }

    public void sendGetBalanceRankingList(int offset, boolean isShowOnline) {
        sendRequestMessage(MessageWriter
                .createMTopBalancePlayerListReq(offset, (byte) (isShowOnline ? 1 : 0)));
    }

    public void sendJoinRoomChat(int roomChatId, int privateChatId) {

        // The room id is narrowed to a byte, so values above 127 wrap; for example, 200 becomes
        // -56.
        sendRequestMessage(MessageWriter
                .createMJoinRoomChatReq((byte) roomChatId, privateChatId));
    }

    public void sendOnOffRoomChat(boolean onOff) {
        sendRequestMessage(MessageWriter
                .createMOnOffRoomChatReq((byte) (onOff ? 1 : 0)));
    }

    public void sendChatRoomChat(String content) {
        sendRequestMessage(MessageWriter.createMChatRoomChat(content));

    }

    public void sendTurnBackMainMenu() {
        sendRequestMessage(MessageWriter
                .createMTurnBackMainMenuReq());
    }

    public void sendGetPlayerListInChatRoom(int offset) {
        sendRequestMessage(MessageWriter
                .createMGetPlayerListInChatRoomReq(offset));
    }

    public void sendGetRoomChatList() {
        sendRequestMessage(MessageWriter
                .createMRoomChatListReq());
    }

    public void sendGetContactList(int offset) {
        sendRequestMessage(MessageWriter
                .createMGetContactListReq(offset));
    }

    public void sendGetTableInfo(int owner_id) {
        sendRequestMessage(MessageWriter
                .createMTableInfoReq(owner_id));
    }

    /**
     * accept = 0 : từ chối đánh tiếp ván cũ. accept = 1 : đồng ý đánh tiếp ván
     * cũ.
     *
     * @param accept
     */
    public void sendPlayOldGameCnf(int accept) {

        sendRequestMessage(MessageWriter
                .createMPlayOldGameCnf((byte) accept));
    }

    public void sendGetFreePlayerListToInvite() {
        sendRequestMessage(MessageWriter
                .createMGetFreePlayerListToInviteReq());
    }

    public void sendOnOffChatOnBoardReq(int code, int opponent_id) {
        sendRequestMessage(MessageWriter
                .createMOnOffChatOnBoardReq((byte) code, opponent_id));
    }

    public void sendTurnBackReq() {
        sendRequestMessage(MessageWriter
                .createMTurnBackReq());
    }

    public void sendTurnBackAcceptCnf(boolean accept) {
        sendRequestMessage(MessageWriter
                .createMTurnBackAcceptCnf((byte) (accept ? 1 : 0)));
    }

    /**
     * Only the length of the image goes in the request; no image bytes are written here.
     */
    public void senUpUserImage(byte screenType, int photoLength) {
        sendRequestMessage(MessageWriter.createMUserImage(screenType, photoLength));
    }

    public void sendOnOffMessageOnBoardReq(int code) {
        sendRequestMessage(MessageWriter
                .createMOnOffMessageOnBoardReq((byte) code));
    }

    public void sendPingRsp() {
        sendRequestMessage(MessageWriter.createMPingRsp());
    }

    /**
     * The ping and keep-alive timers are reset before the request is built, even if it ends up not
     * being written.
     */
    public void sendPingReq() {

        ContextB1.pingTimeTick = 10000;
        ContextB1.keepAliveTick = 200000;

        sendRequestMessage(MessageWriter.createMPingReq());
    }

    /**
     * Starts a new connection only when a game board is on screen, a loading indicator is showing,
     * or the caller forces it. This instance is neither closed nor stopped here.
     */
    public void sendReconnectReq(boolean force) {
        if ((ContextB1.currentScreen instanceof BO1BaseBoard) || (ContextB1.isDisplayLoading) || force) {
            try {
                // Counted before the thread starts; run lets automatic retries continue only while
                // the count stays below 3.
                attemptConnectCount++;

                ContextB1.pingTimeTick = 10000;
                ContextB1.keepAliveTick = 200000;

                ContextB1.requestTimeOutTick = 20000;
                // The new instance runs on its own thread. If a user is logged in, it takes over
                // ContextB1.gameCmd and parks the current connection.
                new Thread(new BO1GameCmd()).start();
            } catch (Exception ex) {
            }
        }
    }

    public void sendActivateUser() {
        sendRequestMessage(MessageWriter
                .createMActivateUserReq());
    }

	public void sendGetServerList() {
        sendRequestMessage(MessageWriter.createMGetServerListReq());
    }

    public void sendTurnPosReceivedConfirm(int turnCount) {
        sendRequestMessage(MessageWriter.createMCreateTurnPosReceivedConfirm(turnCount));
    }

    public void sendGetGameOrder(int gameId, int playerId) {
        sendRequestMessage(MessageWriter.createMGetGameOrderReq((byte) gameId, playerId));
    }

    public void sendGetAccountGiftListReq(int userid, int offset) {
        sendRequestMessage(MessageWriter.createMAccountGiftListReq(userid, (short) offset));
    }

    public void sendGetAccountAvatarListReq(int userid, int offset) {
        sendRequestMessage(MessageWriter.createMAccountAvatarListReq(userid, (short) offset));
    }

    public void sendGetAccountGiftDeleteReq(int gift_id) {
        sendRequestMessage(MessageWriter.createMAccountGiftDeleteReq(gift_id));
    }

    public void sendGetAccountAvatarDeleteReq(int avatar_id) {
        sendRequestMessage(MessageWriter.createMAccountAvatarDeleteReq(avatar_id));
    }

    public void sendTopupSMS(String username, String destination, String content) {
        sendRequestMessage(MessageWriter.createMTopupSMS(username, destination, content));
    }

    public void sendShopHelpTopupReq(byte topupType, short topupId) {
        sendRequestMessage(MessageWriter.createMShopHelpTopupReq(topupType, topupId));
    }

    public void sendForgotPasswordReq(String username) {
        sendRequestMessage(MessageWriter.createMForgotPasswordReq(username));
    }

    public void sendQuestionYesNoRsp(int questionId, byte answer) {
        sendRequestMessage(MessageWriter.createMQuestionYesNoRsp(questionId, answer));
    }

    public void sendQuestionSelectRsp(int questionId, byte answer, int thinkingTime) {
        sendRequestMessage(MessageWriter.createMQuestionSelectRsp(questionId, answer, thinkingTime));
    }

    public void sendJoinLuckyCircle() {
        sendRequestMessage(MessageWriter.createMJoinLuckyCircleReq());
    }

    public void sendRollLuckyCircle() {
        sendRequestMessage(MessageWriter.createMRollLuckyCircleReq());
    }

    public void sendStopInviteNext() {
        sendRequestMessage(MessageWriter.createMStopInviteNextReq());
    }

    public void sendUserLikeReq(int friendId, byte isUnLike) {
        sendRequestMessage(MessageWriter.createMUserLikeReq(friendId, isUnLike));
    }

    /**
     * Close all game cmd waiting.
     */
    public static void closeAllPendingConnection() {
        // Resets the retry counter along with the parked connections, so automatic reconnects
        // start counting from zero.
        attemptConnectCount = 0;

        // Nothing is removed inside this loop, so the plain index walk reaches every element; the
        // list is emptied in one call afterwards.
        for (int i = 0; i < ContextB1.closingGameCmdList.size(); i++) {
            BO1GameCmd.GameCmdBuff gcb
                    = BO1GameCmd.GameCmdBuff.class.cast(ContextB1.closingGameCmdList.elementAt(i));
            gcb.gameCmd.closeConnection(-1);
        }
        ContextB1.closingGameCmdList.removeAllElements();
    }

    public void sendListFeedsReq(int owner_id, int page_index, byte displayHome, int selected_node_id) {
        sendRequestMessage(MessageWriter.createMListFeedsReq(owner_id, page_index, displayHome, selected_node_id));
    }

    /**
     * Only the photo length travels in this request; no photo bytes are written here.
     */
    public void sendCreateNewFeedReq(int owner_id, int author_id, byte feedType, String text, int photoLength) {
        sendRequestMessage(MessageWriter.createMCreateNewFeedReq(owner_id, author_id, feedType, text, photoLength));
    }

    /**
     * Builds a tag-63 style photo request whose node id and dimension sit at the byte offsets that
     * sendRequestMessage and clearOldPhotoRequest read.
     */
    public void sendGetPhotoReq(int photo_node_id, byte dimension_type, short widthPhoto, short heightPhoto) {
        sendRequestMessage(MessageWriter.createMPhotoReq(photo_node_id, dimension_type, widthPhoto, heightPhoto));
    }

    public void sendListCommentsReq(int node_id, int page_index, byte node_type) {
        sendRequestMessage(MessageWriter.createMListCommentsReq(node_id, page_index, node_type));
    }

    public void sendCreateNewCommentReq(int object_node_id, int author_id, String comment, byte node_type) {
        sendRequestMessage(MessageWriter.createMCreateNewCommentReq(object_node_id, author_id, comment, node_type));
    }

    public void sendBlogLikeReq(int node_id, int user_id, int screen_owner_id, byte displayHome, int page_index,
            byte node_type) {
        sendRequestMessage(MessageWriter.createMBlogLikeReq(node_id, user_id, screen_owner_id, displayHome, page_index,
                node_type));
    }

    public void sendBlogDeleteObjectReq(int node_id, int screen_owner_id, byte node_type) {
        sendRequestMessage(MessageWriter.createMBlogDeleteObjectReq(node_id, screen_owner_id, node_type));
    }

    public void sendBlogGetUserProfileReq(int user_id) {
        sendRequestMessage(MessageWriter.createMBlogGetUserProfileReq(user_id));
    }

    public void sendBlogMainmenuReq(int user_id) {
        sendRequestMessage(MessageWriter.createBlogMainmenuReq(user_id));
    }

    public void sendBlogGetListFriendReq(int user_id, int page_index) {
        sendRequestMessage(MessageWriter.createBlogGetListFriendReq(user_id, page_index));
    }

    public void sendMakeFriendRequestReq(int sender_user_id, int receiver_user_id) {
        sendRequestMessage(MessageWriter.createBlogSendMakeFriendRequestReq(sender_user_id, receiver_user_id));
    }

    public void sendGetListRequestReq(int user_id, int page_index) {
        sendRequestMessage(MessageWriter.createBlogSendGetListRequestReq(user_id, page_index));
    }

    public void sendConfirmRequestReq(int user_id, int request_node_id) {
        sendRequestMessage(MessageWriter.createBlogSendConfirmRequestReq(user_id, request_node_id));
    }

    public void sendRejectRequestReq(int user_id, int request_node_id) {
        sendRequestMessage(MessageWriter.createBlogSendRejectRequestReq(user_id, request_node_id));
    }

    public void sendDeleteFriendReq(int user_id, int friend_user_id) {
        sendRequestMessage(MessageWriter.createBlogSendDeleteFriendReq(user_id, friend_user_id));
    }

    public void sendGetAlbumReq(int author_id, int album_node_id, byte type, String searchText) {
        sendRequestMessage(MessageWriter.createBlogsendGetAlbumReq(author_id, album_node_id, type, searchText));
    }

    /**
     * Only the photo length is sent with the album request; no bytes are written here.
     */
    public void sendBlogUpAlbumPhotoReq(int album_node_id, int length) {
        sendRequestMessage(MessageWriter.createUpAlbumPhotoReq(album_node_id, length));
    }

    /**
     * Only the image length is sent with the chat request; no image bytes are written here.
     */
    public void sendChatImgReq(int chat_friend_id, int length) {
        sendRequestMessage(MessageWriter.createChatImgReq(chat_friend_id, length));
    }

    public void sendBlogGetListAlbumReq(int user_id, int page_index, String searchText) {
        sendRequestMessage(MessageWriter.createBlogGetListAlbumReq(user_id, page_index, searchText));
    }

    public void sendBlogCreateNewAlbumReq(String album_title) {
        sendRequestMessage(MessageWriter.createBlogCreateNewAlbumReq(album_title));
    }

    public void sendBlogEditAlbumTitleReq(int album_node_id, String new_title) {
        sendRequestMessage(MessageWriter.createBlogEditAlbumTitleReq(album_node_id, new_title));
    }

    public void sendBlogListMessagesReq(int user_id, int page_index) {
        sendRequestMessage(MessageWriter.createListMessagesReq(user_id, page_index));
    }

    public void sendBlogGetMessageReq(int message_node_id, byte isRead) {
        sendRequestMessage(MessageWriter.createGetMessageReq(message_node_id, isRead));
    }

    public void sendBlogCreateNewMessageReq(int receiver_id, String subject, String message) {
        sendRequestMessage(MessageWriter.createNewMessageReq(receiver_id, subject, message));
    }

    void sendSetPhotoAsAvatarReq(int photo_id) {
        sendRequestMessage(MessageWriter.createSetPhotoAsAvatarReq(photo_id));
    }

    void sendNotifyBadPhotoReq(int notify_user_id, int photo_node_id) {
        sendRequestMessage(MessageWriter.createNotifyBadPhotoReq(notify_user_id, photo_node_id));
    }

    void sendBlogSetPermissionReq(int node_id, byte permission, byte action_type) {
        sendRequestMessage(MessageWriter
                .createBlogSetPermissionReq(node_id, permission, action_type));
    }

    void sendBlogListNotificationsReq(int user_id, int page_index) {
        sendRequestMessage(MessageWriter.createListNotificationsReq(user_id, page_index));
    }

    public void sendCardInput(short cardType, String[] data) {
        sendRequestMessage(MessageWriter.createMCardInput(cardType, data));
    }

    public void sendBlogUpdateNotificationReq(int object_node_id, byte notification_type, byte type) {
        sendRequestMessage(MessageWriter.createUpdateNotificationReq(object_node_id, notification_type, type));
    }

    void sendCreateOrUpdateGroupReq(int group_id, String name, String slogan, byte role, int photo_length, int shortName_length) {
        sendRequestMessage(MessageWriter.createMCreateOrUpdateGroupReq(group_id, name, slogan, role, photo_length, shortName_length));
    }

    void sendGetGroupInfoReq(int group_id) {
        sendRequestMessage(MessageWriter.createMGetGroupInfoReq(group_id));
    }

    void sendGetListGroupReq(int page_index, byte sortType, byte sortDirection, byte searchType, String searhText,
            int selected_group_id) {
        sendRequestMessage(MessageWriter.createMGetListGroupReq(page_index, sortType, sortDirection, searchType,
                searhText, selected_group_id));
    }

    public void sendJoinGroupReq(int user_id, int group_id, byte type) {
        sendRequestMessage(MessageWriter.createMJoinGroupReq(user_id, group_id, type));
    }

    public void sendListGroupPostReq(int group_id, int page_index, int selected_node_id) {
        sendRequestMessage(MessageWriter.createMListGroupPostReq(group_id, page_index, selected_node_id));
    }

    public void sendCreateNewPostGroupReq(int group_id, String text) {
        sendRequestMessage(MessageWriter.createMCreateNewPostGroupReq(group_id, text));
    }

    void sendGroupGetListMemberReq(int group_id, int page_index, byte searchType, String searchText) {
        sendRequestMessage(MessageWriter.createGroupGetListMemberReq(group_id, page_index, searchType, searchText));
    }

    public void sendGroupSendMsgToAllMemberReq(int group_id, String subject, String message) {
        sendRequestMessage(MessageWriter.createSendAllMemberReq(group_id, subject, message));
    }

    /**
     * Passes type, length and payload to the builder unchanged.
     */
    void sendUniversalMsgReq(short type, int lenght, byte[] data) {
        sendRequestMessage(MessageWriter.createUniversalMsgReq(type, lenght, data));
    }

    void sendDeleteGroupReq(int group_id) {
        sendRequestMessage(MessageWriter.createDeleteGroupReq(group_id));
    }

    void sendGroupTransferMoneyReq(int group_id, int money, byte type) {
        sendRequestMessage(MessageWriter.createGroupTransferMoneyReq(group_id, money, type));
    }

    void sendBlogListNewsReq(int parent_id, int page_index, byte isRefresh, String searchText, int user_id,
            byte media_type) {
        sendRequestMessage(MessageWriter.createListNewsReq(parent_id, page_index, isRefresh, searchText, user_id,
                media_type));
    }

    void sendCreateChatRoomReq(int roomFee, int maxPlayer, String name, String password, int timeLive) {
        sendRequestMessage(MessageWriter.createCreateChatRoomReq(roomFee, maxPlayer, name, password, timeLive));
    }

    void sendJoinChatRoomCustomReq(String password, int userid, int ownerid) {
        sendRequestMessage(MessageWriter.createCreateChatRoomReq(password, userid, ownerid));
    }

    void sendKickPlayerChatRoomReq(Integer friendId) {
        sendRequestMessage(MessageWriter.createKickPlayerChatRoomReq(friendId));
    }

    void sendFindChatRoomReq(String roomName) {
        sendRequestMessage(MessageWriter.createFindChatRoomReq(roomName));
    }

    void sendDeleteChatRoomReq() {
        sendRequestMessage(MessageWriter.createDeleteChatRoomReq());
    }

    void sendListMoreChatRoomReq() {
        sendRequestMessage(MessageWriter.createListMoreChatRoomReq());
    }

    /**
     * Only the image length and the page are sent; no image bytes are written here.
     */
    void senUpNewsImage(int newsid, int page_index, int length) {
        sendRequestMessage(MessageWriter.createMNewsImage(newsid, page_index, length));
    }

    void sendChangeServerReq(Integer playerId) {
        sendRequestMessage(MessageWriter.createMChangeServer(playerId));
    }

    public void sendSetUserPassword(String password) {
        sendRequestMessage(MessageWriter.createMUpdateUserPasswordReq(password));
    }

    public void sendCoupAllTakePiecesReq() {
        sendRequestMessage(MessageWriter.createMCoupAllTakePiecesReq());
    }
    
    public void sendNotificationId(String registrationId) {
        sendRequestMessage(MessageWriter.createMSendNotificationId(registrationId));
    }
    
    public void sendSearchGPSPlayerReq(String playername, int sex, int age_from,
            int age_to, int minBalance, int minLevel, boolean showOnlineOnly,
            String lat, String lon) {
        sendRequestMessage(MessageWriter.createMSearchGPSPlayerReq(playername, (byte) sex,
                (byte) age_from, (byte) age_to, minBalance, (byte) minLevel, (byte) (showOnlineOnly ? 1 : 0), lat, lon));
    }
    
    public void sendHidenLocation(String lat, String lon) {
        sendRequestMessage(MessageWriter.createMHidenLocationInf(lat, lon));
    }
    
    public void sendFacebookResult(int code,String requestId,ArrayList<String>tos) {
        sendRequestMessage(MessageWriter.createMFacebookResult(code,requestId,tos));
    }
    
    public void sendRequestActionByType(int typeId) {
        sendRequestMessage(MessageWriter.createMRequestActionByType(typeId));
    }
    public void sendBuyLuckyCircleTicketEx() {
        sendRequestMessage(MessageWriter.createMBuyLuckyCircleTicketExReq());
    }
    public void sendJoinLuckyCircleEx() {
        sendRequestMessage(MessageWriter.createMJoinLuckyCircleExReq());
    }
    public void sendRollLuckyCircleEx() {
        sendRequestMessage(MessageWriter.createMRollLuckyCircleExReq());
    }
    
    public void sendReceiveBonusTimeTreasureReq() {
        sendRequestMessage(MessageWriter.createMReceiveBonusTimeTreasureReq());
    }
    
    public void sendListNewGameReq() {
        sendRequestMessage(MessageWriter.createMListNewGameReq());
    }
    
    public void sendSignAccountWithFacebookRsp(String fbid,String token) {
        sendRequestMessage(MessageWriter.createSignAccountWithFacebookRsp(fbid, token));
    }

    public void sendListExistGame(int type,String packs) {
        sendRequestMessage(MessageWriter.createMListExistGameReq(type,packs));
    }
    
    /**
     * Resets both sequences before the request, like sendInit.
     */
    public void sendFacebookErrorReq() {
        WMessage.m_sequence = 0;
        ContextB1.s_sequence = -1;
        
        sendRequestMessage(MessageWriter.createMFacebookErrorReq());
    }
    /**
     * Resets both sequences before the request, like sendInit.
     */
    public void sendFacebookTestReq() {
        WMessage.m_sequence = 0;
        ContextB1.s_sequence = -1;
        
        sendRequestMessage(MessageWriter.createMFacebookTestReq());
    }
    public void sendPurchaseVertify(String purchaseData, String signature){
        sendRequestMessage(MessageWriter.createPurchaseVertifyReq(purchaseData, signature));
    }
    
    public void sendListDailyTask(){
        sendRequestMessage(MessageWriter.createMListDailyTask());
    }
    public void sendDailyTaskReward(int id){
        sendRequestMessage(MessageWriter.createMDailyTaskReward(id));
    }
    
    public void sendDailyRewardReward(){
        sendRequestMessage(MessageWriter.creatMDailyRewardReward());
    }
    
    /**
     * Opens the socket and both streams. On the first connect it walks the configured hosts in
     * order; later connects reuse ContextB1.serverIP. When every attempt fails, the last
     * IOException is rethrown to run, whose IOException handler decides on a retry.
     */
    private void initSocket() throws IOException {
        IOException lastEx = null;
        // firstConnect stays true until a host accepts, so a fully failed first round tries every
        // host again on the next attempt.
        if (BO1Config.firstConnect) {
            for (int i = 0; i < BO1Config.arrHost.length; i++) {
                ContextB1.serverIP = BO1Config.arrHost[i];
                try {
                    // ContextB1.serverIP is set before each attempt, so a failed round leaves it
                    // at the last host tried and a success leaves it at the host that accepted.
                    sConn = new Socket(ContextB1.serverIP, ContextB1.serverPort);
                    os = sConn.getOutputStream();
                    is = sConn.getInputStream();
                    // Clearing the flag only on success pins later reconnects to the host that
                    // worked.
                    BO1Config.firstConnect = false;
                    return;
                } catch (IOException ex) {
                    lastEx = ex;
                }
            }
        } else {
            // Later connects try only the stored host and port, with no fallback to the other
            // hosts.
            try {
                sConn = new Socket(ContextB1.serverIP, ContextB1.serverPort);
                os = sConn.getOutputStream();
                is = sConn.getInputStream();
            } catch (IOException ex) {
                lastEx = ex;
            }
        }
        // Reached only when no socket opened; the return in the host loop skips this on success.
        if (lastEx != null) {
            throw lastEx;
        }
    }
    
    public void sendFacebookToken(String appId,String token){
        sendRequestMessage(MessageWriter.createFacebookToken(appId, token));
    }
    
    public void sendGooglePlusResult(int requestCode,int resultCode){
        sendRequestMessage(MessageWriter.createGooglePlusResult(requestCode, resultCode));
    }
    
    public void sendLikeFanPage(int requestCode,int resultCode,String fanpagePath){
        sendRequestMessage(MessageWriter.createLikeFanPage(requestCode, resultCode, fanpagePath));
    }
    /**
     * Queues the phone number through the normal request path, so it is recorded for resending if
     * its tag is bufferable.
     */
    public void sendActivePhone(String phoneNumber){
        sendRequestMessage(MessageWriter.createMActivePhone(phoneNumber));
    }
    
    public void sendActiveCode(String codeNumber){
        sendRequestMessage(MessageWriter.createMActiveCode(codeNumber));
    }
}
