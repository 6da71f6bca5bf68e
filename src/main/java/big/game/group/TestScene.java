/*
 * Declares an empty cocos2d scene subclass that adds no behavior.
 */
package big.game.group;

import org.cocos2d.layers.CCScene;

public class TestScene extends CCScene {
}
