/*
 * Builds a tabbed help screen, held as one lazily created instance, whose constructor lays out
 * every tab once: a comment form, an FAQ text, a stake text and a points table. Each tab's content
 * sits on its own layer, which is wrapped in a scroll view sized to the tab control's front panel.
 * The stake and points tabs are added only when bit 0x40 of the current user's status is clear.
 * That check runs only in the constructor, so clearInstance must be called before a changed status
 * can show. onBntCommentClick validates the text area and sends request 25, and onEnter resets the
 * visible tab to the first one.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;
import static org.cocos2d.types.ccColor3B.ccc3;

import encrypt.EncryptManager;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTabControl;
import ui.CTextArea;

public class BO1HelpScreen extends BO1Screen {
	private CTextArea cta_comment;
	private CTabControl tabControl;
	/**
	 * The shared instance; it stays null until getInstance first runs, and again after
	 * clearInstance.
	 */
	private static BO1HelpScreen helpScreen;

	
	public static BO1HelpScreen getInstance(){
		if (helpScreen==null) helpScreen = new BO1HelpScreen();
		return helpScreen;
	}
	
	/**
	 * Dropping the instance forces the next getInstance to rebuild every tab and redo the status
	 * checks made in the constructor.
	 */
	public static void clearInstance() {
		helpScreen = null;
	}
		
	public BO1HelpScreen() {
		super();
		this.type = 12;
		
		// add background
		CCSprite bgS = CCSprite
				.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
		float height = getHeight();
		bgS.setPosition(ccp(width / 2f, height / 2f));
		this.addChild(bgS);
		
		tabControl = new CTabControl(EncryptManager.getInstance().decode("E1doQFlfVx0BGUBWVg=="), EncryptManager.getInstance().decode("BVFVAhZBXBY="),
										0);
		
		// Tab width is a quarter of the control's width, scaled by hdPosition, so up to four tabs
		// fit side by side.
		tabControl.setTabInfo(0, 0, false, tabControl.getContentSize().width*ContextB1.hdPosition/4);
		
		/*** Tab comment */
		CCLayer tabCommentPanel = CCLayer.node();
		tabCommentPanel.setAnchorPoint(ccp(0,0));
		tabCommentPanel.setPosition(ccp(0,0));
		CCNode frontPanel = tabControl.getFrontPanel();
		// Each tab layer starts at the front panel's size; the text tabs below may grow taller so
		// their scroll views can scroll.
		tabCommentPanel.setContentSize(frontPanel.getContentSize());
		
		CMultiLineLabel cmlb_comment = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccc3(255,255,255), 15, tabCommentPanel.getContentSize().width, 1000,20);
		cmlb_comment.setEmoParse(true);
		cmlb_comment.setText("Vui lòng viết góp ý. Chúng tôi sẽ đọc và nâng cấp chương trình tốt hơn. Cảm ơn!");
		cmlb_comment.setAnchorPoint(ccp(0,0));
		// Positions run from the top down: label top sits 10 below the panel top. For example,
		// with hdPosition 1, panel height 300 and label height 40, y = 300 - 10 - 40 = 250.
		cmlb_comment.setPosition(ccp(5,tabCommentPanel.getContentSize().height*ContextB1.hdPosition-10-cmlb_comment.getContentSize().height*ContextB1.hdPosition ));
		tabCommentPanel.addChild(cmlb_comment);
		
		cta_comment = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360);
		cta_comment.setAnchorPoint(ccp(0,0));
		// The text area is stacked 2 units below the label's bottom edge, so it depends on the
		// label's y set just above.
		cta_comment.setPosition(ccp(5, cmlb_comment.getPosition().y - cta_comment.getContentSize().height*ContextB1.hdPosition-2));
		tabCommentPanel.addChild(cta_comment);
		
		CButton cbt_comment = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
		cbt_comment.setClickTarget(this, EncryptManager.getInstance().decode("Hl51XkxyXRxdUl5Mcl4YU1w="));
		cbt_comment.setTitle("Gửi");
		cbt_comment.setAnchorPoint(ccp(0,0));
		// The button goes 7 units below the text area, so the three widgets must be placed in this
		// order.
		cbt_comment.setPosition(ccp(5, cta_comment.getPosition().y - cbt_comment.getContentSize().height*ContextB1.hdPosition-7));
		tabCommentPanel.addChild(cbt_comment);
		
		CCScrollView scrollView;
		CGSize gSize = CGSize.make(frontPanel.getContentSize().width, frontPanel.getContentSize().height);	
		// The same gSize is reused for all four scroll views, so every tab shows a window the size
		// of the front panel.
		scrollView = Utils.createScrollViewForNode(tabCommentPanel, gSize);
		tabControl.addTab("Góp ý", scrollView, 1);
		
		/*** Tab FAQ */
		CCLayer tabFaqPanel = CCLayer.node();
		tabFaqPanel.setAnchorPoint(ccp(0,0));
		tabFaqPanel.setPosition(ccp(0,0));
		tabFaqPanel.setContentSize(frontPanel.getContentSize());
		
		CMultiLineLabel cmlb_faq = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccc3(255,255,255), 15, tabFaqPanel.getContentSize().width, 1000,20);
		cmlb_faq.setEmoParse(true);
		cmlb_faq.setText("Câu hỏi thường gặp:\n" +
							"1. Làm thế nào để nạp tiền?\n" +
							"Trong mục Tài khoản nhấn nút Nạp tiền. Hoặc bạn có thể vào mục Cửa hàng từ màn hình chính. Có thể nạp tiền bằng tin nhắn hoặc qua các loại thẻ mà hệ thống hỗ trợ.\n" +
							"2. Giới thiệu cho bạn bè tham gia chơi cùng Game bài online như thế nào?\n" +
							"Trong mục Tài khoản, phần Mời chơi, nhập số điện thoại người muốn mời và nhấn Gửi.Bạn sẽ nhận được phần thưởng tùy theo chế độ khuyến mãi hiện tại của Game bài online.\n" +
							"3. Làm thế nào để đổi Avatar?\n" +
							"Trong mục Tài khoản nhấn nút Chọn ảnh.\n" +
							"4. Có những cách kiếm tiền gì khi chơi Game bài online?\n" +
							"- Đặt cược tiền khi chơi và giành chiến thắng.\n" +
							"- Giới thiệu cho bạn bè tham gia vào trò chơi.\n" +
							"5. Làm thế nào để thay đổi mật khẩu?\n" +
							"Vào mục thông tin cá nhân, nhập mật khẩu mới. Bạn nên đặt mật khẩu khó để bảo vệ tài khoản của mình.");
		tabFaqPanel.addChild(cmlb_faq);
		
		// Grows the layer when the text plus a 14 × hdScale margin is taller than the panel. For
		// example, with panel 300, label 400 and hdScale 1, the height becomes 414, which is what
		// lets the scroll view scroll.
		if (tabFaqPanel.getContentSize().height<cmlb_faq.getContentSize().height+ContextB1.hdScale*14) {
			tabFaqPanel.setContentSize(CGSize.make(tabFaqPanel.getContentSize().width, cmlb_faq.getContentSize().height+ContextB1.hdScale*14));
		}
		cmlb_faq.setAnchorPoint(ccp(0,0));
		// Placed after the possible resize so the label's top is measured from the final layer
		// height, not the original panel height.
		cmlb_faq.setPosition(ccp(5, tabFaqPanel.getContentSize().height * ContextB1.hdPosition - 10 -cmlb_faq.getContentSize().height*ContextB1.hdPosition));
		scrollView = Utils.createScrollViewForNode(tabFaqPanel, gSize);
		tabControl.addTab("FAQ", scrollView,2);
		
		/*** Tab stake */
		CCLayer tabStakePanel = CCLayer.node();
		tabStakePanel.setAnchorPoint(ccp(0,0));
		tabStakePanel.setPosition(ccp(0,0));
		tabStakePanel.setContentSize(frontPanel.getContentSize());
		
		CMultiLineLabel cmlb_stake = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccc3(255,255,255), 15, tabStakePanel.getContentSize().width, 1000,20);
		cmlb_stake.setEmoParse(true);
		cmlb_stake.setText("Bạn có thể đặt cược cho ván chơi tại màn hình cấu hình bàn chơi khi người chơi tạo bàn chơi mới.\n" +
							"Hệ thống sẽ chỉ thu phí theo ván chơi, số tiền bạn thắng do đối phương cháy 2, tứ quý, đôi thông sẽ không bị tính phí.");
		tabStakePanel.addChild(cmlb_stake);
		
		if (tabStakePanel.getContentSize().height<cmlb_stake.getContentSize().height+ContextB1.hdScale*14) {
			tabStakePanel.setContentSize(CGSize.make(tabStakePanel.getContentSize().width, cmlb_stake.getContentSize().height+ContextB1.hdScale*14));
		}
		cmlb_stake.setAnchorPoint(ccp(0,0));
		cmlb_stake.setPosition(ccp(5, tabStakePanel.getContentSize().height * ContextB1.hdPosition - 10 -cmlb_stake.getContentSize().height*ContextB1.hdPosition));
		scrollView = Utils.createScrollViewForNode(tabStakePanel, gSize);
		// The scroll view is still built when the bit is set; it is just never added as a tab.
		if ((ContextB1.user.status & 0x40) == 0) { 
			tabControl.addTab("Đặt cược", scrollView,3);
		}
		/*** Tab rank */
		CCLayer tabRankPanel = CCLayer.node();
		tabRankPanel.setAnchorPoint(ccp(0,0));
		tabRankPanel.setPosition(ccp(0,0));
		tabRankPanel.setContentSize(frontPanel.getContentSize());
		
		CMultiLineLabel cmlb_rank = new CMultiLineLabel(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), ccc3(255,255,255), 15, tabRankPanel.getContentSize().width, 1000,20);
		cmlb_rank.setEmoParse(true);
		cmlb_rank.setText("Chơi với máy không tính điểm.\n" +
							"Khi chơi với đối thủ bạn sẽ được cộng điểm sau mỗi ván chơi theo nguyên tắc sau:\n" +
							"- Caro: Thắng 3, Hòa 1, Thua 0.\n" +
							"- Cờ Tướng: Thắng 10, Hòa 4, Thua 0.\n" +
							"- Cờ Vua: Thắng 10, Hòa 4, Thua 0.\n" +
							"- TLMB: Thắng 5, Thua 0.\n" +
							"- TLMN: Thắng 5, Thua 0.\n" +
							"- Phỏm: Thắng 5, Thua 0.\n" +
							"- 3 Cây: Thắng 1, Thua 0.\n" +
							"- Xì dách: Thắng 1, Thua 0.\n" +
							"- Liêng: Thắng 1, Thua 0.\n" +
							"- Xì tố: Thắng 2, Thua 0.\n" +
							"- Binh: Thắng 2, Hòa 1, Thua 0.\n" +
							"- Chắn: Thắng 5, Hòa 2, Thua 0.\n" +
							"- Tấn: Thắng 5, Thua 0.\n" +
							"- Cờ cá ngựa: Thắng 5, Thua 0.\n" +
							"- Tàu chiến: Thắng 3, Thua 0");
		tabRankPanel.addChild(cmlb_rank);
		
		if (tabRankPanel.getContentSize().height<cmlb_rank.getContentSize().height+ContextB1.hdScale*14) {
			tabRankPanel.setContentSize(CGSize.make(tabRankPanel.getContentSize().width, cmlb_rank.getContentSize().height+ContextB1.hdScale*14));
		}
		cmlb_rank.setAnchorPoint(ccp(0,0));
		cmlb_rank.setPosition(ccp(5, tabRankPanel.getContentSize().height * ContextB1.hdPosition - 10 -cmlb_rank.getContentSize().height*ContextB1.hdPosition));
		scrollView = Utils.createScrollViewForNode(tabRankPanel, gSize);
		// Same status test as the stake tab, so these two tabs are always shown or hidden
		// together.
		if ((ContextB1.user.status & 0x40) == 0) { 
			tabControl.addTab("Thành tích", scrollView,4);
		}

		tabControl.onActivate();
		tabControl.setAnchorPoint(ccp(0,0));
		// Centers the control horizontally on the screen using its hdPosition-scaled width and
		// fixes it 7 units above the bottom.
		tabControl.setPosition(ccp((getContentSize().width-tabControl.getContentSize().width*ContextB1.hdPosition)/2, 7));
		this.addChild(tabControl);
		

	}
	
	@Override
	public void backToPreviousScreen() {
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2);		
	}
	
	public void clearCommentText(){
		// A single space is written rather than an empty string. Because onBntCommentClick trims
		// before checking length, sending right after clearing still shows the empty-input notice.
		cta_comment.setText(" ");
	}
	
	public void onBntCommentClick(Object sender){
		// Trimming means text made only of spaces counts as empty and never reaches the request.
		String comment = cta_comment.getText().trim();
		if(comment.length() == 0){
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập nội dung góp ý",this);
		}else
			ContextB1.c_request(this, 25, true, new Object[] {comment});
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Runs on every entry to the screen, so a reused instance always opens on the first tab,
		// whatever tab was last shown.
		tabControl.setActiveTab(0);
	}
	
}
