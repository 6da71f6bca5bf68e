package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog. Invites are not rebuilt: no dialog opens and
 * nobody is invited.
 */
public class AppInviteDialog {

	public static void show(Activity activity, AppInviteContent content) {
	}
}
