// Stands in for the cocos2d-android engine: the node inside a CCScrollView that holds the
// scrolled content; its position is the scroll view's content offset.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

public class CCClipNode extends CCNode {
    CCClipNode() {
    }
}
