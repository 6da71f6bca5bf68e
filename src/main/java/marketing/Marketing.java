/*
 * Static helpers that hand actions to other Android activities through AppDelegate's
 * startActivity: a share through a system chooser, a URL either viewed or sent as text, a Facebook
 * sign-in passed on to FBUtils, and a Google+ step that launches GPlusActivity. likeFanpage has an
 * empty body.
 */
package marketing;

import android.content.Intent;
import android.net.Uri;

import big.game.group.AppDelegate;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import utils.FBUtils;
import utils.GPlusActivity;

public class Marketing {
	public static void Share(String subject, String body, String title) {

		 Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	        sharingIntent.setType(EncryptManager.getInstance().decode("BVVPRBdBXhBZWQ=="));
	        sharingIntent.addFlags(524288);
	        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	    // Wrapping the intent in createChooser makes the system show a picker with the given title
	    // instead of opening a default handler.
	    AppDelegate.getInstance().startActivity(Intent.createChooser(sharingIntent,title));
	}

	public static void likeFanpage(String url) {
	}
	
	public static void signAccoutWithFacebook(){
		FBUtils.getInstance().signAccoutWithFacebook();
	}

	public static void openIntent(int flag, String url) {
		Intent i;
		// Flag 0 opens the URL for viewing; any other value sends it as plain text.
		if (flag == 0) {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, url);
		}
		AppDelegate.getInstance().startActivity(i);
	}
	
	public static void googleplus(String path){
		// The path reaches GPlusActivity only through this static field, since the intent carries
		// no extras, so it has to be set before the launch.
		ContextB1.googlePlusPath = path;
		Intent i = new Intent(AppDelegate.getInstance(), GPlusActivity.class);
		AppDelegate.getInstance().startActivity(i);
	}
	
}
