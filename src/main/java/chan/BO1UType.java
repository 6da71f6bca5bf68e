/*
 * Pairs a bit position with a current value and its maximum.
 */
package chan;

public class BO1UType {
	public int pos;
	public int value;
	public int maxValue;
	
	public BO1UType(int _pos, int _value, int _maxValue) {
		pos = _pos;
		value = _value;
		maxValue = _maxValue;
	}
}
