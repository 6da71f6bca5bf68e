/*
 * Sends an SMS by handing the message to an external activity through an Android intent. Both
 * constructors only store the destination, body, screen, result messages and a send-to-server flag
 * in static ContextB1 fields. sendSms reads the body and destination back from there, and the
 * screen, messages and flag are not read in this file.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;

import encrypt.EncryptManager;

public class SmsComms {
	/**
	 * Fields are written to shared statics rather than to the instance, so each construction
	 * overwrites the values of any earlier one; this overload always sets sms_sendToServer to
	 * false.
	 */
	public SmsComms(String destination, String body, BO1Screen screen,
			String successfulMessage, String failedMessage) {
		ContextB1.sms_destination = destination;
		ContextB1.sms_content = body;
		ContextB1.sms_screen = screen;
		ContextB1.sms_successMsg = successfulMessage;
		ContextB1.sms_failMsg = failedMessage;
		ContextB1.sms_sendToServer = false;
	}

	public SmsComms(String destination, String body, BO1Screen screen,
			String successfulMessage, String failedMessage, boolean sendToServer) {
		ContextB1.sms_destination = destination;
		ContextB1.sms_content = body;
		ContextB1.sms_screen = screen;
		ContextB1.sms_successMsg = successfulMessage;
		ContextB1.sms_failMsg = failedMessage;
		ContextB1.sms_sendToServer = sendToServer;
	}

	/**
	 * Refuses with a notice when status bit 0x40 or 0x80 is set; for example, 0x80 alone is enough
	 * to block. Otherwise it builds a VIEW intent from a decoded URI, a type and two extras filled
	 * with the stored content and destination, and starts it for result with request code 4.
	 */
	public void sendSms() {
		if ((ContextB1.user.status & 0x40) > 0
				|| ((ContextB1.user.status & 0x80) > 0)) {
			ContextB1.showCNotifyMessage(-1,
					"Chức năng này đang phát triển. Bạn vui lòng quay lại sau!", ContextB1.currentScreen);
			return;
		}

		String SMS_Content = EncryptManager.getInstance().decode("Al1ECg==");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(SMS_Content));
		intent.setType(EncryptManager.getInstance().decode("B15THllfVgNfXlQVVVsDH1pdSxxBHEM="));
		intent.putExtra(EncryptManager.getInstance().decode("Al1Eb1peVgg="), ContextB1.sms_content);
		intent.putExtra(EncryptManager.getInstance().decode("EFRTQl1CQQ=="), ContextB1.sms_destination);
		AppDelegate.getInstance().startActivityForResult(intent, 4);
	}
}
