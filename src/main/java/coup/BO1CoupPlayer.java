/*
 * Defines a player seat at the coup table that places its avatar, owner icon and message box for
 * seat positions 1 and 3, and forwards countdown ticks to whichever coup screen is current.
 * renderPlayer applies the layout from getAvatarPos, getMesageBoxPos and getAlign after the base
 * class has built the view.
 */
package coup;

import big.game.group.ContextB1;

import game_base.BO1BasePlayer;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class BO1CoupPlayer extends BO1BasePlayer {
    public BO1CoupPlayer() {}

    /**
     * Each turn countdown for this seat lasts 60 seconds.
     */
    public BO1CoupPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
        super(userid, username, sex, level, balance, avatarId, position, isHost);
        this.maxCountDownTime = 60;
    }

    @Override
    public CGPoint getAvatarPos() {
        // Seats 1 and 3 get fixed points; any other seat gets the origin.
        CGPoint result = CGPoint.zero();
        switch (position) {
            case 1:
                result = CGPoint.make(353, 100);
                break;
            case 3:
                result = CGPoint.make(353, 240);
                break;
        }
        return result;
    }

    @Override
    public void renderPlayer(CCNode parent, int zOrder, int tag) {
        super.renderPlayer(parent, zOrder, tag);
        mAvatarBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        mAvatarBg.setPosition(getAvatarPos());
        if (isHost) {
            renderOwnerIcon(true);
        }
        messageBox.setAlign(getAlign());
        messageBox.setPos(getMesageBoxPos());
        setVisible(true);
    }

    @Override
    public void clearupPlayerView() {
        // After base cleanup the node itself is detached and cleaned up.
        super.clearupPlayerView();
        this.removeFromParentAndCleanup(true);
    }

    @Override
    public void onTimerTick(int position, float remainSeconds) {
        // Remaining seconds are truncated before the screen clock is updated. A tick is dropped
        // when the current screen is neither coup screen.
        if (ContextB1.currentScreen instanceof BO1CoupScreen) {
            BO1CoupScreen.getInstance().onClockTick((int) remainSeconds);
        } else if (ContextB1.currentScreen instanceof BO1CoupFastScreen) {
            BO1CoupFastScreen.getInstance().onClockTick((int) remainSeconds);
        }
    }

    @Override
    public CGPoint getMesageBoxPos() {
        float playerPosX = getPlayerPostion().x;
        float playerPosY = getPlayerPostion().y;
        float x = playerPosX;
        float y = playerPosY;
        // The avatar height is scaled by ContextB1.hdPosition before it is used as an offset.
        float avatarH = mAvatarBg.getContentSize().height * ContextB1.hdPosition;

        // Both seats shift 15 to the right, and seat 3 also rises by half the scaled avatar
        // height. Other seats keep the player position.
        switch (position) {
            case 1:
                x = playerPosX + 15;
                break;
            case 3:
                x = playerPosX + 15;
                y = playerPosY + avatarH / 2f;
                break;
        }
        return CGPoint.ccp(x, y);
    }

    @Override
    public int getAlign() {
        // Returns 17 for seat 1, 9 for seat 3 and 0 otherwise; renderPlayer hands it to the
        // message box.
        int result = 0;
        switch (position) {
            case 1:
                result = 17;
                break;
            case 3:
                result = 9;
                break;
        }
        return result;
    }
}
