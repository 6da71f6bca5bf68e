/*
 * A cocos2d node that wraps text into lines and draws each line as label runs, with emotion
 * character codes drawn as sprites cut from one texture strip. setText does nothing unless
 * emoParse has been turned on through setEmoParse first. When it runs, it splits the text into
 * CLineRecord entries in lines, then walks each entry to add CCLabel and CCSprite children under
 * textImage. Finally it sets height from the line count and shrinks width to the widest line
 * before setting the content size.
 */
package ui;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CMultiLineLabel extends CCNode {

	/**
	 * Emotion cells are square, so code 0x4002 is cut from x = 2 * 20 * hdScale = 40 * hdScale,
	 * and is 20 * hdScale wide and high.
	 */
	public static final int EMOTION_WIDTH = 20;
	/**
	 * setText overwrites width with the widest line, so wrapWidth keeps the wrap limit, and each
	 * later setText starts again from it.
	 */
	public float width;
	public float height;
	public int text_align;
	String fontName_;
	int fontSize_;
	UIFont font;
	Vector<CLineRecord> lines;
	String text;
	boolean emoParse;
	/**
	 * marginX narrows the wrap limit and marginY pads the height; textImage's y offset takes
	 * marginY only once, in the constructor.
	 */
	int marginX, marginY;
	private float wrapWidth;
	/**
	 * Holds every label and emotion sprite built by setText, so clearing it drops the previous
	 * layout in one step.
	 */
	CCNode textImage;
	ccColor3B textColor;

	public CMultiLineLabel(String _font, ccColor3B color, int fontSize,
			float _width, float _height, int _text_align) {
		super();

		width = _width;
		wrapWidth = _width;
		height = _height;
		text_align = _text_align;
		fontName_ = _font;
		fontSize_ = fontSize;
		font = new UIFont(_font, fontSize);
		lines = new Vector<CLineRecord>();
		text = "";
		emoParse = false;
		marginX = 6;
		marginY = 2;
		textImage = CCNode.node();
		textImage.setAnchorPoint(CGPoint.ccp(0, 0));
		textImage.setPosition(CGPoint.ccp(0, marginY));
		textColor = color;
		addChild(textImage);
	}

	/**
	 * Only takes effect on the next setText call, because the existing children are not laid out
	 * again.
	 */
	public void setWidth(float _width) {
		width = _width;
		wrapWidth = _width;
	}

	/**
	 * Only labels created by a later setText get this color.
	 */
	public void setFontColor(ccColor3B color) {
		textColor = color;
	}

	public void setText(String _text) {
		boolean isBreakLongWord;
		int length;
		boolean isNewLine;
		boolean gotMaxlen;
		boolean gotNewLine;
		int currentW;
		String word;
		float wordWith;
		String line;

		try {

			// normalize line breaks to \n
			if (emoParse) {
				// Without clearing, each call would stack new children and lines on top of the old
				// ones.
				textImage.removeAllChildren(true);
				lines.removeAllElements();
				width = wrapWidth;
				// Every break marker becomes \n, so "\r\n" turns into two newlines.
				_text = _text.replace(
						EncryptManager.getInstance().decode("LUJrXg=="), "\n");
				_text = _text.replace("\r", "\n");
				text = _text;
				int index = 0;
				word = new String("");
				line = new String("");// line
				currentW = 0;// line width
				length = text.length();
				float maxWidth = 0;
				for (; index < length; index++) {
					word = "";
					isBreakLongWord = false;
					// cut words that are too long for a single line
					while (index < text.length()
							&& (text.charAt(index) != ' ' && text.charAt(index) != '\n')) {
						word = word + text.charAt(index);
						index++;
						String adaptWord = Utils.adaptEmotionText(word);
						float wordWith2 = Utils.getWidthEP(font, adaptWord);
						if (wordWith2 >= (width - marginX * 2 * ContextB1.hdScale + 6
								* ContextB1.hdScale)) {
							isBreakLongWord = true;
							index--;
							break;
						}
					}
					// Runs of spaces or newlines give empty words and are skipped, so consecutive
					// newlines add no blank line.
					if (word.length() <= 0)
						continue;

					// The pending line is flushed, and the broken fragment gets a line of its own;
					// maxWidth is raised to the full limit.
					if (isBreakLongWord) {
						if (line.length() > 0) {
							if (maxWidth < currentW) {
								maxWidth = currentW;
							}
							lines.add(new CLineRecord(line, font));
						}
						if (maxWidth < (width - (marginX * 2 - 6) * ContextB1.hdScale)) {
							maxWidth = width - (marginX * 2 - 6) * ContextB1.hdScale;
						}
						lines.add(new CLineRecord(Utils.adaptEmotionText(word),
								font));
						currentW = 0;
						line = new String("");// line
					} else {
						// The word is measured with its trailing space and fits only if the total
						// stays strictly under the limit.
						String adaptWord = Utils.adaptEmotionText(word + " ");
						wordWith = Utils.getWidthEP(font, adaptWord);
						isNewLine = false; // whether need to set a new line
						gotMaxlen = false;
						gotNewLine = false;
						if (currentW + wordWith < width - (marginX * 2 - 6)
								* ContextB1.hdScale) {
							currentW += wordWith;
							line += adaptWord;
						} else {
							isNewLine = true;
							gotMaxlen = true;
						}

						// index now sits on the separator that ended the word, so a \n forces a
						// flush even when the word fit.
						if (index < length && text.charAt(index) == '\n') {
							isNewLine = true;
							gotNewLine = true;
						}

						if (isNewLine) {
							if (line.length() > 0) {
								if (maxWidth < currentW) {
									maxWidth = currentW;
								}
								lines.add(new CLineRecord(line, font));

							}
							currentW = 0;
							line = new String("");// line
							// A word that did not fit starts the fresh line; if a \n follows it,
							// that one-word line is closed at once.
							if (gotMaxlen) {
								currentW += wordWith;
								line += adaptWord;
								if (gotNewLine) {
									if (line.length() > 0) {
										if (maxWidth < currentW) {
											maxWidth = currentW;
										}
										lines.add(new CLineRecord(line, font));
									}
									currentW = 0;
									line = new String("");// line
								}
							}
						}
					}
				}
				if (line.length() > 0) {
					if (maxWidth < currentW) {
						maxWidth = currentW;
					}
					lines.add(new CLineRecord(line, font));
				}

				// With 3 lines, a lineHeight of 20, hdScale 1 and marginY 2, height = 3 * 22 + 4 =
				// 70.
				int numberOfLine = lines.size();
				height = numberOfLine * (font.lineHeight() + 2 * ContextB1.hdScale)
						+ marginY * 2 * ContextB1.hdScale;
				// Layout starts at the top, and each label or sprite is anchored top-left at aY.
				float aY = height - marginY * 2 * ContextB1.hdScale;
				for (int i = 0; i < numberOfLine; i++) {
					// For word wrap
					CLineRecord lineRecord = lines.get(i);
					String lineText = lineRecord.text;
					float stringWidth = 0;
					length = lineText.length();
					// emotions show
					int lastIndex = 0;
					for (int _index = 0; _index < length; _index++) {
						char charId = lineText.charAt(_index);
						// The emotion codes, 0x4000 up to one per ContextB1.acronEx entry, are
						// drawn as sprites instead of text.
						if (charId >= 0x4000 && charId < 0x4000 + ContextB1.acronEx.length) {
							// Text collected since the previous emotion is drawn as its own label
							// before the sprite, which keeps the left-to-right order.
							if (lastIndex != _index) {
								String sub = lineText.substring(lastIndex,
										_index);
								CCLabel label = CCLabel.makeLabel(sub,
										fontName_, fontSize_);
								label.setAnchorPoint(CGPoint.ccp(0, 1));
								label.setPosition(CGPoint.ccp(stringWidth
										* ContextB1.hdPosition, aY
										* ContextB1.hdPosition - 3));
								label.setColor(textColor);
								textImage.addChild(label);
								stringWidth += Utils.sizeWithFont(sub, font).width;
							}

							// add emotionImage
							CCSprite emotion = CCSprite
									.sprite(EncryptManager.getInstance()
											.decode("FF1YRFFSXR9DGUBWVg=="));
							emotion.setTextureRect(CGRect.make(
									(charId - 0x4000) * EMOTION_WIDTH
											* ContextB1.hdScale, 0, ContextB1.hdScale
											* EMOTION_WIDTH, ContextB1.hdScale
											* EMOTION_WIDTH));
							emotion.setAnchorPoint(CGPoint.ccp(0, 1));
							emotion.setPosition(CGPoint.ccp(stringWidth
									* ContextB1.hdPosition, aY
									* ContextB1.hdPosition));
							textImage.addChild(emotion);
							// Each emotion advances the pen by 22 * hdScale, which is the 20-unit
							// cell plus 2 units of spacing.
							lastIndex = _index + 1;
							stringWidth += (EMOTION_WIDTH + 2) * ContextB1.hdScale;
						}
					}
					// Draws any text left after the last emotion, or the whole line if it has no
					// emotion codes.
					if (lastIndex < length) {
						String sub = lineText.substring(lastIndex, length);
						CCLabel label = CCLabel.makeLabel(sub, fontName_,
								fontSize_);
						// text anchor at left top, not left bottom
						label.setAnchorPoint(CGPoint.ccp(0, 1));
						label.setPosition(CGPoint.ccp(stringWidth
								* ContextB1.hdPosition, aY
								* ContextB1.hdPosition - 3));
						label.setColor(textColor);
						textImage.addChild(label);
						stringWidth += Utils.sizeWithFont(sub, font).width;
					}
					// vertical interval between lines
					aY -= font.lineHeight() + 2 * ContextB1.hdScale;
				}
				// Width starts from the wrap width and shrinks to the widest laid-out line.
				if (width > maxWidth) {
					width = maxWidth;
				}
				// The content size uses the shrunk width, so a short text reports less than the
				// wrap width.
				setContentSize(CGSize.make(width, height));
			}
		} catch (Exception e) {
			
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * Always returns 0.
	 */
	public int getTextType() {
		return 0;
	}

	public boolean isEmoParse() {
		return emoParse;
	}

	public void setEmoParse(boolean _emoParse) {
		this.emoParse = _emoParse;
	}

	public void setTextAlign(int _text_align) {
		this.text_align = _text_align;
	}

	/**
	 * Affects the next setText only; the y position textImage got in the constructor stays
	 * unchanged.
	 */
	public void setMargin(int _marginX, int _marginY) {
		marginX = _marginX;
		marginY = _marginY;
	}
}
