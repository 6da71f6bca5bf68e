/*
 * Extends the cocos2d CCLayer with one method, aa, whose body is empty.
 */
package org.cocos2d;

import org.cocos2d.layers.CCLayer;

public class GameLayer extends CCLayer
{
	public void aa(Object o){};
}
