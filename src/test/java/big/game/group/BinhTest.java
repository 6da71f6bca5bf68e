package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binh.BO1BinhLogic;
import binh.BO1BinhScreen;
import game_base.BO1BasePlayer;

import org.junit.Test;

import server.Player;

/** Mậu binh (game 11) at a table of the user's own against a bot, from the deal to the result. */
public class BinhTest extends GameTableTest {
    private static final int BINH = 11;

    /** A Binh table of the user's own with a bot, the 13 cards dealt and the deal finished. */
    private static BO1BinhScreen binhPlaying(String name) {
        BO1BinhScreen board = dealt(name, BINH, BO1BinhScreen.class);
        until(() -> board.getMyseft().data.length == 15);
        // the deal as its hidden tick and call-funcs would finish it
        TableTest.<game_base.BO1CardDealer>field(board, "cardDealer").forceDealAllCard(false);
        board.onDealFinish(null);
        return board;
    }

    @Test
    public void theArrangementIsSubmittedAndComparedWithTheBotsAndTheBetMoves() {
        BO1BinhScreen board = binhPlaying("binh");
        Player bot = server(() -> table("binh").seated().get(1).player);
        int before = server(() -> player("binh").balance);
        int botBefore = server(() -> bot.balance);
        byte[] shown = new byte[13];
        for (int i = 0; i < 13; i++) {
            shown[i] = (byte) board.getMyCardList().get(i).getValue();
        }
        board.onClickDone(null);
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_BINH_XONG);
        notice().doLeft(null);
        until(() -> !server(() -> table("binh").playing()));
        int won = server(() -> player("binh").balance) - before;
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        BO1BasePlayer me = board.getMyseft();
        until(() -> me.data.length == 22 && board.playerList.get(1).data.length == 22);
        assertArrayEquals(shown, java.util.Arrays.copyOfRange(me.data, 6, 19));
        assertTrue(board.playerList.get(1).data[3] >= 0); // the bot's front chi: not binh lủng
        assertEquals(won, me.dBalance);
        // the dealt order is binh lủng (a full house in the middle, a pair at the back): every chi is lost
        assertArrayEquals(new byte[] {0, 0, 0, -1, -1, -1}, java.util.Arrays.copyOfRange(me.data, 0, 6));
        assertEquals(-100, won);
    }

    @Test
    public void fourOfAKindAndATriplesRankPlaceAChiAsTheGameRanksThem() {
        BO1BinhLogic logic = BO1BinhLogic.getInstance();
        byte[] straight = {12, 17, 22, 27, 28}; // 6 7 8 9 10
        byte[] fourFives = {8, 9, 10, 11, 40}; // four 5s and a K
        logic.sortCards(straight);
        logic.sortCards(fourFives);
        assertEquals(1, logic.compareCardPoint(straight, fourFives)); // a straight below four of a kind: no binh lủng
        byte[] sevens = {16, 17, 18};
        byte[] fives = {8, 9, 10, 40, 44}; // three 5s, a K and an A
        logic.sortCards(sevens);
        logic.sortCards(fives);
        assertEquals(0, logic.compareCardPoint(sevens, fives)); // three 7s in front above three 5s: binh lủng
    }

    @Test
    public void aPlayerWhoSatDownDuringTheGameLetsTheBoardBeClearedAfterIt() throws Exception {
        BO1BinhScreen board = binhPlaying("binhseat");
        try (Other guest = new Other("ngocmai", "123456")) {
            guest.send(12, java.nio.ByteBuffer.allocate(7).putInt(id("binhseat")).putShort((short) 0).put((byte) BINH).array());
            until(() -> board.playerList.size() == 3);
            board.onClickDone(null);
            until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_BINH_XONG);
            notice().doLeft(null);
            until(() -> !server(() -> table("binhseat").playing()));
            until(() -> board.getMyseft().data.length == 22);
            synchronized (ContextB1.syncCancel) { // the end's handler has run
                for (int chi = 0; chi < 3; chi++) {
                    board.onShowWinTick(5f); // the chis as the hidden tick shows them, then the end
                }
            }
            board.onCleanupBoardEndGame(null); // its hidden delayed call-func
            game_base.BO1CardDealer dealer = TableTest.<game_base.BO1CardDealer>field(board, "cardDealer");
            assertTrue(dealer.getChildren() == null || dealer.getChildren().isEmpty());
        }
    }
}
