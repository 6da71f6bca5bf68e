package utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import big.game.group.ContextB1;

/**
 * Shares ContextB1.googlePlusPath (set by Marketing.googleplus before this starts) and reports how
 * the share ended to the server (request 759), then closes.
 */
public class GPlusActivity extends Activity {

	private static final int REQUEST_SHARE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, ContextB1.googlePlusPath);
			startActivityForResult(share, REQUEST_SHARE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContextB1.gameCmd.sendGooglePlusResult(requestCode, resultCode);
		finish();
	}
}
