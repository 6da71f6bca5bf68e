/*
 * Sorts a hand of cards and splits it into groups (the code's "foms"): sets of one rank, or
 * same-suit runs of consecutive ranks, where a card is numbered rank * 4 + suit throughout.
 * arrangeCards is the hub: it sorts with sortCards, pulls out the groups marked for opponents and
 * then sets and runs with findCardGroup, and grows small groups with joinFom. forceTurnFoms runs
 * arrangeCards twice, once with runs first and once with sets first, then sends the better result
 * as a byte message. isAllFom and isValidCards do recursive backtracking searches over candidate
 * groups from findFomList and findFomListEx. Several methods change the shared mStatus bits of
 * card objects in place; the 4 bit limits a group to at most one such card.
 */
package tala;

import big.game.group.ContextB1;

import game_base.BO1BasePlayer;
import game_base.BO1Card;

import java.util.Vector;

/**
 * A stateless helper: its methods keep nothing in fields, and all working state lives in the
 * vectors and cards passed to them.
 */
public class BO1TalaLogic {
    private static BO1TalaLogic mInstance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static BO1TalaLogic getInstance() {
        if (mInstance == null) {
            mInstance = new BO1TalaLogic();
        }
        return mInstance;
    }

    /**
     * Returns the sortedCards indices of the three cards that form opponent group fomNo. When
     * fewer than three cards already carry that group's bit, it builds a group around a card that
     * has the 4 bit and marks that group instead. If no candidate group exists, res keeps the
     * indices gathered by the first scan, and unfilled slots stay 0.
     */
    public int[] findCardGroupOpp(int fomNo, Vector<BO1Card> sortedCards) {
        int count = sortedCards.size();
        int[] res = new int[3];
        int k = 0;
        // Each opponent group gets its own status bit above the 4 bit: fomNo 1 gives 4 << 1 = 8,
        // fomNo 2 gives 16.
        int bit = (1 << 2) << fomNo;
        int id = 0;
        for (int i = 0; i < count; i++) {
            BO1Card card = sortedCards.elementAt(i);
            // The 4 bit is checked too, so id ends as the index of the last marked card that also
            // carries the 4 bit, or 0 when none does.
            if ((card.getStatus() & bit) == bit) {
                if ((card.getStatus() & 4) == 4) {
                    id = i;
                }
                res[k] = i;
                k++;
                if (k > 2)
                    break;
            }
        }
        // Three cards already carry this group's bit, so they are returned as they are and no
        // status bits change.
        if (k >= 3) return res;
        Vector<Vector<BO1Card>> foms = findFomListEx(sortedCards, id);
        // Clears the group bit from every partly marked card except those with the 4 bit, so the
        // group built below starts from a clean set of marks.
        for (int i = 0; i < count; i++) {
            BO1Card card = sortedCards.elementAt(i);
            if ((card.getStatus() & bit) == bit) {
                if ((card.getStatus() & 4) == 0) {
                    card.mStatus &= ~bit;
                }
            }
        }
        // Only the first candidate from findFomListEx is used; its three cards get the group bit,
        // and their positions are looked up again by identity.
        if (foms.size() > 0) {
            Vector<BO1Card> fom = foms.elementAt(0);
            for (int i = 0; i < 3; i++) {
                BO1Card card = fom.elementAt(i);
                card.mStatus |= bit;
                res[i] = sortedCards.indexOf(card);
            }
        }
        return res;
    }

    /**
     * Reorders cards in place: found groups come first, followed by the leftover cards in sorted
     * order. Returns the sizes of up to three groups in found order, and a 0 marks an unused slot.
     * ctnSort chooses whether runs (type 3) or sets (type 2) are searched first. isMine adds the
     * opponent-marked groups ahead of both.
     */
    public int[] arrangeCards(Vector<BO1Card> cards, boolean ctnSort, boolean isMine) {
        boolean isEnd = false;
        int[] res;
        Vector<BO1Card> sortedCards;
        // One slot for each group that is found. Each found group starts at 3 here and can only
        // grow through joinFom.
        int[] fomCardCounts = {0, 0, 0};
        sortedCards = sortCards(cards);
        // cards is emptied and refilled as the output. From here on, sortedCards is the pool that
        // groups are taken from.
        cards.removeAllElements();
        int[] sTypes;
        int fCount = 0;
        if (ctnSort) {
            sTypes = new int[]{3, 2};
        } else {
            sTypes = new int[]{2, 3};
        }
        // The number of opponent groups comes from the screen singleton, so this method depends on
        // screen state whenever isMine is true.
        if (isMine)
            for (int i = 0; i < BO1TalaScreen.getInstance().fomFromOppCount; i++) {
                res = findCardGroupOpp(i + 1, sortedCards);
                Vector<BO1Card> fom = new Vector<BO1Card>();
                for (int j = 0; j < res.length; j++) {
                    BO1Card card = sortedCards.elementAt(res[j]);
                    cards.addElement(card);
                    fom.addElement(card);
                }
                // Groups are removed by object, not by index, because each removal shifts the
                // positions that are still in res.
                for (int j = 0; j < res.length; j++)
                    sortedCards.removeElement(fom.elementAt(j));
                fomCardCounts[fCount] = 3;
                fCount++;
            }
        // Each type is searched repeatedly until findCardGroup finds no more, so every disjoint
        // group of that type is taken before the next type is tried.
        for (int i = 0; i < sTypes.length; i++) {
            isEnd = false;
            while (!isEnd) {
                res = findCardGroup(sTypes[i], sortedCards);
                if (res == null) {
                    isEnd = true;
                } else {
                    Vector<BO1Card> fom = new Vector<BO1Card>();
                    for (int j = 0; j < res.length; j++) {
                        BO1Card card = sortedCards.elementAt(res[j]);
                        cards.addElement(card);
                        fom.addElement(card);
                    }
                    for (int j = 0; j < res.length; j++)
                        sortedCards.removeElement(fom.elementAt(j));
                    fomCardCounts[fCount] = 3;
                    fCount++;
                }
            }
        }
        // With no groups found, adjacent same-rank pairs are moved to the front so they sit
        // together, but they are not counted in the returned sizes.
        if (fCount == 0) {
            isEnd = false;
            while (!isEnd) {
                res = findCardGroup(1, sortedCards);
                if (res == null) {
                    isEnd = true;
                } else {
                    Vector<BO1Card> fom = new Vector<BO1Card>();
                    for (int j = 0; j < res.length; j++) {
                        BO1Card card = sortedCards.elementAt(res[j]);
                        cards.addElement(card);
                        fom.addElement(card);
                    }
                    for (int j = 0; j < res.length; j++)
                        sortedCards.removeElement(fom.elementAt(j));
                }
            }
        } else if (fCount == 1) {
            // With exactly one group, cards holds only those three cards, so joinFom can grow it
            // in place until nothing more fits.
            int id = 0;
            while (id != -1) {
                id = joinFom(cards, sortedCards);
                if (id != -1) {
                    fomCardCounts[0]++;
                }
            }
        } else if (fCount == 2) {
            // Two groups sit in cards at positions 0-2 and 3-5. They are copied out so each one
            // can grow on its own before cards is rebuilt from them. When there are three groups,
            // none is grown.
            Vector<BO1Card> fom1 = new Vector<BO1Card>();
            Vector<BO1Card> fom2 = new Vector<BO1Card>();
            for (int i = 0; i < 3; i++) {
                fom1.addElement(cards.elementAt(i));
                fom2.addElement(cards.elementAt(i + 3));
            }
            int id = 0;
            while (id != -1) {
                id = joinFom(fom1, sortedCards);
                if (id != -1) {
                    fomCardCounts[0]++;
                }
            }
            id = 0;
            while (id != -1) {
                id = joinFom(fom2, sortedCards);
                if (id != -1) {
                    fomCardCounts[1]++;
                }
            }
            cards.removeAllElements();
            int count1 = fom1.size();
            for (int i = 0; i < count1; i++) {
                cards.addElement(fom1.elementAt(i));
            }
            int count2 = fom2.size();
            for (int i = 0; i < count2; i++) {
                cards.addElement(fom2.elementAt(i));
            }
        }


        // Whatever was not taken into a group is appended in sorted order after the groups.
        int count = sortedCards.size();
        for (int i = 0; i < count; i++) {
            cards.addElement(sortedCards.elementAt(i));
        }
        return fomCardCounts;
    }

    /**
     * Returns a sorted shallow copy and leaves the input order unchanged. The key is an adjusted
     * rank * 4 + suit, where ranks 11 and 12 map below 0. So rank 12 suit 1 gives -1 * 4 + 1 = -3
     * and sorts before rank 0 suit 0, which gives 2 * 4 + 0 = 8.
     */
    public Vector<BO1Card> sortCards(Vector<BO1Card> cards) {
        int count = cards.size();
        Vector<BO1Card> res = clone(cards);
        for (int i = 0; i < count - 1; i++)
            for (int j = i + 1; j < count; j++) {
                BO1Card card1 = res.elementAt(i);
                BO1Card card2 = res.elementAt(j);
                int rank1 = card1.mRank + 2;
                if (rank1 > 12)
                    rank1 = card1.mRank - 13;
                int rank2 = card2.mRank + 2;
                if (rank2 > 12)
                    rank2 = card2.mRank - 13;
                // A simple exchange sort: compares every pair (i, j) with i < j and swaps them
                // when out of order, so it takes O(n^2) steps.
                if (rank1 * 4 + card1.mSuit > rank2 * 4 + card2.mSuit) {
                    res.setElementAt(card2, i);
                    res.setElementAt(card1, j);
                }
            }
        return res;
    }

    /**
     * Makes new card objects with the same value, rank, suit and status, so status changes on the
     * copy leave the originals untouched.
     */
    public Vector<BO1Card> cloneValue(Vector<BO1Card> cards) {
        Vector<BO1Card> res = new Vector<BO1Card>();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            BO1Card sCard = cards.elementAt(i);
            BO1Card reCard = new BO1Card(sCard.getValue());
            reCard.mRank = sCard.mRank;
            reCard.mSuit = sCard.mSuit;
            reCard.mStatus = sCard.mStatus;
            res.addElement(reCard);
        }
        return res;
    }

    /**
     * Copies only the list: both vectors hold the same card objects, so status changes show
     * through both.
     */
    public Vector<BO1Card> clone(Vector<BO1Card> cards) {
        Vector<BO1Card> res = new Vector<BO1Card>();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            res.addElement(cards.elementAt(i));
        }
        return res;
    }

    /**
     * Copies both the outer and the inner lists, so joinFom can add to or insert into a copied
     * group without changing the source groups. The card objects are still shared.
     */
    public Vector<Vector<BO1Card>> cloneVector(Vector<Vector<BO1Card>> cards) {
        Vector<Vector<BO1Card>> res = new Vector<Vector<BO1Card>>();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            Vector<BO1Card> v = new Vector<BO1Card>();
            Vector<BO1Card> _v = cards.elementAt(i);
            for (int j = 0; j < _v.size(); j++) {
                v.addElement(_v.elementAt(j));
            }
            res.addElement(v);
        }
        return res;
    }

    /**
     * The same as cloneVector, one level deeper: the lists are copied at every level, and the card
     * objects are shared.
     */
    public Vector<Vector<Vector<BO1Card>>> cloneVVector(Vector<Vector<Vector<BO1Card>>> cards) {
        Vector<Vector<Vector<BO1Card>>> res = new Vector<Vector<Vector<BO1Card>>>();
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            Vector<Vector<BO1Card>> vv = new Vector<Vector<BO1Card>>();
            Vector<Vector<BO1Card>> _vv = cards.elementAt(i);
            for (int j = 0; j < _vv.size(); j++) {
                Vector<BO1Card> v = new Vector<BO1Card>();
                Vector<BO1Card> _v = _vv.elementAt(j);
                for (int k = 0; k < _v.size(); k++) {
                    v.addElement(_v.elementAt(k));
                }
                vv.add(v);
            }
            res.addElement(vv);
        }
        return res;
    }

    /**
     * Tries to move one card from cards into fom. It returns the added card's number, or -1 when
     * fom has fewer than 3 cards, is a full set of 4, or nothing fits. Callers loop until -1 to
     * grow a group as far as it can go. Both vectors are changed on success.
     */
    public int joinFom(Vector<BO1Card> fom, Vector<BO1Card> cards) {
        int count = fom.size();
        if (count < 3) return -1;
        BO1Card card1 = fom.elementAt(0);
        BO1Card card2 = fom.elementAt(1);
        // If the first two cards share a rank, fom is treated as a set; otherwise it is a
        // same-suit run.
        if (card1.mRank == card2.mRank) {
            if (count == 4) return -1;
            BO1Card card3 = fom.elementAt(2);
            int suit;
            // Assumes the three set cards are in suit order and finds the one missing suit. For
            // suits 0, 2, 3 the gap between card1 and card2 is 2, so suit 1 is missing. For suits
            // 0, 1, 2 the chain reaches the final case, suit 3.
            if (card1.mSuit == 1)
                suit = 0;
            else if (card2.mSuit - card1.mSuit == 2)
                suit = 1;
            else if (card3.mSuit - card2.mSuit == 2)
                suit = 2;
            else
                suit = 3;
            int cardId = findCard((card1.mRank * 4) + suit, cards);
            if (cardId != -1) {
                BO1Card card = cards.elementAt(cardId);
                // The card is added if it lacks the 4 bit, or if none of the three set cards has
                // it, so a set never ends up with two such cards.
                if (((card.mStatus & 4) == 0) || ((card1.mStatus & 4) == 0) && ((card2.mStatus & 4) == 0) && ((card3.mStatus & 4) == 0)) {
                    // Inserting at index suit keeps the four cards in suit order.
                    fom.insertElementAt(card, suit);
                    cards.removeElementAt(cardId);
                    return (card1.mRank * 4) + suit;
                }
            }
        } else {
            // rankF wraps below 0 to 12. A run may not cross from 10 to 11, so there is no
            // extension below an 11 (rankF 10) and none above a 10 (rankL 11).
            BO1Card cardF = fom.firstElement();
            BO1Card cardL = fom.lastElement();
            int rankF = cardF.mRank - 1;
            if (rankF < 0) rankF += 13;
            int rankL = cardL.mRank + 1;
            int cardId;
            boolean f = false;
            // f records whether the run already holds a card with the 4 bit. If it does, only a
            // card without that bit may join.
            for (int i = 0; i < fom.size(); i++) {
                if ((fom.elementAt(i).mStatus & 4) == 4) {
                    f = true;
                    break;
                }
            }
            // The low end is tried first. The high end is tried only when the low end gives
            // nothing.
            if (rankF != 10) {
                cardId = findCard((rankF * 4) + cardF.mSuit, cards);
                if (cardId != -1) {
                    if (!f || ((cards.elementAt(cardId).mStatus & 4) == 0)) {
                        BO1Card card = cards.elementAt(cardId);
                        fom.insertElementAt(card, 0);
                        cards.removeElementAt(cardId);
                        return (rankF * 4) + cardF.mSuit;
                    }
                }
            }
            if (rankL != 11) {
                cardId = findCard((rankL * 4) + cardL.mSuit, cards);
                if (cardId != -1 && (!f || ((cards.elementAt(cardId).mStatus & 4) == 0))) {
                    BO1Card card = cards.elementAt(cardId);
                    fom.addElement(card);
                    cards.removeElementAt(cardId);
                    return (rankL * 4) + cardL.mSuit;
                }
            }
        }
        return -1;
    }

    /**
     * Returns true if every card in sortedCards can go either into the groups in foms or into new
     * groups. On success, foms is replaced with the extended groups. The search is recursive: the
     * first card is tried in the existing groups, then in each new group that findFomList offers,
     * and finally all cards are tried together in the current groups.
     */
    public boolean isAllFom(Vector<Vector<BO1Card>> foms, Vector<BO1Card> sortedCards) {
        int count = sortedCards.size();
        if (count == 0) return true;

        // Works on copies, so a failed attempt leaves foms as it was.
        Vector<Vector<BO1Card>> tempFoms = cloneVector(foms);
        Vector<BO1Card> tempCards = clone(sortedCards);
        tempCards.removeElementAt(0);
        Vector<BO1Card> cards = new Vector<BO1Card>();
        cards.addElement(sortedCards.elementAt(0));
        int cFom = tempFoms.size();
        for (int i = 0; i < cFom; i++) {
            Vector<BO1Card> fom = tempFoms.elementAt(i);
            int id = 0;
            while (id != -1) {
                id = joinFom(fom, cards);
            }
        }
        // Success is accepted only if the first card was absorbed and the rest also fit. Then the
        // grown copies replace foms.
        if (cards.size() == 0 && isAllFom(tempFoms, tempCards)) {
            foms.removeAllElements();
            int size = tempFoms.size();
            for (int i = 0; i < size; i++) {
                foms.addElement(tempFoms.elementAt(i));
            }
            return true;
        }
        // Backtracking step: add one candidate group, recurse on the cards it does not use, and
        // restore foms from the saved copy if that branch fails.
        Vector<Vector<BO1Card>> newFoms = findFomList(sortedCards);
        for (int i = 0; i < newFoms.size(); i++) {
            Vector<BO1Card> remainCards = new Vector<BO1Card>();
            Vector<BO1Card> nF = newFoms.elementAt(i);
            Vector<Vector<BO1Card>> savedFoms = cloneVector(foms);
            foms.addElement(nF);
            for (int j = 0; j < sortedCards.size(); j++)
                if (!nF.contains(sortedCards.elementAt(j)))
                    remainCards.addElement(sortedCards.elementAt(j));
            if (isAllFom(foms, remainCards))
                return true;
            foms.removeAllElements();
            for (int j = 0; j < tempFoms.size(); j++)
                foms.addElement(savedFoms.elementAt(j));
        }

        // Last attempt: grow throwaway copies of the groups. Only if every card is absorbed is the
        // same joining repeated on the real groups in foms.
        tempCards = clone(sortedCards);
        cFom = foms.size();
        for (int i = 0; i < cFom; i++) {
            Vector<BO1Card> fom = foms.elementAt(i);
            Vector<BO1Card> tempFom = clone(fom);
            int id = 0;
            while (id != -1) {
                id = joinFom(tempFom, tempCards);
            }
        }
        if (tempCards.size() == 0) {
            tempCards = clone(sortedCards);
            for (int i = 0; i < cFom; i++) {
                Vector<BO1Card> fom = foms.elementAt(i);
                int id = 0;
                while (id != -1) {
                    id = joinFom(fom, tempCards);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Lists candidate groups drawn from the lowest sorted card. It returns an empty list for fewer
     * than three cards. Groups holding more than one card with the 4 bit are dropped.
     */
    private Vector<Vector<BO1Card>> findFomList(Vector<BO1Card> sortedCards) {
        Vector<Vector<BO1Card>> foms = new Vector<Vector<BO1Card>>();
        int count = sortedCards.size();
        if (count < 3) return foms;
        BO1Card card3, card1, card4;
        card1 = sortedCards.elementAt(0);
        card3 = sortedCards.elementAt(2);
        // In sorted input, the same rank at positions 0 and 2 means positions 0 to 2 form a set of
        // three.
        if (card1.mRank == card3.mRank) {
            Vector<BO1Card> fom = new Vector<BO1Card>();
            fom.addElement(card1);
            fom.addElement(sortedCards.elementAt(1));
            fom.addElement(card3);
            foms.addElement(fom);
            // A fourth card of that rank adds the other three-card subsets of the four cards.
            if (count > 3) {
                card4 = sortedCards.elementAt(3);
                if (card1.mRank == card4.mRank) {
                    Vector<BO1Card> fom1 = new Vector<BO1Card>();
                    fom1.addElement(card1);
                    fom1.addElement(sortedCards.elementAt(1));
                    fom1.addElement(card4);
                    foms.addElement(fom1);
                    Vector<BO1Card> fom2 = new Vector<BO1Card>();
                    fom2.addElement(card1);
                    fom2.addElement(card3);
                    fom2.addElement(card4);
                    foms.addElement(fom2);
                    Vector<BO1Card> fom3 = new Vector<BO1Card>();
                    fom3.addElement(sortedCards.elementAt(1));
                    fom3.addElement(card3);
                    fom3.addElement(card4);
                    foms.addElement(fom3);
                }
            }
        }
        // A run starting at rank 9 or 10 would cross from 10 to 11, so none is offered. Other runs
        // wrap past 12, so starting at 11 gives 11, 12, 0.
        if ((card1.mRank != 9) && (card1.mRank != 10)) {
            int nRank1 = card1.mRank + 1;
            if (nRank1 > 12) nRank1 -= 13;
            int nRank2 = card1.mRank + 2;
            if (nRank2 > 12) nRank2 -= 13;
            int id1 = findCard((nRank1 * 4) + card1.mSuit, sortedCards);
            int id2 = findCard((nRank2 * 4) + card1.mSuit, sortedCards);
            if ((id1 != -1) && (id2 != -1)) {
                Vector<BO1Card> fom = new Vector<BO1Card>();
                fom.addElement(card1);
                fom.addElement(sortedCards.elementAt(id1));
                fom.addElement(sortedCards.elementAt(id2));
                foms.addElement(fom);
            }
        }
        for (int i = 0; i < foms.size(); i++) {
            Vector<BO1Card> fom = foms.elementAt(i);
            int c = 0;
            for (int j = 0; j < 3; j++) {
                if ((fom.elementAt(j).mStatus & 4) == 4) c++;
            }
            if (c > 1) {
                foms.removeElement(fom);
            }
        }
        return foms;
    }

    /**
     * Searches each player's groups for cardNo and returns that player's index together with the
     * value of the first card in the matching group whose getValue() differs from cardNo. Returns
     * {-1, -1} when no group holds the card.
     */
    public int[] findCardInFoms(int cardNo, Vector<BO1BasePlayer> _playerList) {
        for (int i = 0; i < _playerList.size(); i++) {
            Vector<Vector<BO1Card>> foms = cloneVector(((BO1TalaPlayer) _playerList.elementAt(i)).getFoms());
            if (!foms.isEmpty()) {
                for (int j = 0; j < foms.size(); j++) {
                    Vector<BO1Card> fom = foms.elementAt(j);
                    if (findCard(cardNo, fom) != -1) {
                        // If every card in the group has getValue() equal to cardNo, the loop ends
                        // on the last card's value.
                        int cardValue = 0;
                        for (int k = 0; k < fom.size(); k++) {
                            cardValue = fom.elementAt(k).getValue();
                            if (cardValue != cardNo) break;
                        }
                        return new int[]{i, cardValue};
                    }
                }
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * Does the same search as findCardInFoms, but over a list of each player's groups that is
     * passed in, not read from the players.
     */
    public int[] findCardInFomsLogic(int cardNo, Vector<Vector<Vector<BO1Card>>> vPlayerFoms) {
        for (int i = 0; i < vPlayerFoms.size(); i++) {
            Vector<Vector<BO1Card>> foms = vPlayerFoms.elementAt(i);
            if (!foms.isEmpty()) {
                for (int j = 0; j < foms.size(); j++) {
                    Vector<BO1Card> fom = foms.elementAt(j);
                    if (findCard(cardNo, fom) != -1) {
                        int cardValue = 0;
                        for (int k = 0; k < fom.size(); k++) {
                            cardValue = fom.elementAt(k).getValue();
                            if (cardValue != cardNo) break;
                        }
                        return new int[]{i, cardValue};
                    }
                }
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * Linear search: returns the first index whose rank * 4 + suit equals cardNo, or -1.
     */
    private int findCard(int cardNo, Vector<BO1Card> cards) {
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            BO1Card card = cards.elementAt(i);
            if ((card.mRank * 4) + card.mSuit == cardNo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lists the candidate groups that contain the card at index id: three sets of its rank that
     * include its suit, and up to three runs with it at the low, middle or high position. Only
     * groups whose cards are all in sortedCards and that hold at most one card with the 4 bit are
     * kept.
     */
    public Vector<Vector<BO1Card>> findFomListEx(Vector<BO1Card> sortedCards, int id) {
        Vector<Vector<BO1Card>> foms = new Vector<Vector<BO1Card>>();
        int count = sortedCards.size();
        if (id >= count) return foms;
        int nRank1, nRank2, nRank3, nRank4;
        BO1Card card1 = sortedCards.elementAt(id);
        Vector<byte[]> ff = new Vector<byte[]>();

        // Each branch lists the three 3-of-4 suit subsets that include card1's suit. For suit 2
        // these are {0,1,2}, {0,2,3} and {1,2,3}.
        if (card1.mSuit == 0) {
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 3)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
        } else if (card1.mSuit == 1) {
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 3)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
        } else if (card1.mSuit == 2) {
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
        } else {
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 3)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 0), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + 1), (byte) (card1.mRank * 4 + 2), (byte) (card1.mRank * 4 + 3)});
        }

        // Neighbouring ranks wrap around 0 and 12, and the skip rules below keep runs from
        // crossing from 10 to 11.
        nRank1 = card1.mRank + 1;
        if (nRank1 > 12) nRank1 -= 13;
        nRank2 = card1.mRank + 2;
        if (nRank2 > 12) nRank2 -= 13;
        nRank3 = card1.mRank - 1;
        if (nRank3 < 0) nRank3 += 13;
        nRank4 = card1.mRank - 2;
        if (nRank4 < 0) nRank4 += 13;
        // run ending at card1
        if ((nRank4 != 9) && (nRank4 != 10))
            ff.addElement(new byte[]{(byte) (nRank4 * 4 + card1.mSuit), (byte) (nRank3 * 4 + card1.mSuit), (byte) (card1.mRank * 4 + card1.mSuit)});
        // run with card1 in the middle
        if ((nRank3 != 9) && (nRank3 != 10))
            ff.addElement(new byte[]{(byte) (nRank3 * 4 + card1.mSuit), (byte) (card1.mRank * 4 + card1.mSuit), (byte) (nRank1 * 4 + card1.mSuit)});
        // run starting at card1
        if ((card1.mRank != 9) && (card1.mRank != 10))
            ff.addElement(new byte[]{(byte) (card1.mRank * 4 + card1.mSuit), (byte) (nRank1 * 4 + card1.mSuit), (byte) (nRank2 * 4 + card1.mSuit)});
        for (int i = 0; i < ff.size(); i++) {
            Vector<BO1Card> fom = isFom(sortedCards, ff.elementAt(i));
            if (fom != null) {
                foms.addElement(fom);
            }
        }
        return foms;
    }

    /**
     * Resolves each card number to a card in sortedCards. It returns null when any number is not
     * found or when two or more of the cards carry the 4 bit.
     */
    private Vector<BO1Card> isFom(Vector<BO1Card> sortedCards, byte[] cardNos) {
        Vector<BO1Card> fom = new Vector<BO1Card>();

        int gCount = 0;
        for (int i = 0; i < cardNos.length; i++) {
            int id = findCard(cardNos[i], sortedCards);
            if (id == -1) return null;
            BO1Card card = sortedCards.elementAt(id);
            fom.addElement(card);
            if ((card.mStatus & 4) == 4) gCount++;
        }
        if (gCount >= 2) return null;
        return fom;
    }

    /**
     * Checks whether three cards form a group, in any order: all the same rank, or the same suit
     * with three consecutive adjusted ranks.
     */
    public boolean isFom(BO1Card card1, BO1Card card2, BO1Card card3) {

        // Ranks get the same shift as in sortCards, so 11 and 12 become 0 and 1, and 10 becomes
        // 12. A run therefore cannot cross from 10 to 11.
        if ((card1.mRank != card2.mRank) || (card1.mRank != card3.mRank)) {
            if ((card1.mSuit != card2.mSuit) || (card1.mSuit != card3.mSuit))
                return false;
            int rank1, rank2, rank3, k;
            rank1 = card1.mRank + 2;
            if (rank1 > 12)
                rank1 -= 13;
            rank2 = card2.mRank + 2;
            if (rank2 > 12)
                rank2 -= 13;
            rank3 = card3.mRank + 2;
            if (rank3 > 12)
                rank3 -= 13;

            // With rank1 as a base, the two offsets multiply to 2 (1 * 2, 2 * 1, or -1 * -2) when
            // card1 is at one end, and to -1 (1 * -1) when it is in the middle. No other pair of
            // offsets gives these values. For example, adjusted ranks 5, 3, 4 give (-2) * (-1) =
            // 2.
            k = (rank2 - rank1) * (rank3 - rank1);
            if ((k != 2) && (k != -1))
                return false;
        }
        return true;
    }

    /**
     * Returns true when every card with the 4 bit can be placed in its own disjoint group. The
     * last such card is taken, each candidate group around it is tried, and the search recurses on
     * the remaining cards.
     */
    public boolean isValidCards(Vector<BO1Card> sortedCards) {
        boolean gCard = false;
        int count = sortedCards.size();
        int id = 0;
        for (int i = 0; i < count; i++) {
            if ((sortedCards.elementAt(i).mStatus & 4) == 4) {
                gCard = true;
                id = i;
            }
        }
        if (!gCard) return true;
        // Each recursive step removes three cards, including the one with the 4 bit, so the
        // recursion always ends.
        Vector<Vector<BO1Card>> newFoms = findFomListEx(sortedCards, id);

        for (int i = 0; i < newFoms.size(); i++) {
            Vector<BO1Card> remainCards = new Vector<BO1Card>();
            Vector<BO1Card> nF = newFoms.elementAt(i);
            for (int j = 0; j < sortedCards.size(); j++)
                if (!nF.contains(sortedCards.elementAt(j)))
                    remainCards.addElement(sortedCards.elementAt(j));
            if (isValidCards(remainCards))
                return true;
        }
        return false;
    }

    /**
     * Returns indices of the first group of the given type in sortedCards, or null when there is
     * none. The input must be sorted as sortCards sorts it, because every type relies on that
     * order.
     */
    public int[] findCardGroup(int type, Vector<BO1Card> sortedCards) {
        BO1Card card1, card2, card3;
        int count = sortedCards.size();
        switch (type) {
            case 1:
                // Type 1 finds the first two adjacent cards of the same rank.
                for (int i = 0; i < count - 1; i++) {
                    card1 = sortedCards.elementAt(i);
                    card2 = sortedCards.elementAt(i + 1);
                    if (card1.mRank == card2.mRank)
                        return new int[]{i, i + 1};
                }
                break;
            case 2:
                // Type 2: since the cards are sorted by rank, equal ranks at positions i and i + 2
                // make three cards of one rank.
                for (int i = 0; i < count - 2; i++) {
                    card1 = sortedCards.elementAt(i);
                    card3 = sortedCards.elementAt(i + 2);
                    if (card1.mRank == card3.mRank)
                        return new int[]{i, i + 1, i + 2};
                }
                break;
            // Type 3 finds a three-card same-suit run. From each start card it scans forward,
            // raising mRank for each same-suit card that follows on, and it stops once ranks move
            // past what a run could still use.
            case 3:
                int i, j;
                int mRank, rank1, rank2;
                Vector<Integer> sameSuitCard = new Vector<Integer>();
                for (i = 0; i < count - 2; i++) {
                    card1 = sortedCards.elementAt(i);
                    mRank = card1.mRank + 2;
                    if (mRank > 12)
                        mRank -= 13;
                    rank1 = mRank;
                    sameSuitCard.removeAllElements();
                    sameSuitCard.addElement(i);
                    for (j = i + 1; j < count; j++) {
                        card2 = sortedCards.elementAt(j);
                        rank2 = card2.getRank() + 2;
                        if (rank2 > 12)
                            rank2 -= 13;
                        if (card1.getSuit() == card2.getSuit()) {
                            // For example, take start adjusted rank 4 in suit 0. A suit-1 card
                            // with rank 5 is passed over, then suit-0 cards with ranks 5 and 6
                            // raise mRank to 6. mRank - rank1 is then 2, and those three indices
                            // are returned.
                            if ((rank2 > mRank + 1) || (rank2 > rank1 + 2)) break;
                            mRank++;
                            sameSuitCard.addElement(j);
                        } else {
                            if (rank2 > mRank + 1) break;
                        }
                    }
                    if (mRank - rank1 == 2) {
                        int[] is = new int[3];
                        for (j = 0; j < 3; j++)
                            is[j] = sameSuitCard.elementAt(j).intValue();
                        return is;
                    }
                }
                break;
            // Type 4 returns as soon as a later card of the same suit is found within two adjusted
            // ranks of card i1.
            case 4:
                for (int i1 = 0; i1 < count - 1; i1++) {
                    card1 = sortedCards.elementAt(i1);
                    int rank3 = card1.getRank() + 2;
                    if (rank3 > 12)
                        rank3 -= 13;
                    for (int j1 = i1 + 1; j1 < count; j1++) {
                        card2 = sortedCards.elementAt(j1);
                        int rank4 = card2.getRank() + 2;
                        if (rank4 > 12)
                            rank4 -= 13;
                        if (card1.getSuit() == card2.getSuit()) {
                            if (rank4 > rank3 + 2) break;
                            return new int[]{i1, i1 + 1};
                        } else {
                            if (rank4 > rank3 + 2) break;
                        }
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Returns a new list with all of cards1 followed by all of cards2, holding the same card
     * objects.
     */
    public Vector<BO1Card> joinCards(Vector<BO1Card> cards1, Vector<BO1Card> cards2) {
        Vector<BO1Card> res = new Vector<BO1Card>();
        int count = cards1.size();
        for (int i = 0; i < count; i++)
            res.addElement(cards1.elementAt(i));
        count = cards2.size();
        for (int i = 0; i < count; i++)
            res.addElement(cards2.elementAt(i));
        return res;
    }

    /**
     * Flattens the groups into one list in group order, holding the same card objects.
     */
    public Vector<BO1Card> getCardsFromFoms(Vector<Vector<BO1Card>> foms) {
        Vector<BO1Card> res = new Vector<BO1Card>();
        for (int i = 0; i < foms.size(); i++) {
            Vector<BO1Card> fom = foms.elementAt(i);
            for (int j = 0; j < fom.size(); j++)
                res.addElement(fom.elementAt(j));
        }
        return res;
    }

    /**
     * Picks the arrangement of tempCards that forms the most groups, adds those groups to copies
     * of the player's groups, and sends the encoded result with turnCount. The player's own group
     * list is not changed here.
     */
    public void forceTurnFoms(BO1TalaPlayer player, Vector<BO1Card> tempCards, int turnCount) {
        int i, j, fCount, fCount1 = 0, fCount2 = 0, k = 0;
        byte[] res;
        Vector<BO1Card> cards1 = clone(tempCards);
        Vector<BO1Card> cards2 = clone(tempCards);
        int[] fCounts, fCounts1, fCounts2;
        Vector<BO1Card> cards;

        // cards1 and cards2 hold the same card objects, so status bit changes made during the
        // first arrangement are seen by the second.
        fCounts1 = arrangeCards(cards1, true, true);
        for (i = 0; i < fCounts1.length; i++)
            if (fCounts1[i] > 0)
                fCount1++;
            else
                break;
        fCounts2 = arrangeCards(cards2, false, true);
        for (i = 0; i < fCounts2.length; i++)
            if (fCounts2[i] > 0)
                fCount2++;
            else
                break;
        // The arrangement with more groups wins. On a tie, the screen's ctnSort setting decides:
        // when it is false, the sets-first arrangement is used.
        if ((fCount1 < fCount2) || ((fCount1 == fCount2) && (!BO1TalaScreen.getInstance().ctnSort))) {
            fCount = fCount2;
            fCounts = fCounts2;
            cards = cards2;
        } else {
            fCount = fCount1;
            fCounts = fCounts1;
            cards = cards1;
        }

        if (fCount > 0) {
            // The groups are read off the front of cards in order, using the sizes in fCounts,
            // because arrangeCards puts the groups first.
            Vector<Vector<BO1Card>> myFoms = player.getFoms();
            Vector<Vector<BO1Card>> tempMyFoms = cloneVector(myFoms);
            for (i = 0; i < fCount; i++) {
                Vector<BO1Card> fom = new Vector<BO1Card>();
                for (j = 0; j < fCounts[i]; j++) {
                    BO1Card card = cards.elementAt(k);
                    fom.addElement(card);
                    k++;
                }
                tempMyFoms.addElement(fom);
            }

            // Encoding: a group count, then for each group its size followed by its card numbers.
            // The length is the card total plus 1 plus the group count, so one group of 3 takes 5
            // bytes.
            res = new byte[getCardsFromFoms(tempMyFoms).size() + 1 + tempMyFoms.size()];
            res[0] = (byte) tempMyFoms.size();
            k = 1;
            for (i = 0; i < tempMyFoms.size(); i++) {
                Vector<BO1Card> fom = tempMyFoms.elementAt(i);
                res[k] = (byte) fom.size();
                k++;
                for (j = 0; j < fom.size(); j++) {
                    BO1Card card = fom.elementAt(j);
                    res[k] = (byte) (card.mRank * 4 + card.mSuit);
                    k++;
                }
            }
        } else {
            res = new byte[0];
        }

        // An empty array is sent when no group was formed.
        ContextB1.gameCmd.sendTurnPos(80, res, turnCount);
    }

    /**
     * Returns the cards from _cards, in their original order, that could be added to any player's
     * groups. Copies of the groups are grown, so no player's groups change. A card taken by one
     * group is removed from the pool, so it is never counted twice.
     */
    public Vector<BO1Card> sendCardsToFoms(Vector<BO1Card> _cards, Vector<BO1BasePlayer> _playerList) {
        Vector<BO1Card> cards = clone(_cards);
        for (int i = 0; i < _playerList.size(); i++) {
            Vector<Vector<BO1Card>> foms = cloneVector(((BO1TalaPlayer) _playerList.elementAt(i)).getFoms());
            for (int j = 0; j < foms.size(); j++) {
                Vector<BO1Card> fom = foms.elementAt(j);
                Vector<BO1Card> tempFom = clone(fom);
                int id = 0;
                while (id != -1) {
                    id = joinFom(tempFom, cards);
                }
            }
        }
        Vector<BO1Card> res = new Vector<BO1Card>();
        // If nothing was absorbed, the size is unchanged and the result stays empty.
        if (cards.size() < _cards.size()) {
            for (int i = 0; i < _cards.size(); i++) {
                BO1Card card = _cards.elementAt(i);
                if (cards.indexOf(card) == -1)
                    res.addElement(card);
            }
        }
        return res;
    }

    /**
     * Walks through the other players in seat order, starting after previousPlayerIdx. The first
     * one with boardStatus 2 that holds more playing cards than the previous player takes cards
     * from that player, and then the method stops.
     */
    public void transferPlayingCard(int previousPlayerIdx, Vector<BO1BasePlayer> playerList) {
        BO1TalaPlayer sPlayer, player;
        Vector<BO1Card> cards, sCards;
        int qId, count = playerList.size();
        sPlayer = (BO1TalaPlayer) playerList.get(previousPlayerIdx);
        sCards = sPlayer.getPlayingCard();
        qId = previousPlayerIdx;
        // count - 1 steps visit every other player once, with wraparound. With 4 players and
        // previous index 3, it checks 0, 1 and 2.
        for (int i = 0; i < count - 1; i++) {
            if (++qId == count) qId = 0;
            player = (BO1TalaPlayer) playerList.elementAt(qId);
            if (player.boardStatus == 2) {
                cards = player.getPlayingCard();
                if (sCards.size() < cards.size()) {
                    player.transferPlayingCard(sPlayer);
                    return;
                }
            }
        }
    }
}
