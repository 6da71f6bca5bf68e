/*
 * Shows one or more blocks of text on a single shared screen that is created on first use and
 * reset by clearInstance. The constructor adds a centred background once. Each call to setText
 * removes the content of the previous call by its two tags, then builds new content. With more
 * than one panel it builds a tab control holding one scrolling text page per title. With exactly
 * one panel it builds a single scrolling page on a centred board sprite.
 */
package big.game.group;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;
import ui.CTabControl;

public class BO1TextScreen extends BO1Screen {
    /**
     * Shared instance: getInstance builds it only while this is null, and clearInstance sets it
     * back to null so the next getInstance builds a fresh screen.
     */
    private static BO1TextScreen self = null;
    private static final int TAG_TAB_CONTROL_TS = 16384272;
    private static final int TAG_PANEL_TS = 16384273;

    public BO1TextScreen() {
        type = 20;
        CCSprite bgS = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
        float width = getWidth(), height = getHeight();
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        addChild(bgS);
    }

    public static BO1TextScreen getInstance() {
        if (self == null) {
            self = new BO1TextScreen();
        }
        return self;
    }

    public static void clearInstance() {
        self = null;
    }

    /**
     * Both arrays must hold at least _panelCount entries or indexing throws. With a count of zero
     * or less, the old content is removed and nothing new is added.
     */
    public void setText(int _panelCount, String[] _title, String[] _text) {
        // Removing by tag with cleanup lets repeated calls replace content instead of stacking it.
        // In the single-panel case the scroll view sits inside the tagged board, so it goes with
        // it.
        removeChildByTag(TAG_TAB_CONTROL_TS, true);
        removeChildByTag(TAG_PANEL_TS, true);

        //Neu co nhieu panel de chia
        if (_panelCount > 1) {

            //Them tab control
            CTabControl tabControl = new CTabControl(
                    encrypt.EncryptManager.getInstance().decode("E1doQFlfVx0BGUBWVg=="),
                    encrypt.EncryptManager.getInstance().decode("BVFVAhZBXBY="), 0);
            // Tab width is the control width split evenly, e.g. 600 wide, hdPosition 1 and 3
            // panels gives 200 per tab.
            tabControl.setTabInfo(0, 0,
                    false,
                    tabControl.getContentSize().width * ContextB1.hdPosition / _panelCount);
            
            CCNode frontPanel = tabControl.getFrontPanel();
            for (int i = 0; i < _panelCount; i++) {
                
                //Add scroll view
                CCLayer panel = CCLayer.node();
                panel.setAnchorPoint(CGPoint.ccp(0, 0));
                panel.setPosition(CGPoint.ccp(0, 0));
                panel.setContentSize(frontPanel.getContentSize());
                
                //Add text label
                CMultiLineLabel cmlb_text = new CMultiLineLabel(
                        encrypt.EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
                        ccColor3B.ccc3(255, 255, 255), 15,
                        panel.getContentSize().width, 10000, 20);
                cmlb_text.setEmoParse(true);
                cmlb_text.setText(_text[i]);
                panel.addChild(cmlb_text);

                //neu noi dung text qua dai thi tao scroll va tang contentsize cua panel
                if (panel.getContentSize().height < cmlb_text.getContentSize().height + 14 * ContextB1.hdScale) {
                    panel.setContentSize(CGSize.make(panel.getContentSize().width,
                            cmlb_text.getContentSize().height + 14 * ContextB1.hdScale));
                }
                cmlb_text.setAnchorPoint(CGPoint.ccp(0, 0));
                // Puts the top of the text 10 below the top of the page: 414 - 10 - 400 = 4 in the
                // example above. A short text of 100 on a 300 page sits at y 190.
                cmlb_text.setPosition(CGPoint.ccp(0,
                        (panel.getContentSize().height * ContextB1.hdPosition - 10 - cmlb_text.getContentSize().height * ContextB1.hdPosition)));
                
                // The viewport keeps the front panel size while the page inside it may be taller,
                // which is what makes scrolling possible.
                CGSize gSize = CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height);
                CCScrollView scrollView = Utils.createScrollViewForNode(panel, gSize);
                // Tab ids start at 1, one per page in array order.
                tabControl.addTab(_title[i], scrollView, i + 1);
            }
            tabControl.onActivate();
            tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
            // Centres the control horizontally and sets it 7 above the bottom.
            tabControl.setPosition(CGPoint.ccp((getContentSize().width - tabControl.getContentSize().width * ContextB1.hdPosition) / 2, 7));
            tabControl.setTag(TAG_TAB_CONTROL_TS);
            addChild(tabControl);

        } else if (_panelCount == 1) {
            //Add background board
            CCSprite panelBg = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("GVVbQGdBUx9VWx5IX1U="));
            panelBg.setAnchorPoint(CGPoint.ccp(0, 0));
            panelBg.setPosition(CGPoint.ccp((getContentSize().width - panelBg.getContentSize().width * ContextB1.hdPosition) / 2,
                    (getContentSize().height - panelBg.getContentSize().height * ContextB1.hdPosition) / 2));
            addChild(panelBg);
            panelBg.setTag(TAG_PANEL_TS);

            //Add scroll view
            CCLayer panel = CCLayer.node();
            panel.setContentSize(panelBg.getContentSize());
            // Taken before the page may grow, so the viewport stays the board size.
            CGSize gSize = CGSize.make(panel.getContentSize().width, panel.getContentSize().height);
            panel.setAnchorPoint(CGPoint.ccp(0, 0));
            panel.setPosition(CGPoint.ccp((getContentSize().width - panel.getContentSize().width * ContextB1.hdPosition) / 2,
                    (getContentSize().height - panel.getContentSize().height * ContextB1.hdPosition) / 2));

            //Add text label
            CMultiLineLabel cmlb_text = new CMultiLineLabel(
                    encrypt.EncryptManager.getInstance().decode("MEJeUVR8Zg=="),
                    ccColor3B.ccc3(255, 255, 255), 15,
                    panel.getContentSize().width, 50000, 20);
            cmlb_text.setEmoParse(true);
            cmlb_text.setText(_text[0]);
            panel.addChild(cmlb_text);

            if (panel.getContentSize().height < cmlb_text.getContentSize().height + 14 * ContextB1.hdScale) {
                panel.setContentSize(CGSize.make(panel.getContentSize().width,
                        cmlb_text.getContentSize().height + 14 * ContextB1.hdScale));
            }

            cmlb_text.setAnchorPoint(CGPoint.ccp(0, 0));
            cmlb_text.setPosition(CGPoint.ccp(0,
                    (panel.getContentSize().height * ContextB1.hdPosition - 10 - cmlb_text.getContentSize().height * ContextB1.hdPosition)));
            CCScrollView scrollView = Utils.createScrollViewForNode(panel, gSize);
            // Shares the panel tag with the board.
            scrollView.setTag(TAG_PANEL_TS);
            panelBg.addChild(scrollView);
        }
    }
}
