package utils;

import org.cocos2d.nodes.CCNode;

public class NodeUtil {

	// removeChildByTag takes only the first child with the tag; this takes every one.
	public static void removeAllChildByTag(CCNode parent, int tag, boolean cleanup) {
		while (parent.getChildByTag(tag) != null) {
			parent.removeChildByTag(tag, cleanup);
		}
	}
}
