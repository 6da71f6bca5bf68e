/*
 * Breaks an amount into chip values greedily from the largest and turns each value used into at
 * most two sprites cut from a 5 by 5 chip atlas. One lazily created instance holds the value list;
 * init must run first, otherwise the list is empty and buildChipImages returns an empty vector.
 */
package game_base;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class BO1ChipFactory extends CCNode {

	static BO1ChipFactory mInst = null;

	public static BO1ChipFactory getInst() {
		if (mInst == null) {
			mInst = new BO1ChipFactory();
		}
		return mInst;
	}

	Vector<Chip> mChips = new Vector<Chip>();

	/**
	 * 24 values; value i is drawn from atlas cell row i / 5, column i % 5, so they fit in the 25
	 * cells.
	 */
	int chipValue[] = { 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
			10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000,
			5000000, 10000000, 20000000, 50000000 };

	public static Chip clone(Chip source) {
		Chip ch2 = new Chip();

		ch2.mIndex = source.mIndex;
		ch2.mValue = source.mValue;
		ch2.mSize = source.mSize;
		return ch2;
	}

	public void init() {
		mChips = new Vector<Chip>();
		for (int i = 0; i < chipValue.length; i++) {
			Chip ch = new Chip();
			ch.mValue = chipValue[i];
			mChips.addElement(ch);
		}
	}

	public void deInitChip() {
	}

	public Vector<CCSprite> buildChipImages(int totalValue) {

		Vector<CCSprite> moving_chips = null;
		try {
			Vector<Chip> mResultChips = new Vector<Chip>();

			// Greedy split: 1350 gives 1000, 200, 100 and 50. The shared entries' index and count
			// are overwritten on each call, so the ones used are cloned to keep their own counts.
			for (int i = mChips.size() - 1; i >= 0; i--) {
				Chip ch = mChips.elementAt(i);
				ch.mIndex = i;
				ch.mSize = totalValue / ch.mValue;
				totalValue %= ch.mValue;

				if (ch.mSize > 0) {
					Chip chNew = BO1ChipFactory.clone(ch);
					mResultChips.addElement(chNew);
				}
			}

			/** build vector chip image */
			final int MAX_DISPLAY_CHIP = 2;
			int chipNo;
			moving_chips = new Vector<CCSprite>();
			int len = mResultChips.size();
			CCSprite chipAtlas = CCSprite.sprite(EncryptManager.getInstance()
					.decode("ElheQBZBXBY="));

			float chipW = chipAtlas.getContentSize().width / 5;
			float chipH = chipAtlas.getContentSize().height / 5;

			int rowI, colI;

			for (int i = 0; i < len; i++) {
				Chip ch = mResultChips.get(i);
				// A value used many times still shows only two chips, e.g. 150000000 is three
				// 50000000 chips but draws two.
				chipNo = ch.mSize > MAX_DISPLAY_CHIP ? MAX_DISPLAY_CHIP
						: ch.mSize;
				// e.g. index 12 (10000) is cut from row 2, column 2.
				rowI = ch.mIndex / 5;
				colI = ch.mIndex % 5;

				for (int j = 0; j < chipNo; j++) {
					CCSprite temp = CCSprite.sprite(EncryptManager.getInstance()
							.decode("ElheQBZBXBY="), CGRect.make(colI
							* chipW, rowI * chipH, chipW, chipH));
					moving_chips.addElement(temp);
				}

			}

		} catch (Exception e) {
		}

		// Null only if an exception occurs before the vector is created.
		return moving_chips;
	}

	public static class Chip {
		public CCSprite mImage;
		public int mIndex = -1;
		public int mValue = -1;
		public int mSize = 0;
	}
}
