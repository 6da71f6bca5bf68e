/*
 * Singleton screen that lists games the device doesn't have installed yet. setNewGameList filters
 * the list it is given: installed packages are joined with ";" and reported through
 * sendListExistGame with code 0, and the rest become CNewGameItem rows and are kept in items. The
 * first getInstance starts a CheckNewGameExistThread, which later calls getListPackage and
 * removePackage. Those methods and the list builders are synchronized on the screen, so the thread
 * and UI calls take turns on items. removePackage reports with code 1, updates the main menu's
 * new-game alert and rebuilds the rows.
 */
package more_games;

import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.Utils;
import big.mobi.bigone.data.item.BO1ItemNewGame;

import encrypt.EncryptManager;

import java.util.ArrayList;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

public class DownloadNewGameScreen extends BO1Screen {
	private static DownloadNewGameScreen dlNewGameScreen = null;
	public static final int BUTTON_RANKING_UPDATE = 1;
	public static final int BUTTON_RANKING_NEXT = 2;
	public static final int BUTTON_RANKING_MY_POS = 3;
	public static final int BUTTON_RANKING_ONLINE_SHOW = 4;
	public static final int BUTTON_RANKING_SEARCH = 5;
	private CListView lvNewGame;
	private ArrayList<BO1ItemNewGame> items = new ArrayList<BO1ItemNewGame>();
	private CheckNewGameExistThread checkTh;

	public DownloadNewGameScreen() {
		this.type = 9;

		CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW19DXQReUx5SQVU="));

		// Width and height are read before the content size is scaled by hdScale, so the
		// background is centred on the unscaled dimensions.
		float width = getWidth();
		float height = getHeight();
		setContentSize(CGSize.make(getContentSize().width* ContextB1.hdScale, getContentSize().height*ContextB1.hdScale));

		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		lvNewGame = new CListView(this, 7f, 3f, 3f, 7f);
		lvNewGame.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lvNewGame.setPosition(CGPoint.ccp(0f, 0f));
		addChild(lvNewGame);
		setTitleU("Tải Game Cộng Xu");
	}

	public static DownloadNewGameScreen getInstance() {
		if (dlNewGameScreen == null) {
			dlNewGameScreen = new DownloadNewGameScreen();
			// The checker thread is created and started only when a new instance is built.
			dlNewGameScreen.checkTh = new CheckNewGameExistThread();
			dlNewGameScreen.checkTh.start();
		}
		return dlNewGameScreen;
	}

	public static void clearInstance() {
		// Only the field is cleared; the next getInstance builds a fresh screen and starts its own
		// checker thread.
		dlNewGameScreen = null;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		lvNewGame.onActivate();
	}

	public synchronized void setNewGameList(BO1ItemNewGame[] iGames) {
		String existGames = "";
		items.clear();
		Vector<CListViewItem> _gameList = new Vector<CListViewItem>(
				iGames.length);
		for (int i = 0; i < iGames.length; i++) {
			if(!Utils.isPackageExists(iGames[i].getPackage())){
				CNewGameItem game = new CNewGameItem(iGames[i]);
				_gameList.add(game);
				items.add(iGames[i]);
			}else{
				existGames+=iGames[i].getPackage() + ";";
			}
		}
		// Every installed package adds a ";", so any non-empty string is at least 2 long; the
		// trailing ";" is cut, e.g. "a;b;" becomes "a;b".
		if(existGames.length()>1){
			existGames = existGames.substring(0, existGames.length()-1);
			ContextB1.gameCmd.sendListExistGame(0, existGames);
			
		}
		lvNewGame.setList(_gameList, this);
		lvNewGame.onActivate();
	}

	public synchronized void resetList() {
		Vector<CListViewItem> _gameList = new Vector<CListViewItem>(
				items.size());
		for (int i = 0; i < items.size(); i++) {
			BO1ItemNewGame iGame = items.get(i);
			CNewGameItem game = new CNewGameItem(iGame);
			_gameList.add(game);
		}
		lvNewGame.setList(_gameList, this);
		lvNewGame.onActivate();
	}

	public synchronized ArrayList<String> getListPackage() {
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			result.add(items.get(i).getPackage());
		}
		return result;
	}

	public synchronized void removePackage(String pack) {
		for (int i = 0; i < items.size(); i++) {
			// compareTo of 0 means the strings are equal; only the first match is reported and
			// removed before the loop breaks.
			if (items.get(i).getPackage().compareTo(pack) == 0) {
				ContextB1.gameCmd.sendListExistGame(1, items.get(i).getPackage());
				items.remove(i);
				break;
			}
		}
		// The main menu alert stays visible while at least one game is still listed.
		BO1MainMenuScreen.getInstance().setNewGameAlertVisible(
				items.size() != 0);
		resetList();
	}
}
