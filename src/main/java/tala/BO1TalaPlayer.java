/*
 * Tracks and draws one seat's cards in a Tala card game on a shared cocos2d card layer: the hand,
 * discarded (playing) cards, cards caught from a neighbour, and foms (groups of cards laid out
 * under the avatar). Server card values are kept as integers in mCardListValues and drawn as
 * BO1Card nodes in mCardList. For the local player, each dealt card takes the next stored value.
 * Opponents' cards stay face down until they are played, caught or revealed. turnFoms snapshots
 * the fom values on its first call, so later calls only slide foms that are already on screen.
 * Every position is derived from the seat number 1 to 4 through getAvatarPos.
 */
package tala;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1Card;
import game_base.BO1ChipPlayer;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import utils.CardUtil;
import utils.GraphicUtil;

/**
 * Seat-dependent layout uses the inherited position field, and every seat-based switch below
 * handles only seats 1 to 4.
 */
public class BO1TalaPlayer extends BO1BasePlayer {
    /**
     * Z-orders passed to addChild on the shared card layer: the local hand and caught cards (4)
     * draw over foms (3), discards (2) and opponents' face-down hand cards (0).
     */
    public static int ZORDER_PLAYING_CARD = 2;
    public static int ZORDER_CATCH_CARD = 4;
    public static int ZORDER_FOM = 3;
    public static int ZORDER_MY_CARD = 4;
    public static int ZORDER_MY_CARD_BACK = 0;

    /**
     * Created in renderPlayer, so moveBet and moveBetBack need renderPlayer to have run first.
     */
    private BO1ChipPlayer chipPlayer;

    //our own card list
    private Vector<BO1Card> mCardList;

    //card list in int, from server
    public Vector<Integer> mCardListValues;

    /**
     * Cards this player has discarded; the last element is the one a neighbour takes through
     * getCardFromNeigbor or transferPlayingCard.
     */
    private Vector<BO1Card> mPlayingCards;
    /**
     * Cards an opponent took from a neighbour's discards; renderFomForOpponent uses them first
     * when filling a fom slot of the same value.
     */
    private Vector<BO1Card> mCatchCards;

    /**
     * Each inner vector is one fom in display order, and getFomPos lays cards out by outer and
     * inner index.
     */
    private Vector<Vector<BO1Card>> mFoms;
    /**
     * Fom values as they stood at the first turnFoms call; isFomRendered compares against them so
     * foms already on screen are moved rather than rebuilt.
     */
    private Vector<Vector<Integer>> mRenderedFoms;
    /**
     * Makes getForceCardFromDealer wipe the hand only once, before the first forced card;
     * resetPlayerValue clears it.
     */
    private boolean forceRemove = false;
    /**
     * Next read index into mCardListValues for the local player's dealt cards, so values must be
     * saved before cards arrive.
     */
    private int mCardValueIndex = 0;
    public boolean isFirtDeal = true;
    /**
     * Horizontal step between overlapping cards in discard rows and centred rows.
     */
    private float xMargine = 15;
    /**
     * Flipped by every arrangeCards call and passed to BO1TalaLogic.arrangeCards, so consecutive
     * sorts alternate between two modes.
     */
    private boolean ctnSort = false;

    /**
     * When set, the next getCardFromDealer call lays out the whole hand again once and then clears
     * the flag.
     */
    private boolean translate = false;
    /**
     * Counts turnFoms calls up to 3; isFomRendered treats every fom as new while the count is
     * below 2.
     */
    private int turnFormCount = 0;
    private int iBalance = 0;
    /**
     * Value the server says this player played before that card reached the hand;
     * getCardFromDealer plays it as soon as a card with this value is dealt, and -1 means nothing
     * is pending.
     */
    private int forceCardValue = -1;


    /**
     * Card width used in the layout math for foms, discard rows and centred rows.
     */
    private float realOppCardWidth = 35;


    public BO1TalaPlayer() {
        super();
    }

    /**
     * Only this constructor creates the card vectors; after the no-argument one they stay null
     * until resetPlayerValue runs.
     */
    public BO1TalaPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
        super(userid, username, sex, level, balance, avatarId, position, isHost);
        mCardList = new Vector<BO1Card>();
        mCardListValues = new Vector<Integer>();

        mPlayingCards = new Vector<BO1Card>();
        mCatchCards = new Vector<BO1Card>();

        mFoms = new Vector<Vector<BO1Card>>();

        mRenderedFoms = new Vector<Vector<Integer>>();


        // Kept for renderPlayer, which seeds the chip display with it.
        iBalance = balance;
        maxCountDownTime = 30;
    }

    /**
     * Runs the base rendering first, which provides mAvatarBg and messageBox used below. It then
     * centres the avatar on the seat position, adds a hidden chip stack for bet animations and
     * places the message box by seat.
     */
    @Override
    public void renderPlayer(CCNode parent, int zOrder, int tag) {
        super.renderPlayer(parent, zOrder, tag);

        mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        mAvatarBg.setPosition(getAvatarPos());

        if (isHost)
            renderOwnerIcon(true);

        chipPlayer = new BO1ChipPlayer();
        chipPlayer.renderVitualChip(iBalance, getChipPos());
        addChild(chipPlayer);
        chipPlayer.setVisible(false);

        messageBox.setAlign(getAlign());
        messageBox.setPos(getMesageBoxPos());

        setVisible(true);
    }

    /**
     * Returns null on an empty hand; joinCardToFom uses this to pick an opponent's face-down card.
     */
    public synchronized BO1Card getLastestCardList() {
        return (mCardList.isEmpty()) ? null : mCardList.lastElement();
    }

    /**
     * Returns false for an empty fom, an empty snapshot, or while turnFormCount is below 2.
     * Otherwise it checks each card value of the fom against every entry of every saved fom and
     * returns true once three matches are counted. Example: a fom {a,b,c}, with a and b saved in
     * one fom and c in another, reaches three matches and returns true, because matches are pooled
     * across all saved foms.
     */
    private boolean isFomRendered(Vector<BO1Card> fom) {
        if (fom.size() == 0 || mRenderedFoms.size() == 0) return false;
        // On the first turnFoms call the count is 1, so every fom is built from cards rather than
        // just moved.
        if (turnFormCount < 2) return false;

        int elementFound = 0;
        for (int i = 0; i < fom.size(); i++) {

            Integer elementValue = fom.get(i).getValue();

            for (int j = 0; j < mRenderedFoms.size(); j++) {
                Vector<Integer> fomOnBoard = mRenderedFoms.get(j);

                for (int k = 0; k < fomOnBoard.size(); k++) {
                    if (fomOnBoard.get(k) == elementValue) {
                        elementFound++;
                        // Returns as soon as the third match is seen, without scanning the rest.
                        if (elementFound >= 3) return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * For the local player, a fom already on screen only slides its cards to their slots. In a new
     * fom, each slot's card is swapped for the hand card of the same value: that card leaves
     * mCardList, replaces the slot entry, moves to the fom z-order and slides into place. Slots
     * with no matching hand card keep their original card.
     */
    private synchronized void renderFomsMyself() {
        for (int i = 0; i < mFoms.size(); i++) {
            Vector<BO1Card> fom = mFoms.get(i);

            boolean isFomRendered = isFomRendered(fom);
            if (isFomRendered) {
                for (int j = 0; j < fom.size(); j++) {
                    BO1Card fomCard = fom.get(j);
                    fomCard.moveToPos(getFomPos(i, j));
                }
            } else {
                for (int j = 0; j < fom.size(); j++) {
                    BO1Card fomCard = fom.get(j);

                    for (int m = 0; m < mCardList.size(); m++) {
                        BO1Card card = mCardList.get(m);
                        if (card.getValue() == fomCard.getValue()) {
                            // Detaching the replaced card leaves only the hand card drawn for this
                            // slot.
                            if (fomCard.getParent() != null)
                                fomCard.removeFromParentAndCleanup(false);
                            // The break right after ends the scan, so the indices that shift after
                            // this removal are never read.
                            mCardList.remove(card);
                            fom.set(j, card);
                            reAddChildToCardLayer(card, ZORDER_FOM);
                            card.moveToPos(getFomPos(i, j));
                            card.scaleTo(1f);
                            break;
                        }
                    }
                }
            }
        }//end of loop
    }

    /**
     * The local player's foms are taken from the hand, and the rest of the hand then closes its
     * gaps. An opponent's foms are taken from caught cards or face-down hand cards.
     */
    private void renderFoms() {
        BO1GSound.playSound(10);

        if (isMySelf()) {
            renderFomsMyself();
            resetCardListPos();
        } else
            renderFomForOpponent();
    }

    /**
     * For an opponent, each slot of a new fom is filled by the first of these that applies: a
     * caught card with the same value, the last face-down hand card relabelled with that value,
     * or, when the hand is empty, a new card placed at the last slot of a three-card hand layout.
     * The chosen card replaces the slot entry and slides to its fom position. Foms already on
     * screen are only moved.
     */
    private synchronized void renderFomForOpponent() {
        for (int i = 0; i < mFoms.size(); i++) {
            Vector<BO1Card> fom = mFoms.get(i);

            boolean isFomRendered = isFomRendered(fom);
            if (isFomRendered) {
                for (int j = 0; j < fom.size(); j++) {
                    BO1Card fomCard = fom.get(j);
                    fomCard.moveToPos(getFomPos(i, j));
                }
            } else {
                for (int j = 0; j < fom.size(); j++) {
                    BO1Card cardInFom = fom.get(j);
                    boolean isInCatchCards = false;
                    BO1Card card = null;
                    // A matched caught card is removed from mCatchCards so it cannot fill a second
                    // slot.
                    for (int k = 0; k < mCatchCards.size(); k++) {
                        if (mCatchCards.get(k).getValue() == cardInFom.getValue()) {
                            isInCatchCards = true;
                            card = mCatchCards.get(k);
                            mCatchCards.remove(card);
                            break;
                        }
                    }

                    if (!isInCatchCards) {
                        if (!mCardList.isEmpty()) {
                            card = mCardList.lastElement();
                            card.updateValue(cardInFom.getValue());
                            mCardList.remove(card);
                        } else {
                            card = new BO1Card(cardInFom.getValue());
                            Vector<CGPoint> pos = CardUtil.getInitTaLaCardPostion(this
                                    , 3, realOppCardWidth);

                            //start from the last position of a short hand layout
                            CGPoint point = pos.lastElement();

                            card.setPosition(point);

                            getParentCardLayer().addChild(card, ZORDER_FOM);
                            card.renderView();
                        }
                    }

                    if (card != null) {
                        // Inserting at j and then removing the old entry by identity keeps the
                        // fom's size and leaves the new card at index j.
                        fom.add(j, card);
                        fom.remove(cardInFom);
                        card.renderView();
                        reAddChildToCardLayer(card, ZORDER_FOM);

                        card.scaleTo(1f);
                        card.moveToPos(getFomPos(i, j));
                    }
                }
            }
        }//end of loop
    }

    /**
     * Needed after a card joins a fom, since getFomPos centres all foms and every slot shifts when
     * the total width changes.
     */
    public void resetFomsPosition() {
        for (int i = 0; i < mFoms.size(); i++) {
            Vector<BO1Card> fom = mFoms.get(i);
            for (int j = 0; j < fom.size(); j++) {
                BO1Card card = fom.get(j);
                card.moveToPos(getFomPos(i, j));
            }
        }
    }

    /**
     * For an opponent, discards the face-down hand and builds one new card per given card. Each
     * starts at the last slot of a three-card hand layout and slides into a row centred on the
     * avatar, showing its given value. The stored values are cleared for every player, including
     * the local one, whose visible hand is left as it is.
     */
    public synchronized void openRemainCard(Vector<BO1Card> cards) {
        if (!isMySelf()) {
            for (int i = 0; i < mCardList.size(); i++) {
                mCardList.get(i).removeFromParentAndCleanup(true);
            }
            mCardList.clear();


            for (int i = 0; i < cards.size(); i++) {
                // Starts with value 100 and is given the real value below, before the move that
                // also receives that value.
                BO1Card card = new BO1Card(100);
                Vector<CGPoint> pos = CardUtil.getInitTaLaCardPostion(this
                        , 3, realOppCardWidth);
                //start from the last position of a short hand layout
                CGPoint point = pos.lastElement();
                card.setPosition(point);
                card.renderView();

                mCardList.add(card);
                reAddChildToCardLayer(card, ZORDER_FOM);

                card.updateValue(cards.get(i).getValue());

                CGPoint p = getAlignCenterCardPos(cards.size()).get(i);

                card.moveToPosAndReplace(p, cards.get(i).getValue());
                card.scaleTo(1f);
            }
        }
        mCardListValues.clear();
    }

    /**
     * Each card is drawn again and slid into a row centred on the avatar, sized for the current
     * hand count.
     */
    public synchronized void resetRemainCardPosition() {
        for (int i = 0; i < mCardList.size(); i++) {
            BO1Card card = mCardList.get(i);
            card.renderView();
            card.moveToPos(getAlignCenterCardPos(mCardList.size()).get(i));
        }
    }

    /**
     * Centres the caught cards on the avatar with a step of xMargine, sized for the current count.
     */
    public void resetCatchCardsPosition() {
        for (int i = 0; i < mCatchCards.size(); i++) {
            BO1Card card = mCatchCards.get(i);
            card.moveToPos(getAlignCenterCardPos(mCatchCards.size()).get(i));
        }
    }

    /**
     * Acts on the first three calls only. The first call also snapshots the fom values, so the
     * second and third calls only slide foms that match the snapshot.
     */
    public void turnFoms() {
        if (turnFormCount <= 2) {
            turnFormCount++;
            if (turnFormCount == 1) {
                saveRenderedFom();
            }
            renderFoms();
        }
    }

    /**
     * Only non-empty foms are saved, so an empty fom never counts as already rendered.
     */
    private void saveRenderedFom() {
        for (int i = 0; i < mFoms.size(); i++) {
            Vector<Integer> fom = new Vector<Integer>();
            for (int j = 0; j < mFoms.get(i).size(); j++) {
                fom.add(mFoms.get(i).get(j).getValue());
            }

            if (fom.size() != 0) {
                mRenderedFoms.add(fom);
            }
        }
    }

    /**
     * Each fom takes one full card width plus cardMargin for every further card, and fomMargin
     * separates neighbouring foms. Example with cardMargin 10, cardWidth 35, fomMargin 2 and foms
     * of 3 and 4 cards: (20+35)+(30+35)+2 = 122. With no foms the result is -fomMargin.
     */
    private float getTotalFomsWidth(Vector<Vector<BO1Card>> forms, float fomMargin, float cardMargin, float cardWidth) {
        float totalFomsWidth = 0;
        for (int i = 0; i < forms.size(); i++) {
            Vector<BO1Card> fom = forms.get(i);
            totalFomsWidth += (fom.size() - 1) * cardMargin + cardWidth;
        }
        totalFomsWidth += (forms.size() - 1) * fomMargin;

        return totalFomsWidth;
    }

    /**
     * Moves this player's last discard to the end of targetPlayer's discards and animates it to
     * the target's matching slot; lastElement throws NoSuchElementException if this player has no
     * discards.
     */
    public void transferPlayingCard(BO1TalaPlayer targetPlayer) {
        BO1Card lastCard = mPlayingCards.lastElement();
        mPlayingCards.remove(lastCard);
        targetPlayer.getPlayingCard().add(lastCard);
        targetPlayer.reAddChildToCardLayer(lastCard, ZORDER_PLAYING_CARD);
        lastCard.moveToPos(targetPlayer.getPlayingCardPos(targetPlayer
                .getPlayingCard().size()));
        lastCard.scaleTo(1f);
    }

    /**
     * All foms are centred on the avatar's x. A card is placed at firstX plus the width of the
     * earlier foms, plus 10 per card index, plus 2 per fom index. Example: foms of 3 and 4 cards
     * give a total width of 122, so firstX = avatarX - 61. Card 1 of fom 1 then lands at avatarX -
     * 61 + 10 + 55 + 2 = avatarX + 6, and every card sits 35/3 below the avatar's y.
     */
    public CGPoint getFomPos(int fomIndex, int cardIndex) {
        CGPoint result = CGPoint.zero();

        float fomMargin = 2;
        float cardFomMargin = 10;
        float totalFormsWidth = getTotalFomsWidth(mFoms, fomMargin, cardFomMargin, realOppCardWidth);
        float firstX = getAvatarPos().x - totalFormsWidth / 2;

        Vector<Vector<BO1Card>> beforeFom = new Vector<Vector<BO1Card>>();
        for (int i = 0; i < fomIndex; i++) {
            beforeFom.add(mFoms.get(i));
        }

        float beforeFomWidth = 0;
        if (!beforeFom.isEmpty()) {
            beforeFomWidth = getTotalFomsWidth(beforeFom, fomMargin, cardFomMargin, realOppCardWidth);
        }

        result.x = cardIndex * cardFomMargin + firstX;

        if (fomIndex > 0) {
            result.x = cardIndex * cardFomMargin + firstX
                    + beforeFomWidth + fomIndex * fomMargin;
        }

        result.y = getAvatarPos().y - realOppCardWidth / 3;
        return result;
    }


    @Override
    public synchronized Vector<BO1Card> getCardList() {
        return mCardList;
    }


    /**
     * Builds new cards from the stored values without attaching them to any layer or touching the
     * visible hand.
     */
    public synchronized Vector<BO1Card> getInvisibleCardList() {
        Vector<BO1Card> cardList = new Vector<BO1Card>();
        for (int i = 0; i < mCardListValues.size(); i++) {
            BO1Card card = new BO1Card(mCardListValues.get(i));
            cardList.add(card);
        }

        return cardList;
    }

    /**
     * Detaches without cleanup so the caller can reuse the returned card; an index out of range
     * throws.
     */
    public synchronized BO1Card removeCard(int i) {
        BO1Card card = mCardList.get(i);
        mCardList.remove(card);
        card.removeFromParentAndCleanup(false);
        return card;
    }

    /**
     * Removes and detaches every hand card whose value equals any value in refCards, so duplicate
     * values in the hand are all removed.
     */
    public void removeCards(Vector<BO1Card> refCards) {
        for (int j = 0; j < refCards.size(); j++)
            for (int j2 = 0; j2 < mCardList.size(); j2++)
                if (refCards.get(j).getValue() == mCardList.get(j2).getValue()) {
                    BO1Card c = mCardList.get(j2);
                    mCardList.remove(c);
                    c.removeFromParentAndCleanup(false);
                    // Steps back so the card that shifted into this index after the removal is
                    // checked too.
                    j2--;
                }
    }

    public synchronized BO1Card getCard(int i) {
        return mCardList.get(i);
    }


    /**
     * Values are appended in server order, and getCardFromDealer reads them by mCardValueIndex, so
     * this must run before dealing.
     */
    public synchronized void saveMyCardValues(int[] values) {
        for (int i = 0; i < values.length; i++) {
            mCardListValues.add(values[i]);
        }
    }

    public synchronized void addMoreCardValues(int value) {
        mCardListValues.add(value);
    }


    /**
     * Animates the chips for value from the shared bet position back to this player's chip spot.
     */
    public void moveBetBack(int value, boolean showOnMoveFinish) {
        chipPlayer.moveChip(value, BO1TalaScreen.betPosition
                , getChipPos(), 400f, 1.0f, showOnMoveFinish);
    }

    /**
     * Registers the callback on target before starting the move from this player's chip spot to
     * the shared bet position.
     */
    public void moveBet(int bet, boolean showOnMoveFinish, CCNode target, String callback) {
        chipPlayer.setOnMoveFinishCallback(target, callback, showOnMoveFinish);
        chipPlayer.moveChip(bet, getChipPos(), BO1TalaScreen.betPosition
                , 400f, 1.0f, showOnMoveFinish);
    }

    /**
     * The chip stack sits just right of the avatar near its lower edge, 10 units in on each axis,
     * with the same offset for every seat.
     */
    private CGPoint getChipPos() {
        CGPoint initPos = CGPoint.zero();
        CGPoint avatarPos = getAvatarPos();

        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                initPos.x = avatarPos.x + getAvatarSize().width / 2 + 10;
                initPos.y = avatarPos.y - getAvatarSize().height / 2 + 10;
                break;
        }

        return initPos;
    }

    /**
     * For the local player, the dealt card takes the next stored value and is shown face up at
     * scale 1.35; this throws if the stored values have run out. For an opponent, the card stays
     * face down at scale 0.7. A forced play that fires returns early, so the translate relayout
     * below is skipped for that call.
     */
    @Override
    public synchronized void getCardFromDealer(BO1Card card) {
        if (isMySelf()) {
            Integer value = mCardListValues.get(mCardValueIndex);
            mCardValueIndex++;
            mCardList.add(card);
            card.removeFromParentAndCleanup(false);
            card.updateValue(value);
            card.renderView();
            getParentCardLayer().addChild(card, ZORDER_MY_CARD);
            card.scaleTo(1.35f);

            // Completes a play that arrived before its card: playCard stored the value, and the
            // card is played now that it is in the hand.
            if (forceCardValue != -1) {
                if (card.getValue() == forceCardValue) {
                    forceCardValue = -1;
                    playCard(card.getValue());
                    return;
                }
            }
        } else {
            mCardList.add(card);
            card.removeFromParentAndCleanup(false);
            getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);
            card.scaleTo(0.7f);
        }

        if (translate) {
            translate = false;
            resetCardListPos();
        }
    }

    /**
     * The first forced card of a game removes every hand card and restarts the value index at 0,
     * so the hand is rebuilt from the stored values from their start; later calls only deal.
     */
    @Override
    public void getForceCardFromDealer(BO1Card card) {
        if (!forceRemove) {
            forceRemove = true;

            for (int i = 0; i < mCardList.size(); i++)
                mCardList.get(i).removeFromParentAndCleanup(true);

            mCardList.clear();
            mCardValueIndex = 0;
        }
        getCardFromDealer(card);
    }


    /**
     * Lays the hand out with CardUtil at card width 35 and unselects every card while sliding it
     * to its slot.
     */
    public void resetCardListPos() {
        Vector<CGPoint> posList = CardUtil.getInitTaLaCardPostion(this
                , mCardList.size(), 35f);
        for (int i = 0; i < posList.size(); i++) {
            BO1Card card = mCardList.get(i);
            card.setSelected(false);
            card.moveToPos(posList.get(i));
        }
    }

    /**
     * Detaching first lets a node that already has a parent be added to the card layer with a new
     * z-order.
     */
    private void reAddChildToCardLayer(CCNode node, int ZORDER) {
        node.removeFromParentAndCleanup(false);
        getParentCardLayer().addChild(node, ZORDER);
    }

    /**
     * Recording the value and advancing the index together keeps mCardListValues and
     * mCardValueIndex in step with the visible hand. For the local player, the card also gets an
     * overlay and is enlarged to the hand scale.
     */
    private void addToCardList(BO1Card card) {
        mCardListValues.add(card.getValue());

        mCardValueIndex++;
        mCardList.add(card);
        reAddChildToCardLayer(card, ZORDER_MY_CARD);

        if (isMySelf()) {
            card.addOverLayerOpacity();
            card.scaleTo(1.35f);
        }
    }

    /**
     * Only stores the fom; it is drawn later by turnFoms or renderAllCardOnBoardInfo.
     */
    public void addFom(Vector<BO1Card> fom) {
        mFoms.add(fom);
    }

    /**
     * All players draw on the screen's single card layer, so the ZORDER constants decide how cards
     * of different players overlap.
     */
    public CCLayer getParentCardLayer() {
        return BO1TalaScreen.getInstance().cardLayer;
    }


    /**
     * Returns the live vector, not a copy, so a caller's changes affect this player.
     */
    public Vector<Integer> getStoredCardValues() {
        return mCardListValues;
    }

    @Override
    public Vector<Integer> getCardValues() {
        return mCardListValues;
    }

    /**
     * Builds a face-down card at scale 0.7 for each stored value and appends it to mCardList
     * without clearing it first.
     */
    public void renderCardListOnBoardInfo() {
        Vector<CGPoint> posList = CardUtil.getInitTaLaCardPostion(this
                , mCardListValues.size(), 35f);
        for (int i = 0; i < mCardListValues.size(); i++) {
            BO1Card card = new BO1Card(mCardListValues.get(i));
            mCardList.add(card);
            card.renderView();

            card.setScale(0.7f);
            card.setPosition(posList.get(i));

            getParentCardLayer().addChild(card, ZORDER_MY_CARD_BACK);
        }
    }

    /**
     * Slots start at index 1, matching playCard, which passes the discard count after adding.
     */
    public void renderPlayingCardOnBoardInfo() {
        int count = mPlayingCards.size();
        for (int i = 0; i < count; i++) {
            BO1Card card = mPlayingCards.get(i);
            card.renderView();

            card.setScale(1.0f);
            card.setPosition(getPlayingCardPos(i + 1));

            getParentCardLayer().addChild(card, ZORDER_PLAYING_CARD);
        }
    }

    /**
     * Each caught card is first placed in a four-slot centred row, then resetCatchCardsPosition
     * slides all of them into a row sized for the actual count.
     */
    public void renderCatchCardOnBoardInfo() {
        int count = mCatchCards.size();
        for (int i = 0; i < count; i++) {
            BO1Card card = mCatchCards.get(i);
            card.renderView();

            card.setScale(1.0f);

            card.setPosition(getAlignCenterCardPos(4).get(i));
            resetCatchCardsPosition();

            getParentCardLayer().addChild(card, ZORDER_CATCH_CARD);
        }
    }


    /**
     * A tap on the avatar opens the player info unless a hand card is being touched; it always
     * returns false, so the touch is never claimed.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        CGPoint touchpoint = GraphicUtil.convertToRealCoor(x, y);

        if (CGRect.containsPoint(mAvatarBg
                .getBoundingBox(), touchpoint)) {

            for (int i = 0; i < mCardList.size(); i++) {
                if (mCardList.get(i).isTouching)
                    return false;
            }

            onClickViewInfo();
            return false;
        }
        return false;
    }

    /**
     * Seats 1 and 3 are centred horizontally at y 75 and y 267. Seat 2 sits 79 from the right edge
     * and seat 4 at x 77, both at y 180. Any other seat gets the zero point.
     */
    @Override
    public CGPoint getAvatarPos() {
        CGPoint result = CGPoint.zero();
        switch (position) {
            case 1:
                result = CGPoint.make(ContextB1.getWidth() / 2, 75);
                break;
            case 2:
                result = CGPoint.make(ContextB1.getWidth() - 79, 180);
                break;
            case 3:
                result = CGPoint.make(ContextB1.getWidth() / 2, 267);
                break;
            case 4:
                result = CGPoint.make(77, 180);
                break;
        }
        return result;
    }

    /**
     * Offsets the message box from the player position per seat, with the avatar size scaled by
     * hdPosition; other seats use the player position unchanged.
     */
    @Override
    public CGPoint getMesageBoxPos() {
        float playerPosX = getPlayerPostion().x;
        float playerPosY = getPlayerPostion().y;

        float x = playerPosX;
        float y = playerPosY;

        float avatarW = mAvatarBg.getContentSize().width * ContextB1.hdPosition;
        float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;

        switch (position) {
            case 1:
                x = playerPosX + 15;
                y = playerPosY;
                break;
            case 2:
                x = avatarW / 2 + playerPosX - 10;
                y = playerPosY;
                break;
            case 3:
                x = playerPosX + 15;
                y = playerPosY + avatarH / 2;
                break;
            case 4:
                x = playerPosX - avatarW / 2 + 10;
                y = playerPosY;
                break;
        }
        return CGPoint.ccp(x, y);
    }

    /**
     * Returns an alignment code per seat for messageBox.setAlign, and 0 for any other seat.
     */
    @Override
    public int getAlign() {
        int result = 0;
        switch (position) {
            case 1:
                result = 17;
                break;
            case 2:
                result = 34;
                break;
            case 3:
                result = 9;
                break;
            case 4:
                result = 33;
                break;
        }
        return result;
    }

    public Vector<CGPoint> getOpenFormPos() {
        Vector<CGPoint> posList = new Vector<CGPoint>();

        if (position == 1 || position == 2 || position == 3) {
        } else if (position == 4) {
        }
        return posList;
    }

    /**
     * True only for the logged-in user's own seat while BO1BaseBoard.viewedPlayerId is -1.
     */
    public boolean isMySelf() {
        return (ContextB1.user.userid == userid && BO1BaseBoard.viewedPlayerId == -1);
    }

    /**
     * Sorts the stored values by running temporary cards through the same logic with the current
     * ctnSort; the visible cards are not touched.
     */
    public void arrangeCardValues() {
        if (!isMySelf()) return;
        Vector<BO1Card> tempCards = new Vector<BO1Card>();
        for (int i = 0; i < mCardListValues.size(); i++) {
            tempCards.add(new BO1Card(mCardListValues.get(i)));
        }
        BO1TalaLogic.getInstance().arrangeCards(tempCards, ctnSort, true);

        mCardListValues.clear();
        for (int i = 0; i < tempCards.size(); i++) {
            mCardListValues.add(tempCards.get(i).getValue());
        }
    }

    /**
     * Returns early while any hand card is still moving, so a sort never interrupts an animation.
     * Otherwise it flips ctnSort, clears bit 0 of mStatus on every card, sorts a clone of the hand
     * and slides the cards to their new slots.
     */
    public void arrangeCards() {
        if (!isMySelf()) return;

        for (int i = 0; i < mCardList.size(); i++) {
            if (!mCardList.get(i).isMoveFinish)
                return;
        }

        ctnSort = !ctnSort;
        for (int i = 0; i < mCardList.size(); i++) {
            //unselect
            mCardList.elementAt(i).mStatus &= ~0x1;
        }

        Vector<BO1Card> tempCards = BO1TalaLogic.getInstance().clone(mCardList);
        BO1TalaLogic.getInstance().arrangeCards(tempCards, ctnSort, true);

        // After this, mCardList is the sorted clone, so the inner search finds the card at index i
        // itself, together with any other card of the same value.
        mCardList = tempCards;
        Vector<CGPoint> posList = CardUtil.getInitTaLaCardPostion(this
                , mCardList.size(), 35f);

        for (int i = 0; i < posList.size(); i++) {
            int value = tempCards.get(i).getValue();

            for (int j = 0; j < mCardList.size(); j++) {
                BO1Card card = mCardList.get(j);

                if (card.getValue() == value) {
                    card.moveToPos(posList.get(i));
                    card.setSelected(false);
                }
            }
        }
    }


    public void setCtnSort(boolean value) {
        ctnSort = value;
    }

    public Vector<BO1Card> getPlayingCard() {
        return mPlayingCards;
    }

    public Vector<Vector<BO1Card>> getFoms() {
        return mFoms;
    }

    public Vector<BO1Card> getCatchCards() {
        return mCatchCards;
    }

    /**
     * For the local player, the card with this value moves from the hand to the discards, its
     * value leaves the stored values, the index steps back and the hand is sorted again; if the
     * card is not in the hand yet, its value is kept in forceCardValue for getCardFromDealer. For
     * an opponent, the last face-down card becomes the played card with the given value, and
     * lastElement throws if the hand is empty.
     */
    public void playCard(int cardValue) {
        if (isMySelf()) {
            if (mCardList.isEmpty()) return;

            boolean isCardExit = false;
            // The break right after the removal ends this loop, so the changed mCardList is never
            // iterated further.
            for (BO1Card playedCard : mCardList) {
                if (playedCard.getValue() == cardValue) {
                    isCardExit = true;
                    CardUtil.removeCard(playedCard, mCardList);
                    // Integer.valueOf selects Vector.remove(Object), which removes the first equal
                    // value rather than an element by index.
                    mCardListValues.remove(Integer.valueOf(cardValue));
                    mCardValueIndex--;
                    BO1GSound.playSound(10);

                    mPlayingCards.add(playedCard);
                    reAddChildToCardLayer(playedCard, ZORDER_PLAYING_CARD);
                    playedCard.moveToPos(getPlayingCardPos(mPlayingCards.size()));
                    playedCard.scaleTo(1f);

                    // This also flips the sort mode, and it does nothing while any remaining hand
                    // card is still moving.
                    arrangeCards();
                    break;
                }
            }

            if (!isCardExit) {
                forceCardValue = cardValue;
            }
        } else {
            BO1Card lastCardBody = mCardList.lastElement();
            mCardList.remove(lastCardBody);
            BO1GSound.playSound(8);

            lastCardBody.mValue = cardValue;

            mPlayingCards.add(lastCardBody);
            reAddChildToCardLayer(lastCardBody, ZORDER_PLAYING_CARD);
            lastCardBody.moveToPosAndReplace(getPlayingCardPos(mPlayingCards.size()), cardValue);
            lastCardBody.scaleTo(1f);
        }
    }


    /**
     * elementIndex is the 1-based discard count, and each step adds xMargine (15). Seats 1 and 4
     * start right of the avatar. Seats 2 and 3 start left of it by the scaled avatar width plus a
     * three-step row width (3*15+35 = 80), less 15. Example for seat 1 with scaled avatar width w:
     * the first discard is at avatarX + w/2 + 15.
     */
    private CGPoint getPlayingCardPos(int elementIndex) {
        CGPoint playingCardPos = CGPoint.zero();
        CGPoint avatarPos = getAvatarPos();
        CGSize avatarSize = getAvatarSize();
        avatarSize.width *= ContextB1.hdPosition;
        avatarSize.height *= ContextB1.hdPosition;

        float totalCardWidth = xMargine * 3 + realOppCardWidth;
        switch (position) {
            case 1:
                playingCardPos.x = avatarPos.x + avatarSize.width / 2 + xMargine * elementIndex;
                playingCardPos.y = avatarPos.y + avatarSize.height / 3;
                break;
            case 2:
                playingCardPos.x = avatarPos.x - avatarSize.width
                        - totalCardWidth + xMargine * elementIndex + 15;
                playingCardPos.y = avatarPos.y + avatarSize.height - 47;
                break;
            case 3:
                playingCardPos.x = avatarPos.x - avatarSize.width
                        - totalCardWidth + xMargine * elementIndex + 15;
                playingCardPos.y = avatarPos.y - avatarSize.height;
                break;
            case 4:
                playingCardPos.x = avatarPos.x + avatarSize.width / 2 + xMargine * elementIndex;
                playingCardPos.y = avatarPos.y - avatarSize.height / 3
                        - 47 - 5;
                break;
        }
        return playingCardPos;
    }

    /**
     * Adds to toList before removing from fromList.
     */
    public void exChangeCardList(BO1Card card, Vector<BO1Card> fromList, Vector<BO1Card> toList) {
        toList.add(card);
        CardUtil.removeCard(card, fromList);
    }

    /**
     * For the local player, the neighbour's last discard joins the hand face up, its value is
     * stored and the hand is sorted again; nothing happens if the neighbour has no discards. For
     * an opponent, the card becomes a caught card in a centred row. That branch has no empty
     * check, so elementAt throws if the neighbour has no discards.
     */
    public void getCardFromNeigbor(BO1TalaPlayer neighbor) {
        if (isMySelf()) {
            if (neighbor.getPlayingCard().isEmpty()) return;
            BO1Card card = neighbor.getPlayingCard().elementAt(neighbor.getPlayingCard().size() - 1);
            addToCardList(card);
            //remove from neighbor
            CardUtil.removeCard(card, neighbor.getPlayingCard());

            arrangeCards();
        } else {
            //last element
            BO1Card card = neighbor.getPlayingCard().elementAt(neighbor.getPlayingCard().size() - 1);

            mCatchCards.add(card);
            //remove from neighbor
            CardUtil.removeCard(card, neighbor.getPlayingCard());
            reAddChildToCardLayer(card, ZORDER_CATCH_CARD);

            // Every caught card is centred again for the new count.
            for (int i = 0; i < mCatchCards.size(); i++) {
                BO1Card c = mCatchCards.get(i);
                Vector<CGPoint> pos = getAlignCenterCardPos(mCatchCards.size());
                c.moveToPos(pos.get(i));
            }

            card.scaleTo(1f);
        }
    }

    /**
     * Returns maxCurrentCard points centred on the avatar's x with a step of xMargine, at the
     * avatar's lower edge. Example for 3 cards: width 2*15+35 = 65, so x values are avatarX-32.5,
     * avatarX-17.5 and avatarX-2.5; a count of 0 returns an empty list.
     */
    public Vector<CGPoint> getAlignCenterCardPos(int maxCurrentCard) {
        CGPoint avatarPos = getAvatarPos();
        CGSize avatarSize = getAvatarSize();

        avatarSize.width *= ContextB1.hdPosition;
        avatarSize.height *= ContextB1.hdPosition;

        Vector<CGPoint> result = new Vector<CGPoint>();
        float totalCardWidth = (maxCurrentCard - 1) * xMargine + realOppCardWidth;
        float firstCardOffx = avatarPos.x - totalCardWidth / 2;

        for (int i = 0; i < maxCurrentCard; i++) {
            CGPoint tempPos = CGPoint.zero();
            tempPos.x = i * xMargine + firstCardOffx;
            tempPos.y = avatarPos.y - avatarSize.height / 2 - 0;
            result.add(tempPos);
        }
        return result;
    }

    /**
     * Uses the same centring as getAlignCenterCardPos around any point, with the given element
     * width and margin.
     */
    public Vector<CGPoint> getAlingCenterPos(CGPoint atPos, int elementWidth, int margin, int maxElement) {
        Vector<CGPoint> result = new Vector<CGPoint>();
        float totalWidth = (maxElement - 1) * margin + elementWidth;
        float firstOffx = atPos.x - totalWidth / 2;

        for (int i = 0; i < maxElement; i++) {
            CGPoint tempPos = CGPoint.zero();
            tempPos.x = i * margin + firstOffx;
            tempPos.y = atPos.y;
            result.add(tempPos);
        }
        return result;
    }

    /**
     * Arms the one-time hand relayout in getCardFromDealer.
     */
    public void setTranslate(boolean value) {
        translate = value;
    }

    public void addCatchCard(BO1Card card) {
        mCatchCards.add(card);
    }


    public void addPlayingCard(BO1Card card) {
        mPlayingCards.add(card);
    }


    /**
     * Detaches every fom card with cleanup and empties mFoms. mRenderedFoms and turnFormCount stay
     * as they are until resetPlayerValue.
     */
    public void cleanupFoms(boolean cleanup) {
        if (!mFoms.isEmpty()) {
            for (int i = 0; i < mFoms.size(); i++) {
                cleanUpCardList(mFoms.get(i), true);
            }

            mFoms.clear();
        }
    }

    /**
     * Only cards that still have a parent are detached, then the list is emptied.
     */
    private void cleanUpCardList(Vector<BO1Card> cardList, boolean cleanup) {
        if (!cardList.isEmpty()) {
            for (BO1Card card : cardList) {
                if (card.getParent() != null)
                    card.removeFromParentAndCleanup(cleanup);
            }
            cardList.clear();
        }
    }

    /**
     * Appends the card to fom fomIndex only when that index exists; otherwise nothing is added.
     */
    private void addCardToFoms(BO1Card card, int fomIndex) {
        for (int i = 0; i < mFoms.size(); i++) {
            if (i == fomIndex) {
                mFoms.get(fomIndex).add(card);
            }
        }
    }

    /**
     * Returns the card's position within its fom, searching every fom; a match in a later fom
     * overrides an earlier one, and 0 is returned when none matches.
     */
    private int getCardIndexInFoms(int cardValue) {
        int cardIndex = 0;
        for (int i = 0; i < mFoms.size(); i++) {
            Vector<BO1Card> fom = mFoms.get(i);
            for (int j = 0; j < fom.size(); j++) {
                if (fom.get(j).getValue() == cardValue) {
                    cardIndex = j;
                    break;
                }
            }
        }
        return cardIndex;
    }

    /**
     * Moves a card from sentPlayer's hand into this player's fom fomIndex. A local sender gives
     * the card with this value, and an opponent gives its last face-down card, relabelled. The
     * card leaves the sender's hand even when fomIndex does not exist.
     */
    public void joinCardToFom(BO1TalaPlayer sentPlayer, int cardValue, int fomIndex) {
        Vector<BO1Card> cardList = sentPlayer.getCardList();
        BO1Card card = null;

        if (sentPlayer.isMySelf()) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getValue() == cardValue) {
                    card = cardList.get(i);
                    break;
                }
            }
        } else {
            card = sentPlayer.getLastestCardList();
        }

        if (card != null) {
            cardList.remove(card);
            addCardToFoms(card, fomIndex);

            card.updateValue(cardValue);
            card.renderView();
            reAddChildToCardLayer(card, ZORDER_FOM);
            card.moveToPos(getFomPos(fomIndex, getCardIndexInFoms(cardValue)));
            card.scaleTo(1f);
            //realign the cards of all foms
            resetFomsPosition();
        }
    }

    public void cleanupPlayingCards() {
        cleanUpCardList(mPlayingCards, true);
    }

    //when get out of the room.
    @Override
    public void clearupPlayerView() {
        // The base cleanup runs first, then every card node is detached and this player node is
        // removed with its children.
        super.clearupPlayerView();

        cleanUpCardList(mCatchCards, true);
        cleanUpCardList(mPlayingCards, true);
        cleanUpCardList(mCardList, true);

        cleanupFoms(true);

        removeAllChildren(true);
        removeFromParentAndCleanup(true);
    }


    //When endgame, not yet get out of the room
    public void cleanupPlayerViewEndgame() {
        // Detaches all card nodes but keeps the player node; stored values and counters stay until
        // resetPlayerValue.
        cleanUpCardList(mCatchCards, true);
        cleanUpCardList(mPlayingCards, true);
        cleanUpCardList(mCardList, true);

        cleanupFoms(true);
    }


    /**
     * Calls renderFoms directly, without the turnFoms counter. While turnFormCount is 0,
     * isFomRendered returns false, so every fom is built from cards.
     */
    public void renderAllCardOnBoardInfo() {
        renderCardListOnBoardInfo();
        renderPlayingCardOnBoardInfo();
        renderCatchCardOnBoardInfo();
        renderFoms();
    }

    @Override
    public void resetPlayerValue() {

        // Collections are replaced rather than cleared, so vectors returned earlier by the getters
        // no longer follow this player; card nodes are not detached here.
        ctnSort = false;
        translate = false;
        forceRemove = false;

        mCardValueIndex = 0;
        turnFormCount = 0;
        iBalance = 0;

        mCardList = new Vector<BO1Card>();
        mCardListValues = new Vector<Integer>();

        mPlayingCards = new Vector<BO1Card>();
        mCatchCards = new Vector<BO1Card>();

        mFoms = new Vector<Vector<BO1Card>>();
        mRenderedFoms = new Vector<Vector<Integer>>();
        isFirtDeal = true;
    }


    /**
     * Raises each card with bit 0 of mStatus set to 20 units above its hand slot; this is the same
     * bit that arrangeCards clears.
     */
    public void autoSelectCard() {
        Vector<CGPoint> posList = CardUtil.getInitTaLaCardPostion(this
                , mCardList.size(), 35f);
        for (int j = 0; j < posList.size(); j++) {
            posList.get(j).y += 20;
        }

        for (int i = 0; i < mCardList.size(); i++) {
            BO1Card c = mCardList.get(i);
            if ((c.mStatus & 0x1) == 1) {
                c.moveToPos(posList.get(i));
            }
        }
    }

}
