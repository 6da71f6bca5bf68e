/*
 * An empty CCScene subclass that adds nothing of its own.
 */
package big.game.group;

import org.cocos2d.layers.CCScene;

public class BO1MainCCScene extends CCScene {
}
