/*
 * Static helpers for the game: byte packing, input validation and number formatting, cocos2d
 * sprite and scroll-view builders, text measuring that gives emotion codes a fixed icon width,
 * Android intents and package queries, network checks, and a password-based cipher that decrypts
 * asset files. All methods are static, so the only shared state is the constants decoded when the
 * class loads (account type, alphabet, KEY), the salt, and the ContextB1 values read for scaling,
 * the user balance and a failure counter. adaptEmotionText turns each emotion code into one char
 * from U+4000, and getWidthEP later measures those chars as icons, so both depend on
 * ContextB1.acronEx. decryptFile builds on makeCipher and readBytes.
 */
package big.game.group;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import chan.BO1CItemULayer;

import encrypt.EncryptManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.UIFont;

public class Utils {
	
	private static String GOOGLE_ACCOUNT_TYPE = EncryptManager.getInstance().decode("El9aHl9eXRZcUg==");
	
	public Utils() {
		
	}
	

	/**
	 * Accepts 4 to 20 chars made only of ASCII digits, letters, '.' or '_', and the first char
	 * must not be a digit. For example "a1_b" passes, while "1abc" and "ab" fail. A null name
	 * throws.
	 */
	public static boolean isValidAccountName(String name) {
		boolean valid = false;
		int n = name.length();
		if(n>=4 && n<=20) {
			 for (int i=0; i<n; i++) {
				 char c = name.charAt(i);
				 if(!( (c>='0'&& c<='9') || (c>='A'&& c<='Z') || (c>='a'&& c<='z') || (c=='.') || (c=='_'))) {
					 return false;
				 }
			 }
			 char c = name.charAt(0);
			 if(((c>='0'&& c<='9'))) {
				 return false;
			 }
			 valid = true;
		}
		return valid;
	}


	/**
	 * Reads arr[0..3] as a big-endian int. Shifting sign-extends each byte, so the mask keeps only
	 * its 8 bits in place. For example {0x00,0x00,0x01,0xFF} gives 256 + 255 = 511. Fewer than
	 * four bytes throws.
	 */
	public static int byteToInt(byte[] arr) {
		int result = 0, shiftBits = 0;
		int[] masks = { 0xFF << 24, 0xFF << 16, 0xFF << 8, 0xFF };

		for (int i = 0; i < 4; i++) {
			shiftBits = (3 - i) * 8;
			result |= (arr[i] << shiftBits) & masks[i];
		}
		return result;
	}


	/**
	 * Does the same big-endian read starting at pos, so arr needs at least pos + 4 bytes.
	 */
	public static int byteToInt(byte[] arr, int pos) {
		int result = 0, shiftBits = 0;
		int[] masks = { 0xFF << 24, 0xFF << 16, 0xFF << 8, 0xFF };

		for (int i = 0; i < 4; i++) {
			shiftBits = (3 - i) * 8;
			result |= (arr[i + pos] << shiftBits) & masks[i];
		}
		return result;
	}

	
	/**
	 * Bytes 0..3 form the high word and bytes 4..7 the low word. The low int is masked with
	 * 0xFFFFFFFFL so that its sign bit cannot fill the high half.
	 */
	public static long byteToLong(byte[] arr) {
		long result = 0, mask = 0xFFFFFFFFL << 0x020L;
		int tmp = byteToInt(arr);
		byte[] tmpArr = subArray(arr, 4, 4);

		result = ((long) tmp << 0x020L) & mask;
		result |= byteToInt(tmpArr) & 0xFFFFFFFFL;

		return result;
	}


	/**
	 * Copies lenght bytes starting at start. It throws if start + lenght runs past the end of arr.
	 */
	public static byte[] subArray(byte[] arr, int start, int lenght) {
		byte[] result = new byte[lenght];
		for (int i = start; i < start + lenght; i++) {
			result[i - start] = arr[i];
		}
		return result;
	}

	/**
	 * PNG is lossless and does not use the quality value. The width*height figure only sets the
	 * stream's starting capacity.
	 */
	public static byte[] convertBitmapToByteArray(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bmp.getWidth() * bmp.getHeight());
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * XORs the salt's hash (reduced mod 10000, and negative when hashCode is negative) with uid
	 * and 0xAF, then keeps the low 16 bits.
	 */
	public static short hashCodeShort(short uid, String salt) {
		return (short) ((salt.hashCode() % 10000) ^ uid ^ 0x000000AF);
	}

	public static short hashCodeShort(short uid, int salt) {
		return (short) ((salt % 10000) ^ uid ^ 0x000000CE);
	}

	/**
	 * XORs each salt char with uid and 0x1D and keeps 16 bits per char. Running the result through
	 * again with the same uid gives back the input.
	 */
	public static String hashCodeStr(short uid, String salt) {
		String result = "";
		for (int i = 0; i < salt.length(); i++) {
			result += (char) (((short) salt.charAt(i)) ^ uid ^ 0x0000001D);
		}
		return result;
	}
	
	
	/**
	 * Builds a horizontally stretchable node from three copies of one frame. The left cap is cut
	 * from the frame's left edge. The right cap is cut from the frame's right edge and anchored at
	 * the node's right side. A middle slice, starting one unit after the left cap and ending one
	 * unit before the right cap, is scaled on X to middleWidth. Widths are given in unscaled units
	 * and multiplied by ContextB1.hdScale.
	 */
	public static CCNode create3PatchSprite(String spriteFrameName, float leftWidth, float rightWidht, float middleWidth) {

		CCNode leftRightNode = CCNode.node();
		CCSprite leftS = CCSprite.sprite(spriteFrameName);
		leftRightNode.setContentSize(CGSize.make((leftWidth + middleWidth + rightWidht)  * ContextB1.hdScale, leftS.getContentSize().height));
		// left
		leftS.setTextureRect(CGRect.make(0, 0, leftWidth  * ContextB1.hdScale, leftS.getContentSize().height));
		leftS.setAnchorPoint(CGPoint.ccp(0, 0));
		leftS.setPosition(CGPoint.ccp(0, 0));

		// right
		CCSprite rightS = CCSprite.sprite(spriteFrameName);
		rightS.setTextureRect(CGRect.make(rightS.getContentSize().width - rightWidht  * ContextB1.hdScale, 0, rightWidht  * ContextB1.hdScale, rightS.getContentSize().height));
		rightS.setAnchorPoint(CGPoint.ccp(1, 0));
		rightS.setPosition(CGPoint.ccp(leftRightNode.getContentSize().width * ContextB1.hdPosition, 0));

		// middle
		CCSprite middleS = CCSprite.sprite(spriteFrameName);
		middleS.setAnchorPoint(CGPoint.ccp(0, 0));
		middleS.setPosition(CGPoint.ccp(leftWidth, 0));
		middleS.setTextureRect(CGRect.make((leftWidth + 1)  * ContextB1.hdScale, 0, middleS.getContentSize().width - (leftWidth + rightWidht + 2)  * ContextB1.hdScale, leftS.getContentSize().height));
		leftRightNode.addChild(middleS);

		// The caps are added after the middle slice, so they draw on top of it where they overlap.
		leftRightNode.addChild(leftS);
		leftRightNode.addChild(rightS);

		// With a middleWidth of 0 or less the middle slice is hidden and only the caps show.
		if (middleWidth > 0) {
			middleS.setScaleX(middleWidth  * ContextB1.hdScale / middleS.getContentSize().width);
			middleS.setVisible(true);
		} else {
			middleS.setVisible(false);
		}

		return leftRightNode;
	}
	
	
    public static CGSize sizeWithFont(String phrase, UIFont font) {
        return CCTexture2D.calculateTextSize(phrase, font.fontName, font.fontSize);
    }
	
    /**
     * Every char from U+4000, one per ContextB1.acronEx entry, counts a fixed 22 * hdScale. This is
     * the range adaptEmotionText writes (16384 = 0x4000). Each plain run between such chars is
     * measured as a whole.
     */
    public static float getWidthEP(UIFont font, String content){
		int length = content.length();

		float textWidth = 0;
		int j = 0;
		for (int i = 0; i < length; i++) {
			// characters from U+4000, one per ContextB1.acronEx entry, stand for emotion icons
			if (content.charAt(i) >= '\u4000' && content.charAt(i) < '\u4000' + ContextB1.acronEx.length) {
				textWidth += 22 * ContextB1.hdScale;
				// The pending plain run from j to i-1 is measured before the icon is skipped. For
				// example "ab" + icon + "c" sums width("ab") + 22*hdScale, then adds width("c") in
				// the tail step below.
				if (j != i) {
					String tempAdapt = content.substring(j, i);
					CGSize tempS = Utils.sizeWithFont(tempAdapt, font);
					textWidth += tempS.width;
				}
				j = i + 1;
			}
		}
		if (j < length) {
			String tempAdapt = content.substring(j, length);
			CGSize tempS = Utils.sizeWithFont(tempAdapt, font);
			textWidth += tempS.width;
		}
		return textWidth;
    }
    
	/**
	 * Returns the longest prefix that fits within width, measuring prefixes of growing length
	 * until one overflows, so it costs one measurement per char up to the cut. If the whole string
	 * fits it comes back unchanged. A one-char prefix that overflows is never returned from inside
	 * the loop, because of the i > 1 test.
	 */
	public static String adaptTextByWidth(String str, float width, String font, int fontsize) {
		CGSize sz;
		sz = CCTexture2D.calculateTextSize(str, font, fontsize);
		if (sz.width <= width) {
			return str;
		}
		for (int i = 1; i <= str.length(); i++) {
			String sub = str.substring(0, i);
			sz = CCTexture2D.calculateTextSize(sub, font, fontsize);
			if (sz.width > width) {
				if (i > 1) {
					String adapt = str.substring(0, i - 1);
					return adapt;
				}
			}
		}
		return str;
	}

	public static String adaptEmotionText(String str) {
		int lenght = str.length();
		int j = 0;
		int k = 0;
		StringBuffer stringBuffer = new StringBuffer(str);
		while (j < lenght) {
			
			int emoId = -1;
			String tmp = str.substring(j, lenght > j + 4 ? j + 4 : lenght).toUpperCase();

			
			// The loop does not break, so when several codes prefix the window, the highest
			// matching index wins.
			for (int i2 = 0; i2 < 25; i2++) {
				if (tmp.startsWith(ContextB1.acronEx[i2])) {
					emoId = i2;
				}
			}

			if (emoId == -1) {
				j++;
				k++;
			} else {
				String tmpString = ContextB1.acronEx[emoId];
				stringBuffer.setCharAt(k, (char) (emoId + 16384));
				// Deletes the rest of the matched code from the buffer, which keeps k aligned with
				// the shortened text while j skips the whole code in the original.
				stringBuffer.replace(k + 1, k + tmpString.length(), "");
				j += tmpString.length();
				k++;
			}
		}
		return stringBuffer.toString();

	}
	
	/**
	 * The inverse of byteToInt, writing param big-endian. For example 511 gives {0, 0, 1,
	 * (byte)0xFF}.
	 */
	public static byte[] toByte(int param) {
		byte[] res = new byte[4];
		for (int i = 0; i < 4; i++) {
			res[i] = (byte) ((param >> ((3 - i) * 8)) & 0xff);
		}
		return res;
	}
	
	/**
	 * Each char of separator is a delimiter on its own, and empty tokens are dropped. For example
	 * split("a;;b", ";") gives {"a", "b"}, and an input made only of separators gives an empty
	 * array.
	 */
	public static String[] split(String s, String separator) {
		StringBuffer token = new StringBuffer();
		Vector tokens = new Vector();
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (separator.indexOf(chars[i]) != -1) {
				if (token.length() > 0) {
					tokens.addElement(token.toString());
					token.setLength(0);
				}
			} else {
				token.append(chars[i]);
			}
		}
		if (token.length() > 0) {
			tokens.addElement(token.toString());
		}
		String[] splitArray = new String[tokens.size()];
		for (int i = 0; i < splitArray.length; i++) {
			splitArray[i] = (String) tokens.elementAt(i);
		}
		return (splitArray);
	}
	
	public static byte[] concat(byte[] data1, byte[] data2){
		int l1 = data1.length;
		int l2 = data2.length;
		byte[] res = new byte[l1 + l2];
		for (int i = 0; i < l1; i++) {
			res[i] = data1[i];
		}
		for (int i = 0; i < l2; i++) {
			res[i + l1] = data2[i];
		}
		return res;
	}
	
	
	/**
	 * Reads the raw resource char by char using the platform default charset. Any exception leads
	 * to "" rather than propagating. Both streams are closed in the finally block on every path.
	 */
	public static String getTextFromFile(Context context, int ID) {
		InputStream is = null;
		InputStreamReader isr = null;
		String stringBuffer;
		try {
			is = context.getResources().openRawResource(ID);
			if (is != null) {
				isr = new InputStreamReader(is);
				StringBuffer sb = new StringBuffer();
				int ch;
				while ((ch = isr.read()) != -1) {
					sb.append((char) ch);
				}
				stringBuffer = sb.toString();
				sb = null;
				return stringBuffer;
			}
		} catch (Exception e) {
			
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (Exception e) {
				
			}
		}
		return "";
	}
	
	/**
	 * The content offset (size.height - node height) * hdPosition lines up the top of the node
	 * with the top of the view. This offset is negative when the node is taller than the view, so
	 * scrolling starts at the top.
	 */
	public static CCScrollView createScrollViewForNode(CCLayer node, CGSize size) {
		CCScrollView scrollView = CCScrollView.view(CGSize.zero());
		node.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollView.setContentOffset(CGPoint.ccp(0, size.height * ContextB1.hdPosition - node.getContentSize().height * ContextB1.hdPosition));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollView.setPosition(CGPoint.ccp(0, 0));
		scrollView.setViewSize(size);
		scrollView.direction = 2;
		scrollView.setContentSize(node.getContentSize());
		scrollView.addChild(node);
		return scrollView;
	}
	/**
	 * Accepts 10 to 12 digits starting with "0" or "84", with length caps by prefix: "09" at most
	 * 10, "849" at most 11, "01" at most 11, "841" at most 12. For example "0912345678" passes,
	 * "09123456789" fails and "84912345678" passes. Null gives false.
	 */
	public static boolean isPhoneNumber(String msisdn) {
		boolean b = false;
		if (msisdn != null)
			if(msisdn.length() >= 10 && msisdn.length() <= 12){
			b = true;
			for(int i=0;i<msisdn.length();i++){
				char c = msisdn.charAt(i);
				if((c > '9') || (c < '0')){
					b = false;
					break;
				}
			}
			if (b) {
				if ((msisdn.startsWith("0", 0) || msisdn
						.startsWith("84", 0))
						&& !(msisdn.startsWith("09", 0) && msisdn.length() > 10)
						&& !(msisdn.startsWith("849", 0) && msisdn.length() > 11)
						&& !(msisdn.startsWith("01", 0) && msisdn.length() > 11)
						&& !(msisdn.startsWith("841", 0) && msisdn.length() > 12)) {
					b = true;
				} else {
					b = false;
				}
			}
			if (b) {
				return true;
			}
		}

		return b;
	}
	
	/**
	 * Inserts separator every three digits from the right. For negative amounts the loop stops
	 * before index 1, so no separator lands after the '-'. For example 1234567 gives "1,234,567",
	 * -123456 gives "-123,456" and -1234 gives "-1,234".
	 */
	public static String getDisplayAmount(int amount, char separator){
		StringBuffer am = new StringBuffer(String.valueOf(amount));
		int length = am.length();
		for (int i = length - 3; i > (amount < 0 ? 1 : 0); i -= 3) {
			am.insert(i, separator);
		}
		return am.toString();
	}
	
	/**
	 * Three empty strings count as valid. Otherwise day must parse to 1-31, month to 1-12 and year
	 * to 0-99. A part that fails to parse stays 0, which is rejected for day and month but
	 * accepted for year.
	 */
	public static boolean isValidDate(String sday, String smonth, String syear)
	{
		if (sday.length() == 0 && smonth.length() == 0
				&& syear.length() == 0) {
			return true;
		}

		int iday, imonth, iyear;
		
		iday = 0;
		try
		{
			iday = Integer.parseInt(sday);
		}catch(Exception e)
		{
			
		}
		
		if (iday < 1 || iday > 31)
		{
			return false;
		}
		
		imonth = 0;
		try
		{
			imonth = Integer.parseInt(smonth);
		}catch(Exception e)
		{}
		
		if (imonth < 1 || imonth > 12)
		{
			return false;
		}
		
		iyear = 0;
		try
		{
			iyear = Integer.parseInt(syear);
		}catch(Exception e)
		{
			
		}
		
		if (iyear < 0 || iyear > 99)
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean isValidCardTextInput(String validationString, String inputText) {
		boolean result = true;
		// validationString --> get input char type | input min | input max
		String[] validationParams = split(validationString, "\\;");
		// The separator literal is a backslash and a semicolon, and each of them splits. With
		// fewer than four fields no check runs and the result is true. Field 0 is not read, and
		// fields 1 to 3 must be integers or parseInt throws.
		if (validationParams.length >= 4) {
			
			// get char type | get min | get max
			int charType = Integer.parseInt(validationParams[1]);
		    // For example "x;2;3;5" with input "1234" means digits only and length 3 to 5, which
		    // gives true. Length is checked first, and a char type outside 0-2 checks length
		    // alone.
		    int inputLenMin = Integer.parseInt(validationParams[2]);
		    int inputLenMax = Integer.parseInt(validationParams[3]);
		    
		    
		    // validate --> char type | min | max
		    if (inputLenMin <= inputText.length() && inputLenMax >= inputText.length()) {
		    	switch (charType) { // validate: char type
		    	case 0: // number | letter
		    		for (int i = 0; i < inputText.length(); i ++) {
		    			char c = inputText.charAt(i);
		    			if (c < '0' || c > '9') {
		    				if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
		    					result = false;
		    					break;
		    				}
		    			}
		    		}
		    		break;
		    	case 1: // letter
		    		for (int i = 0; i < inputText.length(); i ++) {
		    			char c = inputText.charAt(i);
		    			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
		    				result = false;
		    				break;
		    			}
		    		}
		    		break;
		    		
		    	case 2: // number
		    		for (int i = 0; i < inputText.length(); i ++) {
		    			char c = inputText.charAt(i);
		    			if (c < '0' || c > '9') {
		    				result = false;
		    				break;
		    			}
		    		}
		    		break;
		    	default:
		    		break;	
		    	}
		    } else {
		    	result = false;
		    }
		}
		
		return result;
	}
	
	/**
	 * Returns the first index at or after fIndex (a negative fIndex counts as 0) where oString
	 * starts, or -1 if there is none. The contains test lets a missing substring return -1 without
	 * scanning.
	 */
	public static int indexOf(String aString, String oString, int fIndex) {
		int result = -1;
		if (aString.contains(oString)) {
			char[] temp = aString.toCharArray();
			for (int i = Math.max(fIndex, 0); i< temp.length; i++) {
				char[] tempChar = {temp[i]};
				String tempString = new String(tempChar);
				if (aString.startsWith(oString, i)) {
					result = i;
					break;
				} else {
					continue;
				}
			}
		}
		return result;
	}
	
	/**
	 * Asks the telephony service for the device id. Any exception, such as a missing permission,
	 * gives a fixed decoded fallback instead.
	 */
	public static String getSysId(Activity app) {
		String deviceID = "";
		try {
			TelephonyManager tm = (TelephonyManager) app.getBaseContext()
					.getSystemService(Activity.TELEPHONY_SERVICE);
			deviceID = tm.getDeviceId();
		} catch (Exception e) {
			deviceID = EncryptManager.getInstance().decode("QAEGARUBAkEA");
		}
		return deviceID;
	}
	
	/**
	 * Runs on the UI thread and launches the app whose package is appId. ContextB1.stop() runs
	 * only after startActivity returns. With no launch intent, the thrown NameNotFoundException is
	 * caught and nothing else happens.
	 */
	public static void goApp(final String appId, final Context context) {
		AppDelegate.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				PackageManager manager = context.getPackageManager();
				Intent i = null;
				try {
					i = manager.getLaunchIntentForPackage(appId);
					manager.getPreferredPackages(1);
					if (i == null) {
						throw new PackageManager.NameNotFoundException();
					}
					i.addCategory(Intent.CATEGORY_LAUNCHER);
					AppDelegate.getInstance().startActivity(i);
					ContextB1.stop();
					return;
				} catch (PackageManager.NameNotFoundException e) {

				}
			}
		});
	}
	
	/**
	 * Does a linear scan of installed applications for an exact package name match.
	 */
	public static boolean isPackageExists(String targetPackage, Context context){ 
        boolean z = false; 
        PackageManager pm = context.getPackageManager(); 
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);     
        for (ApplicationInfo packageInfo : packages) { 
                if(packageInfo.packageName.equals(targetPackage)) { 
                	z = true; 
                	break;
                }                 
        } 
        return z; 
	}
	
	/**
	 * Starts ACTION_VIEW on the parsed URI from the application context, which requires
	 * FLAG_ACTIVITY_NEW_TASK. Failures, such as no app handling the URI, are swallowed.
	 */
	public static void goLink(final String text) {
		AppDelegate.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(text));
					AppDelegate.getInstance().getApplicationContext().startActivity(i);
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	/**
	 * Uses the bitmap's row stride, which includes any row padding, times its height.
	 */
	public static long getSizeInBytes(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	/**
	 * Packs type into bits 32-39 and node_id into the low 32 bits as unsigned. For example node_id
	 * -1 with type 2 gives 0x2FFFFFFFF.
	 */
	public static long getLong(int node_id, byte type) {
		long node_id_l = node_id & 0xFFFFFFFFL;
		long t = (type & 0xFFL);
		long node_id_ll = (t << 32) | node_id_l;
		return node_id_ll;
	}
	
	/**
	 * Reads until end of stream in 1024-byte chunks. It leaves closing the stream to the caller.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
	  ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
	  int bufferSize = 1024;
	  byte[] buffer = new byte[bufferSize];
	  int len = 0;
	  while ((len = inputStream.read(buffer)) != -1) {
	    byteBuffer.write(buffer, 0, len);
	  }
	  return byteBuffer.toByteArray();
	}
	
	/**
	 * Fetches the URL body over HttpURLConnection. On any failure it returns null and increments
	 * ContextB1.loadUrlImageFailt. The connection is disconnected in finally on every path.
	 */
	public static byte[] getBytesFromURL(String Url) {
		byte[] bs = null;
		HttpURLConnection connection = null;
		try{
			URL url = new URL(Url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bs = Utils.readBytes(input);
		}catch(Exception e){
			ContextB1.loadUrlImageFailt++;
		}finally{
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bs;
	}
	
	/**
	 * Walks the device accounts in order and returns the name of the first one passing the name
	 * test, or "" when none does.
	 */
	public static String getSystemAccountName(Activity context) {

		String accountName = "";
		AccountManager mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccounts();

		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i].name == null || !accounts[i].name.equals("")) {
				accountName = accounts[i].name;
				break;
			}
		}
		return accountName;
	}
	
	/**
	 * Does the same installed-package scan, taking its context from AppDelegate.
	 */
	public static boolean isPackageExists(String targetPackage){ 
        boolean z = false; 
        PackageManager pm = AppDelegate.getContext().getPackageManager(); 
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);     
        for (ApplicationInfo packageInfo : packages) { 
                if(packageInfo.packageName.equals(targetPackage)) { 
                	z = true; 
                	break;
                }                 
        } 
        return z; 
	}
	
	/**
	 * Upper-cases only the first char, using the default locale. Null or empty input gives "".
	 */
	public static String upperFirstString(String str){
		String s ="";
		if(str == null || str.length() == 0){
			return s;
		}
		String fS = ""+str.charAt(0);
		String lS = "";
		if(str.length() > 1){
			lS = str.substring(1);
		}
		s = fS.toUpperCase() + lS;
		return s;
	}
	
	/**
	 * A positive minbet is used as is. Otherwise the value steps with the user's balance: 10000 or
	 * more gives 1000, 1000 or more gives 100, 100 or more gives 10, and anything lower gives 0.
	 * For example a balance of 5000 gives 100.
	 */
	public static int getMinBet(int minbet){
		if (minbet > 0) {
			return minbet;
		} else {
			if (ContextB1.user.balance >= 10000) {
				return 1000;
			} else if (ContextB1.user.balance >= 1000) {
				return 100;
			} else if (ContextB1.user.balance >= 100) {
				return 10;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Removes every entry whose index equals _item.index. The i-- after each removal stops the
	 * element that shifts into slot i from being skipped.
	 */
	public static void clearItemULayer(Vector<BO1CItemULayer> _list, BO1CItemULayer _item) {
		if (_list.size() > 0) {
			for (int i = 0; i < _list.size(); i++) {
				if (_list.get(i).index == _item.index) {
					_list.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Decoded when the class loads, this string is the symbol table for encrypt and decrypt. Half
	 * its length is their starting offset.
	 */
	static String alphabet = EncryptManager.getInstance().decode("X28cHQkDAUUFAQcACAIQUlRUXVdVGVldW1RcXB5ARkJLRUcHR09JQnBwMnRydn95ezt7e312fmIgYmRkbWdlKWlt");
	
	/**
	 * Each char moves forward by the previous output index, starting from half the alphabet
	 * length, and wraps around. Every output char therefore depends on all earlier chars. With an
	 * alphabet of length N and a first char at index a, the output index is (a + N/2) mod N. A
	 * char missing from the alphabet counts as index -1. Afterwards '.' is replaced with '='.
	 */
	public static String encrypt(String originalString) {
		String temString = originalString;
		String newString = "";
		int beginAlphabetIndex = alphabet.length() / 2;
		int nextIndex;
		for (char c : temString.toCharArray())
		{
			int indexC = Utils.alphabet.indexOf(c);
			nextIndex = indexC + beginAlphabetIndex;
			if (nextIndex >= Utils.alphabet.length())
			{
				nextIndex = nextIndex - Utils.alphabet.length();
			}
			newString += Utils.alphabet.charAt(nextIndex);
			beginAlphabetIndex = nextIndex;

		}
		newString = newString.replace('.', '=');
		return newString;
	}
	
	/**
	 * Reverses encrypt step by step. It subtracts the previous cipher char's index (half the
	 * length at the start) and adds the alphabet length when the result is negative.
	 */
	public static String decrypt(String encryptedString) {
		String temString = encryptedString;
		String newString = "";
		int beginAlphabetIndex = alphabet.length() / 2;
		int nextIndex;
		for (char c : temString.toCharArray())
		{
			nextIndex = alphabet.indexOf(c) - beginAlphabetIndex;
			if (nextIndex < 0)
			{
				nextIndex = nextIndex + alphabet.length();
			}
			newString += alphabet.charAt(nextIndex);
			beginAlphabetIndex = alphabet.indexOf(c);
		}
		return newString;
	}
	// placeholder salt; must match the one used to encrypt the asset files
	private static final byte[] salt = {
		0, 0, 0, 0, 0,
		0, 0, 0
	};
    
	/**
	 * Derives a key from pass with the algorithm named by the decoded string, then initializes a
	 * cipher of that same algorithm with the salt and 42 iterations. decryptFile passes false,
	 * which selects DECRYPT_MODE here. A null decryptMode throws when unboxed.
	 */
	private static Cipher makeCipher(final String pass, final Boolean decryptMode) throws GeneralSecurityException {
		// Use a KeyFactory to derive the corresponding key from the passphrase:
		final PBEKeySpec keySpec = new PBEKeySpec(pass.toCharArray());
		final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(EncryptManager.getInstance().decode("IXEdN3EPYxi4EjZTYDW3Uf=="));
		final SecretKey key = keyFactory.generateSecret(keySpec);

		// Create parameters from the salt and the iteration count:
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 42);

		// Set up the cipher:
		final Cipher cipher = Cipher.getInstance(EncryptManager.getInstance().decode("IXEdN3EPYxi4EjZTYDW3Uf=="));

		// Set the cipher mode to decryption or encryption:
		if (decryptMode) {
			cipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
		} else {
			cipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
		}

		return cipher;
	}
	/**
	 * The passphrase given to makeCipher, decoded once when the class loads.
	 */
	public static String KEY =EncryptManager.getInstance().decode("E1lQVldJ");
	
	/**
	 * Reads the whole asset into memory and decrypts it with a single doFinal call. A missing
	 * asset or a bad key or padding throws to the caller.
	 */
	public static byte[] decryptFile(String fileName) throws GeneralSecurityException, IOException {
		InputStream inStream = AppDelegate.getInstance().getAssets().open(fileName);
		// Set up the cipher:
		final Cipher cipher = Utils.makeCipher(KEY, false);
		
		byte[] encData = Utils.readBytes(inStream);
		inStream.close();
		
		byte[] decData = cipher.doFinal(encData);
		
		// Strip trailing padding whose length is given by the last byte
		final int padCount = (int) decData[decData.length - 1];
		if (padCount >= 1 && padCount <= 8)
			decData = Arrays.copyOfRange(decData, 0, decData.length - padCount);
		
		return decData;
	}
	
	/**
	 * Returns the hex digest of the string's default-charset bytes. OR-ing in 0x100 forces three
	 * hex digits so substring(1,3) keeps a leading zero: byte 0x0A becomes "10a", then "0a".
	 * Returns null if MD5 is unavailable.
	 */
	public static String MD5(String md5) {
		   try {
		        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
		        byte[] array = md.digest(md5.getBytes());
		        StringBuffer sb = new StringBuffer();
		        for (int i = 0; i < array.length; ++i) {
		          sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
		       }
		        return sb.toString();
		    } catch (java.security.NoSuchAlgorithmException e) {
		    }
		    return null;
		}
	
		/**
		 * Hashes the data's bytes in the charset named by the decoded string and formats the
		 * digest as a non-negative BigInteger with the decoded pattern. A missing MD5 provider
		 * becomes an IllegalStateException.
		 */
		public static String getMD5(String data) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(data.getBytes(Charset.forName(EncryptManager.getInstance().decode("JGRxHQA="))));
				return String.format(Locale.ROOT, EncryptManager.getInstance().decode("VAAEAkA="), new BigInteger(1, md.digest()));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	
	/**
	 * True while the active network is connected or connecting, and false when there is no active
	 * network.
	 */
	public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)AppDelegate.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
	
    /*
     * Network utilities
     */
    public static boolean isNetworkAvailable() {
        // Stricter than isOnline because the network must already be connected. The active network
        // is queried twice, so it can change between the two calls.
        ConnectivityManager connectivityManager = (ConnectivityManager)AppDelegate.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
