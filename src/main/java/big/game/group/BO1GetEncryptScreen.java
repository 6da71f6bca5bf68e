/*
 * Hashes text typed into a text area with MD5 and shows the result in a label. The convert
 * button's click handler reads the input, calls Utils.MD5 and writes the hash into the output
 * label. The layout uses fixed positions inside a 480 by 320 content size.
 */
package big.game.group;

import encrypt.EncryptManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CTextArea;

public class BO1GetEncryptScreen extends BO1Screen {
	CTextArea cbtInput;
	CCLabel labelOutput;

	public BO1GetEncryptScreen() {
		super();
		// This heading label is created empty; its text is set only after all other children are
		// added.
		CCLabel label = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14f);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 1f));
		label.setPosition(CGPoint.ccp(240, 300));
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(label);

		cbtInput = new CTextArea(EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 360f);
		cbtInput.setEmoParse(false);
		cbtInput.setAnchorPoint(CGPoint.ccp(0, 1));
		cbtInput.setPosition(CGPoint.ccp(50, 200));
		addChild(cbtInput);

		CButton cbt_convert = new CButton(EncryptManager.getInstance().decode("E0QZQFZW"), 1);
		cbt_convert.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		cbt_convert.setPosition(CGPoint.ccp(200, 150));
		cbt_convert.setTitle(EncryptManager.getInstance().decode("Ml9ZRl1DRg=="),
				EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 15, ccColor3B.ccc3(255, 255, 255));
		cbt_convert.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHteXAdVRUR7XVsSWw=="));
		addChild(cbt_convert);

		labelOutput = CCLabel.makeLabel("", EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 14f);
		labelOutput.setAnchorPoint(CGPoint.ccp(0, 0));
		labelOutput.setPosition(CGPoint.ccp(50, 100));
		labelOutput.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelOutput);

		label.setString(EncryptManager.getInstance().decode("Ml9ZRl1DRlF9cwU="));
		// The hard-coded child positions assume exactly this 480 by 320 size.
		this.setContentSize(480f, 320f);
	}

	public void onBtConvertClick(Object sender) {
		String textEncrypt = cbtInput.getText();
		// Empty input leaves the previous hash displayed instead of clearing it.
		if (textEncrypt.length() > 0) {
			labelOutput.setString(Utils.MD5(textEncrypt));
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
	}
}
