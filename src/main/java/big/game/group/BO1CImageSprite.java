/*
 * Shows a placeholder sprite loaded from a file until the photo for photo_node_id is found in
 * BO1Cache, then swaps it for that photo stretched to the node's size. visit calls onAppear on
 * every draw, so the lookup repeats until mainSprite is set, and after that the check stops it.
 * resetPhoto changes the id: it restores the placeholder for ContextB1.defaultAvatarId, and for
 * any other new id it clears the children and mainSprite so the next draw fetches the new photo.
 * setCSize resizes by scaling the first child.
 */
package big.game.group;

import blog.BO1Cache;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BO1CImageSprite extends CCNode {

	int photo_node_id;

	CCSprite mainSprite;

	String defaultFileName;

	public BO1CImageSprite(int _photo_node_id, String defaultFileName) {
		this.photo_node_id = _photo_node_id;
		
		mainSprite = null;
		this.defaultFileName = defaultFileName;

		// A null or empty file name leaves the node with no child and a zero size until a photo
		// arrives.
		if (defaultFileName != null && defaultFileName.length() > 0) {

			CCSprite defaultSprite = CCSprite
					.sprite(defaultFileName);

			defaultSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			defaultSprite.setPosition(CGPoint.ccp(0, 0));
			
			addChild(defaultSprite);
			setContentSize(defaultSprite.getContentSize());
		}

	}

	public void setCSize(CGSize newSize) {
		
		CCNode child = null;
		
		if (getChildren().size() > 0) {
			child = getChildren().get(0);
			
		}
		
		if (child != null) {
			// Only the first child is scaled. Example: child content width 50 and new width 100 give a
			// scale of 2.
			child.setScaleX(newSize.width / child.getContentSize().width);
			child.setScaleY(newSize.height / child.getContentSize().height);
			setContentSize(newSize);
		}
	}

	public void resetPhoto(int _photo_node_id) {
		// An unchanged id does nothing, so an already loaded photo is kept.
		if (photo_node_id != _photo_node_id) {
			photo_node_id = _photo_node_id;
			if (photo_node_id == ContextB1.defaultAvatarId
					&& defaultFileName != null && defaultFileName.length() > 0) {
				removeAllChildren(true);
				CCSprite defaultSprite = CCSprite
						.sprite(defaultFileName);

				defaultSprite.setAnchorPoint(CGPoint.ccp(0, 0));
				defaultSprite.setPosition(CGPoint.ccp(0, 0));
				// The placeholder is stretched to the node's current size, not its own.
				defaultSprite.setScaleX(getContentSize().width
						/ defaultSprite.getContentSize().width);
				defaultSprite.setScaleY(getContentSize().height
						/ defaultSprite.getContentSize().height);

				addChild(defaultSprite);
			} else {

				removeAllChildren(true);
				// Setting mainSprite to null lets onAppear fetch the photo for the new id.
				mainSprite = null;

			}
		}
	}

	public void onAppear() {
		if (photo_node_id != -1
				&& photo_node_id != ContextB1.defaultAvatarId
				&& mainSprite == null) {
			mainSprite = BO1Cache.getInstance().findCPhoto(
					photo_node_id, (byte) 14);
			if (mainSprite != null) {
				removeAllChildren(true);
				mainSprite.setAnchorPoint(CGPoint.ccp(0, 0));
				mainSprite.setPosition(CGPoint.ccp(0, 0));
				addChild(mainSprite);
				// With a zero size the node adopts the photo's size, giving a scale of 1.
				// Otherwise the photo is stretched: a node 100 wide and a photo 50 wide give a
				// scale x of 2.
				if (getContentSize().width == 0 || getContentSize().height == 0)
					setContentSize(mainSprite.getContentSize());
				mainSprite.setScaleX(getContentSize().width
						/ mainSprite.getContentSize().width);
				mainSprite.setScaleY(getContentSize().height
						/ mainSprite.getContentSize().height);
			}
		}
	}

	@Override
	public void visit(GL10 gl) {
		super.visit(gl);

		// The lookup runs after each draw, so a cached photo appears from the next frame on.
		onAppear();
	}

}
