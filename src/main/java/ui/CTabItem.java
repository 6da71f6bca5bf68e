/*
 * Plain holder pairing a tab caption with its panel node, with type and itemId both starting at
 * -1.
 */
package ui;

import org.cocos2d.nodes.CCNode;

public class CTabItem extends CCNode{
    public String caption;
    public CCNode panel;
    public int type; // -1 by default
    public int itemId;
    public CTabItem(String _caption, CCNode _panel) {
        caption = _caption;
        panel = _panel;
        type = -1;
        itemId = -1;
    }
    
}
