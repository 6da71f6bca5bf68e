package bio.bigonesdk.utils.file;

import android.widget.Toast;

import big.game.group.AppDelegate;

/**
 * A Runnable that, when run, shows a toast asking the user to log in again after a connection
 * error, using AppDelegate's base context.
 */
class ConnectionErrorToast implements Runnable
{
	final FileSocket socket;
	
	ConnectionErrorToast(FileSocket socket)
	{
		this.socket = socket;
	}
	
	public void run()
	{
		Toast.makeText(AppDelegate.getInstance().getBaseContext(), "Lỗi kết nối. Vui lòng đăng nhập lại.", 3)
        .show();
	}
}
