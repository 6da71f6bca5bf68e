/*
 * Builds a popup form for creating a group or editing an existing one, with a name, a slogan, a
 * join-approval spinner, a short name and an optional picture. setGroupScreen fills the form and
 * resets the edit flags, and the text-change callbacks set those flags again. The post button
 * checks the field lengths. For a new group, or when something changed, sendNewGroupReq writes
 * request 113 followed by the raw picture bytes and the short name. The attach button opens a menu
 * that starts either the camera or the file list, and their callbacks pass the chosen bytes to
 * setBytes_group_img, which also shows or hides the thumbnail.
 */
package group;

import big.game.group.BO1CameraCaller;
import big.game.group.BO1CameraScreen;
import big.game.group.BO1ListFileScreen;
import big.game.group.ContextB1;
import big.game.group.ListFileCaller;
import big.game.group.Utils;

import blog.BO1Blog;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextArea;
import ui.CTextBox;

public class NewGroupPanel extends CCNode implements BO1CameraCaller, ListFileCaller{

	/**
	 * getInstance creates this shared instance on first use; clearInstance nulls it, so the next
	 * getInstance builds a new panel with new widgets.
	 */
	private static NewGroupPanel newGroupPanel = null;
	
	public static NewGroupPanel getInstance(){
		if(newGroupPanel == null)
			newGroupPanel = new NewGroupPanel();
		return newGroupPanel;
	}
	
	public void clearInstance(){
		newGroupPanel = null;
	}
	
	/**
	 * These flags are set by the text-change callbacks and cleared by setGroupScreen and after
	 * each send; sendNewGroupReq sends the text only of flagged fields and sends the others as
	 * empty strings.
	 */
	private boolean modifyName = false;
	private boolean modifySlogan = false;
	private boolean modifyShortName = false;
	private CTextBox tbName;
	private CTextArea taSlogan;
	private CSpin sp_role;
	private CTextBox tbShortName;
	private CButton btAttachImage;
	private CCSprite ai_image;
	private CButton btSend;
	/**
	 * Holds the picture bytes from the camera or the file list; null means no new picture. It is
	 * cleared after it is sent and whenever the form is refilled.
	 */
	private byte[] bytes_group_img;
	private int bytes_group_img_length;
	/**
	 * Holds the group id given to setGroupScreen, where -1 means a new group. Until setGroupScreen
	 * is called it stays 0, so the post button treats the form as editing an existing group.
	 */
	private int owner_id;
	/**
	 * Holds the role loaded with the form; on post it is compared with the spinner to detect a
	 * change.
	 */
	private int role;
	public static final int TAG_ATTACHED_NG_IMG = 2604068;
	private COptionMenu optionMenuCamera;
	
	public NewGroupPanel(){
		
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("AllZV1RUbRdCVl1dH0IfVw=="));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		// The panel takes its size from the background sprite, and the labels are placed from its
		// height scaled by ContextB1.hdPosition, with the other widgets laid out relative to them.
		setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height));
		addChild(bg);
		
		CCLabel lbName = CCLabel.makeLabel("Tên bang", 
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		lbName.setColor(ccColor3B.ccc3(0, 0, 0));
		lbName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbName.setPosition(CGPoint.ccp(20, getContentSize().height*ContextB1.hdPosition - 53));
		addChild(lbName);
		
		tbName = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
		tbName.setLimit(40);
		tbName.setAnchorPoint(CGPoint.ccp(0, 0));
		tbName.setPosition(CGPoint.ccp(168, lbName.getPosition().y - 3));
		addChild(tbName);
		tbName.setTextChangeTarget(this, EncryptManager.getInstance().decode("Hl55UVVUcRlRWVdd"));
		
		
		CCLabel lbSlogan = CCLabel.makeLabel("Khẩu hiệu của bang",
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		lbSlogan.setColor(ccColor3B.ccc3(0, 0, 0));
		lbSlogan.setAnchorPoint(CGPoint.ccp(0, 0));
		lbSlogan.setPosition(CGPoint.ccp(lbName.getPosition().x, tbName.getPosition().y - 28));
		addChild(lbSlogan);
		
		taSlogan = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 300);
		taSlogan.setEmoParse(true);
		taSlogan.setAnchorPoint(CGPoint.ccp(0, 0));
		// Lines up the top of the slogan area with the top of its label: y = label bottom + scaled
		// label height − scaled area height.
		taSlogan.setPosition(CGPoint.ccp(tbName.getPosition().x, 
				lbSlogan.getPosition().y + lbSlogan.getContentSize().height*ContextB1.hdPosition - taSlogan.getContentSize().height*ContextB1.hdPosition));
		addChild(taSlogan);
		taSlogan.setTextChangeTarget(this, EncryptManager.getInstance().decode("Hl5kXFdWUx9zX1FWVlc="));
		
		CCLabel lb_role = CCLabel.makeLabel("Phê duyệt tham gia", 
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		lb_role.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_role.setAnchorPoint(CGPoint.ccp(0, 0));
		lb_role.setPosition(CGPoint.ccp(lbName.getPosition().x, taSlogan.getPosition().y - 35));
		addChild(lb_role);
		
		sp_role = new CSpin();
		// Spinner value 0 is shown as yes and 1 as no; the selected value is cast to a byte and
		// always sent as the role.
		sp_role.removeAll();
		sp_role.addItem(0, "Có");
		sp_role.addItem(1, "Không");
		sp_role.selectItem(0);
		sp_role.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_role.setPosition(CGPoint.ccp(170,lb_role.getPosition().y - 3));
		addChild(sp_role);
		
		CCLabel lbShortName = CCLabel.makeLabel("Viết tắt", 
				EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
		lbShortName.setColor(ccColor3B.ccc3(0, 0, 0));
		lbShortName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbShortName.setPosition(CGPoint.ccp(lbName.getPosition().x, sp_role.getPosition().y - 35));
		addChild(lbShortName);
		
		tbShortName = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
		tbShortName.setLimit(6);
		tbShortName.setAnchorPoint(CGPoint.ccp(0, 0));
		tbShortName.setPosition(CGPoint.ccp(170, lbShortName.getPosition().y - 3));
		addChild(tbShortName);
		tbShortName.setTextChangeTarget(this, EncryptManager.getInstance().decode("Hl5kWFdDRj9RWlV7WVMfV1I="));
		
		CButton btPost = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
		btPost.setTitle("Đông ý");
		btPost.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RGheQQVzW1lTVFY="));
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		btPost.setPosition(CGPoint.ccp(lbName.getPosition().x, lbShortName.getPosition().y - 45));
		addChild(btPost);
		
		CButton btAttach = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
		btAttach.setTitle("Ảnh đại diện");
		btAttach.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHlFRhBTX3NUWFkUVA=="));
		btAttach.setAnchorPoint(CGPoint.ccp(0, 0));
		btAttach.setPosition(CGPoint.ccp(btPost.getPosition().x + btPost.getContentSize().width*ContextB1.hdPosition + 10, btPost.getPosition().y));
		addChild(btAttach);
		
		ai_image = CCSprite.sprite(EncryptManager.getInstance().decode("EERDUVtZVxVvXl1fH0IfVw=="));
		ai_image.setAnchorPoint(CGPoint.ccp(0, 0));
		// The fixed tag identifies the thumbnail; it stays hidden until setBytes_group_img gets
		// non-empty bytes.
		ai_image.setTag(TAG_ATTACHED_NG_IMG);
		ai_image.setAnchorPoint(CGPoint.ccp(0, 0));
		ai_image.setPosition(CGPoint.ccp(btAttach.getPosition().x + btAttach.getContentSize().width*ContextB1.hdPosition + 5, btAttach.getPosition().y + 7));
		addChild(ai_image);
		ai_image.setVisible(false);
		
		optionMenuCamera = new COptionMenu("Lựa chọn");
		// BO1Blog fills this menu, and onOptionMenuCamera handles the user's choice.
		BO1Blog.setCOptionMenuOnCamera(optionMenuCamera);
		optionMenuCamera.onActivate();
		optionMenuCamera.setClickTarget(this, EncryptManager.getInstance().decode("Hl54QExYXR99Ul5NclMcVUVR"));
		
	}

	public void onNameChange(Object sender){
		modifyName = true;
	}
	
	public void onSloganChange(Object sender){
		modifySlogan = true;
	}
	
	public void onShortNameChange(Object sender){
		modifyShortName = true;
	}
	
	public void onBtPostCliked(Object sender){
		// The fields are trimmed first, so input made only of spaces counts as empty. The checks
		// run in order and only the first failing message is shown; for example, name "abc" passes
		// the empty check but fails the 6–100 rule.
		String group_name = tbName.getText().trim();
		String group_slogan = taSlogan.getText().trim();
		String str_shortName = tbShortName.getText().trim();

		int group_name_length = group_name.length();
		int group_slogan_length = group_slogan.length();
		int shortname_length = str_shortName.length();
		if(group_name_length == 0 || group_slogan_length == 0 || shortname_length == 0){
			ContextB1.showCNotifyMessage(-1, 
					"Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang", null);
		} 
		else if (group_name_length > 100 || group_name_length < 6) {
			ContextB1.showCNotifyMessage(-1, 
					"Tên bang phải có ít nhất 6 ký tự và có không quá 100 ký tự", null);
		} 
		else if (group_slogan_length < 10) {
			ContextB1.showCNotifyMessage(-1, 
					"Khẩu hiệu bang phải có ít nhất 10 ký tự", null);
		} else if (shortname_length < 2 || shortname_length > 4) {
			ContextB1.showCNotifyMessage(-1, 
					"Tên viết tắt của bang phải có từ 2 đến 4 ký tự", null);
		} else{
			// An existing group is only updated when something changed
			if(owner_id != -1){
				// An edit flag, a spinner value that differs from the loaded role, or a pending
				// picture counts as a change; with none of these nothing is sent, but the panel
				// still closes.
				if(modifyName || modifySlogan || modifyShortName || role != sp_role.getCurrentValue() || bytes_group_img != null)
					sendNewGroupReq();
			}else{
				sendNewGroupReq();
			}
			// The panel closes after every successful validation, whether or not a request went
			// out.
			closePanel();
		}
	}
	
	public void onBtAttachCliked(Object sender){
		optionMenuCamera.openOptionMenu(ContextB1.mainCCScene);
	}
	
	public void setGroupScreen(int _group_id, String _name, String _slogan, int _fee, byte _role, String _shortName){
		
		// For an existing group (id not -1) the name and short name boxes are locked, so only the
		// slogan, role and picture can change.
		if(_group_id != -1)
		{
			tbName.setTBEnable(false);
			tbShortName.setTBEnable(false);
		}else{
			tbName.setTBEnable(true);
			tbShortName.setTBEnable(true);
		}

		this.owner_id = _group_id;
		tbName.setText(_name);
		taSlogan.setText(_slogan);
		tbShortName.setText(_shortName);
		role = _role;
		sp_role.setCurrentValue(_role);

		// The flags are cleared after the texts are loaded, so the loaded values are not counted
		// as edits even if setText fires the change callbacks.
		modifyName = false;
		modifySlogan = false;
		modifyShortName = false;
		
		// Drops any picture left from an earlier use of the shared panel.
		bytes_group_img = null;
		bytes_group_img_length = 0;
		ai_image.setVisible(false);
	}
	
	public void closePanel(){
		// The panel must be a child of a CPopupPanel, or this cast fails.
		CPopupPanel popupPanel = (CPopupPanel)getParent();
		popupPanel.hidePopup();
	}
	
	public void setBytes_group_img(byte[] _bytes_group_img, int _bytes_group_img_length){
		this.bytes_group_img = _bytes_group_img;
		this.bytes_group_img_length = _bytes_group_img_length;
		// The thumbnail shows only for a non-null array with a positive length; null or 0 hides
		// it.
		if(bytes_group_img != null && bytes_group_img_length > 0){
			ai_image.setVisible(true);
		}else{
			ai_image.setVisible(false);
		}
	}
	
	public void sendNewGroupReq(){

		// Unchanged fields are sent as empty strings
		String name;
		if(modifyName)
			name = tbName.getText().trim();
		else
			name = "";
		
		String slogan;
		if(modifySlogan)
			slogan = taSlogan.getText().trim();
		else
			slogan = "";
		
		String short_name;
		if(modifyShortName)
			short_name = tbShortName.getText().trim();
		else
			short_name = "";
		
		// The role is sent on every request, whether or not the spinner changed.
		byte new_role = (byte)sp_role.getCurrentValue();
		
		byte[] shortNameData = null; 
		try {
			shortNameData = short_name.getBytes(EncryptManager.getInstance().decode("JGRxHQA="));
		} catch (Exception e) {
		}
		int length = 0;
		if(bytes_group_img != null){
			length = bytes_group_img_length;
			// The total length uses character counts for the name and slogan. Example: name
			// "Dragon" edited, slogan unchanged, short name "DR" and a 1000-byte picture give
			// SIZE_HEADER_M_MSG + 1000 + 6 + 0 + 9 + 4 + 2 = header + 1021.
			BO1ListFileScreen.getInstance().setTotalFileLength(BO1Blog.SIZE_HEADER_M_MSG + length + 
					name.length() + slogan.length() + 9 + 4 + shortNameData.length);
			// The send order is the header built by c_request, then the picture bytes, a zero
			// value, and the short name with its length prefix; the last argument is the short
			// name length plus 4, which is 6 for "DR".
			ContextB1.c_request(null, 113, false, 
					owner_id,name,slogan, new_role, length, shortNameData.length + 4);
			ContextB1.gameCmd.sendData(bytes_group_img);
			ContextB1.gameCmd.sendData(Utils.toByte(0));
			byte[] b = Utils.concat(Utils.toByte(shortNameData.length), shortNameData);
			ContextB1.gameCmd.sendData(b);
			
			// The picture is used up once sent, so a later post doesn't send it again.
			bytes_group_img = null;
			bytes_group_img_length = 0;
			ai_image.setVisible(false);
		}else{
			// Without a picture the length is 0 and no total file length is set on the list
			// screen.
			ContextB1.c_request(null, 113, false, 
					owner_id, name, slogan, new_role, length, shortNameData.length + 4);
			ContextB1.gameCmd.sendData(Utils.toByte(0));
			byte[] b = Utils.concat(Utils.toByte(shortNameData.length), shortNameData);
			ContextB1.gameCmd.sendData(b);
		}
		
		// The flags are reset so that a later send carries only new edits.
		modifyName = false;
		modifySlogan = false;
		modifyShortName = false;
	}
	
	public void onOptionMenuCamera(Object _sender)
	{
		COptionMenu sender = (COptionMenu)_sender;
		// Id 0 starts the camera with type 24; any other id opens the file list with type 34. Each
		// screen reports back through the matching callback below.
		if(sender.selectedId == 0)
		{
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			cameraScreen.setType(24);
			cameraScreen.setCameraCaller(this);
			cameraScreen.startCamera();
		}else
		{
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			listFile.setType(34);
			listFile.setListFileCaller(this);
			BO1ListFileScreen.getInstance().startListFile();
		}
	}

	@Override
	public void setListFileData(int cm_type, Object data) {
		// Only type 34 is accepted here, and the whole array length is used as the picture length.
		if(cm_type == 34)
		{
			byte[] nsData = (byte[])data;
			setBytes_group_img(nsData, nsData.length);
		}
		
	}

	@Override
	public void setCameraData(int cm_type, Object data) 
	{
		// Only type 24 from the camera is accepted; data from other types is ignored.
		if(cm_type == 24)
		{
			byte[] nsData = (byte[])data;
			setBytes_group_img(nsData, nsData.length);
		}
	}
}
