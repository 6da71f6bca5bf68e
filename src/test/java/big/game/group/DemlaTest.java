package big.game.group;

import static org.junit.Assert.assertEquals;

import game_base.BO1CardDealer;

import org.junit.Test;

import valbevel.BO1TLMNDemlaScreen;

/** A TL Đếm lá table (TLMN's server rules, game 19) against the server's bot, from the deal to the result. */
public class DemlaTest extends TableTest {

    @Test
    public void aWholeGameAgainstTheBotEndsWithTheBetMoved() {
        BO1TLMNDemlaScreen board = playing("demla", 19, BO1TLMNDemlaScreen.class, 4);
        // the deal's tick selector is hidden: the deal ends at once, as a play arriving mid-deal ends it
        TableTest.<BO1CardDealer>fieldOf(board, BO1TLMNDemlaScreen.class, "cardDealer").forceDealAllCard(false);
        assertEquals(13, board.getMyCardList().size());
        board.onClickArrange(null);
        int won = TlmbTest.playToEnd(board, "demla", 0, () -> {
            TlmbTest.selectLead(board.getMyCardList());
            board.onClickPlay(null);
        }, () -> board.onClickPassTurn(null));
        assertEquals(won > 0 ? 1 : 2, (int) server(() -> table("demla").seatOf(player("demla")).winOrder));
    }
}
