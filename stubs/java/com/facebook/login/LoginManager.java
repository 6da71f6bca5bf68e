package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager. Sign-in is not rebuilt: a login completes on the
 * main thread, as the SDK's does after its login screen, with the account named by the system
 * property facebook.account (the start or a test sets it), or is cancelled when none is named.
 */
public class LoginManager {

	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final String account = System.getProperty("facebook.account", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback == null) {
					return;
				}
				if (account.length() == 0) {
					callback.onCancel();
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), account);
				AccessToken.setCurrentAccessToken(token);
				callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
