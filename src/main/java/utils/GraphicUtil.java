package utils;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GraphicUtil {

	/**
	 * A touch's view coordinates to the scene's design coordinates (480x320). The main scene is
	 * laid out at hdScale times that size and stretched over the window by RATIO_X/RATIO_Y, so
	 * both are taken back out.
	 */
	public static CGPoint convertToRealCoor(float x, float y) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(x, y));
		return CGPoint.ccp(p.x / (ContextB1.RATIO_X * ContextB1.hdScale), p.y / (ContextB1.RATIO_Y * ContextB1.hdScale));
	}

	// True when the point lies in the rectangle from the origin to (width, height).
	public static boolean checkInside(float width, float height, CGPoint point) {
		return point.x >= 0 && point.x <= width && point.y >= 0 && point.y <= height;
	}

	public static float getSpriteW(CCSprite sprite) {
		return sprite.getContentSize().width * sprite.getScaleX() * ContextB1.hdPosition;
	}

	public static float getSpriteH(CCSprite sprite) {
		return sprite.getContentSize().height * sprite.getScaleY() * ContextB1.hdPosition;
	}

	public static void setPos(CCNode node, CGPoint pos) {
		setPos(node, pos.x, pos.y);
	}

	public static void setPos(CCNode node, float x, float y) {
		node.setPosition(CGPoint.ccp(x * ContextB1.hdPosition, y * ContextB1.hdPosition));
	}
}
