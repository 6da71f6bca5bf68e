/*
 * Holds three flags for which player menu entries are enabled; all start false and change only
 * through updateMenuItemStatus.
 */
package game_base;

import org.cocos2d.nodes.CCNode;

public class BO1PlayerMenu extends CCNode {
    
    public boolean  isChatEnable            = false;
    public boolean  isAddContactEnable      = false;
    public boolean  isKickUserEnable        = false;
    
    
    public BO1PlayerMenu(BO1BasePlayer player){
        isChatEnable = false;
        isAddContactEnable = false;
        isKickUserEnable = false;
    }

    /**
     * Replaces all three flags at once, so callers must pass every current value.
     */
    public void updateMenuItemStatus(boolean isChatEnable, boolean isAddContactEnable, boolean isKickUserEnable){
        this.isChatEnable = isChatEnable;
        this.isAddContactEnable = isAddContactEnable;
        this.isKickUserEnable = isKickUserEnable;
    }
}
