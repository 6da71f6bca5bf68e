package game_base;

import java.util.Vector;

/** Cards for the rule tests: value = rank * 4 + suit (games.md §1). */
public final class Cards {

    private Cards() {
    }

    public static int c(int rank, int suit) {
        return rank * 4 + suit;
    }

    /** New cards of those values, in that order. */
    public static Vector<BO1Card> of(int... values) {
        Vector<BO1Card> v = new Vector<BO1Card>();
        for (int value : values) {
            v.add(new BO1Card(value));
        }
        return v;
    }
}
