/*
 * Shows one page of incoming requests in a list, with page-number buttons and a title that gives
 * the current page out of the total. Each page change sets page_index, refreshes the title and
 * sends request 73 with the user id and that index. The reply is then expected to come back
 * through setRequestList, which stores the counts, fills the list and rebuilds the buttons.
 * Picking a list item opens an option menu, and its choice sends request 74 or 75 for that item. A
 * single instance is kept in a static field and built lazily.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class BO1RequestScreen extends BO1Screen{

	public static final int OPTION_MENU_ACTIONS_ON_REQUEST = 1;

	private static BO1RequestScreen requestScreen;
	private CCNode bg;
	private CCNode pageNavi;
	private CCLabel titleRequest;
	private CListView lvRequest;
	/**
	 * page_index is zero-based. page_count and request_count come from the last setRequestList
	 * call.
	 */
	private int request_count, page_count, page_index;

	private COptionMenu optionMenuActionsOnRequest;

	/**
	 * The item picked in the list, kept so the later option-menu callback knows which request to
	 * act on.
	 */
	private BO1CRequestItem currentRequest;
	
	public BO1RequestScreen() {
		type = 26;

		// The menu is built and activated once here, and its click callback is
		// onOptionMenuRequest-style dispatch through the decoded selector.
		optionMenuActionsOnRequest = new COptionMenu("L\u1ef1a ch\u1ecdn");
		BO1Blog.setCActionsOnRequestOptionMenu(optionMenuActionsOnRequest);
		optionMenuActionsOnRequest.onActivate();
		optionMenuActionsOnRequest.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NY1cARVJDTA=="));

		currentRequest = null;
		
		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float dx = this.getWidth();
		float dy = this.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(dx / 2, dy / 2));
		this.addChild(bgS);

		CCSprite requestBg = CCSprite.sprite(EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
		requestBg.setAnchorPoint(CGPoint.ccp(0, 0));
		requestBg.setPosition(CGPoint.ccp(0, 0));
		
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(
				requestBg.getContentSize().width,
				requestBg.getContentSize().height
				));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres bg horizontally using its width scaled by hdPosition, and sits it 7 units above
		// the bottom.
		bg.setPosition(CGPoint.ccp(
				(this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2,
				7));
		bg.addChild(requestBg);		
		this.addChild(bg);

		CCSprite topDesc = CCSprite.sprite(EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the texture, then stretches that half across the full width
		// of bg.
		topDesc.setTextureRect(CGRect.make(
				topDescW / 2, 0, 
				topDescW / 2, topDesc.getContentSize().height
				));
		topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the top bar at bg's scaled top edge, so the rows below are measured down from this
		// y.
		topDesc.setPosition(CGPoint.ccp(0, 
				bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);

		CCSprite titleSearchBg = CCSprite.sprite(EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));

		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(
				titleSearchBg.getContentSize().width, 
				titleSearchBg.getContentSize().height
				));		
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// placed directly below the top bar
		titleSearch.setPosition(CGPoint.ccp(0, 
				topDesc.getPosition().y - (titleSearch.getContentSize().height * ContextB1.hdPosition)));
		titleSearch.addChild(titleSearchBg);		
		bg.addChild(titleSearch);
		
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);

		titleRequest = CCLabel.makeLabel(" ", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"),
				15);
		titleRequest.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleRequest.setPosition(CGPoint.ccp(
				(bg.getContentSize().width
							* ContextB1.hdPosition) / 2, 
				5 + topDesc.getPosition().y
								));
		bg.addChild(titleRequest);
		
		float nch = 
				titleSearch.getContentSize().height * ContextB1.hdPosition;
		// nch is the scaled height of the navigation strip, passed to the list view along with bg.
		lvRequest = new CListView(bg, 0, 0, nch, 0);
		lvRequest.setItemSelectedTarget(this, EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
		lvRequest.setAnchorPoint(CGPoint.ccp(0, 0));
		lvRequest.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvRequest);
	}
	
	/**
	 * Lazily creates the screen on first use. After clearInstance, the next call builds a fresh
	 * one.
	 */
	public static BO1RequestScreen getInstance() {
		if (requestScreen == null) {
			requestScreen = new BO1RequestScreen();
		}
		return requestScreen;
	}
	
	public static void clearInstance() {
		requestScreen = null;
	}

	/**
	 * Rebuilds the page buttons from page_count and page_index, laying them out left to right,
	 * each 5 units after the last. With page_count 5 and page_index 2 the strip reads 1, 2, 3, 4,
	 * 5, ?. Here 2 goes to index 1, 3 is the current page, 4 is next and 5 is last. Each button
	 * stores its target index as user data, and the "?" button stores -1.
	 */
	public void buildNaviButtons() {
		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}
		CButton firstBt;
		// Page 1 gets 1 instead of 0 when it is current, the same value the curBt button uses for
		// the page being shown.
		if (page_index == 0) {
			firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1,
					2);
		} else {
			firstBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0,
					2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		float cW = 5;
		float cH = 8;
		firstBt.setPosition(CGPoint.ccp(cW, cH));
		pageNavi.addChild(firstBt);
		cW += firstBt.getContentSize().width
				* ContextB1.hdPosition
				+ 5;

		CButton preBt = null;
		// Skipped when page_index is 1, because the previous page is then page 1, which already
		// has the first button.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0,
					2, "" + (page_index));
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, cH));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width
					* ContextB1.hdPosition
					+ 5;
		}

		CButton curBt = null;
		// Only shown past the first page, since on page 0 the first button already stands for the
		// current page.
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1,
					2, "" + (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, cH));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width
					* ContextB1.hdPosition
					+ 5;
		}

		CButton nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0,
					2, "" + (page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, cH));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width
					* ContextB1.hdPosition
					+ 5;
		}

		CButton lastBt = null;
		// Left out when the current page or the next page is already the last, so the final page
		// number is never shown twice.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2,
					"" + (page_count));
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, cH));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width
					* ContextB1.hdPosition
					+ 5;
		}
		CButton gotoBt = new CButton(EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0,
				2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, cH));
		pageNavi.addChild(gotoBt);

	}

	public void onNaviButtonClicked(Object senderObj) {
		CButton sender = (CButton) senderObj;
		int toPage = ((Integer) sender.getUserData()).intValue();
		// A user-data value of -1 marks the "?" button. It opens a numeric input of type 28, which
		// messageBoxInputExecute routes to toPage.
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			ContextB1.c_request(this, 73, true, new Object[] { Integer
					.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
		} else {
			showMessageInput(2, "Chuy\u1ec3n \u0111\u1ebfn trang:",
						28,
						10, false);
		}
	}

	/**
	 * With one page the title has no page counter. With more, it shows a one-based page over the
	 * total, e.g. index 2 of 5 shows 3/5. With zero pages it shows (0).
	 */
	public void setTitle() {
		if (page_count > 0) {
			if (page_count == 1) {
				titleRequest.setString("Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n");
			} else {
				titleRequest.setString("Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n" + " " + (page_index + 1) + "/" + page_count);
			}
		} else {
			titleRequest.setString("Y\u00eau c\u1ea7u k\u1ebft b\u1ea1n" + "(0)");
		}
	}

	/**
	 * Direction 2 steps back and 3 steps forward. It does nothing at the first or last page, or
	 * for any other value.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			if (page_index > 0) {
				page_index--;
				setTitle();
				ContextB1.c_request(this, 73, true, new Object[] { Integer
						.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
			}
			break;
		case 3:
			if (page_index < page_count - 1) {
				page_index++;
				setTitle();
				ContextB1.c_request(this, 73, true, new Object[] { Integer
						.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
			}
			break;
		}

	}

	public void chooseExecute(Object senderObj) {
		CListView sender = (CListView) senderObj;
		// Ignored when the list is empty, so currentRequest only ever holds an item from a
		// non-empty page.
		if (request_count > 0) {
			currentRequest = (BO1CRequestItem) sender.selectedItem;
			optionMenuActionsOnRequest.openOptionMenu(ContextB1.mainCCScene);
		}
	}
	
	/**
	 * The fields must be set before setTitle and buildNaviButtons, because both read them.
	 */
	public void setRequestList(int requestCount, Vector<CListViewItem> itemRequestList, int pageCount,
			int pageIndex) {
		// Flags the blog main menu screen to refresh.
		BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
		request_count = requestCount;
		page_count = pageCount;
		page_index = pageIndex;
		setTitle();
		lvRequest.setList(itemRequestList, bg);
		lvRequest.onActivate();

		buildNaviButtons();
	}

	public void onOptionMenuRequest(Object senderObj) {
		COptionMenu sender = (COptionMenu) senderObj;
		if (request_count > 0) {
			int item = sender.selectedId;
			BO1CRequestItem request = currentRequest;
			if (request != null) {
				// Menu id 0 sends request 74 and id 1 sends request 75, each with the user id and
				// the chosen request's id. Any other id does nothing.
				if (item == 0) {
					ContextB1.c_request(this, 74, true, new Object[] {
						Integer.valueOf(ContextB1.user.userid), Integer.valueOf(request.getId()) });
				} else if (item == 1) {
					ContextB1.c_request(this, 75, true, new Object[] {
						Integer.valueOf(ContextB1.user.userid), Integer.valueOf(request.getId()) });
				}
			}
		}
	}

	@Override
	public Object[] getParentParams() {
		return new Object[] {
			ContextB1.user.userid,
			page_index
		};
	}
	
	@Override
	public void loadingScreen(Object[] data) {
		// Sets the back-screen flag before reloading, using the parameters from getParentParams.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 73, true, data);
	}

	@Override
	public void fly(boolean toRight) {
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		if(messageBoxInputType == 28){
			toPage(text);
		}
	}
	
	/**
	 * Converts the one-based number typed by the user to a zero-based index. For example "3" with
	 * 5 pages loads index 2. Text that is not a number becomes -1, which fails the range check
	 * like 0 or a value above page_count and shows an error.
	 */
	public void toPage(String text){
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
			page = -1;
		}
		if(page < 1 || page > page_count){
			ContextB1.showCNotifyMessage(-1, "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
		}else{
			page_index = page - 1;
			setTitle();
			ContextB1.c_request(this, 73, true, new Object[] { Integer
					.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
		}
	}
}
