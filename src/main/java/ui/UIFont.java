/*
 * Holds a font name and a size scaled by the HD factor; lineHeight measures a decoded sample
 * string in this font and returns its height.
 */
package ui;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

public class UIFont {

	public int fontSize;
	public String fontName;
	
	public UIFont(String _fontName, int _fontSize) {
		fontName = _fontName;
		fontSize = _fontSize * ContextB1.hdScale;
	}
	
	public float lineHeight() {
		return Utils.sizeWithFont(EncryptManager.getInstance().decode("HFFZWA=="), this).height;
	}
}
