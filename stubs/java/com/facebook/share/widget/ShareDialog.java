package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog. Sharing is not rebuilt: no dialog opens and nothing
 * is posted.
 */
public class ShareDialog {

	public static void show(Activity activity, ShareContent shareContent) {
	}
}
