/*
 * Builds a marker UPiece: the no-argument constructor adds a sprite taken from an atlas sheet,
 * sizes the node to it and centres the node's anchor.
 */
package coup;

import encrypt.EncryptManager;

import ui.SheetObject;

import utils.SpriteUtil;

public class UCheckPoint extends UPiece {
    public UCheckPoint(int color, boolean isUp) {
        super(color, isUp);
    }
    
    public UCheckPoint() {
        super.position = 0;
        super.isDead = false;
        image = SpriteUtil.createSpriteFromAtlas(new SheetObject(EncryptManager.getInstance().decode("ElNfVUtCbQFZUlNdblMdUUQeSF9V"), 32, 32), 4, 3);
        image.setAnchorPoint(0, 0);
        setContentSize(image.getContentSize());
        addChild(image);
        this.setAnchorPoint(0.5f, 0.5f);
    }
}
