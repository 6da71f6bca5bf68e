/*
 * Measures one line of text with a font, keeping its width and line height.
 */
package ui;

import big.game.group.Utils;

public class CLineRecord {
	
	public String text;
	public float realWidth;
	public float height;

	public CLineRecord(String _text, UIFont _font)
	{
		text = _text;
		realWidth = Utils.getWidthEP(_font, _text);
		height = _font.lineHeight();
	}
}
