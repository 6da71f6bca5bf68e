/*
 * Builds a search form shown inside a popup: a name box, spinners for sex, age range and minimum
 * level, a minimum-balance box, an online-only check box and two buttons. The form is a lazily
 * created singleton, so its widgets and their values carry over from one showing to the next until
 * clearInstance drops it. Both button handlers close the popup, then read and check the same
 * fields in the same way. They send the result either as request 28 through ContextB1.c_request or
 * through GPSUtils.requestSearchGPSPlayer.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCheckBox;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextBox;

import utils.GPSUtils;

public class BO1SearchPanel extends CCNode {

    private CTextBox tb_accountName;
    
    private CSpin sp_sex;
    
    private CSpin sp_age_from;
    private CSpin sp_age_to;
    private CTextBox tb_minBalance;
    private CSpin sp_minLevel;
    private CCheckBox cb_showOnline;
    
    private CButton bt_search;
    
    /**
     * Holds the one instance handed out by getInstance.
     */
    private static BO1SearchPanel searchPanel;
    public static BO1SearchPanel getInstance() {
        if (searchPanel == null) {
            searchPanel = new BO1SearchPanel();
        }

        return searchPanel;
    }

    /**
     * The next getInstance call builds a new panel with every field at its initial value.
     */
    public static void clearInstance ()
    {
    	searchPanel = null;
    }
    
    public BO1SearchPanel() {
        
        // The background is anchored at the origin, and its size becomes the panel's content size,
        // which places the first row.
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("AllZV1RUbRdCVl1dH0IfVw=="));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        bg.setPosition(CGPoint.ccp(0, 0));
        setContentSize(bg.getContentSize());
        addChild(bg);

        // padding is the gap between each label and its control; current_x is the left margin of
        // each row's first label.
        int padding = 10;
        int current_x = 20;
        
        
        CCLabel lb_accountName = CCLabel.makeLabel("Nick", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_accountName.setColor(ccColor3B.ccc3(0,0,0));
        lb_accountName.setAnchorPoint(CGPoint.ccp(0, 0));
        // The first row sits at height * hdPosition - 60. Each later row is 35 lower, and the
        // buttons are 45 below the check box. Example: with a 300-high background and hdPosition
        // 1, the rows are at 240, 205, 170, 135 and 100, and the buttons at 55.
        lb_accountName.setPosition(CGPoint.ccp(current_x, getContentSize().height * ContextB1.hdPosition - 60));  
        addChild(lb_accountName);

        // set tb name
        tb_accountName = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
        tb_accountName.setLimit(20);
        tb_accountName.setAnchorPoint(CGPoint.ccp(0, 0));
        // Each control's x is its label's x plus the label width times hdPosition plus padding,
        // and its y is 3 below the label; the sex label adds a further 10 after the name box.
        tb_accountName.setPosition(CGPoint.ccp(lb_accountName.getPosition().x + lb_accountName.getContentSize().width * ContextB1.hdPosition + padding, lb_accountName.getPosition().y - 3));
        addChild(tb_accountName);

        // sex input
        CCLabel lb_sex = CCLabel.makeLabel("Gi\u1edbi t\u00ednh", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_sex.setColor(ccColor3B.ccc3(0,0,0));
        lb_sex.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_sex.setPosition(CGPoint.ccp(tb_accountName.getPosition().x + tb_accountName.getContentSize().width * ContextB1.hdPosition + padding + 10, lb_accountName.getPosition().y));
        addChild(lb_sex);       
        
        sp_sex = new CSpin();
        // The blank entry has value -1, which the handlers send unchanged as the sex value.
        sp_sex.addItem(-1, " ");
        sp_sex.addItem(0, "Nam");
        sp_sex.addItem(1, "N\u1eef");
        sp_sex.selectItem(0);
        sp_sex.setAnchorPoint(CGPoint.ccp(0, 0));
        sp_sex.setPosition(CGPoint.ccp(lb_sex.getPosition().x + lb_sex.getContentSize().width * ContextB1.hdPosition + padding, lb_sex.getPosition().y - 3));
        addChild(sp_sex);       
                
        // age input
        CCLabel lb_age_from = CCLabel.makeLabel("Tu\u1ed5i t\u1eeb", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_age_from.setColor(ccColor3B.ccc3(0,0,0));
        lb_age_from.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_age_from.setPosition(CGPoint.ccp(current_x, lb_sex.getPosition().y - 35));
        addChild(lb_age_from);
     
        sp_age_from = new CSpin();
        sp_age_from.addItem(-1, " ");
        // 101 entries in all: the blank -1, then 0 to 99, each with a value equal to its text.
        for(int i = 0; i<100; i++)
            sp_age_from.addItem(i, i+"");
        sp_age_from.selectItem(0);
        sp_age_from.setAnchorPoint(CGPoint.ccp(0, 0));
        sp_age_from.setPosition(CGPoint.ccp(lb_age_from.getPosition().x + lb_age_from.getContentSize().width * ContextB1.hdPosition + padding, lb_age_from.getPosition().y - 3));
        addChild(sp_age_from);
        
        CCLabel lb_age_to = CCLabel.makeLabel("\u0111\u1ebfn", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_age_to.setColor(ccColor3B.ccc3(0,0,0));
        lb_age_to.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_age_to.setPosition(CGPoint.ccp(sp_age_from.getPosition().x + sp_age_from.getContentSize().width * ContextB1.hdPosition + padding, lb_age_from.getPosition().y));
        addChild(lb_age_to);

        sp_age_to = new CSpin();
        sp_age_to.addItem(-1, " ");
        for(int i = 0; i<100; i++)
            sp_age_to.addItem(i, i+"");
        sp_age_to.selectItem(0);
        sp_age_to.setAnchorPoint(CGPoint.ccp(0, 0));
        sp_age_to.setPosition(CGPoint.ccp(lb_age_to.getPosition().x + lb_age_to.getContentSize().width * ContextB1.hdPosition + padding, lb_age_to.getPosition().y - 3));
        addChild(sp_age_to);
        
        // min money
        CCLabel lb_minBalance = CCLabel.makeLabel("Ti\u1ec1n nh\u1ecf nh\u1ea5t", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_minBalance.setColor(ccColor3B.ccc3(0,0,0));
        lb_minBalance.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_minBalance.setPosition(CGPoint.ccp(current_x, lb_age_from.getPosition().y - 35));
        addChild(lb_minBalance); 
        
        tb_minBalance = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
        tb_minBalance.setLimit(20);
        tb_minBalance.setAnchorPoint(CGPoint.ccp(0, 0));
        tb_minBalance.setPosition(CGPoint.ccp(lb_minBalance.getPosition().x + lb_minBalance.getContentSize().width * ContextB1.hdPosition + padding, lb_minBalance.getPosition().y - 3));
        addChild(tb_minBalance);

        // When status has bit 0x40 set, the balance label and box are only hidden, and the
        // handlers still read the box. Example: 0x41 & 0x40 is 0x40, so they are hidden; 0x3F &
        // 0x40 is 0, so they stay shown.
        if((ContextB1.user.status & 0x40) > 0) {
            lb_minBalance.setVisible(false);
            tb_minBalance.setVisible(false);
        }
        
        // level
        CCLabel lb_minLevel = CCLabel.makeLabel("H\u1ea1ng nh\u1ecf nh\u1ea5t", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_minLevel.setColor(ccColor3B.ccc3(0,0,0));
        lb_minLevel.setAnchorPoint(CGPoint.ccp(0, 0));
        lb_minLevel.setPosition(CGPoint.ccp(current_x, lb_minBalance.getPosition().y - 35));
        addChild(lb_minLevel);

        sp_minLevel = new CSpin();
        // The level spinner has no blank entry, only values 0 to 9.
        for(int i = 0; i<10; i++)
            sp_minLevel.addItem(i, i+"");
        sp_minLevel.selectItem(0);
        sp_minLevel.setAnchorPoint(CGPoint.ccp(0, 0));
        sp_minLevel.setPosition(CGPoint.ccp(lb_minLevel.getPosition().x + lb_minLevel.getContentSize().width * ContextB1.hdPosition + padding, lb_minLevel.getPosition().y - 3));
        addChild(sp_minLevel);

        cb_showOnline = new CCheckBox("Ch\u1ec9 hi\u1ec3n th\u1ecb online", ccColor3B.ccc3(0,0,0), false);
        cb_showOnline.setAnchorPoint(CGPoint.ccp(0, 0));
        cb_showOnline.setPosition(CGPoint.ccp(current_x, lb_minLevel.getPosition().y - 35));
        addChild(cb_showOnline);    

        // search button
        bt_search = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
        bt_search.setTitle("T\u00ecm ki\u1ebfm");
        bt_search.setAnchorPoint(CGPoint.ccp(0, 0));
        bt_search.setPosition(CGPoint.ccp(20, cb_showOnline.getPosition().y - 45)); 
        bt_search.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kVVlDURlyQkRMXlwyXF5TU1RW"));
        addChild(bt_search);   
        
        // search nearby button
        CButton bt_searchAround = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
        bt_searchAround.setTitle("T\u00ecm g\u1ea7n");
        bt_searchAround.setAnchorPoint(CGPoint.ccp(0, 0));
        bt_searchAround.setPosition(CGPoint.ccp(220, cb_showOnline.getPosition().y - 45)); 
        bt_searchAround.setClickTarget(this, EncryptManager.getInstance().decode("Hl5kVVlDURl3Z2N6REYFX1lzVFhRGlVT"));
        addChild(bt_searchAround);   
    }

    public void onSearchButtonClicked(Object sender){
        // The popup closes before validation, so a rejected search leaves the form hidden and
        // shows only the notify message.
        closePanel();
        
        String accountName = tb_accountName.getText().trim();
        
        // The text is trimmed first, so a name of only spaces counts as empty.
        if(accountName.length() <= 0){
            ContextB1.showCNotifyMessage(-1, "B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm", null );
            return;
        }
        
        // Example: from 30 to 20 is rejected, and from 30 to blank passes; a blank from (-1) is
        // never greater than a set to, so it always passes.
        int ageFrom = sp_age_from.getCurrentValue();
        int ageTo = sp_age_to.getCurrentValue();
        
        // A blank "to" age (-1) means no upper limit and skips this check.
        if(ageTo != -1 && ageFrom > ageTo){
            ContextB1.showCNotifyMessage(-1, "Tu\u1ed5i kh\u00f4ng h\u1ee3p l\u1ec7", null );
            return;
        }
        
        int i_sex = sp_sex.getCurrentValue();
        
        // Stays -1 whenever Integer.valueOf rejects the raw, untrimmed text, for example an empty
        // box, letters, surrounding spaces or a number beyond int range.
        Integer iMinBalance = -1;
        try{
            iMinBalance = Integer.valueOf(tb_minBalance.getText().toString());
        }catch(Exception ex){}
        
        int iMinLevel = sp_minLevel.getCurrentValue();
        
        // The seven values go in this fixed order; the GPS handler passes the same values in the
        // same order as separate arguments.
        ContextB1.c_request(null, 28, true,
                new Object[]{accountName, i_sex, ageFrom, ageTo, iMinBalance, iMinLevel, cb_showOnline.isChecked()});
        
    }
    
    public void closePanel() {
        // The panel must be a child of a CPopupPanel: any other parent throws ClassCastException,
        // and no parent gives a NullPointerException at hidePopup.
        CPopupPanel popupPanel = (CPopupPanel)getParent();
        popupPanel.hidePopup();
    }
    
    /**
     * Differs from onSearchButtonClicked only in the final call, so a change to the checks must be
     * made in both handlers.
     */
    public void onSearchGPSButtonClicked(Object sender){
        closePanel();
        
        String accountName = tb_accountName.getText().trim();
        
        if(accountName.length() <= 0){
            ContextB1.showCNotifyMessage(-1, "B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm", null );
            return;
        }
        
        int ageFrom = sp_age_from.getCurrentValue();
        int ageTo = sp_age_to.getCurrentValue();
        
        if(ageTo != -1 && ageFrom > ageTo){
            ContextB1.showCNotifyMessage(-1, "Tu\u1ed5i kh\u00f4ng h\u1ee3p l\u1ec7", null );
            return;
        }
        
        int i_sex = sp_sex.getCurrentValue();
        Integer iMinBalance = -1;
        try{
            iMinBalance = Integer.valueOf(tb_minBalance.getText().toString());
        }catch(Exception ex){}
        
        int iMinLevel = sp_minLevel.getCurrentValue();
                
        GPSUtils.getInstance().requestSearchGPSPlayer(accountName, i_sex, ageFrom, ageTo, iMinBalance, iMinLevel, cb_showOnline.isChecked());
        
    }
}
