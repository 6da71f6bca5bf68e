/*
 * Builds a reusable cocos2d screen for composing a message. The constructor lays out the form
 * once: a background, a receiver label, subject and body text areas, a send button and a one-item
 * context menu. setNewScreen then fills in the receiver and subject each time the screen is
 * reused. getParentParams and loadingScreen pass the same four values (receiver id, name, subject,
 * message type) back and forth so the screen can be refilled when the user returns to it. On send,
 * the body must be non-empty; the screen goes back and then issues one of two requests, chosen by
 * the message type.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CContextMenu;
import ui.COptionMenu;
import ui.CTextArea;

public class BO1NewMessageScreen extends BO1Screen {

    /**
     * Values for msg_type; only MSG_TYPE_USER gets the "Re:" subject prefix, and only
     * MSG_TYPE_GROUP_ALL changes the send request code.
     */
    public final static int MSG_TYPE_USER = 0;
    public final static int MSG_TYPE_GROUP_MEMBER = 1;
    public final static int MSG_TYPE_GROUP_ALL = 2;
    /**
     * Shared instance returned by getInstance; clearInstance drops it so the next getInstance call
     * builds the layout again.
     */
    private static BO1NewMessageScreen newMessageScreen = null;
    private String receiver_name;
    private String subject;
    private byte msg_type;
    private CCLabel lbReceiverName;
    private CTextArea taSubject, taMessage;
    private CContextMenu _contextMenu;

    /**
     * Lazily creates the instance; callers get the same object until clearInstance is called.
     */
    public static BO1NewMessageScreen getInstance() {
        if (newMessageScreen == null) {
            newMessageScreen = new BO1NewMessageScreen();
        }
        return newMessageScreen;
    }

    public static void clearInstance() {
        newMessageScreen = null;
    }

    public BO1NewMessageScreen() {
        super();
        this.type = 22;
        msg_type = 0;
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = getWidth();
        float height = getHeight();
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        addChild(bgS);

        CCSprite newMessBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
        newMessBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        newMessBg.setPosition(CGPoint.ccp(0.0f, 0.0f));
        CCNode bg = CCNode.node();
        bg.setContentSize(CGSize.make(newMessBg.getContentSize().width, newMessBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Centres bg horizontally using its width scaled by hdPosition and places it 7 units above
        // the bottom. For example, a screen 480 wide, a bg 400 wide and hdPosition 1 give x = (480
        // - 400) / 2 = 40.
        bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
        bg.addChild(newMessBg);
        addChild(bg);
        CCLabel lbSend = CCLabel.makeLabel(("Gửi"), EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15.0f);
        lbSend.setColor(ccColor3B.ccc3(255, 255, 255));
        lbSend.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Puts the label 10 units below the top of bg; both heights are scaled by hdPosition
        // because positions inside bg use scaled units.
        lbSend.setPosition(CGPoint.ccp(10.0f, bg.getContentSize().height * ContextB1.hdPosition - lbSend.getContentSize().height * ContextB1.hdPosition - 10));
        bg.addChild(lbSend);
        lbReceiverName = CCLabel.makeLabel((" "), EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15.0f);
        lbReceiverName.setColor(ccColor3B.ccc3(255, 255, 0));
        lbReceiverName.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The receiver name sits 7 units to the right of the send label, on the same y; it starts
        // as a single space until setNewScreen sets it.
        lbReceiverName.setPosition(CGPoint.ccp(lbSend.getPosition().x + lbSend.getContentSize().width * ContextB1.hdPosition + 7, lbSend.getPosition().y));
        bg.addChild(lbReceiverName);
        CCLabel lbSubject = CCLabel.makeLabel(("Tiêu đề"), EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15.0f);
        lbSubject.setColor(ccColor3B.ccc3(255, 255, 255));
        lbSubject.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Rows step down from the send label: subject 26 below it, body 28 below the subject area,
        // and the button 44 below the body area.
        lbSubject.setPosition(CGPoint.ccp(10.0f, lbSend.getPosition().y - 26));
        bg.addChild(lbSubject);
        taSubject = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360);
        taSubject.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Lines up the top of the text area with the top of its label by adding the label height
        // and subtracting the area height.
        taSubject.setPosition(CGPoint.ccp(80.0f, lbSubject.getPosition().y + lbSubject.getContentSize().height * ContextB1.hdPosition
                - taSubject.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(taSubject);
        CCLabel lbMessage = CCLabel.makeLabel(("Nội dung"), EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15.0f);
        lbMessage.setColor(ccColor3B.ccc3(255, 255, 255));
        lbMessage.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        lbMessage.setPosition(CGPoint.ccp(10.0f, taSubject.getPosition().y - 28));
        bg.addChild(lbMessage);
        taMessage = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360);
        taMessage.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        taMessage.setPosition(CGPoint.ccp(80.0f, lbMessage.getPosition().y + lbMessage.getContentSize().height * ContextB1.hdPosition
                - taMessage.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(taMessage);
        
        CButton btSend = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
        btSend.setTitle(("Gửi"));
        // The click handler is a method of this screen, named by a decoded string.
        btSend.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RGtUXBVzW1lbWlcV"));
        btSend.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        btSend.setPosition(CGPoint.ccp(10.0f, taMessage.getPosition().y - 44));
        bg.addChild(btSend);
        _contextMenu = new CContextMenu();
        _contextMenu.addItem(0, ("Màn hình chính"));
        _contextMenu.onActivate();
        // Z-order 95 keeps the context menu drawn above the form nodes added to bg.
        this.addChild(_contextMenu, 95);
        _contextMenu.setClickTarget(this, EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
        setTitleU(("Gửi tin nhắn"));
    }

    /**
     * Must run after the constructor because it writes into lbReceiverName and both text areas;
     * the inherited owner_id holds the receiver id. The raw subject is stored, so getParentParams
     * returns it without any prefix. A null _subject would throw at equals.
     */
    public void setNewScreen(int _receiver_id, String _receiver_name, String _subject, byte _msg_type) {
        owner_id = _receiver_id;
        receiver_name = _receiver_name;
        lbReceiverName.setString(_receiver_name);
        subject = _subject;
        msg_type = _msg_type;
        String s = _subject;
        // For a user message, "Hello" becomes "Re:Hello"; "Re:Hello" and "" are left as they are.
        // Group types keep the subject unchanged.
        if (msg_type == BO1NewMessageScreen.MSG_TYPE_USER) {
            if (!_subject.equals("") && !_subject.startsWith("Re:")) {
                s = "Re:" + subject;
            }
        }
        taSubject.setText(s);
        // Resets the body to one space; onBtSendClicked trims it, so an untouched body counts as
        // empty.
        taMessage.setText(" ");
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        _contextMenu.onToggleMenu(sender);
    }

    /**
     * Only menu id 0 is handled, and it opens the blog main menu with argument 2; any other id
     * does nothing.
     */
    public void onContextMenuClick(Object _sender) {
        COptionMenu sender = (COptionMenu) _sender;
        switch (sender.selectedId) {
            case 0: {
                BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            }
        }
    }

    @Override
    public Object[] getParentParams() {
        // The order must match the casts in loadingScreen (Integer, String, String, Byte);
        // owner_id and msg_type autobox to those types.
        return (new Object[]{owner_id, receiver_name, subject, msg_type});
    }

    @Override
    public void loadingScreen(Object[] data) {
        // Sets the shared flag and then refills the singleton, not necessarily this object.
        BO1Blog.beingBackScreen = true;
        BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
        mScreen.setNewScreen((Integer) data[0], (String) data[1], (String) data[2], (Byte) data[3]);
    }

    public void onBtSendClicked(Object sender) {
        // Both fields are trimmed, so the emptiness check and the payload ignore leading and
        // trailing spaces.
        String sub = taSubject.getText().trim();
        String message = taMessage.getText().trim();
        if (message.equals("")) {
            ContextB1.showCNotifyMessage(-1, ("Nhập nội dung tin nhắn trước khi gửi"), this);
        }
        else {
            // Leaves the screen before issuing the request; the payload is the receiver id, the
            // trimmed subject and the trimmed body.
            this.backToPreviousScreen();
            // group-wide messages use a separate request code
            if (msg_type == MSG_TYPE_GROUP_ALL) {
                ContextB1.c_request(this, 121, true, new Object[]{owner_id, sub, message});
            }
            else {
                ContextB1.c_request(this, 84, true, new Object[]{owner_id, sub, message});
            }
        }
    }
}
