/*
 * Holds server settings and fetches remote text. At class load, one of five decoded hosts is
 * picked at random as the game server. If the game.server system property is set, that host alone
 * replaces the list and also serves as FILE_SERVER. The three read methods fetch lines from
 * decoded URLs, and readServerFromUrl and readMessageFromUrl try a fallback URL when the first
 * fails. All three return at once, without network access, when game.server is set.
 */
package big.game.group;

import encrypt.EncryptManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class BO1Config {

	/** The setting game.server (a host): when given, the only game server and the file server. */
	public static final String SERVER = System.getProperty("game.server");
	public static String ADR_GAME_SERVER = "";
	public static String[] arrHost = {
		EncryptManager.getInstance().decode("E1dWXV0AHBxfVVk="),
		EncryptManager.getInstance().decode("E1dWXV0DHBxfVVk="),
		EncryptManager.getInstance().decode("E1dWXV0CHBxfVVk="),
		EncryptManager.getInstance().decode("E1dWXV0FHBxfVVk="),
		EncryptManager.getInstance().decode("E1dWXV0EHBxfVVk="),
	};
	static {
		Random r = new Random();
		// nextInt() % 5 lies in -4..4 and abs maps it to 0..4; for example, -7 % 5 = -2 gives
		// index 2. The 5 must match the arrHost length.
		int i = Math.abs(r.nextInt()% 5);
		ADR_GAME_SERVER = arrHost[i];
		// Static initializers run in text order, so this check follows the random pick and
		// game.server always wins.
		if (SERVER != null) {
			arrHost = new String[] {SERVER};
			ADR_GAME_SERVER = SERVER;
		}
	}
	public static final String FILE_SERVER = SERVER != null ? SERVER : "fileserver.example";
	
	public static final short PORT_GAME_SERVER = 23456;
	public static final short FILE_PORT = 7812;
	
	public static boolean firstConnect = true;
	public static String firstMessage = "";
	public static String firstUrl = "";
	
	/**
	 * Returns one entry per line read, and an empty list when game.server is set.
	 */
	public static ArrayList<String> readServerFromUrl() {
		ArrayList<String> listUrls = new ArrayList<String>();
		if (SERVER != null) return listUrls;
  		URL url;
  		BufferedReader in = null;
  		try{
  			url = new URL(EncryptManager.getInstance().decode("GURDQAIeHRNZUF1ZRVpfRlkfS1RAB1VFQxZBWgEPU1VOWFEUDVZeXENdGFQRRl1DQRhfWQ0=")+"50"+EncryptManager.getInstance().decode("V0JSRgU=")+"0");
  			in = new BufferedReader(new InputStreamReader(url.openStream()));
  			String line;
  			while((line = in.readLine())!=null) {
  				listUrls.add(line);
  			}
  			in.close();
  		}catch(Exception ex){
  			closeQuietly(in);
  			// Lines read from the failed first URL are dropped before the fallback is read.
  			listUrls.clear();
  			// If the fallback fails too, the lines it read are returned, possibly none.
  			try {
				url = new URL(EncryptManager.getInstance().decode("GURDQEsLHV5UWx5cQ10BUlhITUJXA1NYXkxUXAUeVF9VHkdeBwAECAIHQgUYQ11DRBRCRB5MSUY="));
				in = new BufferedReader(new InputStreamReader(url.openStream()));
				String line = in.readLine();
				while (line != null)
				{
					listUrls.add(line);
					line = in.readLine();
				}
				in.close();	
  			}catch(Exception e){
  				closeQuietly(in);
  				
  			}
  		}
  		
  		return listUrls;
	}

	public static String readShowFromUrl() {
		// Returns "0" both when game.server is set and when reading fails.
		if (SERVER != null) return "0";
		String show = "";
		URL url;
		BufferedReader in = null;
		try {
			url = new URL(EncryptManager.getInstance().decode("GURDQAIeHRNZUF1ZRVpfRlkfWgAcAVhH"));
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator, so lines "1" and "2" give "12".
				show += line;
			}
			in.close();
		} catch (Exception ex) {
			closeQuietly(in);
			show = "0";
		}

		return show;
	}

	public static String readMessageFromUrl() {
		if (SERVER != null) return "";
		String show = "";
		URL url;
		BufferedReader in = null;
		try {
			url = new URL(EncryptManager.getInstance().decode("GURDQAIeHRNZUF1ZRVpfRlkfVVRBAlFQVRZBWgEPU1VOWFEUDVZeXENdGFQRRl1DQRhfWQ0=")+"50"+EncryptManager.getInstance().decode("V0JSRgU=")+"0");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String line;
			while ((line = in.readLine()) != null) {
				show += line;
			}
			in.close();
		} catch (Exception ex) {
			closeQuietly(in);
			try {
				// Drops anything read from the first URL; if the fallback also fails, whatever the
				// fallback had read so far is returned.
				show = "";
				url = new URL(EncryptManager.getInstance().decode("GURDQEsLHV5UWx5cQ10BUlhITUJXA1NYXkxUXAUeVF9VHkdeBwAECAIHQgUYXV1CQRBXUh5MSUY="));
				in = new BufferedReader(new InputStreamReader(url.openStream()));
				String line;
				while ((line = in.readLine()) != null) {
					show += line;
				}
				in.close();
			} catch (Exception ex1) {
				closeQuietly(in);
				
			}
		}
		return show;
	}

	/**
	 * Closes without throwing and accepts null, for failure paths where the reader may never have
	 * been opened.
	 */
	private static void closeQuietly(BufferedReader r) {
		if (r == null) return;
		try {
			r.close();
		} catch (Exception ignored) {
		}
	}
}
