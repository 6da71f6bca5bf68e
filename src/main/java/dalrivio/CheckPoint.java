/*
 * A Piece subclass whose no-argument constructor builds its own sprite from a sheet of 32-by-32
 * frames instead of calling initView. The colour constructor only passes the colour to Piece.
 */
package dalrivio;

import encrypt.EncryptManager;

import ui.SheetObject;

import utils.SpriteUtil;

public class CheckPoint extends Piece {

	/**
	 * 
	 * @param color
	 *            = 0: blue, = 1: red
	 */
	public CheckPoint(int color) {
		super(color);
	}

	public CheckPoint() {
		position = 0;
		isDead = false;
		image = SpriteUtil.createSpriteFromAtlas(
				new SheetObject(EncryptManager.getInstance().decode(
						"ElNfVUtCbQFZUlNdblMdUUQeSF9V"), 32, 32), 4, 3);
		image.setAnchorPoint(0, 0);
		this.setContentSize(image.getContentSize());
		this.addChild(image);
		setAnchorPoint(0.5f, 0.5f);
	}
}
