package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog. The post goes to the Facebook app with an intent,
 * as the SDK hands it over when the app is installed; only the photos' captions go with it.
 */
public class ShareDialog {

	public static void show(Activity activity, SharePhotoContent shareContent) {
		Intent post = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("text/plain");
		for (SharePhoto photo : shareContent.getPhotos()) {
			post.putExtra(Intent.EXTRA_TEXT, photo.getCaption());
		}
		activity.startActivity(post);
	}
}
