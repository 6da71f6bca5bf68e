/*
 * Pairs a photo node id with the sprite shown for it, as two public fields.
 */
package blog;

import org.cocos2d.nodes.CCSprite;

public class BO1CPhoto {

	public int photo_node_id;
	public CCSprite photo;
}
