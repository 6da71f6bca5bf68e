/*
 * Background loop that every 30 seconds takes a copy of the packages listed by
 * DownloadNewGameScreen and calls removePackage for each one Utils finds installed. Any exception
 * in a pass is swallowed so that the loop goes on.
 */
package more_games;

import big.game.group.Utils;

import java.util.ArrayList;

public class CheckNewGameExistThread extends Thread {
	@Override
	public void run(){
		while(true){
			try {
				// getListPackage returns a new list, so removePackage shrinking the screen's items
				// during this loop doesn't change what is iterated.
				ArrayList<String> listPackage = DownloadNewGameScreen.getInstance().getListPackage();
				for(int i = 0;i < listPackage.size();i++){
					if(Utils.isPackageExists(listPackage.get(i))){
						DownloadNewGameScreen.getInstance().removePackage(listPackage.get(i));
					}
				}
			} catch (Exception e) {
			}
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
