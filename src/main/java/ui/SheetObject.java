/*
 * Pairs a sprite sheet loaded from a file with a rectangle size scaled by the HD factor.
 */
package ui;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSpriteSheet;

public class SheetObject {
	public CCSpriteSheet sheet;
	public float rectW;
	public float rectH;
	
	public SheetObject(String name, float w, float h) {
		rectW = w * ContextB1.hdScale;
		rectH = h * ContextB1.hdScale;
		sheet = CCSpriteSheet.spriteSheet(name);
	}
}
