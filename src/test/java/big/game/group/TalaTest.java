package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1CardDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.Test;

import server.Player;
import server.StandInServer;
import server.Table;
import tala.BO1TalaPlayer;
import tala.BO1TalaScreen;

/** Phỏm (game 6) at a table of the user's own against a bot, from the deal to the result. */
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

    /**
     * Plays the user's turns as the board offers them (draw, discard the last card outside a
     * meld taken into and not kept, lay down the melds with taken cards and the kept cards the
     * board offers, send what it offers) until the game is over.
     */
    private static void playToTheEnd(BO1TalaScreen board, String name, Integer... keep) {
        while (server(() -> table(name).playing())) {
            until(() -> !server(() -> table(name).playing()) || myTurn(board, name));
            if (!server(() -> table(name).playing())) {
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
                    if ((hand.get(i).mStatus & 0x1C) == 0 && !List.of(keep).contains(hand.get(i).getValue())) {
                        hand.get(i).setSelected(true);
                        break;
                    }
                }
                board.onClickPlay(null);
            } else if (state == BO1TalaScreen.GAME_STATE_TURN_FOM) {
                for (BO1Card c : board.getMyCardList()) {
                    // a meld with a taken card must be laid down
                    c.setSelected((c.mStatus & 0x1C) != 0 || (c.mStatus & 1) != 0 && List.of(keep).contains(c.getValue()));
                }
                board.onClickTurnFom(null);
            } else {
                assertEquals(BO1TalaScreen.GAME_STATE_SEND_CARD, state);
                board.onClickSendCard(null);
            }
            until(() -> board.turnCount > count || !server(() -> table(name).playing()));
        }
    }

    @Test
    public void drawDiscardLayDownAndSendToTheEndAndTheBetMoves() {
        BO1TalaScreen board = talaPlaying("phom");
        Player bot = server(() -> table("phom").seated().get(1).player);
        int before = server(() -> player("phom").balance);
        int botBefore = server(() -> bot.balance);
        Map<Table.Seat, List<?>> melds = server(() -> fieldOf(table("phom").game, table("phom").game.getClass(), "melds"));
        playToTheEnd(board, "phom");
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

    /** The Tala rank of a card value: A 0 .. K 12. */
    private static int rank(int card) {
        return (card / 4 + 2) % 13;
    }

    /** Three cards of a rank, or three in a row of a suit. */
    private static boolean meld(int a, int b, int c) {
        int lo = Math.min(rank(a), Math.min(rank(b), rank(c)));
        boolean run = a % 4 == b % 4 && b % 4 == c % 4 && rank(a) + rank(b) + rank(c) == 3 * lo + 3 && rank(a) != rank(b)
                && rank(b) != rank(c) && rank(a) != rank(c);
        return rank(a) == rank(b) && rank(b) == rank(c) || run;
    }

    /** What a stacking of the deal does, under the server's lock, to its deck, the user's hand and the bot's. */
    private interface Stacking<T> {
        T apply(List<Integer> deck, List<Integer> mine, List<Integer> bots);
    }

    private static <T> T stack(String name, Stacking<T> stacking) {
        return server(() -> {
            Table t = table(name);
            return stacking.apply(fieldOf(t.game, t.game.getClass(), "deck"), t.seatOf(player(name)).hand, t.seated().get(1).hand);
        });
    }

    /**
     * Puts on top of the server's deck a card that makes a meld with two of the user's cards and
     * with none of the bot's (so the bot draws it and discards it); returns the user's two.
     */
    private static int[] topOfTheDeckForATake(String name) {
        return stack(name, (deck, mine, bots) -> {
            for (int y : deck) {
                for (int a : mine) {
                    for (int b : mine) {
                        if (a < b && meld(a, b, y) && bots.stream().noneMatch(c -> rank(c) == rank(y)
                                || c % 4 == y % 4 && Math.abs(rank(c) - rank(y)) <= 2)) {
                            deck.remove(Integer.valueOf(y));
                            deck.add(0, y);
                            return new int[] {a, b};
                        }
                    }
                }
            }
            throw new AssertionError("no card to take");
        });
    }

    private static void select(BO1TalaScreen board, int... values) {
        for (BO1Card c : board.getMyCardList()) {
            for (int v : values) {
                if (c.getValue() == v) {
                    c.setSelected(true);
                }
            }
        }
    }

    @Test
    public void takingTheBotsDiscardHandsTheTakersLastDiscardToTheBotAndTheGameGoesOn() {
        BO1TalaScreen board = talaPlaying("phomtake");
        until(() -> myTurn(board, "phomtake"));
        // the seeded deal has the user first, with a discard to make
        assertEquals(BO1TalaScreen.GAME_STATE_MY_TURN, (int) fieldOf(board, BO1TalaScreen.class, "playingState"));
        int[] pair = topOfTheDeckForATake("phomtake");
        BO1Card discard = null;
        for (BO1Card c : board.getMyCardList()) {
            discard = c.getValue() != pair[0] && c.getValue() != pair[1] ? c : discard;
        }
        int mine = discard.getValue();
        select(board, mine);
        board.onClickPlay(null);
        until(() -> myTurn(board, "phomtake")
                && (int) fieldOf(board, BO1TalaScreen.class, "playingState") == BO1TalaScreen.GAME_STATE_GET_CARD);
        int count = board.turnCount;
        BO1TalaPlayer bot = (BO1TalaPlayer) board.playerList.get(1);
        BO1Card taken = bot.getPlayingCard().lastElement();
        taken.onReplace(taken); // the end of its move face-up, a hidden call-func
        select(board, pair);
        board.onClickGetCard(null);
        until(() -> board.turnCount > count);
        assertEquals(0, board.getMyseft().getPlayingCard().size());
        assertEquals(1, bot.getPlayingCard().size());
        assertEquals(mine, bot.getPlayingCard().get(0).getValue());
        playToTheEnd(board, "phomtake");
        until(() -> board.getMyseft().dBalance != 0); // the result, which only the end gives the board
    }

    /**
     * At the user's first turn after the bot's opening discard: gives the bot the three other
     * cards of a rank the user holds one of, and puts two cards that make a meld with another of
     * the user's cards where the user's next two draws take them (the rest of that rank at the
     * bottom of the deck). Returns the user's card of the bot's rank, then the user's meld.
     */
    private static Integer[] stackForASend(String name) {
        return stack(name, (deck, mine, bots) -> {
            List<Integer> free = new ArrayList<>(deck);
            free.addAll(bots);
            for (int x : mine) {
                for (int a : mine) {
                    List<Integer> xs = free.stream().filter(c -> rank(c) == rank(x)).collect(Collectors.toList());
                    List<Integer> as = free.stream().filter(c -> rank(c) == rank(a)).limit(2).collect(Collectors.toList());
                    if (rank(x) != rank(a) && xs.size() == 3 && as.size() == 2) {
                        free.removeAll(xs);
                        free.removeAll(as);
                        free.sort(java.util.Comparator.comparing(c -> rank(c) == rank(a))); // none of them to the bot
                        bots.clear();
                        bots.addAll(xs);
                        bots.addAll(free.subList(0, 6));
                        free.subList(0, 6).clear();
                        deck.clear();
                        deck.addAll(free);
                        deck.add(0, as.get(0)); // the user draws first, then the bot
                        deck.add(2, as.get(1));
                        return new Integer[] {x, a, as.get(0), as.get(1)};
                    }
                }
            }
            throw new AssertionError("no rank to stack");
        });
    }

    @Test
    public void aCardSentToTheBotsLaidMeldJoinsItAndTheGameGoesOnToItsEnd() {
        StandInServer.world().tables.random = new Random(2); // a deal that has the bot open
        BO1TalaScreen board = talaPlaying("phomsend");
        until(() -> myTurn(board, "phomsend"));
        Integer[] kept = stackForASend("phomsend");
        playToTheEnd(board, "phomsend", kept);
        BO1TalaPlayer bot = (BO1TalaPlayer) board.playerList.get(1);
        // the send's echo may come after the server's end
        until(() -> bot.getFoms().stream().anyMatch(m -> m.size() == 4 && m.stream().anyMatch(c -> c.getValue() == kept[0])));
        assertFalse(board.getMyCardList().stream().anyMatch(c -> c.getValue() == kept[0]));
        until(() -> board.getMyseft().dBalance != 0); // the result, which only the end gives the board
    }
}
