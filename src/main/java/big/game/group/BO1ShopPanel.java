/*
 * Builds a tabbed shop popup for card top-ups, SMS top-ups, Google Play purchases and game items,
 * each tab holding a horizontal list view. One shared instance is built lazily by getInstance and
 * dropped by clearInstance, and setShopData and setShopInappPurchaseData fill the lists after
 * construction. Picking a list item runs a selection handler: purchases go to
 * AppDelegate.requestPurchase, SMS entries ask for confirmation, and card entries build an input
 * form in cardInputPanel. That form's OK button checks the typed values and sends them through
 * ContextB1.gameCmd, and addDescriptCard needs cardDescriptionPanel from an earlier card
 * selection.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemCard;

import encrypt.EncryptManager;

import item.ItemAvatarCategory;

import java.util.Iterator;
import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListView;
import ui.CHorListViewItem;
import ui.CMultiLineLabel;
import ui.CPopupPanel;
import ui.CTabControl;
import ui.CTextBox;

import utils.FBUtils;

/**
 * Is a CCNode so the whole tab control can sit inside a popup; closePanel expects the parent to be
 * a CPopupPanel.
 */
public class BO1ShopPanel extends CCNode {
    CCNode cardDescriptionPanel;
    CTabControl tabControl;
    /**
     * Stays set until clearInstance, so the tab layout chosen from the user's status at first
     * build is kept across later getInstance calls.
     */
    private static BO1ShopPanel inStance;
    /**
     * Set to true when a card form is built and request 106 is sent; nothing in this class sets it
     * back to false.
     */
    public static boolean isShopItemClick = false;
    /**
     * validationType value for which onCardInputOKClick also checks each field's format locally;
     * other values only require the fields to be non-empty.
     */
    public static final int C_VALIDATE_CLIENT = 0;

    CCNode tabTopupPanel;
    CHorListView lvTopup;
    /**
     * Holds the form of the selected card, and its user data is the BO1ItemCard that
     * onCardInputOKClick reads back; it is emptied on every top-up or SMS selection.
     */
    CCNode cardInputPanel;
    CCNode tabTopupSMSPanel;
    CHorListView lvGameSMS;
    CCNode tabGameItemPanel;
    CHorListView lvGameItem;
    CCNode tabGameInAppPanel;
    CHorListView lvGameInApp;

    public BO1ShopPanel() {
        // The tab control is created first because every tab panel copies the content size of its
        // front panel.
        tabControl = new CTabControl(EncryptManager.getInstance().decode("AV9HRUhuRhBSaFJfH0IfVw=="), EncryptManager.getInstance().decode("BVFVARZBXBY="), 14);
        tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
        tabControl.setPosition(CGPoint.ccp(0, 0));

        tabTopupPanel = CCNode.node();
        tabTopupPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabTopupPanel.setPosition(CGPoint.ccp(0, 0));
        CCNode fronPanel = tabControl.getFrontPanel();
        tabTopupPanel.setContentSize(fronPanel.getContentSize());
        lvTopup = new CHorListView(tabTopupPanel, 5, 120f, 0, 5);
        lvTopup.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl57ZmxeQgRAfkRdXGEUXFJTTFRW"));
        cardInputPanel = CCNode.node();
        // The form spans the tab control's width and is 88 units tall scaled by hdScale, e.g. 176
        // when hdScale is 2.
        cardInputPanel.setContentSize(CGSize.make(tabControl.getContentSize().width, (88 * ContextB1.hdScale)));
        cardInputPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabTopupPanel.addChild(lvTopup);
        tabTopupPanel.addChild(cardInputPanel);

        tabTopupSMSPanel = CCNode.node();
        tabTopupSMSPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabTopupSMSPanel.setPosition(CGPoint.ccp(0, 0));
        tabTopupSMSPanel.setContentSize(fronPanel.getContentSize());
        lvGameSMS = new CHorListView(tabTopupPanel, 5, 120f, 0, 5);
        lvGameSMS.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl57Zmt8YThEUl1rVF4UU0NVXA=="));
        tabTopupSMSPanel.addChild(lvGameSMS);

        tabGameItemPanel = CCNode.node();
        tabGameItemPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabGameItemPanel.setContentSize(fronPanel.getContentSize());
        lvGameItem = new CHorListView(tabGameItemPanel, 6, 28f, 0, 8);
        tabGameItemPanel.addChild(lvGameItem);

        tabGameInAppPanel = CCNode.node();
        tabGameInAppPanel.setAnchorPoint(CGPoint.ccp(0, 0));
        tabGameInAppPanel.setContentSize(fronPanel.getContentSize());
        lvGameInApp = new CHorListView(tabGameInAppPanel, 5, 120f, 0, 5);
        lvGameInApp.setItemSelectedTarget(this, EncryptManager.getInstance().decode("Hl57ZmhEQBJYVkNdeEYUXWRVVFRRBVVT"));
        tabGameInAppPanel.addChild(lvGameInApp);
        // with status flag 0x80 set only the Google Play tab is shown
        if ((ContextB1.user.status & 0x80) == 0) {
            // These ids are the ones setActiveTab accepts; in the restricted branch only id 3
            // exists.
            tabControl.addTab("Nạp thẻ", tabTopupPanel, 1);
            tabControl.addTab("Nạp SMS", tabTopupSMSPanel, 2);
            tabControl.addTab("Google Play", tabGameInAppPanel, 3);
            tabControl.addTab("Bảo bối", tabGameItemPanel, 4);
        } else {
            tabControl.addTab("Google Play", tabGameInAppPanel, 3);
        }
        // Activated only after all tabs are added, so it sees the final tab set.
        tabControl.onActivate();
        this.setContentSize(tabControl.getContentSize());
        this.addChild(tabControl);
    }

    /**
     * Not synchronized; the first caller builds the panel, which reads ContextB1.user.status, so
     * the user must already be loaded.
     */
    public static BO1ShopPanel getInstance() {
        if (inStance == null) {
            inStance = new BO1ShopPanel();
        }
        return inStance;
    }

    /**
     * The next getInstance builds a new panel and checks the status flag again.
     */
    public static void clearInstance() {
        inStance = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        tabControl.onActivate();
        lvTopup.onActivate();
    }

    public void setActiveTab(int _id) {
        tabControl.setActiveTab(_id);
    }

    /**
     * Only game items pass through a filter; each element must be a BO1CShopGameItem or the cast
     * throws, and the in-app list is left to setShopInappPurchaseData.
     */
    public void setShopData(Vector<CHorListViewItem> topups, Vector<CHorListViewItem> topupsSMS, CHorListViewItem[] gameItems, BO1ItemCard[] cards) {
        Vector<CHorListViewItem> temp4 = new Vector<>();
        for (int i = 0; i < gameItems.length; i++) {
            if (isValidGameItem(((BO1CShopGameItem) gameItems[i]).getId())) {
                temp4.add(gameItems[i]);
            }
        }

        lvTopup.setList(topups, tabTopupPanel);
        lvGameSMS.setList(topupsSMS, tabTopupSMSPanel);
        lvGameItem.setList(temp4, tabGameItemPanel);
    }

    /**
     * Whitelist of ids 76, 78 and 80 through 88; e.g. 77 or 79 returns false.
     */
    private boolean isValidGameItem(int id) {
        switch (id) {
            case 76:
            case 78:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
                return true;
            default:
                return false;
        }
    }

    public void setShopGiftData(Vector<CHorListViewItem> gifts) {

    }

    public void setShopAvatarData(Vector<CHorListViewItem> avatars) {

    }

    public void setShopGameItemData(CHorListViewItem gameItems) {

    }

    public void setShopInappPurchaseData(Vector<CHorListViewItem> purchaseItems) {
        lvGameInApp.setList(purchaseItems, tabGameInAppPanel);
    }

    public void updateGameItemAvailable() {

    }

    /**
     * Reads the list's current selection rather than the sender and passes its productId to the
     * purchase flow.
     */
    public void onLVPurchaseItemSelected(Object sender) {
        BO1CShopPurchaseItem item = (BO1CShopPurchaseItem) lvGameInApp.selectedItem;
        AppDelegate.getInstance().requestPurchase(item.productId);
    }

    /**
     * Clears any open card form first; only topup type 0 opens confirmation dialog 62 with the
     * msisdn as its data, and other types do nothing.
     */
    public void onLVSMSItemSelected(Object sender) {
        BO1CShopTopupItem item = (BO1CShopTopupItem) lvGameSMS.selectedItem;
        cardInputPanel.removeAllChildren(true);
        if (item.getTopupType() == 0) {
            String msisdn = item.getMsisdn();
            ContextB1.showCNotifyMessage(62, "Bạn có chắc nạp tin nhắn?", null).setData(new Object[]{msisdn});
        }
    }

    /**
     * Dispatches on topup type: 0 asks to confirm an SMS, 1 builds a card input form, 3 sends a
     * friend invite and closes the popup.
     */
    public void onLVTopupItemSelected(Object sender) {
        BO1CShopTopupItem item = (BO1CShopTopupItem) lvTopup.selectedItem;
        cardInputPanel.removeAllChildren(true);
        if (item.getTopupType() == 0) {
            String msisdn = item.getMsisdn();
            ContextB1.showCNotifyMessage(62, "Bạn có chắc nạp tin nhắn?", null).setData(new Object[]{msisdn});
        } else if (item.getTopupType() == 1) {
            BO1ItemCard itemCard = (BO1ItemCard) item.getUserData();
            cardInputPanel.setUserData(itemCard);
            // Labels and validation rules are split on '|' and paired by index, so validationArray
            // needs at least as many entries as labelsArray.
            String[] labelsArray = Utils.split(itemCard.labels, "|");
            String[] validationArray = Utils.split(itemCard.validationRequire, "|");
            int inputCount = labelsArray.length;
            cardDescriptionPanel = null;
            cardDescriptionPanel = CCNode.node();
            CCSprite spPanel = CCSprite.sprite(EncryptManager.getInstance().decode("AlhYQGdBUx9VWx5IX1U="));
            spPanel.setAnchorPoint(CGPoint.ccp(0, 0));
            spPanel.setPosition(CGPoint.ccp(0, 0));
            cardDescriptionPanel.setContentSize(spPanel.getContentSize());
            cardDescriptionPanel.addChild(spPanel);
            cardDescriptionPanel.setPosition(CGPoint.ccp(7, 10));
            cardInputPanel.addChild(cardDescriptionPanel);
            String _command = itemCard.header;
            String sRate;
            int location = 0;
            sRate = "";
            // The title is the header text before the first '('; e.g. "100K (x2)" gives "100K ",
            // and a header without '(' leaves the title empty.
            if (_command.contains("(")) {
                char[] temp = _command.toCharArray();
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] == '(') {
                        location = i;
                        break;
                    }
                }
                sRate = _command.substring(0, location);
            }
            CCLabel lbTitle = CCLabel.makeLabel(sRate, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
            lbTitle.setAnchorPoint(CGPoint.ccp(0.5f, 1));
            // Centres the title horizontally and places its top 5 units below the sprite's top
            // edge.
            lbTitle.setPosition(CGPoint.ccp(spPanel.getContentSize().width * ContextB1.hdPosition / 2, spPanel.getContentSize().height * ContextB1.hdPosition - 5));
            lbTitle.setColor(ccColor3B.ccc3(255, 255, 255));
            spPanel.addChild(lbTitle);
            // Fields start at y 85 and move down 36 per field, giving 85, 49, 13 for three fields;
            // the button then sits at the last yOff minus 5.
            float yOff = 85;
            float xBtOff = 0;
            for (int j = 0; j < inputCount; j++) {
                CCLabel label = CCLabel.makeLabel(labelsArray[j] + ":", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 14);
                label.setAnchorPoint(CGPoint.ccp(0, 0));
                label.setPosition(CGPoint.ccp(spPanel.getContentSize().width * ContextB1.hdPosition + 60, yOff));
                label.setColor(ccColor3B.ccc3(0, 0, 0));
                cardInputPanel.addChild(label);
                // The first ';'-separated token is the input type; if it is not a number the type
                // stays -1.
                String[] validationParams = validationArray[j].split(";");
                int inputType = -1;
                try {
                    inputType = Integer.parseInt(validationParams[0]);
                } catch (Exception e) {
                }

                CTextBox inputText = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), EncryptManager.getInstance().decode("AlhYQGdFUF9AWVc="));
                inputText.setHintText("Nhập mã");
                inputText.setAnchorPoint(CGPoint.ccp(0, 0));
                inputText.setPosition(CGPoint.ccp(label.getPosition().x + 60, label.getPosition().y - 3));
                inputText.setTextType(inputType);
                // The label text becomes the box's user data so getControlByName can find this box
                // on OK; if two labels are equal, the first matching box is returned for both.
                inputText.setUserData(labelsArray[j]);
                cardInputPanel.addChild(inputText);
                yOff -= 36;
                // Aligns the button with the text boxes; with no labels it stays at x 0 and y 80.
                xBtOff = inputText.getPosition().x;
            }
            CButton btOK = new CButton(EncryptManager.getInstance().decode("E0RZb0pYVRlEGUBWVg=="), 1);
            btOK.setTitle("Nạp");
            btOK.setClickTarget(this, EncryptManager.getInstance().decode("Hl50UUpVex9AQkR3enEdWVRb"));
            btOK.setAnchorPoint(CGPoint.ccp(0, 0));
            btOK.setPosition(CGPoint.ccp(xBtOff, yOff - 5));
            cardInputPanel.addChild(btOK);
            isShopItemClick = true;
            // Sends request 106 with the topup type as a byte and the card id as a short.
            ContextB1.c_request(null, 106, true, new Object[]{Byte.valueOf((byte) item.getTopupType()), Short.valueOf(itemCard._id)});
        } else if (item.getTopupType() == 3) {
            FBUtils.getInstance().inviteFriendNoLogin();
            closePanel();
        }
    }

    /**
     * Shows the text between the first '{' and the first '}', e.g. "x{abc}y" gives "abc"; if
     * either brace is missing or they are out of order the substring throws and the text stays
     * empty.
     */
    public void addDescriptCard(String description) {
        String s = "";
        try {
            int start = description.indexOf("{");
            int end = description.indexOf("}");
            description.trim();
            s = description.substring(start + 1, end);
        } catch (Exception e) {
        }

        float BG_X_OFFSET = 5;
        // Reads cardDescriptionPanel, which only a type 1 top-up selection creates, so this must
        // follow such a selection.
        float f = cardDescriptionPanel.getContentSize().height - 20 * ContextB1.hdScale;
        float labelWidth = cardDescriptionPanel.getContentSize().width - 2 * BG_X_OFFSET * ContextB1.hdScale;
        ccColor3B labelC = ccColor3B.ccc3(0, 0, 0);
        CMultiLineLabel label = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), labelC, 12, labelWidth, 50, 3);
        label.setMargin(0, 0);

        label.setEmoParse(true);
        label.setText(s);
        CCLayer container = CCLayer.node();
        container.setContentSize(CGSize.make(cardDescriptionPanel.getContentSize().width - 2 * BG_X_OFFSET * ContextB1.hdScale, label.getContentSize().height));
        label.setAnchorPoint(CGPoint.ccp(0, 0));
        CGSize gSize = CGSize.make(cardDescriptionPanel.getContentSize().width - 2 * BG_X_OFFSET * ContextB1.hdScale, cardDescriptionPanel.getContentSize().height - 27 * ContextB1.hdScale);
        // The container's height equals the label's, so the label's y comes out as 0 and only x is
        // centred.
        label.setPosition(CGPoint.ccp((container.getContentSize().width * ContextB1.hdPosition - label.getContentSize().width * ContextB1.hdPosition - 4) / 2, container.getContentSize().height * ContextB1.hdPosition - label.getContentSize().height * ContextB1.hdPosition));
        container.addChild(label);

        // The visible area is the panel's width minus 10 scaled units and its height minus 27
        // scaled units.
        CCScrollView scrollView = CCScrollView.view(gSize);
        container.setAnchorPoint(CGPoint.ccp(0, 0));
        container.setPosition(CGPoint.ccp(0, 0));
        scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
        scrollView.setPosition(CGPoint.ccp(BG_X_OFFSET, BG_X_OFFSET));

        scrollView.direction = 2;
        // The offset equals view height minus content height, which puts the top of the text at
        // the top of the view; e.g. a view of 100 with content of 160 gives -60, times hdPosition.
        scrollView.setContentOffset(CGPoint.ccp(0, (gSize.height - container.getContentSize().height) * ContextB1.hdPosition));
        scrollView.setViewSize(gSize);
        scrollView.setContentSize(container.getContentSize());
        scrollView.addChild(container);
        cardDescriptionPanel.addChild(scrollView);
    }

    /**
     * Rebuilds the field list from the card stored on cardInputPanel, stops at the first empty or
     * invalid field with a message, and sends only when every field passes.
     */
    public void onCardInputOKClick(Object sender) {
        BO1ItemCard itemCard = (BO1ItemCard) cardInputPanel.getUserData();
        String[] labelsArray = Utils.split(itemCard.labels, "|");
        String[] validationArray = Utils.split(itemCard.validationRequire, "|");
        int inputCount = labelsArray.length;
        String[] inputTexts = new String[inputCount];
        boolean validateOK = true;
        for (int j = 0; j < inputCount; j++) {
            // Trimming first means input made only of spaces counts as empty.
            String inputText = ((CTextBox) getControlByName(cardInputPanel, CTextBox.class, labelsArray[j])).getText().trim();
            inputTexts[j] = inputText;
            if (inputText == null || inputText.trim().equals("")) {
                ContextB1.showCNotifyMessage(-1, "Bạn chưa nhập" + labelsArray[j], null);
                validateOK = false;
                break;
            } else if (itemCard.validationType == C_VALIDATE_CLIENT) {
                if (!Utils.isValidCardTextInput(validationArray[j], inputTexts[j])) {
                    ContextB1.showCNotifyMessage(-1, "Bạn nhập không đúng" + labelsArray[j], null);
                    validateOK = false;
                    break;
                }
            }
        }
        if (validateOK) {
            ContextB1.gameCmd.sendCardInput(itemCard._id, inputTexts);
            ContextB1.showCNotifyMessage(-1, "Bạn đã gửi thông tin thẻ cho server. Hãy chờ kết quả từ server gửi về", null);
        }
    }

    // finds the child of the given class whose user data equals the name
    public CCNode getControlByName(CCNode panel, Class className, String name) {
        // Looks only at direct children, skipping those with no user data or of another class.
        Iterator<CCNode> iterator = panel.getChildren().iterator();
        while (iterator.hasNext()) {
            CCNode node = iterator.next();
            if (node.getUserData() == null || !className.isAssignableFrom(node.getClass())) {
                continue;
            }
            Object nsObj = node.getUserData();
            // compareTo returning 0 means the user data string exactly matches the name.
            if (nsObj instanceof String && name.compareTo((String) nsObj) == 0) {
                return node;
            }
        }
        return null;
    }

    public void onGiftSeeMoreBtnClick(Object sender) {
        // Request 91 with argument 1 for gifts; the avatar button below sends 2.
        ContextB1.c_request(null, 91, true, new Object[]{Integer.valueOf(1)});
    }

    public void onAvatarSeeMoreBtnClick(Object sender) {
        ContextB1.c_request(null, 91, true, new Object[]{Integer.valueOf(2)});
    }

    public void showAvatarCategory(ItemAvatarCategory[] categories) {

    }

    public void onOptionMenuCategory(Object _sender) {

    }

    public void closePanel() {
        // The cast fails unless this panel was added directly to a CPopupPanel.
        CPopupPanel popupPanel = (CPopupPanel) this.getParent();
        popupPanel.hidePopup();
    }

}
