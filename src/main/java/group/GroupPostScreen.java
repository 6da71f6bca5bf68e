/*
 * Shows one group's posts a page at a time in a list view, with a compose row on top, a
 * page-number strip, a per-post option menu and a screen context menu. setPostList stores the
 * group, page and leader data, retitles the screen, fills the list and rebuilds the page buttons.
 * Each page change sets page_index, retitles and sends request 0x76 with the group id, page index
 * and -1. The page buttons are only rebuilt by setPostList, not by the navigation methods. Clicks
 * on a post set currentPost, which later option-menu actions, money transfer and getCurrentPlayer
 * all read.
 */
package group;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1UserProfileScreen;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class GroupPostScreen extends BO1Screen {
	
	/**
	 * Held by getInstance; after clearInstance sets it to null, the next getInstance call builds a
	 * new screen.
	 */
	private static GroupPostScreen grousPostSreen = null;
	
	private COptionMenu _optionMenuOnCamera;
	
	public static final int OPTION_MENU_ON_POST = 102;
	
	private CCNode pageNavi;
	
	private CListView lvPost;
	private CCLabel titlePost;
	
	private String group_name;
	/**
	 * Compared with the user's id in chooseExecute to decide which leader-only options show.
	 */
	private int leader_id;
	/**
	 * Zero or below makes setTitle append "(0)"; 1 gives a title with no page counter.
	 */
	private int page_count;
	/**
	 * Zero-based; titles and page buttons show it plus one.
	 */
	private int page_index;
	
	/**
	 * Always inserted at index 0 of the list by setPostList, and used by spamFromOther as the
	 * anchor for pushed posts.
	 */
	private CNewPostItem newPostItem;
	
	private CCNode bg;
	
	private CContextMenu _contextMenu;
	
	private COptionMenu optionMenuOnPost;
	/**
	 * Set on each list selection and never reset by this class, so later actions target the last
	 * post clicked.
	 */
	private CGroupPostItem currentPost;
	
	public static GroupPostScreen getInstance(){
		if(grousPostSreen == null){
			grousPostSreen = new GroupPostScreen();
		}
		return grousPostSreen;
	}
	
	public static void clearInstance(){
		grousPostSreen = null;
	}
	
	public GroupPostScreen() {
		type = 41; //Màn hình Bang, bài viết, thông tin bang
		CCSprite bgS = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		bgS.setPosition(CGPoint.ccp(width/2,height/2));
		addChild(bgS);
		//Background
		CCSprite groupBg = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("E1doQFlfVx0CGUBWVg=="));
		groupBg.setAnchorPoint(CGPoint.ccp(0, 0));
		groupBg.setPosition(CGPoint.ccp(0, 0));
		
		
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(groupBg.getContentSize().width,groupBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		float bgW = bg.getContentSize().width;
		// Centres bg horizontally using its width scaled by hdPosition, 7 units above the bottom.
		bg.setPosition(CGPoint.ccp((getContentSize().width - bgW*ContextB1.hdPosition)/2,7));
		bg.addChild(groupBg);
		addChild(bg);
		
		CCSprite topDesc = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("BVFVAhZBXBY="));
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the texture, from width/2 across width/2.
		topDesc.setTextureRect(CGRect.make(topDescW/2, 0, topDescW/2, topDesc.getContentSize().height));
		// Stretches the strip horizontally by the ratio of bg's width to the sprite's content
		// width.
		topDesc.setScaleX(bg.getContentSize().width/topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the strip at the scaled top edge of bg, which the search strip and title below
		// are measured from.
		topDesc.setPosition(CGPoint.ccp(0,bg.getContentSize().height*ContextB1.hdPosition));
		bg.addChild(topDesc);
		
		CCSprite titleSearchBg = CCSprite.sprite(encrypt.EncryptManager.getInstance().decode("BVlDXF1uQRRRRVNQH0IfVw=="));
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width,titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		//Đặt node search ngay dưới topDesc
		float titleSearchH = titleSearch.getContentSize().height;
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearchH*ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		
		bg.addChild(titleSearch);
		
		//Node page navigation
		pageNavi = CCNode.node();
		// Same size as the search strip and placed at its origin, so the page buttons sit inside
		// that strip.
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);
		
		titlePost = CCLabel.makeLabel(" ", encrypt.EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15);
		titlePost.setAnchorPoint(CGPoint.ccp(0.5f,0));
		// Horizontally centred on bg, 5 units above the top strip.
		titlePost.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition)/2, 5 + topDesc.getPosition().y));
		bg.addChild(titlePost);
		
		// The list view is built on bg and given the scaled height of the search strip.
		lvPost = new CListView(bg,0,0,titleSearch.getContentSize().height*ContextB1.hdPosition,0);
		
		// Registers this screen as the target called when a list item is selected.
		lvPost.setItemSelectedTarget(this, encrypt.EncryptManager.getInstance().decode("ElhYX0tUdwlVVEVMVA=="));
		lvPost.setAnchorPoint(CGPoint.ccp(0,0));
		lvPost.setPosition(CGPoint.ccp(0, 0));
		//Add list view to screen
		bg.addChild(lvPost);
		
		optionMenuOnPost = new COptionMenu("Lựa chọn");
		// The menu's entries are filled outside this class; onOptionMenuPost reacts to selected
		// ids 2 to 8.
		BO1Blog.setCActionsOnGroupPostOptionMenu(optionMenuOnPost);
		optionMenuOnPost.onActivate();
		optionMenuOnPost.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NYV0CRA=="));
		
		owner_id = 0; //group_id
		group_name = "";
		_contextMenu = new CContextMenu();
		// Ids 0, 1 and 2 match the cases handled in onContextMenuClick.
		_contextMenu.addItem(0, "Cập nhật");
		_contextMenu.addItem(1, "Chuyển tiền");
		_contextMenu.addItem(2, "Màn hình chính");
		
		_contextMenu.onActivate();
		// Added at z-order 95 so it draws above the screen's other children.
		addChild(_contextMenu, 95);
		
		_contextMenu.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl50X1ZFVwlEelVWRHEdWVRb"));
		
		currentPost = null;
	}
	
	/**
	 * Each button stores a zero-based target page as user data, and the "?" button stores -1; the
	 * second CButton argument is 1 for the shown page's button and 0 otherwise. With page_count 5
	 * and page_index 2 the buttons read 1, 2, 3, 4, 5, ?, storing 0, 1, 2, 3, 4, -1. With a
	 * page_count of 0 or 1 only "1" and "?" appear.
	 */
	public void buildNaviButtons(){
		if(pageNavi != null){
			// Clears the buttons of the previous build so they do not pile up.
			pageNavi.removeAllChildren(true);
		}
		
		CButton firstBt;
		
		if(page_index == 0){
			firstBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2);
		}else{
			firstBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);			
		}
		
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		
		firstBt.setAnchorPoint(CGPoint.ccp(0,0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		
		// Running x offset: each placed button moves it by its scaled width plus a 5-unit gap.
		float cW = 5 + firstBt.getContentSize().width*ContextB1.hdPosition + 5;
		CButton preBt = null;
		// Needs page_index above 1, because at index 1 the previous page is page 1, already shown
		// by the first button.
		if(page_count > 1 && page_index > 1){
			preBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2,""+ page_index);
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		
		if(preBt != null){
			preBt.setAnchorPoint(CGPoint.ccp(0,0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			
			cW = cW + preBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		CButton curBt = null;
		// At index 0 the first button already marks the current page, so no separate button is
		// made.
		if(page_count > 1 && page_index > 0){
			curBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 1, 2,""+(page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		
		if(curBt != null){
			curBt.setAnchorPoint(CGPoint.ccp(0,0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			
			cW = cW + curBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		CButton nextBt = null;
		if(page_count > 1 && (page_index + 1) < page_count){
			nextBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2,""+(page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}
		
		if(nextBt != null){
			nextBt.setAnchorPoint(CGPoint.ccp(0,0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			
			cW = cW + nextBt.getContentSize().width*ContextB1.hdPosition + 5;
		}

		CButton lastBt = null;

		// Skipped when the current or next page is the last one, since that button would duplicate
		// the current or next button.
		if (page_count > 1 && (page_index != page_count - 1)
				&& (page_index + 1 != page_count - 1)) {
			lastBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0,2,"" + page_count);
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		}

		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);

			cW = cW + lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton gotoBt = new CButton(encrypt.EncryptManager.getInstance().decode("H0VaUl1DbQFRUFUWQVwW"), 0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, encrypt.EncryptManager.getInstance().decode("Hl55UU5YcAREQ19Wcl4YU1xVXA=="));
		gotoBt.setAnchorPoint(CGPoint.ccp(0,0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
		
	}
	
	/**
	 * User data -1 comes only from the "?" button and opens input type 28, which
	 * messageBoxInputExecute passes to toPage.
	 */
	public void onNaviButtonClicked(Object _sender){
		CButton sender = (CButton)_sender;
		int toPage = (Integer)sender.getUserData();
		if(toPage != -1){
			page_index = toPage;
			setTitle();
			ContextB1.c_request(this,0x76, true, new Object[]{owner_id, page_index,-1});
		}else{
			showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
		}
	}
	
	/**
	 * For group "A" on zero-based page 1 of 3 this gives "Bang:A 2/3"; with one page it gives
	 * "Bang:A".
	 */
	public void setTitle(){
		if(page_count > 0){
			if(page_count == 1){
				titlePost.setString("Bang:" + group_name);
			}else{
				titlePost.setString("Bang:" + group_name + " " + (page_index+1) + "/" + page_count);	
			}
		}else{
			titlePost.setString("Bang:" + group_name + "(0)");
		}
		
	}
	
	/**
	 * Option visibility depends on whether the user wrote the clicked post: id 2 for the author or
	 * the group leader, id 5 only for the leader on someone else's post, and ids 4, 6, 7 and 8
	 * only on others' posts.
	 */
	public void chooseExecute(Object _sender){
		CListView sender = (CListView)_sender;
		if(sender.selectedItem instanceof CGroupPostItem){
			currentPost = (CGroupPostItem)sender.selectedItem;
			if(currentPost != null){
				optionMenuOnPost.setVisibled(4, currentPost.author_id != ContextB1.user.userid);
				
				//Show Hủy bỏ cho: bài của mình hoặc người lãnh đạo
	            optionMenuOnPost.setVisibled(2, currentPost.author_id == ContextB1.user.userid 
	            		| leader_id == ContextB1.user.userid);
	            
	            optionMenuOnPost.setVisibled(5, currentPost.author_id != ContextB1.user.userid 
	            		& leader_id == ContextB1.user.userid);
	            
	            optionMenuOnPost.setVisibled(6, currentPost.author_id != ContextB1.user.userid);
	            optionMenuOnPost.setVisibled(7, currentPost.author_id != ContextB1.user.userid);
	            optionMenuOnPost.setVisibled(8, currentPost.author_id != ContextB1.user.userid);
	            
	            optionMenuOnPost.onActivate();
	            optionMenuOnPost.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}
	
	/**
	 * Direction 2 steps back a page and 3 steps forward, staying within 0 to page_count - 1; any
	 * other value does nothing.
	 */
	public void gotoNewPage(int direction){
		switch (direction) {
		case 2:
			if(page_index > 0){
				page_index--;
				setTitle();
				ContextB1.c_request(this,0x76, true, new Object[]{owner_id, page_index,-1});
			}
			break;
		case 3:
			if(page_index < page_count - 1){
				page_index++;
				setTitle();
				ContextB1.c_request(this,0x76, true, new Object[]{owner_id, page_index,-1});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The caller's vector is changed in place, since the compose row is inserted at its front
	 * before it becomes the list.
	 */
	public void setPostList(int _group_id,String _group_name,int _leader_id,int _page_count,int _page_index,Vector<CListViewItem> _itemList,byte _focus_index){
		owner_id = _group_id;
		group_name = _group_name;
		leader_id = _leader_id;
		page_count = _page_count;
		page_index = _page_index;
		setTitle();
		newPostItem = new CNewPostItem(0,ContextB1.user.avatarId);
		_itemList.add(0,newPostItem);
		lvPost.setList(_itemList,bg);
		lvPost.onActivate();
		buildNaviButtons();
	}
	
	/**
	 * Does nothing when no post has been clicked; id 7 opens input type 5, later used as the
	 * amount for money sent to the post's author.
	 */
	public void onOptionMenuPost(Object _sender){
    	COptionMenu sender = (COptionMenu)_sender;
    	if(currentPost != null){
    		int item = sender.selectedId;
            if(item == 2){
            	ContextB1.showCNotifyMessage(43, "Bạn có đồng ý xóa?", this);
            }else if(item == 3){
            	BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
            	userProfileScreen.setParentB1(this);
        		ContextB1.c_request(this, 69,true, new Object[]{currentPost.author_id});	
            }else if(item == 4){
    			BO1Screen wallScreen = BO1FeedScreen.getInstance();
    			wallScreen.setParentB1(this);
    			BO1FeedScreen.getInstance().displayHome = 1;
    			ContextB1.c_request(this, 61,true,new Object[]{currentPost.author_id,0,(byte)1,-1});	
            }else if(item == 5){
            	//Kick khỏi Bang
            	ContextB1.c_request(this, 117,true,new Object[]{currentPost.author_id,owner_id,(byte)2});
            }else if(item == 6){
            	// Sends the current user's id and the author's id as request 72.
            	ContextB1.c_request(this, 72,true,new Object[]{ContextB1.user.userid,currentPost.author_id});
            }else if(item == 7){
            	showMessageInput(2, "Số tiền chuyển:", 5);
            }else if(item == 8){
            	ContextB1.showChatTextEdit(this, currentPost.author_id, currentPost.author_name,null);
            }
    	}
	}
	
	/**
	 * A blank or whitespace-only entry shows a prompt and sends nothing.
	 */
	public void sendNewPostReq(){
		CNewPostItem item = newPostItem;
		if(item != null){
			String text = item.getTextarea().getText().trim();	
			if(text.length() == 0){
				ContextB1.showCNotifyMessage(-1,"Yêu cầu nhập nội dung",this);
			}else{
				// The text box is emptied before the request goes out, and the trimmed text is
				// what gets sent.
				item.getTextarea().setText(" ");
				
				//Gửi 1 bài lên group
				ContextB1.c_request(this, 119,true,new Object[]{owner_id,text});
			}
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object sender){
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch (sender.selectedId) {
		case 0:
			ContextB1.c_request(this, 0x76, true, new Object[]{owner_id ,0, -1});
			break;
		case 1:
			ContextB1.mainTextEdit.setMaxLength(100);
			this.showMessageInput(2, "Số tiền bạn muốn chuyển cho Bang::", 22);
			break;
		case 2:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		default:
			break;
		}
	}
	
	public void deletePost(){
		if(currentPost != null){
			// Deletes the post by its node id and then reloads the same page so the list drops it.
			ContextB1.gameCmd.sendBlogDeleteObjectReq(currentPost.node_id, owner_id, (byte)15);
			ContextB1.c_request(this, 0x76, true, new Object[]{owner_id ,page_index, -1});
		}
	}
	
	@Override
	public void messageBoxInputExecute(String text) {
		if(messageBoxInputType == 28){
			toPage(text);
		}else if(messageBoxInputType == 22){
			//Chuyển tiền cho Bang
			BO1Blog.transferGroupMoney(this, owner_id,text,(byte)0);
		}else if(messageBoxInputType == 5){
			PlayerOption.c_transferMoney(this,getCurrentPlayer() , text);
		}
	}
	
	/**
	 * The input is one-based: "3" with page_count 5 loads zero-based page 2. Text that does not
	 * parse leaves page at -1, which fails the range check and shows the error message.
	 */
	public void toPage(String text){
		int page = -1;
		try{
			page = Integer.parseInt(text);
		}catch(Exception ex){}
		
		if(page >= 1 && page <= page_count){
			page_index = page - 1;
			setTitle();
			ContextB1.c_request(this,0x76, true, new Object[]{owner_id,page_index,-1});
		}else{
			ContextB1.showCNotifyMessage(-1,"Số trang bạn nhập không đúng",this);
		}
	}
	
	@Override
	public Object[] getParentParams() {
		return new Object[]{owner_id,page_index, -1};
	}
	
	@Override
	public void loadingScreen(Object[] data) {
		// Sets the shared back-navigation flag before sending the reload request.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 0x76,true,data);
	}
	
	/**
	 * Swiping toward the right loads the previous page, and toward the left the next one.
	 */
	@Override
	public void fly(boolean toRight) {
		if(toRight){
			gotoNewPage(2);
		}else{
			gotoNewPage(3);
		}
	}
	
	public void joinToGroupReq(){
		// Same request code as the kick in onOptionMenuPost, differing in the user id sent and the
		// final byte.
		ContextB1.c_request(this, 117,true,new Object[]{ContextB1.user.userid,owner_id,(byte)0});//0: Join
	}

	/**
	 * Builds a new player object each call from the clicked post's author, or returns null when no
	 * post has been clicked.
	 */
	public BO1CPlayerItem getCurrentPlayer(){
		BO1CPlayerItem player;
		if(currentPost == null){
			player = null;
		}else{
			player = new BO1CPlayerItem();
			player.userid = currentPost.author_id;
			player.username = currentPost.author_name;
		}
		return player;
	}
	
	/**
	 * Only handles pushed posts for this group while its first page is shown. Fewer than five
	 * fields or a non-numeric id throws, and the empty catch drops that message quietly.
	 */
	public void spamFromOther(int group_id,String message){
		try{
			if(group_id == owner_id && page_index == 0){ //Chỉ hỗ trợ load khi đang ở trang 1
				//node_id;user_id;user_name;text;photo_node_id
				String arr[] = message.split(";");
				int node_id = Integer.parseInt(arr[0]);
				int author_id = Integer.parseInt(arr[1]);
				String author_name = arr[2];
				String text = arr[3];
				
				int author_photo_node_id = Integer.parseInt(arr[4]);
				
				String created = "";
				
				// Inserted right after the compose row so the newest post is listed first; it gets
				// zero counts and an empty creation time.
				lvPost.insertItemAfterOther(new CGroupPostItem(node_id,author_id,author_name,text,(short) 0, (short) 0,author_photo_node_id,created), newPostItem);
				
				// Only a full first page (more pages exist) drops its last post to keep its size.
				if(page_count > 1 && lvPost.getListItem().size() > 2){
					lvPost.removeLastItem();
				}
				
				// Re-activates the list after its items change.
				lvPost.onActivate();
			}
		}catch (Exception ex) {}
	}
}
