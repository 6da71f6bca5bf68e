/*
 * Builds one row for a list view: a background sprite, a logo sprite at the row's origin, and a
 * white size-14 text label placed to the right of the logo. While the row is pressed, the
 * background is tinted, and it returns to white when the press ends, resets or is cancelled. The
 * selection and reset overrides use the background created by the three-argument constructor.
 */
package Purchase;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

public class PurchaseItem extends CListViewItem {
    public int index;
    private String logoPath;
    private String text;
    private CCSprite bgNormal;
    public PurchaseItem() {
    }
    public PurchaseItem(int index, String logoPath, String text) {
        this.index = index;
        this.logoPath = logoPath;
        this.text = text;
        bgNormal = (CCSprite) CCSprite.sprite(EncryptManager.getInstance().decode("CUVRQl1UHwJcWEQWQVwW"));
        bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
        bgNormal.setPosition(CGPoint.ccp(0, 0));
        this.addChild(bgNormal);
        CCSprite sLogo = (CCSprite) CCSprite.sprite(logoPath);
        sLogo.setAnchorPoint(CGPoint.ccp(0, 0));
        sLogo.setPosition(CGPoint.ccp(0, 0));
        addChild(sLogo);
        CCLabel lbText = CCLabel.makeLabel(text, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14);
        lbText.setAnchorPoint(0, 0);
        // The label's x is the logo's x plus its scaled width plus a 10-unit gap, and its y is
        // fixed at 10. For example, with a 40-wide logo and hdPosition 1, the label starts at x =
        // 0 + 40 + 10 = 50.
        lbText.setPosition(sLogo.getPosition().x + sLogo.getContentSize().width*ContextB1.hdPosition + 10, 10);
        lbText.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(lbText);   
        // The row's size comes from the background alone, with 2 added to its height, so a long
        // label or a tall logo does not change it.
        setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height+2));        
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        bgNormal.setColor(ccColor3B.ccc3(181, 130, 130));
    }
    @Override
    public void onEndSelect() {
        super.onEndSelect();
        bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
    }
    @Override
    public void resetState() {
        // White leaves the sprite's own colours unchanged, because a cocos2d tint multiplies the
        // texture colours.
        bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
    }
    @Override
    public void cancelMove() {
        bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
