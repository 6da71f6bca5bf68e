/*
 * Holds one CSpin entry: the integer value returned and matched by id, and its displayed text.
 */
package ui;

public class CSpinItem
{
	public CSpinItem(int _value, String _text)
	{
		value = _value;
		text = _text;
	}
	
	public int value() { return value; }
	public String text() { return text; }
	
	int value;
	String text;
}
