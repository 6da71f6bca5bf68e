package big.mobi.bigone.data.item;

import encrypt.EncryptManager;

public class BO1ItemNewGame {
	public String url_logo;
	public String name;
	public String description;
	public int state;
	public String url_download;
	public String size;
	public String bonusXu;
	
	public BO1ItemNewGame (String url_logo, String name, String description, String url_download, String size, String bonusXu, int state) {
		this.url_logo = url_logo;
		this.name = name;
		this.description = description;
		this.url_download = url_download;
		this.size = size;
		this.bonusXu = bonusXu;
		this.state = state;
	}
	
	/**
	 * Returns the part of url_download from 11 characters past the decoded marker's start up to
	 * the first "&" after that, or to the end. Without the marker, indexOf gives -1 and begin is 10.
	 */
	public String getPackage () {
		int last = this.url_download.indexOf(EncryptManager.getInstance().decode("FVVDUVFdQU5ZUw0="));
		int begin = last + 11;
		// Looks for the first "&" at or after begin.
		last = this.url_download.indexOf("&", begin);
		if (last == -1) {
			last = this.url_download.length();
		} 
		String pack = this.url_download.substring(begin, last);
		return pack;
	}
}
