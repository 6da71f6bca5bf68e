package bio.bigonesdk.utils.file;

/**
 * Plain data holder for one game; id is a byte, so there are at most 256 distinct ids.
 */
public class ItemGameInfo {
    /**
     * Tên đầy đủ của game
     */
    public String name;
    
    /**
     * Tên rút gọn của game
     */
    public String shortName;
    
    /**
     * ID của game
     */
    public byte id;
    
    /**
     * Đường dẫn tính từ thư mục root.
     */
    public String path;
}
