package bio.bigonesdk.network.item;

/**
 * One entry of the server file list; isExist compares hashKey with the lowercase hex MD5 of the
 * local file.
 */
public class ItemFileInfo {
	/**
	 * Đường dẫn tính từ thư mục gốc trong image
	 */
	public String filename;

	/**
	 * Mã hash MD5 của file
	 */
	public String hashKey;

	public ItemFileInfo(String filename, String hashKey) {
		super();
		this.filename = filename;
		this.hashKey = hashKey;
	}

}
