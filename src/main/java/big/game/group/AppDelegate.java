/*
 * Hosts a cocos2d game inside one fullscreen landscape activity and serves as the hub that other
 * classes reach through the static getInstance. onCreate builds a text-entry dialog and attaches
 * the GL surface to the director. It then sizes the root scene from the ratios computed in init,
 * waits for a background flag fetch, picks the first screen, and adds a hidden WebView before
 * starting billing and a server-list fetch. Game screens call openPage, loadCacheInThread,
 * runJavaScript and requestPurchase, while picker, contact, SMS, account and billing results
 * return through onActivityResult into shared ContextB1 fields. Most failures are caught and
 * swallowed.
 */
package big.game.group;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import blog.BO1RunnableUrlPhoto;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.jalnoria.bai.vui.R;
import com.onesignal.OneSignal;

import encrypt.EncryptManager;

import miteria.BillingService;
import miteria.Consts;
import miteria.PurchaseObserver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONObject;

import utils.FBUtils;

/**
 * Main activity
 * 
 */
public class AppDelegate extends Activity {

	/**
	 * Key handed to BillingProcessor in onCreate together with the purchase callbacks.
	 */
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	
	/**
	 * Static WebView shared by createWebView, loadCacheInThread, runJavaScript and onBackPressed;
	 * it stays null until createWebView's UI-thread runnable runs, which is why the loaders check
	 * for null.
	 */
	private static WebView webView;
	private BillingProcessor bp;

	/** Defines */
	private static String TAG = AppDelegate.class.getSimpleName();
	/**
	 * Set at the start of onCreate and returned by getInstance; null before the first onCreate,
	 * and each newer activity instance overwrites it.
	 */
	private static AppDelegate appDelegate;

	/**
	 * Request codes matched by the switch in onActivityResult; the account result there uses the
	 * literal 1234 instead of a constant.
	 */
	public static final int GET_LISTMOBILE = 0x0003;
	public static final int SMS_INTENT = 0x0004;
	public static final int PURCHASE = 0x0005;
	public static final int CAMERA_PIC_REQUEST = 2;
	public static final int PICK_IMAGE = 1;

	private Bundle bundle = null;

	/** Variable */
	private boolean readyToPurchase = false;
	/**
	 * Pending purchase state: requestPurchase sets the id and clears purchaseSucced,
	 * onProductPurchased sets the flag and clears the id, and onBillingError reads both to decide
	 * on a single retry.
	 */
	private String curentProductId ="";
	private boolean purchaseSucced = false;
	
	/** Cocos2d engine */
	public CCGLSurfaceView _glSurfaceView = null;
	/**
	 * Started as a daemon at the end of onCreate, so it does not keep the process alive on its
	 * own.
	 */
	Thread urlPhotohread = new Thread(new BO1RunnableUrlPhoto());

	private static int viewTag = 0;
	/**
	 * Static, so the touch radii are converted from dp to pixels only once per process; without it
	 * a recreated activity would multiply the already converted values again.
	 */
	private static boolean radiiScaled = false;
    private static String SHARED_PRE_FILE = EncryptManager.getInstance().decode("E1lQHl9QXxQeUEJXREJfQlJWXUNAFEI=");
    private static String FACEBOOK_TRACKING = EncryptManager.getInstance().decode("QAEABg8FA0IFBQMNBgNEAg==");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     

		// Stored first because later steps, such as createWebView and getContext, reach the
		// activity through getInstance.
		appDelegate = this;
		bundle = savedInstanceState;

		// Window features must be requested before setContentView, which happens further down, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        {
			// The dialog is kept in ContextB1.mDialog so that onBackPressed can check isShowing;
			// its features are requested before setContentView for the same reason as the
			// activity's.
			ContextB1.mDialog = new Dialog(this);
			Window window = ContextB1.mDialog.getWindow();
			window.requestFeature(Window.FEATURE_PROGRESS);
			window.requestFeature(Window.FEATURE_NO_TITLE);

		    // formatting
			window.setBackgroundDrawableResource(R.drawable.ti_rounded_border);
		    window.setSoftInputMode(1056);
		    
		    // set layout
		    ContextB1.mDialog.setContentView(R.layout.activity_app_delegate);
		    ContextB1.mDialog.setCanceledOnTouchOutside(false);
		    
		    
		    // set up button
		    Button btnOke = (Button) ContextB1.mDialog.findViewById(R.id.btn_ok);
		    // set EditText
		    EditText editText = (EditText) ContextB1.mDialog.findViewById(R.id.textidit);

		    // instance panel
		    final LinearLayout panel = (LinearLayout) ContextB1.mDialog.findViewById(R.id.text_edit_panel);
		    final TextView textview = (TextView) ContextB1.mDialog.findViewById(R.id.text_edit_label);
		    
		    LinearLayout emotionBarView = (LinearLayout) ContextB1.mDialog.findViewById(R.id.emotionBar);

		    LinearLayout spacetemp = (LinearLayout) ContextB1.mDialog.findViewById(R.id.space);
		    
		    LinearLayout emotion1 = (LinearLayout) ContextB1.mDialog.findViewById(R.id.emotion1);
		    LinearLayout emotion2 = (LinearLayout) ContextB1.mDialog.findViewById(R.id.emotion2);
		    
		    Handler handler = new Handler();
		    // set up object
		    ContextB1.mainTextEdit = new BO1MainTextEdit(panel, textview, editText, btnOke, emotionBarView, spacetemp, emotion1, emotion2);
        }

		_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(_glSurfaceView);

		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		CCDirector.sharedDirector().setLandscape(true);
		CCDirector.sharedDirector().initHdMode();
		// 1/60 gives a frame interval of about 0.0167 seconds, that is 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

		// check retina
		if (CCDirector.isRetina) {
			ContextB1.isRetina = true;
			ContextB1.hdScale = CCDirector.hdScale;
			ContextB1.hdPosition = CCDirector.hdPosition;
		}
		
		// resize some value
		if (!radiiScaled) {
			radiiScaled = true;
			// Example: a radius of 10 dp on a 320 dpi screen becomes 10 × 320/160 = 20 px.
			ContextB1.radiusTouchMoveList = convertDpToPixel(ContextB1.radiusTouchMoveList, this);
			ContextB1.radiusTouchMove = convertDpToPixel(ContextB1.radiusTouchMove, this);
			ContextB1.radiusTouchMoveListButton = convertDpToPixel(ContextB1.radiusTouchMoveListButton, this);
		}
		
		// init ContextB1
		ContextB1.initB1();

		init();
		
		// thread get show or no
		new Thread(new Runnable() {

			@Override
			public void run() {
				String strCaseString = BO1Config.readShowFromUrl();

				EncryptManager.getInstance().decode("GURDQAIeHRZRWlVaWFUeXlIeTl8=");
				int curIsShow;
				try {
					// The reply must look like "n;text": "1;x" yields 1, but "1" alone throws on
					// index 1 and falls to 0, as does a null reply or a non-numeric first field.
					curIsShow = Integer.parseInt(strCaseString.split(";")[0]);
					String str = strCaseString.split(";")[1];

				} catch (Exception e) {
					curIsShow = 0;
					e.printStackTrace();
				}
				ContextB1.getInstance();
				ContextB1.isShowGame = curIsShow;
			}
		}).start();

		ContextB1.mainCCScene = new BO1MainCCScene();
		// The scene is laid out in a 480×320 logical space, times hdScale, and scaled by the
		// ratios from init so that it fills the real window.
		ContextB1.mainCCScene.setContentSize(
				ContextB1.hdScale * 480,
				ContextB1.hdScale * 320);
		ContextB1.mainCCScene.setAnchorPoint(0, 0);

		ContextB1.mainCCScene.setPosition(0, 0);

		ContextB1.mainCCScene.setScaleX(ContextB1.RATIO_X);
		ContextB1.mainCCScene.setScaleY(ContextB1.RATIO_Y);
		// Blocks the UI thread, polling every 100 ms, until the background thread stores a value
		// other than -1 in isShowGame.
		while (ContextB1.isShowGame == -1) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		ContextB1.isShowGame = 0;
		if (ContextB1.isShowGame == 1) {

			ContextB1.currentScreen = new BO1GetEncryptScreen();
			ContextB1.mainCCScene.addChild(ContextB1.currentScreen);

		} else {
			// The splash path adds the singleton splash screen plus a hidden full-scene sprite at
			// z-order 2, tagged TAG_NOTIFY_RUN so other code can find it by tag and show it.
			ContextB1.currentScreen = BO1SplashScreen.getInstance();
			ContextB1.mainCCScene.addChild(ContextB1.currentScreen);

			
			CCSprite notifyRunBg = CCSprite.sprite(
					EncryptManager.getInstance().decode
					("BVlDXF1uXB5EXlZBbkAEXhlAVlY="));
			notifyRunBg.setAnchorPoint(CGPoint.ccp(0, 0));
			notifyRunBg.setPosition(CGPoint.ccp(0, 0));
			notifyRunBg.setVisible(false);
			notifyRunBg.setTag(ContextB1.TAG_NOTIFY_RUN);
			ContextB1.mainCCScene.addChild(notifyRunBg, 2);

			
		}

		// Runs only after every child has been added; resizeButton follows because it sizes
		// against the running scene.
		CCDirector.sharedDirector().runWithScene(ContextB1.mainCCScene);
		ContextB1.mainTextEdit.resizeButton();

		// Called on the UI thread, so runOnUiThread inside createWebView runs at once and webView
		// exists by the next line.
		createWebView();
		
		urlPhotohread.setDaemon(true);
		urlPhotohread.start();
		
		// Replaces BO1Config.arrHost only when the fetched list is non-empty, so an empty or
		// failed fetch keeps the existing hosts.
		new Thread(new Runnable() {

			@Override
			public void run() {				
				ArrayList<String> arr = BO1Config.readServerFromUrl();
				if (arr.size() > 0) {
					BO1Config.arrHost = new String[arr.size()];
					for (int i = 0; i < arr.size(); i++) {
						BO1Config.arrHost[i] = arr.get(i);
					}
				}
			}
		}).start();
		
		bp = new BillingProcessor(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {
			
			
		    @Override
			public void onProductPurchased(String productId, TransactionDetails details) {
		    	// Consuming right away lets the same product be bought again; response data and
		    	// signature are then forwarded to the current screen with request 749.
		    	bp.consumePurchase(productId);
		    	purchaseSucced = true;
		    	curentProductId ="";
		    	
		    	ContextB1.c_request(ContextB1.currentScreen, 749,true, new Object []{
		    			details.purchaseInfo.responseData,
		    			details.purchaseInfo.signature  });
		    	
		    	
		        //handle purchased
		    }	
		    @Override
			public void onBillingError(int errorCode, Throwable error) {
		    	// On the first error after requestPurchase, the pending product is retried once
		    	// and the flag is set, so a further error shows the stopped-purchase message
		    	// instead of looping.
		    	if(purchaseSucced==false && curentProductId !=""){
		    		requestPurchase( curentProductId);
		    		purchaseSucced=true;
		    		
		    	}else{
		    		ContextB1.showCNotifyMessage(-1, "Qu\u00e1 tr\u00ecnh mua b\u00e1n \u0111\u00e3 d\u1eebng l\u1ea1i!", ContextB1.currentScreen);
		    	}
		        // ERROR HANDLING
		    }
		    @Override
			public void onBillingInitialized() {
		    	// The only place readyToPurchase becomes true; until then requestPurchase shows a
		    	// not-supported message.
		    	readyToPurchase = true;
		        // READY FOR USAGE
		    }
		    @Override
			public void onPurchaseHistoryRestored() {
		    }
		});
		// Initialises the helper whose callback manager receives unmatched request codes in
		// onActivityResult.
		FBUtils.getInstance().init(this);
	}
	
	/*****************
	 * openPage
	 * @param urlPage
	 */
	public void openPage(String urlPage) {
		// Checks the installed version of a package: from 3002850 upward it opens a URI built from
		// a decoded prefix plus pageName, an older version opens urlPage, and a missing package
		// throws and falls back to Utils.goLink(pageName).
		final String pageName = EncryptManager.getInstance().decode("GURDQEsLHV5HQEcWV1MSVVVfV1ocEl9aH19QXxRSXldXX1c=");
		try {
			int versionCode = getPackageManager().
					getPackageInfo(EncryptManager.getInstance().decode("El9aHl5QURRSWF9TH1kQRFZeWQ=="), 0).versionCode;
			if (versionCode >= 3002850) {
				Uri uri = Uri.parse(EncryptManager.getInstance().decode("F1INHxdXUxJVQFVaXF0VUVsfXg5aA1VRDQ==") + pageName);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPage)));
			}
		} catch (Exception e) {
			Utils.goLink(pageName);
		}
	}

	public void addAdmob() {

	}
	public void showAd(boolean show) {

	}

	private void requestNewInterstitial() {

	}

	public void showIntertitial() {
	

	}

	public void showAds(int hz) {


	}

	/**
	 * Scales by densityDpi/160, so 48 dp is 144 px at 480 dpi and stays 48 px at 160 dpi.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cookie syncing starts here and stops in onPause; the manager it uses was created in
		// createWebView during onCreate, which runs first.
		CookieSyncManager.getInstance().startSync();
	    OneSignal.onResumed();
		
		try {
			Resources res = getResources();
		} catch (Exception e) {

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();

		CookieSyncManager.getInstance().stopSync();
		OneSignal.onPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 
	 * @return AppDelegate instance to Context other
	 */
	public static AppDelegate getInstance() {
		return appDelegate;
	}

	/**
	 * 
	 * @return super or top Context
	 */
	public static Context getContext() {
		// Requires onCreate to have run, since getInstance returns null before that.
		return getInstance().getApplicationContext();
	}

	/** *************************** BO1 method ********************************** */

	public void init() {

		// Ratios compare the real window with a 960×640 base on retina and a 480×320 base
		// otherwise; for example, 1280×720 on a normal device gives RATIO_X 2.667 and RATIO_Y
		// 2.25.
		CGSize sizeScene = CCDirector.sharedDirector().winSize();

		if (ContextB1.isRetina) {
			ContextB1.RATIO_X = sizeScene.width / 960f;
			ContextB1.RATIO_Y = sizeScene.height / 640f;
		} else {
			// device normal
			ContextB1.RATIO_X = sizeScene.width / 480f;
			ContextB1.RATIO_Y = sizeScene.height / 320f;
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// On the encrypted screen, back ends the process outright.
			if (ContextB1.currentScreen instanceof BO1GetEncryptScreen) {
				System.exit(-1);
			}
			if (ContextB1.mainCCScene != null) {
				// A visible WebView is hidden first; otherwise the game navigates back only when
				// no waiting, notify, popup, lucky-circle or option overlay is attached, the text
				// dialog is closed and no screen change is in progress.
				if (ContextB1.isDisplayWebView == true
						&& ContextB1.isShowGame == 0) {
					getInstance().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							webView.setVisibility(View.INVISIBLE);
							webView.bringToFront();
							ContextB1.isDisplayWebView = false;
						}
					});
				} else if (ContextB1.mainCCScene
						.getChildByTag(ContextB1.TAG_WAITING_BOX) == null
						&& ContextB1.mainCCScene
								.getChildByTag(ContextB1.TAG_NOTIFY_BOX) == null
						&& ContextB1.mainCCScene
								.getChildByTag(ContextB1.TAG_POPUP_PANEL_CONTAINER) == null
						&& ContextB1.mainCCScene
								.getChildByTag(ContextB1.TAG_LUCKY_CIRCLE_PANEL) == null
						&& ContextB1.mainCCScene
								.getChildByTag(ContextB1.TAG_OPTION_MENU) == null
						&& ContextB1.mDialog.isShowing() == false
						&& ContextB1.currentScreen.isBeingChangeScreen == false) {
					ContextB1.currentScreen.backToPreviousScreen();
				}
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The billing processor gets the result first, and only codes it rejects reach super; the
		// switch below still runs in both cases.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} 
		// One-shot flag: it is cleared before the like result is sent, so a later unrelated result
		// does not resend it.
		if (ContextB1.isActivityLikeFacebook) {
			ContextB1.isActivityLikeFacebook = false;
			ContextB1.gameCmd.sendLikeFanPage(requestCode, resultCode,
					ContextB1.fanpagePath);
		}

		switch (requestCode) {
		case PICK_IMAGE:
			try {
				pickImage(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_PIC_REQUEST:
			try {
				if (resultCode == Activity.RESULT_OK) {
					cameraPickPhoto(data);
				}
			} catch (Exception e) {
			}
			break;
		case GET_LISTMOBILE:
			try {

				String phoneNumber = "";

				// Uses the contact id from the picked URI's last path segment; the loop leaves the
				// last phone row in phoneNumber, or an empty string if there are none.
				Uri contactData = data.getData();

				String id = contactData.getLastPathSegment();

				Cursor cursor = getContentResolver().query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + "=?",
						new String[] { id }, null);

				int phoneIdx = cursor.getColumnIndex(Phone.DATA);

				if (cursor.moveToFirst()) {
					while (cursor.isAfterLast() == false) {
						phoneNumber = cursor.getString(phoneIdx);
						cursor.moveToNext();
					}
				}
				cursor.close();
				BO1AccountPanel.getInstance().tb_friendPhone
						.setText(phoneNumber);
			} catch (Exception e) {
			}

			break;
		case SMS_INTENT:
			try {
				// The SMS top-up is reported whenever the flag is set, whatever the resultCode.
				if (ContextB1.sms_sendToServer) {
					ContextB1.gameCmd.sendTopupSMS(ContextB1.user.username,
							ContextB1.sms_destination, ContextB1.sms_content);
				}
			} catch (Exception e) {
			}
			break;
		 case PURCHASE:
		
		      break;
		case 1234:
			if (resultCode == RESULT_OK) {
				final String authAccount = data
						.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				String deviceId = Utils.getSysId(getInstance());
				// Accepts an account name of 1 to 100 characters and a device id longer than 5
				// characters, for example "abc123"; it then fills the user for quick login and
				// sends request 2048.
				if (authAccount.length() > 0 && authAccount.length() <= 100
						&& deviceId.length() > 5) {

					ContextB1.user.username = authAccount;
					ContextB1.user.password = deviceId;
					ContextB1.user.loginType = 0;
					ContextB1.user.isLoginByFacebook = false;
					ContextB1.user.isQuickLogin = true;
					ContextB1.user.rememberAcc =  true;
					ContextB1.c_request(ContextB1.currentScreen,
							2048,
							true, null);
				}

			}
			break;
		default:

			 try {
			 // Any unmatched request code is passed to the helper's callback manager.
			 FBUtils.getInstance().GetCallbackManager()
			 .onActivityResult(requestCode, resultCode, data);
			 } catch (Exception ex) {
			
			 }
			break;
		}

	}

	/**
	 * Decodes the picked image, closes the stream and re-encodes it as JPEG at quality 100 for the
	 * list-file caller; a failed decode leaves thumbnail null, so compress throws and the error is
	 * swallowed.
	 */
	public void pickImage(Intent data) throws FileNotFoundException {

		try {
			Bitmap thumbnail = null;
			InputStream stream = getContentResolver().openInputStream(
					data.getData());
			thumbnail = BitmapFactory.decodeStream(stream);

			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			ListFileCaller listFileCaller = listFile.getListFileCaller();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data1 = baos.toByteArray();
			listFileCaller.setListFileData(listFile.getCameraType(), data1);

		} catch (Exception e) {
		}

	}

	public void cameraPickPhoto(Intent data) {
		try {
			// Reads the small bitmap the camera app returns in the result extras, then hands its
			// JPEG bytes to the camera caller.
			Bitmap thumbnail = (Bitmap) data.getExtras().get(EncryptManager.getInstance().decode("FVFDUQ=="));
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			BO1CameraCaller cameraCaller = cameraScreen.getCameraCaller();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data1 = baos.toByteArray();
			cameraCaller.setCameraData(cameraScreen.getCameraType(), data1);

		} catch (Exception e) {
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	/** *************************** inapp_v3 method ********************************** */

	private String replaceLanguageAndRegion(String str) {
		// Replaces two placeholder tokens with the lowercase device language and country, and only
		// when either token is present.
		if (str.contains(EncryptManager.getInstance().decode("VFxWXl8U")) || str.contains(EncryptManager.getInstance().decode("VEJSV1FeXFQ="))) {
			Locale locale = Locale.getDefault();
			str = str.replace(EncryptManager.getInstance().decode("VFxWXl8U"), locale.getLanguage().toLowerCase());
			str = str.replace(EncryptManager.getInstance().decode("VEJSV1FeXFQ="), locale.getCountry().toLowerCase());
		}
		return str;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		// Ids 2 and 3 come from the purchase observer's showDialog calls; an unknown id returns
		// null.
		switch (id) {
		case 2:
			dialog = createDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		case 3:
			dialog = createDialog(R.string.subscriptions_not_supported_title,
					R.string.subscriptions_not_supported_message);
			break;
		case 1:
			dialog = createDialog(R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	private Dialog createDialog(int titleId, int messageId) {
		// The localised help URL is parsed once and captured by the learn-more listener, which
		// opens it; OK just dismisses.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										helpUri);
								startActivity(intent);
							}
						});
		return builder.create();
	}

	// //////INAPP V3
	public void requestPurchase(String productID){
		// Refuses with a message until onBillingInitialized has fired; otherwise it starts the
		// purchase and records the id for the error retry.
		if (readyToPurchase == false) {
			ContextB1.showCNotifyMessage(-1, "\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n ch\u01b0a th\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng n\u00e0y!", ContextB1.currentScreen);
		}else{
			 bp.purchase(this, productID); 
			 curentProductId = productID;
			 purchaseSucced = false;
		}
		
	}

	/* Big One */

	public void createWebView() {
		try {
			int virtualViewId = viewTag;
			
			getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CookieSyncManager.createInstance(getInstance());
					CookieSyncManager.getInstance().startSync();
					BigOneWebview bigwebview = new BigOneWebview();
					
					// The WebView is added over the GL surface at full size but starts invisible
					// until loadCacheInThread shows it.
					webView = new WebView(getInstance());
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(bigwebview);
					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					getInstance().addContentView(webView, lParams);
					
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
					webView.getSettings().setLoadWithOverviewMode(true);
					webView.setVisibility(View.INVISIBLE);
				}
			});
			
		} catch (Exception ex) {

		}
	}

	public void loadCacheInThread(final String urlTh,final boolean isDisplay) {
		try {
			// Set before the UI work so that onBackPressed knows whether back should hide the
			// page.
			ContextB1.isDisplayWebView = isDisplay;
			getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(webView !=null){
						webView.setVisibility(isDisplay ? View.VISIBLE : View.INVISIBLE);
						webView.bringToFront();
						Thread myThread = new Thread(new Runnable() {
						    @Override
						    public void run() {
								webView.loadUrl(urlTh);
								webView.setTag(EncryptManager.getInstance().decode("MnF0eH0="));
						    }
						});
						// run() executes the runnable in place on the UI thread, so the load and
						// the tag are applied in this same pass.
						myThread.run();
					}
					
				
				}
			});
		} catch (Exception e) {
		}
	}

	public void runJavaScript(final String javaScript) {
		try {
			if(webView !=null){
				// A worker thread posts to the WebView's queue, so loadUrl still runs on the UI
				// thread; the script has to be passed in as a URL that loadUrl accepts.
				Thread myThread = new Thread(new Runnable() {
				    @Override
				    public void run() {
						webView.post(new Runnable() {
							  @Override
							  public void run() {
								  webView.loadUrl(javaScript);
							  }
						  });
				    }
				});
				myThread.start();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Logs one optional field from the notification's extra data and then the whole payload; null
	 * data is ignored and errors are only printed.
	 */
	private class YourNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
	    // This fires when a notification is opened by tapping on it.
	    @Override
	    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
	        if (additionalData != null) {
	            try {
		            if (additionalData.has(EncryptManager.getInstance().decode("EFNDWVdfYRRcUlNMVFY="))) {
		            	Log.d(EncryptManager.getInstance().decode("Pl5SY1FWXBBcckhZXEIdVQ==")
		            			, EncryptManager.getInstance().decode("Pl5SY1FWXBBcF15XRVsXWVRRTFhdHxBVRUxFXR8QQFlMWRIYVA==")
		            			+ additionalData.getString(EncryptManager.getInstance().decode("EFNDWVdfYRRcUlNMVFY="))
		            			+EncryptManager.getInstance().decode( "AUJSQ0tUVg=="));
	                }
	                Log.d(EncryptManager.getInstance().decode("Pl5SY1FWXBBcckhZXEIdVQ=="), EncryptManager.getInstance().decode("N0VbXBhQVhVZQ1lXX1MddFZEWQtuHw==") + additionalData.toString());
	            } catch (Throwable t) {
	                t.printStackTrace();
	            }
	        }
	    }
	}

	
	
	/**
	 * Every override defers to WebViewClient's default behaviour.
	 */
	private class BigOneWebview extends WebViewClient {
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		public DungeonsPurchaseObserver(Handler handler) {
			super(AppDelegate.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// A null or "inapp" type with support reads the stored init flag, and without support
			// shows dialog 2; any other type shows dialog 3.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					restoreDatabase();
				} else {
					showDialog(2);
				}
			} else {
				showDialog(3);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
	
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {

			// Maps the response code to a decoded label, appending the code itself for results
			// other than OK or user cancel.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				logProductActivity(request.mProductId, EncryptManager.getInstance().decode("AlVZVFFfVVFAQkJbWVMCVRdCXUBHFEND"));
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				logProductActivity(request.mProductId, EncryptManager.getInstance().decode("FVlEXVFCQRRUF0BNQ1EZUURVGFVbEFxYVw=="));
			} else {
				logProductActivity(request.mProductId,
						EncryptManager.getInstance().decode("A1VGRV1CRlFAQkJbWVMCVRdCXUVHA15SVA==") + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			// Records a successful restore in private preferences under the same db_initialized
			// key that restoreDatabase reads, defaulting to false.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("db_initialized", true);
				edit.commit();
			}
		}

		private void prependLogEntry(CharSequence cs) {
			SpannableStringBuilder contents = new SpannableStringBuilder(cs);
			contents.append('\n');
		}

		

		private void logProductActivity(String product, String activity) {
			SpannableStringBuilder contents = new SpannableStringBuilder();
			contents.append(
					Html.fromHtml("<b>" + product +EncryptManager.getInstance().decode("TR9VDgI=")));
			contents.append(activity);
			prependLogEntry(contents);
		}

		

		private void restoreDatabase() {

			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			prefs.getBoolean("db_initialized", false);
		}
	}


}
