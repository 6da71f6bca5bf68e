package utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;

import big.game.group.BO1LoginScreen;
import big.game.group.BO1SplashScreen;
import big.game.group.ContextB1;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FBUtils {

	private static FBUtils instance;
	private Activity activity;
	private CallbackManager callbackManager;
	// The pending Facebook login links the logged-in account (request 756) instead of logging in.
	private boolean signing;

	public static FBUtils getInstance() {
		if (instance == null) {
			instance = new FBUtils();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			public void onSuccess(LoginResult result) {
				onLoggedIn(result.getAccessToken());
			}

			public void onCancel() {
				signing = false;
				toLoginScreen();
			}

			public void onError(FacebookException error) {
				signing = false;
				toLoginScreen();
			}
		});
	}

	// AppDelegate hands it the activity results that are not its own.
	public CallbackManager GetCallbackManager() {
		return callbackManager;
	}

	public void login() {
		signing = false;
		requestLogin();
	}

	public void signAccoutWithFacebook() {
		signing = true;
		requestLogin();
	}

	// The saved Facebook login ends with it, so the next start shows the login screen.
	public void logout() {
		LoginManager.getInstance().logOut();
		ContextB1.user.isLoginByFacebook = false;
		ContextB1.user.username = "";
		ContextB1.user.password = "";
		ContextB1.saveUserDataStore();
	}

	// A login declined or failed at the start goes on as the splash does when nothing is saved.
	private void toLoginScreen() {
		if (ContextB1.currentScreen instanceof BO1SplashScreen) {
			ContextB1.setScreen(BO1LoginScreen.getInstance(), 0);
		}
	}

	// The invite dialog needs no Facebook login.
	public void inviteFriendNoLogin() {
		AppInviteDialog.show(activity, new AppInviteContent.Builder().setApplinkUrl(ContextB1.fbLink).build());
	}

	public void publishFeed(String message, String link, byte[] image) {
		SharePhoto photo = new SharePhoto.Builder().setBitmap(BitmapFactory.decodeByteArray(image, 0, image.length))
				.setCaption(message).build();
		ShareDialog.show(activity, new SharePhotoContent.Builder().addPhoto(photo).setContentUrl(Uri.parse(link)).build());
	}

	// A token still valid from an earlier login is used without asking again.
	private void requestLogin() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null) {
			onLoggedIn(token);
		} else {
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		}
	}

	/**
	 * Linking sends the Facebook id and token (756). A login makes the Facebook account the saved
	 * login and logs in with init request 747; the token follows it (757), sent here when the
	 * connection is already up, else by MessageReader.onSValidationCode after the init.
	 */
	private void onLoggedIn(AccessToken token) {
		if (signing) {
			signing = false;
			ContextB1.c_request(ContextB1.currentScreen, 756, true, new Object[] { token.getUserId(), token.getToken() });
			return;
		}
		ContextB1.user.username = token.getUserId();
		ContextB1.user.password = token.getToken();
		ContextB1.user.loginType = 0;
		ContextB1.user.isLoginByFacebook = true;
		ContextB1.user.isQuickLogin = false;
		ContextB1.user.rememberAcc = true;
		boolean connected = ContextB1.gameCmd != null;
		ContextB1.c_request(ContextB1.currentScreen, 747, true, null);
		if (connected) {
			ContextB1.gameCmd.sendFacebookToken(ContextB1.APP_ID, token.getToken());
		}
	}
}
