/*
 * A reusable panel node that shows a text label and a four-choice radio group for a visibility
 * level. setPermission must be called before the panel is used, to load the node id, current
 * level, label text and action type. When the panel closes, saveSettings compares the chosen level
 * with the stored one. Only a changed level is pushed to the screen picked by action_type and then
 * sent as a request.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.CRadioGroup;

public class BO1PermissionSettingPanel extends CCNode {

    private static BO1PermissionSettingPanel permissionSettingPanel = null;
    private int node_id;
    private byte permission, action_type;
    private CMultiLineLabel permission_label;
    private CRadioGroup rgPermission;

    public static BO1PermissionSettingPanel getInstance() {
        if (permissionSettingPanel == null) {
            permissionSettingPanel = new BO1PermissionSettingPanel();
        }
        return permissionSettingPanel;
    }

    public static void clearInstance() {
        permissionSettingPanel = null;
    }

    public BO1PermissionSettingPanel() {
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("AllZV1RUbRdCVl1dH0IfVw=="));
        bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        bg.setPosition(CGPoint.ccp(0.0f, 0.0f));
        setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
        this.addChild(bg);
        // The label is as wide as the background sprite, with a height limit scaled by hdScale.
        permission_label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccColor3B.ccc3(0, 0, 0), 15, getContentSize().width, ContextB1.hdScale * 200, 20);
        permission_label.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        permission_label.setPosition(CGPoint.ccp(10, getContentSize().height * ContextB1.hdPosition - 10 - permission_label.getContentSize().height * ContextB1.hdPosition));
        this.addChild(permission_label);
        // permission levels: 1 only me, 2 friends, 3 friends of friends, 4 everyone
        rgPermission = new CRadioGroup();
        rgPermission.add(1, ("Chỉ mình tôi"));
        rgPermission.add(2, ("Bạn bè của tôi"));
        rgPermission.add(3, ("Bạn của bạn tôi"));
        rgPermission.add(4, ("Tât cả mọi người"));
        rgPermission.onActivate();
        // Selects level 4 until setPermission overwrites the choice.
        rgPermission.setValue(4);
        rgPermission.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        rgPermission.setPosition(CGPoint.ccp(10.0f, 0));
        this.addChild(rgPermission);
    }

    /**
     * Positions the label again after setting its text, because its height depends on the text.
     * The radio group is then placed 5 units below the label's bottom and 3 units to its right.
     */
    public void setPermission(int _node_id, byte _permission, String _title, String _label, byte _action_type) {
        permission_label.setEmoParse(true);
        permission_label.setText(_label);
        permission_label.setPosition(CGPoint.ccp(12, getContentSize().height * ContextB1.hdPosition - 20 - permission_label.getContentSize().height * ContextB1.hdPosition));
        node_id = _node_id;
        permission = _permission;
        action_type = _action_type;
        rgPermission.setPosition(CGPoint.ccp(permission_label.getPosition().x + 3, permission_label.getPosition().y
                - rgPermission.getContentSize().height * ContextB1.hdPosition - 5));
        rgPermission.setValue(_permission);
    }

    /**
     * Closing the panel always calls saveSettings.
     */
    public void onPopupPanelClosed(Object sender) {
        saveSettings();
    }

    public void saveSettings() {
        // Nothing happens when the choice equals the stored level, so closing without a change
        // sends no request. Example: stored 4, picked 2, so permission becomes 2, is routed by
        // action_type, and the request carries node_id, 2 and action_type.
        if (permission != (byte) rgPermission.getValue()) {
            permission = (byte) rgPermission.getValue();
            // Action 1 updates the selected album item if one exists, 2 and 3 update feed wall
            // settings, and 4 updates the message-sending setting; any other value updates no
            // screen but still sends the request.
            switch (action_type) {
                case 1: {
                    BO1CListAlbumItem item = BO1ListAlbumScreen.getInstance().getSelectedItem();
                    if (item != null) {
                        item.setPermission(permission);
                    }
                    break;
                }
                case 2: {
                    BO1FeedScreen.getInstance().setPermission_post_wall(permission);
                    break;
                }
                case 3: {
                    BO1FeedScreen.getInstance().setPermission_view_wall(permission);
                    break;
                }
                case 4: {
                    BO1ListMessageScreen.getInstance().setPermission_send_pm(permission);
                    break;
                }
            }
            // Passes a null target, unlike the message screen, which passes itself.
            ContextB1.c_request(null, 101, true,
                    new Object[]{node_id, permission, action_type});
        }
    }
}
