/*
 * Builds cocos2d sprites and menu items from a sheet cut into equal cells. createSpriteFromAtlas
 * cuts one cell's rectangle out of the sheet texture. The createMenuItem overloads build the
 * normal, selected and optionally disabled sprites of a single button from those cells and place
 * it at the given point.
 */
package utils;

import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.SheetObject;

public class SpriteUtil {

	/**
	 * One cell of a sheet laid out in equal cells of rectW x rectH. Rows and columns count from 1,
	 * rows from the top of the texture.
	 */
	public static CCSprite createSpriteFromAtlas(SheetObject sheet, int row, int col) {
		// For example, row 2, col 3 of 32x16 cells is the rectangle at (64, 16), 32 wide and 16
		// high. A row or col of 0 would give a negative origin.
		return CCSprite.sprite(sheet.sheet, CGRect.make((col - 1) * sheet.rectW, (row - 1) * sheet.rectH, sheet.rectW, sheet.rectH));
	}

	public static CCMenuItemSprite createMenuItem(SheetObject sheet, int normalRow, int normalCol, int selectedRow, int selectedCol,
			Object target, String selector, float x, float y) {
		CCMenuItemSprite item = CCMenuItemSprite.item(createSpriteFromAtlas(sheet, normalRow, normalCol),
				createSpriteFromAtlas(sheet, selectedRow, selectedCol), target, selector);
		// The point is used as given, without the hdPosition scaling that GraphicUtil.setPos
		// applies.
		item.setPosition(CGPoint.ccp(x, y));
		return item;
	}

	public static CCMenuItemSprite createMenuItem(SheetObject sheet, int normalRow, int normalCol, int selectedRow, int selectedCol,
			int disabledRow, int disabledCol, Object target, String selector, float x, float y) {
		CCMenuItemSprite item = CCMenuItemSprite.item(createSpriteFromAtlas(sheet, normalRow, normalCol),
				createSpriteFromAtlas(sheet, selectedRow, selectedCol), createSpriteFromAtlas(sheet, disabledRow, disabledCol),
				target, selector);
		item.setPosition(CGPoint.ccp(x, y));
		return item;
	}

	public static CCMenuItemLabel createMenuItemLable(String text, String fontName, float fontSize, Object target, String selector,
			float x, float y) {
		// The label is made in the given font and size, then placed the same way as the sprite
		// items.
		CCMenuItemLabel item = CCMenuItemLabel.item(CCLabel.makeLabel(text, fontName, fontSize), target, selector);
		item.setPosition(CGPoint.ccp(x, y));
		return item;
	}
}
