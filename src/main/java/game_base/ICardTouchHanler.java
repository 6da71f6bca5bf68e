/*
 * Callback reporting whether a card's touch handling has changed.
 */
package game_base;

public interface ICardTouchHanler {
	public void onCardTouchHandledChange(BO1Card card, boolean isTouchHanle);
}
