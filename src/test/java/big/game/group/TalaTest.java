package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.Player;
import server.Table;
import tala.BO1TalaScreen;

/** Job 77: Phỏm (game 6) at a table of the user's own against a bot, from the deal to the result. */
public class TalaTest extends GameTableTest {
    private static final int TALA = 6;

    /**
     * A new Phỏm table of the user's own, bet 100: created, ready, a bot sat down and the cards
     * dealt, the deal finished as its hidden tick and call-funcs would.
     */
    private static BO1TalaScreen talaPlaying(String name) {
        BO1TalaScreen board = dealt(name, TALA, BO1TalaScreen.class);
        BO1CardDealer dealer = field(board, "cardDealer");
        if (dealer.isMustDeal()) { // nobody moved yet: the first seat is the user's
            dealer.forceDealAllCard(true, 9);
            board.onDealToFirstPlayingPlayer(null);
            land(board, board.getMyseft());
        }
        return board;
    }

    /** The card the dealer last sent lands at the player, as the move's hidden call-func would. */
    private static void land(BO1TalaScreen board, BO1BasePlayer to) {
        BO1CardDealer dealer = field(board, "cardDealer");
        List<BO1Card> cards = fieldOf(dealer, BO1CardDealer.class, "mCardLists");
        int index = TableTest.<Integer>fieldOf(dealer, BO1CardDealer.class, "mCurrentDealIndex");
        dealer.onMoveFinish(cards.get(index - 1), to);
    }

    /** The user's turn, with the board up to date with the server and no reply's handler under way. */
    private static boolean myTurn(BO1TalaScreen board, String name) {
        synchronized (ContextB1.syncCancel) { // held by BO1GameCmd while a handler runs
            return server(() -> {
                Table t = table(name);
                return t.playing() && t.game.current() == t.seatOf(player(name)) && board.turnCount == t.turnCount;
            }) && !board.isWaiting;
        }
    }

    @Test
    public void drawDiscardLayDownAndSendToTheEndAndTheBetMoves() {
        BO1TalaScreen board = talaPlaying("phom");
        Player bot = server(() -> table("phom").seated().get(1).player);
        int before = server(() -> player("phom").balance);
        int botBefore = server(() -> bot.balance);
        Map<Table.Seat, List<?>> melds = server(() -> fieldOf(table("phom").game, table("phom").game.getClass(), "melds"));
        while (server(() -> table("phom").playing())) {
            until(() -> !server(() -> table("phom").playing()) || myTurn(board, "phom"));
            if (!server(() -> table("phom").playing())) {
                break;
            }
            int count = board.turnCount;
            int state = fieldOf(board, BO1TalaScreen.class, "playingState");
            if (state == BO1TalaScreen.GAME_STATE_GET_CARD) {
                board.onClickGetCardPack(null);
                until(() -> board.turnCount > count);
                synchronized (ContextB1.syncCancel) { // the draw's handler has sent the card
                    land(board, board.getMyseft());
                }
                continue;
            } else if (state == BO1TalaScreen.GAME_STATE_MY_TURN) {
                List<BO1Card> hand = board.getMyCardList();
                for (int i = hand.size() - 1; i >= 0; i--) {
                    if ((hand.get(i).mStatus & 0x1C) == 0) {
                        hand.get(i).setSelected(true);
                        break;
                    }
                }
                board.onClickPlay(null);
            } else if (state == BO1TalaScreen.GAME_STATE_TURN_FOM) {
                board.onClickTurnFom(null);
            } else {
                assertEquals(BO1TalaScreen.GAME_STATE_SEND_CARD, state);
                board.onClickSendCard(null);
            }
            until(() -> board.turnCount > count || !server(() -> table("phom").playing()));
        }
        int won = server(() -> player("phom").balance) - before;
        until(() -> ContextB1.user.balance == before + won);
        assertEquals(100, Math.abs(won));
        assertEquals(-won, server(() -> bot.balance) - botBefore);
        until(() -> board.getMyseft().data.length > 0 && board.getMyseft().dBalance == won);
        int score = server(() -> { // the points left (A 1 .. K 13), above all others without a meld laid down
            Table.Seat me = table("phom").seatOf(player("phom"));
            int points = melds.get(me).isEmpty() ? 1000 : 0;
            for (int c : me.hand) {
                points += (c / 4 + 2) % 13 + 1;
            }
            return Math.min(points, 127);
        });
        assertEquals(score, board.getMyseft().data[0]);
    }
}
