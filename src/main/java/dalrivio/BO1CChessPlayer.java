/*
 * Places the chess player's avatar and message box on screen by the seat number in position, and
 * passes the countdown timer to whichever chess screen is current. renderPlayer lets the base
 * class build the view, then applies getAvatarPos, getAlign and getMesageBoxPos. Seats 1 and 3 get
 * explicit placement, and any other seat falls back to defaults.
 */
package dalrivio;

import big.game.group.ContextB1;

import game_base.BO1BasePlayer;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class BO1CChessPlayer extends BO1BasePlayer {

	public BO1CChessPlayer() {
		super();
	}

	public BO1CChessPlayer(int user_id, String username, byte sex, byte level,
			int balance, int avatarID, byte position, boolean isHost) {
		super(user_id, username, sex, level, balance, avatarID, position,
				isHost);
		// Sets the turn countdown to 60; the no-argument constructor keeps the base class value.
		this.maxCountDownTime = 60;
	}

	@Override
	public void renderPlayer(CCNode node, int PLAYER_VIEW_TAG,
			int PlAYER_AVATAR_TAG) {
		super.renderPlayer(node, PLAYER_VIEW_TAG, PlAYER_AVATAR_TAG);
		mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		mAvatarBg.setPosition(getAvatarPos());
		if (isHost) {
			renderOwnerIcon(true);
		}
		messageBox.setAlign(getAlign());
		messageBox.setPos(getMesageBoxPos());
		this.setVisible(true);
	}

	@Override
	public void clearupPlayerView() {
		super.clearupPlayerView();
		// Besides the base cleanup, the player node itself is detached from its parent with
		// cleanup.
		this.removeFromParentAndCleanup(true);
	}

	@Override
	public void onTimerTick(int position, float remainSeconds) {
		// Remaining time is truncated to whole seconds, and if neither chess screen is current the
		// tick is dropped.
		if (ContextB1.currentScreen instanceof BO1CChessScreen) {
			BO1CChessScreen.getInstance().onClockTick((int) remainSeconds);
		} else if (ContextB1.currentScreen instanceof BO1CChessFastScreen) {
			BO1CChessFastScreen.getInstance().onClockTick((int) remainSeconds);
		}
	}

	@Override
	public CGPoint getMesageBoxPos() {
		float playerPosX = getPlayerPostion().x;
		float playerPosY = getPlayerPostion().y;
		float x = playerPosX, y = playerPosY;
		// Avatar height is scaled by ContextB1.hdPosition so that seat 3's half-height offset
		// matches the drawn avatar.
		float avatarH = mAvatarBg.getContentSize().height
				* ContextB1.hdPosition;
		switch (position) {
		case 1:
			x = playerPosX + 15f;
			y = playerPosY;
			break;
		case 3:
			x = playerPosX + 15f;
			y = playerPosY + avatarH / 2;
			break;
		default:
			break;
		}
		return CGPoint.ccp(x, y);
	}

	@Override
	public CGPoint getAvatarPos() {
		// Seats other than 1 and 3 get the origin.
		CGPoint result = CGPoint.zero();
		switch (position) {
		case 1:
			result = CGPoint.make(353, 100);
			break;
		case 3:
			result = CGPoint.make(353, 240);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public int getAlign() {
		// These values go to messageBox.setAlign in renderPlayer; other seats get 0.
		int result = 0;
		switch (position) {
		case 1:
			result = 17;
			break;
		case 3:
			result = 9;
			break;
		default:
			break;
		}
		return result;
	}
}
