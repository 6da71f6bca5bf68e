/*
 * Handlers for the five actions of a player menu.
 */
package game_base;

public interface IPlayerMenu {
	public void onClickViewInfo();
	public void onClickKickUser();
	public void onClickAddContact();
	public void onClickMakeFriend();
	public void onClickChat();
}
